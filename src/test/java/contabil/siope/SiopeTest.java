/*
 * Generates the yearly SIOPE revenue CSV through DlgSiopeCSV and checks the line of one SIOPE
 * code. The @BeforeAll method stores an IPTU revenue tied to a SIOPE code, ficha 7 with 10000
 * budgeted, and a 700 'REO' posting in March. Each test presses the dialog's Gerar button on the
 * Swing thread. Meanwhile a toolkit-wide listener answers the file chooser that opens with a
 * temporary folder, and the test reads the one file written there. Both tests share the same
 * database, and the second adds a ficha without amounts. Both expect the same line, so the result
 * does not depend on which test runs first.
 */
package contabil.siope;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The SIOPE file of Movimento > SIOPE > Gerar arquivo: a SIOPE revenue code with its ficha, budget and revenue of the year. */
class SiopeTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        // With auto-commit on, each insert is committed as it runs.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = Global.Competencia.ano = 2024;
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_RECEITA_SIOPE) VALUES (3, '111250000000000', 'IPTU', 3, '1112500000')");
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, ID_APLICACAO, VL_ORCADA) VALUES (7, '010000', 2024, 3, '01100000', 10000)");
        // the registers of SIOPE > Receitas and the link of the revenue to its SIOPE code (ReceitaSyririaSiopeCad)
        sql("INSERT INTO CONTABIL_RECEITA_SIOPE (ID_EXERCICIO, ID_ORGAO, ID_RECEITA_SIOPE, NOME) VALUES (2024, '010000', '1112500000', 'IMPOSTO PREDIAL E TERRITORIAL URBANO')");
        sql("INSERT INTO CONTABIL_RECEITA_SYRIRIA_SIOPE (ID_EXERCICIO, ID_ORGAO, ID_RECEITA_SIOPE, ID_REGRECEITA, ID_REGRECEITA_SIOPE) VALUES (2024, '010000', '1112500000', 3, 1)");
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, DATA, ID_FICHA, VALOR) VALUES ('REO', 1, '010000', 2024, '2024-03-10', 7, 700)");
    }

    @Test
    void arquivoAnualTemAReceitaDoCodigoSiope(@TempDir File pasta) throws Exception {
        DlgSiopeCSV dlg = new DlgSiopeCSV(acesso, "RECEITA");
        // the folder chosen in the file chooser the button opens
        AWTEventListener escolher = e -> {
            // Only a dialog that has just opened is searched. If that dialog holds no
            // JFileChooser, the listener does nothing.
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                JFileChooser fc = BancoTeste.campoDoTipo(((JDialog) e.getSource()).getContentPane(), JFileChooser.class);
                if (fc != null) {
                    fc.setSelectedFile(pasta);
                    // Approving closes the chooser with the temporary folder as the choice, so
                    // generation goes on with no one at the keyboard.
                    fc.approveSelection();
                }
            }
        };
        // The listener is registered for the whole toolkit because the chooser dialog only exists
        // once the click has started.
        Toolkit.getDefaultToolkit().addAWTEventListener(escolher, AWTEvent.WINDOW_EVENT_MASK);
        BancoTeste.MENSAGENS.clear();
        try {
            // Clicking inside invokeAndWait runs the handler on the event thread and blocks until
            // it returns. The modal chooser opens and is approved within that call, so the file is
            // written before the folder is listed.
            SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Gerar").doClick());
        } finally {
            // The listener is removed in finally so that a failed click cannot leave it approving
            // choosers in later tests.
            Toolkit.getDefaultToolkit().removeAWTEventListener(escolher);
        }
        File[] arquivos = pasta.listFiles();
        // The captured messages are the failure text, so a dialog error shows why no file
        // appeared.
        assertEquals(1, arquivos.length, BancoTeste.MENSAGENS.toString());
        String csv = new String(Files.readAllBytes(arquivos[0].toPath()));
        // 10.000,00 is the ficha's VL_ORCADA of 10000 and 700,00 is the single REO posting, both
        // written with a dot for thousands and a comma for decimals.
        assertTrue(csv.contains("\nV;1;1;4.11.12.50.00.00;IMPOSTO PREDIAL E TERRITORIAL URBANO;10.000,00;700,00;0,00\n"), csv);
    }

    @Test
    void receitaComFichaSemAplicacaoEntraNoArquivo(@TempDir File pasta) throws Exception {
        // one more ficha of the same SIOPE code, with no application code (ID_APLICACAO null) and no amounts
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_RECEITA_SIOPE) VALUES (4, '111250010000000', 'IPTU - OUTROS', 4, '1112500000')");
        // Ficha 8 has no ID_APLICACAO and no VL_ORCADA. The unchanged expected line shows that it
        // adds nothing to the totals of the shared SIOPE code.
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA) VALUES (8, '010000', 2024, 4)");
        String csv = gerarArquivo(pasta);
        assertTrue(csv.contains("\nV;1;1;4.11.12.50.00.00;IMPOSTO PREDIAL E TERRITORIAL URBANO;10.000,00;700,00;0,00\n"), csv);
    }

    /** Runs Gerar of the dialog into the folder and gives the one file it wrote. */
    private static String gerarArquivo(File pasta) throws Exception {
        // This repeats the first test's steps: a new dialog, a chooser-answering listener added
        // for the click only, and a check that exactly one file was written.
        DlgSiopeCSV dlg = new DlgSiopeCSV(acesso, "RECEITA");
        AWTEventListener escolher = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                JFileChooser fc = BancoTeste.campoDoTipo(((JDialog) e.getSource()).getContentPane(), JFileChooser.class);
                if (fc != null) {
                    fc.setSelectedFile(pasta);
                    fc.approveSelection();
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(escolher, AWTEvent.WINDOW_EVENT_MASK);
        BancoTeste.MENSAGENS.clear();
        try {
            SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Gerar").doClick());
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(escolher);
        }
        File[] arquivos = pasta.listFiles();
        assertEquals(1, arquivos.length, BancoTeste.MENSAGENS.toString());
        // The file is decoded with the platform default charset, the same way the first test reads
        // it.
        return new String(Files.readAllBytes(arquivos[0].toPath()));
    }
}
