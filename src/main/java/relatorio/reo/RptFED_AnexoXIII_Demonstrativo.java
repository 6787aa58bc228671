/*
 * Builds and shows or prints a Jasper report from accounting-journal totals for one exercício,
 * covering one month or a range of bimonthly months. The constructor stores the period settings
 * and opens a 0–12 progress dialog. exibirRelatorio then loads header and signature data and calls
 * getParametros, which fills the parameter map. It does this through getNoBimestre,
 * getAteBimestre, getTotalDespesas and getCorrenteLiquida, advancing the dialog after each stage.
 * The three journal queries share one pattern: credits minus debits over CONTABIL_DIARIO for a set
 * of plan-account prefixes.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * One instance serves one report run. Construct it first, which shows the progress dialog, then
 * call exibirRelatorio once, which fills the report and disposes the dialog.
 */
public class RptFED_AnexoXIII_Demonstrativo {

    /**
     * Database access used for the header queries, for the new connections behind each sum, and
     * passed to the RCL report.
     */
    private final Acesso acesso;
    private final DlgProgresso progress;
    /**
     * The Global.exercicio default is always overwritten by the constructor argument. The year
     * spliced into every query is therefore the caller's, not the session's.
     */
    private int exercicio = Global.exercicio;
    /**
     * Spliced verbatim inside "ID_ORGAO IN (...)" in every sum query. It must already be valid SQL
     * list text, for example one or more comma-separated quoted ids.
     */
    private final String orgao;
    /**
     * True opens a JasperViewer window; false sends the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Selects which period fields apply: bim1/bim2 with nomeBimestre when true, mes when false.
     */
    private final Boolean bimestral;
    /**
     * Printed label for the bimonthly period; used only in the title, and only when bimestral is
     * true.
     */
    private String nomeBimestre = "";
    /**
     * Inclusive month bounds of the bimonthly window; bim2 also serves as the cut-off for
     * cumulative sums and the RCL month.
     */
    private final int bim1;
    private final int bim2;
    /**
     * Single month used when bimestral is false. It is also read in the case-0 "I.1" account
     * choice regardless of mode.
     */
    private final int mes;

    /**
     * The dialog's range is 0..12 because getParametros reports exactly twelve steps. The dialog
     * becomes visible here, before any query runs.
     */
    public RptFED_AnexoXIII_Demonstrativo(Dialog dlg, Acesso acesso, boolean visualizar, String bimestre, int bim1, int bim2, int mes, String condicao, int exercicio, boolean bimestral, String orgao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.exercicio = exercicio;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.mes = mes;
        this.nomeBimestre = bimestre;
        this.bimestral = bimestral;
        this.orgao = orgao;

        this.progress = new DlgProgresso(dlg, 0, 12);

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setMaxProgress(12);
        progress.setVisible(true);
        // Puts the bar at its start so the dialog shows an empty bar while exibirRelatorio has not
        // yet been called.
        atualizazProgresso(0);
    }

