/*
 * Represents a conta corrente entry for the counterpart of patrimonial variations, identified by
 * entity, counterpart code, entry-type code and entry date, along with its accounting account and
 * movement. The entity number also serves as the tribunal organ code. The date is stored as
 * yyyy-MM-dd text and parsed back when read.
 */
package syriria.contascorrentes.xml;

import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ContrapartidaVariacoesPatrimoniais_ extends ContaCorrente {

    private int Entidade;
    private String ContrapartidaVP;
    private String CodigoTipoLancamento;
    private String DataLancamento;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    public int getEntidade() {
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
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

    @Override
    protected String[] getContasCorrentes() {
        // Goes through the getters, so the entity comes from getCodTribunalOrgao and the date is
        // reformatted from its stored text.
        return new String[]{
                    getCodTribunalOrgao() + "", getContrapartidaVP(), getCodigoTipoLançamento(), Util.parseSqlToBrDate(getDataLancamento())
                };
    }

    @Override
    public String getIdCorrente() {
        // Joins account, entity, counterpart, type code and the raw date text into the key; a null
        // field becomes "null".
        return ContaContabil + getCodTribunalOrgao() + getContrapartidaVP() + getCodigoTipoLançamento() + DataLancamento;
    }

    @Override
    public int getOrdemExportacao() {
        return 36;
    }

    @Override
    public int getCodTribunalOrgao() {
        return Entidade;
    }

    /**
     * Reads back the text written by setDataLancamento; parse failures are rethrown as
     * RuntimeException.
     */
    public Date getDataLancamento() {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return d.parse(DataLancamento);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void setDataLancamento(Date Datalancamento) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Stores the date as yyyy-MM-dd text, the same pattern the getter parses.
        this.DataLancamento = format.format(Datalancamento);
    }

    public String getCodigoTipoLançamento() {
        return CodigoTipoLancamento;
    }

    public void setCodigoTipoLançamento(String CodigoTipoLançamento) {
        this.CodigoTipoLancamento = CodigoTipoLançamento;
    }

    public String getContrapartidaVP() {
        return ContrapartidaVP;
    }

    public void setContrapartidaVP(String ContrapartidaVP) {
        this.ContrapartidaVP = ContrapartidaVP;
    }
}
