/*
 * Produces a bimestral fiscal report in which revenue and expense lines are sums of accounting
 * journal entries, filled into a compiled JasperReports template, then shown on screen or printed.
 * The constructor stores the filters and opens a progress dialog and a transaction. Optional
 * setters must run before exibirRelatorio, which reads organ header data and signatories into a
 * parameter map. It then calls setRelatorio, which runs getReceitasFiscaisCorrentes and then
 * getDespesasFiscais; these write cell keys such as C11, D11 and E11 through getValorDiario,
 * getValorDiarioDespesa and getReservaAtualizada. Every query shares the organ list in where and
 * uses bim2 as the cumulative month limit.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * One instance serves one report run: it is built, configured through its setters, and then
 * exibirRelatorio is called once, which closes the transaction and disposes the progress dialog.
 */
public class RptREO_AnexoV_2020 {

    private Acesso acesso;
    private DlgProgresso progress;
    private String orgao;
    /**
     * Opened in the constructor and closed at the end of exibirRelatorio, but only when filling
     * and output succeed.
     */
    private Connection transacao;
    private Boolean ver_tela = true;
    /**
     * bim2 is the last month included in every cumulative ledger sum; a value of 13 clears
     * mesAtual in the constructor.
     */
    private int bim1, bim2;
    /**
     * Pasted verbatim inside "D.ID_ORGAO in (...)" in every ledger query, so it must be a
     * comma-separated list of SQL literals; an empty value leaves "in ()" in the SQL.
     */
    private String where = "";
    private String bimestre;
    private boolean publica;
    private String vlPublicacao;
    /**
     * Default for the i99 report parameter; exibirRelatorio replaces it when PPA_DEMONSTRATIVO has
     * a matching row.
     */
    private double vlLDO;
    private boolean mesAtual = true;
    private String vlSuperavit;
    private boolean enviarTransp;
    /**
     * Turned into an integer by Util.extrairInteiro only when the report is sent to the
     * transparency store.
     */
    private final String referencia;

    /**
     * Stores the report filters and opens a new transaction, then shows the progress dialog at
     * once. The dialog stays on screen until exibirRelatorio disposes it, so exibirRelatorio is
     * expected to follow construction.
     */
    public RptREO_AnexoV_2020(Dialog dlg, Acesso acessoSistema, boolean visualizar, int bim1, int bim2, String bimestre, String condicao, String referencia) {
        this.acesso = acessoSistema;
        this.ver_tela = visualizar;
        this.bimestre = bimestre;
        this.bim1 = bim1;
        this.bim2 = bim2;
        // Only bim2 equal to 13 switches mesAtual off; every other value keeps the default of
        // true.
        if (bim2 == 13) {
            mesAtual = false;
        }
        this.where = condicao;
        this.referencia = referencia;
        this.transacao = acesso.novaTransacao();
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Forces an immediate repaint so the "Preparando relatório..." label is visible before the
        // long run of queries starts.
        this.progress.update(this.progress.getGraphics());
    }

    /**
     * Assembles every report parameter, calls setRelatorio to compute the numeric cells, applies
     * the publication text and the i99 override, fills the template and then views, prints or also
     * stores it. Failures in the header queries are reported but do not stop the run.
     */
    public void exibirRelatorio() {
        String estado = null, setor = null;
        String sql, nome_orgao = null;
        ResultSet qry;

        // The header is read for the logged-in organ in Global.Orgao.id, while the ledger sums
        // cover the organ list held in where.
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        qry = this.acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no row matches, the getString call throws, the catch shows the error, and
            // nome_orgao, estado and the crest bytes stay null while the report continues.
            qry.next();
            nome_orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            Util.erro("Falha ao obter orgao. ", e);
        }

