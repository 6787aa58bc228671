/*
 * Swing form that records a budget payment against a commitment (empenho) or edits a saved one in
 * CONTABIL_PAGAMENTO. Typing the commitment number, year and optional sub-number calls
 * selecionarEmpenho, which loads the supplier, the ficha, the liquidated and paid totals and, on
 * insertion, a proposed value. salvar runs a chain of checks before the inherited save.
 * aposInserir then posts the accounting entry and updates any advance record. A second tab edits
 * fiscal documents through a ModeloTeclas state machine, and the flags iniciando, mudando_valor
 * and alterarRecurso silence listeners while fields are filled by code.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

import static org.jdesktop.layout.GroupLayout.BASELINE;
import static org.jdesktop.layout.GroupLayout.LEADING;
import static org.jdesktop.layout.GroupLayout.PREFERRED_SIZE;
import static org.jdesktop.layout.GroupLayout.TRAILING;
import static org.jdesktop.layout.LayoutStyle.RELATED;
import static org.jdesktop.layout.LayoutStyle.UNRELATED;

/**
 * Edits one CONTABIL_PAGAMENTO row keyed by ID_PAGTO. chave_valor holds that key when editing and
 * is null for a new payment; inserirDocumento, salvarDocumento, preencherTblDocumento and the save
 * buttons all branch on that null.
 */
public class PagtoDespesaCad extends ModeloCadastro {

    /**
     * Database access shared with the superclass. Every query and update in this form goes through
     * it, directly or through the consultar helper.
     */
    private Acesso acesso;
    /**
     * Key of the payment being edited, with the ID_PAGTO value at index 0. Queries that read the
     * saved payment (origin, checks, commitment, year, documents) concatenate chave_valor[0], so
     * they must only run when it is non-null.
     */
    private String[] chave_valor;
    private Callback callback;
    /**
     * While true, txtContaActionPerformed treats account combo events as no selection and only
     * blanks the balance in the menu. It is raised around inserirValoresCampos in the constructor
     * and around the programmatic selection in txtCodContaKeyReleased.
     */
    private boolean mudando_valor = false;
    /**
     * Stays true until the constructor has filled the fields. selecionarFicha returns at once
     * while it is set, so combo and text changes made during start-up do not query or overwrite
     * the ficha labels.
     */
    private boolean iniciando = true;
    private Container containerMenu;
    /**
     * Side panel whose txtConta, txtLiquidado and txtPagto fields show the account balance and the
     * commitment totals. It is created in the constructor after initComponents and attached by
     * setMenuContainer.
     */
    private PagtoOrcamentarioCadMnu menu;
    /**
     * Internal ficha id copied from the ficha query in selecionarFicha; aposInserir puts it in the
     * accounting entry.
     */
    private int id_ficha;
    /**
     * Result of isSubEmpenho, stored by selecionarEmpenho. txtNumeroFocusLost and
     * txtNumeroKeyReleased branch on it.
     */
    private boolean subempenho;
    /**
     * Internal id of the selected commitment. The liquidated, paid, retention and advance queries
     * all filter by it, and camposExtrasInserir writes it into the new row. It stays zero until a
     * commitment is found, which btnParcelarActionPerformed checks.
     */
    private int id_regempenho;
    /**
     * Id generated in camposExtrasInserir for a new payment; aposInserir uses it as the entry's
     * id_lancto and getId_regplano uses it to find the plan account.
     */
    private int id_pagto;
    /**
     * Expense type of this form, "EMO" by default. tipo_despesa_sub is derived from it by
     * Funcao.getTipoDespesaSubEmpenho, and the two are matched against TIPO_DESPESA when a
     * commitment is looked up.
     */
    private String tipo_despesa;
    private String tipo_despesa_sub;
    /**
     * Expense code (ID_DESPESA) of the commitment's sub-element; getId_regplano slices it and
     * aposInserir compares it with a fixed code to decide whether to queue the agreement e-mail.
     */
    private String id_subelemento;
    private int id_fornecedor;
    /**
     * ID_APLICACAO read from the commitment's liquidation join; aposInserir sends it as
     * aplicacao_liquidacao.
     */
    private int aplicacao;
    /**
     * Date of the last payment that passed antesInserir. novoRegistro writes it back into txtData,
     * so consecutive entries keep the same date.
     */
    private String ultima_data;
    /**
     * Maps ID_ORIGEM to the combo item built by preencherOrigem, so selecionarOrigem can reselect
     * the saved origin by id. It only holds the origins of the account last chosen.
     */
    private final Map<Integer, CampoValor> mapaOrigem = new HashMap<>();
    /**
     * True when the commitment allows installment payments: with the inSystem partner only codes
     * starting with "31", with any other partner always. The installment prompts and
     * btnParcelarActionPerformed require it.
     */
    private boolean ficha_pessoal;
    /**
     * Bank history text ("PAGTO EMP. number supplier") built in selecionarEmpenho and passed
     * unchanged to the accounting entry, even when the user later edits txtHistorico.
     */
    private String historico_banco;
    /**
     * ADIANTAMENTO column of the commitment; salvar compares it with "S" to apply the advance
     * checks. It is null until a commitment is selected.
     */
    private String adianta;
    /**
     * When false, selecionarFicha leaves txtRecurso alone. The constructor lowers it while
     * reloading a saved payment, so the stored resource is not replaced by the ficha's.
     */
    private boolean alterarRecurso = true;
    /**
     * ID_CONVENIO of the commitment; when it is not empty and the sub-element matches the code in
     * aposInserir, enviarEmail queues a notice for that agreement.
     */
    private String convenio = "";
    /**
     * Commitment number of the loaded payment. It is read from the database in the constructor or
     * copied from txtNumero, and mostraBlocoSiops uses it to find the Siops block.
     */
    private String idEmpenho;
    //<editor-fold defaultstate="collapsed" desc="ATRIBUTOS TABELA DOCUMENTO">
    private final JTable tblDocumento = new JTable();
    private EddyTableModel mlDocumento;
    /**
     * Row currently being inserted or edited in the document grid. It is set by inserirDocumento
     * or alterarDocumento and read by salvarDocumento and cancelarDocumento.
     */
    private EddyTableModel.Row linhaEdicaoDocumento;
    private final EddyFormattedTextField edtDataDocumento = new EddyFormattedTextField();
    private final EddyFormattedTextField edtDataPagamento = new EddyFormattedTextField();
    private JTextField edtDocumento = new JTextField();
    private JTextField edtDocumentoFiscal = new JTextField();
    private final JComboBox edtUfDocumentoFiscal = new JComboBox();
    private JTextField edtCpfCNPJ = new JTextField();
    private JTextField edtRSocial = new JTextField();
    private EddyNumericField edtVlDocumento = new EddyNumericField();
    //</editor-fold>
    private EddyTableModel.Row linhaAntigaDocumento;
    /**
     * Supplier name and CPF/CNPJ cached by buscaDadosFornecedor. They are used as defaults for new
     * document rows and for imported rows that have none, and they stay empty strings when the
     * lookup finds nothing.
     */
    private String nome_fornecedor = "";
    private String cpf_cnpj_fornecedor = "";

    /**
     * @return the idEmpenho
     */
    public String getIdEmpenho() {
        return idEmpenho;
    }

    /**
     * @param idEmpenho the idEmpenho to set
     */
    public void setIdEmpenho(String idEmpenho) {
        this.idEmpenho = idEmpenho;
    }

    /**
     * Attaches the side menu to the given container and shows it. A null container only stores the
     * null and adds nothing.
     */
    public void setMenuContainer(Container container) {
        containerMenu = container;
        if (container != null) {
            containerMenu.add(menu);
            menu.setVisible(true);
        }
    }

    /**
     * Opens the form in insertion mode (null key) already tied to the commitment whose internal id
     * is given. The date field receives the commitment's date.
     */
    public PagtoDespesaCad(Acesso acesso, int id_regempenho, String tipo_despesa, Callback callback) {
        this(acesso, null, tipo_despesa);
        setCallback(callback);
        // The columns are read by position: 1 is NUMERO, which goes to the sub field, 3 is the
        // exercise, which goes to the year field, and 4 is the date. ID_EMPENHO goes to txtNumero
        // through idEmpenho.
        String sql = "select ID_EMPENHO, NUMERO, ID_EXERCICIO, DATA from CONTABIL_EMPENHO where id_regempenho = " + id_regempenho;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        txtSiops.setVisible(false);
        if (qry.next()) {
            idEmpenho = qry.getString("id_empenho");
            txtNumero.setText(qry.getString(1));
            txtAno.setText(qry.getString(3));
            txtSub.setText(qry.getString(2));
            txtData.setText(Util.parseSqlToBrDate(qry.getDate(4)));
            // Runs the same lookup a typed number would, loading supplier, ficha and totals and
            // proposing the value. It can raise the installment prompt, which ends in a
            // RuntimeException out of this constructor.
            selecionarEmpenho();
        }
    }

    /**
     * Hides both the Siops field and its label.
     */
    public void falseSiops() {
        txtSiops.setVisible(false);
        lblSiops.setVisible(false);
    }

    /**
     * Creates new form PagtoDespesaCad
     */
    public PagtoDespesaCad(Acesso acesso, String[] chave_valor) {
        // Default expense type "EMO".
        this(acesso, chave_valor, "EMO");
    }

    /**
     * Shows the read-only Siops block only when the commitment has a linked CONTABIL_SIOPS row.
     * The first description returned is shown. A null or empty id leaves visibility untouched.
     */
    public void mostraBlocoSiops(String idEmpenho) {
        if (idEmpenho != null && !idEmpenho.equals("")) {
            txtSiops.setVisible(false);
            lblSiops.setVisible(false);
            String sql = "select cs.descricao as descricao from contabil_siops cs\n"
                    + "inner join contabil_empenho ce on ce.id_siops = cs.id_siops\n"
                    + "where ce.id_empenho = ?";
            Vector<Object[]> v = consultar(sql, idEmpenho);

            if (!v.isEmpty()) {
                txtSiops.setVisible(true);
                lblSiops.setVisible(true);
                txtSiops.setText(Util.extrairStr(v.get(0)[0]));
            }
            txtSiops.setEditable(false);
        }
    }

