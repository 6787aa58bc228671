/*
 * Holds one Liquidacao record, a text-only set of fields plus an amount.
 */
package contabil.consolidacao.xml;

/** Registro Liquidacao, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Liquidacao {

    /**
     * anulacao and incorporar are markers held as text, and dates are unparsed text. No check
     * restricts their values here.
     */
    private String anulacao, data, documento, historico, id_aplicacao, id_detalhe, id_patrimonio, incorporar, vencimento;
    private double valor;

    public String getAnulacao() { return anulacao; }
    public String getData() { return data; }
    public String getDocumento() { return documento; }
    public String getHistorico() { return historico; }
    public String getId_aplicacao() { return id_aplicacao; }
    public String getId_detalhe() { return id_detalhe; }
    public String getId_patrimonio() { return id_patrimonio; }
    public String getIncorporar() { return incorporar; }
    public double getValor() { return valor; }
    public String getVencimento() { return vencimento; }
}
