/*
 * Builds and shows or prints a bimonthly SIOPS report table ("tabelaSIOPS_19") for the current
 * organ and exercise year. The constructor opens a progress dialog. exibirRelatorio reads the
 * organ header, asks getDados for every numeric cell and fills the compiled Jasper template with
 * those values as parameters. getDados totals revenue entries per additional resource and
 * commitments, liquidations and payments per sub-function. Each total comes from a list of ficha
 * ids built by getFichasFuncao or getFichasReceita. All queries share Global.exercicio,
 * Global.Orgao.id and bim2, and count from January up to and including month bim2.
 */
package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptTabelaSIOPS_19 {
    
    /**
     * Created and shown in the constructor, advanced from 0 to 4 by getDados, and hidden by
     * exibirRelatorio once the report is on screen or sent to the printer.
     */
    private final DlgProgresso  progress;
    private final Acesso        acesso;
    private final String        titulo;
    /**
     * bim2 is the last month of the period: it is the month cutoff in every extract(MONTH ...)
     * filter, and bim2 / 2 is the bimester number in getRecursoTbl19Adicional.
     */
    private final int           bim1, bim2;
    /**
     * Passed unchanged to the report as the "tipo_tabela" parameter.
     */
    private final String        tipo_tab;
    
    /**
     * Chooses between opening a JasperViewer (true) and printing straight away (false); the
     * constructor always overwrites this default.
     */
    private Boolean ver_tela = true;                
    
    public RptTabelaSIOPS_19(Acesso a, boolean visualizar, String titulo, int bim1, int bim2, Dialog dlg, String tipo_tab) {
        acesso      = a;
        ver_tela    = visualizar;
        this.titulo = titulo;
        this.bim1   = bim1;
        this.bim2   = bim2;
        this.tipo_tab = tipo_tab;
        // The dialog is owned by the caller's dialog. Its maximum is set later, in getDados, once
        // the number of steps is known.
        progress    = new DlgProgresso(dlg, 0, 0);
        
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away with its own Graphics so the label shows before the
        // blocking queries below run on the same thread.
        progress.update(progress.getGraphics());
    }
        
        
    public void exibirRelatorio() {
        String nome_bim = null;
        // Only the first row is read. Column 5 is selected but not used.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
       ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            
            String orgao = qry.getString(1);
            byte[] brasao_bytes = qry.getBytes(2);
            // Joins city and state as "city - state".
            String estado = qry.getString(3)+" - "+qry.getString(4);            
            ImageIcon brasao = new ImageIcon();
            if(brasao_bytes != null)
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            
            
            // Picks the period caption from bim2, e.g. bim2 = 6 gives "JANEIRO A JUNHO <year>/ 3º
            // BIMESTRE ". An odd or out-of-range bim2 matches no case, so the "bimestre" parameter
            // stays null.
            switch (bim2){        
                case 2: { nome_bim = "JANEIRO A FEVEREIRO " +Global.exercicio+"/ 1º BIMESTRE"; break;}
                case 4: { nome_bim = "JANEIRO A ABRIL "+Global.exercicio+"/ 2º BIMESTRE "; break;}
                case 6: { nome_bim = "JANEIRO A JUNHO "+Global.exercicio+"/ 3º BIMESTRE ";  break;}
                case 8: { nome_bim = "JANEIRO A AGOSTO "+Global.exercicio+"/ 4º BIMESTRE ";  break;}
                case 10: { nome_bim = "JANEIRO A OUTUBRO "+Global.exercicio+"/ 5º BIMESTRE "; break;}
                case 12: { nome_bim = "JANEIRO A DEZEMBRO "+Global.exercicio+"/ 6º BIMESTRE "; break;}              
            }
            // A raw Map is used because it starts with getDados' Double values and then also takes
            // Strings and an Image. Every key must match a parameter name in the .jasper template.
            Map params = new HashMap();
            params = getDados(params);

            params.put("orgao", orgao);        
            params.put("estado", estado);                
            params.put("bimestre", nome_bim);
            
            if(brasao_bytes != null) params.put("logo", brasao.getImage());
            params.put("tipo_tabela", tipo_tab);
            params.put("titulo", titulo);
            params.put("subTitulo", "REPASSES DA UNIÃO");

            try {
                Map p = params;
                // The EXERCICIO row for the current year is the report's only row source. All
                // figures travel as parameters, not as fields.
                sql = "SELECT * FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
                qry = acesso.getQuery(sql);
                JRResultSetDataSource jrRS = new JRResultSetDataSource (qry);
                String relatorio1 = "/rpt/tabelaSIOPS_19.jasper";

                                               
                // The compiled template is loaded from the classpath and filled with the parameter
                // map and the EXERCICIO rows.
                JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(relatorio1), p,  jrRS);

                if(ver_tela){
                    // The false flag keeps the application running when the viewer window is
                    // closed.
                    JasperViewer Tela = new JasperViewer(impressao, false);
                    Tela.setVisible(true);

                    
                    progress.setVisible(false);
                }
                else {
                    progress.setVisible(false);                    
                    // The false flag prints to the default printer without showing a print dialog.
                    JasperPrintManager.printReport(impressao, false);                  
                }                
            }
            catch (JRException e) {
                // Only template or fill errors reach the user as a dialog. Failures in the header
                // query fall to the outer catch and are only printed to standard output.
                JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                System.out.println("Falha ao gerar relatorio. " + e);
            }            
        }
        catch (HeadlessException | SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
    }
        
    
    /**
     * Runs every aggregate query in a fixed order and stores the results under the keys vl01–vl12,
     * EMP_01–EMP_13, LIQ_01–LIQ_13 and PAG_01–PAG_13. It returns the same map it was given.
     */
    public Map<String, Double>  getDados(Map<String, Double> params){
        String recurso = "05312";
        // Four steps: revenue, committed, liquidated, paid. Each block ends with setProgress.
        progress.setMaxProgress(4);
        
        // Each of the twelve revenue lines resolves its additional id (1..12) to a resource code
        // configured for this bimester. A missing configuration yields "" and therefore 0.0.
        double vl01 = getLanctoReceita(getRecursoTbl19Adicional(1));
        double vl02 = getLanctoReceita(getRecursoTbl19Adicional(2));
        double vl03 = getLanctoReceita(getRecursoTbl19Adicional(3));
        double vl04 = getLanctoReceita(getRecursoTbl19Adicional(4));
        double vl05 = getLanctoReceita(getRecursoTbl19Adicional(5));
        double vl06 = getLanctoReceita(getRecursoTbl19Adicional(6));
        double vl07 = getLanctoReceita(getRecursoTbl19Adicional(7));
        double vl08 = getLanctoReceita(getRecursoTbl19Adicional(8));
        double vl09 = getLanctoReceita(getRecursoTbl19Adicional(9));
        double vl10 = getLanctoReceita(getRecursoTbl19Adicional(10));
        double vl11 = getLanctoReceita(getRecursoTbl19Adicional(11));
        double vl12 = getLanctoReceita(getRecursoTbl19Adicional(12));
        
        progress.setProgress(1);
           
        double emp_01 = getEmpenhado("301", recurso,true);
        double emp_02 = getEmpenhado("301",recurso,true);
        double emp_03 = getEmpenhado("302", recurso,true);
        double emp_04 = 0.0;
        double emp_05 = 0.0;
        double emp_06 = 0.0;
        double emp_07 = 0.0;
        double emp_08 = 0.0;
        double emp_09 = getEmpenhado("302",recurso,true);
        double emp_10 = getEmpenhado("303",recurso,true);
        double emp_11 = getEmpenhado("305",recurso,true);
        double emp_12 = getEmpenhado("306",recurso,true);
        double emp_13 = getEmpenhado("122,301,302,303,304,305,306",recurso,false);

        progress.setProgress(2);

        double liq_01 = getLiquidado("301",   recurso,true);
        double liq_02 = getLiquidado("301",recurso,true);
        double liq_03 = getLiquidado("302",   recurso,true);
        double liq_04 = 0.0;
        double liq_05 = 0.0;
        double liq_06 = 0.0;
        double liq_07 = 0.0;
        double liq_08 = 0.0;
        double liq_09 = getLiquidado("302",recurso,true);
        double liq_10 = getLiquidado("303", recurso,true);
        double liq_11 = getLiquidado("305",recurso,true);
        double liq_12 = getLiquidado("306",recurso,true);
        double liq_13 = getLiquidado("122,301,302,303,304,305,306",recurso,false);
         
        progress.setProgress(3);

        double pag_01  = getPagamento("301",recurso,true);
        double pag_02  = getPagamento("301",recurso,true);
        double pag_03  = getPagamento("302",recurso,true);
        double pag_04  = 0.0;
        double pag_05  =  0.0;
        double pag_06  =  0.0;
        double pag_07  = 0.0;
        double pag_08  = 0.0;
        double pag_09  = getPagamento("302",recurso,true);
        double pag_10  = getPagamento("303",recurso,true);
        double pag_11  = getPagamento("305",recurso,true);
        double pag_12  = getPagamento("306",recurso,true);
        double pag_13  = getPagamento("122,301,302,303,304,305,306",recurso,false);

        progress.setProgress(4);
        
        params.put("vl01", vl01 );
        params.put("vl02", vl02 );
        params.put("vl03", vl03 );
        params.put("vl04", vl04 );
        params.put("vl05", vl05 );
        params.put("vl06", vl06 );
        params.put("vl07", vl07 );
        params.put("vl08", vl08 );
        params.put("vl09", vl09 );
        params.put("vl10", vl10 );
        params.put("vl11", vl11 );
        params.put("vl12", vl12 );
        
        params.put("EMP_01", emp_01);
        params.put("EMP_02", emp_02);
        params.put("EMP_03", emp_03);
        params.put("EMP_04", emp_04);
        params.put("EMP_05", emp_05);
        params.put("EMP_06", emp_06);
        params.put("EMP_07", emp_07);
        params.put("EMP_08", emp_08);
        params.put("EMP_09", emp_09);
        params.put("EMP_10", emp_10);
        params.put("EMP_11", emp_11);
        params.put("EMP_12", emp_12);
        params.put("EMP_13", emp_13);                
        
        params.put("LIQ_01", liq_01);
        params.put("LIQ_02", liq_02);
        params.put("LIQ_03", liq_03);
        params.put("LIQ_04", liq_04);
        params.put("LIQ_05", liq_05);
        params.put("LIQ_06", liq_06);
        params.put("LIQ_07", liq_07);
        params.put("LIQ_08", liq_08);
        params.put("LIQ_09", liq_09);
        params.put("LIQ_10", liq_10);
        params.put("LIQ_11", liq_11);
        params.put("LIQ_12", liq_12);
        params.put("LIQ_13", liq_13);        
        
        params.put("PAG_01", pag_01);
        params.put("PAG_02", pag_02);
        params.put("PAG_03", pag_03);
        params.put("PAG_04", pag_04);
        params.put("PAG_05", pag_05);
        params.put("PAG_06", pag_06);
        params.put("PAG_07", pag_07);
        params.put("PAG_08", pag_08);
        params.put("PAG_09", pag_09);
        params.put("PAG_10", pag_10);
        params.put("PAG_11", pag_11);
        params.put("PAG_12", pag_12);
        params.put("PAG_13", pag_13);        
      
        return params;
    }
    
    /**
     * Returns the matching despesa ficha ids as a comma-separated list, e.g. rows 12 and 15 give
     * "12,15", or "" when none match. Callers splice the list straight into an IN (...) clause.
     */
    private String getFichasFuncao(String recurso, String funcao, boolean igual){
        String out = "";

        String operador;
        
        // igual = true keeps fichas whose sub-function is in funcao, and false keeps the rest.
        // Because S is a LEFT JOIN, fichas with no function row compare against NULL and drop out
        // under both operators.
        if(igual)
            operador = " IN ";
        else
            operador = " NOT IN ";
        
        // A ficha matches when the first five characters of its aplicacao equal recurso and the
        // ficha is active. The outer query then keeps only fichas whose unit appears in a PPA
        // action of this organ, for the year's PPA, whose top-level function (NIVEL 0, parent of
        // the NIVEL 1 sub-function) has id_funcao equal to the literal in the outer WHERE.
        String sql = "SELECT FICHA, UNIDADE, APLICACAO, ORCADA \n" +
                        "FROM (\n" +
                        "SELECT F.ID_FICHA as FICHA, U.ID_UNIDADE AS UNIDADE,  F.ID_APLICACAO as APLICACAO, f.vl_orcada AS ORCADA\n" +
                        "FROM CONTABIL_FICHA_DESPESA F\n" +
                        "INNER JOIN CONTABIL_PROJETO P ON P.ID_PROJETO = F.ID_PROJETO AND P.ID_EXERCICIO = F.ID_EXERCICIO AND P.ID_ORGAO = F.ID_ORGAO\n" +
                        "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n" +
                        "LEFT JOIN CONTABIL_FUNCAO S  ON S.ID_REGFUNCAO = F.ID_REGFUNCAO\n" +
                        "LEFT JOIN CONTABIL_FUNCAO FN ON FN.ID_REGFUNCAO = S.ID_PARENTE\n" +
                        "where F.id_exercicio = " +Global.exercicio+"\n" +      
                        "and F.id_orgao = " + Util.quotarStr(Global.Orgao.id)+ "\n" +
                        "and SUBSTRING(f.ID_APLICACAO from 1 for 5) IN (" +Util.quotarStr(recurso)+")\n";
                        // funcao is inserted verbatim, so it must already be a valid
                        // comma-separated SQL list such as "301" or "122,301,302". A blank funcao
                        // applies no sub-function filter.
                        if(!funcao.trim().equals("")){
                            sql += "AND S.ID_FUNCAO "+operador+" (" +funcao+")\n";
                        }
                        sql += "and (F.is_ativo = 'S') \n"+
                        ") a \n" +
                        "where 10 IN (SELECT F.id_funcao\n" +
                        "FROM PPA_ACAO A \n" +
                        "INNER JOIN PPA_META M \n" +
                        "\tON M.ID_META = A.ID_META\n" +
                        "INNER JOIN PPA_PROGRAMA PR \n" +
                        "\tON PR.ID_PROGRAMA = M.ID_PROGRAMA \n" +
                        "\t\tAND PR.ID_REGFUNCAO = M.ID_REGFUNCAO \n" +
                        "\t\t\tAND PR.ID_PPA = M.ID_PPA\n"+
                        "INNER JOIN CONTABIL_FUNCAO SF \n" +
                        "\tON SF.ID_REGFUNCAO = PR.ID_REGFUNCAO \n" +
                        "\t\tAND SF.NIVEL = 1\n"+
                        "INNER JOIN CONTABIL_FUNCAO F \n" +
                        "\tON F.ID_REGFUNCAO = SF.ID_PARENTE \n" +
                        "\t\tAND F.NIVEL = 0\n"+
                        "INNER JOIN PPA ppa \n" +
                        "\ton a.id_ppa = ppa.id_ppa\n"+
                        "INNER JOIN PPA_UNIDADE U \n" +
                        "\tON U.ID_UNIDADE = A.ID_UNIDADE \n" +
                        "\t\tAND U.ID_PPA = A.ID_PPA \n"+
                        "WHERE  A.ID_PPA = " +getPPA()+" \n" +
                        "\tAND A.id_orgao = " +  Util.quotarStr(Global.Orgao.id)+ "\n"+
                        "\tAND U.id_unidade = UNIDADE)";

        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        while(qry.next()){
            out += qry.getString(1)+",";
        }
        
        // Drops the trailing comma left by the loop. An empty result stays "".
        if(!out.trim().equals(""))
            out = out.substring(0,out.length()-1);
        
        return out;
    }
    
    /**
     * Finds the PPA whose four-year span (ANO1..ANO4) contains the current exercise year and uses
     * the first row returned.
     */
    private int getPPA()
    {
        int ppa = 0;
        String sql = "select ID_PPA from PPA \n" +
                    "where ANO1 = " + Global.exercicio + " or ANO2 = " + Global.exercicio + " or ANO3 = " + Global.exercicio + " or ANO4 = " + Global.exercicio + "";
        // Opens its own connection and statement; try-with-resources closes both, even on error.
        try (Connection conn = acesso.novaTransacao();
             Statement st = conn.createStatement()) {
            ResultSet rs = st.executeQuery(sql);
            rs.next();
            ppa = rs.getInt(1);
            // Commits only when auto-commit is off, so the read transaction is ended before the
            // connection closes.
            if (!conn.getAutoCommit())
                conn.commit();
        } catch (SQLException ex) {
            // SQL errors are rethrown unchecked, so getFichasFuncao and every total that depends
            // on it fail instead of returning 0.0.
            throw new RuntimeException(ex);
        }
        return ppa;
    }
    
    /**
     * Sums commitment values of types EMO and EOA dated from January through month bim2 for the
     * fichas selected by getFichasFuncao. It returns 0.0 without querying when no ficha matches.
     */
    public double getEmpenhado(String subFuncao, String recurso, boolean igual){
        double out = 0.0;
        
        
        String fichasFuncao = getFichasFuncao(recurso, subFuncao, igual);
        
        if(!fichasFuncao.trim().equals("")){
            // coalesce turns an empty sum into 0, so the single row always carries a number.
            String sql = "select coalesce(sum(ce.valor),0) \n" +
                            "from contabil_empenho ce \n" +
                            "where ce.id_exercicio = "+Global.exercicio+" \n" +
                            "and ce.id_orgao = " + Util.quotarStr(Global.Orgao.id)+ " \n" +
                            "and ce.id_ficha in (" +fichasFuncao+") \n"+
                            "and extract(MONTH FROM ce.data) <="+bim2+" \n" +                
                            "and CE.TIPO_DESPESA in ('EMO','EOA')";

            EddyDataSource.Query qry = acesso.newQuery(sql);
            if(qry.next())
                out = qry.getDouble(1);        
        }
        
        return out;
    }
    
    
    /**
     * Sums liquidation values, filtered by the liquidation date rather than the commitment date,
     * for commitments of types EMO, EOA, SEO and SOA on the selected fichas. It returns 0.0 when
     * no ficha matches.
     */
    public double getLiquidado(String subFuncao, String recurso, boolean igual){
        double out = 0.0;
        
        String fichasFuncao = getFichasFuncao(recurso,subFuncao,igual);
        
        if(!fichasFuncao.trim().equals("")){
            String sql = "SELECT coalesce(SUM(L.VALOR),0) \n" +
                                            "FROM CONTABIL_LIQUIDACAO L\n" +                                            
                                            "inner JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                                            "WHERE E.ID_EXERCICIO = "+Global.exercicio+"\n"+
                                            "AND E.ID_ORGAO IN ("+ Util.quotarStr(Global.Orgao.id) + ")\n" +
                                            "and E.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA')\n"+
                                            "AND extract(MONTH FROM L.DATA) <= " +bim2+ "\n" +
                                            "and e.id_ficha IN ("+fichasFuncao+")";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if(qry.next())
                out = qry.getDouble(1);
        }
        
        return out;
    }
    
    /**
     * Same pattern as getLiquidado but over payments, filtered by payment date up to month bim2.
     */
    public double getPagamento(String subFuncao, String recurso, boolean igual){
        double out = 0.0;
        
        String fichasFuncao = getFichasFuncao(recurso,subFuncao,igual);
            
        if(!fichasFuncao.trim().equals("")){
            String sql = "SELECT coalesce(SUM(P.VALOR),0) \n" +
                                            "FROM CONTABIL_PAGAMENTO P\n" +                                            
                                            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n" +
                                            "WHERE E.ID_EXERCICIO = "+Global.exercicio+"\n"+
                                            "AND E.ID_ORGAO IN ("+ Util.quotarStr(Global.Orgao.id) + ")\n" +
                                            "and E.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA')\n"+
                                            "AND extract(MONTH FROM P.DATA) <= " +bim2+ "\n" +
                                            "and E.id_ficha IN ("+fichasFuncao+")";

            EddyDataSource.Query qry = acesso.newQuery(sql);
            if(qry.next())
                out = qry.getDouble(1);
        }
        
        return out;
    }    
        
    /**
     * Looks up the resource code configured for one additional line in the current bimester,
     * computed as bim2 / 2 with integer division (bim2 = 6 gives bimestre 3, bim2 = 5 gives 2). It
     * returns "" when no row exists.
     */
    private String getRecursoTbl19Adicional(int idAdicional){
        String out = "";
        String sql = "select id_recurso \n"+
                    "from contabil_SIOPS19_adicional  \n"+
                    "where id_exercicio = " +Global.exercicio+"\n" +
                    "and id_orgao = "+Util.quotarStr(Global.Orgao.id)+"\n"+ 
                    "and bimestre = " +bim2 / 2+ " \n" +
                    "and id_adicional = " + idAdicional;
           
        EddyDataSource.Query qry = acesso.newQuery(sql);                        
        
        if(qry.next())
            out = qry.getString(1);
        
        return out;
    }
    
    /**
     * Sums revenue entries dated from January through month bim2 on the active receita fichas of
     * the given resource. A blank resource or no fichas gives 0.0 with no sum query.
     */
    public double getLanctoReceita(String recurso){
        double out = 0.0;

        String fichasRec = getFichasReceita(recurso);
            
        if(!fichasRec.trim().equals("")){
            String sql = "select coalesce(sum(clr.valor),0) \n" +
                                "from contabil_lancto_receita clr \n" +
                                "where clr.id_exercicio = " +Global.exercicio+" \n" +
                                "and clr.id_orgao = " +Util.quotarStr(Global.Orgao.id)+"\n"+
                                "and extract(MONTH FROM clr.data) <= "+bim2+"\n" +   
                                "and clr.id_ficha in ("+fichasRec+") ";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if(qry.next())
                out = qry.getDouble(1);
        }
        
        return out;
    }
    
    /**
     * Unlike getFichasFuncao, this matches the whole id_aplicacao against recurso, not just its
     * first five characters. It returns a comma-separated list, or "" for a blank resource or no
     * match.
     */
    private String getFichasReceita(String recurso){
        String out = "";
    
        // A blank resource skips the query entirely, so an unconfigured additional line costs no
        // database round trip.
        if(!recurso.trim().equals("")){
            String sql = "select distinct cfr.id_ficha \n" +
                                "from contabil_ficha_receita cfr \n" +
                                "where cfr.id_exercicio = " +Global.exercicio+" \n" +
                                "and cfr.id_orgao = " +Util.quotarStr(Global.Orgao.id)+"\n"+
                                "and (cfr.is_ativo = 'S') \n"+
                                "and cfr.id_aplicacao = " + Util.quotarStr(recurso);            
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while(qry.next())
                out += qry.getString(1)+",";

            if(!out.trim().equals(""))
                out = out.substring(0,out.length()-1);        
        }
        
        return out;
    }
    
    
}
