/*
 * Root of a planning cadastre file. The constructor sets the namespace attributes and the schema
 * location for one exercício. The descriptor exists from construction and is filled through its
 * getter. The entries arrive as one list of any CadastroSyriria entries, so programs, indicator
 * groups and laws can share it.
 */
package syriria.ppl.xml.cadastroplanejamento;

import java.util.List;
import syriria.CadastroSyriria;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.DescritorPlanejamento_;

/**
 * Planning cadastre file: descriptor and entries.
 */
public class CadastroPlanejamento_ {

    private Attribute xmlns;
    private Attribute xmlns_aux;
    private Attribute xmlns_gen;
    private Attribute xmlns_xsi;
    private Attribute xsi_schemaLocation;
    private DescritorPlanejamento_ Descritor = new DescritorPlanejamento_();
    private List<CadastroSyriria> Entradas;

    public CadastroPlanejamento_(int id_exercicio) {
        xmlns = new Attribute("http://www.tce.sp.gov.br/syriria/xml/cadastroplanejamento");
        xmlns_aux = new Attribute("http://www.tce.sp.gov.br/syriria/xml/auxiliar");
        xmlns_gen = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
        xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
        // The schema location joins the namespace and a relative schema path named by the
        // exercício, so exercício 2019 gives a path ending in
        // SYRIRIA_CADASTRO_PLANEJAMENTO_2019_A.XSD.
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/cadastroplanejamento ../cadastroplanejamento/SYRIRIA_CADASTRO_PLANEJAMENTO_" + id_exercicio + "_A.XSD");
    }

    public DescritorPlanejamento_ getDescritor() {
        return Descritor;
    }

    /**
     * Returns null until setEntradas is called, and afterwards the very list that was passed in.
     */
    public List<CadastroSyriria> getEntradas() {
        return Entradas;
    }

    public void setEntradas(List<CadastroSyriria> Entradas) {
        this.Entradas = Entradas;
    }
}
