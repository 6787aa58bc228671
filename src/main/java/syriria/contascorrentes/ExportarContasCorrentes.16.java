package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.ppl.xml.MovimentoContabil_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import relatorio.syriria.RptContaCorrenteSyriria;

@SuppressWarnings("deprecation")
public class ExportarContasCorrentes extends ExportarSyririaAbstrato {

    private TipoBalancete tipoBalancete;
    private List<ContaCorrente> contasCorrentes;
    /**
     * These are static, so the values are shared by every instance and kept across exports until
     * set again.
     */
    private static DetalheMovimentoMensal_ errado;
    private static DetalheMovimentoMensal_ certo;

    /**
     * Each call builds a new set, so callers may change it. The four 295 accounts are added only
     * for exercicio after 2010.
     */
    public static Set<String> getContasMes14Consolidado(int exercicio) {
        Set<String> contas = new HashSet<>();

        contas.add("111110000");
        contas.add("111120100");
        contas.add("111129900");
        contas.add("111130700");
        contas.add("111130800");
        contas.add("111139900");
        contas.add("112161200");
        contas.add("112180000");
        contas.add("122110100");
        contas.add("193290100");
        contas.add("193290200");
        contas.add("211610000");
        contas.add("214110100");
        contas.add("214119000");
        contas.add("214200000");
        contas.add("193130202");
        contas.add("193130201");
        if (exercicio > 2010) {
            contas.add("295110100");
            contas.add("295110200");
            contas.add("295120100");
            contas.add("295120200");
        }

        contas.add("512120000");
        contas.add("512170101");
        contas.add("512170102");
        contas.add("512170201");
        contas.add("512170202");
        contas.add("512170401");
        contas.add("512170499");

        contas.add("612120000");
        contas.add("612170105");
        contas.add("612170106");
        contas.add("612170109");
        contas.add("612170205");
        contas.add("612170206");
        contas.add("612170209");
        contas.add("612170301");
        contas.add("612170302");

        return contas;
    }

    /**
     * This is a raw HashSet holding only strings. Each call returns a new set, and the 295 group
     * is included only for exercicio after 2010.
     */
    public static Set<String> getContasConsolidado(int exercicio) {
        Set saida = new HashSet();

        saida.add("111110000");
        saida.add("111120100");
        saida.add("111120700");
        saida.add("111129900");
        saida.add("111130700");
        saida.add("111130800");
        saida.add("111139900");
        saida.add("112140100");
        saida.add("112160400");
        saida.add("112160800");
        saida.add("112161200");
        saida.add("112180000");
        saida.add("115110200");
        saida.add("115110400");
        saida.add("115119900");
        saida.add("115120100");
        saida.add("115120200");
        saida.add("115120300");
        saida.add("115129900");
        saida.add("115130100");
        saida.add("115130200");
        saida.add("115140200");
        saida.add("115150100");
        saida.add("115150200");
        saida.add("115150300");
        saida.add("115150400");
        saida.add("115150500");
        saida.add("115160000");
        saida.add("115190000");
        saida.add("115210000");
        saida.add("115220000");
        saida.add("115230000");
        saida.add("115290000");
        saida.add("122110100");
        saida.add("122110230");
        saida.add("191110000");
        saida.add("191130000");
        saida.add("191140000");
        saida.add("191150000");
        saida.add("192110000");
        saida.add("192120100");
        saida.add("192120200");
        saida.add("192120300");
        saida.add("192120400");
        saida.add("192120500");
        saida.add("192130100");
        saida.add("192130200");
        saida.add("192130300");
        saida.add("192130400");
        saida.add("192130500");
        saida.add("192130600");
        saida.add("192140100");
        saida.add("192140200");
        saida.add("192150000");
        saida.add("192190101");
        saida.add("192190109");
        saida.add("193110101");
        saida.add("193110102");
        saida.add("193110103");
        saida.add("193110104");
        saida.add("193110210");
        saida.add("193110220");
        saida.add("193110331");
        saida.add("193110332");
        saida.add("193110339");
        saida.add("193110410");
        saida.add("193110420");
        saida.add("193110531");
        saida.add("193110532");
        saida.add("193110539");
        saida.add("193120101");
        saida.add("193120102");
        saida.add("193130101");
        saida.add("193130102");
        saida.add("193130109");
        saida.add("193130201");
        saida.add("193130202");
        saida.add("193130203");
        saida.add("193130204");
        saida.add("193130205");
        saida.add("193130206");
        saida.add("193130207");
        saida.add("193290100");
        saida.add("193290200");
        saida.add("196010102");
        saida.add("211610000");
        saida.add("214110100");
        saida.add("214119000");
        saida.add("214200000");
        saida.add("291110000");
        saida.add("291120000");
        saida.add("291130000");
        saida.add("291190000");
        saida.add("292110000");
        saida.add("292120200");
        saida.add("292130100");
        saida.add("292130200");
        saida.add("293110101");
        saida.add("293110102");
        saida.add("293110109");
        saida.add("293110211");
        saida.add("293110212");
        saida.add("293110219");
        saida.add("293110310");
        saida.add("293110320");
        saida.add("293110411");
        saida.add("293110412");
        saida.add("293110419");
        saida.add("293110510");
        saida.add("293110520");
        if (exercicio > 2010) {
            saida.add("295110100");
            saida.add("295110200");
            saida.add("295120100");
            saida.add("295120200");
        }

        saida.add("491100000");
        saida.add("491200000");
        saida.add("492100000");
        saida.add("492200000");
        saida.add("493100000");
        saida.add("493200000");
        saida.add("495100000");
        saida.add("496100000");
        saida.add("496200000");
        saida.add("498100000");
        saida.add("498200000");
        saida.add("499100000");
        saida.add("499200000");
        saida.add("512120000");
        saida.add("512170101");
        saida.add("512170102");
        saida.add("512170109");
        saida.add("512170201");
        saida.add("512170202");
        saida.add("512170209");
        saida.add("512170401");
        saida.add("512170499");
        saida.add("522210200");
        saida.add("522290000");
        saida.add("612120000");
        saida.add("612170105");
        saida.add("612170106");
        saida.add("612170109");
        saida.add("612170205");
        saida.add("612170206");
        saida.add("612170209");
        saida.add("612170301");
        saida.add("612170302");
        saida.add("612170401");
        saida.add("612179900");

        return saida;
    }

