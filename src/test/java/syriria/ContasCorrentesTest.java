/*
 * Builds a fresh test database with a small chart of accounts, two bank accounts, two receitas and
 * one empenho with its liquidação and payment. It then posts January's journal and ledger through
 * Contabilizacao, runs ExportarBalancetes2012B and reads back the current-accounts file it writes.
 * The first test checks the debit, credit and balance of each current-account entry. It then feeds
 * that same file through the import screen, the recurso-by-bank conference and the RREO
 * financial-availability report, so each later stage depends on the earlier ones. The second test
 * checks that a variação between two accounts carrying conta corrente 36 gives two mirrored
 * entries. Both tests reassign the static acesso and the Global fields first, and the helpers
 * conta and lancar read acesso, so they may only run after that.
 */
package syriria;

import static org.junit.jupiter.api.Assertions.*;

import comum.Contabilizacao;
import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import contabil.consulta.PesquisarConferenciaRecurso;
import contabil.menuprincipal.menu.FrmPrincipal2;
import contabil.menuprincipal.menu.FrmPrincipal_Relatorio2;
import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import relatorio.ReceitaAlienacaoTest;
import relatorio.RelatoriosPatrimoniaisTest;
import relatorio.reo.DlgREO;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.ppl.xml.MovimentoContabil_;

/** Tribunal de contas > Exportar: the current-accounts file carries the month's journal by current account. */
public class ContasCorrentesTest {

    /**
     * Used both as Global.exercicio and as ID_EXERCICIO of every inserted row, so the hard-coded
     * 2025 dates and the expected "1/2025" keys have to agree with it.
     */
    static final int ANO = 2025;
    static final String ORGAO = BancoTeste.ORGAO;
    /**
     * Static so that the helpers conta and lancar reach the same database; each test replaces it
     * with a new bank before calling them.
     */
    static Acesso acesso;