    public PagtoDespesaCad(Acesso acesso, String[] chave_valor, String tipoDespesa) {
        // Binds the inherited save to CONTABIL_PAGAMENTO with key column ID_PAGTO. A null
        // chave_valor makes this an insertion.
        super(acesso, "CONTABIL_PAGAMENTO", new String[]{"ID_PAGTO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        // Sets tipo_despesa and the derived sub-type; the rest of the constructor branches on
        // tipo_despesa.
        setTipoDespesa(tipoDespesa);
        initComponents();
        setRoot(pnlCorpo);
        // The menu must exist before anything that calls selecionarFicha, selecionarEmpenho or
        // txtContaActionPerformed, since they write into its fields.
        menu = new PagtoOrcamentarioCadMnu();
        btnParcelar.setVisible(Global.parcelarPagto);
        System.out.println(Global.entidade);

        // Value, net and retention are read-only from initComponents. They become editable only
        // when installments are enabled, the orgão id differs from the fixed one, and the UF is
        // unset or "SP".
        if (Global.parcelarPagto && !Global.Orgao.id.equals("020000") && (Global.Orgao.uf == null || Global.Orgao.uf.equals("SP"))) {
            txtValor.setEditable(true);
            txtLiquido.setEditable(true);
            txtValor.setFocusable(true);
            txtLiquido.setFocusable(true);
            txtRetencao.setEditable(true);
            txtRetencao.setFocusable(true);
        }
        // Account and resource combos are filled before the edit branch, so inserirValoresCampos
        // and selecionarFicha find the stored items.
        preencherCombos();
        // The document-type combo is filled and shown only for UF "RO"; everywhere else its panel
        // is hidden, and salvar only requires a type for "RO".
        if (Global.Orgao.uf != null && Global.Orgao.uf.equals("RO")) {
            preencherTipoDocumento();
        } else {
            panelTipoDocumento.setVisible(false);
        }
        // New payment: fields cleared, sub-number "0" and hidden, date from ultima_data. iniciando
        // is lowered here, so later typing fills the ficha labels.
        if (isInsercao()) {
            Util.limparCampos(painel);
            txtSub.setText("0");
            txtData.setText(ultima_data);
            iniciando = false;
            txtSub.setVisible(false);
            labSub.setVisible(false);
        } else {
            // Editing: the order of these steps matters. The Fase IV check is read first. Saved
            // values are loaded with mudando_valor raised so the account listener stays quiet,
            // then the listener is called once by hand. Year and commitment are reloaded with
            // alterarRecurso off. The key fields are then locked.
            selecionarChecks();
            txtCodConta.setEnabled(false);
            txtConta.setEnabled(false);
            if (!Global.Usuario.adminSistema) {
                txtRecurso.setEnabled(false);
            }
            mudando_valor = true;
            inserirValoresCampos();
            mudando_valor = false;
            iniciando = false;
            // Called explicitly because the account combo event was suppressed above. It fills
            // txtCodConta, the balance and the origin list that selecionarOrigem needs.
            txtContaActionPerformed(null);
            preencherAno();
            alterarRecurso = false;
            // alterarRecurso is false only for this call, so the resource saved with the payment
            // survives the ficha lookup.
            preencherEmpenho();
            alterarRecurso = true;
            txtNumero.setEditable(false);
            txtNumero.setFocusable(false);
            txtSub.setEditable(false);
            txtSub.setFocusable(false);
            txtAno.setEditable(false);
            txtAno.setFocusable(false);
            mostraBlocoSiops(getIdEmpenho());
            // Runs after txtContaActionPerformed, which built mapaOrigem; with an empty map the
            // saved origin could not be selected.
            if (Global.usarOrigem) {
                selecionarOrigem();
            }
        }
        // "EMO" payments belong to the current exercise, so the year field is hidden and, for a
        // new record, set to Global.exercicio.
        if (tipo_despesa.equals("EMO")) {
            labAno.setVisible(false);
            txtAno.setVisible(false);
            if (isInsercao()) {
                txtAno.setText(Global.exercicio + "");
            }
        }
        // The origin panel and the origin requirement in salvar both follow Global.usarOrigem.
        pnlOrigem.setVisible(Global.usarOrigem);
        // Built last because preencherTblDocumento may import liquidation documents using the
        // commitment fields already filled above.
        iniciarTabelaDocumentosPagamento();
    }

    /**
     * Hides the bottom button panel, leaving no save buttons on screen.
     */
    public void somenteConsulta() {
        pnlBaixo.setVisible(false);
    }

    /**
     * Reads ID_ORIGEM of the saved payment and selects the matching combo item through mapaOrigem.
     * The cast needs the driver to return an Integer; an id absent from the map selects null.
     */
    private void selecionarOrigem() {
        String sql = "select ID_ORIGEM from CONTABIL_PAGAMENTO where ID_PAGTO = " + chave_valor[0];
        Vector<Object[]> v = acesso.getVector(sql);
        if (v.isEmpty()) {
            txtOrigem.setSelectedIndex(-1);
        } else {
            CampoValor valor = mapaOrigem.get((Integer) v.get(0)[0]);
            txtOrigem.setSelectedItem(valor);
        }
    }

    /**
     * Checks the Fase IV box only when ENVIADO_FASE_IV is exactly "S"; null or any other value
     * leaves it clear. It expects the payment row to exist.
     */
    private void selecionarChecks() {
        String sql = "select ENVIADO_FASE_IV from CONTABIL_PAGAMENTO where ID_PAGTO = " + chave_valor[0];
        Vector qry = acesso.getVector(sql);
        boolean enviadoFaseIV = Objects.equals(((Object[]) qry.get(0))[0],"S") ? true : false;
        chkEnviadoFaseIV.setSelected(enviadoFaseIV);
    }

    /**
     * Keeps tipo_despesa and tipo_despesa_sub in step; selecionarEmpenho accepts either type.
     */
    private void setTipoDespesa(String tipoDespesa) {
        tipo_despesa = tipoDespesa;
        tipo_despesa_sub = Funcao.getTipoDespesaSubEmpenho(tipoDespesa);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * For the saved payment, joins to its commitment and puts ID_EMPENHO into txtNumero and NUMERO
     * into txtSub, then reruns selecionarEmpenho to refresh ficha, supplier and totals. It reads
     * the first row without checking for one.
     */
    private void preencherEmpenho() {
        String sql = "SELECT E.ID_EMPENHO, E.NUMERO FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "WHERE ID_PAGTO = " + chave_valor[0];
        Vector v = new Vector();
        acesso.getMatrizPura(sql, v);
        Object[] l = (Object[]) v.get(0);
        txtNumero.setText(Util.extrairStr(l[0]));
        txtSub.setText(Util.extrairStr(l[1]));
        setIdEmpenho(txtNumero.getText());
        selecionarEmpenho();
    }

    /**
     * Keyboard shortcuts: F5 cancels, F6 saves and closes, F3 saves and starts a new record, F8
     * opens the installment dialog.
     */
    protected void eventoF5() {
        btnCancelarActionPerformed(null);
    }

    protected void eventoF6() {
        btnSalvarActionPerformed(null);
    }

    protected void eventoF3() {
        btnIncluirActionPerformed(null);
    }

    protected void eventoF8() {
        btnParcelarActionPerformed(null);
    }

    /**
     * Puts the commitment's exercise into txtAno for a saved payment, or blanks it when no
     * commitment joins.
     */
    private void preencherAno() {
        String sql = "SELECT E.ID_EXERCICIO, E.ID_EMPENHO, E.NUMERO FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "WHERE ID_PAGTO = " + chave_valor[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            txtAno.setText(qry.getString(1));
        } else {
            txtAno.setText("");
        }
    }

    /**
     * Lists every still-valid penalty with BLOQUEIO_PAGAMENTO = 'S' for the selected supplier,
     * valid meaning a due date on or after the payment date. It shows them in one alert and
     * returns true if there was any. A query failure is reported and returns false, which lets the
     * save go on.
     */
    private boolean isFornecedorPenalizado() {
        try {
            Connection c = acesso.getConexao();
            boolean out = false;
            String sql = "select P.MOTIVO, F.NOME, F.ID_FORNECEDOR from FORNECEDOR F\n"
                    + "inner join FORNECEDOR_PENALIDADE P on P.ID_FORNECEDOR = F.ID_FORNECEDOR and \tP.ID_ORGAO = F.ID_ORGAO\n"
                    + "where F.ID_FORNECEDOR = " + id_fornecedor + " and P.DT_VENCIMENTO >= " + Util.parseSqlDate(txtData.getText())
                    + " and F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " and P.BLOQUEIO_PAGAMENTO = 'S'\n"
                    + "order by 3, 2";
            StringBuilder sb = new StringBuilder();
            Integer last = null;
            ResultSet rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                int id = rs.getInt(3);
                String nome = rs.getString(2);
                String motivo = rs.getString(1);
                // Rows are ordered by supplier id, so a header is written only when the id
                // changes. Two penalties for supplier 7 give "* 7 - name:" followed by two "    -
                // reason" lines.
                if (last == null || !last.equals(id)) {
                    sb.append("* ").append(id).append(" - ").append(nome).append(":\n");
                    last = id;
                }
                sb.append("    - ").append(motivo).append("\n");
            }
            if (sb.length() != 0) {
                out = true;
                Util.mensagemAlerta("O(s) fornecedor(es) abaixo está(ão) penalizado(s):\n\n" + sb);
            }
            return out;
        } catch (SQLException ex) {
            Util.erro("Falha ao validar penalidades dos fornecedores.", ex);
            return false;
        }
    }

    /**
     * Prepares the form for the next entry after "Salvar & Novo". It clears the key so the next
     * save is an insertion, empties fields and document rows, reuses the last date and unlocks the
     * number and sub fields. It also re-enables the buttons that salvar left disabled.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        mlDocumento.clearRows();
        mlDocumento.fireTableDataChanged();
        selecionarFicha("");
        exibirSubempenho(false);
        txtData.setText(ultima_data);
        txtNumero.setEditable(true);
        txtNumero.setFocusable(true);
        txtSub.setEditable(true);
        txtSub.setFocusable(true);
        txtSub.setText("0");
        txtHistorico.setText("");
        if (tipo_despesa.equals("EMO")) {
            txtAno.setText(Global.exercicio + "");
        } else {
            txtAno.setEditable(true);
            txtAno.setFocusable(true);
        }
        setIdEmpenho(txtNumero.getText());
        formFocusGained(null);
        btnIncluir.setEnabled(true);
        btnSalvar.setEnabled(true);
    }

    /**
     * With installments enabled and UF unset or "SP", the commitment counts as paid once
     * liquidated minus paid is zero or less: 1000 liquidated and 1000 paid give 0, so it is paid.
     * Otherwise any positive sum of payments already counts as paid.
     */
    private boolean isPago() {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = " + id_regempenho;
        Vector v = acesso.getVector(sql);
        double vl_pago = Util.extrairDouble(((Object[]) v.get(0))[0]);
        boolean out;

        if (Global.parcelarPagto && (Global.Orgao.uf == null || Global.Orgao.uf.equals("SP"))) {
            double vl_processado = getVlLiquidado();
            out = (vl_processado - vl_pago) <= 0;
        } else {
            out = (Util.extrairDouble(((Object[]) v.get(0))[0]) > 0);
        }
        return out;
    }

    /**
     * True when at least one CONTABIL_ADIANTAMENTO row exists for the commitment.
     */
    private boolean isAdiantamento() {
        String sql = "select count(ID_ADIANTAMENTO) from CONTABIL_ADIANTAMENTO where ID_REGEMPENHO = " + id_regempenho;
        Vector v = acesso.getMatrizPura(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]) > 0;
    }

    /**
     * Reads DT_TERMINO of the first advance row. When its formatted value differs from the fixed
     * string, it returns true only if the payment date is after it. An unparsable payment date
     * warns and returns false.
     */
    private boolean isAdiantamentoEncerrado() {
        String sql = "select DT_TERMINO from CONTABIL_ADIANTAMENTO where ID_REGEMPENHO = " + id_regempenho;
        Vector v = acesso.getVector(sql);
        Date dt_termino = Util.extrairDate(((Object[]) v.get(0))[0]);
        if (!Util.parseSqlToBrDate(dt_termino).equals("31/12/1969")) {
            Date data;
            try {
                data = Util.parseBrStrToDate(txtData.getText());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            if (data.getTime() > dt_termino.getTime()) {
                return true;
            }
        }
        return false;
    }

    /**
     * First non-annulled liquidation date of the commitment in dd/mm/yyyy. Without one it falls
     * back to "01/01/" plus the exercise, so any date in the exercise passes the liquidation
     * check.
     */
    private String getDataLiquidacao() {
        String sql = "SELECT DATA FROM CONTABIL_LIQUIDACAO WHERE ANULACAO = 'N' and ID_REGEMPENHO = " + id_regempenho;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            return Util.parseSqlToBrDate(((Object[]) v.get(0))[0]);
        } else {
            return "01/01/" + Global.exercicio;
        }
    }

