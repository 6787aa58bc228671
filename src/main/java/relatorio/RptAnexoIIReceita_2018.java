/*
 * Builds a revenue report over a seven-level hierarchy of CONTABIL_RECEITA rows and either shows
 * it in a viewer or sends it to the printer. The constructor stores the filters and opens a
 * progress dialog. exibirRelatorio first calls getDados, which runs one grouped query and, for
 * each returned row, calls getOrcada and getExcesso for every level, wrapping the results in
 * Receita beans. The beans and header values read from CONTABIL_ORGAO then fill a compiled Jasper
 * template. The dialog is advanced in getDados and disposed at the end of exibirRelatorio, so the
 * constructor must run before either and the dialog is gone once exibirRelatorio returns.
 */
package relatorio;

import componente.Acesso;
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

public class RptAnexoIIReceita_2018 
{
    /**
     * Database access used by every query in this class.
     */
    private Acesso acesso;
    /**
     * Progress dialog shown by the constructor; getDados sets its range and advances it once per
     * result row.
     */
    private DlgProgresso progress;
    private String orgao;
    /**
     * True opens the report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Appended to the main query's WHERE clause just before where. No method here assigns it, so
     * it stays empty.
     */
    private String cmd = "";
    /**
     * Raw SQL fragment appended to the main query and to getExcesso's query. It must be empty or
     * start with a space and "and ..." because it is concatenated after an existing condition.
     * getOrcada does not use it.
     */
    private String where = "";
    /**
     * data1 and data2 are only used to build the subtitle. A value equal to the blank date mask "
     * /  /    " counts as not filled.
     */
    private String data1;
    private String data2;
        
    /**
     * Stores the arguments and shows the progress dialog at once. Calling update with the dialog's
     * own Graphics paints the label immediately, before the slow queries that follow run on the
     * same thread.
     */
    public RptAnexoIIReceita_2018(Acesso a, String orgao, Boolean visualizar, String where, String data1, String data2, Dialog dlg)
    {
        this.acesso = a;
        this.orgao = orgao;
        this.where = where;
        this.data1 = data1;
        this.data2 = data2;
        this.ver_tela = visualizar;
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        // Only the minimum is set here. The maximum depends on the row count and is set in
        // getDados.
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
    }

