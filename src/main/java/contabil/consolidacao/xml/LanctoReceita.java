/*
 * Holds one LanctoReceita record, optionally linked to a Despesa. The link is the only field with
 * a setter.
 */
package contabil.consolidacao.xml;

/** Registro LanctoReceita, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class LanctoReceita {

    private String comp_alteracao, comp_cadastro, credor, data, historico, id_conta, id_convenio, id_extra, id_ficha, id_fornecedor, num_guia, tipo, tipo_ficha;
    /**
     * Null unless populated or assigned through setDespesa. Readers must null-check before
     * following it.
     */
    private Despesa despesa;
    /**
     * Defaults to 0.0 when absent.
     */
    private double valor;

    public String getComp_alteracao() { return comp_alteracao; }
    public String getComp_cadastro() { return comp_cadastro; }
    public String getCredor() { return credor; }
    public String getData() { return data; }
    public Despesa getDespesa() { return despesa; }
    public String getHistorico() { return historico; }
    public String getId_conta() { return id_conta; }
    public String getId_convenio() { return id_convenio; }
    public String getId_extra() { return id_extra; }
    public String getId_ficha() { return id_ficha; }
    public String getId_fornecedor() { return id_fornecedor; }
    public String getNum_guia() { return num_guia; }
    public String getTipo() { return tipo; }
    public String getTipo_ficha() { return tipo_ficha; }
    public double getValor() { return valor; }
    public void setDespesa(Despesa despesa) { this.despesa = despesa; }
}