    /**
     * Checks the payment date in this order: it parses, is not before the liquidation, is in the
     * competence month, is in the competence year, and is not after today. Each failure shows its
     * own warning and returns false.
     */
    private boolean isDataValida() {

        Date dtAgora = new Date();
        Date data;
        try {
            data = Util.parseBrStrToDate(txtData.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        String tmp = getDataLiquidacao();
        Date data_liquidacao = Util.parseBrStrToDate(tmp);

        if (data_liquidacao.getTime() > data.getTime()) {
            JOptionPane.showMessageDialog(null, "Data inferior a data liquidada!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        } else if (Util.getMes(data) != Global.Competencia.mes) {
            JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente "
                    + Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        } else if (Util.getAno(data) != Global.Competencia.ano) {
            JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente "
                    + Global.Competencia.ano + "!", "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        } else if (data.getTime() > dtAgora.getTime()) {
            JOptionPane.showMessageDialog(null, "A data de pagamento não pode ser maior que a data de hoje! ",
                    "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Validates the payment before the inherited save. Both save buttons are disabled first and
     * re-enabled only when a check fails. After a successful "Salvar & Novo", novoRegistro
     * re-enables them.
     */
    @Override
    public boolean salvar() {
        boolean out = true;
        boolean isNumero = false;
        double vl_liquido = 0;
        boolean desabilitando = false;
        boolean habilitando = true;
        
        btnSalvar.setEnabled(desabilitando);
        btnIncluir.setEnabled(desabilitando);
        
        // A document that starts with a digit counts as a cheque number; the inSystem branch below
        // then requires the whole text to be an integer.
        if (txtDocumento.getText().length() > 0) {
            if (Util.isInteger(txtDocumento.getText().substring(0, 1))) {
                isNumero = true;
            }
        }
        try {
            // Read once for the negative-net check. A parse failure leaves it at 0, which passes
            // that check.
            vl_liquido = txtLiquido.getDoubleValue();
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // The checks form one else-if chain, so only the first failing one is reported. A branch
        // that is entered, such as the advance branch, ends the chain even when its inner checks
        // pass.
        if (txtNumero.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "É necessário informar o número do empenho!",
                    "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!isDataValida()) {
            out = false;
        } else if (!Util.isDate(txtData.getText())) {
            JOptionPane.showMessageDialog(this,
                    "É necessário digitar uma data para o empenho!",
                    "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!isCaixaAberto()) {
            out = false;
        } else if (txtRecurso.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this,
                    "É necessário selecionar uma fonte de recurso!",
                    "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtConta.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this,
                    "É necessário selecionar uma conta bancária!",
                    "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (isInsercao()
                && Util.parseBrStrToDouble(txtValor.getText()) <= 0) {
            JOptionPane.showMessageDialog(this,
                    "O valor do pagamento deve ser maior que zero!",
                    "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtHistorico.getText().length() == 0) {
            JOptionPane.showMessageDialog(this,
                    "É necessário digitar um histórico!",
                    "Atenção",
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (isInsercao()
                && getVlContaDisponivel(Integer.parseInt(((CampoValor) txtConta.getSelectedItem()).getId())) < getValorLiquido()
                && !Global.pagarSemSaldo) {
            JOptionPane.showMessageDialog(this,
                    "Não há saldo na conta para efetuar pagamento!",
                    "Atenção", 
                    JOptionPane.WARNING_MESSAGE);
            out = Global.pagarSemSaldo;
        } else if (txtSub.getText().length() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Selecione um sub-empenho!", "Atenção", 
                    JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (tipo_despesa.equals("EMO") && Global.usarOrigem
                && txtOrigem.getSelectedItem() == null) {
            Util.mensagemAlerta("É necessário selecionar uma fonte de pagamento!");
            out = false;
        } else if (Global.adiantamento && adianta.equals("S")) {
            if (!isAdiantamento()) {
                Util.mensagemAlerta(
                        "Atenção! Este empenho é um adiantamento e não consta processo aberto.\n"
                        + "Entre em contato com o setor de adiantamento para providências.");
                out = false;
            } else if (isAdiantamentoEncerrado()) {
                Util.mensagemAlerta(
                        "Atenção! Este empenho é um adiantamento e já se encontra encerrado.\n"
                        + "Entre em contato com o setor de adiantamento e verifique a data de término.");
                out = false;
            }
        } else if (isNumero && Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
            if (!Util.isInteger(txtDocumento.getText().trim())) {
                JOptionPane.showMessageDialog(this, "Todo documento começado com números é considerado um número de cheque \n"
                        + "e não pode conter lebras ou simbolos!", "Atenção", JOptionPane.WARNING_MESSAGE);
                out = false;
            }
        } else if (vl_liquido < 0) {
            Util.mensagemAlerta("O valor líquido do pagamento esta negativo, por favor verifica a liquidação deste empenho!");
            out = false;
        } else if (isFornecedorPenalizado()) {
            out = false;
        } else if (Global.Orgao.uf != null && Global.Orgao.uf.equals("RO")
                && txtTipoDocumento.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um tipo de documento");
            out = false;
        } else if (getCanceladoVariacao(Util.extrairInteiro(txtNumero.getText()), 
                Util.extrairInteiro(txtAno.getText()), 
                Global.Orgao.id,
                txtSub.isVisible() ? Util.extrairInteiro(txtSub.getText()) : 0)) {
            Util.mensagemAlerta("Empenho Cancelado");
            out = false;
        }
        if(!out){
        btnSalvar.setEnabled(habilitando);
        btnIncluir.setEnabled(habilitando);
        }
        System.out.println("Habilitando");
        return out;
    }

    /**
     * Sum of all liquidations of the commitment. It goes through Util.parseSqlToBrFloat and back,
     * so it keeps only the precision that formatting keeps; the sum is not filtered by ANULACAO.
     */
    private double getVlLiquidado() {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + id_regempenho;
        double vl_liq = Util.extrairDouble(acesso.getVector(sql).get(0)[0]);
        String trunc = Util.parseSqlToBrFloat(vl_liq);
        vl_liq = Util.parseBrStrToDouble(trunc);
        return vl_liq;
    }

    /**
     * Sum of all payments of the commitment, trimmed the same way as getVlLiquidado.
     */
    private double getVlPago() {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = " + id_regempenho;
        double vl_pag = Util.extrairDouble(acesso.getVector(sql).get(0)[0]);
        String trunc = Util.parseSqlToBrFloat(vl_pag);
        vl_pag = Util.parseBrStrToDouble(trunc);
        return vl_pag;
    }

    /**
     * Net value from txtLiquido, or 0.0 when the field cannot be parsed.
     */
    private double getValorLiquido() {
        try {
            return txtLiquido.getDoubleValue();
        } catch (ParseException ex) {
            ex.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Fills the beneficiary, expense, unit and resource labels from the ficha in the year typed in
     * txtAno and stores id_ficha. An empty id, or one not found, resets the labels and blanks the
     * three menu fields. It does nothing while iniciando is true.
     */
    private void selecionarFicha(String ficha) {
        if (iniciando) {
            return;
        }
        boolean limpar = ficha == null || ficha.length() == 0;

        if (!limpar) {
            String sql = "SELECT U.ID_UNIDADE|| ' - ' ||U.NOME AS UNIDADE, \n"
                    + "FU.ID_FUNCAO || SF.ID_FUNCAO || PR.ID_PROGRAMA || ' . ' || F.ID_PROJETO, \n"
                    + "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, \n"
                    + "D.ID_DESPESA, D.NOME, F.VL_ORCADA, F.ID_FICHA, F.ID_APLICACAO\n"
                    + "FROM CONTABIL_FICHA_DESPESA F\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_PROGRAMA PR ON PR.ID_PROGRAMA = F.ID_PROGRAMA AND PR.ID_EXERCICIO = F.ID_EXERCICIO AND PR.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = F.ID_REGFUNCAO \n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE \n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_APLICACAO\n"
                    + "WHERE F.ID_FICHA = ? AND F.ID_EXERCICIO = ? AND F.ID_ORGAO = ?";

            Vector matriz = consultar(sql, ficha, txtAno.getText(), Global.Orgao.id);

            if (!matriz.isEmpty()) {
                Object[] lin = (Object[]) matriz.get(0);
                labUnidade.setText(Util.mascarar("##.##.##*", Util.extrairStr(lin[0])));
                // Built as ID_DESPESA, a dot, the function, subfunction, program and project code,
                // a space and the expense name.
                labFicha.setText(lin[3] + "." + lin[1] + " " + lin[4]);
                labRecurso.setText(Util.extrairStr(lin[2]));
                id_ficha = Util.extrairInteiro(lin[6]);
                // Selects the ficha's ID_APLICACAO in the resource combo unless alterarRecurso is
                // off.
                if (alterarRecurso) {
                    Util.selecionarItemCombo(Util.extrairStr(lin[7]), txtRecurso);
                }
            } else {
                limpar = true;
            }
        }

        if (limpar) {
            labFornecedor.setText("Beneficiário");
            labFicha.setText("Despesa");
            labUnidade.setText("Unidade");
            labRecurso.setText("Recurso");
            menu.txtConta.setText("");
            menu.txtLiquidado.setText("");
            menu.txtPagto.setText("");
        }
    }

    /**
     * Adds one item per account of the orgão, labelled "id - bank account number" with the account
     * id as value. While the bottom panel is visible only accounts with ATIVO = 'S' are listed.
     * Nothing is left selected.
     */
    private void preencherConta() {
        String where_sql = "";
        if (pnlBaixo.isVisible()) {
            where_sql = "\nAND C.ATIVO = 'S' ";
        }
        String sql = "SELECT C.ID_CONTA, C.NOME, B.NOME, C.NUMERO FROM CONTABIL_CONTA C INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO  WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + where_sql + "ORDER BY C.ID_CONTA";
        Vector matriz = acesso.getVector(sql);

        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            txtConta.addItem(new CampoValor(lin[0] + " - " + lin[2] + " " + lin[1] + " " + lin[3], Util.extrairStr(lin[0])));
        }
        txtConta.setSelectedIndex(-1);
        txtCodConta.setText("");
    }

    /**
     * Rebuilds the origin combo and mapaOrigem for an account. The origins linked to it are tried
     * first; when none are linked, every origin of the exercise is listed.
     */
    private void preencherOrigem(int id_conta) {
        txtOrigem.removeAllItems();
        mapaOrigem.clear();
        String sql = "select O.ID_ORIGEM, O.NOME from CONTABIL_ORIGEM O\n"
                + "inner join CONTABIL_CONTA_ORIGEM CO on CO.ID_ORIGEM = O.ID_ORIGEM\n"
                + "where CO.ID_CONTA = " + id_conta + " and CO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " and O.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "order by 1";
        Vector<Object[]> v = acesso.getVector(sql);
        if (v.isEmpty()) {
            sql = "SELECT ID_ORIGEM, NOME FROM CONTABIL_ORIGEM \n"
                    + "where ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "ORDER BY ID_ORIGEM";
            v = acesso.getVector(sql);
        }
        for (Object[] o : v) {
            CampoValor valor = new CampoValor(Util.extrairStr(o[0]) + " - " + Util.extrairStr(o[1]),
                    Util.extrairStr(o[0]));
            txtOrigem.addItem(valor);
            // The key is the raw ID_ORIGEM cast to Integer, the same form selecionarOrigem uses
            // for its lookup.
            mapaOrigem.put((Integer) o[0], valor);
        }
    }

    /**
     * Lists resources with NIVEL of 1 or more, labelled "id - name", with nothing selected.
     */
    private void preencherRecurso() {
        String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL >= 1 ORDER BY ID_RECURSO";
        Vector matriz = acesso.getVector(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            txtRecurso.addItem(new CampoValor(Util.extrairStr(lin[0]) + " - " + Util.extrairStr(lin[1]), Util.extrairStr(lin[0])));
        }
        txtRecurso.setSelectedIndex(-1);
    }

    private void preencherCombos() {
        preencherConta();
        preencherRecurso();
    }

    /**
     * Save hook. Unless paying without funds is allowed, a balance of zero or less on the account
     * in txtCodConta aborts an insertion with a RuntimeException; when editing it only shows the
     * error and skips recording ultima_data. Otherwise the date is kept for novoRegistro.
     */
    public void antesInserir() {
        if (!Global.pagarSemSaldo) {
            double saldo = getVlContaDisponivel(Util.extrairInteiro(txtCodConta.getText()));
            if (saldo <= 0) {
                Util.mensagemErro("Conta não possui saldo!");
                if (isInsercao()) {
                    throw new RuntimeException("Operação não será salva.");
                }
                return;
            }
        }
        ultima_data = txtData.getText();
    }

    /**
     * Returns the ficha resource (ID_APLICACAO) of the typed commitment. It uses the visible year
     * or Global.exercicio, and gives the fixed default string when nothing matches.
     */
    private String getRecursoEmpenho() {
        String id_emp = txtNumero.getText();
        String id_exercicio = txtAno.isVisible() ? txtAno.getText() : String.valueOf(Global.exercicio);
        String sql = "SELECT FH.ID_APLICACAO "
                + "FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA "
                + "AND FH.ID_ORGAO = E.ID_ORGAO "
                + "AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                + "WHERE E.ID_EMPENHO = ? AND E.ID_EXERCICIO = ?"
                + " AND E.ID_ORGAO = ?";
        Vector<Object[]> v = consultar(sql, id_emp, id_exercicio, Global.Orgao.id);
        String id_recurso_empenho = "000000000";
        if (!v.isEmpty()) {
            id_recurso_empenho = Util.extrairStr(v.get(0)[0]);
        }
        return id_recurso_empenho;
    }

    /**
     * Runs a parameterised query and returns each row as an Object[] in column order. Parameters
     * bind 1-based in the order given. It never returns null: an SQLException is reported and the
     * rows read so far, possibly none, are returned.
     */
    private Vector<Object[]> consultar(String sql, Object... parametros) {
        Vector<Object[]> linhas = new Vector<>();
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                int colunas = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] linha = new Object[colunas];
                    for (int c = 0; c < colunas; c++) {
                        linha[c] = rs.getObject(c + 1);
                    }
                    linhas.add(linha);
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao efetuar consulta.", ex);
        }
        return linhas;
    }

    /**
     * Compares the account's resource with the commitment's ficha resource and, outside the
     * inSystem partner, checks the resource balance. Runtime and parse errors are only printed.
     */
    private void validarRecurso() {
        try {
            if (txtConta.getSelectedItem() == null) {
                return;
            }
            String id_emp = txtNumero.getText();
            if (id_emp.length() == 0) {
                id_emp = "0";
            }

            String id_con = ((CampoValor) txtConta.getSelectedItem()).getId();
            String sql = "SELECT C.ID_RECURSO FROM CONTABIL_CONTA C WHERE C.ID_CONTA = " + id_con
                    + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            EddyDataSource.Query qry = acesso.newQuery(sql);
            String id_recurso = "";
            if (qry.next()) {
                id_recurso = qry.getString(1);
            }

            String id_exercicio = txtAno.isVisible() ? txtAno.getText() : String.valueOf(Global.exercicio);
            sql = "SELECT FH.ID_APLICACAO "
                    + "FROM CONTABIL_EMPENHO E "
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA "
                    + "AND FH.ID_ORGAO = E.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                    + "WHERE E.ID_EMPENHO = ? AND E.ID_EXERCICIO = ?"
                    + " AND E.ID_ORGAO = ?";
            Vector<Object[]> vRecurso = consultar(sql, id_emp, id_exercicio, Global.Orgao.id);
            String id_recurso_empenho = "000000000";

            if (!vRecurso.isEmpty()) {
                id_recurso_empenho = Util.extrairStr(vRecurso.get(0)[0]);
                // Only characters 1 to 4 are compared: "123456789" and "023459999" both give
                // "2345" and raise no alert. A resource id shorter than five characters throws,
                // which the catch only prints.
                if (!id_recurso.substring(1, 5).equals(id_recurso_empenho.substring(1, 5))) {
                    Util.mensagemAlerta("O código do recurso da conta selecionada é diferente do recurso ficha de despesa! Recurso da ficha: " + id_recurso_empenho);
                }
            }

            if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem) {
                double vl_saldo_recurso = 0;
                double vl_saldo_superavit = 0;
                String id_recurso_pagto = ((CampoValor) txtRecurso.getSelectedItem()).getId();
                if (tipo_despesa.equals("EMR") || tipo_despesa.equals("SER")) {
                    // The balance is read for the ficha resource with its first character replaced
                    // by "9". The last argument is 0 for "EMR" and "SER" and 1 for the other
                    // types.
                    vl_saldo_recurso = Funcao.saldoRecurso(acesso.novaTransacao(), "9" + id_recurso_empenho.substring(1), Global.exercicio, Global.Orgao.id, 0);
                    vl_saldo_superavit = Funcao.saldoSuperavit(acesso.novaTransacao(), id_ficha, Integer.parseInt(id_exercicio), Global.Orgao.id);
                } else {
                    vl_saldo_recurso = Funcao.saldoRecurso(acesso.novaTransacao(), "9" + id_recurso_empenho.substring(1), Global.exercicio, Global.Orgao.id, 1);
                    vl_saldo_superavit = Funcao.saldoSuperavit(acesso.novaTransacao(), id_ficha, Integer.parseInt(id_exercicio), Global.Orgao.id);
                }
                // When that balance covers the value and the chosen resource does not start with
                // "9", the same resource with a leading "9" is selected, asking first if
                // Global.alertarRestoPagar is set.
                if (vl_saldo_recurso >= Util.parseBrStrToDouble(txtValor.getText()) && !id_recurso_pagto.substring(0, 1).equals("9")) {
                    if (Global.alertarRestoPagar) {
                        if (Util.confirmado("Existe saldo disponível de exercício anterior para este recurso, Deseja utilizar o recurso 9" + id_recurso_pagto.substring(1) + " ?")) {
                            Util.buscarItemCombo("9" + id_recurso_pagto.substring(1), txtRecurso);
                        }
                    } else {
                        Util.buscarItemCombo("9" + id_recurso_pagto.substring(1), txtRecurso);
                    }
                }

                if (txtRecurso.getSelectedItem() != null) {
                    id_recurso_pagto = ((CampoValor) txtRecurso.getSelectedItem()).getId();
                } else {
                    Util.buscarItemCombo(id_recurso_pagto, txtRecurso);
                }
                if (id_recurso_pagto.substring(0, 1).equals("9")) {
                    double vl_saldo_atual = 0;
                    double vl_pagto = txtValor.getDoubleValue();
                    if (isInsercao()) {
                        // Insertion: remaining equals resource plus surplus balance minus this
                        // payment. When editing, the paid total is added back first. For example
                        // 500 + 100 + 300 - 950 gives -50, which is below zero after truncation to
                        // two decimals, so the alert is shown.
                        vl_saldo_atual = (vl_saldo_recurso + vl_saldo_superavit) - vl_pagto;
                    } else {
                        double vl_pagto_original = getVlPago();
                        vl_saldo_atual = ((vl_saldo_recurso + vl_saldo_superavit) + vl_pagto_original) - vl_pagto;
                    }
                    if (Util.truncarValor(vl_saldo_atual, 2) < 0) {
                        Util.mensagemAlerta("O valor do pagamento ultrapassa o saldo disponível "
                                + "para o recurso 9" + id_recurso_empenho.substring(1)
                                + " para efeturar o pagamento!\n"
                                + "Para verificar os saldos de recursos, acesse o"
                                + " módulo de cadastro de códigos de aplicações\ne"
                                + " caso necessário, desdobre o empenho.");
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the plan account (ID_REGPLANO) for the entry. Before the cutoff year it is taken from
     * CONTABIL_DESPESA joined to level-6 plan accounts. From then on it is read through this
     * payment's commitment sub-element, which needs id_pagto. It returns -1 when nothing matches.
     */
    private int getId_regplano() {
        String inner;
        String where;

        // When characters 4 and 5 of the sub-element are "32", it matches by the first six
        // characters of ID_DESPESA instead of the full code.
        if (id_subelemento.substring(4, 6).equals("32")) {
            inner = new StringBuilder()
                    .append("INNER JOIN CONTABIL_PLANO_CONTA P ON ")
                    .append("P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n").toString();
            where = new StringBuilder().append("WHERE d.ID_EXERCICIO = ").append(Global.exercicio).append(" and ")
                    .append("P.NIVEL = 6 ")
                    .append("AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) = ")
                    .append(Util.quotarStr(id_subelemento.substring(0, 6))).toString();

        } else {
            inner = "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' "
                    + "|| SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n";
            where = "WHERE d.ID_EXERCICIO = " + Global.exercicio + " and "
                    + "P.NIVEL = 6 "
                    + "AND D.ID_DESPESA = " + Util.quotarStr(id_subelemento);
        }
        String sql;
        if (Global.exercicio < 2013) {
            sql = "SELECT P.ID_REGPLANO FROM CONTABIL_DESPESA D\n" + inner + where;
        } else {
            sql = "SELECT D.ID_REGPLANO FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "WHERE ID_PAGTO = " + id_pagto;
        }

        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            int id_regplano;
            if (qry.next()) {
                id_regplano = qry.getInt(1);
            } else {
                id_regplano = -1;
            }
            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * After the inherited insert, builds a LanctoEscriturar from the form and posts it with
     * escriturarPagto_inserir. It reposts the cash register with "REE" when there is a retention
     * and refreshes any advance record. Any failure is only reported, and the saved payment row
     * stays.
     */
    @Override
    public void aposInserir() {
        try {
            Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
            lancto.data = txtData.getText();
            lancto.id_exercicio = Global.exercicio;
            lancto.id_ficha = id_ficha;
            lancto.id_lancto = id_pagto;
            lancto.id_orgao = Global.Orgao.id;
            // The agreement e-mail is queued only for this sub-element code and when the
            // commitment has an agreement.
            if (id_subelemento.equals("33909302") && !convenio.isEmpty()) {
                enviarEmail();
            }
            // Commitment type "EMR" posts event "PGR"; every other type posts "PGO".
            if (tipo_despesa.equals("EMR")) {
                lancto.tipo_evento = "PGR";
                lancto.evento = "PGR";
            } else {
                lancto.tipo_evento = "PGO";
                lancto.evento = "PGO";
            }
            lancto.valor = Util.parseBrStrToDouble(txtValor.getText());
            lancto.documento = txtDocumento.getText();
            lancto.historico = txtHistorico.getText();
            lancto.historico_banco = historico_banco;
            lancto.id_conta = Integer.parseInt(txtCodConta.getText());
            lancto.vl_retencao = Util.parseBrStrToDouble(txtRetencao.getText());
            lancto.id_regplano = getId_regplano();
            lancto.nguia = labFornecedor.getText();
            lancto.id_regempenho = id_regempenho;

            lancto.id_aplicacao = ((CampoValor) txtRecurso.getSelectedItem()).getId();
            // Keeps the first two characters of the application and pads with five zeros: "021234"
            // becomes "0200000".
            lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "00000";
            lancto.id_fornecedor = id_fornecedor;
            lancto.aplicacao_liquidacao = aplicacao;
            Contabilizacao.escriturarPagto_inserir(acesso, lancto);
            if (lancto.vl_retencao > 0) {
                Contabilizacao.atualizarCaixa(acesso, lancto.data, "REE", Global.Orgao.id, Global.exercicio);
            }
            atualizarAdiantamento();
        } catch (Exception e) {
            e.printStackTrace();
            Util.erro(
                    "Falha ao gerar movimento bancário automático! Remova o lançamento e tente novamente.",
                    e);
        }
    }

    /**
     * For an advance of this commitment in the current orgão and exercise, stores the release date
     * and the bank data of the chosen account. Due date is payment plus 30 days and final date is
     * due plus 30, so 60 days after payment. It has no effect when there is no advance.
     */
    private void atualizarAdiantamento() {
        String sql = "select A.ID_ADIANTAMENTO, A.ID_ORGAO, A.ID_REGEMPENHO FROM CONTABIL_ADIANTAMENTO A\n"
                + " WHERE A.ID_REGEMPENHO = " + id_regempenho + " AND A.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + "\n"
                + " AND A.ID_EXERCICIO=" + Global.exercicio;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            Date dtVcto = somarData(Util.parseBrStrToDate(txtData.getText()), 30);
            Date dtFinal = somarData(dtVcto, 30);
            Object[] l = (Object[]) v.get(0);
            sql = "UPDATE CONTABIL_ADIANTAMENTO SET "
                    + "DT_LIBERACAO=" + Util.parseSqlDate(txtData.getText())
                    + ", "
                    + "CONTA_NUMERO=(SELECT NUMERO || '-' || DIGITO_CONTA FROM CONTABIL_CONTA WHERE ID_CONTA="
                    + ((CampoValor) txtConta.getSelectedItem()).getCampo() + " AND ID_ORGAO="
                    + Util.quotarStr(Global.Orgao.id) + "), "
                    + "AGENCIA=(SELECT AGENCIA || '-' || DIGITO_AGENCIA FROM CONTABIL_CONTA WHERE ID_CONTA="
                    + ((CampoValor) txtConta.getSelectedItem()).getCampo() + " AND ID_ORGAO="
                    + Util.quotarStr(Global.Orgao.id) + "), "
                    + "DT_VENCIMENTO=" + Util.parseSqlDate(dtVcto) + ", "
                    + "DT_FINAL=" + Util.parseSqlDate(dtFinal) + ", "
                    + "FEBRABAN=(SELECT CB.FEBRABAN "
                    + "FROM CONTABIL_BANCO CB "
                    + "INNER JOIN CONTABIL_CONTA CC ON CC.ID_BANCO=CB.ID_BANCO "
                    + "WHERE CC.ID_CONTA=" + ((CampoValor) txtConta.getSelectedItem()).getCampo()
                    + " AND CC.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) + ") "
                    + "WHERE ID_ADIANTAMENTO=" + l[0]
                    + " AND ID_ORGAO=" + Util.quotarStr(l[1])
                    + " AND ID_EXERCICIO = " + Global.exercicio;
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao salvar dados no adiantamento", "Falha");
            }
        }
    }

    /**
     * True when a remaining-balance cancellation covers the net value. A value of -500 negated to
     * 500 is at least a net of 400, so it is cancelled. Only the first row is looked at, numero >
     * 0 adds a filter on the sub-number, and errors are printed and return false.
     */
    private boolean getCanceladoVariacao(int idEmpenho, int idExercicio, String orgao, int numero) {
        boolean cancelado = false;
        Connection c = acesso.novaTransacao();
        String and = "";
        if(numero > 0) {
            and = "\nAND V.NUMERO = " + numero;
        }
        String sql = " SELECT v.valor\n"
                + "FROM CONTABIL_VARIACAO V\n"
                + "LEFT JOIN CONTABIL_EVENTO E ON E.ID_FICHA = V.ID_FICHA AND E.ID_EXERCICIO = V.ID_EXERCICIO\n"
                + "WHERE V.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "AND V.ano = " + idExercicio + "\n"
                + "AND V.ID_EMPENHO = " + idEmpenho
                + and + "\n"
                + "AND v.cancelamento_resto = 'S' ";
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                if ((rs.getDouble("valor") * -1) >= Util.parseBrStrToDouble(txtLiquido.getText())) {
                    cancelado = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cancelado;
    }

    /**
     * Returns dt shifted by quant calendar days; it is used for the advance dates.
     */
    private Date somarData(Date dt, int quant) {
        GregorianCalendar dt_pagto = new GregorianCalendar();
        dt_pagto.setTime(dt);
        dt_pagto.add(Calendar.DATE, quant);
        return dt_pagto.getTime();
    }

    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    };

    /**
     * MÉTODO RESPONSAVE POR INICIAR AS COLUNAS E INSTALAR O MODELO NA TABELA
     */
    private void iniciarTabelaDocumentosPagamento() {
        scrollTabelaDocumentos.setViewportView(tblDocumento);
        modeloTeclasDocumento.setStatusTabela(StatusTabela.NAVEGACAO);

        edtDataDocumento.setMask("##/##/####");
        edtDataDocumento.setFont(tblDocumento.getFont());
        edtDataPagamento.setMask("##/##/####");
        edtDataPagamento.setFont(tblDocumento.getFont());
        edtDocumento.setFont(tblDocumento.getFont());
        edtDocumentoFiscal.setFont(tblDocumento.getFont());
        edtUfDocumentoFiscal.setFont(tblDocumento.getFont());
        edtCpfCNPJ.setFont(tblDocumento.getFont());
        edtRSocial.setFont(tblDocumento.getFont());
        edtVlDocumento.setIntegerOnly(false);
        edtVlDocumento.setFont(tblDocumento.getFont());
        edtVlDocumento.setFormat(new DecimalFormat("#,##0.00"));

        mlDocumento = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Cod. Documento");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data Pagamento");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Documento");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Documento Fiscal");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("UF Documento Fiscal");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("CPF/CNPJ");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Razão Social");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("ID_PAGAMENTO");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("ADICIONAR_DATA");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.VARCHAR);
        mlDocumento.addColumn(c);

        tblDocumento.setModel(mlDocumento);

        // One width per model column, all 11 of them, set before any column is hidden.
        int[] tamanhoColunas = {100, 100, 100, 150, 150, 150, 100, 150, 100, 1, 1};

        for (int i = 0; i < tblDocumento.getColumnModel().getColumnCount(); i++) {
            tblDocumento.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblDocumento.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Editors are attached by model index while all columns are still in the view.
        tblDocumento.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtDataDocumento));
        tblDocumento.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtDataPagamento));
        tblDocumento.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(edtDocumento));
        tblDocumento.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtDocumentoFiscal));
        tblDocumento.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(edtUfDocumentoFiscal));
        tblDocumento.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(edtCpfCNPJ));
        tblDocumento.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(edtRSocial));
        tblDocumento.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(edtVlDocumento));
        // Columns are removed from the view only. After column 0 goes, the old 9 sits at view
        // index 8 and is removed, then the old 10 shifts to 8 and is removed too, leaving date to
        // value visible. The model still has 11 cells per row.
        tblDocumento.removeColumn(tblDocumento.getColumnModel().getColumn(0));
        tblDocumento.removeColumn(tblDocumento.getColumnModel().getColumn(8));
        tblDocumento.removeColumn(tblDocumento.getColumnModel().getColumn(8));
        // Installs the keyboard handler that routes insert, edit, save, cancel and remove to the
        // methods below.
        modeloTeclasDocumento.instalar(tblDocumento);
        preencherUF();
        preencherTblDocumento();
    }

    /**
     * MÉTODO RESPONSAVEL POR COLOCAR A TABELA EM MODO DE ALTERAÇÃO
     */
    private StatusTabela alterarDocumento() {

        if (tblDocumento.getSelectedRow() != -1) {
            int posEdicao = tblDocumento.getSelectedRow();

            linhaEdicaoDocumento = mlDocumento.getRow(posEdicao);
            linhaAntigaDocumento = new EddyTableModel.Row(linhaEdicaoDocumento.getCellCount());
            for (int i = 0; i < linhaEdicaoDocumento.getCellCount(); i++) {
                linhaAntigaDocumento.setCellData(i, linhaEdicaoDocumento.getCell(i).getData());
            }

            linhaEdicaoDocumento.setRowEditable(true);
            linhaEdicaoDocumento.setRowForeground(CorTabela.CorAlteracao);
            tblDocumento.setEditingRow(posEdicao);
            modeloTeclasDocumento.setStatusTabela(StatusTabela.ALTERACAO);

            return StatusTabela.ALTERACAO;
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção",
                    JOptionPane.WARNING_MESSAGE);
        }

        return StatusTabela.NAVEGACAO;
    }

