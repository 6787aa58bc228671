/*
 * Produces a monthly or date-range statement of floating-debt accounts (plan codes starting with
 * 211 or 112) for a set of organs, and either shows it in a viewer or prints it. A constructor
 * opens a progress dialog, and then exibirRelatorio drives the rest. It calls getRelatorio, which
 * builds one Tabela row per account and calls getVariacao and getInscricao for each row. It then
 * loads header data and signatures and calls restoPagar for the remaining-payables totals, and
 * finally fills the compiled report. Every query shares the raw organ list in where and the choice
 * between a cumulative month cutoff (mes) and an inclusive date range (periodo).
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

/**
 * Each instance serves one report run. The progress dialog it opens is disposed only at the end of
 * exibirRelatorio, so that method is expected to be called once per instance.
 */
public class RptBalanceteDividaFlutuante {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Spliced verbatim into every IN (...) clause, so it must already be a valid SQL value list of
     * organ ids.
     */
    private String where;
    /**
     * When true the filled report opens in a viewer; when false it goes straight to printing.
     */
    private Boolean ver_tela = true;
    /**
     * In month mode every date filter is extract(month) <= mes, so totals run cumulatively from
     * the start of the exercise; the header label also uses it in period mode.
     */
    private int mes;
    /**
     * Set only by the second constructor when periodo is true; otherwise it stays null and is
     * never read, because every use is guarded by periodo.
     */
    private Date data_inicial;
    private Date data_final;
    private Boolean periodo;

    /**
     * Month-mode constructor; periodo is forced to false, so the date fields are never needed.
     */
    public RptBalanceteDividaFlutuante(Dialog dlg, Acesso conexao, Boolean visualizar, int mes, String where) {

        this.acesso = conexao;
        this.ver_tela = visualizar;
        this.where = where;
        this.mes = mes;
        this.periodo = false;

        // The dialog starts with no maximum; getRelatorio sets it once the row count is known, and
        // update(getGraphics()) paints it at once, before the blocking queries begin.
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(progress.getGraphics());
    }

    /**
     * Period-mode constructor; the strings are parsed with Util.parseBrStrToDate only when periodo
     * is true, and are ignored otherwise.
     */
    public RptBalanceteDividaFlutuante(Dialog dlg, Acesso conexao, Boolean visualizar, int mes, String where, String data_ini, String data_fim, boolean periodo) {

        this.acesso = conexao;
        this.ver_tela = visualizar;
        this.where = where;
        this.mes = mes;
        this.periodo = periodo;
        if (periodo) {
            this.data_inicial = Util.parseBrStrToDate(data_ini);
            this.data_final = Util.parseBrStrToDate(data_fim);
        }

        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(progress.getGraphics());
    }

