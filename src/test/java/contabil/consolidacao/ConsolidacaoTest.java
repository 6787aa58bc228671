/*
 * Copies one órgão's March from database A to database B through the real Swing dialogs,
 * DlgExportarContabilidade writing an XML file and DlgImportarContabilidade reading it. Both
 * databases are built once for the class, with the same plans, receitas and despesas, but with B's
 * register keys offset by ten. rodar fills a dialog, presses its button and waits for the single
 * message the job ends with. The copy is checked with CONSULTAS, which join each row to codes, so
 * the differing keys don't matter. Before each step, Global.gAcesso, Global.Orgao.id and
 * Global.exercicio are set for the database in use.
 */
package contabil.consolidacao;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Consolidation: one órgão's March exported from database A by its dialog and imported into database B by its dialog. */
class ConsolidacaoTest {

    /**
     * Both databases are shared by every test in the class, so rows a test adds stay for the tests
     * that run after it.
     */
    static Acesso a, b;
    /**
     * A static TempDir is shared by the class; every export writes to the same consolidacao.xml,
     * overwriting the last one.
     */
    @TempDir
    static File pasta;

    /** The rows of órgão 010000, with codes in place of each database's own register keys. */
    static final String[] CONSULTAS = {
        "select c.ID_CONTA, c.NOME, c.NUMERO, c.ID_RECURSO, p.ID_PLANO from CONTABIL_CONTA c join CONTABIL_CONTA_PLANO cp on cp.ID_CONTA = c.ID_CONTA"
        + " and cp.ID_ORGAO = c.ID_ORGAO join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = cp.ID_REGPLANO where c.ID_ORGAO = '010000'",
        "select ID_FORNECEDOR, NOME, CPF_CNPJ from FORNECEDOR where ID_ORGAO = '010000'",
        "select f.ID_FICHA, r.ID_RECEITA, f.VL_ORCADA from CONTABIL_FICHA_RECEITA f join CONTABIL_RECEITA r on r.ID_REGRECEITA = f.ID_REGRECEITA"
        + " where f.ID_ORGAO = '010000'",
        "select f.ID_FICHA, d.ID_DESPESA, fn.ID_FUNCAO, f.ID_PROGRAMA, f.ID_PROJETO, f.ID_UNIDADE, f.VL_ORCADA from CONTABIL_FICHA_DESPESA f"
        + " join CONTABIL_DESPESA d on d.ID_REGDESPESA = f.ID_REGDESPESA join CONTABIL_FUNCAO fn on fn.ID_REGFUNCAO = f.ID_REGFUNCAO where f.ID_ORGAO = '010000'",
        "select f.ID_EXTRA, f.NOME, p.ID_PLANO from CONTABIL_FICHA_EXTRA f join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = f.ID_REGPLANO"
        + " where f.ID_ORGAO = '010000'",
        "select e.ID_EMPENHO, e.TIPO_DESPESA, e.DATA, e.VALOR, d.ID_DESPESA, e.ID_FICHA, e.ID_FORNECEDOR from CONTABIL_EMPENHO e"
        + " join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO where e.ID_ORGAO = '010000' and e.DATA >= '2024-03-01' order by 1, 2",
        "select e.ID_EMPENHO, l.DATA, l.VALOR, l.DOCUMENTO from CONTABIL_LIQUIDACAO l join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO",
        "select e.ID_EMPENHO, p.DATA, p.VALOR, p.VL_LIQUIDO, p.VL_RETENCAO, p.ID_CONTA from CONTABIL_PAGAMENTO p"
        + " join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO",
        "select e.ID_EMPENHO, r.ID_EXTRA, r.VALOR from CONTABIL_RETENCAO r join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = r.ID_REGEMPENHO",
        "select TIPO, ID_FICHA, ID_CONTA, DATA, VALOR, HISTORICO from CONTABIL_LANCTO_RECEITA where ID_ORGAO = '010000'",
        "select DATA, TIPO, ID_CONTA, VALOR, DOCUMENTO from CONTABIL_MOVIMENTO_BANCO where ID_ORGAO = '010000'",
        "select r.MES, p.ID_PLANO, r.VL_DEBITO, r.VL_CREDITO from CONTABIL_RAZAO r join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = r.ID_REGPLANO"
        + " where r.ID_ORGAO = '010000'",
        "select d.DATA, d.VALOR, c.ID_PLANO, v.ID_PLANO, d.HISTORICO from CONTABIL_DIARIO d join CONTABIL_PLANO_CONTA c on c.ID_REGPLANO = d.ID_CREDORA"
        + " join CONTABIL_PLANO_CONTA v on v.ID_REGPLANO = d.ID_DEVEDORA where d.ID_ORGAO = '010000'",
        "select d.ID_DECRETO, d.ID_LEI, c.ID_FICHA, c.VALOR from CONTABIL_DECRETO d join CONTABIL_CREDITO c on c.ID_DECRETO = d.ID_DECRETO"
        + " and c.ID_ORGAO = d.ID_ORGAO where d.ID_ORGAO = '010000'",
        "select ID_FICHA, VALOR, DATA from CONTABIL_RESERVA where ID_ORGAO = '010000'",
        "select a.TIPO_ABERTURA, p.ID_PLANO, a.VALOR, a.ID_CONTA from CONTABIL_ABERTURA a join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = a.ID_REGPLANO"
        + " where a.ID_ORGAO = '010000'"};

