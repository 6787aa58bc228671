/*
 * The constructor builds the fields and fills the ficha and account combos. It then either dates a
 * new entry today or loads the saved row and selects its extra ficha. Saving goes through
 * ModeloCadastro's aplicar, which uses several hooks. salvar validates; the camposExtras methods
 * add the key and the columns without a named field; antesAlterar keeps the old value; aposInserir
 * or aposAlterar post the entry to Contabilizacao. F3 and F6 save and then start anew or close,
 * and F5 closes; closing runs the callback.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Form for the extra-orçamentária revenue entries: CONTABIL_LANCTO_RECEITA rows with TIPO "REE",
 * keyed by TIPO and ID_LANCTO (values as SQL literals, e.g. {"'REE'", "12"}). The amount is
 * positive; after insert or change the entry is posted through Contabilizacao (event REE) with the
 * deposit in the chosen bank account, as LanctoReceitaExtraAnulaCad does for the annulments.
 */
public class LanctoReceitaExtraCad extends ModeloCadastro {

    private final Acesso acesso;
    /**
     * chave_valor[1] is the ID_LANCTO used by selecionarFicha, antesAlterar and aposAlterar. It is
     * null when LanctoReceita opens a new entry.
     */
    private final String[] chave_valor;
    private Callback callback;
    /**
     * Set by camposExtrasInserir from the generator and read by aposInserir for the posting.
     */
    private int id_lancto;
    /**
     * The value before the change, read by antesAlterar so that escriturarReceita_alterar gets
     * both the old and the new amount.
     */
    private double val_anterior;

