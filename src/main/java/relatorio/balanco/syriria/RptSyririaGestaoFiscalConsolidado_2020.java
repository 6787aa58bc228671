/*
 * Builds a consolidated fiscal-management summary for the current exercise and either shows it in
 * a viewer or prints it. The constructor stores the period arguments and opens a progress dialog.
 * exibirRelatorio reads the organ's header data and the exercise's signatories into a Jasper
 * parameter map. It then calls getBalanco, which adds totals from other consolidated report
 * classes under keys a0 to a5, and fills /rpt/percentual_pessoal_2020.jasper. Call setPrev before
 * exibirRelatorio, because getBalanco passes prev to the personnel report and, from 2019 on, to
 * the net-debt report.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptSyririaGestaoFiscalConsolidado_2020 {
    
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * When true, the filled report opens in a JasperViewer. When false, the progress dialog is
     * hidden and the report goes straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Quadrimester number. getBalanco maps 1 to month 4, 2 to month 8 and any other value to month
     * 12. It stores the debt total a2 only for 1, 2 or 3.
     */
    private int quad;  
    /**
     * refQuadrimestral is read by position: characters 4 and 5 must hold the month, so a string
     * shorter than six characters makes getBalanco throw.
     */
    private String quadrimestre, refQuadrimestral;
    private List<String> orgaos;
    private double totalDivida=0;
    /**
     * Handed to the personnel report through setOrgaoPrev and to the 2019+ net-debt report through
     * setPrevidencia. It defaults to 3.
     */
    private int prev=3;
    
    
    /**
     * The progress dialog is created and repainted in every case but only made visible when
     * visualizar is true.
     */
    public RptSyririaGestaoFiscalConsolidado_2020(Acesso acesso, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, Dialog dlg){
        this.acesso = acesso;
        ver_tela = visualizar;
        this.quadrimestre=quadrimestre;
        this.quad = quad;
        this.refQuadrimestral = refQuadrimestral;
        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        if(visualizar)
            progress.setVisible(true);
        progress.update(progress.getGraphics());    
    }
    
    public void exibirRelatorio(){
        InputStream gif_data = null;  
        String cidade=null, estado=null;
        String setor=null, nome_orgao=null;
        
        // The organ id is quoted with Util.quotarStr before it is concatenated, and only the first
        // returned row is read.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);   
        
        byte[] brasao_bytes = null;
        // If there is no row or a read fails, the exception is only printed. The organ name, state
        // and logo bytes then stay null and are passed that way to the report.
        try{
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch(Exception e){
            System.out.println("Falha ao obter orgao. "+e);
        }  
        
        ImageIcon brasao = new ImageIcon();
        // Without logo bytes the icon holds no image, so the logo parameter receives null.
        if(brasao_bytes!=null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                      
        String usuario_data = Global.Usuario.nome+" - ";
        usuario_data+= Util.parseSqlToBrDate(new java.util.Date());        
        Map parametros = new HashMap();  
        parametros.put("orgao", nome_orgao);
        parametros.put("quadrimestre", quadrimestre);
        parametros.put("ano", String.valueOf(Global.exercicio));
        parametros.put("logo",brasao.getImage());  
        parametros.put("empresa",Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);    
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        // responsavel
        sql ="SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as =acesso.newQuery(sql);
        // The first EXERCICIO row supplies the signatories. Signature 3 is passed as the mayor,
        // signature 2 as the finance secretary, and the CONTADOR columns as the accountant.
        qry_as.next();
        String assina2 = qry_as.getString("ASSINATURA2"); 
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        parametros.put("nomePrefeito",assina3);
        parametros.put("cargoPrefeito",cargo_assina3);
        parametros.put("nomeSecretarioFinanca",assina2);
        parametros.put("cargoSecretarioFinanca",cargo_assina2);
        parametros.put("nomeContador",qry_as.getString("CONTADOR"));
        parametros.put("cargoContador",qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno",qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno",qry_as.getString("CARGO_CONTROLE"));
        
        // Must run before the fill, because the template reads a0, a00, a1, a2, a4 and a5 from
        // this map.
        getBalanco(parametros);
        
        // Selects at most the single current exercise row. The template therefore gets one record,
        // and every figure in it comes from the parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+Global.exercicio;
        qry = acesso.getQuery(sql);
        
        JasperPrint impressao=null;
        try{
            JRResultSetDataSource jrRS =
            new JRResultSetDataSource(qry);

            // Any failure while filling, viewing or printing ends in the same error dialog. The
            // progress dialog is disposed afterwards in both cases.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/percentual_pessoal_2020.jasper"), parametros, jrRS);               
            if(ver_tela){
                JasperViewer viewer = new JasperViewer(impressao,false);
                viewer.setVisible(true);
            }                
            else{
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao,false) ;
            }
        }
        catch(Exception e){
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        
        progress.dispose();
        
    }
    
    
    /**
     * Each total comes from running another report class for the same period without showing it
     * and reading its getters. Only the debt total a2 depends on the exercise year.
     */
    public void getBalanco(Map param){   
        RptSyririaAnexoIII_xml_2019_Consolidado rpt = new RptSyririaAnexoIII_xml_2019_Consolidado(acesso,false,0,0,null,refQuadrimestral, Global.exercicio,null,true,0);        
        rpt.getBalancoSyriria(null);
        param.put("a0", rpt.getTotEndividamento());
        param.put("a00", rpt.getTotPessoal());
        
        // Example: quad 2 gives mes 8, which is passed with start month 1 to the personnel report.
        // Any value other than 1 or 2 yields 12.
        int mes=4;
        if(quad==1)
            mes=4;
        else
        if(quad==2)
            mes=8;
        else
            mes=12;
        
        RptSyririaPessoalConsolidado rpt2 = new RptSyririaPessoalConsolidado(acesso, false, 1, mes, "",refQuadrimestral, null);
        rpt2.setOrgaoPrev(prev);
        rpt2.setMostrarTela(false);
        rpt2.exibirRelatorio();
        param.put("a1", rpt2.getTotalPessoal());
        
        // Branches are tested in the order 2017, 2018, 2019 or later, and otherwise the generic
        // consolidated class. In each branch, a quad outside 1 to 3 leaves a2 unset.
        if(Global.exercicio == 2017){
            RptSyririaDividaLiquidaConsolidado_2017 rpt3 = new RptSyririaDividaLiquidaConsolidado_2017(acesso, false,0,null,refQuadrimestral,null);
            rpt3.getBalancoSyriria(null);
            if(quad==1)
                param.put("a2", rpt3.getTotalDividaQ1());
            else
            if(quad==2)
                param.put("a2", rpt3.getTotalDividaQ2());
            else
            if(quad==3)
                param.put("a2", rpt3.getTotalDividaQ3());
        }else     
        if(Global.exercicio == 2018){
            RptSyririaDividaLiquidaConsolidado_2018 rpt3 = new RptSyririaDividaLiquidaConsolidado_2018(acesso, false,0,null,refQuadrimestral,null);
            rpt3.getBalancoSyriria(null);
            if(quad==1)
                param.put("a2", rpt3.getTotalDividaQ1());
            else
            if(quad==2)
                param.put("a2", rpt3.getTotalDividaQ2());
            else
            if(quad==3)
                param.put("a2", rpt3.getTotalDividaQ3());    
        }else
        if(Global.exercicio >= 2019){     
            // Only this branch takes prev and runs the report without a window. The other branches
            // read totals after getBalancoSyriria.
            RptSyririaDividaLiquida_2019 rpt3 = new RptSyririaDividaLiquida_2019(acesso, false,1,refQuadrimestral,refQuadrimestral,false, 1, quad,null);
            rpt3.setPrevidencia(prev);    
            rpt3.setMostrarTela(false);
            rpt3.exibirRelatorio();
            if(quad==1)
                param.put("a2", rpt3.getTotalDividaQ1());
            else
            if(quad==2)
                param.put("a2", rpt3.getTotalDividaQ2());
            else
            if(quad==3)
                param.put("a2", rpt3.getTotalDividaQ3());     
        }else{
            RptSyririaDividaLiquidaConsolidado rpt3 = new RptSyririaDividaLiquidaConsolidado(acesso, false,0,null,refQuadrimestral,null);
            rpt3.getBalancoSyriria(null);
            if(quad==1)
                param.put("a2", rpt3.getTotalDividaQ1());
            else
            if(quad==2)
                param.put("a2", rpt3.getTotalDividaQ2());
            else
            if(quad==3)
                param.put("a2", rpt3.getTotalDividaQ3());    
        }
        
         
        // Builds "previous,current" month from characters 4 and 5 of the reference. If they
        // convert to 8, meses is "7,8"; a month of 1 gives "0,1".
        String meses = ""+(Util.extrairInteiro(refQuadrimestral.substring(4,6))-1)+","+Util.extrairInteiro(refQuadrimestral.substring(4,6));
        RptSyririaOperacaoCreditoConsolidado rpt4 = new RptSyririaOperacaoCreditoConsolidado(acesso,false,0,0,null,meses,null);
        rpt4.getRelatorio(true);
        param.put("a4", rpt4.getTotalCredito());
        param.put("a5", rpt4.getTotalAro());

               
        // The progress dialog is disposed here and again at the end of exibirRelatorio.
        progress.dispose();
                
    }
    
    public int getPrev() {
        return prev;
    }

    public void setPrev(int prev) {
        this.prev = prev;
    }

    
    
}
