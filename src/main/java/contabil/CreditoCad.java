/*
 * Registers a budget decree header in CONTABIL_DECRETO, whose key is decree, exercise, organ,
 * credit type, additional credit kind and law. It also manages two grids of CONTABIL_CREDITO rows
 * for that decree: positive values are credits and negative values are annulments. The constructor
 * builds the components, fills the combos and grids, and then either opens empty rows for a new
 * decree or loads an existing one through chave_valor. Each grid runs its own StatusGrid state
 * (navigation, insertion, alteration) with an edit position, a backup row and a vector of
 * ID_CREDITO keys aligned by index with the table rows. The first grid save on a new decree
 * inserts the header and rebuilds chave_valor with quoted values that later SQL embeds directly.
 * Excess-of-revenue and financial-surplus occurrences disable the annulment actions and open
 * detailing dialogs after each credit save.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;
import comum.cadastro.FixacaoDespesaMensal1;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The superclass receives the decree table, its six key columns and the key values, and supplies
 * isInsercao, getSqlInsercao, aposInserir, setChaveValor and aplicar. The header components are
 * named after CONTABIL_DECRETO columns (DATA, ID_TIPOCRED, ID_LEI, CREDITO_ADICIONAL, ID_DECRETO,
 * DT_PUBLICACAO, OBSERVACAO), and their panel is handed to setRoot.
 */
public class CreditoCad extends ModeloCadastro {

    private Acesso acesso;
    /**
     * Key values in the same order as the six key columns given to super. They are concatenated
     * unquoted into WHERE clauses and INSERTs, so text entries must already carry quotes, as
     * permitirCadastroCredito builds them with Util.quotarStr.
     */
    private String[] chave_valor;
    /**
     * Optional listener that fechar notifies after the superclass has closed the form.
     */
    private Callback callback;
    // Valor da linha em edição antes da alteração
    private double vl_anterior;
    /**
     * Stays true while the constructor loads combos and fields, so the action events those loads
     * fire do not make txtOcorrenciaActionPerformed re-query the credit type or toggle the
     * annulment links.
     */
    private boolean iniciando;
    /**
     * Set by definicirOcorrenciaExcessoArrecadacao from the selected credit type's NOME. When this
     * flag or the next one is true, annulment actions are disabled, and credit double clicks and
     * saves route to editarExcesso.
     */
    private boolean excessoArrecadacao;
    private boolean superavitFinanceiro;
    /**
     * Decree date as loaded when editing, or as typed on the first salvar call for a new decree.
     * The closed-month check in salvar keeps using this cached value even if txtData changes
     * afterwards.
     */
    private Date dataInicial;
    private boolean insercao = true;
    /**
     * Credit value captured by alterarCredito. fichaComSaldoNaAnulacao uses the absolute
     * difference between it and the value being checked for the annual reserve test.
     */
    private double vl_creditado = 0;
    /**
     * Both states are null until iniciarTabelas sets them to NAVEGACAO, and they are changed only
     * through the alterarStatusGrid methods, which also switch the link labels.
     */
    private StatusGrid statusGrid;
    private StatusGrid statusGridAnular;
    private JTable tblCredito;
    private JTable tblAnular;
    private EddyTableModel eddyModelCredito;
    private EddyTableModel eddyModelAnular;

