/*
 * Fills /rpt/codigoAplicacao.jasper with balances per application code from a caller-supplied
 * query. The first four columns of that query are mapped to the keys codigoAplicacao, valor,
 * saldoResto and saldoLivre. Reads go through the Acesso object's own query helpers rather than a
 * dedicated transaction, so no connection is closed here. The constructor shows a progress dialog.
 * exibirRelatorio builds the rows through getRelatorio, adds the organ's header data and the given
 * exercise, then shows or prints the report before disposing the dialog.
 */
package relatorio;

import componente.Acesso;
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Relatorio de saldos por codigo de aplicacao
 */

public class RptCodigoAplicacao
{

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Caller's SQL run by getRelatorio; its first four columns are read by position.
     */
    private String cmd = "";
    private String subtitulo = "";
    private String titulo = "";
    private Boolean ver_tela = true;
    /**
     * Sent to the report as the exercicio parameter in place of Global.exercicio.
     */
    private String exercicio;

    public RptCodigoAplicacao(Acesso a, Boolean visualizar, String sql, String subtitulo, String pExercicio, Dialog dlg)
    {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.subtitulo = subtitulo;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics()); //redesenha o progress   
        exercicio = pExercicio;
    }

    /**
     * Mostra o relatório de códigos de aplicação gerado através dos parâmetros
     * informados no construtor
     */
    public void exibirRelatorio()
    {
        String setor = null;
        String estado = null;
        String orgao = null;
        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        //obtém dados do orgao descentralizador...

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, CNPJ, ENDERECO, CEP FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
                
        // Runs through acesso's shared query method. On a read failure only a message is printed,
        // and orgao and the logo stay null.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date()); //usa os milisegundos do java

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("subtitulo", subtitulo);
        // A later put replaces an earlier one for the same key, so usuario_data ends up as today's
        // date, a dash and the user name.
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", Util.hoje() + " - " + Global.Usuario.nome);
        parametros.put("exercicio",exercicio);

        JasperPrint impressao = null;
        try
        {

            InputStream input = this.getClass().getResourceAsStream("/rpt/codigoAplicacao.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (this.ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else
            {
                // Printing hides the dialog first and sends the report to the default printer
                // without a print dialog; viewing keeps the dialog open until it is disposed
                // below.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e)
        {
            // Fill, view and print failures are shown with their message, and the dialog is still
            // disposed afterwards.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e.getMessage());
        }
        this.progress.dispose();
    }

    /**
     * Método que pega os dados para o relatório
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();

        Vector qry = acesso.getMatrizPura(cmd);
        // The maximum is the last row index: 5 rows give a maximum of 4 and progress values 0 to
        // 4. An empty result sets -1, and the loop does not run.
        this.progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++)
        {
            this.progress.setProgress(i);
            Object itm[] = (Object[]) qry.get(i);
            // Each row becomes a Map keyed by the report field names, with values converted
            // through Util.extrairStr and Util.extrairDouble.
            Map tab = new HashMap();
            tab.put("codigoAplicacao", Util.extrairStr(itm[0]));
            tab.put("valor", Util.extrairDouble(itm[1]));
            tab.put("saldoResto", Util.extrairDouble(itm[2]));
            tab.put("saldoLivre", Util.extrairDouble(itm[3]));
            lista.add(tab);
        }
        return lista;
    }

}
