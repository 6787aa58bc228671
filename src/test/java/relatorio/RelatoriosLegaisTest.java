/*
 * Builds one shared test database in @BeforeAll, holding the budget, revenue and expense rows of
 * exercise 2024. The tests then drive report classes directly and compare the text
 * BancoTeste.texto gives for each report against figures formatted by v, with cells between '|'
 * marks as the assertions expect. Several tests store compressed SYRIRIA or MSC files in the
 * archive tables through helper methods. Some switch Global.exercicio to another year and restore
 * 2024 in a finally block. Every test shares the same database, so rows one test adds stay visible
 * to later tests unless it deletes them, as the Anexo XII test does.
 */
package relatorio;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.DlgAnexo;
import contabil.Global;
import java.awt.Window;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relatorio.adiantamento.RptAdiantaParecer;
import relatorio.balancete.RptBalanceteRecurso;
import relatorio.balanco.syriria.RptSyririaAnexoI;
import relatorio.balanco.syriria.RptSyririaAnexoI_2019;
import relatorio.balanco.syriria.RptSyririaAnexoIII;
import relatorio.balanco.syriria.RptSyririaAnexoIIIConsolidado;
import relatorio.balanco.syriria.RptSyririaAnexoIII_xml_2018_Consolidado;
import relatorio.balanco.syriria.RptSyririaAnexoIII_xml_2019_Consolidado;
import relatorio.balanco.syriria.RptSyririaAnexoX_ComparativoIsolado_2018;
import relatorio.balanco.syriria.RptSyririaFinanceiro;
import relatorio.balanco.syriria.RptSyririaFinanceiroConsolidado;
import relatorio.balanco.syriria.RptSyririaFinanceiroConsolidado_2018;
import relatorio.balanco.syriria.RptSyririaFinanceiro_2018;
import relatorio.contapublica.RptCPAnexo01;
import relatorio.balanco.syriria.RptSyririaNominal_2017;
import relatorio.msc.RptMSCAnexoIII;
import relatorio.reo.RptFED_AnexoIV;
import relatorio.saude.RptAplicacaoVinculadaSaude_2018;
import syriria.FrmArquivosExportados;
import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

/**
 * The legal reports filled from one budget entered here (2024), each built by the class its dialog picks for the exercise:
 * RREO anexo IV (DlgREO "F4"), the audit-court anexo X (DlgBalancoSyriria, isolado), the balancete by recurso (DlgBalancete
 * "BRE"), the application of the linked health resources (DlgSaudeSyriria "S6"), the MSC RCL (DlgREOMSC) and the advance
 * parecer (AdiantamentoMnu).
 */
class RelatoriosLegaisTest {

    /**
     * Connection holder set once by banco and used by every helper and report constructor in this
     * class.
     */
    static Acesso acesso;

    /**
     * Runs each string as its own update on a fresh Statement, in order. With auto-commit on, each
     * row is committed before the next statement runs.
     */
    static void sql(String... s) throws Exception {
        for (String x : s) {
            acesso.getConexao().createStatement().executeUpdate(x);
        }
    }

