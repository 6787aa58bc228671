package contabil;

import componente.Acesso;
import componente.EddyLinkLabel;
import comum.licitacao.Comissao;
import comum.licitacao.ModalidadeTipo;
import comum.modelo.FrmPrincipal;
import contabil.pagamento.DlgPagtoSubelementoSISTN;
import eddydata.Processo;
import eddydata.Processos;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.jdesktop.swingx.JXTitledPanel;

/**
 * Main window of the contabil module. It holds the menu bar, the dashboard link labels and a
 * process menu that is built at run time from the registered processes.
 */
public class FrmPrincipal1 extends FrmPrincipal {

    /**
     * Passed unchanged to the dialogs and registration forms this window opens.
     */
    private Acesso acesso;

    /**
     * Null until iniciarProcessos runs. After that it is the subclass that keeps mnuProcesso in
     * step with registered processes.
     */
    private Processos processos;
    /**
     * Keys are the Processo instances themselves, so lookup relies on Processo's equals and
     * hashCode. The only entries come from addProcesso, and removeProcesso drops them, so the map
     * should hold exactly the items currently shown under mnuProcesso.
     */
    private HashMap<Processo, JMenuItem> mapaProcessoMenu = new HashMap<Processo, JMenuItem>();
    private JMenuItem itmQuadroPrevisaoReceita;
    private JMenuItem itmRGF_MSCAnexo2;
    private JMenuItem itmRGF_MSCAnexo5;
    private JMenuItem itmRREOAnexoI;
    private JMenuItem itmRazao;
    private JMenuItem itmRazaoAnterior;
    private JMenuItem itmRazonete;
    private JMenuItem itmRazoneteSistema;
    private JMenuItem itmRecProp;
    private JMenuItem itmRecalcularcaixa;
    private JMenuItem itmReceita;
    private JMenuItem itmReceitaAdmDireta;
    private JMenuItem itmReceitaAnterior;
    private JMenuItem itmReceitaSyririaDallelix;
    private JMenuItem itmReceitaInicialArrecadada;
    private JMenuItem itmReceitaMensal;
    private JMenuItem itmReceitaPorRecurso;
    private JMenuItem itmReceitaSIOPE;
    private JMenuItem itmReceitaSIOPS;
    private JMenuItem itmReceitaV;
    private JMenu itmReceitas;
    private JMenuItem itmRecontabilizar;
    private JMenuItem itmRecursosImpostos;
    private JMenuItem itmRecursosVinculados;
    private JMenuItem itmRegistroEmpenho;
    private JMenuItem itmRelatorioConferenciaSiopsDespesa;
    private JMenuItem itmRelatorioConferenciaSiopsReceita;
    private JMenuItem itmRelatorioDespesaFonteRecurso;
    private JMenuItem itmRelatorioDespesaRestosPagarBimestre;
    private JMenuItem itmRelatorioDespesaRestosPagarInscritos;
    private JMenuItem itmRelatorioDispCaixa;
    private JMenuItem itmRelatorioXml;
    private JMenuItem itmRemoverFolha;
    private JMenuItem itmRemuneracaoAgentePolitico;
    private JMenuItem itmRenumerarEmpenho;
    private JMenuItem itmReoAnexoIII;
    private JMenuItem itmReoAnexoV;
    private JMenuItem itmReoAnexoVI;
    private JMenuItem itmReoAnexoVI_RPFed;
    private JMenuItem itmReoAnexoX;
    private JMenuItem itmReoMSCAnexoI;
    private JMenuItem itmReoMSCAnexoII;
    private JMenuItem itmReoMSCAnexoIII;
    private JMenuItem itmReoMSCAnexoXI;
    private JMenuItem itmReoPessoalGestao;
    private JMenuItem itmReoResulPrimario;
    private JMenuItem itmReserva;
    private JMenuItem itmReservaRpt;
    private JMenuItem itmResto;
    private JMenuItem itmRestoDemais1;
    private JMenuItem itmRestoEnsino1;
    private JMenu itmRestoGeral1;
    private JMenuItem itmRestoInscrito3;
    private JMenuItem itmRestoInscrito4;
    private JMenuItem itmRestoPagarInicial;
    private JMenuItem itmRestoSaude1;
    private JMenuItem itmRestosRecurso;
    private JMenuItem itmRestosRecursoAberto;
    private JMenuItem itmResumoPercentual;
    private JMenuItem itmRetencao;
    private JMenuItem itmRgfMSCAnexoIII;
    private JMenuItem itmRppsMSCAnexoIV;
    private JMenuItem itmRptAberturaExercicio;
    private JMenuItem itmRptAberturaExtra;
    private JMenuItem itmRptAdiantaEtiqueta;
    private JMenuItem itmRptBoletimBanco;
    private JMenuItem itmRptBoletimBancoPorRecurso;
    private JMenuItem itmRptCheque;
    private JMenuItem itmRptChequeCopia;
    private JMenuItem itmRptChequetransito;
    private JMenuItem itmRptConciliacao;
    private JMenuItem itmRptContaBancaria;
    private JMenuItem itmRptConvenioData;
    private JMenuItem itmRptConvenioGeral;
    private JMenuItem itmRptConvenioOpcao;
    private JMenuItem itmRptCredito;
    private JMenuItem itmRptDadosContrato;
    private JMenuItem itmRptEmpenho;
    private JMenuItem itmRptEmpenhoAnuladoRecurso;
    private JMenuItem itmRptEmpenhoFornecedor;
    private JMenuItem itmRptEmpenhoLicitacao;
    private JMenuItem itmRptEmpenhoLicitado;
    private JMenuItem itmRptEmpenhoModalidade;
    private JMenuItem itmRptEmpenhoNaoLiquidado;
    private JMenuItem itmRptEmpenhoRecurso;
    private JMenuItem itmRptEmpenhoSubelemento;
    private JMenuItem itmRptEmpenhoUnidade;
    private JMenuItem itmRptFebrabanMatricial;
    private JMenuItem itmRptFixacaoDespesa;
    private JMenuItem itmRptFornecedor;
    private JMenuItem itmRptFornecedorEmpenhado;
    private JMenuItem itmRptGastoFornecedor;
    private JMenuItem itmRptLiquidaFornecedor;
    private JMenuItem itmRptLiquidaRecurso;
    private JMenuItem itmRptLiquidaUnidade;
    private JMenuItem itmRptLiquidacaoAberto;
    private JMenuItem itmRptLiquidacaoRecursoAberto;
    private JMenuItem itmRptLiquidacaoRestoAberto;
    private JMenuItem itmRptLiquidacaoRestoRecurso;
    private JMenuItem itmRptLiquidacaoSubElemento;
    private JMenuItem itmRptListaLiquidacao;
    private JMenuItem itmRptListaLiquidacaoResto;
    private JMenuItem itmRptPrevisaoReceita;
    private JMenuItem itmRptProcesso;
    private JMenuItem itmRptReceita;
    private JMenuItem itmRptReceitaExtra;
    private JMenuItem itmRptRestoSubelemento;
    private JMenuItem itmRptRetencaoGeral;
    private JMenuItem itmRptRetencaoGrupo;
    private JMenuItem itmRptRetencaoIRRF;
    private JMenuItem itmRptSaldoContrato;
    private JMenuItem itmRptVariacao;
    private JMenu itmSIOPE;
    private JMenu itmSIOPE1;
    private JMenuItem itmSaldoDespesa;
    private JMenuItem itmSaudeDespesa;
    private JMenuItem itmSaudeResto;
    private JMenuItem itmSegundaVia;
    private JMenuItem itmSiope1;
    private JMenuItem itmSiopeCVS1;
    private JMenuItem itmSiops;
    private JMenuItem itmSiopsFonteRecursoOrdinario;
    private JMenuItem itmSiopsFonteRecursoOrdinario1;
    private JMenuItem itmSubEmpenho;
    private JMenuItem itmSubEmpenhoResto;
    private JMenuItem itmSubelemento;
    private JMenuItem itmSuperavit;
    private JMenuItem itmTCESP;
    private JMenuItem itmTipoCredito;
    private JMenuItem itmTituloExtra;
    private JMenuItem itmTotalizadorExecutora;
    private JMenuItem itmTotalizadorExecutora1;
    private JMenuItem itmTranferenciaExtra;
    private JMenuItem itmTranferenciaRecebida;
    private JMenuItem itmTransPublica;
    private JMenuItem itmTransfFinaceira;
    private JMenuItem itmTransfRecurso;
    private JMenuItem itmTransfereBacno;
    private JMenuItem itmTransferenciaBanco;
    private JMenu itmTribunal;
    private JMenuItem itmUnidadeAdministrativa;
    private JMenuItem itmUnidadeExecutora;
    private JMenuItem itmVariacao;
    private JMenuItem itmVariacoeslAnexoXV;
    private JMenuItem itmVerificacao;
    private JMenuItem itm_xmlAnexoXVI;
    private JMenuItem itm_xmlAnexoXVII;
    private JMenuItem itm_xmlAnexoXVIII;
    private JMenuItem itm_xmlDemonsExercAnexoXII_I;
    private JMenuItem itm_xmlDemonsExercAnexoXII_II;
    private JMenuItem itm_xmlFinanceiro1;
    private JMenuItem itm_xmlOrcamentario2;
    private JMenuItem itm_xmlPatrimonial1;
    private JMenuItem itm_xmlPatrimonial2;
    private JMenuItem itm_xmlPatrimonial3;
    private JMenuItem itm_xmlVariacao1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel3;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu4;
    private JMenu jMenu5;
    private JMenu jMenu6;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem10;
    private JMenuItem jMenuItem12;
    private JMenuItem jMenuItem15;
    private JMenuItem jMenuItem16;
    private JMenuItem jMenuItem17;
    private JMenuItem jMenuItem18;
    private JMenuItem jMenuItem19;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem20;
    private JMenuItem jMenuItem21;
    private JMenuItem jMenuItem22;
    private JMenuItem jMenuItem23;
    private JMenuItem jMenuItem24;
    private JMenuItem jMenuItem25;
    private JMenuItem jMenuItem26;
    private JMenuItem jMenuItem27;
    private JMenuItem jMenuItem28;
    private JMenuItem jMenuItem29;
    private JMenuItem jMenuItem30;
    private JMenuItem jMenuItem31;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItem6;
    private JMenuItem jMenuItem7;
    private JMenuItem jMenuItem8;
    private JMenuItem jMenuItem9;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel9;
    private JSeparator jSeparator1;
    private JSeparator jSeparator10;
    private JSeparator jSeparator11;
    private JPopupMenu.Separator jSeparator12;
    private JSeparator jSeparator13;
    private JSeparator jSeparator14;
    private JSeparator jSeparator15;
    private JSeparator jSeparator16;
    private JSeparator jSeparator17;
    private JSeparator jSeparator18;
    private JSeparator jSeparator19;
    private JSeparator jSeparator2;
    private JSeparator jSeparator20;
    private JSeparator jSeparator21;
    private JSeparator jSeparator22;
    private JPopupMenu.Separator jSeparator23;
    private JSeparator jSeparator24;
    private JSeparator jSeparator26;
    private JSeparator jSeparator27;
    private JSeparator jSeparator28;
    private JSeparator jSeparator29;
    private JSeparator jSeparator3;
    private JPopupMenu.Separator jSeparator30;
    private JSeparator jSeparator31;
    private JPopupMenu.Separator jSeparator32;
    private JSeparator jSeparator33;
    private JSeparator jSeparator34;
    private JSeparator jSeparator37;
    private JSeparator jSeparator38;
    private JSeparator jSeparator39;
    private JSeparator jSeparator4;
    private JSeparator jSeparator40;
    private JSeparator jSeparator42;
    private JSeparator jSeparator43;
    private JSeparator jSeparator44;
    private JSeparator jSeparator45;
    private JSeparator jSeparator46;
    private JSeparator jSeparator47;
    private JSeparator jSeparator48;
    private JSeparator jSeparator49;
    private JSeparator jSeparator5;
    private JSeparator jSeparator50;
    private JSeparator jSeparator51;
    private JSeparator jSeparator52;
    private JSeparator jSeparator53;
    private JPopupMenu.Separator jSeparator54;
    private JPopupMenu.Separator jSeparator55;
    private JSeparator jSeparator58;
    private JSeparator jSeparator59;
    private JPopupMenu.Separator jSeparator60;
    private JSeparator jSeparator61;
    private JSeparator jSeparator62;
    private JPopupMenu.Separator jSeparator63;
    private JSeparator jSeparator66;
    private JPopupMenu.Separator jSeparator67;
    private JSeparator jSeparator68;
    private JSeparator jSeparator69;
    private JSeparator jSeparator70;
    private JSeparator jSeparator71;
    private JSeparator jSeparator72;
    private JSeparator jSeparator74;
    private JSeparator jSeparator75;
    private JSeparator jSeparator76;
    private JSeparator jSeparator77;
    private JSeparator jSeparator78;
    private JSeparator jSeparator79;
    private JSeparator jSeparator8;
    private JSeparator jSeparator80;
    private JPopupMenu.Separator jSeparator81;
    private JSeparator jSeparator83;
    private JSeparator jSeparator9;
    public EddyLinkLabel labBalanceteDespesa;
    public EddyLinkLabel labBalanceteExtra;
    public EddyLinkLabel labBalanceteExtra1;
    public EddyLinkLabel labBalanceteExtra2;
    public EddyLinkLabel labBalanceteExtra3;
    public EddyLinkLabel labBalanceteExtra4;
    public EddyLinkLabel labBalanceteREceita;
    public EddyLinkLabel labBoletimBanco;
    public EddyLinkLabel labCaixaAnual;
    public EddyLinkLabel labCaixaMensal;
    public EddyLinkLabel labCheque;
    public EddyLinkLabel labConciliacao;
    public EddyLinkLabel labEstoque1;
    public EddyLinkLabel labEstoque2;
    public EddyLinkLabel labEstoque4;
    public EddyLinkLabel labEstoque5;
    public EddyLinkLabel labEstoque7;
    public EddyLinkLabel labFornecedor;
    public EddyLinkLabel labFornecedor1;
    public EddyLinkLabel labFornecedor10;
    public EddyLinkLabel labFornecedor11;
    public EddyLinkLabel labFornecedor12;
    public EddyLinkLabel labFornecedor13;
    public EddyLinkLabel labFornecedor14;
    public EddyLinkLabel labFornecedor15;
    public EddyLinkLabel labFornecedor16;
    public EddyLinkLabel labFornecedor2;
    public EddyLinkLabel labFornecedor3;
    public EddyLinkLabel labFornecedor4;
    public EddyLinkLabel labFornecedor5;
    public EddyLinkLabel labFornecedor6;
    public EddyLinkLabel labFornecedor7;
    public EddyLinkLabel labFornecedor8;
    public EddyLinkLabel labFornecedor9;
    public EddyLinkLabel labRazao;
    public EddyLinkLabel labRazoneteConta;
    public EddyLinkLabel labRazoneteSistema;
    public EddyLinkLabel labRazoneteSistema1;
    public EddyLinkLabel labReceitaExtra;
    public EddyLinkLabel labReceitaO;
    public EddyLinkLabel labResto;
    private JLabel lblAlertaOfImportacao;
    public EddyLinkLabel lblCompetencia;
    private JLabel lblData;
    private JLabel lblOrgao;
    public EddyLinkLabel lblUsuario;
    private JMenu menuFaturamento;
    private JMenuItem mnuAnexoIV1;
    private JMenu mnuAplicacaoEnsino;
    private JMenu mnuBalanceOrc;
    private JMenu mnuBalancete;
    private JMenu mnuBalanco1;
    private JMenu mnuBoletim;
    private JMenuItem mnuCadEstoque;
    private JMenuItem mnuCadGrupo;
    private JMenuItem mnuCadMaterial;
    public JMenu mnuCadastro;
    private JMenu mnuClassificacao;
    private JMenu mnuConciliacao;
    private JMenuItem mnuConferenciaMSC;
    private JMenuItem mnuConferenciaMSC1;
    public JMenu mnuConfiguracao;
    private JMenu mnuConsolidacao;
    private JMenu mnuConsultaPersonalizada;
    private JMenu mnuConsultaTes;
    private JMenuItem mnuContaPublica;
    private JMenu mnuContabeis;
    private JMenu mnuDespesaExtra;
    private JMenu mnuEmpenho;
    private JMenu mnuEnsinoSyriria;
    private JMenuItem mnuExportarCP;
    private JMenuItem mnuExportarSIOPS;
    private JMenu mnuFaturamento;
    private JMenu mnuFichaExecucao;
    private JMenu mnuFixacao;
    private JMenu mnuFolha;
    private JMenu mnuGerenciais;
    private JMenu mnuLicitacao;
    private JMenu mnuLiquidacao;
    private JMenu mnuLivro;
    private JMenu mnuMSC;
    private JMenu mnuMSC1;
    public JMenu mnuMovimento;
    private JMenu mnuOrcamento;
    private JMenu mnuPagamento;
    private JMenu mnuPagamento0;
    private JMenu mnuPessoal;
    private JMenu mnuPrevisaoReceita;
    JMenuBar mnuPrincipal;
    public JMenu mnuProcesso;
    private JMenuItem mnuRazaMSC;
    private JMenuItem mnuRazaMSC1;
    private JMenuItem mnuRazoneteDespesa;
    private JMenu mnuReceitas;
    public JMenu mnuRelatorio;
    private JMenu mnuRptAdianta;
    private JMenu mnuRptConvenio;
    private JMenu mnuRptEmpenhoO;
    private JMenu mnuRptLiquidacao;
    private JMenu mnuRptPlanejamento;
    private JMenu mnuRptRetencao;
    private JMenu mnuSISTN;
    private JMenu mnuSaudeSyriria;
    private JMenu mnuSiops;
    private JMenu mnuTesourar;
    private JMenu mnuTesouraria;
    private JMenu mnuTransferencia;
    private JMenu modeloSiops2018;
    private JMenu outros;
    private JXTitledPanel pnlContabil;
    private JPanel pnlCorpo;
    private JPanel pnlCorpoPadrao;
    private JXTitledPanel pnlInformacao;
    private JXTitledPanel pnlPlanejamento;
    private JPanel pnlStatusBar;
    private JXTitledPanel pnlTesouraria;
    private JMenuItem xmlFundada1;

