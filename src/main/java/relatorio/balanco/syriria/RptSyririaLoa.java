/*
 * Builds and shows or prints a Jasper report listing the programs and indicators held in a LOA_
 * object. The constructor opens a progress dialog right away, and that dialog stays on screen
 * until exibirRelatorio finishes and disposes of it. exibirRelatorio reads the organ's name and
 * coat of arms from CONTABIL_ORGAO and passes them as report parameters. It takes its rows from
 * getRelatorio, which flattens the LOA content into Tabela beans and advances the shared progress
 * dialog as it goes.
 */
package relatorio.balanco.syriria;

import syriria.ppl.xml.IndicadorAnual_;
import syriria.ppl.xml.ProgramaContinuadoAnual_;
import syriria.ppl.xml.loa.LOA_;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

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

public class RptSyririaLoa {

    private Acesso acesso;
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    private LOA_ loa;
    
    /**
     * The progress dialog is created, shown and painted here, so it appears before any query or
     * report work starts.
     */
    public RptSyririaLoa(Acesso acesso, Boolean visualizar,LOA_ loa) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.loa = loa;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    public void exibirRelatorio() {

        String nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The return of next() is ignored; if no organ row matches, the following reads fail,
            // the exception is caught, and the report gets a null organ name.
            qry.next();
            nome_orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // Without stored bytes the icon keeps no image, so the logo parameter passed to the report
        // is null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        
        
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
        
        Map parametros = new HashMap();
        parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome_orgao);
        
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        JasperPrint impressao = null;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/programasPpa.jasper"); 
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // When printing, printReport is called with false, so it goes straight to the printer
            // without a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        
        
        // Every exception above is caught, so the progress dialog is disposed of after both
        // success and failure.
        progress.dispose();
        
    }

   
    /**
     * Only ProgramaContinuadoAnual_ entries produce rows. A program gets one row per
     * IndicadorAnual_ in its actions, labelled with "Programa: " and "Indicador: " prefixes. For
     * example, actions holding two indicators and one other item give two rows.
     */
    public List getRelatorio(){
        List lista = new ArrayList();
        
        // The maximum is the full content size, while progress is set only on program entries, so
        // the bar may stop short of the maximum.
        progress.setMaxProgress(loa.getLOAConteudo().size());

        for (int i = 0; i < loa.getLOAConteudo().size(); i++){
            if (loa.getLOAConteudo().get(i) instanceof ProgramaContinuadoAnual_) {
                ProgramaContinuadoAnual_ pr = (ProgramaContinuadoAnual_) loa.getLOAConteudo().get(i);
                
                progress.setProgress(i);
                                
                // A program with no actions still gets one row holding its bare code and a null
                // indicator; a program whose actions hold no indicator gets no row.
                if (!pr.getAcoes().isEmpty()) {
                    for (int j=0; j < pr.getAcoes().size(); j++){
                        if (pr.getAcoes().get(j) instanceof IndicadorAnual_){
                            IndicadorAnual_ in = (IndicadorAnual_) pr.getAcoes().get(j);
                            Tabela tab = new Tabela();
                                tab.setPrograma("Programa: " + pr.getCodigoPrograma());
                                tab.setIndicador("Indicador: " + in.getCodigoIndicador());                                
                            lista.add(tab);                        
                        }
                    }                    
                } else {                
                    Tabela tab = new Tabela();
                        tab.setPrograma(pr.getCodigoPrograma());
                    lista.add(tab);
                }
            }    
        }
        
        return lista;        
    }
    
    
    /**
     * A bean read by JRBeanCollectionDataSource through its getters, so the report fields must
     * match the property names programa and indicador.
     */
    public class Tabela {
        
        private String programa;
        private String indicador;

        public String getPrograma() {
            return programa;
        }

        public void setPrograma(String programa) {
            this.programa = programa;
        }

        public String getIndicador() {
            return indicador;
        }

        public void setIndicador(String indicador) {
            this.indicador = indicador;
        }
        
        
    }
}
