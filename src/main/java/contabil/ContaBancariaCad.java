/*
 * Swing form that creates or edits one bank account row in CONTABIL_CONTA and keeps the account's
 * linked rows in CONTABIL_CONTA_ORIGEM and CONTABIL_CONTA_RECURSO. The constructor without keys
 * prepares an insertion and the constructor with keys loads an existing account; both fill the
 * combo boxes, build the two editable tables and keep only one of those two tabs, depending on
 * Global.usarOrigem. Saving goes through aplicar, which runs the base form once over pnlCorpo and
 * once over pnlBoleto, while the hooks aposInserir and aposAlterar write child rows and deactivate
 * duplicates. Each table is driven by its own ModeloTeclas status machine (insert, save, cancel,
 * remove), whose status switches the link labels under it. chave_primaria_valor, nova_id_conta and
 * the posicaoEdicao fields are the state these paths share, so they must be set before any
 * child-row SQL that reads them runs.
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

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Registers with the base form the table CONTABIL_CONTA and the composite key ID_CONTA, ID_ORGAO;
 * the panel most recently passed to setRoot is the one the next base aplicar or
 * inserirValoresCampos call works on.
 */
public class ContaBancariaCad extends ModeloCadastro {

    /**
     * Database access used by every query in this class; it is the same object handed to the base
     * constructor.
     */
    private Acesso acesso;
    /**
     * Run by fechar before the form detaches itself; null unless setCallback was called.
     */
    private Callback callback;
    /**
     * Account-plan tab added by both constructors; aplicar gives it the new account id after an
     * insertion and asks it whether a plan is linked.
     */
    private ContaPlano cp;
    /**
     * Generated by camposExtrasInserir through gerarChave; aplicar uses it as the new key and as
     * the ContaPlano id, so it only holds a meaningful value after an insertion.
     */
    int nova_id_conta;
    /**
     * Key values as {ID_CONTA, ID_ORGAO}; index 1 is already an SQL literal (camposExtrasInserir
     * stores it quoted) because every child-row statement concatenates it as is. It stays null
     * until a key is known.
     */
    private String[] chave_primaria_valor;
    /**
     * Origin table model with two columns, the numeric id and its Valor; the overridden setValueAt
     * keeps both columns consistent.
     */
    private EddyTableModel mdlOrigem;
    /**
     * Combo used as the cell editor of origin column 1, filled from CONTABIL_ORIGEM for the
     * current exercise.
     */
    private JComboBox txtOrigem;
    /**
     * Integer-only editor for origin column 0, where an origin id can be typed directly.
     */
    private EddyNumericField txtCodOrigem;
    /**
     * Origin row currently being inserted; null while the table is navigating. Save and cancel
     * reset it to null.
     */
    private EddyTableModel.Row linhaEdicao;
    /**
     * Snapshot that desfazerEdicaoLinha copies back into linhaEdicao when an alteration is
     * cancelled.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * Status machine installed on tblOrigem; its status decides which of lblInserir, lblSalvar,
     * lblCancelar and lblRemover are enabled.
     */
    private ModeloTeclas modeloTeclas;
    /**
     * Origin id to Valor, built once in iniciarTabela; it is keyed by Integer, so lookups need an
     * Integer, as returned for ID_ORIGEM or parsed from the typed text.
     */
    private Map<Integer, Valor> mapaOrigem;
    /**
     * Index of the row appended by inserirItem; salvarOrigem reads the id to write from this
     * index.
     */
    int posicaoEdicao;
    /**
     * Resource table model, with the same two-column synchronisation as mdlOrigem but with text
     * ids.
     */
    private EddyTableModel mdlRecurso;
    /**
     * Combo used as the cell editor of resource column 1, listing only NIVEL = 1 resources.
     */
    private JComboBox cmbRecurso;
    /**
     * Integer-only editor for resource column 0.
     */
    private EddyNumericField txtCodRecurso;
    /**
     * Resource row being inserted or altered; null while navigating.
     */
    private EddyTableModel.Row linhaEdicaoRecurso;
    /**
     * Copy of the resource row taken by alterarItemRecurso before editing; cancel restores it and
     * salvarRecurso deletes the link for its old id.
     */
    private EddyTableModel.Row linhaAntigaRecurso;
    /**
     * Status machine installed on tblRecurso; it drives the lbl*1 labels.
     */
    private ModeloTeclas modeloTeclasRecurso;
    /**
     * Resource id text to Valor; keys come from Util.extrairStr so that ids read from the database
     * and ids typed into the cell resolve to the same entry.
     */
    private Map<String, Valor> mapaRecurso;
    /**
     * Row index set by inserirItemRecurso and alterarItemRecurso; salvarRecurso, existeRecurso9
     * and lblSalvar1MouseClicked read the id at this index.
     */
    int posicaoEdicaoRecurso;

    /**
     * Always reports true to the base form.
     */
    public boolean unico() {
        return true;
    }

    /**
     * Balance of the account for the current orgão and exercise: the sum of VALOR over ESPECIE 'D'
     * rows minus the sum over ESPECIE 'R' rows in CONTABIL_MOVIMENTO_BANCO. For example, deposits
     * of 1500 and 200 and one withdrawal of 400 give 1700 − 400 = 1300. id_conta is concatenated
     * unquoted, so it must be numeric text.
     */
    private double getSaldoConta(String id_conta) {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND ID_EXERCICIO = " + Global.exercicio + " AND ESPECIE = 'D' AND ID_CONTA = " + id_conta;
        // The aggregate returns a single row, whose first cell Util.extrairDouble converts to a
        // double.
        double vl_deposito = Util.extrairDouble(acesso.getVector(sql).get(0)[0]);

        sql = "SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND ID_EXERCICIO = " + Global.exercicio + " AND ESPECIE = 'R' AND ID_CONTA = " + id_conta;
        double vl_retirada = Util.extrairDouble(acesso.getVector(sql).get(0)[0]);

        // The result can be zero or negative; salvar blocks inactivation only when it is above
        // zero.
        return vl_deposito - vl_retirada;
    }

    @Override
    public boolean salvar() {
        boolean out = true;
        // The checks run in a fixed order, and only the first one that fails shows its message; a
        // combo index of -1 means no item is selected.
        if (txtBanco.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar um banco!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!isInsercao()
                && txtSituacao.getSelectedIndex() == 1
                && getSaldoConta(chave_primaria_valor[0]) > 0) {
            // Reached only when editing an existing account set to index 1, which is INATIVA
            // because preencherSituacao adds it second. With a balance of 1300 the change is
            // refused; with a balance of 0 or −50 it passes.
            JOptionPane.showMessageDialog(this, "Conta não pode ser inativa. Existe saldo para esta conta bancaria!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtNome.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar uma discriminação para a conta!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtAgencia.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar o número da agência!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtAgenciaNome.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um nome para a agência!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtNumero.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um número para a conta!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtContaCaixa.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar uma conta caixa!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtRecurso.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar um recurso!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!Util.gramaticaConfere("[0-9]{3,5}", txtAgencia.getText())) {
            // Agency text is matched against 3 to 5 digits: "0412" is accepted, while "41" (two
            // digits) is rejected. Empty text never reaches this check because an earlier branch
            // catches it.
            Util.mensagemAlerta("Código da agência inválido!");
            out = false;
        } else if (!Util.gramaticaConfere("[0-9]{1,20}", txtNumero.getText())) {
            // Account number is matched against 1 to 20 digits, so "12345" passes; a 21-digit
            // number or one containing a hyphen fails.
            Util.mensagemAlerta("Número da conta corrente inválido!");
            out = false;
        } else if (comboCnpj.getSelectedIndex() == -1) {
            // The CNPJ combo is the last requirement, so this message only appears once every
            // other field is valid.
            Util.mensagemAlerta("Selecione um CNPJ");
            out = false;
        }

        // out stays true only when every check passed.
        return out;
    }

    /**
     * Values the insertion adds beyond the bound fields: the orgão, a new ID_CONTA generated per
     * orgão, CAIXA = 'N' and the registration month. Because of CAIXA = 'N', accounts created here
     * never show up in the caixa list, which preencherContaCaixa limits to CAIXA = 'S'.
     */
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] out = null;
        out = new CampoValor[4];
        out[0] = new CampoValor();
        out[0].setCampoValor("ID_ORGAO", Global.Orgao.id);
        // gerarChave runs every time this method is called; its result is kept in nova_id_conta so
        // that aplicar can reuse the same id afterwards.
        nova_id_conta = acesso.gerarChave("CONTABIL_CONTA", "ID_CONTA", "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
        out[1] = new CampoValor();
        out[1].setCampoValor("ID_CONTA", Integer.toString(nova_id_conta));
        out[2] = new CampoValor();
        out[2].setCampoValor("CAIXA", "N");
        out[3] = new CampoValor();
        out[3].setCampoValor("COMP_CADASTRO", Global.Competencia.mes + "");
        // Stored here so that aposInserir, which writes child rows with chave_primaria_valor, uses
        // the key just generated; the orgão goes in quoted, ready for SQL.
        chave_primaria_valor = new String[]{String.valueOf(nova_id_conta), Util.quotarStr(Global.Orgao.id)};

        return out;
    }

    /**
     * Values added on every save: COMP_ALTERACAO from Funcao.getCompetenciaHoje and CONVENIO_OBN
     * as "S" or "N" from the checkbox.
     */
    protected CampoValor[] camposExtrasSalvar() {
        CampoValor[] out = new CampoValor[2];
        out[0] = new CampoValor();
        out[0].setCampoValor("COMP_ALTERACAO", Funcao.getCompetenciaHoje(acesso) + "");
        out[1] = new CampoValor();
        out[1].setCampoValor("CONVENIO_OBN", chkConvenio.isSelected() ? "S" : "N");

        return out;
    }

    /**
     * In the edit constructor this runs before inserirValoresCampos, so the combos already hold
     * the items that the loaded values must select.
     */
    private void preencherCombo() {
        preencherSituacao();
        preencherBanco();
        preencherTipo();
        preencherRecurso();
        preencherContaCaixa();
        preencherCnpj();
        preencherComplementoFonteDallelix();
    }

