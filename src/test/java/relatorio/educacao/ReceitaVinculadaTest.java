/*
 * Each test builds its own database through BancoTeste.novoBanco and stores the connection in the
 * shared static field. The first test registers a fonte, a código de aplicação and a ficha through
 * their register screens using incluir, posts two revenue entries, and reads the E2 report for
 * January to March. The other two tests build the same expense data with bancoDespesaComEducacao
 * and run E3 through despesaComEducacao. One takes the payments from the pagamentos and the other
 * from the diário, and both expect the same rows.
 */
package relatorio.educacao;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import componente.CampoValor;
import comum.cadastro.CadastroTabela;
import comum.cadastro.CadastroTabelaCad;
import comum.cadastro.CodigoAplicacao;
import comum.cadastro.FichaReceita;
import comum.cadastro.FonteRecurso;
import contabil.BancoTeste;
import contabil.Global;
import eddydata.modelo.ModeloCadastro;
import java.awt.Component;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.Test;
import relatorio.educacao.syriria.DlgEducacao;

/**
 * Aplicação no Ensino > Receita V (DlgEducacao "E2", RptReceitaVinculada_2020) on a linked revenue of 2026 whose fonte, código de
 * aplicação and ficha are entered through their register screens.
 */
class ReceitaVinculadaTest {

    /**
     * Replaced by every test that calls novoBanco; the helpers read it from here.
     */
    static Acesso acesso;

    /** Incluir on the register, the values (column, value...) typed or picked in its form, and "Salvar & Novo"; the form. */
    static CadastroTabelaCad incluir(CadastroTabela tela, String... valores) throws Exception {
        // Clicks Incluir, then fills the form from column/value pairs. valores must therefore have
        // an even length, and at least one pair is needed because its first column is used to find
        // the form.
        BancoTeste.clicar(tela.lblIncluir);
        for (int i = 0; i < valores.length; i += 2) {
            Component c = BancoTeste.campo(tela, valores[i]);
            // A combo gets its item chosen by value through ModeloCadastro; any other field is
            // treated as a text component and its text is set.
            if (c instanceof JComboBox) {
                ModeloCadastro.selecionarItemCombo((JComboBox<?>) c, valores[i + 1]);
            } else {
                ((JTextComponent) c).setText(valores[i + 1]);
            }
        }
        // The form is found as the CadastroTabelaCad that contains the first field, and only after
        // every field has been filled.
        CadastroTabelaCad cad = (CadastroTabelaCad) SwingUtilities.getAncestorOfClass(CadastroTabelaCad.class, BancoTeste.campo(tela, valores[0]));
        // invokeAndWait runs the click on the Swing event thread and returns only when the click
        // handler has finished, so the record exists before the next incluir or query.
        SwingUtilities.invokeAndWait(cad.getBtnIncluir()::doClick);
        return cad;
    }

