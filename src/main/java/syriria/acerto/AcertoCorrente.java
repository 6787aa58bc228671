/*
 * Compares the conta corrente entries sent before with the correct ones, matched by getIdCorrente,
 * and rewrites their MovimentoContabil_ so the correction file carries the differences as
 * movements. gerarCorrecao drives the work: it walks the sent list, then the correct list, calls
 * one of the three alterarPara methods per entry, and finally checks each result against the
 * corrected contábil balancete. getNatureza reads account natures from CONTABIL_PLANO_CONTA. The
 * static getPrimeiroPai walks the same plan upward, using a cache shared by all callers.
 */
package syriria.acerto;

import componente.Acesso;
import componente.Util;
import contabil.TipoItemLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import syriria.LogInterface;
import syriria.cadastroscontabeis.HistoricoEmpenho;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Correction (acerto) of the contas correntes file against the one sent before for the same month,
 * the counterpart of AcertoContabil: a conta corrente sent but no longer existing is closed (its
 * initial balance turned into the opposite movement), one whose values changed keeps the initial
 * balance sent and takes the difference to the correct final balance as movement, and one not
 * sent before has its initial balance moved into the movements.
 */
public class AcertoCorrente {

    private final Acesso acesso;
    private final List<ContaCorrente> correntesErrado, correntesCerto;
    private final Map<CodigoContabil_, MovimentoMensal_> mapaContabil;
    private final LogInterface interf;
    private final int mes, id_exercicio;
    private final boolean anularEmpenhos;
    /**
     * Entities whose entries are copied from the sent file unchanged. It is filled through
     * addEntidadeIgnorar before gerarCorrecao runs.
     */
    private final Set<Integer> entidadesIgnorar = new HashSet<Integer>();
    /**
     * Cache for getPrimeiroPai, keyed by exercício and the first nine digits of the account. It is
     * shared by every instance and thread and is never cleared; a null value records that no
     * parent was found.
     */
    private static final Map<String, String> pais = new HashMap<String, String>();

    /**
     * mapaContabil is the corrected contábil balancete (by account and entity): a conta corrente
     * whose account is not in it is reported. With anularEmpenhos, an empenho no longer existing
     * is reported as annulled.
     */
    public AcertoCorrente(Acesso acesso, List<ContaCorrente> correntesErrado, List<ContaCorrente> correntesCerto,
            Map<CodigoContabil_, MovimentoMensal_> mapaContabil, List<MovimentoMensal_> contabilAcerto,
            String tipoDocumento, LogInterface interf, int mes, Integer id_exercicio, boolean anularEmpenhos) {
        this.acesso = acesso;
        this.correntesErrado = correntesErrado;
        this.correntesCerto = correntesCerto;
        this.mapaContabil = mapaContabil;
        this.interf = interf;
        this.mes = mes;
        // The Integer is unboxed here, so id_exercicio must not be null.
        this.id_exercicio = id_exercicio;
        this.anularEmpenhos = anularEmpenhos;
    }

    public void addEntidadeIgnorar(Integer codEntidade) {
        entidadesIgnorar.add(codEntidade);
    }