    /**
     * MÉTODO RESPONSAVEL POR REMOVER A LINHA SELECIONADA DA TABELA
     */
    private StatusTabela removerDocumento() {

        if (tblDocumento.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return modeloTeclasDocumento.getStatusTabela();
        } else {
            String[] opcoes = {"Sim", "Não"};
            int res = JOptionPane.showOptionDialog(this,
                    "Deseja remover o item selecionado?", "Confirmação",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

            if (res == 0) {

                Object id_pagamento_doc = mlDocumento.getValueAt(tblDocumento.getSelectedRow(), 0);

                if (id_pagamento_doc != null) {
                    String sql = "DELETE FROM CONTABIL_PAGAMENTO_DOC\n"
                            + "WHERE ID_PAGAMENTO_DOC = " + id_pagamento_doc + "\n"
                            + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                    try {
                        acesso.getConexao().createStatement().execute(sql);
                    } catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
                }

                mlDocumento.removeRow(tblDocumento.getSelectedRow());
                mlDocumento.fireTableDataChanged();

                return StatusTabela.NAVEGACAO;
            } else {
                return modeloTeclasDocumento.getStatusTabela();
            }
        }
    }

    /**
     * MÉTODO RESPONSAVEL POR CANCELAR A EDIÇÃO DA TABELA
     */
    private StatusTabela cancelarDocumento() {

        tblDocumento.editCellAt(-1, -1);
        int posEdicao = mlDocumento.getRowIndex(linhaEdicaoDocumento);

        if (modeloTeclasDocumento.getStatusTabela() != StatusTabela.ALTERACAO) {
            mlDocumento.removeRow(posEdicao);
        } else {
            EddyTableModel.Row row = mlDocumento.getRow(posEdicao);
            for (int i = 0; i < linhaAntigaDocumento.getCellCount(); i++) {
                row.setCellData(i, linhaAntigaDocumento.getCell(i).getData());
            }
            mlDocumento.fireTableDataChanged();

            row.setRowEditable(false);
            row.setRowForeground(null);
            mlDocumento.fireTableRowsUpdated(posEdicao, posEdicao);
        }

        if (mlDocumento.getRowCount() == 0) {
            mlDocumento.addRow();
        }

        modeloTeclasDocumento.setStatusTabela(StatusTabela.NAVEGACAO);

        return StatusTabela.NAVEGACAO;
    }

    /**
     * MÉTODO RESPONSAVEL POR DAR INICIO A INSERÇÃO
     */
    private StatusTabela inserirDocumento() {
        linhaEdicaoDocumento = mlDocumento.addRow();
        int posEdicao = mlDocumento.getRowIndex(linhaEdicaoDocumento);
        mlDocumento.fireTableRowsInserted(posEdicao, posEdicao);
        linhaEdicaoDocumento.setRowEditable(true);
        linhaEdicaoDocumento.getCell(0).setEditable(false);
        linhaEdicaoDocumento.setRowForeground(CorTabela.CorInsercao);
        tblDocumento.setRowSelectionInterval(posEdicao, posEdicao);
        tblDocumento.setEditingRow(posEdicao);
        posEdicao = mlDocumento.getRowIndex(linhaEdicaoDocumento);

        if (Util.desmascarar("  /  /    ", txtData.getText()).length() >= 8) {
            linhaEdicaoDocumento.getCell(1).setData(txtData.getText());
        }
        if (Util.desmascarar("  /  /    ", txtData.getText()).length() >= 8) {
            linhaEdicaoDocumento.getCell(2).setData(txtData.getText());
        }
        if (!txtDocumento.getText().isEmpty()) {
            linhaEdicaoDocumento.getCell(3).setData(txtDocumento.getText());
        }
        if (cpf_cnpj_fornecedor.isEmpty() || nome_fornecedor.isEmpty()) {
            buscaDadosFornecedor();
        }

        linhaEdicaoDocumento.getCell(6).setData(cpf_cnpj_fornecedor);
        linhaEdicaoDocumento.getCell(7).setData(nome_fornecedor);

        linhaEdicaoDocumento.getCell(9).setData(chave_valor != null ? chave_valor[0] : null);

        return StatusTabela.INSERCAO;
    }

    /**
     * MÉTODO RESPONSAVEL POR SALVAR OS DADOS MODIFICADOS OU INSERIDOS
     */
    private StatusTabela salvarDocumento() {
        try {
            // Commits the value still in an open editor; the exception when no editor is active is
            // ignored.
            tblDocumento.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
        }

        if (linhaEdicaoDocumento == null) {
            return StatusTabela.NAVEGACAO;
        }

        // Both dates must be valid, and cells 3 to 8 must be non-null, in that order.
        if (!Util.isDate(Util.extrairStr(linhaEdicaoDocumento.getCell(1).getData()))) {
            Util.mensagemAlerta("Digite uma data válida!");
            return StatusTabela.INSERCAO;
        }
        if (!Util.isDate(Util.extrairStr(linhaEdicaoDocumento.getCell(2).getData()))) {
            Util.mensagemAlerta("Digite uma data de pagamento válida!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDocumento.getCell(3).getData() == null) {
            Util.mensagemAlerta("Digite um documento!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDocumento.getCell(4).getData() == null) {
            Util.mensagemAlerta("Digite um número numero do documento fiscal!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDocumento.getCell(5).getData() == null) {
            Util.mensagemAlerta("Digite UF válido!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDocumento.getCell(6).getData() == null) {
            Util.mensagemAlerta("Digite um CPF/CNPJ!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDocumento.getCell(7).getData() == null) {
            Util.mensagemAlerta("Digite uma razão social!");
            return StatusTabela.INSERCAO;
        }
        if (linhaEdicaoDocumento.getCell(8).getData() == null) {
            Util.mensagemAlerta("Digite um valor!");
            return StatusTabela.INSERCAO;
        }
        try {
            // The total includes the row being edited. With a payment of 1000 and rows of 600 and
            // 500, the total of 1100 exceeds it and the row stays open.
            if (getTotalPagamentos() > txtValor.getDoubleValue()) {
                Util.mensagemAlerta("O valor total dos lançamentos R$" + Util.parseSqlToBrFloat(getTotalPagamentos()) + " excedem o valor total do pagamento R$" + Util.parseSqlToBrFloat(txtValor.getDoubleValue()) + ".\n"
                        + " Saldo restante disponível R$" + (txtValor.getDoubleValue() - getTotalPagamentos()));
                return StatusTabela.INSERCAO;
            }
        } catch (ParseException ex) {
            Logger.getLogger(PagtoDespesaCad.class.getName()).log(Level.SEVERE, null, ex);
        }

        String data = Util.parseSqlDate(Util.parseBrStrToDate(linhaEdicaoDocumento.getCell(1).getData().toString()));
        String data_pagamento = Util.parseSqlDate(Util.parseBrStrToDate(linhaEdicaoDocumento.getCell(2).getData().toString()));
        String documento = linhaEdicaoDocumento.getCell(3).getData().toString();
        String documento_fiscal = linhaEdicaoDocumento.getCell(4).getData().toString();
        String uf_documento_fiscal = linhaEdicaoDocumento.getCell(5).getData().toString();
        String cpf_cnpj = linhaEdicaoDocumento.getCell(6).getData().toString();
        String razaoSocial = linhaEdicaoDocumento.getCell(7).getData().toString();
        double valor = Util.parseBrStrToDouble(linhaEdicaoDocumento.getCell(8).getData().toString());

        // A null id in cell 0 marks a row never stored. With a saved payment it is inserted now
        // and gets its generated id and the payment key. For a new payment it stays in the grid
        // until salvarDocumentosFiscais runs after the save.
        if (mlDocumento.getRow(tblDocumento.getSelectedRow()).getCell(0).getData() == null) {
            linhaEdicaoDocumento.setRowEditable(false);
            linhaEdicaoDocumento.setRowForeground(null);
            if (chave_valor != null) {

                try {
                    int id_pagamento_doc = Acesso.generatorFirebird(acesso.getConexao(), "GEN_PAG_DOC");
                    String sql = "INSERT INTO CONTABIL_PAGAMENTO_DOC \n"
                            + "(ID_PAGAMENTO_DOC, ID_PAGAMENTO,  DATA, DATA_PAGAMENTO, DOCUMENTO, NUMERO_DOC_FISCAL, UF_DOC_FISCAL, CPF_CNPJ, RAZAO_SOCIAL, VALOR, ID_ORGAO, ID_EXERCICIO) \n"
                            + "VALUES "
                            + "(" + id_pagamento_doc + ", "
                            + chave_valor[0] + ", "
                            + data + ", " + data_pagamento + ", "
                            + Util.quotarStr(documento) + ", "
                            + Util.quotarStr(documento_fiscal) + ", "
                            + Util.quotarStr(uf_documento_fiscal) + ", "
                            + Util.quotarStr(cpf_cnpj) + " ,"
                            + Util.quotarStr(razaoSocial) + " ,"
                            + valor + " ,"
                            + Util.quotarStr(Global.Orgao.id) + ", " + Global.exercicio + ")";

                    acesso.getConexao().createStatement().execute(sql);
                    linhaEdicaoDocumento.setCellData(0, id_pagamento_doc);
                    linhaEdicaoDocumento.setCellData(9, chave_valor[0]);
                } catch (Exception ex) {
                    Util.mensagemAlerta("Falha ao salvar documento. " + ex);
                    return StatusTabela.INSERCAO;
                }
            }
        } else {
            // A row with an id is updated in place. A failure here is only printed, and the row
            // still leaves edit mode.
            String id_pagamento_doc = mlDocumento.getValueAt(tblDocumento.getSelectedRow(), 0).toString();
            try {
                String sql = "UPDATE CONTABIL_PAGAMENTO_DOC SET DATA = " + data + ", DATA_PAGAMENTO = " + data_pagamento
                        + ", DOCUMENTO = " + Util.quotarStr(documento)
                        + ", NUMERO_DOC_FISCAL = " + Util.quotarStr(documento_fiscal)
                        + ", UF_DOC_FISCAL = " + Util.quotarStr(uf_documento_fiscal)
                        + ", CPF_CNPJ = " + Util.quotarStr(cpf_cnpj)
                        + ", RAZAO_SOCIAL = " + Util.quotarStr(razaoSocial)
                        + " ,VALOR = " + valor
                        + "\nWHERE ID_PAGAMENTO_DOC = " + id_pagamento_doc 
                        + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;

                acesso.getConexao().createStatement().execute(sql);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        linhaEdicaoDocumento.setRowEditable(false);
        linhaEdicaoDocumento.setRowForeground(null);
        int posEdicao = mlDocumento.getRowIndex(linhaEdicaoDocumento);
        mlDocumento.fireTableRowsUpdated(posEdicao, posEdicao);

        return StatusTabela.NAVEGACAO;
    }

    /**
     * Sum of the value column over all grid rows, skipping rows with no value.
     */
    private double getTotalPagamentos() {
        double total = 0.0;
        for (int i = 0; i < mlDocumento.getRowCount(); i++) {
            if (mlDocumento.getRow(i).getCell(8).getData() != null) {
                total += Util.parseBrStrToDouble(mlDocumento.getRow(i).getCell(8).getData().toString());
            }
        }
        return total;
    }

    /**
     * Inserts, under the given payment id, every grid row whose cell 9 is null and whose date is
     * set, which are the rows kept for a payment that had no key yet. Rows carrying a payment key
     * are skipped.
     */
    private void salvarDocumentosFiscais(int id_pagamento) {

        for (int i = 0; i < mlDocumento.getRowCount(); i++) {
            if (mlDocumento.getRow(i).getCell(9).getData() == null && mlDocumento.getRow(i).getCell(1).getData() != null) {
                int id_pagamento_doc = Acesso.generatorFirebird(acesso.getConexao(), "GEN_PAG_DOC");
                String data = Util.parseSqlDate(Util.parseBrStrToDate(mlDocumento.getRow(i).getCell(1).getData().toString()));
                String data_documento_fiscal = Util.parseSqlDate(Util.parseBrStrToDate(mlDocumento.getRow(i).getCell(2).getData().toString()));
                String documento = mlDocumento.getRow(i).getCell(3).getData().toString();
                String documento_fiscal = mlDocumento.getRow(i).getCell(4).getData().toString();
                String uf_documento_fiscal = mlDocumento.getRow(i).getCell(5).getData().toString();
                String cpf_cnpj = mlDocumento.getRow(i).getCell(6).getData().toString();
                String razaoSocial = mlDocumento.getRow(i).getCell(7).getData().toString();
                double valor = Util.parseBrStrToDouble(mlDocumento.getRow(i).getCell(8).getData().toString());

                String sql = "INSERT INTO CONTABIL_PAGAMENTO_DOC (ID_PAGAMENTO, \n"
                        + "ID_PAGAMENTO_DOC,  DATA, DATA_PAGAMENTO, DOCUMENTO, \n"
                        + "NUMERO_DOC_FISCAL, UF_DOC_FISCAL, CPF_CNPJ, RAZAO_SOCIAL, \n"
                        + "VALOR, ID_ORGAO, ID_EXERCICIO) \n"
                        + "VALUES ("
                        + id_pagamento + ", "
                        + id_pagamento_doc + ", "
                        + data + ", " + data_documento_fiscal + ", "
                        + Util.quotarStr(documento) + ", "
                        + Util.quotarStr(documento_fiscal) + ", "
                        + Util.quotarStr(uf_documento_fiscal) + ", "
                        + Util.quotarStr(cpf_cnpj) + ", "
                        + Util.quotarStr(razaoSocial) + ", "
                        + valor + ", " + Util.quotarStr(Global.Orgao.id) + ", " + Global.exercicio + ")";

                if (acesso.executarUpdate(acesso.getConexao(), sql) < 1) {
                    Util.mensagemErro("Erro ao salvar documentos fiscais");
                }
            }
        }
    }

    /**
     * Loads CPF/CNPJ and name of the supplier of the typed commitment's main row (NUMERO = 0) into
     * the cache. Nothing changes when the number is blank or no row is found.
     */
    private void buscaDadosFornecedor() {
        if (!txtNumero.getText().trim().isEmpty()) {
            String sql = "SELECT F.CPF_CNPJ, F.NOME FROM FORNECEDOR F "
                    + "   INNER JOIN CONTABIL_EMPENHO E ON E.ID_FORNECEDOR = F.ID_FORNECEDOR \n"
                    + "       AND E.ID_ORGAO = F.ID_ORGAO \n"
                    + "WHERE E.ID_EMPENHO = ?\n"
                    + "    AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "    AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "    AND E.NUMERO = 0";

            Vector<Object[]> v = consultar(sql, txtNumero.getText().trim());
            if (!v.isEmpty()) {
                cpf_cnpj_fornecedor = Util.extrairStr(v.get(0)[0]).trim();
                nome_fornecedor = Util.extrairStr(v.get(0)[1]).trim();
            }
        }
    }

    /**
     * Reloads the grid from the documents stored for this payment in the current orgão and
     * exercise. When nothing is stored, or the payment is new, the liquidation documents are
     * imported.
     */
    private void preencherTblDocumento() {
        mlDocumento.clearRows();
        if (chave_valor != null) {
            try {
                String sql = "SELECT D.ID_PAGAMENTO_DOC, D.ID_PAGAMENTO, \n"
                        + "D.DATA, D.DATA_PAGAMENTO, D.DOCUMENTO, NUMERO_DOC_FISCAL, \n"
                        + "UF_DOC_FISCAL, D.CPF_CNPJ, D.RAZAO_SOCIAL, D.VALOR \n"
                        + "FROM CONTABIL_PAGAMENTO_DOC D \n"
                        + "WHERE D.ID_PAGAMENTO = " + chave_valor[0] + "\n"
                        + " AND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + " AND D.ID_EXERCICIO =" + Global.exercicio;
                EddyDataSource.Query rs = acesso.newQuery(sql);
                while (rs.next()) {
                    EddyTableModel.Row r = mlDocumento.addRow(false);
                    r.setCellData(0, rs.getInt("ID_PAGAMENTO_DOC"));
                    r.setCellData(1, Util.parseSqlToBrDate(rs.getString("DATA")));
                    r.setCellData(2, Util.parseSqlToBrDate(rs.getString("DATA_PAGAMENTO")));
                    r.setCellData(3, rs.getString("DOCUMENTO"));
                    r.setCellData(4, rs.getString("NUMERO_DOC_FISCAL"));
                    r.setCellData(5, rs.getString("UF_DOC_FISCAL"));
                    r.setCellData(6, rs.getString("CPF_CNPJ"));
                    r.setCellData(7, rs.getString("RAZAO_SOCIAL"));
                    r.setCellData(8, Util.parseSqlToBrFloat(rs.getString("VALOR")));
                    r.setCellData(9, chave_valor != null ? chave_valor[0] : null);
                }
                mlDocumento.fireTableDataChanged();
            } catch (Exception ex) {
                Util.erro("Falha ao preencher documentos.", ex);
            }
        }
        if (mlDocumento.getRowCount() == 0) {
            importarDocumentosLiquidacao();
        }
    }

    /**
     * Adds an empty first item, then the 27 state codes.
     */
    private void preencherUF() {
        edtUfDocumentoFiscal.addItem(new CampoValor(null, ""));
        for (int i = 0; i < UFs.length; i++) {
            edtUfDocumentoFiscal.addItem(new CampoValor(UFs[i], UFs[i]));
        }
    }

    private String[] UFs = new String[]{"AC", "AL", "AM", "AP", "BA", "CE", "DF",
        "ES", "GO", "MA", "MG", "MS", "MT", "PA", "PB", "PE", "PI", "PR", "RJ",
        "RN", "RS", "RO", "RR", "SC", "SE", "SP", "TO"
    };

    private javax.swing.JButton btnCancelar;
    public javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnParcelar;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JCheckBox chkEnviadoFaseIV;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    public EddyLinkLabel labAjuda1;
    private javax.swing.JLabel labAno;
    private javax.swing.JLabel labFicha;
    private javax.swing.JLabel labFornecedor;
    private javax.swing.JLabel labRecurso;
    private javax.swing.JLabel labSub;
    private javax.swing.JLabel labUnidade;
    private EddyLinkLabel lbAlterar;
    private EddyLinkLabel lblCancelarDoc;
    private EddyLinkLabel lblInserirDoc;
    private EddyLinkLabel lblRemoverDoc;
    private EddyLinkLabel lblSalvarDoc;
    private javax.swing.JLabel lblSiops;
    private JPanel painel;
    private JPanel panelTipoDocumento;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlOrigem;
    private javax.swing.JScrollPane scrollTabelaDocumentos;
    private EddyNumericField txtAno;
    private EddyFormattedTextField txtCodConta;
    private javax.swing.JComboBox txtConta;
    private EddyFormattedTextField txtData;
    private javax.swing.JTextField txtDocumento;
    private javax.swing.JTextArea txtHistorico;
    private EddyNumericField txtLiquido;
    private EddyNumericField txtNumero;
    private javax.swing.JComboBox txtOrigem;
    private javax.swing.JComboBox txtRecurso;
    private EddyNumericField txtRetencao;
    private JTextField txtSiops;
    private EddyNumericField txtSub;
    private javax.swing.JComboBox txtTipoDocumento;
    private EddyNumericField txtValor;

    // End of variables declaration                   
    private int getChave() {
        String sql = "SELECT MAX(ID_PAGTO) \n"
                + "FROM CONTABIL_PAGAMENTO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getInt(1);
        }
        return 0;
    }

    /**
     * Copies the fiscal documents of the commitment's liquidations into the grid as unsaved rows
     * with flag "S". The payment date is taken from txtData, and the cached supplier data fills in
     * a missing CPF/CNPJ or name.
     */
    private void importarDocumentosLiquidacao() {
        if (!txtNumero.getText().trim().isEmpty()) {
            if (nome_fornecedor.isEmpty() || cpf_cnpj_fornecedor.isEmpty()) {
                buscaDadosFornecedor();
            }
            String sql = "SELECT D.DATA AS DATA, D.DOCUMENTO, D.NUMERO_DOC_FISCAL, D.UF_DOC_FISCAL, \n"
                    + "       D.CPF_CNPJ, D.RAZAO_SOCIAL AS RAZAO_SOCIAL, D.valor \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "    INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "     INNER JOIN CONTABIL_LIQUIDACAO_DOC D ON D.id_liquidacao = L.id_liquidacao "
                    + "   INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                    + "WHERE E.ID_EMPENHO = ?\n"
                    + "     AND E.numero = ?\n"
                    + "    AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "    AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

            // The commitment is matched by the typed number and sub-number in the current exercise
            // and orgão.
            Vector<Object[]> v = consultar(sql, txtNumero.getText().trim(), txtSub.getText().trim());
            for (Object[] l : v) {
                EddyTableModel.Row r = mlDocumento.addRow(false);
                r.setCellData(0, null);
                r.setCellData(1, Util.parseSqlToBrDate(l[0]));
                r.setCellData(2, txtData.getText().trim());
                r.setCellData(3, l[1]);
                r.setCellData(4, l[2]);
                r.setCellData(5, l[3]);
                r.setCellData(6, l[4] != null ? l[4] : cpf_cnpj_fornecedor);
                r.setCellData(7, l[5] != null ? l[5] : nome_fornecedor);
                r.setCellData(8, Util.parseSqlToBrFloat(Util.extrairDouble(l[6])));
                r.setCellData(9, chave_valor != null ? chave_valor[0] : null);
                r.setCellData(10, "S");
            }
            if (!v.isEmpty()) {
                mlDocumento.fireTableDataChanged();
            }
        }
    }

    /**
     * Copies the current payment date into every row flagged "S" in cell 10, so imported documents
     * follow later date changes.
     */
    private void preencherDataPagamento() {
        for (int i = 0; i < mlDocumento.getRowCount(); i++) {
            if (mlDocumento.getRow(i).getCell(10).getData() != null) {
                if (mlDocumento.getRow(i).getCell(10).getData().toString().equals("S")) {
                    mlDocumento.getRow(i).setCellData(2, txtData.getText().trim());
                }
            }
        }
    }

    /**
     * Runs the same balance check as on insert and records the date. It then moves the bank
     * movements of this payment with the listed types to the new date and document.
     */
    public void antesAlterar() {
        antesInserir();
        String sql = "UPDATE CONTABIL_MOVIMENTO_BANCO M\n"
                + "SET M.DATA = " + Util.parseSqlDate(txtData.getText()) + "\n"
                + ", M.DOCUMENTO = " + Util.quotarStr(txtDocumento.getText()) + "\n"
                + "WHERE M.ID_LANCTO = (SELECT P.ID_PAGTO FROM CONTABIL_PAGAMENTO P WHERE P.ID_PAGTO = " + chave_valor[0] + ")\n"
                + "AND M.TIPO IN ('PGO','PEE','PGE','TDE','PGR','PRN','PRP','PDL') ";
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao atualizar a data do movimento bancario", "Falha");
        }
    }

    /**
     * Counts cash registers for the payment date. When none exists it offers to create one and
     * checks again; on refusal it returns false.
     */
    private boolean isCaixaAberto() {
        String cond = "ID_EXERCICIO = " + Global.exercicio + " AND "
                + "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND "
                + "DATA = " + Util.parseSqlDate(txtData.getText());

        int qtde = acesso.nItens("CONTABIL_CAIXA", cond);
        if (qtde == 0) {
            String[] opcoes = new String[]{"Sim", "Não"};
            int res = JOptionPane.showOptionDialog(this,
                    "Data referente a um caixa não existente. Deseja abrir um novo caixa?", "Confirmação",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
            if (res == JOptionPane.YES_OPTION) {
                Global.cadastrarCaixa(acesso, txtData.getText());
                return isCaixaAberto();
            }
            return false;
        }
        return true;
    }

    /**
     * Runs the agreement lookup on a separate thread with its own transaction. For each e-mail
     * address of the agreement it builds an HTML notice with agreement data, value and date, and
     * queues it through salvarEmail. The connection is closed in finally.
     */
    private void enviarEmail() {
        Thread t1 = new Thread() {
            @Override
            public void run() {
                try {
                    Connection c = acesso.novaTransacao();
                    try {
                        String sql
                                = "select C.FINALIDADE, C.CONVENENTE,\n"
                                + "C.OBJETO, CE.EMAIL, C.ID_CONVENIO, C.ID_CODIGO FROM CONTABIL_CONVENIO C\n"
                                + "\n"
                                + "INNER JOIN CONTABIL_CONVENIO_EMAIL CE on C.ID_CONVENIO = CE.ID_CONVENIO AND C.ID_ORGAO = CE.ID_ORGAO\n"
                                + "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_CONVENIO = " + Util.quotarStr(convenio);
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        while (rs.next()) {

                            String message
                                    = "<p><i>Esse e-mail foi gerado automaticamente. Por favor, não responda.</i></p><br>\n"
                                    + "<p><b>Convênio: </b>" + rs.getString(1) + "\n"
                                    + "<br><b>Celebrado com: </b>" + rs.getString(2) + "\n"
                                    + "<br><b>Objeto: </b>" + rs.getString(3) + "\n"
                                    + "<br><b>Nº do Convênio: </b>" + rs.getString(6) + "\n"
                                    + "<br><b>Nº Sistema: </b>" + Util.mascarar("####/####", rs.getString(5)) + "\n"
                                    + "</p><br><p><b>At. Gestores, responsáveis e demais relacionados</b></p>\n"
                                    + "<br><p>Comunicamos o lançamento de <b>Pagamento</b> de empenho, no valor de R$ " + txtValor.getText()
                                    + ". O pagamento de empenho foi registrada na Contabilidade na data de " + txtData.getText() + ".</p>\n"
                                    + "<br><p><b>Cadastro de Convênios<br>Secretaria de Finanças</b></p>";

                            salvarEmail(message, "Devolução Recursos de Convênio", rs.getString(4));
                        }
                    } finally {
                        c.close();
                    }
                } catch (Exception ex) {
                    Util.erro("Falha ao efetuar consulta.", ex);
                }
            }
        };
        t1.start();
    }

    /**
     * Inserts one queued e-mail into CONTABIL_EMAIL on a new transaction. The id comes from the
     * GEN_CONTABIL_EMAIL generator. Commit and close run in finally, and failures are reported.
     */
    private void salvarEmail(String mensagem, String assunto, String dest) {

        try {

            Connection c = acesso.novaTransacao();
            try {
                int id_email = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_EMAIL");
                String sql = "INSERT INTO CONTABIL_EMAIL (REGEMAIL, DESTINATARIO, ASSUNTO, MENSAGEM) VALUES ("
                        + id_email + ", \n"
                        + Util.quotarStr(dest) + ", " + Util.quotarStr(assunto) + ",\n"
                        + Util.quotarStr(mensagem) + ")";
                c.createStatement().executeUpdate(sql);
            } finally {
                c.commit();
                c.close();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao inserir e-mail.", ex);
        }
    }

    /**
     * Extra columns for an insert: orgão, a new ID_PAGTO from the generator, ANULACAO "N", the
     * commitment, the competence and the exercise. The generated id is also kept in id_pagto for
     * aposInserir.
     */
    public CampoValor[] camposExtrasInserir() {
        CampoValor[] campos = new CampoValor[6];
        campos[0] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        id_pagto = Acesso.generator(acesso.getConexao(), "GEN_PAGAMENTO");
        campos[1] = new CampoValor(id_pagto + "", "ID_PAGTO");
        campos[2] = new CampoValor("N", "ANULACAO");
        campos[3] = new CampoValor(id_regempenho + "", "ID_REGEMPENHO");
        campos[4] = new CampoValor((Global.Competencia.getValue() + ""), "COMP_CADASTRO");
        campos[5] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        return campos;
    }

    /**
     * Extra columns on every save: COMP_ALTERACAO from today's competence, and ENVIADO_FASE_IV "S"
     * or "N" from the check box.
     */
    public CampoValor[] camposExtrasSalvar() {
        CampoValor[] campos = new CampoValor[2];
        campos[0] = new CampoValor(Funcao.getCompetenciaHoje(acesso) + "", "COMP_ALTERACAO");
        String enviadoFaseIV = chkEnviadoFaseIV.isSelected() ? "S" : "N";
        campos[1] = new CampoValor((enviadoFaseIV), "ENVIADO_FASE_IV");
        return campos;
    }

    /**
     * Closes the side menu and the form, then notifies the caller's callback if one was given.
     */
    @Override
    public void fechar() {
        menu.fechar();
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Sums retentions from the commitment's latest non-annulled liquidation onward, plus those
     * with no liquidation. "EMO" counts only the current exercise and other types count it and
     * earlier years. It sets the retention and a net value of value minus retention, for example
     * 1000 - 150 = 850.
     */
    private void somarRetencao(double valor) {
        String where_sql = "";
        if (tipo_despesa.equals("EMO")) {
            where_sql = " AND R.ID_EXERCICIO = " + Global.exercicio;
        } else {
            where_sql = " AND R.ID_EXERCICIO <= " + Global.exercicio;
        }
        String sql = "SELECT SUM(R.VALOR) FROM CONTABIL_RETENCAO R "
                + " WHERE R.ID_REGEMPENHO = " + id_regempenho + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + where_sql
                + " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'N'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            txtRetencao.setValue(qry.getDouble(1));
            double vlLiquido = valor - qry.getDouble(1);
            txtLiquido.setValue(vlLiquido);
        } else {
            txtRetencao.setValue(0L);
        }

    }

    /**
     * Shows or hides the sub-number field and its label.
     */
    private void exibirSubempenho(boolean exibir) {
        if (exibir) {
            txtSub.setVisible(true);
            labSub.setVisible(true);
        } else {
            txtSub.setVisible(false);
            labSub.setVisible(false);
        }
    }

    /**
     * True when the commitment has at least one row of the sub-type with NUMERO > 0 for the typed
     * year and orgão.
     */
    private boolean isSubEmpenho() {
        String sql = "SELECT COUNT(*) FROM CONTABIL_EMPENHO WHERE "
                + "ID_EMPENHO = ? AND "
                + "ID_EXERCICIO = ? AND "
                + "ID_ORGAO = ? AND "
                + "TIPO_DESPESA = ? AND "
                + "NUMERO > 0";
        Vector<Object[]> v = consultar(sql, txtNumero.getText(), txtAno.getText(), Global.Orgao.id, tipo_despesa_sub);
        int n = v.isEmpty() ? 0 : Util.extrairInteiro(v.get(0)[0]);
        return n != 0;
    }

    /**
     * Cash accounts (TIPO_CONTA "C") use the latest register's balance. Other accounts use the
     * first value from Funcao.getVlConta minus the second. Both pass through the same format round
     * trip as the totals.
     */
    private double getVlContaDisponivel(int id_conta) {
        if (isContaCaixa(id_conta)) {
            double saldo = saldoCaixa();
            String trunc = Util.parseSqlToBrFloat(saldo);
            saldo = Util.parseBrStrToDouble(trunc);
            return saldo;
        } else {
            double[] vl = Funcao.getVlConta(acesso, id_conta, Global.Orgao.id, Global.exercicio, false);
            double vl_conta = vl[0] - vl[1];
            String trunc = Util.parseSqlToBrFloat(vl_conta);
            vl_conta = Util.parseBrStrToDouble(trunc);
            return vl_conta;
        }
    }

    /**
     * Opens the installment dialog; "EMO" uses the constructor without a type argument.
     */
    private void parcelarPagamento(int id_regempenho, boolean subempenho, String tipo) {
        if (tipo.equals("EMO")) {
            DlgParcelarPagamento dlg = new DlgParcelarPagamento(acesso, id_regempenho, subempenho);
            dlg.setVisible(true);
        } else {
            DlgParcelarPagamento dlg = new DlgParcelarPagamento(acesso, id_regempenho, subempenho, tipo);
            dlg.setVisible(true);
        }
    }

    private boolean isContaCaixa(int id_conta) {
        String sql = "SELECT C.TIPO_CONTA FROM CONTABIL_CONTA C\n"
                + "WHERE C.ID_CONTA = " + id_conta + "\n"
                + "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            if (qry.getString(1) != null && qry.getString(1).equals("C")) {
                return true;
            }
        }
        return false;
    }

    /**
     * SALDO_ATUAL of the most recent cash register of the orgão and exercise, or 0 when the date
     * text is empty or no row matches.
     */
    private double saldoCaixa() {
        double saldo = 0;
        String sql = "SELECT MAX(DATA)\n"
                + "FROM CONTABIL_CAIXA \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        String data = qry.getString(1);
        if (data.length() > 0) {
            sql = "SELECT SALDO_ATUAL\n"
                    + "FROM CONTABIL_CAIXA \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND DATA = " + Util.quotarStr(data);
            qry = acesso.newQuery(sql);
            if (qry.next()) {
                saldo = qry.getDouble(1);
            }
        }
        return saldo;
    }

    /**
     * Looks the typed commitment up by number, sub-number, either expense type, year and orgão,
     * and stores its ids, supplier, agreement and advance flag. It fills the ficha labels and menu
     * totals. It returns false when nothing matches, and any exception leaves wrapped in a
     * RuntimeException.
     */
    private boolean selecionarEmpenho() {
        String sql = "select F.NOME, E.ID_FICHA, EXTRACT(YEAR FROM E.DATA), "
                + "E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, L.ID_APLICACAO, "
                + "TIPO_EMPENHO, ADIANTAMENTO, E.ID_CONVENIO, E.NUMERO_MEDICAO, E.NUMERO_DOC_FISCAL, E.DATA_DOC_FISCAL, E.UF_DOC_FISCAL \n"
                + "from CONTABIL_EMPENHO E "
                + " LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO"
                + " INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"
                + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
                + " WHERE E.ID_EMPENHO = ?"
                + " AND E.ID_ORGAO = ?"
                + " AND E.NUMERO = ?"
                + " AND (E.TIPO_DESPESA = ? OR E.TIPO_DESPESA = ?)"
                + " AND E.ID_EXERCICIO = ?";
        Vector matriz = consultar(sql, txtNumero.getText(), Global.Orgao.id, txtSub.getText(),
                tipo_despesa, tipo_despesa_sub, txtAno.getText());
        try {
            if (!matriz.isEmpty()) {
                // subempenho is set here, before the fields below that depend on it.
                exibirSubempenho(subempenho = isSubEmpenho());
                Object[] lin = (Object[]) matriz.get(0);
                convenio = Util.extrairStr(lin[9]);
                id_regempenho = Util.extrairInteiro(lin[3]);
                id_subelemento = Util.extrairStr(lin[4]);
                id_fornecedor = Util.extrairInteiro(lin[5]);
                aplicacao = Util.extrairInteiro(lin[6]);
                labFornecedor.setText(lin[0].toString());
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
                    ficha_pessoal = Util.extrairStr(lin[4]).substring(0, 2).equals("31");
                } else {
                    ficha_pessoal = true;
                }

                adianta = Util.extrairStr(lin[8]);
                selecionarFicha(lin[1].toString());
                double vl_liquidado = getVlLiquidado();
                double vl_pago = getVlPago();
                menu.txtLiquidado.setText(Util.parseSqlToBrFloat(vl_liquidado));
                menu.txtPagto.setText(Util.parseSqlToBrFloat(vl_pago));
                // On insertion the value proposed is liquidated minus paid, for example 1500 - 500
                // = 1000, and somarRetencao derives the net from it. The history text is filled as
                // well.
                if (isInsercao()) {
                    double vl_liquido;
                    txtValor.setValue(vl_liquido = vl_liquidado - vl_pago);
                    somarRetencao(vl_liquido);
                    txtHistorico.setText("PAGTO EMP. " + txtNumero.getText() + " " + lin[0].toString());
                    historico_banco = "PAGTO EMP. " + txtNumero.getText() + " " + lin[0].toString();
                    if (ficha_pessoal && Global.parcelarPagto && (tipo_despesa.equals("EMO") || tipo_despesa.equals("EMR")) && !subempenho) {
                        String tipo_empenho = Util.extrairStr(lin[7]);
                        if (tipo_empenho.equals("E") && Util.confirmado("Deseja efetuar parcelamento do pagamento do empenho?")) {
                            // The throw cancels the caller's flow after the form is closed, while
                            // finally still opens the installment dialog. The same pattern appears
                            // wherever parcelarPagamento follows fechar.
                            try {
                                fechar();
                                throw new RuntimeException("Pagamento cancelado.");
                            } finally {
                                parcelarPagamento(id_regempenho, false, tipo_despesa);
                            }
                        }
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * Fixed document types, used only for UF "RO", with ids 1 to 6 and 99.
     */
    private void preencherTipoDocumento() {
        try {
            CampoValor campo = new CampoValor("Depósito", "1");
            txtTipoDocumento.addItem(campo);
            campo = new CampoValor("Cheque", "2");
            txtTipoDocumento.addItem(campo);
            campo = new CampoValor("Ordem Bancária", "3");
            txtTipoDocumento.addItem(campo);
            campo = new CampoValor("Transferência", "4");
            txtTipoDocumento.addItem(campo);
            campo = new CampoValor("TED", "5");
            txtTipoDocumento.addItem(campo);
            campo = new CampoValor("DOC", "6");
            txtTipoDocumento.addItem(campo);
            campo = new CampoValor("Outros", "99");
            txtTipoDocumento.addItem(campo);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Enter moves focus to the next component of the window.
     */
    private void proximoFoco(char tecla) {
        if (tecla == '\n') {
            Component c = ((Window) getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    @SuppressWarnings("unchecked")
    // //GEN-BEGIN:initComponents
    private void initComponents() {

        painel = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        pnlCorpo = new JPanel();
        txtRetencao = new EddyNumericField();
        txtLiquido = new EddyNumericField();
        jLabel29 = new JLabel();
        labSub = new JLabel();
        txtSub = new EddyNumericField();
        jLabel38 = new JLabel();
        panelTipoDocumento = new JPanel();
        txtTipoDocumento = new JComboBox();
        jLabel2 = new JLabel();
        txtDocumento = new JTextField();
        jPanel1 = new JPanel();
        labFornecedor = new JLabel();
        labRecurso = new JLabel();
        labUnidade = new JLabel();
        labFicha = new JLabel();
        jLabel15 = new JLabel();
        txtNumero = new EddyNumericField();
        txtData = new EddyFormattedTextField();
        lblSiops = new JLabel();
        txtSiops = new JTextField();
        chkEnviadoFaseIV = new JCheckBox();
        jLabel16 = new JLabel();
        jLabel24 = new JLabel();
        jLabel26 = new JLabel();
        txtRecurso = new JComboBox();
        txtValor = new EddyNumericField();
        labAno = new JLabel();
        jLabel27 = new JLabel();
        txtAno = new EddyNumericField();
        jScrollPane1 = new JScrollPane();
        txtHistorico = new JTextArea();
        jLabel1 = new JLabel();
        pnlOrigem = new JPanel();
        txtOrigem = new JComboBox();
        jLabel37 = new JLabel();
        txtCodConta = new EddyFormattedTextField();
        jLabel36 = new JLabel();
        txtConta = new JComboBox();
        jLabel28 = new JLabel();
        jPanel3 = new JPanel();
        scrollTabelaDocumentos = new JScrollPane();
        lblRemoverDoc = new EddyLinkLabel();
        lblCancelarDoc = new EddyLinkLabel();
        lblSalvarDoc = new EddyLinkLabel();
        lbAlterar = new EddyLinkLabel();
        lblInserirDoc = new EddyLinkLabel();
        pnlBaixo = new JPanel();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        btnParcelar = new JButton();
        labAjuda1 = new EddyLinkLabel();
        
        // Focus on the form itself goes to the first field to type, as chosen in formFocusGained.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        
        setLayout(new BorderLayout());
        
        painel.setBackground(new Color(255, 255, 255));
        painel.setFont(new Font("Dialog", Font.PLAIN, 11));
        
        jTabbedPane1.setBackground(new Color(255, 255, 255));
        
        pnlCorpo.setBackground(new Color(255, 255, 255));
        
        txtRetencao.setEditable(false);
        txtRetencao.setFocusable(false);
        txtRetencao.setFont(new Font("Dialog", Font.BOLD, 11));
        txtRetencao.setName("VL_RETENCAO");
        
        txtLiquido.setEditable(false);
        txtLiquido.setForeground(new Color(255, 0, 0));
        txtLiquido.setFocusable(false);
        txtLiquido.setFont(new Font("Dialog", Font.BOLD, 11));
        txtLiquido.setName("VL_LIQUIDO");
        
        jLabel29.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel29.setForeground(new Color(255, 0, 0));
        jLabel29.setText("Valor Liquido:");
        
        labSub.setText("-");
        
        txtSub.setDecimalFormat("");
        txtSub.setFont(new Font("Dialog", Font.BOLD, 11));
        txtSub.setIntegerOnly(true);
        txtSub.setName("");
        txtSub.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtSubFocusLost(evt);
            }
        });
        txtSub.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSubKeyPressed(evt);
            }
        });
        
        jLabel38.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel38.setText("Documento:");
        
        panelTipoDocumento.setBackground(new Color(255, 255, 255));
        
        txtTipoDocumento.setBackground(new Color(251, 251, 251));
        txtTipoDocumento.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtTipoDocumento.setName("TIPO_DOCUMENTO");
        
        jLabel2.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel2.setText("Tipo de Documento:");
        
        GroupLayout panelTipoDocumentoLayout = new GroupLayout(panelTipoDocumento);
        panelTipoDocumento.setLayout(panelTipoDocumentoLayout);
        panelTipoDocumentoLayout.setHorizontalGroup(panelTipoDocumentoLayout.createParallelGroup(LEADING).add(TRAILING, panelTipoDocumentoLayout.createSequentialGroup().add(jLabel2).addPreferredGap(RELATED).add(txtTipoDocumento, PREFERRED_SIZE, 275, PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        panelTipoDocumentoLayout.setVerticalGroup(panelTipoDocumentoLayout.createParallelGroup(TRAILING).add(panelTipoDocumentoLayout.createParallelGroup(BASELINE).add(txtTipoDocumento, PREFERRED_SIZE, 28, PREFERRED_SIZE).add(jLabel2)));
        
        txtDocumento.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtDocumento.setName("DOCUMENTO");
        txtDocumento.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDocumentoFocusLost(evt);
            }
        });
        txtDocumento.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocumentoKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtDocumentoKeyReleased(evt);
            }
        });
        
        jPanel1.setBackground(new Color(255, 255, 255));
        
        labFornecedor.setFont(new Font("Dialog", Font.BOLD, 14));
        labFornecedor.setText("Beneficiário");
        
        labRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        labRecurso.setForeground(new Color(0, 102, 0));
        labRecurso.setText("Recurso");
        
        labUnidade.setFont(new Font("Dialog", Font.PLAIN, 11));
        labUnidade.setForeground(new Color(0, 0, 153));
        labUnidade.setText("Unidade");
        
        labFicha.setFont(new Font("Dialog", Font.BOLD, 11));
        labFicha.setForeground(new Color(204, 0, 51));
        labFicha.setText("Despesa");
        
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(LEADING).add(jPanel1Layout.createSequentialGroup().add(0, 0, 0).add(jPanel1Layout.createParallelGroup(LEADING).add(TRAILING, labUnidade, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(TRAILING, labFicha, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(labFornecedor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(labRecurso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(LEADING).add(jPanel1Layout.createSequentialGroup().add(labFornecedor).addPreferredGap(RELATED).add(labFicha).addPreferredGap(RELATED).add(labUnidade).addPreferredGap(RELATED).add(labRecurso)));
        
        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel15.setText("Empenho N°:");
        
        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new Font("Dialog", Font.BOLD, 11));
        txtNumero.setIntegerOnly(true);
        txtNumero.setName("");
        txtNumero.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtNumeroFocusLost(evt);
            }
        });
        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtNumeroKeyReleased(evt);
            }
        });
        
        txtData.setForeground(new Color(255, 0, 0));
        txtData.setFont(new Font("Dialog", Font.BOLD, 11));
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtData.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDataFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtDataFocusLost(evt);
            }
        });
        txtData.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });
        
