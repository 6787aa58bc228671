/*
 * The period form feeds one liquidation listing. Its WHERE ends with condicao(), which the
 * subclass overrides to choose other rows under another title.
 */
package contabil;

import componente.Acesso;

/** Liquidations of the period already incorporated into the property register (with a patrimônio number). */
public class DlgConferenciaIncorporados extends DlgRelatorioBase {

    public DlgConferenciaIncorporados(Acesso acesso) {
        this(acesso, "LIQUIDAÇÕES INCORPORADAS AO PATRIMÔNIO");
    }

    /**
     * Protected so DlgConferenciaMarcadosIncorporacao builds the same form under its own title.
     */
    protected DlgConferenciaIncorporados(Acesso acesso, String titulo) {
        super(null, acesso, titulo);
        adicionarPeriodo();
        montar();
    }

    /** The condition on the liquidation L that selects the rows. */
    protected String condicao() {
        // Spliced, not bound, into the WHERE after the period filter.
        return "L.ID_PATRIMONIO IS NOT NULL";
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The supplier comes through the commitment; an override of condicao() must use the alias
        // L or E.
        exibirListagem(visualizar, periodo(), "SELECT L.DATA, E.ID_EMPENHO AS EMPENHO, L.ID_LIQUIDACAO AS LIQUIDACAO, F.NOME AS FORNECEDOR, L.DOCUMENTO,"
                + " L.ID_PATRIMONIO AS PATRIMONIO, L.INCORPORAR, L.VALOR\n"
                + "FROM CONTABIL_LIQUIDACAO L JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE L.ID_ORGAO = ? AND L.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ? AND " + condicao() + "\nORDER BY L.DATA, E.ID_EMPENHO",
                Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
