/*
 * One row of the budget change statement: the authorising law, its purpose and six amounts. The
 * amounts cross two kinds of credit (supplementary and special) with three funding sources
 * (annulment, excess revenue and surplus). The class only stores what the caller sets, and
 * QuadroAnexo18_ carries the six matching totals.
 */
package syriria.ppl.xml;

/**
 * Budget change authorised by a law (annex 18 of the LOA).
 */
public class DemonstrativoAltOrcam_ {

    /**
     * Declared as the base law type, so a LegislacaoMunicipalComDatas_ with its publication and
     * validity dates can be stored here too.
     */
    private LegislacaoMunicipal_ Legislacao;
    private String Finalidade;
    private double SuplementacaoAnulacao;
    private double SuplementacaoExcesso;
    private double SuplementacaoSuperavit;
    private double EspecialAnulacao;
    private double EspecialExcesso;
    private double EspecialSuperavit;

    public void setLegislacao(LegislacaoMunicipal_ Legislacao) {
        this.Legislacao = Legislacao;
    }

    public void setFinalidade(String Finalidade) {
        this.Finalidade = Finalidade;
    }

    public void setSuplementacaoAnulacao(double SuplementacaoAnulacao) {
        this.SuplementacaoAnulacao = SuplementacaoAnulacao;
    }

    public void setSuplementacaoExcesso(double SuplementacaoExcesso) {
        this.SuplementacaoExcesso = SuplementacaoExcesso;
    }

    public void setSuplementacaoSuperavit(double SuplementacaoSuperavit) {
        this.SuplementacaoSuperavit = SuplementacaoSuperavit;
    }

    public void setEspecialAnulacao(double EspecialAnulacao) {
        this.EspecialAnulacao = EspecialAnulacao;
    }

    public void setEspecialExcesso(double EspecialExcesso) {
        this.EspecialExcesso = EspecialExcesso;
    }

    public void setEspecialSuperavit(double EspecialSuperavit) {
        this.EspecialSuperavit = EspecialSuperavit;
    }
}
