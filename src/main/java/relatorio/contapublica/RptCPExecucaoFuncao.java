/*
 * Builds the report of expense execution by function and subfunction for a bimonthly period, then
 * exports it as PDF, HTML or CSV and can also send it to the transparency portal. The constructor
 * stores the filters, opens its own transaction and shows a progress dialog. exibirRelatorio calls
 * getDetalhes, which runs one grouped budget query and, for each row, queries credits, commitments
 * and liquidations on that same transaction. It then fills a Jasper template, exports it, disposes
 * the dialog and closes the transaction. gerarCSV writes its own CSV from the rows cached in
 * listDados, or queries for them when none are cached yet.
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

/**
 * One instance serves one report run, because exibirRelatorio closes the transaction opened in the
 * constructor.
 */
public class RptCPExecucaoFuncao {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Pasted verbatim inside every "ID_ORGAO in (...)" clause, so it must already be a valid SQL
     * list of organ ids; its length also picks the ISOLADO or CONSOLIDADO label.
     */
    private String where_sql = "";
    private Boolean ver_tela = true;
    private Connection transacao;
    /**
     * Any value other than 1 or 2 also falls through to the CSV exporter.
     */
    private int opcao; //inf. o tipo do relatório ( 1 - pdf; 2 - html; 3 - csv; )
    private int bim1; //mes inicial do periodo
    private int bim2; // mes final do periodo
    private String bimestre; //data em extenso do periodo (ex: Janeiro a Fevereiro)
    private int ano; //exercicio do bimestre
    /**
     * Given unchanged to the Jasper exporter as the output file name, and turned into a path with
     * toString() for gerarCSV.
     */
    private Object outFileName;
    private String orgaos; //string do nome do orgao para impressao
    /**
     * Filled by getDetalhes, so gerarCSV can reuse the rows of an earlier run instead of querying
     * again.
     */
    private List<Tabela> listDados; //lista de dados para gerar csv
    /**
     * Left null unless set; a null counts as "do not send", because the check uses
     * Boolean.TRUE.equals.
     */
    private Boolean enviarTransp;

    //linha de dados do relatorio e do csv
    public class Tabela {

        private String titulo;
        private String funcao;
        /**
         * valor1 holds the authorized amount, valor2 and valor3 the committed amounts for the
         * period and the cumulative total, and valor4 and valor5 the liquidated amounts for the
         * period and the cumulative total.
         */
        private double valor1;
        private double valor2;
        private double valor3;
        private double valor4;
        private double valor5;

        public String getTitulo() {
            return titulo;
        }

        public void setTitulo(String titulo) {
            this.titulo = titulo;
        }

        public String getFuncao() {
            return funcao;
        }

        public void setFuncao(String funcao) {
            this.funcao = funcao;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        public double getValor4() {
            return valor4;
        }

        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        public double getValor5() {
            return valor5;
        }

        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }

    }

    /**
     * condicao becomes where_sql and exercicio becomes ano. The progress dialog is shown
     * indeterminate and painted at once, before any query runs.
     */
    public RptCPExecucaoFuncao(JDialog dlg, Acesso a, Object outFileName, int opcao, int bim1, int bim2, String bimestre, int exercicio, String condicao, String orgaos) {
        this.acesso = a;
        this.opcao = opcao;
        this.outFileName = outFileName;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.ano = exercicio;
        this.where_sql = condicao;
        this.orgaos = orgaos;


        this.transacao = a.novaTransacao();

        this.progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setIndeterminado(true);
        progress.setVisible(true);
        // Paints the dialog right now instead of waiting for a later repaint, so the message shows
        // while the slow work runs.
        progress.update(progress.getGraphics());
    }

