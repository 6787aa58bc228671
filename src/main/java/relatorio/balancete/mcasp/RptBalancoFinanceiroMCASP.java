/*
 * Builds Annex 13 of the financial balance report for one exercise, one month limit and a list of
 * organ ids, then shows it, prints it or stores it. exibirRelatorio first loads header data and
 * signatories into a shared parameter map. It then calls eight calculators in a fixed order; each
 * sums CONTABIL_DIARIO values through debit-side or credit-side account joins and writes net
 * totals under cell keys such as d11, c28 or f40. The progress dialog advances one step per
 * calculator. The filled map, together with a one-record FinanceiroDataSource, fills the
 * bal_financeiro.jasper template. Every constructor opens the progress dialog at once, so
 * exibirRelatorio must be called afterwards to dispose of it.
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

public class RptBalancoFinanceiroMCASP
{
    /**
     * Database access shared by every query in this class, including the header lookups and all
     * eight calculators.
     */
    private Acesso acesso;   
    /**
     * Created and shown by showProgress from each constructor. It is advanced up to 8 and disposed
     * at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    /**
     * Upper bound in the "d.MES <= mes" filters. The value 13 labels the report ANUAL, and
     * saldoDespesaDezembro caps it at 12. Any value above 0 selects the monthly title.
     */
    private int mes;
    /**
     * SQL fragment pasted verbatim inside IN (...) clauses, so it must already contain quoted ids
     * separated by commas, e.g. "'010000'".
     */
    private String orgao;
    /**
     * True opens a JasperViewer. False sends the report straight to the printer with no print
     * dialog.
     */
    private Boolean ver_tela = true;
    private double total_ativo = 0;
    private double total_passivo = 0;
    /**
     * Starts as Global.exercicio. Only the second constructor replaces it. It drives every query
     * filter and the choice between the year-dependent account lists.
     */
    private int id_exercicio = Global.exercicio;
    /**
     * False unless setEnviarTransp(true) is called before exibirRelatorio. When true, the filled
     * report is passed to Funcao.inserirRelatorioTransp before it is viewed or printed.
     */
    private boolean enviarTransp;
    
    /**
     * Uses the current global exercise and screen display. The progress dialog becomes visible
     * here, before any query runs.
     */
    public RptBalancoFinanceiroMCASP(Acesso conexao, int mes, String orgao)
    {
        acesso = conexao;
        this.mes = mes;
        this.orgao = orgao;
        showProgress();
    }
    
    /**
     * Same as the first constructor, but every query is filtered by the given id_exercicio instead
     * of Global.exercicio.
     */
    public RptBalancoFinanceiroMCASP(Acesso conexao, int mes, String orgao, int id_exercicio)
    {
        acesso = conexao;
        this.mes = mes;
        this.orgao = orgao;
        this.id_exercicio = id_exercicio;
        showProgress();
    }
    
    /**
     * With visualizar false, exibirRelatorio prints directly; the exercise stays Global.exercicio.
     */
    public RptBalancoFinanceiroMCASP(Acesso conexao, boolean visualizar, int mes, String orgao)
    {
        acesso = conexao;
        ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        showProgress();
    }
    
    /**
     * The range 0..8 matches the eight setProgress calls that exibirRelatorio makes after each
     * calculator.
     */
    public void showProgress()
    {
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setMaxProgress(8);

        progress.setVisible(true);
        // Paints the dialog immediately, so the label shows before the long run of queries that
        // follows on the same call.
        progress.update(progress.getGraphics());        
    }
    
    /**
     * Runs the whole report. It gathers header values, runs the calculators in order, fills the
     * template and then views, prints or stores the result. Failures in the header lookups only
     * print a message and leave those parameters null. Failures while filling or displaying show
     * an error dialog.
     */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        String cidade = null, estado = null, setor = null, nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            // Reads only the first row, keyed by Global.Orgao.id rather than by the orgao list, so
            // the header always describes the logged organ. If the lookup throws, the name, city,
            // state and crest stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch(Exception e)
        {
            System.out.println("Falha ao obter orgao. "+e);
        }
        // The crest becomes a "logo" parameter only when bytes were read; otherwise the parameter
        // is left out.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();
        parametros.put("municipio" , cidade);
        if (brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        
        // Exact string comparison against the whole fragment: only that single quoted id gives
        // "Legislativo". A list that contains it along with other ids gives "Executivo".
        if (orgao.equals("'010000'"))
            parametros.put("poder", "Legislativo");
        else
             parametros.put("poder", "Executivo");
        
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // For example, mes = 13 puts "ANUAL" and any other value puts the month name from
        // Util.getNomeMes.
        if(mes==13)
        {
            parametros.put("mes", "ANUAL");
        }
        else
        {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }
        // Only mes <= 0 produces ACUMULADO and the balanço title. mes = 13 is above 0, so it gets
        // "ANUAL" as its month label but still the MENSAL reference and balancete title.
        if (mes > 0)
        {
           parametros.put("referencia", "MENSAL");
           parametros.put("titulo", "ANEXO 13 - BALANCETE FINANCEIRO");
        }    
        else
        {
            parametros.put("referencia", "ACUMULADO");
            parametros.put("titulo", "ANEXO 13 - BALANÇO FINANCEIRO");
        }
        if (brasao_bytes != null)
            parametros.put("img", gif_data);
        
        // Three signature names and their positions come from the EXERCICIO row for id_exercicio;
        // only its first row is read.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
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
        
        // Collects every organ in the orgao list, ordered by id. Each one becomes a line with the
        // id formatted by the "##.##.##" mask, " - ", the name and a newline, so the report
        // receives one multi-line text.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try
        {
            while(qry.next())
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1))+" - "+qry.getString(2)+"\n";
        }
        catch(SQLException e)
        {
            System.out.println("Falha ao obter orgao. "+e);
        }
        parametros.put("nome_orgao", nome_do_orgao);
        
        // calcula os valores de cada quadro do anexo, atualizando o progresso
        saldoReceitaOrc(parametros);
        // Each setProgress follows its calculator, so the bar shows how many cell groups are
        // finished.
        progress.setProgress(1);
        saldoDespesa(parametros);
        progress.setProgress(2);
        saldoDespesaDezembro(parametros);
        progress.setProgress(3);
        movimentoCredito(parametros);
        progress.setProgress(4);
        movimentoDebito(parametros);
        progress.setProgress(5);
        movimentoJaneiro(parametros);
        progress.setProgress(6);
        movimentoMes14(parametros);
        progress.setProgress(7);
        // Runs last because Anexo_XIII_ResultadoExtra is given the parameter map with every value
        // written by the seven earlier steps.
        getResultadoExtra(parametros);
        progress.setProgress(8);
        // This query yields the rows for the nested "listar" list, one map per EXERCICIO row
        // holding its id under "exercicio".
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+id_exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try
        {
            HashMap fields = new HashMap();

            ArrayList lst_1 = new ArrayList();
            while(qry.next())
            {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio",  qry.getString(1));
                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);
            // The outer list holds exactly one map, so FinanceiroDataSource supplies a single
            // record whose "listar" field carries the nested rows.
            ArrayList lst = new ArrayList();
            lst.add(fields);

            FinanceiroDataSource ds = new FinanceiroDataSource(lst);        
            
            // The compiled template is loaded from the classpath. Any exception from here through
            // printing ends in the catch below, which shows an error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_financeiro.jasper"), parametros, ds);
            // Storing happens before the view-or-print choice, so it runs in both branches.
            if (enviarTransp)
            {
                Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 4, Global.Usuario.login);
            }
            if (ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // In the print branch the dialog is hidden before the blocking print call. In the
                // viewer branch it stays visible until dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);                
            }
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        // Reached after success and after a caught failure alike, so the dialog opened by the
        // constructor is closed in both cases.
        progress.dispose();
    }
    
    /**
     * Fills the revenue cells d11, c13–c22, g11, f13–f21 and g22. Each cell is the sum of entries
     * up to mes whose credit account matches the filter, minus the sum of those whose debit
     * account matches. For example, credits 1500 and debits 400 give 1100. The two base queries
     * differ only in joining the plan through ID_CREDORA or ID_DEVEDORA; each filter is appended
     * as extra AND clauses.
     */
    public void saldoReceitaOrc(Map param)
    {
        String sql_devedor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
        "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
        "and d.MES <= " + mes + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")";
        
        String sql_credor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
        "from CONTABIL_DIARIO d\n" +
        "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
        "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
        "and d.MES <= " + mes + "\n" +
        "and d.ID_ORGAO in (" + orgao + ")";
        
        // SQL substring(x from 3 for 3) takes characters 3 to 5 of ID_APLICACAO. An id whose
        // characters 3..5 are "110" or "111" always matches. One with "100" matches only when
        // characters 6..9 are "0000".
        String where_sql = "\nand p.ID_PLANO like '6212%' and (substring(d.ID_APLICACAO from 3 for 3) in ('110', '111') or " +
                           "(substring(d.ID_APLICACAO from 3 for 3) = '100' and substring(d.ID_APLICACAO from 6 for 4) = '0000'))";
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_devedor = 0;
        // Each total starts at 0 and is read only when a row comes back, so with no result the
        // cell is built from zero.
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("d11", valor_credor-valor_devedor);
        
        // c13 to c21 reuse the 6212 plan prefix and differ only in the ID_APLICACAO slice: two
        // characters ("12", "13", "14"), one character at position 3 ("2" to "6"), or "100" with a
        // suffix other than "0000".
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 2) = '12'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("c13", valor_credor-valor_devedor);
         
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 2) = '13'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("c14", valor_credor-valor_devedor);//c14
         
        // "from 3 for 1" tests position 3 alone, so every id with a "2" there falls in c15,
        // whatever follows.
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '2'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("c15", valor_credor-valor_devedor);//c15
         
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '3'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("c16", valor_credor-valor_devedor);//c16
         
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '4'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("c17", valor_credor-valor_devedor);//c17
         
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '5'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("c18", valor_credor-valor_devedor);//c18
         
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 1) = '6'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        param.put("c19", valor_credor-valor_devedor);//c19
         
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 2) = '14'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("c20", valor_credor-valor_devedor);//c20
         
        // This is the complement of the "100" case in d11. Together, d11 and c21 split all "100"
        // ids by whether characters 6..9 equal "0000".
        where_sql = "\nand p.ID_PLANO like '6212%' and substring(d.ID_APLICACAO from 3 for 3) = '100' and substring(d.ID_APLICACAO from 6 for 4) <> '0000'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("c21", valor_credor-valor_devedor);//c21
        
        // c22 filters on the plan prefix only, with no ID_APLICACAO condition, so entries from
        // every application are included.
        where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 4) = '6213'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("c22", valor_credor-valor_devedor);
        
       // The account list depends on the exercise. Newer exercises match by 7-character or
       // 9-character prefixes, the middle range by three 7-character prefixes, and the oldest by
       // one exact plan id.
       if (id_exercicio >= 2018)
       {
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('4511201', '4511202', '4511203', '4513201')"+
                    "\nOR SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('451320201', '451320202', '451320205', "+
                        "'451320299'))";
       }
       else
        if (id_exercicio>=2015)
           where_sql = "\nand  substring (p.id_plano FROM 1 FOR 7) IN ('4511201', '4511202', '4511203')";
        else
           where_sql = "\nand (p.ID_PLANO  in ('451120000') ) ";
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        
        // somente os créditos da conta são considerados, sem subtrair os débitos
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        param.put("d22", valor_credor);
        
        //Saldo financeiro
       if (Global.Orgao.uf.equals("RO"))
           where_sql = "\nand p.ID_PLANO like '62213%'";
       else
           where_sql = "\nand p.ID_PLANO like '62213%' \n"+
                    "and (substring(d.ID_APLICACAO from 3 for 3) in ('110', '111') \n"+
                    "or (substring(d.ID_APLICACAO from 3 for 3) = '100'"+
                       "and cast(substring(d.ID_APLICACAO from 5 for 5) as integer) = 0))";
       
        
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("g11", valor_credor-valor_devedor);
         
        // f13 to f21 repeat the c13–c21 application slices against the 62213 plan prefix instead
        // of 6212.
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 2) = '12'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("f13", valor_credor-valor_devedor);//f13
         
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 2) = '13'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("f14", valor_credor-valor_devedor);//f14
         
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '2'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("f15", valor_credor-valor_devedor);//f15
         
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '3'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("f16", valor_credor-valor_devedor);//f16
         
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '4'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("f17", valor_credor-valor_devedor);//f17
         
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '5'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("f18", valor_credor-valor_devedor);//f18
         
        where_sql = "\nand p.ID_PLANO like '62213%' and substring(d.ID_APLICACAO from 3 for 1) = '6'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("f19", valor_credor-valor_devedor);//f19
         
        where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 2) = '14' )";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("f21", valor_credor-valor_devedor);//f21
         
        // Here the suffix test compares characters 5..9 as text with "00000", while g11 casts the
        // same characters to an integer.
        where_sql = "\nand p.ID_PLANO like '62213%' and (substring(d.ID_APLICACAO from 3 for 3) = '100' and substring(d.ID_APLICACAO from 5 for 5) <> '00000')";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("f20", valor_credor-valor_devedor);//f20
        
        // Account lists for g22 follow the same thresholds on id_exercicio as d22. The newer lists
        // add more 7-character and 9-character prefixes.
        if (id_exercicio >= 2018)
       {
            where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('3511201', '3511202', '3511203', "+
                "'3511209', '3513201')"+
                    "\n OR SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('351320201', '351320202', '351320299')) ";
       }
       else
        if (id_exercicio>=2015)
            where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 7) in ('3511201', '3511202','3511203')";
        else
            where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 7) in ('3511201', '3511202')";
            
    
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        // Unlike the other cells in this method, g22 is debit minus credit. For example, debits
        // 700 and credits 200 give 500.
        param.put("g22", valor_devedor-valor_credor);//g22
    }
    
    /**
     * Fills c28 and c30 from entries up to mes on plan prefixes 5317 or 5327, each computed as
     * debit minus credit. The joins through CONTABIL_EMPENHO and CONTABIL_DESPESA expose
     * ID_DESPESA for the split. Being inner joins, they leave out diary entries with no matching
     * commitment or expense row.
     */
    public void saldoDespesa(Map param)
    {
       String sql_devedor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
            "from CONTABIL_DIARIO d\n" +
            "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n" +
            "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n" +
            "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
            "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
            "and d.MES <= " + mes + "\n" +
            "and d.ID_ORGAO in (" + orgao + ")\n" +
            "and substring(p.ID_PLANO FROM 1 FOR 4) IN ('5317', '5327')";
       
       String sql_credor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
            "from CONTABIL_DIARIO d\n" +
            "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n" +
            "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n" +
            "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
            "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
            "and d.MES <= " + mes + "\n" +
            "and d.ID_ORGAO in (" + orgao + ")\n" +
            "and substring(p.ID_PLANO FROM 1 FOR 4) IN ('5317', '5327')";
        
        // c28 takes ids whose second character is not "2", and c30 takes those where it is, so the
        // two cells partition the matched entries.
        String where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) <> '2'";
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("c28", valor_devedor-valor_credor);//c28
         
        where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) = '2'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("c30", valor_devedor-valor_credor);//c30
    }
    
    /**
     * Fills f28 and f30 with the same ID_DESPESA split as saldoDespesa, but on year-dependent
     * 7-character plan prefixes and as credit minus debit. The month bound is capped, so mes = 13
     * becomes "d.MES <= 12" and month-13 entries are left out here only.
     */
    public void saldoDespesaDezembro(Map param)
    {
       String sql_devedor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
            "from CONTABIL_DIARIO d\n" +
            "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n" +
            "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n" +
            "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
            "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
            "and d.MES <= " + (mes == 13 ? 12 : mes) + "\n" +
            "and d.ID_ORGAO in (" + orgao + ")";
       // The account prefix is appended to the base queries themselves, so both where_sql splits
       // below inherit it.
       if (id_exercicio >= 2018)
           sql_devedor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')";
       else
           sql_devedor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203')";
       
       String sql_credor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
            "from CONTABIL_DIARIO d\n" +
            "join CONTABIL_EMPENHO e on e.id_regempenho = d.id_regempenho\n" +
            "join CONTABIL_DESPESA de on de.id_regdespesa = e.id_subelemento\n" +
            "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
            "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
            "and d.MES <= " + (mes == 13 ? 12 : mes) + "\n" +
            "and d.ID_ORGAO in (" + orgao + ")";
       if (id_exercicio >= 2018)
           sql_credor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8962102', '8962203')";
       else
           sql_credor += "\nand substring(p.ID_PLANO FROM 1 FOR 7) IN ('8912102', '8912203')";
        
        String where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) <> '2'";
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("f28", valor_credor-valor_devedor);//f28
         
        where_sql = "\nand substring(de.ID_DESPESA from 2 for 1) = '2'";
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
        
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
        
        param.put("f30", valor_credor-valor_devedor);//f30
    }
    
    /**
     * c32 is the credit-side total of plan prefix 21881 up to mes, not netted against debits.
     * Entries of tipo "ABE" are excluded.
     */
    public void movimentoCredito(Map param)
    {
        String sql_credor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
            "from CONTABIL_DIARIO d\n" +
            "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
            "where d.ID_EXERCICIO = "+id_exercicio+"\n" +
            "and d.MES <= "+mes+"\n" +
            "and d.ID_ORGAO in ("+orgao+")";
        
        String where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 5) = '21881' \n" +
                           "and d.tipo <> 'ABE'";
        String cmd_sql = sql_credor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
       
        
        param.put("c32", valor_credor);
    }
    
    /**
     * The join is on ID_DEVEDORA, so despite its variable name this query sums debits. It uses the
     * same 21881 and non-ABE filter as movimentoCredito and stores the gross total in f32.
     */
    public void movimentoDebito(Map param)
    {
        String sql_credor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
            "from CONTABIL_DIARIO d\n" +
            "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
            "where d.ID_EXERCICIO = "+id_exercicio+"\n" +
            "and d.MES <= "+mes+"\n" +
            "and d.ID_ORGAO in ("+orgao+")";
        
        String where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 5) = '21881'\n" +
            "and d.tipo <> 'ABE'";
        String cmd_sql = sql_credor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
       
        
        param.put("f32", valor_credor);
    }
    
    /**
     * Fills c39 to c42 only from entries of tipo "ABE", with no month filter, as debit minus
     * credit. For example, debits 2000 and credits 50 give 1950.
     */
    public void movimentoJaneiro(Map param)
    {
        String sql_devedor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
            "from CONTABIL_DIARIO d\n" +
            "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
            "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
            "and d.TIPO = 'ABE' and d.ID_ORGAO in ("+ orgao+ ")";
       
        String sql_credor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
            "from CONTABIL_DIARIO d\n" +
            "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
            "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
            "and d.TIPO = 'ABE' and d.ID_ORGAO in ("+orgao+")";
        
        // Matches either the 7-character prefix 1111101 or any account under the 5-character
        // prefix 11112.
        String where_sql = "\nand (substring(p.ID_PLANO from 1 for 7) = '1111101' or substring(p.ID_PLANO from 1 for 5) = '11112')" ;
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
       
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
       
        param.put("c39", valor_devedor-valor_credor);
         
        
       // The newer exercises match four 7-character prefixes. The two older ranges list exact
       // 9-character plan ids, so sub-accounts with other final digits are not counted for c40.
       if (id_exercicio >= 2018)
       {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1111102', '1111106', '1111119', '1111130')";
       }
       else
        if (id_exercicio>=2015)
           where_sql = "\nand p.ID_PLANO in ('111110200', '111110600', '111111900')";
        else
            where_sql = "\nand p.ID_PLANO in ('111110200', '111110600' )";
           
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
       
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
       
        param.put("c40", valor_devedor-valor_credor);
         
        // The single account prefix for c41 switches at one id_exercicio threshold.
        if (id_exercicio >= 2015)
          where_sql = "\nand Substring(p.ID_PLANO from 1 for 7)  in  ('1111150')";
        else
          where_sql = "\nand Substring(p.ID_PLANO from 1 for 7) in   ('1111104')";
        
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
       
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
       
        param.put("c41", valor_devedor-valor_credor);
         
        // c42 uses the same six 1141 prefixes in every exercise.
        where_sql = "\nand substring(p.ID_PLANO from 1 for 7) in ('1141109', '1141110', '1141111', '1141112', '1141113', '1141114')";
        
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
       
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
       
        param.put("c42", valor_devedor-valor_credor);
    }
    
    /**
     * Fills f39 to f42 with the same account groups as c39 to c42, but over every entry up to mes,
     * "ABE" ones included, since no tipo filter is applied. Results are debit minus credit.
     */
    public void movimentoMes14(Map param)
    {
        String sql_devedor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
            "from CONTABIL_DIARIO d\n" +
            "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n" +
            "where d.ID_EXERCICIO = " + id_exercicio + "\n" +
            "and d.MES <= "+ mes +"\n" +
            "and d.ID_ORGAO in ("+orgao+")";
       
        String sql_credor    = "SELECT sum(d.VALOR) AS TOTAL\n" +
            "from CONTABIL_DIARIO d\n" +
            "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n" +
            "where d.ID_EXERCICIO = "+id_exercicio+"\n" +
            "and d.MES <= "+mes+"\n" +
            "and d.ID_ORGAO in ("+orgao+")";
        
        String where_sql = "\nand (substring(p.ID_PLANO from 1 for 7) = '1111101' or substring(p.ID_PLANO from 1 for 5) = '11112')" ;
        String cmd_sql = sql_devedor + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        double valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
       
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        double valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
       
        param.put("f39", valor_devedor-valor_credor);//f39
        
        // Unlike movimentoJaneiro, the older branches here match 7-character prefixes instead of
        // exact 9-character ids.
        if (id_exercicio >= 2018)
       {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1111102', '1111106', '1111119', '1111130')";
       }
       else
        if (id_exercicio>=2015)
           where_sql = "\nand substring(p.ID_PLANO from 1 for 7) in ('1111102', '1111106', '1111119')";
        else
           where_sql = "\nand substring(p.ID_PLANO from 1 for 7) in ('1111102', '1111106')";
           
        
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
       
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
       
        param.put("f40", valor_devedor-valor_credor);
        
        // Mirrors the c41 choice: one prefix per side of the same id_exercicio threshold.
        if (id_exercicio >= 2015)
            where_sql = "\nand substring(p.ID_PLANO from 1 for 7) = '1111150'";
        else
            where_sql = "\nand substring(p.ID_PLANO from 1 for 7) = '1111104'";
            
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
       
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
       
        param.put("f41", valor_devedor-valor_credor);
        
        // Nets the same six 1141 accounts used for c42.
        where_sql = "\nand substring(p.ID_PLANO from 1 for 7) in ('1141109', '1141110', '1141111', '1141112', '1141113', '1141114')";
        
        cmd_sql = sql_devedor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_devedor = 0;
        if (qry.next())
            valor_devedor = qry.getDouble("TOTAL");
       
        cmd_sql = sql_credor + where_sql;
        qry = acesso.newQuery(cmd_sql);
        valor_credor = 0;
        if (qry.next())
            valor_credor = qry.getDouble("TOTAL");
       
        param.put("f42", valor_devedor-valor_credor);       
        
    }
    
     /**
      * Hands the map, as filled so far, to Anexo_XIII_ResultadoExtra. Then every entry of its
      * getMapa() is copied back into param, and keys already present are overwritten by Map.put.
      */
     public void getResultadoExtra(Map param)
     {
        Anexo_XIII_ResultadoExtra resultadoExtra = new Anexo_XIII_ResultadoExtra(param, id_exercicio, orgao, mes, acesso, true);        
        for (Map.Entry entry : resultadoExtra.getMapa().entrySet()) 
        {
            param.put(entry.getKey(), entry.getValue());
        }
    }
    
    /**
     * Cursor over a list of maps for JasperReports. Each record is one map, and only its "listar"
     * entry is exposed as a field.
     */
    public class FinanceiroDataSource implements JRDataSource      
    {
      private List itens;
      /**
       * Starts at -1 so that the first next() moves to index 0. getFieldValue is valid only after
       * next() has returned true.
       */
      private int i = -1;

      public FinanceiroDataSource(List arrayitens) 
      {
        this.itens = arrayitens;
      }

      public boolean next() throws JRException 
      {
        // For a one-item list, the first call gives i = 0 and true, the second gives i = 1 and
        // false.
        i++;
        return (i < itens.size());
      }

      public Object getFieldValue(JRField campo) throws JRException 
      {
        if ("listar".equals(campo.getName())) 
        {
          // A new bean data source is built on every call, since one can be read through only
          // once. It wraps the "listar" list of the current item.
          return new JRBeanCollectionDataSource((List) ((Map) itens.get(i)).get("listar"));
        }        
        else 
        {
          // Any field other than "listar" reads as null.
          return null;
        }
      }
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio, which reads the flag once after the report is filled.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
