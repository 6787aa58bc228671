/*
 * Checks how DlgGalroNex builds the matriz de saldos contábeis from SYRIRIA files stored in
 * CONTABIL_TRIBUNAL_ARQUIVO and from the accounts of CONTABIL_LAYOUT_MSC, and how its encerramento
 * run over every órgão ends on the restos check. The helpers movimento and arquivo build a
 * balancete, serialize it with XStream and store it for órgão 010000, January 2024. arquivo uses
 * the static acesso, so each test opens its database before calling it. Each test fills the
 * dialog's fields, clicks btnGerar, polls until the threadGerar field is null, and then checks the
 * CSV written or the last log row.
 */
package galronex;

import static org.junit.jupiter.api.Assertions.*;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;
import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.ppl.xml.MovimentoContabil_;

/** Matriz de saldos contábeis of January from the stored SYRIRIA files of the month and the imported MSC layout. */
class DlgGalroNexTest {

    /**
     * JUnit gives each test a new, empty directory. The first test depends on that: any file
     * listed there can only be the matrix it generated.
     */
    @TempDir
    Path pasta;

    /**
     * Static so that the static helper arquivo can reach the connection. Each test replaces it
     * with a new database before storing anything.
     */
    static Acesso acesso;

    /**
     * One account's monthly movement: its code, an opening balance with nature "D" or "C", and the
     * debits and credits of the month. For example, 111110100 with 1000 D, 500 debit and 200
     * credit closes at 1000 + 500 − 200 = 1300 D in the expected CSV.
     */
    static MovimentoMensal_ movimento(String conta, double inicial, String nat, double debito, double credito) {
        MovimentoMensal_ m = new MovimentoMensal_();
        m.setCodigoContabil(new CodigoContabil_(conta, 1));
        MovimentoContabil_ mc = m.getMovimentoContabil();
        mc.setSaldoInicial(inicial);
        mc.setNatInicial(nat);
        mc.setMovimentoDebito(debito);
        mc.setMovimentoCredito(credito);
        return m;
    }

