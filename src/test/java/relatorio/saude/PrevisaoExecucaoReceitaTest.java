/*
 * Builds a seven-level revenue chain ending in a FUNDEB reducer ficha with two negative entries,
 * then renders DlgPrevisaoExecucaoReceitaOrcamentaria over a period chosen with the radio and date
 * fields. It checks that only the entry inside the period counts toward the FUNDEB deduction.
 */
package relatorio.saude;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.Test;

/**
 * Relatório > Saúde > SIOPS - Previsão e Execução das Receitas Orçamentárias (DlgPrevisaoExecucaoReceitaOrcamentaria) over
 * March-April 2026: a FUNDEB reducer ficha with entries of -100,00 in January and -50,00 in March.
 */
class PrevisaoExecucaoReceitaTest {

    @Test
    void deducaoFundebNoPeriodo() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        // Each code is a prefix of the next, and the loop gives code i reg i + 1, level i + 1 and
        // parent i. The last code therefore ends up as reg 7, the one the ficha uses.
        String[] codigos = {"1", "17", "1718", "171801", "1718011", "17180111", "1718011100"};
        for (int i = 0; i < codigos.length; i++) {
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (?, ?, ?, ?, 2026, ?)",
                    i + 1, codigos[i], "RECEITA " + codigos[i], i + 1, i == 0 ? null : i);
        }
        // REDUTOR 'S' marks the ficha as a reducer; its entries are negative.
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, REDUTOR, VL_ORCADA) VALUES (1, '010000', 2026, 7, 'S', 0)");
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', 1, 1, '010000', 2026, '2026-01-15', -100)");
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', 2, 1, '010000', 2026, '2026-03-15', -50)");

        DlgPrevisaoExecucaoReceitaOrcamentaria dlg = new DlgPrevisaoExecucaoReceitaOrcamentaria(acesso);
        BancoTeste.<JRadioButton>atributo(dlg, "radioPeriodo").setSelected(true);
        BancoTeste.<JTextComponent>atributo(dlg, "txtData1").setText("01/03/2026");
        BancoTeste.<JTextComponent>atributo(dlg, "txtData2").setText("30/04/2026");
        String s = visualizar(dlg);
        // Worked example: only the -50 of March falls in March-April, and the January -100 is left
        // out. The sum is shown as a positive 50,00.
        assertTrue(s.contains("|sum_deducao_fundeb:|50,00|"), s);
    }
}
