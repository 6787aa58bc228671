/*
 * Builds and shows or prints a JasperReports revenue report for a chosen period. Each row is one
 * eight-level revenue classification chain, with three amounts per level: the budget for the
 * current exercise, the amount collected between the two dates, and the budget for the next
 * exercise. exibirRelatorio drives the run. It calls getDados, which walks the classification rows
 * and asks getOrcada and getReceita for each level's sums; those add the sums of '92'-prefixed
 * entries through the two restituicao helpers. The orgao list, period dates and progress dialog
 * set in the constructor are shared by every query and by the loop, and the totals filled in
 * getDados must exist before the report parameters are built.
 */
package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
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
 * One instance serves one report run: the total fields start at zero only when the object is
 * built, and every getDados call keeps adding to them.
 */
public class RptReceitaDiretaSaude_2018 {
    
   
    private Acesso acesso;
    /**
     * Visible from construction until exibirRelatorio ends; getDados advances it once per fetched
     * classification row.
     */
    private DlgProgresso progress;
    private String orgao = "";
    private String cmd = "";
    /**
     * When true the filled report opens in a viewer; when false it goes straight to printing with
     * no print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Pasted unquoted inside every IN (...) filter on ID_ORGAO, so it must already be a valid SQL
     * list of orgao ids, quoted and comma-separated.
     */
    private String where = "";
    /**
     * Period bounds, converted with Util.brToJavaDate for the SQL and shown as typed in the
     * header; both ends count, since the queries use BETWEEN.
     */
    private String data1 = "";
    private String data2 = "";
    /**
     * Report totals: total1 holds the current-exercise budget, total2 the collected amount and
     * total3 the next-exercise budget, each gaining a category's value in getDados when a new
     * category label starts.
     */
    double total1 = 0;
    double total2 = 0;
    double total3 = 0;
    
    /**
     * Only stores the arguments and opens the progress dialog over dlg; no query runs until
     * exibirRelatorio is called.
     */
    public RptReceitaDiretaSaude_2018(Dialog dlg, Acesso acesso, String orgao, Boolean visualizar, String where, String data1, String data2) {
        this.acesso = acesso;
        this.orgao = orgao;
        this.ver_tela = visualizar;
        this.where = where;
        this.data1 = data1;
        this.data2 = data2;
        progress = new DlgProgresso(dlg, 0, 0);		// Cria caixa de mensagem
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so it shows its text before the long work that follows on the
        // same thread instead of waiting for a queued repaint.
        progress.update(progress.getGraphics());
        
        
    }
    