    /**
     * Ajusta os saldos iniciais e finais das entradas a partir das contas correntes anteriores e
     * acrescenta as anteriores com saldo que não aparecem nas entradas.
     */
    private static void preencherSaldoAnterior(Connection conexao, int mes, Map< String, ContaCorrente> mapaContasCorrentesAnterior,
            List<ContaCorrente> entradas, Set<Integer> entidadesIgnorar, Map<CodigoContabil_, Object> mapExportado, int id_exercicio, boolean consolidado) {

        // Entries may be replaced by index but never added inside this loop. Appending happens
        // only in the loop below, after this one.
        for (int i = 0; i < entradas.size(); i++) {// pega apenas contas contas do anterior existentes neste balancete
            ContaCorrente cc = entradas.get(i);
            ContaCorrente cc_ant = mapaContasCorrentesAnterior.get(cc.getIdCorrente());

            // as contas 899110100, 218810199 e 113110102 são tratadas no else, sem saldo inicial próprio
            if (!cc.getContaContabil().equals("899110100")
                    && !cc.getContaContabil().equals("218810199")
                    && !cc.getContaContabil().equals("113110102")) {

                if (cc_ant != null) {// existe CC anterior? então o saldo inicial desta, passa a ser o saldo final da anterior
                    boolean credito_inicial = cc_ant.getMovimentoContabil().getNatFinal().equals("C"); // pega conta anterior
                    // Balances are signed here, with credit positive and debit negative. For
                    // example, a previous final of 100 D gives -100; with 30 credit and 50 debit
                    // this month that is -120, stored as D 120.
                    double saldo_inicial = cc_ant.getMovimentoContabil().getSaldoFinalDbl() * (credito_inicial ? 1 : -1);
                    double saldo_final = saldo_inicial + (cc.getMovimentoContabil().getMovimentoCreditoDbl() // pega conta atual
                            - cc.getMovimentoContabil().getMovimentoDebitoDbl());
                    boolean credito_final = saldo_final >= 0.0;
                    saldo_final = credito_final ? saldo_final : saldo_final * -1;

                    // The initial nature and magnitude are copied as they are from the previous
                    // final, not from the signed value computed above.
                    cc.getMovimentoContabil().setNatInicial(cc_ant.getMovimentoContabil().getNatFinal());
                    cc.getMovimentoContabil().setSaldoInicial(cc_ant.getMovimentoContabil().getSaldoFinal());

                    cc.getMovimentoContabil().setNatFinal(credito_final ? "C" : "D");
                    cc.getMovimentoContabil().setSaldoFinal(saldo_final);

                    // The previous-period object takes this month's movement and replaces the
                    // current entry in the list. Removing it from the map keeps the carry-forward
                    // loop below from adding it a second time.
                    cc_ant.setMovimentoContabil(cc.getMovimentoContabil());
                    entradas.set(i, cc_ant);
                    mapaContasCorrentesAnterior.remove(cc.getIdCorrente());
                } else {// não existe conta anterior
                    // pega a natureza original no banco, para saber se o saldo final será positivo
                    // ou negativo.
                    String natureza_inicial;
                    try {
                        String sql = "select NATUREZA from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and ID_PLANO = " + Util.quotarStr(cc.getContaContabil()) + " and NIVEL = 6";
                        ResultSet rs = conexao.createStatement().executeQuery(sql);
                        rs.next();
                        natureza_inicial = cc.getMovimentoContabil().getNatInicial();
                        rs.getStatement().close();
                        if (natureza_inicial == null) {
                            if (rs.next()) {
                                natureza_inicial = rs.getString(1);
                            } else {
                                natureza_inicial = cc.getMovimentoContabil().getNatInicial();
                            }
                        }

                    } catch (Exception ex) {
                        // Any failure of the query, including a missing row, falls back to the
                        // nature already on the movement.
                        natureza_inicial = cc.getMovimentoContabil().getNatInicial();
                    }

                    // The sign is relative to natureza_inicial, so a positive result means the
                    // balance stays on the initial nature. For example, nature D, initial 100,
                    // debit 30 and credit 50 give 100 + 30 - 50 = 80, which stays D 80; a result
                    // of -20 would become C 20.
                    double saldo_inicial = cc.getMovimentoContabil().getSaldoInicialDbl();
                    double saldo_final = saldo_inicial
                            + ((natureza_inicial.equals("C") ? cc.getMovimentoContabil().getMovimentoCreditoDbl() : cc.getMovimentoContabil().getMovimentoDebitoDbl())
                            - (natureza_inicial.equals("C") ? cc.getMovimentoContabil().getMovimentoDebitoDbl() : cc.getMovimentoContabil().getMovimentoCreditoDbl()));
                    boolean credito_final = saldo_final >= 0.0;
                    saldo_final = credito_final ? saldo_final : saldo_final * -1;

                    // The setters below act on the object returned by clonar, not the one cc held
                    // before.
                    cc.setMovimentoContabil(cc.getMovimentoContabil().clonar());
                    cc.getMovimentoContabil().setNatInicial(natureza_inicial);
                    cc.getMovimentoContabil().setSaldoInicial(saldo_inicial);

                    // When the result is negative, the final nature is the opposite of
                    // natureza_inicial rather than a fixed "C" or "D".
                    cc.getMovimentoContabil().setNatFinal(credito_final ? natureza_inicial : (natureza_inicial.equals("C") ? "D" : "C"));
                    cc.getMovimentoContabil().setSaldoFinal(saldo_final);
                }
            } else {
                // This is the same carry-forward as the first branch: previous final becomes
                // initial, and the sign of the result picks the final nature.
                if (cc_ant != null) {// existe CC anterior? então o saldo inicial desta, passa a ser o saldo final da anterior
                    boolean credito_inicial = cc_ant.getMovimentoContabil().getNatFinal().equals("C"); // pega conta anterior
                    double saldo_inicial = cc_ant.getMovimentoContabil().getSaldoFinalDbl() * (credito_inicial ? 1 : -1);
                    double saldo_final = saldo_inicial + (cc.getMovimentoContabil().getMovimentoCreditoDbl() // pega conta atual
                            - cc.getMovimentoContabil().getMovimentoDebitoDbl());
                    boolean credito_final = saldo_final >= 0.0;
                    saldo_final = credito_final ? saldo_final : saldo_final * -1;

                    cc.getMovimentoContabil().setNatInicial(cc_ant.getMovimentoContabil().getNatFinal());
                    cc.getMovimentoContabil().setSaldoInicial(cc_ant.getMovimentoContabil().getSaldoFinal());

                    cc.getMovimentoContabil().setNatFinal(credito_final ? "C" : "D");
                    cc.getMovimentoContabil().setSaldoFinal(saldo_final);

                    cc_ant.setMovimentoContabil(cc.getMovimentoContabil());
                    entradas.set(i, cc_ant);
                    mapaContasCorrentesAnterior.remove(cc.getIdCorrente());
                } else {// não existe conta anterior, então o saldo inicial é zero
                    // pega a natureza original no banco, para saber se o saldo final será positivo
                    // ou negativo.
                    String natureza_inicial;
                    try {
                        String sql = "select NATUREZA from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + id_exercicio + " and ID_PLANO = " + Util.quotarStr(cc.getContaContabil()) + " and NIVEL = 6";
                        ResultSet rs = conexao.createStatement().executeQuery(sql);
                        rs.next();
                        // With no matching row, getString throws, and the catch falls back to the
                        // movement's own initial nature.
                        natureza_inicial = rs.getString(1);
                        rs.getStatement().close();
                        if (natureza_inicial == null) {
                            natureza_inicial = cc.getMovimentoContabil().getNatInicial();
                        }
                    } catch (Exception ex) {
                        natureza_inicial = cc.getMovimentoContabil().getNatInicial();
                    }

                    // For these three accounts without a previous entry, the initial balance is
                    // always zero, whatever the movement held. The final nature comes from the
                    // sign of credit minus debit, not from natureza_inicial.
                    double saldo_inicial = 0.0;
                    double saldo_final = saldo_inicial
                            + (cc.getMovimentoContabil().getMovimentoCreditoDbl() - cc.getMovimentoContabil().getMovimentoDebitoDbl());
                    boolean credito_final = saldo_final >= 0.0;
                    saldo_final = credito_final ? saldo_final : saldo_final * -1;

                    cc.setMovimentoContabil(cc.getMovimentoContabil().clonar());
                    cc.getMovimentoContabil().setNatInicial(natureza_inicial);
                    cc.getMovimentoContabil().setSaldoInicial(0.0);

                    cc.getMovimentoContabil().setNatFinal(credito_final ? "C" : "D");
                    cc.getMovimentoContabil().setSaldoFinal(saldo_final);
                }
            }
        }

        // Whatever is left in the map are previous-period accounts with no entry this month. Each
        // is carried with saldo inicial equal to the old saldo final and both movements set to
        // zero. These objects are changed in place.
        for (ContaCorrente cc : mapaContasCorrentesAnterior.values()) {
            MovimentoContabil_ mc = cc.getMovimentoContabil();
            // A zero final balance is the only case left out.
            if (mc.getSaldoFinalDbl() != 0.0) {// ignora se última não possui saldo
                mc.setSaldoInicial(mc.getSaldoFinal());
                mc.setNatInicial(mc.getNatFinal());
                mc.setMovimentoCredito(0.0);
                mc.setMovimentoDebito(0.0);
                entradas.add(cc);
                if (mapExportado != null) {
                    // The null value only marks the code as exported; callers may pass null to
                    // skip this.
                    mapExportado.put(cc.getCodigoContabil(), null);
                }
            }
        }
    }