    /**
     * Opens the SISTN payment-by-subelement dialog with the given title, empenho filter and
     * option. The anula argument is accepted but not passed to the dialog.
     */
    private void exibirPagtoSubelementoSISTN(String titulo, String empenho, String anula, int opcao) {
        DlgPagtoSubelementoSISTN dlg = new DlgPagtoSubelementoSISTN(acesso, titulo, empenho, opcao);
        // Placed relative to this window before being shown, so it opens over the main frame
        // rather than at the screen origin.
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Replaces the process registry with one that mirrors every registration into mnuProcesso,
     * adding an item on add and taking it away on remove. mnuProcesso must already be built before
     * the first addProcesso call, because both overrides use it. Both overrides change Swing
     * menus, so under Swing's threading rule they belong on the event dispatch thread.
     */
    private void iniciarProcessos()
    {
        processos = new Processos()
        {
            @Override
            public void addProcesso(final Processo p)
            {
                // The process is registered with the superclass before any menu work. A process
                // therefore counts toward getNumeroProcessos by the time its item appears.
                super.addProcesso(p);
                Processo p_ = p;
                // The item's text is read from getDescricao once, at registration. A later change
                // to the description is not reflected in the menu.
                JMenuItem itm = new JMenuItem(p.getDescricao());
                // Copies the parent menu's font so dynamically added items match the rest of
                // mnuProcesso.
                itm.setFont(mnuProcesso.getFont());
                // The item is recorded here so removeProcesso can find this exact JMenuItem to
                // detach. Without the entry the item would stay in the menu after its process is
                // removed.
                mapaProcessoMenu.put(p, itm);
                itm.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // Each item is bound to the process it was created for, so choosing it
                        // reopens that process's window.
                        p_.exibirJanelaProcesso();
                    }
                });
                mnuProcesso.add(itm);
                // The item and its parent menu are both made visible on every add, because
                // removeProcesso hides the menu when the count reaches zero.
                itm.setVisible(true);
                mnuProcesso.setVisible(true);
            }