    /**
     * The detail rows are built before the header data is read. Any failure during fill or export
     * is caught here and shown to the user, and the dialog and transaction are still released
     * afterwards.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String nome_orgao = "";
        String estado = "";
        String setor = "";
        String sql = "";
        String strorg = "";
        List lista = getDetalhes();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // The header always describes the organ logged in through Global.Orgao.id, even when
        // where_sql lists several organs.
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // The result of next() is not checked. If no organ row exists, the getString call
            // throws, the catch prints the error, and the header values stay empty.
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1)); //mascara do orgao
            strorg = strorg + " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            nome_orgao = qry.getString(2);
            estado = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());


        Map parametros = new HashMap();
        // The municipality parameter is filled with the organ's NAME column. setor stays empty
        // because nothing assigns it.
        parametros.put("municipio", nome_orgao);

        // The logo parameter is added only when the organ has an image stored, so the template
        // must cope without it.
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }

        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", bimestre + " - " + ano);
        parametros.put("nome_orgao", orgaos);
        // Only a condition exactly 8 characters long is labelled ISOLADO. Any other length, even a
        // one-organ list written differently, is labelled CONSOLIDADO.
        if (where_sql.length() == 8) {
            parametros.put("consolidado", "ISOLADO");
        } else {
            parametros.put("consolidado", "CONSOLIDADO");
        }

        JasperPrint impressao = null;

        try {
            // The compiled template is loaded from the classpath, and ds supplies one detail band
            // per Tabela row.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/CPexecucaofuncao.jasper"), parametros, ds);

            JRExporter exportador;
            if (opcao == 1) {
                exportador = new JRPdfExporter();
            } else if (opcao == 2) {
                exportador = new JRHtmlExporter();
            } else {
                exportador = new JRCsvExporter();
                exportador.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";"); //defini o caracter de intervalo
            }
            exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
            // These HTML-specific parameters are set on whichever exporter was chosen, not only on
            // the HTML one.
            exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
            exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
            exportador.exportReport();

            // CASO ESTEJA ATIVA A OPÇÃO DE TRANSPARÊNCIA ENVIA O RELATÓRIO PARA A TRANSPARÊNCIA.
            Integer id = Funcao.getIdTipoRelTransp(transacao, "Demonstração da Despesa por Funções e Sub-funções - (Execução)", 92);
            if(Boolean.TRUE.equals(enviarTransp)){
             // Sends the filled print, tagged with the year and the final month bim2, under the
             // current organ and user login.
             Funcao.inserirRelatorioTransp(acesso, impressao, ano, bim2, Global.Orgao.id, id, Global.Usuario.login);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
        try {
            // Closing here ends the instance's usefulness. Any later query through transacao,
            // including gerarCSV with no cached rows, runs on a closed connection.
            this.transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Each row is one function and subfunction pair. Its base is the sum of VL_ORCADA over the
     * expense records of the year and the organs in where_sql, ordered by function id and then
     * subfunction id.
     */
    public List getDetalhes() {
        List lista = new ArrayList();

        try {
            String sql = "";
            Statement stmt = transacao.createStatement();
            sql = "select F.ID_FUNCAO, F.NOME, S.ID_FUNCAO AS ID_SUB, S.NOME AS SUB, SUM(FH.VL_ORCADA) AS TOTAL\n"
                    + "from CONTABIL_FICHA_DESPESA FH\n"
                    + "inner join CONTABIL_FUNCAO S on S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                    + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "where FH.ID_EXERCICIO = " + ano + " and FH.ID_ORGAO in (" + where_sql + ") \n"
                    + "group by F.ID_FUNCAO, F.NOME, S.ID_FUNCAO, S.NOME\n"
                    + "order by 1, 3";

            ResultSet qry = stmt.executeQuery(sql);

            // Before the first next() there is no current row, so getRow returns 0 here.
            progress.setMaxProgress(qry.getRow());

            Tabela tab = null;
            while (qry.next()) {
                tab = new Tabela();
                tab.setFuncao(qry.getString("ID_FUNCAO") + " " + qry.getString("NOME"));
                tab.setTitulo(qry.getString("ID_SUB") + " " + qry.getString("SUB"));
                // Authorized credit is the original budget plus additional credits on record types
                // O and S up to bim2. For example, a budget of 1000 with 200 of credits and 50 of
                // special credits gives valor1 = 1000 + 200 + 50 = 1250.
                double vl_credito = (qry.getDouble("TOTAL") + getMovimento(qry.getString("ID_FUNCAO"), qry.getString("ID_SUB")));
                double vl_especial = getEspecial(qry.getString("ID_FUNCAO"), qry.getString("ID_SUB"));
                // Each row triggers six more queries, one for credits, one for special credits,
                // and two each for commitments and liquidations.
                double vl_empenhada = getEmpenhada(qry.getString("ID_FUNCAO"), qry.getString("ID_SUB"), false);
                double vl_empenhada_total = getEmpenhada(qry.getString("ID_FUNCAO"), qry.getString("ID_SUB"), true);
                double vl_liquidada = getLiquidada(qry.getString("ID_FUNCAO"), qry.getString("ID_SUB"), false);
                double vl_liquidada_total = getLiquidada(qry.getString("ID_FUNCAO"), qry.getString("ID_SUB"), true);
                tab.setValor1(vl_credito + vl_especial);
                tab.setValor2(vl_empenhada);
                tab.setValor3(vl_empenhada_total);
                tab.setValor4(vl_liquidada);
                tab.setValor5(vl_liquidada_total);

                lista.add(tab);
            }

            stmt.close();
            listDados = lista;
            return lista;

        } catch (Exception e) {
            // SQL and other failures reach the caller unchecked, and no rows are returned.
            throw new RuntimeException(e);
        }
    }