    /**
     * Consolida nas entradas as contas correntes dos balancetes a consolidar
     */
    public static void consolidarBalancetes(Connection c, int mes, Map< String, ContaCorrente> mapaContasCorrentesAnterior,
            List<ContaCorrente> entradas, DetalheMovimentoMensal_[] balancetesAconsolidar, Map<CodigoContabil_, Object> mapExportado) {

        int count = 0;
        for (DetalheMovimentoMensal_ bal : balancetesAconsolidar) {
            count += bal.getContasCorrentes().size();
        }
        // Capacity is the largest possible number of distinct ids, with load factor 1, so the map
        // never rehashes. For example, 10 entries plus two balancetes of 5 accounts give 20.
        Map<String, ContaCorrente> mapaCorrentes = new HashMap<>(entradas.size() + count, 1);
        for (ContaCorrente cc : entradas) {
            mapaCorrentes.put(cc.getIdCorrente(), cc);
        }

        for (DetalheMovimentoMensal_ bal : balancetesAconsolidar) {
            for (ContaCorrente cc : bal.getContasCorrentes()) {
                ContaCorrente cc_exportada = mapaCorrentes.get(cc.getIdCorrente());// procura conta anterior
                // Both the account and its movement go through clonar before entering entradas.
                // Later accumulation then changes the objects clonar returned rather than those
                // held by bal.
                if (cc_exportada == null) {// não existe conta anterior? então cria uma cópia
                    ContaCorrente cc__ = cc.clonar();
                    cc__.setMovimentoContabil(cc__.getMovimentoContabil().clonar());
                    entradas.add(cc__);
                    mapaCorrentes.put(cc__.getIdCorrente(), cc__);
                } else// senão, então acumula a atual a anterior
                {
                    // When acumular returns false, the entry is dropped from both the list and the
                    // map. A later balancete with the same id then starts a fresh copy.
                    if (!MovimentoContabil_.acumular(cc_exportada.getMovimentoContabil(), cc.getMovimentoContabil())) {
                        entradas.remove(cc_exportada);
                        mapaCorrentes.remove(cc_exportada.getIdCorrente());
                    }
                }
            }
        }

        // Opening balances are applied only after every balancete has been accumulated, and only
        // when a previous-period map is given.
        if (mapaContasCorrentesAnterior != null) {
            Set<Integer> entIgnorar = new HashSet<>();
            if (balancetesAconsolidar != null) {
                for (DetalheMovimentoMensal_ bal : balancetesAconsolidar) {
                    entIgnorar.add(bal.getDescritor().Entidade);
                }
            }
            preencherSaldoAnterior(c, mes, mapaContasCorrentesAnterior, entradas, entIgnorar, mapExportado, getId_exercicio(), true);
        }
    }

