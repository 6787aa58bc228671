/*
 * Root of an LDO file. The constructor sets the namespace attributes and picks the schema for the
 * exercício and for the initial or updated version. The descriptor, law, content list and summary
 * exist from construction, so callers fill them through the getters or replace them through the
 * setters. The content list is raw, so it accepts entries of any type, such as the fiscal goals
 * and the priority list.
 */
package syriria.ppl.xml.ldo;

import java.util.ArrayList;
import java.util.List;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.Descritor_;
import syriria.ppl.xml.LegislacaoMunicipal_;

/**
 * Budget guidelines law (LDO) file: descriptor, law, content and summary, or a negative declaration.
 */
public class LDO_ {

    private Attribute xmlns;
    private Attribute xmlns_aux;
    private Attribute xmlns_gen;
    private Attribute xmlns_xsi;
    private Attribute xsi_schemaLocation;
    private Descritor_ Descritor = new Descritor_();
    private LegislacaoMunicipal_ Legislacao = new LegislacaoMunicipal_();
    private List LDOConteudo = new ArrayList();
    private SumarioLDO_ SumarioLDO = new SumarioLDO_();
    /**
     * Null until setDeclaracaoNegativa is called; no getter reads it back in this class.
     */
    private String DeclaracaoNegativa;

    public LDO_(int id_exercicio, boolean atualizado) {
        xmlns = new Attribute("http://www.tce.sp.gov.br/syriria/xml/ldo");
        xmlns_aux = new Attribute("http://www.tce.sp.gov.br/syriria/xml/auxiliar");
        xmlns_gen = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
        xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
        // With atualizado true and exercício 2019 the schema is SYRIRIA_LDO_ATUALIZADO_2019_A.XSD;
        // with false it is SYRIRIA_LDO_INICIAL_2019_A.XSD. Both sit under the relative ../ldo/
        // folder.
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/ldo ../ldo/SYRIRIA_LDO_" + (atualizado ? "ATUALIZADO" : "INICIAL") + "_" + id_exercicio + "_A.XSD");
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

    public List getLDOConteudo() {
        return LDOConteudo;
    }

    public void setLDOConteudo(List LDOConteudo) {
        this.LDOConteudo = LDOConteudo;
    }

    public SumarioLDO_ getSumarioLDO() {
        return SumarioLDO;
    }

    public void setSumarioLDO(SumarioLDO_ SumarioLDO) {
        this.SumarioLDO = SumarioLDO;
    }

    public void setDeclaracaoNegativa(String DeclaracaoNegativa) {
        this.DeclaracaoNegativa = DeclaracaoNegativa;
    }
}
