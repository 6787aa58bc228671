/*
 * Holds one Fornecedor record: identification, address, contact, bank and tax data, plus a salary
 * amount. Every value except salario is text kept exactly as read. There are no setters, so fields
 * change only through direct field population.
 */
package contabil.consolidacao.xml;

/** Registro Fornecedor, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Fornecedor {

    /**
     * Document and registration numbers (cpf_cnpj, pis, ins_estadual, ins_municipal), phone parts,
     * cep and the inss, irrf and retencao markers are all plain text. Formatting, leading zeros
     * and any validity rules are neither enforced nor normalised here. id_fornecedor is text,
     * unlike the int used in Adiantamento.
     */
    private String autorizado, bairro, banco_agencia, banco_conta, cep, cidade, comp_alteracao, comp_cadastro, contato, cpf_cnpj, credor, e_mail, endereco, estado, fantasia, fax, febraban, fone, fone_ddd, id_banco, id_fornecedor, id_tipo, ins_estadual, ins_municipal, inss, irrf, nome, numero, pis, retencao, tipo_credor, tipo_fornece, url;
    /**
     * Primitive double, so a supplier with no salary reads as 0.0.
     */
    private double salario;

    public String getAutorizado() { return autorizado; }
    public String getBairro() { return bairro; }
    public String getBanco_agencia() { return banco_agencia; }
    public String getBanco_conta() { return banco_conta; }
    public String getCep() { return cep; }
    public String getCidade() { return cidade; }
    public String getComp_alteracao() { return comp_alteracao; }
    public String getComp_cadastro() { return comp_cadastro; }
    public String getContato() { return contato; }
    public String getCpf_cnpj() { return cpf_cnpj; }
    public String getCredor() { return credor; }
    public String getE_mail() { return e_mail; }
    public String getEndereco() { return endereco; }
    public String getEstado() { return estado; }
    public String getFantasia() { return fantasia; }
    public String getFax() { return fax; }
    public String getFebraban() { return febraban; }
    public String getFone() { return fone; }
    public String getFone_ddd() { return fone_ddd; }
    public String getId_banco() { return id_banco; }
    public String getId_fornecedor() { return id_fornecedor; }
    public String getId_tipo() { return id_tipo; }
    public String getIns_estadual() { return ins_estadual; }
    public String getIns_municipal() { return ins_municipal; }
    public String getInss() { return inss; }
    public String getIrrf() { return irrf; }
    public String getNome() { return nome; }
    public String getNumero() { return numero; }
    public String getPis() { return pis; }
    public String getRetencao() { return retencao; }
    public double getSalario() { return salario; }
    public String getTipo_credor() { return tipo_credor; }
    public String getTipo_fornece() { return tipo_fornece; }
    public String getUrl() { return url; }
}