    public boolean isCodigoContabilExportado(int id_tribunal, String id_plano) {
        CodigoContabil_ cc = new CodigoContabil_();
        cc.setContaContabil(id_plano);
        cc.setEntidadeCtb(id_tribunal);
        return isCodigoContabilExportado(cc);
    }

    @Override
    public boolean suportaValidar() {
        return true;
    }

    @Override
    public boolean suportaRelatorio() {
        return true;
    }

    @Override
    public void setValidar(boolean validar) {
        super.setValidar(validar);
    }

    @Override
    public String getDescricao() {
        String extra = null;
        // tipoBalancete must be set before this call, since a switch on a null enum throws
        // NullPointerException.
        switch (this.tipoBalancete) {
            case conjunto:
                extra = "conjunto (ver. 2010A)";
                break;
            case consolidado:
                extra = "consolidado (ver. 2010A)";
                break;
            case isolado:
                extra = "isolado (ver. 2010A)";
                break;
        }
        return "Contas correntes " + extra;
    }

    @Override
    public boolean suportaMes() {
        return true;
    }

    public List<ContaCorrente> getContasCorrentes() {
        return contasCorrentes;
    }

    public void setContasCorrentes(List<ContaCorrente> contasCorrentes) {
        this.contasCorrentes = contasCorrentes;
        // The setter also passes the list to gerarMapaContabil, so assigning the field directly
        // would skip that step.
        gerarMapaContabil(contasCorrentes);
    }

