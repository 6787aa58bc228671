/*
 * Builds a monthly expense report for each executing unit and expense subelement, showing
 * committed amounts or, when isPago is set, amounts paid. The constructor stores the filters and
 * opens a progress dialog. exibirRelatorio calls getRelatorio, which runs one grouped query to
 * choose the rows and then calls getEmpenhado once per month to fill each Tabela bean. The beans,
 * the organ heading data and a subtitle built from the filters are passed to a compiled Jasper
 * report, which is either opened in a viewer or printed. The progress dialog is shared by these
 * methods: it is created in the constructor, advanced in getRelatorio and disposed at the end of
 * exibirRelatorio.
 */
package relatorio;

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

public class RptDespesaMensalUnid {    
    private Acesso acesso;
    private DlgProgresso progress;
    private String titulo = "";    
    
    private int mes;
    /**
     * The ficha range applies only when both ends are non-null. elemento and subElemento are
     * matched as suffixes of the expense codes. A null unidade or "0" means the whole organ from
     * Global.Orgao.id.
     */
    private String ficha1, ficha2, elemento, subElemento, unidade;
    private String subTitulo = "";
    private String unidadeNome;
    /**
     * When true the filled report opens in a viewer; when false it goes straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Selects both the title and whether getEmpenhado sums commitment values or the values of
     * their payments.
     */
    private boolean isPago;
    
