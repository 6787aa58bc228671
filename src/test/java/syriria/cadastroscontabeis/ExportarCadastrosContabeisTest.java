/*
 * Tests ExportarCadastrosContabeis as the scheduler runs it, without the conference dialog. Each
 * test makes a fresh BancoTeste database, sets the Global fields, adds rows and builds
 * ConcessaoConvenios_ contas correntes. The exportar helper runs the export for January in a new
 * transaction and returns the written file decoded as ISO-8859-1. The first test stores its first
 * output as a sent file and exports again to check that an unchanged convênio is not resent. The
 * second test checks which application codes reach the file.
 */
package syriria.cadastroscontabeis;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Date;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import syriria.ExportarSyririaTest;
import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.ConcessaoConvenios_;

/** The cadastros sent with the balancete, as the scheduler exports them (no conference dialog), against the stored position. */
public class ExportarCadastrosContabeisTest {

    @TempDir
    File pasta;

    /**
     * The connection is closed in finally, and the file is read only after that; the Log keeps
     * critical items, but this class never checks them.
     */
    String exportar(Acesso acesso, List<ContaCorrente> contas, String nome) throws Exception {
        File arquivo = new File(pasta, nome);
        Connection c = acesso.novaTransacao();
        try {
            ExportarCadastrosContabeis e = new ExportarCadastrosContabeis(contas, BancoTeste.ORGAO);
            e.setCaminhoExportar(arquivo.getPath());
            e.setTransacao(c);
            e.setLogInterface(new ExportarSyririaTest.Log());
            e.setMes(1);
            // The dialog is turned off through the field, with no setter.
            e.exibirDlg = false;
            e.exportar();
        } finally {
            c.close();
        }
        return new String(Files.readAllBytes(arquivo.toPath()), "ISO-8859-1");
    }

    @Test
    void convenioJaEnviadoESemMudancaNaoVoltaComoAlteracao() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2025;
        BancoTeste.sql("update CONTABIL_ORGAO set ID_SIAFI = ?, ID_TRIBUNAL = 7 where ID_ORGAO = ?", "3550308", BancoTeste.ORGAO);
        // A convênio of 10000 for órgão ORGAO; the conta corrente below refers to it by number
        // 0015 and year 2024.
        BancoTeste.sql("insert into CONTABIL_CONVENIO (ID_CONVENIO, ID_ORGAO, TIPO_CONVENIO, CONVENENTE, ID_APLICACAO, ID_TIPO_FORNECEDOR, CPF_CNPJ,"
                + " DT_CONVENENTE, FINALIDADE, DT_VIGENCIA_FINAL, VALOR) values ('00152024', ?, '1', 'ESTADO', '011100000', 1, ?, ?, ?, ?, 10000)",
                BancoTeste.ORGAO, "11222333000181", Date.valueOf("2024-03-01"), "AQUISICAO DE MATERIAL", Date.valueOf("2025-12-31"));
        ConcessaoConvenios_ cc = new ConcessaoConvenios_();
        // Entity 7 is the tribunal id set on the órgão above.
        cc.setEntidade(7);
        cc.getNumeroConvenio().setNumero("0015");
        cc.getNumeroConvenio().setAno(2024);
        List<ContaCorrente> contas = List.of(cc);

        String primeiro = exportar(acesso, contas, "primeiro.xml");
        // The first export sends the convênio as an inclusion, with its value.
        assertTrue(primeiro.contains("INCLUSAO"), primeiro);
        assertTrue(primeiro.contains("10000"), primeiro);
        // the file sent is stored, as FrmArquivosExportados keeps it
        BancoTeste.sql("insert into CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, DOCUMENTO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO,"
                + " HORARIO) values ('CADASTROS CONTÁBEIS', ?, ?, 2025, 1, 'S', 'S', current_timestamp)",
                FrmBalancetesExportados.compactar(primeiro.getBytes("ISO-8859-1")), BancoTeste.ORGAO);

        String segundo = exportar(acesso, contas, "segundo.xml");
        // Nothing has changed since the stored file, so the convênio number is not in the second
        // export at all.
        assertFalse(segundo.contains("0015"), segundo);
    }

    /** A convênio conta corrente with a final balance of 500,00 on application code 100 0012: that code is sent, and code 100 0013, which no balance carries, is not. */
    @Test
    void codigoDeAplicacaoSemSaldoNaoVai() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2025;
        BancoTeste.sql("update CONTABIL_ORGAO set ID_SIAFI = ?, ID_TRIBUNAL = 7 where ID_ORGAO = ?", "3550308", BancoTeste.ORGAO);
        // Two application codes are registered at level 1; only the first is carried by the conta
        // corrente.
        BancoTeste.sql("insert into CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) values ('011000012', 'APLICACAO DOZE', 1)");
        BancoTeste.sql("insert into CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) values ('011000013', 'APLICACAO TREZE', 1)");
        ConcessaoConvenios_ cc = new ConcessaoConvenios_();
        cc.setEntidade(7);
        cc.setCodigoAplicacao("1000012");
        // The only balance this conta corrente carries is a final balance of 500 on code 1000012.
        cc.getMovimentoContabil().setSaldoFinal(500);

        String xml = exportar(acesso, List.of(cc), "cadastro.xml");
        // The name of the code with a balance is written to the file; the name of the other code
        // is not.
        assertTrue(xml.contains("APLICACAO DOZE"), xml);
        assertFalse(xml.contains("APLICACAO TREZE"), xml);
    }
}
