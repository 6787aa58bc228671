/*
 * Edits the accounting parameters for the current exercise and organ in a modal dialog with six
 * tabs, plus an e-mail tab appended later. The constructor builds the widgets and makes sure a
 * CONTABIL_PARAMETRO row exists for that key. It then loads the row through an inner
 * ModeloCadastro, sets the checkboxes from Global, and loads the signatures, the contractor grid,
 * the DIRF code and the organ's DRATETOR row. F6 or Ok runs salvar: it updates the row, copies the
 * checkboxes into Global when that update succeeds, and writes images, texts, file and path with
 * separately committed statements. The contractor grid and the DRATETOR tab save through their own
 * buttons.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import eddydata.modelo.tabela.EddyTableModel;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import componente.CampoValor;
import componente.Util;
import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import componente.EddyLinkLabel;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.sql.Valor;
import java.awt.Color;
import java.awt.Font;
import java.sql.Types;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import componente.EddyImagem;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import componente.EddyDataSource;
import componente.EddyNumericField;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JSeparator;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

/**
 * Raw Vector and JComboBox types and the String[] casts out of chaveValorItem appear throughout
 * the class, so unchecked warnings are silenced once, at class level.
 */
@SuppressWarnings( "unchecked" )
public class DlgParametro extends HotkeyDialog {
    
    /**
     * Model behind the contractor grid. iniciarTabelaContratante replaces it with a fresh
     * five-column model each time it runs, so a reference taken before a later call points at a
     * model the table no longer shows.
     */
    private EddyTableModel mdlContratante;
    /**
     * Key column names of CONTABIL_EMPENHO_CONTRATANTE. There is a single entry, so every key
     * array stored in chaveValorItem has length 1, and its element 0 is the ID_RESPONSAVEL value
     * put into DELETE and UPDATE statements.
     */
    private String[] chaveItem = {"ID_RESPONSAVEL"};
    private JTable tblItem;
    /**
     * String[] keys for the grid rows, matched by index: entry i holds the ID_RESPONSAVEL of row
     * i. preencherGrid fills it when the cadastro is built, salvarItem inserts at posicaoEdicao on
     * an insert, and removerItem drops an entry after a successful DELETE. Any code that adds or
     * removes grid rows has to keep this list in step, or updates and deletes reach another
     * record.
     */
    private Vector chaveValorItem = new Vector<>();
    /**
     * One shared editor component per grid column. Each is wrapped in a DefaultCellEditor by
     * iniciarTabelaContratante, so the same widget edits that column on every row, and alterarItem
     * preloads them with the selected row's values. The CPF field gets its mask there, before it
     * is installed as an editor.
     */
    private final EddyFormattedTextField contratanteCpf = new EddyFormattedTextField();
    private final JTextField contratanteNome = new JTextField();
    private final JTextField contratanteEmailProfissional = new JTextField();
    private final JTextField contratanteEmailPessoal = new JTextField();
    /**
     * Editor for the 'Assinou Contrato' column. preencherSimNao fills it with Valor items; the
     * alias is what the user sees and the value is what salvarItem stores.
     */
    private final JComboBox contratanteAssinatura = new JComboBox<>();
    /**
     * Model index of the row being inserted, altered or removed, -1 until the first grid action.
     * inserirItem points it at the new last row, alterarItem at the selected row, and removerItem
     * at the selected row when it deletes. salvarItem, cancelarItem, tiraEditor and editarLinha
     * all act on whatever row it names, so it must be set before any of them runs.
     */
    private int posicaoEdicao = -1;
    
    /**
     * Binds the named fields of pnlCorpo to the CONTABIL_PARAMETRO row of this exercise and organ.
     * It is created in the constructor, and salvar later asks it for the UPDATE statement it runs.
     */
    private Cadastro cadastro;
    /**
     * Database access for every query and statement in the dialog. Grid, signature, DIRF and
     * DRATETOR methods all go through this field, not through the Cadastro.
     */
    private Acesso acesso;
    
    /**
     * Grid modes. INSERCAO follows inserirItem, ALTERACAO follows alterarItem, and NAVEGACAO means
     * no row is being edited. The mode decides what cancel and remove do: in ALTERACAO the row is
     * restored from linhaAntiga, and in any other mode the row at posicaoEdicao is dropped from
     * the grid.
     */
    enum StatusGrid { INSERCAO, ALTERACAO, NAVEGACAO };    
    /**
     * Current grid mode. It is null until iniciarTabelaContratante sets NAVEGACAO, which happens
     * inside the Cadastro constructor before any grid link can be clicked.
     */
    private StatusGrid statusGrid;

    /** Armazena a linha antiga, antes da atualização */
    private EddyTableModel.Row linhaAntiga;
    /**
     * These checkboxes are yes/no parameters. For most of them selecionarChecks loads the box from
     * a Global flag, camposExtrasSalvar writes it as S or N to a CONTABIL_PARAMETRO column, and
     * atualizarGlobal copies it back to Global after a successful save. initComponents must also
     * place each box in both the horizontal and the vertical group of its panel.
     */
    private javax.swing.JCheckBox chkAdiantamento;
    private javax.swing.JCheckBox chkAlertaOfImportacao;
    private javax.swing.JCheckBox chkAlertaResto;
    private javax.swing.JCheckBox chkAlterarFichaVar;
    private javax.swing.JCheckBox chkAlterar_Empenho;
    private javax.swing.JCheckBox chkAnlItemOFVAR;
    private javax.swing.JCheckBox chkAnulacaoRetencao;
    private javax.swing.JCheckBox chkAnularOF;
    private javax.swing.JCheckBox chkAssRspProcessNtEmpenho;
    private javax.swing.JCheckBox chkAssinaAdiantamento;
    private javax.swing.JCheckBox chkAssinaturaApenasDoContador;
    private javax.swing.JCheckBox chkAssinaturaPorFuncao;
    private javax.swing.JCheckBox chkAssinaturaSetorizada;
    private javax.swing.JCheckBox chkBloqFornDoc;
    private javax.swing.JCheckBox chkCamposComplementaresFornecedor;
    private javax.swing.JCheckBox chkChecarEstoque;
    private javax.swing.JCheckBox chkCodReceita;
    private javax.swing.JCheckBox chkConsideraFaseIV;
    private javax.swing.JCheckBox chkCotaMensal;
    private javax.swing.JCheckBox chkDadosUltimoEmpenho;
    private javax.swing.JCheckBox chkDesdobramentoEstoque;
    private javax.swing.JCheckBox chkDesvincularContratoFornecedor;
    private javax.swing.JCheckBox chkDetalhesExcesso;
    private javax.swing.JCheckBox chkDtAdiantamento;
    private javax.swing.JCheckBox chkDtHomologa;
    private javax.swing.JCheckBox chkEmissaoNota;
    private javax.swing.JCheckBox chkEmpenhoExtra;
    private javax.swing.JCheckBox chkEmpenhoSemData;
    private javax.swing.JCheckBox chkExibirFraseMinuta;
    private javax.swing.JCheckBox chkFornecedorC;
    private javax.swing.JCheckBox chkGerarMSCAplicacao;
    private javax.swing.JCheckBox chkGuia;
    private javax.swing.JCheckBox chkImpedirAnularFichaSemSaldoCompra;
    private javax.swing.JCheckBox chkImprimirAssinaturasAdianta;
    private javax.swing.JCheckBox chkImprimirEmpenhoExtraSalvarLiquidacao;
    private javax.swing.JCheckBox chkImprimirEmpenhoSalvar;
    private javax.swing.JCheckBox chkImprimirEmpenhoSubempenho;
    private javax.swing.JCheckBox chkImprimirLiquidacaoSalvar;
    private javax.swing.JCheckBox chkImprimirOf;
    private javax.swing.JCheckBox chkImprimirRetencao;
    private javax.swing.JCheckBox chkImprimirSubEmpenho;
    private javax.swing.JCheckBox chkLicitacao;
    private javax.swing.JCheckBox chkLiquidar;
    private javax.swing.JCheckBox chkLiquidarPagto;
    private javax.swing.JCheckBox chkMenu;
    private javax.swing.JCheckBox chkMenuEmpenho;
    private javax.swing.JCheckBox chkMostraDataEmpenho;
    private javax.swing.JCheckBox chkNaoArredondarCodAplicacao;
    private javax.swing.JCheckBox chkNaoMovimentarAntesFornecedor;
    private javax.swing.JCheckBox chkNaoVincularProcessoLicitatorioEmpenho;
    private javax.swing.JCheckBox chkNovoMenu;
    private javax.swing.JCheckBox chkNumSub;
    private javax.swing.JCheckBox chkNumeroCheque;
    private javax.swing.JCheckBox chkObrigatoriedadeSiope;
    private javax.swing.JCheckBox chkOmitirCodAplicacao;
    private javax.swing.JCheckBox chkPagarSemSaldo;
    private javax.swing.JCheckBox chkParcelaPagto;
    private javax.swing.JCheckBox chkPermitirCadastroAta;
    private javax.swing.JCheckBox chkPermitirCadastroModalidade;
    private javax.swing.JCheckBox chkPermitirSubempenho;
    private javax.swing.JCheckBox chkPrazoPgto;
    private javax.swing.JCheckBox chkPreempenho;
    private javax.swing.JCheckBox chkRCMSFicha;
    private javax.swing.JCheckBox chkREO;
    private javax.swing.JCheckBox chkRecurso_Empenho;
    private javax.swing.JCheckBox chkRegraEstoqueLiq;
    private javax.swing.JCheckBox chkRestos;
    private javax.swing.JCheckBox chkSiops;
    private javax.swing.JCheckBox chkSubelementoFichaFolha;
    private javax.swing.JCheckBox chkTipoContratacao;
    private javax.swing.JCheckBox chkUsarFonteOrigem;
    private javax.swing.JCheckBox chkUsarLimiteSuplementacao;
    private javax.swing.JCheckBox chkUsarMeta;
    private javax.swing.JCheckBox chkUsuarioDataRelatorio;
    private javax.swing.JCheckBox chkUsuarioNotaEmpenho;
    private javax.swing.JCheckBox chkUtilizarContratanteFixo;
    private javax.swing.JCheckBox chkValidaFornecedorDoc;
    private javax.swing.JCheckBox chkValidarCodAplicacao;
    private javax.swing.JCheckBox chkValidarLicitacao;
    private javax.swing.JCheckBox chkVerificarContratoEmpenho;
    private javax.swing.JCheckBox chkVerificarDataContratoEmpenho;
    private javax.swing.JCheckBox chkVincularAtaRegistroContrato;
    /**
     * Holds the six tabs added in initComponents, at indices 0 to 5. The Cadastro constructor
     * appends the e-mail tab afterwards, so it lands at index 6.
     */
    private javax.swing.JTabbedPane jTabbedPane1;

    /**
     * ModeloCadastro bound to CONTABIL_PARAMETRO. Its constructor also builds the e-mail tab and
     * the contractor grid, and camposExtrasSalvar supplies the checkbox columns as S/N pairs. The
     * dialog's own salvar executes the statement from getSqlAlteracao. As an inner class it reads
     * the dialog's widgets directly, so it can only be constructed after initComponents has
     * created them.
     */
    private class Cadastro extends ModeloCadastro {

        /**
         * chave holds the key column names and chave_valor the matching values already written for
         * SQL: the exercise as a bare number and the organ id quoted.
         */
        public Cadastro(Acesso acesso, String tabela, String[] chave, String[] chave_valor) {
            super(acesso, tabela, chave, chave_valor);
            // Builds the SMTP settings panel for the current organ and appends it as the last tab.
            DlgParametroEmail panelEmai = new DlgParametroEmail(acesso, Global.Orgao.id);
            jTabbedPane1.add("Envio de e-mail (SMTP)", panelEmai);
            // A JTabbedPane keeps every unselected tab component hidden, so the panel starts
            // hidden and is shown when its tab is picked.
            panelEmai.setVisible(false);
            // The Sim/Não options are filled before the grid is built, because column 4's cell
            // editor is the contratanteAssinatura combo this call fills.
            preencherSimNao();
            // Builds the grid inside scrlItem, which initComponents created. This is one reason
            // the Cadastro is constructed only after initComponents.
            iniciarTabelaContratante();
            // Loads the organ's contractor rows that are not tied to an empenho (id_empenho is
            // null) for the current exercise into mdlContratante, and records their ID_RESPONSAVEL
            // keys in chaveValorItem as described by chaveItem. This query quotes the exercise;
            // the other queries in the dialog insert it as a bare number.
            ModeloAbstratoBusca.preencherGrid(acesso, mdlContratante,
                    "select R.* from CONTABIL_EMPENHO_CONTRATANTE R\n"
                    + "where r.id_empenho is null "
                    + "and r.ID_EXERCICIO = " + Util.quotarStr(Global.exercicio)
                    + " and r.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id),
                    chaveItem, chaveValorItem);
            // Starts in browse mode: Inserir, Alterar and Remover are enabled, and Salvar and
            // Cancelar are disabled.
            habilitarBotoes(false);
        }

        /**
         * Returns the base class's UPDATE unchanged. The dialog's salvar executes it and calls
         * atualizarGlobal only when it succeeds.
         */
        @Override
        public String getSqlAlteracao() {
            return super.getSqlAlteracao();
        }

        /**
         * Returns 82 column/value pairs, slots 0 to 81, one per checkbox-backed column: 'S' when
         * the box is ticked, 'N' otherwise. The array size is fixed, so a new checkbox needs a
         * larger array and a new slot; an unfilled slot would stay null. The value is always the
         * raw selection state, even where the column name reads as a negation.
         */
        protected CampoValor[] camposExtrasSalvar() {
            CampoValor[] cv = new CampoValor[82];

            // Slot 0. Each block below has this shape: read one box, turn its state into 'S' or
            // 'N', and pair that with the column name the UPDATE will set.
            String imprimirOf = chkImprimirOf.isSelected() ? "S" : "N";
            cv[0] = new CampoValor(imprimirOf, "IMPRIMIR_OF");

            String liquidarPagto = chkLiquidarPagto.isSelected() ? "S" : "N";
            cv[1] = new CampoValor(liquidarPagto, "LIQUIDAR_PAGAR_EMPENHO");

            String pagarSemSaldo = chkPagarSemSaldo.isSelected() ? "S" : "N";
            cv[2] = new CampoValor(pagarSemSaldo, "PAGAR_SEM_SALDO");

            String menuEmpenho = chkMenuEmpenho.isSelected() ? "S" : "N";
            cv[3] = new CampoValor(menuEmpenho, "MENU_EMPENHO");

            String usarLimiteSuplementacao = chkUsarLimiteSuplementacao.isSelected() ? "S" : "N";
            cv[4] = new CampoValor(usarLimiteSuplementacao, "USAR_LIMITE_SUPLEMENTACAO");

            String repetirDadosUltimoEmpenho = chkDadosUltimoEmpenho.isSelected() ? "S" : "N";
            cv[5] = new CampoValor(repetirDadosUltimoEmpenho, "DADOS_ULTIMO_EMPENHO");

            String validarLicitacao = chkValidarLicitacao.isSelected() ? "S" : "N";
            cv[6] = new CampoValor(validarLicitacao, "VALIDAR_LICITACAO");

            // The REO checkbox is stored as LANCAR_REO and is loaded into Global.lancto_reo.
            String lancto_reo = chkREO.isSelected() ? "S" : "N";
            cv[7] = new CampoValor(lancto_reo, "LANCAR_REO");

            String usarFonteOrigem = chkUsarFonteOrigem.isSelected() ? "S" : "N";
            cv[8] = new CampoValor(usarFonteOrigem, "USAR_FONTE_ORIGEM");

            String usarMeta = chkUsarMeta.isSelected() ? "S" : "N";
            cv[9] = new CampoValor(usarMeta, "USAR_META");

            String usarImprimirRetencao = chkImprimirRetencao.isSelected() ? "S" : "N";
            cv[10] = new CampoValor(usarImprimirRetencao, "IMPRIMIR_RETENCAO");

            String usarParcelarPagto = chkParcelaPagto.isSelected() ? "S" : "N";
            cv[11] = new CampoValor(usarParcelarPagto, "PARCELAR_PAGTO");

            // chkGuia is stored as SOMAR_BAR, matching Global.somarBAR.
            String somarGuia = chkGuia.isSelected() ? "S" : "N";
            cv[12] = new CampoValor(somarGuia, "SOMAR_BAR");

            String imprimirEmpenhoSalvar = chkImprimirEmpenhoSalvar.isSelected() ? "S" : "N";
            cv[13] = new CampoValor(imprimirEmpenhoSalvar, "IMPRIMIR_EMPENHO_SALVAR");

            String camposComplementaresFornecedor = chkCamposComplementaresFornecedor.isSelected() ? "S" : "N";
            cv[14] = new CampoValor(camposComplementaresFornecedor, "CAMPOS_COMP_FORNECEDOR");

            String camposPreempenho = chkPreempenho.isSelected() ? "S" : "N";
            cv[15] = new CampoValor(camposPreempenho, "PREEMPENHO");

            String camposAdianta = chkAdiantamento.isSelected() ? "S" : "N";
            cv[16] = new CampoValor(camposAdianta, "ADIANTAMENTO");

            // chkCodReceita is stored as LANCTO_RECEITA, matching Global.lancto_receita.
            String camposCodReceita = chkCodReceita.isSelected() ? "S" : "N";
            cv[17] = new CampoValor(camposCodReceita, "LANCTO_RECEITA");

            // The box is labelled 'Não fazer empenho extra automatico...'. Its plain state goes to
            // EMPEXTRA_AUTO and Global.emp_extra, so a tick stores 'S'.
            String camposEmpExtra = chkEmpenhoExtra.isSelected() ? "S" : "N";
            cv[18] = new CampoValor(camposEmpExtra, "EMPEXTRA_AUTO");

            String impedirAnularFichaSemSaldoCompra = chkImpedirAnularFichaSemSaldoCompra.isSelected() ? "S" : "N";
            cv[19] = new CampoValor(impedirAnularFichaSemSaldoCompra, "IMP_ANUL_FICHASSALDO_COMP");

            String cotaMensal = chkCotaMensal.isSelected() ? "S" : "N";
            cv[20] = new CampoValor(cotaMensal, "COTA_MENSAL");

            // chkMenu, the sector-menu option, is stored as MENU and loaded into Global.menuSetor.
            String menuSetor = chkMenu.isSelected() ? "S" : "N";
            cv[21] = new CampoValor(menuSetor, "MENU");

            String menuLicitacao = chkLicitacao.isSelected() ? "S" : "N";
            cv[22] = new CampoValor(menuLicitacao, "LICITACAO");

            String menuRecursoEmpenho = chkRecurso_Empenho.isSelected() ? "S" : "N";
            cv[23] = new CampoValor(menuRecursoEmpenho, "RECURSO_EMPENHO");

            String menuAlterarEmpenho = chkAlterar_Empenho.isSelected() ? "S" : "N";
            cv[24] = new CampoValor(menuAlterarEmpenho, "ALTERAR_EMPENHO");

            String campoPrazoPgto = chkPrazoPgto.isSelected() ? "S" : "N";
            cv[25] = new CampoValor(campoPrazoPgto, "PRAZO_PGTO");

            String num_subresto = chkNumSub.isSelected() ? "S" : "N";
            cv[26] = new CampoValor(num_subresto, "NUM_SUBRESTO");

            String fornecedorC = chkFornecedorC.isSelected() ? "S" : "N";
            cv[27] = new CampoValor(fornecedorC, "FORNECEDOR_C");

            String anularOF = chkAnularOF.isSelected() ? "S" : "N";
            cv[28] = new CampoValor(anularOF, "ANULAR_OF");

            String alertaResto = chkAlertaResto.isSelected() ? "S" : "N";
            cv[29] = new CampoValor(alertaResto, "ALERTA_RESTO");

            String emissaonota = chkEmissaoNota.isSelected() ? "S" : "N";
            cv[30] = new CampoValor(emissaonota, "EMISSAO_NOTA");

            String checarEstoque = chkChecarEstoque.isSelected() ? "S" : "N";
            cv[31] = new CampoValor(checarEstoque, "CHECAR_ESTOQUE");

            String novoMenu = chkNovoMenu.isSelected() ? "S" : "N";
            cv[32] = new CampoValor(novoMenu, "NOVO_MENU");

            // chkRestos goes to ABERTURA_RESTO and to Global.aberturaResto.
            String restos = chkRestos.isSelected() ? "S" : "N";
            cv[33] = new CampoValor(restos, "ABERTURA_RESTO");

            String dtHomologa = chkDtHomologa.isSelected() ? "S" : "N";
            cv[34] = new CampoValor(dtHomologa, "VALIDAR_DT_HOMOLOGA");

            String Siops = chkSiops.isSelected() ? "S" : "N";
            cv[35] = new CampoValor(Siops, "SIOPS");

            String validaFornecDoc = chkValidaFornecedorDoc.isSelected() ? "S" : "N";
            cv[36] = new CampoValor(validaFornecDoc, "VALIDAR_FORNECEDOR_DOC");

            // The box reads 'Não mostrar data do empenho nas assinaturas', so a tick stores 'S' in
            // NAO_MOSTRA_DATA_EMPENHO, meaning the date is hidden.
            String naoMostraDataEmpenho = chkMostraDataEmpenho.isSelected() ? "S" : "N";
            cv[37] = new CampoValor(naoMostraDataEmpenho, "NAO_MOSTRA_DATA_EMPENHO");

            String alterarDtAdiantamento = chkDtAdiantamento.isSelected() ? "S" : "N";
            cv[38] = new CampoValor(alterarDtAdiantamento, "ALTERAR_DT_ADIANTAMENTO");

            String imprimirSubEmpenhoAoSalvar = chkImprimirSubEmpenho.isSelected() ? "S" : "N";
            cv[39] = new CampoValor(imprimirSubEmpenhoAoSalvar, "IMPRIMIR_SUBEMPENHO");

            String assRspProcNtEmpenho = chkAssRspProcessNtEmpenho.isSelected() ? "S" : "N";
            cv[40] = new CampoValor(assRspProcNtEmpenho, "ASS_RESP_PROCES_NT_EMPENHO");

            String imprimirEmpenhoSubempenho = chkImprimirEmpenhoSubempenho.isSelected() ? "S" : "N";
            cv[41] = new CampoValor(imprimirEmpenhoSubempenho, "IMPRIMIR_EMP_SUBEMPENHO");

            String assinaturaSetorizada = chkAssinaturaSetorizada.isSelected() ? "S" : "N";
            cv[42] = new CampoValor(assinaturaSetorizada, "ASSINATURA_SETORIZADA");

            // PERMITIR_SUBEMPENHO comes from the box labelled 'Permitir liquidar sub-empenho'.
            String permitirSubempenho = chkPermitirSubempenho.isSelected() ? "S" : "N";
            cv[43] = new CampoValor(permitirSubempenho, "PERMITIR_SUBEMPENHO");

            String imprimirLiquidacaoSalvar = chkImprimirLiquidacaoSalvar.isSelected() ? "S" : "N";
            cv[44] = new CampoValor(imprimirLiquidacaoSalvar, "IMPRIMIR_LIQUIDACAO_SALVAR");

            // chkLiquidar is the 'show only the liquidation window' option. It is stored as
            // TELA_LIQUIDAR_EMPENHO and loaded into Global.telaLiquidar.
            String liquidar = chkLiquidar.isSelected() ? "S" : "N";
            cv[45] = new CampoValor(liquidar, "TELA_LIQUIDAR_EMPENHO");

            String detalhesExcesso = chkDetalhesExcesso.isSelected() ? "S" : "N";
            cv[46] = new CampoValor(detalhesExcesso, "DETALHAMENTO_EXCESSO");

            String emitirUsuarioNotaEmpenho = chkUsuarioNotaEmpenho.isSelected() ? "S" : "N";
            cv[47] = new CampoValor(emitirUsuarioNotaEmpenho, "EMITIR_USUARIO_NOTA_EMPENHO");

            String imprimirAssinaturaAdianta = chkImprimirAssinaturasAdianta.isSelected() ? "S" : "N";
            cv[48] = new CampoValor(imprimirAssinaturaAdianta, "ASSINATURA_ADIANTAMENTO");

            String desvincularContratoFornecedor = chkDesvincularContratoFornecedor.isSelected() ? "S" : "N";
            cv[49] = new CampoValor(desvincularContratoFornecedor, "DESVINCULAR_CONTRATO_FORNECEDOR");

            String vincularAtaRegistroContrato = chkVincularAtaRegistroContrato.isSelected() ? "S" : "N";
            cv[50] = new CampoValor(vincularAtaRegistroContrato, "VINCULAR_ATA_REGISTRO");

            String imprimirEmpenhoExtraSalvarLiquidacao = chkImprimirEmpenhoExtraSalvarLiquidacao.isSelected() ? "S" : "N";
            cv[51] = new CampoValor(imprimirEmpenhoExtraSalvarLiquidacao, "IMPRIMIR_EMP_EXTRA_SALVAR_LIQ");

            String permitirCadastroAtaRegistro = chkPermitirCadastroAta.isSelected() ? "S" : "N";
            cv[52] = new CampoValor(permitirCadastroAtaRegistro, "PERMITIR_CADASTRO_ATA_REGISTRO");

            // CONTRATANTE_FIXO also decides whether tab 2 is enabled the next time the dialog
            // opens. The constructor reads this box after selecionarChecks has set it from
            // Global.contratanteFixo.
            String utilizarContratanteFixo = chkUtilizarContratanteFixo.isSelected() ? "S" : "N";
            cv[53] = new CampoValor(utilizarContratanteFixo, "CONTRATANTE_FIXO");

            String utilizarRCMSFicha = chkRCMSFicha.isSelected() ? "S" : "N";
            cv[54] = new CampoValor(utilizarRCMSFicha, "RCMS_FICHA");

            // The box reads 'Não Usar Várias Assinaturas No Relatório de Adiantamento'. Its state
            // is stored as ASSINA_ADIANTAMENTO and mirrored in Global.utilizarSemAssinatura.
            String utilizarSemAssinatura = chkAssinaAdiantamento.isSelected() ? "S" : "N";
            cv[55] = new CampoValor(utilizarSemAssinatura, "ASSINA_ADIANTAMENTO");

            String numeroCheque = chkNumeroCheque.isSelected() ? "S" : "N";
            cv[56] = new CampoValor(numeroCheque, "NUMERO_CHEQUE");

            String subElementoFicha = chkSubelementoFichaFolha.isSelected() ? "S" : "N";
            cv[57] = new CampoValor(subElementoFicha, "SUBELEMENTO_FICHA_FOLHA");

            String notaEmpenhoSemData = chkEmpenhoSemData.isSelected() ? "S" : "N";
            cv[58] = new CampoValor(notaEmpenhoSemData, "NOTA_EMPENHO_SEM_DATA");

            String alertaOfImportacao = chkAlertaOfImportacao.isSelected() ? "S" : "N";
            cv[59] = new CampoValor(alertaOfImportacao, "ALERTA_OF_IMPORTACAO");

            String permitirCadastroModalidade = chkPermitirCadastroModalidade.isSelected() ? "S" : "N";
            cv[60] = new CampoValor(permitirCadastroModalidade, "PERMITIR_CADASTRO_MODALIDADE");

            // A tick stores 'S' in NAO_ARREDONDA_COD_APLICACAO, meaning the application code is
            // not rounded to 8 digits, as the box text says.
            String codAplicacao8Digitos = chkNaoArredondarCodAplicacao.isSelected() ? "S" : "N";
            cv[61] = new CampoValor(codAplicacao8Digitos, "NAO_ARREDONDA_COD_APLICACAO");

            String gerarMSCAplicacao = chkGerarMSCAplicacao.isSelected() ? "S" : "N";
            cv[62] = new CampoValor(gerarMSCAplicacao, "GERAR_MSC_APLICACAO");

            String usarDesdobramentoBaixa = chkDesdobramentoEstoque.isSelected() ? "S" : "N";
            cv[63] = new CampoValor(usarDesdobramentoBaixa, "DESDOBRAMENTO_BAIXA");

            String verificarContratoEmpenho = chkVerificarContratoEmpenho.isSelected() ? "S" : "N";
            cv[64] = new CampoValor(verificarContratoEmpenho, "VERIFICAR_CONTRATO_EMPENHO");

            String verificarDataContratoEmpenho = chkVerificarDataContratoEmpenho.isSelected() ? "S" : "N";
            cv[65] = new CampoValor(verificarDataContratoEmpenho, "VERIFICAR_DATA_CONTRATO_EMPENHO");

            String validarTipoContratacao = chkTipoContratacao.isSelected() ? "S" : "N";
            cv[66] = new CampoValor(validarTipoContratacao, "TIPO_CONTRATACAO");

            String validarBloqFornDoc = chkBloqFornDoc.isSelected() ? "S" : "N";
            cv[67] = new CampoValor(validarBloqFornDoc, "BLOQFORNDOC");

            // The box labelled 'Bloquear movimentação antes do cadastro do fornecedor' maps to
            // BLOQ_MOVIMENTO_ANTES_FORN.
            String bloqMovimentoAntesForn = chkNaoMovimentarAntesFornecedor.isSelected() ? "S" : "N";
            cv[68] = new CampoValor(bloqMovimentoAntesForn, "BLOQ_MOVIMENTO_ANTES_FORN");

            String alterarFichaVar = chkAlterarFichaVar.isSelected() ? "S" : "N";
            cv[69] = new CampoValor(alterarFichaVar, "ALTERAR_FICHA_VAR");

            String anularItemOFVar = chkAnlItemOFVAR.isSelected() ? "S" : "N";
            cv[70] = new CampoValor(anularItemOFVar, "ANULAR_ITEMOF_VAR");

            String exibirUsuarioDataRelatorio = chkUsuarioDataRelatorio.isSelected() ? "S" : "N";
            cv[71] = new CampoValor(exibirUsuarioDataRelatorio, "EXIBIR_USUARIO_DATA_RELATORIO");

            String exibirFraseMinuta = chkExibirFraseMinuta.isSelected() ? "S" : "N";
            cv[72] = new CampoValor(exibirFraseMinuta, "EXIBIR_FRASE_RELATORIO_MINUTA");

            String bloqAnulacaoRetencao = chkAnulacaoRetencao.isSelected() ? "S" : "N";
            cv[73] = new CampoValor(bloqAnulacaoRetencao, "BLOQ_ANULACAO_RETENCAO");

            String omitirCodAplicacao = chkOmitirCodAplicacao.isSelected() ? "S" : "N";
            cv[74] = new CampoValor(omitirCodAplicacao, "OMITIR_COD_APLICACAO");

            String obrigatoriedadeSiope = chkObrigatoriedadeSiope.isSelected() ? "S" : "N";
            cv[75] = new CampoValor(obrigatoriedadeSiope, "OBRIGATORIEDADE_SIOPE");

            String assinaturaPorFuncao = chkAssinaturaPorFuncao.isSelected() ? "S" : "N";
            cv[76] = new CampoValor(assinaturaPorFuncao, "ASSINATURA_POR_FUNCAO");

            // Stored as NAO_VINCULAR_PROC_LIC. selecionarChecks loads this box from
            // Global.NaoVincularProcessoLicitatorio.
            String NaoVincularProcessoLicitatorio = chkNaoVincularProcessoLicitatorioEmpenho.isSelected() ? "S" : "N";
            cv[77] = new CampoValor(NaoVincularProcessoLicitatorio, "NAO_VINCULAR_PROC_LIC");

            String regraEstoqueLiq = chkRegraEstoqueLiq.isSelected() ? "S" : "N";
            cv[78] = new CampoValor(regraEstoqueLiq, "REGRA_ESTOQUE_LIQ");

            String assinaturaApenasDoContador = chkAssinaturaApenasDoContador.isSelected() ? "S" : "N";
            cv[79] = new CampoValor(assinaturaApenasDoContador, "ASSINATURA_APENAS_CONTADOR");

            String validarCodAplicacao = chkValidarCodAplicacao.isSelected() ? "S" : "N";
            cv[80] = new CampoValor(validarCodAplicacao, "VALIDAR_COD_APLICACAO");

            // Slot 81 is the last one the 82-element array allows. The column name passed is the
            // same string initComponents sets as the checkbox's component name.
            String consideraFaseIV = chkConsideraFaseIV.isSelected() ? "S" : "N";
            cv[81] = new CampoValor(consideraFaseIV, "chkConsideraFaseIV");

            // Slots 0 to 81 are all filled above, so the returned array has no null entries.
            return cv;

        }