    public ArrayList<ContaCorrente> gerarCorrecao() {
        // Before 2011 no entity is skipped, whatever was added to the ignore list.
        if (id_exercicio < 2011) {
            entidadesIgnorar.clear();
        }
        // If an id occurs twice in the correct list, the map keeps the last entry.
        Map<String, ContaCorrente> certo = new LinkedHashMap<String, ContaCorrente>(correntesCerto.size() * 2);
        for (ContaCorrente cc : correntesCerto) {
            certo.put(cc.getIdCorrente(), cc);
        }
        Set<String> enviados = new HashSet<String>(correntesErrado.size() * 2);
        ArrayList<ContaCorrente> saida = new ArrayList<ContaCorrente>(correntesCerto.size());
        // The output lists the results for the sent entries in sent order, then the new entries in
        // correct-list order. Objects from both input lists are changed in place.
        for (ContaCorrente cc : correntesErrado) {
            enviados.add(cc.getIdCorrente());
            // An ignored entity keeps exactly what was sent. Its entries that are absent from the
            // sent list are never added by the loop below.
            if (entidadesIgnorar.contains(cc.getCodTribunalOrgao())) {
                saida.add(cc);
                continue;
            }
            ContaCorrente correto = certo.get(cc.getIdCorrente());
            if (correto == null) {
                alterarParaExclusao(cc);
                MovimentoContabil_ m = cc.getMovimentoContabil();
                // After closing, the only movement is the old initial balance, so an entry sent
                // with a zero initial balance is left out entirely.
                if (m.getSaldoInicialDbl() != 0 || m.getMovimentoCreditoDbl() != 0 || m.getMovimentoDebitoDbl() != 0) {
                    saida.add(cc);
                }
            } else {
                if (!valoresEquivalem(cc.getMovimentoContabil(), correto.getMovimentoContabil())) {
                    alterarParaAcerto(cc.getMovimentoContabil(), correto);
                }
                saida.add(correto);
            }
        }
        for (ContaCorrente cc : correntesCerto) {
            if (!enviados.contains(cc.getIdCorrente()) && !entidadesIgnorar.contains(cc.getCodTribunalOrgao())) {
                alterarParaInclusao(cc);
                saida.add(cc);
            }
        }
        if (mapaContabil != null) {
            for (ContaCorrente cc : saida) {
                if (!mapaContabil.containsKey(cc.getCodigoContabil())) {
                    log("Conta contábil da conta corrente não encontrada no acerto contábil", cc);
                }
            }
        }
        return saida;
    }

    private void log(String descricao, ContaCorrente cc) {
        if (interf != null) {
            interf.addLogItem("Contas correntes", descricao, cc.getContaContabil() + " - " + cc.getContaCorrente() + " - E: " + cc.getCodTribunalOrgao(), TipoItemLog.Atencao);
        }
    }

    /** The correct entry keeps the initial balance sent; the difference to its final balance becomes movement. */
    private void alterarParaAcerto(MovimentoContabil_ me, ContaCorrente correto) {
        MovimentoContabil_ mc = correto.getMovimentoContabil();
        // From February on, a changed initial balance or nature is logged; the sent value still
        // prevails below.
        if (mes > 1 && (me.getSaldoInicialDbl() != mc.getSaldoInicialDbl() || !me.getNatInicial().equals(mc.getNatInicial()))) {
            log("Saldo inicial diferente do enviado anteriormente (acerto: alteração)", correto);
        }
        // Amounts are signed with credit positive and debit negative. Example: a correct final
        // balance of 100 C, a sent initial balance of 30 D (-30), correct credits of 50 and debits
        // of 10 give vl_acerto = 100 - (-30 + 50 - 10) = 90. Credits then become 140, and -30 +
        // 140 - 10 reaches the correct 100.
        double fc = mc.getSaldoFinalDbl() * ("C".equals(mc.getNatFinal()) ? 1 : -1);
        double ie = me.getSaldoInicialDbl() * ("C".equals(me.getNatInicial()) ? 1 : -1);
        double vl_acerto = fc - (ie + mc.getMovimentoCreditoDbl() - mc.getMovimentoDebitoDbl());
        mc.setNatInicial(me.getNatInicial());
        mc.setSaldoInicial(me.getSaldoInicial());
        if (vl_acerto < 0) {
            mc.setMovimentoDebito(mc.getMovimentoDebitoDbl() - vl_acerto);
        } else {
            mc.setMovimentoCredito(mc.getMovimentoCreditoDbl() + vl_acerto);
        }
    }

    /** Closes an entry sent before that no longer exists: the initial balance becomes the opposite movement. */
    private void alterarParaExclusao(ContaCorrente cc) {
        log(anularEmpenhos && cc instanceof HistoricoEmpenho ? "Empenho enviado não existente atualmente (acerto: anulação)"
                : "Conta corrente enviada não existente atualmente (acerto: remoção)", cc);
        MovimentoContabil_ m = cc.getMovimentoContabil();
        // A credit balance is undone by a debit of the same amount, and any other nature by a
        // credit. The opposite movement is zeroed so only the reversal remains.
        if ("C".equals(m.getNatInicial())) {
            m.setMovimentoDebito(m.getSaldoInicial());
            m.setMovimentoCredito(0);
        } else {
            m.setMovimentoCredito(m.getSaldoInicial());
            m.setMovimentoDebito(0);
        }
        m.setSaldoFinal(0);
        // The final nature comes from the level-6 plan account; if that account is missing, the
        // sent final nature stays.
        String nat = getNatureza(cc.getContaContabil());
        if (nat != null) {
            m.setNatFinal(nat);
        }
    }

