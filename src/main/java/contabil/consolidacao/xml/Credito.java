/*
 * Holds one Credito record: a ficha reference, a text date and an amount that defaults to 0.0 when
 * absent.
 */
package contabil.consolidacao.xml;

/** Registro Credito, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Credito {

    private String data, id_ficha;
    private double valor;

    public String getData() { return data; }
    public String getId_ficha() { return id_ficha; }
    public double getValor() { return valor; }
}
