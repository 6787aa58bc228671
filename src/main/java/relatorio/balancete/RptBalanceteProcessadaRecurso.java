/*
 * Builds a budget-execution balance report by resource. getRelatorio runs one query for the
 * expense fichas of the chosen exercise and organs. For each row it runs eight aggregate queries:
 * credits split in two by ficha type, and committed, settled and paid amounts, each for the month
 * or period and cumulatively. It packs these and the derived balances into Tabela beans.
 * exibirRelatorio wraps that list in a JRBeanCollectionDataSource, adds header, logo and signature
 * parameters from the organ and exercise tables, fills the compiled template and shows or prints
 * it; the progress dialog opened by either constructor is shared by both steps and disposed at the
 * end, so an instance serves one report.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptBalanceteProcessadaRecurso {

    /**
     * Source of every query in this class, used for the matrix and vector reads and for the
     * newQuery calls.
     */
    private Acesso acesso;
    /**
     * Opened and shown in the constructor, advanced once per row in getRelatorio and disposed at
     * the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * Month number compared against EXTRACT(MONTH ...) when periodo is false: equal for the
     * monthly columns, less-or-equal for the cumulative ones.
     */
    private int mes;
    /**
     * Concatenated unquoted into every SQL filter on ID_EXERCICIO and into the month subtitle, so
     * it must be plain numeric text.
     */
    private String exercicio;
    /**
     * Used only in the subtitle of month reports, printed before the slash and the exercise.
     */
    private String titulo;
    /**
     * Pasted verbatim inside FH.ID_ORGAO IN (...), so it must already be a comma-separated list of
     * organ ids in SQL form.
     */
    private String where;
    /**
     * True opens the viewer; false hides the progress dialog and sends the report straight to the
     * printer.
     */
    private Boolean ver_tela = true;
    /**
     * When true, every date filter uses BETWEEN data_inicial AND data_final and mes is ignored in
     * the filters; only the second constructor can set it.
     */
    private Boolean periodo = false;
    /**
     * Left null by the first constructor; read only when periodo is true.
     */
    private Date data_inicial;
    private Date data_final;

    /**
     * Prepares a month-based report, with periodo left false, and shows the progress dialog at
     * once; calling update with the dialog's own Graphics paints it immediately, before the caller
     * goes on into the long-running queries.
     */
    public RptBalanceteProcessadaRecurso(java.awt.Dialog dlg, Acesso acesso, Boolean visualizar, int mes, String exercicio, String titulo, String where) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    /**
     * Same as the first constructor but for a date range: data1 and data2 are parsed with
     * Util.parseBrStrToDate into the inclusive BETWEEN bounds, and periodo decides whether those
     * bounds or mes drive the filters.
     */
    public RptBalanceteProcessadaRecurso(java.awt.Dialog dlg, Acesso acesso, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data1, String data2, boolean periodo) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.periodo = periodo;
        this.data_inicial = Util.parseBrStrToDate( data1 );
        this.data_final = Util.parseBrStrToDate( data2 );

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * The bean list is built first, so the progress bar moves during the row loop before the
     * header queries run; after the try block, whether it succeeded or was caught, the progress
     * dialog is disposed.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Header data comes from the organ of the current session, not from the organ list in
        // where; columns 1 to 4 follow the SELECT order, so the logo bytes are column 2.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;

        // Only the first row is read; the id is expected to match a single organ.
        qry.next();
        nome_orgao = qry.getString(1);
        cidade = qry.getString(3);
        estado = qry.getString(4);
        brasao_bytes = qry.getBytes(2);
        ImageIcon brasao = new ImageIcon();
        // Without stored bytes the icon stays empty and no logo parameter is set below.
        if (brasao_bytes != null){
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash and the current date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());
        String subtitulo = "";
        if( periodo ){
            subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " \u00E0 " + Util.parseSqlToBrDate(data_final);
        } else {
            subtitulo = "REFER\u00CANCIA: " + titulo + "/" + exercicio;
        }

        // Keys here must match the parameter names the compiled template reads.
        Map parametros = new HashMap();

        parametros.put("subtitulo", subtitulo);
        parametros.put("municipio", cidade);
        if (brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // This value and the signature query use Global.exercicio rather than the exercicio field
        // passed to the constructor.
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Three name and role pairs from the exercise row become the signature parameters; they
        // are read by column name, so their order in the SELECT does not matter.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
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

        if (brasao_bytes != null)
            parametros.put("img", gif_data);

        JasperPrint impressao = null;

        try {
            // The compiled template is loaded from /rpt at the classpath root.
            InputStream input = this.getClass().getResourceAsStream("/rpt/balanceterecursoprocessada.jasper");

            // The bean data source exposes each Tabela getter as a field, so template field names
            // must equal Tabela's property names.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // The viewer is built with false so that closing it does not end the application.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing; printReport with false prints without
                // showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00F3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Returns one Tabela per expense ficha in the order of the main query, by resource and then
     * ficha. Each row issues eight more queries, all filtered by that row's ficha and organ, so
     * running time grows with the number of fichas. An empty result gives an empty list.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        // Columns by index: 0 ficha, 1 resource id, 2 resource name, 3 expense id, 4 expense name,
        // 5 budgeted value, 6 the functional code joining function, subfunction and program ids, a
        // dot and the project id, 7 organ. Function F is found as the parent of the program's
        // subfunction SF.
        String sql = "SELECT FH.ID_FICHA, FH.ID_APLICACAO, R.NOME, D.ID_DESPESA, D.NOME, FH.VL_ORCADA, F.ID_FUNCAO||SF.ID_FUNCAO||P.ID_PROGRAMA||'.'||PR.ID_PROJETO, FH.ID_ORGAO\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "LEFT JOIN CONTABIL_PROGRAMA P ON P.ID_PROGRAMA = FH.ID_PROGRAMA AND P.ID_REGFUNCAO = FH.ID_REGFUNCAO AND P.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                + "LEFT JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_ORGAO = FH.ID_ORGAO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "ORDER BY FH.ID_APLICACAO, FH.ID_FICHA";

        Vector qry = acesso.getMatrizPura(sql);

        // Maximum is the last row index: 40 rows give progress 0 to 39, so the bar fills on the
        // last row; with no rows it is -1 and the loop never runs.
        progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);

            Object[] itm = (Object[]) qry.get(i);

            Tabela tab = new Tabela();

            tab.setFicha(Util.extrairInteiro(itm[0]));
            tab.setFuncional(Util.extrairStr(itm[6]));
            // Resource text is the masked resource id, a space and the resource name.
            tab.setIdrecurso(Util.mascarar("##.###.####", Util.extrairStr(itm[1])) + " " + Util.extrairStr(itm[2]));
            // elemento is the first two characters of that text, so it depends on what the mask
            // puts first; Java throws if the text is shorter than two characters.
            tab.setElemento(tab.getIdrecurso().substring(0, 2));
            tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));

            tab.setOrcada(Util.extrairDouble(itm[5]));

            // This row's organ, column 7, is passed on because where may list several organs and
            // the same ficha number is looked up per organ.
            double vl_movimento = getMovimento(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]));
            double vl_especial = getEspecial(Util.extrairStr(itm[0]), Util.extrairStr(itm[7]));
            tab.setMovimento(vl_movimento);
            tab.setEspecial(vl_especial);
            // recurso is the updated allocation: budget plus both credit sums, e.g. 1000 + 200 +
            // 50 = 1250.
            tab.setRecurso(Util.extrairDouble(itm[5]) + vl_movimento + vl_especial);

            // true selects the amount for the month or period, false the amount accumulated up to
            // mes; with periodo both give the same range.
            double vl_valor1 = getEmpenhado(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]));
            double vl_valor2 = getEmpenhado(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]));
            tab.setValor1(vl_valor1);
            tab.setValor2(vl_valor2);
            // The balance subtracts the cumulative committed amount valor2, not the monthly
            // valor1: with the figures above and valor2 of 900, saldo is 1250 - 900 = 350.
            double saldo = Util.extrairDouble(itm[5]) + vl_movimento + vl_especial - vl_valor2;
            tab.setSaldo(saldo);

            double vl_valor3 = getLiquidada(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]));
            double vl_valor4 = getLiquidada(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]));
            tab.setValor3(vl_valor3);
            tab.setValor4(vl_valor4);
            

            // saldo1 is cumulative committed minus cumulative settled, e.g. 900 - 600 = 300.
            double saldo1 = vl_valor2 - vl_valor4;
            tab.setSaldo1(saldo1);
            
            double vl_valor5 = getPagamento(Util.extrairStr(itm[0]), true, Util.extrairStr(itm[7]));
            double vl_valor6 = getPagamento(Util.extrairStr(itm[0]), false, Util.extrairStr(itm[7]));
            tab.setValor5(vl_valor5);
            tab.setValor6(vl_valor6);
            // divida is cumulative settled minus cumulative paid, e.g. 600 - 450 = 150.
            tab.setDivida(vl_valor4 - vl_valor6);

            lista.add(tab);
        }
        return lista;
    }
    
    /**
     * Sums credit entries for the ficha whose ficha type is O or S, accumulated up to mes or
     * within the period; there is no monthly variant. Turning the SUM result into a double,
     * including the null from no matching rows, is left to Util.extrairDouble.
     */
    public double getMovimento(String idFicha,String idOrgao) {
        String condicao = ""; 
                                    
         if(periodo){
             condicao = "\n AND C.DATA BETWEEN " + Util.parseSqlDate( data_inicial )
                        + " AND " + Util.parseSqlDate( data_final );
         } 
         else{
             condicao =" AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
         }
         System.out.println(mes);
        String sql = "SELECT SUM(C.VALOR)"
                + "  FROM CONTABIL_CREDITO C "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
                + " WHERE FH.TIPO_FICHA IN ('O', 'S') AND C.ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND C.ID_EXERCICIO = " + exercicio + " AND C.ID_FICHA = " + idFicha + condicao;

        // Row 0 exists because an aggregate without GROUP BY returns exactly one row.
        Vector qry = acesso.getVector(sql);

        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }
    
     /**
      * Same credit table and filters as getMovimento but for ficha types E or X; since a credit
      * joins a single ficha, each credit counts in at most one of the two methods.
      */
     public double getEspecial(String idFicha,String idOrgao) {
         String condicao = ""; 
         
        
         if(periodo){
             condicao = "\n AND C.DATA BETWEEN " + Util.parseSqlDate( data_inicial )
                        + " AND " + Util.parseSqlDate( data_final );
         } 
         else{
             condicao =" AND EXTRACT(MONTH FROM C.DATA) <= " + mes;
         }
        String sql = "SELECT SUM(C.VALOR)"
                + "  FROM CONTABIL_CREDITO C "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
                + " WHERE FH.TIPO_FICHA IN ('E', 'X') AND C.ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND C.ID_EXERCICIO = " + exercicio + " AND C.ID_FICHA = " + idFicha + condicao;

        Vector qry = acesso.getVector(sql);

        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums commitments of types EMO and EOA for the ficha and organ. With mensal and no period the
     * month must equal mes, otherwise it runs up to mes. With a period both branches build the
     * same BETWEEN filter.
     */
    public double getEmpenhado(String idFicha, boolean mensal,String idOrgao) {
        String condicao = "";
        
        if (mensal) {
             if(periodo){
                 condicao = "\n AND DATA BETWEEN " + Util.parseSqlDate( data_inicial )
                        + " AND " + Util.parseSqlDate( data_final );
             } 
             else{
                 condicao = " AND EXTRACT(MONTH FROM DATA) = " + mes;
             }
             
        } else {
            if(periodo){
                 condicao = "\n AND DATA BETWEEN " + Util.parseSqlDate( data_inicial )
                        + " AND " + Util.parseSqlDate( data_final );
             } 
             else{
                 condicao =" AND EXTRACT(MONTH FROM DATA) <= " + mes;
             }            
        }
        
         
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND ID_EXERCICIO = " + exercicio + " AND TIPO_DESPESA IN ('EMO', 'EOA') AND ID_FICHA = " + idFicha + condicao;
        
        System.out.println(sql);
        Vector qry = acesso.getVector(sql);
        
        Object[] lin = (Object[]) qry.get(0);
        
        return Util.extrairDouble(lin[0]);
    }
    



    /**
     * Sums settlements joined to their commitment, which carries organ, exercise, ficha and type.
     * Unlike getEmpenhado it also accepts SEO and SOA, and it requires the settlement year to
     * equal exercicio.
     */
    public double getLiquidada(String idFicha, boolean mensal, String idOrgao) {
        String condicao = "";
        
       if(mensal){          
             if(periodo){
                 condicao = "\n AND L.DATA BETWEEN " + Util.parseSqlDate( data_inicial )
                        + " AND " + Util.parseSqlDate( data_final );
             } 
             else{
                 condicao = " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
             }
          
        } else {
            
            if(periodo){
                 condicao = "\n AND L.DATA BETWEEN " + Util.parseSqlDate( data_inicial )
                        + " AND " + Util.parseSqlDate( data_final );
             } 
             else{
                 condicao =" AND EXTRACT(MONTH FROM L.DATA) <= " + mes;
             }
        }
        

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L"
                + " INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                + " WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND E.ID_EXERCICIO = " + exercicio
                + " AND EXTRACT(YEAR FROM L.DATA) = " + exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')"
                + " AND E.ID_FICHA = " + idFicha + condicao;

        Vector qry = acesso.getVector(sql);

        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }



    /**
     * Sums payments joined to their commitment with the same commitment types as getLiquidada, but
     * without the year check on the payment date.
     */
    public double getPagamento(String idFicha, boolean mensal, String idOrgao) {
        String condicao = "";
        
       if(mensal){          
             if(periodo){
                 condicao = "\n AND P.DATA BETWEEN " + Util.parseSqlDate( data_inicial )
                        + " AND " + Util.parseSqlDate( data_final );
             } 
             else{
                 condicao = " AND EXTRACT(MONTH FROM P.DATA) = " + mes;
             }
          
        } else {
            
            if(periodo){
                 condicao = "\n AND P.DATA BETWEEN " + Util.parseSqlDate( data_inicial )
                        + " AND " + Util.parseSqlDate( data_final );
             } 
             else{
                 condicao =" AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
             }
        }
        
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E"
                + " INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO"
                + " WHERE E.ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND E.ID_EXERCICIO = " + exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')"
                + " AND E.ID_FICHA = " + idFicha + condicao;

        Vector qry = acesso.getVector(sql);

        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }


    /**
     * Bean handed to JRBeanCollectionDataSource: the template reads each value through its getter,
     * so renaming a getter breaks the matching template field. As an inner class it is created
     * from an outer instance, as getRelatorio does.
     */
    public class Tabela {

        private int ficha;
        private String funcional;
        private String idrecurso;
        private String despesa;
        private String elemento;
        private double orcada;
        /**
         * Credit sum for ficha types O or S; especial below holds the sum for E or X.
         */
        private double movimento;
        private double especial;
        private double recurso;
        /**
         * Monthly or period committed sum, from getEmpenhado with mensal true.
         */
        private double valor1;
        /**
         * Cumulative committed sum; it feeds both saldo and saldo1.
         */
        private double valor2;
        /**
         * Updated allocation recurso minus valor2.
         */
        private double saldo;
        /**
         * Monthly or period settled sum; valor4 below is the cumulative one.
         */
        private double valor3;
        private double valor4;
        /**
         * valor2 minus valor4.
         */
        private double saldo1;
        /**
         * Monthly or period paid sum; valor6 below is the cumulative one.
         */
        private double valor5;
        private double valor6;
        /**
         * valor4 minus valor6.
         */
        private double divida;

        /**
         * @return the ficha
         */
        public int getFicha() {
            return ficha;
        }

        /**
         * @param ficha the ficha to set
         */
        public void setFicha(int ficha) {
            this.ficha = ficha;
        }

        /**
         * @return the idrecurso
         */
        public String getIdrecurso() {
            return idrecurso;
        }

        /**
         * @param idrecurso the idrecurso to set
         */
        public void setIdrecurso(String idrecurso) {
            this.idrecurso = idrecurso;
        }

        /**
         * @return the despesa
         */
        public String getDespesa() {
            return despesa;
        }

        /**
         * @param despesa the despesa to set
         */
        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        /**
         * @return the elemento
         */
        public String getElemento() {
            return elemento;
        }

        /**
         * @param elemento the elemento to set
         */
        public void setElemento(String elemento) {
            this.elemento = elemento;
        }

        /**
         * @return the orcada
         */
        public double getOrcada() {
            return orcada;
        }

        /**
         * @param orcada the orcada to set
         */
        public void setOrcada(double orcada) {
            this.orcada = orcada;
        }

        /**
         * @return the movimento
         */
        public double getMovimento() {
            return movimento;
        }

        /**
         * @param movimento the movimento to set
         */
        public void setMovimento(double movimento) {
            this.movimento = movimento;
        }

        /**
         * @return the especial
         */
        public double getEspecial() {
            return especial;
        }

        /**
         * @param especial the especial to set
         */
        public void setEspecial(double especial) {
            this.especial = especial;
        }

        /**
         * @return the valor1
         */
        public double getValor1() {
            return valor1;
        }

        /**
         * @param valor1 the valor1 to set
         */
        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        /**
         * @return the valor2
         */
        public double getValor2() {
            return valor2;
        }

        /**
         * @param valor2 the valor2 to set
         */
        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        /**
         * @return the saldo
         */
        public double getSaldo() {
            return saldo;
        }

        /**
         * @param saldo the saldo to set
         */
        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        /**
         * @return the valor3
         */
        public double getValor3() {
            return valor3;
        }

        /**
         * @param valor3 the valor3 to set
         */
        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        /**
         * @return the valor4
         */
        public double getValor4() {
            return valor4;
        }

        /**
         * @param valor4 the valor4 to set
         */
        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        /**
         * @return the divida
         */
        public double getDivida() {
            return divida;
        }

        /**
         * @param divida the divida to set
         */
        public void setDivida(double divida) {
            this.divida = divida;
        }

        /**
         * @return the recurso
         */
        public double getRecurso() {
            return recurso;
        }

        /**
         * @param recurso the recurso to set
         */
        public void setRecurso(double recurso) {
            this.recurso = recurso;
        }

        /**
         * @return the funcional
         */
        public String getFuncional() {
            return funcional;
        }

        /**
         * @param funcional the funcional to set
         */
        public void setFuncional(String funcional) {
            this.funcional = funcional;
        }

        /**
         * @return the saldo1
         */
        public double getSaldo1() {
            return saldo1;
        }

        /**
         * @param saldo1 the saldo1 to set
         */
        public void setSaldo1(double saldo1) {
            this.saldo1 = saldo1;
        }

        /**
         * @return the valor5
         */
        public double getValor5() {
            return valor5;
        }

        /**
         * @param valor5 the valor5 to set
         */
        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }

        /**
         * @return the valor6
         */
        public double getValor6() {
            return valor6;
        }

        /**
         * @param valor6 the valor6 to set
         */
        public void setValor6(double valor6) {
            this.valor6 = valor6;
        }
    }
}
