/*
 * Builds a financial report with JasperReports for the organ in Global.Orgao and the exercise year
 * in Global.exercicio. exibirRelatorio reads the header data and the signatures, then calls
 * getRelatorio(Map), which fills twenty cell parameters (c4..f8) and four totals from fifteen
 * getXn methods; in detailed mode it also uses getRelatorio() with inserirLista to build one
 * Tabela row per name. Every cell and row query sums CONTABIL_DIARIO entries joined to
 * CONTABIL_PLANO_CONTA through the debit or credit account, and runs on the shared connection
 * transacao. The DlgProgresso opened by the constructor moves one step per getXn through the
 * shared counter count and is disposed at the end of exibirRelatorio. setEnviarTransp must be
 * called before exibirRelatorio to also store the filled report through Funcao.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * The constructor opens the progress dialog and the connection, and exibirRelatorio does all the
 * querying and disposes the dialog, so all progress steps of the getXn calls happen between those
 * two points.
 */
public class RptMemoriaCalculo {

    /**
     * Source of the header queries (newQuery, getQuery), of the connection in transacao and of the
     * connection passed to Funcao when the report is also stored.
     */
    private final Acesso acesso;
    /**
     * Built with the range 0 to 15, which matches the fifteen getXn methods that each advance it
     * by one step.
     */
    private final DlgProgresso progress;
    /**
     * True opens the filled report in a viewer; false hides the dialog and prints at once. It is
     * unboxed in an if, so a null value throws NullPointerException there.
     */
    private final Boolean visualizar;
    /**
     * Chooses the template and the data source: true uses the detailed template with the Tabela
     * bean list, false uses the summary template driven by a one-row result set. Unboxed like
     * visualizar.
     */
    private final Boolean detalhado;
    /**
     * Connection from acesso.novaTransacao(), opened in the constructor; getRelatorio() and all
     * getXn methods create their statements on it, while the header queries go through acesso.
     */
    private final Connection transacao;
    /**
     * Shared progress counter; each getXn passes its current value to the dialog and then adds
     * one, so the fifteen calls set progress 0 through 14 and leave count at 15.
     */
    private int count = 0;

    /**
     * Month limit for movement queries; 0 (the default of the first constructor) makes them use
     * MES <= 13, any positive value N makes them use MES <= N.
     */
    private int mes = 0;

    /**
     * Read only after the report is filled; false unless setEnviarTransp(true) was called first.
     */
    private boolean enviarTransp;

    /**
     * Leaves mes at 0, so every month filter becomes MES <= 13 and no positive limit is applied.
     */
    public RptMemoriaCalculo(Dialog dlg,
            Acesso acesso, Boolean visualizar, Boolean detalhado) {
        this.acesso = acesso;
        this.visualizar = visualizar;
        this.detalhado = detalhado;
        // The connection is obtained here, before any query, and kept for the whole run.
        transacao = this.acesso.novaTransacao();

        // The maximum of 15 equals the number of progress steps taken by getRelatorio(Map).
        progress = new DlgProgresso(dlg, 0, 15);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away with its own Graphics instead of waiting for a later
        // repaint, so the label is visible before the queries start.
        progress.update(progress.getGraphics());
    }

