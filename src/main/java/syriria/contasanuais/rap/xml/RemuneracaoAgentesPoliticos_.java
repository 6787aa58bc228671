/*
 * Builds the root of a remuneration XML document: three fixed namespace attributes, a schema
 * location picked from the fiscal year, a descriptor and a list of entries. The constructor is the
 * only place the year is read. It accepts 2010 to 2025 and throws for any other year, so no
 * instance exists with an unset schema location. The descriptor and entry list start non-null, and
 * the accessors hand out and keep the same references rather than copies.
 */
package syriria.contasanuais.rap.xml;

import syriria.contasanuais.balanco.xml.DescritorContasAnuais_;
import syriria.ppl.xml.Attribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the SYRIRIA remuneration file for one fiscal year. Only the constructor chooses the
 * schema, so the year must be known when the object is built.
 */
public class RemuneracaoAgentesPoliticos_
{

    /**
     * The namespace attributes are set once here, and no method of this class changes them.
     */
    private Attribute xmlns_gen = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_rem = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao");
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
    /**
     * Holds the namespace and a relative XSD path separated by a space; it is assigned only in the
     * constructor's switch.
     */
    private Attribute xsi_schemaLocation;
    /**
     * Starts as a new descriptor, so getDescritor returns non-null unless setDescritor is given
     * null.
     */
    private DescritorContasAnuais_ Descritor = new DescritorContasAnuais_();
    /**
     * Raw List, so any element type is accepted; it starts empty rather than null.
     */
    private List Entradas = new ArrayList<>();
    /**
     * Transient, so Java serialization and serializers that honor the modifier skip it; it is
     * stored but never read in this class.
     */
    private transient int id_exercicio;

    public RemuneracaoAgentesPoliticos_(int id_exercicio)
    {
        this.id_exercicio = id_exercicio;

        // Supporting a new year means adding a case here; without one, the default branch rejects
        // that year.
        switch(id_exercicio)
        {
            case 2010: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2010_A.XSD");
                       break;
            case 2011: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2011_A.XSD");
                       break;
            case 2012: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2013_A.XSD");
                       break;
            case 2013: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2013_A.XSD");
                       break;
            case 2014: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2014_A.XSD");
                       break;
            case 2015: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2015_A.XSD");
                       break;
            case 2016: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2016_A.XSD");
                       break;
            case 2017: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2017_A.XSD");
                       break;
            case 2018: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2018_A.XSD");
                       break;
            case 2019: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2018_A.XSD"); //usa o mesmo esquema de 2018
                       break;
            case 2020: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2020_A.XSD");
                       break;
            case 2021: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2021_A.XSD");
                       break;
            case 2022: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2022_A.XSD");
                       break;
             case 2023: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2023_A.XSD");
                       break;
             case 2024: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2024_A.XSD");
                       break;
             case 2025: xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/remuneracao ../remuneracao/SYRIRIA_REMUNERACAO_AP_2025_A.XSD");
                       break;
            // Throwing here means a year outside the cases never yields an object whose schema
            // location is null.
            default: throw new UnsupportedOperationException("Exercício não suportado: "+id_exercicio);
        }
    }
    /**
     * Obtém o valor da propriedade entradas.
     * 
     * @see List
     */
    public List getEntradas()
    {
        // Returns the live list, so entries a caller adds become part of this object.
        return Entradas;
    }

    /**
     * Define o valor da propriedade entradas.
     * 
     * @see List
     */
    public void setEntradas(List Entradas)
    {
        // Keeps the given reference without copying; passing null makes getEntradas return null.
        this.Entradas = Entradas;
    }

    /**
     * Obtém o valor da propriedade descritor.
     * 
     * @see DescritorContasAnuais_
     */
    public DescritorContasAnuais_ getDescritor()
    {
        // Returns the held descriptor itself, so changes made through it are seen by this object.
        return Descritor;
    }

    /**
     * Define o valor da propriedade descritor.
     * 
     * @see DescritorContasAnuais_
     */
    public void setDescritor(DescritorContasAnuais_ Descritor)
    {
        // Replaces the descriptor by reference; null is not checked.
        this.Descritor = Descritor;
    }
}
