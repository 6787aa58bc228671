/*
 * Builds a report of health spending from own resources and either shows it in a viewer or prints
 * it. The report's parameters are sums computed by SQL over the accounting tables for the organ
 * and exercise held in Global. The constructor stores the period choice and opens a progress
 * dialog. exibirRelatorio then reads the organ's data and, optionally, the signatures, and runs a
 * companion tax report for the revenue totals. It calls the private sum helpers; most of them
 * build a date filter from the shared mensal, mes1 and SQL date fields and return the first column
 * of the single aggregate row. It then fills a compiled template and disposes the dialog.
 */
package relatorio.saude;

import componente.Acesso;
import componente.EddyDataSource;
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

/**
 * Holds one period selection for its whole life; the query helpers read these fields and take no
 * dates as arguments.
 */
public class RptRecursoProprioSaude_2018 {
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * First month of the chosen quarter in quarterly mode. Only 1, 4, 7 and 10 produce a date
     * filter and a quarter title. Any other value leaves every helper with no date condition and
     * puts no "exercicio" parameter.
     */
    private int mes1;
    /**
     * Passed on only to the companion tax report; no query here reads it.
     */
    private int mes2;
    /**
     * Upper bound on d.MES, read only by the three public journal-sum helpers; the other queries
     * filter by date instead.
     */
    private int mes;
    /**
     * SQL date literals derived from data1 and data2. They are set only when mensal is true and
     * read only inside the mensal branches, so they stay null in quarterly mode without harm.
     */
    private String data2_sql;
    private String data1_sql;
    /**
     * Display text of the period ends, used in the monthly title and handed to the companion
     * report.
     */
    private String data2;
    private String data1;
    /**
     * True selects a free date range (BETWEEN the two SQL dates); false selects cumulative
     * quarters driven by mes1.
     */
    private boolean mensal;
    /**
     * True opens the filled report in a viewer; false sends it straight to the default printer.
     */
    private Boolean ver_tela = true;
    /**
     * True switches to the publication template and adds signature names and vlPublica as
     * parameters.
     */
    private boolean publica;
    private String vlPublica;
    
