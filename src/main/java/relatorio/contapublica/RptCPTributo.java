/*
 * Builds a revenue report for one exercise year and month and exports it as PDF, HTML or
 * semicolon-delimited CSV through JasperReports. The constructor opens a transaction and shows a
 * progress dialog. exibirRelatorio then calls getDetalhes, which lists every leaf revenue code and
 * asks getArrecadadaAnterior and getArrecadada for its amounts before and within the month. It
 * then fills the template with organ header data and exports the result, closing the dialog and
 * the transaction, so each instance serves one run. gerarCSV writes the list kept from that run to
 * a plain CSV file, so it must be called after exibirRelatorio.
 */
package relatorio.contapublica;

import componente.Acesso;
import componente.Util;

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

/**
 * Relatorio de Contas publicas por tributo
 */
public class RptCPTributo {
    
    
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Text placed inside the SQL "IN (...)" list of organ ids in both collection queries; it must
     * be a valid comma-separated list or those queries fail.
     */
    private String where_sql = "";
    private Boolean ver_tela = true;
    /**
     * Opened in the constructor, used by getDetalhes and the collection queries, and closed at the
     * end of exibirRelatorio.
     */
    private Connection transacao;
    /**
     * Selects the exporter: 1 gives PDF, 2 gives HTML, any other value gives CSV.
     */
    private int opcao;
    /**
     * Month number, compared with extract(month ...) as equal for the monthly amount and as
     * strictly less for the earlier amount.
     */
    private int mes;
    /**
     * Passed to the exporter as its output file name; gerarCSV uses its toString() as a path.
     */
    private Object outFileName;
    private String nome_mes;
    private boolean tributario;
    /**
     * Shown only as the report's nome_orgao parameter; the queries filter organs through where_sql
     * instead.
     */
    private String orgaos;
    private int ano;
    /**
     * Set only by exibirRelatorio and read by gerarCSV, so it is null until a report has been
     * generated.
     */
    private List<Tabela> listDados;

    /**
     * Cria uma nova instancia de RptCPTributo
     */
    public RptCPTributo(JDialog dlg, Acesso acesso, Object outFileName, int opcao, int mes, String nome_mes, String condicao, boolean tributario, String orgaos, int ano) {
        this.acesso = acesso;
        this.opcao = opcao;
        this.outFileName = outFileName;
        this.mes = mes;
        this.nome_mes = nome_mes;
        this.where_sql = condicao;
        this.tributario = tributario;
        this.ano = ano;
        // Each instance gets its own transaction, which exibirRelatorio closes when it finishes.
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setIndeterminado(true);
        progress.setVisible(true);
        // Paints the dialog at once, so it appears before the slow queries start.
        progress.update(progress.getGraphics());
        this.orgaos = orgaos;
    }