    /**
     * The call order matters. initComponents creates the scroll panes and link labels that setRoot
     * and iniciarTabelas use. preencherCombos fills the description combos before iniciarTabelas
     * wraps them in cell editors. The grids exist before either branch touches them.
     */
    public CreditoCad(Acesso acesso, String chave_valor[]) {
        super(acesso, "CONTABIL_DECRETO", new String[]{"ID_DECRETO", "ID_EXERCICIO", "ID_ORGAO", "ID_TIPOCRED", "CREDITO_ADICIONAL", "ID_LEI"}, chave_valor);
        // Field initializers run before this body, but these two vectors have no initializer and
        // must exist before any grid save. preencherGridCredito replaces them when an existing
        // decree is loaded.
        chaveValorCredito = new Vector<String[]>();
        chaveValorAnular = new Vector<String[]>();
        iniciando = true;
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        initComponents();
        setRoot(pnlCorpo);
        preencherCombos();
        iniciarTabelas();
        // For a new decree, the fields are cleared and one empty row is opened in each grid. Each
        // insert sets only its own grid's status, so both grids start in INSERCAO and the user can
        // type a line right away.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            if (eddyModelAnular.getRowCount() == 0) {
                inserirAnular(false);
            }
            if (eddyModelCredito.getRowCount() == 0) {
                inserirCredito(false);
            }
        } else {
            // For an existing decree, header values are loaded first because the steps below read
            // txtData and txtOcorrencia. The decree and law are locked because they belong to the
            // key. The occurrence combo is locked too, and the grids, totals and excess flags all
            // derive from chave_valor.
            inserirValoresCampos();
            dataInicial = Util.parseBrStrToDate(txtData.getText());
            txtDecreto.setEditable(false);
            txtLei.setEnabled(false);
            preencherGridCredito();
            txtOcorrencia.setEnabled(false);
            calcularTotal();
            definicirOcorrenciaExcessoArrecadacao();
            // Widens the decree mask so every digit before the last four fits in front of the
            // slash. For example, an unmasked "1234567890" (ten digits) builds six '#' and gives
            // "######/####".
            String decreto = Util.desmascarar(txtDecreto.getMask(), txtDecreto.getText()).trim();
            if (txtDecreto.getText() != null && !decreto.isEmpty() && txtDecreto.getText().length() > 8) {
                String maskTemp = "";
                for (int i = 0; i < decreto.length() - 4; i++) {
                    maskTemp += "#";
                }
                txtDecreto.setMask(maskTemp + "/####");
                txtDecreto.setText(decreto);
            }
        }
        // Cleared only after every field and combo is loaded, so from here on a change of
        // occurrence re-evaluates the excess flags.
        iniciando = false;
        // The flags can only be true here when an existing decree was loaded, because a new decree
        // never calls definicirOcorrenciaExcessoArrecadacao in the constructor. All five annulment
        // links are switched off, not just insertion.
        if (excessoArrecadacao || superavitFinanceiro) {
            lblInserirAnular.setEnabled(false);
            lblAlterarAnular.setEnabled(false);
            lblSalvarAnular.setEnabled(false);
            lblCancelarAnular.setEnabled(false);
            lblRemoverAnular.setEnabled(false);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Normalizes the decree mask before the superclass saves, so the stored text follows the mask
     * chosen by validaDecreto. When editing, it first rewrites the occurrence and credit kind on
     * every grid row and on the decree itself, because the header combo changes would not
     * otherwise reach CONTABIL_CREDITO.
     */
    @Override
    public boolean aplicar() {
        validaDecreto();
        if (!isInsercao()) {
            atualizarLancamentos();
        }
        return super.aplicar();
    }

    /**
     * Looks up the selected credit type's name and compares it case-insensitively with two fixed
     * names. It assumes an item is selected and that the id exists, because v.get(0) is read
     * without checking the result size.
     */
    private void definicirOcorrenciaExcessoArrecadacao() {
        CampoValor id_tipocred = (CampoValor) txtOcorrencia.getSelectedItem();
        String sql = "SELECT NOME FROM CONTABIL_TIPO_CREDITO WHERE ID_TIPOCRED = " + id_tipocred.getId();
        Vector v = acesso.getMatrizPura(sql);
        String nome = Util.extrairStr(((Object[]) v.get(0))[0]);
        excessoArrecadacao = nome.equalsIgnoreCase("Excesso de Arrecadação");
        superavitFinanceiro = nome.equalsIgnoreCase("Superávit Financeiro");
    }

    /**
     * Opens up to three modal dialogs in a fixed order: excess detail, initial revenue forecast
     * and expense fixation. Each setVisible(true) blocks until that dialog's callback disposes it.
     * lancto > 0 tells each panel whether the credit grid has any row. Nothing opens when
     * Global.detalhesExcesso is set.
     */
    private void editarExcesso(int id_credito) {
        int lancto = eddyModelCredito.getRowCount();
        if (!Global.detalhesExcesso) {
            String ocorrencia = ((CampoValor) txtOcorrencia.getSelectedItem()).getCampo();
            // The excess detail needs a saved credit id (above zero). Like the forecast below, it
            // is also skipped when the organ id starts with "01" or the occurrence's campo is "3".
            if (id_credito > 0 && !Global.Orgao.id.substring(0, 2).equals("01") && !ocorrencia.equals("3")) {
                final JDialog dlgExcesso = new JDialog((Frame) getTopLevelAncestor(), true);
                Callback callbackFechar = new Callback() {
                    @Override
                    public void acao() {
                        dlgExcesso.dispose();
                    }
                };
                ExcessoCad excesso = new ExcessoCad(callbackFechar, id_credito, acesso, lancto > 0);
                dlgExcesso.setLayout(new BorderLayout());
                dlgExcesso.setSize(700, 510);
                dlgExcesso.setLocationRelativeTo(null);
                dlgExcesso.add(excesso, BorderLayout.CENTER);
                dlgExcesso.setTitle("Detalhamento do excesso de arrecadação");
                dlgExcesso.setVisible(true);
            }
            // Uses the same organ and occurrence conditions as above but does not need a credit
            // id, so it also opens after editarExcesso(0).
            if (!Global.Orgao.id.substring(0, 2).equals("01") && !ocorrencia.equals("3")) {
                final JDialog dlgPrevisaoReceita = new JDialog((Frame) getTopLevelAncestor(), true);
                Callback callbackFechar = new Callback() {
                    @Override
                    public void acao() {
                        dlgPrevisaoReceita.dispose();
                    }
                };
                PrevisaoReceitaMensal previsaoReceita = new PrevisaoReceitaMensal(callbackFechar, acesso, lancto > 0, chave_valor);
                // With DO_NOTHING_ON_CLOSE the window's close button does nothing, so only the
                // panel's callback can dispose the dialog and release the blocking setVisible
                // call.
                dlgPrevisaoReceita.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                dlgPrevisaoReceita.setLayout(new BorderLayout());
                dlgPrevisaoReceita.setSize(750, 510);
                dlgPrevisaoReceita.setLocationRelativeTo(null);
                dlgPrevisaoReceita.add(previsaoReceita, BorderLayout.CENTER);
                dlgPrevisaoReceita.setTitle("Previsão inicial da receita");
                dlgPrevisaoReceita.setVisible(true);
            }

            // The expense fixation dialog opens on every editarExcesso call whenever detailing is
            // enabled, whatever the organ or occurrence.
            final JDialog dlgFixacaoDespesa = new JDialog((Frame) getTopLevelAncestor(), true);
            Callback callbackFechar = new Callback() {
                @Override
                public void acao() {
                    dlgFixacaoDespesa.dispose();
                }
            };
            FixacaoDespesaMensal1 fixacaoDespesa = new FixacaoDespesaMensal1(callbackFechar, acesso, Global.administrador, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(), lancto > 0, chave_valor);
            dlgFixacaoDespesa.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dlgFixacaoDespesa.setLayout(new BorderLayout());
            dlgFixacaoDespesa.setSize(750, 510);
            dlgFixacaoDespesa.setLocationRelativeTo(null);
            dlgFixacaoDespesa.add(fixacaoDespesa, BorderLayout.CENTER);
            dlgFixacaoDespesa.setTitle("Fixação orçamentária");
            dlgFixacaoDespesa.setVisible(true);
        }

    }

    /**
     * Opens the modal expense fixation dialog for one grid row, passing its fiche, value and the
     * month of the decree date, so the panel can start from that line's amount.
     */
    private void editarCredito(int id_ficha, double valor) {
        int lancto = eddyModelCredito.getRowCount();
        if (!Global.detalhesExcesso) {

            final JDialog dlgFixacaoDespesa = new JDialog((Frame) getTopLevelAncestor(), true);
            Callback callbackFechar = new Callback() {
                @Override
                public void acao() {
                    dlgFixacaoDespesa.dispose();
                }
            };
            FixacaoDespesaMensal1 fixacaoDespesa = new FixacaoDespesaMensal1(callbackFechar, acesso, Global.administrador, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(), lancto > 0, chave_valor, id_ficha, valor, Util.getMes(txtData.getText()));
            dlgFixacaoDespesa.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dlgFixacaoDespesa.setLayout(new BorderLayout());
            dlgFixacaoDespesa.setSize(750, 510);
            dlgFixacaoDespesa.setLocationRelativeTo(null);
            dlgFixacaoDespesa.add(fixacaoDespesa, BorderLayout.CENTER);
            dlgFixacaoDespesa.setTitle("Fixação orçamentária");
            dlgFixacaoDespesa.setVisible(true);
        }

    }

    /**
     * Resets the form after "Salvar & Novo". The key is cleared so the next header save is an
     * insertion, both grids are emptied, and dataInicial is forgotten so salvar takes the next
     * typed date for its month check.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtOcorrencia.setEnabled(true);
        txtDecreto.setEditable(true);
        txtData.requestFocus();
        eddyModelAnular.clearRows();
        eddyModelCredito.clearRows();
        dataInicial = null;
    }

    /**
     * Only new decrees are checked, and the test needs both combos selected, otherwise it returns
     * false and leaves the missing-selection messages to salvar. The count uses the same six key
     * parts as the table key, with the unmasked decree and the organ quoted.
     */
    private boolean isExistente() {
        if (isInsercao() && txtOcorrencia.getSelectedIndex() != -1 && txtTipo.getSelectedIndex() != -1) {
            String id_tipocred = ((CampoValor) txtOcorrencia.getSelectedItem()).getId();
            String credito_adicional = ((CampoValor) txtTipo.getSelectedItem()).getId();
            String id_lei = ((CampoValor) txtLei.getSelectedItem()).getId();
            String sql = "select count(*) from CONTABIL_DECRETO "
                    + "where ID_DECRETO = " + Util.quotarStr(Util.desmascarar(txtDecreto.getMask(), txtDecreto.getText()))
                    + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio
                    + " and ID_TIPOCRED = " + id_tipocred + " and CREDITO_ADICIONAL = " + credito_adicional 
                    + " and ID_LEI = " + id_lei;
            EddyDataSource.Query qry = acesso.newQuery(sql);
            // count(*) always returns exactly one row, so reading column 1 after a single next()
            // is valid even when no decree matches.
            qry.next();          
            return qry.getInt(1) != 0;
        } else {
            return false;
        }

    }

    /**
     * Runs the header checks in order, and the first failure shows its message and returns false.
     * permitirCadastroCredito also calls it before inserting the header from the first grid save.
     * The closing-month check uses the cached decree date rather than the current field text.
     */
    @Override
    public boolean salvar() {
        if (isExistente()) {
            Util.mensagemAlerta("Esse decreto já está cadastrado. Localize-o e abra em modo de edição.");
            return false;
        }
        if (!Util.isDate(txtData.getText())) {
            Util.mensagemAlerta("Digite uma Data válida!");
            return false;
        }
        if (!Util.isDate(txtPublicacao.getText())) {
            Util.mensagemAlerta("Digite uma Data de publicação válida!");
            return false;
        }
        if (txtOcorrencia.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma Ocorrência!");
            return false;
        }
        if (txtLei.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma Lei!");
            return false;
        }
        if (Util.desmascarar(txtDecreto.getMask(), txtDecreto.getText()).trim().length() == 0) {
            Util.mensagemAlerta("Digite um Decreto!");
            return false;
        }
        if (txtJustificativa.getText().trim().length() == 0) {
            Util.mensagemAlerta("Digite uma justificativa!");
            return false;
        }
        if (txtJustificativa.getText().trim().length() < 5) {
            Util.mensagemAlerta("A justificativa é muito curta!");
            return false;
        }
        Connection conexao = acesso.getConexao();
        // The assignment inside the conditional caches the typed date on the first call. Later
        // calls for the same decree check the original month even if the field is edited.
        Date date = dataInicial == null ? dataInicial = Util.parseBrStrToDate(txtData.getText()) : dataInicial;
        if (Credito.mesEncerrado(conexao, Util.getMes(date))) {
            Util.mensagemInformacao("O mês do decreto está encerrado! As alterações realizadas no cabeçalho do decreto não serão salvas!");
            return false;
        }
        // Applies only when both totals have text and the occurrence's display contains "Anulação
        // Parcial". Credits are positive and annulments negative, so a balanced decree sums to
        // zero: 1.000,00 and -1.000,00 pass, while 1.000,00 and -900,00 leave 100 and the user's
        // answer to the confirmation becomes the result.
        if (!txtTotal1.getText().equals("") && !txtTotal2.getText().equals("")) {
            if (((CampoValor) txtOcorrencia.getSelectedItem()).getValor().contains("Anulação Parcial")) {
                double totalCredito = Util.parseBrStrToDouble(txtTotal1.getText());
                double totalAnulado = Util.parseBrStrToDouble(txtTotal2.getText());
                if (totalCredito + totalAnulado != 0) {
                    return (Util.confirmado("Total de créditos é diferente do total de anulações, deseja continuar?"));
                }
            }
        }
        return true;

    }

    /**
     * Chooses between a four-digit and a five-digit decree mask from the first character of the
     * masked text. For example, a masked text starting with '0' whose unmasked form "012345678" is
     * longer than 8 gets mask "####/####" and text "12345678". Text starting with any other
     * character gets "#####/####".
     */
    private void validaDecreto() {
        String decreto = Util.desmascarar(txtDecreto.getMask(), txtDecreto.getText()).trim();
        if (txtDecreto.getText().substring(0, 1).equals("0") || txtDecreto.getText().substring(0, 1).equals(" ")) {
            txtDecreto.setMask("####/####");
            if (decreto.length() > 8) {
                txtDecreto.setText(decreto.substring(1));
            } else {
                txtDecreto.setText(decreto);
            }
        } else {
            txtDecreto.setMask("#####/####");
            txtDecreto.setText(decreto);
        }
    }

    /**
     * The fiche combos filled here are the same instances later wrapped as description editors, so
     * they must be filled before iniciarTabelas runs.
     */
    private void preencherCombos() {
        preencherTipoCredito();
        preencherLei();
        preencherFichaDespesa();
        preencherCredito();

    }

    /**
     * Supplies ID_ORGAO and ID_EXERCICIO from the global session, because these key columns have
     * no field on the form.
     */
    public CampoValor[] camposExtrasInserir() {
        CampoValor campos[] = new CampoValor[2];
        campos[0] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        campos[1] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        return campos;
    }

    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Fixed additional-credit kinds. The ids 1 to 3 are what goes into CREDITO_ADICIONAL and the
     * key.
     */
    private void preencherCredito() {
        txtTipo.addItem(new CampoValor("SUPLEMENTAR", "1"));
        txtTipo.addItem(new CampoValor("ESPECIAL", "2"));
        txtTipo.addItem(new CampoValor("EXTRAORDINÁRIO", "3"));
    }

    /**
     * Each item shows the id padded to two digits plus the name, for example "05 - name". getId
     * returns the raw id used in SQL.
     */
    private void preencherTipoCredito() {
        String sql = "SELECT ID_TIPOCRED, NOME FROM CONTABIL_TIPO_CREDITO";
        Vector v = new Vector();
        acesso.getMatrizPura(sql, v);
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            txtOcorrencia.addItem(new CampoValor(Util.formatar("00", l[0]) + " - " + l[1], l[0].toString()));
        }
    }

    /**
     * Laws are listed newest id first. The display applies the "####/####" mask, and
     * atualizarLancamentos rebuilds the raw id by removing the slash from that display.
     */
    public void preencherLei() {
        String sql = "SELECT ID_LEI FROM CONTABIL_LEI ORDER BY 1 DESC";
        Vector v = new Vector();
        acesso.getMatrizPura(sql, v);
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            txtLei.addItem(new CampoValor(Util.mascarar("####/####", l[0].toString()), l[0].toString()));
        }
    }

    /**
     * Limited to the current organ and exercise. The same CampoValor instance is added to both
     * grids' description combos. The display pads the fiche to three digits ("007 - name") and the
     * id keeps the raw fiche number that the fiche column receives.
     */
    private void preencherFichaDespesa() {
        String sql = "SELECT FD.ID_FICHA, D.NOME FROM CONTABIL_FICHA_DESPESA FD\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n"
                + "WHERE FD.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND FD.ID_EXERCICIO = " + Global.exercicio;
        Vector v = acesso.getMatrizPura(sql);
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            CampoValor cv = new CampoValor(Util.formatar("000", Util.extrairInteiro(l[0])) + " - " + l[1], l[0].toString());
            comboFicha1.addItem(cv);
            comboFicha2.addItem(cv);
        }
    }

    /**
     * Recomputes both totals from the database rather than from the grids: positive values into
     * the credit total and negative values into the annulment total. It needs chave_valor to be
     * set, and it runs after every saved or removed grid line.
     */
    private void calcularTotal() {
        String sql = "SELECT SUM(C.VALOR) FROM CONTABIL_CREDITO C\n"
                + "WHERE C.VALOR > 0 AND C.ID_DECRETO = " + chave_valor[0] + " AND C.ID_EXERCICIO = " + chave_valor[1]
                + " AND C.ID_ORGAO = " + chave_valor[2] + " AND C.ID_TIPOCRED = " + chave_valor[3]
                + " AND C.CREDITO_ADICIONAL = " + chave_valor[4] + " AND C.ID_LEI = " + chave_valor[5];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            txtTotal1.setValue(qry.getDouble(1));
        } else {
            txtTotal1.setValue(0L);
        }
        sql = "SELECT SUM(C.VALOR) FROM CONTABIL_CREDITO C\n"
                + "WHERE C.VALOR < 0 AND C.ID_DECRETO = " + chave_valor[0] + " AND C.ID_EXERCICIO = " + chave_valor[1]
                + " AND C.ID_ORGAO = " + chave_valor[2] + " AND C.ID_TIPOCRED = " + chave_valor[3]
                + " AND C.CREDITO_ADICIONAL = " + chave_valor[4] + " AND C.ID_LEI = " + chave_valor[5];
        qry = acesso.newQuery(sql);
        if (qry.next()) {
            txtTotal2.setValue(qry.getDouble(1));
        } else {
            txtTotal2.setValue(0L);
        }
    }

    /*-------------------------------------------------------*/
    /*           Controle da grid  Crédito                   */
    /*-------------------------------------------------------*/
    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }
    /**
     * Model index of the row being inserted or altered, or -1 before any edit. The remove methods
     * also set it to the selected row, and double clicks on this row are ignored so they don't
     * open dialogs while it is being edited.
     */
    private int posicaoEdicaoCredito = -1;
    private int posicaoEdicaoAnulacao = -1;
    /**
     * Snapshots taken by alterarCredito and alterarAnular. Cancel and remove copy them back cell
     * by cell to undo an alteration.
     */
    private EddyTableModel.Row linhaAntigaCredito;
    private EddyTableModel.Row linhaAntigaDebito;
    /**
     * Each grid keeps one String[]{ID_CREDITO} per saved row, at the same index as the model row.
     * Inserts add at the edit position and deletions remove it. An unsaved appended row has no
     * entry, which keeps the alignment because it is always the last row.
     */
    private final String[] chaveCredito = new String[]{"ID_CREDITO"};
    private Vector chaveValorCredito;
    private final String[] chaveAnular = new String[]{"ID_CREDITO"};
    private Vector chaveValorAnular;
    /**
     * Cell editors: a text field for the fiche number, a combo for the description, a numeric
     * field for the value and a masked field for the date. Set 1 serves the credit grid and set 2
     * the annulment grid.
     */
    private final JTextField edtFicha1 = new JTextField();
    private final JComboBox comboFicha1 = new JComboBox();
    private final EddyNumericField edtValor1 = new EddyNumericField();
    private final EddyFormattedTextField edtData1 = new EddyFormattedTextField();
    private final JTextField edtFicha2 = new JTextField();
    private final JComboBox comboFicha2 = new JComboBox();
    private final EddyNumericField edtValor2 = new EddyNumericField();
    private final EddyFormattedTextField edtData2 = new EddyFormattedTextField();
    /**
     * Components built by initComponents. tblMain and tblMain1 are design-time tables that
     * iniciarTabelas replaces in the same scroll panes.
     */
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator5;
    public EddyLinkLabel labAjuda1;
    public EddyLinkLabel lblAlterarAnular;
    public EddyLinkLabel lblAlterarCredito;
    public EddyLinkLabel lblCancelarAnular;
    public EddyLinkLabel lblCancelarCredito;
    public EddyLinkLabel lblInserirAnular;
    public EddyLinkLabel lblInserirCredito;
    public EddyLinkLabel lblRemoverAnular;
    public EddyLinkLabel lblRemoverCredito;
    public EddyLinkLabel lblSalvarAnular;
    public EddyLinkLabel lblSalvarCredito;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JScrollPane scrlAnular;
    private JScrollPane scrlCredito;
    private JTable tblMain;
    private JTable tblMain1;
    private EddyFormattedTextField txtData;
    private EddyFormattedTextField txtDecreto;
    private JTextArea txtJustificativa;
    public JComboBox txtLei;
    private JComboBox txtOcorrencia;
    private EddyFormattedTextField txtPublicacao;
    private JComboBox txtTipo;
    private EddyNumericField txtTotal1;
    private EddyNumericField txtTotal2;
    // End of variables declaration   

    private void alterarStatusGridCredito(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            case ALTERACAO:
            case INSERCAO:
                lblAlterarCredito.setEnabled(false);
                lblInserirCredito.setEnabled(false);
                lblCancelarCredito.setEnabled(true);
                lblRemoverCredito.setEnabled(false);
                lblSalvarCredito.setEnabled(true);
                break;
            case NAVEGACAO:
                lblAlterarCredito.setEnabled(true);
                lblInserirCredito.setEnabled(true);
                lblCancelarCredito.setEnabled(false);
                lblRemoverCredito.setEnabled(true);
                lblSalvarCredito.setEnabled(false);

                break;
        }
    }

    /**
     * Same switch for the annulment links. txtOcorrenciaActionPerformed and the constructor may
     * disable insertion again afterwards for excess or surplus occurrences.
     */
    private void alterarStatusGridAnular(StatusGrid statusGridAnular) {
        this.statusGridAnular = statusGridAnular;
        switch (statusGridAnular) {
            case ALTERACAO:
            case INSERCAO:
                lblAlterarAnular.setEnabled(false);
                lblInserirAnular.setEnabled(false);
                lblCancelarAnular.setEnabled(true);
                lblRemoverAnular.setEnabled(false);
                lblSalvarAnular.setEnabled(true);

                break;
            case NAVEGACAO:
                lblAlterarAnular.setEnabled(true);
                lblInserirAnular.setEnabled(true);
                lblCancelarAnular.setEnabled(false);
                lblRemoverAnular.setEnabled(true);
                lblSalvarAnular.setEnabled(false);
                break;
        }
    }

    /**
     * Both queries use the same joins and key filter. VALOR > 0 loads credits and VALOR < 0 loads
     * annulments, so a zero-valued row appears in neither grid. Each key vector is replaced before
     * its fill so it lines up with the rows just loaded.
     */
    private void preencherGridCredito() {
        String sql = "SELECT C.ID_FICHA, D.NOME, C.DATA, C.VALOR, C.ID_CREDITO, C.ID_DECRETO, C.ID_EXERCICIO, C.ID_ORGAO \n"
                + "FROM CONTABIL_CREDITO C\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = C.ID_FICHA AND F.ID_ORGAO = C.ID_ORGAO AND F.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "WHERE C.VALOR > 0 AND C.ID_DECRETO = " + chave_valor[0] + " AND C.ID_EXERCICIO = " + chave_valor[1]
                + " AND C.ID_ORGAO = " + chave_valor[2] + " AND C.ID_TIPOCRED = " + chave_valor[3]
                + " AND C.CREDITO_ADICIONAL = " + chave_valor[4] + " AND C.ID_LEI = " + chave_valor[5]
                + "\nORDER BY C.ID_FICHA, C.DATA, C.VALOR";
        chaveValorCredito = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModelCredito, sql, chaveCredito, chaveValorCredito);       
        // Annulments are ordered by value descending, so within a fiche and date the smaller
        // negatives come first, for example -10 before -500.
        sql = "SELECT C.ID_FICHA, D.NOME, C.DATA, C.VALOR, C.ID_CREDITO, C.ID_DECRETO, C.ID_EXERCICIO, C.ID_ORGAO \n"
                + "FROM CONTABIL_CREDITO C\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = C.ID_FICHA AND F.ID_ORGAO = C.ID_ORGAO AND F.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "WHERE C.VALOR < 0 AND C.ID_DECRETO = " + chave_valor[0] + " AND C.ID_EXERCICIO = " + chave_valor[1]
                + " AND C.ID_ORGAO = " + chave_valor[2] + " AND C.ID_TIPOCRED = " + chave_valor[3]
                + " AND C.CREDITO_ADICIONAL = " + chave_valor[4] + " AND C.ID_LEI = " + chave_valor[5]
                + "\nORDER BY C.ID_FICHA, C.DATA, C.VALOR desc";
        chaveValorAnular = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModelAnular, sql, chaveAnular, chaveValorAnular);
        aposPreencherGrid();
    }

    /**
     * The fill leaves database text in the date and value columns. This converts them to the
     * Brazilian display format that the save and edit methods later parse with parseBrStrToDate
     * and parseBrStrToDouble.
     */
    private void aposPreencherGrid() {
        for (int i = 0; i < eddyModelCredito.getRowCount(); i++) {
            eddyModelCredito.setValueAt(Util.parseSqlToBrDate(eddyModelCredito.getCellAt(i, 2).getData()), i, 2);
            eddyModelCredito.setValueAt(Util.parseSqlToBrFloat(eddyModelCredito.getCellAt(i, 3).getData()), i, 3);
        }
        eddyModelCredito.fireTableDataChanged();
        for (int i = 0; i < eddyModelAnular.getRowCount(); i++) {
            eddyModelAnular.setValueAt(Util.parseSqlToBrDate(eddyModelAnular.getCellAt(i, 2).getData()), i, 2);
            eddyModelAnular.setValueAt(Util.parseSqlToBrFloat(eddyModelAnular.getCellAt(i, 3).getData()), i, 3);
        }
        eddyModelAnular.fireTableDataChanged();
    }

    /**
     * Replaces the design-time tables with new JTables on the same scroll panes and builds both
     * four-column models, their renderers, editors and key and mouse handlers. Both grids start in
     * navigation.
     */
    private void iniciarTabelas() {
        this.alterarStatusGridCredito(StatusGrid.NAVEGACAO);
        this.alterarStatusGridAnular(StatusGrid.NAVEGACAO);
        edtData1.setMask("##/##/####");
        edtData2.setMask("##/##/####");
        // <editor-fold defaultstate="collapsed" desc="Credito">
        tblCredito = new JTable();
        tblCredito.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblCredito.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // A double click on a row that is not being edited opens, for excess or surplus
        // occurrences, the detailing dialogs for that row's saved ID_CREDITO. Otherwise it opens
        // the expense fixation dialog for that row's fiche and value.
        tblCredito.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {                
                if ((superavitFinanceiro || excessoArrecadacao) && e.getClickCount() == 2 && posicaoEdicaoCredito != tblCredito.getSelectedRow()) {
                    String[] chave = (String[]) chaveValorCredito.get(tblCredito.getSelectedRow());
                    int id_credito = Integer.parseInt(chave[0]);
                    editarExcesso(id_credito);                  
                } else if (e.getClickCount() == 2 && posicaoEdicaoCredito != tblCredito.getSelectedRow()) {
                    int id_ficha = Util.extrairInteiro(eddyModelCredito.getValueAt(tblCredito.getSelectedRow(), 0));
                    double valor = Util.parseBrStrToDouble(eddyModelCredito.getValueAt(tblCredito.getSelectedRow(), 3).toString());
                    editarCredito(id_ficha, valor);
                } else if ((superavitFinanceiro || excessoArrecadacao) && e.getClickCount() == 2 && posicaoEdicaoCredito != tblCredito.getSelectedRow()) {
                    editarExcesso(0);
                }
            }
        });
        scrlCredito.setViewportView(tblCredito);

        eddyModelCredito = new EddyTableModel();
        // <editor-fold defaultstate="collapsed" desc="Ficha">
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModelCredito.addColumn(c);
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="Descrição">
        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModelCredito.addColumn(c);
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="Data">
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DATE);
        eddyModelCredito.addColumn(c);
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="Valor">
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModelCredito.addColumn(c);
        // </editor-fold>      

        tblCredito.setModel(eddyModelCredito);
        // One width per model column in order. Adding a column to the model needs another entry
        // here, or the loop will index past the array.
        int tamanhoColunas[] = new int[]{65, 400, 100, 120};
        for (int i = 0; i < tblCredito.getColumnModel().getColumnCount(); i++) {
            tblCredito.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblCredito.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Each column gets its own editor component, so the fiche and description listeners below
        // can read one editor and write the other column.
        tblCredito.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtFicha1));
        tblCredito.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboFicha1));
        tblCredito.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtData1));
        tblCredito.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtValor1));

        edtFicha1.setFont(tblCredito.getFont());
        edtData1.setFont(tblCredito.getFont());
        comboFicha1.setFont(tblCredito.getFont());
        edtValor1.setFont(tblCredito.getFont());

        // All keyboard behaviour of the credit grid goes through teclaPrecionada, including
        // starting an edit by typing.
        tblCredito.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                teclaPrecionada(e);
            }
        });
        // </editor-fold>
        //
        // <editor-fold defaultstate="collapsed" desc="Anular">
        tblAnular = new JTable();
        tblAnular.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblAnular.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        scrlAnular.setViewportView(tblAnular);

        // Same four columns as the credit grid, so both grids share the column indexes used
        // everywhere: 0 fiche, 1 description, 2 date, 3 value.
        eddyModelAnular = new EddyTableModel();
        // <editor-fold defaultstate="collapsed" desc="Ficha">
        EddyTableModel.Column col = new EddyTableModel.Column();
        col.setColumn("Ficha");
        col.setAlign(SwingConstants.RIGHT);
        col.setDataType(Types.VARCHAR);
        eddyModelAnular.addColumn(col);
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="Descrição">
        col = new EddyTableModel.Column();
        col.setColumn("Descrição");
        col.setAlign(SwingConstants.LEFT);
        col.setDataType(Types.VARCHAR);
        eddyModelAnular.addColumn(col);
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="Data">
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.DATE);
        eddyModelAnular.addColumn(c);
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="Valor">
        col = new EddyTableModel.Column();
        col.setColumn("Valor");
        col.setAlign(SwingConstants.RIGHT);
        col.setDataType(Types.NUMERIC);
        eddyModelAnular.addColumn(col);
        // </editor-fold>

        tblAnular.setModel(eddyModelAnular);
        int tamanhoCol[] = new int[]{65, 400, 100, 120};
        for (int i = 0; i < tblAnular.getColumnModel().getColumnCount(); i++) {
            tblAnular.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblAnular.getColumnModel().getColumn(i).setPreferredWidth(tamanhoCol[i]);
        }

        tblAnular.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtFicha2));
        tblAnular.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboFicha2));
        tblAnular.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtData2));
        tblAnular.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtValor2));

        edtFicha2.setFont(tblAnular.getFont());
        edtData2.setFont(tblAnular.getFont());
        comboFicha2.setFont(tblAnular.getFont());
        edtValor2.setFont(tblAnular.getFont());

        // The listeners cast each column's editor back to DefaultCellEditor, so they can only be
        // installed after both tables have their editors set above.
        instalarListenersEditores();

        tblAnular.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                teclaPrecionadaAnular(e);
            }
        });
        // Mirrors the credit grid's double-click handling, using the annulment key vector and edit
        // position.
        tblAnular.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if ((superavitFinanceiro || excessoArrecadacao) && e.getClickCount() == 2 && posicaoEdicaoAnulacao != tblAnular.getSelectedRow()) {
                    String[] chave = (String[]) chaveValorAnular.get(tblAnular.getSelectedRow());
                    int id_credito = Integer.parseInt(chave[0]);
                    editarExcesso(id_credito);
                } else if (e.getClickCount() == 2 && posicaoEdicaoAnulacao != tblAnular.getSelectedRow()) {
                    int id_ficha = Util.extrairInteiro(eddyModelAnular.getValueAt(tblAnular.getSelectedRow(), 0));
                    double valor = Util.parseBrStrToDouble(eddyModelAnular.getValueAt(tblAnular.getSelectedRow(), 3).toString());
                    editarCredito(id_ficha, valor);
                } else if ((superavitFinanceiro || excessoArrecadacao) && e.getClickCount() == 2 && posicaoEdicaoAnulacao != tblAnular.getSelectedRow()) {
                    editarExcesso(0);
                }
            }
        });
        // </editor-fold>      
    }

    /**
     * Keeps the fiche and description columns consistent in both grids. Ending an edit in the
     * fiche column selects the matching combo item and copies its text into the description.
     * Ending an edit in the description column writes the chosen item's id back into the fiche
     * column. Annulment values are also forced negative.
     */
    private void instalarListenersEditores() {
        final DefaultCellEditor editorFichaCredito = (DefaultCellEditor) tblCredito.getColumnModel().getColumn(0).getCellEditor();
        editorFichaCredito.addCellEditorListener(
                new CellEditorListener() {

                    @Override
                    public void editingStopped(ChangeEvent e) {
                        // Selects the combo item that matches the typed fiche text. Whatever item
                        // is then selected, or an empty string when none is, becomes the
                        // description cell of the row being edited.
                        String val = editorFichaCredito.getCellEditorValue().toString();
                        Util.selecionarItemCombo(val, comboFicha1);
                        val = "";
                        if (comboFicha1.getSelectedItem() != null) {
                            val = comboFicha1.getSelectedItem().toString();
                            if (val == null) {
                                val = "";
                            }
                        }
                        eddyModelCredito.getRow(posicaoEdicaoCredito).getCell(1).setData(val);
                        eddyModelCredito.fireTableCellUpdated(posicaoEdicaoCredito, 1);
                    }

                    @Override
                    public void editingCanceled(ChangeEvent e) {
                    }
                });

        final DefaultCellEditor editorDescricaoCredito = (DefaultCellEditor) tblCredito.getColumnModel().getColumn(1).getCellEditor();
        editorDescricaoCredito.addCellEditorListener(
                new CellEditorListener() {

                    @Override
                    public void editingStopped(ChangeEvent e) {
                        // While browsing there is no row being edited, so the listener returns
                        // before writing into a stale edit position.
                        if (statusGrid == StatusGrid.NAVEGACAO) {
                            return;
                        }
                        // No selection clears the fiche cell. Otherwise the item's id, the raw
                        // fiche number, replaces it and the cell is repainted.
                        if (comboFicha1.getSelectedItem() == null) {
                            eddyModelCredito.getRow(posicaoEdicaoCredito).setCellData(0, null);
                        } else {
                            CampoValor cv = (CampoValor) comboFicha1.getSelectedItem();
                            eddyModelCredito.getRow(posicaoEdicaoCredito).setCellData(0, cv.getId());
                            eddyModelCredito.fireTableCellUpdated(posicaoEdicaoCredito, 0);
                        }
                    }

                    @Override
                    public void editingCanceled(ChangeEvent e) {
                    }
                });

        final DefaultCellEditor editorValorCredito = (DefaultCellEditor) tblCredito.getColumnModel().getColumn(3).getCellEditor();
        editorValorCredito.addCellEditorListener(
                new CellEditorListener() {

                    @Override
                    public void editingStopped(ChangeEvent e) {
                    }

                    @Override
                    public void editingCanceled(ChangeEvent e) {
                    }
                });
        final DefaultCellEditor editorFichaAnulacao = (DefaultCellEditor) tblAnular.getColumnModel().getColumn(0).getCellEditor();
        editorFichaAnulacao.addCellEditorListener(new CellEditorListener() {

            @Override
            public void editingStopped(ChangeEvent e) {
                // Same fiche-to-description sync for the annulment grid, using its own combo and
                // edit position.
                String val = editorFichaAnulacao.getCellEditorValue().toString();
                Util.selecionarItemCombo(val, comboFicha2);
                val = "";
                if (comboFicha2.getSelectedItem() != null) {
                    val = comboFicha2.getSelectedItem().toString();
                    if (val == null) {
                        val = "";
                    }
                }

                eddyModelAnular.getRow(posicaoEdicaoAnulacao).getCell(1).setData(val);
                eddyModelAnular.fireTableCellUpdated(posicaoEdicaoAnulacao, 1);
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

        final DefaultCellEditor editorDescricaoAnulacao = (DefaultCellEditor) tblAnular.getColumnModel().getColumn(1).getCellEditor();
        editorDescricaoAnulacao.addCellEditorListener(
                new CellEditorListener() {

                    @Override
                    public void editingStopped(ChangeEvent e) {
                        // Same description-to-fiche sync for annulments, skipped while that grid
                        // is browsing.
                        if (statusGridAnular == StatusGrid.NAVEGACAO) {
                            return;
                        }
                        if (comboFicha2.getSelectedItem() == null) {
                            eddyModelAnular.getRow(posicaoEdicaoAnulacao).setCellData(0, null);
                        } else {
                            CampoValor cv = (CampoValor) comboFicha2.getSelectedItem();
                            eddyModelAnular.getRow(posicaoEdicaoAnulacao).setCellData(0, cv.getId());
                            eddyModelAnular.fireTableCellUpdated(posicaoEdicaoAnulacao, 0);
                        }
                    }

                    @Override
                    public void editingCanceled(ChangeEvent e) {
                    }
                });

        final DefaultCellEditor editorValorAnulacao = (DefaultCellEditor) tblAnular.getColumnModel().getColumn(3).getCellEditor();
        editorValorAnulacao.addCellEditorListener(
                new CellEditorListener() {

                    @Override
                    public void editingStopped(ChangeEvent e) {
                        // The editor value is cast to String before parsing. Zero and already
                        // negative amounts stay as typed, while a positive 150,00 becomes -150,00,
                        // rendered in Brazilian format.
                        double valor = 0;
                        valor = Util.parseBrStrToDouble((String) editorValorAnulacao.getCellEditorValue());

                        // Anulações são sempre gravadas com valor negativo
                        if (valor > 0) {
                            eddyModelAnular.getRow(posicaoEdicaoAnulacao).setCellData(3, Util.parseSqlToBrFloat(valor * -1));
                            eddyModelAnular.fireTableCellUpdated(posicaoEdicaoAnulacao, 3);
                        }
                    }

                    @Override
                    public void editingCanceled(ChangeEvent e) {
                    }
                });
    }

    /**
     * Maps keys to grid actions. Down on the last row while browsing appends a row dated with the
     * decree date. Up or Down on the row being edited saves it. Escape cancels the edit, Delete
     * removes the selected row, and any other key apart from Tab, the arrows and Escape starts
     * altering the selected row.
     */
    private void teclaPrecionada(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DOWN && (eddyModelCredito.getRowCount() == tblCredito.getSelectedRow() + 1) && statusGrid == StatusGrid.NAVEGACAO) {
            inserirCredito(true);
        } else if ((evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_UP) && (statusGrid == StatusGrid.INSERCAO || statusGrid == StatusGrid.ALTERACAO) && posicaoEdicaoCredito == tblCredito.getSelectedRow()) {
            salvarCredito();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && statusGrid != StatusGrid.NAVEGACAO) {
            cancelarCredito();
        } else if (statusGrid == StatusGrid.NAVEGACAO && evt.getKeyCode() == KeyEvent.VK_DELETE && eddyModelCredito.getRowCount() > 0) {
            removerCredito();
        } else if (statusGrid == StatusGrid.NAVEGACAO && eddyModelCredito.getRowCount() > 0 && evt.getKeyCode() != KeyEvent.VK_TAB
                && evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN
                && evt.getKeyCode() != KeyEvent.VK_ESCAPE && evt.getKeyCode() != KeyEvent.VK_LEFT
                && evt.getKeyCode() != KeyEvent.VK_RIGHT) {
            alterarCredito();
        }
    }

    /**
     * Same key map for the annulment grid, driving the annulment insert, save, cancel, remove and
     * alter methods.
     */
    private void teclaPrecionadaAnular(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DOWN && (eddyModelAnular.getRowCount() == tblAnular.getSelectedRow() + 1) && statusGridAnular == StatusGrid.NAVEGACAO) {
            inserirAnular(true);
        } else if ((evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_UP) && (statusGridAnular == StatusGrid.INSERCAO || statusGridAnular == StatusGrid.ALTERACAO) && posicaoEdicaoAnulacao == tblAnular.getSelectedRow()) {
            salvarAnular();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && statusGridAnular != StatusGrid.NAVEGACAO) {
            cancelarAnular();
        } else if (statusGridAnular == StatusGrid.NAVEGACAO && evt.getKeyCode() == KeyEvent.VK_DELETE && eddyModelAnular.getRowCount() > 0) {
            removerAnular();
        } else if (statusGridAnular == StatusGrid.NAVEGACAO && eddyModelAnular.getRowCount() > 0 && evt.getKeyCode() != KeyEvent.VK_TAB
                && evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN
                && evt.getKeyCode() != KeyEvent.VK_ESCAPE && evt.getKeyCode() != KeyEvent.VK_LEFT
                && evt.getKeyCode() != KeyEvent.VK_RIGHT) {
            alterarAnular();
        }
    }

    /**
     * Lets a grid line be saved only once its decree exists. When editing, it returns true at
     * once. For a new decree it validates the header with salvar, fixes the mask, runs the
     * superclass insertion SQL, then rebuilds chave_valor with the quoted decree and organ so grid
     * SQL can embed them.
     */
    private boolean permitirCadastroCredito() {
        if (isInsercao()) {
            if (salvar()) {
                validaDecreto();

                String sql = getSqlInsercao();
                // The generated header SQL is printed to standard output before it runs.
                System.out.println("SQL para inserir decreto: " + sql);
                boolean ok = acesso.executarSQL(sql);
                if (!ok) {
                    Util.erro("Falha ao inserir decreto.", acesso.getUltimaMensagem());
                    return false;
                }
                aposInserir();

                // The decree is now stored, so its number is locked against edits that would
                // separate the form from the inserted key.
                txtDecreto.setEditable(false);
                txtDecreto.setFocusable(false);

                String id_tipo = ((CampoValor) txtOcorrencia.getSelectedItem()).getId();
                String credito_adicional = ((CampoValor) txtTipo.getSelectedItem()).getId();
                String id_lei = ((CampoValor) txtLei.getSelectedItem()).getId();
                chave_valor = new String[]{Util.quotarStr(Util.desmascarar(txtDecreto.getMask(), txtDecreto.getText())),
                    Global.exercicio + "", Util.quotarStr(Global.Orgao.id), id_tipo, credito_adicional, id_lei};

                // Adds the publication row only after the header insert succeeded. Its failures
                // are caught inside and do not stop the grid save.
                inserirDecretoPublica();
                
                // Hands the new key to the superclass. novoRegistro reverses this with
                // setChaveValor(null) before the next decree.
                setChaveValor(chave_valor);                
                return true;
            }
            return false;
        }
        return true;

    }

    /**
     * Adds one publication row per decree number only if none exists, matching on the unmasked
     * number alone without organ or exercise. The id comes from the GEN_CONTABIL_DECRETO
     * generator. Any exception is printed and swallowed, so a failure here never blocks the credit
     * save that triggered it.
     */
    private void inserirDecretoPublica() {
        String sql = "SELECT ID_DECRETO FROM CONTABIL_PUBLICA_DECRETO WHERE ID_DECRETO = "
                + Util.quotarStr(Util.desmascarar(txtDecreto.getMask(), txtDecreto.getText()));
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (!rs.next()) {
                int idDecretoPublica = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_DECRETO");
                sql = "INSERT INTO CONTABIL_PUBLICA_DECRETO (ID_PLUBLICA_DESCRETO, ID_DECRETO, DT_PUBLICACAO, DATA) VALUES ("
                    + idDecretoPublica + ", " + Util.quotarStr(Util.desmascarar(txtDecreto.getMask(), txtDecreto.getText())) + ","
                    + Util.parseSqlDate(Util.extrairDate(txtPublicacao.getText())) + "," + Util.parseSqlDate(Util.extrairDate(txtData.getText())) + ");";
                acesso.executarSQL(sql);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Entry point for the insert link. It marks the form as inserting and opens an empty row
     * without a date.
     */
    private void inserirCredito() {
        this.insercao = true;
        inserirCredito(false);
    }

    /**
     * Any pending edit is cancelled first, which drops an unsaved appended row or restores an
     * altered one, so only one row is edited at a time. With porData, the new row's date comes
     * from the header: as text when editing an existing decree, as a Date for a new one.
     */
    private void inserirCredito(boolean porData) {
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelarCredito();
        }
        EddyTableModel.Row row = eddyModelCredito.addRow();
        if (porData) {
            if (!this.isInsercao()) {
                row.setCellData(2, txtData.getText());
            } else {
                row.setCellData(2, Util.parseBrStrToDate(txtData.getText()));
            }
        }
        // The new row is always last, so its index is the row count minus one. The selection,
        // editing row and edit position all point at it.
        posicaoEdicaoCredito = eddyModelCredito.getRowCount() - 1;
        eddyModelCredito.fireTableRowsInserted(posicaoEdicaoCredito, posicaoEdicaoCredito);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        tblCredito.setRowSelectionInterval(posicaoEdicaoCredito, posicaoEdicaoCredito);
        tblCredito.setEditingRow(posicaoEdicaoCredito);
        this.alterarStatusGridCredito(StatusGrid.INSERCAO);
        edtFicha1.requestFocus();
        tblCredito.requestFocus();
    }

    private void inserirAnular() {
        inserirAnular(false);
    }

    /**
     * Same as the credit insertion, except the pending edit is cancelled only when a real edit
     * position exists.
     */
    private void inserirAnular(boolean porData) {
        if (statusGridAnular != StatusGrid.NAVEGACAO && posicaoEdicaoAnulacao != -1) {
            cancelarAnular();
        }
        EddyTableModel.Row row = eddyModelAnular.addRow();
        if (porData) {
            if (!this.isInsercao()) {
                row.setCellData(2, txtData.getText());
            } else {
                row.setCellData(2, Util.parseBrStrToDate(txtData.getText()));
            }
        }
        posicaoEdicaoAnulacao = eddyModelAnular.getRowCount() - 1;
        eddyModelAnular.fireTableRowsInserted(posicaoEdicaoAnulacao, posicaoEdicaoAnulacao);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        tblAnular.setRowSelectionInterval(posicaoEdicaoAnulacao, posicaoEdicaoAnulacao);
        tblAnular.setEditingRow(posicaoEdicaoAnulacao);
        this.alterarStatusGridAnular(StatusGrid.INSERCAO);
        edtFicha2.requestFocus();
        tblAnular.requestFocus();
    }

    /**
     * editCellAt(-1, -1) first stops any active editor, so it cannot write into a row being
     * removed or restored. An inserted row is removed from the model. An altered row gets its
     * snapshot cells back and loses its edit colour. The grid then returns to browsing.
     */
    private void cancelarCredito() {
        tblCredito.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModelCredito.removeRow(posicaoEdicaoCredito);
        } else {
            EddyTableModel.Row row = eddyModelCredito.getRow(posicaoEdicaoCredito);
            for (int i = 0; i < linhaAntigaCredito.getCellCount(); i++) {
                row.setCellData(i, linhaAntigaCredito.getCell(i).getData());
            }
            eddyModelCredito.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            eddyModelCredito.fireTableRowsUpdated(posicaoEdicaoCredito, posicaoEdicaoCredito);
        }
        this.alterarStatusGridCredito(StatusGrid.NAVEGACAO);
    }

    /**
     * Does nothing to the rows when no edit position has ever been set, but it always returns the
     * annulment grid to browsing.
     */
    private void cancelarAnular() {
        if (posicaoEdicaoAnulacao != -1) {
            tblAnular.editCellAt(-1, -1);
            if (statusGridAnular != StatusGrid.ALTERACAO) {
                eddyModelAnular.removeRow(posicaoEdicaoAnulacao);
            } else {
                EddyTableModel.Row row = eddyModelAnular.getRow(posicaoEdicaoAnulacao);
                for (int i = 0; i < linhaAntigaDebito.getCellCount(); i++) {
                    row.setCellData(i, linhaAntigaDebito.getCell(i).getData());
                }
                eddyModelAnular.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowForeground(null);
                eddyModelAnular.fireTableRowsUpdated(posicaoEdicaoAnulacao, posicaoEdicaoAnulacao);
            }
        }
        this.alterarStatusGridAnular(StatusGrid.NAVEGACAO);
    }

    /**
     * Saves the credit row being edited in a fixed order. The order matters: the editor is stopped
     * so typed text reaches the model, the decree header is inserted if needed, a reduction must
     * keep the fiche balance, field, date and limit checks follow, then INSERT or UPDATE, the
     * excess dialogs, totals and the return to browsing.
     */
    private void salvarCredito() {
        try {
            // Stopping the editor is attempted before the header insertion so the row's typed
            // cells are already in the model. Exceptions, such as no active editor, are ignored.
            tblCredito.editingStopped(null);
        } catch (Exception e) {
        }
        if (!permitirCadastroCredito()) {
            return;
        }
        try {
            tblCredito.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }

        // Ao reduzir um crédito já salvo, verifica se a ficha continua com saldo
        if (statusGrid == StatusGrid.ALTERACAO) {
            // Reads the value stored for this credit by fiche, date and id. A missing row leaves
            // the stored value at zero, which makes any positive new value count as an increase
            // and skip the check.
            String[] chave = (String[]) chaveValorCredito.get(posicaoEdicaoCredito);
            int id_ficha_selecionada = Integer.parseInt(Util.extrairStr(tblCredito.getValueAt(tblCredito.getSelectedRow(), 0)));
            String data = Util.parseSqlDate(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 2));
            double valor = Util.parseBrStrToDouble(eddyModelCredito.getValueAt(tblCredito.getSelectedRow(), 3).toString());
            // Valor salvo no banco
            double valorAnterior = 0;
            String sql = "SELECT VALOR FROM CONTABIL_CREDITO WHERE ID_FICHA = " + id_ficha_selecionada
                    + " AND DATA = " + data + " AND ID_CREDITO = " + chave[0];
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                valorAnterior = qry.getDouble("VALOR");
            }
            // Only a reduction is checked. For example, stored 1.000,00 lowered to 600,00 asks
            // fichaComSaldoNaAnulacao whether the fiche still has balance. If not, the edit is
            // undone with cancelarCredito.
            if (valor < valorAnterior
                    && !(fichaComSaldoNaAnulacao(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 2).toString(), valor, id_ficha_selecionada, false))) {
                Util.mensagemAlerta("Operação cancelada: a ficha ficaria sem saldo, caso o crédito fosse alterado.");
                cancelarCredito();
                return;
            }
        }
        if (comboFicha1.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione uma ficha!.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Credits must be strictly positive. Zero and negative amounts belong in the annulment
        // grid.
        if (Util.parseBrStrToDouble(Util.extrairStr(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 3))) <= 0) {
            JOptionPane.showMessageDialog(this, "O valor do crédito deve ser maior que zero.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (!Util.isDate(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 2))) {
            Util.mensagemAlerta("Digite uma data!");
            return;
        }
        Date dt_credito = Util.parseBrStrToDate(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 2).toString());
        Date dt_decreto = Util.parseBrStrToDate(txtData.getText());
        // The credit's own month must be open, its date must not fall before the decree date, and
        // it must be in the decree's year.
        if (Credito.mesEncerrado(acesso.getConexao(), Util.getMes(dt_credito))) {
            Util.mensagemAlerta("O mês do crédito está encerrado!");
            return;
        }
        if (dt_decreto.getTime() > dt_credito.getTime()) {
            Util.mensagemAlerta("A data do crédito não pode ser anterior a data do decreto!");
            return;
        }
        if (Util.getAno(dt_decreto) != Util.getAno(dt_credito)) {
            Util.mensagemAlerta("O ano do crédito é diferente do decreto!");
            return;
        }
        String sql = null;
        String id_ficha = ((CampoValor) comboFicha1.getSelectedItem()).getId();
        double valor = Util.parseBrStrToDouble(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 3).toString());

        // The limit check is applied only when enabled and only to fiches outside the excluded
        // group. For example, a current total of 90.000,00 with an altered row going from 5.000,00
        // to 8.000,00 gives 93.000,00, which fails against a limit of 92.000,00.
        if (Global.usarLimiteSuplementacao) {
            sql = "select substring(D.ID_DESPESA from 1 for 2) from CONTABIL_FICHA_DESPESA F\n"
                    + "left join CONTABIL_DESPESA D on D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                    + "where F.ID_FICHA = " + id_ficha + " and F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and F.ID_EXERCICIO = " + Global.exercicio;
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            // Despesas de pessoal (31) ficam fora do limite de suplementação
            if (!qry.getString(1).equals("31")) {
                double totalSuplementado = Funcao.getSuplementadoTotalSemPessoal(acesso, Global.Orgao.id, Global.exercicio);
                if (statusGrid == StatusGrid.INSERCAO) {
                    totalSuplementado += valor;
                } else {
                    double vlAntigo = Util.parseBrStrToDouble(linhaAntigaCredito.getCell(3).getData().toString());
                    totalSuplementado -= vlAntigo;
                    totalSuplementado += valor;
                }
                if (totalSuplementado > Global.limiteSuplementacao) {
                    Util.mensagemAlerta("O total creditado excedeu o LIMITE DE SUPLEMENTAÇÃO!");
                    return;
                }
            }
        }

        // A new key is generated even when altering. In that case it is replaced below by the
        // row's saved id before the excess dialogs use it.
        int id_credito = acesso.gerarChave("CONTABIL_CREDITO", "ID_CREDITO", "");
        String data = Util.parseSqlDate(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 2));
        // Writes the parsed value back in display format, so the row shows exactly the number sent
        // to the database.
        eddyModelCredito.setValueAt(Util.parseSqlToBrFloat(valor), posicaoEdicaoCredito, 3);
        String id_tipocred = ((CampoValor) txtOcorrencia.getSelectedItem()).getId();
        String credito_adicional = ((CampoValor) txtTipo.getSelectedItem()).getId();
        String id_lei = ((CampoValor) txtLei.getSelectedItem()).getId();

        // podeSalvar also rejects a header date outside the current competence month and year, and
        // asks for confirmation on fixed-expense or special-credit fiches.
        if (!podeSalvar(id_ficha, 0)) {
            return;
        }
        if (statusGrid == StatusGrid.INSERCAO) {
            // chave_valor[0] already carries its quotes from permitirCadastroCredito, while the
            // organ and law are quoted here.
            sql = "INSERT INTO CONTABIL_CREDITO (ID_CREDITO, ID_DECRETO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, VALOR, DATA, "
                    + "ID_TIPOCRED, CREDITO_ADICIONAL, ID_LEI) VALUES ("
                    + id_credito + ", " + chave_valor[0] + ", " + Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ", "
                    + id_ficha + ", " + valor + ", " + data + ", " + id_tipocred
                    + ", " + credito_adicional + ", " + Util.quotarStr(id_lei) + ")";
            System.out.println("SQL para inserir credito: " + sql);

            // The key entry is added at the row's index before the SQL runs, and removed again
            // below if the SQL fails, so the vector stays aligned with the model.
            String[] chave = new String[chaveCredito.length];
            chave[0] = id_credito + "";
            chaveValorCredito.add(posicaoEdicaoCredito, chave);
        } else if (statusGrid == StatusGrid.ALTERACAO) {
            String[] chave = (String[]) chaveValorCredito.get(posicaoEdicaoCredito);
            sql = "UPDATE CONTABIL_CREDITO SET ID_FICHA = " + id_ficha + ", VALOR = " + valor
                    + ", DATA = " + data + " WHERE ID_CREDITO = " + chave[0];

            id_credito = Integer.parseInt(chave[0]);
            valor -= vl_anterior;
            chaveValorCredito.set(posicaoEdicaoCredito, chave);
            System.out.println("SQL para alterar crédito: " + sql);
        }
        // On failure the row stays in edit mode with its status unchanged, so the user can correct
        // it and save again.
        boolean ok = acesso.executarSQL(sql);
        if (!ok) {
            Util.erro("Falha ao salvar crédito.", acesso.getUltimaMensagem());
            if (statusGrid == StatusGrid.INSERCAO) {
                chaveValorCredito.remove(posicaoEdicaoCredito);
            }
            return;
        }
        // O crédito precisa estar gravado antes de abrir o detalhamento do excesso
        if (excessoArrecadacao || superavitFinanceiro) {
            editarExcesso(id_credito);
        }

        // Totals are re-read from the database, then the row leaves edit colour and the grid
        // returns to browsing.
        calcularTotal();
        EddyTableModel.Row row = eddyModelCredito.getRow(posicaoEdicaoCredito);
        row.setRowEditable(false);
        row.setRowForeground(null);
        eddyModelCredito.fireTableRowsUpdated(posicaoEdicaoCredito, posicaoEdicaoCredito);
        this.alterarStatusGridCredito(StatusGrid.NAVEGACAO);
    }

    /**
     * Returns true only when every enabled balance test passes. First, the budget at the date
     * minus used minus the value must be non-negative: for example, 1.000,00 budgeted, 400,00 used
     * and 650,00 gives -49,995, which fails. Second, the annual reserve minus the difference
     * between this value and vl_creditado must stay non-negative. Third and fourth, the purchase
     * and RCMS tests apply when their global switches are on.
     */
    private boolean fichaComSaldoNaAnulacao(String data, double vl_anterior, int id_ficha, boolean remover) {
        double saldo[] = Funcao.getOrcadaDespesaContabil(acesso, Global.Orgao.id, Global.exercicio, id_ficha, Util.parseSqlDate(data));
        // Adding 0.005 before cutting to two decimals rounds half a cent up, so floating-point
        // leftovers just under zero do not fail a fiche that balances exactly.
        double vl_disponivel = Util.truncarValor((saldo[0] - saldo[1] - vl_anterior) + 0.005, 2);
        boolean saldo_data = vl_disponivel >= 0;
        saldo = Funcao.getOrcadaDespesaContabilReservaAnual(acesso, Global.Orgao.id, Global.exercicio, id_ficha, Global.validarDtHomologa);
        double diferenca = vl_creditado < vl_anterior ? vl_anterior - vl_creditado : vl_creditado - vl_anterior;
        vl_disponivel = Util.truncarValor((saldo[0] - saldo[1] - diferenca) + 0.005, 2);
        boolean saldo_final = vl_disponivel >= 0;
        boolean saldo_rcms = true;
        boolean saldo_compras;
        // Purchase balances are checked only when the global switch forbids annulling a fiche
        // without purchase balance. Otherwise the test counts as passed.
        if (!Global.impedirAnularFichaSemSaldoCompras) {
            saldo_compras = true;
        } else {
            saldo = Funcao.getOrcadaDespesaCompra(acesso, Global.Orgao.id, Global.exercicio, id_ficha, Util.parseSqlDate(data));
            vl_disponivel = Util.truncarValor((saldo[0] - saldo[1] - vl_anterior) + 0.005, 2);
            boolean saldo_data_compras = vl_disponivel >= 0;
            saldo = Funcao.getOrcadaDespesaCompra(acesso.getConexao(), Global.Orgao.id, Global.exercicio, id_ficha);
            vl_disponivel = Util.truncarValor((saldo[0] - saldo[1] - diferenca) + 0.005, 2);
            boolean saldo_final_compras = vl_disponivel >= 0;
            saldo_compras = saldo_data_compras && saldo_final_compras;
            //RCMS
            if (Global.utilizarRCMSFicha) {
                String[] chave = null;
                // The RCMS test needs a saved credit key at the current credit edit position.
                // Without one it passes.
                if (posicaoEdicaoCredito < chaveValorCredito.size() && posicaoEdicaoCredito >= 0) {
                    chave = (String[]) chaveValorCredito.get(posicaoEdicaoCredito);
                }
                if (chave != null) {
                    double total[] = Funcao.getOrcadaDespesaRcmsExcetoCredito(acesso, Global.Orgao.id, Global.exercicio, id_ficha, "31/12/" + Global.exercicio, 0, false, Integer.parseInt(chave[0]));
                    double compraAberto = Funcao.getVlCompraAberto(acesso.getConexao(), Global.Orgao.id, Global.exercicio, id_ficha);
                    // The amounts are converted through their decimal strings into BigDecimal, so
                    // the subtraction chain adds no further binary rounding error.
                    BigDecimal orcado = new BigDecimal(String.valueOf(total[0]));
                    BigDecimal creditado = new BigDecimal(String.valueOf(vl_anterior));
                    BigDecimal empenhado = new BigDecimal(String.valueOf(total[1]));
                    BigDecimal compraEmAberto = new BigDecimal(String.valueOf(compraAberto));
                    // remover subtracts the credit, because deleting it takes that amount away
                    // from the fiche. Otherwise the value is added to the budget.
                    if (remover) {
                        vl_disponivel = orcado.subtract(creditado).subtract(empenhado).subtract(compraEmAberto).doubleValue();
                    } else {
                        vl_disponivel = orcado.add(creditado).subtract(empenhado).subtract(compraEmAberto).doubleValue();
                    }
                    saldo_rcms = (vl_disponivel >= 0);
                } else {
                    saldo_rcms = true;
                }
            }
        }
        return (saldo_data && saldo_final && saldo_compras && saldo_rcms);
    }

    /**
     * The header date must parse and fall in the global competence month and year. Each failure
     * shows its own warning and returns false.
     */
    private boolean isDataValida() {
        Date data;
        try {
            data = Util.parseBrStrToDate(txtData.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.getMes(data) != Global.Competencia.mes) {
            JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.getAno(data) != Global.Competencia.ano) {
            JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * tipo_credito 0 means a credit and any other value an annulment, and only the confirmation
     * wording changes. The fiche row is assumed to exist, because next() is not checked. A
     * fixed-expense fiche is asked about first, and when it is, that answer is returned without
     * also asking about the special-credit origin.
     */
    private boolean podeSalvar(String id_ficha, int tipo_credito) {
        String sql = "select GASTO_FIXO, TIPO_FICHA from CONTABIL_FICHA_DESPESA where ID_FICHA = " + id_ficha
                + " and ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        if (!isDataValida()) {
            return false;
        }
        if (tipo_credito == 0) {
            if (qry.getString(1).equals("S")) {
                return Util.confirmado("Ficha de despesa de gasto fixo. Deseja realmente creditar?");
            }
            if (qry.getString(2).equals("E")) {
                return Util.confirmado("Ficha com origem de crédito especial. Deseja realmente creditar?");
            }
        } else {
            if (qry.getString(1).equals("S")) {
                return Util.confirmado("Ficha de despesa de gasto fixo. Deseja realmente anular?");
            }

            if (qry.getString(2).equals("E")) {
                return Util.confirmado("Ficha com origem de crédito especial. Deseja realmente anular?");
            }
        }
        return true;
    }

    /**
     * Saves the annulment row being edited. It follows the same order as salvarCredito, but checks
     * the balance before the date and month checks and has no suplementation limit or excess
     * dialog.
     */
    private void salvarAnular() {
        try {
            tblAnular.editingStopped(null);
        } catch (Exception e) {
        }
        if (!permitirCadastroCredito()) {
            return;
        }
        // The fiche is read from the grid before the editor is stopped, so it reflects the model
        // as it was after the initial editingStopped call.
        int id_ficha_selecionada = Integer.parseInt(Util.extrairStr(eddyModelAnular.getValueAt(tblAnular.getSelectedRow(), 0)));

        // Na alteração considera apenas a diferença em relação ao valor já salvo
        if (statusGridAnular == StatusGrid.ALTERACAO) {
            String sql = "select VALOR from CONTABIL_CREDITO where ID_CREDITO = " + ((String[]) chaveValorAnular.get(posicaoEdicaoAnulacao))[0];
            double vl_salvo = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);
            // When altering, only the change is checked: stored -300,00 and grid -500,00 give
            // -200,00. It is negated below to 200,00, so only the extra amount annulled must fit
            // in the fiche balance. An insertion checks the full amount.
            vl_anterior = Util.parseBrStrToDouble(Util.extrairStr(eddyModelAnular.getCellAt(posicaoEdicaoAnulacao, 3).getData())) - vl_salvo;
        } else {
            vl_anterior = Util.parseBrStrToDouble(Util.extrairStr(eddyModelAnular.getCellAt(posicaoEdicaoAnulacao, 3).getData()));
        }
        try {
            tblAnular.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        if (comboFicha2.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione uma ficha!.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Zero is accepted here. Only positive values are rejected, and the editor listener
        // normally negates those before this point.
        if (Util.parseBrStrToDouble(Util.extrairStr(eddyModelAnular.getValueAt(posicaoEdicaoAnulacao, 3))) > 0) {
            JOptionPane.showMessageDialog(this, "O valor da anulação deve ser negativo.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (!Util.isDate(eddyModelAnular.getValueAt(posicaoEdicaoAnulacao, 2))) {
            Util.mensagemAlerta("Digite uma data!");
            return;
        }
        if (!fichaComSaldoNaAnulacao(eddyModelAnular.getValueAt(posicaoEdicaoAnulacao, 2).toString(), vl_anterior * -1, id_ficha_selecionada, false)) {
            JOptionPane.showMessageDialog(this, "Saldo da ficha insuficiente para anular!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        Date dt_anulacao = Util.parseBrStrToDate(eddyModelAnular.getValueAt(posicaoEdicaoAnulacao, 2).toString());
        Date dt_decreto = Util.parseBrStrToDate(txtData.getText());

        // The annulment's month must be open, its date must not fall before the decree date, and
        // it must be in the decree's year.
        if (Credito.mesEncerrado(acesso.getConexao(), Util.getMes(dt_anulacao))) {
            Util.mensagemAlerta("O mês da anulação está encerrado!");
            return;
        }
        if (dt_decreto.getTime() > dt_anulacao.getTime()) {
            Util.mensagemAlerta("A data da anulação não pode ser anterior a data do decreto!");
            return;
        }
        if (Util.getAno(dt_decreto) != Util.getAno(dt_anulacao)) {
            Util.mensagemAlerta("O ano da anulação é diferente do decreto!");
            return;
        }
        String sql = null;
        // Generated for every save but used only for an insertion. An alteration keeps the row's
        // existing key.
        int id_credito = acesso.gerarChave("CONTABIL_CREDITO", "ID_CREDITO", "");
        String id_ficha = ((CampoValor) comboFicha2.getSelectedItem()).getId();
        String data = Util.parseSqlDate(eddyModelAnular.getValueAt(posicaoEdicaoAnulacao, 2));
        String id_tipo = ((CampoValor) txtOcorrencia.getSelectedItem()).getId();
        String credito_adicional = ((CampoValor) txtTipo.getSelectedItem()).getId();
        String id_lei = ((CampoValor) txtLei.getSelectedItem()).getId();
        if (!podeSalvar(id_ficha, 1)) {
            return;
        }
        double valor = Util.parseBrStrToDouble(eddyModelAnular.getValueAt(posicaoEdicaoAnulacao, 3).toString());
        eddyModelAnular.setValueAt(Util.parseSqlToBrFloat(valor), posicaoEdicaoAnulacao, 3);

        // The INSERT stores the negative value as typed, with the same quoted decree key and
        // header values as a credit.
        if (statusGridAnular == StatusGrid.INSERCAO) {
            sql = "INSERT INTO CONTABIL_CREDITO (ID_CREDITO, ID_DECRETO, ID_EXERCICIO, ID_ORGAO, ID_FICHA, VALOR, DATA, "
                    + "ID_TIPOCRED, CREDITO_ADICIONAL, ID_LEI) VALUES ("
                    + id_credito + ", " + chave_valor[0] + ", " + Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ", "
                    + id_ficha + ", " + valor + ", " + data + ", " + id_tipo
                    + ", " + credito_adicional + ", " + Util.quotarStr(id_lei) + ")";
            System.out.println("SQL para inserir anulacao: " + sql);

            // Added before the SQL runs and removed on failure, keeping the key vector aligned
            // with the annulment rows.
            String[] chave = new String[chaveAnular.length];
            chave[0] = id_credito + "";
            chaveValorAnular.add(posicaoEdicaoAnulacao, chave);
        } else if (statusGridAnular == StatusGrid.ALTERACAO) {
            String[] chave = (String[]) chaveValorAnular.get(posicaoEdicaoAnulacao);
            sql = "UPDATE CONTABIL_CREDITO SET ID_FICHA = " + id_ficha + ", VALOR = " + valor
                    + ", DATA = " + data + " WHERE ID_CREDITO = " + chave[0];

            chaveValorAnular.set(posicaoEdicaoAnulacao, chave);
            System.out.println("SQL para alterar anulacao: " + sql);
        }
        boolean ok = acesso.executarSQL(sql);
        if (!ok) {
            Util.erro("Falha ao salvar anulacao.", acesso.getUltimaMensagem());
            if (statusGridAnular == StatusGrid.INSERCAO) {
                chaveValorAnular.remove(posicaoEdicaoAnulacao);
            }
            return;
        }
        calcularTotal();
        EddyTableModel.Row row = eddyModelAnular.getRow(posicaoEdicaoAnulacao);
        row.setRowEditable(false);
        row.setRowForeground(null);
        eddyModelAnular.fireTableRowsUpdated(posicaoEdicaoAnulacao, posicaoEdicaoAnulacao);
        this.alterarStatusGridAnular(StatusGrid.NAVEGACAO);
    }

    /**
     * Puts the selected credit row into alteration. Rows in a closed month are refused. Otherwise
     * the row is snapshotted for cancel, the editors are loaded, the current value is recorded in
     * vl_anterior and vl_creditado, and the row is coloured as altered.
     */
    private void alterarCredito() {

        if (tblCredito.getSelectedRow() != -1) {
            this.insercao = false;
            // The assignment inside the call makes the selected row the edit position used by
            // every later save, cancel and listener.
            EddyTableModel.Row row = eddyModelCredito.getRow(posicaoEdicaoCredito = tblCredito.getSelectedRow());
            Date dt_credito = Util.parseBrStrToDate(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 2).toString());
            if (Credito.mesEncerrado(acesso.getConexao(), Util.getMes(dt_credito))) {
                Util.mensagemAlerta("O mês do crédito está encerrado!");
                return;
            }
            linhaAntigaCredito = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntigaCredito.setCellData(i, row.getCell(i).getData());
            }

            String[] chave = (String[]) chaveValorCredito.get(posicaoEdicaoCredito);
            Util.selecionarItemCombo(Util.extrairStr(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 0)), comboFicha1);
            edtFicha1.setText(Util.extrairStr(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 0)));
            edtValor1.setText(Util.extrairStr(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 3)));
            // The cast assumes the value cell holds display text, as aposPreencherGrid and the
            // save methods leave it.
            vl_anterior = Util.parseBrStrToDouble((String) eddyModelCredito.getValueAt(posicaoEdicaoCredito, 3));
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblCredito.setEditingRow(posicaoEdicaoCredito);

            this.alterarStatusGridCredito(StatusGrid.ALTERACAO);
            tblCredito.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }

        String creditado = eddyModelCredito.getValueAt(posicaoEdicaoCredito, 3).toString();
        vl_creditado = Util.parseBrStrToDouble(creditado);
    }

    /**
     * Puts the selected annulment row into alteration. Rows in a closed month are refused.
     * Otherwise the row is snapshotted into linhaAntigaDebito for cancel and coloured as altered.
     */
    private void alterarAnular() {

        if (tblAnular.getSelectedRow() != -1) {
            EddyTableModel.Row row = eddyModelAnular.getRow(posicaoEdicaoAnulacao = tblAnular.getSelectedRow());
            Date dt_anulacao = Util.parseBrStrToDate(eddyModelAnular.getValueAt(posicaoEdicaoAnulacao, 2).toString());
            if (Credito.mesEncerrado(acesso.getConexao(), Util.getMes(dt_anulacao))) {
                Util.mensagemAlerta("O mês da anulação está encerrado!");
                return;
            }
            linhaAntigaDebito = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntigaDebito.setCellData(i, row.getCell(i).getData());
            }
            String[] chave = (String[]) chaveValorAnular.get(posicaoEdicaoAnulacao);
            Util.selecionarItemCombo(Util.extrairStr(eddyModelAnular.getValueAt(posicaoEdicaoAnulacao, 0)), comboFicha2);
            edtFicha1.setText(Util.extrairStr(eddyModelAnular.getValueAt(posicaoEdicaoAnulacao, 0)));
            edtValor1.setText(Util.extrairStr(eddyModelAnular.getValueAt(posicaoEdicaoAnulacao, 3)));
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblAnular.setEditingRow(posicaoEdicaoAnulacao);

            this.alterarStatusGridAnular(StatusGrid.ALTERACAO);
            tblAnular.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * While browsing, it deletes the selected saved credit after three checks: the month stored in
     * the database is open, the user confirms, and the fiche keeps balance without it. Linked
     * CONTABIL_EXCESSO rows are deleted first, and a failure there is reported but does not stop
     * the delete. During an insert or alteration no SQL runs and the row is dropped or restored as
     * in cancel.
     */
    private void removerCredito() {
        if (tblCredito.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        int id_ficha_selecionada = Integer.parseInt(Util.extrairStr(tblCredito.getValueAt(tblCredito.getSelectedRow(), 0)));
        if (statusGrid != StatusGrid.INSERCAO && statusGrid != StatusGrid.ALTERACAO) {
            String[] chave = (String[]) chaveValorCredito.get(posicaoEdicaoCredito = tblCredito.getSelectedRow());
            String sql = "select DATA from CONTABIL_CREDITO where ID_CREDITO = " + chave[0];
            // The month comes from the stored DATA, not the grid cell, so an unsaved change to the
            // date cannot bypass the closing check.
            int mes = Util.getMes(Util.extrairDate(acesso.getVector(sql).get(0)[0]));
            if (Credito.mesEncerrado(acesso.getConexao(), mes)) {
                Util.mensagemAlerta("O mês do crédito está encerrado!");
                return;
            }
            String[] opcoes = new String[]{"Sim", "Não"};
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) != JOptionPane.YES_OPTION) {
                return;
            }
            double valor = Util.parseBrStrToDouble(eddyModelCredito.getValueAt(tblCredito.getSelectedRow(), 3).toString());
            if (!fichaComSaldoNaAnulacao(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 2).toString(), valor, id_ficha_selecionada, true)) {
                Util.mensagemAlerta("Operação cancelada: a ficha ficaria sem saldo, caso o crédito fosse removido.");
                return;
            }
            sql = "DELETE FROM CONTABIL_EXCESSO WHERE ID_CREDITO = " + chave[0];
            boolean ok = acesso.executarSQL(sql);

            if (!ok) {
                Util.erro("Falha ao remover excesso.", acesso.getUltimaMensagem());
            }

            sql = "DELETE FROM CONTABIL_CREDITO WHERE ID_CREDITO = " + chave[0];
            System.out.println("SQL para remover credito: " + sql);
            ok = acesso.executarSQL(sql);
            if (ok) {
                // The key entry is removed only after a successful delete and before the model row
                // is removed below, so both stay aligned.
                chaveValorCredito.remove(posicaoEdicaoCredito);
                calcularTotal();
                String id_ficha = ((CampoValor) comboFicha1.getSelectedItem()).getId();
                String id_tipocred = ((CampoValor) txtOcorrencia.getSelectedItem()).getId();
                String credito_adicional = ((CampoValor) txtTipo.getSelectedItem()).getId();

                Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                lancto.data = Util.extrairStr(eddyModelCredito.getValueAt(posicaoEdicaoCredito, 2));
                lancto.id_exercicio = Global.exercicio;
                lancto.id_ficha = Integer.parseInt(id_ficha);
                lancto.id_lancto = Integer.parseInt(chave[0]);
                lancto.id_orgao = Global.Orgao.id;
                lancto.tipo_evento = "CRE";
                lancto.evento = "CRE";
                lancto.valor = valor * -1;
                lancto.id_ocorrencia = Integer.parseInt(id_tipocred);
                lancto.id_credito = Integer.parseInt(credito_adicional);
            } else {
                Util.erro("Falha ao remover credito.", acesso.getUltimaMensagem());
            }
        }
        // Runs whether or not the delete succeeded, so after a failed delete the row leaves the
        // grid while the record and its key entry remain.
        tblCredito.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModelCredito.removeRow(posicaoEdicaoCredito);

        } else {
            EddyTableModel.Row row = eddyModelCredito.getRow(posicaoEdicaoCredito);
            for (int i = 0; i < linhaAntigaCredito.getCellCount(); i++) {
                row.setCellData(i, linhaAntigaCredito.getCell(i).getData());
            }
            eddyModelCredito.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            eddyModelCredito.fireTableRowsUpdated(posicaoEdicaoCredito, posicaoEdicaoCredito);
        }
        this.alterarStatusGridCredito(StatusGrid.NAVEGACAO);
    }

    /**
     * Deletes the selected saved annulment after the month and confirmation checks. Unlike credits
     * it runs no balance test and touches no excess rows. During an insert or alteration it only
     * drops or restores the edited row.
     */
    private void removerAnular() {
        if (tblAnular.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        if (statusGridAnular != StatusGrid.INSERCAO && statusGridAnular != StatusGrid.ALTERACAO) {
            String[] chave = (String[]) chaveValorAnular.get(posicaoEdicaoAnulacao = tblAnular.getSelectedRow());
            String sql = "select DATA from CONTABIL_CREDITO where ID_CREDITO = " + chave[0];
            int mes = Util.getMes(Util.extrairDate(acesso.getVector(sql).get(0)[0]));
            if (Credito.mesEncerrado(acesso.getConexao(), mes)) {
                Util.mensagemAlerta("O mês da anulação está encerrado!");
                return;
            }
            String[] opcoes = new String[]{"Sim", "Não"};
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) != JOptionPane.YES_OPTION) {
                return;
            }

            sql = "DELETE FROM CONTABIL_CREDITO WHERE ID_CREDITO = " + chave[0];
            System.out.println("SQL para remover anulacao: " + sql);
            boolean ok = acesso.executarSQL(sql);
            if (ok) {
                chaveValorAnular.remove(posicaoEdicaoAnulacao);
                calcularTotal();
            } else {
                Util.erro("Falha ao remover anular.", acesso.getUltimaMensagem());
            }
        }
        tblAnular.editCellAt(-1, -1);
        if (statusGridAnular != StatusGrid.ALTERACAO) {
            eddyModelAnular.removeRow(posicaoEdicaoAnulacao);

        } else {
            EddyTableModel.Row row = eddyModelAnular.getRow(posicaoEdicaoAnulacao);
            for (int i = 0; i < linhaAntigaDebito.getCellCount(); i++) {
                row.setCellData(i, linhaAntigaDebito.getCell(i).getData());
            }
            eddyModelAnular.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowForeground(null);
            eddyModelAnular.fireTableRowsUpdated(posicaoEdicaoAnulacao, posicaoEdicaoAnulacao);
        }        
        this.alterarStatusGridAnular(StatusGrid.NAVEGACAO);
    }

    /**
     * Copies the header's occurrence and credit kind onto every credit and annulment row and onto
     * the decree. Each UPDATE runs in its own transaction from novaTransacao and commits alone. A
     * failure is logged as a warning and the loop moves on, so partial updates are possible. Table
     * rows are mapped to keys by index, so every row must already be saved.
     */
    private void atualizarLancamentos() {
        CampoValor id_tipocred = (CampoValor) txtOcorrencia.getSelectedItem();
        CampoValor credito_adicional = (CampoValor) txtTipo.getSelectedItem();
        String sql = null;
        for (int i = 0; i < tblAnular.getRowCount(); i++) {
            String[] chave = (String[]) chaveValorAnular.get(i);
            sql = "UPDATE CONTABIL_CREDITO SET ID_TIPOCRED = ?,\n"
                    + "CREDITO_ADICIONAL = ?\nWHERE ID_CREDITO = ?";
            Connection c = acesso.novaTransacao();
            try {
                try {
                    PreparedStatement stm = c.prepareStatement(sql);
                    stm.setString(1, id_tipocred.getId());
                    stm.setString(2, credito_adicional.getId());
                    stm.setString(3, chave[0]);
                    stm.executeUpdate();
                    c.commit();
                } catch (SQLException ex) {
                    Logger.getLogger(CreditoCad.class.getName()).log(Level.WARNING, "Falha ao atualizar lançamentos de anulações!"
                            + "\n{0}", ex.getMessage());
                }
            } finally {
                try {
                    c.close();
                } catch (SQLException ex) {
                }
            }
        }
        for (int i = 0; i < tblCredito.getRowCount(); i++) {
            String[] chave = (String[]) chaveValorCredito.get(i);
            sql = "UPDATE CONTABIL_CREDITO SET ID_TIPOCRED = ?,\n"
                    + "CREDITO_ADICIONAL = ?\nWHERE ID_CREDITO = ?";
            Connection c = acesso.novaTransacao();
            try {
                try {
                    PreparedStatement stm = c.prepareStatement(sql);
                    stm.setString(1, id_tipocred.getId());
                    stm.setString(2, credito_adicional.getId());
                    stm.setString(3, chave[0]);
                    stm.executeUpdate();
                    c.commit();
                } catch (SQLException ex) {
                    Logger.getLogger(CreditoCad.class.getName()).log(Level.WARNING, "Falha ao atualizar lançamentos de créditos!"
                            + "\n{0}", ex.getMessage());
                }
            } finally {
                try {
                    c.close();
                } catch (SQLException ex) {
                }
            }
        }
        sql = "UPDATE CONTABIL_DECRETO SET ID_TIPOCRED = ?,\n"
                + "CREDITO_ADICIONAL = ?\nWHERE ID_DECRETO = ?"
                + "\nAND ID_ORGAO = ?\nAND ID_EXERCICIO = ?"
                + "\nAND ID_LEI = ?";
        Connection c = acesso.novaTransacao();
        try {
            try {
                PreparedStatement stm = c.prepareStatement(sql);
                stm.setString(1, id_tipocred.getId());
                stm.setString(2, credito_adicional.getId());
                // The decree and law keys are rebuilt from display text by dropping the slash and
                // trimming, so "1234/5678" becomes "12345678".
                stm.setString(3, txtDecreto.getText().replace("/", "").trim());
                stm.setString(4, Global.Orgao.id);
                stm.setInt(5, Global.exercicio);
                stm.setString(6, ((CampoValor) txtLei.getSelectedItem()).getValor().replace("/", "").trim());
                stm.executeUpdate();
                c.commit();
            } catch (SQLException ex) {
                Logger.getLogger(CreditoCad.class.getName()).log(Level.WARNING, "Falha ao atualizar decreto!"
                        + "\n{0}", ex.getMessage());
            }
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
            }
        }
    }

    /**
     * Recomputes one PPA action goal for the fiche of the selected annulment row. It finds the
     * fiche's project, takes the first PPA whose four years include the exercise, sums VL_ORCADA
     * of that project's fiches in the exercise and adds valor. The result goes into the META_ANO
     * column whose year matches, for example META_ANO3 when ANO3 equals the exercise.
     */
    private void verificarTotalAcaoPPA(double valor) {
        int id_exercicio = Global.exercicio;
        String id_orgao = Global.Orgao.id;
        int id_ficha_selecionada = Integer.parseInt(Util.extrairStr(tblAnular.getValueAt(tblAnular.getSelectedRow(), 0)));
        String id_projeto = "";
        String sql = "select ID_PROJETO from CONTABIL_FICHA_DESPESA where ID_FICHA = " + id_ficha_selecionada
                + " and ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry1 = acesso.newQuery(sql);
        if (qry1.next()) {
            id_projeto = qry1.getString(1);
        }
        sql = "select ID_PPA, ANO1, ANO2, ANO3, ANO4 from PPA where ANO1 = " + id_exercicio
                + " or ANO2 = " + id_exercicio + " or ANO3 = " + id_exercicio + " or ANO4 = " + id_exercicio;
        Vector<Object[]> v = acesso.getVector(sql);

        // With no matching PPA it only warns. With one, the UPDATE runs only if a year column
        // matched and the PPA id is positive.
        if (v.size() == 0) {
            Util.mensagemAlerta("O PPA correspondente não foi encontrado!");
        } else {
            int id_ppa = Util.extrairInteiro(v.get(0)[0]);
            sql = "select sum(VL_ORCADA) from CONTABIL_FICHA_DESPESA fh"
                    + " where fh.ID_EXERCICIO = " + id_exercicio + " and fh.ID_PROJETO = " + id_projeto;
            Vector<Object[]> qry = acesso.getVector(sql);
            String update_sql = "";
            double valor_soma = Util.extrairDouble(qry.get(0)[0]) + valor;
            if (Util.extrairInteiro(v.get(0)[1]) == id_exercicio) {
                update_sql = "META_ANO1 = " + valor_soma;
            } else if (Util.extrairInteiro(v.get(0)[2]) == id_exercicio) {
                update_sql = "META_ANO2 = " + valor_soma;
            } else if (Util.extrairInteiro(v.get(0)[3]) == id_exercicio) {
                update_sql = "META_ANO3 = " + valor_soma;
            } else if (Util.extrairInteiro(v.get(0)[4]) == id_exercicio) {
                update_sql = "META_ANO4 = " + valor_soma;
            }
            if (Util.extrairInteiro(v.get(0)[0]) > 0 && !update_sql.equals("")) {
                sql = "update PPA_ACAO set " + update_sql + "\n"
                        + "where ID_PPA = " + id_ppa + " and ID_PROJETO = " + id_projeto
                        + " and ID_ORGAO = " + Util.quotarStr(id_orgao);
                acesso.executarSQL(sql);
            }
        }
    }

    /**
     * Builds the form's components and layout: header fields on the left with the credit grid
     * below, justification and annulment grid on the right, totals underneath and the action
     * buttons at the bottom. The header components' names match CONTABIL_DECRETO columns.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        txtData = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtOcorrencia = new JComboBox();
        jLabel4 = new JLabel();
        txtLei = new JComboBox();
        jLabel5 = new JLabel();
        txtTipo = new JComboBox();
        jLabel7 = new JLabel();
        txtDecreto = new EddyFormattedTextField();
        jLabel8 = new JLabel();
        txtPublicacao = new EddyFormattedTextField();
        jPanel4 = new JPanel();
        scrlAnular = new JScrollPane();
        tblMain1 = new JTable();
        jPanel5 = new JPanel();
        jLabel9 = new JLabel();
        lblInserirAnular = new EddyLinkLabel();
        lblAlterarAnular = new EddyLinkLabel();
        lblSalvarAnular = new EddyLinkLabel();
        lblCancelarAnular = new EddyLinkLabel();
        lblRemoverAnular = new EddyLinkLabel();
        scrlCredito = new JScrollPane();
        tblMain = new JTable();
        txtTotal1 = new EddyNumericField();
        jLabel31 = new JLabel();
        jLabel10 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtJustificativa = new JTextArea();
        jPanel3 = new JPanel();
        jLabel6 = new JLabel();
        lblInserirCredito = new EddyLinkLabel();
        lblAlterarCredito = new EddyLinkLabel();
        lblSalvarCredito = new EddyLinkLabel();
        lblCancelarCredito = new EddyLinkLabel();
        lblRemoverCredito = new EddyLinkLabel();
        txtTotal2 = new EddyNumericField();
        jLabel32 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Whenever the form gains focus, focus moves to the date field, the first header input.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setOpaque(false);

        jLabel2.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel2.setText("Data:");

        txtData.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtData.setMask("##/##/####");
        txtData.setName("DATA");

        jLabel3.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel3.setText("Tipo crédito:");

        txtOcorrencia.setBackground(new Color(255, 255, 251));
        txtOcorrencia.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtOcorrencia.setName("ID_TIPOCRED");
        // Every change of credit type goes to txtOcorrenciaActionPerformed, which ignores events
        // fired while the constructor is loading.
        txtOcorrencia.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtOcorrenciaActionPerformed(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel4.setText("Lei:");

        txtLei.setBackground(new Color(255, 255, 251));
        txtLei.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtLei.setName("ID_LEI");

        jLabel5.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel5.setText("Decreto:");

        txtTipo.setBackground(new Color(255, 255, 251));
        txtTipo.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtTipo.setName("CREDITO_ADICIONAL");

        jLabel7.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel7.setText("Ocorrência:");

        txtDecreto.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        // Five-digit default mask. validaDecreto and the constructor may change it to fit the
        // actual decree number.
        txtDecreto.setMask("#####/####");
        txtDecreto.setName("ID_DECRETO");

        jLabel8.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel8.setText("Data de publicação:");

        txtPublicacao.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        txtPublicacao.setMask("##/##/####");
        txtPublicacao.setName("DT_PUBLICACAO");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(5, 5, 5)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel3))
                        .add(49, 49, 49)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(txtData, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtDecreto, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel4)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(txtLei, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(txtTipo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel8, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7))
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel2Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtPublicacao, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(10, 10, 10)
                                .add(txtOcorrencia, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))));
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .add(16, 16, 16)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5)
                    .add(txtDecreto, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(txtLei, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4))
                .add(11, 11, 11)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel3))
                    .add(txtTipo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(18, 18, 18)
                        .add(jLabel7))
                    .add(jPanel2Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(txtOcorrencia, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(txtPublicacao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel4.setBackground(new Color(255, 255, 255));

        tblMain1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        tblMain1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlAnular.setViewportView(tblMain1);

        jPanel5.setBackground(new Color(204, 204, 204));

        jLabel9.setBackground(new Color(204, 204, 204));
        jLabel9.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel9.setForeground(new Color(153, 0, 0));
        jLabel9.setText("ANULAÇÕES");
        jLabel9.setOpaque(true);

        lblInserirAnular.setBackground(new Color(255, 255, 255));
        lblInserirAnular.setHorizontalAlignment(SwingConstants.CENTER);
        lblInserirAnular.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserirAnular.setToolTipText("Incluir");
        lblInserirAnular.setName(""); // NOI18N
        lblInserirAnular.setOpaque(false);
        lblInserirAnular.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirAnularMouseClicked(evt);
            }
        });

        lblAlterarAnular.setBackground(new Color(255, 255, 255));
        lblAlterarAnular.setHorizontalAlignment(SwingConstants.CENTER);
        lblAlterarAnular.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterarAnular.setToolTipText("Alterar");
        lblAlterarAnular.setName(""); // NOI18N
        lblAlterarAnular.setOpaque(false);
        lblAlterarAnular.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarAnularMouseClicked(evt);
            }
        });

        lblSalvarAnular.setBackground(new Color(255, 255, 255));
        lblSalvarAnular.setHorizontalAlignment(SwingConstants.CENTER);
        lblSalvarAnular.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvarAnular.setToolTipText("Salvar");
        lblSalvarAnular.setName(""); // NOI18N
        lblSalvarAnular.setOpaque(false);
        lblSalvarAnular.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarAnularMouseClicked(evt);
            }
        });

        lblCancelarAnular.setBackground(new Color(255, 255, 255));
        lblCancelarAnular.setHorizontalAlignment(SwingConstants.CENTER);
        lblCancelarAnular.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelarAnular.setToolTipText("Cancelar");
        lblCancelarAnular.setName(""); // NOI18N
        lblCancelarAnular.setOpaque(false);
        lblCancelarAnular.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarAnularMouseClicked(evt);
            }
        });

        lblRemoverAnular.setBackground(new Color(255, 255, 255));
        lblRemoverAnular.setHorizontalAlignment(SwingConstants.CENTER);
        lblRemoverAnular.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverAnular.setToolTipText("Remover");
        lblRemoverAnular.setName(""); // NOI18N
        lblRemoverAnular.setOpaque(false);
        lblRemoverAnular.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverAnularMouseClicked(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblInserirAnular, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(lblAlterarAnular, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(lblSalvarAnular, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(lblCancelarAnular, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(lblRemoverAnular, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel9, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
            .add(lblInserirAnular, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
            .add(lblAlterarAnular, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
            .add(lblSalvarAnular, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
            .add(lblCancelarAnular, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
            .add(lblRemoverAnular, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(scrlAnular, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlAnular, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE))
        );

        tblMain.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrlCredito.setViewportView(tblMain);

        txtTotal1.setEditable(false);
        txtTotal1.setForeground(new Color(0, 0, 204));
        txtTotal1.setFocusable(false);
        txtTotal1.setFont(new Font("Dialog", Font.BOLD, 12)); // NOI18N
        txtTotal1.setName(""); // NOI18N

        jLabel31.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel31.setForeground(new Color(0, 0, 204));
        jLabel31.setText("Total:");

        jLabel10.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel10.setText("Justificativa:");

        txtJustificativa.setColumns(20);
        txtJustificativa.setFont(new Font("Monospaced", Font.PLAIN, 11)); // NOI18N
        txtJustificativa.setRows(5);
        txtJustificativa.setName("OBSERVACAO");
        jScrollPane1.setViewportView(txtJustificativa);

        jPanel3.setBackground(new Color(204, 204, 204));

        jLabel6.setBackground(new Color(204, 204, 204));
        jLabel6.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel6.setForeground(new Color(0, 51, 204));
        jLabel6.setText("CRÉDITOS");
        jLabel6.setOpaque(true);

        lblInserirCredito.setBackground(new Color(255, 255, 255));
        lblInserirCredito.setHorizontalAlignment(SwingConstants.CENTER);
        lblInserirCredito.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserirCredito.setToolTipText("Incluir");
        lblInserirCredito.setName(""); // NOI18N
        lblInserirCredito.setOpaque(false);
        lblInserirCredito.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirCreditoMouseClicked(evt);
            }
        });

        lblAlterarCredito.setBackground(new Color(255, 255, 255));
        lblAlterarCredito.setHorizontalAlignment(SwingConstants.CENTER);
        lblAlterarCredito.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterarCredito.setToolTipText("Alterar");
        lblAlterarCredito.setName(""); // NOI18N
        lblAlterarCredito.setOpaque(false);
        lblAlterarCredito.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterarCreditoMouseClicked(evt);
            }
        });

        lblSalvarCredito.setBackground(new Color(255, 255, 255));
        lblSalvarCredito.setHorizontalAlignment(SwingConstants.CENTER);
        lblSalvarCredito.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvarCredito.setToolTipText("Salvar");
        lblSalvarCredito.setName(""); // NOI18N
        lblSalvarCredito.setOpaque(false);
        lblSalvarCredito.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarCreditoMouseClicked(evt);
            }
        });

        lblCancelarCredito.setBackground(new Color(255, 255, 255));
        lblCancelarCredito.setHorizontalAlignment(SwingConstants.CENTER);
        lblCancelarCredito.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelarCredito.setToolTipText("Cancelar");
        lblCancelarCredito.setName(""); // NOI18N
        lblCancelarCredito.setOpaque(false);
        lblCancelarCredito.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarCreditoMouseClicked(evt);
            }
        });

        lblRemoverCredito.setBackground(new Color(255, 255, 255));
        lblRemoverCredito.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemoverCredito.setToolTipText("Remover");
        lblRemoverCredito.setName(""); // NOI18N
        lblRemoverCredito.setOpaque(false);
        lblRemoverCredito.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverCreditoMouseClicked(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblInserirCredito, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(lblAlterarCredito, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(lblSalvarCredito, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(lblCancelarCredito, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .add(6, 6, 6)
                .add(lblRemoverCredito, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
            .add(lblInserirCredito, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
            .add(lblAlterarCredito, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
            .add(lblSalvarCredito, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
            .add(lblCancelarCredito, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
            .add(lblRemoverCredito, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
        );

        txtTotal2.setEditable(false);
        txtTotal2.setForeground(new Color(204, 0, 0));
        txtTotal2.setFocusable(false);
        txtTotal2.setFont(new Font("Dialog", Font.BOLD, 12)); // NOI18N
        txtTotal2.setName(""); // NOI18N

        jLabel32.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel32.setForeground(new Color(204, 0, 0));
        jLabel32.setText("Total:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(0, 0, Short.MAX_VALUE)
                                .add(jLabel31)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(txtTotal1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.LEADING, scrlCredito, GroupLayout.DEFAULT_SIZE, 522, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel10)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(jScrollPane1)
                            .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(jLabel32)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(txtTotal2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel10)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(scrlCredito, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                    .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtTotal2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel32)
                    .add(txtTotal1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel31))
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(0, 153, 51));
        btnIncluir.setFont(new Font("Dialog", Font.BOLD, 12)); // NOI18N
        btnIncluir.setForeground(new Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 521, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(GroupLayout.TRAILING, jSeparator5)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

  private void lblRemoverCreditoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverCreditoMouseClicked
      removerCredito();
  }//GEN-LAST:event_lblRemoverCreditoMouseClicked

  private void lblCancelarCreditoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelarCreditoMouseClicked
      cancelarCredito();
  }//GEN-LAST:event_lblCancelarCreditoMouseClicked

  private void lblSalvarCreditoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarCreditoMouseClicked
      salvarCredito();
  }//GEN-LAST:event_lblSalvarCreditoMouseClicked

  private void lblAlterarCreditoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblAlterarCreditoMouseClicked
        alterarCredito();        
  }//GEN-LAST:event_lblAlterarCreditoMouseClicked

  private void lblInserirCreditoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblInserirCreditoMouseClicked
      inserirCredito();
  }//GEN-LAST:event_lblInserirCreditoMouseClicked

  private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
      txtData.requestFocus();
  }//GEN-LAST:event_formFocusGained

  /**
   * Saves the decree and, if it succeeded, resets the form for a new one. On failure the
   * superclass's last error is shown when it has one. Unlike "Salvar & Fechar", it does not check
   * for grid rows still being edited.
   */
  private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
      if (aplicar()) {
          novoRegistro();
      } else if (getUltimaMsgErro() != null) {
          Util.erro("Falha ao salvar.", getUltimaMsgErro());
      }
  }//GEN-LAST:event_btnIncluirActionPerformed

  private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
      fechar();
  }//GEN-LAST:event_btnCancelarActionPerformed

  /**
   * Refuses to close while either grid still has a row being inserted or altered, or when both
   * totals show zero ("0,00" is their formatted text). Otherwise it saves and closes only on
   * success, showing the superclass error on failure.
   */
  private void btnSalvarFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarFecharActionPerformed
        if(statusGrid != StatusGrid.NAVEGACAO){
            Util.mensagemAlerta("Existem créditos sem salvar! ");
            return;
        }
        if(this.statusGridAnular != StatusGrid.NAVEGACAO){
            Util.mensagemAlerta("Existem anulações sem salvar! ");
            return;
        }
        if (txtTotal1.getText().equals("0,00") && txtTotal2.getText().equals("0,00")) {
            Util.mensagemAlerta("Créditos e Anulações estão zerados!");
            return;
        }
        if(aplicar()){
            fechar();            
        }else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
  }//GEN-LAST:event_btnSalvarFecharActionPerformed

  /**
   * Opens this form's help page through Util.abrirURL.
   */
  private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
      Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de Crédito");
  }//GEN-LAST:event_labAjuda1MouseClicked

  private void lblRemoverAnularMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverAnularMouseClicked
      removerAnular();
  }//GEN-LAST:event_lblRemoverAnularMouseClicked

  private void lblCancelarAnularMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelarAnularMouseClicked
      cancelarAnular();
  }//GEN-LAST:event_lblCancelarAnularMouseClicked

  private void lblSalvarAnularMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarAnularMouseClicked
      salvarAnular();
  }//GEN-LAST:event_lblSalvarAnularMouseClicked

  private void lblAlterarAnularMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblAlterarAnularMouseClicked
      alterarAnular();
  }//GEN-LAST:event_lblAlterarAnularMouseClicked

  private void lblInserirAnularMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblInserirAnularMouseClicked
      inserirAnular();
  }//GEN-LAST:event_lblInserirAnularMouseClicked

  /**
   * Does nothing during construction or with no selection. Otherwise it re-derives the excess
   * flags. For excess or surplus occurrences it cancels any pending annulment edit and disables
   * annulment insertion. Other occurrences re-enable insertion. The remaining annulment links are
   * left as they are.
   */
  private void txtOcorrenciaActionPerformed(ActionEvent evt) {
      if (!iniciando) {
          CampoValor id_tipocred = (CampoValor) txtOcorrencia.getSelectedItem();
          if (id_tipocred != null) {
              definicirOcorrenciaExcessoArrecadacao();
              if (excessoArrecadacao || superavitFinanceiro) {
                  if (this.statusGridAnular != StatusGrid.NAVEGACAO) {
                      cancelarAnular();
                  }
                  lblInserirAnular.setEnabled(false);
              } else {
                  lblInserirAnular.setEnabled(true);
              }
          }
      }
  }
}
