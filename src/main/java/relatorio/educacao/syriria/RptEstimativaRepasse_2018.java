/*
 * Builds a one-page report that compares transfers booked to a ledger account against a revenue
 * base for the current organ and exercise, then either shows or prints it. The constructor fixes
 * the period and opens a progress dialog. The period is an explicit date range when mensal is
 * true, or month bounds within Global.exercicio otherwise. exibirRelatorio reads the organ header,
 * calls the revenue and transfer query methods, derives the percentage and pass/fail text, and
 * fills the compiled Jasper template. Each query method rebuilds the same period filter from
 * mensal, mes1 and the SQL date strings and returns a single summed value.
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

/**
 * Instances are single-use: the constructor shows the progress dialog and exibirRelatorio disposes
 * it at the end.
 */
public class RptEstimativaRepasse_2018 {

    private Acesso acesso;
    private DlgProgresso progress;
    private RptResumoPercentual resumoPercentual;
    /**
     * When mensal is false, mes1 chooses both the quarter label and the month filter; mes2 is read
     * only in the constructor, to compute the end date.
     */
    private int mes1;
    private int mes2;
    /**
     * SQL date literals built by Util and concatenated directly into the BETWEEN filters; both are
     * set in either mode.
     */
    private String data2_sql;
    private String data1_sql;
    /**
     * Display dates exactly as the caller passed them; they are assigned and read only when mensal
     * is true and otherwise stay null.
     */
    private String data2;
    private String data1;
    private boolean mensal;
    /**
     * True opens the Jasper viewer; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;

    public RptEstimativaRepasse_2018(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2){
        this.acesso = a;
        ver_tela = visualizar;
        this.mensal = mensal;
        this.mes1 = mes1;
        this.mes2 = mes2;
        // In monthly mode the caller's strings are parsed into SQL dates. Otherwise the range runs
        // from the first day of mes1 to the last day of mes2 in Global.exercicio, so mes1 = 4 and
        // mes2 = 6 cover April through June.
        if (mensal){
            data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
            this.data1 = data1;
            this.data2 = data2;
        }else{
            data1_sql = Util.getPrimeiroDiaMes(mes1, Global.exercicio);
            data2_sql = Util.getUltimoDiaMes(mes2, Global.exercicio);
        }            
        // The dialog is made visible and repainted at once with update, so the label shows before
        // the slow queries run; it stays open until exibirRelatorio disposes it.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        resumoPercentual = new RptResumoPercentual( acesso,
                                                    true,
                                                    0,
                                                    Global.exercicio+"",
                                                    data1_sql,
                                                    data2_sql,
                                                    true,
                                                    true,
                                                    false
                                                );
    }
    
    public void exibirRelatorio(){
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String nome_orgao = null;
        // Organ header query for name, coat-of-arms bytes, city and state; the id is quoted by
        // Util before concatenation.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next is not checked, so with no row the getString call throws. The
            // catch then prints a message, and name, city, state and the image bytes all remain
            // null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // The image is built and the logo parameter filled only when bytes were read.
        if (brasao_bytes != null){
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data    += Util.parseSqlToBrDate(new Date());    
        Map parametros = new HashMap();
        // The period heading is the date range in monthly mode, or a quarter label keyed on mes1;
        // any other mes1 leaves the exercicio parameter unset.
        if (mensal){
            parametros.put("exercicio", "PERIODO: " + data1+ " A " + data2);
        }else{
            if (mes1 == 1){
                parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
            }else if (mes1 == 4){
                parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
            }else if (mes1 == 7){
                parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
            }else if (mes1 == 10){
                parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
            }
        }
        parametros.put("municipio", nome_orgao);
        parametros.put("estado", estado);
        if (brasao_bytes != null){
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        if (brasao_bytes != null){
            parametros.put("img", gif_data);
        }
        // G3 is the sum of the three revenue groups and G4 the net transfer value, and G14 is G4
        // as a percentage of G3. For example, G3 = 1000 and G4 = 300 give G14 = 30. A zero base
        // yields 0 instead of dividing by zero.
        double vl_1 = getReceitasProprias();
        double vl_2 = getTransferenciasFederais();
        double vl_3 = getTransferenciasEstaduais();
        double g3 = vl_1 + vl_2 + vl_3;
        double g4 = getValorRepasses();
        double g14 = 0;
        if(g3 != 0){
            g14 = (g4 / g3) * 100;
        }else{
            g14 = 0;
        }
        parametros.put("G3", g3);
        parametros.put("G4", g4);
        parametros.put("G14", g14);
        // The result text switches at 25 inclusive, so G14 = 25 still reads ATENDEU.
        if (g14 >= 25){
            parametros.put("resultado", "ATENDEU");
        }else{
            parametros.put("resultado", "NÃO ATENDEU");
        }
        System.out.println("--sql antes visualização\n" + sql);
        // The organ query runs again because the first ResultSet was already advanced by next. The
        // fresh cursor becomes the report's row source, while the computed totals reach the
        // template only through the parameters.
        qry = acesso.getQuery(sql);
        net.sf.jasperreports.engine.JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/estimativa_repasse.jasper"), parametros,jrRS);
            // In print mode the progress dialog is hidden first, and printReport is called without
            // a print dialog.
            if (ver_tela){
                JasperViewer viewer = new JasperViewer(impressao, false );
                viewer.setVisible(true);         
            }else{
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao,false); 
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Dispose runs after both the success path and the failure path, closing the dialog opened
        // by the constructor.
        progress.dispose();
    }
    
    /**
     * Sums receipt entries of types REO and ROA for the organ and exercise whose revenue code
     * starts with one of the listed eight-digit prefixes. Fichas flagged with redutor 'S' are
     * excluded, while a null flag is kept.
     */
    public double getReceitasProprias(){
        String condicao = "";
        // Quarter filters run from January onward: mes1 = 7 keeps months 1 to 9, while mes1 = 1
        // keeps months 1 to 3. Any other mes1 adds no date filter, so the whole exercise counts.
        if (mensal){
            condicao += "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }else{
            if (mes1 == 1){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
            }else if (mes1 == 4){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
            }else if (mes1 == 7){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
            }else if (mes1 == 10){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
            }
        }
        // The five inner self-joins climb ID_PARENTE upward from d, so only revenue records with
        // at least five ancestor levels contribute, even though only d is filtered.
        String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n" +
"inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n" +
"inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
"inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n" +
"where l.TIPO in ('REO', 'ROA')\n" +
"and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and l.ID_EXERCICIO = " + Global.exercicio + "\n" +
"and substring(d.ID_RECEITA from 1 for 8) in ('11130311' , '11130312' , '11130313', '11130314' , '11130315' , '11130316', '11130317' , '11130318' , '11130319' , '11130341' , '11130342' , '11130344' , '11130345' , '11130346' , '11130347' , '11130348' ,'11180111' , '11180112' , '11180113' , '11180114' , '11180115' , '11180116' , '11180117' ,  '11180118' , '11180119' , '11180233' , '11180231' , '11180232' , '11180234' , '11180235' , '11180236' , '11180237' , '11180238' , '11180239' , '11180141' , '11180142', '11180143' , '11180144' , '11180149' , '11180145' , '11180146' , '11180147' , '11180148') \n" +
"and (fh.redutor <> 'S' or fh.redutor is null)" + condicao;
System.out.println("--sql get receitas proprias \n" + sql);
        // An aggregate without GROUP BY returns exactly one row, so element 0 exists even when
        // nothing matches; its value is converted by Util.extrairDouble.
        Vector qry = acesso.getVector(sql); 
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble( lin[0]);
    }
    
