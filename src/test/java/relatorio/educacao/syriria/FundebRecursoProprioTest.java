package relatorio.educacao.syriria;

import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Aplicação no Ensino (DlgEducacao) for 2026: FUNDEB 1 (RptFundeb1_2018), FUNDEB (RptFundeb_2019) and recursos próprios
 * (RptRecursoProprio_2018), each on payments posted in the diário of an education ficha of subfunção 361.
 */
class FundebRecursoProprioTest {

    static Acesso acesso;

    @BeforeEach
    void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2026;
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL) VALUES (1, '12', 'EDUCACAO', 1)");
        sql("INSERT INTO CONTABIL_FUNCAO (ID_REGFUNCAO, ID_FUNCAO, NOME, NIVEL, ID_PARENTE) VALUES (2, '361', 'ENSINO FUNDAMENTAL', 2, 1)");
        sql("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'SERVIDORES')");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, ID_EXERCICIO) VALUES (1, '622130400', 'EMPENHADO PAGO', 2026)");
    }

    /** An element, its sub-elemento, a ficha of subfunção 361 on the aplicação and an empenho of the sub-elemento. */
    static void empenho(String elemento, String aplicacao) throws Exception {
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '" + elemento + "00', 'ELEMENTO', 4, 2026)");
        sql("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO, ID_PARENTE) VALUES (11, '" + elemento + "01', 'SUBELEMENTO', 5, 2026, 10)");
        sql("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_REGFUNCAO, ID_RECURSO, ID_APLICACAO, TIPO_FICHA, VL_ORCADA)"
                + " VALUES (1, '010000', 2026, 10, 2, '" + aplicacao.substring(0, 2) + "', '" + aplicacao + "', 'O', 5000)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR)"
                + " VALUES (1, 1, 0, '010000', 2026, 1, 11, 1, 'EMO', '2026-02-05', 1000)");
    }

    /** A payment of the empenho as the diário holds it: a credit to 622130400 on the ficha, without the expense code. */
    static void pagoNoDiario(int id, double valor) throws Exception {
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_CREDORA, TIPO, ID_FICHA, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR)"
                + " VALUES (" + id + ", 1, 'PGE', 1, 1, '010000', 2026, '2026-03-" + (10 + id) + "', 3, " + valor + ")");
    }

    /** The dialog of the menu item over the whole of 2026, its report as text. */
    static String visualizar(String tipo, String versao) throws Exception {
        DlgEducacao dlg = new DlgEducacao(acesso, tipo, versao);
        ((AbstractButton) BancoTeste.atributo(dlg, "rdMes")).setSelected(true);
        ((JTextComponent) BancoTeste.atributo(dlg, "txtData1")).setText("01/01/2026");
        ((JTextComponent) BancoTeste.atributo(dlg, "txtData2")).setText("31/12/2026");
        return BancoTeste.visualizar(dlg);
    }

    /** FUNDEB 1: the 319003 payment of the 25100 aplicação is I15, filtered by the ficha's element, not overwritten by row 19's. */
    @Test
    void fundeb1PagoDeDemaisProfissionais() throws Exception {
        empenho("319003", "0225100000");
        pagoNoDiario(1, 700);
        String s = visualizar("E51", "07/04/2020");
        assertTrue(s.contains("|I15:|700,00|"), s);
    }

    /** FUNDEB 1: the FUNDEB revenue realized on the 25300 aplicação, as the diário holds it (credit to 6212 on the revenue ficha), is G4. */
    @Test
    void fundeb1ReceitaRealizadaNoDiario() throws Exception {
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, ID_EXERCICIO) VALUES (2, '621200000', 'RECEITA REALIZADA', 2026)");
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_CREDORA, TIPO, ID_FICHA, ID_RECEITA, ID_APLICACAO, ID_ORGAO, ID_EXERCICIO, DATA, MES, VALOR)"
                + " VALUES (1, 2, 'REO', 1, '1321010500', '0225300000', '010000', 2026, '2026-03-10', 3, 800)");
        String s = visualizar("E51", "07/04/2020");
        assertTrue(s.contains("|G4:|800,00|"), s);
    }

    /** FUNDEB: the 319003 payment of the 260 aplicação is I19. */
    @Test
    void fundebPagoDeDemaisProfissionaisDoRestante() throws Exception {
        empenho("319003", "0226000000");
        pagoNoDiario(1, 700);
        String s = visualizar("E5", "07/04/2020");
        assertTrue(s.contains("|I19:|700,00|"), s);
    }

    /** Recursos próprios, payments read from the diário: an empenho paid in two parts counts each diário entry once. */
    @Test
    void recursoProprioPagoEmDuasParcelas() throws Exception {
        empenho("339030", "0120000000");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ANULACAO, DATA, VALOR) VALUES (1, 1, '010000', 2026, 'N', '2026-03-11', 100)");
        sql("INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ANULACAO, DATA, VALOR) VALUES (2, 1, '010000', 2026, 'N', '2026-03-12', 100)");
        pagoNoDiario(1, 100);
        pagoNoDiario(2, 100);
        String s = visualizar("E6", "06/07/2020");
        assertTrue(s.contains("|I10:|200,00|"), s);
    }

    /**
     * Movimento financeiro (RptMovimentoFinanceiro_2018): an education account that received 1.000,00 in January and whose
     * committed availability (82113) went out 300,00 for the exercise and 100,00 for restos (aplicação starting with 9):
     * the subreport's DO EXERCÍCIO row takes the 300,00 and its DO EXERCÍCIO ANTERIORES row the 100,00.
     */
    @Test
    void movimentoFinanceiroSaidaDoExercicioEDosAnteriores() throws Exception {
        sql("INSERT INTO CONTABIL_BANCO (ID_BANCO, NOME) VALUES (1, 'BANCO DO BRASIL')");
        sql("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('02200000', 'ENSINO')");
        sql("INSERT INTO CONTABIL_CONTA (ID_CONTA, ID_ORGAO, NOME, NUMERO, AGENCIA, ID_BANCO, ID_RECURSO, CAIXA) VALUES (1, '010000', 'EDUCACAO', '4321', '0001', 1, '02200000', 'N')");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '111110200', 'BANCOS CONTA MOVIMENTO', 9, 2026)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (20, '821130100', 'DDR COMPROMETIDA POR LIQUIDACAO', 9, 2026)");
        sql("INSERT INTO CONTABIL_CONTA_PLANO (ID_CONTA, ID_ORGAO, ID_EXERCICIO, ID_REGPLANO) VALUES (1, '010000', 2026, 10)");
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_ORGAO, ID_EXERCICIO, ID_CONTA, DATA, ID_DEVEDORA, ID_APLICACAO, VALOR) VALUES (1, '010000', 2026, 1, '2026-01-10', 10, '02200000', 1000)");
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_ORGAO, ID_EXERCICIO, ID_CONTA, DATA, ID_CREDORA, ID_APLICACAO, VALOR) VALUES (2, '010000', 2026, 1, '2026-03-10', 20, '02200000', 300)");
        sql("INSERT INTO CONTABIL_DIARIO (ID_DIARIO, ID_ORGAO, ID_EXERCICIO, ID_CONTA, DATA, ID_CREDORA, ID_APLICACAO, VALOR) VALUES (3, '010000', 2026, 1, '2026-03-12', 20, '92200000', 100)");
        String s = visualizar("E4", "07/04/2020");
        assertTrue(s.contains("|0,00|0,00|300,00|-300,00|"), s);
        assertTrue(s.contains("|0,00|0,00|100,00|-100,00|"), s);
    }
}
