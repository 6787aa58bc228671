/*
 * Form for registering and editing an empenho. When editing, it fills the fields from the
 * CONTABIL_EMPENHO row. It looks up the ficha and the fornecedor as they are typed, validates the
 * entry and supplies the extra columns that the ModeloCadastro base writes. The tipoDespesa given
 * to the protected constructor sets the mode: the public constructor uses 'EMO', while 'EMR' marks
 * a resto a pagar, whose number and exercise are typed and which skips the balance check and the
 * posting. After an insert the key is set, the entry is posted through Contabilizacao and,
 * depending on Global flags, printed and followed by a new liquidação; after a change it is posted
 * again.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import relatorio.RptEmissaoEmpenho;

/**
 * Form of an empenho orçamentário (CONTABIL_EMPENHO, TIPO_DESPESA 'EMO', NUMERO 0): ficha,
 * subelemento, fornecedor, value and history. The number comes from the EMO empenhos of the órgão
 * and exercise; saving checks the competence month and the ficha balance and posts the EMO event.
 */
public class EmpenhoOrcamentarioCad extends ModeloCadastro {

    protected final Acesso acesso;
    /**
     * Exercise used by the ficha, subelement, numbering and balance queries. For a resto it
     * follows the Exercício field each time that field loses focus holding an integer.
     */
    protected int exercicio;
    protected final String tipoDespesa;
    /**
     * Kept here and passed on to the menu; fechar runs it once.
     */
    private Callback callback;
    /**
     * Key of the row: parsed from the chave when editing, taken from the generator on insert.
     */
    protected int id_regempenho;
    private final EmpenhoOrcamentarioCadMnu menu;

    public JPanel pnlCorpo = new JPanel(new BorderLayout()), pnlLateral = new JPanel(new BorderLayout()), pnlBaixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    public JButton btnIncluir = new JButton("Salvar e incluir"), btnSalvar = new JButton("Salvar e fechar"), btnCancelar = new JButton("Cancelar");
    protected JLabel lblAviso = new JLabel(" "), lblFornecedor = new JLabel(" "), lblFicha = new JLabel(" ");
    /**
     * Each field carries its CONTABIL_EMPENHO column as its component name. txtAno gets the name
     * ID_EXERCICIO only for a resto, in initComponents.
     */
    protected JTextField txtNumero = campo("ID_EMPENHO", 8), txtData = campo("DATA", 10), txtVencimento = campo("VENCIMENTO", 10),
            txtFicha = campo("ID_FICHA", 8), txtFornecedor = campo("ID_FORNECEDOR", 8), txtLicitacao = campo("ID_LICITACAO", 15),
            txtProcesso = campo("ID_PROCESSO", 15), txtContrato = campo("ID_CONTRATO", 15), txtObra = campo("ID_OBRA", 8),
            txtDocumento = campo("DOCUMENTO", 20), txtValor = campo("VALOR", 15), txtAno = campo(null, 5);
    public JTextField txtConvenio = campo("ID_CONVENIO", 15);
    /**
     * The Tipo options pair a label with the stored code O, E or G; the first, ORDINARIO, is
     * selected for each new entry.
     */
    protected JComboBox txtSubelemento = new JComboBox(), txtTipo = new JComboBox(new Object[]{new CampoValor("ORDINARIO", "O"), new CampoValor("ESTIMATIVO", "E"), new CampoValor("GLOBAL", "G")}),
            txtModalidade = new JComboBox();
    protected JTextArea txtHistorico = new JTextArea(4, 40);

    public EmpenhoOrcamentarioCad(Acesso acesso, String[] chave, String exercicio) {
        // A null exercise falls back to Global.exercicio. Otherwise the text is trimmed and
        // parsed, so a non-numeric value throws NumberFormatException.
        this(acesso, chave, exercicio == null ? Global.exercicio : Integer.parseInt(exercicio.trim()), "EMO");
    }

