package relatorio;

import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.DlgListagemPlanoContas;
import contabil.Global;
import contabil.empenho.DlgDespesaExtraAberto;
import contabil.empenho.DlgEmissaoEmpenhoExtra;
import contabil.empenho.DlgEmissaoSubExtra;
import contabil.empenho.DlgImprimirEmpenho;
import contabil.pagamento.DlgPagtoFornecedor;
import contabil.siope.DlgSIOPE;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relatorio.educacao.syriria.DlgEducacao;
import relatorio.saude.DlgSaudeSyriria;

/**
 * Reports of the Relatório menus run through the dialog their menu item opens, on a 2026 budget entered here: the payments
 * by fornecedor (Pagamentos), the chart of accounts (Empenhos > Listagem Plano), the annulled restos (Liquidações >
 * Empenho de restos), the open extra expense (Despesa extra), FUNDEB and own resources (Aplicação no Ensino, Saúde S5)
 * and SIOPE.
 */
class RelatoriosDialogosTest {

    static Acesso acesso;

    static void sql(String... s) throws Exception {
        for (String x : s) {
            acesso.getConexao().createStatement().executeUpdate(x);
        }
    }

    static void empenho(int reg, int num, String tipo, int exercicio, int ficha, String data, double valor) throws Exception {
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, TIPO_DESPESA,"
                + " DATA, VALOR) VALUES (" + reg + ", " + num + ", 0, '010000', " + exercicio + ", " + ficha + ", 1, 11, '" + tipo + "', '" + data + "', " + valor + ")");
    }

    static void ficha(int ficha, int ano, int funcao, String aplicacao, double orcada) throws Exception {
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_UNIDADE, ID_RECURSO, ID_APLICACAO,"
                + " TIPO_FICHA, VL_ORCADA) VALUES (" + ficha + ", '010000', " + ano + ", 10, " + funcao + ", '020100', '" + aplicacao + "', '" + aplicacao + "', 'O', "
                + orcada + ")");
    }

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'PAPELARIA CENTRAL')",
                "INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01000', 'TESOURO')",
                "INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '12', 'EDUCACAO', 1)",
                "INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '361', 'ENSINO FUNDAMENTAL', 2, 1)",
                "INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (3, '10', 'SAUDE', 1)",
                "INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (4, '301', 'ATENCAO BASICA', 2, 3)",
                "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903000', 'MATERIAL DE CONSUMO', 4, 2026)",
                "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (11, '339030010000', 'PAPEL', 5, 2026, 10)",
                "INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('020100', '010000', 2026, 'ENSINO')");
        // ficha 5: education, own resource (2025 and 2026); 6: education, FUNDEB; 7: health, own resource
        ficha(5, 2025, 2, "01000", 9000);
        ficha(5, 2026, 2, "01000", 9000);
        ficha(6, 2026, 2, "02260000", 0);
        ficha(7, 2026, 4, "01310000", 700);
        empenho(100, 7, "EMO", 2026, 5, "2026-03-10", 300);
        empenho(101, 8, "EMO", 2026, 6, "2026-04-10", 500);
        empenho(102, 9, "EMO", 2026, 7, "2026-04-15", 250);
        empenho(200, 3, "EMR", 2025, 5, "2025-11-10", 400);
        empenho(201, 3, "ERA", 2025, 5, "2026-02-10", -150);
        // FUNDEB revenue 1.3.2.1.01.05 (its item has five levels above it) on the FUNDEB application 02.25300
        String[] receita = {"1", "13", "132", "1321", "132101", "13210105"};
        for (int i = 0; i < receita.length; i++) {
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (" + (20 + i) + ", '" + receita[i]
                    + "', 'RENDIMENTOS FUNDEB', " + (i + 1) + ", 2026, " + (i == 0 ? "NULL" : 19 + i) + ")");
        }
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, ID_APLICACAO, VL_ORCADA) VALUES (1, '010000', 2026, 25, '02253000', 100)",
                "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', 1, 1, '010000', 2026, '2026-05-10', 120)");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (1, 100, '010000', 2026, '2026-03-20', 300)",
                "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (2, 200, '010000', 2026, '2026-04-02', 222.22)",
                "INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, NOME, TIPO_FICHA) VALUES (1, '010000', 2026, 'INSS RETIDO', 'E')",
                "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_EXTRA, TIPO_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA,"
                + " VALOR, HISTORICO) VALUES (300, 12, 0, '010000', 2026, 1, 'E', 1, 'EME', '2026-05-04', 80, 'RETENCAO DE MAIO')",
                "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_EXTRA, TIPO_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA,"
                + " VALOR, HISTORICO) VALUES (301, 12, 1, '010000', 2026, 1, 'E', 1, 'SEE', '2026-05-20', 30, 'PARCELA DE MAIO')",
                "INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, NATUREZA, VAR_NAT_SALDO, ID_EXERCICIO) VALUES (1, '100000000', 'ATIVO', 1, 'D', 'N', 2026)",
                "INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, NATUREZA, VAR_NAT_SALDO, ID_EXERCICIO) VALUES (2, '111110100', 'CAIXA', 6, 'D', 'N', 2026)",
                "INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, NATUREZA, VAR_NAT_SALDO, ID_EXERCICIO) VALUES (3, '111110101', 'CAIXA SEDE', 7, 'D', 'N', 2026)");
    }

    @Test
    void pagamentosOrcamentariosPorFornecedor() {
        String s = visualizar(new DlgPagtoFornecedor(acesso, "PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "EOA"), "Imprimir");
        assertTrue(s.contains("|20/03/2026|0007|PAPELARIA CENTRAL|33903000||02.01.00|0,00|0,00|300,00|"), s);
        assertFalse(s.contains("222,22"), s);
    }

    @Test
    void listagemDoPlanoAteONivel() {
        DlgListagemPlanoContas dlg = new DlgListagemPlanoContas(acesso);
        LayoutsTest.componentes(dlg, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem("6");
        String s = visualizar(dlg);
        assertTrue(s.contains("|1.0.0.0.0.00.00|D|N|1|ATIVO|") && s.contains("|      1.1.1.1.1.01.00|D|N|6|CAIXA|"), s);
        assertFalse(s.contains("CAIXA SEDE"), s);
    }

    @Test
    void restosAnulados() {
        String s = visualizar(new DlgImprimirEmpenho(acesso, "Empenho de restos", "EMR", "ERA"));
        assertTrue(s.contains("|10/02/2026|3/0|2025|PAPELARIA CENTRAL|"), s);
        assertTrue(s.contains("|0,00|150,00|"), s);
    }

    @Test
    void despesaExtraEmAberto() {
        String s = visualizar(new DlgDespesaExtraAberto(acesso, "DESPESA EXTRA EM ABERTO", "EME", "EEA"));
        assertTrue(s.contains("|04/05/2026|12|1|PAPELARIA CENTRAL|INSS RETIDO|80,00|RETENCAO DE MAIO|"), s);
    }

    @Test
    void listagemDeDespesaExtraEDeSubEmpenhoExtra() {
        String s = visualizar(new DlgEmissaoEmpenhoExtra(acesso, 2));
        assertTrue(s.contains("|04/05/2026|12|1|PAPELARIA CENTRAL|INSS RETIDO|80,00|RETENCAO DE MAIO|") && !s.contains("PARCELA"), s);
        s = visualizar(new DlgEmissaoSubExtra(acesso, 2));
        assertTrue(s.contains("|20/05/2026|12|1|PAPELARIA CENTRAL|INSS RETIDO|30,00|PARCELA DE MAIO|") && !s.contains("RETENCAO"), s);
    }

    @Test
    void fundebERecursosProprios() throws Exception {
        Object[][] casos = {{new DlgEducacao(acesso, "E5", "07/04/2020"), "|E11:|500,00|"}, {new DlgEducacao(acesso, "E51", "07/04/2020"), "|G3:|120,00|"},
            {new DlgEducacao(acesso, "E6", "06/07/2020"), "|C10:|9.000,00|"}, {new DlgSaudeSyriria(acesso, "S5"), "|C10:|700,00|E10:|250,00|"}};
        for (Object[] caso : casos) {
            Container dlg = (Container) caso[0];
            BancoTeste.<JRadioButton>atributo(dlg, "rdMes").setSelected(true);
            BancoTeste.<JTextField>atributo(dlg, "txtData1").setText("01/01/2026");
            BancoTeste.<JTextField>atributo(dlg, "txtData2").setText("31/12/2026");
            String s = visualizar(dlg);
            assertTrue(s.contains("|PERIODO: 01/01/2026 A 31/12/2026|") && s.contains((String) caso[1]), s);
        }
    }

    @Test
    void siopeDaFuncaoEducacao() throws Exception {
        DlgSIOPE dlg = new DlgSIOPE(acesso, "Demonstrativo da Função Educação", false, 1);
        List<JTextField> datas = LayoutsTest.componentes(dlg, JTextField.class, new ArrayList<>());
        datas.get(0).setText("01/01/2026");
        datas.get(1).setText("31/12/2026");
        String s = visualizar(dlg);
        assertTrue(s.contains("|3.3.90.30.01|12.361 ENSINO FUNDAMENTAL|300,00|0,00|300,00|"), s);
    }
}
