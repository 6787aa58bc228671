/*
 * Daily cash bulletin that forwards its arguments, in the same order, to the detailed bulletin
 * class and inherits its output unchanged.
 */
package relatorio.tesouraria;

import componente.Acesso;

import java.awt.Dialog;

/** The daily cash bulletin: the same bulletin as the detailed one (figures of the caixa row of the date and the bank accounts). */
public class RptBoletimCaixa extends RptBoletimCaixaDetalhado {

    public RptBoletimCaixa(Acesso acesso, Boolean visualizar, String sql, String subtitulo, String data1, Dialog dlg) {
        super(acesso, visualizar, sql, subtitulo, data1, dlg);
    }
}