    protected void aposAlterar() {

        // Index 1 is INATIVA. When an account is saved as inactive, every account of the same
        // orgão with the same NUMERO is set ATIVO = 'N', including this one; for example, saving
        // account 5 with number 12345 as inactive also deactivates account 9 if it has number
        // 12345.
        if (txtSituacao.getSelectedIndex() == 1) {

            //inativa as contas com o mesmo numero no orgao
            String sql = "update CONTABIL_CONTA set ATIVO = 'N' "
                    + " where ID_ORGAO = " + chave_primaria_valor[1]
                    + " and NUMERO = " + Util.quotarStr(txtNumero.getText());
            // chave_primaria_valor[1] is already quoted, so it is concatenated without
            // Util.quotarStr.
            acesso.executarSQL(sql);
        }

    }

    @Override
    protected void aposInserir() {
        // After the base insert, chave_primaria_valor holds the new key, so the origin and
        // resource rows collected in memory during the insertion can now be written in bulk.
        salvarOrigens();
        salvarRecursos();
    }

    @Override
    public void inserirValoresCampos() {
        // The base call loads the bound fields of the current root panel. txtCodigo has no column
        // name, so the key is shown here by hand.
        super.inserirValoresCampos();
        txtCodigo.setText(chave_primaria_valor[0]);

        // CONVENIO_OBN is read separately to set the checkbox; get(0) requires the account row to
        // exist and throws if the query returns nothing.
        String sql = "SELECT CONVENIO_OBN \n"
                + "FROM CONTABIL_CONTA \n"
                + "WHERE ID_CONTA = " + chave_primaria_valor[0] + "\n"
                + "AND ID_ORGAO = " + chave_primaria_valor[1];

        String obnConvenio = Util.extrairStr(acesso.getMatrizPura(sql).get(0)[0]);
        // Only "S" ticks the box; any other text leaves it unticked.
        chkConvenio.setSelected(obnConvenio.equals("S") ? true : false);
    }

    private void preencherSituacao() {
        // Order matters: index 0 is ATIVA with value S and index 1 is INATIVA with value N, and
        // salvar and aposAlterar test these indexes directly.
        txtSituacao.addItem(new CampoValor("ATIVA", "S"));
        txtSituacao.addItem(new CampoValor("INATIVA", "N"));
    }

