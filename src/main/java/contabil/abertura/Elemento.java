/*
 * Plain flag holder: each public boolean marks one conta corrente field as part of an account.
 */
package contabil.abertura;

/**
 * Os campos de conta corrente de uma conta do plano (ContasCorrentes): true quando o campo faz
 * parte da conta corrente dela.
 */
public class Elemento {

    public boolean recurso, aplicacao, conta, contrato, convenio, dtpagto, empenho, fichaDespesa, fornecedor, receita;
}
