/*
 * Builds a report of authorized, committed and settled spending for each expense group within its
 * category, for one fiscal year and month range, and exports it as PDF, HTML or
 * semicolon-separated CSV. The constructor stores the filters, opens a dedicated transaction and
 * shows an indeterminate progress dialog. exibirRelatorio calls getDetalhes, which runs one
 * grouped budget query and then, for each resulting row, six helper queries on that same
 * transaction. The rows become Tabela beans for the Jasper template. The export may also be
 * recorded through Funcao.inserirRelatorioTransp, and finally the dialog is disposed and the
 * transaction closed. gerarCSV rewrites the output from listDados, so exibirRelatorio must have
 * filled it first.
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
import java.sql.PreparedStatement;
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

public class RptCPExecucaoGrupo {
    
    /**
     * Used for the órgão header query and the report insert; the detail queries go through
     * transacao instead.
     */
    private Acesso acesso;
    
    private DlgProgresso progress;
    
    /**
     * Spliced verbatim into every "ID_ORGAO in (...)" clause, so it must already be a valid
     * comma-separated list of SQL literals; its length also picks the ISOLADO/CONSOLIDADO label.
     */
    private String where_sql = "";
    
    private Boolean ver_tela = true;
    
    /**
     * Opened in the constructor, shared by every detail query and closed at the end of
     * exibirRelatorio, so each instance can produce the report only once.
     */
    private java.sql.Connection transacao;
    
    /**
     * opcao 1 selects PDF, 2 selects HTML and any other value selects CSV; bim1..bim2 is an
     * inclusive month range, and bim2 alone also bounds every accumulated total.
     */
    private int opcao, bim1, bim2;
    
    /**
     * Passed to the exporter as OUTPUT_FILE_NAME and reused through toString by gerarCSV, which
     * overwrites the same path.
     */
    private Object outFileName;
    
    /**
     * Only a label, prefixed to the year in the "exercicio" report parameter.
     */
    private String bimestre;
    
    private int ano;
    
    /**
     * Display text for the "nome_orgao" parameter; filtering uses where_sql, not this value.
     */
    private String orgaos;
    
    /**
     * Filled by exibirRelatorio and read again by gerarCSV.
     */
    private List<Tabela> listDados;
    
    /**
     * Must be set through setEnviarTransp before exibirRelatorio, because that method unboxes it
     * in a plain if.
     */
    private Boolean enviarTransp;
    
    /**
     * The transaction is opened and the progress dialog shown here, so the dialog is already
     * visible while getDetalhes runs its queries.
     */
    public RptCPExecucaoGrupo(JDialog dlg, Acesso a, Object outFileName, int opcao, int bim1, int bim2,
                       String bimestre, int exercicio, String condicao, String orgaos) {

        acesso = a;
        this.opcao = opcao;
        this.outFileName = outFileName;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.ano = exercicio;
        this.where_sql = condicao;
        this.orgaos = orgaos;
        this.transacao = a.novaTransacao();

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setIndeterminado(true);
        progress.setVisible(true);
        // Paints the dialog immediately instead of waiting for a later repaint.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String nome_orgao = "";
        String estado = "";
        String setor = "";
        String sql = "";
        String strorg = "";
        

        // getDetalhes is called outside any try block here, so the RuntimeException it wraps
        // reaches the caller.
        listDados = getDetalhes();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listDados);
        
        // The header always comes from the logged-in órgão (Global.Orgao.id), even when where_sql
        // covers several órgãos.
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " +
                            "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        // If the query returns no row, the exception is only printed: the header strings stay
        // empty and brasao_bytes stays null.
        try{
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg += " - "+qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            nome_orgao = qry.getString(2);
            estado = qry.getString(5);
        }catch(Exception e){
            System.out.println("Falha ao obter orgao. "+e);
        }
        
        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome+" - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("municipio", nome_orgao);
        // When the image bytes are absent, the "logo" key is left out of the map rather than set
        // to an empty image.
        if(brasao_bytes != null)
            parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio",bimestre+" - "+String.valueOf(ano));
        parametros.put("nome_orgao",orgaos);
        // A where_sql of exactly 8 characters is labelled ISOLADO. Any other length, such as a
        // list with two or more entries, is labelled CONSOLIDADO.
        if(where_sql.length() == 8){
            parametros.put("consolidado", "ISOLADO");
        }
        else{
            parametros.put("consolidado", "CONSOLIDADO");
        }


        JasperPrint impressao = null;
        try {
            // The compiled template is read from the classpath; the bean properties of Tabela must
            // match its field names.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/CPexecucaogrupo.jasper"),parametros,ds);
            Object exportador;
            if(opcao == 1){
                exportador = new JRPdfExporter();
            }
            else if(opcao == 2){
                exportador = new JRHtmlExporter();
            }
            else{
                exportador = new JRCsvExporter();
                ((JRExporter) exportador).setParameter(JRCsvExporterParameter.FIELD_DELIMITER,";");
            }

            ((JRExporter) exportador).setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            ((JRExporter) exportador).setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
            ((JRExporter) exportador).setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
            ((JRExporter) exportador).setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
            ((JRExporter) exportador).exportReport();
            
            // Runs after the file is written, so a failure here or in the insert still leaves the
            // exported file on disk but shows the error dialog.
            Integer id = Funcao.getIdTipoRelTransp(transacao, "Demonstração da Despesa por Grupos - (Execução)", 94);
            if(enviarTransp)
                Funcao.inserirRelatorioTransp(acesso, impressao, ano, bim2, Global.Orgao.id, id, Global.Usuario.login);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                                      "Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        // Both the dialog disposal and the connection close run whether the fill/export succeeded
        // or failed.
        progress.dispose();
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    
    /**
     * The query climbs four parent links from the ficha's account D (D→E→M→G→C), treating G as the
     * group and C as its category, and sums VL_ORCADA per (C, G), ordered by category id and then
     * group id. For each row, the authorized value is the budgeted sum plus getMovimento plus
     * getEspecial. For example, budget 1000, movement 200 and special credit 50 give valor1 =
     * 1250. Commitments and settlements are each fetched twice: once for the bim1..bim2 period and
     * once accumulated up to bim2.
     */
    public List getDetalhes() {
        List lista = new ArrayList();
        try {
            Statement stmt = transacao.createStatement();
            String sql = "select C.ID_DESPESA, C.NOME, G.ID_DESPESA AS ID_GRUPO, G.NOME AS GRUPO, SUM(FH.VL_ORCADA) AS TOTAL\n" +
                        "from CONTABIL_FICHA_DESPESA FH\n" +
                        "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                        "inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
                        "inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" +
                        "inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
                        "inner join CONTABIL_DESPESA C on C.ID_REGDESPESA = G.ID_PARENTE\n" +
                        "where FH.ID_EXERCICIO = " + ano +
                        " and FH.ID_ORGAO in (" + where_sql + ") \n" +
                        "group by C.ID_DESPESA, C.NOME, G.ID_DESPESA, G.NOME order by 1, 3";

            ResultSet qry = stmt.executeQuery(sql);

            progress.setMaxProgress(qry.getRow());
            Tabela tab = null;
            while(qry.next()) {
                tab = new Tabela();
                // Unaliased ID_DESPESA and NOME resolve to C's columns, because G's are returned
                // under the aliases ID_GRUPO and GRUPO.
                tab.setCategoria(qry.getString("ID_DESPESA")+" "+qry.getString("NOME"));
                tab.setTitulo(qry.getString("ID_GRUPO")+" "+qry.getString("GRUPO"));
                double vl_credito = qry.getDouble("TOTAL") + getMovimento(qry.getString("ID_GRUPO"));
                double vl_especial = getEspecial(qry.getString("ID_GRUPO"));
                double vl_empenhada = getEmpenhada(qry.getString("ID_GRUPO"), false);
                double vl_empenhada_total = getEmpenhada(qry.getString("ID_GRUPO"), true);
                double vl_liquidada = getLiquidada(qry.getString("ID_GRUPO"), false);
                double vl_liquidada_total = getLiquidada(qry.getString("ID_GRUPO"), true);

                tab.setValor1(vl_credito+vl_especial);
                tab.setValor2(vl_empenhada);
                tab.setValor3(vl_empenhada_total);
                tab.setValor4(vl_liquidada);
                tab.setValor5(vl_liquidada_total);

                lista.add(tab);
            }

            stmt.close();
            
            return lista;
        } catch(Exception e) {
            // Any failure, including one from the helper queries' callers, is rethrown unchecked,
            // and the partially built list is discarded.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * With acumulado, months 1 to bim2 are counted; otherwise only bim1 to bim2 inclusive. With
     * bim1=3 and bim2=4, the period covers months 3–4 and the accumulated total covers months 1–4.
     * Only commitments of types EMO and EOA are summed; the group id is bound as a parameter,
     * while ano and where_sql are concatenated.
     */
    private double getEmpenhada(String id_despesa, boolean acumulado) {
        String condicao;
        
        if(acumulado)
            condicao = "\nand extract(month from EM.DATA) <= " + bim2;
        else
            condicao = "\nand extract(month from EM.DATA) BETWEEN " + bim1 + " and " + bim2;
        
        String sql = "select SUM(EM.VALOR) AS TOTAL\n" +
                    "from CONTABIL_EMPENHO EM\n" +
                    "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = EM.ID_FICHA and FH.ID_ORGAO = EM.ID_ORGAO and FH.ID_EXERCICIO = EM.ID_EXERCICIO\n" +
                    "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                    "inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
                    "inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" +
                    "inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
                    "inner join CONTABIL_DESPESA C on C.ID_REGDESPESA = G.ID_PARENTE\n" +
                    "where EM.TIPO_DESPESA in ('EMO', 'EOA') \n" +
                    "and FH.ID_EXERCICIO = " + ano +
                    " and FH.ID_ORGAO in (" + where_sql + ") \n" +
                    "and G.ID_DESPESA = ?" + condicao;


        double total = 0;
        try {
            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, id_despesa);
            ResultSet qry_tot = ps.executeQuery();
            // SUM over no matching rows still yields one row with SQL NULL, which getDouble reads
            // as 0. On SQLException the trace is printed and 0 is returned, so a failed query
            // looks like an empty group.
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }

    /**
     * Mirrors getEmpenhada but sums settlement values through their commitment, and it also
     * accepts commitment types SEO and SOA.
     */
    private double getLiquidada(String id_despesa, boolean acumulado) {
        String condicao;
        if(acumulado)
            condicao = "\nand extract(month from L.DATA) <= " + bim2;
        else
            condicao = "\nand extract(month from L.DATA) BETWEEN " + bim1 + " and " + bim2;
        String sql = "select SUM(L.VALOR) AS TOTAL\n" +
                    "from CONTABIL_LIQUIDACAO L\n" +
                    "inner join CONTABIL_EMPENHO EM on EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                    "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = EM.ID_FICHA and FH.ID_ORGAO = EM.ID_ORGAO and FH.ID_EXERCICIO = EM.ID_EXERCICIO\n" +
                    "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                    "inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
                    "inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" +
                    "inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
                    "inner join CONTABIL_DESPESA C on C.ID_REGDESPESA = G.ID_PARENTE\n" +
                    "where EM.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA')\n" +
                    "and FH.ID_EXERCICIO = " + ano +
                    " and FH.ID_ORGAO in (" + where_sql + ") \n" +
                    "and G.ID_DESPESA = ?" + condicao;

        double total = 0;
        try {
            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, id_despesa);
            ResultSet qry_tot = ps.executeQuery();
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return total;
    }
    
    /**
     * Sums credit movements on fichas of type O or S from the start of the year up to bim2. The
     * year and órgão filters are taken from the credit row rather than from the ficha.
     */
    public double getMovimento(String id_despesa){
        String sql = "select SUM(CR.VALOR) AS TOTAL\n" +
                     " from CONTABIL_CREDITO CR\n" +
                     "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n" +
                     "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                     "inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
                     "inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" +
                     "inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
                     "inner join CONTABIL_DESPESA C on C.ID_REGDESPESA = G.ID_PARENTE\n" +
                     "where FH.TIPO_FICHA IN ('O', 'S')\n" +
                     "and CR.ID_EXERCICIO = " + ano +
                    " and CR.ID_ORGAO in (" + where_sql + ") \n" +
                    "and G.ID_DESPESA = ?" +
                    "\nand extract(month from CR.DATA) <= " + bim2;

        double total = 0;
        try {
            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, id_despesa);
            ResultSet qry_tot = ps.executeQuery();
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }
    
    /**
     * Same shape as getMovimento but for fichas of type E or X. Its result is added separately to
     * the authorized value in getDetalhes.
     */
    public double getEspecial(String id_despesa){
        String sql = "select SUM(CR.VALOR) AS TOTAL\n" +
                     "from CONTABIL_CREDITO CR\n" +
                     "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n" +
                     "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                     "inner join CONTABIL_DESPESA E on E.ID_REGDESPESA = D.ID_PARENTE\n" +
                     "inner join CONTABIL_DESPESA M on M.ID_REGDESPESA = E.ID_PARENTE\n" +
                     "inner join CONTABIL_DESPESA G on G.ID_REGDESPESA = M.ID_PARENTE\n" +
                     "inner join CONTABIL_DESPESA C on C.ID_REGDESPESA = G.ID_PARENTE\n" +
                     "where FH.TIPO_FICHA IN ('E', 'X')\n" +
                     "and CR.ID_EXERCICIO = " + ano +
                     " and CR.ID_ORGAO in (" + where_sql + ") \n" +
                    "and G.ID_DESPESA = ?" +
                    "\nand extract(month from CR.DATA) <= " + bim2;

        double total = 0;
        try {
            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, id_despesa);
            ResultSet qry_tot = ps.executeQuery();
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }
    
    /**
     * Writes a six-column header and then one line per Tabela in listDados order. Each line
     * carries the group title (not the category) and the five values formatted through Util. Only
     * IOException is caught, so calling this before exibirRelatorio (listDados null) fails with an
     * uncaught exception.
     */
    public void gerarCSV(){
        try {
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
                
                // A null title is written as an empty field so the column count stays at six.
                writer.append((tab.getTitulo() == null ? "" : tab.getTitulo()));
                writer.append(';');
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
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }
    
    
    /**
     * Bean consumed by JRBeanCollectionDataSource, which reads it through its getters. valor1 is
     * the authorized total, valor2/valor3 are committed for the period and accumulated, and
     * valor4/valor5 are settled for the period and accumulated.
     */
    public class Tabela{
        
        private String titulo;
        private String categoria;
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

        public String getCategoria() {
            return categoria;
        }

        public void setCategoria(String categoria) {
            this.categoria = categoria;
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

    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Read by exibirRelatorio after the export to decide whether the filled report is also
     * inserted through Funcao.inserirRelatorioTransp.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
