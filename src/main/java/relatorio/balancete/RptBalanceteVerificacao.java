/*
 * Builds a trial-balance Jasper report for the current exercise and either shows it in a viewer or
 * sends it straight to the printer. A constructor opens a progress dialog at once, so it must run
 * before exibirRelatorio, which uses and finally disposes that dialog. exibirRelatorio reads the
 * organ header, fills a parameter map, then calls getVerificacao1 to add one parameter per level-6
 * account holding its balance. getRelatorio supplies the bean rows, taken from the current
 * exercise. The report template reads the account balances from the parameter map, not from the
 * bean rows.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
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

public class RptBalanceteVerificacao {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    private int mes;
    private Date data_inicial;
    private Date data_final;
    /**
     * When true, the report filters by the data_inicial–data_final range; when false, by mes.
     */
    private Boolean periodo = false;
    /**
     * Pasted verbatim inside an IN (...) list, so it must already be a comma-separated list of
     * values valid in SQL.
     */
    private String orgao;
    private Boolean ver_tela = true;
    private double total_ativo = 0;
    private double total_passivo = 0;

    /**
     * Month-based constructor, with no date range. Calling update with getGraphics paints the
     * progress dialog before the slow query work starts.
     */
    public RptBalanceteVerificacao(Acesso conexao, Boolean visualizar, int mes, String orgao, java.awt.Dialog dlg) {
        acesso = conexao;
        ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
    }

    public RptBalanceteVerificacao(Acesso conexao, Boolean visualizar,
                                   int mes, String orgao, java.awt.Dialog dlg, String data1, String data2, boolean periodo) {
        acesso = conexao;
        ver_tela = visualizar;
        this.mes = mes;
        this.periodo = periodo;
        // The dates are parsed only in period mode; otherwise they stay null, and getVerificacao1
        // never reads them.
        if (this.periodo) {
            this.data_inicial = Util.parseBrStrToDate(data1);
            this.data_final = Util.parseBrStrToDate(data2);
        }
        this.orgao = orgao;
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If the organ has no row, the exception is caught and the
            // header values stay null, but the report is still generated.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

// definir texto do usuario_data
        String usuario_data = (Global.Usuario.nome + " - ");
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

// definir dicionario de parametros
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);

        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }

        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("mes", Util.getNomeMes((byte) mes));
        // Period mode takes precedence over mes. Otherwise mes 0 gives ACUMULADO and, for example,
        // mes 3 gives MENSAL.
        if (periodo) {
            parametros.put("referencia" , "PERÍODO");
        } else if (mes > 0) {
            parametros.put("referencia", "MENSAL");
        } else {
            parametros.put("referencia", "ACUMULADO");
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

// Definir valores do relatorio
        getVerificacao1(parametros);

        JasperPrint impressao = null;
        try {
            List lista = new ArrayList();
            lista = getRelatorio();
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/balanceteverificacao1.jasper"), parametros, ds);
            // With the viewer, the progress dialog stays up until dispose below. When printing, it
            // is hidden first, and printReport is passed false so no print dialog is shown.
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
        // Reached after both success and failure, because errors during filling are caught above.
        progress.dispose();
    }

    /**
     * Sums debits and credits per level-6 account of the current exercise for the organs in orgao,
     * then stores each balance into param.
     */
    public void getVerificacao1(Map param) {
        String where = "";
        String condicao = "";
        if (periodo) {
            condicao = "  AND R.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            // Month mode is cumulative from the start of the exercise. For example, mes 3 sums
            // months 1 to 3, even when the referencia label says MENSAL.
            condicao = " AND R.MES <= " + mes;
        }
        where = "\nWHERE P.NIVEL = 6 and R.ID_EXERCICIO = " + Global.exercicio +
                condicao +
                " AND R.ID_ORGAO IN (" + orgao + ")";
        String sql = "SELECT P.ID_PLANO, P.NATUREZA, SUM(R.VL_DEBITO), SUM(R.VL_CREDITO)\n" +
                "FROM CONTABIL_RAZAO R\n" +
                "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
        String group = "\nGROUP BY P.ID_PLANO, P.NATUREZA";
        String cmd = sql + where + group;

        EddyDataSource.Query qry = acesso.newQuery(cmd);
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            // saldo pela natureza da conta: devedora (D) ou credora
            double valor = qry.getString(2).equals("D") ? qry.getDouble(3) - qry.getDouble(4) : qry.getDouble(4) - qry.getDouble(3);
            // Keyed as "c" followed by ID_PLANO. Grouping is by plan and natureza, so a plan
            // appearing with two natures would overwrite the earlier value.
            param.put("c" + qry.getString(1), valor);
            i++;
        }
    }

    /**
     * Returns one Tabela for each EXERCICIO row matching Global.exercicio. If the query fails, the
     * stack trace is printed and the list returned holds the beans read so far.
     */
    public List getRelatorio() {
        List lista0 = new ArrayList();
        List lista1 = new ArrayList();


        String sql = "SELECT ID_EXERCICIO" + " FROM EXERCICIO"
                + " WHERE ID_EXERCICIO = " + Global.exercicio;
        ResultSet qry = acesso.getQuery(sql);
        int i = 0;
        try {
            while (qry.next()) {
                progress.setProgress(i);
                Tabela tab = new Tabela();
                tab.setId_exercicio(qry.getString("ID_EXERCICIO"));
                lista0.add(tab);
                i++;
            }
            qry.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return lista0;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, as the fields id_exercicio and
     * tabela1. Nothing here sets tab1, so tabela1 stays null.
     */
    public class Tabela {

        private String id_exercicio;
        private java.util.ArrayList tab1;

        public String getId_exercicio() {
            return this.id_exercicio;
        }

        public void setId_exercicio(String id_exercicio) {
            this.id_exercicio = id_exercicio;
        }

        public java.util.ArrayList getTabela1() {
            return this.tab1;
        }

        public void setTabela1(java.util.ArrayList val) {
            this.tab1 = val;
        }
    }//End of class
}
