/*
 * Holds the root of the cadastros contábeis XML document: its namespace and schema-location
 * attributes, a descriptor, and the list of entries, each a CadastroSyriria.
 */
package syriria.cadastroscontabeis.xml;

import java.util.List;
import syriria.CadastroSyriria;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.Descritor_;

/**
 * File of the accounting cadastres of an entity.
 */
public class CadastrosContabeis_ {

    private Attribute xmlns;
    private Attribute xmlns_aux;
    private Attribute xmlns_gen;
    private Attribute xmlns_xsi;
    private Attribute xsi_schemaLocation;
    private Descritor_ Descritor = new Descritor_();
    /**
     * Null until setEntradas is called; the list is stored as given.
     */
    private List<CadastroSyriria> Entradas;

    /**
     * The exercício number goes into the schema file name, so each document declares the schema of
     * its own exercício; the other attributes are fixed.
     */
    public CadastrosContabeis_(int id_exercicio) {
        xmlns = new Attribute("http://www.tce.sp.gov.br/syriria/xml/cadastroscontabeis");
        xmlns_aux = new Attribute("http://www.tce.sp.gov.br/syriria/xml/auxiliar");
        xmlns_gen = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
        xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/cadastroscontabeis ../cadastroscontabeis/SYRIRIA_CADASTROS_CONTABEIS_" + id_exercicio + "_A.XSD");
    }

    public Descritor_ getDescritor() {
        return Descritor;
    }

    public List<CadastroSyriria> getEntradas() {
        return Entradas;
    }

    public void setEntradas(List<CadastroSyriria> Entradas) {
        this.Entradas = Entradas;
    }
}
