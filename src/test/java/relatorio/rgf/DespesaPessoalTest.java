/*
 * Builds a database with one restos-não-processados entry on an expense of previous years and
 * renders RptDespesaPessoal for ABRIL. It checks that the amount goes to line k and not line l.
 */
package relatorio.rgf;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import org.junit.jupiter.api.Test;

/**
 * RGF despesa com pessoal (DlgRGF "DP"): RptDespesaPessoal as DlgRGF builds it for ABRIL (mes 5, ref "4") and the
 * prefeitura checked.
 */
class DespesaPessoalTest {

    @Test
    void restosNaoProcessadosDeExerciciosAnterioresNaLinhaK() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (2024, 'MARIA PREFEITA')");
        // This despesa is linked to the diário through ficha 1 below.
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '31909200', 'DESPESAS DE EXERCICIOS ANTERIORES', 4, 2024)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, VL_ORCADA) VALUES (1, '010000', 2024, 1, 100)");
        // 45 inscribed in restos a pagar não processados (6221305) in March
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (1, '622130500', 'EMPENHADO A LIQUIDAR', 6, 'S', 2024)");
        // ID_CREDORA 1 is the 622130500 account and ID_FICHA 1 is the 31909200 ficha; the entry
        // falls in March, inside the months of the ABRIL report.
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_CREDORA, ID_FICHA, TIPO, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR) VALUES (1, 1, 1, 'EMO', '010000', 2024, '2024-03-10', 3, 45)");

        new RptDespesaPessoal(null, acesso, true, "5", 4, 2024, "'010000'", "4", 0).exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        // Fields l and k are adjacent in the output, so one string checks both that l holds zero
        // and that k holds 45.
        assertTrue(s.contains("|IRPNPl:|0,00|IRPNPk:|45,00|"), s);
    }
}