    /**
     * Only stores the arguments and shows the progress dialog; no query runs until
     * exibirRelatorio, which is the one place the dialog is hidden and disposed.
     */
    public RptRecursoProprioSaude_2018(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2, boolean publica, String vlPublica, int mes) {
        acesso = a;
        this.ver_tela = visualizar;
        this.mensal = mensal;
        this.mes1 = mes1;
        this.mes2 = mes2;
        this.mes = mes;
        // Dates are converted only in monthly mode, since only the mensal branches of the helpers
        // read the SQL forms.
        if (mensal) {
            data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
            data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        }
        this.data1 = data1;
        this.data2 = data2;
        
        this.publica = publica;
        this.vlPublica  = vlPublica;
        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Repaints the dialog synchronously through its own Graphics, so the label is drawn before
        // the long queries start on this thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String nome_orgao = null;
        
        
        // obter orgão da tabela
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // This sql string is reused to build the report's data source later, unless the
        // publication branch replaces it.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // With no matching organ row the getters throw. The catch only prints, so the name,
            // city, state and crest stay null and the report is still produced.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        // obter imagem do Brasão
        ImageIcon brasao = new ImageIcon();
        // The crest image, and below the logo parameter, are set only when bytes exist, so the
        // template receives no logo for an organ without a crest.
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                
        // obter nome do usuário logado
        String usuario_data = Global.Usuario.nome + " - ";
        // Footer line: the logged user's name, a dash, then today's date converted by the
        // Brazilian date formatter.
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        Map parametros = new HashMap();
        // Monthly mode titles the report with the two typed dates. In quarterly mode the quarter
        // number comes from mes1; for example, mes1 = 7 gives "3º TRIMESTRE - " followed by the
        // exercise year.
        if(mensal){
            parametros.put("exercicio", "PERIODO: " + data1 + " A " + data2);
            parametros.put("periodo", "PERIODO");
        }
        else{
            parametros.put("periodo", "TRIMESTRE");
            if(mes1 == 1)
                parametros.put("exercicio", "1º TRIMESTRE - " + Global.exercicio);
            else
            if(mes1 == 4)
                parametros.put("exercicio", "2º TRIMESTRE - " + Global.exercicio);
            else
            if(mes1 == 7)
                parametros.put("exercicio", "3º TRIMESTRE - " + Global.exercicio);
            else
            if(mes1 == 10)
                parametros.put("exercicio", "4º TRIMESTRE - " + Global.exercicio);
        }
        parametros.put("municipio", nome_orgao);
        parametros.put("estado", estado);
        
        if(brasao_bytes != null)
            parametros.put("logo",brasao.getImage());
        
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        if(brasao_bytes != null)
            parametros.put("img", gif_data);
        if(publica){
            // Reads the signature names from the current exercise's row. This query replaces the
            // organ query in sql and so becomes the report's data source.
            sql = "SELECT ASSINATURA3, CONTADOR, CARGO_CONTADOR, SEC_EDUCACAO, CARGO_SEC_EDUCACAO, PRES_EDUCACAO, CARGO_PRES_EDUCACAO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            qry = acesso.getQuery(sql);
            try {
            qry.next();
            // vlPublicacao is put before any getter runs, so it reaches the report even when the
            // exercise row is missing and the name parameters are skipped by the exception.
            parametros.put("vlPublicacao", vlPublica);
            parametros.put("prefeito", qry.getString(1));
            parametros.put("contador", qry.getString(2));
            parametros.put("cargoContador", qry.getString(3));
            parametros.put("secretarioE", qry.getString(4));
            parametros.put("cargoSecretarioE", qry.getString(5));
            parametros.put("presidenteE", qry.getString(6));
            parametros.put("cargoPresidenteE", qry.getString(7));
            } catch (Exception e) {
                System.out.println("Falha ao obter assinaturas. " + e);
            }
        }
        /////////////////////////////MATRIZ FISICA////////////////////////////////////////
        RptImpostoSaude_2018 rpt = new RptImpostoSaude_2018(null, acesso, false, mes1, mes2, data1, data2, mensal);
        // The companion report is filled for the same period without showing it. getTotalPrevisto
        // and getTotalArrecadado are read from it afterwards for C4 and D4.
        rpt.setMostrarTela(false);
        rpt.exibirRelatorio();
        // ==== RECEITAS COM IMPOSTOS ==== /
        String condicaoVl1 = "and substring(d.ID_RECEITA from 1 for 8) in ('11120111', '11120112', '11120118', '11130311', '11130312', '11130318', '11130341', '11130342',  '11130348', "
                                + "\n'11180111', '11180112', '11180118', '11180141', '11180142', '11180148', '11180231', '11180232', '11180238')";
        // Each revenue group is forecast plus excess for codes whose first 8 characters are in the
        // list. These five values and vl_6 to vl_10 go only to the console; the report's revenue
        // cells take the companion report's totals.
        double vl_1 = getPrevisaoReceita(condicaoVl1);
        vl_1 += getExcesso(condicaoVl1);
        // Prints the group value through the Brazilian number formatter for console inspection.
        System.out.println(Util.parseSqlToBrFloat(vl_1));
        
        String condicaoVl2 = "and substring(d.ID_RECEITA from 1 for 8) in ('11120113', '11120119', '11130313', '11130319', '11180113', '11180119', '11180143', '11180149', '11180233', '11180239')";
        double vl_2 = getPrevisaoReceita(condicaoVl2);
        vl_2 += getExcesso(condicaoVl2);
        System.out.println(Util.parseSqlToBrFloat(vl_2));
        
        String condicaoVl3 = "\nand substring(d.ID_RECEITA from 1 for 8) in  ('11120114', '11130314', '11180114', '11180144', '11180234')";
        double vl_3 = getPrevisaoReceita(condicaoVl3);
        vl_3 += getExcesso(condicaoVl3);
        System.out.println(Util.parseSqlToBrFloat(vl_3));
        
        // Takes codes starting with either 6-character prefix but drops three 8-character ones. A
        // code starting 171806 counts, while one whose first 8 characters are 17180131 does not.
        String condicaoVl4 = "and (substring(d.ID_RECEITA from 1 for 6) in ('171801', '171806') \nAND SUBSTRING(d.ID_RECEITA from 1 for 8) NOT IN ('17180131', '17180141', '17180181'))";
        double vl_4 = getPrevisaoReceita(condicaoVl4);
        vl_4 += getExcesso(condicaoVl4);
        System.out.println(Util.parseSqlToBrFloat(vl_4));
        
        String condicaoVl5 = "and substring(d.ID_RECEITA from 1 for 8) in ('17280111', '17280121', '17280131')";
        double vl_5 = getPrevisaoReceita(condicaoVl5);
        vl_5 += getExcesso(condicaoVl5);
        System.out.println(Util.parseSqlToBrFloat(vl_5));
        
        // RECEITA TOTAL COM IMPOSTOS PREVISTA
        parametros.put("C4", rpt.getTotalPrevisto());
        // RECEITA TOTAL COM IMPOSTOS ARRECADADA
        double vl_6 = getReceita(condicaoVl1);
        // Collected revenue for each group uses the same condition strings as the forecasts above,
        // passed through getReceita's period filter.
        System.out.println(Util.parseSqlToBrFloat(vl_6));
        double vl_7 = getReceita(condicaoVl2);
        System.out.println(Util.parseSqlToBrFloat(vl_7));
        double vl_8 = getReceita(condicaoVl3);
        System.out.println(Util.parseSqlToBrFloat(vl_8));
        double vl_9 = getReceita(condicaoVl4);
        System.out.println(Util.parseSqlToBrFloat(vl_9));
        double vl_10 = getReceita(condicaoVl5);
        System.out.println(Util.parseSqlToBrFloat(vl_10));
        // Collected total taken from the companion report after its run, like C4.
        parametros.put("D4", rpt.getTotalArrecadado());
        
        // DESPESA ORÇADA (INICIAL + ATUALIZAÇÕES)
        String condicao = "\nand substring(fh.ID_APLICACAO FROM 1 FOR 3) in ('013', '033', '043') and substring(fh.ID_APLICACAO FROM 1 FOR 5) not in ('01320') "
                + " \nand substring(fu.ID_FUNCAO from 1 for 2) = '10'\n"
                + "and substring(su.ID_FUNCAO from 1 for 3) in ('301','302', '303', '304', '305','306', '122')";
        // Budgeted value: the initial ficha amounts plus the credits dated in the period. The
        // filter keeps applications starting 013, 033 or 043 except those starting 01320, in
        // function 10 and the listed subfunctions. For example, 1,000,000 budgeted plus 50,000 of
        // credits gives C10 = 1,050,000.
        double vl_orcada = getPrevisao(condicao);
        double vl_atualizada = getDotacaoAtualizada(condicao);
        parametros.put("C10", vl_orcada + vl_atualizada);
        
        // Rows E10, G10 and I10 use a different application filter from C10. The first two
        // characters must be 01 or 04 and characters 3 to 5 must be 300 or 310. Expense codes with
        // 71, 73 or 74 in characters 3 and 4 are excluded. An application starting 01300 passes
        // both this filter and C10's.
        condicao = "\nand substring(fh.ID_APLICACAO FROM 1 FOR 2) in ('01', '04') "
                + "\nand substring(fh.ID_APLICACAO FROM 3 FOR 3) in ('300', '310') "
                + "\nand substring(fu.ID_FUNCAO from 1 for 2) = '10'\n"
                + "and substring(su.ID_FUNCAO from 1 for 3) in ('301','302', '303', '304', '305','306', '122')"
                + "\nand substring(d.ID_DESPESA from 3 for 2) not in ('71', '73', '74')";
        
        // DESPESA EMPENHADA
        double total1 = getEmpenhada(condicao);
        // Commitments of types EMO and EOA matching the row-10 condition within the period.
        parametros.put("E10", total1);
        
        // DESPESA LIQUIDADA
        total1 = getLiquidada(condicao);
        // Liquidations of commitments of types EMO, EOA, SEO and SOA, dated by the liquidation
        // date.
        parametros.put("G10", total1);
        
        // DESPESAS PAGAS
        total1 = getPagaDiario(condicao, "622130400", 9);
        // Paid amount comes from journal entries, not from CONTABIL_PAGAMENTO: credits minus
        // debits on accounts whose first 9 characters are 622130400.
        parametros.put("I10", total1);
        
        //==== SAÚDE ====== //
        
        // DESPESA ORÇADA
        condicao = "\nand ((substring(fh.ID_APLICACAO FROM 1 FOR 2) in ('01', '04') "
                + "\nand substring(fh.ID_APLICACAO FROM 3 FOR 3) in ('300', '310')) or "
                + "\n(substring(fh.ID_APLICACAO FROM 1 FOR 2) = '03' "
                + "\nand ((substring(fh.ID_APLICACAO FROM 3 FOR 5) = '30000') or (substring(fh.ID_APLICACAO FROM 3 FOR 3) = '310') ))) \n"
                +"and substring(fu.ID_FUNCAO from 1 for 2) = '10'\n"
                +"and substring(su.ID_FUNCAO from 1 for 3) in ('301','302', '303', '304', '305','306', '122')"
                +"\nand substring(d.ID_DESPESA from 1 for 6) = '319001'";
        // C11 is the initial budget alone; unlike C10, no updated credits are added.
        vl_orcada = getPrevisao(condicao);
        parametros.put("C11", vl_orcada);
        
        // DESPESA EMPENHADA
        total1 = getEmpenhada(condicao);
        parametros.put("E11", total1);
        
        // DESPESA LIQUIDADA
        total1 = getLiquidada(condicao);
        parametros.put("G11", total1);
        
        // DESPESAS PAGAS
        total1 = getPagaDiario(condicao, "622130400", 9);
        parametros.put("I11", total1);
        
        // ====== PESSOAL E ENCARGOS SOCIAIS ====== //
        condicao = "\nand ((substring(fh.ID_APLICACAO FROM 1 FOR 2) in ('01', '04') "
                + "\nand substring(fh.ID_APLICACAO FROM 3 FOR 3) in ('300', '310')) or "
                + "\n(substring(fh.ID_APLICACAO FROM 1 FOR 2) = '03' "
                + "\nand ((substring(fh.ID_APLICACAO FROM 3 FOR 5) = '30000') or (substring(fh.ID_APLICACAO FROM 3 FOR 3) = '310') ))) \n"
                +"and substring(fu.ID_FUNCAO from 1 for 2) = '10'\n"
                +"and substring(su.ID_FUNCAO from 1 for 3) in ('301','302', '303', '304', '305','306', '122')"
                +"\nand substring(d.ID_DESPESA from 1 for 6) = '319003'";
        // DESPESA ORÇADA
        vl_orcada = getPrevisao(condicao);
        // Row 12 repeats row 11's filter for element 319003; C12 is likewise the initial budget
        // only.
        parametros.put("C12", vl_orcada);
        
        // DESPESA NO EXERCICIO
        total1 = getEmpenhada(condicao);
        parametros.put("E12", total1);
        
        // DESPESA LIQUIDADA
        total1 = getLiquidada(condicao);
        parametros.put("G12", total1);
        
        // PAGAS
        total1 = getPagaDiario(condicao, "622130400", 9);
        parametros.put("I12", total1);
        
        // Re-runs the last query held in sql (the organ query, or the signature query when
        // publica) to give the template a result set to iterate.
        qry = acesso.getQuery(sql);
        
        JasperPrint impressao = null;

        // Any exception from filling, viewing or printing is reported in a dialog and on the
        // console, and the method still reaches the dispose below.
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // Both templates receive the same parameter map; the publication one is chosen only
            // when publica is true.
            if(publica)
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/recurso_proprio_saude_publica.jasper"), parametros, jrRS);
            else
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/recurso_proprio_saude.jasper"), parametros, jrRS);
            
            if (ver_tela) {
                // The false flag keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; false in printReport skips the
                // print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after success or failure, so the dialog opened by the constructor does not outlive
        // the report.
        progress.dispose();
    }
    
    // Recebe valores a partir da ficha de despesas
    private double getPrevisao(String where_sql) {
        // Sums the initial VL_ORCADA over the fichas of the current organ and exercise. where_sql
        // must begin with "and" and may use the aliases fh, d, su (the ficha's subfunction) and fu
        // (its parent function). A SUM without GROUP BY yields exactly one row, so row 0 always
        // exists.
        String sql = "select sum(FH.VL_ORCADA) from CONTABIL_FICHA_DESPESA FH" +
        "\ninner join CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA"
                + "\nleft join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO"
                + "\nleft join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE"
                + "\nwhere FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
        "\nand FH.ID_EXERCICIO = " + Global.exercicio  + where_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Sums journal values up to month mes whose debit account is 522110100, with expense codes
     * whose first two characters equal id. The fixed filter is the same as the one used for C10.
     * id is concatenated after "=" as is, so it must already be a valid SQL operand.
     */
    public double getDotacaoInicial(String id) {
        double result = 0;
        String sql = "select sum(d.valor)" +
"\nfrom contabil_diario d" +
"\nleft join CONTABIL_FICHA_DESPESA fd on fd.ID_FICHA = d.ID_FICHA and fd.ID_EXERCICIO = d.ID_EXERCICIO_FICHA and fd.ID_ORGAO = d.ID_ORGAO" +
"\nleft join CONTABIL_DESPESA de on de.ID_REGDESPESA = fd.ID_REGDESPESA" +
"\ninner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA" +
"\ninner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA" +
"\ninner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fd.ID_REGFUNCAO" +
"\ninner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE" +
"\nwhere d.ID_EXERCICIO = " + Global.exercicio +
" and d.ID_ORGAO in (" + Global.Orgao.id + ")" +
"\n and substring(de.ID_DESPESA from 1 for 2) = " + id +
" and pd.ID_PLANO = '522110100' " +
"\n and substring(fd.ID_APLICACAO FROM 1 FOR 3) in ('013', '033', '043')  and substring(fd.ID_APLICACAO FROM 1 FOR 5) not in ('01320')  and substring(fu.ID_FUNCAO from 1 for 2) = '10'  and substring(su.ID_FUNCAO from 1 for 3) in ('301','302', '303', '304', '305','306', '122')  and d.MES <= " + mes;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The result stays 0 when the query returns no row.
        if(qry.next()){
            result = qry.getDouble(1);
        
        }
        return result;
    }
    
    /**
     * Same journal sum as getDotacaoInicial, but for debit accounts 522120100 and 522120201; id is
     * again inserted verbatim.
     */
    public double getCreditosAdicionais(String id) {
        double result = 0;
        String sql = "select sum(d.valor)" +
"\nfrom contabil_diario d" +
"\nleft join CONTABIL_FICHA_DESPESA fd on fd.ID_FICHA = d.ID_FICHA and fd.ID_EXERCICIO = d.ID_EXERCICIO_FICHA and fd.ID_ORGAO = d.ID_ORGAO" +
"\nleft join CONTABIL_DESPESA de on de.ID_REGDESPESA = fd.ID_REGDESPESA" +
"\ninner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA" +
"\ninner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA" +
"\ninner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fd.ID_REGFUNCAO" +
"\ninner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE" +
"\nwhere d.ID_EXERCICIO = " + Global.exercicio + "and d.ID_ORGAO in (" + Global.Orgao.id + ")" +
"\nand substring(de.ID_DESPESA from 1 for 2) = " + id  +
"and pd.ID_PLANO in ('522120100', '522120201')\n" +
" and substring(fd.ID_APLICACAO FROM 1 FOR 3) in ('013', '033', '043')  and substring(fd.ID_APLICACAO FROM 1 FOR 5) not in ('01320')  and substring(fu.ID_FUNCAO from 1 for 2) = '10'  and substring(su.ID_FUNCAO from 1 for 3) in ('301','302', '303', '304', '305','306', '122')  and d.MES <= " + mes;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(qry.next()){
            result = qry.getDouble(1);
        
        }
        return result;
    }
    
    /**
     * Same journal sum for debit account 522130300, with the same fixed filter and the month limit
     * mes.
     */
    public double getCreditosAnulados(String id) {
        double result = 0;
        String sql = "select sum(d.valor)" +
"\nfrom contabil_diario d" +
"\nleft join CONTABIL_FICHA_DESPESA fd on fd.ID_FICHA = d.ID_FICHA and fd.ID_EXERCICIO = d.ID_EXERCICIO_FICHA and fd.ID_ORGAO = d.ID_ORGAO" +
"\nleft join CONTABIL_DESPESA de on de.ID_REGDESPESA = fd.ID_REGDESPESA" +
"\ninner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA" +
"\ninner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA" +
"\ninner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fd.ID_REGFUNCAO" +
"\ninner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE" +
"\nwhere d.ID_EXERCICIO = " + Global.exercicio + "and d.ID_ORGAO in (" + Global.Orgao.id + ")" +
"\nand substring(de.ID_DESPESA from 1 for 2) = " + id + 
" and pd.ID_PLANO = '522130300' " + 
"\n and substring(fd.ID_APLICACAO FROM 1 FOR 3) in ('013', '033', '043')  and substring(fd.ID_APLICACAO FROM 1 FOR 5) not in ('01320')  and substring(fu.ID_FUNCAO from 1 for 2) = '10'  and substring(su.ID_FUNCAO from 1 for 3) in ('301','302', '303', '304', '305','306', '122')  and d.MES <= " + mes;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(qry.next()){
            result = qry.getDouble(1);
        
        }
        return result;
    }
    
    /**
     * Sums credits (CONTABIL_CREDITO) on fichas of types O, S, E and X for the current organ and
     * exercise, filtered by the caller's where_sql.
     */
    private double getDotacaoAtualizada(String where_sql) {
        String condicao = "";
        // Quarterly mode is cumulative from January. mes1 = 4 gives months up to 6, that is
        // January to June, and mes1 = 1 gives months 1 to 3. An unmatched mes1 leaves condicao
        // empty, so the whole exercise is summed.
        if(mensal) 
            condicao = "\nAND cr.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1)
                condicao = " AND EXTRACT(MONTH FROM cr.DATA) BETWEEN 1 AND 3";
            else 
            if(mes1 == 4)
                condicao = " AND EXTRACT(MONTH FROM cr.DATA) <= 6";
            else
            if(mes1 == 7)
                condicao = " AND EXTRACT(MONTH FROM cr.DATA) <= 9";
            else 
            if(mes1 == 10)
                condicao = " AND EXTRACT(MONTH FROM cr.DATA) <= 12";
        
        // Left joins are used, but where_sql conditions on FH, D, su or fu drop credits without a
        // match, since comparisons on null columns fail.
        String sql = 
"SELECT SUM(CR.VALOR) " +
"\nFROM CONTABIL_CREDITO CR " +
"\nleft join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO" +
"\nleft join CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA" +
"\nleft join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO" +
"\nleft join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE " + 
"WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')" +
"\nAND CR.ID_EXERCICIO = " + Global.exercicio + condicao + 
"\nAND fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + where_sql;
        
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
  
        System.out.println(Util.extrairDouble(lin[0]));

        return Util.extrairDouble(lin[0]);
        
    }
    
    /**
     * Sums commitments of types EMO and EOA for the organ and exercise within the period, dated by
     * e.DATA. The expense table is aliased d, so callers' conditions on d.ID_DESPESA refer to it.
     */
    private double getEmpenhada(String where_sql) {
        double resultado = 0;
        String condicao = "";
        // Same cumulative-quarter rule as the other helpers. In monthly mode both dates are
        // included by BETWEEN.
        if(mensal)
            condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1)
                condicao = " and extract(month from e.DATA) between 1 AND 3";
            else if(mes1 == 4)
                condicao = " and extract(month from e.DATA) <= 6";
            else if(mes1 == 7)
                condicao = " and extract(month from e.DATA) <= 9";
            else if(mes1 == 10)
                condicao = " and extract(month from e.DATA) <= 12";
        String sql = "select sum(e.VALOR) from CONTABIL_EMPENHO e" +
"\nleft join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO" +
"\nleft join CONTABIL_DESPESA d on d.ID_REGDESPESA = fh.ID_REGDESPESA" +
"\nleft join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO" +
"\nleft join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE"  +
"\nwhere E.TIPO_DESPESA in ('EMO', 'EOA')" +
"\nand e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
"\nand e.ID_EXERCICIO = " + Global.exercicio
+ "\n" + condicao + where_sql;
        
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }
    
    /**
     * Sums liquidations of commitments of types EMO, EOA, SEO and SOA, dated by l.DATA. The inner
     * joins exclude liquidations whose commitment, ficha, expense or function rows are missing.
     */
    private double getLiquidada(String where_sql) {
        double resultado = 0;
        String condicao = "";
        if(mensal)
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1)
                condicao = " and extract(month from l.DATA) between 1 AND 3";
            else if(mes1 == 4)
                condicao = " and extract(month from l.DATA) <= 6";
            else if(mes1 == 7)
                condicao = " and extract(month from l.DATA) <= 9";
            else if(mes1 == 10)
                condicao = " and extract(month from l.DATA) <= 12";
        
        String sql = "select sum(l.VALOR) " + 
        "\nfrom CONTABIL_LIQUIDACAO l" +
        "\ninner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO" +
        "\ninner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO" +
        "\ninner join CONTABIL_DESPESA d on d.ID_REGDESPESA = fh.ID_REGDESPESA" +
        "\ninner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO" +
        "\ninner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE" +
        "\nwhere E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')"
        + "\nand e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
"\nand e.ID_EXERCICIO = " + Global.exercicio + "\n"
        + condicao +
        where_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }
    
