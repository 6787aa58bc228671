/*
 * Fills a Jasper report with twelve monthly columns, ending at a reference month, of booked and
 * budgeted amounts read from the CONTABIL receita tables. A constructor stores the month and which
 * unit types to include. exibirRelatorio reads header data, turns that selection into the
 * where_orgao list and calls the get* methods in a fixed order. For each result row and month
 * slot, those methods run helper queries and write the results into one shared parameter map. When
 * Global.lancto_reo is set, most of them also copy the previous year's CONTABIL_EVOLUCAO_RECEITA
 * columns into the same keys. setTotal then sums some of those keys, and the report is shown,
 * printed or only totalled.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.awt.Window;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptREO_AnexoIII_2019 {

    /**
     * Created only when somenteTotal is false and left null otherwise, which is why each use in
     * exibirRelatorio is guarded by !somenteTotal. The eight-argument constructor never sets
     * somenteTotal, so it always creates the dialog.
     */
    private DlgProgresso progress;
    private Acesso acesso;
    private String referencia;
    /**
     * Unboxed by if (ver_tela) in exibirRelatorio, so the visualizar argument must not be null.
     * True opens a JasperViewer; false sends the filled report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * pre, aut and fun hold unit-type codes as SQL text with their quotes. exibirRelatorio treats
     * the exact text 'X', quotes included, as not selected. The empty default is not that text, so
     * it counts as selected and adds the fixed letter for its slot to where_orgao.
     */
    private String pre = "";
    private String cam = "";
    private String aut = "";
    private String fun = "";
    /**
     * Holds quoted, comma-separated TIPO_ORGAO values such as 'P', 'F'. It is built only in
     * exibirRelatorio and pasted into the IN (...) clause of most queries. The get* and helper
     * methods read it, so they must run after exibirRelatorio has built it; before that it is
     * empty and their SQL ends with IN ().
     */
    private String where_orgao = "";
    /**
     * publica and vlPublicacao are set through setPublica and setVlPublicacao, which must be
     * called before exibirRelatorio. vlPublicacao is read only when publica is true, and then as
     * plain text inside the vlPublicacao report parameter.
     */
    private boolean publica;
    private String vlPublicacao;
    /**
     * totalFinal and totalFinalDP are written by setTotal and setTotalDespesaPessoal near the end
     * of exibirRelatorio and read through their getters. They stay 0 until then, and also when
     * exibirRelatorio returns early because no unit type is selected.
     */
    double totalFinal=0;
    double totalFinalDP=0;
    /**
     * When true, no progress dialog is created and exibirRelatorio neither shows nor prints the
     * filled report. A caller can therefore run it only to read getTotalFinal and
     * getTotalFinalDespesaPessoal. Only the ten-argument constructor can set it.
     */
    boolean somenteTotal;
    /**
     * Set by the ten-argument constructor from its argument and by the other one from
     * Global.exercicio. getCategoria and getDeducao test this field to choose their SQL, while the
     * other getters test Global.exercicio.
     */
    int exercicio;
    

    /**
     * Stores the arguments without checking them. mes is the reference month as text;
     * exibirRelatorio and each get* method parse it with Integer.parseInt, so it must be a plain
     * number. Their month loops wrap only at 1, so a value outside 1 to 12 produces month numbers
     * outside that range. camara, prefeitura, autarquia and fundacao are the quoted unit codes
     * described at the fields.
     */
    public RptREO_AnexoIII_2019(Window parent, Acesso conexao, Boolean visualizar, String mes, 
            String camara, String prefeitura, String autarquia, String fundacao, boolean somenteTotal, int exercicio) {
        acesso = conexao;
        ver_tela = visualizar;
        referencia = mes;
        pre = prefeitura;
        aut = autarquia;
        cam = camara;
        fun = fundacao;
        this.somenteTotal = somenteTotal;
        this.exercicio=exercicio;
        // Skipped when only totals are wanted, so no window opens and progress stays null for the
        // whole run.
        if(!somenteTotal){
            progress = new DlgProgresso(parent);
            progress.getLabel().setText("Preparando relatório...");
            progress.setMinProgress(0);
            progress.setVisible(true);
            // Paints the dialog at once with its own Graphics instead of waiting for a queued
            // repaint, so the label is visible before the caller goes on.
            progress.update(progress.getGraphics());
        }
    }

    /**
     * somenteTotal stays false and exercicio takes Global.exercicio, so getCategoria and
     * getDeducao build the SQL for the session's year.
     */
    public RptREO_AnexoIII_2019(Window parent, Acesso conexao, Boolean visualizar, String mes, 
            String camara, String prefeitura, String autarquia, String fundacao) {
        acesso = conexao;
        ver_tela = visualizar;
        referencia = mes;
        pre = prefeitura;
        aut = autarquia;
        cam = camara;
        fun = fundacao;
        exercicio = Global.exercicio;
        // somenteTotal keeps its default false here, so this constructor always opens the progress
        // dialog, and exibirRelatorio always shows or prints the result.
        progress = new DlgProgresso(parent);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: header lookup, unit selection, the get* calls that fill parametros,
     * signature lookup, the sum into total_prev_atualizada, then filling
     * /rpt/anexoIII_publica_2018.jasper. It is synchronized on the instance, so two threads cannot
     * interleave their writes to where_orgao and the totals on one object. It returns early, after
     * an alert, when pre, aut and fun are all 'X'. A failure while filling or printing goes to
     * Util.erro, and the progress dialog is still disposed.
     */
    public synchronized void exibirRelatorio() { 
        String cidade = null;
        String secretaria = null;  
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        // The header comes from the session unit Global.Orgao.id, not from the selected unit
        // types. The id passes through Util.quotarStr before it is pasted into the SQL.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Any exception while reading this row is printed and swallowed. In that case orgao,
            // cidade, estado and the crest bytes stay null, and the report is still built with
            // those nulls.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon holds no image, and its getImage() result is what goes into
        // the logo parameter.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        
        // Footer text: the logged user's name, a dash, and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        
        // A raw map shared by every get* method below. Each writes Double values under generated
        // keys, and the same map is handed to the Jasper fill as the report parameters.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // Passed as text and taken from Global.exercicio, not from the exercicio field, so the
        // header year follows the session even when the ten-argument constructor received another
        // year.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // p7, p15, x9, y9 and z9 start at zero so the summation after the get* calls finds a
        // Double under them even when no query writes them. Later puts by the get* methods replace
        // these zeros.
        parametros.put("p7", new Double(0));
        parametros.put("p15", new Double(0));
        parametros.put("x9", new Double(0));
        parametros.put("y9", new Double(0));
        parametros.put("z9", new Double(0));
      
        // Throws NumberFormatException for a non-numeric referencia before any revenue query runs.
        // Each get* method repeats the same parse at its start.
        int ref = Integer.parseInt(referencia);
        
       
        // The title is PERÍODO: followed by the month name from Util.getNomeMes and the session
        // year. For example, reference 3 in 2019 gives the name of month 3 followed by 2019.
        nome_bim = "PERÍODO: " + Util.getNomeMes((byte)ref) + " " + Global.exercicio;
      
        parametros.put("titulo", nome_bim);

        // Each selected slot adds a fixed letter, not the text of its argument. Example:
        // prefeitura 'P', autarquia 'X' and fundacao 'F' give the list 'P', 'F'. A comma is added
        // only when the list already has text.
        if (!pre.equals("'X'")) {
            where_orgao = "'P'";
        }
        if (!aut.equals("'X'")) {
            where_orgao += where_orgao.length() > 0 ? ", 'A'" : "'A'";
        }
        if (!fun.equals("'X'")) {
            where_orgao += where_orgao.length() > 0 ? ", 'F'" : "'F'";
        }
        
        // Reached only when pre, aut and fun are all 'X'. The camara argument takes no part in
        // where_orgao, so a camara-only selection ends here with the alert.
        if (where_orgao.trim().isEmpty()) {
            if (!somenteTotal) progress.dispose();
            Util.mensagemAlerta("Relatório não disponível para câmara!");
            return;
        }

        //Carregar categorias
        
        getCategoria(parametros);
        // The call order matters because several methods write the same keys. getAplicacao runs
        // after getContribuicao and both put x9, so the later value stays. getDeducao merges into
        // any e{i}9 values already in the map, and setTotal reads b and e keys written before it.
        getSubCategoria(parametros);
        getAlinea(parametros);
        getAlinea1(parametros);
        getOutrosTributarios(parametros);
        getDeducao(parametros);
        getContribuicao(parametros);
        getCompensacao(parametros);
        getAplicacao(parametros);
        // setTotal and setTotalDespesaPessoal only read the map, so they must follow every get*
        // call. Their results go to the totalFinal fields, not to parametros.
        setTotal(parametros);
        setTotalDespesaPessoal(parametros);
        // This query only drives the report rows: its result set becomes the
        // JRResultSetDataSource, while every figure reaches the report through parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+Global.exercicio;
        qry = acesso.getQuery(sql);
        String sql_as = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // Signatures come from the EXERCICIO row of the session year. next() is called once, and
        // all the columns are read from that row.
        EddyDataSource.Query qry_as = acesso.newQuery(sql_as);
        qry_as.next();
               
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
             
        // ASSINATURA3 and its cargo fill the Prefeito pair and ASSINATURA2 the SecretarioFinanca
        // pair. CONTADOR and CONTROLE fill the remaining pairs below, each with its cargo column.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
        
        
                
        // Added only for published runs. The cost line joins the session unit's name, the text in
        // vlPublicacao, and the PUBLICA_REO description from getDescricaoCusto. For example,
        // vlPublicacao 150,00 gives Custo: R$ 150,00 followed by that description.
        if (publica) {
            parametros.put("vlPublicacao", "Publicação " + Global.Orgao.nome + ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
        }
             
        JasperPrint impressao = null;
        try {
            // Wraps the open ResultSet of the EXERCICIO query. Jasper reads it during fillReport,
            // so it must stay open until then.
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

            double total_prev_atualizada = 0.0;

            // Keys summed into total_prev_atualizada. Most hold planned amounts written by the
            // get* methods: d13 comes from getOutrosTributarios, p9 from getDeducao, and the three
            // p111... keys from getAlinea.
            String[] params = {
                "p111202", "p111305", "p111208", "d13", "p9", "p12", "p13", "p14", "p15", "p16",
                "p17", "p7", "p8", "p19", "x9", "y9", "z9"
            };

            for (String p : params) {
                // A key holding anything other than a Double would throw ClassCastException here,
                // which the catch below reports as a fill failure. A missing key adds nothing and
                // is logged at INFO. Example: p9 1000.0 and d13 250.0, with every other key zero
                // or absent, give 1250.0.
                Double d = (Double) parametros.get(p);
                if (d != null) {
                    System.out.println(p +" => "+ Util.parseSqlToBrFloat(d));
                    total_prev_atualizada += d;
                } else {
                    Logger.getLogger(RptREO_AnexoIII_2019.class.getName()).log(Level.INFO, "Parâmetro {0} nulo.", p);
                }
            }
           
            
            // Stored after the loop, so it covers every listed key that was non-null when the
            // report is filled.
            parametros.put("total_prev_atualizada", total_prev_atualizada);
            // Fills the compiled report from the classpath with the parameter map and the
            // EXERCICIO rows. With somenteTotal, the filled print is built here and then neither
            // shown nor printed.
            impressao = JasperFillManager.fillReport(
                    getClass().getResourceAsStream("/rpt/anexoIII_publica_2018.jasper"),
                    parametros,
                    jrRS);

            if (!somenteTotal) {
                // A JasperViewer built with false as its second argument does not end the
                // application when closed. The progress dialog is disposed right after the viewer
                // opens.
                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    System.out.println(getTotalFinal());
                    viewer.setVisible(true);
                } else {
                     // The dialog is hidden before printing. Passing false to printReport prints
                     // without a print dialog.
                     if (!somenteTotal) progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            }

        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório.", e);
        }
       // Runs after both the normal path and the failure path of the fill; the early return above
       // disposes the dialog itself.
       if(!somenteTotal) progress.dispose();
    }
    
    /**
     * Returns EXERCICIO.PUBLICA_REO for the session year; it is used only in the publication line.
     * The SQL is printed to stdout, and next() is called once before the column is read.
     */
    public String getDescricaoCusto(){
        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO"
            + "\nFROM EXERCICIO E "
            + "\nWHERE E.ID_EXERCICIO = " + Global.exercicio;
            
            System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("DESCRICAO");
    }

    /**
     * Returns the budgeted VL_ORCADA total of fichas whose D code starts with id over quant
     * characters and whose U-level code starts with 12, limited to the session year and
     * where_orgao. The inner joins up to C drop any ficha whose receita has fewer ancestors than
     * that chain.
     */
    public double getOrcadaRestituicao(String id, boolean bim, int quant) {
        String condicao = "";

        // Example: id 1 and quant 1 add the condition that the first character of D.ID_RECEITA
        // equals the quoted 1.
        condicao += "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        String sql = "SELECT SUM(FH.VL_ORCADA)" + "\nFROM CONTABIL_FICHA_RECEITA FH " + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                + "\nINNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nWHERE FH.ID_EXERCICIO = " + Global.exercicio
                + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '12'"
                + "\nAND (substring(u.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') "
              + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")";
        System.out.println("\n-----------getOrcadaRestituicao---------------------\n\n" + sql);
        System.out.println("\n****************************************************\n");
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Returns 0.0 only when next() reports no row. An aggregate without GROUP BY always yields
        // one row, so otherwise the value is whatever getDouble gives for that sum.
        if (!qry.next()) {
            return 0.0;
        } else {
            return qry.getDouble(1);
        }
    }
    
   
    

    /**
     * Fills the top-level block: month labels a0 to a11, slot values under b{i}1 and e{i}1, s1 and
     * p1, and the column totals t0 to t13. The planned query filters code 1 and groups by that one
     * character, so it returns at most one row, with code 1. That row drives twelve month slots,
     * and each slot calls getArrecadada and getReceitaRestituicao for its own month and year.
     */
    public void getCategoria(Map param) {
        String sql = "";
        double valor = 0.0;
        double vl_restituicao = 0.0;
        // Per-slot sums, where index i is the slot; they are written out as t0 to t11. The ledger
        // loops add valor, and the evolution passes add the previous year's month column.
        double[] soma = new double[12];
        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;

        // Tests the field, while the loops below test Global.exercicio. The two agree unless the
        // ten-argument constructor received another year.
        if(exercicio <= 2017){
            sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + "\nAND SUBSTRING(F.ID_RECEITA FROM 1 FOR 1) = '1'"
                   + "\nAND (substring(F.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') "
                + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")"
                + "\nGROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 1)";
        }else{
            // A ficha is kept when its U prefix is outside 95, 97 and 93, or when REDUTOR is known
            // to differ from S. With REDUTOR null the comparison is unknown in SQL, so a ficha in
            // that list with a null flag is dropped.
            sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                +"INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + "\nAND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '1'"
                    + "\nAND (substring(u.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') "
                + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")"
                + "\nGROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Labels the slots backwards from the reference month, with slot 11 as the reference
        // month. Example: reference 3 in 2019 gives a11 03/2019, a10 02/2019, a9 01/2019, a8
        // 12/2018 and a0 04/2018. Setting mes to 13 before the decrement makes December of the
        // year before follow January.
        for (int i = 11; i > -1; i--) {
            param.put("a" + i, Util.formatar("00", mes) + "/" + ano_corrente);
            if (mes == 1) {
                mes = 13;
                ano_corrente--;
            }
            mes--;
        }

        double total = 0.0, total_previsto = 0.0, total_arrecada = 0.0;
        // The totals are declared outside the loop and keep adding across rows. With the single
        // row this query can return, s1 and p1 hold just that row's figures.
        while (qry.next()) {
        // Each row restarts from the reference month and session year, because the label loop
        // above has moved mes and ano_corrente back.
        mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            total = 0.0;
            
            if(Global.exercicio <=2017){
                for (int i = 11; i > -1; i--) { 
                    // Each slot issues two queries for its own month and year, so a row costs
                    // twenty-four queries. Slots in the previous calendar year are read from that
                    // year's fichas and that year's classification.
                    valor = getArrecadada(qry.getString(1), mes, ano_corrente, "F", 1);
                    vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 1, ano_corrente);
                    // b{i} and e{i} receive the same value. For code 1, slot 11 is the key b111,
                    // which setTotal reads.
                    param.put("b" + i + qry.getString(1), valor + vl_restituicao);
                    param.put("e" + i + qry.getString(1), valor + vl_restituicao);
                    System.out.println("Line 366 -- --=" + valor + vl_restituicao);
                    total += valor + vl_restituicao;    
                    if (mes == 1) {
                        ano_corrente--;
                        mes = 13;
                    }
                    mes--;
                    soma[i] += valor;
                }
            }
            // The two year tests together cover every year, so each session year runs exactly one
            // of the two loops.
            if(Global.exercicio >=2018){
                for (int i = 11; i > -1; i--) {
                    valor = getArrecadada(qry.getString(1), mes, ano_corrente, "C", 1);
                    vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 1, ano_corrente);
                    param.put("b" + i + qry.getString(1), valor + vl_restituicao);
                    System.out.println("\n----Parâmetro b"+ i +""+qry.getString(1)+"="+valor+vl_restituicao);
                    param.put("e" + i + qry.getString(1), valor + vl_restituicao);
                    System.out.println("\n----Parâmetro e"+ i +""+qry.getString(1)+"="+valor+vl_restituicao);
                    total += valor + vl_restituicao;
                    if (mes == 1) {
                        ano_corrente--;
                        mes = 13;
                    }
                    mes--;
                    soma[i] += valor;
                }
            }
            total_previsto += qry.getDouble(2);
            total_arrecada += total;
            param.put("s" + qry.getString(1), total_arrecada);
            System.out.println("\n----s" + qry.getString(1)+" "+total_arrecada);
            // p1 is the row's planned amount plus getOrcadaRestituicao for code 1 at one
            // character, that is, the budget of code 1 fichas whose U-level code starts with 12.
            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 1);
            param.put("p" + qry.getString(1), total_previsto + vl_restituicao);
            System.out.println("\n----p" + qry.getString(1)+" "+(total_previsto+vl_restituicao));
        }
        // Both passes below read the evolution rows of Global.exercicio - 1.
        if (Global.lancto_reo && Global.exercicio <= 2017) {
            int ano_anterior = Global.exercicio - 1;            
           
            // This evolution query has no filter on the code, so it returns one row for each first
            // character found, and each row writes its own b, c, d and e keys. A code 9 row, for
            // example, writes e09 upward, which getDeducao and setTotal later read.
            sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 1), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)"
                + "\nFROM CONTABIL_EVOLUCAO_RECEITA E"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA"
                + "\nINNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO"
                + "\nWHERE E.ID_EXERCICIO = " + ano_anterior + ""
                    + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")"
                    + "\ngroup by 1";
            System.out.println("********************************Global.lancto_reo *************\n"+sql);
            System.out.println("\n*************************************************************\n");
            qry = acesso.newQuery(sql);	
            
            
            // Reads the previous year's monthly columns. Column 1 is the code, so month m is
            // column m + 1 (VL_JAN is column 2). Slots run up from 0 while months run up from the
            // month after referencia, as the labels do, and the loop stops after writing December.
            // Example: referencia 3 puts VL_ABR in slot 0 and VL_DEZ in slot 8; slots 9 to 11 keep
            // earlier values. This block runs after the ledger loop, so for the same code it
            // replaces the b and e values that loop wrote.
            while (qry.next()) {
                total = 0.0;
                mes = Integer.parseInt(referencia) + 1;
                for (int i = 0; mes < 13; i++) {
                    
                    param.put("b" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    System.out.println("line 429 -- --="+valor+vl_restituicao);
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    soma[i] += qry.getDouble(mes + 1);
                    System.out.print("e" + i + qry.getString(1) + " ");
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                total_previsto += qry.getDouble(14);
                total_arrecada += total;
            }
        }
        // Copies the same way as the pass above, but takes the code from the U level and joins the
        // full chain up to C; it runs for session years from 2018. The slot mapping and the
        // replacing of b and e keys work alike.
        if (Global.lancto_reo && Global.exercicio >= 2018) {
            int ano_anterior = Global.exercicio - 1;
            
            
            sql = "SELECT SUBSTRING(u.ID_RECEITA FROM 1 FOR 1), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)"
                + "\nFROM CONTABIL_EVOLUCAO_RECEITA E"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA"
                + "\nINNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO"
                + "\nWHERE E.ID_EXERCICIO = " + ano_anterior + ""
                    + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")"                   
                   + "\ngroup by 1";
            System.out.println("********************************Global.lancto_reo *************\n"+sql);
            System.out.println("\n*************************************************************\n");
            qry = acesso.newQuery(sql);
            while (qry.next()) {
                
                total = 0.0;
                mes = Integer.parseInt(referencia) + 1;
                for (int i = 0; mes < 13; i++) {
                    param.put("b" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    System.out.println("line 472 -- --="+valor+vl_restituicao);
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    soma[i] += qry.getDouble(mes + 1);
                    System.out.print("e" + i + qry.getString(1) + " ");
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                total_previsto += qry.getDouble(14);
                total_arrecada += total;
            }            
        }  

        // t0 to t11 are the per-slot sums. t12 is the running total of all slot values and t13 of
        // all planned amounts, and both carry over every row of the ledger pass and the evolution
        // pass.
        param.put("t0", soma[0]);
        System.out.println("t0: " + soma[0]);
        param.put("t1", soma[1]);
        System.out.println("t1: " + soma[1]);
        param.put("t2", soma[2]);
        System.out.println("t2: " + soma[2]);
        param.put("t3", soma[3]);
        System.out.println("t3: " + soma[3]);
        param.put("t4", soma[4]);
        System.out.println("t4: " + soma[4]);
        param.put("t5", soma[5]);
        System.out.println("t5: " + soma[5]);
        param.put("t6", soma[6]);
        System.out.println("t6: " + soma[6]);
        param.put("t7", soma[7]);
        System.out.println("t7: " + soma[7]);
        param.put("t8", soma[8]);
        System.out.println("t8: " + soma[8]);
        param.put("t9", soma[9]);
        System.out.println("t9: " + soma[9]);
        param.put("t10", soma[10]);
        System.out.println("t10: " + soma[10]);        
        param.put("t11", soma[11]);
        System.out.println("t11: " + soma[11]);
        param.put("t12", total_arrecada);
        System.out.println("t12: " + total_arrecada);
        param.put("t13", total_previsto);
        System.out.println("t13: " + total_previsto);
    }

    /**
     * Fills the second level: one row per two-character code under top code 1, taken from level R
     * up to 2017 and from U from 2018. Each row writes c{i}{code} for every slot, s{code} with its
     * twelve-slot total and p{code} with its planned amount; for example, code 17 in slot 11
     * becomes c1117. Unlike getCategoria, the totals are reset for each row.
     */
    public void getSubCategoria(Map param) {
        String sql = "";
        // The else-if takes every year the first test does not, so sql is never left empty.
        if(Global.exercicio <=2017){
            sql = "SELECT SUBSTRING(R.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(F.ID_RECEITA FROM 1 FOR 1) = '1'"
                + "\nand (substring(R.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') "
                + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")"
                + "\nGROUP BY SUBSTRING(R.ID_RECEITA FROM 1 FOR 2)";
        }else if(Global.exercicio >= 2018){
            sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '1'"
                + "\nand (substring(u.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') "
                + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")"
                + "\nGROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0.0;
        double vl_restituicao = 0.0;
        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;
        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            double total = 0.0;

            for (int i = 11; i > -1; i--) {
                if (qry.getString(1).equals("17")) {
                    System.out.println("xxx");
                }
                
                // The alias picks the level that matches the planned query, R up to 2017 and U
                // from 2018, always over two characters. This test uses the session year, while
                // both helpers receive the slot's own year.
                if (Global.exercicio <=2017){
                    valor = getArrecadada(qry.getString(1), mes, ano_corrente, "R", 2);
                }else{
                    valor = getArrecadada(qry.getString(1), mes, ano_corrente, "U", 2);
                }
                vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 2, ano_corrente);
                param.put("c" + i + qry.getString(1), valor + vl_restituicao);
                System.out.println("\n---c" + i+""+qry.getString(1)+"   "+(valor + vl_restituicao));
                total += valor + vl_restituicao;
                if (mes == 1) {
                    mes = 13;
                    ano_corrente--;
                }
                mes--;
            }
            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 2);
            // s{code} is that row's twelve-slot sum including restitution. p{code} is the grouped
            // VL_ORCADA, which the evolution pass below can replace.
            param.put("s" + qry.getString(1), total);
            param.put("p" + qry.getString(1), qry.getDouble(2));
            System.out.println("\n---p" + qry.getString(1)+"   "+qry.getDouble(2));
        }
        // ano_anterior is exercicio - 1, whether or not the category query returned rows.
        if (Global.lancto_reo && Global.exercicio <= 2017) {
            int ano_anterior = Global.exercicio - 1;
            sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 2), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)"
                + "\nFROM CONTABIL_EVOLUCAO_RECEITA E"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA"
                + "\nINNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO"
                + "\nWHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                + "AND O.TIPO_ORGAO IN ("+where_orgao+")"
                + "\ngroup by 1";
            System.out.println(sql);
            qry = acesso.newQuery(sql);
            // Copies the previous year's VL_JAN to VL_DEZ from the month after referencia onward
            // into slots 0 upward, as in getCategoria, writing the c, e and d keys. With
            // referencia 12 the slot loop never runs, and only p{code} is replaced.
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;               
                for (int i = 0; mes < 13; i++) {               
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    System.out.println("param.put(\"e\" + i + qry.getString(1), qry.getDouble(mes + 1));"+qry.getString(1));
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    System.out.println("line 627 -- --="+valor+vl_restituicao);
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    System.out.print("e" + i + qry.getString(1) + " ");
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                // p{code} becomes the previous year's summed VL_PREVISAO for the code, replacing
                // the planned amount written by the ledger pass.
                param.put("p" + qry.getString(1), qry.getDouble(14));
            }
        } else if (Global.lancto_reo && Global.exercicio >= 2018) {
            int ano_anterior = Global.exercicio - 1; 
            
            sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 2), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)"
                + "\nFROM CONTABIL_EVOLUCAO_RECEITA E"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA"
                + "\nINNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO"
                + "\nWHERE E.ID_EXERCICIO = " + ano_anterior
                     + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")"
                + "\ngroup by 1";
            
            qry = acesso.newQuery(sql);
            // This query text matches the pre-2018 one, so both year cases read T-level
            // two-character codes of the previous year.
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;
                for (int i = 0; mes < 13; i++) {
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                param.put("p" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * Fills four fixed detail lines keyed by the six-digit codes 111202, 111305, 111208 and
     * 111204. From 2018 the planned query selects seven-character D codes from a fixed list and
     * maps each onto one of those keys. Before 2018 it selects the six-character A codes directly.
     * Each row writes c{i}{key} for the twelve slots, then s{key} and p{key}.
     */
    public void getAlinea(Map param) {         
        String and_receita = "";
        String substring = "";
        String substring2 = "";
        // From 2018, substring2 adds an eight-character D grouping, so one seven-character code
        // can come back as several rows. Rows for the same key are not added together; the last
        // row read is kept.
        if(Global.exercicio >= 2018){
            and_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1118011', '1118023', '1118014', '1113031', '1113034')";
            substring = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 7)";
            substring2 = " ,SUBSTRING(D.ID_RECEITA FROM 1 FOR 8)";
        }else{
            and_receita = "\nAND SUBSTRING(A.ID_RECEITA FROM 1 FOR 6) IN ('111202', '111305', '111208', '111204')";
            substring = " SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";
        }
        String sql = "SELECT "+substring+", SUM(FH.VL_ORCADA) "+substring2+"\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + and_receita                
                + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")\nGROUP BY "+substring+" "+substring2;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;
        double vl_restituicao = 0.0;
        
        int x = 0;
        
        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;
        // mes, ano_corrente and total restart for each row. cod_receita starts empty and is set
        // only by a matching branch in the slot loop.
        while (qry.next()) {

            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            String cod_receita = "";
            double total = 0.0;
            
            
            // Rows whose code starts with 9 skip the slot loop and go straight to the s and p
            // puts.
            if (!qry.getString(1).substring(0, 1).equals("9")) {
                for (int i = 11; i > -1; i--) {  
                    // Each branch maps both a six-digit code and its seven-digit counterpart to
                    // one key; a 1118011 row, for example, fills c{i}111202. Inside the branch,
                    // the slot's year picks the lookup. From 2018 it uses the row's own code at
                    // the D level over seven characters. Before 2018 it uses the fixed six-digit
                    // code at the A level.
                    if (qry.getString(1).equals("111202") || qry.getString(1).equals("1118011")) {
                       cod_receita = "111202";
                        if(ano_corrente >= 2018){
                         valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                        vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente);
                        }else{
                            valor = getArrecadada("111202", mes, ano_corrente, "A", 6);
                        vl_restituicao = getReceitaRestituicao("111202", mes, 6, ano_corrente);
                        }                        
                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                    } else if (qry.getString(1).equals("111305") || qry.getString(1).equals("1118023")) {
                        cod_receita = "111305";
                        if(ano_corrente >= 2018){
                       valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                        vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente);
                        }else{
                            valor = getArrecadada("111305", mes, ano_corrente, "A", 6);
                        vl_restituicao = getReceitaRestituicao("111305", mes, 6, ano_corrente);
                        }
                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                    } else if (qry.getString(1).equals("111208") || qry.getString(1).equals("1118014")) {
                        cod_receita = "111208";
                        if(ano_corrente >= 2018){
                         valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                        vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente);
                        }else{
                        valor = getArrecadada("111208", mes, ano_corrente, "A", 6);
                        vl_restituicao = getReceitaRestituicao("111208", mes, 6, ano_corrente);
                        }
                        param.put("c" + i + cod_receita, valor + vl_restituicao);

                    } else if ( qry.getString(1).equals("111204") || qry.getString(1).substring(0, 6).equals("111303")) {
                        cod_receita = "111204";
                        if(ano_corrente>=2018){
                            valor = getArrecadada(qry.getString(1).substring(0, 6), mes, ano_corrente, "D", 6);
                            vl_restituicao = getReceitaRestituicao(qry.getString(1).substring(0, 6), mes, 6, ano_corrente);
                        }else{
                            valor = getArrecadada("111204", mes, ano_corrente, "A", 6);
                            vl_restituicao = getReceitaRestituicao("111204", mes, 6, ano_corrente);
                        }
                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                    }
                    
                    total += valor + vl_restituicao;
                    if (mes == 1) {
                        mes = 13;
                        ano_corrente--;
                    }
                    mes--;
                }
               
                
            }
            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 6);
            param.put("s" + cod_receita, total);
            param.put("p" + cod_receita, qry.getDouble(2)+vl_restituicao);
        }
        // Runs for any session year when Global.lancto_reo is set, and picks the chain with
        // Funcao.novaClassificacaoReceita for the previous year. The first query takes the code
        // from T and the second from S, which in each chain is D's direct parent.
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;
            String sql_evolucao = "";
            if(Funcao.novaClassificacaoReceita(ano_anterior)){
                sql_evolucao = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 6), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR, E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                        + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND O.TIPO_ORGAO IN ("+where_orgao+")";
            }else{
                sql_evolucao = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 6), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR, E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                        + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND O.TIPO_ORGAO IN ("+where_orgao+")"; 
            }
          
            
            qry = acesso.newQuery(sql_evolucao);
            // The evolution rows are not grouped, so records with the same six-character code
            // overwrite each other's slots and the last one read is kept. The keys use the row's
            // own code, so they coincide with the keys written above when that code is one of the
            // four.
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;
                for (int i = 0; mes < 13; i++) {
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));
                    total += qry.getDouble(mes);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
            }
        }
    }
   
    /**
     * Fills the c{i}175 slots and a p{code} planned amount for one group. From 2018 the group is D
     * codes starting with 175; before 2018 it is S code 17240100 with U codes 95, 97 and 93
     * excluded. Unlike most get* methods, it has no previous-year evolution pass and writes no s
     * key.
     */
    public void getAlinea1(Map param) {
        int ano_anterior = Global.exercicio - 1;
        String and_receita = "";
        String receita = " SUBSTRING(S.ID_RECEITA FROM 1 FOR 8)";
        if(Global.exercicio >= 2018){
            and_receita += "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) IN ('175')";
            receita = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 3)";
        }else{
            and_receita += "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')";
        }
        String sql = "SELECT "+receita
                + ", SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" 
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + and_receita                
                + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")\nGROUP BY "+receita;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;
        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;
        
        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            
            double total = 0.0;
            if (!qry.getString(1).substring(0, 1).equals("9")) {
                for (int i = 11; i > -1; i--) {                   
                    // The slot's year picks the lookup: 17240100 at the S level over eight
                    // characters before 2018, and 175 at the D level over three characters from
                    // 2018, where getArrecadada adds its R-level filter.
                    if(ano_corrente < 2018){
                        valor = getArrecadada("17240100", mes, ano_corrente, "S", 8);
                    }else{
                        valor = getArrecadada("175", mes, ano_corrente, "D", 3);
                    }                   
                    
                    // The slot loop ignores the row code, so every row writes the same c{i}175
                    // keys and the last row's values stay.
                    param.put("c" + i + "175", valor);                    
                    total += valor;
                    if (mes == 1) {
                        mes = 13;
                        ano_corrente--;
                    }
                    mes--;                    
                }               
            }
            param.put("p" + qry.getString(1), qry.getDouble(2));
        }
    }

    /**
     * Fills d0 to d11, d12 and d13 for two-digit code 11, minus a list of six-digit codes. The
     * planned query has no GROUP BY, so it always yields exactly one row and the loop body runs
     * once; its SUM is null in SQL when no ficha matches.
     */
    public void getOutrosTributarios(Map param) {

        // (FH.REDUTOR <> 'S' or ... is null) keeps fichas with no flag, because a comparison with
        // NULL is never true in SQL.
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204', '111801', '111802 ', '111801', '111303')\n"
                + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) IN ('11')"
                        + "\nAND (FH.REDUTOR <> 'S' or fh.REDUTOR is null) \n"
                + "AND o.TIPO_ORGAO IN ("+where_orgao+")";
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0, vl_restituicao = 0.0;
        int x = 0;
        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;
        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;

            double total = 0.0;
            for (int i = 11; i > -1; i--) {
                
                String temp = "d" + i;
                if(temp.equals("d11")){
                    
                }
                
                // getArrecadadaOutros applies its own code filters, which are independent of the
                // planned query above; it takes only the slot's month and year.
                valor = getArrecadadaOutros(mes, ano_corrente);           
               
                // Adds the restitution booked on D codes starting with 112 and on those starting
                // with 113, both at three characters and for the same month.
                vl_restituicao = getReceitaRestituicao("112", mes, 3, ano_corrente);
                vl_restituicao += getReceitaRestituicao("113", mes, 3, ano_corrente);
                param.put("d" + i, valor + vl_restituicao);
                total += valor + vl_restituicao;
                if (mes == 1) {
                    mes = 13;
                    ano_corrente--;
                }
                mes--;
            }

            vl_restituicao = getOrcadaRestituicao("112", true, 3);
            vl_restituicao += getOrcadaRestituicao("113", true, 3);
            // d12 is the twelve-slot sum including restitution. d13 is the planned sum plus the
            // planned restitution of D codes 112 and 113.
            param.put("d12", total);
            param.put("d13", qry.getDouble(1) + vl_restituicao);
        }
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;
            String sql_evolucao = "";
            if(Funcao.novaClassificacaoReceita(ano_anterior)){
                sql_evolucao = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 8), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR, E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                        + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204')\n"
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                            +"AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                            +"AND O.TIPO_ORGAO IN ("+where_orgao+")";                     
            }else{
                sql_evolucao = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 8), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR, E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                        + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204')\n"
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                            +"AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                            +"AND O.TIPO_ORGAO IN ("+where_orgao+")";}
            qry = acesso.newQuery(sql_evolucao);
            // Rows are not grouped, and the d{i} keys carry no code, so each evolution row
            // overwrites the same slots and the last row's months stay. VL_PREVISAO goes to
            // d12{code}, a key separate from d12.
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;
                for (int i = 0; mes < 13; i++) {
                    param.put("d" + i, qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                param.put("d12" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * Sums L.VALOR of REO and ROA entries for fichas of year ano whose S-level code starts with 11
     * and is none of six listed seven-character codes, limited to where_orgao. S sits two levels
     * above D in the new chain and one level above in the old chain, so the ancestor tested
     * depends on Funcao.novaClassificacaoReceita(ano).
     */
    public double getArrecadadaOutros(int mes, int ano) {
        String condicao = "";                
       
        condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) = '11' "
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 7) NOT IN ('1113031', '1113034'"
                + ",'1118011', '1118014',  '1118023', '1118024') ";
        // The year filter is FH.ID_EXERCICIO, not the entry date, so an entry on a ficha of ano
        // counts under its calendar month whatever year L.DATA carries.
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        
        String sql = "";
        if(Funcao.novaClassificacaoReceita(ano)){
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao                                                       
                 + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")";
        }else{
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao                                                       
                 + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")";
        }
        // Returns 0.0 only when next() gives no row; otherwise it returns getDouble of the sum.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.0;
        } else {
            return qry.getDouble(1);
        }
    }
  
    /**
     * Fills e{i}9, s9 and p9 from code 17 fichas. The planned query uses the exercicio field to
     * pick its chain, filters code 17 and groups by it, so it returns at most one row. Its
     * FH.ID_EXERCICIO clause admits both the session year and the year before, so p9 adds both
     * years' VL_ORCADA.
     */
    public void getDeducao(Map param) {
        String sql = "";
        if(exercicio <= 2017){
            sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                  + "FROM CONTABIL_FICHA_RECEITA FH\n"
                  + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                  + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                  + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                  + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                  +"INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                  + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                  +"INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                  + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                  + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                  + "WHERE FH.ID_EXERCICIO IN ("+Global.exercicio+", "+(Global.exercicio-1)+")"
                  + "\nAND SUBSTRING(F.ID_RECEITA FROM 1 FOR 2) IN ('17') "
                  + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")"
                  +"\nGROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 2)";
        }else{
            // From 2018 only fichas with REDUTOR 'S' count toward the planned sum; the pre-2018
            // query has no REDUTOR filter.
            sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO IN ("+ Global.exercicio +", "+( Global.exercicio-1)+")"
                
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('17') "
                + "\nAND FH.REDUTOR = 'S'"
                + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")"
                +"\nGROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";            
        }
         EddyDataSource.Query qry = acesso.newQuery(sql);
        
        
        double valor = 0.0;
        int x = 0;
        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;

        while (qry.next()) {
            if (qry.getString(1).equals("17")) {}
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;

            double total = 0.0;
            for (int i = 11; i > -1; i--) {
                 // Always passes alias U with two characters, whatever the year. For slot years
                 // before 2018, getArrecadadaDeducao ignores the id and compares its own fixed
                 // code instead.
                 valor = getArrecadadaDeducao(qry.getString(1), mes, ano_corrente, "U", 2);
                 double vl_trans = 0.0;
                 // vl_trans is the negated booked sum of one fixed six-character code, taken at
                 // the A level before 2018 and at the S level from 2018. It only decides which of
                 // the two branches below handles valor.
                 if(ano_corrente < 2018){
                    vl_trans = getArrecadada("172401", mes, ano_corrente, "A", 6)*-1;
                }else{
                    vl_trans = getArrecadada("175801", mes, ano_corrente, "S", 6)*-1;
                }
                if (valor > vl_trans) {                    
                            if (param.get("e" + i + "9") != null) {
                               double  valor_antigo = Util.extrairDouble(param.get("e" + i + "9"));
                                if (valor + valor_antigo < 0.0) {                                   
                                   param.put("e" + i + "9", (valor_antigo - (valor+valor_antigo))*-1);
                                } else {                                    
                                    param.put("e" + i + "9", valor_antigo - (valor+valor_antigo));
                                } 
                            } else {     
                                if(valor<0){
                                    param.put("e" + i + "9", valor*-1);
                                }else{
                                   param.put("e" + i + "9", valor);  
                                }                               
                            }                   
                    
                    total += valor;
                } else {                          
                    
                    // When an e{i}9 value already exists, it is added to valor and the sum is
                    // stored as a non-negative number. Example: a prior 100 and valor -30 store
                    // 70; a prior 10 and valor -30 store 20.
                    if (param.get("e" + i + "9") != null) {
                            double valor_antigo = Util.extrairDouble(param.get("e" + i + "9"));
                                if (valor + valor_antigo < 0.0) {                                   
                                   param.put("e" + i + "9", (valor + valor_antigo)*-1);
                                } else {                           
                                    param.put("e" + i + "9", valor + valor_antigo);
                                } 
                            } else { 
                                // With no earlier e{i}9 value, both branches store the absolute
                                // value of valor, so -45 is stored as 45.
                                if (valor < 0.0) {
                    param.put("e" + i + "9", valor*-1);
                }else{
                                   param.put("e" + i + "9", valor);  
                                }                               
                            }
                     total += valor;
                }
                if (mes == 1) {
                    mes = 13;
                    ano_corrente--;
                }
                mes--;
            }
            
            // total adds the raw signed valor of each slot, and s9 is its negation. Example:
            // monthly -10 and -20 give a total of -30 and s9 30.
            param.put("s9", total * -1);
            param.put("p9", qry.getDouble(2));
        }
    }
    
    

    /**
     * Fills p{i}1210 for the twelve slots from getSomaContribuicao, and x9 with the planned sum.
     * These queries put pre and aut directly into TIPO_ORGAO IN (...) instead of using
     * where_orgao, so fun has no effect here. Slot 11, for example, writes p111210.
     */
    public void getContribuicao(Map param) {
        String and = "";
        if(Global.exercicio >= 2018){
            and = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) in ('11', '12', '13', '14', '15', '16', '17', '19')";
        }else{
            and = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) in ('%')";
        }
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + and 
                + "\nAND O.TIPO_ORGAO IN ("+pre+","+aut+") "
                + "\nGROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 4)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;
        int x = 0;
        int mes = Integer.parseInt(referencia);
        int ano_ = Global.exercicio;
        // Each row of the A-level grouping recomputes the same twelve values, because
        // getSomaContribuicao depends only on month and year. x9 keeps the last row's planned sum,
        // and getAplicacao can replace it later.
        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_ = Global.exercicio;
            double total = 0.0;
            for (int i = 11; i > -1; i--) {
                valor = getSomaContribuicao(mes, ano_);
                param.put("p" + i + "1210", valor);
                total += valor; 
                if (mes == 1) {
                    mes = 13;
                    ano_--;
                }
                mes--; 
            }
            param.put("x9", qry.getDouble(1));
        }
        // Copies the previous year's 1210 evolution columns into the same p{i}1210 slots, from the
        // month after referencia up to December as in getCategoria. This pass uses where_orgao,
        // unlike the ledger part of this method.
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;
            
            String sql_evolucao = "";
            if(Funcao.novaClassificacaoReceita(ano_anterior)){
                sql_evolucao = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND SUBSTRING(T.ID_RECEITA FROM 1 FOR 4) = '1210'\n"
                    + "AND O.TIPO_ORGAO IN ("+where_orgao+")\n"
                    + "group by 1";
            }else{
                sql_evolucao = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) = '1210'\n"
                    + "AND O.TIPO_ORGAO IN ("+where_orgao+")\n"
                    + "group by 1";
            }
            qry = acesso.newQuery(sql_evolucao);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;
                for (int i = 0; mes < 13; i++) {
                    param.put("p" + i + "1210", qry.getDouble(mes + 1));
                    
                    total += qry.getDouble(mes + 1);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                // VL_PREVISAO goes to x9{code}, a key separate from x9, so the planned x9 written
                // above is left as it was.
                param.put("x9" + qry.getString(1), qry.getDouble(14));
            }
        }
    }
    
    

    /**
     * Returns the L.VALOR sum of REO and ROA entries for one month and year whose S-level
     * eight-character code is one of three listed codes. Only units with O.FUNCAO 'F' and a
     * TIPO_ORGAO among pre and aut are counted, and it returns 0.0 when next() gives no row.
     */
    public double getSomaContribuicao(int mes, int ano) {
        String condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 8) "
                + "in ('12102907', '12102909', '12102911')";
        String redutor = "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')";
        if(Global.exercicio >= 2018){
            condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2)"
            +" in ('11', '12', '13', '14', '15', '16', '17', '19')";
            redutor = "\nAND (FH.REDUTOR_FUNDEB = 'N' OR FH.REDUTOR_FUNDEB IS NULL)";
        }
        condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 8) "
                + "in ('12102907', '12102909', '12102911')";
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        
        String sql = "";
        // The chain follows Funcao.novaClassificacaoReceita(ano). The old-chain query also
        // excludes U codes 95, 97 and 93.
        if(Funcao.novaClassificacaoReceita(ano)){
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao
                 + "\nAND O.TIPO_ORGAO IN ("+pre+","+aut+")";
        }else{
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao
                        + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                 + "AND O.TIPO_ORGAO IN ("+pre+","+aut+")";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.0;
        } else {
            return qry.getDouble(1);
        }
    }
    
  
    
    
    /**
     * Follows the same pattern as getContribuicao for code 1321: p{i}13210 slots from
     * getSomaAplicacao, p12_ with their total and x9 with the planned sum. Its ledger queries use
     * pre and aut, while its evolution pass uses where_orgao.
     */
    public void getAplicacao(Map param) {
        String and = "";
        if(Global.exercicio >= 2018){
            and = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) in ('1321')";
        }else{
            and = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) in ('%')";
        }
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + and 
                + "\nAND O.TIPO_ORGAO IN ("+pre+","+aut+") "
                + "\nGROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 4)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;
        int x = 0;
        int mes = Integer.parseInt(referencia);
        int ano_ = Global.exercicio;
        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_ = Global.exercicio;
            double total = 0.0;
            for (int i = 11; i > -1; i--) {
                // The slot's year is passed, so the 2018 test and the chain choice inside
                // getSomaAplicacao follow each slot, not the session year.
                valor = getSomaAplicacao(mes, ano_);
                param.put("p" + i + "13210", valor);
                total += valor; 
                if (mes == 1) {
                    mes = 13;
                    ano_--;
                }
                mes--; 
            }
            // p12_ is the twelve-slot sum. x9 replaces getContribuicao's x9 whenever this query
            // returns a row.
            param.put("p12_", total);
            param.put("x9", qry.getDouble(1));

        }
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;
            
            String sql_evolucao = "";
            if(Funcao.novaClassificacaoReceita(ano_anterior)){
                sql_evolucao = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                
                    + "AND SUBSTRING(T.ID_RECEITA FROM 1 FOR 4) = '1321'\n"
                    + "AND O.TIPO_ORGAO IN ("+where_orgao+")\n"
                    + "group by 1";
            }else{
                sql_evolucao = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                 
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) = '1321'\n"
                    + "AND O.TIPO_ORGAO IN ("+where_orgao+")\n"
                    + "group by 1";
           
            }
            qry = acesso.newQuery(sql_evolucao);
            while (qry.next()) {                
                double total = 0.0;
                mes = Integer.parseInt(referencia) + 1;
                for (int i = 0; mes < 13; i++) {
                    // Copies forward as in getContribuicao. Example: referencia 10 writes VL_NOV
                    // into slot 0 and VL_DEZ into slot 1, and slots 2 to 11 keep their ledger
                    // values.
                    param.put("p" + i + "13210", qry.getDouble(mes + 1));
                    
                    total += qry.getDouble(mes + 1);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                param.put("x9" + qry.getString(1), qry.getDouble(14));
            }
        }
    }
    
    /**
     * Sums one month's REO and ROA entries of year ano by their S-level code: prefix 1321 from
     * 2018, and first character 2 before. Units are fixed to TIPO_ORGAO A and P, whatever the
     * selection; it returns 0.0 when next() gives no row.
     */
    public double getSomaAplicacao(int mes, int ano) {
        String condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 8) "
                + "in ('12102907', '12102909', '12102911')";
        if(ano >= 2018){
            condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 4) "
                + "in ('1321')";
        }else{
            condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 1) "
                + "in ('2')";
        }
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        
        String sql = "";
        // The new chain includes T, so S is D's grandparent here and D's parent in the old-chain
        // query below; the old query also excludes U codes 95, 97 and 93.
        if(Funcao.novaClassificacaoReceita(ano)){
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA')\nand FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao 
                 + "\nAND O.TIPO_ORGAO IN ('A','P')";
        }else{
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA')\n"
                 + "AND FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao 
                 + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\nAND O.TIPO_ORGAO IN ('A','P')";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.0;
        } else {
            return qry.getDouble(1);
        }
    }
    
    public void getFundeb(Map param) {
        String sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 3), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210' OR SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210')\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ") and O.FUNCAO = 'F'\n"
                + "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 3)";

        acesso.newQuery(sql);
    }

    /**
     * Fills p{i}192210 slots from getSomaCompensacao, and y9 with the planned sum of S code 192210
     * for units in pre and aut with O.FUNCAO 'F'. The planned query groups by the A-level six
     * characters, and every row writes the same slot keys, so y9 keeps the last row's sum.
     */
    public void getCompensacao(Map param) {
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210' OR SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210')\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ") and O.FUNCAO = 'F'\n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0.0;
        int x = 0;
        int mes = Integer.parseInt(referencia);
        int ano_ = Global.exercicio;
        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_ = Global.exercicio;
            double total = 0.0;
            for (int i = 11; i > -1; i--) {
                // getSomaCompensacao takes only the month and the slot's year, so each slot is one
                // query, repeated for every row of the grouping.
                valor = getSomaCompensacao(mes, ano_);
                param.put("p" + i + "192210", valor);
                total += valor;
                if (mes == 1) {
                    ano_--;
                    mes = 13;
                }
                mes--;
            }
            param.put("y9", qry.getDouble(1));
        }
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;
            
            String sql_evolucao = "";
            if(Funcao.novaClassificacaoReceita(ano_anterior)){
                sql_evolucao = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 6), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND SUBSTRING(T.ID_RECEITA FROM 1 FOR 6) = '192210'\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "group by 1";
            }else{
                sql_evolucao = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 6), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210'\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "group by 1";
            }
            qry = acesso.newQuery(sql_evolucao);
            while (qry.next()) {
                double total = 0.0;
                mes = Integer.parseInt(referencia);
                // Unlike the other evolution passes, this one starts at the reference month and
                // walks backwards into slots 11, 10 and so on, stopping after January. Example:
                // referencia 3 writes VL_MAR into slot 11, VL_FEV into slot 10 and VL_JAN into
                // slot 9; slots 0 to 8 keep the ledger values.
                for (int i = 11; i > -1; i--) {
                    param.put("p" + i + "192210", qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    if (mes == 1) {
                        break;
                    }
                    mes--;
                }
                // VL_PREVISAO goes to y9{code}, separate from y9, so the planned y9 written above
                // is kept.
                param.put("y9" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * Returns one month's REO and ROA sum for S code 192210 on fichas of year ano, for units with
     * O.FUNCAO 'F' and a TIPO_ORGAO among pre and aut, with U codes 95, 97 and 93 excluded. The
     * two branches differ only in whether T is joined, which moves S one level relative to D. It
     * returns 0.0 when next() gives no row.
     */
    public double getSomaCompensacao(int mes, int ano) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) "
                + "= '192210' ";
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        
        String sql = "";
        if(Funcao.novaClassificacaoReceita(ano)){
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao 
                 + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\nAND O.TIPO_ORGAO IN ("+pre+","+aut+")";
        }else{
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao 
                 + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\nAND O.TIPO_ORGAO IN ("+pre+","+aut+")";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums one month's REO and ROA entries on fichas of year ano. From 2018 the alias level must
     * start with id over quant characters; before 2018 the id is ignored and the same prefix is
     * compared with 97. It returns 0.0 when next() gives no row.
     */
    public double getArrecadadaDeducao(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";        
        if(ano < 2018){
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = '97'";
        }else{
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        }
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        
        String sql = "";
        // The new-chain query also requires REDUTOR 'S' and excludes U codes 12 and 15. The
        // old-chain query below excludes only U code 92 and has no REDUTOR filter.
        if(Funcao.novaClassificacaoReceita(ano)){
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao 
                 + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('12', '15') "
                     + "and fh.REDUTOR = 'S'"
                 + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")";
        }else{
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao 
                 + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'"
                 + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.0;
        } else {
            return qry.getDouble(1);
        }
    }
    
    public double getArrecadadaDeducao_(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";
        if(ano < 2008){
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = '97'";
        }else{
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        }
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        String sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao 
                 + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '12'\nAND FH.REDUTOR = 'S'\nAND O.TIPO_ORGAO IN ("+where_orgao+")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * The central monthly lookup used by most get* methods. It sums L.VALOR of REO and ROA entries
     * dated in month mes on fichas of year ano whose alias-level code starts with id over quant
     * characters, limited to where_orgao. Example: arguments 1, 3, 2019, C and 1 compare the first
     * character of C.ID_RECEITA with the quoted 1, and the month of L.DATA with 3.
     */
    public double getArrecadada(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        String sql = "";
        // Para os códigos 175 e 17 a partir de 2018, filtra também pelo nível R
        if(id.equals("175") && quant == 3 && ano  >= 2018){
             condicao += "\nAND SUBSTRING(R.ID_RECEITA FROM 1 FOR 3) IN ('175')";
        }else if(id.equals("17") && quant == 2 && ano >= 2018){
            condicao += "\nAND SUBSTRING(R.ID_RECEITA FROM 1 FOR 2) IN ('17')";
        }
        
        // The new chain, with T, keeps only fichas whose REDUTOR is N or null. The old chain has
        // no T, so S, A, R, F, U and C each sit one level closer to D, and it excludes U codes 95,
        // 97 and 93 instead. alias must be a letter joined in the chosen chain, which rules out T
        // in the old one.
        if(Funcao.novaClassificacaoReceita(ano)){
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao 
                 + "\nAND (FH.REDUTOR = 'N' OR fh.REDUTOR IS NULL)"
                 + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")";
        }else{
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao 
                 + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')"
                 + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.0;
        } else {
            return qry.getDouble(1);
        }
    }

    //Soma os redutores da receita em relação à total arrecadado
    public double getReceitaRestituicao(String id, int mes, int quant, int ano) {
        // The D-level prefix is compared over quant characters, whichever level the caller used
        // for its booked amount. getCategoria's code 1 at one character therefore matches every D
        // code starting with 1.
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        // The year picks which U prefixes count, always only on fichas with REDUTOR 'S': 17 from
        // 2018, and 12 or 13 before. This test uses ano itself, while the chain below uses
        // Funcao.novaClassificacaoReceita(ano), so the two choices are separate.
        if(ano >= 2018){
            condicao += "\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17') "
                + "AND FH.REDUTOR = 'S')";
        }else{
            condicao += "\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('12', '13') "
                + "AND FH.REDUTOR = 'S')";
        }
        String sql = "";
        if(Funcao.novaClassificacaoReceita(ano)){
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao 
                 + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")";
        }else{
            sql = "SELECT SUM(L.VALOR)\n" 
                 + "FROM CONTABIL_LANCTO_RECEITA L\n"
                 + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                 + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                 + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                 + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                 + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                 + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " 
                 + ano 
                 + condicao 
                 + "\nAND O.TIPO_ORGAO IN ("+where_orgao+")";
        }
        // Returns 0.0 when next() gives no row; otherwise it returns getDouble of the sum.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Must be called before exibirRelatorio, which checks this flag to decide whether the
     * vlPublicacao parameter is added.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * Concatenated verbatim after R$ in the cost line, so the caller passes it already formatted
     * for display.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    public class Tabela {

        private String especificacao;

        private int[] mes;
    }
      /**
       * Adds the twelve slot values of code 1, keys b01 to b111 (b, slot, code), to the twelve
       * e{i}9 values that getDeducao and the evolution passes leave for code 9. Each entry goes
       * through Util.extrairDouble. Example: b values summing 1000.0 and e values summing 150.0
       * give totalFinal 1150.0.
       */
      public void setTotal(Map param) {
          totalFinal = 0;
          totalFinal = Util.extrairDouble(param.get("b01"))+Util.extrairDouble(param.get("b11"))+Util.extrairDouble(param.get("b21"))+Util.extrairDouble(param.get("b31"))+
                  Util.extrairDouble(param.get("b41"))+Util.extrairDouble(param.get("b51"))+Util.extrairDouble(param.get("b61"))+Util.extrairDouble(param.get("b71"))+
                  Util.extrairDouble(param.get("b81"))+Util.extrairDouble(param.get("b91"))+Util.extrairDouble(param.get("b101"))+Util.extrairDouble(param.get("b111"));
          totalFinal += Util.extrairDouble(param.get("e09"))+Util.extrairDouble(param.get("e19"))+Util.extrairDouble(param.get("e29"))+Util.extrairDouble(param.get("e39"))+
                  Util.extrairDouble(param.get("e49"))+Util.extrairDouble(param.get("e59"))+Util.extrairDouble(param.get("e69"))+Util.extrairDouble(param.get("e79"))+
                  Util.extrairDouble(param.get("e89"))+Util.extrairDouble(param.get("e99"))+Util.extrairDouble(param.get("e109"))+Util.extrairDouble(param.get("e119"));
          
    }
      /**
       * Meaningful only after exibirRelatorio has reached setTotal; before that, and after an
       * early return, it is 0.
       */
      public double getTotalFinal(){
          return totalFinal;
      }
      
      /**
       * Uses the same twelve b{i}1 values but subtracts the twelve e{i}9 values. With the example
       * at setTotal, 1000.0 minus 150.0 gives totalFinalDP 850.0.
       */
      public void setTotalDespesaPessoal(Map param) {
          totalFinalDP = 0.0;
          totalFinalDP = Util.extrairDouble(param.get("b01"))+Util.extrairDouble(param.get("b11"))+Util.extrairDouble(param.get("b21"))+Util.extrairDouble(param.get("b31"))+
                  Util.extrairDouble(param.get("b41"))+Util.extrairDouble(param.get("b51"))+Util.extrairDouble(param.get("b61"))+Util.extrairDouble(param.get("b71"))+
                  Util.extrairDouble(param.get("b81"))+Util.extrairDouble(param.get("b91"))+Util.extrairDouble(param.get("b101"))+Util.extrairDouble(param.get("b111"));
          totalFinalDP -= Util.extrairDouble(param.get("e09"))+Util.extrairDouble(param.get("e19"))+Util.extrairDouble(param.get("e29"))+Util.extrairDouble(param.get("e39"))+
                  Util.extrairDouble(param.get("e49"))+Util.extrairDouble(param.get("e59"))+Util.extrairDouble(param.get("e69"))+Util.extrairDouble(param.get("e79"))+
                  Util.extrairDouble(param.get("e89"))+Util.extrairDouble(param.get("e99"))+Util.extrairDouble(param.get("e109"))+Util.extrairDouble(param.get("e119"));
          
      }
      /**
       * Like getTotalFinal, it holds a value only after exibirRelatorio has run
       * setTotalDespesaPessoal.
       */
      public double getTotalFinalDespesaPessoal(){
          return totalFinalDP;
          
      }
}
