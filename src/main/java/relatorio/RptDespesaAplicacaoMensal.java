/*
 * Builds a monthly expense report per budget ficha, grouped by aplicação, and either previews it
 * or prints it. The constructor stores the filters and opens a progress dialog at once.
 * exibirRelatorio then calls getRelatorio, which lists the fichas that match the unit,
 * ficha-range, elemento and sub-elemento filters. For each ficha it calls getEmpenhado once per
 * month up to the cut-off month. Each ficha becomes a Tabela bean, and the beans are passed to the
 * compiled Jasper report together with header values read from the current órgão. The progress
 * dialog is disposed only at the end of exibirRelatorio, so each constructed instance is meant to
 * be followed by that call.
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

public class RptDespesaAplicacaoMensal {

    private Acesso acesso;
    private DlgProgresso progress;
    private String titulo = "";
    private int mes;
    /**
     * Chooses preview (true) or direct printing (false). It is unboxed in exibirRelatorio, so it
     * must not be null.
     */
    private Boolean ver_tela = true;
    /**
     * Each filter is null when it is not applied, and the ficha range applies only when both
     * ficha1 and ficha2 are set. Only subTitulo starts as an empty string, and exibirRelatorio
     * builds it up.
     */
    private String ficha1, ficha2, elemento, subElemento, unidade, subTitulo = "";
    /**
     * Display text used in the subtitle, while every query filters by the code held in unidade.
     */
    private String unidadeNome;
    /**
     * Switches both the title and getEmpenhado between empenhado values and paid values.
     */
    private boolean isPago;

    public RptDespesaAplicacaoMensal(Acesso a, Boolean visualizar, int mes, String f1, String f2, String el, String se, String un, String unidadeNome, boolean isPago, Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        // The dialog is shown before any query runs, and update(getGraphics()) paints it
        // immediately because all the later work runs on this same calling thread.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        this.mes = mes;
        this.ficha1 = f1;
        this.ficha2 = f2;
        this.elemento = el;
        this.subElemento = se;
        this.unidade = un;
        this.unidadeNome = unidadeNome;
        this.isPago = isPago;
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null, estado = null, setor = null, orgao = null;

        Map parametros = new HashMap();
        // The detail rows are loaded first while the progress dialog tracks them; the header
        // parameters are added to the same map afterwards, before the fill.
        List lista = this.getRelatorio(parametros);
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        //recuperando dados do cabeçalho
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        byte brasao_bytes[] = null;
        // Only the first row is read. Any exception here is printed and leaves orgao, cidade,
        // estado and the crest null, and the report is still generated.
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
        // The crest image is built only when bytes exist; otherwise the logo parameter is left out
        // of the map.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text made of the user name, a dash, and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // isPago selects both the title and, in getEmpenhado, whether the empenhos' payments are summed.
        if(!isPago){
            this.titulo = "DEMONSTRAÇÃO MENSAL DA DESPESA EMPENHADA";
        }else{
            this.titulo = "DEMONSTRAÇÃO MENSAL DA DESPESA PAGA";
        }

        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", this.titulo);
        String mesAux = "Todos";
        switch(this.mes){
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
        
        // Each part ends with " - ", and the last three characters are cut off below. For example,
        // mes 3 with elemento "30" gives "Mes de Corte: Março - Elemento: 30 - ", which is trimmed
        // to "Mes de Corte: Março - Elemento: 30".
        this.subTitulo += "Mes de Corte: " + mesAux + " - ";
        if(unidade != null) {this.subTitulo += "Unidade: " + this.unidadeNome + " - ";}
        if(elemento != null) {this.subTitulo += "Elemento: " + this.elemento + " - ";}
        if(subElemento != null) {this.subTitulo += "Sub-elemento: " + this.subElemento + " - ";}        
        // The range is shown only when both ends are set, matching the condition the queries use.
        if((this.ficha1 != null) && (this.ficha2 != null)){ this.subTitulo += "Fichas: " + ficha1 + " à " + ficha2 + " - "; }
        
        if(this.subTitulo.length() > 0) { this.subTitulo = this.subTitulo.substring(0, this.subTitulo.length() - 3); }
        
        parametros.put("subTitulo", this.subTitulo);    
        
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;

        try {
            // The compiled report is loaded from the classpath. A missing resource or a fill error
            // ends in the catch, which shows an error dialog instead of throwing.
            InputStream input = this.getClass().getResourceAsStream("/rpt/despesaaplicacaomensal.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // JasperViewer with false does not exit the application when its window closes.
            // printReport with false prints without a print dialog, after the progress dialog has
            // been hidden.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached both after success and after a caught failure, so the dialog opened in the
        // constructor is closed in either case.
        progress.dispose();
    }

    /**
     * Returns one Tabela per matching ficha, ordered by F.ID_APLICACAO, which keeps the fichas of
     * one aplicação next to each other.
     */
    public List getRelatorio(Map param) {
        List lista = new ArrayList();
        String orgaoSelecionado = "";
        // A unit code other than "0" picks its órgão from its first two characters plus "0000".
        // For example, unidade "020300" gives órgão 020000, quoted by Util.quotarStr. The code
        // needs at least two characters or substring throws; null or "0" uses the current órgão.
        if(this.unidade != null && !this.unidade.equals("0")){
            orgaoSelecionado = Util.quotarStr(unidade.substring(0, 2) + "0000");
        }else{
            orgaoSelecionado = Util.quotarStr(Global.Orgao.id);
        }
        String sql = "";
        // Both branches restrict F.ID_ORGAO. Without a unit, only fichas of the current órgão in the
        // exercise are listed.
        if(this.unidade != null && !this.unidade.equals("0")){
            // UE is the ficha's own unit and UA is its parent, and the unit filter compares UA, so
            // choosing a unit lists the fichas of all its child units. Elemento is matched against
            // the parent expense EL and sub-elemento against D, each as a suffix through LIKE
            // '%value' with single quotes doubled; elemento "30" matches any code ending in 30.
            // The inner joins drop fichas that lack a parent unit, a parent expense or a recurso.
            sql = "SELECT D.ID_DESPESA, D.NOME, F.ID_ORGAO, F.ID_FICHA, F.ID_APLICACAO||' - '||CR.NOME AS APLICACAO\n" 
                    + "FROM CONTABIL_FICHA_DESPESA F\n" 
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n" 
                    + " INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = F.ID_UNIDADE AND UE.ID_EXERCICIO=F.ID_EXERCICIO\n" 
                    + " INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO\n" 
                    + " INNER JOIN CONTABIL_DESPESA EL ON EL.ID_REGDESPESA=D.ID_PARENTE\n"
                    + " INNER JOIN CONTABIL_RECURSO CR ON CR.ID_RECURSO = F.ID_APLICACAO\n"
                    + "WHERE F.ID_EXERCICIO = " + Global.exercicio + " AND F.ID_ORGAO = " + orgaoSelecionado 
                    + ((this.unidade != null && !this.unidade.equals("0")) ? "\nAND UA.ID_UNIDADE=" + Util.quotarStr(this.unidade) : "")
                    + ((this.ficha1 != null && this.ficha2 != null) ? "\nAND F.ID_FICHA BETWEEN " + Util.quotarStr(this.ficha1) + " AND " + Util.quotarStr(this.ficha2) : "")                    
                    + ((this.elemento != null) ? "\nAND EL.ID_DESPESA LIKE '%" + this.elemento.replace("'", "''") + "'" : "")
                    + ((this.subElemento != null) ? "\nAND D.ID_DESPESA LIKE '%" + this.subElemento.replace("'", "''") + "'" : "")
                    + "\nORDER BY F.ID_APLICACAO";
        }else{
            sql = "SELECT D.ID_DESPESA, D.NOME, F.ID_ORGAO, F.ID_FICHA, F.ID_APLICACAO||' - '||CR.NOME AS APLICACAO\n" 
                    + "FROM CONTABIL_FICHA_DESPESA F\n" 
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n" 
                    + " INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = F.ID_UNIDADE AND UE.ID_EXERCICIO=F.ID_EXERCICIO\n" 
                    + " INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO\n" 
                    + " INNER JOIN CONTABIL_DESPESA EL ON EL.ID_REGDESPESA=D.ID_PARENTE\n"
                    + " INNER JOIN CONTABIL_RECURSO CR ON CR.ID_RECURSO = F.ID_APLICACAO\n"
                    + "WHERE F.ID_EXERCICIO = " + Global.exercicio + " AND F.ID_ORGAO = " + orgaoSelecionado 
                    + ((this.unidade != null && !this.unidade.equals("0")) ? "\nAND UA.ID_UNIDADE=" + Util.quotarStr(this.unidade) : "")
                    + ((this.ficha1 != null && this.ficha2 != null) ? "\nAND F.ID_FICHA BETWEEN " + Util.quotarStr(this.ficha1) + " AND " + Util.quotarStr(this.ficha2) : "")
                    + ((this.elemento != null) ? "\nAND EL.ID_DESPESA LIKE '%" + this.elemento.replace("'", "''") + "'" : "")
                    + ((this.subElemento != null) ? "\nAND D.ID_DESPESA LIKE '%" + this.subElemento.replace("'", "''") + "'" : "")
                    + "\nORDER BY F.ID_APLICACAO";
        }
        
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        // Progress runs from 0 to the row count. setProgress is called before incrementing, so the
        // last row shows the count minus one.
        this.progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while (qry.next()) {
            this.progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // Label made of the ficha formatted with the pattern "000", the expense code under the
            // mask "#.#.##.##", and the expense name.
            tab.setNome(Util.formatar("000",qry.getInt("ID_FICHA")) + " " + Util.mascarar("#.#.##.##", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME"));
            // Month m is queried only when mes is at least m. For example, mes 3 runs three
            // queries per ficha (jan, fev, mar) and leaves the later months at 0.0; mes 12 means
            // twelve round trips per ficha, and mes 0 or less runs none.
            if(this.mes > 0){tab.setVl_jan(getEmpenhado(qry.getString("ID_FICHA"), 1));}
            if(this.mes > 1){tab.setVl_fev(getEmpenhado(qry.getString("ID_FICHA"), 2));}
            if(this.mes > 2){tab.setVl_mar(getEmpenhado(qry.getString("ID_FICHA"), 3));}
            if(this.mes > 3){tab.setVl_abr(getEmpenhado(qry.getString("ID_FICHA"), 4));}
            if(this.mes > 4){tab.setVl_mai(getEmpenhado(qry.getString("ID_FICHA"), 5));}
            if(this.mes > 5){tab.setVl_jun(getEmpenhado(qry.getString("ID_FICHA"), 6));}
            if(this.mes > 6){tab.setVl_jul(getEmpenhado(qry.getString("ID_FICHA"), 7));}
            if(this.mes > 7){tab.setVl_ago(getEmpenhado(qry.getString("ID_FICHA"), 8));}
            if(this.mes > 8){tab.setVl_set(getEmpenhado(qry.getString("ID_FICHA"), 9));}
            if(this.mes > 9){tab.setVl_out(getEmpenhado(qry.getString("ID_FICHA"), 10));}
            if(this.mes > 10){tab.setVl_nov(getEmpenhado(qry.getString("ID_FICHA"), 11));}
            if(this.mes > 11){tab.setVl_dez(getEmpenhado(qry.getString("ID_FICHA"), 12));}
            // Text built in SQL as the aplicação id, " - ", and the recurso name.
            tab.setAplicacao(qry.getString("APLICACAO"));
            lista.add(tab);
        }
        
        return lista;
    }

    /**
     * Sums E.VALOR of EMO and EOA empenhos of one ficha in the given month of the current
     * exercise, or with isPago the P.VALOR of their payments in that month. It reapplies the same
     * unit and ficha-range filters used for the listing. SQL SUM over no matching rows still
     * returns one row, holding NULL.
     */
    public double getEmpenhado(String id_ficha, int mes) {
        String join = "";
        // Table alias used for both VALOR and DATA: E for empenho values, P for payment values.
        String v = "E";
        // With the payment join, each empenho yields one row per matching CONTABIL_PAGAMENTO row,
        // whose own value is summed in the month of its own date.
        if(this.isPago){
            v = "P";
            join = "\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO";
        } 
        String orgaoSelecionado = "";
        // Same órgão derivation as in getRelatorio, so a unit filter looks up empenhos under that
        // unit's órgão.
        if(this.unidade != null && !this.unidade.equals("0")){
            orgaoSelecionado = Util.quotarStr(unidade.substring(0, 2) + "0000");
        }else{
            orgaoSelecionado = Util.quotarStr(Global.Orgao.id);
        }
        String sql = "";
        if(this.unidade != null && !this.unidade.equals("0")){
            // id_ficha is appended without quotes, exactly as it was read from the listing query.
            // The unit filter again compares the parent unit UA, and the month of the chosen DATA
            // column is compared on its own through EXTRACT.
            sql = "SELECT SUM(" + v + ".VALOR)\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + " INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n"
                    + " INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO" + join + "\n"
                    + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                    + "AND E.ID_ORGAO = " + orgaoSelecionado + "\n"
                    + "AND E.ID_FICHA = " + id_ficha
                    + ((this.unidade != null && !this.unidade.equals("0")) ? "\nAND UA.ID_UNIDADE=" + Util.quotarStr(this.unidade) : "")
                    + ((this.ficha1 != null && this.ficha2 != null) ? "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(this.ficha1) + " AND " + Util.quotarStr(this.ficha2) : "")
                    + "\nAND EXTRACT(MONTH FROM " + v + ".DATA) = " + mes;
        }else{
            sql = "SELECT SUM(" + v + ".VALOR)\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + " INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n"
                    + " INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO" + join + "\n"
                    + "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                    + "AND E.ID_ORGAO = " + orgaoSelecionado + "\n"
                    + "AND E.ID_FICHA = " + id_ficha
                    + ((this.unidade != null && !this.unidade.equals("0")) ? "\nAND UA.ID_UNIDADE=" + Util.quotarStr(this.unidade) : "")
                    + ((this.ficha1 != null && this.ficha2 != null) ? "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(this.ficha1) + " AND " + Util.quotarStr(this.ficha2) : "")
                    + "\nAND EXTRACT(MONTH FROM " + v + ".DATA) = " + mes;
        }
        
        Vector qry = this.acesso.getMatrizPura(sql);
        // Only the first column of the first row is read, and Util.extrairDouble turns that Object
        // into the returned double.
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Bean for one report row. JRBeanCollectionDataSource reads its values through the getters by
     * JavaBeans property name, so a renamed getter must still match the field names in the
     * compiled report. As a non-static inner class it can only be created from an instance of the
     * outer report, and any month left unset keeps the default 0.0.
     */
    public class Tabela {

        /**
         * Label text built in getRelatorio from the ficha, the masked expense code and the name.
         */
        private String nome;
        /**
         * Monthly totals, holding empenhado or paid values according to isPago.
         */
        private double vl_jan;
        private double vl_fev;
        private double vl_mar;
        private double vl_abr;
        private double vl_mai;
        private double vl_jun;
        private double vl_jul;
        private double vl_ago;
        private double vl_set;
        private double vl_out;
        private double vl_nov;
        private double vl_dez;
        /**
         * Grouping text made of the aplicação id and the recurso name.
         */
        private String aplicacao;

        public String getNome() {
            return nome;
        }
        
        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getVl_jan() {
            return vl_jan;
        }
        
        public void setVl_jan(double vl_jan) {
            this.vl_jan = vl_jan;
        }

        public double getVl_fev() {
            return vl_fev;
        }
        
        public void setVl_fev(double vl_fev) {
            this.vl_fev = vl_fev;
        }

        public double getVl_mar() {
            return vl_mar;
        }
        
        public void setVl_mar(double vl_mar) {
            this.vl_mar = vl_mar;
        }

        public double getVl_abr() {
            return vl_abr;
        }
        
        public void setVl_abr(double vl_abr) {
            this.vl_abr = vl_abr;
        }

        public double getVl_mai() {
            return vl_mai;
        }
        
        public void setVl_mai(double vl_mai) {
            this.vl_mai = vl_mai;
        }

        public double getVl_jun() {
            return vl_jun;
        }
        
        public void setVl_jun(double vl_jun) {
            this.vl_jun = vl_jun;
        }

        public double getVl_jul() {
            return vl_jul;
        }
        
        public void setVl_jul(double vl_jul) {
            this.vl_jul = vl_jul;
        }

        public double getVl_ago() {
            return vl_ago;
        }
        
        public void setVl_ago(double vl_ago) {
            this.vl_ago = vl_ago;
        }

        public double getVl_set() {
            return vl_set;
        }
        
        public void setVl_set(double vl_set) {
            this.vl_set = vl_set;
        }

        public double getVl_out() {
            return vl_out;
        }
        
        public void setVl_out(double vl_out) {
            this.vl_out = vl_out;
        }

        public double getVl_nov() {
            return vl_nov;
        }
        
        public void setVl_nov(double vl_nov) {
            this.vl_nov = vl_nov;
        }

        public double getVl_dez() {
            return vl_dez;
        }
        
        public void setVl_dez(double vl_dez) {
            this.vl_dez = vl_dez;
        }

        public String getAplicacao() {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao) {
            this.aplicacao = aplicacao;
        }
        
    }

}
