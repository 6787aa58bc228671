/*
 * Computes the figures for the 18-B transfers annex by summing accounting journal entries and
 * payments for one exercise and for the exercise before it. The constructor stores the exercise,
 * the cut-off month and the organ list, and it opens a progress dialog. getCalc then runs one or
 * two queries per figure. It writes each result into a caller-supplied map: keys starting with c
 * hold current-year figures and keys starting with d hold prior-year ones. It also adds each
 * result to one of four running totals and finally closes the dialog. Callers read the totals
 * through the getters after getCalc returns.
 */
package relatorio.balancete.mcasp.fluxocaixa;

import componente.Acesso;
import componente.EddyDataSource;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.util.Map;

/**
 * An instance is bound to one exercise, month and organ list. getCalc only adds to the totals and
 * never zeroes them, so calling it twice on the same instance counts every figure twice. The first
 * call also disposes the progress dialog at its end.
 */
public class MCASP_XVIII_B_2018 {

    /**
     * Every query goes through newQuery on this object, so it must be set before getCalc runs.
     */
    private Acesso acesso;
    /**
     * Current-year queries filter by this value and prior-year queries by id_exercicio - 1. A
     * value of 2019 or more also switches several conditions to their newer form.
     */
    private int id_exercicio;
    /**
     * Inclusive cut-off month. Journal queries keep entries with d.mes <= mes, and payment queries
     * keep payments whose date month is <= mes. For example, mes 6 covers months 1 through 6 of
     * each year.
     */
    private int mes;
    /**
     * Pasted verbatim inside the SQL IN (...) lists, so it must already be a comma-separated list
     * of organ ids such as 1, 4.
     */
    private String orgao;
    /**
     * Total granted for the current exercise. It is fed by c25 through c29, starts at 0.0, and
     * getCalc only adds to it.
     */
    private Double getTotalTransferenciasConcedidasAtual = 0.0;
    /**
     * Total granted for the prior exercise, fed by d25 through d29.
     */
    private Double getTotalTransferenciasConcedidasAnterior = 0.0;
    /**
     * Total received for the current exercise, fed by c117 through c121.
     */
    private Double getTotalTransferenciasRecebidasAtual = 0.0;
    /**
     * Total received for the prior exercise, fed by d117 through d121.
     */
    private Double getTotalTransferenciasRecebidasAnterior = 0.0;
    /**
     * Opened in the constructor and disposed at the end of getCalc. Each figure that getCalc
     * computes advances its counter by one.
     */
    private DlgProgresso progress;

    /**
     * Shows the progress dialog before any query runs, so the dialog is already visible when
     * getCalc starts.
     */
    public MCASP_XVIII_B_2018(Acesso acesso, int id_exercicio, int mes, String orgao,
            Dialog dlg) {
        this.acesso = acesso;
        this.id_exercicio = id_exercicio;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Gerando valores 18-B...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once through its own Graphics instead of waiting for a queued
        // repaint, so the label text appears immediately.
        progress.update(progress.getGraphics());
    }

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

    public Double getGetTotalTransferenciasConcedidasAtual() {
        return getTotalTransferenciasConcedidasAtual;
    }

    /**
     * These setters let a caller seed a starting value that getCalc then adds onto, because
     * getCalc uses += on these fields.
     */
    public void setGetTotalTransferenciasConcedidasAtual(Double getTotalTransferenciasConcedidasAtual) {
        this.getTotalTransferenciasConcedidasAtual = getTotalTransferenciasConcedidasAtual;
    }

    public Double getGetTotalTransferenciasConcedidasAnterior() {
        return getTotalTransferenciasConcedidasAnterior;
    }

    public void setGetTotalTransferenciasConcedidasAnterior(Double getTotalTransferenciasConcedidasAnterior) {
        this.getTotalTransferenciasConcedidasAnterior = getTotalTransferenciasConcedidasAnterior;
    }

    public Double getGetTotalTransferenciasRecebidasAtual() {
        return getTotalTransferenciasRecebidasAtual;
    }

    public void setGetTotalTransferenciasRecebidasAtual(Double getTotalTransferenciasRecebidasAtual) {
        this.getTotalTransferenciasRecebidasAtual = getTotalTransferenciasRecebidasAtual;
    }

    public Double getGetTotalTransferenciasRecebidasAnterior() {
        return getTotalTransferenciasRecebidasAnterior;
    }

