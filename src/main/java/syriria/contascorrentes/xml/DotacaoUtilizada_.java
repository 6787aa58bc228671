/*
 * Keys an allocation in use by budget entity, function, sub-function, programme, action, expense
 * classification, source of funds, application code and agreement type. The expense classification
 * passes through a validating setter that needs the exercise and subversion. The other parts are
 * stored as given, and everything feeds the parts array and the joined identifier.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Allocation used (dotação utilizada) by programme and expense classification, source and application code.
 */
public class DotacaoUtilizada_ extends ContaCorrente implements CodigoAplicacao, Funcao {

    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private String Funcao;
    private String SubFuncao;
    private String Programa;
    private String Acao;
    private String ClassificacaoDespesa;
    private String FonteRecursos;
    private String CodigoAplicacao;
    /**
     * The agreement type is set only through setTipoConvenio and has no getter here. It is the
     * last part of both the array and the identifier.
     */
    private String TipoConvenio;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    /**
     * This checked exception is thrown by setClassificacaoDespesa when validation fails.
     */
    public static class ClassificacaoDespesaInvalida extends Exception {

        public ClassificacaoDespesaInvalida(String msg) {
            super(msg);
        }
    }

    /** Stores the code (trimmed) when it is a valid expense classification of the exercise. */
    public void setClassificacaoDespesa(String ClassificacaoDespesa, Integer id_exercicio, String subver) throws ClassificacaoDespesaInvalida {
        // The raw, untrimmed code is validated against the given exercise and subversion. When it
        // fails, the exception leaves the stored classification unchanged.
        if (!syriria.validar.ClassificacaoDespesa.isDespesaValida(ClassificacaoDespesa, id_exercicio, subver)) {
            // A null code is reported in the message as "lançamento sem código" rather than
            // printed as null.
            throw new ClassificacaoDespesaInvalida("Código da despesa inválida para a codificação do Syriria: " + (ClassificacaoDespesa == null ? "lançamento sem código" : ClassificacaoDespesa));
        }
        // The code is trimmed only after passing validation, so the stored value has no
        // surrounding spaces.
        this.ClassificacaoDespesa = ClassificacaoDespesa.trim();
    }
    /**
     * The entity appears as its toString text here, but as getId() in getIdCorrente. The remaining
     * parts are shared in the same order.
     */
    @Override
    protected String[] getContasCorrentes() {
        return new String[]{String.valueOf(EntidadeOrcamentaria), Funcao, SubFuncao, Programa, Acao, ClassificacaoDespesa, FonteRecursos, CodigoAplicacao, TipoConvenio};
    }

    /**
     * Nine parts follow the accounting account, with no separator. An unset agreement type leaves
     * "null" at the end.
     */
    @Override
    public String getIdCorrente() {
        return ContaContabil + EntidadeOrcamentaria.getId() + Funcao + SubFuncao + Programa + Acao + ClassificacaoDespesa + FonteRecursos + CodigoAplicacao + TipoConvenio;
    }

    /**
     * The value is fixed for every instance of this type, unlike the value 7 returned by
     * DotacaoOrcamentaria_.
     */
    @Override
    public int getOrdemExportacao() {
        return 34;
    }

    /**
     * The organ is read from the entity object, which is assigned only at construction.
     */
    @Override
    public int getCodTribunalOrgao() {
        return EntidadeOrcamentaria.getOrgao();
    }

    public Entidade_ getEntidadeOrcamentaria() {
        return EntidadeOrcamentaria;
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

    public void setTipoConvenio(String TipoConvenio) {
        this.TipoConvenio = TipoConvenio;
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