    public LanctoReceitaExtraCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "CONTABIL_LANCTO_RECEITA", new String[]{"TIPO", "ID_LANCTO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        initComponents();
        // txtFicha and txtGuia carry no name; their columns are written by camposExtrasSalvar
        // instead.
        setRoot(pnlCorpo);
        // The combos are filled before inserirValoresCampos, so the saved account has items to be
        // selected among.
        preencherCombos();
        if (isInsercao()) {
            txtData.setText(Util.parseSqlToBrDate(new java.util.Date()));
        } else {
            inserirValoresCampos();
            // The ficha is selected separately because its combo has no column name.
            selecionarFicha();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Only shows the entry: the buttons are hidden. */
    public void somenteConsulta() {
        // Hiding the buttons also disables F3 and F6, which check pnlBotoes.isVisible.
        pnlBotoes.setVisible(false);
    }

    @Override
    public void fechar() {
        // The callback runs after the base close; from LanctoReceita it restores and refills the
        // grid.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private void preencherCombos() {
        for (Object[] l : consultar("SELECT F.ID_EXTRA, F.NOME FROM CONTABIL_FICHA_EXTRA F WHERE F.TIPO_FICHA = 'E' AND F.ID_ORGAO = ? AND F.ID_EXERCICIO = ? ORDER BY F.ID_EXTRA",
                Global.Orgao.id, Global.exercicio)) {
            // Labels pad the id to three digits, e.g. 7 shows as "007 - name". The CampoValor id
            // holds the bare id as text.
            txtFicha.addItem(new CampoValor(Util.formatar("000", Util.extrairInteiro(l[0])) + " - " + Util.extrairStr(l[1]), Util.extrairStr(l[0])));
        }
        // Lists all accounts of the órgão, labeled by name and number. COALESCE turns a null
        // NUMERO into an empty string so the label is not nulled.
        for (Object[] l : consultar("SELECT ID_CONTA, NOME || ' ' || COALESCE(NUMERO, '') FROM CONTABIL_CONTA WHERE ID_ORGAO = ? ORDER BY ID_CONTA", Global.Orgao.id)) {
            txtConta.addItem(new CampoValor(Util.formatar("000", Util.extrairInteiro(l[0])) + " - " + Util.extrairStr(l[1]), Util.extrairStr(l[0])));
        }
        // Nothing is preselected, so salvar's index check forces a choice.
        txtFicha.setSelectedIndex(-1);
        txtConta.setSelectedIndex(-1);
    }

    /** Selects the saved extra ficha of the entry being changed. */
    private void selecionarFicha() {
        // Reads ID_EXTRA on the form's transaction by the key number.
        Vector<Object[]> v = consultar("SELECT ID_EXTRA FROM CONTABIL_LANCTO_RECEITA WHERE TIPO = 'REE' AND ID_LANCTO = ?", Integer.parseInt(chave_valor[1]));
        if (!v.isEmpty()) {
            // If the row is gone, nothing is selected and salvar then refuses to save.
            selecionarItemCombo(txtFicha, Util.extrairStr(v.get(0)[0]));
        }
    }

    /**
     * Binds parameters by position with setObject and returns the rows as object arrays through
     * getMatrizPura. The rows are read before the statement closes, and SQL errors become
     * unchecked.
     */
    private Vector<Object[]> consultar(String sql, Object... p) {
        try (PreparedStatement ps = getTransacao().prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            ResultSet rs = ps.executeQuery();
            return acesso.getMatrizPura(rs);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected boolean salvar() {
        java.util.Date data;
        try {
            // Any parse failure counts as no date.
            data = Util.parseBrStrToDate(txtData.getText());
        } catch (Exception e) {
            data = null;
        }
        // The date must fall in the competence month of the exercício. For example, with
        // competence month 3, an April date is refused even if April is open.
        if (data == null || Util.getAno(data) != Global.exercicio || Util.getMes(data) != Global.Competencia.mes) {
            Util.mensagemAlerta("A data deve ser do mês de " + Util.getNomeMes(Global.Competencia.mes) + " de " + Global.exercicio + "!");
            return false;
        }
        // Checked on the date's month, which after the test above is always the competence month.
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Util.getMes(data))) {
            Util.mensagemAlerta("Mês encerrado!");
            return false;
        }
        if (txtFicha.getSelectedIndex() < 0 || txtConta.getSelectedIndex() < 0) {
            Util.mensagemAlerta("Selecione a ficha extra e a conta!");
            return false;
        }
        // Zero and negative amounts are refused, so a saved entry always has a positive value.
        if (Util.parseBrStrToDouble(txtValor.getText()) <= 0) {
            Util.mensagemAlerta("Digite o valor da receita!");
            return false;
        }
        return true;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // The id is drawn from GEN_LANCTO_RECEITA on acesso's own connection, not on the form's
        // transaction.
        id_lancto = Acesso.generator(acesso.getConexao(), "GEN_LANCTO_RECEITA");
        // Columns written only on insert: TIPO REE, the new id, exercício, órgão and the
        // competence of creation.
        return new CampoValor[]{new CampoValor("REE", "TIPO"), new CampoValor(id_lancto + "", "ID_LANCTO"),
            new CampoValor(Global.exercicio + "", "ID_EXERCICIO"), new CampoValor(Global.Orgao.id, "ID_ORGAO"),
            new CampoValor(Global.Competencia.obterCompetencia() + "", "COMP_CADASTRO")};
    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        // A blank guia gets a number from gerarChave over NUM_GUIA. It is written back to the
        // field so the user sees it and lancto copies it.
        String guia = txtGuia.getText().trim().isEmpty() ? acesso.gerarChave("CONTABIL_LANCTO_RECEITA", "NUM_GUIA", "") + "" : txtGuia.getText().trim();
        txtGuia.setText(guia);
        // TIPO_FICHA 'E' matches the filter of the extra ficha combo and of the grid's join.
        return new CampoValor[]{new CampoValor(guia, "NUM_GUIA"), new CampoValor(((CampoValor) txtFicha.getSelectedItem()).getId(), "ID_EXTRA"),
            new CampoValor("E", "TIPO_FICHA"), new CampoValor(Global.Competencia.obterCompetencia() + "", "COMP_ALTERACAO")};
    }

    @Override
    protected void antesAlterar() {
        // Reads the row on the transaction under the key, so VALOR here is the amount as last
        // saved.
        Vector<Object[]> v = consultar("SELECT VALOR FROM CONTABIL_LANCTO_RECEITA WHERE TIPO = 'REE' AND ID_LANCTO = ?", Integer.parseInt(chave_valor[1]));
        // 0 when the row is missing.
        val_anterior = v.isEmpty() ? 0 : Util.extrairDouble(v.get(0)[0]);
    }

    /** The posting of the entry as saved in the form. */
    private Contabilizacao.LanctoEscriturar lancto(int id) {
        Contabilizacao.LanctoEscriturar l = new Contabilizacao.LanctoEscriturar();
        // Both combos must have a selection; salvar guarantees this before any posting.
        l.id_conta = Integer.parseInt(((CampoValor) txtConta.getSelectedItem()).getId());
        l.data = txtData.getText();
        l.historico = txtHistorico.getText();
        l.id_ficha = Integer.parseInt(((CampoValor) txtFicha.getSelectedItem()).getId());
        l.id_lancto = id;
        l.tipo_evento = "REE";
        l.evento = "REE";
        l.previsao_especie = "N";
        l.nguia = txtGuia.getText();
        l.valor = Util.parseBrStrToDouble(txtValor.getText());
        l.id_exercicio = Global.exercicio;
        l.id_orgao = Global.Orgao.id;
        l.mes = Global.Competencia.mes;
        // ID_REGPLANO of the chosen extra ficha in this órgão and exercício; -1 when no such ficha
        // is found.
        Vector<Object[]> v = consultar("SELECT ID_REGPLANO FROM CONTABIL_FICHA_EXTRA WHERE TIPO_FICHA = 'E' AND ID_EXTRA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?",
                l.id_ficha, Global.Orgao.id, Global.exercicio);
        l.id_regplano = v.isEmpty() ? -1 : Util.extrairInteiro(v.get(0)[0]);
        return l;
    }

    @Override
    protected void aposInserir() {
        // Uses the id_lancto set by camposExtrasInserir during the same save.
        Contabilizacao.escriturarReceita_inserir(acesso, lancto(id_lancto));
    }

    @Override
    protected void aposAlterar() {
        // The old value goes alongside the new posting.
        Contabilizacao.escriturarReceita_alterar(acesso, lancto(Integer.parseInt(chave_valor[1])), val_anterior);
    }

    private void salvar(boolean novo) {
        // A refusal by salvar has already alerted the user; an error message, when present, is
        // shown here.
        if (!aplicar()) {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar a receita.", getUltimaMsgErro());
            }
            return;
        }
        // F3 on an insertion clears the fields for the next entry; F3 on a change, and F6, close
        // the form.
        if (novo && isInsercao()) {
            Util.limparCampos(pnlCorpo);
            txtData.requestFocus();
        } else {
            fechar();
        }
    }

    @Override
    protected void eventoF3() {
        if (pnlBotoes.isVisible()) {
            salvar(true);
        }
    }

    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        if (pnlBotoes.isVisible()) {
            salvar(false);
        }
    }

