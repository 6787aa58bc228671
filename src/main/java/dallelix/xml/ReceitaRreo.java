/*
 * Reads each organ's monthly current-account files from CONTABIL_TRIBUNAL_ARQUIVO, unpacks them
 * and deserializes them with XStream. It then folds the budget-revenue accounts into
 * per-classification maps for the forecast, realized and balance columns, and preencherLista turns
 * those maps into DallelixCor facts under C0001 to C0007. getReceitasRreo drives the whole run: it
 * fills the maps, adds the summary rows and, for quadrimestral reports or semestral ones at bim 3
 * or 6, runs the twelve-month receita corrente liquida pass and the contabil pass. The RCL pass
 * shares state through the contexto counter and the hashReceitas, hashTotalRCL, totalLinhaAnexo3
 * and hashPrevisao maps, so insereValorHashRCL depends on receitasCorrentesLiquidas setting
 * contexto. All facts collect in dallelixCors and are sorted by domain before they are returned.
 */
package dallelix.xml;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource.Query;

import static componente.Util.erro;
import static componente.Util.extrairDouble;
import static componente.Util.extrairInteiro;
import static componente.Util.extrairStr;
import static componente.Util.mensagemErro;
import static componente.Util.parseDoubleToXML;
import static componente.Util.quotarStr;
import static componente.Util.truncarValor;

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
 * This builds the DALLELIX RREO revenue facts (DallelixCor) and their contexts from the SYRIRIA
 * monthly account files of every organ. getReceitasRreo must run before getContexts returns
 * anything useful. None of the lists or maps are cleared between calls, so an instance serves one
 * report.
 */
public class ReceitaRreo extends EstruturaContext {

    /**
     * Database access used by every query and transaction; the constructor already runs a query
     * through it, so it must be usable when the object is built.
     */
    private Acesso acesso;
    /**
     * Accounts of all organs accumulated over months 1 to bim. It is null until the first organ
     * loads. The first organ's accumulated list becomes this list itself, and later organs are
     * appended to it.
     */
    private List<ContaCorrente> contasCorrentes;
    private List<ContaCorrente> contasCorrentesLiquida;
    private List<DallelixCor> dallelixCors;
    private List<Context> contexts;
    /**
     * Maps a revenue prefix such as "11" to the DALLELIX domain name that preencherLista puts on
     * each fact; getReceitasRreo fills it before any fact is built.
     */
    private Map<String, String> listDescrições;
    /**
     * Maps every key the RCL pass writes (classification codes and the sums RT, RLET, DEDTOTAL,
     * DFF, DSPP, DFRP) to a domain name; setaValorRCL, criarCorsParaTotal and
     * preencherPrevisaoReceitaCorrenteLiquida look domains up here.
     */
    private Map<String, String> listDescricoesRCL;
    /**
     * Organ ids in ascending order; every per-organ loop reads the files in this order.
     */
    private List<String> orgaos;
    /**
     * Deserialized month-bim file of the organ being loaded; it is overwritten for each organ
     * before being placed in the month array.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    /**
     * Reference month used as MES_REFERENCIA and as the length of the month array. It must be at
     * least 1 because meses[bim - 1] is written.
     */
    private int bim;
    /**
     * These column maps are keyed by the prefixes of getListReceitas and hold one report column
     * each. getReceitasRreo seeds the main ones with 0.00, so later lookups of "1", "2" and "7"
     * find a number.
     */
    private Map<String, Double> previsaoInicial = new HashMap<>();
    private Map<String, Double> previsaoAtualizada = new HashMap<>();
    private Map<String, Double> previsaoAtualizadaLiquida = new HashMap<>();
    private Map<String, Double> realizadasNoBimestre = new HashMap<>();
    private Map<String, Double> realizadasNoBimestreLiquida = new HashMap<>();
    private Map<String, Double> realizadasPercentualNoBimestre = new HashMap<>();
    private Map<String, Double> realizadasAteOBimestre = new HashMap<>();
    private Map<String, Double> realizadasPercentualAteOBimestre = new HashMap<>();
    /**
     * RCL line totals: each key maps to the sum over all twelve months and all organs, emitted
     * under C0029 by criarCorsParaTotal.
     */
    private Map<String, Double> totalLinhaAnexo3 = new HashMap<>();
    private Map<String, Double> saldoReceita = new HashMap<>();
    private Map<String, Integer> valoresNulosAnexo3 = new HashMap<>();
    /**
     * Values of the month being read. Each key (a classification or a sum code) maps to a
     * one-entry map from "C00"+contexto to the amount. It is replaced by a new map after each
     * month.
     */
    HashMap<String, HashMap<String, Double>> hashReceitas = new HashMap<>();
    /**
     * Current-exercise RCL forecast sums per key, fed by insereValorHashPrevisaoRCL across all
     * months and organs and emitted under C0030.
     */
    HashMap<String, Double> hashPrevisao = new HashMap<>();
    /**
     * Month totals across organs. A key made of the RCL key plus the context (for example
     * "RLETC0017") maps to a one-entry map from the bare key to the sum; setaValorRCL splits the
     * key again at its first capital C.
     */
    HashMap<String, HashMap<String, Double>> hashTotalRCL = new HashMap<>();
    private double totalReceitasCorrentes=0.00;
    private double totalDeducoesReceitas=0.00;
    private double totalMemberReceitaTributaria=0.00;
    double totalPrevisaoReceitaTributaria = 0.00;
    private String periodicidade = "";
    /**
     * Context number of the month being folded in receitasCorrentesLiquidas: 17 for the oldest of
     * the twelve files up to 28 for the newest. insereValorHashRCL also reads it to build the
     * inner key.
     */
    int contexto = 17;
    double atualizada = 0;
    double total=0.00;
    /**
     * Built by string concatenation: for exercise Y these fields hold Y-1 followed by "14" and by
     * "13". The RCL query excludes these two references from the twelve months it reads.
     */
    private String refAnual14 = (Global.exercicio-1)+"14";
    private String refAnual13 = (Global.exercicio-1)+"13";
    
    /**
     * Creates the fact and context lists and both description maps, then loads the organ list at
     * once, so constructing an instance already queries the database.
     */
    public ReceitaRreo(Acesso acesso, int bim, String periodicidade) {
        this.acesso = acesso;
        this.bim = bim;
        this.periodicidade = periodicidade;
        dallelixCors = new ArrayList<DallelixCor>();
        contexts = new ArrayList<Context>();
        listDescrições = new HashMap<String, String>();
        listDescricoesRCL = new HashMap<String, String>();
        preencherOrgao();
    }

