/*
 * Computes the values of the 18-DFC report cells and stores them in a parameter map for
 * RptAnexoXVIII_2018. The constructor takes an access object, an exercise year, a month cap and an
 * orgao list, then opens a progress dialog. getCalc builds SQL sums over CONTABIL_DIARIO entries
 * joined to CONTABIL_PLANO_CONTA, once on the credit side and once on the debit side, and writes
 * the difference under keys such as cc17 and dd17. CC keys mostly read the current exercise and DD
 * keys the one before. Midway it passes four rounded totals to rpt.resultadoExtra, and at the end
 * it disposes the dialog, so the dialog's life runs from construction to the end of one getCalc
 * run.
 */
package relatorio.balancete.mcasp.fluxocaixa;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import relatorio.balancete.mcasp.RptAnexoXVIII_2018;

/**
 * Holds the query parameters as mutable fields. getCalc reads them while it builds its SQL, so a
 * setter called before getCalc changes every query that run issues.
 */
public class MCASP_XVIII_DFC_2018
{
    
    /**
     * Source of every query through newQuery. Each result is read with next() and
     * getDouble("TOTAL").
     */
    private Acesso acesso;
    /**
     * Ledger year. getCalc also derives id_exercicio - 1 for the DD cells and id_exercicio - 2 for
     * DD49. Several filters switch at 2019.
     */
    private int id_exercicio;
    /**
     * Month cap for d.mes. The value 13 is a special case in several cells, and some account
     * groups use mes - 1, so with mes 13 those groups stop at month 12.
     */
    private int mes;
    /**
     * Pasted verbatim inside every IN (...) clause, so it must already be a comma-separated list
     * of ids written as SQL literals, for example 1,2.
     */
    private String orgao;
    
    /**
     * Created and shown by the constructor and disposed at the end of getCalc. In between it is
     * the only user feedback during the long series of blocking queries.
     */
    private DlgProgresso progress;

    /**
    * @return the acesso
    */
    public Acesso getAcesso()
    {
        return acesso;
    }
    /**
    * @param acesso the acesso to set
    */
    public void setAcesso(Acesso acesso)
    {
        this.acesso = acesso;
    }
    /**
    * @return the id_exercicio
    */
    public int getId_exercicio()
    {
        return id_exercicio;
    }
    /**
    * @param id_exercicio the id_exercicio to set
    */
    public void setId_exercicio(int id_exercicio)
    {
        // Takes effect at the next getCalc, because every query string is built from the fields
        // inside that method and not when the setter runs.
        this.id_exercicio = id_exercicio;
    }
    /**
    * @return the mes
    */
    public int getMes()
    {
        return mes;
    }
    /**
    * @param mes the mes to set
    */
    public void setMes(int mes)
    {
        // mes is concatenated into the SQL as a plain number. Because some filters use mes - 1, a
        // value of 1 makes those filters read d.mes <= 0.
        this.mes = mes;
    }
    /**
    * @return the orgao
    */
    public String getOrgao()
    {
        return orgao;
    }
    /**
    * @param orgao the orgao to set
    */
    public void setOrgao(String orgao)
    {
        // The string is spliced into the SQL unchanged at the next getCalc, so it must keep the
        // list format the IN clauses expect.
        this.orgao = orgao;
    }

    /**
     * Stores the parameters and shows the progress dialog right away, owned by dlg and labelled
     * for this report. The maximum stays unset until getCalc sets it to 37.
     */
    public MCASP_XVIII_DFC_2018(Acesso acesso, int id_exercicio, int mes, String orgao, Dialog dlg)
    {
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Gerando valores 18-DFC...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog synchronously on the calling thread, so the label is visible before
        // the blocking queries that follow.
        progress.update(progress.getGraphics());
    }
    
