/*
 * Holds one Contrato record as read-only fields. Text stays null and amounts stay 0.0 unless
 * filled by direct field population.
 */
package contabil.consolidacao.xml;

/** Registro Contrato, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Contrato {

    private String ano, dt_inicio, dt_termino, id_contratacao, id_contrato, id_fornecedor, id_identifica, id_orgao, id_parente, id_processo, objeto, tipo;
    /**
     * Primitive doubles. A contract with no stated valor or valor_calcao reports 0.0,
     * indistinguishable from an explicit zero.
     */
    private double valor, valor_calcao;

    public String getAno() { return ano; }
    public String getDt_inicio() { return dt_inicio; }
    public String getDt_termino() { return dt_termino; }
    public String getId_contratacao() { return id_contratacao; }
    public String getId_contrato() { return id_contrato; }
    public String getId_fornecedor() { return id_fornecedor; }
    public String getId_identifica() { return id_identifica; }
    public String getId_orgao() { return id_orgao; }
    public String getId_parente() { return id_parente; }
    public String getId_processo() { return id_processo; }
    public String getObjeto() { return objeto; }
    public String getTipo() { return tipo; }
    public double getValor() { return valor; }
    public double getValor_calcao() { return valor_calcao; }
}
