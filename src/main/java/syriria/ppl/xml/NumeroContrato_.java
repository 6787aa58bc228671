/*
 * Number and year of a contract; the number is kept as text, and the int setter stores its decimal
 * form.
 */
package syriria.ppl.xml;

/**
 * Number (text) and year of a contrato.
 */
public class NumeroContrato_ {

    private String Numero;
    private int Ano;

    public String getNumero() {
        return Numero;
    }

    public void setNumero(String Numero) {
        this.Numero = Numero;
    }

    public void setNumero(int Numero) {
        this.Numero = String.valueOf(Numero);
    }

    public int getAno() {
        return Ano;
    }

    public void setAno(int Ano) {
        this.Ano = Ano;
    }

    public String getId() {
        // Gives number/year, such as 12/5; an unset number shows as null.
        return Numero + "/" + Ano;
    }

    @Override
    public String toString() {
        return getId();
    }
}
