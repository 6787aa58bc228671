/*
 * Root object serialized as cont:ContratosConcessao, carrying the namespace attributes, the
 * descriptor and the list of contracts. The constructor picks the schema location from the
 * exercise year. exportar then fills the descriptor through getDescritor and appends contracts
 * through getEntradas; both return the held objects themselves rather than copies.
 */
package syriria.contasanuais.contratosconcessao.xml;

import syriria.ppl.xml.Attribute;

import java.util.ArrayList;
import java.util.List;

public class ContratosConcessao_ {

    /**
     * The three namespace attributes are the same for every year; only xsi_schemaLocation changes.
     */
    private Attribute xmlns_gen = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_cont = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao");
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
    /**
     * Set only in the constructor. It pairs the contracts namespace with a relative XSD path,
     * separated by a space as xsi:schemaLocation requires.
     */
    private Attribute xsi_schemaLocation;

    private DescritorContratosConcessao_ Descritor = new DescritorContratosConcessao_();
    /**
     * Public and never set by exportar. XStream leaves out null fields, so it appears only if some
     * caller assigns it.
     */
    public String DeclaracaoNegativa;
    /**
     * Written without a wrapper element because prepararXStream declares it an implicit
     * collection.
     */
    private List<Contrato_> Entradas = new ArrayList<>();
    /**
     * Transient, so XStream does not write it; it only records the year passed to the constructor.
     */
    private transient int id_exercicio;

    public ContratosConcessao_(int id_exercicio) {
        this.id_exercicio = id_exercicio;
        // Each year from 2010 to 2025 selects its own XSD file; 2013, for example, gives
        // ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2013_A.XSD. Any other year throws
        // UnsupportedOperationException, so no object is ever built for it.
        switch (id_exercicio) {
            case 2010:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2010_A.XSD");
                break;
            case 2011:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2011_A.XSD");
                break;
            case 2012:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2012_A.XSD");
                break;
            case 2013:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2013_A.XSD");
                break;
            case 2014:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2014_A.XSD");
                break;
            case 2015:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2015_A.XSD");
                break;
            case 2016:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2016_A.XSD");
                break;
            case 2017:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2017_A.XSD");
                break;
            case 2018:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2018_A.XSD");
                break;
            case 2019:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2019_A.XSD");
                break;
            case 2020:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2020_A.XSD");
                break;
            case 2021:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2021_A.XSD");
                break;
            case 2022:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2022_A.XSD");
                break;
            case 2023:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2023_A.XSD");
                break;
            case 2024:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2024_A.XSD");
                break;
            case 2025:
                xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contratosconcessao ../contratosconcessao/SYRIRIA_CONTRATOSCONCESSAO_2025_A.XSD");
                break;
            default:
                throw new UnsupportedOperationException("Exercício não suportado: " + id_exercicio);
        }
    }

    public DescritorContratosConcessao_ getDescritor() {
        return Descritor;
    }

    public void setDescritor(DescritorContratosConcessao_ Descritor) {
        this.Descritor = Descritor;
    }

    public List<Contrato_> getEntradas() {
        return Entradas;
    }

    /**
     * Replaces the list as a whole, so a list obtained earlier from getEntradas is no longer the
     * one serialized.
     */
    public void setEntradas(List<Contrato_> Entradas) {
        this.Entradas = Entradas;
    }

}