    public void setGetTotalTransferenciasRecebidasAnterior(Double getTotalTransferenciasRecebidasAnterior) {
        this.getTotalTransferenciasRecebidasAnterior = getTotalTransferenciasRecebidasAnterior;
    }

    /**
     * Puts ten received figures (c117–c121, d117–d121) and ten granted figures (c25–c29, d25–d29)
     * into param, which must accept Double values. Each figure is either a journal net, meaning
     * the credit-side sum minus the debit-side sum under one condition, or a plain sum. Steps run
     * strictly in order and reuse one query variable and one where_sql string. A step that does
     * not reassign where_sql therefore inherits the condition of the step before it.
     */
    public void getCalc(Map param) {
        progress.setMaxProgress(0);
        progress.setProgress(1);

        progress.getLabel().setText("Gerando Anexo 18-B");
        progress.setProgress(2);
        progress.update(progress.getGraphics());

        // Sums journal values on the credit account for this exercise, the listed organs and
        // months 1 through mes. Each step appends a clause starting with a newline and "and" to
        // this string.
        String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        // Debit-side version of the same sum. A net is credit minus debit under the same clause;
        // for example, a credit of 1500.00 and a debit of 200.00 give 1300.00.
        String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n"
                + "from CONTABIL_DIARIO d\n"
                + "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
                + "where d.ID_EXERCICIO = " + id_exercicio + "\n"
                + "and d.ID_ORGAO in (" + orgao + ")\n"
                + "and d.mes <= " + mes;

        // Prior-year versions of the two sums. For exercise 2018 they read exercise 2017, with the
        // same month cut-off.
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

        // These two values are reset to 0 before every step. As a result, a query that returns no
        // row leaves 0 instead of the previous figure.
        double valCredor = 0, valDevedor = 0;

        /*
         * PARÂMETROS COM RECEITAS INTRA-ORÇAMENTÁRIAS
         */
 /*
         * 17 - Transferências Correntes Intragovernamentais 17.1 -
         * Transferências Correntes Intragovernamentais Recebidas 17.1.1 - Cota
         * Recebida
         */

        progress.setProgress(progress.getProgress() + 1);
        progress.update(progress.getGraphics());

        valCredor = 0;
        valDevedor = 0;
        // c117 uses plan account 621200000 or any account starting with 6213, together with
        // revenue codes starting with 171.
        String where_sql
                = "\nand (P.ID_PLANO = '621200000'\n"
                + "or substring(P.ID_PLANO from 1 for 4) in ('6213'))\n"
                + "and substring(d.ID_RECEITA from 1 for 3) in ('171')";

        String cmd_sql = sql_credor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

        // Only the first row is read, since the SUM query has no GROUP BY. If no row comes back,
        // the value stays 0.
        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        // In the example above, this adds 1300.00 to the current received total, and c117 stores
        // the same 1300.00.
        getTotalTransferenciasRecebidasAtual += valCredor - valDevedor;

        param.put("c117", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        /*
         * COMPLEMENTAÇÃO DA COTA + VALOR DE CRÉDITOS RECEBIDOS = D. 1721 E
         * 1761 , 2421, 2471
         */
        valCredor = 0;
        valDevedor = 0;
        // Before 2019, d117 narrows the plan accounts to prefixes 62132 and 62139 and uses
        // four-digit revenue codes. From 2019 on, this assignment is skipped and where_sql keeps
        // the c117 condition, so d117 applies c117's filter to the previous year.
        if (id_exercicio < 2019) {
            where_sql
                    = "\nand (P.ID_PLANO = '621200000'\n"
                    + "or substring(P.ID_PLANO from 1 for 5) in ('62132' ,'62139'))\n"
                    + "and substring(d.ID_RECEITA from 1 for 4) in ('1721' ,'1761', '2421', '2471')";
        }
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        System.out.println(valCredor - valDevedor + "\n");

        // The prior-year received total grows by the same net that is stored under d117.
        getTotalTransferenciasRecebidasAnterior += valCredor - valDevedor;

        param.put("d117", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        valCredor = 0;
        valDevedor = 0;
        // c118 has the same shape as c117 but uses revenue codes starting with 172.
        where_sql
                = "\nand (P.ID_PLANO = '621200000'\n"
                + "or substring(P.ID_PLANO from 1 for 4) in ('6213'))\n"
                + "and substring(d.ID_RECEITA from 1 for 3) in ('172')";

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        getTotalTransferenciasRecebidasAtual += valCredor - valDevedor;

        param.put("c118", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        /*
         * COMPLEMENTAÇÃO DA COTA + VALOR DE CRÉDITOS RECEBIDOS = D. 1722 E
         * 1762 , 2422, 2472
         */
        valCredor = 0;
        valDevedor = 0;
        // As with d117, from 2019 on d118 reuses the c118 condition. Before 2019 it uses codes
        // 1722, 1762, 2422 and 2472 on the narrower plan accounts.
        if (id_exercicio < 2019) {
            where_sql
                    = "\nand (P.ID_PLANO = '621200000'\n"
                    + "or substring(P.ID_PLANO from 1 for 5) in ('62132' ,'62139'))\n"
                    + "and substring(d.ID_RECEITA from 1 for 4) in ('1722' ,'1762', '2422', '2472')";
        }

        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        System.out.println(valCredor - valDevedor + "\n");

        getTotalTransferenciasRecebidasAnterior += valCredor - valDevedor;

        param.put("d118", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        valCredor = 0;
        valDevedor = 0;
        // c119 repeats the pattern for revenue codes starting with 173.
        where_sql
                = "\nand (P.ID_PLANO = '621200000'\n"
                + "or substring(P.ID_PLANO from 1 for 4) in ('6213'))\n"
                + "and substring(d.ID_RECEITA from 1 for 3) in ('173')";

        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        getTotalTransferenciasRecebidasAtual += valCredor - valDevedor;

        param.put("c119", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        /*
         * COMPLEMENTAÇÃO DA COTA + VALOR DE CRÉDITOS RECEBIDOS = D. 1723 E
         * 1763 , 2423, 2473
         */
        valCredor = 0;
        valDevedor = 0;
        // Before 2019, d119 uses codes 1723, 1763, 2423 and 2473. From 2019 on, it keeps the c119
        // condition.
        if (id_exercicio < 2019) {
            where_sql
                    = "\nand (P.ID_PLANO = '621200000'\n"
                    + "or substring(P.ID_PLANO from 1 for 5) in ('62132' ,'62139'))\n"
                    + "and substring(d.ID_RECEITA from 1 for 4) in ('1723' ,'1763', '2423', '2473')";
        }
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        System.out.println(valCredor - valDevedor + "\n");

        getTotalTransferenciasRecebidasAnterior += valCredor - valDevedor;

        param.put("d119", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        valCredor = 0;
        // c120 filters on plan accounts only, with no revenue code. From 2019 it takes every
        // account starting with 451 except two named ones. Before 2019 it takes prefixes 45112 or
        // 4512201.
        valDevedor = 0;
        /*
         * + DUPLICATAS RECEBIDAS
         */
        if (id_exercicio >= 2019) {
            where_sql
                    = "\nand (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('451')\n"
                    + "and P.ID_PLANO NOT IN ('451320203', '451320204'))";
        } else {

            where_sql
                    = "\nand (SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('45112')\n"
                    + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('4512201'))";
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        getTotalTransferenciasRecebidasAtual += valCredor - valDevedor;

        param.put("c120", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        /*
         * + DUPLICATAS RECEBIDAS
         */
        valCredor = 0;
        valDevedor = 0;
        // Before 2019, d120 matches the prior year against three named accounts only. From 2019 it
        // uses the same 451 rule as c120.
        if (id_exercicio < 2019) {
            where_sql
                    = "\nand P.ID_PLANO in ('451120100', '451120200', '451120300')";
        } else {
            where_sql
                    = "\nand (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('451')\n"
                    + "and P.ID_PLANO NOT IN ('451320203', '451320204'))";
        }
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        getTotalTransferenciasRecebidasAnterior += valCredor - valDevedor;

        param.put("d120", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        valCredor = 0;
        valDevedor = 0;
        /* TODOS 174, 175, 176, 177, 178 */
        where_sql
                = "\nand (P.ID_PLANO = '621200000'\n"
                + "or substring(P.ID_PLANO from 1 for 4) in ('6213'))\n"
                + "and substring(d.ID_RECEITA from 1 for 3) in ('174', '175', '176', '177', '178')\n";

        // c121 covers revenue codes 174 through 178 under the same plan accounts as c117.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        getTotalTransferenciasRecebidasAtual += valCredor - valDevedor;

        param.put("c121", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        /*
         * TODOS 174, 175, 176, 177, 178
         */
        valCredor = 0;
        valDevedor = 0;
        // Before 2019, d121 takes the 6213 accounts with a wider revenue set made of three-digit
        // prefixes plus five four-digit codes. From 2019 it takes accounts starting with 6212 or
        // 6213 with codes 174 through 178.
        if (id_exercicio < 2019) {
            where_sql
                    = "\nand (P.ID_PLANO = '621200000'\n"
                    + "or substring(P.ID_PLANO from 1 for 4) in ('6213'))\n"
                    + "and (substring(d.ID_RECEITA from 1 for 3) in ('173','174','175','177','243','244','245','246', '248')\n"
                    + "or substring(d.id_receita from 1 for 4) in ('1724', '1764', '1765', '2474', '2475'))";
        } else {
            where_sql
                    = "\nand (substring(P.ID_PLANO from 1 for 4) in ('6212','6213'))\n"
                    + "and substring(d.ID_RECEITA from 1 for 3) in ('174', '175', '176', '177', '178')\n";
        }
        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        System.out.println(valCredor - valDevedor + "\n");

        getTotalTransferenciasRecebidasAnterior += valCredor - valDevedor;

        param.put("d121", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        /*
         * TRANSFERÊNCIAS CONCEDIDAS
         */
 /*
         * 5 - Transferências Correntes Intragovernamentais 5.1 - Transferências
         * Correntes Intragovernamentais Concedidas 5.1.1 - Cota Concedida
         */
        String sql_pagamentos
                = "SELECT SUM(P.VALOR) as TOTAL\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA \n"
                + "AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.ID_ORGAO in (" + orgao + ")\n"
                + "AND P.ID_EXERCICIO = " + id_exercicio;

        // Prior-year copy of the payment sum, using id_exercicio - 1. Neither payment string
        // carries a month filter; that filter comes from where. The WHERE on E.ID_ORGAO drops any
        // payment whose left-joined commitment is missing, because a NULL never matches an IN
        // list.
        String sql_pagamentos_anterior
                = "SELECT SUM(P.VALOR) as TOTAL\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA \n"
                + "AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = P.ID_RECURSO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.ID_ORGAO in (" + orgao + ")\n"
                + "AND P.ID_EXERCICIO = " + (id_exercicio - 1);

        double valor = 0;
        valCredor = 0;
        valDevedor = 0;
        // Keeps only the listed commitment types and payments whose date month is at most mes. The
        // year itself comes from P.ID_EXERCICIO in the base string.
        String where = "\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'ERA', 'SRA', 'EMO', 'EOA', 'SEO', 'SOA')\n" + "AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        // D in this clause is the expense table joined in the payment query. c25 and d25 take
        // expense codes starting with 332 or 442.
        String condicao = "\nAND substring(d.ID_despesa from 1 for 3) in ('332','442')";
        qry = acesso.newQuery(sql_pagamentos + where + condicao);

        if (qry.next()) {
            valor = qry.getDouble("TOTAL");
        }
        // c25 is a plain payment sum, not a credit-minus-debit net.
        getTotalTransferenciasConcedidasAtual += valor;
        param.put("c25", valor);
        // valor is reset here so that d25 is 0 when the prior-year query returns no row.
        valor = 0;
        qry = acesso.newQuery(sql_pagamentos_anterior + where + condicao);

        if (qry.next()) {
            valor = qry.getDouble("TOTAL");
        }

        getTotalTransferenciasConcedidasAnterior += valor;
        param.put("d25", valor);

        progress.setProgress(progress.getProgress() + 1);

        valCredor = 0;
        valDevedor = 0;
        /*
         * 5 - Transferências Correntes Intragovernamentais 5.1 - Transferências
         * Correntes Intragovernamentais Concedidas 5.1.1 -
         * PAGAMENTOS ATRASADOS
         */
        where_sql
                = "\nand P.ID_PLANO in ('622130400' ,'896210200', '896220300')\n"
                + "and (d.id_despesa in ('31300000')\n"
                + "or substring(d.ID_despesa from 1 for 3) in ('333','443', '453'))";
        // c26 is a journal net over three plan accounts, for expense 31300000 or codes starting
        // with 333, 443 or 453. Here d is the journal alias from sql_credor, not the expense
        // table.
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        getTotalTransferenciasConcedidasAtual += valCredor - valDevedor;

        param.put("c26", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        valCredor = 0;
        valDevedor = 0;
        /*
         * 5 - Transferências Correntes Intragovernamentais 5.1 - Transferências
         * Correntes Intragovernamentais Concedidas 5.1.1 -
         * PAGAMENTOS ATRASADOS
         */
        if (id_exercicio < 2019) {
            // Before 2019, d26 uses the 891 accounts in place of the 896 ones. From 2019 on,
            // where_sql keeps the c26 condition.
            where_sql
                    = "\nand P.ID_PLANO in ('622130400' ,'891210200', '891220300')\n"
                    + "and (d.id_despesa in ('31300000')\n"
                    + "or substring(d.ID_despesa from 1 for 3) in ('333','443', '453'))";
        }

        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }
        System.out.println(valCredor - valDevedor + "\n");
        getTotalTransferenciasConcedidasAnterior += valCredor - valDevedor;
        param.put("d26", valCredor - valDevedor);

        progress.setProgress(progress.getProgress() + 1);
        valCredor = 0;
        valDevedor = 0;
        // c27 and d27 reuse where from c25 and switch the expense prefixes to 334, 444 and 454.
        condicao
                = "\nand substring(d.id_despesa from 1 for 3) in ('334', '444', '454')";
        qry = acesso.newQuery(sql_pagamentos + where + condicao);

        if (qry.next()) {
            valor = qry.getDouble("TOTAL");
        }

        getTotalTransferenciasConcedidasAtual += valor;

        param.put("c27", valor);

        qry = acesso.newQuery(sql_pagamentos_anterior + where + condicao);

        if (qry.next()) {
            valor = qry.getDouble("TOTAL");
        }

        getTotalTransferenciasConcedidasAnterior += valor;

        param.put("d27", valor);

        progress.setProgress(progress.getProgress() + 1);

        valCredor = 0;
        valDevedor = 0;
        /*
         * - DUPLICATAS CONCEDIDAS
         */
        if (id_exercicio >= 2019) {
            // From 2019, c28 takes any plan account starting with 351.
            where_sql
                    = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('351')";
        } else {
            // Before 2019, c28 takes prefixes 35112 or 3512201.
            where_sql
                    = "\nand (SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('35112')\n"
                    + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('3512201'))";
        }
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        // c28 takes the debit-side sum alone, not a net. A debit of 800.00 gives 800.00 whatever
        // was credited.
        getTotalTransferenciasConcedidasAtual += valDevedor;

        param.put("c28", valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        valCredor = 0;
        valDevedor = 0;

        /*
         * - DUPLICATAS CONCEDIDAS
         */
        if (id_exercicio < 2019) {
            // Before 2019, d28 uses three named accounts. From 2019 it uses the same 351 rule as
            // c28.
            where_sql
                    = "\nand P.ID_PLANO in ('351120100', '351120200', '351120300')";
        } else {
            where_sql
                    = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('351')";
        }

        cmd_sql = sql_anterior_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);

        if (qry.next()) {
            valCredor = qry.getDouble("TOTAL");
        }

        cmd_sql
                = sql_anterior_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valDevedor = qry.getDouble("TOTAL");
        }

        // Like c28, d28 takes only the prior-year debit sum.
        getTotalTransferenciasConcedidasAnterior += valDevedor;
        param.put("d28", valDevedor);

        progress.setProgress(progress.getProgress() + 1);

        valCredor = 0;
        valDevedor = 0;
        where = "\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'ERA', 'SRA', 'EMO', 'EOA', 'SEO', 'SOA')\n" + "AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
        // where is rebuilt with the same text as for c25. The expense prefix list widens to
        // fifteen codes for c29 and d29.
        condicao = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 3) IN ('317', '318', '327', '335', '336','337','338','445','446','447','448', '455', '457','458','467')";
        qry = acesso.newQuery(sql_pagamentos + where + condicao);

        if (qry.next()) {
            valor = qry.getDouble("TOTAL");
        }

        // c29 and d29 are plain payment sums and feed the granted totals.
        param.put("c29", valor);
        getTotalTransferenciasConcedidasAtual += valor;
        qry = acesso.newQuery(sql_pagamentos_anterior + where + condicao);

        if (qry.next()) {
            valor = qry.getDouble("TOTAL");
        }

        getTotalTransferenciasConcedidasAnterior += valor;
        param.put("d29", valor);

        progress.setProgress(progress.getProgress() + 1);

        // Closes the dialog opened by the constructor. From here the four totals hold this run's
        // sums and can be read through the getters.
        progress.dispose();
    }
}
