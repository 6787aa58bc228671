/*
 * Builds and shows, or prints, a JasperReports statement of bank account movements from the
 * compiled template movimento_financeiro_saude.jasper. The constructor stores the period and opens
 * a progress dialog, then exibirRelatorio reads the organ's name, city, state and crest and fills
 * the report parameters. It then calls getReport, which runs two account queries and, for each
 * row, calls the SQL sum helpers for opening balance, deposits and withdrawals. All the helpers
 * build their date condition from the shared fields mensal, mes1, data1_sql and data2_sql.
 * getReport returns the main row list and also puts the detail rows into the parameter map under
 * "subrpt" for a subreport.
 */
package relatorio.saude;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the period settings for one report run, so create a new instance for each report.
 */
public class RptMovimentoFinanceiroSaude_2020 {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * First month of the quarter, read only when mensal is false and matched against 1, 4, 7 and
     * 10.
     */
    private int mes1;
    private int mes2;
    /**
     * SQL date literals are set only in monthly mode, so they stay null for quarterly runs, where
     * no helper reads them.
     */
    private String data2_sql;
    private String data1_sql;
    /**
     * Dates as the user typed them, used only for the "PERIODO: x A y" header text.
     */
    private String data2;
    private String data1;
    /**
     * True selects a date-range period, and false selects a quarter chosen by mes1.
     */
    private boolean mensal;
    /**
     * True opens the report in a viewer window, and false sends it straight to the printer.
     */
    private Boolean ver_tela = true;

    /**
     * The dialog is shown during construction and is disposed only at the end of exibirRelatorio,
     * so each instance is meant to be followed by one call to exibirRelatorio.
     */
    public RptMovimentoFinanceiroSaude_2020(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, String data1, String data2, boolean mensal) {
        acesso = a;
        ver_tela = visualizar;
        this.mes1 = mes1;
        this.mes2 = mes2;
        this.mensal = mensal;
        // Dates are converted only in monthly mode, because the quarterly conditions use month
        // numbers instead of dates.
        if (mensal) {
            data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        }
        this.data1 = data1;
        this.data2 = data2;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once so the label shows before the slow queries that follow begin.
        progress.update(progress.getGraphics());

    }

