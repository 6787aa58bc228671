/*
 * Sums accounting journal entries into the revenue rows of a report section. For each revenue-code
 * group it runs a credit-side and a debit-side SUM query, first for the current exercise and then
 * for the previous one, both through month `mes`. Each credit-minus-debit net goes into the
 * caller's map under keys c15–c22 (current) and d15–d22 (previous), and all the nets are added
 * into two running totals. Callers build the object, call getCalc, and only then read the totals
 * from their getters. A progress dialog owned by `dlg` stays open while the queries run.
 */
package relatorio.balancete.mcasp.fluxocaixa;

import componente.Acesso;
import componente.EddyDataSource;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.util.Map;

public class MCASP_XVIII_A_2018 {

    /**
     * Source of every query; getCalc calls newQuery on it once per SUM, so it must be usable for
     * the whole call.
     */
    private Acesso acesso;
    /**
     * Current exercise; the previous-exercise queries use id_exercicio - 1, and it also chooses
     * between the pre-2019 and later revenue-code filters.
     */
    private int id_exercicio;
    /**
     * Cumulative cutoff applied to both years through `d.mes <= mes`; for example, 6 sums months
     * up to 6 of each exercise.
     */
    private int mes;
    /**
     * Pasted unchanged inside `in (...)`, so it must already be SQL list text, such as one ID or
     * several separated by commas.
     */
    private String orgao;
    /**
     * Zero until getCalc finishes, then replaced with the sum of all eight current-year nets
     * (c15–c22).
     */
    private Double getTotal_18_A_atual = 0d;
    /**
     * Zero until getCalc finishes, then replaced with the sum of all eight previous-year nets
     * (d15–d22).
     */
    private Double getTotal_18_A_anterior = 0d;
    /**
     * Created again on each getCalc call and disposed at its end.
     */
    private DlgProgresso progress;
    /**
     * Owner window passed to each progress dialog getCalc creates.
     */
    private Dialog dlg;

    public Acesso getAcesso() {
        return acesso;
    }

    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

    public int getId_exercicio() {
        return id_exercicio;
    }