    /**
     * Same as the other constructor but with a month limit; for example mes = 6 makes the month
     * filters read "and d.MES <= 6".
     */
    public RptMemoriaCalculo(Dialog dlg,
            Acesso acesso, Boolean visualizar, Boolean detalhado, int mes) {
        this.acesso = acesso;
        this.visualizar = visualizar;
        this.detalhado = detalhado;
        transacao = this.acesso.novaTransacao();
        // The only difference from the first constructor; every where_mes built later reads this
        // value.
        this.mes = mes;

        progress = new DlgProgresso(dlg, 0, 15);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Collects header values into a parameter map, fills the cell parameters, fills the chosen
     * template, optionally stores the result, then shows or prints it and disposes the progress
     * dialog.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;

        String orgao = null;
        // Only the first returned row is read; the organ id is quoted with Util.quotarStr before
        // being put into the SQL.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO"
                + " FROM CONTABIL_ORGAO" + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        // The result of qry.next() is not checked; any exception in this block leaves orgao,
        // cidade, estado and brasao_bytes as they were, which is null.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            // Failures here are only printed to standard output, and the report is still built
            // with null header values.
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty icon is created in every case, but its image is only set, and only passed as
        // "logo", when crest bytes were read.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Text like "<user name> - <today>", with the current date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Global.Orgao.id is placed in an IN list; each returned row appends one line to
        // nome_orgao.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + Global.Orgao.id + ")";
        qry = acesso.newQuery(sql);

        String nome_orgao;
        nome_orgao = "";
        try {
            while (qry.next()) {
                // Each row adds the id formatted with the mask "##.##.##", then " - ", the name
                // and a newline, so several rows give several lines.
                nome_orgao += Util.mascarar("##.##.##", qry.getString(1));
                nome_orgao += " - " + qry.getString(2) + "\n";
            }
        } catch (Exception e) {
            // As with the first query, a failure is printed and nome_orgao keeps whatever lines
            // were built before it.
            System.out.println("Falha ao obter orgao. " + e);
        }

        // Raw map handed to JasperFillManager; each key must match a parameter name declared in
        // the .jasper templates, and getRelatorio(Map) adds the numeric cells later.
        Map parametros = new HashMap();

        parametros.put("municipio", cidade);
        parametros.put("nome_orgao", nome_orgao);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        // setor is never assigned in this method, so this parameter is always null.
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signatures and job titles come from the EXERCICIO row of the current year; three name
        // and title pairs are read by column label.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2,"
                + " ASSINATURA3, CARGO_ASSINA3"
                + " FROM EXERCICIO"
                + " WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // Unlike the header queries, this read is not inside a try block, and the result of next()
        // is not checked.
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);
        // Same condition as the "logo" parameter.
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Stays null if filling throws; the JRException handler then skips storing, viewing and
        // printing.
        JasperPrint impressao = null;
        try {
            // Both branches call getRelatorio(parametros), so the cell parameters and all fifteen
            // progress steps happen in either mode.
            if (detalhado) {
                // Template loaded from the classpath root under /rpt.
                InputStream input = getClass().getResourceAsStream("/rpt/memoria_calculo_detalhado.jasper");

                // The bean list is built first, then the cell parameters; both read through
                // transacao, and only the second call advances the progress dialog.
                List lista = getRelatorio();
                getRelatorio(parametros);

                // Each Tabela is a bean, so the template fields are read through its getters
                // (nome, vlAnterior, vlInscricao, vlBaixa, vlAtual).
                JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

                impressao = JasperFillManager.fillReport(input, parametros, ds);

            } else {
                InputStream input = getClass().getResourceAsStream("/rpt/memoria_calculo.jasper");

                // The result set only drives the report with at most one row for the current year;
                // all the numbers come from the parameters.
                sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
                ResultSet rs = acesso.getQuery(sql);

                getRelatorio(parametros);

                JRResultSetDataSource jrRS = new JRResultSetDataSource(rs);

                impressao = JasperFillManager.fillReport(input, parametros, jrRS);
            }

            // Runs after a successful fill and before display, so the stored report is the same
            // one the user sees or prints.
            if (isEnviarTransp()) {
                // Looks up a report-type id by a fixed label and the code 62 on the raw connection
                // of acesso, then stores the filled report with the exercise year, the organ id,
                // that type id and the user name.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Anexo XVII - Dívida flutuante", 62);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
            }

            // The false passed to JasperViewer means closing the viewer does not exit the
            // application.
            if (visualizar) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing; printReport with false prints straight to
                // the default printer without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (JRException e) {
            // Only JRException is caught here: the user sees a message and the cause is logged at
            // SEVERE.
            Util.mensagemErro("Falha ao gerar relatório!");
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.SEVERE, "Falha ao gerar relatório \n{0}", e.getMessage());
        }
        // Reached after success or after a JRException; other runtime exceptions leave the dialog
        // undisposed.
        progress.dispose();
    }

    /**
     * Builds one Tabela per name from eight queries in a fixed order: the first creates rows with
     * opening values, and the next seven merge into them through inserirLista, adding or
     * subtracting on vlAnterior, vlInscricao or vlBaixa. Each query names a row by supplier name,
     * or by ID_PLANO when the entry has no supplier. At the end vlAtual = vlAnterior + vlInscricao
     * - vlBaixa for every row; for example 1000 + 300 - 200 gives 1100.
     */
    private List getRelatorio() {
        List<Tabela> lista = new ArrayList<>();
        String sql;
        String where_mes = "";

        // A positive mes such as 3 yields "and d.MES <= 3"; 0 or below yields "and d.MES <= 13".
        // The filter is used by the movement queries and not by the two opening queries.
        if (mes > 0) {
            where_mes = "\nand d.MES <= " + mes;
        } else {
            where_mes = "\nand d.MES <= 13";
        }

        try {
            // Opening balance (TIPO 'ABE') of accounts whose ID_PLANO starts with '21', per
            // supplier and account: the debit branch negates its sum, so VALOR is credits minus
            // debits. UNION drops identical rows, but one value column is 0.0 in each branch, so a
            // dropped pair could only be two zero rows, which leaves the sum unchanged.
            sql = "SELECT SUM(Z.VALOR_CREDITO + Z.VALOR_DEBITO) AS VALOR, "
                    + "CASE WHEN Z.NOME IS NULL THEN Z.ID_PLANO ELSE Z.NOME END AS NOME"
                    + "\nFROM ("
                    + "\n	SELECT SUM(D.VALOR) *-1 AS VALOR_DEBITO, 0.0 AS VALOR_CREDITO, F.NOME, PC.ID_PLANO"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = D.ID_FORNECEDOR AND F.ID_ORGAO = D.ID_ORGAO"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 2) = '21'"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n	GROUP BY F.NOME, PC.ID_PLANO"
                    + "\nUNION"
                    + "\n	SELECT 0.0 AS VALOR_DEBITO, SUM(D.VALOR) AS VALOR_CREDITO, F.NOME, PC.ID_PLANO"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = d.ID_FORNECEDOR AND F.ID_ORGAO = d.ID_ORGAO"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 2) = '21'"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n	GROUP BY F.NOME, PC.ID_PLANO"
                    + "\n) AS Z"
                    + "\nGROUP BY Z.NOME, Z.ID_PLANO";

            // The statement and result set are created on transacao and replaced by the next
            // query.
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            // Rows are appended with lista.add, not merged, so a supplier that appears under two
            // accounts gets two rows with the same name here.
            while (rs.next()) {
                Tabela tab = new Tabela();
                // The SQL already puts ID_PLANO in place of a missing supplier name, so this Java
                // fallback text only appears when both are null.
                tab.setNome(rs.getString("NOME") == null ? "Fornecedor não informado!" : rs.getString("NOME"));
                tab.setVlAnterior(rs.getDouble("VALOR"));
                lista.add(tab);
            }

            // Opening balance, again credits minus debits, of accounts starting with '632' or
            // '6313' or of the six listed seven-digit codes; inserirLista subtracts each result
            // from the vlAnterior of the row with the same name.
            sql = "SELECT SUM(Z.VALOR_CREDITO + Z.VALOR_DEBITO) AS VALOR, "
                    + "CASE WHEN Z.NOME IS NULL THEN Z.ID_PLANO ELSE Z.NOME END AS NOME"
                    + "\nFROM"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR_DEBITO, 0.0 AS VALOR_CREDITO, F.NOME, PC.ID_PLANO"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = D.ID_FORNECEDOR AND F.ID_ORGAO = D.ID_ORGAO"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND (SUBSTRING(PC.ID_PLANO FROM 1 FOR 3) = '632'"
                    + "\n		OR SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) = '6313'"
                    + "\n		OR SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199', '2188101', '2188201'))"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n	GROUP BY F.NOME, PC.ID_PLANO"
                    + "\nUNION"
                    + "\n	SELECT 0.0 AS VALOR_DEBITO, COALESCE(SUM(D.VALOR), 0) AS VALOR_CREDITO, F.NOME, PC.ID_PLANO"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = D.ID_FORNECEDOR AND F.ID_ORGAO = D.ID_ORGAO"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND (SUBSTRING(PC.ID_PLANO FROM 1 FOR 3) = '632'"
                    + "\n		OR SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) = '6313'"
                    + "\n		OR SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199', '2188101', '2188201'))"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n	GROUP BY F.NOME, PC.ID_PLANO"
                    + "\n) AS Z"
                    + "\nGROUP BY Z.NOME, Z.ID_PLANO";

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next()) {
                Tabela tab = new Tabela();
                tab.setNome(rs.getString("NOME") == null ? "Fornecedor não informado!" : rs.getString("NOME"));
                tab.setVlAnterior(rs.getDouble("VALOR"));
                // somar = false subtracts from a matching row, but a name with no match is
                // appended with its value unchanged, so it enters the list as a positive
                // vlAnterior.
                inserirLista(lista, tab, "vlAnterior", false);
            }

            // Credits to '21' accounts during the period: only non-opening entries within the
            // month filter, also excluding entries dated on the first of January of the exercise
            // year; added to vlInscricao.
            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR, "
                    + "CASE WHEN F.NOME IS NULL THEN PC.ID_PLANO ELSE F.NOME END AS NOME"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\nLEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = D.ID_FORNECEDOR AND F.ID_ORGAO = D.ID_ORGAO"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 2) = '21'"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'"
                    + "\nGROUP BY F.NOME, PC.ID_PLANO";

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next()) {
                Tabela tab = new Tabela();
                tab.setNome(rs.getString("NOME") == null ? "Fornecedor não informado!" : rs.getString("NOME"));
                tab.setVlInscricao(rs.getDouble("VALOR"));
                // The first merge into vlInscricao uses somar = true, so new names and matched
                // names both get the credit total as a positive amount.
                inserirLista(lista, tab, "vlInscricao", true);
            }

            // Net of accounts starting with '5327' within the month filter, as credits minus
            // debits; this query has no TIPO or DATA condition, so opening entries count too.
            sql = "SELECT SUM(Z.VALOR_CREDITO + Z.VALOR_DEBITO) AS VALOR, "
                    + "CASE WHEN Z.NOME IS NULL THEN Z.ID_PLANO ELSE Z.NOME END AS NOME"
                    + "\nFROM"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR_DEBITO, 0.0 AS VALOR_CREDITO, F.NOME, PC.ID_PLANO"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = D.ID_FORNECEDOR AND F.ID_ORGAO = D.ID_ORGAO"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) = '5327'"
                    + where_mes
                    + "\n	GROUP BY F.NOME, PC.ID_PLANO"
                    + "\nUNION"
                    + "\n	SELECT 0.0 AS VALOR_DEBITO, COALESCE(SUM(D.VALOR), 0) AS VALOR_CREDITO, F.NOME, PC.ID_PLANO"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = D.ID_FORNECEDOR AND F.ID_ORGAO = D.ID_ORGAO"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) = '5327'"
                    + where_mes
                    + "\n	GROUP BY F.NOME, PC.ID_PLANO"
                    + "\n) AS Z"
                    + "\nGROUP BY Z.NOME, Z.ID_PLANO";

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next()) {
                Tabela tab = new Tabela();
                tab.setNome(rs.getString("NOME") == null ? "Fornecedor não informado!" : rs.getString("NOME"));
                tab.setVlInscricao(rs.getDouble("VALOR"));
                // Subtracted from vlInscricao of the matching row; for example 300 - 40 leaves
                // 260.
                inserirLista(lista, tab, "vlInscricao", false);
            }

            // Credits to the six listed codes during the period, with the same TIPO, DATA and
            // month conditions as the '21' credit query; subtracted from vlInscricao.
            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR, "
                    + "CASE WHEN F.NOME IS NULL THEN PC.ID_PLANO ELSE F.NOME END AS NOME"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\nLEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = D.ID_FORNECEDOR AND F.ID_ORGAO = D.ID_ORGAO"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199', '2188101', '2188201')"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'"
                    + "\nGROUP BY F.NOME, PC.ID_PLANO";

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next()) {
                Tabela tab = new Tabela();
                tab.setNome(rs.getString("NOME") == null ? "Fornecedor não informado!" : rs.getString("NOME"));
                tab.setVlInscricao(rs.getDouble("VALOR"));
                inserirLista(lista, tab, "vlInscricao", false);
            }

            // Debits to '21' accounts during the period, summed without a sign change, so they are
            // positive when the entries are; added to vlBaixa.
            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR, "
                    + "CASE WHEN F.NOME IS NULL THEN PC.ID_PLANO ELSE F.NOME END AS NOME"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\nLEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = D.ID_FORNECEDOR AND F.ID_ORGAO = D.ID_ORGAO"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 2) = '21'"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'"
                    + "\nGROUP BY F.NOME, PC.ID_PLANO";

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next()) {
                Tabela tab = new Tabela();
                tab.setNome(rs.getString("NOME") == null ? "Fornecedor não informado!" : rs.getString("NOME"));
                tab.setVlBaixa(rs.getDouble("VALOR"));
                inserirLista(lista, tab, "vlBaixa", true);
            }

            // Credits minus debits of accounts starting with '6322', '6329', '6314' or '6319'. For
            // exercise years up to 2019 the month filter is fixed at MES <= 12 whatever mes is;
            // later years use where_mes.
            sql = "SELECT SUM(Z.VALOR_CREDITO + Z.VALOR_DEBITO) AS VALOR, "
                    + "CASE WHEN Z.NOME IS NULL THEN Z.ID_PLANO ELSE Z.NOME END AS NOME"
                    + "\nFROM"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR_DEBITO, 0.0 AS VALOR_CREDITO, F.NOME, PC.ID_PLANO"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = D.ID_FORNECEDOR AND F.ID_ORGAO = D.ID_ORGAO"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('6322', '6329', '6314', '6319')"
                    + (Global.exercicio <= 2019 ? "\n	AND D.MES <= 12" : where_mes)
                    + "\n	GROUP BY F.NOME, PC.ID_PLANO"
                    + "\nUNION"
                    + "\n	SELECT 0.0 AS VALOR_DEBITO, COALESCE(SUM(D.VALOR), 0) AS VALOR_CREDITO, F.NOME, PC.ID_PLANO"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = D.ID_FORNECEDOR AND F.ID_ORGAO = D.ID_ORGAO"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('6322', '6329', '6314', '6319')"
                    + (Global.exercicio <= 2019 ? "\n	AND D.MES <= 12" : where_mes)
                    + "\n	GROUP BY F.NOME, PC.ID_PLANO"
                    + "\n) AS Z"
                    + "\nGROUP BY Z.NOME, Z.ID_PLANO";

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next()) {
                Tabela tab = new Tabela();
                tab.setNome(rs.getString("NOME") == null ? "Fornecedor não informado!" : rs.getString("NOME"));
                tab.setVlBaixa(rs.getDouble("VALOR"));
                // Subtracted from vlBaixa; a negative VALOR therefore increases it, for example
                // 200 - (-50) = 250.
                inserirLista(lista, tab, "vlBaixa", false);
            }

            // Debits to the six listed codes during the period; subtracted from vlBaixa of the
            // matching row.
            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR, "
                    + "CASE WHEN F.NOME IS NULL THEN PC.ID_PLANO ELSE F.NOME END AS NOME"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\nLEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = D.ID_FORNECEDOR AND F.ID_ORGAO = D.ID_ORGAO"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199', '2188101', '2188201')"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'"
                    + "\nGROUP BY F.NOME, PC.ID_PLANO";

            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next()) {
                Tabela tab = new Tabela();
                tab.setNome(rs.getString("NOME") == null ? "Fornecedor não informado!" : rs.getString("NOME"));
                tab.setVlBaixa(rs.getDouble("VALOR"));
                inserirLista(lista, tab, "vlBaixa", false);
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o detalhamento.\n{0}", e.getMessage());
        }
        // Runs after all merges, so vlAtual always reflects the final three values, including
        // those of rows appended by inserirLista.
        for (Tabela t : lista) {
            t.setVlAtual(t.getVlAnterior() + t.getVlInscricao() - t.getVlBaixa());
        }
        return lista;
    }

    /**
     * Computes five report lines, numbered 4 to 8, each from three getXn values: f = c + d - e.
     * For example c4 = 500, d4 = 200 and e4 = -120 give f4 = 500 + 200 + 120 = 820. The fifteen
     * calls run in this order, so the progress dialog moves from 0 to 14. The totals add each
     * column over the five lines; totalF is therefore totalC + totalD - totalE, up to floating
     * rounding.
     */
    private void getRelatorio(Map parametros) {
        double c4 = getC4();
        double d4 = getD4();
        double e4 = getE4();
        double f4 = c4 + d4 - e4;
        // Values go into the map as boxed Double under lowercase keys that the templates must
        // declare.
        parametros.put("c4", c4);
        parametros.put("d4", d4);
        parametros.put("e4", e4);
        parametros.put("f4", f4);

        double c5 = getC5();
        double d5 = getD5();
        double e5 = getE5();
        double f5 = c5 + d5 - e5;
        parametros.put("c5", c5);
        parametros.put("d5", d5);
        parametros.put("e5", e5);
        parametros.put("f5", f5);

        double c6 = getC6();
        double d6 = getD6();
        double e6 = getE6();
        double f6 = c6 + d6 - e6;
        parametros.put("c6", c6);
        parametros.put("d6", d6);
        parametros.put("e6", e6);
        parametros.put("f6", f6);

        double c7 = getC7();
        double d7 = getD7();
        double e7 = getE7();
        double f7 = c7 + d7 - e7;
        parametros.put("c7", c7);
        parametros.put("d7", d7);
        parametros.put("e7", e7);
        parametros.put("f7", f7);

        double c8 = getC8();
        double d8 = getD8();
        double e8 = getE8();
        double f8 = c8 + d8 - e8;
        parametros.put("c8", c8);
        parametros.put("d8", d8);
        parametros.put("e8", e8);
        parametros.put("f8", f8);

        // Column totals are taken from the locals, not read back from the map.
        double totalC = c4 + c5 + c6 + c7 + c8;
        double totalD = d4 + d5 + d6 + d7 + d8;
        double totalE = e4 + e5 + e6 + e7 + e8;
        double totalF = f4 + f5 + f6 + f7 + f8;
        parametros.put("totalC", totalC);
        parametros.put("totalD", totalD);
        parametros.put("totalE", totalE);
        parametros.put("totalF", totalF);
    }

    /**
     * Opening balance (TIPO 'ABE') of accounts starting with '632', as credits minus debits. Each
     * subquery is an aggregate without GROUP BY, so it always returns one row, and COALESCE turns
     * an empty sum into 0; the cross join of the two is one row, and SUM(C.VALOR + D.VALOR) over
     * it is simply C + D. For example credits 800 and debits 300 give 800 + (-300) = 500.
     */
    private double getC4() {
        double retorno = 0;
        String sql;
        // Post-increment: the progress bar shows the value before this call, then count moves on
        // for the next getXn.
        progress.setProgress(count++);
        progress.update(progress.getGraphics());

        try {
            sql = "SELECT SUM(C.VALOR + D.VALOR) AS VALOR FROM"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 3) = '632'"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) D,"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 3) = '632'"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) C";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            // With no row, or after an exception, the method returns 0, so a failed cell shows 0
            // in the report.
            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            // The error is logged at WARNING and not shown to the user; report generation
            // continues with the other cells.
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo c4.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Credits to accounts starting with '5327' during the period: within the month filter,
     * non-opening, and excluding entries dated on the first of January of the exercise year.
     */
    private double getD4() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());
        String where_mes;

        // Same month rule as in getRelatorio(): mes = 9 gives MES <= 9, mes = 0 gives MES <= 13.
        if (mes > 0) {
            where_mes = "\nand d.MES <= " + mes;
        } else {
            where_mes = "\nand d.MES <= 13";
        }

        try {
            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) = '5327'"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo d4.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Debits to accounts starting with '6322' or '6329' during the period, with the sign inverted:
     * a debit total of 120 returns -120, which f4 = c4 + d4 - e4 then adds back as +120.
     */
    private double getE4() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());
        String where_mes;

        if (mes > 0) {
            where_mes = "\nand d.MES <= " + mes;
        } else {
            where_mes = "\nand d.MES <= 13";
        }

        try {
            sql = "SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('6322', '6329')"
                    + (Global.exercicio <= 2019 ? "\nAND D.MES <= 12" : where_mes)
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo e4.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Same as getC4 for accounts starting with '631': the opening credits plus the negated opening
     * debits.
     */
    private double getC5() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());

        try {
            sql = "SELECT SUM(C.VALOR + D.VALOR) AS VALOR FROM"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 3) = '631'"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) D,"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 3) = '631'"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) C";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo c5.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Credits to accounts starting with '5317' during the period, with the same month, TIPO and
     * DATA rules as getD4.
     */
    private double getD5() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());
        String where_mes;

        if (mes > 0) {
            where_mes = "\nand d.MES <= " + mes;
        } else {
            where_mes = "\nand d.MES <= 13";
        }

        try {
            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) = '5317'"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo d5.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Debits to accounts starting with '6314' or '6319' during the period, negated like getE4 and
     * with the same rule for years up to 2019.
     */
    private double getE5() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());
        String where_mes;

        if (mes > 0) {
            where_mes = "\nand d.MES <= " + mes;
        } else {
            where_mes = "\nand d.MES <= 13";
        }

        try {
            sql = "SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('6314', '6319')"
                    + (Global.exercicio <= 2019 ? "\nAND D.MES <= 12" : where_mes)
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo e5.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Opening balance of four listed seven-digit account codes, as credits minus debits through
     * the same one-row cross join as getC4.
     */
    private double getC6() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());

        try {
            sql = "SELECT SUM(C.VALOR + D.VALOR) AS VALOR FROM"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199')"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) D,"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199')"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) C";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo c6.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Credits during the period to the same four codes as getC6.
     */
    private double getD6() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());
        String where_mes;
        if (mes > 0) {
            where_mes = "\nand d.MES <= " + mes;
        } else {
            where_mes = "\nand d.MES <= 13";
        }
        try {
            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199')"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo d6.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Debits during the period to the same four codes, negated; this method always uses where_mes,
     * with no special rule for years up to 2019.
     */
    private double getE6() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());
        String where_mes;

        if (mes > 0) {
            where_mes = "\nand d.MES <= " + mes;
        } else {
            where_mes = "\nand d.MES <= 13";
        }

        try {
            sql = "SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199')"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo e6.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Opening balance, credits minus debits, of the two remaining seven-digit codes that the
     * six-code lists elsewhere also contain.
     */
    private double getC7() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());

        try {
            sql = "SELECT SUM(C.VALOR + D.VALOR) AS VALOR FROM"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188101', '2188201')"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) D,"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188101', '2188201')"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) C";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo c7.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Credits during the period to the same two codes as getC7.
     */
    private double getD7() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());
        String where_mes;
        if (mes > 0) {
            where_mes = "\nand d.MES <= " + mes;
        } else {
            where_mes = "\nand d.MES <= 13";
        }
        try {
            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188101', '2188201')"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo d7.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Debits during the period to the same two codes, negated, so f7 = c7 + d7 - e7 adds them
     * back.
     */
    private double getE7() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());
        String where_mes;
        if (mes > 0) {
            where_mes = "\nand d.MES <= " + mes;
        } else {
            where_mes = "\nand d.MES <= 13";
        }
        try {
            sql = "SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188101', '2188201')"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble("VALOR");
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo e7.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Opening balance of '21' accounts minus the opening balance of the accounts matching '632',
     * '6313' or the six listed codes. For example 1000 - 700 gives c8 = 300.
     */
    private double getC8() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());

        try {
            // The SUM has no alias, so the value is read by column index 1 instead of by label.
            sql = "SELECT SUM(C.VALOR + D.VALOR) FROM"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 2) = '21'"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) D,"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 2) = '21'"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) C";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble(1);
            }

            // The OR conditions filter each diary row, so an entry whose account matches more than
            // one pattern is still counted once.
            sql = "SELECT SUM(C.VALOR + D.VALOR) FROM"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND (SUBSTRING(PC.ID_PLANO FROM 1 FOR 3) = '632'"
                    + "\n		OR SUBSTRING(pc.ID_PLANO FROM 1 FOR 4) = '6313'"
                    + "\n		OR SUBSTRING(pc.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199', '2188101', '2188201'))"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) D,"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND (SUBSTRING(PC.ID_PLANO FROM 1 FOR 3) = '632'"
                    + "\n		OR SUBSTRING(pc.ID_PLANO FROM 1 FOR 4) = '6313'"
                    + "\n		OR SUBSTRING(pc.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199', '2188101', '2188201'))"
                    + "\n	AND D.TIPO = 'ABE'"
                    + "\n) C";

            rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                // Subtracts the second balance from the first; if the first query failed, the
                // exception skips this step and retorno keeps whatever was set.
                retorno -= rs.getDouble(1);
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo c8.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Starts from the period credits to '21' accounts, then subtracts the absolute value of the
     * '5327' net and the absolute value of the period credits to the six listed codes. For example
     * 900 - |-50| - 100 gives 750.
     */
    private double getD8() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());
        String where_mes;
        if (mes > 0) {
            where_mes = "\nand d.MES <= " + mes;
        } else {
            where_mes = "\nand d.MES <= 13";
        }
        try {

            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 2) = '21'"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble(1);
            }

            // This '5327' net, credits minus debits within the month filter, has no TIPO or DATA
            // condition, so opening entries are included.
            sql = "SELECT SUM(C.VALOR + D.VALOR) FROM"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) = '5327'"
                    + where_mes
                    + "\n) D,"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) = '5327'"
                    + where_mes
                    + "\n) C";
            rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                // The conditional takes the absolute value, so the subtraction always lowers
                // retorno whatever the sign of the net.
                retorno -= rs.getDouble(1) < 0 ? (rs.getDouble(1) * -1) : rs.getDouble(1);
            }

            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199', '2188101', '2188201')"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                // Same absolute-value subtraction for the credits to the six codes.
                retorno -= rs.getDouble(1) < 0 ? (rs.getDouble(1) * -1) : rs.getDouble(1);
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo d8.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Starts from the period debits to '21' accounts, subtracts the absolute value of the net of
     * the four '63..' prefixes, then subtracts the period debits to the six listed codes as they
     * are. For example 600 - |-150| - 80 gives 370.
     */
    private double getE8() {
        double retorno = 0;
        String sql;
        progress.setProgress(count++);
        progress.update(progress.getGraphics());
        String where_mes;
        if (mes > 0) {
            where_mes = "\nand d.MES <= " + mes;
        } else {
            where_mes = "\nand d.MES <= 13";
        }

        try {

            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 2) = '21'"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble(1);
            }

            // Net, credits minus debits, of accounts starting with '6314', '6319', '6322' or
            // '6329'; years up to 2019 use MES <= 12, later years use where_mes, and there is no
            // TIPO or DATA condition.
            sql = "SELECT SUM(C.VALOR + D.VALOR) FROM"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('6314', '6319', '6322', '6329')"
                    + (Global.exercicio <= 2019 ? "\n	AND D.MES <= 12" : where_mes)
                    + "\n) D,"
                    + "\n("
                    + "\n	SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\n	FROM CONTABIL_DIARIO D"
                    + "\n	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                    + "\n	WHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\n	AND D.ID_EXERCICIO = " + Global.exercicio
                    + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('6314', '6319', '6322', '6329')"
                    + (Global.exercicio <= 2019 ? "\n	AND D.MES <= 12" : where_mes)
                    + "\n) C";
            rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                retorno -= rs.getDouble(1) < 0 ? (rs.getDouble(1) * -1) : rs.getDouble(1);
            }

            sql = "SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR"
                    + "\nFROM CONTABIL_DIARIO D"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                    + "\nWHERE D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND D.ID_EXERCICIO = " + Global.exercicio
                    + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2188102', '2188103', '2188104', '2188199', '2188101', '2188201')"
                    + where_mes
                    + "\nAND D.TIPO <> 'ABE'"
                    + "\nAND D.DATA <> '" + Global.exercicio + "-01-01'";

            rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                // Unlike the two steps before, this value is subtracted without taking its
                // absolute value.
                retorno -= rs.getDouble(1);
            }

        } catch (SQLException e) {
            Logger.getLogger(RptMemoriaCalculo.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo e8.\n{0}", e.getMessage());
        }

        return retorno;
    }

    /**
     * Row bean for the detailed template: a name plus four amounts. It is a non-static inner
     * class, so each instance belongs to a RptMemoriaCalculo, and the template reads it through
     * the getters, so renaming a property breaks the matching template field.
     */
    public class Tabela {

        /**
         * Supplier name, ID_PLANO when there is no supplier, or the fallback text; inserirLista
         * compares rows by this value without regard to case.
         */
        private String nome;
        private double vlAnterior;
        private double vlInscricao;
        private double vlBaixa;
        /**
         * Derived value, only set in the final loop of getRelatorio() as vlAnterior + vlInscricao
         * - vlBaixa.
         */
        private double vlAtual;

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getVlAnterior() {
            return vlAnterior;
        }

        public void setVlAnterior(double vlAnterior) {
            this.vlAnterior = vlAnterior;
        }

        public double getVlInscricao() {
            return vlInscricao;
        }

        public void setVlInscricao(double vlInscricao) {
            this.vlInscricao = vlInscricao;
        }

        public double getVlBaixa() {
            return vlBaixa;
        }

        public void setVlBaixa(double vlBaixa) {
            this.vlBaixa = vlBaixa;
        }

        public double getVlAtual() {
            return vlAtual;
        }

        public void setVlAtual(double vlAtual) {
            this.vlAtual = vlAtual;
        }
    }

    // Soma ou subtrai o campo informado na linha de mesmo nome; sem linha correspondente, adiciona uma nova.
    private void inserirLista(List<Tabela> lista, Tabela tab, String campo, Boolean somar) {
        // Set only when a name match updated a field; it controls both the early exit and the
        // final append.
        boolean inseriu = false;
        for (Tabela t : lista) {
            // Case-insensitive comparison; only the first matching row is changed, even when the
            // list holds several rows with the same name.
            if (t.getNome().equalsIgnoreCase(tab.getNome())) {

                // The switch runs only for a matching row, so an unknown campo throws
                // AssertionError only then; with no match the row is appended whatever campo says.
                switch (campo) {
                    case "vlAnterior":
                        if (somar) {
                            t.setVlAnterior(t.getVlAnterior() + tab.getVlAnterior());
                        } else {
                            // Subtracts the incoming value; for example an existing 1000 with an
                            // incoming 200 becomes 800.
                            t.setVlAnterior(t.getVlAnterior() - tab.getVlAnterior());
                        }
                        inseriu = true;
                        break;
                    case "vlInscricao":
                        if (somar) {
                            t.setVlInscricao(t.getVlInscricao() + tab.getVlInscricao());
                        } else {
                            t.setVlInscricao(t.getVlInscricao() - tab.getVlInscricao());
                        }
                        inseriu = true;
                        break;
                    case "vlBaixa":
                        if (somar) {
                            t.setVlBaixa(t.getVlBaixa() + tab.getVlBaixa());
                        } else {
                            // vlBaixa follows the same add or subtract rule as the two fields
                            // above.
                            t.setVlBaixa(t.getVlBaixa() - tab.getVlBaixa());
                        }
                        inseriu = true;
                        break;
                    default:
                        throw new AssertionError();
                }
            }
            if (inseriu) {
                break;
            }
        }

        // A new name enters with the value of tab as it came from the query; somar only applies to
        // existing rows, so a subtraction for a new name is stored as a positive amount.
        if (!inseriu) {
            lista.add(tab);
        }
    }

    /**
     * Checked by exibirRelatorio right after the report is filled.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be set before exibirRelatorio runs; setting it later has no effect on a report already
     * produced.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
