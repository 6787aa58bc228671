/*
 * Seeds three personnel expenses of órgão 020000, each liquidated in March 2024, then renders
 * RptPessoalApuracao1 and looks for a named field with its value in column 10. Each expense is a
 * despesa → ficha → empenho → liquidação chain that liquidacao writes in that order, so every
 * later row finds the one it references. One test turns on the static Global.lancto_reo and turns
 * it off again in a finally block, because the flag would otherwise stay on for the other tests
 * that share this data.
 */
package relatorio.reo;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RREO despesa com pessoal (DlgREO "DP1") of an órgão other than 010000: RptPessoalApuracao1 as DlgREO builds it for
 * ABRIL 2024 (mes 5, ref "4"), so the twelve columns run from 05/2023 to 04/2024 and column 10 is 03/2024.
 */
class PessoalApuracaoTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.exercicio = 2024;
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (2024, 'MARIA PREFEITA')");
        sql("INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME, TIPO_ORGAO, ID_TRIBUNAL) VALUES ('020000', 'PREFEITURA', 'P', 2)");
        // This órgão differs from BancoTeste.ORGAO, and every row below is written for 020000.
        Global.Orgao.id = "020000";
        // liquidated in March 2024: salaries of a consórcio (modalidade 71), a court decision (339086) and outsourcing (319034)
        liquidacao(1, "31711100", 80);
        liquidacao(2, "33908600", 20);
        liquidacao(3, "31903400", 15);
    }

    /**
     * The same id keys the despesa, ficha, empenho (also used as its ID_SUBELEMENTO) and
     * liquidação, so one call builds one linked chain. The ids must therefore differ between
     * calls.
     */
    static void liquidacao(int id, String despesa, double valor) throws Exception {
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, ?, 'PESSOAL', 4, 2024)", id, despesa);
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, VL_ORCADA) VALUES (?, '020000', 2024, ?, 100)", id, id);
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_SUBELEMENTO, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (?, ?, 0, '020000', 2024, ?, ?, 'EMO', '2024-03-01', ?)", id, id, id, id, valor);
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (?, ?, '2024-03-10', ?, '020000', 2024)",
                id, id, valor);
    }

    static String relatorio() {
        new RptPessoalApuracao1(null, acesso, true, "5", "'020000'", "4", 1, 2024, "4").exibirRelatorio();
        return BancoTeste.texto(BancoTeste.relatorioAberto());
    }

    @Test
    void vencimentosDeTodasAsModalidades() {
        String s = relatorio();
        // The suffix 10 is column 10, which is 03/2024; the consórcio salary of 80 shows up there.
        assertTrue(s.contains("|b10319011:|80,00|"), s);
    }

    @Test
    void decisoesJudiciais339086() {
        String s = relatorio();
        assertTrue(s.contains("|kc10:|20,00|"), s);
    }

    @Test
    void terceirizacaoSoNaLinhaDComAnosAnteriores() {
        Global.lancto_reo = true;
        try {
            String s = relatorio();
            // With lancto_reo on, the 319034 outsourcing of 15 is expected only in line d, while
            // line c stays at zero.
            assertTrue(s.contains("|c10319004:|0,00|") && s.contains("|d10319034:|15,00|"), s);
        } finally {
            Global.lancto_reo = false;
        }
    }
}