    /**
     * Same query shape and period filter as getReceitasProprias, but it matches the first six
     * digits of the revenue code against two prefixes.
     */
    public double getTransferenciasFederais(){
        String condicao = "";
        if (mensal){
            condicao += "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }else{
            if (mes1 == 1){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
            }else if (mes1 == 4){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
            }else if (mes1 == 7){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
            }else if (mes1 == 10){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
            }
        }
        String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n" +
"inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
"inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
"inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n" +
"where l.TIPO in ('REO', 'ROA')\n" +
"and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and l.ID_EXERCICIO = " + Global.exercicio + "\n" +
"and substring(d.ID_RECEITA from 1 for 6) in ('171801', '171806')\n" +
"and (fh.redutor <> 'S' or fh.redutor is null)" + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]); 
    }
    
    /**
     * Same shape again, matching three eight-digit prefixes; exibirRelatorio adds the result into
     * G3 with the other two revenue groups.
     */
    public double getTransferenciasEstaduais(){
        String condicao = "";
        if (mensal){
            condicao += "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }else{
            if (mes1 == 1){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
            }else if (mes1 == 4){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
            }else if (mes1 == 7){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
            }else if (mes1 == 10){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
            }
        }
        String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n" +
"inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
"inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
"inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n" +
"where l.TIPO in ('REO', 'ROA')\n" +
"and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and l.ID_EXERCICIO = " + Global.exercicio + "\n" +
"and substring(d.ID_RECEITA from 1 for 8) in ('17280111','17280121','17280131')\n" +
"and (fh.redutor <> 'S' or fh.redutor is null)" + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        double vl_TransferenciasEstaduais = Util.extrairDouble(lin[0]);
        System.out.println("Value of double vl_TransferenciasEstaduais = Util.extrairDouble(lin[0]); = " + vl_TransferenciasEstaduais);
        return vl_TransferenciasEstaduais;
    }
    
    /**
     * Unlike the other revenue sums, this tests the code of the parent level t instead of d,
     * against eight prefixes.
     */
    public double getReducaoDeTransferencias(){
        String condicao = "";
        if (mensal){
            condicao += "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }else{
            if (mes1 == 1){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
            }else if (mes1 == 4){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
            }else if (mes1 == 7){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
            }else if (mes1 == 10){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
            }
        }
        String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l\n" +
"\n" +
"inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
"inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
"inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n" +
"where l.TIPO in ('REO', 'ROA')\n" +
"and l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and l.ID_EXERCICIO = " + Global.exercicio + "\n" +
"and substring(t.ID_RECEITA from 1 for 8) in (17180121,17180131,17180141,17180151,17180611,17280111,17280121,17280131)\n" +
"and (fh.redutor <> 'S' or fh.redutor is null)" + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Returns the net movement of one ledger account in the journal: the sum of entries crediting
     * it minus the sum of entries debiting it. For example, 500 credited and 120 debited return
     * 380. The period filter here applies to the journal date d.DATA rather than a receipt date.
     */
    public double getValorRepasses(){
        String condicao = "";
        if (mensal){
            condicao += "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }else{
            if (mes1 == 1){
                condicao = " AND EXTRACT(MONTH FROM d.DATA) BETWEEN 1 AND 3";
            }else if (mes1 == 4){
                condicao = " AND EXTRACT(MONTH FROM d.DATA) <= 6";
            }else if (mes1 == 7){
                condicao = " AND EXTRACT(MONTH FROM d.DATA) <= 9";
            }else if (mes1 == 10){
                condicao = " AND EXTRACT(MONTH FROM d.DATA) <= 12";
            }
        }
        // The two queries differ only in whether the account is matched on the credit side pc or
        // the debit side pd.
        String sql_C = "select SUM(d.valor) from contabil_diario d\n" +
"inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora\n" +
"inner join contabil_plano_conta pd on pd.id_regplano = d.id_devedora\n" +
"where d.id_exercicio = " + Global.exercicio + "\n" +
"and d.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and pc.id_plano IN  ('895110200')" + condicao;
        Vector qryC = acesso.getVector(sql_C);
        Object[] linC = (Object[]) qryC.get(0);
        double vl_Credito = Util.extrairDouble(linC[0]);
        
        String sql_D = "select SUM(d.valor) from contabil_diario d\n" +
"inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora\n" +
"inner join contabil_plano_conta pd on pd.id_regplano = d.id_devedora\n" +
"where d.id_exercicio = " + Global.exercicio + "\n" +
"and d.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
"and pd.id_plano IN  ('895110200')" + condicao;
        Vector qryD = acesso.getVector(sql_D);
        Object[] linD = (Object[]) qryD.get(0);
        double vl_Debito = Util.extrairDouble(linD[0]);
        
        return vl_Credito - vl_Debito;
    }
}
