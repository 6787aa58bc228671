/*
 * Holds the root of the annual balances XML: fixed namespace attributes, a year-specific schema
 * location, a descriptor and the list of per-entity balance entries. The constructor fills
 * everything except the entries, which start empty and are added through getEntradas or replaced
 * through setEntradas. Any exercise year without a matching case makes the constructor throw, so
 * no instance exists for an unsupported year.
 */
package syriria.contasanuais.balanco.xml;

import syriria.ppl.xml.Attribute;

import java.util.ArrayList;
import java.util.List;

public class Balancos_ {
    
    /**
     * The namespace attributes are fixed in the constructor and have no setters.
     */
    private Attribute xmlns_gen;
    private Attribute xmlns_bal;
    private Attribute xmlns_xsi;
    private Attribute xsi_schemaLocation;
    private DescritorContasAnuais_ Descritor;
    /**
     * The per-entity entries; DlgConferenciaBalanco builds one tab from each.
     */
    private List<BalancosEntidade_> Entradas;
        
    /**
     * Being transient, this year is left out of Java serialization; in the shown code it only
     * drives the choice of schema location.
     */
    private transient int id_exercicio;

    public Balancos_(int id_exercicio) {
        
        this.xmlns_gen = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
        this.xmlns_bal = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos");
        this.xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");

        // A fresh descriptor is created here; callers fill it through getDescritor or replace it
        // with setDescritor.
        this.Descritor = new DescritorContasAnuais_();
        this.Entradas = new ArrayList<BalancosEntidade_>();
        this.id_exercicio = id_exercicio;

        // Each year maps the balancos namespace to its own schema file. For example, 2024 gives
        // ../balancos/SYRIRIA_BALANCOS_2024_A.XSD.
        switch(id_exercicio) {
            case 2010:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2010_A.XSD");
                break;
            case 2011:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2011_A.XSD");
                break;
            case 2012:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2012_A.XSD");
                break;
            case 2013:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2013_A.XSD");
                break;
            case 2014:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2014_A.XSD");
                break;
            case 2015:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2015_A.XSD");
                break;
            case 2016:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2016_A.XSD");
                break;
            case 2017:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2017_A.XSD");
                break;
            case 2018:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2018_A.XSD");
                break;
            case 2019:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2019_A.XSD");
                break;
            case 2020:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2020_A.XSD");
                break;
            case 2021:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2021_A.XSD");
                break;
            case 2022:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2022_A.XSD");
                break;
			case 2023:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2023_A.XSD");
                break;
			case 2024:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2024_A.XSD");
                break;
			case 2025:
                this.xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/balancos ../balancos/SYRIRIA_BALANCOS_2025_A.XSD");
                break;
				
            // Any year outside 2010 to 2025 throws, so 2026 fails with "Exercício não suportado:
            // 2026". Supporting a new year takes a new case naming that year's schema file.
            default:
                throw new UnsupportedOperationException("Exercício não suportado: " + id_exercicio);
        }
    }

    public DescritorContasAnuais_ getDescritor() {
        return Descritor;
    }

    /**
     * Stores the given reference as is, null included.
     */
    public void setDescritor(DescritorContasAnuais_ Descritor) {
        this.Descritor = Descritor;
    }

    public List<BalancosEntidade_> getEntradas() {
        return Entradas;
    }

    /**
     * Replaces the whole list reference, so a list taken earlier from getEntradas no longer
     * belongs to this object.
     */
    public void setEntradas(List<BalancosEntidade_> Entradas) {
        this.Entradas = Entradas;
    }

}
