package contabil;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.Util;
import comum.DlgConvenioOpcao;
import comum.cadastro.CodigoAplicacao;
import comum.cadastro.Convenio;
import comum.cadastro.Despesa;
import comum.cadastro.Exercicio;
import comum.cadastro.FichaDespesa;
import comum.cadastro.FichaReceita;
import comum.cadastro.FonteRecurso;
import comum.cadastro.Funcao;
import comum.cadastro.Metas;
import comum.cadastro.Obra;
import comum.cadastro.OrgPublico;
import comum.cadastro.Portaria;
import comum.cadastro.Programa;
import comum.cadastro.ProgramacaoFinanceira;
import comum.cadastro.Receita;
import comum.cadastro.Subelemento;
import comum.cadastro.UnidadeAdm;
import comum.cadastro.UsuarioAdministracaoCad;
import comum.cadastro.fornecedor.Fornecedor;
import comum.contabil.abertura.DlgAbertura;
import comum.licitacao.ModalidadeN;
import comum.modelo.FrmPrincipal;
import contabil.abertura.DlgAberturaContabilidade;
import contabil.cheque.DlgListaCheque;
import contabil.consolidacao.DlgExportarContabilidade;
import contabil.consolidacao.DlgImportarContabilidade;
import contabil.empenho.EmpenhoExtra;
import contabil.empenho.EmpenhoExtraAnula;
import contabil.empenho.EmpenhoOrcamentariaAnula;
import contabil.empenho.EmpenhoOrcamentario;
import contabil.empenho.SubEmpenhoExtra;
import contabil.empenho.SubEmpenhoOrcamentario;
import contabil.empenho.SubEmpenhoResto;
import contabil.faturamento.Cliente;
import contabil.faturamento.obra.PesquisarDividaCliente;
import contabil.liquidacao.Liquidacao;
import contabil.liquidacao.LiquidacaoAnula;
import contabil.liquidacao.LiquidacaoResto;
import contabil.pagamento.PagtoOrcamentario;
import contabil.receita.DlgImprimirReceita;
import contabil.receita.LanctoReceita;
import contabil.receita.LanctoReceitaAnula;
import contabil.receita.LanctoReceitaExtra;
import contabil.receita.LanctoReceitaExtraAnula;
import eddydata.Permissao;
import eddydata.Processos;
import eddydata.UsuarioPermissao;
import eddydata.usuario.v2.DlgUsuario;
import java.awt.Frame;
import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import txt.dirf.DlgDirf;

/**
 * Main window of the accounting module. Each menu action builds a panel or dialog with the shared
 * connection and the session values in Global. Panels are shown through exibirPanel and dialogs
 * are opened directly.
 */
public class FrmPrincipal1 extends FrmPrincipal {

    private Acesso acesso;
    private UsuarioPermissao permissao;
    private Processos processos;

    private JMenuItem itmRecontabilizar;
    public EddyLinkLabel lblCompetencia;
    private JLabel lblData;

    private JLabel lblOrgao;

    public JMenu mnuCadastro;
    public JMenu mnuMovimento;
    private JMenu mnuOrcamento;
    private JMenu mnuTesourar;

    /**
     * Adds a 'C' ("Consulta") action to the sub-empenho permission item, built from that item's
     * 'S' action. casdastroSubEmpenho compares the user's permission with 'C', so removing this
     * also removes that mode.
     */
    private void criarPermissoesExtras(UsuarioPermissao permissao) {
        Permissao p = permissao.getPermissao();
        Permissao.Item i = p.getItem("MOVIMENTO, EMPENHO, SUB_EMPENHO");
        i.addAcao('C', "Consulta", i.getAcao('S'));
    }

    private void exibirPesquisarDividaCliente() {
        PesquisarDividaCliente pnl = new PesquisarDividaCliente(
                callback, acesso);
        exibirPanel(pnl, "D\u00edvida cliente");
    }

    private void exibirDlgListaCheque(int relatorio) {
        DlgListaCheque dlg = new DlgListaCheque(this, acesso, relatorio);
        dlg.setVisible(true);
    }

