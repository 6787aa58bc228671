/*
 * Seeds a cheque on account 1 whose empenho's ficha draws on a recurso tied to account 2. It then
 * runs the dialog's automatic transfer over cheque numbers 100 to 100 and checks the stored
 * transfer. Finally it checks that existeTransferencia finds that transfer afterwards.
 */
package contabil.cheque;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import contabil.BancoTeste;
import contabil.Global;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/** The automatic resource transfer of a cheque range (DlgChequeTransfere). */
class ChequeTransfereTest {

    /**
     * Cheque 7 (number 100) of account 1 pays an empenho whose ficha's recurso belongs to account 2: the transfer it
     * inserts is linked to cheque 7, so a second run over the range finds it.
     */
    @Test
    void transferenciaLigadaAoCheque() throws Exception {
        componente.Acesso acesso = BancoTeste.novoBanco();
        int ano = java.time.Year.now().getValue();
        Global.exercicio = ano;
        Global.Orgao.id = BancoTeste.ORGAO;
        sql("INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (1, 'BANCO')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, ATIVO, CAIXA, ID_BANCO) VALUES (1, '010000', 'MOVIMENTO', '111', 'S', 'N', 1)");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, ATIVO, CAIXA, ID_BANCO) VALUES (2, '010000', 'VINCULADA', '222', 'S', 'N', 1)");
        // Recurso 01000000 belongs to account 2, and ficha 1's aplicação names it, so paying from
        // account 1 needs money moved from account 2.
        sql("INSERT INTO CONTABIL_CONTA_RECURSO (ID_CONTA, ID_ORGAO, ID_RECURSO) VALUES (2, '010000', '01000000')");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_APLICACAO) VALUES (1, '010000', ?, '01000000')", ano);
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, ID_FICHA, ID_FORNECEDOR, VALOR)"
                + " VALUES (5, 1, 0, ?, '010000', 'EMO', 1, 3, 500)", ano);
        // The cheque's own recurso 01110000 maps to no account, so the expected origin, account 2,
        // comes from the ficha's aplicação.
        sql("INSERT INTO CONTABIL_CHEQUE (ID_CHEQUE, ID_ORGAO, ID_CONTA, ID_RECURSO, ID_REGEMPENHO, NUMERO, DATA, VALOR, VL_RETENCAO, VARIOS_POR_EMPENHO)"
                + " VALUES (7, '010000', 1, '01110000', 5, '100', CURRENT_DATE, 500, 0, 'N')");
        DlgChequeTransfere dlg = new DlgChequeTransfere(acesso, "");
        ((JTextField) BancoTeste.atributo(dlg, "txtNumero1")).setText("100");
        ((JTextField) BancoTeste.atributo(dlg, "txtNumero2")).setText("100");
        dlg.fazerTransfAutomatica();
        // "7|2|1": linked to cheque 7, from account 2 to the cheque's account 1.
        assertEquals("7|2|1;", linhas("SELECT ID_CHEQUE, ID_CONTA_ORIGEM, ID_CONTA_DESTINO FROM CONTABIL_TRANSF_RECURSO"));
        // existeTransferencia is private, so reflection reaches it; true means the inserted row is
        // found through its cheque link.
        java.lang.reflect.Method existe = DlgChequeTransfere.class.getDeclaredMethod("existeTransferencia");
        existe.setAccessible(true);
        assertTrue((Boolean) existe.invoke(dlg));
        dlg.dispose();
    }
}
