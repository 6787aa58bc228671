/*
 * Builds a Jasper report that shows, for each code returned by a caller-supplied query, bank
 * balance, pending expense, remaining prior-year commitments, extra-budget debt and reserves over
 * the period data1 to data2, and then shows or prints it. The constructor stores the connection,
 * the row query and the period, and opens a progress dialog. exibirRelatorio calls getRelatorio,
 * which runs that query and, for each row, issues a series of aggregate queries keyed on the row's
 * first column to fill one Tabela bean. The bean list and header values read from CONTABIL_ORGAO
 * then feed the compiled report. Every lookup shares the organ id and exercise from Global and the
 * two date fields, and the constructor must run first because getRelatorio drives the dialog it
 * creates.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptDisponibilidadeAplicacaoDesdobrado {

    /**
     * Connection object that every query method in this class goes through.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Row query for the report: its first column is the id handed to every lookup, and its first
     * two columns together form the row label.
     */
    private String cmd = "";
    /**
     * True opens the report in a viewer window, false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Period bounds as strings, converted by Util.parseSqlDate in each query; some lookups use
     * only data2 as a cutoff with no start date.
     */
    private String data1;
    private String data2;

    /**
     * Opens the progress dialog at once with an upper bound of 0; getRelatorio later raises the
     * bound to the row count of the query.
     */
    public RptDisponibilidadeAplicacaoDesdobrado(Acesso a, Boolean visualizar, String sql, String data1, String data2, Dialog dlg) {

        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.data1 = data1;
        this.data2 = data2;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the label shows before the long database work blocks the
        // calling thread.
        progress.update(progress.getGraphics());
    }

    /**
     * All database work happens first, while the dialog is visible; the dialog is then disposed
     * before the report is filled and displayed.
     */
    public void exibirRelatorio() {

        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // Runs the row query and every per-row lookup, advancing the progress bar as it goes.
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Header data for the current organ: name, stored crest image, city and state, read from
        // the single matching row.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no organ row exists, the getString calls throw, the catch only logs, and orgao,
            // cidade and estado stay null in the parameters.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The logo parameter is always set; when no image bytes were stored, the icon holds no
        // image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user's name, a dash and today's date in Brazilian format.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        //-- Monta parâmetros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // The title embeds data1 and data2 exactly as the caller passed them, not the
        // SQL-converted form.
        parametros.put("titulo", "DISPONIBILIDADE POR APLICAÇÃO DESDOBRADA - " + data1 + " À " + data2);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("data", "DATA: " + Util.hoje());

        JasperPrint impressao = null;
        progress.dispose();
        //-- Preenche o relatório Jasper
        try {
            // Compiled report loaded from the classpath; if the resource is absent the fill throws
            // and the catch below reports the failure.
            InputStream input = getClass().getResourceAsStream("/rpt/disponibilidaderecurso.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            //-- Gera relatorio na tela
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } //-- Envia relatório a impressora
            else {
                // The false argument prints without showing a print dialog first.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            progress.dispose();
            // Any fill, view or print failure shows this generic message; details go only to the
            // stack trace on the console.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.OK_OPTION);
            e.printStackTrace();
        }
    }

    /**
     * Returns one Tabela per row of cmd, in query order. Each row costs eleven aggregate queries,
     * plus three more for every extra-budget ficha that getDividaExtra finds, so run time grows
     * with both counts.
     */
    public List getRelatorio() {

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // Bound for the bar shown in the dialog; each row advances it by one.
        progress.setMaxProgress(qry.getRowCount());

        Tabela tab;
        int i = 0;
        double vl_resto;
        double vl_anterior;
        double vl_retirada;
        double vl_deposito;
        double vl_saldo;

        while (qry.next()) {

            // Set before the row is processed, so the bar shows the number of rows already
            // completed.
            progress.setProgress(i);

            tab = new Tabela();
            // Label made by joining the first and second columns with a space.
            tab.setRecurso(qry.getString(1) + " " + qry.getString(2));

            //--- saldo bancário: anterior + depósitos - retiradas
            vl_anterior = getAnterior(qry.getString(1));
            vl_deposito = getDeposito(qry.getString(1));
            vl_retirada = getRetirada(qry.getString(1));
            // Example: previous 1000 plus deposits 500 minus withdrawals 200 gives a balance of
            // 1300.
            vl_saldo = (vl_anterior + vl_deposito) - vl_retirada;
            tab.setValor1(vl_saldo);

            //---- Dispesas liquidadas
            double vl_pagamento = getPagamento(qry.getString(1));
            double vl_pagtoresto = getPagtoResto(qry.getString(1));

            // Liquidated in the period minus paid in the period: 800 liquidated and 300 paid leave
            // 500 still owed.
            double vl_liquidada = getLiquidada(qry.getString(1)) - vl_pagamento;
            tab.setValor2(vl_liquidada);

            // Committed in the period minus the same period payment: 1000 committed and 300 paid
            // leave 700.
            double vl_empenhada = getEmpenhada(qry.getString(1)) - vl_pagamento;
            // Prior-year commitments of every earlier exercise, less their cancellations and
            // payments up to data2: 400 - 100 - 200 = 100.
            vl_resto = getResto(qry.getString(1)) - getCancelaResto(qry.getString(1)) - vl_pagtoresto;
            tab.setValor3(vl_empenhada);
            tab.setValor6(vl_resto);

            // Sum of the open balances of the extra-budget fichas linked to this code.
            double dividaExtra = getDividaExtra(qry.getString(1), vl_pagamento);

            //-- Valor de disponibilidade
            tab.setValor4(vl_saldo - vl_liquidada);
            // With 700 committed, 100 prior-year and 50 extra-budget debt, 1300 - 850 = 450
            // remains after all obligations.
            tab.setValor5(vl_saldo - (vl_empenhada + vl_resto + dividaExtra));
            tab.setValor7(dividaExtra);
            tab.setVlReservado(getReserva(qry.getString(1)));

            lista.add(tab);
            i++;
        }
        return lista;
    }

    /**
     * Sums commitments of types EMO and EOA in the current exercise, dated inside the period,
     * whose expense ficha carries this code as ID_APLICACAO. An aggregate with no GROUP BY always
     * yields exactly one row, so get(0) exists; its value is NULL when nothing matches.
     */
    public double getEmpenhada(String id) {

        String sql = "";
        String condicao = "";

        condicao = " AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);



        sql = "SELECT SUM(E.VALOR) "
                + "FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.TIPO_DESPESA IN ('EMO', 'EOA') "
                + " AND FH.ID_APLICACAO = " + Util.quotarStr(id)
                + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums active reserves (ATIVO = 'S') of the current exercise dated inside the period, tied to
     * the code through the expense ficha.
     */
    public double getReserva(String id) {

        String sql = "SELECT SUM(R.VALOR)\n"
                + "FROM CONTABIL_RESERVA R \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO\n"
                + "WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND R.ATIVO = 'S' AND FH.ID_APLICACAO = " + Util.quotarStr(id) + "\n"
                + "AND R.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Negated sum of variations on EMR commitments from any exercise up to the current one, dated
     * up to data2. Global.condVariacao is spliced in right after WHERE, so it must be a complete
     * SQL condition. The left joins keep variations that have no event, and the last condition
     * admits those rows as well as rows whose event flag is not 'S'.
     */
    public double getCancelaResto(String id) {

        String whereSql = Global.condVariacao;
        String condicao = " AND V.DATA <= " + Util.parseSqlDate(data2);

        String sql = "SELECT SUM(V.VALOR) * -1  \n"
                + "FROM CONTABIL_VARIACAO V \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"
                + "WHERE   " + whereSql + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND V.ID_EXERCICIO <= " + Global.exercicio + "\n"
                + "AND E.TIPO_DESPESA = 'EMR' \n"
                + "AND FH.ID_APLICACAO = " + Util.quotarStr(id)
                + condicao
                + "\nAND (EV.ACERTO_SYRIRIA <> 'S' OR EV.ACERTO_SYRIRIA IS NULL)";

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums liquidations in the period on current-exercise commitments of four types, joined to the
     * commitment by ID_REGEMPENHO and then to the code through the expense ficha.
     */
    public double getLiquidada(String id) {
        String sql = "";
        String condicao = "";

        condicao = " AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);


        sql = "SELECT SUM(L.VALOR) "
                + "FROM CONTABIL_LIQUIDACAO L "
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + " AND FH.ID_APLICACAO = " + Util.quotarStr(id)
                + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * No date filter: totals every EMR commitment from all earlier exercises for this code, so the
     * result does not depend on data1 or data2.
     */
    public double getResto(String id) {

        String sql = "SELECT SUM(E.VALOR) "
                + "FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO < " + Global.exercicio + " AND FH.ID_APLICACAO = " + Util.quotarStr(id);

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Period payments in the current exercise on the same four commitment types that getLiquidada
     * uses; the three-argument overload below handles extra-budget fichas.
     */
    public double getPagamento(String id) {

        String condicao = "";

        condicao = " AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);


        String sql = "SELECT SUM(P.VALOR) "
                + "FROM CONTABIL_PAGAMENTO P "
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                + "WHERE P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " "
                + "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + " AND FH.ID_APLICACAO = " + Util.quotarStr(id)
                + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Payments up to data2, with no start date, on commitments from earlier exercises, across four
     * prior-year types; read through getVector rather than getMatrizPura, but consumed the same
     * way as a list of Object[] rows.
     */
    public double getPagtoResto(String id) {
        String condicao = "";

        condicao = " AND P.DATA <= " + Util.parseSqlDate(data2);

        String sql = "SELECT SUM(P.VALOR) "
                + "FROM CONTABIL_PAGAMENTO P "
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND e.ID_EXERCICIO < " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') "
                + " AND FH.ID_APLICACAO = " + Util.quotarStr(id)
                + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Opening balance: deposit movements flagged as carried over (TRANSF_ANTERIOR = 'S') in the
     * current exercise, on non-cash accounts. The bank side matches the id against the account's
     * ID_RECURSO, while the expense lookups match it against the ficha's ID_APLICACAO.
     */
    private double getAnterior(String id) {

        String condicao = "";


        condicao = "AND M.ID_EXERCICIO = " + Global.exercicio;

        String sql = "SELECT SUM(M.VALOR) "
                + "FROM CONTABIL_MOVIMENTO_BANCO M "
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
                + "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.ESPECIE = 'D' AND M.TRANSF_ANTERIOR = 'S' AND C.CAIXA = 'N'  AND C.ID_RECURSO = " + Util.quotarStr(id) + " " + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Deposits (ESPECIE 'D') in the period that were not carried over, on non-cash accounts of
     * this code; only the date range limits the exercise.
     */
    private double getDeposito(String id) {

        String sql = "";
        String condicao = "";

        condicao = " AND M.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

        sql = "SELECT SUM(M.VALOR) "
                + "FROM CONTABIL_MOVIMENTO_BANCO M "
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
                + "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.CAIXA = 'N' AND M.TRANSF_ANTERIOR <> 'S' AND M.ESPECIE = 'D' "
                + " AND C.ID_RECURSO = " + Util.quotarStr(id) + " " + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same filters as getDeposito but for withdrawals (ESPECIE 'R'), which getRelatorio subtracts
     * from the balance.
     */
    private double getRetirada(String id) {

        String sql = "";
        String condicao = "";

        condicao = " AND M.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

        sql = "SELECT SUM(M.VALOR) "
                + "FROM CONTABIL_MOVIMENTO_BANCO M "
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
                + "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.CAIXA = 'N' AND M.TRANSF_ANTERIOR <> 'S' AND M.ESPECIE = 'R'  AND C.ID_RECURSO = " + Util.quotarStr(id) + " " + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Lists the extra-budget fichas of type 'E' in the current exercise for this code, keeping
     * only plan accounts whose prefix depends on whether the exercise is before 2013. Each ficha
     * adds its prior balance plus receipts, minus cancellations and payments; an empty list
     * returns 0.
     */
    public double getDividaExtra(String id, double vl_pagamento) {

        String where_sql;
        if (Global.exercicio < 2013) {
            where_sql = "\nAND P.ID_PLANO LIKE '211%'";
        } else {
            where_sql = "\nAND P.ID_PLANO LIKE '218%'";
        }

        String sql = "SELECT FH.ID_EXTRA, FH.VL_ANTERIOR, FH.ID_ORGAO, FH.ID_TITULO\n"
                + "FROM CONTABIL_FICHA_EXTRA FH\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_RECURSO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO\n"
                + "WHERE FH.TIPO_FICHA = 'E' AND FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND R.ID_RECURSO = " + Util.quotarStr(id) + where_sql + "\n"
                + "ORDER BY FH.ID_ORGAO, FH.ID_EXTRA";

        double saldo = 0;
        Vector qry = acesso.getVector(sql);

        for (int i = 0; i < qry.size(); ++i) {
            // Columns used: index 0 is the ficha id, 1 is its prior balance, 3 is the title id
            // that picks the query branch in the two helpers.
            Object[] itm = (Object[]) qry.get(i);

            double vl_cancelado = getCancelado(Util.extrairStr(itm[0]), 1, Util.extrairInteiro(itm[3]));
            double vl_pago = getPagamento(Util.extrairStr(itm[0]), 0, Util.extrairInteiro(itm[3]));
            double vl_receita = getReceita(Util.extrairStr(itm[0]), 1);

            // Example: prior 100 plus receipts 40, minus cancelled 10 and paid 30, adds 100 to the
            // total.
            saldo += (Util.extrairDouble(itm[1]) + vl_receita) - (vl_cancelado + vl_pago);
        }

        return saldo;
    }

    /**
     * Payments up to data2 in the current exercise on commitments linked to the ficha by ID_EXTRA.
     * Title 1 selects prior-year commitment types with no ficha-type filter; any other title
     * selects extra-budget types on fichas of type 'E'. idFicha is concatenated unquoted, so it
     * must be numeric text.
     */
    public double getPagamento(String idFicha, int status, int titulo) {

        String condicao = "";

        condicao = " AND P.DATA <= " + Util.parseSqlDate(data2);

        String sql;
        if (titulo == 1) {
            sql = "SELECT SUM(P.VALOR) "
                    + "FROM CONTABIL_EMPENHO E "
                    + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                    + "WHERE P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " "
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') "
                    + "AND E.ID_EXTRA = " + idFicha
                    + condicao;
        } else {
            sql = "SELECT SUM(P.VALOR) "
                    + "FROM CONTABIL_EMPENHO E "
                    + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                    + "WHERE E.TIPO_FICHA = 'E' AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " "
                    + "AND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA') "
                    + "AND E.ID_EXTRA = " + idFicha
                    + condicao;
        }

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Receipts of types REE and REA up to data2 in the current exercise for this extra-budget
     * ficha; idFicha is again concatenated unquoted.
     */
    public double getReceita(String idFicha, int status) {
        String condicao = "";

        condicao = " AND DATA <= " + Util.parseSqlDate(data2);

        String sql = "SELECT SUM(VALOR) "
                + "FROM CONTABIL_LANCTO_RECEITA "
                + "WHERE TIPO IN ('REE', 'REA') AND TIPO_FICHA = 'E' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " "
                + "AND ID_EXERCICIO = " + Global.exercicio
                + " AND ID_EXTRA = " + idFicha
                + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Variations up to data2 in the current exercise for the ficha. Title 1 applies
     * Global.condVariacao and the event flag filter and negates the sum; any other title sums
     * variations of ficha type 'E' with the sign unchanged, so the two branches return opposite
     * sign conventions.
     */
    public double getCancelado(String idFicha, int status, int id_titulo) {

        String whereSql = Global.condVariacao;

        String condicao = "";

        condicao = " AND DATA <= " + Util.parseSqlDate(data2);

        String sql;
        if (id_titulo == 1) {
            sql = "SELECT SUM(V.VALOR) * -1 \n"
                    + "FROM CONTABIL_VARIACAO V \n"
                    + "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                    + "WHERE " + whereSql + "\n"
                    + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND V.ID_EXERCICIO = " + Global.exercicio + condicao
                    + "\nAND ID_EXTRA = " + idFicha
                    + "\nAND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
        } else {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_VARIACAO WHERE TIPO_FICHA = 'E'\n"
                    + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND ID_EXTRA = " + idFicha + condicao;
        }

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }


    /**
     * Row bean read by the compiled report through its getters, so renaming a property breaks the
     * matching report field. valor1 is the balance, 2 and 3 the unpaid liquidated and committed
     * amounts, 4 and 5 the two availabilities, 6 prior-year commitments, 7 extra-budget debt. As a
     * non-static inner class it can only be created through an instance of the enclosing report,
     * as getRelatorio does.
     */
    public class Tabela {

        private String recurso;
        private double valor1;
        private double valor2;
        private double valor3;
        private double valor4;
        private double valor5;
        private double valor6;
        private double valor7;
        private double vlReservado;

        public double getVlReservado() {
            return vlReservado;
        }

        public void setVlReservado(double vlReservado) {
            this.vlReservado = vlReservado;
        }

        public double getValor7() {
            return valor7;
        }

        public void setValor7(double valor7) {
            this.valor7 = valor7;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        public double getValor4() {
            return valor4;
        }

        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        public double getValor5() {
            return valor5;
        }

        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }

        public double getValor6() {
            return valor6;
        }

        public void setValor6(double valor6) {
            this.valor6 = valor6;
        }

    }
}
