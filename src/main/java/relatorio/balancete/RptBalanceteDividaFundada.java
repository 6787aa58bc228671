/*
 * Builds a monthly or date-range report of the ledger accounts whose ID_PLANO starts with 222 and
 * shows it in a JasperReports viewer or sends it to the printer. The constructor stores the
 * filters and opens a progress dialog. exibirRelatorio calls getRelatorio, which finds the
 * accounts. For each account it calls getAnterior, getCancelado and getInscricao to get the column
 * values, and it wraps each result in a Tabela bean. All queries share the where list of organ ids
 * and the month-or-period mode that is fixed at construction.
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
 * Each instance is built for one report run: exibirRelatorio disposes of the progress dialog, so
 * the same object should not be used to run the report again.
 */
public class RptBalanceteDividaFundada
{

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * A comma-separated list of organ ids that is pasted as-is inside the IN (...) clause of every
     * query, so it must not be empty.
     */
    private String where;
    /**
     * When true the report opens in a viewer window; when false it goes straight to the printer.
     */
    private Boolean ver_tela = true;

    /**
     * Used only when periodo is false: rows are limited by the R.MES column, or by the month of
     * V.DATA.
     */
    private int mes;
    /**
     * Chooses between month mode and date-range mode; data_inicial and data_final are parsed only
     * when this is true.
     */
    private Boolean periodo = false;
    private Date data_inicial;
    private Date data_final;

