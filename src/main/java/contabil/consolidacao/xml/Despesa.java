/*
 * Holds one Despesa record together with its nested lists of anulações, liquidações, pagamentos,
 * retenções and subempenhos. LanctoReceita can point to one of these as its despesa. Every field
 * is read-only and filled only by direct field population. Text stays null, the int stays 0 and
 * the amounts stay 0.0 when absent.
 */
package contabil.consolidacao.xml;

import java.util.ArrayList;

/** Registro Despesa, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Despesa {

    /**
     * All references and markers on this line are text, including id_fornecedor, id_empenho and
     * tipo_* values. They are kept exactly as read.
     */
    private String adiantamento, data, documento, historico, id_aplica, id_aplicacao, id_compra, id_contrato, id_convenio, id_empenho, id_extra, id_ficha, id_fornecedor, id_licitacao, id_meta, id_modalidade, id_obra, id_origem, id_processo, id_subelemento, numero, origem, reforco, tipo_despesa, tipo_empenho, tipo_ficha, vencimento;
    /**
     * Raw ArrayList fields with no element type. Only Liquidacao is defined as a matching record
     * class here, so elements must be cast by the reader. A list missing from the source stays
     * null, not empty. The getters return the live list, so changes through it alter this Despesa.
     */
    private ArrayList anulacoes, liquidacoes, pagamentos, retencoes, subempenhos;
    /**
     * Int here but String in Adiantamento, Diario and FichaExtra, so comparing exercício values
     * across record types needs a conversion.
     */
    private int id_exercicio;
    /**
     * valor and vl_original are separate primitive doubles. Both default to 0.0, so a record
     * lacking vl_original reports 0.0 rather than copying valor.
     */
    private double valor, vl_original;

    public String getAdiantamento() { return adiantamento; }
    public ArrayList getAnulacoes() { return anulacoes; }
    public String getData() { return data; }
    public String getDocumento() { return documento; }
    public String getHistorico() { return historico; }
    public String getId_aplica() { return id_aplica; }
    public String getId_aplicacao() { return id_aplicacao; }
    public String getId_compra() { return id_compra; }
    public String getId_contrato() { return id_contrato; }
    public String getId_convenio() { return id_convenio; }
    public String getId_empenho() { return id_empenho; }
    public int getId_exercicio() { return id_exercicio; }
    public String getId_extra() { return id_extra; }
    public String getId_ficha() { return id_ficha; }
    public String getId_fornecedor() { return id_fornecedor; }
    public String getId_licitacao() { return id_licitacao; }
    public String getId_meta() { return id_meta; }
    public String getId_modalidade() { return id_modalidade; }
    public String getId_obra() { return id_obra; }
    public String getId_origem() { return id_origem; }
    public String getId_processo() { return id_processo; }
    public String getId_subelemento() { return id_subelemento; }
    public ArrayList getLiquidacoes() { return liquidacoes; }
    public String getNumero() { return numero; }
    public String getOrigem() { return origem; }
    public ArrayList getPagamentos() { return pagamentos; }
    public String getReforco() { return reforco; }
    public ArrayList getRetencoes() { return retencoes; }
    public ArrayList getSubempenhos() { return subempenhos; }
    public String getTipo_despesa() { return tipo_despesa; }
    public String getTipo_empenho() { return tipo_empenho; }
    public String getTipo_ficha() { return tipo_ficha; }
    public double getValor() { return valor; }
    public String getVencimento() { return vencimento; }
    public double getVl_original() { return vl_original; }
}
