package relatorio;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.visualizar;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import componente.EddyFormattedTextField;
import contabil.BancoTeste;
import contabil.DlgAnexo;
import contabil.DlgBalancete;
import contabil.DlgBalanceteAcao;
import contabil.Global;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relatorio.balanco.RptMemoriaCalculo;
import relatorio.balanco.syriria.DlgBalancoSyriria;

/**
 * The patrimonial reports and DESPESAS POR AÇÃO, each through the dialog its menu item opens, with the arguments the menu
 * passes (BALANCETE PATRIMONIAL: FrmPrincipal1; Anexo XIV: FrmPrincipal_Relatorio2; BALANÇO PATRIMONIAL and DESPESAS POR
 * AÇÃO: all three windows alike), January and the órgão chosen as a user does, figures read from the viewer in the
 * Brazilian format the program is written for. Data of 2024: in January the caixa receives 3.150,00 (VPA) and 100,00 is
 * owed to fornecedores (VPD); one ficha of a projeto is empenhada, liquidada and paga in January and empenhada again in
 * February.
 */
public class RelatoriosPatrimoniaisTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.Orgao.nome = "PREFEITURA MUNICIPAL DE EXEMPLO";
        Global.exercicio = 2024;
        Global.Competencia.mes = 3;
        sql("INSERT INTO EXERCICIO (ID_EXERCICIO, ASSINATURA1, CARGO_ASSINA1) VALUES (2024, 'MARIA SOUZA', 'CONTADORA')");
        // the ledger of January, as the posting engine leaves it in CONTABIL_RAZAO
        Object[][] contas = {{1, "111110100", "CAIXA", 3150, 0}, {2, "213110100", "FORNECEDORES NACIONAIS", 0, 100},
            {3, "332110100", "SERVICOS DE TERCEIROS", 100, 0}, {4, "451120100", "TRANSFERENCIAS RECEBIDAS", 0, 3150}};
        for (Object[] c : contas) {
            sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (?, ?, ?, 6, 'S', 2024)", c[0], c[1], c[2]);
            sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (2024, '010000', ?, 1, ?, ?)", c[0], c[3], c[4]);
        }
        // one ficha of the action 2001, unit 02.01.00 under 02.00.00
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '04', 'ADMINISTRACAO', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '122', 'ADMINISTRACAO GERAL', 2, 1)");
        sql("INSERT INTO CONTABIL_PROGRAMA (ID_PROGRAMA, ID_REGFUNCAO, ID_EXERCICIO, NOME) VALUES ('0001', 2, 2024, 'GESTAO')");
        sql("INSERT INTO CONTABIL_PROJETO (ID_PROJETO, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('2001', '010000', 2024, 'MANUTENCAO DA SECRETARIA')");
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME, TIPO_UNIDADE) VALUES ('020000', '010000', 2024, 'GABINETE', 'O')");
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME, TIPO_UNIDADE, ID_PARENTE) VALUES ('020100', '010000', 2024, 'SECRETARIA', 'U', '020000')");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903900', 'SERVICOS DE TERCEIROS', 4, 2024)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_PROGRAMA, ID_PROJETO, ID_UNIDADE, TIPO_FICHA,"
                + " VL_ORCADA) VALUES (7, '010000', 2024, 10, 2, '0001', '2001', '020100', 'O', 10000)");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'GRAFICA CENTRAL')");
        Object[][] empenhos = {{100, "2024-01-10", 1500}, {101, "2024-02-05", 200}};
        for (Object[] e : empenhos) {
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                    + " VALUES (?, ?, 0, '010000', 2024, 7, 1, 'EMO', ?, ?)", e[0], e[0], java.sql.Date.valueOf((String) e[1]), e[2]);
        }
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 100, '2024-01-20', 600, '010000', 2024)");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, DATA, VALOR, ID_ORGAO, ID_EXERCICIO) VALUES (1, 100, '2024-01-25', 100, '010000', 2024)");
    }

    /** Ticks the órgão 01.00.00 in the dialog's list with a click on its row, as a user does. */
    public static void marcarOrgao(Container dlg) {
        JList<?> lista = LayoutsTest.componentes(dlg, JList.class, new ArrayList<>()).get(0);
        for (int i = 0; i < lista.getModel().getSize(); i++) {
            if (String.valueOf(lista.getModel().getElementAt(i)).startsWith("01.00.00")) {
                Rectangle r = lista.getCellBounds(i, i);
                lista.dispatchEvent(new MouseEvent(lista, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + r.height / 2, 1, false));
            }
        }
    }

    /** Picks the month by its name in the dialog's month list, as a user does. */
    public static void escolherMes(Container dlg, String nome) {
        for (JComboBox<?> c : LayoutsTest.componentes(dlg, JComboBox.class, new ArrayList<>())) {
            for (int i = 0; i < c.getItemCount(); i++) {
                if (nome.equals(String.valueOf(c.getItemAt(i)))) {
                    c.setSelectedIndex(i);
                }
            }
        }
    }

    @Test
    void balancetePatrimonialDeJaneiro() throws Exception {
        DlgBalancete dlg = new DlgBalancete(acesso, "BALANCETE PATRIMONIAL", "A14");
        escolherMes(dlg, "JANEIRO");
        marcarOrgao(dlg);
        String s = visualizar(dlg);
        assertTrue(s.contains("|c11:|3.150,00|") && s.contains("|f21:|100,00|"), s);
        assertTrue(s.contains("|f80:|3.050,00|") && s.contains("|mes:|JANEIRO|referencia:|MENSAL|"), s);
    }

    /** DlgBalancete in period mode: the dates typed, the month list left on another month (here JANEIRO). */
    static DlgBalancete porPeriodo(String titulo, String tipo, String inicio, String fim) throws Exception {
        DlgBalancete dlg = new DlgBalancete(acesso, titulo, tipo);
        escolherMes(dlg, "JANEIRO");
        BancoTeste.<JRadioButton>atributo(dlg, "radioPeriodo").doClick();
        BancoTeste.<EddyFormattedTextField>atributo(dlg, "txtDataInicio").setText(inicio);
        BancoTeste.<EddyFormattedTextField>atributo(dlg, "txtDataFim").setText(fim);
        marcarOrgao(dlg);
        return dlg;
    }

    /** BALANCETE DE VARIAÇÕES (PCASP) by period: the ledger of January read for 01/01 to 31/01. */
    @Test
    void variacoesPorPeriodo() throws Exception {
        String s = visualizar(porPeriodo("BALANCETE DE VARIAÇÕES", "A15", "01/01/2024", "31/01/2024"));
        assertTrue(s.contains("|a15:|3.150,00|") && s.contains("|b8:|100,00|"), s);
    }

    /** BALANCETE POR FICHA by period 01/01 to 15/02: the empenhos of January and February, not January's alone. */
    @Test
    void fichaPorPeriodo() throws Exception {
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_UNIDADE, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (8, '010000', 2024, 10, '020100', 'O', 1000)");
        Object[][] empenhos = {{200, "2024-01-12", 300}, {201, "2024-02-06", 40}};
        for (Object[] e : empenhos) {
            sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR, TIPO_DESPESA,"
                    + " DATA, VALOR) VALUES (?, ?, 0, '010000', 2024, 8, 10, 1, 'EMO', ?, ?)", e[0], e[0], java.sql.Date.valueOf((String) e[1]), e[2]);
        }
        String s = visualizar(porPeriodo("BALANCETE POR FICHA", "BSF", "01/01/2024", "15/02/2024"));
        assertTrue(s.contains("|PERIODO: 01/01/2024 à 15/02/2024|"), s);
        assertTrue(s.contains("|FICHA: 8|"), s);
        assertTrue(s.contains("|340,00|340,00|"), s);
    }

    /** Anexo XIV (A14_MCASP) of January, as DlgAnexo shows it. */
    static String anexoXIVDeJaneiro() throws Exception {
        DlgAnexo dlg = new DlgAnexo(acesso, "A14_MCASP", "16/11/2023");
        dlg.setIsBalanco(false);
        BancoTeste.<JCheckBox>atributo(dlg, "chkMes").doClick();
        escolherMes(dlg, "JANEIRO");
        marcarOrgao(dlg);
        return visualizar(dlg);
    }

    /** Anexo XIV filled in, Imprimir: the report goes to the printer, no preview opens. */
    @Test
    void anexoXIVImprimirNaoVisualiza() throws Exception {
        DlgAnexo dlg = new DlgAnexo(acesso, "A14_MCASP", "16/11/2023");
        dlg.setIsBalanco(false);
        BancoTeste.<JCheckBox>atributo(dlg, "chkMes").doClick();
        escolherMes(dlg, "JANEIRO");
        marcarOrgao(dlg);
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Imprimir").doClick());
        List<Window> previas = Arrays.stream(Window.getWindows()).filter(w -> w instanceof JasperViewer && w.isDisplayable()).toList();
        previas.forEach(Window::dispose);
        assertEquals(List.of(), previas);
    }

    /** Anexo XIV with neither a period nor a month, Visualizar: only the alert, no report is printed. */
    @Test
    void anexoXIVSemPeriodoNemMesNaoImprime() throws Exception {
        DlgAnexo dlg = new DlgAnexo(acesso, "A14_MCASP", "16/11/2023");
        dlg.setIsBalanco(false);
        marcarOrgao(dlg);
        BancoTeste.MENSAGENS.clear();
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(dlg, "Visualizar").doClick());
        assertEquals(Set.of("Informe período ou Mês!"), Set.copyOf(BancoTeste.MENSAGENS));
    }

    /** The same with F7, Visualizar's key: only the alert, no report is made. */
    @Test
    void anexoXIVSemPeriodoNemMesPorF7NaoVisualiza() throws Exception {
        DlgAnexo dlg = new DlgAnexo(acesso, "A14_MCASP", "16/11/2023");
        dlg.setIsBalanco(false);
        marcarOrgao(dlg);
        BancoTeste.MENSAGENS.clear();
        SwingUtilities.invokeAndWait(() -> dlg.getRootPane().getActionMap().get("eventoF7").actionPerformed(null));
        List<Window> previas = Arrays.stream(Window.getWindows()).filter(w -> w instanceof JasperViewer && w.isDisplayable()).toList();
        previas.forEach(Window::dispose);
        assertEquals(List.of(), previas);
        assertEquals(Set.of("Informe período ou Mês!"), Set.copyOf(BancoTeste.MENSAGENS));
    }

    /** Anexo XVII (A17) of January, first of its months: the fornecedores inscribed in January, 100,00, not February's 40,00 with them. */
    @Test
    void anexoXVIIDeJaneiro() throws Exception {
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (6, '213000000', 'FORNECEDORES', 1, 'N', 2024)");
        sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (2024, '010000', 2, 2, 0, 40)");
        try {
            DlgAnexo dlg = new DlgAnexo(acesso, "A17", "16/11/2023");
            dlg.setIsBalanco(false);
            BancoTeste.<JCheckBox>atributo(dlg, "chkMes").doClick();
            escolherMes(dlg, "JANEIRO");
            marcarOrgao(dlg);
            String s = visualizar(dlg);
            assertTrue(s.contains("|213.00.00.00 FORNECEDORES|0,00|0,00|100,00|0,00|100,00|"), s);
        } finally {
            sql("DELETE FROM CONTABIL_RAZAO WHERE ID_REGPLANO = 2 AND MES = 2");
            sql("DELETE FROM CONTABIL_PLANO_CONTA WHERE ID_REGPLANO = 6");
        }
    }

    @Test
    void anexoXIVPatrimonialDeJaneiro() throws Exception {
        String s = anexoXIVDeJaneiro();
        assertTrue(s.contains("|c11:|3.150,00|") && s.contains("|f21:|100,00|") && s.contains("|f80:|3.050,00|"), s);
        assertTrue(s.contains("|mes:|JANEIRO|referencia:|MENSAL|"), s);
    }

    /** Anexo XIV: an advance for a capital increase (2.3.2) received in January shows in the exercise's column, f74. */
    @Test
    void anexoXIVPatrimonioLiquidoDoExercicio() throws Exception {
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) VALUES (5, '232110100', 'ADIANTAMENTO PARA AUMENTO DE CAPITAL', 6, 'S', 2024)");
        sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (2024, '010000', 5, 1, 0, 400)");
        try {
            String s = anexoXIVDeJaneiro();
            assertTrue(s.contains("|f74:|400,00|"), s);
        } finally {
            sql("DELETE FROM CONTABIL_RAZAO WHERE ID_REGPLANO = 5");
            sql("DELETE FROM CONTABIL_PLANO_CONTA WHERE ID_REGPLANO = 5");
        }
    }

    @Test
    void balancoPatrimonialAnual() throws Exception {
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 1, "BALANÇO PATRIMONIAL");
        marcarOrgao(dlg);
        String s = visualizar(dlg);
        assertTrue(s.contains("|c11:|3.150,00|") && s.contains("|f21:|100,00|") && s.contains("|f80:|3.050,00|"), s);
        assertTrue(s.contains("|mes:|ANUAL|referencia:|ACUMULADO|"), s);
    }

    /** Anexo 14 a of a period: the current balances run up to the period's last month. */
    @Test
    void anexoXIVaDoPeriodo() throws Exception {
        DlgBalancete dlg = new DlgBalancete(acesso, "ANEXO 14 a", "A14A");
        LayoutsTest.componentes(dlg, JRadioButton.class, new ArrayList<>()).stream().filter(r -> r.getText().equals("Por periodo:")).findFirst().get().doClick();
        BancoTeste.<EddyFormattedTextField>atributo(dlg, "txtDataInicio").setText("01/01/2024");
        BancoTeste.<EddyFormattedTextField>atributo(dlg, "txtDataFim").setText("31/01/2024");
        marcarOrgao(dlg);
        // the quadro A reads the caixa of the financial (F) superávit only
        sql("UPDATE CONTABIL_PLANO_CONTA SET SUPERAVIT = 'F' WHERE ID_REGPLANO = 1");
        try {
            String s = visualizar(dlg);
            assertTrue(s.contains("|mes:|JAN - JAN|") && s.contains("|d11:|0,00|c11:|3.150,00|"), s);
        } finally {
            sql("UPDATE CONTABIL_PLANO_CONTA SET SUPERAVIT = NULL WHERE ID_REGPLANO = 1");
        }
    }

    /** Anexo 14 a of January: 100,00 owed to personnel (2.1.1.1.1.01, F) in January and 50,00 in February; f11 is January's. */
    @Test
    void anexoXIVaDeJaneiroObrigacoesTrabalhistasDoMes() throws Exception {
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO, SUPERAVIT) VALUES (7, '211110100', 'SALARIOS A PAGAR', 6, 'S', 2024, 'F')");
        sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (2024, '010000', 7, 1, 0, 100)");
        sql("INSERT INTO CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) VALUES (2024, '010000', 7, 2, 0, 50)");
        try {
            DlgBalancete dlg = new DlgBalancete(acesso, "ANEXO 14 a", "A14A");
            escolherMes(dlg, "JANEIRO");
            marcarOrgao(dlg);
            String s = visualizar(dlg);
            assertTrue(s.contains("|f11:|100,00|"), s);
        } finally {
            sql("DELETE FROM CONTABIL_RAZAO WHERE ID_REGPLANO = 7");
            sql("DELETE FROM CONTABIL_PLANO_CONTA WHERE ID_REGPLANO = 7");
        }
    }

    /** Balanço patrimonial (MCASP) of a period, 01/01 to 31/01: the balances run up to January, as the month's do. */
    @Test
    void balancoPatrimonialMcaspDoPeriodo() throws Exception {
        // the caixa of the financial (F) superávit, as the quadro reads it
        sql("UPDATE CONTABIL_PLANO_CONTA SET SUPERAVIT = 'F' WHERE ID_REGPLANO = 1");
        try {
            new relatorio.balancete.mcasp.RptBalancoPatrimonial_A_MCASP(acesso, true, "'010000'", true, "01/01/2024", "31/01/2024").exibirRelatorio();
            String s = BancoTeste.texto(BancoTeste.relatorioAberto());
            assertTrue(s.contains("|mes:|JAN - JAN|referencia:|MENSAL|") && s.contains("|d11:|0,00|c11:|3.150,00|"), s);
        } finally {
            sql("UPDATE CONTABIL_PLANO_CONTA SET SUPERAVIT = NULL WHERE ID_REGPLANO = 1");
        }
    }

    /** Memória de cálculo detalhada (dívida flutuante): the opening balance of a fornecedor nets its opening debits off its credits. */
    @Test
    void memoriaCalculoSaldoAnteriorDoFornecedor() throws Exception {
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_CREDORA, ID_FORNECEDOR, TIPO, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR) VALUES (901, 2, 1, 'ABE', '010000', 2024, '2024-01-01', 0, 500)");
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_DEVEDORA, ID_FORNECEDOR, TIPO, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR) VALUES (902, 2, 1, 'ABE', '010000', 2024, '2024-01-01', 0, 200)");
        new RptMemoriaCalculo(null, acesso, true, true).exibirRelatorio();
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        assertTrue(s.contains("|GRAFICA CENTRAL|300,00|"), s);
    }

    /**
     * After ficha, unidade and despesa: orçada, créditos, especiais, empenhado no mês (período) e até o mês, saldo da dotação,
     * liquidado no mês e até o mês, liquidado a pagar, dotação, funcional, empenhado a liquidar, pago no mês e até o mês, ação.
     */
    @Test
    void despesasPorAcaoNoMesENoPeriodo() throws Exception {
        DlgBalanceteAcao dlg = new DlgBalanceteAcao(acesso, "DESPESAS POR AÇÃO", "BDA");
        escolherMes(dlg, "JANEIRO");
        marcarOrgao(dlg);
        String s = visualizar(dlg);
        assertTrue(s.contains("|REFERÊNCIA: JANEIRO/2024|"), s);
        assertTrue(s.contains("|7|02.01.00 SECRETARIA|") && s.contains(" SERVICOS DE TERCEIROS|10.000,00|0,00|0,00|1.500,00|1.500,00|8.500,00|600,00|600,00|500,00"
                + "|10.000,00|041220001.2001|900,00|100,00|100,00|2001 MANUTENCAO DA SECRETARIA|"), s);

        DlgBalanceteAcao periodo = new DlgBalanceteAcao(acesso, "DESPESAS POR AÇÃO", "BDA");
        LayoutsTest.componentes(periodo, JRadioButton.class, new ArrayList<>()).stream().filter(r -> r.getText().equals("Por periodo:")).findFirst().get().doClick();
        List<EddyFormattedTextField> datas = LayoutsTest.componentes(periodo, EddyFormattedTextField.class, new ArrayList<>());
        datas.get(0).setText("01/01/2024");
        datas.get(1).setText("15/02/2024");
        marcarOrgao(periodo);
        s = visualizar(periodo);
        assertTrue(s.contains("|PERIODO: 01/01/2024 á 15/02/2024|"), s);
        assertTrue(s.contains(" SERVICOS DE TERCEIROS|10.000,00|0,00|0,00|1.700,00|1.700,00|8.300,00|600,00|600,00|500,00"
                + "|10.000,00|041220001.2001|1.100,00|100,00|100,00|2001 MANUTENCAO DA SECRETARIA|"), s);
    }
}
