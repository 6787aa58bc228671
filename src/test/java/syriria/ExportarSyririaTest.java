/*
 * Tests the January isolated balancete export to the audit court against a test database made by
 * BancoTeste. The @BeforeAll method sets the Global fields, builds a small plan of accounts, adds
 * January ledger rows, a supplier and an empenho, and stores the previous year's closing files. It
 * then runs the export once, and most tests read the written XML back with XStream. The Log class
 * keeps only Critico items, and tests assert on that list. Some tests run their own exports, add a
 * second órgão to the shared database, or change Global.exercicio and restore it in a finally
 * block.
 */
package syriria;

import static org.junit.jupiter.api.Assertions.*;

import com.thoughtworks.xstream.XStream;
import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import contabil.TipoItemLog;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.cadastroscontabeis.ExportarCadastrosContabeis;
import syriria.cadastroscontabeis.xml.CadastrosContabeis_;
import syriria.cadastroscontabeis.xml.CredorFornecedorDevedor_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.Operacao;

/** The monthly balancete to the audit court, run as the process scheduler runs it (ExportarSyririaIsolado). */
public class ExportarSyririaTest {

    /**
     * ANO is the year of every plan account, ledger row and export in this class; the stored
     * closing files use ANO - 1.
     */
    static final int ANO = 2025;
    /**
     * Shared by every helper that takes no Acesso argument, and also copied into Global.gAcesso in
     * banco.
     */
    static Acesso acesso;
    /** The January balancete of órgão 010000, exported once for the tests that read its files. */
    static ExportarBalancetes2012B exportado;
    /**
     * Used by the export in banco and checked by two tests; tests that run their own exports pass
     * a fresh Log so their problems stay separate.
     */
    static final Log log = new Log();
    @TempDir
    static File pasta;

    /** Log as FrmExportarSyriria keeps it: a Critico line blocks the files. */
    public static class Log implements LogInterface {

        /**
         * Only Critico items are kept, as item + ": " + descricao + " " + id, so a null id ends
         * the message with the text "null".
         */
        final List<String> criticos = new ArrayList<>();

        public void addLogItem(Object item, String descricao, TipoItemLog t) {
            addLogItem(item, descricao, null, t);
        }

        public void addLogItem(Object item, String descricao, String id, TipoItemLog t) {
            if (t == TipoItemLog.Critico) {
                criticos.add(item + ": " + descricao + " " + id);
            }
        }

        /**
         * Progress messages are ignored.
         */
        public void setAndamento(String andamento) {
        }

        public boolean podeExibirErro() {
            return false;
        }

        public boolean haProblemaCritico() {
            // True as soon as one Critico item has been logged.
            return !criticos.isEmpty();
        }
    }

