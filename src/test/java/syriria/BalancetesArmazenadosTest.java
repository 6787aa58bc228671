package syriria;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;
import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import eddydata.modelo.janela.DlgProgresso;
import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relatorio.balanco.syriria.RptSyririaVariacaoConsolidado;
import relatorio.balanco.syriria.RptSyririaVariacaoConsolidado_2018;
import org.junit.jupiter.api.io.TempDir;
import relatorio.balanco.syriria.DlgBalancoSyriria;
import relatorio.balanco.syriria.RptSyririaPatrimonialAConsolidado;
import relatorio.balanco.syriria.RptSyririaPatrimonialBConsolidado;
import relatorio.balanco.syriria.RptSyririaFinanceiro_2018;
import relatorio.balanco.syriria.RptSyririaFinanceiro_2020;
import relatorio.balanco.syriria.RptSyririaPessoal_2020;
import relatorio.balanco.syriria.RptSyririaResPrimarioConsolidado;
import relatorio.balanco.syriria.RptSyririaResPrimario_2020;
import relatorio.balanco.syriria.fluxocaixa.SYRIRIA_XVIII_A_XML_2019;
import relatorio.balanco.syriria.fluxocaixa.SYRIRIA_XVIII_C_XML_2019;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * January 2025 exported through Tribunal de contas > Exportar (FrmExportarSyriria, the balances of the year before taken
 * from its stored closing) and its file imported through Balancetes exportados > Importar arquivo (FrmBalancetesExportados,
 * its month filter on February, answering that the court stored it); then a report that reads the stored file. The 2024
 * closing holds 1.000,00 in caixa and 1.000,00 in depósitos; in January 5.000,00 is received, 300,00 deposited in cash and
 * 100,00 of it given back.
 */
class BalancetesArmazenadosTest {

