/*
 * Grid of the bank transfers of the current órgão, exercise and competence month, with a side
 * print button and an inline Cadastro form that replaces the grid. The form saves the row and then
 * posts it through Contabilizacao with event type TRB. Changing a transfer removes the old posting
 * in antesAlterar and posts again in aposAlterar; deleting one removes the posting in antesRemover
 * before the row goes. A closed month blocks opening the form, removing, and saving with a date in
 * that month.
 */
package contabil.transf;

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
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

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
 * Search grid over the bank transfers (CONTABIL_TRANSF_BANCARIA) of the órgão, exercício and
 * competence month. inserir and alterar swap the grid for the transfer form (Cadastro), which posts
 * the transfer (event TRB of the transfer type) with the withdrawal from the origin account and the
 * deposit in the destination; removing a transfer takes that posting out first.
 */
public class TransferenciaBancaria extends ModeloAbstratoBusca {

    private final Acesso acesso;
    private final Callback callback;

    public TransferenciaBancaria(Acesso acesso, Callback callback) {
        this(acesso, callback, "TRANSFERÊNCIA BANCÁRIA");
    }

    /**
     * The fields are set before the menu is built and the grid filled; subclasses pass their own
     * title through here.
     */
    protected TransferenciaBancaria(Acesso acesso, Callback callback, String titulo) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
        addSubmenu(criarMenu());
        preencherGrid();
    }

    /** Side menu: prints the transfers of the day of the selected one (or of today). */
    private JPanel criarMenu() {
        JPanel mnu = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton btn = new JButton("Imprimir transferências");
        btn.addActionListener(e -> {
            // With no selection, the print uses today. Otherwise the DATA of the selected transfer
            // is read by id and órgão, taken from the first row returned, and turned from SQL form
            // into the Brazilian date form.
            String[] chave = getChaveSelecao();
            String data = chave == null ? Util.hoje() : Util.parseSqlToBrDate(TransferenciaAutoriza.consultar(getTransacao(), acesso,
                    "SELECT DATA FROM CONTABIL_TRANSF_BANCARIA WHERE ID_TRANSFERE = ? AND ID_ORGAO = ?", Integer.parseInt(chave[0]), Global.Orgao.id).get(0)[0]);
            DlgTransferenciaFinanceira dlg = new DlgTransferenciaFinanceira(acesso, data);
            dlg.setVisible(true);
        });
        mnu.add(btn);
        return mnu;
    }

    @Override
    protected String condicoesSqlGrid() {
        // Only transfers dated in the competence month show; for example, month 3 shows March of
        // the exercise.
        return "T.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND T.ID_EXERCICIO = " + Global.exercicio
                + " AND EXTRACT(MONTH FROM T.DATA) = " + Global.Competencia.mes;
    }

    @Override
    protected String getGridSql() {
        // Account names join on the account and the órgão held in ID_ORIGEM or ID_DESTINO. The
        // LEFT JOIN keeps a transfer whose account is missing, with a null name.
        return "SELECT T.ID_TRANSFERE, T.DATA, T.ID_CONTA_ORIGEM, O.NOME AS ORIGEM, T.ID_CONTA_DESTINO, D.NOME AS DESTINO, T.DOCUMENTO, T.VALOR,"
                + " T.ID_EXERCICIO, T.ID_ORGAO FROM CONTABIL_TRANSF_BANCARIA T\n"
                + "LEFT JOIN CONTABIL_CONTA O ON O.ID_CONTA = T.ID_CONTA_ORIGEM AND O.ID_ORGAO = T.ID_ORIGEM\n"
                + "LEFT JOIN CONTABIL_CONTA D ON D.ID_CONTA = T.ID_CONTA_DESTINO AND D.ID_ORGAO = T.ID_DESTINO";
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_TRANSF_BANCARIA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Id.", "Data", "Origem", "Conta origem", "Destino", "Conta destino", "Documento", "Valor"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{70, 90, 60, 300, 60, 300, 120, 110};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"T.ID_TRANSFERE", "T.DATA", "T.ID_CONTA_ORIGEM", "O.NOME", "T.ID_CONTA_DESTINO", "D.NOME", "T.DOCUMENTO", "T.VALOR"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.DATE, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.NUMERIC};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Sequência de lançamento", "Data", "Origem", "Destino", "Valor"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        // This runs parallel to getOrdenarNomes by index; the first choice sorts by id descending,
        // highest id first.
        return new String[]{"T.ID_TRANSFERE DESC", "T.DATA", "T.ID_CONTA_ORIGEM", "T.ID_CONTA_DESTINO", "T.VALOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_TRANSFERE", "ID_EXERCICIO", "ID_ORGAO"};
    }

    /**
     * Warns and returns true when the competence month is closed, so callers can simply stop.
     */
    private boolean mesEncerrado() {
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(this, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    private void exibirCadastro(String[] chave) {
        // The competence month is checked here; the form's salvar checks the month of the typed
        // date again.
        if (mesEncerrado()) {
            return;
        }
        final Cadastro[] cad = new Cadastro[1];
        cad[0] = new Cadastro(acesso, chave, new Callback() {
            public void acao() {
                remove(cad[0]);
                exibirGrid(true);
                exibirMenuPadrao(true);
                preencherGrid();
            }
        });
        exibirMenuPadrao(false);
        exibirGrid(false);
        add(cad[0]);
        cad[0].setVisible(true);
    }

    @Override
    protected void inserir() {
        exibirCadastro(null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            exibirCadastro(chave);
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        // Removal goes ahead only when the competence month is open.
        return !mesEncerrado();
    }

    @Override
    protected void antesRemover(String[] chave) {
        // Runs before the row is deleted and uses the grid's transaction.
        removerLancamento(getTransacao(), Integer.parseInt(chave[0]));
    }

    /** Takes the posting and the two bank movements of the transfer out. */
    static void removerLancamento(Connection c, int id_transfere) {
        // Fills only what the removal needs: the transfer id as id_lancto, event type TRB, órgão,
        // exercise, and the origin account read from the row (0 when the row is not found). A
        // missing bank movement only raises an alert and is not rethrown, so the delete or change
        // that called this continues.
        Contabilizacao.LanctoEscriturar l = new Contabilizacao.LanctoEscriturar();
        try (PreparedStatement ps = c.prepareStatement("SELECT ID_CONTA_ORIGEM FROM CONTABIL_TRANSF_BANCARIA WHERE ID_TRANSFERE = ? AND ID_ORGAO = ?")) {
            ps.setInt(1, id_transfere);
            ps.setString(2, Global.Orgao.id);
            java.sql.ResultSet rs = ps.executeQuery();
            l.id_conta = rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        l.id_lancto = id_transfere;
        // TRB is the same event type escriturar posts with.
        l.tipo_evento = "TRB";
        l.id_orgao = Global.Orgao.id;
        l.id_exercicio = Global.exercicio;
        try {
            Contabilizacao.escriturarPagto_remover(c, l);
        } catch (Contabilizacao.MovimentoBancarioNaoEncontradoException ex) {
            Util.mensagemAlerta("Movimento bancário não encontrado!");
        }
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    /** Form of one bank transfer (key ID_TRANSFERE, ID_EXERCICIO, ID_ORGAO as SQL literals). */
    public static class Cadastro extends ModeloCadastro {

        private final Acesso acesso;
        private final Callback callback;
        /**
         * Taken from the key when editing and generated in camposExtrasInserir when inserting;
         * escriturar and antesAlterar both use it.
         */
        private int id_transfere;

        public Cadastro(Acesso acesso, String[] chave, Callback callback) {
            super(acesso, "CONTABIL_TRANSF_BANCARIA", new String[]{"ID_TRANSFERE", "ID_EXERCICIO", "ID_ORGAO"}, chave);
            this.acesso = acesso;
            this.callback = callback;
            initComponents();
            setRoot(pnlCorpo);
            for (JComboBox combo : new JComboBox[]{txtOrigem, txtDestino}) {
                // Both combos get the same accounts in the same order, which salvar relies on to
                // compare them by index. COALESCE keeps a null NUMERO from turning the whole label
                // null. The id is padded to three digits, so account 7 reads "007 - " followed by
                // its name and number.
                for (Object[] l : consultar("SELECT ID_CONTA, NOME || ' ' || COALESCE(NUMERO, '') FROM CONTABIL_CONTA WHERE ID_ORGAO = ? ORDER BY ID_CONTA", Global.Orgao.id)) {
                    combo.addItem(new CampoValor(Util.formatar("000", Util.extrairInteiro(l[0])) + " - " + Util.extrairStr(l[1]), Util.extrairStr(l[0])));
                }
                // No account is preselected, so salvar can detect a missing choice.
                combo.setSelectedIndex(-1);
            }
            if (isInsercao()) {
                // New transfers start dated today with tipo 1.
                txtData.setText(Util.hoje());
                txtTipo.setText("1");
            } else {
                id_transfere = Integer.parseInt(chave[0]);
                inserirValoresCampos();
            }
        }

        /**
         * Same binding and error handling as TransferenciaAutoriza.consultar, but on this form's
         * transaction.
         */
        private List<Object[]> consultar(String sql, Object... p) {
            try (PreparedStatement ps = getTransacao().prepareStatement(sql)) {
                for (int i = 0; i < p.length; i++) {
                    ps.setObject(i + 1, p[i]);
                }
                return acesso.getMatrizPura(ps.executeQuery());
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
        }

        /**
         * The rules run in order: the date must parse and fall in the exercise; its own month must
         * be open, which may differ from the competence month; both accounts must be chosen and
         * differ; and the value must be above zero. Each failure shows an alert and returns false.
         */
        @Override
        protected boolean salvar() {
            java.util.Date data;
            try {
                data = Util.parseBrStrToDate(txtData.getText());
            } catch (Exception e) {
                // A text that does not parse counts as no date and fails the check below.
                data = null;
            }
            if (data == null || Util.getAno(data) != Global.exercicio) {
                Util.mensagemAlerta("Data inválida!");
                return false;
            }
            if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, Util.getMes(data))) {
                Util.mensagemAlerta("Mês encerrado!");
                return false;
            }
            if (txtOrigem.getSelectedIndex() < 0 || txtDestino.getSelectedIndex() < 0 || txtOrigem.getSelectedIndex() == txtDestino.getSelectedIndex()) {
                Util.mensagemAlerta("Selecione contas de origem e destino diferentes!");
                return false;
            }
            if (Util.parseBrStrToDouble(txtValor.getText()) <= 0) {
                Util.mensagemAlerta("Digite o valor da transferência!");
                return false;
            }
            return true;
        }

        @Override
        protected CampoValor[] camposExtrasInserir() {
            // The new id is kept in the field so the posting made after insertion uses it;
            // COMP_CADASTRO records the competence at insertion.
            id_transfere = acesso.gerarChave("CONTABIL_TRANSF_BANCARIA", "ID_TRANSFERE", "");
            return new CampoValor[]{new CampoValor(id_transfere + "", "ID_TRANSFERE"), new CampoValor(Global.exercicio + "", "ID_EXERCICIO"),
                new CampoValor(Global.Orgao.id, "ID_ORGAO"), new CampoValor(Global.Competencia.getValue() + "", "COMP_CADASTRO")};
        }

        @Override
        protected CampoValor[] camposExtrasSalvar() {
            // Sent on every save, so both órgão columns get the current órgão, which the grid's
            // account joins read.
            return new CampoValor[]{new CampoValor(Global.Orgao.id, "ID_ORIGEM"), new CampoValor(Global.Orgao.id, "ID_DESTINO")};
        }

        /** The former posting of a changed transfer goes before the new one is made. */
        @Override
        protected void antesAlterar() {
            removerLancamento(getTransacao(), id_transfere);
        }

        private void escriturar() {
            Contabilizacao.LanctoEscriturar l = new Contabilizacao.LanctoEscriturar();
            l.id_lancto = id_transfere;
            // The origin account fills both id_conta and id_conta_origem. The finalidade's stored
            // value goes to incorporar, so CONTRA-PARTIDA gives CONTRA.
            l.id_conta = l.id_conta_origem = Integer.parseInt(((CampoValor) txtOrigem.getSelectedItem()).getId());
            l.id_conta_destino = Integer.parseInt(((CampoValor) txtDestino.getSelectedItem()).getId());
            l.data = txtData.getText();
            l.documento = txtDocumento.getText();
            l.historico = txtHistorico.getText();
            l.tipo_evento = "TRB";
            l.evento = txtTipo.getText().trim();
            l.valor = Util.parseBrStrToDouble(txtValor.getText());
            l.incorporar = ((CampoValor) txtFinalidade.getSelectedItem()).getId();
            l.id_orgao = l.id_origem = l.id_destino = l.id_orgao_conta = Global.Orgao.id;
            l.id_exercicio = l.id_exercicio_ficha = Global.exercicio;
            // A ContabilizacaoException is only shown as information; the saved transfer row is
            // not undone here.
            try {
                Contabilizacao.escriturarTransferencia_inserir(acesso, l);
            } catch (Contabilizacao.ContabilizacaoException e) {
                Util.mensagemInformacao("Não foi possível fazer os lançamentos no movimento bancário.\n\nMotivo: " + e.getMessage());
            }
        }

        /**
         * Posting runs once the row exists, both after insertion and after a change.
         */
        @Override
        protected void aposInserir() {
            escriturar();
        }

        @Override
        protected void aposAlterar() {
            escriturar();
        }

        /**
         * Save and new keeps the form open for another insertion, clearing the fields and
         * restoring today's date and tipo 1; any other successful save closes the form. On failure
         * the form stays open, and an error shows only if a message was recorded.
         */
        private void salvar(boolean novo) {
            if (!aplicar()) {
                if (getUltimaMsgErro() != null) {
                    Util.erro("Falha ao salvar a transferência.", getUltimaMsgErro());
                }
            } else if (novo && isInsercao()) {
                Util.limparCampos(pnlCorpo);
                txtData.setText(Util.hoje());
                txtTipo.setText("1");
            } else {
                fechar();
            }
        }

        @Override
        public void fechar() {
            super.fechar();
            if (callback != null) {
                callback.acao();
            }
        }

        /**
         * The shortcuts match the buttons: F3 is save and new, F5 cancel, and F6 save and close.
         */
        @Override
        protected void eventoF3() {
            salvar(true);
        }

        @Override
        protected void eventoF5() {
            fechar();
        }

        @Override
        protected void eventoF6() {
            salvar(false);
        }

        private void initComponents() {
            pnlCorpo = new JPanel();
            txtData = new EddyFormattedTextField();
            txtData.setMask("##/##/####");
            txtData.setName("DATA");
            txtOrigem = new JComboBox();
            txtOrigem.setName("ID_CONTA_ORIGEM");
            txtDestino = new JComboBox();
            txtDestino.setName("ID_CONTA_DESTINO");
            // Tipo is saved in ID_TIPO and becomes the event of the posting.
            txtTipo = new JTextField();
            txtTipo.setName("ID_TIPO");
            txtDocumento = new JTextField();
            txtDocumento.setName("DOCUMENTO");
            txtValor = new EddyNumericField();
            txtValor.setName("VALOR");
            txtFinalidade = new JComboBox();
            txtFinalidade.setName("DUODECIMO");
            // Each pair holds the shown label, then the stored DUODECIMO value; only
            // contra-partida and the duodécimo return store a shorter value.
            String[][] finalidades = {{"NORMAL", "NORMAL"}, {"EDUCAÇÃO", "EDUCAÇÃO"}, {"SAÚDE", "SAÚDE"}, {"ASSISTÊNCIA", "ASSISTÊNCIA"},
                {"CONTRA-PARTIDA", "CONTRA"}, {"OUTRAS", "OUTRAS"}, {"DEVOLUÇÃO DUODÉCIMO", "DEVOLUÇÃO"}};
            for (String[] f : finalidades) {
                txtFinalidade.addItem(new CampoValor(f[0], f[1]));
            }
            txtHistorico = new JTextArea(4, 40);
            txtHistorico.setName("HISTORICO");
            txtHistorico.setLineWrap(true);
            String[] rotulos = {"Data:", "Conta origem:", "Conta destino:", "Tipo:", "Finalidade:", "Documento:", "Valor:", "Histórico:"};
            // Labels and fields pair by index, and their order sets the row order of the form.
            JComponent[] campos = {txtData, txtOrigem, txtDestino, txtTipo, txtFinalidade, txtDocumento, txtValor, new JScrollPane(txtHistorico)};
            GroupLayout layout = new GroupLayout(pnlCorpo);
            pnlCorpo.setLayout(layout);
            layout.setAutoCreateGaps(true);
            layout.setAutoCreateContainerGaps(true);
            GroupLayout.ParallelGroup r = layout.createParallelGroup(GroupLayout.Alignment.TRAILING), c = layout.createParallelGroup();
            GroupLayout.SequentialGroup v = layout.createSequentialGroup();
            for (int i = 0; i < rotulos.length; i++) {
                JLabel l = new JLabel(rotulos[i]);
                r.addComponent(l);
                // Indexes 0 and 3, date and tipo, are fixed at 90 pixels; the rest start at 400
                // and stretch.
                c.addComponent(campos[i], GroupLayout.PREFERRED_SIZE, i == 0 || i == 3 ? 90 : 400, i == 0 || i == 3 ? 90 : Short.MAX_VALUE);
                v.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l).addComponent(campos[i], GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
            }
            layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(r).addGroup(c));
            layout.setVerticalGroup(v);
            JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton b1 = new JButton("Salvar e novo (F3)"), b2 = new JButton("Salvar e fechar (F6)"), b3 = new JButton("Cancelar (F5)");
            b1.addActionListener(e -> salvar(true));
            b2.addActionListener(e -> salvar(false));
            b3.addActionListener(e -> fechar());
            pnlBotoes.add(b1);
            pnlBotoes.add(b2);
            pnlBotoes.add(b3);
            setLayout(new BorderLayout());
            // The body sits in the center, so it takes the space left above the buttons.
            add(pnlCorpo, BorderLayout.CENTER);
            add(pnlBotoes, BorderLayout.SOUTH);
        }

        private JPanel pnlCorpo;
        private EddyFormattedTextField txtData;
        private JComboBox txtOrigem, txtDestino, txtFinalidade;
        private JTextField txtTipo, txtDocumento;
        private EddyNumericField txtValor;
        private JTextArea txtHistorico;
    }
}
