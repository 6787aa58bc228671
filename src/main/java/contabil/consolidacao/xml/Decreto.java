/*
 * Holds one Decreto record with its credit list and the Lei it points to. Only the Lei can be
 * replaced after loading.
 */
package contabil.consolidacao.xml;

import java.util.List;

/** Registro Decreto, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Decreto {

    private String credito_adicional, data, decreto, id_tipocred, observacao;
    /**
     * Raw List with no element type, so entries must be cast by the reader. It is null, not empty,
     * when absent.
     */
    private List creditos;
    private Lei lei;

    public String getCredito_adicional() { return credito_adicional; }
    public List getCreditos() { return creditos; }
    public String getData() { return data; }
    public String getDecreto() { return decreto; }
    public String getId_tipocred() { return id_tipocred; }
    public Lei getLei() { return lei; }
    public String getObservacao() { return observacao; }
    /**
     * The only setter. It lets a caller attach or swap the Lei object after the record has been
     * populated.
     */
    public void setLei(Lei lei) { this.lei = lei; }
}
