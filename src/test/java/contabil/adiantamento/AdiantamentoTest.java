/*
 * Exercises adiantamentos end to end: one is saved through the registration form and read back by
 * the listings, and others are inserted directly to check which rows the cobrança and baixados
 * listings select, that editing a document updates it instead of duplicating it, and that the
 * annulment dialog removes only the chosen one. A @BeforeAll seeds a supplier, a despesa with a
 * sub-element, one ficha and three adiantamento empenhos. Every test uses its own adiantamento
 * ids, so the tests can run in any order against the same database, and reports are read as text
 * through BancoTeste.visualizar.
 */
package contabil.adiantamento;

import static contabil.BancoTeste.campo;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.ResultSet;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relatorio.adiantamento.DlgAdiantaCobranca;
import relatorio.adiantamento.DlgAdiantaPagto;

/** An adiantamento through Movimento > Adiantamento with its prestação date, and the Relatório > Adiantamentos listings that read it. */
class AdiantamentoTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        // With auto-commit on, seeds and form saves are committed as soon as they run.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = Global.Competencia.ano = 2024;
        Global.Competencia.mes = 3;
        // the listings show the liberação and prestação dates (parameter ALTERAR_DT_ADIANTAMENTO)
        Global.alterarDtAdiantamento = true;
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, ID_TIPO, CPF_CNPJ) VALUES (1, '010000', 'JOSE DA SILVA', 2, '12345678909')");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33901400', 'DIARIAS - CIVIL', 4, 2024)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (11, '339014010000', 'DIARIAS NO PAIS', 6, 2024)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, TIPO_FICHA)"
                + " VALUES (1, 10, '010000', 2024, 10000, '020100', 'O')");
        // Empenhos 101, 102 and 103 get ID_EMPENHO 1, 2 and 3, each worth 300 on ficha 1 and
        // marked as adiantamento.
        for (int e = 1; e <= 3; e++) {
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_FORNECEDOR,"
                    + " ID_SUBELEMENTO, VALOR, HISTORICO, ADIANTAMENTO) VALUES (?, ?, 0, 2024, '010000', 'EMO', '2024-03-05', 1, 1, 11, 300, 'VIAGEM A CAPITAL', 'S')",
                    100 + e, e);
        }
    }

    @Test
    void formularioGravaADataDePrestacaoQueOAlterarEOsBaixadosMostram() throws Exception {
        Adiantamento tela = new Adiantamento(acesso, null);
        BancoTeste.clicar(tela.lblIncluir);
        AdiantamentoCad cad = BancoTeste.campoDoTipo(tela, AdiantamentoCad.class);
        ((JTextComponent) campo(cad, "ID_ADIANTAMENTO")).setText("1");
        // the empenho number is looked up when the field is left
        JTextComponent empenho = BancoTeste.atributo(cad, "txtNumero");
        // Calling focusLost on every listener does what leaving the field does, since the test
        // never moves the focus.
        empenho.setText("1");
        for (FocusListener l : empenho.getFocusListeners()) {
            l.focusLost(new FocusEvent(empenho, FocusEvent.FOCUS_LOST));
        }
        ((JTextComponent) campo(cad, "DT_PRESTACAO")).setText("20/03/2024");
        // Saved on the event thread, as a user's click is.
        SwingUtilities.invokeAndWait(BancoTeste.botao(cad, "Salvar & Fechar")::doClick);
        try (ResultSet rs = acesso.getConexao().createStatement().executeQuery("SELECT DT_PRESTACAO FROM CONTABIL_ADIANTAMENTO WHERE ID_ADIANTAMENTO = 1")) {
            assertTrue(rs.next());
            assertEquals(java.sql.Date.valueOf("2024-03-20"), rs.getObject(1));
        }

        // Reopening the saved row through Alterar must show the stored prestação date loaded back
        // into the form.
        BancoTeste.campoDoTipo(tela, JTable.class).setRowSelectionInterval(0, 0);
        BancoTeste.clicar(tela.lblAlterar);
        assertEquals("20/03/2024", ((JTextComponent) campo(BancoTeste.campoDoTipo(tela, AdiantamentoCad.class), "DT_PRESTACAO")).getText());

        // Type 2 is the baixados listing; its row shows the grant date as stored, the prestação
        // date formatted and empenho 1 padded to five digits.
        String s = BancoTeste.visualizar(new DlgAdiantaPagto(acesso, 2, "Adiantamentos baixados aplicados e devolvidos"));
        // data, prestação, empenho
        assertTrue(s.contains("|2024-03-05|20/03/2024|00001|"), s);
    }

    @Test
    void baixadosSaoOsDePrestacaoNoPeriodo() throws Exception {
        // adiantamento 7 granted in February and accounted for in March, 8 granted in March and accounted for in April
        for (int e = 5; e <= 6; e++) {
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_FORNECEDOR,"
                    + " ID_SUBELEMENTO, VALOR, HISTORICO, ADIANTAMENTO) VALUES (?, ?, 0, 2024, '010000', 'EMO', '2024-02-15', 1, 1, 11, 300, 'VIAGEM', 'S')",
                    100 + e, e);
        }
        String insert = "INSERT INTO CONTABIL_ADIANTAMENTO (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO, ID_REGEMPENHO, DATA, DT_PRESTACAO, VALOR, SITUACAO)"
                + " VALUES (?, '010000', 2024, ?, ?, ?, 300, 'A')";
        // Adiantamento 7 was granted in February but accounted for in March, and 8 was granted in
        // March but accounted for in April, so only a filter on the prestação date keeps 7 and
        // drops 8.
        sql(insert, 7, 105, java.sql.Date.valueOf("2024-02-20"), java.sql.Date.valueOf("2024-03-10"));
        sql(insert, 8, 106, java.sql.Date.valueOf("2024-03-12"), java.sql.Date.valueOf("2024-04-02"));
        DlgAdiantaPagto dlg = new DlgAdiantaPagto(acesso, 2, "Adiantamentos baixados aplicados e devolvidos");
        BancoTeste.<JTextComponent>atributo(dlg, "txtData1").setText("01/03/2024");
        BancoTeste.<JTextComponent>atributo(dlg, "txtData2").setText("31/03/2024");
        String s = BancoTeste.visualizar(dlg);
        assertTrue(s.contains("|2024-02-20|10/03/2024|00005|") && !s.contains("|00006|"), s);
    }

    @Test
    void documentoAlteradoAposAvisoDeValorEAtualizadoSemDuplicar() throws Exception {
        sql("INSERT INTO CONTABIL_ADIANTAMENTO (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO, ID_REGEMPENHO, DATA, DT_VENCIMENTO, VALOR, SITUACAO)"
                + " VALUES (6, '010000', 2024, 101, '2024-03-05', '2024-04-04', 300, 'A')");
        sql("INSERT INTO CONTABIL_ADIANTAMENTO_DOC (ID_ADIANTAMENTO, ID_ADIANTAMENTO_DOC, DATA, DOCUMENTO, CPF_CNPJ, RAZAO_SOCIAL, VALOR, ID_ORGAO, ID_EXERCICIO)"
                + " VALUES (6, 1, '2024-03-06', 'NF 10', '11222333000181', 'HOTEL CENTRAL', 120, '010000', 2024)");
        // The form opens on adiantamento 6 of exercise 2024, with the órgão passed as a quoted
        // literal.
        AdiantamentoCad cad = new AdiantamentoCad(acesso, new String[]{"6", "2024", "'010000'"});
        JTable documentos = BancoTeste.atributo(cad, "tblDocumento");
        eddydata.modelo.tabela.ModeloTeclas teclas = BancoTeste.atributo(cad, "modeloTeclasDocumento");
        // All steps run in one event-thread task, so the edit, the refused save and the second
        // save happen in that order.
        SwingUtilities.invokeAndWait(() -> {
            documentos.setRowSelectionInterval(0, 0);
            teclas.invocarAlterar();
            // the value is wiped by mistake: the save is refused, then the value is typed and saved again
            documentos.getModel().setValueAt("", 0, 5);
            teclas.invocarSalvar();
            documentos.getModel().setValueAt("150,00", 0, 5);
            teclas.invocarSalvar();
        });
        // One document with id 1 and the new value: the retried save updated the row instead of
        // inserting a second one.
        assertEquals("1|150.00;", BancoTeste.linhas("SELECT ID_ADIANTAMENTO_DOC, VALOR FROM CONTABIL_ADIANTAMENTO_DOC WHERE ID_ADIANTAMENTO = 6"));
    }

    @Test
    void cobrancaListaSoOsAdiantamentosSemPrestacao() throws Exception {
        String insert = "INSERT INTO CONTABIL_ADIANTAMENTO (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO, ID_REGEMPENHO, DATA, DT_VENCIMENTO, DT_PRESTACAO, VALOR, SITUACAO)"
                + " VALUES (?, '010000', 2024, ?, '2024-03-05', '2024-04-04', ?, 300, 'A')";
        // Adiantamento 2 has no prestação date and must be listed; 3 was accounted for and must
        // not be.
        sql(insert, 2, 102, null);
        sql(insert, 3, 103, java.sql.Date.valueOf("2024-03-25"));
        String s = BancoTeste.visualizar(new DlgAdiantaCobranca(acesso));
        assertTrue(s.contains("|00002|") && !s.contains("|00003|"), s);
    }

    @Test
    void anulacaoRemoveSoOAdiantamentoEscolhido() throws Exception {
        // empenho 104 with two adiantamentos; the annulment dialog removes the first one only
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_FORNECEDOR,"
                + " ID_SUBELEMENTO, VALOR, HISTORICO, ADIANTAMENTO) VALUES (104, 4, 0, 2024, '010000', 'EMO', '2024-03-05', 1, 1, 11, 600, 'VIAGEM', 'S')");
        String insert = "INSERT INTO CONTABIL_ADIANTAMENTO (ID_ADIANTAMENTO, ID_ORGAO, ID_EXERCICIO, ID_REGEMPENHO, DATA, DT_PRESTACAO, VALOR, SITUACAO)"
                + " VALUES (?, '010000', 2024, 104, '2024-03-05', '2024-03-20', 300, 'A')";
        sql(insert, 4);
        sql(insert, 5);
        contabil.empenho.DlgAnulaAdiantamento dlg = new contabil.empenho.DlgAnulaAdiantamento(acesso, 104, 0.0, 0);
        BancoTeste.<JTable>atributo(dlg, "tblItem").setRowSelectionInterval(0, 0);
        // removerItem is private, so reflection calls it directly; RESPOSTA "Sim" answers its
        // confirmation.
        java.lang.reflect.Method remover = dlg.getClass().getDeclaredMethod("removerItem");
        remover.setAccessible(true);
        BancoTeste.RESPOSTA = "Sim";
        try {
            remover.invoke(dlg);
            // Only 5 remains, so the removal touched the selected row alone.
            assertEquals("5;", BancoTeste.linhas("SELECT ID_ADIANTAMENTO FROM CONTABIL_ADIANTAMENTO WHERE ID_REGEMPENHO = 104"));
        } finally {
            BancoTeste.RESPOSTA = null;
            dlg.dispose();
            // the other cases read the adiantamentos of 2024
            sql("DELETE FROM CONTABIL_ADIANTAMENTO WHERE ID_REGEMPENHO = 104");
        }
    }
}
