/*
 * The period form feeds one query listing each revenue entry of the órgão and exercise within the
 * dates.
 */
package contabil;

import componente.Acesso;

/** Revenue bulletin: every revenue entry (budget and extra) of the period, by date, with its account. */
public class DlgBoletimReceita extends DlgRelatorioBase {

    public DlgBoletimReceita(Acesso acesso) {
        super(null, acesso, "BOLETIM DA RECEITA");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The budget ficha joins only for tipo REO or ROA; other entries take the extra ficha of
        // the same TIPO_FICHA. FICHA shows ID_FICHA when set, else ID_EXTRA. Parameters: órgão,
        // exercise, start and end date.
        exibirListagem(visualizar, periodo(), "SELECT L.DATA, L.TIPO, COALESCE(L.ID_FICHA, L.ID_EXTRA) AS FICHA, COALESCE(R.NOME, X.NOME) AS RECEITA,"
                + " L.ID_CONTA AS CONTA, L.NUM_GUIA AS GUIA, L.HISTORICO, L.VALOR\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = L.ID_FICHA AND FR.ID_ORGAO = L.ID_ORGAO AND FR.ID_EXERCICIO = L.ID_EXERCICIO AND L.TIPO IN ('REO', 'ROA')\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "LEFT JOIN CONTABIL_FICHA_EXTRA X ON X.ID_EXTRA = L.ID_EXTRA AND X.ID_ORGAO = L.ID_ORGAO AND X.ID_EXERCICIO = L.ID_EXERCICIO AND X.TIPO_FICHA = L.TIPO_FICHA\n"
                + "WHERE L.ID_ORGAO = ? AND L.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ?\nORDER BY L.DATA, L.TIPO, L.ID_LANCTO",
                Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
