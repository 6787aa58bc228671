/*
 * One PPA revenue estimate. The revenue object exists from construction, and the four yearly
 * values are both set and read. The deduction flag is derived from the revenue code each time it
 * is read. It reports the order value 2.
 */
package syriria.ppl.xml.ppa;

import syriria.CadastroSyririaOrdenado;
import syriria.ppl.xml.Receita_;

/**
 * Revenue estimate of the PPA for its four years; ReceitaDeducao is "2" for a deduction code (starting with 9), else "1".
 */
public class EstimativaReceitasPPA_ implements CadastroSyririaOrdenado {

    private Receita_ Receita = new Receita_();
    private String ReceitaDeducao;
    private double ValorAno1;
    private double ValorAno2;
    private double ValorAno3;
    private double ValorAno4;

    public String getReceitaDeducao() {
        // The flag is recomputed and stored on every call: code "91234567" gives "2", "11120000"
        // gives "1", and a null code gives "1".
        ReceitaDeducao = Receita.getCodigo() != null && Receita.getCodigo().startsWith("9") ? "2" : "1";
        return ReceitaDeducao;
    }

    @Override
    public int getOrdem() {
        return 2;
    }

    public Receita_ getReceita() {
        return Receita;
    }

    public double getValorAno1() {
        return ValorAno1;
    }

    public void setValorAno1(double ValorAno1) {
        this.ValorAno1 = ValorAno1;
    }

    public double getValorAno2() {
        return ValorAno2;
    }

    public void setValorAno2(double ValorAno2) {
        this.ValorAno2 = ValorAno2;
    }

    public double getValorAno3() {
        return ValorAno3;
    }

    public void setValorAno3(double ValorAno3) {
        this.ValorAno3 = ValorAno3;
    }

    public double getValorAno4() {
        return ValorAno4;
    }

    public void setValorAno4(double ValorAno4) {
        this.ValorAno4 = ValorAno4;
    }
}