    protected EmpenhoOrcamentarioCad(Acesso acesso, String[] chave, int exercicio, String tipoDespesa) {
        super(acesso, "CONTABIL_EMPENHO", new String[]{"ID_REGEMPENHO"}, chave);
        this.acesso = acesso;
        this.exercicio = exercicio;
        this.tipoDespesa = tipoDespesa;
        initComponents();
        setRoot(pnlCorpo);
        menu = new EmpenhoOrcamentarioCadMnu(acesso);
        // callback is still null at this point; setCallback hands the real one to the menu later.
        menu.setCallback(callback);
        // Only an EMO form is linked back into the menu.
        if ("EMO".equals(tipoDespesa)) {
            menu.setEmpenhoCad(this);
        }
        pnlLateral.add(menu);
        Formulario.preencher(txtModalidade, acesso.getConexao(), true, "SELECT ID_MODALIDADE, ID_MODALIDADE || ' - ' || NOME FROM LICITACAO_MODALIDADE ORDER BY 1");
        if (isInsercao()) {
            novoRegistro();
        } else {
            // Editing: the key's text is trimmed and parsed as the regempenho.
            id_regempenho = Integer.parseInt(chave[0].trim());
            inserirValoresCampos();
            try {
                // The subelement combo is empty when the stored values are loaded. So
                // selecionarFicha fills it first, and then the stored ID_SUBELEMENTO is read again
                // and selected.
                selecionarFicha(false);
                Object[] r = Formulario.primeira(acesso.getConexao(), "SELECT ID_SUBELEMENTO FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?", id_regempenho);
                selecionarItemCombo(txtSubelemento, Util.extrairStr(r[0]));
            } catch (SQLException e) {
                Util.erro("Falha ao carregar o empenho.", e);
            }
            exibirFornecedor();
        }
        // Number and exercise can be typed only for a new resto; otherwise the number comes from
        // camposExtrasInserir.
        txtNumero.setEditable(isResto() && isInsercao());
        txtAno.setEditable(isResto() && isInsercao());
    }

    /** A resto a pagar (EMR) keeps the number and exercise it had in its own year. */
    protected final boolean isResto() {
        return "EMR".equals(tipoDespesa);
    }

