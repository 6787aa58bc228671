/*
 * Holds the annex 18 figures as setter-only values: forecast revenue, the authorised
 * supplementation percentage, the list of change rows, and six totals that match the six amounts
 * of each DemonstrativoAltOrcam_ row. The totals are stored as given and never summed from the
 * list here, so the caller must keep them in step with the rows.
 */
package syriria.ppl.xml;

import java.util.ArrayList;
import syriria.CadastroSyririaOrdenado;

/**
 * Annex 18 of the updated LOA: forecast revenue, authorised percentage, changes and totals.
 */
public class QuadroAnexo18_ implements CadastroSyririaOrdenado {

    private double ReceitaPrevista;
    private double PercentualAutorizadoSuplementacao;
    /**
     * Null until setDemonstrativoAltOrcam is called; the list passed in is kept by reference, so
     * later additions to it also show here.
     */
    private ArrayList<DemonstrativoAltOrcam_> DemonstrativoAltOrcam;
    private double TotalSuplementacaoAnulacao;
    private double TotalSuplementacaoExcesso;
    private double TotalSuplementacaoSuperavit;
    private double TotalEspecialAnulacao;
    private double TotalEspecialExcesso;
    private double TotalEspecialSuperavit;

    @Override
    public int getOrdem() {
        // Order 2, while both program classes return 1.
        return 2;
    }

    public void setReceitaPrevista(double ReceitaPrevista) {
        this.ReceitaPrevista = ReceitaPrevista;
    }

    public void setPercentualAutorizadoSuplementacao(double PercentualAutorizadoSuplementacao) {
        this.PercentualAutorizadoSuplementacao = PercentualAutorizadoSuplementacao;
    }

    public void setDemonstrativoAltOrcam(ArrayList<DemonstrativoAltOrcam_> DemonstrativoAltOrcam) {
        this.DemonstrativoAltOrcam = DemonstrativoAltOrcam;
    }

    public void setTotalSuplementacaoAnulacao(double TotalSuplementacaoAnulacao) {
        this.TotalSuplementacaoAnulacao = TotalSuplementacaoAnulacao;
    }

    public void setTotalSuplementacaoExcesso(double TotalSuplementacaoExcesso) {
        this.TotalSuplementacaoExcesso = TotalSuplementacaoExcesso;
    }

    public void setTotalSuplementacaoSuperavit(double TotalSuplementacaoSuperavit) {
        this.TotalSuplementacaoSuperavit = TotalSuplementacaoSuperavit;
    }

    public void setTotalEspecialAnulacao(double TotalEspecialAnulacao) {
        this.TotalEspecialAnulacao = TotalEspecialAnulacao;
    }

    public void setTotalEspecialExcesso(double TotalEspecialExcesso) {
        this.TotalEspecialExcesso = TotalEspecialExcesso;
    }

    public void setTotalEspecialSuperavit(double TotalEspecialSuperavit) {
        this.TotalEspecialSuperavit = TotalEspecialSuperavit;
    }
}
