/*
 * Builds the "payments by bidding" Jasper report and either opens it in a viewer or sends it to
 * the printer. The constructor stores the filters and shows a progress dialog. exibirRelatorio
 * then calls getRelatorio, which runs one UNION query and turns each row into a Tabela bean. For
 * each row it also calls getEmpenhado, getLiquidado and getPagamento for totals, and can drop rows
 * through isPago. The SQL fragments in where, modalidade and faseIV are pasted into every query.
 * The progress dialog is disposed at the end of exibirRelatorio, so each instance produces one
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

public class RptPagamentoLicitacao {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Search text matched with LIKE against the bidding id or the process id, depending on
     * tipo_psq; its single quotes are doubled before use.
     */
    private String id = "";
    /**
     * data1 and data2 are only read as text: their years bound the exercise range of the first
     * query branch, and they are printed in the subtitle; the payment date filter itself comes
     * from where.
     */
    private String data1 = "";
    private String data2 = "";
    /**
     * SQL fragment placed right after "P.DATA BETWEEN" in getRelatorio and getPagamento, so it
     * must supply both bounds joined by AND.
     */
    private String where = "";
    /**
     * SQL fragment spliced into the WHERE clause of all four queries, so it must be empty or a
     * complete condition beginning with AND.
     */
    private String modalidade = "";
    private Boolean ver_tela = true;
    /**
     * 0 filters by bidding id, 2 applies no id filter, any other value filters by process id.
     */
    private int tipo_psq = 0;
    /**
     * Unboxed in getRelatorio; both constructors fill it from a primitive, so it is never null
     * there.
     */
    private Boolean apenasPago;
    /**
     * Selects the alternate report layout; it stays false when the deprecated constructor is used.
     */
    private Boolean docFiscal = false;
    /**
     * SQL fragment appended right after the TIPO_DESPESA list in both branches of the main query.
     */
    private String faseIV = "";

    /**
     * Same as the other constructor except that docFiscal keeps its default false, so the standard
     * layout is used.
     */
    @Deprecated
    public RptPagamentoLicitacao(Dialog dlg, Acesso acesso, Boolean visualizar, String id, String where, String modalidade,
            String data1, String data2, int tipo_psq, boolean apenasPago, String faseIV) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.id = id;
        this.where = where;
        this.modalidade = modalidade;
        this.data1 = data1;
        this.data2 = data2;
        this.tipo_psq = tipo_psq;
        // The dialog is shown during construction with no maximum; getRelatorio sets the maximum
        // once the row count is known, and update paints the label straight away.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        this.apenasPago = apenasPago;
        this.faseIV = faseIV;
    }
    
    public RptPagamentoLicitacao(Dialog dlg, Acesso acesso, Boolean visualizar, String id, String where, String modalidade,
            String data1, String data2, int tipo_psq, boolean apenasPago, boolean docFiscal, String faseIV) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.id = id;
        this.where = where;
        this.modalidade = modalidade;
        this.data1 = data1;
        this.data2 = data2;
        this.tipo_psq = tipo_psq;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        this.apenasPago = apenasPago;
        this.docFiscal = docFiscal;
        this.faseIV = faseIV;
    }

    /**
     * Runs getRelatorio first so the progress dialog tracks row processing, then reads the organ
     * header, fills the layout and shows or prints it; the dialog is disposed after both the
     * success and the failure path.
     */
    public synchronized void exibirRelatorio() {

        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // Reads the header data of the current organ from Global.Orgao.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        // If the row is missing or a read fails, the header values stay null and the report is
        // still generated with them.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no coat-of-arms bytes the icon never gets an image, so the "logo" parameter carries
        // none.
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
        // secretaria and setor are never assigned, so these parameters are always null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", "PAGAMENTOS POR LICITAÇÃO");
        // The subtitle shows data1 and data2 exactly as received.
        parametros.put("subtitulo", "PERÍODO DE " + data1 + " À " + data2);

        JasperPrint impressao = null;

        try {
            // The docFiscal flag only swaps which compiled layout is loaded from the classpath;
            // both are filled with the same parameters and beans.
            String caminho = "/rpt/pagamentolicitacaofaseiv.jasper";
            
            if (docFiscal) {
                caminho = "/rpt/pagamentolicitacao_faseiv_DF.jasper";
            }
            InputStream input = getClass().getResourceAsStream(caminho);
            
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // Passing false to JasperViewer means closing the viewer does not exit the
            // application.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // On the print path the dialog is hidden first, and printReport with false prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();

    }

    /**
     * Returns Tabela beans in the order of the query's ORDER BY. Every row costs three extra total
     * queries, plus two in isPago when apenasPago is set, so 50 rows mean 150 to 250 further
     * queries.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        String sql_psq;

        // aspas simples duplicadas para o texto pesquisado nao sair do literal SQL
        String id_psq = id == null ? null : id.replace("'", "''");

        if (tipo_psq == 0) {
            sql_psq = "\nAND E.ID_LICITACAO LIKE '%" + id_psq + "%'";
        } else if (tipo_psq == 2) {
            sql_psq = "";
        } else {
            sql_psq = "\nAND E.ID_PROCESSO LIKE '%" + id_psq + "%'";
        }

        // The first UNION branch lists EMO and EMR payments row by row across the exercises
        // between the years of data1 and data2, with modality optional via LEFT JOIN. The second
        // branch collapses SEO payments into one row per group: earliest date, summed value and
        // lowest ID_REGEMPENHO, current exercise only, with modality required. GROUP BY lists
        // every non-aggregated column position (all except 2, 7 and 13), and ORDER BY sorts by
        // process id, then date.
        String sql = "SELECT DISTINCT P.DOCUMENTO, P.DATA, E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, E.VALOR, \n"
                + "E.ID_CONTRATO, E.ID_PROCESSO, E.ID_MODALIDADE, E.ID_EXERCICIO, E.ID_LICITACAO, E.ID_REGEMPENHO, M.NOME, \n" +
                "L.DATA_DOC_FISCAL, L.NUMERO_DOC_FISCAL, L.UF_DOC_FISCAL, E.ENVIADO_FASE_IV\n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
                + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE \n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EMR') " + faseIV + "\n"
                + "AND E.ID_EXERCICIO BETWEEN " + Util.getAno(Util.extrairDate(data1)) + " AND " + Util.getAno(Util.extrairDate(data2)) + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND P.DATA BETWEEN " + where + modalidade + sql_psq
                + "UNION \n"
                + "SELECT P.DOCUMENTO, MIN(P.DATA), E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, SUM(P.VALOR), \n"
                + "E.ID_CONTRATO, E.ID_PROCESSO, E.ID_MODALIDADE, E.ID_EXERCICIO, E.ID_LICITACAO, MIN(E.ID_REGEMPENHO), M.NOME, \n" +
                "L.DATA_DOC_FISCAL, L.NUMERO_DOC_FISCAL, L.UF_DOC_FISCAL, E.ENVIADO_FASE_IV\n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
                + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE \n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "WHERE E.TIPO_DESPESA IN ('SEO') " + faseIV + "\n"
                + "AND E.ID_MODALIDADE NOT IN (5, 9) \n"
                + "AND E.ID_PROCESSO IS NOT NULL \n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND P.DATA BETWEEN " + where + sql_psq + modalidade + "\n"
                + "GROUP BY 1, 3, 4, 5, 6, 8, 9, 10, 11, 12, 14, 15, 16, 17, 18\n"
                + "ORDER BY 9, 2;";

        // The full SQL is written to standard output on every run.
        System.out.println("\nSQL " + sql);

        Vector qry = acesso.getVector(sql);

        // The maximum is size minus one so the last index fills the bar; with no rows it becomes
        // -1 and the loop never runs.
        progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            // Column indexes follow the SELECT order: 2 empenho number, 3 expense type, 9 modality
            // id, 10 exercise, 12 ID_REGEMPENHO, 13 modality name, 14 to 16 fiscal document date,
            // number and UF, 17 ENVIADO_FASE_IV.
            Object[] itm = (Object[]) qry.get(i);
            Tabela tab = new Tabela();

            tab.setData(Util.parseSqlToBrDate(itm[1]));
            tab.setId_empenho(Util.extrairInteiro(itm[2]));
            // The modality label is built as "ID - NAME" from the id and the joined name.
            tab.setModalidade(Util.extrairStr(itm[9]).toUpperCase() + " - " + Util.extrairStr(itm[13]));
            tab.setDocumento(Util.extrairStr(itm[0]));
            tab.setFornecedor(Util.extrairStr(itm[4]));
            tab.setHistorico(Util.extrairStr(itm[5]));

            // The totals are looked up by empenho number, type and exercise, not by the row's
            // ID_REGEMPENHO, so every record of that empenho in that exercise adds to them.
            double vl_empenhado = getEmpenhado(Util.extrairInteiro(itm[2]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[10]));
            tab.setEmpenhado(vl_empenhado);

            double vl_liquidado = getLiquidado(Util.extrairInteiro(itm[2]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[10]));
            tab.setLiquidado(vl_liquidado);

            tab.setContrato(Util.extrairStr(itm[7]));
            tab.setProcesso(Util.extrairStr(itm[8]));

            double vl_pago = getPagamento(Util.extrairInteiro(itm[2]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[10]));
            tab.setPago(vl_pago);
            tab.setFaseiv(Util.extrairStr(itm[17]));

            tab.setDoc_fiscal(Util.extrairStr(itm[15]));
            tab.setDt_doc(Util.parseSqlToBrDate(itm[14]));
            tab.setUf_doc_fiscal(Util.extrairStr(itm[16]));

            // With apenasPago, a row is kept only if isPago confirms its ID_REGEMPENHO is fully
            // paid; without it, every row is kept. The bean and its three totals are computed
            // before this check either way.
            if (apenasPago && isPago(Util.extrairInteiro(itm[12]))) {
                lista.add(tab);
            } else if (!apenasPago) {
                lista.add(tab);
            }
        }
        return lista;
    }

    /**
     * Maps the row type to a group of types (EMO adds EOA, SEO stays alone, anything else means
     * EMR with ERA) and sums E.VALOR over them. A SUM without GROUP BY returns one row even when
     * nothing matches, so get(0) is always present.
     */
    public double getEmpenhado(int id, String tipo_despesa, int ano) {
        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')";
        } else if (tipo_despesa.equals("SEO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA')";
        }
        String sql = "SELECT SUM(E.VALOR) "
                + "FROM CONTABIL_EMPENHO E "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + modalidade + " AND E.ID_EMPENHO = " + id
                + sql_where + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same type mapping as getEmpenhado but with wider groups (EMO also covers SEO and SOA, the
     * fallback also covers SER and SRA), summing liquidation values joined through ID_REGEMPENHO.
     */
    public double getLiquidado(int id, String tipo_despesa, int ano) {
        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
        } else if (tipo_despesa.equals("SEO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')";
        }
        String sql = "SELECT SUM(L.VALOR) "
                + "FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + modalidade + " AND E.ID_EMPENHO = " + id
                + sql_where + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Unlike the other two totals, this one is also limited by the where date range, so the paid
     * column covers only the report period while committed and liquidated cover the whole
     * exercise.
     */
    public double getPagamento(int id, String tipo_despesa, int ano) {
        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
        } else if (tipo_despesa.equals("SEO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')";
        }

        String sql = "SELECT SUM(P.VALOR) "
                + "FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.DATA BETWEEN " + where + modalidade
                + " AND E.ID_EMPENHO = " + id
                + sql_where + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters, so getter names must match
     * the field names in both compiled layouts; renaming one leaves that report field empty or
     * breaks the fill.
     */
    public class Tabela {

        /**
         * Payment date already formatted by Util.parseSqlToBrDate; the date fields are stored as
         * text, not Date.
         */
        private String data;
        private String fornecedor;
        private String historico;
        private String documento;
        /**
         * Holds the "ID - NAME" label built in getRelatorio.
         */
        private String modalidade;
        private int id_empenho;
        private String contrato;
        private String processo;
        /**
         * empenhado, liquidado and pago hold the totals from the three lookup methods, not values
         * from the row itself.
         */
        private double empenhado;
        private double liquidado;
        private double pago;
        private String dt_doc;
        private String doc_fiscal;
        private String uf_doc_fiscal;
        /**
         * Raw ENVIADO_FASE_IV value from the empenho row.
         */
        private String faseiv;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public int getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(int id_empenho) {
            this.id_empenho = id_empenho;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getHistorico() {
            return historico;
        }

        public void setHistorico(String historico) {
            this.historico = historico;
        }

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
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

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

        public double getPago() {
            return pago;
        }

        public void setPago(double pago) {
            this.pago = pago;
        }

        public String getDt_doc() {
            return dt_doc;
        }

        public void setDt_doc(String dt_doc) {
            this.dt_doc = dt_doc;
        }

        public String getDoc_fiscal() {
            return doc_fiscal;
        }

        public void setDoc_fiscal(String doc_fiscal) {
            this.doc_fiscal = doc_fiscal;
        }

        public String getUf_doc_fiscal() {
            return uf_doc_fiscal;
        }

        public void setUf_doc_fiscal(String uf_doc_fiscal) {
            this.uf_doc_fiscal = uf_doc_fiscal;
        }

        public String getFaseiv() {
            return faseiv;
        }

        public void setFaseiv(String faseiv) {
            this.faseiv = faseiv;
        }
    }

    /**
     * Compares the summed payments of one ID_REGEMPENHO with that record's own VALOR and returns
     * true only on exact equality: 100.0 paid against 100.0 gives true, while 60.0 against 100.0
     * or 120.0 against 100.0 gives false.
     */
    private boolean isPago(int idRegempenho) {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = " + idRegempenho;
        Vector matriz = acesso.getMatrizPura(sql);
        double vl_pago = Util.extrairDouble(((Object[]) matriz.get(0))[0]);

        sql = "SELECT VALOR FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + idRegempenho;
        matriz = acesso.getMatrizPura(sql);
        double vl_empenho = Util.extrairDouble(((Object[]) matriz.get(0))[0]);
        
        if (vl_pago == vl_empenho) {
            return true;
        }
        return false;
    }
}