    /**
     * Refreshes the status line with today's date, the exercise, the competence and the body name.
     */
    private void exibirStatusPrincipal() {
        java.util.Date data = new java.util.Date();
        // The date label always shows the current machine date, not the competence month.
        this.lblData.setText(Util.parseSqlToBrDate(data.getTime()));

        // exercicio
        String sql = "SELECT ID_EXERCICIO, ID_PORTARIA FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + Global.exercicio;
        // get(0) throws if no EXERCICIO row matches Global.exercicio, so the exercise must exist
        // before the main body is shown.
        Object[] lin = (Object[]) acesso.getVector(sql).get(0);
        // Global.exercicio and Global.portaria are reassigned from that row, so panels opened
        // afterwards see the values as stored.
        Global.exercicio = (Integer) lin[0];
        Global.portaria = Util.extrairStr(lin[1]);

        // competencia
        String competencia = Util.getNomeMes(Global.Competencia.mes)
                + " de "
                + Global.Competencia.ano;

        // The label reads as the month name from Util.getNomeMes, then " de ", then the year.
        this.lblCompetencia.setText(competencia);

        // órgão
        this.lblOrgao.setText(Global.Orgao.nome);
    } // exibirStatusPrincipal()

    private void exibirDlgRecalcular() {
        DlgRecalcularCaixa dlg = new DlgRecalcularCaixa(acesso);
        dlg.setVisible(true);
    }

    /**
     * Returns to the default body. This is the target of most panel callbacks, so closing a panel
     * re-enables the menus and reloads the status line.
     */
    @Override
    public void exibirCorpoPadrao() {
        // habilitar menus
        this.mnuCadastro.setEnabled(true);
        this.mnuMovimento.setEnabled(true);
        this.mnuTesourar.setEnabled(true);
        this.mnuOrcamento.setEnabled(true);

        // The menus are enabled before the parent rebuilds the body. The status labels are
        // refreshed only after it.
        super.exibirCorpoPadrao();
        exibirStatusPrincipal();
        // This is only a request. The JVM may ignore it.
        System.gc();
    }

    @Override
    public void exibirPanel(JPanel p, String janela) {
        super.exibirPanel(p, janela);
    } // exibirPanel(JPanel, String)

    private void exibirDlgExportarContabilidade() {
        DlgExportarContabilidade dlg = new DlgExportarContabilidade(acesso);
        dlg.setVisible(true);
    }

    private void exibirDlgImportarContabilidade() {
        DlgImportarContabilidade dlg = new DlgImportarContabilidade(acesso);
        dlg.setVisible(true);
    }

    public void grafico() {
        GraficoArrecada form = new GraficoArrecada(acesso);
        form.setVisible(true);
    }

    private void cadastroPortaria() {
        // The callback returns to the default body when the panel finishes. It gets the same
        // effect as the shared callback field, but calls this window's exibirCorpoPadrao directly.
        Portaria pan = new Portaria(acesso, new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, Global.Usuario.login, "CONTABIL", Global.administrador);

        this.exibirPanel(pan, "Portaria");
    }

    private void cadastroFichaReceita() {
        FichaReceita pan = new FichaReceita(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso, Global.Orgao.id, Global.exercicio, Global.portaria,
                Global.administrador, Global.Competencia.mes, Global.Usuario.login,
                Global.Usuario.nomePerfil);

        // The budget menu of the revenue card is offered only to system administrators.
        if (Global.Usuario.adminSistema) {
            pan.exibirMenuOrcamento();
        }

        this.exibirPanel(pan, "Ficha de receita");
    }

    private void cadastroFichaDespesa() {
        FichaDespesa pan = new FichaDespesa(acesso, new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, Global.Orgao.id, Global.exercicio, Global.portaria,
                Global.administrador, Global.Usuario.login,
                Global.Competencia.mes);

        this.exibirPanel(pan, "Ficha de despesa");
    }

