package relatorio.siops;

import componente.Acesso;
import componente.Util;

import java.awt.Dialog;

import relatorio.RptLista;

/**
 * Despesa total com saúde (função 10) por subfunção: empenhado, liquidado e pago dos órgãos, no
 * período digitado ou de janeiro ao fim do bimestre (bim = último mês).
 */
public class RptDespesaTotalSbFun extends RptLista {

    protected final String orgao;
    protected final java.sql.Date d1, d2;

    public RptDespesaTotalSbFun(Dialog dlg, Acesso acesso, String orgao, boolean visualizar, String data1, String data2, int bim, boolean periodo) {
        super(acesso, visualizar, "DESPESA TOTAL COM SAÚDE POR SUBFUNÇÃO", "");
        this.orgao = orgao;
        d1 = periodo ? sqlDate(data1) : inicioMes(1);
        d2 = periodo ? sqlDate(data2) : fimMes(bim);
        subtitulo = periodo ? "Período: " + data1 + " a " + data2 : (bim / 2) + "º Bimestre";
    }

    protected void preencher() throws Exception {
        rotulos("Subfunção", "Descrição", "", "Empenhado", "Liquidado", "Pago");
        despesaPorSubfuncao("10", "", d1, d2, Util.quotarStr(orgao));
    }
}
