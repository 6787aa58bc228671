/*
 * Getter-only record of two text fields and a double amount, none of which the class itself ever
 * assigns.
 */
package contabil.consolidacao.xml;

/** Registro Retencao, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Retencao {

    private String id_extra, tipo_ficha;
    private double valor;

    public String getId_extra() { return id_extra; }
    public String getTipo_ficha() { return tipo_ficha; }
    public double getValor() { return valor; }
}