    private static JTextField campo(String coluna, int tamanho) {
        JTextField t = new JTextField(tamanho);
        t.setName(coluna);
        return t;
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        txtSubelemento.setName("ID_SUBELEMENTO");
        txtTipo.setName("TIPO_EMPENHO");
        txtModalidade.setName("ID_MODALIDADE");
        txtHistorico.setName("HISTORICO");
        txtHistorico.setLineWrap(true);
        // Only a resto binds txtAno to ID_EXERCICIO and copies its value into exercicio.
        if (isResto()) {
            txtAno.setName("ID_EXERCICIO");
            txtAno.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    if (Util.isInteger(txtAno.getText().trim())) {
                        exercicio = Integer.parseInt(txtAno.getText().trim());
                    }
                }
            });
        }
        JPanel fornecedor = linha(txtFornecedor, lblFornecedor), ficha = linha(txtFicha, lblFicha);
        pnlCorpo.setBackground(Color.WHITE);
        // Grid entries go in label-and-component pairs; a resto shows the Exercício field, and
        // other types show an empty label in its place.
        pnlCorpo.add(Formulario.grade("Número:", txtNumero, isResto() ? "Exercício:" : null, isResto() ? txtAno : new JLabel(), "Data:", txtData, "Vencimento:", txtVencimento, "Ficha:", ficha,
                "Subelemento:", txtSubelemento, "Fornecedor:", fornecedor, "Tipo:", txtTipo, "Modalidade:", txtModalidade,
                "Licitação:", txtLicitacao, "Processo:", txtProcesso, "Contrato:", txtContrato, "Convênio:", txtConvenio, "Obra:", txtObra,
                "Documento:", txtDocumento, "Valor:", txtValor, "Histórico:", new JScrollPane(txtHistorico), "", lblAviso), BorderLayout.NORTH);
        lblAviso.setForeground(Color.RED);
        pnlLateral.setBackground(Color.WHITE);
        pnlBaixo.add(btnIncluir);
        pnlBaixo.add(btnSalvar);
        pnlBaixo.add(btnCancelar);
        add(pnlCorpo, BorderLayout.CENTER);
        add(pnlLateral, BorderLayout.EAST);
        add(pnlBaixo, BorderLayout.SOUTH);
        btnIncluir.addActionListener(e -> salvarRegistro(false));
        btnSalvar.addActionListener(e -> salvarRegistro(true));
        btnCancelar.addActionListener(e -> fechar());
        // Leaving the ficha field reloads its data and clears the chosen subelement, because the
        // list now comes from that ficha's element.
        txtFicha.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                try {
                    selecionarFicha(true);
                } catch (SQLException ex) {
                    Util.erro("Falha ao selecionar a ficha.", ex);
                }
            }
        });
        txtFornecedor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                exibirFornecedor();
            }
        });
    }

    private static JPanel linha(JTextField campo, JLabel rotulo) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        p.setOpaque(false);
        p.add(campo);
        p.add(rotulo);
        return p;
    }

    private void salvarRegistro(boolean fecharDepois) {
        // aplicar runs the base save. On success the form either closes or is reset for the next
        // entry; on failure the base's last error, if there is one, is shown.
        if (aplicar()) {
            if (fecharDepois) {
                fechar();
            } else {
                novoRegistro();
            }
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    protected void novoRegistro() {
        // The date typed before is kept across the reset, so a run of entries on one day needs it
        // only once.
        String data = txtData.getText();
        // Clearing the key starts a new record; the exercise then goes back into txtAno.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtHistorico.setText("");
        lblFornecedor.setText(" ");
        lblFicha.setText(" ");
        txtSubelemento.removeAllItems();
        txtData.setText(data);
        txtTipo.setSelectedIndex(0);
        txtAno.setText(String.valueOf(exercicio));
        txtNumero.setEditable(isResto());
        txtAno.setEditable(isResto());
        txtFicha.requestFocus();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        menu.setCallback(callback);
    }

    /** The side menu (links to the registers) goes into the search screen's menu area. */
    public void setMenuContainer(Container container) {
        // With a null container the menu stays in the side panel.
        if (container != null) {
            pnlLateral.remove(menu);
            container.add(menu);
            menu.setVisible(true);
        }
    }

    public void exibirPnlInferior(boolean exibir) {
        pnlBaixo.setVisible(exibir);
    }

    /** With a reason the form only shows the record: saving is off and the reason is shown. */
    public void setSomenteLeitura(String motivo) {
        // A null reason makes the form editable again and clears the notice.
        boolean leitura = motivo != null;
        btnIncluir.setEnabled(!leitura);
        btnSalvar.setEnabled(!leitura);
        lblAviso.setText(leitura ? motivo : " ");
    }

    public void setFornecedor(int id_fornecedor) {
        txtFornecedor.setText(String.valueOf(id_fornecedor));
        exibirFornecedor();
    }

    public void setContrato(String id_contrato) {
        txtContrato.setText(id_contrato);
    }

    public void setObra(String id_obra) {
        txtObra.setText(id_obra);
    }

    /** Typed text that is not a code is searched by name. */
    private void exibirFornecedor() {
        // An empty field clears the name, and a number is looked up among the órgão's
        // fornecedores. Other text opens a search of similar names, whose choice fills the code
        // (f[0]) and the name (f[1]); both are cleared when nothing is chosen.
        String t = txtFornecedor.getText().trim();
        if (t.isEmpty()) {
            lblFornecedor.setText(" ");
        } else if (Util.isInteger(t)) {
            String nome = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, Integer.parseInt(t));
            lblFornecedor.setText(nome == null ? "Fornecedor não encontrado" : nome);
        } else {
            String[] f = Funcao.buscarFornecedor(acesso, Global.Orgao.id, t, "Fornecedores similares", false);
            txtFornecedor.setText(f == null ? "" : f[0]);
            lblFornecedor.setText(f == null ? " " : f[1]);
        }
    }

    /** Loads the ficha: its name, the subelements of its element and its balance in the side menu. */
    public void selecionarFicha(boolean limparSubelemento) throws SQLException {
        // Text that is not an integer clears the name and the subelement list.
        String t = txtFicha.getText().trim();
        if (!Util.isInteger(t)) {
            lblFicha.setText(" ");
            txtSubelemento.removeAllItems();
            return;
        }
        int ficha = Integer.parseInt(t);
        Connection c = acesso.getConexao();
        // The ficha is found by number, órgão and the form's exercise, and joined to its despesa
        // to get the element code and name.
        Object[] f = Formulario.primeira(c, "SELECT D.ID_DESPESA, D.NOME, FH.ID_UNIDADE, FH.ID_APLICACAO, FH.VL_COTA FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE FH.ID_FICHA = ? AND FH.ID_ORGAO = ? AND FH.ID_EXERCICIO = ?", ficha, Global.Orgao.id, exercicio);
        if (f == null) {
            lblFicha.setText("Ficha não encontrada");
            txtSubelemento.removeAllItems();
            return;
        }
        lblFicha.setText(Util.extrairStr(f[0]) + " - " + Util.extrairStr(f[1]) + " | Unidade " + Util.extrairStr(f[2]) + " | Recurso " + Util.extrairStr(f[3]));
        // The current selection is read before the list is refilled, so it can be restored when
        // limparSubelemento is false.
        String sel = Formulario.id(txtSubelemento);
        String elemento = Util.extrairStr(f[0]);
        // Subelements are the level-6 despesas of the exercise whose code starts with the first
        // six characters of the ficha's element. For an element 33903000, that is every code
        // starting with 339030.
        Formulario.preencher(txtSubelemento, c, false, "SELECT ID_REGDESPESA, ID_DESPESA || ' - ' || NOME FROM CONTABIL_DESPESA\n"
                + "WHERE ID_EXERCICIO = ? AND NIVEL = 6 AND ID_DESPESA STARTING WITH ? ORDER BY ID_DESPESA", exercicio,
                elemento.length() > 6 ? elemento.substring(0, 6) : elemento);
        if (!limparSubelemento && sel != null) {
            selecionarItemCombo(txtSubelemento, sel);
        }
        // orcada[0] is the dotação and orcada[1] the amount already taken. The side menu shows the
        // quota, both values and their difference; for example, 10000 and 4000 show 6000
        // available.
        double[] orcada = Funcao.getOrcadaDespesaContabil(c, Global.Orgao.id, exercicio, ficha, null);
        menu.txtCota.setValue(Util.extrairDouble(f[4]));
        menu.txtDotacao.setValue(orcada[0]);
        menu.txtAnterior.setValue(orcada[1]);
        menu.txtDisponivel.setValue(orcada[0] - orcada[1]);
    }

    @Override
    protected boolean salvar() {
        // The rules are checked in order, and only the first failure is shown.
        Date data = Util.extrairDate(txtData.getText());
        double valor = Util.parseBrStrToDouble(txtValor.getText());
        String msg = null;
        if (data == null) {
            msg = "Data inválida!";
        } else if (isResto() && (exercicio >= Global.exercicio || Util.getAno(data) != exercicio || !Util.isInteger(txtNumero.getText().trim()))) {
            msg = "Informe o número e o exercício (anterior a " + Global.exercicio + ") do empenho, com data desse exercício!";
        } else if (!isResto() && (Util.getAno(data) != exercicio || Util.getMes(data) != Global.Competencia.mes)) {
            msg = "A data deve estar em " + Util.getNomeMes(Global.Competencia.mes) + " de " + exercicio + "!";
        } else if (Formulario.id(txtSubelemento) == null) {
            msg = "Selecione a ficha e o subelemento!";
        } else if (!Util.isInteger(txtFornecedor.getText().trim())
                || Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, Integer.parseInt(txtFornecedor.getText().trim())) == null) {
            msg = "Informe um fornecedor cadastrado!";
        } else if (!isResto() && Formulario.id(txtModalidade) == null) {
            msg = "Selecione a modalidade!";
        } else if (valor <= 0) {
            msg = "O valor deve ser maior que zero!";
        } else if (txtHistorico.getText().trim().isEmpty()) {
            msg = "Informe o histórico!";
        } else {
            // The balance check runs last, and only when every field rule passed.
            msg = validarSaldo(valor);
        }
        if (msg != null) {
            Util.mensagemAlerta(msg);
            return false;
        }
        return true;
    }

    /** The ficha must hold the value (less what this empenho already had, on a change). */
    protected String validarSaldo(double valor) {
        // A resto has no balance check. On insert, an existing row with the same number, exercise
        // and órgão, type EMR and NUMERO 0 makes it a duplicate.
        if (isResto()) {
            return isInsercao() && acesso.nItens("CONTABIL_EMPENHO", "TIPO_DESPESA = 'EMR' AND NUMERO = 0 AND ID_EMPENHO = " + Integer.parseInt(txtNumero.getText().trim())
                    + " AND ID_EXERCICIO = " + exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) > 0 ? "Resto a pagar já cadastrado!" : null;
        }
        int ficha = Integer.parseInt(txtFicha.getText().trim());
        double[] orcada = Funcao.getOrcadaDespesaContabil(acesso.getConexao(), Global.Orgao.id, exercicio, ficha, null);
        // On a change, the empenho's own amount, already counted in orcada[1], is given back
        // before the new value is taken.
        double anterior = isInsercao() ? 0 : Funcao.getSaldoEmpenhado(acesso.getConexao(), id_regempenho);
        // Example: a dotação of 10000 with 9500 taken, 500 of it by this empenho. Changing it to
        // 800 leaves 10000 - 9500 + 500 - 800 = 200, which passes; a new empenho of 600 gives -100
        // and is refused. The 0.001 margin absorbs floating-point rounding.
        return orcada[0] - orcada[1] + anterior - valor < -0.001 ? "Saldo da ficha insuficiente!" : null;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // The new key is stored in the field so that aposInserir and contabilizar use it.
        id_regempenho = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGEMPENHO");
        // A resto keeps its typed number. Other types get a key from gerarChave over the same
        // type, órgão and exercise, so each type keeps its own sequence of numbers.
        int numero = isResto() ? Integer.parseInt(txtNumero.getText().trim()) : acesso.gerarChave("CONTABIL_EMPENHO", "ID_EMPENHO", "TIPO_DESPESA = " + Util.quotarStr(tipoDespesa)
                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + exercicio);
        txtNumero.setText(String.valueOf(numero));
        // NUMERO 0 marks the empenho itself, as the duplicate check in validarSaldo expects.
        // VL_ORIGINAL takes the value text as typed, while COMP_CADASTRO and OPERADOR record the
        // competence and the user.
        return new CampoValor[]{new CampoValor(id_regempenho, "ID_REGEMPENHO"), new CampoValor(numero, "ID_EMPENHO"),
            new CampoValor(0, "NUMERO"), new CampoValor(tipoDespesa, "TIPO_DESPESA"), new CampoValor(exercicio, "ID_EXERCICIO"),
            new CampoValor(Global.Orgao.id, "ID_ORGAO"), new CampoValor(txtValor.getText(), "VL_ORIGINAL"),
            new CampoValor(Global.Competencia.obterCompetencia(), "COMP_CADASTRO"), new CampoValor(Global.Usuario.login, "OPERADOR"),
            new CampoValor("N", "IMPRESSO"), new CampoValor("N", "ADIANTAMENTO"), new CampoValor("N", "REFORCO")};
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        // Each save records the current competence as COMP_ALTERACAO.
        return new CampoValor[]{new CampoValor(Global.Competencia.obterCompetencia(), "COMP_ALTERACAO")};
    }

    @Override
    protected void aposInserir() {
        // Setting the key first switches the form to the saved row before the posting, the
        // printing and the liquidação use it.
        setChaveValor(new String[]{String.valueOf(id_regempenho)});
        contabilizar();
        // Either flag prints the empenho; the report receives the negation of
        // imprimirEmpenhoSubempenho as its third argument.
        if (Global.imprimirEmpenhoSubempenho || Global.imprimirEmpenhoAoSalvar) {
            new RptEmissaoEmpenho(getTopLevelAncestor(), acesso, !Global.imprimirEmpenhoSubempenho,
                    DlgEmissaoEmpenho.sql_emissao_empenho + "where ID_REGEMPENHO = " + id_regempenho, "", "", "", false).exibirRelatorio();
        }
        // With liquidarPagto set, a liquidação is opened at once for the new empenho.
        if (Global.liquidarPagto) {
            Global.novaLiquidacao(acesso, id_regempenho, tipoDespesa);
        }
    }

    @Override
    protected void aposAlterar() {
        // A change is posted again from the stored row.
        contabilizar();
    }

    /** Posts the EMO event of the saved empenho (a resto a pagar is not posted on registration). */
    protected void contabilizar() {
        if (isResto()) {
            return;
        }
        try {
            // The values are read back from the saved row rather than from the fields, so the
            // posting uses what the database holds. The LEFT JOINs keep the row even when the
            // ficha or the subelement is missing.
            Object[] r = Formulario.primeira(acesso.getConexao(), "SELECT E.DATA, E.VALOR, E.ID_FICHA, E.ID_FORNECEDOR, E.ID_CONVENIO, E.ID_CONTRATO,\n"
                    + "E.ID_PROCESSO, E.REFORCO, E.ADIANTAMENTO, FH.ID_APLICACAO, D.ID_DESPESA FROM CONTABIL_EMPENHO E\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO WHERE E.ID_REGEMPENHO = ?", id_regempenho);
            Contabilizacao.LanctoEscriturar l = new Contabilizacao.LanctoEscriturar();
            // Both the lançamento id and the regempenho take the empenho key, and tipoDespesa
            // serves as both the event type and the event.
            l.id_lancto = l.id_regempenho = id_regempenho;
            l.tipo_evento = l.evento = tipoDespesa;
            l.data = Util.parseSqlToBrDate(r[0]);
            l.dt_previsao = Util.extrairDate(r[0]);
            // The value is posted as an absolute amount.
            l.valor = Math.abs(Util.extrairDouble(r[1]));
            l.id_ficha = Util.extrairInteiro(r[2]);
            l.id_fornecedor = Util.extrairInteiro(r[3]);
            l.id_convenio = (String) r[4];
            l.id_contrato = (String) r[5];
            l.id_processo = (String) r[6];
            // A null REFORCO or ADIANTAMENTO defaults to 'N'.
            l.reforco = r[7] == null ? "N" : r[7].toString();
            l.adiantamento = r[8] == null ? "N" : r[8].toString();
            l.id_aplicacao = (String) r[9];
            // The recurso is the first two characters of the aplicação padded with six zeros; for
            // example, 0110 gives 01000000. A null aplicação, or one shorter than two characters,
            // leaves it null.
            l.id_recurso = l.id_aplicacao != null && l.id_aplicacao.length() >= 2 ? l.id_aplicacao.substring(0, 2) + "000000" : null;
            l.id_despesa = (String) r[10];
            l.id_orgao = Global.Orgao.id;
            // Both exercise fields take the form's exercise.
            l.id_exercicio = l.id_exercicio_ficha = exercicio;
            Formulario.contabilizar(acesso, l, false);
        } catch (SQLException e) {
            Util.erro("Falha na contabilização do empenho.", e);
        }
    }

    @Override
    public void fechar() {
        // After the base close, the menu is closed and the callback, when set, runs so the caller
        // can react.
        super.fechar();
        menu.fechar();
        if (callback != null) {
            callback.acao();
        }
    }
}
