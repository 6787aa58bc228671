package contabil.folha.xml;

import java.util.List;

/**
 * A retention of an empenho of the payroll XML file (element Retencao): the ficha extra (or of
 * receita), its kind and value, and the extra empenhos (EME) it gives rise to.
 */
public class Retencao {

    private int ficha;
    private String tipo;
    private double valorEmpenho;
    private List<Despesa> empenhos;

    public int getFicha() { return ficha; }
    public String getTipo() { return tipo; }
    public double getValorEmpenho() { return valorEmpenho; }
    public List<Despesa> getEmpenhos() { return empenhos; }

    @Override
    public String toString() {
        return "Ficha: " + ficha + "; Tipo: " + tipo + "; Valor: " + valorEmpenho;
    }
}