        // With no crest bytes the icon holds no image, so the "logo" parameter is passed as null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Gives the footer text "<user name> - <current date in Brazilian format>".
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        // Title is the bimestre text, a slash and the fiscal year; for exercicio 2020 it ends in
        // "/2020".
        parametros.put("titulo", this.bimestre + "/" + String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // setor is never assigned in this method, so the template always receives null for it.
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Starting value for i99; the PPA_DEMONSTRATIVO loop below may replace it.
        parametros.put("i99", getVlLDO());

        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = this.acesso.getQuery(sql);

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // The first row of the year's EXERCICIO record provides the three signatories, the
        // internal-control officer and their titles, which are passed under the template's
        // parameter names.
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

        // Must run before fillReport, because the template reads every computed cell from this map
        // rather than from the data source.
        this.setRelatorio(parametros);

        // Added only when setPublica(true) was called; if setVlPublicacao was never called, the
        // text shows "null" as the cost.
        if (this.publica) {
            parametros.put("vlPublicacao", "Publicação " + nome_orgao + ". Custo: R$ " + this.vlPublicacao + "§ 3º do art. 86 da LOMF");
        }

        // Fetches the planned primary result for the year; each returned row overwrites i99, so
        // the last row wins, and with no rows the vlLDO value set earlier remains.
        sql = "SELECT VALOR1"
                + "\nFROM PPA_DEMONSTRATIVO "
                + "\nWHERE TIPO = 'D01' AND EXERCICIO = " + Global.exercicio + "\n"
                + "AND DESCRICAO = 'RESULTADO PRIMÁRIO'";
        EddyDataSource.Query qry2 = acesso.newQuery(sql);
        while (qry2.next()) {
            parametros.put("i99", qry2.getDouble(1));
        }

        // The data source is the single EXERCICIO row for the year, so the template has one record
        // to iterate while all figures come from parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = this.acesso.getQuery(sql);

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is loaded from the classpath at /rpt/reo_anexoV_2020.jasper;
            // if it is missing, the fill fails and the catch below reports it.
            JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/reo_anexoV_2020.jasper"), parametros, jrRS);

            // Looks up the transparency report type by the description "ANEXO V - R.P." and the
            // code 26 on a fresh transaction, then stores the filled print together with the year,
            // the integer reference, the organ, that type and the user login.
            if (this.enviarTransp) {
                int idTipo = Funcao.getIdTipoRelTransp(acesso.novaTransacao(), "ANEXO V - R.P.", 26);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio,
                        Util.extrairInteiro(this.referencia), Global.Orgao.id, idTipo,
                        Global.Usuario.login);
            }