    /**
     * Collects the header parameters, gets the rows from getReport, fills the template and then
     * shows it or prints it.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;

        // parametros para o orgao
        String cidade = null;
        String estado = null;
        String nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO "
                + "FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            // If the organ query returns no row, the getString calls throw and the catch only
            // logs. The names then stay null and brasao_bytes stays null, so the logo parameter is
            // left out.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);

            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user's name, a dash and today's date in Brazilian format.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        Map parametros = new HashMap();

        // In monthly mode the header shows the typed date range. In quarterly mode, mes1 = 7 gives
        // "3º TRIMESTRE - " plus the exercise year, and a mes1 other than 1, 4, 7 or 10 leaves
        // "exercicio" unset.
        if (mensal) {
            parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
            parametros.put("periodo", "PERIODO");
        } else {//trimestral
            parametros.put("periodo", "TRIMESTRE");
            if (mes1 == 1) {
                parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 4) {
                parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 7) {
                parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
            } else if (mes1 == 10) {
                parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
            }
        }

        parametros.put("municipio", nome_orgao);
        parametros.put("estado", estado);
        // The logo is added only when crest bytes were read, so the template must accept a missing
        // "logo".
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // This call must come before fillReport, because getReport also adds the "subrpt" data
        // source to the same map.
        List mainLst = getReport(parametros);

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(mainLst);

        JasperPrint impressao = null;
        try {
            // Loads the compiled template from the classpath root. Any exception thrown while
            // filling, viewing or printing is caught below, shown to the user as an error dialog
            // and logged.
            InputStream input = super.getClass().getResourceAsStream("/rpt/movimento_financeiro_saude.jasper");

            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The false argument prints to the default printer without a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // This runs after the try/catch, so the dialog is removed even when filling or printing
        // fails.
        progress.dispose();
    }

    /**
     * Runs two account queries on connections from acesso.novaTransacao. Rows from the first query
     * become the returned list of maps, and rows from the second become a collection that is
     * stored in param under "subrpt". Both loops fill the keys valor1 to valor4 as opening
     * balance, deposits, withdrawals and closing balance. Any SQLException is rethrown as a
     * RuntimeException.
     */
    public List getReport(java.util.Map param) {

        int i = 0;
        Map tab = null;
        List<Map> lst = new ArrayList<Map>(50);

        progress.setMaxProgress(100);
        // Selects accounts of organs '010000' and '020000' whose resource id has '3' as its third
        // character and that are linked to a plan account for the current exercise. The results
        // are ordered by organ label, plan id and account id.
        String sql = "select distinct 'ÓRGÃOS DA ADMINISTRAÇÃO DIRETA' as ORGAO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n"
                + "c.AGENCIA, c.NUMERO, '193290100 ORÇAMENTÁRIAS' as TIPO, o.ID_ORGAO, p.ID_PLANO, p.NOME\n"
                + "from CONTABIL_CONTA c\n"
                + "inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n"
                + "inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n"
                + "inner join CONTABIL_CONTA_PLANO cp on cp.ID_CONTA = c.ID_CONTA and cp.ID_ORGAO = c.ID_ORGAO and cp.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.ID_REGPLANO\n"
                + "where c.ID_ORGAO in ('010000', '020000')\n"
                + " and substring(c.ID_RECURSO from 3 for 1) = '3'\n"
                + "order by 1, 7, 9, 2";

        Connection c = null;
        try {
            c = acesso.novaTransacao();

            ResultSet rs = c.createStatement().executeQuery(sql);

            double total1 = 0, total2 = 0, total3 = 0, total4 = 0;
            while (rs.next()) {
                tab = new HashMap(10);
                tab.put("orgao", rs.getString("ORGAO"));
                tab.put("disponibilidade", "");
                // Each row map holds the display fields that the template reads by key, such as
                // "tipo_conta", which is the plan id and name joined by a space.
                tab.put("tipo_conta", rs.getString("ID_PLANO") + " " + rs.getString("NOME"));
                tab.put("conta", rs.getString("NUMERO"));
                tab.put("agencia", rs.getString("AGENCIA"));
                tab.put("banco", rs.getString("BANCO"));
                tab.put("nome_conta", rs.getString("CONTA"));

                // Passing 0 as the type to getDeposito and getRetirada adds no resource or
                // expense-type filter, so every movement of the account in the period counts.
                double valor1 = getSaldoInicial(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"));
                total1 += valor1;
                tab.put("valor1", valor1);

                double valor2 = getDeposito(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), 0);
                total2 += valor2;
                tab.put("valor2", valor2);

                double valor3 = getRetirada(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), 0);
                total3 += valor3;
                tab.put("valor3", valor3);

                // The closing balance is derived as opening plus deposits minus withdrawals. For
                // example, 1000 + 500 - 200 gives 1300.
                double valor4 = valor1 + valor2 - valor3;
                total4 += valor4;
                tab.put("valor4", valor4);

                progress.setProgress(i++);

                // A row is kept only if at least one value is positive. An account with all four
                // values at zero is dropped, and so is one whose values are all zero or negative.
                if (valor1 > 0 || valor2 > 0 || valor3 > 0 || valor4 > 0) {
                    lst.add(tab);
                }

            }
            rs.getStatement().close();

            // Both halves of the UNION select the same accounts and differ only in their literal
            // label. Because the labels differ, the UNION does not merge the rows, so each account
            // appears once per label. Unlike the first query, there is no organ filter here, and
            // the results are ordered by label, resource and account.
            sql = "select distinct 'DO EXERCÍCIO' as EXERCICIO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n"
                    + "c.AGENCIA, c.NUMERO, r.ID_RECURSO, r.NOME, o.ID_ORGAO\n"
                    + "from CONTABIL_CONTA c\n"
                    + "inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n"
                    + "inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n"
                    + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = c.ID_RECURSO\n"
                    + "where substring(c.ID_RECURSO from 3 for 1) = '3'\n"
                    + "union\n"
                    + "select distinct 'DO EXERCÍCIO ANTERIORES' as EXERCICIO, c.ID_CONTA, c.NOME as CONTA, b.NOME as BANCO, \n"
                    + "c.AGENCIA, c.NUMERO, r.ID_RECURSO, r.NOME, o.ID_ORGAO\n"
                    + "from CONTABIL_CONTA c\n"
                    + "inner join CONTABIL_ORGAO o on o.ID_ORGAO = c.ID_ORGAO\n"
                    + "inner join CONTABIL_BANCO b on b.ID_BANCO = c.ID_BANCO\n"
                    + "inner join CONTABIL_RECURSO r on r.ID_RECURSO = c.ID_RECURSO\n"
                    + "where substring(c.ID_RECURSO from 3 for 1) = '3'\n"
                    + "order by 1, 7, 2";

            // The second query runs on a fresh connection, and the finally block closes whichever
            // connection c holds at the end.
            c.close();
            c = acesso.novaTransacao();
            Map tabSub = null;
            // Rows for the subreport are collected here, separate from the returned list.
            java.util.Collection minhaLista = new java.util.ArrayList();
            rs = c.createStatement().executeQuery(sql);
            total1 = 0;
            total2 = 0;
            total3 = 0;
            total4 = 0;
            while (rs.next()) {
                tabSub = new HashMap(10);

                tabSub.put("ano", rs.getString("EXERCICIO"));

                tabSub.put("recurso", rs.getString("ID_RECURSO") + " " + rs.getString("NOME"));
                tabSub.put("conta", rs.getString("NUMERO"));
                tabSub.put("agencia", rs.getString("AGENCIA"));
                tabSub.put("banco", rs.getString("BANCO"));
                tabSub.put("nome_conta", rs.getString("CONTA"));

                // Rows labelled 'DO EXERCÍCIO' keep an opening balance of 0 and count deposits
                // only from resources starting with '0'. The other label takes the opening balance
                // and counts deposits only from resources starting with '9'.
                double valor1 = 0;
                total1 += valor1;

                double valor2 = 0;
                // The label is compared after trim, so it must match the literal in the query
                // exactly.
                if (rs.getString("EXERCICIO").trim().equals("DO EXERCÍCIO")) {
                    valor2 = getDeposito(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), 1);
                } else {
                    valor1 = getSaldoInicial(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"));
                    valor2 = getDeposito(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), 2);
                }
                tabSub.put("valor1", valor1);

                total2 += valor2;
                tabSub.put("valor2", valor2);

                double valor3 = 0;
                // Type 1 counts withdrawals outside the four listed expense types, and type 2
                // counts only those types. Together, the two labels split one account's
                // withdrawals between its two rows.
                if (rs.getString("EXERCICIO").trim().equals("DO EXERCÍCIO")) {
                    valor3 = getRetirada(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), 1);
                } else {
                    valor3 = getRetirada(rs.getInt("ID_CONTA"), rs.getString("ID_ORGAO"), 2);
                }
                total3 += valor3;
                tabSub.put("valor3", valor3);

