/*
 * Drives report dialogs over one 2026 database that banco builds once. Each test sets the dialog's
 * widgets, either by field name through BancoTeste.atributo or by position through
 * LayoutsTest.componentes. It then renders the report with BancoTeste.visualizar and looks for
 * rows in the returned text, whose fields are separated by "|". Tests that add rows delete them in
 * finally, because the other tests read the same tables: payments of 2026, modalidades, fichas 8
 * and 9, and units 030000/030100. The local sql helper takes only complete statements, so callers
 * build values into the SQL text.
 */
package relatorio;

import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.DlgContaPagar;
import contabil.DlgEmpenhoLicitacao;
import contabil.DlgEmpenhoLicitado;
import contabil.DlgGPS;
import contabil.DlgListagemPlanoContas;
import contabil.DlgPagamentoLicitacao;
import contabil.Global;
import contabil.empenho.DlgDespesaExtraAberto;
import contabil.empenho.DlgEmissaoFichaEmpenho;
import contabil.empenho.DlgEmissaoEmpenhoExtra;
import contabil.empenho.DlgEmissaoSubExtra;
import contabil.empenho.DlgImprimirEmpenho;
import contabil.pagamento.DlgPagtoFornecedor;
import contabil.siope.DlgSIOPE;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relatorio.educacao.syriria.DlgEducacao;
import relatorio.saude.DlgSaudeSyriria;
import relatorio.siope.DlgPrevisaoExecucaoReceitaOrcSiope;

/**
 * Reports of the Relatório menus run through the dialog their menu item opens, on a 2026 budget entered here: the payments
 * by fornecedor (Pagamentos), the chart of accounts (Empenhos > Listagem Plano), the annulled restos (Liquidações >
 * Empenho de restos), the open extra expense (Despesa extra), FUNDEB and own resources (Aplicação no Ensino, Saúde S5),
 * SIOPE, Contas a pagar and GPS.
 */
class RelatoriosDialogosTest {

    /**
     * Shared connection used by the helpers and by every test.
     */
    static Acesso acesso;

    /**
     * Runs each statement in order, each on its own Statement. An exception stops the remaining
     * statements and reaches the test.
     */
    static void sql(String... s) throws Exception {
        for (String x : s) {
            acesso.getConexao().createStatement().executeUpdate(x);
        }
    }

