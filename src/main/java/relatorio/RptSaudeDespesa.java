/*
 * Builds a health-spending percentage report by filling the compiled percentualsaude.jasper with
 * values passed as parameters. exibirRelatorio reads the organ's name, crest and state, then calls
 * getQuadro1, which runs a fixed series of SUM queries over revenue entries, bank movements,
 * commitments, liquidations and payments. Those queries are limited to the organ ids in the
 * condition string and mostly to the data1 to data2 period. The constructor opens a transaction
 * and shows a progress dialog, and getQuadro1 closes that transaction at its end. The report's
 * data source is a single EXERCICIO row, and every figure reaches it as a parameter.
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
 * Each instance covers one period and one set of organs; construct it, then call exibirRelatorio
 * once.
 */
public class RptSaudeDespesa {
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Separate connection from acesso.novaTransacao, used only by getQuadro1, which closes it when
     * it finishes.
     */
    private Connection transacao;
    /**
     * True opens the filled report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Period bounds as the caller gives them: shown unchanged in the title and converted with
     * Util.parseSqlDate inside every dated query.
     */
    private String data1;
    private String data2;
    /**
     * Pasted verbatim inside every "IN (...)" clause of getQuadro1, so it must be a
     * comma-separated list of organ ids written as SQL literals.
     */
    private String where = "";
    /**
     * dlg is the parent of the progress dialog, and condicao becomes the where field.
     */
    public RptSaudeDespesa(Dialog dlg, Acesso acesso, boolean visualizar, String data1, String data2, String condicao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.where = condicao;
        // Opened here, so the transaction exists as soon as the object does, before any query
        // runs.
        transacao = acesso.novaTransacao();
        // The progress dialog starts with a range of zero; getQuadro1 later sets its maximum to
        // 20.
        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate paint so the label is visible while the queries that follow keep the
        // thread busy.
        progress.update(progress.getGraphics());
    }
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        // Global.Orgao.id is quoted with Util.quotarStr before it goes into the SQL.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if there is none or the read fails, the catch leaves
            // orgao, cidade, estado and the crest bytes null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no crest bytes the icon holds no image, so the "logo" parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text in the form "user name - current date", with the date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Keys must match the parameter names the compiled report declares; getQuadro1 adds t1,
        // t2, s10, s11, s20, s21 and t311 to t323 to this same map.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("titulo", "PER\u00cdODO: " + data1 + " A " + data2);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Unlike the title, the report's data1 parameter is the last day of the previous exercise:
        // for exercise N it becomes "31/12/" followed by N - 1, the exercise the s10 and s20
        // balances cover.
        parametros.put("data1", "31/12/" + String.valueOf(Global.exercicio - 1));
        parametros.put("data2", data2);
        // Must run before filling, because the report reads its sums from the map; any failure
        // inside it arrives here as a RuntimeException and leaves this method before the try
        // below.
        getQuadro1(parametros);
        
