/*
 * Replacement written for this program: stands in for the maker's library class componente.CampoValor,
 * a label/id pair shown in combo boxes (toString is the label) and a field/value pair for SQL building.
 */
package componente;

public class CampoValor {

    private String valor;
    private String campo;
    private String[] multId;

    public CampoValor() {
    }

    /** valor = the text shown, campo = the id. */
    public CampoValor(Object valor, String campo) {
        this.valor = valor == null ? null : valor.toString();
        this.campo = campo;
    }

    public CampoValor(Object valor, String[] ids) {
        this(valor, ids != null && ids.length > 0 ? ids[0] : null);
        this.multId = ids;
    }

    public String getId() {
        return campo;
    }

    public String[] getMultId() {
        return multId;
    }

    public String getCampo() {
        return campo;
    }

    public void setCampo(String campo) {
        this.campo = campo;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public void setCampoValor(String campo, Object valor) {
        this.campo = campo;
        this.valor = valor == null ? null : valor.toString();
    }

    @Override
    public String toString() {
        return valor == null ? "" : valor;
    }
}
