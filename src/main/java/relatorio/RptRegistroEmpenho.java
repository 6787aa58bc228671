/*
 * Builds a per-supplier commitment ledger report with JasperReports: a caller-supplied SQL returns
 * one row per movement, getRelatorio turns each row into a Tabela bean, and exibirRelatorio fills
 * a compiled template with those beans plus heading parameters read from the organ table. The
 * constructor opens a progress dialog that getRelatorio advances row by row and exibirRelatorio
 * disposes, so the expected order is construct, then exibirRelatorio. Whenever the supplier id
 * changes between rows, aggregate queries filtered by Global.Orgao.id and Global.exercicio compute
 * that supplier's opening balance and yearly totals, and a running debt is carried through the
 * supplier's following rows.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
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

public class RptRegistroEmpenho {

    private Acesso acesso;
    /**
     * Created and shown in the constructor; getRelatorio sets its maximum and advances it, and
     * exibirRelatorio disposes it at the end.
     */
    private DlgProgresso progress;
    /**
     * Row query run by getRelatorio; it must return NOME, ID_FORNECEDOR, DOCUMENTO, DATA, SUB_EMP,
     * ID_EMPENHO, ID_EXERCICIO, ORDEM, VALOR, TIPO_DESPESA and VL_EMP, with each supplier's rows
     * kept together.
     */
    private String cmd = "";
    /**
     * True opens the filled report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    private String subtitulo = "";
    private String titulo = "";
    private String id_fornecedor;
    /**
     * Selects the subcommitment template and enables the ORDEM 4 branches in getRelatorio.
     */
    private Boolean subempenho = false;

    /**
     * Only stores the arguments and shows the progress dialog; no query runs until exibirRelatorio
     * is called.
     */
    public RptRegistroEmpenho(Dialog dlg, Acesso acessoSistema, Boolean visualizar, String sql, String titulo, String subtitulo, String id_fornecedor, Boolean sub) {
        acesso = acessoSistema;
        ver_tela = visualizar;
        cmd = sql;
        this.subtitulo = subtitulo;
        this.titulo = titulo;
        this.id_fornecedor = id_fornecedor;
        this.subempenho = sub;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away so the message is visible before the blocking queries
        // begin.
        progress.update(progress.getGraphics());
    }

    /**
     * Collects the bean list first, then reads the organ heading, fills the template and either
     * shows or prints it, closing the progress dialog last.
     */
    public void exibirRelatorio() {

        String setor = null;
        String estado = null;
        String orgao = null;

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Expects exactly one organ row; only its first row is read.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // If the organ row is missing or unreadable the exception is only logged, leaving orgao,
        // estado and the crest bytes null, and the report is still produced.
        try {
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon stays empty, so the logo parameter carries no image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Keys must match the parameter names declared in the .jasper templates; setor is always
        // passed as null.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa",Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("data", "DATA: " + Util.hoje());

        JasperPrint impressao = null;

        try {

            InputStream input;
            // Both templates are read from the classpath root /rpt and receive the same parameters
            // and bean source.
            if (subempenho) {
                input = getClass().getResourceAsStream("/rpt/registroempenhoSubempenhado.jasper");
            } else {
                input = getClass().getResourceAsStream("/rpt/registroempenho.jasper");
            }
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // The false flag keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The false flag prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        // Runs after the catch, so the dialog closes after a shown report as well as after a
        // caught fill or print failure.
        progress.dispose();
    }

    /**
     * Walks the row query once, building one Tabela per row; supplier totals are set only on the
     * first row of each supplier, while the debt column is recomputed on every row.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(cmd);

        progress.setMaxProgress(qry.getRowCount());

        int i = 0;
        double valor = 0;
        // Starts at -1 so the first row always triggers the supplier totals block.
        int ult_id_fornecedor = -1;
        double divida = 0;
        double saldo = 0;
        boolean imprimir_saldo = false;
        boolean imprimir_relatorio = false;

        if (qry.isEmpty()) {
            imprimir_saldo = true;
        }

        // Rows for one supplier must be contiguous: a later row with an earlier id would reset the
        // debt and rerun every aggregate query.
        while (qry.next()) {
            imprimir_relatorio = true;

            progress.setProgress(i);
            Tabela tab = new Tabela();

            tab.setFornecedor("Fornecedor: " + qry.getString("NOME"));
            tab.setCod_fornecedor("Código: " + qry.getString("ID_FORNECEDOR"));

            // Runs eight aggregate queries per supplier change, so a report over many suppliers
            // issues many round trips.
            if (ult_id_fornecedor != qry.getInt("ID_FORNECEDOR")) {
                ult_id_fornecedor = qry.getInt("ID_FORNECEDOR");
                divida = 0;

                double resto = getRestoPagar(qry.getInt("ID_FORNECEDOR"));
                // Opening balance: prior-year EMR commitments minus prior-year payments and
                // prior-year cancellations; e.g. 1000 committed, 300 paid and 100 cancelled give
                // resto 600.
                resto = resto - (getPagtoResto(qry.getInt("ID_FORNECEDOR")) + getCancelaAnterior(qry.getInt("ID_FORNECEDOR")));

                getCancelaResto(qry.getInt("ID_FORNECEDOR"));

                double cancelado_exercicio = getCancelamento(qry.getInt("ID_FORNECEDOR"));
                double canceladoEraSoa = getCancelamentoSoaEra(qry.getInt("ID_FORNECEDOR"));

                double empenhado = getEmpenhado(qry.getInt("ID_FORNECEDOR"));

                double pagamento = getPagamento(qry.getInt("ID_FORNECEDOR"));

                double liquidada = getLiquidada(qry.getInt("ID_FORNECEDOR"));

                double saldo_anterior = resto;
                // Worked example with resto 600, liquidada 4000, empenhado 5000, pagamento 3000
                // and cancelado_exercicio 200: saldo_liquidado = 600 + 1000 - 200 = 1400 and saldo
                // = 600 + 2000 - 200 = 2400.
                double saldo_liquidado = (saldo_anterior + (liquidada - pagamento)) - cancelado_exercicio;
                saldo = (saldo_anterior + (empenhado - pagamento)) - cancelado_exercicio;

                tab.setResto(resto);
                tab.setSaldo_anterior(resto);
                tab.setCancelado(cancelado_exercicio);
                tab.setEmpenhado(empenhado);
                // getCancelamentoSoaEra already returns a negated sum, so this shows liquidada
                // plus the raw sum of annulled liquidations; saldo_liquidado above uses the
                // unadjusted value.
                tab.setLiquidada(liquidada - canceladoEraSoa);
                tab.setPagamento(pagamento);
                tab.setSaldo_pagar(saldo);
                tab.setSaldo_liquidado(saldo_liquidado);

                // The running debt for this supplier starts from the opening balance and is then
                // moved by each row's value below.
                divida = resto;
            }
            // Set on every row, so rows after the first carry the saldo of the current supplier.
            tab.setTotal(saldo);

            tab.setDocumento(qry.getString("DOCUMENTO"));
            tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
            // Subcommitments append the SUB_EMP number, masked to three digits, after a slash.
            if (qry.getInt("SUB_EMP") == 0) {
                tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")));
            } else {
                tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")) + "/" + Util.formatar("000", qry.getInt("SUB_EMP")));
            }

            tab.setExercicio(qry.getString("ID_EXERCICIO"));
            tab.setHistorico(getHistorico(qry.getInt("ORDEM"), qry.getDouble("VALOR"), qry.getString("TIPO_DESPESA")));

            // ORDEM 1 and 2 share the same sign tests; positive values add (1) or subtract (2)
            // from the debt, non-positive values count only for EOA or SOA, and other types leave
            // the row's value and payment at zero.
            if ((qry.getInt("ORDEM") == 1) || (qry.getInt("ORDEM") == 2)) {
                //as vezes usa vl_emp

                if ((qry.getDouble("VALOR") > 0) && (qry.getInt("ORDEM") == 1)) {
                    valor = qry.getDouble("VALOR");
                    divida += valor;
                    tab.setValor(valor);
                } else if ((qry.getDouble("VALOR") <= 0) && (qry.getInt("ORDEM") == 1) && ("EOA".equals(qry.getString("TIPO_DESPESA")) || "SOA".equals(qry.getString("TIPO_DESPESA")))) {

                    // Non-positive ORDEM 1 rows take the committed value VL_EMP negated, so VL_EMP
                    // 200 gives valor -200 and the debt grows by 200.
                    valor = qry.getDouble("VL_EMP") * -1;

                    divida -= valor;
                    tab.setValor(valor);
                }

                if ((qry.getDouble("VALOR") > 0) && (qry.getInt("ORDEM") == 2)) {
                    valor = qry.getDouble("VALOR");
                    divida -= valor;
                    tab.setPaga(valor);
                } else if ((qry.getDouble("VALOR") <= 0) && (qry.getInt("ORDEM") == 2) && ("EOA".equals(qry.getString("TIPO_DESPESA")) || "SOA".equals(qry.getString("TIPO_DESPESA")))) {
                    // The paid column shows negated VL_EMP, but the debt moves by VALOR: VALOR -50
                    // raises it by 50.
                    valor = qry.getDouble("VL_EMP") * -1;

                    divida -= qry.getDouble("VALOR");
                    tab.setPaga(valor);
                }
            } else if (qry.getInt("ORDEM") == 3) {
                // ORDEM 3 adds VALOR to the debt unchanged, whatever its sign.
                tab.setValor(qry.getDouble("VALOR"));
                divida += qry.getDouble("VALOR");
            } else if ((qry.getInt("ORDEM") == 4) && (qry.getDouble("VALOR") > 0) && subempenho) {

                valor = qry.getDouble("VALOR");
                tab.setValor_empenhado(qry.getDouble("VALOR"));

            } else if ((qry.getInt("ORDEM") == 4) && (qry.getDouble("VALOR") <= 0) && subempenho) {

                valor = qry.getDouble("VALOR");
                tab.setValor_empenhado(valor);

            }

            // The comparison is true for both zero signs, so a negative zero from the subtractions
            // becomes positive zero and does not print as -0.
            if (divida == -0.00) {
                divida = 0;
            }

            tab.setDivida(divida);

            lista.add(tab);
            i++;
        }

        return lista;
    }

    /**
     * Maps the movement kind and sign to the history text; ORDEM 1 with a non-positive value and a
     * type other than EOA or SOA has no return in its case and continues into case 2, returning
     * PAGAMENTO ANULADO for ERA or SRA and PAGAMENTO CANCELADO otherwise.
     */
    private String getHistorico(int id, double valor, String despesa) {

        switch (id) {
            case 1:
                if (valor > 0) {
                    return "DESPESA LIQUIDADA";
                } else if ("EOA".equals(despesa) || "SOA".equals(despesa)) {
                    return "DESPESA ANULADA";
                }
            case 2:
                if (valor > 0) {
                    return "PAGAMENTO EFETUADO";
                } else if ("EOA".equals(despesa) || "ERA".equals(despesa) || "SOA".equals(despesa) || "SRA".equals(despesa)) {
                    return "PAGAMENTO ANULADO";
                } else {
                    return "PAGAMENTO CANCELADO";
                }
            case 3:
                return "ANULAÇÃO POR VARIAÇÃO";
            case 4:
                if (valor > 0) {
                    return "DESPESA EMPENHADA";
                } else {
                    return "EMPENHO ANULADO";
                }
            case 0:
                if (valor > 0) {
                    return "DIVIDA DE EXERCICIOS ANTERIORES";
                } else {
                    return "CANCELAMENTO POR VARIACAO PATRIMONIAL";
                }
            // Any ORDEM outside 0 to 4 yields an empty history.
            default:
                return "";
        }
    }

    /**
     * The id is trimmed and parsed as an integer, so non-numeric text throws NumberFormatException
     * before any query runs.
     */
    public String getNomeFornecedor(String id_fornecedor) {
        String sql = "SELECT F.NOME FROM FORNECEDOR F WHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND F.ID_FORNECEDOR = " + Integer.parseInt(id_fornecedor.trim());
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairStr(lin[0]);
    }

    /**
     * The remaining aggregate methods each run one SUM query and read the first column of the
     * first row, scoped to the current organ and supplier.
     */
    public double getRestoPagar(int id_fornecedor) {

        // Sums EMR commitments from all exercises before the current one.
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E"
                + " WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO < " + Global.exercicio + " AND E.TIPO_DESPESA ='EMR' "
                + " AND E.ID_FORNECEDOR = " + id_fornecedor;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);

    }

    public double getPagtoResto(int id_fornecedor) {
        // Filters on the payment's exercise, not the commitment's, for payments on EMR, SER, ERA
        // and SRA commitments.
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO"
                + " WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO < " + Global.exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'ERA', 'SRA') "
                + " AND E.ID_FORNECEDOR = " + id_fornecedor;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    public double getCancelaResto(int id_fornecedor) {
        // Negated sum of prior-year variations on EMR commitments that pass Global.condVariacao;
        // the variation joins its commitment by id, year and organ.
        String sql = "SELECT SUM(V.VALOR) * -1 \n"
                + "FROM CONTABIL_VARIACAO V \n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO\n"
                + "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"
                + "WHERE " + Global.condVariacao + " and E.TIPO_DESPESA = 'EMR' \n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND V.ID_EXERCICIO < " + Global.exercicio + "\n"
                + "AND E.ID_FORNECEDOR = " + id_fornecedor;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same filters as getCancelaAnterior's counterpart getCancelaResto, read through getVector;
     * its result is subtracted from the opening balance.
     */
    private double getCancelaAnterior(int id_fornecedor) {

        String sql;

        //cancelamentos de restos a pagar de exercícios anteriores
        sql = "SELECT SUM(V.VALOR) * -1\n"
                + "FROM CONTABIL_VARIACAO V\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO\n"
                + "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"
                + "WHERE " + Global.condVariacao + "\n"
                + "and E.TIPO_DESPESA IN ('EMR')\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND V.ID_EXERCICIO < " + Global.exercicio + "\n"
                + "AND E.ID_FORNECEDOR = " + id_fornecedor;

        Vector v = acesso.getVector(sql);

        Object[] o = (Object[]) v.get(0);
        return Util.extrairDouble(o[0]);
    }

    public double getCancelamento(int id_fornecedor) {
        // Like getCancelaResto but restricted to variations dated in the current exercise, giving
        // the cancellations shown for this year.
        String sql = "select sum(v.VALOR) * -1 as VALOR\n"
                + "from CONTABIL_VARIACAO v \n"
                + "inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO\n"
                + "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"
                + "where " + Global.condVariacao + " and E.TIPO_DESPESA = 'EMR' \n"
                + "and V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and V.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and E.ID_FORNECEDOR = " + id_fornecedor;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    public double getCancelamentoSoaEra(int id_fornecedor) {

        String sql = "select sum(v.VALOR) as VALOR\n"
                + "from CONTABIL_VARIACAO v \n"
                + "inner join CONTABIL_EMPENHO E on E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO\n"
                + "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"
                + "where " + Global.condVariacao + " and E.TIPO_DESPESA = 'EMR' \n"
                + "and V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and V.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and E.ID_FORNECEDOR = " + id_fornecedor;

        // Negated sum of annulled liquidations (ANULACAO 'S') on SEO and EOA commitments of the
        // current exercise.
        sql = "select sum(l.valor) * -1  from contabil_empenho e\n"
                + "inner join contabil_liquidacao l on l.id_regempenho = e.id_regempenho\n"
                + "where e.id_fornecedor = " + id_fornecedor + "\n"
                + "and e.id_exercicio = " + Global.exercicio + "\n"
                + "and e.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and l.anulacao = 'S' and e.tipo_despesa in ('SEO', 'EOA')";
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    public double getEmpenhado(int id_fornecedor) {
        // Current-year commitment total, counting only EMO and EOA types.
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.TIPO_DESPESA IN ('EMO', 'EOA') AND E.ID_FORNECEDOR = " + id_fornecedor;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    public double getLiquidada(int id_fornecedor) {
        // Counts only non-annulled liquidations (ANULACAO 'N') of current-year commitments of
        // types EMO, SEO, EOA and SOA.
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_LIQUIDACAO L"
                + " ON L.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE L.ANULACAO = 'N' "
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.TIPO_DESPESA IN ('EMO', 'SEO', 'EOA', 'SOA') "
                + "AND E.ID_FORNECEDOR = " + id_fornecedor;

        System.out.println(sql);
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    public double getPagamento(int id_fornecedor) {

        // Filters on the payment's exercise, so payments made this year on older EMR, SER and SRA
        // commitments are included alongside current types.
        String sql = "SELECT SUM(P.VALOR) \n"
                + "FROM CONTABIL_EMPENHO E \n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO \n"
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + Global.exercicio
                + "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') "
                + "AND E.ID_FORNECEDOR = " + id_fornecedor;

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * JavaBean handed to JRBeanCollectionDataSource, which reads fields through the getters, so
     * getter names must match the field names declared in the templates.
     */
    public class Tabela {

        private String empenho;
        private String fornecedor;
        private String exercicio;
        private String historico;
        private String data;
        /**
         * resto through liquidada are filled only on the first row of each supplier and stay zero
         * on the rest.
         */
        private double resto;
        private double valor_empenhado;
        private double valor;
        private double paga;
        /**
         * Running balance after this row's movement, carried across the supplier's rows by
         * getRelatorio.
         */
        private double divida;
        private double saldo_anterior;
        private double saldo_pagar;
        private double saldo_liquidado;
        private double cancelado;
        private double empenhado;
        private double pagamento;
        private double liquidada;

        /**
         * Supplier saldo repeated on every row.
         */
        private double total;
        private String documento;
        private String cod_fornecedor;

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getExercicio() {
            return exercicio;
        }

        public void setExercicio(String exercicio) {
            this.exercicio = exercicio;
        }

        public String getHistorico() {
            return historico;
        }

        public void setHistorico(String historico) {
            this.historico = historico;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public double getPaga() {
            return paga;
        }

        public void setPaga(double paga) {
            this.paga = paga;
        }

        public double getDivida() {
            return divida;
        }

        public void setDivida(double divida) {
            this.divida = divida;
        }

        public double getValor_empenhado() {
            return valor_empenhado;
        }

        public void setValor_empenhado(double valor_empenhado) {
            this.valor_empenhado = valor_empenhado;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public double getSaldo_anterior() {
            return saldo_anterior;
        }

        public void setSaldo_anterior(double saldo_anterior) {
            this.saldo_anterior = saldo_anterior;
        }

        public double getSaldo_pagar() {
            return saldo_pagar;
        }

        public void setSaldo_pagar(double saldo_pagar) {
            this.saldo_pagar = saldo_pagar;
        }

        public double getCancelado() {
            return cancelado;
        }

        public void setCancelado(double cancelado) {
            this.cancelado = cancelado;
        }

        public double getPagamento() {
            return pagamento;
        }

        public void setPagamento(double pagamento) {
            this.pagamento = pagamento;
        }

        public double getEmpenhado() {
            return empenhado;
        }

        public void setEmpenhado(double empenhado) {
            this.empenhado = empenhado;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public double getLiquidada() {
            return liquidada;
        }

        public void setLiquidada(double liquidada) {
            this.liquidada = liquidada;
        }

        public double getResto() {
            return resto;
        }

        public void setResto(double resto) {
            this.resto = resto;
        }

        public double getSaldo_liquidado() {
            return saldo_liquidado;
        }

        public void setSaldo_liquidado(double saldo_liquidado) {
            this.saldo_liquidado = saldo_liquidado;
        }

        public String getCod_fornecedor() {
            return cod_fornecedor;
        }

        public void setCod_fornecedor(String cod_fornecedor) {
            this.cod_fornecedor = cod_fornecedor;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
    }
}
