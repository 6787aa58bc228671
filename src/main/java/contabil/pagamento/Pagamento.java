/*
 * Holds the filter of a payment listing as plain fields that the searches set and the print
 * dialogs read back. Nothing here checks or links the values, so any combination can be stored.
 */
package contabil.pagamento;

/**
 * The filter of a payment listing: the searches fill the values picked on screen (id, empenho,
 * ficha, fornecedor, data, conta...) and the print dialogs read them back; 0 or null is "any".
 */
public class Pagamento {

    /**
     * Int fields start at 0 and String fields at null until a setter runs, so an untouched field
     * already reads as "any".
     */
    private int id, empenho, subempenho, exercicio, id_ficha, id_fornecedor, conta;
    private String data, fornecedor, recurso;
    private double valorPagto;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getEmpenho() { return empenho; }
    public void setEmpenho(int empenho) { this.empenho = empenho; }
    public int getSubempenho() { return subempenho; }
    public void setSubempenho(int subempenho) { this.subempenho = subempenho; }
    public int getExercicio() { return exercicio; }
    public void setExercicio(int exercicio) { this.exercicio = exercicio; }
    public int getId_ficha() { return id_ficha; }
    public void setId_ficha(int id_ficha) { this.id_ficha = id_ficha; }
    public int getId_fornecedor() { return id_fornecedor; }
    public void setId_fornecedor(int id_fornecedor) { this.id_fornecedor = id_fornecedor; }
    public int getConta() { return conta; }
    public void setConta(int conta) { this.conta = conta; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getFornecedor() { return fornecedor; }
    public void setFornecedor(String fornecedor) { this.fornecedor = fornecedor; }
    public String getRecurso() { return recurso; }
    public void setRecurso(String recurso) { this.recurso = recurso; }
    /**
     * The primitive field is boxed on return, so the getter never returns null, even though its
     * type allows it; it returns 0.0 until the setter runs.
     */
    public Double getValorPagto() { return valorPagto; }
    public void setValorPagto(double valorPagto) { this.valorPagto = valorPagto; }
}
