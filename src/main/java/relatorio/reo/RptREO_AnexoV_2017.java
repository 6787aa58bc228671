/*
 * Builds a fiscal-results report for one organ set and period and hands it to JasperReports for
 * screen or printer. The constructor stores the month range and the organ filter and opens a
 * progress dialog. exibirRelatorio then reads the organ header and the signature names. Through
 * setRelatorio it runs the revenue and expense sums, each a SQL SUM over budget, ledger or posting
 * tables. Every figure goes into the parameter map under a cell-style key such as C11 or E48. The
 * report template reads those keys, so the keys must match it.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Meant to be used in a fixed order: construct it, call the optional setters, then call
 * exibirRelatorio once. The map is built only inside exibirRelatorio, so values set after that
 * call are never read.
 */
public class RptREO_AnexoV_2017 {

    private Acesso acesso;
    private DlgProgresso progress;
    private String orgao;
    /**
     * Opened in the constructor and closed only after the report has been shown or printed. All
     * queries in this class go through acesso, not through this connection.
     */
    private Connection transacao;
    private Boolean ver_tela = true;
    /**
     * Months that bound the period: bim2 is the last month summed, and bim1 is the first month for
     * credit and excess movements. A bim2 of 13 turns off the month cap.
     */
    private int bim1, bim2;
    /**
     * Comma-separated list of organ ids, pasted as-is into every "ID_ORGAO IN (...)" clause. It
     * must therefore be valid SQL for that list.
     */
    private String where = "";
    private String bimestre;
    /**
     * When true, exibirRelatorio adds the publication-cost line built from vlPublicacao. Set it
     * through setPublica before exibirRelatorio.
     */
    private boolean publica;
    private String vlPublicacao;
    /**
     * Passed unchanged to the template as parameter i99. It stays 0 unless setVlLDO is called
     * first.
     */
    private double vlLDO;
    /**
     * False only when bim2 is 13. The query methods then use their whole-year month filter instead
     * of capping at bim2.
     */
    private boolean mesAtual = true;

    private String vlSuperavit;
    
    /**
     * Does no report work. It only records the arguments, opens a transaction and shows the
     * progress dialog, so the caller must still call exibirRelatorio.
     */
    public RptREO_AnexoV_2017(Dialog dlg, Acesso a, boolean visualizar, int bim1, int bim2, String bimestre, String condicao) {
        acesso = a;
        ver_tela = visualizar;
        this.bimestre = bimestre;
        this.bim1 = bim1;
        this.bim2 = bim2;
        // Month 13 is read as a whole-year request: later filters use "<= 13" or "BETWEEN 1 AND
        // 13" instead of bim2.
        if (bim2 == 13) {
            mesAtual = false;
        }
        where = condicao;
        transacao = acesso.novaTransacao();

        // The progress dialog is visible from construction on. exibirRelatorio hides it before
        // printing and disposes of it at the end, on success or after an error.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers header data, signatures and every computed cell into one map, then fills the
     * compiled template. On any failure it shows an error through Util.erro and still disposes of
     * the progress dialog.
     */
    public void exibirRelatorio() {
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked. If no organ row matches, the column reads
            // throw, the catch reports it, and name, state and crest stay null for the template.
            qry.next();
            nome_orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            Util.erro("Falha ao obter orgao. ", e);
        }
        ImageIcon brasao = new ImageIcon();
        // Without stored crest bytes the ImageIcon stays empty, so the logo parameter receives its
        // null image.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash and the current date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        // Title joins the period label given to the constructor with the exercise year, separated
        // by a slash.
        parametros.put("titulo", bimestre + "/" + String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        parametros.put("i99", getVlLDO());

        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, "
                + "ASSINATURA2, CARGO_ASSINA2, "
                + "ASSINATURA3, CARGO_ASSINA3, "
                + "CONTROLE, CARGO_CONTROLE  "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // Reads the four signer names and titles for the current exercise. next() is not checked
        // here, so the exercise row is expected to exist.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);
        // Fills all revenue and expense cells. It runs before the optional publication line, which
        // only adds one more key and does not depend on these sums.
        setRelatorio(parametros);

        if (publica) {
            parametros.put("vlPublicacao", "Publicação " + nome_orgao + ". Custo: R$ " + vlPublicacao + "§ 3º do art. 86 da LOMF");
        }

        // A single exercise row serves as the data source, so the detail band prints once. Every
        // figure the template shows comes from parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/REOanexoV_2017.jasper"), parametros, jrRS);

            // Visualizar opens a viewer window that does not exit the application on close.
            // Otherwise the report goes straight to the default printer with no print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
            transacao.close();

        } catch (Exception e) {
            Util.erro("Falha ao gerar relatorio.", e);
        }
        progress.dispose();
    }

