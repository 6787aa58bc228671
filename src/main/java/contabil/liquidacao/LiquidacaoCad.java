/*
 * Edits a single liquidação on top of ModeloCadastro, which saves the named fields of
 * CONTABIL_LIQUIDACAO. The empenho is picked by number, sub and exercise, or passed in; this sets
 * id_regempenho and shows its fornecedor, ficha and balance. salvar validates the date, due date,
 * document and value against that balance, and camposExtrasInserir adds the new id and the fixed
 * columns. After an insert or a change, lancto rebuilds the posting from the stored row and sends
 * it to Formulario.contabilizar. remover deletes the liquidação with its retentions and undoes the
 * posting, and fechar runs the callback so the caller can refresh.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;
import contabil.empenho.Formulario;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Form of a liquidação (CONTABIL_LIQUIDACAO, ANULACAO 'N') of an empenho orçamentário or sub-empenho
 * (tipo "EMO": EMO/SEO of the exercise) or of a resto a pagar (tipo "EMR": EMR/SER of an earlier
 * exercise). The value may not pass what is left to liquidate; saving posts the LEO event (LRP for
 * restos) of the liquidação.
 */
public class LiquidacaoCad extends ModeloCadastro {

    private final Acesso acesso;
    private final String tipo_despesa;
    /**
     * True only for EMR and SER; it picks the type pair, the default exercise, the contrapartida
     * column and the LRP event.
     */
    private final boolean resto;
    private Callback callback;
    /**
     * id_regempenho stays -1 while no empenho is chosen, which salvar rejects; id_liquidacao comes
     * from the key, or from the generator on insert.
     */
    private int id_liquidacao, id_regempenho = -1;
    private boolean somente_leitura;

    public JPanel pnlCorpo = new JPanel(new BorderLayout()), pnlLateral = new JPanel(new GridLayout(0, 1, 0, 6)),
            pnlBaixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    public JButton btnIncluir = new JButton("Salvar e incluir"), btnSalvar = new JButton("Salvar e fechar"), btnCancelar = new JButton("Cancelar");
    public JLabel lblInserir = acao("Inserir"), lblAlterar = acao("Alterar"), lblSalvar = acao("Salvar"), lblCancelar = acao("Cancelar"),
            lblRemover = acao("Remover");
    private final JLabel lblEmpenho = new JLabel(" "), lblAviso = new JLabel(" ");
    /**
     * campo gives the bound fields their column names; empenho, sub and exercise carry none, as
     * they only locate the empenho.
     */
    private final JTextField txtEmpenho = new JTextField(8), txtSub = new JTextField("0", 4), txtAno = new JTextField(5),
            txtData = campo("DATA", 10), txtVencimento = campo("VENCIMENTO", 10), txtDocumento = campo("DOCUMENTO", 20),
            txtNotaFiscal = campo("NUMERO_DOC_FISCAL", 15), txtValor = campo("VALOR", 15);
    private final JTextArea txtHistorico = new JTextArea(4, 40);

    public LiquidacaoCad(Acesso acesso, String[] chave) {
        this(acesso, chave, "EMO");
    }

    public LiquidacaoCad(Acesso acesso, String[] chave, String tipo_despesa) {
        super(acesso, "CONTABIL_LIQUIDACAO", new String[]{"ID_LIQUIDACAO"}, chave);
        this.acesso = acesso;
        // A null type behaves as EMO; any type other than EMR or SER gives a non-resto form.
        this.tipo_despesa = tipo_despesa == null ? "EMO" : tipo_despesa;
        this.resto = this.tipo_despesa.equals("EMR") || this.tipo_despesa.equals("SER");
        initComponents();
        setRoot(pnlCorpo);
        // Restos default to the previous exercise, since their empenho belongs to an earlier one.
        txtAno.setText(String.valueOf(resto ? Global.exercicio - 1 : Global.exercicio));
        // An existing liquidação loads its fields, shows its empenho and locks the three fields
        // that choose the empenho.
        if (chave != null) {
            id_liquidacao = Integer.parseInt(chave[0].trim());
            inserirValoresCampos();
            Integer reg = acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = " + id_liquidacao);
            exibirEmpenho(reg == null ? -1 : reg);
            txtEmpenho.setEditable(false);
            txtSub.setEditable(false);
            txtAno.setEditable(false);
        }
    }

