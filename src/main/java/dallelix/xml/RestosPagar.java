/*
 * Computes restos a pagar amounts per expense code from the year-end conta-corrente files stored
 * for each órgão, and turns them into DallelixCor rows and Context entries. getBalancoRestosPagar
 * drives the work: preencherOrgaos picks the órgãos, each órgão's twelve monthly XML files are
 * read from CONTABIL_TRIBUNAL_ARQUIVO and passed to getAcumulado, and the resulting conta-corrente
 * entries are summed in two passes, first per empenho and then per expense code. preencherLista
 * and ordenar write and sort the shared dallelixCors list. getContexts and getContasCorrentes
 * return state that getBalancoRestosPagar fills, so they hold data only after it has run.
 */
package dallelix.xml;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.CancelamentoRP_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.InscricaoRPNaoProcessado_;
import syriria.contascorrentes.xml.PagamentoEmpenho_;
import syriria.contascorrentes.xml.VencimentoEmpenho_;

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
 * Builds the DALLELIX "restos a pagar" figures from the yearly conta-corrente files of each órgão.
 * The results go into dallelixCors and contexts, which are fields and are never cleared, so each
 * call to getBalancoRestosPagar appends another full set.
 */
public class RestosPagar extends EstruturaContext {
    /**
     * Database access used for the órgão queries, the file queries and the transaction that reads
     * the month-12 file.
     */
    private Acesso acesso;
    /**
     * Rebuilt on every call to getBalancoRestosPagar by preencherOrgaos, so it reflects the
     * database state at that call.
     */
    private List<String> orgaos;
    /**
     * Holds the parsed month-12 file of the órgão being processed and is overwritten for each
     * órgão; it becomes slot 11 of the monthly array.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    /**
     * Stays null until getBalancoRestosPagar runs. The first órgão's list is adopted as is and
     * later órgãos are appended to it with addAll, so it grows across órgãos and across repeated
     * calls.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Output rows filled by preencherLista and the total rows, then sorted in place by ordenar.
     */
    private List<DallelixCor> dallelixCors;
    /**
     * One Context per output group C0011 to C0019, added in the same order as the matching
     * preencherLista calls.
     */
    private List<Context> contexts;

    /**
     * Only stores the access object and creates the two output lists. No query runs here, so
     * database errors appear on the first call to getBalancoRestosPagar.
     */
    public RestosPagar(Acesso acesso) {
        this.acesso = acesso;
        this.dallelixCors = new ArrayList<>();
        this.contexts = new ArrayList<>();
    }

    /**
     * Fills orgaos in ascending ID_ORGAO order. When a conjunto file exists, the list holds just
     * '020000' so that only that órgão's files are read.
     */
    private void preencherOrgaos() {
        this.orgaos = new ArrayList<>();
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \nORDER BY ID_ORGAO";

        // The filter on '020000' comes from possuiArquivosConjuto, which checks the same órgão.
        if (possuiArquivosConjuto()) {
            sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = '020000'\nORDER BY ID_ORGAO";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            this.orgaos.add(qry.getString("ID_ORGAO"));
        }
    }

    /**
     * True when at least one 'SYRIRIA - CONTA CONTABIL CONJ' file is stored for órgão '020000' in
     * the current exercise.
     */
    private boolean possuiArquivosConjuto() {
        // Counts the matching rows instead of fetching them. Global.exercicio is concatenated into
        // the SQL as a number.
        String sql = "select count(1)\n" +
                "from CONTABIL_TRIBUNAL_ARQUIVO\n" +
                "where ID_ORGAO = '020000'\n" +
                "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // A count query returns one row. The else branch returns false if no row comes back.
        if (qry.next()) {
            return qry.getInt(1) > 0;
        } else {
            return false;
        }
    }