    @BeforeAll
    static void banco() throws Exception {
        // Auto-commit is switched on right away, so the rows written by the setup and the helpers
        // are committed as each statement runs.
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        // Spliced into VALUES lists as the organ and exercise columns, so each row using it
        // belongs to organ 010000 in 2024.
        String o = "'010000', 2024";
        // Function rows 2 and 4 are subfunctions (301 under 10, 272 under 09). The programs point
        // at them, and the fichas use them as ID_REGFUNCAO, so the reports group ficha 1 and ficha
        // 2 under 10/301 and ficha 3 under 09/272.
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (2024, 'MARIA PREFEITA')",
                "INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01000', 'TESOURO')",
                "INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('02000', 'SUS UNIAO')",
                "INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '10', 'SAUDE', 1)",
                "INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '301', 'ATENCAO BASICA', 2, 1)",
                "INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (3, '09', 'PREVIDENCIA SOCIAL', 1)",
                "INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (4, '272', 'PREVIDENCIA DO REGIME ESTATUTARIO', 2, 3)",
                "INSERT INTO CONTABIL_PROGRAMA (ID_PROGRAMA, ID_REGFUNCAO, ID_EXERCICIO, NOME) VALUES ('0001', 2, 2024, 'SAUDE BASICA')",
                "INSERT INTO CONTABIL_PROGRAMA (ID_PROGRAMA, ID_REGFUNCAO, ID_EXERCICIO, NOME) VALUES ('0002', 4, 2024, 'PREVIDENCIA')",
                "INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('2001', " + o + ", 'MANUTENCAO')",
                "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903000', 'MATERIAL DE CONSUMO', 4, 2024)",
                "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (11, '31900100', 'APOSENTADORIAS', 4, 2024)",
                // fichas: 1 = saúde, own resource; 2 = saúde, linked resource; 3 = previdência
                "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_PROGRAMA, ID_PROJETO, ID_RECURSO,"
                + " ID_APLICACAO, TIPO_FICHA, VL_ORCADA) VALUES (1, " + o + ", 10, 2, '0001', '2001', '01000', '01000', 'O', 1000)",
                "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_PROGRAMA, ID_PROJETO, ID_RECURSO,"
                + " ID_APLICACAO, TIPO_FICHA, VL_ORCADA) VALUES (2, " + o + ", 10, 2, '0001', '2001', '02000', '02000', 'O', 500)",
                "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_PROGRAMA, ID_PROJETO, ID_RECURSO,"
                + " ID_APLICACAO, TIPO_FICHA, VL_ORCADA) VALUES (3, " + o + ", 11, 4, '0002', '2001', '01000', '01000', 'O', 800)",
                "INSERT INTO CONTABIL_CREDITO (ID_CREDITO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (1, 2, " + o + ", '2024-02-10', 100)",
                "INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (1, '010000', 'JOSE DA SILVA', '12345678909')");
        // Empenhos by month: ficha 1 has 300 in month 2; ficha 2 has 50 in month 1 and 200 in
        // month 3; ficha 3 has 500 in month 2. Each one names supplier 1.
        empenho(100, 1, "2024-02-05", 300);
        empenho(101, 2, "2024-01-20", 50);
        empenho(102, 2, "2024-03-08", 200);
        empenho(103, 3, "2024-02-01", 500);
        // Liquidations and payments feed the expected figures. Empenho 103 (ficha 3) is liquidated
        // 400 in month 2 and 100 in month 4. Empenho 102 is liquidated 150 and paid 100 in month
        // 3. Empenho 101 is liquidated and paid 50 in month 2.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 102, '2024-03-10', 150, " + o + ")",
                "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (2, 103, '2024-02-20', 400, " + o + ")",
                "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (3, 103, '2024-04-20', 100, " + o + ")",
                "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (4, 101, '2024-02-12', 50, " + o + ")",
                "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 102, '2024-03-15', 100, " + o + ")",
                "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (2, 101, '2024-02-15', 50, " + o + ")");
        // revenue: IPTU, the servants' contribution (previdenciária) and interest collected above the forecast
        receita(20, 1, "1112500100", "IPTU", 5000, 700, "2024-03-05");
        // The ficha 2 revenue collects 100 in month 1 here, and another 150 in month 3 from the
        // launch below, which makes 250 up to month 4.
        receita(21, 2, "1215010000", "CONTRIBUICAO DO SERVIDOR", 1200, 100, "2024-01-10");
        receita(22, 3, "1321000000", "RENDIMENTOS", 10, 40, "2024-04-01");
        // Uses the explicit ID_LANCTO 21, above the 1 to 3 that the lancto counter handed out to
        // the three receita calls.
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', 21, 2, " + o + ", '2024-03-12', 150)");
    }

    /**
     * Next ID_LANCTO for receita. It starts at 1 and grows by one for each revenue created.
     */
    static int lancto = 1;

    /**
     * The register number also serves as ID_EMPENHO. Every empenho belongs to organ 010000 in
     * 2024, supplier 1, type EMO.
     */
    static void empenho(int reg, int ficha, String data, double valor) throws Exception {
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (" + reg + ", " + reg + ", 0, '010000', 2024, " + ficha + ", 1, 'EMO', '" + data + "', " + valor + ")");
    }

    /**
     * Creates three rows: the revenue account at level 6, a revenue ficha pointing to it by reg
     * with the forecast, and one REO launch with the collected value on the given date.
     */
    static void receita(int reg, int ficha, String codigo, String nome, double orcada, double arrecadada, String data) throws Exception {
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (" + reg + ", '" + codigo + "', '" + nome + "', 6, 2024)",
                "INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, VL_ORCADA) VALUES (" + ficha + ", '010000', 2024, " + reg + ", " + orcada + ")",
                "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', " + lancto++ + ", " + ficha
                + ", '010000', 2024, '" + data + "', " + arrecadada + ")");
    }


    /** Figures as the layouts print them, joined by '|'. */
    static String v(double... valores) {
        // The result starts and ends with '|' and puts one between figures. For example, v(1200,
        // 150) gives |1.200,00|150,00| when the default locale groups with '.' and uses ',' for
        // decimals, which is the form the literal strings in these tests assume.
        StringBuilder sb = new StringBuilder("|");
        for (double x : valores) {
            sb.append(new DecimalFormat("#,##0.00").format(x)).append('|');
        }
        return sb.toString();
    }

    @Test
    void rreoAnexoIVPrevidenciaNoBimestreEAteOBimestre() throws Exception {
        // The expected figures take months 3 and 4 as the period and months 1 to 4 as the
        // accumulated range.
        String s = BancoTeste.texto(new RptFED_AnexoIV(null, acesso, false, 2, 3, 4, "'010000'").gerar());
        // Forecast 1200; 150 collected in month 3; 100 in month 1 plus 150 makes 250 up to month
        // 4.
        assertTrue(s.contains("|1215010000|CONTRIBUICAO DO SERVIDOR" + v(1200, 150, 250)), s);
        // Dotação 800. The expense follows liquidations on empenho 103: 100 in month 4, and 400 +
        // 100 = 500 up to month 4.
        assertTrue(s.contains("|31900100|APOSENTADORIAS" + v(800, 100, 500)), s);
        assertFalse(s.contains("IPTU"), s);
        // 250 of revenue minus 500 of expense gives -250. IPTU is absent because only the
        // previdência revenue is listed.
        assertTrue(s.contains(v(250)) && s.contains(v(500)) && s.contains(v(-250)), s);
    }

    @Test
    void balancoSyririaAnexoXComparaOrcadaComArrecadada() throws Exception {
        String s = BancoTeste.texto(new RptSyririaAnexoX_ComparativoIsolado_2018(acesso, false, true, null, 13, "'010000'").gerar());
        // Forecast 5000, collected 700, no excess, shortfall 5000 - 700 = 4300.
        assertTrue(s.contains("|1112500100|IPTU" + v(5000, 700, 0, 4300)), s);
        // Collected 40 over a forecast of 10 gives an excess of 30 and no shortfall.
        assertTrue(s.contains("|1321000000|RENDIMENTOS" + v(10, 40, 30, 0)), s);
        // The forecasts 5000 + 1200 + 10 = 6210. Collected 700 + 250 + 40 = 990. Excess and
        // shortfall are summed line by line rather than netted: the excess is 30, and the
        // shortfall is 4300 + 950 = 5250.
        assertTrue(s.contains("|TOTAL" + v(6210, 990, 30, 5250)), s);
    }

    @Test
    void balancetePorRecursoNoMesEAteOMes() throws Exception {
        // exibirRelatorio displays the report, so the text is taken from the report left open,
        // through BancoTeste.relatorioAberto.
        new RptBalanceteRecurso(null, acesso, true, 3, "2024", "MARÇO", "'010000'").exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // ficha 2: dotação 500 + crédito 100; empenhado 200 no mês, 250 até o mês; pago 100 no mês, 150 até o mês
        assertTrue(s.contains("|2|02000 SUS UNIAO|") && s.contains(v(500, 100, 0, 200, 250, 350, 100, 150, 100, 600) + "103010001.2001|"), s);
        // Ficha 1 has its 300 empenhado in month 2, so the month columns are 0 and the running
        // ones are 300. Nothing is paid, so 300 remains, and 1000 - 300 = 700.
        assertTrue(s.contains("|1|01000 TESOURO|") && s.contains(v(1000, 0, 0, 0, 300, 700, 0, 0, 300, 1000) + "103010001.2001|"), s);
    }


    /** Anexo XII (2023 model): agricultural revenue (1.4) realized in January enters the realized total, so the surplus EE30 shows it. */
    @Test
    void anexoXIIReceitaAgropecuariaNoTotalRealizado() throws Exception {
        // Adds a plan account and a credit posting of 250 in month 1 for revenue 1400000000. They
        // are removed in finally so later tests don't see them.
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (90, '621200000', 'RECEITA REALIZADA', 6, 'S', 2024)",
                "INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_CREDORA, TIPO, ID_RECEITA, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR) VALUES (90, 90, 'REO', '1400000000',"
                + " '010000', 2024, '2024-01-15', 1, 250)");
        try {
            DlgAnexo dlg = new DlgAnexo(acesso, "A12_MCASP", "16/11/2023");
            // Ticks the month option through the dialog's chkMes field before the month is chosen,
            // so the report covers a single month.
            BancoTeste.<JCheckBox>atributo(dlg, "chkMes").doClick();
            RelatoriosPatrimoniaisTest.escolherMes(dlg, "JANEIRO");
            RelatoriosPatrimoniaisTest.marcarOrgao(dlg);
            String s = BancoTeste.visualizar(dlg);
            // The 250 of month 1 must show both in e28 and in the surplus EE30.
            assertTrue(s.contains("|e28:|250,00|") && s.contains("|EE30:|250,00|"), s);
        } finally {
            sql("DELETE FROM CONTABIL_DIARIO WHERE ID_DIARIO = 90", "DELETE FROM CONTABIL_PLANO_CONTA WHERE ID_REGPLANO = 90");
        }
    }

    /**
     * Only ficha 2 uses a resource other than 01000, so it alone should be counted in months 1 to
     * 3.
     */
    @Test
    void saudeAplicacaoVinculadaSoComRecursoNaoProprio() throws Exception {
        // Empenhado 50 + 200 = 250, liquidated 50 + 150 = 200 and paid 50 + 100 = 150, all from
        // ficha 2.
        String s = BancoTeste.texto(new RptAplicacaoVinculadaSaude_2018(null, acesso, false, 1, 3, "", "", false, false, "").gerar());
        // substring(1) drops the leading '|' of v, because the expected text before it already
        // ends with '||'.
        assertTrue(s.contains("|301|ATENCAO BASICA||" + v(250, 200, 150).substring(1)), s);
        assertTrue(s.contains("|TOTAL" + v(250, 200, 150)), s);
        // 300 is ficha 1's own-resource empenho, and 550 would be 250 + 300. Neither may appear,
        // which shows the own resource is left out.
        assertFalse(s.contains(v(300)) || s.contains(v(550)), s);
    }

    /** Stores an isolated MSC file of the month with the accounts (conta, natureza da receita, débitos, créditos). */
    static void msc(int mes, Object[]... contas) throws Exception {
        // The reference is the year, a hyphen and the month with a 0 in front, e.g. 2024-02 for
        // mes 2.
        StringBuilder sb = new StringBuilder("3550308;2024-0" + mes + "\nCONTA;IC1;TIPO1;IC2;TIPO2;IC3;TIPO3;IC4;TIPO4;IC5;TIPO5;IC6;TIPO6;VALOR;TIPO_VALOR;NATUREZA_VALOR\n");
        for (Object[] c : contas) {
            // Each account row puts c[0] as CONTA and c[1] in IC1 with type NR, leaving the other
            // information columns empty.
            String inicio = c[0] + ";" + c[1] + ";NR;;;;;;;;;;;";
            // Each account becomes four rows: a zero beginning balance, c[2] as the period debit,
            // c[3] as the period credit, and a zero ending balance.
            sb.append(inicio).append("0;beginning_balance;C\n").append(inicio).append(c[2]).append(";period_change;D\n")
                    .append(inicio).append(c[3]).append(";period_change;C\n").append(inicio).append("0;ending_balance;C\n");
        }
        // Marked as compressed and stored ('S'). The text is compressed with
        // FrmArquivosExportados.compactar before it is bound.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("INSERT INTO CONTABIL_MSC_ARQUIVO (HORARIO, DESCRICAO, DOCUMENTO, ID_ORGAO,"
                + " ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO) VALUES (CURRENT_TIMESTAMP, 'MSC', ?, '010000', 2024, ?, 'S', 'S')")) {
            ps.setBytes(1, FrmArquivosExportados.compactar(sb.toString().getBytes()));
            ps.setInt(2, mes);
            ps.executeUpdate();
        }
    }

    @Test
    void mscReceitaCorrenteLiquidaDosArquivosArmazenados() throws Exception {
        // Months 1 and 2 hold 100 + 40 = 140 under 11 and 500 under 17. The 50 debit on 621300000
        // is the deduction.
        msc(1, new Object[]{"621200000", "11125001", 0, 100});
        msc(2, new Object[]{"621200000", "11125001", 0, 40}, new Object[]{"621200000", "17180000", 0, 500},
                new Object[]{"621300000", "17180000", 50, 0});
        // Month 3 lies outside the range 1 to 2, so its 999 must not reach any figure.
        msc(3, new Object[]{"621200000", "11125001", 0, 999});
        String s = BancoTeste.texto(new RptMSCAnexoIII(acesso, false, 1, 2, "1º BIMESTRE", 2024, null, true).gerar());
        // 100 from month 1 plus 40 from month 2. Both columns carry the same sum because the range
        // holds every stored month before month 3.
        assertTrue(s.contains("|11|Impostos, Taxas e Contribuições de Melhoria||" + v(140, 140).substring(1)), s);
        assertTrue(s.contains("|17|Transferências Correntes||" + v(500, 500).substring(1)), s);
        // 140 + 500 = 640 of current revenue. Taking off the 50 deduction leaves the 590 checked
        // below.
        assertTrue(s.contains("|1|RECEITAS CORRENTES||" + v(640, 640).substring(1)), s);
        // the deductions (6.2.1.3, debit nature) are taken off the current revenue
        assertTrue(s.contains("|(-) Deduções||" + v(50, 50).substring(1)) && s.contains("|RECEITA CORRENTE LÍQUIDA||" + v(590, 590).substring(1)), s);
    }

    /**
     * Shared across the tests so correntesIsol writes its thirteen files only once into the common
     * database.
     */
    static boolean correntes;

    /** Stores d, written by x as the court's files are, as the organ's isolated SYRIRIA conta-corrente file of that month. */
    static void guardarCorrentes(XStream x, int ano, int mes, DetalheMovimentoMensal_ d) throws Exception {
        // Files are stored per organ 010000, with the given year and month, compressed with
        // FrmBalancetesExportados.compactar and flagged 'S'.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("INSERT INTO CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, DOCUMENTO, ID_ORGAO,"
                + " ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO) VALUES ('SYRIRIA - CONTA CORRENTE ISOL', ?, '010000', ?, ?, 'S', 'S')")) {
            ps.setBytes(1, FrmBalancetesExportados.compactar(x.toXML(d).getBytes()));
            ps.setInt(2, ano);
            ps.setInt(3, mes);
            ps.executeUpdate();
        }
    }

    /**
     * Stores once the organ's SYRIRIA conta-corrente files of 05/2023 to 04/2024 and the closing file 13/2023, each with one
     * revenue (11120200 on 621200000) of the month: 10 x the month in 2023, 100 x the month in 2024, 9999 in month 13.
     */
    static void correntesIsol() throws Exception {
        if (correntes) {
            return;
        }
        correntes = true;
        // XStream over an XppDriver whose replacer maps names as these tests need before
        // prepararXStream configures it for the year.
        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        ExportarContasCorrentes.prepararXStream(x, null, 2024);
        // r holds year*100 + month. After month 13 it jumps by 88 (202313 to 202401), so the loop
        // covers 05 to 12/2023, the closing 13/2023 and 01 to 04/2024.
        for (int r = 202305; r <= 202404; r = r % 100 == 13 ? r + 88 : r + 1) {
            int ano = r / 100, mes = r % 100;
            DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(ano, "A");
            d.getDescritor().AnoExercicio = ano;
            d.getDescritor().setMesExercicio(mes);
            PrevisaoReceitaOrcamentaria_ pr = new PrevisaoReceitaOrcamentaria_();
            pr.setEntidade(1);
            pr.setContaContabil("621200000");
            pr.setClassificacaoEconomicaReceita("11120200");
            pr.setCodigoAplicacao("11000000");
            pr.setMes(mes);
            // In 2023, month 5 gives 50 and month 12 gives 120; in 2024, month 4 gives 400. The
            // 9999 of month 13 makes any inclusion of the closing file visible in the totals.
            pr.getMovimentoContabil().setMovimentoCredito(mes == 13 ? 9999 : ano == 2023 ? 10 * mes : 100 * mes);
            d.getContasCorrentes().add(pr);
            guardarCorrentes(x, ano, mes, d);
        }
    }

    @Test
    void syririaAnexoIIIReceitaDosDozeMesesAteAbril() throws Exception {
        correntesIsol();
        // Reference 202404, so the twelve months run from 05/2023 to 04/2024.
        RptSyririaAnexoIII rpt = new RptSyririaAnexoIII(acesso, false, 0, 0, null, "202404", null);
        rpt.getBalancoSyriria(null);
        // 05 to 12/2023: 50 + ... + 120 = 680; 01 to 04/2024: 1000; the closing month 13 is not a month of the twelve
        assertEquals(1680, rpt.getTotExercicioAtual(), 0.001);
    }

    @Test
    void syririaAnexoIIIConsolidadoUmMesPorColuna() throws Exception {
        correntesIsol();
        Map<String, Object> p = new HashMap<>();
        RptSyririaAnexoIII_xml_2019_Consolidado rpt = new RptSyririaAnexoIII_xml_2019_Consolidado(acesso, false, 3, 4, "2º BIMESTRE", "202404",
                2024, null, true, 4);
        // Fills p with one label cN and one value dN per month, starting from the reference month
        // and going back.
        rpt.getBalancoSyriria(p);
        // Column 0 is 04/2024 with 100 x 4; column 1 is 03/2024 with 300.
        assertEquals("04/2024", p.get("c0"));
        assertEquals(400, (Double) p.get("d0"), 0.001);
        assertEquals("03/2024", p.get("c1"));
        assertEquals(300, (Double) p.get("d1"), 0.001);
        // The last of the twelve columns is 05/2023 with 10 x 5. The total stays 1680, so month 13
        // is skipped.
        assertEquals("05/2023", p.get("c11"));
        assertEquals(50, (Double) p.get("d11"), 0.001);
        assertEquals(1680, rpt.getTotExercicioAtual(), 0.001);
    }

    @Test
    void syririaAnexoIIIConsolidadoSomaOsDozeMesesComAsColunas() throws Exception {
        correntesIsol();
        Map<String, Object> p = new HashMap<>();
        // The same twelve months through the older consolidated class.
        RptSyririaAnexoIIIConsolidado rpt = new RptSyririaAnexoIIIConsolidado(acesso, false, 3, 4, "2º BIMESTRE", "202404", null);
        rpt.getBalancoSyriria(p);
        assertEquals(400, (Double) p.get("d0"), 0.001);
        // the month totals are zeroed for each column, yet the total still covers 05/2023 to 04/2024
        assertEquals(1680, rpt.getTotExercicioAtual(), 0.001);
        // The 2018 model is checked with an empty parameter map; only its total is compared.
        RptSyririaAnexoIII_xml_2018_Consolidado rpt2018 = new RptSyririaAnexoIII_xml_2018_Consolidado(acesso, false, 3, 4, "2º BIMESTRE", "202404",
                2024, null);
        rpt2018.getBalancoSyriria(new HashMap<>());
        assertEquals(1680, rpt2018.getTotExercicioAtual(), 0.001);
    }

    /** Anexo III consolidado (2018 model) up to February 2024: ten of the twelve months are stored, so it says so and shows no report. */
    @Test
    void syririaAnexoIIIConsolidado2018SemOsDozeMesesNaoMostraORelatorio() throws Exception {
        correntesIsol();
        // Cleared so the message checked below can come only from this call.
        BancoTeste.MENSAGENS.clear();
        // Reference 202402 asks for 03/2023 to 02/2024, but correntesIsol stores only 05 to
        // 12/2023 and 01 to 02/2024 of that span.
        new RptSyririaAnexoIII_xml_2018_Consolidado(acesso, true, 1, 2, "1º BIMESTRE", "202402", 2024, null).exibirRelatorio();
        assertTrue(BancoTeste.MENSAGENS.toString().contains("Faltam arquivos corrente no Orgão 010000"), BancoTeste.MENSAGENS.toString());
        // No JasperViewer window may remain displayable once the missing-file message has been
        // given.
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JasperViewer && w.isDisplayable()));
    }

    @Test
    void parecerDoAdiantamento() throws Exception {
        // The advance is tied to empenho 100, so the report takes the responsible person and
        // CPF/CNPJ from that empenho's supplier 1.
        sql("INSERT INTO CONTABIL_ADIANTAMENTO (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO, ID_REGEMPENHO, DATA, DT_VENCIMENTO, VALOR, VL_DEVOLUCAO, MOTIVO,"
                + " PARECER, CONCLUSAO_PARECER_COMPROVACAO) VALUES (3, '010000', 2024, 100, '2024-02-05', '2024-03-05', 300, 45.5, 'VIAGEM A CAPITAL',"
                + " 'CONTAS REGULARES', 'APROVADO')");
        String s = BancoTeste.texto(new RptAdiantaParecer(acesso, false, "", "3", null).gerar());
        // The process number joins the advance id and the exercise, 3/2024. 45.5 is printed as
        // 45,50 by v.
        assertTrue(s.contains("|Processo nº 3/2024|Processo|3|Empenho|100|Responsável|JOSE DA SILVA|CPF/CNPJ|12345678909|Data|05/02/2024|Vencimento|05/03/2024|"
                + "Valor" + v(300) + "Valor devolvido" + v(45.5)), s);
        assertTrue(s.contains("|VIAGEM A CAPITAL|") && s.contains("|CONTAS REGULARES|") && s.contains("|APROVADO|"), s);
    }

    /** Stores the isolated contas correntes file of the month with revenue forecast entries (conta, classificação, débito, crédito). */
    static void correntes(int mes, Object[]... previsoes) throws Exception {
        DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2025, "A");
        for (Object[] p : previsoes) {
            PrevisaoReceitaOrcamentaria_ pr = new PrevisaoReceitaOrcamentaria_();
            pr.setContaContabil((String) p[0]);
            pr.setClassificacaoEconomicaReceita((String) p[1]);
            pr.setMes(mes);
            pr.getMovimentoContabil().setMovimentoDebito((Double) p[2]);
            pr.getMovimentoContabil().setMovimentoCredito((Double) p[3]);
            d.getContasCorrentes().add(pr);
        }
        // The XStream is prepared for 2025 before guardarCorrentes writes the file.
        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        ExportarContasCorrentes.prepararXStream(x, null, 2025);
        guardarCorrentes(x, 2025, mes, d);
    }

    /** Anexo I from the stored files: a transfer 2.1.1.01 and the Fundeb code 2.1.1.8.01.61, each forecast and received once. */
    @Test
    void syririaAnexoIContaCadaTransferenciaUmaVez() throws Exception {
        // Forecasts go on 521110000 as debits, 1000 for 21101000 and 300 for the Fundeb code
        // 21180161. Receipts go on 621200000 as credits, 400 and 100.
        correntes(1, new Object[]{"521110000", "21101000", 1000d, 0d}, new Object[]{"521110000", "21180161", 300d, 0d},
                new Object[]{"621200000", "21101000", 0d, 400d}, new Object[]{"621200000", "21180161", 0d, 100d});
        // Called with no entries, this stores an empty month-2 file, so both months of the first
        // bimester exist.
        correntes(2);
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (2025, 'MARIA PREFEITA')");
        // The report reads the exercise from Global.exercicio; finally puts 2024 back for the
        // other tests even if the report fails.
        Global.exercicio = 2025;
        try {
            new RptSyririaAnexoI_2019(acesso, true, 1, 2, "1º BIMESTRE", "", true, null).exibirRelatorio();
        } finally {
            Global.exercicio = 2024;
        }
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // Each code is counted once: 1000 under b21 and c21, 300 under b21r and c21r, not merged
        // into one line.
        assertTrue(s.contains("|b21:" + v(1000) + "b21r:" + v(300)) && s.contains("|c21:" + v(1000) + "c21r:" + v(300)), s);
        assertTrue(s.contains("|f21:" + v(400) + "f21r:" + v(100)), s);
    }

    /** Anexo I of 2029 from the stored files: 500,00 of revenue realized in January and 200,00 of expense liquidated. */
    @Test
    void syririaAnexoIApuraOSuperavit() throws Exception {
        // Year 2029 is used only here, so no earlier file or row affects this report.
        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        ExportarContasCorrentes.prepararXStream(x, null, 2029);
        // Month 1 holds the entries; month 2 is stored empty so the bimester has both files.
        for (int mes = 1; mes <= 2; mes++) {
            DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2029, "A");
            // 500 of revenue credited on 621200000 and 200 credited on 622130300 for expense
            // 31901311.
            if (mes == 1) {
                PrevisaoReceitaOrcamentaria_ pr = new PrevisaoReceitaOrcamentaria_();
                pr.setContaContabil("621200000");
                pr.setClassificacaoEconomicaReceita("11120200");
                pr.getMovimentoContabil().setMovimentoCredito(500d);
                DotacaoUtilizada_ du = new DotacaoUtilizada_();
                du.setContaContabil("622130300");
                du.setClassificacaoDespesa("31901311", 2020, "A");
                du.getMovimentoContabil().setMovimentoCredito(200d);
                d.getContasCorrentes().add(pr);
                d.getContasCorrentes().add(du);
            }
            guardarCorrentes(x, 2029, mes, d);
        }
        // The exercise row must exist before the report runs for 2029.
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2029)");
        Global.exercicio = 2029;
        try {
            new RptSyririaAnexoI(acesso, true, 1, 2, "1º BIMESTRE", "", null).exibirRelatorio();
        } finally {
            Global.exercicio = 2024;
        }
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // Revenue 500 minus expense 200 gives a 300 surplus and no deficit.
        assertTrue(s.contains("|vl_deficit:|0,00|vl_superavit:|300,00|"), s);
    }

    /**
     * Resultado nominal of 2017, receita privativa (621200000, 2.2.1.1.01): January opens with 500,00 credit in one entry and
     * 100,00 debit in another, 400,00 in all.
     */
    @Test
    void syririaNominal2017SaldoInicialDevedorDiminuiAReceitaPrivativa() throws Exception {
        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        ExportarContasCorrentes.prepararXStream(x, null, 2017);
        // Each month's descriptor is set to its own month; only month 1 gets entries.
        for (int mes = 1; mes <= 2; mes++) {
            DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2017, "A");
            d.getDescritor().setMesExercicio(mes);
            // Month 1 receives two entries on the same account and code, one with a credit and one
            // with a debit opening balance.
            for (String natureza : mes == 1 ? new String[]{"C", "D"} : new String[0]) {
                PrevisaoReceitaOrcamentaria_ pr = new PrevisaoReceitaOrcamentaria_();
                pr.setContaContabil("621200000");
                pr.setClassificacaoEconomicaReceita("1722211010");
                pr.setMes(mes);
                // The credit entry opens with 500 and the debit one with 100, so the signed sum is
                // 500 - 100 = 400.
                pr.getMovimentoContabil().setSaldoInicial(natureza.equals("C") ? 500 : 100);
                pr.getMovimentoContabil().setNatInicial(natureza);
                d.getContasCorrentes().add(pr);
            }
            guardarCorrentes(x, 2017, mes, d);
        }
        Map<String, Object> p = new HashMap<>();
        // getReceitaPrivativa runs while the exercise is 2017; finally puts back 2024.
        Global.exercicio = 2017;
        try {
            new RptSyririaNominal_2017(acesso, false, 1, 2, "1º BIMESTRE", "", null).getReceitaPrivativa(p);
        } finally {
            Global.exercicio = 2024;
        }
        // The debit opening balance lowers the receita privativa to 400 in both keys. Messages
        // collected by BancoTeste are shown if this fails.
        assertEquals(400, (Double) p.get("receitaPrivat1"), 0.001, BancoTeste.MENSAGENS.toString());
        assertEquals(400, (Double) p.get("receitaPrivat2"), 0.001);
    }

    /**
     * Conta pública > Anexo I (RptCPAnexo01, as DlgExportarContaPublica builds it) of 2030, whose plan has one revenue category
     * without postings and an expense category with its group: 400,00 empenhado under 33903000 fills both despesa lines.
     */
    @Test
    void contaPublicaAnexoILevaTodasAsDespesas() throws Exception {
        // The 2030 plan has a revenue category with no ficha, and an expense tree from level 0
        // down to 33903001 at level 4, whose single ficha carries one 400 empenho.
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (3000, '1000000000', 'RECEITAS CORRENTES', 0, 2030)",
                "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (3000, '30000000', 'DESPESAS CORRENTES', 0, 2030)",
                "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (3001, '33000000', 'OUTRAS DESPESAS CORRENTES', 1, 2030, 3000)",
                "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (3002, '33900000', 'APLICACOES DIRETAS', 2, 2030, 3001)",
                "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (3003, '33903000', 'MATERIAL DE CONSUMO', 3, 2030, 3002)",
                "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (3004, '33903001', 'MATERIAL ESCOLAR', 4, 2030, 3003)",
                "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_PROGRAMA, ID_PROJETO, ID_RECURSO,"
                + " ID_APLICACAO, TIPO_FICHA, VL_ORCADA) VALUES (1, '010000', 2030, 3004, 2, '0001', '2001', '01000', '01000', 'O', 1000)",
                "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (3000, 1, 0, '010000', 2030, 1, 1, 'EMO', '2030-02-05', 400)");
        // The details are read straight from the constructed report through getDetalhes, without
        // displaying it.
        RptCPAnexo01 rpt = new RptCPAnexo01(null, acesso, "anexo1.html", 2, 2030, "'010000'", "PREFEITURA", 1);
        StringBuilder s = new StringBuilder("|");
        // Each detail is a Tabela; its expense label and the pair valor3, valor4 are appended as v
        // text.
        for (Object o : rpt.getDetalhes()) {
            RptCPAnexo01.Tabela t = (RptCPAnexo01.Tabela) o;
            s.append(t.getDespesa()).append(v(t.getValor3(), t.getValor4()));
        }
        // The level-0 line shows 400 in the second column, while the level-1 line, indented by
        // three spaces, shows it in the first.
        assertTrue(s.toString().contains("|30000000 DESPESAS CORRENTES|0,00|400,00|"), s.toString());
        assertTrue(s.toString().contains("|   33000000 OUTRAS DESPESAS CORRENTES|400,00|0,00|"), s.toString());
    }

    /** Stores the organ's contábil file of that description and month, whose 1.1.2 (112000000) of the entity is credited with 10 x the month. */
    static void guardarCreditoExtra(XStream x, String descricao, int ano, int entidade, int mes) throws Exception {
        // A balancete for the year with one movement line.
        BalanceteContabilGeral_ b = new BalanceteContabilGeral_(ano, "A");
        // A new list is set before adding, so the single movement is the file's only line.
        b.setMovimentoContabil(new java.util.ArrayList<>());
        MovimentoMensal_ m = new MovimentoMensal_();
        // Account 112000000 for the given entity, with a zero credit opening balance and no debit.
        m.setCodigoContabil(new CodigoContabil_("112000000", entidade));
        m.getMovimentoContabil().setSaldoInicial(0);
        m.getMovimentoContabil().setNatInicial("C");
        m.getMovimentoContabil().setMovimentoDebito(0);
        // Months 1, 2 and 3 give 10, 20 and 30, which adds up to 60.
        m.getMovimentoContabil().setMovimentoCredito(10 * mes);
        b.getMovimentoContabil().add(m);
        // Uses BancoTeste.sql with bound parameters for the description, the compressed XML, the
        // year and the month.
        BancoTeste.sql("INSERT INTO CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, DOCUMENTO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO)"
                + " VALUES (?, ?, '010000', ?, ?, 'S', 'S')", descricao, FrmBalancetesExportados.compactar(x.toXML(b).getBytes()), ano, mes);
    }

    /**
     * Resultado extra-orçamentário of the 2018 balanço financeiro, consolidated and isolated, up to March 2018: the organ's contábil files of
     * months 1 to 3 each credit 1.1.2 (112000000) with 10 x the month, 60,00 in all.
     */
    @Test
    void financeiroConsolidado2018ExtraOrcamentarioAteOMes() throws Exception {
        // The contábil files use a plain XStream prepared by ExportarContasContabeis, while the
        // conta-corrente files use the replacer driver.
        XStream x = new XStream();
        ExportarContasContabeis.prepararXStream(x, null, 0);
        XStream xc = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        ExportarContasCorrentes.prepararXStream(xc, null, 2018);
        for (int mes = 1; mes <= 3; mes++) {
            guardarCreditoExtra(x, "SYRIRIA - CONTA CONTABIL ISOL", 2018, 1, mes);
            // Each month also gets an empty conta-corrente file, so only the contábil credits feed
            // the total.
            guardarCorrentes(xc, 2018, mes, new DetalheMovimentoMensal_(2018, "A"));
        }
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2018)");
        Global.exercicio = 2018;
        try {
            // The total credit is read right after construction, with no further call.
            RptSyririaFinanceiroConsolidado_2018 rpt = new RptSyririaFinanceiroConsolidado_2018(acesso, false, null, 3, new String[]{"'010000'"}, 2018);
            // 10 + 20 + 30 = 60 over months 1 to 3.
            assertEquals(60, rpt.getTotal_credito(), 0.001, BancoTeste.MENSAGENS.toString());
            RptSyririaFinanceiro_2018 isolado = new RptSyririaFinanceiro_2018(acesso, false, true, null, 3, "'010000'", true, 2018);
            // The isolated report is displayed first, and then its total credit is checked.
            isolado.exibirRelatorio();
            assertEquals(60, isolado.getTotal_credito(), 0.001, BancoTeste.MENSAGENS.toString());
        } finally {
            Global.exercicio = 2024;
        }
    }

    /**
     * Resultado extra-orçamentário (c34) of the balanço financeiro, conjunto and consolidado, up to March 2016, from the organ's contábil files (conjunto
     * and isolado) of months 1 to 3, each crediting 1.1.2 (112000000) with 10 x the month, 60,00 in all.
     */
    @Test
    void financeiroExtraOrcamentarioAteOMes() throws Exception {
        XStream x = new XStream();
        ExportarContasContabeis.prepararXStream(x, null, 0);
        XStream xc = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        ExportarContasCorrentes.prepararXStream(xc, null, 2016);
        for (int mes = 1; mes <= 3; mes++) {
            // Both the CONJ and the ISOL contábil files are stored for entity 0, alongside
            // matching empty conta-corrente files of the same kind.
            for (String tipo : new String[]{"CONJ", "ISOL"}) {
                guardarCreditoExtra(x, "SYRIRIA - CONTA CONTABIL " + tipo, 2016, 0, mes);
                // The empty conta-corrente file is written directly here, labelled with the same
                // kind as the contábil file.
                BancoTeste.sql("INSERT INTO CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, DOCUMENTO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO)"
                        + " VALUES (?, ?, '010000', 2016, ?, 'S', 'S')", "SYRIRIA - CONTA CORRENTE " + tipo,
                        FrmBalancetesExportados.compactar(xc.toXML(new DetalheMovimentoMensal_(2016, "A")).getBytes()), mes);
            }
        }
        // The 2016 exercise row must exist before the report runs.
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2016)");
        Global.exercicio = 2016;
        try {
            // The text comes from the report left open by exibirRelatorio, as in the other display
            // tests.
            new RptSyririaFinanceiro(acesso, true, false, null, 3, "'010000'").exibirRelatorio();
            String s = BancoTeste.texto(BancoTeste.relatorioAberto());
            assertTrue(s.contains("|c34:" + v(60)), s);
            // The consolidated report must show the same 60 under c34 as the single-organ one.
            new RptSyririaFinanceiroConsolidado(acesso, true, null, 3, new String[]{"'010000'"}).exibirRelatorio();
            s = BancoTeste.texto(BancoTeste.relatorioAberto());
            assertTrue(s.contains("|c34:" + v(60)), s);
        } finally {
            Global.exercicio = 2024;
        }
    }
}