    public static DetalheMovimentoMensal_ getErrado() {
        return errado;
    }

    public static void setErrado(DetalheMovimentoMensal_ errado) {
        ExportarContasCorrentes.errado = errado;
    }

    public static DetalheMovimentoMensal_ getCerto() {
        return certo;
    }

    public static void setCerto(DetalheMovimentoMensal_ certo) {
        ExportarContasCorrentes.certo = certo;
    }

    public static void salvar(DetalheMovimentoMensal_ balancete, String caminho, LogInterface log, boolean otimizarTamanho) throws FileNotFoundException {

        log.setAndamento("Gerando XML...");
        // With "_" as the underscore replacement, underscores in names such as
        // DetalheMovimentoMensal_ are written as is instead of doubled.
        XStream xstream = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        // Aliases and converters must be registered before toXML below, using the month and year
        // of this balancete.
        prepararXStream(xstream, balancete.getDescritor().getMesExercicio(), balancete.getDescritor().AnoExercicio);

        // With otimizarTamanho, an account with no movement is dropped even if it has a balance.
        // Otherwise it is kept while its initial balance is non-zero.
        if (otimizarTamanho) {
            // contas correntes são omitidas se o movimentoCredito
            // e o movimentoDebito são nulos.
            int numRemover = 0;
            ArrayList<ContaCorrente> entradas = balancete.getContasCorrentes();
            for (int i = 0; i < entradas.size(); i++) {
                ContaCorrente cc = entradas.get(i);
                if ((cc.getMovimentoContabil().getMovimentoCreditoDbl() == 0.0)
                        && (cc.getMovimentoContabil().getMovimentoDebitoDbl() == 0.0)) {
                    // Removal takes two passes: first the slot is nulled, then the list is
                    // compacted. numRemover gives the exact size of the compacted list.
                    entradas.set(i, null);
                    numRemover++;
                }
            }

            ArrayList entradasLimpo = new ArrayList(entradas.size() - numRemover);
            for (int i = 0; i < entradas.size(); i++) {
                ContaCorrente cc = entradas.get(i);
                if (cc != null) {
                    entradasLimpo.add(cc);
                }
            }

            entradas = entradasLimpo;
            // The list returned by getContasCorrentes keeps the nulls. The balancete receives the
            // compacted list, and that is what gets serialized.
            balancete.setContasCorrentes(entradasLimpo);

        } else {
            // contas correntes somente serão omitidas se os movimentos são nulos
            // e se o saldo inicial é nulo.
            int numRemover = 0;
            ArrayList<ContaCorrente> entradas = balancete.getContasCorrentes();
            for (int i = 0; i < entradas.size(); i++) {
                ContaCorrente cc = entradas.get(i);
                if ((cc.getMovimentoContabil().getMovimentoCreditoDbl() == 0.0)
                        && (cc.getMovimentoContabil().getMovimentoDebitoDbl() == 0.0)
                        && (cc.getMovimentoContabil().getSaldoInicialDbl() == 0.0)) {
                    entradas.set(i, null);
                    numRemover++;
                }
            }

            ArrayList entradasLimpo = new ArrayList(entradas.size() - numRemover);
            for (int i = 0; i < entradas.size(); i++) {
                ContaCorrente cc = entradas.get(i);
                if (cc != null) {
                    entradasLimpo.add(cc);
                }
            }

            entradas = entradasLimpo;
            balancete.setContasCorrentes(entradasLimpo);
        }

        // The header is joined by hand, so the encoding it declares is the one the written text
        // must use.
        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
                + ExportarContasContabeis.getEddydataComment() + xstream.toXML(balancete);

        // remove o caractere 0x81 do documento
        xml = xml.replaceAll("\\x81", "");

        log.setAndamento("Salvando XML...");
        Util.criarArquivoTexto(caminho, xml);
    }

