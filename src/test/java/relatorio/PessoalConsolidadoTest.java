package relatorio;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.DlgRelatorioXml;
import contabil.Global;
import java.awt.Window;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Relatório > Empenhos > Relatorio Xml (DlgRelatorioXml), Apuração das despesas com pessoal, consolidado, with "Enviar
 * Transparência" ticked: a newly created órgão 02.00.00 has no stored conta corrente file yet.
 */
class PessoalConsolidadoTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.gAcesso = acesso;
        Global.Orgao.id = BancoTeste.ORGAO;
        sql("insert into CONTABIL_ORGAO (ID_ORGAO, NOME, ID_TRIBUNAL) values ('020000', 'CAMARA MUNICIPAL', 8)");
    }

    /** Runs the report for the exercício as the user does; the transparency copies of the personnel report then kept. */
    static String pessoalConsolidado(int exercicio) throws Exception {
        sql("update or insert into EXERCICIO (ID_EXERCICIO) values (?) matching (ID_EXERCICIO)", exercicio);
        int atual = Global.exercicio;
        Global.exercicio = exercicio;
        try {
            DlgRelatorioXml dlg = new DlgRelatorioXml(acesso);
            SwingUtilities.invokeAndWait(() -> {
                try {
                    BancoTeste.<JComboBox<?>>atributo(dlg, "comboRel").setSelectedIndex(7);
                    BancoTeste.<JRadioButton>atributo(dlg, "rdConsolidado").doClick();
                    BancoTeste.<JTextField>atributo(dlg, "jTextPrev").setText("7");
                    BancoTeste.<JCheckBox>atributo(dlg, "chkEnviarTransp").setSelected(true);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                BancoTeste.MENSAGENS.clear();
                BancoTeste.botao(dlg, "Visualizar").doClick();
            });
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer) {
                    w.dispose();
                }
            }
            dlg.dispose();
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
        String guardados = pessoalConsolidado(2025);
        assertTrue(BancoTeste.MENSAGENS.toString().contains("Faltam arquivos corrente no Orgão 020000"), BancoTeste.MENSAGENS.toString());
        assertEquals("", guardados);
    }
}