        /**
         * Reports success without writing anything. The dialog's own salvar runs the UPDATE from
         * getSqlAlteracao and then the separate statements.
         */
        @Override
        protected boolean salvar() {
            return true;
        }

    }

    /**
     * F5 closes the dialog without saving, so nothing changed since opening reaches the database
     * or Global. The Cancel button and closing the window also only dispose the dialog.
     */
    @Override
    protected void eventoF5() {
        dispose();
    }

    /**
     * Creates a new JTable in scrlItem and a new five-column model, sets column widths and
     * per-column editors, then appends the stored contractor rows. It resets the grid mode to
     * NAVEGACAO first. chaveValorItem is not touched, so keys already recorded stay as they are.
     */
    private void iniciarTabelaContratante() {
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        tblItem = new JTable();
        tblItem.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        // The new table replaces whatever scrlItem showed before, including a table from an
        // earlier call.
        scrlItem.setViewportView(tblItem);
        mdlContratante = new EddyTableModel();

        // Columns are added in display order, and the rest of the grid code uses these indices: 0
        // CPF, 1 Nome, 2 professional e-mail, 3 personal e-mail, 4 signed contract.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("CPF");
        c.setDataType(Types.VARCHAR);
        c.setAlign(SwingConstants.CENTER);
        mdlContratante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setDataType(Types.VARCHAR);
        c.setAlign(SwingConstants.LEFT);
        mdlContratante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("E-mail profissional");
        c.setDataType(Types.VARCHAR);
        c.setAlign(SwingConstants.LEFT);
        mdlContratante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("E-mail pessoal");
        c.setDataType(Types.VARCHAR);
        c.setAlign(SwingConstants.LEFT);
        mdlContratante.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Assinou Contrato");
        c.setDataType(Types.VARCHAR);
        c.setAlign(SwingConstants.CENTER);
        mdlContratante.addColumn(c);

        tblItem.setModel(mdlContratante);
        tblItem.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        // Preferred widths in column order. The loop runs over the column model's count, so this
        // array needs at least as many entries as there are columns, or reading tamanhoColunas[i]
        // throws ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = {50, 100, 100, 100, 30};
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // The mask is set before the field becomes the column 0 editor, so CPF values are typed
        // through ###.###.###-##.
        contratanteCpf.setMask("###.###.###-##");
        // Each editor is attached by column index. Columns 0 to 3 get plain text editors whose
        // value is the typed text.
        tblItem.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(contratanteCpf));
        tblItem.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(contratanteNome));
        tblItem.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(contratanteEmailProfissional));
        tblItem.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(contratanteEmailPessoal));
        tblItem.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(contratanteAssinatura));

        // Stored rows are added after the model is attached to the table, so each
        // fireTableDataChanged in that method repaints the new table.
        preencherTabelaContratante();
    }

    /**
     * Switches the grid links between modes. true means a row is being edited: Inserir, Alterar
     * and Remover are disabled and Salvar and Cancelar enabled; false is the reverse. Every call
     * also recomputes whether the acerto button is visible.
     */
    private void habilitarBotoes(boolean salvar) {
        lblInserir.setEnabled(!salvar);
        lblAlterar.setEnabled(!salvar);
        lblRemover.setEnabled(!salvar);
        lblSalvar.setEnabled(salvar);
        lblCancelar.setEnabled(salvar);

        //Habilitar botao de acerto
        habilitarAcerto();
    }

    /**
     * Shows the acerto button only when the login, upper-cased, equals SUPORTE, so 'suporte' and
     * 'Suporte' qualify too. Any other login hides it.
     */
    private void habilitarAcerto() {
        if (Global.Usuario.login.toUpperCase().equals("SUPORTE")) {
            btnAcertoAnlLiq.setVisible(true);
        } else {
            btnAcertoAnlLiq.setVisible(false);
        }
    }

    /**
     * Appends an empty row at the end of the grid and puts it in insert mode. With three rows
     * shown, the new row gets index 3, and posicaoEdicao becomes 3.
     */
    private void inserirItem() {
        // Only one row is edited at a time. An unsaved insert is dropped, or an unsaved alteration
        // rolled back, before the new row is added.
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelarItem(); //finaliza edicao atual
        }

        EddyTableModel.Row row = mdlContratante.addRow();
        posicaoEdicao = mdlContratante.getRowCount() - 1;
        // Tells the table about the new row before it is selected and marked for editing below.
        mdlContratante.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        // Blue with black text marks a row being inserted. alterarItem uses red text, so the two
        // modes look different.
        row.setRowBackground(Color.BLUE);
        row.setRowForeground(Color.BLACK);
        tblItem.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        // Makes all five cells of the new row editable.
        editarLinha(true);
        // Marks the row as the table's editing row; no cell editor starts until the user clicks or
        // types.
        tblItem.setEditingRow(posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        // Puts the column selection on CPF, the first field to fill.
        tblItem.setColumnSelectionInterval(0, 0);
        habilitarBotoes(true);
    }

    /**
     * Puts the selected row into alter mode. A snapshot of its cells goes to linhaAntiga first, so
     * Cancelar or Remover can put the old values back. The shared editors are then preloaded with
     * the row's values, and the row is painted blue with red text.
     */
    private void alterarItem() {
        if (tblItem.getSelectedRow() != -1) {
            posicaoEdicao = tblItem.getSelectedRow();
            EddyTableModel.Row row = mdlContratante.getRow(posicaoEdicao); //pega a linha selecionada
            // A separate row object filled cell by cell with the data values, so later edits to
            // the grid row do not change what the snapshot holds.
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) { //copia os valores da linha para o objeto auxiliar
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }

            contratanteCpf.setText(Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 0)));
            contratanteNome.setText(Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 1)));
            contratanteEmailProfissional.setText(Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 2)));
            contratanteEmailPessoal.setText(Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 3)));
            // Asks Util.selecionarItemCombo to select the combo entry that matches the text stored
            // in column 4.
            Util.selecionarItemCombo(Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 4)), contratanteAssinatura);

            row.setRowBackground(Color.BLUE);
            row.setRowForeground(Color.RED);
            editarLinha(true);
            tblItem.setEditingRow(posicaoEdicao);

            // The same five cells editarLinha(true) just opened; together they leave every column
            // of this row editable.
            mdlContratante.getCellAt(posicaoEdicao, 0).setEditable(true);
            mdlContratante.getCellAt(posicaoEdicao, 1).setEditable(true);
            mdlContratante.getCellAt(posicaoEdicao, 2).setEditable(true);
            mdlContratante.getCellAt(posicaoEdicao, 3).setEditable(true);
            mdlContratante.getCellAt(posicaoEdicao, 4).setEditable(true);

            // Repaints only the altered row, so the new colours show.
            mdlContratante.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            tblItem.requestFocus();
            habilitarBotoes(true);
        } else {
            // Nothing changes when no row is selected.
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Remove link. In browse mode it asks for confirmation, deletes the record by its
     * ID_RESPONSAVEL, then removes the grid row. While an insert or alteration is in progress it
     * skips both the confirmation and the DELETE and behaves like cancel, working on posicaoEdicao
     * rather than on the selected row. Any exception is printed, and the grid stays as it was at
     * that point.
     */
    private void removerItem() {
        try {
            if (tblItem.getSelectedRow() == -1) {
                Util.mensagemAlerta("Selecione um registro para remover!");
                return;
            }

            // Only browse mode asks and deletes. In the two edit modes the database is left alone.
            if ((statusGrid != StatusGrid.INSERCAO) && (statusGrid != StatusGrid.ALTERACAO)) {
                String[] opcoes = {"Sim", "Não"};
                int resposta = JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
                if (resposta != JOptionPane.YES_OPTION) {
                    return;
                }

                // Example: with row 2 selected and chaveValorItem holding {"15"} at index 2, the
                // statement is DELETE ... WHERE ID_RESPONSAVEL = 15. Key 2 and grid row 2 are then
                // both removed, which keeps the two lists aligned.
                posicaoEdicao = tblItem.getSelectedRow();
                String[] chave = (String[]) chaveValorItem.get(posicaoEdicao);
                String sql = "DELETE FROM CONTABIL_EMPENHO_CONTRATANTE WHERE ID_RESPONSAVEL = " + chave[0];
                // The key leaves chaveValorItem only after the DELETE succeeds. On failure the
                // database message is shown and the grid row stays.
                if (acesso.executarSQL(sql)) {
                    chaveValorItem.remove(posicaoEdicao);
                } else {
                    Util.erro("Falha ao remover item.", acesso.getUltimaMensagem());
                    return;
                }
            }
            // Ends any cell edit in progress before rows change. The -1,-1 cell is out of range,
            // so no new edit starts.
            tblItem.editCellAt(-1, -1);

            // After a DELETE the mode is NAVEGACAO, so this removes the deleted row. In INSERCAO
            // it drops the unsaved new row.
            if (statusGrid != StatusGrid.ALTERACAO) {//remover
                mdlContratante.removeRow(posicaoEdicao);
            } else {//cancelar alteracao
                // Puts the snapshot taken by alterarItem back into the altered row, then clears
                // its edit flag and colours.
                EddyTableModel.Row row = mdlContratante.getRow(posicaoEdicao); //pega a linha data
                for (int i = 0; i < linhaAntiga.getCellCount(); i++) { //seta os valores dela com os valores antigos
                    row.setCellData(i, linhaAntiga.getCell(i).getData());
                }
                mdlContratante.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowBackground(null);
                row.setRowForeground(null);
                mdlContratante.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            }
            // Back to browse mode with the browse-mode links enabled.
            alterarStatusGrid(StatusGrid.NAVEGACAO);
            habilitarBotoes(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves the row at posicaoEdicao. It commits the active cell edit, reads the five cells and
     * refuses if any is blank. In INSERCAO it inserts with a newly generated id; in ALTERACAO it
     * updates by the stored key. Whether or not the statement succeeds, the row then leaves edit
     * mode.
     */
    private void salvarItem() {
        try {
            // Pushes text still held by the active editor into the model; without this the last
            // typed cell would be read as its old value. When no editor is active, getCellEditor
            // returns null, and the resulting exception is ignored.
            tblItem.getCellEditor().stopCellEditing();
        } catch (Exception ee) {
        }
        String sql = null;

        String cpf = Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 0));
        String nome = Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 1));
        String emailProf = Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 2));
        String emailPess = Util.extrairStr(mdlContratante.getValueAt(posicaoEdicao, 3));
        // Column 4 holds a Valor from the combo editor, or a plain string for rows loaded from the
        // database.
        Object valorAssinou = mdlContratante.getValueAt(posicaoEdicao, 4);
        // Example: picking Sim in the combo leaves a Valor whose value is S, so 'S' is stored, the
        // same text a row loaded from the table already holds.
        String assinou = valorAssinou instanceof Valor ? (String) ((Valor) valorAssinou).getValor() : Util.extrairStr(valorAssinou);

        // All five fields are required. A blank or spaces-only value shows the alert and keeps the
        // row in edit mode so the user can complete it.
        if (cpf.trim().equals("") || nome.trim().equals("") || emailProf.trim().equals("") || emailPess.trim().equals("") || assinou.trim().equals("")) {
            Util.mensagemAlerta("Informe todos campos!");
            return;
        }
        int id_responsavel = 0;

        if (statusGrid == StatusGrid.INSERCAO) {
            // Takes the next value of the named generator. It becomes both the new ID_RESPONSAVEL
            // and the key recorded for the row.
            id_responsavel = Acesso.generatorFirebird(acesso.getConexao(), "gen_contabil_empenho_contratant");
            // New rows carry the current organ and exercise, ATIVO 'S' and no ID_EMPENHO. These
            // are the same conditions the grid loads with, so the rows show up again next time.
            sql = "insert into CONTABIL_EMPENHO_CONTRATANTE (ID_RESPONSAVEL, ID_ORGAO,\n" +
"CPF, NOME, EMAIL_PROFISSIONAL, EMAIL_PESSOAL, ASSINOU_CONTRATO, ID_EXERCICIO, ATIVO) values(" +
                    id_responsavel + ", " +
                    Util.quotarStr(Global.Orgao.id) + ", " +
                    Util.quotarStr(cpf) + ", " +
                    Util.quotarStr(nome) + "," +
                    Util.quotarStr(emailProf) + "," +
                    Util.quotarStr(emailPess) + ", " +
                    Util.quotarStr(assinou) + ", " +
                    Util.quotarStr(Global.exercicio) +
                    ", '" + "S" + "')";

            // The key goes in at posicaoEdicao, the last row index, so it lines up with the
            // appended grid row. It is recorded before the INSERT runs and stays even if
            // executarSQL reports a failure.
            String[] chave = new String[chaveItem.length];
            chave[0] = id_responsavel + "";
            chaveValorItem.add(posicaoEdicao, chave);
        } else if (statusGrid == StatusGrid.ALTERACAO) {
            // Alterations find the record through the key at the same index as the edited row.
            String[] chave = (String[]) chaveValorItem.get(posicaoEdicao);
            // The WHERE clause also matches ID_EXERCICIO, so the UPDATE touches only a record of
            // the current exercise.
            sql = "UPDATE CONTABIL_EMPENHO_CONTRATANTE SET " +
                    "CPF = " + Util.quotarStr(cpf) + ", " +
                    " NOME = " + Util.quotarStr(nome) + ", " +
                    " EMAIL_PROFISSIONAL = " + Util.quotarStr(emailProf) + ", " +
                    " EMAIL_PESSOAL = " + Util.quotarStr(emailPess) + ", " +
                    " ASSINOU_CONTRATO = " + Util.quotarStr(assinou) +
                    " WHERE " + "ID_RESPONSAVEL" + " = " + chave[0] + " AND ID_EXERCICIO = " + Global.exercicio;
        }

        // On failure the database message is shown, but the steps below still run and take the row
        // out of edit mode.
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar item.", acesso.getUltimaMensagem());
        }
        tiraEditor(); //Cancela o evento de editar depois que salva
        habilitarBotoes(false);
    }

    /**
     * Ends edit mode on the row at posicaoEdicao without changing its data. The cells become
     * read-only, the edit colours are cleared and the mode returns to NAVEGACAO. Button state is
     * left to the caller.
     */
    private void tiraEditor() {
        EddyTableModel.Row row = mdlContratante.getRow(posicaoEdicao); //pega a linha selecionada
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        mdlContratante.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);//é usado somente para refrescar
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Sets the editable flag on columns 0 to 4 of posicaoEdicao. The bound is fixed at five, the
     * grid's column count, so a new column needs it raised.
     */
    private void editarLinha(boolean editar) {
        for (int i = 0; i < 5; i++) {
            mdlContratante.getCellAt(posicaoEdicao, i).setEditable(editar);
        }
    }

    /**
     * Only records the new mode. The switch has just a default branch, so no widget changes with
     * the mode.
     */
    private void alterarStatusGrid(StatusGrid status) {
        this.statusGrid = status;
        switch (statusGrid) {
            default:
                return;
        }
    }

    /**
     * Cancel link. In ALTERACAO it restores the row from linhaAntiga. In any other mode it removes
     * the row at posicaoEdicao from the grid only, which during an insert is the unsaved new row.
     * Nothing is sent to the database.
     */
    private void cancelarItem() {
        tblItem.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {//remover
            mdlContratante.removeRow(posicaoEdicao);
        } else {//cancelar alteracao
            EddyTableModel.Row row = mdlContratante.getRow(posicaoEdicao); //pega a linha data
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) { //seta os valores dela com os valores antigos
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            // Refreshes the whole table after the old values are copied back; the row refresh
            // below repaints the cleared colours.
            mdlContratante.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            mdlContratante.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        habilitarBotoes(false);
    }

    /**
     * F6/Ok save. The parameter UPDATE runs first, and Global is updated only when it succeeds.
     * The signature, parecer, file, path and DIRF writes follow regardless, each with its own
     * statement and commit, so one failure leaves the others saved. The DRATETOR tab and the
     * contractor grid are not written here.
     */
    private void salvar() {
        String sql = cadastro.getSqlAlteracao();
        if (acesso.executarSQL(sql)) {
            atualizarGlobal();
        } else {
            Util.erro("Falha ao salvar configurações!", acesso.getUltimaMensagem());
        }

        // All three signature columns are written on every save, whether or not their images
        // changed.
        salvarAssinaturaSecretario();
        salvarAssinaturaContador();
        salvarAssinaturaTesoureiro();

        salvarParecerAdiantamento();

        salvarArquivo();
        salvarCaminhoBd();

        // An empty DIRF field is not written, so clearing it leaves the stored code unchanged.
        if (!txtDirf.getText().equals("")) {
            salvarDirf();
        }


    }

    /**
     * Grid action links. Unlike the other widgets they are public; habilitarBotoes switches them
     * between browse and edit modes.
     */
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    /**
     * Scroll pane that iniciarTabelaContratante fills with a new JTable.
     */
    private JScrollPane scrlItem;
    /**
     * Runs gerarAcertoAnlLiquidacao. habilitarAcerto shows it only for the SUPORTE login.
     */
    private JButton btnAcertoAnlLiq;
    /**
     * DIRF code field. preencherDirf fills it, and salvar writes it only when it is not empty.
     */
    private JTextField txtDirf;

  /**
   * Bytes of the file picked with trocarArquivo. It stays null until a file is loaded, and while
   * it is null salvarArquivo writes nothing, so the stored ARQUIVO_TRANSFERENCIA is kept.
   */
  private byte[] arquivoTransf     = null;
  
  /**
   * Copies the saved settings into Global, so the running program uses them at once without
   * reading the table again. It runs only after the parameter UPDATE succeeds. Most lines pair one
   * checkbox with one flag, sometimes under another name: chkLiquidar to telaLiquidar,
   * chkUsarFonteOrigem to usarOrigem, chkGuia to somarBAR, chkMenu to menuSetor.
   */
  private void atualizarGlobal() {
    Global.imprimirOf =chkImprimirOf.isSelected();
    Global.liquidarPagto=chkLiquidarPagto.isSelected();
    Global.telaLiquidar =chkLiquidar.isSelected();
    Global.pagarSemSaldo =chkPagarSemSaldo.isSelected();
    Global.menuEmpenho=  chkMenuEmpenho.isSelected();
    Global.usarLimiteSuplementacao =chkUsarLimiteSuplementacao.isSelected();
    Global.repetirDadosUltimoEmpenho =chkDadosUltimoEmpenho.isSelected();
    Global.validarLicitacao =chkValidarLicitacao.isSelected();
    Global.lancto_reo =chkREO.isSelected();
    Global.usarOrigem =chkUsarFonteOrigem.isSelected();
    Global.usarMeta =chkUsarMeta.isSelected();
    Global.imprimirRetencao =chkImprimirRetencao.isSelected();
    Global.parcelarPagto =chkParcelaPagto.isSelected();
    Global.somarBAR =chkGuia.isSelected();
    Global.imprimirEmpenhoAoSalvar =chkImprimirEmpenhoSalvar.isSelected();
    Global.camposComplementaresFornecedor =chkCamposComplementaresFornecedor.isSelected();
    // The percentage becomes a fraction: 18 in the field gives Global.vl_aliquota_icms = 0.18. The
    // field's display format is "0", so it shows no decimals.
    Global.vl_aliquota_icms= Util.parseBrStrToDouble(txtHabitante.getText() )/100.0;
    Global.preempenho =chkPreempenho.isSelected();
    Global.adiantamento =  chkAdiantamento.isSelected();
    Global.lancto_receita =chkCodReceita.isSelected();
    Global.emp_extra =  chkEmpenhoExtra.isSelected();
    Global.impedirAnularFichaSemSaldoCompras =  chkImpedirAnularFichaSemSaldoCompra.isSelected();    
    Global.cotaMensal=chkCotaMensal.isSelected();
    Global.menuSetor=chkMenu.isSelected();
    Global.licitacao=chkLicitacao.isSelected();
    Global.recursoEmpenho=chkRecurso_Empenho.isSelected();
    Global.alterarEmpenho=chkAlterar_Empenho.isSelected();
    Global.prazoPgto=chkPrazoPgto.isSelected();
    Global.fornecedorC=chkFornecedorC.isSelected();
    Global.numSubResto =chkNumSub.isSelected();
    Global.anularOF =chkAnularOF.isSelected();
    Global.alertarRestoPagar =chkAlertaResto.isSelected();
    Global.emissaoNota=chkEmissaoNota.isSelected();
    Global.checarEstoque=chkChecarEstoque.isSelected();
    Global.novoMenu=chkNovoMenu.isSelected();
    Global.aberturaResto=chkRestos.isSelected();
    Global.validarDtHomologa=chkDtHomologa.isSelected();
    Global.modeloSiops=chkSiops.isSelected();
    Global.validarFornecedorDoc=chkValidaFornecedorDoc.isSelected();
    Global.naoMostraDataEmpenho=chkMostraDataEmpenho.isSelected();
    Global.alterarDtAdiantamento =chkDtAdiantamento.isSelected();
    Global.imprimirSubEmpenho =chkImprimirSubEmpenho.isSelected();
    Global.assRspProcessNtEmpenho=chkAssRspProcessNtEmpenho.isSelected();
    Global.imprimirEmpenhoSubempenho=chkImprimirEmpenhoSubempenho.isSelected();
    Global.assinaturaSetorizada = chkAssinaturaSetorizada.isSelected();
    Global.permitirSubempenho = chkPermitirSubempenho.isSelected();
    Global.imprimirLiquidacaoSalvar = chkImprimirLiquidacaoSalvar.isSelected();
    Global.detalhesExcesso = chkDetalhesExcesso.isSelected();
    Global.usuarioNotaEmpenho = chkUsuarioNotaEmpenho.isSelected();
    Global.imprimirAssinaturasAdiantamentos = chkImprimirAssinaturasAdianta.isSelected();
    Global.desvincularContratoFornecedor = chkDesvincularContratoFornecedor.isSelected();
    Global.vincularAtaRegistro = chkVincularAtaRegistroContrato.isSelected();
    Global.imprimirEmpenhoExtraSalvarLiquidacao = chkImprimirEmpenhoExtraSalvarLiquidacao.isSelected();
    Global.permitirCadastroAtaRegistro = chkPermitirCadastroAta.isSelected();
    Global.contratanteFixo = chkUtilizarContratanteFixo.isSelected();
    Global.utilizarRCMSFicha = chkRCMSFicha.isSelected();
    Global.utilizarSemAssinatura = chkAssinaAdiantamento.isSelected();
    Global.numeroCheque = chkNumeroCheque.isSelected();
    Global.subelementoFicha = chkSubelementoFichaFolha.isSelected();
    // The attachment database path is copied along with the flags; salvarCaminhoBd writes the same
    // text to CAMINHO_BD_ANEXO.
    Global.caminhoBdAnexo = txtCaminhoBanco.getText();
    Global.notaEmpenhoSemData = chkEmpenhoSemData.isSelected();
    Global.alertaOfImportacao = chkAlertaOfImportacao.isSelected();
    Global.gerarMSCAplicacao = chkGerarMSCAplicacao.isSelected();
    Global.permitirCadastroModalidade = chkPermitirCadastroModalidade.isSelected();
    Global.naoArredondaCodAplicacao = chkNaoArredondarCodAplicacao.isSelected();
    Global.desdobramentoEstoque = chkDesdobramentoEstoque.isSelected();
    Global.verificarContratoEmpenho = chkVerificarContratoEmpenho.isSelected();
    Global.verificarDataContratoEmpenho = chkVerificarDataContratoEmpenho.isSelected();
    Global.validarTipoContratacao = chkTipoContratacao.isSelected();
    Global.bloquearFornDoc = chkBloqFornDoc.isSelected();
    Global.bloqMovimentoAntesForn = chkNaoMovimentarAntesFornecedor.isSelected();
    Global.alterarFichaVar = chkAlterarFichaVar.isSelected();
    Global.anularItemOfVar= chkAnlItemOFVAR.isSelected();
    Global.exibirUsuarioDataRelatorio = chkUsuarioDataRelatorio.isSelected();
    Global.exibirFraseMinuta = chkExibirFraseMinuta.isSelected();
    Global.bloqAnulacaoRetencao = chkAnulacaoRetencao.isSelected();
    Global.omitirCodAplicacao   = chkOmitirCodAplicacao.isSelected();
    Global.obrigatoriedadeSiope = chkObrigatoriedadeSiope.isSelected();
    Global.assinaturaPorFuncao = chkAssinaturaPorFuncao.isSelected();
    Global.regraEstoqueLiq = chkRegraEstoqueLiq.isSelected();
    Global.assinaturaApenasDoContador = chkAssinaturaApenasDoContador.isSelected();
    Global.validarCodAplicacao = chkValidarCodAplicacao.isSelected();
    // Last flag; it comes from the same box as slot 81 of camposExtrasSalvar.
    Global.consideraFaseIV = chkConsideraFaseIV.isSelected();

  }
  /**
   * Evento F6: salva os parametros e fecha o dialogo.
   */
  protected void eventoF6 () {
    // Runs the full save and then closes, even if some writes failed. Their errors are shown in
    // dialogs before the window goes away.
    salvar(); dispose();
  }
  /**
   * Runs salvarDratetor, which saves the DRATETOR tab independently of F6/Ok.
   */
  private javax.swing.JButton btnSalvarDratetor;
    /**
     * chkAcordoIsen and chkDesoneracao start hidden and are shown only for the tax classifications
     * listed in txtClassTributariaActionPerformed.
     */
    private javax.swing.JCheckBox chkAcordoIsen;
  private javax.swing.JCheckBox chkDesoneracao;
    /**
     * Link labels. Numbers 1 and 2 change and clear the Secretario signature, 3 and 4 the Contador
     * signature, 5 and 6 the Tesoureiro signature, and 7 picks the transfer file.
     */
    private componente.EddyLinkLabel eddyLinkLabel1;
  private componente.EddyLinkLabel eddyLinkLabel2;
  private componente.EddyLinkLabel eddyLinkLabel3;
  private componente.EddyLinkLabel eddyLinkLabel4;
  private componente.EddyLinkLabel eddyLinkLabel5;
  private componente.EddyLinkLabel eddyLinkLabel6;
  private componente.EddyLinkLabel eddyLinkLabel7;
  private javax.swing.ButtonGroup groupCriptorgrafia;
    /**
     * jButton2 is 'F6 - Ok' and jButton3 is 'F5 - Cancelar' in the bottom bar.
     */
    private javax.swing.JButton jButton2;
  private javax.swing.JButton jButton3;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel16;
  private javax.swing.JLabel jLabel17;
  private javax.swing.JLabel jLabel18;
  private javax.swing.JLabel jLabel19;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel20;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel30;
  private javax.swing.JLabel jLabel31;
  private javax.swing.JLabel jLabel32;
  private javax.swing.JLabel jLabel33;
  private javax.swing.JLabel jLabel34;
  private javax.swing.JLabel jLabel37;
  private javax.swing.JLabel jLabel38;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel10;
  private javax.swing.JPanel jPanel11;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JPanel jPanel7;
  private javax.swing.JPanel jPanel8;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JScrollPane jScrollPane3;
  private javax.swing.JScrollPane jScrollPane5;
  private javax.swing.JScrollPane jScrollPane6;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator2;
  private javax.swing.JSeparator jSeparator3;
  /**
   * The four parecer texts on tab 1. The constructor loads them from Global, and
   * salvarParecerAdiantamento writes them as four parameters.
   */
  private javax.swing.JTextArea jTextAreaConcluDesfavoravel;
  private javax.swing.JTextArea jTextAreaConcluFavoravel;
  private javax.swing.JTextArea jTextAreaRelatDesfavoravel;
  private javax.swing.JTextArea jTextAreaRelatFavoravel;
  /**
   * lblCnpjEFR is shown and hidden together with txtCnpjEfr: hidden at load, shown when the EFR
   * combo is set to N.
   */
  private javax.swing.JLabel lblCnpjEFR;
  private javax.swing.JLabel lblEFR;
  private javax.swing.JLabel lblEmailResp;
  private javax.swing.JLabel lblNomeResp;
  private javax.swing.JLabel lblCpfResp;
  /**
   * Holds placeholder text from initComponents until a DRATETOR row is found.
   */
  private javax.swing.JLabel lbliniValid;
  private javax.swing.JPanel panelVeiculo2;
    /**
     * Image panels for the three signatures. exibirAssinatura loads their bytes, and each
     * salvarAssinatura method stores the panel's getImageBytes in the matching ASSINATURA_*
     * column.
     */
    private componente.EddyImagem pnlAssinaturaContador;
  private componente.EddyImagem pnlAssinaturaSecretario;
  private componente.EddyImagem pnlAssinaturaTesoureiro;
  /**
   * Content of the Parâmetros tab and the root given to the cadastro. It holds the limit and INSS
   * fields, which are named after their columns.
   */
  private javax.swing.JPanel pnlCorpo;
  private javax.swing.JPanel pnlLimiteSuplementacao2;
  /**
   * DRATETOR tab, index 5.
   */
  private javax.swing.JPanel pnlDratetor;
  private javax.swing.JPanel setContatos;
  /**
   * Bound to NUM_HABITANTE and laid out beside the inhabitant label. The ICMS rate is read from
   * txtHabitante, which is bound to VL_ALIQUOTA_ICMS.
   */
  private componente.EddyNumericField txtAliquotaIcms;
  /**
   * Named CAMINHO_BD_ANEXO. The constructor fills it from Global.caminhoBdAnexo, and
   * salvarCaminhoBd writes it with its own statement.
   */
  private javax.swing.JTextField txtCaminhoBanco;
  private componente.EddyFormattedTextField txtCellResp;
  /**
   * Tax classification combo: a null placeholder first, then CampoValor items whose id is the
   * numeric code. carregarDratetor selects an item by id, and salvarDratetor parses the id with
   * Integer.valueOf.
   */
  private javax.swing.JComboBox txtClassTributaria;
  private componente.EddyFormattedTextField txtCnpjEfr;
  private componente.EddyFormattedTextField txtCpfResp;
  /**
   * EFR combo: a null placeholder, then the S and N answers.
   */
  private javax.swing.JComboBox txtEFR;
  private javax.swing.JTextField txtEmailResp;
  private componente.EddyFormattedTextField txtFixoResp;
  /**
   * Percentage field; atualizarGlobal divides its value by 100 into Global.vl_aliquota_icms.
   */
  private componente.EddyNumericField txtHabitante;
  /**
   * Supplementation limit percentage, named LIMITE_SUPLEMENTACAO. calcularLimiteSuplementacao
   * multiplies the PIR revenue forecast by it.
   */
  private componente.EddyNumericField txtLimite;
  /**
   * INSS ceilings: txtLimite1 is named TETO_INSS and txtLimite2 TETO_MAXIMO_INSS.
   */
  private componente.EddyNumericField txtLimite1;
  private componente.EddyNumericField txtLimite2;
  /**
   * Authorised supplementation amount, named LIMITE_SUPLEMENTACAO_VALOR;
   * calcularLimiteSuplementacao writes it.
   */
  private componente.EddyNumericField txtLimiteValor;
  /**
   * DRATETOR contact name; salvarDratetor rejects it when empty or longer than 60 characters.
   */
  private javax.swing.JTextField txtNomeResp;

    /**
     * Creates new form DlgParametro
     */
    @SuppressWarnings({"OverridableMethodCalledInConstructor", "NestedAssignment"})
    public DlgParametro(Acesso acesso) {
        super(null, true);
        // Must run first, because every widget used below, and by the Cadastro constructor, is
        // created here.
        initComponents();

        // Only administrators can change the Ata de Registro permission. For everyone else the box
        // is disabled, but its loaded value is still written back through camposExtrasSalvar.
        if (Global.administrador == true) {
            chkPermitirCadastroAta.setEnabled(true);
        } else {
            chkPermitirCadastroAta.setEnabled(false);
        }
        // The Secretario signature is centred and not stretched inside its panel; the other two
        // panels keep their defaults.
        pnlAssinaturaSecretario.setCentralizar(true);
        pnlAssinaturaSecretario.setEsticar(false);
        // Assigned before the Cadastro below, because that constructor reaches
        // preencherTabelaContratante, which queries through this field.
        this.acesso = acesso;
        // Key values are passed SQL-ready, the exercise bare and the organ quoted. Constructing
        // the Cadastro also builds the e-mail tab and the contractor grid.
        cadastro = new Cadastro(acesso, "CONTABIL_PARAMETRO", new String[]{"ID_EXERCICIO", "ID_ORGAO"}, new String[]{Global.exercicio + "", Util.quotarStr(Global.Orgao.id)});
        // When no parameter row exists, creates one holding only its key columns, so the UPDATE
        // built by the cadastro has a row to change. The result of the INSERT is not checked.
        if (acesso.nItens("CONTABIL_PARAMETRO", "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) == 0) {
            String sql = "INSERT INTO CONTABIL_PARAMETRO (ID_EXERCICIO, ID_ORGAO) VALUES ("
                    + Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ")";
            acesso.executarSQL(sql);
        }
        // Gives the cadastro pnlCorpo as its root before inserirValoresCampos runs.
        cadastro.setRoot(pnlCorpo);
        // The checkboxes are set from the Global flags, not from the row just ensured.
        selecionarChecks();
        cadastro.inserirValoresCampos();
        // The four parecer texts also come from Global rather than from the table.
        jTextAreaRelatFavoravel.setText(Global.parecerAdiantRelatFavoravel);
        jTextAreaConcluFavoravel.setText(Global.parecerAdiantConcluFavoravel);
        jTextAreaRelatDesfavoravel.setText(Global.parecerAdiantRelatDesfavoravel);
        jTextAreaConcluDesfavoravel.setText(Global.parecerAdiantConcluDesfavoravel);
        // The attachment path is filled from Global as well.
        txtCaminhoBanco.setText(Global.caminhoBdAnexo);
        // Centres the dialog again, after the data has been loaded.
        setLocationRelativeTo(null);

        // Fills the three signature panels from the current parameter row.
        exibirAssinatura();
        // Both branches build the contractor table and the yes/no options. The only difference is
        // whether tab index 2 is enabled, which follows chkUtilizarContratanteFixo.
        if (chkUtilizarContratanteFixo.isSelected() == false) {
            jTabbedPane1.setEnabledAt(2, false);
            iniciarTabelaContratante();
            preencherSimNao();
        }
        if (chkUtilizarContratanteFixo.isSelected()) {
            jTabbedPane1.setEnabledAt(2, true);
            iniciarTabelaContratante();
            preencherSimNao();
        }

        // The DIRF code and the DRATETOR data load last, and each reports its own errors.
        preencherDirf();
        carregarDratetor();
    }
    
    
      /**
       * Fills the DRATETOR combos, hides the fields that are not used here, and loads the organ's
       * single CONTABIL_DRATETOR row. That row is keyed by organ only, so it is the same for every
       * exercise.
       */
      private void carregarDratetor() {
          
        // The first entry is null, so after filling nothing is selected and getSelectedIndex
        // returns -1; salvarDratetor treats -1 as 'not informed'.
        txtClassTributaria.addItem(null);
        // Codes are not contiguous (there is no 5 or 12, for example), so the code always matches
        // by id, never by position.
        txtClassTributaria.addItem(new CampoValor("Empresa enquadrada no regime de tributação Simples Nacional com tributação previdenciária substituída", "1"));
        txtClassTributaria.addItem(new CampoValor("Empresa enquadrada no regime de tributação Simples Nacional com tributação previdenciária não substituída", "2"));
        txtClassTributaria.addItem(new CampoValor("Empresa enquadrada no regime de tributação Simples Nacional com tributação previdenciária substituída e não substituída", "3"));
        txtClassTributaria.addItem(new CampoValor("MEI - Micro Empreendedor Individual", "4"));
        txtClassTributaria.addItem(new CampoValor("Agroindústria", "6"));
        txtClassTributaria.addItem(new CampoValor("Produtor rural pessoa jurídica", "7"));
        txtClassTributaria.addItem(new CampoValor("Consórcio simplificado de produtores rurais", "8"));
        txtClassTributaria.addItem(new CampoValor("Órgão gestor de mão de obra ? OGMO", "9"));
        txtClassTributaria.addItem(new CampoValor("Entidade sindical a que se refere a Lei 12.023/2009", "10"));
        txtClassTributaria.addItem(new CampoValor("Associação desportiva que mantém clube de futebol profissional", "11"));
        txtClassTributaria.addItem(new CampoValor("Banco, caixa econômica, sociedade de crédito, financiamento e investimento e demais empresas relacionadas no parágrafo 1º do art. 22 da Lei 8.212./91", "13"));
        txtClassTributaria.addItem(new CampoValor("Sindicatos em geral, exceto aquele classificado no código [10]", "14"));
        txtClassTributaria.addItem(new CampoValor("Pessoa física, exceto segurado especial", "21"));
        txtClassTributaria.addItem(new CampoValor("Segurado especial", "22"));
        txtClassTributaria.addItem(new CampoValor("Missão diplomática ou repartição consular de carreira estrangeira", "60"));
        txtClassTributaria.addItem(new CampoValor("Empresa de que trata o Decreto 5.436/2005", "70"));
        txtClassTributaria.addItem(new CampoValor("Entidade beneficente de assistência social isenta de contribuições sociais", "80"));
        txtClassTributaria.addItem(new CampoValor("Administração direta da União, Estados, Distrito Federal e Municípios; Autarquias e fundações públicas", "85"));
        txtClassTributaria.addItem(new CampoValor("Pessoas jurídicas em geral", "99"));
 

        // Same null-first pattern: no EFR answer is selected until the stored row or the user
        // picks one.
        txtEFR.addItem(null);
        txtEFR.addItem(new CampoValor("Sim, sou Ente Federativo Responsável", "S"));
        txtEFR.addItem(new CampoValor("Não sou Ente Federativo Responsável", "N"));
        
        // Hidden until the combos call for them. The selections made below fire the combos' action
        // listeners, so a stored N answer, or classification 2, 3, 60 or 99, makes the matching
        // fields visible again during loading.
        lblCnpjEFR.setVisible(false);
        txtCnpjEfr.setVisible(false);
        chkDesoneracao.setVisible(false);
        chkAcordoIsen.setVisible(false);
        

        // The query is keyed by organ only, with the quoted organ id concatenated into the text.
        ResultSet qry = acesso.getQuery("SELECT * FROM CONTABIL_DRATETOR WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));

        try {
            if (qry.next()) {   
              
                // Clears the 'textoValidadeR1000' placeholder; when no row exists the placeholder
                // stays on screen.
                lbliniValid.setText("");

                if (qry.getString("CLASSIFICACAO_TRIBUTARIA") != null) {
                    // Starts at 1 to skip the null placeholder at index 0. Example: a stored '85'
                    // matches the 'Administração direta...' entry and selects it, while a code not
                    // in the list leaves the combo empty.
                    for (int i = 1; i < txtClassTributaria.getItemCount(); i++) {
                        if (((CampoValor) txtClassTributaria.getItemAt(i)).getId().equals(qry.getString("CLASSIFICACAO_TRIBUTARIA"))) {
                            txtClassTributaria.setSelectedIndex(i);
                            break;
                        }
                    }
                }
                
                // Only 'S' selects the yes entry; any other non-null value selects N.
                if (qry.getString("EFR") != null) {

                    String efr = qry.getString("EFR");

                    if (efr.equals("S")) {
                        // A new CampoValor is passed. A non-editable JComboBox selects it only if
                        // it equals one of the listed items, and otherwise changes nothing, so
                        // this depends on CampoValor.equals matching the entry added above.
                        txtEFR.setSelectedItem(new CampoValor("Sim, sou Ente Federativo Responsável", "S"));
                    } else {
                        txtEFR.setSelectedItem(new CampoValor("Não sou Ente Federativo Responsável", "N"));
                    }
                    
                    // The CNPJ is loaded whenever EFR is set, including S, although salvarDratetor
                    // writes an empty CNPJ for S.
                    txtCnpjEfr.setText(qry.getString("CNPJ_EFR"));
                }
               

                txtNomeResp.setText(qry.getString("NOME_CONTATO"));
                txtCpfResp.setText(qry.getString("CPF_CONTATO"));
                txtFixoResp.setText(qry.getString("FONE_CONTATO"));
                txtCellResp.setText(qry.getString("CELL_CONTATO"));
                txtEmailResp.setText(qry.getString("EMAIL_CONTATO"));
                // salvarDratetor writes these two columns as 1 or 0; only '1' ticks the box.
                chkDesoneracao.setSelected((qry.getString("DESONERACAO_FOLHA").equals("1") ? true : false));
                chkAcordoIsen.setSelected((qry.getString("ACORDO_INSENCAO_MULTA").equals("1") ? true : false));
                
            } else {
               // If no DRATETOR row exists for the organ, the fields stay at their defaults and an
               // error is shown. Nothing is inserted here.
               Util.erro("Tabela DRATETOR não encontrada no sistema.", new Exception("Falha ao encontrar cadastro inicial da Dratetor"));
            }
        } catch (SQLException ex) {
             Util.erro("Falha ao carregar informações da DRATETOR, não faça alterações nos campos da DRATETOR e entre em contato com um administrador.", ex);
            
        }

    }

    
    /**
     * Checks the DRATETOR fields, writes them to the organ's CONTABIL_DRATETOR row, then refreshes
     * Global.Dratetor. Each failed check ends the else-if chain, so the UPDATE only runs inside the
     * e-mail branch.
     */
    private void salvarDratetor() {

        // -1 means the null placeholder or nothing at all is selected.
        if (txtClassTributaria.getSelectedIndex() < 0) {
            Util.mensagemAlerta("Classificação tributaria não informada, operação cancelada.");
            return;
        } else if (txtEFR.getSelectedIndex() < 0) {
            Util.mensagemAlerta("Ente federativo responsável não selecionado, operação cancelada.");
            return;
        } else if ((txtEFR.getSelectedItem() == null || ((CampoValor) txtEFR.getSelectedItem()).getId().equals("N")) && Util.desmascarar("##.###.###/####-##", txtCnpjEfr.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("CNPJ do Ente Federativo Responsável não informado, operação cancelada.");
            return;
        } else if (txtNomeResp.getText().isEmpty()) {
            Util.mensagemAlerta("Nome do responsável pela DRATETOR não informado, operação cancelada.");
            return;
        } else if (txtCpfResp.getText().isEmpty()) {
            Util.mensagemAlerta("CPF do responsável não informado, operação cancelada.");
            return;
        } else if (txtNomeResp.getText().length() > 60) {
            Util.mensagemAlerta("Nome do responsável pela Dratetor deve conter no máximo 60 caracteres, operação cancelada");
        } else if (Util.cpfValido(txtCpfResp.getText()) == false) {
            Util.mensagemAlerta("CPF do responsável invalido");
        } else if (Util.desmascarar("(##)####-####", txtFixoResp.getText()).trim().isEmpty() && Util.desmascarar("(##)#####-####", txtCellResp.getText()).trim().isEmpty()) {
            Util.mensagemAlerta("Um contato de telefone para o responsável é obrigatório, operação cancelada.");
            return;
        } else if (txtEmailResp.getText().indexOf("@") >= 2 && txtEmailResp.getText().substring(txtEmailResp.getText().indexOf("@")).indexOf(".") >= 0) {
             /* Validação dos campos de EFR e seu CNPJ */

            if (((CampoValor) txtEFR.getSelectedItem()).getId().equals("N") && txtCnpjEfr.getText().isEmpty()) { /* Caso não seja Ente Federativo Responsavel o preenchimento do cnpj se torna obrigatório */

                Util.mensagemAlerta("CNPJ do Ente Federativo Responsável não informado, operação cancelada.");
                return;
            } else if (((CampoValor) txtEFR.getSelectedItem()).getId().equals("N") && Util.cnpjValido(txtCnpjEfr.getText()) == false) {
                Util.mensagemAlerta("CNPJ do Ente Federativo Responsável inválido, operação cancelada.");
                return;

            } else if (((CampoValor) txtEFR.getSelectedItem()).getId().equals("S")) {
                // For S the CNPJ is cleared, so CNPJ_EFR is written as an empty quoted string.
                txtCnpjEfr.setText(""); //se for ente federativo o CNPJ é limpo
            }

            // Ids are numeric strings, for example '99' becomes 99.
            int classTributaria = Integer.valueOf(((CampoValor) txtClassTributaria.getSelectedItem()).getId());

            // The payroll box is kept only for codes 2, 3 and 99: the two Simples Nacional entries
            // ending 'não substituída' and 'substituída e não substituída', and 'Pessoas jurídicas
            // em geral'. For code 4 a ticked box is cleared and 0 is written, so the widget
            // matches what is stored.
            if (classTributaria != 2 && classTributaria != 3 && classTributaria != 99) {
                chkDesoneracao.setSelected(false);
            }

            // The fine-exemption box is kept only for code 60, the 'Missão diplomática...' entry.
            if (classTributaria != 60) {
                chkAcordoIsen.setSelected(false);
            }

            /* Fim da validação -------------------------------------------------------------------------------------------------------- */
            String update = "UPDATE CONTABIL_DRATETOR SET ";

            // The classification is written as a bare integer; the other values are quoted by
            // Util.quotarStr.
            update += "\nCLASSIFICACAO_TRIBUTARIA = " + classTributaria;
            update += ",\nNOME_CONTATO = " + Util.quotarStr(txtNomeResp.getText());
            // CPF and phone numbers are stored without their masks, using the same mask strings
            // the fields were given.
            update += ",\nCPF_CONTATO = " + Util.quotarStr(Util.desmascarar("###.###.###-##", txtCpfResp.getText()));
            // The method call binds tighter than +, so trim() acts on the quoted value and removes
            // only whitespace outside the quotes.
            update += ",\nFONE_CONTATO = " + Util.quotarStr(Util.desmascarar("(##)####-####", txtFixoResp.getText())).trim();
            update += ",\nCELL_CONTATO = " + Util.quotarStr(Util.desmascarar("(##)#####-####", txtCellResp.getText())).trim();
            update += ",\nEMAIL_CONTATO = " + Util.quotarStr(txtEmailResp.getText());
            update += ",\nEFR = " + Util.quotarStr(((CampoValor) txtEFR.getSelectedItem()).getId());
            update += ",\nCNPJ_EFR = " + Util.quotarStr(Util.desmascarar("##.###.###/####-##", txtCnpjEfr.getText())).trim();
            // A char is appended, so the SQL gets a bare 1 or 0.
            update += ",\nDESONERACAO_FOLHA = " + (chkDesoneracao.isSelected() ? '1' : '0');
            update += ",\nACORDO_INSENCAO_MULTA = " + (chkAcordoIsen.isSelected() ? '1' : '0');
            // No exercise in the WHERE clause, the same as in the load query.
            update += "\nWHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

            // The statement has no placeholders, so prepareStatement simply runs the assembled
            // text. The commit is immediate, before Global is refreshed.
            PreparedStatement pstm = acesso.prepareStatement(update);

            try {
                pstm.execute();
                pstm.close();
                acesso.getConexao().commit();

            } catch (SQLException ex) {
                Util.erro("Falha ao salvar Assinatura Secretario", ex);
                return;
            }

            String sql = "SELECT * FROM CONTABIL_DRATETOR WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            // The row is read again so that Global.Dratetor holds the stored, unmasked values and the
            // rest of the program uses them without a new login. If this read fails, the data is
            // already committed, as the error message says.
            ResultSet rs = acesso.getQuery("SELECT * FROM CONTABIL_DRATETOR WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));

            try {
                // The result of next() is not checked; with no row the getString calls throw
                // SQLException, and the handler below reports it.
                rs.next();
                Global.Dratetor.classificacaoTributaria = rs.getString("CLASSIFICACAO_TRIBUTARIA");
                Global.Dratetor.nomeCttContrib = rs.getString("NOME_CONTATO");
                Global.Dratetor.cpfCttContrib = rs.getString("CPF_CONTATO");
                Global.Dratetor.cellCttContrib = rs.getString("CELL_CONTATO");
                Global.Dratetor.foneCttContrib = rs.getString("FONE_CONTATO");
                Global.Dratetor.emailCttContrib = rs.getString("EMAIL_CONTATO");
                Global.Dratetor.EFR = rs.getString("EFR");
                Global.Dratetor.EFRCnpj = rs.getString("CNPJ_EFR");
                Global.Dratetor.desoneracaoFolha = rs.getString("DESONERACAO_FOLHA");
                Global.Dratetor.acordoIsencaoMulta = rs.getString("ACORDO_INSENCAO_MULTA");

            } catch (SQLException ex) {
                Util.erro("Falha ao carregar parametros para variavel global, dados salvos com sucesso porém necessário relogar no sistema para efetivar.", ex);
                return;
            }

            // Shown only when both the UPDATE and the reload succeed.
            Util.mensagemInformacao("Dados para EFD-Dratetor salvos com sucesso!");
        } else {
            // Reached only when the e-mail rule fails; every earlier check has its own branch.
            Util.mensagemAlerta("E-mail do responsável pela Dratetor invalido, operação cancelada.");

        }

    }

    /**
     * Lets the user pick the Secretario signature image. The whole file is read into memory, shown
     * in the panel and then checked: it must be exactly 164 pixels wide and 36 high, or the panel
     * is cleared again. Nothing reaches the database until salvar.
     */
    private void trocarAssinatura() {
        JFileChooser arquivo = new JFileChooser();
        // Nothing happens when the chooser is cancelled.
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            try {
                File f = new File(cam);
                // A missing path ends in the FileNotFoundException handler below, and the panel
                // keeps its current image.
                FileInputStream arq = new FileInputStream(f);
                byte[] buffer = new byte[4096];
                // The array is sized from the file length, and the loop copies each chunk of up to
                // 4096 bytes to lastindex. A 10000-byte file is read as 4096 + 4096 + 1808,
                // leaving lastindex at 10000.
                byte[] bs = new byte[(int) f.length()];
                try {
                    int bread, lastindex = 0;
                    while ((bread = arq.read(buffer)) != -1) {
                        {
                    System.arraycopy(buffer, 0, bs, lastindex, bread);
                    lastindex += bread;
                }}
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, "Falha ao ler arquivo.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                if (bs != null) {
                    // The image is shown before its size is known, because the dimensions come
                    // from the icon the panel builds from these bytes.
                    pnlAssinaturaSecretario.setImageBytes(bs);
                    pnlAssinaturaSecretario.repaint();
                    ImageIcon i = pnlAssinaturaSecretario.getImageIcon();
                    // Example: a 164x36 image passes; 165x36 or 164x40 is rejected and cleared.
                    if (i.getIconHeight() != 36 || i.getIconWidth() != 164) {
                        Util.mensagemAlerta("A dimensão da imagem da assinatura deve ser 36x164!");
                        limparAssinatura();
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Falha ao carregar imagem.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                try {
                    // The stream is closed in its own try after the image is handled; a close
                    // failure is only printed.
                    arq.close();
                } catch (IOException ex) {
                    System.out.println("Falha ao fechar arquivo. " + ex);
                }
            } catch (FileNotFoundException ex) {
                JOptionPane.showMessageDialog(this, "Arquivo não encontrado!", "Erro",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Empties the panel; the next salvar writes whatever getImageBytes then returns to
     * ASSINATURA_SECRETARIO.
     */
    private void limparAssinatura() {
        pnlAssinaturaSecretario.setImageBytes(null);
        pnlAssinaturaSecretario.repaint();
    }

    /**
     * Same read, display and 164x36 check as trocarAssinatura, for the Contador panel; a wrong
     * size clears it through limparAssinaturaContador.
     */
    private void trocarAssinaturaContador() {
        JFileChooser arquivo = new JFileChooser();
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            try {
                File f = new File(cam);
                FileInputStream arq = new FileInputStream(f);
                byte[] buffer = new byte[4096];
                byte[] bs = new byte[(int) f.length()];
                try {
                    int bread, lastindex = 0;
                    while ((bread = arq.read(buffer)) != -1) {
                        {
                    System.arraycopy(buffer, 0, bs, lastindex, bread);
                    lastindex += bread;
                }}
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, "Falha ao ler arquivo.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                if (bs != null) {
                    pnlAssinaturaContador.setImageBytes(bs);
                    pnlAssinaturaContador.repaint();
                    ImageIcon i = pnlAssinaturaContador.getImageIcon();
                    if (i.getIconHeight() != 36 || i.getIconWidth() != 164) {
                        Util.mensagemAlerta("A dimensão da imagem da assinatura deve ser 36x164!");
                        limparAssinaturaContador();
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Falha ao carregar imagem.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                try {
                    arq.close();
                } catch (IOException ex) {
                    System.out.println("Falha ao fechar arquivo. " + ex);
                }
            } catch (FileNotFoundException ex) {
                JOptionPane.showMessageDialog(this, "Arquivo não encontrado!", "Erro",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Clears the Contador image; the change is stored on the next salvar.
     */
    private void limparAssinaturaContador() {
        pnlAssinaturaContador.setImageBytes(null);
        pnlAssinaturaContador.repaint();
    }

    /**
     * Same as trocarAssinatura, for the Tesoureiro panel.
     */
    private void trocarAssinaturaTesoureiro() {
        JFileChooser arquivo = new JFileChooser();
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            try {
                File f = new File(cam);
                FileInputStream arq = new FileInputStream(f);
                byte[] buffer = new byte[4096];
                byte[] bs = new byte[(int) f.length()];
                try {
                    int bread, lastindex = 0;
                    while ((bread = arq.read(buffer)) != -1) {
                        {
                    System.arraycopy(buffer, 0, bs, lastindex, bread);
                    lastindex += bread;
                }}
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, "Falha ao ler arquivo.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                if (bs != null) {
                    pnlAssinaturaTesoureiro.setImageBytes(bs);
                    pnlAssinaturaTesoureiro.repaint();
                    ImageIcon i = pnlAssinaturaTesoureiro.getImageIcon();
                    if (i.getIconHeight() != 36 || i.getIconWidth() != 164) {
                        Util.mensagemAlerta("A dimensão da imagem da assinatura deve ser 36x164!");
                        limparAssinaturaTesoureiro();
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Falha ao carregar imagem.", "Erro",
                            JOptionPane.ERROR_MESSAGE);
                }
                try {
                    arq.close();
                } catch (IOException ex) {
                    System.out.println("Falha ao fechar arquivo. " + ex);
                }
            } catch (FileNotFoundException ex) {
                JOptionPane.showMessageDialog(this, "Arquivo não encontrado!", "Erro",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Clears the Tesoureiro image; the change is stored on the next salvar.
     */
    private void limparAssinaturaTesoureiro() {
        pnlAssinaturaTesoureiro.setImageBytes(null);
        pnlAssinaturaTesoureiro.repaint();
    }

    /**
     * Mirror of atualizarGlobal: sets each checkbox from its Global flag, so the dialog opens
     * showing the values the program is using. Names differ in places; for example
     * chkMostraDataEmpenho reads Global.naoMostraDataEmpenho and chkAssinaAdiantamento reads
     * Global.utilizarSemAssinatura.
     */
    private void selecionarChecks() {
        chkImprimirOf.setSelected(Global.imprimirOf);
        chkLiquidarPagto.setSelected(Global.liquidarPagto);
        chkLiquidar.setSelected(Global.telaLiquidar);
        chkPagarSemSaldo.setSelected(Global.pagarSemSaldo);
        chkMenuEmpenho.setSelected(Global.menuEmpenho);
        chkUsarLimiteSuplementacao.setSelected(Global.usarLimiteSuplementacao);
        chkDadosUltimoEmpenho.setSelected(Global.repetirDadosUltimoEmpenho);
        chkValidarLicitacao.setSelected(Global.validarLicitacao);
        chkREO.setSelected(Global.lancto_reo);
        chkUsarFonteOrigem.setSelected(Global.usarOrigem);
        chkUsarMeta.setSelected(Global.usarMeta);
        chkParcelaPagto.setSelected(Global.parcelarPagto);
        chkImprimirRetencao.setSelected(Global.imprimirRetencao);
        chkGuia.setSelected(Global.somarBAR);
        chkImprimirEmpenhoSalvar.setSelected(Global.imprimirEmpenhoAoSalvar);
        chkCamposComplementaresFornecedor.setSelected(Global.camposComplementaresFornecedor);
        chkPreempenho.setSelected(Global.preempenho);
        chkAdiantamento.setSelected(Global.adiantamento);
        chkCodReceita.setSelected(Global.lancto_receita);
        chkEmpenhoExtra.setSelected(Global.emp_extra);
        chkImpedirAnularFichaSemSaldoCompra.setSelected(Global.impedirAnularFichaSemSaldoCompras);
        chkCotaMensal.setSelected(Global.cotaMensal);
        chkMenu.setSelected(Global.menuSetor);
        chkLicitacao.setSelected(Global.licitacao);
        chkRecurso_Empenho.setSelected(Global.recursoEmpenho);
        chkAlterar_Empenho.setSelected(Global.alterarEmpenho);
        chkPrazoPgto.setSelected(Global.prazoPgto);
        chkFornecedorC.setSelected(Global.fornecedorC);
        chkNumSub.setSelected(Global.numSubResto);
        chkAnularOF.setSelected(Global.anularOF);
        chkAlertaResto.setSelected(Global.alertarRestoPagar);
        chkEmissaoNota.setSelected(Global.emissaoNota);
        chkChecarEstoque.setSelected(Global.checarEstoque);
        chkNovoMenu.setSelected(Global.novoMenu);
        chkRestos.setSelected(Global.aberturaResto);
        chkDtHomologa.setSelected(Global.validarDtHomologa);
        chkSiops.setSelected(Global.modeloSiops);
        chkValidaFornecedorDoc.setSelected(Global.validarFornecedorDoc);
        chkDtAdiantamento.setSelected(Global.alterarDtAdiantamento);
        chkImprimirSubEmpenho.setSelected(Global.imprimirSubEmpenho);
        chkMostraDataEmpenho.setSelected(Global.naoMostraDataEmpenho);
        chkAssRspProcessNtEmpenho.setSelected(Global.assRspProcessNtEmpenho);
        chkImprimirEmpenhoSubempenho.setSelected(Global.imprimirEmpenhoSubempenho);
        chkAssinaturaSetorizada.setSelected(Global.assinaturaSetorizada);
        chkPermitirSubempenho.setSelected(Global.permitirSubempenho);
        chkImprimirLiquidacaoSalvar.setSelected(Global.imprimirLiquidacaoSalvar);
        chkUsuarioNotaEmpenho.setSelected(Global.usuarioNotaEmpenho);
        chkDetalhesExcesso.setSelected(Global.detalhesExcesso);
        chkImprimirAssinaturasAdianta.setSelected(Global.imprimirAssinaturasAdiantamentos);
        chkDesvincularContratoFornecedor.setSelected(Global.desvincularContratoFornecedor);
        chkVincularAtaRegistroContrato.setSelected(Global.vincularAtaRegistro);
        chkImprimirEmpenhoExtraSalvarLiquidacao.setSelected(
                Global.imprimirEmpenhoExtraSalvarLiquidacao);
        chkPermitirCadastroAta.setSelected(Global.permitirCadastroAtaRegistro);
        chkUtilizarContratanteFixo.setSelected(Global.contratanteFixo);
        chkRCMSFicha.setSelected(Global.utilizarRCMSFicha);
        chkAssinaAdiantamento.setSelected(Global.utilizarSemAssinatura);
        chkNumeroCheque.setSelected(Global.numeroCheque);
        chkSubelementoFichaFolha.setSelected(Global.subelementoFicha);
        chkEmpenhoSemData.setSelected(Global.notaEmpenhoSemData);
        chkAlertaOfImportacao.setSelected(Global.alertaOfImportacao);
        chkGerarMSCAplicacao.setSelected(Global.gerarMSCAplicacao);
        chkPermitirCadastroModalidade.setSelected(Global.permitirCadastroModalidade);
        chkNaoArredondarCodAplicacao.setSelected(Global.naoArredondaCodAplicacao);
        chkDesdobramentoEstoque.setSelected(Global.desdobramentoEstoque);
        chkVerificarContratoEmpenho.setSelected(Global.verificarContratoEmpenho);
        chkVerificarDataContratoEmpenho.setSelected(Global.verificarDataContratoEmpenho);
        chkTipoContratacao.setSelected(Global.validarTipoContratacao);
        chkBloqFornDoc.setSelected(Global.bloquearFornDoc);
        chkNaoMovimentarAntesFornecedor.setSelected(Global.bloqMovimentoAntesForn);
        chkAlterarFichaVar.setSelected(Global.alterarFichaVar);
        chkAnlItemOFVAR.setSelected(Global.anularItemOfVar);
        chkUsuarioDataRelatorio.setSelected(Global.exibirUsuarioDataRelatorio);
        chkExibirFraseMinuta.setSelected(Global.exibirFraseMinuta);
        chkAnulacaoRetencao.setSelected(Global.bloqAnulacaoRetencao);
        chkOmitirCodAplicacao.setSelected(Global.omitirCodAplicacao);
        chkObrigatoriedadeSiope.setSelected(Global.obrigatoriedadeSiope);
        chkAssinaturaPorFuncao.setSelected(Global.assinaturaPorFuncao);
        chkNaoVincularProcessoLicitatorioEmpenho.setSelected(
                Global.NaoVincularProcessoLicitatorio);
        chkRegraEstoqueLiq.setSelected(Global.regraEstoqueLiq);
        chkAssinaturaApenasDoContador.setSelected(Global.assinaturaApenasDoContador);
        chkValidarCodAplicacao.setSelected(Global.validarCodAplicacao);
        chkConsideraFaseIV.setSelected(Global.consideraFaseIV);
    }

    /**
     * Writes the Secretario signature bytes to this exercise and organ's row. Only the image is a
     * parameter; the key is concatenated into the text. The write commits at once, so it stays
     * even if a later step of salvar fails.
     */
    private void salvarAssinaturaSecretario() {
        String sql = "UPDATE CONTABIL_PARAMETRO SET ASSINATURA_SECRETARIO = ? WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
        byte[] bytes;
        bytes = pnlAssinaturaSecretario.getImageBytes();
        PreparedStatement pstm = acesso.prepareStatement(sql);
        try {
            pstm.setBytes(1, bytes);
            pstm.execute();
            pstm.close();
            acesso.getConexao().commit();
        } catch (SQLException ex) {
            Util.erro("Falha ao salvar Assinatura Secretario", ex);
        }
    }

    /**
     * Picks any file and keeps its bytes for salvarArquivo; no type or size check is made. Nothing
     * is stored until salvar.
     */
    private void trocarArquivo() {
        JFileChooser arquivo = new JFileChooser();
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            try {
                File f = new File(cam);
                FileInputStream arq = new FileInputStream(f);
                byte[] buffer = new byte[4096];
                byte[] bs = new byte[(int) f.length()];

                try {
                    int bread;
                    int lastindex = 0;
                    while ((bread = arq.read(buffer)) != -1) {
                        System.arraycopy(buffer, 0, bs, lastindex, bread);
                        lastindex += bread;
                    }
                    // Assigned only after the whole file has been read, so a read error keeps the
                    // previously loaded bytes.
                    arquivoTransf = bs;
                    Util.mensagemInformacao("Arquivo carregado com sucesso!");
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, "Falha ao ler arquivo.", "Erro", JOptionPane.ERROR_MESSAGE);
                }

                try {
                    arq.close();
                } catch (IOException ex) {
                    System.out.println("Falha ao fechar arquivo. " + ex);
                }
            } catch (FileNotFoundException ex) {
                Util.erro("Falha ao atualizar arquivo. ", ex);
            }
        }
    }

    /**
     * Same pattern as the Secretario signature, for ASSINATURA_CONTADOR.
     */
    private void salvarAssinaturaContador() {
        String sql = "UPDATE CONTABIL_PARAMETRO SET ASSINATURA_CONTADOR = ? WHERE " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and " +
                "ID_EXERCICIO = " + Global.exercicio;

        byte[] bytes = pnlAssinaturaContador.getImageBytes();
        PreparedStatement pstm = acesso.prepareStatement(
                sql
        );
        try {
            pstm.setBytes(1, bytes);
            pstm.execute();
            pstm.close();
            acesso.getConexao().commit();
        } catch (SQLException ex) {

            Util.erro("Falha ao salvar Assinatura Contador. ", ex);
        }
    }

    /**
     * Tesoureiro counterpart, writing ASSINATURA_TESOUREIRO.
     */
    private void salvarAssinaturaTesoureiro() {
        String sql = "UPDATE CONTABIL_PARAMETRO SET ASSINATURA_TESOUREIRO = ? WHERE " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and " +
                "ID_EXERCICIO = " + Global.exercicio;

        byte[] bytes = pnlAssinaturaTesoureiro.getImageBytes();
        PreparedStatement pstm = acesso.prepareStatement(
                sql
        );
        try {
            pstm.setBytes(1, bytes);
            pstm.execute();
            pstm.close();
            acesso.getConexao().commit();
        } catch (SQLException ex) {

            Util.erro("Falha ao salvar Assinatura Tesoureiro. ", ex);
        }
    }

    /**
     * Writes ARQUIVO_TRANSFERENCIA only when a file was picked while this dialog was open. It
     * catches any Exception, not just SQLException.
     */
    private void salvarArquivo() {
        if (arquivoTransf != null) {
            String sql = "UPDATE CONTABIL_PARAMETRO SET ARQUIVO_TRANSFERENCIA = ? WHERE " +
                    "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and " +
                    "ID_EXERCICIO = " + Global.exercicio;
            byte[] bytes = arquivoTransf;
            PreparedStatement pstm = acesso.prepareStatement(
                    sql
            );
            try {
                pstm.setBytes(1, bytes);
                pstm.execute();
                pstm.close();
                acesso.getConexao().commit();
            } catch (Exception ex) {

                Util.erro("Falha ao salvar arquivo. ", ex);
            }
        }
    }

    /**
     * Always writes the path field, so an empty field stores an empty string in CAMINHO_BD_ANEXO.
     */
    private void salvarCaminhoBd() {
        String sql = "UPDATE CONTABIL_PARAMETRO SET CAMINHO_BD_ANEXO = ? WHERE " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and " +
                "ID_EXERCICIO = " + Global.exercicio;
        PreparedStatement pstm = acesso.prepareStatement(
                sql
        );
        try {
            pstm.setString(1, txtCaminhoBanco.getText());
            pstm.execute();
            pstm.close();
            acesso.getConexao().commit();
        } catch (Exception ex) {

            Util.erro("Falha ao salvar caminho do Banco de dados de Anexo. ", ex);
        }
    }

    /**
     * Fills the 'Assinou Contrato' editor with Valor items shown by alias, whose values are what
     * the grid stores. Clearing the combo first means repeated calls, from the Cadastro and from
     * the dialog constructor, do not pile up entries.
     */
    private void preencherSimNao() {
        Valor v = new Valor();
        contratanteAssinatura.removeAllItems();

        v.setAlias("Sim");
        v.setValor("S");
        contratanteAssinatura.addItem(v);

        v = new Valor();
        v.setAlias("Não");
        v.setValor("N");
        contratanteAssinatura.addItem(v);

        v = new Valor();
        v.setAlias("Não se aplica");
        v.setValor("NA");
    }

    /**
     * Appends one grid row per contractor record of this organ and exercise that has no empenho.
     * Cells hold plain strings from the result set, and fireTableDataChanged runs after each row.
     * SQL errors are only printed, and any rows already added stay.
     */
    private void preencherTabelaContratante() {
        try {
            String sql = "select r.* from CONTABIL_EMPENHO_CONTRATANTE R\n" +
                    "where r.id_empenho is null and " +
                    "r.ID_EXERCICIO = " + Global.exercicio + " and " +
                    "r.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            // Rows come in whatever order the database returns; the query has no ORDER BY.
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            while (rs.next()) {
                EddyTableModel.Row r = mdlContratante.addRow();
                r.setCellData(0, rs.getString("CPF"));
                r.setCellData(1, rs.getString("NOME"));
                r.setCellData(2, rs.getString("EMAIL_PROFISSIONAL"));
                r.setCellData(3, rs.getString("EMAIL_PESSOAL"));
                r.setCellData(4, rs.getString("ASSINOU_CONTRATO"));
                mdlContratante.fireTableDataChanged();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the four parecer texts as parameters in the order favourable report, favourable
     * conclusion, unfavourable report, unfavourable conclusion. The setString indices must follow
     * the column order in the SQL.
     */
    private void salvarParecerAdiantamento() {
        String sql = "UPDATE CONTABIL_PARAMETRO SET RELAT_ADIANTAMENTO_FAVORAVEL = ?, CONCL_ADIANTAMENTO_FAVORAVEL = ?, \n" +
                " RELAT_ADIANTAMENTO_DESFAVORAVEL = ?, CONCL_ADIANTAMENTO_DESFAVORAVEL = ? \n" +
                "WHERE " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and " +
                "ID_EXERCICIO = " + Global.exercicio;

        String relatFavoravel = jTextAreaRelatFavoravel.getText();
        String concluFavoravel = jTextAreaConcluFavoravel.getText();
        String relatDesfavoravel = jTextAreaRelatDesfavoravel.getText();
        String concluDesfavoravel = jTextAreaConcluDesfavoravel.getText();

        PreparedStatement pstm = acesso.prepareStatement(
                sql
        );
        try {
            pstm.setString(1, relatFavoravel);
            pstm.setString(2, concluFavoravel);
            pstm.setString(3, relatDesfavoravel);
            pstm.setString(4, concluDesfavoravel);
            pstm.execute();
            pstm.close();
            acesso.getConexao().commit();
        } catch (SQLException ex) {

            Util.erro("Falha ao salvar Parecer Adiantamento", ex);
        }
    }

    /**
     * Reads the three signature columns of the current row and hands the bytes to the panels by
     * position: 1 Secretario, 2 Contador, 3 Tesoureiro, matching the SELECT list. With no row the
     * panels keep their empty state. Any failure is shown with a generic message.
     */
    private void exibirAssinatura() {
        String sql = "SELECT ASSINATURA_SECRETARIO, ASSINATURA_CONTADOR, ASSINATURA_TESOUREIRO\n" +
                "FROM CONTABIL_PARAMETRO WHERE " +
                "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND " +
                "ID_EXERCICIO = " + Global.exercicio;
        ResultSet qry = acesso.getQuery(sql);

        try {
            if (qry.next()) {
                byte[] bytes = qry.getBytes(1);
                pnlAssinaturaSecretario.setImageBytes(bytes);
                pnlAssinaturaSecretario.invalidate();

                bytes = qry.getBytes(2);
                pnlAssinaturaContador.setImageBytes(bytes);
                pnlAssinaturaContador.invalidate();

                bytes = qry.getBytes(3);
                pnlAssinaturaTesoureiro.setImageBytes(bytes);
                pnlAssinaturaTesoureiro.invalidate();

            }

            // Closes the statement behind the result set; this is reached only when the reading
            // did not throw.
            qry.getStatement().close();

        } catch (Exception e) {
            Util.erro("Falha ao atualizar arquivo. ", e);
        }
    }

    /**
     * Authorised amount = sum of this exercise's PIR revenue forecasts × percentage / 100.
     * Example: forecasts totalling 1,000,000 with 10 in txtLimite give 100,000 in txtLimiteValor.
     */
    private void calcularLimiteSuplementacao() {
        String sql = "SELECT sum(p.VALOR)\n" +
                "FROM CONTABIL_PREVISAO_RECEITA P\n" +
                "WHERE p.ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND p.TIPO_PREVISAO = 'PIR'";

        // A SUM without GROUP BY returns one row, so a single next() reaches it.
        EddyDataSource.Query qry = acesso.newQuery(sql);

        qry.next();

        double valor = qry.getDouble(1) * (Util.parseBrStrToDouble(txtLimite.getText()) / 100.0);

        txtLimiteValor.setValue(valor);


    }

    /**
     * Support repair for liquidation annulments. It finds empenho annulments ('EOA') of 'EMO'
     * empenhos that have no liquidation annulment with the same regempenho, date and value. For
     * each one whose empenho has liquidations, it inserts an annulment liquidation copied from the
     * latest non-annulled liquidation. It stops at the first failed INSERT, keeping those already
     * made.
     */
    private void gerarAcertoAnlLiquidacao() {
        String[] opcoes = {"Sim", "Não"};
        // Index 0 is the 'Sim' option, so only that answer continues.
        if (JOptionPane.showOptionDialog(
                this,
                "Deseja confirmar o acerto de anulações de liquidações ?",
                "Confirmação",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
            // Result columns by position: 1 ID_REGEMPENHO, 2 ID_EMPENHO, 3 annulment DATA, 4
            // annulment VALOR, 5 the matched liquidation (null in every row because of the IS NULL
            // filter), 6 NUMERO. The LEFT JOIN with IS NULL keeps only annulments with no matching
            // liquidation annulment, and a fixed date bound limits how far back the search goes.
            String sql = "SELECT ce.ID_REGEMPENHO, ce.ID_EMPENHO, ce_anl.DATA, ce_anl.VALOR, cl.ID_LIQUIDACAO, ce.NUMERO \n" +
                    "FROM CONTABIL_EMPENHO ce_anl \n" +
                    "INNER JOIN CONTABIL_EMPENHO ce ON ce.ID_EXERCICIO=ce_anl.ID_EXERCICIO AND ce.ID_ORGAO=ce_anl.ID_ORGAO\n" +
                    "AND ce.ID_EMPENHO=ce_anl.ID_EMPENHO AND ce.TIPO_DESPESA = 'EMO'\n" +
                    "LEFT JOIN CONTABIL_LIQUIDACAO cl ON cl.ID_REGEMPENHO=ce.ID_REGEMPENHO AND cl.DATA=ce_anl.DATA\n" +
                    "AND cl.VALOR=ce_anl.VALOR AND cl.ANULACAO = 'S'\n" +
                    "WHERE ce_anl.TIPO_DESPESA='EOA' \n" +
                    "AND ce_anl.DATA >= '2019-10-31'\n" +
                    "AND cl.ID_LIQUIDACAO IS NULL \n" +
                    "ORDER BY ce.ID_EMPENHO";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            int cont = 0;
            while (qry.next()) {
                // Sums VALOR over every liquidation row of the regempenho, with no filter on
                // ANULACAO; only a positive sum leads to an insert.
                String sql_liq = "SELECT SUM(VALOR) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + qry.getInt(1);
                EddyDataSource.Query qry_val_liq = acesso.newQuery(sql_liq);
                Double vl_liq = 0.00;
                if (qry_val_liq.next()) {
                    vl_liq = qry_val_liq.getDouble(1);
                }
                if (vl_liq > 0) {
                    // cont counts the annulments for which an insert is attempted. With three
                    // annulments found and two of them having liquidations, the final message
                    // reports 2.
                    cont++;
                    String nome_aplicacao;
                    // Older exercises keep the application code in ID_APLICACAO and later ones in
                    // ID_APLICACAO13, chosen by comparing Global.exercicio with a fixed year. The
                    // same name is used in the SELECT alias and in the INSERT column list.
                    if (Global.exercicio < 2013) {
                        nome_aplicacao = "ID_APLICACAO";
                    } else {
                        nome_aplicacao = "ID_APLICACAO13";
                    }
                    // Key of the new liquidation, taken from the GEN_LIQUIDACAO generator before
                    // the insert.
                    int chave = Acesso.generator(acesso.getConexao(), "GEN_LIQUIDACAO");
                    // Columns 2 and 6 are the empenho id and its NUMERO. An empty result falls
                    // back below to the template liquidation's date.
                    String dataReferencia = getDataReferencia(qry.getInt(2), qry.getInt(6));
                    // última liquidação não anulada do empenho
                    sql = "select ID_LIQUIDACAO, DOCUMENTO, HISTORICO, VALOR, VENCIMENTO, OPERADOR, IMPRESSO, ID_PATRIMONIO, INCORPORAR, " + nome_aplicacao + " AS ID_APLICACAO, ID_DETALHE, VENCTO_RETENCAO, SERIE, CEI, DATA from CONTABIL_LIQUIDACAO\n" +
                            "where ID_LIQUIDACAO = (select max(ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO where ANULACAO = 'N' and ID_REGEMPENHO = " + qry.getInt(1) + ")";
                    // sql can be reused because the outer query already holds its own results.
                    EddyDataSource.Query qry_liq = acesso.newQuery(sql);
                    // The template is the non-annulled liquidation with the highest ID_LIQUIDACAO;
                    // the result of next() is not checked.
                    qry_liq.next();
                    if (dataReferencia.trim().equals("")) {
                        dataReferencia = Util.parseSqlDate(qry_liq.getDate("DATA"));
                    }

                    // The new row is an annulment (ANULACAO 'S') with the date and value of the
                    // empenho annulment. Document, due dates, codes, series and CEI are copied
                    // from the template, ' ACERTO AUTOMATICO' is appended to its history, and the
                    // current login goes in as OPERADOR, with IMPRESSO 'N' and no DT_EMISSAO.
                    sql = "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, DATA, DOCUMENTO, HISTORICO, VALOR, VENCIMENTO, OPERADOR, IMPRESSO, ID_PATRIMONIO, INCORPORAR, " + nome_aplicacao + ", ID_DETALHE, VENCTO_RETENCAO, DT_EMISSAO, SERIE, CEI, DATA_REFERENCIA) values (" +
                            chave + ", " +
                            qry.getInt(1) + ", " +
                            "'S', " +
                            Util.parseSqlDate(qry.getDate("DATA")) + ", " +
                            Util.quotarStr(qry_liq.getObject("DOCUMENTO")) + ", " +
                            Util.quotarStr(qry_liq.getObject("HISTORICO") + " ACERTO AUTOMATICO") + ", " +
                            qry.getDouble(4) + ", " +
                            Util.parseSqlDate(qry_liq.getDate("VENCIMENTO")) + ", " +
                            Util.quotarStr(Global.Usuario.login) + ", " +
                            "'N', " +
                            Util.quotarStr(qry_liq.getObject("ID_PATRIMONIO")) + ", " +
                            Util.quotarStr(qry_liq.getObject("INCORPORAR")) + ", " +
                            qry_liq.getInt("ID_APLICACAO") + ", " +
                            qry_liq.getInt("ID_DETALHE") + ", " +
                            Util.parseSqlDate(qry_liq.getDate("VENCTO_RETENCAO")) + ", " +
                            "null, " +
                            Util.quotarStr(qry_liq.getObject("SERIE")) + ", " +
                            Util.quotarStr(qry_liq.getObject("CEI")) + ", " +
                            dataReferencia + " )";


                    // On failure the loop ends at once. Rows inserted earlier in this run remain,
                    // and the message asks for the rest to be done by hand.
                    if (!acesso.executarSQL(sql)) {
                        Util.erro("Falha ao recriar liquidação. Termine o processo manualmente.", acesso.getUltimaMensagem());
                        return;
                    }
                }
            }
            // Also shown when nothing qualified, with a count of 0.
            Util.mensagemAlerta("Acerto finalizado com sucesso. " + cont + " registros atualizados.");
        }
    }

    /**
     * Returns the most recent date, formatted by Util.parseSqlDate, among positive liquidations of
     * empenho numEmp in this exercise and organ, or an empty string when there is none. subEmp > 0
     * narrows the search to that sub-empenho; 0 includes the main empenho and all its
     * sub-empenhos.
     */
    private String getDataReferencia(int numEmp, int subEmp) {
        String dataReferencia = "";
        // The INNER JOIN with FORNECEDOR leaves out empenhos whose supplier is not registered for
        // this organ.
        String sql = "select distinct L.DATA FROM CONTABIL_EMPENHO E  LEFT JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO  WHERE E.ID_EMPENHO = " + numEmp + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        if (subEmp > 0) {
            sql = sql + " AND E.NUMERO = " + subEmp;
        }
        // AND binds tighter than OR, so the parenthesis means (EMO with NUMERO 0) or (SEO with
        // NUMERO not 0). The l.valor > 0 filter drops the null rows the LEFT JOIN would add, and
        // descending order puts the latest date first.
        sql = sql + " AND (E.TIPO_DESPESA in ('EMO') and E.NUMERO = 0 OR E.TIPO_DESPESA = 'SEO' and E.NUMERO <> 0)\n" +
                "and l.valor > 0\n" +
                "order by 1 desc";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Only the first row, the latest date, is used.
        if (qry.next()) {
            dataReferencia = Util.parseSqlDate(qry.getDate(1));
        }
        return dataReferencia;
    }

    /**
     * Stores the txtDirf text as CODIGO_DIRF for this exercise and organ, with its own commit.
     */
    public void salvarDirf() {
        String sql = "UPDATE CONTABIL_PARAMETRO SET CODIGO_DIRF = ? \n" +
                "WHERE ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        String dirf = txtDirf.getText();
        PreparedStatement pstm = acesso.prepareStatement(sql);

        try {
            pstm.setString(1, dirf);
            pstm.execute();
            pstm.close();
            acesso.getConexao().commit();
        } catch (Exception e) {
            Util.erro("Erro ao salvar código DIRF:\n", e);
        }
    }

    /**
     * Loads CODIGO_DIRF into txtDirf when the row exists. A null column gives setText(null), which
     * leaves the field empty, so salvar then skips the DIRF write.
     */
    public void preencherDirf() {
        String sql = "SELECT CODIGO_DIRF FROM CONTABIL_PARAMETRO\n" +
                "WHERE ID_EXERCICIO = " + Global.exercicio + "\n" +
                "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                txtDirf.setText(rs.getString(1));
            }
        } catch (SQLException ex) {
            Logger.getLogger(DlgParametro.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds every widget, listener and layout of the dialog; the constructor calls it first. Tabs
     * are added in a fixed order that other code relies on for indices. In each GroupLayout every
     * component appears in both a horizontal and a vertical group.
     */
    private void initComponents() {
        groupCriptorgrafia = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jSeparator3 = new JSeparator();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jPanel5 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jScrollPane3 = new JScrollPane();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jPanel6 = new JPanel();
        chkGuia = new JCheckBox();
        chkImprimirEmpenhoSalvar = new JCheckBox();
        chkParcelaPagto = new JCheckBox();
        chkLicitacao = new JCheckBox();
        chkRecurso_Empenho = new JCheckBox();
        chkAlterar_Empenho = new JCheckBox();
        chkNumSub = new JCheckBox();
        chkAnularOF = new JCheckBox();
        txtHabitante = new EddyNumericField();
        txtAliquotaIcms = new EddyNumericField();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        chkEmissaoNota = new JCheckBox();
        chkChecarEstoque = new JCheckBox();
        chkRestos = new JCheckBox();
        txtLimite1 = new EddyNumericField();
        jLabel32 = new JLabel();
        jLabel33 = new JLabel();
        txtLimite2 = new EddyNumericField();
        chkSiops = new JCheckBox();
        chkMostraDataEmpenho = new JCheckBox();
        chkDtAdiantamento = new JCheckBox();
        chkImprimirSubEmpenho = new JCheckBox();
        chkImprimirEmpenhoSubempenho = new JCheckBox();
        chkImprimirLiquidacaoSalvar = new JCheckBox();
        chkUsuarioNotaEmpenho = new JCheckBox();
        chkNumeroCheque = new JCheckBox();
        chkPermitirCadastroModalidade = new JCheckBox();
        chkSubelementoFichaFolha = new JCheckBox();
        chkEmpenhoSemData = new JCheckBox();
        chkNaoArredondarCodAplicacao = new JCheckBox();
        chkNaoMovimentarAntesFornecedor = new JCheckBox();
        chkAnulacaoRetencao = new JCheckBox();
        chkAssinaturaPorFuncao = new JCheckBox();
        chkRegraEstoqueLiq = new JCheckBox();
        chkNaoVincularProcessoLicitatorioEmpenho = new JCheckBox();
        chkConsideraFaseIV = new JCheckBox();
        jPanel7 = new JPanel();
        chkValidarLicitacao = new JCheckBox();
        chkREO = new JCheckBox();
        chkDadosUltimoEmpenho = new JCheckBox();
        chkImprimirRetencao = new JCheckBox();
        chkUsarFonteOrigem = new JCheckBox();
        chkUsarMeta = new JCheckBox();
        chkFornecedorC = new JCheckBox();
        chkPrazoPgto = new JCheckBox();
        chkCamposComplementaresFornecedor = new JCheckBox();
        chkAdiantamento = new JCheckBox();
        chkEmpenhoExtra = new JCheckBox();
        chkCodReceita = new JCheckBox();
        chkPreempenho = new JCheckBox();
        chkImpedirAnularFichaSemSaldoCompra = new JCheckBox();
        chkCotaMensal = new JCheckBox();
        chkPagarSemSaldo = new JCheckBox();
        chkMenu = new JCheckBox();
        chkMenuEmpenho = new JCheckBox();
        chkImprimirOf = new JCheckBox();
        chkLiquidarPagto = new JCheckBox();
        chkAlertaResto = new JCheckBox();
        chkNovoMenu = new JCheckBox();
        chkDtHomologa = new JCheckBox();
        chkValidaFornecedorDoc = new JCheckBox();
        chkLiquidar = new JCheckBox();
        chkAssinaturaSetorizada = new JCheckBox();
        chkPermitirSubempenho = new JCheckBox();
        chkDetalhesExcesso = new JCheckBox();
        chkImprimirAssinaturasAdianta = new JCheckBox();
        chkDesvincularContratoFornecedor = new JCheckBox();
        chkVincularAtaRegistroContrato = new JCheckBox();
        chkImprimirEmpenhoExtraSalvarLiquidacao = new JCheckBox();
        chkPermitirCadastroAta = new JCheckBox();
        chkUtilizarContratanteFixo = new JCheckBox();
        chkRCMSFicha = new JCheckBox();
        chkAssinaAdiantamento = new JCheckBox();
        chkAlertaOfImportacao = new JCheckBox();
        chkGerarMSCAplicacao = new JCheckBox();
        chkDesdobramentoEstoque = new JCheckBox();
        chkVerificarContratoEmpenho = new JCheckBox();
        chkVerificarDataContratoEmpenho = new JCheckBox();
        chkTipoContratacao = new JCheckBox();
        chkUsuarioDataRelatorio = new JCheckBox();
        chkAssinaturaApenasDoContador = new JCheckBox();
        chkExibirFraseMinuta = new JCheckBox();
        chkOmitirCodAplicacao = new JCheckBox();
        chkObrigatoriedadeSiope = new JCheckBox();
        chkValidarCodAplicacao = new JCheckBox();
        eddyLinkLabel7 = new EddyLinkLabel();
        btnAcertoAnlLiq = new JButton();
        jLabel34 = new JLabel();
        txtDirf = new JTextField();
        pnlLimiteSuplementacao2 = new JPanel();
        jLabel37 = new JLabel();
        jLabel38 = new JLabel();
        chkUsarLimiteSuplementacao = new JCheckBox();
        txtLimite = new EddyNumericField();
        txtLimiteValor = new EddyNumericField();
        chkBloqFornDoc = new JCheckBox();
        chkAlterarFichaVar = new JCheckBox();
        chkAnlItemOFVAR = new JCheckBox();
        jPanel8 = new JPanel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextAreaRelatFavoravel = new JTextArea();
        jScrollPane2 = new JScrollPane();
        jTextAreaConcluFavoravel = new JTextArea();
        jScrollPane5 = new JScrollPane();
        jTextAreaRelatDesfavoravel = new JTextArea();
        jScrollPane6 = new JScrollPane();
        jTextAreaConcluDesfavoravel = new JTextArea();
        jPanel10 = new JPanel();
        panelVeiculo2 = new JPanel();
        scrlItem = new JScrollPane();
        lblInserir = new EddyLinkLabel();
        lblAlterar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        jPanel11 = new JPanel();
        txtCaminhoBanco = new JTextField();
        jLabel20 = new JLabel();
        jPanel3 = new JPanel();
        jLabel12 = new JLabel();
        pnlAssinaturaSecretario = new EddyImagem();
        eddyLinkLabel2 = new EddyLinkLabel();
        eddyLinkLabel1 = new EddyLinkLabel();
        jLabel13 = new JLabel();
        pnlAssinaturaContador = new EddyImagem();
        eddyLinkLabel3 = new EddyLinkLabel();
        eddyLinkLabel4 = new EddyLinkLabel();
        jLabel14 = new JLabel();
        pnlAssinaturaTesoureiro = new EddyImagem();
        eddyLinkLabel5 = new EddyLinkLabel();
        eddyLinkLabel6 = new EddyLinkLabel();
        chkAssRspProcessNtEmpenho = new JCheckBox();
        jLabel3 = new JLabel();
        pnlDratetor = new JPanel();
        lbliniValid = new JLabel();
        setContatos = new JPanel();
        lblNomeResp = new JLabel();
        txtNomeResp = new JTextField();
        txtEmailResp = new JTextField();
        lblCpfResp = new JLabel();
        txtCpfResp = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        txtFixoResp = new EddyFormattedTextField();
        txtCellResp = new EddyFormattedTextField();
        jLabel5 = new JLabel();
        lblEmailResp = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        txtClassTributaria = new JComboBox<>();
        jSeparator2 = new JSeparator();
        lblEFR = new JLabel();
        txtEFR = new JComboBox<>();
        lblCnpjEFR = new JLabel();
        txtCnpjEfr = new EddyFormattedTextField();
        btnSalvarDratetor = new JButton();
        chkDesoneracao = new JCheckBox();
        chkAcordoIsen = new JCheckBox();

        // Closing the window disposes the dialog without saving, like F5.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Parâmetros da Contabilidade");

        // White header strip with title, subtitle and icon, placed at the top of the dialog.
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        // The last argument is the point size.
        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14)); // NOI18N
        jLabel1.setText("PARÂMETROS");

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel2.setText("Informe os parâmetros do sistema");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/pergaminho_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The 893-pixel preferred gap, which can grow, pushes the icon to the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 893, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2)))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // Bottom bar holding the Ok and Cancel buttons.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        jButton2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Mnemonic O gives Ok an Alt+O shortcut. The 'F6' in its text refers to eventoF6, which
        // does the same save and close.
        jButton2.setMnemonic('O');
        jButton2.setText("F6 - Ok");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Alt+C shortcut. The 'F5' in the text refers to eventoF5, which also just closes.
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The buttons sit at the right: the separator is 375 pixels in, and a stretchable gap with
        // preferred width 584 fills the space up to them.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(375, 375, 375)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 584, Short.MAX_VALUE)
                .add(jButton2)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jButton3)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(15, 15, 15)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(29, 29, 29))
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton3)
                    .add(jButton2))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // These preferred heights of 1200 are taller than the 1164x947 window set at the end of
        // this method.
        jPanel5.setMinimumSize(new java.awt.Dimension(190, 500));
        jPanel5.setPreferredSize(new java.awt.Dimension(800, 1200));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jTabbedPane1.setMinimumSize(new java.awt.Dimension(190, 1000));
        jTabbedPane1.setPreferredSize(new java.awt.Dimension(800, 1200));

        // The first tab scrolls vertically only: its vertical bar is always shown and a horizontal
        // bar never appears.
        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane3.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane3.setMaximumSize(new java.awt.Dimension(28000, 28000));
        jScrollPane3.setPreferredSize(new java.awt.Dimension(897, 1500));

        // The 1600-pixel preferred height is the extent the scroll pane scrolls through.
        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        pnlCorpo.setMaximumSize(new java.awt.Dimension(28000, 35000));
        pnlCorpo.setPreferredSize(new java.awt.Dimension(895, 1600));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        // jPanel6 is the right-hand column of checkboxes on the first tab, with the four number
        // fields at its bottom.
        jPanel6.setBackground(new java.awt.Color(250, 250, 250));
        jPanel6.setAlignmentX(0.0F);
        jPanel6.setPreferredSize(new java.awt.Dimension(432, 1036));

        // Pattern used for every checkbox: background matching the panel (250,250,250), 11-point
        // plain Dialog font, and an empty border so the boxes line up flush with no inset.
        chkGuia.setBackground(new java.awt.Color(250, 250, 250));
        chkGuia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkGuia.setText("Somar número da guia nos lanctos de receita");
        chkGuia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Listeners like this one forward to handlers with empty bodies, so ticking a box only
        // changes its state until salvar runs.
        chkGuia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkGuiaActionPerformed(evt);
            }
        });

        chkImprimirEmpenhoSalvar.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirEmpenhoSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkImprimirEmpenhoSalvar.setText("Visualizar empenho ao salvar");
        chkImprimirEmpenhoSalvar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkParcelaPagto.setBackground(new java.awt.Color(250, 250, 250));
        chkParcelaPagto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkParcelaPagto.setText("Fazer parcelamento nos pagamentos");
        chkParcelaPagto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkLicitacao.setBackground(new java.awt.Color(250, 250, 250));
        chkLicitacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkLicitacao.setText("Validar licitações e modalides");
        chkLicitacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkRecurso_Empenho.setBackground(new java.awt.Color(250, 250, 250));
        chkRecurso_Empenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkRecurso_Empenho.setText("Escolher fonte de aplicação nos empenhos");
        chkRecurso_Empenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAlterar_Empenho.setBackground(new java.awt.Color(250, 250, 250));
        chkAlterar_Empenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAlterar_Empenho.setText("Não permitir alterar empenhos logo após salvar");
        chkAlterar_Empenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkNumSub.setBackground(new java.awt.Color(250, 250, 250));
        chkNumSub.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkNumSub.setText("Numeração de sub-empenho de restos sequencial");
        chkNumSub.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNumSub.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkNumSubActionPerformed(evt);
            }
        });

        chkAnularOF.setBackground(new java.awt.Color(250, 250, 250));
        chkAnularOF.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAnularOF.setText("Ao anular empenhos anular itens da OF.");
        chkAnularOF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAnularOF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAnularOFActionPerformed(evt);
            }
        });

        // DecimalFormat "0" shows the value without decimals.
        txtHabitante.setDecimalFormat("0");
        txtHabitante.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtHabitante.setName("VL_ALIQUOTA_ICMS"); // NOI18N

        txtAliquotaIcms.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Accepts whole numbers only.
        txtAliquotaIcms.setIntegerOnly(true);
        txtAliquotaIcms.setName("NUM_HABITANTE"); // NOI18N

        jLabel30.setBackground(new java.awt.Color(250, 250, 250));
        jLabel30.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel30.setText("Alíquota do ICMS (%):");

        jLabel31.setBackground(new java.awt.Color(250, 250, 250));
        jLabel31.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel31.setText("Número de Habitantes:");

        chkEmissaoNota.setBackground(new java.awt.Color(250, 250, 250));
        chkEmissaoNota.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkEmissaoNota.setText("Mostrar data da emissão da nota na liquidação");
        chkEmissaoNota.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEmissaoNota.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkEmissaoNotaActionPerformed(evt);
            }
        });

        chkChecarEstoque.setBackground(new java.awt.Color(250, 250, 250));
        chkChecarEstoque.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkChecarEstoque.setText("Ao fazer liquidação chegar se houve a entrada no almoxarifado");
        chkChecarEstoque.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkChecarEstoque.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkChecarEstoqueActionPerformed(evt);
            }
        });

        chkRestos.setBackground(new java.awt.Color(250, 250, 250));
        chkRestos.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkRestos.setText("Considerar restos a pagar na abertura do exercício");
        chkRestos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRestos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkRestosActionPerformed(evt);
            }
        });

        // The focus-lost handler this listener calls has an empty body.
        txtLimite1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtLimite1.setName("TETO_INSS"); // NOI18N
        txtLimite1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLimite1FocusLost(evt);
            }
        });

        jLabel32.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel32.setText("Teto Contribuição INSS:");

        jLabel33.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel33.setText("Teto Máximo Retenção INSS:");

        txtLimite2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtLimite2.setName("TETO_MAXIMO_INSS"); // NOI18N
        txtLimite2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLimite2FocusLost(evt);
            }
        });

        chkSiops.setBackground(new java.awt.Color(250, 250, 250));
        chkSiops.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkSiops.setText("Informar obrigatoriamente SIOPS no empenho e no lançamento da receita");
        chkSiops.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkSiops.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkSiopsActionPerformed(evt);
            }
        });

        chkMostraDataEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkMostraDataEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkMostraDataEmpenho.setText("Não mostrar data do empenho nas assinaturas");
        chkMostraDataEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkMostraDataEmpenho.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkMostraDataEmpenhoActionPerformed(evt);
            }
        });

        chkDtAdiantamento.setBackground(new java.awt.Color(250, 250, 250));
        chkDtAdiantamento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkDtAdiantamento.setText("Alterar data na listagem de adiantamento");
        chkDtAdiantamento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDtAdiantamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDtAdiantamentoActionPerformed(evt);
            }
        });

        chkImprimirSubEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirSubEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkImprimirSubEmpenho.setText("Visualizar Sub-Empenho ao salvar");
        chkImprimirSubEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkImprimirSubEmpenho.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkImprimirSubEmpenhoActionPerformed(evt);
            }
        });

        chkImprimirEmpenhoSubempenho.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirEmpenhoSubempenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkImprimirEmpenhoSubempenho.setText("Imprimir empenho/subempenho ao salvar");
        chkImprimirEmpenhoSubempenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkImprimirLiquidacaoSalvar.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirLiquidacaoSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkImprimirLiquidacaoSalvar.setText("Imprimir Liquidação ao salvar");
        chkImprimirLiquidacaoSalvar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkUsuarioNotaEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkUsuarioNotaEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkUsuarioNotaEmpenho.setText("Emitir Usuário na Nota de Empenho");
        chkUsuarioNotaEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkUsuarioNotaEmpenho.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkUsuarioNotaEmpenhoActionPerformed(evt);
            }
        });

        chkNumeroCheque.setBackground(new java.awt.Color(250, 250, 250));
        chkNumeroCheque.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkNumeroCheque.setText("Verificar número de cheque");
        chkNumeroCheque.setActionCommand("");
        chkNumeroCheque.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNumeroCheque.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkNumeroChequeActionPerformed(evt);
            }
        });

        chkPermitirCadastroModalidade.setBackground(new java.awt.Color(250, 250, 250));
        chkPermitirCadastroModalidade.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkPermitirCadastroModalidade.setText("Ativar cadastro de modalidade de licitação");
        chkPermitirCadastroModalidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkSubelementoFichaFolha.setBackground(new java.awt.Color(250, 250, 250));
        chkSubelementoFichaFolha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkSubelementoFichaFolha.setText("Fazer checagem de Ficha e Subelemento ao importar folha");
        chkSubelementoFichaFolha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkEmpenhoSemData.setBackground(new java.awt.Color(250, 250, 250));
        chkEmpenhoSemData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkEmpenhoSemData.setText("Emitir Empenho sem datas (modelo 3)");
        chkEmpenhoSemData.setActionCommand("");
        chkEmpenhoSemData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEmpenhoSemData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkEmpenhoSemDataActionPerformed(evt);
            }
        });

        chkNaoArredondarCodAplicacao.setBackground(new java.awt.Color(250, 250, 250));
        chkNaoArredondarCodAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkNaoArredondarCodAplicacao.setText("Não arredondar código de aplicação para 8 dígitos no contas correntes");
        chkNaoArredondarCodAplicacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNaoArredondarCodAplicacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkNaoArredondarCodAplicacaoActionPerformed(evt);
            }
        });

        chkNaoMovimentarAntesFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        chkNaoMovimentarAntesFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkNaoMovimentarAntesFornecedor.setText("Bloquear movimentação antes do cadastro do fornecedor");
        chkNaoMovimentarAntesFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAnulacaoRetencao.setBackground(new java.awt.Color(250, 250, 250));
        chkAnulacaoRetencao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAnulacaoRetencao.setText("Ao anular pagamento, perguntar se deseja anular receita proveniente de retenção");
        chkAnulacaoRetencao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAssinaturaPorFuncao.setBackground(new java.awt.Color(250, 250, 250));
        chkAssinaturaPorFuncao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAssinaturaPorFuncao.setActionCommand("Assinatura por Função");
        chkAssinaturaPorFuncao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // setLabel sets the same button text that setText would.
        chkAssinaturaPorFuncao.setLabel("Assinatura Por Função");
        chkAssinaturaPorFuncao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAssinaturaPorFuncaoActionPerformed(evt);
            }
        });

        chkRegraEstoqueLiq.setBackground(new java.awt.Color(250, 250, 250));
        chkRegraEstoqueLiq.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkRegraEstoqueLiq.setText("NÃO substituir conta 12311 na liquidação pela 115610800");
        chkRegraEstoqueLiq.setActionCommand("Assinatura por Função");
        chkRegraEstoqueLiq.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkNaoVincularProcessoLicitatorioEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkNaoVincularProcessoLicitatorioEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkNaoVincularProcessoLicitatorioEmpenho.setText("Não vincular processo licitatório ao empenho");
        chkNaoVincularProcessoLicitatorioEmpenho.setActionCommand("Assinatura por Função");
        chkNaoVincularProcessoLicitatorioEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkConsideraFaseIV.setBackground(new java.awt.Color(250, 250, 250));
        chkConsideraFaseIV.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkConsideraFaseIV.setText("Considera Fase IV");
        // Unlike the other boxes, this one has a 1-pixel empty border on every side.
        chkConsideraFaseIV.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // The horizontal group below adds this box with (PREFERRED_SIZE, 124, PREFERRED_SIZE), pinning its width at 124.
        // The 349 given here as minimum and maximum width does not decide its size inside jPanel6.
        // Its height comes from the vertical group's preferred size.
        chkConsideraFaseIV.setMaximumSize(new java.awt.Dimension(349, 15));
        chkConsideraFaseIV.setMinimumSize(new java.awt.Dimension(349, 15));
        chkConsideraFaseIV.setName("chkConsideraFaseIV");
        chkConsideraFaseIV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkConsideraFaseIVActionPerformed(evt);
            }
        });

         // In org.jdesktop.layout.GroupLayout, .add(c, PREFERRED_SIZE, 204, PREFERRED_SIZE) pins c at
         // exactly 204 px, and .add(c, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
         // lets c grow without limit. Every component given to a GroupLayout must appear in both
         // the horizontal and the vertical group, or laying out the panel throws
         // IllegalStateException.
         GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
         jPanel6.setLayout(jPanel6Layout);
         // Two stacks share one column: the upper checkboxes, then the label/field block and the
         // remaining boxes. Only chkRecurso_Empenho stretches to the full width.
         jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkRecurso_Empenho, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel6Layout.createSequentialGroup()
                        .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkParcelaPagto)
                            .add(chkLicitacao, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
                            .add(chkAlterar_Empenho)
                            .add(chkNumSub)
                            .add(chkAnularOF)
                            .add(chkEmissaoNota)
                            .add(chkChecarEstoque)
                            .add(chkRestos)
                            .add(chkMostraDataEmpenho)
                            .add(chkDtAdiantamento)
                            .add(chkImprimirEmpenhoSalvar)
                            .add(chkGuia)
                            .add(chkSiops)
                            .add(chkImprimirSubEmpenho)
                            .add(chkImprimirEmpenhoSubempenho)
                            .add(chkImprimirLiquidacaoSalvar)
                            .add(chkEmpenhoSemData)
                            .add(chkNumeroCheque)
                            .add(chkSubelementoFichaFolha)
                            .add(chkUsuarioNotaEmpenho)
                            .add(chkPermitirCadastroModalidade)
                            .add(chkNaoArredondarCodAplicacao))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jPanel6Layout.createSequentialGroup()
                        .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel6Layout.createSequentialGroup()
                                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel31)
                                    .add(jLabel32)
                                    .add(jLabel30)
                                    .add(jLabel33))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtHabitante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(txtLimite1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(txtLimite2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(txtAliquotaIcms, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .add(chkNaoMovimentarAntesFornecedor)
                            .add(chkAnulacaoRetencao)
                            .add(chkRegraEstoqueLiq)
                            .add(chkNaoVincularProcessoLicitatorioEmpenho)
                            .add(chkAssinaturaPorFuncao)
                            .add(chkConsideraFaseIV, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE))))
        );
          // Top-to-bottom order inside jPanel6. A stretchable gap with preferred height 59, above
          // chkNaoVincularProcessoLicitatorioEmpenho, takes up extra height. The four number rows
          // at the bottom are 21 pixels high, each field aligned on a label's baseline.
          jPanel6Layout.setVerticalGroup(
              jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
              .add(jPanel6Layout.createSequentialGroup()
                  .add(chkImprimirSubEmpenho)
                  .add(8, 8, 8)
                  .add(chkSiops)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkGuia)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkImprimirEmpenhoSalvar)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkImprimirEmpenhoSubempenho)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkImprimirLiquidacaoSalvar)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkNumeroCheque)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkEmpenhoSemData)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkUsuarioNotaEmpenho)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkParcelaPagto)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkLicitacao)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkRecurso_Empenho)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkAlterar_Empenho, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkNumSub)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkAnularOF)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkEmissaoNota)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkChecarEstoque)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkRestos)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkMostraDataEmpenho)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkDtAdiantamento)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkSubelementoFichaFolha)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkPermitirCadastroModalidade)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkNaoArredondarCodAplicacao)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkNaoMovimentarAntesFornecedor)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkAnulacaoRetencao)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkAssinaturaPorFuncao)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkRegraEstoqueLiq)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkConsideraFaseIV, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.RELATED, 59, Short.MAX_VALUE)
                  .add(chkNaoVincularProcessoLicitatorioEmpenho)
                  .add(18, 18, 18)
                  .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(txtHabitante, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                      .add(jLabel30))
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(txtAliquotaIcms, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                      .add(jLabel31))
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(txtLimite1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                      .add(jLabel32))
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(txtLimite2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                      .add(jLabel33))
                  .addContainerGap())
          );

        // jPanel7 is the left column of checkboxes on the first tab.
        jPanel7.setBackground(new java.awt.Color(250, 250, 250));

        chkValidarLicitacao.setBackground(new java.awt.Color(250, 250, 250));
        chkValidarLicitacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkValidarLicitacao.setText("Validar licitação ao empenhar");
        chkValidarLicitacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkREO.setBackground(new java.awt.Color(250, 250, 250));
        chkREO.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // The html wrapper lets this long text wrap inside the box's 20-pixel row.
        chkREO.setText("<html>Ao preencher REO, usar as planilhas de lançamentos para exercícios anteriores<html>");
        chkREO.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkDadosUltimoEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkDadosUltimoEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkDadosUltimoEmpenho.setText("Automatizar preenchimento do empenho se possível");
        chkDadosUltimoEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkImprimirRetencao.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirRetencao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkImprimirRetencao.setText("Imprimir Retenções nos empenhos");
        chkImprimirRetencao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkUsarFonteOrigem.setBackground(new java.awt.Color(250, 250, 250));
        chkUsarFonteOrigem.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkUsarFonteOrigem.setText("Usar fonte de origem nos pagamentos");
        chkUsarFonteOrigem.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkUsarMeta.setBackground(new java.awt.Color(250, 250, 250));
        chkUsarMeta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkUsarMeta.setText("Obrigar Meta no empenho (SAGRES)");
        chkUsarMeta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkFornecedorC.setBackground(new java.awt.Color(250, 250, 250));
        chkFornecedorC.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkFornecedorC.setText("Usar Fornecedor C");
        chkFornecedorC.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkPrazoPgto.setBackground(new java.awt.Color(250, 250, 250));
        chkPrazoPgto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkPrazoPgto.setText("Usar prazo de pagamentos nos empenhos, requisições e OF's");
        chkPrazoPgto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkCamposComplementaresFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        chkCamposComplementaresFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkCamposComplementaresFornecedor.setText("Exigir campos complementares no cadastro de fornecedor");
        chkCamposComplementaresFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAdiantamento.setBackground(new java.awt.Color(250, 250, 250));
        chkAdiantamento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAdiantamento.setText("Fazer o controle de adiantamento ao efetuar pagamentos");
        chkAdiantamento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkEmpenhoExtra.setBackground(new java.awt.Color(250, 250, 250));
        chkEmpenhoExtra.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkEmpenhoExtra.setText("Não fazer empenho extra automatico em liquidações com retenções");
        chkEmpenhoExtra.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkCodReceita.setBackground(new java.awt.Color(250, 250, 250));
        chkCodReceita.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkCodReceita.setText("Efetuar lancto receita orçamentario pelo código da receita");
        chkCodReceita.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkPreempenho.setBackground(new java.awt.Color(250, 250, 250));
        chkPreempenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkPreempenho.setText("Imprimir pré-empenho ao emitir empenhos orçamentarios");
        chkPreempenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkImpedirAnularFichaSemSaldoCompra.setBackground(new java.awt.Color(250, 250, 250));
        chkImpedirAnularFichaSemSaldoCompra.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        // Inside html the \n is plain whitespace, so any line break comes from wrapping.
        chkImpedirAnularFichaSemSaldoCompra.setText("<html>Impedir que seja anulado fichas que impliquem saldo negativo\nno sistema de Compras<html>");
        chkImpedirAnularFichaSemSaldoCompra.setActionCommand("Impedir que seja anulado fichas que impliquem saldo negativo\nno sistema de Compras");
        chkImpedirAnularFichaSemSaldoCompra.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkImpedirAnularFichaSemSaldoCompra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkImpedirAnularFichaSemSaldoCompraActionPerformed(evt);
            }
        });

        chkCotaMensal.setBackground(new java.awt.Color(250, 250, 250));
        chkCotaMensal.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkCotaMensal.setText("Usar cota mensal do Compras no empenho orçamentário");
        chkCotaMensal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkPagarSemSaldo.setBackground(new java.awt.Color(250, 250, 250));
        chkPagarSemSaldo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkPagarSemSaldo.setText("Habilitar pagamento sem saldo em conta");
        chkPagarSemSaldo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkMenu.setBackground(new java.awt.Color(250, 250, 250));
        chkMenu.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkMenu.setText("Usar Menu separado por setores");
        chkMenu.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkMenuEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkMenuEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkMenuEmpenho.setText("Exibir atalhos de cadastro no empenho");
        chkMenuEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkImprimirOf.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirOf.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkImprimirOf.setText("Imprimir OF quando os itens não couberem no histórico do empenho.");
        chkImprimirOf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkLiquidarPagto.setBackground(new java.awt.Color(250, 250, 250));
        chkLiquidarPagto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkLiquidarPagto.setText("Exibir janela de liquidação e pagamento ao empenhar.");
        chkLiquidarPagto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAlertaResto.setBackground(new java.awt.Color(250, 250, 250));
        chkAlertaResto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAlertaResto.setText("Emitir alerta quando houver saldo de resto a pagar");
        chkAlertaResto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkNovoMenu.setBackground(new java.awt.Color(250, 250, 250));
        chkNovoMenu.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkNovoMenu.setText("Usar novo padrão de menu");
        chkNovoMenu.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNovoMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkNovoMenuActionPerformed(evt);
            }
        });

        chkDtHomologa.setBackground(new java.awt.Color(250, 250, 250));
        chkDtHomologa.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkDtHomologa.setText("Validar data de homologação da licitação, no contrato");
        chkDtHomologa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkValidaFornecedorDoc.setBackground(new java.awt.Color(250, 250, 250));
        chkValidaFornecedorDoc.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkValidaFornecedorDoc.setText("Validar fornecedor, documento e valor, no empenho");
        chkValidaFornecedorDoc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkLiquidar.setBackground(new java.awt.Color(250, 250, 250));
        chkLiquidar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkLiquidar.setText("Exibir somente janela de liquidação ao empenhar.");
        chkLiquidar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAssinaturaSetorizada.setBackground(new java.awt.Color(250, 250, 250));
        chkAssinaturaSetorizada.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAssinaturaSetorizada.setText("Assinatura setorizada");
        chkAssinaturaSetorizada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkPermitirSubempenho.setBackground(new java.awt.Color(250, 250, 250));
        chkPermitirSubempenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkPermitirSubempenho.setText("Permitir liquidar sub-empenho");
        chkPermitirSubempenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkDetalhesExcesso.setBackground(new java.awt.Color(250, 250, 250));
        chkDetalhesExcesso.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkDetalhesExcesso.setText("Não exibir detalhes ao cadastrar excesso de arrecadação");
        chkDetalhesExcesso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDetalhesExcesso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDetalhesExcessoActionPerformed(evt);
            }
        });

        chkImprimirAssinaturasAdianta.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirAssinaturasAdianta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkImprimirAssinaturasAdianta.setText("Requisitar assinatutas no relatório de adiantamentos");
        chkImprimirAssinaturasAdianta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkDesvincularContratoFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        chkDesvincularContratoFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkDesvincularContratoFornecedor.setText("Não vincular contrato ao fornecedor no cadastro de empenho");
        chkDesvincularContratoFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkVincularAtaRegistroContrato.setBackground(new java.awt.Color(250, 250, 250));
        chkVincularAtaRegistroContrato.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkVincularAtaRegistroContrato.setText("Vincular ata de registro e contrato ao selecionar fornecedor");
        chkVincularAtaRegistroContrato.setActionCommand("");
        chkVincularAtaRegistroContrato.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkImprimirEmpenhoExtraSalvarLiquidacao.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirEmpenhoExtraSalvarLiquidacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkImprimirEmpenhoExtraSalvarLiquidacao.setText("Imprimir empenho extra ao salvar liquidacao");
        chkImprimirEmpenhoExtraSalvarLiquidacao.setActionCommand("");
        chkImprimirEmpenhoExtraSalvarLiquidacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkPermitirCadastroAta.setBackground(new java.awt.Color(250, 250, 250));
        chkPermitirCadastroAta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkPermitirCadastroAta.setText("Permitir cadastro de Ata de Registro");
        chkPermitirCadastroAta.setActionCommand("");
        chkPermitirCadastroAta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPermitirCadastroAta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkPermitirCadastroAtaActionPerformed(evt);
            }
        });

        chkUtilizarContratanteFixo.setBackground(new java.awt.Color(250, 250, 250));
        chkUtilizarContratanteFixo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkUtilizarContratanteFixo.setText("Utilizar Contratante Fixo");
        chkUtilizarContratanteFixo.setActionCommand("");
        chkUtilizarContratanteFixo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkUtilizarContratanteFixo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkUtilizarContratanteFixoActionPerformed(evt);
            }
        });

        chkRCMSFicha.setBackground(new java.awt.Color(250, 250, 250));
        chkRCMSFicha.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkRCMSFicha.setText("Descontar RCMS na Ficha");
        chkRCMSFicha.setActionCommand("");
        chkRCMSFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRCMSFicha.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkRCMSFichaActionPerformed(evt);
            }
        });

        chkAssinaAdiantamento.setBackground(new java.awt.Color(250, 250, 250));
        chkAssinaAdiantamento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAssinaAdiantamento.setText("Não Usar Várias Assinaturas No Relatório de Adiantamento");
        chkAssinaAdiantamento.setActionCommand("");
        chkAssinaAdiantamento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAssinaAdiantamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAssinaAdiantamentoActionPerformed(evt);
            }
        });

        chkAlertaOfImportacao.setBackground(new java.awt.Color(250, 250, 250));
        chkAlertaOfImportacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAlertaOfImportacao.setText("Alerta de OF á serem importadas");
        chkAlertaOfImportacao.setActionCommand("");
        chkAlertaOfImportacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAlertaOfImportacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAlertaOfImportacaoActionPerformed(evt);
            }
        });

        chkGerarMSCAplicacao.setBackground(new java.awt.Color(250, 250, 250));
        chkGerarMSCAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkGerarMSCAplicacao.setText("Utilizar Fonte de Recurso do Cód. Aplicação - MSC");
        chkGerarMSCAplicacao.setActionCommand("");
        chkGerarMSCAplicacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkGerarMSCAplicacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkGerarMSCAplicacaoActionPerformed(evt);
            }
        });

        chkDesdobramentoEstoque.setBackground(new java.awt.Color(250, 250, 250));
        chkDesdobramentoEstoque.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkDesdobramentoEstoque.setText("Usar Conta Desdobramento SubElmento na baixa de Estoque");
        chkDesdobramentoEstoque.setActionCommand("");
        chkDesdobramentoEstoque.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkVerificarContratoEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkVerificarContratoEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkVerificarContratoEmpenho.setText("Verificar saldo referente a contrato indicado no empenho");
        chkVerificarContratoEmpenho.setActionCommand("");
        chkVerificarContratoEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkVerificarDataContratoEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkVerificarDataContratoEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkVerificarDataContratoEmpenho.setText("Verificar data termino referente a contrato indicado no empenho");
        chkVerificarDataContratoEmpenho.setActionCommand("");
        chkVerificarDataContratoEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkTipoContratacao.setBackground(new java.awt.Color(250, 250, 250));
        chkTipoContratacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkTipoContratacao.setText("Valida tipo de Contratação ");
        chkTipoContratacao.setActionCommand("");
        chkTipoContratacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkUsuarioDataRelatorio.setBackground(new java.awt.Color(250, 250, 250));
        chkUsuarioDataRelatorio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkUsuarioDataRelatorio.setText("Exibir usuário e data no rodapé dos relatórios.");
        chkUsuarioDataRelatorio.setActionCommand("");
        chkUsuarioDataRelatorio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkUsuarioDataRelatorio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkUsuarioDataRelatorioActionPerformed(evt);
            }
        });

        chkAssinaturaApenasDoContador.setBackground(new java.awt.Color(250, 250, 250));
        chkAssinaturaApenasDoContador.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAssinaturaApenasDoContador.setText("Assinatura apenas do contador No relatório Conciliação Bancária");
        chkAssinaturaApenasDoContador.setActionCommand("");
        chkAssinaturaApenasDoContador.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAssinaturaApenasDoContador.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAssinaturaApenasDoContadorActionPerformed(evt);
            }
        });

        chkExibirFraseMinuta.setBackground(new java.awt.Color(250, 250, 250));
        chkExibirFraseMinuta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkExibirFraseMinuta.setText("Exibir mensagem relatório minuta");
        chkExibirFraseMinuta.setActionCommand("");
        chkExibirFraseMinuta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExibirFraseMinuta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkExibirFraseMinutaActionPerformed(evt);
            }
        });

        chkOmitirCodAplicacao.setBackground(new java.awt.Color(250, 250, 250));
        chkOmitirCodAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkOmitirCodAplicacao.setText("Omitir Código de Aplicação em Contas que permitem essa omissão");
        chkOmitirCodAplicacao.setActionCommand("");
        chkOmitirCodAplicacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkOmitirCodAplicacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkOmitirCodAplicacaoActionPerformed(evt);
            }
        });

        chkObrigatoriedadeSiope.setBackground(new java.awt.Color(250, 250, 250));
        chkObrigatoriedadeSiope.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkObrigatoriedadeSiope.setText("Obrigatoriedade do Código SIOPE no desdobramento do Sub Elemento");
        chkObrigatoriedadeSiope.setActionCommand("");
        chkObrigatoriedadeSiope.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkObrigatoriedadeSiope.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkObrigatoriedadeSiopeActionPerformed(evt);
            }
        });

        chkValidarCodAplicacao.setBackground(new java.awt.Color(250, 250, 250));
        chkValidarCodAplicacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkValidarCodAplicacao.setText("Validar Código de Aplicação");
        chkValidarCodAplicacao.setActionCommand("");
        chkValidarCodAplicacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        // Every jPanel7 box is left-aligned in one column. The explicit widths (375, 382, 432 and
        // so on) pin those boxes; the others use their preferred width.
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkImprimirOf)
                    .add(chkLiquidarPagto)
                    .add(chkPagarSemSaldo)
                    .add(chkMenuEmpenho)
                    .add(chkDadosUltimoEmpenho)
                    .add(chkValidarLicitacao)
                    .add(chkCotaMensal)
                    .add(chkMenu)
                    .add(chkUsarFonteOrigem)
                    .add(chkUsarMeta)
                    .add(chkImprimirRetencao)
                    .add(chkPreempenho)
                    .add(chkAdiantamento)
                    .add(chkCamposComplementaresFornecedor)
                    .add(chkFornecedorC, GroupLayout.PREFERRED_SIZE, 375, GroupLayout.PREFERRED_SIZE)
                    .add(chkCodReceita)
                    .add(chkEmpenhoExtra)
                    .add(chkAlertaResto, GroupLayout.PREFERRED_SIZE, 375, GroupLayout.PREFERRED_SIZE)
                    .add(chkNovoMenu)
                    .add(chkDtHomologa)
                    .add(chkValidaFornecedorDoc)
                    .add(chkLiquidar)
                    .add(chkREO, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkImpedirAnularFichaSemSaldoCompra, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkAssinaturaSetorizada)
                    .add(chkPermitirSubempenho)
                    .add(chkDetalhesExcesso)
                    .add(chkImprimirAssinaturasAdianta)
                    .add(chkPrazoPgto)
                    .add(chkDesvincularContratoFornecedor, GroupLayout.PREFERRED_SIZE, 382, GroupLayout.PREFERRED_SIZE)
                    .add(chkVincularAtaRegistroContrato, GroupLayout.PREFERRED_SIZE, 432, GroupLayout.PREFERRED_SIZE)
                    .add(chkImprimirEmpenhoExtraSalvarLiquidacao, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE)
                    .add(chkPermitirCadastroAta, GroupLayout.PREFERRED_SIZE, 248, GroupLayout.PREFERRED_SIZE)
                    .add(chkUtilizarContratanteFixo, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                    .add(chkRCMSFicha, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                    .add(chkAssinaAdiantamento)
                    .add(chkAlertaOfImportacao)
                    .add(chkGerarMSCAplicacao)
                    .add(chkDesdobramentoEstoque)
                    .add(chkVerificarContratoEmpenho)
                    .add(chkVerificarDataContratoEmpenho)
                    .add(chkTipoContratacao)
                    .add(chkUsuarioDataRelatorio)
                    .add(chkAssinaturaApenasDoContador)
                    .add(chkExibirFraseMinuta)
                    .add(chkOmitirCodAplicacao)
                    .add(chkObrigatoriedadeSiope)
                    .add(chkValidarCodAplicacao))
                .addContainerGap(13, Short.MAX_VALUE))
        );
        // Rows with (PREFERRED_SIZE, 15, PREFERRED_SIZE) are pinned at 15 px high; the rest use their preferred height.
        // The screen order of jPanel7's boxes is this sequence, not the horizontal list. The
        // trailing container gap (DEFAULT_SIZE, MAX) only fills leftover height and never pushes rows apart.
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(chkImprimirOf, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkLiquidarPagto, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkLiquidar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPagarSemSaldo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkMenuEmpenho, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDadosUltimoEmpenho, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkValidarLicitacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkREO, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkUsarFonteOrigem, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkUsarMeta, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkImprimirRetencao, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkCamposComplementaresFornecedor, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPreempenho, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAdiantamento, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkCodReceita, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkEmpenhoExtra, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkImpedirAnularFichaSemSaldoCompra, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkCotaMensal, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkMenu)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPrazoPgto, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkFornecedorC, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAlertaResto, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkNovoMenu)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDtHomologa)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkValidaFornecedorDoc)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAssinaturaSetorizada)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPermitirSubempenho)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDetalhesExcesso)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkImprimirAssinaturasAdianta)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDesvincularContratoFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkVincularAtaRegistroContrato)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkImprimirEmpenhoExtraSalvarLiquidacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPermitirCadastroAta)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkUtilizarContratanteFixo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkRCMSFicha)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAssinaAdiantamento)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAlertaOfImportacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkGerarMSCAplicacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDesdobramentoEstoque)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkVerificarContratoEmpenho)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkVerificarDataContratoEmpenho)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkTipoContratacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkUsuarioDataRelatorio)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAssinaturaApenasDoContador)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkExibirFraseMinuta)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkOmitirCodAplicacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkObrigatoriedadeSiope)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkValidarCodAplicacao)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Link that calls trocarArquivo when the mouse is released over it.
        eddyLinkLabel7.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel7.setText("Trocar arquivo - Transferência Recebida");
        eddyLinkLabel7.setOpaque(false);
        eddyLinkLabel7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel7MouseReleased(evt);
            }
        });

        // Visible only for the SUPORTE login; habilitarAcerto sets this each time the grid links
        // change.
        btnAcertoAnlLiq.setText("Acerto - Anulação Liquidação");
        btnAcertoAnlLiq.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAcertoAnlLiqActionPerformed(evt);
            }
        });

        jLabel34.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel34.setText("Código da DIRF:");

        pnlLimiteSuplementacao2.setBackground(new java.awt.Color(250, 250, 250));
        // Titled box grouping the supplementation flag with its percentage and amount fields.
        pnlLimiteSuplementacao2.setBorder(BorderFactory.createTitledBorder("Limite de suplementação"));
        pnlLimiteSuplementacao2.setOpaque(false);

        jLabel37.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel37.setText("Lim. suplementação (%):");

        jLabel38.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel38.setText("Valor autorizado:");

        chkUsarLimiteSuplementacao.setBackground(new java.awt.Color(250, 250, 250));
        chkUsarLimiteSuplementacao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkUsarLimiteSuplementacao.setText("Usar limite de suplementação do exercício");
        chkUsarLimiteSuplementacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Named after its column; its focus-lost handler is empty.
        txtLimite.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtLimite.setName("LIMITE_SUPLEMENTACAO"); // NOI18N
        txtLimite.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLimiteFocusLost(evt);
            }
        });

        txtLimiteValor.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        txtLimiteValor.setName("LIMITE_SUPLEMENTACAO_VALOR"); // NOI18N

        GroupLayout pnlLimiteSuplementacao2Layout = new GroupLayout(pnlLimiteSuplementacao2);
        pnlLimiteSuplementacao2.setLayout(pnlLimiteSuplementacao2Layout);
        // Labels are TRAILING so their right edges meet the two fields. Both fields stretch (DEFAULT_SIZE,
        // DEFAULT_SIZE, MAX) to the box's right border.
        pnlLimiteSuplementacao2Layout.setHorizontalGroup(
            pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlLimiteSuplementacao2Layout.createSequentialGroup()
                .addContainerGap()
                .add(pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkUsarLimiteSuplementacao)
                    .add(pnlLimiteSuplementacao2Layout.createSequentialGroup()
                        .add(pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel38)
                            .add(jLabel37))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtLimite, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtLimiteValor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addContainerGap())
        );
        // Rows: the checkbox, a 1-pixel gap, the percentage row, a stretchable gap, then the
        // amount row. Both fields are 21 pixels high.
        pnlLimiteSuplementacao2Layout.setVerticalGroup(
            pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlLimiteSuplementacao2Layout.createSequentialGroup()
                .add(chkUsarLimiteSuplementacao)
                .add(1, 1, 1)
                .add(pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel37)
                    .add(txtLimite, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel38)
                    .add(txtLimiteValor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addContainerGap())
        );

        // These three boxes sit below the limit box on pnlCorpo, outside jPanel6 and jPanel7. They
        // are saved and loaded like the others, as BLOQFORNDOC, ALTERAR_FICHA_VAR and
        // ANULAR_ITEMOF_VAR.
        chkBloqFornDoc.setBackground(new java.awt.Color(250, 250, 250));
        chkBloqFornDoc.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkBloqFornDoc.setText("Bloquear Fornecedor/Documento em Liquidação Orçamentária");
        chkBloqFornDoc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloqFornDoc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkBloqFornDocActionPerformed(evt);
            }
        });

        chkAlterarFichaVar.setBackground(new java.awt.Color(250, 250, 250));
        chkAlterarFichaVar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAlterarFichaVar.setText("Permite alteração da ficha de variação em lançamento de variação patrimonial");
        chkAlterarFichaVar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAlterarFichaVar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAlterarFichaVarActionPerformed(evt);
            }
        });

        chkAnlItemOFVAR.setBackground(new java.awt.Color(250, 250, 250));
        chkAnlItemOFVAR.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAnlItemOFVAR.setText("Gerar Itens de Anulação OF ao Cancelar Restos por Variação Patrimonial");
        chkAnlItemOFVAR.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAnlItemOFVAR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAnlItemOFVARActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Left: jPanel7 at its preferred width, then an 18-pixel gap. Right: the limit box and the
        // three extra checkboxes, then jPanel6 with the transfer-file link beside it, the acerto
        // button and the DIRF row.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(eddyLinkLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                    .add(jLabel34)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtDirf))
                                .add(btnAcertoAnlLiq)))
                        .addContainerGap())
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(chkAlterarFichaVar)
                                    .add(chkBloqFornDoc)
                                    .add(chkAnlItemOFVAR))
                                .add(0, 0, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlLimiteSuplementacao2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSeparator1))))))
        );
        // Vertical plan of the first tab. jPanel6 is pinned at 843 high (PREFERRED_SIZE, 843, PREFERRED_SIZE), overriding
        // its own 1036 preferred height. eddyLinkLabel7 sits in a parallel branch 854 below
        // chkBloqFornDoc, which is 843 plus 11, so it lines up with jPanel6's lower edge. If
        // jPanel6's height changes, that offset has to change with it. The closing 0/503/MAX gap
        // only pads the preferred height and can shrink to zero.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                .add(80, 80, 80))
                            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlLimiteSuplementacao2, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)))
                        .add(chkAnlItemOFVAR)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkAlterarFichaVar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkBloqFornDoc)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(854, 854, 854)
                                .add(eddyLinkLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jPanel6, GroupLayout.PREFERRED_SIZE, 843, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnAcertoAnlLiq)
                        .add(18, 18, 18)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel34)
                            .add(txtDirf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(0, 503, Short.MAX_VALUE))
        );

        // pnlCorpo becomes the scrolled content of tab 0.
        jScrollPane3.setViewportView(pnlCorpo);
        pnlCorpo.getAccessibleContext().setAccessibleName("");

        // Tabs get indices in addTab order: 0 Parâmetros, 1 Parecer (Adiantamento), 2 Syriria Fase
        // IV, 3 Banco Arquivos Empenho, 4 Assinaturas, 5 EFD-Dratetor. Code that selects a tab by
        // index depends on this order.
        jTabbedPane1.addTab("Parâmetros", jScrollPane3);

        // Tab 1: the four parecer texts in a 2x2 grid, favourable on the left and unfavourable on
        // the right.
        jPanel8.setBackground(new java.awt.Color(250, 250, 250));

        jLabel16.setBackground(new java.awt.Color(250, 250, 250));
        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel16.setText("Relatório Favorável (Parecer Comprovação)");

        jLabel17.setBackground(new java.awt.Color(250, 250, 250));
        jLabel17.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel17.setText("Conclusão Favorável (Parecer Comprovação)");

        jLabel18.setBackground(new java.awt.Color(250, 250, 250));
        jLabel18.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel18.setText("Relatório Desfavorável (Parecer Comprovação)");

        jLabel19.setBackground(new java.awt.Color(250, 250, 250));
        jLabel19.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel19.setText("Conclusão Desfavorável (Parecer Comprovação)");

        // Each text area wraps at word boundaries, so long lines never need horizontal scrolling.
        jTextAreaRelatFavoravel.setColumns(20);
        jTextAreaRelatFavoravel.setLineWrap(true);
        jTextAreaRelatFavoravel.setRows(5);
        jTextAreaRelatFavoravel.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextAreaRelatFavoravel);

        jTextAreaConcluFavoravel.setColumns(20);
        jTextAreaConcluFavoravel.setLineWrap(true);
        jTextAreaConcluFavoravel.setRows(5);
        jTextAreaConcluFavoravel.setWrapStyleWord(true);
        jScrollPane2.setViewportView(jTextAreaConcluFavoravel);

        jTextAreaRelatDesfavoravel.setColumns(20);
        jTextAreaRelatDesfavoravel.setLineWrap(true);
        jTextAreaRelatDesfavoravel.setRows(5);
        jTextAreaRelatDesfavoravel.setWrapStyleWord(true);
        jScrollPane5.setViewportView(jTextAreaRelatDesfavoravel);

        jTextAreaConcluDesfavoravel.setColumns(20);
        jTextAreaConcluDesfavoravel.setLineWrap(true);
        jTextAreaConcluDesfavoravel.setRows(5);
        jTextAreaConcluDesfavoravel.setWrapStyleWord(true);
        jScrollPane6.setViewportView(jTextAreaConcluDesfavoravel);

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        // Rigid gaps after the labels (155, 101, 133 and 183 pixels) keep them narrower than the
        // text areas beneath.
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jScrollPane2)
                            .add(jPanel8Layout.createSequentialGroup()
                                .add(jLabel17, GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)
                                .add(155, 155, 155)))
                        .add(22, 22, 22))
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(101, 101, 101))
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jScrollPane1)
                        .add(22, 22, 22)))
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane6)
                    .add(jScrollPane5)
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jLabel19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(133, 133, 133))
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jLabel18, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                        .add(183, 183, 183)))
                .add(10, 10, 10))
        );
        // The fixed 1204-pixel gap at the bottom gives this tab a large preferred height and keeps
        // the text areas near the top.
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 16, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel8Layout.createSequentialGroup()
                        .add(jLabel18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 16, Short.MAX_VALUE)
                    .add(jScrollPane6, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE))
                .add(1204, 1204, 1204))
        );

        jTabbedPane1.addTab("Parecer (Adiantamento)", jPanel8);

        panelVeiculo2.setBackground(new java.awt.Color(255, 255, 255));
        // If "Bitstream Vera Sans" is not installed, Java falls back to the Dialog logical font,
        // so the title still shows but with different metrics.
        panelVeiculo2.setBorder(BorderFactory.createTitledBorder(null, "Responsável pelo Ajuste - parte Contratante", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", java.awt.Font.BOLD, 11))); // NOI18N

        scrlItem.setBackground(new java.awt.Color(250, 250, 250));

        // Icons come from the classpath. If a file is missing, getResource returns null and the
        // ImageIcon constructor throws, so the dialog cannot be built.
        lblInserir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setText("Inserir");
        lblInserir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblInserir.setName(""); // NOI18N
        lblInserir.setOpaque(false);
        // Grid links act on mouse click: Inserir, Alterar, Salvar, Cancelar and Remover each call
        // their grid method.
        lblInserir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblAlterar.setName(""); // NOI18N
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblSalvar.setName(""); // NOI18N
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblCancelar.setName(""); // NOI18N
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblRemover.setName(""); // NOI18N
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        GroupLayout panelVeiculo2Layout = new GroupLayout(panelVeiculo2);
        panelVeiculo2.setLayout(panelVeiculo2Layout);
        // The table spans the full width on top; the five links sit in a row, followed by a gap of
        // at least 337 pixels.
        panelVeiculo2Layout.setHorizontalGroup(
            panelVeiculo2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(scrlItem)
            .add(panelVeiculo2Layout.createSequentialGroup()
                .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(337, 797, Short.MAX_VALUE))
        );
        // The grid is fixed at 101 pixels high.
        panelVeiculo2Layout.setVerticalGroup(
            panelVeiculo2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(panelVeiculo2Layout.createSequentialGroup()
                .add(scrlItem, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelVeiculo2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblInserir, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(0, 3, Short.MAX_VALUE))
        );

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .add(panelVeiculo2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The 1014-pixel gap below the grid box only pads the preferred height.
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .add(panelVeiculo2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(1014, Short.MAX_VALUE))
        );

        // Tab index 2; the constructor enables it only when chkUtilizarContratanteFixo is ticked.
        jTabbedPane1.addTab("Syriria Fase IV", jPanel10);

        // The action handler is empty; the path is saved only through salvar.
        txtCaminhoBanco.setName("CAMINHO_BD_ANEXO"); // NOI18N
        txtCaminhoBanco.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCaminhoBancoActionPerformed(evt);
            }
        });

        jLabel20.setBackground(new java.awt.Color(250, 250, 250));
        jLabel20.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel20.setText("Caminho do Banco de Dados:");

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel20)
                .add(18, 18, 18)
                .add(txtCaminhoBanco, GroupLayout.DEFAULT_SIZE, 955, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Label and field are both forced to 58 pixels high, 37 pixels below the top.
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .add(37, 37, 37)
                .add(jPanel11Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel20, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                    .add(txtCaminhoBanco, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(1072, Short.MAX_VALUE))
        );

        // Tab index 3.
        jTabbedPane1.addTab("Banco Arquivos Empenho", jPanel11);

        // Tab 4: the three signature panels, each with Trocar and Limpar links, plus the
        // NT-empenho signature checkbox.
        jPanel3.setBackground(new java.awt.Color(250, 250, 250));

        jLabel12.setBackground(new java.awt.Color(250, 250, 250));
        jLabel12.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel12.setText("Assinatura do responsável (autorização do empenho):");

        pnlAssinaturaSecretario.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, new java.awt.Color(122, 138, 153), new java.awt.Color(255, 255, 255)));

        eddyLinkLabel2.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel2.setText("Limpar");
        eddyLinkLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        eddyLinkLabel2.setOpaque(false);
        // The Secretario Limpar link clears on mouse release; its click handler is empty.
        eddyLinkLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel2MouseReleased(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel2MouseClicked(evt);
            }
        });

        eddyLinkLabel1.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel1.setText("Trocar");
        eddyLinkLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        eddyLinkLabel1.setOpaque(false);
        eddyLinkLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel1MouseReleased(evt);
            }
        });

        jLabel13.setBackground(new java.awt.Color(250, 250, 250));
        jLabel13.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel13.setText("Assinatura do Contador (Contabilização do empenho):");

        pnlAssinaturaContador.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, new java.awt.Color(122, 138, 153), new java.awt.Color(255, 255, 255)));

        // The Contador and Tesoureiro panels get a GroupLayout whose 178x61 gaps set their
        // preferred size. The Secretario panel gets no such layout here and is sized by jPanel3:
        // 65 pixels high, stretching sideways.
        GroupLayout pnlAssinaturaContadorLayout = new GroupLayout(pnlAssinaturaContador);
        pnlAssinaturaContador.setLayout(pnlAssinaturaContadorLayout);
        pnlAssinaturaContadorLayout.setHorizontalGroup(
            pnlAssinaturaContadorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 178, Short.MAX_VALUE)
        );
        pnlAssinaturaContadorLayout.setVerticalGroup(
            pnlAssinaturaContadorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 61, Short.MAX_VALUE)
        );

        eddyLinkLabel3.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel3.setText("Trocar");
        eddyLinkLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        eddyLinkLabel3.setOpaque(false);
        eddyLinkLabel3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel3MouseReleased(evt);
            }
        });

        eddyLinkLabel4.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel4.setText("Limpar");
        eddyLinkLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        eddyLinkLabel4.setOpaque(false);
        eddyLinkLabel4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel4MouseClicked(evt);
            }
        });

        jLabel14.setBackground(new java.awt.Color(250, 250, 250));
        jLabel14.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel14.setText("Assinatura do Tesoureiro (Autorização de Pagto do empenho):");

        pnlAssinaturaTesoureiro.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, new java.awt.Color(122, 138, 153), new java.awt.Color(255, 255, 255)));

        GroupLayout pnlAssinaturaTesoureiroLayout = new GroupLayout(pnlAssinaturaTesoureiro);
        pnlAssinaturaTesoureiro.setLayout(pnlAssinaturaTesoureiroLayout);
        pnlAssinaturaTesoureiroLayout.setHorizontalGroup(
            pnlAssinaturaTesoureiroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 178, Short.MAX_VALUE)
        );
        pnlAssinaturaTesoureiroLayout.setVerticalGroup(
            pnlAssinaturaTesoureiroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 61, Short.MAX_VALUE)
        );

        eddyLinkLabel5.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel5.setText("Trocar");
        eddyLinkLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        eddyLinkLabel5.setOpaque(false);
        eddyLinkLabel5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel5MouseReleased(evt);
            }
        });

        eddyLinkLabel6.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel6.setText("Limpar");
        eddyLinkLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        eddyLinkLabel6.setOpaque(false);
        eddyLinkLabel6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel6MouseClicked(evt);
            }
        });

        // Although it sits on the Assinaturas tab, this box is saved with the other flags as
        // ASS_RESP_PROCES_NT_EMPENHO and loaded from Global.assRspProcessNtEmpenho.
        chkAssRspProcessNtEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkAssRspProcessNtEmpenho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        chkAssRspProcessNtEmpenho.setText("Mudar a assinatura da NT de Empenho para a assinatura do responsável de processos");

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11)); // NOI18N
        jLabel3.setText("Empenho Orçamentário");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jPanel3Layout.createSequentialGroup()
                                        .add(pnlAssinaturaContador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(eddyLinkLabel3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                            .add(eddyLinkLabel4, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)))
                                    .add(jPanel3Layout.createSequentialGroup()
                                        .add(pnlAssinaturaTesoureiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(eddyLinkLabel5, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                            .add(eddyLinkLabel6, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))))
                                .add(69, 69, 69))).add(641, 641, 641))
                    .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(jLabel12, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED))
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(pnlAssinaturaSecretario, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(eddyLinkLabel1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                    .add(eddyLinkLabel2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                                .add(88, 88, 88)))
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(chkAssRspProcessNtEmpenho))
                        .add(165, 165, 165))))
            );
        // jLabel3 and the checkbox sit level with the Secretario row; the 894-pixel gap pads the
        // bottom.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel12)
                    .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .add(eddyLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(eddyLinkLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(chkAssRspProcessNtEmpenho)
                .add(pnlAssinaturaSecretario, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel13)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlAssinaturaContador, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(eddyLinkLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(eddyLinkLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel14)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlAssinaturaTesoureiro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(eddyLinkLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(eddyLinkLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(894, Short.MAX_VALUE))
        );

        // Tab index 4.
        jTabbedPane1.addTab("Assinaturas", jPanel3);

        pnlDratetor.setBackground(new java.awt.Color(250, 250, 250));

        // 18-point placeholder, replaced when carregarDratetor finds the organ's row.
        lbliniValid.setFont(new java.awt.Font("Liberation Sans", java.awt.Font.PLAIN, 18)); // NOI18N
        lbliniValid.setText("textoValidadeR1000");

        setContatos.setBackground(new java.awt.Color(250, 250, 250));
        setContatos.setBorder(BorderFactory.createTitledBorder(null, "Contato Responsável EFD-Dratetor", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Liberation Sans", java.awt.Font.PLAIN, 15), new java.awt.Color(153, 153, 153))); // NOI18N

        lblNomeResp.setText("Nome*:");

        lblCpfResp.setText("CPF*:");

        // These masks must match the strings salvarDratetor passes to Util.desmascarar: CPF
        // ###.###.###-##, fixed phone (##)####-####, mobile (##)#####-####. A mask changed in only
        // one place would no longer be stripped the same way.
        txtCpfResp.setMask("###.###.###-##");

        jLabel4.setText("Fixo: ");

        txtFixoResp.setMask("(##)####-####");

        txtCellResp.setMask("(##)#####-####");

        jLabel5.setText("Celular:");

        lblEmailResp.setText("Email*:");

         // Two rows: name and CPF first, then e-mail with the fixed and mobile phones.
         GroupLayout setContatosLayout = new GroupLayout(setContatos);
         setContatos.setLayout(setContatosLayout);
         setContatosLayout.setHorizontalGroup(
             setContatosLayout.createParallelGroup(GroupLayout.LEADING)
             .add(setContatosLayout.createSequentialGroup()
                 .add(16, 16, 16)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.TRAILING)
                     .add(lblNomeResp)
                     .add(lblEmailResp))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.LEADING, false)
                     .add(txtNomeResp, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                     .add(txtEmailResp))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.LEADING, false)
                     .add(lblCpfResp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .add(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.LEADING, false)
                     .add(txtCpfResp, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                     .add(txtFixoResp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jLabel5, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(txtCellResp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                 .add(180, 180, 180))
         );
         setContatosLayout.setVerticalGroup(
             setContatosLayout.createParallelGroup(GroupLayout.LEADING)
             .add(setContatosLayout.createSequentialGroup()
                 .add(7, 7, 7)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.BASELINE)
                     .add(lblNomeResp)
                     .add(txtNomeResp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                     .add(lblCpfResp)
                     .add(txtCpfResp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.LEADING)
                     .add(setContatosLayout.createParallelGroup(GroupLayout.BASELINE)
                         .add(txtEmailResp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                         .add(jLabel4)
                         .add(txtFixoResp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                         .add(jLabel5)
                         .add(txtCellResp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                     .add(lblEmailResp))
                 .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
         );

        jLabel7.setText("Preencha e confira os dados utilizados na geração da EFD-Dratetor. Os campos marcados com * são obrigatórios para execução.");

        // Required fields are marked with * in their labels, and salvarDratetor enforces them.
        jLabel8.setText("Classificação Tributária*:");
        jLabel8.setHorizontalTextPosition(SwingConstants.RIGHT);

        // Choosing a classification can reveal the payroll or fine-exemption box.
        txtClassTributaria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtClassTributariaActionPerformed(evt);
            }
        });

        lblEFR.setText("Ente Federativo Responsável?*: ");

        // Choosing N reveals the CNPJ label and field.
        txtEFR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtEFRActionPerformed(evt);
            }
        });

        lblCnpjEFR.setText("CNPJ do EFR*:");

        txtCnpjEfr.setMask("##.###.###/####-##");

        btnSalvarDratetor.setText("Salvar Dratetor");
        btnSalvarDratetor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarDratetorActionPerformed(evt);
            }
        });

        // Hidden at load; shown for classifications 2, 3 and 99.
        chkDesoneracao.setText("Desoneração da Folha (12.546/2011 art.7º a 9º)");

        // Hidden at load; shown for classification 60.
        chkAcordoIsen.setText("Acordo para Isenção de Multa");

        GroupLayout pnlDratetorLayout = new GroupLayout(pnlDratetor);
        pnlDratetor.setLayout(pnlDratetorLayout);
        // The classification combo is fixed at 910 pixels and the intro text at 1115. The validity
        // label is 830 wide, with Salvar Dratetor pushed to its right.
        pnlDratetorLayout.setHorizontalGroup(
            pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlDratetorLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(setContatos, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jSeparator2)
                    .add(GroupLayout.TRAILING, pnlDratetorLayout.createSequentialGroup()
                        .add(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtClassTributaria, GroupLayout.PREFERRED_SIZE, 910, GroupLayout.PREFERRED_SIZE))
                    .add(pnlDratetorLayout.createSequentialGroup()
                        .add(pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlDratetorLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(pnlDratetorLayout.createSequentialGroup()
                                    .add(lbliniValid, GroupLayout.PREFERRED_SIZE, 830, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(btnSalvarDratetor))
                                .add(jLabel7, GroupLayout.PREFERRED_SIZE, 1115, GroupLayout.PREFERRED_SIZE))
                            .add(pnlDratetorLayout.createSequentialGroup()
                                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(pnlDratetorLayout.createSequentialGroup()
                                        .add(lblEFR)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtEFR, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE))
                                    .add(chkDesoneracao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblCnpjEFR)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(chkAcordoIsen, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE)
                                    .add(txtCnpjEfr, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))))
                        .add(0, 27, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Row order on the Dratetor tab is the intro text, then validity label with Salvar Dratetor,
        // separator, tax class, the two checkboxes, the EFR row and the contact block. The 897
        // trailing gap only pads the preferred height.
        pnlDratetorLayout.setVerticalGroup(
            pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlDratetorLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel7)
                .add(18, 18, 18)
                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lbliniValid)
                    .add(btnSalvarDratetor))
                .add(2, 2, 2)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtClassTributaria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkDesoneracao)
                    .add(chkAcordoIsen))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblEFR)
                    .add(txtEFR, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblCnpjEFR)
                    .add(txtCnpjEfr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(setContatos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(897, Short.MAX_VALUE))
        );

        // EFD-Dratetor is added last, so it is index 5.
        jTabbedPane1.addTab("EFD-Dratetor", pnlDratetor);

        // PAGE_START keeps the tab pane at its preferred height instead of stretching it over the
        // centre panel.
        jPanel5.add(jTabbedPane1, BorderLayout.PAGE_START);

        getContentPane().add(jPanel5, java.awt.BorderLayout.CENTER);

        // Initial window size and centring; the constructor centres again after loading the data.
        setSize(new java.awt.Dimension(1164, 947));
        setLocationRelativeTo(null);
    }

	/**
	 * Ok button: the same save-then-close as eventoF6.
	 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent e) {
        salvar();
        dispose();
    }

    /**
     * Cancel button: closes without saving, like eventoF5.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent e) {
        dispose();
    }

    /**
     * Each grid link handler forwards to its grid method.
     */
    private void lblRemoverMouseClicked(MouseEvent e) {
        removerItem();
    }

    private void lblCancelarMouseClicked(MouseEvent e) {
        cancelarItem();
    }

    private void lblSalvarMouseClicked(MouseEvent e) {
        salvarItem();
    }

    private void lblAlterarMouseClicked(MouseEvent e) {
        alterarItem();
    }

    private void lblInserirMouseClicked(MouseEvent e) {
        inserirItem();
    }

    /**
     * Signature link handlers: links 6 and 4 clear the Tesoureiro and Contador images, 5 and 3
     * load new ones, 1 loads and 2 clears the Secretario image.
     */
    private void eddyLinkLabel6MouseClicked(MouseEvent e) {
        limparAssinaturaTesoureiro();
    }

    private void eddyLinkLabel5MouseReleased(MouseEvent e) {
        trocarAssinaturaTesoureiro();
    }

    private void eddyLinkLabel4MouseClicked(MouseEvent e) {
        limparAssinaturaContador();
    }

    private void eddyLinkLabel3MouseReleased(MouseEvent e) {
        trocarAssinaturaContador();
    }

    private void eddyLinkLabel1MouseReleased(MouseEvent e) {
        trocarAssinatura();
    }

    private void eddyLinkLabel2MouseReleased(MouseEvent e) {
        limparAssinatura();
    }
    
    private void eddyLinkLabel2MouseClicked(MouseEvent e) { }
    
    /**
     * Empty, so ticking chkUtilizarContratanteFixo does not enable tab 2 while the dialog is open.
     * The constructor applies the saved value the next time the dialog opens.
     */
    private void chkUtilizarContratanteFixoActionPerformed(ActionEvent e) { }
    
    private void chkPermitirCadastroAtaActionPerformed(ActionEvent e) { }
    
    private void chkNovoMenuActionPerformed(ActionEvent e) { }
    
    private void chkImpedirAnularFichaSemSaldoCompraActionPerformed(ActionEvent e) { }
    
    private void chkUsuarioNotaEmpenhoActionPerformed(ActionEvent e) { }
    
    private void chkImprimirSubEmpenhoActionPerformed(ActionEvent e) { }
    
    private void chkDtAdiantamentoActionPerformed(ActionEvent e) { }
    
    private void chkMostraDataEmpenhoActionPerformed(ActionEvent e) { }
    
    private void chkSiopsActionPerformed(ActionEvent e) { }
    
    private void txtLimite2FocusLost(FocusEvent e) { }
    
    private void txtLimite1FocusLost(FocusEvent e) { }
    
    private void chkRestosActionPerformed(ActionEvent e) { }
    
    private void chkChecarEstoqueActionPerformed(ActionEvent e) { }
    
    private void chkEmissaoNotaActionPerformed(ActionEvent e) { }

    /**
     * Transfer-file link: loads the bytes that salvarArquivo writes.
     */
    private void eddyLinkLabel7MouseReleased(MouseEvent e) {
        trocarArquivo();
    }
    
    private void chkAnularOFActionPerformed(ActionEvent e) { }
    
    private void chkNumSubActionPerformed(ActionEvent e) { }
    
    private void chkGuiaActionPerformed(ActionEvent e) { }
    
    private void chkRCMSFichaActionPerformed(ActionEvent e) { }

    private void chkAssinaAdiantamentoActionPerformed(ActionEvent e) { }
    
    private void chkNumeroChequeActionPerformed(ActionEvent e) { }
    
    private void txtCaminhoBancoActionPerformed(ActionEvent e) { }
    
    private void chkEmpenhoSemDataActionPerformed(ActionEvent e) { }
    
    private void chkAlertaOfImportacaoActionPerformed(ActionEvent e) { }

    private void chkNaoArredondarCodAplicacaoActionPerformed(ActionEvent e) { }
    
    private void chkGerarMSCAplicacaoActionPerformed(ActionEvent e) { }

    private void chkDetalhesExcessoActionPerformed(ActionEvent e) { }

    /**
     * Runs the liquidation-annulment repair, which asks for its own confirmation.
     */
    private void btnAcertoAnlLiqActionPerformed(ActionEvent e) {
        gerarAcertoAnlLiquidacao();
    }

    private void chkUsuarioDataRelatorioActionPerformed(ActionEvent e) { }
    
    private void chkExibirFraseMinutaActionPerformed(ActionEvent e) { }

    private void chkOmitirCodAplicacaoActionPerformed(ActionEvent e) { }
    
    private void chkObrigatoriedadeSiopeActionPerformed(ActionEvent e) { }
    
    private void txtLimiteFocusLost(FocusEvent e) { }

    private void chkBloqFornDocActionPerformed(ActionEvent e) { }

    private void chkAlterarFichaVarActionPerformed(ActionEvent e) { }

    private void chkAnlItemOFVARActionPerformed(ActionEvent e) { }

    private void chkAssinaturaApenasDoContadorActionPerformed(ActionEvent e) { }

    private void chkConsideraFaseIVActionPerformed(ActionEvent e) { }

    private void chkAssinaturaPorFuncaoActionPerformed(ActionEvent e) { }

    /**
     * Shows chkDesoneracao for codes 2, 3 and 99 and chkAcordoIsen for 60. It never hides them:
     * switching from 2 to 4 leaves the payroll box on screen, and salvarDratetor then clears it
     * and writes 0. It runs on the user's choice and on the selection carregarDratetor makes while
     * loading.
     */
    private void txtClassTributariaActionPerformed(ActionEvent e) {
        int classificacao = Integer.valueOf(((CampoValor) this.txtClassTributaria.getSelectedItem()).getId());
        if(classificacao == 2 || classificacao == 3 || classificacao == 99) {
            this.chkDesoneracao.setVisible(true);
        }
        if(classificacao == 60) {
            this.chkAcordoIsen.setVisible(true);
        }
    }

    /**
     * Shows the CNPJ label and field when N is chosen. It never hides them, so choosing S
     * afterwards leaves the field visible; salvarDratetor then clears it before writing.
     */
    private void txtEFRActionPerformed(ActionEvent e) {
        String txtValor = ((CampoValor) this.txtEFR.getSelectedItem()).getId();
        if(txtValor.equals("N")) {
            this.lblCnpjEFR.setVisible(true);
            this.txtCnpjEfr.setVisible(true);
        }
    }

    /**
     * The DRATETOR tab has its own save button; F6/Ok does not write it.
     */
    private void btnSalvarDratetorActionPerformed(ActionEvent e) {
        salvarDratetor();
    }
    
}
