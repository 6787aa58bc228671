package syriria.contascontabeis.xml;

import syriria.BalanceteSyriria;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.DescritorContabil_;

import java.util.ArrayList;

/**
 * Balancete contábil em XML SYRIRIA
 * 
 */
public class BalanceteContabilGeral_ implements BalanceteSyriria
{

    private Attribute xmlns = new Attribute("http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis");
    private Attribute xmlns_aux = new Attribute("http://www.tce.sp.gov.br/syriria/xml/auxiliar");
    private Attribute xmlns_gen = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
    /**
     * Stays null when the no-argument constructor is used.
     */
    public Attribute xsi_schemaLocation;
    private DescritorContabil_ Descritor = new DescritorContabil_();
    private ArrayList<MovimentoMensal_> MovimentoContabil;
    /**
     * Year and subversion are kept only so clonar can rebuild the same schema location. Being
     * transient, they are not written out.
     */
    private transient int id_exercicio;
    private transient String subver;

    /**
     *   Construtor padrão
     */
    public BalanceteContabilGeral_() { }
    /**
     *   Especifica o exercício e subversão da estrutura do Balancete
     */
    public BalanceteContabilGeral_(int id_exercicio, String subver)
    {
        // Accepts only years 2010 to 2025, inclusive.
        if(id_exercicio < 2010 || id_exercicio > 2025)
            throw new UnsupportedOperationException("Exercício não suportado: "+id_exercicio);
        this.id_exercicio = id_exercicio;
        this.subver = subver;
        // The year and subversion go straight into the file name. For example, 2020 with "B" gives
        // SYRIRIA_CONTASCONTABEIS_2020_B.XSD. A null subver becomes the text "null".
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCONTABEIS_"+id_exercicio+"_"+subver+".XSD");
    }

    /**
     * Informações gerais
     */
    @Override
    public DescritorContabil_ getDescritor()
    {
        return Descritor;
    }
    /**
     * Informações gerais
     */
    public void setDescritor(DescritorContabil_ Descritor)
    {
        this.Descritor = Descritor;
    }
    /**
     * Lançamentos contábeis realizados no mês.
     */
    public ArrayList<MovimentoMensal_> getMovimentoContabil()
    {
        return MovimentoContabil;
    }
    /**
     * Lançamentos contábeis realizados no mês.
     */
    public void setMovimentoContabil(ArrayList<MovimentoMensal_> MovimentoContabil)
    {
        this.MovimentoContabil = MovimentoContabil;
    }

    /**
     * Requires MovimentoContabil to be set. It also requires the two-argument constructor, because
     * a default-built object has year 0 and fails the year check.
     */
    public BalanceteContabilGeral_ clonar()
    {
        BalanceteContabilGeral_ clone = new BalanceteContabilGeral_(id_exercicio, subver);
        clone.setMovimentoContabil(new ArrayList<MovimentoMensal_>());
        // Sizes the new list once so the copy loop does not grow it repeatedly.
        clone.getMovimentoContabil().ensureCapacity(MovimentoContabil.size());
        for(MovimentoMensal_ mm : MovimentoContabil)
            clone.getMovimentoContabil().add(mm.clonar());
        return clone;
    }

}
