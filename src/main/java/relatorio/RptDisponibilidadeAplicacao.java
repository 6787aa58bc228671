/*
 * Builds and shows or prints a Jasper report that, for each row of a caller-supplied SQL query,
 * computes bank balances, commitments, liquidations, payments, carried-over amounts, extra-budget
 * debt and reserves for one date range. The constructor must run first: it stores the connection,
 * the output flag, the row query and the two date strings, and opens the progress dialog that
 * getRelatorio sizes and advances. exibirRelatorio calls getRelatorio, which runs the row query
 * and, per row, calls the private and public sum methods, each filtered by the current organ and
 * fiscal year from Global. The resulting Tabela beans and header parameters then fill the compiled
 * template.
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

public class RptDisponibilidadeAplicacao {

    /**
     * Database access used by every query in this class, for both the row query and the sum
     * queries.
     */
    private Acesso acesso;
    /**
     * Created and shown in the constructor, given its maximum and advanced in getRelatorio, and
     * disposed in exibirRelatorio before the template is filled.
     */
    private DlgProgresso progress;
    /**
     * Row query: column 1 is the resource id, whose first five characters filter most sums, and
     * column 2 is appended to it to form the row label.
     */
    private String cmd = "";
    /**
     * True opens the report in a viewer; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Period bounds as strings, converted by Util.parseSqlDate in every dated query and also
     * placed verbatim in the title; in-period sums use BETWEEN data1 AND data2, cumulative ones
     * use only <= data2.
     */
    private String data1;
    private String data2;

    /**
     * Stores the arguments and shows the progress dialog at once; the explicit update with the
     * dialog's own Graphics paints the label before the caller starts the long query work.
     */
    public RptDisponibilidadeAplicacao(Acesso a, Boolean visualizar, String sql, String data1, String data2, Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.data1 = data1;
        this.data2 = data2;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // The rows are built first, while the progress dialog is still visible, so it tracks the
        // per-row loop; the header query follows.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked: if the organ row is missing, getString throws,
            // the message is printed and orgao, cidade and estado stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no coat-of-arms bytes the icon stays empty, and its getImage result is what goes
        // into the "logo" parameter.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // These keys must match the parameter names declared in the compiled template.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("titulo", "DISPONIBILIDADE POR APLICAÇÃO - " + data1 + " À " + data2);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("data", "DATA: " + Util.hoje());

        JasperPrint impressao = null;

        // The dialog is closed before filling, so it is gone while Jasper fills and while the
        // viewer or printer runs.
        progress.dispose();

        try {
            // Any exception from loading the classpath resource, filling, viewing or printing
            // lands in the catch below, which shows an error box and prints the stack trace.
            InputStream input = this.getClass().getResourceAsStream("/rpt/disponibilidaderecurso.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The false argument prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            progress.dispose();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    /**
     * Each row costs eleven sum queries plus three per extra-budget sheet found by getDividaExtra.
     * Every helper calls id.substring(0, 5) or quotes the full id, so a row id shorter than five
     * characters throws StringIndexOutOfBoundsException and aborts the whole report.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // Progress runs from 0 to the row count; the value set is the zero-based index of the row
        // being processed.
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);

            Tabela tab = new Tabela();
            tab.setRecurso(qry.getString(1) + " " + qry.getString(2));
            double vl_anterior = getAnterior(qry.getString(1));
            double vl_deposito = getDeposito(qry.getString(1));
            double vl_retirada = getRetirada(qry.getString(1));

            // Bank balance: carried-over deposits plus period deposits minus period withdrawals,
            // e.g. 1000 + 500 - 200 = 1300.
            double vl_saldo = (vl_anterior + vl_deposito) - vl_retirada;
            tab.setValor1(vl_saldo);

            // liquidada e empenhada descontam o que já foi pago no período
            double vl_pagamento = getPagamento(qry.getString(1));
            double vl_pagtoresto = getPagtoResto(qry.getString(1));
            double vl_liquidada = getLiquidada(qry.getString(1)) - vl_pagamento;

            tab.setValor2(vl_liquidada);

            double vl_empenhada = getEmpenhada(qry.getString(1)) - vl_pagamento;
            // Remaining amount from earlier years: all earlier-year commitments, minus
            // cancellations up to data2, minus their payments up to data2, e.g. 800 - 100 - 300 =
            // 400.
            double vl_resto = (getResto(qry.getString(1)) - getCancelaResto(qry.getString(1))) - vl_pagtoresto;

            tab.setValor3(vl_empenhada);
            tab.setValor6(vl_resto);

            double dividaExtra = getDividaExtra(qry.getString(1), vl_pagamento);
            
            // valor4 is the balance left after liquidations; valor5 is the balance left after net
            // commitments, the earlier-year remainder and extra-budget debt, e.g. 1300 - (400 +
            // 400 + 50) = 450.
            tab.setValor4(vl_saldo - vl_liquidada);
            tab.setValor5(vl_saldo - (vl_empenhada + vl_resto + dividaExtra));

            tab.setValor7(dividaExtra);

            tab.setVlReservado(getReserva(qry.getString(1)));

            lista.add(tab);
            i++;
        }
        return lista;
    }

    /**
     * Sum of current-year commitments of types EMO and EOA dated within the period, whose expense
     * sheet's ID_APLICACAO starts with the first five characters of id. The single aggregate row's
     * first column is converted with Util.extrairDouble, as in every sum method below.
     */
    public double getEmpenhada(String id) {
        String condicao = "";
        
        condicao = " AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        
        String sql = "SELECT SUM(E.VALOR) \n"
            + "FROM CONTABIL_EMPENHO E \n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n"
            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio
            + "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA') \n"
            + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) = " + Util.quotarStr(id.substring(0, 5)) + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sum of reserves flagged ATIVO = 'S' and dated within the period, for current-year expense
     * sheets whose application starts with the id prefix.
     */
    public double getReserva(String id) {
        String sql = "SELECT SUM(R.VALOR)" +
                      "\nFROM CONTABIL_RESERVA R " +
                      "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO" +
                      "\nWHERE R.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND R.ID_EXERCICIO = "+Global.exercicio+
                      "\nAND R.ATIVO = 'S' AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) = "+Util.quotarStr(id.substring(0,5))+
                      "\nAND R.DATA BETWEEN "+Util.parseSqlDate(data1)+" AND "+Util.parseSqlDate(data2);
        
        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Cancellations of earlier-year commitments (type EMR) up to data2, across fiscal years up to
     * the current one, with Global.condVariacao prepended as the first WHERE filter. The sum is
     * negated so it comes out positive and can be subtracted from getResto. Events flagged 'S' in
     * ACERTO_SYRIRIA are excluded, while a null flag from the left join still passes.
     */
    public double getCancelaResto(String id) {
        String condicao = "";
        condicao = " AND V.DATA <= " + Util.parseSqlDate(data2);

        String whereSql = Global.condVariacao;

        String sql = "SELECT SUM(V.VALOR) * -1  \n"
                + "FROM CONTABIL_VARIACAO V \n"
                + "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n"
                + "WHERE  " + whereSql
                + " AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND V.ID_EXERCICIO <= " + Global.exercicio + "\n"
                + "AND E.TIPO_DESPESA = 'EMR' \n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) = " + Util.quotarStr(id.substring(0, 5))
                + condicao
                + "\nAND (EV.ACERTO_SYRIRIA <> 'S' OR EV.ACERTO_SYRIRIA IS NULL)";

        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Liquidations dated within the period, reached from the commitment through ID_REGEMPENHO; the
     * type list also covers SEO and SOA, unlike getEmpenhada.
     */
    public double getLiquidada(String id) {
        String condicao = "";

        condicao = " AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L " +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO " +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO " +
                "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + " AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) = " + Util.quotarStr(id.substring(0, 5)) + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * No date filter: the total of every EMR commitment from fiscal years before the current one,
     * for the id prefix.
     */
    public double getResto(String id) {
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO < " + Global.exercicio +
                " AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) = " + Util.quotarStr(id.substring(0, 5));

        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Payments dated within the period on current-year commitments of the same four types used by
     * getLiquidada; getRelatorio subtracts this from both liquidated and committed totals.
     */
    public double getPagamento(String id) {
        String condicao = "";

        condicao = " AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P "
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                + "WHERE P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') "
                + " AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) = " + Util.quotarStr(id.substring(0, 5)) + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Payments on commitments from earlier fiscal years, with no lower date bound, so everything
     * paid up to data2 is counted, including payments before data1.
     */
    public double getPagtoResto(String id) {
        String condicao = "";

        condicao = " AND P.DATA <= " + Util.parseSqlDate(data2);

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P "
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO < " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') "
                + " AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) = " + Util.quotarStr(id.substring(0, 5)) + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Carried-over deposits (ESPECIE 'D', TRANSF_ANTERIOR 'S') on non-cash accounts of the current
     * fiscal year, with no date filter; the prefix is matched against the account's ID_RECURSO,
     * not an expense sheet.
     */
    private double getAnterior(String id) {
        String condicao = "";
        condicao = "AND M.ID_EXERCICIO = " + (Global.exercicio);

        String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M "
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
                + "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND M.ESPECIE = 'D' AND M.TRANSF_ANTERIOR = 'S' AND C.CAIXA = 'N' "
                + " AND SUBSTRING(C.ID_RECURSO FROM 1 FOR 5) = " + Util.quotarStr(id.substring(0, 5))
                + " " + condicao;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Deposits dated within the period on non-cash accounts, excluding the carry-over entries
     * counted by getAnterior so they are not added twice.
     */
    private double getDeposito(String id) {
        String condicao = "";
        condicao = " AND M.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

        String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M "
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO "
                + "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND C.CAIXA = 'N' AND M.TRANSF_ANTERIOR <> 'S' AND M.ESPECIE = 'D' "
                + " AND SUBSTRING(C.ID_RECURSO FROM 1 FOR 5) = " + Util.quotarStr(id.substring(0, 5))
                + " " + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same filters as getDeposito but for withdrawals, ESPECIE 'R'.
     */
    private double getRetirada(String id) {
        String condicao = "";
        condicao = " AND M.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);

        String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_MOVIMENTO_BANCO M "
                + "INNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO "
                + "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND C.CAIXA = 'N' AND M.TRANSF_ANTERIOR <> 'S' AND M.ESPECIE = 'R' "
                + " AND SUBSTRING(C.ID_RECURSO FROM 1 FOR 5) = " + Util.quotarStr(id.substring(0, 5))
                + " " + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Extra-budget debt for the resource, matched on the full id rather than its five-character
     * prefix. The plan-account prefix filter is '211%' for fiscal years before 2013 and '218%'
     * from then on. Each matching sheet contributes its previous balance plus receipts minus
     * cancellations and payments, e.g. 1000 + 200 - (50 + 300) = 850. With no matching sheets it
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
                + "WHERE FH.TIPO_FICHA = 'E' AND FH.ID_EXERCICIO = " + Global.exercicio
                + "\nAND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND R.ID_RECURSO = " + Util.quotarStr(id)
                + where_sql
                + "\nORDER BY FH.ID_ORGAO, FH.ID_EXTRA";
        double saldo = 0;
        Vector qry = acesso.getVector(sql);
        for (int i = 0; i < qry.size(); i++) {
            Object itm[] = (Object[]) qry.get(i);

            // Column 0 is the sheet id passed unquoted into the child queries; column 3, the title
            // id, selects the query branch in getCancelado and getPagamento.
            double vl_cancelado = getCancelado(Util.extrairStr(itm[0]), 1, Util.extrairInteiro(itm[3]));
            double vl_pago = getPagamento(Util.extrairStr(itm[0]), 0, Util.extrairInteiro(itm[3]));
            double vl_receita = getReceita(Util.extrairStr(itm[0]), 1);

            saldo += ((Util.extrairDouble(itm[1]) + vl_receita) - (vl_cancelado + vl_pago));
        }
        return saldo;
    }

    /**
     * Cumulative payments up to data2 in the current fiscal year linked to the extra sheet. Title
     * 1 selects commitment types EMR, SER and SRA with no sheet-type filter; any other title
     * restricts the query to sheet type 'E' and types EME, SEE, EEA and SEA.
     */
    public double getPagamento(String idFicha, int status, int titulo) {
        String condicao = "";
        condicao = " AND P.DATA <= " + Util.parseSqlDate(data2);

        String sql;
        if (titulo == 1) {
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                    + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                    + "WHERE P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio
                    + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')"
                    + " AND E.ID_EXTRA = " + idFicha + condicao;
        } else {
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                    + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                    + "WHERE E.TIPO_FICHA = 'E' AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio
                    + " AND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA')"
                    + " AND E.ID_EXTRA = " + idFicha + condicao;
        }
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Receipts of types REE and REA on extra sheet idFicha, current fiscal year, up to data2.
     */
    public double getReceita(String idFicha, int status) {
        String condicao = "";
        condicao = " AND DATA <= " + Util.parseSqlDate(data2);

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA WHERE TIPO IN ('REE', 'REA') "
                + "AND TIPO_FICHA = 'E' "
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND ID_EXERCICIO = " + Global.exercicio
                + " AND ID_EXTRA = " + idFicha
                + condicao;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Cancellations on extra sheet idFicha up to data2 in the current fiscal year. Title 1 applies
     * Global.condVariacao, negates the sum and excludes events flagged 'S'; any other title
     * returns the raw sum of sheet-type 'E' variations.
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
                    + "WHERE  " + whereSql + "\n"
                    + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND V.ID_EXERCICIO = " + Global.exercicio
                    + condicao + "\n"
                    + "AND ID_EXTRA = " + idFicha
                    + "\nAND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
        } else {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_VARIACAO WHERE TIPO_FICHA = 'E'\n"
                    + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND ID_EXTRA = " + idFicha
                    + condicao;
        }
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Bean for one report row, read by JRBeanCollectionDataSource through its getters, so property
     * names must match the template fields. As an inner class, it is instantiated from
     * getRelatorio, which supplies the enclosing instance.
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

        /**
         * Reserve total from getReserva.
         */
        public double getVlReservado() {
            return vlReservado;
        }

        public void setVlReservado(double vlReservado) {
            this.vlReservado = vlReservado;
        }
        
        /**
         * Extra-budget debt from getDividaExtra, also subtracted inside valor5.
         */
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

        /**
         * Bank balance: carried-over deposits plus period deposits minus period withdrawals.
         */
        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        /**
         * Period liquidations net of period payments.
         */
        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        /**
         * Period commitments net of the same period payments.
         */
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

        /**
         * Earlier-year remainder: getResto minus getCancelaResto minus getPagtoResto.
         */
        public double getValor6() {
            return valor6;
        }

        public void setValor6(double valor6) {
            this.valor6 = valor6;
        }

        
    }
}
