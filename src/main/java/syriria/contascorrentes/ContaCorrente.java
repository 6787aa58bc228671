/*
 * Abstract base for the current-account entries of the detail balancete. Each subclass supplies
 * its account, its entity's tribunal code, its identifying fields and its movement, and this class
 * builds its derived views from them. getIdCorrente is the key under which equal entries are
 * merged, and getContaCorrente joins the identifying values for display. getMovimentoMensal turns
 * the entry into an accounting-account movement that can be summed without touching the entry, and
 * clonar gives a shallow copy through Object.clone.
 */
package syriria.contascorrentes;

import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Base of every "conta corrente" entry of the detail balancete (DetalheMovimentoMensal_): an
 * accounting account of an entity, its identifying current-account fields and its movement.
 */
public abstract class ContaCorrente implements Cloneable {

    public abstract String getContaContabil();

    public abstract void setContaContabil(String ContaContabil);

    public abstract MovimentoContabil_ getMovimentoContabil();

    public abstract void setMovimentoContabil(MovimentoContabil_ MovimentoContabil);

    /** The identifying values of this current account, in layout order, as text. */
    protected abstract String[] getContasCorrentes();

    /** Key joining the account and every identifying field; equal keys are accumulated. */
    public abstract String getIdCorrente();

    /** Position of this kind of entry in the exported file. */
    public abstract int getOrdemExportacao();

    /** Tribunal code of the entity the entry belongs to. */
    public abstract int getCodTribunalOrgao();

    public CodigoContabil_ getCodigoContabil() {
        // A new key is built on every call from the current account and tribunal code, so later
        // changes to the entry show up and no caller shares the key.
        return new CodigoContabil_(getContaContabil(), getCodTribunalOrgao());
    }

    /**
     * The entry as a movement of its accounting account (account + entity) with a copy of its
     * movement, so that summing into the result leaves this entry unchanged.
     */
    public MovimentoMensal_ getMovimentoMensal() {
        MovimentoMensal_ mm = new MovimentoMensal_();
        mm.setCodigoContabil(getCodigoContabil());
        // Because of this copy, sums made into the returned object never flow back into this
        // entry's movement.
        mm.setMovimentoContabil(getMovimentoContabil().clonar());
        return mm;
    }

    /** The identifying values separated by blanks. */
    public String getContaCorrente() {
        StringBuilder sb = new StringBuilder();
        for (String s : getContasCorrentes()) {
            // A blank is added only between values, so {"12", "3"} gives "12 3" with no leading or
            // trailing blank; a null value is appended as the text null.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /** Shallow copy: the copy shares the movement and the nested beans with this entry. */
    public ContaCorrente clonar() {
        try {
            // This class implements Cloneable, so Object.clone does not throw for any subclass,
            // and the catch only satisfies the checked exception.
            return (ContaCorrente) clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }
}
