/*
 * Holds the monthly movement of one accounting account of one entity, pairing a CodigoContabil_
 * key with a MovimentoContabil_. fixarMovimentoContabil fills an existing instance from raw debit,
 * credit and opening-balance values, but only after CodigoContabilDetalhado accepts the account.
 * acumular sums one instance's movement into another. clonar gives an instance that shares neither
 * key nor movement with its source, so later sums into the copy leave the source unchanged.
 */
package syriria.contascontabeis.xml;

import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.CodigoContabilDetalhado;

/**
 * Movement of one accounting account of one entity in the month.
 */
public class MovimentoMensal_ {

    /**
     * Both fields start as new objects rather than null, so a fresh instance can be read or filled
     * through its getters before any setter is called.
     */
    private CodigoContabil_ CodigoContabil = new CodigoContabil_();
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    public CodigoContabil_ getCodigoContabil() {
        return CodigoContabil;
    }

    public void setCodigoContabil(CodigoContabil_ CodigoContabil) {
        this.CodigoContabil = CodigoContabil;
    }

    public MovimentoContabil_ getMovimentoContabil() {
        return MovimentoContabil;
    }

    public void setMovimentoContabil(MovimentoContabil_ MovimentoContabil) {
        this.MovimentoContabil = MovimentoContabil;
    }

    /** Copy with its own key and movement. */
    public MovimentoMensal_ clonar() {
        MovimentoMensal_ m = new MovimentoMensal_();
        // The key is rebuilt from its account and entity rather than shared, so changing the
        // copy's key never touches this one.
        m.setCodigoContabil(new CodigoContabil_(CodigoContabil.getContaContabil(), CodigoContabil.getEntidadeCtb()));
        m.setMovimentoContabil(MovimentoContabil.clonar());
        return m;
    }

    /**
     * Sets account, entity and movement of m (opening balance of the given nature, month debit
     * and credit). Returns false, leaving m unchanged, when the account is not a valid detailed
     * account of the exercise (and subversion).
     */
    public static boolean fixarMovimentoContabil(MovimentoMensal_ m, double vl_debito, double vl_credito, double saldo_inicial, boolean naturezaInicialCredito, int id_tribunal, String id_plano, Integer id_exercicio, String subver) {
        if (!CodigoContabilDetalhado.isContaValida(id_plano, id_exercicio, subver)) {
            return false;
        }
        // Reached only after validation, so an invalid account leaves both the key and the
        // movement of m as they were.
        m.setCodigoContabil(new CodigoContabil_(id_plano, id_tribunal));
        // The opening balance goes to exactly one of the two opening arguments, chosen by its
        // nature: with naturezaInicialCredito true and saldo_inicial 100.0 they are 100.0 and 0.0,
        // otherwise 0.0 and 100.0.
        MovimentoContabil_.fixarMovimentoContabil(m.getMovimentoContabil(), naturezaInicialCredito ? saldo_inicial : 0.0,
                naturezaInicialCredito ? 0.0 : saldo_inicial, vl_credito, vl_debito, naturezaInicialCredito);
        return true;
    }

    /** Adds the movement of m2 into m1 (same account of the exercise and subversion). */
    public static void acumular(MovimentoMensal_ m1, MovimentoMensal_ m2, Integer id_exercicio, String subver) {
        // m1 keeps its own key, and only the two movement objects are passed on for summing.
        MovimentoContabil_.acumular(m1.getMovimentoContabil(), m2.getMovimentoContabil());
    }
}
