/*
 * Builds and shows or prints a report of revenue accounts that have SIOPS-linked entries in the
 * current exercise, giving for each account its forecast, its collected amount, and the codes and
 * names of two ancestor levels. The constructor stores the filters and opens a progress dialog.
 * exibirRelatorio first calls getDados, which lists the accounts and runs getPrevisao, getReceita,
 * getNome4 and getNome5 per account to fill Despesa beans and add up sumVal5. It then reads the
 * emblem, city and state, fills the receitaAdmDireta.jasper template with those beans and
 * parameters, and disposes the progress dialog.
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

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptReceitaAdmDireta {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Organ code that filters the forecast by the fiche's organ and the collected amount by the
     * entry's organ.
     */
    private String orgao = "";
    private String cmd = "";
    private Boolean ver_tela = true;
    private String where = "";
    /**
     * data1 and data2 bound the entry-date range only when periodo is true; getReceita passes them
     * through Util.parseSqlDate.
     */
    private String data1 = "";
    private String data2 = "";
    private double vl_empenhada = 0;
    private double vl_liquidada = 0;
    private double vl_paga = 0;
    /**
     * Running total of the forecasts of the rows getDados keeps; it is only ever added to, so each
     * getDados call on the same instance adds onto the previous total.
     */
    private double sumVal5;
    /**
     * Month cutoff for collected amounts when periodo is false, also halved for the header label,
     * e.g. bim 6 counts January to June and prints "3° Bimestre".
     */
    private int bim;
    /**
     * True filters entries by the data1..data2 range; false filters by month up to bim.
     */
    private boolean periodo;

    public RptReceitaAdmDireta(java.awt.Dialog dlg, Acesso a, String orgao, Boolean visualizar, String data1, String data2, int bim, boolean periodo) {
        this.acesso = a;
        this.orgao = orgao;
        this.ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.bim = bim;
        this.periodo = periodo;

        // The dialog starts with a zero maximum; getDados sets the real maximum once the row count
        // is known, and the update call paints the dialog right away.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());


    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String sql = null;
        String cidade = "";
        String estado = "";
        byte[] brasao_bytes = null;
        // getDados must run before the parameters are built, because it is what fills sumVal5 used
        // below as total1.
        List dados = getDados();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);


        String usuario_data = "";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Pega brasao e nome
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n"
                + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr("020000");

        // Emblem, city and state come from the first row; if there is no row or reading fails, the
        // error is printed and the empty strings and null emblem stay.
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();            
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no emblem bytes the icon keeps no image, so the logo parameter is then null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // The header shows either the date range or the bimester, matching the filter getReceita
        // applied.
        if(periodo){
            parametros.put("orgao", "PER\u00cdODO: " + data1 + " \u00e0 " + data2);
        }
        else{
            // Integer division turns the month into a bimester, e.g. bim 4 gives 2 and bim 5 also
            // gives 2.
            parametros.put("orgao", (bim/2) + "\u00b0 Bimestre");
        }
        
        parametros.put("ano", Global.exercicio);
        
        parametros.put("total1", sumVal5);
        
        System.out.println(Util.parseSqlToBrFloat(sumVal5));

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;

        try {
            // The compiled template is read from the classpath, and the bean data source exposes
            // each Despesa getter as a report field.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/receitaAdmDireta.jasper"), parametros, ds);

            // Passing false to the viewer keeps the application running when the viewer window is
            // closed; for printing, the progress dialog is hidden first so it does not sit over
            // the print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while filling, showing or printing ends up here with an error dialog.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs on both the success and the failure path, so the dialog opened in the constructor
        // is always released.
        progress.dispose();
    }

    /**
     * Returns one Despesa per account with a SIOPS link on either the entry or the fiche, in
     * account-code order, leaving out accounts whose forecast and collected amount are both zero.
     */
    public List getDados() {

        List dados = new ArrayList();

        String sql = "select cr.id_receita as idReceita, cr.nome as nome from contabil_receita cr\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha\n"
                + "where (clr.id_siops is not null or cfr.id_siops is not null)\n"
                + "and cr.id_exercicio = " + Global.exercicio + "\n"
                + "group by cr.id_receita, cr.nome\n"
                + "order by cr.id_receita";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        int i = qry.getRowCount();

        // The progress maximum is the full row count; the counter also moves for skipped rows, so
        // the bar ends at its maximum.
        progress.setMaxProgress(i);

        System.out.println(" Tamanho da MATRIZ ->" + i);

        String idReceita = null;
        String idReceita4 = null;
        String idReceita5 = null;
        String nome = null;
        String nome4 = null;
        String nome5 = null;
        int progresso = 0;


        while (qry.next()) {

            progresso++;
            progress.setProgress(progresso);

            Despesa row = new Despesa();
            idReceita = qry.getString("idReceita");
            // Parent codes are built by keeping a prefix and padding with zeros back to ten
            // digits, e.g. 1234567890 gives 1234560000 for level 4 and 1234567800 for level 5.
            idReceita4 = getIdNiveis(4, idReceita)+ "0000";
            idReceita5 = getIdNiveis(5, idReceita)+ "00";
            nome = qry.getString("nome");
            nome4 = this.getNome4(idReceita);
            nome5 = this.getNome5(idReceita);
            
            // Ignora receitas sem previsao e sem arrecadacao
            if (this.getPrevisao(idReceita) == 0 && this.getReceita(idReceita)==0) {
                continue;
            }

            row.setPrevisao(this.getPrevisao(idReceita));
            // Only kept rows add to the total, so the total matches the rows the report lists.
            sumVal5 += row.getPrevisao();
            row.setNome(nome);
            row.setNome4(nome4);
            row.setNome5(nome5);
            row.setReceita(this.getReceita(idReceita));

            // Masking comes after all queries for the row, because the SQL concatenates the plain
            // digit code.
            idReceita = Util.mascarar("#.#.##.##.##.##", idReceita);
            idReceita4 = Util.mascarar("#.#.##.##.##.##", idReceita4);
            idReceita5 = Util.mascarar("#.#.##.##.##.##", idReceita5);
            row.setIdReceita4(idReceita4);
            row.setIdReceita5(idReceita5);            
            // setidReceita writes the same field as setIdReceita.
            row.setidReceita(idReceita);
            dados.add(row);
        }

        return dados;
    }

    /**
     * Sums the dotacao of the account's SIOPS fiche lines for the current exercise and organ; it
     * returns 0 when no row comes back or reading fails.
     */
    private double getPrevisao(String idReceita) {
        double previsao = 0;

        String sql = "select sum(cfrs.dotacao) as soma\n"
                + "from contabil_ficha_receita_siops cfrs\n"
                + "inner join contabil_ficha_receita cfr on cfr.id_ficha = cfrs.id_ficha_receita\n"
                + "inner join contabil_receita cr on cr.id_regreceita = cfr.id_regreceita\n"                
                + "where cfrs.id_siops is not null\n"
                + "and cr.id_receita = " + idReceita + "\n"
                + "and cr.id_exercicio = " + Global.exercicio + "\n"
                + "and cfr.id_orgao = " + Util.quotarStr(orgao);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                previsao = qry.getDouble("soma");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return previsao;
    }
    
    // Obter descricao das pai
    private String getNome4(String idReceita) {
        // Returns the name of the grandparent account, two steps up the id_parente chain, or null
        // when that chain does not exist within the current exercise.
        String idReceitaNivel = null;

        String sql = "select cr.nome, cr1.nome as nome5, cr2.nome as nome4 from contabil_receita cr\n"
                + "inner join contabil_receita cr1 on cr1.id_regreceita = cr.id_parente\n"
                + "inner join contabil_receita cr2 on cr2.id_regreceita = cr1.id_parente\n"
                + "where cr.id_receita = "+ idReceita + "\n"                
                + "and cr.id_exercicio = " + Global.exercicio + "\n"
                + "and cr1.id_exercicio = " + Global.exercicio + "\n"
                + "and cr2.id_exercicio = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
             idReceitaNivel = qry.getString("nome4");
        }

        return idReceitaNivel;
    }
    
    private String getNome5(String idReceita) {
        // Runs the same query as getNome4 but takes the direct parent's name, column nome5.
        String idReceitaNivel = null;

        String sql = "select cr.nome, cr1.nome as nome5, cr2.nome as nome4 from contabil_receita cr\n"
                + "inner join contabil_receita cr1 on cr1.id_regreceita = cr.id_parente\n"
                + "inner join contabil_receita cr2 on cr2.id_regreceita = cr1.id_parente\n"
                + "where cr.id_receita = "+ idReceita + "\n"                
                + "and cr.id_exercicio = " + Global.exercicio + "\n"
                + "and cr1.id_exercicio = " + Global.exercicio + "\n"
                + "and cr2.id_exercicio = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
             idReceitaNivel = qry.getString("nome5");
        }

        return idReceitaNivel;
    }

    // Prefixo do codigo da receita no nivel pedido (4: 6 digitos, demais: 8 digitos)
    private String getIdNiveis(int qntChar, String idReceita){
        // Codes shorter than the prefix make substring throw StringIndexOutOfBoundsException,
        // which the caller does not catch.
        String aux = null;
        if(qntChar == 4){
            aux = idReceita.substring(0, 6);    
        }else{
            aux = idReceita.substring(0, 8);            
        }
        return aux;
    }

    private double getReceita(String idReceita) {
        // Sums entry values for the account in the current exercise and organ, counting only
        // entries with a SIOPS link; it returns 0 when no row comes back or reading fails.
        double receita = 0;

        String and_sql = "";

        // The date filter is chosen by periodo and goes into the SQL between the account condition
        // and the SIOPS condition.
        if (periodo) {
            and_sql += "\nand clr.DATA BETWEEN " + Util.parseSqlDate(data1) + "\nand" + Util.parseSqlDate(data2);
        } else {
            // Counts all months from January up to bim, e.g. bim 4 counts January to April.
            and_sql += "\nand EXTRACT(MONTH FROM clr.DATA) <= " + bim;
        }

        String sql = "select sum(clr.valor) as soma from contabil_receita cr\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha\n"
                + "where cr.id_receita = " + idReceita
                    + and_sql
                    + "\nand clr.id_siops is not null\n"
                    + "and cr.id_exercicio = " + Global.exercicio
                    + "\nand clr.id_orgao = " + Util.quotarStr(orgao);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                receita = qry.getDouble("soma");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return receita;
    }

    /**
     * Row bean read by the report through its getters; getDados fills the code, name, forecast and
     * collected fields for the account and its two ancestor levels.
     */
    public class Despesa {

        private String idReceita;
        private String idReceita4;
        private String idReceita5;
        private String nome;        
        private String nome4;        
        private String nome5;                
        private double previsao;
        private double receita;
        private double previsao4;
        private double receita4;
        private double previsao5;
        private double receita5;

        public double getPrevisao4() {
            return previsao4;
        }

        public void setPrevisao4(double previsao4) {
            this.previsao4 = previsao4;
        }

        public double getReceita4() {
            return receita4;
        }

        public void setReceita4(double receita4) {
            this.receita4 = receita4;
        }

        public double getPrevisao5() {
            return previsao5;
        }

        public void setPrevisao5(double previsao5) {
            this.previsao5 = previsao5;
        }

        public double getReceita5() {
            return receita5;
        }

        public void setReceita5(double receita5) {
            this.receita5 = receita5;
        }

        public String getIdReceita() {
            return idReceita;
        }

        public void setIdReceita(String idReceita) {
            this.idReceita = idReceita;
        }
        
        public String getIdReceita4() {
            return idReceita4;
        }

        public void setIdReceita4(String idReceita4) {
            this.idReceita4 = idReceita4;
        }

        public String getIdReceita5() {
            return idReceita5;        }

        public void setIdReceita5(String idReceita5) {
            this.idReceita5 = idReceita5;
        }

        public String getNome4() {
            return nome4;
        }

        public void setNome4(String nome4) {
            this.nome4 = nome4;
        }

        public String getNome5() {
            return nome5;
        }

        public void setNome5(String nome5) {
            this.nome5 = nome5;
        }
        
        public double getPrevisao() {
            return previsao;
        }

        public void setPrevisao(double previsao) {
            this.previsao = previsao;
        }

        /**
         * Same field as getIdReceita, so the template can read the code under either property
         * name.
         */
        public String getidReceita() {
            return idReceita;
        }

        public void setidReceita(String idReceita) {
            this.idReceita = idReceita;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getReceita() {
            return receita;
        }

        public void setReceita(double receita) {
            this.receita = receita;
        }
    }
}