    /**
     * Fetches the rows first, then the header data, then fills the compiled report and either
     * opens a viewer or prints, closing the progress dialog at the end of both paths.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String sql = null;
        String cidade = "";
        String estado = "";
        String strorg = "";
        byte[] brasao_bytes = null;
        // Must come before the parameters are built, because getDados is what fills total1, total2
        // and total3.
        List dados = getDados();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
        String usuario_data = "";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // The header always comes from orgao "020000", whatever the orgao argument held.
        sql =
                "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n" +
                "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr("020000");
        ResultSet qry = acesso.getQuery(sql);
        try {
            // If no row comes back, the first getString throws, the catch only logs it, and the
            // header keeps empty name, city and state and no crest.
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg += " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. "+e);
        }
        // With no crest bytes the icon never receives an image, so the logo parameter carries
        // whatever the empty icon returns.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        // ano1 labels the current exercise and ano2 the next one, matching the two budgets
        // getDados asks getOrcada for.
        parametros.put("ano1", "PREVISÃO "+Global.exercicio);
        int ano = Global.exercicio + 1;
        parametros.put("ano2", "PREVISÃO "+ano);
        parametros.put("usuario_data", usuario_data);
        // The parameter named orgao carries the period text, not an orgao name.
        parametros.put("orgao", "PERÍODO: "+data1+" à "+data2);
        parametros.put("total1", total1);
        parametros.put("total2", total2);
        parametros.put("total3", total3);

        if (brasao_bytes != null)
            parametros.put("img", gif_data);
        JasperPrint impressao = null;
        
        try {            
            // The compiled report is read from the classpath. Any exception while filling, viewing
            // or printing ends in the error dialog plus a console line, and the progress dialog is
            // still disposed below.
            impressao =
                    JasperFillManager.fillReport(getClass().getResourceAsStream(
                        "/rpt/receitasaude_2018.jasper"), parametros, ds);
            // The viewer is opened with exit-on-close off, so closing it leaves the application
            // running.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else {
                // Hidden before printing so it does not stay on screen while the printer job runs.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        progress.dispose();
    }
    
    /**
     * Returns one Despesa per classification chain, ordered ascending. Each level's three sums
     * come from the previous row's cache when that level's label repeats, and rows whose last
     * level has all three sums zero are dropped.
     */
    public List getDados() {
        List dados = new ArrayList();
        // Each join climbs one NIVEL from 1 to 7 through ID_PARENTE, so only chains that reach
        // level 7 appear. Each column is "code - name", which the helpers later split back to the
        // code. The LEFT JOIN on fichas can repeat a chain once per ficha; since no ficha column
        // is selected, DISTINCT folds those repeats back into one row. The descending order keeps
        // equal labels adjacent, which the cache in the loop relies on.
        String sql = "select distinct C.ID_RECEITA || ' - ' || C.NOME AS CATEGORIA,\n" +
        "SC.ID_RECEITA || ' - ' || SC.NOME AS SUBCATEGORIA,\n" +
        "F.ID_RECEITA || ' - ' || F.NOME AS FONTE,\n" +
        "R.ID_RECEITA || ' - ' || R.NOME AS RUBRICA,\n" +
        "A.ID_RECEITA || ' - ' || A.NOME AS ALINEA,\n" +
        "SA.ID_RECEITA || ' - ' || SA.NOME AS SUBALINEA,\n" +
        "T.ID_RECEITA || ' - ' || T.NOME AS TIPO,\n" +
        "D.ID_RECEITA || ' - ' || D.NOME AS DESDOBRA\n" +
        "from CONTABIL_RECEITA C\n" +
        "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n" +
        "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n" +
        "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n" +
        "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n" +
        "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n" +
        "INNER JOIN CONTABIL_RECEITA T ON T.ID_PARENTE = SA.ID_REGRECEITA AND T.NIVEL = 6\n" +
        "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = t.ID_REGRECEITA AND D.NIVEL = 7\n" +
        "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = D.ID_REGRECEITA\n" +
        "where c.NOME <> 'Sem Classificacao' AND D.ID_RECEITA LIKE '1%' \n" +
        "and substring(SC.ID_RECEITA from 1 for 2) <> '92' \n" +
        "and c.id_exercicio = "+ Global.exercicio +"\n" +
        "order by 1 DESC, 2 DESC, 3 DESC, 4 DESC, 5 DESC, 6 DESC, 7 DESC ";

        // Each element is an Object[] with the eight labels in select order, index 0 the category
        // and index 7 the deepest level.
        Vector matriz = acesso.getVector(sql);
        // Progress runs from 0 to size-1 to match the loop index; an empty result sets -1 and the
        // loop never runs.
        progress.setMaxProgress(matriz.size()-1);
        // All four arrays are indexed by level 0..7 and persist across rows: val_orc holds the
        // current budget, val_rec the collected amount, val_ano the next-exercise budget, and u
        // the last label seen for that level.
        double val_orc[] = new double[8];
        double val_rec[] = new double[8];
        double val_ano[] = new double[8];
        String u[] = new String[8];
        // Example: for rows A/B/X, A/B/Y, A/C/Z the first row queries A and B, the second reuses
        // both, and the third reuses A but queries C. This saves three queries per repeated level.
        for (int i=0; i<matriz.size(); i++) {
            progress.setProgress(i);
            Despesa row = new Despesa();
            Object itm[] = (Object[]) matriz.get(i);
            
            // u starts as nulls, so the first row always queries every level.
            if (!itm[0].toString().equals(u[0])) {
                val_orc[0] = getOrcada(Util.extrairStr(itm[0]), Global.exercicio, "C");
                val_rec[0] = getReceita(Util.extrairStr(itm[0]), "C");
                val_ano[0] = getOrcada(Util.extrairStr(itm[0]), Global.exercicio + 1, "C");
                u[0] = Util.extrairStr(itm[0]);
                row.setVal3(val_orc[0]);
                row.setVal2(val_rec[0]);
                row.setVal1(val_ano[0]);
                // Totals grow only here, once per new category, so repeated categories are not
                // counted twice.
                total1 = total1 + val_orc[0];
                total2 = total2 + val_rec[0];
                total3 = total3 + val_ano[0];
            } else {
                row.setVal3(val_orc[0]);
                row.setVal2(val_rec[0]);
                row.setVal1(val_ano[0]);
            }
            
            // The letter passed to the helpers is a table alias in their SQL: C, U, F, R, A, S, T
            // and D name levels 0 through 7, so it must be one of those letters.
            if (!itm[1].toString().equals(u[1])) {
                
                val_orc[1] = getOrcada(Util.extrairStr(itm[1]), Global.exercicio, "U");
                val_rec[1] = getReceita(Util.extrairStr(itm[1]), "U");
                val_ano[1] = getOrcada(Util.extrairStr(itm[1]), Global.exercicio + 1, "U");
                u[1] = itm[1].toString();
                row.setVal31(val_orc[1]);
                row.setVal21(val_rec[1]);
                row.setVal11(val_ano[1]);
            } else {
                row.setVal31(val_orc[1]);
                row.setVal21(val_rec[1]);
                row.setVal11(val_ano[1]);
            }
            
            // Level 2 follows the same pattern; reused values still have to be set, because each
            // row is a new bean with zero defaults.
            if (!itm[2].toString().equals(u[2])) {
               
                val_orc[2] = getOrcada(Util.extrairStr(itm[2]), Global.exercicio, "F");
                val_rec[2] = getReceita(Util.extrairStr(itm[2]), "F");
                val_ano[2] = getOrcada(Util.extrairStr(itm[2]), Global.exercicio + 1, "F");
                u[2] = itm[2].toString();
                row.setVal32(val_orc[2]);
                row.setVal22(val_rec[2]);
                row.setVal12(val_ano[2]);
            } else {
                row.setVal32(val_orc[2]);
                row.setVal22(val_rec[2]);
                row.setVal12(val_ano[2]);
            }
            
            
            // Level 3 goes into the 3-suffixed fields, which the row exposes as elemento.
            if (!itm[3].toString().equals(u[3])) {
                val_orc[3] = getOrcada(Util.extrairStr(itm[3]), Global.exercicio, "R");
                val_rec[3] = getReceita(Util.extrairStr(itm[3]), "R");
                val_ano[3] = getOrcada(Util.extrairStr(itm[3]), Global.exercicio + 1, "R");
                u[3] = itm[3].toString();
                row.setVal33(val_orc[3]);
                row.setVal23(val_rec[3]);
                row.setVal13(val_ano[3]); 
            } else {
                row.setVal33(val_orc[3]);
                row.setVal23(val_rec[3]);
                row.setVal13(val_ano[3]);
            }
           

            
            // Level 4, using alias A in the helper queries.
            if (!itm[4].toString().equals(u[4])) {
                val_orc[4] = getOrcada(Util.extrairStr(itm[4]), Global.exercicio, "A");
                val_rec[4] = getReceita(Util.extrairStr(itm[4]), "A");
                val_ano[4] = getOrcada(Util.extrairStr(itm[4]), Global.exercicio + 1, "A");
                u[4] = itm[4].toString();
                row.setVal34(val_orc[4]);
                row.setVal24(val_rec[4]);
                row.setVal14(val_ano[4]);
            } else {
                row.setVal34(val_orc[4]);
                row.setVal24(val_rec[4]);
                row.setVal14(val_ano[4]);
            }
            
            // Level 5, using alias S in the helper queries.
            if (!itm[5].toString().equals(u[5])) {
                val_orc[5] = getOrcada(Util.extrairStr(itm[5]), Global.exercicio, "S");
                val_rec[5] = getReceita(Util.extrairStr(itm[5]), "S");
                val_ano[5] = getOrcada(Util.extrairStr(itm[5]), Global.exercicio + 1, "S");
                u[5] = itm[5].toString();
                row.setVal35(val_orc[5]);
                row.setVal25(val_rec[5]);
                row.setVal15(val_ano[5]);
            } else {
                row.setVal35(val_orc[5]);
                row.setVal25(val_rec[5]);
                row.setVal15(val_ano[5]);
            }
            
            
            // Level 6, using alias T in the helper queries.
            if (!itm[6].toString().equals(u[6])) {
                
                val_orc[6] = getOrcada(Util.extrairStr(itm[6]), Global.exercicio, "T");
                val_rec[6] = getReceita(Util.extrairStr(itm[6]), "T");
                val_ano[6] = getOrcada(Util.extrairStr(itm[6]), Global.exercicio + 1, "T");
                u[6] = itm[6].toString();
                row.setVal36(val_orc[6]);
                row.setVal26(val_rec[6]);
                row.setVal16(val_ano[6]);
            } else {
                row.setVal36(val_orc[6]);
                row.setVal26(val_rec[6]);
                row.setVal16(val_ano[6]);
            }
            
            
            
            // The deepest level, whose three sums also decide below whether the row is kept.
            if (!itm[7].toString().equals(u[7])) {
                
                val_orc[7] = getOrcada(Util.extrairStr(itm[7]), Global.exercicio, "D");
                val_rec[7] = getReceita(Util.extrairStr(itm[7]), "D");
                val_ano[7] = getOrcada(Util.extrairStr(itm[7]), Global.exercicio + 1, "D");
                u[7] = itm[7].toString();
                row.setVal37(val_orc[7]);
                row.setVal27(val_rec[7]);
                row.setVal17(val_ano[7]);
            } else {
                row.setVal37(val_orc[7]);            
                row.setVal27(val_rec[7]);
                row.setVal17(val_ano[7]);
                total1 = total1 + val_rec[7];
            }
            
            // The first three labels are stored as fetched, the rest after Util.extrairStr.
            row.setCategoria(itm[0].toString());
            row.setNatureza(itm[1].toString());
            row.setGrupo(itm[2].toString());
            row.setElemento(Util.extrairStr(itm[3]));
            row.setAlinea(Util.extrairStr(itm[4]));
            row.setSubalinea(Util.extrairStr(itm[5]));
            row.setTipo(Util.extrairStr(itm[6]));
            row.setDesdobra(Util.extrairStr(itm[7]));
            
                
            // A row is dropped only when all three of its deepest-level sums are zero, but its
            // levels still updated the cache and totals above. Inserting at index 0 reverses the
            // descending query order, so the list ends ascending.
            if (!(val_orc[7] == 0 && val_rec[7] == 0 && val_ano[7] == 0))
                dados.add(0, row);
        }
        
        // Logs the totals after the loop, before exibirRelatorio passes them to the report.
        System.out.println("TOTAL GERAL 1 => " + Util.parseSqlToBrFloat(total1));
        System.out.println("TOTAL GERAL 2 => " + Util.parseSqlToBrFloat(total2));
        System.out.println("TOTAL GERAL 3 => " + Util.parseSqlToBrFloat(total3));
        return dados;
    }
    
