/*
 * Builds a balance-sheet report from the accounting ledger and either opens it in a JasperReports
 * viewer or sends it straight to the printer. A constructor stores the month, the quoted organ
 * list and the options. Most overloads also show a progress dialog. The caller may then call
 * setEnviarTransp, and then calls exibirRelatorio. exibirRelatorio loads the header data and
 * signatures, has saldoAtivo and saldoPassivo put one balance per report cell into the shared
 * parameter map, fills the compiled template and disposes the dialog. Both balance methods build
 * their SQL from the same fields: mes, orgao, consolidado and id_exercicio.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptBalancoPatrimonial_A_MCASP_2018 {
    
    /**
     * Database access used for every query; all report data comes through it.
     */
    private Acesso acesso;
    /**
     * Progress dialog created by every constructor and disposed at the end of exibirRelatorio,
     * including when filling fails.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    /**
     * Last ledger month included in every balance query as R.MES <= mes; 13 prints as "ANUAL" and
     * 0 gives the "ACUMULADO" reference.
     */
    private int mes;
    /**
     * Pasted verbatim into SQL IN (...) clauses, so it must already be quoted and comma-separated,
     * e.g. "'010000','020000'"; exibirRelatorio compares it to "'010000'" with the quotes
     * included.
     */
    private String orgao;
    /**
     * True opens a JasperViewer window; false prints without a print dialog.
     */
    private Boolean ver_tela = true;
    private double total_ativo = 0;
    /**
     * When true, the "mes" header shows the month range from data1 to data2 instead of a single
     * month.
     */
    private boolean periodo;
    private String data1;
    private String data2;
    private double total_passivo = 0;
    /**
     * Read once when the object is created, so a later change to Global.exercicio does not affect
     * an existing report object; the previous-year queries use id_exercicio - 1.
     */
    private int id_exercicio = Global.exercicio;
    /**
     * When true, both balance methods drop plan accounts whose fifth ID_PLANO character is '2'.
     */
    private boolean consolidado = false;
    /**
     * Defaults to false; when set, the filled report is also passed to
     * Funcao.inserirRelatorioTransp before it is shown or printed.
     */
    private boolean enviarTransp;
    
    /**
     * Creates the progress dialog without showing it and leaves ver_tela true, so the report opens
     * in the viewer.
     */
    public RptBalancoPatrimonial_A_MCASP_2018(Acesso acesso, int mes, String orgao) {
        this.acesso = acesso;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
    }
    
    /**
     * Shows the progress dialog right away; update(getGraphics()) paints it at once, before the
     * slow queries block the calling thread.
     */
    public RptBalancoPatrimonial_A_MCASP_2018(Acesso acesso, boolean visualizar, int mes, String orgao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(null);        
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    /**
     * Same as the four-argument overload, but also sets whether the balances are consolidated.
     */
    public RptBalancoPatrimonial_A_MCASP_2018(Acesso acesso, boolean visualizar, int mes, String orgao, boolean consolidado) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.consolidado = consolidado;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }    
    
    /**
     * Derives mes from the month of data2, so data2 in June gives mes 6 and the ledger is summed
     * through month 6; data1 is used only for the header text.
     */
    public RptBalancoPatrimonial_A_MCASP_2018(Acesso acesso, boolean visualizar, String orgao, boolean periodo, String data1, String data2) { 
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = Util.getMes(Util.extrairDate(data2));
        this.periodo = periodo;
        this.data1 = data1;
        this.data2 = data2;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());        
    }    
   
    /**
     * Period overload that also takes the consolidado flag; mes again comes from data2.
     */
    public RptBalancoPatrimonial_A_MCASP_2018(Acesso acesso, boolean visualizar, String orgao, boolean periodo, String data1, String data2, boolean consolidado) { 
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = Util.getMes(Util.extrairDate(data2));
        this.periodo = periodo;
        this.data1 = data1;
        this.data2 = data2;
        this.consolidado = consolidado;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());        
    }        
    
    /**
     * Fills the parameter map step by step, then runs the two balance methods, and only then fills
     * the template. A failure while loading the organ is only logged, so the header fields stay
     * null. A failure while filling, sending or showing the report produces an error dialog, and
     * the progress dialog is still disposed.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        
        // Header data comes from the organ in Global.Orgao, not from the orgao field, so the title
        // shows that organ even when several organs are summed.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);   
        }
        catch (Exception e) {
            System.out.println("Falha ao obter orgao. "+e);
        }        

        // The coat of arms is added as the "logo" parameter only when the BRASAO column returned
        // bytes; otherwise the template receives no logo.
        ImageIcon brasao = new ImageIcon();        
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
                
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if(brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        // The legislative label depends on an exact text match, so a list containing '010000'
        // together with other organs is labelled "Executivo".
        if(orgao.equals("'010000'"))
            parametros.put("poder", "Legislativo");
        else
            parametros.put("poder", "Executivo");
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // Month 13 prints "ANUAL"; any other value goes through Util.getNomeMes.
        if(mes == 13)
            parametros.put("mes", "ANUAL");
        else
            parametros.put("mes", Util.getNomeMes((byte)mes)); 
        // A period replaces the month set just above, e.g. data1 in March and data2 in June gives
        // "MAR - JUN" from the local getNomeMes.
        if (periodo) {
            parametros.put("mes", getNomeMes((byte)Util.getMes(Util.extrairDate(data1))) + " - " + getNomeMes((byte)Util.getMes(Util.extrairDate(data2))));
        }         
        
        // Only mes 0 or below yields "ACUMULADO"; months 1 to 13 are all "MENSAL".
        if(mes>0)
            parametros.put("referencia", "MENSAL");
        else
            parametros.put("referencia", "ACUMULADO");
        
        if(brasao_bytes != null)
            parametros.put("img", gif_data);
        
        // The three signers and their titles come from the current exercise row and are copied
        // one-to-one into the template parameters.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = "+id_exercicio;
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
        
        // Builds one line per selected organ, ordered by id, with the id formatted by the
        // "##.##.##" mask; this multi-line text fills "nome_orgao", which is separate from the
        // single "orgao" header name.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN ("+orgao+") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while(qry.next())    
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1))+" - "+qry.getString(2)+"\n";
        }
        catch (SQLException e) { System.out.println("Falha ao obter orgao. "+e); }
        
        parametros.put("nome_orgao", nome_do_orgao);
    
        // These calls must run before fillReport, because they add the d/c and g/f balance
        // parameters the template reads.
        saldoAtivo(parametros);
        saldoPassivo(parametros);

        // The exercise rows go into a list stored under "listar" in a single outer map, and that
        // map is the only row the data source will return.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+id_exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();
        JasperPrint impressao = null;
        try {
            ArrayList<HashMap> lstExercicio = new ArrayList<>();
            while(qry.next()) {    
               HashMap fieldsExercicio = new HashMap();
               fieldsExercicio.put("exercicio", qry.getString(1));
               lstExercicio.add(fieldsExercicio);                
            }            
            fields.put("listar", lstExercicio);
                        
            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);           
            // The compiled template is loaded from the classpath; a missing resource or a fill
            // error ends up in the catch below.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/balancete_patrimonial_A_2018.jasper"), parametros, ds);             
            
            // Sends the report with code 10 for this exercise, month and organ list, before the
            // viewer opens or the printer is called.
            if(enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 10, Global.Usuario.login);                
            }            
            
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing; in the viewer branch it stays visible
                // until dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch(Exception e) { JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE); System.out.println("Falha ao gerar relatorio. "+e); }
        
        progress.dispose();
    }        
    
    /**
     * Three-letter month labels used only for the period header; any value outside 1 to 12 gives
     * "?".
     */
    public String getNomeMes(byte mes) {
        switch(mes) {
            case 1: return "JAN";
            case 2: return "FEV";
            case 3: return "MAR";
            case 4: return "ABR";
            case 5: return "MAI";
            case 6: return "JUN";
            case 7: return "JUL";
            case 8: return "AGO";
            case 9: return "SET";
            case 10: return "OUT";
            case 11: return "NOV";
            case 12: return "DEZ";
            default: return "?";
        }
    }
    
    /**
     * Fills the asset cells. Each "c" key sums debits minus credits for the current exercise
     * through mes. Each "d" key sums the same account group for the previous exercise and is
     * forced to 0 when id_exercicio is 2013 or earlier. A key is written only when its query
     * returns a row. Each where_sql piece is appended to a base query, so it must start with AND.
     */
    public void saldoAtivo(Map param) {
        String condicao_consolidado = "";
        // The consolidado filter checks the fifth character of ID_PLANO, e.g. '111120100' has '2'
        // there and is left out.
        if(consolidado)
            condicao_consolidado = "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) NOT IN ('2')";
        
        // Asset balance is debit minus credit, so a debit of 100 and a credit of 30 gives TOTAL
        // 70.
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                     "WHERE R.ID_EXERCICIO = "+id_exercicio+condicao_consolidado+"\n" +
                     "AND P.ID_EXERCICIO = "+id_exercicio+"\n" +
                     "AND R.MES <= "+mes+"\n" + 
                     "AND R.ID_ORGAO IN ("+orgao+")";
        
        // Previous exercise through the same month number, e.g. for 2018 with mes 6 it sums the
        // 2017 rows with MES 0 to 6.
        String sql_anterior = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                              "FROM CONTABIL_RAZAO R\n" +
                              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                              "WHERE R.ID_EXERCICIO = "+(id_exercicio-1)+condicao_consolidado+"\n" +
                              "AND P.ID_EXERCICIO = "+(id_exercicio-1)+"\n" +
                              "AND R.MES <=  "+mes+"\n" + 
                              "AND R.ID_ORGAO IN ("+orgao+")";
        
        // Unlike sql_anterior, this query filters only the plan's exercise, not R.ID_EXERCICIO, so
        // it sums every ledger row that joins to a previous-year plan account.
        String sql_anteriorD11= "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                              "FROM CONTABIL_RAZAO R\n" +
                              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                              "WHERE P.ID_EXERCICIO = "+(id_exercicio-1)+condicao_consolidado+"\n" +
                              "AND R.MES <=  "+mes+"\n" + 
                              "AND R.ID_ORGAO IN ("+orgao+")";
         
        //ATIVO
        String where_sql = "";
      
        // The group is chosen by the first four ID_PLANO digits; only non-superavit accounts with
        // ESCRITURACAO 'S' are summed.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1111' "
                + "AND P.SUPERAVIT = 'F'\n"+
                "AND P.ESCRITURACAO = 'S'";
        
        String cmd_sql =  (mes == 12 && mes == 13)  ?  sql_anterior + where_sql : sql_anteriorD11+where_sql;
        
        // The previous-year value for d11 comes from the query chosen on the line above.
        EddyDataSource.Query qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("d11", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("c11", qry.getDouble("TOTAL"));        
        
        // Accounts starting with 1132 feed d13 and c13.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1132' "
                + "AND P.SUPERAVIT = 'F'\n"+
                "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("d13", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("c13", qry.getDouble("TOTAL"));        
        
        // Accounts starting with 1135 feed d14 and c14.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1135') "
                + "AND P.SUPERAVIT = 'F'\n"+
                "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("d14", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);

        // Same filter as d14, so c14 covers the same accounts for the current exercise.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1135') "
                + "AND P.SUPERAVIT = 'F'\n"+
                "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("c14", qry.getDouble("TOTAL"));        

        // Two prefixes are summed into one cell, 1138 and 1212.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1138', '1212') "
                + "AND P.SUPERAVIT = 'F'\n"+
                "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("d15", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);

        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("c15", qry.getDouble("TOTAL"));        

        // A three-digit prefix, so every account under 114 is included.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('114') "
                + "AND P.SUPERAVIT = 'F'\n"+ 
                "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("d16", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);

        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("c16", qry.getDouble("TOTAL"));        
        
        // This group has no ESCRITURACAO filter, so summary accounts are summed too.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11911', '11921', '11931', '11941', '11951', '11961', '11971', '11981') "
                + "AND P.SUPERAVIT = 'F'";
        
        // From 2017 on, the eight prefixes are reduced to '11921' alone, which makes d17/c17 use
        // the same filter as d18/c18.
        if(id_exercicio  >= 2017)
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11921') "
                + "AND P.SUPERAVIT = 'F'";

        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("d17", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);

        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("c17", qry.getDouble("TOTAL"));        
        
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('11921') "
                + "AND P.SUPERAVIT = 'F'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("d18", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);

        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("c18", qry.getDouble("TOTAL"));        
        
    }
    
    /**
     * Fills the liability cells. "f" keys are the current exercise through mes and "g" keys are
     * the comparison column, forced to 0 when id_exercicio is 2013 or earlier. Balances are credit
     * minus debit. The main base queries already require SUPERAVIT 'F'. The last block overwrites
     * g22 and f22 with results from other queries.
     */
    private void saldoPassivo(Map param) {
        String condicao_consolidado = "";
        if(consolidado)
            condicao_consolidado = "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) NOT IN ('2')";
        
        // Liability balance is credit minus debit, so a credit of 100 and a debit of 30 gives
        // TOTAL 70.
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                     "WHERE p.SUPERAVIT = 'F' "+condicao_consolidado+"\n" +
                     "AND R.ID_EXERCICIO = "+id_exercicio+"\n" +
                     "AND P.ID_EXERCICIO = "+id_exercicio+"\n" +
                     "AND R.MES <= "+mes+"\n" + 
                     "AND R.ID_ORGAO IN ("+orgao+")";
        
        String sql_anterior; 

        // For the annual report (13), the comparison column is the current exercise's opening
        // entries (MES 0). For other months it is the previous exercise through the same month,
        // e.g. mes 6 in 2018 gives the 2017 rows with MES 0 to 6.
        if(mes == 13) {
            sql_anterior = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                              "FROM CONTABIL_RAZAO R\n" +
                              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                              "WHERE p.SUPERAVIT = 'F' \n" +
                              "AND R.ID_EXERCICIO = "+id_exercicio+condicao_consolidado+"\n" +
                              "AND P.ID_EXERCICIO = "+id_exercicio+"\n" +
                              "AND R.MES <= 0 \n" + 
                              "AND R.ID_ORGAO IN ("+orgao+")";            
        }
        else {
            sql_anterior = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                              "FROM CONTABIL_RAZAO R\n" +
                              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                              "WHERE p.SUPERAVIT = 'F' \n" +
                              "AND R.ID_EXERCICIO = "+(id_exercicio-1)+condicao_consolidado+"\n" +
                              "AND P.ID_EXERCICIO = "+(id_exercicio-1)+"\n" +
                              "AND R.MES <= "+mes+"\n" + 
                              "AND R.ID_ORGAO IN ("+orgao+")";            
        }

        // Previous exercise through mes with no SUPERAVIT filter; used only for valor1 in the g22
        // recalculation.
        String sql_sem_superavit = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                     "WHERE R.ID_EXERCICIO = "+(id_exercicio-1)+condicao_consolidado+"\n" +
                     "AND P.ID_EXERCICIO = "+(id_exercicio-1)+"\n" +
                     "AND R.MES <= "+mes+"\n" + 
                     "AND R.ID_ORGAO IN ("+orgao+")";

        // Debit minus credit for the current exercise; its sign is removed when it is used for
        // f22.
        String sql_restos = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n" +
                     "FROM CONTABIL_RAZAO R\n" +
                     "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                     "WHERE R.ID_EXERCICIO = "+id_exercicio+condicao_consolidado+"\n" +
                     "AND P.ID_EXERCICIO = "+id_exercicio+"\n" +
                     "AND R.MES <= "+mes+"\n" + 
                     "AND R.ID_ORGAO IN ("+orgao+")";        
   
        // Opening entries (MES = 0) of the current exercise with no plan-exercise filter; used for
        // g19 only when mes is 12 or more.
        String sql_anterior_abertura = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n" +
                              "FROM CONTABIL_RAZAO R\n" +
                              "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n" +
                              "WHERE R.ID_EXERCICIO = "+id_exercicio+"\n" +
                              "AND R.MES = 0 AND R.ID_ORGAO IN ("+orgao+")"+condicao_consolidado;        

        // Seven-digit prefixes pick individual accounts from both the 211 and the 221 groups into
        // one cell.
        String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2111101', '2111116', '2211115') \n" +
                "AND P.SUPERAVIT = 'F'\n"+
                "AND P.ESCRITURACAO = 'S'";
        
        String cmd_sql = ( sql_anterior + where_sql);
        EddyDataSource.Query qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g11", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        // The same filter on the current-exercise query gives f11.
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f11", qry.getDouble("TOTAL"));        
        
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2112101', '2112116', '2212114')"
                + "AND P.SUPERAVIT = 'F'\n"+
                "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g12", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f12", qry.getDouble("TOTAL"));        
        
               
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2113101', '2113115', '2213114') "
                + "AND P.SUPERAVIT = 'F'\n" +
                "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g13", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f13", qry.getDouble("TOTAL"));        
        
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2114') "
                + "AND P.SUPERAVIT = 'F'\n"+
                "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g14", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f14", qry.getDouble("TOTAL"));                
        
                
        // Everything under 212 except 2125 and 2126, which go to g26/f26 below, so the two cells
        // never count the same account.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) not in ('2125','2126') AND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('212') AND P.SUPERAVIT = 'F')\n"+ 
                "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g15", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f15", qry.getDouble("TOTAL"));                
        
        
        // The OR lets the second prefix list through even when SUPERAVIT is not 'F' inside
        // where_sql, but the base query already requires 'F'.
        where_sql = "AND ((SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131101', '2131103', '2132101', '2132102')\n" +
                    "AND P.SUPERAVIT = 'F')\n"+
                    "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131119', '2131120', '2131118', '2131119'))\n"+
                    "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g16", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f16", qry.getDouble("TOTAL"));                
        
         // Groups 218 and 228 without 21881 and 22881, which are reported separately as g24/f24.
         where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('218', '228') "
                 + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) NOT IN ('21881', '22881') "
                 + "AND P.SUPERAVIT = 'F' "
                 + "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g17", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f17", qry.getDouble("TOTAL"));                
            
        where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('2111104', '2111105', '2211103', '2211104')\n"+ 
                    "AND P.SUPERAVIT = 'F'\n"+
                    "AND P.ESCRITURACAO = 'S'";
        
        // For December and the annual month, g19 uses the current exercise's opening balance
        // instead of the comparison query.
        if(mes>=12) {
            cmd_sql = sql_anterior_abertura + where_sql;
        }
        else {
            cmd_sql = sql_anterior + where_sql;
        } 
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g19", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f19", qry.getDouble("TOTAL"));                
        
        where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('2112104', '2112105', '2212102', '2212103')\n"+ 
                    "AND P.SUPERAVIT = 'F'\n"+
                    "AND P.ESCRITURACAO = 'S'";

        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g20", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);

        cmd_sql = sql + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f20", qry.getDouble("TOTAL"));                
            
        where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 7) in ('2113103', '2113104', '2213102', '2213103')\n"+ 
                    "AND P.SUPERAVIT = 'F'\n"+
                    "AND P.ESCRITURACAO = 'S'";

        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g20a", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f20a", qry.getDouble("TOTAL"));                
        
        // No SUPERAVIT condition is needed here because both base queries already contain
        // p.SUPERAVIT = 'F'.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131105', '2131106', '2131107', '2131108', '2231104', '2231105', '2231106', '2231107')\n"+ 
                    "AND P.ESCRITURACAO = 'S'";
    
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g21", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);

        // Same filter rebuilt for the current-exercise query behind f21.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2131105', '2131106', '2131107', '2131108', '2231104', '2231105', '2231106', '2231107')\n"+ 
                    "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f21", qry.getDouble("TOTAL"));                
        
        // First value for g22/f22 from prefix 6311; both keys are replaced at the end of this
        // method.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('6311') "
                + "AND P.SUPERAVIT = 'F'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g22", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);

        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f22", qry.getDouble("TOTAL"));                
 
        // All accounts under 214 feed g23 and f23.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '214' "
                + "AND P.SUPERAVIT = 'F'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g23", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f23", qry.getDouble("TOTAL"));                
        
        // The trailing "--" makes the ESCRITURACAO condition an SQL comment, so this cell sums
        // both summary and detail accounts.
        where_sql = "\nand (SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('21881', 22881) "
                + "AND P.SUPERAVIT = 'F')\n"+
                "--AND P.ESCRITURACAO = 'S'";
                
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g24", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);
        
        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f24", qry.getDouble("TOTAL"));                

        // Only 2125 and 2126, the prefixes that g15/f15 leave out.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2125', '2126') "
                + "AND P.SUPERAVIT = 'F')\n" +
                "AND P.ESCRITURACAO = 'S'";
        
        cmd_sql = sql_anterior + where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("g26", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0);

        cmd_sql = sql+where_sql;
        qry =  acesso.newQuery(cmd_sql);        
        if(qry.next())
            param.put("f26", qry.getDouble("TOTAL"));                

        // g22 e f22 são recalculados a seguir, sobrescrevendo os valores acima
        where_sql = "\nand P.ID_PLANO in ('631100000')";
        // valor1 is the previous-exercise balance of the single account 631100000, with no
        // SUPERAVIT filter.
        cmd_sql = sql_sem_superavit + where_sql;

        qry =  acesso.newQuery(cmd_sql);        
        // Stays 0 when the query returns no row, so g22 then becomes just -valor2.
        double valor1 = 0; 
        if(qry.next())
            valor1 = qry.getDouble("TOTAL");
        
        // The account set used for valor2 depends on the exercise: 6311 before 2015, account
        // 218919903 in 2015 and 2016, and 6311 again from 2017 on, set just below.
        if(id_exercicio<2015)
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 4) in ('6311'))";
        else 
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 9) in ('218919903'))";
        
        if(id_exercicio  >= 2017)
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 4) in ('6311')";

        cmd_sql = sql_anterior + where_sql;

        qry =  acesso.newQuery(cmd_sql);        
        
        double valor2 = 0; 
        if(qry.next())
            valor2 = qry.getDouble("TOTAL");  
        // Example: valor1 500 and valor2 200 give g22 300; the result is forced to 0 for exercises
        // up to 2013.
        param.put("g22", id_exercicio > 2013 ? valor1 - valor2 : 0);
        
        // The account set used for f22 also depends on the exercise: 6311 and 6317 before 2015,
        // 631100000 in 2015 and 2016, and 6311 from 2017 on.
        if(id_exercicio < 2015)
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 4) in ('6311', '6317'))";
        else 
            where_sql = "\nand (substring(P.ID_PLANO FROM 1 FOR 9) in ('631100000'))";
        
        if(id_exercicio  >= 2017)
            where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 4) in ('6311')";
        
        cmd_sql = sql_restos + where_sql;

        qry =  acesso.newQuery(cmd_sql);        
        
        // f22 is stored as an absolute value, so a TOTAL of -250 is reported as 250.
        if(qry.next())
            param.put("f22", qry.getDouble("TOTAL") < 0 ? qry.getDouble("TOTAL") * -1 : qry.getDouble("TOTAL"));                

    }
    
    // Fonte de dados que entrega a lista inteira no campo "listar"
    public class PatrimonioDataSource implements JRDataSource {
       /**
        * The rows handed to the report; exibirRelatorio passes a list with exactly one map.
        */
       private List itens;
       /**
        * Starts at -1 so that the first next() call moves to row 0.
        */
       private int i = -1;

       public PatrimonioDataSource(List arrayitens) {
         itens = arrayitens;
       }

       /**
        * Returns true once for each element, so a one-element list gives the template exactly one
        * detail row.
        */
       public boolean next() throws JRException {
         i++;
         return (i < itens.size());
       }
       
       /**
        * Each call returns a new bean-collection source over the same outer list, so a subreport
        * can read it from the start each time; any other field name returns null.
        */
       public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName()))
                return new JRBeanCollectionDataSource(itens);
            return null;
        }     
    }   

    /**
     * Read by callers; exibirRelatorio only checks the field itself.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio to have any effect, because the value is read only
     * while the report is being produced.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }    
            
}
