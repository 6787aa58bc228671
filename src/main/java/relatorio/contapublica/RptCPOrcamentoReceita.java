/*
 * Builds a revenue budget report for one fiscal year and exports it to PDF, HTML or CSV.
 * exibirRelatorio first calls getDetalhes, which lists each category, source and subalinea that
 * has a budgeted amount. For every row, getOrcada runs a separate SUM query at each of the three
 * levels. These rows become Tabela beans, which fill the compiled Jasper template together with
 * header parameters read from CONTABIL_ORGAO. Every query runs on the one transaction opened in
 * the constructor, and that transaction is closed when exibirRelatorio ends, so each instance
 * produces a single report.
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

public class RptCPOrcamentoReceita {

    /**
     * Used only for the header lookup, the transparency upload and opening the transaction; the
     * detail queries all go through transacao.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Inserted verbatim inside "FH.ID_ORGAO IN (...)" in every query, so it must already be a
     * valid comma-separated SQL list of organ ids.
     */
    private String where_sql = "";
    private Boolean ver_tela = true;
    private Connection transacao;
    private int opcao;
    /**
     * Passed untouched to the exporter as OUTPUT_FILE_NAME, and turned into a path with toString()
     * by gerarCSV.
     */
    private Object outFileName;
    /**
     * Running sum of every row's subalinea amount (valor1), added up in getDetalhes and handed to
     * the template as the "total" parameter.
     */
    private double total = 0.0;
    private String orgaos;
    private int ano;
    /**
     * Filled by exibirRelatorio; gerarCSV reads it, so gerarCSV needs exibirRelatorio to have run
     * first.
     */
    private List<Tabela> listDados;
    /**
     * Read after export to decide whether the filled report is also stored for transparency, so
     * set it before calling exibirRelatorio.
     */
    private Boolean enviarTransp;

    /**
     * Opens a dedicated transaction and shows an indeterminate progress dialog right away. The
     * dialog stays up until exibirRelatorio disposes of it.
     */
    public RptCPOrcamentoReceita(JDialog dlg, Acesso a, Object outFileName, int opcao, String condicao, String orgaos, int ano) {
        this.acesso = a;
        this.opcao = opcao;
        this.outFileName = outFileName;
        where_sql = condicao;
        this.ano = ano;
        transacao = a.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setIndeterminado(true);
        progress.setVisible(true);
        // Forces an immediate repaint so the dialog shows its label before the long queries block
        // the calling thread.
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
        // Runs first because getDetalhes accumulates the total field, which is put into parametros
        // further down.
        listDados = getDetalhes();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listDados);

        //------ pega o nome do cliente ---------------
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked; if the organ is missing, the getString call
            // throws and the catch leaves the header strings empty.
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg = strorg + " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            nome_orgao = qry.getString(2);
            estado = qry.getString(5);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);

        }
        // The logo parameter is added only when the organ row had a BRASAO blob, so the template
        // has to cope with a missing "logo".
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // The footer reads as the user's name, " - ", then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());

        Map parametros = new HashMap();
        parametros.put("municipio", nome_orgao);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(ano));
        // Here total already holds the sum from getDetalhes, because getDetalhes was called
        // earlier in this method.
        parametros.put("total", total);
        // "municipio" gets the organ NOME from the database, while "nome_orgao" gets the orgaos
        // string given to the constructor.
        parametros.put("nome_orgao", orgaos);

        JasperPrint impressao = null;
        try {
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/CPorcamentoreceita.jasper"), parametros, ds);
            JRExporter exportador;

            // Any opcao other than 1 or 2 falls through to CSV, including 0 and negative values.
            if (opcao == 1) // PDF
            {
                exportador = new JRPdfExporter();
            } else if (opcao == 2) // HTML
            {
                exportador = new JRHtmlExporter();
            } else {//CSV
                exportador = new JRCsvExporter();
                exportador.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";");
            }
            exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName); //nome
            // The HTML parameters are set on whichever exporter was chosen; PDF and CSV exporters
            // do not read these HTML keys.
            exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, false);
            exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
            
            exportador.exportReport();

            // Looked up on the report's own transaction, and looked up whether or not the upload
            // below happens.
            Integer id = Funcao.getIdTipoRelTransp(transacao, "Demonstração da Receita", 85);

            // Unboxes the Boolean flag; any exception in this try, including one from the upload,
            // ends in the error dialog.
            if (enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, ano, 12, Global.Orgao.id, id, Global.Usuario.login);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);

        }
        // Runs on both success and failure, so the dialog closes and the transaction is released
        // either way.
        progress.dispose();
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns one Tabela per distinct (category U, source F, subalinea S) combination whose ficha
     * has a non-zero budgeted value in the year and organs. Rows come sorted by U, F, then S ids,
     * which is the order the template groups by. Each row triggers three getOrcada queries: one
     * for the subalinea (valor1), one for the source (valor2) and one for the category (valor3).
     * Any failure is rethrown as a RuntimeException, and exibirRelatorio does not catch it.
     */
    public List getDetalhes() {
        List lista = new ArrayList();
        try {
            Statement stmt = transacao.createStatement();
            // The join chain walks parent links up from the ficha's account D through S, A, R, F
            // and U to C. The inner joins drop fichas whose account lacks the full depth of
            // ancestors.
            String sql = "select U.ID_RECEITA AS ID_CATEGORIA, U.NOME AS CATEGORIA, F.ID_RECEITA AS ID_FONTE,\n"
                    + "F.NOME AS FONTE, S.ID_RECEITA, S.NOME AS SUBALINEA\n"
                    + "from CONTABIL_FICHA_RECEITA FH\n"
                    + "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "inner join CONTABIL_RECEITA C on C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "where FH.VL_ORCADA <> 0 and FH.ID_EXERCICIO = " + ano + " AND FH.ID_ORGAO IN (" + where_sql + ") \n"
                    + "group by U.ID_RECEITA, U.NOME, F.ID_RECEITA, F.NOME, S.ID_RECEITA, S.NOME,\n"
                    + "U.ID_REGRECEITA, F.ID_REGRECEITA, S.ID_REGRECEITA\n"
                    + "order by U.ID_RECEITA, F.ID_RECEITA, S.ID_RECEITA";
            // Prints the full query text to standard output before running it.
            System.out.println(sql);
            ResultSet qry = stmt.executeQuery(sql);

            progress.setMaxProgress(qry.getRow());

            Tabela tab = null;
            double total3 = 0;
            while (qry.next()) {
                tab = new Tabela();
                tab.setCategoria(qry.getString("CATEGORIA"));
                tab.setGrupo(qry.getString("FONTE"));
                tab.setTitulo(qry.getString("SUBALINEA"));
                tab.setValor1(getOrcada(qry.getString("ID_CATEGORIA"), qry.getString("ID_RECEITA"), 3));
                // Only valor1 is added to the grand total, so the template's "total" is the sum of
                // the subalinea amounts over all listed rows.
                total += tab.getValor1();
                tab.setValor2(getOrcada(qry.getString("ID_CATEGORIA"), qry.getString("ID_FONTE"), 2));
                tab.setValor3(getOrcada(qry.getString("ID_CATEGORIA"), qry.getString("ID_CATEGORIA"), 1));
                lista.add(tab);
            }
            stmt.close();

            return lista;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sums VL_ORCADA for the year and organs, narrowed by nivel: 1 filters U.ID_RECEITA, 2 filters
     * F.ID_RECEITA and 3 filters S.ID_RECEITA. Any other nivel adds no level filter. The sum
     * covers every ficha under that account, including zero-valued ones, which leaves the result
     * unchanged.
     */
    private double getOrcada(String id_categoria, String id, int nivel) {
        String where = "";
        if (nivel == 1) {
            where = "\nand U.ID_RECEITA = " + Util.quotarStr(id);
        } else if (nivel == 2) {
            where = "\nand F.ID_RECEITA = " + Util.quotarStr(id);
        } else if (nivel == 3) {
            where = "\nand S.ID_RECEITA = " + Util.quotarStr(id);
        }
        // The first two characters of id_categoria decide a second filter on U. "92", "95" or "97"
        // restrict U ids to the same prefix. Anything else, for example "11", excludes U ids that
        // start with '9'. id_categoria must be at least two characters long, or substring throws.
        if (id_categoria.substring(0, 2).equals("92")) {
            where += "\nand SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'";
        } else if (id_categoria.substring(0, 2).equals("95")) {
            where += "\nand SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '95'";
        } else if (id_categoria.substring(0, 2).equals("97")) {
            where += "\nand SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '97'";
        } else {
            where += "\nand SUBSTRING(U.ID_RECEITA FROM 1 FOR 1) <> '9'";
        }
        // Uses the same join chain as getDetalhes but stops at U, so the parent of U does not need
        // to exist for a ficha to be counted here.
        String sql = "select SUM(FH.VL_ORCADA) AS TOTAL\n"
                + "from CONTABIL_FICHA_RECEITA FH\n"
                + "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "where FH.ID_EXERCICIO = " + ano + " AND FH.ID_ORGAO IN (" + where_sql + ") " + where;

        ResultSet qry_tot;
        double total = 0.0;
        try {
            qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            // When no ficha matches, SUM returns SQL NULL and getDouble reads it as 0.0. On a
            // SQLException the trace is printed and 0.0 is returned.
            total = qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return total;
    }

    /**
     * Sums posted revenue (L.VALOR) for the current organ and year, filtered by register id
     * instead of account code. Nivel 3 filters on D, the ficha's own account, not on S. The ficha
     * is matched to the lancamento by ficha, organ and year together.
     */
    private double getArrecadada(int id, int nivel) {
        String where = "";
        if (nivel == 1) {
            where = "\nand U.ID_REGRECEITA = " + id;
        } else if (nivel == 2) {
            where = "\nand F.ID_REGRECEITA = " + id;
        } else if (nivel == 3) {
            where = "\nand D.ID_REGRECEITA = " + id;
        }
        String sql = "select SUM(L.VALOR) AS TOTAL\n"
                + "from CONTABIL_LANCTO_RECEITA L\n"
                + "inner join CONTABIL_FICHA_RECEITA FH on FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "inner join CONTABIL_RECEITA D on D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA S on S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA A on A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA R on R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA F on F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA U on U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "where FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and FH.ID_EXERCICIO = " + ano + " AND FH.ID_ORGAO IN (" + where_sql + ") " + where;

        ResultSet qry_tot;
        double total = 0.0;
        try {
            qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return total;
    }

    /**
     * Writes listDados as semicolon-separated lines under a fixed header. Each line holds titulo,
     * valor1, valor2 and valor3, in the order of the header names.
     */
    public void gerarCSV() {
        try {
            String caminho = outFileName.toString();
            FileWriter writer = new FileWriter(caminho);

            writer.append("ESPECIFICAÇÕES");
            writer.append(';');
            writer.append("SUBALINEA");
            writer.append(';');
            writer.append("FONTES");
            writer.append(';');
            writer.append("CATEGORIA");
            writer.append('\n');

//dados do relatorio
            for (Tabela tab : listDados) {

                // A null titulo is written as an empty field so the line keeps its four columns.
                writer.append(tab.getTitulo() == null ? "" : tab.getTitulo());
                writer.append(';');
                // Amounts pass through Util.parseSqlToBrFloat and then Util.extrairStr before
                // being written.
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor1())));
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor2())));
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor3())));
                writer.append('\n');

            }

            writer.flush();
            writer.close();

        } catch (IOException e) {
            // An I/O failure is only reported in a message; nothing is rethrown to the caller.
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }

    /**
     * Bean read by JRBeanCollectionDataSource, so the template's field names must match these
     * getter names. getDetalhes sets only categoria, grupo, titulo and valor1 to valor3, so ficha
     * stays null and total1 to total3 stay 0.0.
     */
    public class Tabela {

        private String ficha;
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
            titulo = val;
        }

        public String getTitulo() {
            return titulo;
        }

        public void setValor1(double val) {
            valor1 = val;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor2(double val) {
            valor2 = val;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor3(double val) {
            valor3 = val;
        }

        public double getValor3() {
            return valor3;
        }

        /**
         * @return the total1
         */
        public double getTotal1() {
            return total1;
        }

        /**
         * @param total1 the total1 to set
         */
        public void setTotal1(double total1) {
            this.total1 = total1;
        }

        /**
         * @return the total2
         */
        public double getTotal2() {
            return total2;
        }

        /**
         * @param total2 the total2 to set
         */
        public void setTotal2(double total2) {
            this.total2 = total2;
        }

        /**
         * @return the total3
         */
        public double getTotal3() {
            return total3;
        }

        /**
         * @param total3 the total3 to set
         */
        public void setTotal3(double total3) {
            this.total3 = total3;
        }

        /**
         * @return the categoria
         */
        public String getCategoria() {
            return categoria;
        }

        /**
         * @param categoria the categoria to set
         */
        public void setCategoria(String categoria) {
            this.categoria = categoria;
        }

        /**
         * @return the grupo
         */
        public String getGrupo() {
            return grupo;
        }

        /**
         * @param grupo the grupo to set
         */
        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }

        /**
         * @return the ficha
         */
        public String getFicha() {
            return ficha;
        }

        /**
         * @param ficha the ficha to set
         */
        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

    }

    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
