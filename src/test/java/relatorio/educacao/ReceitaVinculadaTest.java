package relatorio.educacao;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.sql.PreparedStatement;
import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.Test;
import relatorio.educacao.syriria.DlgEducacao;

/** Aplicação no Ensino > Receita V (DlgEducacao "E2", RptReceitaVinculada_2020) on a linked revenue of 2026. */
class ReceitaVinculadaTest {

    static Acesso acesso;

    static void sql(String s, Object... p) throws Exception {
        try (PreparedStatement st = acesso.getConexao().prepareStatement(s)) {
            for (int i = 0; i < p.length; i++) {
                st.setObject(i + 1, p[i]);
            }
            st.executeUpdate();
        }
    }

    @Test
    void receitaVinculadaDoPeriodo() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.Orgao.nome = "PREFEITURA MUNICIPAL DE EXEMPLO";
        Global.exercicio = 2026;
        // the fonte and the código de aplicação (fonte, aplicação and variação) of the ficha; the receita under its alínea
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('020000000', 'EDUCACAO', 1)");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('022000000', 'ENSINO FUNDAMENTAL', 1)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '17180000000', 'TRANSFERENCIAS DA UNIAO', 4, 2026)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (2, '17180611000', 'SALARIO EDUCACAO', 5, 2026, 1)");
        sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (3, '17180611001', 'SALARIO EDUCACAO - PRINCIPAL', 6, 2026, 2)");
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, ID_APLICACAO, ID_RECURSO, VL_ORCADA) VALUES (1, '010000', 2026, 3, '022000000', '020000000', 5000)");
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', 1, 1, '010000', 2026, '2026-02-10', 300)");
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', 2, 1, '010000', 2026, '2026-04-10', 700)");

        // the dialog as the menu item opens it, the period typed
        DlgEducacao dlg = new DlgEducacao(acesso, "E2", "16/04/2020");
        ((JTextComponent) BancoTeste.atributo(dlg, "txtData1")).setText("01/01/2026");
        ((JTextComponent) BancoTeste.atributo(dlg, "txtData2")).setText("31/03/2026");
        ((AbstractButton) BancoTeste.atributo(dlg, "rdMes")).setSelected(true);
        String s = BancoTeste.visualizar(dlg);
        // receita, recurso, aplicação; arrecadada in the period; the total
        assertTrue(s.contains("|17180611 TRANSFERENCIAS DA UNIAO|02 EDUCACAO|2000000 ENSINO FUNDAMENTAL|0,00|0,00|300,00|0,00|0,00|300,00|"), s);
        assertTrue(s.contains("|PERIODO: 01/01/2026 A 31/03/2026|"), s);
    }
}
