package syriria.contascontabeis;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.acerto.AcertoContabil;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.AcertoConsignacoes2020;
import syriria.contascorrentes.AcertoConvenios2024;
import syriria.contascorrentes.ExportarContasCorrentes;

import componente.Acesso;

import contabil.Global;

import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExportarContasContabeis extends ExportarSyririaAbstrato {
    private Map mapaAnterior;

    /**
     * Rebuilds the previous period's movements for the 2022 chart. Every year other than 2022
     * falls through to the 2023 mapping. Entries whose account is in the dead set are dropped.
     * Renamed entries are merged under the new account, and parent totals are then redone.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2022Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas;
        if (getId_exercicio() == 2022) {
            mapContas = ExportarContasCorrentes.getMapaContas2022Etapa0(a);
        } else {
            mapContas = ExportarContasCorrentes.getMapaContas2023Etapa0(a);
        }
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            if (getContasCorrentesMortas2022().contains(mm.getCodigoContabil().getContaContabil())) {
                continue;
            }
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            // The code object is stored by reference before the rename. So once a mapping applies,
            // the review list holds the new account, not the old one.
            if (getContasCorrentesRever2022().contains(mm.getCodigoContabil().getContaContabil())) {
                codigosContabeisRever.add(mm.getCodigoContabil());
            }
            if (novaConta != null) {
                // The account is rewritten on the entry's own code object, not on a copy. The
                // lookup below must come after this change so that an entry renamed onto an
                // existing account merges into it.
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    // When two old accounts map to the same new one, the second entry's values are
                    // added into the first. Only the first stays in the map.
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        // The recursive steps work on this list, and they may add parent entries that the map does
        // not yet hold.
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        // The map is rebuilt from the list so that it includes anything the recursive step added.
        // If two list entries share a key, the later one wins.
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        // Totals are revised only after saldos have been pushed up, so each revision sees the
        // already accumulated parents.
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, Global.exercicio, cc, entradas);
        }
        // The map is rebuilt again because the revision step also works on the list.
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * This is the same flow as the 2022 version but always uses the 2023 mapping and the 2023 dead
     * and review sets.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2023Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas;
        mapContas = ExportarContasCorrentes.getMapaContas2023Etapa0(a);
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            if (getContasCorrentesMortas2023().contains(mm.getCodigoContabil().getContaContabil())) {
                continue;
            }
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (getContasCorrentesRever2023().contains(mm.getCodigoContabil().getContaContabil())) {
                codigosContabeisRever.add(mm.getCodigoContabil());
            }
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, Global.exercicio, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * 2024 flow: there is no dead-account filter, and an ignore set is applied instead. Agreement
     * balances are merged in before parent totals are redone.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2024Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        Set<String> ignorar = ExportarContasCorrentes.getContasIgnorarMapaAnterior2024();
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2024Etapa0(a);
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                // Ignoring is tested against the new account when the entry is renamed, and
                // against the old one otherwise. An old account that maps into the ignore set is
                // therefore dropped.
                if (ignorar.contains(novaConta)) {
                    continue;
                }
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                if (ignorar.contains(mm.getCodigoContabil().getContaContabil())) {
                    continue;
                }
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        // The agreement adjustment receives the map as built so far, before its own entries are
        // merged in.
        AcertoConvenios2024 acerto = new AcertoConvenios2024(transacao, novoMapa);
        acerto.setIdExercicio(ExportarContasContabeis.getId_exercicio());
        acerto.setOrgaos(Global.Orgao.id);
        Map<CodigoContabil_, MovimentoMensal_> mpconvenios = acerto.getMapaContabil();
        // putAll replaces any entry already stored under the same code with the adjustment's
        // entry.
        novoMapa.putAll(mpconvenios);
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        // This list starts empty here, so only acumularSaldosRecursivo can add codes for the
        // revision step.
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, Global.exercicio, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * This method returns a new, modifiable set on every call. A caller can change it without
     * affecting other callers.
     */
    private static HashSet<String> getContasCorrentesMortas2018() {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("228000000");
        contasCorrentesMortas.add("228900000");
        contasCorrentesMortas.add("228910000");
        contasCorrentesMortas.add("218920500");
        contasCorrentesMortas.add("218929900");
        contasCorrentesMortas.add("794000000");
        contasCorrentesMortas.add("791000000");
        contasCorrentesMortas.add("792000000");
        contasCorrentesMortas.add("892100000");
        contasCorrentesMortas.add("892110000");
        contasCorrentesMortas.add("892200000");
        contasCorrentesMortas.add("892210000");
        contasCorrentesMortas.add("891000000");
        contasCorrentesMortas.add("891200000");
        contasCorrentesMortas.add("891210000");
        contasCorrentesMortas.add("891220000");
        contasCorrentesMortas.add("892000000");
        contasCorrentesMortas.add("894000000");
        contasCorrentesMortas.add("894100000");
        contasCorrentesMortas.add("894110000");
        contasCorrentesMortas.add("894200000");
        contasCorrentesMortas.add("894210000");
        contasCorrentesMortas.add("894220000");
        contasCorrentesMortas.add("894220100");
        contasCorrentesMortas.add("894220300");
        return contasCorrentesMortas;
    }

    /**
     * 2017 flow: the year passed to accumulation and revision is fixed at 2017 rather than taken
     * from Global.exercicio.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2017Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2017Etapa0(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, 2017, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, 2017, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, 2017, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * 2019 flow: a mapping is applied and merged, then parent totals are redone. There is no
     * account filtering.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2019Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2019Etapa0(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, Global.exercicio, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }

    /**
     * 2020 flow: the mapping is applied, and the consignment account's balances are supplied by a
     * separate adjustment.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2020Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2020Etapa0(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            // os saldos desta conta vêm do acerto de consignações abaixo
            if (mm.getCodigoContabil().getContaContabil().equals("895510000")) {
                continue;
            }
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm__ = novoMapa.get(mm.getCodigoContabil());
                if (mm__ != null) {
                    MovimentoMensal_.acumular(mm__, mm, Global.exercicio, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        AcertoConsignacoes2020 acerto = new AcertoConsignacoes2020(transacao);
        acerto.setIdExercicio(ExportarContasContabeis.getId_exercicio());
        acerto.setOrgaos(Global.Orgao.id);
        Map<CodigoContabil_, MovimentoMensal_> mp895510000 = acerto.getMapaContabil();
        // Because of the skip above, the adjustment's entries are not merged with the old ones.
        // putAll still overrides any renamed entry that lands on the same code.
        novoMapa.putAll(mp895510000);
        ArrayList<MovimentoMensal_> entradas = new ArrayList<>(novoMapa.values());
        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<>();
        // Saldos are pushed up only for renamed entries. Entries that arrived through the
        // adjustment are not in this list.
        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            ExportarContasContabeis.acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, Global.exercicio, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        return novoMapa;
    }
}
