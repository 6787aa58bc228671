/*
 * Drives the TXT and XML folha de pagamento import dialogs against a test database. banco seeds
 * two fornecedores, the element and sub-element, and ficha 1 with 10000; it creates desdobramento
 * 12 through DesdobramentoSubCad and adds accounts 300 to 302 and extra ficha 5. importar clears
 * desdobramento 12's accounts so each import opens its form, then plays the user through an AWT
 * window listener: it picks the file, fills the accounts with 300 and 301, and types the date,
 * while BancoTeste.RESPOSTA answers other prompts with OK. Tests write their files into a
 * temporary folder and check the empenhos, liquidações and retenções by ORIGEM.
 */
package contabil.folha;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import comum.cadastro.DesdobramentoSubCad;
import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import eddydata.modelo.ModeloCadastro;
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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Movimento > Importar > Folha de pagamento (TXT and XML): two empenhos on 3.1.90.11.01 and a retenção, with a desdobramento
 * whose accounts the user fills in the form the import opens.
 */
class ImportarFolhaTest {

    /**
     * Shared by every test; rows from one import stay in place for the next.
     */
    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = Global.Competencia.ano = 2024;
        // All imports here run in month 3.
        Global.Competencia.mes = 3;
        Global.Usuario.login = "teste";
        // The TXT lines carry this same CPF_CNPJ for the empenhos, and fornecedor 2's for the
        // retenção.
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (1, '010000', 'SERVIDORES', '11222333000181')");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (2, '010000', 'INSS', '29979036000140')");
        // the element of the ficha and its sub-element as the Despesa register writes them
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ATIVO) VALUES (10, '31901100', 'VENCIMENTOS E VANTAGENS FIXAS', 4, 2024, 'S')");
        // Sub-element 11, level 5, child of element 10 and with the same ID_DESPESA, is the parent
        // the desdobramento is saved under.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ATIVO, ID_PARENTE) VALUES (11, '31901100', 'VENCIMENTOS E VANTAGENS FIXAS', 5, 2024, 'S', 10)");
        // the desdobramento as Cadastro > Desdobramento de sub-elementos saves it, accounts not yet set
        DesdobramentoSubCad desdobramento = new DesdobramentoSubCad(null, acesso, "", 2024, BancoTeste.ORGAO, "ADMINISTRADOR");
        // Fills fields by name, in name/value pairs.
        BancoTeste.texto(desdobramento, "ID_DESPESA", "31901101", "NOME", "VENCIMENTO");
        ModeloCadastro.selecionarItemCombo((JComboBox<?>) BancoTeste.campo(desdobramento, "ID_PARENTE_2"), "11");
        // Saving on the event thread, as a real click would.
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(desdobramento, "Salvar & Fechar").doClick());
        // The desdobramento is saved as id 12, level 6, active; the imports are expected to store
        // 12 as ID_SUBELEMENTO.
        assertEquals("12|6|S;", linhas("SELECT ID_REGDESPESA, NIVEL, ATIVO FROM CONTABIL_DESPESA WHERE ID_DESPESA = '31901101'"));
        // Ficha 1 on element 10 with 10000; the sem-saldo test relies on this budget being below
        // 20000.
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA)"
                + " VALUES (1, 10, '010000', 2024, 10000, '020100', '01100000', 'O')");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (300, '331110101000000', 'VENCIMENTOS', 6, 2024)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (301, '211110101000000', 'SALARIOS A PAGAR', 6, 2024)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (302, '218810101000000', 'INSS', 6, 2024)");
        // Extra ficha 5 on account 302 for fornecedor 2; the retenções are expected to land on
        // ID_EXTRA 5.
        sql("INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, NOME, TIPO_FICHA, ID_REGPLANO, ID_FORNECEDOR) VALUES (5, '010000', 2024, 'INSS', 'E', 302, 2)");
    }

    /** Imports through the dialog as the user does, choosing the file, filling the desdobramento form it opens and typing the date. */
    static void importar(JDialog dlg, File arquivo, String navegar, String importar) throws Exception {
        // Clears the accounts that the last import's form filled, so each import finds the
        // desdobramento incomplete and opens its form again; the assertion at the end depends on
        // this.
        sql("UPDATE CONTABIL_DESPESA SET ID_REGPLANO = NULL, ID_CONTRAPARTIDA = NULL WHERE ID_REGDESPESA = 12");
        // Reacts to each dialog that opens. A file chooser wins first and gets the file approved.
        // Otherwise, a desdobramento form gets accounts 300 and 301 and is saved. Otherwise, an
        // option pane whose message holds a text field gets the folha date typed in.
        AWTEventListener usuario = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                JDialog d = (JDialog) e.getSource();
                JFileChooser fc = BancoTeste.campoDoTipo(d.getContentPane(), JFileChooser.class);
                JOptionPane op = BancoTeste.campoDoTipo(d.getContentPane(), JOptionPane.class);
                if (fc != null) {
                    fc.setSelectedFile(arquivo);
                    fc.approveSelection();
                } else if (d.getContentPane() instanceof DesdobramentoSubCad) {
                    DesdobramentoSubCad cad = (DesdobramentoSubCad) d.getContentPane();
                    ModeloCadastro.selecionarItemCombo((JComboBox<?>) BancoTeste.campo(cad, "ID_REGPLANO"), "300");
                    ModeloCadastro.selecionarItemCombo((JComboBox<?>) BancoTeste.campo(cad, "ID_CONTRAPARTIDA"), "301");
                    BancoTeste.botao(cad, "Salvar & Fechar").doClick();
                } else if (op != null && op.getMessage() instanceof Container && BancoTeste.campoDoTipo((Container) op.getMessage(), JTextField.class) != null) {
                    BancoTeste.campoDoTipo((Container) op.getMessage(), JTextField.class).setText("28/03/2024");
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(usuario, AWTEvent.WINDOW_EVENT_MASK);
        BancoTeste.MENSAGENS.clear();
        // OK answers the other prompts raised through BancoTeste; it is reset in finally.
        BancoTeste.RESPOSTA = JOptionPane.OK_OPTION;
        try {
            // invokeAndWait returns only after the modal file chooser has been answered by the
            // listener.
            SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, navegar).doClick());
            // Polls up to 100 × 100 ms, about ten seconds, for the import button to become
            // enabled, then clicks anyway.
            for (int i = 0; i < 100 && !BancoTeste.botao(dlg, importar).isEnabled(); i++) {
                Thread.sleep(100);
            }
            SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, importar).doClick());
            // The message shows the desdobramento form was reached on this import.
            assertTrue(BancoTeste.MENSAGENS.contains("Desdobramento do SubElemento."), BancoTeste.MENSAGENS.toString());
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(usuario);
            BancoTeste.RESPOSTA = null;
        }
    }

    @Test
    void folhaTxtGravaEmpenhosLiquidacoesERetencao(@TempDir File pasta) throws Exception {
        File txt = new File(pasta, "folha.txt");
        String cnpj = "11222333000181", inss = "29979036000140";
        // CRLF-separated lines: a header, then fixed-width records. String.format right-aligns the
        // value in 10 characters and left-pads the description to 39 and the document to 17. The
        // trailing "" ends the file with a CRLF, and the file is encoded in ISO-8859-1.
        Files.write(txt.toPath(), String.join("\r\n",
                "128032024",
                "20001" + cnpj + "3190110105O" + String.format("%10s%-39s%-17s", "700,00", "FOLHA MARCO", "FOLHA 03/2024"),
                "20001" + cnpj + "3190110105O" + String.format("%10s%-39s%-17s", "250,25", "FOLHA MARCO", "FOLHA 03/2024"),
                "30005" + inss + "0000000000E" + String.format("%10s%-39s%-17s", "60,00", "INSS MARCO", "FOLHA 03/2024"), "").getBytes("ISO-8859-1"));
        importar(new DlgImportarFolhaTxt(acesso), txt, "Navegar", "Importar");
        assertTrue(BancoTeste.MENSAGENS.contains("Arquivo importado com sucesso!"), BancoTeste.MENSAGENS.toString());
        // Each empenho line becomes an EMO on sub-element 12 with a liquidação of the same value;
        // ORDER BY 1 DESC puts 700 first.
        assertEquals("700.00|12|700.00;250.25|12|250.25;", linhas("SELECT E.VALOR, E.ID_SUBELEMENTO, L.VALOR FROM CONTABIL_EMPENHO E"
                + " JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ORIGEM = 'FOLHATXT' AND E.TIPO_DESPESA = 'EMO' ORDER BY 1 DESC"));
        // The retenção of 60 goes on extra ficha 5, attached to the 700 empenho.
        assertEquals("700.00|5|60.00;", linhas("SELECT E.VALOR, R.ID_EXTRA, R.VALOR FROM CONTABIL_RETENCAO R JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = R.ID_REGEMPENHO"
                + " WHERE E.ORIGEM = 'FOLHATXT'"));
    }

    /** A folha above the ficha's saldo: the import lists the ficha, undoes everything and must not report success. */
    @Test
    void folhaTxtSemSaldoNaFichaNaoDizQueImportou(@TempDir File pasta) throws Exception {
        File txt = new File(pasta, "folha.txt");
        // 20000 exceeds ficha 1's 10000 budget, so the import meets a ficha without saldo.
        Files.write(txt.toPath(), String.join("\r\n", "128032024",
                "20001" + "11222333000181" + "3190110105O" + String.format("%10s%-39s%-17s", "20000,00", "FOLHA ABRIL", "FOLHA 04/2024"), "").getBytes("ISO-8859-1"));
        AWTEventListener lista = e -> {
            // Closes the dialog listing fichas sem saldo so the import can go on and undo its
            // work.
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog && "Fichas sem saldo".equals(((JDialog) e.getSource()).getTitle())) {
                ((JDialog) e.getSource()).dispose();
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(lista, AWTEvent.WINDOW_EVENT_MASK);
        try {
            importar(new DlgImportarFolhaTxt(acesso), txt, "Navegar", "Importar");
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(lista);
        }
        assertFalse(BancoTeste.MENSAGENS.contains("Arquivo importado com sucesso!"), BancoTeste.MENSAGENS.toString());
        // Nothing of the 20000 empenho remains after the undo.
        assertEquals("", linhas("SELECT E.VALOR FROM CONTABIL_EMPENHO E WHERE E.ORIGEM = 'FOLHATXT' AND E.VALOR = 20000"));
    }

    /**
     * A folha on a ficha of função 12 (educação, subfunção 361): the desdobramento form comes back until it has its SIOPE code,
     * which the user gives the second time. The ficha has no saldo, so the import is then undone.
     */
    @Test
    void folhaTxtFichaDaFuncao12PedeOCodigoSiope(@TempDir File pasta) throws Exception {
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NIVEL, NOME) VALUES (50, '12', 1, 'EDUCACAO')");
        // Subfunção 51 (361) is a child of função 50 (12); ficha 2 is tied to it below.
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, ID_PARENTE, NIVEL, NOME) VALUES (51, '361', 50, 2, 'ENSINO FUNDAMENTAL')");
        sql("INSERT INTO CONTABIL_DESPESA_SIOPE (ID_DESPESA_SIOPE, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('1101', '010000', 2024, 'PESSOAL')");
        // Ficha 2 has only 100, below the 300 in the file, so the import ends without saldo and is
        // undone.
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA, ID_REGFUNCAO)"
                + " VALUES (2, 10, '010000', 2024, 100, '020100', '01100000', 'O', 51)");
        File txt = new File(pasta, "folha.txt");
        Files.write(txt.toPath(), String.join("\r\n", "128032024",
                "20002" + "11222333000181" + "3190110105O" + String.format("%10s%-39s%-17s", "300,00", "FOLHA EDUCACAO", "FOLHA 03/2024"), "").getBytes("ISO-8859-1"));
        java.util.concurrent.atomic.AtomicInteger vezes = new java.util.concurrent.atomic.AtomicInteger();
        AWTEventListener usuario = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                JDialog d = (JDialog) e.getSource();
                if ("Fichas sem saldo".equals(d.getTitle())) {
                    d.dispose();
                } else if (d.getContentPane() instanceof DesdobramentoSubCad && vezes.incrementAndGet() == 2) {
                    ModeloCadastro.selecionarItemCombo((JComboBox<?>) BancoTeste.campo(d.getContentPane(), "ID_DESPESA_SIOPE"), "1101");
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(usuario, AWTEvent.WINDOW_EVENT_MASK);
        try {
            importar(new DlgImportarFolhaTxt(acesso), txt, "Navegar", "Importar");
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(usuario);
            // Clears the SIOPE code from desdobramento 12 so the other imports do not carry it.
            sql("UPDATE CONTABIL_DESPESA SET ID_DESPESA_SIOPE = NULL WHERE ID_REGDESPESA = 12");
        }
        // Exactly two openings: the first form, without a code, came back once, and the second was
        // accepted.
        assertEquals(2, vezes.get());
    }

    @Test
    void folhaXmlGravaEmpenhosLiquidacoesERetencao(@TempDir File pasta) throws Exception {
        File xml = new File(pasta, "folha.xml");
        // Template of one Empenho with two %s: the value, then an optional retenção block.
        String empenho = "<Empenho><fichaDespesa>1</fichaDespesa><fornecedor>1</fornecedor><modalidade>5</modalidade><codigoDespesa>31901101</codigoDespesa>"
                + "<tipoEmpenho>ORDINARIO</tipoEmpenho><aplicacao>01100000</aplicacao><documento>FOLHA 03/2024</documento><descricao>FOLHA MARCO</descricao>"
                + "<valorEmpenho>%s</valorEmpenho><data>2024-03-28 12:00:00.0 UTC</data><previsaoPagamento>2024-03-28 12:00:00.0 UTC</previsaoPagamento>%s</Empenho>";
        // The first empenho is 700.0 with a retenção of 60.0 on ficha 5; the second is 250.25
        // without one. The file is encoded in UTF-8.
        Files.write(xml.toPath(), ("<FolhaPagamento><despesaOrcamentaria>" + String.format(empenho, "700.0",
                "<receitaExtraOrcamentaria><Retencao><ficha>5</ficha><tipo>E</tipo><valorEmpenho>60.0</valorEmpenho></Retencao></receitaExtraOrcamentaria>")
                + String.format(empenho, "250.25", "") + "</despesaOrcamentaria></FolhaPagamento>").getBytes("UTF-8"));
        importar(new DlgImportarFolhaXml(acesso), xml, "Navegar", "F6 - Importar");
        assertTrue(BancoTeste.MENSAGENS.contains("Folha de pagamento importada com sucesso!"), BancoTeste.MENSAGENS.toString());
        // XML imports use ORIGEM 'FOLHA', which keeps these rows apart from the TXT test's
        // 'FOLHATXT' ones.
        assertEquals("700.00|12|700.00;250.25|12|250.25;", linhas("SELECT E.VALOR, E.ID_SUBELEMENTO, L.VALOR FROM CONTABIL_EMPENHO E"
                + " JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ORIGEM = 'FOLHA' AND E.TIPO_DESPESA = 'EMO' ORDER BY 1 DESC"));
        assertEquals("700.00|5|60.00;", linhas("SELECT E.VALOR, R.ID_EXTRA, R.VALOR FROM CONTABIL_RETENCAO R JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = R.ID_REGEMPENHO"
                + " WHERE E.ORIGEM = 'FOLHA'"));
    }
}
