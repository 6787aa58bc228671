/*
 * Holds the register, empenho and purchase ids of one empenho, plus the modalidade, licitação and
 * contrato that its sub-empenhos copy, all fixed at construction. Only code in the same package
 * can build one, because the constructor is package-private.
 */
package contabil.gastofixo;

/**
 * An estimated or global empenho that a fixed-cost line can be charged to, with what its
 * sub-empenhos copy from it.
 */
public class DespesaEmpenho {

    private final int id_regempenho, id_empenho, id_compra, modalidade;
    private final String licitacao, contrato;

    DespesaEmpenho(int id_regempenho, int id_empenho, int id_compra, int modalidade, String licitacao, String contrato) {
        this.id_regempenho = id_regempenho;
        this.id_empenho = id_empenho;
        this.id_compra = id_compra;
        this.modalidade = modalidade;
        this.licitacao = licitacao;
        this.contrato = contrato;
    }

    public int getId_regempenho() { return id_regempenho; }
    public int getId_empenho() { return id_empenho; }
    public int getId_compra() { return id_compra; }
    public int getModalidade() { return modalidade; }
    public String getLicitacao() { return licitacao; }
    public String getContrato() { return contrato; }
}
