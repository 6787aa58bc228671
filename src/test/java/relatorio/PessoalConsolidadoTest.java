/*
 * Tests the consolidated personnel report in two ways. First, through DlgRelatorioXml as the user
 * runs it: órgão 020000 has no stored conta-corrente files, so the user must be told and no
 * transparency row kept. Second, by calling RptSyririaPessoalConsolidado and
 * RptSyririaPessoalConsolidado_2018 directly on compressed files stored for 2024: December's
 * vencimentos from two fichas must add up. The database is created once for the class, and each
 * run that changes Global.exercicio restores it in a finally block.
 */
package relatorio;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;
import componente.Acesso;
import contabil.BancoTeste;
import contabil.DlgRelatorioXml;
import contabil.Global;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relatorio.balanco.syriria.RptSyririaPessoalConsolidado;
import relatorio.balanco.syriria.RptSyririaPessoalConsolidado_2018;
import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Relatório > Empenhos > Relatorio Xml (DlgRelatorioXml), Apuração das despesas com pessoal, consolidado, with "Enviar
 * Transparência" ticked: a newly created órgão 02.00.00 has no stored conta corrente file yet.
 */
class PessoalConsolidadoTest {

    /**
     * Shared by every test of the class and opened once in banco.
     */
    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = BancoTeste.ORGAO;
        // The new órgão gets tribunal 8 and no stored files. That gap is what the first two tests
        // expect to be reported.
        sql("insert into CONTABIL_ORGAO (ID_ORGAO, NOME, ID_TRIBUNAL) values ('020000', 'CAMARA MUNICIPAL', 8)");
    }

    /** Runs the report for the exercício as the user does; the transparency copies of the personnel report then kept. */
    static String pessoalConsolidado(int exercicio) throws Exception {
        // Creates the exercício row only when it is missing, so running the helper for the same
        // year twice does not fail.
        sql("update or insert into EXERCICIO (ID_EXERCICIO) values (?) matching (ID_EXERCICIO)", exercicio);
        // The year in force is kept so it can be restored in finally, even when the dialog throws.
        int atual = Global.exercicio;
        Global.exercicio = exercicio;
        try {
            DlgRelatorioXml dlg = new DlgRelatorioXml(acesso);
            // All widget changes and the click run on the Swing event thread, and the call waits
            // for them to finish. atributo can throw a checked ReflectiveOperationException, which
            // a Runnable cannot declare, so it is wrapped.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    BancoTeste.<JComboBox<?>>atributo(dlg, "comboRel").setSelectedIndex(7);
                    BancoTeste.<JRadioButton>atributo(dlg, "rdConsolidado").doClick();
                    BancoTeste.<JTextField>atributo(dlg, "jTextPrev").setText("7");
                    BancoTeste.<JCheckBox>atributo(dlg, "chkEnviarTransp").setSelected(true);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                // Cleared just before the click, so the assertions see only the messages of this
                // run.
                BancoTeste.MENSAGENS.clear();
                BancoTeste.botao(dlg, "Visualizar").doClick();
            });
            // Closes any report viewer the run opened, so windows do not pile up across calls.
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer) {
                    w.dispose();
                }
            }
            dlg.dispose();
            // The months kept for this exercício and ID_TIPO 75, joined by BancoTeste.linhas. An
            // empty string means no row was kept.
            return linhas("select MES from CONTABIL_RELATORIO_TRANSP where ID_EXERCICIO = ? and ID_TIPO = 75", exercicio);
        } finally {
            Global.exercicio = atual;
        }
    }

    /** Before 2016 (RptSyririaPessoalConsolidado): the user is told which órgão lacks files, and no empty report is kept. */
    @Test
    void semArquivosDoOrgaoNaoGuardaRelatorioVazio() throws Exception {
        String guardados = pessoalConsolidado(2015);
        assertTrue(BancoTeste.MENSAGENS.toString().contains("Faltam arquivos corrente no Orgão 020000"), BancoTeste.MENSAGENS.toString());
        assertEquals("", guardados);
    }

    /** From 2016 (RptSyririaPessoalConsolidado_2018): the same. */
    @Test
    void semArquivosDoOrgaoNaoGuardaRelatorioVazio2018() throws Exception {
        // 2025 falls in the range that the method comment assigns to
        // RptSyririaPessoalConsolidado_2018.
        String guardados = pessoalConsolidado(2025);
        assertTrue(BancoTeste.MENSAGENS.toString().contains("Faltam arquivos corrente no Orgão 020000"), BancoTeste.MENSAGENS.toString());
        assertEquals("", guardados);
    }

    /**
     * Stores the XML compressed with FrmBalancetesExportados.compactar, under COMPACTADO 'S', for
     * exercício 2024.
     */
    static void guardar(String orgao, int mes, String descricao, String xml) throws Exception {
        sql("insert into CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, DOCUMENTO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO)"
                + " values (?, ?, ?, 2024, ?, 'S', 'S')", descricao, FrmBalancetesExportados.compactar(xml.getBytes()), orgao, mes);
    }

    /** A dotação utilizada (622130300) of 3190.11.01 of this amount. */
    static DotacaoUtilizada_ vencimentos(double valor) throws Exception {
        DotacaoUtilizada_ du = new DotacaoUtilizada_();
        du.setContaContabil("622130300");
        du.setFonteRecursos("01000000");
        du.setCodigoAplicacao("1100000");
        du.setClassificacaoDespesa("31901101", 2024, "A");
        // Only valor is non-zero among the amounts given to the movement.
        MovimentoContabil_.fixarMovimentoContabil(du.getMovimentoContabil(), 0, 0, valor, 0, true);
        return du;
    }

    /**
     * 6º bimestre of 2024, both classes: 02.00.00 stores its twelve conta corrente files, December's with two fichas of
     * vencimentos (100,00 and 50,00), and the previdência órgão (01.00.00, tribunal 7) its twelve ledger files. December's
     * vencimentos are b0 = 150,00.
     */
    @Test
    void vencimentosDeDuasFichasSomam() throws Exception {
        // Tribunal 7 matches the setOrgaoPrev(7) passed to both reports below.
        sql("update CONTABIL_ORGAO set ID_TRIBUNAL = 7 where ID_ORGAO = ?", BancoTeste.ORGAO);
        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));  // as the report reads them
        ExportarContasCorrentes.prepararXStream(x, null, 2024);
        // The ledger files use a plain XStream, without the replacer used for the conta-corrente
        // files.
        XStream xc = new XStream();
        ExportarContasContabeis.prepararXStream(xc, null, 0);
        // Every month from 1 to 12 gets a file for both órgãos. Only December's conta-corrente
        // file carries the two vencimentos.
        for (int mes = 1; mes <= 12; mes++) {
            DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2024, "A");
            d.getDescritor().AnoExercicio = 2024;
            d.getDescritor().setMesExercicio(mes);
            if (mes == 12) {
                d.getContasCorrentes().add(vencimentos(100));
                d.getContasCorrentes().add(vencimentos(50));
            }
            guardar("020000", mes, "SYRIRIA - CONTA CORRENTE ISOL", x.toXML(d));
            BalanceteContabilGeral_ b = new BalanceteContabilGeral_(2024, "A");
            MovimentoMensal_ caixa = new MovimentoMensal_();  // a ledger file holds at least one account
            MovimentoMensal_.fixarMovimentoContabil(caixa, 0, 0, 0, false, 7, "111110100", 2024, "A");
            b.setMovimentoContabil(new ArrayList<>(List.of(caixa)));
            guardar(BancoTeste.ORGAO, mes, "SYRIRIA - CONTA CONTABIL ISOL", xc.toXML(b));
        }
        int atual = Global.exercicio;
        Global.exercicio = 2024;
        try {
            Map<String, Object> param = new HashMap<>();
            // param is filled by getBalancoSyriria. a0 labels the month and b0 holds December's
            // vencimentos.
            RptSyririaPessoalConsolidado rpt = new RptSyririaPessoalConsolidado(acesso, false, 11, 12, "6º BIMESTRE", "202412", null);
            rpt.setOrgaoPrev(7);
            rpt.getBalancoSyriria(param);
            assertEquals("12/2024", param.get("a0"), BancoTeste.MENSAGENS.toString());
            // 100 + 50 = 150: the two fichas with the same classification add up instead of one
            // replacing the other. The 0.001 tolerance absorbs floating-point error.
            assertEquals(150.0, (Double) param.get("b0"), 0.001);
            // Cleared so the b0 checked next can only come from the 2018 class.
            param.clear();
            RptSyririaPessoalConsolidado_2018 rpt2018 = new RptSyririaPessoalConsolidado_2018(acesso, false, 11, 12, "6º BIMESTRE", "202412", null);
            rpt2018.setOrgaoPrev(7);
            rpt2018.getBalancoSyriria(param);
            assertEquals(150.0, (Double) param.get("b0"), 0.001);
        } finally {
            Global.exercicio = atual;
        }
    }
}
