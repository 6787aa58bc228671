/*
 * Replacement written for this program: stands in for the maker's library class eddydata.sql.CampoValor,
 * an internal column of a ModeloCadastro form (column, SQL type, value) not bound to a component.
 */
package eddydata.sql;

public class CampoValor {

    private final String campo;
    private final int tipo;
    private Object valor;

    public CampoValor(String campo, int tipo, Object valor) {
        this.campo = campo;
        this.tipo = tipo;
        this.valor = valor;
    }

    public String getCampo() {
        return campo;
    }

    public int getTipo() {
        return tipo;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }
}
