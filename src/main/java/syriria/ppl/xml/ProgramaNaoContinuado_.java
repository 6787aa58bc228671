/*
 * Has the same fields and behaviour as ProgramaContinuadoAnual_ but no program type constant. The
 * indicator and action lists start empty, and the getters return the lists themselves, so adding
 * through them changes the program.
 */
package syriria.ppl.xml;

import java.util.ArrayList;
import java.util.List;
import syriria.CadastroSyririaOrdenado;

/**
 * Program of the LOA that is not continued, with its indicators and actions.
 */
public class ProgramaNaoContinuado_ implements ProgramaAnualInterface, CadastroSyririaOrdenado {

    private String CodigoPrograma;
    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private double CustoAnualPrograma;
    private List<IndicadorAnual_> IndicadorAnual = new ArrayList<IndicadorAnual_>();
    private List<AcaoCadastro> Acoes = new ArrayList<AcaoCadastro>();

    @Override
    public int getOrdem() {
        // Shares order 1 with the continued program, so this value does not tell the two kinds
        // apart.
        return 1;
    }

    public String getCodigoPrograma() {
        return CodigoPrograma;
    }

    public void setCodigoPrograma(String CodigoPrograma) {
        this.CodigoPrograma = CodigoPrograma;
    }

    public Entidade_ getEntidadeOrcamentaria() {
        return EntidadeOrcamentaria;
    }

    public double getCustoAnualPrograma() {
        return CustoAnualPrograma;
    }

    public void setCustoAnualPrograma(double CustoAnualPrograma) {
        this.CustoAnualPrograma = CustoAnualPrograma;
    }

    public List<IndicadorAnual_> getIndicadorAnual() {
        return IndicadorAnual;
    }

    public List<AcaoCadastro> getAcoes() {
        return Acoes;
    }
}
