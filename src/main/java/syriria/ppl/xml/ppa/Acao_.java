/*
 * Holds one government action object, created with the element and without accessors.
 */
package syriria.ppl.xml.ppa;

import syriria.ppl.xml.AcaoGoverno_;

/**
 * Action element of the PPA.
 */
public class Acao_ {

    private AcaoGoverno_ AcaoGoverno = new AcaoGoverno_();
}