    static Acesso acesso;
    @TempDir
    static File pasta;
    /** The file the next file chooser picks. */
    static File arquivo;
    /** Picks arquivo in a file chooser and confirms the options of the export (the balances of the stored files). */
    static final AWTEventListener DIALOGOS = e -> {
        if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
            JDialog d = (JDialog) e.getSource();
            JFileChooser fc = BancoTeste.campoDoTipo(d.getContentPane(), JFileChooser.class);
            if (fc != null) {
                fc.setSelectedFile(arquivo);
                fc.approveSelection();
            } else if (d.getTitle().startsWith("Balancete de contas")) {
                BancoTeste.botao(d, "OK").doClick();
            }
        }
    };

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2025;
        sql("update CONTABIL_ORGAO set ID_SIAFI = '3550308', ID_TRIBUNAL = 7 where ID_ORGAO = ?", BancoTeste.ORGAO);
        sql("insert into EXERCICIO (ID_EXERCICIO) values (2025)");
        // the plan of ExportarSyririaTest (the accounts of the contas correntes among them) and the depósitos
        Object[][] plano = {{1, "100000000", null, "D", null}, {2, "111110100", 1, "D", "F"}, {3, "400000000", null, "C", null},
            {4, "412110000", 3, "C", null}, {5, "500000000", null, "D", null}, {6, "522110000", 5, "D", null}, {7, "522120100", 5, "D", null, "8"},
            {8, "600000000", null, "C", null}, {9, "622110000", 8, "C", null}, {10, "622130100", 8, "C", null, "9"},
            {11, "700000000", null, "D", null}, {12, "721110000", 11, "D", null}, {13, "800000000", null, "C", null},
            {14, "821110000", 13, "C", null}, {15, "821120000", 13, "C", null}, {16, "894610100", 13, "D", null, "22"},
            {17, "218000000", null, "C", null}, {18, "218810101", 17, "C", "F"}};
        for (Object[] c : plano) {
            ExportarSyririaTest.conta(acesso, (Integer) c[0], (String) c[1], (Integer) c[2], (String) c[3], (String) c[4],
                    c.length > 5 ? new String[]{(String) c[5]} : new String[0]);
        }
        // the closing of 2024, stored as accepted by the court
        XStream x = new XStream();
        ExportarContasContabeis.prepararXStream(x, null, 0);
        ExportarContasCorrentes.prepararXStream(x, null, 2025);
        BalanceteContabilGeral_ anterior = new BalanceteContabilGeral_(2024, "A");
        ArrayList<MovimentoMensal_> saldos = new ArrayList<>();
        for (String conta : new String[]{"100000000", "111110100", "218000000", "218810101"}) {  // the groups with their accounts
            MovimentoMensal_ m = new MovimentoMensal_();
            MovimentoMensal_.fixarMovimentoContabil(m, 0, 0, 1000, conta.startsWith("2"), 7, conta, 2024, "A");
            saldos.add(m);
        }
        anterior.setMovimentoContabil(saldos);
        ExportarSyririaTest.guardar(acesso, BancoTeste.ORGAO, "SYRIRIA - CONTA CONTABIL ISOL", x.toXML(anterior));
        ExportarSyririaTest.guardar(acesso, BancoTeste.ORGAO, "SYRIRIA - CONTA CORRENTE ISOL", x.toXML(new DetalheMovimentoMensal_(2024, "A")));
        lancar(1, 2, 4, 5000);
        lancar(1, 2, 18, 300);
        lancar(1, 18, 2, 100);

        Toolkit.getDefaultToolkit().addAWTEventListener(DIALOGOS, AWTEvent.WINDOW_EVENT_MASK);
        BancoTeste.RESPOSTA = JOptionPane.YES_OPTION;
        FrmBalancetesExportados armazenados = new FrmBalancetesExportados(null, acesso);
        JComboBox<?> filtro = BancoTeste.atributo(armazenados, "cmbMes");
        SwingUtilities.invokeAndWait(() -> filtro.setSelectedIndex(1));  // FEVEREIRO
        arquivo = exportarJaneiro();
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(armazenados, "Importar arquivo").doClick());
        armazenados.dispose();
    }

    @AfterAll
    static void fim() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(DIALOGOS);
        BancoTeste.RESPOSTA = null;
    }

    /** A ledger entry of the month: debit one account, credit the other. */
    static void lancar(int mes, int devedora, int credora, double valor) throws Exception {
        String s = "insert into CONTABIL_RAZAO (ID_EXERCICIO, ID_ORGAO, ID_REGPLANO, MES, VL_DEBITO, VL_CREDITO) values (2025, '010000', ?, ?, ?, ?)";
        sql(s, devedora, mes, valor, 0);
        sql(s, credora, mes, 0, valor);
    }

    /** The isolated balancete of January exported through the screen, into pasta: its contas contábeis file. */
    static File exportarJaneiro() throws Exception {
        FrmExportarSyriria frm = new FrmExportarSyriria(acesso);
        BancoTeste.<JTextField>atributo(frm, "txtCaminho").setText(pasta.getPath());
        String andamento = exportar(frm, 0);
        SwingUtilities.invokeAndWait(() -> frm.dispose());
        assertEquals("Exportação concluída.", andamento);
        File[] contabil = pasta.listFiles((dir, nome) -> nome.endsWith("_contabil.xml"));
        assertEquals(1, contabil.length, BancoTeste.MENSAGENS.toString());
        return contabil[0];
    }

    /** Exports the month (its index in the list) through the window as the user does; the progress text it ends with. */
    static String exportar(FrmExportarSyriria frm, int mes) throws Exception {
        BancoTeste.<JComboBox<?>>atributo(frm, "cmbMes").setSelectedIndex(mes);
        SwingUtilities.invokeAndWait(() -> BancoTeste.botao(frm, "Exportar").doClick());
        for (int i = 0; i < 600 && BancoTeste.atributo(frm, "threadExportar") != null; i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });  // after the progress the export thread left on the event queue
        return BancoTeste.<JProgressBar>atributo(frm, "pbProgresso").getString();
    }

    /** The same window exports February (nothing moved: an impeditive item), then January: the second run is clean. */
    @Test
    void segundaExportacaoNaMesmaJanelaSemProblemaAnterior(@TempDir File outra) throws Exception {
        FrmExportarSyriria frm = new FrmExportarSyriria(acesso);
        BancoTeste.<JTextField>atributo(frm, "txtCaminho").setText(outra.getPath());
        String fevereiro = exportar(frm, 1);
        String janeiro = exportar(frm, 0);
        SwingUtilities.invokeAndWait(() -> frm.dispose());
        assertEquals("Exportação com problemas impeditivos.|Exportação concluída.", fevereiro + "|" + janeiro);
    }

    /** Ticks the órgão 01.00.00 in the dialog's list with a click on its row, as a user does. */
    static void marcarOrgao(DlgBalancoSyriria dlg) {
        JList<?> lista = BancoTeste.campoDoTipo(dlg.getContentPane(), JList.class);
        for (int i = 0; i < lista.getModel().getSize(); i++) {
            if (String.valueOf(lista.getModel().getElementAt(i)).startsWith("01.00.00")) {
                Rectangle r = lista.getCellBounds(i, i);
                lista.dispatchEvent(new MouseEvent(lista, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + r.height / 2, 1, false));
            }
        }
    }

    /**
     * TCE-RO > the statement of the type given (as the menu opens DlgBalancoSyriria) of the exercício given, órgão 01.00.00,
     * isolado or conjunto; the text of the report shown.
     */
    static String balanco(int tipo, String titulo, int exercicio, boolean conjunto) throws Exception {
        sql("update or insert into EXERCICIO (ID_EXERCICIO) values (?) matching (ID_EXERCICIO)", exercicio);
        int atual = Global.exercicio;
        Global.exercicio = exercicio;
        try {
            DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, tipo, titulo);
            if (conjunto) {
                BancoTeste.<JRadioButton>atributo(dlg, "rdConjunto").doClick();
            }
            marcarOrgao(dlg);
            return BancoTeste.visualizar(dlg);
        } finally {
            Global.exercicio = atual;
        }
    }

    /** The screen lists February: the answer "Sim" stores the January file all the same. */
    @Test
    void importarGuardaArmazenadoQualquerQueSejaOFiltro() throws Exception {
        assertEquals("SYRIRIA - CONTA CONTABIL ISOL|1|S;",
                linhas("select DESCRICAO, MES_REFERENCIA, ARMAZENADO from CONTABIL_TRIBUNAL_ARQUIVO where ID_EXERCICIO = 2025 order by 1, 2"));
    }

    /** TCE-RO > Dívida flutuante, isolado: the depósitos at the start of January (read from its stored file) and their movement. */
    @Test
    void dividaFlutuanteLeOBalanceteArmazenado() throws Exception {
        DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, 4, "DÍVIDA FLUTUANTE");
        marcarOrgao(dlg);
        String s = BancoTeste.visualizar(dlg);
        assertFalse(BancoTeste.MENSAGENS.toString().contains("não foi armazenado"), BancoTeste.MENSAGENS.toString());
        assertTrue(s.contains("|c6:|1.000,00|") && s.contains("|d6:|300,00|") && s.contains("|e6:|100,00|"), s);
    }

    /** A conta-corrente file of 2026 stored as accepted by the court: the month's empenhos (none for an empty month). */
    static void guardar2026(String orgao, int mes, EmissaoEmpenho_... empenhos) throws Exception {
        DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2026, "A");
        d.getContasCorrentes().addAll(List.of(empenhos));
        XStream x = new XStream();
        ExportarContasCorrentes.prepararXStream(x, null, 2026);
        sql("insert into CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, DOCUMENTO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO)"
                + " values ('SYRIRIA - CONTA CORRENTE ISOL', ?, ?, 2026, ?, 'S', 'S')", FrmBalancetesExportados.compactar(x.toXML(d).getBytes()), orgao, mes);
    }

    /** An empenho of pessoal (3190...) on the account: its opening balance, debits and credits, all of debit nature. */
    static EmissaoEmpenho_ empenho(String conta, double inicial, double debito, double credito) {
        EmissaoEmpenho_ e = new EmissaoEmpenho_();
        e.setContaContabil(conta);
        e.setClassificacaoDespesa("31901100");
        MovimentoContabil_.fixarMovimentoContabil(e.getMovimentoContabil(), 0, inicial, credito, debito, false);
        return e;
    }

    /**
     * TCE-RO > Anexo XII consolidado of 2026, two órgãos: 01.00.00 closes the year (file 13) with 100,00 of restos in 896210200
     * and in 896220300; 02.00.00 has 50,00 in 896220300 in December, zeroed in its closing. Each órgão counts once, and the
     * December figure of 02.00.00 stands where its own closing is zero.
     */
    @Test
    void anexoXIIConsolidadoSomaCadaOrgaoUmaVez() throws Exception {
        sql("insert into CONTABIL_ORGAO (ID_ORGAO, NOME, ID_TRIBUNAL) values ('020000', 'CAMARA MUNICIPAL', 8)");
        sql("update or insert into EXERCICIO (ID_EXERCICIO) values (2026) matching (ID_EXERCICIO)");
        for (int mes = 1; mes <= 14; mes++) {
            if (mes == 13) {
                guardar2026(BancoTeste.ORGAO, mes, empenho("896210200", 0, 100, 0), empenho("896220300", 0, 100, 0));
                guardar2026("020000", mes, empenho("896220300", 50, 0, 50));
            } else if (mes == 12) {
                guardar2026(BancoTeste.ORGAO, mes);
                guardar2026("020000", mes, empenho("896220300", 0, 50, 0));
            } else {
                guardar2026(BancoTeste.ORGAO, mes);
                guardar2026("020000", mes);
            }
        }
        int exercicio = Global.exercicio;
        Global.exercicio = 2026;
        try {
            String s = consolidado(new DlgBalancoSyriria(acesso, 10, "BALANÇO ORÇAMENTÁRIO"));
            assertTrue(s.contains("|F11:|100,00|"), s);
            s = consolidado(new DlgBalancoSyriria(acesso, 9, "BALANÇO ORÇAMENTÁRIO"));
            assertTrue(s.contains("|E11:|150,00|") && s.contains("|F11:|150,00|"), s);
        } finally {
            Global.exercicio = exercicio;
        }
    }

    /** Consolidado with every órgão of the list ticked, as a user does; the text of the report shown. */
    static String consolidado(DlgBalancoSyriria dlg) throws Exception {
        BancoTeste.<JRadioButton>atributo(dlg, "rdConsolidado").doClick();
        JList<?> lista = BancoTeste.campoDoTipo(dlg.getContentPane(), JList.class);
        for (int i = 0; i < lista.getModel().getSize(); i++) {
            Rectangle r = lista.getCellBounds(i, i);
            lista.dispatchEvent(new MouseEvent(lista, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + r.height / 2, 1, false));
        }
        String s = BancoTeste.visualizar(dlg);
        String mensagens = BancoTeste.MENSAGENS.toString();
        assertFalse(mensagens.contains("armazenado") || mensagens.contains("encontrado"), mensagens);
        return s;
    }

    /**
     * The stored files of a year for each órgão as the court keeps them: contas contábeis of months 1 to 14, January's
     * holding the movements given (account, debit, credit), and empty contas correntes of months 1 to 13.
     */
    static void guardarAno(int ano, String[] orgaos, Object[]... janeiro) throws Exception {
        XStream x = new XStream();
        ExportarContasContabeis.prepararXStream(x, null, 0);
        ExportarContasCorrentes.prepararXStream(x, null, ano);
        for (String orgao : orgaos) {
            for (int mes = 1; mes <= 14; mes++) {
                BalanceteContabilGeral_ b = new BalanceteContabilGeral_(ano, "A");
                ArrayList<MovimentoMensal_> movimentos = new ArrayList<>();
                for (Object[] mov : janeiro) {  // the same accounts, without movement after January
                    MovimentoMensal_ m = new MovimentoMensal_();
                    m.setCodigoContabil(new CodigoContabil_((String) mov[0], 0));
                    MovimentoContabil_.fixarMovimentoContabil(m.getMovimentoContabil(), 0, 0, mes == 1 ? (Double) mov[2] : 0,
                            mes == 1 ? (Double) mov[1] : 0, false);
                    movimentos.add(m);
                }
                b.setMovimentoContabil(movimentos);
                guardar(orgao, ano, mes, "SYRIRIA - CONTA CONTABIL ISOL", x.toXML(b));
                if (mes <= 13) {
                    guardar(orgao, ano, mes, "SYRIRIA - CONTA CORRENTE ISOL", x.toXML(new DetalheMovimentoMensal_(ano, "A")));
                }
            }
        }
    }

    static void guardar(String orgao, int ano, int mes, String descricao, String xml) throws Exception {
        // one file a month, as the court keeps it: what an earlier case stored under the same month gives way
        sql("delete from CONTABIL_TRIBUNAL_ARQUIVO where ID_ORGAO = ? and ID_EXERCICIO = ? and MES_REFERENCIA = ? and DESCRICAO = ?",
                orgao, ano, mes, descricao);
        try (var ps = acesso.getConexao().prepareStatement("insert into CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, DOCUMENTO, ID_ORGAO,"
                + " ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO) values (?, ?, ?, ?, ?, 'S', 'S')")) {
            ps.setString(1, descricao);
            ps.setBytes(2, FrmBalancetesExportados.compactar(xml.getBytes()));
            ps.setString(3, orgao);
            ps.setInt(4, ano);
            ps.setInt(5, mes);
            ps.executeUpdate();
        }
    }

    /**
     * The extra-budgetary result of Anexo XVIII (RptSyririaFinanceiro_2020 over the órgãos checked, as
     * RptSyririaAnexoXVIII_XML_2019 runs it): each of two órgãos credits 500,00 to 218 in January, 120,00 of it consignações
     * (218810000), which are taken out once: 760,00.
     */
    @Test
    void resultadoExtraDeDoisOrgaosTiraAsConsignacoesUmaVez() throws Exception {
        guardarAno(2023, new String[]{"020000", "030000"}, new Object[]{"218000000", 0.0, 500.0}, new Object[]{"218810000", 0.0, 120.0});
        RptSyririaFinanceiro_2020 rpt = new RptSyririaFinanceiro_2020(acesso, false, false, null, 13, "'020000', '030000'", true, 2023);
        rpt.exibirRelatorio();
        assertEquals(760.0, rpt.getTotal_credito(), 0.001, BancoTeste.MENSAGENS.toString());
    }

    /**
     * The same result for 2018 (RptSyririaFinanceiro_2018): 114 moves 50,00 in debit and 100,00 in credit, 80,00 of the credit
     * in a deduction account (114110900), so line 14 is a debit result of 30,00, not a credit one of -30,00.
     */
    @Test
    void resultadoExtraLinha14DecideOLadoPeloLiquido() throws Exception {
        guardarAno(2018, new String[]{"040000"}, new Object[]{"114000000", 50.0, 100.0}, new Object[]{"114110900", 0.0, 80.0});
        RptSyririaFinanceiro_2018 rpt = new RptSyririaFinanceiro_2018(acesso, false, false, null, 13, "'040000'", true, 2018);
        rpt.exibirRelatorio();
        assertEquals(0.0, rpt.getTotal_credito(), 0.001, BancoTeste.MENSAGENS.toString());
        assertEquals(30.0, rpt.getTotal_debito(), 0.001, BancoTeste.MENSAGENS.toString());
    }

    /**
     * TCE-RO > Balanço patrimonial of 2017, conjunto: the joint files of months 1 and 3 to 14 are stored, month 2's is not.
     * The report says which month is missing and still opens.
     */
    @Test
    void balancoPatrimonial2017SemOMes2DizQualFalta() throws Exception {
        XStream x = new XStream();
        ExportarContasContabeis.prepararXStream(x, null, 0);
        ExportarContasCorrentes.prepararXStream(x, null, 2017);
        for (int mes = 1; mes <= 14; mes++) {
            if (mes != 2) {
                BalanceteContabilGeral_ b = new BalanceteContabilGeral_(2017, "A");
                MovimentoMensal_ m = new MovimentoMensal_();
                m.setCodigoContabil(new CodigoContabil_("111110100", 0));
                MovimentoContabil_.fixarMovimentoContabil(m.getMovimentoContabil(), 0, 0, 0, mes == 1 ? 1000.0 : 0, false);
                b.setMovimentoContabil(new ArrayList<>(List.of(m)));
                guardar(BancoTeste.ORGAO, 2017, mes, "SYRIRIA - CONTA CONTABIL CONJ", x.toXML(b));
            }
        }
        balanco(1, "BALANÇO PATRIMONIAL", 2017, true);
        assertTrue(BancoTeste.MENSAGENS.toString().contains("O XML do mes 2 não foi armazenado"), BancoTeste.MENSAGENS.toString());
    }

    /**
     * TCE-RO > Balanço patrimonial A of 2016, isolado (RptSyririaPatrimonialAAtual), from the stored files of January and of
     * the closing (month 14): 500,00 in 214110100, an account without the F attribute, stays out of F23 and G23; 200,00 in
     * 113520100 (F) stands in the opening D14 as in the closing C14.
     */
    @Test
    void balancoPatrimonialA2016SoComAtributoF() throws Exception {
        sql("insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO, SUPERAVIT) values (61, '113520100', 'ESTOQUES', 6, 'S', 2016, 'F')");
        sql("insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO) values (62, '214110100', 'OBRIGACOES', 6, 'S', 2016)");
        guardarSaldos(2016, new Object[]{"113520100", 0.0, 200.0, false}, new Object[]{"214110100", 500.0, 0.0, true});
        String s = balanco(7, "BALANÇO PATRIMONIAL A", 2016, false);
        assertFalse(BancoTeste.MENSAGENS.toString().contains("armazenado"), BancoTeste.MENSAGENS.toString());
        assertTrue(s.contains("|c14:|200,00|") && s.contains("|d14:|200,00|"), s);
        assertTrue(s.contains("|f23:|0,00|") && s.contains("|g23:|0,00|"), s);
    }

    /**
     * The same report with 100,00 in 212510301 (F), a 2.1.2.5 account beside the deduction 212510300, in January and in the
     * closing: it stands in F26 as in G26, and neither F15 nor G15 takes it.
     */
    @Test
    void balancoPatrimonialA2016MesmaLinhaNasDuasColunas() throws Exception {
        sql("insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO, SUPERAVIT) values (65, '212510301', 'FINANCIAMENTOS', 6, 'S', 2016, 'F')");
        guardarSaldos(2016, new Object[]{"212510301", 100.0, 0.0, true});
        String s = balanco(7, "BALANÇO PATRIMONIAL A", 2016, false);
        assertTrue(s.contains("|f15:|0,00|") && s.contains("|g15:|0,00|"), s);
        assertTrue(s.contains("|f26:|100,00|") && s.contains("|g26:|100,00|"), s);
    }

    /**
     * The contas contábeis files of January and of the closing (month 14) of 01.00.00 for the year, both holding the same
     * opening balances (account, opening credit, opening debit, credit nature) without movement, so closing equals opening.
     */
    static void guardarSaldos(int ano, Object[]... saldos) throws Exception {
        XStream x = new XStream();
        ExportarContasContabeis.prepararXStream(x, null, 0);
        BalanceteContabilGeral_ b = new BalanceteContabilGeral_(ano, "A");
        ArrayList<MovimentoMensal_> movimentos = new ArrayList<>();
        for (Object[] mov : saldos) {
            MovimentoMensal_ m = new MovimentoMensal_();
            m.setCodigoContabil(new CodigoContabil_((String) mov[0], 7));
            MovimentoContabil_.fixarMovimentoContabil(m.getMovimentoContabil(), (Double) mov[1], (Double) mov[2], 0, 0, (Boolean) mov[3]);
            movimentos.add(m);
        }
        b.setMovimentoContabil(movimentos);
        guardar(BancoTeste.ORGAO, ano, 1, "SYRIRIA - CONTA CONTABIL ISOL", x.toXML(b));
        guardar(BancoTeste.ORGAO, ano, 14, "SYRIRIA - CONTA CONTABIL ISOL", x.toXML(b));
    }

    /**
     * TCE-RO > Balanço patrimonial A of 2021, isolado (RptSyririaPatrimonial_A_XML_2019): the header names the órgão ticked,
     * and 250,00 in 111310100 (F) stands in the opening D11 as in the closing C11.
     */
    @Test
    void balancoPatrimonialA2021NomeiaOOrgaoESomaO1113() throws Exception {
        sql("insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO, SUPERAVIT) values (63, '111310100', 'APLICACOES', 6, 'S', 2021, 'F')");
        guardarSaldos(2021, new Object[]{"111310100", 0.0, 250.0, false});
        String s = balanco(7, "BALANÇO PATRIMONIAL A", 2021, false);
        assertFalse(BancoTeste.MENSAGENS.toString().contains("armazenado"), BancoTeste.MENSAGENS.toString());
        assertTrue(s.contains("|nome_orgao:|01.00.00 - PREFEITURA MUNICIPAL DE EXEMPLO"), s);
        assertTrue(s.contains("|c11:|250,00|") && s.contains("|d11:|250,00|"), s);
    }

    /**
     * TCE-RO > Balanço patrimonial atual (B) of the year, órgão 01.00.00 ticked (isolado): the year opens (file of January)
     * and closes (file 14) with the same balances, in credit, of the level-6 accounts given (id, conta, superávit, valor) for
     * the entity given; the text of the report shown.
     */
    static String balancoB(int ano, int entidade, Object[]... contas) throws Exception {
        guardarB(ano, BancoTeste.ORGAO, entidade, contas);
        String s = balanco(8, "BALANÇO PATRIMONIAL", ano, false);
        assertFalse(BancoTeste.MENSAGENS.toString().contains("não foi armazenado"), BancoTeste.MENSAGENS.toString());
        return s;
    }

    /** The files of January and 14 of the órgão, with the same balances of the accounts given, as balancoB stores them. */
    static void guardarB(int ano, String orgao, int entidade, Object[]... contas) throws Exception {
        sql("update or insert into EXERCICIO (ID_EXERCICIO) values (?) matching (ID_EXERCICIO)", ano);
        XStream x = new XStream();
        ExportarContasContabeis.prepararXStream(x, null, 0);
        ArrayList<MovimentoMensal_> movimentos = new ArrayList<>();
        for (Object[] c : contas) {
            sql("insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO, NATUREZA, SUPERAVIT)"
                    + " values (?, ?, ?, 6, 'S', ?, 'C', ?)", c[0], c[1], "CONTA " + c[1], ano, c[2]);
            MovimentoMensal_ m = new MovimentoMensal_();
            m.setCodigoContabil(new CodigoContabil_((String) c[1], entidade));
            MovimentoContabil_.fixarMovimentoContabil(m.getMovimentoContabil(), (Double) c[3], 0, 0, 0, true);
            movimentos.add(m);
        }
        BalanceteContabilGeral_ b = new BalanceteContabilGeral_(ano, "A");
        b.setMovimentoContabil(movimentos);
        guardar(orgao, ano, 1, "SYRIRIA - CONTA CONTABIL ISOL", x.toXML(b));
        guardar(orgao, ano, 14, "SYRIRIA - CONTA CONTABIL ISOL", x.toXML(b));
    }

    /** 2018 (RptSyririaPatrimonial_B_XML_2018): the opening of line 12a (211310100) reaches the report, and the header names the órgão. */
    @Test
    void balancoB2018AbreALinha12aENomeiaOOrgao() throws Exception {
        String s = balancoB(2018, 0, new Object[]{9018, "211310100", "P", 500.0});
        assertTrue(s.contains("|f12a:|500,00|") && s.contains("|g12a:|500,00|"), s);
        assertTrue(s.contains("|nome_orgao:|01.00.00 - "), s);
    }

    /** From 2019 (RptSyririaPatrimonial_B_XML_2019): an account of 2119 opens in line 13 as it closes there. */
    @Test
    void balancoB2019AbreALinha13Com2119() throws Exception {
        String s = balancoB(2022, 0, new Object[]{9022, "211910100", "P", 300.0});
        assertTrue(s.contains("|f13:|300,00|") && s.contains("|g13:|300,00|"), s);
    }

    /**
     * 2016 (RptSyririaPatrimonialBAtual, the file of the órgão's audit-court entity 7): 211110400 without superávit P stays
     * out of line 17, and 221210100 (P) goes to line 31, not 25, at the close and at the opening.
     */
    @Test
    void balancoB2016SoContaAsContasPNasLinhasCertas() throws Exception {
        String s = balancoB(2016, 7, new Object[]{9016, "211110400", "F", 400.0}, new Object[]{9017, "221210100", "P", 700.0});
        assertTrue(s.contains("|f17:|0,00|") && s.contains("|g17:|0,00|"), s);
        assertTrue(s.contains("|f25:|0,00|") && s.contains("|g25:|0,00|") && s.contains("|f31:|700,00|") && s.contains("|g31:|700,00|"), s);
    }

    /**
     * 2017 consolidado (RptSyririaPatrimonialBConsolidadoAtual), two órgãos: 01.00.00 owes 50,00 in 214110100 and 100,00 in
     * 214120100, an intra-OFSS account that the consolidated line 20 leaves out: 50,00 at the close and at the opening.
     */
    @Test
    void balancoBConsolidado2017DeixaOsIntraOfssForaDaLinha20() throws Exception {
        boolean novo = linhas("select ID_ORGAO from CONTABIL_ORGAO where ID_ORGAO = '020000'").isEmpty();
        if (novo) {
            sql("insert into CONTABIL_ORGAO (ID_ORGAO, NOME, ID_TRIBUNAL) values ('020000', 'CAMARA MUNICIPAL', 8)");
        }
        guardarB(2017, BancoTeste.ORGAO, 0, new Object[]{9171, "214110100", "P", 50.0}, new Object[]{9172, "214120100", "P", 100.0});
        guardarB(2017, "020000", 0, new Object[]{9173, "211110100", "P", 0.0});
        int exercicio = Global.exercicio;
        Global.exercicio = 2017;
        try {
            String s = consolidado(new DlgBalancoSyriria(acesso, 8, "BALANÇO PATRIMONIAL"));
            assertTrue(s.contains("|f20:|50,00|") && s.contains("|g20:|50,00|"), s);
        } finally {
            Global.exercicio = exercicio;
            if (novo) {  // anexoXIIConsolidadoSomaCadaOrgaoUmaVez adds it itself
                sql("delete from CONTABIL_ORGAO where ID_ORGAO = '020000'");
            }
        }
    }

    /**
     * 2015 consolidado of every órgão, only 01.00.00 with its files of January and of the closing: the others' missing files
     * are named, and 01.00.00's balances stand in the report. Balanço A (RptSyririaPatrimonialAConsolidadoAtual, as the screen
     * picks it, and RptSyririaPatrimonialAConsolidado): 250,00 in 111110100 (F) in C11 and D11; balanço B
     * (RptSyririaPatrimonialBConsolidadoAtual and RptSyririaPatrimonialBConsolidado): 50,00 in 214110100 (P) in F20 and G20.
     */
    @Test
    void balancoConsolidadoSemOsArquivosDeUmOrgaoSomaOsOutros() throws Exception {
        boolean novo = linhas("select ID_ORGAO from CONTABIL_ORGAO where ID_ORGAO = '020000'").isEmpty();
        if (novo) {
            sql("insert into CONTABIL_ORGAO (ID_ORGAO, NOME, ID_TRIBUNAL) values ('020000', 'CAMARA MUNICIPAL', 8)");
        }
        sql("update or insert into EXERCICIO (ID_EXERCICIO) values (2015) matching (ID_EXERCICIO)");
        sql("insert into CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ESCRITURACAO, ID_EXERCICIO, SUPERAVIT) values (64, '111110100', 'CAIXA', 6, 'S', 2015, 'F')");
        guardarSaldos(2015, new Object[]{"111110100", 0.0, 250.0, false});
        int exercicio = Global.exercicio;
        Global.exercicio = 2015;
        try {
            for (int tipo = 7; tipo <= 8; tipo++) {
                if (tipo == 8) {
                    guardarB(2015, BancoTeste.ORGAO, 0, new Object[]{9151, "214110100", "P", 50.0});
                }
                DlgBalancoSyriria dlg = new DlgBalancoSyriria(acesso, tipo, "BALANÇO PATRIMONIAL");
                BancoTeste.<JRadioButton>atributo(dlg, "rdConsolidado").doClick();
                JList<?> lista = BancoTeste.campoDoTipo(dlg.getContentPane(), JList.class);
                for (int i = 0; i < lista.getModel().getSize(); i++) {
                    Rectangle r = lista.getCellBounds(i, i);
                    lista.dispatchEvent(new MouseEvent(lista, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + r.height / 2, 1, false));
                }
                String s = BancoTeste.visualizar(dlg);
                assertTrue(BancoTeste.MENSAGENS.toString().contains((tipo == 7 ? "'020000' no mes 14" : "do mes 14") + " não foi armazenado"),
                        BancoTeste.MENSAGENS.toString());
                assertTrue(tipo == 7 ? s.contains("|c11:|250,00|") && s.contains("|d11:|250,00|") : s.contains("|f20:|50,00|") && s.contains("|g20:|50,00|"), s);
                BancoTeste.MENSAGENS.clear();
                String[] orgaos = {"'010000'", "'020000'"};
                if (tipo == 7) {
                    new RptSyririaPatrimonialAConsolidado(acesso, true, null, 13, orgaos).exibirRelatorio();
                } else {
                    new RptSyririaPatrimonialBConsolidado(acesso, true, null, 13, orgaos).exibirRelatorio();
                }
                s = BancoTeste.texto(BancoTeste.relatorioAberto());
                assertTrue(BancoTeste.MENSAGENS.toString().contains((tipo == 7 ? "'020000' no mes 14" : "do mes 14") + " não foi armazenado"),
                        BancoTeste.MENSAGENS.toString());
                assertTrue(tipo == 7 ? s.contains("|c11:|250,00|") && s.contains("|d11:|250,00|") : s.contains("|f20:|50,00|") && s.contains("|g20:|50,00|"), s);
            }
        } finally {
            Global.exercicio = exercicio;
            if (novo) {  // anexoXIIConsolidadoSomaCadaOrgaoUmaVez adds it itself
                sql("delete from CONTABIL_ORGAO where ID_ORGAO = '020000'");
            }
        }
    }

    /**
     * TCE-RO > Despesa com pessoal of 2020 (RptSyririaPessoal_2020 over the twelve stored files up to December): December's
     * dotação utilizada holds 100,00 of 31901311 (element 13, sub-element 11), which deduction N takes: n0 = 100,00.
     */
    @Test
    void pessoal2020DeduzElemento13Subelemento11EmN() throws Exception {
        int exercicio = Global.exercicio;
        Global.exercicio = 2020;
        try {
            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));  // as the report reads them
            ExportarContasCorrentes.prepararXStream(x, null, 2020);
            for (int mes = 1; mes <= 12; mes++) {
                DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2020, "A");
                d.getDescritor().AnoExercicio = 2020;
                d.getDescritor().setMesExercicio(mes);
                if (mes == 12) {
                    DotacaoUtilizada_ du = new DotacaoUtilizada_();
                    du.setContaContabil("622130300");
                    du.setFonteRecursos("01000000");
                    du.setCodigoAplicacao("1100000");
                    du.setClassificacaoDespesa("31901311", 2020, "A");
                    MovimentoContabil_.fixarMovimentoContabil(du.getMovimentoContabil(), 0, 0, 100, 0, true);
                    d.getContasCorrentes().add(du);
                }
                guardar(BancoTeste.ORGAO, 2020, mes, "SYRIRIA - CONTA CORRENTE ISOL", x.toXML(d));
            }
            Map<String, Object> param = new HashMap<>();
            new RptSyririaPessoal_2020(acesso, false, 11, 12, "6º BIMESTRE", "202012", null).getBalancoSyriria(param);
            assertEquals("12/2020", param.get("a0"), BancoTeste.MENSAGENS.toString());
            assertEquals(100.0, (Double) param.get("n0"), 0.001);
        } finally {
            Global.exercicio = exercicio;
        }
    }

    /**
     * TCE-RO > Resultado primário of 2021, isolado, 1º bimestre (RptSyririaResPrimario_2020): January's 5221 allocation holds
     * 200,00 of 45506600 (element 66, application mode 50), which line 43 of column D takes: D43 = 200,00.
     */
    @Test
    void resultadoPrimario2020ContaElemento66DeOutraModalidadeEmD43() throws Exception {
        int exercicio = Global.exercicio;
        Global.exercicio = 2021;
        try {
            sql("update or insert into EXERCICIO (ID_EXERCICIO) values (2021) matching (ID_EXERCICIO)");
            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));  // as the report reads them
            ExportarContasCorrentes.prepararXStream(x, null, 2021);
            for (int mes = 1; mes <= 2; mes++) {
                DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2021, "A");
                d.getDescritor().AnoExercicio = 2021;
                d.getDescritor().setMesExercicio(mes);
                if (mes == 1) {
                    DotacaoOrcamentaria_ dot = new DotacaoOrcamentaria_();
                    dot.setContaContabil("522110000");
                    dot.setClassificacaoEconomicaDespesa("45506600", 2021, "A");
                    MovimentoContabil_.fixarMovimentoContabil(dot.getMovimentoContabil(), 0, 0, 0, 200, false);
                    d.getContasCorrentes().add(dot);
                }
                guardar(BancoTeste.ORGAO, 2021, mes, "SYRIRIA - CONTA CORRENTE ISOL", x.toXML(d));
            }
            new RptSyririaResPrimario_2020(acesso, true, 1, 2, "1º BIMESTRE", "1, 2", true, null).exibirRelatorio();
            String s = BancoTeste.texto(BancoTeste.relatorioAberto());
            assertTrue(s.contains("|D43:|200,00|"), s);
        } finally {
            Global.exercicio = exercicio;
        }
    }

    /**
     * TCE-RO > Resultado primário consolidado of 2017, 1º bimestre (RptSyririaResPrimarioConsolidado, every órgão with its
     * files): January's 52111 forecast of 01.00.00 holds 300,00 of 12100411 (ICMS for Fundeb), which goes to line 13 and not
     * also to line 14: c13 = 300,00, c14 = 0,00.
     */
    @Test
    void resultadoPrimarioConsolidadoNaoContaFundebTambemEmC14() throws Exception {
        int exercicio = Global.exercicio;
        Global.exercicio = 2017;
        try {
            sql("update or insert into EXERCICIO (ID_EXERCICIO) values (2017) matching (ID_EXERCICIO)");
            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));  // as the report reads them
            ExportarContasCorrentes.prepararXStream(x, null, 2017);
            for (String orgao : linhas("select ID_ORGAO from CONTABIL_ORGAO").split(";")) {
                for (int mes = 1; mes <= 2; mes++) {
                    DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2017, "A");
                    d.getDescritor().AnoExercicio = 2017;
                    d.getDescritor().setMesExercicio(mes);
                    if (mes == 1 && orgao.equals(BancoTeste.ORGAO)) {
                        PrevisaoReceitaOrcamentaria_ pr = new PrevisaoReceitaOrcamentaria_();
                        pr.setContaContabil("521110000");
                        pr.setClassificacaoEconomicaReceita("12100411");
                        MovimentoContabil_.fixarMovimentoContabil(pr.getMovimentoContabil(), 0, 0, 0, 300, false);
                        d.getContasCorrentes().add(pr);
                    }
                    guardar(orgao, 2017, mes, "SYRIRIA - CONTA CORRENTE ISOL", x.toXML(d));
                }
            }
            new RptSyririaResPrimarioConsolidado(acesso, true, 1, 2, "1º BIMESTRE", "1, 2", null).exibirRelatorio();
            String s = BancoTeste.texto(BancoTeste.relatorioAberto());
            assertTrue(s.contains("|c13:|300,00|") && s.contains("|c14:|0,00|"), s);
        } finally {
            Global.exercicio = exercicio;
        }
    }

    /**
     * The stored files of a year of 01.00.00 (entity 7) as the DVP reads them, of type ISOL or CONJ, months 1 to 13 but
     * semMes: contas contábeis whose January credits the accounts given (account, credit), later months without movement,
     * and contas correntes holding an empenho of investimentos (44905200) in 896220300, 100,00 in December, zeroed in the
     * closing (13).
     */
    static void guardarVariacao(int ano, String tipo, int semMes, Object[]... janeiro) throws Exception {
        XStream x = new XStream();
        ExportarContasContabeis.prepararXStream(x, null, 0);
        ExportarContasCorrentes.prepararXStream(x, null, ano);
        for (int mes = 1; mes <= 13; mes++) {
            if (mes == semMes) {
                continue;
            }
            BalanceteContabilGeral_ b = new BalanceteContabilGeral_(ano, "A");
            ArrayList<MovimentoMensal_> movimentos = new ArrayList<>();
            for (Object[] mov : janeiro) {
                MovimentoMensal_ m = new MovimentoMensal_();
                m.setCodigoContabil(new CodigoContabil_((String) mov[0], 7));
                MovimentoContabil_.fixarMovimentoContabil(m.getMovimentoContabil(), mes == 1 ? 0 : (Double) mov[1], 0,
                        mes == 1 ? (Double) mov[1] : 0, 0, true);
                movimentos.add(m);
            }
            b.setMovimentoContabil(movimentos);
            guardar(BancoTeste.ORGAO, ano, mes, "SYRIRIA - CONTA CONTABIL " + tipo, x.toXML(b));
            DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(ano, "A");
            EmissaoEmpenho_ e = empenho("896220300", mes == 13 ? 100 : 0, mes == 12 ? 100 : 0, mes == 13 ? 100 : 0);
            e.setClassificacaoDespesa("44905200");
            e.getEntidadeOrcamentaria().setOrgao(7);
            d.getContasCorrentes().add(e);
            guardar(BancoTeste.ORGAO, ano, mes, "SYRIRIA - CONTA CORRENTE " + tipo, x.toXML(d));
        }
    }

    /**
     * DVP isolado: both years put 458 (transferências de pessoas físicas) in row 36 and 459 (outras transferências) in row
     * 36a, c37/d37 from 2017 on; and from 2017 on c64 takes the investimentos still empenhados in December (100,00), which
     * the closing zeroes.
     */
    @Test
    void variacaoPoeCadaTransferenciaNaSuaLinhaEOEmpenhadoDeDezembro() throws Exception {
        for (int ano : new int[]{2016, 2020}) {
            guardarVariacao(ano - 1, "ISOL", 0, new Object[]{"458000000", 3.0}, new Object[]{"459000000", 7.0});
            guardarVariacao(ano, "ISOL", 0, new Object[]{"458000000", 30.0}, new Object[]{"459000000", 70.0});
            String s = balanco(3, "DEMONSTRAÇÃO DAS VARIAÇÕES PATRIMONIAIS", ano, false);
            assertFalse(BancoTeste.MENSAGENS.toString().contains("armazenado"), BancoTeste.MENSAGENS.toString());
            String linha = ano >= 2017 ? "37" : "36a";
            assertTrue(s.contains("|c36:|30,00|") && s.contains("|c" + linha + ":|70,00|"), s);
            assertTrue(s.contains("|d36:|3,00|") && s.contains("|d" + linha + ":|7,00|"), s);
            assertTrue(ano < 2017 || s.contains("|c64:|100,00|"), s);
        }
    }

    /** DVP conjunto with May of the exercício not stored: the report shows the year before, saying which month is missing. */
    @Test
    void variacaoSemUmMesDizQualFalta() throws Exception {
        for (int ano : new int[]{2014, 2022}) {
            guardarVariacao(ano - 1, "CONJ", 0, new Object[]{"458000000", 3.0});
            guardarVariacao(ano, "CONJ", 5, new Object[]{"458000000", 30.0});
            String s = balanco(3, "DEMONSTRAÇÃO DAS VARIAÇÕES PATRIMONIAIS", ano, true);
            assertTrue(BancoTeste.MENSAGENS.contains("O XML do mes 5 não foi armazenado"), BancoTeste.MENSAGENS.toString());
            assertTrue(s.contains("|d36:|3,00|"), s);
        }
    }

    /**
     * The contas contábeis files of a year for an órgão as the court keeps them, months 1 to 14 but the one missing (0: none),
     * each holding the balances given (account, value) at its start and its end, and empty contas correntes of months 1 to 13.
     */
    static void guardarSaldos(int ano, String orgao, int faltando, Object[]... saldos) throws Exception {
        XStream x = new XStream();
        ExportarContasContabeis.prepararXStream(x, null, 0);
        ExportarContasCorrentes.prepararXStream(x, null, ano);
        for (int mes = 1; mes <= 14; mes++) {
            if (mes != faltando) {
                BalanceteContabilGeral_ b = new BalanceteContabilGeral_(ano, "A");
                ArrayList<MovimentoMensal_> movimentos = new ArrayList<>();
                for (Object[] saldo : saldos) {
                    MovimentoMensal_ m = new MovimentoMensal_();
                    m.setCodigoContabil(new CodigoContabil_((String) saldo[0], 0));
                    MovimentoContabil_.fixarMovimentoContabil(m.getMovimentoContabil(), 0, (Double) saldo[1], 0, 0, false);
                    movimentos.add(m);
                }
                b.setMovimentoContabil(movimentos);
                guardar(orgao, ano, mes, "SYRIRIA - CONTA CONTABIL ISOL", x.toXML(b));
            }
            if (mes <= 13) {
                guardar(orgao, ano, mes, "SYRIRIA - CONTA CORRENTE ISOL", x.toXML(new DetalheMovimentoMensal_(ano, "A")));
            }
        }
    }

    /**
     * TCE-RO > DVP consolidado, anual, of the órgãos given as DlgBalancoSyriria hands them (quoted), through the class it
     * picks for the exercício (RptSyririaVariacaoConsolidado_2018 from 2017 on): the text of the report shown.
     */
    static String variacoesConsolidadas(int exercicio, String... orgaos) throws Exception {
        sql("update or insert into EXERCICIO (ID_EXERCICIO) values (?) matching (ID_EXERCICIO)", exercicio);
        int anterior = Global.exercicio;
        Global.exercicio = exercicio;
        try {
            BancoTeste.MENSAGENS.clear();
            if (exercicio >= 2017) {
                new RptSyririaVariacaoConsolidado_2018(acesso, true, null, 13, orgaos).exibirRelatorio();
            } else {
                new RptSyririaVariacaoConsolidado(acesso, true, null, 13, orgaos).exibirRelatorio();
            }
            return BancoTeste.texto(BancoTeste.relatorioAberto());
        } finally {
            Global.exercicio = anterior;
        }
    }

    /**
     * DVP consolidado of 2019: each of two órgãos holds 100,00 in 318, 20,00 in 338 and 5,00 in 398 all year (and all 2018); f13,
     * f26 and f57 sum them.
     */
    @Test
    void variacoesConsolidadasSomam318338e398() throws Exception {
        Object[][] saldos = {{"318000000", 100.0}, {"338000000", 20.0}, {"398000000", 5.0}};
        for (String orgao : new String[]{"050000", "060000"}) {
            guardarSaldos(2018, orgao, 0, saldos);
            guardarSaldos(2019, orgao, 0, saldos);
        }
        String s = variacoesConsolidadas(2019, "'050000'", "'060000'");
        assertTrue(s.contains("|f13:|200,00|") && s.contains("|f26:|40,00|") && s.contains("|f57:|10,00|"), s);
    }

    /**
     * DVP consolidado of 2019 and of 2016 (RptSyririaVariacaoConsolidado): the first órgão holds 100,00 in 318 all year, the
     * second as much but lacks its stored file of May in both years. The second is left out with the message, the first
     * counts once: f13 100,00.
     */
    @Test
    void variacoesConsolidadasDeixamForaOOrgaoSemUmMes() throws Exception {
        Object[] saldo = {"318000000", 100.0};
        for (int ano : new int[]{2019, 2016}) {
            String[] orgaos = ano == 2019 ? new String[]{"070000", "080000"} : new String[]{"090000", "110000"};
            guardarSaldos(ano - 1, orgaos[0], 0, saldo);
            guardarSaldos(ano, orgaos[0], 0, saldo);
            guardarSaldos(ano - 1, orgaos[1], 5, saldo);
            guardarSaldos(ano, orgaos[1], 5, saldo);
            String s = variacoesConsolidadas(ano, "'" + orgaos[0] + "'", "'" + orgaos[1] + "'");
            assertTrue(s.contains("|f13:|100,00|"), ano + " " + s);
            assertTrue(BancoTeste.MENSAGENS.contains("O XML do mes 5 do orgao '" + orgaos[1] + "' não foi armazenado"), BancoTeste.MENSAGENS.toString());
        }
    }

    /**
     * DVP consolidado of 2019: each of two órgãos holds all year an empenho of investimentos (4490...) of 50,00 on 891220200;
     * c64 takes both from the month-12 pass: 100,00.
     */
    @Test
    void variacoesConsolidadasLevamOsEmpenhosDoMes12AoC64() throws Exception {
        XStream x = new XStream();
        ExportarContasCorrentes.prepararXStream(x, null, 2019);
        for (String orgao : new String[]{"120000", "130000"}) {
            guardarSaldos(2018, orgao, 0, new Object[]{"318000000", 100.0});
            guardarSaldos(2019, orgao, 0, new Object[]{"318000000", 100.0});
            sql("delete from CONTABIL_TRIBUNAL_ARQUIVO where ID_ORGAO = ? and ID_EXERCICIO = 2019 and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'", orgao);
            for (int mes = 1; mes <= 13; mes++) {
                EmissaoEmpenho_ e = empenho("891220200", 50, 0, 0);
                e.setClassificacaoDespesa("44905200");
                DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2019, "A");
                d.getContasCorrentes().add(e);
                guardar(orgao, 2019, mes, "SYRIRIA - CONTA CORRENTE ISOL", x.toXML(d));
            }
        }
        String s = variacoesConsolidadas(2019, "'120000'", "'130000'");
        assertTrue(s.contains("|c64:|100,00|"), s);
    }

    /**
     * Anexo XVIII-A of 2027 (SYRIRIA_XVIII_A_XML_2019, as RptSyririaAnexoXVIII_XML_2019 runs it over the órgãos checked), two
     * órgãos each arrecadando 100,00 of tax revenue (621200000, receita 11180111) in January: line 15 and the 18-A total, which
     * the DFC prints as its line 16, both hold 200,00.
     */
    @Test
    void anexoXVIIIADeDoisOrgaosSomaAsReceitasDeAmbos() throws Exception {
        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));  // as the court's files are written
        ExportarContasCorrentes.prepararXStream(x, null, 2027);
        for (String orgao : new String[]{"050000", "060000"}) {
            ArrecadacaoDiaria_ a = new ArrecadacaoDiaria_();
            a.setContaContabil("621200000");
            a.setClassificacaoEconomicaReceita("11180111");
            MovimentoContabil_.fixarMovimentoContabil(a.getMovimentoContabil(), 0, 0, 100, 0, true);
            DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2027, "A");
            d.getContasCorrentes().add(a);
            guardar(orgao, 2027, 1, "SYRIRIA - CONTA CORRENTE ISOL", x.toXML(d));
        }
        int exercicio = Global.exercicio;
        Global.exercicio = 2027;
        try {
            SYRIRIA_XVIII_A_XML_2019 anexo = new SYRIRIA_XVIII_A_XML_2019(acesso, 2027, 1, new String[]{"'050000'", "'060000'"},
                    new DlgProgresso(null, 0, 0));
            Map<String, Object> param = new HashMap<>();
            anexo.getBalancoSyriria13(param, "ATUAL");
            assertEquals(200.0, (Double) param.get("c15"), 0.001, BancoTeste.MENSAGENS.toString());
            assertEquals(200.0, anexo.getGetTotal_18_A_atual(), 0.001);
        } finally {
            Global.exercicio = exercicio;
        }
    }

    /**
     * Anexo XVIII-C of 2028 for the balanço (mes 13, as DlgBalancoSyriria runs it), one órgão whose closing file (13) holds
     * 100,00 of empenhos of pessoal in função 20 (896210200): line 234 counts them, as lines 01 to 19 count the closing.
     */
    @Test
    void anexoXVIIICFuncao20LeOArquivoDeEncerramento() throws Exception {
        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));  // as the court's files are written
        ExportarContasCorrentes.prepararXStream(x, null, 2028);
        for (int mes = 1; mes <= 13; mes++) {
            DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2028, "A");
            if (mes == 13) {
                EmissaoEmpenho_ e = empenho("896210200", 0, 0, 0);
                e.setFuncao("20");
                MovimentoContabil_.fixarMovimentoContabil(e.getMovimentoContabil(), 0, 0, 100, 0, true);
                d.getContasCorrentes().add(e);
            }
            guardar("070000", 2028, mes, "SYRIRIA - CONTA CORRENTE ISOL", x.toXML(d));
        }
        int exercicio = Global.exercicio;
        Global.exercicio = 2028;
        try {
            SYRIRIA_XVIII_C_XML_2019 anexo = new SYRIRIA_XVIII_C_XML_2019(acesso, 2028, 13, new String[]{"'070000'"},
                    new DlgProgresso(null, 0, 0));
            Map<String, Object> param = new HashMap<>();
            anexo.getBalancoSyriria13(param, "ATUAL");
            anexo.getBalancoSyriria12(param, "ATUAL");
            assertEquals(100.0, (Double) param.get("cc234"), 0.001, BancoTeste.MENSAGENS.toString());
        } finally {
            Global.exercicio = exercicio;
        }
    }

    /**
     * Balancetes exportados por órgão (RptCCSyririaPorOrgao) of January 2025, "totalizado por sistema" and the balances rebuilt
     * from the stored files: órgão 15.00.00 holds 111000000 and its desdobramento 111110100; only the desdobramento is listed.
     */
    @Test
    void contasPorOrgaoTotalizadoPorSistemaSoDesdobramentos() throws Exception {
        XStream x = new XStream();
        ExportarContasContabeis.prepararXStream(x, null, 0);
        BalanceteContabilGeral_ b = new BalanceteContabilGeral_(2025, "A");
        ArrayList<MovimentoMensal_> movimentos = new ArrayList<>();
        for (String conta : new String[]{"111000000", "111110100"}) {
            MovimentoMensal_ m = new MovimentoMensal_();
            m.setCodigoContabil(new CodigoContabil_(conta, 7));
            MovimentoContabil_.fixarMovimentoContabil(m.getMovimentoContabil(), 0, 50, 0, 0, false);
            movimentos.add(m);
        }
        b.setMovimentoContabil(movimentos);
        guardar("150000", 2025, 1, "SYRIRIA - CONTA CONTABIL ISOL", x.toXML(b));
        AWTEventListener tipo = e -> {  // the second type, and the balances of the stored files
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog && "Tipo de relatório".equals(((JDialog) e.getSource()).getTitle())) {
                JDialog d = (JDialog) e.getSource();
                BancoTeste.campoDoTipo(d.getContentPane(), JComboBox.class).setSelectedIndex(1);
                javax.swing.JCheckBox ck = BancoTeste.campoDoTipo(d.getContentPane(), javax.swing.JCheckBox.class);
                if (!ck.isSelected()) {
                    ck.doClick();
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(tipo, AWTEvent.WINDOW_EVENT_MASK);
        try {
            new relatorio.syriria.RptCCSyririaPorOrgao(null, acesso, 1, "CONTAS CONTÁBEIS POR ORGAO", new String[]{"150000"}).exibirRelatorio();
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(tipo);
            sql("delete from CONTABIL_TRIBUNAL_ARQUIVO where ID_ORGAO = '150000'");  // the other cases count the files of 2025
        }
        String s = BancoTeste.texto(BancoTeste.relatorioAberto());
        assertTrue(s.contains("111110100") && !s.contains("111000000"), s);
    }
}
