/*
 * Replacement written for this program: the 2013 (PCASP) version of the maker's posting engine.
 * Every escriturar and processar method posts the movement by its event (CONTABIL_EVENTO /
 * CONTABIL_EVENTO_ITEM of the exercise) into CONTABIL_DIARIO and CONTABIL_RAZAO through the engine
 * of Contabilizacao; the later years (2014..2022) keep the same rules and extend this class.
 */
package comum;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class Contabilizacao2013 extends Contabilizacao {

    public static class LanctoEscriturar extends Contabilizacao.LanctoEscriturar {
    }

    public static void concomitante(Connection c, Contabilizacao.LanctoEscriturar l, boolean estorno) throws SQLException {
        escrituracao(c, l, estorno);
    }

    /**
     * Opening balance of the account id_regplano by its ABE event (kept per account): one diary row
     * per item, the ledger in month 0 (the opening balances).
     */
    public static void escrituracaoABE(Connection c, Contabilizacao.LanctoEscriturar l, boolean estorno) throws SQLException {
        String tipo = l.tipo_evento != null ? l.tipo_evento : "ABE";
        java.util.List<int[]> itens = itensEvento(c, l, tipo, true);
        if (itens.isEmpty()) {
            throw new SQLException("Conta sem evento de abertura (" + tipo + ") no exercício " + l.id_exercicio);
        }
        double valor = Math.abs(l.valor);
        for (int[] it : itens) {
            int d = estorno ? it[1] : it[0], cr = estorno ? it[0] : it[1];
            processarDiario(c, l.id_orgao, l.id_exercicio, l.id_lancto, tipo, cr, d, valor, l.data, l, mes(l));
            processarRazao(c, l.id_orgao, 0, l.id_exercicio, cr, true, valor);
            processarRazao(c, l.id_orgao, 0, l.id_exercicio, d, false, valor);
        }
    }

    public static void escrituracaoABE2016(Connection c, Contabilizacao.LanctoEscriturar l, ArrayList contas) throws SQLException {
        escrituracaoABE(c, l, false);
        if (contas != null && !contas.contains(l.id_regplano)) {
            contas.add(l.id_regplano);
        }
    }

    public static void escriturarAssinaturaContrato(Connection c, Contabilizacao.LanctoEscriturar l, boolean estorno) throws SQLException {
        escrituracao(c, l, estorno);
    }

    public static void escriturarBaixaPreEmpenho(Connection c, Contabilizacao.LanctoEscriturar l) throws SQLException {
        escrituracao(c, l, false);
    }

    public static void escriturarEducacao(Connection c, Contabilizacao.LanctoEscriturar l) throws SQLException {
        escrituracao(c, l, false);
    }

    public static void escriturarLiquidacao(Connection c, Contabilizacao.LanctoEscriturar l, boolean estorno, boolean contaCorrente)
            throws SQLException {
        escrituracao(c, l, estorno);
    }

    public static void escriturarLiquidacao(Connection c, Contabilizacao.LanctoEscriturar l, boolean estorno, boolean contaCorrente,
            boolean desdobramentoEstoque) throws SQLException {
        escrituracao(c, l, estorno);
    }

    public static void escriturarLiquidacao(Connection c, Contabilizacao.LanctoEscriturar l, boolean estorno, boolean contaCorrente,
            boolean desdobramentoEstoque, boolean regraEstoqueLiq) throws SQLException {
        escrituracao(c, l, estorno);
    }

    public static void escriturarPagamento(Connection c, Contabilizacao.LanctoEscriturar l, boolean estorno) throws SQLException {
        escrituracao(c, l, estorno);
    }

    /** Payment; empenho ("número/ano") is the history line when the movement has none. */
    public static void escriturarPagamento(Connection c, Contabilizacao.LanctoEscriturar l, boolean estorno, String empenho)
            throws SQLException {
        if (vazio(l.historico) == null && empenho != null) {
            l.historico = "Empenho " + empenho;
        }
        escrituracao(c, l, estorno);
    }

    public static void escriturarPreLiquidacao(Connection c, Contabilizacao.LanctoEscriturar l, boolean estorno) throws SQLException {
        escrituracao(c, l, estorno);
    }

    public static void escriturarPreLiquidacao(Connection c, Contabilizacao.LanctoEscriturar l, boolean estorno, int exercicio)
            throws SQLException {
        escrituracao(c, l, estorno);
    }

    /** Revenue; a deducting revenue (fichaReceitaRedutora) posts its event the other way round. */
    public static void escriturarReceita2013(Connection c, Contabilizacao.LanctoEscriturar l) throws SQLException {
        escrituracao(c, l, l.fichaReceitaRedutora);
    }

    public static void escriturarReserva(Connection c, Contabilizacao.LanctoEscriturar l, boolean estorno) throws SQLException {
        escrituracao(c, l, estorno);
    }

    /** Retention on the ficha extra's account id_regplano in month mes. */
    public static void escriturarRetencao(Connection c, Contabilizacao.LanctoEscriturar l, int origem, int id_regplano, int mes)
            throws SQLException {
        escriturarRetencaoOrcamentaria(c, l, id_regplano, mes);
    }

    public static void escriturarRetencaoOrcamentaria(Connection c, Contabilizacao.LanctoEscriturar l) throws SQLException {
        escrituracao(c, l, false);
    }

    public static void escriturarRetencaoOrcamentaria(Connection c, Contabilizacao.LanctoEscriturar l, int id_regplano, int mes)
            throws SQLException {
        if (id_regplano != 0) {
            l.id_regplano = id_regplano;
        }
        if (mes != 0) {
            l.mes = mes;
        }
        escrituracao(c, l, false);
    }

    public static void escriturarTransfereDispExtra(Connection c, Contabilizacao.LanctoEscriturar l) throws SQLException {
        escrituracao(c, l, false);
    }

    /** Moves availability between resources; side "D" (debit side of the source entry) posts the event reversed. */
    public static void processarDisponibilidade(Connection c, Contabilizacao.LanctoEscriturar l, String lado, int id_exercicio,
            String id_orgao) throws SQLException {
        l.id_exercicio = id_exercicio;
        l.id_orgao = id_orgao;
        escriturarEvento(c, l, tipo(l), l.valor, "D".equals(lado));
    }

    public static void processarDisponibilidade(Connection c, Contabilizacao.LanctoEscriturar l, char lado, int id_exercicio,
            String id_orgao) throws SQLException {
        processarDisponibilidade(c, l, String.valueOf(lado), id_exercicio, id_orgao);
    }

    public static void processarPrevisaoDespesa2013(Connection c, Contabilizacao.LanctoEscriturar l, char tipo, double valor, char especie,
            int id_exercicio, String id_orgao) throws SQLException {
        processarOrcamento(c, l, valor, especie, id_exercicio, id_orgao);
    }

    public static void processarPrevisaoReceita2013(Connection c, Contabilizacao.LanctoEscriturar l, String tipo, double valor,
            char especie, int id_exercicio, String id_orgao) throws SQLException {
        processarOrcamento(c, l, valor, especie, id_exercicio, id_orgao);
    }

    public static void processarTransferencia2013(Connection c, Contabilizacao.LanctoEscriturar l, char tipo, double valor, char especie,
            int id_exercicio, String id_orgao) throws SQLException {
        processarOrcamento(c, l, valor, especie, id_exercicio, id_orgao);
    }

    /**
     * Opening of restos a pagar of the previous year (ABE rows of plan 632100000 / 531700000): posts
     * the event ATR (abertura de restos) of the exercise; of its items only those that move the
     * opened account (id_regplano) when there are such.
     */
    public static void processarTransferenciaRestos(Connection c, Contabilizacao.LanctoEscriturar l, String id_plano, int id_exercicio,
            String id_orgao) throws SQLException {
        l.id_exercicio = id_exercicio;
        l.id_orgao = id_orgao;
        java.util.List<int[]> itens = itensEvento(c, l, "ATR"), proprios = new java.util.ArrayList<>();
        if (itens.isEmpty()) {
            throw new SQLException("Evento contábil ATR sem lançamentos cadastrados no exercício " + id_exercicio);
        }
        for (int[] it : itens) {
            if (it[0] == l.id_regplano || it[1] == l.id_regplano) {
                proprios.add(it);
            }
        }
        for (int[] it : proprios.isEmpty() ? itens : proprios) {
            lancar(c, l, "ATR", it[0], it[1], Math.abs(l.valor));
        }
    }
}
