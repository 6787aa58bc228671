package contabil;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import org.junit.jupiter.api.Test;

/** The month-14 closing (ContabilizacaoEncerramento), which the recontabilization of month 13 runs after month 13's. */
class ContabilizacaoEncerramentoTest {

    /** The result entry takes the 631000000 balance of this órgão only: credits 1.000, debits 700 post 300 to 241100000. */
    @Test
    void resultadoDoMes14SoDoOrgao() throws Exception {
        componente.Acesso acesso = BancoTeste.novoBanco();
        int ano = java.time.Year.now().getValue();
        Global.exercicio = ano;
        Global.Orgao.id = BancoTeste.ORGAO;
        String[] contas = {"631000000", "241100000", "622330704", "522330704", "522330100", "622330100"};
        for (int i = 0; i < contas.length; i++) {
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NIVEL, NATUREZA, ID_EXERCICIO, NOME) VALUES (?, ?, 1, 6, 'C', ?, 'CONTA')",
                    i + 10, contas[i], ano);
        }
        String razao = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, VL_DEBITO, VL_CREDITO) VALUES (?, ?, ?, ?, ?, ?)";
        sql(razao, BancoTeste.ORGAO, ano, 12, 10, 700, 1000);
        sql(razao, "020000", ano, 12, 10, 2000, 0);
        Connection c = acesso.novaTransacao();
        ContabilizacaoEncerramento.contabilizarMesQuatorze(c);
        c.commit();
        assertEquals("M14|300.00|11|10;", linhas("SELECT TIPO, VALOR, ID_CREDORA, ID_DEVEDORA FROM CONTABIL_DIARIO WHERE MES = 14"));
    }

    /**
     * Budget pair 292120500 / 192130600 with no razão rows on the debit side: the balance of −90 on
     * 192130600 (credits over debits) is closed by debiting it, not credited again.
     */
    @Test
    void orcamentoSaldoNegativoSemContaDevedora() throws Exception {
        componente.Acesso acesso = BancoTeste.novoBanco();
        int ano = java.time.Year.now().getValue();
        Global.exercicio = ano;
        Global.Orgao.id = BancoTeste.ORGAO;
        String[] contas = {"292120500", "192130600", "631000000", "241100000", "622330704", "522330704", "522330100", "622330100"};
        for (int i = 0; i < contas.length; i++) {
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NIVEL, NATUREZA, ID_EXERCICIO, NOME) VALUES (?, ?, 1, 6, 'D', ?, 'CONTA')",
                    i + 10, contas[i], ano);
        }
        String razao = "INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, VL_DEBITO, VL_CREDITO) VALUES (?, ?, ?, ?, ?, ?)";
        sql(razao, BancoTeste.ORGAO, ano, 12, 11, 0, 90);
        sql(razao, BancoTeste.ORGAO, ano, 12, 12, 0, 0);
        Connection c = acesso.novaTransacao();
        ContabilizacaoEncerramento.contabilizarMesQuatorze(c);
        c.commit();
        assertEquals("GEN|90.00|10|11;", linhas("SELECT TIPO, VALOR, ID_CREDORA, ID_DEVEDORA FROM CONTABIL_DIARIO WHERE MES = 14 AND TIPO = 'GEN'"));
    }
}