    /**
     * acumulado counts months 1 to bim2 of the year, otherwise only bim1 to bim2 inclusive. With
     * bim1 = 3 and bim2 = 4, the period covers March and April and the cumulative total covers
     * January to April. Only expense types EMO and EOA count.
     */
    private double getEmpenhada(String id_funcao, String id_subfuncao, boolean acumulado) {
        String sql = "";
        String condicao = "";
        double total = 0;

        if (acumulado) {
            condicao = "\nand extract(month from EM.DATA) <= " + bim2;
        } else {
            condicao = "\nand extract(month from EM.DATA) BETWEEN " + bim1 + " and " + bim2;
        }

        sql = "select SUM(EM.VALOR) AS TOTAL\n"
                + "from CONTABIL_EMPENHO EM\n"
                + "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = EM.ID_FICHA and FH.ID_ORGAO = EM.ID_ORGAO and FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO S on S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "where EM.TIPO_DESPESA in ('EMO', 'EOA') \n"
                + "and FH.ID_EXERCICIO = " + ano + " and FH.ID_ORGAO in (" + where_sql + ") \n"
                + "and F.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n"
                + "and S.ID_FUNCAO = " + Util.quotarStr(id_subfuncao) + condicao;

        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            // SUM gives NULL when nothing matches, and getDouble turns SQL NULL into 0, so a pair
            // with no commitments reports 0.
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            // A query error is printed and the method returns 0, so the row is still written, with
            // that value as zero.
            ex.printStackTrace();
        }
        return total;
    }

    /**
     * Same month windows as getEmpenhada. Liquidations are linked to their commitment through
     * ID_REGEMPENHO, and the types SEO and SOA are counted here as well as EMO and EOA.
     */
    private double getLiquidada(String id_funcao, String id_subfuncao, boolean acumulado) {
        String sql = "";
        String condicao = "";
        double total = 0;

        if (acumulado) {
            condicao = "\nand extract(month from L.DATA) <= " + bim2;
        } else {
            condicao = "\nand extract(month from L.DATA) BETWEEN " + bim1 + " and " + bim2;
        }

        sql = "select SUM(L.VALOR) AS TOTAL\n"
                + "from CONTABIL_LIQUIDACAO L\n"
                + "inner join CONTABIL_EMPENHO EM on EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = EM.ID_FICHA and FH.ID_ORGAO = EM.ID_ORGAO and FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO S on S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "where EM.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "and FH.ID_EXERCICIO = " + ano + " and FH.ID_ORGAO in (" + where_sql + ") \n"
                + "and F.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n"
                + "and S.ID_FUNCAO = " + Util.quotarStr(id_subfuncao) + condicao;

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
     * Sums the additional credits on expense records of type O or S, always cumulatively through
     * bim2, filtering year and organ on the credit rather than the expense record. No match or an
     * error yields 0.
     */
    public double getMovimento(String id_funcao, String id_subfuncao) {
        String sql = "";
        double total = 0;

        sql = "select SUM(C.VALOR) AS TOTAL\n"
                + " from CONTABIL_CREDITO C\n"
                + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO S on S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "where FH.TIPO_FICHA IN ('O', 'S')\n"
                + "and C.ID_EXERCICIO = " + ano + " and C.ID_ORGAO in (" + where_sql + ") \n"
                + "and F.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n"
                + "and S.ID_FUNCAO = " + Util.quotarStr(id_subfuncao) + "\n"
                + "and extract(month from C.DATA) <= " + bim2;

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
     * Same as getMovimento but for expense record types E and X. getDetalhes adds this sum on top
     * of the budget and the regular credits.
     */
    public double getEspecial(String id_funcao, String id_subfuncao) {
        String sql = "select SUM(C.VALOR) AS TOTAL\n"
                + "from CONTABIL_CREDITO C\n"
                + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "inner join CONTABIL_FUNCAO S on S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "where FH.TIPO_FICHA IN ('E', 'X')\n"
                + "and C.ID_EXERCICIO = " + ano + " and C.ID_ORGAO in (" + where_sql + ") \n"
                + "and F.ID_FUNCAO = " + Util.quotarStr(id_funcao) + "\n"
                + "and S.ID_FUNCAO = " + Util.quotarStr(id_subfuncao) + "\n"
                + "and extract(month from C.DATA) <= " + bim2;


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
     * Reuses rows cached in listDados when present, which avoids touching the transaction that
     * exibirRelatorio may already have closed.
     */
    public void gerarCSV() {

        try {
            if (listDados == null) {
                listDados = getDetalhes();
            }
            String caminho = outFileName.toString();
            FileWriter writer = new FileWriter(caminho);

            //cabecalho do arquivo csv
            writer.append("ESPECIFICAÇÕES");
            writer.append(';');
            writer.append("AUTORIZADA");
            writer.append(';');
            writer.append("EMP BIMESTRE");
            writer.append(';');
            writer.append("EMP ACUMULADO");
            writer.append(';');
            writer.append("LIQ BIMESTRE");
            writer.append(';');
            writer.append("LIQ ACUMULADO");
            writer.append('\n');

            for (Tabela tab : listDados) {
                // Only the subfunction title is written. The function name in funcao does not
                // appear in this CSV, and a null title becomes an empty cell.
                writer.append(tab.getTitulo() == null ? "" : tab.getTitulo());
                writer.append(';');
                // Each amount goes through the library's Brazilian number formatting before it is
                // written.
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor1())));
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor2())));
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor3())));
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor4())));
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor5())));
                writer.append('\n');
            }

            writer.flush();
            writer.close();

        } catch (IOException e) {
            // Only I/O errors are caught here. Exceptions thrown by getDetalhes are unchecked and
            // pass through to the caller.
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }

    /**
     * @return the enviarTransp
     */
    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * @param enviarTransp the enviarTransp to set
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