    static public void emitir(Acesso acesso, Connection transacao, DetalheMovimentoMensal_ balancete) {
        String subtitulo = "Mês: " + balancete.getDescritor().getMesExercicio() + " - SIAFI do município do documento: "
                + balancete.getDescritor().Municipio;

        RptContaCorrenteSyriria rpt = new RptContaCorrenteSyriria(acesso, transacao, "CONTAS CORRENTES", subtitulo, balancete);

        // Report failures are only printed; the caller is never told that emission failed.
        try {
            rpt.emitir(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private boolean exibirDlg = true;

    public boolean isExibirDlg() {
        return exibirDlg;
    }

    public void setExibirDlg(boolean exibirDlg) {
        this.exibirDlg = exibirDlg;
    }
    private Map mapaAnterior;

    public Map getMapaAnterior() {
        return mapaAnterior;
    }

    public void setMapaAnterior(Map mapaAnterior) {
        this.mapaAnterior = mapaAnterior;
    }

    /**
     * @return the entidadesIgnorar
     */
    public static List<Integer> getEntidadesIgnorar() {
        return entidadesIgnorar;
    }

    /**
     * @param aEntidadesIgnorar the entidadesIgnorar to set
     */
    public static void setEntidadesIgnorar(List<Integer> aEntidadesIgnorar) {
        entidadesIgnorar = aEntidadesIgnorar;
    }
    /**
     * This is static and shared by all instances; it stays null until setEntidadesIgnorar is
     * called.
     */
    private static List<Integer> entidadesIgnorar;
    private static String id_orgao;

    public static String getId_orgao() {
        // A null id_orgao falls back to Global.Orgao.id, so setting null restores the default.
        return id_orgao == null ? Global.Orgao.id : id_orgao;
    }

    public static void setId_orgao(String aId_orgao) {
        id_orgao = aId_orgao;
    }
    private static Integer id_exercicio;

    public static Integer getId_exercicio() {
        // A null id_exercicio falls back to Global.exercicio. preencherSaldoAnterior reads it
        // through this getter during consolidation.
        return id_exercicio == null ? Global.exercicio : id_exercicio;
    }

    public static void setId_exercicio(Integer aId_exercicio) {
        id_exercicio = aId_exercicio;
    }
    private static boolean anularEmpenhos;

    public static boolean getAnularEmpenhos() {
        return anularEmpenhos;
    }

    public static void setAnularEmpenhos(boolean aAnularEmpenhos) {
        anularEmpenhos = aAnularEmpenhos;
    }
}
