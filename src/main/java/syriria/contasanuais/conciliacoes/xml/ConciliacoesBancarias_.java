/*
 * Holds the root of a bank-reconciliation export: namespace and schema-location attributes, a
 * descriptor, a negative-declaration string and a list of Conciliacao_ entries, each carrying one
 * account's bank and ledger balances. The constructor fixes every attribute and picks the schema
 * location from id_exercicio, so one instance targets a single year's schema. Callers then fill
 * the descriptor and either append entries to the list returned by getEntradas or replace that
 * list with setEntradas.
 */
package syriria.contasanuais.conciliacoes.xml;

import syriria.ppl.xml.Attribute;

import java.util.ArrayList;
import java.util.List;

public class ConciliacoesBancarias_
{
    /**
     * The constructor builds each namespace attribute once from a fixed URI, and nothing in this
     * class reassigns them.
     */
    private Attribute xmlns_gen;

    private Attribute xmlns_cb;

    private Attribute xmlns_xsi;

    /**
     * Depends only on id_exercicio. The switch in the constructor either sets it or throws.
     */
    private Attribute xsi_schemaLocation;

    private DescritorConciliacoes_ Descritor;
    /**
     * The constructor never sets this, so it stays null until setDeclaracaoNegativa is called.
     */
    private String DeclaracaoNegativa;
    private List<Conciliacao_> Entradas;
    /**
     * Marked transient, so serializers that honor that modifier leave it out of the output. Here
     * it serves only to choose the schema.
     */
    private transient int id_exercicio;

    public ConciliacoesBancarias_(int id_exercicio)
    {
        Descritor = new DescritorConciliacoes_();
        xmlns_gen  = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");

                                 
        xmlns_cb = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes");               
        xmlns_xsi  = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
        
        // Starts as an empty list, so getEntradas returns null only if setEntradas was given null.
        Entradas = new ArrayList<>();
        
        this.id_exercicio=id_exercicio;
        
        //SCHEMA LOCATION
        switch(id_exercicio){
        	// For example, 2014 selects the monthly schema file with 2014 in its name. 2010 and
        	// 2011 use schema names without MENSAIS.
        	case 2010:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIAS_2010_A.XSD");                                                       
        		break;
        	case 2011:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIAS_2011_A.XSD");
        		break;
        	case 2012:
        	// 2012 falls through to this case and shares the 2013 monthly schema.
        	case 2013:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2013_A.XSD");
        		break;
        	case 2014:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2014_A.XSD");
        		break;
        	case 2015:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2015_A.XSD");
        		break;
        	case 2016:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2016_A.XSD");
        		break;
        	case 2017:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2017_A.XSD");
        		break;
        	case 2018:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2018_A.XSD");
        		break;
        	case 2019:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2019_A.XSD");
        		break;
        	case 2020:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2020_A.XSD");
        		break;
        	case 2021:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2021_A.XSD");
        		break;
        	case 2022:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2022_A.XSD");
        		break;
        	case 2023:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2023_A.XSD");
        		break;
        	case 2024:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2024_A.XSD");
        		break;
        	case 2025:
        		xsi_schemaLocation    = new Attribute("http://www.tce.sp.gov.br/syriria/xml/conciliacoes ../conciliacoes/SYRIRIA_CONCILIACOESBANCARIASMENSAIS_2025_A.XSD");
        		break;
        	default:
        		// Any year before 2010 or after 2025 aborts construction, so every newly supported
        		// year needs its own case above.
        		throw new UnsupportedOperationException("Exercício não suportado: " + id_exercicio);
        }

    }

    /**
     * @return the Descritor
     */
    public DescritorConciliacoes_ getDescritor()
    {
        return Descritor;
    }

    /**
     * @param Descritor the Descritor to set
     */
    public void setDescritor(DescritorConciliacoes_ Descritor)
    {
        this.Descritor = Descritor;
    }

    /**
     * @return the DeclaracaoNegativa
     */
    public String getDeclaracaoNegativa()
    {
        return DeclaracaoNegativa;
    }

    /**
     * @param DeclaracaoNegativa the DeclaracaoNegativa to set
     */
    public void setDeclaracaoNegativa(String DeclaracaoNegativa)
    {
        this.DeclaracaoNegativa = DeclaracaoNegativa;
    }

    /**
     * @return the Entradas
     */
    public List<Conciliacao_> getEntradas()
    {
        // Returns the stored list itself, so entries the caller adds go straight into this root.
        return Entradas;
    }

    /**
     * @param Entradas the Entradas to set
     */
    public void setEntradas(List<Conciliacao_> Entradas)
    {
        // Keeps the given reference without copying it.
        this.Entradas = Entradas;
    }

}
