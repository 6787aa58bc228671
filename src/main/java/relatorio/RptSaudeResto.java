/*
 * Builds a Jasper report of payments and value variations on carried-over commitments (restos) for
 * a date range and a set of organs, then shows or prints it. The constructor stores the range and
 * organ filter, opens a dedicated transaction and shows a progress dialog. exibirRelatorio reads
 * the header data of the current organ, gathers the parameter map, calls getQuadro1 to add eight
 * totals, and fills the compiled report. getQuadro1 closes the transaction, so each instance
 * serves one run of exibirRelatorio, and the progress dialog is disposed on both the normal and
 * the failing path.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the state of one report run, from construction through a single exibirRelatorio call.
 */
public class RptSaudeResto {

    private Acesso acesso;
    private DlgProgresso progress;
    private int trimestre;
    private String exercicio;
    private String orgao;
    /**
     * Connection obtained in the constructor and used only by getQuadro1's eight queries, which
     * also close it.
     */
    private Connection transacao;
    /**
     * True opens the on-screen viewer; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Start and end of the period, as text; converted with Util.parseSqlDate for the SQL filters
     * and shown unchanged in the report title.
     */
    private String data1;
    private String data2;
    /**
     * Inserted verbatim inside "ID_ORGAO IN (...)" in every query, so it must already be a
     * comma-separated list of SQL literals.
     */
    private String where = "";

    public RptSaudeResto(Dialog dlg, Acesso acesso, boolean visualizar, String data1, String data2, String condicao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.exercicio = exercicio;
        this.data1 = data1;
        this.data2 = data2;
        this.where = condicao;
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately so the label is visible before the slow queries start.
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers header parameters, adds the totals from getQuadro1, fills /rpt/sauderesto.jasper and
     * displays or prints the result.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        // Header data always comes from the organ in Global.Orgao, even when the filter in where
        // covers several organs.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If the organ row is missing, the getters throw and the catch leaves orgao, cidade,
            // estado and the crest bytes null, and the report still runs.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // With no crest bytes the icon stays empty, so the "logo" parameter receives a null image.
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // Footer text: the user name, a hyphen, then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("titulo", "PERÍODO: " + this.data1 + " A " + this.data2);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Must run before the fill because the report reads the a1–b4 values from this map; it
        // runs outside the try below, so its RuntimeException propagates to the caller after it
        // has already closed the transaction and disposed the dialog.
        getQuadro1(parametros);
        // This query only gives the report a result set of at most one row to iterate; every
        // figure travels in parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // If the resource is missing the stream is null, fillReport fails, and the catch
            // reports the error.
            InputStream stream = getClass().getResourceAsStream("/rpt/sauderesto.jasper");
            impressao = JasperFillManager.fillReport(stream, parametros, jrRS);
            if (ver_tela) {
                // Passing false keeps the JVM running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden first because printReport with false prints to the default
                // printer without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in filling, viewing or printing ends here with a message box and a
            // console line.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached on every path that does not throw, including after a caught failure.
        progress.dispose();
    }

    /**
     * Runs eight SUM queries in transacao and stores each result in param as a Double: a1–a4 for
     * resources whose first three characters are 013 or 913, b1–b4 for those whose first four are
     * 0530, 9530, 0230 or 9230. A SUM over no rows is SQL NULL, which getDouble returns as 0.0, so
     * an empty category shows zero.
     */
    public void getQuadro1(Map param) {
        String whereSql1;
        // Before 2013 variations are chosen only by ficha; from 2013 a plan account code also
        // qualifies. Example: exercicio 2012 gives "V.ID_FICHA IN (50, 54)". whereSql1 feeds a4
        // and b4, and whereSql2 feeds a3 and b3.
        if (Global.exercicio < 2013)
            whereSql1 = "V.ID_FICHA IN (50, 54)";
        else
            whereSql1 = "(p.ID_PLANO IN ('631990000') or V.ID_FICHA IN (50, 54))";
        String whereSql2;
        if (Global.exercicio < 2013)
            whereSql2 = "V.ID_FICHA IN (8, 53)";
        else
            whereSql2 = "(p.ID_PLANO IN ('632910100') or V.ID_FICHA IN (8, 53))";
        ResultSet qry;
        int i = 0;
        String sql = "";
        progress.setMaxProgress(20);
        try {

            /* Pagamentos de restos com liquidação em exercícios anteriores (recursos 013/913) */
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA', 'ERA')\n"
                    + "AND E.ID_REGEMPENHO IN (SELECT L.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L\n"
                    + "WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio + ")\n"
                    + "AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND SUBSTRING(P.ID_RECURSO FROM 1 FOR 3) IN ('013', '913') AND P.ID_ORGAO IN (" + this.where + ")";
            System.out.println(sql);
            // a1: payments in the period on commitments of types EMR, SER, SRA or ERA that have at
            // least one liquidation dated in a year before Global.exercicio; the resource is taken
            // from the payment's ID_RECURSO.
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("a1", qry.getDouble(1));

            // a2: the complement of a1 for the same payments, meaning commitments with no
            // liquidation before the current year. The inner joins to ficha and organ also drop
            // payments whose commitment has no matching ficha row, which a1 does not require.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA', 'ERA')\n"
                    + "AND E.ID_REGEMPENHO NOT IN (SELECT L.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L\n"
                    + "WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio + ")\n"
                    + "AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND SUBSTRING(P.ID_RECURSO FROM 1 FOR 3) IN ('013', '913') AND P.ID_ORGAO IN (" + this.where + ")";
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("a2", qry.getDouble(1));

            // a3: variations in the period on EMR commitments that have any liquidation, with the
            // resource taken from the ficha's ID_APLICACAO rather than the payment. The total is
            // negated, so variations summing to -150 report as 150. Because the event join is a
            // left join, a NULL ACERTO_SYRIRIA is kept explicitly and only rows flagged 'S' are
            // excluded.
            sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"
                    + "WHERE " + whereSql2 + "\n"
                    + "AND E.ID_REGEMPENHO in (SELECT L.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L\n"
                    + "WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO) AND E.TIPO_DESPESA = 'EMR'\n"
                    + "AND V.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) IN ('013', '913') AND V.ID_ORGAO IN (" + this.where + ")\n"
                    + "AND (EV.ACERTO_SYRIRIA <> 'S' OR EV.ACERTO_SYRIRIA IS NULL)";
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("a3", qry.getDouble(1));

            // a4: the same variation total for EMR commitments that have no liquidation at all,
            // with the ficha or plan filter from whereSql1.
            sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"
                    + "WHERE  " + whereSql1 + "\n"
                    + "AND E.ID_REGEMPENHO not in (SELECT L.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L\n"
                    + "WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO) AND E.TIPO_DESPESA = 'EMR'\n"
                    + "AND V.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) IN ('013', '913') AND V.ID_ORGAO IN (" + this.where + ")\n"
                    + "AND (EV.ACERTO_SYRIRIA <> 'S' OR EV.ACERTO_SYRIRIA IS NULL)";
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("a4", qry.getDouble(1));

            // b1: same rule as a1, but the resource is matched on its first four characters.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA', 'ERA')\n"
                    + "AND E.ID_REGEMPENHO IN (SELECT L.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L\n"
                    + "WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio + ")\n"
                    + "AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) IN ('0530', '9530', '0230', '9230') AND P.ID_ORGAO IN (" + this.where + ")";
            System.out.println(sql);
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("b1", qry.getDouble(1));

