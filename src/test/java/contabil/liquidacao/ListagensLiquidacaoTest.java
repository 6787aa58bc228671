/*
 * Sets up órgão 010000 in 2026 with the recurso, fornecedor, modalidade, plano account and, for
 * both 2025 and 2026, the unidade, despesa and ficha rows. It then saves an empenho through
 * EmpenhoOrcamentarioCad and liquidates 600,00 of it, and 400,00 of a 2025 resto, through
 * LiquidacaoCad, and inserts a -100 annulment row straight into the table. Each listing test
 * builds its dialog, picks a combo item where the dialog groups by one, renders it with
 * BancoTeste.visualizar and looks for a whole pipe-separated row. It also checks that the rows its
 * filter must leave out are absent: the resto's NF 77, the liquidation's NF 123 or the -100,00
 * annulment. The order of setup matters: the empenho must be saved before empenho() can find its
 * register, and all the rows every form reads are inserted before any form is built.
 */
package contabil.liquidacao;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import contabil.empenho.DlgEmpenhoLiquidadoPorPlano;
import contabil.empenho.EmpenhoOrcamentarioCad;
import java.awt.Container;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The liquidação listings of Relatório > Liquidações (RptListagemLiquidacao), each through the dialog its menu item opens, on an
 * empenho of 2026 and a resto a pagar of 2025 liquidated through the liquidação form, and the document that form requires.
 */
class ListagensLiquidacaoTest {

    static Acesso acesso;