    /**
     * Serializes the balancete with XStream configured by the matching exporter for month 1 of
     * 2024: the ledger setup when contabil is true, the conta-corrente setup otherwise. It then
     * stores the XML as a row of órgão 010000 with COMPACTADO 'N' and ARMAZENADO 'S', under the
     * description given.
     */
    static void arquivo(String descricao, Object balancete, boolean contabil) throws Exception {
        // XmlFriendlyReplacer("_-", "_") makes XStream write underscores in class and field names
        // as a single "_" instead of doubling them.
        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        if (contabil) {
            ExportarContasContabeis.prepararXStream(x, 1, 2024);
        } else {
            ExportarContasCorrentes.prepararXStream(x, 1, 2024);
        }
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("INSERT INTO CONTABIL_TRIBUNAL_ARQUIVO"
                + " (ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, DESCRICAO, COMPACTADO, ARMAZENADO, DOCUMENTO) VALUES ('010000', 2024, 1, ?, 'N', 'S', ?)")) {
            ps.setString(1, descricao);
            ps.setBytes(2, x.toXML(balancete).getBytes());
            ps.executeUpdate();
        }
    }


    /**
     * Three accounts are stored but only two are in the layout, so 999999999 must not appear in
     * the output.
     */
    @Test
    void geraMatrizDoMesComSaldosDasContasDoLayout() throws Exception {
        acesso = BancoTeste.novoBanco();
        // Autocommit makes each setup statement visible as soon as it runs.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        // The IBGE code given to órgão 010000 becomes the first field of the CSV and part of its
        // file name.
        acesso.getConexao().createStatement().executeUpdate("UPDATE CONTABIL_ORGAO SET ID_IBGE = '3509502', CODIGO_PO_DALLELIX = '10131' WHERE ID_ORGAO = '010000'");
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_LAYOUT_MSC (CONTA, ID_EXERCICIO) VALUES ('111110100', 2024)");
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_LAYOUT_MSC (CONTA, ID_EXERCICIO) VALUES ('237110100', 2024)");
        BalanceteContabilGeral_ b = new BalanceteContabilGeral_(2024, "A");
        b.setMovimentoContabil(new ArrayList<>());
        b.getMovimentoContabil().add(movimento("111110100", 1000, "D", 500, 200));
        b.getMovimentoContabil().add(movimento("237110100", 1000, "C", 200, 500));
        b.getMovimentoContabil().add(movimento("999999999", 10, "D", 0, 0)); // not in the layout: left out
        arquivo("SYRIRIA - CONTA CONTABIL ISOL", b, true);
        // An empty conta-corrente file is stored for the same month, so both SYRIRIA descriptions
        // exist for January.
        arquivo("SYRIRIA - CONTA CORRENTE ISOL", new DetalheMovimentoMensal_(2024, "A"), false);

        DlgGalroNex dlg = new DlgGalroNex(null, acesso);
        ((JTextField) BancoTeste.atributo(dlg, "txtCaminho")).setText(pasta.toString());
        ((JButton) BancoTeste.atributo(dlg, "btnGerar")).doClick();
        // Waits up to 300 × 100 ms, or 30 s. The loop stops only once the folder holds a file and
        // threadGerar is null; a file existing on its own is not enough.
        for (int i = 0; i < 300 && (pasta.toFile().list().length == 0 || BancoTeste.atributo(dlg, "threadGerar") != null); i++) {
            Thread.sleep(100);
        }

        // Matches msc_, the IBGE code, _01_, 012024 and twelve more digits. Exactly one file may
        // match.
        File[] csv = pasta.toFile().listFiles((d, n) -> n.matches("msc_3509502_01_012024_\\d{12}\\.csv"));
        assertEquals(1, csv.length, BancoTeste.MENSAGENS.toString());
        // Thirteen separators leave the twelve IC/TIPO columns empty between CONTA and Valor.
        String c = ";;;;;;;;;;;;;";
        // Each layout account yields four rows: the opening balance, the debit change, the credit
        // change and the closing balance. For 237110100 (credit nature), 1000 C + 500 credit − 200
        // debit = 1300 C.
        assertEquals("3509502;2024-01\n"
                + "CONTA;IC1;TIPO1;IC2;TIPO2;IC3;TIPO3;IC4;TIPO4;IC5;TIPO5;IC6;TIPO6;Valor;Tipo_valor;Natureza_valor\n"
                + "111110100" + c + "1000;beginning_balance;D\n"
                + "111110100" + c + "500;period_change;D\n"
                + "111110100" + c + "200;period_change;C\n"
                + "111110100" + c + "1300;ending_balance;D\n"
                + "237110100" + c + "1000;beginning_balance;C\n"
                + "237110100" + c + "200;period_change;D\n"
                + "237110100" + c + "500;period_change;C\n"
                + "237110100" + c + "1300;ending_balance;C\n", new String(Files.readAllBytes(csv[0].toPath()), StandardCharsets.UTF_8));
        assertTrue(BancoTeste.MENSAGENS.contains("Matriz de Saldo Contábil gerada com sucesso!"), BancoTeste.MENSAGENS.toString());
        dlg.dispose();
    }

    /**
     * Encerramento (month 13) of every órgão, opened in 02.00.00: órgão 01.00.00 has an empenho of 2024 still to pay and no
     * restos imported, so its restos check stops the generation.
     */
    @Test
    void encerramentoVerificaOsRestosDeCadaOrgao() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        // The dialog is opened from órgão 020000, while the unpaid empenho belongs to 010000. The
        // error can therefore only come from checking the other órgão.
        Global.Orgao.id = "020000";
        Global.exercicio = 2024;
        acesso.getConexao().createStatement().executeUpdate("UPDATE CONTABIL_ORGAO SET ID_IBGE = '3509502', CODIGO_PO_DALLELIX = '10131' WHERE ID_ORGAO = '010000'");
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME, ATIVO, ID_IBGE, CODIGO_PO_DALLELIX) VALUES ('020000', 'CAMARA', 'S',"
                + " '3509502', '10132')");
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_LAYOUT_MSC (CONTA, ID_EXERCICIO) VALUES ('111110100', 2024)");
        // An EMO empenho of 1000 with no payment and no restos rows gives órgão 010000 something
        // still to pay at the end of 2024.
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO,"
                + " TIPO_DESPESA, DATA, VALOR) VALUES (1, 1, 0, '010000', 2024, 'EMO', '2024-03-10', 1000)");

        DlgGalroNex dlg = new DlgGalroNex(null, acesso);
        ((JTextField) BancoTeste.atributo(dlg, "txtCaminho")).setText(pasta.toString());
        ((JCheckBox) BancoTeste.atributo(dlg, "chkTodosOrgaos")).setSelected(true);
        ((JComboBox<?>) BancoTeste.atributo(dlg, "cbxMes")).setSelectedIndex(12);
        ((JButton) BancoTeste.atributo(dlg, "btnGerar")).doClick();
        // No file is expected here, so the wait depends only on threadGerar.
        for (int i = 0; i < 300 && BancoTeste.atributo(dlg, "threadGerar") != null; i++) {
            Thread.sleep(100);
        }
        // An empty task run with invokeAndWait returns only after the events already queued on the
        // Swing event thread have run. Log rows posted before it are therefore in mdlLog when it
        // is read.
        SwingUtilities.invokeAndWait(() -> { });
        DefaultTableModel log = BancoTeste.atributo(dlg, "mdlLog");
        // Column 3 of the last log row holds the text compared against the abort message.
        String ultima = String.valueOf(log.getValueAt(log.getRowCount() - 1, 3));
        assertEquals("Não foram encontrados registros de encerramento/importação de restos. Operação abortada.", ultima);
        dlg.dispose();
    }
}
