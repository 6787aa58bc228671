/*
 * Holds one ContaCorrente record for a social security transfer, keyed by Entidade, the Funcao,
 * SubFuncao, Programa and Acao classification, a source of funds and an application code. Every
 * field is a plain value stored as given by its setter. Entidade defaults to 0 and the strings to
 * null. The key array and identifier read the same seven values in the same order, and Funcao,
 * SubFuncao, FonteRecursos and CodigoAplicacao are also exposed through the implemented
 * interfaces.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Social security transfer by programme classification, source and application code.
 */
public class TransferenciaPrevidenciaria_ extends ContaCorrente implements CodigoAplicacao, Funcao {

    private int Entidade;
    private String Funcao;
    private String SubFuncao;
    private String Programa;
    private String Acao;
    private String FonteRecursos;
    private String CodigoAplicacao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    protected String[] getContasCorrentes() {
        // Seven elements in field order; any unset string gives a null element.
        return new String[]{String.valueOf(Entidade), Funcao, SubFuncao, Programa, Acao, FonteRecursos, CodigoAplicacao};
    }

    @Override
    public String getIdCorrente() {
        // Example: account "A", Entidade 7, with Funcao "F", SubFuncao "S", Programa "P", Acao
        // "X", source "R" and code "C", gives "A7FSPXRC".
        return ContaContabil + Entidade + Funcao + SubFuncao + Programa + Acao + FonteRecursos + CodigoAplicacao;
    }

    @Override
    public int getOrdemExportacao() {
        return 28;
    }

    @Override
    public int getCodTribunalOrgao() {
        // Uses Entidade directly as the court organ code.
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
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

    /**
     * Programa and Acao have setters but no getters here, so they are read only when the key array
     * and identifier are built.
     */
    public void setPrograma(String Programa) {
        this.Programa = Programa;
    }

    public void setAcao(String Acao) {
        this.Acao = Acao;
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
