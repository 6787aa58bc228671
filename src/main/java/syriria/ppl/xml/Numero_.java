/*
 * Empenho number and year as ints; getId, used in the conta corrente keys, gives number/year, such
 * as 15/7, and gives 0/0 before either is set.
 */
package syriria.ppl.xml;

/**
 * Number and year of an empenho.
 */
public class Numero_ {

    private int Numero;
    private int Ano;

    public int getNumero() {
        return Numero;
    }

    public void setNumero(int Numero) {
        this.Numero = Numero;
    }

    public int getAno() {
        return Ano;
    }

    public void setAno(int Ano) {
        this.Ano = Ano;
    }

    public String getId() {
        return Numero + "/" + Ano;
    }

    @Override
    public String toString() {
        return getId();
    }
}