    /**
     * Sums collected entries for the level code given by nivel within the period, then adds the
     * matching '92' entries from getReceitaRestituicao.
     */
    private double getReceita(String id_receita, String nivel) {
        double out = 0;
        // Keeps the text before the first space, which turns a "code - name" label into the bare
        // code.
        id_receita = id_receita.split(" ")[0];
        // The joins climb from the ficha's classification through seven parents, so only fichas on
        // level-7 classifications are counted. '92'-prefixed subcategories are left out here
        // because the restitution helper adds them separately.
        String sql =
            "SELECT SUM(L.VALOR)\n" +
            "FROM CONTABIL_LANCTO_RECEITA L\n" +
            "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
            "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
            "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
            "WHERE L.TIPO IN ('REO', 'ROA') \n" +
            "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'\n" +
            "and l.ID_EXERCICIO = "+Global.exercicio+"\n" +
            "and "+nivel+".ID_RECEITA = "+Util.quotarStr(id_receita)+"\n" +
            "and l.DATA between "+Util.quotarStr(Util.brToJavaDate(data1))+"\n" +
            "and "+Util.quotarStr(Util.brToJavaDate(data2))+"\n" +
            "and l.ID_ORGAO IN ("+ where +") ";

        ResultSet qry = acesso.getQuery(sql);
        try {
            // SUM gives SQL NULL when nothing matches, and getDouble turns that into 0.
            qry.next();
            out = qry.getDouble(1);
            // Closes the statement before the second query opens its own.
            qry.getStatement().close();
            // If the restitution lookup throws, the catch keeps the sum already read, so out is
            // the first sum alone.
            out = out+getReceitaRestituicao(id_receita,nivel);
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. "+e);
        }           
        return out;
    }
    
