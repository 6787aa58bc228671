/*
 * Builds a JasperReports report of account balances per organ for Global.exercicio, split into a
 * parameter A block and a parameter B block, and either shows it in a viewer or prints it. The
 * constructor only stores the filters and opens a progress dialog, so exibirRelatorio must be
 * called afterwards. exibirRelatorio reads the organ header, asks getRelatorio for the rows and
 * fills the compiled template. getRelatorio runs one large union query per organ and calls
 * getSaldoParametroA, getSaldoSuperavit, getSaldoIndividual and getValorDebitoCredito for totals
 * and per-month figures. Every query shares Global.exercicio, the organ id and the where, mes and
 * condicao_var filters, and each row ends up as a Tabela bean sorted by its ordenacao key.
 */
package contabil;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.awt.Window;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptApuracaoSuperavit {

    /**
     * Database access behind every query: getQuery returns a ResultSet, and getMatrizPura returns
     * a Vector whose elements are read as Object arrays.
     */
    private Acesso acesso;
    /**
     * Created and shown by the constructor, advanced by getRelatorio and disposed by
     * exibirRelatorio, so it stays open while the rows are built.
     */
    private DlgProgresso progress;
    private String cmd = "";
    /**
     * SQL fragment used instead of the month test when mes is not positive. It is pasted into each
     * journal join right after the organ test, so it must be empty or begin with "and".
     */
    private String where;
    private String titulo;
    /**
     * True opens the filled report in a viewer; false sends it straight to the printer.
     */
    private boolean ver_tela = true;
    /**
     * Organ ids to report on. Each id gets its own block of rows and its own totals, and an empty
     * list gives a report with no rows.
     */
    private ArrayList<String> orgaoList;
    /**
     * Passed through unchanged as the report's periodo parameter; no query reads it.
     */
    private String periodo;
    /**
     * "PERIODO" keeps the cumulative figures of the main query. Any other value switches to
     * single-month figures when mes is 2 or more. A null value fails at tipo.equals.
     */
    private String tipo;
    /**
     * A positive value filters cd.mes; zero or less makes every query use where instead.
     */
    private int mes;
    /**
     * Appended after the month test or after where in every query, including
     * getValorDebitoCredito, so like where it must be empty or begin with "and".
     */
    private String condicao_var = "";

    /**
     * Only stores the filters and shows the progress dialog; no query runs here. A null visualizar
     * throws NullPointerException when it is unboxed into ver_tela.
     */
    public RptApuracaoSuperavit(Acesso acesso, Boolean visualizar, String where, String titulo, Window parent,
            ArrayList<String> orgaoList, String periodo, String tipo, int mes, String condicao_var) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.where = where;
        this.titulo = titulo;
        this.orgaoList = orgaoList;
        this.periodo = periodo;
        this.tipo = tipo;
        this.mes = mes;
        this.condicao_var = condicao_var;
        progress = new DlgProgresso(parent);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once with its own Graphics, so it appears before the report work
        // starts rather than waiting for a later repaint.
        progress.update(progress.getGraphics());

    }

    /**
     * Fills the header parameters from Global.Orgao.id, builds the rows with getRelatorio, fills
     * /rpt/ApuracaoSuperavit.jasper and then shows or prints the result.
     */
    public void exibirRelatorio() {
        // setor is never assigned below, so the report receives null for it.
        String estado = null, setor = null, orgao = null;
        // obtendo órgão
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // next() is not checked. If there is no organ row, getString throws, the catch only
            // prints the message, and orgao, estado and brasao_bytes stay null.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter órgao. " + e);
        }

        // An empty icon is made first, and the image is set only when the query returned brasao
        // bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // The keys must match the parameter names in the compiled report. When there are no bytes,
        // the logo key is left out entirely rather than passed as null.
        Map parametros = new HashMap();
        parametros.put("titulo", titulo);
        if (brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        parametros.put("orgao", orgao);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("periodo", periodo);

        JasperPrint impressao = null;
        try {
            // All database work for the rows happens here, before the template is opened.
            List lista = getRelatorio();

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
            // The compiled template is read from the rpt folder at the classpath root.
            InputStream input = this.getClass().getResourceAsStream("/rpt/ApuracaoSuperavit.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden first. printReport with false prints without showing a
                // print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any exception while building rows, loading or filling the report ends here: the user
            // sees a generic dialog and the details go to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after success or after a caught exception. In viewer mode the dialog stays up until
        // here, after the viewer has opened.
        progress.dispose();
    }

    /**
     * Builds one Tabela per account row for each organ, then sorts all rows together. Each organ
     * costs five total queries plus the row query. In per-month mode every row adds four more
     * queries, so the cost grows with organs times accounts.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        for (String org : orgaoList) {
            // Organ-wide totals computed once per organ and later copied onto every row of that
            // organ: the A accounts, the F-flagged accounts starting with 1 and with 2, and two
            // single accounts cumulative through mes.
            double vl_par_a = getSaldoParametroA(org, mes);
            double vl_ativo_f = getSaldoSuperavit("1", org, mes);
            double vl_passivo_f = getSaldoSuperavit("2", org, mes);
            double vl_622 = getSaldoIndividual(org, "622130100", mes, "<=");
            double vl_631 = getSaldoIndividual(org, "631100000", mes, "<=");
            String condicao = "";
            // With mes = 3 the fragment is " and (cd.mes <= 3)" followed by condicao_var; with mes
            // = 0 it is where followed by condicao_var. It lands in the ON clause of each join, so
            // it narrows journal entries, not accounts.
            if (mes > 0) {
                condicao = " and (cd.mes <= " + mes + ") \n" + this.condicao_var;
            } else {
                condicao = this.where + this.condicao_var;
            }
            // Each account is summed twice: credits kept positive, debits negated. Left-joined
            // single accounts always give a row, while inner-joined group 1 and 2 accounts with
            // superavit = 'F' appear only if they have entries. Layer c splits signed sums into
            // debit and credit columns, d sums per account and flips debits positive, and the
            // outer select applies natureza. Example, natureza 'D' with credits 200 and debits
            // 500: rows +200 and -500, then debito 500, credito 200, saldo 500 - 200 = 300.
            String sql = "SElECT id_plano, parametro, nome, \n" +
                    "valor_debito, valor_credito, \n" +
                    "(CASE wHEN natureza='C' THEN (valor_credito-valor_debito) \n" +
                    "ELSE (valor_debito-valor_credito) END)  as saldo, \n" +
                    " natureza from (\n" +
                    "SELECT id_plano, parametro, nome, \n" +
                    "sum(valor_debito)*-1 as valor_debito,\n" +
                    "sum(valor_credito) as valor_credito, natureza from (\n" +
                    "SELECT id_plano, parametro, nome, \n" +
                    "(CASE WHEN valor<0 THEN valor else 0 END) as valor_debito, \n" +
                    "(CASE WHEN valor>0 THEN valor else 0 END) as valor_credito, \n" +
                    "natureza from (\n" +
                    "SELECT valor, id_plano, parametro, nome, natureza from (\n" +
                    "--Parametro A - CREDITO CONTA 821110100\n" +
                    "select sum(COALESCE(cd.valor,0)) as valor, cpc_cred.id_plano, \n" +
                    "'A' as parametro, cpc_cred.nome, cpc_cred.natureza\n" +
                    "from contabil_plano_conta cpc_cred\n" +
                    "left join contabil_diario cd on cd.id_credora=cpc_cred.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    "and cd.id_orgao = '" + org + "'\n" + condicao + "\n" +
                    "where cpc_cred.id_plano = '821110100' \n" +
                    "group by cpc_cred.id_plano, nome, cpc_cred.natureza\n" +
                    "union all \n" +
                    "--Parametro A - DEBITO CONTA 821110100\n" +
                    "select (sum(coalesce(cd.valor,0))*-1) as valor, cpc_deb.id_plano, \n" +
                    "'A' as parametro, cpc_deb.nome, cpc_deb.natureza\n" +
                    "from contabil_plano_conta cpc_deb\n" +
                    "left join contabil_diario cd on cd.id_devedora=cpc_deb.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + "\n" +
                    "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                    "where cpc_deb.id_plano = '821110100'\n" +
                    "group by cpc_deb.id_plano, nome, cpc_deb.natureza \n" +
                    "union all \n" +
                    "--Parametro A - CREDITO CONTA 821110200\n" +
                    "select sum(coalesce(cd.valor,0)) as valor, cpc_cred.id_plano, \n" +
                    "'A' as parametro, cpc_cred.nome, cpc_cred.natureza\n" +
                    "from contabil_plano_conta cpc_cred\n" +
                    "left join contabil_diario cd on cd.id_credora=cpc_cred.id_regplano \n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                    "where cpc_cred.id_plano = '821110200'\n" +
                    "group by cpc_cred.id_plano, nome, cpc_cred.natureza\n" +
                    "union all \n" +
                    "--Parametro A - DEBITO CONTA 821110200\n" +
                    "select (sum(coalesce(cd.valor,0))*-1) as valor, cpc_deb.id_plano, \n" +
                    "'A' as parametro, cpc_deb.nome, cpc_deb.natureza\n" +
                    "from contabil_plano_conta cpc_deb\n" +
                    "left join contabil_diario cd on cd.id_devedora=cpc_deb.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                    "where cpc_deb.id_plano = '821110200' \n" +
                    "group by cpc_deb.id_plano, nome, cpc_deb.natureza\n" +
                    "union all \n" +
                    "--PARAMETRO B - CREDITO todas contas grupo 1* indicador financeiro = F\n" +
                    "select sum(coalesce(cd.valor,0)) as valor, cpc_cred.id_plano, \n" +
                    "'B' as parametro, cpc_cred.nome, cpc_cred.natureza\n" +
                    "from contabil_plano_conta cpc_cred\n" +
                    "inner join contabil_diario cd on cd.id_credora=cpc_cred.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                    "where substring(cpc_cred.id_plano from 1 for 1) = '1'\n" +
                    "and cpc_cred.superavit = 'F'\n" +
                    "group by cpc_cred.id_plano, nome, cpc_cred.natureza\n" +
                    "union all \n" +
                    "--PARAMETRO B - DEBITO todas contas grupo 1* indicador financeiro = F\n" +
                    "select (sum(coalesce(cd.valor,0))*-1) as valor, cpc_deb.id_plano, \n" +
                    "'B' as parametro, cpc_deb.nome, cpc_deb.natureza\n" +
                    "from contabil_plano_conta cpc_deb\n" +
                    "inner join contabil_diario cd on cd.id_devedora=cpc_deb.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                    "where substring(cpc_deb.id_plano from 1 for 1) = '1'\n" +
                    "and cpc_deb.superavit = 'F'\n" +
                    "group by cpc_deb.id_plano, nome, cpc_deb.natureza\n" +
                    "union all \n" +
                    "--PARAMETRO B - CREDITO todas contas grupo 2* indicador financeiro = F\n" +
                    "select sum(coalesce(cd.valor,0)) as valor, cpc_cred.id_plano, \n" +
                    "'B' as parametro, cpc_cred.nome, cpc_cred.natureza\n" +
                    "from contabil_plano_conta cpc_cred\n" +
                    "inner join contabil_diario cd on cd.id_credora=cpc_cred.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                    "where substring(cpc_cred.id_plano from 1 for 1) = '2'\n" +
                    "and cpc_cred.superavit = 'F'\n" +
                    "group by cpc_cred.id_plano, nome, cpc_cred.natureza\n" +
                    "union all \n" +
                    "--PARAMETRO B - DEBITO todas contas grupo 2* indicador financeiro = F\n" +
                    "select (sum(coalesce(cd.valor,0))*-1) as valor, cpc_deb.id_plano, \n" +
                    "'B' as parametro, cpc_deb.nome, cpc_deb.natureza\n" +
                    "from contabil_plano_conta cpc_deb\n" +
                    "inner join contabil_diario cd on cd.id_devedora=cpc_deb.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                    "where substring(cpc_deb.id_plano from 1 for 1) = '2'\n" +
                    "and cpc_deb.superavit = 'F'\n" +
                    "group by cpc_deb.id_plano, nome, cpc_deb.natureza\n" +
                    "union all \n" +
                    "--Parametro B - CREDITO CONTA 622130100\n" +
                    "select sum(coalesce(cd.valor,0)) as valor, cpc_cred.id_plano, \n" +
                    "'B' as parametro, cpc_cred.nome, cpc_cred.natureza\n" +
                    "from contabil_plano_conta cpc_cred\n" +
                    "left join contabil_diario cd on cd.id_credora=cpc_cred.id_regplano \n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                    "where cpc_cred.id_plano = '622130100'\n" +
                    "group by cpc_cred.id_plano, nome, cpc_cred.natureza\n" +
                    "union all \n" +
                    "--Parametro A - DEBITO CONTA 622130100\n" +
                    "select (sum(coalesce(cd.valor,0))*-1) as valor, cpc_deb.id_plano, \n" +
                    "'B' as parametro, cpc_deb.nome, cpc_deb.natureza\n" +
                    "from contabil_plano_conta cpc_deb\n" +
                    "left join contabil_diario cd on cd.id_devedora=cpc_deb.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                    "where cpc_deb.id_plano = '622130100'\n" +
                    "group by cpc_deb.id_plano, nome, cpc_deb.natureza\n" +
                    "union all \n" +
                    "--Parametro B - CREDITO CONTA 631100000\n" +
                    "select sum(coalesce(cd.valor,0)) as valor, cpc_cred.id_plano, \n" +
                    "'B' as parametro, cpc_cred.nome, cpc_cred.natureza\n" +
                    "from contabil_plano_conta cpc_cred\n" +
                    "left join contabil_diario cd on cd.id_credora=cpc_cred.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                    "where cpc_cred.id_plano = '631100000'\n" +
                    "group by cpc_cred.id_plano, nome, cpc_cred.natureza\n" +
                    "union all \n" +
                    "--Parametro A - DEBITO CONTA 631100000\n" +
                    "select (sum(coalesce(cd.valor,0))*-1) as valor, cpc_deb.id_plano, \n" +
                    "'B' as parametro, cpc_deb.nome, cpc_deb.natureza\n" +
                    "from contabil_plano_conta cpc_deb\n" +
                    "left join contabil_diario cd on cd.id_devedora=cpc_deb.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                    "where cpc_deb.id_plano = '631100000'\n" +
                    "group by cpc_deb.id_plano, nome, cpc_deb.natureza \n" +
                    ") a\n" +
                    ") b ) c \n" +
                    "group by id_plano, parametro, nome, natureza) d\n" +
                    "where natureza is not null \n" +
                    "order by parametro, id_plano ";
            // The query is printed as built. Each -- comment inside it ends at the \n that
            // follows, so dropping one of those newlines would turn the next SQL line into comment
            // text.
            System.out.print(sql);
            // Each element is an Object[] in select order: id_plano, parametro, nome,
            // valor_debito, valor_credito, saldo, natureza.
            Vector qry = acesso.getMatrizPura(sql);
            // The bar restarts for each organ and spans only that organ's rows; with no rows the
            // maximum becomes -1.
            progress.setMaxProgress(qry.size() - 1);

            for (int i = 0; i < qry.size(); i++) {
                progress.setProgress(i);
                Object[] itm = (Object[]) qry.get(i);
                Tabela tab = new Tabela();
                // The id is shown through the ##.##.## mask, but the raw org goes into the
                // ordering key below.
                tab.setId_orgao(Util.mascarar("##.##.##", org));
                tab.setId_plano(Util.extrairStr(itm[0]));
                tab.setNome_plano(Util.extrairStr(itm[2]));
                tab.setParametro(Util.extrairStr(itm[1]).toUpperCase());
                // A rows get Recurso Disponível. For B rows, codes starting with 1 or 2 give Ativo
                // F or Passivo F. The single B accounts, 622130100 and 631100000, fall through and
                // show their own code.
                if (Util.extrairStr(itm[1]).toUpperCase().equals("A")) {
                    tab.setDescricao_par("Recurso Disponível");
                } else {
                    // substring(0, 1) needs a non-empty account code. An empty id_plano would
                    // throw StringIndexOutOfBoundsException, which exibirRelatorio catches, so no
                    // report is produced.
                    if (Util.extrairStr(itm[0]).substring(0, 1).equals("1")) {
                        tab.setDescricao_par("Ativo F");
                    } else {
                        if (Util.extrairStr(itm[0]).substring(0, 1).equals("2")) {
                            tab.setDescricao_par("Passivo F");
                        } else {
                            tab.setDescricao_par(Util.extrairStr(itm[0]));
                        }
                    }
                }
                // Organ, parameter and account code joined by spaces; for org 01, "01 A 821110100"
                // comes before "01 B 622130100".
                tab.setOrdenacao(org + " " + Util.extrairStr(itm[1]) + " " + Util.extrairStr(itm[0]));

                // In PERIODO mode the figures come straight from the row query, cumulative through
                // mes or filtered by where, and the prior balance is zero.
                if (tipo.equals("PERIODO")) {
                    tab.setVl_saldo(Util.extrairDouble(itm[5]));
                    tab.setVl_credito(Util.extrairDouble(itm[4]));
                    tab.setVl_debito(Util.extrairDouble(itm[3]));
                    tab.setVl_saldo_anterior(0.00);
                } else {
                    // Per-month mode applies only from month 2 on. With mes = 5 the prior balance
                    // covers months up to 4 and the other columns cover month 5 alone. For mes 0
                    // or 1 there is no earlier month, so the PERIODO figures are kept.
                    if ((mes - 1) > 0) {
                        tab.setVl_saldo_anterior(getSaldoIndividual(org, Util.extrairStr(itm[0]), (mes - 1), "<="));
                        // The "=" operator limits this balance to entries of month mes, so here
                        // vl_saldo is that month's movement balance, not a running total.
                        tab.setVl_saldo(getSaldoIndividual(org, Util.extrairStr(itm[0]), mes, "="));
                        // These are raw sums of that month's entries on one side of the account,
                        // with no sign flip and no natureza rule, and they ignore where.
                        tab.setVl_debito(getValorDebitoCredito("D", org, mes, Util.extrairStr(itm[0])));
                        tab.setVl_credito(getValorDebitoCredito("C", org, mes, Util.extrairStr(itm[0])));
                    } else {
                        tab.setVl_saldo(Util.extrairDouble(itm[5]));
                        tab.setVl_credito(Util.extrairDouble(itm[4]));
                        tab.setVl_debito(Util.extrairDouble(itm[3]));
                        tab.setVl_saldo_anterior(0.00);
                    }
                }

                // The same per-organ totals go on every row of the organ, so the report can read
                // them from any row of the group.
                tab.setVl_par_A(vl_par_a);
                tab.setVl_ativo_f(vl_ativo_f);
                tab.setVl_passivo_f(vl_passivo_f);
                tab.setVl_622(vl_622);
                tab.setVl_631(vl_631);
                lista.add(tab);
            }
        }

        // Rows from all organs are merged by case-insensitive text compare. Because org is
        // compared as text, "10" sorts before "2" unless ids share a fixed width.
        Collections.sort(lista, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Tabela t1 = (Tabela) o1;
                Tabela t2 = (Tabela) o2;
                return t1.getOrdenacao().compareToIgnoreCase(t2.getOrdenacao());
            }
        });

        return lista;
    }

    /**
     * Returns the combined balance of accounts 821110100 and 821110200 for the organ. It uses the
     * same layering and filter as the A rows of the row query, so it matches their summed saldo.
     * The outer COALESCE gives 0 when no row passes the natureza test.
     */
    public double getSaldoParametroA(String org, int mes) {
        double saldo = 0.00;
        String condicao = "";
        // This filter must stay in step with the one built in getRelatorio, or the total stops
        // matching the rows it sits beside.
        if (mes > 0) {
            condicao = " and (cd.mes <= " + mes + ") \n" + this.condicao_var;
        } else {
            condicao = this.where + this.condicao_var;
        }
        String sql = "SELECT COALESCE(SUM(SALDO),0) as saldo from (\n" +
                "SELECT (CASE WHEN natureza='C' THEN (valor_credito-valor_debito) \n" +
                "ELSE (valor_debito-valor_credito) END) as saldo\n" +
                "from (\n" +
                "SELECT id_plano, natureza, \n" +
                "sum(valor_debito)*-1 as valor_debito,\n" +
                "sum(valor_credito) as valor_credito from (\n" +
                "SELECT id_plano, natureza,\n" +
                "(CASE WHEN valor<0 THEN valor else 0 END) as valor_debito, \n" +
                "(CASE WHEN valor>0 THEN valor else 0 END) as valor_credito\n" +
                "from (\n" +
                "SELECT valor, id_plano , natureza from (\n" +
                "select sum(COALESCE(cd.valor,0)) as valor, cpc_cred.id_plano, \n" +
                "cpc_cred.natureza\n" +
                "from contabil_plano_conta cpc_cred\n" +
                "left join contabil_diario cd on cd.id_credora=cpc_cred.id_regplano\n" +
                "and cd.id_exercicio = " + Global.exercicio + " \n" +
                "and cd.id_orgao = '" + org + "'\n" + condicao + "\n" +
                "where cpc_cred.id_plano = '821110100' \n" +
                "group by cpc_cred.id_plano, cpc_cred.natureza\n" +
                "union all \n" +
                "select (sum(coalesce(cd.valor,0))*-1) as valor, cpc_deb.id_plano, \n" +
                "cpc_deb.natureza\n" +
                "from contabil_plano_conta cpc_deb\n" +
                "left join contabil_diario cd on cd.id_devedora=cpc_deb.id_regplano\n" +
                "and cd.id_exercicio = " + Global.exercicio + "\n" +
                "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                "where cpc_deb.id_plano = '821110100'\n" +
                "group by cpc_deb.id_plano, cpc_deb.natureza\n" +
                "union all \n" +
                "select sum(coalesce(cd.valor,0)) as valor, cpc_cred.id_plano, \n" +
                "cpc_cred.natureza\n" +
                "from contabil_plano_conta cpc_cred\n" +
                "left join contabil_diario cd on cd.id_credora=cpc_cred.id_regplano \n" +
                "and cd.id_exercicio = " + Global.exercicio + " \n" +
                "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                "where cpc_cred.id_plano = '821110200'\n" +
                "group by cpc_cred.id_plano, cpc_cred.natureza\n" +
                "union all \n" +
                "select (sum(coalesce(cd.valor,0))*-1) as valor, cpc_deb.id_plano, \n" +
                "cpc_deb.natureza\n" +
                "from contabil_plano_conta cpc_deb\n" +
                "left join contabil_diario cd on cd.id_devedora=cpc_deb.id_regplano\n" +
                "and cd.id_exercicio = " + Global.exercicio + " \n" +
                "and cd.id_orgao = '" + org + "' \n" + condicao + " \n" +
                "where cpc_deb.id_plano = '821110200' \n" +
                "group by cpc_deb.id_plano, cpc_deb.natureza\n" +
                "\n" +
                ") a\n" +
                ") b ) c \n" +
                "group by id_plano, natureza) d\n" +
                "where natureza is not null  ) e ";

        // The statement is closed only when reading succeeds. On SQLException the error is logged
        // and 0 is returned, which the report cannot tell apart from a real zero balance.
        ResultSet qry = acesso.getQuery(sql);
        try {
            if (qry.next()) {
                saldo = qry.getDouble(1);
            }
            qry.getStatement().close();
        } catch (SQLException ex) {
            Logger.getLogger(RptApuracaoSuperavit.class.getName()).log(Level.SEVERE, null, ex);
        }
        return saldo;
    }

    /**
     * The tipo parameter is the first digit of the account code, "1" or "2" from getRelatorio, and
     * hides the field of the same name. Only superavit = 'F' accounts with at least one matching
     * entry count, because both joins are inner joins. Each account's balance follows its own
     * natureza before all are added: a 'D' account at 300 and a 'C' account at 50 give 350.
     */
    public double getSaldoSuperavit(String tipo, String org, int mes) {
        double saldo = 0.00;
        String condicao = "";
        if (mes > 0) {
            condicao = " and (cd.mes <= " + mes + ") \n" + this.condicao_var;
        } else {
            condicao = this.where + this.condicao_var;
        }
        String sql = "SELECT COALESCE(SUM(SALDO),0) as saldo from (\n" +
                "SELECT (CASE wHEN natureza='C' THEN (valor_credito-valor_debito) \n" +
                "ELSE (valor_debito-valor_credito) END) as saldo\n" +
                "from (\n" +
                "SELECT id_plano, natureza, \n" +
                "sum(valor_debito)*-1 as valor_debito,\n" +
                "sum(valor_credito) as valor_credito from (\n" +
                "SELECT id_plano, natureza,\n" +
                "(CASE WHEN valor<0 THEN valor else 0 END) as valor_debito, \n" +
                "(CASE WHEN valor>0 THEN valor else 0 END) as valor_credito\n" +
                "from (\n" +
                "SELECT valor, id_plano , natureza from (\n" +
                "select sum(coalesce(cd.valor,0)) as valor, cpc_cred.id_plano,\n" +
                "cpc_cred.natureza\n" +
                "from contabil_plano_conta cpc_cred\n" +
                "inner join contabil_diario cd on cd.id_credora=cpc_cred.id_regplano\n" +
                "and cd.id_exercicio = " + Global.exercicio + " \n" +
                "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                "where substring(cpc_cred.id_plano from 1 for 1) = '" + tipo + "'\n" +
                "and cpc_cred.superavit = 'F'\n" +
                "group by cpc_cred.id_plano, cpc_cred.natureza \n" +
                "union all \n" +
                "select (sum(coalesce(cd.valor,0))*-1) as valor, cpc_deb.id_plano,\n" +
                "cpc_deb.natureza\n" +
                "from contabil_plano_conta cpc_deb\n" +
                "inner join contabil_diario cd on cd.id_devedora=cpc_deb.id_regplano\n" +
                "and cd.id_exercicio = " + Global.exercicio + " \n" +
                "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                "where substring(cpc_deb.id_plano from 1 for 1) = '" + tipo + "'\n" +
                "and cpc_deb.superavit = 'F'\n" +
                "group by cpc_deb.id_plano, cpc_deb.natureza \n" +
                "\n" +
                ") a\n" +
                ") b ) c \n" +
                "group by id_plano, natureza) d\n" +
                "where natureza is not null  ) e ";

        ResultSet qry = acesso.getQuery(sql);
        try {
            if (qry.next()) {
                saldo = qry.getDouble(1);
            }
            qry.getStatement().close();
        } catch (SQLException ex) {
            Logger.getLogger(RptApuracaoSuperavit.class.getName()).log(Level.SEVERE, null, ex);
        }

        return saldo;
    }

    /**
     * Balance of one account for the organ. operador goes into the month test, so "<=" with mes =
     * 4 covers months up to 4 and "=" covers month 4 only. When mes is 0 or less, operador is
     * ignored and where applies. An account without entries, or an idPlano not in the plan, gives
     * 0.
     */
    public double getSaldoIndividual(String org, String idPlano, int mes, String operador) {
        double saldo = 0.00;
        String condicao = "";
        if (mes > 0) {
            condicao = " and (cd.mes " + operador + " " + mes + ") \n" + this.condicao_var;
        } else {
            condicao = this.where + this.condicao_var;
        }
        String sql = "SELECT COALESCE(SUM(SALDO),0) as saldo from (\n" +
                "SELECT (CASE wHEN natureza='C' THEN (valor_credito-valor_debito) \n" +
                "ELSE (valor_debito-valor_credito) END) as saldo\n" +
                "from (\n" +
                "SELECT id_plano, natureza, \n" +
                "sum(valor_debito)*-1 as valor_debito,\n" +
                "sum(valor_credito) as valor_credito from (\n" +
                "SELECT id_plano, natureza,\n" +
                "(CASE WHEN valor<0 THEN valor else 0 END) as valor_debito, \n" +
                "(CASE WHEN valor>0 THEN valor else 0 END) as valor_credito\n" +
                "from (\n" +
                "SELECT valor, id_plano , natureza from (\n" +
                "select sum(coalesce(cd.valor,0)) as valor, cpc_cred.id_plano,\n" +
                "cpc_cred.natureza\n" +
                "from contabil_plano_conta cpc_cred\n" +
                "left join contabil_diario cd on cd.id_credora=cpc_cred.id_regplano \n" +
                "and cd.id_exercicio = " + Global.exercicio + " \n" +
                "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                "where cpc_cred.id_plano = '" + idPlano + "'\n" +
                "group by cpc_cred.id_plano, cpc_cred.natureza\n" +
                "union all \n" +
                "select (sum(coalesce(cd.valor,0))*-1) as valor, cpc_deb.id_plano,\n" +
                "cpc_deb.natureza\n" +
                "from contabil_plano_conta cpc_deb\n" +
                "left join contabil_diario cd on cd.id_devedora=cpc_deb.id_regplano\n" +
                "and cd.id_exercicio = " + Global.exercicio + " \n" +
                "and cd.id_orgao = '" + org + "' \n" + condicao + "\n" +
                "where cpc_deb.id_plano = '" + idPlano + "'\n" +
                "group by cpc_deb.id_plano, cpc_deb.natureza \n" +
                "\n" +
                ") a\n" +
                ") b ) c \n" +
                "group by id_plano, natureza) d\n" +
                "where natureza is not null  ) e ";

        ResultSet qry = acesso.getQuery(sql);
        try {
            if (qry.next()) {
                saldo = qry.getDouble(1);
            }
            qry.getStatement().close();
        } catch (SQLException ex) {
            Logger.getLogger(RptApuracaoSuperavit.class.getName()).log(Level.SEVERE, null, ex);
        }
        return saldo;
    }

    /**
     * Month total of one side of an account: "D" sums entries where the account is the debited
     * one, and any other value sums credited entries. Unlike the balance helpers it always tests
     * cd.mes = mes, never reads where, and returns the plain sum with no natureza rule.
     */
    public double getValorDebitoCredito(String tipo, String org, int mes, String idPlano) {
        double valor = 0.00;
        String sql = "";
        if (tipo.equals("D")) {
            sql = "select (sum(coalesce(cd.valor,0))) as valor, cpc_deb.id_plano \n" +
                    "from contabil_plano_conta cpc_deb\n" +
                    "left join contabil_diario cd on cd.id_devedora=cpc_deb.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    " and cd.id_orgao = '" + org + "' \n" +
                    " and cd.mes = " + mes + "\n" + this.condicao_var +
                    "where cpc_deb.id_plano = '" + idPlano + "'\n" +
                    "group by cpc_deb.id_plano ";
        } else {
            sql = "select (sum(coalesce(cd.valor,0))) as valor, cpc_cred.id_plano \n" +
                    "from contabil_plano_conta cpc_cred \n" +
                    "left join contabil_diario cd on cd.id_credora=cpc_cred.id_regplano\n" +
                    "and cd.id_exercicio = " + Global.exercicio + " \n" +
                    " and cd.id_orgao = '" + org + "' \n" +
                    " and cd.mes = " + mes + "\n" + this.condicao_var +
                    "where cpc_cred.id_plano = '" + idPlano + "'\n" +
                    "group by cpc_cred.id_plano ";
        }
        ResultSet qry = acesso.getQuery(sql);
        try {
            // Thanks to the left join, an existing account with no entries still yields a row
            // whose sum is 0. An account missing from the plan yields no row, so valor keeps 0.
            if (qry.next()) {
                valor = qry.getDouble(1);
            }
            qry.getStatement().close();
        } catch (SQLException ex) {
            Logger.getLogger(RptApuracaoSuperavit.class.getName()).log(Level.SEVERE, null, ex);
        }
        return valor;
    }
    // ------------------------------------------------------------------------
    // a classe funciona como uma linha da tabela
    // ------------------------------------------------------------------------

    public class Tabela {

        // -------------------------------------------------------------------
        // atributos
        // -------------------------------------------------------------------
        String id_plano = "";
        /**
         * Tabela is read by JRBeanCollectionDataSource through its getters, so getter names must
         * match the field names in the report. Fields start as empty strings and zeros, so any
         * value left unset prints blank or 0.
         */
        String nome_plano = "";
        /**
         * vl_credito, vl_debito and vl_saldo are cumulative or single-month values depending on
         * tipo and mes, as chosen in getRelatorio.
         */
        double vl_credito = 0D;
        double vl_debito = 0D;
        double vl_saldo = 0D;
        /**
         * Holds the masked organ id for display, not the raw id used in the queries.
         */
        String id_orgao = "";
        String parametro = "";
        /**
         * Label set in getRelatorio from parametro and the first digit of the account code.
         */
        String descricao_par = "";
        /**
         * Sort key built only in getRelatorio; a row whose key was never set keeps the empty
         * string and sorts first.
         */
        String ordenacao = "";
        /**
         * Zero except in per-month mode with mes of 2 or more.
         */
        double vl_saldo_anterior = 0D;
        /**
         * vl_par_A and the four fields after it are organ-wide totals, identical on every row of
         * the same organ.
         */
        double vl_par_A = 0D;
        double vl_ativo_f = 0D;
        double vl_passivo_f = 0D;
        double vl_622 = 0D;
        double vl_631 = 0D;

        // -------------------------------------------------------------------
        // getters e setters
        // -------------------------------------------------------------------
        public String getId_plano() {
            return id_plano;
        }

        public void setId_plano(String id_plano) {
            this.id_plano = id_plano;
        }

        public String getNome_plano() {
            return nome_plano;
        }

        public void setNome_plano(String nome_plano) {
            this.nome_plano = nome_plano;
        }

        public double getVl_credito() {
            return vl_credito;
        }

        public void setVl_credito(double vl_credito) {
            this.vl_credito = vl_credito;
        }

        public double getVl_debito() {
            return vl_debito;
        }

        public void setVl_debito(double vl_debito) {
            this.vl_debito = vl_debito;
        }

        public double getVl_saldo() {
            return vl_saldo;
        }

        public void setVl_saldo(double vl_saldo) {
            this.vl_saldo = vl_saldo;
        }

        public String getId_orgao() {
            return id_orgao;
        }

        public void setId_orgao(String id_orgao) {
            this.id_orgao = id_orgao;
        }

        public String getParametro() {
            return parametro;
        }

        public void setParametro(String parametro) {
            this.parametro = parametro;
        }

        public String getDescricao_par() {
            return descricao_par;
        }

        public void setDescricao_par(String descricao_par) {
            this.descricao_par = descricao_par;
        }

        /**
         * Read by the comparator in getRelatorio and also exposed to the report like every other
         * getter.
         */
        public String getOrdenacao() {
            return ordenacao;
        }

        public void setOrdenacao(String ordenacao) {
            this.ordenacao = ordenacao;
        }

        public double getVl_saldo_anterior() {
            return vl_saldo_anterior;
        }

        public void setVl_saldo_anterior(double vl_saldo_anterior) {
            this.vl_saldo_anterior = vl_saldo_anterior;
        }

        public double getVl_par_A() {
            return vl_par_A;
        }

        public void setVl_par_A(double vl_par_A) {
            this.vl_par_A = vl_par_A;
        }

        public double getVl_ativo_f() {
            return vl_ativo_f;
        }

        public void setVl_ativo_f(double vl_ativo_f) {
            this.vl_ativo_f = vl_ativo_f;
        }

        public double getVl_passivo_f() {
            return vl_passivo_f;
        }

        public void setVl_passivo_f(double vl_passivo_f) {
            this.vl_passivo_f = vl_passivo_f;
        }

        public double getVl_622() {
            return vl_622;
        }

        public void setVl_622(double vl_622) {
            this.vl_622 = vl_622;
        }

        /**
         * Cumulative balance of account 631100000 through mes (or under where), computed once per
         * organ by getSaldoIndividual with "<=".
         */
        public double getVl_631() {
            return vl_631;
        }

        public void setVl_631(double vl_631) {
            this.vl_631 = vl_631;
        }

    }
}
