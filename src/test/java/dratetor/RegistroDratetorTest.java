package dratetor;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import dratetor.eventos.RegistroDratetor;
import org.junit.jupiter.api.Test;

/** The registro of a Dratetor file already sent, given a new end of validity and the Receita's success, then saved with inserir. */
class RegistroDratetorTest {

    @Test
    void inserirAtualizaFimESucessoDoRegistroExistente() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        sql("INSERT INTO DRATETOR_REGISTRO (ID_ARQUIVO, EVENTO, FIM_ORIGINAL, RECIBO, MOTIVO, AMBIENTE) VALUES (7, 'R1000', '', '', '', '2')");
        RegistroDratetor reg = new RegistroDratetor(acesso);
        reg.setIdArquivo("7");
        reg.setAmbiente(2);
        reg.setFimOriginal("2026-12");
        reg.setSucesso(true);
        reg.inserir();
        assertEquals("2026-12|S;", linhas("SELECT FIM_ORIGINAL, SUCESSO FROM DRATETOR_REGISTRO"));
    }
}