    /**
     * Assembles all report parameters, fills the compiled template and either displays or prints
     * it, then closes the progress dialog. Lookup failures are logged and leave the affected
     * parameters null or zero, so a report is still produced. Only a JRException during fill or
     * output triggers the user alert.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;

        String nome_orgao = null;
        // The header reads the session's current orgão from Global, while the numeric sums use the
        // orgao field. The two can therefore differ.
        String sql = "SELECT NOME, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(2);
            estado = qry.getString(3);

        } catch (SQLException e) {
            // On failure nome_orgao, cidade and estado stay null and are passed to the template as
            // null parameters.
            Logger.getLogger(RptFED_AnexoXIII_Demonstrativo.class.getName()).log(Level.INFO, "Falha ao obter orgao. \n{0}", e.getMessage());
        }

        Map parametros = new HashMap();

        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));
        // In bimestral mode the label comes first; otherwise the month number is autoboxed and
        // concatenated. For example, mes 6 with exercício E gives "6/E".
        String titulo = (bimestral ? nomeBimestre : mes) + "/" + String.valueOf(exercicio);
        parametros.put("titulo", titulo);

        //Passando os parametros das assinaturas
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        // Signature names and titles come from the EXERCICIO row of the report year, and only its
        // first row is read.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");

        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // Signature slot 3 feeds the prefeito parameters and slot 2 the secretário parameters.
        // Slot 1 is selected but never placed in the map.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // The most expensive step, mutating parametros in place. It runs all journal sums and ten
        // RCL report computations, and advances the progress dialog from 1 to 12.
        getParametros(parametros);

        try {
            // The data source is just the matching EXERCICIO row, so the template is filled once
            // per row. Every figure it prints arrives through parametros, not through fields.
            sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
            qry = acesso.getQuery(sql);

            JasperPrint impressao = null;
            // The wrapper reads the open ResultSet lazily during fillReport, so qry must stay open
            // until the fill completes.
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/FED_anexoXIII_Demonstrativo.jasper"), parametros, jrRS);

            if (ver_tela) {
                // The second argument false means closing the viewer window does not exit the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The second argument false prints without showing the print dialog.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (JRException e) {
            Util.mensagemAlerta("Falha ao gerar relatório!");
            Logger.getLogger(RptFED_AnexoXIII_Demonstrativo.class.getName()).log(Level.INFO, "Falha ao gerar relatorio. \n{0}", e.getMessage());
        }

        // The dialog is closed only after viewing or printing has been started, including after a
        // JRException. It is not reached if an unchecked exception escapes earlier.
        progress.dispose();
    }

    /**
     * Parameter names built here must match the template exactly: noBim1..noBim11,
     * ateBim1..ateBim11, i1_0..i1_9, ii1_0..ii1_9, (IV)_execCorr and (IV)_exec_1..(IV)_exec_9.
     * Each value opens its own connection, so a run issues 42 journal queries before the RCL work
     * starts.
     */
    private void getParametros(Map parametros) {
        for (int i = 1; i <= 11; i++) {
            parametros.put("noBim" + i, getNoBimestre(i));
            parametros.put("ateBim" + i, getAteBimestre(i));
        }

        atualizazProgresso(1);

        // Offset i selects both the year, exercicio + i, and the account prefix inside
        // getTotalDespesas. Offsets 0 to 9 are exactly its handled cases.
        for (int i = 0; i <= 9; i++) {
            parametros.put("i1_" + i, getTotalDespesas(i, "I.1"));
            parametros.put("ii1_" + i, getTotalDespesas(i, "II.1"));
        }

        atualizazProgresso(2);

        // Both branches store the same ten keys and progress steps 3 to 12. They differ only in
        // the month handed to getCorrenteLiquida: bim2 for bimonthly, mes for monthly.
        if (bimestral) {
            double rcl = getCorrenteLiquida(bim2, exercicio);
            parametros.put("(IV)_execCorr", rcl);

            atualizazProgresso(3);

            rcl = getCorrenteLiquida(bim2, exercicio + 1);
            parametros.put("(IV)_exec_1", rcl);
            atualizazProgresso(4);

            rcl = getCorrenteLiquida(bim2, exercicio + 2);
            parametros.put("(IV)_exec_2", rcl);
            atualizazProgresso(5);

            rcl = getCorrenteLiquida(bim2, exercicio + 3);
            parametros.put("(IV)_exec_3", rcl);
            atualizazProgresso(6);

            rcl = getCorrenteLiquida(bim2, exercicio + 4);
            parametros.put("(IV)_exec_4", rcl);
            atualizazProgresso(7);

            rcl = getCorrenteLiquida(bim2, exercicio + 5);
            parametros.put("(IV)_exec_5", rcl);
            atualizazProgresso(8);

            rcl = getCorrenteLiquida(bim2, exercicio + 6);
            parametros.put("(IV)_exec_6", rcl);
            atualizazProgresso(9);

            rcl = getCorrenteLiquida(bim2, exercicio + 7);
            parametros.put("(IV)_exec_7", rcl);
            atualizazProgresso(10);

            rcl = getCorrenteLiquida(bim2, exercicio + 8);
            parametros.put("(IV)_exec_8", rcl);
            atualizazProgresso(11);

            rcl = getCorrenteLiquida(bim2, exercicio + 9);
            parametros.put("(IV)_exec_9", rcl);
            atualizazProgresso(12);
        } else {

            double rcl = getCorrenteLiquida(mes, exercicio);
            parametros.put("(IV)_execCorr", rcl);

            atualizazProgresso(3);

            rcl = getCorrenteLiquida(mes, exercicio + 1);
            parametros.put("(IV)_exec_1", rcl);
            atualizazProgresso(4);

            rcl = getCorrenteLiquida(mes, exercicio + 2);
            parametros.put("(IV)_exec_2", rcl);
            atualizazProgresso(5);

            rcl = getCorrenteLiquida(mes, exercicio + 3);
            parametros.put("(IV)_exec_3", rcl);
            atualizazProgresso(6);

            rcl = getCorrenteLiquida(mes, exercicio + 4);
            parametros.put("(IV)_exec_4", rcl);
            atualizazProgresso(7);

            rcl = getCorrenteLiquida(mes, exercicio + 5);
            parametros.put("(IV)_exec_5", rcl);
            atualizazProgresso(8);

            rcl = getCorrenteLiquida(mes, exercicio + 6);
            parametros.put("(IV)_exec_6", rcl);
            atualizazProgresso(9);

            rcl = getCorrenteLiquida(mes, exercicio + 7);
            parametros.put("(IV)_exec_7", rcl);
            atualizazProgresso(10);

            rcl = getCorrenteLiquida(mes, exercicio + 8);
            parametros.put("(IV)_exec_8", rcl);
            atualizazProgresso(11);

            rcl = getCorrenteLiquida(mes, exercicio + 9);
            parametros.put("(IV)_exec_9", rcl);
            atualizazProgresso(12);
        }
    }

