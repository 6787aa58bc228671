/*
 * Builds a financial transfer report from a caller-supplied SQL query, listing each payment or
 * cancellation as a Tabela bean. The constructor stores the query and titles and shows a progress
 * dialog; exibirRelatorio calls getRelatorio, loads the organ header and coat of arms, fills
 * /rpt/repasseFinanceiro.jasper, shows or prints it and disposes the dialog. The report reads the
 * Tabela getters by property name through JRBeanCollectionDataSource.
 */
package relatorio.tesouraria;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptRepasseFinanceiro
{

    private Acesso acesso;
    private DlgProgresso progress;
    private String  cmd = "";
    private Boolean ver_tela = true;
    private String subtitulo = "";
    private String titulo = "";
    private double divida =0;

    public  RptRepasseFinanceiro(Dialog dlg, Acesso a, Boolean visualizar, String sql, String titulo,String subtitulo){

        this.acesso = a;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.subtitulo = subtitulo;
        this.titulo = titulo;
        
        // Shown immediately and painted at once; only exibirRelatorio disposes it.
        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * synchronized makes calls on the same instance run one at a time.
     */
    synchronized public void exibirRelatorio(){
        
        String setor = null;
        String estado = null;
        String orgao = null;

        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try{

            // Only the first row is used; a failure is caught and leaves orgao, estado and the
            // logo bytes null.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);

            brasao_bytes = qry.getBytes(2);

        }catch(Exception e){
            System.out.println("Falha ao obter orgao. "+e);
        }

        ImageIcon brasao = new ImageIcon();

        if(brasao_bytes!=null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        //setando parametros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("titulo", titulo);

        parametros.put("subtitulo", subtitulo);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("data", "DATA: "+Util.hoje());
        // Sent as a Double; nothing in this class changes divida after construction.
        parametros.put("total", divida);


        JasperPrint impressao = null;

        try{

            InputStream input = this.getClass().getResourceAsStream("/rpt/repasseFinanceiro.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if(ver_tela){
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }else{
                // The progress dialog stays visible while printing and closes only at the dispose
                // below.
                JasperPrintManager.printReport (impressao,false);
            }

        }catch(Exception e){
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        
        progress.dispose();
        
        
        
    }

    public List getRelatorio()
    {
        List lista = new ArrayList();
        // cmd must return DATA, NUMERO, ID_EMPENHO, VALOR, ID_APLICACAO, ID_FICHA and ID_UNIDADE.
        EddyDataSource.Query qry = acesso.newQuery(cmd);


        // The bar is sized to the row count, and i advances once per row.
        progress.setMaxProgress(qry.getRowCount());

        int i = 0;
        while(qry.next())
        {
            progress.setProgress(i);
            Tabela tab = new Tabela();

            tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
            
            // NUMERO 0 marks the main commitment, shown by its number alone; any other NUMERO is
            // appended after a slash to identify the sub-commitment.
            if (qry.getInt("NUMERO") == 0)
            {
                tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")));
            } else
            {
                tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")) + "/" + Util.formatar("000", qry.getInt("NUMERO")));
            }
            
            tab.setOp("");
            
            // A positive VALOR is a payment; zero or negative is labelled as a cancellation.
            if (qry.getDouble("VALOR") > 0)
            {
                tab.setHistorico("PAGAMENTO EFETUADO NESTA DATA");
            } else
            {
                tab.setHistorico("PAGAMENTO CANCELADO NESTA DATA");
            }
            
            // The mask is applied only to a non-empty code; otherwise recurso stays null.
            if(!(qry.getString("ID_APLICACAO") == null || qry.getString("ID_APLICACAO").equals("")))
                tab.setRecurso(Util.mascarar("##.###.####", qry.getString("ID_APLICACAO")));
            
            tab.setFicha(Util.formatar("000", qry.getInt("ID_FICHA")));

            if(!(qry.getString("ID_UNIDADE") == null || qry.getString("ID_UNIDADE").equals("")))
                tab.setUnidade(Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")));
                
            tab.setPago(qry.getDouble("VALOR"));

            
            lista.add(tab);
            i++;
        }


        // An empty result becomes one "NADA CONSTA" row, so the report still has a line to print.
        if(lista.isEmpty()){
            Tabela tab = new Tabela();
            tab.setHistorico("NADA CONSTA");
            
            lista.add(tab);
        }

       return lista;

    }

    /**
     * Row bean for the report; being an inner class, each instance is tied to an
     * RptRepasseFinanceiro instance, as created in getRelatorio.
     */
    public class Tabela{
        private String data;
        private String empenho;
        private String op;
        private String historico;
        private String recurso;
        private String ficha;
        private String unidade;
        /**
         * Signed VALOR of the row, negative for cancellations.
         */
        private double pago;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
        
        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public String getHistorico() {
            return historico;
        }

        public void setHistorico(String historico) {
            this.historico = historico;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getFicha() {
            return ficha;
        }

        public void setFicha(String ficha) {
            this.ficha = ficha;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getPago() {
            return pago;
        }

        public void setPago(double pago) {
            this.pago = pago;
        }
     
    }

}
