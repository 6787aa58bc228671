/*
 * Drives the payment forms and grids the way a user would and checks the rows they leave in
 * CONTABIL_PAGAMENTO and related tables. One database is seeded once for the class: supplier,
 * recurso, bank, account 1 with a 10000 movement, a caixa on 26/03/2026, and empenhos 910 (2026)
 * and 920 (resto of 2025), each with sub-empenho 1 liquidated at 400. The helpers sair, abrir and
 * salvar stand in for typing, Incluir and Salvar, and empenho adds further fixtures per test. Each
 * test uses its own register numbers (930 to 980) so that tests sharing the database do not see
 * each other's rows.
 */
package contabil.pagamento;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.texto;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import contabil.Main;
import contabil.pagamento.lotes.DlgPagtoLotes;
import contabil.pagamento.lotes.PagtoLotesOrcamentario;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Movimento > Pagamentos: the payment of a sub-empenho, typed in the form its menu item opens (Incluir) and saved. */
class PagamentoTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        // With autocommit on, each fixture statement is committed as it runs, so the forms' own
        // queries see it at once.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        // The exercise and the competência are both 2026, month 3, so the payment date 26/03/2026
        // used throughout falls inside them.
        Global.exercicio = Global.Competencia.ano = 2026;
        Global.Competencia.mes = 3;
        Global.Usuario.login = "teste";
        // Runs after the Global fields above are set, with the same connection the forms use.
        Main.inicializarGlobal(acesso.getConexao());
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'POSTO CENTRAL')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('01100000', 'GERAL', 2)");
        sql("INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (1, 'BANCO DO TESTE')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, ATIVO, ID_BANCO, ID_RECURSO) VALUES (1, '010000', 'MOVIMENTO', '111', 'S', 1, '01100000')");
        // A movement of 10000 on account 1; account 2, added in extraDeContaSemSaldoNaoESalvo, has
        // none.
        sql("INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO, DATA, TIPO, ID_CONTA, ESPECIE, VALOR) VALUES (1, 2026, '010000', '2026-01-02', 'D', 1, 'D', 10000)");
        // The caixa opened for 26/03/2026, the date every payment in these tests is typed with.
        sql("INSERT INTO CONTABIL_CAIXA (ID_CAIXA, DATA, ID_ORGAO, ID_EXERCICIO) VALUES (1, '2026-03-26', '010000', 2026)");
        // an empenho of 2026 and a resto of 2025, each with sub-empenho 1 liquidated, as the sub-empenho forms store them
        Object[][] empenhos = {{910, 5, 2026, "EMO", "SEO"}, {920, 41, 2025, "EMR", "SER"}};
        // Each row is {register of the empenho, empenho number, year, type of the empenho, type of
        // its sub-empenho}.
        for (Object[] e : empenhos) {
            int ano = (Integer) e[2];
            // The subelemento id is ano * 10 + 1, so 20261 for 2026 and 20251 for 2025, and it
            // matches the ID_SUBELEMENTO of the empenhos below.
            sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, '339030010000', 'COMBUSTIVEIS', 6, ?)", ano * 10 + 1, ano);
            sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA)"
                    + " VALUES (1, ?, '010000', ?, 10000, '020100', '01100000', 'O')", ano * 10 + 1, ano);
            // sub 0 is the empenho itself (NUMERO 0, value 1000) and sub 1 its sub-empenho (NUMERO
            // 1, value 400); e[3 + sub] picks EMO/SEO or EMR/SER, giving registers 910/911 and
            // 920/921.
            for (int sub = 0; sub <= 1; sub++) {
                sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, ID_SUBELEMENTO,"
                        + " ID_FORNECEDOR, VALOR, HISTORICO) VALUES (?, ?, ?, ?, '010000', ?, ?, ?, 1, ?, 1, ?, 'PNEUS')", (Integer) e[0] + sub, e[1], sub, ano,
                        e[3 + sub], ano + "-03-02", ano + "-03-20", ano * 10 + 1, sub == 0 ? 1000 : 400);
            }
            // Liquidates 400 on the sub-empenho (register + 1), with the liquidação id equal to
            // the empenho's register; both rows are in exercise 2026, so the 2025 resto is
            // liquidated in the current year.
            sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ANULACAO, VENCIMENTO, DOCUMENTO)"
                    + " VALUES (?, ?, 2026, '010000', '2026-03-10', 400, 'N', '2026-03-20', 'NF 55')", e[0], (Integer) e[0] + 1);
        }
    }

    /** Leaves the field as the user's Tab does: its focus listeners run, then the formatted field commits and shows its value. */
    static void sair(Container cad, String campo, String valor) throws Exception {
        // The form's text field named campo, which setText alone would not commit.
        JTextField f = BancoTeste.atributo(cad, campo);
        f.setText(valor);
        // The listeners are called directly with a FOCUS_LOST event, because no real focus change
        // happens here and the form does its lookups in these listeners.
        for (FocusListener l : f.getFocusListeners()) {
            l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        }
        // commitEdit parses the text into the value and setValue redisplays it formatted; a
        // ParseException is swallowed, so text that does not parse stays as typed.
        if (f instanceof JFormattedTextField) {
            try {
                ((JFormattedTextField) f).commitEdit();
                ((JFormattedTextField) f).setValue(((JFormattedTextField) f).getValue());
            } catch (ParseException vazio) {
            }
        }
    }

    /** Incluir on the grid and the sub-empenho typed: year (where the form asks it), number, then the sub the form asks for. */
    static PagtoDespesaCad abrir(ModeloAbstratoBusca tela, String ano, String numero) throws Exception {
        // Incluir on the grid opens the payment form, which campoDoTipo then finds among the
        // grid's fields.
        BancoTeste.clicar(tela.lblIncluir);
        PagtoDespesaCad cad = BancoTeste.campoDoTipo(tela, PagtoDespesaCad.class);
        // Cleared here so the check below counts only the messages raised while the empenho is
        // typed.
        BancoTeste.MENSAGENS.clear();
        // ano is null for the orçamentário grid, whose form has no year to type; PagtoResto is
        // given "2025".
        if (ano != null) {
            sair(cad, "txtAno", ano);
            assertEquals(ano, ((JTextField) BancoTeste.atributo(cad, "txtAno")).getText());
        }
        sair(cad, "txtNumero", numero);
        sair(cad, "txtSub", "1");
        // "[]" means no message at all was shown while typing the year, number and sub.
        assertEquals("[]", BancoTeste.MENSAGENS.toString());
        return cad;
    }

    /** Date, document, account and recurso of the payment, and Salvar. */
    static void salvar(PagtoDespesaCad cad) throws Exception {
        salvar(cad, "Salvar & Fechar");
    }

    /**
     * Fills the remaining fields and presses the button whose label is botao; both labels pass
     * through here.
     */
    static void salvar(PagtoDespesaCad cad, String botao) throws Exception {
        // Typed through sair so the formatted date is committed before the save reads it.
        sair(cad, "txtData", "26/03/2026");
        texto(cad, "DOCUMENTO", "CH 10");
        ((JComboBox<?>) BancoTeste.campo(cad, "ID_CONTA")).setSelectedIndex(0);
        ((JComboBox<?>) BancoTeste.campo(cad, "ID_RECURSO")).setSelectedIndex(0);
        // The click runs on the event thread and invokeAndWait returns only after its handler
        // ends, so the asserts that follow see the saved rows.
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(cad, botao).doClick());
    }

    /** An empenho of 2026, with sub-empenho 1 when sub, liquidated (the sub when there is one), as the empenho forms store them. */
    static void empenho(int reg, int numero, boolean sub) throws Exception {
        // With sub false only n = 0 is inserted (the EMO); with sub true n = 1 adds the SEO at reg
        // + 1; both are worth 300.
        for (int n = 0; n <= (sub ? 1 : 0); n++) {
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, ID_SUBELEMENTO,"
                    + " ID_FORNECEDOR, VALOR, HISTORICO) VALUES (?, ?, ?, 2026, '010000', ?, '2026-03-02', '2026-03-20', 1, 20261, 1, 300, 'PNEUS')", reg + n, numero, n, n == 0 ? "EMO" : "SEO");
        }
        // Liquidates 300 with the id reg, on the sub-empenho when there is one and otherwise on
        // the empenho: empenho(940, 8, true) liquidates 941.
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ANULACAO, VENCIMENTO, DOCUMENTO)"
                + " VALUES (?, ?, 2026, '010000', '2026-03-10', 300, 'N', '2026-03-20', 'NF 77')", reg, sub ? reg + 1 : reg);
    }

    @Test
    void orcamentarioDeSubEmpenho() throws Exception {
        // Expects one payment, on sub-empenho 911 and not on empenho 910, for the liquidated 400
        // and not the empenho's 1000; linhas joins the columns with "|" and ends each row with
        // ";".
        salvar(abrir(new PagtoOrcamentario(acesso, null), null, "5"));
        assertEquals("911|400.00;", linhas("SELECT ID_REGEMPENHO, VALOR FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO IN (910, 911)"), BancoTeste.MENSAGENS.toString());
    }

    @Test
    void restoDeSubEmpenhoDe2025() throws Exception {
        salvar(abrir(new PagtoResto(acesso, null), "2025", "41"));
        assertEquals("921|400.00;", linhas("SELECT ID_REGEMPENHO, VALOR FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO IN (920, 921)"), BancoTeste.MENSAGENS.toString());
    }

    /** Salvar & Novo keeps the fiscal document the form brought from the liquidação. */
    @Test
    void salvarENovoGravaDocumentoFiscal() throws Exception {
        // The document row hangs on liquidação 930, the id empenho() gives it from the register.
        empenho(930, 7, false);
        sql("INSERT INTO CONTABIL_LIQUIDACAO_DOC (ID_LIQUIDACAO, ID_ORGAO, ID_EXERCICIO, DATA, DOCUMENTO, NUMERO_DOC_FISCAL, UF_DOC_FISCAL, CPF_CNPJ,"
                + " RAZAO_SOCIAL, VALOR) VALUES (930, '010000', 2026, '2026-03-10', 'NF', '77', 'SP', '11222333000144', 'POSTO CENTRAL', 300)");
        PagtoOrcamentario tela = new PagtoOrcamentario(acesso, null);
        BancoTeste.clicar(tela.lblIncluir);
        PagtoDespesaCad cad = BancoTeste.campoDoTipo(tela, PagtoDespesaCad.class);
        // No sub is typed: this empenho has no sub-empenho, so the form takes empenho 7 itself.
        sair(cad, "txtNumero", "7");
        salvar(cad, "Salvar & Novo");
        // The document is reached through its payment, so an empty result means either no payment
        // or no copied document.
        assertEquals("NF|77|300.00;", linhas("SELECT D.DOCUMENTO, D.NUMERO_DOC_FISCAL, D.VALOR FROM CONTABIL_PAGAMENTO_DOC D"
                + " INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_PAGTO = D.ID_PAGAMENTO WHERE P.ID_REGEMPENHO = 930"), BancoTeste.MENSAGENS.toString());
    }

    /** A penalty the supplier has in another órgão does not block its payment here. */
    @Test
    void penalidadeDeOutroOrgaoNaoBloqueia() throws Exception {
        empenho(940, 8, true);
        // The penalty blocks payment and runs until 2026-12-31, but it belongs to órgão '020000',
        // not the '010000' of every other fixture.
        sql("INSERT INTO FORNECEDOR_PENALIDADE (ID_FORNECEDOR, ID_ORGAO, DT_VENCIMENTO, BLOQUEIO_PAGAMENTO, MOTIVO) VALUES (1, '020000', '2026-12-31', 'S', 'INIDONEO')");
        try {
            salvar(abrir(new PagtoOrcamentario(acesso, null), null, "8"));
        } finally {
            // Removed in finally, so the penalty cannot reach later tests even when the save
            // throws.
            sql("DELETE FROM FORNECEDOR_PENALIDADE");
        }
        // The payment goes through on sub-empenho 941 for its 300.
        assertEquals("941|300.00;", linhas("SELECT ID_REGEMPENHO, VALOR FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO IN (940, 941)"), BancoTeste.MENSAGENS.toString());
    }

    /** Removing a payment annulment whose bank movement is missing keeps the annulment and its entry, and says so. */
    @Test
    void anulacaoSemMovimentoBancarioNaoERemovida() throws Exception {
        empenho(960, 10, false);
        // An annulment (ANULACAO 'S', value -100) of a payment on empenho 960, with no
        // CONTABIL_MOVIMENTO_BANCO row of its own.
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ANULACAO, DATA, ID_CONTA, ID_EXERCICIO, ID_ORGAO, ID_REGEMPENHO, VALOR, VL_LIQUIDO, DOCUMENTO)"
                + " VALUES (9601, 'S', '2026-03-27', 1, 2026, '010000', 960, -100, -100, 'CH 10')");
        // Its journal entry, tied to the annulment by ID_LANCTO 9601 and TIPO 'POA'.
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, TIPO, DATA, VALOR, MES, ID_DEVEDORA, ID_CREDORA)"
                + " VALUES (GEN_ID(GEN_DIARIO, 1), 9601, '010000', 2026, 'POA', '2026-03-27', 100, 3, 102, 103)");
        PagtoOrcamentarioAnula grid = new PagtoOrcamentarioAnula(acesso, null);
        // Selects the grid's first row, the only annulment these fixtures create.
        grid.getTabelaListagem().setRowSelectionInterval(0, 0);
        BancoTeste.MENSAGENS.clear();
        // Answers Yes to the confirmation Excluir asks; reset in finally so no later dialog gets
        // it.
        BancoTeste.RESPOSTA = javax.swing.JOptionPane.YES_OPTION;
        try {
            BancoTeste.clicar(grid.lblExcluir);
        } finally {
            BancoTeste.RESPOSTA = null;
        }
        // Counted before the cleanup, and asserted only after it, so the two rows are removed even
        // when an assertion fails.
        String pagtoEDiario = linhas("SELECT (SELECT COUNT(*) FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO = 9601), COUNT(*) FROM CONTABIL_DIARIO WHERE ID_LANCTO = 9601 AND TIPO = 'POA'");
        sql("DELETE FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO = 9601");
        sql("DELETE FROM CONTABIL_DIARIO WHERE ID_LANCTO = 9601 AND TIPO = 'POA'");
        assertTrue(BancoTeste.MENSAGENS.contains("Movimento bancário não encontrado!"), BancoTeste.MENSAGENS.toString());
        // "1|1;" means both the annulment and its journal entry are still there.
        assertEquals("1|1;", pagtoEDiario);
    }

    /** An extra payment wholly retained (líquido 0,00) from an account with no balance, paying without balance not allowed: not saved. */
    @Test
    void extraDeContaSemSaldoNaoESalvo() throws Exception {
        // Account 2 has no bank movement and so no balance.
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, ATIVO, ID_BANCO, ID_RECURSO) VALUES (2, '010000', 'VAZIA', '222', 'S', 1, '01100000')");
        sql("INSERT INTO CONTABIL_TITULO_EXTRA (ID_TITULO, NOME) VALUES (1, 'CONSIGNACOES')");
        sql("INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, TIPO_FICHA, NOME, ID_RECURSO, ID_TITULO) VALUES (5, '010000', 2026, 'E', 'INSS RETIDO', '01100000', 1)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VENCIMENTO, ID_EXTRA, TIPO_FICHA, ID_FORNECEDOR,"
                + " VALOR, HISTORICO) VALUES (980, 12, 0, 2026, '010000', 'EME', '2026-03-02', '2026-03-20', 5, 'E', 1, 300, 'INSS')");
        // The retention equals the empenho's 300, so the net to pay is 300 - 300 = 0,00, as
        // checked below.
        sql("INSERT INTO CONTABIL_RETENCAO (ID_RETENCAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, TIPO_FICHA, VALOR) VALUES (98, 980, 2026, '010000', 5, 'E', 300)");
        // Paying without balance is switched off, the case this test covers.
        Global.pagarSemSaldo = false;
        Global.entidade = "PREFEITURA MUNICIPAL DE EXEMPLO";
        PagtoExtraCad cad = new PagtoExtraCad(acesso, 980, "EME", null);
        assertEquals("0,00", ((JTextField) BancoTeste.atributo(cad, "txtLiquido")).getText());
        sair(cad, "txtData", "26/03/2026");
        texto(cad, "DOCUMENTO", "CH 12");
        ((JComboBox<?>) BancoTeste.campo(cad, "ID_CONTA")).setSelectedIndex(1);
        ((JComboBox<?>) BancoTeste.campo(cad, "ID_RECURSO")).setSelectedIndex(0);
        BancoTeste.MENSAGENS.clear();
        boolean[] salvo = new boolean[1];
        // aplicar runs on the event thread, and its result leaves the lambda through the
        // one-element array, since a lambda cannot assign a local.
        SwingUtilities.invokeAndWait(() -> salvo[0] = cad.aplicar());
        assertTrue(BancoTeste.MENSAGENS.contains("Conta não possui saldo"), BancoTeste.MENSAGENS.toString());
        assertFalse(salvo[0]);
        // An empty string from linhas means no payment row at all.
        assertEquals("", linhas("SELECT ID_PAGTO FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = 980"));
    }

    /** Pagamento em lotes: Cancelar, pressed while the batch pays, leaves the empenho unpaid. */
    @Test
    void lotesCanceladoNaoPaga() throws Exception {
        // Empenho 9 of 300 with no sub-empenho, liquidated; the batch below covers just 9 to 9.
        empenho(950, 9, false);
        DlgPagtoLotes dlg = new DlgPagtoLotes(acesso);
        dlg.getTxtEmpenho1().setText("9");
        dlg.getTxtEmpenho2().setText("9");
        dlg.getTxtData().setText("26/03/2026");
        dlg.getTxtConta().setSelectedIndex(0);
        dlg.getTxtDocumento().setText("CH 11");
        // the user presses Cancelar as the progress shows the first empenho
        dlg.getProgresso().addChangeListener(e -> {
            if (dlg.getProgresso().getValue() == 1) {
                dlg.getBtnCancelar().doClick();
            }
        });
        // Pagar starts the batch; the payment work runs on its own thread, so the test has to wait
        // for it.
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Pagar").doClick());
        // Waits, up to 30 s each, for any thread whose class name starts with
        // PagtoLotesOrcamentario, so the check below runs after the batch has stopped.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(PagtoLotesOrcamentario.class.getName())) {
                t.join(30000);
            }
        }
        assertEquals("", linhas("SELECT ID_PAGTO FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = 950"), BancoTeste.MENSAGENS.toString());
    }
}
