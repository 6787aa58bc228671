/*
 * Produces a shorter supplier report that lists only the name and amount paid, shown on screen or
 * printed depending on ver_tela. The constructor opens a progress dialog. exibirRelatorio fills
 * the list through getRelatorio, reads the órgão header, closes the dialog and fills
 * gastofornecedorsimples.jasper. For each supplier row, getRelatorio asks getEmpenhado and getPago
 * for totals; the committed total only decides whether the row is included and never reaches the
 * report.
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

public class RptGastoFornecedorSimples {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private Boolean ver_tela = true;
    private String data2;
    private int tipo;

    /**
     * Shows the dialog and repaints it at once, so the label is visible before any query runs;
     * exibirRelatorio disposes it after the list is built.
     */
    public RptGastoFornecedorSimples(Dialog parent, Acesso acesso, Boolean ver_tela, String cmd, String data2, int tipo) {
        this.acesso = acesso;
        this.ver_tela = ver_tela;
        this.cmd = cmd;
        this.data2 = data2;
        this.tipo = tipo;
        progress = new DlgProgresso(parent, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public synchronized void exibirRelatorio() {

        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // Must run while the progress dialog is still open, since getRelatorio sets its maximum
        // and position.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Reads only the first row; if the query fails or is empty, the error is printed and
            // the header fields stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no crest bytes the icon holds no image and the logo parameter becomes null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // These two locals are never assigned, so both parameters are always null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("subtitulo", "EMPENHADO ATÉ " + data2);

        JasperPrint impressao = null;
        progress.dispose();
        try {
            // Errors while loading, filling, viewing or printing end in the catch, which shows an
            // error dialog and logs the exception.
            InputStream input = getClass().getResourceAsStream("/rpt/gastofornecedorsimples.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
    }

    /*
     * Descrição: Método para alimentar a lista do relatório
     *
     * Retorno: ArrayList
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        // Rows carry the supplier id in column 0 and the name in column 1; each row then costs two
        // more queries.
        Vector qry = acesso.getMatrizPura(cmd);
        progress.setMaxProgress(qry.size()-1);

        for (int i = 0; i < qry.size(); i++) { //Varredura do cadastro de fonecedores
            progress.setProgress(i);
            Object itm[] = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            tab.setNome(Util.extrairStr(itm[1]));
            // Computed only for the tipo 1 test and never stored on the bean.
            double vl_empenhado = getEmpenhado(Util.extrairInteiro(itm[0]));
            double vl_pago = getPago(Util.extrairInteiro(itm[0]));
            tab.setPaga(vl_pago);
            // Suppliers with no payment are always dropped. With tipo 1, committed 9000 and paid 0
            // is dropped, committed 9000 and paid 150 is kept, and committed 8000 and paid 500 is
            // dropped because the test is strictly greater.
            if (tipo == 1) {
                if ((vl_empenhado > 8000)&&(vl_pago > 0)) {
                    lista.add(tab);
                }
            } else {
                if (vl_pago > 0) {
                    lista.add(tab);
                }
            }
        }
        return lista;
    }

    /**
     * Totals the supplier's commitments in the current órgão and exercise up to data2. With tipo 1
     * it also restricts to modalities 5 and 9 and to expense codes starting 33, 44 or 45.
     */
    public double getEmpenhado(int id) {
        String sql = "";
        if (tipo == 1){
            sql = "SELECT SUM(E.VALOR) "
                + "\nFROM CONTABIL_EMPENHO E"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"
                + "\nWHERE E.ID_FORNECEDOR = " + id
                + "\nAND E.ID_MODALIDADE IN (5, 9) AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) IN ('33', '44', '45')"
                + "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA') AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND E.ID_EXERCICIO = " + Global.exercicio
                + "\nAND E.DATA <= " + Util.parseSqlDate(data2);
        } else {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_FORNECEDOR = " + id
                + " AND TIPO_DESPESA IN ('EMO', 'EOA') AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND ID_EXERCICIO = " + Global.exercicio
                + " AND DATA <= " + Util.parseSqlDate(data2);
        }
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Totals payments on the supplier's commitments, taking the year from the payment's
     * ID_EXERCICIO and the cutoff from the payment date; commitment types SEO and SOA count here,
     * unlike in getEmpenhado.
     */
    public double getPago(int id) {
        String sql = "";
        if (tipo == 1){
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                  "WHERE E.ID_MODALIDADE IN (5, 9) AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) IN ('33', '44', '45')\n" +
                  "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_FORNECEDOR = " + id
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.ID_EXERCICIO = " + Global.exercicio
                + "\nAND P.DATA <= " + Util.parseSqlDate(data2);
        } else {
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E\n" +
                  "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                  "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_FORNECEDOR = " + id
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.ID_EXERCICIO = " + Global.exercicio
                + "\nAND P.DATA <= " + Util.parseSqlDate(data2);
        }
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters; nome and paga must match field
     * names in gastofornecedorsimples.jasper.
     */
    public class Tabela {

        private String nome;
        private double paga;

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getPaga() {
            return paga;
        }

        public void setPaga(double paga) {
            this.paga = paga;
        }


    }

}
