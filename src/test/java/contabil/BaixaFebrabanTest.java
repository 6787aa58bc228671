/*
 * Builds a new database with one liquidated empenho, enters its ordem de pagamento through
 * OrdemPagtoCad as a user would, writes a FEBRABAN return file from fixed-width lines made by
 * registro, and loads it into DlgBaixaFebraban by answering the file chooser in ler. retornoLido
 * does this whole setup and returns the dialog with the file already read. Each test then presses
 * the dialog's buttons on the event dispatch thread and checks CONTABIL_PAGAMENTO,
 * CONTABIL_ORDEM_PAGTO and CONTABIL_DIARIO. Each call of retornoLido starts from
 * BancoTeste.novoBanco and resets the Global fields.
 */
package contabil;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static contabil.MovimentosTesourariaTest.achar;
import static contabil.MovimentosTesourariaTest.celula;
import static contabil.MovimentosTesourariaTest.confirmando;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.pagamento.OrdemPagto;
import contabil.pagamento.OrdemPagtoCad;
import contabil.pagamento.febraban.DlgBaixaFebraban;
import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** Movimento > Pagamentos > Baixa ordem de pagamento (FEBRABAN): the bank's return file pays the ordem's empenho. */
class BaixaFebrabanTest {

    /** A 240-column record of type tipo with the fields {position (1-based), text}. */
    static String registro(char tipo, Object... campos) {
        // Starts from 240 spaces; the record type always lands at position 8 (index 7).
        char[] l = new char[240];
        Arrays.fill(l, ' ');
        l[7] = tipo;
        // campos alternates Integer positions and String texts: {74, "x"} writes "x" from index
        // 73. An odd count, a wrong type or a text running past column 240 makes this loop throw.
        for (int i = 0; i < campos.length; i += 2) {
            String t = (String) campos[i + 1];
            t.getChars(0, t.length(), l, (Integer) campos[i] - 1);
        }
        return new String(l);
    }

