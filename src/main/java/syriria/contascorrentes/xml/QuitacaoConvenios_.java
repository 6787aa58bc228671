package syriria.contascorrentes.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.cadastroscontabeis.ConvenioInicial;
import syriria.cadastroscontabeis.CredorFornecedorDevedor;
import syriria.cadastroscontabeis.xml.Identificacao_;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.NumeroConvenio_;

/**
 * Agreement (convênio) entry by creditor, number, source, application code and Quitacao.
 */
public class QuitacaoConvenios_ extends ContaCorrente implements ConvenioInicial, CredorFornecedorDevedor, CodigoAplicacao {

    private int Entidade;
    /**
     * Never reassigned and never null; it is filled through getCredor, and the two creditor
     * methods below read from it.
     */
    private Identificacao_ Credor = new Identificacao_();
    private NumeroConvenio_ NumeroConvenio = new NumeroConvenio_();
    private String FonteRecursos;
    private String CodigoAplicacao;
    private String DataQuitacao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    public int getIdTipoFornecedor() {
        // Delegates to Credor, so the answer follows any change made to that object through
        // getCredor.
        return Credor.getTipoFornecedor();
    }

    @Override
    public String getIdFornedor() {
        // Returns Credor.getIdSemTipo() unchanged.
        return Credor.getIdSemTipo();
    }

    @Override
    protected String[] getContasCorrentes() {
        // Creditor and agreement number enter here through toString but through getId() in
        // getIdCorrente, so the two outputs may render those parts differently.
        return new String[]{String.valueOf(Entidade), String.valueOf(Credor), String.valueOf(NumeroConvenio), FonteRecursos, CodigoAplicacao, DataQuitacao};
    }

    @Override
    public String getIdCorrente() {
        // Joined without separators; an unset source, code or date appears as "null".
        return ContaContabil + Entidade + Credor.getId() + NumeroConvenio.getId() + FonteRecursos + CodigoAplicacao + DataQuitacao;
    }

    @Override
    public int getOrdemExportacao() {
        return 24;
    }

    @Override
    public int getCodTribunalOrgao() {
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
    }

    public Identificacao_ getCredor() {
        return Credor;
    }

    @Override
    public NumeroConvenio_ getNumeroConvenio() {
        return NumeroConvenio;
    }

    @Override
    public String getFonteRecursos() {
        return FonteRecursos;
    }

    public void setFonteRecursos(String FonteRecursos) {
        this.FonteRecursos = FonteRecursos;
    }

    @Override
    public String getCodigoAplicacao() {
        return CodigoAplicacao;
    }

    public void setCodigoAplicacao(String CodigoAplicacao) {
        this.CodigoAplicacao = CodigoAplicacao;
    }

    public void setDataQuitacao(Date DataQuitacao) {
        // null stays null; otherwise only the calendar day in the default time zone is kept, and
        // only the key and identifier read it.
        this.DataQuitacao = format(DataQuitacao);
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
        // A new SimpleDateFormat per call, since instances must not be shared across threads.
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static Date parse(String s) {
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException ex) {
            // ParseException is rethrown unchecked; DataQuitacao is only written by format.
            throw new RuntimeException(ex);
        }
    }
}
