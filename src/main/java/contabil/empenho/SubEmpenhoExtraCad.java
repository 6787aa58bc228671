/*
 * Swing form that creates and edits extra-budget sub-empenho records (TIPO_DESPESA 'SEE') in
 * CONTABIL_EMPENHO, each tied to a parent 'EME' record whose NUMERO is 0, together with a grid of
 * CONTABIL_RETENCAO retention rows. The user types the parent number. selecionarEmpenho then loads
 * the parent's supplier, extra ficha, date and balances into the labels and the menu panel, and
 * txtNumeroFocusLost rejects unknown or liquidated parents. salvar checks number, dates, value,
 * texts, balance and the origin picked in DlgOrigemExtra, and camposExtrasInserir adds the fixed
 * columns and a generated ID_REGEMPENHO. The retention grid keeps chaveValorRetencao index-aligned
 * with its rows and moves between the NAVEGACAO, INSERCAO and ALTERACAO states on key presses.
 * Each retention is written with direct SQL, and while the form is still in insertion mode the
 * first retention save forces the main record insert.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;

import contabil.DlgOrigemExtra;
import contabil.Global;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Bound through the superclass constructor to table CONTABIL_EMPENHO with key column
 * ID_REGEMPENHO. This class overrides salvar and fechar and supplies the camposExtras and
 * antes/apos hook methods that ModeloCadastro declares.
 */
public class SubEmpenhoExtraCad extends ModeloCadastro {

    private Acesso acesso;
    /**
     * Key passed to the constructor. In edit mode element 0 is the sub-empenho's ID_REGEMPENHO,
     * which the constructor parses into id_subempenho.
     */
    private String[] chave_valor;
    private boolean _novoRegistro;
    private Callback callback;
    /**
     * Set to true only while the column-0 editor listener copies the matching ficha description
     * into column 1, and reset to false right after.
     */
    private boolean mudando_valor = false;
    /**
     * id_fornecedor, id_ficha and tipo_empenho are copied from the parent record by
     * selecionarEmpenho and written into the new row by camposExtrasInserir.
     */
    private String id_fornecedor = null;
    private String id_ficha = null;
    private String tipo_empenho = null;
    private String id_recurso = null;
    /**
     * While true, selecionarFicha returns at once. The constructor clears it before the first
     * selecionarEmpenho or novoRegistro call, so the labels get filled from then on.
     */
    private boolean iniciando = true;
    private Container containerMenu;
    private SubEmpenhoOrcamentarioCadMnu menu;
    /**
     * Id drawn from GEN_ID_REGEMPENHO in camposExtrasInserir. novoRegistro later passes it to
     * Funcao.precisaGerarEmpenhoExtra and gerarEmpenhoExtra for the record that was just saved.
     */
    private int id_regempenho_novo;
    /**
     * ID_REGEMPENHO of the parent 'EME' record, set by selecionarEmpenho. The balance queries,
     * getDataEmpenho, camposExtrasInserir and the origin dialog all read it, so a parent must be
     * loaded before any of them runs.
     */
    private int id_regempenho;
    /**
     * DATA of the parent record, used by isDataValida as a lower bound and, in insertion mode,
     * copied into txtData.
     */
    private Date data_emp;
    private int id_exercicio;
    /**
     * When true, teclaPrecionada returns without handling any grid key.
     */
    private boolean somente_leitura = false;
    /**
     * ID_REGEMPENHO of the sub-empenho itself: the parsed key in edit mode, or the generated id
     * after camposExtrasInserir. Retentions are inserted, listed and summed under this id.
     */
    private int id_subempenho;
    /**
     * Still false during the constructor's own novoRegistro call, because it is set only
     * afterwards, so the extra-empenho generation there is skipped. It is true for later
     * novoRegistro calls in insertion mode.
     */
    private boolean esta_inserindo;
    /**
     * Parent chosen through DlgOrigemExtra. salvar refuses to proceed while it is null, and
     * camposExtrasSalvar writes it to ID_ORIGEM_EXTRA.
     */
    private Integer id_origem_extra;

    /**
     * Adds the menu panel to the given container and makes it visible. With null the reference is
     * stored but the menu stays unattached.
     */
    public void setMenuContainer(Container container) {
        this.containerMenu = container;
        if (container != null) {
            containerMenu.add(menu);
            menu.setVisible(true);
        }
    }

    /**
     * Returns the latest DATA among this organ's 'SEE' records in the current exercise.
     * novoRegistro uses it to prefill txtData.
     */
    private Date getUltimaData() {
        String sql = "SELECT MAX(DATA) FROM CONTABIL_EMPENHO\n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND TIPO_DESPESA = 'SEE'";
        Vector v = acesso.getMatrizPura(sql);
        // An empty result gives null. Otherwise the value comes from the first column of the
        // single row that MAX produces.
        return !v.isEmpty() ? Util.extrairDate(((Object[]) v.get(0))[0]) : null;
    }

    /**
     * Reads the parent's DATA by id_regempenho and takes row 0 without checking for an empty
     * result, so selecionarEmpenho must already have found the parent.
     */
    private Date getDataEmpenho() {
        String sql = "SELECT DATA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho;
        return Util.extrairDate(acesso.getMatrizPura(sql).get(0)[0]);
    }

    public SubEmpenhoExtraCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "CONTABIL_EMPENHO", new String[]{"ID_REGEMPENHO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        // initComponents must run first: setRoot needs pnlCorpo, and iniciarTabelaRetencao needs
        // scrlRetencao, both created there.
        initComponents();
        setRoot(pnlCorpo);

        iniciarTabelaRetencao();
        // The menu must exist before any selecionarEmpenho call, because that method writes the
        // balances into menu.txtEmpenhada, txtSubEmpenho and txtDisponivel.
        menu = new SubEmpenhoOrcamentarioCadMnu();
        preencherCombos();
        if (isInsercao()) {
            // iniciando is cleared before novoRegistro so that later parent lookups fill labExtra.
            // esta_inserindo is still false here, so this novoRegistro call skips the
            // extra-empenho generation.
            iniciando = false;
            novoRegistro();
            esta_inserindo = true;
        } else {
            // Edit path. The parent number cannot change. Loaded field values are read back here:
            // txtNumero must hold the parent number before the Integer.parseInt calls below.
            txtNumero.setEditable(false);
            inserirValoresCampos();
            iniciando = false;
            // chave_valor[0] must be integer text, or parseInt throws and the form is not built.
            id_subempenho = Integer.parseInt(chave_valor[0]);
            // Reloads the parent so that id_regempenho, data_emp, the labels and the menu balances
            // are set. Only then can the retention grid and the balance computation run.
            selecionarEmpenho(Integer.parseInt(txtNumero.getText()));
            preencherGridRetencao();
            calcularSaldo();
            // The value is frozen in edit mode, since the retention percentages in the grid are
            // computed against it.
            txtValor.setEditable(false);
            esta_inserindo = false;
        }
    }

