/*
 * Computes six signed balances for a cash-flow report and writes them into a caller-supplied
 * parameter map. The constructor stores the exercise, month and organ filter and opens a progress
 * dialog. getCalc then builds diary queries against CONTABIL_DIARIO for the current and the
 * previous exercise. It runs each query twice, once joined on the credit account and once on the
 * debit account, and stores credit minus debit under keys cc113, dd113, cc114, dd114, ccc115 and
 * ddd115. getCalc closes the dialog the constructor opened, so each instance serves a single
 * calculation.
 */
package relatorio.balancete.mcasp.fluxocaixa;

import componente.Acesso;
import componente.EddyDataSource;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.util.Map;

/**
 * Holds the filter values read by getCalc when it assembles SQL text, plus the progress dialog
 * that getCalc updates and finally disposes.
 */
public class MCASP_XVIII_D_2018 {

    /**
     * Source of every query; getCalc calls newQuery on it for each balance, so it must be set
     * before getCalc runs.
     */
    private Acesso acesso;
    /**
     * Exercise year; getCalc also derives the previous exercise as id_exercicio - 1 and picks its
     * account and expense filters by comparing this value with 2017 and 2019.
     */
    private int id_exercicio;
    private int mes;
    /**
     * Spliced verbatim into SQL IN (...) clauses, so it must already be a comma-separated list of
     * organ ids, such as 1,3.
     */
    private String orgao;
    private DlgProgresso progress;

    double getTotalJuros = 0.0, getTotalJurosAnterior = 0.0;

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

    public double getGetTotalJuros() {
        return getTotalJuros;
    }

    public void setGetTotalJuros(double getTotalJuros) {
        this.getTotalJuros = getTotalJuros;
    }

    public double getGetTotalJurosAnterior() {
        return getTotalJurosAnterior;
    }

    public void setGetTotalJurosAnterior(double getTotalJurosAnterior) {
        this.getTotalJurosAnterior = getTotalJurosAnterior;
    }