    @Test
    void receitaVinculadaDoPeriodo() throws Exception {
        acesso = BancoTeste.novoBanco();
        // Autocommit makes the rows saved by the screens and the direct inserts visible to the
        // report's queries.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.Orgao.nome = "PREFEITURA MUNICIPAL DE EXEMPLO";
        Global.exercicio = 2026;
        // the receita under its alínea; the fonte and the código de aplicação (fonte, aplicação and variação) as the user registers
        // them, and the ficha with both
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '17180000000', 'TRANSFERENCIAS DA UNIAO', 4, 2026)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (2, '17180611000', 'SALARIO EDUCACAO', 5, 2026, 1)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (3, '17180611001', 'SALARIO EDUCACAO - PRINCIPAL', 6, 2026, 2)");
        // A callback that does nothing, which the register screens take as an argument.
        componente.Callback nada = () -> {
        };
        incluir(new FonteRecurso(acesso, nada, BancoTeste.ORGAO, 2026, null, 1), "ID_RECURSO", "02", "NOME", "EDUCACAO");
        incluir(new CodigoAplicacao(acesso, nada, BancoTeste.ORGAO, 2026, null, 1, false), "ID_RECURSO", "022000000", "NOME", "ENSINO FUNDAMENTAL");
        // VL_ORCADA is typed in the form's own format, "5.000,00", as a user would enter it.
        CadastroTabelaCad ficha = incluir(new FichaReceita(nada, acesso, BancoTeste.ORGAO, 2026, null, true, (byte) 1, "teste", "0"),
                "ID_FICHA", "1", "ID_REGRECEITA", "3", "ID_RECURSO", "02", "ID_APLICACAO", "022000000", "VL_ORCADA", "5.000,00");
        // the fonte is offered as the ficha's fonte, not as its código de aplicação (whose aplicação and variação the report reads)
        JComboBox<?> aplicacoes = BancoTeste.campo(ficha, "ID_APLICACAO");
        // The ficha's aplicação combo offers only the código de aplicação 022000000, so the fonte
        // "02" registered above is not among its items.
        assertEquals(1, aplicacoes.getItemCount());
        assertEquals("022000000", ((CampoValor) aplicacoes.getItemAt(0)).getId());
        // Exactly one ficha was saved with fonte 02 and aplicação 022000000.
        assertEquals(1, acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT COUNT(*) FROM CONTABIL_FICHA_RECEITA WHERE ID_RECURSO = '02' AND ID_APLICACAO = '022000000'"));
        // Dated 10 February, this entry falls inside January to March, so its 300 is the amount
        // reported.
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', 1, 1, '010000', 2026, '2026-02-10', 300)");
        // Dated 10 April, this entry is outside the period, so its 700 must not reach the total.
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', 2, 1, '010000', 2026, '2026-04-10', 700)");

        // the dialog as the menu item opens it, the period typed
        DlgEducacao dlg = new DlgEducacao(acesso, "E2", "16/04/2020");
        ((JTextComponent) BancoTeste.atributo(dlg, "txtData1")).setText("01/01/2026");
        ((JTextComponent) BancoTeste.atributo(dlg, "txtData2")).setText("31/03/2026");
        ((AbstractButton) BancoTeste.atributo(dlg, "rdMes")).setSelected(true);
        // rdMes and the two typed dates set the period the report uses. The expected row prints
        // the aplicação as 2000000 and shows 300 both as arrecadada and as the total.
        String s = BancoTeste.visualizar(dlg);
        // receita, recurso, aplicação; arrecadada in the period; the total
        assertTrue(s.contains("|17180611 TRANSFERENCIAS DA UNIAO|02 EDUCACAO|2000000 ENSINO FUNDAMENTAL|0,00|0,00|300,00|0,00|0,00|300,00|"), s);
        // The period header echoes the typed dates.
        assertTrue(s.contains("|PERIODO: 01/01/2026 A 31/03/2026|"), s);
    }

