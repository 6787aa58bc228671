/*
 * Turns accounting files from CONTABIL_TRIBUNAL_ARQUIVO into a balance sheet and a statement of
 * variations, written out as DallelixCor entries. The constructor picks the orgãos.
 * getBalancosPatrimonais then reads, for each orgão, a year-end file and the monthly files, parses
 * them with XStream, combines the months and appends the result to contasContabeis. Accepted
 * entries are signed by account nature and summed into preset code maps and derived totals.
 * Parents are recomputed from their children through CONTABIL_PLANO_CONTA, and each map goes out
 * under its own context reference. getBalancoVariacao and reverSomador read deducoes, which only
 * getBalancosPatrimonais assigns, so that method must run first.
 */
package dallelix.xml;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Builds the DallelixCor entries for the balance (context reference "C0001") and the variations
 * (context reference "C0002") from accounting files stored in CONTABIL_TRIBUNAL_ARQUIVO, one pass
 * per orgão in orgaos. dallelixCors, contexts, contasContabeis and contasCorrentes are only ever
 * assigned once or appended to, never cleared. A second call on the same instance therefore adds
 * to what the first call left.
 */
public class Patrimonial extends EstruturaContext {

    /**
     * Every query and transaction here goes through this Acesso. Some calls query it directly, and
     * others open a Connection with novaTransacao. It must be usable from construction onwards,
     * because the constructor already queries through it to build the orgão list.
     */
    private Acesso acesso;
    /**
     * Orgão ids in ascending ID_ORGAO order, filled once in the constructor. Each of the three
     * loaders walks them in this order, so entries in contasContabeis and contasCorrentes are
     * grouped by orgão in that order. Every per-orgão query quotes the id with Util.quotarStr
     * before putting it in the SQL text.
     */
    private List<String> orgaos;
    /**
     * Year-end file parsed most recently: MES_REFERENCIA 14 in getBalancosPatrimonais and 13 in
     * getBalancoVariacao. It is overwritten for every orgão and copied into the last slot of that
     * orgão's meses array. After a run it holds whatever the last orgão's year-end file produced.
     */
    private BalanceteContabilGeral_ balanceteGeral;
    /**
     * Combined account entries of every orgão. It starts null, takes the first combined list and
     * receives later ones through addAll. getBalancoVariacao appends to this same list, so when it
     * runs inside getBalancosPatrimonais its filter also sees the balance entries added before it.
     */
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Conta corrente counterpart of balanceteGeral, used only by variacoesQualitativas. It holds
     * the month-13 conta corrente file of the orgão being loaded, which is then stored in the last
     * slot of that orgão's meses array.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    /**
     * Combined conta corrente entries across orgãos, filled by variacoesQualitativas and handed
     * out by getContasCorrentes. It stays null if no list was ever stored, for example when the
     * very first orgão already lacks a monthly file.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Output list. preencherLista appends to it and getBalancosPatrimonais returns this same list,
     * so all C0001 entries come before the C0002 ones. A second run appends its entries after
     * those of the first.
     */
    private List<DallelixCor> dallelixCors;
    /**
     * Contexts appended by getBalancosPatrimonais, one after each preencherLista call. Context 1
     * therefore follows the balance entries and context 2 follows the variation entries, in the
     * same order as dallelixCors.
     */
    private List<Context> contexts;
    /**
     * Deduction codes from contasDeducoes. For these codes the raw final balance replaces the
     * nature-signed value in both passes, and reverSomador subtracts their values from a parent
     * instead of adding them. The field is null until getBalancosPatrimonais assigns it.
     */
    private List<String> deducoes;

    /**
     * Queries the orgão list at construction time with the Global.exercicio in force at that
     * moment. The database must already be reachable, and a later change of exercicio does not
     * refresh orgaos; only a new instance does.
     */
    public Patrimonial(Acesso acesso) {
        this.acesso = acesso;
        dallelixCors = new ArrayList();
        contexts = new ArrayList();
        preencherOrgaos();
    }

