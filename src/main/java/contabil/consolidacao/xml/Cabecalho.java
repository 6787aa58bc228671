/*
 * Top-level object of the consolidation file. It carries the órgão, exercício, mês and versão,
 * plus one raw list per record type. The four header values have setters, so they can be stamped
 * before writing. The lists have no setters and are reachable only through getters that hand out
 * the field itself.
 */
package contabil.consolidacao.xml;

import java.util.List;

/** Raiz do arquivo de consolidação (DlgExportarContabilidade / ImportarContabilidadeNucleo): órgão, exercício, mês exportado (-1 = o exercício todo) e as listas de registros. */
public class Cabecalho {

    /**
     * Raw List fields with no element type. The class does not say which record class each list
     * holds, so readers must cast every element. A list absent from the file stays null rather
     * than empty, so callers must check for null before iterating.
     */
    private List abertura, adiantamentos, bancos, compras, contas, contratos, convenios, decretos, desdobraSubAlineas, desdobraSubElementos, despesas, diario, fichas_despesa, fichas_extra, fichas_receita, fornecedores, lanctos_receita, movimentos_bancarios, previsao_despesa, previsao_receita, razao, recurso_saldo, reservas, transferencias_bancarias, variacoes;
    /**
     * mes is an int here but a String in Diario. Comparing a header month with a Diario entry's
     * month needs a conversion.
     */
    private int id_exercicio, mes;
    private String id_orgao, versao;

    /**
     * Each list getter returns the stored reference, not a copy. Adding or removing elements
     * through the returned list changes what this Cabecalho holds.
     */
    public List getAbertura() { return abertura; }
    public List getAdiantamentos() { return adiantamentos; }
    public List getBancos() { return bancos; }
    public List getCompras() { return compras; }
    public List getContas() { return contas; }
    public List getContratos() { return contratos; }
    public List getConvenios() { return convenios; }
    public List getDecretos() { return decretos; }
    public List getDesdobraSubAlineas() { return desdobraSubAlineas; }
    public List getDesdobraSubElementos() { return desdobraSubElementos; }
    public List getDespesas() { return despesas; }
    public List getDiario() { return diario; }
    public List getFichas_despesa() { return fichas_despesa; }
    public List getFichas_extra() { return fichas_extra; }
    public List getFichas_receita() { return fichas_receita; }
    public List getFornecedores() { return fornecedores; }
    public int getId_exercicio() { return id_exercicio; }
    public String getId_orgao() { return id_orgao; }
    public List getLanctos_receita() { return lanctos_receita; }
    public int getMes() { return mes; }
    public List getMovimentos_bancarios() { return movimentos_bancarios; }
    public List getPrevisao_despesa() { return previsao_despesa; }
    public List getPrevisao_receita() { return previsao_receita; }
    public List getRazao() { return razao; }
    public List getRecurso_saldo() { return recurso_saldo; }
    public List getReservas() { return reservas; }
    public List getTransferencias_bancarias() { return transferencias_bancarias; }
    public List getVariacoes() { return variacoes; }
    public String getVersao() { return versao; }
    /**
     * The only setters are these four header values. The record lists can be filled only by
     * something that writes fields directly.
     */
    public void setId_orgao(String id_orgao) { this.id_orgao = id_orgao; }
    public void setId_exercicio(int id_exercicio) { this.id_exercicio = id_exercicio; }
    public void setMes(int mes) { this.mes = mes; }
    public void setVersao(String versao) { this.versao = versao; }
}
