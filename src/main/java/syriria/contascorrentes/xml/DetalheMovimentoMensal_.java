/*
 * Root of the conta-corrente balancete, holding the XML namespace attributes, a descriptor and the
 * list of entries. The two-argument constructor derives the schema location from the exercise and
 * subversion. clonar builds a copy in which every entry gets its own movement, while the
 * descriptor is shared between the two objects.
 */
package syriria.contascorrentes.xml;

import syriria.BalanceteSyriria;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.DescritorContabil_;

import java.util.ArrayList;

/**
 * Balancete of current accounts (detail of the monthly movement) in XML.
 */
public class DetalheMovimentoMensal_ implements BalanceteSyriria {

    private Attribute xmlns = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contascorrentes");
    private Attribute xmlns_aux = new Attribute("http://www.tce.sp.gov.br/syriria/xml/auxiliar");
    private Attribute xmlns_gen = new Attribute("http://www.tce.sp.gov.br/syriria/xml/generico");
    private Attribute xmlns_xsi = new Attribute("http://www.w3.org/2001/XMLSchema-instance");
    /** Stays null when the no-argument constructor is used. */
    public Attribute xsi_schemaLocation;
    private DescritorContabil_ Descritor = new DescritorContabil_();
    private ArrayList<ContaCorrente> ContasCorrentes = new ArrayList<ContaCorrente>();
    /**
     * These are transient, so Java serialization leaves the exercise and subversion out; they only
     * feed the schema location and clonar.
     */
    private transient int id_exercicio;
    private transient String subver;

    public DetalheMovimentoMensal_() {
    }

    /** Structure of the given exercise and subversion (schema location). */
    public DetalheMovimentoMensal_(int id_exercicio, String subver) {
        this.id_exercicio = id_exercicio;
        this.subver = subver;
        // For id_exercicio 7 and subver "A", the schema file part ends in
        // "SYRIRIA_CONTASCORRENTES_7_A.XSD".
        xsi_schemaLocation = new Attribute("http://www.tce.sp.gov.br/syriria/xml/contascorrentes ../contascorrentes/SYRIRIA_CONTASCORRENTES_" + id_exercicio + "_" + subver + ".XSD");
    }

    @Override
    public DescritorContabil_ getDescritor() {
        return Descritor;
    }

    public void setDescritor(DescritorContabil_ Descritor) {
        this.Descritor = Descritor;
    }

    public ArrayList<ContaCorrente> getContasCorrentes() {
        return ContasCorrentes;
    }

    public void setContasCorrentes(ArrayList<ContaCorrente> ContasCorrentes) {
        this.ContasCorrentes = ContasCorrentes;
    }

    /** Copy with the same descriptor and a copy of every entry with its own movement. */
    public DetalheMovimentoMensal_ clonar() {
        // The constructor computes a schema location from the copied exercise and subversion, but
        // the next line replaces it with the original's attribute. A source built with the
        // no-argument constructor therefore yields a clone whose schema location is null again.
        DetalheMovimentoMensal_ clone = new DetalheMovimentoMensal_(id_exercicio, subver);
        clone.xsi_schemaLocation = xsi_schemaLocation;
        // This passes the same descriptor instance, not a copy, so changes made through either
        // object show in both.
        clone.setDescritor(Descritor);
        // Sizing the list once avoids repeated growth while one copy per entry is added.
        clone.getContasCorrentes().ensureCapacity(ContasCorrentes.size());
        for (ContaCorrente cc : ContasCorrentes) {
            ContaCorrente c = cc.clonar();
            // The entry copy gets a separate clone of the movement, so changing the copy's
            // movement leaves the original untouched. A null movement on an entry would throw
            // NullPointerException here.
            c.setMovimentoContabil(cc.getMovimentoContabil().clonar());
            clone.getContasCorrentes().add(c);
        }
        return clone;
    }
}
