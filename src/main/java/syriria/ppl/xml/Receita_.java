/*
 * Holds a revenue code and its type attribute for an estimate; setCodigo checks the code, while
 * setCodigoSemValidar stores it unchecked.
 */
package syriria.ppl.xml;

import contabil.Global;
import syriria.validar.ClassificacaoReceita;

/**
 * Revenue classification of an estimate, with its type attribute.
 */
public class Receita_ {

    private Attribute Tipo;
    private String Codigo;

    /**
     * Checked exception, so every caller of setCodigo must catch or declare it.
     */
    public static class ReceitaInvalidaSyriria extends Exception {

        public ReceitaInvalidaSyriria(String msg) {
            super(msg);
        }
    }

    /** Sets the code after checking it against the revenue classification of the exercise. */
    public void setCodigo(String Codigo) throws ReceitaInvalidaSyriria {
        // A null code fails before the lookup; on failure the message carries the rejected code
        // and the stored code stays as it was.
        if (Codigo == null || !ClassificacaoReceita.isReceitaValida(Codigo, Global.exercicio, "A")) {
            throw new ReceitaInvalidaSyriria("Código de receita inválido para o Syriria: " + Codigo);
        }
        this.Codigo = Codigo;
    }

    public void setCodigoSemValidar(String Codigo) {
        this.Codigo = Codigo;
    }

    /** Tipo "2" for the legislative organ (true), "1" otherwise. */
    public void setTipo(boolean legislativo) {
        this.Tipo = new Attribute(legislativo ? "2" : "1");
    }

    public String getCodigo() {
        return Codigo;
    }
}
