/*
 * Builds the single-organ fiscal-management summary for the current exercise, can register it for
 * transparency publishing, and shows or prints it. The constructor stores the period and opens a
 * progress dialog. exibirRelatorio collects organ header data and signatories into a Jasper
 * parameter map and advances the progress bar through eight steps. It calls getBalanco to add
 * totals from other report classes under keys a0 to a5, then fills
 * /rpt/percentual_pessoal_2020.jasper. Call setEnviarTransp, setMes and setPeriodo before
 * exibirRelatorio, because their values are read during it.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptSyririaGestaoFiscal_2020 {
    
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * When true the report opens in a JasperViewer; otherwise the progress dialog is hidden and
     * the report is printed directly.
     */
    private Boolean ver_tela = true;
    /**
     * Expected to be 1, 2 or 3. It selects the debt getter in getBalanco, the reference built for
     * 2021+ exercises and the month used for the transparency upload.
     */
    private int quad;  
    /**
     * characters 4 and 5 of refQuadrimestral must hold the month, because getBalanco reads them by
     * position.
     */
    private String quadrimestre, refQuadrimestral;
    private double totalDivida=0;
    /**
     * When true, the filled report is also stored through Funcao.inserirRelatorioTransp before it
     * is shown or printed.
     */
    private boolean enviarTransp;
    /**
     * Month passed to the transparency upload, set from quad in exibirRelatorio. It keeps its
     * previous value, initially 0, when quad is not 1, 2 or 3.
     */
    private int bim2;
    /**
     * mes and periodo are passed unchanged to RptSyririaDividaLiquida_2021 and are read only for
     * exercises from 2021 on.
     */
    private int mes;
    private boolean periodo;
    
    
    public RptSyririaGestaoFiscal_2020(Acesso acesso, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, Dialog dlg){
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
        
        // Steps 1 to 3 are set here, 4 to 7 inside getBalanco, and 8 after getBalanco returns.
        progress.setMaxProgress(8);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);   
        progress.setProgress(1);
        
        byte[] brasao_bytes = null;
        // If the organ row is missing or unreadable, the exception is only printed, and the name,
        // state and logo stay null in the parameters.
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
        if(brasao_bytes!=null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                      
        String usuario_data = Global.Usuario.nome+" - ";
        usuario_data+= Util.parseSqlToBrDate(new java.util.Date());        
        progress.setProgress(2);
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
        sql ="SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, TESOUREIRO, CARGO_TESOUREIRO, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as =acesso.newQuery(sql);
        qry_as.next();
        String assina2 = qry_as.getString("ASSINATURA2"); 
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        parametros.put("nomePrefeito",assina3);
        parametros.put("cargoPrefeito",cargo_assina3);
        parametros.put("nomeSecretarioFinanca",assina2);
        parametros.put("cargoSecretarioFinanca",cargo_assina2);
        // Here the accountant parameters are filled from the TESOUREIRO columns, not from
        // CONTADOR.
        parametros.put("nomeContador",qry_as.getString("TESOUREIRO"));
        parametros.put("cargoContador",qry_as.getString("CARGO_TESOUREIRO"));
        parametros.put("nomeControleInterno",qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno",qry_as.getString("CARGO_CONTROLE"));
        
        progress.setProgress(3);
        // Must run before the fill, because the template reads keys a0 to a5 from this map.
        getBalanco(parametros);
        
 
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+Global.exercicio;
        progress.setProgress(8);
        // Returns at most the current exercise row, so the template gets one record and takes its
        // figures from the parameters.
        qry = acesso.getQuery(sql);
        
        JasperPrint impressao=null;
        try{
            JRResultSetDataSource jrRS =
            new JRResultSetDataSource(qry);

            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/percentual_pessoal_2020.jasper"), parametros, jrRS);    
            
            // Example: quad 2 sets bim2 to 8, so the report is stored under month 8 of the
            // exercise. If the upload throws, the report is neither shown nor printed, and the
            // error dialog appears instead.
            if(enviarTransp){
                switch(quad){
                    case 1: bim2=4;
                        break;
                    case 2: bim2=8;
                        break;
                    case 3: bim2=12;
                        break;
                }
                // The report-type id is looked up by a fixed description string and a fixed code.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "GESTÃO FISCAL - VER. 29/04/2020",78);
                Funcao.inserirRelatorioTransp(acesso,impressao,Global.exercicio,bim2,Global.Orgao.id,id,Global.Usuario.nome);
            }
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
            // Moves the bar to its last step before the error dialog appears. The dialog is
            // disposed after the catch in every case.
            progress.setProgress(8); 
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        
        progress.dispose();
        
    }
    
    
    /**
     * Same sequence as the consolidated variant, but it uses the single-organ report classes and
     * moves the bar from step 4 to 7. Each total is read from another report run for the same
     * period without a window. The progress dialog is disposed at the end.
     */
    public void getBalanco(Map param){   
                
        
        RptSyririaAnexoIII_xml_2019 rpt = new RptSyririaAnexoIII_xml_2019(acesso,false,0,0,null,refQuadrimestral, Global.exercicio,null,true,0);
        rpt.getBalancoSyriria(null);
        param.put("a0", rpt.getTotEndividamento());
        param.put("a00", rpt.getTotPessoal());
                
        progress.setProgress(4);        
        RptSyririaPessoal rpt2 = new RptSyririaPessoal(acesso, false, 0,0,null,refQuadrimestral,null);
        // The personnel report receives a fresh empty map that is thrown away; only
        // getTotalPessoal is kept, as a1.
        rpt2.getBalancoSyriria(new HashMap());
        param.put("a1", rpt2.getTotalPessoal());
        progress.setProgress(5);    
        
        // Branches are tested in the order 2017, 2018, 2021+, 2019–2020 and then older years. The
        // 2021 test must come before the >= 2019 test, which would also match those years. In
        // every branch, a quad outside 1 to 3 leaves a2 unset.
        if(Global.exercicio == 2017){
            RptSyririaDividaLiquida_2017 rpt3 = new RptSyririaDividaLiquida_2017(acesso, false,0,null,refQuadrimestral,null);
            rpt3.getBalancoSyriria(null);
            if(quad==1)
                param.put("a2", rpt3.getTotalDividaQ1());
            else
            if(quad==2)
                param.put("a2", rpt3.getTotalDividaQ2());
            else
            if(quad==3)
                param.put("a2", rpt3.getTotalDividaQ3());
        }else if(Global.exercicio == 2018){
            RptSyririaDividaLiquida_2018 rpt3 = new RptSyririaDividaLiquida_2018(acesso, false,0,null,refQuadrimestral,null);
            rpt3.getBalancoSyriria(null);
            if(quad==1)
                param.put("a2", rpt3.getTotalDividaQ1());
            else
            if(quad==2)
                param.put("a2", rpt3.getTotalDividaQ2());
            else
            if(quad==3)
                param.put("a2", rpt3.getTotalDividaQ3());   
        }else if(Global.exercicio>=2021){
            // The reference is the exercise followed by a fixed suffix. Exercise 2022 with quad 2
            // gives "202208", and quad 3 gives "202213". Any other quad leaves ref empty.
            String ref="";
            switch(quad){
                case 1: ref = Global.exercicio+"04";
                    break;
                case 2: ref = Global.exercicio+"08";
                    break;
                case 3: ref = Global.exercicio+"13";
                    break;
            }
            RptSyririaDividaLiquida_2021 rpt3 = new RptSyririaDividaLiquida_2021(acesso, false,quad,null,ref,true,1,quad,null,periodo,mes);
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
        }else if(Global.exercicio>=2019){     
            // Exercises 2019 and 2020 pass refQuadrimestral directly and do not use mes or
            // periodo.
            RptSyririaDividaLiquida_2019 rpt3 = new RptSyririaDividaLiquida_2019(acesso, false,quad,null,refQuadrimestral,true, 1,quad,null);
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
            RptSyririaDividaLiquida rpt3 = new RptSyririaDividaLiquida(acesso, false,0,null,refQuadrimestral,null);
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
         progress.setProgress(6);
        // Builds "previous,current" month from characters 4 and 5 of the reference. If they
        // convert to 4, meses is "3,4"; a month of 1 gives "0,1".
        String meses = ""+(Util.extrairInteiro(refQuadrimestral.substring(4,6))-1)+","+Util.extrairInteiro(refQuadrimestral.substring(4,6));
        RptSyririaOperacaoCredito rpt4= new RptSyririaOperacaoCredito(acesso,false,0,0,null,meses,null);
        rpt4.getRelatorio(true);
        progress.setProgress(7);
        param.put("a4", rpt4.getTotalCredito());
        param.put("a5", rpt4.getTotalAro());        
        // Disposed here, so step 8 and the final dispose in exibirRelatorio act on an already
        // disposed dialog.
        progress.dispose();
                
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public boolean isPeriodo() {
        return periodo;
    }

    public void setPeriodo(boolean periodo) {
        this.periodo = periodo;
    }
}
