/*
 * Checks the destination-application filter of the domicílio bancário search. The data hold two
 * bank accounts with different resources, one transfer between them and one receipt that has no
 * destination account. The grid is then filtered by two destination codes in turn. The panel's
 * txtAplicacaoDest field, its grid and its Filtrar button are all reached through BancoTeste
 * helpers.
 */
package syriria.consulta;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.sql.Date;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/** The search of the domicílio bancário conta corrente, as the Movimento menu opens it. */
public class DomicilioBancarioPsqTest {

    @Test
    void aplicacaoDestinoFiltraPelaAplicacaoMostrada() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2025;
        String plano = "insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NIVEL, NATUREZA, ID_EXERCICIO, NOME, CONTA_CORRENTE) values (?, ?, 6, 'D', 2025, ?, '2')";
        BancoTeste.sql(plano, 1, "111110200", "BANCOS");
        BancoTeste.sql(plano, 2, "111110300", "APLICACOES");
        BancoTeste.sql("insert into CONTABIL_BANCO (ID_BANCO, COD_BANCO, NOME) values (1, '001', 'BANCO')");
        String conta = "insert into CONTABIL_CONTA (ID_CONTA, ID_ORGAO, ID_BANCO, AGENCIA, NUMERO, ID_RECURSO, CAIXA, ATIVO) values (?, ?, 1, '1234', ?, ?, 'N', 'S')";
        BancoTeste.sql(conta, 1, BancoTeste.ORGAO, "1111", "011100000");
        BancoTeste.sql(conta, 2, BancoTeste.ORGAO, "2222", "012200000");
        // Every entry is in month 1 with ID_CONTA fixed at 1. The parameters fill, in order: id,
        // lançamento, órgão, type, date, value, debit and credit plan ids, application, the
        // account's órgão, the destination account and its órgão.
        String diario = "insert into CONTABIL_DIARIO (ID_DIARIO, ID_LANCTO, ID_ORGAO, ID_EXERCICIO, TIPO, DATA, MES, VALOR, ID_DEVEDORA, ID_CREDORA,"
                + " ID_APLICACAO, ID_CONTA, ID_ORGAO_CONTA, ID_CONTA_DEST, ID_ORGAO_CONTA_DEST) values (?, ?, ?, 2025, ?, ?, 1, ?, ?, ?, ?, 1, ?, ?, ?)";
        // a transfer from account 1 (application 110) to account 2 (application 220), and a receipt into account 1 of application 300
        BancoTeste.sql(diario, 1, 1, BancoTeste.ORGAO, "TRA", Date.valueOf("2025-01-10"), 100, 2, 1, "011100000", BancoTeste.ORGAO, 2, BancoTeste.ORGAO);
        BancoTeste.sql(diario, 2, 2, BancoTeste.ORGAO, "REO", Date.valueOf("2025-01-11"), 50, 1, 2, "013000000", BancoTeste.ORGAO, null, null);

        DomicilioBancarioPsq pan = new DomicilioBancarioPsq(null, acesso);
        JTextField destino = BancoTeste.atributo(pan, "txtAplicacaoDest");
        // The first JTable field of the panel. Its model is read after each click on Filtrar.
        JTable grade = BancoTeste.campoDoTipo(pan, JTable.class);

        destino.setText("220");
        BancoTeste.botao(pan, "Filtrar").doClick();
        assertEquals(1, grade.getModel().getRowCount(), "the transfer into the account of application 220");
        // Column 20 holds the value in Brazilian format, with a comma as the decimal separator.
        assertEquals("100,00", grade.getModel().getValueAt(0, 20));

        // without a destination account the grid shows the entry's own application as the destination
        destino.setText("300");
        // The transfer drops out here because its destination account carries application 220. The
        // receipt matches through its own application 013000000, since it has no destination
        // account.
        BancoTeste.botao(pan, "Filtrar").doClick();
        assertEquals(1, grade.getModel().getRowCount(), "the receipt of application 300");
        assertEquals("50,00", grade.getModel().getValueAt(0, 20));
    }
}