    private void exibirDlgParametro() {
        DlgParametro dlg = new DlgParametro(acesso);
        dlg.setVisible(true);
    }

    private void exibirProgramacaoMensalDespesa() {
        // true opens the expenditure schedule. exibirProgramacaoMensalReceita passes false for the
        // revenue one.
        ProgramacaoFinanceira pnl = new ProgramacaoFinanceira(acesso, callback, true,
                Global.exercicio, Global.Orgao.id);
        this.exibirPanel(pnl, "Programacao financeira mensal da despesa");
    }

    private void exibirProgramacaoMensalReceita() {
        ProgramacaoFinanceira pnl = new ProgramacaoFinanceira(acesso, callback, false,
                Global.exercicio, Global.Orgao.id);
        this.exibirPanel(pnl, "Programacao financeira mensal da receita");
    }

    private void cadastroReceita() {
        Receita pan = new Receita(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso, Global.administrador, Global.exercicio);

        this.exibirPanel(pan, "Receita Or\u00e7amentaria");
    }

    private void cadastroDespesa() {
        Despesa pan = new Despesa(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso, Global.portaria, Global.administrador,
                Global.exercicio, Global.Orgao.uf);

        this.exibirPanel(pan, "Despesa Or\u00e7amentaria");
    }

    private void cadastroPrograma() {
        Programa pan = new Programa(acesso, callback, Global.Usuario.login,
                "CONTABIL", Global.administrador, Global.exercicio);

        this.exibirPanel(pan, "Programa");
    }

