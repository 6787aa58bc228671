/*
 * Holds an agreement's cadastre fields for export: number, type, granting body, beneficiary
 * identification, amount, dates, funding source, application code, process number, legislation and
 * operation. Unlike the contract cadastre, dates are taken and stored as text exactly as given,
 * with no formatting. Numero, IdentificacaoFavorecido and Legislacao start as empty objects filled
 * through their getters. getId derives the key from the agreement number, padded to four
 * characters, plus its year.
 */
package syriria.cadastroscontabeis.xml;

import syriria.CadastroSyriria;
import syriria.ppl.xml.LegislacaoMunicipalComDatas_;
import syriria.ppl.xml.NumeroConvenio_;
import syriria.ppl.xml.Operacao;

/**
 * Cadastre of an agreement (convênio) as signed.
 */
public class ConvenioInicial_ implements CadastroSyriria {

    /**
     * There is no setter for the number, so this instance is always the one used, filled in place
     * through getNumero.
     */
    private NumeroConvenio_ Numero = new NumeroConvenio_();
    private String TipoConvenio;
    private String OrgaoConcedente;
    private Identificacao_ IdentificacaoFavorecido = new Identificacao_();
    private String Objeto;
    private double ValorConvenioInicial;
    private String DataAssinatura;
    private String DataTermino;
    private String FonteRecursos;
    private String CodigoAplicacao;
    private String NumeroProcessoNoOrgao;
    private LegislacaoMunicipalComDatas_ Legislacao = new LegislacaoMunicipalComDatas_();
    private Operacao Operacao;

    /**
     * Trims, treats null as empty and prefixes zeros up to n characters, so "7" becomes "0007" and
     * "12345" is kept whole.
     */
    private static String zeros(String s, int n) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s.trim());
        while (sb.length() < n) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    @Override
    public String getId() {
        // A null number becomes "0000" here rather than failing, and the year follows with no
        // separator.
        return zeros(Numero.getNumero(), 4) + Numero.getAno();
    }

    public NumeroConvenio_ getNumero() {
        return Numero;
    }

    public void setTipoConvenio(String TipoConvenio) {
        this.TipoConvenio = TipoConvenio;
    }

    public void setOrgaoConcedente(String OrgaoConcedente) {
        this.OrgaoConcedente = OrgaoConcedente;
    }

    public Identificacao_ getIdentificacaoFavorecido() {
        return IdentificacaoFavorecido;
    }

    public void setObjeto(String Objeto) {
        this.Objeto = Objeto;
    }

    public void setValorConvenioInicial(double ValorConvenioInicial) {
        this.ValorConvenioInicial = ValorConvenioInicial;
    }

    /**
     * Stored verbatim: no date parsing or format check is done here or in setDataTermino.
     */
    public void setDataAssinatura(String DataAssinatura) {
        this.DataAssinatura = DataAssinatura;
    }

    public void setDataTermino(String DataTermino) {
        this.DataTermino = DataTermino;
    }

    public void setFonteRecursos(String FonteRecursos) {
        this.FonteRecursos = FonteRecursos;
    }

    public void setCodigoAplicacao(String CodigoAplicacao) {
        this.CodigoAplicacao = CodigoAplicacao;
    }

    public void setNumeroProcessoNoOrgao(String NumeroProcessoNoOrgao) {
        this.NumeroProcessoNoOrgao = NumeroProcessoNoOrgao;
    }

    public LegislacaoMunicipalComDatas_ getLegislacao() {
        return Legislacao;
    }

    public void setLegislacao(LegislacaoMunicipalComDatas_ Legislacao) {
        this.Legislacao = Legislacao;
    }

    public Operacao getOperacao() {
        return Operacao;
    }

    public void setOperacao(Operacao Operacao) {
        this.Operacao = Operacao;
    }
}