    /**
     * Replaces orgaos with a fresh list of every ID_ORGAO in CONTABIL_ORGAO, sorted ascending.
     */
    private void preencherOrgao() {
        orgaos = new ArrayList<String>();
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                + "ORDER BY ID_ORGAO";

        Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            orgaos.add(qry.getString("ID_ORGAO"));
        }
    }
    
    /**
     * Folds the current-account files into the column maps and emits the C0001 to C0007 facts with
     * their contexts. It then adds the summary rows and, for qualifying periods, the RCL and Anexo
     * 5 passes. Finally it sorts dallelixCors by domain and returns that list itself, not a copy.
     */
    public List<DallelixCor> getReceitasRreo() {
        // receitas maps each revenue prefix to its own length, which is the number of leading
        // classification characters compared when accounts are matched below.
        Map<String, Integer> receitas = getListReceitas();
        // Both description maps are filled before any fact is built, because preencherLista and
        // the RCL methods take their domain names from them.
        preencherDescricoes(listDescrições);
        preencherDescricoesRCL(listDescricoesRCL);
        // Every prefix starts at 0.00 in every column. The summary methods can therefore add
        // get("1"), get("2") and get("7") without null checks, and prefixes without movement still
        // produce a 0.00 fact.
        for (Map.Entry entry : receitas.entrySet()) {
            previsaoInicial.put(entry.getKey().toString(), 0.00);
            previsaoAtualizada.put(entry.getKey().toString(), 0.00);
            realizadasNoBimestre.put(entry.getKey().toString(), 0.00);
            realizadasPercentualNoBimestre.put(entry.getKey().toString(), 0.00);
            realizadasAteOBimestre.put(entry.getKey().toString(), 0.00);
            realizadasPercentualAteOBimestre.put(entry.getKey().toString(), 0.00);
            saldoReceita.put(entry.getKey().toString(), 0.00);
        }

        // For each organ, month bim is read first and months 1 to bim-1 after it. The months are
        // then combined by ArquivoAnteriorAcumulado.getAcumulado into one list of accounts that is
        // added to contasCorrentes.
        for (String org : orgaos) {
            // Month bim is selected without the ARMAZENADO = 'S' condition that the query for the
            // earlier months adds.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + quotarStr(org) + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = " + bim + "\n"
                    + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
            // The outer try exists only for the finally block, which asks for garbage collection
            // whether the read succeeds or throws.
            try {
                String xml = null;
                try {
                    Connection c = acesso.novaTransacao();
                    try {
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    // COMPACTADO equal to 'S' means DOCUMENTO holds compressed bytes that
                    // FrmBalancetesExportados.descompactar unpacks; otherwise the bytes are the
                    // XML itself. Both branches turn the bytes into text with the platform default
                    // charset.
                    if (extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    } finally {
                        // The connection is closed in finally before the XML is parsed, so a query
                        // or parse failure does not keep the transaction open.
                        c.close();
                    }
                    // XmlFriendlyReplacer("_-", "_") sets the replacements XStream uses for '$'
                    // and '_' in element names. prepararXStream then configures the instance for
                    // Global.exercicio before fromXML is called.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);

                } catch (Exception ex) {
                    // Any failure while reading or parsing this file shows a message and rethrows
                    // as a RuntimeException, which ends getReceitasRreo for all organs, not only
                    // this one.
                    mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);
                }
            } finally {
                System.gc();
            }
            // Slot m-1 holds month m, so meses[bim-1] is the file just read. For bim 4, slots 0 to
            // 2 are filled by the loop below with months 1 to 3.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[bim];
            meses[bim - 1] = balancete_corrente;

            for (int m = 1; m < bim; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + quotarStr(org) + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + "\n"
                        + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

                // Earlier months count only when stored with ARMAZENADO = 'S'. An empty result is
                // reported through erro before v.get(0) is read.
                Vector<Object[]> v = acesso.getVector(sql);
                if (v.isEmpty()) {
                    erro("O arquivo corrente do mes " + m + " do orgao " + org + " não foi armazenado", new RuntimeException());
                }

                // Column 0 is COMPACTADO and column 1 DOCUMENTO, the same two fields the month-bim
                // query reads; the same decompression rule applies.
                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if (extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        erro("Estão faltando arquivos corrente do orgão: " + org, new RuntimeException());
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                // Earlier months are parsed by an XStream built with its default driver, unlike
                // the month-bim file above, which uses the explicit XmlFriendlyReplacer.
                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                meses[m - 1] = balancete;

            }

            // An organ contributes only when every slot of meses holds a month. A missing month
            // leaves that organ's accounts out without stopping the other organs.
            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                // getAcumulado receives months 1 through bim. The first successful organ's list
                // becomes contasCorrentes, and each later organ's list is appended to it with
                // addAll.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, bim);
                if (contasCorrentes == null) {
                    contasCorrentes = balancete.getContasCorrentes();
                } else {
                    contasCorrentes.addAll(balancete.getContasCorrentes());
                }
            }
        }
                
        // With no organ loaded, contasCorrentes is left empty.
        if (contasCorrentes == null) {
            contasCorrentes = new ArrayList<>();
        }
        // Every accumulated account of every organ passes through here. Only
        // PrevisaoReceitaOrcamentaria_ accounts with a positive final balance reach the column
        // maps.
        for (ContaCorrente mm : contasCorrentes) {

            if (mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {

                String conta = mm.getCodigoContabil().getContaContabil();
                String naturezaConta;

                // Accounts starting with 1, 3, 5 or 7 are treated as debit-natured and all others
                // as credit-natured. A final balance on the account's own side counts as positive,
                // one on the other side as negative.
                if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    naturezaConta = "D";
                } else {
                    naturezaConta = "C";
                }

                double valor;

                // Example: a 6212 account is credit-natured, so a final balance of 500 adds 500
                // when NatFinal is "C" and -500 when it is "D".
                if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                // Each matching account is compared with every prefix in receitas, so one
                // classification feeds all its levels at once: 11120200 adds to "1", "11" and
                // "111" but not to "112" or "12".
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;

                    for (Map.Entry entry : receitas.entrySet()) {
                        // nivel is the prefix length from getListReceitas; both sides are cut to
                        // that many characters before the comparison.
                        int nivel = extrairInteiro(entry.getValue());
                        String receita = entry.getKey().toString();
                        // The classification must have at least as many characters as the deepest
                        // level in receitas, which is 6 for "211101", or substring throws.
                        String classificacaoReceita = pr.getClassificacaoEconomicaReceita().substring(0, nivel);
                        if (classificacaoReceita.equals(receita.substring(0, nivel))) {
                            //Previsão Inicial
                            if (conta.startsWith("521110000") || conta.startsWith("521120101") || conta.startsWith("521120200")) {
                                if (previsaoInicial.get(receita) != null) {
                                    double valor_antigo = previsaoInicial.get(receita);
                                    previsaoInicial.put(receita, valor_antigo + valor);
                                } else {
                                    previsaoInicial.put(receita, valor);
                                }
                            }
                            //Previsão Atualizada
                            if (conta.startsWith("521110000") || conta.startsWith("521120101") || conta.startsWith("521120200") || (conta.startsWith("521210100") || conta.startsWith("521210200")) || conta.startsWith("521290000")) {

                                if (previsaoAtualizada.get(receita) != null) {
                                    double valor_antigo = previsaoAtualizada.get(receita);
                                    previsaoAtualizada.put(receita, valor_antigo + valor);
                                } else {
                                    previsaoAtualizada.put(receita, valor);
                                }
                            }
                            //Realizadas no Bimestre
                            if (conta.startsWith("6212") || conta.startsWith("6213")) {
                                // The period column takes accounts whose month is bim or bim-1;
                                // for bim 4 that means months 3 and 4.
                                if (pr.getMes() == bim || pr.getMes() == bim - 1) {
                                    double valor_antigo = realizadasNoBimestre.get(receita);
                                    if (realizadasNoBimestre.get(receita) != null) {
                                        realizadasNoBimestre.put(receita, valor_antigo + valor);
                                    } else {
                                        realizadasNoBimestre.put(receita, valor);
                                    }
                                }
                                
                                //Realizadas até o Bimestre
                                if (realizadasAteOBimestre.get(receita) != null) {
                                    double valor_antigo = realizadasAteOBimestre.get(receita);
                                    realizadasAteOBimestre.put(receita, valor_antigo + valor);
                                } else {
                                    realizadasAteOBimestre.put(receita, valor);
                                }
                            }
                        }

                    }
                }
            }
        }
        
        // The derived columns are computed per prefix after all organs are folded in. Both
        // percentages divide by the updated forecast, and the balance is the updated forecast
        // minus the realized amount up to the period.
        for (Map.Entry entry : receitas.entrySet()) {
            
            String receita = entry.getKey().toString();
            double realizadaNoBim = realizadasNoBimestre.get(receita);
            double realizadaAteBim = realizadasAteOBimestre.get(receita);
            double previsaoAtual = previsaoAtualizada.get(receita);
                        
            //Realizadas % no Bimestre
            if (previsaoAtual != 0 && realizadaNoBim != 0) {
                // With truncarValor cutting to two places, adding 0.005 first rounds half up:
                // realized 1234.5 over forecast 10000 gives 12.345, which becomes 12.35.
                realizadasPercentualNoBimestre.put(receita, truncarValor((realizadaNoBim / previsaoAtual * 100)+0.005d, 2));
            } else {
                realizadasPercentualNoBimestre.put(receita, 0.00);
            }


            //Realizadas % até o Bimestre
            if (previsaoAtual != 0 && realizadaAteBim != 0) {
                realizadasPercentualAteOBimestre.put(receita, truncarValor((realizadaAteBim / previsaoAtual * 100)+0.005d, 2));
            } else {
                // In the zero case the prefix is removed here, so no C0006 fact is emitted for it,
                // while the C0004 column above keeps a 0.00 fact.
                realizadasPercentualAteOBimestre.remove(receita);
            }
        
            //Saldo Prv Atualizada - Real. até bim.
            saldoReceita.put(receita, previsaoAtual - realizadaAteBim);
        }
       
        // Each column becomes one fact per prefix with context reference C0001 to C0007, followed
        // by the context created with the same number on EstagiosReceitaOrcamentariaAxis. HashMap
        // order leaves the fact order unspecified until ordenar sorts by domain.
        List listPrevisaoInicial = new LinkedList(previsaoInicial.entrySet());
        preencherLista(listPrevisaoInicial, "C0001");
        contexts.add(criarContext("dallelix-dim:EstagiosReceitaOrcamentariaAxis", "dallelix-dim:PrevisaoInicialMember", 1));
        
        List listPrevisaoAtualizada = new LinkedList(previsaoAtualizada.entrySet());
        preencherLista(listPrevisaoAtualizada, "C0002");
        contexts.add(criarContext("dallelix-dim:EstagiosReceitaOrcamentariaAxis", "dallelix-dim:PrevisaoAtualizadaMember", 2));
        
        List listRealizadasNoBimestre = new LinkedList(realizadasNoBimestre.entrySet());
        preencherLista(listRealizadasNoBimestre, "C0003");
        contexts.add(criarContext("dallelix-dim:EstagiosReceitaOrcamentariaAxis", "dallelix-dim:ReceitasRealizadasNoBimestreMember", 3));
                
        List listRealizadasPercentualNoBimestre = new LinkedList(realizadasPercentualNoBimestre.entrySet());
        preencherLista(listRealizadasPercentualNoBimestre, "C0004");
        contexts.add(criarContext("dallelix-dim:EstagiosReceitaOrcamentariaAxis", "dallelix-dim:ReceitasRealizadasPercentualNoBimestreMember", 4));
        
        List listRealizadasAteOBimestre = new LinkedList(realizadasAteOBimestre.entrySet());
        preencherLista(listRealizadasAteOBimestre, "C0005");
        contexts.add(criarContext("dallelix-dim:EstagiosReceitaOrcamentariaAxis", "dallelix-dim:ReceitasRealizadasAteOBimestreMember", 5));
                
        List listRealizadasPercentualAteOBimestre = new LinkedList(realizadasPercentualAteOBimestre.entrySet());
        preencherLista(listRealizadasPercentualAteOBimestre, "C0006");
        contexts.add(criarContext("dallelix-dim:EstagiosReceitaOrcamentariaAxis", "dallelix-dim:ReceitasRealizadasPercentualAteOBimestreMember", 6));
        
        List listSaldoReceita = new LinkedList(saldoReceita.entrySet());
        preencherLista(listSaldoReceita, "C0007");
        contexts.add(criarContext("dallelix-dim:EstagiosReceitaOrcamentariaAxis", "dallelix-dim:SaldoReceitaMember", 7));
                
        //Capturar valores para somas na Descrição
        
        receitaExcetoIntraOrcamentaria();
        
        // These summary rows, like receitaExcetoIntraOrcamentaria just before them, read the
        // finished column maps, so they must run after the derived columns and the preencherLista
        // calls above.
        subtotalDasReceitas();
        
        subtotalDasReceitasComRefinanciamento();
        
        totalDasReceitas();
        
        // RCL and Anexo 5 facts are produced for every QUADRIMESTRAL report and for SEMESTRAL ones
        // only at bim 3 or 6. Any other periodicidade value skips this block.
        if (periodicidade.equals("QUADRIMESTRAL") || ((periodicidade.equals("SEMESTRAL")) && (bim == 3)) || ((periodicidade.equals("SEMESTRAL")) && (bim == 6))) {
                
            criaContextAnexo3();
            
            // criaContextAnexo3 creates contexts 17 to 30 and this call creates 31 to 44, the
            // references that receitasCorrentesLiquidas later writes facts to.
            criaContextReceitaCorrenteLiquida();
            receitasCorrentesLiquidas();
            // The Anexo 5 contexts 45 to 47 are added before receitasAnexo5 reads the contabil
            // files.
            criaContextAnexo5();
            receitasAnexo5();
        } 
        
        // The final sort is by domain. Collections.sort is stable, so facts within one domain keep
        // their previous order, including the context order set earlier by ordenarRCL.
        ordenar(dallelixCors);
        return dallelixCors;
    }
    
    /**
     * Emits the ReceitasExcetoIntraOrcamentarias row as the sum of prefixes "1" and "2" in each
     * column. An amount is emitted only when its sum is positive, and a percentage only when the
     * summed updated forecast is positive, so the divisor is always positive.
     */
    private void receitaExcetoIntraOrcamentaria(){
        
        //Previsão Inicial
        if ((previsaoInicial.get("1") + previsaoInicial.get("2")) > 0 ){
            dallelixCors.add(new DallelixCor("ReceitasExcetoIntraOrcamentarias", parseDoubleToXML(previsaoInicial.get("1") + previsaoInicial.get("2")), "C0001"));
        }
        
        //Previsão Atualizada
        if ((previsaoAtualizada.get("1") + previsaoAtualizada.get("2")) > 0 ){
            dallelixCors.add(new DallelixCor("ReceitasExcetoIntraOrcamentarias", parseDoubleToXML(previsaoAtualizada.get("1") + previsaoAtualizada.get("2")), "C0002"));
        }
        
        //Realizadas no Bimestre
        if ((realizadasNoBimestre.get("1") + realizadasNoBimestre.get("2")) > 0 ){
            dallelixCors.add(new DallelixCor("ReceitasExcetoIntraOrcamentarias", parseDoubleToXML(realizadasNoBimestre.get("1") + realizadasNoBimestre.get("2")), "C0003"));
        }
            
        //Realizadas % no Bimestre
        if (previsaoAtualizada.get("1") + previsaoAtualizada.get("2") > 0 ){
            // The percentage is recomputed from summed amounts rather than by adding percentages:
            // realized 300 and 100 over forecasts 1000 and 1000 gives 400 / 2000, which is 20.00
            // and not 30 + 10.
            dallelixCors.add(new DallelixCor("ReceitasExcetoIntraOrcamentarias", parseDoubleToXML(
                    truncarValor(((realizadasNoBimestre.get("1") + realizadasNoBimestre.get("2")) / (previsaoAtualizada.get("1") + previsaoAtualizada.get("2"))) * 100 + 0.005d, 2)), "C0004"));
        }
        
        //Realizadas até o Bimestre
        if ((realizadasAteOBimestre.get("1") + realizadasAteOBimestre.get("2")) > 0 ){
            dallelixCors.add(new DallelixCor("ReceitasExcetoIntraOrcamentarias", parseDoubleToXML(realizadasAteOBimestre.get("1") + realizadasAteOBimestre.get("2")), "C0005"));
        }
            
        //Realizadas % até o Bimestre
        if (previsaoAtualizada.get("1") + previsaoAtualizada.get("2") > 0 ){
            dallelixCors.add(new DallelixCor("ReceitasExcetoIntraOrcamentarias", parseDoubleToXML(
                    truncarValor(((realizadasAteOBimestre.get("1") + realizadasAteOBimestre.get("2")) / (previsaoAtualizada.get("1") + previsaoAtualizada.get("2"))) * 100 + 0.005d, 2)), "C0006"));
        }
        
        //Saldo Receita
        if ((saldoReceita.get("1") + saldoReceita.get("2")) > 0 ){
            dallelixCors.add(new DallelixCor("ReceitasExcetoIntraOrcamentarias", parseDoubleToXML(saldoReceita.get("1") + saldoReceita.get("2")), "C0007"));
        }
    }
    
    /**
     * Emits SubtotalDasReceitas for all seven columns as the sum of prefixes "1", "2" and "7".
     * There is no positive check here, so all seven facts are always added, and both percentages
     * divide the summed realized amounts by the summed updated forecast.
     */
    private void subtotalDasReceitas(){
        //Previsão Inicial
         dallelixCors.add(new DallelixCor("SubtotalDasReceitas", (parseDoubleToXML(previsaoInicial.get("1") + previsaoInicial.get("2") 
            + previsaoInicial.get("7"))), "C0001"));
        
        //Previsão Atualizada
        dallelixCors.add(new DallelixCor("SubtotalDasReceitas", (parseDoubleToXML(previsaoAtualizada.get("1") + previsaoAtualizada.get("2") 
            + previsaoAtualizada.get("7"))), "C0002"));
        
        //Realizadas no Bimestre
        dallelixCors.add(new DallelixCor("SubtotalDasReceitas", (parseDoubleToXML(realizadasNoBimestre.get("1") + realizadasNoBimestre.get("2") 
            + realizadasNoBimestre.get("7"))), "C0003"));
            
        //Realizadas % no Bimestre
        dallelixCors.add(new DallelixCor("SubtotalDasReceitas", (parseDoubleToXML(
                truncarValor(((realizadasNoBimestre.get("1") + realizadasNoBimestre.get("2") + realizadasNoBimestre.get("7")) / (previsaoAtualizada.get("1") 
                + previsaoAtualizada.get("2") + previsaoAtualizada.get("7"))) * 100 + 0.005d, 2))), "C0004"));
        
        //Realizadas até o Bimestre
        dallelixCors.add(new DallelixCor("SubtotalDasReceitas", (parseDoubleToXML(realizadasAteOBimestre.get("1") + realizadasAteOBimestre.get("2") 
            + realizadasAteOBimestre.get("7"))), "C0005"));
            
        //Realizadas % até o Bimestre
        dallelixCors.add(new DallelixCor("SubtotalDasReceitas", (parseDoubleToXML(
                truncarValor(((realizadasAteOBimestre.get("1") + realizadasAteOBimestre.get("2") + realizadasAteOBimestre.get("7")) / (previsaoAtualizada.get("1") 
                + previsaoAtualizada.get("2") + previsaoAtualizada.get("7"))) * 100 + 0.005d, 2))), "C0006"));
     
        //Saldo Receita
        dallelixCors.add(new DallelixCor("SubtotalDasReceitas", (parseDoubleToXML(saldoReceita.get("1") + saldoReceita.get("2") + saldoReceita.get("7"))), "C0007"));
    }
    
    /**
     * Adds the same seven sums as subtotalDasReceitas, read from the same keys, under the
     * SubtotalReceitasComRefinanciamento domain, so the two rows always carry equal values.
     */
    private void subtotalDasReceitasComRefinanciamento(){
        //Previsão Inicial
         dallelixCors.add(new DallelixCor("SubtotalReceitasComRefinanciamento", (parseDoubleToXML(previsaoInicial.get("1") + previsaoInicial.get("2") 
            + previsaoInicial.get("7"))), "C0001"));
        
        //Previsão Atualizada
        dallelixCors.add(new DallelixCor("SubtotalReceitasComRefinanciamento", (parseDoubleToXML(previsaoAtualizada.get("1") + previsaoAtualizada.get("2") 
            + previsaoAtualizada.get("7"))), "C0002"));
        
        //Realizadas no Bimestre
        dallelixCors.add(new DallelixCor("SubtotalReceitasComRefinanciamento", (parseDoubleToXML(realizadasNoBimestre.get("1") + realizadasNoBimestre.get("2") 
            + realizadasNoBimestre.get("7"))), "C0003"));
            
        //Realizadas % no Bimestre
        dallelixCors.add(new DallelixCor("SubtotalReceitasComRefinanciamento", (parseDoubleToXML(
                truncarValor(((realizadasNoBimestre.get("1") + realizadasNoBimestre.get("2") + realizadasNoBimestre.get("7")) / (previsaoAtualizada.get("1") 
                    + previsaoAtualizada.get("2") + previsaoAtualizada.get("7"))) * 100 + 0.005d, 2))), "C0004"));
        
        //Realizadas até o Bimestre
        dallelixCors.add(new DallelixCor("SubtotalReceitasComRefinanciamento", (parseDoubleToXML(realizadasAteOBimestre.get("1") + realizadasAteOBimestre.get("2") 
            + realizadasAteOBimestre.get("7"))), "C0005"));
            
        //Realizadas % até o Bimestre
        dallelixCors.add(new DallelixCor("SubtotalReceitasComRefinanciamento", (parseDoubleToXML(
                truncarValor(((realizadasAteOBimestre.get("1") + realizadasAteOBimestre.get("2") + realizadasAteOBimestre.get("7")) / (previsaoAtualizada.get("1") 
                    + previsaoAtualizada.get("2") + previsaoAtualizada.get("7"))) * 100 + 0.005d, 2))), "C0006"));
     
        //Saldo Receita
        dallelixCors.add(new DallelixCor("SubtotalReceitasComRefinanciamento", (parseDoubleToXML(saldoReceita.get("1") + saldoReceita.get("2") + saldoReceita.get("7"))), "C0007"));
    }
    
    /**
     * Adds the same seven "1" + "2" + "7" sums a third time under the TotalReceitas domain, with
     * the same rounding of the two percentages.
     */
    private void totalDasReceitas(){
        
         //Previsão Inicial
        dallelixCors.add(new DallelixCor("TotalReceitas", (parseDoubleToXML(previsaoInicial.get("1") + previsaoInicial.get("2") 
            + previsaoInicial.get("7"))), "C0001"));
        
        //Previsão Atualizada
        dallelixCors.add(new DallelixCor("TotalReceitas", (parseDoubleToXML(previsaoAtualizada.get("1") + previsaoAtualizada.get("2") 
            + previsaoAtualizada.get("7"))), "C0002"));
        
        //Realizadas no Bimestre
        dallelixCors.add(new DallelixCor("TotalReceitas", (parseDoubleToXML(realizadasNoBimestre.get("1") + realizadasNoBimestre.get("2") 
            + realizadasNoBimestre.get("7"))), "C0003"));

        //Realizadas % no Bimestre
            dallelixCors.add(new DallelixCor("TotalReceitas", (parseDoubleToXML(
                    truncarValor(((realizadasNoBimestre.get("1") + realizadasNoBimestre.get("2") + realizadasNoBimestre.get("7")) / (previsaoAtualizada.get("1") 
                        + previsaoAtualizada.get("2") + previsaoAtualizada.get("7"))) * 100 + 0.005d, 2))), "C0004"));
        
        //Realizadas até o Bimestre
        dallelixCors.add(new DallelixCor("TotalReceitas", (parseDoubleToXML(realizadasAteOBimestre.get("1") + realizadasAteOBimestre.get("2") 
            + realizadasAteOBimestre.get("7"))), "C0005"));
            
        //Realizadas % até o Bimestre
        dallelixCors.add(new DallelixCor("TotalReceitas", (parseDoubleToXML(
                truncarValor(((realizadasAteOBimestre.get("1") + realizadasAteOBimestre.get("2") + realizadasAteOBimestre.get("7")) / (previsaoAtualizada.get("1") 
                    + previsaoAtualizada.get("2") + previsaoAtualizada.get("7"))) * 100 + 0.005d, 2))), "C0006"));
        
        //Saldo Receita
        dallelixCors.add(new DallelixCor("TotalReceitas", (parseDoubleToXML(saldoReceita.get("1") + saldoReceita.get("2") + saldoReceita.get("7"))), "C0007"));
    }
    
    /**
     * For each organ, reads its twelve latest stored current-account files up to bim. Each month's
     * revenue and deduction movements are folded into hashReceitas under that month's context and
     * then merged across organs into hashTotalRCL and totalLinhaAnexo3. Forecast movements of the
     * current exercise go to hashPrevisao. The four calls at the end turn these maps into facts.
     */
    private void receitasCorrentesLiquidas() {
        Map<String, Integer> receitas = getListReceitas();
        // Two-digit month for comparing references: bim 4 gives "04" and bim 12 gives "12", so the
        // exercise followed by this string has the same width as the REFERENCIA the query builds
        // with LPAD.
        String refBimestre = bim < 10 ? "0"+bim: ""+bim; 

        for (Map.Entry entry : receitas.entrySet()) {
            previsaoAtualizadaLiquida.put(entry.getKey().toString(), 0.00);
            realizadasNoBimestreLiquida.put(entry.getKey().toString(), 0.00);
        }

        // contasMensal is reassigned to each month's file in the loop below; the initial empty
        // instance is only a starting value.
        DetalheMovimentoMensal_ contasMensal = new DetalheMovimentoMensal_();
        for (String org : orgaos) {
            
            ArrayList <DetalheMovimentoMensal_> lstCorrente = new ArrayList<DetalheMovimentoMensal_> ();
            // contexto restarts at 17 for every organ, so the same month position of every organ
            // maps to the same context, and the values add up in hashTotalRCL.
            contexto = 17;
            try {
                // FIRST 12 with ORDER BY REFERENCIA DESC keeps the twelve latest references not
                // later than the exercise plus refBimestre, across this exercise and the previous
                // one and skipping the previous exercise's references 13 and 14. For bim 4 these
                // are months 4 down to 1 and then 12 down to 5 of the year before. The subquery
                // yields rows only when the organ has at least bim files in this exercise.
                String sql = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n" +
                    "FROM CONTABIL_TRIBUNAL_ARQUIVO\n" +
                    "WHERE ID_ORGAO = " + quotarStr(org) + "\n" +
                    "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n" +
                    "AND ARMAZENADO = 'S'\n" +
                    "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= "+Global.exercicio + refBimestre+"\n" +
                    "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14+", "+refAnual13 + ")\n" +
                    "AND ID_EXERCICIO IN ("+Global.exercicio+", "+(Global.exercicio-1)+")\n"+
                    "AND (SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n" +
                    "WHERE ID_ORGAO = "+quotarStr(org)+"\n"+
                    "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n" +
                    "AND ID_EXERCICIO = "+Global.exercicio+") >= " +bim+"\n" +
                    "ORDER BY REFERENCIA DESC"; 

                Connection c = null;
                String xml = null;

                try {
                    c = acesso.novaTransacao();
                    Query rs = acesso.newQuery(sql);
                    // With fewer than twelve rows the gap is reported through erro and the method
                    // returns. No later organ is read, and none of the finishing calls at the end
                    // run.
                    if (rs.getRowCount() < 12){
                        erro("Faltam arquivos corrente no Orgão "+org, "");
                        return ;
                    }
                    while (rs.next()) {

                        // The same compression rule as in getReceitasRreo: 'S' means DOCUMENTO
                        // must go through FrmBalancetesExportados.descompactar.
                        if (extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        XStream x = null;
                        try {
                            x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            // A file that fails to deserialize is reported through erro and is not
                            // added to lstCorrente.
                            erro("Arquivo Invalido", ex);
                        }
                    }

                } finally {
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                erro("Falha ao imprimir relatório.", ex);
            }
            
            // Index 11 is the oldest file and 0 the newest, because of the descending order.
            // Walking from 11 to 0 gives the oldest month contexto 17 (C0017) and the bim month 28
            // (C0028), matching the Onze to Zero members of criaContextAnexo3.
            for (int i = 11; i > -1; i--) {
                contasMensal = lstCorrente.get(i);
                for (ContaCorrente mm : contasMensal.getContasCorrentes()) {
                                                                   
                    if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                        PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                        // classificacaoSemNivel is the full classification code. The substring(0,
                        // 6) tests below need at least six characters and, when the first six
                        // match, substring(6, 8) needs eight.
                        String classificacaoSemNivel = pr.getClassificacaoEconomicaReceita();
                        //Salva a Previsão para posteriormente na subtração do resultado de RCL
                        if ((pr.getContaContabil().equals("521110000") || pr.getContaContabil().startsWith("5212") || pr.getContaContabil().startsWith("52112")) 
                                && (contasMensal.getDescritor().AnoExercicio == Global.exercicio)) {
                            // Forecast entries come only from accounts equal to 521110000 or
                            // starting with 5212 or 52112, and only from files whose descriptor
                            // year is the current exercise, so the previous-exercise months add
                            // nothing. A classification starting with 121029 and with 07, 09 or 11
                            // in its seventh and eighth characters adds debit minus credit to DSPP
                            // and DEDTOTAL.
                            if (classificacaoSemNivel.substring(0, 6).equals("121029") && (classificacaoSemNivel.substring(6, 8).equals("07") 
                                    || classificacaoSemNivel.substring(6, 8).equals("09") 
                                    || classificacaoSemNivel.substring(6, 8).equals("11"))) {
                                insereValorHashPrevisaoRCL("DSPP", (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                insereValorHashPrevisaoRCL("DEDTOTAL", (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                            }
                            // A classification starting with 192210 adds debit minus credit to
                            // DFRP and to the DEDTOTAL forecast.
                            if (classificacaoSemNivel.substring(0, 6).equals("192210")) {
                                insereValorHashPrevisaoRCL("DFRP", (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                insereValorHashPrevisaoRCL("DEDTOTAL", (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                            }
                            // Accounts starting with 52112 whose classification starts with 1, 2,
                            // 7 or 8 add credit minus debit to DFF and DEDTOTAL, the opposite sign
                            // of the other forecast entries.
                            if (pr.getContaContabil().startsWith("52112") && (classificacaoSemNivel.startsWith("1") 
                                        || classificacaoSemNivel.startsWith("2") 
                                        || classificacaoSemNivel.startsWith("7")
                                        || classificacaoSemNivel.startsWith("8"))){
                                insereValorHashPrevisaoRCL("DFF", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                insereValorHashPrevisaoRCL("DEDTOTAL", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                            }
                            
                            // The forecast detail chain skips 52112 accounts. Each classification
                            // adds to one detail key and to RLET, and the 11 group also to RT. The
                            // four specific 11 codes are tested before the generic "11" branch, so
                            // each amount lands in exactly one detail key.
                            if (!pr.getContaContabil().startsWith("52112")) {
                                if (classificacaoSemNivel.equals("11120200")) {
                                    insereValorHashPrevisaoRCL(classificacaoSemNivel, (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RT", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                } else if (classificacaoSemNivel.equals("11130500")) {
                                    insereValorHashPrevisaoRCL(classificacaoSemNivel, (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RT", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                } else if (classificacaoSemNivel.equals("11120800")) {
                                    insereValorHashPrevisaoRCL(classificacaoSemNivel, (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RT", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                } else if (classificacaoSemNivel.startsWith("111204")) {
                                    insereValorHashPrevisaoRCL("111204", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RT", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                } else if (classificacaoSemNivel.startsWith("11") & (!classificacaoSemNivel.equals("11120200")) 
                                            & (!classificacaoSemNivel.equals("11130500")) 
                                            & (!classificacaoSemNivel.equals("11120800")) 
                                            & (!classificacaoSemNivel.startsWith("111204"))) {
                                    insereValorHashPrevisaoRCL("11", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RT", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                } else if (classificacaoSemNivel.startsWith("12")) {
                                    insereValorHashPrevisaoRCL("12", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.startsWith("13")) {
                                    insereValorHashPrevisaoRCL("13", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.startsWith("14")) {
                                    insereValorHashPrevisaoRCL("14", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.startsWith("15")) {
                                    insereValorHashPrevisaoRCL("15", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.startsWith("16")) {
                                    insereValorHashPrevisaoRCL("16", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.startsWith("19")) {
                                    insereValorHashPrevisaoRCL("19", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.equals("17210102")) {
                                    insereValorHashPrevisaoRCL("17210102", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("17", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.equals("17220101")) {
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("17220101", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("17", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.equals("17220102")) {
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("17220102", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("17", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.equals("17210105")) {
                                    insereValorHashPrevisaoRCL("17210105", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("17", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.equals("17213600")) {
                                    insereValorHashPrevisaoRCL("17213600", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("17", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.equals("17220104")) {
                                    insereValorHashPrevisaoRCL("17220104", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("17", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.equals("17240100")) {
                                    insereValorHashPrevisaoRCL("17240100", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("17", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }else if (classificacaoSemNivel.startsWith("17") & (!classificacaoSemNivel.equals("17210102")) 
                                            & (!classificacaoSemNivel.equals("17220101")) 
                                            & (!classificacaoSemNivel.equals("17220102")) 
                                            & (!classificacaoSemNivel.equals("17210105")) 
                                            & (!classificacaoSemNivel.equals("17213600")) 
                                            & (!classificacaoSemNivel.equals("17220104")) 
                                            & (!classificacaoSemNivel.equals("17240100"))) {
                                    // Any other 17 code goes to the "17219" key as well as to "17"
                                    // and RLET, so the "17" subtotal equals the listed codes plus
                                    // "17219".
                                    insereValorHashPrevisaoRCL("17219", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("17", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                    insereValorHashPrevisaoRCL("RLET", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                }
                            }
                        }
                        
                        //Somente contas de receita realizada e de dedução entram na RCL
                        if (pr.getContaContabil().equals("621200000") || pr.getContaContabil().equals("621320000")
                            || pr.getContaContabil().equals("621330000") || pr.getContaContabil().equals("621340000")
                            || pr.getContaContabil().equals("621310100")){
                            //Deduções
                            //Contribuição dos Servidores - Plano de Previdência
                            if (classificacaoSemNivel.substring(0, 6).equals("121029") && (classificacaoSemNivel.substring(6, 8).equals("07") 
                                    || classificacaoSemNivel.substring(6, 8).equals("09") 
                                    || classificacaoSemNivel.substring(6, 8).equals("11"))) {
                                // Realized deductions take debit minus credit, while the revenue
                                // keys further down take credit minus debit. A classification
                                // starting with 121029 and with 07, 09 or 11 in its seventh and
                                // eighth characters adds to DSPP and DEDTOTAL.
                                insereValorHashRCL("DSPP", (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                insereValorHashRCL("DEDTOTAL", (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                            }
                            //Compensações Financeiras do Regime de Previdência
                            if (classificacaoSemNivel.substring(0, 6).equals("192210")) {
                                // A classification starting with 192210 adds to DFRP and DEDTOTAL
                                // for the current month's context.
                                insereValorHashRCL("DFRP", (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                insereValorHashRCL("DEDTOTAL", (pr.getMovimentoContabil().getMovimentoDebitoDbl()-pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                            }
                            //Deduções de Receita Para Formação do FUNDEB
                            if ((classificacaoSemNivel.equals("17210102")|| classificacaoSemNivel.equals("17210105") || classificacaoSemNivel.equals("17213600") 
                                    || classificacaoSemNivel.equals("17220101") || classificacaoSemNivel.equals("17220102") || classificacaoSemNivel.equals("17220104")) 
                                    && (pr.getContaContabil().equals("621310100"))){
                                // The FUNDEB deduction counts only the six listed 17 codes and
                                // only on account 621310100; the check below keeps that account
                                // out of the revenue chain.
                                insereValorHashRCL("DFF", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                                insereValorHashRCL("DEDTOTAL", (pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl()));
                            }
                        
                            // Realized accounts other than 621310100 run the revenue chain. Each
                            // classification adds credit minus debit to one detail key and to
                            // RLET, and the 11 group also to RT. Example: credit 1000 and debit 0
                            // on 11130500 adds 1000 to "11130500", "RLET" and "RT" under the
                            // current context.
                            if (!pr.getContaContabil().equals("621310100")) {
                                if (classificacaoSemNivel.equals("11120200")){
                                    insereValorHashRCL(classificacaoSemNivel, (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RT", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.equals("11130500")){
                                    insereValorHashRCL(classificacaoSemNivel, (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RT", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.equals("11120800")){
                                    insereValorHashRCL(classificacaoSemNivel, (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RT", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.startsWith("111204")){
                                    insereValorHashRCL("111204", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RT", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.startsWith("11") & (!classificacaoSemNivel.equals("11120200")) & (!classificacaoSemNivel.equals("11130500")) 
                                        & (!classificacaoSemNivel.equals("11120800")) & (!classificacaoSemNivel.startsWith("111204"))){
                                    insereValorHashRCL("11", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RT", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.startsWith("12")){
                                    insereValorHashRCL("12", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.startsWith("13")){
                                    insereValorHashRCL("13", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.startsWith("14")){
                                    insereValorHashRCL("14", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.startsWith("15")){
                                    insereValorHashRCL("15", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.startsWith("16")){
                                    insereValorHashRCL("16", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.startsWith("19")){
                                    insereValorHashRCL("19", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.equals("17210102")){
                                    insereValorHashRCL("17210102", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("17", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.equals("17220101")){
                                    insereValorHashRCL("17220101", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("17", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.equals("17220102")){
                                    insereValorHashRCL("17220102", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("17", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.equals("17210105")){
                                    insereValorHashRCL("17210105", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("17", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.equals("17213600")){
                                    insereValorHashRCL("17213600", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("17", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.equals("17220104")){
                                    insereValorHashRCL("17220104", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("17", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.equals("17240100")){
                                    insereValorHashRCL("17240100", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("17", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }else if (classificacaoSemNivel.startsWith("17") & (!classificacaoSemNivel.equals("17210102")) & (!classificacaoSemNivel.equals("17220101")) 
                                        & (!classificacaoSemNivel.equals("17220102")) & (!classificacaoSemNivel.equals("17210105")) & (!classificacaoSemNivel.equals("17213600")) 
                                        & (!classificacaoSemNivel.equals("17220104")) & (!classificacaoSemNivel.equals("17240100"))){
                                    insereValorHashRCL("17219", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("17", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                    insereValorHashRCL("RLET", (pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl()));
                                }
                            }
                        }
                    }
                }
                    
                // After each month, its keys are merged into hashTotalRCL and totalLinhaAnexo3
                // under this month's context. contexto then advances and hashReceitas is replaced,
                // so one inner map never mixes two months.
                preencherListaReceitaCorrenteLiquida(hashReceitas, "C00"+contexto);

                contexto ++;
                hashReceitas = new HashMap<>();
            }
        }
                        
        // The finishing steps run once after all organs. They emit the month facts and RCL rows,
        // sort by context reference, then add the line totals under C0029 and the forecasts under
        // C0030 and C0044.
        setaValorRCL();
        ordenarRCL(dallelixCors);
        criarCorsParaTotal();
        preencherPrevisaoReceitaCorrenteLiquida(hashPrevisao);
    } 
   
    /**
     * Reads each organ's stored CONTA CONTABIL ISOL file for month bim into lstContabil. It then
     * walks the accounts of files whose descriptor month is bim and adds or subtracts the final
     * balance of accounts matching the listed prefixes into five local running totals.
     */
    public void receitasAnexo5() {
        ArrayList <BalanceteContabilGeral_> lstContabil = new ArrayList<BalanceteContabilGeral_> ();
        double dividaConsolidada3 = 0.00;
        double ativoDisp3 = 0.00;
        double haveresFinan3 = 0.00;
        double restoPagar3 = 0.00;
        double passivoReconh3 = 0.00;
        
        for (String org : orgaos) {
            try {
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA = " + bim + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
                Connection c = null;
                String xml = null;

                try {
                    c = acesso.novaTransacao();
                    Query rs = acesso.newQuery(sql);
                    // An organ with no such file is reported through erro and the method returns,
                    // so no later organ is read.
                    if (rs.getRowCount() == 0){
                        erro("Faltam arquivos contabil no Orgão ", "");
                        return ;
                    }
                    while (rs.next()) {
                        if (extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        XStream x = null;
                        try {
                            x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            // ExportarContasContabeis.prepararXStream receives 0 in the position
                            // where the current-account reads pass Global.exercicio.
                            ExportarContasContabeis.prepararXStream(x, null, 0);
                            lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                        } catch (Exception ex) {
                            erro("Arquivo Invalido", ex);
                        }
                    }
                } finally {
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                erro("Falha ao imprimir relatório.", ex);
            }
        }
                   
        for (int i = 0; i < lstContabil.size(); i++) {
            BalanceteContabilGeral_ contabil = lstContabil.get(i); 
            for (MovimentoMensal_ mm : contabil.getMovimentoContabil()) {
                String   conta = mm.getCodigoContabil().getContaContabil();
                                   
                // Only files whose descriptor month equals bim are summed, a second filter on top
                // of the query's MES_REFERENCIA = bim.
                if (contabil.getDescritor().getMesExercicio() == bim) {
                    if (conta.startsWith("211110303") || conta.startsWith("211110403") || conta.startsWith("211210303") || conta.startsWith("211210403") || conta.startsWith("213110303") 
                            || conta.startsWith("213110403") || conta.startsWith("213110603") || conta.startsWith("213110703") || conta.startsWith("212000000") || conta.startsWith("224110600") 
                            || conta.startsWith("224130600") || conta.startsWith("224210300") || conta.startsWith("224310300") || conta.startsWith("222000000") || conta.startsWith("224110600") 
                            || conta.startsWith("224130600") || conta.startsWith("224210300") || conta.startsWith("224310300") || conta.startsWith("221410000") || conta.startsWith("221430000") 
                            || conta.startsWith("221110000") || conta.startsWith("221210000") || conta.startsWith("221300000") || conta.startsWith("221439900") || conta.startsWith("221440000") 
                            || conta.startsWith("221450000") || conta.startsWith("222300000") || conta.startsWith("222400000") || conta.startsWith("222500000") || conta.startsWith("222600000") 
                            || conta.startsWith("222800000") || conta.startsWith("222900000") || conta.startsWith("223000000") || conta.startsWith("224110000") || conta.startsWith("224130000") 
                            || conta.startsWith("224140000") || conta.startsWith("224150000") || conta.startsWith("224210000") || conta.startsWith("224310000") || conta.startsWith("227100000") 
                            || conta.startsWith("227300000") || conta.startsWith("227400000") || conta.startsWith("227600000") || conta.startsWith("227900000") || conta.startsWith("228000000")) {
                    
                        dividaConsolidada3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    
                    // Accounts starting with these four prefixes are taken out of the consolidated
                    // total after the additions above.
                    if (conta.startsWith("221210102") || conta.startsWith("223110302") || conta.startsWith("228910402") || conta.startsWith("228920000")) {
                        dividaConsolidada3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    
                    if (conta.startsWith("111000000")) {
                        ativoDisp3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    // Accounts starting with 111120000 are subtracted from the 111000000 total,
                    // which gives ativoDisp3 its net value.
                    if (conta.startsWith("111120000")) {
                        ativoDisp3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }

                    if (conta.startsWith("112000000") || conta.startsWith("113000000") || conta.startsWith("114000000")) {
                        haveresFinan3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    // These prefixes are subtracted from the 112, 113 and 114 total added just
                    // above.
                    if (conta.startsWith("112120000") || conta.startsWith("112220000") || conta.startsWith("112320000") || conta.startsWith("112420000") || conta.startsWith("112920000")
                            || conta.startsWith("113520000") || conta.startsWith("113820000") || conta.startsWith("113920000")) {
                        haveresFinan3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    
                    if (conta.startsWith("211110201") || conta.startsWith("211110202") || conta.startsWith("211210200") || conta.startsWith("211310200") || conta.startsWith("213110200") 
                            || conta.startsWith("213110503") || conta.startsWith("213210200") || conta.startsWith("218910103") || conta.startsWith("218910802") || conta.startsWith("218911102") 
                            || conta.startsWith("218919902")) {
                        restoPagar3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    if (conta.startsWith("223000000") || conta.startsWith("221000000") || conta.startsWith("228919906") || conta.startsWith("228919905")) {
                        passivoReconh3 += mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                    // Accounts starting with these three prefixes are subtracted from the total of
                    // the four prefixes added just above.
                    if (conta.startsWith("221420000") || conta.startsWith("221210102") || conta.startsWith("223110302")) {
                        passivoReconh3 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                    }
                }
            }
        }
    }    
    
    /**
     * Adds valor to classificacaoSemNivel under the "C00"+contexto entry of hashReceitas, creating
     * the entry when absent. Two calls, ("RLET", 100) and ("RLET", 50), with contexto 17 leave
     * {"RLET": {"C0017": 150.0}}. A key without the current context gets a new inner map;
     * hashReceitas is reset every month, so an inner map holds only one context.
     */
    public void insereValorHashRCL(String classificacaoSemNivel, double valor) {
        boolean duplicado = false;
        double valorNoHash = 0, valorNoBimestre=0;

        // The outer map is scanned entry by entry. setValue changes values in place, which is
        // allowed while iterating, whereas adding keys is left until after the loop.
        for (Map.Entry e : hashReceitas.entrySet()) {

            if (e.getKey().toString().equals(classificacaoSemNivel)) {

                HashMap h = (HashMap) e.getValue();
                Iterator it = h.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entrada = (Map.Entry) it.next();
                    if (entrada.getKey().toString().equals("C00" + contexto)) {
                        duplicado = true;
                        valorNoHash = extrairDouble(entrada.getValue());
                        valorNoBimestre = valor + valorNoHash;
                        entrada.setValue(valorNoBimestre);
                    }
                }
            }
        }
        
        if (!duplicado) {
            HashMap<String, Double> mesValorReceita = new HashMap<String, Double>();
            valorNoBimestre = valor;
            mesValorReceita.put("C00" + contexto, valorNoBimestre);
            hashReceitas.put(classificacaoSemNivel, mesValorReceita);
        }
    }
    
    /**
     * Adds valor to hashPrevisao[receita], starting from valor when the key is absent. The tax
     * keys 11120200, 11130500, 11120800, 111204 and 11 also add to totalPrevisaoReceitaTributaria.
     */
    public void insereValorHashPrevisaoRCL(String receita, double valor){
            if (hashPrevisao.get(receita) != null) {
                double valor_antigo = hashPrevisao.get(receita);
                hashPrevisao.put(receita, valor+valor_antigo);
            } else {
                hashPrevisao.put(receita,valor);
            }
            
            if (receita.equals("11120200") || receita.equals("11130500") || receita.equals("11120800") 
                    || receita.equals("111204") || receita.equals("11")) {
                totalPrevisaoReceitaTributaria = totalPrevisaoReceitaTributaria+valor;
            }
    }
    
    /**
     * Rolls months forward from index mesInicial-1. For each later index up to mesFinal-1, the
     * previous month's nonzero accounts are carried into that month, and the last month processed
     * is returned. With mesInicial 1 and mesFinal 3 it starts at index 0, folds into indexes 1 and
     * 2 and returns index 2; when mesInicial equals mesFinal it returns balCorrentes[mesInicial-1]
     * unchanged.
     */
    public DetalheMovimentoMensal_ getAcumuladoLocal(DetalheMovimentoMensal_[] balCorrentes, int mesInicial, int mesFinal) {
        DetalheMovimentoMensal_ mesAnterior = balCorrentes[mesInicial - 1];

        for (int i = mesInicial; i < mesFinal; i++) {
            // A null month stops the roll with IllegalArgumentException naming the one-based
            // month, i + 1.
            if (balCorrentes[i] == null) {
                throw new IllegalArgumentException("Mês " + (i + 1) + " do balancete de contas correntes.");
            }
            DetalheMovimentoMensal_ mes = balCorrentes[i];

            if (i + 1 == mesFinal) {
                System.out.println("Número contas correntes do último mês: " + mes.getContasCorrentes().size());
            }
            // The month objects of the input array are modified in place: each one receives the
            // carried accounts of the month before, which then serves as mesAnterior for the next
            // index.
            acumularBalCorrenteLocal(mes, mesAnterior);
            mesAnterior = mes;
            System.gc();
        }
        return mesAnterior;
    }

    /**
     * Carries each account of mesAnterior with a nonzero final balance into mesAcumular. Its final
     * balance and nature become the initial ones, its debit and credit movements are set to 0.0,
     * and the same object is appended to mesAcumular's list, so the accounts of mesAnterior change
     * too.
     */
    private void acumularBalCorrenteLocal(DetalheMovimentoMensal_ mesAcumular, DetalheMovimentoMensal_ mesAnterior) {
        Map<String, ContaCorrente> mapa = new HashMap<String, ContaCorrente>(mesAcumular.getContasCorrentes().size());

        for (ContaCorrente cc : mesAcumular.getContasCorrentes()) {
            mapa.put(cc.getIdCorrente(), cc);
        }

        for (ContaCorrente cc : mesAnterior.getContasCorrentes()) {
            if (cc.getMovimentoContabil().getSaldoFinalDbl() != 0) {
                cc.getMovimentoContabil().setSaldoInicial(cc.getMovimentoContabil().getSaldoFinal());
                cc.getMovimentoContabil().setNatInicial(cc.getMovimentoContabil().getNatFinal());
                cc.getMovimentoContabil().setMovimentoCredito(0.0);
                cc.getMovimentoContabil().setMovimentoDebito(0.0);
                mesAcumular.getContasCorrentes().add(cc);
            }
        }
    } 
    
    /**
     * Builds contexts 17 to 30 on EvolucaoReceitaCorrenteLiquidaAxis. Contexts 17 to 28 are the
     * reference periods Onze down to Zero, filled oldest month first by receitasCorrentesLiquidas;
     * 29 holds the line totals of criarCorsParaTotal and 30 the forecasts of
     * preencherPrevisaoReceitaCorrenteLiquida.
     */
    private void criaContextAnexo3(){
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaOnzeMember", 17));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaDezMember", 18));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaNoveMember", 19));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaOitoMember", 20));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaSeteMember", 21));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaSeisMember", 22));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaCincoMember", 23));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaQuatroMember", 24));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaTresMember", 25));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaDoisMember", 26));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaUmMember", 27));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaZeroMember", 28));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:TotalMember", 29));
        contexts.add(criarContext("dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PrevisaoAtualizadaMember", 30));
    }
    
    /**
     * Builds contexts 45 to 47 on ComparativoDividaFiscalAxis for the three balance columns of the
     * fiscal-debt comparison.
     */
    private void criaContextAnexo5(){
        contexts.add(criarContext("dallelix-dim:ComparativoDividaFiscalAxis", "dallelix-dim:SaldoEncerramentoExercicioAnteriorMember", 45));
        contexts.add(criarContext("dallelix-dim:ComparativoDividaFiscalAxis", "dallelix-dim:SaldoNoBimestreAnteriorMember", 46));
        contexts.add(criarContext("dallelix-dim:ComparativoDividaFiscalAxis", "dallelix-dim:SaldoNoBimestreMember", 47));
    } 
    
    /**
     * Builds contexts 31 to 44 with the same fourteen members as 17 to 30, but through getEntity
     * and getContext with true. setaValorRCL writes ReceitaCorrenteLiquida to 31 to 43, and
     * preencherPrevisaoReceitaCorrenteLiquida writes its total to 44.
     */
    public void criaContextReceitaCorrenteLiquida() { 
        
        Entity entity = getEntity();
        List<FieldValue> segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaOnzeMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 31));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaDezMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 32));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaNoveMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 33));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaOitoMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 34));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaSeteMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 35));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaSeisMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 36));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaCincoMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 37));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaQuatroMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 38));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaTresMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 39));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaDoisMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 40));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaUmMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 41));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PeriodoDeReferenciaZeroMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 42));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:TotalMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 43));
        
        entity = getEntity(); 
        segments = new ArrayList<FieldValue>();
        segments.add(new FieldValue("dimension", "dallelix-dim:EvolucaoReceitaCorrenteLiquidaAxis", "dallelix-dim:PrevisaoAtualizadaMember"));
        entity.setSegment(segments);
        contexts.add(getContext(entity, true, 44));
        
    }

    /**
     * Merges one month's hashReceitas into the running totals. Each key's amount is the single
     * value of its inner map. totalLinhaAnexo3 adds it to the key's line total, and hashTotalRCL
     * adds it under key plus context, so the same month of different organs is summed. Example:
     * RLET 100 in C0017 for one organ and 40 for the next leave {"RLET": 140} under "RLETC0017"
     * and add 140 to totalLinhaAnexo3["RLET"].
     */
    private void preencherListaReceitaCorrenteLiquida(HashMap map, String contexto) {
        
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            boolean inserirTotal = true, inserirTotalLinha = true;
            double valorSomar = 0.00, valorInserido = 0.00;
            Map.Entry e = (Map.Entry) it.next();
            // An empty totals map takes the value directly. Otherwise the loop adds to a matching
            // key, and the put after the loop covers a key seen for the first time, so the map is
            // never changed structurally while being iterated.
            if (totalLinhaAnexo3.isEmpty()){
                HashMap hashValor = (HashMap) e.getValue();
                totalLinhaAnexo3.put(e.getKey().toString(), extrairDouble(hashValor.values().toArray()[0]));

            } else {
                for (Map.Entry hashTotal : totalLinhaAnexo3.entrySet()) {
                    HashMap hashValor = (HashMap) e.getValue();
                    valorSomar = extrairDouble(hashValor.values().toArray()[0]);

                    if (hashTotal.getKey().toString().equals(e.getKey().toString())) {
                        inserirTotalLinha = false;
                        valorInserido = extrairDouble(hashTotal.getValue());
                        hashTotal.setValue(valorInserido + valorSomar);
                    }
                }

                if (inserirTotalLinha) {
                    HashMap hashValor = (HashMap) e.getValue();
                    totalLinhaAnexo3.put(e.getKey().toString(), extrairDouble(hashValor.values().toArray()[0]));
                }
            }

            HashMap<String, HashMap<String, Double>> clone = new HashMap<String, HashMap<String, Double>>();
            // clone names the same map as hashTotalRCL, so hIntra.setValue updates hashTotalRCL
            // directly. A new entry is put only after the loop has finished, which avoids a
            // ConcurrentModificationException.
            clone = hashTotalRCL;
            if (hashTotalRCL.isEmpty()) {
                inserirTotal = false;
                HashMap hashValor = (HashMap) e.getValue();
                HashMap<String, Double> hashInsere = new HashMap<String, Double>();
                hashInsere.put(e.getKey().toString(), extrairDouble(hashValor.values().toArray()[0]));
                hashTotalRCL.put(e.getKey().toString() + contexto, hashInsere);

            } else {
                for (Map.Entry h : clone.entrySet()) {
                    if (h.getKey().toString().equals(e.getKey().toString() + contexto)) {
                        HashMap intra = (HashMap) h.getValue();

                        Iterator i = intra.entrySet().iterator();
                        while (i.hasNext()) {

                            Map.Entry hIntra = (Map.Entry) i.next();

                            if (hIntra.getKey().toString().equals(e.getKey().toString())) {
                                inserirTotal = false;
                                valorInserido = extrairDouble(hIntra.getValue());
                                HashMap hashValor = (HashMap) e.getValue();
                                hIntra.setValue(valorInserido + extrairDouble(hashValor.values().toArray()[0]));
                            }
                        }
                    }
                }
            }

            // inserirTotal stays true only when no inner entry for this key and context was found,
            // so the key's first month of the first organ creates its entry here.
            if (inserirTotal) {
                HashMap hv = (HashMap) e.getValue();
                HashMap<String, Double> hashInsere = new HashMap<String, Double>();
                hashInsere.put(e.getKey().toString(), extrairDouble(hv.values().toArray()[0]));
                hashTotalRCL.put(e.getKey().toString() + contexto, hashInsere);
            }
        }
    }
    
    /**
     * Emits one fact per hashTotalRCL entry by splitting the key at its first capital C:
     * "RLETC0017" gives domain key "RLET" and context "C0017", and "11120200C0020" gives
     * "11120200" and "C0020". This works because none of the RCL keys contains a capital C, and
     * the context is always five characters.
     */
    private void setaValorRCL (){
        double totalD = 0.00;
        
        for (Map.Entry map : hashTotalRCL.entrySet()){
            HashMap intra = (HashMap) map.getValue();
            int indexConta = map.getKey().toString().indexOf("C");
            String domain=listDescricoesRCL.get(map.getKey().toString().substring(0, indexConta));
            String context=map.getKey().toString().substring(indexConta, indexConta+5);
            String valor=parseDoubleToXML(extrairDouble(intra.values().toArray()[0]));
            dallelixCors.add(new DallelixCor(domain, valor, context));
        }
       
        // Contexts 31 to 42 read the month contexts 17 to 28 (i - 14) and emit RLET minus DEDTOTAL
        // as ReceitaCorrenteLiquida, a missing key counting as 0. RLET 1000 and DEDTOTAL 150 in
        // C0017 give 850 under C0031. The sum of the twelve months goes to C0043.
        for(int i=31;i<43; i++)  {
            HashMap hashCorrente = hashTotalRCL.get("RLETC00"+(i-14));
            HashMap hashDeducao = hashTotalRCL.get("DEDTOTALC00"+(i-14));
            double valorCorrente = extrairDouble((hashCorrente==null)?0:hashCorrente.values().toArray()[0]);
            double valorDeducoes = extrairDouble((hashDeducao==null)?0:hashDeducao.values().toArray()[0]);
            dallelixCors.add(new DallelixCor("ReceitaCorrenteLiquida", parseDoubleToXML(valorCorrente-valorDeducoes), "C00"+i)); 
            totalD =totalD+(valorCorrente-valorDeducoes);
        }
        dallelixCors.add(new DallelixCor("ReceitaCorrenteLiquida", parseDoubleToXML(totalD), "C0043"));
    }
    
    /**
     * Emits every forecast key under C0030. The forecast total, RLET minus DEDTOTAL, goes under
     * C0044; the other keys are emitted but do not enter that total.
     */
    private void preencherPrevisaoReceitaCorrenteLiquida(HashMap previsao){
        double totalColuna = 0.00;
        Iterator i = previsao.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry e = (Map.Entry) i.next();

            String domain = listDescricoesRCL.get(e.getKey().toString());
            String valor = parseDoubleToXML(extrairDouble(e.getValue()));
            if (e.getKey().toString().equals("RLET")){
                totalColuna = totalColuna+extrairDouble(e.getValue());
            }
            if (e.getKey().toString().equals("DEDTOTAL")){
                totalColuna = totalColuna-extrairDouble(e.getValue());
            }
            dallelixCors.add(new DallelixCor(domain, valor, "C0030"));
        }
        dallelixCors.add(new DallelixCor("ReceitaCorrenteLiquida", parseDoubleToXML(totalColuna), "C0044")); 
    }
    
    /**
     * Emits each key's total over all twelve months and all organs under C0029, with the domain
     * taken from listDescricoesRCL.
     */
    private void criarCorsParaTotal(){
        for (Map.Entry hashTotal : totalLinhaAnexo3.entrySet()){
            String domain = listDescricoesRCL.get(hashTotal.getKey().toString());
            String valor = parseDoubleToXML(extrairDouble(hashTotal.getValue()));
            dallelixCors.add(new DallelixCor(domain, valor, "C0029"));
        } 
    }
  
    /**
     * Sorts facts by domain name. A comparison that throws, as on a null domain, prints a message
     * and counts the pair as equal, so the sort continues.
     */
    private void ordenar(List<DallelixCor> values) {

        Collections.sort(values, new Comparator<DallelixCor>() {
            @Override
            public int compare(DallelixCor o1, DallelixCor o2) {
                try {
                    return o1.getDomain().compareTo(o2.getDomain());

                } catch (Exception e) {
                    System.out.println("Exceção método ordenar"+ o1.getDomain());
                    return 0;
                }
            }
        });
    }  
    
    /**
     * Sorts by context reference string. The fixed "C00nn" width makes string order match numeric
     * order, so C0007 comes before C0017 and C0017 before C0031.
     */
    private void ordenarRCL(List<DallelixCor> values) {

        Collections.sort(values, new Comparator<DallelixCor>() {
            @Override
            public int compare(DallelixCor o1, DallelixCor o2) {
                try {
                    return o1.getContextRef().compareTo(o2.getContextRef());

                } catch (Exception e) {
                    System.out.println("Exceção método ordenar"+ o1.getDomain());
                    return 0;
                }
            }
        });
    }
    
    /**
     * Turns each (prefix, amount) entry into a fact whose domain comes from listDescrições and
     * whose context reference is the one given. A prefix without a description gets a null domain.
     */
    private void preencherLista(List lista, String context) {
        Iterator it = lista.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            String domain = listDescrições.get(entry.getKey().toString());
            String value = parseDoubleToXML(extrairDouble(entry.getValue()));

            dallelixCors.add(new DallelixCor(domain, value, context));
        }
    }

    /**
     * Returns the revenue prefixes of the report, each mapped to its own length (for example
     * "211101" to 6), which getReceitasRreo uses as the number of leading classification
     * characters to compare. Repeated puts of "211" and "212" store the same value and leave one
     * entry each.
     */
    private Map<String, Integer> getListReceitas() {
        Map<String, Integer> receitas = new HashMap<String, Integer>();

        receitas.put("1", 1);
        receitas.put("11", 2);
        receitas.put("111", 3);
        receitas.put("112", 3);
        receitas.put("113", 3);
        receitas.put("12", 2);
        receitas.put("121", 3);
        receitas.put("122", 3);
        receitas.put("123", 3);
        receitas.put("13", 2);
        receitas.put("131", 3);
        receitas.put("132", 3);
        receitas.put("133", 3);
        receitas.put("134", 3);
        receitas.put("135", 3);
        receitas.put("136", 3);
        receitas.put("139", 3);
        receitas.put("14", 2);
        receitas.put("141", 3);
        receitas.put("142", 3);
        receitas.put("149", 3);
        receitas.put("15", 2);
        receitas.put("151", 3);
        receitas.put("152", 3);
        receitas.put("153", 3);
        receitas.put("159", 3);
        receitas.put("16", 2);
        receitas.put("17", 2);
        receitas.put("172", 3);
        receitas.put("173", 3);
        receitas.put("174", 3);
        receitas.put("175", 3);
        receitas.put("176", 3);
        receitas.put("177", 3);
        receitas.put("19", 2);
        receitas.put("191", 3);
        receitas.put("192", 3);
        receitas.put("193", 3);
        receitas.put("194", 3);
        receitas.put("199", 3);
        receitas.put("2", 1);
        receitas.put("21", 2);
        receitas.put("211", 3);
        receitas.put("212", 3);
        receitas.put("22", 2);
        receitas.put("221", 3);
        receitas.put("222", 3);
        receitas.put("23", 2);
        receitas.put("24", 2);
        receitas.put("242", 3);
        receitas.put("243", 3);
        receitas.put("244", 3);
        receitas.put("245", 3);
        receitas.put("246", 3);
        receitas.put("247", 3);
        receitas.put("248", 3);
        receitas.put("25", 2);
        receitas.put("252", 3);
        receitas.put("255", 3);
        receitas.put("259", 3);
        receitas.put("211",3);
        receitas.put("2111",4);
        receitas.put("211101",6);
        receitas.put("2114",4);
        receitas.put("212",3);
        receitas.put("212",3);
        
        receitas.put("7", 1);

        return receitas;
    }

    /**
     * Domain names for every key the RCL pass writes: the detail codes, the group prefixes, the
     * sums RT and RLET, and the deductions DEDTOTAL, DFF, DSPP and DFRP. A key missing here would
     * produce a fact with a null domain.
     */
    private void preencherDescricoesRCL(Map<String, String> descricoes) {
        //1,2 e 3 nível
        descricoes.put("11120200", "IPTULiquidoExcetoTransferenciasEFUNDEB");
        descricoes.put("11130500", "ISSLiquidoExcetoTransferenciasEFUNDEB");
        descricoes.put("11120800", "ITBILiquidoExcetoTransferenciasEFUNDEB");
        descricoes.put("111204", "IRRFLiquidoExcetoTransferenciasEFUNDEB");
        descricoes.put("11", "OutrasReceitasTributarias");
        descricoes.put("12", "RREO3ReceitaDeContribuicoes");
        descricoes.put("13", "RREO3ReceitaPatrimonial");
        descricoes.put("14", "RREO3ReceitaAgropecuaria");
        descricoes.put("15", "RREO3ReceitaIndustrial");
        descricoes.put("16", "RREO3ReceitaDeServicos");
        descricoes.put("17", "RREO3TransferenciasCorrentes");
        descricoes.put("19", "RREO3OutrasReceitasCorrentes");
        //4 nível
        descricoes.put("17210102", "RREO3CotaParteDoFPM");
        descricoes.put("17220101", "RREO3CotaParteDoICMS");
        descricoes.put("17220102", "RREO3CotaParteDoIPVA");
        descricoes.put("17210105", "RREO3CotaParteDoITR");
        descricoes.put("17213600", "RREO3TransferenciasDaLC871996");
        descricoes.put("17220104", "RREO3TransferenciasDaLC611989");
        descricoes.put("17240100", "RREO3TransferenciasDoFUNDEB");
        descricoes.put("17219", "RREO3OutrasTransferenciasCorrentes");
        
        //Somas e Deduções
        descricoes.put("RT", "ReceitaTributariaLiquidaExcetoTransferenciasEFUNDEB");
        descricoes.put("RLET", "ReceitasCorrentesLiquidasExcetoTransferenciasEFUNDEB");
        descricoes.put("DEDTOTAL", "DeducoesDaReceitaCorrenteLiquida");
        descricoes.put("DFF", "DeducaoDeReceitaParaFormacaoDoFUNDEB");
        descricoes.put("DSPP", "ContribuicaoServidorPlanoPrevidencia");
        descricoes.put("DFRP", "CompensacoesFinanceirasRegimePrevidencia");

    }
    
    /**
     * Domain names for Anexo 5 rows keyed by short labels, in the same key-to-domain form as the
     * other description maps.
     */
    private void preencherDescricoesAnexo5(Map<String, String> descricoes) {
        descricoes.put("DIV-CONSOLIDADA", "DividaConsolidada");
        descricoes.put("DEDUCOES", "DeducoesDaDCL");
        descricoes.put("CAIXA", "RREO5DisponibilidadeDeCaixa");
        descricoes.put("CAIXA-BRUTA", "DisponibilidadeDeCaixaBruta");
        descricoes.put("RESTO-PROCESSADOS", "RestosAPagarProcessadosExcetoPrecatorios");
        descricoes.put("DEMAIS-HAVERES", "DemaisHaveresFinanceiros");
        descricoes.put("DIV-CONSOLIDADA-LIQUIDA", "DividaConsolidadaLiquida");
    }

    /**
     * Domain names for the prefixes of getListReceitas. "211" and "212" are already present when
     * the containsKey checks run, so those branches keep the earlier names. "SOMA" is written
     * twice and keeps SubtotalReceitasComRefinanciamento.
     */
    private void preencherDescricoes(Map<String, String> descricoes) {
        descricoes.put("", "ReceitasExcetoIntraOrcamentarias");
        descricoes.put("1", "ReceitasCorrentes");
        descricoes.put("11", "ReceitaTributaria");
        descricoes.put("111", "Impostos");
        descricoes.put("112", "Taxas");
        descricoes.put("113", "ContribuicaoDeMelhoria");
        descricoes.put("12", "ReceitaDeContribuicoes");
        descricoes.put("121", "ContribuicoesSociais");
        descricoes.put("122", "ContribuicaoDeIntervencaoNoDominioEconomico");
        descricoes.put("123", "ContribuicaoDeIluminacaoPublica");
        descricoes.put("13", "ReceitaPatrimonial");
        descricoes.put("131", "ReceitasImobiliarias");
        descricoes.put("132", "ReceitasDeValoresMobiliarios");
        descricoes.put("133", "ReceitaDeConcessoesEPermissoes");
        descricoes.put("134", "CompensacoesFinanceiras");
        descricoes.put("135", "ReceitaDecorrenteDoDireitoDeExploracaoDeBensPublicosEmAreasDeDominioPublico");
        descricoes.put("136", "ReceitaDaCessaoDeDireitos");
        descricoes.put("139", "OutrasReceitasPatrimoniais");
        descricoes.put("14", "ReceitaAgropecuaria");
        descricoes.put("141", "ReceitaDaProducaoVegetal");
        descricoes.put("142", "ReceitaDaProducaoAnimalEDerivados");
        descricoes.put("149", "OutrasReceitasAgropecuarias");
        descricoes.put("15", "ReceitaIndustrial");
        descricoes.put("151", "ReceitaDaIndustriaExtrativaMineral");
        descricoes.put("152", "ReceitaDaIndustriaDeTransformacao");
        descricoes.put("153", "ReceitaDaIndustriaDeConstrucao");
        descricoes.put("159", "OutrasReceitasIndustriais");
        descricoes.put("16", "ReceitaDeServicos");
        descricoes.put("17", "TransferenciasCorrentes");
        descricoes.put("172", "TransferenciasCorrentesIntergovernamentais");
        descricoes.put("173", "TransferenciasCorrentesDeInstituicoesPrivadas");
        descricoes.put("174", "TransferenciasCorrentesDoExterior");
        descricoes.put("175", "TransferenciasCorrentesDePessoas");
        descricoes.put("176", "TransferenciasCorrentesDeConvenios");
        descricoes.put("177", "TransferenciasCorrentesParaOCombateAFome");
        descricoes.put("19", "OutrasReceitasCorrentes");
        descricoes.put("191", "MultasEJurosDeMora");
        descricoes.put("192", "IndenizacoesERestituicoes");
        descricoes.put("193", "ReceitaDaDividaAtiva");
        descricoes.put("194", "ReceitaDecorrentesDeAportesPeriodicosParaAmortizacaoDeDeficitAtuarialDoRPPS");
        descricoes.put("199", "ReceitasCorrentesDiversas");
        descricoes.put("2", "ReceitasDeCapital");
        descricoes.put("21", "ReceitasDeOperacoesDeCredito");
        descricoes.put("211", "OperacoesDeCreditoInternas");
        descricoes.put("212", "OperacoesDeCreditoExternas");
        descricoes.put("22", "AlienacaoDeBens");
        descricoes.put("221", "AlienacaoDeBensMoveis");
        descricoes.put("222", "AlienacaoDeBensImoveis");
        descricoes.put("23", "AmortizacoesDeEmprestimos");
        descricoes.put("24", "TransferenciasDeCapital");
        descricoes.put("242", "TransferenciasDeCapitalIntergovernamentais");
        descricoes.put("243", "TransferenciasDeCapitalDeInstituicoesPrivadas");
        descricoes.put("244", "TransferenciasDeCapitalDoExterior");
        descricoes.put("245", "TransferenciasDeCapitalDePessoas");
        descricoes.put("246", "TransferenciasDeCapitalDeOutrasInstituicoesPublicas");
        descricoes.put("247", "TransferenciasDeCapitalDeConvenios");
        descricoes.put("248", "TransferenciasDeCapitalParaOCombateAFome");
        descricoes.put("25", "OutrasReceitasDeCapital");
        descricoes.put("252", "IntegralizacaoDoCapitalSocial");
        descricoes.put("255", "DividaAtivaProvenienteDeAmortizacaoDeEmprestimosEFinanciamentosConcedidos");
        descricoes.put("259", "RREO1OutrasReceitasDeCapital");
        descricoes.put("SOMA", "SubtotalDasReceitas");
        if (!descricoes.containsKey("211")) descricoes.put("211", "OperacoesDeCreditoRefinanciamento");
        descricoes.put("2111", "OperacoesDeCreditoInternasRefinanciamento");
        descricoes.put("211101","OperacoesDeCreditoInternasRefinanciamentoMobiliaria");
        descricoes.put("2114","OperacoesDeCreditoInternasRefinanciamentoContratual");
        if (!descricoes.containsKey("212")) descricoes.put("212", "OperacoesDeCreditoExternasRefinanciamento");
        descricoes.put("", "OperacoesDeCreditoExternasRefinanciamentoMobiliaria");
        if (!descricoes.containsKey("212")) descricoes.put("212", "OperacoesDeCreditoExternasRefinanciamentoContratual");
        descricoes.put("SOMA", "SubtotalReceitasComRefinanciamento");
        descricoes.put("", "Deficit");
        descricoes.put("", "TotalReceitas");
        descricoes.put("", "SaldoDeExerciciosAnterioresUtilizadosParaCreditosAdicionais");
        descricoes.put("", "SuperavitFinanceiro");
        descricoes.put("", "ReaberturaDeCreditosAdicionais");
        descricoes.put("7", "ReceitasIntraOrcamentariasTotal");
    }

    /**
     * Returns the accounts accumulated by getReceitasRreo, or null before it has run unless a list
     * was set.
     */
    public List<ContaCorrente> getContasCorrentes() {
        return contasCorrentes;
    }

    /**
     * A non-null list set here has the organs' accounts appended to it by getReceitasRreo instead
     * of being replaced.
     */
    public void setContasCorrentes(List<ContaCorrente> contasCorrentes) {
        this.contasCorrentes = contasCorrentes;
    }

    /**
     * Returns the live context list, filled by getReceitasRreo and by the context builders it
     * calls.
     */
    public List<Context> getContexts() {
        return contexts;
    }


}
