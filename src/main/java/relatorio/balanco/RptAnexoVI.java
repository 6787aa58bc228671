/*
 * Builds a JasperReports expense report with one row per function, subfunction and program for the
 * organs in a caller-supplied id list, then shows it on screen or prints it. The constructor
 * stores the filter and options and opens a progress dialog. exibirRelatorio first calls
 * getRelatorio, which runs one grouping query and then nine sum queries per row through totalFun,
 * totalSub and Total to fill Tabela beans. It then reads header data, optional signatures and the
 * template, and can also store the filled report through Funcao. The progress dialog is created in
 * the constructor and disposed at the end of exibirRelatorio, so each instance serves a single
 * run.
 */
package relatorio.balanco;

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

public class RptAnexoVI {
    
    private Acesso acesso;
    /**
     * Shared by the constructor, getRelatorio and exibirRelatorio. getRelatorio sets its range and
     * advances it per row, and exibirRelatorio hides it before printing and disposes it at the
     * end.
     */
    private DlgProgresso progress;
    /**
     * Defaults to false. It must be set through setEnviarTransp before exibirRelatorio for the
     * filled report to also be stored through Funcao.inserirRelatorioTransp.
     */
    private boolean enviarTransp;
    /**
     * Comma-separated organ ids placed as-is inside IN (...) in the organ-name query and in all
     * four aggregate queries. For example, "1,2" yields FH.ID_ORGAO IN (1,2).
     */
    private String where = "";
    /**
     * True opens a JasperViewer window, and false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * When true, signature names and positions for the current exercise are read from EXERCICIO
     * and passed to the template.
     */
    private boolean assinaturas;
    
