/*
 * Builds a Jasper report of payments on CONTABIL_EMPENHO records tied to a licitação, together
 * with their sub records, and then shows it in a viewer or sends it to the printer. The filters
 * are a payment-date range, a search id and SQL fragments supplied by the caller. A constructor
 * stores them and opens a progress dialog. exibirRelatorio then calls getRelatorio, which runs one
 * large UNION query, turns each row into a Tabela bean, and adds to three totals held in instance
 * fields while querying liquidated and paid sums for each row. Those totals, plus header data from
 * CONTABIL_ORGAO, only become report parameters after getRelatorio returns, so that call has to
 * happen before the parameter map is filled.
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
 * Each instance serves one report run. The filters are fixed in the constructor and the totals
 * build up in fields, so calling getRelatorio again on the same instance adds onto the earlier
 * totals.
 */
public class RptPagamentoLicitacaoSubEmpenho {

    /**
     * Database access used for every query: getQuery for the header, getVector for the report and
     * sum queries, getMatrizPura in isPago and createStatement in getDataPagamento.
     */
    private Acesso acesso;
    /**
     * Opened by the constructor and disposed at the end of exibirRelatorio; getRelatorio sets its
     * maximum from the row counts it gets back.
     */
    private DlgProgresso progress;
    /**
     * Search text matched with LIKE against ID_LICITACAO or ID_PROCESSO, depending on tipo_psq,
     * and appended to the report title.
     */
    private String id = "";
    /**
     * data1 and data2 are date strings: their years bound ID_EXERCICIO and they appear in the
     * subtitle. where is placed right after "P.DATA BETWEEN", so it must hold both bounds joined
     * by AND. modalidade is appended verbatim after other conditions, so it must be empty or start
     * with AND.
     */
    private String data1 = "", data2 = "", where = "", modalidade = "";
    /**
     * True opens the filled report in a viewer; false sends it to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * 0 filters by licitação, 2 adds no id filter, and any other value filters by processo.
     */
    private int tipo_psq = 0;
    /**
     * apenasPago keeps only rows whose record isPago reports as fully paid. docFiscal stays null
     * with the first constructor; when true it selects the template with fiscal document columns.
     */
    private Boolean apenasPago, docFiscal;
    /**
     * Running sums filled by getRelatorio and passed to the report as parameters; they start at
     * zero and nothing in the class resets them.
     */
    private double total_empenhado = 0, total_liquidado = 0, total_pago = 0;
    /**
     * SQL text appended right after a TIPO_DESPESA IN list in several queries. The first
     * constructor leaves it empty, so it then adds no condition.
     */
    private String faseIV = "";

    /**
     * Exibe uma dialog de progresso. ID pode ser o id de uma licitação ou
     * de um processo, conforme o tipo de pesquisa usado para montar o where.
     *
     * @param dlg
     * @param a
     * @param visualizar
     * @param id
     * @param where
     * @param modalidade
     * @param data1
     * @param data2
     * @param tipo_psq = 0 pesquisa por licitação, 2 sem filtro por id, demais
     * valores pesquisa por processo
     * @param apenasPago
     */
    public RptPagamentoLicitacaoSubEmpenho(Dialog dlg, Acesso a, Boolean visualizar, String id, String where, String modalidade, String data1, String data2, int tipo_psq, boolean apenasPago) {
        // Leaves docFiscal null and faseIV empty, so the default template is used and no extra
        // type condition is added to any query.
        acesso = a;
        ver_tela = visualizar;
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
        // The dialog is made visible and painted synchronously through its own Graphics, so it
        // appears before the long-running queries start instead of waiting for the event queue.
        progress.update(progress.getGraphics());
        this.apenasPago = apenasPago;
    }