    /**
     * Fills orgaos from CONTABIL_ORGAO. When possuiArquivosConjuto reports a CONJ file for orgão
     * '020000', the query is narrowed to that one id, and every later pass reads only that orgão's
     * files. Otherwise all orgãos are processed, in ascending ID_ORGAO order.
     */
    private void preencherOrgaos() {
        orgaos = new ArrayList();
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                + "ORDER BY ID_ORGAO";

        // The wide query is built first and replaced only in this case; both versions keep the
        // same ORDER BY. If '020000' has no row in CONTABIL_ORGAO, the narrowed query returns
        // nothing, even though a CONJ file exists for it.
        if (possuiArquivosConjuto()) {
            sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = '020000'\n"
                    + "ORDER BY ID_ORGAO";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // With no rows orgaos stays empty, and every per-orgão loop then runs zero times.
        // contasContabeis stays null until the empty-list fallback in each pass, and every total
        // and preset key stays at zero.
        while (qry.next()) {
            orgaos.add(qry.getString("ID_ORGAO"));
        }
    }

    /**
     * Checks whether at least one CONJ conta contabil file is stored for orgão '020000' in the
     * current exercicio, for any MES_REFERENCIA. ISOL files and other orgãos are not counted.
     */
    private boolean possuiArquivosConjuto() {
        String sql = "select count(1)\n"
                + "from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = '020000'\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // count(1) without GROUP BY yields exactly one row, so the false below is reached only if
        // the query returns no row at all. Any count above zero gives true.
        if (qry.next()) {
            return qry.getInt(1) > 0;
        }
        return false;
    }

    /**
     * Loads each orgão's stored files, sums the accepted accounts into patrimoniais and a few
     * derived totals, computes the variations through getBalancoVariacao, then turns both maps
     * into DallelixCor entries and two contexts. A missing or undecompressable MES_REFERENCIA 14
     * file shows a message and raises RuntimeException, ending the whole run.
     */
    public List<DallelixCor> getBalancosPatrimonais() {
        // Every balance account that can accumulate starts here at 0.0. Later steps unbox get on
        // 210000000, 220000000, 218910000 and 121219800 directly, so these keys must stay in
        // contasPatrimoniais or the run ends with a NullPointerException.
        Map<String, Double> patrimoniais = contasPatrimoniais();
        contasDeParaPatrimonial();

        // Running totals for the whole run, summed across every orgão rather than per orgão. Each
        // is stored in patrimoniais afterwards under a key that preencherLista writes as it is,
        // without masking.
        double ativoFinanceiro = 0;
        double ativoPermanente = 0;
        double passivoFinanceiro = 0;
        // c210000000 and c220000000 collect only the contasFinanceiro children found under parents
        // starting with 21 and 22. They also feed passivoFinanceiro, and both are subtracted when
        // passivoPermanente is derived.
        double c210000000 = 0;
        double c220000000 = 0;
        double passivoPermanente = 0;

        // Assigned before getBalancoVariacao and reverSomadores are reached, because both call
        // contains on this list.
        deducoes = contasDeducoes();

        // For each orgão: read the month-14 file, then months 1 to 13, and, only if all fourteen
        // were found, combine them and append the movements to contasContabeis. A missing monthly
        // file only leaves this orgão out. A missing year-end file ends the whole run.
        for (String org : orgaos) {
            // The ISOL file is tried first. The CONJ file for the same orgão, exercicio and month
            // is the fallback when no ISOL row exists.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = 14\n"
                    + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";

            // The outer try/finally only requests a garbage collection after each year-end file,
            // whether parsing succeeded or not. An exception from inside still propagates once
            // System.gc() has returned.
            try {
                String xml = null;
                try {
                    // A fresh transaction is opened only for this read and closed in the finally
                    // below before parsing starts, so no connection is held while XStream works on
                    // the document.
                    Connection c = acesso.novaTransacao();
                    try {
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // No ISOL row: that statement is closed through rs.getStatement(), and the
                    // CONJ query runs on the same connection, replacing rs.
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and MES_REFERENCIA = 14\n"
                                + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                        // The fallback result set replaces rs, so the rs.next() below reads the
                        // CONJ row when there is one.
                        rs = c.createStatement().executeQuery(sql);

                    }
                    // Advances whichever result set ran last without checking the return value.
                    // With no row, the column reads that follow throw, xml is still null, and the
                    // outer catch shows the missing-file message and throws.
                    rs.next();
                    // COMPACTADO 'S' marks a compressed DOCUMENTO, which
                    // FrmBalancetesExportados.descompactar expands; any other value means the
                    // bytes are the XML itself. new String uses the platform default charset in
                    // both branches. An IOException from decompression also leaves xml null.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    } finally {
                        c.close();
                    }
                    // Parsing is tried with up to three setups. The first is this XppDriver, whose
                    // XmlFriendlyReplacer writes '$' as "_-" and '_' as a single "_", prepared by
                    // ExportarContasCorrentes with the current exercicio. The second is a default
                    // XStream with the same preparation. If that also throws, the outer catch
                    // tries the ExportarContasContabeis setup.
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        // The cast expects a BalanceteContabilGeral_ root. Any other root raises
                        // ClassCastException, which the catch below handles like any other parse
                        // failure.
                        balanceteGeral = (BalanceteContabilGeral_) x.fromXML(xml);
                    } catch (Exception ex) {
                        // Second setup: a default XStream with the library's standard name
                        // escaping, prepared the same way. It runs only when the first setup
                        // threw.
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                        balanceteGeral = (BalanceteContabilGeral_) x.fromXML(xml);
                    }
                } catch (Exception ex) {
                    // Reached on any exception above. If xml is still null, the file was not found
                    // or not decompressed, so a message is shown and a RuntimeException wrapping
                    // the cause ends getBalancosPatrimonais. Otherwise both earlier setups failed
                    // and this third one is tried; an exception from it is not caught here.
                    XStream x = new XStream(new XppDriver());
                    // ExportarContasContabeis is prepared with null and 0 instead of the
                    // exercicio. This is the same setup the monthly files use.
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.mensagemErro("Estão faltando arquivos contabeis do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                    // The third setup's result overwrites balanceteGeral just as the first two
                    // would. From here the month loop runs the same way whichever setup succeeded.
                    balanceteGeral = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                System.gc();
            }

            // Slots 0 to 12 receive months 1 to 13 and slot 13 the month-14 file just parsed.
            // Month m lands at index m − 1, and any slot left unfilled stays null.
            BalanceteContabilGeral_ meses[] = new BalanceteContabilGeral_[14];
            meses[13] = balanceteGeral;

            // A monthly file counts only when ARMAZENADO = 'S'. For each month ISOL is tried first
            // and CONJ second, with the same orgão and exercicio.
            for (int m = 1; m < 14; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + "\n"
                        + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
                // acesso.getVector yields rows as Object[]. Only the first row is used: column 0
                // holds COMPACTADO and column 1 the document bytes.
                Vector<Object[]> v = acesso.getVector(sql);

                if (v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + Util.quotarStr(org) + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        // A month missing in both forms shows a message and stops the month loop.
                        // That slot and every later one stay null, so the check below skips this
                        // orgão's accumulation without ending the run; the next orgão is still
                        // loaded.
                        Util.mensagemErro("O arquivo contabeis do mes " + m + " do orgao " + org + " não foi armazenado");
                        break;
                    }
                }
                // Column 1 of the first row must hold the document as a byte array. Any other type
                // fails the cast, and nothing in this method catches that.
                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                // COMPACTADO is read through Util.extrairStr, and only "S" selects decompression.
                // Any other value treats the bytes as plain XML text.
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        Util.mensagemErro("Estão faltando arquivos contabeis do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                // Monthly files are read only with a default XStream and the
                // ExportarContasContabeis setup, the third choice for the year-end file. A parse
                // failure here is not caught in this method.
                XStream xstream = new XStream();
                ExportarContasContabeis.prepararXStream(xstream, null, 0);

                // The parsed month goes only into this orgão's meses array. Unlike the year-end
                // file, it is not kept in a field.
                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
                meses[m - 1] = balancete;
            }

            // ok turns false at the first null slot, which means some month was not stored. The
            // orgão then adds nothing to contasContabeis, while later orgãos are still processed.
            boolean ok = true;
            for (BalanceteContabilGeral_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }

            if (ok) {
                // ArquivoAnteriorAcumulado.getAcumulado combines the fourteen files, with bounds 1
                // and 14. The first orgão's movement list becomes contasContabeis and later
                // orgãos' lists are appended, so entries of different orgãos sit side by side in
                // one list.
                BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 14);
                if (contasContabeis == null) {
                    contasContabeis = balancete.getMovimentoContabil();
                } else {
                    contasContabeis.addAll(balancete.getMovimentoContabil());
                }
            }

            HashMap<CodigoContabil_, MovimentoMensal_> map = new HashMap();

            if (contasContabeis != null) {
                for (MovimentoMensal_ mm : contasContabeis) {
                    map.put(mm.getCodigoContabil(), mm);
                }
            }
        }

        // Filtering starts only after every orgão has been loaded, so contasAceitas keeps entries
        // of all orgãos in load order. That order decides which parent entry claims a child first
        // in the scans below.
        List<MovimentoMensal_> contasAceitas = new ArrayList();
        // No orgão was combined: an empty list keeps the loops below valid, and every total and
        // preset key stays at zero.
        if (contasContabeis == null) {
            contasContabeis = new ArrayList<>();
        }
        for (MovimentoMensal_ mm : contasContabeis) {
            // An entry is kept when its code is a preset key or one of two extra codes. 218940000
            // is already a preset key, so only 121210700 depends on its explicit test. Other codes
            // are not processed as parents, though they can still be counted as children through
            // contas in the scans below.
            if (patrimoniais.containsKey(mm.getCodigoContabil().getContaContabil())
                    || (mm.getCodigoContabil().getContaContabil().equals("121210700"))
                    || (mm.getCodigoContabil().getContaContabil().equals("218940000"))) {
                contasAceitas.add(mm);
            }
        }

        Connection con = acesso.novaTransacao();
        try {
            // contas is a separate ArrayList over the same entries. The 113510000/113810000 scan
            // and the liability scan remove matched children from it, so a child is counted at
            // most once even when several parent entries cover it. contasContabeis itself keeps
            // every entry.
            List<MovimentoMensal_> contas = new ArrayList();
            for (MovimentoMensal_ mm_ : contasContabeis) {
                contas.add(mm_);
            }

            // An entry with neither a positive initial nor a positive final balance, or with
            // entidadeCtb 0, is skipped entirely. It adds to no total and no key, and it does not
            // start the child scans.
            for (MovimentoMensal_ mm : contasAceitas) {
                if ((mm.getMovimentoContabil().getSaldoInicialDbl() > 0
                        || mm.getMovimentoContabil().getSaldoFinalDbl() > 0)
                        && mm.getCodigoContabil().getEntidadeCtb() != 0) {
                    String conta = mm.getCodigoContabil().getContaContabil();

                    // Example: conta 211110000 has nature C. With natFinal "D" and a final balance
                    // of 100.00, tratarValor yields −100.00; with natFinal "C" it yields 100.00.
                    String naturezaConta = getNaturezaConta(conta);
                    double valor = tratarValor(mm.getMovimentoContabil().getNatFinal(), naturezaConta, mm.getMovimentoContabil().getSaldoFinalDbl());

                    // Deduction codes keep their raw final balance instead of the nature-signed
                    // value. The subtraction for 123800000 below therefore works on that raw
                    // amount.
                    if (deducoes.contains(conta)) {
                        valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    // Any code beginning with one of these five roots adds its value to
                    // ativoFinanceiro. Each root is a full nine-character code, so startsWith
                    // matches that code and any longer code that begins with it.
                    if (conta.startsWith("111110000") || conta.startsWith("111120000") || conta.startsWith("113210000") || conta.startsWith("119210000") || conta.startsWith("121210200")) {
                        ativoFinanceiro += valor;
                    }

                    // The same rule applies to ativoPermanente over a longer list of roots. A code
                    // in neither list, such as 113510000 or 113810000, does not add its own value
                    // to either asset total.
                    if (conta.startsWith("112110000") || conta.startsWith("112120000") || conta.startsWith("112130000")
                            || conta.startsWith("112140000") || conta.startsWith("112150000") || conta.startsWith("112210000")
                            || conta.startsWith("112310000") || conta.startsWith("112330000") || conta.startsWith("112340000")
                            || conta.startsWith("112350000") || conta.startsWith("112410000") || conta.startsWith("112420000")
                            || conta.startsWith("112430000") || conta.startsWith("112440000") || conta.startsWith("112450000")
                            || conta.startsWith("112510000") || conta.startsWith("112520000") || conta.startsWith("112530000")
                            || conta.startsWith("112540000") || conta.startsWith("112550000") || conta.startsWith("112610000")
                            || conta.startsWith("112620000") || conta.startsWith("112630000") || conta.startsWith("112640000")
                            || conta.startsWith("112650000") || conta.startsWith("112910000") || conta.startsWith("112920000")
                            || conta.startsWith("112930000") || conta.startsWith("112940000") || conta.startsWith("112950000")
                            || conta.startsWith("113110000") || conta.startsWith("113310000") || conta.startsWith("113410000")
                            || conta.startsWith("113910000") || conta.startsWith("113820000") || conta.startsWith("113830000")
                            || conta.startsWith("113840000") || conta.startsWith("113850000") || conta.startsWith("114110000")
                            || conta.startsWith("114210000") || conta.startsWith("114310000") || conta.startsWith("114910000")
                            || conta.startsWith("115110000") || conta.startsWith("115210000") || conta.startsWith("115310000")
                            || conta.startsWith("115410000") || conta.startsWith("115510000") || conta.startsWith("115610000")
                            || conta.startsWith("115710000") || conta.startsWith("115810000") || conta.startsWith("115910000")
                            || conta.startsWith("119110000") || conta.startsWith("119310000") || conta.startsWith("119410000")
                            || conta.startsWith("119510000") || conta.startsWith("119610000") || conta.startsWith("119710000")
                            || conta.startsWith("119810000") || conta.startsWith("121110100") || conta.startsWith("121110200")
                            || conta.startsWith("121110300") || conta.startsWith("121110400") || conta.startsWith("121110500")
                            || conta.startsWith("121110600") || conta.startsWith("121119900") || conta.startsWith("121120100")
                            || conta.startsWith("121120200") || conta.startsWith("121120300") || conta.startsWith("121120400")
                            || conta.startsWith("121120500") || conta.startsWith("121130100") || conta.startsWith("121130200")
                            || conta.startsWith("121130300") || conta.startsWith("121130400") || conta.startsWith("121130500")
                            || conta.startsWith("121139900") || conta.startsWith("121140100") || conta.startsWith("121140200")
                            || conta.startsWith("121140300") || conta.startsWith("121140400") || conta.startsWith("121140500")
                            || conta.startsWith("121149900") || conta.startsWith("121150100") || conta.startsWith("121150200")
                            || conta.startsWith("121150300") || conta.startsWith("121150400") || conta.startsWith("121150500")
                            || conta.startsWith("121159900") || conta.startsWith("121210100") || conta.startsWith("121210300")
                            || conta.startsWith("121210400") || conta.startsWith("121210500") || conta.startsWith("121210600")
                            || conta.startsWith("121219800") || conta.startsWith("121219900") || conta.startsWith("121310100")
                            || conta.startsWith("121310300") || conta.startsWith("121319900") || conta.startsWith("121410100")
                            || conta.startsWith("121410200") || conta.startsWith("121410300") || conta.startsWith("121410400")
                            || conta.startsWith("121410500") || conta.startsWith("121410600") || conta.startsWith("121410700")
                            || conta.startsWith("121419800") || conta.startsWith("121419900") || conta.startsWith("121910100")
                            || conta.startsWith("121910200") || conta.startsWith("121910300") || conta.startsWith("121910400")
                            || conta.startsWith("121910500") || conta.startsWith("121910600") || conta.startsWith("121910700")
                            || conta.startsWith("121919900") || conta.startsWith("122110100") || conta.startsWith("122110200")
                            || conta.startsWith("122120200") || conta.startsWith("122130100") || conta.startsWith("122130200")
                            || conta.startsWith("122140100") || conta.startsWith("122140200") || conta.startsWith("122150100")
                            || conta.startsWith("122150200") || conta.startsWith("122210000") || conta.startsWith("122310000")
                            || conta.startsWith("122710000") || conta.startsWith("122810100") || conta.startsWith("122910100")
                            || conta.startsWith("122910200") || conta.startsWith("122910300") || conta.startsWith("122910400")
                            || conta.startsWith("122920100") || conta.startsWith("122920400") || conta.startsWith("122930100")
                            || conta.startsWith("122930400") || conta.startsWith("122940100") || conta.startsWith("122940400")
                            || conta.startsWith("122950100") || conta.startsWith("122950400") || conta.startsWith("123110000")
                            || conta.startsWith("123210000") || conta.startsWith("123910100") || conta.startsWith("123910200")
                            || conta.startsWith("124110000") || conta.startsWith("124210000") || conta.startsWith("124310000")
                            || conta.startsWith("124810100") || conta.startsWith("124810200") || conta.startsWith("124810300")
                            || conta.startsWith("124910100") || conta.startsWith("124910200") || conta.startsWith("124910300")
                            ) {
                        ativoPermanente += valor;
                    }
                    // 123800000 is also a deduction code, so its raw final balance is taken off
                    // ativoPermanente. Example: ativoPermanente at 1000.00 and 123800000 at 150.00
                    // leave 850.00.
                    if (conta.startsWith("123800000")) {
                        ativoPermanente -= valor;
                    }
                    // These two parents are not summed directly. Every entry still in contas whose
                    // code starts with 11351 or 11381, respectively, is signed by its own nature.
                    // It goes to ativoFinanceiro when CONTABIL_PLANO_CONTA marks it SUPERAVIT 'F',
                    // or to ativoPermanente when it is 'P'. Any other value adds nothing.
                    if (conta.startsWith("113510000") || conta.startsWith("113810000")) {
                        // The index is stepped back after each removal further down, so the
                        // element that slides into position i is still checked. Counting forward
                        // after a removal would skip that element.
                        for (int i = 0; i < contas.size(); i++) {
                            MovimentoMensal_ mm3 = contas.get(i);
                            // && binds tighter than ||, so the test reads as (parent 113510000 and
                            // child 11351…) or (parent 113810000 and child 11381…). The parent
                            // entry itself also matches while it is still in contas.
                            if (conta.startsWith("113510000") && (mm3.getCodigoContabil().getContaContabil().startsWith("11351")) || (conta.startsWith("113810000") && (mm3.getCodigoContabil().getContaContabil().startsWith("11381")))) {
                                // Each child is signed by its own nature and natFinal, and the
                                // deduction override is not applied to it. A child at 60.00 with
                                // natFinal D adds 60.00, and with natFinal C it adds −60.00.
                                String naturezaConta3 = getNaturezaConta(mm3.getCodigoContabil().getContaContabil());
                                double valor3 = tratarValor(mm3.getMovimentoContabil().getNatFinal(), naturezaConta3, mm3.getMovimentoContabil().getSaldoFinalDbl());

                                // Only a row of the current exercicio with ESCRITURACAO 'S' and a
                                // SISTEMA value counts. A child without such a row adds nothing,
                                // yet it is still removed from contas below.
                                String sql = "SELECT ID_PLANO, SUPERAVIT\n"
                                        + "FROM CONTABIL_PLANO_CONTA\n"
                                        + "WHERE ID_PLANO = " + Util.quotarStr(mm3.getCodigoContabil().getContaContabil()) + "\n"
                                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                                        + "AND ESCRITURACAO = 'S'\n"
                                        + "AND SISTEMA IS NOT NULL";
                                try {
                                    // Each child is looked up on the transaction con. An
                                    // SQLException is swallowed, and that child is left out of
                                    // both totals.
                                    Connection c = con;
                                    ResultSet rs = c.createStatement().executeQuery(sql);
                                    if (rs.next()) {
                                        if (Util.extrairStr(rs.getString(2)).equals("F")) {
                                            ativoFinanceiro += valor3;

                                        } else if (Util.extrairStr(rs.getString(2)).equals("P")) {
                                            ativoPermanente += valor3;
                                        }
                                    }
                                    rs.getStatement().close();
                                } catch (SQLException e) {

                                }
                                // Taken out of contas so a parent entry from another orgão does
                                // not count this child again.
                                contas.remove(i--);
                            }

                        }
                    }

                    // Liabilities. Parents starting with 21 or 22 pull in their contasFinanceiro
                    // children. 631710000 and 631100000 reach the else branch and add their own
                    // signed value straight to passivoFinanceiro.
                    if (conta.startsWith("21") || conta.startsWith("22") || conta.startsWith("631710000") || conta.startsWith("631100000")) {
                        if (conta.startsWith("21") || conta.startsWith("22")) {
                            // Positions of matched children are collected during the scan and
                            // removed only afterwards, so that i keeps pointing at the right
                            // element while the loop runs.
                            List<Integer> indices = new ArrayList();
                            for (int i = 0; i < contas.size(); i++) {
                                MovimentoMensal_ mm2 = contas.get(i);
                                // contasFinanceiro is compared with equals, so only exact codes
                                // count. A child not listed there is never pulled in, whatever
                                // root it shares with the parent.
                                for (String financeiro : contasFinanceiro) {
                                    if (financeiro.equals(mm2.getCodigoContabil().getContaContabil())) {
                                        String naturezaConta2 = getNaturezaConta(mm2.getCodigoContabil().getContaContabil());
                                        double valor2 = tratarValor(mm2.getMovimentoContabil().getNatFinal(), naturezaConta2, mm2.getMovimentoContabil().getSaldoFinalDbl());
                                        // Both branches require the child and the parent to share
                                        // their first two digits, so a 21 parent never takes a 22
                                        // child and the other way round.
                                        if (conta.startsWith("21") && mm2.getCodigoContabil().getContaContabil().startsWith("21")) {
                                            // removerZeroDireita reduces the parent to its
                                            // significant root. Example: parent 211000000 becomes
                                            // 211. Child 211110101, which is in contasFinanceiro,
                                            // starts with 211, so its signed value goes to
                                            // c210000000 and passivoFinanceiro.
                                            if (mm2.getCodigoContabil().getContaContabil().startsWith(removerZeroDireita(conta))) {
                                                c210000000 += valor2;
                                                passivoFinanceiro += valor2;
                                                indices.add(0, i);
                                            }
                                        } else {
                                            if (conta.startsWith("22") && mm2.getCodigoContabil().getContaContabil().startsWith("22")) {
                                                // Example: parent 222000000 becomes 222, so child
                                                // 222110301 adds its signed value to c220000000 and
                                                // passivoFinanceiro and is then removed from contas.
                                                if (mm2.getCodigoContabil().getContaContabil().startsWith(removerZeroDireita(conta))) {
                                                    c220000000 += valor2;
                                                    passivoFinanceiro += valor2;
                                                    indices.add(0, i);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                            // indices were added in descending order, so removal keeps the remaining positions valid
                            for (Integer indice : indices) {
                                // The (int) cast selects List.remove(int index). Passing the
                                // Integer would call remove(Object) and search for an equal
                                // element instead.
                                contas.remove((int) indice);
                            }
                        } else {
                            // These two codes are also preset keys, so besides this total their
                            // value accumulates under their own code in patrimoniais for the
                            // output.
                            passivoFinanceiro += valor;
                        }
                    }

                    // Only preset codes accumulate. After this block valor holds the running total
                    // for conta across all entries seen so far, not this entry's own amount;
                    // valorEntrada keeps this entry's own amount.
                    double valorEntrada = valor;
                    // A code outside the preset keys, such as 121210700, leaves patrimoniais
                    // untouched here, so valor stays this entry's own amount for the steps below.
                    if (patrimoniais.get(conta) != null) {
                        valor += patrimoniais.get(conta);
                        patrimoniais.put(conta, valor);
                    }
                    if (conta.equals("218940000")) {
                        // 218940000 keeps its own total under its key, and each entry's own
                        // amount is also added into 218910000. Both keys are preset.
                        patrimoniais.put("218910000", valorEntrada + patrimoniais.get("218910000"));
                    }
                    // 121210700 is not a preset key, so valor here is this entry's own amount, and
                    // it is folded into 121219800. Example: entries of 40.00 and 60.00 under
                    // 121210700 raise 121219800 by 100.00 in total.
                    if (conta.equals("121210700")) {
                        patrimoniais.put("121219800", valor + patrimoniais.get("121219800"));
                    }
                }
            }
            con.close();
        } catch (SQLException e) {

        }
        // A second transaction serves every getFilhos lookup in both reverSomadores calls. It is
        // closed at the end of this method, with any error ignored.
        Connection c = acesso.novaTransacao();
        // Only amounts booked directly under 210000000 and 220000000 count here, because parents
        // are rolled up from their children later, in reverSomadores. The financial parts found
        // above are subtracted. Example: 5000.00 + 2000.00 − 1200.00 − 300.00 = 5500.00.
        passivoPermanente = patrimoniais.get("210000000") + patrimoniais.get("220000000") - c210000000 - c220000000;
        // If Util.truncarValor cuts to the given number of decimals, adding 0.005 first rounds a
        // positive value half up: 1234.5678 becomes 1234.5728 and then 1234.57.
        passivoPermanente = Util.truncarValor(passivoPermanente + 0.005, 2);

        // Example: ativoFinanceiro 800.00 and ativoPermanente 1200.00 against passivoFinanceiro
        // 300.00 and passivoPermanente 1500.00 give a saldoPatrimonial of 200.00.
        double saldoPatrimonial = ativoFinanceiro + ativoPermanente - (passivoFinanceiro + passivoPermanente);

        // The derived totals are stored under keys with no digits or ending in F, so
        // preencherLista writes them as they are rather than as masked account codes.
        patrimoniais.put("AtivoFinanceiro", ativoFinanceiro);
        patrimoniais.put("AtivoPermanente", ativoPermanente);
        patrimoniais.put("PassivoFinanceiro", passivoFinanceiro);
        // The F suffix is what keeps these two keys, which contain digits, from being masked by
        // preencherLista.
        patrimoniais.put("P2.1.0.0.0.00.00F", c210000000);
        patrimoniais.put("P2.2.0.0.0.00.00F", c220000000);
        patrimoniais.put("PassivoPermanente", passivoPermanente);
        patrimoniais.put("SaldoPatrimonial", saldoPatrimonial);

        // getBalancoVariacao loads the month-13 files, appends them to contasContabeis and returns
        // its filled variation map. variacoesQualitativas then loads the conta corrente files into
        // contasCorrentes before either map is written out.
        Map<String, Double> variacoes;
        variacoes = getBalancoVariacao();
        variacoesQualitativas(variacoes);

        // Entries are copied into a LinkedList for sorting. In descending key order a child that
        // fills in a trailing zero of its parent comes first: 211000000 sorts above 210000000.
        // reverSomador therefore finds the child's final value in the result before the parent
        // arrives.
        List listPatrimonial = new LinkedList(patrimoniais.entrySet());

        ordenarInverso(listPatrimonial);
        List listAlteradaPat;
        // reverSomadores returns a new map with one entry per input key and the parents
        // recomputed. Its entries are then sorted ascending, so the output follows code order.
        listAlteradaPat = new LinkedList(reverSomadores(listPatrimonial, c).entrySet());
        ordenar(listAlteradaPat);
        // Balance entries carry context reference C0001. The first context, built with true and 1,
        // is added right after them.
        preencherLista(listAlteradaPat, "C0001");

        //============================================  TOTAL PATRIMONIAL ======================================================================
        Entity entity = getEntity();
        // getEntity and getContext are inherited from EstruturaContext. The context is appended
        // only after all C0001 entries, so contexts and entries stay in matching order.
        contexts.add(getContext(entity, true, 1));
        //============================================  TOTAL VARIACOES ======================================================================
        List listVariacoes = new LinkedList(variacoes.entrySet());
        // The variation map goes through the same descending sort and roll-up, sharing connection
        // c with the balance roll-up.
        ordenarInverso(listVariacoes);
        List listAlteradaVar;
        // reverSomadores gives a new map. ResultadoPatrimonialDoPeriodo is added to it after the
        // roll-up, so that key is never rolled up itself.
        Map<String, Double> mapSomadoresVar = reverSomadores(listVariacoes, c);
        // After the roll-up both roots hold their recomputed group totals. Both are preset keys in
        // contasVariacoes, and reverSomador writes an entry for every key, so these lookups always
        // find a value.
        double variacoesAumentativas = mapSomadoresVar.get("400000000");
        double variacoesDiminutivas = mapSomadoresVar.get("300000000");

        // Example: 400000000 at 900.00 and 300000000 at 650.00 give ResultadoPatrimonialDoPeriodo
        // 250.00. The key has no digits, so preencherLista writes it unmasked.
        mapSomadoresVar.put("ResultadoPatrimonialDoPeriodo", variacoesAumentativas - variacoesDiminutivas);

        listAlteradaVar = new LinkedList(mapSomadoresVar.entrySet());

        ordenar(listAlteradaVar);
        // Variation entries carry context reference C0002 and follow all C0001 entries in
        // dallelixCors. The second context, built with false and 2, is added after them.
        preencherLista(listAlteradaVar, "C0002");
        entity = getEntity();
        contexts.add(getContext(entity, false, 2));
        // Errors while closing are ignored; the output lists are already complete at this point.
        try {
            c.close();
        } catch (Exception e) {
        }

        return dallelixCors;
    }

    /**
     * Builds the variation totals. Starting from the preset keys of contasVariacoes, it loads each
     * orgão's month-13 file and months 1 to 12, the same way getBalancosPatrimonais loads month
     * 14. It appends the combined movements to contasContabeis and adds each accepted entry to its
     * own key and to its contasDeParaVariacao target. It reads deducoes, so getBalancosPatrimonais
     * must have assigned that field first.
     */
    public Map<String, Double> getBalancoVariacao() {

        Map<String, Double> variacoes;
        variacoes = contasVariacoes();
        // contasDePara maps source codes to their target keys. Its keys also widen the acceptance
        // filter below.
        Map<String, String> contasDePara = contasDeParaVariacao();

        // For each orgão: the month-13 file, then months 1 to 12, combined only when all thirteen
        // are present. Everything else mirrors getBalancosPatrimonais, with the bounds one month
        // lower.
        for (String org : orgaos) {
            // The year-end file for the variations is MES_REFERENCIA 13, with ISOL tried first and
            // CONJ as the fallback.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = 13\n"
                    + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";

            try {
                String xml = null;
                try {
                    // Same read-then-parse sequence as for month 14: the connection is closed
                    // before parsing, three parser setups are tried, and a null xml stops the run
                    // with the missing-file message.
                    Connection c = acesso.novaTransacao();
                    try {
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and MES_REFERENCIA = 13\n"
                                + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                        rs = c.createStatement().executeQuery(sql);
                    }
                    // As for month 14, if this result set has no row the reads that follow throw,
                    // xml stays null, and the run ends with the missing-file message.
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    } finally {
                        c.close();
                    }
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        balanceteGeral = (BalanceteContabilGeral_) x.fromXML(xml);
                    } catch (Exception ex) {
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

                        balanceteGeral = (BalanceteContabilGeral_) x.fromXML(xml);
                    }
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    // Same rule as for month 14: a null xml stops everything with a
                    // RuntimeException, while a parse failure with xml present gets one more
                    // attempt with this setup.
                    if (xml == null) {
                        Util.mensagemErro("Estão faltando arquivos contabeis do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                    balanceteGeral = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                System.gc();
            }

            // Thirteen slots: months 1 to 12 go in slots 0 to 11 and the month-13 file in slot 12.
            BalanceteContabilGeral_ meses[] = new BalanceteContabilGeral_[13];
            meses[12] = balanceteGeral;

            // Months 1 to 12 must be stored with ARMAZENADO = 'S'. A month missing as both ISOL
            // and CONJ breaks the loop and leaves this orgão out of the accumulation.
            for (int m = 1; m < 13; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + "\n"
                        + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
                Vector<Object[]> v = acesso.getVector(sql);

                if (v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + Util.quotarStr(org) + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        Util.mensagemErro("O arquivo contabeis do mes " + m + " do orgao " + org + " não foi armazenado");
                        break;
                    }
                }
                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        Util.mensagemErro("Estão faltando arquivos contabeis do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                // Monthly files use only the default XStream with the ExportarContasContabeis
                // setup. A failure here propagates out of getBalancoVariacao.
                XStream xstream = new XStream();
                ExportarContasContabeis.prepararXStream(xstream, null, 0);

                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
                meses[m - 1] = balancete;
            }

            // Any null slot marks a month that was not stored and keeps this orgão out of
            // contasContabeis.
            boolean ok = true;
            for (BalanceteContabilGeral_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }

            if (ok) {
                // Combined with bounds 1 and 13 and appended to contasContabeis, which at this
                // point still holds what earlier passes put there.
                BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 13);
                if (contasContabeis == null) {
                    contasContabeis = balancete.getMovimentoContabil();
                } else {
                    contasContabeis.addAll(balancete.getMovimentoContabil());
                }
            }

            HashMap<CodigoContabil_, MovimentoMensal_> map = new HashMap();

            for (MovimentoMensal_ mm : contasContabeis) {
                map.put(mm.getCodigoContabil(), mm);
            }
        }

        // When this runs inside getBalancosPatrimonais, contasContabeis already holds the month-14
        // combinations, so this filter scans those entries together with the month-13 ones added
        // above.
        List<MovimentoMensal_> contasAceitas = new ArrayList();
        if (contasContabeis == null) {
            contasContabeis = new ArrayList<>();
        }
        for (MovimentoMensal_ mm : contasContabeis) {
            // An entry is accepted when its code is a preset variation key or a source code of
            // contasDePara. All other codes are ignored in this pass.
            if (variacoes.containsKey(mm.getCodigoContabil().getContaContabil())
                    || contasDePara.containsKey(mm.getCodigoContabil().getContaContabil())) {
                contasAceitas.add(mm);
            }
        }

        Connection con = acesso.novaTransacao();
        try {
            // Each accepted entry is handled once, with no child scans, unlike the balance pass.
            for (MovimentoMensal_ mm : contasAceitas) {
                // Same filter as the balance pass: at least one positive balance and a non-zero
                // entidadeCtb.
                if ((mm.getMovimentoContabil().getSaldoInicialDbl() > 0
                        || mm.getMovimentoContabil().getSaldoFinalDbl() > 0)
                        && mm.getCodigoContabil().getEntidadeCtb() != 0) {
                    String conta = mm.getCodigoContabil().getContaContabil();
                    // Same nature rule as the balance pass: a code starting with 3 has nature D
                    // and one starting with 4 has nature C.
                    String naturezaConta = getNaturezaConta(mm.getCodigoContabil().getContaContabil());
                    double valor = tratarValor(mm.getMovimentoContabil().getNatFinal(), naturezaConta, mm.getMovimentoContabil().getSaldoFinalDbl());

                    // Deduction codes among the variations, such as 421119700 and 431900000, keep
                    // their raw final balance instead of the nature-signed value.
                    if (deducoes.contains(conta)) {
                        valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    // Running total per preset key: an entry of 30.00 on a key already at 70.00
                    // stores 100.00.
                    if (variacoes.get(conta) != null) {
                        valor += variacoes.get(conta);
                        variacoes.put(conta, valor);
                    }
                    // No source code of contasDePara is also a preset key, so valor is still this
                    // entry's own amount here. Every target is a preset key, so the lookup returns
                    // a value. Example: 371240000 at 40.00, with 371210000 at 100.00, stores
                    // 140.00 under 371210000.
                    if (contasDePara.containsKey(conta)) {
                        String chave = contasDePara.get(conta);
                        valor += variacoes.get(chave);
                        variacoes.put(chave, valor);
                    }
                }
            }
            con.close();
        } catch (SQLException e) {

        }
        // This is the map built by contasVariacoes at the start, now holding running totals for
        // the preset keys. Parents are recomputed later by reverSomadores.
        return variacoes;
    }

    /**
     * Passes each entry to reverSomador in the order of contasRever, writing into one fresh map.
     * Order matters: a parent sees only the children already written, which the descending sort
     * before each call provides. Keys go through toString and values through Util.extrairDouble.
     */
    private Map<String, Double> reverSomadores(List contasRever, Connection c) {
        Map<String, Double> result = new HashMap();
        Iterator it = contasRever.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String conta = entry.getKey().toString();
            double valor = Util.extrairDouble(entry.getValue());
            reverSomador(conta, valor, result, c);
        }
        return result;
    }

    /**
     * Decides the value stored for conta. Children from getFilhos that already have a value in
     * contasRever are summed, with deduction codes subtracted. If at least one child was found and
     * the sum differs from valor, the sum is stored, made positive when it is negative and a
     * deduction took part. Otherwise valor is kept.
     */
    private void reverSomador(String conta, double valor, Map<String, Double> contasRever, Connection c) {
        double acumulado = 0;
        boolean entrou = false;
        boolean deducao = false;
        // getFilhos runs one query per key, so every call here costs a round trip to the database
        // on connection c.
        for (String filho : getFilhos(conta, c)) {
            if (contasRever.get(filho) != null) {
                if (deducoes.contains(filho)) {
                    deducao = true;
                    acumulado -= contasRever.get(filho);
                } else {
                    acumulado += contasRever.get(filho);

                }
                // entrou records that at least one child had a value in the map, even a zero one.
                // A parent whose children are all absent falls to the else branch and keeps its
                // own value.
                entrou = true;
            }
        }

        // Example: if getFilhos of 112000000 returns 112100000 at 800.00 and the deduction
        // 112900000 at 50.00, the stored value is 750.00. A sum equal to valor keeps valor, which
        // has the same effect.
        if (entrou && valor != acumulado) {
            // Example: a child at 20.00 and a deduction at 50.00 give −30.00, which is stored as
            // 30.00. A negative sum with no deduction involved stays negative.
            if (acumulado < 0 && deducao) {
                acumulado *= -1;
            }
            contasRever.put(conta, acumulado);
        } else {
            contasRever.put(conta, valor);
        }
    }

    /**
     * Lists the ID_PLANO values of the current exercicio whose parent row, joined through
     * ID_PARENTE = ID_REGPLANO, has conta as its first nine characters. Rows sharing those same
     * nine characters are left out. The caller compares the returned codes with map keys as whole
     * strings.
     */
    private List<String> getFilhos(String conta, Connection c) {
        List<String> result = new ArrayList();
        // Keys such as AtivoFinanceiro or ResultadoPatrimonialDoPeriodo are cut to nine characters
        // here, and the query then runs with that text like any code.
        if (conta.length() > 9) {
            conta = conta.substring(0, 9);
        }
        // The first nine characters are compared on both sides, so plan codes longer than nine
        // characters still match their parent's root. The <> test keeps rows with the parent's own
        // nine characters out of the child list.
        String sql = "select distinct P.ID_PLANO from CONTABIL_PLANO_CONTA P\n"
                + "inner join CONTABIL_PLANO_CONTA P2 on P.ID_PARENTE = P2.ID_REGPLANO\n"
                + "where p.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and substring(P2.ID_PLANO from 1 for 9) = " + Util.quotarStr(conta) + "\n"
                + "and substring(P.ID_PLANO from 1 for 9) <> " + Util.quotarStr(conta);
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                result.add(rs.getString(1));
            }
        } catch (SQLException ex) {
            System.out.println("SQL COM ERRO: " + sql);
        }
        return result;
    }

    /**
     * Appends one DallelixCor per entry, in list order, all under the given context reference, with
     * the value formatted by parseDoubleToXML.
     */
    public void preencherLista(List lista, String context) {
        DallelixCor sfc;
        Iterator it = lista.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String conta = entry.getKey().toString();
            sfc = new DallelixCor();

            // A key containing a digit and not ending in F is treated as an account code. It gets
            // the P prefix and the #.#.#.#.#.##.## mask, which has nine digit places, plus a BP
            // suffix for 631100000 and 631710000. Other keys, such as AtivoFinanceiro or
            // P2.1.0.0.0.00.00F, become the domain as they are.
            if (entry.getKey().toString().matches(".*\\d.*") && !entry.getKey().toString().endsWith("F")) {
                // Example: 631100000 gets the P prefix, the masked code and BP, while 211000000
                // gets only the P prefix and the mask.
                sfc.setDomain("P" + Util.mascarar("#.#.#.#.#.##.##", conta) + (conta.startsWith("631100000") || conta.startsWith("631710000") ? "BP" : ""));
            } else {
                sfc.setDomain(conta);
            }
            // Every entry from one call gets the same context reference. getBalancosPatrimonais
            // calls this once with C0001 and once with C0002.
            sfc.setContextRef(context);
            // Util.extrairDouble reads the entry's value and Util.parseDoubleToXML turns it into
            // the text stored in the entry.
            sfc.setValue(Util.parseDoubleToXML(Util.extrairDouble(entry.getValue())));
            dallelixCors.add(sfc);
        }
    }

    /**
     * Loads each orgão's conta corrente files, month 13 plus months 1 to 12, with ISOL first and
     * CONJ as the fallback, and combines them into contasCorrentes. It then sums qualifying
     * entries into four local totals, chosen by account prefix and by the entry's classification.
     */
    public void variacoesQualitativas(Map variacoes) {

        // Running totals local to this call, one per qualification rule below; they restart at
        // zero on every call.
        double desincorporacaoAtivos = 0;
        double desincorporacaoPassivos = 0;
        double incorporacaoAtivos = 0;
        double incorporacaoPassivos = 0;

        for (String org : orgaos) {
            // The conta corrente year-end file is MES_REFERENCIA 13, stored as CONTA CORRENTE ISOL
            // or CONJ.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = 13\n"
                    + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

            try {
                String xml = null;
                try {
                    // A transaction is opened for this read only and closed before parsing, as in
                    // the account loaders.
                    Connection c = acesso.novaTransacao();
                    try {
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // ISOL is tried first. If no CONJ row exists either, the reads below throw,
                    // xml stays null, and the run ends with the missing conta corrente message.
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and MES_REFERENCIA = 13\n"
                                + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        rs = c.createStatement().executeQuery(sql);
                    }
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    } finally {
                        c.close();
                    }
                    // Only two parser setups are tried here: this XmlFriendlyReplacer driver and,
                    // on any exception, a plain XppDriver. Both are prepared by
                    // ExportarContasCorrentes with the current exercicio.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    // The cast expects a DetalheMovimentoMensal_ root. Anything else throws and
                    // falls to the second setup.
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    // A null xml means the file was missing or not decompressed. The run stops
                    // with a message and a RuntimeException wrapping the cause.
                    if (xml == null) {
                        Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
            } finally {
                System.gc();
            }

            // Same slot layout as in getBalancoVariacao: months 1 to 12 in slots 0 to 11 and month
            // 13 in slot 12.
            DetalheMovimentoMensal_ meses[] = new DetalheMovimentoMensal_[13];
            meses[12] = balancete_corrente;

            for (int m = 1; m < 13; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + "\n"
                        + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
                Vector<Object[]> v = acesso.getVector(sql);

                // ISOL first and CONJ second, both requiring ARMAZENADO = 'S'. When neither exists
                // a message is shown and the month loop breaks, leaving null slots.
                if (v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + Util.quotarStr(org) + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                    v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        Util.mensagemErro("O arquivo corrente do mes " + m + " do orgao " + org + " não foi armazenado");
                        break;
                    }
                }
                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                // Monthly conta corrente files are parsed only with a default XStream prepared by
                // ExportarContasCorrentes. A failure here propagates out of the method.
                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);

                DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                meses[m - 1] = balancete;
            }

            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }

            // Unlike the two account loaders, a missing month ends this method at once. Later
            // orgãos are not loaded, contasCorrentes keeps only earlier orgãos' lists, and the
            // summing loop below does not run.
            if (!ok) {
                return;
            }
            // Combined by getAcumulado with bounds 1 and 13. The first orgão's list becomes
            // contasCorrentes, and later ones are appended to it.
            DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 13);
            if (contasCorrentes == null) {
                contasCorrentes = balancete.getContasCorrentes();
            } else {
                contasCorrentes.addAll(balancete.getContasCorrentes());
            }

        }

        // Reached only when every orgão was complete. With no orgãos at all, an empty list is
        // stored, so the loop below and getContasCorrentes see a list.
        if (contasCorrentes == null) {
            contasCorrentes = new ArrayList<>();
        }
        // Scans the entries of every loaded orgão together, so each of the four totals is a sum
        // across orgãos.
        for (ContaCorrente mm : contasCorrentes) {
            // Only a positive initial balance qualifies here, unlike the account passes, which
            // also accept a positive final balance. The amount used is the raw final balance, with
            // no nature sign applied.
            if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0
                    && mm.getCodigoContabil().getEntidadeCtb() != 0) {
                String conta = mm.getCodigoContabil().getContaContabil();
                double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

                // DotacaoUtilizada_ entries: a classification starting with 4 or 5, on one of the
                // six listed codes, adds to desincorporacaoAtivos.
                if (mm instanceof DotacaoUtilizada_) {
                    DotacaoUtilizada_ dt = (DotacaoUtilizada_) mm;
                    if ((dt.getClassificacaoDespesa().startsWith("4") || dt.getClassificacaoDespesa().startsWith("5"))
                            && (conta.startsWith("622130200") || conta.startsWith("622130300")
                            || conta.startsWith("622130400") || conta.startsWith("631200000")
                            || conta.startsWith("631300000") || conta.startsWith("631400000"))) {
                        desincorporacaoAtivos += valor;
                    }
                    // Only the first three codes of the previous test count here, and only for a
                    // classification starting with 6. A classification cannot start with both 4 or
                    // 5 and 6, so one entry adds to at most one of the two desincorporação totals.
                    if ((dt.getClassificacaoDespesa().startsWith("6") && (conta.startsWith("622130200")
                            || conta.startsWith("622130300") || conta.startsWith("622130400")))) {
                        desincorporacaoPassivos += valor;
                    }
                }
                // PrevisaoReceitaOrcamentaria_ entries count only on code 621200000. An economic
                // classification starting with 21 adds to incorporacaoAtivos.
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    if (pr.getClassificacaoEconomicaReceita().startsWith("21")) {
                        if (conta.startsWith("621200000")) {
                            incorporacaoAtivos += valor;
                        }
                    }
                    // Classifications starting with 22 and 23 share one total. A classification
                    // starting with 21 never reaches it, so each revenue entry adds to at most one
                    // incorporação total.
                    if (pr.getClassificacaoEconomicaReceita().startsWith("22") || pr.getClassificacaoEconomicaReceita().startsWith("23")) {
                        if (conta.startsWith("621200000")) {
                            incorporacaoPassivos += valor;
                        }
                    }
                }
                // Any qualifying entry under 362000000 or 462000000, whatever its type, is
                // subtracted from incorporacaoPassivos.
                if (conta.startsWith("362000000") || conta.startsWith("462000000")) {
                    incorporacaoPassivos -= valor;
                }
            }
        }
    }

    /**
     * Sorts map entries in ascending order using the key's own compareTo. With String keys this is
     * character order, so keys starting with a digit come before keys starting with an uppercase
     * letter, such as AtivoFinanceiro.
     */
    private void ordenar(List values) {
        Collections.sort(values, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((Comparable) ((Map.Entry) o1).getKey()).compareTo(((Map.Entry) o2).getKey());

            }
        });
    }

    /**
     * Descending counterpart of ordenar. It puts letter-led keys first and, among codes, children
     * before parents, which the roll-up relies on.
     */
    private void ordenarInverso(List values) {
        Collections.sort(values, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // String.compareTo returns a character or length difference, never
                // Integer.MIN_VALUE, so negating it cannot overflow.
                return -((Comparable) ((Map.Entry) o1).getKey()).compareTo(((Map.Entry) o2).getKey());
            }
        });
    }

    /**
     * Returns the field itself, so contexts from every run on this instance accumulate in the list
     * it hands out.
     */
    public List<Context> getContexts() {
        return contexts;
    }

    /**
     * Returns the field itself. It is null until variacoesQualitativas stores a list.
     */
    public List<ContaCorrente> getContasCorrentes() {
        return contasCorrentes;
    }

    /**
     * Builds a fresh map on every call, with each balance account that may accumulate set to 0.0.
     * Only these keys and the derived totals reach the balance output. Because the map is new each
     * time, totals do not carry over between runs, unlike contasContabeis.
     */
    private Map<String, Double> contasPatrimoniais() {
        Map<String, Double> patrimoniais;
        patrimoniais = new HashMap();
        // Group headers such as 100000000 start at zero like every other code. reverSomador
        // replaces a header's value with its children's sum whenever the two differ.
        patrimoniais.put("100000000", Double.valueOf(0));
        patrimoniais.put("110000000", Double.valueOf(0));
        patrimoniais.put("111000000", Double.valueOf(0));
        patrimoniais.put("111100000", Double.valueOf(0));
        patrimoniais.put("111110000", Double.valueOf(0));
        patrimoniais.put("111120000", Double.valueOf(0));
        patrimoniais.put("111200000", Double.valueOf(0));
        patrimoniais.put("111210000", Double.valueOf(0));
        patrimoniais.put("112000000", Double.valueOf(0));
        patrimoniais.put("112100000", Double.valueOf(0));
        patrimoniais.put("112110000", Double.valueOf(0));
        patrimoniais.put("112120000", Double.valueOf(0));
        patrimoniais.put("112130000", Double.valueOf(0));
        patrimoniais.put("112140000", Double.valueOf(0));
        patrimoniais.put("112150000", Double.valueOf(0));
        patrimoniais.put("112200000", Double.valueOf(0));
        patrimoniais.put("112210000", Double.valueOf(0));
        patrimoniais.put("112300000", Double.valueOf(0));
        patrimoniais.put("112310000", Double.valueOf(0));
        patrimoniais.put("112330000", Double.valueOf(0));
        patrimoniais.put("112340000", Double.valueOf(0));
        patrimoniais.put("112350000", Double.valueOf(0));
        patrimoniais.put("112400000", Double.valueOf(0));
        patrimoniais.put("112410000", Double.valueOf(0));
        patrimoniais.put("112420000", Double.valueOf(0));
        patrimoniais.put("112430000", Double.valueOf(0));
        patrimoniais.put("112440000", Double.valueOf(0));
        patrimoniais.put("112450000", Double.valueOf(0));
        patrimoniais.put("112500000", Double.valueOf(0));
        patrimoniais.put("112510000", Double.valueOf(0));
        patrimoniais.put("112520000", Double.valueOf(0));
        patrimoniais.put("112530000", Double.valueOf(0));
        patrimoniais.put("112540000", Double.valueOf(0));
        patrimoniais.put("112550000", Double.valueOf(0));
        patrimoniais.put("112600000", Double.valueOf(0));
        patrimoniais.put("112610000", Double.valueOf(0));
        patrimoniais.put("112620000", Double.valueOf(0));
        patrimoniais.put("112630000", Double.valueOf(0));
        patrimoniais.put("112640000", Double.valueOf(0));
        patrimoniais.put("112650000", Double.valueOf(0));
        patrimoniais.put("112900000", Double.valueOf(0));
        patrimoniais.put("112910000", Double.valueOf(0));
        patrimoniais.put("112920000", Double.valueOf(0));
        patrimoniais.put("112930000", Double.valueOf(0));
        patrimoniais.put("112940000", Double.valueOf(0));
        patrimoniais.put("112950000", Double.valueOf(0));
        patrimoniais.put("113000000", Double.valueOf(0));
        patrimoniais.put("113100000", Double.valueOf(0));
        patrimoniais.put("113110000", Double.valueOf(0));
        patrimoniais.put("113200000", Double.valueOf(0));
        patrimoniais.put("113210000", Double.valueOf(0));
        patrimoniais.put("113220000", Double.valueOf(0));
        patrimoniais.put("113230000", Double.valueOf(0));
        patrimoniais.put("113240000", Double.valueOf(0));
        patrimoniais.put("113250000", Double.valueOf(0));
        patrimoniais.put("113300000", Double.valueOf(0));
        patrimoniais.put("113310000", Double.valueOf(0));
        patrimoniais.put("113400000", Double.valueOf(0));
        patrimoniais.put("113410000", Double.valueOf(0));
        patrimoniais.put("113500000", Double.valueOf(0));
        patrimoniais.put("113510000", Double.valueOf(0));
        patrimoniais.put("113600000", Double.valueOf(0));
        patrimoniais.put("113610000", Double.valueOf(0));
        patrimoniais.put("113620000", Double.valueOf(0));
        patrimoniais.put("113630000", Double.valueOf(0));
        patrimoniais.put("113640000", Double.valueOf(0));
        patrimoniais.put("113650000", Double.valueOf(0));
        patrimoniais.put("113800000", Double.valueOf(0));
        patrimoniais.put("113810000", Double.valueOf(0));
        patrimoniais.put("113820000", Double.valueOf(0));
        patrimoniais.put("113830000", Double.valueOf(0));
        patrimoniais.put("113840000", Double.valueOf(0));
        patrimoniais.put("113850000", Double.valueOf(0));
        patrimoniais.put("113900000", Double.valueOf(0));
        patrimoniais.put("113910000", Double.valueOf(0));
        patrimoniais.put("114000000", Double.valueOf(0));
        patrimoniais.put("114100000", Double.valueOf(0));
        patrimoniais.put("114110000", Double.valueOf(0));
        patrimoniais.put("114200000", Double.valueOf(0));
        patrimoniais.put("114210000", Double.valueOf(0));
        patrimoniais.put("114300000", Double.valueOf(0));
        patrimoniais.put("114310000", Double.valueOf(0));
        patrimoniais.put("114900000", Double.valueOf(0));
        patrimoniais.put("114910000", Double.valueOf(0));
        patrimoniais.put("115000000", Double.valueOf(0));
        patrimoniais.put("115100000", Double.valueOf(0));
        patrimoniais.put("115110000", Double.valueOf(0));
        patrimoniais.put("115200000", Double.valueOf(0));
        patrimoniais.put("115210000", Double.valueOf(0));
        patrimoniais.put("115300000", Double.valueOf(0));
        patrimoniais.put("115310000", Double.valueOf(0));
        patrimoniais.put("115400000", Double.valueOf(0));
        patrimoniais.put("115410000", Double.valueOf(0));
        patrimoniais.put("115500000", Double.valueOf(0));
        patrimoniais.put("115510000", Double.valueOf(0));
        patrimoniais.put("115600000", Double.valueOf(0));
        patrimoniais.put("115610000", Double.valueOf(0));
        patrimoniais.put("115700000", Double.valueOf(0));
        patrimoniais.put("115710000", Double.valueOf(0));
        patrimoniais.put("115800000", Double.valueOf(0));
        patrimoniais.put("115810000", Double.valueOf(0));
        patrimoniais.put("115900000", Double.valueOf(0));
        patrimoniais.put("115910000", Double.valueOf(0));
        patrimoniais.put("116000000", Double.valueOf(0));
        patrimoniais.put("116100000", Double.valueOf(0));
        patrimoniais.put("116110000", Double.valueOf(0));
        patrimoniais.put("116120000", Double.valueOf(0));
        patrimoniais.put("116130000", Double.valueOf(0));
        patrimoniais.put("116140000", Double.valueOf(0));
        patrimoniais.put("116150000", Double.valueOf(0));
        patrimoniais.put("116200000", Double.valueOf(0));
        patrimoniais.put("116210000", Double.valueOf(0));
        patrimoniais.put("116300000", Double.valueOf(0));
        patrimoniais.put("116310000", Double.valueOf(0));
        patrimoniais.put("119000000", Double.valueOf(0));
        patrimoniais.put("119100000", Double.valueOf(0));
        patrimoniais.put("119110000", Double.valueOf(0));
        patrimoniais.put("119200000", Double.valueOf(0));
        patrimoniais.put("119210000", Double.valueOf(0));
        patrimoniais.put("119300000", Double.valueOf(0));
        patrimoniais.put("119310000", Double.valueOf(0));
        patrimoniais.put("119400000", Double.valueOf(0));
        patrimoniais.put("119410000", Double.valueOf(0));
        patrimoniais.put("119500000", Double.valueOf(0));
        patrimoniais.put("119510000", Double.valueOf(0));
        patrimoniais.put("119600000", Double.valueOf(0));
        patrimoniais.put("119610000", Double.valueOf(0));
        patrimoniais.put("119700000", Double.valueOf(0));
        patrimoniais.put("119710000", Double.valueOf(0));
        patrimoniais.put("119800000", Double.valueOf(0));
        patrimoniais.put("119810000", Double.valueOf(0));
        patrimoniais.put("120000000", Double.valueOf(0));
        patrimoniais.put("121000000", Double.valueOf(0));
        patrimoniais.put("121100000", Double.valueOf(0));
        patrimoniais.put("121110000", Double.valueOf(0));
        patrimoniais.put("121110100", Double.valueOf(0));
        patrimoniais.put("121110200", Double.valueOf(0));
        patrimoniais.put("121110300", Double.valueOf(0));
        patrimoniais.put("121110400", Double.valueOf(0));
        patrimoniais.put("121110500", Double.valueOf(0));
        patrimoniais.put("121110600", Double.valueOf(0));
        patrimoniais.put("121119900", Double.valueOf(0));
        patrimoniais.put("121120000", Double.valueOf(0));
        patrimoniais.put("121120100", Double.valueOf(0));
        patrimoniais.put("121120200", Double.valueOf(0));
        patrimoniais.put("121120300", Double.valueOf(0));
        patrimoniais.put("121120400", Double.valueOf(0));
        patrimoniais.put("121120500", Double.valueOf(0));
        patrimoniais.put("121129900", Double.valueOf(0));
        patrimoniais.put("121130000", Double.valueOf(0));
        patrimoniais.put("121130100", Double.valueOf(0));
        patrimoniais.put("121130200", Double.valueOf(0));
        patrimoniais.put("121130300", Double.valueOf(0));
        patrimoniais.put("121130400", Double.valueOf(0));
        patrimoniais.put("121130500", Double.valueOf(0));
        patrimoniais.put("121139900", Double.valueOf(0));
        patrimoniais.put("121140000", Double.valueOf(0));
        patrimoniais.put("121140100", Double.valueOf(0));
        patrimoniais.put("121140200", Double.valueOf(0));
        patrimoniais.put("121140300", Double.valueOf(0));
        patrimoniais.put("121140400", Double.valueOf(0));
        patrimoniais.put("121140500", Double.valueOf(0));
        patrimoniais.put("121149900", Double.valueOf(0));
        patrimoniais.put("121150000", Double.valueOf(0));
        patrimoniais.put("121150100", Double.valueOf(0));
        patrimoniais.put("121150200", Double.valueOf(0));
        patrimoniais.put("121150300", Double.valueOf(0));
        patrimoniais.put("121150400", Double.valueOf(0));
        patrimoniais.put("121150500", Double.valueOf(0));
        patrimoniais.put("121159900", Double.valueOf(0));
        patrimoniais.put("121200000", Double.valueOf(0));
        patrimoniais.put("121210000", Double.valueOf(0));
        patrimoniais.put("121210100", Double.valueOf(0));
        patrimoniais.put("121210200", Double.valueOf(0));
        patrimoniais.put("121210300", Double.valueOf(0));
        patrimoniais.put("121210400", Double.valueOf(0));
        patrimoniais.put("121210500", Double.valueOf(0));
        patrimoniais.put("121210600", Double.valueOf(0));
        // 121219800 also receives the amounts of 121210700, which is not a key of this map.
        patrimoniais.put("121219800", Double.valueOf(0));
        patrimoniais.put("121219900", Double.valueOf(0));
        patrimoniais.put("121220000", Double.valueOf(0));
        patrimoniais.put("121230000", Double.valueOf(0));
        patrimoniais.put("121240000", Double.valueOf(0));
        patrimoniais.put("121250000", Double.valueOf(0));
        patrimoniais.put("121300000", Double.valueOf(0));
        patrimoniais.put("121310000", Double.valueOf(0));
        patrimoniais.put("121310100", Double.valueOf(0));
        patrimoniais.put("121310200", Double.valueOf(0));
        patrimoniais.put("121310300", Double.valueOf(0));
        patrimoniais.put("121310400", Double.valueOf(0));
        patrimoniais.put("121319900", Double.valueOf(0));
        patrimoniais.put("121400000", Double.valueOf(0));
        patrimoniais.put("121410000", Double.valueOf(0));
        patrimoniais.put("121410100", Double.valueOf(0));
        patrimoniais.put("121410200", Double.valueOf(0));
        patrimoniais.put("121410300", Double.valueOf(0));
        patrimoniais.put("121410400", Double.valueOf(0));
        patrimoniais.put("121410500", Double.valueOf(0));
        patrimoniais.put("121410600", Double.valueOf(0));
        patrimoniais.put("121410700", Double.valueOf(0));
        patrimoniais.put("121419800", Double.valueOf(0));
        patrimoniais.put("121419900", Double.valueOf(0));
        patrimoniais.put("121900000", Double.valueOf(0));
        patrimoniais.put("121910000", Double.valueOf(0));
        patrimoniais.put("121910100", Double.valueOf(0));
        patrimoniais.put("121910200", Double.valueOf(0));
        patrimoniais.put("121910300", Double.valueOf(0));
        patrimoniais.put("121910400", Double.valueOf(0));
        patrimoniais.put("121910500", Double.valueOf(0));
        patrimoniais.put("121910600", Double.valueOf(0));
        patrimoniais.put("121910700", Double.valueOf(0));
        patrimoniais.put("121919900", Double.valueOf(0));
        patrimoniais.put("122000000", Double.valueOf(0));
        patrimoniais.put("122100000", Double.valueOf(0));
        patrimoniais.put("122110000", Double.valueOf(0));
        patrimoniais.put("122110100", Double.valueOf(0));
        patrimoniais.put("122110200", Double.valueOf(0));
        patrimoniais.put("122120000", Double.valueOf(0));
        patrimoniais.put("122120100", Double.valueOf(0));
        patrimoniais.put("122120200", Double.valueOf(0));
        patrimoniais.put("122130000", Double.valueOf(0));
        patrimoniais.put("122130100", Double.valueOf(0));
        patrimoniais.put("122130200", Double.valueOf(0));
        patrimoniais.put("122140000", Double.valueOf(0));
        patrimoniais.put("122140100", Double.valueOf(0));
        patrimoniais.put("122140200", Double.valueOf(0));
        patrimoniais.put("122150000", Double.valueOf(0));
        patrimoniais.put("122150100", Double.valueOf(0));
        patrimoniais.put("122150200", Double.valueOf(0));
        patrimoniais.put("122200000", Double.valueOf(0));
        patrimoniais.put("122210000", Double.valueOf(0));
        patrimoniais.put("122300000", Double.valueOf(0));
        patrimoniais.put("122310000", Double.valueOf(0));
        patrimoniais.put("122700000", Double.valueOf(0));
        patrimoniais.put("122710000", Double.valueOf(0));
        patrimoniais.put("122800000", Double.valueOf(0));
        patrimoniais.put("122810000", Double.valueOf(0));
        patrimoniais.put("122810100", Double.valueOf(0));
        patrimoniais.put("122900000", Double.valueOf(0));
        patrimoniais.put("122910000", Double.valueOf(0));
        patrimoniais.put("122910100", Double.valueOf(0));
        patrimoniais.put("122910200", Double.valueOf(0));
        patrimoniais.put("122910300", Double.valueOf(0));
        patrimoniais.put("122910400", Double.valueOf(0));
        patrimoniais.put("122920000", Double.valueOf(0));
        patrimoniais.put("122920100", Double.valueOf(0));
        patrimoniais.put("122920400", Double.valueOf(0));
        patrimoniais.put("122930000", Double.valueOf(0));
        patrimoniais.put("122930100", Double.valueOf(0));
        patrimoniais.put("122930400", Double.valueOf(0));
        patrimoniais.put("122940000", Double.valueOf(0));
        patrimoniais.put("122940100", Double.valueOf(0));
        patrimoniais.put("122940400", Double.valueOf(0));
        patrimoniais.put("122950000", Double.valueOf(0));
        patrimoniais.put("122950100", Double.valueOf(0));
        patrimoniais.put("122950400", Double.valueOf(0));
        patrimoniais.put("123000000", Double.valueOf(0));
        patrimoniais.put("123100000", Double.valueOf(0));
        patrimoniais.put("123110000", Double.valueOf(0));
        patrimoniais.put("123200000", Double.valueOf(0));
        patrimoniais.put("123210000", Double.valueOf(0));
        // 123800000 is also a deduction code. Its raw amount accumulates here and is subtracted
        // from ativoPermanente.
        patrimoniais.put("123800000", Double.valueOf(0));
        patrimoniais.put("123810000", Double.valueOf(0));
        patrimoniais.put("123810100", Double.valueOf(0));
        patrimoniais.put("123810200", Double.valueOf(0));
        patrimoniais.put("123810300", Double.valueOf(0));
        patrimoniais.put("123810400", Double.valueOf(0));
        patrimoniais.put("123810500", Double.valueOf(0));
        patrimoniais.put("123810600", Double.valueOf(0));
        patrimoniais.put("123900000", Double.valueOf(0));
        patrimoniais.put("123910000", Double.valueOf(0));
        patrimoniais.put("123910100", Double.valueOf(0));
        patrimoniais.put("123910200", Double.valueOf(0));
        patrimoniais.put("124000000", Double.valueOf(0));
        patrimoniais.put("124100000", Double.valueOf(0));
        patrimoniais.put("124110000", Double.valueOf(0));
        patrimoniais.put("124200000", Double.valueOf(0));
        patrimoniais.put("124210000", Double.valueOf(0));
        patrimoniais.put("124300000", Double.valueOf(0));
        patrimoniais.put("124310000", Double.valueOf(0));
        patrimoniais.put("124800000", Double.valueOf(0));
        patrimoniais.put("124810000", Double.valueOf(0));
        patrimoniais.put("124810100", Double.valueOf(0));
        patrimoniais.put("124810200", Double.valueOf(0));
        patrimoniais.put("124810300", Double.valueOf(0));
        patrimoniais.put("124900000", Double.valueOf(0));
        patrimoniais.put("124910000", Double.valueOf(0));
        patrimoniais.put("124910100", Double.valueOf(0));
        patrimoniais.put("124910200", Double.valueOf(0));
        patrimoniais.put("124910300", Double.valueOf(0));
        // 200000000 is the liability root. After the roll-up its value comes from reverSomador and
        // its children, independently of passivoFinanceiro and passivoPermanente.
        patrimoniais.put("200000000", Double.valueOf(0));
        // When passivoPermanente is derived, 210000000 and 220000000 hold only amounts booked
        // directly under them; the roll-up that recomputes them comes later.
        patrimoniais.put("210000000", Double.valueOf(0));
        patrimoniais.put("211000000", Double.valueOf(0));
        patrimoniais.put("211100000", Double.valueOf(0));
        patrimoniais.put("211110000", Double.valueOf(0));
        patrimoniais.put("211200000", Double.valueOf(0));
        patrimoniais.put("211210000", Double.valueOf(0));
        patrimoniais.put("211220000", Double.valueOf(0));
        patrimoniais.put("211230000", Double.valueOf(0));
        patrimoniais.put("211240000", Double.valueOf(0));
        patrimoniais.put("211250000", Double.valueOf(0));
        patrimoniais.put("211300000", Double.valueOf(0));
        patrimoniais.put("211310000", Double.valueOf(0));
        patrimoniais.put("211400000", Double.valueOf(0));
        patrimoniais.put("211410000", Double.valueOf(0));
        patrimoniais.put("211420000", Double.valueOf(0));
        patrimoniais.put("211430000", Double.valueOf(0));
        patrimoniais.put("211440000", Double.valueOf(0));
        patrimoniais.put("211450000", Double.valueOf(0));
        patrimoniais.put("212000000", Double.valueOf(0));
        patrimoniais.put("212100000", Double.valueOf(0));
        patrimoniais.put("212110000", Double.valueOf(0));
        patrimoniais.put("212130000", Double.valueOf(0));
        patrimoniais.put("212140000", Double.valueOf(0));
        patrimoniais.put("212150000", Double.valueOf(0));
        patrimoniais.put("212200000", Double.valueOf(0));
        patrimoniais.put("212210000", Double.valueOf(0));
        patrimoniais.put("212300000", Double.valueOf(0));
        patrimoniais.put("212310000", Double.valueOf(0));
        patrimoniais.put("212330000", Double.valueOf(0));
        patrimoniais.put("212340000", Double.valueOf(0));
        patrimoniais.put("212350000", Double.valueOf(0));
        patrimoniais.put("212400000", Double.valueOf(0));
        patrimoniais.put("212410000", Double.valueOf(0));
        patrimoniais.put("212500000", Double.valueOf(0));
        patrimoniais.put("212510000", Double.valueOf(0));
        patrimoniais.put("212530000", Double.valueOf(0));
        patrimoniais.put("212540000", Double.valueOf(0));
        patrimoniais.put("212550000", Double.valueOf(0));
        patrimoniais.put("212600000", Double.valueOf(0));
        patrimoniais.put("212610000", Double.valueOf(0));
        patrimoniais.put("212800000", Double.valueOf(0));
        patrimoniais.put("212810000", Double.valueOf(0));
        patrimoniais.put("212830000", Double.valueOf(0));
        patrimoniais.put("212840000", Double.valueOf(0));
        patrimoniais.put("212850000", Double.valueOf(0));
        patrimoniais.put("212900000", Double.valueOf(0));
        patrimoniais.put("212910000", Double.valueOf(0));
        patrimoniais.put("213000000", Double.valueOf(0));
        patrimoniais.put("213100000", Double.valueOf(0));
        patrimoniais.put("213110000", Double.valueOf(0));
        patrimoniais.put("213200000", Double.valueOf(0));
        patrimoniais.put("213210000", Double.valueOf(0));
        patrimoniais.put("214000000", Double.valueOf(0));
        patrimoniais.put("214100000", Double.valueOf(0));
        patrimoniais.put("214110000", Double.valueOf(0));
        patrimoniais.put("214120000", Double.valueOf(0));
        patrimoniais.put("214130000", Double.valueOf(0));
        patrimoniais.put("214200000", Double.valueOf(0));
        patrimoniais.put("214210000", Double.valueOf(0));
        patrimoniais.put("214220000", Double.valueOf(0));
        patrimoniais.put("214240000", Double.valueOf(0));
        patrimoniais.put("214300000", Double.valueOf(0));
        patrimoniais.put("214310000", Double.valueOf(0));
        patrimoniais.put("214320000", Double.valueOf(0));
        patrimoniais.put("214350000", Double.valueOf(0));
        patrimoniais.put("215000000", Double.valueOf(0));
        patrimoniais.put("215030000", Double.valueOf(0));
        patrimoniais.put("215040000", Double.valueOf(0));
        patrimoniais.put("215050000", Double.valueOf(0));
        patrimoniais.put("217000000", Double.valueOf(0));
        patrimoniais.put("217100000", Double.valueOf(0));
        patrimoniais.put("217110000", Double.valueOf(0));
        patrimoniais.put("217300000", Double.valueOf(0));
        patrimoniais.put("217310000", Double.valueOf(0));
        patrimoniais.put("217400000", Double.valueOf(0));
        patrimoniais.put("217410000", Double.valueOf(0));
        patrimoniais.put("217500000", Double.valueOf(0));
        patrimoniais.put("217510000", Double.valueOf(0));
        patrimoniais.put("217530000", Double.valueOf(0));
        patrimoniais.put("217540000", Double.valueOf(0));
        patrimoniais.put("217550000", Double.valueOf(0));
        patrimoniais.put("217600000", Double.valueOf(0));
        patrimoniais.put("217610000", Double.valueOf(0));
        patrimoniais.put("217700000", Double.valueOf(0));
        patrimoniais.put("217710000", Double.valueOf(0));
        patrimoniais.put("217900000", Double.valueOf(0));
        patrimoniais.put("217910000", Double.valueOf(0));
        patrimoniais.put("218000000", Double.valueOf(0));
        patrimoniais.put("218100000", Double.valueOf(0));
        patrimoniais.put("218110000", Double.valueOf(0));
        patrimoniais.put("218200000", Double.valueOf(0));
        patrimoniais.put("218210000", Double.valueOf(0));
        patrimoniais.put("218300000", Double.valueOf(0));
        patrimoniais.put("218310000", Double.valueOf(0));
        patrimoniais.put("218400000", Double.valueOf(0));
        patrimoniais.put("218410000", Double.valueOf(0));
        patrimoniais.put("218500000", Double.valueOf(0));
        patrimoniais.put("218510000", Double.valueOf(0));
        patrimoniais.put("218600000", Double.valueOf(0));
        patrimoniais.put("218610000", Double.valueOf(0));
        patrimoniais.put("218800000", Double.valueOf(0));
        patrimoniais.put("218810000", Double.valueOf(0));
        patrimoniais.put("218900000", Double.valueOf(0));
        patrimoniais.put("218910000", Double.valueOf(0));
        patrimoniais.put("218920000", Double.valueOf(0));
        patrimoniais.put("218930000", Double.valueOf(0));
        patrimoniais.put("218940000", Double.valueOf(0));
        patrimoniais.put("218950000", Double.valueOf(0));
        // 220000000 is the second term of passivoPermanente, so like 210000000 it must stay a key
        // here.
        patrimoniais.put("220000000", Double.valueOf(0));
        patrimoniais.put("221000000", Double.valueOf(0));
        patrimoniais.put("221100000", Double.valueOf(0));
        patrimoniais.put("221110000", Double.valueOf(0));
        patrimoniais.put("221200000", Double.valueOf(0));
        patrimoniais.put("221210000", Double.valueOf(0));
        patrimoniais.put("221300000", Double.valueOf(0));
        patrimoniais.put("221310000", Double.valueOf(0));
        patrimoniais.put("221400000", Double.valueOf(0));
        patrimoniais.put("221410000", Double.valueOf(0));
        patrimoniais.put("221420000", Double.valueOf(0));
        patrimoniais.put("221430000", Double.valueOf(0));
        patrimoniais.put("221440000", Double.valueOf(0));
        patrimoniais.put("221450000", Double.valueOf(0));
        patrimoniais.put("222000000", Double.valueOf(0));
        patrimoniais.put("222100000", Double.valueOf(0));
        patrimoniais.put("222110000", Double.valueOf(0));
        patrimoniais.put("222130000", Double.valueOf(0));
        patrimoniais.put("222140000", Double.valueOf(0));
        patrimoniais.put("222150000", Double.valueOf(0));
        patrimoniais.put("222200000", Double.valueOf(0));
        patrimoniais.put("222210000", Double.valueOf(0));
        patrimoniais.put("222300000", Double.valueOf(0));
        patrimoniais.put("222310000", Double.valueOf(0));
        patrimoniais.put("222330000", Double.valueOf(0));
        patrimoniais.put("222340000", Double.valueOf(0));
        patrimoniais.put("222350000", Double.valueOf(0));
        patrimoniais.put("222400000", Double.valueOf(0));
        patrimoniais.put("222410000", Double.valueOf(0));
        patrimoniais.put("222500000", Double.valueOf(0));
        patrimoniais.put("222510000", Double.valueOf(0));
        patrimoniais.put("222530000", Double.valueOf(0));
        patrimoniais.put("222540000", Double.valueOf(0));
        patrimoniais.put("222550000", Double.valueOf(0));
        patrimoniais.put("222600000", Double.valueOf(0));
        patrimoniais.put("222610000", Double.valueOf(0));
        patrimoniais.put("222800000", Double.valueOf(0));
        patrimoniais.put("222810000", Double.valueOf(0));
        patrimoniais.put("222830000", Double.valueOf(0));
        patrimoniais.put("222840000", Double.valueOf(0));
        patrimoniais.put("222850000", Double.valueOf(0));
        patrimoniais.put("222900000", Double.valueOf(0));
        patrimoniais.put("222910000", Double.valueOf(0));
        patrimoniais.put("223000000", Double.valueOf(0));
        patrimoniais.put("223100000", Double.valueOf(0));
        patrimoniais.put("223110000", Double.valueOf(0));
        patrimoniais.put("223200000", Double.valueOf(0));
        patrimoniais.put("223210000", Double.valueOf(0));
        patrimoniais.put("224000000", Double.valueOf(0));
        patrimoniais.put("224100000", Double.valueOf(0));
        patrimoniais.put("224110000", Double.valueOf(0));
        patrimoniais.put("224120000", Double.valueOf(0));
        patrimoniais.put("224130000", Double.valueOf(0));
        patrimoniais.put("224200000", Double.valueOf(0));
        patrimoniais.put("224210000", Double.valueOf(0));
        patrimoniais.put("224220000", Double.valueOf(0));
        patrimoniais.put("224300000", Double.valueOf(0));
        patrimoniais.put("224310000", Double.valueOf(0));
        patrimoniais.put("224320000", Double.valueOf(0));
        patrimoniais.put("224350000", Double.valueOf(0));
        patrimoniais.put("227000000", Double.valueOf(0));
        patrimoniais.put("227100000", Double.valueOf(0));
        patrimoniais.put("227110000", Double.valueOf(0));
        patrimoniais.put("227200000", Double.valueOf(0));
        patrimoniais.put("227210000", Double.valueOf(0));
        patrimoniais.put("227210100", Double.valueOf(0));
        patrimoniais.put("227210200", Double.valueOf(0));
        patrimoniais.put("227210300", Double.valueOf(0));
        patrimoniais.put("227210400", Double.valueOf(0));
        patrimoniais.put("227210500", Double.valueOf(0));
        patrimoniais.put("227210600", Double.valueOf(0));
        patrimoniais.put("227210700", Double.valueOf(0));
        patrimoniais.put("227300000", Double.valueOf(0));
        patrimoniais.put("227310000", Double.valueOf(0));
        patrimoniais.put("227400000", Double.valueOf(0));
        patrimoniais.put("227410000", Double.valueOf(0));
        patrimoniais.put("227500000", Double.valueOf(0));
        patrimoniais.put("227530000", Double.valueOf(0));
        patrimoniais.put("227540000", Double.valueOf(0));
        patrimoniais.put("227550000", Double.valueOf(0));
        patrimoniais.put("227600000", Double.valueOf(0));
        patrimoniais.put("227610000", Double.valueOf(0));
        patrimoniais.put("227700000", Double.valueOf(0));
        patrimoniais.put("227710000", Double.valueOf(0));
        patrimoniais.put("227900000", Double.valueOf(0));
        patrimoniais.put("227910000", Double.valueOf(0));
        patrimoniais.put("228000000", Double.valueOf(0));
        patrimoniais.put("228100000", Double.valueOf(0));
        patrimoniais.put("228110000", Double.valueOf(0));
        patrimoniais.put("228200000", Double.valueOf(0));
        patrimoniais.put("228210000", Double.valueOf(0));
        patrimoniais.put("228300000", Double.valueOf(0));
        patrimoniais.put("228310000", Double.valueOf(0));
        patrimoniais.put("228400000", Double.valueOf(0));
        patrimoniais.put("228410000", Double.valueOf(0));
        patrimoniais.put("228600000", Double.valueOf(0));
        patrimoniais.put("228610000", Double.valueOf(0));
        patrimoniais.put("228800000", Double.valueOf(0));
        patrimoniais.put("228810000", Double.valueOf(0));
        patrimoniais.put("228900000", Double.valueOf(0));
        patrimoniais.put("228910000", Double.valueOf(0));
        patrimoniais.put("228920000", Double.valueOf(0));
        patrimoniais.put("228930000", Double.valueOf(0));
        patrimoniais.put("228940000", Double.valueOf(0));
        patrimoniais.put("228950000", Double.valueOf(0));
        patrimoniais.put("229000000", Double.valueOf(0));
        patrimoniais.put("229100000", Double.valueOf(0));
        patrimoniais.put("229110000", Double.valueOf(0));
        patrimoniais.put("229200000", Double.valueOf(0));
        patrimoniais.put("229210000", Double.valueOf(0));
        // None of the asset or liability tests in getBalancosPatrimonais looks at codes from
        // 230000000 on. They only accumulate their own entries and take part in the roll-up.
        patrimoniais.put("230000000", Double.valueOf(0));
        patrimoniais.put("231000000", Double.valueOf(0));
        patrimoniais.put("231100000", Double.valueOf(0));
        patrimoniais.put("231110000", Double.valueOf(0));
        patrimoniais.put("231200000", Double.valueOf(0));
        patrimoniais.put("231210000", Double.valueOf(0));
        patrimoniais.put("231220000", Double.valueOf(0));
        patrimoniais.put("231230000", Double.valueOf(0));
        patrimoniais.put("231240000", Double.valueOf(0));
        patrimoniais.put("231250000", Double.valueOf(0));
        patrimoniais.put("232000000", Double.valueOf(0));
        patrimoniais.put("232010000", Double.valueOf(0));
        patrimoniais.put("232020000", Double.valueOf(0));
        patrimoniais.put("232030000", Double.valueOf(0));
        patrimoniais.put("232040000", Double.valueOf(0));
        patrimoniais.put("232050000", Double.valueOf(0));
        patrimoniais.put("233000000", Double.valueOf(0));
        patrimoniais.put("233100000", Double.valueOf(0));
        patrimoniais.put("233110000", Double.valueOf(0));
        patrimoniais.put("233120000", Double.valueOf(0));
        patrimoniais.put("233130000", Double.valueOf(0));
        patrimoniais.put("233140000", Double.valueOf(0));
        patrimoniais.put("233150000", Double.valueOf(0));
        patrimoniais.put("233200000", Double.valueOf(0));
        patrimoniais.put("233210000", Double.valueOf(0));
        patrimoniais.put("233220000", Double.valueOf(0));
        patrimoniais.put("233230000", Double.valueOf(0));
        patrimoniais.put("233240000", Double.valueOf(0));
        patrimoniais.put("233250000", Double.valueOf(0));
        patrimoniais.put("233300000", Double.valueOf(0));
        patrimoniais.put("233310000", Double.valueOf(0));
        patrimoniais.put("233320000", Double.valueOf(0));
        patrimoniais.put("233330000", Double.valueOf(0));
        patrimoniais.put("233340000", Double.valueOf(0));
        patrimoniais.put("233350000", Double.valueOf(0));
        patrimoniais.put("233400000", Double.valueOf(0));
        patrimoniais.put("233410000", Double.valueOf(0));
        patrimoniais.put("233420000", Double.valueOf(0));
        patrimoniais.put("233430000", Double.valueOf(0));
        patrimoniais.put("233440000", Double.valueOf(0));
        patrimoniais.put("233450000", Double.valueOf(0));
        patrimoniais.put("233900000", Double.valueOf(0));
        patrimoniais.put("233910000", Double.valueOf(0));
        patrimoniais.put("233920000", Double.valueOf(0));
        patrimoniais.put("233930000", Double.valueOf(0));
        patrimoniais.put("233940000", Double.valueOf(0));
        patrimoniais.put("233950000", Double.valueOf(0));
        patrimoniais.put("234000000", Double.valueOf(0));
        patrimoniais.put("234100000", Double.valueOf(0));
        patrimoniais.put("234110000", Double.valueOf(0));
        patrimoniais.put("234200000", Double.valueOf(0));
        patrimoniais.put("234210000", Double.valueOf(0));
        patrimoniais.put("235000000", Double.valueOf(0));
        patrimoniais.put("235100000", Double.valueOf(0));
        patrimoniais.put("235110000", Double.valueOf(0));
        patrimoniais.put("235120000", Double.valueOf(0));
        patrimoniais.put("235130000", Double.valueOf(0));
        patrimoniais.put("235140000", Double.valueOf(0));
        patrimoniais.put("235150000", Double.valueOf(0));
        patrimoniais.put("235200000", Double.valueOf(0));
        patrimoniais.put("235210000", Double.valueOf(0));
        patrimoniais.put("235220000", Double.valueOf(0));
        patrimoniais.put("235230000", Double.valueOf(0));
        patrimoniais.put("235240000", Double.valueOf(0));
        patrimoniais.put("235250000", Double.valueOf(0));
        patrimoniais.put("235300000", Double.valueOf(0));
        patrimoniais.put("235310000", Double.valueOf(0));
        patrimoniais.put("235320000", Double.valueOf(0));
        patrimoniais.put("235330000", Double.valueOf(0));
        patrimoniais.put("235340000", Double.valueOf(0));
        patrimoniais.put("235350000", Double.valueOf(0));
        patrimoniais.put("235400000", Double.valueOf(0));
        patrimoniais.put("235410000", Double.valueOf(0));
        patrimoniais.put("235420000", Double.valueOf(0));
        patrimoniais.put("235430000", Double.valueOf(0));
        patrimoniais.put("235440000", Double.valueOf(0));
        patrimoniais.put("235450000", Double.valueOf(0));
        patrimoniais.put("235500000", Double.valueOf(0));
        patrimoniais.put("235510000", Double.valueOf(0));
        patrimoniais.put("235520000", Double.valueOf(0));
        patrimoniais.put("235530000", Double.valueOf(0));
        patrimoniais.put("235540000", Double.valueOf(0));
        patrimoniais.put("235550000", Double.valueOf(0));
        patrimoniais.put("235600000", Double.valueOf(0));
        patrimoniais.put("235610000", Double.valueOf(0));
        patrimoniais.put("235620000", Double.valueOf(0));
        patrimoniais.put("235630000", Double.valueOf(0));
        patrimoniais.put("235640000", Double.valueOf(0));
        patrimoniais.put("235650000", Double.valueOf(0));
        patrimoniais.put("235700000", Double.valueOf(0));
        patrimoniais.put("235710000", Double.valueOf(0));
        patrimoniais.put("235720000", Double.valueOf(0));
        patrimoniais.put("235730000", Double.valueOf(0));
        patrimoniais.put("235740000", Double.valueOf(0));
        patrimoniais.put("235750000", Double.valueOf(0));
        patrimoniais.put("235900000", Double.valueOf(0));
        patrimoniais.put("235910000", Double.valueOf(0));
        patrimoniais.put("235920000", Double.valueOf(0));
        patrimoniais.put("235930000", Double.valueOf(0));
        patrimoniais.put("235940000", Double.valueOf(0));
        patrimoniais.put("235950000", Double.valueOf(0));
        patrimoniais.put("236000000", Double.valueOf(0));
        patrimoniais.put("236100000", Double.valueOf(0));
        patrimoniais.put("236110000", Double.valueOf(0));
        patrimoniais.put("236120000", Double.valueOf(0));
        patrimoniais.put("236130000", Double.valueOf(0));
        patrimoniais.put("236140000", Double.valueOf(0));
        patrimoniais.put("236150000", Double.valueOf(0));
        patrimoniais.put("236900000", Double.valueOf(0));
        patrimoniais.put("236910000", Double.valueOf(0));
        patrimoniais.put("236920000", Double.valueOf(0));
        patrimoniais.put("236930000", Double.valueOf(0));
        patrimoniais.put("236940000", Double.valueOf(0));
        patrimoniais.put("236950000", Double.valueOf(0));
        patrimoniais.put("237000000", Double.valueOf(0));
        patrimoniais.put("237100000", Double.valueOf(0));
        patrimoniais.put("237110000", Double.valueOf(0));
        patrimoniais.put("237110100", Double.valueOf(0));
        patrimoniais.put("237110200", Double.valueOf(0));
        patrimoniais.put("237110300", Double.valueOf(0));
        patrimoniais.put("237110400", Double.valueOf(0));
        patrimoniais.put("237120000", Double.valueOf(0));
        patrimoniais.put("237120100", Double.valueOf(0));
        patrimoniais.put("237120200", Double.valueOf(0));
        patrimoniais.put("237120300", Double.valueOf(0));
        patrimoniais.put("237120400", Double.valueOf(0));
        patrimoniais.put("237130000", Double.valueOf(0));
        patrimoniais.put("237130100", Double.valueOf(0));
        patrimoniais.put("237130200", Double.valueOf(0));
        patrimoniais.put("237130300", Double.valueOf(0));
        patrimoniais.put("237130400", Double.valueOf(0));
        patrimoniais.put("237140000", Double.valueOf(0));
        patrimoniais.put("237140100", Double.valueOf(0));
        patrimoniais.put("237140200", Double.valueOf(0));
        patrimoniais.put("237140300", Double.valueOf(0));
        patrimoniais.put("237140400", Double.valueOf(0));
        patrimoniais.put("237150000", Double.valueOf(0));
        patrimoniais.put("237150100", Double.valueOf(0));
        patrimoniais.put("237150200", Double.valueOf(0));
        patrimoniais.put("237150300", Double.valueOf(0));
        patrimoniais.put("237150400", Double.valueOf(0));
        patrimoniais.put("237200000", Double.valueOf(0));
        patrimoniais.put("237210000", Double.valueOf(0));
        patrimoniais.put("237210100", Double.valueOf(0));
        patrimoniais.put("237210200", Double.valueOf(0));
        patrimoniais.put("237210300", Double.valueOf(0));
        patrimoniais.put("237210400", Double.valueOf(0));
        patrimoniais.put("237210500", Double.valueOf(0));
        patrimoniais.put("237210600", Double.valueOf(0));
        patrimoniais.put("237220000", Double.valueOf(0));
        patrimoniais.put("237220100", Double.valueOf(0));
        patrimoniais.put("237220200", Double.valueOf(0));
        patrimoniais.put("237220300", Double.valueOf(0));
        patrimoniais.put("237220400", Double.valueOf(0));
        patrimoniais.put("237220500", Double.valueOf(0));
        patrimoniais.put("237220600", Double.valueOf(0));
        patrimoniais.put("237230000", Double.valueOf(0));
        patrimoniais.put("237230100", Double.valueOf(0));
        patrimoniais.put("237230200", Double.valueOf(0));
        patrimoniais.put("237230300", Double.valueOf(0));
        patrimoniais.put("237230400", Double.valueOf(0));
        patrimoniais.put("237230500", Double.valueOf(0));
        patrimoniais.put("237230600", Double.valueOf(0));
        patrimoniais.put("237240000", Double.valueOf(0));
        patrimoniais.put("237240100", Double.valueOf(0));
        patrimoniais.put("237240200", Double.valueOf(0));
        patrimoniais.put("237240300", Double.valueOf(0));
        patrimoniais.put("237240400", Double.valueOf(0));
        patrimoniais.put("237240500", Double.valueOf(0));
        patrimoniais.put("237240600", Double.valueOf(0));
        patrimoniais.put("237250000", Double.valueOf(0));
        patrimoniais.put("237250100", Double.valueOf(0));
        patrimoniais.put("237250200", Double.valueOf(0));
        patrimoniais.put("237250300", Double.valueOf(0));
        patrimoniais.put("237250400", Double.valueOf(0));
        patrimoniais.put("237250500", Double.valueOf(0));
        patrimoniais.put("237250600", Double.valueOf(0));
        // The 239 codes are also deduction codes, so they accumulate raw final balances and are
        // subtracted from a parent in the roll-up.
        patrimoniais.put("239000000", Double.valueOf(0));
        patrimoniais.put("239100000", Double.valueOf(0));
        patrimoniais.put("239110000", Double.valueOf(0));
        patrimoniais.put("239120000", Double.valueOf(0));
        patrimoniais.put("239130000", Double.valueOf(0));
        patrimoniais.put("239140000", Double.valueOf(0));
        patrimoniais.put("239150000", Double.valueOf(0));
        patrimoniais.put("239200000", Double.valueOf(0));
        patrimoniais.put("239210000", Double.valueOf(0));
        patrimoniais.put("239220000", Double.valueOf(0));
        patrimoniais.put("239230000", Double.valueOf(0));
        patrimoniais.put("239240000", Double.valueOf(0));
        patrimoniais.put("239250000", Double.valueOf(0));
        // When accepted, 631100000 and 631710000 add straight to passivoFinanceiro, and
        // preencherLista appends BP to their domain.
        patrimoniais.put("631100000", Double.valueOf(0));
        patrimoniais.put("631710000", Double.valueOf(0));
        // Codes starting with 8 are preset as well, though no asset or liability test in
        // getBalancosPatrimonais looks at them. They only accumulate their own entries and take
        // part in the roll-up.
        patrimoniais.put("811000000", Double.valueOf(0));
        patrimoniais.put("811200000", Double.valueOf(0));
        patrimoniais.put("811300000", Double.valueOf(0));
        patrimoniais.put("811900000", Double.valueOf(0));
        patrimoniais.put("812000000", Double.valueOf(0));
        patrimoniais.put("812100000", Double.valueOf(0));
        patrimoniais.put("812200000", Double.valueOf(0));
        patrimoniais.put("812300000", Double.valueOf(0));
        patrimoniais.put("812900000", Double.valueOf(0));

        return patrimoniais;

    }

    /**
     * Returns a new list on each call. A code in it keeps its raw final balance instead of the
     * nature-signed one, in both the balance and the variation pass, and reverSomador subtracts
     * its value from its parent. Each contains check scans the list linearly.
     */
    private List<String> contasDeducoes() {
        List<String> listDeducoes = new ArrayList();
        // 112910000 to 112950000 are deductions and also ativoPermanente roots, so their raw final
        // balances are added to that total.
        listDeducoes.add("112900000");
        listDeducoes.add("112910000");

        listDeducoes.add("112920000");
        listDeducoes.add("112930000");
        listDeducoes.add("112940000");
        listDeducoes.add("112950000");
        listDeducoes.add("113900000");
        listDeducoes.add("113910000");
        listDeducoes.add("114900000");
        listDeducoes.add("114910000");
        listDeducoes.add("115900000");
        listDeducoes.add("115910000");
        listDeducoes.add("121119900");
        listDeducoes.add("121129900");
        listDeducoes.add("121139900");
        listDeducoes.add("121149900");
        listDeducoes.add("121159900");
        listDeducoes.add("121219900");
        listDeducoes.add("121319900");
        listDeducoes.add("121419900");
        listDeducoes.add("122800000");
        listDeducoes.add("122810000");
        listDeducoes.add("122810100");
        listDeducoes.add("122900000");
        listDeducoes.add("122910000");
        listDeducoes.add("122910100");
        listDeducoes.add("122910200");
        listDeducoes.add("122910300");
        listDeducoes.add("122910400");
        listDeducoes.add("122920000");
        listDeducoes.add("122920100");
        listDeducoes.add("122920400");
        listDeducoes.add("122930000");
        listDeducoes.add("122930100");
        listDeducoes.add("122930400");
        listDeducoes.add("122940000");
        listDeducoes.add("122940100");
        listDeducoes.add("122940400");
        listDeducoes.add("122950000");
        listDeducoes.add("122950100");
        listDeducoes.add("122950400");
        // 123800000 and its children are deductions. Only 123800000 itself is subtracted from
        // ativoPermanente; the children only accumulate raw amounts.
        listDeducoes.add("123800000");
        listDeducoes.add("123810000");
        listDeducoes.add("123810100");
        listDeducoes.add("123810200");
        listDeducoes.add("123810300");
        listDeducoes.add("123810400");
        listDeducoes.add("123810500");
        listDeducoes.add("123810600");
        listDeducoes.add("123900000");
        listDeducoes.add("123910000");
        listDeducoes.add("123910100");
        listDeducoes.add("123910200");
        // 124810100 to 124910300 are deduction codes and ativoPermanente roots at once, so their
        // raw final balances are added to that total.
        listDeducoes.add("124800000");
        listDeducoes.add("124810000");
        listDeducoes.add("124810100");
        listDeducoes.add("124810200");
        listDeducoes.add("124810300");
        listDeducoes.add("124900000");
        listDeducoes.add("124910000");
        listDeducoes.add("124910100");
        listDeducoes.add("124910200");
        listDeducoes.add("124910300");
        // Liability codes are listed too. Only their own accumulation and the roll-up use this
        // list, because the contasFinanceiro scan signs children by nature.
        listDeducoes.add("212800000");
        listDeducoes.add("212810000");
        listDeducoes.add("212830000");
        listDeducoes.add("212840000");
        listDeducoes.add("212850000");
        listDeducoes.add("212900000");
        listDeducoes.add("212910000");
        listDeducoes.add("222800000");
        listDeducoes.add("222810000");
        listDeducoes.add("222830000");
        listDeducoes.add("222840000");
        listDeducoes.add("222850000");
        listDeducoes.add("222900000");
        listDeducoes.add("222910000");
        listDeducoes.add("229200000");
        listDeducoes.add("229210000");
        listDeducoes.add("239000000");
        listDeducoes.add("239100000");
        listDeducoes.add("239110000");
        listDeducoes.add("239120000");
        listDeducoes.add("239130000");
        listDeducoes.add("239140000");
        listDeducoes.add("239150000");
        listDeducoes.add("239200000");
        listDeducoes.add("239210000");
        listDeducoes.add("239220000");
        listDeducoes.add("239230000");
        listDeducoes.add("239240000");
        listDeducoes.add("239250000");
        // Variation codes appear as well, since getBalancoVariacao and the variation roll-up read
        // this same list.
        listDeducoes.add("421119700");
        listDeducoes.add("431900000");
        listDeducoes.add("431910000");
        listDeducoes.add("432900000");
        listDeducoes.add("432910000");
        listDeducoes.add("433900000");
        listDeducoes.add("433910000");
        return listDeducoes;
    }

    /**
     * Maps variation source codes to the preset key that receives their amounts. None of the
     * sources is a key of contasVariacoes and every target is, which getBalancoVariacao relies on
     * when it unboxes the target's total.
     */
    private Map<String, String> contasDeParaVariacao() {
        Map<String, String> contas;
        contas = new HashMap();
        contas.put("312330000", "312310000");
        contas.put("319220000", "319210000");

        contas.put("331220000", "331210000");

        contas.put("332320000", "332310000");

        // Several sources can share a target; each adds its own amount to 371210000.
        contas.put("371230000", "371210000");
        contas.put("371240000", "371210000");
        contas.put("371250000", "371210000");

        // 399920000 to 399940000 all go to 399910000, just as 499920000 to 499950000 go to
        // 499910000, each group summing into one preset key.
        contas.put("399920000", "399910000");
        contas.put("399930000", "399910000");
        contas.put("399940000", "399910000");

        contas.put("411920000", "411910000");

        contas.put("499920000", "499910000");
        contas.put("499930000", "499910000");
        contas.put("499940000", "499910000");
        contas.put("499950000", "499910000");
        return contas;
    }

    /**
     * Pairs five liability codes with a sibling code of the same group, building a new map on each
     * call.
     */
    private Map<String, String> contasDeParaPatrimonial() {
        Map<String, String> contas;
        contas = new HashMap();
        contas.put("237110100", "237110200");
        contas.put("237120100", "237120200");
        contas.put("237130100", "237130200");
        contas.put("237140100", "237140200");
        contas.put("237150100", "237150200");
        return contas;
    }

    /**
     * Preset variation keys at 0.0, rebuilt on every call. getBalancoVariacao accumulates only
     * into these keys, directly or through contasDeParaVariacao. 300000000 and 400000000 must stay
     * here, because the result step reads them after the roll-up.
     */
    private Map<String, Double> contasVariacoes() {
        Map<String, Double> variacoes;
        variacoes = new HashMap();
        // Root of the first group. After the roll-up its total is read as variacoesDiminutivas and
        // subtracted in ResultadoPatrimonialDoPeriodo.
        variacoes.put("300000000", Double.valueOf(0));
        variacoes.put("310000000", Double.valueOf(0));
        variacoes.put("311000000", Double.valueOf(0));
        variacoes.put("311100000", Double.valueOf(0));
        variacoes.put("311110000", Double.valueOf(0));
        variacoes.put("311200000", Double.valueOf(0));
        variacoes.put("311210000", Double.valueOf(0));
        variacoes.put("311300000", Double.valueOf(0));
        variacoes.put("311310000", Double.valueOf(0));
        variacoes.put("312000000", Double.valueOf(0));
        variacoes.put("312100000", Double.valueOf(0));
        variacoes.put("312120000", Double.valueOf(0));
        variacoes.put("312200000", Double.valueOf(0));
        variacoes.put("312210000", Double.valueOf(0));
        variacoes.put("312220000", Double.valueOf(0));
        variacoes.put("312230000", Double.valueOf(0));
        variacoes.put("312240000", Double.valueOf(0));
        variacoes.put("312250000", Double.valueOf(0));
        variacoes.put("312300000", Double.valueOf(0));
        variacoes.put("312310000", Double.valueOf(0));
        variacoes.put("312400000", Double.valueOf(0));
        variacoes.put("312410000", Double.valueOf(0));
        variacoes.put("312500000", Double.valueOf(0));
        variacoes.put("312510000", Double.valueOf(0));
        variacoes.put("312900000", Double.valueOf(0));
        variacoes.put("312910000", Double.valueOf(0));
        variacoes.put("312920000", Double.valueOf(0));
        variacoes.put("312930000", Double.valueOf(0));
        variacoes.put("312940000", Double.valueOf(0));
        variacoes.put("312950000", Double.valueOf(0));
        variacoes.put("313000000", Double.valueOf(0));
        variacoes.put("313100000", Double.valueOf(0));
        variacoes.put("313110000", Double.valueOf(0));
        variacoes.put("313200000", Double.valueOf(0));
        variacoes.put("313210000", Double.valueOf(0));
        variacoes.put("313300000", Double.valueOf(0));
        variacoes.put("313310000", Double.valueOf(0));
        variacoes.put("319000000", Double.valueOf(0));
        variacoes.put("319100000", Double.valueOf(0));
        variacoes.put("319110000", Double.valueOf(0));
        variacoes.put("319200000", Double.valueOf(0));
        variacoes.put("319210000", Double.valueOf(0));
        variacoes.put("319900000", Double.valueOf(0));
        variacoes.put("319910000", Double.valueOf(0));
        variacoes.put("320000000", Double.valueOf(0));
        variacoes.put("321000000", Double.valueOf(0));
        variacoes.put("321100000", Double.valueOf(0));
        variacoes.put("321110000", Double.valueOf(0));
        variacoes.put("321200000", Double.valueOf(0));
        variacoes.put("321210000", Double.valueOf(0));
        variacoes.put("321300000", Double.valueOf(0));
        variacoes.put("321310000", Double.valueOf(0));
        variacoes.put("321400000", Double.valueOf(0));
        variacoes.put("321410000", Double.valueOf(0));
        variacoes.put("321900000", Double.valueOf(0));
        variacoes.put("321910000", Double.valueOf(0));
        variacoes.put("322000000", Double.valueOf(0));
        variacoes.put("322100000", Double.valueOf(0));
        variacoes.put("322110000", Double.valueOf(0));
        variacoes.put("322200000", Double.valueOf(0));
        variacoes.put("322210000", Double.valueOf(0));
        variacoes.put("322300000", Double.valueOf(0));
        variacoes.put("322310000", Double.valueOf(0));
        variacoes.put("322900000", Double.valueOf(0));
        variacoes.put("322910000", Double.valueOf(0));
        variacoes.put("323000000", Double.valueOf(0));
        variacoes.put("323100000", Double.valueOf(0));
        variacoes.put("323110000", Double.valueOf(0));
        variacoes.put("323200000", Double.valueOf(0));
        variacoes.put("323210000", Double.valueOf(0));
        variacoes.put("323900000", Double.valueOf(0));
        variacoes.put("323910000", Double.valueOf(0));
        variacoes.put("324000000", Double.valueOf(0));
        variacoes.put("324100000", Double.valueOf(0));
        variacoes.put("324110000", Double.valueOf(0));
        variacoes.put("324200000", Double.valueOf(0));
        variacoes.put("324210000", Double.valueOf(0));
        variacoes.put("324300000", Double.valueOf(0));
        variacoes.put("324310000", Double.valueOf(0));
        variacoes.put("324400000", Double.valueOf(0));
        variacoes.put("324410000", Double.valueOf(0));
        variacoes.put("324900000", Double.valueOf(0));
        variacoes.put("324910000", Double.valueOf(0));
        variacoes.put("325000000", Double.valueOf(0));
        variacoes.put("325010000", Double.valueOf(0));
        variacoes.put("329000000", Double.valueOf(0));
        variacoes.put("329100000", Double.valueOf(0));
        variacoes.put("329110000", Double.valueOf(0));
        variacoes.put("329200000", Double.valueOf(0));
        variacoes.put("329210000", Double.valueOf(0));
        variacoes.put("329300000", Double.valueOf(0));
        variacoes.put("329310000", Double.valueOf(0));
        variacoes.put("329900000", Double.valueOf(0));
        variacoes.put("329910000", Double.valueOf(0));
        variacoes.put("330000000", Double.valueOf(0));
        variacoes.put("331000000", Double.valueOf(0));
        variacoes.put("331100000", Double.valueOf(0));
        variacoes.put("331110000", Double.valueOf(0));
        variacoes.put("331200000", Double.valueOf(0));
        variacoes.put("331210000", Double.valueOf(0));
        variacoes.put("332000000", Double.valueOf(0));
        variacoes.put("332100000", Double.valueOf(0));
        variacoes.put("332110000", Double.valueOf(0));
        variacoes.put("332200000", Double.valueOf(0));
        variacoes.put("332210000", Double.valueOf(0));
        variacoes.put("332300000", Double.valueOf(0));
        variacoes.put("332310000", Double.valueOf(0));
        variacoes.put("332400000", Double.valueOf(0));
        variacoes.put("332410000", Double.valueOf(0));
        variacoes.put("333000000", Double.valueOf(0));
        variacoes.put("333100000", Double.valueOf(0));
        variacoes.put("333110000", Double.valueOf(0));
        variacoes.put("333200000", Double.valueOf(0));
        variacoes.put("333210000", Double.valueOf(0));
        variacoes.put("333300000", Double.valueOf(0));
        variacoes.put("333310000", Double.valueOf(0));
        variacoes.put("340000000", Double.valueOf(0));
        variacoes.put("341000000", Double.valueOf(0));
        variacoes.put("341100000", Double.valueOf(0));
        variacoes.put("341110000", Double.valueOf(0));
        variacoes.put("341130000", Double.valueOf(0));
        variacoes.put("341140000", Double.valueOf(0));
        variacoes.put("341150000", Double.valueOf(0));
        variacoes.put("341200000", Double.valueOf(0));
        variacoes.put("341210000", Double.valueOf(0));
        variacoes.put("341300000", Double.valueOf(0));
        variacoes.put("341310000", Double.valueOf(0));
        variacoes.put("341400000", Double.valueOf(0));
        variacoes.put("341410000", Double.valueOf(0));
        variacoes.put("341800000", Double.valueOf(0));
        variacoes.put("341810000", Double.valueOf(0));
        variacoes.put("341830000", Double.valueOf(0));
        variacoes.put("341840000", Double.valueOf(0));
        variacoes.put("341850000", Double.valueOf(0));
        variacoes.put("341900000", Double.valueOf(0));
        variacoes.put("341910000", Double.valueOf(0));
        variacoes.put("342000000", Double.valueOf(0));
        variacoes.put("342100000", Double.valueOf(0));
        variacoes.put("342110000", Double.valueOf(0));
        variacoes.put("342130000", Double.valueOf(0));
        variacoes.put("342140000", Double.valueOf(0));
        variacoes.put("342150000", Double.valueOf(0));
        variacoes.put("342200000", Double.valueOf(0));
        variacoes.put("342210000", Double.valueOf(0));
        variacoes.put("342300000", Double.valueOf(0));
        variacoes.put("342310000", Double.valueOf(0));
        variacoes.put("342400000", Double.valueOf(0));
        variacoes.put("342410000", Double.valueOf(0));
        variacoes.put("342900000", Double.valueOf(0));
        variacoes.put("342910000", Double.valueOf(0));
        variacoes.put("343000000", Double.valueOf(0));
        variacoes.put("343100000", Double.valueOf(0));
        variacoes.put("343110000", Double.valueOf(0));
        variacoes.put("343130000", Double.valueOf(0));
        variacoes.put("343140000", Double.valueOf(0));
        variacoes.put("343150000", Double.valueOf(0));
        variacoes.put("343200000", Double.valueOf(0));
        variacoes.put("343210000", Double.valueOf(0));
        variacoes.put("343300000", Double.valueOf(0));
        variacoes.put("343310000", Double.valueOf(0));
        variacoes.put("343400000", Double.valueOf(0));
        variacoes.put("343410000", Double.valueOf(0));
        variacoes.put("343900000", Double.valueOf(0));
        variacoes.put("343910000", Double.valueOf(0));
        variacoes.put("343930000", Double.valueOf(0));
        variacoes.put("343940000", Double.valueOf(0));
        variacoes.put("343950000", Double.valueOf(0));
        variacoes.put("344000000", Double.valueOf(0));
        variacoes.put("344010000", Double.valueOf(0));
        variacoes.put("349000000", Double.valueOf(0));
        variacoes.put("349100000", Double.valueOf(0));
        variacoes.put("349110000", Double.valueOf(0));
        variacoes.put("349200000", Double.valueOf(0));
        variacoes.put("349210000", Double.valueOf(0));
        variacoes.put("349900000", Double.valueOf(0));
        variacoes.put("349910000", Double.valueOf(0));
        variacoes.put("350000000", Double.valueOf(0));
        variacoes.put("351000000", Double.valueOf(0));
        variacoes.put("351100000", Double.valueOf(0));
        variacoes.put("351120000", Double.valueOf(0));
        variacoes.put("351200000", Double.valueOf(0));
        variacoes.put("351220000", Double.valueOf(0));
        variacoes.put("351300000", Double.valueOf(0));
        variacoes.put("351320000", Double.valueOf(0));
        variacoes.put("351400000", Double.valueOf(0));
        variacoes.put("351420000", Double.valueOf(0));
        variacoes.put("351500000", Double.valueOf(0));
        variacoes.put("351520000", Double.valueOf(0));
        variacoes.put("352000000", Double.valueOf(0));
        variacoes.put("352100000", Double.valueOf(0));
        variacoes.put("352110000", Double.valueOf(0));
        variacoes.put("352130000", Double.valueOf(0));
        variacoes.put("352140000", Double.valueOf(0));
        variacoes.put("352150000", Double.valueOf(0));
        variacoes.put("352200000", Double.valueOf(0));
        variacoes.put("352240000", Double.valueOf(0));
        variacoes.put("352300000", Double.valueOf(0));
        variacoes.put("352310000", Double.valueOf(0));
        variacoes.put("352330000", Double.valueOf(0));
        variacoes.put("352340000", Double.valueOf(0));
        variacoes.put("352350000", Double.valueOf(0));
        variacoes.put("352400000", Double.valueOf(0));
        variacoes.put("352410000", Double.valueOf(0));
        variacoes.put("352430000", Double.valueOf(0));
        variacoes.put("352440000", Double.valueOf(0));
        variacoes.put("352450000", Double.valueOf(0));
        variacoes.put("353000000", Double.valueOf(0));
        variacoes.put("353100000", Double.valueOf(0));
        variacoes.put("353110000", Double.valueOf(0));
        variacoes.put("353200000", Double.valueOf(0));
        variacoes.put("353210000", Double.valueOf(0));
        variacoes.put("354000000", Double.valueOf(0));
        variacoes.put("354010000", Double.valueOf(0));
        variacoes.put("355000000", Double.valueOf(0));
        variacoes.put("355010000", Double.valueOf(0));
        variacoes.put("356000000", Double.valueOf(0));
        variacoes.put("356010000", Double.valueOf(0));
        variacoes.put("357000000", Double.valueOf(0));
        variacoes.put("357100000", Double.valueOf(0));
        variacoes.put("357130000", Double.valueOf(0));
        variacoes.put("357140000", Double.valueOf(0));
        variacoes.put("357150000", Double.valueOf(0));
        variacoes.put("357200000", Double.valueOf(0));
        variacoes.put("357210000", Double.valueOf(0));
        variacoes.put("360000000", Double.valueOf(0));
        variacoes.put("361000000", Double.valueOf(0));
        variacoes.put("361100000", Double.valueOf(0));
        variacoes.put("361110000", Double.valueOf(0));
        variacoes.put("361200000", Double.valueOf(0));
        variacoes.put("361210000", Double.valueOf(0));
        variacoes.put("361300000", Double.valueOf(0));
        variacoes.put("361310000", Double.valueOf(0));
        variacoes.put("361400000", Double.valueOf(0));
        variacoes.put("361410000", Double.valueOf(0));
        variacoes.put("361420000", Double.valueOf(0));
        variacoes.put("361430000", Double.valueOf(0));
        variacoes.put("361440000", Double.valueOf(0));
        variacoes.put("361450000", Double.valueOf(0));
        variacoes.put("361500000", Double.valueOf(0));
        variacoes.put("361510000", Double.valueOf(0));
        variacoes.put("361600000", Double.valueOf(0));
        variacoes.put("361610000", Double.valueOf(0));
        variacoes.put("361700000", Double.valueOf(0));
        variacoes.put("361710000", Double.valueOf(0));
        variacoes.put("361720000", Double.valueOf(0));
        variacoes.put("361730000", Double.valueOf(0));
        variacoes.put("361740000", Double.valueOf(0));
        variacoes.put("361750000", Double.valueOf(0));
        variacoes.put("361800000", Double.valueOf(0));
        variacoes.put("361810000", Double.valueOf(0));
        variacoes.put("362000000", Double.valueOf(0));
        variacoes.put("362100000", Double.valueOf(0));
        variacoes.put("362110000", Double.valueOf(0));
        variacoes.put("362200000", Double.valueOf(0));
        variacoes.put("362210000", Double.valueOf(0));
        variacoes.put("362300000", Double.valueOf(0));
        variacoes.put("362310000", Double.valueOf(0));
        variacoes.put("363000000", Double.valueOf(0));
        variacoes.put("363100000", Double.valueOf(0));
        variacoes.put("363110000", Double.valueOf(0));
        variacoes.put("363200000", Double.valueOf(0));
        variacoes.put("363210000", Double.valueOf(0));
        variacoes.put("363300000", Double.valueOf(0));
        variacoes.put("363310000", Double.valueOf(0));
        variacoes.put("363900000", Double.valueOf(0));
        variacoes.put("363910000", Double.valueOf(0));
        variacoes.put("364000000", Double.valueOf(0));
        variacoes.put("364010000", Double.valueOf(0));
        variacoes.put("365000000", Double.valueOf(0));
        variacoes.put("365010000", Double.valueOf(0));
        variacoes.put("370000000", Double.valueOf(0));
        variacoes.put("371000000", Double.valueOf(0));
        variacoes.put("371100000", Double.valueOf(0));
        variacoes.put("371110000", Double.valueOf(0));
        variacoes.put("371200000", Double.valueOf(0));
        variacoes.put("371210000", Double.valueOf(0));
        variacoes.put("371300000", Double.valueOf(0));
        variacoes.put("371310000", Double.valueOf(0));
        variacoes.put("372000000", Double.valueOf(0));
        variacoes.put("372100000", Double.valueOf(0));
        variacoes.put("372110000", Double.valueOf(0));
        variacoes.put("372120000", Double.valueOf(0));
        variacoes.put("372130000", Double.valueOf(0));
        variacoes.put("372140000", Double.valueOf(0));
        variacoes.put("372150000", Double.valueOf(0));
        variacoes.put("372200000", Double.valueOf(0));
        variacoes.put("372210000", Double.valueOf(0));
        variacoes.put("372300000", Double.valueOf(0));
        variacoes.put("372310000", Double.valueOf(0));
        variacoes.put("372900000", Double.valueOf(0));
        variacoes.put("372910000", Double.valueOf(0));
        variacoes.put("390000000", Double.valueOf(0));
        variacoes.put("391000000", Double.valueOf(0));
        variacoes.put("391100000", Double.valueOf(0));
        variacoes.put("391110000", Double.valueOf(0));
        variacoes.put("391200000", Double.valueOf(0));
        variacoes.put("391210000", Double.valueOf(0));
        variacoes.put("391300000", Double.valueOf(0));
        variacoes.put("391310000", Double.valueOf(0));
        variacoes.put("391400000", Double.valueOf(0));
        variacoes.put("391410000", Double.valueOf(0));
        variacoes.put("391500000", Double.valueOf(0));
        variacoes.put("391510000", Double.valueOf(0));
        variacoes.put("391900000", Double.valueOf(0));
        variacoes.put("391910000", Double.valueOf(0));
        variacoes.put("392000000", Double.valueOf(0));
        variacoes.put("392100000", Double.valueOf(0));
        variacoes.put("392110000", Double.valueOf(0));
        variacoes.put("392120000", Double.valueOf(0));
        variacoes.put("392130000", Double.valueOf(0));
        variacoes.put("392140000", Double.valueOf(0));
        variacoes.put("392150000", Double.valueOf(0));
        variacoes.put("394000000", Double.valueOf(0));
        variacoes.put("394100000", Double.valueOf(0));
        variacoes.put("394110000", Double.valueOf(0));
        variacoes.put("394200000", Double.valueOf(0));
        variacoes.put("394210000", Double.valueOf(0));
        variacoes.put("394300000", Double.valueOf(0));
        variacoes.put("394310000", Double.valueOf(0));
        variacoes.put("394400000", Double.valueOf(0));
        variacoes.put("394410000", Double.valueOf(0));
        variacoes.put("394900000", Double.valueOf(0));
        variacoes.put("394910000", Double.valueOf(0));
        variacoes.put("395000000", Double.valueOf(0));
        variacoes.put("395010000", Double.valueOf(0));
        variacoes.put("396000000", Double.valueOf(0));
        variacoes.put("396100000", Double.valueOf(0));
        variacoes.put("396110000", Double.valueOf(0));
        variacoes.put("396200000", Double.valueOf(0));
        variacoes.put("396210000", Double.valueOf(0));
        variacoes.put("396300000", Double.valueOf(0));
        variacoes.put("396310000", Double.valueOf(0));
        variacoes.put("396400000", Double.valueOf(0));
        variacoes.put("396410000", Double.valueOf(0));
        variacoes.put("396500000", Double.valueOf(0));
        variacoes.put("396510000", Double.valueOf(0));
        variacoes.put("397000000", Double.valueOf(0));
        variacoes.put("397100000", Double.valueOf(0));
        variacoes.put("397110000", Double.valueOf(0));
        variacoes.put("397200000", Double.valueOf(0));
        variacoes.put("397210000", Double.valueOf(0));
        variacoes.put("397300000", Double.valueOf(0));
        variacoes.put("397310000", Double.valueOf(0));
        variacoes.put("397400000", Double.valueOf(0));
        variacoes.put("397410000", Double.valueOf(0));
        variacoes.put("397500000", Double.valueOf(0));
        variacoes.put("397530000", Double.valueOf(0));
        variacoes.put("397540000", Double.valueOf(0));
        variacoes.put("397550000", Double.valueOf(0));
        variacoes.put("397600000", Double.valueOf(0));
        variacoes.put("397610000", Double.valueOf(0));
        variacoes.put("397900000", Double.valueOf(0));
        variacoes.put("397910000", Double.valueOf(0));
        variacoes.put("399000000", Double.valueOf(0));
        variacoes.put("399100000", Double.valueOf(0));
        variacoes.put("399120000", Double.valueOf(0));
        variacoes.put("399130000", Double.valueOf(0));
        variacoes.put("399140000", Double.valueOf(0));
        variacoes.put("399150000", Double.valueOf(0));
        variacoes.put("399200000", Double.valueOf(0));
        variacoes.put("399230000", Double.valueOf(0));
        variacoes.put("399240000", Double.valueOf(0));
        variacoes.put("399250000", Double.valueOf(0));
        variacoes.put("399300000", Double.valueOf(0));
        variacoes.put("399310000", Double.valueOf(0));
        variacoes.put("399400000", Double.valueOf(0));
        variacoes.put("399410000", Double.valueOf(0));
        variacoes.put("399420000", Double.valueOf(0));
        variacoes.put("399430000", Double.valueOf(0));
        variacoes.put("399440000", Double.valueOf(0));
        variacoes.put("399450000", Double.valueOf(0));
        variacoes.put("399900000", Double.valueOf(0));
        variacoes.put("399910000", Double.valueOf(0));
        // Root of the second group. After the roll-up its total is read as variacoesAumentativas,
        // the positive term of ResultadoPatrimonialDoPeriodo.
        variacoes.put("400000000", Double.valueOf(0));
        variacoes.put("410000000", Double.valueOf(0));
        variacoes.put("411000000", Double.valueOf(0));
        variacoes.put("411100000", Double.valueOf(0));
        variacoes.put("411110000", Double.valueOf(0));
        variacoes.put("411200000", Double.valueOf(0));
        variacoes.put("411210000", Double.valueOf(0));
        variacoes.put("411300000", Double.valueOf(0));
        variacoes.put("411310000", Double.valueOf(0));
        variacoes.put("411400000", Double.valueOf(0));
        variacoes.put("411410000", Double.valueOf(0));
        variacoes.put("411900000", Double.valueOf(0));
        variacoes.put("411910000", Double.valueOf(0));
        variacoes.put("412000000", Double.valueOf(0));
        variacoes.put("412100000", Double.valueOf(0));
        variacoes.put("412110000", Double.valueOf(0));
        variacoes.put("412200000", Double.valueOf(0));
        variacoes.put("412210000", Double.valueOf(0));
        variacoes.put("413000000", Double.valueOf(0));
        variacoes.put("413100000", Double.valueOf(0));
        variacoes.put("413110000", Double.valueOf(0));
        variacoes.put("413200000", Double.valueOf(0));
        variacoes.put("413210000", Double.valueOf(0));
        variacoes.put("413300000", Double.valueOf(0));
        variacoes.put("413310000", Double.valueOf(0));
        variacoes.put("413400000", Double.valueOf(0));
        variacoes.put("413410000", Double.valueOf(0));
        variacoes.put("413900000", Double.valueOf(0));
        variacoes.put("413910000", Double.valueOf(0));
        variacoes.put("420000000", Double.valueOf(0));
        variacoes.put("421000000", Double.valueOf(0));
        variacoes.put("421100000", Double.valueOf(0));
        variacoes.put("421110000", Double.valueOf(0));
        variacoes.put("421110100", Double.valueOf(0));
        variacoes.put("421110200", Double.valueOf(0));
        variacoes.put("421110300", Double.valueOf(0));
        variacoes.put("421110400", Double.valueOf(0));

        // 421119700 is both a preset key and a deduction code, so its raw final balance
        // accumulates here and is subtracted from a parent in the roll-up.
        variacoes.put("421119700", Double.valueOf(0));
        variacoes.put("421119900", Double.valueOf(0));
        variacoes.put("421120000", Double.valueOf(0));

        variacoes.put("421130000", Double.valueOf(0));
        variacoes.put("421140000", Double.valueOf(0));
        variacoes.put("421150000", Double.valueOf(0));
        variacoes.put("421200000", Double.valueOf(0));
        variacoes.put("421210000", Double.valueOf(0));
        variacoes.put("421220000", Double.valueOf(0));
        variacoes.put("421230000", Double.valueOf(0));
        variacoes.put("421240000", Double.valueOf(0));
        variacoes.put("421250000", Double.valueOf(0));
        variacoes.put("421300000", Double.valueOf(0));
        variacoes.put("421310000", Double.valueOf(0));
        variacoes.put("421400000", Double.valueOf(0));
        variacoes.put("421410000", Double.valueOf(0));
        variacoes.put("421500000", Double.valueOf(0));
        variacoes.put("421510000", Double.valueOf(0));
        variacoes.put("421600000", Double.valueOf(0));
        variacoes.put("421610000", Double.valueOf(0));
        variacoes.put("421700000", Double.valueOf(0));
        variacoes.put("421720000", Double.valueOf(0));

        variacoes.put("421900000", Double.valueOf(0));
        variacoes.put("421910000", Double.valueOf(0));
        variacoes.put("422000000", Double.valueOf(0));
        variacoes.put("422010000", Double.valueOf(0));
        variacoes.put("423000000", Double.valueOf(0));
        variacoes.put("423010000", Double.valueOf(0));
        variacoes.put("424000000", Double.valueOf(0));
        variacoes.put("424010000", Double.valueOf(0));
        variacoes.put("430000000", Double.valueOf(0));
        variacoes.put("431000000", Double.valueOf(0));
        variacoes.put("431100000", Double.valueOf(0));
        variacoes.put("431110000", Double.valueOf(0));
        // 431900000 to 433910000 are preset keys and deduction codes, so they accumulate raw final
        // balances and are subtracted from their parent in the roll-up.
        variacoes.put("431900000", Double.valueOf(0));
        variacoes.put("431910000", Double.valueOf(0));
        variacoes.put("432000000", Double.valueOf(0));
        variacoes.put("432100000", Double.valueOf(0));
        variacoes.put("432110000", Double.valueOf(0));
        variacoes.put("432900000", Double.valueOf(0));
        variacoes.put("432910000", Double.valueOf(0));
        variacoes.put("433000000", Double.valueOf(0));
        variacoes.put("433100000", Double.valueOf(0));
        variacoes.put("433110000", Double.valueOf(0));
        variacoes.put("433900000", Double.valueOf(0));
        variacoes.put("433910000", Double.valueOf(0));
        variacoes.put("440000000", Double.valueOf(0));
        variacoes.put("441000000", Double.valueOf(0));
        variacoes.put("441100000", Double.valueOf(0));
        variacoes.put("441110000", Double.valueOf(0));
        variacoes.put("441130000", Double.valueOf(0));
        variacoes.put("441140000", Double.valueOf(0));
        variacoes.put("441150000", Double.valueOf(0));
        variacoes.put("441200000", Double.valueOf(0));
        variacoes.put("441210000", Double.valueOf(0));
        variacoes.put("441300000", Double.valueOf(0));
        variacoes.put("441310000", Double.valueOf(0));
        variacoes.put("441330000", Double.valueOf(0));
        variacoes.put("441340000", Double.valueOf(0));
        variacoes.put("441350000", Double.valueOf(0));
        variacoes.put("441400000", Double.valueOf(0));
        variacoes.put("441410000", Double.valueOf(0));
        variacoes.put("442000000", Double.valueOf(0));
        variacoes.put("442100000", Double.valueOf(0));
        variacoes.put("442110000", Double.valueOf(0));
        variacoes.put("442130000", Double.valueOf(0));
        variacoes.put("442140000", Double.valueOf(0));
        variacoes.put("442150000", Double.valueOf(0));
        variacoes.put("442200000", Double.valueOf(0));
        variacoes.put("442210000", Double.valueOf(0));
        variacoes.put("442300000", Double.valueOf(0));
        variacoes.put("442310000", Double.valueOf(0));
        variacoes.put("442400000", Double.valueOf(0));
        variacoes.put("442410000", Double.valueOf(0));
        variacoes.put("442900000", Double.valueOf(0));
        variacoes.put("442910000", Double.valueOf(0));
        variacoes.put("443000000", Double.valueOf(0));
        variacoes.put("443100000", Double.valueOf(0));
        variacoes.put("443110000", Double.valueOf(0));
        variacoes.put("443130000", Double.valueOf(0));
        variacoes.put("443140000", Double.valueOf(0));
        variacoes.put("443150000", Double.valueOf(0));
        variacoes.put("443200000", Double.valueOf(0));
        variacoes.put("443210000", Double.valueOf(0));
        variacoes.put("443300000", Double.valueOf(0));
        variacoes.put("443310000", Double.valueOf(0));
        variacoes.put("443330000", Double.valueOf(0));
        variacoes.put("443340000", Double.valueOf(0));
        variacoes.put("443350000", Double.valueOf(0));
        variacoes.put("443400000", Double.valueOf(0));
        variacoes.put("443410000", Double.valueOf(0));
        variacoes.put("443900000", Double.valueOf(0));
        variacoes.put("443910000", Double.valueOf(0));
        variacoes.put("443930000", Double.valueOf(0));
        variacoes.put("443940000", Double.valueOf(0));
        variacoes.put("443950000", Double.valueOf(0));
        variacoes.put("444000000", Double.valueOf(0));
        variacoes.put("444010000", Double.valueOf(0));
        variacoes.put("445000000", Double.valueOf(0));
        variacoes.put("445100000", Double.valueOf(0));
        variacoes.put("445110000", Double.valueOf(0));
        variacoes.put("445200000", Double.valueOf(0));
        variacoes.put("445210000", Double.valueOf(0));
        variacoes.put("449000000", Double.valueOf(0));
        variacoes.put("449010000", Double.valueOf(0));
        variacoes.put("450000000", Double.valueOf(0));
        variacoes.put("451000000", Double.valueOf(0));
        variacoes.put("451100000", Double.valueOf(0));
        variacoes.put("451120000", Double.valueOf(0));
        variacoes.put("451200000", Double.valueOf(0));
        variacoes.put("451220000", Double.valueOf(0));
        variacoes.put("451300000", Double.valueOf(0));
        variacoes.put("451320000", Double.valueOf(0));
        variacoes.put("451400000", Double.valueOf(0));
        variacoes.put("451420000", Double.valueOf(0));
        variacoes.put("451500000", Double.valueOf(0));
        variacoes.put("451520000", Double.valueOf(0));
        variacoes.put("452000000", Double.valueOf(0));
        variacoes.put("452100000", Double.valueOf(0));
        variacoes.put("452110000", Double.valueOf(0));
        variacoes.put("452130000", Double.valueOf(0));
        variacoes.put("452140000", Double.valueOf(0));
        variacoes.put("452200000", Double.valueOf(0));
        variacoes.put("452230000", Double.valueOf(0));
        variacoes.put("452240000", Double.valueOf(0));
        variacoes.put("452300000", Double.valueOf(0));
        variacoes.put("452310000", Double.valueOf(0));
        variacoes.put("452330000", Double.valueOf(0));
        variacoes.put("452340000", Double.valueOf(0));
        variacoes.put("452350000", Double.valueOf(0));
        variacoes.put("452400000", Double.valueOf(0));
        variacoes.put("452410000", Double.valueOf(0));
        variacoes.put("452430000", Double.valueOf(0));
        variacoes.put("452440000", Double.valueOf(0));
        variacoes.put("452450000", Double.valueOf(0));
        variacoes.put("453000000", Double.valueOf(0));
        variacoes.put("453100000", Double.valueOf(0));
        variacoes.put("453110000", Double.valueOf(0));
        variacoes.put("453200000", Double.valueOf(0));
        variacoes.put("453210000", Double.valueOf(0));
        variacoes.put("454000000", Double.valueOf(0));
        variacoes.put("454010000", Double.valueOf(0));
        variacoes.put("455000000", Double.valueOf(0));
        variacoes.put("455010000", Double.valueOf(0));
        variacoes.put("456000000", Double.valueOf(0));
        variacoes.put("456010000", Double.valueOf(0));
        variacoes.put("457000000", Double.valueOf(0));
        variacoes.put("457100000", Double.valueOf(0));
        variacoes.put("457130000", Double.valueOf(0));
        variacoes.put("457140000", Double.valueOf(0));
        variacoes.put("457150000", Double.valueOf(0));
        variacoes.put("457200000", Double.valueOf(0));
        variacoes.put("457210000", Double.valueOf(0));
        variacoes.put("458000000", Double.valueOf(0));
        variacoes.put("458010000", Double.valueOf(0));
        variacoes.put("459000000", Double.valueOf(0));
        variacoes.put("459010000", Double.valueOf(0));
        variacoes.put("460000000", Double.valueOf(0));
        variacoes.put("461000000", Double.valueOf(0));
        variacoes.put("461100000", Double.valueOf(0));
        variacoes.put("461110000", Double.valueOf(0));
        variacoes.put("461200000", Double.valueOf(0));
        variacoes.put("461210000", Double.valueOf(0));
        variacoes.put("461900000", Double.valueOf(0));
        variacoes.put("461910000", Double.valueOf(0));
        variacoes.put("462000000", Double.valueOf(0));
        variacoes.put("462100000", Double.valueOf(0));
        variacoes.put("462110000", Double.valueOf(0));
        variacoes.put("462200000", Double.valueOf(0));
        variacoes.put("462210000", Double.valueOf(0));
        variacoes.put("462300000", Double.valueOf(0));
        variacoes.put("462310000", Double.valueOf(0));
        variacoes.put("463000000", Double.valueOf(0));
        variacoes.put("463100000", Double.valueOf(0));
        variacoes.put("463110000", Double.valueOf(0));
        variacoes.put("463200000", Double.valueOf(0));
        variacoes.put("463210000", Double.valueOf(0));
        variacoes.put("463300000", Double.valueOf(0));
        variacoes.put("463310000", Double.valueOf(0));
        variacoes.put("463900000", Double.valueOf(0));
        variacoes.put("463910000", Double.valueOf(0));
        variacoes.put("464000000", Double.valueOf(0));
        variacoes.put("464010000", Double.valueOf(0));
        variacoes.put("490000000", Double.valueOf(0));
        variacoes.put("491000000", Double.valueOf(0));
        variacoes.put("491010000", Double.valueOf(0));
        variacoes.put("492000000", Double.valueOf(0));
        variacoes.put("492100000", Double.valueOf(0));
        variacoes.put("492110000", Double.valueOf(0));
        variacoes.put("492120000", Double.valueOf(0));
        variacoes.put("492130000", Double.valueOf(0));
        variacoes.put("492140000", Double.valueOf(0));
        variacoes.put("492150000", Double.valueOf(0));
        variacoes.put("492200000", Double.valueOf(0));
        variacoes.put("492210000", Double.valueOf(0));
        variacoes.put("497000000", Double.valueOf(0));
        variacoes.put("497100000", Double.valueOf(0));
        variacoes.put("497110000", Double.valueOf(0));
        variacoes.put("497130000", Double.valueOf(0));
        variacoes.put("497140000", Double.valueOf(0));
        variacoes.put("497150000", Double.valueOf(0));
        variacoes.put("497200000", Double.valueOf(0));
        variacoes.put("497210000", Double.valueOf(0));
        variacoes.put("497220000", Double.valueOf(0));
        variacoes.put("497230000", Double.valueOf(0));
        variacoes.put("497240000", Double.valueOf(0));
        variacoes.put("497250000", Double.valueOf(0));
        variacoes.put("499000000", Double.valueOf(0));
        variacoes.put("499100000", Double.valueOf(0));
        variacoes.put("499120000", Double.valueOf(0));
        variacoes.put("499130000", Double.valueOf(0));
        variacoes.put("499140000", Double.valueOf(0));
        variacoes.put("499150000", Double.valueOf(0));
        variacoes.put("499200000", Double.valueOf(0));
        variacoes.put("499230000", Double.valueOf(0));
        variacoes.put("499240000", Double.valueOf(0));
        variacoes.put("499250000", Double.valueOf(0));
        variacoes.put("499300000", Double.valueOf(0));
        variacoes.put("499310000", Double.valueOf(0));
        variacoes.put("499400000", Double.valueOf(0));
        variacoes.put("499410000", Double.valueOf(0));
        variacoes.put("499420000", Double.valueOf(0));
        variacoes.put("499430000", Double.valueOf(0));
        variacoes.put("499440000", Double.valueOf(0));
        variacoes.put("499450000", Double.valueOf(0));
        variacoes.put("499500000", Double.valueOf(0));
        variacoes.put("499510000", Double.valueOf(0));
        variacoes.put("499600000", Double.valueOf(0));
        variacoes.put("499610000", Double.valueOf(0));
        variacoes.put("499700000", Double.valueOf(0));
        variacoes.put("499710000", Double.valueOf(0));
        variacoes.put("499900000", Double.valueOf(0));
        variacoes.put("499910000", Double.valueOf(0));

        return variacoes;

    }

    /**
     * Exact codes, compared with equals in the liability scan. Only an entry whose code equals one
     * of these counts towards c210000000, c220000000 and passivoFinanceiro under a 21 or 22
     * parent. Every code here starts with 21 or 22, and the field is set before the constructor
     * body runs.
     */
    private String[] contasFinanceiro = {
        "211110101", "211110105", "211110106", "211110112", "211110113", "211110114",
        "211110411", "211110412", "211110413", "211110511", "211110512", "211110513", "211111600", "211210100",
        "211210411", "211210412", "211210413", "211210511", "211210512", "211210513", "211211600", "211220511",
        "211220512", "211221600", "211221700", "211227900", "211230511", "211230512", "211237900", "211240511",
        "211240512", "211247900", "211250511", "211250512", "211257900", "211310100", "211310311", "211310312",
        "211310313", "211310411", "211310412", "211310413", "211311500", "211410101", "211410103", "211410104",
        "211410112", "211410401", "211410501", "211410601", "211410701", "211419801", "211420101", "211429901",
        "211430101", "211430103", "211430104", "211430105", "211430301", "211430401", "211430501", "211430601",
        "211430701", "211439801", "211440301", "211440601", "211449801", "211450301", "211450601", "211450700",
        "211459801", "212110101", "212110102", "212110109", "212110201", "212110205", "212110209", "212110301",
        "212129901", "212130101", "212130102", "212130109", "212130201", "212130205", "212130209", "212130401",
        "212130501", "212139901", "212140101", "212140102", "212140109", "212140201", "212140205", "212140209",
        "212140301", "212150101", "212150102", "212150109", "212150201", "212150205", "212150209", "212150301",
        "212210101", "212210201", "212210301", "212310101", "212310102", "212310103", "212310109", "212310200",
        "212330101", "212330102", "212330103", "212330109", "212330200", "212340101", "212340102", "212340103",
        "212340109", "212340200", "212350101", "212410101", "212410102", "212410201", "212510100", "212510200",
        "212510300", "212510400", "212530100", "212530200", "212530300", "212530400", "212540100", "212540200",
        "212540300", "212540400", "212550100", "212550200", "212550300", "212550400", "212610100", "212610200",
        "212610300", "212610400", "212810100", "212810200", "212830100", "212830200", "212840100", "212840200",
        "212850100", "212850200", "212910100", "212910200", "213110101", "213110102", "213110103", "213110109",
        "213110301", "213110302", "213110303", "213110309", "213110511", "213110512", "213110513", "213110611",
        "213110612", "213110613", "213110711", "213110712", "213110713", "213110811", "213110812", "213110813",
        "213111900", "213112000", "213210101", "213210102", "213210103", "213210109", "213210201", "213210202",
        "213210203", "213210209", "214110100", "214110200", "214110300", "214110400", "214110500", "214110600",
        "214110700", "214110800", "214110900", "214111000", "214111100", "214111200", "214111300", "214111900",
        "214120100", "214120200", "214120300", "214120400", "214120500", "214120600", "214120700", "214120800",
        "214120900", "214121000", "214121100", "214121200", "214121300", "214121900", "214130100", "214130200",
        "214130300", "214130400", "214130500", "214130600", "214130700", "214130800", "214130900", "214131000",
        "214131100", "214131200", "214131300", "214131900", "214210101", "214210102", "214210200", "214210300",
        "214210400", "214210500", "214210600", "214210700", "214210800", "214210900", "214220101", "214220102",
        "214220200", "214220300", "214220400", "214220500", "214220600", "214220700", "214220800", "214220900",
        "214240101", "214240102", "214240200", "214240300", "214240400", "214240500", "214240600", "214240700",
        "214240800", "214240900", "214310100", "214310200", "214310300", "214310400", "214310500", "214310600",
        "214310700", "214310800", "214310900", "214320100", "214320200", "214320300", "214320400", "214320500",
        "214320600", "214320700", "214320800", "214320900", "214350100", "214350200", "214350300", "214350400",
        "214350500", "214350600", "214350700", "214350800", "214350900", "218310100", "218410100", "218410200",
        "218410600", "218410900", "218419100", "218419200", "218419700", "218510100", "218510200", "218510300",
        "218611100", "218611200", "218810101", "218810102", "218810103", "218810104", "218810105", "218810106",
        "218810107", "218810108", "218810109", "218810110", "218810111", "218810112", "218810113", "218810114",
        "218810115", "218810116", "218810117", "218810199", "218810200", "218810301", "218810302", "218810401",
        "218810402", "218810403", "218810404", "218810405", "218810499", "218819900", "218820100", "218820200",
        "218820300", "218820400", "218910101", "218910102", "218910103", "218910104", "218910200", "218910300",
        "218910501", "218910502", "218910901", "218910902", "218911000", "218911100", "218911200", "218911300",
        "218911400", "218920100", "218920501", "218920502", "218920600", "218920700", "218929901", "218929902",
        "218930100", "218940100", "218950100", "221110311", "221110312", "221110313", "221110411", "221110412",
        "221110413", "221111500", "221210211", "221210212", "221210213", "221210311", "221210312", "221210313",
        "221211400", "221310211", "221310212", "221310213", "221310311", "221310312", "221310313", "221311400",
        "221430201", "222110301", "222129901", "222139901", "222140301", "222150301", "222210101", "222210201",
        "222210301", "222810100", "222811200", "222910100", "223110411", "223110412", "223110413", "223110511",
        "223110512", "223110513", "223110611", "223110612", "223110613", "223110711", "223110712", "223110713",
        "223111800", "223111900", "228611100", "228611200", "228611300", "228810101", "228810102", "228810103",
        "228810104", "228810105", "228810106", "228810107", "228810108", "228810109", "228810110", "228810111",
        "228810112", "228810113", "228810114", "228810115", "228810116", "228810117", "228810199", "228810200",
        "228810301", "228810302", "228810401", "228810402", "228810403", "228810404", "228810405", "228810499",
        "228819800", "228819900", "228910100", "228920100", "228930100", "228940100", "228950100"
    };

    // Cuts the trailing run of zeros from the account code
    private String removerZeroDireita(String conta) {
        // index marks where the current run of zeros began and is reset by any non-zero character,
        // so at the end it points at the start of the trailing run. Examples: 210000000 gives 21,
        // 210300000 gives 2103, and 211110101 has no trailing zero and comes back unchanged.
        int index = -1;
        char chars[] = conta.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if ((c == '0') && (index == -1)) {
                index = i;
            } else if (c != '0') {
                index = -1;
            }
        }
        if (index != -1) {
            return conta.substring(0, index);
        } else {
            return conta;
        }
    }

    /**
     * Looks only at the first character: codes starting with 1, 3, 5 or 7 get D, and every other
     * code gets C. Example: 211110000 gives C and 311000000 gives D.
     */
    public String getNaturezaConta(String contaContabil) {

        if (!contaContabil.startsWith("1")
                && !contaContabil.startsWith("3")
                && !contaContabil.startsWith("5")
                && !contaContabil.startsWith("7")) {
            return "C";
        }

        return "D";
    }

    /**
     * Keeps the final balance when its nature matches the account's and negates it otherwise.
     * Example: an account of nature D with natFinal C and 250.00 gives −250.00. A null
     * naturezaFinal throws NullPointerException.
     */
    public double tratarValor(String naturezaFinal, String naturezaConta, double saldoFinal) {
        if (naturezaFinal.equals(naturezaConta)) {
            return saldoFinal;
        } else {
            return -1 * saldoFinal;
        }
    }
}
