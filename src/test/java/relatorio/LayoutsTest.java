/*
 * Checks printed output of the program's own report classes, opened from their print dialogs the
 * way a user would open them. The @BeforeAll method builds one shared database: one supplier, one
 * expense element, two units with a ficha each, and six empenhos in 2024, March being most of
 * them. It adds one revenue, two payments, three plan accounts and four diário entries, with the
 * competence month set to 3. Each report test adjusts the dialog's controls, presses Visualizar,
 * and turns every page into a '|'-separated text of its elements. The last test checks the
 * compiled layouts' field declarations against the bean row classes instead.
 */
package relatorio;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import componente.EddyFormattedTextField;
import contabil.BancoTeste;
import contabil.DlgCodigoAplicacao;
import contabil.DlgEmpenhosPorContas;
import contabil.Global;
import contabil.empenho.DlgEmpenhoTipo;
import contabil.empenho.DlgEmpenhoUnidade;
import java.awt.Component;
import java.awt.Container;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodType;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Layouts filled by the program's own report classes, as their print dialogs run them, one of each data-source kind:
 * a result set (RptLanctoEmpenho), a bean collection (RptEmpenhoTipo), a collection of maps (RptCodigoAplicacao) and bean
 * rows with a sub-report (RptEmpenhosPorContas).
 */
class LayoutsTest {

    static Acesso acesso;

    static void sql(String s) throws Exception {
        acesso.getConexao().createStatement().executeUpdate(s);
    }

