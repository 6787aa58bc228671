package contabil.pagamento;

import static contabil.BancoTeste.sql;
import static contabil.BancoTeste.texto;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import contabil.Main;
import contabil.empenho.DlgImprimirEmpenhoRecursoModelo2;
import contabil.empenho.EmpenhoOrcamentarioCad;
import contabil.empenho.SubEmpenhoOrcamentarioCad;
import contabil.liquidacao.LiquidacaoCad;
import java.awt.Container;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The payment listings by recurso of Relatório > Pagamentos and the extra-orçamentário ones by fornecedor and by recurso, each
 * through the dialog its menu item opens, on payments made through the payment forms: an empenho of 2026, a resto a pagar of
 * 2025 and the empenho extra-orçamentário the program makes for the retention of a sub-empenho when it liquidates it.
 */
class ListagensPagamentoTest {

    static Acesso acesso;
    /** The extra empenho the program made for the retention. */
    static int eme;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = Global.Competencia.ano = 2026;
        Global.Competencia.mes = 3;
        Global.Usuario.login = "teste";
        Global.entidade = "PREFEITURA MUNICIPAL DE EXEMPLO";
        Main.inicializarGlobal(acesso.getConexao());
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'POSTO CENTRAL')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME, NIVEL) VALUES ('01100000', 'GERAL', 2)");
        sql("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (5, 'DISPENSA')");
        sql("INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (1, 'BANCO DO TESTE')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, ATIVO, ID_BANCO, ID_RECURSO) VALUES (1, '010000', 'MOVIMENTO', '111', 'S', 1, '01100000')");
        sql("INSERT INTO CONTABIL_MOVIMENTO_BANCO (ID_REGBANCO, ID_EXERCICIO, ID_ORGAO, DATA, TIPO, ID_CONTA, ESPECIE, VALOR) VALUES (1, 2026, '010000', '2026-01-02', 'D', 1, 'D', 10000)");
        sql("INSERT INTO CONTABIL_CAIXA (ID_CAIXA, DATA, ID_ORGAO, ID_EXERCICIO) VALUES (1, '2026-03-26', '010000', 2026)");
        for (int ano = 2025; ano <= 2026; ano++) {
            sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, '33903000', 'MATERIAL DE CONSUMO', 4, ?)", ano * 10, ano);
            sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (?, '339030010000', 'COMBUSTIVEIS', 6, ?)", ano * 10 + 1, ano);
            sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_REGDESPESA, ID_ORGAO, ID_EXERCICIO, VL_ORCADA, ID_UNIDADE, ID_APLICACAO, TIPO_FICHA)"
                    + " VALUES (1, ?, '010000', ?, 10000, '020100', '01100000', 'O')", ano * 10, ano);
        }
        // a resto a pagar of 2025, as the opening of the exercise brings it; a ficha extra, as its form stores it
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR,"
                + " VALOR) VALUES (900, 77, 0, 2025, '010000', 'EMR', '2025-11-10', 1, 20251, 1, 400)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR,"
                + " VALOR) VALUES (901, 78, 0, 2025, '010000', 'EMR', '2025-11-12', 1, 20251, 1, 300)");
        sql("INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_ORGAO, ID_EXERCICIO, TIPO_FICHA, NOME, ID_RECURSO) VALUES (5, '010000', 2026, 'E', 'INSS RETIDO', '01100000')");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, SISTEMA, ID_EXERCICIO) VALUES (31, '213110100', 'FORNECEDORES', 6, 'F', 2026)");

        EmpenhoOrcamentarioCad emp = new EmpenhoOrcamentarioCad(acesso, null, null);
        texto(emp, "DATA", "05/03/2026");
        texto(emp, "VENCIMENTO", "05/03/2026");
        texto(emp, "ID_FICHA", "1");
        emp.selecionarFicha(true);
        texto(emp, "ID_FORNECEDOR", "1");
        ((JComboBox<?>) BancoTeste.campo(emp, "ID_MODALIDADE")).setSelectedIndex(1);
        texto(emp, "VALOR", "1.500,00");
        texto(emp, "HISTORICO", "COMBUSTIVEL DA FROTA");
        assertTrue(emp.aplicar());
        int reg = acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT ID_REGEMPENHO FROM CONTABIL_EMPENHO WHERE TIPO_DESPESA = 'EMO'");
        for (Object[] e : new Object[][]{{reg, "EMO", "600,00"}, {900, "EMR", "400,00"}, {901, "EMR", "300,00"}}) {
            LiquidacaoCad liq = new LiquidacaoCad(acesso, (Integer) e[0], (String) e[1], null);
            texto(liq, "DATA", "20/03/2026");
            texto(liq, "VENCIMENTO", "30/03/2026");
            texto(liq, "DOCUMENTO", "NF " + e[0]);
            texto(liq, "VALOR", (String) e[2]);
            assertTrue(liq.aplicar());
            // the payment form as Global opens it for the liquidated empenho
            PagtoDespesaCad pag = new PagtoDespesaCad(acesso, (Integer) e[0], (String) e[1], null);
            pagar(pag);
            assertTrue(pag.aplicar(), BancoTeste.MENSAGENS.toString());
        }
        // a sub-empenho of the empenho with an INSS retention, not yet liquidated (as the sub-empenho and retention forms store them);
        // saved in its form with the detalhamento picked, the user has it liquidated now, and the program makes the retention's extra empenho
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, ID_SUBELEMENTO,"
                + " ID_FORNECEDOR, VALOR, DOCUMENTO, HISTORICO) SELECT 902, ID_EMPENHO, 1, 2026, '010000', 'SEO', '2026-03-10', '2026-03-20', 1, 20261, 1, 400,"
                + " 'NF 7', 'MARCO' FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = ?", reg);
        sql("INSERT INTO CONTABIL_RETENCAO (ID_RETENCAO, ID_REGEMPENHO, ID_EXERCICIO, ID_ORGAO, ID_EXTRA, TIPO_FICHA, VALOR, VENCIMENTO)"
                + " VALUES (1, 902, 2026, '010000', 5, 'E', 50, '2026-04-20')");
        SubEmpenhoOrcamentarioCad sub = new SubEmpenhoOrcamentarioCad(acesso, new String[]{"902"}, false, null);
        ((JComboBox<?>) BancoTeste.campo(sub, "ID_APLICACAO")).setSelectedIndex(0);
        BancoTeste.RESPOSTA = JOptionPane.YES_OPTION;
        try {
            // on the event thread, as the user's Salvar: the "liquidar agora?" question shown off it can hang its own dispose
            boolean[] salvo = new boolean[1];
            SwingUtilities.invokeAndWait(() -> salvo[0] = sub.aplicar());
            assertTrue(salvo[0], BancoTeste.MENSAGENS.toString());
        } finally {
            BancoTeste.RESPOSTA = null;
        }
        eme = acesso.getPrimeiroValorInt(acesso.getConexao(), "SELECT ID_REGEMPENHO FROM CONTABIL_EMPENHO WHERE TIPO_DESPESA = 'EME' AND ID_ORIGEM_EXTRA = 902");
        PagtoExtraCad extra = new PagtoExtraCad(acesso, eme, "EME", null);
        pagar(extra);
        assertTrue(extra.aplicar(), BancoTeste.MENSAGENS.toString());
    }

    /** Date, account, recurso, document and history of the payment, as the user fills them. */
    static void pagar(Container pag) {
        texto(pag, "DATA", "26/03/2026");
        ((JComboBox<?>) BancoTeste.campo(pag, "ID_CONTA")).setSelectedIndex(0);
        ((JComboBox<?>) BancoTeste.campo(pag, "ID_RECURSO")).setSelectedIndex(0);
        texto(pag, "DOCUMENTO", "CH 10");
        texto(pag, "HISTORICO", "PAGAMENTO");
    }

    @Test
    void orcamentariosPorRecurso() throws Exception {
        String s = BancoTeste.visualizar(new DlgImprimirEmpenhoRecursoModelo2(acesso, "LISTAGEM DE PAGAMENTOS ORCAMENTARIOS POR RECURSO", "PGO"));
        // date, empenho, exercício, fornecedor, despesa, documento, valor, recurso, ordem, ficha, aplicação, conta, modalidade
        assertTrue(s.contains("|26/03/2026|1|2026|POSTO CENTRAL|339030010000 COMBUSTIVEIS|NF 1|600,00|01100000 - GERAL||1|01100000|111 MOVIMENTO|DISPENSA|"), s);
        assertFalse(s.contains("400,00") || s.contains("50,00"), s);
    }

    @Test
    void restosPorRecurso() throws Exception {
        String s = BancoTeste.visualizar(new DlgImprimirPagtoRecurso(acesso, "PAGAMENTOS DE RESTO", "'EMR', 'SER'", "'ERA'"));
        // date, empenho-exercício, fornecedor, conta, valor, documento, recurso
        assertTrue(s.contains("|26/03/2026|77-2025|POSTO CENTRAL|MOVIMENTO 111|400,00|NF 900|01100000 - GERAL|"), s);
        assertFalse(s.contains("600,00") || s.contains("50,00"), s);
    }

    @Test
    void restoDeUmEmpenhoSemSubempenho() throws Exception {
        // the one row 77 - 2025 picked in Consulta > Pagamentos de Resto and printed, as its Imprimir fills the filter
        Pagamento pag = new Pagamento();
        pag.setData("26/03/2026");
        pag.setId_ficha(1);
        pag.setEmpenho(77);
        pag.setExercicio(2025);
        DlgImprimirPagtoRecurso dlg = new DlgImprimirPagtoRecurso(acesso, "PAGAMENTOS DE RESTO", "'EMR', 'SER'", "'ERA', 'SRA'", pag);
        dlg.setEspecifico(true);
        String s = BancoTeste.visualizar(dlg);
        assertTrue(s.contains("|26/03/2026|77-2025|POSTO CENTRAL|MOVIMENTO 111|400,00|NF 900|01100000 - GERAL|"), s);
        assertFalse(s.contains("78-2025"), s);
    }

    @Test
    void extraPorFornecedorEPorRecurso() throws Exception {
        for (int opcao = 0; opcao <= 1; opcao++) {
            String s = BancoTeste.visualizar(new DlgPagtoFornecedorExtra(acesso, "PAGAMENTOS DE EXTRA", "'EME', 'SEE'", "EEA", opcao));
            // date, empenho, ficha, fornecedor, ficha's name, valor, registro, documento, recurso
            assertTrue(s.contains("|26/03/2026|2|5|1 POSTO CENTRAL|INSS RETIDO|50,00|" + eme + "||01100000 - GERAL|TOTAL|50,00|"), s);
        }
    }
}
