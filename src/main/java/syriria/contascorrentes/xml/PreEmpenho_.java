/*
 * Holds one ContaCorrente record for a pre-empenho. It is keyed by budget entity, the Funcao,
 * SubFuncao, Programa and Acao classification, an expense classification, a source of funds, an
 * application code, a process number in the organ and an issue date. Two setters validate before
 * storing, throw checked exceptions on failure and leave the previous value in place. The other
 * string setters store their argument unchanged. getContasCorrentes and getIdCorrente read the
 * same ten values in the same order.
 */
package syriria.contascorrentes.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Pre-empenho (reservation) with classification and process number.
 */
public class PreEmpenho_ extends ContaCorrente implements CodigoAplicacao, Funcao {

    /**
     * Created with the record and never reassigned; there is no setter, so callers fill it through
     * getEntidadeOrcamentaria.
     */
    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private String Funcao;
    private String SubFuncao;
    private String Programa;
    private String Acao;
    private String ClassificacaoEconomicaDespesa;
    private String FonteRecursos;
    private String CodigoAplicacao;
    private String NumeroProcessoNoOrgao;
    private String DataEmissao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    /**
     * Checked, so callers of setClassificacaoEconomicaDespesa must catch or declare it; it carries
     * only a message.
     */
    public static class ClassificacaoEconomicaDespesaInvalida extends Exception {

        public ClassificacaoEconomicaDespesaInvalida(String msg) {
            super(msg);
        }
    }

    /** Stores the code (trimmed) when it is a valid expense classification of the exercise. */
    public void setClassificacaoEconomicaDespesa(String ClassificacaoEconomicaDespesa, Integer id_exercicio, String subver) throws ClassificacaoEconomicaDespesaInvalida {
        // The raw, untrimmed argument is what gets validated, against the given exercise id and
        // sub-version; trimming happens only after it passes.
        if (!syriria.validar.ClassificacaoDespesa.isDespesaValida(ClassificacaoEconomicaDespesa, id_exercicio, subver)) {
            // A null code is reported as "lançamento sem código" instead of the word null; the
            // field keeps its earlier value.
            throw new ClassificacaoEconomicaDespesaInvalida("Código da despesa inválida para a codificação do Syriria: " + (ClassificacaoEconomicaDespesa == null ? "lançamento sem código" : ClassificacaoEconomicaDespesa));
        }
        this.ClassificacaoEconomicaDespesa = ClassificacaoEconomicaDespesa.trim();
    }

    /**
     * Checked exception thrown only by setNumeroProcessoNoOrgao.
     */
    public static class ProcessoInvalidoException extends Exception {

        public ProcessoInvalidoException(String msg) {
            super(msg);
        }
    }

    /** Process number in the organ: required, at most 20 characters. */
    public void setNumeroProcessoNoOrgao(String NumeroProcessoNoOrgao) throws ProcessoInvalidoException {
        // Both checks use the trimmed length: "  ABC  " passes and is stored as "ABC", a value of
        // only spaces counts as empty, and 20 characters padded with spaces pass while 21
        // non-space characters fail.
        if (NumeroProcessoNoOrgao == null || NumeroProcessoNoOrgao.trim().isEmpty() || NumeroProcessoNoOrgao.trim().length() > 20) {
            // The raw argument goes into the message, so a null shows as "null".
            throw new ProcessoInvalidoException("Número do processo inválido: " + NumeroProcessoNoOrgao);
        }
        this.NumeroProcessoNoOrgao = NumeroProcessoNoOrgao.trim();
    }
    @Override
    protected String[] getContasCorrentes() {
        // Ten elements in field order: the entity through toString, and any unset string as a null
        // element.
        return new String[]{String.valueOf(EntidadeOrcamentaria), Funcao, SubFuncao, Programa, Acao, ClassificacaoEconomicaDespesa, FonteRecursos, CodigoAplicacao, NumeroProcessoNoOrgao, DataEmissao};
    }

    @Override
    public String getIdCorrente() {
        // Eleven parts joined without separators, with unset ones appearing as "null".
        return ContaContabil + EntidadeOrcamentaria.getId() + Funcao + SubFuncao + Programa + Acao + ClassificacaoEconomicaDespesa + FonteRecursos + CodigoAplicacao + NumeroProcessoNoOrgao + DataEmissao;
    }

    @Override
    public int getOrdemExportacao() {
        return 33;
    }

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

    /**
     * Returns the trimmed value that passed validation, or null if the setter has never succeeded.
     */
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

    public void setDataEmissao(Date DataEmissao) {
        // A null Date is kept as null; otherwise only the calendar day in the default time zone is
        // stored.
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
        // A new SimpleDateFormat per call, because instances must not be shared between threads.
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static Date parse(String s) {
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(s);
        } catch (ParseException ex) {
            // ParseException is rethrown unchecked; DataEmissao is only written by format.
            throw new RuntimeException(ex);
        }
    }
}