    /** A new database with an ordem de pagamento of empenho 900, and the dialog with the bank's return file that pays it read in. */
    static DlgBaixaFebraban retornoLido() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        // The exercise and competência year are both 2024 and the month is 3, matching the March
        // dates used below.
        Global.exercicio = Global.Competencia.ano = 2024;
        Global.Competencia.mes = 3;
        Global.administrador = true;
        Global.Usuario.login = "ADMIN";
        Global.gAcesso = acesso;
        sql("INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (1, 'BANCO DO TESTE')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, IS_ATIVO) VALUES ('01100000', 'GERAL', 'S')");
        // Account 1 has agência 1234-5 and número 3333-6; the batch record of the return file
        // repeats these as "01234", "5", "000000003333" and "6".
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, AGENCIA, DIGITO_AGENCIA, NUMERO, DIGITO_CONTA, ATIVO, ID_BANCO, ID_REGPLANO, ID_RECURSO)"
                + " VALUES (1, '010000', 'MOVIMENTO', '1234', '5', '3333', '6', 'S', 1, 101, '01100000')");
        sql("INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO, DATA, TIPO, ID_LANCTO, ID_CONTA, ESPECIE, VALOR)"
                + " VALUES (1, 2024, '010000', '2024-01-01', 'TRS', 1, 1, 'D', 1000)");
        // The caixa day 2024-03-12 is the payment date the return file carries and the DATA the
        // payment row is expected to have.
        sql("INSERT INTO CONTABIL_CAIXA (ID_CAIXA, DATA, ID_ORGAO, ID_EXERCICIO) VALUES (1, '2024-03-12', '010000', 2024)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_APLICACAO) VALUES (3, '010000', 2024, '01100000')");
        // a liquidated empenho of 500,00 with 50,00 retained, the payment event PGO
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (9, '010000', 'PAPELARIA')");
        // Empenho 900 for 500,00; the liquidation of 500,00 with 50,00 retained leaves 500 − 50 =
        // 450,00 to pay.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_FORNECEDOR, VALOR, ADIANTAMENTO)"
                + " VALUES (900, 12, 0, 2024, '010000', 'EMO', '2024-03-01', 3, 9, 500, 'N')");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, DATA, VALOR, ANULACAO, VENCIMENTO) VALUES (1, 900, 2024, '010000', '2024-03-05', 500, 'N', '2024-03-10')");
        sql("INSERT INTO CONTABIL_RETENCAO (ID_REGEMPENHO, ID_LIQUIDACAO, VALOR) VALUES (900, 1, 50)");
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, ID_EXERCICIO, ID_FICHA, ID_REGPLANO) VALUES (1, 'PGO', 2024, 0, 0)");
        // The PGO item debits 301 and credits 101, the pair the diário entry is expected to carry.
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_EVENTO, TIPO_EVENTO, ID_ITEM, ID_DEBITO, ID_CREDITO) VALUES (1, 'PGO', 1, 301, 101)");

        // the ordem de pagamento of the empenho, on the account, as the user enters it
        OrdemPagto grid = new OrdemPagto(acesso, null);
        BancoTeste.clicar(grid.lblIncluir);
        OrdemPagtoCad cad = achar(grid, OrdemPagtoCad.class);
        BancoTeste.texto(cad, "DATA", "10/03/2024");
        MovimentosTesourariaTest.escolher(BancoTeste.campo(cad, "ID_CONTA"), "1");
        JTable itens = achar(cad, JTable.class);
        celula(itens, 0, 0);
        celula(itens, 3, "0");
        confirmando(() -> celula(itens, 2, "12"));
        confirmando(() -> MovimentosTesourariaTest.botao(cad, "Salvar & Fechar"));
        // The ordem item carries the net 450,00, not the empenho's 500,00.
        assertEquals("900|450.00;", linhas("SELECT ID_REGEMPENHO, VALOR FROM CONTABIL_ORDEM_ITEM"));

        // the bank's return file: header, batch of account 1234-5 / 3333-6, the payment of empenho 900 (450,00 on 12/03/2024)
        File arquivo = File.createTempFile("retorno", ".txt");
        // The detail record puts empenho 900 at position 74 as 20 digits, the date 12032024 at 155
        // and 000000000045000 at 163, which is the 450,00 of the ordem with two decimals.
        Files.write(arquivo.toPath(), Arrays.asList(registro('0', 143, "2"), registro('1', 9, "C", 53, "01234", 58, "5", 59, "000000003333", 71, "6"),
                registro('3', 14, "A", 74, String.format("0000000%013d", 900), 155, "12032024", 163, "000000000045000", 231, "00"), registro('5'), registro('9')));
        DlgBaixaFebraban dlg = new DlgBaixaFebraban(null, acesso);
        ler(dlg, arquivo);
        return dlg;
    }

    /** Inserir arquivo(s) as the user does, choosing the file in the file dialog. */
    static void ler(DlgBaixaFebraban dlg, File arquivo) {
        // Fires for every window event while registered; it acts only when the opened JDialog
        // contains a JFileChooser, selecting the file and approving as if OK had been pressed.
        AWTEventListener escolher = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                JFileChooser fc = achar(((JDialog) e.getSource()).getContentPane(), JFileChooser.class);
                if (fc != null) {
                    fc.setSelectedFiles(new File[]{arquivo});
                    fc.approveSelection();
                }
            }
        };
        // Registered before the click because the chooser opens during it and would wait for a
        // user otherwise.
        Toolkit.getDefaultToolkit().addAWTEventListener(escolher, AWTEvent.WINDOW_EVENT_MASK);
        try {
            BancoTeste.clicar(MovimentosTesourariaTest.rotulo(dlg, "Inserir arquivo(s)"));
        } finally {
            // Removed in finally so choosers opened later are not answered with this file.
            Toolkit.getDefaultToolkit().removeAWTEventListener(escolher);
        }
    }

    @Test
    void baixaDoRetornoPagaOEmpenhoComOEmpenhoNoDiario() throws Exception {
        DlgBaixaFebraban dlg = retornoLido();
        // Cleared so the success check sees only what the baixa reports.
        BancoTeste.MENSAGENS.clear();
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Efetuar baixa").doClick());
        assertTrue(BancoTeste.MENSAGENS.contains("Baixa efetuada por sucesso!"), BancoTeste.MENSAGENS.toString());

        // VALOR is the empenho's 500,00, VL_LIQUIDO the 450,00 net of retention, and the date
        // comes from the return file.
        assertEquals("900|1|500.00|450.00|2024-03-12;", linhas("SELECT ID_REGEMPENHO, ID_CONTA, VALOR, VL_LIQUIDO, DATA FROM CONTABIL_PAGAMENTO"));
        assertEquals("S;", linhas("SELECT BAIXADO FROM CONTABIL_ORDEM_PAGTO"));
        // the payment's posting carries its empenho, which Tribunal de contas > consulta 16 lists
        assertEquals("301|101|500.00|900;", linhas("SELECT ID_DEVEDORA, ID_CREDORA, VALOR, ID_REGEMPENHO FROM CONTABIL_DIARIO WHERE TIPO = 'PGO'"));
    }

    /** An extra empenho paid by the return file posts PGE on its extra ficha's plan account. */
    @Test
    void baixaDeEmpenhoExtraLancaNaContaDaFichaExtra() throws Exception {
        // Starts from the dialog with empenho 900's file read; the rows below add a second ordem,
        // and a second file is read with ler.
        DlgBaixaFebraban dlg = retornoLido();
        // extra empenho 901 (ficha extra 5, account 205) on ordem 77 for 100,00; the event PGE debits the ficha's account
        sql("INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, ID_REGPLANO, TIPO_FICHA) VALUES (5, '010000', 2024, 205, 'E')");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_EXTRA, ID_FORNECEDOR, VALOR)"
                + " VALUES (901, 40, 0, 2024, '010000', 'EME', '2024-03-01', 5, 9, 100)");
        sql("INSERT INTO CONTABIL_ORDEM_PAGTO (ID_ORDEM, ID_EXERCICIO, ID_ORGAO, DATA, ID_CONTA) VALUES (77, 2024, '010000', '2024-03-10', 1)");
        sql("INSERT INTO CONTABIL_ORDEM_ITEM (ID_ORDEM, ID_EXERCICIO, ID_ORGAO, ID_REGEMPENHO, VALOR, VL_RETENCAO) VALUES (77, 2024, '010000', 901, 100, 100)");
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, ID_EXERCICIO, ID_FICHA, ID_REGPLANO) VALUES (2, 'PGE', 2024, 0, 0)");
        // This item's debit is 0, so the expected debit 205 comes from ficha extra 5's
        // ID_REGPLANO.
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_EVENTO, TIPO_EVENTO, ID_ITEM, ID_DEBITO, ID_CREDITO) VALUES (2, 'PGE', 1, 0, 101)");
        File arquivo = File.createTempFile("retorno", ".txt");
        // Detail for empenho 901 with 000000000010000, that is 100,00.
        Files.write(arquivo.toPath(), Arrays.asList(registro('0', 143, "2"), registro('1', 9, "C", 53, "01234", 58, "5", 59, "000000003333", 71, "6"),
                registro('3', 14, "A", 74, String.format("0000000%013d", 901), 155, "12032024", 163, "000000000010000", 231, "00"), registro('5'), registro('9')));
        ler(dlg, arquivo);
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Efetuar baixa").doClick());
        assertEquals("205|101|100.00;", linhas("SELECT ID_DEVEDORA, ID_CREDORA, VALOR FROM CONTABIL_DIARIO WHERE TIPO = 'PGE'"));
    }

    @Test
    void limparDescartaOsPagamentosDoRetornoLido() throws Exception {
        DlgBaixaFebraban dlg = retornoLido();
        // the user clears the files read, then has the baixa done: no file is left, so nothing is paid
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Limpar").doClick());
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Efetuar baixa").doClick());
        assertEquals("", linhas("SELECT ID_REGEMPENHO, VALOR FROM CONTABIL_PAGAMENTO"));
        // COALESCE reads a null BAIXADO as N, so the check passes whether the ordem was left null
        // or set to N.
        assertEquals("N;", linhas("SELECT COALESCE(BAIXADO, 'N') FROM CONTABIL_ORDEM_PAGTO"));
    }
}
