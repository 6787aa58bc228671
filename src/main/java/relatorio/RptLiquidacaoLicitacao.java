/*
 * Builds and shows or prints a JasperReports listing of liquidations of commitments tied to a
 * licitação or process number within a date range, with the commitment's committed, liquidated and
 * paid totals for that range. A constructor stores the filters and opens a progress dialog at
 * once; exibirRelatorio then calls getRelatorio, which runs one main query and, for each row,
 * three sum queries (getEmpenhado, getLiquidado, getPagamento) plus isPago when only paid items
 * are wanted. The rows become Tabela beans fed to the template together with a header built from
 * the CONTABIL_ORGAO row of the current organ. The where fragment is shared by all queries, so
 * every total uses the same period.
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

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptLiquidacaoLicitacao {
    private Acesso acesso;
    private DlgProgresso progress;
    private String id = "";
    private String data1 = "";
    private String data2 = "";
    /**
     * complete SQL range placed after "BETWEEN", so it must hold both bounds joined by AND; it is
     * reused on E.DATA, L.DATA and P.DATA in the sum queries
     */
    private String where = "";
    private Boolean ver_tela = true;
    /**
     * 0 searches ID_LICITACAO, any other value searches ID_PROCESSO
     */
    private int tipo_psq = 0;
    /**
     * when true, only rows whose registered commitment passes isPago reach the report
     */
    private Boolean apenasPago;
    /**
     * stays null with the deprecated constructor, which makes exibirRelatorio pick the standard
     * template instead of the _DF one
     */
    private Boolean dadosDF;

    /**
     * same as the newer constructor except dadosDF is never set, so the template without fiscal
     * document data is always used
     */
    @Deprecated
    public RptLiquidacaoLicitacao(Dialog dlg, Acesso acessoDados, Boolean visualizar, String id, String where, String data1, String data2, int tipo_psq, boolean apenasPago) {
        this.acesso = acessoDados;
        this.ver_tela = visualizar;
        this.id = id;
        this.where = where;
        this.data1 = data1;
        this.data2 = data2;
        this.tipo_psq = tipo_psq;
        // the progress dialog is opened here, before any query runs; update(getGraphics()) forces
        // it to paint immediately so the label shows while the caller's thread is still busy
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(progress.getGraphics());
        this.apenasPago = apenasPago;
    }

    /**
     * data1 and data2 are only display text for the subtitle; filtering relies on where alone
     */
    public RptLiquidacaoLicitacao(Dialog dlg, Acesso acessoDados, Boolean visualizar, String id, String where, String data1, String data2, int tipo_psq, boolean apenasPago, boolean dadosDocumentoFiscal) {
        this.acesso = acessoDados;
        this.ver_tela = visualizar;
        this.id = id;
        this.dadosDF = dadosDocumentoFiscal;
        this.where = where;
        this.data1 = data1;
        this.data2 = data2;
        this.tipo_psq = tipo_psq;
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(progress.getGraphics());
        this.apenasPago = apenasPago;
    }

    /**
     * getRelatorio runs first so the progress bar advances during its per-row queries; the dialog
     * is disposed at the end whether the report was shown, printed or failed with a JRException
     */
    public synchronized void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // if the organ row is missing, next() returns false and the getters throw, which is caught
        // here, leaving orgao, cidade, estado and the logo null
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // with no stored image the icon stays empty, so the "logo" parameter gets a null image
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap<>();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned, so these parameters are always null
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", "LIQUIDAÇÕES POR LICITAÇÃO - " + id);
        parametros.put("subtitulo", "PERÍODO DE " + data1 + " À " + data2);
        try {
            String caminho;
            if (dadosDF != null && dadosDF) {
                caminho = "/rpt/liquidacaolicitacao_DF.jasper";
            } else {
                caminho = "/rpt/liquidacaolicitacao.jasper";
            }
            InputStream input = super.getClass().getResourceAsStream(caminho);
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            // false passed to JasperViewer keeps closing the viewer from ending the application;
            // in the print path the progress dialog is hidden first and false sends the job
            // without a print dialog
            if (ver_tela == true) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    public List getRelatorio() {
        List lista = new ArrayList();
        String sql_psq;
        // aspas simples duplicadas para o texto pesquisado nao sair do literal SQL
        String idPsq = id == null ? null : id.replace("'", "''");
        // LIKE with wildcards on both sides matches substrings, so searching "12" also returns ids
        // such as "112" or "12A"
        if (tipo_psq == 0) {
            sql_psq = "E.ID_LICITACAO LIKE '%" + idPsq + "%'";
        } else {
            sql_psq = "E.ID_PROCESSO LIKE '%" + idPsq + "%'";
        }
        // keeps only liquidations whose id is at least the highest annulled liquidation of the
        // same registered commitment; with liquidations 10, 12 (ANULACAO 'S') and 15, max is 12,
        // so 12 and 15 stay and 10 drops; with no annulment coalesce yields the row's own id and
        // the test is true
        String condicaoAnulacao = "\nand (L.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = L.ID_REGEMPENHO and LL.ANULACAO = 'S'), L.ID_LIQUIDACAO) or L.ID_LIQUIDACAO is null)\n";

        // one row per liquidation, ordered by modality then licitação; column positions are fixed
        // and read by index in the loop below, so adding or moving a column shifts every itm[n]
        String sql = "SELECT E.ID_FICHA, L.DATA, E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, E.VALOR, \n"
                + "E.ID_CONTRATO, E.ID_PROCESSO, FH.ID_UNIDADE, M.NOME, E.ID_EXERCICIO, E.ID_MODALIDADE, E.ID_LICITACAO, \n"
                + "E.ID_REGEMPENHO, L.ID_LIQUIDACAO, L.NUMERO_DOC_FISCAL, L.DATA_DOC_FISCAL, L.UF_DOC_FISCAL, E.NUMERO \n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE " + sql_psq + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMO', 'EMR', 'SEO', 'SER')\n"
                + "AND L.DATA BETWEEN " + where + condicaoAnulacao + " order by E.ID_MODALIDADE, E.ID_LICITACAO";

        Vector qry = acesso.getVector(sql);
        // the bar runs from 0 to size - 1 so the last index fills it; with no rows max becomes -1
        // and the loop never runs
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object itm[] = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(itm[1]));
            tab.setId_liquidacao(Util.extrairStr(itm[15]));
            // E.NUMERO (itm[19]) is appended after a slash only when positive, e.g. NUMERO 3 gives
            // "<strZero of ID_EMPENHO>/3", while 0 or less leaves just the strZero form
            tab.setId_empenho((Util.extrairInteiro(itm[19]) > 0) ? Util.Texto.strZero(Util.extrairStr(itm[2]), 5) + "/" + Util.extrairInteiro(itm[19]) : Util.Texto.strZero(Util.extrairStr(itm[2]), 5));
            tab.setModalidade(Util.extrairStr(itm[10]).toUpperCase());
            tab.setId_ficha(Util.extrairInteiro(itm[0]));
            tab.setFornecedor(Util.extrairStr(itm[4]));
            tab.setHistorico(Util.extrairStr(itm[5]));
            String id_empenho = Util.Texto.strZero(Util.extrairStr(itm[2]), 5);
            // the totals are computed per commitment number, NUMERO, type and year, not per
            // liquidation, so a commitment with several liquidations shows the same three totals
            // on each of its rows
            double vl_empenhado = getEmpenhado(Util.extrairInteiro(itm[2]), Util.extrairInteiro(itm[19]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[11]));
            tab.setEmpenhado(vl_empenhado);
            double vl_liquidado = getLiquidado(Util.extrairInteiro(itm[2]), Util.extrairInteiro(itm[19]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[11]));
            tab.setLiquidado(vl_liquidado);
            tab.setContrato(Util.extrairStr(itm[7]));
            tab.setProcesso(Util.extrairStr(itm[8]));
            double vl_pago = getPagamento(Util.extrairInteiro(itm[2]), Util.extrairInteiro(itm[19]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[11]));
            tab.setPago(vl_pago);
            // when apenasPago is false every row is kept; when true, isPago is queried by
            // ID_REGEMPENHO for each row
            if (apenasPago && isPago(Util.extrairInteiro(itm[14]))) {
                lista.add(tab);
            } else if (!apenasPago) {
                lista.add(tab);
            }
            // these setters run after the bean may already be in the list; it is the same object,
            // so the values still reach the report
            tab.setDoc(Util.extrairStr(itm[16]));
            tab.setDt_doc(Util.parseSqlToBrDate(itm[17]));
        }
        return lista;
    }

    /**
     * sums commitment values of the same number and year dated within where, grouping types so
     * originals and their related types count together: EMO adds EOA; SEO adds SOA but only for
     * this NUMERO; any other type (EMR, SER) sums EMR, ERA, SER and SRA together
     */
    public double getEmpenhado(int id, int parcela, String tipo_despesa, int ano) {
        String sql_where;
        switch (tipo_despesa) {
            case "EMO":
                sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')";
                break;
            case "SEO":
                sql_where = "\nAND E.TIPO_DESPESA IN ('SEO', 'SOA') AND E.NUMERO = " + parcela;
                break;
            default:
                sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')";
                break;
        }

        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E WHERE E.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id) + " AND E.DATA BETWEEN " + where
                + " AND E.ID_EMPENHO = " + id + sql_where
                + " AND E.ID_EXERCICIO = " + ano;
        // SUM without GROUP BY always yields exactly one row, so index 0 exists; over no matching
        // rows its value is SQL NULL, handed to extrairDouble
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * same type grouping as getEmpenhado, but sums liquidation values by liquidation date within
     * where
     */
    public double getLiquidado(int id, int parcela, String tipo_despesa, int ano) {
        String sql_where;
        switch (tipo_despesa) {
            case "EMO":
                sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')";
                break;
            case "SEO":
                sql_where = "\nAND E.TIPO_DESPESA IN ('SEO', 'SOA') AND E.NUMERO = " + parcela;
                break;
            default:
                sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')";
                break;
        }
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO WHERE E.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id) + " AND L.DATA BETWEEN " + where
                + " AND E.ID_EMPENHO = " + id + sql_where
                + " AND E.ID_EXERCICIO = " + ano;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * same type grouping as getEmpenhado, but sums payment values by payment date within where
     */
    public double getPagamento(int id, int parcela, String tipo_despesa, int ano) {
        String sql_where;
        switch (tipo_despesa) {
            case "EMO":
                sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')";
                break;
            case "SEO":
                sql_where = "\nAND E.TIPO_DESPESA IN ('SEO', 'SOA') AND E.NUMERO = " + parcela;
                break;
            default:
                sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')";
                break;
        }
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id) + " AND P.DATA BETWEEN " + where
                + " AND E.ID_EMPENHO = " + id + sql_where
                + " AND E.ID_EXERCICIO = " + ano;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * bean rows for JRBeanCollectionDataSource, which reads fields through these getters, so
     * getter names must match the field names in both templates; being a non-static inner class,
     * instances are created from the enclosing report
     */
    public class Tabela {

        private String data;
        private String id_empenho;
        private String id_liquidacao;
        private String fornecedor;
        private String historico;
        private String modalidade;
        private int id_ficha;
        private String contrato;
        private String processo;
        private double empenhado;
        private double liquidado;
        private double pago;
        private String doc;
        private String dt_doc;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(String id_empenho) {
            this.id_empenho = id_empenho;
        }

        public String getId_liquidacao() {
            return id_liquidacao;
        }

        public void setId_liquidacao(String id_liquidacao) {
            this.id_liquidacao = id_liquidacao;
        }

        public String getFornecedor() {
            return fornecedor;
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

        public int getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(int id_ficha) {
            this.id_ficha = id_ficha;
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

        public String getDoc() {
            return doc;
        }

        public void setDoc(String doc) {
            this.doc = doc;
        }

        public String getDt_doc() {
            return dt_doc;
        }

        public void setDt_doc(String dt_doc) {
            this.dt_doc = dt_doc;
        }
    }

    /**
     * compares the all-time payment sum with the all-time liquidation sum of one registered
     * commitment, ignoring the report period; true only when the two doubles are exactly equal,
     * e.g. 500.00 paid against 500.00 liquidated, while 300.00 against 500.00 gives false
     */
    private boolean isPago(int idRegempenho) {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO "
                + "WHERE ID_REGEMPENHO = " + idRegempenho;
        Vector matriz = acesso.getMatrizPura(sql);
        double vl_pago = Util.extrairDouble(((Object[]) matriz.get(0))[0]);

        sql = "SELECT SUM(VALOR) FROM CONTABIL_LIQUIDACAO "
                + "WHERE ID_REGEMPENHO = " + idRegempenho;
        matriz = acesso.getMatrizPura(sql);
        // despite its name this holds the liquidation total, not the committed value
        double vl_empenho = Util.extrairDouble(((Object[]) matriz.get(0))[0]);
        if (vl_pago == vl_empenho) {
            return true;
        }

        return false;
    }
}
