/*
 * Holds one Lei record of three text fields that a Decreto points to.
 */
package contabil.consolidacao.xml;

/** Registro Lei, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Lei {

    private String data, id_lei, observacao;

    public String getData() { return data; }
    public String getId_lei() { return id_lei; }
    public String getObservacao() { return observacao; }
}