    /**
     * Month mode constructor; periodo keeps its default of false, so the date fields stay null.
     */
    public RptBalanceteDividaFundada(Dialog dlg, Acesso acesso, Boolean visualizar, int mes, String where)
    {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.where = where;
        this.mes = mes;

        // The progress dialog is created with zero bounds; getRelatorio sets the real maximum once
        // it knows how many accounts there are.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so the label shows before the blocking queries start on the
        // same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Period mode constructor; data1 and data2 are parsed with Util.parseBrStrToDate only when
     * periodo is true, and are otherwise ignored.
     */
    public RptBalanceteDividaFundada(Dialog dlg, Acesso acesso, Boolean visualizar, int mes, String where, String data1, String data2, boolean periodo)
    {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.where = where;
        this.mes = mes;
        this.periodo = periodo;
        if (this.periodo)
        {
            data_inicial = Util.parseBrStrToDate(data1);
            data_final = Util.parseBrStrToDate(data2);
        }

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        // The rows are built first, so the progress bar moves while the per-account queries run,
        // before the header lookups below.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Reads the header from the current organ only (Global.Orgao.id), taking just the first
        // row.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e)
        {
            // On failure the header fields stay null and the report is still filled without them.
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The icon stays empty unless crest bytes were read; the logo parameter is likewise added
        // only in that case.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Builds one line per selected organ, in id order, as the masked id, a dash and the name.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + where + ") order by 1";
        qry = acesso.newQuery(sql);
        String nome_orgao = "";
        try
        {
            while (qry.next())
            {
                nome_orgao += Util.mascarar("##.##.##", qry.getString(1));
                nome_orgao += " - " + qry.getString(2) + "\n";
            }
        } catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("nome_orgao", nome_orgao);
        if (brasao_bytes != null)
        {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // Gives the month name, a single backslash (written escaped in the literal) and the
        // exercise year; for example, mes 3 gives the result of Util.getNomeMes(3) followed by a
        // backslash and Global.exercicio.
        parametros.put("exercicio", Util.getNomeMes((byte) mes) + "\\" + String.valueOf(Global.exercicio));

        // The signer names and titles come from the first row of the current exercise.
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

        if (brasao_bytes != null)
        {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try
        {
            // The compiled template is loaded from the classpath; the report fields must match the
            // Tabela getters.
            InputStream input = getClass().getResourceAsStream("/rpt/balancete_anexoXVI.jasper");

            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela)
            {
                // false as the second argument means closing the viewer does not end the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else
            {
                // The progress dialog is hidden first, and printReport is called with false, so no
                // print dialog is shown.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both success and failure, because the catch above does not rethrow.
        progress.dispose();
    }

    /**
     * Returns one Tabela per account that has ledger entries in the chosen window. Each account
     * costs four more queries: one in getAnterior, one in getCancelado and two in getInscricao.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        String condicao = "";
        if (periodo)
        {
            // Period mode filters ledger rows by date; month mode keeps every R.MES up to mes,
            // month 0 included.
            condicao = " AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else
        {
            condicao = " AND R.MES <= " + mes;
        }

        String sql = "select P.ID_PLANO, P.NOME, SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO)\n"
                + "from CONTABIL_RAZAO R\n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "where R.ID_EXERCICIO = " + Global.exercicio + "\n" + condicao + "\n"
                + "and R.ID_ORGAO in (" + where + ")\n"
                + "and substring(P.ID_PLANO from 1 for 3) in ('222')\n"
                + "group by P.ID_PLANO, P.NOME\n"
                + "ORDER BY P.ID_PLANO";
        System.out.println(sql);
        Vector qry = acesso.getVector(sql);
        // The maximum is the last index, so progress ends exactly at size - 1; when there are no
        // rows it is -1.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++)
        {
            progress.setProgress(i);
            Object itm[] = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            // The label is the id masked as ###.##.##.##, followed by the account name.
            tab.setNome(Util.mascarar("###.##.##.##", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));
            double vl_anterior = getAnterior(Util.extrairStr(itm[0]));
            double vl_cancelar = getCancelado(Util.extrairStr(itm[0]));
            double[] val = new double[2];
            val = getInscricao(Util.extrairStr(itm[0]));
            tab.setVal1(vl_anterior);
            tab.setVal2(vl_cancelar);
            double vl_inscricao = val[0];
            tab.setVal3(vl_inscricao);
            double vl_baixa = val[1];
            tab.setVal4(vl_baixa);
            // The final balance is the previous balance plus credits, minus debits and
            // cancellations; for example, 1000 + 200 - (300 + 50) = 850.
            tab.setVal5((vl_anterior + vl_inscricao) - (vl_baixa + vl_cancelar));
            lista.add(tab);
        }

        // A single "NADA CONSTA" row with all values at zero is added, so the report still has a
        // detail line when nothing matches.
        if (qry.isEmpty())
        {
            Tabela tab = new Tabela();
            tab.setNome("NADA CONSTA");
            lista.add(tab);
        }

        return lista;
    }

    /**
     * The opening balance is credits minus debits. In period mode it uses entries before
     * data_inicial; in month mode it uses only the month-0 rows. coalesce makes it 0 when nothing
     * matches.
     */
    public double getAnterior(String id)
    {
        String condicao = "";
        if (periodo)
        {
            condicao = " R.DATA < " + Util.parseSqlDate(data_inicial);
        } else
        {
            condicao = " R.MES = 0";
        }

        String sql = "select coalesce(SUM(R.VL_CREDITO), 0) - coalesce(SUM(R.VL_DEBITO), 0)\n"
                + "from CONTABIL_RAZAO R\n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "where " + condicao + " and R.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and R.ID_ORGAO in (" + where + ")\n"
                + "and substring(P.ID_PLANO from 1 for 3) in ('222')\n"
                + "and P.ID_PLANO = " + Util.quotarStr(id);
        System.out.println(sql);
        Vector qry = acesso.getMatrizPura(sql);
        // An aggregate with no GROUP BY always returns exactly one row, so get(0) is present.
        Object itm[] = (Object[]) qry.get(0);
        return Util.extrairDouble(itm[0]);
    }

    /**
     * Sums VALOR of the variations for the account, joined to their events by ficha and exercise,
     * and leaves out events whose ACERTO_SYRIRIA is 'S'. The sum is null when nothing matches and
     * is passed as-is to Util.extrairDouble.
     */
    public double getCancelado(String id)
    {

        String condicao = "";
        if (periodo)
        {
            condicao = " AND V.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else
        {
            // Month mode compares the calendar month of the variation date instead of a stored
            // month column.
            condicao = " and extract(month from v.DATA) <= " + mes;
        }

        String sql = "select sum(V.VALOR) from CONTABIL_VARIACAO V \n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = V.ID_REGPLANO\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO \n"
                + "where v.ID_EXERCICIO = " + Global.exercicio + "\n"
                + condicao + "\n"
                + "and V.ID_ORGAO in (" + where + ")\n"
                + "and substring(P.ID_PLANO from 1 for 3) in ('222')\n"
                + "and P.ID_PLANO = " + Util.quotarStr(id) + "\n"
                + "AND E.ACERTO_SYRIRIA <> 'S'";

        Vector qry = acesso.getMatrizPura(sql);
        Object itm[] = (Object[]) qry.get(0);
        return Util.extrairDouble(itm[0]);
    }

    /**
     * Returns { credits, debits } for the account in the window, as two separate one-row queries.
     * In month mode months run from 1 to mes, so the month-0 rows already counted by getAnterior
     * are not counted again.
     */
    public double[] getInscricao(String id)
    {
        double[] out = new double[2];
        String condicao = "";
        if (periodo)
        {
            condicao = " R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else
        {
            condicao = " R.MES between 1 and " + mes;
        }

        String sql = "select SUM(R.VL_CREDITO)\n"
                + "from CONTABIL_RAZAO R\n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "where " + condicao + "\n"
                + "and R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO IN (" + where + ")\n"
                + "and substring(P.ID_PLANO from 1 for 3) in ('222')\n"
                + "and P.ID_PLANO = " + Util.quotarStr(id);
        Vector qry = acesso.getMatrizPura(sql);
        Object itm[] = (Object[]) qry.get(0);
        // Index 0 holds the credits (the inscription column) and index 1 the debits (the write-off
        // column); getRelatorio reads them in that order.
        out[0] = Util.extrairDouble(itm[0]);

        sql = "select SUM(R.VL_DEBITO)\n"
                + "from CONTABIL_RAZAO R\n"
                + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "where " + condicao + "\n"
                + "and r.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and R.ID_ORGAO IN (" + where + ")\n"
                + "and substring(P.ID_PLANO from 1 for 3) in ('222')\n"
                + "and P.ID_PLANO = " + Util.quotarStr(id);
        qry = acesso.getMatrizPura(sql);
        itm = (Object[]) qry.get(0);
        out[1] = Util.extrairDouble(itm[0]);

        return out;
    }

    /**
     * A bean read by JRBeanCollectionDataSource through its getters, one per report line. It is an
     * inner class, so each instance belongs to a report object.
     */
    public class Tabela
    {

        /**
         * The masked account id and name, or "NADA CONSTA" on the placeholder row.
         */
        private String nome;
        /**
         * Opening balance, from getAnterior.
         */
        private double val1;
        /**
         * Cancelled amount, from getCancelado.
         */
        private double val2;
        /**
         * Credits in the window, from getInscricao index 0.
         */
        private double val3;
        /**
         * Debits in the window, from getInscricao index 1.
         */
        private double val4;
        /**
         * Final balance: val1 + val3 - (val4 + val2).
         */
        private double val5;

        public String getNome()
        {
            return nome;
        }

        public void setNome(String nome)
        {
            this.nome = nome;
        }

        public double getVal1()
        {
            return val1;
        }

        public void setVal1(double val1)
        {
            this.val1 = val1;
        }

        public double getVal2()
        {
            return val2;
        }

        public void setVal2(double val2)
        {
            this.val2 = val2;
        }

        public double getVal3()
        {
            return val3;
        }

        public void setVal3(double val3)
        {
            this.val3 = val3;
        }

        public double getVal4()
        {
            return val4;
        }

        public void setVal4(double val4)
        {
            this.val4 = val4;
        }

        public double getVal5()
        {
            return val5;
        }

        public void setVal5(double val5)
        {
            this.val5 = val5;
        }
    }
}
