/*
 * Builds a four-level spending report (funcao, subfuncao, programa, acao) from the rows of a
 * caller-supplied query, fills a Jasper template with it, and either shows it in a viewer or sends
 * it to the printer. The constructor stores the inputs and opens a progress dialog.
 * exibirRelatorio then calls getRelatorio, which walks the rows and, for each level that starts a
 * new group, calls the seven value methods. Each value method runs its own aggregate query scoped
 * to the órgão and exercício in Global. setEnviarTransp must be called before exibirRelatorio if
 * the filled report should also be stored through Funcao.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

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

public class Rpt2nivelAcao { 
   private Acesso acesso;
   private DlgProgresso progress;
   /**
    * SQL whose rows drive getRelatorio; see that method for the column layout it expects.
    */
   private String cmd = "";
   private String subtitulo = "";
   private String titulo = "";
   /**
    * True opens a JasperViewer; false prints straight to the default printer.
    */
   private Boolean ver_tela = true;
   /**
    * Date strings kept as given and converted with Util.parseSqlDate inside each value query, so
    * every period filter uses data1..data2.
    */
   private String data1, data2;
   /**
    * Stays false unless setEnviarTransp is called first.
    */
   private boolean enviarTransp;
   private String nomeRel = "";
   private int referencia = 0;

   /**
    * The progress dialog is shown here, so it is already visible while getRelatorio runs its
    * queries. It is only disposed at the end of exibirRelatorio, so each instance is meant to be
    * followed by that call.
    */
   public Rpt2nivelAcao(Acesso acesso, Boolean visualizar, String sql, String subtitulo,
         String pData1, String pData2, Dialog dlg, String nomeRel, int referencia) {
    this.acesso = acesso;
     ver_tela = visualizar;
     cmd = sql;
     this.subtitulo = subtitulo;
     this.nomeRel = nomeRel;
     this.referencia = referencia;
     progress = new DlgProgresso(dlg, 0,0);
     progress.getLabel().setText("Preparando relatório...");
     progress.setMinProgress(0);
     progress.setVisible(true);
     // Paints the dialog at once, before the long-running work that follows can hold up painting.
     progress.update(progress.getGraphics());
     data1 = pData1;
     data2 = pData2;
   }

   /**
    * Order matters: the row list and all per-row queries are finished before the header query and
    * the fill. A failure in the fill, upload, view or print step is reported in a message box
    * rather than thrown.
    */
   public void exibirRelatorio() {
     String setor = null;
     String estado = null;
     String orgao = null;
     List lista = getRelatorio();
     JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, CNPJ, ENDERECO, CEP FROM "
            + "CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    ResultSet qry = acesso.getQuery(sql);
    byte[] brasao_bytes = null;
    try {
        // The return of next() is not checked. If the órgão row is missing, the following
        // getString throws, the exception is printed, and orgao and estado stay null with no logo
        // bytes.
        qry.next();
        orgao = qry.getString(1);
        estado = qry.getString(4);
        brasao_bytes = qry.getBytes(2);
    }catch (Exception e){ System.out.println("Falha ao obter orgao. " + e);}    
    // With no bytes the icon keeps no image, so the "logo" parameter becomes null.
    ImageIcon brasao = new ImageIcon();
    if (brasao_bytes != null) {
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    }
    String usuario_data = Global.Usuario.nome + " - ";
   usuario_data += Util.parseSqlToBrDate(new Date());
   Map parametros = new HashMap();
   parametros.put("orgao", orgao);
   parametros.put("logo", brasao.getImage());
   parametros.put("empresa", Global.getRodape());
   parametros.put("usuario_data", usuario_data);
   parametros.put("setor", setor);
   parametros.put("subtitulo", subtitulo);
   // Map.put replaces the earlier values, so the template receives the second "empresa" and a
   // "usuario_data" of the form today's date, a dash, then the user name. The value built at 82-83
   // is replaced.
   parametros.put("empresa", Global.getRodape());
   parametros.put("usuario_data", Util.hoje() + " - " + Global.Usuario.nome);
   parametros.put("ano", String.valueOf(Global.exercicio));
   JasperPrint impressao = null;
   try {
       InputStream input = this.getClass().getResourceAsStream("/rpt/relatorioOCA2_acao.jasper");
       impressao = JasperFillManager.fillReport(input, parametros, ds);
       // The upload runs before the report is displayed or printed. If it throws, control jumps to
       // the catch and nothing is shown or printed.
       if (enviarTransp){
           int idTipoRel = Funcao.getIdTipoRelTransp(acesso.novaTransacao(), nomeRel, 48);
           Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, referencia, Global.Orgao.id, idTipoRel, Global.Usuario.login);
       }
   if (ver_tela){
     JasperViewer viewer = new JasperViewer(impressao, false);
     viewer.setVisible(true);
   } else {
     // Only the print branch hides the dialog early. In the viewer branch it stays up until the
     // dispose below.
     progress.setVisible(false);
     JasperPrintManager.printReport(impressao, false);
   } }
   catch (Exception e) {
     javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
     System.out.println("Falha ao gerar relatorio. " + e.getMessage());
  }
  // Runs after success and after a caught failure alike.
  progress.dispose();
}

   /**
    * Expects at least eight columns per row. Columns 0, 1, 4 and 6 are the labels. Column 3 is the
    * id passed with alias F, column 2 the id passed with alias S, and columns 5 and 7 the program
    * and project ids. Rows must be ordered by columns 0, 1 and 4 for the group detection to work:
    * a group that reappears later gets its totals again.
    */
   public List getRelatorio() {
     List lista = new ArrayList();
     Vector qry = acesso.getMatrizPura(cmd);
     // With n rows the max is n-1, matching the last value of i. With zero rows the loop is
     // skipped and an empty list is returned.
     progress.setMaxProgress(qry.size() - 1);
     
     String vlAnteriorFun = "";
     String vlAnteriorSub = "";
     String vlAnteriorProg = "";

     for (int i = 0; i < qry.size(); i++) {
        progress.setProgress(i);
        Object itm[] = (Object[]) qry.get(i);
        Map tab = new HashMap();        
        tab.put("funcao", Util.extrairStr(itm[0]));
        tab.put("subfuncao", Util.extrairStr(itm[1]));
        tab.put("programa", Util.extrairStr(itm[4]));
        tab.put("acao", Util.extrairStr(itm[6]));

        // totals of a group are only filled on the first row of that group
        if (!Util.extrairStr(itm[0]).equals(vlAnteriorFun)){
            tab.put("dotacao", getDotacao(Util.extrairStr(itm[3]), "F", 0, 0));
            tab.put("orcado", getOrcada(Util.extrairStr(itm[3]), "F", 0, 0));
            tab.put("empenhado", getEmpenhado(Util.extrairStr(itm[3]), "F", 0, 0));
            tab.put("processado", getLiquidacao(Util.extrairStr(itm[3]), "F", 0, 0));
            tab.put("pago", getPagamentoF(Util.extrairStr(itm[3]), "F", 0, 0));
            tab.put("ocaNaoEx", getNaoExclusivoF(Util.extrairStr(itm[3]), "F", 0, 0));
            // getExclusivoF takes an int, so the same id is read with extrairInteiro here, while
            // the other methods receive it as a string.
            tab.put("ocaEx", getExclusivoF(Util.extrairInteiro(itm[3]), "F", 0, 0));
            
        }
        // A function change also restarts the subfunction group, even when the subfunction code
        // repeats. Example rows (04,122,P1), (04,122,P2), (04,123,P1): the first fills all four
        // levels, the second only program and action, the third subfunction, program and action.
        if (!Util.extrairStr(itm[1]).equals(vlAnteriorSub) || !Util.extrairStr(itm[0]).equals(vlAnteriorFun)){
            tab.put("SubDotacao", getDotacao(Util.extrairStr(itm[2]), "S", 0, 0));
            tab.put("SubOrcado", getOrcada(Util.extrairStr(itm[2]), "S", 0, 0));
            tab.put("SubEmpenhado", getEmpenhado(Util.extrairStr(itm[2]), "S", 0, 0));
            tab.put("SubProcessado", getLiquidacao(Util.extrairStr(itm[2]), "S", 0, 0));
            tab.put("SubPago", getPagamentoF(Util.extrairStr(itm[2]), "S", 0, 0));
            tab.put("SubOcaNaoEx", getNaoExclusivoF(Util.extrairStr(itm[2]), "S", 0, 0));
            tab.put("SubOcaEx", getExclusivoF(Util.extrairInteiro(itm[2]), "S", 0, 0));           
        }
        if (!Util.extrairStr(itm[4]).equals(vlAnteriorProg) || !Util.extrairStr(itm[1]).equals(vlAnteriorSub) || !Util.extrairStr(itm[0]).equals(vlAnteriorFun)){
            // Program totals pass the subfunction id with alias S plus the program id and project
            // 0, so they are scoped to that program within the subfunction, not across the whole
            // function.
            tab.put("ProgDotacao", getDotacao(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), 0));
            tab.put("ProgOrcado", getOrcada(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), 0));
            tab.put("ProgEmpenhado", getEmpenhado(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), 0));
            tab.put("ProgProcessado", getLiquidacao(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), 0));
            tab.put("ProgPago", getPagamentoF(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), 0));
            tab.put("ProgOcaNaoEx", getNaoExclusivoF(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), 0));
            tab.put("ProgOcaEx", getExclusivoF(Util.extrairInteiro(itm[2]), "S", Util.extrairInteiro(itm[5]), 0));
        }
        
        // Action totals are filled on every row. A row that opens all four groups makes 28 value
        // calls, which is 32 queries because getDotacao runs two. A row that opens none makes 8.
        tab.put("AcaoDotacao", getDotacao(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), Util.extrairInteiro(itm[7])));
        tab.put("AcaoOrcado", getOrcada(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), Util.extrairInteiro(itm[7])));
        tab.put("AcaoEmpenhado", getEmpenhado(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), Util.extrairInteiro(itm[7])));
        tab.put("AcaoProcessado", getLiquidacao(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), Util.extrairInteiro(itm[7])));
        tab.put("AcaoPago", getPagamentoF(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), Util.extrairInteiro(itm[7])));
        tab.put("AcaoOcaNaoEx", getNaoExclusivoF(Util.extrairStr(itm[2]), "S", Util.extrairInteiro(itm[5]), Util.extrairInteiro(itm[7])));
        tab.put("AcaoOcaEx", getExclusivoF(Util.extrairInteiro(itm[2]), "S", Util.extrairInteiro(itm[5]), Util.extrairInteiro(itm[7])));
        
        // The previous values are updated only after all three checks, so each check compares
        // against the prior row.
        vlAnteriorFun = Util.extrairStr(itm[0]);
        
        vlAnteriorSub = Util.extrairStr(itm[1]);
        vlAnteriorProg = Util.extrairStr(itm[4]);
        
        lista.add(tab);
     }
     return lista;
   }
   
   /**
    * Sums the budgeted amount of the matching expense records. It has no date filter and no
    * TIPO_FICHA filter. Alias F matches the parent function and S the subfunction. Example:
    * ("15","S",7,0) appends "AND S.ID_REGFUNCAO = 15 AND FH.ID_PROGRAMA = 7". A project id is
    * ignored when the program id is 0.
    */
   public double getOrcada(String id_regfuncao, String alias, int id_programa, int id_projeto){
    String condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;
    if (id_programa != 0){
        if (id_projeto != 0){
            condicao += " AND FH.ID_PROGRAMA = " + id_programa + " AND FH.ID_PROJETO = " + id_projeto;
        } else {
            condicao += " AND FH.ID_PROGRAMA = " + id_programa;
        }
    }
    
    String sql = 
       "SELECT SUM(FH.VL_ORCADA)\n" +
       "FROM CONTABIL_FICHA_DESPESA FH  \n" +
       "INNER JOIN CONTABIL_FUNCAO S " +
              "ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
       "INNER JOIN CONTABIL_FUNCAO F " +
              "ON F.ID_REGFUNCAO = S.ID_PARENTE\n" +
       "INNER JOIN CONTABIL_DESPESA D " +
               "ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
       "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
        "\nAND FH.ID_EXERCICIO = " + Global.exercicio + condicao;
    
    Vector qry = acesso.getMatrizPura(sql);
    // SUM without GROUP BY yields one row, so get(0) finds a row even when nothing matches. The
    // column is then SQL NULL and is handed to Util.extrairDouble.
    Object lin[] = (Object[])qry.get(0);
    return Util.extrairDouble(lin[0]);
}
   
   /**
    * Returns credits dated within data1..data2 plus the undated budgeted amount. Both parts are
    * restricted to TIPO_FICHA O, S, E and X, so the result can differ from getOrcada plus credits.
    * Example: credits of 1000.00 and budgeted 5000.00 give 6000.00.
    */
   public double getDotacao(String id_regfuncao, String alias, int id_programa, int id_projeto){
    String condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;
    if (id_programa != 0){
        if (id_projeto != 0){
            condicao += " AND FH.ID_PROGRAMA = " + id_programa + " AND FH.ID_PROJETO = " + id_projeto;
        } else {
            condicao += " AND FH.ID_PROGRAMA = " + id_programa;
        }
    }
    
    String sql = 
            "SELECT SUM(C.VALOR) " +
            " FROM CONTABIL_CREDITO C " +
            " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
            "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
            "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE " +
            "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')" +
            "\nand C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
            " AND C.ID_EXERCICIO = " + Global.exercicio +
            " AND C.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + condicao;
    
    
    Vector qry = acesso.getMatrizPura(sql);
    Object lin[] = (Object[])qry.get(0);
    double vl_atualizado = Util.extrairDouble(lin[0]);
    
    sql = 
        "SELECT SUM(FH.VL_ORCADA) " +
        "  FROM CONTABIL_FICHA_DESPESA FH\n" +
        "INNER JOIN CONTABIL_FUNCAO S " +
              "ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
        "INNER JOIN CONTABIL_FUNCAO F " +
             "ON F.ID_REGFUNCAO = S.ID_PARENTE " +
    "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')" +
      "\nand FH.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) +
       " AND FH.ID_EXERCICIO = " + Global.exercicio  + condicao;
    
    qry = acesso.getMatrizPura(sql);
    lin = (Object[])qry.get(0);
    double vl_orcada = Util.extrairDouble(lin[0]);
    // The two queries share the same condicao, so both halves cover the same function, program and
    // project scope.
    return vl_atualizado + vl_orcada;
}
   
   /**
    * Sums payments dated in the period on commitments of types EMO, EOA, SEO and SOA. The
    * exercício filter applies to the commitment, not the payment.
    */
   public double getPagamentoF(String id_regfuncao, String alias, int id_programa, int id_projeto){
        String condicao = "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;
        if (id_programa != 0){
            if (id_projeto != 0){
                condicao += " AND FH.ID_PROGRAMA = " + id_programa + " AND FH.ID_PROJETO = " + id_projeto;
            } else {
                condicao += " AND FH.ID_PROGRAMA = " + id_programa;
            }
        }

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
           +"INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
           +"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
           +"INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
           +"INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
           +"WHERE E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id) +" AND E.ID_EXERCICIO = " + Global.exercicio +" AND "
           +"E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND P.DATA BETWEEN "+Util.parseSqlDate(data1)+" AND "+ Util.parseSqlDate(data2)+condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }



   /**
    * Unlike the other methods, this one selects one value per liquidation, VL_EXCLUSIVO percent of
    * its amount, and adds them up in Java. Only rows with CRIANCA 'S' and EXCLUSIVO 'N' or null
    * count. Example: VL_EXCLUSIVO 40 and a liquidation of 500 contribute 200.
    */
   public double getNaoExclusivoF(String id_regfuncao, String alias, int id_programa, int id_projeto){
        String condicao = "";
        condicao =  "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;
        if (id_programa != 0){
            if (id_projeto != 0){
                condicao += " AND FH.ID_PROGRAMA = " + id_programa + " AND FH.ID_PROJETO = " + id_projeto;
            } else {
                condicao += " AND FH.ID_PROGRAMA = " + id_programa;
            }
        }

        String sql = "SELECT  (FH.VL_EXCLUSIVO * L.VALOR)/100 " +
                "FROM CONTABIL_LIQUIDACAO L " +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO " +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH  ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" +
                "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                " AND FH.CRIANCA = 'S' AND (FH.EXCLUSIVO = 'N' OR FH.EXCLUSIVO IS NULL) " +
                " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')" +
                "\nAND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + condicao;

        
        ResultSet rs = acesso.getQuery(sql);
        double soma = 0;
        try{
            // No rows give 0. An exception while reading is ignored, and the sum accumulated so
            // far is returned.
            while (rs.next()){
                soma += rs.getDouble(1);
            }
        }catch (Exception e){}
        
        return soma;
    }

    /**
     * The int id is passed through Util.quotarStr. The full liquidation amount is summed, but only
     * for records with CRIANCA 'S' and EXCLUSIVO 'S', which is the complement of
     * getNaoExclusivoF's filter.
     */
    public double getExclusivoF(int id_regfuncao, String alias, int id_programa, int id_projeto){
        String condicao = "";
        condicao =  "\nAND " + alias + ".ID_REGFUNCAO = " + Util.quotarStr(id_regfuncao);
        if (id_programa != 0){
            if (id_projeto != 0){
                condicao += " AND FH.ID_PROGRAMA = " + id_programa + " AND FH.ID_PROJETO = " + id_projeto;
            } else {
                condicao += " AND FH.ID_PROGRAMA = " + id_programa;
            }
        }

        String sql = "SELECT SUM(L.VALOR)"+ 
                    "FROM CONTABIL_LIQUIDACAO L " +
                        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO " +
                        "INNER JOIN CONTABIL_FICHA_DESPESA FH  ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO \n" +
                        "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
                        "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" +
                    "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+ " AND FH.CRIANCA = 'S' AND FH.EXCLUSIVO = 'S' " +
                    " AND E.ID_EXERCICIO = " + Global.exercicio  + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " +
                    " AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) + condicao;


        Vector qry = acesso.getMatrizPura(sql);
        // Returns 0 when the query yields no row at all.
        if (qry.size() > 0){
            Object lin[] = (Object[]) qry.get(0);
            return Util.extrairDouble(lin[0]);
        }
        return 0;
    }
    
    /**
     * Counts only commitment types EMO and EOA, while the payment and liquidation methods also
     * include SEO and SOA. The period filter is on the commitment date.
     */
    public double getEmpenhado(String id_regfuncao, String alias, int id_programa, int id_projeto){
        String condicao = "";
        condicao =  "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;
        if (id_programa != 0){
            if (id_projeto != 0){
                condicao += " AND FH.ID_PROGRAMA = " + id_programa + " AND FH.ID_PROJETO = " + id_projeto;
            } else {
                condicao += " AND FH.ID_PROGRAMA = " + id_programa;
            }
        }

        String sql = "SELECT SUM(E.VALOR)\n"+
                    "FROM CONTABIL_EMPENHO E\n"+
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
                    "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"+
                    "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                    "WHERE E.ID_EXERCICIO = "+ Global.exercicio + "\n"+
                    "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
                    "AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2)+ "\n"+
                    "AND E.TIPO_DESPESA IN ('EMO', 'EOA')" + condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * The year is taken from the liquidation date (EXTRACT(YEAR FROM L.DATA)) rather than from the
     * commitment's ID_EXERCICIO. The date range is applied as well, so a row must pass both
     * filters.
     */
    public double getLiquidacao(String id_regfuncao, String alias, int id_programa, int id_projeto){
        String condicao = "";
        condicao =  "\nAND " + alias + ".ID_REGFUNCAO = " + id_regfuncao;
        if (id_programa != 0){
            if (id_projeto != 0){
                condicao += " AND FH.ID_PROGRAMA = " + id_programa + " AND FH.ID_PROJETO = " + id_projeto;
            } else {
                condicao += " AND FH.ID_PROGRAMA = " + id_programa;
            }
        }


        String sql =
              "SELECT SUM(L.VALOR)\n" +
              "FROM CONTABIL_LIQUIDACAO L\n" +
              "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
              "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
              "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n" +
              "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" +
              "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
              "WHERE EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + "\n" +
              "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
              "AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2) +"\n" +
              "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')"+ condicao;

        Vector qry = acesso.getMatrizPura(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Read only inside exibirRelatorio, so it must be set before that call to take effect.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
