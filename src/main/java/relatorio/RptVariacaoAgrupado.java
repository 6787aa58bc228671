/*
 * Builds a grouped patrimonial variations report with JasperReports and either shows it on screen
 * or prints it. The constructor stores the caller's SQL and opens a progress dialog right away.
 * exibirRelatorio then calls getRelatorio, which runs that SQL and turns each row into a map. It
 * loads the current organ's name and coat of arms as parameters, fills the compiled template and
 * sends the result to a viewer or the printer. The progress dialog is shared state: getRelatorio
 * advances it per row and exibirRelatorio disposes it at the end.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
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

public class RptVariacaoAgrupado {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String subtitulo = "";
    private String titulo = "";
    private Boolean ver_tela = true;

    /**
     * The dialog is painted at once so its label shows before the blocking query work starts; the
     * subtitle also serves as the title.
     */
    public RptVariacaoAgrupado(Acesso a, Boolean visualizar, String sql, String subtitulo, Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.subtitulo = subtitulo;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        titulo = subtitulo;
    }

    public void exibirRelatorio() {
        String setor = null;
        String estado = null;
        String orgao = null;
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // Only the first row is read. If the query fails or returns no row, the exception is only
        // logged, orgao stays null and the logo is an empty image, so the report still fills.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, CNPJ, ENDERECO, CEP FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", "VARIAÇÕES PATRIMONIAIS ");
        parametros.put("titulo", subtitulo);
        // These puts replace the earlier empresa and usuario_data values, so usuario_data ends up
        // as today's date followed by the user's name.
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", Util.hoje() + " - " + Global.Usuario.nome);
        parametros.put("ano", String.valueOf(Global.exercicio));
        JasperPrint impressao = null;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/variacaoagrupado.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // The viewer is created with exitOnClose false, so closing it leaves the application
            // running.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // With false, no print dialog is shown and the report goes straight to the default
                // printer; the progress dialog is hidden first.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while loading the template, filling or printing is shown to the user and
            // logged; the progress dialog is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e.getMessage());

        }
        progress.dispose();
    }

    /**
     * Monta as linhas do relatório a partir da consulta informada.
     *
     * @return lista de mapas, um por linha
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        Vector qry = acesso.getMatrizPura(cmd);
        // The maximum is size minus one, so the last index reaches it; for example, 5 rows give a
        // maximum of 4 and progress 0 to 4.
        progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            // Each row holds columns in this order: date, ficha, account name, historico, value,
            // debit, credit, application code, account, then the event's REQUER_APLICACAO and
            // REQUER_DOMICILIO, which count as set only when equal to "S".
            Object[] itm = (Object[]) qry.get(i);
            Map tab = new HashMap();
            // Example: itm[9] "S" and itm[10] "N" put only the aplicacao key. A key whose flag is
            // not "S" is never put, so the template receives null for it.
            boolean domicilio_bancario = Util.extrairStr(itm[10]).equals("S");
            boolean aplicacao = Util.extrairStr(itm[9]).equals("S");
            tab.put("data", Util.parseSqlToBrDate(itm[0]));
            tab.put("ficha", Util.extrairStr(itm[1]));
            // The account label joins ficha and name, so ficha 12 with name CAIXA gives "12
            // CAIXA".
            tab.put("conta", Util.extrairStr(itm[1]) + " " + Util.extrairStr(itm[2]));

            tab.put("historico", Util.extrairStr(itm[3]));
            tab.put("valor", Util.extrairDouble(itm[4]));
            tab.put("debito", Util.extrairStr(itm[5]));
            tab.put("credito", Util.extrairStr(itm[6]));

                if (aplicacao) {
                tab.put("aplicacao", "CÓD. APLICAÇÃO: " + Util.extrairStr(itm[7]));
            }
                if (domicilio_bancario) {
                tab.put("id_conta", "CÓD. CONTA: " + Util.extrairStr(itm[8]));
               }
            lista.add(tab);
        }

        return lista;
    }

}
