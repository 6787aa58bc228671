/*
 * Fills the date combo with the exercise's caixa dates, newest first, and redraws a two-column
 * table from one CONTABIL_CAIXA row whenever the date changes. ROTULOS and COLUNAS must keep the
 * same order and length, because table row i shows query column i under label i. Printing lists
 * every caixa of the selected date's month through exibirListagem.
 */
package contabil;

import componente.Acesso;
import componente.Util;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Inquiry of a day's cash (caixa): the caixa of the date chosen with every amount and balance;
 * the buttons print or preview the caixas of the month of that date.
 */
public class DlgPesquisarCaixa extends DlgRelatorioBase {

    /**
     * Entries 0 and 1, the number and the closed flag, are shown as text. Every later entry is
     * formatted as money, so a new non-money item must sit in the first two places or the i < 2
     * test must change.
     */
    private static final String[] ROTULOS = {"Nº do caixa", "Fechado", "Saldo anterior", "Receita orçamentária", "Receita extra", "Anulação de receita",
        "Pagamento orçamentário", "Pagamento extra", "Anulação de pagamento", "Depósitos", "Retiradas", "Interferência ativa", "Interferência passiva", "Saldo atual", "Saldo em bancos"};
    private static final String COLUNAS = "ID_CAIXA, FECHADO, SALDO_ANTERIOR, VL_RECEITA, VL_RECEITA_EXTRA, VL_ANULA_RECEITA, VL_PAGTO, VL_PAGTO_EXTRA,"
            + " VL_ANULA_PAGTO, VL_DEPOSITO, VL_RETIRADA, VL_INTER_ATIVA, VL_INTER_PASSIVA, SALDO_ATUAL, SALDO_BANCO";
    private final JComboBox cbData;
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Item", "Valor"}, 0);

    public DlgPesquisarCaixa(Acesso acesso) {
        super(null, acesso, "CONSULTA DE CAIXA");
        cbData = adicionar("Data:", new JComboBox());
        for (Object[] l : consultar("SELECT DATA FROM CONTABIL_CAIXA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? ORDER BY DATA DESC", Global.Orgao.id, Global.exercicio)) {
            cbData.addItem(Util.parseSqlToBrDate(l[0]));
        }
        JTable tabela = new JTable(modelo);
        tabela.setEnabled(false);
        adicionar(null, new JScrollPane(tabela)).setPreferredSize(new java.awt.Dimension(380, 260));
        // The listener redraws on every selection change. The first exibir call at the end of the
        // constructor shows the first date added, which is the latest one.
        cbData.addActionListener(e -> exibir());
        montar();
        labSubTitulo.setText("Selecione a data do caixa");
        exibir();
    }

    /**
     * Turns the dd/MM/yyyy text back into a java.sql.Date. It returns null when the exercise has
     * no caixa, and both exibir and ok check for that.
     */
    private java.sql.Date dataSelecionada() {
        return cbData.getSelectedItem() == null ? null : new java.sql.Date(Util.parseBrStrToDate(cbData.getSelectedItem().toString()).getTime());
    }

    private void exibir() {
        modelo.setRowCount(0);
        if (dataSelecionada() == null) {
            return;
        }
        Object[] c = primeiro("SELECT " + COLUNAS + " FROM CONTABIL_CAIXA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND DATA = ?", Global.Orgao.id, Global.exercicio, dataSelecionada());
        // When the date has no row, primeiro returns null and the table stays empty.
        for (int i = 0; c != null && i < ROTULOS.length; i++) {
            modelo.addRow(new Object[]{ROTULOS[i], i < 2 ? Util.extrairStr(c[i]) : Util.formatarDecimal("#,##0.00", Util.extrairDouble(c[i]))});
        }
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        java.sql.Date d = dataSelecionada();
        if (d == null) {
            Util.mensagemAlerta("Não há caixa no exercício.");
            return;
        }
        // The month comes from the selected date, not from the competência. Receitas and
        // pagamentos each add their budget and extra parts, with COALESCE so a missing part counts
        // as 0. Example: VL_RECEITA 1.000,00 and a null VL_RECEITA_EXTRA give 1.000,00.
        exibirListagem(visualizar, "Mês: " + Util.getNomeMes(Util.getMes(d)) + "/" + Global.exercicio, "SELECT DATA, ID_CAIXA AS CAIXA, SALDO_ANTERIOR AS ANTERIOR,"
                + " COALESCE(VL_RECEITA, 0) + COALESCE(VL_RECEITA_EXTRA, 0) AS RECEITAS, COALESCE(VL_PAGTO, 0) + COALESCE(VL_PAGTO_EXTRA, 0) AS PAGAMENTOS,"
                + " VL_DEPOSITO AS DEPOSITOS, VL_RETIRADA AS RETIRADAS, SALDO_ATUAL AS SALDO FROM CONTABIL_CAIXA\n"
                + "WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND EXTRACT(MONTH FROM DATA) = ? ORDER BY DATA", Global.Orgao.id, Global.exercicio, Util.getMes(d));
    }
}