    /**
     * Rows are fetched first, so the progress bar moves while per-account queries run. Header
     * parameters are added next, then restoPagar adds r21 to r34 to the same map before the fill.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // Reads name, coat of arms, city and state of the logged-in organ; a failure is only
        // logged, leaving those values null in the report.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty icon is used when there is no image, and the logo parameter is added only when
        // bytes exist.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Lists every selected organ as a masked id and its name, one per line, for the header; an
        // empty result leaves an empty string.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + where + ")";
        qry = acesso.newQuery(sql);
        String nome_orgao = "";

        try {
            while (qry.next()) {
                nome_orgao += Util.mascarar("##.##.##", qry.getString(1));
                nome_orgao += " - " + qry.getString(2) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }


        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("nome_orgao", nome_orgao);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // The escaped backslash yields a label like month name, one backslash, then the year.
        parametros.put("exercicio", Util.getNomeMes((byte) mes) + "\\" + String.valueOf(Global.exercicio));

        //ASSINATURAS****************************************
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // Must run before the fill, because the report reads the r-keys it places in parametros.
        restoPagar(parametros);

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {
            // The compiled layout is loaded from the classpath; any failure during the fill, the
            // viewer or printing lands in the catch below.
            InputStream input = getClass().getResourceAsStream("/rpt/balancete_anexoXVII.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false argument keeps closing the viewer from ending the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, and printReport with false prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after both the success and the failure paths, so the dialog always closes.
        progress.dispose();
    }

    /**
     * One row per account whose plan code starts with 211 or 112, excluding fichas of title 1. The
     * opening value is summed over all fichas of the selected organs, and rows come ordered by
     * plan code.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        String sql = "SELECT P.ID_PLANO, P.NOME, P.ID_REGPLANO, SUM(FH.VL_ANTERIOR), P.NATUREZA \n"
                + "FROM CONTABIL_FICHA_EXTRA FH\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO\n"
                + "WHERE FH.ID_TITULO <> 1 AND FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '211' OR SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '112')\n"
                + "GROUP BY P.ID_PLANO, P.NOME, P.ID_REGPLANO, P.NATUREZA\n"
                + "ORDER BY P.ID_PLANO";
        System.out.println(sql);

        Vector qry = acesso.getVector(sql);
        // The maximum is size minus one, so the last loop index fills the bar; an empty result
        // sets it to -1 and the loop does not run.
        progress.setMaxProgress(qry.size() - 1);
        // Each account costs three more queries: one in getVariacao and two in getInscricao.
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            // The display name is the masked plan code followed by the account name.
            tab.setNome(Util.mascarar("###.##.##.##", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));

            double vl_anterior = Util.extrairDouble(itm[3]);
            double vl_cancelar = getVariacao(Util.extrairStr(itm[0]));
            double[] val = new double[2];
            val = getInscricao(Util.extrairStr(itm[0]));
            tab.setVal1(vl_anterior);
            tab.setVal2(vl_cancelar);
            double vl_inscricao = val[0];
            tab.setVal3(vl_inscricao);
            double vl_baixa = val[1];
            tab.setVal4(vl_baixa);
            // The closing balance is opening plus inscriptions minus payments and variations; for
            // example 1000 + 300 - (200 + 50) gives 1050.
            tab.setVal5(vl_anterior + vl_inscricao - (vl_baixa + vl_cancelar));
            lista.add(tab);

        }

        return lista;
    }

    /**
     * Sums variation values for one plan code across the selected organs, skipping events flagged
     * ACERTO_SYRIRIA = 'S'. Month mode counts the exercise up to mes, and period mode counts the
     * inclusive date range.
     */
    public double getVariacao(String id) {
        String condicao = "";

        if (periodo) {
            condicao = " AND V.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " and extract(month from v.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_VARIACAO V\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = V.ID_EXTRA AND FH.ID_ORGAO = V.ID_ORGAO AND FH.ID_EXERCICIO = V.ID_EXERCICIO AND FH.TIPO_FICHA = V.TIPO_FICHA\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO\n"
                + "where V.ID_ORGAO IN (" + where + ")\n"
                + "and V.ID_EXERCICIO = " + Global.exercicio + "\n"
                + condicao + "\n"
                + "and P.ID_PLANO = " + Util.quotarStr(id) + "\n"
                + "AND E.ACERTO_SYRIRIA <> 'S'";
        System.out.println(sql);

        // An aggregate with no GROUP BY returns exactly one row, so get(0) always exists; the sum
        // column is null when nothing matches.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Returns the negated sum of variations on title-1 fichas. id_titulo 1 filters by
     * Global.condVariacao, and any other value uses the ficha and plan filter chosen by exercise
     * year; restoPagar calls it with 1 and 2 for r22 and r32.
     */
    public double getCancelado(int id_titulo) {
        String condicao = "";

        if (periodo) {
            condicao = " AND V.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " and extract(month from v.DATA) <= " + mes;
        }

        String whereSql1 = "";
        // Before 2013 only fichas 50 and 54 count; from 2013 on, events posted to plan 631990000
        // count as well.
        if (Global.exercicio < 2013) {
            whereSql1 = "V.ID_FICHA IN (50, 54)";
        } else {
            whereSql1 = "(p.ID_PLANO IN ( '631990000') or V.ID_FICHA IN (50, 54))";
        }
        String whereSql2 = Global.condVariacao;

        String sql = "";
        if (id_titulo == 1) {
            sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V \n"
                    + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO \n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = V.ID_EXTRA AND FH.TIPO_FICHA = V.TIPO_FICHA AND FH.ID_ORGAO = V.ID_ORGAO AND FH.ID_EXERCICIO = V.ID_EXERCICIO\n"
                    + "WHERE " + whereSql2 + " AND FH.ID_TITULO = 1\n"
                    + "AND V.ID_ORGAO IN (" + where + ")\n"
                    + "AND V.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + condicao + "\n"
                    + "AND E.ACERTO_SYRIRIA <> 'S'";
        } else {
            sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V \n"
                    + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO \n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = V.ID_EXTRA AND FH.TIPO_FICHA = V.TIPO_FICHA AND FH.ID_ORGAO = V.ID_ORGAO AND FH.ID_EXERCICIO = V.ID_EXERCICIO\n"
                    + "WHERE " + whereSql1 + "  AND FH.ID_TITULO = 1\n"
                    + "AND V.ID_ORGAO IN (" + where + ")\n"
                    + "AND V.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + condicao + "\n"
                    + "AND E.ACERTO_SYRIRIA <> 'S'";
        }

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);

    }

    /**
     * out[0] sums revenue entries for the plan code, and out[1] sums payments on commitments tied
     * to fichas of that plan. Both use the same month or range rule as the rest of the report.
     */
    public double[] getInscricao(String id_reg) {
        double[] out = new double[2];

        String condicao = "";

        if (periodo) {
            condicao = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " and extract(month from R.DATA) <= " + mes;
        }

        String sql = "SELECT SUM(R.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA R\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = R.ID_EXTRA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.TIPO_FICHA = R.TIPO_FICHA\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO\n"
                + "WHERE R.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND R.ID_ORGAO IN (" + where + ")\n"
                + condicao + "\n"
                + "AND P.ID_PLANO = " + Util.quotarStr(id_reg);

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        out[0] = Util.extrairDouble(lin[0]);

        // The date filter is rebuilt because the alias changes from R to P; in the second query P
        // is the payment and PL the plan.
        if (periodo) {
            condicao = " AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " and extract(month from P.DATA) <= " + mes;
        }

        sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PL ON PL.ID_REGPLANO = FH.ID_REGPLANO\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + condicao + "\n"
                + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND PL.ID_PLANO = " + Util.quotarStr(id_reg);

        qry = acesso.getMatrizPura(sql);
        lin = (Object[]) qry.get(0);
        out[1] = Util.extrairDouble(lin[0]);

        return out;
    }

    /**
     * Sums this exercise's payments on commitments of types EMR, ERA, SER and SRA for the selected
     * organs. true keeps only liquidations applied to account 212160201, and false keeps every
     * other account.
     */
    public double getPagtoResto(boolean processado) {
        String where_sql = "";
        if (processado) {
            where_sql = "\nand PC.ID_PLANO = '212160201'";
        } else {
            where_sql = "\nand PC.ID_PLANO <> '212160201'";
        }

        String sql = "SELECT SUM(P.VALOR)\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO\n"
                + "WHERE P.ID_EXERCICIO = " + Global.exercicio
                + where_sql + "\n"
                + (periodo ? " AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final) : "and extract(month from p.DATA) <= " + mes) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') AND E.ID_ORGAO IN (" + where + ")";

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Liquidated amount minus payments for EMR and SER commitments of the current exercise, with
     * the date filter on the liquidation. COALESCE turns missing sides into zero, so liquidations
     * of 500 against payments of 200 give 300, and no rows give 0.
     */
    public double getInscricaoResto() {
        double valor;
        String condicao = "";
        if (periodo) {
            condicao = " AND L.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            condicao = " and extract(month from L.DATA) <= " + mes;
        }

        String sql = "SELECT \n"
                + "COALESCE( SUM(L.VALOR), 0.00) - COALESCE( SUM((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
                + "AND P.ID_EXERCICIO <= " + Global.exercicio + ")), 0.00)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMR', 'SER') \n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND EXTRACT(YEAR FROM l.DATA) <= " + Global.exercicio + "\n"
                + condicao + "\n"
                + "AND E.ID_ORGAO IN (" + where + ")";
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        valor = Util.extrairDouble(lin[0]);
        return valor;
    }

    /**
     * Takes EMR commitments of the current exercise that have no EMR liquidation dated up to that
     * year (the count = 0 test). It subtracts SER liquidations of the same commitment number,
     * exercise and organ, plus payments, from their value, and applies no month or range filter.
     */
    public double getInscri() {
        double valor;
        String sql = "\nSELECT \n"
                + "SUM(E.VALOR) - (COALESCE( SUM((SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO \n"
                + "AND EE.TIPO_DESPESA IN ('SER') AND EE.ID_EXERCICIO <= " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) <= " + Global.exercicio + ")), 0.00) +\n"
                + "COALESCE( ( SUM((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
                + "AND P.ID_EXERCICIO <= " + Global.exercicio + "))), 0.00))\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "WHERE E.ID_ORGAO IN (" + where + ") AND E.TIPO_DESPESA IN ('EMR')\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND (SELECT count(EE.ID_EMPENHO)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO\n"
                + "AND EE.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN ('EMR')\n"
                + "AND EE.ID_EXERCICIO <= " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) <= " + Global.exercicio + ") = 0";

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        valor = Util.extrairDouble(lin[0]);
        return valor;
    }

    /**
     * Fills the report parameters used by the remaining-payables block. Keys ending in 1 hold
     * opening balances, 2 cancellations, 3 inscriptions and 4 payments; r2x uses the processed
     * account 212160201 and r3x the unprocessed one. The key names must match the parameters
     * declared in the compiled report.
     */
    public void restoPagar(Map param) {
        String where_sql = "";
        String sql_where = "";
        String sql = "";
        EddyDataSource.Query qry = null;
        
        double valor1 = getCancelado(1);
        double valor2 = getCancelado(2);
        param.put("r22", valor1);
        param.put("r32", valor2);


        // MES = 0 selects the opening-balance rows of the ledger for the exercise and organs.
        where_sql = "\nWHERE R.MES = 0 "
                + "and R.ID_EXERCICIO = " + Global.exercicio
                + " AND R.ID_ORGAO IN (" + where + ")";
        // Credit minus debit makes a credit balance positive, so credits of 800 and debits of 300
        // give 500.
        sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

        //PROCESSADOS
        sql_where = sql + where_sql
                + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '212160201'";
        qry = acesso.newQuery(sql_where);
        qry.next();
        param.put("r21", qry.getDouble(1));

        //NÃO-PROCESSADOS
        sql_where = sql + where_sql
                + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '212160202'";
        qry = acesso.newQuery(sql_where);
        qry.next();
        param.put("r31", qry.getDouble(1));

        param.put("r23", getInscricaoResto());

        param.put("r33", getInscri());

        param.put("r24", getPagtoResto(true));

        param.put("r34", getPagtoResto(false));

    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters, so report fields must be
     * named nome and val1 to val5. val1 holds the opening value, val2 variations, val3
     * inscriptions, val4 payments and val5 the computed closing balance. As a non-static inner
     * class it is created inside getRelatorio through the enclosing instance.
     */
    public class Tabela {

        private String nome;
        private double val1;
        private double val2;
        private double val3;
        private double val4;
        private double val5;

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getVal1() {
            return val1;
        }

        public void setVal1(double col1) {
            this.val1 = col1;
        }

        public double getVal2() {
            return val2;
        }

        public void setVal2(double col2) {
            this.val2 = col2;
        }

        public double getVal3() {
            return val3;
        }

        public void setVal3(double val3) {
            this.val3 = val3;
        }

        public double getVal4() {
            return val4;
        }

        public void setVal4(double col4) {
            this.val4 = col4;
        }

        public double getVal5() {
            return val5;
        }

        public void setVal5(double val5) {
            this.val5 = val5;
        }
    }
}
