/*
 * The layout is picked from via, and getDados runs its own query in place of a caller's SELECT.
 * Each empenho becomes one guide map, given to linha as name/value pairs, with the fields of the
 * GRD layout.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;

import componente.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GRD (guia de recolhimento) of extra-budgetary empenhos: one guide for each empenho of the
 * where clause (E = CONTABIL_EMPENHO, F = FORNECEDOR, FH = its extra ficha) in the layout of
 * RptGrd; via 2 is the two-copy guide, any other the three-copy one.
 */
public class RptGrdExtra extends RptConsultaSql {

    /**
     * Appended verbatim after the joins, so it must bring its own WHERE keyword.
     */
    private final String where;
    /**
     * Appended right after where. It can be empty or can add further conditions.
     */
    private final String and;

    public RptGrdExtra(Acesso acesso, boolean visualizar, String where, String and, int via) {
        // No SQL is passed, because getDados builds the query itself.
        super(null, acesso, visualizar, via == 2 ? "grd" : "grd3via", "GUIA DE RECOLHIMENTO", null);
        this.where = where;
        this.and = and;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        List<Map<String, Object>> guias = new ArrayList<>();
        // Ordered by empenho so the guides come out in numeric order.
        for (Map<String, Object> e : consultar("SELECT E.DATA, E.ID_EMPENHO, E.VALOR, E.DOCUMENTO, FH.ID_EXTRA, FH.NOME AS FICHA,"
                + " F.NOME, F.ENDERECO, F.NUMERO AS NUM_FORNECEDOR, F.BAIRRO, F.CIDADE, F.CPF_CNPJ\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.TIPO_FICHA = E.TIPO_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + where + and + "\nORDER BY E.ID_EMPENHO")) {
            // NUM_FORNECEDOR is read as text so an empty number can be detected below.
            String num = Util.extrairStr(e.get("NUM_FORNECEDOR"));
            // codigo and empenho are both ID_EMPENHO padded to four digits, so 7 gives "0007". The
            // address gets ", number" only when a number exists. multa and juros are always 0, so
            // total and vl_liquido are equal to valor.
            guias.add(linha("codigo", Util.formatar("0000", Util.extrairInteiro(e.get("ID_EMPENHO"))),
                    "data", Util.parseSqlToBrDate(e.get("DATA")), "nome", e.get("NOME"),
                    "endereco", Util.extrairStr(e.get("ENDERECO")) + (num.isEmpty() ? "" : ", " + num),
                    "bairro", e.get("BAIRRO"), "cidade", e.get("CIDADE"), "cpf_cnpj", e.get("CPF_CNPJ"), "documento", e.get("DOCUMENTO"),
                    "empenho", Util.formatar("0000", Util.extrairInteiro(e.get("ID_EMPENHO"))),
                    "ficha", "FH.: " + e.get("ID_EXTRA") + " " + e.get("FICHA"), "setor", "",
                    "valor", dbl(e.get("VALOR")), "multa", 0d, "juros", 0d, "total", dbl(e.get("VALOR")), "vl_liquido", dbl(e.get("VALOR"))));
        }
        return guias;
    }
}
