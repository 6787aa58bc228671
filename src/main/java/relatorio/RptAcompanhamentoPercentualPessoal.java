/*
 * Builds a Jasper report of twelve monthly totals of liquidated expense by expense-code group and
 * of collected revenue, for the organs listed in where, over the twelve months ending at a chosen
 * reference month. exibirRelatorio reads the header data of the current organ. It then calls the
 * get* fillers in a fixed order. Each filler walks the twelve-month window through the shared
 * mesAux/anoAux cursor and stores one total per month in the parameter map. When Global.lancto_reo
 * is set, months of earlier years are read from the monthly evolution tables instead of from
 * liquidation and revenue entries. The getTotal* helpers each build one SUM query and pass it to
 * getValorTotal.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptAcompanhamentoPercentualPessoal {

    /**
     * Opened and shown by the constructor, advanced by exibirRelatorio, hidden before direct
     * printing and disposed at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    private Acesso acesso;
    /**
     * Pasted as is inside every "IN (...)" clause, so it must hold a comma-separated list of organ
     * ids in SQL form.
     */
    private String where = "";
    /**
     * Month number as text; getMesAno and getCategoria parse it with Integer.parseInt, and
     * getMesAno's branches expect 1 to 12.
     */
    private String referencia;
    private String nomeMes; 
    private Boolean ver_tela = true;
    /**
     * Cursor over the twelve-month window that every filler shares: each monthly loop must call
     * getMesAno first and proximoMesAno after each row, or it starts where the previous loop
     * stopped.
     */
    private int mesAux, anoAux;

    /**
     * The progress dialog is shown here, so exibirRelatorio is expected to follow; that method is
     * the only place that disposes it.
     */
    public RptAcompanhamentoPercentualPessoal(Dialog dlg, Acesso a, Boolean visualizar, int mes, String condicao, String nomeMes) {

        acesso = a;
        ver_tela = visualizar;
        referencia = String.valueOf(mes);
        where = condicao;
        this.nomeMes = nomeMes;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
       
        // Paints the dialog at once so its label is visible before the queries start.
        progress.update(progress.getGraphics());

    }

    public void exibirRelatorio() {

        String sql, cidade = null, secretaria = null, setor = null, estado = null, orgao = null;
        // Reads the single organ row of Global.Orgao.id for the report header, independent of the
        // organs in where.
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        JasperPrint impressao;
        String usuario_data;
        try {
            // If there is no row or a read fails, the exception is only printed; cidade, estado
            // and the crest bytes stay null and the report is still built.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An ImageIcon built without an image returns null from getImage, so the logo parameter is
        // null when the organ has no crest.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Monthly keys are built as letter + row index + optional code: row 3 of getVenctos, for
        // example, is stored as "b" + 3 + "319011" = "b3319011".
        Map parametros = new HashMap();
        parametros.put("orgao", cidade);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("subtitulo", "Mês de referência: " + nomeMes+ "/" + String.valueOf(Global.exercicio));
                
        // The lancto_reo branch uses the *AnosAnteriores fillers, which read prior-year months
        // from evolution tables; both branches end with getCategoria, and progress only marks how
        // far the sequence got.
        progress.setMaxProgress(7);
        if (Global.lancto_reo) {
            getVenctosAnosAnteriores(parametros);
            progress.setProgress(1);
            getContratacaoTerceirizacaoAnosAnteriores(parametros);
            progress.setProgress(2);
            getAgentePoliticoAnosAnteriores(parametros);
            progress.setProgress(3);
            getEncargosAnosAnteriores(parametros);
            progress.setProgress(6);
            getCategoria(parametros);
            progress.setProgress(7);
        } else {
            getVenctos(parametros);
            progress.setProgress(1);
            getContratacaoTerceirizacao(parametros);
            progress.setProgress(2);
            getAgentePolitico(parametros);
            progress.setProgress(3);
            getEncargos(parametros);
            progress.setProgress(4);
            getCategoria(parametros);
            progress.setProgress(5);
        }

        // The computed figures travel in parametros; this query only supplies the data source
        // rows, filtered to the current exercise.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

            // The compiled template is loaded from the classpath; any failure to load or fill it
            // ends in the catch below.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/acompanhamentoPessoal.jasper"), parametros, jrRS);
            // JasperViewer with false does not exit the application when the window closes;
            // printReport with false prints without showing a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Whatever fails while filling, viewing or printing, the user sees one generic error
            // dialog, and the progress dialog is still disposed below.
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();

    }

    /**
     * Positions the cursor on the first month of the window, the month after referencia one year
     * earlier. With referencia 5 and exercise 2023 it starts at 6/2022, so the twelve rows run
     * 6/2022 to 5/2023; referencia 12 starts at 1/2023.
     */
    private void getMesAno() {
        int mes = Integer.parseInt(referencia);
        if (mes <= 11) {
            anoAux = Global.exercicio - 1;
            mesAux = mes + 1;
        } else {
            anoAux = Global.exercicio;
            mesAux = 1;
        }
    }

    /**
     * Advances the cursor one month, wrapping December to January of the next year: 12/2022
     * becomes 0 and then 1/2023.
     */
    private void proximoMesAno() {
        if (mesAux > 11) {
            anoAux++;
            mesAux = 0;
        }
        mesAux++;
    }

    /**
     * Fills the row labels "a0".."a11" as MM/YYYY and, for each row, the liquidated total of code
     * 319011 minus 31901160 from getTotalVenctos.
     */
    public void getVenctos(Map param) {
        double valor = 0;
        getMesAno();
        for (int i = 0; i <= 11; i++) { // linha
            param.put("a" + i, Util.formatar("00", mesAux) + "/" + anoAux);
            valor = getTotalVenctos(mesAux, anoAux);
            param.put("b" + i + "319011", valor);
            proximoMesAno();
        }
    }

    /**
     * Same keys as getVenctos, but months of years before the exercise are read from the expense
     * evolution table.
     */
    public void getVenctosAnosAnteriores(Map param) {
        double valor = 0;
        getMesAno();
        for (int i = 0; i <= 11; i++) { // linha
            param.put("a" + i, Util.formatar("00", mesAux) + "/" + anoAux);
            // The prior-year value subtracts the 8-digit 31901160 from the 6-digit 319011 total,
            // matching the exclusion that getTotalVenctos applies for current-year months.
            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'319011'", 6) - getTotalVenctosAnosAnteriores(mesAux, anoAux, "'31901160'", 8) : getTotalVenctos(mesAux, anoAux);
            param.put("b" + i + "319011", valor);
            proximoMesAno();
        }
    }

    /**
     * Stores per row the 319004 total under the "c" key and the combined 339034 and 319034 total
     * under the "d" key.
     */
    public void getContratacaoTerceirizacao(Map param) {
        double valor = 0;
        getMesAno();
        for (int i = 0; i <= 11; i++) { // linha
            valor = getTotal1("319004", mesAux, anoAux);
            param.put("c" + i + "319004", valor);
            valor = getTotal1("'339034', '319034'", mesAux, anoAux);
            param.put("d" + i + "319034", valor);
            proximoMesAno();
        }
    }

    public void getContratacaoTerceirizacaoAnosAnteriores(Map param) {
        double valor = 0;
        getMesAno();
        for (int i = 0; i <= 11; i++) { // linha
            // For prior-year months the "c" and "d" values come from the evolution table, and the
            // "d" value there uses only 319034, while current-year months also add 339034.
            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'319004'", 6) : getTotal1("'319004'", mesAux, anoAux);
            param.put("c" + i + "319004", valor);
            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'319034'", 6) : getTotal1("'339034', '319034'", mesAux, anoAux);
            param.put("d" + i + "319034", valor);
            proximoMesAno();
        }
    }

    /**
     * Stores per row the liquidated total of the 8-digit code 31901160 under the "e" key.
     */
    public void getAgentePolitico(Map param) {
        double valor = 0;
        getMesAno();
        for (int i = 0; i <= 11; i++) { // linha
            valor = getTotalSubelem("'31901160'", mesAux, anoAux);
            param.put("e" + i + "31901160", valor);
            proximoMesAno();
        }
    }

    public void getAgentePoliticoAnosAnteriores(Map param) {
        double valor = 0;
        getMesAno();
        for (int i = 0; i <= 11; i++) { // linha
            // Prefix length 8 is passed because 31901160 is an 8-character code.
            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'31901160'", 8) : getTotalSubelem("'31901160'", mesAux, anoAux);
            param.put("e" + i + "31901160", valor);
            proximoMesAno();
        }
    }

    /**
     * Fills keys "f" to "o" row by row in a first pass, then the "p" keys in a second pass over
     * the same twelve months.
     */
    public void getEncargos(Map param) {
        double valor = 0;
        List<String> idsDespesaInativosPensionistas = new ArrayList<>(Arrays.asList(
                "'319001'", "'319003'", "'319005'", "'319009'", "'339001'", "'339003'", "'339005'", "'339009'"));
        List<String> idsDespesaInativosPensionistas2021Oito = new ArrayList<>(Arrays.asList(
                "'31909109'", "'31909112'", "'31909115'", "'31909118'", "'31909123'", "'31909124'", "'31909128'", "'31909129'", "'31909201'", "'31909403'", "'31909404'",
                "'31909110'", "'31909113'", "'31909116'", "'31909119'", "'31909130'", "'31909131'", "'31909136'", "'31909137'", "'31909203'", "'31909259'", "'31909406'", "'31909413'", "'33909234'"));
        List<String> idsDespesaInativosPensionistas2021Seis = new ArrayList<>(Arrays.asList(
                "'319001'", "'319003'"));

        getMesAno();
        for (int i = 0; i <= 11; i++) {
            valor = getTotal1("'319007', '319013', '319107', '319113'", mesAux, anoAux);
            param.put("f" + i + "319009", valor);

            // The row's own year chooses the code set, not the exercise: with exercise 2021, rows
            // dated 2020 use the eight-code list and rows dated 2021 use the resource-filtered
            // query.
            if (anoAux <= 2020) {
                String idsDespesa = String.join(", ", idsDespesaInativosPensionistas);
                valor = getTotal1(idsDespesa, mesAux, anoAux);
            } 
            else if (Global.exercicio >= 2021) {
                // Restricts 319001, 319003 and 319005 to resources whose characters 3 to 5 are 604
                // or 606; when that sum is exactly 0 the unfiltered total of the same codes is
                // used instead.
                double valorC1 = getTotal1Cod("'319001', '319003', '319005'", mesAux, anoAux, "'604','606'");
                double valorC2 = getTotal1("'319001', '319003', '319005'", mesAux, anoAux);
                valor = (valorC1 == 0) ? valorC2 : valorC1;
                
            } else {
                String idsDespesaOito = String.join(", ", idsDespesaInativosPensionistas2021Oito);
                String idsDespesaSeis = String.join(", ", idsDespesaInativosPensionistas2021Seis);
                String idsLike = "'33%3400'";

                valor = getTotalInativosPensionistas(idsDespesaSeis, idsDespesaOito, idsLike, mesAux, anoAux);
            }
            param.put("g" + i + "319001", valor);

            valor = getTotal1("'319008'", mesAux, anoAux);
            param.put("h" + i + "319005", valor);

            valor = getTotalOutros(mesAux, anoAux);
            param.put("i" + i, valor);

            valor = getTotal1("'319092'", mesAux, anoAux);
            param.put("j" + i, valor);

            valor = getTotal1("'319094'", mesAux, anoAux);
            param.put("k" + i, valor);

            valor = getTotal1("'319091'", mesAux, anoAux);
            param.put("l" + i, valor);

            valor = getTotalSubelem("'31909415'", mesAux, anoAux);
            param.put("m" + i, valor);

            valor = getTotalSubelem("'31909416', '31901311'", mesAux, anoAux);
            param.put("n" + i, valor);

            // The "o" value adds the 319091 total, which is also stored alone under the "l" key of
            // the same row.
            valor = getTotalSubelem("'31909291'", mesAux, anoAux);
            valor += getTotal1("'319091'",mesAux, anoAux);
            param.put("o" + i, valor);

            proximoMesAno();
        }

        // The cursor is reset because the first loop left it one year past the window start.
        getMesAno();
        for (int i = 0; i <= 11; i++) {
            // valor_A comes from revenue entries on extra fichas of plan account 211110300,
            // valor_B from liquidations of the listed 8-digit codes, and valor_D from revenue
            // entries of the listed 6-digit codes in organs with FUNCAO 'F'.
            double valor_A = getTotalExtra("'211110300'", mesAux, anoAux);
            double valor_B = getTotalSubelem("'31911340', '31911341', '31911342', '31911343',"
                    + " '31911351', '31911352', '31901353'", mesAux, anoAux);
            double valor_C = 0.0;

            double valor_D = getTotalReceita("'121099', '721099', '111099',"
            + " '711099', '131099', '731099', '141099', '741099', '151099', '751099', '161099',"
            + " '761099', '171099', '771099', '181099', '781099', '191099', '791099', '221099',"
            + " '821099', '211099', '811099', '231099', '831099', '221099', '821099', '211099',"
            + " '811099', '231099', '831099', '271099', '871099', '281099', '881099', '291099',"
            + " '891099'", mesAux, anoAux);
            
            double valor_E = getTotalRPPS("'319001', '319003', '319005'", mesAux, anoAux);
            
            // The row value is the larger of the A to D sum and valor_E, but only when the sum is
            // positive. Sum 100 and E 150 gives 150, sum 200 and E 150 gives 200, and sum 0 with E
            // 150 gives 0.
            double somaValoresABCD = valor_A + valor_B + valor_C + valor_D;
            if (somaValoresABCD > 0){
                if (somaValoresABCD > valor_E){
                    valor = somaValoresABCD;
                }else{
                    valor = valor_E;
                }
            }else{
                valor = 0;
            }
     
            param.put("p" + i, valor);
            proximoMesAno();
        }
    }

    /**
     * Produces the same keys as getEncargos. Each key uses the expense evolution table for months
     * of earlier years and liquidation queries for months of the exercise, so the code sets of the
     * two paths can differ per key.
     */
    public void getEncargosAnosAnteriores(Map param) {
        double valor = 0;

        getMesAno();

        for (int i = 0; i <= 11; i++) {
            // The 6 passed with a code list is the prefix length compared against each code, so
            // every code in the list must have that many characters.
            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'319007', '319009', '319013', '319107', '319109', '319113'", 6) : getTotal1("'319007', '319013', '319107', '319109', '319113'", mesAux, anoAux);
            param.put("f" + i + "319009", valor);

            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'319001', '319003', '339001', '339003'", 6) : getTotal1("'319001', '319003', '339001', '339003'", mesAux, anoAux);
            param.put("g" + i + "319001", valor);

            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'319005', '339005'", 6) : getTotal1("'319005', '339005'", mesAux, anoAux);
            param.put("h" + i + "319005", valor);

            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'319000'", 6) : getTotalOutros(mesAux, anoAux);
            param.put("i" + i, valor);

            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'319092'", 6) : getTotal1("'319092'", mesAux, anoAux);
            param.put("j" + i, valor);

            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'319094'", 6) : getTotal1("'319094'", mesAux, anoAux);
            param.put("k" + i, valor);

            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'319091'", 6) : getTotal1("'319091'", mesAux, anoAux);
            param.put("l" + i, valor);

            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'31909415'", 8) : getTotalSubelem("'31909415'", mesAux, anoAux);
            param.put("m" + i, valor);

            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'31909416', '31901311'", 8) : getTotalSubelem("'31909416', '31901311'", mesAux, anoAux);
            param.put("n" + i, valor);

            // For prior-year months "o" is only the 31909291 subelement, while current-year months
            // add the 319091 total as getEncargos does.
            valor = (anoAux < Global.exercicio) ? getTotalVenctosAnosAnteriores(mesAux, anoAux, "'31909291'", 8) : getTotalSubelem("'31909291'", mesAux, anoAux) + getTotal1("'319091'",mesAux, anoAux);
            param.put("o" + i, valor);

            // "p" is 0 for months of earlier years; for current-year months valor_C is the revenue
            // total of code 192210 instead of the 0 used in getEncargos.
            if (anoAux < Global.exercicio) {
                valor = 0;
            } else {
                double valor_A = getTotalExtra("'211110300'", mesAux, anoAux);
                double valor_B = getTotalSubelem("'31911340', '31911341', '31911342', '31911343',"
                        + " '31911351', '31911352', '31901353'", mesAux, anoAux);
                double valor_C = getTotalReceita("'192210'",  mesAux, anoAux);

                double valor_D = getTotalReceita("'121099', '721099', '111099',"
                        + " '711099', '131099', '731099', '141099', '741099', '151099', '751099', '161099',"
                        + " '761099', '171099', '771099', '181099', '781099', '191099', '791099', '221099',"
                        + " '821099', '211099', '811099', '231099', '831099', '221099', '821099', '211099',"
                        + " '811099', '231099', '831099', '271099', '871099', '281099', '881099', '291099',"
                        + " '891099'", mesAux, anoAux);

                double valor_E = getTotalRPPS("'319001', '319003', '319005'",  mesAux, anoAux);
                
                double somaValoresABCD = valor_A + valor_B + valor_C + valor_D;
                if (somaValoresABCD > 0){
                    if (somaValoresABCD > valor_E){
                        valor = somaValoresABCD;
                    }else{
                        valor = valor_E;
                    }
                }else{
                    valor = 0;
                }

            }

            param.put("p" + i, valor);

            proximoMesAno();
        }
    }

    /**
     * For each category row of the budget query, stores per month the collected revenue under "b"
     * + row + digit and a combined value under "t" + row. Under lancto_reo it then overwrites
     * prior-year months with the revenue evolution table.
     */
    public void getCategoria(Map param) {
        // The chain of inner joins climbs six ID_PARENTE levels from the budgeted revenue record D
        // to C, so records without six ancestors drop out. Grouping on C's first digit while
        // requiring it to be '1' gives at most one row.
        String sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '1'\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "AND O.ID_ORGAO IN (" + where + ")\n"
                + "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0, vlfundeb = 0, vlcompensado = 0, vl_restituicao = 0;
        double soma[] = new double[12], total = 0;
        //arrecadadas
        while (qry.next()) {
            // The cursor is reset for each category row, so every row covers the same twelve
            // months.
            getMesAno();
            total = 0;

            for (int i = 0; i <= 11; i++) {

                // Three totals of entries of fichas of the row's year, matched on the first digit
                // of the code: getArrecadada leaves out parents U starting with 92,
                // getReceitaRestituicao takes only those, and getReceitaFundeb takes U starting
                // with 95 or 97.
                valor = getArrecadada(qry.getString(1), mesAux, anoAux, "C", 1);
                vlfundeb = getReceitaFundeb(qry.getString(1), mesAux, 1, anoAux);
                vl_restituicao = getReceitaRestituicao(qry.getString(1), mesAux, 1, anoAux);
                param.put("b" + i + qry.getString(1), valor + vl_restituicao + vlfundeb);
                total += valor + vl_restituicao + vlfundeb;

                // "t" starts from the 31909415 and 31909416/31901311 subelements and the 319091
                // and 319092 totals.
                vlcompensado = getTotalSubelem("'31909415'", mesAux, anoAux);
                vlcompensado += getTotalSubelem("'31909416', '31901311'", mesAux, anoAux);
                vlcompensado += getTotal1("'319091','319092'", mesAux, anoAux);

                double valor_A = getTotalExtra("'211110300'", mesAux, anoAux);
                double valor_B = getTotalSubelem("'31911340', '31911341', '31911342', '31911343',"
                            + " '31911351', '31911352', '31901353'", mesAux, anoAux);
                double valor_C = 0.0;
                double valor_D = getTotalReceita("'121099', '721099', '111099',"
                            + " '711099', '131099', '731099', '141099', '741099', '151099', '751099', '161099',"
                            + " '761099', '171099', '771099', '181099', '781099', '191099', '791099', '221099',"
                            + " '821099', '211099', '811099', '231099', '831099', '221099', '821099', '211099',"
                            + " '811099', '231099', '831099', '271099', '871099', '281099', '881099', '291099',"
                            + " '891099'", mesAux, anoAux);
                
                double valor_E = getTotalRPPS("'319001', '319003', '319005'", mesAux, anoAux);
                double somaValoresABCD = valor_A + valor_B + valor_C + valor_D;
                // Then the same larger-of rule as "p" in getEncargos is added; when the A to D sum
                // is not positive nothing is added.
                if (somaValoresABCD > 0){
                    if (somaValoresABCD > valor_E){
                        vlcompensado+= somaValoresABCD;
                    }else{
                        vlcompensado+= valor_E;
                    }
                }
                  
                param.put("t" + i, vlcompensado);

                proximoMesAno();
                soma[i] += valor;
            }

        }

        // Busca os valores mensais da tabela de evolução de receita do exercício anterior.
        if (Global.lancto_reo) {  
            // The evolution table is always read for the year before the exercise.
            int ano_anterior = Global.exercicio - 1;
            // Sums the twelve monthly columns of the previous year's revenue evolution, grouped by
            // the first digit of level U. Unlike the budget query, no digit is filtered, so keys
            // for every digit present are written.
            sql = "SELECT SUBSTRING(u.ID_RECEITA FROM 1 FOR 1), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),"
                    + " sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND O.ID_ORGAO IN (" + where + ")\n"
                    + "group by 1";
            qry = acesso.newQuery(sql);
            while (qry.next()) {

                total = 0;
                // Row i reads month referencia + 1 + i of the previous year, matching getMesAno's
                // window. With referencia 5, row 0 is 6/(exercise − 1), as labelled in "a0", and
                // rows 7 to 11 are the current-year months that this table does not cover.
                int mes = Integer.parseInt(referencia) + 1;
                // mes restarts at the month after referencia for each category row, so every digit
                // is read over the same column range.
                for (int i = 0; i <= 11 && mes <= 12; i++) {
                    // Column 1 is the category digit, so month m sits in column m + 1 (VL_JAN is
                    // column 2). With referencia 5, row 0 reads column 7 (VL_JUN) and row 6 reads
                    // column 13 (VL_DEZ); mes then reaches 12 and the loop breaks, so rows 7 to 11
                    // keep their earlier values and column 14 (VL_PREVISAO) is never read.
                    param.put("b" + i + qry.getString(1), qry.getDouble(mes + 1));
                    // For the same digit these puts replace the "b" values stored above for those
                    // rows, and they also write "e", "c" and "d" keys with the digit suffix,
                    // distinct from the expense keys that end in a code.
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));
                    total += qry.getDouble(mes);
                    // Writes each key to standard output as it is stored.
                    System.out.print("e" +  i + qry.getString(1) + " ");
                    if(mes > 11){
                        break;
                    }
                    mes++;
                    soma[i] += total;
                }
            }
        }
    }

    /**
     * Runs the query and returns column campo of its first row, or 0 when the query returns no
     * row.
     */
    public double getValorTotal(String querySQL, int campo) {
        EddyDataSource.Query qry = acesso.newQuery(querySQL);
        if (qry.next()) {
            return qry.getDouble(campo);
        }
        return 0;
    }

    /**
     * Reads the previous-year evolution of expense codes whose first qtd characters are in tipo
     * and returns the column for mes: mes 6 selects SUM(D.VL_JUN). qtd must equal the length of
     * the codes in tipo, 6 or 8.
     */
    private double getTotalVenctosAnosAnteriores(int mes, int ano, String tipo, int qtd) {
        String sql = "SELECT SUM(D.VL_JAN), SUM(D.VL_FEV), SUM(D.VL_MAR),"
                + " SUM(D.VL_ABR), SUM(D.VL_MAI), SUM(D.VL_JUN),"
                + " SUM(D.VL_JUL), SUM(D.VL_AGO), SUM(D.VL_SET),"
                + " SUM(D.VL_OUT), SUM(D.VL_NOV), SUM(D.VL_DEZ)\n"
                + "FROM CONTABIL_EVOLUCAO_DESPESA D\n"
                + "INNER JOIN CONTABIL_DESPESA L  ON L.ID_REGDESPESA = D.ID_REGDESPESA\n"
                + "WHERE D.ID_EXERCICIO = " + ano + "\n"
                + "AND D.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING( L.ID_DESPESA FROM 1 FOR "+ qtd + ") in (" + tipo + ") ";
        return getValorTotal(sql, mes);
    }

    /**
     * Sums liquidations dated in month mes of year ano whose subelement starts with 319011 but not
     * 31901160. Only commitments of types EMO, EOA, SEO and SOA in the organs of where count, as
     * in the other liquidation queries.
     */
    private double getTotalVenctos(int mes, int ano) {
        String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) = '319011'\n"
                + "and substring(d.ID_DESPESA from 1 for 8) <> '31901160'\n"
                + "and extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano
                + where_sql + "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")";

        return getValorTotal(sql, 1);
    }
    
    /**
     * Like getTotal1 but joined to the commitment's expense ficha and its resource, keeping only
     * resources whose characters 3 to 5 are in cod. It returns 0 when the query yields no row.
     */
    private double getTotal1Cod(String id, int mes, int ano, String cod) {
       
        String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")";
        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"       
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"         
                + "where extract(year from l.DATA) = " + ano
                + where_sql + "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")"
                + "\nAND SUBSTRING(R.ID_RECURSO FROM 3 FOR 3) IN (" + cod + ")";       

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if(!qry.next()){
            return 0;
        }
        
        return qry.getDouble(1);
    }

    /**
     * The three code tests are OR-ed inside one pair of parentheses, so the month, type and organ
     * filters apply to all of them: 6-digit prefixes, 8-digit prefixes, or a LIKE pattern.
     */
    private double getTotalInativosPensionistas(String idSeis, String idOito, String idLike, int mes, int ano) {
        String where_sql = "\nand (substring(d.ID_DESPESA FROM 1 FOR 6) in ("+ idSeis +")\n"
                + "or substring(d.ID_DESPESA FROM 1 FOR 8) in ("+ idOito +")\n"
                + "or d.ID_DESPESA LIKE " + idLike +")\n"
                + "and extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano
                + where_sql + "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")";

        return getValorTotal(sql, 1);
    }

    /**
     * Sums month liquidations whose subelement code's first 8 characters are in id; id must be a
     * quoted, comma-separated list.
     */
    private double getTotalSubelem(String id, int mes, int ano) {
        String where_sql = "\nand substring(d.ID_DESPESA FROM 1 FOR 8) in (" + id + ")\n"
                + "and extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano
                + where_sql + "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")";

        return getValorTotal(sql, 1);
    }

    /**
     * Sums month liquidations whose subelement code's first 6 characters are in id.
     */
    private double getTotal1(String id, int mes, int ano) {
        String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")\n"
                + "and extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano
                + where_sql + "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and e.ID_ORGAO in (" + where + ")";

        return getValorTotal(sql, 1);
    }
    
     /**
      * Same sum as getTotal1, but only commitments of organs whose FUNCAO is 'F'.
      */
     private double getTotalRPPS(String id, int mes, int ano) {
        String where_sql = "\nand substring(d.ID_DESPESA from 1 for 6) in (" + id + ")\n"
                + "and extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_ORGAO o on o.ID_ORGAO = e.ID_ORGAO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano
                + where_sql 
                + "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') "
                + "\nand o.FUNCAO = 'F'  "
                + "\nand e.ID_ORGAO in (" + where + ")";

        return getValorTotal(sql, 1);
    }
    

    /**
     * Sums revenue entries of types REE and REA posted in month mes of year ano on extra fichas
     * linked to the plan accounts in id.
     */
    private double getTotalExtra(String id, int mes, int ano) {
        String where_sql = "\nand p.ID_PLANO in (" + id + ")\n"
                + "and extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LANCTO_RECEITA l\n"
                + "inner join CONTABIL_FICHA_EXTRA f on f.ID_EXTRA = l.ID_EXTRA and f.ID_EXERCICIO = l.ID_EXERCICIO and f.ID_ORGAO = l.ID_ORGAO and f.TIPO_FICHA = l.TIPO_FICHA\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = f.ID_ORGAO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = f.ID_REGPLANO\n"
                + "where extract(year from l.DATA) = " + ano
                + where_sql + "\nand l.TIPO in ('REE', 'REA') and l.ID_ORGAO in (" + where + ")";
 
        return getValorTotal(sql, 1);
    }

    /**
     * The two year tests cover every year, so one code filter is set for each call.
     */
    private double getTotalOutros(int mes, int ano) {
        String where_sql = "";
        if (ano < 2017) {
            where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096')\n"
                    + " or substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301', '33904712'))";
        }
        // Because AND binds tighter than OR in SQL, the NOT IN test is combined only with the
        // 8-character IN test; codes matching the 6-character list are counted without it.
        if (ano >= 2017) {
            where_sql = "\nand (substring(d.ID_DESPESA from 1 for 6) IN ('319016', '319067', '319096', '319516', '319567', '319596', '319616', '319667', '319696')\n"
                    + "\nor substring(d.ID_DESPESA from 1 for 8) IN ('31200101', '31200301')\n"
                    + "and substring(d.ID_DESPESA from 1 for 8) NOT IN ('33904712', '33954712', '33964712'))";
        }

        where_sql += "\nand extract(month from l.DATA) = " + mes;
        String sql = "select sum(l.VALOR)\n"
                + "from CONTABIL_LIQUIDACAO l\n"
                + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "where extract(year from l.DATA) = " + ano
                + where_sql + "\nand e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "and e.ID_ORGAO in (" + where + ")";

        return getValorTotal(sql, 1);
    }

    /**
     * Sums REO and ROA revenue entries in month mes for fichas of exercise ano whose revenue code
     * starts with one of the 6-character codes in id, in organs with FUNCAO 'F'.
     */
    private double getTotalReceita(String id, int mes, int ano) {
        String condicao = "\nand substring(d.ID_RECEITA from 1 for 6) IN (" + id + ")\n"
                + "and extract(month from l.DATA) = " + mes;
 
        String sql = "select SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "where l.TIPO IN ('REO', 'ROA') and fh.ID_EXERCICIO = " + ano + condicao
                + "\nand l.ID_ORGAO in (" + where + ") AND o.FUNCAO = 'F' ";
        return getValorTotal(sql, 1);
    }

    /**
     * alias names the join level whose code is compared, and quant how many leading characters are
     * compared with id; getCategoria passes "C" and 1 to match the category digit. Entries whose U
     * level starts with 92 are left out.
     */
    public double getArrecadada(String id, int mes, int ano, String alias, int quant) {
        String condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = "
                + Util.quotarStr(id) + "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'\n"
                + "AND O.ID_ORGAO IN (" + where + ")";
        return getValorTotal(sql, 1);
    }

    /**
     * Same revenue join as getArrecadada, but it compares the leading characters of the record's
     * own code D and keeps only entries whose U level starts with 92.
     */
    public double getReceitaRestituicao(String id, int mes, int quant, int ano) {
        String condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = "
                + Util.quotarStr(id)
                + "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'\n"
                + "AND O.ID_ORGAO IN (" + where + ")";
        return getValorTotal(sql, 1);
    }

    /**
     * Same as getReceitaRestituicao, but keeps entries whose U level starts with 95 or 97.
     */
    public double getReceitaFundeb(String id, int mes, int quant, int ano) {
        String condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = "
                + Util.quotarStr(id)
                + "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                + condicao    
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                + "AND O.ID_ORGAO IN (" + where + ")";             
        return getValorTotal(sql, 1);
    }

    /**
     * Sums the budgeted amount of revenue fichas of the current exercise whose D code starts with
     * id and whose U level starts with 92.
     */
    public double getOrcadaRestitucao(String id, boolean bim, int quant) {
        String condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = "
                + Util.quotarStr(id);
        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '92'\n"
                + "AND O.ID_ORGAO IN (" + where + ")";
        return getValorTotal(sql, 1);
    }

}
