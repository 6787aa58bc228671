/*
 * Builds a report of written-off assets from a query the caller supplies, and fills the compiled
 * Jasper layout tombo_baixa.jasper with it. The constructor opens a progress dialog right away.
 * exibirRelatorio reads the organ's name and crest, then calls getRelatorio, which turns each row
 * into a Tabela bean and adds to sum_valor. Only after that does it pass the total and header
 * values as report parameters. The report is then shown in a viewer or sent straight to the
 * printer, and the dialog is disposed.
 */
package relatorio.patrimonio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptTomboBaixa {

    private Acesso acesso;

    private DlgProgresso progress;

    /**
     * When true the filled report opens in a JasperViewer; when false it is printed without a
     * viewer.
     */
    private Boolean ver_tela = true;

    private String sql = "";
    private String titulo = "";
    private String param_rel = "";

    /**
     * Running total built up by getRelatorio, so it must run before exibirRelatorio puts sum_valor
     * into the parameters.
     */
    private double sum_valor = 0;
    
    public RptTomboBaixa(Acesso AcessoRel, Boolean VerTela, String STR_SQL, String STR_TITULO, String STR_PARAM, java.awt.Dialog dlg) {
        acesso = AcessoRel;
        ver_tela = VerTela;
        sql = STR_SQL;
        titulo = STR_TITULO;
        param_rel = STR_PARAM;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so its label shows before the queries start.
        progress.update(progress.getGraphics());
    }

    public synchronized void exibirRelatorio () {

/** DADOS DO ORGAO **/

  
        String orgao = null;
        // This local sql hides the field of the same name; getRelatorio still reads the caller's
        // query from the field.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO " +
                     "FROM CONTABIL_ORGAO " +
                     "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry =  acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Reads only the first row; if there is none or a read fails, the exception is printed
            // and orgao and brasao_bytes stay null.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the ImageIcon stays empty, so the brasao parameter is a null image.
        if (brasao_bytes != null) 
           brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
  
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", (Global.getRodape()));
        parametros.put("usuario_data",usuario_data);
        parametros.put("titulo",titulo);
        parametros.put("param_rel",param_rel);
        // The total is nudged by 0.005 before truncarValor cuts it to two places, so 10.127
        // becomes 10.13 while 10.124 stays 10.12.
        parametros.put("sum_valor",Util.truncarValor(sum_valor + 0.005,2));

        JasperPrint impressao = null;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/tombo_baixa.jasper");
            // If the resource is not on the classpath, input is null and the fill fails into the
            // catch below.
            impressao = JasperFillManager.fillReport(input,parametros, ds);

            if ( ver_tela ) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);    
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e );
        }
        // Runs after both the success path and the caught failure, so the dialog never stays open
        // after an Exception.
        progress.dispose();
    }

    public List getRelatorio() {

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The row count sets the progress range; with zero rows an empty list is returned and the
        // report is filled with no detail lines.
        progress.setMaxProgress(qry.getRowCount());
        if ( qry.getRowCount()  == 0 )
           return lista;
        
        int i=0;
        while (qry.next()) {
            
            progress.setProgress(i);
            i++;
            
            Tabela tab = new Tabela();

            // The plate number is formatted with the 0000 pattern, so 7 becomes 0007.
            tab.setPlaca(Util.formatar("0000",qry.getInt("PLACA")));
            tab.setPatrimonio(qry.getString("MATERIAL"));
            tab.setSetor(qry.getString("SETOR"));
            // An empty date string is kept empty instead of being parsed.
            if (!qry.getString("DT_AQUISICAO").equals("")) { 
               tab.setDt_aquisicao(Util.parseSqlToBrDate(qry.getString("DT_AQUISICAO")));
            } else {
               tab.setDt_aquisicao(""); 
            }
            if (!qry.getString("DT_BAIXA").equals("")) { 
               tab.setDt_baixa(Util.parseSqlToBrDate(qry.getString("DT_BAIXA")));
            } else {
               tab.setDt_baixa(""); 
            }
            tab.setMotivo(qry.getString("MOTIVO"));
            tab.setValor_atual(qry.getDouble("VALOR_ATUAL"));
            // Each row is rounded before it is added, so the total is the sum of rounded cents:
            // rows 1.004 and 2.004 add up to 2.00, not 3.01.
            sum_valor += Util.truncarValor(qry.getDouble("VALOR_ATUAL") + 0.005,2);
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Row bean for JRBeanCollectionDataSource, which reads its fields through the getters, so
     * getter names must match the field names in the report layout.
     */
    public class Tabela {

        private String placa;
        private String patrimonio;
        private String setor;
        private String dt_aquisicao;
        private String dt_baixa;
        private String motivo;
        private double valor_atual;

        public String getDt_baixa()           { return dt_baixa; }
        public void   setDt_baixa(String STR) { dt_baixa = STR; }

        public String getMotivo()           { return motivo; }
        public void   setMotivo(String STR) { motivo = STR; }

        public String getPlaca()                      { return placa;                }
        public void   setPlaca(String placa)          { this.placa = placa;          }

        public String getPatrimonio()                 { return patrimonio;           }
        public void   setPatrimonio(String patrimonio){ this.patrimonio = patrimonio;}

        public String getSetor()                      { return setor;                }
        public void   setSetor(String setor)          { this.setor = setor;          }

        public String getDt_aquisicao()               { return dt_aquisicao;         }
        public void   setDt_aquisicao(String DT)      { this.dt_aquisicao = DT;      }

        public double getValor_atual()                { return valor_atual;          }
        public void   setValor_atual(double VALOR)    { this.valor_atual = VALOR;    }
        
    }
}