            // b2: same rule as a2 with the four-character resource list.
            sql = "SELECT SUM(P.VALOR)\n"
                    + "FROM CONTABIL_PAGAMENTO P\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA', 'ERA')\n"
                    + "AND E.ID_REGEMPENHO NOT IN (SELECT L.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L\n"
                    + "WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio + ")\n"
                    + "AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) IN ('0530', '9530', '0230', '9230') AND P.ID_ORGAO IN (" + this.where + ")";
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("b2", qry.getDouble(1));

            // b3: same rule as a3 with the four-character application list.
            sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"
                    + "WHERE " + whereSql2 + "\n"
                    + "AND E.ID_REGEMPENHO IN (SELECT L.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L\n"
                    + "WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO) AND E.TIPO_DESPESA = 'EMR'\n"
                    + "AND V.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 4) IN ('0530', '9530', '0230', '9230') AND V.ID_ORGAO IN (" + this.where + ")\n"
                    + "AND (EV.ACERTO_SYRIRIA <> 'S' OR EV.ACERTO_SYRIRIA IS NULL)";
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("b3", qry.getDouble(1));

            // b4: same rule as a4 with the four-character application list.
            sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = V.ID_EMPENHO AND E.ID_EXERCICIO = V.ANO AND E.ID_ORGAO = V.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "left join CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = ev.ID_REGPLANO\n"
                    + "WHERE  " + whereSql1 + "\n"
                    + "AND E.ID_REGEMPENHO not in (SELECT L.ID_REGEMPENHO FROM CONTABIL_LIQUIDACAO L\n"
                    + "WHERE L.ID_REGEMPENHO = E.ID_REGEMPENHO) AND E.TIPO_DESPESA = 'EMR'\n"
                    + "AND V.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 4) IN ('0530', '9530', '0230', '9230') AND V.ID_ORGAO IN (" + this.where + ")\n"
                    + "AND (EV.ACERTO_SYRIRIA <> 'S' OR EV.ACERTO_SYRIRIA IS NULL)";
            qry = this.transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("b4", qry.getDouble(1));

            // Closes the statement behind the last result set, then the transaction; after this
            // the connection cannot serve another getQuadro1 call.
            qry.getStatement().close();
            this.transacao.close();
        } catch (Exception e) {
            // On any failure the transaction is closed, the dialog disposed, and the error
            // rethrown unchecked so exibirRelatorio stops before filling the report.
            try {
                this.transacao.close();
            } catch (Exception ex) {
                System.out.println("Falha ao fechar transacao. " + ex);
            }
            progress.dispose();
            throw new RuntimeException(e);
        }
    }
}
