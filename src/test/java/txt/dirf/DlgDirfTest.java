/*
 * Runs the DIRF dialog end to end over four liquidations with income tax retained on ficha extra 9
 * and checks the exact text file. Data go in through plain SQL on an auto-commit connection. The
 * test then fills the responsible-person and file fields, clicks Gerar, and compares the message
 * list and every line of the output.
 */
package txt.dirf;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JButton;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DIRF of the year from liquidations with income tax withheld on the chosen ficha extra. */
class DlgDirfTest {

    @TempDir
    Path pasta;

    /**
     * Shared by sql, so it must be set before the first call.
     */
    static Acesso acesso;

    static void sql(String s) throws Exception {
        acesso.getConexao().createStatement().executeUpdate(s);
    }

    /**
     * Walks the component tree depth-first. A JButton is also a Container, so the text check comes
     * first and a matching button is clicked rather than searched further.
     */
    static void clicar(Container c, String texto) {
        for (Component f : c.getComponents()) {
            if (f instanceof JButton && texto.equals(((JButton) f).getText())) {
                ((JButton) f).doClick();
                return;
            }
            if (f instanceof Container) {
                clicar((Container) f, texto);
            }
        }
    }

    static void texto(Object dlg, String campo, String valor) throws Exception {
        BancoTeste.<JTextField>atributo(dlg, campo).setText(valor);
    }

    @Test
    void gravaBeneficiariosComRendimentoEImpostoPorMes() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.Orgao.nome = "Prefeitura Municipal de Teste";
        Global.Orgao.cnpj = "12.345.678/0001-99";
        Global.exercicio = 2024;
        sql("INSERT INTO CONTABIL_PARAMETRO (ID_EXERCICIO, ID_ORGAO, CODIGO_DIRF) VALUES (2024, '010000', 'AT65HD8')");
        sql("INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, NOME) VALUES (9, '010000', 2024, 'IRRF RETIDO')");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (1, '010000', 'Joao Pereira', '123.456.789-09')");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (2, '010000', 'OFICINA ALFA LTDA', '11.222.333/0001-81')");
        // MOSTRAR_DIRF 'N' keeps supplier 3 out of the file even though tax is retained on its
        // liquidation.
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ, MOSTRAR_DIRF) VALUES (3, '010000', 'FORA DA DIRF', '98765432100', 'N')");
        // Each row holds liquidation id, supplier, month, value and retention in cents. The
        // retention is divided by 100 when inserted, so 7500 becomes 75.00.
        int[][] liq = {{1, 1, 3, 1000, 7500}, {2, 1, 3, 500, 3750}, {3, 2, 5, 2000, 3000}, {4, 3, 5, 300, 450}};
        for (int[] l : liq) {
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                    + " VALUES (" + l[0] + ", " + l[0] + ", 0, '010000', 2024, " + l[1] + ", 'EMO', '2024-0" + l[2] + "-01', " + l[3] + ")");
            sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES ("
                    + l[0] + ", " + l[0] + ", '2024-0" + l[2] + "-10', " + l[3] + ", '010000', 2024)");
            sql("INSERT INTO CONTABIL_RETENCAO (ID_RETENCAO, ID_LIQUIDACAO, ID_EXTRA, ID_ORGAO, ID_EXERCICIO, VALOR) VALUES ("
                    + l[0] + ", " + l[0] + ", 9, '010000', 2024, " + (l[4] / 100.0) + ")");
        }
        Path arquivo = pasta.resolve("DIRF2024.txt");

        DlgDirf dlg = new DlgDirf(acesso, null);
        texto(dlg, "txtCpfResp", "111.444.777-35");
        texto(dlg, "txtNomeResp", "Ana Contadora");
        texto(dlg, "txtArquivo", arquivo.toString());
        clicar(dlg.getContentPane(), "Gerar");

        assertTrue(BancoTeste.MENSAGENS.contains("2 beneficiário(s) gravado(s) em " + arquivo), BancoTeste.MENSAGENS.toString());
        // Supplier 1, month 3: 1000 + 500 = 1500,00 earned and 75,00 + 37,50 = 112,50 retained,
        // written in cents as 150000 and 11250 in the third monthly field. Supplier 2, month 5:
        // 2000,00 and 30,00, written as 200000 and 3000 in the fifth. CPFs and CNPJs lose their
        // punctuation and names are upper-cased, and the header puts the year after the exercise
        // before the exercise.
        assertEquals("Dirf|2025|2024|N||AT65HD8|\r\n"
                + "RESPO|11144477735|ANA CONTADORA||||||\r\n"
                + "DECPJ|12345678000199|PREFEITURA MUNICIPAL DE TESTE|3|11144477735|N|N|N|N|N|N|N||\r\n"
                + "IDREC|1708|\r\n"
                + "BPFDEC|12345678909|JOAO PEREIRA|||\r\n"
                + "RTRT|||150000|||||||||||\r\n"
                + "RTIRF|||11250|||||||||||\r\n"
                + "BPJDEC|11222333000181|OFICINA ALFA LTDA|\r\n"
                + "RTRT|||||200000|||||||||\r\n"
                + "RTIRF|||||3000|||||||||\r\n"
                + "FIMDirf|\r\n", new String(Files.readAllBytes(arquivo), StandardCharsets.ISO_8859_1));
    }
}
