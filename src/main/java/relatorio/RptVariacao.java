/*
 * Lists patrimonial variation entries selected by a caller-supplied SQL and prints them through a
 * Jasper template. The constructor stores that SQL, the subtitle and the choice between viewing
 * and printing, and shows a progress dialog. exibirRelatorio first calls getRelatorio, which runs
 * the SQL and turns each row into a Tabela bean. Along the way it runs extra lookups for the
 * account name, the supplier and a plan account, and builds a combined revenue/contract/agreement
 * text. It then reads the organ header, fills the template, shows or prints it, and disposes the
 * dialog.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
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

public class RptVariacao {

    private Acesso acesso;
    /**
     * Executed as given by getRelatorio, so it must return every column read there by name, such
     * as DATA, ID_EMPENHO, ANO, ID_FICHA, NOME_CONTA, FORNECEDOR, REQUER_DOMICILIO,
     * REQUER_APLICACAO, HISTORICO, RECEITA, ID_CONTRATO, ID_CONVENIO, ID_REGPLANO and VALOR.
     */
    private String cmd = "";
    private DlgProgresso progress;
    /**
     * True opens the viewer; false sends the report straight to the printer with no print dialog.
     */
    private Boolean ver_tela = true;
    private String subtitulo = "";

    /**
     * The dialog is shown and painted at once, so its label is visible while getRelatorio blocks
     * the same thread.
     */
    public RptVariacao(Acesso acesso, Boolean visualizar, String sql, String subtitulo, Dialog parent) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.subtitulo = subtitulo;
        progress = new DlgProgresso(parent, 0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        // setor and secretaria are not assigned below, so the "setor" parameter is passed as null.
        String cidade=null, setor=null,secretaria=null,estado=null,orgao=null;
        // The rows are built before the organ lookup, so the progress dialog advances during row
        // processing.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
        {
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " +
                         "WHERE ID_ORGAO = " + Util.quotarStr( Global.Orgao.id );
            ResultSet qry = acesso.getQuery(sql);
            byte[] brasao_bytes = null;
            try {
                // If the organ row is missing or unreadable, the exception is only logged and the
                // header values stay null.
                qry.next();
                orgao = qry.getString(1);
                cidade = qry.getString(3);
                estado = qry.getString(4);
                brasao_bytes = qry.getBytes(2);
            } catch ( Exception e ) {
                System.out.println("Falha ao obter orgao. " + e);
            }

            // With no crest bytes, the icon has no image and the "logo" parameter is null.
            ImageIcon brasao = new ImageIcon();
            if ( brasao_bytes != null )
                 brasao.setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes) );

            String usuario_data;
            usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new java.util.Date());

            Map parametros = new HashMap();
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("titulo", "DOCUMENTO: LISTAGEM DE VARIACAO PATRIMONIAL");
            parametros.put("subtitulo", subtitulo);
            parametros.put("setor", setor);
            parametros.put("estado", estado);
            parametros.put("exercicio", String.valueOf( Global.exercicio ));
            parametros.put("data", "DATA: "+ Util.hoje());

            JasperPrint impressao;
            impressao = null;
            try {
                // A missing template makes fillReport throw, and the user then gets the error
                // dialog.
                java.io.InputStream input = getClass().getResourceAsStream("/rpt/variacao.jasper");
                impressao = JasperFillManager.fillReport(input, parametros, ds);
                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    JasperPrintManager.printReport(impressao, false); //diretamente na impressora
                }
            } catch (Exception e) {
                javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro",
                        javax.swing.JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
            }
            // Reached after success and failure alike, since filling errors are caught above.
            progress.dispose();
            
        }
    }

    /**
     * Returns one Tabela per row of the caller's SQL, in that query's order. Each row may trigger
     * up to three more queries.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(cmd);
        
        int i=0;
        while (qry.next()) {
            // The progress value is the number of rows already processed.
            progress.setProgress(i);
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate( qry.getDate("DATA") ));
            // An empty or "0" commitment id is kept as is. Otherwise the year is appended only
            // when ANO differs from the current exercise. For example, ID_EMPENHO 45 with ANO one
            // below Global.exercicio prints as "45/" followed by that ANO.
            if(qry.getString("ID_EMPENHO").equals("") || qry.getString("ID_EMPENHO").equals("0"))
            {
                tab.setEmpenho( qry.getString("ID_EMPENHO") );
            }
            else
            {
                if(qry.getString("ANO").equals(Util.extrairStr(Global.exercicio)))
                    tab.setEmpenho( qry.getString("ID_EMPENHO") );
                else
                    tab.setEmpenho( qry.getString("ID_EMPENHO") + "/" + qry.getString("ANO") );
            }
            tab.setFicha( Util.formatar("000", qry.getInt("ID_FICHA")));
            String plano_conta = "";
            // With no account name in the row, the name is looked up through the variation's
            // event, skipping events with ACERTO_SYRIRIA = 'S'. Before 2013 the lookup is not
            // filtered by the variation's exercise. From 2013 on it is. Only the first match is
            // used, and with no match the specification stays empty.
            if(qry.getString("NOME_CONTA").length() == 0)
            {
                String sql_p;
                if(Global.exercicio < 2013)
                    sql_p = "SELECT P.ID_PLANO||' '||P.NOME AS NOME ,E.ID_EXERCICIO\n" +
                           "FROM CONTABIL_VARIACAO V\n" +
                           "INNER JOIN CONTABIL_EVENTO E ON E.ID_FICHA = V.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                           "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n" +
                           "WHERE V.ID_FICHA = " + qry.getInt("ID_FICHA") + "\n" +
                           "AND E.ACERTO_SYRIRIA <> 'S'";
                else
                    sql_p = "SELECT P.ID_PLANO||' '||P.NOME AS NOME,E.ID_EXERCICIO\n" +
                           "FROM CONTABIL_VARIACAO V\n" +
                           "INNER JOIN CONTABIL_EVENTO E ON E.ID_FICHA = V.ID_FICHA and E.ID_EXERCICIO = V.ID_EXERCICIO\n" +
                           "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = E.ID_REGPLANO\n" +
                           "WHERE V.ID_FICHA = " + qry.getInt("ID_FICHA") + " and v.ID_EXERCICIO = " + Global.exercicio + "\n"+
                           "AND E.ACERTO_SYRIRIA <> 'S'";
                EddyDataSource.Query qry_p = acesso.newQuery(sql_p);
                if(qry_p.next()) plano_conta = qry_p.getString("NOME");
            }
            else
            {
                plano_conta = qry.getString("NOME_CONTA");
            }
            

            // When the row has a commitment but no supplier, the supplier is looked up through an
            // EMR commitment of the row's ANO in the current organ, skipping events with
            // ACERTO_SYRIRIA = 'S'. Because of the LEFT JOIN, a matching commitment with no
            // supplier record still counts as a match and yields a null name.
            if(qry.getString("FORNECEDOR").length() == 0 && qry.getString("ID_EMPENHO").length() > 0)
            {
                String sql_p = "SELECT F.NOME AS APLICACAO, V.ID_CONTA AS CONTA FROM CONTABIL_VARIACAO V\n" +
                               "inner join CONTABIL_EVENTO EE on EE.ID_FICHA = v.ID_FICHA and EE.ID_EXERCICIO = v.ID_EXERCICIO \n" +
                               "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO\n" +
                               "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"+
                               "WHERE E.ID_EMPENHO = " + qry.getInt("ID_EMPENHO") + "\n" +
                               "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                               "AND E.TIPO_DESPESA = 'EMR' AND E.ID_EXERCICIO = " + qry.getString("ANO") + "\n" +
                               "AND EE.ACERTO_SYRIRIA <> 'S'";
                EddyDataSource.Query qry_p = acesso.newQuery(sql_p);
                if (qry_p.next()) {
                    tab.setFornecedor(qry_p.getString("APLICACAO"));
                } else 
                {
                    // With no match, this branch uses the row's own supplier value. The account
                    // and application lines are added only when the matching flag is "S".
                    boolean requerDomicilio = (qry.getString("REQUER_DOMICILIO").equals("S")) ? true : false;
                    boolean requerAplicacao = (qry.getString("REQUER_APLICACAO").equals("S")) ? true : false;
                    tab.setFornecedor(qry.getString("FORNECEDOR") );
                    if(requerDomicilio) tab.setConta("CONTA :" + qry.getString("CONTA"));
                    if(requerAplicacao) tab.setAplicacao("APLICAÇÃO :" + qry.getString("APLICACAO"));
                }

            } else {
                // The same handling as the fallback above, used when the row already names a
                // supplier or has no commitment.
                boolean requerDomicilio = (qry.getString("REQUER_DOMICILIO").equals("S")) ? true : false;
                boolean requerAplicacao = (qry.getString("REQUER_APLICACAO").equals("S")) ? true : false;
                tab.setFornecedor(qry.getString("FORNECEDOR") );
                if(requerDomicilio) tab.setConta("CONTA :" + qry.getString("CONTA"));
                if(requerAplicacao) tab.setAplicacao("APLICAÇÃO :" + qry.getString("APLICACAO"));
            }
            tab.setEspecificacao(plano_conta);
            tab.setHistorico(qry.getString("HISTORICO"));
            // setReceita appends, so revenue, contract, agreement and plan-account texts build up
            // in that order in one field, each followed by a space. For example, RECEITA "X" and
            // ID_CONTRATO "12" give "RECEITA: X CONTRATO: 12 ".
            if(qry.getString("RECEITA") != null)
                if(qry.getString("RECEITA").length()>0) tab.setReceita("RECEITA: " + qry.getString("RECEITA"));
            if(qry.getString("ID_CONTRATO") != null)
                if(qry.getString("ID_CONTRATO").length()>0) tab.setReceita("CONTRATO: " + qry.getString("ID_CONTRATO"));
            if(qry.getString("ID_CONVENIO") != null)
                if(qry.getString("ID_CONVENIO").length()>0) tab.setReceita("CONVÊNIO: " + qry.getString("ID_CONVENIO"));
            // A positive plan record id adds that account's id and name. Only the first row of the
            // lookup is read.
            if(qry.getInt("ID_REGPLANO")>0)
            {
                String sql_p = "select ID_PLANO||' '||NOME from CONTABIL_PLANO_CONTA\n"+
                               "where ID_REGPLANO = " + qry.getInt("ID_REGPLANO");
                EddyDataSource.Query qry_p = acesso.newQuery(sql_p);
                if (qry_p.next())
                    tab.setReceita("CONTA: " + qry_p.getString(1));
            }
            tab.setValor(qry.getDouble("VALOR"));

            lista.add(tab);
            i++;
        }

        return lista;
    }

    /**
     * A bean whose getters the variation template reads. It is an inner class, so each instance
     * belongs to an RptVariacao.
     */
    public class Tabela {

        private String empenho;
        private String ficha;
        private String especificacao;
        private String historico;
        private String data;
        /**
         * Starts empty, so the first appended text is not preceded by "null".
         */
        private String receita = "";
        private String fornecedor;
        private double valor;
        private String conta;
        private String aplicacao;

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

        public String getEspecificacao() {
            return especificacao;
        }

        public void setEspecificacao(String especificacao) {
            this.especificacao = especificacao;
        }

        public String getHistorico() {
            return historico;
        }

        public void setHistorico(String historico) {
            this.historico = historico;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getReceita() {
            return receita;
        }

        /**
         * Adds to the current text instead of replacing it. A null or literal "null" argument
         * becomes empty, so only the trailing space is added. Example: "" then "RECEITA: X" gives
         * "RECEITA: X ".
         */
        public void setReceita(String receita) {
            if(receita == null || receita.equals("null")) receita ="";
            this.receita = this.receita + receita + " ";
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getConta() {
            return conta;
        }

        public void setConta(String conta) {
            this.conta = conta;
        }

        public String getAplicacao() {
            return aplicacao;
        }

        public void setAplicacao(String aplicacao) {
            this.aplicacao = aplicacao;
        }

        private void put(String aplicacao, String texto) {
            if (aplicacao.equalsIgnoreCase(aplicacao)) {
                this.aplicacao = texto;
            } else {
                if (this.conta.equalsIgnoreCase(aplicacao)) {
                    this.conta = texto;
                }
            }
        }
    }
}
