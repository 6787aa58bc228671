/*
 * Checks that accounts entered through the plan register, or copied into the next exercício by the
 * opening, are the rows the reports and the closing find. Those are the Razão, the Balancete de
 * verificação, the recontabilization, the restos generation and import, and the revenue and
 * bank-balance import. One database is built in banco() and shared by every test. Each test first
 * sets Global.exercicio and Global.Competencia.ano to a year of its own, then inserts the diary
 * and ledger rows by SQL, as the posting engine would leave them. Reports are rendered through
 * visualizar and checked by substring. Long-running actions are awaited by polling
 * BancoTeste.MENSAGENS for their completion message.
 */
package relatorio;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.CadastroSimples;
import contabil.DlgBalancete;
import contabil.DlgRazao;
import contabil.Global;
import contabil.PlanoConta;
import contabil.abertura.DlgAberturaContabilidade;
import java.sql.Date;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The plan of accounts as the Razão and the Balancete de verificação join it (posting accounts at level 6 under five
 * parent levels), and as the closing and the restos generation find an account by its code: a plan entered through
 * Cadastro > Plano de contas, and one copied by the opening of the next exercício.
 * The posting accounts 6.2.1.1 (at level 3 of the code), 6.2.2.1.1 (at level 4) and 4.1.1.2.1.01.01 (at level 6), under their
 * synthetic parents.
 */
class PlanoContaLeitoresTest {

