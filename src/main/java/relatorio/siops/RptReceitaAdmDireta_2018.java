/*
 * Builds a Jasper report of forecast (previsão) and collected revenue per revenue code for one
 * órgão, then shows or prints it. The constructor stores the filter choices and opens a progress
 * dialog. exibirRelatorio calls getDados, which runs one query for the list of codes and then, for
 * each code, calls getPrevisao, getReceita and the name and level lookups to fill Receita beans.
 * getDados also adds each kept previsão into sumVal5, which becomes a report parameter, so
 * getDados has to finish before the parameters are built. The progress dialog opened in the
 * constructor is disposed at the end of exibirRelatorio, whether or not the fill succeeds.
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
 * Each instance holds the filters for one report run and shares them, through its fields, with
 * every SQL helper below.
 */
public class RptReceitaAdmDireta_2018 {
  
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Órgão id quoted into the getDados, getPrevisao and getReceita queries, so every value in the
     * report belongs to this órgão.
     */
    private String orgao = "";
    private String cmd = "";
    /**
     * True opens a JasperViewer window; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    private String where = ""; 
    /**
     * data1 and data2 bound the date range only when periodo is true; otherwise bim is used
     * instead.
     */
    private String data1 = ""; 
    private String data2 = "";
    private double vl_empenhada = 0; 
    private double vl_liquidada = 0; 
    private double vl_paga = 0;
    /**
     * Running total of previsão over the rows getDados keeps. It starts at 0 and is only ever
     * added to, so each further getDados call on the same instance adds its rows again.
     */
    private double sumVal5;
    /**
     * Used as a month number. getReceita keeps entries from month 1 up to this month, and the
     * header shows bim/2 as the bimester.
     */
    private int bim;
    /**
     * Chooses between the data1..data2 date range and the cumulative months 1..bim, both in
     * getReceita and in the header text.
     */
    private boolean periodo;
    