    /**
     * Results are keyed by expense code, the keys of the despesas map. Each integer value is the
     * prefix length used to match an empenho's classification, and the codes "3000000000" and
     * "4000000000" must be present because the totals read them without a null check. The method
     * loads files for every órgão, runs the two summing passes, emits nine groups and nine totals,
     * then sorts and returns the shared list.
     */
    public List<DallelixCor> getBalancoRestosPagar() {
        preencherOrgaos();
        Map<String, Integer> despesas;
        // Exercises from 2018 on use a separate source of expense codes. The same year boundary
        // also selects the 8962 account prefixes instead of 8912 further down.
        if (Global.exercicio >= 2018) {
            despesas = getDespesas2018();
        } else {
            despesas = getDespesas();
        }

        // The "empenhos" maps are keyed by empenho plus órgão and start empty, so they are read
        // only after a null check. The "restos" maps are keyed by expense code and become the
        // output.
        Map<String, Double> restosNaoProcessadosPagos = new HashMap<>();
        Map<String, Double> empenhosNaoProcessadosPagos = new HashMap<>();
        Map<String, Double> restosNaoProcessadosLiquidados = new HashMap<>();
        Map<String, Double> empenhosNaoProcessadosLiquidados = new HashMap<>();
        Map<String, Double> restosNaoProcessadosExercicio = new HashMap<>();
        Map<String, Double> restosNaoProcessadosExercicios = new HashMap<>();
        Map<String, Double> restosNaoProcessadosCancelados = new HashMap<>();
        Map<String, Double> empenhosNaoProcessadosCancelados = new HashMap<>();
        Map<String, Double> restosProcessadosPagos = new HashMap<>();
        Map<String, Double> empenhosProcessadosPagos = new HashMap<>();
        Map<String, Double> restosProcessadosCancelados = new HashMap<>();
        Map<String, Double> empenhosProcessadosCancelados = new HashMap<>();
        Map<String, Double> restosProcessadosExercicio = new HashMap<>();
        Map<String, Double> restosProcessadosExercicios = new HashMap<>();
        Map<String, Double> empenhosNaoProcessadosLiquidar = new HashMap<>();
        Map<String, Double> empenhosNaoProcessadosLiquidados2 = new HashMap<>();
        Map<String, Double> empenhosNaoProcessadosLiquidacao = new HashMap<>();
        Map<String, Double> empenhosProcessadosLiquidados = new HashMap<>();

        // Seeds each of the nine output maps with 0 for every expense code. Later get calls on
        // these maps are unboxed straight into double, and an unseeded key would make them throw
        // NullPointerException.
        for (Map.Entry entry : despesas.entrySet()) {
            restosNaoProcessadosPagos.put(entry.getKey().toString(), 0d);
            restosNaoProcessadosLiquidados.put(entry.getKey().toString(), 0d);
            restosNaoProcessadosCancelados.put(entry.getKey().toString(), 0d);
            restosNaoProcessadosExercicio.put(entry.getKey().toString(), 0d);
            restosNaoProcessadosExercicios.put(entry.getKey().toString(), 0d);
            restosProcessadosPagos.put(entry.getKey().toString(), 0d);
            restosProcessadosCancelados.put(entry.getKey().toString(), 0d);
            restosProcessadosExercicio.put(entry.getKey().toString(), 0d);
            restosProcessadosExercicios.put(entry.getKey().toString(), 0d);
        }

        // Processes each órgão independently. An órgão with any missing month adds nothing to
        // contasCorrentes.
        for (String org : orgaos) {
            // The month-12 file is read without the ARMAZENADO = 'S' filter that months 1 to 11
            // require. The ISOL description is tried first and CONJ is the fallback.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" +
                    "where ID_ORGAO = " + Util.quotarStr(org) + "\n" +
                    "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "and MES_REFERENCIA = 12\n" +
                    "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
            try {
                String xml = null;
                try {
                    // A separate transaction is opened for this read and is closed in the inner
                    // finally, even when the query or decompression fails.
                    Connection c = acesso.novaTransacao();
                    try {
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // When no ISOL row exists, the first statement is closed before the CONJ query
                    // reuses rs, so only one statement is open at a time.
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" +
                                "where ID_ORGAO = " + Util.quotarStr(org) + "\n" +
                                "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                                "and MES_REFERENCIA = 12\n" +
                                "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        rs = c.createStatement().executeQuery(sql);
                    }

                    rs.next();
                    // COMPACTADO = 'S' marks a compressed DOCUMENTO, which is decompressed before
                    // being turned into text. Any other value uses the raw bytes. Both branches
                    // decode with the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }

                    rs.getStatement().close();
                    } finally {
                        c.close();
                    }
                    // The replacer sets "_-00" as the replacement for '$' and leaves underscores
                    // unescaped, so element names keep their underscores when mapped to the
                    // classes with trailing underscores.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-00", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    // The cast fixes the expected root type. Any exception from reading,
                    // decompressing or parsing falls through to the catch, which parses again with
                    // the default driver.
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
            } finally {
                // Runs after every month-12 load, whether parsing succeeded or not.
                System.gc();
            }
            // Index m - 1 holds month m, so the December file already loaded goes to index 11 and
            // the loop fills indexes 0 to 10.
            final DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[12];
            meses[11] = balancete_corrente;
            // Months 1 to 11 are loaded the same way, ISOL first and CONJ second, but only rows
            // marked ARMAZENADO = 'S' are used.
            for (int m = 1; m < 12; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" +
                        "where ARMAZENADO = 'S'\n" +
                        "and ID_ORGAO = " + Util.quotarStr(org) + "\n" +
                        "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "and MES_REFERENCIA = " + m + "\n" +
                        "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
                // Each row is an Object array in the select order: index 0 is COMPACTADO and index
                // 1 is DOCUMENTO. Only the first row is used.
                Vector<Object[]> v = acesso.getVector(sql);
                if (v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" +
                            "where ARMAZENADO = 'S'\n" +
                            "and ID_ORGAO = " + Util.quotarStr(org) + "\n" +
                            "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                            "and MES_REFERENCIA = " + m + "\n" +
                            "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                    v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        // Shows the missing month and stops loading this órgão. The slot for that
                        // month and every later one stay null, so the check below skips the órgão.
                        Util.mensagemErro("O arquivo corrente do mes " + m + " do orgao " + org + " n\u00e3o foi armazenado");
                        break;
                    }
                }

                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        Util.mensagemErro("Est\u00e3o faltando arquivos corrente do org\u00e3o: " + org);
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }
                // Monthly files use a default XStream without the underscore replacer used for the
                // month-12 file.
                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                meses[m - 1] = balancete;
            }
            // All twelve slots must be filled. One null slot means this órgão contributes no
            // conta-corrente entries.
            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                // The twelve monthly files are passed together with the month range 1 to 12, and
                // the result's conta-corrente entries are what the passes below read.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 12);

