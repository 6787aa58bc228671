/*
 * Modal dialog that lists, adds and removes the retentions of one empenho and shows the total
 * retained. Each add or remove runs in its own short transaction, and then carregar reloads the
 * table and the ids list from the database. Closing, by button or by the window control, goes
 * through fechar. When gerarExtra is set and the shared connection reports that it is needed,
 * fechar generates the extra empenhos in a new transaction before disposing.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Retentions (CONTABIL_RETENCAO) of an empenho: each one a ficha extra, a value and a due date,
 * tied to the empenho's last liquidação when there is one. On closing, with gerarExtra, an
 * empenho extra-orçamentário is generated for each retention that has none (dated and described
 * as the empenho given).
 */
public class DlgRetencaoEmpenho extends HotkeyDialog {

    private final Acesso acesso;
    /**
     * Key of the empenho; every query, insert and generation here is scoped to it.
     */
    private final int id_regempenho;
    private final boolean gerarExtra;
    private final String historico, data, vencimento;
    /**
     * Read-only table model; its rows are changed only by carregar.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Ficha extra", "Valor", "Vencimento"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable table = new JTable(modelo);
    /**
     * Retention ids in the same order as the table rows, so row n maps to ids.get(n). Both are
     * cleared and refilled together in carregar, and no sorter is set on the table, so view rows
     * and model rows agree.
     */
    private final List<Integer> ids = new ArrayList<>();
    private final JComboBox cbFicha = new JComboBox();
    private final JTextField txtValor = new JTextField(12), txtVencimento = new JTextField(10);
    private final JLabel lblTotal = new JLabel(" ");