    /**
     * Only stores its arguments and shows the progress dialog; no query runs until exibirRelatorio
     * is called.
     */
    public RptReceitaAdmDireta_2018(Dialog dlg, Acesso acesso, String orgao, Boolean visualizar, String data1, String data2, int bim, boolean periodo) {
        this.acesso = acesso;
        this.orgao = orgao;
        this.ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.bim = bim;
        this.periodo = periodo;
        // The dialog is created with no maximum; getDados sets the maximum once it knows how many
        // codes its query returned.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate paint so the label appears before the slow queries block the calling
        // thread.
        progress.update(progress.getGraphics());
    }

    
    /**
     * Call once per instance: it disposes the progress dialog that the constructor created.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String sql = null;
        String cidade = "", estado = "";
        byte[] brasao_bytes = null;
        // Runs all the data queries first, so the progress bar moves during this call before the
        // header query below.
        List dados = getDados();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
        String usuario_data = "";
        // Today's date, in the format Util gives, shown as the print date.
        usuario_data += Util.parseSqlToBrDate(new Date());

        // The header uses Global.Orgao.id, not the orgao field, so city, state and coat of arms
        // come from the global órgão even when the data come from another one.
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n"
                + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        try {
            // The result of next() is not checked. If there is no row, the following getters
            // throw, the catch logs it, and cidade, estado and brasao_bytes keep their empty
            // defaults.
            qry.next();
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty ImageIcon is passed when there are no bytes, so the logo parameter may hold a
        // null image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // The same header parameter carries either the date range or the bimester label.
        if (periodo) {
        parametros.put("orgao","PERÍODO: "+data1 + " à " + data2);
        }else{
            // Integer division: for example bim = 6 gives "3° Bimestre" and bim = 5 gives "2°
            // Bimestre".
            parametros.put("orgao", (bim/2) +"° Bimestre");
        }
        parametros.put("ano", Global.exercicio);
        
        // Filled by getDados above; it is the sum of previsão over the rows that were kept.
        parametros.put("total1", sumVal5);
        System.out.println(Util.parseSqlToBrFloat(sumVal5));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {
            // The compiled layout is read from the classpath. A missing resource or a fill error
            // ends up in the catch below, which shows an error dialog.
            impressao = JasperFillManager.fillReport(
                    getClass().getResourceAsStream("/rpt/receitaAdmDireta.jasper"), parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hidden before printing, since printReport with false prints without opening a
                // print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached on success and after a failure, so the dialog never stays open.
        progress.dispose();
    }

    /**
     * Produces one Receita per code whose previsão or receita is non-zero. Codes where both are
     * zero are dropped.
     */
    public List getDados() {
        List dados = new ArrayList();
        String sql = "";
        
        // The query shape depends on the exercise. For 2018, CONTABIL_RECEITA_ANTERIOR pairs each
        // 2018 code with the previous code through ID_REGRECEITA. Later years filter by órgão and
        // by characters 2 to 4 of FONTE_RECURSO_DALLELIX. Earlier years only require a SIOPS link
        // on the entry or the ficha. The join to contabil_lancto_receita gives one row per entry,
        // so DISTINCT or GROUP BY collapses the rows back to one per code.
        if (Global.exercicio == 2018) {
            sql = "SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome\n"
                    + "FROM CONTABIL_RECEITA_ANTERIOR r \n"
                    + "INNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA\n"
                    + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                    + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha \n"
                    + "WHERE CFR.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                    + "AND CFR.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND r.ID_RECEITA <> 0\n"
                    + "AND SUBSTRING(CFR.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) IN ('001', '211', '212', '213', '220', '230', '240')\n"
                    + "ORDER BY R.ID_RECEITA";  
        } else if (Global.exercicio > 2018) {
            sql = "select cr.id_receita as idReceita, cr.nome as nome \n"
                    + "from contabil_receita cr\n"
                    + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                    + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha\n"
                    + "where cr.id_exercicio =" + Global.exercicio + "\n\n"
                    + "AND CFR.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                    + "AND SUBSTRING(CFR.FONTE_RECURSO_DALLELIX FROM 2 FOR 3) IN ('001', '211', '212', '213', '220', '230', '240')\n"
                    + "group by cr.id_receita, cr.nome\n"
                    + "order by cr.id_receita";
        } else {
            sql = "select cr.id_receita as idReceita, cr.nome as nome from contabil_receita cr\n"
                    + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                    + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha\n"
                    + "where (clr.id_siops is not null or cfr.id_siops is not null)\n"
                    + "and cr.id_exercicio = " + Global.exercicio + "\n"
                    + "group by cr.id_receita, cr.nome\n"
                    + "order by cr.id_receita";
        }
        // The row count from this query sets the progress maximum, and it counts the dropped codes
        // too.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        int total = qry.getRowCount();
        progress.setMaxProgress(total);
        System.out.println(" Tamanho da MATRIZ ->" + total);
        String idReceita = null, idReceitaAnterior = null, idReceita4 = null, idReceita5 = null, nome = null,
                nome4 = null, nome5 = null;
        int progresso = 0;
        while (qry.next()) {
            // In 2018 each row carries two codes. a2018 is used for previsão, while a2017 is used
            // for receita, the name and the displayed id.
            if (Global.exercicio == 2018) {
            idReceita = qry.getString("a2018");
            idReceitaAnterior = qry.getString("a2017");
            } else {
                idReceita = qry.getString("idReceita");   
            }
            // Counted before the zero check below, so skipped codes still move the bar and it can
            // reach the maximum.
            progresso++;
            progress.setProgress(progresso);
            Receita row = new Receita();
            // Level codes keep 6 or 8 leading characters and pad with zeros. For example
            // "1234567890" gives "1234560000" and "1234567800".
            if (Global.exercicio == 2018) {
            idReceita4 = getIdNiveis(4, idReceitaAnterior) + "0000";
            idReceita5 = getIdNiveis(5, idReceitaAnterior) + "00";
            nome = qry.getString("nome2017");
            nome4 = getNome4(idReceitaAnterior);
            nome5 = getNome5(idReceitaAnterior);
            } else {
                idReceita4 = getIdNiveis(4, idReceita) + "0000";
                idReceita5 = getIdNiveis(5, idReceita) + "00";
                nome = qry.getString("nome");
                nome4 = getNome4(idReceita);
                nome5 = getNome5(idReceita);
            }
            // Both sums are run here for the test and again below for the row. A code survives if
            // either sum is non-zero.
            if (getPrevisao(idReceita) == 0 && getReceita(idReceita) == 0) {
                continue;
            }

            row.setPrevisao(getPrevisao(idReceita));
            // Only rows that pass the zero check add to sumVal5, so the total matches the listed
            // rows.
            sumVal5 += row.getPrevisao();
            row.setNome(nome);
            // In 2018 receita is summed under the previous code, while previsão above used the
            // 2018 code.
            if (Global.exercicio == 2018) {
            row.setReceita(getReceita(idReceitaAnterior));
            } else {
                row.setReceita(getReceita(idReceita));
            }

            // Masking happens after every lookup because the helpers paste the raw code unquoted
            // into SQL. The pattern has ten digit places.
            idReceita = Util.mascarar("#.#.##.##.##.##", idReceita);
            idReceita4 = Util.mascarar("#.#.##.##.##.##", idReceita);
            idReceita5 = Util.mascarar("#.#.##.##.##.##", idReceita);
            // In 2018 the row shows the previous code, matching the name taken from nome2017.
            if (Global.exercicio == 2018) {
            idReceitaAnterior = Util.mascarar("#.#.##.##.##.##", idReceitaAnterior);
            row.setIdReceita(idReceitaAnterior);
            } else {
                row.setIdReceita(idReceita);
            }

            
            dados.add(row);
        }
        return dados;
    }