    private void initComponents() {
        pnlCorpo = new JPanel();
        pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        txtData = new EddyFormattedTextField();
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtGuia = new JTextField();
        txtFicha = new JComboBox();
        txtConta = new JComboBox();
        txtConta.setName("ID_CONTA");
        txtValor = new EddyNumericField();
        txtValor.setName("VALOR");
        txtHistorico = new JTextArea(4, 40);
        txtHistorico.setName("HISTORICO");
        txtHistorico.setLineWrap(true);
        JButton btnSalvarNovo = new JButton("Salvar e novo (F3)");
        JButton btnSalvarFechar = new JButton("Salvar e fechar (F6)");
        JButton btnCancelar = new JButton("Cancelar (F5)");
        btnSalvarNovo.addActionListener(e -> salvar(true));
        btnSalvarFechar.addActionListener(e -> salvar(false));
        btnCancelar.addActionListener(e -> fechar());
        pnlBotoes.add(btnSalvarNovo);
        pnlBotoes.add(btnSalvarFechar);
        pnlBotoes.add(btnCancelar);

        String[] rotulos = {"Data:", "Guia:", "Ficha extra:", "Conta:", "Valor:", "Histórico:"};
        JComponent[] campos = {txtData, txtGuia, txtFicha, txtConta, txtValor, new JScrollPane(txtHistorico)};
        GroupLayout layout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup colRotulos = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup colCampos = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup linhas = layout.createSequentialGroup();
        for (int i = 0; i < rotulos.length; i++) {
            JLabel l = new JLabel(rotulos[i]);
            colRotulos.addComponent(l);
            // The date column is held at 90 pixels; the other fields start at 400 and stretch.
            colCampos.addComponent(campos[i], GroupLayout.PREFERRED_SIZE, i == 0 ? 90 : 400, i == 0 ? 90 : Short.MAX_VALUE);
            // Each row aligns its label and field on the baseline and keeps the field at its
            // preferred height.
            linhas.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l).addComponent(campos[i], GroupLayout.PREFERRED_SIZE,
                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        }
        layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(colRotulos).addGroup(colCampos));
        layout.setVerticalGroup(linhas);

        setLayout(new BorderLayout());
        add(pnlCorpo, BorderLayout.CENTER);
        add(pnlBotoes, BorderLayout.SOUTH);
    }

    private JPanel pnlCorpo;
    private JPanel pnlBotoes;
    private EddyFormattedTextField txtData;
    private JTextField txtGuia;
    private JComboBox txtFicha;
    private JComboBox txtConta;
    private EddyNumericField txtValor;
    private JTextArea txtHistorico;
}