    /**
     * Returns credits minus debits for one report line within the selected period only. Bimonthly
     * mode covers months bim1..bim2 inclusive; monthly mode covers month mes alone. For example,
     * bim1=3 and bim2=4 sum months 3 and 4. A SQLException is logged and yields 0.0.
     */
    private Double getNoBimestre(int linha) {
        String where_cc = "";
        Double retorno = 0.00;

        switch (linha) {
            case 1:
            case 2:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) IN ('89122')";
                break;

            case 3:
                where_cc = "AND (SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2186101', '2286101', '2186102', '2286102', '2186103', '2286103')\n"
                        + "OR SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('2176', '2276'))";
                break;

            case 4:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2186101', '2286101')";
                break;

            case 5:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('2176', '2276')";
                break;

            case 6:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2186102', '2286102', '2186103', '2286103')";
                break;

            case 7:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812310801', '812310803', '812110122', '812310805')";
                break;

            case 8:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812310801')";
                break;

            case 9:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812310803')";
                break;

            case 10:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812110122')";
                break;

            case 11:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812310805')";
                break;
            // An unknown line leaves where_cc empty, so the query sums every account of the orgão
            // instead of failing.
            default:
                Logger.getLogger(RptFED_AnexoXIII_Demonstrativo.class.getName()).log(Level.INFO, "Linha não encontrada no relatório!\nLinha: {0}", linha);
                break;
        }

        String where_periodo;

        if (bimestral) {
            where_periodo = "AND D.MES >= " + bim1 + "\n"
                    + "    AND D.MES <= " + bim2;
        } else {
            where_periodo = "AND D.MES = " + mes;
        }

        // Each derived table returns one row because COALESCE turns an empty sum into 0. The cross
        // join of the two tables therefore yields a single row. The debit side is negated, so the
        // result is credits minus debits. For example, credits 500 and debits 200 give 500 +
        // (-200) = 300.
        String sql = "SELECT SUM(C.VALOR + D.VALOR) FROM\n"
                + "(\n"
                + "	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR\n"
                + "	FROM CONTABIL_DIARIO D\n"
                + "	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "	WHERE D.ID_ORGAO IN (" + orgao + ")\n"
                + "	AND D.ID_EXERCICIO = " + exercicio + "\n"
                + "    " + where_cc + "\n"
                + "    " + where_periodo + "\n"
                + ") D,\n"
                + "(\n"
                + "	SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR\n"
                + "	FROM CONTABIL_DIARIO D\n"
                + "	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "	WHERE D.ID_ORGAO IN (" + orgao + ")\n"
                + "	AND D.ID_EXERCICIO = " + exercicio + "\n"
                + "    " + where_cc + "\n"
                + "    " + where_periodo + "\n"
                + ") C";