    private void exibirEmpenhoLicitado() {
        DlgEmpenhoLicitado dlg = new DlgEmpenhoLicitado(acesso);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void cadastroPlanoConta() {
        PlanoConta pan = new PlanoConta(this, acesso, Global.Orgao.uf);

        this.exibirPanel(pan, "Plano de contas");
        // Focus is requested only after the panel is on screen, because Swing does not give focus
        // to a component that is not yet displayable.
        pan.obterFocoPadrao();
    }

    private void exibirMovimentoBancario() {
        DlgMovimentoBancario dlg = new DlgMovimentoBancario(acesso);
        dlg.setVisible(true);
    }

    private void cadastroExercicio() {
        Exercicio pan = new Exercicio(acesso,
                Global.exercicio,
                Global.Orgao.id,
                new Callback() {

                    @Override
                    public void acao() {
                        exibirCorpoPadrao();
                    }
                });

        this.exibirPanel(pan, "Abertura de Exerc\u00eccio");
    }

    private void exibirExportarDirf() {
        DlgDirf dlg = new DlgDirf(acesso, this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private void cadastroOrgaoPublico() {
        OrgPublico pan = new OrgPublico(acesso, callback);
        this.exibirPanel(pan, "\u00d4rg\u00e3o P\u00fablico");
    }

    private void cadastroUnidadeAdministrativa() {
        // The competence year is passed as a String, while the exercise goes as its own value.
        UnidadeAdm pan = new UnidadeAdm(callback,
                Global.Orgao.id,
                acesso, Global.Competencia.ano + "",
                Global.exercicio);
        this.exibirPanel(pan, "Unidade Administrativa");
    }

    private void cadastroUnidadeExecutora() {
        UnidadeExecutoraN pan = new UnidadeExecutoraN(acesso,
                callback, Global.Orgao.id, Global.exercicio);
        this.exibirPanel(pan, "Unidades Executora");
    }

    private void cadastroBanco() {
        Banco pan = new Banco(acesso, callback);
        this.exibirPanel(pan, "Banco");
    }

    private void cadastroContaBancaria() {
        ContaBancaria pan = new ContaBancaria(acesso, callback);
        this.exibirPanel(pan, "Conta Banc\u00e1ria");
    }

    private void cadastroContaCaixa() {
        ContaCaixa pan = new ContaCaixa(acesso, callback, Global.exercicio);
        this.exibirPanel(pan, "Conta Caixa");
    }

    private void cadastroFonteRecurso() {
        FonteRecurso pan = new FonteRecurso(acesso, callback,
                Global.Orgao.id, Global.exercicio, Global.portaria,
                Global.Competencia.getValue());
        this.exibirPanel(pan, "Fonte de Recurso");
    }

    private void cadastroCodigoAplicacao() {
        CodigoAplicacao pan = new CodigoAplicacao(acesso,
                callback, Global.Orgao.id, Global.exercicio, Global.portaria,
                Global.Competencia.getValue(), Global.validarCodAplicacao);
        this.exibirPanel(pan, "C\u00f3digo de aplica\u00e7\u00e3o");
    }

    private void cadastroFuncao() {
        Funcao pan = new Funcao(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso);

        this.exibirPanel(pan, "Fun\u00e7\u00e3o");
    }

    private void cadastroFornecedor() {
        Fornecedor pan = new Fornecedor(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso,
                Global.Orgao.id, Global.Competencia.getValue(), Global.camposComplementaresFornecedor);
        // PASEP validation is switched on or off before the panel is shown, so it already applies
        // to the first entry.
        pan.setValidarPasep(Global.validarPasep);
        this.exibirPanel(pan, "Fornecedor");
    }

    private void cadastroCliente() {
        Cliente pan = new Cliente(new Callback() {

            @Override
            public void acao() {
                exibirCorpoPadrao();
            }
        }, acesso,
                Global.Orgao.id, Global.Competencia.getValue(),
                Global.camposComplementaresFornecedor);
        this.exibirPanel(pan, "Cliente");
    }

    private void cadastroAnulacaoExtra() {
        EmpenhoExtraAnula pan = new EmpenhoExtraAnula(acesso, callback, this);

        this.exibirPanel(pan,
                "Anula\u00e7\u00e3o de Empenho/Sub-empenho Extra-Or\u00e7ament\u00e1rio");
    }

    private void cadastroCaixa() {
        Caixa pan = new Caixa(this, acesso);
        exibirPanel(pan, "Caixa");
    }

    private void cadastroLanctoReceita() {
        LanctoReceita pan = new LanctoReceita(acesso, callback);
        exibirPanel(pan, "Lan\u00e7amento receita");
    }

    private void cadastroConvenio() {
        Convenio pan = new Convenio(acesso, callback, Global.Orgao.id,
                Global.exercicio, Global.Competencia.getValue());
        exibirPanel(pan, "Conv\u00eanio");
    }

    private void cadastroMeta() {
        Metas pan = new Metas(callback, acesso, Global.exercicio);
        exibirPanel(pan, "Meta");
    }

    private void cadastroModalidade() {
        ModalidadeN pan = new ModalidadeN(callback, acesso);
        exibirPanel(pan, "Tipos de Modalidade");
    }

    private void cadastroObra() {
        Obra pan = new Obra(acesso, callback,
                Global.Orgao.id, Global.exercicio);
        exibirPanel(pan, "Obra");
    }

    private void cadastroEmpenhoOrcamentario() {
        EmpenhoOrcamentario pan = new EmpenhoOrcamentario(
                acesso, this.callback, this);
        exibirPanel(pan, "Empenho Or\u00e7amentario");
    }

    private void exibirAlterarMes() {
        DlgMudarMes dlg = new DlgMudarMes(this);
        dlg.setVisible(true);
    }

    private void cadastroSubelemento() {
        Subelemento pan = new Subelemento(callback, acesso, Global.portaria,
                Global.exercicio);
        exibirPanel(pan, "Sub-elemento");
    }

    private void cadastroUsuario() {
        // The user dialog receives the full permission tree of this module, so the actions added
        // in criarPermissoesExtras are also offered there.
        DlgUsuario jan = new DlgUsuario(this, acesso, permissao.getPermissao(),
                "CONTABIL", Global.Usuario.perfil,
                Global.Orgao.id, Global.Usuario.login);

        // The extra data handler has to be attached before setVisible, in case the dialog is modal
        // and blocks until it closes.
        jan.setInterfaceDadosExtra(new UsuarioAdministracaoCad(acesso, Global.exercicio, Global.Orgao.id));


        jan.setVisible(true);
    }

    private void cadastroLiquidacao() {
        Liquidacao pan = new Liquidacao(acesso, callback,
                this);
        exibirPanel(pan, "Liquida\u00e7\u00e3o\\Processamento");
    }

    private void cadastroLiquidacaoResto() {
        LiquidacaoResto pan = new LiquidacaoResto(acesso, callback, this);
        exibirPanel(pan, "Liquida\u00e7\u00e3o\\Processamento de Restos a Pagar");
    }

    private void cadastroPagtoOrcamentario() {
        PagtoOrcamentario pan = new PagtoOrcamentario(acesso, callback);
        exibirPanel(pan, "Pagamentos Or\u00e7amentario");
    }

    private void cadastroOrigem() {
        FonteOrigem pan = new FonteOrigem(acesso, callback);
        exibirPanel(pan, "Fontes de Origem");
    }

    private void casdastroSubEmpenho() {
        // 'C' is the action added in criarPermissoesExtras. When the user holds it, the
        // sub-empenho panel opens in query mode.
        boolean consulta = permissao.getFontePermissao().
                obterPermissao("MOVIMENTO, EMPENHO, SUB_EMPENHO") == 'C';
        SubEmpenhoOrcamentario pan = new SubEmpenhoOrcamentario(acesso, callback, consulta,
                this);

        exibirPanel(pan, "Sub-Empenho Or\u00e7ament\u00e1rio");
    }

    private void cadastroDespesaExtra() {
        EmpenhoExtra pan = new EmpenhoExtra(acesso, callback, this);
        exibirPanel(pan, "Empenho Extra-Or\u00e7ament\u00e1rio");
    }

    private void cadastroParcelamentoExtra() {
        SubEmpenhoExtra pan = new SubEmpenhoExtra(acesso, callback);
        exibirPanel(pan, "Parcelamento Despesa Extra Or\u00e7amentario");
    }

    private void cadastroFichaExtra() {
        FichaExtra pan = new FichaExtra(acesso, callback);
        exibirPanel(pan, "Ficha Extra Or\u00e7amentario");
    }

    private void cadastroTituloExtra() {
        TituloExtra pan = new TituloExtra(acesso, callback);
        exibirPanel(pan, "T\u00e1tulo Extra Or\u00e7amentario");
    }

    private void cadastroTipoCredito() {
        TipoCredito pan = new TipoCredito(acesso, callback);
        exibirPanel(pan, "Ocorr\u00eancia");
    }

    private void cadastroLei() {
        Lei pan = new Lei(acesso, callback);
        exibirPanel(pan, "Leis");
    }

    private void cadastroReceitaAnula() {
        LanctoReceitaAnula pan = new LanctoReceitaAnula(acesso,
                callback);
        exibirPanel(pan, "Anula\u00e7\u00e3o de receita");
    }

    private void exibirDlgEncerramentoMensal() {
        DlgEncerrarMes dlg = new DlgEncerrarMes(acesso,
                Global.Orgao.id, Global.exercicio);
        dlg.setVisible(true);
    }

    private void cadastroEmpenhoAnula() {
        EmpenhoOrcamentariaAnula pan = new EmpenhoOrcamentariaAnula(
                acesso, callback, this);
        exibirPanel(pan, "Anula\u00e7\u00e3o de empenho\\sub-empenho or\u00e7ament\u00e1rio");
    }

    /**
     * Asks for confirmation. On "Sim" it closes open windows, drops the connection and shows the
     * login again.
     */
    private void logoff() {
        String[] opcoes = {"Sim", "N\u00e3o"};

        if (JOptionPane.showOptionDialog(this, "Deseja efetuar logoff?",
                "Confirma\u00e7\u00e3o", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0])
                == JOptionPane.YES_OPTION) {

            // fechar telas em aberto
            for (Frame f : Frame.getFrames()) {
                // Only opening windows of these two types are disposed. Other open frames are left
                // as they are.
                if (f instanceof DlgAberturaContabilidade ||
                        (Object) f instanceof DlgAbertura) {
                    f.dispose();
                }
            }

            // This window is disposed before the connection is closed. The login screen is shown
            // last, using the stored global properties.
            this.dispose();
            acesso.desconectar();
            Main.exibirLogin(Global.propriedades);
        } // if

        processos.eliminarTodosProcessos();
    } // logoff()

    private void cadastroReceitaExtra() {
        LanctoReceitaExtra pan = new LanctoReceitaExtra(acesso,
                callback);

        this.exibirPanel(pan, "Lan\u00e7amento receita extra");
    }

    private void cadastroReceitaExtraAnula() {
        LanctoReceitaExtraAnula pan = new LanctoReceitaExtraAnula(acesso,
                callback);

        this.exibirPanel(pan, "Lan\u00e7amento de Anula\u00e7\u00e3o de Receita Extra");
    }

    private void cadastroLiquidacaoAnula() {
        LiquidacaoAnula pan = new LiquidacaoAnula(acesso, callback);
        exibirPanel(pan, "Anula\u00e7\u00e3o de liquida\u00e7\u00e3o");
    }

    private void cadastroSubEmpenhoResto() {
        SubEmpenhoResto pan = new SubEmpenhoResto(acesso, callback, this);
        exibirPanel(pan, "Sub-empenho de restos a pagar");
    }

    private void imprimirReceita(String titulo, String receita, String anula) {
        DlgImprimirReceita dlg = new DlgImprimirReceita(acesso, titulo, receita, anula);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Opens the re-accounting window. Its menu item stays disabled while that window is open, so
     * at most one is started from here.
     */
    private void exibirDlgRecontabilizacao() {
        final FrmRecontabilizar recontabilizar = new FrmRecontabilizar(acesso);
        itmRecontabilizar.setEnabled(true);

        // desabilitar o item enquanto a tela estiver aberta
        itmRecontabilizar.setEnabled(false);

        // eliminar processo
        Callback c = new Callback() {

            @Override
            public void acao() {
                // Runs when the re-accounting process finishes and removes it from the process
                // list, so it no longer counts as running.
                processos.removeProcesso(recontabilizar);
            }
        };
        recontabilizar.setCallbackAoFinalizarProcesso(c);

        // habilitar o menu
        c = new Callback() {

            @Override
            public void acao() {
                itmRecontabilizar.setEnabled(true);
            }
        };
        // Closing the window is the only place that re-enables the menu item.
        recontabilizar.setCallbackAoFechar(c);

        // adicionar processo
        c = new Callback() {

            @Override
            public void acao() {
                // The process is registered only when it actually starts, not when the window
                // opens.
                processos.addProcesso(recontabilizar);
            }
        };
        recontabilizar.setCallbackAoIniciarProcesso(c);

        // All three callbacks are attached before setVisible, so they are already in place if the
        // window is modal and starts work before setVisible returns.
        recontabilizar.setVisible(true);
    }

    private void exibirPrecatorio() {
        Precatorio precatorio = new Precatorio(acesso, callback);
        exibirPanel(precatorio, "Precat\u00f3rios");
    }

    private void exibirDividaFornecedor() {
        PesquisarDividaFornecedor pan = new PesquisarDividaFornecedor(
                callback, acesso);
        this.exibirPanel(pan, "D\u00edvida Fornecedor");
        // Focus is requested after the panel is shown, for the same reason as in
        // cadastroPlanoConta.
        pan.requestFocus();
    }

    private void exibirDlgConvenioOpcao() {
        // Unlike most screens here, this one also receives the report footer, the user's name and
        // the unit id from Global.
        DlgConvenioOpcao form = new DlgConvenioOpcao(acesso,
                Global.Orgao.id, Global.exercicio, Global.getRodape(),
                Global.Usuario.nome, Global.id_unidade);
        form.setVisible(true);
    }
} // FrmPrincipal1
