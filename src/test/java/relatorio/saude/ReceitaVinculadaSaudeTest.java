/*
 * Builds two revenue fichas of 2019 under the same transfer code and resource, with applications
 * 320 and 310. It renders DlgSaudeSyriria "S2" over the whole year and checks that application 320
 * appears once and 310 not at all.
 */
package relatorio.saude;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/**
 * Relatório > Saúde > Receitas vinculadas (DlgSaudeSyriria "S2") of 2019: a transfer of 100,00 to a health application 320
 * and one of 50,00 to application 310, which the report leaves out.
 */
class ReceitaVinculadaSaudeTest {

    @Test
    void cadaAplicacaoUmaVezESem310() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2019;
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('05000000', 'TRANSFERENCIAS FEDERAIS')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('05320000', 'ATENCAO BASICA')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('05310000', 'SAUDE GERAL')");
        // The three revenue levels are linked by ID_PARENTE; both fichas use the leaf, reg 3.
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '17000000', 'TRANSFERENCIAS CORRENTES', 1, 2019)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (2, '17189900', 'OUTRAS TRANSFERENCIAS', 2, 2019, 1)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (3, '17189901', 'OUTRAS TRANSFERENCIAS SUS', 3, 2019, 2)");
        // Ficha 1 is application 05320000 with 100 and ficha 2 is application 05310000 with 50.
        // The ficha id also keys its entry.
        for (int ficha = 1; ficha <= 2; ficha++) {
            sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, ID_RECURSO, ID_APLICACAO) VALUES (?, '010000', 2019, 3, '05000000', ?)",
                    ficha, ficha == 1 ? "05320000" : "05310000");
            sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', ?, ?, '010000', 2019, '2019-03-10', ?)",
                    ficha, ficha, ficha == 1 ? 100 : 50);
        }

        DlgSaudeSyriria dlg = new DlgSaudeSyriria(acesso, "S2");
        // The period covers the whole year, so the entries of March are inside it.
        BancoTeste.<JTextField>atributo(dlg, "txtData1").setText("01/01/2019");
        BancoTeste.<JTextField>atributo(dlg, "txtData2").setText("31/12/2019");
        String s = visualizar(dlg);
        // Counting split pieces minus one gives how often the label occurs; the label prints the
        // application without its first two digits.
        assertEquals(1, s.split("\\|320000 ATENCAO BASICA\\|", -1).length - 1, s);
        assertFalse(s.contains("|310000 SAUDE GERAL|"), s);
    }
}
