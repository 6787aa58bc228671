/*
 * Holds one Abertura record as private fields exposed only through getters. No constructor or
 * setter assigns them, so each keeps its Java default (null for text, 0.0 for valor) unless a
 * reflective or field-level reader fills it.
 */
package contabil.consolidacao.xml;

/** Registro Abertura, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Abertura {

    private String especie, id_aplicacao, id_conta, id_despesa, id_exercicio_ficha, id_ficha, id_fornecedor, id_plano, id_receita, id_recurso, tipo_abertura;
    /**
     * Primitive double, so a record with no valor reads back as 0.0 and cannot be told apart from
     * an explicit zero.
     */
    private double valor;

    public String getEspecie() { return especie; }
    public String getId_aplicacao() { return id_aplicacao; }
    public String getId_conta() { return id_conta; }
    public String getId_despesa() { return id_despesa; }
    public String getId_exercicio_ficha() { return id_exercicio_ficha; }
    public String getId_ficha() { return id_ficha; }
    public String getId_fornecedor() { return id_fornecedor; }
    public String getId_plano() { return id_plano; }
    public String getId_receita() { return id_receita; }
    public String getId_recurso() { return id_recurso; }
    public String getTipo_abertura() { return tipo_abertura; }
    public double getValor() { return valor; }
}
