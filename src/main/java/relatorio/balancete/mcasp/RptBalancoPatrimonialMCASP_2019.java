/*
 * Both constructors end in RptBalancoPatrimonialMCASP_2018 with a single month. The first passes
 * mes as given, and the second passes the month of data2.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import componente.Util;
import java.util.Calendar;

/**
 * Balanço patrimonial (MCASP) a partir de 2019, no modelo de 2018. O balanço é apurado por mês
 * acumulado; pelo período de datas vale o mês da data final.
 */
public class RptBalancoPatrimonialMCASP_2019 extends RptBalancoPatrimonialMCASP_2018 {

    public RptBalancoPatrimonialMCASP_2019(Acesso ac, boolean visualizar, int mes, String orgao, boolean consolidado, boolean porMes) {
        super(ac, visualizar, mes, orgao, consolidado);
    }

    public RptBalancoPatrimonialMCASP_2019(Acesso ac, boolean visualizar, String orgao, boolean consolidado, String data1, String data2) {
        super(ac, visualizar, mesDe(data2), orgao, consolidado);
    }

    /**
     * data2 must be a date string in Brazilian format. Calendar.MONTH starts at 0, so a date in
     * December gives 11 + 1 = 12.
     */
    private static int mesDe(String data) {
        Calendar c = Calendar.getInstance();
        c.setTime(Util.parseBrStrToDate(data));
        return c.get(Calendar.MONTH) + 1;
    }
}
