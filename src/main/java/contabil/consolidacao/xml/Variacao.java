/*
 * Read-only record of eleven text fields and one double amount. The class has no setters,
 * constructor or checks: it neither requires any field to be present nor ties the identifier
 * fields to one another, and each getter returns exactly what was stored, null or 0.0 by default.
 */
package contabil.consolidacao.xml;

/** Registro Variacao, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Variacao {

    private String ano, data, historico, id_contrato, id_empenho, id_extra, id_ficha, id_fornecedor, id_receita, id_regplano, tipo_ficha;
    private double valor;

    public String getAno() { return ano; }
    public String getData() { return data; }
    public String getHistorico() { return historico; }
    public String getId_contrato() { return id_contrato; }
    public String getId_empenho() { return id_empenho; }
    public String getId_extra() { return id_extra; }
    public String getId_ficha() { return id_ficha; }
    public String getId_fornecedor() { return id_fornecedor; }
    public String getId_receita() { return id_receita; }
    public String getId_regplano() { return id_regplano; }
    public String getTipo_ficha() { return tipo_ficha; }
    public double getValor() { return valor; }
}
