/*
 * Groups a creditor's bank, branch and account, each with its check digit, as plain text.
 */
package syriria.cadastroscontabeis.xml;

/**
 * Bank account of a creditor/supplier.
 */
public class ContaCorrente_ {

    private String Banco;
    private String Agencia;
    private String DVAgencia;
    private String ContaCorrente;
    private String DVContaCorrente;
}
