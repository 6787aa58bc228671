/*
 * Splits a freed value into dated installments and writes each as a new row of the same empenho.
 * gerar() proposes equal monthly installments from the given date. The user may edit dates and
 * values in the table before confirmar() runs. confirmar() checks every row and requires the total
 * to match. It then copies the original row, found by id_regempenho, once per installment in one
 * transaction, with the next NUMERO values, the new date and value, the operator and the
 * competência. Closing or choosing "Não parcelar" writes nothing.
 */
package contabil.empenho;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * After a liquidação of an earlier exercise is annulled, splits the value freed on the
 * sub-empenho into installments: each becomes a new sub-empenho of the same empenho (same type and
 * data as the original one), with its own date and value; together they must make up the value.
 */
public class DlgParcelarSubempenho extends HotkeyDialog {

    private final Acesso acesso;
    private final int id_regempenho;
    /**
     * Always positive: the sign of the value received is dropped.
     */
    private final double valor;
    private final Date data;
    private final JTextField txtParcelas = new JTextField("1", 4);
    /**
     * Only Data and Valor can be edited; the Parcela number is fixed.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Parcela", "Data", "Valor"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return column > 0;
        }
    };
    private final JTable tabela = new JTable(modelo);

    public DlgParcelarSubempenho(Acesso acesso, int id_regempenho, double valor, Date data) {
        super((Frame) null, true);
        this.acesso = acesso;
        this.id_regempenho = id_regempenho;
        this.valor = Math.abs(valor);
        this.data = data == null ? new Date() : data;
        setTitle("Parcelar sub-empenho - valor " + Util.parseSqlToBrFloat(this.valor));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JButton btnGerar = new JButton("Gerar parcelas"), btnConfirmar = new JButton("Confirmar"), btnCancelar = new JButton("Não parcelar");
        JPanel topo = Formulario.grade("Número de parcelas (mensais):", txtParcelas, "", btnGerar);
        JPanel baixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        baixo.add(btnConfirmar);
        baixo.add(btnCancelar);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);
        getContentPane().add(baixo, BorderLayout.SOUTH);
        btnGerar.addActionListener(e -> gerar());
        btnConfirmar.addActionListener(e -> confirmar());
        btnCancelar.addActionListener(e -> dispose());
        // Fills the table with one installment, since the field starts at "1".
        gerar();
        setSize(480, 360);
        setLocationRelativeTo(null);
    }

    /** Equal monthly installments from the date given; the last one takes the rounding difference. */
    private void gerar() {
        // A non-integer, zero or negative count becomes 1.
        int n = Util.isInteger(txtParcelas.getText().trim()) ? Math.max(1, Integer.parseInt(txtParcelas.getText().trim())) : 1;
        modelo.setRowCount(0);
        // Each installment is floored to cents and the last takes the rest. For 100.00 in 3:
        // 33.33, 33.33, and round((100 − 66.66)·100)/100 = 33.34.
        double parcela = Math.floor(valor / n * 100) / 100, soma = 0;
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        for (int i = 1; i <= n; i++) {
            double v = i == n ? Math.round((valor - soma) * 100) / 100.0 : parcela;
            soma += v;
            modelo.addRow(new Object[]{i, Util.parseSqlToBrDate(c.getTime()), Util.parseSqlToBrFloat(v)});
            // Calendar clamps month ends: starting on 31/01, the next date is the last day of
            // February.
            c.add(Calendar.MONTH, 1);
        }
    }

    private void confirmar() {
        // Commits a cell still being edited, so its typed text is read below.
        if (tabela.isEditing()) {
            tabela.getCellEditor().stopCellEditing();
        }
        double soma = 0;
        for (int i = 0; i < modelo.getRowCount(); i++) {
            Date d = Util.extrairDate(Util.extrairStr(modelo.getValueAt(i, 1)));
            double v = Util.parseBrStrToDouble(Util.extrairStr(modelo.getValueAt(i, 2)));
            // Every date must fall in the current exercise and every value must be above zero
            // before anything is written.
            if (d == null || Util.getAno(d) != Global.exercicio || v <= 0) {
                Util.mensagemAlerta("Parcela " + (i + 1) + ": informe uma data de " + Global.exercicio + " e um valor maior que zero!");
                return;
            }
            soma += v;
        }
        // Half a cent of tolerance absorbs the double arithmetic of the sum.
        if (Math.abs(soma - valor) > 0.005) {
            Util.mensagemAlerta("A soma das parcelas (" + Util.parseSqlToBrFloat(soma) + ") deve ser igual a " + Util.parseSqlToBrFloat(valor) + "!");
            return;
        }
        // All inserts share this connection, so they are committed together or rolled back
        // together.
        Connection c = acesso.novaTransacao();
        try {
            Object[] e = Formulario.primeira(c, "SELECT ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?", id_regempenho);
            // The new rows continue after the highest NUMERO among the rows with the same empenho,
            // exercise, órgão and type; 0 when none is found.
            int numero = Util.extrairInteiro(Formulario.primeira(c, "SELECT COALESCE(MAX(NUMERO), 0) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = ? AND ID_EXERCICIO = ?"
                    + " AND ID_ORGAO = ? AND TIPO_DESPESA = ?", e[0], e[1], e[2], e[3])[0]);
            String colunas = "ID_EMPENHO, TIPO_DESPESA, ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR, ID_MODALIDADE, ID_LICITACAO, ID_PROCESSO,"
                    + " ID_CONTRATO, ID_CONVENIO, ID_COMPRA, ID_META, TIPO_EMPENHO, HISTORICO, VENCIMENTO, ADIANTAMENTO, REFORCO, DOCUMENTO, ID_RECURSO";
            for (int i = 0; i < modelo.getRowCount(); i++) {
                Date d = Util.parseBrStrToDate(Util.extrairStr(modelo.getValueAt(i, 1)));
                double v = Util.parseBrStrToDouble(Util.extrairStr(modelo.getValueAt(i, 2)));
                // INSERT … SELECT copies the listed columns from the original row. Each row gets a
                // fresh ID_REGEMPENHO from the generator, and VALOR and VL_ORIGINAL both set to
                // the installment, IMPRESSO 'N'.
                Formulario.executar(c, "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, NUMERO, DATA, VALOR, VL_ORIGINAL, OPERADOR, IMPRESSO, COMP_CADASTRO, " + colunas
                        + ") SELECT ?, ?, ?, ?, ?, ?, 'N', ?, " + colunas + " FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?", Acesso.generatorFirebird(c, "GEN_ID_REGEMPENHO"),
                        ++numero, new java.sql.Date(d.getTime()), v, v, Global.Usuario.login, Global.Competencia.obterCompetencia(), id_regempenho);
            }
            c.commit();
            Util.mensagemInformacao(modelo.getRowCount() + " sub-empenho(s) gerado(s).");
            dispose();
        } catch (SQLException ex) {
            try {
                // Undoes the inserts already made; a rollback failure is only printed, and the
                // original error is still reported.
                c.rollback();
            } catch (SQLException ex2) {
                ex2.printStackTrace();
            }
            Util.erro("Falha ao gerar as parcelas.", ex);
        } finally {
            try {
                // The transaction connection is closed on every path.
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }
}
