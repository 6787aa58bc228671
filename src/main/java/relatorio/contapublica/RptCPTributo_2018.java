/*
 * Builds a revenue-collection report for one year and month and exports it through JasperReports
 * as PDF, HTML or semicolon-separated CSV, optionally registering the filled report for
 * transparency publishing. The constructor stores the filters, opens a transaction and shows a
 * progress dialog. exibirRelatorio then calls getDetalhes, which lists each revenue item and asks
 * getArrecadadaAnterior and getArrecadada for its amounts over that same transaction. It then
 * fills and exports the report, disposes the dialog and closes the transaction. gerarCSV reads the
 * rows kept by exibirRelatorio, so it has to run after it on the same instance.
 */
package relatorio.contapublica;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

public class RptCPTributo_2018 {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Organ id list text, placed verbatim inside "IN (...)" in both collection queries; it must
     * form a valid SQL list there.
     */
    private String where_sql = "";
    private Boolean ver_tela = true;
    /**
     * Opened once in the constructor and shared by every query in getDetalhes and the two sum
     * methods; exibirRelatorio closes it, so an instance produces one report.
     */
    private Connection transacao;
    /**
     * 1 selects PDF, 2 selects HTML, and any other value selects CSV.
     */
    private int opcao;
    private int mes;
    private Object outFileName;
    private String nome_mes;
    /**
     * When true, only revenue codes whose first two characters are "11" are listed.
     */
    private boolean tributario;
    private String orgaos;
    private int ano;
    /**
     * Null until exibirRelatorio runs; then it holds the rows in query order, for the report and
     * for gerarCSV.
     */
    private List<Tabela> listDados;
    private String tipoRelatorio;
    /**
     * Null counts as false, because only Boolean.TRUE.equals(...) enables registration.
     */
    private Boolean enviarTransp;

    public RptCPTributo_2018(JDialog dlg, Acesso acesso, Object outFileName, int opcao, int mes, String nome_mes, String condicao, boolean tributario, String orgaos, int ano, int numeroOrgaos) {
        this.acesso = acesso;
        this.opcao = opcao;
        this.outFileName = outFileName;
        this.mes = mes;
        this.nome_mes = nome_mes;
        this.where_sql = condicao;
        this.tributario = tributario;
        this.ano = ano;
        // More than one organ marks the report CONSOLIDADO; 1 or 0 gives ISOLADO, e.g.
        // numeroOrgaos 3 → CONSOLIDADO.
        if (numeroOrgaos > 1) {
            this.tipoRelatorio = "CONSOLIDADO";
        }
        else {
            this.tipoRelatorio = "ISOLADO";
        }
        this.transacao = acesso.novaTransacao();
        this.progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setIndeterminado(true);
        progress.setVisible(true);
        // Paints the indeterminate dialog at once, before the long queries start on this thread.
        progress.update(progress.getGraphics());
        this.orgaos = orgaos;
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String nome_orgao = "";
        String estado = "";
        String setor = "";
        String sql = "";
        String strorg = "";

        // Rows are built first; getDetalhes wraps any failure in a RuntimeException, which leaves
        // this method before the header query runs.
        listDados = getDetalhes();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listDados);