    /** Number, date, recurso, fornecedor, documento, type, ficha, despesa, unidade, valor, vencimento and empenho of a row. */
    static final String LIQUIDACAO = "|0|20/03/2026|01100000|POSTO CENTRAL|NF 123|EMO|1|339030010000 COMBUSTIVEIS|020100|600,00|30/03/2026|1|",
            RESTO = "|0|20/03/2026|01100000|POSTO CENTRAL|NF 77|EMR|1|339030010000 COMBUSTIVEIS|020100|400,00|30/03/2026|77|",
            ANULACAO = "|0|25/03/2026|01100000|POSTO CENTRAL|NF 123|EMO|1|339030010000 COMBUSTIVEIS|020100|-100,00|30/03/2026|1|";

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        // With auto-commit on, each statement from the forms and from sql is committed as it runs.
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = Global.Competencia.ano = 2026;
        Global.Competencia.mes = 3;
        Global.Usuario.login = "teste";
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'POSTO CENTRAL')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01100000', 'GERAL')");
        sql("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (5, 'DISPENSA')");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (301, '213110100000000', 'FORNECEDORES', 6, 2026)");
        // The loop runs twice, so both years get their rows. ID_REGDESPESA is ano * 10 for the
        // element and ano * 10 + 1 for the subelement: for 2025 that gives 20250 and 20251, the
        // value the resto's ID_SUBELEMENTO points to.
        for (int ano = 2025; ano <= 2026; ano++) {
            sql("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, ID_EXERCICIO, NOME) VALUES ('020100', '010000', ?, 'GABINETE')", ano);
            sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, '33903000', 'MATERIAL DE CONSUMO', 4, ?)", ano * 10, ano);
            // Both counterpart columns point to plan register 301, the account whose ID_PLANO
            // porPlano picks in its combo.
            sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_CONTRAPARTIDA, ID_CONTRAPARTIDA_RESTO)"
                    + " VALUES (?, '339030010000', 'COMBUSTIVEIS', 6, ?, 301, 301)", ano * 10 + 1, ano);
            sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA)"
                    + " VALUES (1, ?, '010000', ?, 10000, '020100', '01100000', 'O')", ano * 10, ano);
        }
        // a resto a pagar of 2025, as the opening of the exercise brings it
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR,"
                + " VALOR) VALUES (900, 77, 0, 2025, '010000', 'EMR', '2025-11-10', 1, 20251, 1, 400)");
        EmpenhoOrcamentarioCad emp = new EmpenhoOrcamentarioCad(acesso, null, null);
        ((JTextField) BancoTeste.campo(emp, "DATA")).setText("05/03/2026");
        ((JTextField) BancoTeste.campo(emp, "VENCIMENTO")).setText("05/03/2026");
        ((JTextField) BancoTeste.campo(emp, "ID_FICHA")).setText("1");
        emp.selecionarFicha(true);
        ((JTextField) BancoTeste.campo(emp, "ID_FORNECEDOR")).setText("1");
        ((JComboBox<?>) BancoTeste.campo(emp, "ID_MODALIDADE")).setSelectedIndex(1);
        ((JTextField) BancoTeste.campo(emp, "VALOR")).setText("1.500,00");
        ((JTextArea) BancoTeste.campo(emp, "HISTORICO")).setText("COMBUSTIVEL DA FROTA");
        // aplicar returns whether the save succeeded; asserting it stops setup at once if the
        // empenho is refused, because everything after it depends on that row.
        assertTrue(emp.aplicar());
        int reg = empenho();
        assertTrue(liquidar(reg, "EMO", "NF 123", "600,00").aplicar());
        // The resto, register 900, gets its own document, NF 77, which is what lets the listings
        // show it is absent.
        assertTrue(liquidar(900, "EMR", "NF 77", "400,00").aplicar());
        // an anulação of 100,00 of the liquidação, as LiquidacaoAnulaCad stores it (the document of the liquidação, the value negative)
        sql("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, ANULACAO, DATA, VENCIMENTO, DOCUMENTO, VALOR) VALUES (99, ?, 'S', '2026-03-25',"
                + " '2026-03-30', 'NF 123', -100)", reg);
    }

    static int empenho() {
        // This relies on the form-saved empenho being the only row of type EMO, since the resto is
        // EMR.
        return acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT ID_REGEMPENHO FROM CONTABIL_EMPENHO WHERE TIPO_DESPESA = 'EMO'");
    }

    /** The liquidação form as Global.novaLiquidacao opens it for the empenho, filled. */
    static LiquidacaoCad liquidar(int id_regempenho, String tipo, String documento, String valor) {
        // The form is only filled here, not saved; each caller decides whether to call aplicar and
        // what to assert.
        LiquidacaoCad cad = new LiquidacaoCad(acesso, id_regempenho, tipo, null);
        ((JTextField) BancoTeste.campo(cad, "DATA")).setText("20/03/2026");
        ((JTextField) BancoTeste.campo(cad, "VENCIMENTO")).setText("30/03/2026");
        ((JTextField) BancoTeste.campo(cad, "DOCUMENTO")).setText(documento);
        ((JTextField) BancoTeste.campo(cad, "VALOR")).setText(valor);
        return cad;
    }

    /** Picks the combo's item whose text starts so, as the user does. */
    static <T extends Container> T escolher(T dlg, String combo, String texto) throws ReflectiveOperationException {
        JComboBox<?> c = BancoTeste.atributo(dlg, combo);
        // The loop does not break, so when several items start with the text the last one stays
        // selected; with no match the selection is left as it was.
        for (int i = 0; i < c.getItemCount(); i++) {
            if (String.valueOf(c.getItemAt(i)).startsWith(texto)) {
                c.setSelectedIndex(i);
            }
        }
        return dlg;
    }

    @Test
    void liquidacaoSemDocumentoNaoESalva() {
        BancoTeste.MENSAGENS.clear();
        // A blank document makes aplicar return false.
        assertFalse(liquidar(empenho(), "EMO", "", "100,00").aplicar());
        assertTrue(BancoTeste.MENSAGENS.contains("Informe o documento!"), BancoTeste.MENSAGENS.toString());
        // The count stays 2, the 600 liquidation and the -100 annulment, which proves the refused
        // save added no row.
        assertEquals(2, acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + empenho()));
    }

    @Test
    void porRecurso() throws Exception {
        // The type codes EMO and EOA restrict the listing to the orçamentário rows, so the EMR
        // resto and the annulment are left out.
        String s = BancoTeste.visualizar(escolher(new DlgLiquidacaoRecurso(acesso, "LISTAGEM DE LIQUIDACOES POR RECURSO", "EMO", "EOA"), "cbGrupo", "01100000"));
        assertTrue(s.contains("|LISTAGEM DE LIQUIDACOES POR RECURSO - POR RECURSO 01100000 - GERAL|") && s.contains(LIQUIDACAO), s);
        assertFalse(s.contains("|NF 77|") || s.contains("|-100,00|"), s);
    }

    @Test
    void porFornecedor() throws Exception {
        // The type arguments here are quoted SQL lists, unlike the bare codes given to
        // DlgLiquidacaoRecurso.
        String s = BancoTeste.visualizar(escolher(new DlgLiquidacaoFornecedor(acesso, "LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'", "'EOA', 'SOA'"), "cbGrupo", "POSTO"));
        assertTrue(s.contains(LIQUIDACAO), s);
        assertFalse(s.contains("|NF 77|") || s.contains("|-100,00|"), s);
    }

    @Test
    void porUnidade() throws Exception {
        String s = BancoTeste.visualizar(escolher(new DlgLiquidacaoUnidade(acesso, "LIQUIDAÇÕES ORÇAMENTARIAS", "'EMO', 'SEO'"), "cbGrupo", "020100"));
        assertTrue(s.contains(LIQUIDACAO), s);
        assertFalse(s.contains("|NF 77|") || s.contains("|-100,00|"), s);
    }

    @Test
    void restosPorSubelemento() throws Exception {
        // No combo is picked; with the resto codes EMR and ERA only the 2025 liquidation appears,
        // never NF 123.
        String s = BancoTeste.visualizar(new DlgLiquidacaoSubelemento(acesso, "RESTOS A PAGAR SUB-ELEMENTO", "EMR", "ERA"));
        assertTrue(s.contains(RESTO), s);
        assertFalse(s.contains("|NF 123|"), s);
    }

    @Test
    void porPlano() throws Exception {
        // 213110100000000 is the plano of register 301, set as the counterpart of the COMBUSTIVEIS
        // despesa, so the empenho's liquidation is listed under it.
        String s = BancoTeste.visualizar(escolher(new DlgEmpenhoLiquidadoPorPlano(null, acesso), "cbPlano", "213110100000000"));
        assertTrue(s.contains(LIQUIDACAO), s);
        assertFalse(s.contains("|NF 77|") || s.contains("|-100,00|"), s);
    }

    @Test
    void anulacoes() throws Exception {
        DlgListaAnulaLiquidacao dlg = new DlgListaAnulaLiquidacao(acesso, 1);
        // An empty selection string is set before rendering; the dialog is built with argument 1.
        dlg.setSelecionados("");
        String s = BancoTeste.visualizar(dlg);
        assertTrue(s.contains("|LIQUIDAÇÕES ANULADAS|") && s.contains(ANULACAO), s);
        // Only the annulment row is expected, so the 600,00 liquidation must not appear.
        assertFalse(s.contains("|600,00|"), s);
    }
}
