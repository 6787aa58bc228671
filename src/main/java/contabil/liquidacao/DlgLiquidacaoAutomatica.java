/*
 * Lets the operator liquidate many empenhos in one go. buscar fills the grid, and a parallel list,
 * with the EMO and SEO of the exercise that still have a balance. liquidar walks the ticked rows
 * and inserts one liquidação per row for the full balance found by the search, each in its own
 * transaction, then posts it through LiquidacaoCad.lancto. A valid date is needed before either
 * step, and a new search runs after each batch so liquidated rows drop out.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.empenho.Formulario;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Liquidates at once the empenhos and sub-empenhos orçamentários of the exercise chosen in the
 * list (those with a balance left to liquidate, dated up to the date given): one liquidação of the
 * whole balance each, with the date, due date and document given, posted as the form does.
 */
public class DlgLiquidacaoAutomatica extends HotkeyDialog {

    private final Acesso acesso;
    /**
     * Only the first column, a Boolean shown as a check box, can be edited; the other columns are
     * display text.
     */
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Liquidar", "Empenho", "Sub", "Data", "Fornecedor", "A liquidar"}, 0) {
        @Override
        public Class<?> getColumnClass(int c) {
            return c == 0 ? Boolean.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }
    };
    /**
     * Row i of the grid matches element i here (ID_REGEMPENHO, balance, histórico); buscar clears
     * and fills both together, and liquidar reads this list by the model row index.
     */
    private final List<Object[]> empenhos = new ArrayList<>();
    private final JTextField txtData = new JTextField(10), txtVencimento = new JTextField(10), txtDocumento = new JTextField(15);

    public DlgLiquidacaoAutomatica(Acesso acesso) {
        super((Frame) null, true);
        this.acesso = acesso;
        setTitle("Liquidação automática");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JButton btnBuscar = new JButton("Buscar"), btnTodos = new JButton("Marcar todos"), btnLiquidar = new JButton("Liquidar"), btnFechar = new JButton("Fechar");
        JPanel topo = Formulario.grade("Data da liquidação:", txtData, "Vencimento:", txtVencimento, "Documento:", txtDocumento, "", btnBuscar);
        JPanel baixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        baixo.add(btnTodos);
        baixo.add(btnLiquidar);
        baixo.add(btnFechar);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(modelo)), BorderLayout.CENTER);
        getContentPane().add(baixo, BorderLayout.SOUTH);
        btnBuscar.addActionListener(e -> buscar());
        btnTodos.addActionListener(e -> {
            for (int i = 0; i < modelo.getRowCount(); i++) {
                modelo.setValueAt(Boolean.TRUE, i, 0);
            }
        });
        btnLiquidar.addActionListener(e -> liquidar());
        btnFechar.addActionListener(e -> dispose());
        setSize(800, 500);
        setLocationRelativeTo(null);
    }

    /**
     * Returns null after a warning when the date does not parse or falls outside the competência
     * month of the exercise; both buscar and liquidar stop there.
     */
    private Date data() {
        Date d = Util.extrairDate(txtData.getText());
        if (d == null || Util.getAno(d) != Global.exercicio || Util.getMes(d) != Global.Competencia.mes) {
            Util.mensagemAlerta("A data deve estar em " + Util.getNomeMes(Global.Competencia.mes) + " de " + Global.exercicio + "!");
            return null;
        }
        return d;
    }

    /** EMO/SEO of the exercise up to the date, empenhado (with anulações) above liquidado. */
    private void buscar() {
        Date data = data();
        if (data == null) {
            return;
        }
        modelo.setRowCount(0);
        empenhos.clear();
        try {
            // An EMO that has any SEO of the same number is left out, so only its sub-empenhos are
            // listed.
            for (Object[] r : Formulario.consultar(acesso.getConexao(), "SELECT E.ID_REGEMPENHO, E.ID_EMPENHO, E.NUMERO, E.DATA, F.NOME, E.HISTORICO FROM CONTABIL_EMPENHO E\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND E.DATA <= ?\n"
                    + "AND NOT (E.TIPO_DESPESA = 'EMO' AND EXISTS (SELECT 1 FROM CONTABIL_EMPENHO S WHERE S.ID_EMPENHO = E.ID_EMPENHO AND S.ID_ORGAO = E.ID_ORGAO"
                    + " AND S.ID_EXERCICIO = E.ID_EXERCICIO AND S.TIPO_DESPESA = 'SEO'))\n"
                    + "ORDER BY E.ID_EMPENHO, E.NUMERO", Global.Orgao.id, Global.exercicio, new java.sql.Date(data.getTime()))) {
                int reg = Util.extrairInteiro(r[0]);
                // Each row costs two balance queries; for example, empenhado 1000.00 less
                // liquidado 400.00 lists 600.00.
                double saldo = Funcao.getSaldoEmpenhado(acesso.getConexao(), reg) - Funcao.getSaldoLiquidado(acesso.getConexao(), reg);
                // The 0.001 margin drops rows whose balance is only a rounding residue.
                if (saldo > 0.001) {
                    empenhos.add(new Object[]{reg, saldo, r[5]});
                    modelo.addRow(new Object[]{Boolean.FALSE, r[1], r[2], Util.parseSqlToBrDate(r[3]), r[4], Util.parseSqlToBrFloat(saldo)});
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar os empenhos.", e);
        }
    }

    private void liquidar() {
        Date data = data(), vencimento = Util.extrairDate(txtVencimento.getText());
        if (data == null) {
            return;
        }
        if (vencimento == null) {
            Util.mensagemAlerta("Informe o vencimento!");
            return;
        }
        int feitas = 0;
        // Unticked rows are skipped; a failure on one row shows an error and the loop goes on with
        // the next row.
        for (int i = 0; i < modelo.getRowCount(); i++) {
            if (!Boolean.TRUE.equals(modelo.getValueAt(i, 0))) {
                continue;
            }
            Object[] e = empenhos.get(i);
            // Each row gets a fresh transaction, so a failed row leaves the rows already committed
            // in place.
            Connection c = acesso.novaTransacao();
            try {
                int id = Acesso.generator(c, "GEN_LIQUIDACAO");
                // ID_APLICACAO13 takes the contrapartida of the subelemento's despesa row.
                Integer contrapartida = acesso.getPrimeiroValorInt(c, "SELECT D.ID_CONTRAPARTIDA FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_DESPESA D"
                        + " ON D.ID_REGDESPESA = E.ID_SUBELEMENTO WHERE E.ID_REGEMPENHO = " + e[0]);
                // The value is the balance found by the last buscar and is not read again; the
                // histórico is the empenho's own.
                Formulario.executar(c, "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, DATA, VENCIMENTO, DOCUMENTO, HISTORICO, VALOR,"
                        + " ID_APLICACAO13, OPERADOR, IMPRESSO) VALUES (?, ?, 'N', ?, ?, ?, ?, ?, ?, ?, 'N')", id, e[0], new java.sql.Date(data.getTime()),
                        new java.sql.Date(vencimento.getTime()), txtDocumento.getText(), e[2], e[1], contrapartida, Global.Usuario.login);
                // Committed before posting, because lancto reads the liquidação back through
                // acesso.getConexao(), not through c.
                c.commit();
                // The false flag means these rows are never restos, so the LEO event applies.
                Formulario.contabilizar(acesso, LiquidacaoCad.lancto(acesso, id, false), true);
                feitas++;
            } catch (SQLException ex) {
                Util.erro("Falha ao liquidar o empenho " + modelo.getValueAt(i, 1) + ".", ex);
            } finally {
                try {
                    c.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The count covers only rows whose insert and posting both ran without an SQLException;
        // the new search then drops rows now at zero balance.
        Util.mensagemInformacao(feitas + " empenho(s) liquidado(s).");
        buscar();
    }
}