            // The viewer is built with exitOnClose false, so closing it does not end the
            // application; the print branch hides the progress dialog and prints without a printer
            // dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
            this.transacao.close();
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatorio.", e);
        }
        // Runs whether or not filling succeeded, so the progress dialog never stays open after
        // this method.
        this.progress.dispose();
    }

    /**
     * Sets a progress range of 0–40, marks step 1, and fills the revenue cells before the expense
     * cells. Any exception is only reported, so the map may be partly filled and exibirRelatorio
     * still produces the report.
     */
    private void setRelatorio(Map param) {
        this.progress.setMaxProgress(40);
        try {

            this.progress.setProgress(1);

            getReceitasFiscaisCorrentes(param);

            getDespesasFiscais(param);

        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório", e);
        }
    }

    /**
     * Fills the expense cells. For each report line N it puts C<N>, the initial allocation from
     * debit-nature account prefix 5221101, D<N>, the updated allocation from prefix 5221 minus
     * prefix 52213, and E<N>, the liquidated amount from credit-nature prefixes 6221303 and
     * 6221304. Lines differ only in the filter on the expense code DE.ID_DESPESA, and all of them
     * run cumulatively to month bim2.
     */
    public void getDespesasFiscais(Map param) {

        double previsao = 0, atualizada = 0, liquidada = 0;
        // Seven characters long, matching the tamanho of 7 passed with it in every call below.
        String plano_conta_previsao_inicial = "'5221101'";
        String plano_conta_atual = "'5212'";
        String plano_conta_arrecadado = "'6212'";

        String condicao_despesa = "";
        String condicao_atualizada = "";

        // 36) Despesas (Exceto Intra-Orçamentárias) com Pessoal e Encargos Sociais
        condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('31')"
                + "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 4) NOT IN ('3191')";

        // The 52213 exclusion is added only for the updated column; the initial and liquidated
        // columns use the plain expense filter. For example, an entry on account 5221301 counts in
        // no D cell, while one on 5221101 counts in both C and D.
        condicao_atualizada = condicao_despesa
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

        // The tamanho argument has to equal the length of each quoted prefix (7 for '5221101', 4
        // for '5221', 7 for the 6221 pair), or the SUBSTRING comparison never matches.
        previsao = this.getValorDiarioDespesa(plano_conta_previsao_inicial, 7, this.bim2, "D", condicao_despesa);
        atualizada = this.getValorDiarioDespesa("'5221'", 4, this.bim2, "D", condicao_atualizada);
        // The "C" nature makes the result credits minus debits, because liquidation accounts carry
        // credit balances, while the other two columns use debits minus credits.
        liquidada = this.getValorDiarioDespesa("'6221303', '6221304'", 7, this.bim2, "C", condicao_despesa);

        param.put("C36", previsao);
        param.put("D36", atualizada);
        param.put("E36", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;

        // 37) Juros e Encargos da Dívida
        condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('32')"
                + "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 4) NOT IN ('3291')";

        condicao_atualizada = condicao_despesa
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

        previsao = this.getValorDiarioDespesa(plano_conta_previsao_inicial, 7, this.bim2, "D", condicao_despesa);
        atualizada = this.getValorDiarioDespesa("'5221'", 4, this.bim2, "D", condicao_atualizada);
        liquidada = this.getValorDiarioDespesa("'6221303', '6221304'", 7, this.bim2, "C", condicao_despesa);

        param.put("C37", previsao);
        param.put("D37", atualizada);
        param.put("E37", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;

//         38) Outras Despesas Correntes
        condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('33')"
                + "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 4) NOT IN ('3391')";

        condicao_atualizada = condicao_despesa
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

        previsao = this.getValorDiarioDespesa(plano_conta_previsao_inicial, 7, this.bim2, "D", condicao_despesa);
        atualizada = this.getValorDiarioDespesa("'5221'", 4, this.bim2, "D", condicao_atualizada);
        liquidada = this.getValorDiarioDespesa("'6221303', '6221304'", 7, this.bim2, "C", condicao_despesa);

        param.put("C38", previsao);
        param.put("D38", atualizada);
        param.put("E38", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;

//         41) Investimentos, exceto os decorrentes de
//         computação dos resultados primário e nominal

        condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('44')"
                + "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 4) NOT IN ('4491')";
        
        condicao_atualizada = condicao_despesa
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

        previsao = this.getValorDiarioDespesa(plano_conta_previsao_inicial, 7, this.bim2, "D", condicao_despesa);
        atualizada = this.getValorDiarioDespesa("'5221'", 4, this.bim2, "D", condicao_atualizada);
        liquidada = this.getValorDiarioDespesa("'6221303', '6221304'", 7, this.bim2, "C", condicao_despesa);

        param.put("C41", previsao);
        param.put("D41", atualizada);
        param.put("E41", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;

//         43) Amortização da Dívida, exceto da decorrente de operações de crédito
//         para computação do resultado primário e nominal

        condicao_despesa = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('45')"
                + "\nAND SUBSTRING(DE.ID_DESPESA FROM 5 FOR 2) IN ('66'))"
                + "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) NOT IN ('459166')";
        
        condicao_atualizada = condicao_despesa
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

        previsao = this.getValorDiarioDespesa(plano_conta_previsao_inicial, 7, this.bim2, "D", condicao_despesa);
        atualizada = this.getValorDiarioDespesa("'5221'", 4, this.bim2, "D", condicao_atualizada);
        liquidada = this.getValorDiarioDespesa("'6221303', '6221304'", 7, this.bim2, "C", condicao_despesa);

        param.put("C43", previsao);
        param.put("D43", atualizada);
        param.put("E43", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;

//         44) Concessão de Empréstimos e Financiamentos
        condicao_despesa = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('45')"
                + "\nAND SUBSTRING(DE.ID_DESPESA FROM 5 FOR 2) IN ('64'))"
                + "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) NOT IN ('459164')";

        condicao_atualizada = condicao_despesa
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

        previsao = this.getValorDiarioDespesa(plano_conta_previsao_inicial, 7, this.bim2, "D", condicao_despesa);
        atualizada = this.getValorDiarioDespesa("'5221'", 4, this.bim2, "D", condicao_atualizada);
        liquidada = this.getValorDiarioDespesa("'6221303', '6221304'", 7, this.bim2, "C", condicao_despesa);

        param.put("C44", previsao);
        param.put("D44", atualizada);
        param.put("E44", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;

//         45) Aquisição de Títulos de Capital já Integralizado,
        condicao_despesa = "\nAND (SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('45')"
                + "\nAND SUBSTRING(DE.ID_DESPESA FROM 5 FOR 2) NOT IN ('64', '66'))"
                + "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) NOT IN ('459164', '489166')";

        condicao_atualizada = condicao_despesa
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

        previsao = this.getValorDiarioDespesa(plano_conta_previsao_inicial, 7, this.bim2, "D", condicao_despesa);
        atualizada = this.getValorDiarioDespesa("'5221'", 4, this.bim2, "D", condicao_atualizada);
        liquidada = this.getValorDiarioDespesa("'6221303', '6221304'", 7, this.bim2, "C", condicao_despesa);

        param.put("C45", previsao);
        param.put("D45", atualizada);
        param.put("E45", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;

//         46) Constituição ou Aumento de Capital de Empresas
        condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('46')";

        condicao_atualizada = condicao_despesa
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

        previsao = this.getValorDiarioDespesa(plano_conta_previsao_inicial, 7, this.bim2, "D", condicao_despesa);
        atualizada = this.getValorDiarioDespesa("'5221'", 4, this.bim2, "D", condicao_atualizada);
        liquidada = this.getValorDiarioDespesa("'6221303', '6221304'", 7, this.bim2, "C", condicao_despesa);

        param.put("C46", previsao);
        param.put("D46", atualizada);
        param.put("E46", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;

//         48) Reserva de Contingência

        condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 1) IN ('9')";

        previsao = this.getValorDiarioDespesa(plano_conta_previsao_inicial, 7, this.bim2, "D", condicao_despesa);
        // The updated reserve comes from its own query instead of the prefix-based call. Unlike
        // getValorDiarioDespesa, that query does not widen month 12 to include month 13.
        atualizada = this.getReservaAtualizada(this.bim2);
        liquidada = this.getValorDiarioDespesa("'6221303', '6221304'", 7, this.bim2, "C", condicao_despesa);

        param.put("C48", previsao);
        param.put("D48", atualizada);
        param.put("E48", liquidada);

        previsao = 0;
        atualizada = 0;
        liquidada = 0;

    }

    /**
     * Fills the revenue cells C, D and E for each line. C is the initial forecast from
     * debit-nature prefix 52111; D adds the 7-character prefixes 5212101 and 5212102 to the
     * 5-character prefixes 52111 and 52129; E is credit-nature prefix 6212, which gives collected
     * revenue. Lines differ by a prefix filter on the revenue code D.ID_RECEITA of the journal
     * entry.
     */
    private void getReceitasFiscaisCorrentes(Map param) {

        double previsao = 0, atualizada = 0, arrecadada = 0;
        String plano_conta_previsao_inicial = "'52111'";
        String plano_conta_atual = "'5212'";
        String plano_conta_arrecadado = "'6212'";

        String condicao_receita = "";

        // 11)IPTU
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('11')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        // D is the sum of two calls because the prefixes differ in length and one SUBSTRING length
        // applies per call. For example, a forecast of 1,000.00 on 52111, 150.00 on 5212101 and
        // nothing else gives D = 150 + 1,000 = 1,150.
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C11", previsao);
        param.put("D11", atualizada);
        param.put("E11", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

        // 13)ISS
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) IN ('1215')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C13", previsao);
        param.put("D13", atualizada);
        param.put("E13", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        14) Taxas
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('12')"
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) NOT IN ('1218')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C14", previsao);
        param.put("D14", atualizada);
        param.put("E14", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        16) Contribuições
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('13')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C16", previsao);
        param.put("D16", atualizada);
        param.put("E16", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        17) Contribuição para o Custeio do Serviço de Iluminação Pública
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) IN ('1321', '1322', '1323')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C17", previsao);
        param.put("D17", atualizada);
        param.put("E17", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        18) Receita Patrimonial
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('17')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C18", previsao);
        param.put("D18", atualizada);
        param.put("E18", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        21) Outras Receitas Correntes
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('14', '15', '16', '19')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C21", previsao);
        param.put("D21", atualizada);
        param.put("E21", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        23) Cota-Parte FPM
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('21')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C23", previsao);
        param.put("D23", atualizada);
        param.put("E23", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        24) Cota-Parte ICMS
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('23')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C24", previsao);
        param.put("D24", atualizada);
        param.put("E24", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        25a) Cota-Parte IPI-Exportação
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN ('22180111')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C25a", previsao);
        param.put("D25a", atualizada);
        param.put("E25a", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        25b) Cota-Parte ICMS-Exportação
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN ('22180121')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C25b", previsao);
        param.put("D25b", atualizada);
        param.put("E25b", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        25c) Cota-Parte ITR
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('22')"
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('22180111', '22180121')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C25c", previsao);
        param.put("D25c", atualizada);
        param.put("E25c", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        27) Transferência Financeira do ICMS - Desoneração - LC Nº 87/96
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) IN ('241810', '242810', '243810', '244801')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C27", previsao);
        param.put("D27", atualizada);
        param.put("E27", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        28) Outras Transferências da União
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('24')"
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) NOT IN ('241810', '242810', '243810', '244801')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C28", previsao);
        param.put("D28", atualizada);
        param.put("E28", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        29) Transferência de Estados para Fundo de Manutenção e Desenvolvimento do  Ensino  Básico e de Valorização dos Profissionais da Educação - FUNDEB
        condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('29')";

        previsao = this.getValorDiario(plano_conta_previsao_inicial, 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212101', '5212102'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52111', '52129'", 5, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario(plano_conta_arrecadado, 4, this.bim2, "C", condicao_receita);

        param.put("C29", previsao);
        param.put("D29", atualizada);
        param.put("E29", arrecadada);

        previsao = 0;
        atualizada = 0;
        arrecadada = 0;

//        31) Transferências da União Referentes  a Compensações  Financeiras pela Exploração de Recursos Naturais
        condicao_receita = "";

        previsao = this.getValorDiario("'52112'", 5, this.bim2, "D", condicao_receita);
        atualizada = this.getValorDiario("'5212104', '5212199'", 7, this.bim2, "D", condicao_receita) + this.getValorDiario("'52112'", 5, this.bim2, "D", condicao_receita) + this.getValorDiario("'521210301'", 9, this.bim2, "D", condicao_receita);
        arrecadada = this.getValorDiario("'6213'", 4, this.bim2, "C", condicao_receita);

        param.put("C31", previsao);
        param.put("D31", atualizada);
        param.put("E31", arrecadada);

    }

    /**
     * retorna o saldo do período solicitado. Para natureza: DEBITO - entende-se
     * que a conta possui saldo devedor, portanto pegará os débitos e subtrairá
     * dos créditos.
     *
     * @param plano_conta identifica a conta a ser consultada no banco de dados.
     * Ex.: '5212' para receita ou '44900' para despesa, pode-se colocar duas
     * variantes de classe separadas por virgula. Ex.: '5212', '5213'
     * @param tamanho quantidade de dígitos iniciais do plano de contas comparados com plano_conta
     * @param mes mês para efetuar a soma dos diario
     */
    public double getValorDiario(String plano_conta, int tamanho, int mes, String natureza, String condicao) {
        double saldo = 0, vl_credito = 0, vl_debito = 0;

        // The month filter is cumulative from the start of the year. For mes 12 it widens to 13,
        // so entries booked in period 13 count in the year-end figure, while mes 6 covers months 1
        // to 6.
        String where_sql = "\nAND D.MES <= " + mes;
        if (mes == 12) {
            where_sql = "\nAND D.MES <= 13";
        }

        // The credit query ties the account to the entry's credit side (ID_CREDORA), and the debit
        // query below ties it to the debit side (ID_DEVEDORA); otherwise both use the same
        // filters. condicao is pasted in as is, so it must be empty or begin with a newline and
        // "AND".
        String sql_credito = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D "
                + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                + "\nLEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO"
                + "\nLEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO"
                + "\nWHERE D.ID_EXERCICIO = " + Global.exercicio
                + "\nAND D.ID_ORGAO in (" + this.where + ")"
                + condicao
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tamanho + ") IN (" + plano_conta + ")"
                + where_sql;

        String sql_debito = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D "
                + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                + "\nLEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO"
                + "\nLEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO"
                + "\nWHERE D.ID_EXERCICIO = " + Global.exercicio
                + "\nAND D.ID_ORGAO in (" + this.where + ")"
                + condicao
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tamanho + ") IN (" + plano_conta + ")"
                + where_sql;

        try {

            ResultSet rs = this.acesso.createStatement().executeQuery(sql_credito);

            // A SUM without GROUP BY returns one row, and that row holds NULL when nothing
            // matches; getDouble reads NULL as 0, so an empty selection yields 0.
            if (rs.next()) {
                vl_credito = rs.getDouble("VALOR");
            }

            rs = this.acesso.createStatement().executeQuery(sql_debito);
            if (rs.next()) {
                vl_debito = rs.getDouble("VALOR");
            }

            // Any nature other than "C" is treated as debit. For example, credits of 500 and
            // debits of 120 give 380 for "C" and -380 otherwise. A null nature throws inside the
            // try, so the method returns 0.
            if (natureza.equals("C")) {
                saldo = vl_credito - vl_debito;
            } else {
                saldo = vl_debito - vl_credito;
            }

        } catch (Exception ex) {
            // On any failure the error is only printed and saldo keeps its initial 0, so callers
            // cannot tell a failed query from a zero balance.
            ex.printStackTrace();
        }

        return saldo;
    }

    /**
     * Obtém a reserva atualizada
     */
    public double getReservaAtualizada(int mes) {
        double valor = 0;

        // The two one-row subqueries are cross-joined: a holds the negated credits and b holds the
        // debits on prefix 5221 without 52213, for expense codes starting with 9, up to month mes.
        // sum(b.valor + a.valor) is therefore debits minus credits; for example, 10,000 minus
        // 2,500 gives 7,500. COALESCE keeps either side from being NULL, which would make the
        // total NULL.
        String sql = "select sum(b.valor + a.valor) from"
                + "\n("
                + "\n	select COALESCE(sum(d.valor), 0) *-1 as valor"
                + "\n	from contabil_diario d"
                + "\n	inner join contabil_plano_conta pc on pc.id_regplano = d.id_credora "
                + "\n	LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO"
                + "\n	LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO"
                + "\n	where d.id_orgao in (" + this.where + ")"
                + "\n	and d.id_exercicio = " + Global.exercicio
                + "\n	AND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 1) IN ('9')"
                + "\n	and (substring(pc.id_plano FROM 1 FOR 5) NOT IN ('52213')"
                + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('5221'))"
                + "\n	and d.mes <= " + mes
                + "\n) a,"
                + "\n("
                + "\n	select COALESCE(sum(d.valor), 0) as valor"
                + "\n	from contabil_diario d"
                + "\n	inner join contabil_plano_conta pc on pc.id_regplano = d.id_devedora "
                + "\n	LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO"
                + "\n	LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO"
                + "\n	where d.id_orgao in (" + this.where + ")"
                + "\n	and d.id_exercicio = " + Global.exercicio
                + "\n	AND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 1) IN ('9')"
                + "\n	and (substring(pc.id_plano FROM 1 FOR 5) NOT IN ('52213')"
                + "\n	AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('5221'))"
                + "\n	and d.mes <= " + mes
                + "\n) b";

        try {
            ResultSet rs = this.acesso.createStatement().executeQuery(sql);
            // The resource form closes the result set after it is read; a SQLException is logged
            // as a warning, and the method then returns 0.
            try (rs) {
                if (rs.next()) {
                    valor = rs.getDouble(1);
                }
            }
        } catch (SQLException e) {
            Logger.getLogger(RptREO_AnexoV_2020.class.getName()).log(Level.WARNING, "Falha ao obter o valor do campo d48.\n{0}", e.getMessage());
        }

        return valor;
    }

    /**
     * retorna o saldo do período solicitado. Para natureza: DEBITO - entende-se
     * que a conta possui saldo devedor, portanto pegará os débitos e subtrairá
     * dos créditos.
     *
     * @param plano_conta identifica a conta a ser consultada no banco de dados.
     * Ex.: '5212' para receita ou '44900' para despesa, pode-se colocar duas
     * variantes de classe separadas por virgula. Ex.: '5212', '5213'
     * @param tamanho quantidade de dígitos iniciais do plano de contas comparados com plano_conta
     * @param mes mês para efetuar a soma dos diario
     */
    public double getValorDiarioDespesa(String plano_conta, int tamanho, int mes, String natureza, String condicao) {
        double saldo = 0, vl_credito = 0, vl_debito = 0;

        // Same cumulative rule as getValorDiario: months 1 to mes, and mes 12 also takes period
        // 13.
        String where_sql = "\nAND D.MES <= " + mes;
        if (mes == 12) {
            where_sql = "\nAND D.MES <= 13";
        }

        // The "--" starts a SQL line comment that hides ", PC.NATUREZA" only up to the newline, so
        // FROM on the next line still runs. The trailing "--GROUP BY" line is likewise inert, so
        // the query stays a single-row aggregate.
        String sql_credito = "SELECT SUM(VALOR) AS VALOR--, PC.NATUREZA"
                + "\nFROM CONTABIL_DIARIO D "
                + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                + "\nLEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO"
                + "\nLEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO"
                + "\nWHERE D.ID_EXERCICIO = " + Global.exercicio
                + "\nAND D.ID_ORGAO in (" + this.where + ")"
                + condicao
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tamanho + ") IN (" + plano_conta + ")"
                + where_sql
                + "\n--GROUP BY PC.NATUREZA";

        String sql_debito = "SELECT SUM(VALOR) AS VALOR--, PC.NATUREZA"
                + "\nFROM CONTABIL_DIARIO D "
                + "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA"
                + "\nLEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO"
                + "\nLEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO"
                + "\nWHERE D.ID_EXERCICIO = " + Global.exercicio
                + "\nAND D.ID_ORGAO in (" + this.where + ")"
                + condicao
                + "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tamanho + ") IN (" + plano_conta + ")"
                + where_sql
                + "\n--GROUP BY PC.NATUREZA";

        try {

            ResultSet rs = this.acesso.createStatement().executeQuery(sql_credito);

            // The loop keeps the last row, and since the aggregate returns exactly one row, this
            // matches the single read in getValorDiario.
            while (rs.next()) {
                vl_credito = rs.getDouble("VALOR");
            }

            rs = this.acesso.createStatement().executeQuery(sql_debito);
            while (rs.next()) {
                vl_debito = rs.getDouble("VALOR");
            }

            // The nature rule and the failure handling match getValorDiario: "C" gives credits
            // minus debits, anything else gives debits minus credits, and on any error 0 is
            // returned.
            if (natureza.equals("C")) {
                saldo = vl_credito - vl_debito;
            } else {
                saldo = vl_debito - vl_credito;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return saldo;
    }

    /**
     * Read in exibirRelatorio after the cells are computed; when true, a publication cost line is
     * added under the vlPublicacao key.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    public double getVlLDO() {
        return vlLDO;
    }

    /**
     * Sets the fallback for i99, which is used only when PPA_DEMONSTRATIVO has no 'RESULTADO
     * PRIMÁRIO' row for the year.
     */
    public void setVlLDO(double vlLDO) {
        this.vlLDO = vlLDO;
    }

    public void setVlSuperavit(String vlSuperavit) {
        this.vlSuperavit = vlSuperavit;
    }

    /**
     * When true, exibirRelatorio also stores the filled report for transparency, so referencia
     * must then contain an integer.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
