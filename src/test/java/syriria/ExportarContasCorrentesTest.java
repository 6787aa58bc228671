/*
 * Exports January 2017 for one órgão with ExportarBalancetes2013A and checks that a bank account
 * on the fixed list produces a DomicilioBancario_ conta corrente. The test builds a small 2017
 * plan, a bank and a checking account, and posts a 3.000,00 receipt through Contabilizacao into
 * both the journal and the ledger. It also stores the 2016 closing files before exporting into a
 * temporary folder. The static fields let the helpers conta and lancar reach the same database and
 * year.
 */
package syriria;

import static org.junit.jupiter.api.Assertions.*;

import comum.Contabilizacao;
import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.io.File;
import java.sql.Connection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;

/** Tribunal de contas > Exportar of an exercise up to 2017, whose contas correntes read fixed lists of accounts. */
public class ExportarContasCorrentesTest {

    /**
     * Shared by the test and its static helpers, and assigned when the test creates its database.
     */
    static final int ANO = 2017;
    static final String ORGAO = BancoTeste.ORGAO;
    static Acesso acesso;

    @Test
    void contasFixasDe2017(@TempDir File pasta) throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = ORGAO;
        Global.exercicio = ANO;
        BancoTeste.sql("update CONTABIL_ORGAO set ID_SIAFI = ?, ID_TRIBUNAL = ? where ID_ORGAO = ?", "3550308", 7, ORGAO);
        conta(1, "100000000", null, "D");
        conta(2, "111110200", 1, "D");   // bancos conta movimento: on the fixed list of domicílio bancário
        conta(3, "400000000", null, "C");
        conta(4, "412110000", 3, "C");
        conta(5, "700000000", null, "D");
        conta(6, "721110000", 5, "D");
        conta(7, "800000000", null, "C");
        conta(8, "821110000", 7, "C");   // DDR disponível
        // Only account 2 is flagged as financial ('F') and given conta corrente '2', on top of the
        // fixed-list entry for 111110200.
        BancoTeste.sql("update CONTABIL_PLANO_CONTA set SUPERAVIT = 'F', CONTA_CORRENTE = '2' where ID_REGPLANO = 2");
        BancoTeste.sql("insert into CONTABIL_BANCO (ID_BANCO, COD_BANCO, NOME) values (1, '001', 'BANCO DO BRASIL')");
        BancoTeste.sql("insert into CONTABIL_CONTA (ID_CONTA, ID_ORGAO, ID_BANCO, AGENCIA, DIGITO_AGENCIA, NUMERO, DIGITO_CONTA, ID_RECURSO,"
                + " NOME, AGENCIA_NOME, ATIVO) values (1, ?, 1, '1234', '5', '11111', '0', '011100000', 'MOVIMENTO', 'CENTRO', 'S')", ORGAO);

        // January: 3.000,00 received into the bank
        Contabilizacao.LanctoEscriturar receita = new Contabilizacao.LanctoEscriturar();
        // The entry carries resource, application and checking account 1, which are the same as
        // those on the CONTABIL_CONTA row inserted above.
        receita.id_lancto = 1;
        receita.id_recurso = "01";
        receita.id_aplicacao = "011100000";
        receita.id_conta = 1;
        // Debits the bank account 111110200 and credits revenue 412110000 by 3000; the next call
        // posts the same amount from 721110000 to 821110000.
        lancar(receita, 2, 4, 3000);
        lancar(receita, 6, 8, 3000);

        // the closing files of 2016, stored as "Balancetes exportados"
        ExportarSyririaTest.guardarAnteriores(acesso, ORGAO, ANO);

        ExportarSyririaTest.Log log = new ExportarSyririaTest.Log();
        Connection c = acesso.novaTransacao();
        ExportarBalancetes2013A e = new ExportarBalancetes2013A(acesso, TipoBalancete.isolado);
        try {
            e.setCaminhoExportar(pasta.getPath());
            e.setLogInterface(log);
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
        // The critical log lines are the failure message, because a critical problem stops the
        // file from being written.
        assertTrue(e.getFileCorrente().exists(), log.criticos.toString());
        String contas = "";
        for (ContaCorrente cc : ((DetalheMovimentoMensal_) ExportarSyririaTest.ler(e.getFileCorrente())).getContasCorrentes()) {
            // Each entry becomes "class account debit;", so the bank account's 3000 receipt reads
            // as 3000.0 followed by ';'.
            contas += cc.getClass().getSimpleName() + " " + cc.getContaContabil() + " " + cc.getMovimentoContabil().getMovimentoDebitoDbl() + ";";
        }
        assertTrue(contas.contains("DomicilioBancario_ 111110200 3000.0;"), contas + log.criticos);
    }

    /**
     * Writes one journal entry of type REO dated 15/01/2017 and then a ledger posting on each
     * side, passing true for the credited account and false for the debited one.
     */
    static void lancar(Contabilizacao.LanctoEscriturar l, int devedora, int credora, double valor) throws Exception {
        Contabilizacao.processarDiario(acesso.getConexao(), ORGAO, ANO, l.id_lancto, "REO", credora, devedora, valor, "15/01/2017", l, 1);
        Contabilizacao.processarRazao(acesso.getConexao(), ORGAO, 1, ANO, credora, true, valor);
        Contabilizacao.processarRazao(acesso.getConexao(), ORGAO, 1, ANO, devedora, false, valor);
    }

    /**
     * Adds an account to the 2017 plan: a group without a parent gets level 0, any other account
     * gets level 6.
     */
    static void conta(int id, String plano, Integer parente, String nat) throws Exception {
        BancoTeste.sql("insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NIVEL, NATUREZA, ID_EXERCICIO, NOME)"
                + " values (?, ?, ?, ?, ?, ?, ?)", id, plano, parente, parente == null ? 0 : 6, nat, ANO, "CONTA " + plano);
    }
}
