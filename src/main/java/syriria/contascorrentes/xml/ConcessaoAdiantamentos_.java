/*
 * Represents an advance-concession conta corrente entry, identified by entity, empenho number,
 * creditor, application period and payment date, plus its accounting account and movement. The
 * period and the payment date are stored as text and converted when read. getIdCorrente joins the
 * identifying values into the merge key, and the creditor also supplies supplier type and id
 * through the implemented interfaces.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.CredorFornecedorDevedor;
import syriria.cadastroscontabeis.HistoricoEmpenho;
import syriria.cadastroscontabeis.xml.Identificacao_;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.Numero_;

import componente.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Concessão de Adiantamentos.
 *
 */
public class ConcessaoAdiantamentos_ extends ContaCorrente implements CredorFornecedorDevedor, HistoricoEmpenho {

    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private Numero_ NumeroEmpenho = new Numero_();
    /**
     * Stored as text; setPeriodoAplicacao writes it and getPeriodoAplicacao parses it back.
     */
    private String PeriodoAplicacao;
    private String DataPagamento;
    private Identificacao_ Credor = new Identificacao_();
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    public Entidade_ getEntidadeOrcamentaria() {
        return EntidadeOrcamentaria;
    }

    public void setEntidadeOrcamentaria(Entidade_ EntidadeOrcamentaria) {
        this.EntidadeOrcamentaria = EntidadeOrcamentaria;
    }

    /**
     * Número do empenho a que se refere o lançamento.
     */
    @Override
    public Numero_ getNumeroEmpenho() {
        return NumeroEmpenho;
    }

    public void setNumeroEmpenho(Numero_ NumeroEmpenho) {
        this.NumeroEmpenho = NumeroEmpenho;
    }

    /**
     * Período de aplicação do adiantamento.
     */
    public int getPeriodoAplicacao() {
        // Throws NumberFormatException if the period was never set, because the field is then
        // null.
        return new Integer(PeriodoAplicacao);
    }

    public void setPeriodoAplicacao(int PeriodoAplicacao) {
        this.PeriodoAplicacao = String.valueOf(PeriodoAplicacao);
    }

    public Date getDataPagamento() {

        // Expects the yyyy-MM-dd text written by setDataPagamento; parse errors are rethrown
        // unchecked.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(DataPagamento);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Data de pagamento do adiantamento; valores nulos são ignorados.
     */
    public void setDataPagamento(Date DataPagamento) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (DataPagamento != null) {
            this.DataPagamento = sdf.format(DataPagamento);
        }
    }

    public Identificacao_ getCredor() {
        return Credor;
    }

    public void setCredor(Identificacao_ Credor) {
        this.Credor = Credor;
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
        // An unset period shows as the text "null" here, because it is concatenated with an empty
        // string.
        return new String[]{EntidadeOrcamentaria.toString(), NumeroEmpenho.toString(),
                    Credor != null ? Credor.toString() : null, PeriodoAplicacao + "", Util.parseSqlToBrDate(DataPagamento)
                };
    }

    @Override
    public String getIdCorrente() {
        // Key order differs from the listing order. Credor must be non-null here, while
        // getContasCorrentes accepts a null creditor.
        return ContaContabil + Credor.getId() + DataPagamento + EntidadeOrcamentaria.getId() + NumeroEmpenho.getId() + PeriodoAplicacao;
    }

    @Override
    public int getOrdemExportacao() {
        return 19;
    }

    @Override
    public int getCodTribunalOrgao() {
        return EntidadeOrcamentaria.getOrgao();
    }

    @Override
    public int getIdTipoFornecedor() {
        return Credor.getTipoFornecedor();
    }

    @Override
    public String getIdFornedor() {
        // Returns the creditor id without its type; the type comes separately from
        // getIdTipoFornecedor.
        return Credor.getIdSemTipo();
    }
}