    @BeforeAll
    static void bancos() throws Exception {
        a = BancoTeste.novoBanco();
        b = BancoTeste.novoBanco();
        // the same plans in both databases, under other register keys in B
        for (int i = 0; i < 2; i++) {
            int k = i * 10;
            executar(i == 0 ? a : b,
                    "INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NIVEL, ID_EXERCICIO, NOME) VALUES (" + (k + 1) + ", '111111901', 6, 2024, 'BANCOS')",
                    "INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NIVEL, ID_EXERCICIO, NOME) VALUES (" + (k + 2) + ", '621200000', 6, 2024, 'RECEITA REALIZADA')",
                    "INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NIVEL, ID_EXERCICIO, NOME) VALUES (" + (k + 3) + ", '218810101', 6, 2024, 'INSS')",
                    "INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NIVEL, ID_EXERCICIO, NOME) VALUES (" + (k + 1) + ", '111250010000', 7, 2024, 'IPTU')",
                    "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NIVEL, ID_EXERCICIO, NOME) VALUES (" + (k + 1) + ", '33903900', 4, 2024, 'SERVICOS PJ')",
                    "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NIVEL, ID_EXERCICIO, NOME) VALUES (" + (k + 2) + ", '33903999', 6, 2024, 'OUTROS SERVICOS')",
                    "INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NIVEL, NOME) VALUES (" + (k + 1) + ", '04', 1, 'ADMINISTRACAO')",
                    "INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01', 'TESOURO')");
        }
        // Only A gets órgão data: account 1 on plan register 1, fornecedor 10, the fichas, empenho
        // 7 (200 in March, annulled by -20), empenho 8 in February, a liquidation and payment of
        // 180 with 10 retained, revenue 300, a deposit of 50, razão and diary rows, a decree, a
        // reserve and an opening.
        executar(a,
                "INSERT INTO CONTABIL_BANCO (ID_BANCO, FEBRABAN, NOME, COD_BANCO) VALUES (1, '001', 'BANCO DO BRASIL', 1)",
                "INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, ID_BANCO, NOME, NUMERO, AGENCIA, ID_RECURSO, ID_REGPLANO, ATIVO, TIPO_CONTA) VALUES (1, '010000', 1, 'CONTA MOVIMENTO', '12345', '0001', '01', 1, 'S', 'M')",
                "INSERT INTO CONTABIL_CONTA_PLANO (ID_CONTA_PLANO, ID_CONTA, ID_REGPLANO, ID_EXERCICIO, ID_ORGAO) VALUES (1, 1, 1, 2024, '010000')",
                "INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ, NUMERO, BAIRRO, CIDADE, ESTADO, ID_TIPO) VALUES (10, '010000', 'FORNECEDOR TESTE', '12345678000199', '12', 'CENTRO', 'CIDADE', 'SP', 1)",
                "INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, ID_RECURSO, ID_APLICACAO, TIPO_FICHA, VL_ORCADA, ENSINO, SAUDE) VALUES (1, '010000', 2024, 1, '01', '110000', 'O', 1000, 25, 15)",
                "INSERT INTO CONTABIL_PROGRAMA (ID_PROGRAMA, ID_REGFUNCAO, ID_EXERCICIO, NOME) VALUES ('0001', 1, 2024, 'GESTAO ADMINISTRATIVA')",
                "INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('2001', '010000', 2024, 'MANUTENCAO')",
                "INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME) VALUES ('020100', 2024, '010000', 'GABINETE')",
                "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_PROGRAMA, ID_PROJETO, ID_RECURSO, ID_APLICACAO, ID_REGDESPESA, ID_REGFUNCAO, ID_UNIDADE, TIPO_FICHA, VL_ORCADA, VL_COTA, ENSINO, SAUDE, CONTROLAR_COTA) VALUES (5, '010000', 2024, '0001', '2001', '01', '110000', 1, 1, '020100', 'O', 500, 0, 0, 0, 'N')",
                "INSERT INTO CONTABIL_TITULO_EXTRA (ID_TITULO, NOME) VALUES ('1', 'CONSIGNACOES')",
                "INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_TITULO, NOME, ID_REGPLANO, TIPO_FICHA, ID_EXERCICIO, ID_ORGAO, VL_ANTERIOR) VALUES (1, '1', 'INSS RETIDO', 3, 'E', 2024, '010000', 0)",
                "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, DATA, VALOR, VL_ORIGINAL, HISTORICO, TIPO_EMPENHO) VALUES (100, 7, 0, 'EMO', 2024, '010000', 5, 10, 2, '2024-03-10', 200, 200, 'EMPENHO TESTE', 'O')",
                "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, DATA, VALOR, VL_ORIGINAL, HISTORICO) VALUES (101, 7, 0, 'EOA', 2024, '010000', 5, 10, 2, '2024-03-20', -20, -20, 'ANULACAO TESTE')",
                "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_EXERCICIO, ID_ORGAO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, DATA, VALOR, VL_ORIGINAL, HISTORICO) VALUES (102, 8, 0, 'EMO', 2024, '010000', 5, 10, 2, '2024-02-10', 90, 90, 'EMPENHO DE FEVEREIRO')",
                "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ANULACAO, DOCUMENTO, HISTORICO, VENCIMENTO) VALUES (1, 100, '2024-03-11', 180, 'N', 'NF 1', 'LIQUIDACAO', '2024-03-30')",
                "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_CONTA, ANULACAO, ID_EXERCICIO, ID_ORGAO, VL_LIQUIDO, VL_RETENCAO, HISTORICO, DOCUMENTO) VALUES (1, 100, '2024-03-12', 180, 1, 'N', 2024, '010000', 170, 10, 'PAGAMENTO', 'CHQ 1')",
                "INSERT INTO CONTABIL_RETENCAO (ID_RETENCAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, VALOR, TIPO_FICHA) VALUES (1, 100, 2024, '010000', 1, 10, 'E')",
                "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_EXERCICIO, ID_ORGAO, ID_CONTA, ID_FICHA, TIPO_FICHA, DATA, VALOR, HISTORICO) VALUES ('REO', 1, 2024, '010000', 1, 1, 'O', '2024-03-05', 300, 'IPTU MARCO')",
                "INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO, DATA, TIPO, ID_CONTA, ESPECIE, VALOR, DOCUMENTO, HISTORICO) VALUES (1, 2024, '010000', '2024-03-06', 'D', 1, 'D', 50, 'DOC 9', 'DEPOSITO')",
                "INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (2024, '010000', 1, 3, 300, 200)",
                "INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_EXERCICIO, ID_ORGAO, TIPO, DATA, VALOR, HISTORICO, MES, ID_CREDORA, ID_DEVEDORA, ID_CONTA) VALUES (1, 2024, '010000', 'REO', '2024-03-05', 300, 'IPTU MARCO', 3, 2, 1, 1)",
                "INSERT INTO CONTABIL_LEI (ID_LEI, DATA) VALUES ('10/2024', '2024-01-10')",
                "INSERT INTO CONTABIL_DECRETO (ID_DECRETO, ID_ORGAO, ID_EXERCICIO, ID_TIPOCRED, DATA, ID_LEI, CREDITO_ADICIONAL, OBSERVACAO) VALUES ('5/2024', '010000', 2024, 1, '2024-03-01', '10/2024', 1, 'SUPLEMENTACAO')",
                "INSERT INTO CONTABIL_CREDITO (ID_CREDITO, ID_DECRETO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, VALOR, DATA, ID_LEI, ID_TIPOCRED, CREDITO_ADICIONAL) VALUES (1, '5/2024', '010000', 2024, 5, 100, '2024-03-01', '10/2024', 1, 1)",
                "INSERT INTO CONTABIL_RESERVA (ID_RESERVA, ID_FICHA, VALOR, DATA, ATIVO, ID_EXERCICIO, ID_ORGAO) VALUES (1, 5, 50, '2024-03-02', 'S', 2024, '010000')",
                "INSERT INTO CONTABIL_ABERTURA (ID_ABERTURA, TIPO_ABERTURA, ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, VALOR, ID_CONTA, ESPECIE) VALUES (1, 'BAN', 2024, '010000', 1, 1000, 1, 'D')");
    }

