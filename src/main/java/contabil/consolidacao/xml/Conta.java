/*
 * Holds one Conta record. Nothing in the class assigns its fields, so they stay at Java defaults
 * unless populated directly.
 */
package contabil.consolidacao.xml;

/** Registro Conta, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Conta {

    private String agencia, agencia_nome, ativo, caixa, comp_alteracao, comp_cadastro, gerente, id_banco, id_caixa, id_plano, id_recurso, nome, numero, tipo_conta;
    /**
     * The only numeric id here. Abertura, Diario, Convenio and LanctoReceita hold id_conta as
     * String, so matching them to a Conta needs a string-to-int or int-to-string conversion. An
     * absent value reads as 0.
     */
    private int id_conta;

    public String getAgencia() { return agencia; }
    public String getAgencia_nome() { return agencia_nome; }
    public String getAtivo() { return ativo; }
    public String getCaixa() { return caixa; }
    public String getComp_alteracao() { return comp_alteracao; }
    public String getComp_cadastro() { return comp_cadastro; }
    public String getGerente() { return gerente; }
    public String getId_banco() { return id_banco; }
    public String getId_caixa() { return id_caixa; }
    public int getId_conta() { return id_conta; }
    public String getId_plano() { return id_plano; }
    public String getId_recurso() { return id_recurso; }
    public String getNome() { return nome; }
    public String getNumero() { return numero; }
    public String getTipo_conta() { return tipo_conta; }
}
