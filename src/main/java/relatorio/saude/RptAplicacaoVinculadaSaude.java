/*
 * Builds the list of health spending paid from linked resources: the constructor fixes the date
 * range and subtitle once, and preencher() sets the column labels and calls the inherited
 * subfunção query for função 10 with an extra recurso filter.
 */
package relatorio.saude;

import componente.Acesso;
import componente.Util;

import java.awt.Dialog;

import relatorio.RptLista;

/**
 * Aplicação dos recursos vinculados à saúde: the health expense (função 10) paid with the fichas
 * marked as saúde that are not the own resources (recurso other than 01), by subfunção; when
 * publica is set the value published is shown in the subtitle.
 */
public class RptAplicacaoVinculadaSaude extends RptLista {

    protected final java.sql.Date d1, d2;

    public RptAplicacaoVinculadaSaude(Dialog dlg, Acesso acesso, Boolean visualizar, int mes1, int mes2, String data1, String data2, boolean mensal, boolean publica, String vlPublica) {
        super(acesso, visualizar, "APLICAÇÃO DOS RECURSOS VINCULADOS À SAÚDE", "");
        // Without mensal the range starts at month 1 and ends at the end of mes2, so mes2 = 6
        // covers January to June.
        d1 = mensal ? sqlDate(data1) : inicioMes(1);
        d2 = mensal ? sqlDate(data2) : fimMes(mes2);
        subtitulo = "Período: " + Util.parseSqlToBrDate(d1) + " a " + Util.parseSqlToBrDate(d2) + (publica ? "   Valor publicado: " + vlPublica : "");
    }

    protected void preencher() throws Exception {
        rotulos("Subfunção", "Descrição", "", "Empenhado", "Liquidado", "Pago");
        // The trailing "01%" fills the NOT LIKE placeholder, so every recurso code beginning with
        // 01 is left out.
        despesaPorSubfuncao("10", "FH.ID_RECURSO NOT LIKE ?", d1, d2, null, "01%");
    }
}
