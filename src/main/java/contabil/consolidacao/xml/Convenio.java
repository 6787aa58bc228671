/*
 * Holds one Convenio record: identifiers, dates, descriptive text and three amounts, all
 * read-only. The class has no setters or constructor, so every field is either filled by direct
 * field population or left at its default. Getters return the stored values as-is.
 */
package contabil.consolidacao.xml;

/** Registro Convenio, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Convenio {

    /**
     * Every field on this line is text, including the vigência and prorrogação dates, the cpf_cnpj
     * document number and the id_* references. No parsing, trimming or format checking happens
     * here, so malformed dates or numbers pass through until a consumer converts them.
     */
    private String classificacao_orcamentaria, comp_alteracao, comp_cadastro, controle_arquivo, convenente, cpf_cnpj, dt_assinatura, dt_convenente, dt_prorroga_final, dt_prorroga_inicial, dt_vigencia_final, dt_vigencia_inicial, finalidade, id_aplicacao, id_conta, id_convenio, id_recurso, id_recurso_contra, id_tipo_fornecedor, num_autorizacao, num_processo, observacao, presta_conta, tipo_convenio, tipo_fornecedor, tipo_legislacao, transita;
    /**
     * The three amounts are primitive doubles. Any of them missing from the source reads as 0.0. A
     * total such as valor plus valor_contra therefore silently treats missing parts as zero.
     */
    private double valor, valor_contra, valor_convenente;

    public String getClassificacao_orcamentaria() { return classificacao_orcamentaria; }
    public String getComp_alteracao() { return comp_alteracao; }
    public String getComp_cadastro() { return comp_cadastro; }
    public String getControle_arquivo() { return controle_arquivo; }
    public String getConvenente() { return convenente; }
    public String getCpf_cnpj() { return cpf_cnpj; }
    public String getDt_assinatura() { return dt_assinatura; }
    public String getDt_convenente() { return dt_convenente; }
    public String getDt_prorroga_final() { return dt_prorroga_final; }
    public String getDt_prorroga_inicial() { return dt_prorroga_inicial; }
    public String getDt_vigencia_final() { return dt_vigencia_final; }
    public String getDt_vigencia_inicial() { return dt_vigencia_inicial; }
    public String getFinalidade() { return finalidade; }
    public String getId_aplicacao() { return id_aplicacao; }
    public String getId_conta() { return id_conta; }
    public String getId_convenio() { return id_convenio; }
    public String getId_recurso() { return id_recurso; }
    public String getId_recurso_contra() { return id_recurso_contra; }
    public String getId_tipo_fornecedor() { return id_tipo_fornecedor; }
    public String getNum_autorizacao() { return num_autorizacao; }
    public String getNum_processo() { return num_processo; }
    public String getObservacao() { return observacao; }
    public String getPresta_conta() { return presta_conta; }
    public String getTipo_convenio() { return tipo_convenio; }
    public String getTipo_fornecedor() { return tipo_fornecedor; }
    public String getTipo_legislacao() { return tipo_legislacao; }
    public String getTransita() { return transita; }
    public double getValor() { return valor; }
    public double getValor_contra() { return valor_contra; }
    public double getValor_convenente() { return valor_convenente; }
}
