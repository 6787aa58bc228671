/*
 * Holds one budget-allocation-change conta corrente entry: entity, functional and programme
 * classification, economic classification, resource source, application code, legal act and its
 * publication date, plus the accounting account and its movement. getContasCorrentes lists these
 * values for output, and getIdCorrente joins them into the merge key. The publication date is kept
 * as text and parsed back when read. The economic classification is the only field validated when
 * written.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.LegislacaoMunicipal_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.ClassificacaoDespesa;

import componente.Util;

import contabil.Global;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlteracaoDotacaoOrcamentaria_ extends ContaCorrente implements CodigoAplicacao, Funcao {

    /**
     * Thrown by setClassificacaoEconomicaDespesa when validation rejects the code. Being an inner,
     * non-static class, it needs an enclosing instance to be created.
     */
    public class ClassificacaoEconomicaDespesaInvalida extends Exception {

        public ClassificacaoEconomicaDespesaInvalida(String msg) {
            super(msg);
        }
    }
    private Entidade_ EntidadeOrcamentaria = new Entidade_();
    private String Funcao;
    private String SubFuncao;
    private String Programa;
    private String Acao;
    private String ClassificacaoEconomicaDespesa;
    private String FonteRecursos;
    private String CodigoAplicacao;
    private LegislacaoMunicipal_ Ato;
    /**
     * Text form of the publication date. getDataPublicacaoAto parses it as yyyy-MM-dd, and
     * getIdCorrente uses the text as it is.
     */
    private String DataPublicacaoAto;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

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

    public String getClassificacaoEconomicaDespesa() {
        return ClassificacaoEconomicaDespesa;
    }

    /**
     * Checks the code against the Syriria coding for the exercise and subver. The untrimmed text is
     * what gets checked, and the trimmed text is what gets stored. If the check fails, the
     * previous value stays unchanged.
     */
    public void setClassificacaoEconomicaDespesa(String ClassificacaoEconomicaDespesa, int id_exercicio, String subver) throws ClassificacaoEconomicaDespesaInvalida {
        if (!syriria.validar.ClassificacaoDespesa.isDespesaValida(ClassificacaoEconomicaDespesa, id_exercicio, subver)) {
            // A null code gets a fixed placeholder in the message instead of appearing as null.
            throw new ClassificacaoEconomicaDespesaInvalida("Código da despesa inválida para a codificação do Syriria: " + (ClassificacaoEconomicaDespesa == null ? "lançamento sem código" : ClassificacaoEconomicaDespesa));
        }
        this.ClassificacaoEconomicaDespesa = ClassificacaoEconomicaDespesa.trim();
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

    /**
     * Parse failures are wrapped in RuntimeException, so callers face no checked exception.
     */
    public Date getDataPublicacaoAto() {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return d.parse(DataPublicacaoAto);
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void setDataPublicacaoAto(Date DataPublicacaoAto) {
        this.DataPublicacaoAto = Util.parseDateToXML(DataPublicacaoAto);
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
    public String[] getContasCorrentes() {
        // This field order is the output order; the stored date text is converted for display
        // through Util.parseSqlToBrDate.
        return new String[]{
                    EntidadeOrcamentaria.toString(), Funcao, SubFuncao, Programa, Acao, ClassificacaoEconomicaDespesa, FonteRecursos, CodigoAplicacao, Util.parseSqlToBrDate(DataPublicacaoAto)
                };
    }

    @Override
    public String getIdCorrente() {
        // Normalizes the application code by keeping its first three characters and reading the
        // rest as an integer, which drops leading zeros. For example, "1100012" becomes "110" + 12
        // = "11012". A code shorter than three characters, or with a non-numeric tail, throws
        // here.
        String codAplicacao = (CodigoAplicacao != null ? CodigoAplicacao.substring(0, 3) + new Integer(CodigoAplicacao.substring(3)) : null);
        // The act number joins the key only when Global.omitirCodAplicacao is false, and then Ato
        // must be set. Any null field appears as the text "null" in the key.
        return Acao + ClassificacaoEconomicaDespesa + codAplicacao + ContaContabil + DataPublicacaoAto + EntidadeOrcamentaria.getId() + FonteRecursos + Funcao + Programa + SubFuncao + (contabil.Global.omitirCodAplicacao ? "" : Ato.getNumero());
    }

    @Override
    public int getOrdemExportacao() {
        return 8;
    }

    @Override
    public int getCodTribunalOrgao() {
        return EntidadeOrcamentaria.getOrgao();
    }

    public LegislacaoMunicipal_ getAto() {
        return Ato;
    }

    public void setAto(LegislacaoMunicipal_ Ato) {
        this.Ato = Ato;
    }
}
