/*
 * Report dialog over the price-registration minutes. It lists item balances or, with geral, the
 * empenhos raised against each minute. ok reads the chosen minute, builds a shared filter and a
 * three-part header, and hands a complete SQL string to RptAtaRegistro or RptListagemGeral. Both
 * queries share the fornecedor join and the filter, so a change to either affects both reports.
 */
package contabil.ataregistro;

import componente.Acesso;
import componente.Util;

import contabil.DlgRelatorioBase;
import contabil.Global;

import javax.swing.JComboBox;

import relatorio.ataregistro.RptAtaRegistro;
import relatorio.ataregistro.RptListagemGeral;

/**
 * Balance of the price-registration minutes (LICITACAO_ATAREGISTRO) of the órgão, one or all:
 * the items of each minute with the quantity registered and what the purchases left of it
 * (RptAtaRegistro); with geral, the empenhos of each minute with the totals committed, annulled,
 * liquidated and paid (RptListagemGeral).
 */
public class RltAtaRegistro extends DlgRelatorioBase {

    /**
     * Set at construction; it decides both the title and which report ok builds.
     */
    private final boolean geral;
    private final JComboBox cbAta;

    public RltAtaRegistro(Acesso acesso, boolean geral) {
        super(null, acesso, geral ? "Empenhos das Atas de Registro de Preços" : "Saldo das Atas de Registro de Preços");
        this.geral = geral;
        cbAta = adicionar("Ata:", comboSql("SELECT ID_ATAREGISTRO, OBJETO FROM LICITACAO_ATAREGISTRO WHERE ID_ORGAO = ? ORDER BY ID_ATAREGISTRO",
                true, Global.Orgao.id));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // An empty id means no minute was chosen, and then every minute of the órgão is reported.
        String ata = id(cbAta);
        // The filter is concatenated into both queries. orgaos() supplies the órgão value, and the
        // chosen id is quoted with Util.quotarStr.
        String filtro = "A.ID_ORGAO = " + orgaos() + (ata.isEmpty() ? "" : " AND A.ID_ATAREGISTRO = " + Util.quotarStr(ata));
        // Header slots are process, masked minute number and modalidade. With no minute chosen,
        // all three stay empty.
        String[] cab = {"", ata.isEmpty() ? "" : Util.mascarar("####/####", ata), ""};
        if (!ata.isEmpty()) {
            // The modalidade comes through a left join, so a minute whose process has no
            // LICITACAO_PROCESSO row still yields its process number. When no minute row is found,
            // p is null and both slots stay empty.
            Object[] p = primeiro("SELECT A.PROCESSO, P.ID_MODALIDADE FROM LICITACAO_ATAREGISTRO A LEFT JOIN LICITACAO_PROCESSO P ON P.ID_PROCESSO = A.PROCESSO"
                    + " AND P.ID_ORGAO = A.ID_ORGAO WHERE A.ID_ATAREGISTRO = ? AND A.ID_ORGAO = ?", ata, Global.Orgao.id);
            cab[0] = p == null ? "" : Util.extrairStr(p[0]);
            cab[2] = p == null ? "" : Util.extrairStr(p[1]);
        }
        // Shared by both queries. As a left join, it still lists minutes without a fornecedor row.
        String fornecedor = "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR AND F.ID_ORGAO = A.ID_ORGAO\n";
        if (geral) {
            // Template for a per-empenho sum of a table's VALOR with one extra condition. Filled
            // with CONTABIL_PAGAMENTO and " AND X.ANULACAO = 'N'", it gives the total of the
            // empenho's non-annulled payments, or 0 when there are none.
            String soma = "(SELECT COALESCE(SUM(X.VALOR), 0) FROM %s X WHERE X.ID_REGEMPENHO = E.ID_REGEMPENHO%s)";
            // Only original empenhos (TIPO_DESPESA 'EMO') of the current exercício that point to a
            // minute are listed, so a minute with none does not appear. ANULADO sums the 'EOA'
            // rows that share the empenho number, órgão and exercício.
            new RptListagemGeral(this, acesso, "SELECT A.ID_ATAREGISTRO, A.PROCESSO AS ID_PROCESSO, E.ID_EMPENHO, F.NOME AS FORNECEDOR,\n"
                    + "A.DT_ASSINATURA AS INICIO, A.DT_VALIDADE AS TERMINO, A.VALOR AS TOTAL, E.VALOR AS EMPENHADO,\n"
                    + "(SELECT COALESCE(SUM(X.VALOR), 0) FROM CONTABIL_EMPENHO X WHERE X.ID_EMPENHO = E.ID_EMPENHO AND X.TIPO_DESPESA = 'EOA'"
                    + " AND X.ID_ORGAO = E.ID_ORGAO AND X.ID_EXERCICIO = E.ID_EXERCICIO) AS ANULADO,\n"
                    + String.format(soma, "CONTABIL_LIQUIDACAO", " AND X.ANULACAO = 'N'") + " AS LIQUIDADO,\n"
                    + String.format(soma, "CONTABIL_PAGAMENTO", " AND X.ANULACAO = 'N'") + " AS PAGO\n"
                    + "FROM LICITACAO_ATAREGISTRO A\n" + fornecedor
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_ATAREGISTRO = A.ID_ATAREGISTRO AND E.ID_ORGAO = A.ID_ORGAO AND E.TIPO_DESPESA = 'EMO'\n"
                    + "WHERE E.ID_EXERCICIO = " + Global.exercicio + " AND " + filtro + "\nORDER BY A.ID_ATAREGISTRO, E.ID_EMPENHO", cab, visualizar).exibirRelatorio();
        } else {
            // SALDO is the registered quantity minus the quantities of the same material on
            // purchases tied to the minute, skipping purchases flagged EXCLUIDA. A null flag
            // counts as not excluded. With no purchases, SALDO equals the quantity; 100 registered
            // against purchases of 30 and 20 gives 50. The inner join with the items leaves out
            // minutes that have none.
            new RptAtaRegistro(acesso, "SELECT A.ID_ATAREGISTRO, A.ID_FORNECEDOR, F.NOME AS FORNECEDOR, A.DT_ASSINATURA AS INICIO, A.DT_VALIDADE AS TERMINO,\n"
                    + "I.ID_MATERIAL, M.NOME AS MATERIAL, I.QUANTIDADE, M.UNIDADE,\n"
                    + "I.QUANTIDADE - (SELECT COALESCE(SUM(CI.QUANTIDADE), 0) FROM COMPRA C INNER JOIN COMPRA_ITEM CI ON CI.ID_COMPRA = C.ID_COMPRA"
                    + " AND CI.ID_ORGAO = C.ID_ORGAO AND CI.ID_EXERCICIO = C.ID_EXERCICIO WHERE C.ATA_REGISTRO = A.ID_ATAREGISTRO"
                    + " AND C.ID_ORGAO = A.ID_ORGAO AND CI.ID_MATERIAL = I.ID_MATERIAL AND COALESCE(C.EXCLUIDA, 'N') = 'N') AS SALDO, I.VALOR\n"
                    + "FROM LICITACAO_ATAREGISTRO A\n" + fornecedor
                    + "INNER JOIN LICITACAO_ATAREGISTRO_ITEM I ON I.ID_ATAREGISTRO = A.ID_ATAREGISTRO AND I.ID_ORGAO = A.ID_ORGAO\n"
                    + "LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL\n"
                    + "WHERE " + filtro + "\nORDER BY A.ID_ATAREGISTRO, I.ID_MATERIAL", cab).emitir(visualizar);
        }
    }
}
