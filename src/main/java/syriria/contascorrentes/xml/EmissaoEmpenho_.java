/*
 * Keys an issued empenho by budget entity, functional and programme classification, expense
 * classification, source, application code, empenho number, spending regime, bidding data,
 * creditor, empenho type, agreement type, contracting type and issue date. The creditor answers
 * the supplier-type and supplier-id queries. All seventeen parts feed the parts array, and the
 * same parts after the accounting account build the identifier. The issue date is kept as
 * yyyy-MM-dd text.
 */
package syriria.contascorrentes.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.cadastroscontabeis.CredorFornecedorDevedor;
import syriria.cadastroscontabeis.HistoricoEmpenho;
import syriria.cadastroscontabeis.xml.Identificacao_;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.Numero_;

/**
 * Issue of an empenho with its classification, creditor and bidding data.
 */
public class EmissaoEmpenho_ extends ContaCorrente implements CodigoAplicacao, Funcao, HistoricoEmpenho, CredorFornecedorDevedor {

    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private String Funcao;
    private String SubFuncao;
    private String Programa;
    private String Acao;
    /**
     * Unlike the Dotacao classes, this classification has a plain setter with no validation.
     */
    private String ClassificacaoDespesa;
    private String FonteRecursos;
    private String CodigoAplicacao;
    private Numero_ NumeroEmpenho = new Numero_();
    private String RegimeDespesa;
    /**
     * This stays null until setCodigoComLicitacao is called, and in that state both the array and
     * the identifier carry "null" in its place. When set, it contributes its string form, since
     * none of its getters are called here.
     */
    private DespesaComLicitacao_ CodigoComLicitacao;
    private String DespesaSemLicitacao;
    /**
     * Credor, EntidadeOrcamentaria and NumeroEmpenho start as fresh objects, but their setters can
     * replace them. getIdCorrente and getCodTribunalOrgao call methods on them, so setting one to
     * null makes those calls throw NullPointerException.
     */
    private Identificacao_ Credor = new Identificacao_();
    private String TipoEmpenho;
    private String TipoConvenio;
    private String TipoContratacao;
    private String DataEmissao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    /**
     * getIdTipoFornecedor and getIdFornedor both delegate to whichever creditor identification is
     * currently set.
     */
    @Override
    public int getIdTipoFornecedor() {
        return Credor.getTipoFornecedor();
    }

    @Override
    public String getIdFornedor() {
        return Credor.getIdSemTipo();
    }

    /**
     * Seventeen parts in a fixed order; the entity, empenho and creditor appear as their toString
     * text.
     */
    @Override
    protected String[] getContasCorrentes() {
        return new String[]{String.valueOf(EntidadeOrcamentaria), Funcao, SubFuncao, Programa, Acao, ClassificacaoDespesa, FonteRecursos, CodigoAplicacao, String.valueOf(NumeroEmpenho), RegimeDespesa, String.valueOf(CodigoComLicitacao), DespesaSemLicitacao, String.valueOf(Credor), TipoEmpenho, TipoConvenio, TipoContratacao, DataEmissao};
    }

    @Override
    public String getIdCorrente() {
        // The entity, empenho and creditor contribute getId(), while the bidding object
        // contributes its string form, and everything is joined without separators. Unset strings
        // such as DespesaSemLicitacao appear as "null".
        return ContaContabil + EntidadeOrcamentaria.getId() + Funcao + SubFuncao + Programa + Acao + ClassificacaoDespesa + FonteRecursos + CodigoAplicacao + NumeroEmpenho.getId() + RegimeDespesa + CodigoComLicitacao + DespesaSemLicitacao + Credor.getId() + TipoEmpenho + TipoConvenio + TipoContratacao + DataEmissao;
    }

    @Override
    public int getOrdemExportacao() {
        // The value is fixed for every instance of this type.
        return 9;
    }

    @Override
    public int getCodTribunalOrgao() {
        return EntidadeOrcamentaria.getOrgao();
    }

    @Override
    public Entidade_ getEntidadeOrcamentaria() {
        return EntidadeOrcamentaria;
    }

    public void setEntidadeOrcamentaria(Entidade_ EntidadeOrcamentaria) {
        this.EntidadeOrcamentaria = EntidadeOrcamentaria;
    }

    @Override
    public String getFuncao() {
        return Funcao;
    }

    public void setFuncao(String Funcao) {
        this.Funcao = Funcao;
    }

    @Override
    public String getSubFuncao() {
        return SubFuncao;
    }

    public void setSubFuncao(String SubFuncao) {
        this.SubFuncao = SubFuncao;
    }

    public String getPrograma() {
        return Programa;
    }

    public void setPrograma(String Programa) {
        this.Programa = Programa;
    }

    public String getAcao() {
        return Acao;
    }

    public void setAcao(String Acao) {
        this.Acao = Acao;
    }

    public String getClassificacaoDespesa() {
        return ClassificacaoDespesa;
    }

    public void setClassificacaoDespesa(String ClassificacaoDespesa) {
        this.ClassificacaoDespesa = ClassificacaoDespesa;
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

    @Override
    public Numero_ getNumeroEmpenho() {
        return NumeroEmpenho;
    }

    public void setNumeroEmpenho(Numero_ NumeroEmpenho) {
        this.NumeroEmpenho = NumeroEmpenho;
    }

    public String getRegimeDespesa() {
        return RegimeDespesa;
    }

    public void setRegimeDespesa(String RegimeDespesa) {
        this.RegimeDespesa = RegimeDespesa;
    }

    public DespesaComLicitacao_ getCodigoComLicitacao() {
        return CodigoComLicitacao;
    }

    public void setCodigoComLicitacao(DespesaComLicitacao_ CodigoComLicitacao) {
        this.CodigoComLicitacao = CodigoComLicitacao;
    }

    public String getDespesaSemLicitacao() {
        return DespesaSemLicitacao;
    }

    public void setDespesaSemLicitacao(String DespesaSemLicitacao) {
        this.DespesaSemLicitacao = DespesaSemLicitacao;
    }

    public Identificacao_ getCredor() {
        return Credor;
    }

    public void setCredor(Identificacao_ Credor) {
        this.Credor = Credor;
    }

    public String getTipoEmpenho() {
        return TipoEmpenho;
    }

    public void setTipoEmpenho(String TipoEmpenho) {
        this.TipoEmpenho = TipoEmpenho;
    }

    public String getTipoConvenio() {
        return TipoConvenio;
    }

    public void setTipoConvenio(String TipoConvenio) {
        this.TipoConvenio = TipoConvenio;
    }

    public String getTipoContratacao() {
        return TipoContratacao;
    }

    public void setTipoContratacao(String TipoContratacao) {
        this.TipoContratacao = TipoContratacao;
    }

    public String getDataEmissao() {
        return DataEmissao;
    }

    /**
     * A null date stores null. Any other date is stored as yyyy-MM-dd text in the JVM default time
     * zone, and getDataEmissao returns that text, not a Date.
     */
    public void setDataEmissao(Date DataEmissao) {
        this.DataEmissao = format(DataEmissao);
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
        // A fresh SimpleDateFormat is built on each call because the class is not thread-safe to
        // share.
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
