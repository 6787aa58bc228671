/*
 * Carries a creditor's area code and telephone number as plain, unchecked text.
 */
package syriria.cadastroscontabeis.xml;

/**
 * Telephone of a creditor/supplier.
 */
public class Telefone_ {

    private String DDD;
    private String Numero;

    public void setDDD(String DDD) {
        this.DDD = DDD;
    }

    public void setNumero(String Numero) {
        this.Numero = Numero;
    }
}