    /**
     * Opens the progress dialog immediately with a 0..0 range. update(getGraphics()) paints it now
     * rather than waiting for a later repaint, so the label is drawn before the long queries
     * start.
     */
    public RptAnexoVI(Dialog dlg, Acesso a, String condicao, Boolean visualizar,boolean assinaturas) {
        acesso = a;
        where = condicao;
        ver_tela = visualizar;
        this.assinaturas = assinaturas;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = "";
        String estado = "";
        String setor = "";
        String sql = ""; 
        String strorg = "";
        // The bean list is built before any header query, so every per-row aggregate query has run
        // before the template is filled.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
        // The header reads the logged-in organ (Global.Orgao.id), not the where list, and only its
        // first row is used.
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no row exists, the getters throw and the catch leaves cidade and estado empty and
            // brasao_bytes null. In that case no logo parameter is added later.
            qry.next();
            // Formats the organ id with the "##.##.##" mask and appends the organ name after " -
            // ".
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg = strorg + " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        ImageIcon brasao = new ImageIcon();
        // The image is only built from bytes that are present. The "logo" key below is added under
        // the same condition, so the template must cope with it being absent.
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        Map parametros = new HashMap();
        
        // Collects every organ in the filter into one text block with one masked-id-and-name line
        // per organ. Two organs, for example, give two lines each ending in "\n".
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + where + ")";
        qry = acesso.getQuery(sql);
        String nome_orgao = "";
        try {
            while (qry.next()){
                nome_orgao += Util.mascarar("##.##.##", qry.getString(1));
                nome_orgao += " - " + qry.getString(2) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        if (brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        parametros.put("municipio", cidade);
        parametros.put("nome_orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        // setor is never assigned after its declaration, so the template always receives an empty
        // string here.
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        if(assinaturas){
            // Reads the three names and positions for Global.exercicio. If the query fails or
            // returns no row, the catch prints the error and none of the six keys are added.
            sql  = "SELECT  CARGO_ASSINA1, CARGO_ASSINA2 , ASSINATURA2 ,CARGO_ASSINA3 , ASSINATURA1 , ASSINATURA3 FROM EXERCICIO "
                 + "WHERE ID_EXERCICIO = " + Global.exercicio ;
            try{
                qry = acesso.getQuery(sql);
                qry.next();
                String assinatura1  = qry.getString("ASSINATURA1");
                String cargo_assina1  = qry.getString("CARGO_ASSINA1");
                String assinatura2  = qry.getString("ASSINATURA2");
                String cargo_assina2  = qry.getString("CARGO_ASSINA2");
                String assinatura3  = qry.getString("ASSINATURA3");
                String cargo_assina3  = qry.getString("CARGO_ASSINA3");
                parametros.put("assinatura1", assinatura1);
                parametros.put("cargo_assina1", cargo_assina1);
                parametros.put("assinatura2", assinatura2);
                parametros.put("cargo_assina2", cargo_assina2);
                parametros.put("assinatura3", assinatura3);
                parametros.put("cargo_assina3", cargo_assina3);
            } catch(Exception e){  System.out.println("Falha ao obter assinaturas, " + e); }
        } else
           parametros.put("assinatura1", null);

        
        
        
        JasperPrint impressao = null;
        try {
            // Loads the compiled template from the classpath. Its fields are filled from the
            // Tabela getters through the bean data source, so those property names must match the
            // template's field names.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexoVI.jasper"), parametros, ds);
            
            if(isEnviarTransp()){
                // Looks up the transparency report type id by this description and the code 56. It
                // then stores the filled print for the current exercise, organ and user.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(),"Anexo VI - Consolidação da despesa segundo as funções, sub-funções e programas",56);
                Funcao.inserirRelatorioTransp(acesso, impressao,Global.exercicio,1,Global.Orgao.id,id,Global.Usuario.nome);
              }
            
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing. With false as the second argument,
                // printReport prints without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while filling, storing or showing the report ends here with an error
            // dialog. Execution still reaches the dispose below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    
    
    /**
     * Returns one Tabela per distinct function/subfunction/program that has expense records
     * (fichas) in the current exercise for the filtered organs. Rows are ordered by function,
     * subfunction and program ids, so rows of the same function and subfunction are adjacent.
     */
    public List getRelatorio(){
        List lista = new ArrayList();
        String sql = "SELECT F.ID_FUNCAO, F.NOME AS FUNCAO, S.ID_FUNCAO AS ID_SUBFUNCAO, S.NOME AS SUB_FUNCAO, "
                   + "P.ID_PROGRAMA, P.NOME AS PROGRAMA FROM CONTABIL_FICHA_DESPESA FH "
                   + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO "
                   + "INNER JOIN CONTABIL_PROGRAMA P ON P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_EXERCICIO = FH.ID_EXERCICIO "
                   + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO "
                   + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE "
                   + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")"
                   + " GROUP BY F.ID_FUNCAO, F.NOME, S.ID_FUNCAO, S.NOME, P.ID_PROGRAMA, P.NOME ORDER BY F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA ";
        Vector matriz = acesso.getVector(sql);
        // The maximum is size-1 because the loop reports indices 0..size-1, so the last row fills
        // the bar. An empty result sets -1 and the loop never runs.
        progress.setMaxProgress(matriz.size() -1);
        
        for(int i = 0; i < matriz.size(); i++){
            progress.setProgress(i);
            Object[] itm = (Object[]) matriz.get(i);
            
            // Each row triggers nine database queries: three groups of project-id first digits at
            // each of three levels.
            double val1 = 0, val2 = 0, val3 = 0,som1 = 0,som2 = 0,som3 = 0, tot1 = 0,tot2 = 0,tot3 = 0;
            Tabela tab = new Tabela();
            
            tab.setId_funcao(Util.extrairStr(itm[0]));
            tab.setFuncao(Util.extrairStr(itm[1]));
            tab.setId_subfuncao(Util.extrairStr(itm[2]));
            tab.setSubfuncao(Util.extrairStr(itm[3]));
            tab.setId_programa(Util.extrairStr(itm[4]));
            tab.setPrograma(Util.extrairStr(itm[5]));
            // Function-level sums for the three digit groups "0,9", "1,3,5,7" and "2,4,6,8". They
            // are repeated on every row of the same function. Total4 is their sum; for example,
            // 100, 50 and 0 give 150.
            tot1 = totalFun("0,9",itm[0].toString());
            tot2 = totalFun("1,3,5,7",itm[0].toString());
            tot3 = totalFun("2,4,6,8",itm[0].toString());
            tab.setTotal1(Util.extrairDouble(tot1));
            tab.setTotal2(Util.extrairDouble(tot2)); 
            tab.setTotal3(Util.extrairDouble(tot3));
            tab.setTotal4(Util.extrairDouble(tot1 + tot2 + tot3));
                
            // Subfunction-level sums for the same three groups. Soma4 adds them the same way.
            som1 = totalSub("0,9",itm[0].toString(), itm[2].toString());
            som2 = totalSub("1,3,5,7",itm[0].toString(), itm[2].toString());
            som3 = totalSub("2,4,6,8",itm[0].toString(), itm[2].toString());
            tab.setSoma1(Util.extrairDouble(som1));
            tab.setSoma2(Util.extrairDouble(som2));
            tab.setSoma3(Util.extrairDouble(som3));
            tab.setSoma4(Util.extrairDouble(som1 + som2 + som3));
            
            // Program-level sums for the same three groups, taking the program id from itm[4] as
            // the first argument. Valor4 is their sum.
            val1 = Total(itm[4].toString(),"0,9", itm[0].toString(), itm[2].toString());
            val2 = Total(itm[4].toString(),"1,3,5,7", itm[0].toString(), itm[2].toString());
            val3 = Total(itm[4].toString(),"2,4,6,8", itm[0].toString(), itm[2].toString());
            
            tab.setValor1(Util.extrairDouble(val1));
            tab.setValor2(Util.extrairDouble(val2));
            tab.setValor3(Util.extrairDouble(val3));
            tab.setValor4(Util.extrairDouble(val1 + val2 + val3));
            
            lista.add(tab);
            
        }
        return lista;
    }
    
    /**
     * Row bean read by JRBeanCollectionDataSource through its getters. Being a non-static inner
     * class, each instance is tied to the enclosing report.
     */
    public class Tabela {
        
         private String funcao, subfuncao, programa, id_funcao, id_subfuncao, id_programa;
         private double valor1, valor2, valor3, valor4;
         private double total1, total2, total3, total4;
         private double soma1, soma2, soma3, soma4;
         
         public String getFuncao() {return funcao; }
         public void setFuncao(String valor) {this.funcao = valor; }
         public String getSubfuncao() {return subfuncao; }
         public void setSubfuncao(String valor) {this.subfuncao = valor; }
         public String getPrograma() {return programa; }
         public void setPrograma(String valor) {this.programa = valor; }
         public String getId_funcao() {return id_funcao; }
         public void setId_funcao(String valor) {this.id_funcao = valor; }
         public String getId_subfuncao() {return id_subfuncao; }
         public void setId_subfuncao(String valor) {this.id_subfuncao = valor; }
         public String getId_programa() {return id_programa; }
         public void setId_programa(String valor) {this.id_programa = valor; }
         
         public double getValor1() {return valor1; }
         public void setValor1(double valor) {this.valor1 = valor; }
         public double getValor2() {return valor2; }
         public void setValor2(double valor) {this.valor2 = valor; }
         public double getValor3() {return valor3; }
         public void setValor3(double valor) {this.valor3 = valor; }
         public double getValor4() {return valor4; }
         public void setValor4(double valor) {this.valor4 = valor; }
         
         public double getSoma1() {return soma1; }
         public void setSoma1(double valor) {this.soma1 = valor; }
         public double getSoma2() {return soma2; }
         public void setSoma2(double valor) {this.soma2 = valor; }
         public double getSoma3() {return soma3; }
         public void setSoma3(double valor) {this.soma3 = valor; }
         public double getSoma4() {return soma4; }
         public void setSoma4(double valor) {this.soma4 = valor; }
         
         public double getTotal1() {return total1; }
         public void setTotal1(double valor) {this.total1 = valor; }
         public double getTotal2() {return total2; }
         public void setTotal2(double valor) {this.total2 = valor; }
         public double getTotal3() {return total3; }
         public void setTotal3(double valor) {this.total3 = valor; }
         public double getTotal4() {return total4; }
         public void setTotal4(double valor) {this.total4 = valor; }
    }
    
    /**
     * Sums empenho values of types EMO and EOA for one function in the current exercise and
     * filtered organs. Only records whose project id starts with a digit listed in nivel are
     * included. A SUM over no rows is SQL NULL, which getDouble returns as 0. A failing query is
     * printed and also yields 0.
     */
    private double totalFun(String nivel, String funcao){
        double out = 0;
        String sql = "SELECT SUM(E.VALOR) AS TOTAL FROM CONTABIL_EMPENHO E\n"
                   + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                   + "INNER JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO \n"
                   + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO \n"
                   + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE \n"
                   + "INNER JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO AND PR.ID_ORGAO = FH.ID_ORGAO \n"
                   + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA') AND F.ID_FUNCAO = " + Util.quotarStr(funcao) + "\n"
                   + "AND FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                   + "AND SUBSTRING(PR.ID_PROJETO  FROM 1 FOR 1) IN (" + nivel + ") "
                   + "AND FH.ID_ORGAO IN (" + where + ")"; 
        ResultSet qry = acesso.getQuery(sql);
        try{
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch(Exception e){ System.out.println("Falha ao obter Total. " + e); }
        return out;
    }
   
    /**
     * Adds a subfunction filter to the same query as totalFun, so its result covers a subset of
     * the records that totalFun sums for the same function and group. Zero and error handling are
     * the same.
     */
    private double totalSub(String nivel, String funcao, String subfuncao){
        double out = 0;
        String sql =    "SELECT SUM(E.VALOR) AS TOTAL \n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO \n"
                        + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO \n"
                        + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE \n"
                        + "INNER JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO AND PR.ID_ORGAO = FH.ID_ORGAO \n"
                        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA') AND F.ID_FUNCAO = " + Util.quotarStr(funcao) + "\n" 
                        + "AND S.ID_FUNCAO = " + Util.quotarStr(subfuncao) + "\n"
                        + "AND FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND SUBSTRING(PR.ID_PROJETO  FROM 1 FOR 1) IN (" + nivel + ")  "
                        + "AND FH.ID_ORGAO IN (" + where + ")"; 
        
        ResultSet qry = acesso.getQuery(sql);
        try{
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch(Exception e){ System.out.println("Falha ao obter Total. " + e); }
        return out;
    }
    
    /**
     * Narrows the totalSub query further with FH.ID_PROGRAMA. The argument order is program code
     * first, then digit group, function and subfunction, matching the calls in getRelatorio.
     */
    private double Total(String codigo, String nivel, String funcao, String subfuncao){
        double out = 0;
        String sql =    "SELECT SUM(E.VALOR) AS TOTAL \n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO \n"
                        + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO \n"
                        + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE \n"
                        + "INNER JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO AND PR.ID_ORGAO = FH.ID_ORGAO \n"
                        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA') AND F.ID_FUNCAO = " + Util.quotarStr(funcao) + "\n" 
                        + "AND S.ID_FUNCAO = " + Util.quotarStr(subfuncao) + "\n"
                        + "AND FH.ID_PROGRAMA = " + Util.quotarStr(codigo) + "\n"
                        + "AND FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND SUBSTRING(PR.ID_PROJETO  FROM 1 FOR 1) IN (" + nivel + ") "
                        + "AND FH.ID_ORGAO IN (" + where + ")"; 
        
        ResultSet qry = acesso.getQuery(sql);
        try{
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch(Exception e){ System.out.println("Falha ao obter Total. " + e); }
        return out;
    }

    /**
     * Read by exibirRelatorio after the report is filled to decide whether to store it through
     * Funcao.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio to take effect, since the flag is read only during
     * that call.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
    
    
}