    /**
     * In edit mode this always passes. In insertion it requires that the parent's committed
     * balance minus the sub-empenhos already issued still covers the typed value. Example:
     * committed 1000, existing sub-empenhos 600, typed 300 gives a result of 100, which passes;
     * typed 500 gives -100, which fails.
     */
    private boolean isEmpenhoComSaldo() {
        if (!isInsercao()) {
            return true;
        }
        double vl, res;
        String num = txtNumero.getText();
        // The committed balance goes through parseSqlToBrFloat and back through
        // parseBrStrToDouble, and the sum value plus existing sub-empenhos on the next lines is
        // round-tripped the same way before the subtraction.
        double vl_empenhada = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(Funcao.getSaldoEmpenhado(acesso, id_regempenho)));
        double vl_subempenho = Funcao.getSaldoSubempenhos(acesso, id_regempenho);
        vl = Util.parseBrStrToDouble(txtValor.getText());
        double vl_gasto = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(vl + vl_subempenho));
        res = vl_empenhada - vl_gasto;
        if (res >= 0) {
            return true;
        }
        return false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Asks acesso.gerarChave for a NUMERO value among this organ's 'SEE' rows in the current
     * exercise whose ID_EMPENHO equals the given parent number. The result is shown in txtSub as
     * the sub-empenho number.
     */
    private int getNsubEmpenho(int id) {
        return acesso.gerarChave("CONTABIL_EMPENHO", "NUMERO", "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id) + " AND TIPO_DESPESA = 'SEE' AND ID_EMPENHO = " + id);
    }

    /**
     * Resets the form for another insert. When a record has just been inserted in this session, it
     * first lets Funcao decide whether extra-budget empenhos must be generated for the retentions
     * of id_regempenho_novo. That step also requires Global.emp_extra to be false.
     */
    private void novoRegistro() {
        if (esta_inserindo) {
            boolean fazer = Funcao.precisaGerarEmpenhoExtra(acesso.getConexao(), id_regempenho_novo);
            if (fazer && !Global.emp_extra) {
                // Passes the dates still typed in the form, the organ, the user login and type
                // "E". This call must therefore come before Util.limparCampos wipes the fields.
                Funcao.gerarEmpenhoExtra(acesso.getConexao(), id_regempenho_novo, Global.exercicio,
                        txtData.getText(), txtVencimento.getText(), Global.Orgao.id, Global.Usuario.login, "E",
                        null);
                Util.mensagemInformacao("Gerado empenhos extra-orçamentarios para as retenções!");
            }
        }
        // Drops the stored key before the fields are cleared.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        // Prefills the date with the latest 'SEE' date for the organ and exercise. The sub number
        // restarts at "0" until a parent is chosen.
        txtData.setText(Util.parseSqlToBrDate(getUltimaData()));
        txtSub.setText("0");
        txtNumero.setEditable(true);
        // Leaves the grid with one blank row already in insertion state, ready for the next
        // record.
        limparRetencoes();
        txtValor.setEditable(true);
        labFornecedor.setText("");
        labExtra.setText("");
        txtNumero.requestFocus();
    }

    /**
     * Order matters here. Rows and the parallel key vector are cleared together so their indices
     * stay aligned. posicaoEdicao is reset and the state returns to NAVEGACAO, so inserirRetencao
     * does not try to cancel a row that no longer exists.
     */
    private void limparRetencoes() {
        eddyModel.clearRows(true);
        chaveValorRetencao.clear();
        posicaoEdicao = -1;
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        inserirRetencao();
    }

    /**
     * Returns false after showing a warning on the first failing rule. Both texts must parse as
     * dates; the sub date must not be earlier than the parent's date; the due date must not be
     * earlier than the sub date.
     */
    private boolean isDataValida() {
        Date data, vencimento;
        try {
            data = Util.parseBrStrToDate(txtData.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        try {
            vencimento = Util.parseBrStrToDate(txtVencimento.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Vencimento digitado inválido!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        getUltimaData();
        Date data_empenho = getDataEmpenho();

        // Example: a parent dated on the 10th and a sub-empenho dated on the 5th of the same month
        // is rejected here. The check on data_emp further down compares against the same parent
        // date loaded by selecionarEmpenho.
        if (data_empenho.getTime() > data.getTime()) {
            JOptionPane.showMessageDialog(null, "Data inferior a data da despesa!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Equal dates pass; only a due date strictly before the sub-empenho date is rejected.
        if (data.getTime() > vencimento.getTime()) {
            JOptionPane.showMessageDialog(null, "Vencimento inferior a data do Sub-Empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (data.getTime() < data_emp.getTime()) {
            JOptionPane.showMessageDialog(null, "Data do parcelamento inferior a data despesa!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Validates the form and performs no write itself. Checks run in a fixed order and the first
     * failure shows its message: number, dates, positive value, document, history, balance,
     * origin. isDataValida and isEmpenhoComSaldo query by id_regempenho, so the empty-number check
     * has to come before them.
     */
    @Override
    public boolean salvar() {
        boolean out = true;
        if (txtNumero.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "É necessário informar o numero do parcelamento!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!isDataValida()) {
            out = false;
        } else if (Util.parseBrStrToDouble(txtValor.getText()) <= 0) {
            JOptionPane.showMessageDialog(this, "O valor do parcelamento deve ser maior que zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtDocumento.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um documento para o parcelamento!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtHistorico.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um histórico para o parcelamento!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (!isEmpenhoComSaldo()) {
            JOptionPane.showMessageDialog(this, "Saldo insuficiente para efeturar o parcelamento!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (id_origem_extra == null) {
            Util.mensagemAlerta("É necessário informar um empenho de origem!");
            out = false;
        }

        return out;
    }

    /**
     * Shows the NOME of the extra ficha (TIPO_FICHA 'E') for the current organ and exercise in
     * labExtra. A null or empty code, or a code with no match, instead clears labExtra and the
     * three menu balances.
     */
    private void selecionarFicha(String ficha) {

        if (iniciando) {
            return;
        }

        boolean limpar = false;
        limpar = ficha == null || ficha.length() == 0;

        if (!limpar) {
            // The code is concatenated unquoted, so it must be numeric text; selecionarEmpenho
            // passes the parent's ID_EXTRA.
            String sql = "SELECT F.NOME \n"
                    + "FROM CONTABIL_FICHA_EXTRA F\n"
                    + "WHERE F.ID_EXTRA = " + ficha + " AND F.ID_EXERCICIO = " + Global.exercicio + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND TIPO_FICHA = 'E' ";

            System.out.println(sql);
            Vector matriz = acesso.getMatrizPura(sql);

            if (!matriz.isEmpty()) {
                Object[] lin = (Object[]) matriz.get(0);
                labExtra.setText(lin[0].toString());
            } else {
                limpar = true;
            }

        }

        if (limpar) {
            limparCampos();
        }
    }

    /**
     * preencherCombos and the antes/apos insert and update hooks below have empty bodies; the
     * constructor still calls preencherCombos.
     */
    private void preencherCombos() {
    }

    public void antesInserir() {
    }

    @Override
    public void aposInserir() {

    }

    public void antesAlterar() {
    }

    public void aposAlterar() {
    }

    /**
     * Builds the extra columns for the INSERT. It overwrites txtSub with a fresh sub number from
     * getNsubEmpenho and reads the parent's ID_SUBELEMENTO so the new row carries the same
     * element. It draws the new ID_REGEMPENHO from GEN_ID_REGEMPENHO. Each call consumes a new
     * generator value.
     */
    public CampoValor[] camposExtrasInserir() {
        txtSub.setValue(getNsubEmpenho(Integer.parseInt(txtNumero.getText())));
        // Fourteen slots, each filled below. Growing the list means growing this size too.
        CampoValor[] campos = new CampoValor[14];
        campos[0] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        campos[1] = new CampoValor("SEE", "TIPO_DESPESA");
        campos[2] = new CampoValor(txtValor.getText(), "VL_ORIGINAL");
        campos[3] = new CampoValor(id_fornecedor, "ID_FORNECEDOR");
        campos[4] = new CampoValor(id_ficha, "ID_EXTRA");
        campos[5] = new CampoValor(tipo_empenho, "TIPO_EMPENHO");
        //buscar o elemento do empenho e inserir direto no parcelamento.
        String sql = "SELECT ID_SUBELEMENTO FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho;
        // Takes row 0 without checking, so the parent referenced by id_regempenho must exist.
        String id_subelemento = Util.extrairStr(acesso.getMatrizPura(sql).get(0)[0]);
        // One generated value feeds three uses: the inserted key, the later extra-empenho
        // generation in novoRegistro, and the owner id of every retention saved afterwards.
        id_subempenho = id_regempenho_novo = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGEMPENHO");
        campos[6] = new CampoValor(id_subelemento, "ID_SUBELEMENTO");
        campos[7] = new CampoValor(id_regempenho_novo + "", "ID_REGEMPENHO");
        campos[8] = new CampoValor(Global.Competencia.getValue() + "", "COMP_CADASTRO");

        campos[9] = new CampoValor("N", "IMPRESSO");
        campos[10] = new CampoValor("N", "REFORCO");
        campos[11] = new CampoValor("E", "TIPO_FICHA");
        campos[12] = new CampoValor(String.valueOf(Global.exercicio), "ID_EXERCICIO");
        campos[13] = new CampoValor(Global.Usuario.login, "OPERADOR");
        return campos;
    }

    /**
     * Extra columns for an update: the current competence in COMP_ALTERACAO, and the origin in
     * slot 1.
     */
    public CampoValor[] camposExtrasSalvar() {
        CampoValor[] campos = new CampoValor[2];
        campos[0] = new CampoValor(Funcao.getCompetenciaHoje(acesso) + "", "COMP_ALTERACAO");
        // When no origin is chosen, slot 1 of the two-element array stays null.
        if (id_origem_extra != null) {
            campos[1] = new CampoValor(String.valueOf(id_origem_extra), "ID_ORIGEM_EXTRA");
        }
        return campos;
    }

    /**
     * Closes the menu panel before the form itself, then notifies the caller's callback, if one
     * was set, after the form is closed.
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
     * Looks up the parent for a typed empenho number: NUMERO 0, TIPO_DESPESA 'EME', current organ
     * and exercise. The query inner-joins FORNECEDOR and CONTABIL_FICHA_EXTRA, so a parent lacking
     * either match is reported as not found. On success it fills the labels, the parent fields,
     * the menu balances and, in insertion mode, the date and sub number.
     */
    private boolean selecionarEmpenho(int id) {
        String sql = "SELECT F.NOME, E.ID_EXTRA, E.VALOR, E.ID_FORNECEDOR, E.TIPO_EMPENHO, "
                + "NULL, E.ID_REGEMPENHO, E.DATA, E.ID_EXERCICIO "
                + "FROM CONTABIL_EMPENHO E "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
                + "INNER JOIN CONTABIL_FICHA_EXTRA FD ON FD.ID_EXTRA = E.ID_EXTRA AND FD.ID_EXERCICIO = E.ID_EXERCICIO AND FD.ID_ORGAO = E.ID_ORGAO "
                + " WHERE E.ID_EMPENHO = " + id + " AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.NUMERO = 0 AND E.TIPO_DESPESA = 'EME'";
        Vector matriz = acesso.getMatrizPura(sql);
        try {
            if (matriz.isEmpty()) {
                return false;
            } else {
                Object[] lin = (Object[]) matriz.get(0);
                labFornecedor.setText(lin[0].toString());
                // The ficha label is filled before id_ficha is assigned; selecionarFicha uses only
                // its argument.
                selecionarFicha(Util.extrairStr(lin[1]));
                id_fornecedor = Util.extrairStr(lin[3]);
                id_ficha = Util.extrairStr(lin[1]);
                tipo_empenho = Util.extrairStr(lin[4]);
                id_recurso = Util.extrairStr(lin[5]);
                id_regempenho = Util.extrairInteiro(lin[6]);
                data_emp = Util.extrairDate(lin[7]);
                id_exercicio = Util.extrairInteiro(lin[8]);
                // Only a new record takes the parent's date as its default; an edited record keeps
                // its stored date.
                if (isInsercao()) {
                    txtData.setText(Util.parseSqlToBrDate(data_emp));
                }
                // Menu figures: with 1000 committed and 600 already in sub-empenhos, 400 is shown
                // as available.
                double vlEmpenhada = Funcao.getSaldoEmpenhado(acesso, id_regempenho);
                double vlSubEmpenho = Funcao.getSaldoSubempenhos(acesso, id_regempenho);
                menu.txtEmpenhada.setText(Util.parseSqlToBrFloat(vlEmpenhada));
                menu.txtSubEmpenho.setText(Util.parseSqlToBrFloat(vlSubEmpenho));
                menu.txtDisponivel.setText(Util.parseSqlToBrFloat(vlEmpenhada - vlSubEmpenho));

                if (isInsercao()) {
                    txtSub.setValue(getNsubEmpenho(id));
                }
                return true;
            }
        } catch (Exception e) {
            System.out.println("Falha ao buscar despesa. " + e);
            return false;
        }
    }

    /**
     * Clears labExtra and the three menu balances. The supplier label and the input fields are
     * left as they are.
     */
    private void limparCampos() {
        labExtra.setText("");
        menu.txtEmpenhada.setText("");
        menu.txtSubEmpenho.setText("");
        menu.txtDisponivel.setText("");
    }

    /**
     * Only the Enter key acts: focus moves from the window's current focus owner to the next
     * component, so Enter behaves like Tab in the fields that use it.
     */
    private void proximoFoco(char tecla) {
        if (tecla == KeyEvent.VK_ENTER) {
            Window window = (Window) this.getTopLevelAncestor();
            Component c = window.getFocusOwner();
            c.transferFocus();
        }
    }


    /* TABELA DE RETENÇÕES */
    private String gridRetencao_sql = "SELECT FR.ID_EXTRA, FR.NOME, '' AS VAZIO, R.VALOR, R.ID_EXERCICIO, R.ID_ORGAO, R.ID_REGEMPENHO, R.TIPO_FICHA,\n"
            + "ID_RETENCAO FROM CONTABIL_RETENCAO R\n"
            + "INNER JOIN CONTABIL_FICHA_EXTRA FR ON FR.ID_EXTRA = R.ID_EXTRA AND FR.ID_ORGAO = R.ID_ORGAO AND FR.ID_EXERCICIO = R.ID_EXERCICIO AND FR.TIPO_FICHA = R.TIPO_FICHA\n"
            + "WHERE R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    /**
     * Key column list for retention rows. salvarRetencao sizes each new key array from its length.
     */
    private String[] chaveRetencao = new String[]{"ID_RETENCAO"};
    private EddyTableModel eddyModel;
    private JTable tblRetencao;
    /**
     * Holds one String[] key (ID_RETENCAO) per grid row, at the same index as the row. Every
     * insert or removal in the grid must be mirrored here, or row edits reach the wrong database
     * row.
     */
    private Vector chaveValorRetencao = new Vector();
    /**
     * Cell editors for the code, ficha, percentage and value columns. They are kept as fields so
     * the listeners and alterarRetencao can read and preset them directly.
     */
    private final EddyNumericField editorCodFicha = new EddyNumericField();
    private final JComboBox editorFicha = new JComboBox();
    private final EddyNumericField editorPercentual = new EddyNumericField();
    private final EddyNumericField editorValor = new EddyNumericField();
    /**
     * Model index of the row being inserted or changed; -1 when no row is being edited.
     */
    private int posicaoEdicao = -1;
    private StatusGrid statusGrid;
    /**
     * Copy of a row's cells taken by alterarRetencao. cancelarRetencao and removerRetencao restore
     * it when an edit is abandoned.
     */
    private EddyTableModel.Row linhaAntiga;

    /**
     * Grid state. NAVEGACAO means no row is open; INSERCAO means a new row is open; ALTERACAO
     * means an existing row is open for change.
     */
    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }

    /**
     * Builds the four-column retention grid (ficha code, description, percentage, value), its
     * editors and its key handling.
     */
    private void iniciarTabelaRetencao() {
        // The state is set first, so statusGrid is not null when inserirRetencao checks it at the
        // end of this method.
        alterarStatusGrid(StatusGrid.NAVEGACAO);

        tblRetencao = new javax.swing.JTable();
        tblRetencao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        scrlRetencao.setViewportView(tblRetencao);
        eddyModel = new eddydata.modelo.tabela.EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Ficha");
        c.setAlign(javax.swing.SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(javax.swing.SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("%");
        c.setAlign(javax.swing.SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(javax.swing.SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        eddyModel.addColumn(c);

        tblRetencao.setModel(eddyModel);
        // One width per column, in column order. The loop indexes this array by column, so it must
        // hold as many entries as the model has columns.
        int[] tamanhoColunas = new int[]{55, 380, 50, 75};
        for (int i = 0; i < tblRetencao.getColumnModel().getColumnCount(); i++) {
            tblRetencao.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblRetencao.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        editorCodFicha.setSelectAllOnFocus(false);
        editorPercentual.setSelectAllOnFocus(false);
        editorValor.setSelectAllOnFocus(false);

        // Editors have to be installed before instalarListenersEditores, which fetches them back
        // and casts them to DefaultCellEditor.
        tblRetencao.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(editorCodFicha));
        tblRetencao.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(editorFicha));
        tblRetencao.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(editorPercentual));
        tblRetencao.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(editorValor));

        instalarListenersEditores();

        preencherCombosRetencao();
        // Restricts the code editor to integers, matching the parseInt in its listener.
        editorCodFicha.setIntegerOnly(true);

        tblRetencao.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                teclaPrecionada(e);
            }
        });

        // A new record starts with one blank row already open for insertion.
        if (isInsercao()) {
            inserirRetencao();
        }

    }

    /**
     * Links the grid cells together. A typed ficha code selects the combo item and fills the
     * description. Picking an item fills the code. A percentage derives the value, and a value
     * derives the percentage, both against the sub-empenho value in txtValor. Every listener
     * writes into row posicaoEdicao.
     */
    private void instalarListenersEditores() {
        /**
         * Integração dos editores de linha
         */
        final DefaultCellEditor ed0 = ((DefaultCellEditor) tblRetencao.getColumnModel().getColumn(0).getCellEditor());
        ed0.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                mudando_valor = true;
                String val = ed0.getCellEditorValue().toString();
                // Non-integer text leaves the description untouched.
                if (Util.isInteger(val)) {
                    // Pads the code to three digits, e.g. 7 becomes "007", to match the start of
                    // the combo labels built in preencherFicha, such as "007 - name". If no item
                    // is selected the description becomes empty.
                    val = Util.formatar("000", Integer.parseInt(val));
                    Util.buscarItemCombo(val, editorFicha);
                    val = "";
                    if (editorFicha.getSelectedItem() != null) {
                        val = editorFicha.getSelectedItem().toString();
                        if (val == null) {
                            val = "";
                        }
                    }
                    eddyModel.getRow(posicaoEdicao).getCell(1).setData(val);
                    eddyModel.fireTableCellUpdated(posicaoEdicao, 1);
                }
                mudando_valor = false;
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

        final DefaultCellEditor ed1 = ((DefaultCellEditor) tblRetencao.getColumnModel().getColumn(1).getCellEditor());
        ed1.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                // Outside editing states the combo is ignored. In an edit, no selection empties
                // the code cell; otherwise the cell gets element 0 of the item's id pair, its
                // ID_EXTRA.
                if (statusGrid != StatusGrid.NAVEGACAO) {
                    if (editorFicha.getSelectedItem() == null) {
                        eddyModel.getRow(posicaoEdicao).setCellData(0, null);
                    } else {
                        CampoValor cv = (CampoValor) editorFicha.getSelectedItem();
                        eddyModel.getRow(posicaoEdicao).setCellData(0, cv.getMultId()[0]);
                        eddyModel.fireTableCellUpdated(posicaoEdicao, 0);
                    }
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

        final DefaultCellEditor ed2 = ((DefaultCellEditor) tblRetencao.getColumnModel().getColumn(2).getCellEditor());
        ed2.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                double perc = Util.parseBrStrToDouble(ed2.getCellEditorValue().toString());
                double val = Util.parseBrStrToDouble(txtValor.getText());
                // Value from percentage: with a sub-empenho of 1000, a typed 10 gives 100, written
                // formatted into column 3.
                double val_ret = (val / 100) * perc;
                eddyModel.setValueAt(Util.parseSqlToBrFloat(val_ret), posicaoEdicao, 3);
                eddyModel.fireTableCellUpdated(posicaoEdicao, 3);
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

        final DefaultCellEditor ed3 = ((DefaultCellEditor) tblRetencao.getColumnModel().getColumn(3).getCellEditor());
        ed3.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                double val_ret = Util.parseBrStrToDouble(ed3.getCellEditorValue().toString());
                double val = Util.parseBrStrToDouble(txtValor.getText());
                // Percentage from value: with a sub-empenho of 1000, a typed 150 gives 15, written
                // formatted into column 2.
                double perc = (val_ret * 100) / val;
                eddyModel.getRow(posicaoEdicao).setCellData(2, Util.parseSqlToBrFloat(perc));
                eddyModel.fireTableCellUpdated(posicaoEdicao, 2);
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
    }

    /**
     * Reloads the ficha combo with the organ's extra fichas for the exercise with ID_TITULO above
     * 1, in ID_EXTRA order.
     */
    private void preencherFicha() {
        editorFicha.removeAllItems();
        String sql = "SELECT FR.ID_EXTRA, FR.NOME, FR.TIPO_FICHA FROM CONTABIL_FICHA_EXTRA FR\n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND ID_EXERCICIO = " + Global.exercicio
                + " AND ID_TITULO > 1  ORDER BY FR.ID_EXTRA";
        Vector v = acesso.getMatrizPura(sql);
        for (int i = 0; i < v.size(); i++) {
            Object[] lin = (Object[]) v.get(i);
            // The label is the three-digit code, " - " and the name. The id pair is {ID_EXTRA,
            // TIPO_FICHA}, which salvarRetencao and alterarRetencao use to write and reselect the
            // row.
            CampoValor cv = new CampoValor(Util.formatar("000", lin[0]) + " - " + lin[1],
                    new String[]{lin[0].toString(), lin[2].toString()});
            editorFicha.addItem(cv);
        }
    }

    /**
     * Fills every combo used by the retention editors; today that is the ficha combo alone.
     */
    private void preencherCombosRetencao() {
        preencherFicha();
    }

    /**
     * Loads the stored retentions of id_subempenho into the grid and rebuilds chaveValorRetencao
     * alongside them. The query's '' column is a placeholder in the percentage position, which
     * aposPreencherGrid fills. An empty result leaves one blank row open for insertion.
     */
    private void preencherGridRetencao() {
        String sql = gridRetencao_sql + " AND R.ID_REGEMPENHO = " + id_subempenho;
        chaveValorRetencao = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chaveRetencao, chaveValorRetencao);
        aposPreencherGrid();
        if (eddyModel.getRowCount() == 0) {
            inserirRetencao();
        }
    }

    /**
     * For every loaded row, derives the percentage from the stored value and the sub-empenho
     * value, e.g. 50 of 1000 gives 5. A zero sub-empenho value gives 0 instead of a division by
     * zero. The raw value is then reformatted into the same text form that the editors write.
     */
    private void aposPreencherGrid() {
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            double val_ret = Util.extrairDouble(eddyModel.getCellAt(i, 3).getData());
            double val = Util.parseBrStrToDouble(txtValor.getText());
            double perc;
            if (val != 0) {
                perc = (val_ret * 100) / val;
            } else {
                perc = 0;
            }
            eddyModel.setValueAt(Util.parseSqlToBrFloat(perc), i, 2);
            Object oldValue = eddyModel.getCellAt(i, 3).getData();
            eddyModel.setValueAt(Util.parseSqlToBrFloat(oldValue), i, 3);
        }
        eddyModel.fireTableDataChanged();
    }

    /**
     * Sums the VALOR of the retentions stored for id_subempenho in this organ and exercise and
     * subtracts it from the sub-empenho value; e.g. 1000 with 150 retained gives 850.
     */
    private void calcularSaldo() {
        String sql = "SELECT SUM(VALOR) AS RETENCOES FROM CONTABIL_RETENCAO WHERE "
                + "ID_REGEMPENHO = " + id_subempenho + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND ID_EXERCICIO = " + Global.exercicio;
        Vector v = acesso.getMatrizPura(sql);
        double vl_ret = Util.extrairDouble(((Object[]) v.get(0))[0]);
        double vl = Util.parseBrStrToDouble(txtValor.getText());
        double saldo = vl - vl_ret;
    }

    /**
     * In NAVEGACAO, asks for confirmation, deletes the selected retention by its ID_RETENCAO, then
     * drops the row and its key. While a row is being inserted or changed, the same key instead
     * abandons that edit, like cancelarRetencao, without a database call.
     */
    private void removerRetencao() {
        if (statusGrid != StatusGrid.INSERCAO && statusGrid != StatusGrid.ALTERACAO) {
            String[] opcoes = new String[]{"Sim", "Não"};
            if (JOptionPane.showOptionDialog(this, "Deseja remover o item selecionado?", "Confirmação",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    opcoes, opcoes[0]) != JOptionPane.YES_OPTION) {
                return;
            }
            // In navigation the selected row becomes the target; the key at the same index
            // identifies the database row.
            posicaoEdicao = tblRetencao.getSelectedRow();
            String[] chave = (String[]) chaveValorRetencao.get(posicaoEdicao);
            String sql = "DELETE FROM CONTABIL_RETENCAO WHERE ID_RETENCAO = " + chave[0];
            System.out.println("SQL para remover retencao: " + sql);
            // The key is removed only after the DELETE succeeds. On failure both the key and the
            // row stay, so indices remain aligned.
            if (acesso.executarSQL(sql)) {
                chaveValorRetencao.remove(posicaoEdicao);
                calcularSaldo();
            } else {
                Util.erro("Falha ao remover retenção.", acesso.getUltimaMensagem());
                return;
            }
        }
        // Passing -1 ends any active cell edit before the row is removed or restored.
        tblRetencao.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Opens the selected row for change. It copies the cells to linhaAntiga for a later cancel,
     * reads the row's ID_EXTRA and TIPO_FICHA from the database to preselect the combo and the
     * code editor, and colors the row as being changed.
     */
    private void alterarRetencao() {

        if (tblRetencao.getSelectedRow() != -1) {
            posicaoEdicao = tblRetencao.getSelectedRow();
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            // The key at the same index as the grid row gives the ID_RETENCAO to read.
            String[] chave = (String[]) chaveValorRetencao.get(posicaoEdicao);
            String sql = "select ID_EXTRA, TIPO_FICHA from CONTABIL_RETENCAO where ID_RETENCAO = " + chave[0];
            Vector<Object[]> v = acesso.getVector(sql);
            Util.selecionarItemCombo(new String[]{String.valueOf(v.get(0)[0]), String.valueOf(v.get(0)[1])},
                    editorFicha);
            editorCodFicha.setText(String.valueOf(v.get(0)[0]));
            editorValor.setText(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 3)));
            row.setRowEditable(true);
            row.setRowForeground(CorTabela.CorAlteracao);
            tblRetencao.setEditingRow(posicaoEdicao);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            alterarStatusGrid(StatusGrid.ALTERACAO);
            tblRetencao.requestFocus();
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Stores the new grid state. The switch cases take no further action, so storing the value is
     * the whole effect.
     */
    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch (statusGrid) {
            case NAVEGACAO:
                break;
            case INSERCAO:
                break;
            case ALTERACAO:
                break;
            default:
                ;
        }
    }

    /**
     * Abandons the open row. A new row is removed. A changed row gets its cells back from
     * linhaAntiga and loses its edit styling. The state returns to NAVEGACAO.
     */
    private void cancelarRetencao() {
        tblRetencao.editCellAt(-1, -1);
        if (statusGrid != StatusGrid.ALTERACAO) {
            eddyModel.removeRow(posicaoEdicao);
        } else {
            EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
            for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                row.setCellData(i, linhaAntiga.getCell(i).getData());
            }
            eddyModel.fireTableDataChanged();
            row.setRowEditable(false);
            row.setRowBackground(null);
            row.setRowForeground(null);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        // Keeps at least one row in the grid, so the user can still navigate into it and press
        // Down to add retentions.
        if (eddyModel.getRowCount() == 0) {
            eddyModel.addRow();
        }
    }

    /**
     * Retentions need a saved owner. In insertion mode the record must first pass salvar and be
     * inserted with the base class's SQL. The form then switches to the new key and locks the
     * empenho number. In edit mode this always passes.
     */
    private boolean permitirCadastroRetencoes() {
        if (isInsercao()) {
            if (salvar()) {
                String sql = getSqlInsercao();
                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao salvar.", acesso.getUltimaMensagem());
                    return false;
                }
                aposInserir();
                // The key uses id_subempenho, so it reflects the new record only when
                // camposExtrasInserir has already run and assigned the generated id.
                super.setChaveValor(new String[]{id_subempenho + ""});
                txtNumero.setEditable(false);
                txtNumero.setFocusable(false);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Appends a blank row, marks it editable with the insertion color, selects it and records its
     * index in posicaoEdicao. Any row still open is cancelled first, so only one row is ever in an
     * editing state.
     */
    private void inserirRetencao() {
        if (statusGrid != StatusGrid.NAVEGACAO) {
            cancelarRetencao();
        }
        EddyTableModel.Row row = eddyModel.addRow();
        posicaoEdicao = eddyModel.getRowCount() - 1;
        eddyModel.fireTableRowsInserted(posicaoEdicao, posicaoEdicao);
        row.setRowEditable(true);
        row.setRowForeground(CorTabela.CorInsercao);
        tblRetencao.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
        tblRetencao.setEditingRow(posicaoEdicao);
        alterarStatusGrid(StatusGrid.INSERCAO);
        editorCodFicha.requestFocus();
        tblRetencao.requestFocus();
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
    }

    /**
     * Commits the open row. The owner record must exist, a ficha must be selected and the value in
     * column 3 must be above zero. INSERCAO inserts with a new GEN_CONTABIL_RETENCAO id and
     * records its key at the row's index; ALTERACAO updates by the stored key. Afterwards the row
     * returns to plain navigation styling.
     */
    private void salvarRetencao() {
        if (!permitirCadastroRetencoes()) {
            return;
        }
        try {
            // Committing the active editor fires the listeners above, so the cell data is current
            // before it is read. JTable.getCellEditor is null when nothing is being edited; the
            // resulting exception is ignored.
            tblRetencao.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        if (editorFicha.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione uma ficha de receita.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (Util.parseBrStrToDouble(Util.extrairStr(eddyModel.getValueAt(posicaoEdicao, 3))) <= 0) {
            JOptionPane.showMessageDialog(this, "O valor da retenção deve ser maior que zero.", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }

        String sql = null;
        // Element 0 of the selected item's id pair is ID_EXTRA and element 1 is TIPO_FICHA; the
        // type is quoted for SQL.
        String id_extra = ((CampoValor) editorFicha.getSelectedItem()).getMultId()[0];
        String tipo_ficha = Util.quotarStr(((CampoValor) editorFicha.getSelectedItem()).getMultId()[1]);
        double valor = Util.parseBrStrToDouble(eddyModel.getValueAt(posicaoEdicao, 3).toString());
        if (statusGrid == StatusGrid.INSERCAO) {
            int id_retencao = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_RETENCAO");
            sql = "INSERT INTO CONTABIL_RETENCAO (ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, VALOR, TIPO_FICHA, ID_RETENCAO) "
                    + "VALUES (" + id_subempenho + ", " + Global.exercicio + ", " + Util.quotarStr(Global.Orgao.id) + ", " + id_extra
                    + ", " + valor + ", " + tipo_ficha + ", " + id_retencao + ")";
            System.out.println("SQL para inserir retencao: " + sql);
            String[] chave = new String[chaveRetencao.length];
            chave[0] = id_retencao + "";
            // Inserting at posicaoEdicao keeps the key at the same index as the new row.
            chaveValorRetencao.add(posicaoEdicao, chave);
        } else if (statusGrid == StatusGrid.ALTERACAO) {
            String[] chave = (String[]) chaveValorRetencao.get(posicaoEdicao);
            sql = "UPDATE CONTABIL_RETENCAO SET ID_EXTRA = " + id_extra + ", VALOR = " + valor + ", TIPO_FICHA = " + tipo_ficha
                    + " WHERE ID_RETENCAO = " + chave[0];
            chaveValorRetencao.set(posicaoEdicao, chave);
            System.out.println("SQL para alterar retencao: " + sql);
        }
        // A failed statement shows its error, and the steps below still run.
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar retenção.", acesso.getUltimaMensagem());
        }
        // The row is closed and its styling reset whatever the SQL outcome, and the grid returns
        // to NAVEGACAO.
        calcularSaldo();
        EddyTableModel.Row row = eddyModel.getRow(posicaoEdicao);
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        alterarStatusGrid(StatusGrid.NAVEGACAO);
    }

    /**
     * Key handling, in priority order. Down on the last row while navigating adds a row. Up or
     * Down on the open row saves it. Escape cancels an open row. Delete removes the selected row
     * while navigating. Any other key that is not Tab, an arrow or Escape opens the selected row
     * for change.
     */
    private void teclaPrecionada(java.awt.event.KeyEvent evt) {
        if (somente_leitura) {
            return;
        }
        // getSelectedRow()+1 equals the row count only when the last row is selected.
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN
                && eddyModel.getRowCount() == tblRetencao.getSelectedRow() + 1 && statusGrid == StatusGrid.NAVEGACAO) {
            inserirRetencao();
        } else if ((evt.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN || evt.getKeyCode() == java.awt.event.KeyEvent.VK_UP)
                && (statusGrid == StatusGrid.INSERCAO || statusGrid == StatusGrid.ALTERACAO)
                && posicaoEdicao == tblRetencao.getSelectedRow()) {
            salvarRetencao();
        } else if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE && statusGrid != StatusGrid.NAVEGACAO) {
            cancelarRetencao();
        } else if (statusGrid == StatusGrid.NAVEGACAO && evt.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE && eddyModel.getRowCount() > 0) {
            removerRetencao();
        } else if (statusGrid == StatusGrid.NAVEGACAO && eddyModel.getRowCount() > 0 && evt.getKeyCode() != java.awt.event.KeyEvent.VK_TAB
                && evt.getKeyCode() != java.awt.event.KeyEvent.VK_UP && evt.getKeyCode() != java.awt.event.KeyEvent.VK_DOWN
                && evt.getKeyCode() != java.awt.event.KeyEvent.VK_ESCAPE && evt.getKeyCode() != java.awt.event.KeyEvent.VK_LEFT
                && evt.getKeyCode() != java.awt.event.KeyEvent.VK_RIGHT) {
            alterarRetencao();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        txtNumero = new componente.EddyNumericField();
        txtData = new componente.EddyFormattedTextField();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        txtVencimento = new componente.EddyFormattedTextField();
        jLabel26 = new javax.swing.JLabel();
        txtValor = new componente.EddyNumericField();
        jLabel27 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtHistorico = new javax.swing.JTextArea();
        labSub = new javax.swing.JLabel();
        txtSub = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtDocumento = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        labFornecedor = new javax.swing.JLabel();
        labExtra = new javax.swing.JLabel();
        scrlRetencao = new javax.swing.JScrollPane();
        jLabel30 = new javax.swing.JLabel();
        pnlBaixo = new javax.swing.JPanel();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();
        jLabel18 = new javax.swing.JLabel();
        txtRetencao = new componente.EddyFormattedTextField();
        jButton2 = new javax.swing.JButton();

        // Focus reaching the form is passed to the empenho number field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        jLabel15.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel15.setText("Empenho N°:");

        txtNumero.setDecimalFormat("");
        txtNumero.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtNumero.setIntegerOnly(true);
        // Each setName value matches a CONTABIL_EMPENHO column spelled the same way in this
        // class's SQL, e.g. ID_EMPENHO, DATA, VALOR and NUMERO.
        txtNumero.setName("ID_EMPENHO");
        txtNumero.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNumeroFocusLost(evt);
            }
        });
        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });

        txtData.setForeground(new java.awt.Color(0, 51, 255));
        txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        // Day/month/year mask. txtDataKeyReleased completes a date when only the day has been
        // typed.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtData.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtDataFocusGained(evt);
            }
        });
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel16.setForeground(new java.awt.Color(0, 51, 255));
        jLabel16.setText("Data Sub-Emp:");

        jLabel17.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel17.setText("Vencimento:");

        txtVencimento.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtVencimento.setMask("##/##/####");
        txtVencimento.setName("VENCIMENTO");
        txtVencimento.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtVencimentoFocusGained(evt);
            }
        });
        txtVencimento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtVencimentoKeyPressed(evt);
            }
        });

        jLabel26.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel26.setText("Valor Empenho:");

        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtValor.setName("VALOR");
        txtValor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLabel27.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel27.setText("Histórico:");

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 11));
        txtHistorico.setLineWrap(true);
        txtHistorico.setRows(5);
        txtHistorico.setWrapStyleWord(true);
        // Tab is set as this text area's focus accelerator key.
        txtHistorico.setFocusAccelerator('\t');
        txtHistorico.setName("HISTORICO");
        txtHistorico.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtHistoricoFocusLost(evt);
            }
        });
        txtHistorico.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtHistoricoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(txtHistorico);

        labSub.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        labSub.setText("-");

        // The sub number is filled only by code (getNsubEmpenho and novoRegistro), so the field
        // takes neither edits nor focus.
        txtSub.setEditable(false);
        txtSub.setDecimalFormat("");
        txtSub.setFocusable(false);
        txtSub.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtSub.setIntegerOnly(true);
        txtSub.setName("NUMERO");
        txtSub.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSubFocusLost(evt);
            }
        });
        txtSub.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtSubKeyReleased(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel1.setText("Documento:");

        txtDocumento.setName("DOCUMENTO");
        txtDocumento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocumentoKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDocumentoKeyReleased(evt);
            }
        });

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setLayout(null);

        labFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labFornecedor.setText("Benefíciario");
        jPanel2.add(labFornecedor);
        labFornecedor.setBounds(10, 10, 400, 17);

        labExtra.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        labExtra.setForeground(new java.awt.Color(204, 0, 0));
        labExtra.setText("Ficha extra");
        jPanel2.add(labExtra);
        labExtra.setBounds(10, 30, 400, 14);

        scrlRetencao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        jLabel30.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel30.setForeground(new java.awt.Color(204, 0, 0));
        jLabel30.setText("Retenções:");

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(0, 102, 0));
        btnIncluir.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        btnIncluir.setForeground(new java.awt.Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(487, Short.MAX_VALUE)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(14, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(15, Short.MAX_VALUE)))
        );

        jLabel18.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel18.setText("Data Nota Fiscal/Retenção:");

        txtRetencao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        txtRetencao.setMask("##/##/####");
        // Retention date field, named DT_RETENCAO.
        txtRetencao.setName("DT_RETENCAO");

        jButton2.setBackground(new java.awt.Color(255, 255, 255));
        jButton2.setText("Origem");
        // Opens the origin dialog; its result is checked by salvar.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(16, 16, 16)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane1)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel30)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel18)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtRetencao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 106, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jButton2))
                    .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(scrlRetencao)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel17)
                            .add(jLabel1)
                            .add(jLabel26)
                            .add(jLabel27)
                            .add(jLabel16)
                            .add(jLabel15))
                        .add(4, 4, 4)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtData, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(txtVencimento, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 57, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(labSub)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(txtSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(txtDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 305, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 121, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(0, 125, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtNumero, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labSub)
                    .add(txtSub, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(txtVencimento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDocumento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1))
                .add(10, 10, 10)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel26))
                .add(6, 6, 6)
                .add(jLabel27)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 73, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jButton2)
                        .add(txtRetencao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel18))
                    .add(jLabel30))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrlRetencao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.PAGE_START);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * This handler and those below it for value, document, due date, date and number all send
     * Enter to proximoFoco, so Enter walks the form in focus order.
     */
    private void txtHistoricoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtHistoricoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtHistoricoKeyPressed

    private void txtValorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtDocumentoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocumentoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDocumentoKeyPressed

    private void txtVencimentoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtVencimentoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtVencimentoKeyPressed

    private void txtDataKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDataKeyPressed

    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtNumeroKeyPressed

    private void txtVencimentoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtVencimentoFocusGained
        txtVencimento.selectAll();
    }//GEN-LAST:event_txtVencimentoFocusGained

    private void txtDataFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDataFocusGained
        txtData.selectAll();
    }//GEN-LAST:event_txtDataFocusGained

    /**
     * Cuts the document text to its first 25 characters after each key.
     */
    private void txtDocumentoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocumentoKeyReleased

        if (txtDocumento.getText().length() > 25) {
            txtDocumento.setText(txtDocumento.getText().substring(0, 25));
        }

    }//GEN-LAST:event_txtDocumentoKeyReleased

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        txtNumero.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * In insertion mode an integer in the number field triggers the parent lookup. An unknown
     * parent, or one whose liquidated balance is not zero, is rejected with a message and the
     * field is cleared. Non-integer text and edit mode leave everything untouched.
     */
    private void txtNumeroFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtNumeroFocusLost
        boolean limpar = false;
        if (isInsercao()) {
            if (Util.isInteger(txtNumero.getText())) {
                if (!selecionarEmpenho(Integer.parseInt(txtNumero.getText()))) {
                    JOptionPane.showMessageDialog(this, "Despesa não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    limpar = true;
                } else {
                    if (Funcao.getSaldoLiquidado(acesso, id_regempenho) != 0) {
                        Util.mensagemAlerta("Esse despesa está liquidado!");
                        limpar = true;
                    }
                }

            }
        }

        // Rejected numbers are cleared and the sub number returns to "0", while focus is sent back
        // so the user must type a valid parent.
        if (limpar) {
            txtNumero.requestFocus();
            txtNumero.setText("");
            txtSub.setText("0");
            limparCampos();

        }

    }//GEN-LAST:event_txtNumeroFocusLost

    private void txtSubKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSubKeyReleased
    }//GEN-LAST:event_txtSubKeyReleased

    private void txtSubFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtSubFocusLost
    }//GEN-LAST:event_txtSubFocusLost

    /**
     * Scrolls the body panel so the history field is in view when it gains focus.
     */
    private void txtHistoricoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusGained
        pnlCorpo.scrollRectToVisible(txtHistorico.getBounds());

    }//GEN-LAST:event_txtHistoricoFocusGained

    /**
     * If only the two day digits are typed, the date is completed with the competence month,
     * padded to two digits, and the exercise year. Example: "15" with month 3 becomes "15" + "03"
     * + the exercise year.
     */
    private void txtDataKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDataKeyReleased

        /**
         * SE O USUÁRIO DIGITAR APENAS OS DOIS CARACTERES DO DIA, O SISTEMA
         * COMPLETA A DATA COM O MÊS DA COMPETÊNCIA E O ANO DO EXERCÍCIO
         */
        if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
            txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + (Global.exercicio));
        }

    }//GEN-LAST:event_txtDataKeyReleased

    /**
     * Opens the help page through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda1MouseClicked
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de Sub-Empenhos Extra Orçamentários");
    }//GEN-LAST:event_labAjuda1MouseClicked

    /**
     * Saves through the base class and, on success, resets the form for another record;
     * novoRegistro may first generate extra-budget empenhos for the record just saved. A failure
     * with no error message from the base class is left silent, as salvar has already shown its
     * own warning.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        _novoRegistro = true;
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Same save as "Salvar & Novo". novoRegistro still runs before closing, so the extra-budget
     * generation also happens on this path.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
        _novoRegistro = false;
        if (aplicar()) {
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }

    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * The modal dialog blocks until it is closed. It receives the current origin and the parent
     * id, and whatever id it returns replaces id_origem_extra.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        DlgOrigemExtra dlg = new DlgOrigemExtra(acesso, id_origem_extra, id_regempenho);
        dlg.setModal(true);
        dlg.setVisible(true);
        id_origem_extra = dlg.getIdRegempenho();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Cuts the history text to its first 1000 characters when the field loses focus.
     */
    private void txtHistoricoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusLost
        if (txtHistorico.getText() != null) {
            if (txtHistorico.getText().length() > 1000) {
                txtHistorico.setText(txtHistorico.getText().substring(0, 1000));
            }
        }
    }//GEN-LAST:event_txtHistoricoFocusLost

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Public, unlike the other components, so code outside this class can reach the help link.
     */
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JLabel labExtra;
    private javax.swing.JLabel labFornecedor;
    private javax.swing.JLabel labSub;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JScrollPane scrlRetencao;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextField txtDocumento;
    private javax.swing.JTextArea txtHistorico;
    private componente.EddyNumericField txtNumero;
    private componente.EddyFormattedTextField txtRetencao;
    private componente.EddyNumericField txtSub;
    private componente.EddyNumericField txtValor;
    private componente.EddyFormattedTextField txtVencimento;
    // End of variables declaration//GEN-END:variables
}
