// Replacement written for this program: the opening of an exercise up to 2019, the organ given through the static orgao.
package comum;

import componente.Acesso;

import comum.contabil.abertura.DlgAbertura;

import java.awt.Frame;

/** The same opening as DlgAbertura; the callers set orgao on the class before showing it. */
public class DlgAbertura2015 extends DlgAbertura {

    public static String orgao;

    public DlgAbertura2015(Frame owner, Acesso acesso, int id_exercicio) {
        super(owner, acesso, id_exercicio, null);
    }

    @Override
    protected String getOrgao() {
        return orgao;
    }
}
