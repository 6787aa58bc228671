/*
 * Drives the treasury entry screens the way a user would, then checks the rows their saves and
 * removals leave in the database. A @BeforeAll seeds one shared database with two bank accounts, a
 * revenue ficha, a liquidated empenho with a retention and one accounting event per movement type.
 * Each test opens a listing grid, clicks its include label, fills the form found inside it,
 * presses a button by its caption and reads the tables back through linhas. Actions that raise
 * yes/no questions run through confirmando, which answers them on the event thread. All tests
 * share this database, so rows a test seeds by hand are deleted in a finally block.
 */
package contabil;

import static contabil.BancoTeste.clicar;
import static contabil.BancoTeste.texto;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import componente.CampoValor;
import contabil.pagamento.BaixaOP;
import contabil.pagamento.OrdemPagto;
import contabil.pagamento.OrdemPagtoCad;
import contabil.receita.LanctoReceita;
import contabil.receita.LanctoReceitaAnula;
import contabil.receita.LanctoReceitaAnulaCad;
import contabil.receita.LanctoReceitaCad;
import contabil.receita.RestituicaoReceita;
import contabil.transf.TransferenciaBancaria;
import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Treasury movements through the screens the menus open: revenue entry, ordem de pagamento with its baixa, bank transfer. */
class MovimentosTesourariaTest {

