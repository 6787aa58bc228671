/*
 * Holds one conta corrente record for an advance under an empenho: the budget entity, empenho
 * number and year, creditor, accountability date, accounting account and the month's movement. The
 * key from getIdCorrente and the parts from getContasCorrentes are built from the same fields, so
 * changing a field after the record is keyed changes both. The supplier type and id are read from
 * the same Identificacao_ object that getCredor returns, and callers fill that object in place.
 */
package syriria.contascorrentes.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import syriria.cadastroscontabeis.CredorFornecedorDevedor;
import syriria.cadastroscontabeis.HistoricoEmpenho;
import syriria.cadastroscontabeis.xml.Identificacao_;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.Numero_;

/**
 * Advance (adiantamento) of an empenho to a creditor by PrestacaoContas.
 */
public class UtilizadoAdiantamentos_ extends ContaCorrente implements CredorFornecedorDevedor, HistoricoEmpenho {

    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private Numero_ NumeroEmpenho = new Numero_();
    private Identificacao_ Credor = new Identificacao_();
    /**
     * Kept as yyyy-MM-dd text rather than a Date, and null until setDataPrestacaoContas is called.
     */
    private String DataPrestacaoContas;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    public int getIdTipoFornecedor() {
        return Credor.getTipoFornecedor();
    }

    @Override
    public String getIdFornedor() {
        return Credor.getIdSemTipo();
    }

    @Override
    protected String[] getContasCorrentes() {
        return new String[]{String.valueOf(EntidadeOrcamentaria), String.valueOf(NumeroEmpenho), String.valueOf(Credor), DataPrestacaoContas};
    }

    @Override
    public String getIdCorrente() {
        // Pieces are joined with no separator, so entity 2.3.4 is followed directly by empenho
        // 15/7; a null account or date appears as the text null.
        return ContaContabil + EntidadeOrcamentaria.getId() + NumeroEmpenho.getId() + Credor.getId() + DataPrestacaoContas;
    }

    @Override
    public int getOrdemExportacao() {
        return 20;
    }

    @Override
    public int getCodTribunalOrgao() {
        return EntidadeOrcamentaria.getOrgao();
    }

    @Override
    public Entidade_ getEntidadeOrcamentaria() {
        return EntidadeOrcamentaria;
    }

    @Override
    public Numero_ getNumeroEmpenho() {
        return NumeroEmpenho;
    }

    public Identificacao_ getCredor() {
        return Credor;
    }

    public void setDataPrestacaoContas(Date DataPrestacaoContas) {
        this.DataPrestacaoContas = format(DataPrestacaoContas);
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

    private static String format(Date d) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // calls; a null date stays null.
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static Date parse(String s) {
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }
}