        // A fresh connection and statement are opened per call and closed by try-with-resources.
        // The ResultSet is closed along with the statement.
        try (Connection c = acesso.novaTransacao();
                Statement stm = c.createStatement()) {
            ResultSet rs = stm.executeQuery(sql);

            // The single-row shape means this branch normally runs. If the database returns SQL
            // NULL, getDouble yields 0.0.
            if (rs.next()) {
                retorno = rs.getDouble(1);
            }

        } catch (SQLException ex) {
            Logger.getLogger(RptFED_AnexoXIII_Demonstrativo.class.getName()).log(Level.SEVERE, "Falha ao obter valor até o bimestre da linha: " + linha + "\n{0}", ex.getMessage());
        }

        return retorno;
    }

    /**
     * Same line filters and sign rule as getNoBimestre, but cumulative: every month of the
     * exercício up to and including bim2 or mes. For example, bim2=4 sums months 1 through 4.
     */
    private Double getAteBimestre(int linha) {
        String where_cc = "";
        Double retorno = 0.00;

        switch (linha) {
            case 1:
            case 2:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('891220000')";
                break;

            case 3:
                where_cc = "AND (SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2186101', '2286101', '2186102', '2286102', '2186103', '2286103')\n"
                        + "OR SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('2176', '2276'))";
                break;

            case 4:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2186101', '2286101')";
                break;

            case 5:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('2176', '2276')";
                break;

            case 6:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('2186102', '2286102', '2186103', '2286103')";
                break;

            case 7:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812310801', '812310803', '812110122', '812310805')";
                break;

            case 8:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812310801')";
                break;

            case 9:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812310803')";
                break;

            case 10:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812110122')";
                break;

            case 11:
                where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812310805')";
                break;
            default:
                Logger.getLogger(RptFED_AnexoXIII_Demonstrativo.class.getName()).log(Level.INFO, "Linha não encontrada no relatório!\nLinha: {0}", linha);
                break;
        }

        String where_periodo;

        if (bimestral) {
            // There is no lower month bound, so bim1 plays no part in the cumulative column.
            where_periodo = "AND D.MES <= " + bim2;
        } else {
            where_periodo = "AND D.MES <= " + mes;
        }

        String sql = "SELECT SUM(C.VALOR + D.VALOR) FROM\n"
                + "(\n"
                + "	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR\n"
                + "	FROM CONTABIL_DIARIO D\n"
                + "	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "	WHERE D.ID_ORGAO IN (" + orgao + ")\n"
                + "	AND D.ID_EXERCICIO = " + exercicio + "\n"
                + "    " + where_cc + "\n"
                + "    " + where_periodo + "\n"
                + ") D,\n"
                + "(\n"
                + "	SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR\n"
                + "	FROM CONTABIL_DIARIO D\n"
                + "	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "	WHERE D.ID_ORGAO IN (" + orgao + ")\n"
                + "	AND D.ID_EXERCICIO = " + exercicio + "\n"
                + "    " + where_cc + "\n"
                + "    " + where_periodo + "\n"
                + ") C";

        try (Connection c = acesso.novaTransacao();
                Statement stm = c.createStatement()) {
            ResultSet rs = stm.executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble(1);
            }

        } catch (SQLException ex) {
            Logger.getLogger(RptFED_AnexoXIII_Demonstrativo.class.getName()).log(Level.SEVERE, "Falha ao obter valor até o bimestre da linha: " + linha + "\n{0}", ex.getMessage());
        }

        return retorno;
    }

    /**
     * Sums credits minus debits for year exercicio + somarExercicios over the same month window as
     * getNoBimestre. Each offset and regra pair maps to one account prefix. Only "I.1" and "II.1"
     * are called from getParametros; the "I.2" and "II.2" branches leave where_cc empty.
     */
    private Double getTotalDespesas(int somarExercicios, String regra) {
        Double retorno = 0.00;
        // The offset is applied to the year only. The month window below is not shifted, so each
        // future year is queried for the same months.
        int ano = exercicio + somarExercicios;

        String where_cc = "";
        switch (somarExercicios) {
            case 0:
                if (regra.equals("I.1")) {
                    // Both conditions must hold to pick the first account. For example, bim2=6
                    // with mes=12 selects it, while bim2=6 with mes=0 falls to the second account.
                    // Fields that do not apply to the current mode still take part in this test.
                    if (bim2 > 5 && mes > 10) {
                        where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('622130000')";
                    } else {
                        where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('622110000')";
                    }
                } else if (regra.equals("I.2")) {
                } else if (regra.equals("II.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311101')";
                } else if (regra.equals("II.2")) {
                }
                break;

            case 1:
                if (regra.equals("I.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311002')";
                } else if (regra.equals("I.2")) {
                } else if (regra.equals("II.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311102')";
                } else if (regra.equals("II.2")) {
                }
                break;

            case 2:
                if (regra.equals("I.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311003')";
                } else if (regra.equals("I.2")) {
                } else if (regra.equals("II.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311103')";
                } else if (regra.equals("II.2")) {
                }
                break;

            case 3:
                if (regra.equals("I.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311004')";
                } else if (regra.equals("I.2")) {
                } else if (regra.equals("II.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311104')";
                } else if (regra.equals("II.2")) {
                }
                break;

            case 4:
                if (regra.equals("I.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311005')";
                } else if (regra.equals("I.2")) {
                } else if (regra.equals("II.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311105')";
                } else if (regra.equals("II.2")) {
                }
                break;

            case 5:
                if (regra.equals("I.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311006')";
                } else if (regra.equals("I.2")) {
                } else if (regra.equals("II.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311106')";
                } else if (regra.equals("II.2")) {
                }
                break;

            case 6:
                if (regra.equals("I.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311007')";
                } else if (regra.equals("I.2")) {
                } else if (regra.equals("II.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311107')";
                } else if (regra.equals("II.2")) {
                }
                break;

            case 7:
                if (regra.equals("I.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311008')";
                } else if (regra.equals("I.2")) {
                } else if (regra.equals("II.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311108')";
                } else if (regra.equals("II.2")) {
                }
                break;

            case 8:
                if (regra.equals("I.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311009')";
                } else if (regra.equals("I.2")) {
                } else if (regra.equals("II.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311109')";
                } else if (regra.equals("II.2")) {
                }
                break;

            case 9:
                if (regra.equals("I.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311010')";
                } else if (regra.equals("I.2")) {
                } else if (regra.equals("II.1")) {
                    where_cc = "AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 9) IN ('812311110')";
                } else if (regra.equals("II.2")) {
                }
                break;
            // Offsets outside 0..9 are logged with the computed year, and the query then runs
            // without an account filter.
            default:
                Logger.getLogger(RptFED_AnexoXIII_Demonstrativo.class.getName()).log(Level.INFO, "Exercicio fora da area do relatório!\nExercício: {0}", ano);
                break;
        }

        String where_periodo;

        if (bimestral) {
            where_periodo = "AND D.MES >= " + bim1 + "\n"
                    + "    AND D.MES <= " + bim2;
        } else {
            where_periodo = "AND D.MES = " + mes;
        }

        // The year in both derived tables is ano, not exercicio. This is the only sum query that
        // reaches beyond the report year.
        String sql = "SELECT SUM(C.VALOR + D.VALOR) FROM\n"
                + "(\n"
                + "	SELECT COALESCE(SUM(D.VALOR) *-1, 0) AS VALOR\n"
                + "	FROM CONTABIL_DIARIO D\n"
                + "	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "	WHERE D.ID_ORGAO IN (" + orgao + ")\n"
                + "	AND D.ID_EXERCICIO = " + ano + "\n"
                + "    " + where_cc + "\n"
                + "    " + where_periodo + "\n"
                + ") D,\n"
                + "(\n"
                + "	SELECT COALESCE(SUM(D.VALOR), 0) AS VALOR\n"
                + "	FROM CONTABIL_DIARIO D\n"
                + "	INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "	WHERE D.ID_ORGAO IN (" + orgao + ")\n"
                + "	AND D.ID_EXERCICIO = " + ano + "\n"
                + "    " + where_cc + "\n"
                + "    " + where_periodo + "\n"
                + ") C";

        // A SQLException is logged with the year and the method returns 0.0, so that column shows
        // zero instead of aborting the report.
        try (Connection c = acesso.novaTransacao();
                Statement stm = c.createStatement()) {
            ResultSet rs = stm.executeQuery(sql);

            if (rs.next()) {
                retorno = rs.getDouble(1);
            }

        } catch (SQLException ex) {
            Logger.getLogger(RptFED_AnexoXIII_Demonstrativo.class.getName()).log(Level.SEVERE, "Falha ao obter valor total de despesas do exercicio: " + ano + "\n{0}", ex.getMessage());
        }

        return retorno;
    }

    /**
     * Nome do Campo, Ex_ante, exercício atual e uma sequência de 9
     * exercícios seguintes
     *
     */
    public class Tabela {

        private String campo;
        /**
         * All values are boxed Doubles and start null until set. A reader must handle null for any
         * column left unset.
         */
        private Double ex_ante, ex_atual, ex1, ex2, ex3, ex4, ex5, ex6, ex7, ex8, ex9;

        public String getCampo() {
            return campo;
        }

        public void setCampo(String campo) {
            this.campo = campo;
        }

        public Double getEx_ante() {
            return ex_ante;
        }

        public void setEx_ante(Double ex_ante) {
            this.ex_ante = ex_ante;
        }

        public Double getEx_atual() {
            return ex_atual;
        }

        public void setEx_atual(Double ex_atual) {
            this.ex_atual = ex_atual;
        }

        public Double getEx1() {
            return ex1;
        }

        public void setEx1(Double ex1) {
            this.ex1 = ex1;
        }

        public Double getEx2() {
            return ex2;
        }

        public void setEx2(Double ex2) {
            this.ex2 = ex2;
        }

        public Double getEx3() {
            return ex3;
        }

        public void setEx3(Double ex3) {
            this.ex3 = ex3;
        }

        public Double getEx4() {
            return ex4;
        }

        public void setEx4(Double ex4) {
            this.ex4 = ex4;
        }

        public Double getEx5() {
            return ex5;
        }

        public void setEx5(Double ex5) {
            this.ex5 = ex5;
        }

        public Double getEx6() {
            return ex6;
        }

        public void setEx6(Double ex6) {
            this.ex6 = ex6;
        }

        public Double getEx7() {
            return ex7;
        }

        public void setEx7(Double ex7) {
            this.ex7 = ex7;
        }

        public Double getEx8() {
            return ex8;
        }

        public void setEx8(Double ex8) {
            this.ex8 = ex8;
        }

        public Double getEx9() {
            return ex9;
        }

        public void setEx9(Double ex9) {
            this.ex9 = ex9;
        }
    }

    /**
     * Obtains the current net revenue (RCL) total by running another report's computation
     * headlessly and reading its result. The month is passed as text. Each call repeats that
     * report's entire work, and getParametros makes ten such calls per run, which dominates the
     * runtime.
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {
        // The null dialog argument means no parent window is given to the nested report. The
        // remaining flags are passed exactly as that report's constructor expects.
        RptFED_AnexoIII_2019 rpt = new RptFED_AnexoIII_2019(null, acesso, false, String.valueOf(mes), orgao, String.valueOf(mes), false, false, true);
        rpt.exibirRelatorio();

        // Read only after exibirRelatorio returns, because the total is produced as a side effect
        // of that run.
        double totalRCL = rpt.getTotalRcl();

        return totalRCL;
    }

    /**
     * Moves the bar and repaints at once. All the queries run synchronously on the caller's
     * thread, so a queued repaint would not appear until the whole run finished.
     */
    public void atualizazProgresso(int progresso) {
        this.progress.setProgress(progresso);
        // Paints directly with the dialog's Graphics instead of scheduling a repaint. Focus and
        // front calls keep the dialog visible above the viewer or other windows.
        progress.update(progress.getGraphics());
        progress.requestFocus();
        progress.toFront();
    }

}