        // The data source has one row when the current exercise exists in EXERCICIO; the numbers
        // themselves all come from parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is loaded from the classpath under /rpt.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/percentualsaude.jasper"), parametros, jrRS);
            if (ver_tela.booleanValue()) {
                // The false argument means closing the viewer does not exit the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing; the false argument below skips the print
                // dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any fill, view or print failure ends here and is shown to the user and logged to
            // standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached whether filling succeeded or failed, because the catch does not return.
        progress.dispose();
    }
    /**
     * Runs each SUM in turn on transacao and stores its result under a fixed key in param.
     * ResultSet.getDouble returns 0 for the NULL that SUM yields over no rows, so an empty
     * selection gives 0.0 rather than a missing key. Any SQL failure stops the sequence, so later
     * keys are not set, and it is rethrown wrapped in a RuntimeException.
     */
    public void getQuadro1(Map param) {
        int i = 0;
        String sql = "";
        // Only the maximum is set here.
        progress.setMaxProgress(20);
        try {
            // t1 is the sum of revenue entries in the period whose ficha's aplicacao starts with
            // one of the listed three-character prefixes. The join on ficha, organ and exercise
            // matches each entry to its own year's ficha.
            sql = "select sum(L.VALOR) from CONTABIL_LANCTO_RECEITA L\n"+
"inner join CONTABIL_FICHA_RECEITA FH on FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO\n"+
"where substring(FH.ID_APLICACAO from 1 for 3) in ('011','012','013','025','031','051','053','055','913') \n"+
"and L.ID_ORGAO in (" + where + ")\n"+
"and L.DATA between "+Util.parseSqlDate(data1)+" and "+Util.parseSqlDate(data2);
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // An aggregate without GROUP BY returns exactly one row, so next() always positions on
            // a value.
            qry.next();
            param.put("t1", qry.getDouble(1));

            // t2 is the same revenue sum, narrowed to a single five-character aplicacao prefix.
            sql = "select sum(L.VALOR) from CONTABIL_LANCTO_RECEITA L\n"+
"inner join CONTABIL_FICHA_RECEITA FH on FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO\n"+
"where substring(FH.ID_APLICACAO from 1 for 5) in ('05301')\n"+
"and L.ID_ORGAO in (" + where + ")\n"+
"and L.DATA between "+Util.parseSqlDate(data1)+" and "+Util.parseSqlDate(data2);
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("t2", qry.getDouble(1));

            // These are reused by each deposit and withdrawal pair below; each balance is stored
            // before the next pair overwrites them.
            double vl_deposito;
            double vl_retirada;

            // The previous-year balances select movements by ID_EXERCICIO, not by date.
            int exercicio_anterior = (Global.exercicio - 1);
            // 10. Saldo financeiro de saude exercicio anterior
            sql = "select sum(M.VALOR) from CONTABIL_MOVIMENTO_BANCO M\n"+
"inner join CONTABIL_CONTA C on C.ID_CONTA = M.ID_CONTA and C.ID_ORGAO = M.ID_ORGAO\n"+
"where substring(C.ID_RECURSO from 1 for 3) in ('013', '913') \n"+
"and M.ID_ORGAO in (" + where + ")\n"+
"and M.ESPECIE = 'D' \n"+
"and M.ID_EXERCICIO = " + exercicio_anterior;
            // Deposits ('D') on accounts whose recurso starts with 013 or 913.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            vl_deposito = qry.getDouble(1);
            
            sql = "select sum(M.VALOR) from CONTABIL_MOVIMENTO_BANCO M\n"+
"inner join CONTABIL_CONTA C on C.ID_CONTA = M.ID_CONTA and C.ID_ORGAO = M.ID_ORGAO\n"+
"where substring(C.ID_RECURSO from 1 for 3) in ('013', '913') \n"+
"and M.ID_ORGAO in (" + where + ")\n"+
"and M.ESPECIE = 'R' \n"+
"and M.ID_EXERCICIO = " + exercicio_anterior;
            // The same filter with withdrawals ('R').
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            vl_retirada = qry.getDouble(1);
            // Net balance is deposits minus withdrawals: 1500.00 deposited and 400.00 withdrawn
            // gives s10 = 1100.00, and with no movements both sums read 0, so s10 is 0.
            param.put("s10",vl_deposito - vl_retirada);

            // 11. Saldo financeiro de saude no periodo
            sql = "select sum(M.VALOR) from CONTABIL_MOVIMENTO_BANCO M\n"+
"inner join CONTABIL_CONTA C on C.ID_CONTA = M.ID_CONTA and C.ID_ORGAO = M.ID_ORGAO\n"+
"where substring(C.ID_RECURSO from 1 for 3) in ('013', '913') \n"+
"and M.ID_ORGAO in (" + where + ")\n"+
"and M.ESPECIE = 'D' \n"+
"and M.DATA between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2);
            // Period balances filter on M.DATA between data1 and data2 instead of the exercise, so
            // movements in a period that reaches back before the current exercise also count.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            vl_deposito = qry.getDouble(1);
            
            sql = "select sum(M.VALOR) from CONTABIL_MOVIMENTO_BANCO M\n"+
"inner join CONTABIL_CONTA C on C.ID_CONTA = M.ID_CONTA and C.ID_ORGAO = M.ID_ORGAO\n"+
"where substring(C.ID_RECURSO from 1 for 3) in ('013', '913') \n"+
"and M.ID_ORGAO in (" + where + ")\n"+
"and M.ESPECIE = 'R' \n"+
"and M.DATA between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2);
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            vl_retirada = qry.getDouble(1);
            // Same formula as s10, applied to the period.
            param.put("s11",vl_deposito - vl_retirada);

            // 20. Saldo financeiro de outras acoes e servicos de saude exercicio anterior
            sql = "select sum(M.VALOR) from CONTABIL_MOVIMENTO_BANCO M\n"+
"inner join CONTABIL_CONTA C on C.ID_CONTA = M.ID_CONTA and C.ID_ORGAO = M.ID_ORGAO\n"+
"where substring(C.ID_RECURSO from 1 for 3) in ('023', '053', '923', '953') \n"+
"and M.ID_ORGAO in (" + where + ")\n"+
"and M.ESPECIE = 'D' \n"+
"and M.ID_EXERCICIO = " + exercicio_anterior;
            // s20 and s21 repeat the s10 and s11 pair for recurso prefixes 023, 053, 923 and 953.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            vl_deposito = qry.getDouble(1);
            
            sql = "select sum(M.VALOR) from CONTABIL_MOVIMENTO_BANCO M\n"+
"inner join CONTABIL_CONTA C on C.ID_CONTA = M.ID_CONTA and C.ID_ORGAO = M.ID_ORGAO\n"+
"where substring(C.ID_RECURSO from 1 for 3) in ('023', '053', '923', '953') \n"+
"and M.ID_ORGAO in (" + where + ")\n"+
"and M.ESPECIE = 'R' \n"+
"and M.ID_EXERCICIO = " + exercicio_anterior;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            vl_retirada = qry.getDouble(1);
            param.put("s20",vl_deposito - vl_retirada);

            // 21. Saldo financeiro de outras acoes de saude no periodo
            sql = "select sum(M.VALOR) from CONTABIL_MOVIMENTO_BANCO M\n"+
"inner join CONTABIL_CONTA C on C.ID_CONTA = M.ID_CONTA and C.ID_ORGAO = M.ID_ORGAO\n"+
"where substring(C.ID_RECURSO from 1 for 3) in ('023', '053', '923', '953') \n"+
"and M.ID_ORGAO in (" + where + ")\n"+
"and M.ESPECIE = 'D' \n"+
"and M.DATA between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2);
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            vl_deposito = qry.getDouble(1);
            
            sql = "select sum(M.VALOR) from CONTABIL_MOVIMENTO_BANCO M\n"+
"inner join CONTABIL_CONTA C on C.ID_CONTA = M.ID_CONTA and C.ID_ORGAO = M.ID_ORGAO\n"+
"where substring(C.ID_RECURSO from 1 for 3) in ('023', '053', '923', '953') \n"+
"and M.ID_ORGAO in (" + where + ")\n"+
"and M.ESPECIE = 'R' \n"+
"and M.DATA between " + Util.parseSqlDate(data1) + " and " + Util.parseSqlDate(data2);
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            vl_retirada = qry.getDouble(1);
            param.put("s21",vl_deposito - vl_retirada);
            
            // 31-1. Valor empenhado no periodo: FMS
            sql = 
"SELECT SUM(E.VALOR)\n"+
"FROM CONTABIL_EMPENHO E\n"+
"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"+
"WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"+
"AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"+
"AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) IN ('013', '913') AND E.ID_ORGAO IN (" + where + ")";
            // t311 counts only commitment types EMO and EOA, dates them by the commitment's own
            // DATA, and filters on the ficha's aplicacao prefix and the commitment's organ.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("t311", qry.getDouble(1));

            // 31-2. Valor liquidado no periodo: FMS
            sql = 
"SELECT SUM(L.VALOR)\n"+
"FROM CONTABIL_LIQUIDACAO L\n"+
"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"+
"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"+
"WHERE E.TIPO_DESPESA IN ('EMO', 'SEO', 'SOA', 'EOA')\n"+
"AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"+
"AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 3) IN ('013', '913') AND FH.ID_ORGAO IN (" + where + ")";
            // Liquidations reach the ficha through their commitment via ID_REGEMPENHO and also
            // accept types SEO and SOA; the date tested is the liquidation's, and the organ tested
            // is the ficha's.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("t312", qry.getDouble(1));

            // 31-3. Valor pago no periodo: FMS
            sql = 
"SELECT SUM(P.VALOR)\n"+
"FROM CONTABIL_PAGAMENTO P\n"+
"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"+
"WHERE E.TIPO_DESPESA IN ('EMO', 'SEO', 'SOA', 'EOA')\n"+
"AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"+
"AND SUBSTRING(P.ID_RECURSO FROM 1 FOR 3) IN ('013', '913') AND P.ID_ORGAO IN (" + where + ")";
            
            // Unlike the two queries above, this one tests the prefix on the payment's own
            // ID_RECURSO and the organ on P.ID_ORGAO, not on the ficha.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("t313", qry.getDouble(1));

            // 32-1. Valor empenhado no periodo: outras acoes saude
            sql = 
"SELECT SUM(E.VALOR)\n"+
"FROM CONTABIL_EMPENHO E\n"+
"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"+
"WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"+
"AND E.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"+
"AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 4) IN ('0530', '9530', '0230', '9230') AND E.ID_ORGAO IN (" + where + ")";
            // t321 to t323 repeat t311 to t313 with the four-character prefixes 0530, 9530, 0230
            // and 9230.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("t321", qry.getDouble(1));

            // 32-2. Valor liquidado no periodo: outras acoes saude
            sql = 
"SELECT SUM(L.VALOR)\n"+
"FROM CONTABIL_LIQUIDACAO L\n"+
"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"+
"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"+
"WHERE E.TIPO_DESPESA IN ('EMO', 'SEO', 'SOA', 'EOA')\n"+
"AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"+
"AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 4) IN ('0530', '9530', '0230', '9230') AND FH.ID_ORGAO IN (" + where + ")";
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("t322", qry.getDouble(1));

            // 32-3. Valor pago no periodo: outras acoes saude
            sql = 
"SELECT SUM(P.VALOR)\n"+
"FROM CONTABIL_PAGAMENTO P\n"+
"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"+
"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"+
"WHERE E.TIPO_DESPESA IN ('EMO', 'SEO', 'SOA', 'EOA')\n"+
"AND P.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2) + "\n"+
"AND SUBSTRING(P.ID_RECURSO FROM 1 FOR 4) IN ('0530', '9530', '0230', '9230') AND P.ID_ORGAO IN (" + where + ")";
            // Like t313, this filters on the payment's own recurso and organ.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            param.put("t323", qry.getDouble(1));

            // Closes the last query's statement and then the connection, so getQuadro1 cannot run
            // a second time on this instance.
            qry.getStatement().close();
            transacao.close();
        } catch (Exception e) {
            // Rethrown unchecked with the original exception as its cause, so it propagates
            // through exibirRelatorio to that method's caller.
            throw new RuntimeException(e);
        }
    }
}