    /** An entry not sent before: its initial balance is moved into the movements. */
    private void alterarParaInclusao(ContaCorrente cc) {
        log("Conta corrente não encontrada anteriormente (acerto: inclusão)", cc);
        MovimentoContabil_ m = cc.getMovimentoContabil();
        // Example: an initial balance of 40 D gives -40, so 40 is added to debits and the initial
        // balance becomes 0. The final balance is left as it is.
        double vl_inicial = m.getSaldoInicialDbl() * ("C".equals(m.getNatInicial()) ? 1 : -1);
        String nat = getNatureza(cc.getContaContabil());
        if (nat != null) {
            m.setNatInicial(nat);
        }
        if (vl_inicial < 0) {
            m.setMovimentoDebito(m.getMovimentoDebitoDbl() - vl_inicial);
        } else {
            m.setMovimentoCredito(m.getMovimentoCreditoDbl() + vl_inicial);
        }
        m.setSaldoInicial(0);
    }

    private String getNatureza(String conta) {
        // Runs one query per call and uses the first row's NATUREZA. Null means the account has no
        // level-6 entry in the exercício.
        Vector<Object[]> v = acesso.getVector("select NATUREZA from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio
                + " and ID_PLANO = " + Util.quotarStr(conta) + " and NIVEL = 6");
        return v.isEmpty() ? null : Util.extrairStr(v.get(0)[0]);
    }

    private static boolean valoresEquivalem(MovimentoContabil_ m1, MovimentoContabil_ m2) {
        // Doubles and natures are compared exactly, so any difference at all counts as a change.
        return m1.getSaldoInicialDbl() == m2.getSaldoInicialDbl() && m1.getNatInicial().equals(m2.getNatInicial())
                && m1.getMovimentoCreditoDbl() == m2.getMovimentoCreditoDbl() && m1.getMovimentoDebitoDbl() == m2.getMovimentoDebitoDbl()
                && m1.getSaldoFinalDbl() == m2.getSaldoFinalDbl() && m1.getNatFinal().equals(m2.getNatFinal());
    }

    /**
     * The nearest parent of the account (first nine digits) in the plan of the exercício whose
     * first nine digits differ from the account's own; null at the top of the plan.
     */
    public static String getPrimeiroPai(Acesso acesso, String conta, Integer id_exercicio) {
        if (conta == null) {
            return null;
        }
        String c9 = conta.length() > 9 ? conta.substring(0, 9) : conta;
        String chave = id_exercicio + ":" + c9;
        // Lookup and store are separate locked blocks, so two threads may both run the queries for
        // the same key.
        synchronized (pais) {
            if (pais.containsKey(chave)) {
                return pais.get(chave);
            }
        }
        String pai = null;
        String atual = conta;
        // Each step takes the parent of the lowest-level account starting with atual. Up to ten
        // steps move past parents that share the first nine digits. Example: starting from
        // 12345678901, a parent 12345678900 shares the nine digits 123456789, so the walk
        // continues; a next parent 123456700 differs and is returned.
        for (int i = 0; i < 10 && pai == null; i++) {
            Vector<Object[]> v = acesso.getVector("select first 1 P2.ID_PLANO from CONTABIL_PLANO_CONTA P\n"
                    + "inner join CONTABIL_PLANO_CONTA P2 on P2.ID_REGPLANO = P.ID_PARENTE\n"
                    + "where P.ID_EXERCICIO = " + id_exercicio + " and substring(P.ID_PLANO from 1 for " + atual.length() + ") = " + Util.quotarStr(atual)
                    + "\norder by P.NIVEL");
            // No row, or a top account without a parent, ends the walk with null, which is cached
            // too.
            if (v.isEmpty() || v.get(0)[0] == null) {
                break;
            }
            atual = Util.extrairStr(v.get(0)[0]).trim();
            String p9 = atual.length() > 9 ? atual.substring(0, 9) : atual;
            if (!p9.equals(c9)) {
                pai = p9;
            }
        }
        synchronized (pais) {
            pais.put(chave, pai);
        }
        return pai;
    }
}
