/*
 * Builds a JasperReports listing of payments, made within a chosen period, on commitments from
 * earlier fiscal years that are tied to a bidding, then opens it in a viewer or sends it straight
 * to the printer. The constructor stores the filters and opens a progress dialog. exibirRelatorio
 * calls getRelatorio, which runs one UNION query and, for each row, runs getEmpenhado,
 * getLiquidado and getPagamento (and isPago when filtering) to fill a Tabela bean. It then reads
 * the organ's name and crest, fills the compiled report with those beans and parameters, and
 * disposes the dialog. The where and modalidade fields are raw SQL fragments shared by every
 * query.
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

public class RptPagamentoLicitacaoRestos {

    /**
     * Source of every query. The main query is read with getVector, and isPago uses getMatrizPura.
     */
    private Acesso acesso;
    /**
     * Created and shown in the constructor, given its maximum in getRelatorio, and disposed at the
     * end of exibirRelatorio.
     */
    private DlgProgresso progress;
    //parametros do relatorio
    private String id = "";
    /**
     * data1 and data2 only appear in the subtitle text. The actual date filter comes from where.
     */
    private String data1 = "";
    private String data2 = "";
    /**
     * Pasted directly after "P.DATA BETWEEN" in the main query and in getPagamento, so it must
     * hold both bounds, already quoted and joined by AND.
     */
    private String where = "";
    /**
     * Concatenated as-is into the WHERE of the main query and of all three total queries. An empty
     * string adds no condition, and any other value must read as a continuation of the condition
     * list.
     */
    private String modalidade = "";
    private Boolean ver_tela = true;
    //tipo da pesquisa; 0 - por LICITACAO, 2 - sem filtro, outros - por PROCESSO
    private int tipo_psq = 0;
    // apenas empenhos totalmente pagos.
    private Boolean apenasPago;
    /**
     * Only consulted when tipo_psq is neither 0 nor 2. When false, no process filter is applied
     * and every matching row is returned.
     */
    private Boolean hasProcesso;

    /**
     * Opens the progress dialog immediately. Its maximum is unknown until getRelatorio counts the
     * rows, and update(getGraphics()) paints it before the long work that follows on the same
     * thread.
     */
    public RptPagamentoLicitacaoRestos(Dialog dlg, Acesso conexao, Boolean visualizar, String id, String where, String modalidade, String data1, String data2, int tipo_psq, boolean apenasPago, boolean hasProcesso) {
        this.acesso = conexao;
        this.ver_tela = visualizar;
        this.id = id;
        this.where = where;
        this.modalidade = modalidade;
        this.data1 = data1;
        this.data2 = data2;
        this.tipo_psq = tipo_psq;
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relat\u00f3rio...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
        this.apenasPago = apenasPago;
        this.hasProcesso = hasProcesso;
    } // fim do construtor

    /**
     * The rows are built first, while the progress dialog is still active, and the organ header
     * data is read afterwards.
     */
    public synchronized void exibirRelatorio() {
        // variaveis locais.
        String cidade = null, secretaria = null, setor = null, estado = null, orgao = null;
        // obtendo conteudo do relatorio.
        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // obtendo dados do orgao.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = this.acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try {
            // obtendo dados do orgao.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // Without crest bytes the icon stays empty, so the "logo" parameter receives its image,
        // which is null.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        } //fim do if

        //montando assinatura.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        //colocando dados em parametros.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", "PAGAMENTOS DE RESTOS POR LICITA\u00c7\u00c3O - " + this.id);
        parametros.put("subtitulo", "PER\u00cdODO DE " + this.data1 + " \u00c0 " + this.data2);

        // executando relatorio.
        JasperPrint impressao = null;
        try {
            // Loaded from the classpath. Any failure while filling, viewing or printing lands in
            // the catch below, which shows an error dialog.
            InputStream input = this.getClass().getResourceAsStream("/rpt/pagamentolicitacaoRestos.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // exibindo relatorio.
            if (this.ver_tela) {
                // The false argument makes closing the viewer leave the application running. In
                // the other branch, the progress dialog is hidden first and the report is printed
                // without a print dialog.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            } // fim do else
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs on success and on failure, because both try blocks catch their exceptions.
        this.progress.dispose();
    }

    /**
     * Returns one Tabela per result row, in query order, skipping rows that are not fully paid
     * when apenasPago is set. The progress bar advances once per row.
     */
    public List getRelatorio() {
        // variaveis locais.
        List lista = new ArrayList();

        String sql_psq;
        // escapando aspas do termo pesquisado.
        String idPsq = this.id == null ? null : this.id.replace("'", "''");

        // Example: with tipo_psq 0 and id "12", this adds "AND E.ID_LICITACAO LIKE '%12%'".
        if (this.tipo_psq == 0) {
            sql_psq = "\nAND E.ID_LICITACAO LIKE '%" + idPsq + "%'";
        } else if (this.tipo_psq == 2) {
            sql_psq = "";
        } else if (this.hasProcesso) {
            sql_psq = "\nAND E.ID_PROCESSO LIKE '%" + idPsq + "%'";
        } else {
            sql_psq = "";
        } //fim do if

        // The first half returns EMR commitments, one row per distinct payment. The second half
        // returns SER commitments grouped per commitment, with the earliest payment date and the
        // summed payment value, and modality ids 5 and 9 are left out. The first half keeps
        // commitments without a modality (LEFT JOIN), while the second half drops them (INNER
        // JOIN). ORDER BY 9, 2 sorts by process, then by date. The loop below reads columns by
        // position, so the select list order must not change.
        String sql = "SELECT DISTINCT P.DOCUMENTO, P.DATA, E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, E.VALOR, \n"
                + "E.ID_CONTRATO, E.ID_PROCESSO, E.ID_MODALIDADE, E.ID_EXERCICIO, E.ID_LICITACAO, E.ID_REGEMPENHO, M.NOME\n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
                + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE \n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "WHERE E.TIPO_DESPESA IN ('EMR') \n"
                + "AND E.ID_EXERCICIO < " + Global.exercicio + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\nAND P.DATA BETWEEN " + this.where + "\n"
                + "AND E.ID_LICITACAO IS NOT NULL " + this.modalidade + sql_psq
                + "\nUNION \n"
                + "SELECT P.DOCUMENTO, MIN(P.DATA), E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, SUM(P.VALOR), E.ID_CONTRATO, E.ID_PROCESSO, E.ID_MODALIDADE, E.ID_EXERCICIO, E.ID_LICITACAO, MIN(E.ID_REGEMPENHO), M.NOME \n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
                + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE \n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "WHERE E.TIPO_DESPESA IN ('SER') \n"
                + "AND E.ID_MODALIDADE NOT IN (5, 9) \n"
                + "AND E.ID_EXERCICIO < " + Global.exercicio + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\nAND P.DATA BETWEEN " + this.where + "\n"
                + "AND E.ID_LICITACAO IS NOT NULL " + sql_psq + this.modalidade
                + "\nGROUP BY 1, 3, 4, 5, 6, 8, 9, 10, 11, 12, 14\n"
                + "ORDER BY 9, 2;";

        System.out.println("\nSQL " + sql);

        Vector qry = this.acesso.getVector(sql);

        // Size minus one lets the last index, i = size - 1, fill the bar. An empty result sets the
        // maximum to -1.
        this.progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++) {

            this.progress.setProgress(i);

            // Column positions are: 0 document, 1 date, 2 commitment number, 3 expense type, 4
            // supplier, 5 history, 7 contract, 8 process, 9 modality id, 10 year, 12 register id,
            // 13 modality name. Column 6 is not read.
            Object itm[] = (Object[]) qry.get(i);

            Tabela tab = new Tabela();

            tab.setData(Util.parseSqlToBrDate(itm[1]));
            tab.setId_empenho(Util.extrairInteiro(itm[2]));
            // Stored as text with a leading separator, so year 2022 becomes " / 2022" for display
            // after the commitment number.
            tab.setId_exercicio(" / " + Util.extrairStr(itm[10]));
            // A modality id "a" with name "X" becomes "A - X".
            tab.setModalidade(Util.extrairStr(itm[9]).toUpperCase() + " - " + Util.extrairStr(itm[13]));
            tab.setDocumento(Util.extrairStr(itm[0]));
            tab.setFornecedor(Util.extrairStr(itm[4]));
            tab.setHistorico(Util.extrairStr(itm[5]));
            // These three values are totals for the whole commitment number and year, not for this
            // row's payment. Only the paid total is limited to the report period.
            double vl_empenhado = this.getEmpenhado(Util.extrairInteiro(itm[2]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[10]));
            tab.setEmpenhado(vl_empenhado);
            double vl_liquidado = this.getLiquidado(Util.extrairInteiro(itm[2]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[10]));
            tab.setLiquidado(vl_liquidado);
            tab.setContrato(Util.extrairStr(itm[7]));
            tab.setProcesso(Util.extrairStr(itm[8]));
            double vl_pago = this.getPagamento(Util.extrairInteiro(itm[2]),
                    Util.extrairStr(itm[3]), Util.extrairInteiro(itm[10]));

            tab.setPago(vl_pago);

            // When apenasPago is set, a row is kept only if its register id passes isPago.
            // Otherwise every row is kept, and the totals above are queried either way.
            if (this.apenasPago && this.isPago(Util.extrairInteiro(itm[12]))) {
                lista.add(tab);
            } else if (!this.apenasPago) {
                lista.add(tab);
            } //fim do if

        } // fim do for

        return lista;
    }

    /**
     * Sums commitment values for one number and year. Any type other than EMO or SEO, including
     * the EMR and SER rows this report produces, falls to the last branch and sums EMR and ERA.
     */
    public double getEmpenhado(int id, String tipo_despesa, int ano) {

        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')";
        } else if (tipo_despesa.equals("SEO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA')";
        } //fim do if

        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + this.modalidade
                + " AND E.ID_EMPENHO = " + id + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = this.acesso.getVector(sql);

        // SUM without GROUP BY always yields exactly one row, so reading index 0 is valid even
        // when nothing matches.
        Object itm[] = (Object[]) qry.get(0);

        return Util.extrairDouble(itm[0]);

    }

    /**
     * Sums settlement values joined to their commitment by register id. Its type lists are wider
     * than getEmpenhado's and include the SEO, SOA, SER and SRA types.
     */
    public double getLiquidado(int id, String tipo_despesa, int ano) {

        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
        } else if (tipo_despesa.equals("SEO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')";
        } //fim do if

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO"
                + " WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + this.modalidade
                + " AND E.ID_EMPENHO = " + id + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = this.acesso.getVector(sql);

        Object itm[] = (Object[]) qry.get(0);

        return Util.extrairDouble(itm[0]);

    }

    /**
     * Same shape as getLiquidado but over payments, and also bounded by the where period. The
     * report's paid column therefore covers only the chosen period, while the committed and
     * settled columns are not limited by date.
     */
    public double getPagamento(int id, String tipo_despesa, int ano) {

        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
        } else if (tipo_despesa.equals("SEO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')";
        } //fim do if

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO"
                + " WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.DATA BETWEEN " + this.where + this.modalidade
                + " AND E.ID_EMPENHO = " + id + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = this.acesso.getVector(sql);

        Object itm[] = (Object[]) qry.get(0);

        return Util.extrairDouble(itm[0]);

    }

    /**
     * Bean handed to JRBeanCollectionDataSource. The report reads its fields through the getter
     * names, so renaming a getter changes what the report can see. As a non-static inner class,
     * each instance belongs to an outer report object.
     */
    public class Tabela {

        /**
         * Holds a date already formatted by Util.parseSqlToBrDate, not a date value.
         */
        private String data;
        private String fornecedor;
        private String historico;
        private String documento;
        private String modalidade;
        private String id_exercicio;
        /**
         * Taken from column 2. The year shown next to it lives separately in id_exercicio.
         */
        private int id_empenho;
        private String contrato;
        private String processo;
        private double empenhado;
        private double liquidado;
        private double pago;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getId_exercicio() {
            return id_exercicio;
        }

        public void setId_exercicio(String id_exercicio) {
            this.id_exercicio = id_exercicio;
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
    }

    /**
     * Compares all payments ever recorded for one register id, with no period or type filter,
     * against that register's commitment value. Example: payments of 60.0 and 40.0 against a
     * commitment of 100.0 give true.
     */
    private boolean isPago(int idRegempenho) {

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE "
                + "ID_REGEMPENHO = " + idRegempenho;

        Vector matriz = this.acesso.getMatrizPura(sql);
        double vl_pago = Util.extrairDouble(((Object[]) matriz.get(0))[0]);

        sql = "SELECT VALOR FROM CONTABIL_EMPENHO WHERE "
                + "ID_REGEMPENHO = " + idRegempenho;

        matriz = this.acesso.getMatrizPura(sql);
        double vl_empenho = Util.extrairDouble(((Object[]) matriz.get(0))[0]);

        // Exact equality, so partial payment and overpayment both give false.
        if (vl_pago == vl_empenho) {
            return true;
        } //fim do if

        return false;
    }
}