            @Override
            public boolean removeProcesso(Processo p)
            {
                // The menu entry is detached only when the superclass reports that the process was
                // actually removed. Removing a process that was never registered leaves the menu
                // as it is.
                boolean retValue = super.removeProcesso(p);
                if (retValue)
                {
                    JMenuItem ip = mapaProcessoMenu.get(p);
                    // A process the superclass removed may have no menu item recorded. In that
                    // case only the map step is skipped and nothing is taken out of the menu.
                    if (ip != null)
                    {
                        mnuProcesso.remove(ip);
                        mapaProcessoMenu.remove(p);
                    }
                }
                // This check runs whether or not the removal succeeded, so the menu is hidden
                // whenever no processes remain. It mirrors the setVisible(true) in addProcesso,
                // which keeps mnuProcesso visible only while at least one process is registered.
                if (getNumeroProcessos() == 0)
                    mnuProcesso.setVisible(false);
                return retValue;
            }
        };
    }

    /**
     * Opens the modality-type registration form inside the main panel. The form is tagged with the
     * "CONTABIL" module and given the current login and the administrator flag from Global.
     */
    private void cadastroModalidadeTipo(){
        ModalidadeTipo form = new ModalidadeTipo(acesso, callback, Global.Usuario.login, "CONTABIL",Global.administrador);
        exibirPanel(form,"Tipo da Modalidade");
    }
    /**
     * Opens the judging-commission registration form in the main panel, with the same module tag,
     * login and administrator flag as cadastroModalidadeTipo.
     */
    private void cadastroComissao(){
        Comissao form= new  Comissao(acesso, callback, Global.Usuario.login, "CONTABIL",Global.administrador);
        exibirPanel(form,"Comissao Julgadora");
    }
    
}