    /**
     * Sets the progress range to 40 but advances it only to 1. Any exception from the sums is
     * reported here, and the report is still filled with whatever keys were already put.
     */
    private void setRelatorio(Map param) {
        progress.setMaxProgress(40);
        try {

            progress.setProgress(1);
            getReceitasFiscaisCorrentes(param);
            getDespesasFiscais(param);

        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório", e);
        }

    }

    /**
     * Each block picks expense rows by the leading digits of D.ID_DESPESA and writes three cells.
     * C is the budgeted amount, D is budget plus credit movements, and E is the liquidated amount.
     * The row numbers in the keys match the template.
     */
    public void getDespesasFiscais(Map param) {

        double previsao = 0, atualizada = 0, liquidada = 0;
        String condicao_despesa = "";

        condicao_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) IN ('31')\n";
        previsao = getPrevisaoDespesa(condicao_despesa);
        // Updated budget is derived, not stored. For example, a budget of 1000 plus credits of 250
        // in the period gives a D value of 1250.
        atualizada = previsao + getMovimento(condicao_despesa);
        liquidada = getDespesaLiquidada(condicao_despesa, mesAtual);
        param.put("C36", previsao);
        param.put("D36", atualizada);
        param.put("E36", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;
        condicao_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) IN ('32')\n";
        previsao = getPrevisaoDespesa(condicao_despesa);
        atualizada = previsao + getMovimento(condicao_despesa);
        liquidada = getDespesaLiquidada(condicao_despesa, mesAtual);

        param.put("C37", previsao);
        param.put("D37", atualizada);
        param.put("E37", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;
        condicao_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) IN ('33')\n";
        previsao = getPrevisaoDespesa(condicao_despesa);
        atualizada = previsao + getMovimento(condicao_despesa);
        liquidada = getDespesaLiquidada(condicao_despesa, mesAtual);

        param.put("C38", previsao);
        param.put("D38", atualizada);
        param.put("E38", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;
        condicao_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) IN ('44')\n";
        previsao = getPrevisaoDespesa(condicao_despesa);
        atualizada = previsao + getMovimento(condicao_despesa);
        liquidada = getDespesaLiquidada(condicao_despesa, mesAtual);

        param.put("C41", previsao);
        param.put("D41", atualizada);
        param.put("E41", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;
        // Six-character prefixes select one detailed element. The row-45 block below leaves out
        // the same '64' and '66' elements, so those amounts are not counted twice.
        condicao_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('459066')\n";
        previsao = getPrevisaoDespesa(condicao_despesa);
        atualizada = previsao + getMovimento(condicao_despesa);
        liquidada = getDespesaLiquidada(condicao_despesa, mesAtual);

        param.put("C43", previsao);
        param.put("D43", atualizada);
        param.put("E43", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;
        condicao_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 6) IN ('459064')\n";
        previsao = getPrevisaoDespesa(condicao_despesa);
        atualizada = previsao + getMovimento(condicao_despesa);
        liquidada = getDespesaLiquidada(condicao_despesa, mesAtual);

        param.put("C44", previsao);
        param.put("D44", atualizada);
        param.put("E44", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;
        // Keeps group 45 with modality 50 or 90 and drops elements 64 and 66, which rows 43 and 44
        // already report.
        condicao_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) IN ('45')\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) IN ('50', '90')\n"
                + "AND SUBSTRING(D.ID_DESPESA FROM 5 FOR 2) NOT IN ('64', '66')";
        previsao = getPrevisaoDespesa(condicao_despesa);
        atualizada = previsao + getMovimento(condicao_despesa);
        liquidada = getDespesaLiquidada(condicao_despesa, mesAtual);

