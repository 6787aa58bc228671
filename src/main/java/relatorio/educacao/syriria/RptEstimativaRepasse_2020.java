/*
 * Builds and shows, or prints, a Jasper report that compares a net transfer amount with a revenue
 * base for the current organ and fiscal year. The constructor fixes the period, either a typed
 * date range or a quarter given by month numbers, opens a progress dialog and creates a
 * RptResumoPercentual for the same dates. exibirRelatorio reads the organ's header data, sums
 * three revenue groups into G3, takes G4 as getValorRepasses minus getRedutor, and derives the
 * percentage G14. It then fills the report with the organ query as data source. Every getter
 * builds SQL with the same period filter, runs it through acesso.getVector and reads the first
 * column of the single aggregate row.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

import relatorio.educacao.RptResumoPercentual;

public class RptEstimativaRepasse_2020 {

    private Acesso acesso;
    private DlgProgresso progress;
    private RptResumoPercentual resumoPercentual;
    /**
     * In quarterly mode only mes1 values 1, 4, 7 and 10 select a month filter and a title; mes2 is
     * used only to compute the last day of the range in the constructor.
     */
    private int mes1, mes2;
    /**
     * SQL-formatted bounds of the period; set in both modes, but the getters only use them when
     * mensal is true.
     */
    private String data2_sql, data1_sql;
    /**
     * The typed date texts, kept only for the report title; they stay null in quarterly mode.
     */
    private String data2, data1;
    private boolean mensal;
    /**
     * True opens the report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;

    /**
     * Builds the period first, because RptResumoPercentual is created at the end of the
     * constructor with data1_sql and data2_sql and needs them set.
     */
    public RptEstimativaRepasse_2020(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2) {
        acesso = a;
        ver_tela = visualizar;
        this.mensal = mensal;
        this.mes1 = mes1;
        this.mes2 = mes2;
        // Monthly mode parses the typed dates with Util.extrairDate and reformats them for SQL, so
        // the queries use an inclusive BETWEEN over exact dates.
        if (mensal) {
            data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
            this.data1 = data1;
            this.data2 = data2;
        } else {
            // Quarterly mode spans the first day of mes1 through the last day of mes2 in
            // Global.exercicio, e.g. mes1=4, mes2=6 gives April 1 to June 30.
            data1_sql = Util.getPrimeiroDiaMes(mes1, Global.exercicio);
            data2_sql = Util.getUltimoDiaMes(mes2, Global.exercicio);
        }
        // The progress dialog is shown at once and repainted by update so it appears before the
        // slow queries run; exibirRelatorio disposes it.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

        //REGISTRANDO RESUMO PERCENTUAL   
        resumoPercentual = new RptResumoPercentual(acesso, true, 0,
                Global.exercicio + "", data1_sql, data2_sql,
                true, true, false);
    }

    /**
     * Gathers header values, computes the three totals and the percentage, then fills the compiled
     * report and either views or prints it.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String nome_orgao = null;
        // The same organ query is run again further down to serve as the report's data source.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Assumes the organ row exists; any failure is only logged, leaving name, city, state
            // and crest null so the report still builds with empty header fields.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty icon is created regardless; the logo parameter is only filled when crest bytes
        // were read.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        // Monthly mode titles the report with the typed dates; quarterly mode picks the quarter
        // from mes1, and any other mes1 value leaves "exercicio" unset.
        if (mensal) {
            parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
        } else {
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
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        double vl_1 = getReceitasProprias();
        
        double vl_2 = getTransferenciasFederais();
        
        double vl_3 = getTransferenciasEstaduais();
        
        // G3 is the revenue base: own revenues plus federal and state transfers, each taken from
        // non-redutor fichas only.
        double g3 = vl_1 + vl_2 + vl_3;

        // G4 nets the journal balance of the transfer account against the redutor revenue total.
        double g4 = getValorRepasses() - getRedutor();
        
        double g14 = 0;
        // Guards the division so an empty base gives 0% instead of Infinity or NaN; e.g. G4 = 300
        // and G3 = 1000 give G14 = 30.
        if (g3 != 0) {
            g14 = g4 / g3 * 100d;
        } else {
            g14 = 0;
        }
        
        parametros.put("G3", g3);
        parametros.put("G4", g4);
        parametros.put("G14", g14);
        // The 25% limit is inclusive: 25.0 prints ATENDEU, while G4 = 240 on G3 = 1000 gives 24
        // and NÃO ATENDEU.
        if (g14 >= 25) {
            parametros.put("resultado", "ATENDEU");
        } else {
            parametros.put("resultado", "NÃO ATENDEU");
        }
        
        System.out.println("--sql antes visualização\n" + sql);
        // A fresh ResultSet is needed because the first one was already advanced past its row by
        // next() when reading the header.
        qry = acesso.getQuery(sql);

        JasperPrint impressao;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is loaded from the classpath; if it is missing or filling
            // fails, the catch below shows an error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/estimativa_repasse.jasper"), parametros, jrRS);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; in viewer mode it stays until the
                // dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after both the success and failure paths, so the dialog never outlives the call.
        progress.dispose();
    }

    /**
     * Sums REO and ROA receipt entries from fichas flagged redutor = 'S' whose receita one level
     * above the ficha's own, alias t, starts with one of six six-character prefixes.
     */
    private double getRedutor() {
        String condicao = "";
        // Monthly mode filters on exact dates. In quarterly mode the first quarter covers months 1
        // to 3 only, while later quarters are cumulative from January, e.g. mes1 = 7 keeps months
        // 1 to 9. Any other mes1 adds no month filter, so the whole year is summed.
        if (mensal) {
            condicao = "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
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
    
        // The inner joins climb five parent levels above the ficha's receita, so an entry whose
        // receita lacks all five ancestors is left out of the sum.
        String sql = "select sum(l.VALOR) \n"
                + "from CONTABIL_LANCTO_RECEITA l\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where l.TIPO in ('REO', 'ROA')\n"
                + "and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(t.ID_RECEITA from 1 for 6) in ('171151', '171152', '171155', '172150', '172152', '172151')\n"
                + "and (fh.redutor = 'S') "
                + condicao;
       
        // SUM yields exactly one row even with no matches, so row 0 always exists; its single
        // column is converted by Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Sums receipt entries whose own receita code, alias d, starts with one of the listed
     * eight-character prefixes, using the same period rule as getRedutor.
     */
    public double getReceitasProprias() {
        String condicao = "";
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
    
        String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where l.TIPO in ('REO', 'ROA')\n"
                + "and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(d.ID_RECEITA from 1 for 8) in ('11125001', '11125301', '11145111', '11145121', '11130311', '11130341', '11125003', '11125303', '11145113', '11145123', '11130313', '11130343', '11125002', '11125004', '11125005', '11125006', '11125007', '11125008', '11125302', '11125304', '11125305', '11125306', '11125307', '11125308', '11145112', '11145114', '11145115', '11145116', '11145117', '11145118', '11145122', '11145124', '11145125', '11145126', '11145127', '11145128', '11130312', '11130314', '11130315', '11130316', '11130317', '11130318', '11130342', '11130344', '11130345', '11130346')\n"
                + "and (fh.redutor <> 'S' or fh.redutor is null)"
                + condicao;

       
        System.out.println("--sql get receitas proprias \n"+ sql);
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Uses three of the prefixes from getRedutor but matches them on the ficha's own receita
     * rather than its parent, and only on non-redutor fichas, so no entry is counted in both this
     * total and getRedutor.
     */
    public double getTransferenciasFederais() {
        String condicao = "";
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
    
        String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where l.TIPO in ('REO', 'ROA')\n"
                + "and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(d.ID_RECEITA from 1 for 6) in ('171152', '171151', '171155')\n"
                + "and (fh.redutor <> 'S' or fh.redutor is null)"
                + condicao;
               
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    
    /**
     * Same query shape as getTransferenciasFederais with the 172150, 172151 and 172152 prefixes;
     * the result is logged before it is returned.
     */
    public double getTransferenciasEstaduais() {
        String condicao = "";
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
    
        String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where l.TIPO in ('REO', 'ROA')\n"
                + "and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(d.ID_RECEITA from 1 for 6) in ('172150', '172152', '172151')\n"
                + "and (fh.redutor <> 'S' or fh.redutor is null)"
                + condicao;
        
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        
        double vl_TransferenciasEstaduais = Util.extrairDouble(lin[0]);
        System.out.println("Value of double vl_TransferenciasEstaduais = Util.extrairDouble(lin[0]); = " + vl_TransferenciasEstaduais);
        
        return vl_TransferenciasEstaduais;
    }

    
    /**
     * Matches the parent receita, alias t, by its first eight characters against the listed codes,
     * limited to non-redutor fichas and the usual period rule; exibirRelatorio does not call it.
     */
    public double getReducaoDeTransferencias() {
        String condicao = "";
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
    
        String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n"
                + "\n"
                + "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "where l.TIPO in ('REO', 'ROA')\n"
                + "and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(t.ID_RECEITA from 1 for 8) in (17180121,17180131,17180141,17180151,17180611,17280111,17280121,17280131)\n"
                + "and (fh.redutor <> 'S' or fh.redutor is null)"
                + condicao;
        
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Returns the net movement of plan account 895110200 in the journal: entries where it is the
     * credit side minus entries where it is the debit side, e.g. 500 credited and 80 debited give
     * 420.
     */
    public double getValorRepasses(){
        String condicao = "";
        // The period filter here applies to the journal date d.DATA, with the same monthly and
        // cumulative quarter rules as the revenue getters.
        if(mensal){
            condicao = "\nAND d.DATA BETWEEN "+data1_sql+" AND "+data2_sql;
        }else{
            if(mes1 == 1)
                condicao = " AND EXTRACT(MONTH FROM d.DATA) BETWEEN 1 AND 3";
            else if(mes1 == 4)
                condicao = " AND EXTRACT(MONTH FROM d.DATA) <= 6";
            else if(mes1 == 7)
                condicao = " AND EXTRACT(MONTH FROM d.DATA) <= 9";
            else if(mes1 == 10)
                condicao = " AND EXTRACT(MONTH FROM d.DATA) <= 12";
        }

        // Both queries inner join the credit and debit accounts, so a journal row missing either
        // account record is excluded from both sums.
        String sql_C =  "select SUM(d.valor) from contabil_diario d\n" +
                        "inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora\n" +
                        "inner join contabil_plano_conta pd on pd.id_regplano = d.id_devedora\n" +
                        "where d.id_exercicio = "+Global.exercicio+"\n" +
                        "and d.id_orgao = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                        "and pc.id_plano IN  ('895110200')"+ condicao;

        Vector qryC = acesso.getVector(sql_C);
        Object linC[] = (Object[]) qryC.get(0);
        
        double vl_Credito = Util.extrairDouble(linC[0]); 


        String sql_D =  "select SUM(d.valor) from contabil_diario d\n" +
                        "inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora\n" +
                        "inner join contabil_plano_conta pd on pd.id_regplano = d.id_devedora\n" +
                        "where d.id_exercicio = "+Global.exercicio+"\n" +
                        "and d.id_orgao = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                        "and pd.id_plano IN  ('895110200')"+ condicao;

        Vector qryD = acesso.getVector(sql_D);
        Object linD[] = (Object[]) qryD.get(0);

        double vl_Debito = Util.extrairDouble(linD[0]); 

        // The difference can be negative when debits exceed credits, which lowers G4 and therefore
        // G14.
        return vl_Credito - vl_Debito;
    }
}
