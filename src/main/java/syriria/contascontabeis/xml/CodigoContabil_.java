/*
 * Key pairing an account code string with an entity number, with equals and hashCode both based on
 * the two fields so it works in hash maps and sets. Because the setters change those fields, a key
 * modified after insertion into a hash collection may no longer be found.
 */
package syriria.contascontabeis.xml;

/**
 * Chave formada pela combinação única de conta contábil e entidade.
 */
public class CodigoContabil_
{

    private String ContaContabil;
    private int EntidadeCtb;

    public CodigoContabil_() { }
    public CodigoContabil_(String ContaContabil, int EntidadeCtb)
    {
        this.ContaContabil = ContaContabil;
        this.EntidadeCtb = EntidadeCtb;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CodigoContabil_ other = (CodigoContabil_) obj;

        // Two null account codes count as equal; a null on only one side does not.
        if ((this.ContaContabil == null) ? (other.ContaContabil != null) : !this.ContaContabil.equals(other.ContaContabil)) {
            return false;
        }
        if (this.EntidadeCtb != other.EntidadeCtb) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 5;
        // A null account adds 0; e.g. null with entity 3 gives 31*5+0=155, then 31*155+3=4808.
        hash = 31 * hash + (this.ContaContabil != null ? this.ContaContabil.hashCode() : 0);
        hash = 31 * hash + this.EntidadeCtb;
        return hash;
    }

    public String getContaContabil()
    {
        return ContaContabil;
    }

    public void setContaContabil(String ContaContabil)
    {
        this.ContaContabil = ContaContabil;
    }

    public int getEntidadeCtb()
    {
        return EntidadeCtb;
    }

    public void setEntidadeCtb(int EntidadeCtb)
    {
        this.EntidadeCtb = EntidadeCtb;
    }
    
    public @Override String toString()
    {
        // Entity comes first, e.g. entity 3 and account "X" give "3 - X".
        return EntidadeCtb+" - "+ContaContabil;
    }
    
}