    /**
     * valor: the value of the empenho (for the total shown); historico, data and vencimento go to
     * the extra empenhos generated; id_convenio and subelemento identify the empenho's convênio and
     * subelemento, shown in the title.
     */
    public DlgRetencaoEmpenho(Acesso acesso, int id_regempenho, String valor, boolean gerarExtra, String historico, String data, String vencimento,
            String id_convenio, String subelemento) {
        super((Frame) null, true);
        this.acesso = acesso;
        this.id_regempenho = id_regempenho;
        this.gerarExtra = gerarExtra;
        this.historico = historico;
        this.data = data;
        this.vencimento = vencimento;
        setTitle("Retenções do empenho - valor " + Util.extrairStr(valor)
                + (id_convenio == null || id_convenio.isEmpty() ? "" : " - convênio " + id_convenio)
                + (subelemento == null || subelemento.isEmpty() ? "" : " - subelemento " + subelemento));
        // The listener handles closing so that the window control also runs fechar and its extra
        // generation, instead of closing the dialog directly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                fechar();
            }
        });
        // Only fichas extras with TIPO_FICHA 'E' of the current órgão and exercício are offered,
        // which matches the 'E' written by adicionar and the join in carregar.
        Formulario.preencher(cbFicha, acesso.getConexao(), false, "SELECT ID_EXTRA, ID_EXTRA || ' - ' || NOME FROM CONTABIL_FICHA_EXTRA"
                + " WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND TIPO_FICHA = 'E' ORDER BY ID_EXTRA", Global.Orgao.id, Global.exercicio);
        // The due date starts as the empenho's vencimento and stays after each insert, because
        // only the value field is cleared.
        txtVencimento.setText(vencimento == null ? "" : vencimento);
        JButton btnAdicionar = new JButton("Adicionar"), btnRemover = new JButton("Remover"), btnFechar = new JButton("Fechar");
        JPanel entrada = Formulario.grade("Ficha extra:", cbFicha, "Valor:", txtValor, "Vencimento:", txtVencimento, "", btnAdicionar);
        JPanel baixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        baixo.add(lblTotal);
        baixo.add(btnRemover);
        baixo.add(btnFechar);
        getContentPane().add(entrada, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(baixo, BorderLayout.SOUTH);
        btnAdicionar.addActionListener(e -> adicionar());
        btnRemover.addActionListener(e -> remover());
        btnFechar.addActionListener(e -> fechar());
        carregar();
        setSize(620, 420);
        setLocationRelativeTo(null);
    }

    private void carregar() {
        // Table, ids and total are rebuilt from scratch on every call so they always match what
        // the database returned.
        modelo.setRowCount(0);
        ids.clear();
        double total = 0;
        try {
            // The LEFT JOIN keeps every retention of the empenho in the list even when no matching
            // ficha extra exists.
            for (Object[] r : Formulario.consultar(acesso.getConexao(), "SELECT R.ID_RETENCAO, R.ID_EXTRA || ' - ' || FE.NOME, R.VALOR, R.VENCIMENTO FROM CONTABIL_RETENCAO R\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_ORGAO = R.ID_ORGAO AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "WHERE R.ID_REGEMPENHO = ? ORDER BY R.ID_RETENCAO", id_regempenho)) {
                ids.add(Util.extrairInteiro(r[0]));
                modelo.addRow(new Object[]{r[1], Util.parseSqlToBrFloat(r[2]), Util.parseSqlToBrDate(r[3])});
                // The total adds the stored values, not the formatted text shown; the label below
                // is updated even after a read failure.
                total += Util.extrairDouble(r[2]);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao ler as retenções.", e);
        }
        lblTotal.setText("Total retido: " + Util.parseSqlToBrFloat(total) + "   ");
    }

    private void adicionar() {
        double valor = Util.parseBrStrToDouble(txtValor.getText());
        java.util.Date venc = Util.extrairDate(txtVencimento.getText());
        // All three inputs are required: a selected ficha, a value above zero and a date that
        // parses. Otherwise nothing is written.
        if (Formulario.id(cbFicha) == null || valor <= 0 || venc == null) {
            Util.mensagemAlerta("Informe a ficha extra, o valor e o vencimento da retenção!");
            return;
        }
        Connection c = acesso.novaTransacao();
        try {
            // The retention is tied to the highest non-annulled liquidação of the empenho. When
            // there is none, MAX gives null, and a null or 0 result is stored as NULL.
            Integer liquidacao = acesso.getPrimeiroValorInt(c, "SELECT MAX(ID_LIQUIDACAO) FROM CONTABIL_LIQUIDACAO WHERE ANULACAO = 'N' AND ID_REGEMPENHO = " + id_regempenho);
            // The id comes from the GEN_CONTABIL_RETENCAO generator, read on the same transaction;
            // the ficha id is parsed from the combo's key.
            Formulario.executar(c, "INSERT INTO CONTABIL_RETENCAO (ID_RETENCAO, ID_REGEMPENHO, ID_LIQUIDACAO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, TIPO_FICHA, VALOR,"
                    + " VENCIMENTO, USUARIO) VALUES (?, ?, ?, ?, ?, ?, 'E', ?, ?, ?)", Acesso.generatorFirebird(c, "GEN_CONTABIL_RETENCAO"), id_regempenho,
                    liquidacao == null || liquidacao == 0 ? null : liquidacao, Global.exercicio, Global.Orgao.id, Integer.parseInt(Formulario.id(cbFicha)),
                    valor, new java.sql.Date(venc.getTime()), Global.Usuario.login);
            c.commit();
            // Only the value is cleared, leaving the ficha and the due date for the next
            // retention.
            txtValor.setText("");
        } catch (SQLException e) {
            Util.erro("Falha ao incluir a retenção.", e);
        } finally {
            fecharConexao(c);
        }
        // The reload happens after finally, whether the insert succeeded or not.
        carregar();
    }

    private void remover() {
        int linha = table.getSelectedRow();
        if (linha < 0) {
            Util.mensagemAlerta("Selecione uma retenção!");
            return;
        }
        Connection c = acesso.novaTransacao();
        try {
            // The delete uses the ID_RETENCAO of the selected row, taken from ids.
            Formulario.executar(c, "DELETE FROM CONTABIL_RETENCAO WHERE ID_RETENCAO = ?", ids.get(linha));
            c.commit();
        } catch (SQLException e) {
            Util.erro("Falha ao remover a retenção.", e);
        } finally {
            fecharConexao(c);
        }
        carregar();
    }

    private static void fecharConexao(Connection c) {
        try {
            c.close();
        } catch (SQLException e) {
            // Close errors are only printed, so they never replace the message already shown for
            // the operation.
            e.printStackTrace();
        }
    }

    private void fechar() {
        // The check runs on the shared connection; the generation runs on a new transaction, which
        // is committed only if gerarEmpenhoExtra finishes without an exception.
        if (gerarExtra && Funcao.precisaGerarEmpenhoExtra(acesso.getConexao(), id_regempenho)) {
            Connection c = acesso.novaTransacao();
            try {
                Funcao.gerarEmpenhoExtra(c, id_regempenho, Global.exercicio, data, vencimento, Global.Orgao.id, Global.Usuario.login, "E", historico);
                c.commit();
                Util.mensagemInformacao("Gerado empenhos extra-orçamentários para as retenções!");
            } catch (Exception e) {
                Util.erro("Falha ao gerar os empenhos extra-orçamentários.", e);
            } finally {
                fecharConexao(c);
            }
        }
        dispose();
    }
}
