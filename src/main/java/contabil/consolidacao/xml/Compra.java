/*
 * Holds one Compra record as read-only text and two discount and tax amounts. It has no setters or
 * constructor, so the values come only from direct field population. Unset text is null and unset
 * amounts are 0.0.
 */
package contabil.consolidacao.xml;

/** Registro Compra, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Compra {

    /**
     * All ids, dates and markers such as excluida, reforco and adiantamento are kept as text
     * exactly as read. No value is parsed, validated or restricted to a set of allowed values
     * here.
     */
    private String adiantamento, data, documento, excluida, id_compra, id_contrato, id_convenio, id_ficha, id_fornecedor, id_licitacao, id_meta, id_modalidade, id_processo, id_subelemento, reforco, tipo_compra, vencimento;
    /**
     * Primitive doubles: an absent vl_desconto or vl_ipi reads as 0.0, the same as a stated zero.
     */
    private double vl_desconto, vl_ipi;

    public String getAdiantamento() { return adiantamento; }
    public String getData() { return data; }
    public String getDocumento() { return documento; }
    public String getExcluida() { return excluida; }
    public String getId_compra() { return id_compra; }
    public String getId_contrato() { return id_contrato; }
    public String getId_convenio() { return id_convenio; }
    public String getId_ficha() { return id_ficha; }
    public String getId_fornecedor() { return id_fornecedor; }
    public String getId_licitacao() { return id_licitacao; }
    public String getId_meta() { return id_meta; }
    public String getId_modalidade() { return id_modalidade; }
    public String getId_processo() { return id_processo; }
    public String getId_subelemento() { return id_subelemento; }
    public String getReforco() { return reforco; }
    public String getTipo_compra() { return tipo_compra; }
    public String getVencimento() { return vencimento; }
    public double getVl_desconto() { return vl_desconto; }
    public double getVl_ipi() { return vl_ipi; }
}
