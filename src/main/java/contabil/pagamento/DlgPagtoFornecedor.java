/*
 * Builds the SQL text of the payments of the chosen period for the current órgão and exercício.
 * The query is filtered by the empenho types given and, optionally, by one fornecedor. It is then
 * handed, with the titles and dates, to the report worker.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Util;

import comum.DlgRelatorio;

import contabil.Global;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import relatorio.RptPagtoFornecedor;

/**
 * Payments by fornecedor of the period (RptPagtoFornecedor): pagto holds the quoted empenho types of
 * the payments (e.g. "'EMO', 'SEO'") and anula the bare type of their annulments (e.g. "EOA"); the
 * listing may be limited to one fornecedor and show the net values.
 */
public class DlgPagtoFornecedor extends DlgRelatorio {

    /**
     * pagto goes into the SQL as written, so it must already be a quoted, comma-separated list;
     * anula is quoted when the SQL is built.
     */
    private final String titulo, pagto, anula;
    private final JTextField txtFornecedor = new JTextField();
    private final JCheckBox ckLiquido = new JCheckBox("Valores líquidos");

    public DlgPagtoFornecedor(Acesso acesso, String titulo, String pagto, String anula) {
        super(null, acesso, titulo);
        this.titulo = titulo;
        this.pagto = pagto;
        this.anula = anula;
        periodo(Global.exercicio);
        linha("Fornecedor (código, vazio = todos):", txtFornecedor);
        linha("", ckLiquido);
        montar();
    }

    @Override
    protected void imprimir() {
        String forn = txtFornecedor.getText().trim();
        // Empty means every fornecedor; anything else must be all digits before it is parsed as
        // the fornecedor code.
        if (!forn.isEmpty() && !forn.matches("[0-9]+")) {
            Util.mensagemAlerta("Código de fornecedor inválido!");
            return;
        }
        // The same converted dates go both into the SQL and to the worker.
        String data1 = Util.parseSqlDate(getDataInicial()), data2 = Util.parseSqlDate(getDataFinal());
        // Column order read by the worker: 0 date, 1 empenho, 3 fornecedor, 4 despesa, 5 recurso,
        // 6 unidade, 7 paid, 8 regempenho, 9 sub-empenho, 10 ficha, 11 histórico, 14 retention,
        // 15 net.
        String sql = "SELECT P.DATA, E.ID_EMPENHO, E.ID_EXERCICIO, F.NOME, D.ID_DESPESA, P.ID_RECURSO, FH.ID_UNIDADE, P.VALOR, E.ID_REGEMPENHO, E.NUMERO,"
                + " E.ID_FICHA, P.HISTORICO, P.ID_PAGTO, P.DOCUMENTO, P.VL_RETENCAO, P.VL_LIQUIDO\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio
                + " AND E.TIPO_DESPESA IN (" + pagto + ", " + Util.quotarStr(anula) + ") AND P.DATA BETWEEN " + data1 + " AND " + data2
                + (forn.isEmpty() ? "" : " AND E.ID_FORNECEDOR = " + Integer.parseInt(forn)) + "\nORDER BY F.NOME, P.DATA, E.ID_EMPENHO";
        // For example, pagto "'EMO', 'SEO'" and anula "EOA" give a type list of 'EMO', 'SEO' and
        // the quoted 'EOA'. Ordering by fornecedor name first keeps each fornecedor's payments
        // together. The checkbox state passed last tells the worker to show net values.
        new RptPagtoFornecedor(this, acesso, true, sql, titulo, getPeriodo(), pagto, data1, data2, false, ckLiquido.isSelected()).exibirRelatorio();
    }
}