    /**
     * Stores the filters and shows the progress dialog right away, before any work starts; the
     * dialog stays open until getCalc disposes it.
     */
    public MCASP_XVIII_D_2018(Acesso acesso, int id_exercicio, int mes, String orgao, Dialog dlg) {
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(dlg, 0, 0);
        
        progress.getLabel().setText("Gerando valores 18-D...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the label is drawn even though the caller keeps the event
        // thread busy.
        progress.update(progress.getGraphics());
    }
    
    /**
     * Fills param with six balances, each computed as credit total minus debit total from two
     * queries sharing one filter. The cc keys cover id_exercicio and the dd and ddd keys cover
     * id_exercicio - 1. Values are stored as boxed Double and any existing entries under those
     * keys are replaced.
     */
    public void getCalc(Map param) {

        double valor = 0.0;
        double valCredor = 0.0, valDevedor = 0.0;
        
        // A zero maximum is set before the first progress value; the later setProgress calls pass
        // back the current value and only trigger redraws.
        progress.setMaxProgress(0);
        progress.setProgress(2);
        progress.update(progress.getGraphics());
        
        String sqlPessoalCredora = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_DESPESA SE on SE.ID_REGDESPESA = FD.ID_REGDESPESA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;
        
        String sqlPessoalDevedora = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_DESPESA SE on SE.ID_REGDESPESA = FD.ID_REGDESPESA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_DEVEDORA \n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + " and d.mes <=" + mes;

        String sqlPessoalAnteriorCredora = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_DESPESA SE on SE.ID_REGDESPESA = FD.ID_REGDESPESA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + (id_exercicio - 1) + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + " and d.mes <=" + mes;

        String sqlPessoalAnteriorDevedora = "SELECT sum(d.VALOR) AS TOTAL \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA \n"
                + "inner join CONTABIL_DESPESA SE on SE.ID_REGDESPESA = FD.ID_REGDESPESA \n"
                + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO \n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_DEVEDORA \n"
                + "where d.ID_EXERCICIO = " + (id_exercicio - 1) + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + " and d.mes <=" + mes;

        String sql = "SELECT SUM(E.VALOR) AS TOTAL FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH\n"
                + "ON FH.id_exercicio = E.id_exercicio AND FH.id_orgao = E.id_orgao AND FH.ID_FICHA = E.id_ficha\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.id_regdespesa = FH.id_regdespesa\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                + "AND E.ID_EXERCICIO = \n"
                + id_exercicio + "\n"
                + "AND E.ID_ORGAO IN (" + orgao + ")\n"
                + "AND EXTRACT(MONTH FROM E.DATA) <= " + mes + "\n";

        String sql_anterior = "SELECT SUM(E.VALOR) AS TOTAL FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH\n"
                + "ON FH.id_exercicio = E.id_exercicio AND FH.id_orgao = E.id_orgao AND FH.ID_FICHA = E.id_ficha\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.id_regdespesa = FH.id_regdespesa\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')"
                + "AND E.ID_EXERCICIO = \n"
                + (id_exercicio - 1) + "\n"
                + "AND E.ID_ORGAO IN (" + orgao + ")\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
                + "AND EXTRACT(MONTH FROM E.DATA) <= " + mes + "\n";

        // Start empty and are filled only when id_exercicio is 2017 or later; every balance below
        // is built by appending a filter to one of these four strings.
        String sql_diario_credor = "";
        String sql_diario_devedora = "";
        String sql_diario_credor_anterior = "";
        String sql_diario_devedora_anterior = "";
        
        String where;
                
        // Both current-year queries cap the month differently per account prefix, for example with
        // mes = 12 the 6221304 group reads D.MES <= 13 and the other group reads D.MES <= 12,
        // while mes = 5 gives D.MES <= 5 for both.
        if (id_exercicio >= 2017) {
            sql_diario_credor = "select sum(d.valor) as total from contabil_diario d \n"
                    + "inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora\n"
                    + "inner join contabil_despesa de on de.id_despesa = d.id_despesa \n"
                    + "and de.id_exercicio = d.id_exercicio\n"
                    + "where d.id_exercicio = " + id_exercicio + "\n"
                    + "and d.id_orgao in(" + orgao + ")\n"
                    + "and ((D.MES <= " + ((mes >= 12) ? 13 : mes) + " AND SUBSTRING(pc.id_plano FROM 1 FOR 7) in ('6221304')) \n"
                    + "OR (D.MES <= " + ((mes >= 12) ? 12 : mes) + " AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')))\n";

            sql_diario_devedora = "select sum(d.valor) as total from contabil_diario d \n"
                    + "inner join contabil_plano_conta pc on pc.id_regplano = d.id_devedora\n"
                    + "inner join contabil_despesa de on de.id_despesa = d.id_despesa \n"
                    + "and de.id_exercicio = d.id_exercicio\n"
                    + "where d.id_exercicio = " + id_exercicio + "\n"
                    + "and d.id_orgao in(" + orgao + ")\n"
                    + "and ((D.MES <= " + ((mes >= 12) ? 13 : mes) + " AND SUBSTRING(pc.id_plano FROM 1 FOR 7) in ('6221304')) \n"
                    + "OR (D.MES <= " + ((mes >= 12) ? 12 : mes) + " AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')))\n";


            String plano_anterior;
            
            // With the outer check, this branch is taken only for id_exercicio 2017 or 2018, and
            // then the previous exercise is read for its whole year and matched against a
            // different second account list. For example, id_exercicio = 2018 and mes = 3 reads
            // 2017 rows up to D.MES <= 13 and <= 12, not <= 3. From 2019 on, the previous year
            // gets the same month caps as the current one.
            if (id_exercicio - 1 <= 2017) {
                plano_anterior = "and ((D.MES <= 13 AND SUBSTRING(pc.id_plano FROM 1 FOR 7) in ('6221304')) \n"
                        + "OR (D.MES <= 12 AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203')))\n";
            }
            else {
                plano_anterior = "and ((D.MES <= " + ((mes >= 12) ? 13 : mes) + " AND SUBSTRING(pc.id_plano FROM 1 FOR 7) in ('6221304')) \n"
                        + "OR (D.MES <= " + ((mes >= 12) ? 12 : mes) + " AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')))\n";
            }
            
            sql_diario_credor_anterior = "select sum(d.valor) as total from contabil_diario d \n"
                    + "inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora\n"
                    + "inner join contabil_despesa de on de.id_despesa = d.id_despesa \n"
                    + "and de.id_exercicio = d.id_exercicio\n"
                    + "where d.id_exercicio = " + (id_exercicio - 1) + "\n"
                    + "and d.id_orgao in(" + orgao + ")\n"
                    + plano_anterior;

            sql_diario_devedora_anterior = "select sum(d.valor) as total from contabil_diario d \n"
                    + "inner join contabil_plano_conta pc on pc.id_regplano = d.id_devedora\n"
                    + "inner join contabil_despesa de on de.id_despesa = d.id_despesa \n"
                    + "and de.id_exercicio = d.id_exercicio\n"
                    + "where d.id_exercicio = " + (id_exercicio - 1) + "\n"
                    + "and d.id_orgao in(" + orgao + ")\n"
                    + plano_anterior;
        }
        
        String cmd_sql;
        EddyDataSource.Query qry;
        
        // Chooses the expense-code filter for the 113 pair; 2019 and later take every code
        // starting with 329 except a fixed list, and earlier years take an explicit list of 8- and
        // 6-digit prefixes. The filter starts with " and" because it is appended directly after
        // the account clause.
        if (id_exercicio >= 2019) {
            where = " and (SUBSTRING(D.ID_DESPESA FROM 1 FOR 3) IN ('329') and SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) "
                    + "NOT IN ('32902103', '32902201', '32902202', '32902299', '32902400', '32902500', '32909202', '32909204', '32909299', '32912202', '32912299', '32952200', '32952400', '32952500', '32962200', '32962400', '32962500'))";
        }
        else {
            where = " and (SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) IN ('32902101', '32902102', '32902199', '32902301', '32909201',  "
                    + "'32912102', '32912199','32902201', '32902202', '32902302', '32902303', '32909202', '32912202')\n"
                    + "OR SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('329521', '329523', '329621', '329623', '329025', '329525', '329625'))\n";
        }
        
        // Credit and debit sums share the same account and expense filters and differ only in the
        // account join, so their difference nets both sides for one selection.
        cmd_sql = sql_diario_credor + where;
        
        qry = acesso.newQuery(cmd_sql);
        // If the query returns no row, the value keeps its 0.0 starting value.
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        
        cmd_sql = sql_diario_devedora + where;
        
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        
        // cc113 is the current-exercise net, credit minus debit, so it is negative when debits
        // exceed credits.
        param.put("cc113", (valCredor - valDevedor));
        
        progress.setProgress(progress.getProgress());
        progress.update(progress.getGraphics());
        
        // Reset before the next pair so that a query with no row yields 0.0 and not the previous
        // pair's total.
        valCredor = 0.0;
        valDevedor = 0.0;
        
        // The previous-year filter is chosen by the current id_exercicio, not by the previous
        // year; with id_exercicio = 2019 the 2018 rows are filtered with the 2019-and-later list.
        if (id_exercicio < 2019) {
            where = " and (SUBSTRING(D.id_despesa FROM 1 FOR 8) IN ('32902100', '32902102', '32902199', '32902301', '32909201',\n"
                    + "'32912102', '32912199', '32952100', '32962100', '32962300', '32902201', "
                    + "'32902202', '32902302', '32902303' ,\n"
                    + "'32902500', '32909202', '32912202', '32952500', '32962500')\n"
                    + "OR SUBSTRING(D.ID_DESPESA FROM 1 FOR 7) IN ('3295230'))";
        }
        else {
            where = " and (SUBSTRING(D.id_despesa FROM 1 FOR 3) IN ('329') and SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) NOT IN ('32902103', "
                    + "'32902201', '32902202', '32902299', '32902400', '32902500', "
                    + "'32909202', '32909204', '32909299', '32912202', '32912299', "
                    + "'32952200', '32952400', '32952500', '32962200', '32962400', '32962500'))";
        }
        
        // The anterior queries already carry the id_exercicio - 1 condition and plano_anterior, so
        // only the expense filter is appended.
        cmd_sql = sql_diario_credor_anterior + where;
        
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        
        cmd_sql = sql_diario_devedora_anterior + where;
        
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        
        // dd113 is the previous-exercise counterpart of cc113 under the filter chosen just above.
        param.put("dd113", (valCredor - valDevedor));
        
        progress.setProgress(progress.getProgress());
        
        valCredor = 0;
        valDevedor = 0;
        
        String where_sql;
        
        // The 114 pair narrows to one 8-digit expense code from 2019 on and to two codes before
        // that; the fragment begins with a newline and "and" so it joins the account clause
        // directly.
        if (id_exercicio >= 2019) {
            where_sql = "\nand SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) in ('32902103')";
        }
        else {
            where_sql = "\nand SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) in ('32902103', '32909204')";
        }
        
        // Reuses the current-year credit and debit queries with the narrower filter; the values
        // were reset to zero just before.
        cmd_sql = sql_diario_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        
        cmd_sql = sql_diario_devedora + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        
        // cc114 holds current-year credit minus debit for the 114 expense codes.
        param.put("cc114", (valCredor - valDevedor));
        
        progress.setProgress(progress.getProgress());
        
        valCredor = 0.0;
        valDevedor = 0.0;
        
        // Same two code lists as for cc114, with the comparison written the other way round; again
        // the current id_exercicio decides which list filters the previous year.
        if (id_exercicio < 2019) {
            where_sql = "\nand substring(d.ID_DESPESA FROM 1 FOR 8) in ('32902103', '32909204')";
        }
        else {
            where_sql = "\nand substring(d.ID_DESPESA FROM 1 FOR 8) in ('32902103')";
        }
        
        cmd_sql = sql_diario_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        
        cmd_sql = sql_diario_devedora_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        
        param.put("dd114", (valCredor - valDevedor));
        
        progress.setProgress(progress.getProgress());
        
        valCredor = 0.0;
        valDevedor = 0.0;
        
        // From 2019 on, the 115 lists match the codes that the 113 filter excludes, except
        // 32902103, which the 114 pair reads. Before 2019, a separate set of 8- and 6-digit
        // prefixes is used.
        if (id_exercicio >= 2019) {
            where_sql = "\nand substring(D.ID_DESPESA FROM 1 FOR 8) in ('32902201', '32902202', '32902299', '32902400', '32902500', "
                    + "'32909202', '32909204', '32909299', '32912202', '32912299', '32952200', '32952400', '32952500', '32962200', '32962400', '32962500')";
        }
        else {
            where_sql = "\nand (substring(D.ID_DESPESA FROM 1 FOR 8) in ('32909199', '32909299', '32912299')\n"
                    + "OR substring(D.ID_DESPESA FROM 1 FOR 6) in ('329093', '329522', '329524', '329591', '329592', \n"
                    + "'329593', '329622', '329624', '329691', '329692', '329693'))";
        }
        
        cmd_sql = sql_diario_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }
        
        cmd_sql = sql_diario_devedora + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        
        // Stored under ccc115, with three letters, unlike the two-letter keys of the other pairs;
        // a report reading param must use this exact name.
        param.put("ccc115", (valCredor - valDevedor));
        
        progress.setProgress(progress.getProgress());
        
        valCredor = 0.0;
        valDevedor = 0.0;
        
        // Before 2019 the previous-year list for the 115 pair is a longer set of 8-digit codes
        // than the current-year one; from 2019 on both years use the same list.
        if (id_exercicio < 2019) {
            where_sql = "\nand substring(D.ID_DESPESA from 1 for 8) in ('32902299', '32902400', '32909160', "
                    + "'32909161', \n"
                    + "'32909199', '32909299', '32909300', '32912299', "
                    + "'32952200', '32952400', '32959100', '32959200', \n"
                    + "'32959300', '32962200', '32962400', '32969100', '32969200', '32969300')";
        }
        else {
            where_sql = "\nand substring(D.ID_DESPESA from 1 for 8) in ('32902201', '32902202', '32902299', '32902400', '32902500', "
                    + "'32909202', '32909204', '32909299', '32912202', '32912299', '32952200', '32952400', '32952500', '32962200', '32962400', '32962500')";
        }
        
        cmd_sql = sql_diario_credor_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        
        if (qry.next())
            valCredor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_diario_devedora_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        
        if (qry.next())
            valDevedor = qry.getDouble("TOTAL");
        
        // ddd115 is the last balance written; all six keys are present in param once getCalc
        // returns normally.
        param.put("ddd115", (valCredor - valDevedor));
        
        progress.setProgress(progress.getProgress());
        // Closes the dialog opened by the constructor, so a second getCalc on the same instance
        // would work with a disposed dialog.
        progress.dispose();
    }
}
