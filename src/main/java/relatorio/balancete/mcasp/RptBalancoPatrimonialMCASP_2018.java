/*
 * Produces the ANEXO 14 patrimonial balance report for one month and a list of organs.
 * exibirRelatorio reads header data, signatures and organ names. It then calls saldoAtivo,
 * saldoAtivoNaoCirculante, saldoPassivo and saldoPassivoNaoCirculante, which run SUM queries over
 * CONTABIL_RAZAO joined to CONTABIL_PLANO_CONTA and put one double per report cell into a shared
 * parameter map. Asset cells are debit minus credit, and liability cells are credit minus debit.
 * The map and a one-row PatrimonioDataSource fill the Jasper template, which is then shown or
 * printed. Callers construct the object, may call setEnviarTransp, then call exibirRelatorio once,
 * because it disposes the progress dialog.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the report settings fixed at construction. All four saldo methods read mes, orgao,
 * id_exercicio and consolidado from these fields rather than from arguments, so the values must be
 * final before exibirRelatorio runs.
 */
public class RptBalancoPatrimonialMCASP_2018 {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String ano;
    private int mes;
    /**
     * A comma-separated list of already quoted SQL literals, pasted unchanged into every IN (...)
     * clause, for example "'010000'". exibirRelatorio also compares the whole string with
     * "'010000'" to choose the poder label.
     */
    private String orgao;
    /**
     * When true, the filled report opens in a JasperViewer window; when false, it goes straight to
     * the printer. The first constructor never changes it, so that constructor always displays.
     */
    private Boolean ver_tela = true;
    private double total_ativo = 0.0;
    private double total_passivo = 0.0;
    /**
     * Copied from Global.exercicio once, when the instance is created. The queries and the year
     * checks (above 2013, from 2016, exactly 2018, from 2019) all read this copy.
     */
    private int id_exercicio = Global.exercicio;
    /**
     * False by default. When it is set through setEnviarTransp before exibirRelatorio, the filled
     * print is also passed to Funcao.inserirRelatorioTransp.
     */
    private boolean enviarTransp;
    /**
     * When true, every saldo method appends a filter that drops accounts whose fifth ID_PLANO
     * character is '2'. Only the second constructor can set this field.
     */
    private boolean consolidado = false;
    /**
     * The second constructor sets it from mes; the first leaves the default true.
     */
    private boolean isBalanco = true;

    /**
     * Screen output, no consolidation. The progress dialog is created but never made visible, and
     * exibirRelatorio still disposes it at the end.
     */
    public RptBalancoPatrimonialMCASP_2018(Acesso ac, int mes, String orgao) {
        acesso = ac;
        this.mes = mes;
        this.orgao = orgao;
        progress = new DlgProgresso(null);
    }

