/*
 * The constructor builds a period form. At OK, sqlBanco with paramBanco gives one row per account,
 * and the subclass reuses both, changing only the grouping.
 */
package contabil;

import componente.Acesso;

/**
 * Bank bulletin of a period: for every bank account of the órgão, the balance before the period,
 * deposits, withdrawals and the closing balance. The menu passes the state model ("SP" or "RO"),
 * shown in the subtitle; both list the same figures.
 */
public class DlgBoletimBanco extends DlgRelatorioBase {

    /**
     * Null for the subclass, which keeps the "Modelo:" suffix off the subtitle.
     */
    private final String modelo;

    public DlgBoletimBanco(Acesso acesso, String modelo) {
        super(null, acesso, "BOLETIM BANCÁRIO");
        this.modelo = modelo;
        adicionarPeriodo();
        montar();
    }

    /** Movements of the accounts summed by chave/nome (over C = conta, B = banco, M = movimento). */
    protected static String sqlBanco(String chave, String nome) {
        // Signed amount: 'D' adds, 'R' subtracts, any other especie counts 0.
        String v = "CASE ESPECIE WHEN 'D' THEN VALOR WHEN 'R' THEN -VALOR ELSE 0 END";
        // The inner JOIN keeps only movements of the exercise up to the end date, so ATUAL is the
        // balance at that date and accounts with no movement drop out. Example: a deposit of 100
        // before the period and a withdrawal of 30 within it give ANTERIOR 100, DEPOSITOS 0,
        // RETIRADAS 30, ATUAL 70.
        return "SELECT CODIGO, NOME,\n"
                + "SUM(CASE WHEN DATA < ? THEN " + v + " ELSE 0 END) AS ANTERIOR,\n"
                + "SUM(CASE WHEN DATA >= ? AND ESPECIE = 'D' THEN VALOR ELSE 0 END) AS DEPOSITOS,\n"
                + "SUM(CASE WHEN DATA >= ? AND ESPECIE = 'R' THEN VALOR ELSE 0 END) AS RETIRADAS,\n"
                + "SUM(" + v + ") AS ATUAL FROM (\n"
                + "SELECT " + chave + " AS CODIGO, " + nome + " AS NOME, M.DATA, M.ESPECIE, M.VALOR\n"
                + "FROM CONTABIL_CONTA C LEFT JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n"
                + "JOIN CONTABIL_MOVIMENTO_BANCO M ON M.ID_CONTA = C.ID_CONTA AND M.ID_ORGAO = C.ID_ORGAO AND M.ID_EXERCICIO = ? AND M.DATA <= ?\n"
                + "WHERE C.ID_ORGAO = ?) X GROUP BY CODIGO, NOME ORDER BY CODIGO";
    }

    /**
     * Follows the six placeholders in order: start date three times (ANTERIOR, DEPOSITOS,
     * RETIRADAS), then exercise, end date and órgão.
     */
    protected Object[] paramBanco() {
        return new Object[]{data1(), data1(), data1(), Global.exercicio, data2(), Global.Orgao.id};
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        exibirListagem(visualizar, periodo() + (modelo == null ? "" : "   Modelo: " + modelo),
                sqlBanco("C.ID_CONTA", "COALESCE(B.NOME, '') || ' ' || COALESCE(C.NUMERO, '') || ' ' || COALESCE(C.NOME, '')"), paramBanco());
    }
}
