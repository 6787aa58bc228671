/*
 * Loads commitments into a read-only, single-selection table and reloads it whenever Enter is
 * pressed in the filter field. The Selecionar button or a double click stores the selected
 * commitment's id and closes the dialog. The caller then reads that id with getIdRegempenho.
 */
package contabil;

import componente.Acesso;
import componente.Util;
import java.util.List;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Picks the budget commitment (empenho orçamentário) from whose retention an extra-budget
 * commitment originates. The list shows the commitments of the exercise, filtered by number or
 * supplier; getIdRegempenho gives the ID_REGEMPENHO chosen, or the one passed in when the dialog is
 * cancelled.
 */
public class DlgOrigemExtra extends DlgRelatorioBase {

    /**
     * Starts as idOrigem, so a dialog closed without selecting returns what the caller passed in,
     * which may be null.
     */
    private Integer idRegempenho;
    private final JTextField txtFiltro;
    private final JTable tabela;
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Empenho", "Data", "Ficha", "Fornecedor", "Valor"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    /**
     * Raw query rows, index-aligned with the table model. Column 0 holds ID_REGEMPENHO, which the
     * table never shows, so a selected row index maps straight to its id.
     */
    private List<Object[]> linhas;

    public DlgOrigemExtra(Acesso acesso, Integer idOrigem, int idRegempenhoExtra) {
        super(null, acesso, "EMPENHO DE ORIGEM DA RETENÇÃO");
        this.idRegempenho = idOrigem;
        txtFiltro = adicionar("Número ou fornecedor:", new JTextField(20));
        tabela = new JTable(modelo);
        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane rolagem = adicionar(null, new JScrollPane(tabela));
        rolagem.setPreferredSize(new java.awt.Dimension(560, 240));
        // Enter in the filter field reruns the query with the new text.
        txtFiltro.addActionListener(e -> preencher());
        tabela.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // A double click goes through the same path as the Selecionar button,
                    // including the warning when no row is selected.
                    ok(false);
                }
            }
        });
        montar();
        labSubTitulo.setText("Selecione o empenho orçamentário de origem");
        setAcao("Selecionar");
        // The first fill runs after montar, so the current origin is already preselected when the
        // dialog opens.
        preencher();
    }

    private void preencher() {
        String f = txtFiltro.getText().trim();
        String sql = "SELECT E.ID_REGEMPENHO, E.ID_EMPENHO || '/' || COALESCE(E.NUMERO, 0), E.DATA, E.ID_FICHA, F.NOME, E.VALOR\n"
                + "FROM CONTABIL_EMPENHO E LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'SEO') AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ?";
        // An empty filter lists all commitments, newest number first. An all-digit filter such as
        // "15" matches commitment number 15 exactly. Any other text is upper-cased and looked for
        // inside the supplier name, so "silva" finds "JOAO SILVA".
        if (f.isEmpty()) {
            linhas = consultar(sql + " ORDER BY E.ID_EMPENHO DESC, E.NUMERO", Global.Orgao.id, Global.exercicio);
        } else if (Util.isInteger(f)) {
            linhas = consultar(sql + " AND E.ID_EMPENHO = ? ORDER BY E.NUMERO", Global.Orgao.id, Global.exercicio, Integer.valueOf(f));
        } else {
            linhas = consultar(sql + " AND UPPER(F.NOME) CONTAINING ? ORDER BY E.ID_EMPENHO DESC", Global.Orgao.id, Global.exercicio, f.toUpperCase());
        }
        // The old rows are cleared before linhas is refilled, which keeps the model and the list
        // aligned.
        modelo.setRowCount(0);
        for (Object[] l : linhas) {
            modelo.addRow(new Object[]{l[1], Util.parseSqlToBrDate(l[2]), l[3], l[4], Util.formatarDecimal("#,##0.00", l[5])});
            // The row holding the current origin is selected, so the earlier choice is
            // highlighted. If the filter leaves that row out, nothing is selected.
            if (idRegempenho != null && idRegempenho.equals(Util.extrairInteiro(l[0]))) {
                tabela.getSelectionModel().setSelectionInterval(modelo.getRowCount() - 1, modelo.getRowCount() - 1);
            }
        }
    }

    @Override
    protected void ok(boolean visualizar) {
        int i = tabela.getSelectedRow();
        if (i < 0) {
            Util.mensagemAlerta("Selecione um empenho.");
            return;
        }
        // The id is read from linhas, not from the table, because the table does not show it.
        idRegempenho = Util.extrairInteiro(linhas.get(i)[0]);
        dispose();
    }

    public Integer getIdRegempenho() {
        return idRegempenho;
    }
}