    /**
     * Connection to the shared test database, built once in banco and used by every helper; it is
     * also stored in Global.gAcesso for the screens.
     */
    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        // The screens read the órgão, exercise, competence month, administrator flag and login
        // from Global, so these must be set before any screen is built; March 2024 matches the
        // dates typed in every test.
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = Global.Competencia.ano = 2024;
        Global.Competencia.mes = 3;
        Global.administrador = true;
        Global.Usuario.login = "ADMIN";
        Global.gAcesso = acesso;
        sql("INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (1, 'BANCO DO TESTE')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, IS_ATIVO) VALUES ('01100000', 'GERAL', 'S')");
        // Account 1 posts to plan account 101 and account 2 to plan account 102, the numbers the
        // diário assertions expect on the bank side.
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, ATIVO, ID_BANCO, ID_REGPLANO, ID_RECURSO) VALUES (1, '010000', 'MOVIMENTO', '111', 'S', 1, 101, '01100000')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, ATIVO, ID_BANCO, ID_REGPLANO, ID_RECURSO) VALUES (2, '010000', 'APLICACAO', '222', 'S', 1, 102, '01100000')");
        // A caixa row for 2024-03-10, the date every form in this class is filled with.
        sql("INSERT INTO CONTABIL_CAIXA (ID_CAIXA, DATA, ID_ORGAO, ID_EXERCICIO) VALUES (1, '2024-03-10', '010000', 2024)");
        // revenue 1.1.1.2.50.00 under its two parents; ficha 7
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, ID_PARENTE, NIVEL) VALUES (1, '111000000000000', 'IMPOSTOS', NULL, 1)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, ID_PARENTE, NIVEL) VALUES (2, '111200000000000', 'IMPOSTOS S/ PATRIMONIO', 1, 2)");
        // Only the leaf revenue carries a plan account, 401, which the REO event credits and the
        // razão check reads.
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, ID_PARENTE, NIVEL, ID_REGPLANO) VALUES (3, '111250000000000', 'IMPOSTO PREDIAL E TERRITORIAL URBANO', 2, 3, 401)");
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, ID_APLICACAO, IS_ATIVO, CONVENIO) VALUES (7, '010000', 2024, 3, '01100000', 'S', 'N')");
        // a liquidated empenho of 500,00 with 50,00 retained
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9, '010000', 'PAPELARIA')");
        // Empenho 900 has ID_EMPENHO 12 and NUMERO 0, the values typed into the ordem de pagamento
        // item grid; its liquidation of 500 with 50 retained gives the expected net of 450.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_FORNECEDOR, VALOR, ADIANTAMENTO) VALUES (900, 12, 0, 2024, '010000', 'EMO', '2024-03-01', 3, 9, 500, 'N')");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ANULACAO, VENCIMENTO) VALUES (1, 900, 2024, '010000', '2024-03-05', 500, 'N', '2024-03-10')");
        sql("INSERT INTO CONTABIL_RETENCAO (ID_REGEMPENHO, ID_LIQUIDACAO, VALOR) VALUES (900, 1, 50)");
        // events: revenue REO, payment PGO, transfer TRB
        String[][] eventos = {{"REO", "101", "401"}, {"PGO", "301", "101"}, {"TRB", "102", "101"}};
        for (String[] e : eventos) {
            sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, ID_EXERCICIO, ID_FICHA, ID_REGPLANO) VALUES (1, '" + e[0] + "', 2024, 0, 0)");
            sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_EVENTO, TIPO_EVENTO, ID_ITEM, ID_DEBITO, ID_CREDITO) VALUES (1, '" + e[0] + "', 1, " + e[1] + ", " + e[2] + ")");
        }
    }

    static void sql(String s) {
        // Fails at once, reporting the statement and the last message from Acesso, when a
        // statement is not executed.
        assertTrue(acesso.executarSQLDireto(s), s + " -> " + acesso.getUltimaMensagem());
    }

    /** The rows of a query, each as text joined by '|'. */
    static String linhas(String s) {
        // Numbers are printed through doubleValue, so integer and decimal columns read alike: an
        // ID of 7 becomes "7.0" and a value of 25,50 becomes "25.5". Every cell is followed by '|'
        // and every row by a newline, so an empty result gives the empty string.
        StringBuilder b = new StringBuilder();
        for (Object o : acesso.getMatrizPura(s)) {
            for (Object c : (Object[]) o) {
                b.append(c instanceof Number ? String.valueOf(((Number) c).doubleValue()) : String.valueOf(c)).append('|');
            }
            b.append('\n');
        }
        return b.toString();
    }

    static <T> T achar(Container root, Class<T> tipo) {
        return BancoTeste.campoDoTipo(root, tipo);
    }

    static void botao(Container root, String texto) {
        // Walks the component tree depth first and clicks a button whose caption equals texto
        // exactly; a caption that is not found clicks nothing and raises no error, so only the
        // assertions that follow reveal it.
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText())) {
                ((AbstractButton) c).doClick();
                return;
            } else if (c instanceof Container) {
                botao((Container) c, texto);
            }
        }
    }

    static void escolher(JComboBox<?> combo, String id) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            // Combo items are either CampoValor, read by getId, or eddydata.sql.Valor, read by
            // getValor; any other item type makes the cast throw. The comparison is on text, so
            // "7" matches an Integer 7.
            Object v = item instanceof CampoValor ? ((CampoValor) item).getId() : ((eddydata.sql.Valor) item).getValor();
            if (id.equals(String.valueOf(v))) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        // Reaching this line means no item matched, which fails the test instead of leaving the
        // previous selection in place.
        fail("item " + id + " não está na lista");
    }

    /** Runs acao answering "Sim" to every confirmation it asks, as the user removing an item does. */
    static void confirmando(Runnable acao) {
        // Listens to window events from every window: when a JDialog opens holding a yes/no
        // JOptionPane, setting its value to the first custom option, or YES_OPTION when there are
        // none, acts as pressing Sim and closes the modal dialog so the blocked call can return.
        AWTEventListener sim = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                JOptionPane op = achar(((JDialog) e.getSource()).getContentPane(), JOptionPane.class);
                if (op != null && op.getOptionType() == JOptionPane.YES_NO_OPTION) {
                    op.setValue(op.getOptions() != null ? op.getOptions()[0] : JOptionPane.YES_OPTION);
                }
            }
        };
        // Registered before the action runs, because the dialog opens inside it; removed in
        // finally so a failing action cannot leave later questions answered automatically.
        Toolkit.getDefaultToolkit().addAWTEventListener(sim, AWTEvent.WINDOW_EVENT_MASK);
        try {
            // invokeAndWait runs the action on the event thread and blocks until it ends,
            // including the time a modal dialog stays open; any checked failure is rethrown
            // unchecked so the test fails.
            javax.swing.SwingUtilities.invokeAndWait(acao);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(sim);
        }
    }

    static void excluirPrimeira(ModeloAbstratoBusca grid) {
        // Refreshing first makes the rows just saved appear; row 0 is then selected because the
        // delete label acts on the selection.
        grid.preencherGrid();
        grid.getTabelaListagem().setRowSelectionInterval(0, 0);
        confirmando(() -> clicar(grid.lblExcluir));
    }

    @Test
    void receitaLancaDepositoEDiarioERemocaoDesfazTudo() {
        LanctoReceita grid = new LanctoReceita(acesso, null);
        clicar(grid.lblIncluir);
        LanctoReceitaCad cad = achar(grid, LanctoReceitaCad.class);
        texto(cad, "DATA", "10/03/2024");
        escolher(BancoTeste.campo(cad, "ID_FICHA"), "7");
        escolher(BancoTeste.campo(cad, "ID_CONTA"), "1");
        texto(cad, "VALOR", "200,00");
        texto(cad, "HISTORICO", "IPTU DO DIA");
        botao(cad, "Salvar & Fechar");

        // The REO event turns the deposit into a debit of 101, account 1's plan account, and a
        // credit of 401, the revenue's, and the March razão accumulates the 200,00 credit on 401.
        assertEquals("7.0|1.0|200.0|IPTU DO DIA|\n", linhas("SELECT ID_FICHA, ID_CONTA, VALOR, HISTORICO FROM CONTABIL_LANCTO_RECEITA WHERE TIPO = 'REO'"));
        assertEquals("1.0|D|200.0|\n", linhas("SELECT ID_CONTA, ESPECIE, VALOR FROM CONTABIL_MOVIMENTO_BANCO WHERE TIPO = 'REO'"));
        assertEquals("101.0|401.0|200.0|\n", linhas("SELECT ID_DEVEDORA, ID_CREDORA, VALOR FROM CONTABIL_DIARIO WHERE TIPO = 'REO'"));
        assertEquals("200.0|", linhas("SELECT VL_CREDITO FROM CONTABIL_RAZAO WHERE ID_REGPLANO = 401 AND MES = 3").trim());

        // Removal must undo all four effects: the revenue row, the deposit and the diário entry
        // disappear, while the razão row stays with its credit back to 0.
        excluirPrimeira(grid);
        assertEquals("", linhas("SELECT * FROM CONTABIL_LANCTO_RECEITA WHERE TIPO = 'REO'"));
        assertEquals("", linhas("SELECT * FROM CONTABIL_MOVIMENTO_BANCO WHERE TIPO = 'REO'"));
        assertEquals("", linhas("SELECT * FROM CONTABIL_DIARIO WHERE TIPO = 'REO'"));
        assertEquals("0.0|", linhas("SELECT VL_CREDITO FROM CONTABIL_RAZAO WHERE ID_REGPLANO = 401 AND MES = 3").trim());
    }

    @Test
    void anulacaoDeReceitaRetiraDoBanco() {
        // 300,00 collected on the ficha earlier in the month, in the bank; taken out again at the end
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, DATA, ID_CONTA, ID_FICHA, VALOR) VALUES ('REO', 9000, '010000', 2024, '2024-03-05', 1, 7, 300)");
        // The seed receipt and its deposit share id 9000, so the finally block deletes exactly
        // these rows; a leftover REO row would break the single-row assertions of the first test,
        // whichever order JUnit runs them in.
        sql("INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO, DATA, TIPO, ID_LANCTO, ID_CONTA, ESPECIE, VALOR) VALUES (9000, 2024, '010000', '2024-03-05', 'REO', 9000, 1, 'D', 300)");
        try {
            LanctoReceitaAnula grid = new LanctoReceitaAnula(acesso, null);
            clicar(grid.lblIncluir);
            LanctoReceitaAnulaCad cad = achar(grid, LanctoReceitaAnulaCad.class);
            texto(cad, "DATA", "10/03/2024");
            texto(cad, "DT_REFERENCIA", "05/03/2024");
            escolher(BancoTeste.campo(cad, "ID_FICHA"), "7");
            escolher(BancoTeste.campo(cad, "ID_CONTA"), "1");
            // The annulment is typed negative and stored as -120 under type ROA, while the bank
            // movement records it as a withdrawal (R) of the positive 120.
            texto(cad, "VALOR", "-120,00");
            texto(cad, "HISTORICO", "IPTU RECEBIDO EM DOBRO");
            botao(cad, "Salvar & Fechar");
            assertEquals("7.0|1.0|-120.0|\n", linhas("SELECT ID_FICHA, ID_CONTA, VALOR FROM CONTABIL_LANCTO_RECEITA WHERE TIPO = 'ROA'"));
            assertEquals("1.0|R|120.0|\n", linhas("SELECT ID_CONTA, ESPECIE, VALOR FROM CONTABIL_MOVIMENTO_BANCO WHERE TIPO = 'ROA'"));
        } finally {
            sql("DELETE FROM CONTABIL_LANCTO_RECEITA WHERE ID_LANCTO = 9000");
            sql("DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE ID_REGBANCO = 9000");
        }
    }

    /** The label with this text under root. */
    static JLabel rotulo(Container root, String texto) {
        for (Component c : root.getComponents()) {
            // A matching label wins; otherwise the search descends into any container and returns
            // its first hit, and null means no label with exactly this text, ellipsis included,
            // exists under root.
            JLabel l = c instanceof JLabel && texto.equals(((JLabel) c).getText()) ? (JLabel) c : c instanceof Container ? rotulo((Container) c, texto) : null;
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    @Test
    void restituicaoBaixadaEstornaAReceitaNoDiario() {
        RestituicaoReceita grid = new RestituicaoReceita(acesso, null);
        clicar(grid.lblIncluir);
        ModeloCadastro cad = achar(grid, ModeloCadastro.class);
        texto(cad, "DATA", "10/03/2024");
        escolher(BancoTeste.campo(cad, "ID_FICHA"), "7");
        escolher(BancoTeste.campo(cad, "ID_CONTA"), "1");
        // The items grid is the first JTable found in the form.
        JTable itens = achar(cad, JTable.class);
        String[][] valores = {{"9", "GUIA 1", "40,00"}, {"9", "GUIA 2", "25,50"}};
        // Each pass adds a row before setting its three columns, so row i exists when valores[i]
        // is written; the amounts 40,00 and 25,50 become the two restitutions.
        for (int i = 0; i < valores.length; i++) {
            botao(cad, "Incluir item");
            for (int c = 0; c < 3; c++) {
                itens.setValueAt(valores[i][c], i, c);
            }
        }
        botao(cad, "Salvar (F6)");
        grid.preencherGrid();
        grid.getTabelaListagem().setRowSelectionInterval(0, 0);
        // Restitution postings are reached through revenue rows whose HISTORICO starts with
        // RESTITUI; the same subquery scopes every assertion and every cleanup step below.
        String restituicao = " IN (SELECT ID_LANCTO FROM CONTABIL_LANCTO_RECEITA WHERE HISTORICO LIKE 'RESTITUI%')";
        try {
            // The baixa asks for confirmation, which confirmando answers yes.
            confirmando(() -> clicar(rotulo(grid, "Baixar restituição seleciona...")));
            // Each item is posted as a negative REO revenue; ascending order puts -40 before
            // -25.5.
            assertEquals("-40.0|\n-25.5|\n", linhas("SELECT VALOR FROM CONTABIL_LANCTO_RECEITA WHERE TIPO = 'REO' AND ID_LANCTO" + restituicao + " ORDER BY 1"));
            assertEquals("R|40.0|\nR|25.5|\n", linhas("SELECT ESPECIE, VALOR FROM CONTABIL_MOVIMENTO_BANCO WHERE TIPO = 'REO' AND ID_LANCTO" + restituicao + " ORDER BY 2 DESC"));
            // the receipt reversed: debit the revenue, credit the bank
            assertEquals("401.0|101.0|40.0|\n401.0|101.0|25.5|\n",
                    linhas("SELECT ID_DEVEDORA, ID_CREDORA, VALOR FROM CONTABIL_DIARIO WHERE TIPO = 'REO' AND ID_LANCTO" + restituicao + " ORDER BY 3 DESC"));
        } finally {
            // Diário and bank rows go first because the subquery finds them through the revenue
            // rows; deleting those first would empty the subquery and leave the diário and bank
            // rows behind.
            sql("DELETE FROM CONTABIL_DIARIO WHERE TIPO = 'REO' AND ID_LANCTO" + restituicao);
            sql("DELETE FROM CONTABIL_MOVIMENTO_BANCO WHERE TIPO = 'REO' AND ID_LANCTO" + restituicao);
            sql("DELETE FROM CONTABIL_LANCTO_RECEITA WHERE HISTORICO LIKE 'RESTITUI%'");
        }
    }

    /** Types value into the cell of the OP's item grid and leaves it, as the user does. */
    static void celula(JTable t, int col, Object valor) {
        // editCellAt returns false for a cell that cannot be edited, which fails with the column
        // number instead of typing into nothing.
        assertTrue(t.editCellAt(0, col), "coluna " + col);
        Component ed = t.getEditorComponent();
        // Combo editors take valor as an Integer index; text editors take its string form.
        if (ed instanceof JComboBox) {
            ((JComboBox<?>) ed).setSelectedIndex((Integer) valor);
        } else {
            ((JTextComponent) ed).setText(String.valueOf(valor));
        }
        // Stopping the edit commits the typed value to the grid, as a user leaving the cell does,
        // so the grid can react to it.
        if (t.isEditing()) {
            t.getCellEditor().stopCellEditing();
        }
    }

    @Test
    void ordemDePagamentoEBaixaPagamLiquidoDoEmpenho() {
        OrdemPagto grid = new OrdemPagto(acesso, null);
        clicar(grid.lblIncluir);
        OrdemPagtoCad cad = achar(grid, OrdemPagtoCad.class);
        texto(cad, "DATA", "10/03/2024");
        escolher(BancoTeste.campo(cad, "ID_CONTA"), "1");
        JTable itens = achar(cad, JTable.class);
        // Column 0 gets the first entry of its combo, and columns 3 and 2 get 0 and 12, the seeded
        // empenho's NUMERO and ID_EMPENHO.
        celula(itens, 0, 0);
        celula(itens, 3, "0");
        // Entering the empenho and saving run under confirmando, so any yes/no question they raise
        // is answered yes.
        confirmando(() -> celula(itens, 2, "12"));
        confirmando(() -> botao(cad, "Salvar & Fechar"));
        assertEquals("1.0|2024-03-10|\n", linhas("SELECT ID_CONTA, DATA FROM CONTABIL_ORDEM_PAGTO"));
        // The item holds 450 for empenho 900: the 500 liquidated minus the 50 retained.
        assertEquals("900.0|500.0|450.0|\n", linhas("SELECT ID_REGEMPENHO, VL_RETENCAO, VALOR FROM CONTABIL_ORDEM_ITEM"));

        // BaixaOP lists the ordens not yet paid; the ordem just saved must be the only one.
        BaixaOP baixa = new BaixaOP(null, acesso);
        JTable ordens = achar(baixa, JTable.class);
        assertEquals(1, ordens.getRowCount());
        // Ticking column 0 selects the ordem, and the first text component found receives the
        // payment date.
        ordens.setValueAt(true, 0, 0);
        achar(baixa, JTextComponent.class).setText("10/03/2024");
        botao(baixa, "Baixar");
        // The payment keeps the gross 500, net 450 and retention 50; the bank withdrawal is the
        // net 450, while the diário posts the gross 500 as debit 301 and credit 101 from the PGO
        // event.
        assertEquals("900.0|1.0|500.0|450.0|50.0|N|\n",
                linhas("SELECT ID_REGEMPENHO, ID_CONTA, VALOR, VL_LIQUIDO, VL_RETENCAO, ANULACAO FROM CONTABIL_PAGAMENTO"));
        assertEquals("S|\n", linhas("SELECT BAIXADO FROM CONTABIL_ORDEM_PAGTO"));
        assertEquals("1.0|R|450.0|\n", linhas("SELECT ID_CONTA, ESPECIE, VALOR FROM CONTABIL_MOVIMENTO_BANCO WHERE TIPO = 'PGO'"));
        assertEquals("301.0|101.0|500.0|\n", linhas("SELECT ID_DEVEDORA, ID_CREDORA, VALOR FROM CONTABIL_DIARIO WHERE TIPO = 'PGO'"));
        assertEquals(0, ordens.getRowCount(), "a ordem baixada sai da lista");

        // the same empenho in a second ordem is refused
        clicar(grid.lblIncluir);
        OrdemPagtoCad outra = achar(grid, OrdemPagtoCad.class);
        texto(outra, "DATA", "10/03/2024");
        escolher(BancoTeste.campo(outra, "ID_CONTA"), "1");
        JTable itens2 = achar(outra, JTable.class);
        celula(itens2, 0, 0);
        celula(itens2, 3, "0");
        // Cleared so the assertion reads only the messages raised by this second attempt.
        BancoTeste.MENSAGENS.clear();
        confirmando(() -> celula(itens2, 2, "12"));
        confirmando(() -> botao(outra, "Salvar & Fechar"));
        assertTrue(BancoTeste.MENSAGENS.toString().contains("Este empenho já foi incluído em ordens de pagamento! Ordem No. 1"), BancoTeste.MENSAGENS.toString());
        // Still one item: the refused ordem wrote nothing.
        assertEquals("1.0|\n", linhas("SELECT COUNT(*) FROM CONTABIL_ORDEM_ITEM"));
    }

    @Test
    void transferenciaMoveAsDuasContasERecusaMesmaConta() {
        TransferenciaBancaria grid = new TransferenciaBancaria(acesso, null);
        clicar(grid.lblIncluir);
        TransferenciaBancaria.Cadastro cad = achar(grid, TransferenciaBancaria.Cadastro.class);
        texto(cad, "DATA", "10/03/2024");
        escolher(BancoTeste.campo(cad, "ID_CONTA_ORIGEM"), "1");
        escolher(BancoTeste.campo(cad, "ID_CONTA_DESTINO"), "2");
        texto(cad, "VALOR", "150,00");
        texto(cad, "DOCUMENTO", "TED 1");
        botao(cad, "Salvar e fechar (F6)");
        assertEquals("1.0|2.0|150.0|\n", linhas("SELECT ID_CONTA_ORIGEM, ID_CONTA_DESTINO, VALOR FROM CONTABIL_TRANSF_BANCARIA"));
        // The origin gets a withdrawal and the destination a deposit of the same 150,00; ordering
        // by account fixes the row order.
        assertEquals("1.0|R|150.0|\n2.0|D|150.0|\n", linhas("SELECT ID_CONTA, ESPECIE, VALOR FROM CONTABIL_MOVIMENTO_BANCO WHERE TIPO = 'TRB' ORDER BY ID_CONTA"));
        // TRB debits 102, the destination's plan account, and credits 101, the origin's.
        assertEquals("102.0|101.0|150.0|\n", linhas("SELECT ID_DEVEDORA, ID_CREDORA, VALOR FROM CONTABIL_DIARIO WHERE TIPO = 'TRB'"));

        clicar(grid.lblIncluir);
        TransferenciaBancaria.Cadastro mesma = achar(grid, TransferenciaBancaria.Cadastro.class);
        texto(mesma, "DATA", "10/03/2024");
        escolher(BancoTeste.campo(mesma, "ID_CONTA_ORIGEM"), "1");
        escolher(BancoTeste.campo(mesma, "ID_CONTA_DESTINO"), "1");
        texto(mesma, "VALOR", "10,00");
        BancoTeste.MENSAGENS.clear();
        botao(mesma, "Salvar e fechar (F6)");
        // The message is looked up as an element of MENSAGENS, so it must match the whole text.
        assertTrue(BancoTeste.MENSAGENS.contains("Selecione contas de origem e destino diferentes!"));
        assertEquals("1.0|\n", linhas("SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA"));
        // Cancelling leaves the refused form unsaved before the deletion below.
        botao(mesma, "Cancelar (F5)");

        // Deleting the one transfer must also remove both of its bank movements and its diário
        // entry.
        excluirPrimeira(grid);
        assertEquals("0.0|\n", linhas("SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA"));
        assertEquals("", linhas("SELECT * FROM CONTABIL_MOVIMENTO_BANCO WHERE TIPO = 'TRB'"));
        assertEquals("", linhas("SELECT * FROM CONTABIL_DIARIO WHERE TIPO = 'TRB'"));
    }
}