        param.put("C45", previsao);
        param.put("D45", atualizada);
        param.put("E45", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;
        condicao_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 2) IN ('46')";
        previsao = getPrevisaoDespesa(condicao_despesa);
        atualizada = previsao + getMovimento(condicao_despesa);
        liquidada = getDespesaLiquidada(condicao_despesa, mesAtual);

        param.put("C46", previsao);
        param.put("D46", atualizada);
        param.put("E46", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;
        // Matches codes whose first digit is 9 or 7, whatever follows.
        condicao_despesa = "\nAND SUBSTRING(D.ID_DESPESA FROM 1 FOR 1) IN ('9', '7')";
        previsao = getPrevisaoDespesa(condicao_despesa);
        atualizada = previsao + getMovimento(condicao_despesa);
        liquidada = getDespesaLiquidada(condicao_despesa, mesAtual);

        param.put("C48", previsao);
        param.put("D48", atualizada);
        param.put("E48", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;


    }

    /**
     * Writes the revenue cells C, D and E for each row. The first row is read from ledger
     * balances; every other row uses budget fichas, excess entries and revenue postings filtered
     * by code prefix and, for some rows, by resource application.
     */
    private void getReceitasFiscaisCorrentes(Map param) {

        double previsao = 0, atualizada = 0, arrecadada = 0;
        // Quoted account prefixes for the ledger: the initial forecast is matched on five
        // characters, the updated forecast and the collected amount on four.
        String plano_conta_previsao_inicial = "'52111'";
        String plano_conta_atual = "'5212'";
        String plano_conta_arrecadado = "'6212'";
        String condicao_receita = "";

        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('11', '71')\n";
        // Sums ledger movements up to bim2 with debit nature, so each value is debits minus
        // credits for accounts with that prefix.
        previsao = getValorDiario(plano_conta_previsao_inicial, 5, bim2, "D", condicao_receita);
        atualizada = getValorDiario(plano_conta_atual, 4, bim2, "D", condicao_receita);
        arrecadada = getValorDiario(plano_conta_arrecadado, 4, bim2, "D", condicao_receita);

        param.put("C11", previsao);
        param.put("D11", atualizada);
        param.put("E11", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('12', '72')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('01')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        // Updated forecast is the initial budget plus the excess entries for the period, built the
        // same way as the expense D cells.
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);
        param.put("C13", previsao);
        param.put("D13", atualizada);
        param.put("E13", arrecadada);
        // Writes C13 to standard output. It has no effect on the report.
        System.out.println(param.get("C13"));

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('12', '72')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('02', '03')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);
        param.put("C14", previsao);
        param.put("D14", atualizada);
        param.put("E14", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('13', '73')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);
        param.put("C16", previsao);
        param.put("D16", atualizada);
        param.put("E16", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        // Narrows the 13/73 codes to application 02 and to a third digit of 1, 5, 6 or 8. Row 17
        // is therefore a subset of row 16's codes.
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('13', '73')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('02')\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 3 FOR 1) IN ('1', '5', '6', '8')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);

        param.put("C17", previsao);
        param.put("D17", atualizada);
        param.put("E17", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('17', '77')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);

