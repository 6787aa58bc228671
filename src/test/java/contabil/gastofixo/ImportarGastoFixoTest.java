/*
 * Checks the gastos-fixos import. Estimativo empenhos are made through the empenho form, then a
 * fixed-width text file of gastos is imported through its dialog. Each gasto must become a
 * sub-empenho with a liquidação, charged to those empenhos in order while their saldo lasts. Both
 * tests share one database and rely on the method-name order declared on the class. importar plays
 * the user through an AWT window listener that picks the file and types the date.
 */
package contabil.gastofixo;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import contabil.empenho.EmpenhoOrcamentarioCad;
import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Movimento > Importar > Importar gastos fixos: a file charged as sub-empenhos to the estimativo empenhos made in the empenho form. */
// by name: the second case's empenhos come after the first case's, whose ids it checks
@TestMethodOrder(MethodOrderer.MethodName.class)
class ImportarGastoFixoTest {

    /**
     * One database for both tests, so the first test's empenhos and sub-empenhos remain when the
     * second runs.
     */
    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = Global.Competencia.ano = 2024;
        Global.Competencia.mes = 3;
        Global.Usuario.login = "teste";
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (1, '010000', 'POSTO CENTRAL', '11222333000181')");
        sql("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (5, 'DISPENSA')");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903000', 'MATERIAL DE CONSUMO', 4, 2024)");
        // Sub-element 12, which the sub-empenhos created by the import are asserted to carry.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (12, '33903001', 'COMBUSTIVEIS', 6, 2024)");
        // Ficha 1's 10000 orçado covers all four empenhos of both tests, 3000 in total.
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA)"
                + " VALUES (1, 10, '010000', 2024, 10000, '020100', '01100000', 'O')");
    }

    /** An estimativo empenho through the empenho form, as Movimento > Empenho orçamentário opens it, saved. */
    static void empenhar(String valor) throws Exception {
        // Fornecedor 1, whose CNPJ the first test's file carries.
        empenhar("1", valor);
    }

    static void empenhar(String fornecedor, String valor) throws Exception {
        EmpenhoOrcamentarioCad cad = new EmpenhoOrcamentarioCad(acesso, null, null);
        BancoTeste.texto(cad, "DATA", "10/03/2024", "VENCIMENTO", "31/03/2024", "ID_FICHA", "1");
        // Runs once the ficha number is typed and before fornecedor and valor are filled.
        cad.selecionarFicha(true);
        // The combos below set TIPO_EMPENHO to index 1, which the first test sees stored as E, and
        // select a modalidade.
        BancoTeste.texto(cad, "ID_FORNECEDOR", fornecedor, "VALOR", valor);
        ((JComboBox<?>) BancoTeste.campo(cad, "TIPO_EMPENHO")).setSelectedIndex(1);
        ((JComboBox<?>) BancoTeste.campo(cad, "ID_MODALIDADE")).setSelectedIndex(1);
        ((JTextArea) BancoTeste.campo(cad, "HISTORICO")).setText("COMBUSTIVEL DA FROTA");
        // The collected messages are the failure text, so a refused save shows why.
        assertTrue(cad.aplicar(), BancoTeste.MENSAGENS.toString());
    }

    @Test
    void gastosFixosViramSubempenhosELiquidacoesDosEmpenhosEstimativos(@TempDir File pasta) throws Exception {
        empenhar("1.000,00");
        empenhar("500,00");
        // Only this test's two empenhos exist at this point, and both are estimativo.
        assertEquals("E;E;", linhas("SELECT TIPO_EMPENHO FROM CONTABIL_EMPENHO WHERE TIPO_DESPESA = 'EMO' ORDER BY ID_EMPENHO"));
        File txt = new File(pasta, "gastos.txt");
        // A detail line with the fornecedor's CNPJ. The three %s slots take the value
        // right-aligned in 10 characters, the history in 39 and the document in 17.
        String linha = "20001" + "11222333000181" + "3390300105E" + "%10s%-39s%-17s";
        Files.write(txt.toPath(), String.join("\r\n", "131032024", String.format(linha, "320,00", "COMBUSTIVEL MARCO", "NF 101"),
                String.format(linha, "180,00", "COMBUSTIVEL MARCO", "NF 102"), "").getBytes("ISO-8859-1"));

        importar(txt);
        // Both gastos fit the 1000 empenho. They become sub-empenhos 1 and 2 of empenho 1 on
        // sub-element 12, each liquidated in full on the date the listener typed.
        assertEquals("1|1|320.00|12|2024-03-28|320.00;1|2|180.00|12|2024-03-28|180.00;", linhas("SELECT E.ID_EMPENHO, E.NUMERO, E.VALOR, E.ID_SUBELEMENTO, L.DATA, L.VALOR"
                + " FROM CONTABIL_EMPENHO E JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.TIPO_DESPESA = 'SEO' ORDER BY E.NUMERO"));
    }

    /** Two gastos of one file on the same empenho: the second takes only what the first left, the rest goes to the next empenho. */
    @Test
    void saldoDoEmpenhoNaoEstouraComDoisGastosNoMesmoArquivo(@TempDir File pasta) throws Exception {
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (2, '010000', 'AUTO POSTO SUL', '11444777000161')");
        // Fornecedor 2 keeps these empenhos and sub-empenhos apart from the first test's, which
        // belong to fornecedor 1.
        empenhar("2", "500,00");
        empenhar("2", "1.000,00");
        File txt = new File(pasta, "gastos.txt");
        String linha = "20001" + "11444777000161" + "3390300105E" + "%10s%-39s%-17s";
        Files.write(txt.toPath(), String.join("\r\n", "131032024", String.format(linha, "320,00", "COMBUSTIVEL MARCO", "NF 201"),
                String.format(linha, "300,00", "COMBUSTIVEL MARCO", "NF 202"), "").getBytes("ISO-8859-1"));

        importar(txt);
        // Worked example: the 500 empenho takes the 320 gasto and has 180 left. The 300 gasto
        // takes those 180, and the other 120 goes to the 1000 empenho, so the sums are 500 and
        // 120. The join pairs each sub-empenho with its EMO empenho by ID_EMPENHO, exercício and
        // órgão.
        assertEquals("500.00|500.00;1000.00|120.00;", linhas("SELECT P.VALOR, SUM(S.VALOR) FROM CONTABIL_EMPENHO S JOIN CONTABIL_EMPENHO P ON P.ID_EMPENHO = S.ID_EMPENHO"
                + " AND P.ID_EXERCICIO = S.ID_EXERCICIO AND P.ID_ORGAO = S.ID_ORGAO AND P.TIPO_DESPESA = 'EMO'"
                + " WHERE S.TIPO_DESPESA = 'SEO' AND S.ID_FORNECEDOR = 2 GROUP BY P.ID_EMPENHO, P.VALOR ORDER BY P.ID_EMPENHO"));
    }

    /** Navegar picks the file, the date asked is 28/03/2024, then Importar; the import must report success. */
    static void importar(File txt) throws Exception {
        DlgImportarGastoTxt dlg = new DlgImportarGastoTxt(acesso);
        // the file chosen in the chooser Navegar opens, and the date the import asks for
        AWTEventListener usuario = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                JDialog d = (JDialog) e.getSource();
                JFileChooser fc = BancoTeste.campoDoTipo(d.getContentPane(), JFileChooser.class);
                JOptionPane op = BancoTeste.campoDoTipo(d.getContentPane(), JOptionPane.class);
                if (fc != null) {
                    fc.setSelectedFile(txt);
                    fc.approveSelection();
                } else if (op != null && op.getMessage() instanceof Container && BancoTeste.campoDoTipo((Container) op.getMessage(), JTextField.class) != null) {
                    BancoTeste.campoDoTipo((Container) op.getMessage(), JTextField.class).setText("28/03/2024");
                }
            }
        };
        // Registered before Navegar is clicked, since the chooser opens during that click.
        Toolkit.getDefaultToolkit().addAWTEventListener(usuario, AWTEvent.WINDOW_EVENT_MASK);
        BancoTeste.MENSAGENS.clear();
        BancoTeste.RESPOSTA = JOptionPane.OK_OPTION;
        try {
            SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Navegar").doClick());
            // Waits at most 100 × 100 ms for Importar to become enabled once the file is chosen.
            for (int i = 0; i < 100 && !BancoTeste.botao(dlg, "Importar").isEnabled(); i++) {
                Thread.sleep(100);
            }
            SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Importar").doClick());
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(usuario);
            // Cleared in finally with the listener, so later tests start without a preset answer.
            BancoTeste.RESPOSTA = null;
        }
        assertTrue(BancoTeste.MENSAGENS.contains("Arquivo importado com sucesso!"), BancoTeste.MENSAGENS.toString());
    }
}
