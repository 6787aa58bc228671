package contabil.empenho;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Anulação de empenho with an OF: the purchase's items saved as their annulment (DlgAnulaOF, F6 - Salvar). */
class AnulaOFTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        // purchase 1: 10 x 3,00 of CANETA and 5 x 2,00 of LAPIS
        String s = "INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, DESCRICAO, UNIDADE, VL_UNITARIO, VALOR)"
                + " VALUES (?, 1, 2024, '010000', ?, ?, 'UN', ?, ?)";
        sql(s, 1, 10, "CANETA", 3, 30);
        sql(s, 2, 5, "LAPIS", 2, 10);
        BancoTeste.RESPOSTA = "Sim";
    }

    @AfterAll
    static void fim() {
        BancoTeste.RESPOSTA = null;
    }

    /** The LAPIS row is refused: the save stops and keeps no row; saved again once it is accepted, each item is annulled once. */
    @Test
    void salvarDeNovoAposFalhaAnulaCadaItemUmaVez() throws Exception {
        sql("ALTER TABLE COMPRA_ITEM ADD CONSTRAINT LAPIS_RECUSADO CHECK (DESCRICAO <> 'LAPIS' OR VALOR > 0)");
        DlgAnulaOF dlg = new DlgAnulaOF(acesso, 1, 0, -40.0, new EmpenhoOrcamentarioAnulaCad(acesso, null), 1);
        BancoTeste.MENSAGENS.clear();
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Salvar").doClick());
        assertTrue(BancoTeste.MENSAGENS.contains("Nenhum item inserido."), BancoTeste.MENSAGENS.toString());
        assertEquals("", linhas("select DESCRICAO from COMPRA_ITEM where VALOR < 0"));
        sql("ALTER TABLE COMPRA_ITEM DROP CONSTRAINT LAPIS_RECUSADO");
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Salvar").doClick());
        assertEquals("CANETA|-10.0|-30.00;LAPIS|-5.0|-10.00;", linhas("select DESCRICAO, QUANTIDADE, VALOR from COMPRA_ITEM where VALOR < 0 order by DESCRICAO"));
    }
    /** Purchase 2, its REGUA annulled before: with the CANETA row removed, Alterar on the REGUA row (now the first) keeps it locked. */
    @Test
    void anulacaoAnteriorSegueBloqueadaAposRemoverLinhaAcima() throws Exception {
        String s = "INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, DESCRICAO, UNIDADE, VL_UNITARIO, VALOR)"
                + " VALUES (?, 2, 2024, '010000', ?, ?, 'UN', ?, ?)";
        sql(s, 11, 10, "CANETA", 3, 30);
        sql(s, 12, -5, "REGUA", 2, -10);
        sql(s, 13, 4, "BORRACHA", 1, 4);
        try {
            DlgAnulaOF dlg = new DlgAnulaOF(acesso, 2, 0, -4.0, new EmpenhoOrcamentarioAnulaCad(acesso, null), 1);
            javax.swing.JTable tabela = BancoTeste.atributo(dlg, "tblItem");
            SwingUtilities.invokeAndWait(() -> tabela.setRowSelectionInterval(0, 0));
            BancoTeste.clicar(dlg.lblRemover);
            SwingUtilities.invokeAndWait(() -> tabela.setRowSelectionInterval(0, 0));
            BancoTeste.clicar(dlg.lblAlterar);
            assertEquals("REGUA", tabela.getModel().getValueAt(0, 3));
            assertFalse(tabela.getModel().isCellEditable(0, 0), "a anulação anterior fica bloqueada");
        } finally {
            sql("DELETE FROM COMPRA_ITEM WHERE ID_COMPRA = 2");
        }
    }
}