    /** A new liquidação of the given empenho. */
    public LiquidacaoCad(Acesso acesso, int id_regempenho, String tipo_despesa, Callback callback) {
        this(acesso, null, tipo_despesa);
        setCallback(callback);
        // The empenho is shown first so that saldo() sees its id; the whole balance is then
        // proposed as the value.
        exibirEmpenho(id_regempenho);
        txtValor.setText(Util.parseSqlToBrFloat(saldo()));
    }

    public LiquidacaoCad(Acesso acesso, String[] chave, Callback callback, String tipo_despesa) {
        this(acesso, chave, tipo_despesa);
        setCallback(callback);
    }

    /** sugerirDetalhamento: the form is opened to complete the liquidação just made (its dialog hides the side panel). */
    public LiquidacaoCad(Acesso acesso, String[] chave, Callback callback, String tipo_despesa, boolean sugerirDetalhamento) {
        this(acesso, chave, callback, tipo_despesa);
        if (sugerirDetalhamento) {
            txtDocumento.requestFocusInWindow();
        }
    }

    private static JTextField campo(String coluna, int tamanho) {
        JTextField t = new JTextField(tamanho);
        t.setName(coluna);
        return t;
    }

    private static JLabel acao(String texto) {
        JLabel l = new JLabel(texto);
        l.setForeground(new Color(0, 0, 153));
        l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return l;
    }

