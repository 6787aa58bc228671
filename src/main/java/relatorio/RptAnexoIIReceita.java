/*
 * Keeps this class name and constructor while all the work, including how a null visualizar is
 * read, happens in the parent.
 */
package relatorio;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo II revenue by economic category for a period, of the exercises up to 2017: the report of
 * RptAnexoIIReceita_2018 (where is the caller's condition on LR, the revenue entries).
 */
public class RptAnexoIIReceita extends RptAnexoIIReceita_2018 {

    public RptAnexoIIReceita(Acesso acesso, String orgao, Boolean visualizar, String where, String data1, String data2, Dialog dlg) {
        super(acesso, orgao, visualizar, where, data1, data2, dlg);
    }
}
