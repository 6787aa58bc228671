/*
 * Checks that the EmpenhoEmitido and VencimentoEmpenho readers build their January contas
 * correntes from entries saved through the real empenho and liquidação forms. A fresh database
 * gets an órgão, units, an expense ficha, four plan accounts and two accounting events. The
 * empenho form saves 1.500,00, and the liquidação form then saves 600,00 against the empenho it
 * just created. Both readers run in one transaction and append to one list, whose entries are
 * keyed and compared with the expected movements.
 */
package syriria;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import contabil.empenho.EmpenhoOrcamentarioCad;
import contabil.liquidacao.LiquidacaoCad;
import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.EmpenhoEmitido;
import syriria.contascorrentes.VencimentoEmpenho;

/** The current accounts without a consultation screen read the month's journal through their SYRIRIA_* views. */
public class ContasCorrentesVisoesTest {

    @Test
    void empenhoEmitidoEVencimentoDoMes() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        // Auto-commit makes every insert and every form save durable at once, so the rows are
        // already committed when the readers open their own transaction later.
        acesso.getConexao().setAutoCommit(true);
        Global.gAcesso = acesso;
        Global.Orgao.id = BancoTeste.ORGAO;
        // The chained assignment sets both the program's open exercise and the competência year to
        // 2025.
        Global.exercicio = Global.Competencia.ano = 2025;
        Global.Competencia.mes = 1;
        Global.Usuario.login = "teste";
        sql("update CONTABIL_ORGAO set ID_TRIBUNAL = 7 where ID_ORGAO = ?", BancoTeste.ORGAO);
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2025)");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'POSTO CENTRAL')");
        sql("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (5, 'DISPENSA')");
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_PARENTE, ID_EXERCICIO, ID_ORGAO, ID_TRIBUNAL, NOME) VALUES ('020000', NULL, 2025, '010000', 2, 'SAUDE')");
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_PARENTE, ID_EXERCICIO, ID_ORGAO, ID_TRIBUNAL, NOME) VALUES ('020100', '020000', 2025, '010000', 3, 'FUNDO')");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903000', 'MATERIAL DE CONSUMO', 4, 2025)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_REGPLANO, ID_CONTRAPARTIDA)"
                + " VALUES (11, '339030010000', 'COMBUSTIVEIS', 6, 2025, 300, 301)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA)"
                + " VALUES (1, 10, '010000', 2025, 10000, '020100', '01100000', 'O')");
        // Arguments are: register id, plan code, parent register (null gives a level-0 group,
        // otherwise level 6), nature, no superavit flag, and an optional conta corrente code
        // stored on the account.
        ExportarSyririaTest.conta(acesso, 1, "600000000", null, "C", null);
        ExportarSyririaTest.conta(acesso, 100, "622110000", 1, "C", null);
        ExportarSyririaTest.conta(acesso, 101, "622130100", 1, "C", null, "28");  // read by EmpenhoEmitido
        ExportarSyririaTest.conta(acesso, 102, "622130300", 1, "C", null, "14");  // read by VencimentoEmpenho
        // the events of the empenho and of its liquidação, as contabil.EventoContabilCad stores them
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, ID_EXERCICIO, ATIVO, NOME) VALUES (1, 'EMO', 2025, 'S', 'EMPENHO')");
        // The EMO item debits account 100 and credits 101, so saving the empenho credits 622130100
        // with its full value.
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_ITEM, ID_EVENTO, TIPO_EVENTO, ID_DEBITO, ID_CREDITO) VALUES (1, 1, 'EMO', 100, 101)");
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, ID_EXERCICIO, ATIVO, NOME) VALUES (2, 'LEO', 2025, 'S', 'LIQUIDACAO')");
        // The LEO item debits 101 and credits 102, so the liquidação moves its value out of
        // 622130100 and into 622130300.
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_ITEM, ID_EVENTO, TIPO_EVENTO, ID_DEBITO, ID_CREDITO) VALUES (2, 2, 'LEO', 101, 102)");

        // January: the empenho 1/2025 of 1.500,00 and a liquidação of 600,00 due on 28/02, through their forms
        EmpenhoOrcamentarioCad empenho = new EmpenhoOrcamentarioCad(acesso, null, null);
        ((JTextField) BancoTeste.campo(empenho, "DATA")).setText("10/01/2025");
        ((JTextField) BancoTeste.campo(empenho, "VENCIMENTO")).setText("10/01/2025");
        ((JTextField) BancoTeste.campo(empenho, "ID_FICHA")).setText("1");
        // Runs once the ficha number is typed, so the form takes ficha 1 before the supplier,
        // modality and value are filled in.
        empenho.selecionarFicha(true);
        ((JTextField) BancoTeste.campo(empenho, "ID_FORNECEDOR")).setText("1");
        ((JComboBox<?>) BancoTeste.campo(empenho, "ID_MODALIDADE")).setSelectedIndex(1);
        ((JTextField) BancoTeste.campo(empenho, "VALOR")).setText("1.500,00");
        ((JTextArea) BancoTeste.campo(empenho, "HISTORICO")).setText("COMBUSTIVEL DA FROTA");
        assertTrue(empenho.aplicar());
        // The query text comes back with ';' separators, which are stripped before the single
        // number is parsed as the new empenho's register id.
        int reg = Integer.parseInt(BancoTeste.linhas("SELECT MAX(ID_REGEMPENHO) FROM CONTABIL_EMPENHO").replace(";", ""));
        // The liquidação is opened on that register id with type EMO, the type of the event the
        // empenho was saved under.
        LiquidacaoCad liquidacao = new LiquidacaoCad(acesso, reg, "EMO", null);
        ((JTextField) BancoTeste.campo(liquidacao, "DATA")).setText("20/01/2025");
        ((JTextField) BancoTeste.campo(liquidacao, "VENCIMENTO")).setText("28/02/2025");
        ((JTextField) BancoTeste.campo(liquidacao, "DOCUMENTO")).setText("NF 123");
        ((JTextField) BancoTeste.campo(liquidacao, "VALOR")).setText("600,00");
        assertTrue(liquidacao.aplicar());

        // the January current accounts, as ExportarContasCorrentes runs these two readers
        ExportarSyririaTest.Log log = new ExportarSyririaTest.Log();
        Conjunto orgaos = new Conjunto();
        // The órgão is added as a quoted SQL literal, in the form the readers expect in the set.
        orgaos.addElemento("'010000'");
        List<ContaCorrente> entradas = new ArrayList<>();
        // The transaction is closed in the finally block even if a reader throws, so the test
        // never leaves it open.
        Connection c = acesso.novaTransacao();
        try {
            // Both readers get the same year, órgão set, month 1 and log, and they append in turn
            // to the same list.
            new EmpenhoEmitido(c, 2025, orgaos, 1, log, false, true).exportar(entradas);
            new VencimentoEmpenho(c, 2025, orgaos, 1, log, false, true).exportar(entradas);
        } finally {
            c.close();
        }
        assertEquals(List.of(), log.criticos);
        // The TreeMap sorts the keys, so the asserted key list has a fixed order whatever order
        // the readers produced.
        Map<String, ContaCorrente> contas = new TreeMap<>();
        for (ContaCorrente cc : entradas) {
            contas.put(cc.getClass().getSimpleName() + " " + cc.getContaContabil() + " " + cc.getContaCorrente(), cc);
        }
        assertEquals("[EmpenhoEmitido_ 622130100 7.2.3 1/2025, VencimentoEmpenho_ 622130300 7.2.3 1/2025 2025-02-28]", contas.keySet().toString());
        // Account 101 was credited 1.500,00 by the empenho and debited 600,00 by the liquidação:
        // 1500 - 600 = 900 left, on the credit side.
        ExportarSyririaTest.assertMovimento(contas.get("EmpenhoEmitido_ 622130100 7.2.3 1/2025").getMovimentoContabil(), 600, 1500, 900, "C");
        // Account 102 only received the 600,00 credit from the liquidação, so debit 0, credit 600
        // and a final 600 C, keyed by the due date 28/02.
        ExportarSyririaTest.assertMovimento(contas.get("VencimentoEmpenho_ 622130300 7.2.3 1/2025 2025-02-28").getMovimentoContabil(), 0, 600, 600, "C");
    }
}