    @Test
    void contasCorrentesDoMes(@TempDir File pasta) throws Exception {
        acesso = BancoTeste.novoBanco();
        // The export and the screens read the global access, órgão and year, so these must point
        // at the database just built.
        Global.gAcesso = acesso;
        Global.Orgao.id = ORGAO;
        Global.exercicio = ANO;
        BancoTeste.sql("update CONTABIL_ORGAO set ID_SIAFI = ?, ID_TRIBUNAL = ? where ID_ORGAO = ?", "3550308", 7, ORGAO);
        // plano: the groups with their accounts; the last argument is the account's conta corrente
        conta(1, "100000000", null, "D");
        // Called directly because the local conta helper always passes null in the sixth argument,
        // while these two accounts need "F" there.
        ExportarSyririaTest.conta(acesso, 2, "111110200", 1, "D", "F", "2");   // bancos conta movimento: domicílio bancário
        conta(3, "200000000", null, "C");
        ExportarSyririaTest.conta(acesso, 4, "213110100", 3, "C", "F");        // fornecedores a pagar
        conta(5, "300000000", null, "D");
        conta(6, "331110100", 5, "D");
        conta(7, "400000000", null, "C");
        conta(8, "412110000", 7, "C");
        conta(9, "500000000", null, "D");
        conta(10, "521110000", 9, "D");
        conta(11, "522110000", 9, "D");
        conta(12, "522120100", 9, "D", "8");   // the contas correntes 8 and 22 read these accounts: no movement
        conta(13, "600000000", null, "C");
        conta(14, "621100000", 13, "C");
        conta(15, "621200000", 13, "C", "4");  // receita realizada: identificador de receita
        conta(16, "622110000", 13, "C");
        conta(17, "622130100", 13, "C", "9");  // empenhado a liquidar: emissão de empenho
        conta(18, "622130300", 13, "C", "29"); // liquidado a pagar: liquidação de empenho
        conta(19, "622130400", 13, "C", "16"); // liquidado pago: pagamento de empenho
        conta(20, "700000000", null, "D");
        conta(21, "721110000", 20, "D");
        conta(22, "800000000", null, "C");
        conta(23, "821110000", 22, "C", "1");  // DDR disponível, comprometida por empenho, por liquidação, utilizada:
        conta(24, "821120000", 22, "C", "1");  // disponibilidade financeira
        conta(25, "821130000", 22, "C", "1");
        conta(26, "821140000", 22, "C", "1");
        conta(27, "894610100", 22, "D", "22");
        BancoTeste.sql("insert into CONTABIL_BANCO (ID_BANCO, COD_BANCO, NOME) values (1, '001', 'BANCO DO BRASIL')");
        // Only the id, órgão, NUMERO, ID_RECURSO and NOME vary per row; NUMERO "11111" with
        // DIGITO_CONTA '0' is what the conference grid shows as "11111-0".
        String conta = "insert into CONTABIL_CONTA (ID_CONTA, ID_ORGAO, ID_BANCO, AGENCIA, DIGITO_AGENCIA, NUMERO, DIGITO_CONTA, ID_RECURSO,"
                + " NOME, AGENCIA_NOME, ATIVO) values (?, ?, 1, '1234', '5', ?, '0', ?, ?, 'CENTRO', 'S')";
        BancoTeste.sql(conta, 1, ORGAO, "11111", "011100000", "MOVIMENTO");
        BancoTeste.sql(conta, 2, ORGAO, "22222", "022200000", "CONVENIO");
        // receitas of the register's longer codes, which the journal's views cut to their first 8 digits
        BancoTeste.sql("insert into CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, ID_EXERCICIO, NIVEL, NOME) values (1, '1112500100', ?, 6, 'IPTU')", ANO);
        BancoTeste.sql("insert into CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, ID_EXERCICIO, NIVEL, NOME) values (2, '1114511100', ?, 6, 'ISS')", ANO);
        BancoTeste.sql("insert into FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, ID_TIPO, CPF_CNPJ, NOME, CREDOR) values (1, ?, 1, ?, ?, 'S')",
                ORGAO, "11222333000181", "PAPELARIA MODELO LTDA");
        BancoTeste.sql("insert into CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_EXERCICIO, NIVEL) values (1, '33903001', ?, 6)", ANO);
        // Empenho with ID_EMPENHO 1 in exercício 2025, supplier 1 and subelemento 1 (despesa
        // 33903001); these values reappear in the EmissaoEmpenho key checked below.
        BancoTeste.sql("insert into CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, DATA, ID_FORNECEDOR, ID_SUBELEMENTO,"
                + " ID_MODALIDADE, TIPO_EMPENHO, TIPO_DESPESA, VALOR) values (1, 1, 0, ?, ?, '2025-01-10', 1, 1, 5, 'O', 'EMO', 1000)", ANO, ORGAO);
        // The liquidação date 2025-01-20 and the payment date 2025-01-25 end the LiquidacaoEmpenho
        // and PagamentoEmpenho keys asserted after the export.
        BancoTeste.sql("insert into CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR, ANULACAO)"
                + " values (1, 1, ?, ?, '2025-01-20', 1000, 'N')", ORGAO, ANO);
        BancoTeste.sql("insert into CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR, ANULACAO, ID_CONTA)"
                + " values (1, 1, ?, ?, '2025-01-25', 1000, 'N', 1)", ORGAO, ANO);

        // January posted as the posting engine writes the journal and the ledger: the budget of 5.000,00, IPTU of 3.000,00
        // (recurso 01) and ISS of 600,00 (recurso 02) into two banks, the empenho 1/2025 of 1.000,00, its liquidação and its payment
        // from the first bank
        Contabilizacao.LanctoEscriturar orcamento = movimento(1, null, null, 0, null, 0);
        lancar("PIR", orcamento, 10, 14, 5000);
        lancar("PID", orcamento, 11, 16, 5000);
        // Each receita carries its own lancto id, recurso, aplicação, bank and receita code, and
        // all three postings of one receita use the same value.
        for (Contabilizacao.LanctoEscriturar receita : List.of(movimento(1, "01", "011100000", 1, "1112500100", 0),
                movimento(2, "02", "022200000", 2, "1114511100", 0))) {
            // Picks 3000 for bank 1 (IPTU) and 600 for bank 2 (ISS), since the bank id is what
            // tells the two movements apart.
            double valor = receita.id_conta == 1 ? 3000 : 600;
            lancar("REO", receita, 2, 8, valor);
            lancar("REO", receita, 14, 15, valor);
            lancar("REO", receita, 21, 23, valor);
        }
        // Bank 0 because the empenho and liquidação move no bank; the payment below uses bank 1,
        // the account it leaves.
        Contabilizacao.LanctoEscriturar empenho = movimento(1, "01", "011100000", 0, null, 1);
        lancar("EMO", empenho, 16, 17, 1000);
        lancar("EMO", empenho, 23, 24, 1000);
        lancar("LEO", empenho, 17, 18, 1000);
        lancar("LEO", empenho, 24, 25, 1000);
        // Debits the VPD account 6 and credits supplier account 4; the PGO posting 4 to 2 then
        // clears the supplier against bank 2's ledger account.
        lancar("LEO", empenho, 6, 4, 1000);
        Contabilizacao.LanctoEscriturar pagamento = movimento(1, "01", "011100000", 1, null, 1);
        pagamento.dt_previsao2 = Date.valueOf("2025-01-20");  // the date of the liquidação paid
        lancar("PGO", pagamento, 18, 19, 1000);
        lancar("PGO", pagamento, 25, 26, 1000);
        lancar("PGO", pagamento, 4, 2, 1000);

        ExportarSyririaTest.guardarAnteriores(acesso, ORGAO);
        ExportarSyririaTest.Log log = new ExportarSyririaTest.Log();
        // The exporter works inside this transaction, and the finally closes it even when the
        // export throws.
        Connection c = acesso.novaTransacao();
        ExportarBalancetes2012B e = new ExportarBalancetes2012B(acesso, TipoBalancete.isolado);
        try {
            e.setCaminhoExportar(pasta.getPath());
            e.setLogInterface(log);
            // Month 1 matches the 15/01/2025 date that lancar gives every journal row.
            e.setMes(1);
            e.setRelatorio(false);
            e.setTransacao(c);
            e.setValidar(false);
            e.setId_orgao(ORGAO);
            e.setId_exercicio(ANO);
            e.setExibirDlg(false);
            e.exportar();
        } finally {
            c.close();
        }
        // Any critical message the export logged makes this list non-empty and fails the test
        // before the file is read.
        assertEquals(List.of(), log.criticos);
        DetalheMovimentoMensal_ corrente = (DetalheMovimentoMensal_) ExportarSyririaTest.ler(e.getFileCorrente());
        // Keys join the entry's class name, conta contábil and conta corrente so each entry can be
        // looked up by text; the TreeMap keeps one value per key, so a repeated key would keep
        // only the last.
        Map<String, MovimentoContabil_> contas = new TreeMap<>();
        for (ContaCorrente cc : corrente.getContasCorrentes()) {
            contas.put(cc.getClass().getSimpleName() + " " + cc.getContaContabil() + " " + cc.getContaCorrente(), cc.getMovimentoContabil());
        }
        // Account 23 for recurso 01 is credited 3000 by REO and debited 1000 by EMO, giving debit
        // 1000, credit 3000 and a balance of 2000 C.
        ExportarSyririaTest.assertMovimento(contas.get("DisponibilidadeFinanceira_ 821110000 7 01 1100000"), 1000, 3000, 2000, "C");
        ExportarSyririaTest.assertMovimento(contas.get("DisponibilidadeFinanceira_ 821110000 7 02 2200000"), 0, 600, 600, "C");
        ExportarSyririaTest.assertMovimento(contas.get("DisponibilidadeFinanceira_ 821140000 7 01 1100000"), 0, 1000, 1000, "C");
        // Bank 11111 gets 3000 from IPTU and loses the 1000 payment, so 3000 debit, 1000 credit
        // and 2000 D.
        ExportarSyririaTest.assertMovimento(contas.get("DomicilioBancario_ 111110200 11111"), 3000, 1000, 2000, "D");
        ExportarSyririaTest.assertMovimento(contas.get("DomicilioBancario_ 111110200 22222"), 600, 0, 600, "D");
        // The receita code 1112500100 cut to its first 8 digits gives 11125001.
        ExportarSyririaTest.assertMovimento(contas.get("IdentificadorReceitas_ 621200000 7 11125001"), 0, 3000, 3000, "C");
        ExportarSyririaTest.assertMovimento(contas.get("IdentificadorReceitas_ 621200000 7 11145111"), 0, 600, 600, "C");
        // Found by prefix because the full key holds fields the test does not pin down; a missing
        // entry yields "", which fails the next assertion and shows the empty key.
        String emissao = contas.keySet().stream().filter(k -> k.startsWith("EmissaoEmpenho_ 622130100")).findFirst().orElse("");
        assertTrue(emissao.contains(" 33903001 01 1100000 1/2025 ") && emissao.contains(" 11222333000181 "), emissao);
        assertEquals(1000, contas.get(emissao).getMovimentoCreditoDbl(), 0.001);
        assertEquals(1000, contas.get("LiquidacaoEmpenho_ 622130300 7.0.0 1/2025 2025-01-20").getMovimentoCreditoDbl(), 0.001);
        ExportarSyririaTest.assertMovimento(contas.get("PagamentoEmpenho_ 622130400 7.0.0 1/2025 2025-01-25"), 0, 1000, 1000, "C");

        // Balancetes exportados > Importar arquivo, January chosen, answered "stored by the court"
        FrmBalancetesExportados balancetes = new FrmBalancetesExportados(null, acesso);
        BancoTeste.campoDoTipo(balancetes.getContentPane(), JComboBox.class).setSelectedIndex(0);
        // Fires on every dialog that opens; those without a JFileChooser, such as message boxes,
        // are skipped because fc is null.
        AWTEventListener escolher = ev -> {
            if (ev.getID() == WindowEvent.WINDOW_OPENED && ev.getSource() instanceof JDialog) {
                JFileChooser fc = BancoTeste.campoDoTipo(((JDialog) ev.getSource()).getContentPane(), JFileChooser.class);
                if (fc != null) {
                    fc.setSelectedFile(e.getFileCorrente());
                    fc.approveSelection();
                }
            }
        };
        // Must be registered before the click, because the chooser opens modally inside the
        // button's handler.
        Toolkit.getDefaultToolkit().addAWTEventListener(escolher, AWTEvent.WINDOW_EVENT_MASK);
        // Set to YES so the prompt after choosing the file is answered "stored by the court".
        BancoTeste.RESPOSTA = JOptionPane.YES_OPTION;
        try {
            // invokeAndWait runs the click on the event thread and blocks until the handler
            // returns, while the listener approves the chooser in between.
            SwingUtilities.invokeAndWait(() -> BancoTeste.botao(balancetes.getContentPane(), "Importar arquivo").doClick());
        } finally {
            // Reset and removed in finally so a failed import leaves no automatic answers for
            // later tests.
            BancoTeste.RESPOSTA = null;
            Toolkit.getDefaultToolkit().removeAWTEventListener(escolher);
            balancetes.dispose();
        }
        // Expects one stored file row: description, month 1 and ARMAZENADO 'S'.
        assertEquals("SYRIRIA - CONTA CORRENTE ISOL|1|S;", BancoTeste.linhas("select DESCRICAO, MES_REFERENCIA, ARMAZENADO from CONTABIL_TRIBUNAL_ARQUIVO"
                + " where ID_EXERCICIO = ?", ANO));

        // Consulta > Conferência > Recurso por Banco of January: the banks by recurso, from the stored file
        PesquisarConferenciaRecurso recursos = new PesquisarConferenciaRecurso(null, acesso);
        JTable grade = BancoTeste.campoDoTipo(recursos, JTable.class);
        BancoTeste.campoDoTipo(recursos, JComboBox.class).setSelectedIndex(0);  // janeiro
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(recursos, "Filtrar").doClick());
        // Waits at most 100 × 100 ms, about 10 s, until the grid has two rows and the second row's
        // column 10 is filled, since the grid may fill after the click returns; a timeout surfaces
        // as a mismatch below.
        for (int i = 0; i < 100 && (grade.getRowCount() < 2 || grade.getModel().getValueAt(1, 10) == null); i++) {
            Thread.sleep(100);
        }
        String linhas = "";
        for (int r = 0; r < grade.getRowCount(); r++) {
            // Joins columns 0, 4, 5, 8, 9 and 10 with "|" and closes each row with ";".
            for (int c2 : new int[]{0, 4, 5, 8, 9, 10}) {
                linhas += grade.getModel().getValueAt(r, c2) + (c2 == 10 ? ";" : "|");
            }
        }
        // Bank 001, account 11111-0, recurso 011100000: 3.000,00 in, 1.000,00 out, 2.000,00 D, the
        // same figures as its DomicilioBancario entry.
        assertEquals("001|11111-0|011100000|3.000,00|1.000,00|2.000,00 - D;001|22222-0|022200000|600,00|0,00|600,00 - D;", linhas);