                if (contasCorrentes == null) {
                    contasCorrentes = balancete.getContasCorrentes();
                } else {
                    contasCorrentes.addAll(balancete.getContasCorrentes());
                }
            }
        }

        // Guarantees a list for the loops and for getContasCorrentes when no órgão had a full
        // year.
        if (contasCorrentes == null) {
            contasCorrentes = new ArrayList<>();
        }
        // First pass: adds up signed final balances per empenho into the unseeded "empenhos" maps.
        // Only entries with a positive final balance and a nonzero getEntidadeCtb are counted.
        for (ContaCorrente mm : contasCorrentes) {
            if (mm.getMovimentoContabil().getSaldoFinalDbl() > 0 && mm.getCodigoContabil().getEntidadeCtb() != 0) {
                String conta = mm.getCodigoContabil().getContaContabil();
                String naturezaConta;
                // The expected nature comes from the first digit of the account: 1, 3, 5 or 7 give
                // "D" and any other digit gives "C".
                if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    naturezaConta = "D";
                } else {
                    naturezaConta = "C";
                }

                double valor;
                // A final balance whose nature differs from the expected one counts as negative.
                // For example, account "6314…" expects "C", so a balance of 100 with final nature
                // "D" adds -100.
                if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                if (mm instanceof PagamentoEmpenho_) {
                    PagamentoEmpenho_ pe = (PagamentoEmpenho_) mm;
                    // The key concatenates the empenho number and the órgão, so the same empenho
                    // number under two órgãos is summed separately. The second pass rebuilds the
                    // same key from EmissaoEmpenho_ to look these sums up.
                    String chave = "" + pe.getNumeroEmpenho() + "" + pe.getEntidadeOrcamentaria().getOrgao();
                    if (conta.startsWith("6314")) {
                        // Accumulates: a repeated key adds to the running value instead of
                        // replacing it. Accounts under 6314 feed the unprocessed paid map and 6322
                        // the processed paid map.
                        empenhosNaoProcessadosPagos.put(chave, Util.extrairDouble(empenhosNaoProcessadosPagos.get(chave)) + valor);
                    } else if (conta.startsWith("6322")) {
                        //processado
                        empenhosProcessadosPagos.put(chave, Util.extrairDouble(empenhosProcessadosPagos.get(chave)) + valor);
                    }

                } else if (mm instanceof CancelamentoRP_) {
                    // Cancellations split by account: 6319 goes to the unprocessed cancelled map
                    // and 6329 to the processed cancelled map.
                    CancelamentoRP_ cr = (CancelamentoRP_) mm;
                    String chave = "" + cr.getNumeroEmpenho() + "" + cr.getEntidadeOrcamentaria().getOrgao();
                    if (conta.startsWith("6319")) {
                        empenhosNaoProcessadosCancelados.put(chave, Util.extrairDouble(empenhosNaoProcessadosCancelados.get(chave)) + valor);
                    } else if (conta.startsWith("6329")) {
                        empenhosProcessadosCancelados.put(chave, Util.extrairDouble(empenhosProcessadosCancelados.get(chave)) + valor);
                    }

                } else if (mm instanceof VencimentoEmpenho_) {
                    // Accounts under 6313 add the same value to both unprocessed liquidated maps.
                    // The second pass reads one for the liquidated output and the other for the
                    // year split.
                    VencimentoEmpenho_ ve = (VencimentoEmpenho_) mm;
                    String chave = "" + ve.getNumeroEmpenho() + "" + ve.getEntidadeOrcamentaria().getOrgao();
                    if (conta.startsWith("6313")) {
                        empenhosNaoProcessadosLiquidados.put(chave, Util.extrairDouble(empenhosNaoProcessadosLiquidados.get(chave)) + valor);
                        empenhosNaoProcessadosLiquidados2.put(chave, Util.extrairDouble(empenhosNaoProcessadosLiquidados2.get(chave)) + valor);
                    } else if (conta.startsWith("6321")) {
                        empenhosProcessadosLiquidados.put(chave, Util.extrairDouble(empenhosProcessadosLiquidados.get(chave)) + valor);
                    }

                } else if (mm instanceof InscricaoRPNaoProcessado_) {
                    // Accounts under 6311 and 6312 are tested with two separate ifs. A single
                    // account matches at most one of them because the prefixes differ.
                    InscricaoRPNaoProcessado_ irpnp = (InscricaoRPNaoProcessado_) mm;
                    String chave = "" + irpnp.getNumeroEmpenho() + "" + irpnp.getEntidadeOrcamentaria().getOrgao();
                    if (conta.startsWith("6311")) {
                        empenhosNaoProcessadosLiquidar.put(chave, Util.extrairDouble(empenhosNaoProcessadosLiquidar.get(chave)) + valor);
                    }
                    if (conta.startsWith("6312")) {
                        empenhosNaoProcessadosLiquidacao.put(chave, Util.extrairDouble(empenhosNaoProcessadosLiquidacao.get(chave)) + valor);
                    }
                }
            }
        }

        // Second pass: for each positive-balance entry and each expense code, only EmissaoEmpenho_
        // entries add anything, so the work grows with entries times codes. Unlike the first pass,
        // getEntidadeCtb is not checked here. The sums from the first pass are moved onto the
        // expense codes whose prefix matches the empenho's classification.
        for (ContaCorrente mm : contasCorrentes) {
            if (mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {
                String conta = mm.getCodigoContabil().getContaContabil();
                for (Map.Entry entry : despesas.entrySet()) {
                    // nivel is the number of leading characters compared. With despesa
                    // "3190110000" and nivel 4, only "3190" must match.
                    int nivel = Util.extrairInteiro(entry.getValue());
                    String despesa = entry.getKey().toString();

                    if (mm instanceof EmissaoEmpenho_) {
                        EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                        String chave_empenho = "" + ee.getNumeroEmpenho() + "" + ee.getEntidadeOrcamentaria().getOrgao();
                        // A classification shorter than nivel makes substring throw
                        // StringIndexOutOfBoundsException.
                        String classificacaoDespesa = ee.getClassificacaoDespesa().substring(0, nivel);

                        // These four cases replace the prefix with a fixed code so that matching
                        // classifications count under a catch-all expense code. For example,
                        // classification "44905192…" becomes "44905199", which equals
                        // "4490519900".substring(0, 8) when nivel is 8.
                        if (despesa.equals("4490519900") && ee.getClassificacaoDespesa().startsWith("44905192")) {
                            classificacaoDespesa = "44905199";
                        } else if (despesa.equals("3191139900") && ee.getClassificacaoDespesa().startsWith("31911341")) {
                            classificacaoDespesa = "31911399";
                        } else if (despesa.equals("3190139900") && !ee.getClassificacaoDespesa().startsWith("31901301") && !ee.getClassificacaoDespesa().startsWith("31901302") && !ee.getClassificacaoDespesa().startsWith("31901308") && ee.getClassificacaoDespesa().startsWith("319013")) {
                            classificacaoDespesa = "31901399";
                        } else if (despesa.equals("3330990000") && !ee.getClassificacaoDespesa().startsWith("333041") && !ee.getClassificacaoDespesa().startsWith("333081") && ee.getClassificacaoDespesa().startsWith("3330")) {
                            classificacaoDespesa = "333099";
                        }

                        // The else-if chain below lets one empenho add to at most one branch per
                        // expense code, and the first branch whose empenho map has the key and
                        // whose account prefix matches wins. Account prefixes use 8912 before 2018
                        // and 8962 from 2018 on.
                        if (classificacaoDespesa.equals(despesa.substring(0, nivel))) {
                            if (empenhosNaoProcessadosPagos.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912203")) || (Global.exercicio >= 2018 && conta.startsWith("8962203")))) {
                                double valor_antigo = restosNaoProcessadosPagos.get(despesa);
                                double valor_empenho = empenhosNaoProcessadosPagos.get(chave_empenho);
                                // Seeded maps only, so the get above is never null for a despesa
                                // key.
                                restosNaoProcessadosPagos.put(despesa, valor_antigo + valor_empenho);
                                // Empenhos from the year before the exercise or later go to the
                                // "Exercicio" map and older ones to "Exercicios". With exercicio
                                // 2019, an empenho from 2018 goes to the first and one from 2017
                                // to the second.
                                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                                    valor_antigo = restosNaoProcessadosExercicio.get(despesa);
                                    restosNaoProcessadosExercicio.put(despesa, valor_antigo + valor_empenho);
                                } else {
                                    valor_antigo = restosNaoProcessadosExercicios.get(despesa);
                                    restosNaoProcessadosExercicios.put(despesa, valor_antigo + valor_empenho);
                                }
                                // Paid unprocessed amounts are also added to the unprocessed
                                // liquidated total, so that total includes both liquidated and
                                // paid empenhos.
                                valor_antigo = restosNaoProcessadosLiquidados.get(despesa);
                                restosNaoProcessadosLiquidados.put(despesa, valor_antigo + valor_empenho);

                            } else if (empenhosNaoProcessadosLiquidados.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912202")) || (Global.exercicio >= 2018 && conta.startsWith("8962202")))) {
                                // The liquidated output and the year split read two separately
                                // kept maps. In the first pass both receive the same additions.
                                double valor_antigo = restosNaoProcessadosLiquidados.get(despesa);
                                double valor_empenho = empenhosNaoProcessadosLiquidados.get(chave_empenho);
                                restosNaoProcessadosLiquidados.put(despesa, valor_antigo + valor_empenho);
                                valor_empenho = empenhosNaoProcessadosLiquidados2.get(chave_empenho);
                                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                                    valor_antigo = restosNaoProcessadosExercicio.get(despesa);
                                    restosNaoProcessadosExercicio.put(despesa, valor_antigo + valor_empenho);
                                } else {
                                    valor_antigo = restosNaoProcessadosExercicios.get(despesa);
                                    restosNaoProcessadosExercicios.put(despesa, valor_antigo + valor_empenho);
                                }

                            } else if (empenhosProcessadosPagos.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912102")) || (Global.exercicio >= 2018 && conta.startsWith("8962102")))) {
                                // Processed paid amounts go to the paid output and to the year
                                // split by empenho year.
                                double valor_antigo = restosProcessadosPagos.get(despesa);
                                double valor_empenho = empenhosProcessadosPagos.get(chave_empenho);
                                restosProcessadosPagos.put(despesa, valor_antigo + valor_empenho);
                                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                                    valor_antigo = restosProcessadosExercicio.get(despesa);
                                    restosProcessadosExercicio.put(despesa, valor_antigo + valor_empenho);
                                } else {
                                    valor_antigo = restosProcessadosExercicios.get(despesa);
                                    restosProcessadosExercicios.put(despesa, valor_antigo + valor_empenho);
                                }

                            } else if (empenhosNaoProcessadosCancelados.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912204")) || (Global.exercicio >= 2018 && conta.startsWith("8962204")))) {
                                // Unprocessed cancelled amounts go to the cancelled output and are
                                // also split into the two unprocessed year maps.
                                double valor_antigo = restosNaoProcessadosCancelados.get(despesa);
                                double valor_empenho = empenhosNaoProcessadosCancelados.get(chave_empenho);
                                restosNaoProcessadosCancelados.put(despesa, valor_antigo + valor_empenho);
                                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                                    valor_antigo = restosNaoProcessadosExercicio.get(despesa);
                                    restosNaoProcessadosExercicio.put(despesa, valor_antigo + valor_empenho);
                                } else {
                                    valor_antigo = restosNaoProcessadosExercicios.get(despesa);
                                    restosNaoProcessadosExercicios.put(despesa, valor_antigo + valor_empenho);
                                }

                            } else if (empenhosProcessadosCancelados.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912103")) || (Global.exercicio >= 2018 && conta.startsWith("8962103")))) {
                                // Processed cancelled amounts go to the cancelled output and into
                                // the two processed year maps.
                                double valor_antigo = restosProcessadosCancelados.get(despesa);
                                double valor_empenho = empenhosProcessadosCancelados.get(chave_empenho);
                                restosProcessadosCancelados.put(despesa, valor_antigo + valor_empenho);
                                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                                    valor_antigo = restosProcessadosExercicio.get(despesa);
                                    restosProcessadosExercicio.put(despesa, valor_antigo + valor_empenho);
                                } else {
                                    valor_antigo = restosProcessadosExercicios.get(despesa);
                                    restosProcessadosExercicios.put(despesa, valor_antigo + valor_empenho);
                                }

                            } else if (empenhosProcessadosLiquidados.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912101")) || (Global.exercicio >= 2018 && conta.startsWith("8962101")))) {
                                // Processed liquidated amounts have no output group of their own
                                // and are added only to the processed year split.
                                double valor_empenho = empenhosProcessadosLiquidados.get(chave_empenho);
                                double valor_antigo = 0;
                                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                                    valor_antigo = restosProcessadosExercicio.get(despesa);
                                    restosProcessadosExercicio.put(despesa, valor_antigo + valor_empenho);
                                } else {
                                    valor_antigo = restosProcessadosExercicios.get(despesa);
                                    restosProcessadosExercicios.put(despesa, valor_antigo + valor_empenho);
                                }

                            } else if (empenhosNaoProcessadosLiquidar.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912201")) || (Global.exercicio >= 2018 && conta.startsWith("8962201")))) {
                                // Amounts from the 6311 accounts feed only the unprocessed year
                                // split.
                                double valor_empenho = empenhosNaoProcessadosLiquidar.get(chave_empenho);
                                double valor_antigo = 0;
                                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                                    valor_antigo = restosNaoProcessadosExercicio.get(despesa);
                                    restosNaoProcessadosExercicio.put(despesa, valor_antigo + valor_empenho);
                                } else {
                                    valor_antigo = restosNaoProcessadosExercicios.get(despesa);
                                    restosNaoProcessadosExercicios.put(despesa, valor_antigo + valor_empenho);
                                }

                            } else if (empenhosNaoProcessadosLiquidacao.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912205")) || (Global.exercicio >= 2018 && conta.startsWith("8962205")))) {
                                // Amounts from the 6312 accounts likewise feed only the
                                // unprocessed year split.
                                double valor_empenho = empenhosNaoProcessadosLiquidacao.get(chave_empenho);
                                double valor_antigo = 0;
                                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                                    valor_antigo = restosNaoProcessadosExercicio.get(despesa);
                                    restosNaoProcessadosExercicio.put(despesa, valor_antigo + valor_empenho);
                                } else {
                                    valor_antigo = restosNaoProcessadosExercicios.get(despesa);
                                    restosNaoProcessadosExercicios.put(despesa, valor_antigo + valor_empenho);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each group turns a map into rows tagged with its context id and then registers the
        // matching Context. The number passed to criarContext equals the last two digits of the
        // id, 11 to 19. Rows appear in HashMap iteration order until ordenar sorts them.
        List listNaoProcessadosPagos = new LinkedList(restosNaoProcessadosPagos.entrySet());
        preencherLista(listNaoProcessadosPagos, "C0011");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:RestosAPagarNaoProcessadosPagosMember", 11));

        List listNaoProcessadosCancelados = new LinkedList(restosNaoProcessadosCancelados.entrySet());
        preencherLista(listNaoProcessadosCancelados, "C0012");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:RestosAPagarNaoProcessadosCanceladosMember", 12));

        List listProcessadosPagos = new LinkedList(restosProcessadosPagos.entrySet());
        preencherLista(listProcessadosPagos, "C0013");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:RestosAPagarProcessadosPagosMember", 13));

        List listProcessadosCancelados = new LinkedList(restosProcessadosCancelados.entrySet());
        preencherLista(listProcessadosCancelados, "C0014");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:RestosAPagarProcessadosCanceladosMember", 14));

        List listNaoProcessadosLiquidados = new LinkedList(restosNaoProcessadosLiquidados.entrySet());
        preencherLista(listNaoProcessadosLiquidados, "C0015");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:RestosAPagarNaoProcessadosLiquidadosMember", 15));

        List listNaoProcessadosExercicio = new LinkedList(restosNaoProcessadosExercicio.entrySet());
        preencherLista(listNaoProcessadosExercicio, "C0016");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:RestosAPagarNaoProcessadosExercicioAnteriorMember", 16));

        List listNaoProcessadosExercicios = new LinkedList(restosNaoProcessadosExercicios.entrySet());
        preencherLista(listNaoProcessadosExercicios, "C0017");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:RestosAPagarNaoProcessadosEmExerciciosAnterioresMember", 17));

        List listProcessadosExercicio = new LinkedList(restosProcessadosExercicio.entrySet());
        preencherLista(listProcessadosExercicio, "C0018");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:RestosAPagarProcessadosInscritosNoExercicioAnteriorMember", 18));

        List listProcessadosExercicios = new LinkedList(restosProcessadosExercicios.entrySet());
        preencherLista(listProcessadosExercicios, "C0019");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:RestosAPagarProcessadosInscritosEmExerciciosAnterioresMember", 19));

        // Each total adds only the two codes "3000000000" and "4000000000". Both keys must exist
        // in despesas, since a missing one unboxes null and throws NullPointerException.
        double totalNaoProcessadosPagos = restosNaoProcessadosPagos.get("3000000000") + restosNaoProcessadosPagos.get("4000000000");
        double totalNaoProcessadosExercicio = restosNaoProcessadosExercicio.get("3000000000") + restosNaoProcessadosExercicio.get("4000000000");
        double totalNaoProcessadosExercicios = restosNaoProcessadosExercicios.get("3000000000") + restosNaoProcessadosExercicios.get("4000000000");
        double totalNaoProcessadosLiquidados = restosNaoProcessadosLiquidados.get("3000000000") + restosNaoProcessadosLiquidados.get("4000000000");
        double totalNaoProcessadosCancelados = restosNaoProcessadosCancelados.get("3000000000") + restosNaoProcessadosCancelados.get("4000000000");
        double totalProcessadosPagos = restosProcessadosPagos.get("3000000000") + restosProcessadosPagos.get("4000000000");
        double totalProcessadosExercicio = restosProcessadosExercicio.get("3000000000") + restosProcessadosExercicio.get("4000000000");
        double totalProcessadosExercicios = restosProcessadosExercicios.get("3000000000") + restosProcessadosExercicios.get("4000000000");
        double totalProcessadosCancelados = restosProcessadosCancelados.get("3000000000") + restosProcessadosCancelados.get("4000000000");

        // One "TotalDespesas" row per context id, in the same order as the nine groups above.
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalNaoProcessadosPagos), "C0011"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalNaoProcessadosCancelados), "C0012"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalProcessadosPagos), "C0013"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalProcessadosCancelados), "C0014"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalNaoProcessadosLiquidados), "C0015"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalNaoProcessadosExercicio), "C0016"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalNaoProcessadosExercicios), "C0017"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalProcessadosExercicio), "C0018"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalProcessadosExercicios), "C0019"));

        // Sorts the whole shared list, including rows left from earlier calls, then returns that
        // same list rather than a copy.
        ordenar(dallelixCors);
        return dallelixCors;
    }

    /**
     * Compares domains from the third character on, which ignores the "DO" or "DI" prefix.
     * Collections.sort is stable, so rows with equal domains stay in insertion order, grouped by
     * context id. "TotalDespesas" sorts by "talDespesas".
     */
    private void ordenar(List<DallelixCor> values) {
        Collections.sort(values, new Comparator<DallelixCor>() {
            @Override
            public int compare(DallelixCor o1, DallelixCor o2) {
                return o1.getDomain().substring(2).compareTo(o2.getDomain().substring(2));
            }
        });
    }

    /**
     * Adds one row to the shared dallelixCors list for each map entry. The domain is "DO" followed
     * by the masked code, or "DI" for the codes listed below.
     */
    public void preencherLista(List lista, String context) {
        // Entries are raw Map.Entry objects. The key is taken with toString and the value goes
        // through extrairDouble before it is formatted for XML.
        Iterator it = lista.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String conta = entry.getKey().toString();
            String domain = "DO" + Util.mascarar("#.#.##.##.##.##", conta);
            // The codes are tested with startsWith, so for the ten-digit expense codes used as
            // keys this works as an exact match. Only these codes get the "DI" prefix.
            if (conta.startsWith("3191000000") || conta.startsWith("3191040000") || conta.startsWith("3191130000") || conta.startsWith("3191130300") || conta.startsWith("3191139900") || conta.startsWith("3191910000") || conta.startsWith("3191920000") || conta.startsWith("3191940000") || conta.startsWith("3191960000") || conta.startsWith("3191990000") || conta.startsWith("3391000000") || conta.startsWith("4491000000") || conta.startsWith("4591000000")) {
                domain = "DI" + Util.mascarar("#.#.##.##.##.##", conta);
            }
            String value = Util.parseDoubleToXML(Util.extrairDouble(entry.getValue()));
            dallelixCors.add(new DallelixCor(domain, value, context));
        }
    }

    /**
     * Returns the live list, so later calls to getBalancoRestosPagar keep adding to what the
     * caller holds.
     */
    public List<Context> getContexts() {
        return contexts;
    }

    /**
     * Returns null before the first call to getBalancoRestosPagar and the accumulated list of
     * every órgão after it.
     */
    public List<ContaCorrente> getContasCorrentes() {
        return contasCorrentes;
    }
}