    /**
     * Executa o relatorio
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String nome_orgao = "", estado = "", setor = "", sql = "", strorg = "";

        // Collects all rows before the header query; any SQL failure in getDetalhes is rethrown as
        // a RuntimeException and stops the method here.
        listDados = getDetalhes();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listDados);

        // Header data comes from the organ selected globally, not from where_sql.
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO "
                + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked: if no row matches, the getters throw, the catch
            // prints the error and the header fields keep their empty defaults.
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg = strorg + " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            nome_orgao = qry.getString(2);
            estado = qry.getString(5);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // The logo parameter is set only when the organ row holds image bytes.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio", nome_orgao);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // Shows the period as month name and year, for example "Março/2020" when nome_mes is
        // "Março" and ano is 2020.
        parametros.put("exercicio", nome_mes + "/" + String.valueOf(ano));
        parametros.put("nome_orgao", orgaos);

        JasperPrint impressao = null;
        try {
            // The compiled template is loaded from the classpath, and its fields are read through
            // the Tabela getters.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/CPtributo.jasper"), parametros, ds);
            JRExporter exportador;
            if (opcao == 1) {
                exportador = new JRPdfExporter();
            } else if (opcao == 2) {
                exportador = new JRHtmlExporter();
            } else {
                // The semicolon delimiter matches the one gerarCSV writes by hand.
                exportador = new JRCsvExporter();
                exportador.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";");
            }
            exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
            // These two are HTML exporter parameters, but they are set whatever format opcao
            // selects.
            exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
            exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
            exportador.exportReport();

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both success and a caught failure, so the dialog closes and the transaction
        // is released either way.
        progress.dispose();
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Obtem os detalhes da receita
     */
    public List getDetalhes() {
        List lista = new ArrayList();
        String sql_where = "";

        // When tributario is set, only revenue codes whose first two characters are "11" are kept.
        if (tributario) {
            sql_where = "\nand substring(D.ID_RECEITA from 1 for 2) = '11' ";
        }

        try {
            Statement stmt = transacao.createStatement();
            // Inner-joins seven levels up the ID_PARENTE chain (D to S, A, R, F, U, C), so only
            // codes with that full ancestry appear; budgeted amounts are summed per leaf, and rows
            // are ordered by category id, source id, then leaf name.
            String sql = "select U.ID_RECEITA AS ID_CATEGORIA, U.NOME AS CATEGORIA, F.ID_RECEITA AS ID_FONTE,\n" +
"F.NOME AS FONTE, D.ID_RECEITA, D.NOME AS SUBALINEA, SUM(FH.VL_ORCADA) AS TOTAL\n" +
"from CONTABIL_FICHA_RECEITA FH\n" +
"inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
"inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n" +
"inner join CONTABIL_RECEITA C on C.ID_REGRECEITA = U.ID_PARENTE\n" +
"where FH.ID_EXERCICIO = " + this.ano + sql_where + "\n" +
"group by U.ID_RECEITA, U.NOME, F.ID_RECEITA, F.NOME, D.ID_RECEITA, D.NOME\n" +
"order by 1,3,6";

            ResultSet qry = stmt.executeQuery(sql);
            progress.setMaxProgress(qry.getRow());
            Tabela tab = null;
            // Running sums across all rows, in query order.
            double vl_total1= 0, vl_total2=0, vl_total3=0,vl_total4=0, vl_total5=0;
            while (qry.next()) {
                tab = new Tabela();
                // Issues two more queries for every leaf row, one for months before mes and one
                // for mes itself.
                double vl_anterior = getArrecadadaAnterior(qry.getString("ID_RECEITA"), mes);
                double vl_mensal = getArrecadada(qry.getString("ID_RECEITA"), mes);
                tab.setCategoria(qry.getString("CATEGORIA"));
                tab.setGrupo(qry.getString("FONTE"));
                tab.setCodigo(qry.getString("ID_RECEITA"));
                tab.setTitulo(qry.getString("SUBALINEA"));
                tab.setValor1(vl_anterior);
                tab.setValor2(vl_mensal);
                // Accumulated value, for example 120 before the month plus 30 within it gives 150.
                tab.setValor3(vl_anterior + vl_mensal);
                // Each row stores the running totals up to and including itself; with earlier
                // amounts 10 and 20 on two rows, total1 is 10 on the first and 30 on the second,
                // so the last row holds the grand totals.
                vl_total1+=vl_anterior;
                vl_total2+=vl_mensal;
                vl_total3+=vl_anterior + vl_mensal;
                tab.setTotal1(vl_total1);
                tab.setTotal2(vl_total2);
                tab.setTotal3(vl_total3);
                lista.add(tab);
            }
            stmt.close();
        
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return lista;
    }

    /**
     * Sums the REO and ROA entries of the leaf code within month mes of the year ano, limited to
     * the organs in where_sql.
     */
    private double getArrecadada(String id_subalinia, int mes) {
        String sql = "select SUM(L.VALOR) AS TOTAL\n" +
                "from CONTABIL_LANCTO_RECEITA L\n" +
                "inner join CONTABIL_FICHA_RECEITA FH on FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                "where L.TIPO IN ('REO', 'ROA') and FH.ID_EXERCICIO = " + this.ano + " AND L.ID_ORGAO IN (" + where_sql + ") \n" +
                "and D.ID_RECEITA = " + Util.quotarStr(id_subalinia) + " and extract(month from L.DATA) = " + mes;
        double total = 0;
        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            // SUM over no rows yields SQL NULL, which getDouble reads as 0, so a code with no
            // entries gives 0; a SQL error is printed and also returns 0.
            total = qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }

    /**
     * Same query as getArrecadada, but with months strictly before mes; for mes 1 no month
     * qualifies and the result is 0.
     */
    private double getArrecadadaAnterior(String id_subalinia, int mes) {
        String sql = "select SUM(L.VALOR) AS TOTAL\n" +
                "from CONTABIL_LANCTO_RECEITA L\n" +
                "inner join CONTABIL_FICHA_RECEITA FH on FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                "where L.TIPO IN ('REO', 'ROA') and FH.ID_EXERCICIO = " + this.ano + " AND L.ID_ORGAO IN (" + where_sql + ") \n" +
                "and D.ID_RECEITA = " + Util.quotarStr(id_subalinia) + " and extract(month from L.DATA) < " + mes;
        double total = 0;
        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }
    
    /**
     * Writes a header line and then one line per row of listDados, with ";" between fields and
     * "\n" after each line; an IOException only shows an error message.
     */
    public void gerarCSV(){
        try{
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
            
            for (Tabela tab : listDados){
                // A null code or title is written as an empty field.
                writer.append(tab.getCodigo() == null ? "" : tab.getCodigo());
                writer.append(';');
                writer.append(tab.getTitulo() == null ? "": tab.getTitulo());
                writer.append(';');
                // The three amounts are converted by the Util helpers before writing; category,
                // group and the running totals are left out of this file.
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor1())));
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor2())));
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor3())));
                writer.append('\n');
            }
            
            writer.flush();
            writer.close();
            
        }catch(IOException e){
            Util.mensagemErro("Falha ao gerar CSV");
        }
        
        
        
    }

    /**
     *  Classe que modela a tabela (titulo e valor)
     */
    public class Tabela {

        /**
         * Bean read by JRBeanCollectionDataSource; codigo and titulo hold the leaf code and name,
         * categoria and grupo hold the names of the U and F ancestors.
         */
        private String codigo, titulo, categoria, grupo;
        /**
         * valor1 is the amount before the month, valor2 the amount within it and valor3 their sum;
         * total1 to total3 are the matching running totals up to this row.
         */
        private double valor1, valor2, valor3, total1, total2, total3;

        /**
         * Altera o valor de <b>titulo</b>
         */
        public void setTitulo(String val) {
            titulo = val;
        }

        /**
         * Retorna o valor de <b>titulo</b>
         */
        public String getTitulo() {
            return titulo;
        }

        /**
         * Altera o valor de <b>valor1</b>
         */
        public void setValor1(double val) {
            valor1 = val;
        }

        /**
         * Retorna o valor de <b>valor1</b>
         */
        public double getValor1() {
            return valor1;
        }

        /**
         * Altera o valor de <b>valor2</b>
         */
        public void setValor2(double val) {
            valor2 = val;
        }

        /**
         * Retorna o valor de <b>valor2</b>
         */
        public double getValor2() {
            return valor2;
        }

        /**
         * Altera o valor de <b>valor3</b>
         */
        public void setValor3(double val) {
            valor3 = val;
        }

        /**
         * Retorna o valor de <b>valor3</b>
         */
        public double getValor3() {
            return valor3;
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
}
