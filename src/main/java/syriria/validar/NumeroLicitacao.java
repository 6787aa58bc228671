/*
 * Normalizes a bidding number to "number/year" and rejects anything else with the checked
 * NumeroLicitacaoInvalido.
 */
package syriria.validar;

/**
 * Number of a bidding process (licitação) in the form "number/year".
 */
public class NumeroLicitacao {

    public static class NumeroLicitacaoInvalido extends Exception {

        public NumeroLicitacaoInvalido(String msg) {
            super(msg);
        }
    }

    private NumeroLicitacao() {
    }

    /**
     * Returns the number as "number/year": a number already in that form is kept, a number of
     * digits only gets the slash before its last four digits (the year).
     */
    public static String formatar(String numero) throws NumeroLicitacaoInvalido {
        String n = numero == null ? "" : numero.trim();
        // Digits only, 5 to 24 of them, are split before their last four, so "1230001" becomes
        // "123/0001". Four digits or fewer stay unsplit and then fail the check below, as do null
        // and blank input.
        if (n.matches("[0-9]{5,24}")) {
            n = n.substring(0, n.length() - 4) + "/" + n.substring(n.length() - 4);
        }
        if (!n.matches("[A-Za-z0-9]{1,20}/[0-9]{4}")) {
            throw new NumeroLicitacaoInvalido("Número da licitação inválido: " + numero);
        }
        return n;
    }
}
