/*
 * Builds one órgão's ledger for the closing month of the year before the exercise and checks the
 * consolidated annual balance XML: the variation totals and the economic result. ExportarBalanco
 * runs on its own transaction for month 12, and its file is read back as ISO-8859-1.
 */
package syriria.contasanuais.balanco;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import syriria.ExportarSyririaTest;
import syriria.TipoBalancete;

/** The annual balance of the year before, exported as FrmExportarSyriria does; the conference dialog is closed unchanged. */
public class ExportarBalancoTest {

    @TempDir
    File pasta;

    @Test
    void consolidadoSomaOsOrgaos() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2025;
        BancoTeste.sql("update CONTABIL_ORGAO set ID_SIAFI = ?, ID_TRIBUNAL = 7 where ID_ORGAO = ?", "3550308", BancoTeste.ORGAO);
        // Plan accounts are registered in the year before the exercise, the year the balance
        // covers.
        String plano = "insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NIVEL, NATUREZA, ID_EXERCICIO, NOME) values (?, ?, 6, ?, 2024, ?)";
        BancoTeste.sql(plano, 1, "412110000", "C", "VARIACAO ATIVA");
        BancoTeste.sql(plano, 2, "331110000", "D", "VARIACAO PASSIVA");
        String razao = "insert into CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) values (2024, ?, ?, 12, ?, ?)";
        // Account 1, nature C, gets 700 of credit and account 2, nature D, gets 300 of debit, both
        // in month 12.
        BancoTeste.sql(razao, BancoTeste.ORGAO, 1, 0, 700);
        BancoTeste.sql(razao, BancoTeste.ORGAO, 2, 300, 0);

        ExportarBalanco e = new ExportarBalanco(acesso, TipoBalancete.consolidado);
        File arquivo = new File(pasta, "balanco.xml");
        Connection c = acesso.novaTransacao();
        try {
            e.setMes(12);
            e.setCaminhoExportar(arquivo.getPath());
            e.setTransacao(c);
            e.setLogInterface(new ExportarSyririaTest.Log());
            e.exportar();
        } finally {
            c.close();
        }

        String xml = new String(Files.readAllBytes(arquivo.toPath()), "ISO-8859-1");
        // Consolidated output carries entity 0. With a single órgão the totals are its own, and
        // the result is 700 - 300 = 400, printed with one decimal place.
        assertTrue(xml.contains("<bal:EntidadeCtb>0</bal:EntidadeCtb>"), xml);
        assertTrue(xml.contains("<bal:TotalVariacoesAtivas>700.0</bal:TotalVariacoesAtivas>"), xml);
        assertTrue(xml.contains("<bal:TotalVariacoesPassivas>300.0</bal:TotalVariacoesPassivas>"), xml);
        assertTrue(xml.contains("<bal:ResultadoEconomico>400.0</bal:ResultadoEconomico>"), xml);
    }
}
