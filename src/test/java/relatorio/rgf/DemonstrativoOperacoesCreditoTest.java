/*
 * Builds one shared database for 2024 with two órgãos and three February REO entries, each on its
 * own control account, then each test runs the anexo IV report for one órgão list and checks the
 * amount on one output line. relatorio is the single path to the report: it builds it with the
 * quoted órgão list and reads the text of the report left open. The database lives for the whole
 * class, so rows a test adds stay for every test that runs after it.
 */
package relatorio.rgf;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RGF anexo IV (DlgREO "DOC"): RptFED_AnexoIV_DemOperacoesCredito as DlgREO builds it for the 1º quadrimestre and the
 * órgãos checked, on control accounts moved in February.
 */
class DemonstrativoOperacoesCreditoTest {

    /**
     * Set once in banco and used by every report the tests build.
     */
    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        // Runs once before all tests, so the entries below are shared by every case.
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (2024, 'MARIA PREFEITA')");
        // A second órgão, so that filtering by órgão separates its entries (25 and 60) from those
        // of 010000 (40).
        sql("INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME, TIPO_ORGAO, ID_TRIBUNAL) VALUES ('020000', 'CAMARA MUNICIPAL', 'C', 2)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '1112500100', 'IPTU', 6, 2024)");
        // Ficha 1 exists for each órgão because every diary row uses ID_FICHA 1 with its own
        // ID_ORGAO.
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, VL_ORCADA) VALUES (1, '010000', 2024, 1, 0)");
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, VL_ORCADA) VALUES (1, '020000', 2024, 1, 0)");
        lancamento(1, "893110000", "010000", 40);
        lancamento(2, "853600000", "020000", 25);
        lancamento(3, "893400000", "020000", 60);
    }

    /**
     * Creates a plan account whose ID_REGPLANO equals id and a diary row crediting it on 10
     * February (MES 2), so ids must not repeat across calls.
     */
    static void lancamento(int id, String conta, String orgao, double valor) throws Exception {
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (?, ?, 'CONTROLE', 6, 'S', 2024)", id, conta);
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_CREDORA, ID_FICHA, TIPO, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR) VALUES (?, ?, 1, 'REO', ?, 2024, '2024-02-10', 2, ?)",
                id, id, orgao, valor);
    }

    /**
     * orgaos is an SQL-quoted list such as "'010000'"; the returned text holds cells such as
     * "|g04:|40,00|".
     */
    static String relatorio(String orgaos) {
        new RptFED_AnexoIV_DemOperacoesCredito(null, acesso, true, "", 0, 0, 1, 0, "'X'", "'X'", "'X'", "'X'", orgaos, 2024).exibirRelatorio();
        return BancoTeste.texto(BancoTeste.relatorioAberto());
    }

    @Test
    void saldosDoOrgaoEscolhido() {
        String s = relatorio("'010000'");
        assertTrue(s.contains("|g04:|40,00|"), s);
    }

    @Test
    void contasDe89313Ou8536() {
        String s = relatorio("'020000'");
        assertTrue(s.contains("|g06:|25,00|"), s);
    }

    @Test
    void contasDe8934NaLinha15() {
        String s = relatorio("'020000'");
        assertTrue(s.contains("|g15:|60,00|"), s);
    }

    @Test
    void parcelamentosDe8933101E8933103CadaUmNaSuaLinha() throws Exception {
        // Ids 4 and 5 follow 1 to 3 from banco; both entries belong to órgão 010000, so they only
        // show when that órgão is chosen.
        lancamento(4, "893310100", "010000", 30);
        lancamento(5, "893310300", "010000", 70);
        String s = relatorio("'010000'");
        assertTrue(s.contains("|g20:|30,00|"), s);
        assertTrue(s.contains("|g22:|70,00|"), s);
    }
}