    static void executar(Acesso acesso, String... comandos) {
        for (String sql : comandos) {
            // Each statement must succeed; the database's last message becomes the failure text.
            assertTrue(acesso.executarSQL(sql), acesso.getUltimaMensagem());
        }
    }

    static List<String> linhas(Acesso acesso) {
        List<String> r = new ArrayList<>();
        for (String sql : CONSULTAS) {
            // Appends " order by 1, 2" unless the query has its own ordering, so both databases
            // list rows in the same order; each row becomes one Arrays.toString string in a flat
            // list.
            for (Object[] l : acesso.getMatrizPura(sql + (sql.contains("order by") ? "" : " order by 1, 2"))) {
                r.add(Arrays.toString(l));
            }
        }
        return r;
    }

    /**
     * Walks the component tree depth first, collecting instances of tipo into out in getComponents
     * order; a matching container is added and still searched.
     */
    static <T> List<T> todos(Container c, Class<T> tipo, List<T> out) {
        for (Component f : c.getComponents()) {
            if (tipo.isInstance(f)) {
                out.add(tipo.cast(f));
            }
            if (f instanceof Container) {
                todos((Container) f, tipo, out);
            }
        }
        return out;
    }

    /** Fills the dialog's file field (and month), presses the button and waits for the message the job ends with. */
    static void rodar(JDialog dlg, File arquivo, int mes, String botao, String fim) throws Exception {
        // Cleared first, so only messages from this job are checked.
        BancoTeste.MENSAGENS.clear();
        // All Swing access runs on the event thread; the path goes into the first text field,
        // every combo gets index mes, and the button is chosen by its exact text.
        SwingUtilities.invokeAndWait(() -> {
            todos(dlg.getContentPane(), JTextField.class, new ArrayList<>()).get(0).setText(arquivo.getPath());
            todos(dlg.getContentPane(), JComboBox.class, new ArrayList<>()).forEach(c -> c.setSelectedIndex(mes));
            todos(dlg.getContentPane(), AbstractButton.class, new ArrayList<>()).stream()
                    .filter(x -> botao.equals(x.getText())).findFirst().get().doClick();
        });
        // The job finishes off the test thread: the wait lasts up to 600 × 100 ms (one minute) for
        // its first message.
        for (int i = 0; i < 600 && BancoTeste.MENSAGENS.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // A further 300 ms lets any later messages arrive, so a failure message alongside the
        // success one still breaks the equality below.
        Thread.sleep(300);
        assertEquals(List.of(fim), BancoTeste.MENSAGENS.stream().distinct().toList());
    }

    /** March of órgão 010000 in A, exported by DlgExportarContabilidade. */
    static File exportar() throws Exception {
        // The export reads its database, órgão and exercise from these globals.
        Global.gAcesso = a;
        Global.Orgao.id = "010000";
        Global.exercicio = 2024;
        File arquivo = new File(pasta, "consolidacao.xml");
        // The expected message ends with the path of the written file.
        rodar(new DlgExportarContabilidade(a), arquivo, 3, "Exportar", "Exportação realizada com sucesso!\n" + arquivo.getPath());
        return arquivo;
    }

    /** Imported into B, where órgão 020001 is in work, by DlgImportarContabilidade with its default options. */
    static void importar(File arquivo) throws Exception {
        // B has órgão 020001 in work, yet the comparisons find the imported rows under 010000.
        Global.gAcesso = b;
        Global.Orgao.id = "020001";
        Global.exercicio = 2024;
        Global.Usuario.login = "ADMIN";
        // Index 0 is picked in any combo, and the job must end with the success message.
        rodar(new DlgImportarContabilidade(b), arquivo, 0, "Importar", "Importação realizada com sucesso!");
    }

    @Test
    void exportaOMesEImportaNoutroBanco() throws Exception {
        importar(exportar());
        List<String> esperado = linhas(a);
        // Seventeen rows in A: one per query, plus a second empenho row for the March annulment;
        // this also keeps the comparison from passing on empty lists.
        assertEquals(17, esperado.size(), esperado.toString());
        assertEquals(esperado, linhas(b));
        // a month carries only the empenhos with movement in it: February's stays out
        assertEquals(0, b.nItens("CONTABIL_EMPENHO", "ID_EMPENHO = 8"));
    }

    @Test
    void importaACaucaoDoContratoEADespesaDaAbertura() throws Exception {
        // The contract's caução and the opening's despesa code are not in CONSULTAS, so they are
        // checked directly after the import.
        executar(a, "INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ANO, ID_FORNECEDOR, OBJETO, VALOR, VALOR_CALCAO, DT_INICIO, TIPO)"
                + " VALUES ('3/2024', '010000', 2024, 10, 'LIMPEZA', 1200, 60, '2024-03-01', '2')",
                "UPDATE CONTABIL_ABERTURA SET ID_DESPESA = '33903900' WHERE ID_ABERTURA = 1");
        importar(exportar());
        // BancoTeste.linhas separates columns with '|' and ends each row with ';', so one row of
        // 60 reads "60.00;".
        assertEquals("60.00;", BancoTeste.linhas(b.getConexao(), "select VALOR_CALCAO from CONTABIL_CONTRATO where ID_CONTRATO = '3/2024'"));
        // The opening is copied with its despesa code, not a register key.
        assertEquals("BAN|33903900;", BancoTeste.linhas(b.getConexao(), "select TIPO_ABERTURA, ID_DESPESA from CONTABIL_ABERTURA where ID_ORGAO = '010000'"));
    }

    @Test
    void reimportarSubstituiSemDuplicar() throws Exception {
        // Importing the same file twice must leave B equal to A, so the second import replaces
        // rows rather than adding them again.
        File arquivo = exportar();
        importar(arquivo);
        importar(arquivo);
        assertEquals(linhas(a), linhas(b));
    }
}
