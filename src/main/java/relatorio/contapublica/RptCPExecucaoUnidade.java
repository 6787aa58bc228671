/*
 * Builds a report of budget execution per executing unit, grouped under its parent unit, and
 * exports it through JasperReports as PDF, HTML or semicolon-separated CSV. The constructor opens
 * a dedicated transaction and shows a progress dialog. exibirRelatorio then fills listDados
 * through getDetalhes, which runs one grouped query and, for each row, six more queries through
 * getMovimento, getEspecial, getEmpenhada and getLiquidada on that same transaction.
 * exibirRelatorio closes the transaction when it ends, so each instance fetches data only once.
 * gerarCSV reads the listDados left behind and needs no connection.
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

public class RptCPExecucaoUnidade {
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Comma-separated organ ids pasted inside every "in (...)" filter, so it must be non-empty and
     * valid SQL list syntax.
     */
    private String where_sql = "";
    private Boolean ver_tela = true;
    /**
     * One connection shared by the constructor, getDetalhes and all totalling helpers, closed at
     * the end of exibirRelatorio.
     */
    private Connection transacao;
    /**
     * Selects the exporter: 1 gives PDF, 2 gives HTML, and any other value gives CSV.
     */
    private int opcao;
    /**
     * First and last month of the period, used as inclusive bounds on extract(month ...) in the
     * queries.
     */
    private int bim1;
    private int bim2;
    private Object outFileName;
    private String bimestre; 
    private int ano;
    private String orgaos;
    /**
     * Stays null until exibirRelatorio runs, and gerarCSV iterates it without a null check.
     */
    private List<Tabela> listDados;
    /**
     * Read with auto-unboxing inside exibirRelatorio's try block, so it should be set before that
     * call; a null there ends in the generic error dialog.
     */
    private Boolean enviarTransp;
    /**
     * Number of organs covered: more than one labels the report CONSOLIDADO.
     */
    private int qtdOrgaos;
    
    /**
     * Opens the transaction right away and shows an indeterminate progress dialog, which stays
     * open until exibirRelatorio disposes it; update(getGraphics()) paints it at once rather than
     * waiting for the event queue.
     */
    public RptCPExecucaoUnidade(JDialog dlg, Acesso acesso, Object outFileName, int opcao, int bim1, int bim2, String bimestre, int exercicio, String condicao,String orgaos,int qtdOrgaos) {
        this.acesso = acesso;
        this.opcao = opcao;
        this.outFileName = outFileName;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.ano = exercicio;
        this.where_sql = condicao;
        this.transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setIndeterminado(true);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        this.orgaos = orgaos;
        this.qtdOrgaos = qtdOrgaos;
    }

    /**
     * Gathers the rows, reads the header data of the current organ, fills the compiled template,
     * exports it, optionally registers it for transparency, and always disposes the progress
     * dialog and closes the transaction.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String nome_orgao = "";
        String setor = "";
        String sql = "";
        String strorg = "";
        String estado = "";
        
        // Runs outside the try block below, so a RuntimeException from getDetalhes goes straight
        // to this method's caller.
        this.listDados = getDetalhes();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listDados);

        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if it is missing or a column fails, the error is logged
            // and the header fields keep their empty defaults.
            qry.next();
            // Formats the organ id with a "##.##.##" mask before appending its name.
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg += " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            nome_orgao = qry.getString(2);
            estado = qry.getString(5);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty icon is built when there is no coat of arms, but the "logo" parameter is only
        // added when bytes exist.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text is the user name, " - ", then today's date in Brazilian format.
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
        // Report heading joins the period label and the year with " - ".
        parametros.put("exercicio", this.bimestre +" - "+ String.valueOf(this.ano));  
        parametros.put("nome_orgao", this.orgaos);
        // With qtdOrgaos of 3 the type is CONSOLIDADO; with 1 or 0 it is ISOLADO.
        if (this.qtdOrgaos> 1){
            parametros.put("tipo", "CONSOLIDADO");
        } else {
            parametros.put("tipo", "ISOLADO");
        }
        
        JasperPrint impressao = null;
        try {
            // The compiled template is loaded from the classpath and fed the bean list, so its
            // fields map to Tabela getters.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/CPexecucaounidade.jasper"), parametros, ds);
            JRExporter exportador = null;
            if (this.opcao == 1) {
                exportador = new JRPdfExporter();
            } else if (this.opcao == 2) {
                exportador = new JRHtmlExporter();
            } else {
                exportador = new JRCsvExporter();
                // CSV output uses ";" between fields.
                exportador.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";");
            }
            exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
            // These HTML-specific parameters are set whatever exporter was chosen.
            exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
            exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
            exportador.exportReport(); 
             
            // The type id is looked up on the shared transaction even when the report is not sent.
            Integer id = Funcao.getIdTipoRelTransp(transacao, "Demonstração da Despesa Segundo as Unidades de Despesas - (Execução)", 91);
            if (getEnviarTransp()) {
                // Registers the filled print under the year and the closing month bim2 for the
                // current organ and user.
                Funcao.inserirRelatorioTransp(acesso, impressao, ano, bim2, Global.Orgao.id, id, Global.Usuario.login);
            }
        } catch (Exception e) {
            // Any failure in filling, exporting or registering is shown as one generic dialog and
            // logged to the console.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs whether or not the export succeeded, so the dialog closes and the connection is
        // released on both paths.
        progress.dispose();
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns one Tabela per pair of parent unit and executing unit, ordered by parent id then
     * executing id; any SQL error is rethrown unchecked.
     */
    public List getDetalhes() {
        List lista = new ArrayList();
        try {
            Statement stmt = transacao.createStatement();
            // Sums the budgeted value of expense records per executing unit; the inner join on
            // ID_PARENTE drops executing units without a matching parent in the same organ and
            // year.
            String sql = "select U.ID_UNIDADE, U.NOME, EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, SUM(FH.VL_ORCADA) AS TOTAL\n"
                    + "from CONTABIL_FICHA_DESPESA FH\n"
                    + "inner join CONTABIL_UNIDADE EX on EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                    + "inner join CONTABIL_UNIDADE U on U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n"
                    + "where FH.ID_EXERCICIO = " + this.ano + " and FH.ID_ORGAO in (" + this.where_sql + ") "
                    + "\ngroup by U.ID_UNIDADE, U.NOME, EX.ID_UNIDADE, EX.NOME order by 1, 3";

            ResultSet qry = stmt.executeQuery(sql);

            progress.setMaxProgress(qry.getRow());
            Tabela tab = null;

            while (qry.next()) {
                tab = new Tabela();
                // unidade holds the parent label and titulo the executing unit label, each masked
                // id plus name.
                tab.setUnidade(Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")) + " " + qry.getString("NOME"));
                tab.setTitulo(Util.mascarar("##.##.##", qry.getString("ID_EXECUTORA")) + " " + qry.getString("EXECUTORA"));
                
                // Authorized credit is the budgeted sum plus credits on fichas of type O or S up
                // to bim2; for example 1000 budgeted, 200 moved and 50 special give valor1 = 1250.
                double vl_credito = qry.getDouble("TOTAL") + getMovimento(qry.getString("ID_EXECUTORA"));
                double vl_especial = getEspecial(qry.getString("ID_EXECUTORA"));
                
                // Each row triggers six further queries, so run time grows with the number of
                // executing units.
                double vl_empenhada = getEmpenhada(qry.getString("ID_EXECUTORA"), false);
                double vl_empenhada_total = getEmpenhada(qry.getString("ID_EXECUTORA"), true);
                double vl_liquidada = getLiquidada(qry.getString("ID_EXECUTORA"), false);
                double vl_liquidada_total = getLiquidada(qry.getString("ID_EXECUTORA"), true);

                tab.setValor1(vl_credito + vl_especial);
                tab.setValor2(vl_empenhada);
                tab.setValor3(vl_empenhada_total);
                tab.setValor4(vl_liquidada);
                tab.setValor5(vl_liquidada_total);

                lista.add(tab);
            }
            // Only the outer statement is closed; the ResultSet belongs to it.
            stmt.close();
            return lista;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sums commitments of types EMO and EOA for one executing unit. With bim1 = 3 and bim2 = 4,
     * the period total covers months 3 to 4 and the accumulated one months 1 to 4.
     */
    private double getEmpenhada(String id_unidade, boolean acumulado) {
        String condicao;
        if (acumulado) {
            condicao = "\nand extract(month from EM.DATA) <= " + this.bim2;
        } else {
            condicao = "\nand extract(month from EM.DATA) BETWEEN " + this.bim1 + " and " + this.bim2;
        }
        String sql = "select SUM(EM.VALOR) AS TOTAL\n"
                + "from CONTABIL_EMPENHO EM\n"
                + "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = EM.ID_FICHA and FH.ID_ORGAO = EM.ID_ORGAO and FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_UNIDADE EX on EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "inner join CONTABIL_UNIDADE U on U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n"
                + "where EM.TIPO_DESPESA in ('EMO', 'EOA') \n"
                + "and FH.ID_EXERCICIO = " + this.ano + " and EM.ID_ORGAO in (" + this.where_sql + ") \n"
                + "and EX.ID_UNIDADE = " + Util.quotarStr(id_unidade) + condicao;
        double total = 0;
        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            // SUM over no rows still yields one row with NULL, which getDouble reads as 0; SQL
            // errors are printed and 0 is returned.
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }
    
    /**
     * Sums liquidations reached through their commitment (ID_REGEMPENHO), accepting types EMO,
     * EOA, SEO and SOA and filtering organs on the ficha rather than the commitment; the month
     * test uses the liquidation date.
     */
    private double getLiquidada(String id_unidade, boolean acumulado) {
        String condicao;
        if (acumulado) {
            condicao = "\nand extract(month from L.DATA) <= " + this.bim2;
        } else {
            condicao = "\nand extract(month from L.DATA) BETWEEN " + this.bim1 + " and " + this.bim2;
        }
        String sql = "select SUM(L.VALOR) AS TOTAL\n"
                + "from CONTABIL_LIQUIDACAO L\n"
                + "inner join CONTABIL_EMPENHO EM on EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = EM.ID_FICHA and FH.ID_ORGAO = EM.ID_ORGAO and FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "inner join CONTABIL_UNIDADE EX on EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "inner join CONTABIL_UNIDADE U on U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n"
                + "where EM.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "and FH.ID_EXERCICIO = " + this.ano + " and FH.ID_ORGAO in (" + this.where_sql + ") \n"
                + "and EX.ID_UNIDADE = " + Util.quotarStr(id_unidade) + condicao;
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
     * Always cumulative: credits dated up to month bim2 on fichas of type O or S for one executing
     * unit, added to the budgeted total in getDetalhes.
     */
    public double getMovimento(String id_unidade){
        String sql = "select SUM(C.VALOR) AS TOTAL\n"
                + " from CONTABIL_CREDITO C\n"
                + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "inner join CONTABIL_UNIDADE EX on EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "inner join CONTABIL_UNIDADE U on U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n"
                + "where FH.TIPO_FICHA IN ('O', 'S')\n"
                + "and C.ID_EXERCICIO = " + this.ano + " and C.ID_ORGAO in (" + this.where_sql + ") \n"
                + "and EX.ID_UNIDADE = " + Util.quotarStr(id_unidade) + "\n"
                + "and extract(month from C.DATA) <= " + this.bim2;
     
        double total = 0;
        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            total =  qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return  total;
    }
   
    /**
     * Same cumulative credit sum as getMovimento but for fichas of type E or X; getDetalhes adds
     * it into valor1 as well.
     */
    public double getEspecial(String id_unidade){
        String sql = "select SUM(C.VALOR) AS TOTAL\n"
                + "from CONTABIL_CREDITO C\n"
                + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "inner join CONTABIL_UNIDADE EX on EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "inner join CONTABIL_UNIDADE U on U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n"
                + "where FH.TIPO_FICHA IN ('E', 'X')\n"
                + "and C.ID_EXERCICIO = " + this.ano + " and C.ID_ORGAO in (" + this.where_sql + ") \n"
                + "and EX.ID_UNIDADE = " + Util.quotarStr(id_unidade) + "\n"
                + "and extract(month from C.DATA) <= " + this.bim2;
     
        double total = 0;
        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            total =  qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return  total;
    }

    /**
     * Row bean read by JasperReports through its getters: valor1 is authorized credit, valor2 and
     * valor3 are committed in the period and accumulated, and valor4 and valor5 are liquidated in
     * the period and accumulated.
     */
    public class Tabela {
        private String titulo;
        private String unidade;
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

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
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
   * Writes listDados straight to outFileName as ";"-separated text with a header line; rows carry
   * only the executing unit label, not the parent, so exibirRelatorio must run first.
   */
  public void gerarCSV(){
    try{
        String caminho = outFileName.toString();
        FileWriter writer = new FileWriter(caminho);
        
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
        for(Tabela tab : listDados){
            // A null label becomes an empty field so the column count stays at six.
            writer.append(tab.getTitulo() == null ? "" : tab.getTitulo());
            writer.append(';');
            // Each value is formatted in Brazilian number style through Util before writing.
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
     } catch(IOException e){
        // Write failures are reported in a message rather than thrown.
        Util.mensagemErro("Falha ao gerar CSV");
        }
    } 
    
    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Decides whether exibirRelatorio registers the filled print through
     * Funcao.inserirRelatorioTransp.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