    /**
     * The action runs only while the label is enabled, so setSomente_leitura and setSomenteLeitura
     * can switch it off.
     */
    private static void clique(JLabel l, Runnable r) {
        l.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (l.isEnabled()) {
                    r.run();
                }
            }
        });
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        txtHistorico.setName("HISTORICO");
        txtHistorico.setLineWrap(true);
        lblAviso.setForeground(Color.RED);
        JPanel empenho = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        empenho.setOpaque(false);
        empenho.add(txtEmpenho);
        empenho.add(new JLabel("Sub:"));
        empenho.add(txtSub);
        empenho.add(new JLabel("Exercício:"));
        empenho.add(txtAno);
        pnlCorpo.setBackground(Color.WHITE);
        pnlCorpo.add(Formulario.grade(resto ? "Resto a pagar:" : "Empenho:", empenho, "", lblEmpenho, "Data:", txtData, "Vencimento:", txtVencimento,
                "Documento:", txtDocumento, "Nota fiscal:", txtNotaFiscal, "Valor:", txtValor, "Histórico:", new JScrollPane(txtHistorico), "", lblAviso),
                BorderLayout.NORTH);
        pnlLateral.setBackground(Color.WHITE);
        for (JLabel l : new JLabel[]{lblInserir, lblAlterar, lblSalvar, lblCancelar, lblRemover}) {
            pnlLateral.add(l);
        }
        JPanel lateral = new JPanel(new BorderLayout());
        lateral.setOpaque(false);
        lateral.add(pnlLateral, BorderLayout.NORTH);
        pnlBaixo.add(btnIncluir);
        pnlBaixo.add(btnSalvar);
        pnlBaixo.add(btnCancelar);
        add(pnlCorpo, BorderLayout.CENTER);
        add(lateral, BorderLayout.EAST);
        add(pnlBaixo, BorderLayout.SOUTH);
        btnIncluir.addActionListener(e -> salvarRegistro(false));
        btnSalvar.addActionListener(e -> salvarRegistro(true));
        btnCancelar.addActionListener(e -> fechar());
        clique(lblInserir, this::novoRegistro);
        clique(lblAlterar, () -> setSomente_leitura(false));
        clique(lblSalvar, () -> salvarRegistro(true));
        clique(lblCancelar, this::fechar);
        clique(lblRemover, this::remover);
        // Leaving any of the three empenho fields searches again, but only on a new record; an
        // existing record keeps its empenho.
        FocusAdapter buscar = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (isInsercao()) {
                    buscarEmpenho();
                }
            }
        };
        txtEmpenho.addFocusListener(buscar);
        txtSub.addFocusListener(buscar);
        txtAno.addFocusListener(buscar);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The form keeps its own actions in its side panel; nothing goes to the screen's menu area. */
    public void setMenuContainer(Container container) {
    }

    public void exibirPnlInferior(boolean exibir) {
        pnlBaixo.setVisible(exibir);
    }

    /**
     * A non-null reason locks the form, shows the reason in red and disables Alterar, so the form
     * cannot unlock itself; a null reason unlocks it.
     */
    public void setSomenteLeitura(String motivo) {
        setSomente_leitura(motivo != null);
        lblAviso.setText(motivo == null ? " " : motivo);
        lblAlterar.setEnabled(motivo == null);
    }

    /**
     * The empenho fields are not touched here; they follow insertion or loading.
     */
    public void setSomente_leitura(boolean somente_leitura) {
        this.somente_leitura = somente_leitura;
        for (JTextField t : new JTextField[]{txtData, txtVencimento, txtDocumento, txtNotaFiscal, txtValor}) {
            t.setEditable(!somente_leitura);
        }
        txtHistorico.setEditable(!somente_leitura);
        btnIncluir.setEnabled(!somente_leitura);
        btnSalvar.setEnabled(!somente_leitura);
        lblSalvar.setEnabled(!somente_leitura);
        lblRemover.setEnabled(!somente_leitura);
    }

    private void salvarRegistro(boolean fecharDepois) {
        // A read-only form never saves. When aplicar fails and holds a stored error, that error is
        // shown.
        if (somente_leitura) {
            return;
        }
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

    private void novoRegistro() {
        // The typed date is kept across the reset so that several liquidações of one day can be
        // entered in a row; exibirEmpenho(-1) clears id_regempenho.
        String data = txtData.getText();
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        txtHistorico.setText("");
        txtSub.setText("0");
        txtAno.setText(String.valueOf(resto ? Global.exercicio - 1 : Global.exercicio));
        txtData.setText(data);
        txtEmpenho.setEditable(true);
        txtSub.setEditable(true);
        txtAno.setEditable(true);
        setSomente_leitura(false);
        exibirEmpenho(-1);
        txtEmpenho.requestFocus();
    }

    /**
     * Index 0 is the empenho type and index 1 its sub-empenho type.
     */
    private String[] tipos() {
        return resto ? new String[]{"EMR", "SER"} : new String[]{"EMO", "SEO"};
    }

    /** Finds the empenho (number, sub and exercise typed) among the types this form liquidates. */
    private void buscarEmpenho() {
        String n = txtEmpenho.getText().trim(), s = txtSub.getText().trim(), a = txtAno.getText().trim();
        // Any non-integer part clears the chosen empenho without running a query.
        if (!Util.isInteger(n) || !Util.isInteger(s) || !Util.isInteger(a)) {
            exibirEmpenho(-1);
            return;
        }
        int sub = Integer.parseInt(s);
        Integer reg = null;
        try {
            // Sub 0 looks for the empenho type and any other sub for the sub-empenho type; for
            // example, sub 2 on a resto form looks for SER.
            Object[] r = Formulario.primeira(acesso.getConexao(), "SELECT ID_REGEMPENHO FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = ? AND NUMERO = ?"
                    + " AND ID_EXERCICIO = ? AND ID_ORGAO = ? AND TIPO_DESPESA = ?", Integer.parseInt(n), sub, Integer.parseInt(a), Global.Orgao.id,
                    tipos()[sub == 0 ? 0 : 1]);
            reg = r == null ? null : Util.extrairInteiro(r[0]);
        } catch (SQLException e) {
            Util.erro("Falha ao buscar o empenho.", e);
        }
        // exibirEmpenho runs first and clears the label for -1, so the not-found text set next
        // stays visible.
        exibirEmpenho(reg == null ? -1 : reg);
        if (reg == null) {
            lblEmpenho.setText("Empenho não encontrado");
        } else if (Util.parseBrStrToDouble(txtValor.getText()) == 0) {
            txtValor.setText(Util.parseSqlToBrFloat(saldo()));
            if (txtHistorico.getText().isEmpty()) {
                txtHistorico.setText(acesso.getPrimeiroValorStr(acesso.getConexao(), "SELECT HISTORICO FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + reg));
            }
        }
    }

    private void exibirEmpenho(int id_regempenho) {
        // Stored before the query because saldo(), called to build the label, reads this field.
        this.id_regempenho = id_regempenho;
        if (id_regempenho < 0) {
            lblEmpenho.setText(" ");
            return;
        }
        try {
            Object[] r = Formulario.primeira(acesso.getConexao(), "SELECT E.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO, F.NOME, E.ID_FICHA FROM CONTABIL_EMPENHO E\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO WHERE E.ID_REGEMPENHO = ?", id_regempenho);
            if (r != null) {
                txtEmpenho.setText(Util.extrairStr(r[0]));
                txtSub.setText(Util.extrairStr(r[1]));
                txtAno.setText(Util.extrairStr(r[2]));
                lblEmpenho.setText(Util.extrairStr(r[3]) + " | Ficha " + Util.extrairStr(r[4]) + " | A liquidar: " + Util.parseSqlToBrFloat(saldo()));
            }
        } catch (SQLException e) {
            Util.erro("Falha ao carregar o empenho.", e);
        }
    }

    /** Empenhado less liquidado; the liquidação being changed does not count. */
    private double saldo() {
        Connection c = acesso.getConexao();
        // While editing, the stored value of this liquidação is added back. For example, empenhado
        // 1000.00 and liquidado 700.00, of which this one is 200.00, gives 1000 - 700 + 200 =
        // 500.00 allowed.
        double atual = isInsercao() ? 0 : Util.extrairDouble(acesso.getPrimeiroValorDbl(c, "SELECT VALOR FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = " + id_liquidacao));
        return Funcao.getSaldoEmpenhado(c, id_regempenho) - Funcao.getSaldoLiquidado(c, id_regempenho) + atual;
    }

    @Override
    protected boolean salvar() {
        Date data = Util.extrairDate(txtData.getText());
        double valor = Util.parseBrStrToDouble(txtValor.getText());
        String msg = null;
        // The checks run in this order, and only the first failure is shown.
        if (id_regempenho < 0) {
            msg = "Informe um empenho válido!";
        } else if (data == null || Util.getAno(data) != Global.exercicio || Util.getMes(data) != Global.Competencia.mes) {
            msg = "A data deve estar em " + Util.getNomeMes(Global.Competencia.mes) + " de " + Global.exercicio + "!";
        } else if (Util.extrairDate(txtVencimento.getText()) == null) {
            msg = "Informe o vencimento!";
        } else if (txtDocumento.getText().trim().isEmpty()) {
            msg = "Informe o documento!";
        } else if (valor <= 0) {
            msg = "O valor deve ser maior que zero!";
        } else if (valor - saldo() > 0.001) {
            msg = "O valor supera o saldo a liquidar do empenho (" + Util.parseSqlToBrFloat(saldo()) + ")!";
        } else {
            Date empenho = Util.extrairDate(acesso.getPrimeiroValorStr(acesso.getConexao(), "SELECT DATA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho));
            // The date-before-empenho check is skipped for restos.
            if (!resto && empenho != null && data.before(empenho)) {
                msg = "Data inferior à do empenho!";
            }
        }
        if (msg != null) {
            Util.mensagemAlerta(msg);
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // The id is drawn here, before the insert, so aposInserir can set it as the key and post
        // under it.
        id_liquidacao = Acesso.generator(acesso.getConexao(), "GEN_LIQUIDACAO");
        // Restos take the subelemento's ID_CONTRAPARTIDA_RESTO and others its ID_CONTRAPARTIDA;
        // the result goes to ID_APLICACAO13.
        Integer contrapartida = acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT D." + (resto ? "ID_CONTRAPARTIDA_RESTO" : "ID_CONTRAPARTIDA")
                + " FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO WHERE E.ID_REGEMPENHO = " + id_regempenho);
        return new CampoValor[]{new CampoValor(id_liquidacao, "ID_LIQUIDACAO"), new CampoValor(id_regempenho, "ID_REGEMPENHO"),
            new CampoValor("N", "ANULACAO"), new CampoValor("N", "IMPRESSO"), new CampoValor(contrapartida, "ID_APLICACAO13")};
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        // The operator is stamped on every save, whether insert or change.
        return new CampoValor[]{new CampoValor(Global.Usuario.login, "OPERADOR")};
    }

    @Override
    protected void aposInserir() {
        // The key of the row just inserted is set before posting, so the posting and later actions
        // refer to that row.
        setChaveValor(new String[]{String.valueOf(id_liquidacao)});
        contabilizar();
    }

    @Override
    protected void aposAlterar() {
        contabilizar();
    }

    private Contabilizacao.LanctoEscriturar lancto() throws SQLException {
        return lancto(acesso, id_liquidacao, resto);
    }

    /** The posting of the liquidação (LEO; LRP for a resto a pagar) with its conta corrente. */
    static Contabilizacao.LanctoEscriturar lancto(Acesso acesso, int id_liquidacao, boolean resto) throws SQLException {
        // Everything is read back from the stored rows through acesso.getConexao(), so the
        // liquidação must already be committed and still present. DlgLiquidacaoAutomatica posts
        // through this same method.
        Object[] r = Formulario.primeira(acesso.getConexao(), "SELECT L.DATA, L.VALOR, L.VENCIMENTO, L.ID_APLICACAO13, E.ID_FICHA, E.ID_SUBELEMENTO, D.ID_REGPLANO,\n"
                + "D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_CONTRATO, E.ADIANTAMENTO, FH.ID_APLICACAO, FH.CONVENIO, FH.CONSORCIO, L.INCORPORAR, E.ID_EXERCICIO\n"
                + "FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE L.ID_LIQUIDACAO = ?", id_liquidacao);
        Contabilizacao.LanctoEscriturar l = new Contabilizacao.LanctoEscriturar();
        l.id_lancto = id_liquidacao;
        l.tipo_evento = l.evento = resto ? "LRP" : "LEO";
        l.data = Util.parseSqlToBrDate(r[0]);
        l.valor = Util.extrairDouble(r[1]);
        l.dt_previsao = Util.extrairDate(r[2]);
        // The second forecast date is the liquidação date itself.
        l.dt_previsao2 = Util.extrairDate(r[0]);
        l.aplicacao_liquidacao = Util.extrairInteiro(r[3]);
        l.id_ficha = Util.extrairInteiro(r[4]);
        l.id_regdespesa = Util.extrairInteiro(r[5]);
        l.id_regplano = Util.extrairInteiro(r[6]);
        l.id_despesa = l.id_rubrica = (String) r[7];
        l.id_fornecedor = Util.extrairInteiro(r[8]);
        l.id_contrato = (String) r[9];
        l.adiantamento = (String) r[10];
        l.id_aplicacao = (String) r[11];
        // The resource is the first two characters of the aplicação padded with seven zeros; an
        // aplicação starting with 01 gives 010000000, and a shorter or null one gives null.
        l.id_recurso = l.id_aplicacao != null && l.id_aplicacao.length() >= 2 ? l.id_aplicacao.substring(0, 2) + "0000000" : null;
        l.convenio = Util.extrairStr(r[12]);
        l.consorcio = Util.extrairStr(r[13]);
        l.incorporar = Util.extrairStr(r[14]);
        // The ficha's exercise is the empenho's, which for restos is earlier than the id_exercicio
        // set below.
        l.id_exercicio_ficha = Util.extrairInteiro(r[15]);
        l.id_regempenho = acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = " + id_liquidacao);
        // Retentions already registered on the liquidação go with the posting.
        l.vl_retencao = acesso.getPrimeiroValorDbl(acesso.getConexao(), "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_RETENCAO WHERE ID_LIQUIDACAO = " + id_liquidacao);
        l.id_orgao = Global.Orgao.id;
        l.id_exercicio = Global.exercicio;
        return l;
    }

    private void contabilizar() {
        try {
            Formulario.contabilizar(acesso, lancto(), true);
        } catch (SQLException e) {
            Util.erro("Falha na contabilização da liquidação.", e);
        }
    }

    /** Removes the liquidação shown (when it has no payment) and its posting. */
    private void remover() {
        // Nothing happens on a new record, on a read-only form or when the confirmation is
        // declined.
        if (isInsercao() || somente_leitura || !Util.confirmado("Deseja remover esta liquidação?")) {
            return;
        }
        // A liquidação that has a payment cannot be removed.
        if (Funcao.possuiPagamentoLiquidacao(acesso.getConexao(), id_liquidacao)) {
            Util.mensagemAlerta("Essa liquidação possui pagamento.");
            return;
        }
        Connection c = acesso.novaTransacao();
        try {
            // The posting is built before the deletes, since lancto reads the rows about to be
            // removed.
            Contabilizacao.LanctoEscriturar l = lancto();
            // Retentions keyed by this ID_LIQUIDACAO are deleted first, in the same transaction as
            // the liquidação.
            Formulario.executar(c, "DELETE FROM CONTABIL_RETENCAO WHERE ID_LIQUIDACAO = ?", id_liquidacao);
            Formulario.executar(c, "DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = ?", id_liquidacao);
            c.commit();
            // The posting is undone only after the commit, outside the transaction.
            Contabilizacao.removerEscrituracao(acesso, l, l.tipo_evento);
            fechar();
        } catch (Exception e) {
            // Any failure, including one while removing the posting, triggers a rollback.
            try {
                c.rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao remover a liquidação.", e);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void fechar() {
        // The callback runs after the form closes, on every close path: cancel, save and close,
        // and removal.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }
}
