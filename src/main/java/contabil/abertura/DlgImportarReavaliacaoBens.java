/*
 * Lists, per accounting group, the sums of the órgão's active assets and their revaluation
 * difference. It then writes one CONTABIL_VARIACAO row per non-zero difference on a date the user
 * chooses. preencherTabela fills the read-only table once in the constructor, and importar reads
 * the same table back, so the rows shown are exactly what gets written. All inserts share one
 * transaction. A closed month, a declined duplicate warning, a missing account or a missing
 * variation ficha stops the import before any commit.
 */
package contabil.abertura;

import componente.Acesso;
import comum.Funcao;
import componente.Util;
import contabil.Global;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Patrimônio - reavaliação de bens: por grupo contábil dos bens ativos do órgão, a diferença entre
 * o valor atual que o patrimônio registra e o valor contábil (valor menos depreciação) é lançada
 * como variação patrimonial na data informada: o aumento pela ficha de variação da reavaliação de
 * imobilizado (VPA), a redução pela da redução a valor recuperável (VPD), como nas doações.
 */
public class DlgImportarReavaliacaoBens extends javax.swing.JDialog {

    /**
     * Plan codes whose VAR event fichas are offered for a positive and for a negative difference
     * respectively.
     */
    private static final String CONTA_AUMENTO = "461100000", CONTA_REDUCAO = "361100000";
    private final Acesso acesso;
    /**
     * importar reads back columns 0 and 5: the group's account code and the Double difference.
     * Cells are not editable, so the values stay those computed in preencherTabela.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new String[]{"Conta", "Grupo", "Valor", "Depreciado", "Valor atual", "Reavaliação"}, 0) {
        @Override
        public boolean isCellEditable(int r, int c) {
            return false;
        }
    };

    public DlgImportarReavaliacaoBens(Acesso acesso, Frame parent) {
        super(parent, true);
        this.acesso = acesso;
        initComponents();
        preencherTabela();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        javax.swing.JScrollPane scr = new javax.swing.JScrollPane(new javax.swing.JTable(modelo));
        javax.swing.JLabel lblData = new javax.swing.JLabel("Data da variação:");
        txtData = new javax.swing.JTextField(Util.parseSqlToBrDate(new Date()), 10);
        javax.swing.JButton btnImportar = new javax.swing.JButton("Importar");
        javax.swing.JButton btnCancelar = new javax.swing.JButton("Cancelar");
        setTitle("Patrimônio - Reavaliação de Bens");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        btnImportar.addActionListener(e -> importar());
        btnCancelar.addActionListener(e -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addComponent(scr, javax.swing.GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup().addComponent(lblData)
                        .addComponent(txtData, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE).addComponent(btnImportar).addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(scr, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblData)
                        .addComponent(txtData).addComponent(btnImportar).addComponent(btnCancelar)));
        pack();
    }

    private void preencherTabela() {
        // Sums per group the órgão's tombamentos that have ATIVO or SITUACAO equal to 'A'. A read
        // error only shows a message and leaves the table with the rows added so far.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT GA.ID_SYRIRIA, GA.NOME, SUM(T.VALOR), SUM(T.VALOR_DEPRECIADO), "
                + "SUM(T.VALOR_ATUAL) FROM PATRIMONIO_TOMBAMENTO T INNER JOIN PATRIMONIO_GRUPO_SYRIRIA GA ON GA.ID_GRUPO_SYRIRIA = T.ID_GRUPO_SYRIRIA "
                + "WHERE T.ID_ORGAO = ? AND (T.ATIVO = 'A' OR T.SITUACAO = 'A') GROUP BY 1, 2 ORDER BY 1")) {
            ps.setString(1, Global.Orgao.id);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                double valor = rs.getDouble(3), depreciado = rs.getDouble(4), atual = rs.getDouble(5);
                // The difference is atual minus book value (valor minus depreciado). Half a cent
                // with the sign of the difference is added before truncarValor keeps two decimals,
                // so if it cuts digits the result rounds away from zero. 0.006 becomes 0.011 and
                // keeps 0.01, -0.006 keeps -0.01, and 0.004 becomes 0.009 and keeps 0.00. An exact
                // match gives 0.005 and then 0, which importar skips.
                double reavaliacao = Util.truncarValor(atual - (valor - depreciado) + (atual >= valor - depreciado ? 0.005 : -0.005), 2);
                modelo.addRow(new Object[]{rs.getString(1), rs.getString(2), valor, depreciado, atual, reavaliacao});
            }
        } catch (Exception ex) {
            Util.erro("Falha ao ler o patrimônio.", ex);
        }
    }

    private void importar() {
        Date data = Util.extrairDate(txtData.getText().trim());
        // The date must parse and fall in Global.exercicio; its month drives both the closed-month
        // check and the history text.
        if (data == null || Util.getAno(data) != Global.exercicio) {
            Util.mensagemAlerta("Informe uma data do exercício de " + Global.exercicio + "!");
            return;
        }
        // The month from Util.getMes and the year form this prefix. Each row appends " -
        // CLASSIFICAÇÃO: " and its account, and the duplicate check below searches for the prefix
        // with LIKE in the same exercise and órgão.
        String historico = "REAVALIAÇÃO DE BENS " + Util.getMes(data) + "/" + Global.exercicio;
        try (Connection c = acesso.novaTransacao()) {
            if (Funcao.mesEncerradoContabil(c, Global.Orgao.id, Global.exercicio, Util.getMes(data))) {
                Util.mensagemAlerta("Mês encerrado!");
                return;
            }
            try (PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM CONTABIL_VARIACAO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? AND HISTORICO LIKE ?")) {
                ps.setInt(1, Global.exercicio);
                ps.setString(2, Global.Orgao.id);
                ps.setString(3, historico + "%");
                ResultSet rs = ps.executeQuery();
                // Existing variations with this prefix only ask for confirmation; answering no or
                // closing the dialog returns before any insert.
                if (rs.next() && rs.getInt(1) > 0 && JOptionPane.showConfirmDialog(this, "Já existem variações de reavaliação de bens no mês."
                        + "\nDeseja continuar?", "Confirmação", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            int n = 0;
            try (PreparedStatement ins = c.prepareStatement("INSERT INTO CONTABIL_VARIACAO (ID_VARIACAO, ID_EXERCICIO, ID_ORGAO, DATA, ID_FICHA, "
                    + "HISTORICO, VALOR, ID_REGPLANO) VALUES (?, ?, ?, ?, ?, ?, ?, ?)")) {
                for (int i = 0; i < modelo.getRowCount(); i++) {
                    // The cast relies on column 5 holding the Double added in preencherTabela;
                    // zero differences write nothing.
                    double reavaliacao = (Double) modelo.getValueAt(i, 5);
                    if (reavaliacao == 0) {
                        continue;
                    }
                    String conta = Util.extrairStr(modelo.getValueAt(i, 0));
                    Integer regplano = regplano(c, conta);
                    // The ficha is chosen per row, so with several fichas the user is asked once
                    // for each group with a difference of that sign.
                    int ficha = fichaVariacao(c, reavaliacao > 0 ? CONTA_AUMENTO : CONTA_REDUCAO);
                    // A missing account or ficha rolls back every insert made for earlier rows, so
                    // the import is all or nothing. This includes a cancelled choice, which
                    // fichaVariacao turns into 0.
                    if (regplano == null || ficha == 0) {
                        Util.mensagemAlerta(regplano == null ? "Não foi encontrada a conta " + conta + " no plano de contas!"
                                : "Operação cancelada: sem ficha de variação da conta " + (reavaliacao > 0 ? CONTA_AUMENTO : CONTA_REDUCAO) + "!");
                        c.rollback();
                        return;
                    }
                    // The id comes from the GEN_ID_VARIACAO generator. The value is stored without
                    // its sign, and the sign survives only in which ficha was picked.
                    ins.setInt(1, Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_VARIACAO"));
                    ins.setInt(2, Global.exercicio);
                    ins.setString(3, Global.Orgao.id);
                    ins.setDate(4, new java.sql.Date(data.getTime()));
                    ins.setInt(5, ficha);
                    ins.setString(6, historico + " - CLASSIFICAÇÃO: " + conta);
                    ins.setDouble(7, Math.abs(reavaliacao));
                    ins.setInt(8, regplano);
                    ins.executeUpdate();
                    n++;
                }
            }
            // The commit comes before the message and dispose; an exception anywhere before it
            // skips the commit and shows the error with the dialog still open.
            c.commit();
            Util.mensagemInformacao("Importação concluída: " + n + " variação(ões).");
            dispose();
        } catch (Exception ex) {
            Util.erro("Falha ao importar a reavaliação de bens.", ex);
        }
    }

    private static Integer regplano(Connection c, String conta) throws Exception {
        // Null when the code is not a level-6 account of the exercise, which importar treats as
        // fatal.
        try (PreparedStatement ps = c.prepareStatement("SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE ID_EXERCICIO = ? AND NIVEL = 6 AND ID_PLANO = ?")) {
            ps.setInt(1, Global.exercicio);
            ps.setString(2, conta);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : null;
        }
    }

    /** A ficha do evento de variação (VAR) da conta; havendo mais de uma, o usuário escolhe. 0 sem ficha. */
    private int fichaVariacao(Connection c, String conta) throws Exception {
        // Options are "id - name" strings ordered by ficha. None gives 0, one is used without
        // asking, and several open a choice list with the first preselected.
        List<String> fichas = new ArrayList<String>();
        try (PreparedStatement ps = c.prepareStatement("SELECT E.ID_FICHA, E.NOME FROM CONTABIL_EVENTO E INNER JOIN CONTABIL_PLANO_CONTA P "
                + "ON P.ID_REGPLANO = E.ID_REGPLANO WHERE E.TIPO_EVENTO = 'VAR' AND P.ID_PLANO = ? AND E.ID_EXERCICIO = ? ORDER BY E.ID_FICHA")) {
            ps.setString(1, conta);
            ps.setInt(2, Global.exercicio);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                fichas.add(rs.getInt(1) + " - " + rs.getString(2));
            }
        }
        Object escolha = fichas.size() <= 1 ? (fichas.isEmpty() ? null : fichas.get(0)) : JOptionPane.showInputDialog(this,
                "Ficha de variação da conta " + conta + ":", "Ficha", JOptionPane.QUESTION_MESSAGE, null, fichas.toArray(), fichas.get(0));
        // The id is the text before the first " - ", so "12 - NOME" gives 12; a cancelled dialog
        // returns null and hence 0.
        return escolha == null ? 0 : Integer.parseInt(escolha.toString().split(" - ")[0]);
    }

    private javax.swing.JTextField txtData;
}
