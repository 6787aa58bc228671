/*
 * Lists the pairs of CONTABIL_RECEITA and CONTABIL_NAT_REC_DALLELIX rows linked in
 * CONTABIL_RECEITA_SYRIRIA_DALLELIX. It supplies ReceitaAnterior with the table, grid query,
 * columns, filters, key, labels and option list, and the base class drives the grid and form from
 * these overrides.
 */
package contabil.receita.audesp.siconfi;

import componente.Acesso;
import componente.Callback;

import contabil.receita.anterior.ReceitaAnterior;

/**
 * Search grid over the correspondence of the Audesp revenues (CONTABIL_RECEITA) to the Siconfi
 * revenue natures (CONTABIL_NAT_REC_DALLELIX) of the exercício, kept in
 * CONTABIL_RECEITA_SYRIRIA_DALLELIX and read by the RGF reports and the Siconfi export; it works as
 * ReceitaAnterior, with both fields chosen from lists.
 */
public class ReceitaAudespSiconfi extends ReceitaAnterior {

    public ReceitaAudespSiconfi(Acesso acesso, Callback callback, int exercicio) {
        super(acesso, callback, exercicio, "RECEITA AUDESP X SICONFI");
    }

    @Override
    protected String getGridSql() {
        // Both joins are LEFT, so a link whose revenue or nature row no longer exists still shows,
        // with a null code and name.
        return "SELECT R.ID_RECEITA, R.NOME, N.ID_RECEITA AS SICONFI, A.ID_EXERCICIO, A.ID_REGRECEITA_SYRIRIA, A.ID_REGRECEITA_DALLELIX FROM CONTABIL_RECEITA_SYRIRIA_DALLELIX A\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_REGRECEITA_SYRIRIA\n"
                + "LEFT JOIN CONTABIL_NAT_REC_DALLELIX N ON N.ID_REGRECEITA = A.ID_REGRECEITA_DALLELIX";
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_RECEITA_SYRIRIA_DALLELIX";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Receita Audesp", "Descrição", "Receita Siconfi"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"R.ID_RECEITA", "R.NOME", "N.ID_RECEITA"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // A link is keyed by exercise and both register ids, so the same pair can exist once per
        // exercise.
        return new String[]{"ID_EXERCICIO", "ID_REGRECEITA_SYRIRIA", "ID_REGRECEITA_DALLELIX"};
    }

    @Override
    protected String[] getRotulos() {
        return new String[]{"Receita Siconfi:", "Receita Audesp:"};
    }

    @Override
    protected String getSqlOpcoes1() {
        // The single parameter is the exercise, and the options come ordered by the nature code.
        return "SELECT ID_REGRECEITA, ID_RECEITA FROM CONTABIL_NAT_REC_DALLELIX WHERE ID_EXERCICIO = ? ORDER BY ID_RECEITA";
    }
}
