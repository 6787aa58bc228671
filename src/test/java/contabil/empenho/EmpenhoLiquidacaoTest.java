/*
 * Exercises the empenho and liquidação forms against one test database: banco seeds a fornecedor,
 * two fichas, three level-6 accounts and the EMO and LEO events whose items name the debit and
 * credit accounts. Each test sets its own Global.Competencia.mes, builds a form with empenhar or
 * liquidar and saves it with aplicar, which returns whether the save went through. It then checks
 * the rows with BancoTeste.linhas, which joins columns with "|" and ends each row with ";". All
 * tests share the database, so separate months, dates and fichas keep their rows apart. Dialogs
 * are answered through AWT window listeners or BancoTeste.RESPOSTA.
 */
package contabil.empenho;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import contabil.liquidacao.LiquidacaoCad;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relatorio.balancete.RptBalanceteRazao;

/** An empenho and its liquidação through their forms, the entries Contabilizacao posts, and the balancete that reads them. */
class EmpenhoLiquidacaoTest {

    /**
     * Opened once in banco and shared by every test, so rows written by one test stay visible to
     * the others.
     */
    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        // Each statement commits as it runs, so no commit is needed between the form saves and the
        // queries that check them.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        // The exercise and the competence year are set together here; each test sets its own
        // month.
        Global.exercicio = Global.Competencia.ano = 2024;
        Global.Usuario.login = "teste";
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1, CARGO_ASSINA1) VALUES (2024, 'MARIA SOUZA', 'CONTADORA')");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'POSTO CENTRAL')");
        sql("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (5, 'DISPENSA')");
        // Element 10, level 4, is what both fichas point to; the empenho form stores sub-element
        // 11 as ID_SUBELEMENTO.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903000', 'MATERIAL DE CONSUMO', 4, 2024)");
        // Sub-element 11 carries ID_CONTRAPARTIDA 301, which the liquidação stores as
        // ID_APLICACAO13 (checked in the first test).
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_REGPLANO, ID_CONTRAPARTIDA)"
                + " VALUES (11, '339030010000', 'COMBUSTIVEIS', 6, 2024, 300, 301)");
        // Ficha 1 gets 10000 and ficha 2 gets 1000; the second test relies on ficha 2's small
        // budget: 800 passes, and another 200,01 would reach 1000,01.
        for (int ficha = 1; ficha <= 2; ficha++) {
            sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA)"
                    + " VALUES (?, 10, '010000', 2024, ?, '020100', '01100000', 'O')", ficha, ficha == 1 ? 10000 : 1000);
        }
        // Level-0 parent of the three level-6 accounts below, which reference it through
        // ID_PARENTE 1.
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '600000000000000', 'CONTROLES DA EXECUCAO', 0, 2024)");
        // Ids 100, 101 and 102 are the accounts the event items debit and credit, and the
        // balancete rows 622.11, 622.13.01 and 622.13.03.
        Object[][] contas = {{100, "622110000000000", "CREDITO DISPONIVEL"}, {101, "622130100000000", "CREDITO EMPENHADO A LIQUIDAR"},
            {102, "622130300000000", "CREDITO EMPENHADO LIQUIDADO A PAGAR"}};
        for (Object[] c : contas) {
            // The three values of c fill the three placeholders in order.
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, NATUREZA, ID_PARENTE, ID_EXERCICIO) VALUES (?, ?, ?, 6, 'C', 1, 2024)", c);
        }
        // as contabil.EventoContabilCad stores an event: the header and its debit/credit items
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, ID_EXERCICIO, ATIVO, NOME) VALUES (1, 'EMO', 2024, 'S', 'EMPENHO')");
        // The EMO item debits 100 and credits 101, so an empenho moves its value from crédito
        // disponível to empenhado a liquidar.
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_ITEM, ID_EVENTO, TIPO_EVENTO, ID_DEBITO, ID_CREDITO) VALUES (1, 1, 'EMO', 100, 101)");
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, ID_EXERCICIO, ATIVO, NOME) VALUES (2, 'LEO', 2024, 'S', 'LIQUIDACAO')");
        // The LEO item debits 101 and credits 102, so a liquidação moves its value on to liquidado
        // a pagar.
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_ITEM, ID_EVENTO, TIPO_EVENTO, ID_DEBITO, ID_CREDITO) VALUES (2, 2, 'LEO', 101, 102)");
    }

    /** The empenho form as EmpenhoOrcamentario opens it for a new record, filled and saved. */
    static EmpenhoOrcamentarioCad empenhar(String data, int ficha, String valor) throws Exception {
        // Nothing is saved here; the caller calls aplicar, or changes a field first, as
        // empenhoSemModalidadeNaoESalvo does with the modalidade.
        EmpenhoOrcamentarioCad cad = new EmpenhoOrcamentarioCad(acesso, null, null);
        ((JTextField) BancoTeste.campo(cad, "DATA")).setText(data);
        ((JTextField) BancoTeste.campo(cad, "VENCIMENTO")).setText(data);
        ((JTextField) BancoTeste.campo(cad, "ID_FICHA")).setText(String.valueOf(ficha));
        // Called right after the ficha number is set and before the other fields are filled.
        cad.selecionarFicha(true);
        ((JTextField) BancoTeste.campo(cad, "ID_FORNECEDOR")).setText("1");
        ((JComboBox<?>) BancoTeste.campo(cad, "ID_MODALIDADE")).setSelectedIndex(1);
        ((JTextField) BancoTeste.campo(cad, "VALOR")).setText(valor);
        ((JTextArea) BancoTeste.campo(cad, "HISTORICO")).setText("COMBUSTIVEL DA FROTA");
        return cad;
    }

    /** The liquidação form as Global.novaLiquidacao opens it for the empenho. */
    static LiquidacaoCad liquidar(int id_regempenho, String data, String valor) {
        // Opened as a new liquidação of the given empenho, which is of type EMO.
        LiquidacaoCad cad = new LiquidacaoCad(acesso, id_regempenho, "EMO", null);
        ((JTextField) BancoTeste.campo(cad, "DATA")).setText(data);
        ((JTextField) BancoTeste.campo(cad, "VENCIMENTO")).setText(data);
        ((JTextField) BancoTeste.campo(cad, "DOCUMENTO")).setText("NF 123");
        // With null, the value the form suggests is kept; the first test checks that it is the
        // saldo a liquidar.
        if (valor != null) {
            ((JTextField) BancoTeste.campo(cad, "VALOR")).setText(valor);
        }
        return cad;
    }

    /**
     * linhas returns the single value as "n;", so the ";" is dropped before parsing. Rows inserted
     * with fixed high ids such as 9001 can win this MAX, which is why
     * removerAnulacaoNaoApagaLiquidacao looks up its empenho by date instead.
     */
    static int ultimoEmpenho() throws Exception {
        return Integer.parseInt(linhas("SELECT MAX(ID_REGEMPENHO) FROM CONTABIL_EMPENHO").replace(";", ""));
    }

    /**
     * Grouping and decimal separators come from the default locale. For example, 1500 gives
     * 1,500.00 in an English locale and 1.500,00 in a Portuguese one, matching the report cells it
     * is compared with.
     */
    static String valor(double v) {
        return new DecimalFormat("#,##0.00").format(v);
    }

    @Test
    void empenhoELiquidacaoLancamNoDiarioERazaoQueOBalanceteLe() throws Exception {
        // Month 3 is used only by this test, so the diary and razão rows filtered by MES = 3 are
        // this test's alone.
        Global.Competencia.mes = 3;
        assertTrue(empenhar("15/03/2024", 1, "1.500,00").aplicar());
        int reg = ultimoEmpenho();
        // NUMERO is 0, and the sub-element stored is 11, the level-6 child of the ficha's element.
        assertEquals("EMO|0|2024-03-15|1500.00|1|11|1|COMBUSTIVEL DA FROTA;",
                linhas("SELECT TIPO_DESPESA, NUMERO, DATA, VALOR, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR, HISTORICO FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?", reg));
        // One diary row per EMO event item: debit 100, credit 101, the full 1500, in month 3.
        assertEquals("100|101|1500.00|3;", linhas("SELECT ID_DEVEDORA, ID_CREDORA, VALOR, MES FROM CONTABIL_DIARIO WHERE TIPO = 'EMO' AND ID_LANCTO = ?", reg));

        LiquidacaoCad liq = liquidar(reg, "20/03/2024", null);
        // Nothing has been liquidated yet, so the saldo a liquidar is the whole 1500.
        assertEquals("1.500,00", ((JTextField) BancoTeste.campo(liq, "VALOR")).getText(), "o valor sugerido é o saldo a liquidar");
        ((JTextField) BancoTeste.campo(liq, "VALOR")).setText("600,00");
        // A partial liquidação of 600 leaves 900 still to liquidate.
        assertTrue(liq.aplicar());
        String id_liquidacao = linhas("SELECT ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = ?", reg).replace(";", "");
        assertEquals("N|2024-03-20|600.00|NF 123|301;",
                linhas("SELECT ANULACAO, DATA, VALOR, DOCUMENTO, ID_APLICACAO13 FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = ?", id_liquidacao));
        // The LEO item posts 600 from 101 to 102 under the liquidação's id.
        assertEquals("101|102|600.00|3;", linhas("SELECT ID_DEVEDORA, ID_CREDORA, VALOR, MES FROM CONTABIL_DIARIO WHERE TIPO = 'LEO' AND ID_LANCTO = ?", id_liquidacao));
        // Account 100 has a 1500 debit (EMO). Account 101 has a 1500 credit (EMO) and a 600 debit
        // (LEO). Account 102 has a 600 credit (LEO).
        assertEquals("100|1500.00|0.00;101|600.00|1500.00;102|0.00|600.00;",
                linhas("SELECT ID_REGPLANO, SUM(VL_DEBITO), SUM(VL_CREDITO) FROM CONTABIL_RAZAO WHERE MES = 3 GROUP BY ID_REGPLANO ORDER BY 1"));

        // the balancete razão of March, called as contabil.DlgBalancete does for "RAZ"
        new RptBalanceteRazao(null, acesso, true, 3, "2024", "MARÇO", "'010000'", "", "", false).exibirRelatorio();
        // Gathers the text of every JasperViewer the report opened, then disposes each one so the
        // windows do not linger into later tests.
        String texto = "";
        for (Window w : Window.getWindows()) {
            if (w instanceof JasperViewer && w.isDisplayable()) {
                texto += BancoTeste.texto(BancoTeste.impressao(w));
                w.dispose();
            }
        }
        // after code and name: saldo inicial, débito, crédito, saldo final, natureza
        assertEquals(String.join("|", valor(0), valor(1500), valor(0), valor(1500), "D"), linha(texto, "622.11.00"), texto);
        // Account 101: 1500 credit less 600 debit leaves 900, natureza C.
        assertEquals(String.join("|", valor(0), valor(600), valor(1500), valor(900), "C"), linha(texto, "622.13.01"), texto);
        // Account 102 holds the 600 credit from the liquidação.
        assertEquals(String.join("|", valor(0), valor(0), valor(600), valor(600), "C"), linha(texto, "622.13.03"), texto);
    }

    /** The five cells that follow the code (masked, starting so) and the name of an account on the report. */
    static String linha(String texto, String codigo) {
        // Report cells are separated by "|". The bound i < length - 6 keeps i + 6, the last index
        // copied, inside the array. Cell i + 1, the name, is skipped. startsWith lets a short code
        // such as "622.11.00" match the longer masked code. The first match wins, and null comes
        // back when the code is absent, so the assertEquals fails and prints the text.
        String[] c = texto.split("\\|");
        for (int i = 0; i < c.length - 6; i++) {
            if (c[i].startsWith(codigo)) {
                return String.join("|", java.util.Arrays.copyOfRange(c, i + 2, i + 7));
            }
        }
        return null;
    }


    @Test
    void saldoDaFichaESaldoALiquidarLimitamERemoverLiquidacaoEstornaLancamentos() throws Exception {
        // Month 4 and ficha 2, whose budget is 1000, so the limits below are reached.
        Global.Competencia.mes = 4;
        assertTrue(empenhar("10/04/2024", 2, "800,00").aplicar());
        int reg = ultimoEmpenho();
        // 800 + 200,01 = 1000,01 exceeds ficha 2's 1000, so the second empenho is refused and the
        // sum stays 800.
        assertFalse(empenhar("10/04/2024", 2, "200,01").aplicar());
        // MENSAGENS is not cleared here, so this only checks that the message was shown at some
        // point.
        assertTrue(BancoTeste.MENSAGENS.contains("Saldo da ficha insuficiente!"));
        assertEquals("800.00;", linhas("SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_FICHA = 2"));

        assertTrue(liquidar(reg, "12/04/2024", "500,00").aplicar());
        // After 500 of 800, the saldo a liquidar is 300; 300,01 is refused, and the message quotes
        // 300,00.
        assertFalse(liquidar(reg, "12/04/2024", "300,01").aplicar());
        assertTrue(BancoTeste.MENSAGENS.contains("O valor supera o saldo a liquidar do empenho (300,00)!"), BancoTeste.MENSAGENS.toString());
        // Only one liquidação exists for reg because the 300,01 one was refused, so linhas returns
        // a single id.
        String id = linhas("SELECT ID_LIQUIDACAO FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = ?", reg).replace(";", "");
        assertEquals("1;", linhas("SELECT COUNT(*) FROM CONTABIL_DIARIO WHERE TIPO = 'LEO' AND ID_LANCTO = ?", id));

        // the form opened on the liquidação (as Global.alterarLiquidacao does): "Remover", answered Yes
        LiquidacaoCad aberta = new LiquidacaoCad(acesso, new String[]{id}, null, "EMO");
        JLabel remover = aberta.lblRemover;
        // On any window event, looks through the window for a yes/no JOptionPane and gives it
        // YES_OPTION as its value, which answers the confirmation the Remover click raises.
        AWTEventListener sim = e -> {
            if (e.getSource() instanceof Container) {
                JOptionPane op = opcoes((Container) e.getSource());
                if (op != null && op.getOptionType() == JOptionPane.YES_NO_OPTION) {
                    op.setValue(JOptionPane.YES_OPTION);
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(sim, AWTEvent.WINDOW_EVENT_MASK);
        try {
            // Clicking on the event thread through invokeAndWait means the modal confirmation has
            // opened, been answered and closed, and the removal has run, before the checks below.
            SwingUtilities.invokeAndWait(() -> remover.dispatchEvent(new MouseEvent(remover, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        } finally {
            // Removed in finally so the listener never answers dialogs raised by other tests.
            Toolkit.getDefaultToolkit().removeAWTEventListener(sim);
        }
        assertEquals("0;", linhas("SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = ?", reg));
        // Only month 4 is checked because the first test left its own LEO row in month 3.
        assertEquals("", linhas("SELECT ID_LANCTO FROM CONTABIL_DIARIO WHERE TIPO = 'LEO' AND MES = 4"));
        // The LEFT JOIN with COALESCE lists every level-6 account even without razão rows. After
        // removal, 102 is back to 0/0, and 101 holds only the 800 credit from the empenho.
        assertEquals("100|800.00|0.00;101|0.00|800.00;102|0.00|0.00;", linhas("SELECT P.ID_REGPLANO, COALESCE(SUM(R.VL_DEBITO), 0), COALESCE(SUM(R.VL_CREDITO), 0)"
                + " FROM CONTABIL_PLANO_CONTA P LEFT JOIN CONTABIL_RAZAO R ON R.ID_REGPLANO = P.ID_REGPLANO AND R.MES = 4 WHERE P.NIVEL = 6 GROUP BY 1 ORDER BY 1"));
        // With the 500 liquidação gone, the whole 800 can be liquidated again.
        assertTrue(liquidar(reg, "12/04/2024", "800,00").aplicar(), "removida a liquidação, o empenho volta a ter 800,00 a liquidar");
    }

    @Test
    void empenhoSemModalidadeNaoESalvo() throws Exception {
        // Month 5 and a date no other test uses, so the count below only sees this attempt.
        Global.Competencia.mes = 5;
        EmpenhoOrcamentarioCad cad = empenhar("10/05/2024", 1, "100,00");
        ((JComboBox<?>) BancoTeste.campo(cad, "ID_MODALIDADE")).setSelectedIndex(0);
        // Cleared first so the contains check refers to this save alone.
        BancoTeste.MENSAGENS.clear();
        assertFalse(cad.aplicar());
        assertTrue(BancoTeste.MENSAGENS.contains("Selecione a modalidade!"), BancoTeste.MENSAGENS.toString());
        assertEquals("0;", linhas("SELECT COUNT(*) FROM CONTABIL_EMPENHO WHERE DATA = '2024-05-10'"));
    }

    @Test
    void subEmpenhoNaoERemovidoEmMesEncerrado() throws Exception {
        // Month 6 is later closed for the órgão, so only this test works in it.
        Global.Competencia.mes = 6;
        assertTrue(empenhar("10/06/2024", 1, "300,00").aplicar());
        int reg = ultimoEmpenho();
        // Copies the new empenho as a sub-empenho (SEO, NUMERO 1, value 100) with fixed id 9001
        // and the same ID_EMPENHO, ficha and fornecedor.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ID_FICHA, ID_FORNECEDOR)"
                + " SELECT 9001, ID_EMPENHO, 1, 'SEO', ID_EXERCICIO, ID_ORGAO, DATA, 100, ID_FICHA, ID_FORNECEDOR FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?", reg);
        // Closes month 6, the month of the sub-empenho's date.
        sql("INSERT INTO CONTABIL_ENCERRAMENTO_MES (ID_ORGAO, ID_EXERCICIO, MES) VALUES ('010000', 2024, 6)");
        SubEmpenhoOrcamentario grid = new SubEmpenhoOrcamentario(acesso, null, false, null);
        // Row 0 is expected to be the sub-empenho just inserted.
        grid.getTabelaListagem().setRowSelectionInterval(0, 0);
        BancoTeste.MENSAGENS.clear();
        // YES_OPTION answers the removal confirmation, and it is reset in finally so later prompts
        // are not answered by it.
        BancoTeste.RESPOSTA = JOptionPane.YES_OPTION;
        try {
            BancoTeste.clicar(grid.lblExcluir);
        } finally {
            BancoTeste.RESPOSTA = null;
        }
        assertTrue(BancoTeste.MENSAGENS.contains("Mês encerrado!"), BancoTeste.MENSAGENS.toString());
        // The closed month blocks the removal, so the row stays.
        assertEquals("1;", linhas("SELECT COUNT(*) FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 9001"), "o sub-empenho fica no mês encerrado");
    }

    /** Removing an annulment made before the liquidação (so it has no liquidação annulment) keeps that liquidação. */
    @Test
    void removerAnulacaoNaoApagaLiquidacao() throws Exception {
        // Month 7 keeps this empenho and its annulment apart from the other tests' rows.
        Global.Competencia.mes = 7;
        assertTrue(empenhar("10/07/2024", 1, "800,00").aplicar());
        // Looked up by date because rows with fixed high ids, such as 9001, may already outrank
        // the new empenho in MAX.
        int reg = Integer.parseInt(linhas("SELECT ID_REGEMPENHO FROM CONTABIL_EMPENHO WHERE DATA = '2024-07-10'").replace(";", ""));
        // An annulment (EOA) of -200 with id 9002, dated the day after the empenho and before the
        // liquidação.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ID_FICHA, ID_FORNECEDOR)"
                + " SELECT 9002, ID_EMPENHO, 0, 'EOA', ID_EXERCICIO, ID_ORGAO, '2024-07-11', -200, ID_FICHA, ID_FORNECEDOR FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?", reg);
        // 800 - 200 = 600 remains, so the whole remaining value is liquidated.
        assertTrue(liquidar(reg, "12/07/2024", "600,00").aplicar());
        EmpenhoOrcamentariaAnula grid = new EmpenhoOrcamentariaAnula(acesso, null, null);
        // Row 0 is expected to be the annulment 9002.
        grid.getTabelaListagem().setRowSelectionInterval(0, 0);
        BancoTeste.RESPOSTA = JOptionPane.YES_OPTION;
        try {
            BancoTeste.clicar(grid.lblExcluir);
        } finally {
            BancoTeste.RESPOSTA = null;
        }
        assertEquals("0;", linhas("SELECT COUNT(*) FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 9002"));
        // The liquidação is still there, not annulled, with its full 600.
        assertEquals("N|600.00;", linhas("SELECT ANULACAO, VALOR FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = ?", reg));
    }

    /**
     * Anulação de restos, "Imprimir Anulação Empenho Texto" on two annulments in turn: each prints its own empenho number (NUMERO 0
     * adds nothing), and the second, of a resto with no supplier, prints none.
     */
    @Test
    void anulacaoDeRestoEmTextoNaoRepeteOFornecedorDaAnterior() throws Exception {
        // Rows of a resto from the previous exercise with NUMERO 0 and fornecedor 1; the
        // parameters are id, empenho, type, date and value.
        String resto = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ID_FORNECEDOR)"
                + " VALUES (?, ?, 0, ?, 2023, '010000', ?, ?, 1)";
        // Empenho 501: an EMR of 400 and its ERA annulment of -100, both with the fornecedor.
        sql(resto, 9101, 501, "EMR", java.sql.Date.valueOf("2023-03-01"), 400);
        sql(resto, 9102, 501, "ERA", java.sql.Date.valueOf("2024-02-05"), -100);
        // Empenho 502 has no ID_FORNECEDOR, so its annulment's text must show an empty Fornecedor.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_EXERCICIO, ID_ORGAO, DATA, VALOR)"
                + " VALUES (9103, 502, 0, 'EMR', 2023, '010000', '2023-03-01', 300)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_EXERCICIO, ID_ORGAO, DATA, VALOR)"
                + " VALUES (9104, 502, 0, 'ERA', 2023, '010000', '2024-02-05', -50)");
        EmpenhoRestoAnula tela = new EmpenhoRestoAnula(acesso, null, null);
        // Reaches the label through the screen's menu field by reflection.
        JLabel texto = BancoTeste.atributo(BancoTeste.atributo(tela, "menu"), "labImprimirTxt");
        // A thread-safe list, because the listener adds to it on the event thread while the test
        // thread reads it afterwards.
        java.util.List<String> impressos = new java.util.concurrent.CopyOnWriteArrayList<String>();
        // Records the JTextArea text of each DlgTextoSemFormatacao as it opens, in order, so
        // impressos.get(0) belongs to 9102 and get(1) to 9104.
        AWTEventListener documento = e -> {
            if (e.getID() == java.awt.event.WindowEvent.WINDOW_OPENED && e.getSource() instanceof comum.DlgTextoSemFormatacao) {
                impressos.add(BancoTeste.campoDoTipo((Container) e.getSource(), JTextArea.class).getText());
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(documento, AWTEvent.WINDOW_EVENT_MASK);
        try {
            // The order matters: 9104 is printed right after 9102, so any fornecedor carried over
            // from the first annulment would show in the second.
            tela.setEmpenho(9102);
            BancoTeste.clicar(texto);
            tela.setEmpenho(9104);
            BancoTeste.clicar(texto);
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(documento);
            // Deleted in finally so the resto rows never reach other tests' queries.
            sql("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO BETWEEN 9101 AND 9104");
        }
        assertEquals(2, impressos.size(), BancoTeste.MENSAGENS.toString());
        assertTrue(impressos.get(0).contains("\nEmpenho Nº: 501\n") && impressos.get(0).contains("\nFornecedor: POSTO CENTRAL\n"), impressos.get(0));
        assertTrue(impressos.get(1).contains("\nEmpenho Nº: 502\n") && impressos.get(1).contains("\nFornecedor: \n"), impressos.get(1));
    }

    /**
     * Depth-first search of the component tree for the first JOptionPane; returns null when there
     * is none.
     */
    static JOptionPane opcoes(Container c) {
        for (Component k : c.getComponents()) {
            JOptionPane op = k instanceof JOptionPane ? (JOptionPane) k : k instanceof Container ? opcoes((Container) k) : null;
            if (op != null) {
                return op;
            }
        }
        return null;
    }
}