        // The header always describes the logged-in organ (Global.Orgao.id), even when where_sql
        // lists several organs.
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // Only the first row is read; if the read fails, name and state stay empty and no
            // crest is set.
            qry.next();
            // The organ id is shown with the "##.##.##" mask.
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg = strorg + " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            nome_orgao = qry.getString(2);
            estado = qry.getString(5);
        }
        catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio", nome_orgao);
        // The logo parameter is added only when a crest was stored, so the template gets no "logo"
        // entry otherwise.
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // Month name and year are joined, e.g. nome_mes "MARÇO" and ano 2018 give "MARÇO/2018".
        parametros.put("exercicio", nome_mes + "/" + String.valueOf(ano));
        parametros.put("nome_orgao", orgaos);
        parametros.put("tipo_relatorio", tipoRelatorio);

        JasperPrint impressao = null;
        JRExporter exportador;
        try {
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/CPtributo.jasper"), parametros, ds);
            if (opcao == 1) {
                exportador = new JRPdfExporter();
            }
            else if (opcao == 2) {
                exportador = new JRHtmlExporter();
            }
            else {
                exportador = new JRCsvExporter();
                exportador.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";");
            }
            exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);

            // These HTML options are set whatever the chosen format.
            exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
            exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");

            exportador.exportReport();

            // The transparency report-type id is looked up on every run; it is used only when
            // enviarTransp is TRUE.
            Integer id = Funcao.getIdTipoRelTransp(this.transacao, "Tributos Arrecadados", 84);
            if (Boolean.TRUE.equals(enviarTransp)) {
                Funcao.inserirRelatorioTransp(acesso, impressao, ano, mes, Global.Orgao.id, id, Global.Usuario.login);
            }
        }
        catch (Exception e) {

            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);

            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached whether or not the export succeeded, so the dialog is removed and the
        // transaction released either way.
        progress.dispose();
        try {
            this.transacao.close();
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Produces one Tabela per (item, REDUTOR) group of the year's revenue entries, with the
     * collected amounts and running totals.
     */
    public List getDetalhes() {
        List lista = new ArrayList();
        String sql_where = "";
        if (tributario) {
            sql_where = "\nand substring(D.ID_RECEITA from 1 for 2) = '11' ";
        }

        try {
            Statement stmt = transacao.createStatement();
            // The joins climb seven parent levels from the item D (D→S→A→R→F→U→C); U supplies the
            // category and F the source. Only items that really have all seven ancestors appear.
            // Grouping by REDUTOR can give one code two rows, one for deductor entries and one for
            // the rest.
            String sql = "select U.ID_RECEITA AS ID_CATEGORIA, U.NOME AS CATEGORIA, F.ID_RECEITA AS ID_FONTE,\n"
                       + "F.NOME AS FONTE, D.ID_RECEITA, D.NOME AS SUBALINEA, FH.REDUTOR, SUM(FH.VL_ORCADA) AS TOTAL\n"
                       + "from CONTABIL_FICHA_RECEITA FH\n"
                       + "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                       + "inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n"
                       + "inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n"
                       + "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n"
                       + "inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n"
                       + "inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n"
                       + "inner join CONTABIL_RECEITA C on C.ID_REGRECEITA = U.ID_PARENTE\n"
                       + "where FH.ID_EXERCICIO = " + ano + sql_where
                       + "\ngroup by U.ID_RECEITA, U.NOME, F.ID_RECEITA, F.NOME, D.ID_RECEITA, D.NOME, FH.REDUTOR\n"
                       + "order by 1,3,6";

            ResultSet qry = stmt.executeQuery(sql);
            this.progress.setMaxProgress(qry.getRow());

            Tabela tab = null;
            double vl_total1 = 0.0;
            double vl_total2 = 0.0;
            double vl_total3 = 0.0;
            double vl_total4 = 0.0;
            double vl_total5 = 0.0;

            // Each row runs two more queries, so the cost grows with the number of items.
            while (qry.next()) {
                tab = new Tabela();
                double vl_anterior = getArrecadadaAnterior(qry.getString("ID_RECEITA"), mes, qry.getString("REDUTOR"));
                double vl_mensal = getArrecadada(qry.getString("ID_RECEITA"), mes, qry.getString("REDUTOR"));

                tab.setCategoria(qry.getString("CATEGORIA"));
                tab.setGrupo(qry.getString("FONTE"));
                tab.setCodigo(qry.getString("ID_RECEITA"));
                tab.setTitulo(qry.getString("SUBALINEA"));
                tab.setValor1(vl_anterior);
                tab.setValor2(vl_mensal);
                // Accumulated value is previous months plus this month, e.g. 100 + 50 = 150.
                tab.setValor3(vl_anterior + vl_mensal);

                vl_total1 += vl_anterior;
                vl_total2 += vl_mensal;
                vl_total3 += (vl_anterior + vl_mensal);
                
                // Totals run across all rows so far, so the last row holds the grand totals. Rows
                // (100, 50) and (20, 5) give 120, 55 and 175 on the second row.
                tab.setTotal1(vl_total1);
                tab.setTotal2(vl_total2);
                tab.setTotal3(vl_total3);
                lista.add(tab);
            }
            stmt.close();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        return lista;
    }

    /**
     * Sums entries of type REO or ROA for the year and organs, with this exact item code and a
     * date in exactly month mes. SUM over no rows is SQL NULL, which getDouble reads as 0. An
     * SQLException is printed and also yields 0.
     */
    private double getArrecadada(String id_subalinia, int mes, String redutor) {
        String condicaoRedutor = "";
        // Keeps the sum within the same REDUTOR group as the row: "S" matches only deductor
        // entries, and anything else, null included, matches entries that are not "S" or are null.
        if ((redutor != null) && (redutor.equals("S"))) {
            condicaoRedutor = "\nAND FH.REDUTOR = 'S'";
        }
        else {
            condicaoRedutor = "\nAND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL) ";
        }
        String sql = "select SUM(L.VALOR) AS TOTAL\n"
                   + "from CONTABIL_LANCTO_RECEITA L\n"
                   + "inner join CONTABIL_FICHA_RECEITA FH on FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                   + "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                   + "where L.TIPO IN ('REO', 'ROA') and FH.ID_EXERCICIO = " + ano + " AND L.ID_ORGAO IN (" + where_sql + ") \n"
                   + "and D.ID_RECEITA = " + Util.quotarStr(id_subalinia) + " and extract(month from L.DATA) = " + mes + condicaoRedutor;
        double total = 0;
        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL");
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }

    /**
     * Same sum as getArrecadada, but over months strictly before mes. For mes = 1 no month
     * qualifies, so it returns 0.
     */
    private double getArrecadadaAnterior(String id_subalinia, int mes, String redutor) {
        String condicaoRedutor = "";
        if ((redutor != null) && (redutor.equals("S"))) {
            condicaoRedutor = "\nAND FH.REDUTOR = 'S'";
        }
        else {
            condicaoRedutor = "\nAND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL) ";
        }
        String sql = "select SUM(L.VALOR) AS TOTAL\n"
                   + "from CONTABIL_LANCTO_RECEITA L\n"
                   + "inner join CONTABIL_FICHA_RECEITA FH on FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                   + "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                   + "where L.TIPO IN ('REO', 'ROA') and FH.ID_EXERCICIO = " + ano + " AND L.ID_ORGAO IN (" + where_sql + ") \n"
                   + "and D.ID_RECEITA = " + Util.quotarStr(id_subalinia) + " and extract(month from L.DATA) < " + mes + condicaoRedutor;
        double total = 0;
        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL");
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }
    
    /**
     * Writes listDados by hand to outFileName as CSV, using FileWriter's default charset. Only
     * code, title and the three values are written. Category, group and totals are left out. Call
     * it only after exibirRelatorio has filled listDados.
     */
    public void gerarCSV() {
        try {
            String caminho = outFileName.toString();
            FileWriter writer = new FileWriter(caminho);
            writer.append("CÓDIGO");
            writer.append(';');
            writer.append("TITÚLOS");
            writer.append(';');
            writer.append("ANTERIOR");
            writer.append(';');
            writer.append("DO MÊS");
            writer.append(';');
            writer.append("ACUMULADA");
            writer.append('\n');

            for (Tabela tab : listDados) {
                // Null code or title is written as an empty field, so each line keeps five
                // columns.
                writer.append(tab.getCodigo() == null ? "" : tab.getCodigo());
                writer.append(';');
                writer.append(tab.getTitulo() == null ? "" : tab.getTitulo());
                writer.append(';');
                // Values go through the Brazilian number formatting helpers so they match the
                // report's display.
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor1())));
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor2())));
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor3())));
                writer.append('\n');
            }
            writer.flush();
            writer.close();
        }
        catch (IOException e) {
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters, so property names must
     * match the field names in CPtributo.jasper. valor1, valor2 and valor3 hold the
     * previous-month, month and accumulated amounts, and total1..total3 their running sums.
     */
    public class Tabela {

        private String codigo;
        private String titulo;
        private String categoria;
        private String grupo;
        private double valor1;
        private double valor2;
        private double valor3;
        private double total1;
        private double total2;
        private double total3;

        public void setTitulo(String val) {
            this.titulo = val;
        }

        public String getTitulo() {
            return this.titulo;
        }

        public void setValor1(double val) {
            this.valor1 = val;
        }

        public double getValor1() {
            return this.valor1;
        }

        public void setValor2(double val) {
            this.valor2 = val;
        }

        public double getValor2() {
            return this.valor2;
        }

        public void setValor3(double val) {
            this.valor3 = val;
        }

        public double getValor3() {
            return this.valor3;
        }

        public double getTotal1() {
            return total1;
        }

        public void setTotal1(double total1) {
            this.total1 = total1;
        }

        public double getTotal2() {
            return total2;
        }

        public void setTotal2(double total2) {
            this.total2 = total2;
        }

        public double getTotal3() {
            return total3;
        }

        public void setTotal3(double total3) {
            this.total3 = total3;
        }

        public String getCategoria() {
            return categoria;
        }

        public void setCategoria(String categoria) {
            this.categoria = categoria;
        }

        public String getGrupo() {
            return grupo;
        }

        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }
    }

    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Set this before exibirRelatorio to have the filled report registered as "Tributos
     * Arrecadados".
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