    /**
     * Adds the output mode and consolidation to the first constructor's settings. It shows the
     * progress dialog immediately, and the dialog stays up until exibirRelatorio hides or disposes
     * it.
     */
    public RptBalancoPatrimonialMCASP_2018(Acesso ac, boolean visualizar, int mes, String orgao, boolean consolidado) {
        acesso = ac;
        ver_tela = visualizar;
        this.mes = mes;
        this.orgao = orgao;
        this.consolidado = consolidado;
        // Only mes 0 gives true; for example, mes 5 or mes 13 gives false.
        if (mes == 0) {
            isBalanco = true;
        } else {
            isBalanco = false;
        }
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away with its own Graphics, so the label is visible before the
        // long query work in exibirRelatorio starts on the same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report on the calling thread: header queries, then the four saldo methods
     * filling parametros, then the Jasper fill and output. Failures while reading the organ header
     * or the organ names are only logged, leaving nulls or an empty string. Failures during fill
     * or output show an error dialog. The progress dialog is disposed at the end either way.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
// Obtem o brasao e informacoes do orgao
        String cidade = null, estado = null, setor = null, nome_orgao = null;
        // The header organ comes from Global.Orgao.id, not from the orgao field. The name, city,
        // state and coat of arms therefore belong to the logged-in organ even when several organs
        // are summed.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read, and the result of next() is ignored. If no row exists,
            // the getString call throws and the catch below logs it, so the name, city, state and
            // image bytes all stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty ImageIcon is created in every case. The image is set, and passed as the logo
        // parameter, only when bytes came back from the query.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

// Obtem o nome do usuario e data-hora do processamento
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        // The comparison is on the whole orgao string. "'010000'" alone gives Legislativo, while a
        // list such as "'010000','020000'" falls through to Executivo.
        if (orgao.equals("'010000'")) {
            parametros.put("poder", "Legislativo");
        } else {
            parametros.put("poder", "Executivo");
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // Only mes 13 is labelled ANUAL. Every other value, 0 included, is cast to byte and named
        // by Util.getNomeMes.
        if (mes == 13) {
            parametros.put("mes", "ANUAL");
        } else {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }
        // Months 1 to 12 are labelled MENSAL; 0, 13 and any other value become ACUMULADO.
        if (mes > 0 && mes < 13) {
            parametros.put("referencia", "MENSAL");
        } else {
            parametros.put("referencia", "ACUMULADO");
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        // The signatures come from the EXERCICIO row of id_exercicio. next() is called once and
        // its result is not checked before the six columns are read.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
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

        // OBTER NOME ORGAO
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                // Each organ line is formatted with the mask ##.##.## through Util.mascarar and
                // then concatenated, so the parameter becomes a multi-line string.
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        String titulo = "ANEXO 14 - BALANÇO PATRIMONIAL";

        parametros.put("nome_orgao", nome_do_orgao);
        // Chooses BALANCETE for months 1 to 12 and BALANÇO otherwise, writing under the key
        // titulo.
        if ((mes > 0) && (mes < 13)) {
            parametros.put("titulo", "ANEXO 14 - BALANCETE PATRIMONIAL");
        } else {
            parametros.put("titulo", "ANEXO 14 - BALANÇO PATRIMONIAL");
        }

        // A second put on the same key replaces whatever the branch above stored, so the template
        // receives the value of the local variable titulo.
        parametros.put("titulo", titulo);

        // The call order does not change any value. Each method builds its own queries and writes
        // its own keys into the same map: d and c for assets, g and f for liabilities.
        saldoAtivo(parametros);
        saldoAtivoNaoCirculante(parametros);
        saldoPassivo(parametros);
        saldoPassivoNaoCirculante(parametros);

        // This query only supplies the exercise id for a nested list. All the report figures
        // travel as parameters.
        sql = "SELECT ID_EXERCICIO "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + id_exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();
        JasperPrint impressao = null;

        try {
// Envia dados para preenchimento
            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));

                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);
            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);
            // lst has exactly one element, so PatrimonioDataSource yields exactly one detail row.
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);
            // The compiled template is read from the classpath and filled with parametros. Any
            // exception from the fill is caught below.
            impressao = JasperFillManager.fillReport(
                    this.getClass().getResourceAsStream(
                            "/rpt/balancete_patrimonial_2018.jasper"), parametros, ds);
            // Runs after the fill and before display or printing, and only when
            // setEnviarTransp(true) was called earlier.
            if (enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 5, Global.Usuario.login);
            }
            if (ver_tela) {
                // The false flag keeps the application running when the viewer window is closed.
                // In this branch the progress dialog stays until the dispose call at the end.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden first. printReport with false prints straight away, without
                // showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {

            // Errors from the template, the fill, the transparency call or the output all land
            // here. The progress dialog is still disposed after this block.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Fills the current-asset keys d11 to d34 and c11 to c34 with debit-minus-credit sums. Each
     * item runs two queries. The d value comes from sql_inicial (current exercise, MES <= 0) or
     * from sql_anterior (previous exercise). The c value comes from sql (current exercise, MES up
     * to mes). A key is written only when next() reports a row. An aggregate without GROUP BY
     * returns one row even when nothing matches, with a null TOTAL.
     */
    public void saldoAtivo(Map param) {
        String condicao_consolidado = "";
        if (consolidado) {
            // Tests the fifth character of ID_PLANO. For example, '111121000' has '2' in that
            // position and is left out of the consolidated totals.
            condicao_consolidado = "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) NOT IN ('2') ";
        }
        // Worked example: ledger rows for matching accounts with debits of 1,000 and 250 and a
        // credit of 400 give TOTAL = 1,250 − 400 = 850.
        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + id_exercicio
                + "\nAND R.MES <= " + mes
                + "\nAND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        int mesBalanco = 0;
        int exercicioBalanco = id_exercicio;
        // This condition is true for every mes, so mesBalanco takes mes and exercicioBalanco
        // becomes id_exercicio − 1. For example, mes 13 in exercise 2018 reads exercise 2017
        // through month 13.
        if ((mes != 12) || (mes != 13)) {
            mesBalanco = mes;
            exercicioBalanco = id_exercicio - 1;
        }

        // sql_anterior sums the previous exercise through mesBalanco, so the d columns it feeds
        // cover the same months one year back.
        String sql_anterior = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + exercicioBalanco
                + "\nAND R.MES <= " + mesBalanco + " AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        // Selects the same rows as sql: the current exercise through mes. It is used only for c11
        // when mes is 13 or above.
        String sql_anterior_dezembro = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + id_exercicio
                + "\nAND R.MES <= " + mes + " AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        // Keeps only the current exercise's ledger rows whose MES is 0 or below; most d values
        // come from this query.
        String sql_inicial = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + id_exercicio
                + "\nAND R.MES <= 0\nAND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;
        // Reads the next exercise's rows with MES <= 0. It is used only when mes is 13 or above
        // and the logged-in organ has one particular hard-coded name.
        String sql_inicial_janeiro = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + (id_exercicio + 1)
                + "\nAND R.MES <= 0\nAND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        //COD. AZUL: teste de saldo da conta "1.1.1.1.1.1.0" 
        String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1111')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        String cmd_sql = "";

        // d11 is one of the few asset values taken from sql_anterior, the previous exercise
        // through the same month.
        cmd_sql = sql_anterior + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d11", qry.getDouble("TOTAL"));
        }

        // Bancos Conta Movimento / Conta Única do Tesouro
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1111')"
                + "\nAND P.ESCRITURACAO = 'S'";
        // When mes is 13 or above, the source for c11 depends on the logged-in organ's name. One
        // hard-coded name reads the next exercise's MES <= 0 rows; every other organ reads the
        // current exercise through mes.
        if (mes >= 13) {
            if (Global.Orgao.nome.equals("PREFEITURA MUNICIPAL DE TAPIRATIBA")) {
                cmd_sql = sql_inicial_janeiro + where_sql;
            } else {
                cmd_sql = sql_anterior_dezembro + where_sql;
            }
        } else {
            cmd_sql = sql + where_sql;
        }

        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c11", qry.getDouble("TOTAL"));
        }
        //COD. VERDE:1.1.1.2.1.0.00   
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1121'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        // Unlike d11, this d value and most of those that follow come from sql_inicial, not from
        // sql_anterior.
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d13", qry.getDouble("TOTAL"));
        }
        // The c-side clause is rebuilt with ESCRITURACAO = 'S' for every year, instead of reusing
        // the year-dependent d-side clause.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1121'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c13", qry.getDouble("TOTAL"));
        }
        // 1.1.1.2.2.0.00    Aplicações Financeiras do Fundo de Caixa
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1122'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d14", qry.getDouble("TOTAL"));
        }
        // For 2013 and earlier the d-side clause is reused unchanged, so c14 has no ESCRITURACAO
        // filter. From 2014 onward c14 always has it.
        if (id_exercicio > 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1122'"
                    + "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c14", qry.getDouble("TOTAL"));
        }
        // 1.1.1.2.3.0.00   Aplicações Financeiras Vinculadas
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1123'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d15", qry.getDouble("TOTAL"));
        }
        // Same rule as for c14: from 2014 onward the clause is rebuilt with ESCRITURACAO, and
        // earlier years reuse the d-side clause.
        if (id_exercicio > 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1123'"
                    + "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c15", qry.getDouble("TOTAL"));
        }
        // 1.1.1.2.4.0.00  Aplicações Financeiras de Ordenação de Poder Executivo
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1124'";

        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d16", qry.getDouble("TOTAL"));
        }
        // Same year rule as c14 and c15. Up to 2013, c16 shares the d16 clause with no
        // ESCRITURACAO filter.
        if (id_exercicio > 2013) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1124'"
                    + "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c16", qry.getDouble("TOTAL"));
        }
        //  1.1.1.2.5.0.00   Aplicações Financeiras de Ordenação de Poder Legislativo
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1125'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d17", qry.getDouble("TOTAL"));
        }
        // From c17 onward the c clause always includes ESCRITURACAO, with no year test.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1125'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c17", qry.getDouble("TOTAL"));
        }
        // 1.1.1.2.6.0.00    Aplicações Financeiras de Ordenação de Outros Poderes
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1126')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d18", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1126'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c18", qry.getDouble("TOTAL"));
        }
        // Equivalentes de Conta Relacionadas com o RPPS
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1129'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d19", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1129'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c19", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 21 - 1.1.3
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1131'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        // Like d11, d21 reads sql_anterior, the previous exercise through mes, not sql_inicial.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d21", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1131'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c21", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 22 - 1.1.3
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1132'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d22", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1132'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c22", qry.getDouble("TOTAL"));
        }
        // One key sums four subgroup prefixes at once, so d23 and c23 are each a single combined
        // total.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1133', '1134', '1135', '1138')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d23", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1133', '1134', '1135', '1138')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c23", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1139'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d24", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1139'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c24", qry.getDouble("TOTAL"));
        }

        //COD. AMARELO:CÓDIGO 26 - 1.1.4
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1141101'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        // From d26 on, several items match a seven-character ID_PLANO prefix instead of a
        // four-character one.
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d26", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1141101'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c26", qry.getDouble("TOTAL"));
        }
        // d27 and c27 share this clause and never filter on ESCRITURACAO, whatever the year.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) ='1141102'";
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d27", qry.getDouble("TOTAL"));
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c27", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) ='1141103'";
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d28", qry.getDouble("TOTAL"));
        }
        // Before 2019, c28 switches to prefix '1141105' while d28 keeps '1141103'. From 2019 both
        // use '1141103', and neither filters on ESCRITURACAO.
        if (id_exercicio < 2019) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) ='1141105'";
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c28", qry.getDouble("TOTAL"));
        }
        //1.1.4.1.1.10.00 Créditos Tributários a Receber
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1141109', '1141110', '1141111', '1141112', '1141113', '1141114')";
        // Before 2019 the d29 list leaves out '1141113', which c29 always includes.
        if (id_exercicio < 2019) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1141109', '1141110', '1141111', '1141112', '1141114')";
        }
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d29", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1141109', '1141110', '1141111', '1141112', '1141113', '1141114')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c29", qry.getDouble("TOTAL"));
        }
        // The parentheses keep the OR inside one condition, so the exercise, month and organ
        // filters apply to both branches. Before 2019 a flat list of seven-character codes is used
        // instead. Neither d30 nor c30 filters on ESCRITURACAO.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7)  in ('1141115', '1141199')\n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('11421', '11431'))";
        if (id_exercicio < 2019) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1141103', '1141108', '1141115', '1141199', '1142100', '1143100')";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d30", qry.getDouble("TOTAL"));
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c30", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1149'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d31", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) ='1149'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c31", qry.getDouble("TOTAL"));
        }
        //1.1.5.0.0.0.00 
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='115'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        // d32, d33 and d34 all come from sql_anterior, the previous exercise, like d11 and d21.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d32", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='115'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c32", qry.getDouble("TOTAL"));
        }
        //1.1.6.0.0.0.00 
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='116'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d33", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='116'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c33", qry.getDouble("TOTAL"));
        }
        //1.1.9.0.0.0.00 
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='119'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d34", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='119'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c34", qry.getDouble("TOTAL"));
        }
    }

    /**
     * Fills the non-current and compensated asset keys, d39 to d99 and c39 to c99, including the
     * a-suffixed ones, with debit-minus-credit sums. The queries are rebuilt locally with the same
     * consolidado and mesBalanco handling as saldoAtivo. Most d values come from sql_inicial. d43,
     * d75 to d77 and d88 use sql_anterior, and d89 may use sql_anterior_14. The 7xxx items at the
     * end are stored as absolute values, or as zero in d99 and c99 when the sum is not negative.
     */
    private void saldoAtivoNaoCirculante(Map param) {
        String condicao_consolidado = "";
        if (consolidado) {
            condicao_consolidado = "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) NOT IN ('2') ";
        }
        int mesBalanco = 0;
        int exercicioBalanco = id_exercicio;
        // As in saldoAtivo, this branch runs for every mes, so sql_anterior reads exercise
        // id_exercicio − 1 through month mes.
        if ((mes != 12) || (mes != 13)) {
            mesBalanco = mes;
            exercicioBalanco = id_exercicio - 1;
        }

        String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + id_exercicio
                + "\nAND R.MES <= " + mes
                + "\nAND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        String sql_anterior = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + exercicioBalanco
                + "\nAND R.MES <= " + mesBalanco + "\nAND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        // Previous exercise with MES <= 14. It is used only for d89 when the organ name matches
        // one of the names listed there.
        String sql_anterior_14 = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + (id_exercicio - 1)
                + "\nAND R.MES <= 14\nAND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        String sql_inicial = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + id_exercicio
                + "\nAND R.MES <= 0\nAND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;
        String sql_inicial_janeiro = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + (id_exercicio + 1)
                + "\nAND R.MES <= 0\nAND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;
        //COD. VERDE:CÓDIGO 39, 40, 41  
        String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211101', '1211201', '1211301', '1211401', '1211501')";
        // Before 2019, d39 reads the codes ending in 02, the same list as d40, while c39 always
        // reads the codes ending in 01.
        if (id_exercicio < 2019) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211202', '1211302', '1211402', '1211502', '1211102')";
        }
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        String cmd_sql = sql_inicial + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d39", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211101', '1211201', '1211301', '1211401', '1211501') "
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c39", qry.getDouble("TOTAL"));
        }
        // The same five-code list is used for every year; only the ESCRITURACAO filter depends on
        // the year.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211202', '1211302','1211402','1211502', '1211102') ";
        if (id_exercicio < 2019) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211202', '1211302','1211402','1211502', '1211102') ";
        }
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d40", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211202', '1211302','1211402','1211502', '1211102') "
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c40", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211103', '1211203','1211303','1211403','1211503') ";
        if (id_exercicio < 2019) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211103', '1211203','1211303','1211403','1211503') ";
        }
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d41", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211103', '1211203','1211303','1211403','1211503') "
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c41", qry.getDouble("TOTAL"));
        }

        // Each of these items sums one code per subgroup 1211x, five codes in all, into a single
        // key.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211104', '1211204' , '1211304', '1211404' , '1211504')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d42", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211104', '1211204' , '1211304', '1211404' , '1211504')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c42", qry.getDouble("TOTAL"));
        }

        // d43 comes from sql_anterior. d43 and c43 share this clause with no ESCRITURACAO filter
        // in any year.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211105','1211205','1211305','1211405','1211505')";
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d43", qry.getDouble("TOTAL"));
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c43", qry.getDouble("TOTAL"));
        }
        //COD. VERDE:CÓDIGO 43A
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211106','1211206','1211306','1211406','1211506')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            // Exercises up to 2017 store 0.0 for d43a whatever the query returns; c43a always
            // holds the query result.
            param.put("d43a", id_exercicio > 2017 ? qry.getDouble("TOTAL") : 0.0);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211106','1211206','1211306','1211406','1211506')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c43a", qry.getDouble("TOTAL"));
        }
        //COD. VERDE:CÓDIGO 44
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1211199','1211299','1211399','1211499','1211599')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d44", qry.getDouble("TOTAL"));
        }
        // c44 reuses the d44 clause, so it requires ESCRITURACAO only from 2019.
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c44", qry.getDouble("TOTAL"));
        }

        //COD. AZUL:CÓDIGO 46,47,48,49
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1212101'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d46", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1212101'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c46", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1212102'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d47", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1212102'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c47", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1212103','1212104','1212105','1212106','1212198')";
        // Before 2019, d48 also includes '1212107' in its list.
        if (id_exercicio < 2019) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1212103','1212104','1212105','1212106','1212107','1212198')";
        }
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d48", qry.getDouble("TOTAL"));
        }
        // c48 adds every account with the five-character prefix '12122' to the d48 list. The
        // parentheses keep the OR inside the month and organ filters.
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1212103','1212104','1212105','1212106','1212198')\n"
                + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('12122'))"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c48", qry.getDouble("TOTAL"));
        }
        // 1.2.1.2.9.0.00
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1212199'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d49", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1212199'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c49", qry.getDouble("TOTAL"));
        }

        //COD. AZUL:CÓDIGO 51
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1213101')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d51", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1213101')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c51", qry.getDouble("TOTAL"));
        }
        // CODIGO 52 
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1213102')";
        // Before 2019, d52 matches the nine-character prefix '121310200' instead of the
        // seven-character '1213102'.
        if (id_exercicio < 2019) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '121310200'";
        }
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d52", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1213102')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c52", qry.getDouble("TOTAL"));
        }
        //COD  AZUL:CÓDIGO 53
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1213103')";
        // d53 and c53 share this clause with no ESCRITURACAO filter, as do d65a/c65a and d71/c71
        // further down.
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d53", qry.getDouble("TOTAL"));
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c53", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1213199'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d55", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1213199'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c55", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1214'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d56", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1214'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c56", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1219'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d57", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1219'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c57", qry.getDouble("TOTAL"));
        }
        // The 1221x items each add up one code from each of five subgroups, in the same way as the
        // 1211x items above.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1221101', '1221201', '1221301', '1221401', '1221501')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d60", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1221101', '1221201', '1221301', '1221401', '1221501')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c60", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1221102', '1221202', '1221302', '1221402', '1221502')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d61", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1221102', '1221202', '1221302', '1221402', '1221502')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c61", qry.getDouble("TOTAL"));
        }
        // 1.2.2.9.1.0.00 + 1.2.2.9.2.0.00 + 1.2.2.9.3.0.00 + 1.2.2.9.4.0.00 + 1.2.2.9.5.0.00
        //COD. AZUL:CÓDIGO 62
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1229101', '1229201', '1229301', '1229401', '1229501')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d62", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1229101', '1229201', '1229301', '1229401', '1229501')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c62", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1222101'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d64", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1222101'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c64", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1222102'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d65", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1222102'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c65", qry.getDouble("TOTAL"));
        }
        // d65a and c65a share this clause, with no year switch and no ESCRITURACAO filter.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1222199'";
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d65a", qry.getDouble("TOTAL"));
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c65a", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 66
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1228101'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d66", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1228101'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c66", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 67
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1229102'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d67", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1229102'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c67", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 69  
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1223101'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d69", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1223101'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c69", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 70
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1223102'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d70", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1223102'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c70", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 71

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1229103'";
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d71", qry.getDouble("TOTAL"));
        }
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c71", qry.getDouble("TOTAL"));
        }
        //COD. LARANJA:CÓDIGO 72 - 1.2
        where_sql = "\nAND (substring(P.ID_PLANO FROM 1 FOR 4) in ('1227') "
                + "or substring(P.ID_PLANO FROM 1 FOR 7) in ('1229104', '1229204', '1229304', '1229404', '1229504'))";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d72", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND (substring(P.ID_PLANO FROM 1 FOR 4) in ('1227') "
                + "or substring(P.ID_PLANO FROM 1 FOR 7) in ('1229104', '1229204', '1229304', '1229404', '1229504'))"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c72", qry.getDouble("TOTAL"));
        }

        //COD. LARANJA:CÓDIGO 75 - 1.2
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1231'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        // d75, d76 and d77 come from sql_anterior, the previous exercise, while d78 and later
        // return to sql_inicial.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d75", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1231'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c75", qry.getDouble("TOTAL"));
        }
        //COD. LARANJA:CÓDIGO 76 - 1.2
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1232'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d76", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1232'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c76", qry.getDouble("TOTAL"));
        }
        //COD. LARANJA:CÓDIGO 77 - 1.2 
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1238'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d77", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1238'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c77", qry.getDouble("TOTAL"));
        }
        //COD. Verde:CÓDIGO 78 - 1.2 

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1239'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d78", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1239'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c78", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 80

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1241'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d80", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1241'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c80", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 81 

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1242'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d81", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1242'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c81", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 82 
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1243'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d82", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1243'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c82", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 83 
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1248'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d83", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1248'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c83", qry.getDouble("TOTAL"));
        }
        //COD.  AZUL:CÓDIGO 84 
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1249'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d84", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1249'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c84", qry.getDouble("TOTAL"));
        }
        //COD. LARANJA:CÓDIGO 85 - 1.2 
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('125')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d85", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('125')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c85", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 88
        // 1.1.x.x.x.x.x + 1.2.x.x.x.x.x  
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) IN ('11', '12')\n"
                + "AND P.SUPERAVIT = 'F')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }

        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d88", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '11' OR SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '12')"
                + "\nAND P.SUPERAVIT = 'F'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        System.out.println(Global.Orgao.nome);
        // When mes is 13 or above, one hard-coded organ name takes c88 from the next exercise's
        // MES <= 0 rows. Every other case uses sql through mes.
        if (mes >= 13) {
            if (Global.Orgao.nome.equals("PREFEITURA MUNICIPAL DE TAPIRATIBA")) {
                cmd_sql = sql_inicial_janeiro + where_sql;
            } else {
                cmd_sql = sql + where_sql;
            }
        } else {
            cmd_sql = sql + where_sql;
        }
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c88", qry.getDouble("TOTAL"));
        }

        //COD. AZUL:CÓDIGO 89
        String condicao_sta_lucia = Global.Orgao.nome.equals("PREFEITURA MUNICIPAL DE SANTA LÚCIA") ? "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) NOT IN ('113110112')" : "";
        System.out.println(condicao_sta_lucia);

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) IN ('11','12')"
                + condicao_sta_lucia + "\nAND P.SUPERAVIT = 'P'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        // Three organ-name tests (two exact names and any name containing "CACONDE") move d89 to
        // the previous exercise through MES <= 14. Other organs use sql_anterior.
        if (Global.Orgao.nome.equals("PREFEITURA MUNICIPAL DE SANTA LÚCIA")
                || Global.Orgao.nome.equals("PREFEITURA MUNICIPAL DE TAPIRATIBA") || Global.Orgao.nome.equals("PREFEITURA DA EST CLIMÁTICA DE CACONDE") || Global.Orgao.nome.contains("CACONDE")) {
            cmd_sql = sql_anterior_14 + where_sql;
        } else {
            cmd_sql = sql_anterior + where_sql;
        }
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            // Exercises up to 2013 store 0.00 for d89.
            param.put("d89", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) IN ('11','12')"
                + "\nAND P.SUPERAVIT = 'P'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c89", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 96
        String sql_anterior_2 = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + (id_exercicio - 1)
                + "\nAND R.MES <= " + mes + " AND R.ID_ORGAO IN (" + orgao + ")";
        // The 7xxx compensated items have no year switch and no ESCRITURACAO filter, on either the
        // d or the c side.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO from 1 for 4) IN ('7111')";
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            // Stores the absolute value; for example, a TOTAL of −3,200.50 becomes 3,200.50.
            param.put("d96", qry.getDouble("TOTAL") < 0 ? qry.getDouble("TOTAL") * -1 : qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('7111')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c96", qry.getDouble("TOTAL") < 0 ? qry.getDouble("TOTAL") * -1 : qry.getDouble("TOTAL"));
        }

        //COD. AZUL:CÓDIGO 97
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('7112')";
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d97", qry.getDouble("TOTAL") < 0 ? qry.getDouble("TOTAL") * -1 : qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND  SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('7112' )";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c97", qry.getDouble("TOTAL") < 0 ? qry.getDouble("TOTAL") * -1 : qry.getDouble("TOTAL"));
        }

        // 7-1-1-3-0-0-00 Ativo Compensado em Contrapartida com Conta Representativa das Demais Contas Patrimoniais
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in  ('7113')";
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("d98", qry.getDouble("TOTAL") < 0 ? qry.getDouble("TOTAL") * -1 : qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('7113')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c98", qry.getDouble("TOTAL") < 0 ? qry.getDouble("TOTAL") * -1 : qry.getDouble("TOTAL"));
        }
        // Matches the exact ID_PLANO value rather than a prefix.
        where_sql = "\nAND P.ID_PLANO IN ('711900000')";
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            // Only a negative sum is kept, flipped to positive: −250 becomes 250, while 300
            // becomes 0. The same rule applies to c99.
            param.put("d99", qry.getDouble("TOTAL") < 0 ? qry.getDouble("TOTAL") * -1 : 0);
        }

        where_sql = "\nAND P.ID_PLANO IN ('711900000')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("c99", qry.getDouble("TOTAL") < 0 ? qry.getDouble("TOTAL") * -1 : 0);
        }
        
    }

    /**
     * Fills the current-liability keys g12 to g24 and f12 to f24 with credit-minus-debit sums. g
     * comes from sql_anterior (previous exercise through mes), and f comes from sql (current
     * exercise through mes). For example, credits of 900 and debits of 200 give 700, the opposite
     * sign convention to the asset methods.
     */
    private void saldoPassivo(Map param) {
        String condicao_consolidado = "";
        if (consolidado) {
            condicao_consolidado = "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) NOT IN ('2') ";
        }
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + id_exercicio
                + "\nAND R.MES <= " + mes
                + "\nAND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        String sql_inicial = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO)  AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + id_exercicio
                + "\nAND R.MES <= 0\nAND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        int mesBalanco = 0;
        int exercicioBalanco = id_exercicio;
        // As in the asset methods, this branch runs for every mes, so the g values read the
        // previous exercise through the same month.
        if ((mes != 12) || (mes != 13)) {
            mesBalanco = mes;
            exercicioBalanco = id_exercicio - 1;
        }
        String sql_anterior = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + exercicioBalanco
                + "\nAND R.MES <= " + mesBalanco + " AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;
        // For exercise 2018, sql_anterior is rebuilt without condicao_consolidado. Every g value
        // that year includes accounts with '2' in the fifth position, even when consolidado is
        // true.
        if (id_exercicio == 2018) {
            sql_anterior = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE P.ID_EXERCICIO = " + (id_exercicio - 1)
                    + "\nAND R.MES <= " + mesBalanco
                    + "\nAND R.ID_ORGAO IN (" + orgao + ")";
        }

        String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in "
                + "('2111')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        String cmd_sql = sql_anterior + where_sql;
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g12", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in "
                + "('2111')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f12", qry.getDouble("TOTAL"));
        }
        //COD. LARANJA:CÓDIGO 13 - 2.1.1
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2112')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g13", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2112')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f13", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2113')";
        // From 2019, g14 narrows to the five-character prefix '21131'. f14 always uses '21131', so
        // before 2019 g14 covers all of '2113' while f14 does not.
        if (id_exercicio >= 2019) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('21131')";
        }
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g14", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('21131')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f14", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2114')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g15", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2114')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f15", qry.getDouble("TOTAL"));
        }

        //2.1.2.x.x.xx.xx Ordens Bancárias do Regime Geral + 2.1.2.x.x.xx.xx Ordens Bancárias do RPPS de Servidores
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2121','2122')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g17", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2121','2122')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f17", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2123','2124')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g18", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2123','2124')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f18", qry.getDouble("TOTAL"));
        }

        //2.1.2.x.x.xx.xx Contas a Pagar - RPPS de Servidores + 
        //2.1.2.x.x.xx.xx Demais Contas a Pagar - Outros RPPS
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2125','2126')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g19", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2125','2126')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f19", qry.getDouble("TOTAL"));
        }

        //2.1.2.x.x.xx.xx Depósitos Não Judiciais + 2.1.2.x.x.xx.xx Depósitos judiciais
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2128','2129')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g20", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2128','2129')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f20", qry.getDouble("TOTAL"));
        }

        //COD. AZUL:CÓDIGO 21
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '213'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g21", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '213'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f21", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '214'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g22", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '214'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f22", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '217'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g23", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '217'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f23", qry.getDouble("TOTAL"));
        }
        //COD. LARANJA:CÓDIGO 24 - 2.1.2 
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('218')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g24", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('218')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            // f24 stores the absolute value of its sum, while g24 keeps its sign.
            param.put("f24", qry.getDouble("TOTAL") < 0 ? qry.getDouble("TOTAL") * -1 : qry.getDouble("TOTAL"));
        }
    }

    /**
     * Fills the non-current liability, equity and compensated keys g38 to g99 and f38 to f99,
     * mostly with credit-minus-debit sums. The base queries also filter R.ID_EXERCICIO. The method
     * reassigns sql and sql_anterior part-way, so each query uses whichever text is current at
     * that point. f80 and f88 are built from several sums, and some branches depend on the
     * logged-in organ's name.
     */
    private void saldoPassivoNaoCirculante(Map param) {
        String condicao_consolidado = "";
        if (consolidado) {
            condicao_consolidado = "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) NOT IN ('2') ";
        }
        // Requires both the plan row and the ledger row to belong to id_exercicio; the month limit
        // is mes.
        String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE r.MES <= " + mes + " and P.ID_EXERCICIO = " + id_exercicio + " "
                + "AND R.ID_EXERCICIO = " + id_exercicio + " "
                + "AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        String sql_inicial = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.MES <= 0 AND P.ID_EXERCICIO = " + id_exercicio + " "
                + "AND R.ID_EXERCICIO = " + id_exercicio + " "
                + "AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        // sql_mes14 covers the previous exercise with MES <= 14, with plan and ledger both from
        // that exercise. It feeds vl_21 and g88 for most organs.
        String sql_mes14 = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE r.MES <= 14 and P.ID_EXERCICIO = " + (id_exercicio - 1) + " "
                + "AND R.ID_EXERCICIO = " + (id_exercicio - 1) + " "
                + "AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        String sql_inicial_mes14 = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE r.MES <= 14 and P.ID_EXERCICIO = " + id_exercicio + " "
                + "AND R.ID_EXERCICIO = " + id_exercicio + " "
                + "AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        // The debit-minus-credit counterpart of sql, used only for valor1.
        String sql_debito = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE r.MES <= " + mes + " and P.ID_EXERCICIO = " + id_exercicio + " "
                + "AND R.ID_EXERCICIO = " + id_exercicio + " "
                + "AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        // Debit minus credit over the previous exercise through mes. It feeds vl_21 when the organ
        // name matches the listed names.
        String sql_debito_anterior = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE r.MES <= " + mes + " and P.ID_EXERCICIO = " + (id_exercicio - 1) + " "
                + "AND R.ID_EXERCICIO = " + (id_exercicio - 1) + " "
                + "AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        // This sql_anterior reads the previous exercise through the same mes directly, without the
        // mesBalanco step.
        String sql_anterior = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + (id_exercicio - 1)
                + " AND R.ID_EXERCICIO = " + (id_exercicio - 1)
                + "\nAND R.MES <= " + mes
                + " AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        String sql_anterior_mes14 = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + (id_exercicio - 1)
                + " AND R.ID_EXERCICIO = " + (id_exercicio - 1)
                + "\nAND R.MES <= " + 14
                + " AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;
        //COD. AZUL:CÓDIGO 38
        String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2211'";
        if (id_exercicio >= 2019) {
            where_sql = where_sql + "\nAND P.ESCRITURACAO = 'S'";
        }
        String cmd_sql = "";
        // An organ whose name neither equals the exact name nor contains "CACONDE" reads g38 from
        // sql_inicial. Matching organs read the previous exercise through mes.
        if (!Global.Orgao.nome.equals("PREFEITURA DA EST CLIMÁTICA DE CACONDE") && !Global.Orgao.nome.contains("CACONDE")) {
            cmd_sql = sql_inicial + where_sql;
        } else {
            cmd_sql = sql_anterior + where_sql;
        }
        EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            // Exercises up to 2013 store 0.00 here, and the same applies to g39 through g45.
            param.put("g38", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2211'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f38", qry.getDouble("TOTAL"));
        }
        //COD. AZUL:CÓDIGO 39
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2212'";
        if (id_exercicio >= 2019) {
            where_sql = where_sql + "\nAND P.ESCRITURACAO = 'S'";
        }
        // g39 always reads the previous exercise through mes, whatever the organ.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g39", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2212'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f39", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2213'";
        if (id_exercicio >= 2019) {
            where_sql = where_sql + "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g40", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2213'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f40", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ( '2214' )";
        if (id_exercicio >= 2019) {
            where_sql = where_sql + "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g41", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2214')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f41", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2221','2222')";
        if (id_exercicio >= 2019) {
            where_sql = where_sql + "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g43", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2221','2222')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f43", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2223','2224')";
        if (id_exercicio >= 2019) {
            where_sql = where_sql + "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g44", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2223','2224')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f44", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2225','2226')";
        if (id_exercicio >= 2019) {
            where_sql = where_sql + "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g45", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2225','2226')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f45", qry.getDouble("TOTAL"));
        }
        //COD. VERDE:CÓDIGO 46
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2228','2229')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g46", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2228','2229')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f46", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '223'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g47", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '223'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f47", qry.getDouble("TOTAL"));
        }

        //COD. AZUL:CÓDIGO 48
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('224')";
        // Before 2019, g48 narrows to the five-character prefix '22411'. f48 always sums the whole
        // '224' group.
        if (id_exercicio < 2019) {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('22411')";
        }
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g48", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('224')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f48", qry.getDouble("TOTAL"));
        }

        //COD. AZUL:CÓDIGO 49
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '227'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g49", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '227'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f49", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('228')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g50", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('228')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f50", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '229'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        // g51 and g73 come from sql_anterior; the other g values in this run come from
        // sql_inicial.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g51", qry.getDouble("TOTAL"));
        }


        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '229'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f51", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('231')";
        // This year test reads Global.exercicio directly, while id_exercicio is the copy taken at
        // construction. The two agree unless Global.exercicio changes after the object is built.
        if (Global.exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g73", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('231')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f73", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('232')";
        if (id_exercicio < 2019) {
            // Before 2019, g74 uses the four-character prefix '2320' instead of '232'.
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2320')";
        }
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g74", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('232')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f74", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '233'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g75", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '233'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f75", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '234'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g76", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '234'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f76", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '235'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g77", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '235'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f77", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '236'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g78", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '236'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f78", qry.getDouble("TOTAL"));
        }

        double total = 0;
        double ativo = 0;
        double passivo = 0;
        // Debit minus credit of every class-1 account over the previous exercise through mes. The
        // base text has no consolidated filter, so condicao_consolidado is appended through the
        // clause on the next statement.
        sql_anterior = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + (id_exercicio - 1)
                + "\nAND R.MES <= " + mes + " AND R.ID_ORGAO IN (" + orgao + ")";

        where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 1) = '1'" + condicao_consolidado;
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            ativo = qry.getDouble("TOTAL");
        }

        String sql_anterior_exec = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + id_exercicio
                + "\nAND R.MES <= 0 AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        // sql_anterior now means credit minus debit over the previous exercise through mes, with
        // the consolidated filter. g80, g88 for the listed organs, g89 and g98 all use this text.
        sql_anterior = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + (id_exercicio - 1)
                + "\nAND R.MES <= " + mes + " AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        where_sql = "\n AND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('2371101', '2371104', '2371201', '2371204', '2371301', '2371304',"
                + "'2371401', '2371404', '2371501', '2371504', '2372101', '2372104', '2372106', '2372201', '2372204', '2372206', '2372301', '2372304', '2372306',"
                + "'2372401', '2372404', '2372406', '2372501', '2372504', '2372506')";
        // From 2019 the fifth-character exclusion is added whatever consolidado says. With
        // consolidado true the condition appears twice, which selects the same rows.
        if (id_exercicio >= 2019) {
            where_sql += "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) NOT IN ('2')";
        }
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            passivo = qry.getDouble("TOTAL");
        }

        // g80 is the previous-exercise sum of the listed codes. passivo is reset so that f80 stays
        // 0, rather than taking the g80 value, if the next query yields no row.
        total = passivo;
        param.put("g80", total);
        passivo = 0;

        // sql is replaced with a version that no longer filters R.ID_EXERCICIO; f81 to f99 below
        // use this text.
        sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + id_exercicio
                + "\nAND R.MES <= " + mes + " AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;

        // Reads one month further than mes; for example, mes 12 reads through month 13.
        String sql_mes_mais_um = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
                + "FROM CONTABIL_RAZAO R\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE P.ID_EXERCICIO = " + id_exercicio
                + "\nAND R.MES <= " + (mes + 1) + " AND R.ID_ORGAO IN (" + orgao + ")" + condicao_consolidado;
        where_sql = "\n and substring(p.ID_PLANO from 1 for 7) IN ('2371101', '2371104', '2371201', '2371204', '2371301', '2371304',"
                + "'2371401', '2371404', '2371501', '2371504', '2372101', '2372104', '2372106', '2372201', '2372204', '2372206', '2372301', '2372304', '2372306',"
                + "'2372401', '2372404', '2372406', '2372501', '2372504', '2372506')"
                + "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) NOT IN ('2')";
        cmd_sql = sql_mes_mais_um + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            passivo = qry.getDouble("TOTAL");
        }

        double total2 = passivo;
        // This f80 is provisional. The class-3 and class-4 block below overwrites it whenever its
        // query returns a row.
        param.put("f80", total2);
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2371102', '2371202', '2371302', '2371402', '2371502', '2372102', '2372105', "
                + "'2372202', '2372205', '2372302', '2372305', '2372402', '2372405', '2372502', '2372505')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) NOT IN ('2')";
        }
        // g81, g82 and g83 come from sql_inicial, which still filters R.ID_EXERCICIO.
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g81", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) \n"
                + "in ('2371103', '2371203', '2371303', '2371403', '2371503', '2372103', '2372203', '2372303', '2372403', '2372503')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g82", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '239'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g83", qry.getDouble("TOTAL"));
        }


        double contas3 = 0.00;
        double contas4 = 0.00;
        double totalContasG = 0.00;

        // condicao_consolidado is appended even though sql already carries it. When consolidado is
        // true, the repeated condition selects the same rows.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2371102', '2371202', '2371302', '2371402', '2371502', '2372102', '2372105', "
                + "'2372202', '2372205', '2372302', '2372305', '2372402', '2372405', '2372502', '2372505')" + condicao_consolidado;
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f81", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) \n"
                + "in ('2371103', '2371203', '2371303', '2371403', '2371503', '2372103', '2372203', '2372303', '2372403', '2372503')"
                + "\nAND P.ESCRITURACAO = 'S'" + condicao_consolidado;
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f82", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '239'"
                + "\nAND P.ESCRITURACAO = 'S'" + condicao_consolidado;
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f83", qry.getDouble("TOTAL"));
        }

        //COD. verde:CÓDIGO 88
        double valor1 = 0;
        // valor1 is debit minus credit of prefixes 6311 and 6312 in the current exercise through
        // mes.
        where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('6311', '6312')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql_debito + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            valor1 = qry.getDouble("TOTAL");
        }

        where_sql = "\nand substring(p.ID_PLANO FROM 1 FOR 2) in ('21', '22') AND p.SUPERAVIT = 'F' "
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            // f88 adds the absolute value of valor1 to the credit-minus-debit sum of the 21 and 22
            // accounts flagged 'F'. For example, 10,000 with valor1 = −1,500 gives 11,500.
            param.put("f88", qry.getDouble("TOTAL") + (valor1 < 0 ? (valor1 * -1) : valor1));
        }

        // contas3 and contas4 are credit-minus-debit totals of every class-3 and class-4 account,
        // current exercise through mes. Their sum becomes f80 below.
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 1) IN ('3')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        contas3 = 0.00;
        contas4 = 0.00;
        double totalContasF = 0.00;
        if (qry.next()) {

            contas3 = qry.getDouble("TOTAL");
            System.out.println(" Conta 3 -> " + contas3);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 1) IN ('4')";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            contas4 = qry.getDouble("TOTAL");
            totalContasF = contas4 + contas3;

            // arredonda para duas casas trocando a virgula decimal por ponto
            DecimalFormat df = new DecimalFormat("#.00");
            String aux = df.format(totalContasF).toString();

            int i = aux.indexOf(',');
            aux = aux.substring(0, i) + "." + aux.subSequence(i + 1, aux.length());
            totalContasF = Util.extrairDouble(aux);

            System.out.println(" Conta 4 -> " + qry.getDouble("TOTAL"));
            System.out.println(" Total Contas-> " + totalContasF);


            // Before 2016 the four nine-character codes are folded in: added when the total is
            // positive and subtracted otherwise. For example, 1999.67 with 30 gives 2029.67, while
            // −100 with 30 gives −130.
            if (id_exercicio < 2016) {
                where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('237110100', '237120100', '237130100', '237140100') "
                        + "\nAND P.ESCRITURACAO = 'S'";
                cmd_sql = sql + where_sql;

                qry = acesso.newQuery(cmd_sql);
                if (qry.next()) {
                    if (totalContasF > 0) {
                        totalContasF = totalContasF + (qry.getDouble("TOTAL"));
                    } else {
                        totalContasF = totalContasF - (qry.getDouble("TOTAL"));
                    }

                }
            }
            // This condition holds for every mes, so f80 becomes totalContasF whenever the class-4
            // query returned a row.
            if (mes != 13 || mes != 14) {
                param.put("f80", totalContasF);
            }
        }

        double vl_21 = 0;
        // For names containing "CACONDE" or equal to one other hard-coded name, vl_21 is debit
        // minus credit of 6311 with SUPERAVIT 'F' over the previous exercise through mes. Other
        // organs get credit minus debit of 6311 and 6312 over the previous exercise through MES <=
        // 14.
        if (Global.Orgao.nome.equals("PREFEITURA DA EST CLIMÁTICA DE CACONDE") || Global.Orgao.nome.contains("CACONDE") || Global.Orgao.nome.equals("CÂMARA MUNICIPAL DE FRANCA")) {
            where_sql = "\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('6311') AND P.SUPERAVIT = 'F' "
                    + "\nAND P.ESCRITURACAO = 'S'";
            cmd_sql = sql_debito_anterior + where_sql;
        } else {
            where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('6311', '6312')"
                    + "\nAND R.ID_EXERCICIO = " + (id_exercicio - 1);
            cmd_sql = sql_mes14 + where_sql;
        }
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            vl_21 = qry.getDouble("TOTAL");
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) IN ('21', '22') AND P.SUPERAVIT = 'F' "
                + "\nAND P.ESCRITURACAO = 'S'";
        // The same organ split picks the base for g88: sql_anterior through mes for the listed
        // names, and sql_mes14 for every other organ.
        if (Global.Orgao.nome.equals("PREFEITURA DA EST CLIMÁTICA DE CACONDE") || Global.Orgao.nome.contains("CACONDE") || Global.Orgao.nome.equals("CÂMARA MUNICIPAL DE FRANCA")) {
            cmd_sql = sql_anterior + where_sql;
        } else {
            cmd_sql = sql_mes14 + where_sql;
        }
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            // g88 is the previous-exercise sum of the 21 and 22 'F' accounts plus the absolute
            // value of vl_21, or 0.00 up to 2013. For example, 8,000 with vl_21 = −600 gives
            // 8,600.
            param.put("g88", id_exercicio > 2013 ? qry.getDouble("TOTAL") + (vl_21 < 0 ? (vl_21 * -1) : vl_21) : (0.00));
        }

        //COD. AZUL:CÓDIGO 89
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) IN ('21', '22') AND P.SUPERAVIT = 'P'";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        // Both branches use sql_anterior: credit minus debit over the previous exercise through
        // mes.
        if (Global.Orgao.nome.equals("PREFEITURA DA EST CLIMÁTICA DE CACONDE") || Global.Orgao.nome.contains("CACONDE")) {
            cmd_sql = sql_anterior + where_sql;
        } else {
            cmd_sql = sql_anterior + where_sql;
        }
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g89", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) IN ('21', '22') AND P.SUPERAVIT = 'P'"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f89", qry.getDouble("TOTAL"));
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('71211')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            // Exercises up to 2013 store 0.00 for g96, and the same rule covers g97, g98 and g99.
            param.put("g96", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('71211')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f96", qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('7122')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            // Stores the absolute value from 2014 on, and 0.00 before that; f97 takes the absolute
            // value in every year.
            param.put("g97", id_exercicio > 2013 ? (qry.getDouble("TOTAL") < 0 ? (qry.getDouble("TOTAL") * -1) : qry.getDouble("TOTAL")) : 0.00);
        }
        where_sql = "AND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('7122')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f97", qry.getDouble("TOTAL") < 0 ? (qry.getDouble("TOTAL") * -1) : qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('7123')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        // g98 comes from sql_anterior, unlike g96, g97 and g99, which use sql_inicial.
        cmd_sql = sql_anterior + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g98", id_exercicio > 2013 ? (qry.getDouble("TOTAL") < 0 ? (qry.getDouble("TOTAL") * -1) : qry.getDouble("TOTAL")) : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('7123')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f98", qry.getDouble("TOTAL") < 0 ? (qry.getDouble("TOTAL") * -1) : qry.getDouble("TOTAL"));
        }

        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('7129')";
        if (id_exercicio >= 2019) {
            where_sql += "\nAND P.ESCRITURACAO = 'S'";
        }
        cmd_sql = sql_inicial + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("g99", id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.00);
        }
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('7129')"
                + "\nAND P.ESCRITURACAO = 'S'";
        cmd_sql = sql + where_sql;
        qry = acesso.newQuery(cmd_sql);
        if (qry.next()) {
            param.put("f99", qry.getDouble("TOTAL"));
        }
    }

    /**
     * A minimal JRDataSource over a list. next advances a cursor that starts at −1, so a list of n
     * items yields n rows and an empty list yields none. getFieldValue answers only the field
     * listar, returning a new JRBeanCollectionDataSource over the whole list on each call; every
     * other field name gets null.
     */
    public class PatrimonioDataSource implements JRDataSource {

        private List itens;
        /**
         * Starts before the first element, because Jasper calls next() before the first field
         * read.
         */
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) {
            itens = arrayitens;
        }

        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        public Object getFieldValue(JRField campo) throws JRException {
            Object valor = null;
            if ("listar".equals(campo.getName())) {
                // Wraps itens itself, not the list stored under the listar key of the maps it
                // contains.
                valor = new JRBeanCollectionDataSource(itens);
            } else {
                valor = null;
            }
            return valor;
        }
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Takes effect only if called before exibirRelatorio, which reads the flag right after filling
     * the report.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