    private void preencherBanco() {
        // ID_BANCO > 0 leaves zero and negative bank ids out of the list.
        String sql = "SELECT ID_BANCO, NOME FROM CONTABIL_BANCO WHERE ID_BANCO > 0 ORDER BY NOME";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            while (qry.next()) {
                // The label pads the id to four digits, so bank 1 shows as "0001 - NAME"; the
                // stored value is the id as text.
                txtBanco.addItem(new CampoValor(Util.formatar("0000", qry.getCurrentRow().getInt(1)) + " - " + qry.getCurrentRow().getString(2), qry.getCurrentRow().getString(1)));
            }
        } catch (Exception e) {
            // A failure is only printed; items added before the failure stay in the combo.
            System.out.println("Falha ao preencher bancos. " + e);
        }
    }

    private void preencherPlanoConta() {
        String sql;
        // Before exercise 2013 the query takes level-6 plan rows of any exercise up to 2012 with
        // prefix 11112 or 11111; from 2013 on it takes only the current exercise's level-6 rows
        // with prefix 11111.
        if (Global.exercicio < 2013) {
            sql = "SELECT ID_PLANO, NOME, ID_REGPLANO FROM CONTABIL_PLANO_CONTA "
                    + "WHERE ID_EXERCICIO <= 2012 and NIVEL = 6 "
                    + "AND (ID_PLANO LIKE '11112%' OR ID_PLANO LIKE '11111%')";
        } else {
            sql = "SELECT ID_PLANO, NOME, ID_REGPLANO FROM CONTABIL_PLANO_CONTA "
                    + "WHERE ID_EXERCICIO = " + Global.exercicio + " and NIVEL = 6 "
                    + "AND (ID_PLANO LIKE '11111%')";
        }

        Vector v = acesso.getMatrizPura(sql);
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            CampoValor c = new CampoValor(Util.mascarar(PlanoConta.mascara, l[0].toString()) + " - " + l[1], l[2].toString());
        }

    }

    private void preencherContaCaixa() {
        // Only accounts of the current orgão flagged CAIXA = 'S'; the label is "id - name" and the
        // value is the id.
        String sql = "SELECT ID_CONTA, NOME FROM CONTABIL_CONTA WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND CAIXA = 'S'";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            while (qry.next()) {
                txtContaCaixa.addItem(new CampoValor(qry.getCurrentRow().getString(1) + " - " + qry.getCurrentRow().getString(2), qry.getCurrentRow().getString(1)));
            }
        } catch (Exception e) {
            System.out.println("Falha ao preencher contas caixa. " + e);
        }
    }

    private void preencherFonteRecursoDallelix() {
        // The list is filled through Funcao for the current exercise, then the selection is
        // cleared so that no item is chosen unless loaded values select one.
        Funcao.preencherDallelix(txtDallelix, acesso, Global.exercicio);
        txtDallelix.setSelectedIndex(-1);
    }

    private void preencherRecurso() {
        // Lists every resource with NIVEL >= 1, ordered by id, while the resource table's combo
        // lists only NIVEL = 1.
        String sql = "SELECT ID_RECURSO, NOME FROM CONTABIL_RECURSO WHERE NIVEL >= 1 ORDER BY ID_RECURSO, NOME";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            while (qry.next()) {
                txtRecurso.addItem(new CampoValor(qry.getCurrentRow().getString(1) + " - " + qry.getCurrentRow().getString(2), qry.getCurrentRow().getString(1)));
            }
        } catch (Exception e) {
            System.out.println("Falha ao preencher fontes de recurso. " + e);
        }
    }

    private void preencherTipo() {
        // The second argument (M, V, A, U or C) is the code that gets stored; the first is only
        // the text shown.
        txtTipoConta.addItem(new CampoValor("CONTA COMUM/CONTA MOVIMENTO", "M"));
        txtTipoConta.addItem(new CampoValor("CONTA VINCULADA", "V"));
        txtTipoConta.addItem(new CampoValor("CONTA DE APLICAÇÃO", "A"));
        txtTipoConta.addItem(new CampoValor("CONTA ÚNICA", "U"));
        txtTipoConta.addItem(new CampoValor("CONTA 'C'", "C"));
    }

    private void preencherCnpj() {
        String sql = "SELECT  ID_CONTA_CNPJ, CNPJ, NOME FROM CONTABIL_CONTA_CNPJ\n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        try {
            while (qry.next()) {
                // The CNPJ text is shown through the mask, so "12345678000190" appears as
                // "12.345.678/0001-90"; the stored value is ID_CONTA_CNPJ.
                comboCnpj.addItem(new CampoValor(Util.mascarar("##.###.###/####-##", qry.getCurrentRow().getString(2)) + " - " + qry.getCurrentRow().getString(3), qry.getCurrentRow().getString(1)));
            }
        } catch (Exception e) {
            System.out.println("Falha ao preencher bancos. " + e);
        }
    }

    private void preencherComplementoFonteDallelix() {
        // Filled through Funcao for the current exercise.
        Funcao.preencherComplementoFonteDallelix(txtCF, acesso, Global.exercicio);
    }

    /**
     * Creates new form ContaBancariaCad
     */
    public ContaBancariaCad(Acesso acessoCad) {
        // Insertion path: the base form receives null key values, and chave_primaria_valor stays
        // null until camposExtrasInserir generates the key.
        super(acessoCad, "CONTABIL_CONTA", new String[]{"ID_CONTA", "ID_ORGAO"}, null);
        initComponents();
        // Both panels are registered, with pnlCorpo last, so it is the active root when editing
        // starts.
        setRoot(pnlBoleto);
        setRoot(pnlCorpo);
        acesso = acessoCad;
        // Combos are filled before the tables are built; the tables depend on their own queries,
        // not on these combos.
        preencherCombo();
        preencherFonteRecursoDallelix();
        iniciarTabela();
        iniciarTabelaRecurso();
        // Only one child-row tab survives: with Global.usarOrigem the origin tab stays and the
        // resource tab is removed, otherwise the reverse.
        if (!Global.usarOrigem) {
            tbPrincipal.remove(pnlFonteOrigem);
        } else {
            tbPrincipal.remove(pnlFonteRecurso);
        }
        // The callback lets the ContaPlano tab run this form's aplicar while the account is still
        // being inserted.
        cp = new ContaPlano(acesso, new Callback() {
            @Override
            public void acao() {
                ContaBancariaCad.this.aplicar();
            }
        });
        tbPrincipal.add("Contabil Contabil", cp);
    }

    /**
     * Creates new form ContaBancariaCad
     *
     * @param acessoCad
     * @param chaves
     */
    public ContaBancariaCad(Acesso acessoCad, String[] chaves) {
        // Edit path: chaves holds {ID_CONTA, ID_ORGAO}. Index 1 is concatenated into child-row SQL
        // unquoted, so it must already be an SQL literal, and index 0 must parse as an integer for
        // ContaPlano.
        super(acessoCad, "CONTABIL_CONTA", new String[]{"ID_CONTA", "ID_ORGAO"}, chaves);
        initComponents();
        super.setRoot(pnlCorpo);
        acesso = acessoCad;
        // Set before any loader runs, because inserirValoresCampos, preencherOrigem and
        // preencherRecursoTabela all build SQL from it.
        chave_primaria_valor = chaves;
        preencherFonteRecursoDallelix();
        // Combos must be filled before inserirValoresCampos so that the stored values find
        // matching items.
        preencherCombo();
        // The first load fills pnlCorpo; after the root switches to pnlBoleto, the second call
        // fills the boleto fields. Each call also repeats the txtCodigo and CONVENIO_OBN steps.
        this.inserirValoresCampos();
        super.setRoot(pnlBoleto);
        this.inserirValoresCampos();
        // Models and lookup maps are built here, before preencherOrigem and
        // preencherRecursoTabela, which need both.
        iniciarTabela();
        iniciarTabelaRecurso();
        if (!Global.usarOrigem) {
            tbPrincipal.remove(pnlFonteOrigem);
        } else {
            tbPrincipal.remove(pnlFonteRecurso);
        }

        // No callback here, since the account already exists; the ContaPlano tab gets the existing
        // id straight away.
        cp = new ContaPlano(acesso, null);
        tbPrincipal.add("Contabil Contabil", cp);
        cp.setId_conta(new Integer(chaves[0]));
        // Existing origin and resource links are loaded into the tables last, once models, maps
        // and key are ready.
        preencherOrigem();
        preencherRecursoTabela();
    }

    @Override
    public boolean aplicar() {
        // The first pass writes the main panel; if it fails, the method returns false before the
        // boleto panel is touched.
        setRoot(pnlCorpo);
        boolean b = super.aplicar();

        if (!b) {
            return false;
        }

        // After an insertion the key becomes the generated id plus the quoted orgão, so the boleto
        // pass and later work use the row just created.
        if (super.isInsercao()) {
            super.setChaveValor(new String[]{nova_id_conta + "", Util.quotarStr(Global.Orgao.id)});
        }

        if (b) {
            // Second pass over the boleto fields on the same row.
            setRoot(pnlBoleto);
            b = b && super.aplicar();
        }

        // The ContaPlano tab gets the new id only when it has none; in edit mode it already holds
        // chaves[0].
        if (cp != null && cp.getId_conta() == null) {
            cp.setId_conta(nova_id_conta);
        }

        // Only a warning: a missing linked plan does not change the returned result.
        if (b && !cp.isExistePlanoContaVinculado(Global.exercicio, cp.getId_conta())) {
            Util.mensagemAlerta("Não existe plano de Contas vinculado a esta Conta Bancária, necessário atenção!");
        }

        return b;
    }

    private void dispose() {
        // Hides the form and detaches it from its container; nothing else is released.
        this.setVisible(false);
        if (this.getParent() != null) {
            this.getParent().remove(this);
        }
    }

    @Override
    public void fechar() {
        // The callback runs first, while the form is still attached, and only then does the form
        // remove itself.
        if (getCallback() != null) {
            getCallback().acao();
        }
        dispose();
    }

    /**
     * Builds the origin table: its editors, a model whose two columns follow each other, a lookup
     * map of the current exercise's origins, the column setup and the status machine. It must run
     * before preencherOrigem.
     */
    private void iniciarTabela() {
        txtOrigem = new JComboBox();
        txtCodOrigem = new EddyNumericField();
        txtCodOrigem.setIntegerOnly(true);
        txtCodigo.setDecimalFormat(null);
        mapaOrigem = new HashMap<Integer, Valor>();

        mdlOrigem = new EddyTableModel() {
            @Override
            public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
                // Writing column 0 (a typed id) looks up its Valor and stores it in column 1;
                // writing column 1 (a combo choice) stores its getValor in column 0. The partner
                // column is set through super.setValueAt, so the sync does not loop. Typing 7 puts
                // mapaOrigem.get(7), shown as "7 - NAME", into column 1; an unknown id puts null
                // there, which salvarItem rejects.
                Valor vl;
                switch (columnIndex) {
                    case 0:
                        // The typed text must parse as an integer, and a null value throws here.
                        vl = mapaOrigem.get(new Integer(aValue.toString()));
                        super.setValueAt(vl, rowIndex, 1);
                        fireTableRowsUpdated(rowIndex, 1);
                        break;
                    case 1:
                        vl = (Valor) aValue;
                        super.setValueAt(vl == null ? null : vl.getValor(), rowIndex, 0);
                        fireTableRowsUpdated(rowIndex, 0);
                        break;
                }

                // Finally stores the written value in its own column.
                super.setValueAt(aValue, rowIndex, columnIndex);
            }
        };
        tblOrigem.setModel(mdlOrigem);

        String sql = "select ID_ORIGEM, NOME from CONTABIL_ORIGEM where ID_EXERCICIO = " + Global.exercicio;
        // The same Valor object goes into the combo and into the map, so choosing it in the combo
        // and typing its id produce the same object.
        for (Object[] o : acesso.getVector(sql)) {
            Valor origem = new Valor(o[0], o[0] + " - " + o[1]);
            txtOrigem.addItem(origem);
            // The cast requires the driver to return ID_ORIGEM as an Integer.
            mapaOrigem.put((Integer) o[0], origem);
        }

        EddyTableModel.Column c;
        c = new EddyTableModel.Column();
        c.setColumn("Id. Origem");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        mdlOrigem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlOrigem.addColumn(c);
        // Widths are indexed per column, so this array needs one entry for each of the two
        // columns.
        int[] tamanhoColunas = {50, 250};
        for (int i = 0; i < tblOrigem.getColumnModel().getColumnCount(); i++) {
            tblOrigem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblOrigem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Column 0 is edited with the integer field and column 1 with the origin combo.
        tblOrigem.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(txtCodOrigem));
        tblOrigem.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(txtOrigem));

        // Routes the table's actions to this form's methods. alterar only returns the current
        // status, so origin rows are never edited in place; a wrong link is removed and inserted
        // again.
        modeloTeclas = new ModeloTeclas() {
            @Override
            public StatusTabela inserir() {
                return inserirItem();
            }

            @Override
            public StatusTabela salvar() {
                return salvarItem();
            }

            @Override
            public StatusTabela cancelar() {
                // With a pending row, editing stops. An insertion removes that row, while an
                // alteration restores the snapshot and clears the highlight. If the table ends up
                // empty, a new insertion row starts at once, so this returns INSERCAO instead of
                // NAVEGACAO.
                int i;
                int idx_edicao;
                if (linhaEdicao != null) {
                    tblOrigem.editCellAt(-1, -1);
                    if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
                        int idx = mdlOrigem.getRowIndex(linhaEdicao);
                        if (idx != -1) {
                            mdlOrigem.removeRow(idx);
                        }
                    } else {
                        //copia a linha que estava
                        desfazerEdicaoLinha();
                        mdlOrigem.fireTableDataChanged();

                        linhaEdicao.setRowEditable(false);
                        for (i = 0; i <= 1; i++) {
                            linhaEdicao.getCell(i).setForeground(null);
                        }
                        idx_edicao = mdlOrigem.getRowIndex(linhaEdicao);
                        mdlOrigem.fireTableRowsUpdated(idx_edicao, idx_edicao);
                    }
                    linhaEdicao = null;
                    if (mdlOrigem.getRowCount() == 0) {
                        return inserirItem();
                    }
                }

                return StatusTabela.NAVEGACAO;

            }

            @Override
            public StatusTabela remover() {
                return removerItem();
            }

            @Override
            public StatusTabela alterar() {
                return getStatusTabela();
            }

            @Override
            public void setStatusTabela(StatusTabela statusTabela) {
                // Labels change only when the status actually changes; the new status is then
                // stored through super.
                if (statusTabela != getStatusTabela()) {
                    switch (statusTabela) {
                        case ALTERACAO:
                        case INSERCAO:
                            lblInserir.setEnabled(false);
                            lblRemover.setEnabled(false);
                            lblCancelar.setEnabled(true);
                            lblSalvar.setEnabled(true);
                            break;
                        case NAVEGACAO:
                            lblInserir.setEnabled(true);
                            lblRemover.setEnabled(true);
                            lblCancelar.setEnabled(false);
                            lblSalvar.setEnabled(false);
                            break;
                    }
                    super.setStatusTabela(statusTabela);
                }
            }

        };
        // Connects the status machine to tblOrigem.
        modeloTeclas.instalar(tblOrigem);

    }

    /**
     * Copies every cell of linhaAntiga back into linhaEdicao; the snapshot's cell count decides
     * how many cells are restored.
     */
    private void desfazerEdicaoLinha() {
        for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
            linhaEdicao.setCellData(i, linhaAntiga.getCell(i).getData());
        }
    }

    private StatusTabela salvarItem() {
        try {
            // Ends any active cell edit so the typed value reaches the model first; when no editor
            // is active, getCellEditor returns null and the exception is swallowed.
            tblOrigem.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }

        // A null column 1 means no valid origin was chosen or typed; the status is kept so the
        // user can correct the row.
        if (linhaEdicao.getCell(1).getData() == null) {
            Util.mensagemAlerta("Selecione uma origem para a conta!");
            return modeloTeclas.getStatusTabela();
        }

        //Salva a origem em base
        if (!isInsercao()) {
            // For an existing account the row is written at once; during an insertion rows stay in
            // memory until aposInserir calls salvarOrigens.
            salvarOrigem();
        }

        // The row loses its editable flag and highlight, and the table returns to navigation.
        int idx_edicao = mdlOrigem.getRowIndex(linhaEdicao);
        EddyTableModel.Row row = mdlOrigem.getRow(idx_edicao);
        row.setRowEditable(false);
        row.setRowForeground(null);

        mdlOrigem.fireTableRowsUpdated(idx_edicao, idx_edicao);

        linhaEdicao = null;
        return StatusTabela.NAVEGACAO;
    }

    private StatusTabela removerItem() {

        // Removal needs a selected row and the user's confirmation; either refusal keeps the
        // current status.
        if (tblOrigem.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return modeloTeclas.getStatusTabela();
        } else if (!Util.confirmado("Tem certeza que deseja remover o item selecionado?")) {
            return modeloTeclas.getStatusTabela();
        }

        //manda remover da base de dados.
        int idx_edicao = tblOrigem.getSelectedRow();
        // The id is read from column 0; empty text means the row never had an origin, so there is
        // nothing to delete in the database.
        String id_origem = Util.extrairStr(mdlOrigem.getValueAt(idx_edicao, 0));
        if (!id_origem.trim().isEmpty()) {
            String sql = "delete from CONTABIL_CONTA_ORIGEM where ID_CONTA = " + chave_primaria_valor[0] + " and ID_ORGAO = " + chave_primaria_valor[1]
                    + " and ID_ORIGEM = " + id_origem;
            acesso.executarSQLbd(sql);
        }
        // The row is removed from the model whether or not a database delete ran.
        mdlOrigem.removeRow(idx_edicao);
        mdlOrigem.fireTableRowsDeleted(idx_edicao, idx_edicao);

        // As in cancel, an emptied table immediately opens a new insertion row.
        if (mdlOrigem.isEmpty()) {
            modeloTeclas.setStatusTabela(inserirItem());
        }

        lblInserir.setEnabled(true);
        lblCancelar.setEnabled(false);
        lblRemover.setEnabled(true);
        lblSalvar.setEnabled(false);

        return modeloTeclas.getStatusTabela();

    }

    /**
     * Same rules as the status machine's cancel, but it first stops cell editing; salvarOrigens
     * calls it to drop a pending row before the bulk write.
     */
    private StatusTabela cancelarItem() {

        int i;
        int idx_edicao;
        try {
            tblOrigem.getCellEditor().stopCellEditing();
        } catch (Exception e) {

        }

        //Verifica se a linha editada é diferente de nulo.
        // ela sera diferente de nulo quando tiver uma linha ja inserida na tabela.
        // mas que ainda nao esta presente na base de dados.
        if (linhaEdicao != null) {

            //tira a tabela do modo de edicao
            tblOrigem.editCellAt(-1, -1);

            //vefirica se o status é alteracao ou insercao
            if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
                int idx = mdlOrigem.getRowIndex(linhaEdicao);

                if (idx != -1) {
                    //remove a linha editada
                    mdlOrigem.removeRow(idx);
                }
            } else {
                //copia a linha que estava
                desfazerEdicaoLinha();
                mdlOrigem.fireTableDataChanged();

                linhaEdicao.setRowEditable(false);
                for (i = 0; i <= 5; i++) {
                    linhaEdicao.getCell(i).setForeground(null);
                }
                idx_edicao = mdlOrigem.getRowIndex(linhaEdicao);
                mdlOrigem.fireTableRowsUpdated(idx_edicao, idx_edicao);
            }

            linhaEdicao = null;
            if (mdlOrigem.getRowCount() == 0) {
                return inserirItem();
            }
        }

        return StatusTabela.NAVEGACAO;
    }

    private StatusTabela inserirItem() {

        int i;
        int posicao;

        // New rows are appended, so the new row's index is the old row count.
        linhaEdicao = mdlOrigem.addRow();

        //Aqui eh retirado em qual linha sera inserida a linha criada acima.
        posicao = mdlOrigem.getRowIndex(linhaEdicao);

        // With 3 rows already present, the new row is at index 3, the count becomes 4, and
        // posicaoEdicao = 4 − 1 = 3, matching posicao.
        posicaoEdicao = mdlOrigem.getRowCount() - 1;
        //Seta a cor
        for (i = 0; i <= 1; i++) {
            // Both cells use the insertion colour until salvarItem or cancel clears it.
            linhaEdicao.getCell(i).setForeground(CorTabela.CorInsercao);
        }
        //Atualiza a tabela e seta a celula em edicao
        mdlOrigem.fireTableRowsInserted(posicao, posicao);
        // Selects the new row and marks it as the editing row, so keyboard input goes there.
        tblOrigem.setRowSelectionInterval(posicao, posicao);
        tblOrigem.setEditingRow(posicao);

        // Only the pending row is made editable; saved rows have this flag cleared again.
        linhaEdicao.getCell(0).setEditable(true);
        linhaEdicao.getCell(1).setEditable(true);

        lblInserir.setEnabled(false);
        lblCancelar.setEnabled(true);
        lblRemover.setEnabled(false);
        lblSalvar.setEnabled(true);

        return StatusTabela.INSERCAO;
    }

    private void salvarOrigens() {
        // A pending edit is cancelled first, so a half-filled row is not written.
        if (modeloTeclas.getStatusTabela() != StatusTabela.NAVEGACAO) {
            cancelarItem();
        }

        // Delete-then-insert rewrites the whole link set for the key; an empty model leaves the
        // account with no origin links.
        String sql = "delete from CONTABIL_CONTA_ORIGEM where ID_CONTA = " + chave_primaria_valor[0] + " and ID_ORGAO = " + chave_primaria_valor[1];
        acesso.executarSQL(sql);

        // Every remaining row needs a non-null Valor in column 1, since the cast's getValor is
        // called directly; rows saved through salvarItem already passed that check.
        for (int i = 0; i < mdlOrigem.getRowCount(); i++) {
            sql = "insert into CONTABIL_CONTA_ORIGEM (ID_CONTA, ID_ORGAO, ID_ORIGEM, COMP_CADASTRO) values ("
                    + chave_primaria_valor[0] + ", "
                    + chave_primaria_valor[1] + ", "
                    + ((Valor) mdlOrigem.getRow(i).getCell(1).getData()).getValor() + ", "
                    + Global.Competencia.mes + ")";
            acesso.executarSQL(sql);
        }
    }

    private void salvarOrigem() {
        // Reads the id of the row inserirItem appended; only that row is written, unlike
        // salvarOrigens, which rewrites all of them.
        String id = mdlOrigem.getValueAt(posicaoEdicao, 0).toString();

        String sql = "insert into CONTABIL_CONTA_ORIGEM (ID_CONTA, ID_ORGAO, ID_ORIGEM, COMP_CADASTRO) values ("
                + chave_primaria_valor[0] + ", "
                + chave_primaria_valor[1] + ", "
                + id + ", "
                + Global.Competencia.mes + ")";
        // Runs through executarSQLbd, the same call removerItem uses, rather than executarSQL.
        acesso.executarSQLbd(sql);

        EddyTableModel.Row row = mdlOrigem.getRow(posicaoEdicao);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);

        mdlOrigem.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);

        lblInserir.setEnabled(true);
        lblCancelar.setEnabled(false);
        lblRemover.setEnabled(true);
        lblSalvar.setEnabled(false);

    }

    /**
     * Loads the account's origin links, joined to CONTABIL_ORIGEM of the current exercise; a link
     * whose origin belongs to another exercise is not shown.
     */
    private void preencherOrigem() {
        String sql = "select O.ID_ORIGEM, O.NOME from CONTABIL_CONTA_ORIGEM CO\n"
                + "inner join CONTABIL_ORIGEM O on O.ID_ORIGEM = CO.ID_ORIGEM\n"
                + "where O.ID_EXERCICIO = " + Global.exercicio + " AND CO.ID_ORGAO = " + chave_primaria_valor[1] + " and CO.ID_CONTA = " + chave_primaria_valor[0];
        for (Object[] o : acesso.getVector(sql)) {
            EddyTableModel.Row r = mdlOrigem.addRow();
            r.setCellData(0, o[0]);
            // Column 1 gets the map's Valor, which is the same object the combo holds; setCellData
            // writes the cells directly, without the model's setValueAt sync.
            r.setCellData(1, mapaOrigem.get((Integer) o[0]));
        }
    }

    /**
     * Builds the resource table like iniciarTabela, but with text ids and a status machine that
     * also supports alteration.
     */
    private void iniciarTabelaRecurso() {
        cmbRecurso = new JComboBox();
        txtCodRecurso = new EddyNumericField();
        txtCodRecurso.setIntegerOnly(true);
        txtCodigo.setDecimalFormat(null);
        mapaRecurso = new HashMap<String, Valor>();

        mdlRecurso = new EddyTableModel() {
            @Override
            public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
                Valor vl;
                switch (columnIndex) {
                    case 0:
                        // The lookup uses the text form, so a typed "110000000" matches the key
                        // stored through Util.extrairStr.
                        vl = mapaRecurso.get(aValue.toString());
                        super.setValueAt(vl, rowIndex, 1);
                        fireTableRowsUpdated(rowIndex, 1);
                        break;
                    case 1:
                        vl = (Valor) aValue;
                        super.setValueAt(vl == null ? null : vl.getValor(), rowIndex, 0);
                        fireTableRowsUpdated(rowIndex, 0);
                        break;
                }

                super.setValueAt(aValue, rowIndex, columnIndex);
            }
        };
        tblRecurso.setModel(mdlRecurso);

        // Only NIVEL = 1 resources can be chosen in the table.
        String sql = "select ID_RECURSO, NOME from CONTABIL_RECURSO where NIVEL = 1 order by ID_RECURSO";
        for (Object[] obj : acesso.getVector(sql)) {
            Valor recurso = new Valor(obj[0], obj[0] + " - " + obj[1]);
            cmbRecurso.addItem(recurso);
            // Keyed by extrairStr of the id so that both the database and typed input resolve to
            // the same Valor.
            mapaRecurso.put(Util.extrairStr(obj[0]), recurso);
        }

        EddyTableModel.Column c;
        c = new EddyTableModel.Column();
        c.setColumn("Id. Recurso");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.NUMERIC);
        mdlRecurso.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Nome");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        mdlRecurso.addColumn(c);
        int[] tamanhoColunas = {50, 450};
        for (int i = 0; i < tblRecurso.getColumnModel().getColumnCount(); i++) {
            tblRecurso.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblRecurso.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        tblRecurso.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(txtCodRecurso));
        tblRecurso.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cmbRecurso));

        // Status machine for the resource table: save writes to the database first when editing an
        // existing account, and alterar snapshots the selected row.
        modeloTeclasRecurso = new ModeloTeclas() {
            @Override
            public StatusTabela inserir() {
                return inserirItemRecurso();
            }

            @Override
            public StatusTabela salvar() {
                // Qualified so it reaches the form's own insertion flag; during an insertion
                // nothing is written here and aposInserir writes the rows later.
                if (!ContaBancariaCad.this.isInsercao()) {
                    salvarRecurso();
                }
                return salvarItemRecurso();
            }

            @Override
            public StatusTabela cancelar() {
                // Same cancel rules as the origin table: remove a pending insertion, restore an
                // altered row, and restart insertion if the table becomes empty.
                int i;
                int idx_edicao;
                if (linhaEdicaoRecurso != null) {
                    tblRecurso.editCellAt(-1, -1);
                    if (modeloTeclasRecurso.getStatusTabela() != StatusTabela.ALTERACAO) {
                        int idx = mdlRecurso.getRowIndex(linhaEdicaoRecurso);
                        if (idx != -1) {
                            mdlRecurso.removeRow(idx);
                        }
                    } else {
                        //copia a linha que estava
                        desfazerEdicaoLinhaRecurso();
                        mdlRecurso.fireTableDataChanged();

                        linhaEdicaoRecurso.setRowEditable(false);
                        for (i = 0; i <= 1; i++) {
                            linhaEdicaoRecurso.getCell(i).setForeground(null);
                        }
                        idx_edicao = mdlRecurso.getRowIndex(linhaEdicaoRecurso);
                        mdlRecurso.fireTableRowsUpdated(idx_edicao, idx_edicao);
                    }
                    linhaEdicaoRecurso = null;
                    if (mdlRecurso.getRowCount() == 0) {
                        return inserirItemRecurso();
                    }
                }

                return StatusTabela.NAVEGACAO;

            }

            @Override
            public StatusTabela remover() {
                return removerItemRecurso();
            }

            @Override
            public StatusTabela alterar() {
                return alterarItemRecurso();
            }

            @Override
            public void setStatusTabela(StatusTabela statusTabela) {
                // Also toggles lblAlterar1, which the origin table does not have.
                if (statusTabela != getStatusTabela()) {
                    switch (statusTabela) {
                        case ALTERACAO:
                        case INSERCAO:
                            lblInserir1.setEnabled(false);
                            lblAlterar1.setEnabled(false);
                            lblRemover1.setEnabled(false);
                            lblCancelar1.setEnabled(true);
                            lblSalvar1.setEnabled(true);
                            break;
                        case NAVEGACAO:
                            lblInserir1.setEnabled(true);
                            lblAlterar1.setEnabled(true);
                            lblRemover1.setEnabled(true);
                            lblCancelar1.setEnabled(false);
                            lblSalvar1.setEnabled(false);
                            break;
                    }
                    super.setStatusTabela(statusTabela);
                }
            }

        };
        modeloTeclasRecurso.instalar(tblRecurso);

    }

    /**
     * Restores every cell of the snapshot taken by alterarItemRecurso.
     */
    private void desfazerEdicaoLinhaRecurso() {
        for (int i = 0; i < linhaAntigaRecurso.getCellCount(); i++) {
            linhaEdicaoRecurso.setCellData(i, linhaAntigaRecurso.getCell(i).getData());
        }
    }

    /**
     * Only validates and closes the row in the model; any database write has already happened in
     * salvarRecurso.
     */
    private StatusTabela salvarItemRecurso() {
        try {
            tblRecurso.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }

        // A null column 1 means no valid resource was chosen or typed; the status stays unchanged.
        if (linhaEdicaoRecurso.getCell(1).getData() == null) {
            Util.mensagemAlerta("Selecione um recurso para a conta!");
            return modeloTeclasRecurso.getStatusTabela();
        }

        int idx_edicao = mdlRecurso.getRowIndex(linhaEdicaoRecurso);
        EddyTableModel.Row row = mdlRecurso.getRow(idx_edicao);
        row.setRowEditable(false);
        row.setRowForeground(null);

        mdlRecurso.fireTableRowsUpdated(idx_edicao, idx_edicao);

        linhaEdicaoRecurso = null;
        return StatusTabela.NAVEGACAO;
    }

    private StatusTabela removerItemRecurso() {

        if (tblRecurso.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return modeloTeclasRecurso.getStatusTabela();
        } else if (!Util.confirmado("Tem certeza que deseja remover o item selecionado?")) {
            return modeloTeclasRecurso.getStatusTabela();
        }

        // Removes the row only from the model; lblRemover1MouseClicked then calls salvarRecursos
        // to make the removal persistent.
        int idx_edicao = tblRecurso.getSelectedRow();
        mdlRecurso.removeRow(idx_edicao);
        mdlRecurso.fireTableRowsDeleted(idx_edicao, idx_edicao);

        // An emptied table immediately opens a new insertion row.
        if (mdlRecurso.isEmpty()) {
            modeloTeclasRecurso.setStatusTabela(inserirItemRecurso());
        }

        lblAlterar1.setEnabled(true);
        lblInserir1.setEnabled(true);
        lblCancelar1.setEnabled(false);
        lblRemover1.setEnabled(true);
        lblSalvar1.setEnabled(false);

        return modeloTeclasRecurso.getStatusTabela();

    }

    /**
     * Starts an in-place alteration of the selected resource row; without a selection the status
     * is kept.
     */
    private StatusTabela alterarItemRecurso() {
        int i;
        if (tblRecurso.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return modeloTeclasRecurso.getStatusTabela();
        }

        //guarda os valores da linha antes da alteracao
        tblRecurso.setEditingRow(tblRecurso.getSelectedRow());
        // The editing row is the selected one, and linhaEdicaoRecurso refers to that model row
        // itself.
        linhaEdicaoRecurso = mdlRecurso.getRow(tblRecurso.getEditingRow());

        // A separate Row holds copies of the cell data, so later edits do not change the snapshot
        // used by cancel and by salvarRecurso's delete.
        linhaAntigaRecurso = new EddyTableModel.Row(linhaEdicaoRecurso.getCellCount());
        for (i = 0; i < linhaEdicaoRecurso.getCellCount(); i++) {
            linhaAntigaRecurso.setCellData(i, linhaEdicaoRecurso.getCell(i).getData());
        }

        //destaca a linha que esta em alteracao
        for (i = 0; i <= 1; i++) {
            // Highlights the row being altered with the insertion colour.
            linhaEdicaoRecurso.getCell(i).setForeground(CorTabela.CorInsercao);
        }

        i = mdlRecurso.getRowIndex(linhaEdicaoRecurso);
        // Records the index that salvarRecurso and lblSalvar1MouseClicked read the new id from.
        posicaoEdicaoRecurso = i;
        mdlRecurso.fireTableRowsUpdated(i, i);

        // Both cells become editable for the alteration.
        linhaEdicaoRecurso.getCell(0).setEditable(true);
        linhaEdicaoRecurso.getCell(1).setEditable(true);
        lblAlterar1.setEnabled(false);
        lblInserir1.setEnabled(false);
        lblCancelar1.setEnabled(true);
        lblRemover1.setEnabled(false);
        lblSalvar1.setEnabled(true);

        return StatusTabela.ALTERACAO;
    }

    /**
     * Same as the resource status machine's cancel, after stopping cell editing; salvarRecursos
     * calls it before the bulk rewrite.
     */
    private StatusTabela cancelarItemRecurso() {

        int i;
        int idx_edicao;
        try {
            tblRecurso.getCellEditor().stopCellEditing();
        } catch (Exception e) {

        }

        //Verifica se a linha editada é diferente de nulo.
        // ela sera diferente de nulo quando tiver uma linha ja inserida na tabela.
        // mas que ainda nao esta presente na base de dados.
        if (linhaEdicaoRecurso != null) {

            //tira a tabela do modo de edicao
            tblRecurso.editCellAt(-1, -1);

            //vefirica se o status é alteracao ou insercao
            if (modeloTeclasRecurso.getStatusTabela() != StatusTabela.ALTERACAO) {
                int idx = mdlRecurso.getRowIndex(linhaEdicaoRecurso);

                if (idx != -1) {
                    //remove a linha editada
                    mdlRecurso.removeRow(idx);
                }
            } else {
                //copia a linha que estava
                desfazerEdicaoLinhaRecurso();
                mdlRecurso.fireTableDataChanged();

                linhaEdicaoRecurso.setRowEditable(false);
                for (i = 0; i <= 1; i++) {
                    linhaEdicaoRecurso.getCell(i).setForeground(null);
                }
                idx_edicao = mdlRecurso.getRowIndex(linhaEdicaoRecurso);
                mdlRecurso.fireTableRowsUpdated(idx_edicao, idx_edicao);
            }

            linhaEdicaoRecurso = null;
            if (mdlRecurso.getRowCount() == 0) {
                return inserirItemRecurso();
            }
        }

        return StatusTabela.NAVEGACAO;
    }

    /**
     * Appends a new resource row, highlights it, selects it, makes it editable and switches the
     * lbl*1 labels to editing.
     */
    private StatusTabela inserirItemRecurso() {

        int i;
        int posicao;

        linhaEdicaoRecurso = mdlRecurso.addRow();

        //Aqui eh retirado em qual linha sera inserida a linha criada acima.
        posicao = mdlRecurso.getRowIndex(linhaEdicaoRecurso);

        // Assumes the row was appended: 5 rows before the call leave the new row at index 5 = 6 −
        // 1.
        posicaoEdicaoRecurso = mdlRecurso.getRowCount() - 1;
        //Seta a cor
        for (i = 0; i <= 1; i++) {
            linhaEdicaoRecurso.getCell(i).setForeground(CorTabela.CorInsercao);
        }
        //Atualiza a tabela e seta a celula em edicao
        mdlRecurso.fireTableRowsInserted(posicao, posicao);
        tblRecurso.setRowSelectionInterval(posicao, posicao);
        tblRecurso.setEditingRow(posicao);

        linhaEdicaoRecurso.getCell(0).setEditable(true);
        linhaEdicaoRecurso.getCell(1).setEditable(true);

        lblAlterar1.setEnabled(false);
        lblInserir1.setEnabled(false);
        lblCancelar1.setEnabled(true);
        lblRemover1.setEnabled(false);
        lblSalvar1.setEnabled(true);

        return StatusTabela.INSERCAO;
    }

    private void salvarRecursos() {
        // A pending edit is dropped before the rewrite.
        if (modeloTeclasRecurso.getStatusTabela() != StatusTabela.NAVEGACAO) {
            cancelarItemRecurso();
        }

        // Deletes every resource link of the key, then inserts one per model row; resource ids are
        // quoted because they are text. No "9" twins are added here, but rows loaded from the
        // database already include them.
        String sql = "delete from CONTABIL_CONTA_RECURSO where ID_CONTA = " + chave_primaria_valor[0] + " and ID_ORGAO = " + chave_primaria_valor[1];
        acesso.executarSQL(sql);

        // Each row needs a non-null Valor in column 1.
        for (int i = 0; i < mdlRecurso.getRowCount(); i++) {
            sql = "insert into CONTABIL_CONTA_RECURSO (ID_CONTA, ID_ORGAO, ID_RECURSO, COMP_CADASTRO) values ("
                    + chave_primaria_valor[0] + ", "
                    + chave_primaria_valor[1] + ", "
                    + Util.quotarStr(((Valor) mdlRecurso.getRow(i).getCell(1).getData()).getValor()) + ", "
                    + Global.Competencia.mes + ")";
            acesso.executarSQL(sql);
        }
    }

    private void salvarRecurso() {
        // Reads the new id from the row at posicaoEdicaoRecurso.
        String id = mdlRecurso.getValueAt(posicaoEdicaoRecurso, 0).toString();
        // For an alteration the old link is deleted first, using the id held in the snapshot's
        // column 0.
        if (modeloTeclasRecurso.getStatusTabela() == StatusTabela.ALTERACAO && linhaAntigaRecurso != null) {
            try (PreparedStatement ps = acesso.prepareStatement("delete from CONTABIL_CONTA_RECURSO where ID_CONTA = ? and ID_ORGAO = ? and ID_RECURSO = ?")) {
                ps.setString(1, chave_primaria_valor[0]);
                // Here the orgão is bound as the plain Global.Orgao.id, while the concatenated
                // statements use the pre-quoted chave_primaria_valor[1].
                ps.setString(2, Global.Orgao.id);
                ps.setString(3, Util.extrairStr(linhaAntigaRecurso.getCell(0).getData()));
                ps.execute();
            } catch (SQLException ex) {
                // A failed delete is reported, but the insert below still runs.
                Util.erro("Falha ao salvar recurso!", ex);
            }
        }
        // Inserts the link for the new or changed id.
        String sql = "insert into CONTABIL_CONTA_RECURSO (ID_CONTA, ID_ORGAO, ID_RECURSO, COMP_CADASTRO) values ("
                + chave_primaria_valor[0] + ", "
                + chave_primaria_valor[1] + ", "
                + Util.quotarStr(id) + ", "
                + Global.Competencia.mes + ")";
        acesso.executarSQL(sql);

        // Clears the editable flag and colours of the saved row and returns the labels to
        // navigation.
        EddyTableModel.Row row = mdlRecurso.getRow(posicaoEdicaoRecurso);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);

        mdlRecurso.fireTableRowsUpdated(posicaoEdicaoRecurso, posicaoEdicaoRecurso);

        lblAlterar1.setEnabled(true);
        lblInserir1.setEnabled(true);
        lblCancelar1.setEnabled(false);
        lblRemover1.setEnabled(true);
        lblSalvar1.setEnabled(false);

        //vincula tambem o recurso correspondente iniciado por 9
        if (!id.substring(0, 1).equals("9")) {
            // Ids that do not start with "9" also get a twin link. Characters 1 to 8 are kept and
            // "9" is put in front: "110000000" becomes "10000000", then "910000000". The id needs
            // at least 9 characters, or substring throws.
            id = id.substring(1, 9);
            String sql2 = "insert into CONTABIL_CONTA_RECURSO (ID_CONTA, ID_ORGAO, ID_RECURSO, COMP_CADASTRO) values ("
                    + chave_primaria_valor[0] + ", "
                    + chave_primaria_valor[1] + ", "
                    + Util.quotarStr(9 + id) + ", "
                    + Global.Competencia.mes + ")";
            acesso.executarSQL(sql2);
        }
    }

    private boolean existeRecurso9() {
        // Checks that the "9" twin of the edited id exists in CONTABIL_RECURSO. For "110000000" it
        // looks up "910000000"; for an id already starting with 9, such as "910000000", the
        // derivation gives the id itself back.
        String id = mdlRecurso.getValueAt(posicaoEdicaoRecurso, 0).toString();
        // Needs at least 9 characters in the id, like salvarRecurso.
        id = id.substring(1, 9);
        String sql = "select CO.ID_RECURSO from CONTABIL_RECURSO CO\n"
                + "where CO.ID_RECURSO = " + Util.quotarStr(9 + id);
        // Any returned row means the twin exists.
        Vector v = acesso.getVector(sql);
        if (v.size() != 0) {
            return true;
        } else {
            return false;
        }
    }

    private void preencherRecursoTabela() {

        // Clears the model first, so a reload after a save shows the database state, including
        // twins added by salvarRecurso.
        mdlRecurso.clearRows();

        // Filters the orgão by the quoted Global.Orgao.id rather than by chave_primaria_valor[1],
        // ordered by resource id.
        String sql = "select O.ID_RECURSO, O.NOME from CONTABIL_CONTA_RECURSO CO\n"
                + "inner join CONTABIL_RECURSO O on O.ID_RECURSO = CO.ID_RECURSO\n"
                + "where CO.ID_CONTA = " + chave_primaria_valor[0] + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " order by O.ID_RECURSO";
        for (Object[] obj : acesso.getVector(sql)) {
            EddyTableModel.Row r = mdlRecurso.addRow();
            r.setCellData(0, obj[0]);
            // Column 1 takes the map's Valor; a linked resource that is not NIVEL = 1 finds no map
            // entry and gets null.
            r.setCellData(1, mapaRecurso.get(Util.extrairStr(obj[0])));
        }
    }

    private void novoRegistro() {
        // Empties the fields of both bound panels for the next record after "Salvar & Novo".
        Util.limparCampos(pnlCorpo);
        Util.limparCampos(pnlBoleto);
        // Clearing the key makes the next aplicar take the insertion path again.
        super.setChaveValor(null);
        txtSituacao.requestFocus();
        // Origin rows are cleared so the next account starts with no pending origin links.
        mdlOrigem.clearRows(true);
        tbPrincipal.setSelectedIndex(0);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the tabbed layout: account fields, boleto fields and the two child tables with
        // their link labels. Component names carry column names that the form binds to.
        pnlMain = new JPanel();
        tbPrincipal = new JTabbedPane();
        jScrollPane4 = new JScrollPane();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtNome = new JTextField();
        jLabel17 = new JLabel();
        txtSituacao = new JComboBox<>();
        txtCodigo = new EddyNumericField();
        jLabel18 = new JLabel();
        txtBanco = new JComboBox<>();
        jLabel19 = new JLabel();
        txtAgencia = new JTextField();
        txtNumero = new JTextField();
        jLabel20 = new JLabel();
        txtAgenciaNome = new JTextField();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        txtTipoConta = new JComboBox<>();
        txtContaCaixa = new JComboBox<>();
        jLabel23 = new JLabel();
        txtRecurso = new JComboBox<>();
        jLabel24 = new JLabel();
        txtGerente = new JTextField();
        jLabel27 = new JLabel();
        txtDVAgencia = new JTextField();
        jLabel28 = new JLabel();
        txtDVConta = new JTextField();
        jLabel29 = new JLabel();
        txtAssinatura = new JTextField();
        jLabel30 = new JLabel();
        txtAssinatura1 = new JTextField();
        jLabel35 = new JLabel();
        jLabel36 = new JLabel();
        comboCnpj = new JComboBox<>();
        txtConvenio = new EddyNumericField();
        jLabel9 = new JLabel();
        pnlBaixo = new JPanel();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();
        jPanel1 = new JPanel();
        txtObn = new EddyFormattedTextField();
        jLabel10 = new JLabel();
        chkConvenio = new JCheckBox();
        txtDallelix = new JComboBox<>();
        lblDallelix = new JLabel();
        lblCf = new JLabel();
        txtCF = new JComboBox<>();
        pnlFonteOrigem = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblOrigem = new JTable();
        lblRemover = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblInserir = new EddyLinkLabel();
        pnlFonteRecurso = new JPanel();
        jScrollPane3 = new JScrollPane();
        tblRecurso = new JTable();
        lblRemover1 = new EddyLinkLabel();
        lblCancelar1 = new EddyLinkLabel();
        lblSalvar1 = new EddyLinkLabel();
        lblAlterar1 = new EddyLinkLabel();
        lblInserir1 = new EddyLinkLabel();
        pnlBoleto = new JPanel();
        jLabel31 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jLabel32 = new JLabel();
        txtNome1 = new JTextField();
        jLabel33 = new JLabel();
        txtNome2 = new JTextField();
        txtNome3 = new JTextField();
        jLabel34 = new JLabel();

        setBackground(new Color(255, 255, 255));
        // When the form gains focus, focus moves to the situation combo, which is also where
        // novoRegistro sends it.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlMain.setBackground(new Color(255, 255, 255));
        pnlMain.setPreferredSize(new Dimension(800, 698));
        pnlMain.setLayout(new BorderLayout());

        tbPrincipal.setForeground(new Color(102, 102, 102));
        tbPrincipal.setFont(new Font("SansSerif", Font.PLAIN, 11));
        tbPrincipal.setPreferredSize(new Dimension(750, 654));

        jScrollPane4.setMaximumSize(new Dimension(32767, 27000));
        jScrollPane4.setPreferredSize(new Dimension(100, 80));

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setAutoscrolls(true);

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel15.setText("Número:");

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setText("Discriminação:");

        txtNome.setFont(new Font("SansSerif", Font.PLAIN, 12));
        // NOME, like the other names set below, is a CONTABIL_CONTA column; ATIVO, NUMERO and
        // CONVENIO_OBN are the same columns this class reads and writes by SQL elsewhere.
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new Dimension(69, 21));

        jLabel17.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel17.setText("Situação Conta:");

        txtSituacao.setBackground(new Color(254, 254, 254));
        txtSituacao.setFont(new Font("SansSerif", Font.PLAIN, 12));
        // Bound to ATIVO, which receives S or N from the CampoValor items that preencherSituacao
        // adds.
        txtSituacao.setName("ATIVO");

        txtCodigo.setEditable(false);
        // Read-only and without a column name; only inserirValoresCampos puts the key into it.
        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setName("");

        jLabel18.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel18.setForeground(new Color(255, 0, 0));
        jLabel18.setText("Banco:");

        txtBanco.setBackground(new Color(254, 254, 254));
        txtBanco.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtBanco.setForeground(new Color(255, 0, 0));
        // Bound to ID_BANCO; salvar requires a selection.
        txtBanco.setName("ID_BANCO");
        txtBanco.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtBancoActionPerformed(evt);
            }
        });

        jLabel19.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel19.setText("Agência:");

        txtAgencia.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtAgencia.setName("AGENCIA");
        txtAgencia.setPreferredSize(new Dimension(69, 21));

        txtNumero.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtNumero.setName("NUMERO");
        txtNumero.setPreferredSize(new Dimension(69, 21));

        jLabel20.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel20.setText("Número conta:");

        txtAgenciaNome.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtAgenciaNome.setName("AGENCIA_NOME");
        txtAgenciaNome.setPreferredSize(new Dimension(69, 21));

        jLabel21.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel21.setText("Nome agência:");

        jLabel22.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel22.setText("Tipo de conta:");

        txtTipoConta.setBackground(new Color(254, 254, 254));
        txtTipoConta.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtTipoConta.setName("TIPO_CONTA");

        txtContaCaixa.setBackground(new Color(254, 254, 254));
        txtContaCaixa.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtContaCaixa.setName("ID_CAIXA");

        jLabel23.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel23.setText("Conta caixa:");

        txtRecurso.setBackground(new Color(254, 254, 254));
        txtRecurso.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtRecurso.setName("ID_RECURSO");

        jLabel24.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel24.setText("Fonte recurso:");

        txtGerente.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtGerente.setName("GERENTE");
        txtGerente.setPreferredSize(new Dimension(69, 21));

        jLabel27.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel27.setText("Dígito agência:");

        txtDVAgencia.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtDVAgencia.setName("DIGITO_AGENCIA");
        txtDVAgencia.setPreferredSize(new Dimension(69, 21));
        // Both digit fields select their text on focus, so typing replaces the old digit.
        txtDVAgencia.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDVAgenciaFocusGained(evt);
            }
        });

        jLabel28.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel28.setText("Dígito conta:");

        txtDVConta.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtDVConta.setName("DIGITO_CONTA");
        txtDVConta.setPreferredSize(new Dimension(69, 21));
        txtDVConta.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDVContaFocusGained(evt);
            }
        });

        jLabel29.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel29.setText("Assinatura:");

        txtAssinatura.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtAssinatura.setName("ASSINATURA");
        txtAssinatura.setPreferredSize(new Dimension(69, 21));

        jLabel30.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel30.setText("Cargo:");

        txtAssinatura1.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtAssinatura1.setName("CARGO");
        txtAssinatura1.setPreferredSize(new Dimension(69, 21));

        jLabel35.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel35.setText("Gerente:");

        jLabel36.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel36.setText("CNPJ:");

        comboCnpj.setBackground(new Color(254, 254, 254));
        comboCnpj.setFont(new Font("SansSerif", Font.PLAIN, 12));
        comboCnpj.setName("ID_CONTA_CNPJ");

        txtConvenio.setDecimalFormat("");
        txtConvenio.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtConvenio.setIntegerOnly(true);
        // Integer-only field bound to COD_CONVENIO_FEBRABAN.
        txtConvenio.setName("COD_CONVENIO_FEBRABAN");

        jLabel9.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel9.setText("Cód. convênio OP:");

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Mnemonics give keyboard shortcuts to the three action buttons.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(0, 153, 51));
        btnIncluir.setForeground(new Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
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
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 405, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(12, 12, 12)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(btnIncluir)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnCancelar)))
        );

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createTitledBorder("OBN"));

        txtObn.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The OBN contract field accepts nine digits through its mask.
        txtObn.setMask("#########");
        txtObn.setName("CONTRATO_OBN");
        txtObn.setPreferredSize(new Dimension(116, 22));

        jLabel10.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel10.setText("Cód. contrato:");

        chkConvenio.setBackground(new Color(255, 255, 255));
        chkConvenio.setFont(new Font("Dialog", Font.BOLD, 11));
        chkConvenio.setText("Conta de convênio");
        // Also named after its column, yet its value is sent explicitly as S or N by
        // camposExtrasSalvar and loaded by inserirValoresCampos.
        chkConvenio.setName("CONVENIO_OBN");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel10)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtObn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkConvenio)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtObn, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .add(jLabel10)
                .add(chkConvenio))
        );

        txtDallelix.setBackground(new Color(255, 255, 254));
        txtDallelix.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Combo bound to FONTE_RECURSO_DALLELIX, filled in the constructors.
        txtDallelix.setName("FONTE_RECURSO_DALLELIX");

        lblDallelix.setFont(new Font("Dialog", Font.BOLD, 11));
        lblDallelix.setText("DALLELIX:");
        lblDallelix.setName("");

        lblCf.setFont(new Font("Dialog", Font.BOLD, 11));
        lblCf.setText("CF:");

        txtCF.setBackground(new Color(255, 255, 254));
        txtCF.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Combo bound to CF_DALLELIX, filled by preencherComplementoFonteDallelix.
        txtCF.setName("CF_DALLELIX");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(13, 13, 13)
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabel15)
                                        .add(jLabel17)
                                        .add(jLabel18)
                                        .add(jLabel16)
                                        .add(jLabel19)
                                        .add(jLabel21)
                                        .add(jLabel20)
                                        .add(jLabel22)
                                        .add(jLabel23)
                                        .add(jLabel24)
                                        .add(jLabel35)
                                        .add(jLabel29)
                                        .add(jLabel36)
                                        .add(jLabel9)))
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .add(lblDallelix)))
                            .add(8, 8, 8)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(txtGerente, GroupLayout.PREFERRED_SIZE, 682, GroupLayout.PREFERRED_SIZE)
                                .add(txtContaCaixa, GroupLayout.PREFERRED_SIZE, 682, GroupLayout.PREFERRED_SIZE)
                                .add(txtRecurso, GroupLayout.PREFERRED_SIZE, 682, GroupLayout.PREFERRED_SIZE)
                                .add(txtSituacao, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                                .add(txtNome, GroupLayout.PREFERRED_SIZE, 682, GroupLayout.PREFERRED_SIZE)
                                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(txtAssinatura, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(jLabel30)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtAssinatura1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(jLabel28)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtDVConta, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(txtAgencia, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(jLabel27)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtDVAgencia, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                                .add(txtBanco, GroupLayout.PREFERRED_SIZE, 682, GroupLayout.PREFERRED_SIZE)
                                .add(txtTipoConta, GroupLayout.PREFERRED_SIZE, 682, GroupLayout.PREFERRED_SIZE)
                                .add(txtAgenciaNome, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                                .add(txtConvenio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                    .add(txtDallelix, GroupLayout.PREFERRED_SIZE, 341, GroupLayout.PREFERRED_SIZE)
                                    .add(18, 18, 18)
                                    .add(lblCf)
                                    .addPreferredGap(LayoutStyle.UNRELATED)
                                    .add(txtCF, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(comboCnpj, GroupLayout.PREFERRED_SIZE, 682, GroupLayout.PREFERRED_SIZE))
                            .add(0, 46, Short.MAX_VALUE)))
                    .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(11, 11, 11)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel15))
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel17))
                    .add(txtSituacao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(33, 33, 33)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel18))
                    .add(txtBanco, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(8, 8, 8)
                        .add(jLabel16))
                    .add(txtNome, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtAgencia, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel27)
                        .add(txtDVAgencia, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel19)))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel21))
                    .add(txtAgenciaNome, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtNumero, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel28)
                        .add(txtDVConta, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel20)))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(8, 8, 8)
                        .add(jLabel22))
                    .add(txtTipoConta, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel23))
                    .add(txtContaCaixa, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel24))
                    .add(txtRecurso, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(7, 7, 7)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel35))
                    .add(txtGerente, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtAssinatura, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel30)
                        .add(txtAssinatura1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel29)))
                .add(6, 6, 6)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel36))
                    .add(comboCnpj, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .add(11, 11, 11)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtConvenio, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(jLabel9)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtDallelix, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDallelix)
                    .add(lblCf, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(txtCF, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(66, Short.MAX_VALUE))
        );

        // The main panel sits in a scroll pane, so the long form can scroll inside the first tab.
        jScrollPane4.setViewportView(pnlCorpo);

        tbPrincipal.addTab("Conta", jScrollPane4);

        pnlFonteOrigem.setBackground(new Color(255, 255, 255));
        pnlFonteOrigem.setPreferredSize(new Dimension(800, 600));

        tblOrigem.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Empty placeholder model; iniciarTabela replaces it with mdlOrigem after initComponents
        // returns.
        tblOrigem.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tblOrigem.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblOrigemMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblOrigem);

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover");
        lblRemover.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new Color(255, 255, 255));
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png")));
        lblInserir.setText("Inserir");
        lblInserir.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        GroupLayout pnlFonteOrigemLayout = new GroupLayout(pnlFonteOrigem);
        pnlFonteOrigem.setLayout(pnlFonteOrigemLayout);
        pnlFonteOrigemLayout.setHorizontalGroup(pnlFonteOrigemLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlFonteOrigemLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlFonteOrigemLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 859, Short.MAX_VALUE)
                    .add(pnlFonteOrigemLayout.createSequentialGroup()
                        .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlFonteOrigemLayout.setVerticalGroup(pnlFonteOrigemLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlFonteOrigemLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlFonteOrigemLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The origin tab; the constructors remove it when Global.usarOrigem is false.
        tbPrincipal.addTab("Fontes de origem - SAGRES", pnlFonteOrigem);

        pnlFonteRecurso.setBackground(new Color(255, 255, 255));
        pnlFonteRecurso.setPreferredSize(new Dimension(800, 600));

        tblRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Placeholder model, replaced by mdlRecurso in iniciarTabelaRecurso.
        tblRecurso.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        tblRecurso.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblRecursoMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(tblRecurso);

        lblRemover1.setBackground(new Color(255, 255, 255));
        lblRemover1.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover1.setText("Remover");
        lblRemover1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblRemover1.setName("");
        lblRemover1.setOpaque(false);
        lblRemover1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblRemover1MouseClicked(evt);
            }
        });

        lblCancelar1.setBackground(new Color(255, 255, 255));
        lblCancelar1.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png")));
        lblCancelar1.setText("Cancelar");
        lblCancelar1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCancelar1.setName("");
        lblCancelar1.setOpaque(false);
        lblCancelar1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblCancelar1MouseClicked(evt);
            }
        });

        lblSalvar1.setBackground(new Color(255, 255, 255));
        lblSalvar1.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png")));
        lblSalvar1.setText("Salvar");
        lblSalvar1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSalvar1.setName("");
        lblSalvar1.setOpaque(false);
        lblSalvar1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblSalvar1MouseClicked(evt);
            }
        });

        lblAlterar1.setBackground(new Color(255, 255, 255));
        lblAlterar1.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png")));
        lblAlterar1.setText("Alterar");
        lblAlterar1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAlterar1.setName("");
        lblAlterar1.setOpaque(false);
        lblAlterar1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblAlterar1MouseClicked(evt);
            }
        });

        lblInserir1.setBackground(new Color(255, 255, 255));
        lblInserir1.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png")));
        lblInserir1.setText("Inserir");
        lblInserir1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblInserir1.setName("");
        lblInserir1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblInserir1MouseClicked(evt);
            }
        });

        GroupLayout pnlFonteRecursoLayout = new GroupLayout(pnlFonteRecurso);
        pnlFonteRecurso.setLayout(pnlFonteRecursoLayout);
        pnlFonteRecursoLayout.setHorizontalGroup(pnlFonteRecursoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlFonteRecursoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlFonteRecursoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jScrollPane3, GroupLayout.DEFAULT_SIZE, 859, Short.MAX_VALUE)
                    .add(pnlFonteRecursoLayout.createSequentialGroup()
                        .add(lblInserir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblAlterar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblSalvar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblCancelar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblRemover1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlFonteRecursoLayout.setVerticalGroup(pnlFonteRecursoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlFonteRecursoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlFonteRecursoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblRemover1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblCancelar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblSalvar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblAlterar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblInserir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The resource tab; the constructors remove it when Global.usarOrigem is true.
        tbPrincipal.addTab("Fontes de recurso - SYRIRIA", pnlFonteRecurso);

        pnlBoleto.setBackground(new Color(255, 255, 255));
        pnlBoleto.setPreferredSize(new Dimension(800, 600));

        jLabel31.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel31.setText("Corpo do boleto:");

        jScrollPane2.setFont(new Font("Dialog", Font.PLAIN, 11));

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        // The boleto fields are bound to columns such as CORPO_BOLETO and are written by aplicar's
        // second pass, with pnlBoleto as root.
        jTextArea1.setName("CORPO_BOLETO");
        jScrollPane2.setViewportView(jTextArea1);

        jLabel32.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel32.setText("Local de pagamento:");

        txtNome1.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtNome1.setName("BOLETO_LOCAL_PAGTO1");
        txtNome1.setPreferredSize(new Dimension(69, 21));

        jLabel33.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel33.setText("Carteira:");

        txtNome2.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtNome2.setName("BOLETO_CARTEIRA");
        txtNome2.setPreferredSize(new Dimension(69, 21));

        txtNome3.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtNome3.setName("BOLETO_ESPECIE_DOCUMENTO");
        txtNome3.setPreferredSize(new Dimension(69, 21));

        jLabel34.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel34.setText("Espécie documento:");

        GroupLayout pnlBoletoLayout = new GroupLayout(pnlBoleto);
        pnlBoleto.setLayout(pnlBoletoLayout);
        pnlBoletoLayout.setHorizontalGroup(pnlBoletoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBoletoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlBoletoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtNome1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 859, Short.MAX_VALUE)
                    .add(pnlBoletoLayout.createSequentialGroup()
                        .add(pnlBoletoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel31)
                            .add(jLabel32)
                            .add(jLabel33)
                            .add(jLabel34)
                            .add(txtNome2, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                            .add(txtNome3, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlBoletoLayout.setVerticalGroup(pnlBoletoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBoletoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel31)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel32)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel33)
                .add(2, 2, 2)
                .add(txtNome2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel34)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtNome3, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(440, Short.MAX_VALUE))
        );

        // Boleto tab; the constructors later add the ContaPlano tab after it.
        tbPrincipal.addTab("Boleto", pnlBoleto);

        pnlMain.add(tbPrincipal, BorderLayout.CENTER);

        add(pnlMain, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void lblInserirMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblInserirMouseClicked
        // Delegates to modeloTeclas rather than calling inserirItem directly, so the status
        // machine records the resulting status.
        modeloTeclas.invocarInserir();
    }//GEN-LAST:event_lblInserirMouseClicked

    private void lblSalvarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked
        // Goes through the status machine, which leads to salvarItem.
        modeloTeclas.invocarSalvar();
    }//GEN-LAST:event_lblSalvarMouseClicked

    private void lblCancelarMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelarMouseClicked
        // Goes through the status machine's cancel.
        modeloTeclas.invocarCancelar();
    }//GEN-LAST:event_lblCancelarMouseClicked

    private void lblRemoverMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked
        // Goes through the status machine, which leads to removerItem.
        modeloTeclas.invocarRemover();
    }//GEN-LAST:event_lblRemoverMouseClicked

    private void tblOrigemMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblOrigemMouseClicked
    }//GEN-LAST:event_tblOrigemMouseClicked

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        // Keeps the situation combo as the first field to receive input.
        txtSituacao.requestFocus();
    }//GEN-LAST:event_formFocusGained

    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        // A new account is saved and the form reset for another one. An existing account first
        // needs confirmation, and a failure shows the base form's last error message only when one
        // exists.
        if (this.isInsercao()) {
            if (aplicar()) {
                this.novoRegistro();
            } else if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        } else {
            // The confirmation warns that changing an account already forwarded causes
            // bank-domicile conflicts; saying no leaves everything unchanged.
            String msg = "ATENCÃO, verifique se conta bancaria já foi encaminhada para a SYRIRIA. "
                    + "Alterações em contas já encaminhadas para a SYRIRIA causam conflito de domicílio bancário.\n"
                    + "Deseja continuar a alteração da conta bancária?";
            if (Util.confirmado(msg)) {
                if (aplicar()) {
                    this.novoRegistro();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Closes without saving, running the callback through fechar.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        // Same flow as "Salvar & Novo", except that a successful save closes the form instead of
        // starting a new record.
        if (this.isInsercao()) {
            if (aplicar()) {
                fechar();
            } else if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        } else {
            String msg = "ATENCÃO, verifique se conta bancária já foi encaminhada para a SYRIRIA. "
                    + "Alterações em contas já encaminhadas para a SYRIRIA causam conflito de domicílio bancário.\n"
                    + "Deseja continuar a alteração da conta bancária?";
            if (Util.confirmado(msg)) {
                if (aplicar()) {
                    fechar();
                } else if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar.", getUltimaMsgErro());
                }
            }
        }
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void txtDVAgenciaFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDVAgenciaFocusGained
        // Selects the whole digit so the next keystroke replaces it.
        txtDVAgencia.selectAll();
    }//GEN-LAST:event_txtDVAgenciaFocusGained

    private void txtDVContaFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDVContaFocusGained
        txtDVConta.selectAll();
    }//GEN-LAST:event_txtDVContaFocusGained

    private void tblRecursoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblRecursoMouseClicked
    }//GEN-LAST:event_tblRecursoMouseClicked

    private void lblRemover1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemover1MouseClicked
        modeloTeclasRecurso.invocarRemover();
        // After the row leaves the model, the whole link set is rewritten from the model, so the
        // removal is saved immediately.
        salvarRecursos();
    }//GEN-LAST:event_lblRemover1MouseClicked

    private void lblCancelar1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblCancelar1MouseClicked
        // Goes through the resource status machine's cancel.
        modeloTeclasRecurso.invocarCancelar();
    }//GEN-LAST:event_lblCancelar1MouseClicked

    private void lblSalvar1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalvar1MouseClicked
        // Takes characters 1 to 8 of the edited row's id for the alert message; the id needs at
        // least 9 characters.
        String id = mdlRecurso.getValueAt(posicaoEdicaoRecurso, 0).toString();
        id = id.substring(1, 9);
        // During an insertion the status machine only closes the row, and aposInserir writes
        // everything later.
        if (super.isInsercao()) {
            modeloTeclasRecurso.invocarSalvar();
        } else {
            // When editing, saving needs the "9" twin in CONTABIL_RECURSO. salvarRecurso is then
            // called directly and the table reloaded so the twin link appears.
            if (this.existeRecurso9()) {
                salvarRecurso();
                preencherRecursoTabela();
            } else {
                // Names the missing twin: a row "110000000" without a "910000000" resource shows
                // '910000000' quoted.
                Util.mensagemAlerta("Cadastre o recurso : " + Util.quotarStr(9 + id));
            }
        }
    }//GEN-LAST:event_lblSalvar1MouseClicked

    private void lblAlterar1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblAlterar1MouseClicked
        // Goes through the status machine, which leads to alterarItemRecurso.
        modeloTeclasRecurso.invocarAlterar();
    }//GEN-LAST:event_lblAlterar1MouseClicked

    private void lblInserir1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblInserir1MouseClicked
        // Goes through the status machine, which leads to inserirItemRecurso.
        modeloTeclasRecurso.invocarInserir();
    }//GEN-LAST:event_lblInserir1MouseClicked

    private void labAjuda1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        // Opens this form's help page through Util.abrirURL.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de Contas Bancárias");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void txtBancoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtBancoActionPerformed
    }//GEN-LAST:event_txtBancoActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    /**
     * Components created by initComponents; fields named after columns are bound through their
     * setName values.
     */
    private JButton btnIncluir;
    private JButton btnSalvar;
    /**
     * Its state reaches CONVENIO_OBN only through camposExtrasSalvar and comes back through
     * inserirValoresCampos.
     */
    private JCheckBox chkConvenio;
    private JComboBox comboCnpj;
    private JLabel jLabel10;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JTextArea jTextArea1;
    /**
     * The link labels are public, unlike the other components, so outside code can reach them; the
     * status machines enable and disable them.
     */
    public EddyLinkLabel labAjuda1;
    public EddyLinkLabel lblAlterar1;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblCancelar1;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblInserir1;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblRemover1;
    public EddyLinkLabel lblSalvar;
    public EddyLinkLabel lblSalvar1;
    private JLabel lblDallelix;
    private JLabel lblCf;
    private JPanel pnlBaixo;
    /**
     * Second root panel: the constructors and aplicar switch setRoot to it for the boleto pass.
     */
    private JPanel pnlBoleto;
    private JPanel pnlCorpo;
    private JPanel pnlFonteOrigem;
    private JPanel pnlFonteRecurso;
    private JPanel pnlMain;
    /**
     * The constructors remove one of the child-table tabs and append the ContaPlano tab.
     */
    private JTabbedPane tbPrincipal;
    /**
     * Its model is mdlOrigem, and modeloTeclas is installed on it.
     */
    private JTable tblOrigem;
    /**
     * Its model is mdlRecurso, and modeloTeclasRecurso is installed on it.
     */
    private JTable tblRecurso;
    private JTextField txtAgencia;
    private JTextField txtAgenciaNome;
    private JTextField txtAssinatura;
    private JTextField txtAssinatura1;
    private JComboBox txtBanco;
    private JComboBox txtCF;
    /**
     * Shows the account key; it is filled only by inserirValoresCampos.
     */
    private EddyNumericField txtCodigo;
    private JComboBox txtContaCaixa;
    private EddyNumericField txtConvenio;
    private JTextField txtDVAgencia;
    private JTextField txtDVConta;
    private JTextField txtGerente;
    private JTextField txtNome;
    private JTextField txtNome1;
    private JTextField txtNome2;
    private JTextField txtNome3;
    private JTextField txtNumero;
    private EddyFormattedTextField txtObn;
    /**
     * Main-panel resource combo bound to ID_RECURSO, separate from the table's cmbRecurso.
     */
    private JComboBox txtRecurso;
    private JComboBox txtDallelix;
    /**
     * Situation combo whose index 1 (INATIVA) drives the balance check in salvar and the
     * deactivation in aposAlterar.
     */
    private JComboBox txtSituacao;
    private JComboBox txtTipoConta;
    // End of variables declaration//GEN-END:variables

    /**
     * @return the callback
     */
    public Callback getCallback() {
        // Returns the callback that fechar runs; null if none was set.
        return callback;
    }

    /**
     * @param callback the callback to set
     */
    public void setCallback(Callback callback) {
        // Replaces any earlier callback; it must be set before fechar for it to run.
        this.callback = callback;
    }
}
