/*
 * Keys an issued empenho only by budget entity and empenho number, under an accounting account
 * with its movement. Both key objects are created with the instance and have no setters, so
 * callers fill them through the returned references. The same two parts build the parts array and
 * the joined identifier.
 */
package syriria.contascorrentes.xml;

import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.Numero_;

/**
 * Empenho issued by the entity.
 */
public class EmpenhoEmitido_ extends ContaCorrente {

    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private Numero_ NumeroEmpenho = new Numero_();
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    /**
     * Both parts are the objects' toString text.
     */
    @Override
    protected String[] getContasCorrentes() {
        return new String[]{String.valueOf(EntidadeOrcamentaria), String.valueOf(NumeroEmpenho)};
    }

    /**
     * This uses getId() of the entity and the empenho, joined after the accounting account with no
     * separator. An unset accounting account yields a leading "null".
     */
    @Override
    public String getIdCorrente() {
        return ContaContabil + EntidadeOrcamentaria.getId() + NumeroEmpenho.getId();
    }

    @Override
    public int getOrdemExportacao() {
        return 26;
    }

    /**
     * The organ is taken from the entity object, which is never reassigned here.
     */
    @Override
    public int getCodTribunalOrgao() {
        return EntidadeOrcamentaria.getOrgao();
    }

    public Entidade_ getEntidadeOrcamentaria() {
        return EntidadeOrcamentaria;
    }

    public Numero_ getNumeroEmpenho() {
        return NumeroEmpenho;
    }

    @Override
    public String getContaContabil() {
        return ContaContabil;
    }

    @Override
    public void setContaContabil(String ContaContabil) {
        this.ContaContabil = ContaContabil;
    }

    @Override
    public MovimentoContabil_ getMovimentoContabil() {
        return MovimentoContabil;
    }

    @Override
    public void setMovimentoContabil(MovimentoContabil_ MovimentoContabil) {
        this.MovimentoContabil = MovimentoContabil;
    }
}
