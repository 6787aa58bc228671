package syriria.contascontabeis;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.acerto.AcertoContabil;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.IdentificadorReceitas_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.ClassificacaoReceita;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExportarContasContabeis extends ExportarSyririaAbstrato {

    private XStream xstream;
    private TipoBalancete tipoBalancete;
    private Acesso acesso;
    private BalanceteContabilGeral_[] balancetesAconsolidar;
    private static double diff_total_debito;
    private static double diff_total_credito;
    private ExportarContasCorrentes corrente;
    private static Integer id_exercicio;
    private Map mapaAnterior;
    private String subver;

    @Override
    public void exportar() {
        Map<CodigoContabil_, MovimentoMensal_> mapaContasContabeisAnterior = null;
        // These totals are static, shared by all instances, and reset on each export.
        diff_total_credito = 0.0;
        diff_total_debito = 0.0;
        boolean acerto = false;
        // When validating, no previous-year map is used and acerto stays false.
        if (!validar) {
            if (isExibirDlg()) {
                DlgContaContabil dlg = new DlgContaContabil(null, mes, acesso, tipoBalancete);
                dlg.setVisible(true);
                mapaContasContabeisAnterior = dlg.mapaContasContabeisAnterior;
                balancetesAconsolidar = dlg.balancetesAconsolidar;
                acerto = dlg.ckAcerto.isSelected();
                // Returns before anything is built, so a cancelled dialog produces no file and no
                // report.
                if (dlg.cancelar) {
                    String msg = "Cancelado pelo usuário!";
                    try {
                        Util.mensagemAlerta(msg);
                    } catch (Exception ex) {
                        System.out.println(msg);
                    }

                    return;
                }
            } else {
                // Without the dialog, acerto is forced on, so the balancete is built but neither
                // saved nor emitted, and the previous-year map comes from mapaAnterior.
                acerto = true;
                balancetesAconsolidar = null;
                mapaContasContabeisAnterior = mapaAnterior;
            }
        }
        BalanceteContabilGeral_ b = exportar(acesso, transacao, validar, mapaContasContabeisAnterior, mes, tipoBalancete, log, balancetesAconsolidar, corrente, acerto, subver);
        prepararXStream(xstream, mes, id_exercicio);
        // Only a hint to the JVM; the export result does not depend on it.
        System.gc();

        double somaCredito = 0.00;
        double somaDebito = 0.00;
        double somaSaldo = 0.00;
        for (MovimentoMensal_ mm : b.getMovimentoContabil()) {
            somaCredito += mm.getMovimentoContabil().getMovimentoCreditoDbl();
            somaDebito += mm.getMovimentoContabil().getMovimentoDebitoDbl();
            somaSaldo += mm.getMovimentoContabil().getSaldoFinalDbl();
        }
        // Exact comparisons: only a sum of exactly 0.0 triggers these checks. Setting validar here
        // stays on the object and blocks both saving and the report below.
        if (somaCredito == 0) {
            log.addLogItem("Créditos Zerados", "O arquivo não possui movimentação à crédito. Verifique!", TipoItemLog.Critico);
            validar = true;
        }
        if (somaDebito == 0) {
            log.addLogItem("Débitos Zerados", "O arquivo não possui movimentação à débito. Verifique!", TipoItemLog.Critico);
            validar = true;
        }
        if (somaSaldo == 0) {
            log.addLogItem("Saldos Zerados", "Todos os Saldos Atuais dos arquivos estão zerados.Verifique!", TipoItemLog.Critico);
            validar = true;
        }
        if (!(validar || acerto)) {
            try {
                salvar(b, caminho, log);
            } catch (FileNotFoundException ex) {
                // exportar() declares no checked exceptions, so the missing path is rethrown
                // unchecked.
                throw new RuntimeException(ex);
            }
            System.gc();
        }

        if (relatorio && (validar == false && acerto == false)) {
            emitir(acesso, transacao, b);
        }

    }

    /**
     * Convenience overload that always runs with acerto off.
     */
    public static BalanceteContabilGeral_ exportar(Acesso acesso, Connection transacao, boolean validar, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, int mes, TipoBalancete tipoBalancete, LogInterface log, BalanceteContabilGeral_[] balanceteAconsolidar, ExportarContasCorrentes corrente, String subver) {
        return exportar(acesso, transacao, validar, mapaAnterior, mes, tipoBalancete, log, balanceteAconsolidar, corrente, false, subver);
    }

    /**
     * Moves previous-year movements onto the 2013 account codes, merging those that land on the
     * same code.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2013(Acesso a, Connection c, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior) {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2013(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<CodigoContabil_, MovimentoMensal_>(mapaAnterior.size());

        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                // Renames the key object in place, which also changes the key still held by
                // mapaAnterior, so the old map gives unreliable lookups after this loop and only
                // the returned map should be used.
                mm.getCodigoContabil().setContaContabil(novaConta);
                // Two old accounts mapped to the same new code meet here; the second is summed
                // into the first instead of replacing it.
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2013, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }

            } else {
                // An account with no mapping is kept only if it has CONTABIL_RAZAO rows for month
                // 12 of 2012; a null or zero count drops it from the result.
                String sql = "select count(*) from CONTABIL_RAZAO R\n"
                        + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
                        + " where P.ID_PLANO = " + Util.quotarStr(mm.getCodigoContabil().getContaContabil())
                        + " and P.ID_EXERCICIO = 2012 and R.MES = 12";
                Integer count = a.getPrimeiroValorInt(c, sql);
                if (count != null && count != 0) {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }

        }
        return novoMapa;
    }

    /**
     * Moves previous-year movements onto the 2014 codes, then adds opening entries for accounts
     * 832310000 and 832320000 read from SYRIRIA_IDENTIFICADOR_RECEITA.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2014(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2014(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<CodigoContabil_, MovimentoMensal_>(mapaAnterior.size());

        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2014, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                // Unlike the 2013 rules, an account with no mapping is always carried over
                // unchanged.
                novoMapa.put(mm.getCodigoContabil(), mm);
            }
        }
        Conjunto contasContabeis = new Conjunto();
        contasContabeis.addElemento("'832310000'");
        contasContabeis.addElemento("'832320000'");
        Set<String> contasset = new HashSet<String>();
        for (int i = 0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            // The elements carry SQL quotes for the IN lists; dropping the first and last
            // character gives the bare code that ResultSet values are matched against, e.g.
            // "'832310000'" becomes "832310000".
            contasset.add(s.substring(1, s.length() - 1));
        }

        // With mes fixed at 1 and the query limited to MES <= 1, rows with MES below 1 go into the
        // opening balance and MES 1 rows into the month's movement.
        int mes = 1;
        String sql = ""
                + "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_RECEITA,\n"
                + "VALOR,\n"
                + "MES,\n"
                + "ID_LANCTO,\n"
                + "TIPO\n"
                + "from SYRIRIA_IDENTIFICADOR_RECEITA\n"
                + "where ID_ORGAO in " + orgaos
                + " and ID_EXERCICIO = ?"
                + " and (ID_PLANO_DEBITO in " + contasContabeis + " or ID_PLANO_CREDITO in " + contasContabeis + ")"
                + " and MES <= 1"
                + " and TIPO = 'ABE'";
        System.out.println(sql);
        PreparedStatement ps = transacao.prepareStatement(sql);
        // The query year comes from Global.exercicio, while the revenue checks below use the
        // static id_exercicio.
        ps.setInt(1, Global.exercicio);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            int mes_lancto = rs.getInt("MES");
            String subver_ = subver;
            // For 2012 entries before May, revenue codes are checked against subversion "A"
            // instead of the configured one.
            if ((id_exercicio == 2012) && (mes_lancto < 5)) {
                subver_ = "A";
            }

            String id = "Tipo de lançamento: " + rs.getString("TIPO") + " Id.: " + rs.getString("ID_LANCTO");
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            if (contasset.contains(id_debito)) {
                String id_receita = rs.getString("ID_RECEITA");
                if (id_receita == null) {
                    log.addLogItem("Identificador de receita - Conta: " + id_debito, "Sem código de receita no lançamento.", id, TipoItemLog.Critico);
                    // continue skips the whole row, so when the debit side fails validation its
                    // credit side is not examined either.
                    continue;
                }
                // Codes shorter than 8 characters are rejected without consulting
                // ClassificacaoReceita.
                if ((id_receita.length() < 8) || (!ClassificacaoReceita.isReceitaValida(id_receita, id_exercicio, subver_))) {
                    log.addLogItem("Identificador de receita - Conta: " + id_debito, "Receita inválida.", id, TipoItemLog.Critico);
                    continue;
                }
                IdentificadorReceitas_ c = new IdentificadorReceitas_();
                c.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                c.setContaContabil(id_debito);
                int id_tribunal = rs.getInt("ID_TRIBUNAL");
                c.setEntidade(id_tribunal);

                double vl_inicial;
                double vl = rs.getDouble("VALOR");
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                // The debit side puts the values in the positions the credit side leaves at zero;
                // the entry is stored or summed only when fixarMovimentoContabil returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0.00, vl_inicial, 0.00, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    // A code already present, from the previous-year map or an earlier row, is
                    // summed into rather than replaced.
                    MovimentoMensal_ mm = novoMapa.get(c.getMovimentoMensal().getCodigoContabil());
                    if (mm == null) {
                        mm = c.getMovimentoMensal();
                        novoMapa.put(mm.getCodigoContabil(), mm);
                    } else {
                        MovimentoContabil_.acumular(mm.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            if (contasset.contains(id_credito)) {
                String id_receita = rs.getString("ID_RECEITA");
                if (id_receita == null) {
                    log.addLogItem("Identificador de receita - Conta: " + id_credito, "Sem código de receita no lançamento.", TipoItemLog.Critico);
                    continue;
                }
                if ((id_receita.length() < 8) || (!ClassificacaoReceita.isReceitaValida(id_receita, id_exercicio, subver_))) {
                    log.addLogItem("Identificador de receita - Conta: " + id_credito, "Receita inválida.", "Receita: " + id_receita, TipoItemLog.Critico);
                    continue;
                }
                IdentificadorReceitas_ c = new IdentificadorReceitas_();
                c.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                c.setContaContabil(id_credito);
                int id_tribunal = rs.getInt("ID_TRIBUNAL");
                c.setEntidade(id_tribunal);
                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.00, vl, 0.00, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    MovimentoMensal_ mm = novoMapa.get(c.getMovimentoMensal().getCodigoContabil());
                    if (mm == null) {
                        mm = c.getMovimentoMensal();
                        novoMapa.put(mm.getCodigoContabil(), mm);
                    } else {
                        MovimentoContabil_.acumular(mm.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
                if (tipoBalancete == TipoBalancete.isolado) {
                    continue;
                }
                // Para balancetes não isolados, o movimento também é somado na entidade 0
                c = (IdentificadorReceitas_) c.clonar();
                c.setEntidade(0);
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.00, vl, 0.00, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    MovimentoMensal_ mm = novoMapa.get(c.getMovimentoMensal().getCodigoContabil());
                    if (mm == null) {
                        mm = c.getMovimentoMensal();
                        novoMapa.put(mm.getCodigoContabil(), mm);
                    } else {
                        MovimentoContabil_.acumular(mm.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }

        }
        return novoMapa;
    }

    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2016Etapa0(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2016Etapa0(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<CodigoContabil_, MovimentoMensal_>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<MovimentoMensal_>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                // Remapped entries are listed for the recursive pass below, even when their values
                // were merged into an entry already in novoMapa.
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2016, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2016, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        // The recursive helpers work on this list, not on the map.
        ArrayList<MovimentoMensal_> entradas = new ArrayList<MovimentoMensal_>(novoMapa.values());

        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<CodigoContabil_>();

        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        // Rebuilt from entradas so that the map reflects whatever the recursive pass left in the
        // list.
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        // Runs only after every saldo has been accumulated, so each revision sees the complete
        // list.
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, 2016, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }

        return novoMapa;
    }

    /**
     * Same steps as Etapa0; only the account mapping differs.
     */
    private static Map<CodigoContabil_, MovimentoMensal_> prepararMapaAnterior2016Etapa1(Acesso a, Connection transacao, Map<CodigoContabil_, MovimentoMensal_> mapaAnterior, Conjunto orgaos, String subver, LogInterface log, TipoBalancete tipoBalancete) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2016Etapa1(a);
        Map<CodigoContabil_, MovimentoMensal_> novoMapa = new HashMap<CodigoContabil_, MovimentoMensal_>(mapaAnterior.size());
        ArrayList<MovimentoMensal_> movimentoMensaisRever = new ArrayList<MovimentoMensal_>();
        for (MovimentoMensal_ mm : mapaAnterior.values()) {
            String novaConta = mapContas.get(mm.getCodigoContabil().getContaContabil());
            if (novaConta != null) {
                mm.getCodigoContabil().setContaContabil(novaConta);
                movimentoMensaisRever.add(mm);
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2016, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            } else {
                MovimentoMensal_ mm$ = novoMapa.get(mm.getCodigoContabil());
                if (mm$ != null) {
                    MovimentoMensal_.acumular(mm$, mm, 2016, "A");
                } else {
                    novoMapa.put(mm.getCodigoContabil(), mm);
                }
            }
        }
        ArrayList<MovimentoMensal_> entradas = new ArrayList<MovimentoMensal_>(novoMapa.values());

        ArrayList<CodigoContabil_> codigosContabeisRever = new ArrayList<CodigoContabil_>();

        for (MovimentoMensal_ mm : movimentoMensaisRever) {
            acumularSaldosRecursivo(a, novoMapa, mm.getCodigoContabil(), mm.getMovimentoContabil(), entradas, codigosContabeisRever);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }
        for (CodigoContabil_ cc : codigosContabeisRever) {
            AcertoContabil.reverSomadorRecursivo(a, 2016, cc, entradas);
        }
        novoMapa.clear();
        for (MovimentoMensal_ mm : entradas) {
            novoMapa.put(mm.getCodigoContabil(), mm);
        }

        return novoMapa;
    }

    /**
     * Each of these getters returns a new set, so callers may change it without affecting later
     * calls; both 2023 sets are empty.
     */
    private static HashSet<String> getContasCorrentesRever2022() {
        HashSet<String> contasCorrentesRever = new HashSet<String>();
        contasCorrentesRever.add("218810100");
        return contasCorrentesRever;
    }

    private static HashSet<String> getContasCorrentesMortas2022() {
        HashSet<String> contasCorrentesMortas = new HashSet<String>();
        contasCorrentesMortas.add("111115001");
        contasCorrentesMortas.add("111115002");
        contasCorrentesMortas.add("111115003");
        contasCorrentesMortas.add("111115004");
        contasCorrentesMortas.add("111115099");

        return contasCorrentesMortas;
    }

    private static HashSet<String> getContasCorrentesRever2023() {
        HashSet<String> contasCorrentesRever = new HashSet<String>();
        return contasCorrentesRever;
    }

    private static HashSet<String> getContasCorrentesMortas2023() {
        HashSet<String> contasCorrentesMortas = new HashSet<String>();

        return contasCorrentesMortas;
    }

}