        lblSiops.setFont(new Font("Dialog", Font.BOLD, 11));
        lblSiops.setText("Bloco Siops");
        
        txtSiops.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtSiops.setName("");
        txtSiops.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtSiopsFocusLost(evt);
            }
        });
        txtSiops.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSiopsKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtSiopsKeyReleased(evt);
            }
        });
        
        chkEnviadoFaseIV.setBackground(new Color(255, 255, 255));
        chkEnviadoFaseIV.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkEnviadoFaseIV.setText("Enviado para Fase IV - SYRIRIA");
        
        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setForeground(new Color(255, 0, 0));
        jLabel16.setText("Data Pagto:");
        
        jLabel24.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel24.setText("Fonte Recurso:");
        
        jLabel26.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel26.setText("Valor Pagto:");
        
        txtRecurso.setBackground(new Color(254, 254, 254));
        txtRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtRecurso.setName("ID_RECURSO");
        txtRecurso.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtRecursoFocusLost(evt);
            }
        });
        txtRecurso.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRecursoKeyPressed(evt);
            }
        });
        
        // Read-only by default; the constructor unlocks it only under the installment and UF rule.
        txtValor.setEditable(false);
        txtValor.setFocusable(false);
        txtValor.setFont(new Font("Dialog", Font.BOLD, 11));
        txtValor.setName("VALOR");
        
        labAno.setFont(new Font("Dialog", Font.BOLD, 11));
        labAno.setText("Ano:");
        
        jLabel27.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel27.setText("Histórico:");
        
        txtAno.setDecimalFormat("");
        txtAno.setFont(new Font("Dialog", Font.BOLD, 11));
        txtAno.setIntegerOnly(true);
        txtAno.setName("");
        txtAno.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtAnoFocusLost(evt);
            }
        });
        txtAno.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtAnoKeyPressed(evt);
            }
        });
        
        txtHistorico.setColumns(20);
        txtHistorico.setFont(new Font("Courier", Font.PLAIN, 11));
        txtHistorico.setLineWrap(true);
        txtHistorico.setRows(5);
        txtHistorico.setFocusAccelerator('\t');
        txtHistorico.setName("HISTORICO");
        txtHistorico.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtHistoricoFocusLost(evt);
            }
        });
        txtHistorico.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtHistoricoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(txtHistorico);
        
        jLabel1.setText(" ");
        
        pnlOrigem.setBackground(new Color(255, 255, 255));
        pnlOrigem.setOpaque(false);
        
        txtOrigem.setBackground(new Color(254, 254, 254));
        txtOrigem.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtOrigem.setName("ID_ORIGEM");
        txtOrigem.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtOrigemKeyPressed(evt);
            }
        });
        
        jLabel37.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel37.setText("Fonte Pagto:   ");
        
        GroupLayout pnlOrigemLayout = new GroupLayout(pnlOrigem);
        pnlOrigem.setLayout(pnlOrigemLayout);
        pnlOrigemLayout.setHorizontalGroup(pnlOrigemLayout.createParallelGroup(LEADING).add(pnlOrigemLayout.createSequentialGroup().add(jLabel37, PREFERRED_SIZE, 83, PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)).add(pnlOrigemLayout.createParallelGroup(LEADING).add(TRAILING, pnlOrigemLayout.createSequentialGroup().add(0, 103, Short.MAX_VALUE).add(txtOrigem, PREFERRED_SIZE, 705, PREFERRED_SIZE))));
        pnlOrigemLayout.setVerticalGroup(pnlOrigemLayout.createParallelGroup(TRAILING).add(LEADING, pnlOrigemLayout.createSequentialGroup().addContainerGap().add(jLabel37).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(pnlOrigemLayout.createParallelGroup(LEADING).add(pnlOrigemLayout.createSequentialGroup().add(5, 5, 5).add(txtOrigem, PREFERRED_SIZE, 27, PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        
        txtCodConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtCodConta.setName("");
        txtCodConta.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCodContaFocusGained(evt);
            }
        });
        txtCodConta.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodContaKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtCodContaKeyReleased(evt);
            }
        });
        
        jLabel36.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel36.setText("Conta Bancária:");
        
        txtConta.setBackground(new Color(254, 254, 254));
        txtConta.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtConta.setName("ID_CONTA");
        txtConta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtContaActionPerformed(evt);
            }
        });
        txtConta.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtContaKeyPressed(evt);
            }
        });
        
        jLabel28.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel28.setText("Retenção:");
        
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(LEADING).add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(LEADING).add(jLabel27).add(jScrollPane1, PREFERRED_SIZE, 803, PREFERRED_SIZE)).add(0, 159, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(LEADING, false).add(jLabel29, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jLabel26).add(jLabel28).add(jLabel38, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(18, 18, 18).add(pnlCorpoLayout.createParallelGroup(LEADING, false).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(TRAILING, false).add(LEADING, txtLiquido, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(LEADING, txtRetencao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(LEADING, txtValor, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)).add(18, 18, 18).add(chkEnviadoFaseIV)).add(pnlCorpoLayout.createSequentialGroup().add(291, 291, 291).add(lblSiops).addPreferredGap(RELATED).add(txtSiops, PREFERRED_SIZE, 324, PREFERRED_SIZE))).add(0, 0, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().add(txtDocumento, PREFERRED_SIZE, 282, PREFERRED_SIZE).addPreferredGap(RELATED).add(panelTipoDocumento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).add(pnlCorpoLayout.createParallelGroup(TRAILING, false).add(LEADING, pnlOrigem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(LEADING, pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(LEADING).add(jLabel24).add(jLabel36).add(jLabel16).add(pnlCorpoLayout.createParallelGroup(TRAILING).add(labAno).add(jLabel15))).addPreferredGap(RELATED).add(pnlCorpoLayout.createParallelGroup(LEADING, false).add(pnlCorpoLayout.createSequentialGroup().add(txtNumero, PREFERRED_SIZE, 63, PREFERRED_SIZE).addPreferredGap(RELATED).add(labSub).addPreferredGap(RELATED).add(txtSub, PREFERRED_SIZE, 39, PREFERRED_SIZE).add(101, 101, 101).add(jLabel1, PREFERRED_SIZE, 9, PREFERRED_SIZE)).add(txtAno, PREFERRED_SIZE, 47, PREFERRED_SIZE).add(pnlCorpoLayout.createSequentialGroup().add(txtCodConta, PREFERRED_SIZE, 60, PREFERRED_SIZE).addPreferredGap(RELATED).add(txtConta, PREFERRED_SIZE, 639, PREFERRED_SIZE)).add(txtData, PREFERRED_SIZE, 88, PREFERRED_SIZE).add(txtRecurso, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(LEADING).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(BASELINE).add(txtAno, PREFERRED_SIZE, 27, PREFERRED_SIZE).add(labAno)).addPreferredGap(RELATED).add(pnlCorpoLayout.createParallelGroup(BASELINE).add(jLabel1).add(txtNumero, PREFERRED_SIZE, 27, PREFERRED_SIZE).add(labSub).add(txtSub, PREFERRED_SIZE, 27, PREFERRED_SIZE).add(jLabel15)).addPreferredGap(RELATED).add(pnlCorpoLayout.createParallelGroup(BASELINE).add(txtData, PREFERRED_SIZE, 27, PREFERRED_SIZE).add(jLabel16)).addPreferredGap(RELATED).add(pnlCorpoLayout.createParallelGroup(BASELINE).add(txtCodConta, PREFERRED_SIZE, 27, PREFERRED_SIZE).add(txtConta, PREFERRED_SIZE, 27, PREFERRED_SIZE).add(jLabel36)).addPreferredGap(RELATED).add(pnlCorpoLayout.createParallelGroup(BASELINE).add(txtRecurso, PREFERRED_SIZE, 27, PREFERRED_SIZE).add(jLabel24, PREFERRED_SIZE, 35, PREFERRED_SIZE)).addPreferredGap(RELATED).add(pnlOrigem, PREFERRED_SIZE, 38, PREFERRED_SIZE).addPreferredGap(UNRELATED).add(pnlCorpoLayout.createParallelGroup(LEADING).add(panelTipoDocumento, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE).add(TRAILING, pnlCorpoLayout.createParallelGroup(BASELINE).add(jLabel38, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtDocumento, PREFERRED_SIZE, 27, PREFERRED_SIZE))).addPreferredGap(RELATED).add(pnlCorpoLayout.createParallelGroup(BASELINE).add(txtValor, PREFERRED_SIZE, 27, PREFERRED_SIZE).add(jLabel26).add(lblSiops).add(txtSiops, PREFERRED_SIZE, 27, PREFERRED_SIZE)).addPreferredGap(RELATED).add(pnlCorpoLayout.createParallelGroup(BASELINE).add(jLabel28).add(txtRetencao, PREFERRED_SIZE, 27, PREFERRED_SIZE)).add(7, 7, 7).add(pnlCorpoLayout.createParallelGroup(BASELINE).add(jLabel29).add(txtLiquido, PREFERRED_SIZE, 27, PREFERRED_SIZE).add(chkEnviadoFaseIV)).addPreferredGap(RELATED).add(jLabel27).addPreferredGap(RELATED).add(jScrollPane1, PREFERRED_SIZE, 74, PREFERRED_SIZE).addPreferredGap(RELATED).add(jPanel1, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE).addContainerGap()));
        
        jTabbedPane1.addTab("Dados do Pagamento", pnlCorpo);
        
        jPanel3.setBackground(new Color(255, 255, 255));
        
        scrollTabelaDocumentos.setBackground(new Color(255, 255, 255));
        
        lblRemoverDoc.setBackground(new Color(255, 255, 255));
        lblRemoverDoc.setIcon(new ImageIcon(this.getClass().getResource( "/img/excluir_16.png" )));
        lblRemoverDoc.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverDocMouseClicked(evt);
            }
        });
        
        lblCancelarDoc.setBackground(new Color(255, 255, 255));
        lblCancelarDoc.setIcon(new ImageIcon(this.getClass().getResource( "/img/cancelar_16.png" )));
        lblCancelarDoc.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarDocMouseClicked(evt);
            }
        });
        
        lblSalvarDoc.setBackground(new Color(255, 255, 255));
        lblSalvarDoc.setIcon(new ImageIcon(this.getClass().getResource( "/img/salvar_16.png" )));
        lblSalvarDoc.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarDocMouseClicked(evt);
            }
        });
        
        lbAlterar.setIcon(new ImageIcon(this.getClass().getResource( "/img/alterar_16.png" )));
        lbAlterar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lbAlterarMouseClicked(evt);
            }
        });
        
        lblInserirDoc.setBackground(new Color(255, 255, 255));
        lblInserirDoc.setIcon(new ImageIcon(this.getClass().getResource( "/img/incluir_16.png" )));
        lblInserirDoc.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirDocMouseClicked(evt);
            }
        });
        
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(LEADING).add(scrollTabelaDocumentos, GroupLayout.DEFAULT_SIZE, 974, Short.MAX_VALUE).add(jPanel3Layout.createSequentialGroup().add(0, 761, Short.MAX_VALUE).add(lblInserirDoc, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE).addPreferredGap(RELATED).add(lbAlterar, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE).addPreferredGap(RELATED).add(lblSalvarDoc, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE).addPreferredGap(UNRELATED).add(lblCancelarDoc, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE).addPreferredGap(RELATED).add(lblRemoverDoc, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(LEADING).add(jPanel3Layout.createSequentialGroup().add(scrollTabelaDocumentos, PREFERRED_SIZE, 366, PREFERRED_SIZE).addPreferredGap(RELATED).add(jPanel3Layout.createParallelGroup(LEADING).add(jPanel3Layout.createParallelGroup(TRAILING).add(jPanel3Layout.createParallelGroup(LEADING).add(jPanel3Layout.createParallelGroup(TRAILING).add(lblRemoverDoc, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE).add(lblCancelarDoc, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)).add(lblSalvarDoc, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)).add(lbAlterar, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)).add(lblInserirDoc, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)).addContainerGap(171, Short.MAX_VALUE)));
        
        jTabbedPane1.addTab("Documentos", jPanel3);
        
        pnlBaixo.setBackground(new Color(255, 255, 255));
        
        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });
        
        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        
        btnIncluir.setBackground(new Color(0, 102, 0));
        btnIncluir.setForeground(new Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });
        btnIncluir.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnIncluirKeyPressed(evt);
            }
        });
        
        btnParcelar.setBackground(new Color(254, 244, 216));
        btnParcelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnParcelar.setIcon(new ImageIcon(this.getClass().getResource( "/img/dinheiro_16.png" )));
        btnParcelar.setMnemonic('P');
        btnParcelar.setText("F8 - Parcelar Pagamento");
        btnParcelar.setToolTipText("Parcelar - F8");
        btnParcelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnParcelarActionPerformed(evt);
            }
        });
        
        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(this.getClass().getResource( "/img/ajuda_16.png" )));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });
        
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(LEADING).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnIncluir).addPreferredGap(RELATED).add(btnSalvar).addPreferredGap(RELATED).add(btnCancelar, PREFERRED_SIZE, 95, PREFERRED_SIZE).addPreferredGap(RELATED).add(btnParcelar).addPreferredGap(RELATED, 306, Short.MAX_VALUE).add(labAjuda1, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE).addContainerGap()));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(LEADING).add(pnlBaixoLayout.createSequentialGroup().add(8, 8, 8).add(pnlBaixoLayout.createParallelGroup(LEADING).add(pnlBaixoLayout.createParallelGroup(BASELINE).add(labAjuda1, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE).add(btnParcelar)).add(pnlBaixoLayout.createParallelGroup(BASELINE).add(btnSalvar).add(btnCancelar).add(btnIncluir))).addContainerGap(14, Short.MAX_VALUE)));
        
        GroupLayout painelLayout = new GroupLayout(painel);
        painel.setLayout(painelLayout);
        painelLayout.setHorizontalGroup(painelLayout.createParallelGroup(LEADING).add(jTabbedPane1, PREFERRED_SIZE, 0, Short.MAX_VALUE).add(TRAILING, pnlBaixo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        painelLayout.setVerticalGroup(painelLayout.createParallelGroup(LEADING).add(TRAILING, painelLayout.createSequentialGroup().addContainerGap().add(jTabbedPane1).addPreferredGap(RELATED).add(pnlBaixo, PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, PREFERRED_SIZE)));
        
        add(painel, BorderLayout.CENTER);
    }// </editor-fold>                        

    /**
     * Refuses sub-numbers other than 0 and missing commitments. For commitments that allow
     * installments it closes the form and opens the dialog, otherwise it explains that the expense
     * must be of that kind.
     */
    private void btnParcelarActionPerformed(ActionEvent evt) {
        if (new Integer(txtSub.getText()) != 0) {
            Util.mensagemAlerta("Não é possível parcelar um sub-empenho!");
        } else if (id_regempenho == 0) {
            Util.mensagemAlerta("Informe o número do empenho!");
            txtNumero.requestFocus();
        } else if (ficha_pessoal) {
            try {
                fechar();
                throw new RuntimeException("Pagamento cancelado.");
            } finally {
                parcelarPagamento(id_regempenho, false, tipo_despesa);
            }
        } else {
            Util.mensagemAlerta("Para efetuar parcelamento a despesa deve ser de vencimento!");
        }
    }

    private void txtRecursoFocusLost(FocusEvent evt) {
    }

    private void txtDataFocusGained(FocusEvent evt) {
        txtData.selectAll();
    }

    private void txtHistoricoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtDocumentoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtOrigemKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtRecursoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtContaKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtCodContaKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtDataKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtSubKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtNumeroKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtAnoKeyPressed(KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    /**
     * Cuts the document to 15 characters after each key release.
     */
    private void txtDocumentoKeyReleased(KeyEvent evt) {
        if (txtDocumento.getText().length() > 15) {
            txtDocumento.setText(txtDocumento.getText().substring(0, 15));
        }
    }

    /**
     * Leaving the year field repeats the commitment lookup, since the year is part of the key.
     */
    private void txtAnoFocusLost(FocusEvent evt) {
        txtNumeroFocusLost(null);
    }

    /**
     * A sub-number cleared on a commitment with sub-commitments hides the field again and resets
     * it to "0".
     */
    private void txtNumeroKeyReleased(KeyEvent evt) {
        if (subempenho && (txtSub.getText().length() == 0)) {
            exibirSubempenho(false);
            txtSub.setText("0");
        }
    }

    /**
     * Copies the selected account id to txtCodConta and shows its available balance in the menu.
     * When origins are used, it rebuilds them and selects the only one, or none when there are
     * several.
     */
    private void txtContaActionPerformed(ActionEvent evt) {
        if (!mudando_valor && txtConta.getSelectedItem() != null) {
            String id_conta = ((CampoValor) txtConta.getSelectedItem()).getId();
            txtCodConta.setText(id_conta);
            menu.txtConta.setText(Util.parseSqlToBrFloat(getVlContaDisponivel(Integer.parseInt(id_conta))));
            if (Global.usarOrigem) {
                preencherOrigem(new Integer(id_conta));
                if (txtOrigem.getItemCount() == 1) {
                    txtOrigem.setSelectedIndex(0);
                } else {
                    txtOrigem.setSelectedIndex(-1);
                }
            }
        } else {
            menu.txtConta.setText("");
        }
    }

    /**
     * Selects the account whose value matches the typed code, with mudando_valor up so the combo
     * event is ignored. It then calls the handler once, so balance and origins are refreshed only
     * once per key.
     */
    private void txtCodContaKeyReleased(KeyEvent evt) {
        mudando_valor = true;
        String val = txtCodConta.getText();
        if (val.length() == 0) {
            txtConta.setSelectedIndex(-1);
        } else {
            Util.selecionarItemCombo(val, txtConta);
        }
        mudando_valor = false;
        txtContaActionPerformed(null);
    }

    private void txtCodContaFocusGained(FocusEvent evt) {
        painel.scrollRectToVisible(txtCodConta.getBounds());
    }

    /**
     * "EMO" starts at the number field because its year is fixed; other types start at the year.
     */
    private void formFocusGained(FocusEvent evt) {
        if (tipo_despesa.equals("EMO")) {
            txtNumero.requestFocus();
        } else {
            txtAno.requestFocus();
        }
    }

    /**
     * Validates the typed commitment when number and year are integers. If it is missing, not
     * liquidated or already paid, the fields are reset. Without sub-commitments it may offer
     * installments and then moves to the date. Otherwise the sub field is shown empty for the user
     * to fill.
     */
    private void txtNumeroFocusLost(FocusEvent evt) {
        boolean limpar = false;
        System.out.println(txtNumero.getText()+"  "+txtAno.getText());
        txtSiops.setText("");
        String idEmpenho = txtNumero.getText();
        txtSiops.setVisible(false);
        lblSiops.setVisible(false);
        mostraBlocoSiops(idEmpenho);
        if (Util.isInteger(txtNumero.getText()) && Util.isInteger(txtAno.getText())) {
            if (!selecionarEmpenho()) {
                JOptionPane.showMessageDialog(this, "Empenho não existe!",
                        "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            } else if (!subempenho) {
                if (getVlLiquidado() == 0) {
                    JOptionPane.showMessageDialog(this, "Empenho não liquidado!",
                            "Atenção", JOptionPane.WARNING_MESSAGE);
                    limpar = true;
                } else if (isPago()) {
                    JOptionPane.showMessageDialog(this, "Empenho está pago!",
                            "Atenção", JOptionPane.WARNING_MESSAGE);
                    limpar = true;
                } else if (ficha_pessoal && Global.parcelarPagto && (tipo_despesa.equals("EMO") || tipo_despesa.equals("EMR")) && !isSubEmpenho()
                        && Util.confirmado("Deseja efetuar parcelamento do pagamento do empenho?")) {
                    try {
                        fechar();
                        throw new RuntimeException("Pagamento cancelado.");
                    } finally {
                        if (tipo_despesa.equals("EMR")) {
                            parcelarPagamento(id_regempenho, false, "EMR");
                        } else {
                            parcelarPagamento(id_regempenho, false, "EMO");
                        }
                    }
                }
                txtData.requestFocus();
            } else if (ficha_pessoal && Global.parcelarPagto && tipo_despesa.equals("EMO")
                    && (new Integer(txtSub.getText()) == 0) && !isSubEmpenho()) {
                if (Util.confirmado(
                        "Empenho já esta parcelado. Deseja efetuar parcelamento do pagamento do empenho?")) {
                    try {
                        fechar();
                        throw new RuntimeException("Pagamento cancelado.");
                    } finally {
                        parcelarPagamento(id_regempenho, false, tipo_despesa);
                    }
                }
            } else {
                exibirSubempenho(true);
                txtSub.setText("");
                txtSub.requestFocus();
            }
        }
        if (limpar) {
            exibirSubempenho(false);
            txtNumero.setText("");
            txtSub.setText("0");
            selecionarFicha("");
            txtNumero.requestFocus();
            txtHistorico.setText("");
        } else {
            // When the commitment was accepted and the grid is still empty, the liquidation
            // documents are imported.
            if (mlDocumento.getRowCount() == 0 && Util.isInteger(txtSub.getText())) {
                importarDocumentosLiquidacao();
            }
        }
    }

    /**
     * Validates the sub-number. One that is missing or already paid clears the field and takes
     * focus back. A valid sub-commitment may open the installment dialog.
     */
    private void txtSubFocusLost(FocusEvent evt) {
        boolean limpar = false;
        if (Util.isInteger(txtSub.getText())) {
            if (!selecionarEmpenho()) {
                JOptionPane.showMessageDialog(this, "Sub-Empenho não existe!",
                        "Atenção",
                        JOptionPane.WARNING_MESSAGE);
                limpar = true;
            } else if (isPago()) {
                JOptionPane.showMessageDialog(this, "Sub-Empenho está pago!",
                        "Atenção",
                        JOptionPane.WARNING_MESSAGE);
                limpar = true;
            }
        }
        if (limpar) {
            txtSub.setText("");
            txtSub.requestFocus();
        } else if (ficha_pessoal && Global.parcelarPagto && tipo_despesa.equals("EMO") && isSubEmpenho()
                && Util.confirmado("Deseja efetuar parcelamento do pagamento do sub empenho?")) {
            try {
                fechar();
                throw new RuntimeException("Pagamento cancelado.");
            } finally {
                parcelarPagamento(id_regempenho, true, tipo_despesa);
            }
        }
    }

    private void txtHistoricoFocusGained(FocusEvent evt) {
        painel.scrollRectToVisible(txtHistorico.getBounds());
    }

    /**
     * Saves through the inherited aplicar, stores pending documents under the new or existing
     * payment id and commits, ignoring commit errors, then clears the form for another entry. On
     * failure it shows the superclass's last error, if any.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            salvarDocumentosFiscais((chave_valor == null ? getChave() : Util.extrairInteiro(chave_valor[0])));
            try {
                acesso.getConexao().commit();
            } catch (Exception e) {
            }
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnSalvarActionPerformed(ActionEvent evt) {
        // Apostrophes are removed from the history before saving; otherwise the flow is the same
        // as "Salvar & Novo", ending with the form closed.
        txtHistorico.setText(txtHistorico.getText().replace("'", ""));
        if (aplicar()) {
            salvarDocumentosFiscais((chave_valor == null ? getChave() : Util.extrairInteiro(chave_valor[0])));
            try {
                acesso.getConexao().commit();
            } catch (Exception e) {
            }
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    /**
     * After the day is typed (two digits without the mask), the competence month and the exercise
     * are appended. Day "15" in month 3 becomes "1503" followed by the year, filling the mask.
     */
    private void txtDataKeyReleased(KeyEvent evt) {
        if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
            txtData.setText(txtData.getText().substring(0, 2)
                    + Util.formatar("00", Global.Competencia.mes)
                    + Global.exercicio);
        }
    }

    /**
     * On a new payment, rewrites the history as "PAGTO DOC. document beneficiary", replacing the
     * text set when the commitment was chosen.
     */
    private void txtDocumentoFocusLost(FocusEvent evt) {
        if (isInsercao()) {
            txtHistorico.setText(
                    "PAGTO DOC. " + txtDocumento.getText() + " " + labFornecedor.getText());
        }
    }

    private void btnIncluirKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnIncluirActionPerformed(null);
        }
    }

    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://help.example/helpwiki/index.php/Contabilidade/Cadastro de Pagamentos Orçamentários");
    }

    private void txtSiopsFocusLost(FocusEvent evt) {
        
    }

    private void txtSiopsKeyPressed(KeyEvent evt) {
       
    }

    private void txtSiopsKeyReleased(KeyEvent evt) {
    
    }

    /**
     * Cuts the history to 1000 characters when focus leaves it.
     */
    private void txtHistoricoFocusLost(FocusEvent evt) {
        if (txtHistorico.getText() != null && txtHistorico.getText().length() > 1000) {
            txtHistorico.setText(txtHistorico.getText().substring(0, 1000));
        }
    }

    /**
     * The link icons call the same actions as the grid's keyboard handler.
     */
    private void lblInserirDocMouseClicked(MouseEvent evt) {
        modeloTeclasDocumento.invocarInserir();
    }

    private void lbAlterarMouseClicked(MouseEvent evt) {
        modeloTeclasDocumento.invocarAlterar();
    }

    private void lblSalvarDocMouseClicked(MouseEvent evt) {
        modeloTeclasDocumento.invocarSalvar();
    }

    private void lblCancelarDocMouseClicked(MouseEvent evt) {
        modeloTeclasDocumento.invocarCancelar();
    }

    private void lblRemoverDocMouseClicked(MouseEvent evt) {
        modeloTeclasDocumento.invocarRemover();
    }

    /**
     * Leaving the date field updates the payment date of the imported documents.
     */
    private void txtDataFocusLost(FocusEvent evt) {
        preencherDataPagamento();
    }
    /**
     * Keyboard and state handler of the document grid. Each action returns the next StatusTabela.
     * It is a field initializer, so it exists before the constructor body calls
     * iniciarTabelaDocumentosPagamento.
     */
    private final ModeloTeclas modeloTeclasDocumento = new ModeloTeclas() {
        public StatusTabela alterar() {
            return alterarDocumento();
        }

        public StatusTabela cancelar() {
            return cancelarDocumento();
        }

        public StatusTabela inserir() {
            return inserirDocumento();
        }

        public StatusTabela remover() {
            return removerDocumento();
        }

        public StatusTabela salvar() {
            return salvarDocumento();
        }

        // Enables insert and remove in navigation, and save and cancel while inserting or editing.
        // Nothing happens when the status does not change.
        @Override
        public void setStatusTabela(StatusTabela statusTabela) {
            if (statusTabela != getStatusTabela()) {
                switch (statusTabela) {
                    case INSERCAO:
                        lblInserirDoc.setEnabled(false);
                        lblRemoverDoc.setEnabled(false);
                        lblCancelarDoc.setEnabled(true);
                        lblSalvarDoc.setEnabled(true);
                        break;
                    case ALTERACAO:
                        lblInserirDoc.setEnabled(false);
                        lblRemoverDoc.setEnabled(false);
                        lblCancelarDoc.setEnabled(true);
                        lblSalvarDoc.setEnabled(true);
                        break;
                    case NAVEGACAO:
                        lblInserirDoc.setEnabled(true);
                        lblRemoverDoc.setEnabled(true);
                        lblCancelarDoc.setEnabled(false);
                        lblSalvarDoc.setEnabled(false);
                        break;
                    default:
                        break;
                }
                super.setStatusTabela(statusTabela);
            }
        }
    };
}