        param.put("C18", previsao);
        param.put("D18", atualizada);
        param.put("E18", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 1) IN ('1', '7')\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 2 FOR 1) IN ('9')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('03')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);

        param.put("C20", previsao);
        param.put("D20", atualizada);
        param.put("E20", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        // The NOT IN on application 03 splits the 14/15/16/19 codes away from row 20, which takes
        // only application 03 with second digit 9.
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 1) IN ('1', '7')\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 2 FOR 1) IN ('4', '5', '6', '9')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) NOT IN ('03')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);

        param.put("C21", previsao);
        param.put("D21", atualizada);
        param.put("E21", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('21', '81')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);

        param.put("C23", previsao);
        param.put("D23", atualizada);
        param.put("E23", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('23', '83')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);

        param.put("C24", previsao);
        param.put("D24", atualizada);
        param.put("E24", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('22', '82')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);

        param.put("C25", previsao);
        param.put("D25", atualizada);
        param.put("E25", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('24', '84')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('07')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);

        param.put("C27", previsao);
        param.put("D27", atualizada);
        param.put("E27", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('24', '84')\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) IN ('02', '03', '04', '05')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);

        param.put("C28", previsao);
        param.put("D28", atualizada);
        param.put("E28", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('25', '85')";
        previsao = getPrevisaoReceita(condicao_receita, true);
        atualizada = previsao + getPrevisaoReceitaAtualizada(condicao_receita);
        arrecadada = getArrecadacaoReceita(condicao_receita, mesAtual);

        param.put("C29", previsao);
        param.put("D29", atualizada);
        param.put("E29", arrecadada);
    }


    /**
     * Sums liquidations for committed expenses of the allowed types in the current exercise and
     * organs, filtered by the caller's condition. It returns 0 when nothing matches, because JDBC
     * getDouble reads SQL NULL as 0. It also returns 0 when the query fails, after printing the
     * stack trace.
     */
    public double getDespesaLiquidada(String condicao, boolean mes_atual) {

        double value = 0;
        // Liquidations always count from month 1, so with bim2 = 4 the sum covers months 1 to 4.
        if (mes_atual) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + bim2 + "\n";
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND 13\n";
        }

        // The inner joins climb four parent levels above the ficha's expense row. A liquidation
        // counts only when that whole chain of expense rows exists.
        String sql = "SELECT SUM(L.VALOR) AS VALOR\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA "
                + "AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND EM.ID_EXERCICIO = " + Global.exercicio + "\n"
                + condicao + "AND EM.ID_ORGAO IN (" + where + ")";
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                value = rs.getDouble("VALOR");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Same pattern as getDespesaLiquidada, applied to revenue postings of types REO and ROA. The
     * sum is cumulative from month 1 to bim2, or the whole year when mes_atual is false.
     */
    public double getArrecadacaoReceita(String condicao, boolean mes_atual) {

        double value = 0;

        if (mes_atual) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + bim2 + "\n";
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND 13\n";
        }

        // Six parent joins above the ficha's revenue row: a posting counts only if its revenue row
        // has that many ancestors.
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA \n"
                + "AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND L.ID_ORGAO IN (" + where + ")\n"
                + condicao;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                value = rs.getDouble(1);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Sums the budgeted amount of revenue fichas for the exercise and organs. The inicial argument
     * does not change the query. It returns 0 on no match or on a query error.
     */
    public double getPrevisaoReceita(String condicao, boolean inicial) {
        double valor = 0;

        // Here d is the parent of the ficha's own revenue row t. Conditions written against
        // D.ID_RECEITA therefore test that parent level, since SQL matches unquoted aliases
        // without regard to case.
        String sql = "select distinct SUM(FH.VL_ORCADA) as VALOR\n"
                + "from CONTABIL_FICHA_RECEITA fh\n"
                + "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = fh.ID_REGRECEITA\n"
                + "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = t.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = d.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"
                + "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND FH.ID_ORGAO in (" + where + ") \n" + condicao;
        try {

            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                valor = rs.getDouble("VALOR");

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return valor;
    }

    /**
     * Sums excess entries in CONTABIL_EXCESSO for the revenue rows the condition selects. Callers
     * add the result to the initial budget to get the updated forecast.
     */
    public double getPrevisaoReceitaAtualizada(String condicao) {

        if (mesAtual) {
            // Unlike collected revenue, this window starts at bim1. For example, bim1 = 3 and bim2
            // = 4 count only excess posted in months 3 and 4.
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= 13 ";
        }

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_EXCESSO L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND FH.ID_ORGAO IN (" + where + ") ";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // An aggregate query returns one row even when nothing matches, and the NULL sum reads as
        // 0, so this early return rarely applies. A query failure is handled inside
        // EddyDataSource, not here.
        if (!qry.next()) {
            return 0;
        }

        return qry.getDouble(1);
    }

    /**
     * Sums credit entries for expense fichas of types O, S, E and X, limited to the bim1–bim2
     * window or the whole year. getDespesasFiscais adds it to the budget to get the D cells.
     */
    public double getMovimento(String condicao) {

        if (mesAtual) {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) <= 13";
        }

        String sql = "SELECT SUM(CR.VALOR) "
                + "\nFROM CONTABIL_CREDITO CR "
                + "\nleft JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE "
                + "WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO = " + Global.exercicio
                + condicao + "\nAND CR.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Prints the SQL and the value to standard output. These prints do not affect the result.
        System.out.println("SQL MOVIMENTO: " + sql);

        if (!qry.next()) {
            return 0;
        }

        System.out.println("VALOR MOVIMENTO: " + qry.getDouble(1));

        return qry.getDouble(1);
    }

    /**
     * Sums fichas' budgeted amounts joined only to their own expense row, with no parent-chain
     * join. Fichas count here even when they would fail the ancestry joins used for liquidations
     * and credits.
     */
    public double getPrevisaoDespesa(String condicao) {
        double valor = 0;

        String sql = "SELECT SUM(FH.VL_ORCADA) as VALOR\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND FH.ID_ORGAO in (" + where + ") " + condicao;

        try {

            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                valor = rs.getDouble("VALOR");

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return valor;
    }

    /**
     * Computes a ledger balance from two sums over CONTABIL_DIARIO: credits on accounts whose plan
     * code starts with one of the given prefixes, and debits on the same accounts. Natureza "D"
     * returns debits minus credits; any other value returns credits minus debits. With debits 1000
     * and credits 200, "D" gives 800. Errors print a stack trace and return whatever balance was
     * reached.
     */
    public double getValorDiario(String plano_conta, int tamanho, int mes, String natureza, String condicao) {
        double saldo = 0, vl_credito = 0, vl_debito = 0;

        // Month 12 is widened to 13 so that a year-end request also includes month 13 postings.
        String where_sql = "\nAND D.MES <= " + mes;
        if (mes == 12) {
            where_sql = "\nAND D.MES <= 13";
        }
        // Every filter sits in the inner join's ON clause, and there is no WHERE. For an inner
        // join this restricts rows the same way a WHERE would. The caller's D.ID_RECEITA condition
        // refers to the ledger table aliased D here.
        String sql_credito = "SELECT SUM(VALOR) FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tamanho + ") IN (" + plano_conta
                + ")" + where_sql + condicao;

        String sql_debito = "SELECT SUM(VALOR) FROM CONTABIL_DIARIO D \n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tamanho + ") IN (" + plano_conta
                + ")" + where_sql + condicao;

        try {

            ResultSet rs = acesso.createStatement().executeQuery(sql_credito);
            if (rs.next()) {
                vl_credito = rs.getDouble(1);
            }

            rs = acesso.createStatement().executeQuery(sql_debito);
            if (rs.next()) {
                vl_debito = rs.getDouble(1);
            }
            saldo = "D".equals(natureza) ? vl_debito - vl_credito : vl_credito - vl_debito;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return saldo;
    }

    /**
     * Must be called before exibirRelatorio, which is the only place that reads this flag.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * The text is inserted verbatim after "R$ " in the publication line, so it should arrive
     * already formatted.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    public double getVlLDO() {
        return vlLDO;
    }

    /**
     * Stored value becomes template parameter i99 when exibirRelatorio builds the map.
     */
    public void setVlLDO(double vlLDO) {
        this.vlLDO = vlLDO;
    }

    public void setVlSuperavit(String vlSuperavit) {
        this.vlSuperavit = vlSuperavit;
    }

}
