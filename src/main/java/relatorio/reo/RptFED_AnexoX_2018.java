/*
 * Builds a Jasper report from the /rpt/FED_anexoX-1.jasper layout and either shows it or prints
 * it. Most of its figures are passed as report parameters computed by SQL sums over revenue and
 * expense tables. The constructor opens a transaction through Acesso and shows a progress dialog.
 * exibirRelatorio then reads the organ header, lets getQuadro1 and getQuadro2 add revenue and
 * expense totals to the parameter map, and fills the layout with rows from getRelatorio. Each
 * total comes from one SUM query in getArrecadada, getOrcada, getDotacao or getLiquidada on that
 * shared transaction, and its key starts with a, b, c or d, where c always holds months bim1
 * through bim2 and d months up to bim2.
 */
package relatorio.reo;

import componente.Acesso;
import componente.Util;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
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

public class RptFED_AnexoX_2018 {

    /**
     * Used for the header query in exibirRelatorio, the exercise query in getRelatorio, and to
     * open the transaction.
     */
    private Acesso acesso;    
    /**
     * Created and shown by the constructor; exibirRelatorio disposes it at its end.
     */
    private DlgProgresso progress;
    private int trimestre;
    private String exercicio;
    private String orgao;    
    /**
     * Opened by the constructor; every totals query in getQuadro1, getQuadro2 and their helpers
     * runs on it, and exibirRelatorio closes it after a successful fill.
     */
    private Connection transacao;    
    /**
     * True opens the filled report in a viewer; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Month numbers bounding the period; BETWEEN makes the range inclusive, so bim1 = 3 and bim2 =
     * 4 covers March and April.
     */
    private int bim1;
    private int bim2;        
    private String pre = "";
    private String cam = "";
    private String aut = "";
    private String fun = "";
    /**
     * Raw SQL text placed inside "ID_ORGAO IN (...)" in every totals query, so it must be a
     * comma-separated list of organ ids written as SQL literals.
     */
    private String where = "";
    /**
     * Text placed before "/" and the exercise year in the report title.
     */
    private String bimestre = "";
    