    /**
     * Same setup as the first constructor, but also sets docFiscal, which picks the template, and
     * faseIV, which is appended to the first query, the first UNION branch, the IN subquery of the
     * second branch, and getSubEmpenhado.
     */
    public RptPagamentoLicitacaoSubEmpenho(Dialog dlg, Acesso a, Boolean visualizar, String id, String where, String modalidade, String data1, String data2, int tipo_psq, boolean apenasPago, boolean docFiscal, String faseIV) {
        acesso = a;
        ver_tela = visualizar;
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
     * Synchronized so that two calls on the same instance cannot interleave their updates to the
     * shared totals and the progress dialog.
     */
    public synchronized void exibirRelatorio() {
        // Obtendo informacoes de cabeçalho
        String cidade = null,
                secretaria = null,
                setor = null,
                estado = null,
                orgao = null;

        // Has to run first, because it fills total_empenhado, total_liquidado and total_pago,
        // which are read into the parameters further down.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Obtendo informacoes de cabecalho
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Only the first row is read. If the query fails or finds no organ, the catch logs the
        // error and orgao, cidade, estado and the logo bytes stay null; the report is still
        // filled, with those values blank.
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no logo bytes the icon stays empty, so its getImage gives null for the logo
        // parameter.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash, then today's date in the format
        // Util.parseSqlToBrDate produces.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this method, so the report always receives
        // null for them.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // The doubles are autoboxed for the map and carry whatever getRelatorio accumulated,
        // including the parent amount it adds after its loop.
        parametros.put("totalEmpenhado", total_empenhado);
        parametros.put("totalLiquidado", total_liquidado);
        parametros.put("totalPago", total_pago);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Títulos
        parametros.put("titulo", "PAGAMENTOS POR LICITAÇÃO POR SUB EMPENHO - " + id);
        parametros.put("subtitulo", "PERÍODO DE " + data1 + " À " + data2);

        JasperPrint impressao = null;
        try {
            String caminho = "/rpt/pagamentolicitacaosub.jasper";
            // The null check covers the first constructor, which leaves docFiscal null; unboxing a
            // null Boolean would throw.
            if (docFiscal != null && docFiscal) {
                caminho = "/rpt/pagamentolicitacaosub_DF.jasper";
            }
            // An absolute resource path, resolved from the classpath root through this class.
            InputStream input = this.getClass().getResourceAsStream(caminho);
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // A missing template, a fill failure or a printing error ends up in the catch, which
            // shows an error dialog; the progress dialog is disposed afterwards either way.
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing starts. printReport with false
                // prints without opening a print dialog.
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
     * Returns one Tabela per row of the sub query and fills the three totals as a side effect. For
     * each row it issues several extra queries: getSubLiquidado, getSubPagamento, isPago when
     * apenasPago is set, and the three getTotalSub methods. Run time therefore grows with the
     * number of rows.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        // Aspas simples duplicadas para o id não quebrar o literal SQL
        String idPsq = String.valueOf(id).replace("'", "''");
        // Example: tipo_psq 0 with id 12 gives "AND E.ID_LICITACAO LIKE '%12%'". Because the id is
        // wrapped in wildcards, it also matches values such as 112 or 120.
        String sql_psq;
        if (tipo_psq == 0) {
            sql_psq = "\nAND E.ID_LICITACAO LIKE '%" + idPsq + "%'";
        } else if (tipo_psq == 2) {
            sql_psq = "";
        } else {
            sql_psq = "\nAND E.ID_PROCESSO LIKE '%" + idPsq + "%'";
        }

        // Selects EMO/EMR records that have a licitação and a payment dated within where,
        // excluding ID_MODALIDADE 9. The exercício range comes from the years of data1 and data2,
        // so a period that crosses a year boundary spans two exercícios.
        String sql = "SELECT DISTINCT E.ID_FICHA, E.DATA, E.ID_EMPENHO, "
                + "E.TIPO_DESPESA, F.NOME, E.HISTORICO, E.VALOR, "
                + "\nE.ID_CONTRATO, E.ID_PROCESSO, FH.ID_UNIDADE, M.NOME, E.ID_EXERCICIO, E.ID_MODALIDADE, E.ID_LICITACAO, E.ID_REGEMPENHO, E.NUMERO"
                + "\nFROM CONTABIL_EMPENHO E"
                + "\nLEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO"
                + "\nLEFT JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO"
                + "\nINNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO"
                + "\nINNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE"
                + "\nINNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO"
                + "\nWHERE E.TIPO_DESPESA IN ('EMO', 'EMR')" + faseIV
                + "\nAND E.ID_EXERCICIO BETWEEN " + Util.getAno(Util.extrairDate(data1)) + " AND " + Util.getAno(Util.extrairDate(data2))
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND E.ID_LICITACAO IS NOT NULL \nAND E.ID_MODALIDADE <> 9 "
                + "\nAND P.DATA BETWEEN " + where
                + sql_psq
                + modalidade
                + "\norder by E.ID_EMPENHO, E.NUMERO, E.ID_MODALIDADE, E.ID_LICITACAO";

        Vector qry = acesso.getVector(sql);
        progress.setMaxProgress(qry.size() - 1);

        // Three UNION branches, each returning the same 19 columns. The first gives
        // licitação-linked EMO/EMR records paid in the range, dated by the payment. The second
        // gives licitação-linked EMO/EMR parents whose ID_EMPENHO also has SEO records without a
        // licitação paid in the range; these are dated by the empenho and valued at E.VALOR minus
        // what those SEO records liquidated in the current exercício. The third gives SEO records
        // with a processo in the current exercício paid in the range.
        String sql_sub = "SELECT DISTINCT E.ID_FICHA, P.DATA, E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, E.VALOR, \n"
                + "E.ID_CONTRATO, E.ID_PROCESSO, FH.ID_UNIDADE, M.NOME, E.ID_EXERCICIO, E.ID_MODALIDADE, E.ID_LICITACAO, E.ID_REGEMPENHO, E.NUMERO, \n"
                + "L.DATA_DOC_FISCAL, L.NUMERO_DOC_FISCAL, L.UF_DOC_FISCAL\n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
                + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE \n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EMR') " + faseIV
                + "\nAND E.ID_EXERCICIO BETWEEN " + Util.getAno(Util.extrairDate(data1)) + " AND " + Util.getAno(Util.extrairDate(data2))
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND P.DATA BETWEEN " + where
                + "\nAND E.ID_LICITACAO IS NOT NULL \nAND E.ID_MODALIDADE <> 9 "
                + modalidade + sql_psq
                + "\nUNION \n"
                + "SELECT DISTINCT E.ID_FICHA, E.DATA, E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, E.VALOR -"
                + "(SELECT SUM(L.VALOR) FROM CONTABIL_EMPENHO EMP INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = EMP.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = EMP.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EMP.ID_FICHA AND FH.ID_EXERCICIO = EMP.ID_EXERCICIO AND FH.ID_ORGAO = EMP.ID_ORGAO "
                + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = EMP.ID_MODALIDADE "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = EMP.ID_FORNECEDOR AND F.ID_ORGAO = EMP.ID_ORGAO "
                + "WHERE EMP.TIPO_DESPESA IN ('SEO') "
                + "AND EMP.ID_MODALIDADE <> 9 AND EMP.ID_PROCESSO IS NOT NULL "
                + "AND EMP.ID_EXERCICIO = " + Global.exercicio
                + " AND EMP.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.DATA BETWEEN " + where + " AND EMP.ID_PROCESSO LIKE '%%' "
                + "AND EMP.ID_EMPENHO = E.ID_EMPENHO " + modalidade + "), "
                + "E.ID_CONTRATO, E.ID_PROCESSO, FH.ID_UNIDADE, M.NOME, E.ID_EXERCICIO, E.ID_MODALIDADE, E.ID_LICITACAO, E.ID_REGEMPENHO, E.NUMERO, \n"
                + "L.DATA_DOC_FISCAL, L.NUMERO_DOC_FISCAL, L.UF_DOC_FISCAL\n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "LEFT JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
                + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE \n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EMR') \n"
                + "AND E.ID_EXERCICIO BETWEEN " + Util.getAno(Util.extrairDate(data1)) + " AND " + Util.getAno(Util.extrairDate(data2))
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND E.ID_LICITACAO IS NOT NULL \n"
                + "AND E.ID_EMPENHO IN (SELECT E.ID_EMPENHO FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO "
                + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "WHERE E.TIPO_DESPESA IN ('SEO') " + faseIV
                + "\nAND P.DATA BETWEEN " + where
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND E.ID_LICITACAO IS NULL AND E.ID_MODALIDADE NOT IN (5, 9) "
                + modalidade + ")"
                + sql_psq
                + "\nAND E.ID_MODALIDADE <> 9 " + modalidade
                + "\nUNION \n"
                + "SELECT DISTINCT E.ID_FICHA, P.DATA, E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, E.VALOR, \n"
                + "E.ID_CONTRATO, E.ID_PROCESSO, FH.ID_UNIDADE, M.NOME, E.ID_EXERCICIO, E.ID_MODALIDADE, E.ID_LICITACAO, E.ID_REGEMPENHO, E.NUMERO, \n"
                + "L.DATA_DOC_FISCAL, L.NUMERO_DOC_FISCAL, L.UF_DOC_FISCAL\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA IN ('SEO')\n"
                + "AND E.ID_MODALIDADE <> 9 \n"
                + "AND E.ID_PROCESSO IS NOT NULL \n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND P.DATA BETWEEN " + where + sql_psq + modalidade + "\n"
                + "ORDER BY 3, 16, 9, 14, 16, 17, 18";

        // Sorted by column position: ID_EMPENHO, NUMERO, ID_PROCESSO, ID_LICITACAO, then the
        // fiscal document date and number. These positions only hold as long as all three branches
        // keep the column order shown.
        Vector qry2 = acesso.getVector(sql_sub);
        progress.setMaxProgress(qry2.size() - 1);
        // Indexes follow the select list. 0 is ID_FICHA, 1 the date, 2 ID_EMPENHO, 3 TIPO_DESPESA,
        // 4 the supplier name, 5 HISTORICO, 6 the value, 7 contrato, 8 processo, 10 the modalidade
        // name, 11 exercício, 12 the modalidade id, 14 ID_REGEMPENHO and 15 NUMERO. Indexes 16 to
        // 18 are the fiscal document date, number and UF.
        for (int j = 0; j < qry2.size(); j++) {
            Object itm2[] = (Object[]) qry2.get(j);

            Tabela tab_sub = new Tabela();
            // When the row's date yields null from Util.parseSqlToBrDate, the column receives
            // Util.parseSqlStr applied to the literal "EMO" instead.
            tab_sub.setData(Util.parseSqlToBrDate(itm2[1]) == null ? Util.parseSqlStr("EMO") : Util.parseSqlToBrDate(itm2[1]));
            // For ID_EMPENHO 42 and NUMERO 3 this gives "R-", then 42 passed through Util.formatar
            // with the pattern 0000, then a dash and 3. NUMERO keeps the sub rows of one empenho
            // apart.
            tab_sub.setId_empenho("R-" + Util.formatar("0000", Util.extrairInteiro(itm2[2])) + "-" + (Util.extrairInteiro(itm2[15])));
            // The modalidade id, a dash, then the modalidade name in upper case.
            tab_sub.setModalidade(Util.extrairStr(itm2[12]) + " - " + Util.extrairStr(itm2[10]).toUpperCase());
            tab_sub.setId_ficha(Util.extrairInteiro(itm2[0]));
            tab_sub.setFornecedor(Util.extrairStr(itm2[4]));
            tab_sub.setHistorico(Util.extrairStr(itm2[5]));
            tab_sub.setEmpenhado(Util.extrairDouble(itm2[6]));

            // The liquidated and paid amounts are not read from the row. They are queried by
            // ID_EMPENHO, TIPO_DESPESA, exercício and NUMERO, and TIPO_DESPESA decides which
            // related types are included in each sum.
            double vl_liquidado = getSubLiquidado(Util.extrairInteiro(itm2[2]), Util.extrairStr(itm2[3]), Util.extrairInteiro(itm2[11]), Util.extrairInteiro(itm2[15]));
            tab_sub.setLiquidado(vl_liquidado);

            tab_sub.setContrato(Util.extrairStr(itm2[7]));
            tab_sub.setProcesso(Util.extrairStr(itm2[8]));

            double vl_pago = getSubPagamento(Util.extrairInteiro(itm2[2]), Util.extrairStr(itm2[3]), Util.extrairInteiro(itm2[11]), Util.extrairInteiro(itm2[15]));
            tab_sub.setPago(vl_pago);
            tab_sub.setDoc_fiscal(Util.extrairStr(itm2[17]).equals("") ? "" : Util.extrairStr(itm2[17]));
            tab_sub.setUf_doc_fiscal(Util.extrairStr(itm2[18]));
            // Uses an empty string instead of null when there is no fiscal document date, so the
            // template always receives text.
            tab_sub.setDt_doc(Util.parseSqlToBrDate(itm2[16]) == null ? "" : Util.parseSqlToBrDate(itm2[16]));
            // With apenasPago set, rows that are not fully paid skip both the list and the totals
            // below; without it, every row is kept. The Boolean is never null here, because both
            // constructors assign it from a primitive.
            if (apenasPago && isPago(Util.extrairInteiro(itm2[14]))) {
                lista.add(tab_sub);
            } else {
                if (!apenasPago) {
                    lista.add(tab_sub);
                } else {
                    continue;
                }
            }

            // These totals are keyed by ID_REGEMPENHO (index 14) rather than ID_EMPENHO, so each
            // amount belongs to this row's own record. Only rows that were added to the list
            // contribute.
            total_empenhado += getTotalSubEmpenhado(Util.extrairInteiro(itm2[14]), Util.extrairStr(itm2[3]), Util.extrairInteiro(itm2[11]), Util.extrairInteiro(itm2[15]));
            total_liquidado += getTotalSubLiquidado(Util.extrairInteiro(itm2[14]), Util.extrairStr(itm2[3]), Util.extrairInteiro(itm2[11]), Util.extrairInteiro(itm2[15]));
            total_pago += getTotalSubPago(Util.extrairInteiro(itm2[14]), Util.extrairStr(itm2[3]), Util.extrairInteiro(itm2[11]), Util.extrairInteiro(itm2[15]));
        }
        System.out.println("SQL " + sql + "\n >> SUB " + sql_sub);
        // After the loop, the parents of the second UNION branch are added once, as a single SUM
        // computed by getTotalSubEmpenhadoPai, rather than row by row.
        total_empenhado += getTotalSubEmpenhadoPai();
        return lista;
    }

    /**
     * Returns the date of the first payment on the given regempenho that falls within where,
     * formatted by Util.parseSqlToBrDate. Returns an empty string when none is found or the query
     * throws. id_regempenho is inserted into the SQL as is, so it must be a numeric string.
     */
    public String getDataPagamento(String id_regempenho) {
        String retorno = "";
        String sql = "SELECT P.DATA FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE P.ID_REGEMPENHO = " + id_regempenho + "\n"
                + "AND P.DATA BETWEEN " + where;

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                retorno = Util.extrairStr(Util.parseSqlToBrDate(rs.getDate(1)));
            } else {
                retorno = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retorno;
    }

    /**
     * Sums E.VALOR for the empenho, NUMERO and exercício, counting only records with a payment
     * dated in the range. EMO selects EMO, EOA and SEO; any other type selects EMR, ERA and SEO.
     */
    public double getSubEmpenhado(int id, String tipo_despesa, int ano, int numero) {
        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SEO')";
        }

        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + faseIV
                + " AND P.DATA BETWEEN " + where + " AND E.NUMERO = " + numero + " AND E.ID_EMPENHO = " + id
                + sql_where + " AND E.ID_EXERCICIO = " + ano + modalidade;
        // SUM without GROUP BY always returns exactly one row, even when nothing matches, so
        // get(0) always has a row to read.
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums liquidations for one empenho, NUMERO and exercício. The EXISTS requires at least one
     * payment in the range without multiplying liquidation rows by the number of payments. EMO
     * adds EOA, SEO and SOA; other types add ERA, SER, SRA and SEO.
     */
    public double getSubLiquidado(int id, String tipo_despesa, int ano, int numero) {
        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA', 'SEO')";
        }

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.NUMERO = " + numero
                + " AND EXISTS (SELECT 1 FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO AND P.DATA BETWEEN " + where + ") AND E.ID_EMPENHO = " + id + sql_where + " AND E.ID_EXERCICIO = " + ano + modalidade;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums E.VALOR over every NUMERO of the empenho in the exercício, for EMO/EOA or EMR/ERA
     * records that have a payment in the range.
     */
    public double getTotalEmpenhado(int id, String tipo_despesa, int ano) {
        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA')";
        }

        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.DATA BETWEEN " + where + " AND E.ID_EMPENHO = " + id
                + sql_where + " AND E.ID_EXERCICIO = " + ano + modalidade;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same scope as getTotalEmpenhado but sums liquidations, using the wider type lists of
     * getSubLiquidado; here payments are joined directly rather than checked through EXISTS.
     */
    public double getTotalLiquidado(int id, String tipo_despesa, int ano) {
        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SOA', 'SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA', 'SEO')";
        }

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.DATA BETWEEN " + where + " AND E.ID_EMPENHO = " + id
                + sql_where + " AND E.ID_EXERCICIO = " + ano + modalidade;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums the payments dated in the range across every NUMERO of the empenho, with the same type
     * lists as getTotalLiquidado.
     */
    public double getTotalPago(int id, String tipo_despesa, int ano) {
        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SOA', 'SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA', 'SEO')";
        }

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.DATA BETWEEN " + where + " AND E.ID_EMPENHO = " + id
                + sql_where + " AND E.ID_EXERCICIO = " + ano + modalidade;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Unlike the getSub methods, id here is matched against ID_REGEMPENHO. The type list is fixed
     * to SEO and EMO and does not depend on tipo_despesa. The EXISTS makes a record count only if
     * it has a payment in the range.
     */
    public double getTotalSubEmpenhado(int id, String tipo_despesa, int ano, int numero) {
        String sql_where = "\nAND E.TIPO_DESPESA IN ('SEO', 'EMO')";

        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND EXISTS (SELECT 1 FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO AND P.DATA BETWEEN " + where + ") AND E.NUMERO = " + numero + " AND E.ID_REGEMPENHO = " + id
                + sql_where + " AND E.ID_EXERCICIO = " + ano + modalidade;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * A single SUM over the parents of the second UNION branch in getRelatorio. Each parent
     * contributes E.VALOR minus the liquidated total of its SEO records in the current exercício
     * paid in the range; a parent of 1000 whose SEO records liquidated 400 adds 600. When the
     * correlated subquery finds nothing, the subtraction is NULL, and SUM skips that parent.
     */
    public double getTotalSubEmpenhadoPai() {
        String sql = "SELECT SUM(E.VALOR -"
                + "(SELECT SUM(L.VALOR) FROM CONTABIL_EMPENHO EMP INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = EMP.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = EMP.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EMP.ID_FICHA AND FH.ID_EXERCICIO = EMP.ID_EXERCICIO AND FH.ID_ORGAO = EMP.ID_ORGAO "
                + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = EMP.ID_MODALIDADE "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = EMP.ID_FORNECEDOR AND F.ID_ORGAO = EMP.ID_ORGAO WHERE EMP.TIPO_DESPESA IN ('SEO')"
                + " AND EMP.ID_MODALIDADE <> 9 AND EMP.ID_PROCESSO IS NOT NULL "
                + "AND EMP.ID_EXERCICIO = " + Global.exercicio
                + " AND EMP.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.DATA BETWEEN " + where + " AND EMP.ID_PROCESSO LIKE '%%'"
                + " AND EMP.ID_EMPENHO = E.ID_EMPENHO " + modalidade + ")) \n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "LEFT JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO \n"
                + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE \n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EMR') \n"
                + "AND E.ID_EXERCICIO BETWEEN " + Util.getAno(Util.extrairDate(data1)) + " AND " + Util.getAno(Util.extrairDate(data2))
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND E.ID_LICITACAO IS NOT NULL \n"
                + "AND E.ID_EMPENHO IN (SELECT E.ID_EMPENHO FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO "
                + "INNER JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"
                + "WHERE E.TIPO_DESPESA IN ('SEO') "
                + "\nAND P.DATA BETWEEN " + where
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND E.ID_LICITACAO IS NULL AND E.ID_MODALIDADE NOT IN (5, 9) "
                + modalidade + ")\n"
                + "AND E.ID_MODALIDADE NOT IN (5, 9) " + modalidade;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums liquidations for one ID_REGEMPENHO and NUMERO of type SEO or EMO in the exercício. The
     * EXISTS requires a payment in the range, so each liquidation counts once.
     */
    public double getTotalSubLiquidado(int id, String tipo_despesa, int ano, int numero) {
        String sql_where = "\nAND E.TIPO_DESPESA IN ('SEO', 'EMO')";

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND EXISTS (SELECT 1 FROM CONTABIL_PAGAMENTO P WHERE P.ID_REGEMPENHO = E.ID_REGEMPENHO AND P.DATA BETWEEN " + where + ") AND E.NUMERO = " + numero + " AND E.ID_REGEMPENHO = " + id
                + sql_where + " AND E.ID_EXERCICIO = " + ano + modalidade;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums the payments dated in the range for one ID_REGEMPENHO and NUMERO of type SEO or EMO in
     * the exercício.
     */
    public double getTotalSubPago(int id, String tipo_despesa, int ano, int numero) {
        String sql_where = "\nAND E.TIPO_DESPESA IN ('SEO', 'EMO')";

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.DATA BETWEEN " + where + " AND E.NUMERO = " + numero + " AND E.ID_REGEMPENHO = " + id
                + sql_where + " AND E.ID_EXERCICIO = " + ano + modalidade;
        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums the payments dated in the range for the empenho, NUMERO and exercício. The type lists
     * match getSubLiquidado, so for an EMO row its SEO and SOA records are included.
     */
    public double getSubPagamento(int id, String tipo_despesa, int ano, int numero) {
        String sql_where = " ";

        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA', 'SEO')";
        }

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.DATA BETWEEN " + where + " AND E.NUMERO = " + numero + " AND E.ID_EMPENHO = " + id
                + sql_where + " AND E.ID_EXERCICIO = " + ano + modalidade;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Representa uma linha da tabela do relatório
     */
    public class Tabela {

        /**
         * Bean for one report row. JRBeanCollectionDataSource reads its values through the
         * getters, so each template field must match a getter's property name. getRelatorio never
         * sets documento or the total fields, so they reach the template as null or zero.
         */
        private String data;
        private String fornecedor;
        private String historico;
        private String documento;
        private String modalidade;
        private String id_empenho;
        private int id_ficha;
        private String contrato;
        private String processo;
        private double empenhado;
        private double liquidado;
        private double pago;
        private double totalEmpenhado;
        private double totalLiquidado;
        private double totalPago;
        private double totalSubEmpenhado;
        private double totalSubLiquidado;
        private double totalSubPago;
        private double totalSubEmpenhadoPai;
        private String dt_doc;
        private String doc_fiscal;
        private String uf_doc_fiscal;

        public Tabela() {
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(int id_ficha) {
            this.id_ficha = id_ficha;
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

        public String getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(String id_empenho) {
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

        public double getPago() {
            return pago;
        }

        public void setPago(double pago) {
            this.pago = pago;
        }

        public double getTotalEmpenhado() {
            return totalEmpenhado;
        }

        public void setTotalEmpenhado(double totalEmpenhado) {
            this.totalEmpenhado = totalEmpenhado;
        }

        public double getTotalLiquidado() {
            return totalLiquidado;
        }

        public void setTotalLiquidado(double totalLiquidado) {
            this.totalLiquidado = totalLiquidado;
        }

        public double getTotalPago() {
            return totalPago;
        }

        public void setTotalPago(double totalPago) {
            this.totalPago = totalPago;
        }

        public double getTotalSubEmpenhado() {
            return totalSubEmpenhado;
        }

        public void setTotalSubEmpenhado(double totalSubEmpenhado) {
            this.totalSubEmpenhado = totalSubEmpenhado;
        }

        public double getTotalSubEmpenhadoPai() {
            return totalSubEmpenhadoPai;
        }

        public void setTotalSubEmpenhadoPai(double totalSubEmpenhadoPai) {
            this.totalSubEmpenhadoPai = totalSubEmpenhadoPai;
        }

        public double getTotalSubLiquidado() {
            return totalSubLiquidado;
        }

        public void setTotalSubLiquidado(double totalSubLiquidado) {
            this.totalSubLiquidado = totalSubLiquidado;
        }

        public double getTotalSubPago() {
            return totalSubPago;
        }

        public void setTotalSubPago(double totalSubPago) {
            this.totalSubPago = totalSubPago;
        }

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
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

    }

    /**
     * Compares all payments ever made on the regempenho, with no date limit, against the record's
     * VALOR using exact double equality. Payments of 300 and 200 against a value of 500 return
     * true; a paid sum of 450 returns false.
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
