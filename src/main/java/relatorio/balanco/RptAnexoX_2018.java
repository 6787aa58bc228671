/*
 * Offers two constructors over RptAnexoX, each setting one of its mutable fields after super
 * returns.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Component;

/**
 * Anexo X of Lei 4.320 from 2018 on: RptAnexoX for the whole exercise with signatures, or for
 * the period of wherePeriodo (the caller's condition on lr, the revenue entries).
 */
public class RptAnexoX_2018 extends RptAnexoX {

    /**
     * Period form: assinatura keeps its default of false.
     */
    public RptAnexoX_2018(Component dlg, Acesso acesso, String condicao, String wherePeriodo, Boolean visualizar) {
        super(dlg, acesso, condicao, visualizar);
        this.wherePeriodo = wherePeriodo;
    }

    /**
     * Signature form: wherePeriodo stays empty.
     */
    public RptAnexoX_2018(Component dlg, Acesso acesso, String condicao, Boolean visualizar, boolean assinatura) {
        super(dlg, acesso, condicao, visualizar);
        this.assinatura = assinatura;
    }
}
