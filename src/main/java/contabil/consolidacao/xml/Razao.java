/*
 * Read-only holder of two text fields and the credit and debit amounts as doubles; the class never
 * assigns any of them.
 */
package contabil.consolidacao.xml;

/** Registro Razao, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Razao {

    private String id_plano, mes;
    private double vl_credito, vl_debito;

    public String getId_plano() { return id_plano; }
    public String getMes() { return mes; }
    public double getVl_credito() { return vl_credito; }
    public double getVl_debito() { return vl_debito; }
}
