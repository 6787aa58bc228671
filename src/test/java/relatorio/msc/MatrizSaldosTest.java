/*
 * Uses one database for the class, with exercício 2024 registered. conta builds the four lines of
 * an account, and msc stores a compressed monthly matrix in CONTABIL_MSC_ARQUIVO. Because
 * @BeforeAll shares the database, each test that stores rows deletes them in finally, so the next
 * test sees only its own matrices.
 */
package relatorio.msc;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import syriria.FrmArquivosExportados;

/**
 * The MSC files as the reports read them: an imported 2021 matrix (seven information pairs), the conference of the MSC
 * with the ledger (DlgRelatorioMsc "CONFERENCIA") and the RREO anexo II from the stored matrices (DlgREOMSC "A2").
 */
class MatrizSaldosTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        BancoTeste.sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1) VALUES (2024, 'MARIA PREFEITA')");
    }

    /** The four lines of an account: the columns up to the value, then opening 0, no movement and this closing balance. */
    static String conta(String colunas, double saldoFinal, String natureza) {
        // Opening balance 0 C, movements 0 D and 0 C, then the closing balance with its natureza.
        // saldoFinal is concatenated as a double, so 250 is written as "250.0".
        return colunas + "0;beginning_balance;C\n" + colunas + "0;period_change;D\n" + colunas + "0;period_change;C\n"
                + colunas + saldoFinal + ";ending_balance;" + natureza + "\n";
    }

    /** Stores the isolated 2024 matrix of the month (six information pairs, as GalroNex writes it from 2022). */
    static void msc(int mes, String... contas) throws Exception {
        // The period is "2024-0" followed by mes, so mes must be 1 to 9. With six IC/TIPO pairs,
        // the colunas passed to conta must hold CONTA and twelve empty or filled fields, each
        // ending in a semicolon, before the value.
        StringBuilder sb = new StringBuilder("3550308;2024-0" + mes + "\nCONTA;IC1;TIPO1;IC2;TIPO2;IC3;TIPO3;IC4;TIPO4;IC5;TIPO5;IC6;TIPO6;Valor;Tipo_valor;Natureza_valor\n");
        for (String c : contas) {
            sb.append(c);
        }
        // Stored with COMPACTADO and ARMAZENADO set to 'S', and the document compressed by
        // FrmArquivosExportados.compactar.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("INSERT INTO CONTABIL_MSC_ARQUIVO (HORARIO, DESCRICAO, DOCUMENTO, ID_ORGAO,"
                + " ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO) VALUES (CURRENT_TIMESTAMP, 'MSC', ?, '010000', 2024, ?, 'S', 'S')")) {
            ps.setBytes(1, FrmArquivosExportados.compactar(sb.toString().getBytes()));
            ps.setInt(2, mes);
            ps.executeUpdate();
        }
    }

    @Test
    void matrizImportadaDe2021LeOsValoresDepoisDoSetimoPar() {
        // The 2021 header has seven pairs, so the columns hold CONTA and fourteen fields before
        // the value.
        String colunas = "111110100;;;;;;;;;;;;;;;";
        byte[] arquivo = ("3550308;2021-05\nCONTA;IC1;TIPO1;IC2;TIPO2;IC3;TIPO3;IC4;TIPO4;IC5;TIPO5;IC6;TIPO6;IC7;TIPO7;Valor;Tipo_valor;Natureza_valor\n"
                + conta(colunas, 250, "D")).getBytes();
        // as FrmArquivosExportados opens a file chosen by the user
        ArrayList<MovimentoMSC.Movimento> lista = new MovimentoMSC(acesso).getArquivoImportado(arquivo);
        assertEquals(1, lista.size());
        // The closing balance comes back as the text conta wrote, "250.0", with natureza D.
        assertEquals("250.0", lista.get(0).getSaldoFinal());
        assertEquals("D", lista.get(0).getNatFinal());
    }

    @Test
    void conferenciaSomaORazaoDoOrgaoLogado() throws Exception {
        // The January matrix has 100 D on 111110100, and the razão has a 100 debit for organ
        // 010000 in month 1 on ATIVO. The g1B line is expected to show that 100.
        msc(1, conta("111110100;;;;;;;;;;;;;", 100, "D"));
        BancoTeste.sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, NATUREZA, ESCRITURACAO, ID_EXERCICIO)"
                + " VALUES (1, '100000000', 'ATIVO', 0, 'D', 'N', 2024)");
        BancoTeste.sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (2024, '010000', 1, 1, 100, 0)");
        try {
            // as DlgRelatorioMsc builds it for JANEIRO with the organ 01 checked
            RptConferenciaMSC rpt = new RptConferenciaMSC(acesso, true, 1, null, "JANEIRO", "'010000'");
            rpt.setIsIsolado(true);
            rpt.exibirRelatorio();
            String s = BancoTeste.texto(BancoTeste.relatorioAberto());
            assertTrue(s.contains("|g1B:|100,00|"), s);
        } finally {
            // Deletes the rows this test added, since the database is shared with the other tests.
            BancoTeste.sql("DELETE FROM CONTABIL_RAZAO");
            BancoTeste.sql("DELETE FROM CONTABIL_PLANO_CONTA");
            BancoTeste.sql("DELETE FROM CONTABIL_MSC_ARQUIVO");
        }
    }

    @Test
    void anexoIIPoeAReservaDeContingenciaNaLinhaND99() throws Exception {
        // February matrix: 300 on 10301 with element 31901100, and 500 on 99999 with 99999999.
        msc(2, conta("522110100;10301;FS;31901100;ND;;;;;;;;;", 300, "D"), conta("522110100;99999;FS;99999999;ND;;;;;;;;;", 500, "D"));
        try {
            // as DlgREOMSC "A2" builds it for the 1º BIMESTRE, isolated
            new RptMSC_AnexoII(acesso, true, 1, 2, "1º BIMESTRE", null, true).exibirRelatorio();
            String s = BancoTeste.texto(BancoTeste.relatorioAberto());
            // one row of function 10 in section I and the ND99 row holding the reserve, not a third row of function 99
            assertEquals(2, s.split("\\|Procurar no banco\\|", -1).length - 1, s);
            assertTrue(s.contains("|Procurar no banco|500,00|"), s);
        } finally {
            BancoTeste.sql("DELETE FROM CONTABIL_MSC_ARQUIVO");
        }
    }

    @Test
    void anexoIIComMovimentoSemFuncao() throws Exception {
        // The 40 line has no function code. The function 10 row must still show only the 300 of
        // the coded line.
        msc(2, conta("522110100;10301;FS;31901100;ND;;;;;;;;;", 300, "D"), conta("522110100;;;31901100;ND;;;;;;;;;", 40, "D"));
        try {
            new RptMSC_AnexoII(acesso, true, 1, 2, "1º BIMESTRE", null, true).exibirRelatorio();
            String s = BancoTeste.texto(BancoTeste.relatorioAberto());
            assertTrue(s.contains("|Procurar no banco|300,00|"), s);
        } finally {
            BancoTeste.sql("DELETE FROM CONTABIL_MSC_ARQUIVO");
        }
    }
}
