/*
 * Identifies a budget entity by three int codes; the conta corrente records use the organ as their
 * tribunal organ code.
 */
package syriria.ppl.xml;

/**
 * Budget entity: tribunal code of the organ, budget unit (UO) and executing unit (UE).
 */
public class Entidade_ {

    private int Orgao;
    private int UO;
    private int UE;

    public int getOrgao() {
        return Orgao;
    }

    public void setOrgao(int Orgao) {
        this.Orgao = Orgao;
    }

    public int getUO() {
        return UO;
    }

    public void setUO(int UO) {
        this.UO = UO;
    }

    public int getUE() {
        return UE;
    }

    public void setUE(int UE) {
        this.UE = UE;
    }

    /** Key part: organ, UO and UE. */
    public String getId() {
        // Organ 2, UO 3 and UE 4 give 2.3.4; toString, equals and hashCode all go through this
        // text.
        return Orgao + "." + UO + "." + UE;
    }

    public String getDescricao() {
        return "Órgão: " + Orgao + " UO: " + UO + " UE: " + UE;
    }

    @Override
    public String toString() {
        return getId();
    }

    @Override
    public boolean equals(Object obj) {
        // Two entities are equal when all three codes match; because the fields can change,
        // changing one after the entity is used as a hash key changes its hash.
        return obj instanceof Entidade_ && ((Entidade_) obj).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
