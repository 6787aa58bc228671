/*
 * Builds a report of 'EMO' empenhos dated within the current exercise for the current órgão, with
 * each empenho's empenhado, liquidado and pago sums split into two periods around 30/04, plus the
 * derived processed debt, unprocessed debt and total. getRelatorio turns the selected rows into
 * Tabela beans, and exibirRelatorio fills a compiled Jasper report with them and either shows it
 * in a viewer or sends it to the printer. exportar repeats the same selection over its own
 * read-only connection and writes the same figures into an Excel sheet. Both paths call
 * getEmpenho, getLiquidacao and getPago once per empenho and period, and every query filters by
 * Global.Orgao.id and Global.exercicio.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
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

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class RptRestoArt42LRF {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Chooses the output in exibirRelatorio: true opens a JasperViewer, false prints directly.
     */
    private Boolean ver_tela = true;

    /**
     * Shows the progress dialog at once, before any query runs; its maximum is set later in
     * getRelatorio, and exibirRelatorio disposes it at the end.
     */
    public RptRestoArt42LRF(Acesso acessoDados, Boolean visualizar) {
        this.acesso = acessoDados;
        this.ver_tela = visualizar;
        this.progress = new DlgProgresso(null);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Forces an immediate repaint so the label is visible while the queries that follow block
        // this thread.
        this.progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // Runs first, so the progress bar advances while the per-empenho sums are queried, before
        // the órgão header data is read.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if there is none or any read fails, the message is
            // printed and the header values stay null, yet the report is still filled.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // Without image bytes the icon stays empty, so the "logo" parameter put below is whatever
        // getImage returns for an empty icon.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Produces "<user name> - <today's date>" for the report footer.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria is never assigned in this method, so this parameter is always null.
        parametros.put("secretaria", secretaria);
        parametros.put("titulo", "CUMPRIMENTO DO ART 42 DA LEI LRF");
        parametros.put("estado", estado);
        parametros.put("subtitulo", "EXERCÍCIO: " + String.valueOf(Global.exercicio));

        JasperPrint impressao = null;

        try {
            // The compiled layout is loaded from the classpath; the bean getters of Tabela supply
            // its field values.
            InputStream input = getClass().getResourceAsStream("/rpt/restosporrecurso.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing starts; printReport is called with
                // false, so no print dialog is requested.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    public void exportar(String caminho) {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();

        // r is post-incremented on each createRow, so the header takes row 0 and data starts at
        // row 1.
        int r = 0;
        HSSFRow linha = sheet.createRow(r++);
        linha.createCell(0).setCellValue("Fornecedor");
        linha.createCell(1).setCellValue("Fonte de recurso");
        linha.createCell(2).setCellValue("Empenho");
        linha.createCell(3).setCellValue("1º P Empenhado");
        linha.createCell(4).setCellValue("1º P Liquidado");
        linha.createCell(5).setCellValue("1º P Pago");
        linha.createCell(6).setCellValue("2º P Empenhado");
        linha.createCell(7).setCellValue("2º P Liquidado");
        linha.createCell(8).setCellValue("2º P Pago");
        linha.createCell(9).setCellValue("Divida Processada");
        linha.createCell(10).setCellValue("Divida Não Processada");
        linha.createCell(11).setCellValue("Total");

        // Opened separately from acesso's query helpers and closed in the finally block even when
        // the loop fails.
        Connection transacao = acesso.novaTransacao();
        // Same selection as getRelatorio, but the recurso column is concatenated in SQL as
        // "ID_APLICACAO NAME", matching the string getRelatorio builds in Java. Dates are quoted
        // as month/day/year, covering 01/01 through 12/31 of the exercise.
        String sql  = "SELECT distinct e.ID_EMPENHO, f.NOME AS FORNECEDOR, fh.ID_APLICACAO||' '||r.NOME AS RECURSO"
                + "\nFROM CONTABIL_EMPENHO E "
                + "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"
                + "\nINNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO"
                + "\nINNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO"
                + "\nwhere e.TIPO_DESPESA in ('EMO') and e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)
                + "\nand e.DATA between "+Util.quotarStr("01/01/"+Global.exercicio)+" and "+Util.quotarStr("12/31/"+Global.exercicio)
                + "\norder by fh.ID_APLICACAO, r.NOME, f.NOME";
        try {
            transacao.setReadOnly(true);
            ResultSet query = transacao.createStatement().executeQuery(sql);
            while (query.next()){
                linha = sheet.createRow(r++);
                linha.createCell(0).setCellValue(query.getString("FORNECEDOR"));
                linha.createCell(1).setCellValue(query.getString("RECURSO"));
                linha.createCell(2).setCellValue(query.getInt("ID_EMPENHO"));

                // Period 1 figures (up to and including 30/04); each getter runs its own query
                // against acesso, not against transacao.
                double vl_empenho = this.getEmpenho(query.getInt("ID_EMPENHO"), 1);
                double vl_liquidado = this.getLiquidacao(query.getInt("ID_EMPENHO"), 1);
                double vl_pago = this.getPago(query.getInt("ID_EMPENHO"), 1);

                linha.createCell(3).setCellValue(vl_empenho);
                linha.createCell(4).setCellValue(vl_liquidado);
                linha.createCell(5).setCellValue(vl_pago);

                // Period 2 figures (after 30/04).
                double vl_empenho1 = this.getEmpenho(query.getInt("ID_EMPENHO"), 2);
                double vl_liquidado1 = this.getLiquidacao(query.getInt("ID_EMPENHO"), 2);
                double vl_pago1 = this.getPago(query.getInt("ID_EMPENHO"), 2);

                linha.createCell(6).setCellValue(vl_empenho1);
                linha.createCell(7).setCellValue(vl_liquidado1);
                linha.createCell(8).setCellValue(vl_pago1);

                // Processed debt is liquidated minus paid over both periods; unprocessed debt
                // below is empenhado minus liquidated. Example: empenhado 1000+200, liquidado
                // 800+100, pago 500+300 gives divida 900-800=100, divida1 1200-900=300, total 400,
                // which equals empenhado minus pago.
                double vl_divida = (vl_liquidado + vl_liquidado1) - (vl_pago + vl_pago1);
                linha.createCell(9).setCellValue(vl_divida);

                double vl_divida1 = (vl_empenho + vl_empenho1) - (vl_liquidado + vl_liquidado1);
                linha.createCell(10).setCellValue(vl_divida1);
                linha.createCell(11).setCellValue(vl_divida + vl_divida1);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao exportar.", e);
        } finally {
            try {
                transacao.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        try {
            // The target path is prepared by Util.criarArquivoBranco before the stream is opened
            // over it.
            Util.criarArquivoBranco(caminho);
            FileOutputStream saida = new FileOutputStream(caminho);
            workbook.write(saida);
            saida.close();
        } catch (FileNotFoundException ex) {
            Util.erro("Falha ao criar arquivo.", ex);
        } catch (IOException ex) {
            Util.erro("Falha ao escrever no arquivo.", ex);
        }
        // Reached after both try blocks whatever their outcome, so the message appears even when
        // one of the errors above was reported.
        Util.mensagemInformacao("Restos exportados com sucesso!");
    }

    /**
     * Each result row yields one Tabela; for n empenhos it issues 6n extra queries, three sums for
     * each of the two periods.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        String sql  = "SELECT distinct e.ID_EMPENHO, f.NOME AS FORNECEDOR, fh.ID_APLICACAO, r.NOME AS RECURSO, e.ID_EXERCICIO"
                + "\nFROM CONTABIL_EMPENHO E "
                + "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"
                + "\nINNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO"
                + "\nINNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO"
                + "\nwhere e.TIPO_DESPESA in ('EMO') and e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)
                + "\nand e.DATA between "+Util.quotarStr("01/01/"+Global.exercicio)+" and "+Util.quotarStr("12/31/"+Global.exercicio)
                + "\norder by fh.ID_APLICACAO, r.NOME, f.NOME";
        Vector qry = acesso.getVector(sql);
        // The maximum is size-1 because the loop reports indices 0..size-1; an empty result sets
        // it to -1 and the loop does not run.
        this.progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            this.progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            // itm[0] is ID_EMPENHO, shown as formatted text with the "0000" pattern; the raw
            // integer is extracted separately for the sum queries.
            tab.setId_empenho(Util.formatar("0000", itm[0]));
            tab.setFornecedor(Util.extrairStr(itm[1]));
            // itm[2] and itm[3] are ID_APLICACAO and the recurso name, joined by a space.
            tab.setRecurso(Util.extrairStr(itm[2])+" "+Util.extrairStr(itm[3]));

            double vl_empenho = this.getEmpenho(Util.extrairInteiro(itm[0]), 1);
            double vl_liquidado = this.getLiquidacao(Util.extrairInteiro(itm[0]), 1);
            double vl_pago = this.getPago(Util.extrairInteiro(itm[0]), 1);

            tab.setEmpenhado(vl_empenho);
            tab.setLiquidado(vl_liquidado);
            tab.setPago(vl_pago);

            double vl_empenho1 = this.getEmpenho(Util.extrairInteiro(itm[0]), 2);
            double vl_liquidado1 = this.getLiquidacao(Util.extrairInteiro(itm[0]), 2);
            double vl_pago1 = this.getPago(Util.extrairInteiro(itm[0]), 2);

            tab.setEmpenhado1(vl_empenho1);
            tab.setLiquidado1(vl_liquidado1);
            tab.setPago1(vl_pago1);

            // Same arithmetic as exportar: divida is liquidated minus paid, divida1 is empenhado
            // minus liquidated, total is their sum.
            double vl_divida = (vl_liquidado + vl_liquidado1) - (vl_pago + vl_pago1);
            tab.setDivida(vl_divida);

            double vl_divida1 = (vl_empenho + vl_empenho1) - (vl_liquidado + vl_liquidado1);
            tab.setDivida1(vl_divida1);
            tab.setTotal(vl_divida + vl_divida1);

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Sums CONTABIL_PAGAMENTO values for every registro of the given empenho number in this órgão
     * and exercise, restricted to one of the two periods.
     */
    public double getPago(int id_empenho, int semestre) {
        String where_sql = "\nand e.TIPO_DESPESA in ('EMO', 'SEO', 'SOA')";
        // periodo 1: ate 30/04; periodo 2: depois de 30/04
        if (semestre == 1){
            // Period 1 uses <= and period 2 uses >, so a payment dated exactly 30/04 is counted
            // only in period 1; period 2 has no upper date bound.
            where_sql += "\nand p.DATA <= "+Util.quotarStr("04/30/"+Global.exercicio);
        } else {
            where_sql += "\nand p.DATA > "+Util.quotarStr("04/30/"+Global.exercicio);
        }
        // Payments are tied to the empenho through ID_REGEMPENHO, so all registros sharing this
        // ID_EMPENHO contribute when their TIPO_DESPESA is in the list.
        String sql = "select sum(p.VALOR) "
                + "\nfrom CONTABIL_PAGAMENTO p"
                + "\ninner join CONTABIL_EMPENHO e on p.ID_REGEMPENHO = e.ID_REGEMPENHO"
                + "\nwhere e.ID_EMPENHO = "+id_empenho
                + "\nand e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)
                + "\nand e.ID_EXERCICIO = "+Global.exercicio
                + where_sql;
        Vector v = acesso.getVector(sql);
        // SUM without GROUP BY returns one row even when nothing matches, so get(0) is reached;
        // its value is then null and is passed as is to Util.extrairDouble.
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Same structure as getPago, summing CONTABIL_LIQUIDACAO by l.DATA with the same types and the
     * same 30/04 split.
     */
    public double getLiquidacao(int id_empenho, int semestre) {
        String where_sql = "\nand e.TIPO_DESPESA in ('EMO', 'SEO', 'SOA')";
        // periodo 1: ate 30/04; periodo 2: depois de 30/04
        if (semestre == 1){
            where_sql += "\nand l.DATA <= "+Util.quotarStr("04/30/"+Global.exercicio);
        } else {
            where_sql += "\nand l.DATA > "+Util.quotarStr("04/30/"+Global.exercicio);
        }
        String sql = "select sum(l.VALOR) "
                + "\nfrom CONTABIL_LIQUIDACAO l"
                + "\ninner join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO"
                + "\nwhere e.ID_EMPENHO = "+id_empenho
                + "\nand e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)
                + "\nand e.ID_EXERCICIO = "+Global.exercicio
                + where_sql;
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Unlike the other two getters, the period filter applies to the empenho's own DATA, and only
     * rows with TIPO_DESPESA 'EMO' or 'EOA' and NUMERO = 0 are summed.
     */
    private double getEmpenho(int id_empenho, int semestre) {
        String where_sql;
        // periodo 1: ate 30/04; periodo 2: depois de 30/04
        if (semestre == 1){
            where_sql = "\nand e.DATA <= "+Util.quotarStr("04/30/"+Global.exercicio);
        } else {
            where_sql = "\nand e.DATA > "+Util.quotarStr("04/30/"+Global.exercicio);
        }
        String sql = "select SUM(e.VALOR) from CONTABIL_EMPENHO e"
                + "\nwhere e.TIPO_DESPESA in ('EMO', 'EOA') and e.NUMERO = 0"
                + "\nand e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)
                + "\nand e.ID_EMPENHO = "+id_empenho
                + "\nand e.ID_EXERCICIO = "+Global.exercicio
                + where_sql;
        Vector qry = acesso.getVector(sql);
        // Guards against an empty vector; with an aggregate query a single row with a null sum is
        // the usual no-match result and goes to extrairDouble.
        if (qry.isEmpty()) {
            return 0;
        }
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters; fields without a suffix hold
     * period 1 values and those ending in 1 hold period 2 values.
     */
    public class Tabela {
        /**
         * Formatted text from getRelatorio, not the numeric id.
         */
        private String id_empenho;
        private String fornecedor;
        private String recurso;
        private double empenhado;
        private double liquidado;
        private double pago;
        private double empenhado1;
        private double liquidado1;
        private double pago1;
        /**
         * Processed debt over both periods (liquidated minus paid).
         */
        private double divida;
        /**
         * Unprocessed debt over both periods (empenhado minus liquidated).
         */
        private double divida1;
        /**
         * divida plus divida1, as set by getRelatorio.
         */
        private double total;

        public String getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(String id_empenho) {
            this.id_empenho = id_empenho;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public double getEmpenhado() {
            return empenhado;
        }

        public void setEmpenhado(double empenhado) {
            this.empenhado = empenhado;
        }

        public double getLiquidado() {
            return liquidado;
        }

        public void setLiquidado(double liquidado) {
            this.liquidado = liquidado;
        }

        public double getPago() {
            return pago;
        }

        public void setPago(double pago) {
            this.pago = pago;
        }

        public double getEmpenhado1() {
            return empenhado1;
        }

        public void setEmpenhado1(double empenhado1) {
            this.empenhado1 = empenhado1;
        }

        public double getLiquidado1() {
            return liquidado1;
        }

        public void setLiquidado1(double liquidado1) {
            this.liquidado1 = liquidado1;
        }

        public double getPago1() {
            return pago1;
        }

        public void setPago1(double pago1) {
            this.pago1 = pago1;
        }

        public double getDivida() {
            return divida;
        }

        public void setDivida(double divida) {
            this.divida = divida;
        }

        public double getDivida1() {
            return divida1;
        }

        public void setDivida1(double divida1) {
            this.divida1 = divida1;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
    }
}