    /**
     * Sums payments of the same four commitment types, dated by the payment date p.DATA, with the
     * same inner joins as getLiquidada.
     */
    private double getPaga(String where_sql) {
        double resultado = 0;
        String condicao = "";
        if(mensal)
            condicao = "\nAND p.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1)
                condicao = " and extract(month from p.DATA) between 1 AND 3";
            else if(mes1 == 4)
                condicao = " and extract(month from p.DATA) <= 6";
            else if(mes1 == 7)
                condicao = " and extract(month from p.DATA) <= 9";
            else if(mes1 == 10)
                condicao = " and extract(month from p.DATA) <= 12";
        String sql = "select sum(p.VALOR) " + 
        "\nfrom CONTABIL_PAGAMENTO p" +
        "\ninner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO" +
        "\ninner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO" +
        "\ninner join CONTABIL_DESPESA d on d.ID_REGDESPESA = fh.ID_REGDESPESA" +
        "\ninner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO" +
        "\ninner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE" +
        "\nwhere E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')"
        + "\nand e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
        "\nand e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + condicao +
        where_sql;
        
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }
       
    /**
     * Runs two journal sums, excluding entries of TIPO 'GEN'. One covers entries whose credit
     * account's first tamanho characters are in plano_conta, the other entries whose debit account
     * matches. It returns credit minus debit; for example, 900 credited and 100 debited give 800.
     * Here d aliases CONTABIL_DIARIO and the expense table is de.
     */
    private double getPagaDiario(String where_sql, String plano_conta, int tamanho) {
        double credito = 0;
        double debito = 0;
        String condicao = "";
        // Same cumulative-quarter rule, applied to the journal entry date.
        if(mensal)
            condicao = "\nAND d.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1)
                condicao = " and extract(month from d.DATA) between 1 AND 3";
            else if(mes1 == 4)
                condicao = " and extract(month from d.DATA) <= 6";
            else if(mes1 == 7)
                condicao = " and extract(month from d.DATA) <= 9";
            else if(mes1 == 10)
                condicao = " and extract(month from d.DATA) <= 12";
        
        // plano_conta is inserted verbatim inside IN ( ), so it may carry several comma-separated
        // entries.
        String sql = "select sum(d.VALOR) " + 
        "\nfrom CONTABIL_DIARIO d" +
        "\ninner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA" +
        "\ninner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = d.ID_FICHA and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO" +
        "\ninner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA" +
        "\ninner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO" +
        "\ninner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE" +
        "\nwhere d.TIPO <> 'GEN' "
        + "\nand d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
        "\nand d.ID_EXERCICIO = " + Global.exercicio +              
        "\nand SUBSTRING(pc.ID_PLANO FROM 1 FOR " + tamanho + ") IN ( "+plano_conta+")\n"
                + condicao +
        where_sql;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        credito = Util.extrairDouble(lin[0]);
        
        // Second pass: identical filters, but the account is matched on the debit side, through
        // alias pd.
        sql = "select sum(d.VALOR) " + 
        "\nfrom CONTABIL_DIARIO d" +
        "\ninner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA" +
        "\ninner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = d.ID_FICHA and fh.ID_ORGAO = d.ID_ORGAO and fh.ID_EXERCICIO = d.ID_EXERCICIO" +
        "\ninner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA" +
        "\ninner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO" +
        "\ninner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE" +
        "\nwhere d.TIPO <> 'GEN' "
        + "\nand d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
        "\nand d.ID_EXERCICIO = " + Global.exercicio +              
        "\nand SUBSTRING(pd.ID_PLANO FROM 1 FOR " + tamanho + ") IN ( "+plano_conta+")\n"
                + condicao +
        where_sql;

        qry = acesso.getVector(sql);
        lin = (Object[]) qry.get(0);
        debito = Util.extrairDouble(lin[0]);
        
        return credito - debito;
    }
    
