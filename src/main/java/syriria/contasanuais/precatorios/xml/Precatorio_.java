package syriria.contasanuais.precatorios.xml;

/**
 * Court-ordered debt (precatório) entry of the annual accounts.
 */
public class Precatorio_ {

}