    /**
     * Runs the cell queries in a fixed order and fills param. Most cells follow one pattern: zero
     * the accumulators, run a credit-side and a debit-side sum with the same filter fragment, and
     * store credit minus debit. A query that returns no row leaves the preset zero in place. The
     * only values that leave through another path are the four rounded totals passed to
     * rpt.resultadoExtra, which is called after the cells up to CC23 are in param and before the
     * rest are written.
     */
    public void getCalc(Map param, MCASP_XVIII_A_2018 anexo_18_a, RptAnexoXVIII_2018 rpt)
    {
        
        double valor = 0;
        double valCredor = 0;
        double valDevedor = 0;
        
        // 37 matches the last setProgress call, so the bar reaches its end just before the dialog
        // is disposed.
        progress.setMaxProgress(37);
        progress.setProgress(2);
        progress.update(progress.getGraphics());
        
        // Fragments appended after a base query. Each filters on the first seven characters of
        // ID_PLANO and starts with a newline and AND, so it extends the base WHERE clause rather
        // than starting a new one.
        String plano_atual_m13 = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('6221304')";
        String plano_atual_m12 = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')";        
        String plano_anterior_m13 = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('6221304')";
        String plano_anterior_m12 = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203')";
        
        //BASE
        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
        "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and d.mes <= " + mes;
        // sql_credor above and sql_devedor differ only in the join column, so rows are summed
        // where the plan account sits on the credit side or on the debit side of the entry. Both
        // end with the month cap and no trailing clause, so every filter fragment begins with a
        // newline and AND. Credit minus debit over the same filter gives the net movement: credits
        // of 1500 and debits of 200 give 1300.
        String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
        "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and d.mes <= " + mes;
        
        String sql_credor_m12 = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
        "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and d.mes <= " + (mes - 1);
        String sql_devedor_m12 = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
        "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and d.mes <= " + (mes - 1);
        
        String sql_anterior_credor = "";
        String sql_anterior_devedor = "";
                
        String sql_anterior_credor_mes12 = "";
        String sql_anterior_devedor_mes12 = "";
                
                
        // Same pair as the base queries, but for id_exercicio - 1 and still capped at the current
        // mes. Most DD cells use these, so a DD value covers the same months of the year before.
        sql_anterior_credor = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
        "where d.ID_EXERCICIO = " + (id_exercicio - 1) + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and d.mes <= " + mes;
        sql_anterior_devedor = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
        "where d.ID_EXERCICIO = " + (id_exercicio - 1) + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and d.mes <= " + mes;
        
        // Previous year capped at mes - 1: with mes 12 they cover months up to 11, and with mes 13
        // up to 12. Only the pre-2019 branch of DD22 uses them.
        sql_anterior_credor_mes12 = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
        "where d.ID_EXERCICIO = " + (id_exercicio - 1) + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and d.mes <= " + (mes - 1);
        sql_anterior_devedor_mes12 = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
        "where d.ID_EXERCICIO = " + (id_exercicio - 1) + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and d.mes <= " + (mes - 1);
        
        
        // Previous year with no month cap at all. Callers pick these when mes is 13 and then set
        // their own d.mes limits inside the appended fragment.
        String sql_anterior_credor_2 = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
        "where d.ID_EXERCICIO = " + (id_exercicio - 1) + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")";
        String sql_anterior_devedor_2 = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
        "where d.ID_EXERCICIO = " + (id_exercicio - 1) + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")";
        
        // Células CC16 e DD16 - totais do Anexo 18-A
        param.put("cc16", anexo_18_a.getGetTotal_18_A_atual());
        // cc16 and dd16 are whatever anexo_18_a's getters return at this moment. Nothing here
        // recomputes them, so they reflect the state of that object when getCalc is called.
        param.put("dd16", anexo_18_a.getGetTotal_18_A_anterior());
        
        // Célula CC17 - contas 6212 e 6213, receitas das fontes 17 e 77
        valCredor = 0;
        valDevedor = 0;
        // The CC17 filter keeps plan accounts starting 6212 or 6213 and receipts whose ID_RECEITA
        // begins with 17 or 77.
        String where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('6212', '6213')\n" +
        "and substring(d.ID_RECEITA from 1 for 2) in ('17','77')";
        String cmd_sql = sql_credor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        // The SUM query yields at most one row. The if keeps valCredor at its zero reset when
        // next() finds nothing.
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        
        // Credit minus debit over the CC17 filter. For example, 1500 credited and 200 debited give
        // cc17 = 1300.
        param.put("cc17", valCredor - valDevedor);
        
        progress.setProgress(2);
        progress.update(progress.getGraphics());
        
        // Célula DD17
        valCredor = 0;
        valDevedor = 0;
            
        // Only years before 2019 get a separate filter here. From 2019 on, where_sql still holds
        // the CC17 text, so DD17 is the CC17 selection applied to the previous year.
        if (id_exercicio < 2019) {
            where_sql = "\nand (P.ID_PLANO = '621200000'\n" +
            "or substring(P.ID_PLANO from 1 for 5) in ('62132' ,'62139'))\n" + 
            "and substring(d.ID_RECEITA from 1 for 2) in ('17','77')";
        }
        // DD17 runs against id_exercicio - 1 with the cap at the current mes, so it covers the
        // same span of months as CC17.
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        
        param.put("dd17", valCredor - valDevedor);
        
        progress.setProgress(3);
        
        valCredor = 0;
        double valCredor2 = 0;
        double valDevedor2 = 0;
        double valAnteriorCredor = 0;
        double valAnteriorDevedor = 0;
        double total = 0;
        valDevedor = 0;
        
        String sql_razao = "select sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO from CONTABIL_PLANO_CONTA P\n" +
        "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n" +
        "\n" +
        "where R.MES = " + mes + "\n" +
        "and R.ID_EXERCICIO = " + id_exercicio + "\n" +
        "and R.ID_ORGAO IN (" + orgao + ")\n" +
        "and p.ID_EXERCICIO = " + id_exercicio + "\n" +
        "and p.id_plano like '21881%'\n" +
        "AND D.TIPO <> 'ABE'";
        String sql_saldo_exercicio_anterior =
        "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
        "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and d.data = '01/01/" + id_exercicio + "'\n" +
        "and SUBSTRING(P.ID_PLANO, 1, 5) IN ('21881')\n" +
        "AND D.TIPO <> 'ABE'";
        
        String sql_razao_anterior = "select sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO from CONTABIL_PLANO_CONTA P\n" +
        "inner join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO\n" +
        "\n" +
        "where R.MES = " + mes + "\n" +
        "and R.ID_EXERCICIO = " + (id_exercicio - 1) + "\n" +
        "and R.ID_ORGAO IN (" + orgao + ")\n" +
        "and p.ID_EXERCICIO = " + (id_exercicio - 1) + "\n" +
        "and p.id_plano like '21881%'\n" +
        "AND D.TIPO <> 'ABE'";
        
        String sql_pagamentos =
        "SELECT SUM(P.VALOR) as TOTAL\n" +
        "FROM CONTABIL_PAGAMENTO P\n" +
        "LEFT JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
        "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA \n" +
        "AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
        "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
        "LEFT JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
        "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n" +
        "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
        "WHERE E.ID_ORGAO in (" + orgao + ")\n" +
        "AND P.ID_EXERCICIO = " + id_exercicio;
        
        String sql_pagamentos_anterior =
        "SELECT SUM(P.VALOR) as TOTAL\n" +
        "FROM CONTABIL_PAGAMENTO P\n" +
        "LEFT JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
        "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA \n" +
        "AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
        "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
        "LEFT JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
        "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n" +
        "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
        "WHERE E.ID_ORGAO in (" + orgao + ")\n" +
        "AND P.ID_EXERCICIO = " + (id_exercicio - 1);
        
        String where = "\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'ERA', 'SRA', 'EMO', 'EOA', 'SEO', 'SOA')\n" +
        "AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        
        // Ingressos do exercício atual (resultado extra)
        if (id_exercicio >= 2019) {
            // From 2019 the ingress accounts are every 4511 or 4513 prefix except two nine-digit
            // codes. Before that, an explicit list of seven- and nine-digit prefixes is used. The
            // outer parentheses group the OR, so the base year, orgao and month filters still
            // apply to both arms.
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO from 1 for 4) in ('4511', '4513')\n" +
            "AND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) NOT IN ('451320203', '451320204'))";
        } else {
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO from 1 for 7) in ('4511201', '4511202', '4511203', '4513201')\n" +
            "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('451320201', '451320202', '451320205', '451320299'))";
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        
        // Adds the credits on accounts starting 21881, leaving out entries whose TIPO is ABE. This
        // becomes valCredor2, which is added to the ingress total.
        where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21881')\n" +
        "AND D.TIPO <> 'ABE'";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor2 = qry.getDouble("TOTAL");
        }
        
        progress.setProgress(4);
        
        // ingressos is credit minus debit plus valCredor2. The result goes through
        // Util.truncarValor with 4, then becomes a BigDecimal rounded to two decimals with
        // HALF_EVEN. If truncarValor yields 10.125 the result is 10.12, and 10.375 gives 10.38.
        // Util.extrairDouble turns it back into a double for resultadoExtra.
        double ingressos = Util.extrairDouble(new BigDecimal(Util.truncarValor(valCredor - valDevedor + valCredor2, 4)).setScale(2, RoundingMode.HALF_EVEN));
        
        // Ingressos do exercício anterior
        where_sql = "\nAND SUBSTRING(P.ID_PLANO from 1 for 4) IN ('4511', '4513')\n" +
        "AND SUBSTRING(P.ID_PLANO from 1 for 9) NOT IN ('451320203', '451320204')";
        // The 2019 filter is assigned first and this branch then replaces it. For earlier years
        // the previous-year ingress therefore uses only three seven-digit 4511 prefixes, a
        // narrower list than the current-year one.
        if (id_exercicio < 2019) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO from 1 for 7) in ('4511201', '4511202', '4511203')";
        }
        
        // Reset before the previous-year sums so that no current-year value carries into
        // ingressos_anterior.
        valCredor = 0;
        valCredor2 = 0;
        valDevedor = 0;
        
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        
        valCredor2 = 0;
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21881')\n" +
        "AND D.TIPO <> 'ABE'";
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor2 = qry.getDouble("TOTAL");
        }    
        
        progress.setProgress(5);
        
        // Same formula and rounding as ingressos, but every sum is over id_exercicio - 1 capped at
        // mes.
        double ingressos_anterior = Util.extrairDouble(new BigDecimal(Util.truncarValor(valCredor - valDevedor + valCredor2, 4)).setScale(2, RoundingMode.HALF_EVEN));
        
        // Célula CC21
        valCredor = 0;
        valDevedor = 0;
        // CC21 spans two account groups: the 6221304 prefix and the 8962102/8962203 pair. Each is
        // restricted to ID_DESPESA starting 319 or 339, and each side adds the results of both
        // groups.
        String where_sql_1 = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n" +
        "and substring(d.ID_DESPESA FROM 1 FOR 3) in ('319','339')";
        String where_sql_2 = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n" +
        "and substring(d.ID_DESPESA FROM 1 FOR 3) in ('319','339')";
        String cmd_sql_1 = sql_credor + where_sql_1;
        String cmd_sql_2 = sql_credor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            // The first credit query assigns and this one adds, so valCredor ends as the sum of
            // both groups. The debit side reaches the same result with += from its zero reset.
            valCredor += qry.getDouble("TOTAL");
        }
        cmd_sql_1 = sql_devedor + where_sql_1;
        cmd_sql_2 = sql_devedor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        
        // Example: credits of 800 and 200 and debits of 50 and 0 give cc21 = 1000 - 50 = 950.
        valor = valCredor - valDevedor;
        
        param.put("cc21", valor);
        
        progress.setProgress(6);
        
        // Célula DD21
        valCredor = 0;
        valDevedor = 0;
        // DD21 reuses the CC21 fragments against the previous year up to mes. It works only
        // because the accumulators were zeroed just above, since every query here adds with +=.
        cmd_sql_1 = sql_anterior_credor + where_sql_1;
        cmd_sql_2 = sql_anterior_credor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        cmd_sql_1 = sql_anterior_devedor + where_sql_1;
        cmd_sql_2 = sql_anterior_devedor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        valor = valCredor - valDevedor;
        
        param.put("dd21", valor);
        
        progress.setProgress(7);
        
        // Célula CC22
        valCredor = 0;
        valDevedor = 0;
        
        // CC22 repeats the two-group pattern of CC21 with despesa prefix 329 instead.
        where_sql_1 = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n" +
        "and substring(d.ID_DESPESA FROM 1 FOR 3) in ('329')";
        where_sql_2 = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n" +
        "and substring(d.ID_DESPESA FROM 1 FOR 3) in ('329')";
        cmd_sql_1 = sql_credor + where_sql_1;
        cmd_sql_2 = sql_credor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        cmd_sql_1 = sql_devedor + where_sql_1;
        cmd_sql_2 = sql_devedor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        
        valor = valCredor - valDevedor;
        
        param.put("cc22", valor);
        
        progress.setProgress(8);
        
        // Célula DD22
        
        valCredor = 0;
        valDevedor = 0;
        
        // DD22 queries the 6221304 group first with the normal previous-year base, then adds a
        // second group chosen by year.
        where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n" +
        "and substring(d.ID_DESPESA FROM 1 FOR 3) in ('329')";
        
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        // Before 2019 the second group is 8912102/8912203, read with the mes - 1 cap, so mes 6
        // gives months up to 5. From 2019 it is the 8962 pair with the normal mes cap.
        if (id_exercicio < 2019) {
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('8912102', '8912203')" +
            "and substring(d.ID_DESPESA FROM 1 FOR 3) in ('329')";
            cmd_sql = sql_anterior_credor_mes12 + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next())
            {
                valCredor += qry.getDouble("TOTAL");
            }
            cmd_sql = sql_anterior_devedor_mes12 + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next())
            {
                valDevedor += qry.getDouble("TOTAL");
            }
        } else {
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')" +
            "and substring(d.ID_DESPESA FROM 1 FOR 3) in ('329')";
            cmd_sql = sql_anterior_credor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next())
            {
                valCredor += qry.getDouble("TOTAL");
            }
            cmd_sql = sql_anterior_devedor + where_sql;
            qry = acesso.newQuery(cmd_sql);
            if (qry.next())
            {
                valDevedor += qry.getDouble("TOTAL");
            }
        }
        // The result combines both groups: for example, credits of 300 and 120 with debits of 20
        // and 0 give dd22 = 400.
        valor = valCredor - valDevedor;
        
        param.put("dd22", valor);
        
        progress.setProgress(9);
        // CC23
        String condicao = "";
        valCredor = 0;
        valDevedor = 0;
        // Each OR arm carries its own d.mes cap, and the closing parenthesis ends both arms before
        // the ID_DESPESA list, so the eleven three-digit despesa prefixes apply to both account
        // groups.
        if (mes == 13) {
            where_sql = "\nand ((d.mes <= " + mes + " and substring(P.ID_PLANO FROM 1 " +
            "FOR 7) in ('6221304')) \n" +
            "OR (d.mes <= " + mes + " and substring(P.ID_PLANO FROM 1 " +
            "FOR 7) in ('8962102', '8962203')))" +
            "\n\n" +
            "and substring(d.ID_DESPESA from 1 for 3) in ('313','317','318','327','332','333','334','335','336','337','338')";
        } else {
            where_sql = "\nand ((d.mes <= " + mes + " and substring(P.ID_PLANO FROM 1 " +
            "FOR 7) in ('6221304')) \n" +
            "OR (d.mes <= " + mes + " and substring(P.ID_PLANO FROM 1 " +
            "FOR 7) in ('8962102', '8962203')))" +
            "\n\n" +
            "and substring(d.ID_DESPESA from 1 for 3) in ('313','317','318','327','332','333','334','335','336','337','338')";
        }
        
        // One query per side covers both account groups because of the OR, unlike CC21 and CC22,
        // which run one query per group and add the results.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        
        param.put("cc23", valCredor - valDevedor);
        
        progress.setProgress(10);
        
        //DD23
        
        valCredor = 0;
        valDevedor = 0;
        // Up to and including 2018, the second group is 8912102/8912203, and with mes 13 it is
        // capped at month 12 while 6221304 may reach 13. From 2019 the 8962 pair uses the same cap
        // as the first group.
        if (id_exercicio <= 2018) {
            if (mes == 13) {
                where_sql = "\nand ((d.mes <= " + mes + " and substring(P.ID_PLANO " +
                "FROM 1 FOR 7) in ('6221304')) \n" +
                "OR (d.mes <= " + (mes-1) + " and substring(P.ID_PLANO " +
                "FROM 1 FOR 7) in ('8912102', '8912203')))" +
                "\n\n" +
                "and substring(d.ID_DESPESA from 1 " +
                "for 3) in ('313','317','318','327','332','333','334','335','336','337','338')";
            } else {
                where_sql = "\nand ((d.mes <= " + mes + " and substring(P.ID_PLANO " +
                "FROM 1 FOR 7) in ('6221304')) \n" +
                "OR (d.mes <= " + mes + " and substring(P.ID_PLANO " +
                "FROM 1 FOR 7) in ('8912102', '8912203')))" +
                "\n\n" +
                "and substring(d.ID_DESPESA from 1 " +
                "for 3) in ('313','317','318','327','332','333','334','335','336','337','338')";
            }
        } else { // id_exercicio >= 2019
            if (mes == 13) {
                where_sql = "\nand ((d.mes <= " + mes + " and substring(P.ID_PLANO " +
                "FROM 1 FOR 7) in ('6221304')) \n" +
                "OR (d.mes <= " + mes + " and substring(P.ID_PLANO " +
                "FROM 1 FOR 7) in ('8962102', '8962203')))" +
                "\n\n" +
                "and substring(d.ID_DESPESA from 1 " +
                "for 3) in ('313','317','318','327','332','333','334','335','336','337','338')";
            } else {
                where_sql = "\nand ((d.mes <= " + mes + " and substring(P.ID_PLANO " +
                "FROM 1 FOR 7) in ('6221304')) \n" +
                "OR (d.mes <= " + mes + " and substring(P.ID_PLANO " +
                "FROM 1 FOR 7) in ('8962102', '8962203')))" +
                "\n\n" +
                "and substring(d.ID_DESPESA from 1 " +
                "for 3) in ('313','317','318','327','332','333','334','335','336','337','338')";
            }
        }

        // With mes 13 the uncapped previous-year base is used, so only the d.mes limits inside
        // where_sql bound the months. Otherwise the base also caps at mes, on top of the
        // fragment's own caps.
        if (mes == 13) {
            cmd_sql = sql_anterior_credor_2 + where_sql;
        } else {
            cmd_sql = sql_anterior_credor + where_sql;
        }
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        
        if (mes == 13) {
            cmd_sql = sql_anterior_devedor_2 + where_sql;
        } else {
            cmd_sql = sql_anterior_devedor + where_sql;
        }
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        
        param.put("dd23", valCredor - valDevedor);
        
        progress.setProgress(11);
        
        // Desembolsos do exercício atual (resultado extra)
        valCredor = 0;
        valDevedor = 0;
        
        // Outflow accounts: from 2019 any 3511 or 3513 prefix; before that an explicit list of
        // seven- and nine-digit prefixes.
        if (id_exercicio >= 2019) {
            where_sql = "\nand substring(P.ID_PLANO from 1 for 4) in ('3511','3513')";
        } else { // id_exercicio <= 2018
            where_sql = "\nand (substring(P.ID_PLANO from 1 for 7) in ('3511201','3511202','3511203', '3511209', '3513201')\n" + 
        "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('351320201', '351320202', '351320299'))";
        }
        
        // The debit side is queried first here because the outflow total is debit minus credit,
        // the reverse of the ingress side.
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        
        // valDevedor2 takes the debits on 21881-prefixed accounts with TIPO ABE excluded,
        // mirroring valCredor2 on the ingress side.
        where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21881')" +
        "AND D.TIPO <> 'ABE'";
        
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor2 = qry.getDouble("TOTAL");
        }
        
        // desenbolsos is debit minus credit plus valDevedor2, rounded like ingressos. For example,
        // 900 - 100 + 50 gives 850.00.
        double desenbolsos = Util.extrairDouble(new BigDecimal(Util.truncarValor(valDevedor - valCredor + valDevedor2, 4)).setScale(2, RoundingMode.HALF_EVEN));
        
        // Desembolsos do exercício anterior
        valDevedor = 0;
        valDevedor2 = 0;
        valCredor = 0;
        
        if (id_exercicio >= 2019) {
            where_sql = "\nand substring(P.ID_PLANO from 1 for 4) in ('3511','3513')";
        } else {
            where_sql = "\nand (substring(P.ID_PLANO from 1 for 7) in ('3511201','3511202','3511203', '3511209', '3513201')\n" + 
        "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('351320201', '351320202', '351320299'))";
        }
        // Overrides the pre-2019 branch chosen just above, so for those years the previous-year
        // outflow uses only three seven-digit 3511 prefixes.
        if (id_exercicio < 2019) {
            where_sql = "\nand substring(P.ID_PLANO from 1 for 7) in ('3511201','3511202','3511203')";
        }
        
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        
        where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('21881')" +
        "AND D.TIPO <> 'ABE'";
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor2 = qry.getDouble("TOTAL");
        }
        
        progress.setProgress(12);
        progress.getLabel().setText("Carregando resultado extra A13 (lever\u00e1 alguns minutos)");
        progress.update(progress.getGraphics());
        
        // Previous-year counterpart of desenbolsos, with the same formula and the same
        // truncate-then-round steps.
        double desenbolsos_anterior = Util.extrairDouble(new BigDecimal(Util.truncarValor(valDevedor - valCredor + valDevedor2, 4)).setScale(2, RoundingMode.HALF_EVEN));
        
        // Hands param and the four rounded totals to the report object. The label set just before
        // warns of a long wait around this call. The remaining cells are written to param only
        // after it returns.
        rpt.resultadoExtra(param, ingressos, desenbolsos, ingressos_anterior, desenbolsos_anterior);
        
        valCredor = 0;
        valDevedor = 0;
        progress.getLabel().setText("Carregando demais valores A18-DFC...");
        progress.update(progress.getGraphics());
        
        // Célula CC28
        where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('6212', '6213')\n" +
        "and substring(d.ID_RECEITA from 1 for 2) in ('22','82')";
        // CC28 filters 6212/6213 accounts by receipt prefix 22 or 82. DD28 below reuses this
        // fragment unchanged against the previous year.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("cc28", valCredor - valDevedor);
        
        progress.setProgress(13);
        
        // Célula DD28
        valCredor = 0;
        valDevedor = 0;
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("dd28", valCredor - valDevedor);
        
        progress.setProgress(14);
        
        // Célula CC29
        valCredor = 0;
        valDevedor = 0;
        where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('6212', '6213')\n" +
        "and substring(d.ID_RECEITA from 1 for 2) in ('23','83')";
        // CC29 and DD29 use receipt prefixes 23 or 83 on the same 6212/6213 accounts, following
        // the same credit-minus-debit pattern.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("cc29", valCredor - valDevedor);
        
        // Célula DD29
        valCredor = 0;
        valDevedor = 0;
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("dd29", valCredor - valDevedor);
        
        valCredor = 0;
        valDevedor = 0;
        progress.setProgress(15);
        
        // Célula CC30
        if (id_exercicio >= 2019) {
            // From 2019 four eight-digit receipt codes qualify; before that only the first of
            // them. DD30 reuses whichever fragment was chosen here.
            where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('6212', '6213')\n" +
        "and substring(d.ID_RECEITA from 1 for 8) in ('29980111', '29900011', '89995001', '89999901')";
        } else {
            where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('6212', '6213')\n" +
        "and substring(d.ID_RECEITA from 1 for 8) in ('29980111')";
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("cc30", valCredor - valDevedor);
        
        progress.setProgress(16);
        
        // Célula DD30
        valCredor = 0;
        valDevedor = 0;
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("dd30", valCredor - valDevedor);
        
        progress.setProgress(17);
        
        // Célula CC33
        valCredor = 0;
        valDevedor = 0;
        if (id_exercicio >= 2019) {
            // The CC33 despesa codes are matched at six digits. The 2019 list adds 449040, 449047,
            // 449139 and 449147 to the earlier one. Both fragments stay in place for DD33.
            where_sql_1 = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in ( '449039',  '449040',  '449047',  '449051', '449052', '449061', '449139', '449147', '449151', '449152', '459052', '459061', '459065', '459161', '459165')";
            where_sql_2 = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in ( '449039',  '449040',  '449047',  '449051', '449052', '449061', '449139', '449147', '449151', '449152', '459052', '459061', '459065', '459161', '459165')";
        } else {
            where_sql_1 = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n" +
            "\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in ('449039', '449051', '449052', '449061', '449151', '449152', '459052', '459061', '459065', '459161', '459165')";
            where_sql_2 = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n" +
            "\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in ('449039', '449051', '449052', '449061', '449151', '449152', '459052', '459061', '459065', '459161', '459165')";
        }
        cmd_sql_1 = sql_credor + where_sql_1;
        cmd_sql_2 = sql_credor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        cmd_sql_1 = sql_devedor + where_sql_1;
        cmd_sql_2 = sql_devedor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        valor = valCredor - valDevedor;
        param.put("cc33", valor);
        
        progress.setProgress(18);
        
        // Célula DD33
        cmd_sql_1 = sql_anterior_credor + where_sql_1;
        cmd_sql_2 = sql_anterior_credor + where_sql_2;
        valCredor = 0;
        valDevedor = 0;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        cmd_sql_1 = sql_anterior_devedor + where_sql_1;
        cmd_sql_2 = sql_anterior_devedor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        valor = valCredor - valDevedor;
        param.put("dd33", valor);
        
        progress.setProgress(19);
        
        // Célula CC34
        valCredor = 0;
        valDevedor = 0;
        // CC34 matches eight-digit despesa codes. Before 2019 the second group is 8912102/8912203
        // even for the current year; from 2019 it is the 8962 pair.
        if (id_exercicio < 2019) {
            where_sql_1 = "\nand  substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n" +
            "and substring(d.ID_DESPESA from 1 for 8) in ('45906600', '45916600')";
            where_sql_2 = "\nand  substring(P.ID_PLANO FROM 1 FOR 7) in  ('8912102', '8912203')\n" +
            "and substring(d.ID_DESPESA from 1 for 8) in ('45906600', '45916600')";
        } else {
            where_sql_1 = "\nand  substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n" +
            "and substring(d.ID_DESPESA from 1 for 8) in ('45906600', '45916600')";
            where_sql_2 = "\nand  substring(P.ID_PLANO FROM 1 FOR 7) in  ('8962102', '8962203')\n" +
            "and substring(d.ID_DESPESA from 1 for 8) in ('45906600', '45916600')";
        }
        // The statements are concatenated inline rather than stored first. DD34 below reuses
        // where_sql_1 and where_sql_2 exactly as set here.
        qry = acesso.newQuery(sql_credor + where_sql_1);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(sql_credor + where_sql_2);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(sql_devedor + where_sql_1);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(sql_devedor + where_sql_2);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        param.put("cc34", valCredor - valDevedor);
        
        progress.setProgress(20);
        
        // Célula DD34
        valCredor = 0;
        valDevedor = 0;
        qry = acesso.newQuery(sql_anterior_credor + where_sql_1);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(sql_anterior_credor + where_sql_2);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(sql_anterior_devedor + where_sql_1);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(sql_anterior_devedor + where_sql_2);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        param.put("dd34", valCredor - valDevedor);
        
        progress.setProgress(21);
        
        // Célula CC35
        valCredor = 0;
        valDevedor = 0;
        if (id_exercicio >= 2019) {
            // From 2019, CC35 covers every 44 or 45 despesa that is not in the CC33 six-digit list
            // and not among the CC34 eight-digit codes, so the despesa codes of CC33, CC34 and
            // CC35 do not overlap. Before 2019 it uses an explicit include list. condicao is kept
            // for DD35.
            condicao = "\nand (substring(d.ID_DESPESA from 1 for 2) in ('44', '45')\n" +
            "and substring(d.id_DESPESA from 1 for 6) not in ('449039', '449040', '449047', '449051', '449052', '449061', '449139', '449147', '449151', '449152', '459052', '459061', '459065', '459161', '459165')\n" +
            "and substring(d.ID_DESPESA FROM 1 FOR 8) not in ('45906600', '45916600'))";
        } else {
            condicao = "\nand (substring(d.ID_DESPESA from 1 for 3) in ('442', '443','444','445','446','447','448','453','454','455','456','457','458')\n" +
            "or substring(d.id_DESPESA from 1 for 6) in ('449091','449092','449093','449191','449192','459091','459092','459191','459192'))";
        }
        // condicao comes first and the plan fragment after it. Only plano_atual_m13 is appended,
        // so this current-year cell sums only the 6221304 group.
        cmd_sql = sql_credor + condicao + plano_atual_m13;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + condicao + plano_atual_m13;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        valor = valCredor - valDevedor;
        param.put("cc35", valor);
        
        progress.setProgress(22);
        
        // Célula DD35
        valCredor = 0;
        valDevedor = 0;
        valCredor2 = 0;
        valDevedor2 = 0;
        // Before 2019 the previous year is read as the 6221304 group up to mes, plus the 8912 pair
        // for a single month. From 2019 both the 6221304 group and the 8962 pair use the
        // previous-year base capped at mes.
        if (id_exercicio < 2019) {
            cmd_sql = sql_anterior_credor + condicao + "\nAND (D.MES <= " + mes +
            " AND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('6221304'))";
            qry = acesso.newQuery(cmd_sql);
            if (qry.next())
            {
                valCredor += qry.getDouble("TOTAL");
            }
            cmd_sql = sql_anterior_devedor + condicao + "\nAND (D.MES <= " + mes +
            " AND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('6221304'))";
            qry = acesso.newQuery(cmd_sql);
            if (qry.next())
            {
                valDevedor += qry.getDouble("TOTAL");
            }
            // D.MES = is an equality, not a cap. With mes 13 it selects month 12 only; otherwise
            // it selects month mes only. It runs on the uncapped base, so no other month limit
            // applies.
            cmd_sql = sql_anterior_credor_2 + condicao + "\nAND (D.MES = " + (mes == 13 ? mes - 1 : mes) +
            " AND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203'))";
            qry = acesso.newQuery(cmd_sql);
            if (qry.next())
            {
                valCredor2 += qry.getDouble("TOTAL");
            }
            cmd_sql = sql_anterior_devedor_2 + condicao + "\nAND (D.MES = " + (mes == 13 ? mes - 1 : mes) +
            " AND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203'))";
            qry = acesso.newQuery(cmd_sql);
            if (qry.next())
            {
                valDevedor2 += qry.getDouble("TOTAL");
            }
        } else {
            cmd_sql_1 = sql_anterior_credor + condicao + plano_atual_m13;
            cmd_sql_2 = sql_anterior_credor + condicao + plano_atual_m12;
            qry = acesso.newQuery(cmd_sql_1);
            if (qry.next())
            {
                valCredor += qry.getDouble("TOTAL");
            }
            qry = acesso.newQuery(cmd_sql_2);
            if (qry.next())
            {
                valCredor += qry.getDouble("TOTAL");
            }
            cmd_sql_1 = sql_anterior_devedor + condicao + plano_atual_m13;
            cmd_sql_2 = sql_anterior_devedor + condicao + plano_atual_m12;
            qry = acesso.newQuery(cmd_sql_1);
            if (qry.next())
            {
                valDevedor += qry.getDouble("TOTAL");
            }
            qry = acesso.newQuery(cmd_sql_2);
            if (qry.next())
            {
                valDevedor += qry.getDouble("TOTAL");
            }
        }
        // valCredor2 and valDevedor2 stay zero in the 2019 branch, so the formula reduces to
        // credit minus debit there. In the other branch, (400 + 100) - (150 + 50) gives 300.
        valor = valCredor + valCredor2 - (valDevedor + valDevedor2);
        param.put("dd35", valor);
        
        progress.setProgress(23);
        
        // Célula CC39
        valCredor = 0;
        valDevedor = 0;
        where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('6212', '6213')\n" +
        "\n" +
        "and SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('21', '81')";
        // CC39 and DD39 use receipt prefixes 21 or 81 on the 6212/6213 accounts.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("cc39", valCredor - valDevedor);
        
        progress.setProgress(24);
        
        // Célula DD39
        valCredor = 0;
        valDevedor = 0;
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("dd39", valCredor - valDevedor);
        
        progress.setProgress(25);
        
        // Célula CC40
        valCredor = 0;
        valDevedor = 0;
        // The d.mes <= 13 term is ANDed with the base cap, so the effective limit is the smaller
        // of mes and 13. Receipt prefixes here are 291 or 891, matched at three digits.
        where_sql = "\nand d.mes <= 13 and substring(P.ID_PLANO FROM 1 FOR 4) in ('6212', '6213')\n" +
        "\n" +
        "and substring(d.ID_RECEITA from 1 for 3) in ('291','891')";
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("cc40", valCredor - valDevedor);
        
        progress.setProgress(26);
        
        // Célula DD40
        valCredor = 0;
        valDevedor = 0;
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("dd40", valCredor - valDevedor);
        
        progress.setProgress(27);
        
        // Célula CC41
        valCredor = 0;
        valDevedor = 0;
        where_sql = "\nand d.mes <= 13 and substring(P.ID_PLANO FROM 1 FOR 4) in ('6212', '6213')\n" +
        "\n" +
        "and substring(d.ID_RECEITA from 1 for 2) in ('24','84')";
        // CC41 and DD41 use receipt prefixes 24 or 84, with the same double month cap as CC40.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("cc41", valCredor - valDevedor);
        
        progress.setProgress(28);
        
        // Célula DD41
        valCredor = 0;
        valDevedor = 0;
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        param.put("dd41", valCredor - valDevedor);
        
        progress.setProgress(29);
        
        // Célula CC45
        valCredor = 0;
        valDevedor = 0;
        String despesas;
        // despesas is a list of SQL literals spliced into both fragments. From 2019 it has
        // fourteen six-digit codes; before that, four. DD45 and the CC46 exclusion list depend on
        // it.
        if (id_exercicio >= 2019) {
            despesas = "'469071', '469072', '469073', '469074', '469075', '469076', '469077', '469171', '469172', '469173', '469174', '469175', '469176', '469177'";
        } else {
            despesas = "'469071', '469077', '469171', '469177'";
        }
        // With mes 13 the 8962 group is capped at month 12 while 6221304 reaches 13. Otherwise
        // both groups stop at mes.
        if (mes == 13) {
            where_sql_1 = "\nand (d.mes <= " + mes + " and substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')) \n" +
            "\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in (" + despesas + ")";
            where_sql_2 = "\nand (d.mes <= " + (mes - 1) + " and substring(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203'))\n" +
            "\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in (" + despesas + ")";
        } else {
            where_sql_1 = "\nand (d.mes <= " + mes + " and substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')) \n" +
            "\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in (" + despesas + ")";
            where_sql_2 = "\nand (d.mes <= " + mes + " and substring(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203'))\n" +
            "\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in (" + despesas + ")";
        }
        qry = acesso.newQuery(sql_credor + where_sql_1);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(sql_credor + where_sql_2);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(sql_devedor + where_sql_1);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(sql_devedor + where_sql_2);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        param.put("cc45", valCredor - valDevedor);
        
        progress.setProgress(30);
        
        // Célula DD45
        valCredor = 0;
        valDevedor = 0;
        valCredor2 = 0;
        valDevedor2 = 0;
        if (id_exercicio < 2019) {}
        if (mes == 13) {
            where_sql_1 = "\nand (d.mes <= " + mes + " and substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')) \n" +
            "\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in (" + despesas + ")";
            where_sql_2 = "\nand (d.mes <= " + (mes - 1) + " and substring(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203'))\n" +
            "\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in (" + despesas + ")";
        } else {
            where_sql_1 = "\nand (d.mes <= " + mes + " and substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')) \n" +
            "\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in (" + despesas + ")";
            where_sql_2 = "\nand (d.mes <= " + mes + " and substring(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203'))\n" +
            "\n" +
            "and substring(d.ID_DESPESA from 1 for 6) in (" + despesas + ")";
        }
        // With mes 13 the uncapped previous-year base is used, so the d.mes caps in the fragments
        // alone limit the months. Otherwise the base caps at mes as well.
        if (mes == 13) {
            qry = acesso.newQuery(sql_anterior_credor_2 + where_sql_1);
            if (qry.next())
            {
                valCredor += qry.getDouble("TOTAL");
            }
            qry = acesso.newQuery(sql_anterior_credor_2 + where_sql_2);
            if (qry.next())
            {
                valCredor += qry.getDouble("TOTAL");
            }
            qry = acesso.newQuery(sql_anterior_devedor_2 + where_sql_1);
            if (qry.next())
            {
                valDevedor += qry.getDouble("TOTAL");
            }
            qry = acesso.newQuery(sql_anterior_devedor_2 + where_sql_2);
            if (qry.next())
            {
                valDevedor += qry.getDouble("TOTAL");
            }
        } else {
            qry = acesso.newQuery(sql_anterior_credor + where_sql_1);
            if (qry.next())
            {
                valCredor += qry.getDouble("TOTAL");
            }
            qry = acesso.newQuery(sql_anterior_credor + where_sql_2);
            if (qry.next())
            {
                valCredor += qry.getDouble("TOTAL");
            }
            qry = acesso.newQuery(sql_anterior_devedor + where_sql_1);
            if (qry.next())
            {
                valDevedor += qry.getDouble("TOTAL");
            }
            qry = acesso.newQuery(sql_anterior_devedor + where_sql_2);
            if (qry.next())
            {
                valDevedor += qry.getDouble("TOTAL");
            }
        }
        param.put("dd45", valCredor - valDevedor);
        
        progress.setProgress(31);
        
        // Célula CC46
        valCredor = 0;
        valDevedor = 0;
        // From 2019, CC46 takes 46 despesa codes outside the fourteen codes of the CC45 list, or
        // any 467 code. Before 2019 it uses a six-digit include list plus 467.
        if (id_exercicio >= 2019) {
            where_sql_1 = "\nand d.mes <= 13 and substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n" +
            "\n" +
            "and ((substring(d.ID_DESPESA from 1 for 2) in ('46') and SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) NOT IN ('469071', '469072', '469073', '469074', '469075', '469076', '469077', '469171', '469172', '469173', '469174', '469175', '469176', '469177'))\n" +
            " or substring(d.id_DESPESA from 1 for 3) in ('467'))";
            where_sql_2 = "\nand d.mes <= 13 and substring(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n" +
            "\n" +
            "and ((substring(d.ID_DESPESA from 1 for 2) in ('46') AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) NOT IN ('469071', '469072', '469073', '469074', '469075', '469076', '469077', '469171', '469172', '469173', '469174', '469175', '469176', '469177'))\n" +
            " or substring(d.id_DESPESA from 1 for 3) in ('467'))";
        } else {
            where_sql_1 = "\nand d.mes <= 13 and substring(P.ID_PLANO FROM 1 FOR 7) in ('6221304')\n" +
            "\n" +
            "and (substring(d.ID_DESPESA from 1 for 6) in ('469091','469092','469093','469191','469192','469193')\n" +
            " or substring(d.id_DESPESA from 1 for 3) in ('467'))";
            where_sql_2 = "\nand d.mes <= 13 and substring(P.ID_PLANO FROM 1 FOR 7) in ('8962102', '8962203')\n" +
            "\n" +
            "and (substring(d.ID_DESPESA from 1 for 6) in ('469091','469092','469093','469191','469192','469193')\n" +
            " or substring(d.id_DESPESA from 1 for 3) in ('467'))";
        }
        cmd_sql_1 = sql_credor + where_sql_1;
        cmd_sql_2 = sql_credor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        cmd_sql_1 = sql_devedor + where_sql_1;
        cmd_sql_2 = sql_devedor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        param.put("cc46", valCredor - valDevedor);
        
        progress.setProgress(32);
        
        // Célula DD46
        valCredor = 0;
        valDevedor = 0;
        // DD46 reuses both CC46 fragments against the previous year.
        cmd_sql_1 = sql_anterior_credor + where_sql_1;
        cmd_sql_2 = sql_anterior_credor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valCredor += qry.getDouble("TOTAL");
        }
        cmd_sql_1 = sql_anterior_devedor + where_sql_1;
        cmd_sql_2 = sql_anterior_devedor + where_sql_2;
        qry = acesso.newQuery(cmd_sql_1);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        qry = acesso.newQuery(cmd_sql_2);
        if (qry.next())
        {
            valDevedor += qry.getDouble("TOTAL");
        }
        param.put("dd46", valCredor - valDevedor);
        
        progress.setProgress(33);
        
        // Saldos de caixa e equivalentes
        int exercicio_anterior = id_exercicio - 1;
        // These bases stop right after the join, so each fragment below starts with its own WHERE
        // and sets the year, orgao and month filters itself.
        String sql_credor_saldo = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA";
        String sql_devedor_saldo = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA";
        
        // Célula CC49
        valCredor = 0;
        valDevedor = 0;
        // CC49 reads the whole previous year (d.mes <= 13) over accounts starting 111 or the six
        // codes 1141109 to 1141114.
        where_sql = "\nwhere d.ID_EXERCICIO = " + exercicio_anterior + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('111')\n" +
        "or SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1141109', '1141110', \n" +
        " '1141111', '1141112', '1141113', '1141114'))\n" +
        "\n" +
        "and d.mes <= 13";
        cmd_sql = sql_credor_saldo + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor_saldo + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        valor = valCredor - valDevedor;
        // The sign is dropped. Credits of 300 and debits of 1000 give -700, which is stored as
        // 700; a positive difference is stored as is.
        if (valor < 0) {
            valor *= -1;
        }
        param.put("cc49", valor);
        
        progress.setProgress(34);
        
        // Célula DD49
        where_sql = "\nwhere d.ID_EXERCICIO = " + (exercicio_anterior - 1) + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('111')\n" +
        "or SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1141109', '1141110', \n" +
        " '1141111', '1141112', '1141113', '1141114'))\n" +
        "\n" +
        "and d.mes <= 13";
        // DD49 is the same balance for the year two before id_exercicio: 2016 when id_exercicio is
        // 2018. Its sign is dropped in the same way.
        valCredor = 0;
        valDevedor = 0;
        cmd_sql = sql_credor_saldo + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor_saldo + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        valor = valCredor - valDevedor;
        if (valor < 0) {
            valor *= -1;
        }
        param.put("dd49", valor);
        
        progress.setProgress(35);
        
        // Célula CC50
        if (id_exercicio < 2019) {
            // CC50 covers the current year up to mes. From 2019 the account filter widens to every
            // 111 or 114 prefix, matched at three digits.
            where_sql = "\nwhere d.ID_EXERCICIO = " + id_exercicio + "\n" +
            "and d.ID_ORGAO in (" + orgao + ")\n" +
            "and (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('111')\n" +
            "or SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1141109', '1141110', \n" +
            " '1141111', '1141112', '1141113', '1141114'))\n" +
            "\n" +
            "and d.mes <= " + mes;
        } else {
            where_sql = "\nwhere d.ID_EXERCICIO = " + id_exercicio + "\n" +
            "and d.ID_ORGAO in (" + orgao + ")\n" +
            "and SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('111', '114')\n" +
            "and d.mes <= " + mes;
        }
        cmd_sql = sql_credor_saldo + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor_saldo + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        // Multiplying by -1 gives debit minus credit and keeps the sign, unlike CC49. Credits of
        // 300 and debits of 1000 give 700, while credits of 1000 and debits of 300 give -700.
        valor = (valCredor - valDevedor) * -1;
        param.put("cc50", valor);
        
        progress.setProgress(36);
        
        // Célula DD50
        where_sql = "\nwhere d.ID_EXERCICIO = " + exercicio_anterior + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")\n" +
        "and (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('111')\n" +
        "or SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1141109', '1141110', \n" +
        " '1141111', '1141112', '1141113', '1141114'))\n" +
        "\n" +
        "and d.mes <= " + mes;
        // DD50 covers the previous year up to mes, and always uses the 111 prefix plus the
        // seven-digit 1141 list, whatever the year.
        cmd_sql = sql_credor_saldo + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valCredor = qry.getDouble("TOTAL");
        }
        cmd_sql = sql_devedor_saldo + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next())
        {
            valDevedor = qry.getDouble("TOTAL");
        }
        valor = (valCredor - valDevedor) * -1;
        param.put("dd50", valor);
        
        progress.setProgress(37);
        // Closes the dialog opened in the constructor. This is the only place it is disposed,
        // after the last cell has been written.
        progress.dispose();
    }
}