    /**
     * Sums collected '92' entries in the period whose own code starts with the first characters of
     * the given code, with the number of characters set by the level.
     */
    public double getReceitaRestituicao(String id_receita, String nivel) {
        id_receita = id_receita.split(" ")[0];
        String where_sql = "";
        // The prefix length grows with the level: C 1, U 2, F 3, R 4, A 5, S 6, T 7 and D 7. For
        // example, "12345678" at level R gives "1234". A code shorter than its prefix throws
        // StringIndexOutOfBoundsException, and any other nivel adds no prefix filter.
        if (nivel.equals("C")) {
            id_receita = id_receita.substring(0, 1);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 1) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("U")) {
            id_receita = id_receita.substring(0, 2);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 2) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("F")) {
            id_receita = id_receita.substring(0, 3);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 3) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("R")) {
            id_receita = id_receita.substring(0, 4);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 4) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("A")) {
            id_receita = id_receita.substring(0, 5);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 5) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("S")) {
            id_receita = id_receita.substring(0, 6);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 6) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("T")) {
            id_receita = id_receita.substring(0, 7);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 7) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("D")) {
            id_receita = id_receita.substring(0, 7);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 7) = "+Util.quotarStr(id_receita);
        }
        // Only the entry's classification, its parent and its grandparent are joined, and the
        // grandparent's code must start with "92".
        String sql =
            "SELECT SUM(L.VALOR)\n" +
            "FROM CONTABIL_LANCTO_RECEITA L\n" +
            "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
            "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
            "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
            "WHERE L.TIPO IN ('REO', 'ROA') \n" +
            "AND SUBSTRING(a.ID_RECEITA FROM 1 FOR 2) = '92'\n" +
            "and l.ID_EXERCICIO = "+Global.exercicio+where_sql+"\n" +
            "and l.DATA between "+Util.quotarStr(Util.brToJavaDate(data1))+"\n" +
            "and "+Util.quotarStr(Util.brToJavaDate(data2))+"\n" +
            "and l.ID_ORGAO IN ("+ where +") ";
        
        // Returns 0 when the query yields no row.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        return 0;
    }
    
    /**
     * Sums budgeted values for the level code given by nivel in exercise ano, then adds the
     * matching '92' budget; it is called with the current exercise and with the next one.
     */
    private double getOrcada(String id_receita, int ano, String nivel) {
        double out = 0;
        id_receita = id_receita.split(" ")[0];
        // Same seven-parent climb as getReceita, but with no date or '92' filter, since budgets
        // are fixed per exercise.
        String sql =
            "SELECT SUM(FH.VL_ORCADA)\n" +
            "FROM CONTABIL_FICHA_RECEITA FH \n" +
            "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
            "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
            "where fh.ID_EXERCICIO = "+ano+"\n" +
            "and "+nivel+".ID_RECEITA = "+Util.quotarStr(id_receita)+"\n" +
            "and fh.ID_ORGAO IN ("+ where +") ";

        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
            // Uses the same year, so the '92' budget matches the exercise of the main sum; if it
            // throws, the catch keeps the main sum.
            out = out+getOrcadaRestituicao(id_receita,nivel,ano);
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. "+e);
        }
        return out;
    }
    
    /**
     * Budgeted counterpart of getReceitaRestituicao, with the same level-to-prefix rule. The public
     * form filters on Global.exercicio, the private one on the given exercise.
     */
    public double getOrcadaRestituicao(String id_receita, String nivel) {
        return getOrcadaRestituicao(id_receita, nivel, Global.exercicio);
    }

    /**
     * Same prefix table as getReceitaRestituicao, but it sums VL_ORCADA for the given exercise and
     * has no date filter.
     */
    private double getOrcadaRestituicao(String id_receita, String nivel, int ano) {
        id_receita = id_receita.split(" ")[0];
        String where_sql = "";
        if (nivel.equals("C")) {
            id_receita = id_receita.substring(0, 1);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 1) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("U")) {
            id_receita = id_receita.substring(0, 2);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 2) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("F")) {
            id_receita = id_receita.substring(0, 3);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 3) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("R")) {
            id_receita = id_receita.substring(0, 4);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 4) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("A")) {
            id_receita = id_receita.substring(0, 5);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 5) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("S")) {
            id_receita = id_receita.substring(0, 6);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 6) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("T")) {
            id_receita = id_receita.substring(0, 7);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 7) = "+Util.quotarStr(id_receita);
        } else if (nivel.equals("D")) {
            id_receita = id_receita.substring(0, 7);
            where_sql = "\nand substring(d.ID_RECEITA from 1 for 7) = "+Util.quotarStr(id_receita);
        }

        // The grandparent must start with "92", as in the collected-amount version.
        String sql =
            "SELECT SUM(FH.VL_ORCADA)\n" +
            "FROM CONTABIL_FICHA_RECEITA FH\n" +
            "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
            "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
            "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
            "WHERE SUBSTRING(a.ID_RECEITA FROM 1 FOR 2) = '92'\n" +
            "and FH.ID_EXERCICIO = "+ano+where_sql+"\n" +
            "and FH.ID_ORGAO IN ("+ where +") ";
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        return 0;
    }
    
    /**
     * Bean for JRBeanCollectionDataSource: the report reads each field through its getter by
     * property name, so renaming a getter breaks the matching report field.
     */
    public class Despesa {
        /**
         * The label fields hold the "code - name" text of levels 0 through 7, in the order
         * categoria, natureza, grupo, elemento, alinea, subalinea, tipo, desdobra.
         */
        private String categoria;
        private String natureza;
        private String grupo;
        private String elemento;
        private String alinea;
        private String subalinea;
        private String desdobra;
        private String tipo;
        /**
         * The first digit picks the amount (1 next-exercise budget, 2 collected in the period, 3
         * current budget); no second digit means level 0, and a second digit from 1 to 7 gives the
         * level.
         */
        private double val1;
        private double val2;
        private double val3;
        private double val11;
        private double val21;
        private double val31;
        private double val12;
        private double val22;
        private double val32;
        private double val13;
        private double val23;
        private double val33;
        private double val14;
        private double val24;
        private double val34;
        private double val15;
        private double val25;
        private double val35;
        private double val16;
        private double val26;
        private double val36;
        private double val17;
        private double val27;
        private double val37;
        
        public String getCategoria() {
            return categoria;
        }

        public void setCategoria(String categoria) {
            this.categoria = categoria;
        }
        
        public String getNatureza() {
            return natureza;
        }

        public void setNatureza(String natureza) {
            this.natureza = natureza;
        }
        
        public String getGrupo() {
            return grupo;
        }

        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }
        
        public String getElemento() {
            return elemento;
        }

        public void setElemento(String elemento) {
            this.elemento = elemento;
        }
        
        public String getAlinea() {
            return alinea;
        }

        public void setAlinea(String alinea) {
            this.alinea = alinea;
        }
        
        public String getDesdobra() {
            return desdobra;
        }

        public void setDesdobra(String desdobra) {
            this.desdobra = desdobra;
        }

        public String getSubalinea() {
            return subalinea;
        }

        public void setSubalinea(String subalinea) {
            this.subalinea = subalinea;
        }

        /**
         * The getters below carry no logic; they exist for the report to read the values.
         */
        public double getVal1() {
            return val1;
        }

        public void setVal1(double val1) {
            this.val1 = val1;
        }

        public double getVal2() {
            return val2;
        }

        public void setVal2(double val2) {
            this.val2 = val2;
        }

        public double getVal3() {
            return val3;
        }

        public void setVal3(double val3) {
            this.val3 = val3;
        }

        public double getVal11() {
            return val11;
        }

        public void setVal11(double val11) {
            this.val11 = val11;
        }

        public double getVal21() {
            return val21;
        }

        public void setVal21(double val21) {
            this.val21 = val21;
        }

        public double getVal31() {
            return val31;
        }

        public void setVal31(double val31) {
            this.val31 = val31;
        }

        public double getVal12() {
            return val12;
        }

        public void setVal12(double val12) {
            this.val12 = val12;
        }

        public double getVal22() {
            return val22;
        }

        public void setVal22(double val22) {
            this.val22 = val22;
        }

        public double getVal32() {
            return val32;
        }

        public void setVal32(double val32) {
            this.val32 = val32;
        }

        public double getVal13() {
            return val13;
        }

        public void setVal13(double val13) {
            this.val13 = val13;
        }

        public double getVal23() {
            return val23;
        }

        public void setVal23(double val23) {
            this.val23 = val23;
        }

        public double getVal33() {
            return val33;
        }

        public void setVal33(double val33) {
            this.val33 = val33;
        }

        public double getVal34() {
            return val34;
        }

        public void setVal34(double val34) {
            this.val34 = val34;
        }

        public double getVal14() {
            return val14;
        }

        public void setVal14(double val14) {
            this.val14 = val14;
        }

        public double getVal24() {
            return val24;
        }

        public void setVal24(double val24) {
            this.val24 = val24;
        }

        public double getVal15() {
            return val15;
        }

        public void setVal15(double val15) {
            this.val15 = val15;
        }
        
        public double getVal16() {
            return val16;
        }

        public void setVal16(double val16) {
            this.val16 = val16;
        }

        public double getVal25() {
            return val25;
        }

        public void setVal25(double val25) {
            this.val25 = val25;
        }
        
        public double getVal26() {
            return val26;
        }

        public void setVal26(double val26) {
            this.val26 = val26;
        }

        public double getVal35() {
            return val35;
        }

        public void setVal35(double val35) {
            this.val35 = val35;
        }
               

        public double getVal36() {
            return val36;
        }

        public void setVal36(double val36) {
            this.val36 = val36;
        }

        public double getVal17() {
            return val17;
        }

        public void setVal17(double val17) {
            this.val17 = val17;
        }

        public double getVal27() {
            return val27;
        }

        public void setVal27(double val27) {
            this.val27 = val27;
        }

        public double getVal37() {
            return val37;
        }

        public void setVal37(double val37) {
            this.val37 = val37;
        }

        /**
         * Level 6 label, set from the seventh query column.
         */
        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }
    }
    
    
    
}
