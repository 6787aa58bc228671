/*
 * Adapts the dialog's arguments to RptBalancoPatrimonialMCASP_2018. With a date range only the
 * month of the final date is passed, consolidation is off, and the transparency flag is forwarded.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.Util;
import java.awt.Dialog;
import java.util.Calendar;
import java.util.Date;
import relatorio.balancete.mcasp.RptBalancoPatrimonialMCASP_2018;

/**
 * Balanço patrimonial (anexo 14) no plano de contas PCASP, a partir de 2013: o balanço patrimonial
 * MCASP, apurado até o mês escolhido; pelo período de datas vale o mês da data final.
 */
public class RptPatrimonialPCASP extends RptBalancoPatrimonialMCASP_2018 {

    public RptPatrimonialPCASP(Acesso acesso, boolean visualizar, int mes, String orgao, Dialog dlg, String data1, String data2, boolean periodo, boolean enviarTransp) {
        super(acesso, visualizar, periodo ? mesDe(data2, mes) : mes, orgao, false);
        setEnviarTransp(enviarTransp);
    }

    /**
     * Returns padrao when the date cannot be parsed. Calendar months start at 0, hence the + 1: a
     * date in March gives 2 + 1 = 3.
     */
    private static int mesDe(String data, int padrao) {
        Date d = Util.extrairDate(data);
        if (d == null) {
            return padrao;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.get(Calendar.MONTH) + 1;
    }
}
