/*
 * Builds a JasperReports listing of commitments (empenhos) whose licitação or process id contains
 * a search text, with committed, liquidated and paid amounts per row and overall totals. The
 * constructor stores the filters, shows a progress dialog and builds whereData from data1 and
 * data2. exibirRelatorio calls getRelatorio, which runs one main query and, per row, several SUM
 * helpers to fill Tabela beans. While building the list, getRelatorio adds into the three total
 * fields, so it must run before the totals are put into the report parameters. No code here resets
 * those totals, so a second getRelatorio call on the same instance adds onto the first.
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

public class RptEmpenhoLicitacao {

    /**
     * Database access object used by every query in this class.
     */
    private Acesso acesso;
    /**
     * Created and shown by the constructor, advanced while getRelatorio walks the query rows, and
     * disposed at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * Search text matched with LIKE '%...%' against ID_LICITACAO or ID_PROCESSO, depending on
     * tipo_psq.
     */
    private String id = "";
    private String data1 = "";
    private String data2 = "";
    /**
     * Appended as-is after "E.DATA BETWEEN" in the main queries of getRelatorio, so it must
     * already hold both ends of the range joined by AND in SQL form. It is not built from data1
     * and data2 the way whereData is.
     */
    private String where = "";
    /**
     * Date range built in the constructor from data1 and data2. It limits the sub-commitment query
     * and every SUM helper, either on the commitment date or on the liquidation or payment date.
     */
    private String whereData = "";
    private Boolean ver_tela = true;
    /**
     * 0 searches E.ID_LICITACAO; any other value searches E.ID_PROCESSO.
     */
    private int tipo_psq = 0;
    /**
     * When true, only rows for which isPago holds are listed and counted in the totals.
     */
    private Boolean apenasPago;
    /**
     * Chooses between the two query layouts in getRelatorio: commitments each followed by their
     * SEO rows, or a plain union of current and earlier-year commitments.
     */
    private Boolean mostraSubEmpenho;
    /**
     * Running totals filled only by getRelatorio and read by exibirRelatorio as report parameters.
     */
    private double total_empenhado = 0;
    private double total_liquidado = 0;
    private double total_pago = 0;

    /**
     * The progress dialog is shown here, before any query runs, so it stays visible for the whole
     * time exibirRelatorio spends building and filling the report.
     */
    public RptEmpenhoLicitacao(Dialog dlg, Acesso acesso, Boolean visualizar, String id, String where, String data1, String data2, int tipo_psq, boolean apenasPago, boolean mostraSubEmpenho) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.id = id;
        this.where = where;
        this.data1 = data1;
        this.data2 = data2;
        this.tipo_psq = tipo_psq;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once with its own Graphics, so the label is drawn without waiting
        // for a later repaint while the calling thread keeps working.
        progress.update(progress.getGraphics());
        this.apenasPago = apenasPago;
        this.mostraSubEmpenho = mostraSubEmpenho;
        // Both dates go through Util.parseSqlDate and are joined with " AND ", giving text that
        // fits directly after BETWEEN in the helper queries.
        this.whereData = Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    }

    /**
     * Builds the bean list, loads the organ's data, fills the compiled report and then either
     * opens a viewer or prints. The method is synchronized, so two calls on one instance cannot
     * build and fill at the same time.
     */
    public synchronized void exibirRelatorio() {
        // secretaria and setor are never assigned below, so their report parameters are always
        // null.
        String cidade = null, secretaria = null, setor = null, estado = null, orgao = null;

        // This call must come before the parameter map is filled, because it is also what
        // accumulates total_empenhado, total_liquidado and total_pago.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);//cria um datasource, sua origem de dados é a lista criada acima

        //--------------Pesquisa o nome e o brasao do orgao---------------------
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;//recebera os bytes do brasao

        try {

            // The result of next() is not checked. If no organ row matches, the getString calls
            // throw, and the catch leaves orgao, cidade, estado and the crest bytes null.
            qry.next();

            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            // Column 2 is BRASAO; its raw bytes are decoded into an image below only when they are
            // non-null.
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        //-----------------------------------------------------------------------

        //converte os bytes em uma imagem
        ImageIcon brasao = new ImageIcon();
        // With no crest bytes, the empty ImageIcon stays as it is, and its getImage() returns
        // null, so the "logo" parameter is null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Produces the user name, " - ", then the current date in the format Util.parseSqlToBrDate
        // returns.
        String usuario_data = Global.Usuario.nome + " - ";//nome do usuario

        usuario_data += Util.parseSqlToBrDate(new Date());//pega a data atual e formata para br

        //cria e atribui os parametros do relatorio
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());//imagem
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        // The double totals are autoboxed to Double when placed in the raw Map.
        parametros.put("totalEmpenhado", total_empenhado);
        parametros.put("totalLiquidado", total_liquidado);
        parametros.put("totalPago", total_pago);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // The search text and the two raw dates appear in the title and subtitle exactly as the
        // caller passed them.
        parametros.put("titulo", "EMPENHOS POR LICITAÇÃO - " + id);
        parametros.put("subtitulo", "PERÍODO DE " + data1 + " À " + data2);

        JasperPrint impressao = null;

        try {
            //carrega o relatorio
            InputStream input = getClass().getResourceAsStream("/rpt/empenholicitacao.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);//cria o relatório utilizando o dataSource usando dados do banco
            // With ver_tela true, the report opens in a JasperViewer. Its second argument false
            // keeps the application running when the viewer is closed. Otherwise the progress
            // dialog is hidden first, and printReport with false sends the report to the default
            // printer without a print dialog.
            if (ver_tela) {

                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // A failure in loading, filling, viewing or printing lands here. The user gets an
            // error dialog, and execution still reaches the dispose below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);

        }

        // Runs after either branch and after a failure, so the progress dialog always goes away
        // once this method ends.
        progress.dispose();

    }

    /**
     * Returns the Tabela beans for the report and adds each kept row's amounts into the total
     * fields. The row order and the rows selected depend on mostraSubEmpenho, tipo_psq and
     * apenasPago.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        // aspas simples duplicadas para o texto pesquisado não quebrar o SQL
        String id_psq = String.valueOf(id).replace("'", "''");
        String sql_psq;
        // The match is a substring match: a search text of "12" also selects ids such as "012" or
        // "120".
        if (tipo_psq == 0) {
            sql_psq = "E.ID_LICITACAO LIKE '%" + id_psq + "%'";
        } else {
            sql_psq = "E.ID_PROCESSO LIKE '%" + id_psq + "%'";
        }
        
        // This branch lists EMO and EMR commitments of the current exercise in the where range.
        // After each one it lists the SEO rows with the same ID_EMPENHO, dated in the whereData
        // range.
        if (mostraSubEmpenho) {
            String sql = "SELECT E.ID_FICHA, E.DATA, E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, E.VALOR, \n"
                    + "E.ID_CONTRATO, E.ID_PROCESSO, FH.ID_UNIDADE, M.NOME, E.ID_EXERCICIO, E.ID_MODALIDADE, E.ID_LICITACAO, E.ID_REGEMPENHO, E.NUMERO\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE " + sql_psq + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMO', 'EMR')\n"
                    + "AND E.DATA BETWEEN " + where
                    + " order by E.ID_EMPENHO, E.NUMERO, E.ID_MODALIDADE, E.ID_LICITACAO";

            // Column positions used below: 0 ID_FICHA, 1 DATA, 2 ID_EMPENHO, 3 TIPO_DESPESA, 4
            // supplier name, 5 HISTORICO, 7 ID_CONTRATO, 8 ID_PROCESSO, 10 modality name, 11
            // ID_EXERCICIO, 14 ID_REGEMPENHO, 15 NUMERO.
            Vector qry = acesso.getVector(sql);

            // For an empty result, the maximum becomes -1 and the loop body never runs.
            progress.setMaxProgress(qry.size() - 1);//define o valor maximo da barra de progresso

            for (int i = 0; i < qry.size(); i++) {

                progress.setProgress(i);//avança a barra de progresso

                Object itm[] = (Object[]) qry.get(i);

                Tabela tab = new Tabela();

                tab.setData(Util.parseSqlToBrDate(itm[1]));
                
                // Every row in this branch gets the "R-" prefix, whatever its TIPO_DESPESA. The
                // label is the empenho number formatted with the mask "0000", then "-" and the
                // row's NUMERO.
                tab.setId_empenho("R-" + Util.formatar("0000", Util.extrairInteiro(itm[2])) + "-" + Util.extrairInteiro(itm[15]));
              
                tab.setModalidade(Util.extrairStr(itm[10]).toUpperCase());
                tab.setId_ficha(Util.extrairInteiro(itm[0]));
                tab.setFornecedor(Util.extrairStr(itm[4]));
                tab.setHistorico(Util.extrairStr(itm[5]));

                // The sub-amount helpers filter by NUMERO as well as by ID_EMPENHO, so each row
                // shows only the amounts for its own number.
                double vl_empenhado = getSubEmpenhado(Util.extrairInteiro(itm[2]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[11]), Util.extrairInteiro(itm[15]));
                tab.setEmpenhado(vl_empenhado);

                double vl_liquidado = getSubLiquidado(Util.extrairInteiro(itm[2]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[11]), Util.extrairInteiro(itm[15]));
                tab.setLiquidado(vl_liquidado);

                tab.setContrato(Util.extrairStr(itm[7]));
                tab.setProcesso(Util.extrairStr(itm[8]));

                double vl_pago = getSubPagamento(Util.extrairInteiro(itm[2]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[11]), Util.extrairInteiro(itm[15]));
                tab.setPago(vl_pago);

                // With apenasPago, a row is kept only when the payments on its ID_REGEMPENHO equal
                // its commitment value. Without apenasPago, every row is kept.
                if (apenasPago && isPago(Util.extrairInteiro(itm[14]))) {
                    lista.add(tab);
                } else if (!apenasPago) {
                    lista.add(tab);
                }
                // Tabela does not override equals, so contains is an identity check. It is true
                // exactly when tab was just added above, which keeps dropped rows out of the
                // totals.
                if (lista.contains(tab)) {
                    total_empenhado += vl_empenhado;
                    total_liquidado += vl_liquidado;
                    total_pago += vl_pago;
                }

                // Same search, exercise and organ as the main query, but restricted to SEO rows of
                // this row's ID_EMPENHO. It uses the whereData range rather than the caller's
                // where text.
                String sql_sub = "SELECT E.ID_FICHA, E.DATA, E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, E.VALOR, \n"
                        + "E.ID_CONTRATO, E.ID_PROCESSO, FH.ID_UNIDADE, M.NOME, E.ID_EXERCICIO, E.ID_MODALIDADE, E.ID_LICITACAO, E.ID_REGEMPENHO, E.NUMERO\n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                        + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "WHERE " + sql_psq + "\n"
                        + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND E.TIPO_DESPESA IN ('SEO')\n"
                        + "AND E.ID_EMPENHO = " + itm[2] + "\n"
                        + "AND E.DATA BETWEEN " + whereData
                        + " order by E.ID_EMPENHO, E.NUMERO, E.ID_MODALIDADE, E.ID_LICITACAO";
                Vector qry2 = acesso.getVector(sql_sub);

                // The maximum now reflects the size of this sub-list. The outer loop's next
                // setProgress(i) is measured against it.
                progress.setMaxProgress(qry2.size() - 1);//define o valor maximo da barra de progresso

                for (int j = 0; j < qry2.size(); j++) {

                    Object itm2[] = (Object[]) qry2.get(j);

                    Tabela tab_sub = new Tabela();

                    tab_sub.setData(Util.parseSqlToBrDate(itm2[1]));
                    tab_sub.setId_empenho("R-" + Util.formatar("0000", Util.extrairInteiro(itm2[2])) + "-" + Util.extrairInteiro(itm2[15]));
                    
                    tab_sub.setModalidade(Util.extrairStr(itm2[10]).toUpperCase());
                    tab_sub.setId_ficha(Util.extrairInteiro(itm2[0]));
                    tab_sub.setFornecedor(Util.extrairStr(itm2[4]));
                    tab_sub.setHistorico(Util.extrairStr(itm2[5]));

                    // vl_empenhado, vl_liquidado and vl_pago are reused here; the parent row
                    // already stored and totalled its own values above.
                    vl_empenhado = getSubEmpenhado(Util.extrairInteiro(itm2[2]), Util.extrairStr(itm2[3]), Util.extrairInteiro(itm2[11]), Util.extrairInteiro(itm2[15]));
                    tab_sub.setEmpenhado(vl_empenhado);

                    vl_liquidado = getSubLiquidado(Util.extrairInteiro(itm2[2]), Util.extrairStr(itm2[3]), Util.extrairInteiro(itm2[11]), Util.extrairInteiro(itm2[15]));
                    tab_sub.setLiquidado(vl_liquidado);

                    tab_sub.setContrato(Util.extrairStr(itm2[7]));
                    tab_sub.setProcesso(Util.extrairStr(itm2[8]));

                    vl_pago = getSubPagamento(Util.extrairInteiro(itm2[2]), Util.extrairStr(itm2[3]), Util.extrairInteiro(itm2[11]), Util.extrairInteiro(itm2[15]));
                    tab_sub.setPago(vl_pago);

                    // Dropped sub rows skip the total updates through continue.
                    if (apenasPago && isPago(Util.extrairInteiro(itm2[14]))) {
                        lista.add(tab_sub);
                    } else if (!apenasPago) {
                        lista.add(tab_sub);
                    } else {
                        continue;
                    }

                    // Sub rows feed the totals from the getTotalSub methods, not from the values
                    // shown in the row. Those methods receive ID_REGEMPENHO (column 14) and
                    // compare it with E.ID_REGEMPENHO, and they count SEO rows only.
                    total_empenhado += getTotalSubEmpenhado(Util.extrairInteiro(itm2[14]), Util.extrairStr(itm2[3]), Util.extrairInteiro(itm2[11]), Util.extrairInteiro(itm2[15]));

                    total_liquidado += getTotalSubLiquidado(Util.extrairInteiro(itm2[14]), Util.extrairStr(itm2[3]), Util.extrairInteiro(itm2[11]), Util.extrairInteiro(itm2[15]));

                    total_pago += getTotalSubPago(Util.extrairInteiro(itm2[14]), Util.extrairStr(itm2[3]), Util.extrairInteiro(itm2[11]), Util.extrairInteiro(itm2[15]));

                }

            }

            return lista;
        } else {
            // Union of EMO commitments from the current exercise and EMR commitments from earlier
            // exercises, both within the where range. UNION drops identical rows, and "order by
            // 13, 14" sorts by the 13th and 14th selected columns, E.ID_MODALIDADE and
            // E.ID_LICITACAO.
            String sql = "SELECT E.ID_FICHA, E.DATA, E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, E.VALOR, \n"
                    + "E.ID_CONTRATO, E.ID_PROCESSO, FH.ID_UNIDADE, M.NOME, E.ID_EXERCICIO, E.ID_MODALIDADE, E.ID_LICITACAO, E.ID_REGEMPENHO, E.NUMERO\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE " + sql_psq + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMO')\n"
                    + "AND E.DATA BETWEEN " + where + " \nUNION "
                    + "SELECT E.ID_FICHA, E.DATA, E.ID_EMPENHO, E.TIPO_DESPESA, F.NOME, E.HISTORICO, E.VALOR, \n"
                    + "E.ID_CONTRATO, E.ID_PROCESSO, FH.ID_UNIDADE, M.NOME, E.ID_EXERCICIO, E.ID_MODALIDADE, E.ID_LICITACAO, E.ID_REGEMPENHO, E.NUMERO\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = E.ID_MODALIDADE\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE " + sql_psq + "\n"
                    + "AND E.ID_EXERCICIO < " + Global.exercicio + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR')\n"
                    + "AND E.DATA BETWEEN " + where + "\n"
                    + "order by 13, 14";

            Vector qry = acesso.getVector(sql);

            progress.setMaxProgress(qry.size() - 1);//define o valor maximo da barra de progresso

            for (int i = 0; i < qry.size(); i++) {

                progress.setProgress(i);//avança a barra de progresso

                Object itm[] = (Object[]) qry.get(i);

                Tabela tab = new Tabela();

                tab.setData(Util.parseSqlToBrDate(itm[1]));
                // EMO and EOA get "O-"; any other type, in practice EMR from this query, gets
                // "R-". For example, empenho 37 of type EMO is labelled "O-" followed by 37
                // formatted with the mask "0000".
                if (!Util.extrairStr(itm[3]).equals("EMO") && !Util.extrairStr(itm[3]).equals("EOA")) {
                    tab.setId_empenho("R-" + Util.formatar("0000", Util.extrairInteiro(itm[2])));
                } else {
                    tab.setId_empenho("O-" + Util.formatar("0000", Util.extrairInteiro(itm[2])));
                }

                tab.setModalidade(Util.extrairStr(itm[10]).toUpperCase());
                tab.setId_ficha(Util.extrairInteiro(itm[0]));
                tab.setFornecedor(Util.extrairStr(itm[4]));
                tab.setHistorico(Util.extrairStr(itm[5]));

                // These helpers do not filter by NUMERO, so each row shows the sums over all
                // numbers of its ID_EMPENHO in that exercise.
                double vl_empenhado = getEmpenhado(Util.extrairInteiro(itm[2]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[11]));
                tab.setEmpenhado(vl_empenhado);

                double vl_liquidado = getLiquidado(Util.extrairInteiro(itm[2]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[11]));

                double vl_pago = getPagamento(Util.extrairInteiro(itm[2]), Util.extrairStr(itm[3]), Util.extrairInteiro(itm[11]));

                tab.setLiquidado(vl_liquidado);

                tab.setContrato(Util.extrairStr(itm[7]));
                tab.setProcesso(Util.extrairStr(itm[8]));

                tab.setPago(vl_pago);

                // Rows rejected under apenasPago skip the totals through continue. Kept rows add
                // exactly the values they display.
                if (apenasPago && isPago(Util.extrairInteiro(itm[14]))) {
                    lista.add(tab);
                } else if (!apenasPago) {
                    lista.add(tab);
                } else {
                    continue;
                }

                total_empenhado += vl_empenhado;
                total_liquidado += vl_liquidado;
                total_pago += vl_pago;

            }

            return lista;

        }

    }

    /**
     * Sums E.VALOR for one ID_EMPENHO and exercise dated within whereData. A type of "EMO" counts
     * EMO and EOA; any other type counts EMR and ERA. A SUM without GROUP BY returns exactly one
     * row, so get(0) reads the only result.
     */
    public double getEmpenhado(int id, String tipo_despesa, int ano) {
        String sql_where = " ";
        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA')";
        }

        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.DATA BETWEEN " + whereData
                + " AND E.ID_EMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Like getEmpenhado, but also restricted to one NUMERO and including SEO in both type lists.
     * For type "EMR", ID_EMPENHO 37 and NUMERO 2, it sums the EMR, ERA and SEO rows with those
     * values.
     */
    public double getSubEmpenhado(int id, String tipo_despesa, int ano, int numero) {
        String sql_where = " ";
        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SEO')";
        }

        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.DATA BETWEEN " + whereData
                + " AND E.NUMERO = " + numero
                + " AND E.ID_EMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Sums commitments for one ID_EMPENHO and exercise within whereData over the widest type
     * lists. The lists add SOA and SEO for "EMO", and SER, SRA and SEO for other types.
     */
    public double getTotalEmpenhado(int id, String tipo_despesa, int ano) {
        String sql_where = " ";
        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SOA', 'SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA', 'SEO')";
        }

        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.DATA BETWEEN " + whereData
                + " AND E.ID_EMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Sums CONTABIL_LIQUIDACAO values joined to commitments by ID_REGEMPENHO. The date range
     * applies to L.DATA, the liquidation date, not to the commitment date.
     */
    public double getTotalLiquidado(int id, String tipo_despesa, int ano) {

        String sql_where = " ";
        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SOA', 'SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA', 'SEO')";
        }

        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L "
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND L.DATA BETWEEN " + whereData
                + " AND E.ID_EMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Sums CONTABIL_PAGAMENTO values joined by ID_REGEMPENHO. The date range applies to the
     * payment date P.DATA, over the same wide type lists as getTotalEmpenhado.
     */
    public double getTotalPago(int id, String tipo_despesa, int ano) {
        String sql_where = " ";
        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SOA', 'SEO')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA', 'SEO')";
        }

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.DATA BETWEEN " + whereData
                + " AND E.ID_EMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Counts only SEO rows and ignores tipo_despesa. The id argument is compared with
     * E.ID_REGEMPENHO, which is why getRelatorio passes column 14 here.
     */
    public double getTotalSubEmpenhado(int id, String tipo_despesa, int ano, int numero) {
        String sql_where = "\nAND E.TIPO_DESPESA IN ('SEO')";
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.DATA BETWEEN " + whereData
                + " AND E.NUMERO = " + numero
                + " AND E.ID_REGEMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Liquidation sum for SEO rows with the given ID_REGEMPENHO and NUMERO, dated by L.DATA within
     * whereData; tipo_despesa is unused.
     */
    public double getTotalSubLiquidado(int id, String tipo_despesa, int ano, int numero) {

        String sql_where = "\nAND E.TIPO_DESPESA IN ('SEO')";
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L "
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND L.DATA BETWEEN " + whereData
                + " AND E.NUMERO = " + numero
                + " AND E.ID_REGEMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Payment sum for SEO rows with the given ID_REGEMPENHO and NUMERO, dated by P.DATA within
     * whereData; tipo_despesa is unused.
     */
    public double getTotalSubPago(int id, String tipo_despesa, int ano, int numero) {
        String sql_where = "\nAND E.TIPO_DESPESA IN ('SEO')";
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.DATA BETWEEN " + whereData
                + " AND E.NUMERO = " + numero
                + " AND E.ID_REGEMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Liquidations of one ID_EMPENHO, all numbers, dated by L.DATA. "EMO" covers EMO, EOA, SEO and
     * SOA; other types cover EMR, ERA, SER and SRA but not SEO.
     */
    public double getLiquidado(int id, String tipo_despesa, int ano) {
        String sql_where = " ";
        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')";
        }
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L "
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND L.DATA BETWEEN " + whereData
                + " AND E.ID_EMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Same as getLiquidado restricted to one NUMERO. For non-EMO types, the list here also
     * includes SEO.
     */
    public double getSubLiquidado(int id, String tipo_despesa, int ano, int numero) {
        String sql_where = " ";
        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA', 'SEO')";
        }
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L "
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.NUMERO = " + numero
                + " AND L.DATA BETWEEN " + whereData
                + " AND E.ID_EMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Payments of one ID_EMPENHO, all numbers, dated by P.DATA. It uses the same type lists as
     * getLiquidado.
     */
    public double getPagamento(int id, String tipo_despesa, int ano) {
        String sql_where = " ";
        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')";
        }
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.DATA BETWEEN " + whereData
                + " AND E.ID_EMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Same as getPagamento restricted to one NUMERO. For non-EMO types, the list here also
     * includes SEO.
     */
    public double getSubPagamento(int id, String tipo_despesa, int ano, int numero) {
        String sql_where = " ";
        if (tipo_despesa.equals("EMO")) {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')";
        } else {
            sql_where = "\nAND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA', 'SEO')";
        }
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.DATA BETWEEN " + whereData
                + " AND E.NUMERO = " + numero
                + " AND E.ID_EMPENHO = " + id
                + sql_where
                + " AND E.ID_EXERCICIO = " + ano;

        Vector qry = acesso.getVector(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    /**
     * Row bean handed to JRBeanCollectionDataSource, which reads each report field through the
     * getter of the same property name. Renaming a property changes what the compiled report can
     * find.
     */
    public class Tabela {

        private String data;//data do empenho
        /**
         * Label built in getRelatorio: a prefix "O-" or "R-", the formatted empenho number and, in
         * the sub-commitment layout, "-" plus NUMERO.
         */
        private String id_empenho;
        private String fornecedor;
        private String historico;
        private String modalidade;
        private int id_ficha;
        private String contrato;
        private String processo;
        /**
         * Amounts for this row alone, as returned by the SUM helpers, not running totals.
         */
        private double empenhado;
        private double liquidado;
        private double pago;
        private double totalEmpenhado;
        private double totalLiquidado;
        private double totalPago;
        private double totalSubEmpenhado;
        private double totalSubLiquidado;
        private double totalSubPago;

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
     * Returns true only when the sum of payments on this ID_REGEMPENHO equals VALOR of the first
     * commitment row returned for it. The test is exact double equality: for example, 60 paid
     * against 100 committed returns false, and 100 paid against 100 committed returns true.
     * Payments are not limited by any date range here.
     */
    private boolean isPago(int idRegempenho) {
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = " + idRegempenho;
        Vector matriz = acesso.getMatrizPura(sql);
        
        double vl_pago = Util.extrairDouble(((Object[]) matriz.get(0))[0]);
        
        sql = "SELECT VALOR FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + idRegempenho;
        matriz = acesso.getMatrizPura(sql);
        
        double vl_empenho = Util.extrairDouble(((Object[]) matriz.get(0))[0]);
        
        if(vl_pago == vl_empenho) {
            return true;
        }
        
        return false;
    }

}