        // Relatório > RREO > Disponibilidade financeira of January: each fonte's caixa e equivalentes is its banks' balance
        FrmPrincipal_Relatorio2 menu = new FrmPrincipal_Relatorio2(acesso, null) {
            @Override
            public FrmPrincipal2 getFrmPrincipal() {
                return null;
            }
        };
        JMenuItem item = ReceitaAlienacaoTest.item(menu.getMnuRelatorio(), "DISPONIBILIDADE FINANCEIRA");
        SwingUtilities.invokeAndWait(item::doClick);
        // The menu click opens the dialog, so it is taken from the showing windows; orElseThrow
        // fails the test if none is open.
        DlgREO dlg = (DlgREO) Arrays.stream(Window.getWindows()).filter(w -> w instanceof DlgREO && w.isShowing()).findFirst().orElseThrow();
        RelatoriosPatrimoniaisTest.escolherMes(dlg, "JANEIRO");
        RelatoriosPatrimoniaisTest.marcarOrgao(dlg);
        String s = BancoTeste.visualizar(dlg);
        dlg.dispose();
        // Fonte 01 shows 2.000,00, that is 3.000,00 received less 1.000,00 paid, and fonte 02
        // shows 600,00.
        assertTrue(s.contains("|01||2.000,00|2.000,00|0,00|0,00|1.000,00|") && s.contains("|02||600,00|600,00|0,00|0,00|0,00|"), s);
    }

    /** Conta corrente 36: a variação posted between two linked accounts gives one entry for each side. */
    @Test
    void contrapartidaVariacoesPatrimoniais(@TempDir File pasta) throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = ORGAO;
        Global.exercicio = ANO;
        BancoTeste.sql("update CONTABIL_ORGAO set ID_SIAFI = ?, ID_TRIBUNAL = ? where ID_ORGAO = ?", "3550308", 7, ORGAO);
        conta(1, "300000000", null, "D");
        // Accounts 2 and 4 both carry conta corrente 36, so the VAR posting between them produces
        // an entry on each side.
        conta(2, "331110100", 1, "D", "36");
        conta(3, "400000000", null, "C");
        conta(4, "412110000", 3, "C", "36");
        conta(5, "500000000", null, "D");
        conta(6, "522120100", 5, "D", "8");    // the contas correntes 8 and 22 need an account: no movement
        conta(7, "800000000", null, "C");
        conta(8, "894610100", 7, "D", "22");
        // Debits 331110100 and credits 412110000 for 250.
        lancar("VAR", movimento(1, null, null, 0, null, 0), 2, 4, 250);

        ExportarSyririaTest.guardarAnteriores(acesso, ORGAO);
        ExportarBalancetes2012B e = ExportarSyririaTest.exportar(acesso, ORGAO, pasta, new ExportarSyririaTest.Log());
        List<String> lados = new java.util.ArrayList<>();
        for (ContaCorrente cc : ((DetalheMovimentoMensal_) ExportarSyririaTest.ler(e.getFileCorrente())).getContasCorrentes()) {
            if (cc instanceof syriria.contascorrentes.xml.ContrapartidaVariacoesPatrimoniais_) {
                MovimentoContabil_ m = cc.getMovimentoContabil();
                // Each side's text holds its own account, the contrapartida account and the
                // debit/credit pair.
                lados.add(cc.getContaContabil() + " " + ((syriria.contascorrentes.xml.ContrapartidaVariacoesPatrimoniais_) cc).getContrapartidaVP()
                        + " " + m.getMovimentoDebitoDbl() + "/" + m.getMovimentoCreditoDbl());
            }
        }
        // Sorting makes the check independent of the order of entries in the file.
        java.util.Collections.sort(lados);
        // Each account names the other as contrapartida: 331110100 with a 250 debit, 412110000
        // with a 250 credit.
        assertEquals(List.of("331110100 412110000 250.0/0.0", "412110000 331110100 0.0/250.0"), lados);
    }

    static void conta(int id, String plano, Integer parente, String nat, String... cc) throws Exception {
        // Passes null for the sixth argument; an empty cc means the account has no conta corrente.
        ExportarSyririaTest.conta(acesso, id, plano, parente, nat, null, cc);
    }

    static Contabilizacao.LanctoEscriturar movimento(int lancto, String recurso, String aplicacao, int conta, String receita, int empenho) {
        Contabilizacao.LanctoEscriturar l = new Contabilizacao.LanctoEscriturar();
        l.id_lancto = lancto;
        l.id_recurso = recurso;
        l.id_aplicacao = aplicacao;
        l.id_conta = conta;
        l.id_receita = receita;
        l.id_regempenho = empenho;
        return l;
    }

    /** One journal row of the movement in January and its two ledger sides, as the posting engine writes them. */
    static void lancar(String tipo, Contabilizacao.LanctoEscriturar l, int devedora, int credora, double valor) throws Exception {
        // processarDiario takes the credit account before the debit account, the reverse of
        // lancar's own parameters.
        Contabilizacao.processarDiario(acesso.getConexao(), ORGAO, ANO, l.id_lancto, tipo, credora, devedora, valor, "15/01/2025", l, 1);
        // The credit side is posted with true and the debit side with false; both are posted for
        // month 1 with the same value, so every journal row balances in the ledger.
        Contabilizacao.processarRazao(acesso.getConexao(), ORGAO, 1, ANO, credora, true, valor);
        Contabilizacao.processarRazao(acesso.getConexao(), ORGAO, 1, ANO, devedora, false, valor);
    }
}
