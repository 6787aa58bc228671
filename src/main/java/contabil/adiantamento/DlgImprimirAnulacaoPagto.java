/*
 * Lists the annulled payments of the chosen period whose empenho type is in either of two quoted
 * code lists. imprimir turns both lists into bind parameters for a single IN clause. It then
 * appends órgão, exercício and the period dates in the order the SQL placeholders expect.
 */
package contabil.adiantamento;

import componente.Acesso;
import componente.Util;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

/**
 * Listing of the annulments of payments of the period, for the empenho types given (quoted and
 * comma-separated, e.g. "'EMO', 'SEO'" and their annulment types "'EOA', 'SOA'").
 */
public class DlgImprimirAnulacaoPagto extends DlgRelatorio {

    private final String titulo, tipos, anula;

    public DlgImprimirAnulacaoPagto(Acesso acesso, String titulo, String tipos, String anula) {
        super(null, acesso, "Anulações de " + titulo.toLowerCase());
        this.titulo = titulo;
        this.tipos = tipos;
        this.anula = anula;
        periodo(Global.exercicio);
        montar();
    }

    /** The quoted codes as parameters: "'EMO', 'SEO'" gives EMO and SEO. */
    private static String[] codigos(String lista) {
        // Relies on Util.desmascarar removing the quote and space characters before splitting on
        // commas, as in the example above.
        return Util.desmascarar("' ", lista).split(",");
    }

    @Override
    protected void imprimir() {
        String[] c1 = codigos(tipos), c2 = codigos(anula);
        // Four extra slots after the codes hold órgão, exercício and the two dates. With two codes
        // in each list, p has 8 entries.
        Object[] p = new Object[c1.length + c2.length + 4];
        StringBuilder in = new StringBuilder();
        int k = 0;
        for (String c : c1) {
            p[k++] = c;
        }
        for (String c : c2) {
            p[k++] = c;
        }
        // One placeholder per code across both lists, so k codes give k question marks. The codes
        // of tipos and anula are matched together in the same IN.
        for (int i = 0; i < k; i++) {
            in.append(i > 0 ? ", ?" : "?");
        }
        // These four must follow the codes because the IN clause comes before the órgão, exercício
        // and date placeholders in the WHERE.
        p[k++] = Global.Orgao.id;
        p[k++] = Global.exercicio;
        p[k++] = getDataInicial();
        p[k] = getDataFinal();
        // The inner join leaves out payments with no matching empenho. The fornecedor stays a left
        // join, so a payment is still listed when the name is null.
        Listagem.exibir(acesso, "ANULAÇÕES DE " + titulo, getPeriodo(), new String[]{"Data", "Pagamento", "Empenho", "Fornecedor", "Histórico", "Valor"},
                "SELECT P.DATA, P.ID_PAGTO, E.ID_EMPENHO || '/' || E.ID_EXERCICIO, F.NOME, P.HISTORICO, P.VALOR FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE P.ANULACAO = 'S' AND E.TIPO_DESPESA IN (" + in + ") AND P.ID_ORGAO = ? AND P.ID_EXERCICIO = ? AND P.DATA BETWEEN ? AND ?\n"
                + "ORDER BY P.DATA, P.ID_PAGTO", p);
    }
}