    /**
     * dlg owns the progress dialog. Filters are only stored here; nothing is queried until
     * exibirRelatorio runs.
     */
    public RptDespesaMensalUnid(Acesso acesso, Boolean visualizar, int mes, String ficha1, String ficha2, String elemento, String subElemento, String unidade, String unidadeNome, boolean isPago, Dialog dlg) {
        this.acesso = acesso;
        ver_tela = visualizar;
        
        this.mes = mes;
        this.ficha1 = ficha1;
        this.ficha2 = ficha2;
        this.elemento = elemento;
        this.subElemento = subElemento;
        this.unidade = unidade;
        this.unidadeNome = unidadeNome;
        this.isPago = isPago;
        
        progress = new DlgProgresso(dlg, 0 ,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately so the message appears before the slow queries begin on
        // the same thread.
        progress.update(progress.getGraphics());
    }
    
    public void exibirRelatorio() {
        InputStream gif_data = null;        

        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        
        Map parametros = new HashMap();
        
        // The row data is built first, while the progress dialog is still visible. The heading
        // lookups below run after all per-month queries have finished.
        List lista = getRelatorio(parametros);
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
        // The heading always comes from the session organ in Global.Orgao.id, even when a unit
        // from another organ is filtered.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(contabil.Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        
        try {
            // The result of next() is not checked. If reading fails, the message is printed and
            // orgao, cidade, estado and the logo stay null in the report parameters.
            qry.next();
            
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch(Exception e) { System.out.println("Falha ao obter orgao. "+e); }
        
        ImageIcon brasao = new ImageIcon();
        // The logo image and the "logo" parameter are set only when the organ row holds image
        // bytes.
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = contabil.Global.Usuario.nome +" - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        if(!isPago)
            titulo = "DEMONSTRAÇÃO MENSAL DA DESPESA EMPENHADA";
        else
            titulo = "DEMONSTRAÇÃO MENSAL DA DESPESA PAGA";
        
        parametros.put("municipio", cidade);
        if(brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        parametros.put("orgao", orgao);
        parametros.put("empresa", contabil.Global.getRodape());
        parametros.put("usuario_data", usuario_data);            
        parametros.put("estado", estado);
        parametros.put("setor", setor);                
        parametros.put("unidade", unidadeNome);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        
        String mesAux = "Todos";
        
        switch(mes) {
            case 1:
                mesAux = "Janeiro";
                break;
            case 2:
                mesAux = "Fevereiro";
                break;
            case 3:
                mesAux = "Março";
                break;
            case 4:
                mesAux = "Abril";
                break;
            case 5:
                mesAux = "Maio";
                break;
            case 6:
                mesAux = "Junho";
                break;
            case 7:
                mesAux = "Julho";
                break;
            case 8:
                mesAux = "Agosto";
                break;
            case 9:
                mesAux = "Setembro";
                break;
            case 10:
                mesAux = "Outubro";
                break;
            case 11:
                mesAux = "Novembro";
                break;
            case 12:
                mesAux = "Dezembro";
                break;
        }
        
        // Every part ends in " - " so that the trimming below can drop the last separator without
        // tracking which filters were present.
        subTitulo += "Mes de Corte: " + mesAux + " - ";
        
        if(unidade != null)
            subTitulo += "Unidade: " + unidadeNome +" - ";

        if(elemento != null) 
            subTitulo += "Elemento: " + elemento + " - ";

        if(subElemento != null) 
            subTitulo += "Sub-elemento: " + subElemento + " - ";

        if((ficha1 != null) && (ficha2 != null)) 
            subTitulo += "Fichas: " + ficha1 + " à " + ficha2 + " - ";
        
        // This is always true, because the cutoff part is always appended. For example, mes=3 with
        // no other filters gives "Mes de Corte: Março - ", which is cut by three characters to
        // "Mes de Corte: Março".
        if(subTitulo.length() > 0)
            subTitulo = subTitulo.substring(0, subTitulo.length() - 3);
        
        parametros.put("subTitulo", subTitulo);
        
        if(brasao_bytes != null)
            parametros.put("img", gif_data);
        
        JasperPrint impressao = null;

        try {            
            // The compiled report is loaded from the classpath, and any failure while filling it
            // is handled by the catch below.
            InputStream input = getClass().getResourceAsStream("/rpt/despesamensalunidade.jasper");     
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            
            // The viewer is created with exit-on-close off, so closing it does not end the
            // application. Printing passes false for the print dialog, so output goes directly to
            // the default printer.
            if(ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing so it does not stay on top while
                // the print job runs.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
            
        } catch (Exception e) {
            // On any failure the user gets an error dialog, and execution still reaches the
            // dispose below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+ e);
        }
        
        // The progress dialog is released after viewing, printing or failure. The viewer stays
        // open on its own.
        progress.dispose();
    }
    
    /**
     * Returns one Tabela per executing unit and subelement row that the grouped query finds.
     */
    public List getRelatorio(Map param) {        
        List lista = new ArrayList();
        
        String sql = "", orgaoSelecionado = "";
        
        // o órgão é formado pelos dois primeiros dígitos da unidade
        if ((unidade != null) && (!unidade.equals("0")))
            orgaoSelecionado = Util.quotarStr(unidade.substring(0, 2)+"0000");
        else
            orgaoSelecionado = Util.quotarStr(contabil.Global.Orgao.id);
                
        // The grouped query sums commitments of types EMO and EOA for the exercise and the
        // selected organ, grouped by executing unit (UE) and subelement (D). The unit filter
        // compares against UA, the parent of the executing unit, so choosing a unit lists all the
        // units under it. The elemento filter checks the parent expense EL, and subElemento checks
        // D itself. The row set always comes from commitments, even when isPago is set.
        if ((unidade != null) && (!unidade.equals("0")))
            sql = "SELECT UE.ID_UNIDADE, UE.NOME AS EXECUTORA, D.ID_DESPESA, D.NOME, SUM(E.VALOR) AS EMPENHADO, E.ID_ORGAO, E.ID_SUBELEMENTO\n"+    
            "FROM CONTABIL_EMPENHO E\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"+
            "INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FH.ID_UNIDADE AND UE.ID_EXERCICIO = FH.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO = UE.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
            " INNER JOIN CONTABIL_DESPESA EL ON EL.ID_REGDESPESA=D.ID_PARENTE\n"+
            "WHERE E.ID_EXERCICIO = "+ contabil.Global.exercicio +" AND E.ID_ORGAO = "+ orgaoSelecionado +"\n"+
            "AND E.TIPO_DESPESA IN ('EMO', 'EOA')  "+
            ((mes >= 1) && (mes <= 12) ? "\nAND EXTRACT(MONTH FROM E.DATA) <= "+ mes : "")+
            ((unidade != null) && (!unidade.equals("0")) ? "\nAND UA.ID_UNIDADE="+ Util.quotarStr(unidade) : "")+
            (((ficha1 != null) && (ficha2 != null)) ? "\nAND E.ID_FICHA BETWEEN "+Util.quotarStr(ficha1)+" AND "+Util.quotarStr(ficha2) : "")+
            (elemento != null ? "\nAND EL.ID_DESPESA LIKE '%"+elemento.replace("'", "''")+"'" : "")+
            (subElemento != null ? "\nAND D.ID_DESPESA LIKE '%"+subElemento.replace("'", "''")+"'" : "")+
            "\nGROUP BY UE.ID_UNIDADE, UE.NOME, D.ID_DESPESA, D.NOME, E.ID_ORGAO, E.ID_SUBELEMENTO\n"+
            "ORDER BY UE.ID_UNIDADE, D.ID_DESPESA";            
        else
            sql = "SELECT UE.ID_UNIDADE, UE.NOME AS EXECUTORA, D.ID_DESPESA, D.NOME, SUM(E.VALOR) AS EMPENHADO, E.ID_ORGAO, E.ID_SUBELEMENTO\n"+    
            "FROM CONTABIL_EMPENHO E\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"+
            "INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FH.ID_UNIDADE AND UE.ID_EXERCICIO = FH.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO = UE.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
            " INNER JOIN CONTABIL_DESPESA EL ON EL.ID_REGDESPESA=D.ID_PARENTE\n"+
            "WHERE E.ID_EXERCICIO = "+ contabil.Global.exercicio +" AND E.ID_ORGAO = "+ orgaoSelecionado +"\n"+
            "AND E.TIPO_DESPESA IN ('EMO', 'EOA')  "+
            ((mes >= 1) && (mes <= 12) ? "\nAND EXTRACT(MONTH FROM E.DATA) <= "+ mes : "")+
            ((unidade != null) && (!unidade.equals("0")) ? "\nAND UA.ID_UNIDADE="+ Util.quotarStr(unidade) : "")+
            (((ficha1 != null) && (ficha2 != null)) ? "\nAND E.ID_FICHA BETWEEN "+Util.quotarStr(ficha1)+" AND "+Util.quotarStr(ficha2) : "")+
            (elemento != null ? "\nAND EL.ID_DESPESA LIKE '%"+elemento.replace("'", "''")+"'" : "")+
            (subElemento != null ? "\nAND D.ID_DESPESA LIKE '%"+subElemento.replace("'", "''")+"'" : "")+
            "\nGROUP BY UE.ID_UNIDADE, UE.NOME, D.ID_DESPESA, D.NOME, E.ID_ORGAO, E.ID_SUBELEMENTO\n"+
            "ORDER BY UE.ID_UNIDADE, D.ID_DESPESA";
        
        System.out.println(sql);
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        // The maximum is the number of rows. Progress is set before incrementing i, so it runs
        // from 0 to rowCount-1.
        progress.setMaxProgress(qry.getRowCount());
        
        int i = 0;
        
        while(qry.next()) {
                    
            progress.setProgress(i);
            i++;
            
            Tabela tab = new Tabela();
            
            // Unit and expense codes are formatted with their masks and then followed by the name,
            // which gives the two label columns the report prints.
            tab.setExecutora(Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")) +" "+qry.getString("EXECUTORA"));
            tab.setNome(Util.mascarar("#.#.##.##", qry.getString("ID_DESPESA")) +" "+qry.getString("NOME"));
            // Each row issues twelve further queries, one per month, keyed by the row's subelement
            // and executing unit. Months after the cutoff return zero without querying.
            tab.setVl_jan(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 1, qry.getString("ID_UNIDADE")));
            tab.setVl_fev(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 2, qry.getString("ID_UNIDADE")));
            tab.setVl_mar(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 3, qry.getString("ID_UNIDADE")));
            tab.setVl_abr(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 4, qry.getString("ID_UNIDADE")));
            tab.setVl_mai(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 5, qry.getString("ID_UNIDADE")));
            tab.setVl_jun(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 6, qry.getString("ID_UNIDADE")));
            tab.setVl_jul(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 7, qry.getString("ID_UNIDADE")));
            tab.setVl_ago(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 8, qry.getString("ID_UNIDADE")));
            tab.setVl_set(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 9, qry.getString("ID_UNIDADE")));
            tab.setVl_out(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 10, qry.getString("ID_UNIDADE")));
            tab.setVl_nov(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 11, qry.getString("ID_UNIDADE")));
            tab.setVl_dez(getEmpenhado(qry.getString("ID_SUBELEMENTO"), 12, qry.getString("ID_UNIDADE")));
                        
            lista.add(tab);
        }
        
        return lista;
    }
    
    /**
     * Returns the total for one subelement, one executing unit and one calendar month. The
     * argument mes shadows the field, so the cutoff is read through this.mes.
     */
    public double getEmpenhado(String id_despesa, int mes, String id_unidade) {
        String join = "", orgaoSelecionado = "", sql = "", v = "E";
        
        // With cutoff 3 and month 4, this returns 0. A cutoff outside 1 to 12 lets every month
        // through to the query.
        if((this.mes >= 1) && (this.mes <= 12) && (mes > this.mes))
            return 0;
        
        // The alias v switches both the summed value and the date used for the month between the
        // commitment E and the joined payment P.
        if(isPago) {
            v = "P";
            join = "\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO";
        }
        
        // The organ is derived as in getRelatorio, so unidade needs at least two characters. The
        // query then narrows to the row's executing unit through FH.ID_UNIDADE and to the
        // subelement id, which is concatenated without quotes, plus the ficha range. It uses an
        // exact month match instead of the cutoff comparison.
        if ((unidade != null) && (!unidade.equals("0")))
            orgaoSelecionado = Util.quotarStr(unidade.substring(0, 2)+"0000");
        else
            orgaoSelecionado = Util.quotarStr(contabil.Global.Orgao.id);

        // With isPago, the payments of the commitments are summed, each in the month of its own
        // date.
        if ((unidade != null) && (!unidade.equals("0")))
            sql = "SELECT SUM("+v+".VALOR)\n"+            
            "FROM CONTABIL_EMPENHO E\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FH ON E.ID_FICHA = FH.ID_FICHA AND E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"+
            " INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FH.ID_UNIDADE AND UE.ID_EXERCICIO=FH.ID_EXERCICIO\n"+
            " INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"+join+"\n"+
            "WHERE E.ID_EXERCICIO = " + contabil.Global.exercicio +"\n"+
            "AND E.TIPO_DESPESA IN ('EMO', 'EOA')\n"+
            "AND E.ID_ORGAO = "+orgaoSelecionado+"\n"+
            "AND FH.ID_UNIDADE = "+Util.quotarStr(id_unidade)+"\n"+
            "AND E.ID_SUBELEMENTO = "+id_despesa+
                    (((ficha1 != null) && (ficha2 != null)) ? "\nAND E.ID_FICHA BETWEEN "+Util.quotarStr(ficha1)+" AND "+Util.quotarStr(ficha2) : "")+
                    "\nAND EXTRACT(MONTH FROM "+v+".DATA) = "+mes;
        else
            sql ="SELECT SUM("+v+".VALOR)\n"+
            "FROM CONTABIL_EMPENHO E\n"+
            "INNER JOIN CONTABIL_FICHA_DESPESA FH ON E.ID_FICHA = FH.ID_FICHA AND E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"+
            " INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FH.ID_UNIDADE AND UE.ID_EXERCICIO=FH.ID_EXERCICIO\n"+
            " INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO\n"+
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"+join+"\n"+
            "WHERE E.ID_EXERCICIO = " + contabil.Global.exercicio +"\n"+
            "AND E.TIPO_DESPESA IN ('EMO', 'EOA')\n"+
            "AND E.ID_ORGAO = "+orgaoSelecionado+"\n"+
            "AND FH.ID_UNIDADE = "+Util.quotarStr(id_unidade)+"\n"+
            "AND E.ID_SUBELEMENTO = "+id_despesa+
                    (((ficha1 != null) && (ficha2 != null)) ? "\nAND E.ID_FICHA BETWEEN "+Util.quotarStr(ficha1)+" AND "+Util.quotarStr(ficha2) : "")+
                    "\nAND EXTRACT(MONTH FROM "+v+".DATA) = "+mes;
        
        // Each element of the returned Vector is one result row as an Object array.
        Vector qry = acesso.getMatrizPura(sql);
                
        // An aggregate with no GROUP BY returns exactly one row, so index 0 exists. When nothing
        // matches, that row holds NULL, and Util.extrairDouble receives it.
        Object[] lin = (Object[]) qry.get(0);
        
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Bean read by JRBeanCollectionDataSource, which takes field values from the getters. The
     * property names nome, executora and vl_jan to vl_dez must match the field names in the
     * compiled report.
     */
    public class Tabela {
        private String nome, executora;
        /**
         * One amount per calendar month. These values are monthly totals, not running totals, and
         * months after the cutoff are set to 0.
         */
        private double vl_jan, vl_fev, vl_mar, vl_abr, vl_mai, vl_jun, vl_jul, vl_ago, vl_set, vl_out, vl_nov, vl_dez;

        public String getNome() { return nome; }
        public void setNome(String nome) { this.nome = nome; }
        
        public double getVl_jan() { return vl_jan; }
        public void setVl_jan(double vl_jan) { this.vl_jan = vl_jan; }      
        
        public double getVl_fev() { return vl_fev; }
        public void setVl_fev(double vl_fev) { this.vl_fev = vl_fev; }
        
        public double getVl_mar() { return vl_mar; }
        public void setVl_mar(double vl_mar) { this.vl_mar = vl_mar; }
        
        public double getVl_abr() { return vl_abr; }
        public void setVl_abr(double vl_abr) { this.vl_abr = vl_abr; }
        
        public double getVl_mai() { return vl_mai; }
        public void setVl_mai(double vl_mai) { this.vl_mai = vl_mai; }
        
        public double getVl_jun() { return vl_jun; }
        public void setVl_jun(double vl_jun) { this.vl_jun = vl_jun; }
                
        public double getVl_jul() { return vl_jul; }
        public void setVl_jul(double vl_jul) { this.vl_jul = vl_jul; }
        
        public double getVl_ago() { return vl_ago; }
        public void setVl_ago(double vl_ago) { this.vl_ago = vl_ago; }
        
        public double getVl_set() { return vl_set; }
        public void setVl_set(double vl_set) { this.vl_set = vl_set; }
        
        public double getVl_out() { return vl_out; }
        public void setVl_out(double vl_out) { this.vl_out = vl_out; }
        
        public double getVl_nov() { return vl_nov; }
        public void setVl_nov(double vl_nov) { this.vl_nov = vl_nov; }
        
        public double getVl_dez() { return vl_dez; }
        public void setVl_dez(double vl_dez) { this.vl_dez = vl_dez; }        
        
        public String getExecutora() { return executora; }
        public void setExecutora(String executora) { this.executora = executora; }
        
    }
}