    /**
     * Sums the dotação of fichas linked to SIOPS for one revenue code in the current exercise.
     * This uses the orgao passed to the constructor. Query errors are logged,
     * and 0 is returned in that case.
     */
    private double getPrevisao(String idReceita) {
        double previsao = 0D;
        String sql
                = "select sum(cfrs.dotacao) as soma\n"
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
    
    /**
     * Sums VALOR of TIPO REO or ROA entries for one ficha, órgão and exercise. The month filter is
     * added only when status is 0 and periodo is true.
     */
    public double getReceita(String idFicha, int status, String idOrgao, int mes, int exercicio, boolean periodo) {

        String condicao = "";
        // For other combinations the sum covers the whole exercise for that ficha.
        if (status == 0 && periodo) {
            condicao = " AND EXTRACT(MONTH FROM DATA) = " + mes;
        }
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA "
                + "WHERE TIPO IN ('REO', 'ROA') AND ID_ORGAO = " + Util.quotarStr(idOrgao)
                + " AND ID_EXERCICIO = " + exercicio + " AND ID_FICHA = " + idFicha + condicao;
        System.out.println("\n" + sql);
        Vector qry = acesso.getMatrizPura(sql);
        // An aggregate without GROUP BY always returns exactly one row, so index 0 exists even
        // when no entry matches. extrairDouble then turns the SUM value into a double.
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }


    /**
     * Climbs two parent links (id_parente) within the current exercise and returns the
     * grandparent's name, or null if the code lacks two levels of ancestors.
     */
    private String getNome4(String idReceita) {
        String idReceitaNivel = null;
        String sql
                = "select cr.nome, cr1.nome as nome5, cr2.nome as nome4 from contabil_receita cr\n"
                + "inner join contabil_receita cr1 on cr1.id_regreceita = cr.id_parente\n"
                + "inner join contabil_receita cr2 on cr2.id_regreceita = cr1.id_parente\n"
                + "where cr.id_receita = " + idReceita + "\n"
                + "and cr.id_exercicio = " + Global.exercicio + "\n"
                + "and cr1.id_exercicio = " + Global.exercicio + "\n"
                + "and cr2.id_exercicio = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            idReceitaNivel = qry.getString("nome4");
        }
        return idReceitaNivel;
    }

    /**
     * Same query as getNome4, but returns the direct parent's name from the nome5 column.
     */
    private String getNome5(String idReceita) {
        String idReceitaNivel = null;
        String sql
                = "select cr.nome, cr1.nome as nome5, cr2.nome as nome4 from contabil_receita cr\n"
                + "inner join contabil_receita cr1 on cr1.id_regreceita = cr.id_parente\n"
                + "inner join contabil_receita cr2 on cr2.id_regreceita = cr1.id_parente\n"
                + "where cr.id_receita = " + idReceita + "\n"
                + "and cr.id_exercicio = " + Global.exercicio + "\n"
                + "and cr1.id_exercicio = " + Global.exercicio + "\n"
                + "and cr2.id_exercicio = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            idReceitaNivel = qry.getString("nome5");
        }
        return idReceitaNivel;
    }

    /**
     * Any qntChar other than 4 takes 8 characters. A code shorter than the cut throws
     * StringIndexOutOfBoundsException, and a null code throws NullPointerException.
     */
    private String getIdNiveis(int qntChar, String idReceita) {
        String aux = null;
        if (qntChar == 4) {
            aux = idReceita.substring(0, 6);
        } else {
            aux = idReceita.substring(0, 8);
        }
        return aux;
    }

    /**
     * Sums SIOPS-linked entries of one revenue code in the current exercise. The date window
     * depends on periodo, and a query error is logged and yields 0.
     */
    private double getReceita(String idReceita) {
        double receita = 0D;
        String and_sql = "";
        // Date-range mode: data1 and data2 are converted by Util.parseSqlDate and inclusive
        // BETWEEN bounds are applied.
        if (periodo) {
            and_sql = "\nand clr.DATA BETWEEN " + Util.parseSqlDate(data1) + "\n"
                    + "and" + Util.parseSqlDate(data2);
        } else {
            // Bimester mode is cumulative from January. For example bim = 4 keeps entries from
            // months 1 to 4.
            and_sql = "\nand EXTRACT(MONTH FROM clr.DATA) <= " + bim; 
        }
        // Only entries linked to SIOPS are counted. The órgão filter is on the entry itself,
        // through the orgao passed to the constructor.
        String sql
                = "select sum(clr.valor) as soma from contabil_receita cr\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha\n"
                + "where cr.id_receita = " + idReceita
                + and_sql + "\n"
                + "and clr.id_siops is not null\n"
                + "and cr.id_exercicio = " + Global.exercicio + "\n"
                + "and clr.id_orgao = " + Util.quotarStr(orgao);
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

    /*
     * ROW
     */
    public class Receita {

        /**
         * Bean read by JRBeanCollectionDataSource through its getters. getDados sets only
         * idReceita, nome, previsao and receita, so the level 4 and 5 fields stay null or 0.
         */
        private String idReceita;
        private String idReceita4;
        private String idReceita5;

        private String nome;
        private String nome4;
        private String nome5;

        private double previsao;
        private double previsao4;
        private double previsao5;

        /**
         * Collected amount for the row, in the date window chosen by periodo.
         */
        private double receita;
        private double receita4;
        private double receita5;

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
            return idReceita5;
        }

        public void setIdReceita5(String idReceita5) {
            this.idReceita5 = idReceita5;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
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

        public double getReceita() {
            return receita;
        }

        public void setReceita(double receita) {
            this.receita = receita;
        }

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

    }

}