    /**
     * Connection shared by all tests of the class; it is set once in banco() and never replaced.
     */
    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        // The database is created once for the whole class, so rows a test inserts stay visible to
        // the tests that run after it.
        acesso = BancoTeste.novoBanco();
        // Each statement commits as it runs, so nothing here needs an explicit commit before a
        // dialog reads the rows.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        // January is the default competência; pagamentoDeRestoSemLiquidacaoNaoInterrompeOMes moves
        // it to March and puts it back to 1 in its finally block.
        Global.Competencia.mes = 1;
    }

    /** Enters the plan of the exercício through the register, account by account, as the user does. */
    static void cadastrarPlano() throws Exception {
        // Each row is {code, name, escrituração, natureza}. Only 621100000, 622110000, 411210101
        // and 892120000/792000000 (in the closing test) are posting accounts ("S"); the others are
        // synthetic parents. Codes are nine digits, with the trailing zeros kept.
        String[][] contas = {{"600000000", "CONTROLES DA EXECUCAO", "N", "C"}, {"620000000", "EXECUCAO DO ORCAMENTO", "N", "C"},
            {"621000000", "EXECUCAO DA RECEITA", "N", "C"}, {"621100000", "RECEITA A REALIZAR", "S", "D"},
            {"622000000", "EXECUCAO DA DESPESA", "N", "C"}, {"622100000", "DISPONIBILIDADES DE CREDITO", "N", "C"},
            {"622110000", "CREDITO DISPONIVEL", "S", "C"}, {"410000000", "IMPOSTOS, TAXAS E CONTRIBUICOES DE MELHORIA", "N", "C"},
            {"411000000", "IMPOSTOS", "N", "C"}, {"411200000", "IMPOSTOS SOBRE O PATRIMONIO E A RENDA", "N", "C"},
            {"411210000", "IMPOSTOS SOBRE O PATRIMONIO", "N", "C"}, {"411210100", "IPTU", "N", "C"}, {"411210101", "IPTU - PRINCIPAL", "S", "C"}};
        cadastrar(contas);
    }

    /** Enters the accounts {code, name, escrituração S/N, natureza D/C} through the register. */
    static void cadastrar(String[][] contas) throws Exception {
        // The register screen is built with a main frame whose first argument is null, the system
        // name "CONTABIL" and "SP", passed as they stand.
        PlanoConta tela = new PlanoConta(new comum.modelo.FrmPrincipal(null, "CONTABIL"), acesso, "SP");
        for (String[] c : contas) {
            // Every account needs a fresh Incluir click, which puts a new CadastroSimples form on
            // the screen; that form is then found by its type.
            BancoTeste.clicar(tela.lblIncluir);
            CadastroSimples cad = BancoTeste.campoDoTipo(tela, CadastroSimples.class);
            BancoTeste.texto(cad, "ID_PLANO", c[0], "NOME", c[1], "SISTEMA", "O");
            // Only the exact string "S" ticks the escrituração box.
            BancoTeste.<JCheckBox>campo(cad, "ESCRITURACAO").setSelected(c[2].equals("S"));
            // Natureza D picks index 0; any other letter picks index 1, so "C" and a mistyped
            // value both end up as credit.
            BancoTeste.<JComboBox<?>>campo(cad, "NATUREZA").setSelectedIndex(c[3].equals("D") ? 0 : 1);
            // invokeAndWait makes the save finish on the event thread before the next Incluir is
            // clicked, so the saves happen one account at a time, in array order.
            SwingUtilities.invokeAndWait(() -> BancoTeste.botao(cad, "Salvar").doClick());
        }
    }

    /**
     * January's postings of 1.000,00 (debit 6.2.1.1, credit 6.2.2.1.1) and 6.000,00 (debit 6.2.1.1, credit 4.1.1.2.1.01.01), as the
     * posting engine leaves them in the diary and the ledger.
     */
    static void lancarJaneiro(int exercicio) throws Exception {
        // The subquery prefix is completed by appending a quoted code or a "?" placeholder.
        // ESCRITURACAO = 'S' selects the single posting row among the several rows the register
        // keeps for one code. The first test shows 621100000 stored at levels 3 to 6, with only
        // level 6 marked S.
        String conta = "SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE ID_EXERCICIO = " + exercicio + " AND ESCRITURACAO = 'S' AND ID_PLANO = ";
        // Each entry is {lancto number, credited account, value}; the debit side is always
        // 621100000.
        for (Object[] l : new Object[][]{{1, "622110000", 1000}, {2, "411210101", 6000}}) {
            // ID_DIARIO is exercicio * 10 + lancto, e.g. 2024 gives 20241 and 20242, so postings
            // of different exercícios in the shared database do not collide. The last parameter,
            // l[1], fills the "?" of the credit subquery; the date is built from the exercício, so
            // it falls in January of that year.
            sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, TIPO, DATA, VALOR, HISTORICO, MES, ID_DEVEDORA, ID_CREDORA)"
                    + " VALUES (?, ?, '010000', ?, 'PRE', ?, ?, 'PREVISAO', 1, (" + conta + "'621100000'), (" + conta + "?))",
                    exercicio * 10 + (int) l[0], l[0], exercicio, Date.valueOf(exercicio + "-01-02"), l[2], l[1]);
        }
        // One ledger row per posting account of the exercício, all for month 1. 621100000 is
        // debited 7000 (the 1000 + 6000 of the two diary entries), 622110000 is credited 1000,
        // 411210101 is credited 6000, and any other posting account gets zero on both sides. Both
        // placeholders take the exercício.
        sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) SELECT ?, '010000', ID_REGPLANO, 1,"
                + " CASE WHEN ID_PLANO = '621100000' THEN 7000 ELSE 0 END,"
                + " CASE WHEN ID_PLANO = '622110000' THEN 1000 WHEN ID_PLANO = '411210101' THEN 6000 ELSE 0 END"
                + " FROM CONTABIL_PLANO_CONTA WHERE ID_EXERCICIO = ? AND ESCRITURACAO = 'S'", exercicio, exercicio);
    }

    @Test
    void contasDeLancamentoDoCadastroSaemNoRazaoENaVerificacao() throws Exception {
        // The chained assignment sets both the working exercício and the competência year to the
        // same value.
        Global.exercicio = Global.Competencia.ano = 2024;
        cadastrarPlano();
        // The expected string joins each row's columns with | and ends each row with ;. Four rows
        // for one code, levels 3 to 6, with only level 6 a posting account, is what the register
        // is expected to leave.
        assertEquals("621100000|3|N;621100000|4|N;621100000|5|N;621100000|6|S;", linhas("SELECT ID_PLANO, NIVEL, ESCRITURACAO FROM CONTABIL_PLANO_CONTA"
                + " WHERE ID_EXERCICIO = 2024 AND ID_PLANO = '621100000' ORDER BY NIVEL"));
        // Postings go in only after the plan exists, because the diary subqueries look up the
        // posting rows by code.
        lancarJaneiro(2024);

        String razao = visualizar(new DlgRazao(null, acesso));
        // The Razão prints each account as code-name, so each check proves that one posting
        // account was joined to its name.
        assertTrue(razao.contains("621100000-RECEITA A REALIZAR") && razao.contains("622110000-CREDITO DISPONIVEL")
                && razao.contains("411210101-IPTU - PRINCIPAL"), razao);
        DlgBalancete dlg = new DlgBalancete(acesso, "BALANCETE DE VERIFICAÇÃO", "VER");
        // Month and órgão are chosen with the helpers of RelatoriosPatrimoniaisTest, the same way
        // the other report tests choose them.
        RelatoriosPatrimoniaisTest.escolherMes(dlg, "JANEIRO");
        RelatoriosPatrimoniaisTest.marcarOrgao(dlg);
        String verificacao = visualizar(dlg);
        // The cell format is |c<code>:|value|. 621100000 shows 7.000,00, the sum of the two debits
        // of 1.000,00 and 6.000,00 written by lancarJaneiro.
        assertTrue(verificacao.contains("|c621100000:|7.000,00|") && verificacao.contains("|c622110000:|1.000,00|")
                && verificacao.contains("|c411210101:|6.000,00|"), verificacao);
    }

    @Test
    void planoCopiadoNaAberturaSaiNoRazao() throws Exception {
        Global.exercicio = Global.Competencia.ano = 2022;
        // The plan is entered in the earlier exercício, and the working year is then moved
        // forward, so that the opening has a previous plan to copy.
        cadastrarPlano();
        Global.exercicio = Global.Competencia.ano = 2023;
        // Messages left over from earlier tests are cleared, so the wait below stops only on this
        // opening's completion message.
        BancoTeste.MENSAGENS.clear();
        DlgAberturaContabilidade abertura = new DlgAberturaContabilidade(acesso, 2023, Global.Orgao.id, null);
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(abertura, "2. Plano de contas").doClick());
        // Waits at most 100 × 100 ms = 10 s. There is no assertion on the message itself; if the
        // copy has not finished, the Razão check below is what fails.
        for (int i = 0; i < 100 && !BancoTeste.MENSAGENS.contains("Importação Concluída!"); i++) {
            Thread.sleep(100);
        }
        abertura.dispose();
        // The postings look up the posting rows of the new exercício, so they only point at
        // accounts if the opening has copied the plan.
        lancarJaneiro(2023);

        String razao = visualizar(new DlgRazao(null, acesso));
        assertTrue(razao.contains("621100000-RECEITA A REALIZAR") && razao.contains("622110000-CREDITO DISPONIVEL")
                && razao.contains("411210101-IPTU - PRINCIPAL"), razao);
    }

    /** The Razão of an exercício up to 2013, where FINANCEIRO follows GERAL among the sistemas: GERAL lists the accounts of every sistema. */
    @Test
    void razaoGeralAte2013TrazTodosOsSistemas() throws Exception {
        Global.exercicio = Global.Competencia.ano = 2013;
        cadastrarPlano();
        lancarJaneiro(2013);
        DlgRazao dlg = new DlgRazao(null, acesso);
        // The sistema combo is read by its field name, txtSistema.
        JComboBox<?> sistema = BancoTeste.atributo(dlg, "txtSistema");
        // The selection is made on the event thread, where the dialog's listeners expect it.
        SwingUtilities.invokeAndWait(() -> sistema.setSelectedItem("GERAL"));
        String razao = visualizar(dlg);
        assertTrue(razao.contains("621100000-RECEITA A REALIZAR") && razao.contains("411210101-IPTU - PRINCIPAL"), razao);
    }

    /**
     * Configuração > Recontabilizar, ENCERRAMENTO: the disponibilidade's closing entry of the 700,00 credited to 8.9.2.1.2 goes to
     * the posting rows of 8.9.2.1.2 and 7.9.2.
     */
    @Test
    void encerramentoLancaNasContasDeLancamento() throws Exception {
        Global.exercicio = Global.Competencia.ano = 2025;
        // Two posting accounts on opposite sides: 892120000 (credit nature) and 792000000 (debit
        // nature), each under its synthetic parents.
        cadastrar(new String[][]{{"800000000", "CONTROLES CREDORES", "N", "C"}, {"890000000", "OUTROS CONTROLES", "N", "C"},
            {"892000000", "CONTROLES DA DISPONIBILIDADE", "N", "C"}, {"892100000", "DISPONIBILIDADE", "N", "C"},
            {"892120000", "DISPONIBILIDADE COMPROMETIDA", "S", "C"}, {"700000000", "CONTROLES DEVEDORES", "N", "D"},
            {"790000000", "OUTROS CONTROLES", "N", "D"}, {"792000000", "CONTROLE DA DISPONIBILIDADE", "S", "D"}});
        // Only the credit side names a real account, 892120000 found through its posting row;
        // ID_DEVEDORA is 0. ID_DIARIO 20251 follows the same exercicio * 10 + n pattern as
        // lancarJaneiro.
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, TIPO, DATA, VALOR, HISTORICO, MES, ID_DEVEDORA, ID_CREDORA)"
                + " VALUES (20251, 1, '010000', 2025, 'PRE', '2025-01-02', 700, 'DISPONIBILIDADE', 1, 0, (SELECT ID_REGPLANO FROM"
                + " CONTABIL_PLANO_CONTA WHERE ID_EXERCICIO = 2025 AND ESCRITURACAO = 'S' AND ID_PLANO = '892120000'))");
        BancoTeste.MENSAGENS.clear();
        contabil.FrmRecontabilizar2023 tela = new contabil.FrmRecontabilizar2023(acesso);
        SwingUtilities.invokeAndWait(() -> {
            // Picks the entry at index 13 of the first combo box found on the screen, then starts
            // the run; both happen in one event-thread task, so the selection is in place before
            // the click.
            BancoTeste.campoDoTipo(tela, JComboBox.class).setSelectedIndex(13);
            BancoTeste.botao(tela, "Recontabilizar").doClick();
        });
        // Waits up to 300 × 100 ms = 30 s. The assertion after dispose then fails with the full
        // message list if the run did not finish.
        for (int i = 0; i < 300 && !BancoTeste.MENSAGENS.contains("Recontabilização concluída!"); i++) {
            Thread.sleep(100);
        }
        tela.dispose();
        assertTrue(BancoTeste.MENSAGENS.contains("Recontabilização concluída!"), BancoTeste.MENSAGENS.toString());
        // Joins both sides of each E13 entry to the plan. Exactly one row is expected: debit
        // 892120000 at level 6, credit 792000000 at level 6, value 700.00.
        assertEquals("892120000|6|792000000|6|700.00;", linhas("SELECT PD.ID_PLANO, PD.NIVEL, PC.ID_PLANO, PC.NIVEL, D.VALOR FROM CONTABIL_DIARIO D"
                + " JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = D.ID_DEVEDORA JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA"
                + " WHERE D.TIPO = 'E13' AND D.ID_EXERCICIO = 2025"));
    }

    /**
     * Configuração > Recontabilizar, ENCERRAMENTO: the inscription of the restos em liquidação takes the pre-liquidations of the
     * órgão being closed (200,00), not those of another órgão (500,00).
     */
    @Test
    void encerramentoInscreveSoAsPreLiquidacoesDoOrgao() throws Exception {
        Global.exercicio = Global.Competencia.ano = 2019;
        // ID_REGDESPESA 2019 is also used below as each empenho's ID_SUBELEMENTO and as the
        // ficha's ID_REGDESPESA.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (2019, '33903000', 'MATERIAL DE CONSUMO', 4, 2019)");
        // Each entry is {sequence, órgão, value}: 200 for the órgão under test and 500 for órgão
        // 020000. Both fichas are number 5 and differ only by órgão.
        for (Object[] e : new Object[][]{{1, BancoTeste.ORGAO, 200}, {2, "020000", 500}}) {
            sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_APLICACAO) VALUES (5, ?, 2019, 2019, '01110000')", e[1]);
            // ID_REGEMPENHO is 20190 + sequence, giving 20191 and 20192.
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR,"
                    + " ID_SUBELEMENTO) VALUES (?, ?, 0, ?, 2019, 5, 1, 'EMO', '2019-03-10', ?, 2019)", 20190 + (int) e[0], e[0], e[1], e[2]);
            // Each pre-liquidation reuses its empenho's id and value and is not annulled.
            sql("INSERT INTO CONTABIL_PRELIQUIDACAO (ID_PRELIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ANULACAO) VALUES (?, ?, '2019-03-20', ?, 'N')",
                    20190 + (int) e[0], 20190 + (int) e[0], e[2]);
        }
        BancoTeste.MENSAGENS.clear();
        contabil.FrmRecontabilizar2023 tela = new contabil.FrmRecontabilizar2023(acesso);
        SwingUtilities.invokeAndWait(() -> {
            BancoTeste.campoDoTipo(tela, JComboBox.class).setSelectedIndex(13);
            BancoTeste.botao(tela, "Recontabilizar").doClick();
        });
        for (int i = 0; i < 300 && !BancoTeste.MENSAGENS.contains("Recontabilização concluída!"); i++) {
            Thread.sleep(100);
        }
        tela.dispose();
        assertTrue(BancoTeste.MENSAGENS.contains("Recontabilização concluída!"), BancoTeste.MENSAGENS.toString());
        // Two identical rows are expected, both for empenho 20191 of órgão 010000 at 200.00. No
        // row is expected for 20192, so the 500 of the other órgão must not be inscribed.
        assertEquals("20191|010000|200.00;20191|010000|200.00;", linhas("SELECT ID_REGEMPENHO, ID_ORGAO, VALOR FROM CONTABIL_DIARIO"
                + " WHERE TIPO = 'E13' AND ID_EXERCICIO = 2019 AND HISTORICO = 'INSCRIÇÃO DE RESTOS A PAGAR DO EXERCÍCIO' ORDER BY 1"));
    }

    /**
     * Configuração > Recontabilizar, MARÇO: a resto a pagar paid in March whose liquidation is not found is logged and left out;
     * the month is still recontabilized.
     */
    @Test
    void pagamentoDeRestoSemLiquidacaoNaoInterrompeOMes() throws Exception {
        Global.exercicio = Global.Competencia.ano = 2027;
        Global.Competencia.mes = 3;
        // Month 3 of the exercício is recorded in the monthly closing table before the
        // recontabilization runs.
        sql("INSERT INTO CONTABIL_ENCERRAMENTO_MES (ID_ORGAO, ID_EXERCICIO, MES) VALUES ('010000', 2027, 3)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (2027, '33903000', 'MATERIAL DE CONSUMO', 4, 2027)");
        // An EMR empenho of 588.88; no liquidation row is inserted for it.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (2027, 15, 0, '010000', 2027, 1, 1, 2027, 'EMR', '2027-01-02', 588.88)");
        // The payment matches the empenho's value.
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO, ANULACAO) VALUES (2027, 2027, '2027-03-10', 588.88, '010000', 2027, 'N')");
        BancoTeste.MENSAGENS.clear();
        contabil.FrmRecontabilizar2023 tela = new contabil.FrmRecontabilizar2023(acesso);
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Selects index 3 of the first combo box, then starts the run.
                BancoTeste.campoDoTipo(tela, JComboBox.class).setSelectedIndex(3);
                BancoTeste.botao(tela, "Recontabilizar").doClick();
            });
            // The wait stops on any message starting with the completion phrase, but the assertion
            // below needs the exact text with "!".
            for (int i = 0; i < 300 && BancoTeste.MENSAGENS.stream().noneMatch(m -> String.valueOf(m).startsWith("Recontabilização concluída")); i++) {
                Thread.sleep(100);
            }
        } finally {
            // Disposing and resetting the month run even when the wait throws, so later tests in
            // the class are back in January.
            tela.dispose();
            Global.Competencia.mes = 1;
        }
        assertTrue(BancoTeste.MENSAGENS.contains("Recontabilização concluída!"), BancoTeste.MENSAGENS.toString());
    }

    /** Movimento > Encerramento > Restos a Pagar, Gerar: an exercício whose plan lacks 2.1.3.1.1.01.01 stops with the dialog's own message. */
    @Test
    void restosSemContaNoPlanoPedemOPlano() throws Exception {
        Global.exercicio = Global.Competencia.ano = 2021;
        // December is recorded as closed, and the next exercício row is created if missing
        // (Firebird UPDATE OR INSERT ... MATCHING).
        sql("INSERT INTO CONTABIL_ENCERRAMENTO_MES (ID_ORGAO, ID_EXERCICIO, MES) VALUES ('010000', 2021, 12)");
        sql("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2022) MATCHING (ID_EXERCICIO)");
        // No plan rows are inserted for this exercício, so the plan has none of the accounts the
        // generation needs.
        sql("INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, NOME, TIPO_FICHA) VALUES (1, '010000', 2021, 'INSS RETIDO', 'E')");
        BancoTeste.MENSAGENS.clear();
        // NO_OPTION is set as the answer for any confirmation the dialog asks, and reset to null
        // right after the click.
        BancoTeste.RESPOSTA = javax.swing.JOptionPane.NO_OPTION;
        contabil.abertura.DlgImportarRestosExercicioAnterior dlg = new contabil.abertura.DlgImportarRestosExercicioAnterior(acesso, null, true);
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Gerar").doClick());
        BancoTeste.RESPOSTA = null;
        dlg.dispose();
        // The message is matched exactly, so a rewording of the dialog's text fails this test.
        assertTrue(BancoTeste.MENSAGENS.contains("Primeiro importe o plano de contas."), BancoTeste.MENSAGENS.toString());
    }

    /**
     * The revenue tree of the years before 2012 is copied year by year while a later exercício is open: the copied revenue
     * points at the account of the year it is copied into.
     */
    @Test
    void receitaCopiadaApontaParaOPlanoDoExercicioDeDestino() throws Exception {
        Global.exercicio = Global.Competencia.ano = 2019;
        for (int ano = 2017; ano <= 2019; ano++) {
            // One posting row of 621100000 per year, with ID_REGPLANO = ano * 10: 20170, 20180 and
            // 20190.
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NIVEL, ID_EXERCICIO, NOME, ESCRITURACAO) VALUES (?, '621100000', 6, ?,"
                    + " 'RECEITA A REALIZAR', 'S')", ano * 10, ano);
        }
        // The revenue exists only in the earliest year and points at that year's row, 20170.
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NIVEL, NOME, ID_REGPLANO, ID_EXERCICIO) VALUES (20170, '11000000', 0,"
                + " 'IMPOSTOS', 20170, 2017)");
        // The transaction connection is closed by try-with-resources once importarReceita returns.
        try (java.sql.Connection c = acesso.novaTransacao()) {
            contabil.abertura.DlgImportarPlanoConta.importarReceita(c, 2018, Global.Orgao.id);
        }
        // The copied revenue must reference 20180, the account row of the destination year, and
        // not keep the source year's 20170.
        assertEquals("11000000|20180;", linhas("SELECT ID_RECEITA, ID_REGPLANO FROM CONTABIL_RECEITA WHERE ID_EXERCICIO = 2018"));
    }

    /** Abertura, 6. Saldos das contas bancárias, Importar pressed a second time: the 500,00 of 2015 is carried over once. */
    @Test
    void saldoBancarioImportadoUmaSoVez() throws Exception {
        Global.exercicio = Global.Competencia.ano = 2016;
        sql("INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (1, 'BANCO DO TESTE')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, CAIXA, ID_BANCO) VALUES (1, '010000', 'MOVIMENTO', '111', 'N', 1)");
        // A 500 deposit of the previous exercício, not yet carried over (TRANSF_ANTERIOR = 'N').
        sql("INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO, DATA, TIPO, ID_CONTA, ESPECIE, VALOR, TRANSF_ANTERIOR)"
                + " VALUES (9001, 2015, '010000', '2015-03-10', 'DEP', 1, 'D', 500, 'N')");
        BancoTeste.MENSAGENS.clear();
        contabil.abertura.DlgImportarSaldosContasExercicioAnterior dlg = new contabil.abertura.DlgImportarSaldosContasExercicioAnterior(acesso, null);
        // Waits up to 10 s for the dialog's title to appear among the messages before pressing
        // Importar.
        for (int i = 0; i < 100 && !BancoTeste.MENSAGENS.contains(dlg.getTitle()); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Importar").doClick());
        // The second press is the case under test.
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Importar").doClick());
        dlg.dispose();
        // The expected sum of 500.00 means the second Importar added no second carried-over row.
        assertEquals("500.00;", linhas("SELECT SUM(VALOR) FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_EXERCICIO = 2016 AND TRANSF_ANTERIOR = 'S'"));
    }

    /** Abertura, 5. Restos a pagar, Importar from 2013: the open sub-empenho of 400,00 of the empenho is carried over as an SER. */
    @Test
    void restosImportadosLevamOSubempenhoEmAberto() throws Exception {
        Global.exercicio = Global.Competencia.ano = 2014;
        for (int ano = 2013; ano <= 2015; ano++) {
            // Creates or keeps the exercício rows of the three years around the one being opened.
            sql("UPDATE OR INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (?) MATCHING (ID_EXERCICIO)", ano);
        }
        sql("INSERT INTO CONTABIL_ENCERRAMENTO_MES (ID_ORGAO, ID_EXERCICIO, MES) VALUES ('010000', 2014, 12)");
        sql("INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, NOME, TIPO_FICHA) VALUES (1, '010000', 2014, 'INSS RETIDO', 'E')");
        // Two posting accounts of the destination exercício for the import to find.
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NIVEL, ID_EXERCICIO, NOME, ESCRITURACAO) VALUES (20141, '212160201', 6, 2014,"
                + " 'LIQUIDADOS', 'S')");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NIVEL, ID_EXERCICIO, NOME, ESCRITURACAO) VALUES (20142, '213110101', 6, 2014,"
                + " 'RESTOS', 'S')");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'FORNECEDOR DO TESTE')");
        // An EMO empenho of 1000 as number 0 of empenho 1.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VALOR, ID_FORNECEDOR)"
                + " VALUES (90001, 1, 0, 2013, '010000', 'EMO', '2013-03-10', 1000, 1)");
        // A sub-empenho SEO of 400, number 1 of the same empenho 1; this is the open amount the
        // test expects to carry over.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VALOR, ID_FORNECEDOR)"
                + " VALUES (90002, 1, 1, 2013, '010000', 'SEO', '2013-03-10', 400, 1)");
        BancoTeste.MENSAGENS.clear();
        BancoTeste.RESPOSTA = javax.swing.JOptionPane.NO_OPTION;
        contabil.abertura.DlgImportarRestosExercicioAnterior dlg = new contabil.abertura.DlgImportarRestosExercicioAnterior(acesso, null, false);
        // The source year is chosen in the first combo box of the content pane.
        SwingUtilities.invokeAndWait(() -> BancoTeste.campoDoTipo(dlg.getContentPane(), JComboBox.class).setSelectedItem(2013));
        for (int i = 0; i < 100 && !BancoTeste.MENSAGENS.contains(dlg.getTitle()); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Importar").doClick());
        BancoTeste.RESPOSTA = null;
        dlg.dispose();
        // One SER row is expected, with number 1 and VL_ORIGINAL 400.00; the message list is shown
        // if it fails.
        assertEquals("SER|1|400.00;", linhas("SELECT TIPO_DESPESA, NUMERO, VL_ORIGINAL FROM CONTABIL_EMPENHO WHERE TIPO_DESPESA = 'SER'"), BancoTeste.MENSAGENS.toString());
    }
}
