/*
 * Builds one SIOPS empenho of February with its March liquidação and payment, then sets the
 * dialog's period fields by name and renders DlgConferenciaDespesaSiops. It checks that the three
 * amounts are split by their own dates against March-April.
 */
package relatorio.saude;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.Test;

/** Saúde > Conferência SIOPS - Despesa (DlgConferenciaDespesaSiops) over a period of 2026. */
class ConferenciaDespesaSiopsTest {

    /** An empenho of February liquidated and paid in March: the March-April period shows the liquidation and payment. */
    @Test
    void liquidadoEPagoNoPeriodoDeEmpenhoAnterior() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        // With autocommit on, each insert below is committed as soon as it runs.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        // Empenho 1 refers to this SIOPS row by ID_SIOPS 301, and the report row is labelled with
        // its description.
        sql("INSERT INTO CONTABIL_SIOPS (ID_SIOPS, ID_EXERCICIO, DESCRICAO, NIVEL) VALUES (301, 2026, 'ATENCAO BASICA', 1)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_SIOPS, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '010000', 2026, 301, 'EMO', '2026-02-05', 800)");
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (1, 1, '010000', 2026, '2026-03-10', 600)");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, VALOR) VALUES (1, 1, '010000', 2026, '2026-03-20', 500)");

        DlgConferenciaDespesaSiops dlg = new DlgConferenciaDespesaSiops(acesso);
        // the Período radio and its dates, as the user picks them
        BancoTeste.<JRadioButton>atributo(dlg, "radioPeriodo").setSelected(true);
        BancoTeste.<JTextComponent>atributo(dlg, "txtData1").setText("01/03/2026");
        BancoTeste.<JTextComponent>atributo(dlg, "txtData2").setText("30/04/2026");
        String s = BancoTeste.visualizar(dlg);
        // Worked example: the empenho of 800 falls in February, outside the period, so it shows as
        // 0,00. The liquidated 600 and paid 500 fall in March and are shown.
        assertTrue(s.contains("ATENCAO BASICA") && s.contains("|0,00|600,00|500,00|"), s);
    }
}
