/*
 * Adds a previous-plan account through the Plano de Contas Anterior screen and checks the stored
 * link to the current account. The test inserts one current account, 40, opens MimeRix, and clicks
 * Incluir to add a MimeRixCad to the screen. It types the old account and picks the first
 * current-account entry. Saving must raise no message and store one row.
 */
package mimerix;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import componente.Callback;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/** Plano de Contas Anterior (De/Para): the grid FrmPrincipal1 opens, Incluir, the old account typed and the current one chosen. */
class PlanoContaAnteriorTest {

    @Test
    void incluiAContaAnteriorComASuaContaAtual() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        // This is the only current plan account in the database, so index 0 of the ID_REGPLANO
        // combo selects account 40.
        assertTrue(acesso.executarSQL("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (40, '111110100000000', 'CAIXA', 6, 2024)"));
        MimeRix tela = new MimeRix(acesso, new Callback() {
            @Override
            public void acao() {
            }
        });
        // Incluir puts the entry form among the screen's own components. The loop finds it there
        // and keeps the last one if several exist.
        BancoTeste.clicar(tela.lblIncluir);
        MimeRixCad cad = null;
        for (java.awt.Component c : tela.getComponents()) {
            if (c instanceof MimeRixCad) {
                cad = (MimeRixCad) c;
            }
        }
        ((JTextField) BancoTeste.campo(cad, "id_plano")).setText("111110100");
        ((JComboBox<?>) BancoTeste.campo(cad, "ID_REGPLANO")).setSelectedIndex(0);
        BancoTeste.MENSAGENS.clear();
        ((JButton) BancoTeste.atributo(cad, "btnSalvarFechar")).doClick();
        // "[]" means the save raised no message at all.
        assertEquals("[]", BancoTeste.MENSAGENS.toString());
        // BancoTeste.linhas joins columns with '|' and ends each row with ';', so exactly one row
        // is expected: the old code 111110100, link 40 and year 2024.
        assertEquals("111110100|40|2024;", BancoTeste.linhas("SELECT ID_PLANO, ID_REGPLANO, ID_EXERCICIO FROM CONTABIL_PLANO_CONTA_ANTERIOR"));
    }
}
