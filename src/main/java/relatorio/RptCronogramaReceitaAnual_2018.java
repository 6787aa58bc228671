/*
 * Adds nothing of its own: the constructor hands every argument to RptCronogramaReceita, so the
 * report is built and filled entirely there.
 */
package relatorio;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Annual cronograma of revenue from 2018 on (the bimesters of the whole exercise): the report of
 * RptCronogramaReceita, which reads the 2018 revenue classification itself.
 */
public class RptCronogramaReceitaAnual_2018 extends RptCronogramaReceita {

    public RptCronogramaReceitaAnual_2018(Dialog dlg, Acesso acesso, Boolean visualizar, String orgao, boolean isolado) {
        super(dlg, acesso, visualizar, orgao, isolado);
    }
}
