/*
 * Builds the daily revenue balance from a caller-supplied SQL query. getRelatorio runs that query
 * on its own connection and, for each row, calls somaReceita three times to get the month, period
 * and year totals of the ficha, collecting Tabela beans. exibirRelatorio fills
 * balancetereceitadiaria.jasper with that list plus órgão header parameters read on a second
 * connection, then shows or prints the result. tipo chooses which entry types are summed, and the
 * progress dialog opened by the constructor is disposed whether exibirRelatorio succeeds or
 * throws.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Relatório de Balancente de Receita Diário
 */
public class RptBalanceteReceitaDiaria {

    private DlgProgresso progress;
    private Boolean visualizar = true;
    /**
     * Run as-is by getRelatorio; each row must supply the CODIGO, ID_FICHA and RECEITA columns.
     */
    private String sql;
    /**
     * Concatenated directly into the BETWEEN of somaReceita, so both must already be complete SQL
     * date literals.
     */
    private String data1,  data2;
    private String titulo;
    /**
     * Month compared with EXTRACT(MONTH FROM DATA) for the vlmes column.
     */
    private int referencia;
    /**
     * 1 sums REO and ROA entries; any other value sums REE and REA entries.
     */
    private int tipo;
    private Acesso acesso;

    /**
     * Construtor RptBalanceteReceitaDiaria.
     * @param acesso Acesso
     * @param visualizar Boolean
     * @param sql String
     * @param data1 String
     * @param data2 String
     * @param referencia int
     * @param titulo String
     * @param tipo int
     */
    public RptBalanceteReceitaDiaria(Dialog dlg, Acesso acesso, boolean visualizar, String sql, String data1, String data2, int referencia, String titulo, int tipo) {
        this.visualizar = visualizar;
        this.sql = sql;
        this.acesso = acesso;
        this.referencia = referencia;
        this.data1 = data1;
        this.data2 = data2;
        this.titulo = titulo;
        this.tipo = tipo;
        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Exibe o relatório.
     */
    public void exibirRelatorio() throws Exception {
        // This connection serves only the órgão lookup and is closed in finally; getRelatorio
        // opens and closes its own.
        Connection trans = acesso.novaTransacao();
        try {
            String cidade = null;
            String secretaria = null;
            String setor = null;
            String estado = null;
            String orgao = null;
            List lista = getRelatorio();
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
            String sql_orgao = "SELECT NOME, BRASAO, CIDADE, ESTADO " +
                               "FROM CONTABIL_ORGAO " +
                               "WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
            ResultSet qry = trans.createStatement().executeQuery(sql_orgao);
            byte[] brasao_bytes = null;
            // A missing órgão row or read error here propagates to the caller instead of being
            // logged.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

            ImageIcon brasao = new ImageIcon();
            if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

            Map parametros = new HashMap();

            parametros.put("orgao", orgao);
            // logo is passed even when BRASAO is null, in which case it is the image of an empty
            // ImageIcon.
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("titulo", titulo);
            parametros.put("setor", setor);
            parametros.put("estado", estado);
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            parametros.put("data", "DATA: "+Util.hoje());
            progress.getLabel().setText("Construindo relatório...");
            // Moves the bar to its maximum because the per-row work in getRelatorio has already
            // finished.
            progress.setProgress(progress.getMaxProgress());
            InputStream input = getClass().getResourceAsStream("/rpt/balancetereceitadiaria.jasper");
            // getResourceAsStream returns null when the template is not on the classpath. Failing
            // here gives a clear message before fillReport is reached.
            if(input == null)
                throw new Exception("Relatório não encontrado internamente.");
            JasperPrint impressao = null;
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
                if(visualizar){
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                }
                else {
                    JasperPrintManager.printReport(impressao, false);
                }
            } catch (Exception e) {
                // Exceptions are rethrown unchanged; the finally block still closes the connection
                // and disposes the progress dialog.
                throw e;
            }
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            try {
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            if (progress != null) {
                progress.dispose();
            }
        }
    }

    /**
     * Monta a lista com os dados do relatório.
     * @return List<Tabela> Lista com os dados.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        Connection trans = acesso.novaTransacao();
        try {

            // The row count is unknown before the ResultSet is iterated, so the maximum is fixed
            // at 50 and the value keeps rising past it when there are more rows.
            progress.setMaxProgress(50);

            ResultSet qry = trans.createStatement().executeQuery(sql);
            progress.setProgress(0);
            while (qry.next()) {
                progress.setProgress(progress.getProgress()+1);
                RptBalanceteReceitaDiaria.Tabela tab = new RptBalanceteReceitaDiaria.Tabela();
                tab.setCodigo(qry.getString("CODIGO"));
                tab.setFicha(qry.getString("ID_FICHA"));
                tab.setEspecificacao(qry.getString("RECEITA"));
                // vlmes uses status 0 (month referencia), vlperiodo status 2 (data1 to data2) and
                // vlano status 1 (no date filter, so the whole exercicio).
                tab.setVlmes(somaReceita(qry.getString("ID_FICHA"), 0,referencia));
                tab.setVlperiodo(somaReceita(qry.getString("ID_FICHA"), 2,referencia));
                tab.setVlano(somaReceita(qry.getString("ID_FICHA"), 1,referencia));

                lista.add(tab);
            }
        }
        catch (Exception e) {
            // Checked exceptions are wrapped unchecked, so callers need no throws clause; the
            // connection is still closed in finally.
            throw new RuntimeException(e);
        }
        finally {
            try {
                trans.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }

        return lista;

    }

    /**
     * Sums CONTABIL_LANCTO_RECEITA values for one ficha, always for Global.Orgao.id and
     * Global.exercicio. Status 0 limits to month mes, 1 appends only a blank, and 2 uses the data1
     * to data2 range; any other status also adds no date filter.
     */
    public double somaReceita(String id,int status,int mes) {
        String condicao = "";
        if (status == 0) {
            condicao = " AND EXTRACT(MONTH FROM DATA) = "+mes;
        }
        else if (status == 1) {
            condicao = " ";
        }
        else if (status == 2) {
            condicao = " AND DATA between "+ data1 + " and " + data2;

        }
        String tipo_receita;
        if (tipo == 1)
            tipo_receita = "TIPO IN ('REO', 'ROA')";
        else
            tipo_receita = "TIPO IN ('REE', 'REA')";
        String sql_receita = "select sum(VALOR) from CONTABIL_LANCTO_RECEITA \n" +
                             "where "+tipo_receita+"\n" +
                             "and ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                             "and ID_EXERCICIO = "+Global.exercicio+"\n" +
                             "and ID_FICHA = "+id+
                             condicao;
        // SUM without GROUP BY yields one row, so index 0 is always present.
        Vector qry = this.acesso.getVector(sql_receita);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Row bean for the daily template; ficha keeps the ID_FICHA text exactly as read from the
     * query.
     */
    public class Tabela {

        private String codigo;
        private String ficha;
        private double vlmes;
        private double vlperiodo;
        private double vlano;
        private String especificacao;

        /**
         * @return the codigo
         */
        public String getCodigo() {
            return codigo;
        }

        /**
         * @param codigo the codigo to set
         */
        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        /**
         * @return the especificacao
         */
        public String getEspecificacao() {
            return especificacao;
        }

        /**
         * @param especificacao the especificacao to set
         */
        public void setEspecificacao(String especificacao) {
            this.especificacao = especificacao;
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

        /**
         * @return the vlano
         */
        public double getVlano() {
            return vlano;
        }

        /**
         * @param vlano the vlano to set
         */
        public void setVlano(double vlano) {
            this.vlano = vlano;
        }

        /**
         * @return the vlmes
         */
        public double getVlmes() {
            return vlmes;
        }

        /**
         * @param vlmes the vlmes to set
         */
        public void setVlmes(double vlmes) {
            this.vlmes = vlmes;
        }

        /**
         * @return the vlperiodo
         */
        public double getVlperiodo() {
            return vlperiodo;
        }

        /**
         * @param vlperiodo the vlperiodo to set
         */
        public void setVlperiodo(double vlperiodo) {
            this.vlperiodo = vlperiodo;
        }

    }
}
