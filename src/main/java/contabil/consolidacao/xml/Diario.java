/*
 * Holds one Diario entry: a debit and credit pair of accounts (id_devedora, id_credora), optional
 * links to fichas, contracts, convênios and empenhos, and an amount. All fields are read-only and
 * populated only directly.
 */
package contabil.consolidacao.xml;

/** Registro Diario, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Diario {

    /**
     * Every field on this line is text, including mes, which Cabecalho keeps as an int. Filtering
     * diary entries by the header month must convert one side. Optional links such as id_empenho
     * or id_convenio are null when the source omits them.
     */
    private String data, dt_previsao, historico, id_aplicacao, id_conta, id_conta_dest, id_contrato, id_convenio, id_credito, id_credora, id_despesa, id_devedora, id_empenho, id_exercicio_ficha, id_ficha, id_fornecedor, id_orgao_conta, id_orgao_conta_dest, id_receita, id_recurso, mes, previsao_especie, tipo;
    /**
     * Primitive double: an entry with no amount reads as 0.0.
     */
    private double valor;

    public String getData() { return data; }
    public String getDt_previsao() { return dt_previsao; }
    public String getHistorico() { return historico; }
    public String getId_aplicacao() { return id_aplicacao; }
    public String getId_conta() { return id_conta; }
    public String getId_conta_dest() { return id_conta_dest; }
    public String getId_contrato() { return id_contrato; }
    public String getId_convenio() { return id_convenio; }
    public String getId_credito() { return id_credito; }
    public String getId_credora() { return id_credora; }
    public String getId_despesa() { return id_despesa; }
    public String getId_devedora() { return id_devedora; }
    public String getId_empenho() { return id_empenho; }
    public String getId_exercicio_ficha() { return id_exercicio_ficha; }
    public String getId_ficha() { return id_ficha; }
    public String getId_fornecedor() { return id_fornecedor; }
    public String getId_orgao_conta() { return id_orgao_conta; }
    public String getId_orgao_conta_dest() { return id_orgao_conta_dest; }
    public String getId_receita() { return id_receita; }
    public String getId_recurso() { return id_recurso; }
    public String getMes() { return mes; }
    public String getPrevisao_especie() { return previsao_especie; }
    public String getTipo() { return tipo; }
    public double getValor() { return valor; }
}
