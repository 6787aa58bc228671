/*
 * Tests ExportarConciliacoes with the conference dialog shown, each test on a fresh BancoTeste
 * database with its own Global fields. The first test registers an AWT window listener that copies
 * row 0 of the dialog's table when it opens, then checks which restitution cheques are still
 * pending. The other two tests share exportarConta. It adds a bank account with a January deposit
 * and a typed statement balance, exports January, and returns the single file written, so the
 * tests can check whether the account's reconciliation was included.
 */
package syriria.contasanuais.conciliacoes;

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
import java.sql.Connection;
import java.sql.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JTable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import syriria.ExportarSyririaTest;

/** The monthly bank reconciliations, exported as FrmExportarSyriria does; the conference dialog is closed unchanged. */
public class ExportarConciliacoesTest {

    @TempDir
    File pasta;

    @Test
    void chequeDeRestituicaoCanceladoNoAnoAnteriorNaoFicaPendente() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2025;
        BancoTeste.sql("update CONTABIL_ORGAO set ID_SIAFI = ?, ID_TRIBUNAL = 7 where ID_ORGAO = ?", "3550308", BancoTeste.ORGAO);
        BancoTeste.sql("insert into CONTABIL_BANCO (ID_BANCO, COD_BANCO, NOME) values (1, '001', 'BANCO')");
        BancoTeste.sql("insert into CONTABIL_CONTA (ID_CONTA, ID_ORGAO, ID_BANCO, AGENCIA, DIGITO_AGENCIA, NUMERO, DIGITO_CONTA, CAIXA, ATIVO, NOME)"
                + " values (1, ?, 1, '1234', '5', '99999', '0', 'N', 'S', 'MOVIMENTO')", BancoTeste.ORGAO);
        BancoTeste.sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, ID_TIPO, CPF_CNPJ, NOME) values (1, ?, 1, ?, ?)", BancoTeste.ORGAO,
                "11222333000181", "PAPELARIA MODELO LTDA");
        // a restitution of June 2024 paid by two cheques: 101 cancelled in November 2024, 102 still open
        BancoTeste.sql("insert into CONTABIL_RESTITUICAO (ID_RESTITUICAO, ID_CONTA, ID_ORGAO, ID_EXERCICIO, DATA) values (1, 1, ?, 2024, ?)",
                BancoTeste.ORGAO, Date.valueOf("2024-06-10"));
        String item = "insert into CONTABIL_RESTITUICAO_ITEM (ID_ITEM, ID_RESTITUICAO, ID_ORGAO, IS_CHEQUE, DOCUMENTO, ID_FORNECEDOR, VALOR,"
                + " DATA_CANCELAMENTO) values (?, 1, ?, 'S', ?, 1, ?, ?)";
        BancoTeste.sql(item, 1, BancoTeste.ORGAO, "101", 100, Date.valueOf("2024-11-10"));
        BancoTeste.sql(item, 2, BancoTeste.ORGAO, "102", 50, null);

        // what the conference dialog shows for the account, as the user sees it before the file is written
        List<Object> linha = new CopyOnWriteArrayList<>();
        AWTEventListener conferencia = ev -> {
            // Only a DlgConferenciaConciliacao window that opens is handled. All columns of row 0
            // are read from the JTable that BancoTeste.campoDoTipo finds in its content pane.
            if (ev.getID() == WindowEvent.WINDOW_OPENED && ev.getSource() instanceof DlgConferenciaConciliacao) {
                JTable t = BancoTeste.campoDoTipo(((DlgConferenciaConciliacao) ev.getSource()).getContentPane(), JTable.class);
                for (int i = 0; i < t.getColumnCount(); i++) {
                    // These are model values, not rendered text, so one cell holds the integer 1
                    // and another the string "50,00".
                    linha.add(t.getModel().getValueAt(0, i));
                }
            }
        };
        // Registered before exportar and removed in finally, so the listener never outlives this
        // test.
        Toolkit.getDefaultToolkit().addAWTEventListener(conferencia, AWTEvent.WINDOW_EVENT_MASK);
        ExportarConciliacoes e = new ExportarConciliacoes(acesso, false);
        Connection c = acesso.novaTransacao();
        try {
            // March 2025, so the cheque cancelled in November 2024 is already cancelled when the
            // reconciliation is built.
            e.setMes(3);
            e.setCaminhoExportar(pasta.getPath());
            e.setTransacao(c);
            e.setLogInterface(new ExportarSyririaTest.Log());
            e.exportar();
        } finally {
            c.close();
            Toolkit.getDefaultToolkit().removeAWTEventListener(conferencia);
        }

        // Cheque 101 (100) was cancelled in 2024 and cheque 102 (50) is open, so the count is 1
        // and the bank balance shown is 50,00.
        assertEquals(1, linha.get(8), "only cheque 102 is pending: " + linha);
        assertEquals("50,00", linha.get(5), "saldo bancário: " + linha);
    }

    /** An account whose bank balance of January (50,00) matches the statement typed for it: its reconciliation is written to the file. */
    @Test
    void conciliacaoConferidaVaiParaOArquivo() throws Exception {
        // The typed statement of 50 equals the January deposit of 50, so the account number 22222
        // appears in the file.
        String xml = exportarConta("50");
        assertTrue(xml.contains("22222"), xml);
    }

    /** The same account with 40,00 typed as the statement balance: the balances don't match, so the reconciliation isn't sent unless the user ticks it. */
    @Test
    void saldoBancarioDiferenteDoExtratoNaoVaiParaOArquivo() throws Exception {
        // The statement of 40 differs from the balance of 50, and nobody ticks the account, so
        // 22222 is not in the file.
        String xml = exportarConta("40");
        assertFalse(xml.contains("22222"), xml);
    }

    /** Bank account 22222 with 50,00 deposited in January 2025 and the given statement balance typed for January; the file written. */
    private String exportarConta(String extrato) throws Exception {
        // Each call makes a new database, so the two tests that use it share no rows.
        Acesso acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2025;
        BancoTeste.sql("update CONTABIL_ORGAO set ID_SIAFI = ?, ID_TRIBUNAL = 7 where ID_ORGAO = ?", "3550308", BancoTeste.ORGAO);
        BancoTeste.sql("insert into CONTABIL_BANCO (ID_BANCO, COD_BANCO, NOME) values (1, '001', 'BANCO')");
        BancoTeste.sql("insert into CONTABIL_CONTA (ID_CONTA, ID_ORGAO, ID_BANCO, AGENCIA, DIGITO_AGENCIA, NUMERO, DIGITO_CONTA, CAIXA, ATIVO, NOME)"
                + " values (1, ?, 1, '1234', '5', '22222', '0', 'N', 'S', 'MOVIMENTO')", BancoTeste.ORGAO);
        // A single deposit (ESPECIE 'D') of 50 on 2025-01-05, which is the January bank balance.
        BancoTeste.sql("insert into CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_CONTA, ID_ORGAO, ID_EXERCICIO, DATA, ESPECIE, VALOR) values (1, 1, ?, 2025, ?, 'D', 50)",
                BancoTeste.ORGAO, Date.valueOf("2025-01-05"));
        // The statement balance is stored as text in the JANEIRO column.
        BancoTeste.sql("insert into CONTABIL_CONCIL_AJUSTE_EXTRATO (ID_CONTA, ID_ORGAO, ID_EXERCICIO, JANEIRO) values (1, ?, 2025, ?)", BancoTeste.ORGAO, extrato);
        ExportarConciliacoes e = new ExportarConciliacoes(acesso, false);
        Connection c = acesso.novaTransacao();
        try {
            e.setMes(1);
            e.setCaminhoExportar(pasta.getPath());
            e.setTransacao(c);
            e.setLogInterface(new ExportarSyririaTest.Log());
            e.exportar();
        } finally {
            c.close();
        }
        // The file is found by its name prefix for 2025, month 01; exactly one must exist, and the
        // failure message lists BancoTeste.MENSAGENS.
        File[] arquivos = pasta.listFiles((d, n) -> n.startsWith("conciliacao_ano2025_mes01"));
        assertEquals(1, arquivos.length, "file written; messages: " + BancoTeste.MENSAGENS);
        return new String(Files.readAllBytes(arquivos[0].toPath()), "ISO-8859-1");
    }
}