    /**
     * Collects the rows first, then reads the header data and fills the template. A failure while
     * filling, viewing or printing is reported in a message box and on the console. After either
     * outcome, the progress dialog is disposed.
     */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        String cidade = "";
        String estado = "";
        String sql = null;
        // All hierarchy queries and progress updates happen inside getDados, before any header
        // lookup.
        List dados = getDados();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);

        // Header text built as the user's name, " - ", then today's date converted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Brasão
        byte[] brasao_bytes = null;
        String strorg = null;
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(orgao);
        ResultSet qry = acesso.getQuery(sql);
        try 
        { 
            // The result of next() is not checked. If no organ matches, the getString calls throw
            // and the catch only prints a message. The report then continues with empty city and
            // state, a null strorg and no logo bytes.
            qry.next(); 
            // The organ id is passed through the mask "##.##.##", and the organ name is appended
            // after " - ".
            strorg = Util.mascarar("##.##.##", qry.getString(1)); 
            strorg += " - "+qry.getString(2); 
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
        }
        catch (Exception e) { System.out.println("Falha ao obter orgao. "+e); }

        // An empty ImageIcon returns a null image. When the organ has no logo bytes, the "logo"
        // parameter is therefore still present but null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes)); 
         
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        
        // Período
        String subTitulo = "";
        // The subtitle is set only when both dates are filled. For example, "01/01/2018" and
        // "31/12/2018" give "Período: 01/01/2018 a 31/12/2018"; if either is blank or null, the
        // subtitle is "".
        if (data1 != null && !data1.equals("  /  /    ")
        && data2 != null && !data2.equals("  /  /    "))
            subTitulo += "Período: "+data1+" a "+data2;
        parametros.put("subTitulo", subTitulo);
        
        // The "orgao" parameter is added only for a non-empty organ id. A null orgao would throw
        // here.
        if (!orgao.equals(""))
            parametros.put("orgao", strorg);
        if (brasao_bytes != null)
            parametros.put("img", gif_data);

        JasperPrint impressao = null;

        try
        {
            // The template is loaded from the classpath and filled with the header map and the
            // Receita beans. Each template field is read through the matching bean getter.
            impressao = JasperFillManager.fillReport(
                getClass().getResourceAsStream("/rpt/anexoIIreceita_2018.jasper"),
                                                    parametros,
                                                    ds);
            if (ver_tela) 
            {
                // The false argument keeps the application running when the viewer window is
                // closed. In this branch the progress dialog stays up until the dispose call
                // below.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else 
            {
                // The progress dialog is hidden first. printReport with false then prints to the
                // default printer without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e) 
        {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }

        progress.dispose();
    }

    /**
     * Runs one query that sums revenue entries for each complete level-0-to-7 branch, ordered by
     * level labels in descending order. It walks the rows keeping, for each of the seven levels, a
     * running entry total and the latest budgeted and excess totals. One Receita is produced per
     * query row, carrying all seven levels' values. Each row triggers two extra queries per level,
     * 14 per row, so the run time grows with the row count.
     */
    public List getDados()
    {
        List dados = new ArrayList();

        // Each join links a child to its parent through ID_PARENTE = parent.ID_REGRECEITA and
        // requires the child's NIVEL. Only branches reaching level 7 therefore appear. The inner
        // join to CONTABIL_LANCTO_RECEITA on FH columns drops branches that have no ficha, despite
        // the LEFT JOIN. Selected columns 0 to 6 are "id - name" labels, column 7 is the summed
        // value, and columns 8 to 14 are the raw ids, in the same order. Level 6 (D) appears in no
        // column. GROUP BY lists positions 1–7 and 9–15, which skips the SUM at position 8.
        String sql = new StringBuilder()
        .append("SELECT C.ID_RECEITA || ' - ' || C.NOME AS CATEGORIA,\n")
        .append("SC.ID_RECEITA || ' - ' || SC.NOME AS ORIGEM,\n")
        .append("F.ID_RECEITA || ' - ' || F.NOME AS ESPECIE,\n")
        .append("R.ID_RECEITA || ' - ' || R.NOME AS DESDOBRAMENTO1,\n")
        .append("A.ID_RECEITA || ' - ' || A.NOME AS DESDOBRAMENTO2,\n")
        .append("SA.ID_RECEITA || ' - ' || SA.NOME AS DESDOBRAMENTO3,\n")
        .append("DE.ID_RECEITA || ' - ' || DE.NOME AS TIPO,\n")
        .append("SUM(LR.VALOR) AS VALOR, C.ID_RECEITA, SC.ID_RECEITA, F.ID_RECEITA, R.ID_RECEITA, A.ID_RECEITA, SA.ID_RECEITA, DE.ID_RECEITA\n")
        .append("FROM CONTABIL_RECEITA C\n")
        .append("INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n")
        .append("INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n")
        .append("INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n")
        .append("INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n")
        .append("INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n")
        .append("INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n")
        .append("INNER JOIN CONTABIL_RECEITA DE ON DE.ID_PARENTE = D.ID_REGRECEITA AND DE.NIVEL = 7\n")
        .append("LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = DE.ID_REGRECEITA\n")
        .append("INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n")
        .append("WHERE DE.NIVEL = 7 ").append(this.cmd).append(this.where).append('\n')
        .append("GROUP BY  1, 2, 3, 4, 5, 6, 7, 9 , 10, 11, 12, 13, 14, 15").append('\n')
        .append("ORDER BY 1 DESC, 2 DESC, 3 DESC, 4 DESC, 5 DESC, 6 DESC, 7 DESC").toString();
        
        // Each element is an Object[] whose indexes follow the SELECT order described above.
        Vector matriz = this.acesso.getVector(sql);

        // The maximum is size - 1 so that the last loop index i fills the bar. With no rows the
        // maximum is -1 and the loop below does not run.
        progress.setMaxProgress(matriz.size() - 1);
        // Index k of these arrays is hierarchy level k (0 = category ... 6 = tipo). val holds the
        // running entry total, orc the budgeted total, atu the excess total, and u the last label
        // seen. u starts with nulls, so the first row always takes the "new label" branch.
        double[] val = new double[7];
        double[] orc = new double[7];
        double[] atu = new double[7];
        String[] u = new String[7];

        for (int i = 0; i < matriz.size(); i++)
        {
            progress.setProgress(i);
            
            Receita row = new Receita();
            Object[] itm = (Object[]) matriz.get(i);
                        
                // A changed label starts the level's running total from this row's sum; a repeated
                // label adds to it. Because the query sorts by the labels, rows sharing a label
                // are adjacent. For example, two consecutive rows of one category with sums 100
                // and 50 give val[0] = 100 on the first row and 150 on the second.
                if (!itm[0].toString().equals(u[0]))
                {
                    val[0] = Util.extrairDouble(itm[7]);
                    // The budgeted and excess totals are queried again on every row, in both
                    // branches, filtered by this level's id taken from column 8.
                    orc[0] = Util.extrairDouble(getOrcada("and C.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[8]))));
                    atu[0] = Util.extrairDouble(getExcesso("and C.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[8]))));
                    u[0] = itm[0].toString();
                }
                else
                {
                    val[0] += Util.extrairDouble(itm[7]);
                    orc[0] = Util.extrairDouble(getOrcada("and C.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[8]))));
                    atu[0] = Util.extrairDouble(getExcesso("and C.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[8]))));
                }
                
                // Same scheme for level 1, using the id in column 9 and alias SC.
                if (!itm[1].toString().equals(u[1]))
                {
                    val[1] = Util.extrairDouble(itm[7]);
                    orc[1] = Util.extrairDouble(getOrcada("and SC.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[9]))));
                    atu[1] = Util.extrairDouble(getExcesso("and SC.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[9]))));
                    u[1] = itm[1].toString();
                }  
                else
                {
                    val[1] += Util.extrairDouble(itm[7]);
                    orc[1] = Util.extrairDouble(getOrcada("and SC.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[9]))));
                    atu[1] = Util.extrairDouble(getExcesso("and SC.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[9]))));
                }
                
                // Level 2, id in column 10, alias F.
                if (!itm[2].toString().equals(u[2]))
                {
                    val[2] = Util.extrairDouble(itm[7]);
                    orc[2] = Util.extrairDouble(getOrcada("and F.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[10]))));
                    atu[2] = Util.extrairDouble(getExcesso("and F.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[10]))));
                    u[2] = itm[2].toString();
                } 
                else
                {
                    val[2] += Util.extrairDouble(itm[7]);
                    orc[2] = Util.extrairDouble(getOrcada("and F.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[10]))));
                    atu[2] = Util.extrairDouble(getExcesso("and F.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[10]))));
                }
                
                // Level 3, id in column 11, alias R.
                if (!itm[3].toString().equals(u[3]))
                {
                    val[3] = Util.extrairDouble(itm[7]);
                    orc[3] = Util.extrairDouble(getOrcada("and R.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[11]))));
                    atu[3] = Util.extrairDouble(getExcesso("and R.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[11]))));
                    val[3] = Util.extrairDouble(itm[7]);
                    u[3] = itm[3].toString();
                }
                else
                {
                    val[3] += Util.extrairDouble(itm[7]);
                    orc[3] = Util.extrairDouble(getOrcada("and R.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[11]))));
                    atu[3] = Util.extrairDouble(getExcesso("and R.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[11]))));
                }
                
                // Level 4, id in column 12, alias A.
                if (!itm[4].toString().equals(u[4]))
                {
                    val[4] = Util.extrairDouble(itm[7]);
                    orc[4] = Util.extrairDouble(getOrcada("and A.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[12]))));
                    atu[4] = Util.extrairDouble(getExcesso("and A.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[12]))));
                    u[4] = itm[4].toString();
                } 
                else
                {
                    val[4] += Util.extrairDouble(itm[7]);
                    orc[4] = Util.extrairDouble(getOrcada("and A.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[12]))));
                    atu[4] = Util.extrairDouble(getExcesso("and A.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[12]))));
                }
                
                // Level 5, id in column 13, alias SA.
                if (!itm[5].toString().equals(u[5]))
                {
                    val[5] = Util.extrairDouble(itm[7]);
                    orc[5] = Util.extrairDouble(getOrcada("and SA.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[13]))));
                    atu[5] = Util.extrairDouble(getExcesso("and SA.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[13]))));
                    u[5] = itm[5].toString();
                }
                else
                {
                    val[5] += Util.extrairDouble(itm[7]);
                    orc[5] = Util.extrairDouble(getOrcada("and SA.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[13]))));
                    atu[5] = Util.extrairDouble(getExcesso("and SA.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[13]))));
                }
                
                if (!itm[6].toString().equals(u[6]))
                {
                    val[6] = Util.extrairDouble(itm[7]);
                    orc[6] = Util.extrairDouble(getOrcada("and DE.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[14]))));
                    atu[6] = Util.extrairDouble(getExcesso("and DE.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[14]))));                    
                    u[5] = itm[5].toString();
                }
                else
                {
                    val[6] += Util.extrairDouble(itm[7]);
                    orc[6] += Util.extrairDouble(getOrcada("and DE.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[14]))));
                    atu[6] += Util.extrairDouble(getExcesso("and DE.ID_RECEITA = "+Util.quotarStr(Util.extrairStr(itm[14]))));
                }
                
                // The labels are copied as the query returned them, already in "id - name" form.
                row.setCategoria(itm[0].toString());
                row.setOrigem(itm[1].toString());
                row.setEspecie(itm[2].toString());
                row.setDesdobramento1(itm[3].toString());
                row.setDesdobramento2(itm[4].toString());
                row.setDesdobramento3(itm[5].toString());
                row.setTipo(itm[6].toString());

                row.setVal1(val[0]);
                row.setVal2(val[1]);
                row.setVal3(val[2]);
                row.setVal4(val[3]);
                row.setVal5(val[4]);
                row.setVal6(val[5]);
                row.setVal7(val[6]);
                
                row.setOrc1(orc[0]);
                row.setOrc2(orc[1]);
                row.setOrc3(orc[2]);
                row.setOrc4(orc[3]);
                row.setOrc5(orc[4]);
                row.setOrc6(orc[5]);
                row.setOrc7(orc[6]);
                
                row.setAtu1(atu[0]);
                row.setAtu2(atu[1]);
                row.setAtu3(atu[2]);
                row.setAtu4(atu[3]);
                row.setAtu5(atu[4]);
                row.setAtu6(atu[5]);
                row.setAtu7(atu[6]);
                
                // Inserting at index 0 reverses the descending query order, so the list comes out
                // ascending. It also makes the last row of a group, which holds that group's full
                // running total, the first of its group in the list. In the example above, the row
                // with 150 comes before the row with 100.
                dados.add(0, row);
        }
        
        return dados;
    }
    
    /**
     * Sums VL_ORCADA over the fichas under the same seven-level join, filtered by the caller's
     * fragment, the current Global.exercicio and this organ. The fragment must start with "and".
     * For example, "and SC.ID_RECEITA = '...'" restricts the sum to one origin. The where field is
     * not applied here.
     */
    public double getOrcada(String sql_where)
    {        
        String sql = "select sum(FH.VL_ORCADA) \n"+
        "from CONTABIL_RECEITA C\nINNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n"
        +"INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n"+
        "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n"+
        "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n"+
        "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n"+
        "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n"+
        "INNER JOIN CONTABIL_RECEITA DE ON DE.ID_PARENTE = D.ID_REGRECEITA AND DE.NIVEL = 7\n"+
        "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = DE.ID_REGRECEITA\n"+
        "where C.NIVEL = 0 "+sql_where+" and FH.ID_EXERCICIO = "+Global.exercicio+"\n"+
        "and FH.ID_ORGAO = ("+Util.quotarStr(this.orgao)+")";
        
        Vector v = acesso.getVector(sql);
        
        // An aggregate without GROUP BY returns exactly one row, so index 0 exists. With no
        // matching fichas the SUM is SQL NULL, and that value is passed to Util.extrairDouble as
        // is.
        Object[] itm = (Object[]) v.get(0);
        
        return Util.extrairDouble(itm[0]);
    }
    
    /**
     * Sums CONTABIL_EXCESSO values reached through the same join and fichas, filtered by the
     * caller's fragment followed directly by the where field. Exercise and organ are limited only
     * through the FH link and whatever where contains. The two fragments are joined with no space
     * between them, so where needs its own leading space.
     */
    public double getExcesso(String sql_where)
    {        
        String sql = "select sum(LR.VALOR) \n"+
        "from CONTABIL_RECEITA C\nINNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n"
        +"INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n"+
        "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n"+
        "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n"+
        "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n"+
        "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n"+
        "INNER JOIN CONTABIL_RECEITA DE ON DE.ID_PARENTE = D.ID_REGRECEITA AND DE.NIVEL = 7\n"+
        "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = DE.ID_REGRECEITA\n"+
        "INNER JOIN CONTABIL_EXCESSO LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"+
        "where C.NIVEL = 0 "+sql_where+where;
        
        Vector v = acesso.getVector(sql);
        
        // As in getOrcada, the aggregate always yields one row, and a NULL sum is passed to
        // Util.extrairDouble as is.
        Object[] itm = (Object[]) v.get(0);
        
        return Util.extrairDouble(itm[0]);
    }
    
    /**
     * Bean read by JRBeanCollectionDataSource through its getters, one instance per query row.
     * Suffixes 1 to 7 on the numeric properties map to array indexes 0 to 6, that is, levels
     * category through tipo.
     */
    public class Receita
    {
        /**
         * The seven labels, each in "id - name" form, from category (level 0) down to tipo (level
         * 7). Level 6 has no label here.
         */
        private String categoria;
        private String origem;
        private String especie;
        private String desdobramento1;
        private String desdobramento2;
        private String desdobramento3;
        private String tipo;
        
        /**
         * Running entry totals (val), budgeted totals (orc) and excess totals (atu), each with
         * seven slots filled by getDados. Unset slots stay 0.0.
         */
        private double[] val = new double[7];
        private double[] orc = new double[7];
        private double[] atu = new double[7];
        
        /**
         * getVal1/setVal1 through getVal7/setVal7 read and write val[0] to val[6].
         */
        public void setVal1(double val) {this.val[0] = val;}
        public double getVal1() {return this.val[0];}
        
        public void setVal2(double val) {this.val[1] = val;}
        public double getVal2() {return this.val[1];}
        
        public void setVal3(double val) {this.val[2] = val;}
        public double getVal3() {return this.val[2];}
        
        public void setVal4(double val) {this.val[3] = val;}
        public double getVal4() {return this.val[3];}
        
        public void setVal5(double val) {this.val[4] = val;}
        public double getVal5() {return this.val[4];}
        
        public void setVal6(double val) {this.val[5] = val;}
        public double getVal6() {return this.val[5];}
        
        public void setVal7(double val) {this.val[6] = val;}
        public double getVal7() {return this.val[6];}

        public String getCategoria() {return categoria;}
        public void setCategoria(String categoria) {this.categoria = categoria;}

        public String getOrigem() {return origem;}
        public void setOrigem(String origem) {this.origem = origem;}

        public String getEspecie() {return especie;}
        public void setEspecie(String especie) {this.especie = especie;}

        public String getDesdobramento1() {return desdobramento1;}
        public void setDesdobramento1(String desdobramento1) {this.desdobramento1 = desdobramento1;}

        public String getDesdobramento2() {return desdobramento2;}
        public void setDesdobramento2(String desdobramento2) {this.desdobramento2 = desdobramento2;}
        
        public String getDesdobramento3() {return desdobramento3;}
        public void setDesdobramento3(String desdobramento3) {this.desdobramento3 = desdobramento3;}
        
        public String getTipo() {return tipo;}
        public void setTipo(String tipo) {this.tipo = tipo;}

        /**
         * getOrc1/setOrc1 through getOrc7/setOrc7 map to orc[0] to orc[6], with values taken from
         * getOrcada.
         */
        public void setOrc1(double orc) {this.orc[0] = orc;}
        public double getOrc1() {return this.orc[0];}
        
        public void setOrc2(double orc) {this.orc[1] = orc;}
        public double getOrc2() {return this.orc[1];}
        
        public void setOrc3(double orc) {this.orc[2] = orc;}
        public double getOrc3() {return this.orc[2];}
        
        public void setOrc4(double orc) {this.orc[3] = orc;}
        public double getOrc4() {return this.orc[3];}
        
        public void setOrc5(double orc) {this.orc[4] = orc;}
        public double getOrc5() {return this.orc[4];}
        
        public void setOrc6(double orc) {this.orc[5] = orc;}
        public double getOrc6() {return this.orc[5];}
        
        public void setOrc7(double orc) {this.orc[6] = orc;}
        public double getOrc7() {return this.orc[6];}
        
        /**
         * getAtu1/setAtu1 through getAtu7/setAtu7 map to atu[0] to atu[6], with values taken from
         * getExcesso.
         */
        public void setAtu1(double atu) {this.atu[0] = atu;}
        public double getAtu1() {return this.atu[0];}
        
        public void setAtu2(double atu) {this.atu[1] = atu;}
        public double getAtu2() {return this.atu[1];}
        
        public void setAtu3(double atu) {this.atu[2] = atu;}
        public double getAtu3() {return this.atu[2];}
        
        public void setAtu4(double atu) {this.atu[3] = atu;}
        public double getAtu4() {return this.atu[3];}
        
        public void setAtu5(double atu) {this.atu[4] = atu;}
        public double getAtu5() {return this.atu[4];}
        
        public void setAtu6(double atu) {this.atu[5] = atu;}
        public double getAtu6() {return this.atu[5];}
        
        public void setAtu7(double atu) {this.atu[6] = atu;}
        public double getAtu7() {return this.atu[6];}
        
    }
}
