/*
 * Builds the budgeted-expense-by-resource report. getDetalhes sums the budgeted amounts of expense
 * records per resource and application for one year and a set of orgao ids. exibirRelatorio feeds
 * those rows, with header data of the session orgao, into a compiled Jasper template and exports
 * the result as PDF, HTML or semicolon CSV; it can also pass the filled print to
 * comum.Funcao.inserirRelatorioTransp. The constructor opens a dedicated transaction and a
 * progress dialog, and exibirRelatorio releases both at its end, so an instance serves a single
 * run. gerarCSV writes a simpler CSV from the rows kept by the last exibirRelatorio call.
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

import javax.swing.JDialog;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptCPOrcamentoRecurso {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Raw SQL text placed inside IN (...), so it must already be a comma-separated list of orgao
     * id literals.
     */
    private String where_sql = "";
    private Boolean ver_tela = true;
    /**
     * Own connection from acesso.novaTransacao(), used by getDetalhes and the report-type lookup;
     * exibirRelatorio closes it and nothing reopens it.
     */
    private Connection transacao;
    
    /**
     * 1 selects PDF, 2 selects HTML, and any other value selects CSV.
     */
    private int opcao;
    /**
     * Given to the exporter as OUTPUT_FILE_NAME, and turned into a path with toString() in
     * gerarCSV.
     */
    private Object outFileName;
    /**
     * Display text only, sent to the report as nome_orgao; filtering uses where_sql instead.
     */
    private String orgaos;
    private int ano;
    /**
     * Rows of the last exibirRelatorio run; null before it, so gerarCSV depends on that call.
     */
    private List<Tabela> listDados;
    /**
     * Boxed and unset by default; exibirRelatorio unboxes it, so setEnviarTransp must be called
     * first.
     */
    private Boolean enviarTransp;

    /**
     * Stores the run settings, opens the transaction and shows an indeterminate progress dialog;
     * calling update with the dialog's own Graphics paints it at once, before the report work
     * starts.
     */
    public RptCPOrcamentoRecurso(JDialog dlg, Acesso acesso, Object outFileName, int opcao, String condicao, String orgaos, int ano) {
        this.acesso = acesso;
        this.opcao = opcao;
        this.outFileName = outFileName;
        this.where_sql = condicao;
        this.ano = ano;
        this.transacao = acesso.novaTransacao();

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.setIndeterminado(true);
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
        
        // getDetalhes runs outside the try blocks, so its RuntimeException propagates straight to
        // the caller.
        listDados = getDetalhes();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listDados);

        // Header data come from the session orgao (Global.Orgao.id), not from the orgaos being
        // reported.
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if it is missing, the exception is printed, the header
            // values stay empty and no logo bytes are set, and the report still fills.
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg += " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            nome_orgao = qry.getString(2);
            estado = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();
        parametros.put("municipio", nome_orgao);
        // The logo key is present only when the orgao row held image bytes.
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(ano));
        // nome_orgao carries the caller's orgaos text, while municipio carries the session orgao's
        // NOME.
        parametros.put("nome_orgao", orgaos);
       
        JasperPrint impressao = null;

        try {
            // The template is loaded from the classpath, and each Tabela in listDados becomes one
            // record read through its getters.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/CPorcamentorecurso.jasper"), parametros, ds);
            net.sf.jasperreports.engine.JRExporter exportador;
            // Example: opcao 3 or 0 both end in the CSV exporter with ';' as the delimiter.
            if (opcao == 1) {
                exportador = new net.sf.jasperreports.engine.export.JRPdfExporter();
            } else if (opcao == 2) {
                exportador = new net.sf.jasperreports.engine.export.JRHtmlExporter();
            } else {
                exportador = new net.sf.jasperreports.engine.export.JRCsvExporter();
                exportador.setParameter(net.sf.jasperreports.engine.export.JRCsvExporterParameter.FIELD_DELIMITER, ";");
            }
            exportador.setParameter(net.sf.jasperreports.engine.JRExporterParameter.JASPER_PRINT, impressao);
            exportador.setParameter(net.sf.jasperreports.engine.JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
            // Both HTML options are set whichever exporter was chosen.
            exportador.setParameter(net.sf.jasperreports.engine.export.JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, java.lang.Boolean.FALSE);
            exportador.setParameter(net.sf.jasperreports.engine.export.JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
            exportador.exportReport();
            
            // The type id is looked up on the same transaction after the file is written, with the
            // title and number passed as they stand.
            Integer id = comum.Funcao.getIdTipoRelTransp(transacao, "Demonstração da Despesa por Fontes de Recursos",88);

            // The filled print is sent only when enviarTransp is true, along with the year, 12,
            // the session orgao id and the user login.
            if(enviarTransp) {
                comum.Funcao.inserirRelatorioTransp(acesso, impressao, ano, 12, Global.Orgao.id, id, Global.Usuario.login);
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both success and a caught failure, and leaves the instance without a usable
        // connection.
        progress.dispose();
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sums VL_ORCADA per resource and application pair for the year and orgaos, skipping zero
     * records, and turns each group into a Tabela whose recurso and titulo read "id name". The
     * left joins keep records with no matching resource, and string concatenation then gives "null
     * null". Sorting by resource id and then application id keeps rows of one resource adjacent.
     * Any failure is rethrown unchecked.
     */
    public List getDetalhes() {
        List lista = new ArrayList();
        try {
            Statement stmt = transacao.createStatement();

            String sql = "select R.ID_RECURSO, R.NOME, A.ID_RECURSO ID_APLICACAO, A.NOME AS APLICACAO, SUM(FH.VL_ORCADA) AS TOTAL\n"
                + "from CONTABIL_FICHA_DESPESA FH\n"
                + "left join CONTABIL_RECURSO R on R.ID_RECURSO = FH.ID_RECURSO\n"
                + "left join CONTABIL_RECURSO A on A.ID_RECURSO = FH.ID_APLICACAO\n"
                + "where FH.ID_EXERCICIO = " + ano + " and FH.ID_ORGAO in (" + where_sql + ") \n"
                + "and FH.VL_ORCADA <> 0\n"
                + "group by R.ID_RECURSO, R.NOME, A.ID_RECURSO, A.NOME\n"
                + "order by 1, 3";
            ResultSet qry = stmt.executeQuery(sql);
            progress.setMaxProgress(qry.getRow());
            Tabela tab = null;
            
            while(qry.next()) {
                tab = new Tabela();
                tab.setRecurso(qry.getString("ID_RECURSO") + " " + qry.getString("NOME"));
                tab.setTitulo(qry.getString("ID_APLICACAO") + " " + qry.getString("APLICACAO"));
                // The grouped TOTAL is used directly; getDouble returns 0 for a NULL sum.
                tab.setValor1(qry.getDouble("TOTAL"));
                lista.add(tab);
            }            
            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return lista;
    }
    
    private double getOrcada(String id) {
        String sql = "select SUM(FH.VL_ORCADA) AS TOTAL\n"
            + "from CONTABIL_FICHA_DESPESA FH\n"
            + "where FH.ID_EXERCICIO = " + ano + " and FH.ID_ORGAO in (" + where_sql + ") \n"
            + "and FH.ID_APLICACAO = " + Util.quotarStr(id);
            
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
     * Overwrites outFileName with a header plus one "titulo;amount" line per row of listDados;
     * recurso is not written. An IOException shows a message instead of propagating.
     */
    public void gerarCSV() {
        try {
            String caminho = outFileName.toString();
            FileWriter writer = new FileWriter(caminho);
            writer.append("ESPECIFICAÇÕES");
            writer.append(';');
            writer.append("ORÇADA");
            writer.append('\n');
            for(Tabela tab: listDados) {
                // A null titulo becomes an empty field, so every line keeps two columns.
                writer.append(tab.getTitulo()==null?"":tab.getTitulo());
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor1())));
                writer.append('\n');
            }
            writer.flush();
            writer.close();
        }
        catch(IOException e) {
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }
    
    /**
     * Inner bean that the Jasper data source reads; recurso holds the resource text, titulo the
     * application text, and valor1 the summed budgeted amount.
     */
    public class Tabela {
        private String titulo;
        private String recurso;
        private double valor1;

        public String getTitulo() {
            return titulo;
        }

        public void setTitulo(String titulo) {
            this.titulo = titulo;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }
    }

    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
