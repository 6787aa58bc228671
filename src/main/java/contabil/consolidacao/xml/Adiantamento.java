/*
 * Holds one Adiantamento record as read-only fields. Only reflection or field-level
 * deserialization can set them, because the class has no setters or constructor. Unset text fields
 * stay null and unset numbers stay zero.
 */
package contabil.consolidacao.xml;

/** Registro Adiantamento, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Adiantamento {

    /**
     * Every date here (data, dt_final, dt_liberacao and the rest) is kept as raw text with no
     * parsing or format check. Any ordering or comparison must convert them first.
     */
    private String agencia, conta_numero, data, dt_final, dt_liberacao, dt_prestacao, dt_termino, dt_vencimento, id_adiantamento, id_empenho, id_exercicio, id_motivo, id_orgao, motivo, obs, oficio, situacao;
    /**
     * Int here, while Compra, Despesa, Contrato and Fornecedor carry id_fornecedor as String.
     * Joining an Adiantamento to those records needs a conversion. A missing value reads as 0, not
     * null.
     */
    private int id_fornecedor;
    /**
     * Both amounts are primitive doubles and default to 0.0 when absent. Sums over many records
     * carry binary floating-point rounding.
     */
    private double valor, vl_complemento;

    public String getAgencia() { return agencia; }
    public String getConta_numero() { return conta_numero; }
    public String getData() { return data; }
    public String getDt_final() { return dt_final; }
    public String getDt_liberacao() { return dt_liberacao; }
    public String getDt_prestacao() { return dt_prestacao; }
    public String getDt_termino() { return dt_termino; }
    public String getDt_vencimento() { return dt_vencimento; }
    public String getId_adiantamento() { return id_adiantamento; }
    public String getId_empenho() { return id_empenho; }
    public String getId_exercicio() { return id_exercicio; }
    public int getId_fornecedor() { return id_fornecedor; }
    public String getId_motivo() { return id_motivo; }
    public String getId_orgao() { return id_orgao; }
    public String getMotivo() { return motivo; }
    public String getObs() { return obs; }
    public String getOficio() { return oficio; }
    public String getSituacao() { return situacao; }
    public double getValor() { return valor; }
    public double getVl_complemento() { return vl_complemento; }
}
