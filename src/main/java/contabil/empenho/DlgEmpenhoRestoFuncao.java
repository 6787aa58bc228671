/*
 * Lists restos a pagar grouped by função. For tipo 1 these are the original resto empenhos (NUMERO
 * 0, type EMR); for tipo 2 they are the payments of EMR and SER rows in the period. The grouping
 * level comes from a join string: the public constructor joins from the ficha's subfunção to its
 * parent. DlgEmpenhoRestoSubFuncao passes a join to the subfunção itself. Both expose the chosen
 * level as alias G, which the SELECT and ORDER BY rely on.
 */
package contabil.empenho;

import componente.Acesso;


import relatorio.RptRestoFuncao;


/**
 * Restos a pagar (or their payments) grouped by the função of the ficha.
 */
public class DlgEmpenhoRestoFuncao extends DlgRelatorioMovimento {

    /**
     * 2 reads payments (P.DATA, P.VALOR); any other value reads the empenho rows.
     */
    private final int tipo;

    /** The joins that bring in G, the função (or subfunção) the report groups by. */
    private final String grupo;

    /** tipo 1: the restos a pagar still open; 2: the payments of restos in the period. */
    public DlgEmpenhoRestoFuncao(Acesso acesso, String titulo, int tipo) {
        // SF is the ficha's own função row and G its ID_PARENTE, so the report groups by the
        // parent level.
        this(acesso, titulo + " POR FUNÇÃO", tipo, "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO G ON G.ID_REGFUNCAO = SF.ID_PARENTE\n");
    }

    /**
     * Joins given here must define alias G; the query reads G.ID_FUNCAO and G.NOME.
     */
    protected DlgEmpenhoRestoFuncao(Acesso acesso, String titulo, int tipo, String grupo) {
        super(acesso, titulo);
        this.tipo = tipo;
        this.grupo = grupo;
        // setSelected fires no action event, so the base listener is called by hand to enable or
        // disable the date fields to match. It is the only action listener the base class adds.
        ckPeriodo.setSelected(tipo == 2);
        ckPeriodo.getActionListeners()[0].actionPerformed(null);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        String sql = "SELECT " + (tipo == 2 ? "P.DATA, P.VALOR" : "E.DATA, E.VALOR") + ", E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, E.NUMERO, F.NOME AS FORNECEDOR,\n"
                + "D.ID_DESPESA || ' ' || D.NOME AS DESPESA, FH.ID_APLICACAO AS ID_RECURSO, FH.ID_UNIDADE, G.ID_FUNCAO AS ID_ORDEM, G.ID_FUNCAO || ' - ' || G.NOME AS FUNCAO\n"
                + (tipo == 2 ? "FROM CONTABIL_PAGAMENTO P\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" : "FROM CONTABIL_EMPENHO E\n")
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" + grupo;
        // where("EMR") makes the query read only earlier exercises. For payments the period
        // filters the payment date, for tipo 1 the resto's own date.
        String cmd = "AND E.TIPO_DESPESA " + (tipo == 2 ? "IN ('EMR', 'SER')" : "= 'EMR' AND E.NUMERO = 0") + "\n" + periodo(tipo == 2 ? "P.DATA" : "E.DATA");
        new RptRestoFuncao(this, acesso, visualizar, sql + where("EMR") + cmd + "ORDER BY G.ID_FUNCAO, E.ID_EXERCICIO, E.ID_EMPENHO", titulo, subtitulo())
                .exibirRelatorio();
    }
}
