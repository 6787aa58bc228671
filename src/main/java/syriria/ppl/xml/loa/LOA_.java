/*
 * Root of a LOA file. The constructor sets the namespace attributes and picks the schema for the
 * exercício and for the initial or updated version. The descriptor, law, content list and summary
 * exist from construction, so callers fill them through the getters or replace them through the
 * setters. The content list is raw, so it accepts entries of any type.
 */
package syriria.ppl.xml.loa;

import java.util.ArrayList;
import java.util.List;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.Descritor_;
import syriria.ppl.xml.LegislacaoMunicipal_;

/**
 * Annual budget law (LOA) file: descriptor, law, content and summary, or a negative declaration.
 */
public class LOA_ {

    private Attribute xmlns;
    private Attribute xmlns_aux;
    private Attribute xmlns_gen;
    private Attribute xmlns_xsi;
    private Attribute xsi_schemaLocation;
    private Descritor_ Descritor = new Descritor_();
    private LegislacaoMunicipal_ Legislacao = new LegislacaoMunicipal_();
    private List LOAConteudo = new ArrayList();
    private SumarioLOA_ SumarioLOA = new SumarioLOA_();
    /**
     * Null until setDeclaracaoNegativa is called; no getter reads it back in this class.
     */
    private String DeclaracaoNegativa;

    public LOA_(int id_exercicio, boolean atualizado) {
        xmlns = new Attribute("http://www.tce.sp.gov.br/syriria/xml/loa");
        xmlns_aux = new Attribute("http://www.tce.sp.gov.br/syriria/xml/auxiliar");
        xmlns_gen = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
        xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
        // With atualizado true and exercício 2019 the schema is SYRIRIA_LOA_ATUALIZADO_2019_A.XSD;
        // with false it is SYRIRIA_LOA_INICIAL_2019_A.XSD. Both sit under the relative ../loa/
        // folder.
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/loa ../loa/SYRIRIA_LOA_" + (atualizado ? "ATUALIZADO" : "INICIAL") + "_" + id_exercicio + "_A.XSD");
    }

    public Descritor_ getDescritor() {
        return Descritor;
    }

    public LegislacaoMunicipal_ getLegislacao() {
        return Legislacao;
    }

    public void setLegislacao(LegislacaoMunicipal_ Legislacao) {
        this.Legislacao = Legislacao;
    }

    public List getLOAConteudo() {
        return LOAConteudo;
    }

    public void setLOAConteudo(List LOAConteudo) {
        this.LOAConteudo = LOAConteudo;
    }

    public SumarioLOA_ getSumarioLOA() {
        return SumarioLOA;
    }

    public void setSumarioLOA(SumarioLOA_ SumarioLOA) {
        this.SumarioLOA = SumarioLOA;
    }

    public void setDeclaracaoNegativa(String DeclaracaoNegativa) {
        this.DeclaracaoNegativa = DeclaracaoNegativa;
    }
}
