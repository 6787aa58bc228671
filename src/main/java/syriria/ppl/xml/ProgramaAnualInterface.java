/*
 * Extends the program contract with a code setter, the budget entity, the indicator list and the
 * annual cost.
 */
package syriria.ppl.xml;

import java.util.List;

/**
 * Program of the annual budget (LOA), continued or not.
 */
public interface ProgramaAnualInterface extends ProgramaInterface {

    void setCodigoPrograma(String CodigoPrograma);

    Entidade_ getEntidadeOrcamentaria();

    List<IndicadorAnual_> getIndicadorAnual();

    double getCustoAnualPrograma();

    void setCustoAnualPrograma(double CustoAnualPrograma);
}
