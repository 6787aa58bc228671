/*
 * Builds a JasperReports listing of transfers and either shows it in a viewer or prints it. The
 * constructor stores the caller's query and opens a progress dialog. getRelatorio runs that query
 * through acesso.getMatrizPura and reads each row by column position. It turns the coded type,
 * kind and month columns into text labels and keeps the fund and value, storing the result in
 * Tabela beans. exibirRelatorio adds header parameters from the CONTABIL_ORGAO row for
 * Global.Orgao.id and fills the template. It optionally registers the result through Funcao when
 * enviarTransp is true, then disposes the progress dialog.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptListagemTransferenciaF {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Holds the query text that getRelatorio runs.
     */
    private String cmd = "";
    /**
     * Holds the constructor's visualizar flag: true opens a viewer and false prints directly.
     */
    private Boolean ver_tela = true;
    private Boolean enviarTransp;

    /**
     * sql must return the month number, type code, kind code, fund and value in that column order,
     * because getRelatorio reads columns 0 to 4 by position.
     */
    public RptListagemTransferenciaF(Acesso a, Boolean visualizar, String sql,  Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately so its label shows before the query blocks the thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        Map parametros = new HashMap();

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + 
                Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        // If the organ row is missing or a read fails, the exception is only printed, and the
        // header values stay null for the fill.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // The image is built only when BRASAO returned bytes, so "logo" is absent otherwise.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";

        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);

        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }        

        JasperPrint impressao = null;
        try {
            InputStream input = this.getClass().getResourceAsStream("/rpt/ListagemTransferenciaF.jasper");            
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // Boolean.TRUE.equals treats a null enviarTransp as false.
            if (Boolean.TRUE.equals(enviarTransp)) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Previsão de Transferências Financeiras", 42);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
            }


            // A false ver_tela hides the progress dialog and prints without a print dialog. A true
            // value opens a viewer whose closing does not end the application.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro",
                    JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e.getMessage());
        }
        progress.dispose();
    }

    /**
     * Unlike the other listing, this method has no exception handling of its own, so a query or
     * conversion error propagates to its caller.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        Vector qry = acesso.getMatrizPura(cmd);
        
        // Progress is indexed from 0, so the maximum is size minus 1. With 4 rows the bar moves
        // through 0, 1, 2 and 3.
        progress.setMaxProgress(qry.size() - 1);        
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            // Each element of the result is cast to Object[] and read by column position.
            Object[] itm = (Object[]) qry.get(i);
            Tabela tab = new Tabela();

            String mes;

            // Only the first character of column 1 counts: 'N' gives FINANCEIRA, 'S' gives
            // PREVIDENCIARIA, and anything else gives "?". The value must have at least one
            // character, since charAt(0) reads it.
            switch (Util.extrairStr(itm[1]).charAt(0)) {
                case 'N':
                    tab.setTipo("FINANCEIRA");
                    break;
                case 'S':
                    tab.setTipo("PREVIDENCIARIA");
                    break;
                default:
                    tab.setTipo("?");
            }

                               
            switch (Util.extrairStr(itm[2]).charAt(0)) {
                case 'R':
                    tab.setEspecie("REALOCAÇÃO");
                    break;
                case 'A':
                    tab.setEspecie("ADICIONAL");
                    break;
                case 'I':
                    tab.setEspecie("INICIAL");
                    break;
                case 'E':
                    tab.setEspecie("ANULAÇÃO");
                    break;
                default:
                    tab.setEspecie("?");
            }
                    
            tab.setFonte(Util.extrairStr(itm[3]));                        
                       
            tab.setValor(Util.extrairDouble(itm[4]));            
            
            // Months 1 to 11 map to their names. The default branch covers 12 and also any
            // out-of-range value, so 0 or 13 both show as DEZEMBRO.
            switch (Util.extrairInteiro(itm[0])) {
                case 1:
                    mes = "JANEIRO";
                    break;
                case 2:
                    mes = "FEVEREIRO";
                    break;
                case 3:
                    mes = "MARÇO";
                    break;
                case 4:
                    mes = "ABRIL";
                    break;
                case 5:
                    mes = "MAIO";
                    break;
                case 6:
                    mes = "JUNHO";
                    break;
                case 7:
                    mes = "JULHO";
                    break;
                case 8:
                    mes = "AGOSTO";
                    break;
                case 9:
                    mes = "SETEMBRO";
                    break;
                case 10:
                    mes = "OUTUBRO";
                    break;
                case 11:
                    mes = "NOVEMBRO";
                    break;
                default:
                    mes = "DEZEMBRO";

            }
            tab.setMes(mes);
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Serves as the bean read by the Jasper template through these getter property names. It holds
     * one row's labels, fund and value.
     */
    public class Tabela {

        private String mes;
        private String tipo;
        private String especie;        
        private String fonte;
        private Double valor;

        public String getEspecie() {
            return especie;
        }

        public void setEspecie(String especie) {
            this.especie = especie;
        }

        public String getFonte() {
            return fonte;
        }

        public void setFonte(String fonte) {
            this.fonte = fonte;
        }

        public String getMes() {
            return mes;
        }

        public void setMes(String mes) {
            this.mes = mes;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public Double getValor() {
            return valor;
        }

        public void setValor(Double valor) {
            this.valor = valor;
        }
    }

    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio to have any effect.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