    /** The database of the despesa com educação cases: a ficha of subfunção 361 whose two sub-elementos are empenhados, liquidated and paid. */
    static void bancoDespesaComEducacao() throws Exception {
        // Each caller gets a fresh database, so the two E3 tests do not see each other's diário
        // rows.
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        // Subfunção 361 sits under função 12; ficha 1 points at 361 through ID_REGFUNCAO 2.
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '12', 'EDUCACAO', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '361', 'ENSINO FUNDAMENTAL', 2, 1)");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('02', 'EDUCACAO', 0)");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('022000000', 'ENSINO FUNDAMENTAL', 2)");
        // Element 10 has two sub-elementos, 11 and 12. The ficha is on the element, and each
        // empenho names its sub-elemento, which gives one report row per sub-elemento.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903000', 'MATERIAL DE CONSUMO', 4, 2026)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (11, '33903001', 'MATERIAL ESCOLAR', 5, 2026, 10)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (12, '33903002', 'MATERIAL DE LIMPEZA', 5, 2026, 10)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_RECURSO, ID_APLICACAO, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (1, '010000', 2026, 10, 2, '02', '022000000', 'O', 1000)");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'LIVRARIA')");
        // Sub-elemento 11: 800 empenhado, 600 liquidated and 500 paid, all between February and
        // March.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '010000', 2026, 1, 11, 1, 'EMO', '2026-02-05', 800)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 1, '2026-02-10', 600, '010000', 2026)");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 1, '2026-02-20', 500, '010000', 2026)");
        // Sub-elemento 12: 250 empenhado, liquidated and paid in full in March.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (2, 2, 0, '010000', 2026, 1, 12, 1, 'EMO', '2026-03-05', 250)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (2, 2, '2026-03-10', 250, '010000', 2026)");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (2, 2, '2026-03-20', 250, '010000', 2026)");
    }

    /** DlgEducacao "E3" (RptDespesaEducacao_2020) for January to March 2026, the payments read from the diário or from the pagamentos. */
    static String despesaComEducacao(boolean pagtoDiario) throws Exception {
        // E3 is opened with its version string, then the period 01/01 to 31/03/2026 is typed,
        // which covers every date in the data. pagtoDiario sets chkPagtoDiario, which chooses
        // where the payments are read from.
        DlgEducacao dlg = new DlgEducacao(acesso, "E3", "03/08/2020");
        ((JTextComponent) BancoTeste.atributo(dlg, "txtData1")).setText("01/01/2026");
        ((JTextComponent) BancoTeste.atributo(dlg, "txtData2")).setText("31/03/2026");
        ((AbstractButton) BancoTeste.atributo(dlg, "rdMes")).setSelected(true);
        ((AbstractButton) BancoTeste.atributo(dlg, "chkPagtoDiario")).setSelected(pagtoDiario);
        return BancoTeste.visualizar(dlg);
    }

    /** Aplicação no Ensino > despesa com educação (DlgEducacao "E3", RptDespesaEducacao_2020) with the payments read from the pagamentos. */
    @Test
    void despesaComEducacaoPagaNoPeriodo() throws Exception {
        // Only the pagamentos hold payments here; no diário row is inserted.
        bancoDespesaComEducacao();

        // the period typed and the payments taken from the pagamentos, not from the diário
        String s = despesaComEducacao(false);
        // empenhada, liquidada and paga in the period, each sub-elemento of the elemento on its own row
        assertTrue(s.contains("|33903001 MATERIAL ESCOLAR|800,00|600,00|500,00|"), s);
        // Sub-elemento 12 shows 250 in all three columns.
        assertTrue(s.contains("|33903002 MATERIAL DE LIMPEZA|250,00|250,00|250,00|"), s);
    }

    /**
     * The same report with the payments read from the diário: each payment entry credits 622130400 and carries the sub-elemento
     * paid, which is what the row is matched on.
     */
    @Test
    void despesaComEducacaoPagaNoDiario() throws Exception {
        bancoDespesaComEducacao();

        // ID_REGPLANO 1 is the account the diário rows below credit through ID_CREDORA 1.
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, ID_EXERCICIO) VALUES (1, '622130400', 'EMPENHADO PAGO', 2026)");
        // Each diário entry repeats a payment from bancoDespesaComEducacao (500 and 250, same
        // dates) and carries the sub-elemento code in ID_DESPESA, which is what matches it to its
        // row.
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR, ID_CREDORA, ID_REGEMPENHO, ID_FICHA, ID_DESPESA)"
                + " VALUES (1, '010000', 2026, '2026-02-20', 500, 1, 1, 1, '33903001')");
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR, ID_CREDORA, ID_REGEMPENHO, ID_FICHA, ID_DESPESA)"
                + " VALUES (2, '010000', 2026, '2026-03-20', 250, 1, 2, 1, '33903002')");

        // The rows expected here are the same as when the payments come from the pagamentos, so
        // both sources must give 500 and 250.
        String s = despesaComEducacao(true);
        assertTrue(s.contains("|33903001 MATERIAL ESCOLAR|800,00|600,00|500,00|"), s);
        assertTrue(s.contains("|33903002 MATERIAL DE LIMPEZA|250,00|250,00|250,00|"), s);
    }
}