    /**
     * Sums revenue postings for the organ and exercise within the period. It walks the revenue
     * tree three levels up (d, s, a, ru) so the top-level code can be tested. It excludes tops
     * starting 95 or 97, redutor fichas and codes whose first 4 characters are 1758. The inner
     * joins drop revenues with fewer than three ancestors.
     */
    private double getReceita(String where_sql) {
        double resultado = 0;
        String condicao = "";
        // The quarterly filter is written as months up to 3, 6, 9 or 12, which is cumulative like
        // the other helpers.
        if(mensal)
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1)
                condicao = " \nand extract(month from l.DATA) <= 3";
            else if(mes1 == 4)
                condicao = " \nand extract(month from l.DATA) <= 6";
            else if(mes1 == 7)
                condicao = " \nand extract(month from l.DATA) <= 9";
            else if(mes1 == 10)
                condicao = " \nand extract(month from l.DATA) <= 12";
        String sql = "select sum(l.VALOR) from CONTABIL_LANCTO_RECEITA l" +
        "\nleft join CONTABIL_FICHA_RECEITA fh on fh.id_ficha = l.id_ficha " +
        "and fh.ID_ORGAO = l.ID_ORGAO and fh.ID_EXERCICIO = l.ID_EXERCICIO" +
        "\ninner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA"
                + "\ninner join CONTABIL_RECEITA s ON s.ID_REGRECEITA = d.ID_PARENTE"
                + "\ninner join CONTABIL_RECEITA a ON a.ID_REGRECEITA = s.ID_PARENTE"
                + "\ninner join CONTABIL_RECEITA ru ON ru.ID_REGRECEITA = a.ID_PARENTE"
                + "\nwhere l.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
        "\nand l.ID_EXERCICIO = " + Global.exercicio + 
        "\nand substring(ru.ID_RECEITA from 1 for 2) not in ('95', '97') \nand (fh.redutor <> 'S' and substring (d.id_receita from 1 for 4) <> 1758)"
        + "\n" + condicao
        + where_sql;
        System.out.println(sql);
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }

    /**
     * Sums revenue forecasts, excluding ESPECIE 'A' and codes whose second-level ancestor starts
     * 95 or 97. No date filter is applied, so the full-year forecast is returned whatever period
     * is chosen.
     */
    private double getPrevisaoReceita(String condicao) {
        String where_sql = "";
        // The local where_sql is empty, so the caller's condicao is the only extra filter.
        String sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L" +
        "\ninner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO " +
        "\ninner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" +
        "\ninner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" +
        "\ninner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" +
        "\nwhere L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
        "\nand L.ID_EXERCICIO = " + Global.exercicio 
        + "\nand substring(A.ID_RECEITA from 1 for 2) not in ('95', '97') " 
        + condicao
                + where_sql + "\nand L.ESPECIE <> 'A'";
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Sums revenue postings for the given organ, not Global's, whose ficha application is in
     * id_recurso. id_recurso is inserted into an IN list as is. No revenue-tree exclusions are
     * applied.
     */
    private double getEntrada(String id_recurso, String id_orgao) {
        String condicao = "";
        if(mensal) 
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1)
                condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3";
            else 
            if(mes1 == 4)
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6";
            else
            if(mes1 == 7)
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9";
            else 
            if(mes1 == 10)
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12";
        
        // Only the ficha join is used, so no alias other than L and FH is available.
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L" + 
        "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO " +
        "\nWHERE " +
        "\nL.ID_ORGAO = " + Util.quotarStr(id_orgao) +
        "\nAND L.ID_EXERCICIO = " + Global.exercicio +             
        "\nAND fh.ID_APLICACAO IN ("+id_recurso+")"
                + condicao;
        
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    
    
    /**
     * Sums payments for the given organ whose commitment's ficha has exactly the application
     * id_recurso. It compares with "=", so only one value can be passed, unlike getEntrada.
     */
    private double getSaida(String id_recurso, String id_orgao) {
        String condicao = "";
        if(mensal) 
            condicao = "\nAND p.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1) 
               condicao = " AND EXTRACT(MONTH FROM p.DATA) BETWEEN 1 AND 3";
            else 
            if(mes1 == 4) 
               condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 6";
            else
            if(mes1 == 7) 
               condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 9";
            else 
            if(mes1 == 10) 
               condicao = " AND EXTRACT(MONTH FROM p.DATA) <= 12";
        
        String sql = "select sum(p.VALOR) from CONTABIL_PAGAMENTO p" +
        "\ninner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO" +
        "\ninner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO" +
        "\nwhere " +
        "\np.ID_ORGAO = " + Util.quotarStr(id_orgao) +
        "\nand p.ID_EXERCICIO = " + Global.exercicio +             
        "\nand FH.ID_APLICACAO = "+id_recurso+""
                + condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Sums CONTABIL_RECURSO_SALDO for the current exercise with no organ or date condition.
     * where_sql supplies any further filter and is appended after a line break, so it must start
     * with "and".
     */
    private double getReceitaAnterior(String where_sql)
    {
        double resultado = 0;
        String sql = "select sum(l.VALOR) from CONTABIL_RECURSO_SALDO l" +
        "\nwhere l.ID_EXERCICIO = " + Global.exercicio +  
                "\n" + where_sql;
        
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        resultado = Util.extrairDouble(lin[0]);
        return resultado;
    }
    
    /**
     * Same sum as getEmpenhada, but the expense table is aliased de, so conditions written for
     * d.ID_DESPESA do not fit here.
     */
    private double getDespesa(String where_sql) {
        double resultado = 0;
        String condicao = "";
        if(mensal)
            condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1)
                condicao = " and extract(month from e.DATA) between 1 AND 3";
            else if(mes1 == 4)
                condicao = " and extract(month from e.DATA) <= 6";
            else if(mes1 == 7)
                condicao = " and extract(month from e.DATA) <= 9";
            else if(mes1 == 10)
                condicao = " and extract(month from e.DATA) <= 12";
        
        String sql = "select sum(e.VALOR) from CONTABIL_EMPENHO e" + 
                "\nleft join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha " +
                "and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO" +
                "\nleft join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA" +
                "\nleft join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO" +
                "\nleft join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE" +
                "\nwhere E.TIPO_DESPESA in ('EMO', 'EOA')" +
                "\nand e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                "\nand e.ID_EXERCICIO = " + Global.exercicio + "\n" + condicao + where_sql;
        
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);      
        resultado = Util.extrairDouble(lin[0]);        
        return resultado;
    }
    
    /**
     * Sums liquidations of four commitment types. In monthly mode it filters by the liquidation
     * date l.DATA. In quarterly mode it filters by the commitment date e.DATA, so a liquidation
     * falls in the quarter of its commitment.
     */
    private double getDespesaLiquidada(String where_sql) {
        double resultado = 0;
        String condicao = "";
        if(mensal)
            condicao = "\nAND l.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1)
                condicao = " and extract(month from e.DATA) between 1 AND 3";
            else if(mes1 == 4)
                condicao = " and extract(month from e.DATA) <= 6";
            else if(mes1 == 7)
                condicao = " and extract(month from e.DATA) <= 9";
            else if(mes1 == 10)
                condicao = " and extract(month from e.DATA) <= 12";
        
        String sql = "select sum(l.VALOR) from CONTABIL_LIQUIDACAO l" + 
                "\nleft join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO" +
                "\nleft join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha " +
                "and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO" +
                "\nleft join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA" +
                "\nleft join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO" +
                "\nleft join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE" +
                "\nwhere E.TIPO_DESPESA in ('EMO', 'SEO', 'EOA', 'SOA')" +
                "\nand e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                "\nand e.ID_EXERCICIO = " + Global.exercicio + "\n" + condicao + where_sql; 
        
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);      
        resultado = Util.extrairDouble(lin[0]);        
        return resultado;
    }
    
    /**
     * Sums payments of four commitment types. In monthly mode it filters by p.DATA. In quarterly
     * mode it filters by the commitment date e.DATA, like getDespesaLiquidada.
     */
    private double getDespesaPaga(String where_sql) {
        double resultado = 0;
        String condicao = "";
        if(mensal)
            condicao = "\nAND p.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1)
                condicao = " and extract(month from e.DATA) between 1 AND 3";
            else if(mes1 == 4)
                condicao = " and extract(month from e.DATA) <= 6";
            else if(mes1 == 7)
                condicao = " and extract(month from e.DATA) <= 9";
            else if(mes1 == 10)
                condicao = " and extract(month from e.DATA) <= 12";
        
        String sql = "select sum(p.VALOR) from CONTABIL_PAGAMENTO p" + 
                "\nleft join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO" +
                "\nleft join CONTABIL_FICHA_DESPESA fh on fh.id_ficha = e.id_ficha " +
                "and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO" +
                "\nleft join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA" +
                "\nleft join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO" +
                "\nleft join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE" +
                "\nwhere E.TIPO_DESPESA in ('EMO', 'SEO', 'EOA', 'SOA')" +
                "\nand e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                "\nand e.ID_EXERCICIO = " + Global.exercicio + "\n" + condicao + where_sql;
        
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);      
        resultado = Util.extrairDouble(lin[0]);        
        return resultado;
    }
    
    /**
     * Sums revenue excess (CONTABIL_EXCESSO) for the organ and exercise within the period. The
     * receita table is joined as D, so whereSql conditions on d.ID_RECEITA match because unquoted
     * SQL identifiers ignore case. Together with the year-long forecast, this makes each revenue
     * group's estimate grow with the chosen period.
     */
    public double getExcesso(String whereSql){
        
        String condicao = "";
        // The period is filtered on the excess entry's own date, aliased E/e.
        if(mensal)
            condicao = "\nAND e.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        else
            if(mes1 == 1)
                condicao = " and extract(month from e.DATA) between 1 AND 3";
            else if(mes1 == 4)
                condicao = " and extract(month from e.DATA) <= 6";
            else if(mes1 == 7)
                condicao = " and extract(month from e.DATA) <= 9";
            else if(mes1 == 10)
                condicao = " and extract(month from e.DATA) <= 12";
        
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO E\n" +
            "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = E.ID_FICHA and FH.ID_ORGAO = E.ID_ORGAO\n" +
            "and FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
            "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
            + "\nAND E.ID_EXERCICIO = " + Global.exercicio + condicao + whereSql;
        
        // Reads through getMatrizPura rather than getVector; the result is still taken from row 0,
        // column 0.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
}