    /**
     * Every empenho uses supplier 1, sub-element 10 and aplicação '110.000', so only the number,
     * type, ficha, date and value vary.
     */
    static void empenho(int reg, int num, String tipo, String tipoEmpenho, int ficha, String data, double valor) throws Exception {
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_SUBELEMENTO, TIPO_DESPESA,"
                + " TIPO_EMPENHO, ID_APLICACAO, DATA, VALOR) VALUES (" + reg + ", " + num + ", 0, '010000', 2024, " + ficha + ", 1, 10, '" + tipo + "', '"
                + tipoEmpenho + "', '110.000', '" + data + "', " + valor + ")");
    }

    /**
     * A 0 account becomes NULL, so an entry can have only a credit or only a debit side. MES comes
     * from the date, e.g. "2024-03-10" → "03" → 3.
     */
    static void diario(int id, int credora, int devedora, String tipo, String data, double valor) throws Exception {
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_CREDORA, ID_DEVEDORA, TIPO, ID_APLICACAO, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR) VALUES (" + id + ", "
                + (credora == 0 ? "NULL" : credora) + ", " + (devedora == 0 ? "NULL" : devedora) + ", '" + tipo + "', '110.000', '010000', 2024, '" + data + "', "
                + Integer.parseInt(data.substring(5, 7)) + ", " + valor + ")");
    }

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        // Month 3 is the month the month-based reports use, which is why the April empenho 103 and
        // the November 2023 empenho 105 fall outside them.
        Global.Competencia.mes = 3;
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'PAPELARIA CENTRAL')");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903000', 'MATERIAL DE CONSUMO', 4, 2024)");
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('020100', '010000', 2024, 'FUNDO DE SAUDE')");
        sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('020200', '010000', 2024, 'FUNDO DE EDUCACAO')");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_UNIDADE, VL_ORCADA) VALUES (5, '010000', 2024, 10, '020100', 9000)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_UNIDADE, VL_ORCADA) VALUES (6, '010000', 2024, 10, '020200', 9000)");
        empenho(100, 7, "EMO", "O", 5, "2024-03-10", 300);
        empenho(101, 8, "EMO", "O", 5, "2024-03-20", 50);
        empenho(102, 9, "EMO", "G", 5, "2024-03-25", 1000);
        empenho(103, 10, "EMO", "E", 5, "2024-04-02", 70);
        empenho(104, 11, "EMO", "O", 6, "2024-03-05", 20);
        // Empenho 105 is an EMR dated 2023-11-10. The unit report must leave out its 400.
        empenho(105, 3, "EMR", "O", 5, "2023-11-10", 400);
        sql("INSERT INTO CONTABIL_LANCTO_RECEITA (ID_LANCTO, TIPO, ID_APLICACAO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (1, 'REO', '110.000', '010000', 2024, '2024-02-01', 5000)");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (1, 100, '010000', 2024, '2024-03-20', 300)");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (2, 105, '010000', 2024, '2024-02-20', 100)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, ID_EXERCICIO) VALUES (1, '821120000', 'DDR', 2024)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, ID_EXERCICIO) VALUES (2, '821120100', 'EMP', 2024)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, ID_EXERCICIO) VALUES (3, '622130100', 'A LIQ', 2024)");
        diario(1, 2, 0, "ABE", "2024-01-02", 500);
        diario(2, 2, 0, "LAN", "2024-03-10", 200);
        diario(3, 0, 2, "LAN", "2024-03-12", 50);
        // Account 3 gets 300 credited in March. Account 2 gets 500 at opening, 200 credited in
        // March and 50 debited in March.
        diario(4, 3, 0, "LAN", "2024-03-15", 300);
    }

    /**
     * Walks the component tree depth first and collects the matches in tree order, so get(0) means
     * the first match met in that walk.
     */
    static <T extends Component> List<T> componentes(Container raiz, Class<T> tipo, List<T> achados) {
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c)) {
                achados.add(tipo.cast(c));
            }
            if (c instanceof Container) {
                componentes((Container) c, tipo, achados);
            }
        }
        return achados;
    }

    /** Presses the dialog's "Visualizar" button and returns the text of each page of the report viewer it opens. */
    static List<String> visualizar(Container dialogo) {
        List<String> paginas = new ArrayList<>();
        // Every page of the report that Visualizar produces becomes one string.
        for (JRPrintPage p : BancoTeste.relatorio(dialogo, "Visualizar").getPages()) {
            // The leading '|' lets even the first element be matched as "|text|".
            StringBuilder sb = new StringBuilder("|");
            BancoTeste.textos(p.getElements(), sb);
            paginas.add(sb.toString());
        }
        // An empty list means no report opened. The captured messages become the failure text.
        assertFalse(paginas.isEmpty(), "nenhum relatório aberto: " + BancoTeste.MENSAGENS);
        return paginas;
    }


    static String valor(double v) {
        // The pattern uses the default locale's separators, e.g. 4700 → 4,700.00 with English
        // symbols. Callers drop the leading '|' with substring(1) so adjacent cells share one
        // separator.
        return "|" + new DecimalFormat("#,##0.00").format(v) + "|";
    }

    @Test
    void empenhosPorUnidadeListaAsColunasDaConsulta() {
        // The first JComboBox in the tree is taken as the unit selector. Any item starting with
        // 020100 is selected, the last one if several match.
        DlgEmpenhoUnidade dlg = new DlgEmpenhoUnidade(acesso, "Empenhos por Unidade", "EMO", "EOA");
        JComboBox<?> unidade = componentes(dlg, JComboBox.class, new ArrayList<>()).get(0);
        for (int i = 0; i < unidade.getItemCount(); i++) {
            if (String.valueOf(unidade.getItemAt(i)).startsWith("020100")) {
                unidade.setSelectedIndex(i);
            }
        }
        List<String> p = visualizar(dlg);
        assertEquals(1, p.size());
        String s = p.get(0);
        assertTrue(s.contains("|LISTAGEM DE EMPENHOS POR UNIDADE 020100 - FUNDO DE SAUDE|") && s.contains("|PERÍODO 01/01/2024 A 31/12/2024|"), s);
        // Empenho 7 on ficha 5 of unit 020100, from PAPELARIA CENTRAL, is expected with its 300
        // and the EMO type.
        assertTrue(s.contains("|7|5|PAPELARIA CENTRAL|") && s.contains("|020100|" + valor(300).substring(1) + "||2024|EMO|"), s);
        assertTrue(s.contains(valor(300)) && s.contains(valor(1000)) && s.contains(valor(70)), s);
        // The 20 is on ficha 6 of the other unit and the 400 is an EMR, so neither may be listed.
        assertFalse(s.contains(valor(20)) || s.contains(valor(400)), s);
    }

    @Test
    void empenhosPorTipoSomaOsDoMes() {
        List<String> p = visualizar(new DlgEmpenhoTipo(acesso));
        String s = p.get(0);
        // The March ordinary empenhos are 300 + 50 + 20 = 370, three of them. The count is
        // formatted like a value, "3.00".
        assertTrue(s.contains("|ORDINÁRIO" + valor(3) + valor(370).substring(1)), s);
        assertTrue(s.contains("|GLOBAL" + valor(1) + valor(1000).substring(1)), s);
        // The only estimate empenho is dated April, outside month 3, so that type has no line.
        assertFalse(s.contains("ESTIMATIVA"), s);
        assertTrue(s.contains("|REFERÊNCIA: "), s);
    }

    @Test
    void codigoAplicacaoMostraSaldoLivre() {
        List<String> p = visualizar(new DlgCodigoAplicacao(acesso, "Código aplicação"));
        String s = p.get(0);
        // The last figure is the first less the second: 4,700.00 − 300.00 = 4,400.00.
        assertTrue(s.contains("|110.000" + valor(4700) + valor(300).substring(1) + valor(4400).substring(1)), s);
        assertTrue(s.contains("|Posição em 31/12/2024|") && s.contains("|PREFEITURA MUNICIPAL DE EXEMPLO|"), s);
    }

    @Test
    void contasPorRecursoMostraAs82112NoSubRelatorio() {
        DlgEmpenhosPorContas dlg = new DlgEmpenhosPorContas(acesso, null);
        // "Por mês" is chosen and March is selected in the first combo. The pages are joined
        // because the sub-report's rows may fall on any page.
        componentes(dlg, JRadioButton.class, new ArrayList<>()).stream().filter(r -> r.getText().startsWith("Por mês")).findFirst().get().setSelected(true);
        componentes(dlg, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem("MARÇO");
        String s = String.join("", visualizar(dlg));
        assertTrue(s.contains("|- Março/2024|"), s);
        // Account 622130100 starts at 0 and has 300 credited in March.
        assertTrue(s.contains("|622130100 - A LIQ|110.000" + valor(0) + valor(300).substring(1) + valor(0).substring(1) + valor(300).substring(1) + "D|C|"), s);
        // For 821120100, 500 comes from the January opening, 200 was credited and 50 debited in
        // March, and 650 = 500 + 200 − 50.
        assertTrue(s.contains("|821120000 - DDR|821120100 - EMP|110.000|C|C" + valor(500) + valor(650).substring(1) + valor(50).substring(1)
                + valor(200).substring(1)), s);
    }

    @Test
    void contasPorRecursoNoPeriodoNaoContaODiaInicialNoSaldoInicial() {
        DlgEmpenhosPorContas dlg = new DlgEmpenhosPorContas(acesso, null);
        componentes(dlg, JRadioButton.class, new ArrayList<>()).stream().filter(r -> r.getText().startsWith("Por período")).findFirst().get().setSelected(true);
        List<EddyFormattedTextField> datas = componentes(dlg, EddyFormattedTextField.class, new ArrayList<>());
        datas.get(0).setText("10/03/2024");
        datas.get(1).setText("31/03/2024");
        String s = String.join("", visualizar(dlg));
        // From 10/03 the 200 of 2024-03-10 still counts in the period and not in the opening, so
        // the figures match the monthly report: 500 opening, 650, 50 and 200.
        assertTrue(s.contains("|821120000 - DDR|821120100 - EMP|110.000|C|C" + valor(500) + valor(650).substring(1) + valor(50).substring(1)
                + valor(200).substring(1)), s);
    }

    /** The layouts that RptLanctoEmpenho fills from its bean rows declare only properties of their row class, with its type. */
    @Test
    void camposDosLayoutsDeLinhasSaoPropriedadesDaLinha() throws Exception {
        // Each entry pairs a compiled layout under /rpt with the bean class whose rows fill it.
        Object[][] layouts = {{"lanctoempenho_2", RptLanctoEmpenho.Tabela.class}, {"lanctoempenho_3", RptLanctoEmpenho.Tabela.class},
            {"consulta_empenho", RptLanctoEmpenho.TabelaConsulta.class}, {"consulta_empenho_sub", RptLanctoEmpenho.TabelaConsultaSub.class}};
        for (Object[] l : layouts) {
            JasperReport layout = (JasperReport) JRLoader.loadObject(getClass().getResourceAsStream("/rpt/" + l[0] + ".jasper"));
            Map<String, Class<?>> propriedades = new HashMap<>();
            for (PropertyDescriptor d : Introspector.getBeanInfo((Class<?>) l[1]).getPropertyDescriptors()) {
                // wrap() turns a primitive property type into its wrapper, e.g. double → Double,
                // so a field declared java.lang.Double matches a double getter.
                propriedades.put(d.getName(), MethodType.methodType(d.getPropertyType()).wrap().returnType());
            }
            for (JRField campo : layout.getFields()) {
                // A field with no property of that name gives null, and the assertion then fails
                // with the layout, field and type in its message.
                Class<?> tipo = propriedades.get(campo.getName());
                assertTrue(tipo != null && campo.getValueClass().isAssignableFrom(tipo), l[0] + ": " + campo.getName() + " " + campo.getValueClassName() + " / " + tipo);
            }
        }
    }
}