    public void setId_exercicio(int id_exercicio) {
        this.id_exercicio = id_exercicio;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public String getOrgao() {
        return orgao;
    }

    public void setOrgao(String orgao) {
        this.orgao = orgao;
    }

    /**
     * Meaningful only after getCalc has run; before that it returns the initial zero or whatever a
     * setter stored.
     */
    public Double getGetTotal_18_A_atual() {
        return getTotal_18_A_atual;
    }

    public void setGetTotal_18_A_atual(Double getTotal_18_A_atual) {
        this.getTotal_18_A_atual = getTotal_18_A_atual;
    }

    public Double getGetTotal_18_A_anterior() {
        return getTotal_18_A_anterior;
    }

    public void setGetTotal_18_A_anterior(Double getTotal_18_A_anterior) {
        this.getTotal_18_A_anterior = getTotal_18_A_anterior;
    }

    /**
     * Only stores the arguments; no query runs here. getCalc reads the fields when it is called,
     * so setters used afterwards change the next run.
     */
    public MCASP_XVIII_A_2018(Acesso acesso, int id_exercicio, int mes, String orgao, Dialog dlg) {
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.mes = mes;
        this.orgao = orgao;
        this.dlg = dlg;
    }

    /**
     * Writes 16 Double entries into `param` (c15–c22 and d15–d22), replacing any values already
     * under those keys, then refreshes the two total fields.
     */
    public void getCalc(Map param) {
        // The maximum is 15 steps, matching the last setProgress call. The explicit update
        // repaints the label right away, since the queries that follow run on the calling thread.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.setMaxProgress(15);
        progress.getLabel().setText("Gerando valores 18-A...");
        progress.update(progress.getGraphics());
        progress.setProgress(2);

        // The four base queries differ only in the joined side (ID_CREDORA or ID_DEVEDORA) and the
        // exercise (current or id_exercicio - 1). None ends in a newline because each where_sql
        // fragment begins with one.
        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;
        String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;
        // The previous year uses the same month cutoff, so id_exercicio 2019 with mes 6 sums
        // months 1–6 of 2018.
        String sql_anterior_credor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.ID_EXERCICIO = " + (id_exercicio - 1) + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;
        String sql_anterior_devedor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "where d.ID_EXERCICIO = " + (id_exercicio - 1) + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        // The credit and debit values are reset to zero before each pair of queries, so a query
        // that yields no row adds 0 rather than reusing the last group's value.
        double receitas = 0d;
        double receitas_anterior = 0d;
        double valCredor = 0d;
        double valDevedor = 0d;
        // First group: plan account exactly 621200000 or starting 6213, and revenue code starting
        // 11 or 71.
        String where_sql = "\nand (P.ID_PLANO = '621200000'\n"
                + "or substring(P.ID_PLANO from 1 for 4) in ('6213'))\n"
                + "and substring(d.ID_RECEITA from 1 for 2) in ('11' ,'71')";

        String cmd_sql = sql_credor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        qry = acesso.newQuery(cmd_sql);
        // Net is credit minus debit; for example, credit 1000.00 and debit 150.00 give 850.00 for
        // c15 and for the running total.
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas += valCredor - valDevedor;
        param.put("c15", valCredor - valDevedor);
        valCredor = 0d;
        valDevedor = 0d;
        // The same filter against the previous exercise gives d15.
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas_anterior += valCredor - valDevedor;
        param.put("d15", valCredor - valDevedor);
        progress.setProgress(2);
        progress.update(progress.getGraphics());
        valCredor = 0d;
        valDevedor = 0d;
        // Revenue codes starting 12 or 72 give c16 and d16 with the same account filter.
        where_sql = "\nand (P.ID_PLANO = '621200000'\n"
                + "or substring(P.ID_PLANO from 1 for 4) in ('6213'))\n"
                + "and substring(d.ID_RECEITA from 1 for 2) in ('12' ,'72')";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas += valCredor - valDevedor;
        param.put("c16", valCredor - valDevedor);
        valCredor = 0d;
        valDevedor = 0d;
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas_anterior += valCredor - valDevedor;
        param.put("d16", valCredor - valDevedor);
        progress.setProgress(3);

        valCredor = 0d;
        valDevedor = 0d;
        // c17 covers revenue codes 13/73 under accounts 6213 or 6212. From 2019 it leaves out
        // codes starting 1321; before 2019 it leaves out every code starting 132. Only the current
        // year runs here, because the previous-year filter depends on which rule that earlier year
        // follows.
        if (id_exercicio >= 2019) {
            where_sql = "\nand (substring(P.ID_PLANO from 1 for 4) in ('6213', '6212')\n"
                    + "and substring(d.ID_RECEITA from 1 for 2) in ('13' ,'73') and substring(d.ID_RECEITA from 1 for 4) not in ('1321'))";
        } else {
            where_sql = "\nand (substring(P.ID_PLANO from 1 for 4) in ('6213', '6212')\n"
                    + "and substring(d.ID_RECEITA from 1 for 2) in ('13' ,'73') and substring(d.ID_RECEITA from 1 for 3) not in ('132'))";
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas += valCredor - valDevedor;
        param.put("c17", valCredor - valDevedor);
        progress.setProgress(4);

        valCredor = 0d;
        valDevedor = 0d;
        // d17 chooses its filter by the previous exercise. Below 2019 it uses the older account
        // test (621200000 or prefixes 62132/62139) and leaves out 1325/1326/1328. At exactly 2019
        // (the only value passing both tests) it queries 2018 leaving out 132. From 2020 on it
        // leaves out 1321.
        if (id_exercicio < 2019) {
            where_sql = "\nand (P.ID_PLANO = '621200000'\n"
                    + "or substring(P.ID_PLANO from 1 for 5) in ('62132' ,'62139'))\n"
                    + "and substring(d.ID_RECEITA from 1 for 2) in ('13' ,'73') and substring(d.ID_RECEITA from 1 for 4) not in ('1325', '1326', '1328')";
        } else if (id_exercicio - 1 <= 2018) {
            where_sql = "\nand substring(P.ID_PLANO from 1 for 4) in ('6213', '6212')\n"
                    + "and substring(d.ID_RECEITA from 1 for 2) in ('13' ,'73') and substring(d.ID_RECEITA from 1 for 3) not in ('132')";
        } else {
            where_sql = "\nand substring(P.ID_PLANO from 1 for 4) in ('6213', '6212')\n"
                    + "and substring(d.ID_RECEITA from 1 for 2) in ('13' ,'73') and substring(d.ID_RECEITA from 1 for 4) not in ('1321')";
        }
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas_anterior += valCredor - valDevedor;
        param.put("d17", valCredor - valDevedor);
        progress.setProgress(5);

        valCredor = 0d;
        valDevedor = 0d;
        // Revenue codes 14/74. This where_sql serves both c18 and d18, since it is not reassigned
        // between them.
        where_sql = "\nand (P.ID_PLANO = '621200000'\n"
                + "or substring(P.ID_PLANO from 1 for 4) in ('6213'))\n"
                + "and substring(d.ID_RECEITA from 1 for 2) in ('14' ,'74')";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas += valCredor - valDevedor;
        param.put("c18", valCredor - valDevedor);
        progress.setProgress(6);

        valCredor = 0d;
        valDevedor = 0d;
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas_anterior += valCredor - valDevedor;
        param.put("d18", valCredor - valDevedor);
        progress.setProgress(7);
        valCredor = 0d;
        valDevedor = 0d;
        // Revenue codes 15/75 for c19 and d19; the extra blank line inside the fragment is only
        // whitespace to SQL.
        where_sql = "\nand (P.ID_PLANO = '621200000'\n"
                + "or substring(P.ID_PLANO from 1 for 4) in ('6213'))\n"
                + "\nand substring(d.ID_RECEITA from 1 for 2) in ('15' ,'75')";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas += valCredor - valDevedor;
        param.put("c19", valCredor - valDevedor);
        progress.setProgress(8);

        valCredor = 0d;
        valDevedor = 0d;
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas_anterior += valCredor - valDevedor;
        param.put("d19", valCredor - valDevedor);
        progress.setProgress(9);
        valCredor = 0d;
        valDevedor = 0d;
        // Revenue codes 16/76 for c20 and d20.
        where_sql = "\nand (P.ID_PLANO = '621200000'\n"
                + "or substring(P.ID_PLANO from 1 for 4) in ('6213'))\n"
                + "\nand substring(d.ID_RECEITA from 1 for 2) in ('16' ,'76')";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas += valCredor - valDevedor;
        param.put("c20", valCredor - valDevedor);
        progress.setProgress(10);

        valCredor = 0d;
        valDevedor = 0d;
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas_anterior += valCredor - valDevedor;
        param.put("d20", valCredor - valDevedor);
        progress.setProgress(11);

        valCredor = 0d;
        valDevedor = 0d;
        // c21 takes exactly the codes c17 left out: 1321 from 2019, 132 before it. Together c17
        // and c21 cover all 13/73 entries under 6213/6212.
        if (id_exercicio >= 2019) {
            where_sql = "\nand (substring(P.ID_PLANO from 1 for 4) in ('6213', '6212')\n"
                    + "and substring(d.ID_RECEITA from 1 for 4) in ('1321'))";
        } else {
            where_sql = "\nand (substring(P.ID_PLANO from 1 for 4) in ('6213', '6212')\n"
                    + "and substring(d.ID_RECEITA from 1 for 3) in ('132'))";
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas += valCredor - valDevedor;
        param.put("c21", valCredor - valDevedor);
        progress.setProgress(12);

        valCredor = 0d;
        valDevedor = 0d;
        // d21 mirrors the three d17 branches, picking up the codes d17 left out. For example,
        // id_exercicio 2018 queries 2017 for 1325, 1326 and 1328 under the older account test.
        if (id_exercicio < 2019) {
            where_sql = "\nand (P.ID_PLANO = '621200000'\n"
                    + "or substring(P.ID_PLANO from 1 for 5) in ('62132' ,'62139'))\n"
                    + "and substring(d.ID_RECEITA from 1 for 4) in ('1325' ,'1326', '1328')";
        } else if (id_exercicio - 1 <= 2018) {
            where_sql = "\nand (substring(P.ID_PLANO from 1 for 4) in ('6213', '6212')\n"
                    + "and substring(d.ID_RECEITA from 1 for 3) in ('132'))";
        } else {
            where_sql = "\nand (substring(P.ID_PLANO from 1 for 4) in ('6213', '6212')\n"
                    + "and substring(d.ID_RECEITA from 1 for 4) in ('1321'))";
        }

        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas_anterior += valCredor - valDevedor;
        param.put("d21", valCredor - valDevedor);
        progress.setProgress(13);

        valCredor = 0d;
        valDevedor = 0d;
        // The last group, revenue codes 19/79, gives c22 and d22.
        where_sql = "\nand (P.ID_PLANO = '621200000'\n"
                + "or substring(P.ID_PLANO from 1 for 4) in ('6213'))\n"
                + "and substring(d.ID_RECEITA from 1 for 2) in ('19' ,'79')";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas += valCredor - valDevedor;
        param.put("c22", valCredor - valDevedor);
        progress.setProgress(14);

        valCredor = 0d;
        valDevedor = 0d;
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        receitas_anterior += valCredor - valDevedor;
        param.put("d22", valCredor - valDevedor);
        // Reaching 15 fills the bar before the dialog closes.
        progress.setProgress(15);
        progress.dispose();
        // Totals are stored only after every query. If an exception stops the run partway, the
        // fields keep their earlier values, even though some map entries may already be updated.
        getTotal_18_A_atual = receitas;
        getTotal_18_A_anterior = receitas_anterior;
    }

}