    /**
     * The steps run in order: Global fields before any exporter is built, plan accounts before the
     * ledger rows that refer to their ids, stored closing files before the export.
     */
    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = ANO;
        // Tribunal id 7 is the value the tests later expect as the descriptor's Entidade and as
        // each account's EntidadeCtb.
        executar("update CONTABIL_ORGAO set ID_SIAFI = ?, ID_TRIBUNAL = ? where ID_ORGAO = ?", "3550308", 7, BancoTeste.ORGAO);
        // plano: the groups (level 0) with their level-6 accounts
        conta(1, "100000000", null, "D", null);
        // The first argument is ID_REGPLANO, which lancar and the diario row use to refer to the
        // account.
        conta(2, "111110100", 1, "D", "F");        // caixa: a financial asset
        conta(3, "400000000", null, "C", null);
        conta(4, "412110000", 3, "C", null);
        conta(5, "500000000", null, "D", null);
        conta(6, "522110000", 5, "D", null);       // dotação inicial
        conta(7, "522120100", 5, "D", null, "8");  // the contas correntes 8 (dotação alteration) and 22 (convênios)
        conta(8, "600000000", null, "C", null);    // read these accounts: no movement this year
        conta(9, "622110000", 8, "C", null);       // crédito disponível
        conta(10, "622130100", 8, "C", null, "9"); // crédito empenhado a liquidar: conta corrente 9, emissão de empenho
        conta(11, "700000000", null, "D", null);
        conta(12, "721110000", 11, "D", null);     // controle da disponibilidade por destinação
        conta(13, "800000000", null, "C", null);
        conta(14, "821110000", 13, "C", null);     // DDR disponível
        conta(15, "821120000", 13, "C", null);     // DDR comprometida por empenho
        conta(16, "894610100", 13, "D", null, "22");
        // January: 5.000,00 received in cash, the budget of 5.000,00 and an empenho of 1.000,00
        lancar(BancoTeste.ORGAO, 2, 4, 5000);
        lancar(BancoTeste.ORGAO, 12, 14, 5000);
        lancar(BancoTeste.ORGAO, 6, 9, 5000);
        lancar(BancoTeste.ORGAO, 9, 10, 1000);
        lancar(BancoTeste.ORGAO, 14, 15, 1000);
        executar("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, ID_TIPO, CPF_CNPJ, NOME, ENDERECO, NUMERO, BAIRRO, CIDADE, ESTADO,"
                + " CEP, CREDOR, COMP_CADASTRO) values (1, ?, 1, ?, ?, ?, ?, ?, ?, ?, ?, 'S', 1)", BancoTeste.ORGAO, "11222333000181",
                "PAPELARIA MODELO LTDA", "RUA DAS FLORES", "10", "CENTRO", "EXEMPLO", "SP", "01001000");
        // the empenho 1/2025 to that supplier (element 33903001, modalidade 5) and its entry in the journal, read by the view of the empenhos issued
        executar("insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_EXERCICIO, NIVEL) values (1, ?, ?, 6)", "33903001", ANO);
        // ID_FORNECEDOR 1 is the supplier above, ID_SUBELEMENTO 1 is the CONTABIL_DESPESA row for
        // 33903001, and ID_MODALIDADE 5 is later asserted as DespesaSemLicitacao "5".
        executar("insert into CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, DATA, ID_FORNECEDOR, ID_SUBELEMENTO,"
                + " ID_MODALIDADE, TIPO_EMPENHO, TIPO_DESPESA, VALOR) values (1, 1, 0, ?, ?, ?, 1, 1, 5, 'O', 'EMO', 1000)", ANO, BancoTeste.ORGAO,
                java.sql.Date.valueOf("2025-01-15"));
        // Month 1, with ID_REGEMPENHO 1 linking it to the empenho; it debits id 9 and credits id
        // 10 (622130100) by 1000, the same pair as the ledger entry of 1000.
        executar("insert into CONTABIL_DIARIO (ID_DIARIO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, TIPO, DATA, VALOR, MES, ID_RECURSO, ID_APLICACAO,"
                + " ID_REGEMPENHO, ID_DEVEDORA, ID_CREDORA) values (1, 1, ?, ?, 'EMO', ?, 1000, 1, '01', '011100000', 1, 9, 10)", BancoTeste.ORGAO,
                ANO, java.sql.Date.valueOf("2025-01-15"));
        guardarAnteriores(acesso, BancoTeste.ORGAO);
        // The only export of órgão ORGAO that balanceteMensalIsolado and cadastroDoCredorDoEmpenho
        // read.
        exportado = exportar(BancoTeste.ORGAO, new File(pasta, "isolado"), log);
    }

    static void executar(String sql, Object... valores) throws Exception {
        executar(acesso, sql, valores);
    }

    static void executar(Acesso acesso, String sql, Object... valores) throws Exception {
        // Values are bound by position from 1 with setObject, and try-with-resources closes the
        // statement even when the update fails.
        try (var ps = acesso.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ps.executeUpdate();
        }
    }

    /** The closing files of the year before (month 14) stored as "Balancetes exportados", with no balance left. */
    public static void guardarAnteriores(Acesso acesso, String orgao) throws Exception {
        guardarAnteriores(acesso, orgao, ANO);
    }

    /** The closing files of the year before ano (month 14) stored as "Balancetes exportados", with no balance left. */
    public static void guardarAnteriores(Acesso acesso, String orgao, int ano) throws Exception {
        XStream x = new XStream();
        // These are the same two prepararXStream calls that ler uses, so the stored XML uses the
        // aliases the tests read back.
        ExportarContasContabeis.prepararXStream(x, null, 0);
        ExportarContasCorrentes.prepararXStream(x, null, ano);
        BalanceteContabilGeral_ anterior = new BalanceteContabilGeral_(ano - 1, "A");
        MovimentoMensal_ encerrada = new MovimentoMensal_();
        MovimentoMensal_.fixarMovimentoContabil(encerrada, 0, 0, 0, false, 7, "522110000", ano - 1, "A");
        anterior.setMovimentoContabil(new ArrayList<>(List.of(encerrada)));
        // Both files are stored under year ano - 1; the conta corrente file is an empty
        // DetalheMovimentoMensal_.
        guardar(acesso, orgao, ano - 1, "SYRIRIA - CONTA CONTABIL ISOL", x.toXML(anterior));
        guardar(acesso, orgao, ano - 1, "SYRIRIA - CONTA CORRENTE ISOL", x.toXML(new DetalheMovimentoMensal_(ano - 1, "A")));
    }

    static void guardar(Acesso acesso, String orgao, String descricao, String xml) throws Exception {
        // Always stores under ANO - 1.
        guardar(acesso, orgao, ANO - 1, descricao, xml);
    }

    static void guardar(Acesso acesso, String orgao, int exercicio, String descricao, String xml) throws Exception {
        try (var ps = acesso.getConexao().prepareStatement("insert into CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, DOCUMENTO, ID_ORGAO,"
                + " ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO) values (?, ?, ?, ?, 14, 'S', 'S')")) {
            ps.setString(1, descricao);
            // getBytes() without an argument encodes the XML in the platform's default charset
            // before compression.
            ps.setBytes(2, FrmBalancetesExportados.compactar(xml.getBytes()));
            ps.setString(3, orgao);
            ps.setInt(4, exercicio);
            ps.executeUpdate();
        }
    }

    static void conta(int id, String plano, Integer parente, String nat, String superavit, String... cc) throws Exception {
        conta(acesso, id, plano, parente, nat, superavit, cc);
    }

    /** An account of the ANO plan: a group (level 0) without parente, else a level-6 account; cc is its conta corrente. */
    public static void conta(Acesso acesso, int id, String plano, Integer parente, String nat, String superavit, String... cc) throws Exception {
        // NIVEL comes from parente: null gives 0 (a group), anything else gives 6. NOME is "CONTA
        // " + plano, and CONTA_CORRENTE takes only the first cc value, or null when none is given.
        executar(acesso, "insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NIVEL, NATUREZA, ID_EXERCICIO, NOME, SUPERAVIT,"
                + " CONTA_CORRENTE) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", id, plano, parente, parente == null ? 0 : 6, nat, ANO,
                "CONTA " + plano, superavit, cc.length > 0 ? cc[0] : null);
    }

    /** A January entry in the ledger (razão) of the órgão: debit one account, credit the other. */
    static void lancar(String orgao, int devedora, int credora, double valor) throws Exception {
        // Two rows per entry, both in month 1. For example, lancar(ORGAO, 2, 4, 5000) writes debit
        // 5000 on id 2 and credit 5000 on id 4.
        String sql = "insert into CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) values (?, ?, ?, 1, ?, ?)";
        executar(sql, ANO, orgao, devedora, valor, 0);
        executar(sql, ANO, orgao, credora, 0, valor);
    }

    /** Runs the export of January as ExportarSyririaIsolado does, into dir. */
    static ExportarBalancetes2012B exportar(String orgao, File dir, Log log) throws Exception {
        return exportar(acesso, orgao, dir, log);
    }

    /** Runs the export of January as ExportarSyririaIsolado does on this database, into dir. */
    static ExportarBalancetes2012B exportar(Acesso acesso, String orgao, File dir, Log log) throws Exception {
        // The folder must exist before the exporter writes into it.
        dir.mkdirs();
        // The exporter gets its own transaction connection, which is closed in finally even when
        // exportar throws.
        Connection c = acesso.novaTransacao();
        try {
            ExportarBalancetes2012B e = new ExportarBalancetes2012B(acesso, TipoBalancete.isolado);
            e.setCaminhoExportar(dir.getPath());
            e.setLogInterface(log);
            // Month 1, with validation, the report and the dialog all turned off, so the export
            // runs without user interaction.
            e.setMes(1);
            e.setRelatorio(false);
            e.setTransacao(c);
            e.setValidar(false);
            e.setId_orgao(orgao);
            // The export year is set here explicitly; exercicioDaExportacaoDiferenteDoGlobal
            // depends on this while Global.exercicio holds another year.
            e.setId_exercicio(ANO);
            e.setExibirDlg(false);
            e.exportar();
            return e;
        } finally {
            c.close();
        }
    }

    /** Reads a balancete back as ExportarSyririaIsolado.salvarBalancetes does. */
    static BalanceteSyriria ler(File f) {
        XStream x = new XStream();
        ExportarContasContabeis.prepararXStream(x, null, 0);
        // The conta corrente aliases are prepared with Global.exercicio, so reading needs that
        // field to be ANO; the test that changes it restores it in finally.
        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
        return (BalanceteSyriria) x.fromXML(f);
    }

    /**
     * Amounts are compared within 0.001; natureza is the final nature, "D" or "C".
     */
    static void assertMovimento(MovimentoContabil_ m, double debito, double credito, double saldoFinal, String natureza) {
        assertEquals(debito, m.getMovimentoDebitoDbl(), 0.001);
        assertEquals(credito, m.getMovimentoCreditoDbl(), 0.001);
        assertEquals(saldoFinal, m.getSaldoFinalDbl(), 0.001);
        assertEquals(natureza, m.getNatFinal());
    }

    @Test
    void balanceteMensalIsolado() {
        // The shared export logged no critical problem.
        assertEquals(List.of(), log.criticos);
        BalanceteContabilGeral_ contabil = (BalanceteContabilGeral_) ler(exportado.getFileContabil());
        assertEquals("BALANCETE-ISOLADO-CONTA-CONTABIL", contabil.getDescritor().TipoDocumento);
        assertEquals(7, contabil.getDescritor().Entidade);
        assertEquals(1, contabil.getDescritor().getMesExercicio());
        Map<String, MovimentoContabil_> contas = new HashMap<>();
        // Each row must carry entity 7; the map is keyed by account code, so if a code appeared
        // twice only the last row would be kept.
        for (MovimentoMensal_ mm : contabil.getMovimentoContabil()) {
            assertEquals(7, mm.getCodigoContabil().getEntidadeCtb());
            contas.put(mm.getCodigoContabil().getContaContabil(), mm.getMovimentoContabil());
        }
        // Caixa is debited 5000 by the first ledger entry and never credited.
        assertMovimento(contas.get("111110100"), 5000, 0, 5000, "D");
        assertMovimento(contas.get("622110000"), 1000, 5000, 4000, "C");
        // Credited only by the 1000 empenho entry.
        assertMovimento(contas.get("622130100"), 0, 1000, 1000, "C");
        // Credited 5000 by the DDR entry and debited 1000 when the empenho commits it: 5000 - 1000
        // = 4000 C.
        assertMovimento(contas.get("821110000"), 1000, 5000, 4000, "C");
        // The group's accounts are 9 and 10: debit 1000, credit 5000 + 1000 = 6000, balance 6000 -
        // 1000 = 5000 C.
        assertMovimento(contas.get("600000000"), 1000, 6000, 5000, "C");  // the group sums its accounts
        assertFalse(contas.containsKey("522120100"), "an account without movement stays out");

        DetalheMovimentoMensal_ corrente = (DetalheMovimentoMensal_) ler(exportado.getFileCorrente());
        assertEquals("BALANCETE-ISOLADO-CONTA-CORRENTE", corrente.getDescritor().TipoDocumento);
        // Exactly one conta corrente: the empenho on 622130100, which the diario row credits.
        assertEquals(1, corrente.getContasCorrentes().size());
        EmissaoEmpenho_ empenho = (EmissaoEmpenho_) corrente.getContasCorrentes().get(0);
        assertEquals(1, empenho.getNumeroEmpenho().getNumero());
        assertEquals("622130100", empenho.getContaContabil());
        assertEquals("33903001", empenho.getClassificacaoDespesa());
        assertEquals("5", empenho.getDespesaSemLicitacao());
        // The empenho's movement matches its account: 1000 credited, balance 1000 C.
        assertMovimento(empenho.getMovimentoContabil(), 0, 1000, 1000, "C");
    }

    @Test
    void cadastroDoCredorDoEmpenho() throws Exception {
        assertEquals(List.of(), log.criticos);
        File arquivo = exportado.getFileCadastro();
        XStream x = new XStream();
        // The cadastro file is read with its own XStream setup, not through ler.
        ExportarCadastrosContabeis.prepararXStream(x);
        CadastrosContabeis_ cadastros = (CadastrosContabeis_) x.fromXML(arquivo);
        assertEquals("CADASTROS-CONTABEIS", cadastros.getDescritor().TipoDocumento);
        assertEquals(2, cadastros.getEntradas().size(), "the credor and the history of its empenho");
        // The credor is expected as the first entry.
        CredorFornecedorDevedor_ credor = (CredorFornecedorDevedor_) cadastros.getEntradas().get(0);
        // Only the end of the id is checked, because the id carries something before the CNPJ.
        assertTrue(credor.getId().endsWith("11222333000181"), credor.getId());
        assertEquals(Operacao.Tipo.INCLUSAO, credor.getOperacao().getOperacao());
        // The raw file is decoded as ISO-8859-1 and checked for the supplier's name element.
        assertTrue(new String(Files.readAllBytes(arquivo.toPath()), "ISO-8859-1").contains("<Nome>PAPELARIA MODELO LTDA</Nome>"));
    }

    @Test
    void exercicioDaExportacaoDiferenteDoGlobal() throws Exception {
        // the scheduler exports its own year (setId_exercicio) whatever year the program has open
        Global.exercicio = ANO + 1;
        Log logOutroAno = new Log();
        try {
            exportar(BancoTeste.ORGAO, new File(pasta, "outroano"), logOutroAno);
        } finally {
            Global.exercicio = ANO;
        }
        assertEquals(List.of(), logOutroAno.criticos, "the plan accounts of the export's year");
    }

    @Test
    void cadastroDePlanejamentoLevaAVigenciaDaLei() throws Exception {
        // the PPA of the year: law 1/2024, published on 10/12/2024, in force from 01/01/2025
        executar("update PPA set ANO1 = ?, NUMERO_LEGISLACAO = 12024, DATA_PUBLICACAO = ?, DATA_VIGENCIA = ?, TIPO_LEGISLACAO = 1 where ID_PPA = 1",
                ANO, java.sql.Date.valueOf("2024-12-10"), java.sql.Date.valueOf("2025-01-01"));
        File arquivo = new File(pasta, "ppa_cadastro.xml");
        Connection c = acesso.novaTransacao();
        try {
            // as FrmExportarSyriria runs it beside the planning file
            ExportarCadastrosPlanejamento cad = new ExportarCadastrosPlanejamento(acesso, new ArrayList(), BancoTeste.ORGAO, false);
            cad.setCaminhoExportar(arquivo.getPath());
            cad.setMes(12);
            cad.setTransacao(c);
            cad.setLogInterface(new Log());
            cad.exportar();
        } finally {
            c.close();
        }
        String xml = new String(Files.readAllBytes(arquivo.toPath()), "ISO-8859-1");
        // The whole XML is the failure message.
        assertTrue(xml.contains("DataVigencia>2025-01-01<"), xml);
    }

    @Test
    void contaForaDaTabelaDoTribunalImpedeOArquivo() throws Exception {
        // a second órgão whose ledger moves an account the audit court's table doesn't have
        executar("insert into CONTABIL_ORGAO (ID_ORGAO, NOME, ID_TRIBUNAL, ID_SIAFI, ATIVO) values (?, ?, 8, ?, 'S')", "020000", "CAMARA", "3550308");
        // The new órgão needs its own previous-year closing files before it can be exported.
        guardarAnteriores(acesso, "020000");
        // A level-6 child of group 700000000 (id 11).
        conta(17, "799999999", 11, "D", null);
        // Debits account 17 and credits 412110000 (id 4) by 300 in January.
        lancar("020000", 17, 4, 300);
        Log logInvalida = new Log();
        ExportarBalancetes2012B e = exportar("020000", new File(pasta, "invalida"), logInvalida);
        // The item is "Contas contábeis", the description names the code, and the null id adds "
        // null" at the end.
        assertEquals(List.of("Contas contábeis: Conta inválida para o syriria: 799999999 null"), logInvalida.criticos);
        assertFalse(e.getFileContabil().exists(), "a critical problem keeps the file from being written");
    }

    /**
     * The 2024 agreement adjustment of the January contábil file: an opening entry of 1.500,00 on 812210102 (conta corrente 22)
     * that names no convênio keeps its value in the account's opening balance.
     */
    @Test
    void acertoDeConveniosComAberturaSemConvenio() throws Exception {
        // A second fresh database, so these ids 1 to 3 don't clash with the plan above.
        Acesso outro = BancoTeste.novoBanco();
        executar(outro, "update CONTABIL_ORGAO set ID_TRIBUNAL = 7 where ID_ORGAO = ?", BancoTeste.ORGAO);
        conta(outro, 1, "800000000", null, "C", null);
        conta(outro, 2, "812210102", 1, "D", null, "22");
        conta(outro, 3, "892110000", 1, "C", null);
        // An opening entry (type 'ABE', month 0) of 1500 that debits 812210102 (id 2) and credits
        // 892110000 (id 3), with no convênio column set.
        executar(outro, "insert into CONTABIL_DIARIO (ID_DIARIO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, TIPO, DATA, VALOR, MES, ID_DEVEDORA, ID_CREDORA)"
                + " values (1, 1, ?, ?, 'ABE', ?, 1500, 0, 2, 3)", BancoTeste.ORGAO, ANO, java.sql.Date.valueOf(ANO + "-01-01"));
        Connection c = outro.novaTransacao();
        try {
            syriria.contascorrentes.AcertoConvenios2024 acerto = new syriria.contascorrentes.AcertoConvenios2024(c, new HashMap<>());
            // The órgãos are passed as a quoted SQL list.
            acerto.setOrgaos("'" + BancoTeste.ORGAO + "'");
            // Looked up by the account code and entity 7, the tribunal id set on the órgão above.
            MovimentoMensal_ mm = acerto.getMapaContabil().get(new syriria.contascontabeis.xml.CodigoContabil_("812210102", 7));
            assertNotNull(mm);
            // The whole 1500 of the opening entry shows up as the account's opening balance.
            assertEquals(1500, mm.getMovimentoContabil().getSaldoInicialDbl(), 0.001);
        } finally {
            c.close();
        }
    }
}
