/*
 * Wraps an identification number that is neither CNPJ nor CPF, plus an optional type kept as an
 * XML attribute. The constructor is the only way to set the number and rejects null or blank text,
 * so an instance always holds a trimmed, non-empty number. toString returns that number.
 */
package syriria.cadastroscontabeis.xml;

import syriria.ppl.xml.Attribute;

/**
 * Special identification (neither CNPJ nor CPF); Tipo "10" marks the kind given by the code.
 */
public class IdentificacaoEspecial_ {

    public static class IdentificacaoEspecialInvalidaException extends Exception {

        public IdentificacaoEspecialInvalidaException(String msg) {
            super(msg);
        }
    }
    /**
     * Null unless setTipo is given text; setTipo and getTipo both pass null through instead of
     * wrapping it.
     */
    private Attribute Tipo;
    private String Numero;

    public IdentificacaoEspecial_(String Numero) throws IdentificacaoEspecialInvalidaException {
        if (Numero == null || Numero.trim().isEmpty()) {
            throw new IdentificacaoEspecialInvalidaException("Identificação especial vazia.");
        }
        this.Numero = Numero.trim();
    }

    public String getTipo() {
        return Tipo == null ? null : Tipo.getAttribute();
    }

    public void setTipo(String Tipo) {
        this.Tipo = Tipo == null ? null : new Attribute(Tipo);
    }

    public String getNumero() {
        return Numero;
    }

    @Override
    public String toString() {
        return Numero;
    }
}
