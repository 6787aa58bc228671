/*
 * Root of a PPA file. The constructor sets the namespace attributes and picks the schema for the
 * exercício and for the initial or updated version. Unlike LDO_ and LOA_, it uses its own
 * DescritorPPA_. The descriptor, law, content list and summary exist from construction, so callers
 * fill them through the getters or replace them through the setters. The raw content list accepts
 * any type, such as programs and revenue estimates.
 */
package syriria.ppl.xml.ppa;

import java.util.ArrayList;
import java.util.List;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.LegislacaoMunicipal_;

/**
 * Multi-year plan (PPA) file: descriptor, law, content and summary, or a negative declaration.
 */
public class PPA_ {

    private Attribute xmlns;
    private Attribute xmlns_aux;
    private Attribute xmlns_gen;
    private Attribute xmlns_xsi;
    private Attribute xsi_schemaLocation;
    private DescritorPPA_ Descritor = new DescritorPPA_();
    private LegislacaoMunicipal_ Legislacao = new LegislacaoMunicipal_();
    private List PPAConteudo = new ArrayList();
    /** Named by the exporter's implicit-collection mapping (XStream needs the field); stays empty. */
    private List Entradas;
    private SumarioPPA_ SumarioPPA = new SumarioPPA_();
    /**
     * Null until setDeclaracaoNegativa is called; no getter reads it back in this class.
     */
    private String DeclaracaoNegativa;

    public PPA_(int id_exercicio, boolean atualizado) {
        xmlns = new Attribute("http://www.tce.sp.gov.br/syriria/xml/ppa");
        xmlns_aux = new Attribute("http://www.tce.sp.gov.br/syriria/xml/auxiliar");
        xmlns_gen = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
        xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
        // With atualizado true and exercício 2019 the schema is SYRIRIA_PPA_ATUALIZADO_2019_A.XSD;
        // with false it is SYRIRIA_PPA_INICIAL_2019_A.XSD. Both sit under the relative ../ppa/
        // folder.
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/ppa ../ppa/SYRIRIA_PPA_" + (atualizado ? "ATUALIZADO" : "INICIAL") + "_" + id_exercicio + "_A.XSD");
    }

    public DescritorPPA_ getDescritor() {
        return Descritor;
    }

    public LegislacaoMunicipal_ getLegislacao() {
        return Legislacao;
    }

    public void setLegislacao(LegislacaoMunicipal_ Legislacao) {
        this.Legislacao = Legislacao;
    }

    public List getPPAConteudo() {
        return PPAConteudo;
    }

    public void setPPAConteudo(List PPAConteudo) {
        this.PPAConteudo = PPAConteudo;
    }

    public SumarioPPA_ getSumarioPPA() {
        return SumarioPPA;
    }

    public void setSumarioPPA(SumarioPPA_ SumarioPPA) {
        this.SumarioPPA = SumarioPPA;
    }

    public void setDeclaracaoNegativa(String DeclaracaoNegativa) {
        this.DeclaracaoNegativa = DeclaracaoNegativa;
    }
}
