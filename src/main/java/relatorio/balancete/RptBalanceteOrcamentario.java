/*
 * Builds a budget trial-balance report with JasperReports from accounting tables. A constructor
 * opens a progress dialog; exibirRelatorio then reads the header row for Global.Orgao.id and the
 * exercise signatures, and has four aggregation methods write revenue, appropriation and
 * commitment totals into one shared parameter map. It fills the compiled template against a
 * one-row result set, then shows, prints or stores the result. Every query filters on the
 * comma-separated orgao list through listaOrgao. Every query except the forecast and
 * budgeted-amount queries also applies either the periodo date range or a cumulative
 * month-up-to-mes filter.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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

public class RptBalanceteOrcamentario {
    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    /**
     * Month used for the cumulative filter "month of DATA <= mes". 13 is labelled BALANÇO on the
     * report, and any value above 0 marks the report MENSAL.
     */
    private int mes;
    /**
     * Comma-separated list of ids, quoted or not. It is rebuilt into an SQL IN list by listaOrgao
     * for every query.
     */
    private String orgao;
    /**
     * True opens a viewer window; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    private String titulo;
    private String exercicio;
    
    /**
     * When true, every date-filtered query uses data_inicial..data_final instead of the month
     * filter.
     */
    private Boolean periodo = false;
    private Date data_inicial;
    private Date data_final;
    /**
     * When true, the filled report is also stored through Funcao.inserirRelatorioTransp after
     * being shown or printed.
     */
    private Boolean enviarTransp = false;

    /**
     * Month-based variant: periodo stays false and the dates stay null, so every query uses the
     * month filter.
     */
    public RptBalanceteOrcamentario(Dialog dlg, Acesso acesso, Boolean visualizar, int mes, String orgao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        
        // The progress dialog starts with a 0..0 range. LanctoReceita later sets its maximum, and
        // both revenue methods advance it.
        progress = new DlgProgresso(dlg,0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so the label appears before the slow queries block the
        // calling thread.
        progress.update(progress.getGraphics());
    }
    
     public RptBalanceteOrcamentario(Dialog dlg, Acesso acesso, 
             Boolean visualizar, int mes, String orgao, String data1, String data2, boolean periodo, boolean enviarTransp) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        this.periodo = periodo;
        // The two strings are converted with Util.parseBrStrToDate only for a period report;
        // otherwise the dates remain null and are never read.
        if (this.periodo) {
            this.data_inicial = Util.parseBrStrToDate(data1);
            this.data_final = Util.parseBrStrToDate(data2);                
        }
        this.enviarTransp = enviarTransp;
        
        progress = new DlgProgresso(dlg,0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        
        // Header data comes from the global current id, not from the orgao list. If the query
        // fails, the fields stay null and the report is still built.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; the boolean from next() is not checked, and any
            // exception lands in the catch.
            qry.next();

            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        // The logo parameter is set only when image bytes exist, so the template receives no
        // "logo" key for a row without one.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        
        // Footer text is the logged user's name followed by today's date, e.g. a user name
        // followed by " - " and the formatted date.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        
        String subtitulo = "";
        if (periodo)
            subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
        else
            subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
        
        
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        String mes_relatorio;
        // 13 is treated as the closing period and labelled BALANÇO; 1 to 12 get the month name
        // from Util.getNomeMes.
        if (mes == 13)
            mes_relatorio = "BALANÇO";
        else
            mes_relatorio = Util.getNomeMes((byte) mes);
        parametros.put("mes", mes_relatorio);

        // Lists every selected id with its name, one per line, ordered by id, with ids masked as
        // ##.##.##.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + listaOrgao() + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao +=  Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n" ;
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        parametros.put("nome_orgao", nome_do_orgao);

        // Any positive month gives MENSAL; 0 or a negative value gives ACUMULADO.
        if ( mes > 0)
          parametros.put("referencia", "MENSAL");
        else
          parametros.put("referencia", "ACUMULADO");


        if (brasao_bytes != null) parametros.put("img", gif_data);

        // Assinaturas
        String assinal = null;
        String cargo_assinal = null;
        String assina2 = null;
        String cargo_assina2 = null;
        String assina3 = null;
        String cargo_assina3 = null;
        // Signatures and their titles come from the current exercise row, and the result of next()
        // is not checked.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " +Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        assinal = qry_as.getString("ASSINATURA1");
        cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        assina2 = qry_as.getString("ASSINATURA2");
        cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        assina3 = qry_as.getString("ASSINATURA3");
        cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // Order matters: LanctoReceita runs limparCampos, which resets c12..c20 to 0.0.
        // PrevisaoReceita must run after it, or its c values would be overwritten and c20 would
        // not start its running sum at zero.
        LanctoReceita(parametros);
        LanctoCredito(parametros);
        PrevisaoReceita(parametros);
        FixacaoDespesa(parametros);
        
        // The data source only supplies one row per matching exercise. Every figure on the report
        // arrives through the parameter map.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " +Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            
            // The compiled template is loaded from the classpath at
            // /rpt/balanceteorcamentario.jasper.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/balanceteorcamentario.jasper"), parametros, jrRS);
            
            if (ver_tela) {
                // The second argument false keeps closing the viewer from ending the application.
                JasperViewer viewer = new JasperViewer(impressao,false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // Prints to the default printer without showing a print dialog.
                JasperPrintManager.printReport(impressao,false);
            }
            
            // Storage happens after viewing or printing. The report type id is looked up by the
            // name "Orçamentário" together with 98, and the stored copy carries the exercise,
            // month, global id and user name.
            if (getEnviarTransp()) {
                progress.dispose();
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Orçamentário", 98);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, this.mes, Global.Orgao.id, id, Global.Usuario.nome);
            }
            
        } catch (Exception e) {
             JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }
    
    /**
     * Normalises orgao into a quoted SQL list. Each item is trimmed and has one surrounding pair
     * of single quotes removed; inner quotes are doubled, and the item is wrapped in quotes again.
     * Example: "'010101', 020202" gives "'010101', '020202'", and an item O'X becomes 'O''X'.
     */
    private String listaOrgao() {
        StringBuilder lista = new StringBuilder();
        for (String item : orgao.split(",")) {
            String id = item.trim();
            // The length check keeps a lone quote character from being stripped to an empty id; it
            // is escaped instead.
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'"))
                id = id.substring(1, id.length() - 1);
            if (lista.length() > 0)
                lista.append(", ");
            lista.append("'").append(id.replace("'", "''")).append("'");
        }
        return lista.toString();
    }
    
    /**
     * Budget forecast per revenue group with no date filter. Each revenue ficha's receita is
     * climbed three parent levels (R to S to A to RU), and VL_ORCADA is summed by the first two
     * characters of the top-level RU id.
     */
    public void PrevisaoReceita(Map param) {
        String where = "WHERE FH.ID_ORGAO IN (" + listaOrgao() + ") AND FH.ID_EXERCICIO = " + Global.exercicio;
        String sql = "SELECT SUBSTRING(RU.ID_RECEITA FROM 1 FOR 2), COALESCE(SUM(FH.VL_ORCADA),0)\n" +
                     "FROM CONTABIL_FICHA_RECEITA FH\n" +
                     "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                     "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE\n" +
                     "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                     "INNER JOIN CONTABIL_RECEITA RU ON RU.ID_REGRECEITA = A.ID_PARENTE\n" +
                     where + " GROUP BY SUBSTRING(RU.ID_RECEITA FROM 1 FOR 2)\n" +
                     "ORDER BY 1";
       System.out.println(sql);
       Vector matriz = acesso.getMatrizPura(sql);
       
       double totalC11 = 0;
       double totalC22 = 0;
       double totalC23 = 0;
       double totalC7 = 0;
       // First pass builds subtotals by first digit: groups starting with 1 or 9 go to c11, 2 to
       // c22 and 7 to c7; other first digits fall into none. Example: 11=100, 17=50, 21=30 and
       // 72=5 give c11=150, c22=30, c7=5 and c23=185.
       for (int i = 0; i < matriz.size(); i++) {
           Object[] itm = (Object[]) matriz.get(i);
           if (Util.extrairStr(itm[0]).substring(0,1).equals("1") || Util.extrairStr(itm[0]).substring(0,1).equals("9")) {
               totalC11 += Util.extrairDouble(itm[1]);
           } else if (Util.extrairStr(itm[0]).substring(0,1).equals("2")) {
               totalC22 += Util.extrairDouble(itm[1]);
           } else if (Util.extrairStr(itm[0]).substring(0,1).equals("7")) {
               totalC7 += Util.extrairDouble(itm[1]);
           }
       }
       
       param.put("c11", totalC11);
       param.put("c22", totalC22);
       param.put("c"+7, totalC7);
       
       totalC23 = totalC11 + totalC22 + totalC7;
       param.put("c"+23, totalC23);    
       
       // Second pass copies single groups into fixed keys: 11..17 become c12..c18, and 19 becomes
       // c19. Groups 91, 95 and 97 are summed into c20, 92 goes to c21 and 93 to c25. A group
       // present in neither list keeps the 0.0 from limparCampos.
       for (int i = 0; i < matriz.size(); i++) {
           progress.setProgress(i);
           Object[] itm = (Object[]) matriz.get(i);
           // The exact "19" test comes before the 9x prefix tests, so 19 can never be caught by
           // them.
           if (Util.extrairStr(itm[0]).equals("11")) {
               param.put("c" + 12, Util.extrairDouble(itm[1]));
           } else if (Util.extrairStr(itm[0]).equals("12")) {
               param.put("c" + 13, Util.extrairDouble(itm[1]));                
           } else if (Util.extrairStr(itm[0]).equals("13")) {
               param.put("c" + 14, Util.extrairDouble(itm[1]));                
           } else if (Util.extrairStr(itm[0]).equals("14")) {
               param.put("c" + 15, Util.extrairDouble(itm[1]));                
           } else if (Util.extrairStr(itm[0]).equals("15")) {
               param.put("c" + 16, Util.extrairDouble(itm[1]));                
           } else if (Util.extrairStr(itm[0]).equals("16")) {
               param.put("c" + 17, Util.extrairDouble(itm[1]));                
           } else if (Util.extrairStr(itm[0]).equals("17")) {
               param.put("c" + 18, Util.extrairDouble(itm[1]));
           } else if (Util.extrairStr(itm[0]).equals("19")) {
               param.put("c" + 19, Util.extrairDouble(itm[1]));
           } else if (Util.extrairStr(itm[0]).substring(0,2).equals("95") || Util.extrairStr(itm[0]).substring(0,2).equals("97") || Util.extrairStr(itm[0]).substring(0,2).equals("91")) {
               // c20 adds each matching group to the value already stored. This relies on
               // limparCampos having set it to 0.0; e.g. 91=10 and 95=4 give 14.
               param.put("c" + 20, Util.extrairDouble(param.get("c" + 20)) + Util.extrairDouble(itm[1]));
           } else if (Util.extrairStr(itm[0]).substring(0,2).equals("92")) {
               param.put("c" + 21, Util.extrairDouble(itm[1]));
           } else if (Util.extrairStr(itm[0]).substring(0,1).equals("7")) {
               param.put("c" + 7, totalC7);
               
           } else if (Util.extrairStr(itm[0]).equals("93")) {
               param.put("c" + 25, Util.extrairDouble(itm[1]));
           }

       }
    }
    
    /**
     * Resets keys 12..20 of the c, d and f series, so groups missing from a query print as zero
     * and the 20 keys can accumulate. Keys 7, 11, 21, 22, 23 and 25 are not reset here.
     */
    private void limparCampos(Map param) {
        for (int i = 12; i <= 20; i++)
            param.put("c" + i, 0.0);
        for (int i = 12; i <= 20; i++)
            param.put("d" + i, 0.0);
        for (int i = 12; i <= 20; i++)
            param.put("f" + i, 0.0);
        
    }
    
    /**
     * Collected revenue from entries of type REO or ROA, using the same four-level receita climb
     * and two-character grouping as PrevisaoReceita. It also clears the c, d and f 12..20 keys
     * first.
     */
    public void LanctoReceita(Map param) {
        String where = "";
        String and = "";
        
        limparCampos(param);
        
            where =   "WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_ORGAO IN (" + listaOrgao() + ") AND L.ID_EXERCICIO = " + Global.exercicio;
        
        // A period report uses the quoted date range. Otherwise every month from January up to mes
        // is included, so the figures are cumulative.
        if (periodo)
            and = " AND L.DATA BETWEEN " + Util.quotarStr(data_inicial) + " AND " + Util.quotarStr(data_final);
        else
            and = " AND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        
        String sql =  "SELECT SUBSTRING(RU.ID_RECEITA FROM 1 FOR 2), SUM(L.VALOR)\n" +
                      "FROM CONTABIL_LANCTO_RECEITA L\n" +
                      "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"+
                      "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                      "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE\n" +
                      "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                      "INNER JOIN CONTABIL_RECEITA RU ON RU.ID_REGRECEITA = A.ID_PARENTE\n" +
                      where + and+ " GROUP BY SUBSTRING(RU.ID_RECEITA FROM 1 FOR 2)\n" +
                      "ORDER BY 1";
       
       System.out.println(sql);
       
       Vector matriz = acesso.getMatrizPura(sql);
       // Maximum is size minus one because setProgress receives zero-based row indexes.
       progress.setMaxProgress(matriz.size() - 1);
       
       double totalD11 = 0;
       double totalD22 = 0;
       double totalD23 = 0;
       double totalD7 = 0;
       // Subtotals follow the same first-digit rule as the forecast: 1 or 9 go to d11, 2 to d22
       // and 7 to d7, and d23 is their sum.
       for (int i = 0; i < matriz.size(); i++) {
           Object[] itm = (Object[]) matriz.get(i);
           if (Util.extrairStr(itm[0]).substring(0,1).equals("1") || Util.extrairStr(itm[0]).substring(0,1).equals("9")) {
               totalD11 += Util.extrairDouble(itm[1]);
           } else if (Util.extrairStr(itm[0]).substring(0,1).equals("2")) {
               totalD22 += Util.extrairDouble(itm[1]);
           } else if (Util.extrairStr(itm[0]).substring(0,1).equals("7")) {
               totalD7 += Util.extrairDouble(itm[1]);
           }
       }
       
       param.put("d11", totalD11);
       param.put("d22", totalD22);
       param.put("d"+7, totalD7);
       
       totalD23 = totalD11 + totalD22 + totalD7;
       param.put("d"+23, totalD23);    
       
       // Each group's amount goes to a d key, and its share of d23 as a percentage goes to the
       // matching f key. Example: d12=300 with d23=1200 gives f12=25. With d23 at zero, the double
       // division yields NaN or Infinity rather than an exception.
       for (int i = 0; i < matriz.size(); i++) {
           progress.setProgress(i);
           Object[] itm = (Object[]) matriz.get(i);
           if (Util.extrairStr(itm[0]).equals("11")) {
               param.put("d" + 12, Util.extrairDouble(itm[1]));
               param.put("f" + 12, ((Util.extrairDouble(itm[1]) / totalD23) * 100));
           } else if (Util.extrairStr(itm[0]).equals("12")) {
               param.put("d" + 13, Util.extrairDouble(itm[1]));
               param.put("f" + 13, ((Util.extrairDouble(itm[1]) / totalD23) * 100));                
           } else if (Util.extrairStr(itm[0]).equals("13")) {
               param.put("d" + 14, Util.extrairDouble(itm[1]));
               param.put("f" + 14, ((Util.extrairDouble(itm[1]) / totalD23) * 100));                
           } else if (Util.extrairStr(itm[0]).equals("14")) {
               param.put("d" + 15, Util.extrairDouble(itm[1]));
               param.put("f" + 15, ((Util.extrairDouble(itm[1]) / totalD23) * 100));                
           } else if (Util.extrairStr(itm[0]).equals("15")) {
               param.put("d" + 16, Util.extrairDouble(itm[1]));
               param.put("f" + 16, ((Util.extrairDouble(itm[1]) / totalD23) * 100));                
           } else if (Util.extrairStr(itm[0]).equals("16")) {
               param.put("d" + 17, Util.extrairDouble(itm[1]));
               param.put("f" + 17, ((Util.extrairDouble(itm[1]) / totalD23) * 100));                
           } else if (Util.extrairStr(itm[0]).equals("17")) {
               param.put("d" + 18, Util.extrairDouble(itm[1]));
               param.put("f" + 18, ((Util.extrairDouble(itm[1]) / totalD23) * 100));
           } else if (Util.extrairStr(itm[0]).equals("19")) {
               param.put("d" + 19, Util.extrairDouble(itm[1]));
               param.put("f" + 19, ((Util.extrairDouble(itm[1]) / totalD23) * 100));
           } else if (Util.extrairStr(itm[0]).substring(0,2).equals("95") || Util.extrairStr(itm[0]).substring(0,2).equals("97") || Util.extrairStr(itm[0]).substring(0,2).equals("91")) {
               param.put("d" + 20, Util.extrairDouble(param.get("d" + 20)) + Util.extrairDouble(itm[1]));
               // The share is recomputed from the running d20 after each addition, so the last
               // matching group leaves the share of the full sum.
               param.put("f" + 20, ((Util.extrairDouble(param.get("d" + 20)) / totalD23) * 100));
           } else if (Util.extrairStr(itm[0]).substring(0,2).equals("92")) {
               param.put("d" + 21, Util.extrairDouble(itm[1]));
               param.put("f" + 21, ((Util.extrairDouble(itm[1]) / totalD23) * 100));
           } else if (Util.extrairStr(itm[0]).substring(0,1).equals("7")) {
               param.put("d" + 7, totalD7);
               param.put("f" + 7, ((totalD7 / totalD23) * 100));
               
           } else if (Util.extrairStr(itm[0]).equals("93")) {
               // Group 93 gets only an amount; no f25 percentage is produced.
               param.put("d" + 25, Util.extrairDouble(itm[1]));
           }

       }
    }
    
    /**
     * Updated appropriation per ficha type. O and S make h14, E makes h16 and X makes h18; each is
     * the budgeted VL_ORCADA plus the CONTABIL_CREDITO values inside the date filter. Example:
     * 1000 budgeted plus 200 in credits gives h14=1200. h23 is the total of the three.
     */
    public void FixacaoDespesa(Map param) {
        String where = "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + listaOrgao() + ")";
        String tipo = " AND FH.TIPO_FICHA IN ('O', 'S')";
        
        String sql =  "SELECT SUM(FH.VL_ORCADA)\n" +
                      "FROM CONTABIL_FICHA_DESPESA FH\n" +
                      where + tipo;

       System.out.println(sql);
       
       Vector matriz = acesso.getMatrizPura(sql);
       // A SUM without GROUP BY always returns exactly one row, so get(0) exists. Its value is
       // null when no ficha matches and is passed to Util.extrairDouble as is.
       Object[] itm = (Object[]) matriz.get(0);
       double totalH14 = Util.extrairDouble(itm[0]);
       
       // The date filter is appended only after the budget query has run, because that query has
       // no C alias to filter on.
       if (periodo) 
           tipo = tipo + "\nAND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);  
       else
           tipo = tipo + " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
       
       
       sql =  "SELECT SUM(C.VALOR) " +
              " FROM CONTABIL_CREDITO C " + 
              " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                      where + tipo;
        
        matriz = acesso.getMatrizPura(sql);
        itm = (Object[]) matriz.get(0);
        totalH14 += Util.extrairDouble(itm[0]);

        param.put("h14", totalH14);  

      // Fichas do tipo E
       
       tipo = " AND FH.TIPO_FICHA = 'E'";
       
       sql =  "SELECT SUM(FH.VL_ORCADA)\n" +
                      "FROM CONTABIL_FICHA_DESPESA FH\n" +
                      where + tipo;

       System.out.println(sql);
       
       matriz = acesso.getMatrizPura(sql);
       itm = (Object[]) matriz.get(0);
       double totalH16 = Util.extrairDouble(itm[0]);

       
       if (periodo) 
           tipo = tipo + "\nAND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);  
       else
           tipo = tipo + " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;

         sql =  "SELECT SUM(C.VALOR) " +
              " FROM CONTABIL_CREDITO C " + 
              " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                      where + tipo;
        
        matriz = acesso.getMatrizPura(sql);
        itm = (Object[]) matriz.get(0);
        totalH16 += Util.extrairDouble(itm[0]);

        param.put("h16", totalH16); 
        
       // Fichas do tipo X
       
       tipo = " AND FH.TIPO_FICHA = 'X'";
       
       sql =  "SELECT SUM(FH.VL_ORCADA)\n" +
                      "FROM CONTABIL_FICHA_DESPESA FH\n" +
                      where + tipo;
       
       matriz = acesso.getMatrizPura(sql);
       itm = (Object[]) matriz.get(0);
       double totalH18 = Util.extrairDouble(itm[0]);

       if (periodo) 
           tipo = tipo + "\nAND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);  
       else
           tipo = tipo + " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
       
         sql =  "SELECT SUM(C.VALOR) " +
              " FROM CONTABIL_CREDITO C " + 
              " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                      where + tipo;
        
        matriz = acesso.getMatrizPura(sql);
        itm = (Object[]) matriz.get(0);
        totalH18 += Util.extrairDouble(itm[0]);

        param.put("h18", totalH18);
        
        double totalH23 = totalH14 + totalH16 + totalH18;
        param.put("h23", totalH23);
        
    }
    
    /**
     * Commitments per ficha type within the date filter, from CONTABIL_EMPENHO rows of type EMO or
     * EOA. O and S give i14, E gives i16, X gives i18, and i23 is the sum of the three.
     */
    public void LanctoCredito(Map param) {
        String where = "";
        where = "WHERE C.ID_ORGAO IN (" + listaOrgao() + ") AND C.ID_EXERCICIO = " + Global.exercicio;
 
        // The date clause is put into where once, so all three commitment queries share the same
        // period or month filter.
        if (periodo)
            where = where + " AND C.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        else
            where = where + " AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
        
        String tipo = " AND C.TIPO_DESPESA IN ('EMO', 'EOA') AND FH.TIPO_FICHA IN ('O', 'S')";
        String sql =  "SELECT SUM(C.VALOR)\n" +
                      "FROM CONTABIL_EMPENHO C\n" +
                      "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                      where + tipo;
       
       System.out.println(sql);
       
       Vector matriz = acesso.getMatrizPura(sql);
       Object[] itm = (Object[]) matriz.get(0);
       double totalI14 = Util.extrairDouble(itm[0]);
       param.put("i14", Util.extrairDouble(itm[0]));      

       
       // Fichas do tipo E
       
       tipo = " AND C.TIPO_DESPESA IN ('EMO', 'EOA') AND FH.TIPO_FICHA = 'E'";
        sql =  "SELECT SUM(C.VALOR)\n" +
                      "FROM CONTABIL_EMPENHO C\n" +
                      "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                      where + tipo;
       
       System.out.println(sql);
       
       matriz = acesso.getMatrizPura(sql);
       itm = (Object[]) matriz.get(0);
       double totalI16 = Util.extrairDouble(itm[0]);
       param.put("i16", Util.extrairDouble(itm[0]));      

       
       tipo = " AND C.TIPO_DESPESA IN ('EMO', 'EOA') AND FH.TIPO_FICHA = 'X'";
      sql =  "SELECT SUM(C.VALOR)\n" +
                      "FROM CONTABIL_EMPENHO C\n" +
                      "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                      where + tipo;
       
       System.out.println(sql);
       
       matriz = acesso.getMatrizPura(sql);
       itm = (Object[]) matriz.get(0);
       double totalI18 = Util.extrairDouble(itm[0]);
       param.put("i18", Util.extrairDouble(itm[0]));      

       
       // The k values are each type's percentage of i23. Example: 600, 300 and 100 give 60, 30 and
       // 10. k23 is 100 whenever i23 is non-zero and NaN when all three totals are zero.
       double totalI23 = totalI14 + totalI16 + totalI18;
       param.put("k14", ((totalI14 / totalI23) * 100));
       param.put("k16", ((totalI16 / totalI23) * 100));
       param.put("k18", ((totalI18 / totalI23) * 100));
       
       param .put("i23", totalI23);
       param .put("k23", ((totalI23 / totalI23) * 100));
       
    }

    /**
     * Read by exibirRelatorio after the report is shown or printed.
     */
    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Takes effect only if called before exibirRelatorio, since the flag is checked once inside
     * it.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
