/*
 * Holds the six fiscal-goal amounts of the LDO as a single entry. Every instance reports the same
 * id and the order value 1, ahead of the priority list's 2. The amounts go in through setters
 * only.
 */
package syriria.ppl.xml.ldo;

import syriria.CadastroSyriria;
import syriria.CadastroSyririaOrdenado;
import syriria.ppl.xml.Operacao;

/**
 * Fiscal goals of the LDO.
 */
public class MetasFiscais_ implements CadastroSyriria, CadastroSyririaOrdenado {

    /**
     * Each amount is a double that stays 0.0 until its setter runs.
     */
    private double MetasReceitasAnuais;
    private double MetasDespesasAnuais;
    private double ResultadoPrimario;
    private double ResultadoNominal;
    private double MontanteDaDividaFundada;
    private double MontanteDaDividaFlutuante;

    /** Not exported: the LDO has no operation per entry. */
    private transient Operacao Operacao;

    /** The LDO has a single fiscal-goals entry. */
    @Override
    public String getId() {
        return "MetasFiscais";
    }

    @Override
    public Operacao getOperacao() {
        return Operacao;
    }

    @Override
    public void setOperacao(Operacao Operacao) {
        // The operation is kept only so the CadastroSyriria methods work; being transient, it is
        // left out of Java serialization.
        this.Operacao = Operacao;
    }

    @Override
    public int getOrdem() {
        // Always 1, lower than the 2 returned by ListaProgramasPriorizados_ and by
        // EstimativaReceitasPPA_.
        return 1;
    }

    public void setMetasReceitasAnuais(double MetasReceitasAnuais) {
        this.MetasReceitasAnuais = MetasReceitasAnuais;
    }

    public void setMetasDespesasAnuais(double MetasDespesasAnuais) {
        this.MetasDespesasAnuais = MetasDespesasAnuais;
    }

    public void setResultadoPrimario(double ResultadoPrimario) {
        this.ResultadoPrimario = ResultadoPrimario;
    }

    public void setResultadoNominal(double ResultadoNominal) {
        this.ResultadoNominal = ResultadoNominal;
    }

    public void setMontanteDaDividaFundada(double MontanteDaDividaFundada) {
        this.MontanteDaDividaFundada = MontanteDaDividaFundada;
    }

    public void setMontanteDaDividaFlutuante(double MontanteDaDividaFlutuante) {
        this.MontanteDaDividaFlutuante = MontanteDaDividaFlutuante;
    }
}
