/*
 * Keys a budget allocation by budget entity, function, sub-function, programme, action, economic
 * expense classification, source of funds and application code. The classification can only be set
 * through a validating setter that needs the exercise and subversion, while the other parts are
 * stored as given. The tribunal organ is read from the entity object.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Budget allocation by entity, programme classification, expense classification, source and application code.
 */
public class DotacaoOrcamentaria_ extends ContaCorrente implements CodigoAplicacao, Funcao {

    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private String Funcao;
    private String SubFuncao;
    private String Programa;
    private String Acao;
    private String ClassificacaoEconomicaDespesa;
    private String FonteRecursos;
    private String CodigoAplicacao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    /**
     * This checked exception is thrown by setClassificacaoEconomicaDespesa when the code fails
     * validation.
     */
    public static class ClassificacaoEconomicaDespesaInvalida extends Exception {

        public ClassificacaoEconomicaDespesaInvalida(String msg) {
            super(msg);
        }
    }

    /** Stores the code (trimmed) when it is a valid expense classification of the exercise. */
    public void setClassificacaoEconomicaDespesa(String ClassificacaoEconomicaDespesa, Integer id_exercicio, String subver) throws ClassificacaoEconomicaDespesaInvalida {
        // The untrimmed code goes to the validator together with the exercise and subversion, so
        // whether a code is accepted can differ between exercises. When the code is rejected, the
        // stored value stays unchanged.
        if (!syriria.validar.ClassificacaoDespesa.isDespesaValida(ClassificacaoEconomicaDespesa, id_exercicio, subver)) {
            // A null code is reported in the message as "lançamento sem código" instead of the
            // text null.
            throw new ClassificacaoEconomicaDespesaInvalida("Código da despesa inválida para a codificação do Syriria: " + (ClassificacaoEconomicaDespesa == null ? "lançamento sem código" : ClassificacaoEconomicaDespesa));
        }
        // Trimming happens only after validation succeeds, so a code with surrounding spaces is
        // stored without them.
        this.ClassificacaoEconomicaDespesa = ClassificacaoEconomicaDespesa.trim();
    }
    /**
     * The entity part is its toString text, while getIdCorrente uses EntidadeOrcamentaria.getId(),
     * so the array and the identifier can show the entity differently.
     */
    @Override
    protected String[] getContasCorrentes() {
        return new String[]{String.valueOf(EntidadeOrcamentaria), Funcao, SubFuncao, Programa, Acao, ClassificacaoEconomicaDespesa, FonteRecursos, CodigoAplicacao};
    }

    /**
     * Eight parts follow the accounting account, joined with no separator. Any unset string adds
     * "null", for example when the classification setter was never called.
     */
    @Override
    public String getIdCorrente() {
        return ContaContabil + EntidadeOrcamentaria.getId() + Funcao + SubFuncao + Programa + Acao + ClassificacaoEconomicaDespesa + FonteRecursos + CodigoAplicacao;
    }

    @Override
    public int getOrdemExportacao() {
        return 7;
    }

    /**
     * The organ is read from the entity object, which is created with this object and has no
     * setter, so it is never null here.
     */
    @Override
    public int getCodTribunalOrgao() {
        return EntidadeOrcamentaria.getOrgao();
    }

    public Entidade_ getEntidadeOrcamentaria() {
        return EntidadeOrcamentaria;
    }

    /**
     * getFuncao and getSubFuncao satisfy the Funcao interface.
     */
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

    public String getClassificacaoEconomicaDespesa() {
        return ClassificacaoEconomicaDespesa;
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