                double valor4 = valor1 + valor2 - valor3;
                total4 += valor4;
                tabSub.put("valor4", valor4);

                progress.setProgress(i++);

                // Uses the same at-least-one-positive rule as the main rows.
                if (valor1 > 0 || valor2 > 0 || valor3 > 0 || valor4 > 0) {
                    minhaLista.add(tabSub);
                }

            }
            JRDataSource dataSource = new JRBeanCollectionDataSource(minhaLista);
            // This changes the caller's map as a side effect, which is how the subreport receives
            // its data.
            param.put("subrpt", dataSource);
            rs.getStatement().close();

            // Only the main rows are returned, and the detail rows travel through param.
            return lst;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Sums the account's movements that are flagged TRANSF_ANTERIOR = 'S' with ESPECIE 'D' in the
     * current exercise. The sum does not depend on the report period.
     */
    public double getSaldoInicial(int id_conta, String id_orgao) {
        String sql = "select sum(VALOR) from CONTABIL_MOVIMENTO_BANCO \n"
                + "where TRANSF_ANTERIOR = 'S' \n"
                + "and ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and ESPECIE = 'D' and ID_CONTA = " + id_conta;

        System.out.println("\n\n--get saldo inicial: vl_saldo inicial: \n" + sql);
        Vector qry = acesso.getVector(sql);

        // An aggregate without GROUP BY returns exactly one row even when nothing matches, so
        // reading the first row is safe. A NULL sum is passed to Util.extrairDouble.
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums the account's bank movements with ESPECIE 'D' and TRANSF_ANTERIOR = 'N' in the current
     * exercise and period. This keeps them apart from the rows that getSaldoInicial counts.
     */
    private double getDeposito(int idConta, String idOrgao, int tipo) {

        String condicao = "";
        // Quarterly conditions are cumulative from January except for the first quarter. For
        // example, mes1 = 7 covers months 1 to 9, and a mes1 other than 1, 4, 7 or 10 adds no date
        // filter.
        if (mensal) {
            condicao = "\nAND  M.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = "\nAND  EXTRACT(MONTH FROM M.DATA) BETWEEN  1 AND 3";
            } else if (mes1 == 4) {
                condicao = "\nAND EXTRACT(MONTH FROM M.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = "\nAND EXTRACT(MONTH FROM M.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = "\nAND EXTRACT(MONTH FROM M.DATA) <= 12";
            }
        }

        String recurso = "";

        // Type 1 keeps resources whose first character is '0', type 2 keeps those starting with
        // '9', and any other type adds no filter.
        if (tipo == 1) {
            recurso = "\n and substring(R.ID_RECURSO from 1 for 1) = '0'";
        } else if (tipo == 2) {
            recurso = "\n and substring(R.ID_RECURSO from 1 for 1) = '9'";
        }

        // The lines starting with "--" are SQL line comments that end at their newline, so each
        // must keep its trailing \n or the comment would swallow the next join.
        String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_CONTA C \n"
                + "LEFT JOIN CONTABIL_MOVIMENTO_BANCO M ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO \n"
                + "--LEFT JOIN contabil_pagamento P ON M.id_lancto = P.id_pagto \n"
                + "--LEFT JOIN CONTABIL_EMPENHO E ON P.id_regempenho = E.ID_REGEMPENHO \n"
                + "--LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "LEFT JOIN CONTABIL_RECURSO R ON  R.ID_RECURSO = C.ID_RECURSO \n"
                + "LEFT JOIN CONTABIL_BANCO B ON  B.ID_BANCO = C.ID_BANCO \n"
                + "LEFT JOIN contabil_lancto_receita rec on rec.id_lancto = m.id_lancto AND \n"
                + "rec.ID_ORGAO = M.ID_ORGAO and rec.id_exercicio = m.id_exercicio and rec.tipo = m.tipo \n"
                + "WHERE C.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + " AND C.ID_CONTA = " + idConta + "\n"
                + "AND M.ID_EXERCICIO = " + Global.exercicio + condicao
                + recurso + "\n"
                + " AND M.ESPECIE = 'D' \n"
                + " AND m.TRANSF_ANTERIOR = 'N' ";

        System.out.println("\n\n--get deposito: vl_saldo inicial: \n" + sql);
        Vector qry = acesso.getVector(sql);

        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums the account's bank movements with ESPECIE 'R' and TRANSF_ANTERIOR = 'N' in the period.
     * It joins through payment to the commitment so the expense type can be filtered.
     */
    private double getRetirada(int idConta, String idOrgao, int tipo) {

        String condicao = "";
        if (mensal) {
            condicao = "\nAND  M.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = "\nAND  EXTRACT(MONTH FROM M.DATA) BETWEEN  1 AND 3";
            } else if (mes1 == 4) {
                condicao = "\nAND EXTRACT(MONTH FROM M.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = "\nAND EXTRACT(MONTH FROM M.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = "\nAND EXTRACT(MONTH FROM M.DATA) <= 12";
            }
        }

        String tipoDespesa = "";
        // Under type 1 or 2, movements with no matching commitment drop out, because
        // E.TIPO_DESPESA is NULL and NULL matches neither IN nor NOT IN.
        if (tipo == 1) {
            tipoDespesa = "\n AND E.TIPO_DESPESA NOT IN ('EMR', 'SER', 'ERA', 'SRA')";
        } else if (tipo == 2) {
            tipoDespesa = "\n AND E.TIPO_DESPESA IN ('EMR', 'SER', 'ERA', 'SRA')";
        }

        String sql = "SELECT SUM(M.VALOR) FROM CONTABIL_CONTA C \n"
                + "LEFT JOIN CONTABIL_MOVIMENTO_BANCO M ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO \n"
                + "LEFT JOIN contabil_pagamento P ON M.id_lancto = P.id_pagto \n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON P.id_regempenho = E.ID_REGEMPENHO \n"
                + "--LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "LEFT JOIN CONTABIL_RECURSO R ON  R.ID_RECURSO = C.ID_RECURSO \n"
                + "LEFT JOIN CONTABIL_BANCO B ON  B.ID_BANCO = C.ID_BANCO \n"
                + "LEFT JOIN contabil_lancto_receita rec on rec.id_lancto = m.id_lancto AND \n"
                + "rec.ID_ORGAO = M.ID_ORGAO and rec.id_exercicio = m.id_exercicio and rec.tipo = m.tipo \n"
                + "WHERE C.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + " AND C.ID_CONTA = " + idConta + "\n"
                + "AND M.ID_EXERCICIO = " + Global.exercicio + condicao
                + tipoDespesa
                + "\nAND M.ESPECIE = 'R' \n"
                + "AND m.TRANSF_ANTERIOR = 'N'";

        System.out.println("\n\n--get retirada: vl_saldo inicial: \n" + sql);
        Vector qry = acesso.getVector(sql);

        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Adds the net paid value of payments made from the account in the period to the transfers
     * sent out of it. Both sums use the same date condition built on p.DATA.
     */
    private double getSaida(int id_conta, String id_orgao, String tipo, int noExercicio) {
        double vl_resultado = 0;
        String condicao = "";
        String sql_tipo = "";
        String sql_tipo_despesa = " ";
        if (tipo.trim().equals("193290100 ORÇAMENTÁRIAS")) {
            sql_tipo = "E.TIPO_DESPESA IN ('EMO', 'SEO',  'EMR' 'SER')";
        } else {
            sql_tipo = "E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA')";
        }

        if (mensal) {
            condicao = "\nAND p.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " AND EXTRACT(MONTH FROM p.DATA) BETWEEN 1 AND 3";
            } else if (mes1 == 4) {
                condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 12";
            }
        }

        String sql_recurso = "9";
        // noExercicio 0 keeps resources starting with '0' and excludes the four listed expense
        // types. A value of 1 keeps resources starting with '9' with only EMR and SER, and any
        // other value drops the resource filter and keeps four types. The resource part applies
        // only to the transfer query, and the expense-type part applies only to the payment query.
        if (noExercicio == 0) {
            sql_recurso = "\nand substring(r.ID_RECURSO from 1 for 1) = '0'";
            sql_tipo_despesa = "\nAND e.TIPO_DESPESA NOT IN ('EMR', 'SER', 'ERA', 'SRA') ";
        } else if (noExercicio == 1) {
            sql_recurso = "\nand substring(r.ID_RECURSO from 1 for 1) = '9'";
            sql_tipo_despesa = "\nAND e.TIPO_DESPESA IN ('EMR', 'SER') ";
        } else {
            sql_tipo_despesa = "\nAND e.TIPO_DESPESA in ('EMO',  'SEO',  'EMR',  'SER')";
            sql_recurso = "";
        }

        // The inner joins require each payment's commitment to have an expense record, a function
        // and an application resource, so payments missing any of these are not counted.
        String sql = "select sum(p.VL_LIQUIDO) from CONTABIL_PAGAMENTO p\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "where p.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and p.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and p.ID_CONTA = " + id_conta + condicao
                + sql_tipo_despesa;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_saida = Util.extrairDouble(lin[0]);

        System.out.println("\n\n--get saida: vl_saida: \n" + sql);

        // The resource filter here uses the origin account's resource, not the commitment's.
        sql = "select sum(p.VALOR) from CONTABIL_TRANSF_BANCARIA p\n"
                + "inner join CONTABIL_CONTA c on c.ID_CONTA = p.ID_CONTA_ORIGEM and c.ID_ORGAO = p.ID_ORGAO\n"
                + "inner join CONTABIL_RECURSO R ON R.ID_RECURSO = c.ID_RECURSO\n"
                + "where p.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and p.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and p.ID_CONTA_ORIGEM = " + id_conta + condicao
                + sql_recurso;

        System.out.println("\n\n--get saida: vl_transf: \n" + sql);
        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        double vl_transf = Util.extrairDouble(lin[0]);

        vl_resultado = vl_saida + vl_transf;

        return vl_resultado;
    }

    /**
     * Adds revenue entries posted to the account in the period to the bank transfers received by
     * it. The same date condition and resource filter are applied to both sums.
     */
    private double getEntrada(int id_conta, String id_orgao, String tipo, int noExercicio) {

        double vl_resultado = 0;
        String condicao = "";
        String sql_tipo = "";
        if (tipo.trim().equals("193290100 ORÇAMENTÁRIAS")) {
            sql_tipo = "l.TIPO in ('REO', 'ROA') ";
        } else {
            sql_tipo = "l.TIPO in ('REE', 'REA') ";
        }
        sql_tipo = "l.TIPO in ('REO', 'ROA','REE', 'REA') ";

        // noExercicio 0 keeps resources starting with '0', 1 keeps those starting with '9', and
        // any other value applies no resource filter.
        String sql_recurso = "9";
        if (noExercicio == 0) {
            sql_recurso = "\nand substring(r.ID_RECURSO from 1 for 1) = '0'";
        } else if (noExercicio == 1) {
            sql_recurso = "\nand substring(r.ID_RECURSO from 1 for 1) = '9'";
        } else {
            sql_recurso = "";
        }

        if (mensal) {
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            if (mes1 == 1) {
                condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
            } else if (mes1 == 4) {
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
            } else if (mes1 == 7) {
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
            } else if (mes1 == 10) {
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
            }
        }

        // The three joins on CONTABIL_RECEITA through ID_PARENTE require each revenue to have both
        // a parent and a grandparent, so entries lacking either level are not summed.
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "inner join CONTABIL_RECURSO R ON R.ID_RECURSO = fh.ID_APLICACAO\n"
                + "where  L.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND l.ID_CONTA IN (" + id_conta + ")\n"
                + "and " + sql_tipo + condicao
                + sql_recurso;

        System.out.println("\n\n--get entrada: vl_entrada: \n" + sql);

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_entrada = Util.extrairDouble(lin[0]);

        // The resource filter here uses the destination account's resource.
        sql = "select sum(l.VALOR) from CONTABIL_TRANSF_BANCARIA l\n"
                + "inner join CONTABIL_CONTA c on c.ID_CONTA = l.ID_CONTA_DESTINO and c.ID_ORGAO = l.ID_ORGAO\n"
                + "inner join CONTABIL_RECURSO R ON R.ID_RECURSO = c.ID_RECURSO\n"
                + "where l.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and l.ID_CONTA_DESTINO = " + id_conta + condicao
                + sql_recurso;

        System.out.println("\n\n--get entrada: vl_transf: \n" + sql);

        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        double vl_transf = Util.extrairDouble(lin[0]);

        vl_resultado = vl_entrada + vl_transf;

        return vl_resultado;
    }

}
