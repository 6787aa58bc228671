/*
 * Plain holder of one chosen revenue entry: its id, ficha, account id and date as text. It has no
 * behaviour, only paired getters and setters over four private fields.
 */
package contabil.receita;

/** The extra-orçamentária revenue entry picked in PesquisarReceitaExtra, handed to DlgImprimirReceita. */
public class ReceitaExtra {

    private int id, ficha, id_conta;
    private String data;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getFicha() { return ficha; }
    public void setFicha(int ficha) { this.ficha = ficha; }
    public int getId_conta() { return id_conta; }
    public void setId_conta(int id_conta) { this.id_conta = id_conta; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
