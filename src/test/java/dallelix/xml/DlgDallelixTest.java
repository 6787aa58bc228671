/*
 * Checks Dallelix exports with two tests. The first builds its own database, inserts five
 * liquidated empenhos, drives DlgDallelix to write the RGF of the 1st quadrimestre to a temporary
 * file, polls the messages until the export reports completion, and then checks the XBRL text. The
 * second builds DespesaOrcamentaria straight from one EmissaoEmpenho_ record, without a database,
 * and checks the values of context C0006 for modalidades 71 and 70. Both tests set
 * Global.exercicio themselves, so they do not depend on the order they run in.
 */
package dallelix.xml;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

/** Dallelix RGF of the 1st quadrimestre: personnel expense liquidated in each of the twelve months up to April, and the total. */
class DlgDallelixTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards.
     */
    @TempDir
    Path pasta;

    static Acesso acesso;

    /**
     * Takes plain SQL with no parameters, which is why the inserts below build their values into
     * the string.
     */
    static void sql(String s) throws Exception {
        acesso.getConexao().createStatement().executeUpdate(s);
    }


    @Test
    void exportaDespesaComPessoalDoQuadrimestre() throws Exception {
        // Built inside the test because only this test needs a database.
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        // The IBGE code of this órgão is the identifier the XML must carry, as asserted below.
        sql("INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME, ID_IBGE) VALUES ('020000', 'CAMARA MUNICIPAL', '3509502')");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (20, '31901100', 'VENCIMENTOS', 6, 2024)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (21, '31911300', 'OBRIGACOES PATRONAIS INTRA', 6, 2024)");
        // {empenho, subelemento, data da liquidação, valor}: the intra-budget one and the one before May/2023 stay out.
        Object[][] liq = {{1, 20, "2023-05-10", 400}, {2, 20, "2024-03-05", 1000}, {3, 20, "2024-04-05", 2500.5},
            {4, 21, "2024-04-05", 700}, {5, 20, "2023-04-28", 999}};
        // Each row becomes an empenho and a liquidação with the same id, date and value: rows 1 to
        // 3 count, row 4 is the intra one on subelemento 21 and row 5 falls in April 2023, outside
        // the twelve months.
        for (Object[] l : liq) {
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_SUBELEMENTO, TIPO_DESPESA, DATA, VALOR)"
                    + " VALUES (" + l[0] + ", " + l[0] + ", 0, '010000', 2024, " + l[1] + ", 'EMO', '" + l[2] + "', " + l[3] + ")");
            sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES ("
                    + l[0] + ", " + l[0] + ", '" + l[2] + "', " + l[3] + ", '010000', 2024)");
        }
        File arquivo = pasta.resolve("rgf.xml").toFile();

        DlgDallelix dlg = new DlgDallelix(null, acesso);
        ((JComboBox<?>) BancoTeste.atributo(dlg, "txtItem")).setSelectedIndex(2); // Dallelix RGF
        ((JComboBox<?>) BancoTeste.atributo(dlg, "txtBim")).setSelectedIndex(1); // 1º QUADRIMESTRE
        ((JTextField) BancoTeste.atributo(dlg, "txtCaminho")).setText(arquivo.getPath());
        ((JButton) BancoTeste.atributo(dlg, "btnExportar")).doClick();
        // Polls every 100 ms for up to 300 rounds, 30 s in all, because the export finishes after
        // doClick returns.
        for (int i = 0; i < 300 && !BancoTeste.MENSAGENS.contains("Exportação Concluída!"); i++) {
            Thread.sleep(100);
        }
        assertTrue(BancoTeste.MENSAGENS.contains("Exportação Concluída!"), BancoTeste.MENSAGENS.toString());

        String xml = new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<link:schemaRef xlink:type=\"simple\" xlink:href=\"DALLELIX/rep/rgf/ep_estadosmunicipios/dallelix-rgf-estadosmunicipios_2023-12-31.xsd\"/>"), xml);
        assertTrue(xml.contains("<xbrli:context id=\"C0001\">"), xml);
        assertTrue(xml.contains("<xbrli:identifier scheme=\"http://dallelix.tesouro.gov.br\">3509502</xbrli:identifier>"), xml);
        assertTrue(xml.contains("<xbrldi:explicitMember dimension=\"dallelix-dim:EvolucaoDespesaComPessoalAxis\">dallelix-dim:PeriodoDeReferenciaOnzeMember</xbrldi:explicitMember>"), xml);
        assertTrue(xml.contains("<xbrli:startDate>2024-03-01</xbrli:startDate><xbrli:endDate>2024-04-30</xbrli:endDate>"), xml);
        assertTrue(xml.contains("<xbrli:unit id=\"BRL\"><xbrli:measure>iso4217:BRL</xbrli:measure></xbrli:unit>"), xml);
        String fato = "  <dallelix-cor:RGF1DespesaBrutaComPessoal contextRef=\"C%s\" unitRef=\"BRL\" decimals=\"2\">%s</dallelix-cor:RGF1DespesaBrutaComPessoal>\n";
        // Contexts 0001 to 0012 are the months from May 2023 to April 2024: May 2023 holds row 1's
        // 400.00 and June 2023 has none.
        assertTrue(xml.contains(String.format(fato, "0001", "400.00") + String.format(fato, "0002", "0.00")), xml);
        // March 2024 (0011) is 1000.00 and April 2024 (0012) is 2500.50; the total in 0013 is 400
        // + 1000 + 2500.50 = 3900.50, with the 700 and the 999 left out.
        assertTrue(xml.contains(String.format(fato, "0011", "1000.00") + String.format(fato, "0012", "2500.50") + String.format(fato, "0013", "3900.50")), xml);
        assertTrue(xml.endsWith("</xbrli:xbrl>\n"), xml);
    }

    /** DCA up to 2017: the despesa step runs to the end, and an empenho of modalidade 71 (consórcio) counts in 4.5.71 and not in modalidade 70. */
    @Test
    void despesaOrcamentariaAte2017() {
        // Global is static and shared with the other test, so the exercise is set again here.
        Global.exercicio = 2017;
        EmissaoEmpenho_ ee = new EmissaoEmpenho_();
        ee.setContaContabil("522920101");
        ee.setClassificacaoDespesa("45710000");
        ee.getMovimentoContabil().setSaldoFinal(500);
        ee.getMovimentoContabil().setNatFinal("D");
        // Built with null and the single record, so the result comes from the record alone.
        List<DallelixCor> cors = new DespesaOrcamentaria(null, List.of(ee)).getDespesaOrcamentaria();
        String empenhadas = "";
        for (DallelixCor c : cors) {
            // Keeps only context C0006 and the domains under 4.5.7, which covers both 4.5.70 and
            // 4.5.71.
            if (c.getContextRef().equals("C0006") && c.getDomain().startsWith("DO4.5.7")) {
                empenhadas += c.getDomain() + "=" + c.getValue() + " ";
            }
        }
        // The 500 debit balance of the record shows up under 4.5.71, and 4.5.70 stays at 0.00.
        assertTrue(empenhadas.contains("DO4.5.71.00.00.00=500.00 ") && empenhadas.contains("DO4.5.70.00.00.00=0.00 "), empenhadas);
    }
}