    /**
     * Always órgão 010000, NUMERO 0, fornecedor 1 (PAPELARIA CENTRAL) and subelemento 11 (PAPEL).
     * valor is concatenated as a Java double, so 300 is written as 300.0, and an annulment such as
     * ERA passes a negative amount.
     */
    static void empenho(int reg, int num, String tipo, int exercicio, int ficha, String data, double valor) throws Exception {
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, TIPO_DESPESA,"
                + " DATA, VALOR) VALUES (" + reg + ", " + num + ", 0, '010000', " + exercicio + ", " + ficha + ", 1, 11, '" + tipo + "', '" + data + "', " + valor + ")");
    }

    /**
     * Every ficha uses despesa 10 and unit 020100. The same code is written to ID_RECURSO and
     * ID_APLICACAO. funcao is the ID_REGFUNCAO: 2 is 361 under educação and 4 is 301 under saúde.
     */
    static void ficha(int ficha, int ano, int funcao, String aplicacao, double orcada) throws Exception {
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_UNIDADE, ID_RECURSO, ID_APLICACAO,"
                + " TIPO_FICHA, VL_ORCADA) VALUES (" + ficha + ", '010000', " + ano + ", 10, " + funcao + ", '020100', '" + aplicacao + "', '" + aplicacao + "', 'O', "
                + orcada + ")");
    }

    /**
     * Builds the 2026 budget that every test reads. Global is set to órgão 010000 and exercício
     * 2026.
     */
    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        // Functions and despesas form trees through ID_PARENTE: 361 sits under 12, 301 under 10,
        // and PAPEL (11) under 33903000 (10).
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
        // Ficha 5 exists in both 2025 and 2026, so the 2025 resto and the 2026 empenho can both
        // refer to it.
        ficha(5, 2026, 2, "01000", 9000);
        ficha(6, 2026, 2, "02260000", 0);
        ficha(7, 2026, 4, "01310000", 700);
        // Orçamentário empenhos of 2026: 300 on ficha 5 (education, own resource), 500 on ficha 6
        // (FUNDEB) and 250 on ficha 7 (health).
        empenho(100, 7, "EMO", 2026, 5, "2026-03-10", 300);
        empenho(101, 8, "EMO", 2026, 6, "2026-04-10", 500);
        empenho(102, 9, "EMO", 2026, 7, "2026-04-15", 250);
        // Resto 3 of 2025 for 400, then an annulment of 150 dated 10/02/2026 under the same number
        // 3.
        empenho(200, 3, "EMR", 2025, 5, "2025-11-10", 400);
        empenho(201, 3, "ERA", 2025, 5, "2026-02-10", -150);
        // FUNDEB revenue 1.3.2.1.01.05 (its item has five levels above it) on the FUNDEB application 02.25300
        String[] receita = {"1", "13", "132", "1321", "132101", "13210105"};
        // Registers 20 to 25, each child pointing at the previous one (19 + i). The ficha below
        // hangs on 25, the leaf 13210105.
        for (int i = 0; i < receita.length; i++) {
            sql("INSERT INTO CONTABIL_RECEITA (ID_REGRECEITA, ID_RECEITA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (" + (20 + i) + ", '" + receita[i]
                    + "', 'RENDIMENTOS FUNDEB', " + (i + 1) + ", 2026, " + (i == 0 ? "NULL" : 19 + i) + ")");
        }
        // Ficha receita 1 has 100 forecast and 120 collected in May ('REO'). The E51 case expects
        // the 120.
        sql("INSERT INTO CONTABIL_FICHA_RECEITA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGRECEITA, ID_APLICACAO, VL_ORCADA) VALUES (1, '010000', 2026, 25, '02253000', 100)",
                "INSERT INTO CONTABIL_LANCTO_RECEITA (TIPO, ID_LANCTO, ID_FICHA, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES ('REO', 1, 1, '010000', 2026, '2026-05-10', 120)");
        // Payment 1 settles empenho 100 (300 on 20/03). Payment 2, of 222.22, goes to the 2025
        // resto. The extra empenho 300 (EME, 80) has sub-empenho 301 (SEE, 30). The plan accounts
        // sit at levels 1, 6 and 7.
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
        // The type list is passed as SQL text. Only the orçamentário payment of empenho 7 is
        // expected; the 222,22 paid on the resto must not appear.
        String s = visualizar(new DlgPagtoFornecedor(acesso, "PAGAMENTOS ORÇAMENTARIOS", "'EMO', 'SEO'", "EOA"), "Imprimir");
        assertTrue(s.contains("|20/03/2026|0007|PAPELARIA CENTRAL|33903000||02.01.00|0,00|0,00|300,00|"), s);
        assertFalse(s.contains("222,22"), s);
    }

    @Test
    void listagemDoPlanoAteONivel() {
        DlgListagemPlanoContas dlg = new DlgListagemPlanoContas(acesso);
        // The dialog's first combo is set to "6". CAIXA, at level 6, is listed with its code
        // formatted and indented as 1.1.1.1.1.01.00, while CAIXA SEDE, at level 7, is left out.
        LayoutsTest.componentes(dlg, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem("6");
        String s = visualizar(dlg);
        assertTrue(s.contains("|1.0.0.0.0.00.00|D|N|1|ATIVO|") && s.contains("|      1.1.1.1.1.01.00|D|N|6|CAIXA|"), s);
        assertFalse(s.contains("CAIXA SEDE"), s);
    }

    @Test
    void restosAnulados() {
        // The ERA of 10/02/2026 is listed against empenho 3/0 of 2025. Its stored −150 appears as
        // 150,00.
        String s = visualizar(new DlgImprimirEmpenho(acesso, "Empenho de restos", "EMR", "ERA"));
        assertTrue(s.contains("|10/02/2026|3/0|2025|PAPELARIA CENTRAL|"), s);
        assertTrue(s.contains("|0,00|150,00|"), s);
    }

    @Test
    void despesaExtraEmAberto() {
        // The EME of 80 has no payment, so it is listed as open.
        String s = visualizar(new DlgDespesaExtraAberto(acesso, "DESPESA EXTRA EM ABERTO", "EME", "EEA"));
        assertTrue(s.contains("|04/05/2026|12|1|PAPELARIA CENTRAL|INSS RETIDO|80,00|RETENCAO DE MAIO|"), s);
    }

    @Test
    void listagemDeDespesaExtraEDeSubEmpenhoExtra() {
        // The extra listing shows the EME (RETENCAO) and not its sub-empenho; the sub-extra
        // listing shows only the SEE of 30 (PARCELA).
        String s = visualizar(new DlgEmissaoEmpenhoExtra(acesso, 2));
        assertTrue(s.contains("|04/05/2026|12|1|PAPELARIA CENTRAL|INSS RETIDO|80,00|RETENCAO DE MAIO|") && !s.contains("PARCELA"), s);
        s = visualizar(new DlgEmissaoSubExtra(acesso, 2));
        assertTrue(s.contains("|20/05/2026|12|1|PAPELARIA CENTRAL|INSS RETIDO|30,00|PARCELA DE MAIO|") && !s.contains("RETENCAO"), s);
    }

    @Test
    void fundebERecursosProprios() throws Exception {
        // Each case pairs a dialog with a field it must print. E5's E11 is the FUNDEB empenho
        // (500). E51's G3 is the FUNDEB revenue collected (120). E6's C10 is ficha 5's 2026 budget
        // (9.000). S5's C10 and E10 are health ficha 7's budget (700) and empenho (250).
        Object[][] casos = {{new DlgEducacao(acesso, "E5", "07/04/2020"), "|E11:|500,00|"}, {new DlgEducacao(acesso, "E51", "07/04/2020"), "|G3:|120,00|"},
            {new DlgEducacao(acesso, "E6", "06/07/2020"), "|C10:|9.000,00|"}, {new DlgSaudeSyriria(acesso, "S5"), "|C10:|700,00|E10:|250,00|"}};
        for (Object[] caso : casos) {
            Container dlg = (Container) caso[0];
            // Every case uses the whole of 2026 as its period, which the PERIODO heading must
            // echo.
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
        // The first two text fields in layout order are taken as the start and end dates.
        List<JTextField> datas = LayoutsTest.componentes(dlg, JTextField.class, new ArrayList<>());
        datas.get(0).setText("01/01/2026");
        datas.get(1).setText("31/12/2026");
        String s = visualizar(dlg);
        // Empenho 100 (PAPEL, 3.3.90.30.01) on function 12.361 contributes the 300,00.
        assertTrue(s.contains("|3.3.90.30.01|12.361 ENSINO FUNDAMENTAL|300,00|0,00|300,00|"), s);
    }

    /** SIOPE > Previsão e execução das receitas orçamentárias: the heading shows the exercício, total1 the forecast (80,00) of the FUNDEB revenue. */
    @Test
    void siopeReceitasDoExercicio() throws Exception {
        // Links ficha receita 1 to a dotação of 80, which total1 must show. The row is deleted in
        // finally so no other test sees it.
        sql("INSERT INTO CONTABIL_FICHA_RECEITA_SIOPS (ID_FICHA_RECEITA, ID_SIOPS, DOTACAO) VALUES (1, 1, 80)");
        try {
            String s = visualizar(new DlgPrevisaoExecucaoReceitaOrcSiope(acesso));
            assertTrue(s.contains("|exercicio:|2026|") && s.contains("|total1:|80,00|"), s);
        } finally {
            sql("DELETE FROM CONTABIL_FICHA_RECEITA_SIOPS");
        }
    }

    @Test
    void fichaDoEmpenhoListaCadaPagamento() throws Exception {
        // empenho 9 paid in two equal parts on the same day
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (3, 102, '010000', 2026, '2026-04-20', 100)",
                "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (4, 102, '010000', 2026, '2026-04-20', 100)");
        Global.condVariacao = "(p.ID_PLANO IN ('631990000', '629900000', '632990000', '896210300', '896220400'))";  // as Main sets it for 2026
        try {
            DlgEmissaoFichaEmpenho dlg = new DlgEmissaoFichaEmpenho(acesso, "FICHA DE EMPENHO");
            BancoTeste.<JTextField>atributo(dlg, "txtEmpenho1").setText("9");
            BancoTeste.<JTextField>atributo(dlg, "txtEmpenho2").setText("9");
            String s = visualizar(dlg);
            // Splitting with limit −1 keeps trailing empty pieces, so n occurrences give n + 1
            // pieces. Both equal payments of 20/04 must be printed, not merged into one.
            assertEquals(2, s.split("\\|20/04/2026\\|", -1).length - 1, s);
        } finally {
            // the other cases read the payments of 2026
            sql("DELETE FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO IN (3, 4)");
        }
    }

    /** Pagamentos por licitação, by sub-empenho and only those sent in Fase IV: the empenho not sent is left out. */
    @Test
    void pagamentosPorLicitacaoSubEmpenhoDaFaseIV() throws Exception {
        sql("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (1, 'CONVITE')");
        for (int i = 0; i < 2; i++) {  // 600 sent in Fase IV (CADERNOS), 601 not (CANETAS), both liquidated and paid in June
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR,"
                    + " HISTORICO, ID_LICITACAO, ID_MODALIDADE, ID_PROCESSO, ENVIADO_FASE_IV) VALUES (" + (600 + i) + ", " + (60 + i) + ", 0, '010000', 2026, 5, 1,"
                    + " 'EMO', '2026-06-01', 100, '" + (i == 0 ? "CADERNOS" : "CANETAS") + "', '0012026', 1, '10/2026', '" + (i == 0 ? "S" : "N") + "')",
                    "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (" + (600 + i) + ", " + (600 + i)
                    + ", '010000', 2026, '2026-06-05', 100)",
                    "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (" + (600 + i) + ", " + (600 + i)
                    + ", '010000', 2026, '2026-06-10', 100)");
        }
        try {
            DlgPagamentoLicitacao dlg = new DlgPagamentoLicitacao(acesso);
            // All three boxes are ticked: licitação, sub-empenhos and sent in Fase IV. Only
            // ENVIADO_FASE_IV 'S' (CADERNOS) may remain.
            BancoTeste.<JCheckBox>atributo(dlg, "chkLicitacao").setSelected(true);
            BancoTeste.<JCheckBox>atributo(dlg, "ckViewSubEmpenhos").setSelected(true);
            BancoTeste.<JCheckBox>atributo(dlg, "ckEnvFaseIVSyriria").setSelected(true);
            String s = visualizar(dlg);
            assertTrue(s.contains("CADERNOS") && !s.contains("CANETAS"), s);
        } finally {
            sql("DELETE FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO IN (600, 601)", "DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO IN (600, 601)",
                    "DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO IN (600, 601)", "DELETE FROM LICITACAO_MODALIDADE");
        }
    }

    /**
     * Empenhos por licitação, showing the sub-empenhos: the totals hold the empenhos listed, the one paid and the one not; with only
     * the paid ones asked for, they hold the paid one alone.
     */
    @Test
    void empenhosPorLicitacaoComSubEmpenhos() throws Exception {
        sql("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (1, 'CONVITE')");
        for (int i = 0; i < 2; i++) {  // 620 of 100,00 liquidated and paid in June, 621 of 50,00 not
            // ID_LICITACAO is shared, and the values are 100 − 50 × i, so 620 is 100 and 621 is
            // 50.
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR,"
                    + " HISTORICO, ID_LICITACAO, ID_MODALIDADE) VALUES (" + (620 + i) + ", " + (62 + i) + ", 0, '010000', 2026, 5, 1, 'EMO', '2026-06-01', "
                    + (100 - 50 * i) + ", 'CADERNOS', '0022026', 1)");
        }
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (620, 620, '010000', 2026, '2026-06-05', 100)",
                "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (620, 620, '010000', 2026, '2026-06-10', 100)");
        try {
            DlgEmpenhoLicitacao dlg = new DlgEmpenhoLicitacao(acesso);
            BancoTeste.<JCheckBox>atributo(dlg, "ckViewSubEmpenhos").setSelected(true);
            String s = visualizar(dlg);
            // empenhado 100 + 50 = 150. Only 620 was liquidated and paid, so both of those totals
            // are 100.
            assertTrue(s.contains("|totalEmpenhado:|150,00|totalLiquidado:|100,00|totalPago:|100,00|"), s);
            // only the paid ones, without the sub-empenhos: the empenho left out is left out of the totals
            dlg = new DlgEmpenhoLicitacao(acesso);
            BancoTeste.<JCheckBox>atributo(dlg, "ckApenasPago").setSelected(true);
            s = visualizar(dlg);
            assertTrue(!s.contains("R-0063") && s.contains("|totalEmpenhado:|100,00|totalLiquidado:|100,00|totalPago:|100,00|"), s);
        } finally {
            sql("DELETE FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO = 620", "DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = 620",
                    "DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO IN (620, 621)", "DELETE FROM LICITACAO_MODALIDADE");
        }
    }

    /** Empenhos por licitação filtered by modalidade: the empenho of another modalidade is left out. */
    @Test
    void empenhosPorLicitacaoDaModalidade() throws Exception {
        sql("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (1, 'CONVITE')", "INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (2, 'TOMADA')");
        for (int i = 0; i < 2; i++) {  // 630 CADERNOS by convite, 631 CANETAS by tomada de preços
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR,"
                    + " HISTORICO, ID_LICITACAO, ID_MODALIDADE) VALUES (" + (630 + i) + ", " + (63 + i) + ", 0, '010000', 2026, 5, 1, 'EMO', '2026-06-01', 100, '"
                    + (i == 0 ? "CADERNOS" : "CANETAS") + "', '0032026', " + (1 + i) + ")");
        }
        try {
            DlgEmpenhoLicitacao dlg = new DlgEmpenhoLicitacao(acesso);
            // Only CANETAS, of modalidade 2, is expected, so index 1 must select the second
            // modalidade.
            BancoTeste.<JComboBox<?>>atributo(dlg, "txtModalidade").setSelectedIndex(1);
            BancoTeste.<JCheckBox>atributo(dlg, "ckModalidade").setSelected(true);
            String s = visualizar(dlg);
            assertTrue(s.contains("CANETAS") && !s.contains("CADERNOS"), s);
        } finally {
            sql("DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO IN (630, 631)", "DELETE FROM LICITACAO_MODALIDADE");
        }
    }

    /** Relatório > Contas a pagar, Mensal: an empenho of February liquidated in March is owed in March. */
    @Test
    void contasAPagarDoMesDaLiquidacao() throws Exception {
        // Unit 030100 sits under 030000 and prints as 03.01.00. The empenho is dated February and
        // due 28/02; its liquidation is dated 12/03 and due 30/03.
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('030000', '010000', 2026, 'OBRAS')",
                "INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME, ID_PARENTE) VALUES ('030100', '010000', 2026, 'VIAS', '030000')",
                "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (8, '010000', 2026, 10, '030100', '01000', 'O', 5000)",
                "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, TIPO_DESPESA,"
                + " DATA, VENCIMENTO, VALOR) VALUES (400, 40, 0, '010000', 2026, 8, 1, 11, 'EMO', '2026-02-05', '2026-02-28', 500)",
                "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ANULACAO, DATA, VENCIMENTO, DOCUMENTO, VALOR)"
                + " VALUES (400, 400, '010000', 2026, 'N', '2026-03-12', '2026-03-30', 'NF 400', 500)");
        try {
            DlgContaPagar dlg = new DlgContaPagar(acesso);
            // With March selected, the row must carry the liquidation's date and due date and then
            // the empenho's due date.
            BancoTeste.<JComboBox<?>>atributo(dlg, "comboMes").setSelectedItem("MARÇO");
            String s = visualizar(dlg);
            assertTrue(s.contains("|12/03/2026|0040|03.01.00|PAPELARIA CENTRAL|500,00|8|30/03/2026|28/02/2026|01000 TESOURO|500,00|"), s);
        } finally {
            sql("DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO = 400", "DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 400",
                    "DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_FICHA = 8", "DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE IN ('030000', '030100')");
        }
    }

    /** Relatório > Contas a pagar, Mensal: the net owed is all the liquidações less all their retentions and the payments. */
    @Test
    void contasAPagarLiquidoDeTodasAsRetencoes() throws Exception {
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('030000', '010000', 2026, 'OBRAS')",
                "INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME, ID_PARENTE) VALUES ('030100', '010000', 2026, 'VIAS', '030000')",
                "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (8, '010000', 2026, 10, '030100', '01000', 'O', 5000)",
                "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, TIPO_DESPESA,"
                + " DATA, VENCIMENTO, VALOR) VALUES (410, 41, 0, '010000', 2026, 8, 1, 11, 'EMO', '2026-03-02', '2026-03-31', 900)",
                "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (410, 410, '010000', 2026, '2026-03-25', 100)");
        // l = 1 liquidates 300 on 11/03 with a retention of 30; l = 2 liquidates 200 on 12/03 with
        // 20. The net owed is 300 + 200 − 30 − 20 − 100 paid = 350.
        for (int l = 1; l <= 2; l++) {  // 300,00 retaining 30,00 and 200,00 retaining 20,00
            sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ANULACAO, DATA, DOCUMENTO, VALOR) VALUES (" + (410 + l)
                    + ", 410, '010000', 2026, 'N', '2026-03-1" + l + "', 'NF " + l + "', " + (400 - 100 * l) + ")",
                    "INSERT INTO CONTABIL_RETENCAO (ID_RETENCAO, ID_REGEMPENHO, ID_LIQUIDACAO, ID_ORGAO, ID_EXERCICIO, VALOR) VALUES (" + (410 + l) + ", 410, "
                    + (410 + l) + ", '010000', 2026, " + (40 - 10 * l) + ")");
        }
        try {
            DlgContaPagar dlg = new DlgContaPagar(acesso);
            BancoTeste.<JComboBox<?>>atributo(dlg, "comboMes").setSelectedItem("MARÇO");
            String s = visualizar(dlg);
            assertTrue(s.contains("|0041|03.01.00|PAPELARIA CENTRAL|400,00|8|") && s.contains("|01000 TESOURO|350,00|"), s);
        } finally {
            sql("DELETE FROM CONTABIL_RETENCAO WHERE ID_RETENCAO IN (411, 412)", "DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO IN (411, 412)",
                    "DELETE FROM CONTABIL_PAGAMENTO WHERE ID_PAGTO = 410", "DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = 410",
                    "DELETE FROM CONTABIL_FICHA_DESPESA WHERE ID_FICHA = 8", "DELETE FROM CONTABIL_UNIDADE WHERE ID_UNIDADE IN ('030000', '030100')");
        }
    }

    /** Relatório > GPS, Mensal, "Somente pessoa física", not grouped: the total retained counts the natural person's retentions only. */
    @Test
    void gpsDePessoaFisicaRetemSoAPessoaFisica() throws Exception {
        // JOAO PEDREIRO (ID_TIPO 2) is the natural person the method comment refers to. Both
        // suppliers have INSS 'S'. The retentions go to extra ficha 9, tied to plan account 9.
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, ID_TIPO, INSS) VALUES (2, '010000', 'JOAO PEDREIRO', 2, 'S')",
                "INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, ID_TIPO, INSS) VALUES (3, '010000', 'CONSTRUTORA LTDA', 1, 'S')",
                "INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (9, '218830102', 'INSS A RECOLHER', 7, 2026)",
                "INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, NOME, TIPO_FICHA, ID_REGPLANO) VALUES (9, '010000', 2026, 'INSS', 'E', 9)");
        // f = 2 gives empenho 502 of 1.000 with a retention of 110; f = 3 gives 503 of 2.000 with
        // 220. Both are liquidated on 16/03, and the retentions fall due 20/04.
        for (int f = 2; f <= 3; f++) {  // an empenho of 1.000,00 (pessoa física) or 2.000,00, emitted and liquidated in March, with a retention
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, TIPO_DESPESA,"
                    + " DATA, VALOR) VALUES (" + (500 + f) + ", " + (50 + f) + ", 0, '010000', 2026, 5, " + f + ", 11, 'EMO', '2026-03-02', " + (f - 1) * 1000 + ")",
                    "INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ANULACAO, DATA, DOCUMENTO, VALOR) VALUES (" + (500 + f)
                    + ", " + (500 + f) + ", '010000', 2026, 'N', '2026-03-16', 'RPA " + f + "', " + (f - 1) * 1000 + ")",
                    "INSERT INTO CONTABIL_RETENCAO (ID_RETENCAO, ID_REGEMPENHO, ID_LIQUIDACAO, ID_EXTRA, ID_ORGAO, ID_EXERCICIO, TIPO_FICHA, VALOR, VENCIMENTO)"
                    + " VALUES (" + (500 + f) + ", " + (500 + f) + ", " + (500 + f) + ", 9, '010000', 2026, 'E', " + (f - 1) * 110 + ", '2026-04-20')");
        }
        try {
            // The filter text is appended to the dialog's SQL as given.
            DlgGPS dlg = new DlgGPS(acesso, " AND E.TIPO_DESPESA in ('EMO', 'SEO')", 2026);
            BancoTeste.<JRadioButton>atributo(dlg, "rdFisica").setSelected(true);
            BancoTeste.<JCheckBox>atributo(dlg, "chkAgrupar").setSelected(false);
            BancoTeste.<JComboBox<?>>atributo(dlg, "comboMes").setSelectedItem("MARÇO");
            String s = visualizar(dlg);
            // Only JOAO PEDREIRO's row, with its totals, may appear. Any trace of CONSTRUTORA
            // means the legal entity was counted.
            assertTrue(s.contains("|JOAO PEDREIRO|||20/04/2026|1.000,00|TOTAL|1.000,00|TOTAL RETIDO|1.000,00|") && !s.contains("CONSTRUTORA"), s);
        } finally {
            sql("DELETE FROM CONTABIL_RETENCAO WHERE ID_RETENCAO IN (502, 503)", "DELETE FROM CONTABIL_LIQUIDACAO WHERE ID_LIQUIDACAO IN (502, 503)",
                    "DELETE FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO IN (502, 503)", "DELETE FROM CONTABIL_FICHA_EXTRA WHERE ID_EXTRA = 9",
                    "DELETE FROM CONTABIL_PLANO_CONTA WHERE ID_REGPLANO = 9", "DELETE FROM FORNECEDOR WHERE ID_FORNECEDOR IN (2, 3)");
        }
    }

    /**
     * Empenhos licitados, "Somente o fornecedor selecionado": a code found and then erased, or a code no supplier has, selects
     * no supplier, so no report runs.
     */
    @Test
    void empenhoLicitadoComCodigoDeFornecedorApagado() throws Exception {
        // Two inputs: "1" typed and then erased, and "999", a code no supplier has. Both must end
        // in the same message.
        for (String[] digitados : new String[][] {{"1", ""}, {"999"}}) {
            DlgEmpenhoLicitado dlg = new DlgEmpenhoLicitado(acesso);
            BancoTeste.<JRadioButton>atributo(dlg, "rdFornecedor").setSelected(true);
            JTextField codigo = BancoTeste.atributo(dlg, "txtCodFornecedor");
            for (String c : digitados) {
                codigo.setText(c);
                // After each text change, every key listener gets a backspace release, as if the
                // user had typed it, so any lookup bound to typing runs.
                for (KeyListener l : codigo.getKeyListeners()) {
                    l.keyReleased(new KeyEvent(codigo, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED));
                }
            }
            BancoTeste.<JTextField>atributo(dlg, "txtData1").setText("01/01/2026");
            BancoTeste.<JTextField>atributo(dlg, "txtData2").setText("31/12/2026");
            // Cleared per case, so each assertion sees only the messages of its own click.
            BancoTeste.MENSAGENS.clear();
            SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Visualizar").doClick());
            // Compared as a set, the message must be the only one shown, whether it came up once
            // or more.
            assertEquals(Set.of("Fornecedor não encontrado!"), Set.copyOf(BancoTeste.MENSAGENS), String.join(",", digitados));
        }
    }
}
