/*
 * Builds a fresh database, points the Portal da Transparência dialog at a temporary folder with
 * the second format and CSV ticked, and clicks Visualizar on the event thread. It then checks that
 * every report sigla has its CSV named with the dialog's date.
 */
package relatorio.transparencia;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Relatório > Portal da Transparência, as its menu item opens it. */
class TransparenciaTest {

    @TempDir
    Path tmp;

    /** HTML with "Gerar também os arquivos CSV": each report's CSV is SIGLA+date.csv beside its SIGLA+date.html. */
    @Test
    void csvDoHtmlTrocaAExtensao() throws Exception {
        // The static Global órgão and year are set before the dialog is built, because the dialog
        // is created with whatever they hold.
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        DlgTransparencia dlg = new DlgTransparencia(acesso);
        BancoTeste.<JTextField>atributo(dlg, "txtPasta").setText(tmp.toString());
        BancoTeste.<JComboBox<?>>atributo(dlg, "comboFormato").setSelectedIndex(1);
        BancoTeste.<JCheckBox>atributo(dlg, "chkCsv").setSelected(true);
        // Removing the slashes from the date field gives the middle of each expected name, e.g.
        // 05/03/2026 becomes 05032026.
        String data = BancoTeste.<JTextField>atributo(dlg, "txtData").getText().replaceAll("/", "");
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Visualizar").doClick());
        String[] arquivos = tmp.toFile().list();
        for (String sigla : new String[]{"RO", "EEE", "EO", "LO", "LR", "EEP", "PO", "PR", "RE", "CR", "AD"}) {
            // The folder listing is the failure message, so a missing CSV shows which files were
            // written instead.
            assertTrue(new File(tmp.toFile(), sigla + data + ".csv").exists(), Arrays.toString(arquivos));
        }
    }
}
