/*
 * Builds a synthetic report of executing units and projects for the current exercise, with an
 * updated allocation and a committed amount for each pair. getTotalizador groups expense records
 * by unit, project and organ and sums their budgeted value. For each group it calls
 * getSaldoCredito to add the credits dated between data1 and data2, and getEmpenhado to total the
 * EMO and EOA commitments in the same period. exibirRelatorio reads the organ header, fills the
 * compiled Jasper template with the resulting beans and shows it. All queries share the one
 * connection that the constructor opens and exibirRelatorio closes at its end, so exibirRelatorio
 * is meant to run once per instance.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptTotalizadorExecutoraDTAtualizadaSint {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Stays true in this class, so exibirRelatorio opens the viewer instead of printing directly.
     */
    private Boolean ver_tela = true;
    /**
     * Opened in the constructor, used by every query here and closed at the end of
     * exibirRelatorio.
     */
    private Connection transacao;
    /**
     * Period bounds, passed through Util.parseSqlDate into inclusive BETWEEN filters and also
     * printed verbatim in the "periodo" parameter.
     */
    private String data1,data2;

    /**
     * The progress dialog is shown at once with only its minimum set, because getTotalizador sets
     * the maximum later. update(getGraphics()) paints the label immediately, before the long work
     * that follows on the same thread.
     */
    public RptTotalizadorExecutoraDTAtualizadaSint( Acesso acesso,String data1,String data2,Dialog parent) {
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(parent, 0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

        this.data1 = data1;
        this.data2 = data2;
    }

    public void exibirRelatorio() {

        // These stay null when the organ lookup fails, and the report is then filled with null
        // header values.
        String cidade=null,endereco=null, setor=null,estado=null,orgao=null;
        byte[] brasao_bytes = null;
        {
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO " +
                         "WHERE ID_ORGAO = " + Util.quotarStr( Global.Orgao.id );
            ResultSet qry = null;
            try {
                qry = transacao.createStatement().executeQuery(sql);
                // The result of next() is not checked: with no organ row, the getters throw, the
                // catch below logs the error, and the header values stay null.
                qry.next();
                orgao = qry.getString(1);
                brasao_bytes = qry.getBytes(2);
                cidade = qry.getString(3);
                estado = qry.getString(4);
                endereco = qry.getString(5);
            } catch ( Exception e ) {
                System.out.println("Falha ao obter orgao. " + e);
            } finally {
                // Closing the statement also releases its result set; a failure here becomes an
                // unchecked exception.
                try { qry.getStatement().close(); } catch ( Exception e ) { throw new RuntimeException(e); }
            }
        }

        // With no crest bytes, the icon holds no image, so the "logo" parameter is null.
        ImageIcon brasao = new ImageIcon();
        if ( brasao_bytes != null )
             brasao.setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes) );

        String usuario_data;
        usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // The rows are built before the template is filled, and the progress dialog advances while
        // they are.
        List lista = getTotalizador();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());

        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio",String.valueOf(Global.exercicio));
        parametros.put("periodo","PERIODO DE " + data1 + " A " + data2);
        JasperPrint impressao;
        
        impressao = null;
        try {
            // If the template resource is absent, the stream is null, fillReport throws, and the
            // catch shows the error dialog.
            java.io.InputStream input = getClass().getResourceAsStream("/rpt/TotalizadorExecutoraDtAtualizadaSint.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // On the print path, the dialog is hidden before the print call.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false); //diretamente na impressora
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!", "Erro",javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);

        }
        // Runs after both success and failure, because every exception from filling is caught
        // above.
        progress.dispose();

        // From here on the connection is closed, so any further query on this instance fails.
        try { transacao.close(); } catch ( Exception e ) { throw new RuntimeException(e); }
    }
    
    /**
     * Returns one Totalizador per unit, project and organ group, in unit then project order. An
     * SQLException leaves this method as an unchecked RuntimeException.
     */
    public List getTotalizador()
    {
        List listaTotalizar = new ArrayList();
        // The joins match the project and unit on the same organ and exercise as the expense
        // record, so each group's ORCADA is the sum of that pair's budgeted values.
        String sqlIni = "SELECT FD.ID_UNIDADE, U.NOME, FD.ID_PROJETO, PJ.NOME, SUM(FD.VL_ORCADA) AS ORCADA, FD.ID_ORGAO\n" +
                        "FROM CONTABIL_FICHA_DESPESA FD\n";
                sqlIni += "INNER JOIN CONTABIL_PROJETO PJ ON PJ.ID_PROJETO = FD.ID_PROJETO\n" +
                        "AND FD.ID_ORGAO = PJ.ID_ORGAO AND PJ.ID_EXERCICIO = FD.ID_EXERCICIO\n";
                sqlIni += "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FD.ID_UNIDADE\n" +
                        "AND U.ID_ORGAO = FD.ID_ORGAO AND U.ID_EXERCICIO = FD.ID_EXERCICIO\n";
                sqlIni += "WHERE FD.ID_EXERCICIO = " + Global.exercicio;

                sqlIni += "\nGROUP BY FD.ID_UNIDADE, U.NOME, FD.ID_PROJETO, PJ.NOME, FD.ID_ORGAO\n" +
                        "ORDER BY FD.ID_UNIDADE, FD.ID_PROJETO" + "\n";
        ResultSet qry1 = null;
        try {

            int registro = 0;
            // The largest expense record id serves only as the progress bar's upper bound, while i
            // counts group rows. With no records, MAX is NULL and getInt yields 0.
            qry1 = transacao.createStatement().executeQuery("SELECT MAX(ID_FICHA) FROM CONTABIL_FICHA_DESPESA WHERE ID_EXERCICIO = " + Global.exercicio);
            qry1.next();
            registro = qry1.getInt(1);

            qry1 = transacao.createStatement().executeQuery(sqlIni);
            progress.setMaxProgress(registro);
            double total_credito=0;
            double dotacao_atualizada=0;
            int i=0;
            while(qry1.next())
            {
                progress.setProgress(i);
                i++;
                RptTotalizadorExecutoraDTAtualizadaSint.Totalizador Total = new RptTotalizadorExecutoraDTAtualizadaSint.Totalizador();
                // The unit id is formatted with the mask before being stored, and the raw column 1
                // value is still what the lookups below receive.
                Total.setIdexecutora(Util.mascarar("##.##.##",qry1.getString(1)));
                Total.setExecutora(Util.extrairStr(qry1.getString(2)));
                Total.setCodigo(qry1.getString(3));
                Total.setNome(Util.extrairStr(qry1.getString(4)));

                //Soma o crédito na dotação inicial para compor a atualizada
                total_credito = getSaldoCredito(qry1.getString(3),qry1.getString(1),qry1.getString(6));

                // For example, ORCADA 1000.00 plus 250.00 of credits in the period gives an
                // updated allocation of 1250.00. With no credits, it is just the budgeted 1000.00.
                dotacao_atualizada = total_credito + qry1.getDouble(5);

                Total.setTotal1(dotacao_atualizada);
                // The committed amount is filtered by the same project, unit, organ and period as
                // the credit sum.
                Total.setTotal2(getEmpenhado(qry1.getString(3),qry1.getString(1),qry1.getString(6)));
                listaTotalizar.add(Total);
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        finally {
            try { qry1.getStatement().close(); } catch ( Exception e ) { throw new RuntimeException(e); }
        }
        return listaTotalizar;
    }

    /**
     * Sums the credit values of every expense record of this project, unit and organ in the
     * current exercise whose DATA falls in the inclusive period. The aggregate always yields one
     * row, and a NULL sum from no matches reads as 0.
     */
    private double getSaldoCredito(String idprojeto,String idunidade,String idOrgao) {
        ResultSet qry = null;
        String sql = "SELECT SUM(e.VALOR) FROM CONTABIL_CREDITO e\n" +
                     "INNER JOIN CONTABIL_FICHA_DESPESA FH ON E.ID_FICHA = FH.ID_FICHA AND E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                     "WHERE fh.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n" +
                     "AND fh.ID_EXERCICIO = " + Global.exercicio + "\n" +
                     "AND FH.ID_PROJETO = " + Util.quotarStr(idprojeto) + "\n" +
                     "AND FH.ID_UNIDADE = " + Util.quotarStr(idunidade) + "\n" +
                     "AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        try {
            qry = transacao.createStatement().executeQuery(sql);
            return qry.next() ? qry.getDouble(1) : 0;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try { qry.getStatement().close(); } catch ( Exception e ) { throw new RuntimeException(e); }
        }
    }

    /**
     * Same filters as getSaldoCredito, but it totals commitment values and only counts
     * TIPO_DESPESA EMO or EOA. With no match, the NULL sum reads as 0.
     */
    public double getEmpenhado(String idprojeto,String idunidade,String idOrgao) {
        ResultSet qry = null;
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n" +
                     "INNER JOIN CONTABIL_FICHA_DESPESA FH ON E.ID_FICHA = FH.ID_FICHA AND E.ID_ORGAO = FH.ID_ORGAO AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                     "WHERE FH.ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n" +
                     "AND FH.ID_EXERCICIO = " + Global.exercicio + "\n" +
                     "AND E.TIPO_DESPESA IN ('EMO', 'EOA')\n" +
                     "AND FH.ID_PROJETO = " + Util.quotarStr(idprojeto) + "\n" +
                     "AND FH.ID_UNIDADE = " + Util.quotarStr(idunidade) + "\n" +
                     "AND E.DATA BETWEEN "+ Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        try {
            qry = transacao.createStatement().executeQuery(sql);
            return qry.next() ? qry.getDouble(1) : 0;
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        } finally {
            try { qry.getStatement().close(); } catch ( Exception e ) { throw new RuntimeException(e); }
        }
    }
    /**
     * A bean whose getters the Jasper template reads: total1 is the updated allocation and total2
     * the committed amount. Being an inner class, each instance is created through an enclosing
     * report object.
     */
    public class Totalizador
    {
        private String codigo;
        private String nome;
        private String idexecutora;
        private String executora;
        private double total1;
        private double total2;

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getIdexecutora() {
            return idexecutora;
        }

        public void setIdexecutora(String idexecutora) {
            this.idexecutora = idexecutora;
        }

        public String getExecutora() {
            return executora;
        }

        public void setExecutora(String executora) {
            this.executora = executora;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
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

    }
}
