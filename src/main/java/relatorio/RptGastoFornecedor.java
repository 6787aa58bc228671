/*
 * Builds a per-supplier spending report and either shows it in a JasperReports viewer or sends it
 * straight to the printer. The constructor stores the caller's supplier query, cutoff date and
 * mode, and opens a progress dialog. exibirRelatorio then calls getRelatorio, which runs that
 * query and, for each supplier row, totals the committed, liquidated and paid amounts through
 * getEmpenhado, getLiquidado and getPago. The resulting Tabela beans feed a
 * JRBeanCollectionDataSource, while a separate query supplies the órgão header and crest. The
 * field tipo steers every step: when it is 1 the three totals use narrower filters and only
 * suppliers committed above 8000 are kept.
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

public class RptGastoFornecedor {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    /**
     * When true the filled report opens in a viewer window; when false it goes to the default
     * printer without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Inclusive cutoff date, converted with Util.parseSqlDate for every total and shown unchanged
     * in the subtitle.
     */
    private String data2;
    /**
     * Mode switch: the value 1 selects the filtered queries and the 8000 threshold, and any other
     * value selects the broad totals with no threshold.
     */
    private int tipo;

    /**
     * Opens the progress dialog at once and forces a repaint through update(getGraphics()), so the
     * label appears before the long query work starts; the dialog stays open until exibirRelatorio
     * disposes it.
     */
    public RptGastoFornecedor(Dialog parent, Acesso acesso, Boolean ver_tela, String cmd, String data2, int tipo) {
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

        // Runs before progress.dispose below, because getRelatorio sets the bar's maximum and
        // moves it while it queries.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if the query fails or returns no row, the exception is
            // printed and the header values stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // Without crest bytes the icon holds no image, so the logo parameter is null.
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
        // secretaria and setor are never assigned, so the report always receives null for them.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("subtitulo", "EMPENHADO ATÉ " + data2);

        JasperPrint impressao = null;
        progress.dispose();
        try {
            // A failure while loading or filling the compiled template lands in the catch below,
            // which shows an error dialog and logs the exception.
            InputStream input = getClass().getResourceAsStream("/rpt/gastofornecedor.jasper");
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

        // Each row is expected to hold the supplier id in column 0 and the name in column 1.
        Vector qry = acesso.getMatrizPura(cmd);
        progress.setMaxProgress(qry.size()-1);

        for (int i = 0; i < qry.size(); i++) { //Varredura do cadastro de fonecedores
            progress.setProgress(i);
            Object itm[] = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            tab.setCodigo(Util.formatar("0000", itm[0]));
            tab.setNome(Util.extrairStr(itm[1]));
            // Each supplier costs three more queries, so N rows lead to 3N round trips to the
            // database.
            double vl_empenhado = getEmpenhado(Util.extrairInteiro(itm[0]));
            double vl_liquidado = getLiquidado(Util.extrairInteiro(itm[0]));
            double vl_pago = getPago(Util.extrairInteiro(itm[0]));
            tab.setEmpenhada(vl_empenhado);
            tab.setLiquidada(vl_liquidado);
            tab.setPaga(vl_pago);
            // The test is strictly greater: with tipo 1 a supplier committed at exactly 8000.00 is
            // dropped and one at 8000.01 is kept; the liquidated and paid amounts play no part in
            // the choice.
            if (tipo == 1) {
                if (vl_empenhado > 8000) {
                    lista.add(tab);
                }
            } else {
                lista.add(tab);
            }
        }
        return lista;
    }

    /**
     * Sums committed amounts for one supplier within the current órgão and exercise, up to and
     * including data2, and returns the first column of the single aggregate row as a double.
     */
    public double getEmpenhado(int id) {
        String sql = "";
        if (tipo == 1){
            // With tipo 1 the commitment is also joined to its expense record, keeping only
            // modalities 5 and 9 and expense codes whose first two characters are 33, 44 or 45.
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
     * Sums liquidations of the supplier's commitments. Unlike getEmpenhado, commitment types SEO
     * and SOA also count, and the year comes from the liquidation date rather than from an
     * exercise column.
     */
    public double getLiquidado(int id) {
        String sql = "";
        if (tipo == 1){
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                  "WHERE E.ID_MODALIDADE IN (5, 9) AND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) IN ('33', '44', '45')\n" +
                  "AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_FORNECEDOR = " + id
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio
                + "\nAND L.DATA <= " + Util.parseSqlDate(data2);
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                  "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_FORNECEDOR = " + id
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio
                + "\nAND L.DATA <= " + Util.parseSqlDate(data2);
        }
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Sums payments linked to the supplier's commitments, filtering the year by the payment's own
     * ID_EXERCICIO and applying the cutoff to the payment date.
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
     * Row bean read by JRBeanCollectionDataSource through its getters, so the property names must
     * match the fields declared in gastofornecedor.jasper.
     */
    public class Tabela {

        private String codigo, nome;
        private double empenhada, liquidada, paga;

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public double getEmpenhada() {
            return empenhada;
        }

        public void setEmpenhada(double empenhada) {
            this.empenhada = empenhada;
        }

        public double getLiquidada() {
            return liquidada;
        }

        public void setLiquidada(double liquidada) {
            this.liquidada = liquidada;
        }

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
