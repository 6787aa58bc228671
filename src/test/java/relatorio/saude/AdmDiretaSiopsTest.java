/*
 * Builds material-de-consumo expenses with SIOPS dotação on two fichas and an empenho per órgão on
 * the same sub-item, then drives DlgAdmDiretaSiops as a user would: it picks the bimestre through
 * RestosPagarSaudeTest.escolher and renders the report. The assertion checks that the dotação adds
 * up across items while the liquidated amount counts only this órgão.
 */
package relatorio.saude;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import org.junit.jupiter.api.Test;

/**
 * Relatório > Saúde > SIOPS - Administração Direta (DlgAdmDiretaSiops), 6º bimestre of 2026: material de consumo 3.3.90.30 with
 * SIOPS dotação on two of its items (1.000,00 and 500,00); an empenho of this órgão liquidated 600,00 and one of órgão 020000
 * liquidated 300,00 on the same sub-item.
 */
class AdmDiretaSiopsTest {

    @Test
    void dotacaoDeTodosOsItensELiquidadoDoOrgao() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        // Element 10 has two items, 11 and 12. Sub-item 21 sits under 10 through ID_PARENTE and
        // under 11 through ID_PARENTE_2.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '339030', 'MATERIAL DE CONSUMO', 4, 2026)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (11, '33903001', 'MEDICAMENTOS', 5, 2026, 10)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (12, '33903002', 'MATERIAL HOSPITALAR', 5, 2026, 10)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE, ID_PARENTE_2)"
                + " VALUES (21, '33903001001', 'VACINAS', 6, 2026, 10, 11)");
        // Ficha 1 uses item 11 with dotação 1000 and ficha 2 uses item 12 with dotação 500, both
        // on SIOPS 1.
        for (int ficha : new int[]{1, 2}) {
            sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, TIPO_FICHA, VL_ORCADA) VALUES (?, '010000', 2026, ?, 'O', 0)",
                    ficha, 10 + ficha);
            sql("INSERT INTO CONTABIL_FICHA_SIOPS (ID_FICHA_DESPESA, ID_ORGAO, ID_EXERCICIO, ID_SIOPS, DOTACAO) VALUES (?, '010000', 2026, 1, ?)",
                    ficha, ficha == 1 ? 1000 : 500);
        }
        // The counter keys each empenho and its liquidação. It starts at 1 for 010000 (600
        // liquidated) and becomes 2 for 020000 (300 liquidated).
        int reg = 1;
        for (String orgao : new String[]{"010000", "020000"}) {
            // Both empenhos are for 800 on ficha 1, sub-item 21 and SIOPS 1, so only ID_ORGAO
            // separates them.
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_SUBELEMENTO, ID_SIOPS, TIPO_DESPESA, DATA, VALOR)"
                    + " VALUES (?, ?, 0, ?, 2026, 1, 21, 1, 'EMO', '2026-03-10', 800)", reg, reg, orgao);
            sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (?, ?, '2026-03-20', ?, ?, 2026)",
                    reg, reg, reg == 1 ? 600 : 300, orgao);
            reg++;
        }
        DlgAdmDiretaSiops dlg = new DlgAdmDiretaSiops(acesso);
        RestosPagarSaudeTest.escolher(dlg, "6º Bimestre");
        String s = visualizar(dlg);
        // Worked example: the row shows the 800 and the 600 of this órgão only, not 600 + 300. The
        // dotação is 1000 + 500 = 1.500,00.
        assertTrue(s.contains("|3.3.90.30.01.001|VACINAS|800,00|600,00|") && s.contains("|valorDotacao:|1.500,00|"), s);
    }
}