    /**
     * Opens the transaction and shows the progress dialog at once; exibirRelatorio is what later
     * disposes the dialog and closes the transaction.
     */
    public RptFED_AnexoX_2018(Dialog dlg, Acesso acs, boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao) {
        acesso         = acs;
        ver_tela       = visualizar;
        exercicio      = exercicio;        
        this.bim1      = bim1;
        this.bim2      = bim2;   
        this.where     = condicao;
        this.bimestre  = bimestre;
        transacao = acesso.novaTransacao();        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);        
        progress.setVisible(true);
        // Paints the dialog immediately on the calling thread so its text is visible before the
        // slow queries start.
        progress.update(progress.getGraphics());
    }
    
    /**
     * Gathers the header values, lets getQuadro1 and getQuadro2 add the totals, fills the layout
     * with getRelatorio's rows, then shows or prints the result.
     */
    public void exibirRelatorio() {                             
        InputStream    gif_data = null;                
        String    cidade   = null;
        String    estado   = null;
        String    setor    = null;
        String    orgao    = null;
                
        // Only the first row is read; if the query has no row or fails, the message is printed and
        // orgao, cidade and estado stay null in the parameters.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);                
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // Without logo bytes the icon stays empty and no image is loaded.
        if (brasao_bytes!=null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));            
        }

        // Footer text: the user name, " - ", and today's date as formatted by
        // Util.parseSqlToBrDate.
        String    usuario_data = Global.Usuario.nome + " - ";
                usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao",      orgao);
        parametros.put("logo",       brasao.getImage());
        parametros.put("titulo",     (bimestre + "/" + String.valueOf(Global.exercicio)));
        parametros.put("empresa",    Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor",      setor);
        parametros.put("estado",     estado);        
        parametros.put("exercicio",  String.valueOf(Global.exercicio));
        
        // Both must run before fillReport, since the layout reads these values as parameters;
        // getQuadro1 rethrows failures unchecked, and this call sits outside the try below, so
        // such a failure leaves the method here.
        getQuadro1(parametros);
        getQuadro2(parametros);
        
        JasperPrint impressao = null;
        try {
            List lista = new ArrayList();
            lista = getRelatorio();
            AnexoDataSource ds = new AnexoDataSource(lista);    
            
            // Any failure while loading or filling the layout falls into the catch below, which
            // shows an error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/FED_anexoX-1.jasper"), parametros, ds);            
            
            if (ver_tela) {
                // The false flag keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The false flag prints without opening a print dialog; the progress dialog is
                // hidden first.
                JasperPrintManager.printReport(impressao, false);
            }
            // Reached only when filling and showing or printing succeeded.
            transacao.close();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the success path and the catch.
        progress.dispose();
    }

    /**
     * Returns one Tabela per EXERCICIO row matching Global.exercicio, or an empty list when there
     * is none, which leaves the report with no detail rows; on SQLException the trace is printed
     * and the rows read so far are returned.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        ArrayList listaSub = new ArrayList();
        
        String sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + 
                     Global.exercicio;
        
        ResultSet qry = acesso.getQuery(sql);
        int i=0;
        try {
            while (qry.next()) {
                progress.setProgress(i);
                Tabela tab = new Tabela();
                    tab.setId_exercicio(qry.getString("ID_EXERCICIO"));                                             
                    
                    TabelaSub tabSub = new TabelaSub();
                        tabSub.setId_exercicio(qry.getString("ID_EXERCICIO"));                                             
                    listaSub.add(tabSub);
                    
                    // Every Tabela receives the same listaSub object, which grows by one TabelaSub
                    // per row read.
                    tab.setTabelaSub(listaSub);
                lista.add(tab);                
            }
            qry.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return lista;
    }
        
    /**
     * Bean for one main-report row; anexo2 holds the list handed to the subreport.
     */
    public class Tabela {

        private String id_exercicio;        
        private ArrayList anexo2;

        /**
        * @return the id_exercicio
        */
        public String getId_exercicio() {
            return id_exercicio;
        }

        /**
        * @param id_exercicio the id_exercicio to set
        */
        public void setId_exercicio(String id_exercicio) {
            this.id_exercicio = id_exercicio;
        }

        /**
         * Returns the anexo2 list; AnexoDataSource serves it for the field named "anexo2".
         */
        public ArrayList getTabelaSub() {
            return anexo2;
        }

        public void setTabelaSub(ArrayList val) {
            anexo2 = val;
        }

    }
    
    /**
     * Element of the subreport list; JRBeanCollectionDataSource reads id_exercicio through its
     * getter.
     */
    public class TabelaSub {

        private String id_exercicio;        

        /**
         * @return the id_exercicio
         */
        public String getId_exercicio() {
            return id_exercicio;
        }

        /**
         * @param id_exercicio the id_exercicio to set
         */
        public void setId_exercicio(String id_exercicio) {
            this.id_exercicio = id_exercicio;
        }
    }    
    
    /**
     * Forward-only cursor over a list of Tabela; i starts at -1 so the first next() moves to index
     * 0, and an empty list yields no rows.
     */
    public class AnexoDataSource implements JRDataSource {

        private List itens;
        private int i = -1;

        public AnexoDataSource(List arrayitens) {
            itens = arrayitens;
        }

        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        /**
         * Valid only after next() returned true; the cast requires the list to hold only Tabela,
         * and unknown field names yield null.
         */
        public Object getFieldValue(JRField campo) throws JRException {

            Tabela pg = (Tabela) itens.get(i);

            if ("id_exercicio".equals(campo.getName())) {
                return pg.getId_exercicio();
            } else if ("anexo2".equals(campo.getName())) {
                // A new data source is built on each request, so the subreport always iterates its
                // list from the start.
                return (new JRBeanCollectionDataSource(pg.getTabelaSub()));
            }

            return null;
        }
    }

    public void getQuadro1(Map param) {
        int i=0;
        try {
            // S is the parent of the revenue item D that the ficha points to; budgeted amounts are
            // summed per 8-character prefix of S's code, keeping listed codes and codes starting
            // with 193101.
            String sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n" +
                        "FROM CONTABIL_FICHA_RECEITA FH\n" +
                        "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                        "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                        "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                        "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n" +
                        "AND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN \n" +
                        "('11180111', '11180112', '11180114', '11180113', '11180141', '11180142', '11180144', '17180611',\n" +
                        " '11180231', '11180232', '11180234', '11180233', '11130311', '11130341', '11130312', '11130342', '11130314', '11130344', \n" +
                        " '17381021', '21180111', '17580111', '17580121') or SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) IN ('193101')) \n" +
                        "GROUP BY SUBSTRING(S.ID_RECEITA FROM 1 FOR 8)";
            ResultSet qry = transacao.createStatement().executeQuery(sql);            
            progress.setMaxProgress(5);
            // Every code the query's filter admits has a branch below, so the key is reassigned on
            // each row.
            String id_receita = "";
            while (qry.next()) {
                // converte o código da receita na chave usada pelos parâmetros do relatório
                if (qry.getString(1).equals("11180111")) {
                    id_receita = "111202";
                } else if (qry.getString(1).equals("11180112")) {
                    id_receita = "109946";
                } else if (qry.getString(1).equals("11180114")) {
                    id_receita = "191311";
                } else if (qry.getString(1).equals("11180113")) {
                    id_receita = "193111";                                        
                } else if (qry.getString(1).equals("11180141")) {
                    id_receita = "111208";                      
                } else if (qry.getString(1).equals("11180142")) {
                    id_receita = "191139";
                } else if (qry.getString(1).equals("11180144")) {
                    id_receita = "191312";
                } else if (qry.getString(1).equals("17180611")) {
                    id_receita = "172136";
                } else if (qry.getString(1).equals("11180231")) {
                    id_receita = "111305";
                } else if (qry.getString(1).equals("11180232")) {
                    id_receita = "191140";
                } else if (qry.getString(1).equals("11180234")) {
                    id_receita = "191313";
                } else if (qry.getString(1).equals("11180233")) {
                    id_receita = "193113";
                } else if (qry.getString(1).equals("11130311") || qry.getString(1).equals("11130341")) {
                    id_receita = "111204";
                } else if (qry.getString(1).equals("11130312") || qry.getString(1).equals("11130342")) {
                    id_receita = "191102";
                } else if (qry.getString(1).equals("11130314") || qry.getString(1).equals("11130344")) {
                    id_receita = "191302";
                } else if (qry.getString(1).substring(0, 6).equals("193101")) {
                    id_receita = "193101";
                } else if (qry.getString(1).equals("17381021")) {
                    id_receita = "176302";
                } else if (qry.getString(1).equals("21180111")) {
                    id_receita = "211401";
                } else if (qry.getString(1).equals("17580111")) {
                    id_receita = "172401";
                } else if (qry.getString(1).equals("17580121")) {
                    id_receita = "172402";
                } 
                
                // For key 193101, collection is summed over the first 6 characters of the code.
                // For example, "19310199" becomes prefix "193101". All other codes use all 8
                // characters, and the four keys below add up the rows of every code they group.
                if (id_receita.equals("111204") || id_receita.equals("191102") || id_receita.equals("191302") || id_receita.equals("193101")) {
                    // Adds this row's budget to the value Funcao.getCampo reads for the key, so
                    // rows for 11130311 and 11130341 end up summed under a111204 and b111204.
                    param.put("a" + id_receita, Funcao.getCampo(param, "a" + id_receita) + qry.getDouble(2));
                    param.put("b" + id_receita, Funcao.getCampo(param, "b" + id_receita) + qry.getDouble(2));

                    // For 193101, getArrecadada is asked for the 6-character prefix and already
                    // sums every code under it, so the stored value is not added: a second
                    // 193101xx row recomputes the same total instead of doubling it. The
                    // 8-character grouped codes each cover one code, so their previous c and d
                    // values are added.
                    String cod = id_receita.equals("193101") ? qry.getString(1).substring(0, 6) : qry.getString(1);
                    double valor = getArrecadada(cod, true, "S", cod.length()) + (cod.length() == 6 ? 0 : Funcao.getCampo(param, "c" + id_receita));
                    param.put("c" + id_receita, valor);                    
                    
                    valor = getArrecadada(cod, false, "S", cod.length()) + (cod.length() == 6 ? 0 : Funcao.getCampo(param, "d" + id_receita));
                    param.put("d" + id_receita, valor);
                } else {
                    // Single-code keys are written directly with this row's figures.
                    param.put("a" + id_receita, qry.getDouble(2));
                    param.put("b" + id_receita, qry.getDouble(2));

                    double valor = getArrecadada(qry.getString(1), true, "S", 8);
                    param.put("c" + id_receita, valor);                    
                    
                    valor = getArrecadada(qry.getString(1), false, "S", 8);
                    param.put("d" + id_receita, valor);                    
                }
                progress.setProgress(i++);
            }
            // Closing the statement also closes its result set.
            qry.getStatement().close();
            
            String and_receita = "";
            // The set of codes read in the second pass depends on whether the exercise is 2018 or
            // later.
            if (Global.exercicio >= 2018) {
                and_receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN \n" +
                              "('17180121', '17280111', '17280131', '17180151', '17280121', '17180181', '17180511', '17180521')";                
            } else {
                and_receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN \n" +
                        "('17210102', '17220101', '17220104', '17210105', '17220102', '17210132',\n" +
                        " '17213501', '17213502')";
            }
                        
            sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 8), SUM(FH.VL_ORCADA)\n" +
                        "FROM CONTABIL_FICHA_RECEITA FH\n" +
                        "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                        "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                        "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                        "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")" + and_receita + "\n" +                        
                        "GROUP BY SUBSTRING(S.ID_RECEITA FROM 1 FOR 8)";            
            qry = transacao.createStatement().executeQuery(sql);
            progress.setMaxProgress(5);
            while (qry.next()) {
                if ((qry.getString(1).equals("")) || (qry.getString(1).equals("")) || (qry.getString(1).equals(""))) {
                }                
                
                // Keys here are the raw 8-character codes, for example a17180121, so the layout's
                // parameter names must match them exactly.
                param.put("a" + qry.getString(1), qry.getDouble(2));
                param.put("b" + qry.getString(1), qry.getDouble(2));

                double valor = getArrecadada(qry.getString(1), true, "S", 8);
                param.put("c" + qry.getString(1), valor);

                valor = getArrecadada(qry.getString(1), false, "S", 8);
                param.put("d" + qry.getString(1), valor);
                progress.setProgress(i++);                
            }
            qry.getStatement().close();
            
            if (Global.exercicio >= 2018) {
                and_receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 9) IN \n" +
                              "('917180121', '917280111', '917180611', '917280131', '917210105', '917220102',\n" +
                              " '17180511', '17180521')";
            } else {
                and_receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 9) IN \n" +
                              "('917210102', '917220101', '917213600', '917220104', '917180151', '917280121',\n" +
                              " '17213501', '17213502')";
            }            
            
            // Third pass groups by a 9-character prefix; keys such as a917180121 follow, and
            // getArrecadada gets quant 9 so its prefix has the same length.
            sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 9), SUM(FH.VL_ORCADA)\n" +
                        "FROM CONTABIL_FICHA_RECEITA FH\n" +
                        "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                        "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                        "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                        "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")" +
                        and_receita + "\n" +
                        "GROUP BY SUBSTRING(S.ID_RECEITA FROM 1 FOR 9)";
            qry = transacao.createStatement().executeQuery(sql);
            progress.setMaxProgress(5);
            while (qry.next()) {
                                          
                param.put("a" + qry.getString(1), qry.getDouble(2));
                param.put("b" + qry.getString(1), qry.getDouble(2));

                double valor = getArrecadada(qry.getString(1), true, "S", 9);
                param.put("c" + qry.getString(1), valor);

                valor = getArrecadada(qry.getString(1), false, "S", 9);
                param.put("d" + qry.getString(1), valor);
                progress.setProgress(i++);                
            }
            qry.getStatement().close(); 
            
        } catch (Exception e) {
            // Wrapped unchecked so it propagates out through exibirRelatorio, which calls this
            // method outside its try block.
            throw new RuntimeException(e);
        }        
    }
    
    /**
     * Sums L.VALOR of entries of type REO or ROA in the current exercise and listed organs whose
     * revenue code, in the table named by alias, starts with id. With bim = true it covers months
     * bim1 to bim2; otherwise months 1 to bim2. For example, bim1 = 3 and bim2 = 4 gives March and
     * April versus January to April. Returns 0 when no entry matches, since getDouble reads a SQL
     * NULL sum as 0, and also when the query fails.
     */
    public double getArrecadada(String id, boolean bim, String alias, int quant) {
        String condicao = "";
        double out = 0;
        
        // quant must equal id's length for any row to match, as in "193101" with 6 or a
        // 9-character code with 9.
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);        

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n" +
                     "FROM CONTABIL_LANCTO_RECEITA L\n" +
                     "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                     "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                     "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                     "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                     "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n" + 
                     "AND FH.ID_ORGAO IN (" + where + ")";
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // An aggregate without GROUP BY returns exactly one row, so next() always lands on it.
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return out;
    }    

    /**
     * Each block stores four keys for one function list limited to resource groups 251 and 261. a
     * is the budget, b the credits dated up to month bim2 plus that budget, and c and d the
     * liquidated totals. Several keys receive identical arguments and therefore identical values.
     */
    public void getQuadro2(Map param) {
        double vl_orcada = getOrcada("'365'", "'251', '261'", true);
        param.put("aS365R20701R21010", vl_orcada);        
        param.put("bS365R20701R21010", getDotacao("'365'", "'251', '261'", false, true) + vl_orcada);    
        param.put("cS365R20701R21010", getLiquidada("'365'", "'251', '261'", true, true));     
        param.put("dS365R20701R21010", getLiquidada("'365'", "'251', '261'", false, true));
        
        vl_orcada = getOrcada("'361'", "'251', '261'", true);
        param.put("aS361R20701R21010", vl_orcada);        
        param.put("bS361R20701R21010", getDotacao("'361'", "'251', '261'", false, true) + vl_orcada);    
        param.put("cS361R20701R21010", getLiquidada("'361'", "'251', '261'", true, true));   
        param.put("dS361R20701R21010", getLiquidada("'361'", "'251', '261'", false, true));
        
        vl_orcada = getOrcada("'365'", "'251', '261'", true);
        param.put("aS365R20702R21020", vl_orcada);        
        param.put("bS365R20702R21020", getDotacao("'365'", "'251', '261'", false, true) + vl_orcada);    
        param.put("cS365R20702R21020", getLiquidada("'365'", "'251', '261'", true, true));    
        param.put("dS365R20702R21020", getLiquidada("'365'", "'251', '261'", false, true));

        vl_orcada = getOrcada("'361'", "'251', '261'", true);
        param.put("aS361R20702R21020", vl_orcada);        
        param.put("bS361R20702R21020", getDotacao("'361'", "'251', '261'", false, true) + vl_orcada);    
        param.put("cS361R20702R21020", getLiquidada("'361'", "'251', '261'", true, true));    
        param.put("dS361R20702R21020", getLiquidada("'361'", "'251', '261'", false, true));

        vl_orcada = getOrcada("'365'", "'251', '261'", true);
        param.put("aS365R2070R2100", vl_orcada);        
        param.put("bS365R2070R2100", getDotacao("'365'", "'251', '261'", false, true) + vl_orcada);    
        param.put("cS365R2070R2100", getLiquidada("'365'", "'251', '261'", true, true));    
        param.put("dS365R2070R2100", getLiquidada("'365'", "'251', '261'", false, true));        
        
        vl_orcada = getOrcada("'365'", "'251', '261'", true);
        param.put("aS365R2060R1102", vl_orcada);        
        param.put("bS365R2060R1102", getDotacao("'365'", "'251', '261'", false, true) + vl_orcada);    
        param.put("cS365R2060R1102", getLiquidada("'365'", "'251', '261'", true, true));    
        param.put("dS365R2060R1102", getLiquidada("'365'", "'251', '261'", false, true));         
        
        vl_orcada = getOrcada("'365'", "'251', '261'", true);
        param.put("aS365R2060R1102", vl_orcada);        
        param.put("bS365R2060R1102", getDotacao("'365'", "'251', '261'", false, true) + vl_orcada);    
        param.put("cS365R2060R1102", getLiquidada("'365'", "'251', '261'", true, true));    
        param.put("dS365R2060R1102", getLiquidada("'365'", "'251', '261'", false, true)); 
        
        vl_orcada = getOrcada("'361'", "'251', '261'", true);
        param.put("aS361R2060R1102", vl_orcada);        
        param.put("bS361R2060R1102", getDotacao("'361'", "'251', '261'", false, true) + vl_orcada);    
        param.put("cS361R2060R1102", getLiquidada("'361'", "'251', '261'", true, true));    
        param.put("dS361R2060R1102", getLiquidada("'361'", "'251', '261'", false, true));         

        vl_orcada = getOrcada("'362'", "'251', '261'", true);
        param.put("aS362R2060R1102", vl_orcada);        
        param.put("bS362R2060R1102", getDotacao("'362'", "'251', '261'", false, true) + vl_orcada);    
        param.put("cS362R2060R1102", getLiquidada("'362'", "'251', '261'", true, true));    
        param.put("dS362R2060R1102", getLiquidada("'362'", "'251', '261'", false, true));         

        vl_orcada = getOrcada("'364'", "'251', '261'", true);
        param.put("aS364R2060R1102", vl_orcada);        
        param.put("bS364R2060R1102", getDotacao("'364'", "'251', '261'", false, true) + vl_orcada);    
        param.put("cS364R2060R1102", getLiquidada("'364'", "'251', '261'", true, true));    
        param.put("dS364R2060R1102", getLiquidada("'364'", "'251', '261'", false, true));         
        
        vl_orcada = getOrcada("'363'", "'251', '261'", true);
        param.put("aS363R2060R1102", vl_orcada);        
        param.put("bS363R2060R1102", getDotacao("'363'", "'251', '261'", false, true) + vl_orcada);    
        param.put("cS363R2060R1102", getLiquidada("'363'", "'251', '261'", true, true));    
        param.put("dS363R2060R1102", getLiquidada("'363'", "'251', '261'", false, true));         
        
        // contem = false selects every function outside 361 to 365 for the same resource groups.
        vl_orcada = getOrcada("'361', '362', '363', '364', '365'", "'251', '261'", false);
        param.put("aR2060R1102NS361NS362NS363NS364NS365", vl_orcada);        
        param.put("bR2060R1102NS361NS362NS363NS364NS365", getDotacao("'361', '362', '363', '364', '365'", "'251', '261'", false, false) + vl_orcada);    
        param.put("cR2060R1102NS361NS362NS363NS364NS365", getLiquidada("'361', '362', '363', '364', '365'", "'251', '261'", true, false));    
        param.put("dR2060R1102NS361NS362NS363NS364NS365", getLiquidada("'361', '362', '363', '364', '365'", "'251', '261'", false, false));
        
        
    }    
    
    
    /**
     * funcao and id are inserted as raw SQL lists of quoted literals such as "'361', '362'";
     * contem switches between IN and NOT IN. The budget sum has no month filter.
     */
    public double getOrcada(String funcao, String id, boolean contem) {    
        String condicao = "";
        double out = 0;
        
        if (contem) {
            condicao = "\nAND S.ID_FUNCAO IN (" + funcao + ")";
        } else {
            condicao = "\nAND S.ID_FUNCAO NOT IN (" + funcao + ")";            
        }
        // Characters 3 to 5 of the resource code are compared, so a code "01251000" yields "251".
        condicao += "\nAND SUBSTRING(R.ID_RECURSO FROM 3 FOR 3) IN (" + id + ")";

        // The filters follow the last join's ON clause with AND instead of a WHERE; for inner
        // joins this selects the same rows.
        String sql = "SELECT SUM(FH.VL_ORCADA) \n" +
                     "FROM CONTABIL_FICHA_DESPESA FH\n" +
                     "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                     "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +
                     "AND FH.ID_ORGAO IN (" + where + ")\n" +
                     "AND FH.ID_EXERCICIO = " + Global.exercicio + condicao;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return out;
    }         
    
    /**
     * Sums credit values for fichas of type O, S, E or X matching the function and resource
     * filters; the month filter applies to C.DATA, and getQuadro2 always passes bim = false, so
     * months 1 to bim2 are counted.
     */
    public double getDotacao(String funcao, String id, boolean bim, boolean contem) {
        String condicao = "";
        double out = 0;
        
        if (contem) {
            condicao = "\nAND S.ID_FUNCAO IN (" + funcao + ")";
        } else {
            condicao = "\nAND S.ID_FUNCAO NOT IN (" + funcao + ")";            
        }        
        condicao += "\nAND SUBSTRING(R.ID_RECURSO FROM 3 FOR 3) IN (" + id + ")";
        
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM C.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM C.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(C.VALOR) \n" +
                     "FROM CONTABIL_CREDITO C \n" +
                     "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +                        
                     "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                     "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +                     
                     "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n" +  
                     "AND FH.ID_ORGAO IN (" + where + ")\n" +
                     "AND C.ID_EXERCICIO = " + Global.exercicio + condicao;
        
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return out;
    }
    
    /**
     * Sums liquidation values, reaching the expense ficha through the commitment table; the month
     * filter applies to L.DATA. Returns 0 for no match or a failed query.
     */
    public double getLiquidada(String funcao, String id, boolean bim, boolean contem) {
        String condicao = "";
        double out = 0;
        
        if (contem) {
            condicao = "\nAND S.ID_FUNCAO IN (" + funcao + ")";
        } else {
            condicao = "\nAND S.ID_FUNCAO NOT IN (" + funcao + ")";            
        }        
        condicao += "\nAND SUBSTRING(R.ID_RECURSO FROM 3 FOR 3) IN (" + id + ")";
        
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n" +
                     "FROM CONTABIL_LIQUIDACAO L\n" +
                     "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +                        
                     "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n" +                        
                     "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                     "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n" +  
                     "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")" + condicao;        
        
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return out;
    }
}
