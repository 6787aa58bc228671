/*
 * One PPA program in its budget entity, with its total cost, indicator list and action list. The
 * lists and the entity exist from construction and are filled through their getters. The program
 * reports the order value 1, ahead of the revenue estimates' 2.
 */
package syriria.ppl.xml.ppa;

import java.util.ArrayList;
import java.util.List;
import syriria.CadastroSyririaOrdenado;
import syriria.ppl.xml.AcaoCadastro;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.ProgramaInterface;

/**
 * Program of the PPA with its indicators and actions; remover marks a program not to be written.
 */
public class ProgramaContinuado_ implements ProgramaInterface, CadastroSyririaOrdenado {

    private String CodigoPrograma;
    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private double CustoTotalPrograma;
    private List<IndicadorPlurianual_> IndicadorPlurianual = new ArrayList<IndicadorPlurianual_>();
    private List<AcaoCadastro> AcaoDoProgramaPPA = new ArrayList<AcaoCadastro>();
    /**
     * Public flag set by callers; being transient, it is left out of Java serialization.
     */
    public transient boolean remover;

    @Override
    public List<AcaoCadastro> getAcoes() {
        // Returns the live list; it is typed AcaoCadastro, so it accepts both PPA and LOA actions.
        return AcaoDoProgramaPPA;
    }

    @Override
    public int getOrdem() {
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

    public double getCustoTotalPrograma() {
        return CustoTotalPrograma;
    }

    public void setCustoTotalPrograma(double CustoTotalPrograma) {
        this.CustoTotalPrograma = CustoTotalPrograma;
    }

    public List<IndicadorPlurianual_> getIndicadorPlurianual() {
        return IndicadorPlurianual;
    }
}
