/*
 * Builds a monthly account-balance matrix as a semicolon-separated CSV from the stored SYRIRIA
 * balance XML files of one or more organs. It maps each movement onto layout accounts enriched
 * with resource source, expense or revenue nature, function and complement. gerarGalroNex drives
 * everything: it loads the Dallelix nature lists, then for each organ loads the layout accounts
 * into two lists, runs the current-account pass (which also fills empenhos) before the accounting
 * pass, and drops rows whose four values are all zero. Every movement ends in acumular, which
 * merges balances and natures into a Conta found or appended through indexOf, while database
 * lookups share the connection c opened in the constructor and every mapping failure is appended
 * to mapInconsistencias. After all organs, layout and debit-credit checks run, and any
 * inconsistency opens a dialog instead of writing the file.
 */
package galronex;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import galronex.classes.Conta;
import galronex.classes.ContaDeParaFonteRecurso;
import galronex.classes.Inconsistencia;
import galronex.classes.NaturezaDespesaDallelix;
import galronex.classes.NaturezaReceitaDallelix;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;
import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import java.sql.PreparedStatement;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.AnulacaoEmpenho_;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.CancelamentoRP_;
import syriria.contascorrentes.xml.ConcessaoAdiantamentos_;
import syriria.contascorrentes.xml.DevolucaoAdiantamentos_;
import syriria.contascorrentes.xml.DisponibilidadeFinanceira_;
import syriria.contascorrentes.xml.DomicilioBancario_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmpenhoEmitido_;
import syriria.contascorrentes.xml.IdentificadorReceitas_;
import syriria.contascorrentes.xml.InscricaoRPNaoProcessado_;
import syriria.contascorrentes.xml.LiquidacaoEmpenho_;
import syriria.contascorrentes.xml.PagamentoEmpenho_;
import syriria.contascorrentes.xml.PreEmpenho_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;
import syriria.contascorrentes.xml.ReceitaArrecadar_;
import syriria.contascorrentes.xml.ReforcoEmpenho_;
import syriria.contascorrentes.xml.UtilizadoAdiantamentos_;
import syriria.contascorrentes.xml.VencimentoEmpenho_;
import galronex.classes.ChavePrimaria;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.Numero_;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipInputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * Each instance serves one generation: the constructor opens the shared connection c, and
 * gerarGalroNex closes it once all organs are processed, before the CSV is written.
 */
public class GalroNex {

/**
 * Organ ids processed in list order by gerarGalroNex; each id gets its own layout load,
 * current-account pass and accounting pass, and all results accumulate in the same account lists.
 */
private List<String> orgaos;

    /* recebe dados */
    private Acesso acesso;
/**
 * Reference month. 12 and 13 switch on extra handling: in 12 the restos entries when restosPagar
 * is set, in 13 the closing passes that also read the stored month-14 files. It also goes into the
 * CSV file name and header.
 */
private int mes;
/**
 * Directory receiving the CSV; the file name is appended after a slash.
 */
private String caminho;
/**
 * Accumulator for accounts whose layout types include none of NR, ND or FS. It is cleared only
 * once per generation, so rows of every organ stay together here, told apart by the organ set on
 * each Conta; lookups build a probe with organ and account code and go through indexOf.
 */
private List<Conta> mapContasContabil = new ArrayList<>();

    /**
     * Accumulator for accounts whose layout types include NR, ND, FS or FR. It starts with the
     * bare layout rows; processarConta appends clones carrying source, nature, function and
     * complement, and later movements with the same details are added to that existing clone
     * instead of a new one.
     */
    private List<Conta> mapContasCorrente = new ArrayList<>();
/**
 * Dallelix expense natures of the exercise marked as last level; retornarNDDallelix searches it
 * with indexOf.
 */
private List<NaturezaDespesaDallelix> mapNaturezaDespesa = new ArrayList<>();
/**
 * Dallelix revenue natures of the exercise, each cut to 8 characters at load;
 * contemReceitaDallelix compares them after trimming.
 */
private List<NaturezaReceitaDallelix> mapNaturezaReceita = new ArrayList<>();
    /**
     * Accumulates every failed mapping. Only retornarNRDallelix checks for duplicates before
     * adding.
     */
    private List<Inconsistencia> mapInconsistencias = new ArrayList<>();
/**
 * Budget commitment emissions taken from the latest accumulated current-account file. They are
 * rebuilt in processarContaCorrente before its loop so that processarValoresEmpenhos can resolve
 * the details of entries that carry only an empenho number.
 */
private List<EmissaoEmpenho_> empenhos = new ArrayList<>();
/**
 * Dialog receiving progress-bar updates and log rows during generation.
 */
private DlgGalroNex dlg;
    /**
     * Account equivalences consulted in processarContaCorrente: a movement whose account matches a
     * pair's contraPartida is reported under that pair's conta. preencherDePara clears it together
     * with the two year lists.
     */
    private List<ContaDeParaFonteRecurso> mapContaDePara = new ArrayList<>();
/**
 * Equivalences checked before 2022; processarContaContabil also uses this list to rename accounts.
 */
private List<ContaDeParaFonteRecurso> mapContaDePara2019 = new ArrayList<>();
/**
 * Equivalences checked from 2022 on; Global.exercicio >= 2022 selects this list over
 * mapContaDePara2019 wherever both appear.
 */
private List<ContaDeParaFonteRecurso> mapContaDePara2022 = new ArrayList<>();

/**
 * Only selects the CSV file name: the aggregate name when true, the per-organ name with IBGE code
 * when false.
 */
private boolean todosOrgaos;
/**
 * With mes 12, makes both passes build restos entries for accounts 622130100, 622130200 and
 * 622130300, and makes gerarGalroNex run an extra accounting pass for month 13.
 */
private boolean restosPagar;
/**
 * Restos XML fragments built during the December passes. The current-account pass resets, fills
 * and consumes it itself; the month-12 accounting pass resets it again and fills it for the
 * month-13 accounting call that follows, so the calls must run in that order.
 */
private String xml_resto;

/**
 * Dot decimal separator, no grouping, at most two fraction digits and no forced zeros: 1234.5
 * prints as 1234.5 and 10.0 as 10.
 */
DecimalFormat df;

/**
 * SYRIRIA revenue prefix of 8 characters mapped to a Dallelix revenue code of 8 characters,
 * consulted by retornarNRDallelix when a prefix is absent from the Dallelix list.
 */
private HashMap<String, String> mapReceitaDePara;
/**
 * Cache of organ id to PO code filled by carregaPO. It lets later calls, including those made
 * while writing the CSV after c is closed, answer without a query for organs already looked up.
 */
private HashMap<String, String> mapOrgaoPO = new HashMap<>();
    /**
     * Shared connection for most lookups: natures, sources, complements, PO and superavit. The
     * file readers, getCodigoIBGE and validarImportacaoRestos open their own transactions instead.
     */
    private Connection c;

 /**
  * Stores the run parameters, opens c, then loads the revenue de-para map and the account
  * equivalences; construction completes even when preencherDePara fails.
  */
 public GalroNex(List<String> orgaos, int mes, String caminho,Acesso acesso, DlgGalroNex dlg, boolean todosOrgaos, boolean restosPagar) {

        this.orgaos = orgaos;
        this.acesso = acesso;
        this.mes = mes;
        this.caminho = caminho;
        this.todosOrgaos = todosOrgaos;
        this.restosPagar = restosPagar;
       
        // Must come before preencherDeParaReceita, which queries through c.
        this.c = acesso.novaTransacao();
       
        preencherDeParaReceita();
        // Locale.ENGLISH pins the decimal separator to a dot regardless of the machine locale.
        df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        df.setMaximumFractionDigits(2);
        this.dlg = dlg;
        try {
            // Any SQLException here is logged and swallowed, leaving the equivalence lists as they
            // are.
            preencherDePara();
        } catch (SQLException ex) {
            Logger.getLogger(GalroNex.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
   
/**
 * Returns the distinct first 8 characters of each expense of the exercise whose counterpart or
 * restos counterpart account has plan code conta, or an empty list when none. It runs on a fresh
 * transaction rather than on c.
 */
private List<String> retornaClassificacaoDespesa(String conta) throws SQLException{
    
    String sql = "select distinct substring(d.ID_DESPESA from 1 for 8) from CONTABIL_DESPESA d\n"
            + "left join CONTABIL_PLANO_CONTA cp on cp.ID_REGPLANO = d.ID_CONTRAPARTIDA \n"
            + "left join CONTABIL_PLANO_CONTA cpr on cpr.ID_REGPLANO = d.ID_CONTRAPARTIDA_RESTO\n"
            + "where d.id_exercicio = " + Global.exercicio + "\n"
            + "and (cp.ID_PLANO = " + Util.quotarStr(conta) + " or cpr.ID_PLANO = " + Util.quotarStr(conta) + ")";
    
    List<String> retorno = new ArrayList<>();
    ResultSet rs = acesso.novaTransacao().createStatement().executeQuery(sql);
    
    while(rs.next())
        retorno.add(rs.getString(1));
    
    rs.getStatement().close();
    
    return retorno;
       
}

    /**
     * Returns true after the CSV is written and false when the restos validation fails or
     * inconsistencies were found; missing files or a missing layout raise RuntimeException
     * instead.
     */
    public boolean gerarGalroNex() throws SQLException, IOException, CloneNotSupportedException, Exception
    {
        // Cleared once, not per organ: every organ's accounts accumulate in these lists and all of
        // them are written to one file.
        mapContasContabil.clear();
        mapContasCorrente.clear();
        // Loaded before the organ loop because processarConta resolves expense and revenue natures
        // through these lists.
        carregaMapNaturezaDespesa();
        carregaMapNaturezaReceita();
        for (String org : orgaos)
        {
            dlg.setLogTabela("Log", "Informativo", "Início", "Carregando contas da Matriz do órgão " + org + "...");
            // Appends this organ's layout rows; throws when the exercise has no layout at all.
            carregaMapContasContabil(org);
            carregaMapContasCorrente(org);
            dlg.setLogTabela("Log", "Informativo", "Processamento", "Processando valores das contas do órgão " + org + "...");
            // The current-account pass runs first: it fills empenhos and leaves in
            // mapContasCorrente the accounts that the accounting pass then skips. A false result
            // means the restos validation failed, and the whole generation stops without writing.
            if (!processarContaCorrente(org))
            {
                return false;
            }

            // Drops rows whose initial balance, debit, credit and final balance are all zero, such
            // as layout templates no movement reached. This runs before the accounting pass
            // because processarContaContabil skips a source-requiring account whenever an equal
            // Conta is still in mapContasCorrente.
            List<Conta> lstAux = new ArrayList<>();
            for (Conta c : mapContasCorrente)
            {
                if (verificaContaSaldo(c))
                {
                    lstAux.add(c);
                }
            }
            mapContasCorrente = lstAux;

            // Accounting pass for the reference month itself.
            processarContaContabil(org, mes);
            // The month-13 call reads no stored file: it parses the restos XML built during the
            // month-12 call just above.
            if (mes == 12 && restosPagar) //insere restos a pagar em dezembro
            {
                processarContaContabil(org, 13);
            }
            // In month 13 the stored month-14 accounting file is also accumulated, with its
            // initial balances zeroed inside processarContaContabil so they are not added on top
            // of month 13.
            if(mes == 13)
            {
                processarContaContabil(org, 14);
            }
            //Remove contas com saldo zero
            lstAux = new ArrayList<>();
            for (Conta c : mapContasContabil)
            {
                if (verificaContaSaldo(c))
                {
                    lstAux.add(c);
                }
            }
            mapContasContabil = lstAux;
        }
        // Closes the shared connection before the checks and the CSV; from here on getCodigoIBGE
        // uses its own transaction and carregaPO answers from mapOrgaoPO for organs already looked
        // up.
        try
        {
            if(!c.isClosed())
            {
                c.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // verificaInconsistencias also returns true for inconsistencies recorded during
        // processing. Because of short-circuit evaluation, the debit-credit balance check runs,
        // and logs, only when no such inconsistency exists.
        if (!verificaInconsistencias() && !verificaInconsistenciaSaldoDebitoDiferenteDoCredito())
        {
            dlg.setLogTabela("Log", "Informativo", "Finalizando", "Exportando arquivo...");
            gerarArquivoCSV();
            dlg.setLogTabela("Log", "Informativo", "Finalizado", "Arquivo exportado");
            Util.mensagemInformacao("Matriz de Saldo Contábil gerada com sucesso!");
            return true;
        }
        else
        {
            dlg.setLogTabela("Aviso", "Informativo", "Falha ao gerar", "Arquivo não gerado pois foram encontradas inconsistências...");
            // Wrapping in a HashSet drops entries that Inconsistencia's equals and hashCode treat
            // as duplicates, and leaves them in no particular order.
            DlgInconsistencias dlgInconsistencias = new DlgInconsistencias(acesso,new ArrayList<>(new HashSet(mapInconsistencias)));
            dlgInconsistencias.setVisible(true);
            return false;
        }        
    }
    

    /**
     * True when any of the four values is non-zero. Exact comparison with zero matches the values
     * stored by fixarMovimentoContabil, each truncated to two decimals.
     */
    private boolean verificaContaSaldo(Conta c)
    {
        if (c.getSaldoInicial() == 0 && c.getCredito() == 0 && c.getDebito() == 0 && c.getSaldoFinal() == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Reads the stored SYRIRIA accounting XML for the organ and period and accumulates each
     * movement into its matrix account.
     */
    private void processarContaContabil(String org, int mes_gerar) throws SQLException, IOException, CloneNotSupportedException
    {
        // co stays null in the month-13 restos call, which reads no file; the finally block closes
        // it only when it was opened.
        Connection co = null;
        // Starts at 1, so the printed total is one more than the number of superavit splits made.
        int contasNaoAcumuladas = 1;
        String contaTeste = "";

        // In December every call except the month-13 one restarts xml_resto, so the month-12 call
        // begins from empty and the month-13 call reads what it collected. The current-account
        // fragments held before this were already consumed inside processarContaCorrente.
        if(mes == 12 && mes_gerar != 13) xml_resto = "";

        try
        {
            String xml = "";
            String sql = "";

            // Month-13 call in December: wraps the collected CONTABIL fragments into a full
            // document; if nothing was collected, xml stays empty and the method returns at the
            // check below.
            if(mes == 12 && mes_gerar == 13)
            {
                if(!xml_resto.equals("")) xml = prepararXmlRestos("CONTABIL", xml_resto);
            }
            else
            {
                // Only the stored accounting file for exactly mes_gerar is read, whereas the
                // current-account pass accumulates every month up to its target.
                sql =
                    "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" +
                    "where ID_ORGAO = " + Util.quotarStr(org) + "\n" +
                    "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "and MES_REFERENCIA = " + mes_gerar + "\n" +
                    "and DESCRICAO like 'SYRIRIA - CONTA CONTABIL ISOL%'";
                co = acesso.novaTransacao();
                ResultSet rs = co.createStatement().executeQuery(sql);

                // A missing file is fatal: the user sees the message and the RuntimeException
                // leaves gerarGalroNex.
                if(!rs.next())
                {
                    Util.mensagemErro("Estão faltando arquivos contábil do orgão: " + org + " Mês: " + mes_gerar);
                    throw new RuntimeException("Estão faltando arquivos contábil do orgão: " + org);
                }

                // COMPACTADO 'S' marks a zip archive, and descompactar returns the bytes of its
                // first entry. new String decodes with the platform default charset.
                if(Util.extrairStr(rs.getString(1)).equals("S"))
                {
                    xml = new String(descompactar(rs.getBytes(2)));
                }
                else
                {
                    xml = new String(rs.getBytes(2));
                }

                rs.getStatement().close();
            }

            // Empty XML means no movements: an empty restos document, or a zip with no entry.
            if(xml.equals("")) return;

            final BalanceteContabilGeral_ b;

            try
            {
                // With "_" as the underscore replacement, underscores in Java class and field
                // names map to single underscores in XML element names rather than XStream's
                // default doubled form.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, Global.exercicio);
                // A parse failure is reported to the user as a missing file and rethrown as
                // RuntimeException.
                b = (BalanceteContabilGeral_) x.fromXML(xml);
            }
            catch (Exception ex)
            {
                Util.mensagemErro("Estão faltando arquivos contábil do orgão: " + org);
                throw new RuntimeException(ex);
            }

            // The progress bar counts one step per movement of this file.
            ArrayList<MovimentoMensal_> ms = b.getMovimentoContabil();

            dlg.getPbProgresso().setMaximum(ms.size());
            dlg.getPbProgresso().setValue(0);

            for (MovimentoMensal_ c : ms)
            {
                dlg.getPbProgresso().setValue(dlg.getPbProgresso().getValue() + 1);

                // Only the month-12 call of a December run with restosPagar generates restos
                // fragments, and only for these three accounts. Each passes the paired account as
                // credit and itself as debit: 622130100 gives credit 622130500 and debit
                // 622130100.
                if (mes == 12 && mes_gerar == 12 && restosPagar) //insere restos a pagar em dezembro
                {
                    switch(c.getCodigoContabil().getContaContabil())
                    {
                        case "622130100":
                        {
                            xml_resto += gerarXmlRestos("CONTABIL", null, c, "622130500", "622130100", org);
                            break;
                        }
                        case "622130200":
                        {
                            xml_resto += gerarXmlRestos("CONTABIL", null, c, "622130600", "622130200", org);
                            break;
                        }
                        case "622130300":
                        {
                            xml_resto += gerarXmlRestos("CONTABIL", null, c, "622130700", "622130300", org);
                            break;
                        }
                    }
                }

                // Probe used only for lookups: organ plus account code.
                Conta contaEquals = new Conta();

                contaEquals.setOrgao(org);
                contaEquals.setConta(c.getCodigoContabil().getContaContabil());

                // The probe pair holds only the counterpart, so contains and equals match on
                // whatever ContaDeParaFonteRecurso.equals compares; when several pairs match, the
                // last one in the list sets the account.
                ContaDeParaFonteRecurso dePara = new ContaDeParaFonteRecurso();
                dePara.setContraPartida(contaEquals.getConta());

                List<ContaDeParaFonteRecurso> mapAux;

                // From 2022 the 2022 list applies; earlier exercises use the 2019 list.
                if(Global.exercicio >= 2022)
                {
                    mapAux = mapContaDePara2022;
                }
                else
                {
                    mapAux = mapContaDePara2019;
                }

                if (mapAux.contains(dePara))
                {
                    for (ContaDeParaFonteRecurso aux : mapAux)
                    {
                        if (aux.equals(dePara))
                        {
                            contaEquals.setConta(aux.getConta());
                        }
                    }
                }

                // Movements of accounts outside this organ's accounting layout are ignored.
                if (mapContasContabil.indexOf(contaEquals) == -1)
                {
                    continue;
                }

                // These two accounts are never accumulated by the accounting pass.
                if (cNivel6PcaspcNivel5Mcasp().contains(c.getCodigoContabil().getContaContabil()))
                {
                    continue;
                }

                contaTeste = c.getCodigoContabil().getContaContabil();
                // The Conta found here is the accumulator the movement is added to, unless the
                // superavit check below splits it first.
                Conta conta = mapContasContabil.get(mapContasContabil.indexOf(contaEquals));

                //Verifica superávit e acumulação
                String superavitMcasp = getSuperavit(c.getCodigoContabil().getContaContabil(), Global.exercicio);

                // When the plan's level-6 superavit differs from the one on the matched Conta
                // (both non-null, compared trimmed), the Conta is cloned and the clone, holding
                // the totals so far, is appended; the matched Conta is zeroed and retagged so this
                // and later movements accumulate separately. getSuperavit returns F when no
                // level-6 row exists, so a Conta tagged P then splits into a P row and an F row.
                if ((conta != null && conta.getSuperavit() != null) && (superavitMcasp != null && conta.getSuperavit() != null) && !Objects.equals(superavitMcasp.trim(), conta.getSuperavit().trim()))
                {
                    Conta contaAux = (Conta) conta.clone();
                    mapContasContabil.add(contaAux);

                    conta.setSaldoInicial(0.0);
                    conta.setCredito(0.0);
                    conta.setDebito(0.0);
                    conta.setSaldoFinal(0.0);
                    conta.setSuperavit(superavitMcasp);

                    contasNaoAcumuladas++;
                }

                // For accounts requiring a resource source: if an equal Conta is in
                // mapContasCorrente the movement is skipped here, leaving it to the
                // current-account rows; otherwise the source comes from the organ's extra-budget
                // fichas.
                if (conta.exigeFonteRecurso())
                {
                    if (mapContasCorrente.indexOf(contaEquals) != -1)
                    {
                        continue;
                    }
                    else
                    {
                        // The organ arrives already quoted, and retornarFonteRecursoFichaExtra
                        // inserts it into its SQL as is.
                        String fonteRecursoDallelix = retornarFonteRecursoFichaExtra(Util.quotarStr(org), Global.exercicio, conta.getConta());

                        // Mapping of the lookup result: null keeps the current source, empty
                        // becomes 1501, INCONSISTENCIA becomes empty because the inconsistency was
                        // already recorded, and any other value is used as the source.
                        if (fonteRecursoDallelix != null)
                        {
                            if (fonteRecursoDallelix.equals(""))
                            {
                                conta.setFonteRecurso("1501");
                            }
                            else
                            {
                                if (fonteRecursoDallelix.equals("INCONSISTENCIA"))
                                {
                                    conta.setFonteRecurso("");
                                }
                                else
                                {
                                    conta.setFonteRecurso(fonteRecursoDallelix);
                                }
                            }
                        }
                    }
                }

                // For the month-14 file read during month 13, zeroing the initial balance keeps
                // acumular from adding it again onto the balance already built from the month-13
                // file, so only its movements count.
                if(mes == 13 && mes_gerar == 14)
                {
                    c.getMovimentoContabil().setSaldoInicial(0D);
                }

                // Type "contabil" never triggers the closing reversal in acumular.
                acumular(conta, c.getMovimentoContabil(), "contabil", false);
            }
        }
        finally
        {
            // Runs even when the method leaves through an exception.
            System.out.println("Total de contas alteradas Superavit e acumulação :" + contasNaoAcumuladas);

            if(co != null) co.close();

            System.gc();
        }
    }
    /**
     * Returns true unless the restos validation fails; missing or unreadable files raise
     * RuntimeException.
     */
    private boolean processarContaCorrente(String org) throws SQLException, IOException, CloneNotSupportedException, Exception {
        boolean out = true;
        // Fresh start for this organ's restos fragments.
        xml_resto = "";
        // The restos validation runs in month 13 always and in month 12 only with restosPagar.
        if (this.mes == 12 || this.mes == 13){
            boolean segue = false;
            if (this.mes == 12) {
                if (restosPagar) {
                    segue = true;
                }
            } else {
                segue = true;
            }
            if (segue) {
                if (!validarImportacaoRestos(org)) {
                    this.dlg.setLogTabela("Inconsistência", "Encerramento", "Validação", "Não foram encontrados registros de encerramento/importação de restos. Operação abortada.");
                    return false;
                }
            }
        }
        // Month 13 accumulates files up to 14 in its first pass; any other month accumulates up to
        // itself. For example, mes 13 gives mes_cc 14.
        int mes_cc;
        if (this.mes == 13) {
            mes_cc = this.mes + 1;
        } else {
            mes_cc = this.mes;
        }
        // Every stored file up to mes_cc, in ascending month order, with ARMAZENADO set to 'S'.
        String sql =
                "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA <= " + mes_cc + "\n"
                + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
        String xml;
        Connection co = null;
        try {
            co = acesso.novaTransacao();
            ResultSet rs = co.createStatement().executeQuery(sql);
            int cont = 0;
            DetalheMovimentoMensal_ b;
            // Slots are filled in query order, so slot k holds the k-th stored file, which is
            // month k+1 only when no earlier month is absent.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes_cc];
            int mesAux = 1;
            while (rs.next()) {
                cont++;
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                try {
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    meses[mesAux - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                    mesAux++;
                } catch (Exception ex) {
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException(ex);
                }
            }
            // Having no stored file at all is fatal.
            if (cont == 0) {
                Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
            }
            // The month array, with range 1..mes_cc, goes to
            // ArquivoAnteriorAcumulado.getAcumulado; its result b supplies the contas correntes
            // processed below.
            b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes_cc);
            rs.getStatement().close();
            // empenhos must be rebuilt before the loop: entries such as liquidations and payments
            // carry only an empenho number and get their details from these emissions.
            empenhos.clear();
            for (ContaCorrente c : b.getContasCorrentes()) {
                if (c instanceof EmissaoEmpenho_) {
                    empenhos.add((EmissaoEmpenho_) c);
                }
            }
            // One progress step per current-account entry.
            this.dlg.getPbProgresso().setMaximum(b.getContasCorrentes().size());
            this.dlg.getPbProgresso().setValue(0);
            boolean continuar;
            String sql_cpc;
            PreparedStatement ps_cpc;
            ResultSet rs_cpc;
            for (ContaCorrente c : b.getContasCorrentes()) {
                // December restos fragments, only for entries with a positive final balance on the
                // three 6221301xx accounts; gerarXmlRestos emits XML only for DotacaoUtilizada_
                // entries, so other types add nothing.
                if (this.mes == 12 && c.getMovimentoContabil().getSaldoFinalDbl() > 0 && restosPagar) {
                    // se mes = 12 e regra de restos for a pagar
                    switch (c.getCodigoContabil().getContaContabil()) {
                        case "622130100":
                            xml_resto = xml_resto + gerarXmlRestos("CORRENTE", c, null, "622130500", "622130100", org);
                            break;
                        case "622130200":
                            xml_resto = xml_resto + gerarXmlRestos("CORRENTE", c, null, "622130600", "622130200", org);
                            break;
                        case "622130300":
                            xml_resto = xml_resto + gerarXmlRestos("CORRENTE", c, null, "622130700", "622130300", org);
                            break;
                        default:
                            break;
                    }
                }
                this.dlg.getPbProgresso().setValue(this.dlg.getPbProgresso().getValue() + 1);
                continuar = true;
                // In month 13 this first pass skips accounts whose plan closing flag is M13 or
                // M14; the two closing passes below handle them with contaEnc set to true.
                if (mes == 13) {
                    // ignora contas de encerramento M13 e M14
                    sql_cpc = "select DISTINCT encerramento, id_plano \n"
                            + "from contabil_plano_conta cpc \n"
                            + "where cpc.id_exercicio = " + Global.exercicio + " \n"
                            + "and encerramento in ('M13', 'M14') \n"
                            + "and cpc.id_plano = ?";
                    // A statement is prepared and closed per entry on the file connection co.
                    ps_cpc = co.prepareStatement(sql_cpc);
                    ps_cpc.setString(1, c.getCodigoContabil().getContaContabil());
                    rs_cpc = ps_cpc.executeQuery();
                    if (rs_cpc.next()) {
                        continuar = false;
                    }
                    rs_cpc.getStatement().close();
                }
                if (continuar) {
                    boolean processou = false;
                    //obtem conta
                    Conta contaEquals = new Conta();
                    // Probe keyed by organ and account code.
                    contaEquals.setOrgao(org);
                    contaEquals.setConta(c.getCodigoContabil().getContaContabil());
                    //verifica se tem equiv 
                    ContaDeParaFonteRecurso dePara = new ContaDeParaFonteRecurso();
                    dePara.setContraPartida(contaEquals.getConta());
                    List<ContaDeParaFonteRecurso> mapAux;
                    
                    // Here the year list only confirms a pair, while the pairs applied come from
                    // mapContaDePara.
                    if (Global.exercicio >= 2022) {
                        mapAux = mapContaDePara2022;
                    } else {
                        mapAux = mapContaDePara2019;
                    }
                    
                    // An equivalence applies when mapContaDePara has the account and either the
                    // organ is the current Global.Orgao.id or the year list also has it. Each
                    // matching pair processes a clone renamed to the pair's account, passing the
                    // pair so processarConta can filter by its natureza.
                    if (this.mapContaDePara.contains(dePara)) {
                        if (org.equals(Global.Orgao.id) || mapAux.contains(dePara)) {
                            for (ContaDeParaFonteRecurso aux : this.mapContaDePara) {
                                if (aux.equals(dePara)) {
                                    //processa equivalencia
                                    Conta contaAux = (Conta) contaEquals.clone();
                                    contaAux.setConta(aux.getConta());
                                    processarConta(contaAux, org, aux, c, false);
                                    processou = true;
                                }
                            }
                        }
                    }
                    //processa normalmente
                    if (processou == false) {
                        if (mapContasCorrente.indexOf(contaEquals) != -1) {
                            processarConta(contaEquals, org, null, c, false);
                        } else {
                            continue;
                        }
                    }
                }
            }
            // December restos: the collected CORRENTE fragments are wrapped, parsed as a one-month
            // document and processed like the main loop, adding to the same accumulators.
            if (this.mes == 12 && !xml_resto.equals("")) {
                if (this.restosPagar && !xml_resto.equals("")) {                    
                    // xml_resto now holds the full document; the month-12 call of
                    // processarContaContabil resets it afterwards.
                    xml_resto = prepararXmlRestos("CORRENTE", xml_resto);
                    DetalheMovimentoMensal_[] meses_resto = new DetalheMovimentoMensal_[1];
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        meses_resto[0] = (DetalheMovimentoMensal_) x.fromXML(xml_resto);                                                
                    } catch (Exception ex) {
                        Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                    // Range 1..1 over the single parsed document.
                    DetalheMovimentoMensal_ b_resto = ArquivoAnteriorAcumulado.getAcumulado(meses_resto, 1, 1);
                    for (ContaCorrente c : b_resto.getContasCorrentes()) {                                                                                    
                        boolean processou = false;
                        this.dlg.getPbProgresso().setValue(this.dlg.getPbProgresso().getValue() + 1);
                                                    
                        //obtem conta
                        Conta contaEquals = new Conta();
                        contaEquals.setOrgao(org);
                        contaEquals.setConta(c.getContaContabil()); 
                        
                        //verifica se tem equiv 
                        
                        ContaDeParaFonteRecurso dePara = new ContaDeParaFonteRecurso();
                        dePara.setContraPartida(contaEquals.getConta());
                        List<ContaDeParaFonteRecurso> mapAux;

                        if (Global.exercicio >= 2022) {
                            mapAux = mapContaDePara2022;
                        } else {
                            mapAux = mapContaDePara2019;
                        }

                        if (this.mapContaDePara.contains(dePara)) {
                            if (org.equals(Global.Orgao.id) || mapAux.contains(dePara)) {                                
                                for (ContaDeParaFonteRecurso aux : this.mapContaDePara) {
                                    if (aux.equals(dePara)) {
                                        //processa equivalencia
                                        Conta contaAux = (Conta) contaEquals.clone();
                                        contaAux.setConta(aux.getConta());
                                        processarConta(contaAux, org, aux, c, false);
                                        processou = true;
                                    }
                                }
                            }
                        }
                        //processa normalmente
                        if (processou == false) {
                            if (mapContasCorrente.indexOf(contaEquals) != -1) {
                                processarConta(contaEquals, org, null, c, false);
                            } else {
                                continue;
                            }
                        }                         
                    }                                                                            
                }
            }
            // Month-13 closing runs two more passes, one over files up to 13 for accounts flagged
            // M13 and one over files up to 14 for accounts flagged M14, both with contaEnc true so
            // that acumular turns the accumulated initial balance into an offsetting movement.
            if (this.mes == 13) {
                sql =
                        "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA <= 13\n"
                        + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                        + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
                // A new transaction for this pass; the statement queries inside the loop also run
                // on it.
                co = null;
                co = acesso.novaTransacao();
                rs = co.createStatement().executeQuery(sql);
                cont = 0;
                // Array sized for months 1..13, filled in query order as in the first read.
                meses = new DetalheMovimentoMensal_[13];
                mesAux = 1;
                while (rs.next()) {
                    cont++;
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        meses[mesAux - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                        mesAux++;
                    } catch (Exception ex) {
                        Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                }
                rs.getStatement().close();
                if (cont == 0) {
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
                }
                b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 13);
                this.dlg.getPbProgresso().setMaximum(b.getContasCorrentes().size());
                this.dlg.getPbProgresso().setValue(0);

                // Here continuar starts false: only accounts flagged M13 in the plan pass, and
                // restos accounts 632200000 and 632990000 never do.
                for (ContaCorrente c : b.getContasCorrentes()) {
                    continuar = false;
                    // getContaResto gets the first 9 characters after trim; an account code
                    // shorter than 9 characters throws StringIndexOutOfBoundsException here.
                    if (getContaResto(c.getCodigoContabil().getContaContabil().trim().substring(0, 9))) {
                        continuar = false;
                    } else {
                        sql_cpc = "select DISTINCT encerramento, id_plano \n"
                                + "from contabil_plano_conta cpc \n"
                                + "where cpc.id_exercicio = " + Global.exercicio + " \n"
                                + "and encerramento in ('M13') \n"
                                + "and cpc.id_plano = ?";
                        ps_cpc = co.prepareStatement(sql_cpc);
                        ps_cpc.setString(1, c.getCodigoContabil().getContaContabil());
                        rs_cpc = ps_cpc.executeQuery();
                        if (rs_cpc.next()) {
                            continuar = true;
                        }
                        rs_cpc.getStatement().close();
                    }
                    this.dlg.getPbProgresso().setValue(this.dlg.getPbProgresso().getValue() + 1);
                    if (continuar) {
                        boolean processou = false;
                        //obtem conta
                        Conta contaEquals = new Conta();
                        contaEquals.setOrgao(org);
                        contaEquals.setConta(c.getCodigoContabil().getContaContabil());
                        //verifica se tem equiv 
                        ContaDeParaFonteRecurso dePara = new ContaDeParaFonteRecurso();
                        dePara.setContraPartida(contaEquals.getConta());
                        List<ContaDeParaFonteRecurso> mapAux;

                        if (Global.exercicio >= 2022) {
                            mapAux = mapContaDePara2022;
                        } else {
                            mapAux = mapContaDePara2019;
                        }

                        if (this.mapContaDePara.contains(dePara)) {
                            if (org.equals(Global.Orgao.id) || mapAux.contains(dePara)) {
                                // In the closing passes the applied pairs come from the year list
                                // mapAux instead of mapContaDePara.
                                for (ContaDeParaFonteRecurso aux : mapAux) {
                                    if (aux.equals(dePara)) {
                                        //processa equivalencia
                                        Conta contaAux = (Conta) contaEquals.clone();
                                        contaAux.setConta(aux.getConta());
                                        processarConta(contaAux, org, aux, c, true);
                                        processou = true;
                                    }
                                }
                            }
                        }
                        //processa normalmente
                        if (processou == false) {
                            if (mapContasCorrente.indexOf(contaEquals) != -1) {
                                processarConta(contaEquals, org, null, c, true);
                            } else {
                                continue;
                            }
                        }
                    }
                }

                // Second closing pass: files up to 14, accounts flagged M14.
                sql =
                        "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA <= 14\n"
                        + "and DESCRICAO like 'SYRIRIA - CONTA CORRENTE ISOL%'\n"
                        + "and ARMAZENADO = 'S' ORDER BY MES_REFERENCIA ASC";
                co = null;
                co = acesso.novaTransacao();
                rs = co.createStatement().executeQuery(sql);
                cont = 0;
                meses = new DetalheMovimentoMensal_[14];
                mesAux = 1;
                while (rs.next()) {
                    cont++;
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        meses[mesAux - 1] = (DetalheMovimentoMensal_) x.fromXML(xml);
                        mesAux++;
                    } catch (Exception ex) {
                        Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                        throw new RuntimeException(ex);
                    }
                }
                rs.getStatement().close();
                if (cont == 0) {
                    Util.mensagemErro("Estão faltando arquivos corrente do orgão: " + org);
                    throw new RuntimeException("Estão faltando arquivos corrente do orgão: " + org);
                }
                b = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 14);
                this.dlg.getPbProgresso().setMaximum(b.getContasCorrentes().size());
                this.dlg.getPbProgresso().setValue(0);

                for (ContaCorrente c : b.getContasCorrentes()) {
                    continuar = false;
                    if (getContaResto(c.getCodigoContabil().getContaContabil().trim().substring(0, 9))) {
                        continuar = false;
                    } else {
                        sql_cpc = "select DISTINCT encerramento, id_plano \n"
                                + "from contabil_plano_conta cpc \n"
                                + "where cpc.id_exercicio = " + Global.exercicio + " \n"
                                + "and encerramento in ('M14') \n"
                                + "and cpc.id_plano = ?";
                        ps_cpc = co.prepareStatement(sql_cpc);
                        ps_cpc.setString(1, c.getCodigoContabil().getContaContabil());
                        rs_cpc = ps_cpc.executeQuery();
                        if (rs_cpc.next()) {
                            continuar = true;
                        }
                        rs_cpc.getStatement().close();
                    }
                    this.dlg.getPbProgresso().setValue(this.dlg.getPbProgresso().getValue() + 1);
                    if (continuar) {
                        boolean processou = false;
                        //obtem conta
                        Conta contaEquals = new Conta();
                        contaEquals.setOrgao(org);
                        contaEquals.setConta(c.getCodigoContabil().getContaContabil());
                        //verifica se tem equiv 
                        ContaDeParaFonteRecurso dePara = new ContaDeParaFonteRecurso();
                        dePara.setContraPartida(contaEquals.getConta());
                        List<ContaDeParaFonteRecurso> mapAux;

                        if (Global.exercicio >= 2022) {
                            mapAux = mapContaDePara2022;
                        } else {
                            mapAux = mapContaDePara2019;
                        }

                        if (this.mapContaDePara.contains(dePara)) {
                            if (org.equals(Global.Orgao.id) || mapAux.contains(dePara)) {
                                for (ContaDeParaFonteRecurso aux : mapAux) {
                                    if (aux.equals(dePara)) {
                                        //processa equivalencia
                                        Conta contaAux = (Conta) contaEquals.clone();
                                        contaAux.setConta(aux.getConta());
                                        processarConta(contaAux, org, aux, c, true);
                                        processou = true;
                                    }
                                }
                            }
                        }
                        //processa normalmente
                        if (processou == false) {
                            if (mapContasCorrente.indexOf(contaEquals) != -1) {
                                processarConta(contaEquals, org, null, c, true);
                            } else {
                                continue;
                            }
                        }
                    }
                }
            }                        
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            throw new Exception(ex.getMessage());
        } finally {
            if (co != null) {
                co.close();
            }
            System.gc();
        }
        return out;
    }

    /**
     * True only for 632200000 and 632990000, compared exactly; callers pass the first 9
     * characters, so longer codes starting with those digits also match.
     */
    public boolean getContaResto(String id_conta) {
        boolean retorno = false;
        if (id_conta.equals("632200000") || id_conta.equals("632990000")) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Routes one current-account entry to the detailed Conta it belongs to and accumulates its
     * movement there; an entry of a type not listed in the chain below changes nothing. A non-null
     * dePara means the entry comes through an equivalence whose natureza, when set, must equal the
     * entry's classification, or the entry is dropped.
     */
    private void processarConta(Conta contaEquals, String org, ContaDeParaFonteRecurso dePara, ContaCorrente co, boolean contaEnc) throws CloneNotSupportedException, SQLException {
        // contaEquals must be in the layout list or be a clone already added; otherwise the entry
        // is ignored.
        if (mapContasCorrente.indexOf(contaEquals) == -1) {
            return;
        }
        Conta conta = mapContasCorrente.get(mapContasCorrente.indexOf(contaEquals));
        // The swap below changes c, the result of co.clonar(), while co keeps its own account code
        // for the comparison.
        ContaCorrente c = co.clonar();
        // Cached per organ in mapOrgaoPO.
        String po = carregaPO(conta.getOrgao());

        // Account 522139900 fed by a movement of another account: swap natures and debit/credit
        if (conta.getConta().equals("522139900") && !conta.getConta().equals(co.getCodigoContabil().getContaContabil())) {

            // Example: debit 70 and credit 30 on the source become debit 30 and credit 70, and a C
            // initial nature becomes D.
            c.getMovimentoContabil().setNatInicial(c.getMovimentoContabil().getNatInicial().equals("C") ? "D" : "C");
            c.getMovimentoContabil().setNatFinal(c.getMovimentoContabil().getNatFinal().equals("C") ? "D" : "C");
            double credito = c.getMovimentoContabil().getMovimentoCreditoDbl();
            double debito = c.getMovimentoContabil().getMovimentoDebitoDbl();
            c.getMovimentoContabil().setMovimentoCredito(debito);
            c.getMovimentoContabil().setMovimentoDebito(credito);
        }

        // Entries tied to an empenho carry no classification of their own;
        // processarValoresEmpenhos copies function, source, nature and year from the matching
        // emission.
        if (c instanceof AnulacaoEmpenho_) {
            AnulacaoEmpenho_ ae = (AnulacaoEmpenho_) c;
            processarValoresEmpenhos(conta, ae.getNumeroEmpenho(), ae.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof LiquidacaoEmpenho_) {
            LiquidacaoEmpenho_ le = (LiquidacaoEmpenho_) c;
            processarValoresEmpenhos(conta, le.getNumeroEmpenho(), le.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof PagamentoEmpenho_) {
            PagamentoEmpenho_ pe = (PagamentoEmpenho_) c;
            processarValoresEmpenhos(conta, pe.getNumeroEmpenho(), pe.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof ReforcoEmpenho_) {
            ReforcoEmpenho_ re = (ReforcoEmpenho_) c;
            processarValoresEmpenhos(conta, re.getNumeroEmpenho(), re.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof CancelamentoRP_) {
            CancelamentoRP_ crp = (CancelamentoRP_) c;
            processarValoresEmpenhos(conta, crp.getNumeroEmpenho(), crp.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof DisponibilidadeFinanceira_) {
            // Bank availability: the source comes from the application code only when one is
            // present, regardless of Global.gerarMSCAplicacao; otherwise the clone keeps the
            // template's source.
            DisponibilidadeFinanceira_ df = (DisponibilidadeFinanceira_) c;
            Conta contaAux = (Conta) conta.clone();
            if (df.getCodigoAplicacao() != null) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(df.getFonteRecursos(), df.getCodigoAplicacao()));
            }
            // Find-or-add: the clone with its filled details is looked up, appended when no equal
            // Conta exists, and the stored instance is what receives the movement, so entries with
            // identical details sum into one row. The same pattern closes every branch below.
            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, df.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof EmissaoEmpenho_) {
            EmissaoEmpenho_ ee = (EmissaoEmpenho_) c;

            // Equivalence filter: a pair with a natureza accepts only entries of that exact
            // classification.
            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(ee.getClassificacaoDespesa())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            contaAux.setFuncaoSubFuncao(ee.getFuncao(), ee.getSubFuncao());
            // Global.gerarMSCAplicacao selects the source from resource plus application code;
            // otherwise it comes from the expense ficha matched by organ, classification, action
            // and program, with the empenho year passed so that earlier-year empenhos get a source
            // starting with 2.
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(ee.getFonteRecursos(), ee.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, ee.getClassificacaoDespesa(), ee.getAcao(), ee.getPrograma(), Integer.valueOf(ee.getNumeroEmpenho().getAno())));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(ee.getClassificacaoDespesa()));
            // The empenho year goes to anoRestos and becomes part of the row's details.
            contaAux.setAnoRestos(ee.getNumeroEmpenho().getAno());

            // Source complement: from 2020 for PO 10131 and 10132, and for every PO from 2022. The
            // last argument is false only in 2021, and the helper does not use it.
            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteDespesa(contaAux.getOrgao(), ee.getClassificacaoDespesa(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, ee.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof DotacaoOrcamentaria_) {
            DotacaoOrcamentaria_ dot = (DotacaoOrcamentaria_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(dot.getClassificacaoEconomicaDespesa())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            contaAux.setFuncaoSubFuncao(dot.getFuncao(), dot.getSubFuncao());
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(dot.getFonteRecursos(), dot.getCodigoAplicacao()));
            } else {
                // Null year: a ficha that is not found defaults to 1501, and a found source keeps
                // its first digit.
                contaAux.setFonteRecurso(retornarFonteRecurso(org, dot.getClassificacaoEconomicaDespesa(), dot.getAcao(), dot.getPrograma(), null));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(dot.getClassificacaoEconomicaDespesa()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteDespesa(contaAux.getOrgao(), dot.getClassificacaoEconomicaDespesa(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, dot.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof DotacaoUtilizada_) {
            DotacaoUtilizada_ dot = (DotacaoUtilizada_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(dot.getClassificacaoDespesa())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            contaAux.setFuncaoSubFuncao(dot.getFuncao(), dot.getSubFuncao());
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(dot.getFonteRecursos(), dot.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, dot.getClassificacaoDespesa(), dot.getAcao(), dot.getPrograma(), null));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(dot.getClassificacaoDespesa()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteDespesa(contaAux.getOrgao(), dot.getClassificacaoDespesa(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, dot.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof AlteracaoDotacaoOrcamentaria_) {
            AlteracaoDotacaoOrcamentaria_ ado = (AlteracaoDotacaoOrcamentaria_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(ado.getClassificacaoEconomicaDespesa())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            contaAux.setFuncaoSubFuncao(ado.getFuncao(), ado.getSubFuncao());
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(ado.getFonteRecursos(), ado.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, ado.getClassificacaoEconomicaDespesa(), ado.getAcao(), ado.getPrograma(), null));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(ado.getClassificacaoEconomicaDespesa()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteDespesa(contaAux.getOrgao(), ado.getClassificacaoEconomicaDespesa(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, ado.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof PrevisaoReceitaOrcamentaria_) {
            PrevisaoReceitaOrcamentaria_ pro = (PrevisaoReceitaOrcamentaria_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(pro.getClassificacaoEconomicaReceita())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(pro.getFonteRecursos(), pro.getCodigoAplicacao()));
            } else {
                // Two-argument String overload: the revenue ficha is looked up by revenue code
                // prefix.
                contaAux.setFonteRecurso(retornarFonteRecurso(org, pro.getClassificacaoEconomicaReceita()));
            }
            // Revenue nature: the Dallelix code, a de-para replacement, or the natureza unchanged
            // with an inconsistency recorded.
            contaAux.setNaturezaDespesaOuReceita(retornarNRDallelix(pro.getClassificacaoEconomicaReceita()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteReceita(org, pro.getClassificacaoEconomicaReceita(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, pro.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof ArrecadacaoDiaria_) {
            ArrecadacaoDiaria_ ad = (ArrecadacaoDiaria_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(ad.getClassificacaoEconomicaReceita())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(ad.getFonteRecursos(), ad.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, ad.getClassificacaoEconomicaReceita()));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNRDallelix(ad.getClassificacaoEconomicaReceita()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteReceita(org, ad.getClassificacaoEconomicaReceita(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, ad.getMovimentoContabil(), "corrente", contaEnc);

        } else if (c instanceof ConcessaoAdiantamentos_) {
            ConcessaoAdiantamentos_ ca = (ConcessaoAdiantamentos_) c;
            processarValoresEmpenhos(conta, ca.getNumeroEmpenho(), ca.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof DevolucaoAdiantamentos_) {
            DevolucaoAdiantamentos_ da = (DevolucaoAdiantamentos_) c;
            processarValoresEmpenhos(conta, da.getNumeroEmpenho(), da.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof EmpenhoEmitido_) {
            EmpenhoEmitido_ ee = (EmpenhoEmitido_) c;
            processarValoresEmpenhos(conta, ee.getNumeroEmpenho(), ee.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof IdentificadorReceitas_) {
            IdentificadorReceitas_ ir = (IdentificadorReceitas_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(ir.getClassificacaoEconomicaReceita())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            // Revenue identifiers always use the revenue ficha, whatever Global.gerarMSCAplicacao
            // says.
            contaAux.setFonteRecurso(retornarFonteRecurso(org, ir.getClassificacaoEconomicaReceita()));
            contaAux.setNaturezaDespesaOuReceita(retornarNRDallelix(ir.getClassificacaoEconomicaReceita()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteReceita(org, ir.getClassificacaoEconomicaReceita(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, ir.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof InscricaoRPNaoProcessado_) {
            InscricaoRPNaoProcessado_ ee = (InscricaoRPNaoProcessado_) c;
            processarValoresEmpenhos(conta, ee.getNumeroEmpenho(), ee.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof PreEmpenho_) {
            PreEmpenho_ pe = (PreEmpenho_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(pe.getClassificacaoEconomicaDespesa())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            contaAux.setFuncaoSubFuncao(pe.getFuncao(), pe.getSubFuncao());
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(pe.getFonteRecursos(), pe.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, pe.getClassificacaoEconomicaDespesa(), pe.getAcao(), pe.getPrograma(), null));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(pe.getClassificacaoEconomicaDespesa()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteDespesa(org, pe.getClassificacaoEconomicaDespesa(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, pe.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof ReceitaArrecadar_) {
            ReceitaArrecadar_ ra = (ReceitaArrecadar_) c;

            if (dePara != null && dePara.getNatureza() != null && !dePara.getNatureza().equals(ra.getClassificacaoEconomicaReceita())) {
                return;
            }

            Conta contaAux = (Conta) conta.clone();

            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(ra.getFonteRecursos(), ra.getCodigoAplicacao()));
            } else {
                contaAux.setFonteRecurso(retornarFonteRecurso(org, ra.getClassificacaoEconomicaReceita()));
            }
            contaAux.setNaturezaDespesaOuReceita(retornarNRDallelix(ra.getClassificacaoEconomicaReceita()));

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteReceita(org, ra.getClassificacaoEconomicaReceita(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, ra.getMovimentoContabil(), "corrente", contaEnc);
        } else if (c instanceof UtilizadoAdiantamentos_) {
            UtilizadoAdiantamentos_ ua = (UtilizadoAdiantamentos_) c;
            processarValoresEmpenhos(conta, ua.getNumeroEmpenho(), ua.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof VencimentoEmpenho_) {
            VencimentoEmpenho_ ve = (VencimentoEmpenho_) c;
            processarValoresEmpenhos(conta, ve.getNumeroEmpenho(), ve.getMovimentoContabil(), dePara, contaEnc);
        } else if (c instanceof DomicilioBancario_) {
            DomicilioBancario_ db = (DomicilioBancario_) c;
            Conta contaAux = (Conta) conta.clone();
            if (Global.gerarMSCAplicacao) {
                contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(db.getFonteRecursos(), db.getCodigoAplicacao()));
            } else {
                // Bank overload: the source is read from the bank account registration. No nature
                // or function is set for bank domiciles.
                contaAux.setFonteRecurso(retornarFonteRecurso(org, db.getBanco(), db.getDVContaCorrente(), db.getNumeroContaCorrente()));
            }

            if (((po.equals("10131") || po.equals("10132")) && Global.exercicio >= 2020) || Global.exercicio >= 2022) {
                contaAux.setComplementoFonte(retornarComplementoFonteBanco(org, db.getBanco(), db.getDVContaCorrente(), db.getNumeroContaCorrente(), !(Global.exercicio == 2021)));
            }

            if (mapContasCorrente.indexOf(contaAux) == -1) {
                mapContasCorrente.add(contaAux);
            }
            contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));
            acumular(contaAux, db.getMovimentoContabil(), "corrente", contaEnc);
        }
    }

    /**
     * Retorna a natureza de despesa do plano de contas do Dallelix
     * correspondente à natureza informada
     *
     * @param natureza
     */
    private String retornarNDDallelix(String natureza) {
        // Fallback chain, each step widening the match: exact code, first 6 characters plus 99,
        // first 4 plus 9900, first 4 plus 0000. For 31901101 the candidates are 31901101,
        // 31901199, 31909900 and 31900000. The code needs at least 6 characters.
        NaturezaDespesaDallelix n = new NaturezaDespesaDallelix();
        n.setNatureza(natureza);
        // indexOf matches through the equals of NaturezaDespesaDallelix, so the lookup depends on
        // how that class compares naturezas.
        int index = mapNaturezaDespesa.indexOf(n);
        if (index == -1) {
            n.setNatureza(natureza.substring(0, 6) + "99");
            index = mapNaturezaDespesa.indexOf(n);
            if (index == -1) {
                n.setNatureza(natureza.substring(0, 4) + "9900");
                index = mapNaturezaDespesa.indexOf(n);
                if (index == -1) {
                    n.setNatureza(natureza.substring(0, 4) + "0000");
                    index = mapNaturezaDespesa.indexOf(n);
                    // When every fallback fails, the error is shown and logged, and index stays
                    // -1.
                    if (index == -1) {
                        Util.mensagemErro("Natureza da despesa não encontrada!");
                        dlg.setLogTabela("Inconsistência", "Natureza Despesa", natureza, "Natureza: " + natureza + ", NÃO encontrada no exercício corrente: " + Global.exercicio);
                    }
                }
            }
        }
        try {
            // With index -1, get throws IndexOutOfBoundsException, which is printed and rethrown,
            // ending the generation.
            NaturezaDespesaDallelix nAux = mapNaturezaDespesa.get(index);
            return nAux.getNatureza();
        } catch (Exception e) {
            System.out.println(natureza);
            System.out.println(e.getMessage());
            throw e;
        }        
    }

    /**
     * Retorna a natureza de receita do Dallelix correspondente à natureza
     * informada, registrando inconsistência quando não houver correspondência
     *
     * @param natureza
     */
    private String retornarNRDallelix(String natureza) throws SQLException {

        String NR = natureza;

        // Only the first 8 characters are checked against the Dallelix list. If they are absent,
        // the de-para map is used when its value parses to an integer greater than zero. Otherwise
        // the original natureza is returned unchanged.
        if (!contemReceitaDallelix(natureza.substring(0, 8))) {
            if (mapReceitaDePara.get(natureza.substring(0, 8)) != null && Util.extrairInteiro(mapReceitaDePara.get(natureza.substring(0, 8))) > 0) {
                NR = mapReceitaDePara.get(natureza.substring(0, 8));
            } else {
                // The inconsistency is identified by the highest SYRIRIA revenue registration with
                // this prefix, 0 when none, followed by the full natureza.
                String idRegReceitaSyriria = Util.extrairStr(getIdRegReceitaSyriria(natureza, Global.exercicio));
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(idRegReceitaSyriria + " - " + natureza);
                i.setTipo("RECEITA_SYRIRIA_DALLELIX");
                i.setTabela("CONTABIL_RECEITA_SYRIRIA_DALLELIX");
                i.getChaves().add(new ChavePrimaria("id_receita", natureza));
                // The log row is written only when this inconsistency is new.
                if (mapInconsistencias.contains(i) == false) {
                    dlg.setLogTabela("Inconsistência", "Natureza Receita", natureza, "Natureza: " + natureza + ", NÃO encontrada no exercício corrente: " + Global.exercicio);
                    mapInconsistencias.add(i);
                }
            }
        }

        return NR;

    }

    /**
     * Highest registration id of a revenue of exercise ano whose first 8 characters equal those of
     * natureza. It is 0 when none exists, since getInt maps SQL NULL to 0, and also on an SQL
     * error after logging.
     */
    private int getIdRegReceitaSyriria(String natureza, int ano) throws SQLException {
        int idRegReceita = 0;
        String sql = "select max(cr.id_regreceita) \n"
                + "from contabil_receita cr \n"
                + "where cr.id_exercicio = " + ano + " \n"
                + "and substring(cr.id_receita from 1 for 8) = ?";
        String naturezaPrefixo = natureza.substring(0, 8);

        try {
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, naturezaPrefixo);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                idRegReceita = rs.getInt(1);
            }
        } catch (SQLException ex) {
            Logger.getLogger(GalroNex.class.getName()).log(Level.SEVERE, null, ex);
        }
        return idRegReceita;
    }

    /**
     * Linear scan comparing trimmed codes; true at the first equal one.
     */
    private boolean contemReceitaDallelix(String receita) {
        boolean out = false;
        for (NaturezaReceitaDallelix rec : mapNaturezaReceita) {
            if (rec.getNatureza().trim().equals(receita.trim())) {
                out = true;
                break;
            }
        }
        return out;
    }

    /**
     * Retornar fonte de recurso sicofi
     *
     * @param fonteReceita
     * @param id_aplicacao
     * @throws SQLException
     */
    private String retornarFonteRecursoAplicacao(String fonteReceita, String id_aplicacao) throws SQLException {

        // Candidate resources are those whose ID_RECURSO starts with the source followed by the
        // first 3 characters of the application code.
        String sql = "SELECT ID_RECURSO, FONTE_RECURSO_DALLELIX, NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO LIKE " + Util.quotarStr(fonteReceita.trim() + id_aplicacao.trim().substring(0, 3) + "%");

        try {

            ResultSet rs = c.createStatement().executeQuery(sql);

            while (rs.next()) {

                String idRecurso = rs.getString(1);
                // Dropping the first two characters, the source part, leaves the application part.
                String id_aplica_recurso = idRecurso.substring(2).trim();
                String id_aplica = "";
                // When the application part has more than 3 characters and a tail under 7, the
                // tail is re-padded to 4 digits. With ID_RECURSO 01110001 and application 1100001,
                // the part is 110001, tail 001 becomes 0001, giving 1100001, which matches. A
                // non-numeric tail throws NumberFormatException out of this method.
                if (id_aplica_recurso != null && id_aplica_recurso.length() > 3 && id_aplica_recurso.substring(3).length() < 7) {
                    id_aplica = id_aplica_recurso.substring(0, 3) + Util.Texto.strZero(Integer.parseInt(id_aplica_recurso.substring(3)), 4);
                } else {
                    id_aplica = id_aplica_recurso;
                }

                // The first matching row decides the result; rows that match in none of the three
                // forms are skipped.
                if (id_aplica.equals(id_aplicacao) || id_aplica_recurso.equals(id_aplicacao) || id_aplica_recurso.startsWith(id_aplicacao)) {

                    String fonteRecursoSyriria = rs.getString(1);
                    String fonteRecurso = rs.getString(2);

                    // A blank Dallelix source records an inconsistency keyed by ID_RECURSO and
                    // returns null.
                    if (fonteRecurso != null && fonteRecurso.isEmpty() == false) {

                        // An Syriria resource starting with 9 forces the Dallelix source to start
                        // with 2, for example 1500 becomes 2500.
                        if (fonteRecursoSyriria.substring(0, 1).equals("9")) {
                            fonteRecurso = "2" + fonteRecurso.substring(1);
                        } else if (Global.exercicio < 2019 && fonteRecurso.length() > 4) {
                            // Before 2019 longer sources are cut to 4 characters; this applies
                            // only when the resource does not start with 9.
                            fonteRecurso = fonteRecurso.substring(0, 4);
                        }

                        // Single quotes are removed from the stored value.
                        return fonteRecurso.replace("'", "");
                    } else {

                        Inconsistencia i = new Inconsistencia();
                        i.setIdentificador(idRecurso + " - " + rs.getString(3));
                        i.setTipo("FONTE_RECURSO_DALLELIX");
                        i.setTabela("CONTABIL_RECURSO");
                        i.getChaves().add(new ChavePrimaria("ID_RECURSO", Util.parseSqlStr(idRecurso)));

                        mapInconsistencias.add(i);

                        return null;

                    }

                }

            }

            // No row matched: the case is logged, null is returned and the Conta gets a null
            // source.
            rs.close();
            dlg.setLogTabela("Inconsistência", "Recurso Aplicação", fonteReceita, "Código de Aplicação não encontrado: Recurso: " + fonteReceita + " - Aplicação: " + id_aplicacao + " ... Operação Abortada.");
            return null;

        } catch (SQLException ex) {
            dlg.setLogTabela("Inconsistência", "Fonte Recurso", "Falha Retorno", "Ocorreu um erro ao retornar fonte de recurso. Operação Abortada.");
            ex.printStackTrace();

        }

        return null;

    }

    /**
     * Retornar fonte de recurso sicofi
     *
     * @param orgao
     * @param id_despesa
     * @param acao
     * @param programa
     * @param ano
     * @throws SQLException
     */
    private String retornarFonteRecurso(String orgao, String id_despesa, String acao, String programa, Integer ano) throws SQLException {

        try {
            // Fichas of the organ and exercise whose expense shares the first 6 characters of
            // id_despesa, with the same action and program; only the first row is read.
            String sql = "select fd.FONTE_RECURSO_DALLELIX, D.ID_DESPESA, D.NOME, FD.ID_FICHA, FD.ID_APLICACAO from contabil_ficha_despesa fd\n"
                    + "inner join CONTABIL_DESPESA d on d.ID_REGDESPESA = fd.ID_REGDESPESA\n"
                    + "inner join CONTABIL_UNIDADE u on u.ID_UNIDADE = fd.ID_UNIDADE and fd.ID_EXERCICIO = u.ID_EXERCICIO\n"
                    + "and u.ID_ORGAO = fd.ID_ORGAO\n"
                    + "where fd.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                    + "and fd.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and substring(d.ID_DESPESA from 1 for 6) = " + Util.quotarStr(id_despesa.substring(0, 6)) + "\n"
                    + "and fd.ID_PROJETO = " + Util.quotarStr(acao) + "\n"
                    + "and fd.ID_PROGRAMA = " + Util.quotarStr(programa) + " \n";

            try {
                ResultSet rs = c.createStatement().executeQuery(sql);

                // Sem ficha encontrada: no grupo 3190 tenta a natureza 319011, senão usa a fonte padrão
                if (rs.next() == false) {
                    // Example: 31909201 without a ficha retries with 319011, and that retry cannot
                    // recurse again because 319011 fails the condition. Defaults: 1501 for a null
                    // or current year, 2001 for any other year.
                    if (id_despesa.substring(0, 4).equals("3190")
                            && id_despesa.substring(0, 6).equals("319011") == false) {
                        return retornarFonteRecurso(orgao, "319011", acao, programa, ano);
                    } else {
                        if (ano == null || Objects.equals(ano, Global.exercicio)) {
                            return "1501";
                        } else {
                            return "2001";
                        }                    
                    }
                }

                // A found source is cut to 4 characters before 2019; for an empenho of another
                // year its first digit becomes 2, so 1501 becomes 2501.
                if (rs.getString(1) != null && !rs.getString(1).isEmpty()) {
                    String fonte_recurso = rs.getString(1);
                    if (Global.exercicio < 2019 && fonte_recurso.length() > 4) {
                        fonte_recurso = fonte_recurso.substring(0, 4);
                    }
                    if (ano != null && !Objects.equals(ano, Global.exercicio)) {
                        fonte_recurso = "2" + fonte_recurso.substring(1);
                    }
                    return fonte_recurso;
                } else {
                    // An empty or null source records an inconsistency keyed by ficha, organ and
                    // exercise, and null is returned.
                    Inconsistencia i = new Inconsistencia();
                    i.setIdentificador(rs.getString(4) + " - " + rs.getString(5) + " - " + rs.getString(2) + " - " + rs.getString(3) + " - " + Global.exercicio);
                    i.setTipo("FONTE_RECURSO_DALLELIX");
                    i.setTabela("CONTABIL_FICHA_DESPESA");
                    i.getChaves().add(new ChavePrimaria("ID_FICHA", rs.getString(4)));
                    i.getChaves().add(new ChavePrimaria("ID_ORGAO", Util.quotarStr(orgao)));
                    i.getChaves().add(new ChavePrimaria("ID_EXERCICIO", Global.exercicio + ""));

                    mapInconsistencias.add(i);
                }
                rs.close();

            } catch (SQLException ex) {
                dlg.setLogTabela("Inconsistência", "Fonte Recurso", "Falha Retorno", "Ocorreu um erro ao retornar fonte de recurso. Operação Abortada.");
                ex.printStackTrace();

            }
        } catch (Exception ex) {
            // Any other exception, such as an id_despesa shorter than 6 characters, is printed and
            // null is returned.
            ex.printStackTrace();
        }

        return null;

    }

    /**
     * Retornar fonte de recurso sicofi
     *
     * @param orgao
     * @param banco
     * @param dv
     * @param conta
     * @throws SQLException
     */
    private String retornarFonteRecurso(String orgao, String banco, String dv, String conta) throws SQLException {

        // The first query only checks that the bank account exists, so the log can tell an unknown
        // account apart from an account without a source.
        String sql = "SELECT ID_CONTA FROM CONTABIL_CONTA CC\n"
                + "INNER JOIN CONTABIL_BANCO CB ON CB.ID_BANCO = CC.ID_BANCO\n"
                + "WHERE CB.COD_BANCO = " + banco + "\n"
                + "AND CC.DIGITO_CONTA = " + Util.quotarStr(dv) + "\n"
                + "AND CC.NUMERO = " + Util.quotarStr(conta);
        try {

            ResultSet rs = c.createStatement().executeQuery(sql);

            if (rs.next()) {

                sql = "SELECT FONTE_RECURSO_DALLELIX, ID_CONTA FROM CONTABIL_CONTA CC\n"
                        + "INNER JOIN CONTABIL_BANCO CB ON CB.ID_BANCO = CC.ID_BANCO\n"
                        + "WHERE CB.COD_BANCO = " + banco + "\n"
                        + "AND CC.DIGITO_CONTA = " + Util.quotarStr(dv) + "\n"
                        + "AND CC.NUMERO = " + Util.quotarStr(conta);

                rs = c.createStatement().executeQuery(sql);

                if (rs.next()) {

                    // A null source records an inconsistency keyed by account and organ; null is
                    // returned in every failure case.
                    if (rs.getString(1) != null) {
                        String fonte_recurso = rs.getString(1);
                        if (Global.exercicio < 2019 && fonte_recurso.length() > 4) {
                            fonte_recurso = fonte_recurso.substring(0, 4);
                        }
                        return fonte_recurso;
                    } else {
                        Inconsistencia i = new Inconsistencia();
                        i.setIdentificador("Banco: " + banco + ", CC: " + conta + "-" + dv);
                        i.setTipo("FONTE_RECURSO_DALLELIX");
                        i.setTabela("CONTABIL_CONTA");
                        i.getChaves().add(new ChavePrimaria("ID_CONTA", rs.getString(2)));
                        i.getChaves().add(new ChavePrimaria("ID_ORGAO", Util.quotarStr(orgao)));

                        mapInconsistencias.add(i);
                    }

                } else {
                    dlg.setLogTabela("Inconsistência", "Fonte Recurso", "Falha Retorno", "Ocorreu um erro ao retornar fonte de recurso. Banco: " + banco + " - DV: " + dv + " - Conta: " + conta + " - Órgão: " + orgao + " ... Operação Abortada.");
                }

            } else {
                dlg.setLogTabela("Inconsistência", "Conta Bancária", "Falha Retorno", "Ocorreu um erro ao retornar a conta bancária. Banco: " + banco + " - DV: " + dv + " - Conta: " + conta + " - Órgão: " + orgao + " ... Operação Abortada.");
            }

            rs.close();

        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar fonte de recurso");
            ex.printStackTrace();
        }

        return null;

    }

    /**
     * Retornar fonte de recurso sicofi
     *
     * @param orgao
     * @param id_receita
     * @throws SQLException
     */
    private String retornarFonteRecurso(String orgao, String id_receita) throws SQLException {

        // Fichas of the organ and exercise whose revenue code starts with id_receita; only the
        // first row counts, and having no row gives null without any log or inconsistency.
        String sql = "select fr.FONTE_RECURSO_DALLELIX, R.ID_RECEITA, R.NOME, FR.ID_FICHA, FR.ID_APLICACAO from contabil_ficha_receita fr\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fr.ID_REGRECEITA\n"
                + "where fr.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and fr.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and r.ID_RECEITA like " + Util.quotarStr(id_receita + "%");
        try {

            ResultSet rs = c.createStatement().executeQuery(sql);

            if (rs.next()) {
                // An empty but non-null source is returned as is; only null is treated as absent.
                if (rs.getString(1) != null) {
                    String fonte_recurso = rs.getString(1);
                    if (Global.exercicio < 2019 && fonte_recurso.length() > 4) {
                        fonte_recurso = fonte_recurso.substring(0, 4);
                    }                    
                    return fonte_recurso;
                } else {
                    Inconsistencia i = new Inconsistencia();
                    i.setIdentificador(rs.getString(4) + " - " + rs.getString(5) + " - " + rs.getString(2) + " - " + rs.getString(3) + " - " + Global.exercicio);
                    i.setTipo("FONTE_RECURSO_DALLELIX");
                    i.setTabela("CONTABIL_FICHA_RECEITA");
                    i.getChaves().add(new ChavePrimaria("ID_FICHA", rs.getString(4)));
                    i.getChaves().add(new ChavePrimaria("ID_ORGAO", Util.quotarStr(orgao)));
                    i.getChaves().add(new ChavePrimaria("ID_EXERCICIO", Global.exercicio + ""));

                    mapInconsistencias.add(i);
                }
            }

            rs.close();

        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar fonte de recurso");
            ex.printStackTrace();
        }

        return null;

    }

    /**
     * Resolves one resource source for an accounting account from the organ's extra-budget fichas.
     * It returns a source, an empty string when there are no fichas, or the marker INCONSISTENCIA
     * after recording inconsistencies. orgao must arrive quoted, since it is inserted into the SQL
     * as is.
     */
    private String retornarFonteRecursoFichaExtra(String orgao, Integer ano, String contaContab) throws SQLException {

        String sql, fonteRecurso = "", fonteRecursoComparar;
        ResultSet rs;
        int cont = 0;

        sql = "SELECT DISTINCT ex.fonte_recurso_dallelix, ex.id_extra, ex.nome, pl.id_plano\n"
                + "FROM contabil_ficha_extra ex\n"
                + "inner join contabil_plano_conta pl ON pl.id_regplano=ex.id_regplano\n"
                + "where ex.id_exercicio = " + ano + "\n"
                + "and ex.id_orgao = " + orgao + "\n"
                + "and pl.id_plano = " + Util.quotarStr(contaContab);

        try {
            rs = c.createStatement().executeQuery(sql);

            // Contas 2188101 e 2188201 sem fonte cadastrada usam a fonte de recurso 1501
            if (contaContab.substring(0, 7).equals("2188101") || contaContab.substring(0, 7).equals("2188201")) {

                // Only the first row counts for these two accounts; a null or empty source, or no
                // row, gives 1501. The account code needs at least 7 characters, otherwise the
                // generic catch returns an empty string.
                if (rs.next()) {
                    if (rs.getString(1) != null) {
                        if (!rs.getString(1).equals("")) {
                            return rs.getString(1);
                        } else {
                            return "1501";
                        }
                    } else {
                        return "1501";
                    }

                } else {
                    return "1501";
                }
            }
            // Sentinel meaning no row has been read yet; it stays this way when the query returns
            // nothing.
            fonteRecursoComparar = "INICIO";

            // Inconsistência de fonte de recursos não cadastrada.
            while (rs.next()) {
                // A null or empty source records an inconsistency for that ficha and sets the
                // result to INCONSISTENCIA, but scanning continues so the others are recorded too.
                if (rs.getString(1) == null || rs.getString(1).isEmpty()) {

                    Inconsistencia i = new Inconsistencia();
                    String identificador = "FICHA Nº " + rs.getString(2) + " - Conta Contábil: " + rs.getString(4) + " - " + rs.getString(3) + " - " + Global.exercicio + " - FICHA EXTRA ORÇAMENTÁRIA";
                    i.setIdentificador(identificador);
                    i.setTipo("FONTE_RECURSO_DALLELIX");
                    i.setTabela("CONTABIL_FICHA_EXTRA");
                    i.getChaves().add(new ChavePrimaria("ID_EXTRA", rs.getString(2)));
                    i.getChaves().add(new ChavePrimaria("ID_ORGAO", orgao));
                    i.getChaves().add(new ChavePrimaria("ID_EXERCICIO", Global.exercicio + ""));

                    mapInconsistencias.add(i);
                    fonteRecurso = "INCONSISTENCIA";
                }

                // cont counts changes between consecutive rows: sources 1500, 1500 give 0, and
                // 1500, 1501, 1500 give 2. A null row sets the comparison value to empty, so the
                // next non-null one counts as a change.
                if (rs.getString(1) != null) {
                    if (!rs.getString(1).equals(fonteRecursoComparar) && !fonteRecursoComparar.equals("INICIO")) {
                        cont++;
                    }
                    fonteRecursoComparar = rs.getString(1);
                } else {
                    fonteRecursoComparar = "";
                }
            }

            if (fonteRecurso.equals("INCONSISTENCIA")) {
                return fonteRecurso;
            }

            // Caso a conta contabil tenha fontes de recursos diferentes ... Inconsistencia para ser corrigida.
            if (cont != 0 || fonteRecursoComparar.equals("INICIO")) {

                // cont > 0 means conflicting sources; otherwise no rows were read and fonteRecurso
                // is still empty, which the caller turns into 1501.
                if (cont > 0) {

                    fonteRecurso = "INCONSISTENCIA";

                    rs.close();

                    // The query is run again so that every ficha of the account gets its own
                    // inconsistency with the note asking for one source.
                    rs = c.createStatement().executeQuery(sql);

                    // Lança a inconsistência para cada ficha da conta contábil.
                    while (rs.next()) {

                        Inconsistencia i = new Inconsistencia();
                        String identificador = "FICHA Nº " + rs.getString(2) + " - Conta Contábil: " + rs.getString(4) + " - " + rs.getString(3) + " - " + Global.exercicio + "\n - FICHA EXTRA ORÇAMENTÁRIA - OBS.: INFORMAR O MESMO DALLELIX DE ACORDO COM A CONTA CONTÁBIL.";
                        i.setIdentificador(identificador);
                        i.setTipo("FONTE_RECURSO_DALLELIX");
                        i.setTabela("CONTABIL_FICHA_EXTRA");
                        i.getChaves().add(new ChavePrimaria("ID_EXTRA", rs.getString(2)));
                        i.getChaves().add(new ChavePrimaria("ID_ORGAO", orgao));
                        i.getChaves().add(new ChavePrimaria("ID_EXERCICIO", Global.exercicio + ""));

                        mapInconsistencias.add(i);
                    }
                }
                rs.close();
                return fonteRecurso;
            }

            // All rows agree, so the last source read is the answer.
            return fonteRecursoComparar;
        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar fonte de recurso");
            ex.printStackTrace();
            return fonteRecurso;
        } catch (Exception ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar fonte de recurso");
            ex.printStackTrace();
            return fonteRecurso;
        }
    }

    /**
     * Retorna complemento da fonte da ficha de receita.
     *
     * @param orgao -> Id do órgão
     * @param id_receita -> String código da receita
     * @param considerarInconsistencia -> Não utilizado na consulta
     * @return
     * @throws SQLException
     */
    private String retornarComplementoFonteReceita(String orgao, String id_receita, boolean considerarInconsistencia) throws SQLException {
        String sql;
        ResultSet rs;
        String cf;

        // CF_DALLELIX of the first revenue ficha of the organ whose code starts with the first 6
        // characters of id_receita; null when there is no row or the value is null.
        sql = "select fr.CF_DALLELIX, R.ID_RECEITA, R.NOME, FR.ID_FICHA, FR.ID_APLICACAO from contabil_ficha_receita fr\n"
                + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fr.ID_REGRECEITA\n"
                + "where fr.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and fr.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and r.ID_RECEITA like " + Util.quotarStr(id_receita.substring(0, 6) + "%");

        try {
            rs = c.createStatement().executeQuery(sql);

            if (rs.next()) {
                if (rs.getString(1) != null) {
                    cf = rs.getString(1);
                } else {
                    rs.close();
                    return null;
                }
            } else {
                rs.close();
                return null;
            }

            return cf;
        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar Complemento da Fonte");
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Retorna complemento da fonte da ficha de despesa.
     *
     * @param orgao -> Id do órgão
     * @param id_despesa -> String código da despesa
     * @param considerarInconsistencia -> Não utilizado na consulta
     * @return
     * @throws SQLException
     */
    private String retornarComplementoFonteDespesa(String orgao, String id_despesa, boolean considerarInconsistencia) throws SQLException {
        String sql;
        ResultSet rs;
        String cf;

        // Same lookup for expense fichas, matched on the first 6 characters of id_despesa, with
        // the organ wrapped in quotes by hand.
        sql = "SELECT cfd.CF_DALLELIX, cd.ID_DESPESA, cd.NOME, cfd.ID_FICHA, cfd.ID_APLICACAO\n"
                + "FROM CONTABIL_FICHA_DESPESA cfd\n"
                + "INNER JOIN CONTABIL_DESPESA cd ON cd.ID_REGDESPESA=cfd.ID_REGDESPESA\n"
                + "WHERE cfd.ID_ORGAO = '" + orgao + "'\n"
                + "AND cfd.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND cd.ID_DESPESA LIKE " + Util.quotarStr(id_despesa.substring(0, 6) + "%");

        try {
            rs = c.createStatement().executeQuery(sql);

            if (rs.next()) {
                if (rs.getString(1) != null) {
                    cf = rs.getString(1);
                } else {
                    rs.close();
                    return null;
                }
            } else {
                rs.close();
                return null;
            }

            return cf;
        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar Complemento da Fonte");
            ex.printStackTrace();
        }
        return null;
    }

    // Retorna o código da despesa (subelemento) do empenho.
    private String getDespesaEmpenho(int empenho, int ano, String orgao, Connection c) throws SQLException {
        // Expense code of the sub-element of the given empenho in exercise ano for the organ, read
        // on the connection passed in; an empty string when no row exists.
        String out = "";
        String sql = "SELECT DISTINCT cd.ID_DESPESA\n"
                + "FROM CONTABIL_EMPENHO ce \n"
                + "INNER JOIN CONTABIL_DESPESA cd ON cd.ID_REGDESPESA=ce.ID_SUBELEMENTO\n"
                + "WHERE ce.ID_EMPENHO = " + empenho + " \n"
                + "AND ce.ID_EXERCICIO = " + ano + "\n"
                + "AND ce.ID_ORGAO = '" + orgao + "'";
        ResultSet rs = c.createStatement().executeQuery(sql);
        if (rs.next()) {
            out = rs.getString(1);
        }
        return out;
    }

    /**
     * Retorna complemento da fonte através da conta bancária.
     *
     * @param orgao -> Id do órgão
     * @param banco -> Código do banco
     * @param dv -> Dígito da conta
     * @param conta -> Número da conta
     * @param considerarInconsistencia -> Não utilizado na consulta
     * @return
     * @throws SQLException
     */
    private String retornarComplementoFonteBanco(String orgao, String banco, String dv, String conta, boolean considerarInconsistencia) throws SQLException {
        String sql;
        ResultSet rs;
        String cf;

        // CF_DALLELIX of the bank account identified by bank code, check digit and number; null
        // when the account or the value is absent.
        sql = "SELECT CF_DALLELIX, ID_CONTA FROM CONTABIL_CONTA CC\n"
                + "INNER JOIN CONTABIL_BANCO CB ON CB.ID_BANCO = CC.ID_BANCO\n"
                + "WHERE CB.COD_BANCO = " + banco + "\n"
                + "AND CC.DIGITO_CONTA = " + Util.quotarStr(dv) + "\n"
                + "AND CC.NUMERO = " + Util.quotarStr(conta);

        try {
            rs = c.createStatement().executeQuery(sql);

            if (rs.next()) {
                if (rs.getString(1) != null) {
                    cf = rs.getString(1);
                } else {
                    rs.close();
                    return null;
                }
            } else {
                rs.close();
                return null;
            }

            return cf;
        } catch (SQLException ex) {
            Util.mensagemErro("Ocorreu um erro ao retornar Complemento da Fonte");
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the emission with the same empenho number and accumulates mc into the detailed Conta
     * built from it; when no emission matches, the movement is not accumulated at all.
     */
    private void processarValoresEmpenhos(Conta conta, Numero_ numeroEmpenho, MovimentoContabil_ mc, ContaDeParaFonteRecurso dePara, boolean contaEnc) throws CloneNotSupportedException, SQLException {

        for (EmissaoEmpenho_ ee : empenhos) {

            if (ee.getNumeroEmpenho().equals(numeroEmpenho)) {

                // Apenas as naturezas de despesa que estiverem mapeadas de para serão tratadas
                if (dePara != null) {
                    // A pair's natureza that differs from this emission's classification skips it
                    // and keeps searching, so another emission with the same number may still
                    // match.
                    if (dePara.getNatureza() != null && !dePara.getNatureza().equals(ee.getClassificacaoDespesa())) {
                        continue;
                    }
                }

                // Details come from the emission, as in processarConta's emission branch:
                // function, source, expense nature and empenho year.
                Conta contaAux = (Conta) conta.clone();
                contaAux.setFuncaoSubFuncao(ee.getFuncao(), ee.getSubFuncao());

                if (Global.gerarMSCAplicacao) {
                    contaAux.setFonteRecurso(retornarFonteRecursoAplicacao(ee.getFonteRecursos(), ee.getCodigoAplicacao()));
                } else {
                    contaAux.setFonteRecurso(retornarFonteRecurso(conta.getOrgao(), ee.getClassificacaoDespesa(), ee.getAcao(), ee.getPrograma(), Integer.valueOf(ee.getNumeroEmpenho().getAno())));
                }

                contaAux.setNaturezaDespesaOuReceita(retornarNDDallelix(ee.getClassificacaoDespesa()));

                contaAux.setAnoRestos(ee.getNumeroEmpenho().getAno());

                // Find-or-add happens before the complement is set, so the complement reaches the
                // stored row only when contaAux is the one just appended; an existing equal row
                // keeps its own complement.
                if (mapContasCorrente.indexOf(contaAux) == -1) {
                    mapContasCorrente.add(contaAux);
                }

                // Complement only for PO 10131 and 10132 from 2020, read from the template's PO
                // field.
                if (conta.getPO().equals("10131") || conta.getPO().equals("10132")) {
                    if (Global.exercicio >= 2020) {
                        contaAux.setComplementoFonte(retornarComplementoFonteDespesa(contaAux.getOrgao(), ee.getClassificacaoDespesa(), Global.exercicio != 2021));
                    }
                }

                // Recupera a referencia ao objeto de controle, os demais dados serão acumulados neste mesmo objeto.
                contaAux = mapContasCorrente.get(mapContasCorrente.indexOf(contaAux));

                acumular(contaAux, mc, "corrente", contaEnc);

                // Força a saida do Loop para nao somar mais linhas
                break;
            }
        }
    }

    /**
     * Merges one movement into Conta m1: initial balances combine as signed amounts in m1's
     * initial nature, movements are summed, and fixarMovimentoContabil recomputes the final
     * balance and natures. Example: m1 with initial 100 D and nothing moved, plus m2 with initial
     * 30 C, credit 50 and debit 20, gives initial 70 D, credit 50, debit 20 and final 40 D.
     */
    public boolean acumular(Conta m1, MovimentoContabil_ m2, String tipo, boolean contaEnc) {

        boolean credito = m1.getNaturezaInicial().equals("C");

        double vl_credito = m1.getCredito() + m2.getMovimentoCreditoDbl();
        double vl_debito = m1.getDebito() + m2.getMovimentoDebitoDbl();

        double inicial_credito = 0;
        double inicial_debito = 0;

        // Same nature adds and different nature subtracts: 100 D with 30 C gives 70, while 30 C
        // with 100 D gives -70, which is flipped below to 70 D.
        if (m1.getNaturezaInicial().equals(m2.getNatInicial())) {
            inicial_credito = m1.getSaldoInicial() + m2.getSaldoInicialDbl();
        } else {
            inicial_credito = m1.getSaldoInicial() - m2.getSaldoInicialDbl();
        }

        if (inicial_credito < 0) {
            credito = !credito;
            inicial_credito *= -1;
        }

        // inicial_credito and inicial_debito now hold the combined initial balance on the side of
        // its nature, with the other side zero.
        if (!credito) {
            inicial_debito = inicial_credito;
            inicial_credito = 0.0;
        }

        // The closing passes of month 13 replace the movement with the reverse of the combined
        // initial balance: initial 70 D becomes credit 70 and debit 0, so the final balance is
        // zero.
        if (tipo.equals("corrente") && contaEnc && mes == 13) {
            if (credito) {
                vl_debito = inicial_credito;
                vl_credito = 0;
            } else {
                vl_credito = inicial_debito;
                vl_debito = 0;
            }
        }

        // Adding 0.005 before truncating to two decimals rounds non-negative values half up:
        // 10.126 becomes 10.13, while 10.124 stays 10.12.
        return fixarMovimentoContabil(m1,
                Util.truncarValor(inicial_credito + 0.005, 2),
                Util.truncarValor(inicial_debito + 0.005, 2),
                Util.truncarValor(vl_credito + 0.005, 2),
                Util.truncarValor(vl_debito + 0.005, 2),
                credito);
    }

    /**
     * Stores credit and debit, then derives the balances in the given nature: the initial balance
     * is credit minus debit for C (debit minus credit for D), and the final balance adds the
     * period movement taken the same way. Returns whether any value is non-zero; callers in this
     * class ignore the result.
     */
    public boolean fixarMovimentoContabil(Conta m, double vlCreditoInicial, double vlDebitoInicial, double vlCredito, double vlDebito, boolean natCredito) {

        m.setCredito(Util.truncarValor(vlCredito + 0.005, 2));
        m.setDebito(Util.truncarValor(vlDebito + 0.005, 2));
        m.setNaturezaInicial(natCredito ? "C" : "D");

        double saldoInicial = natCredito ? (vlCreditoInicial - vlDebitoInicial) : (vlDebitoInicial - vlCreditoInicial);
        double saldoFinal = natCredito ? (vlCredito - vlDebito) : (vlDebito - vlCredito);

        saldoFinal += saldoInicial;

        // A negative initial balance flips the nature and both signs. The final nature is the
        // working nature when the final balance is non-negative and the opposite when negative:
        // initial 70 D with credit 100 gives -30 in D terms, stored as 30 C.
        if (saldoInicial < 0) {
            saldoInicial *= -1;
            saldoFinal *= -1;
            natCredito = !natCredito;
            m.setNaturezaInicial(natCredito ? "C" : "D");
        }
        m.setSaldoInicial(Util.truncarValor(saldoInicial + 0.005, 2));

        if (saldoFinal < 0) {
            saldoFinal *= -1;
            m.setNaturezaFinal(natCredito ? "D" : "C");
        } else {
            m.setNaturezaFinal(natCredito ? "C" : "D");
        }

        m.setSaldoFinal(Util.truncarValor(saldoFinal + 0.005, 2));

        return (saldoFinal != 0 || saldoInicial != 0 || vlCredito != 0 || vlDebito != 0);
    }

    /**
     * Writes the matrix: one header line with IBGE code and period, one column line, then four
     * lines per account for initial balance, period debits, period credits and final balance.
     * Throws RuntimeException when the IBGE code is absent.
     */
    private void gerarArquivoCSV() throws IOException {

        // First two characters of the current organ Global.Orgao.id, used in the per-organ file
        // name whichever organs were processed.
        String orgao = Global.Orgao.id.substring(0, 2);

        String codigoIBGE = getCodigoIBGE();

        // Aborta a geração se não encontrar o código do IBGE do órgão
        if (codigoIBGE == null || codigoIBGE.trim().equals("")) {
            dlg.setLogTabela("Inconsistência", "Fonte IBGE", "Falha Retorno", "Código do IBGE NÃO encontrado no cadastro do órgão: " + Global.Orgao.id + " ... Operação Abortada.");
            throw new RuntimeException("Código do IBGE NÃO encontrado no cadastro do órgão: " + Global.Orgao.id);
        }

        // Spaces are removed from the IBGE code before it goes into the name and the header.
        codigoIBGE = codigoIBGE.replaceAll(" ", "");

        // File name: Matriz_agregada_ followed by the two-digit month and the exercise, or msc_
        // with IBGE code and organ prefix before them; both end with the creation time as
        // yyyyMMddHHmm and .csv. For mes 3 the month part is 03.
        String fileName = "";
        if (todosOrgaos) {
            fileName = "Matriz_agregada_";
            fileName += Util.Texto.strZero(mes, 2) + Global.exercicio + "_";
        } else {
            fileName = "msc_";
            fileName += codigoIBGE + "_" + orgao + "_";
            fileName += Util.Texto.strZero(mes, 2) + Global.exercicio + "_";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        fileName += sdf.format(new Date());
        fileName += ".csv";

        File arquivo = new File(caminho + "/" + fileName);
        // FileWriter encodes with the platform default charset.
        FileWriter writer = new FileWriter(arquivo);

        writer.write(codigoIBGE + ";" + Global.exercicio + "-" + Util.Texto.strZero(mes, 2) + "\n");
        // The column header must agree with gerarColunasComuns: seven IC pairs before 2022, six
        // from 2022.
        if (Global.exercicio < 2022) {
            writer.write("CONTA;IC1;TIPO1;IC2;TIPO2;IC3;TIPO3;IC4;TIPO4;IC5;TIPO5;IC6;TIPO6;IC7;TIPO7;Valor;Tipo_valor;Natureza_valor\n");
        } else {
            writer.write("CONTA;IC1;TIPO1;IC2;TIPO2;IC3;TIPO3;IC4;TIPO4;IC5;TIPO5;IC6;TIPO6;Valor;Tipo_valor;Natureza_valor\n");
        }

        // Accounting rows first, then current-account rows; Collections.sort is stable, so equal
        // account codes keep that order.
        List<Conta> listContas = new ArrayList<>();
        listContas.addAll(mapContasContabil);
        listContas.addAll(mapContasCorrente);

        // Ordena as contas pelo código da conta contábil.
        Collections.sort(listContas, new Comparator<Conta>() {
            @Override
            public int compare(final Conta o1, final Conta o2) {
                try {
                    // A Conta with a null code makes compareTo throw; the message is printed and
                    // the pair counts as equal.
                    return o1.getConta().compareTo(o2.getConta());
                } catch (Exception e) {
                    System.out.println("Exceção método ordenar" + o1.getConta());
                }
                return 0;
            }
        });

        for (Conta conta : listContas) {

            conta.setES();

            // Looked up by each row's organ; with c closed, only organs cached in mapOrgaoPO
            // resolve.
            String po = carregaPO(conta.getOrgao());

            if (!po.equals("10131") && !po.equals("10132")) {
                // Fora das POs 10131 e 10132 gera sem complemento de fonte de recursos
                if (Global.exercicio >= 2020) {
                    conta.setComplementoFonte("");
                }
            }

            // gerarLinha1 must run before gerarLinha4, because it can rewrite the final nature
            // that the ending-balance line prints.
            writer.write(gerarLinha1(conta) + "\n");
            writer.write(gerarLinha2(conta) + "\n");
            writer.write(gerarLinha3(conta) + "\n");
            writer.write(gerarLinha4(conta) + "\n");
        }

        writer.flush();
        writer.close();
    }

    /**
     * Initial-balance line. Before formatting, a zero final balance gets the nature matching the
     * parity of the account's first digit, odd D and even C, and the change stays on the Conta: an
     * account starting with 1 whose final 0.00 is C prints D in its ending-balance line.
     */
    private String gerarLinha1(Conta conta) {
        String retorno = gerarColunasComuns(conta);

        if (Integer.parseInt(conta.getConta().substring(0, 1)) % 2 != 0 && conta.getNaturezaFinal().equals("C")
                && conta.getSaldoFinal() == 0.00) {
            conta.setNaturezaFinal("D");
        } else if (Integer.parseInt(conta.getConta().substring(0, 1)) % 2 == 0 && conta.getNaturezaFinal().equals("D")
                && conta.getSaldoFinal() == 0.00) {
            conta.setNaturezaFinal("C");
        }

        if (Integer.parseInt(conta.getConta().substring(0, 1)) % 2 != 0 && conta.getNaturezaFinal().equals("C")
                && conta.getSaldoFinal() == 0.00) {
            conta.setNaturezaInicial("D");
        } else if (Integer.parseInt(conta.getConta().substring(0, 1)) % 2 == 0 && conta.getNaturezaFinal().equals("D")
                && conta.getSaldoFinal() == 0.00) {
            conta.setNaturezaInicial("C");
        }

        retorno += df.format(Util.truncarValor(conta.getSaldoInicial() + 0.005, 2))
                + ";beginning_balance;"
                + conta.getNaturezaInicial();
        return retorno;
    }

    private String gerarLinha2(Conta conta) {
        String retorno = gerarColunasComuns(conta);
        // Debits of the period, always with nature D.
        retorno += df.format(Util.truncarValor(conta.getDebito() + 0.005, 2)) + ";period_change;D";
        return retorno;
    }

    private String gerarLinha3(Conta conta) {
        String retorno = gerarColunasComuns(conta);
        // Credits of the period, always with nature C.
        retorno += df.format(Util.truncarValor(conta.getCredito() + 0.005, 2)) + ";period_change;C";
        return retorno;
    }

    private String gerarLinha4(Conta conta) {
        String retorno = gerarColunasComuns(conta);
        // Final balance with the nature set by fixarMovimentoContabil or adjusted by gerarLinha1.
        retorno += df.format(Util.truncarValor(conta.getSaldoFinal() + 0.005, 2)) + ";ending_balance;" + conta.getNaturezaFinal();
        return retorno;
    }

    /**
     * Each information pair adds "ic;tipo;", so six pairs give twelve fields after the account. A
     * seventh pair is written only when the year is before 2022.
     */
    private String gerarColunasComuns(Conta conta) {
        String retorno = "";
        // The account code opens every line, followed by each IC value and its type, with nulls
        // written as empty fields.
        retorno += conta.getConta() + ";";
        retorno += tratarNull(conta.getIc1()) + ";" + tratarNull(conta.getTipo1()) + ";";
        retorno += tratarNull(conta.getIc2()) + ";" + tratarNull(conta.getTipo2()) + ";";
        // For the third and fourth pairs a CF or CO type is blanked when its IC value is empty.
        retorno += tratarNull(conta.getIc3()) + ";" + getTipo3(tratarNull(conta.getTipo3()), tratarNull(conta.getIc3())) + ";";
        retorno += tratarNull(conta.getIc4()) + ";" + getTipo4(tratarNull(conta.getTipo4()), tratarNull(conta.getIc4())) + ";";
        retorno += tratarNull(conta.getIc5()) + ";" + tratarNull(conta.getTipo5()) + ";";
        retorno += tratarNull(conta.getIc6()) + ";" + tratarNull(conta.getTipo6()) + ";";
        if (Global.exercicio < 2022) {
            retorno += tratarNull(conta.getIc7()) + ";" + tratarNull(conta.getTipo7()) + ";";
        }
        return retorno;
    }

    /**
     * Returns tipo, except an empty string when tipo is CF or CO (trimmed) and valor is blank; CF
     * with an empty valor gives an empty type, CF with any value keeps CF.
     */
    private String getTipo4(String tipo, String valor) {
        String out = "";
        if (tipo.trim().equals("CF") || tipo.trim().equals("CO")) {
            if (valor.trim().equals("")) {
                out = "";
            } else {
                out = tipo;
            }
        } else {
            out = tipo;
        }
        return out;
    }

    /**
     * Same rule as getTipo4, applied to the third pair.
     */
    private String getTipo3(String tipo, String valor) {
        String out = "";
        if (tipo.trim().equals("CF") || tipo.trim().equals("CO")) {
            if (valor.trim().equals("")) {
                out = "";
            } else {
                out = tipo;
            }
        } else {
            out = tipo;
        }
        return out;
    }

    private String tratarNull(String texto) {
        return texto == null ? "" : texto;
    }

    /**
     * Returns the uncompressed bytes of the first entry; an archive without entries yields an
     * empty array, because read returns -1 when no entry is open.
     */
    public static byte[] descompactar(byte[] data) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipInputStream zip = new ZipInputStream(bis);
        // only the first entry of the archive is read
        zip.getNextEntry();

        byte[] buffer = new byte[4096];
        int count;
        while ((count = zip.read(buffer)) != -1) {
            bos.write(buffer, 0, count);
        }
        zip.close();

        return bos.toByteArray();
    }

    /**
     * Appends the exercise's last-level Dallelix expense natures to mapNaturezaDespesa without
     * clearing it. Errors are shown and swallowed, leaving the list short, after which
     * retornarNDDallelix fails for natures it cannot find.
     */
    private List<NaturezaDespesaDallelix> carregaMapNaturezaDespesa() {
        try {
            String sql = "SELECT NATUREZA_DESPESA, NIVEL FROM CONTABIL_NAT_DES_DALLELIX WHERE ULTIMO = '1' AND ID_EXERCICIO = " + Global.exercicio;

            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                while (rs.next()) {
                    NaturezaDespesaDallelix naturezaDespesa = new NaturezaDespesaDallelix();
                    naturezaDespesa.setNatureza(rs.getString(1));
                    naturezaDespesa.setNivel(rs.getString(2));
                    mapNaturezaDespesa.add(naturezaDespesa);

                }
                rs.close();
            } catch (SQLException ex) {
                Util.mensagemErro("Ocorreu um erro ao retornar layout de contas");
                ex.printStackTrace();
            } catch (Exception ex) {
                Util.mensagemErro("Ocorreu um erro ao retornar layout de contas");
                ex.printStackTrace();
            }
        } finally {
        };
        return mapNaturezaDespesa;
    }

    /**
     * Appends the exercise's Dallelix revenue codes, trimmed and cut to 8 characters; a null code
     * or one shorter than 8 characters throws inside the try, which shows a message and ends the
     * load at that row.
     */
    private List<NaturezaReceitaDallelix> carregaMapNaturezaReceita() throws SQLException {

        try {
            String sql = "SELECT id_receita, NIVEL FROM CONTABIL_NAT_REC_DALLELIX \n"
                    + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n";

            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                while (rs.next()) {
                    NaturezaReceitaDallelix naturezaReceita = new NaturezaReceitaDallelix();
                    naturezaReceita.setNatureza(rs.getString(1).trim().substring(0, 8));
                    mapNaturezaReceita.add(naturezaReceita);
                }
            } catch (SQLException ex) {
                Util.mensagemErro("Ocorreu um erro ao carregar receitas dallelix");
                ex.printStackTrace();
            } catch (Exception ex) {
                Util.mensagemErro("Ocorreu um erro ao carregar receitas dallelix");
                ex.printStackTrace();
            }
        } finally {
        };
        return mapNaturezaReceita;
    }

    /**
     * Appends one Conta per accounting layout row of the exercise and returns the shared list. The
     * layout query does not depend on the organ; the organ and its PO are set on each Conta.
     */
    private List<Conta> carregaMapContasContabil(String orgao) throws SQLException {
        String sql = "SELECT L.CONTA, L.TIPO1, L.TIPO2, L.TIPO3, L.TIPO4, L.TIPO5, L.TIPO6, MAX(PC.SUPERAVIT) SUPERAVIT, MAX(PC.DIVIDA_CONSOLIDADA), MAX(PC.NIVEL) \n";
        if (Global.exercicio >= 2020) {
            sql += ", L.TIPO7 \n";
        }
        // Plan attributes (superavit, consolidated debt, level) are joined either directly by code
        // and exercise or through the previous-plan mapping, and MAX collapses several matches
        // into one row per layout group. Only rows whose TIPO1 to TIPO6 contain none of NR, ND or
        // FS qualify; TIPO7 is not checked.
        sql += " FROM CONTABIL_LAYOUT_MSC L \n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA_ANTERIOR CPCA ON CPCA.ID_PLANO = L.CONTA AND CPCA.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON (PC.ID_PLANO = L.CONTA AND PC.ID_EXERCICIO = L.ID_EXERCICIO) OR (PC.ID_REGPLANO = CPCA.ID_REGPLANO)\n"
                + "WHERE L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ('NR' NOT IN (COALESCE(L.TIPO1, ''),COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, ''))\n"
                + "AND 'ND' NOT IN(COALESCE(L.TIPO1, ''), COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, ''))\n"
                + "AND 'FS' NOT IN(COALESCE(L.TIPO1, ''), COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, ''))\n"
                + ")\n"
                + "GROUP BY L.CONTA, L.TIPO1, L.TIPO2, L.TIPO3, L.TIPO4, L.TIPO5, L.TIPO6";
        // TIPO7 is selected and grouped only from 2020, and then appears as column 11.
        if (Global.exercicio >= 2020) {
            sql += " , L.TIPO7";
        }
        ResultSet rs = c.createStatement().executeQuery(sql);
        String po = this.carregaPO(orgao);
        boolean layoutImportado = false;
        while (rs.next()) {
            layoutImportado = true;
            Conta conta = new Conta();
            conta.setConta(rs.getString(1));
            // PO 10131 and 10132, and exercises up to 2019, keep every type except ES; other POs
            // also lose CF and CO. A dropped type is stored as null and so produces no IC column.
            // TIPO7 is read only for 2020 and 2021.
            if (po.equals("10131") || po.equals("10132") || Global.exercicio <= 2019) {
                conta.setTipo1(rs.getString(2) != null && !rs.getString(2).equals("ES") ? rs.getString(2) : null);
                conta.setTipo2(rs.getString(3) != null && !rs.getString(3).equals("ES") ? rs.getString(3) : null);
                conta.setTipo3(rs.getString(4) != null && !rs.getString(4).equals("ES") ? rs.getString(4) : null);
                conta.setTipo4(rs.getString(5) != null && !rs.getString(5).equals("ES") ? rs.getString(5) : null);
                conta.setTipo5(rs.getString(6) != null && !rs.getString(6).equals("ES") ? rs.getString(6) : null);
                conta.setTipo6(rs.getString(7) != null && !rs.getString(7).equals("ES") ? rs.getString(7) : null);
                if (Global.exercicio >= 2020 && Global.exercicio < 2022) {
                    conta.setTipo7(rs.getString(11) != null && !rs.getString(11).equals("ES") ? rs.getString(11) : null);
                }
            } else {
                conta.setTipo1(rs.getString(2) != null && !rs.getString(2).equals("ES") && !rs.getString(2).equals("CF") && !rs.getString(2).equals("CO") ? rs.getString(2) : null);
                conta.setTipo2(rs.getString(3) != null && !rs.getString(3).equals("ES") && !rs.getString(3).equals("CF") && !rs.getString(3).equals("CO") ? rs.getString(3) : null);
                conta.setTipo3(rs.getString(4) != null && !rs.getString(4).equals("ES") && !rs.getString(4).equals("CF") && !rs.getString(4).equals("CO") ? rs.getString(4) : null);
                conta.setTipo4(rs.getString(5) != null && !rs.getString(5).equals("ES") && !rs.getString(5).equals("CF") && !rs.getString(5).equals("CO") ? rs.getString(5) : null);
                conta.setTipo5(rs.getString(6) != null && !rs.getString(6).equals("ES") && !rs.getString(6).equals("CF") && !rs.getString(6).equals("CO") ? rs.getString(6) : null);
                conta.setTipo6(rs.getString(7) != null && !rs.getString(7).equals("ES") && !rs.getString(7).equals("CF") && !rs.getString(7).equals("CO") ? rs.getString(7) : null);
                if (Global.exercicio < 2022) {
                    conta.setTipo7(rs.getString(11) != null && !rs.getString(11).equals("ES") && !rs.getString(11).equals("CF") && !rs.getString(11).equals("CO") ? rs.getString(11) : null);
                }
            }

            conta.setOrgao(orgao);
            conta.setSuperavit(rs.getString(8));
            // Consolidated debt: '1' is kept, any other value becomes empty, and null stays null.
            conta.setDividaConsolidada((rs.getString(9) == null ? null : (rs.getString(9).equals("1") ? rs.getString(9) : "")));
            conta.setPO(po);

            mapContasContabil.add(conta);
        }
        // An exercise without layout rows is fatal for the whole generation.
        if (!layoutImportado) {
            Util.mensagemAlerta("Nenhum layout importado para o exercício.\nImporte em: Movimento > Matriz de saldo contábil > Importar layout");
            throw new RuntimeException("Nenhum layout importado para o exercício.\nImporte em: Movimento > Matriz de saldo contábil > Importar layout");
        }
        rs.close();

        return mapContasContabil;
    }

    /**
     * Appends the current-account layout rows, those with NR, ND, FS or FR among TIPO1 to TIPO6. A
     * row with FR but none of NR, ND or FS is loaded here and also by carregaMapContasContabil,
     * which is the overlap processarContaContabil checks. Errors are shown and swallowed.
     */
    private List<Conta> carregaMapContasCorrente(String orgao) {
        try {
            String sql = "SELECT L.CONTA, L.TIPO1, L.TIPO2, L.TIPO3, L.TIPO4, L.TIPO5, L.TIPO6, MAX(PC.SUPERAVIT) SUPERAVIT, MAX(PC.DIVIDA_CONSOLIDADA), MAX(PC.NIVEL) \n";
            if (Global.exercicio >= 2020) {
                sql += ", L.TIPO7";
            }

            // Plan attributes are joined only directly by code and exercise, without the
            // previous-plan mapping.
            sql += " FROM CONTABIL_LAYOUT_MSC L \n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_PLANO = L.CONTA AND PC.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "WHERE L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND ('NR' IN (COALESCE(L.TIPO1, ''),COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, ''))\n"
                    + " OR 'ND' IN (COALESCE(L.TIPO1, ''),COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, ''))\n"
                    + " OR 'FS' IN (COALESCE(L.TIPO1, ''),COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, '')) OR 'FR' IN (COALESCE(L.TIPO1, ''),COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, '')))\n";
            sql += " GROUP BY L.CONTA, L.TIPO1, L.TIPO2, L.TIPO3, L.TIPO4, L.TIPO5, L.TIPO6";
            if (Global.exercicio >= 2020) {
                sql += ", L.TIPO7";
            }

            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                String po = this.carregaPO(orgao);
                while (rs.next()) {
                    Conta conta = new Conta();
                    conta.setConta(rs.getString(1));
                    // Outside PO 10131 and 10132 from 2020, ES and CF are dropped but CO is kept,
                    // unlike in the accounting list.
                    if (po.equals("10131") || po.equals("10132") || Global.exercicio <= 2019) {
                        conta.setTipo1(rs.getString(2) != null && !rs.getString(2).equals("ES") ? rs.getString(2) : null);
                        conta.setTipo2(rs.getString(3) != null && !rs.getString(3).equals("ES") ? rs.getString(3) : null);
                        conta.setTipo3(rs.getString(4) != null && !rs.getString(4).equals("ES") ? rs.getString(4) : null);
                        conta.setTipo4(rs.getString(5) != null && !rs.getString(5).equals("ES") ? rs.getString(5) : null);
                        conta.setTipo5(rs.getString(6) != null && !rs.getString(6).equals("ES") ? rs.getString(6) : null);
                        conta.setTipo6(rs.getString(7) != null && !rs.getString(7).equals("ES") ? rs.getString(7) : null);
                        if (Global.exercicio >= 2020 && Global.exercicio < 2022) {
                            conta.setTipo7(rs.getString(11) != null && !rs.getString(11).equals("ES") ? rs.getString(11) : null);
                        }
                    } else {
                        conta.setTipo1(rs.getString(2) != null && !rs.getString(2).equals("ES") && !rs.getString(2).equals("CF") ? rs.getString(2) : null);
                        conta.setTipo2(rs.getString(3) != null && !rs.getString(3).equals("ES") && !rs.getString(3).equals("CF") ? rs.getString(3) : null);
                        conta.setTipo3(rs.getString(4) != null && !rs.getString(4).equals("ES") && !rs.getString(4).equals("CF") ? rs.getString(4) : null);
                        conta.setTipo4(rs.getString(5) != null && !rs.getString(5).equals("ES") && !rs.getString(5).equals("CF") ? rs.getString(5) : null);
                        conta.setTipo5(rs.getString(6) != null && !rs.getString(6).equals("ES") && !rs.getString(6).equals("CF") ? rs.getString(6) : null);
                        conta.setTipo6(rs.getString(7) != null && !rs.getString(7).equals("ES") && !rs.getString(7).equals("CF") ? rs.getString(7) : null);
                        if (Global.exercicio < 2022) {
                            conta.setTipo7(rs.getString(11) != null && !rs.getString(11).equals("ES") && !rs.getString(11).equals("CF") ? rs.getString(11) : null);
                        }
                    }
                    conta.setOrgao(orgao);
                    conta.setSuperavit(rs.getString(8));
                    conta.setDividaConsolidada((rs.getString(9) == null ? null : (rs.getString(9).equals("1") ? rs.getString(9) : "")));
                    conta.setPO(po);

                    mapContasCorrente.add(conta);
                }
                rs.close();
            } catch (SQLException ex) {
                Util.mensagemErro("Ocorreu um erro ao retornar layout de contas");
                ex.printStackTrace();
            } catch (Exception ex) {
                Util.mensagemErro("Ocorreu um erro ao retornar layout de contas");
                ex.printStackTrace();
            }
        } finally {
        };
        return mapContasCorrente;
    }

    /**
     * PO code of the organ, from mapOrgaoPO or a query on c. A found code, even a null one, is
     * cached; no row or an error returns null without caching.
     */
    private String carregaPO(String orgao) {
        try {
            if (mapOrgaoPO != null) {
                if (mapOrgaoPO.containsKey(orgao)) {
                    return mapOrgaoPO.get(orgao);
                }
            }

            try {
                String sql = "SELECT CODIGO_PO_DALLELIX FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?";

                try {
                    PreparedStatement ps = c.prepareStatement(sql);
                    ps.setString(1, orgao);
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {
                        mapOrgaoPO.put(orgao, rs.getString(1));
                        return rs.getString(1);
                    }
                    rs.close();
                    return null;
                } catch (SQLException ex) {
                    Util.mensagemErro("Ocorreu um erro ao retornar informações do órgao");
                    ex.printStackTrace();
                    return null;
                } catch (Exception ex) {
                    Util.mensagemErro("Ocorreu um erro ao retornar informações do órgao");
                    ex.printStackTrace();
                    return null;
                }
            } finally {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the IBGE code of the current organ through its own transaction, since gerarGalroNex
     * closes c before writing the file. Returns an empty string when no row exists or the query
     * fails, which gerarArquivoCSV treats as fatal. The organ id is inserted unquoted.
     */
    private String getCodigoIBGE() {
        String orgaoAtual = Global.Orgao.id;
        String sql = "SELECT O.ID_IBGE \n"
                + "FROM CONTABIL_ORGAO O \n"
                + "WHERE ID_ORGAO = " + orgaoAtual;
        Connection c = null;
        try {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) return rs.getString("ID_IBGE");
            rs.close();
        } catch (SQLException e) {
            // Em caso de falha retorna vazio.
        } finally {
            try { c.close(); } catch (SQLException e) {}
        }
        return "";
    }

    // Tipos aceitos FR, ES e CO quando IC estiver vazio.
    private boolean verificaInconsistencias() {
        // Accounting rows: every type without an IC value, other than FR, ES and CO, is recorded,
        // so one account can add several entries.
        for (Conta c: mapContasContabil) {
            if (c.getTipo1() != null && c.getIc1() == null
                    && !c.getTipo1().equals("FR") && !c.getTipo1().equals("ES") && !c.getTipo1().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo1());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo2() != null && c.getIc2() == null
                    && !c.getTipo2().equals("FR") && !c.getTipo2().equals("ES") && !c.getTipo2().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo2());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo3() != null && c.getIc3() == null
                    && !c.getTipo3().equals("FR") && !c.getTipo3().equals("ES") && !c.getTipo3().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo3());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo4() != null && c.getIc4() == null
                    && !c.getTipo4().equals("FR") && !c.getTipo4().equals("ES") && !c.getTipo4().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo4());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo5() != null && c.getIc5() == null
                    && !c.getTipo5().equals("FR") && !c.getTipo5().equals("ES") && !c.getTipo5().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo5());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo6() != null && c.getIc6() == null
                    && !c.getTipo6().equals("FR") && !c.getTipo6().equals("ES") && !c.getTipo6().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo6());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
            if (c.getTipo7() != null && c.getIc7() == null
                    && !c.getTipo7().equals("FR") && !c.getTipo7().equals("ES") && !c.getTipo7().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo7());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
        }

        // Tipos aceitos FR, ES, CF e CO quando IC estiver vazio.
        for (Conta c: mapContasCorrente) {
            // The else-if chain records only the first offending type of each current-account row.
            if (c.getTipo1() != null && c.getIc1() == null
                    && !c.getTipo1().equals("FR") && !c.getTipo1().equals("ES")
                    && !c.getTipo1().equals("CF") && !c.getTipo1().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo1());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else if  (c.getTipo2() != null && c.getIc2() == null
                    && !c.getTipo2().equals("FR") && !c.getTipo2().equals("ES")
                    && !c.getTipo2().equals("CF") && !c.getTipo2().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo2());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else if  (c.getTipo3() != null && c.getIc3() == null
                    && !c.getTipo3().equals("FR") && !c.getTipo3().equals("ES")
                    && !c.getTipo3().equals("CF") && !c.getTipo3().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo3());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else if  (c.getTipo4() != null && c.getIc4() == null
                    && !c.getTipo4().equals("FR") && !c.getTipo4().equals("ES")
                    && !c.getTipo4().equals("CF") && !c.getTipo4().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo4());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else  if (c.getTipo5() != null && c.getIc5() == null
                    && !c.getTipo5().equals("FR") && !c.getTipo5().equals("ES")
                    && !c.getTipo5().equals("CF") && !c.getTipo5().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo5());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else  if (c.getTipo6() != null && c.getIc6() == null
                    && !c.getTipo6().equals("FR") && !c.getTipo6().equals("ES")
                    && !c.getTipo6().equals("CF") && !c.getTipo6().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo6());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            } else if (c.getTipo7() != null && c.getIc7() == null
                    && !c.getTipo7().equals("FR") && !c.getTipo7().equals("ES")
                    && !c.getTipo7().equals("CF") && !c.getTipo7().equals("CO")) {
                Inconsistencia i = new Inconsistencia();
                i.setIdentificador(c.getConta());
                i.setTipo(c.getTipo7());
                preencheChavePrimaria(c, i);
                mapInconsistencias.add(i);
            }
        }
        // Also true when inconsistencies were recorded earlier during processing, so those alone
        // block the file.
        return !mapInconsistencias.isEmpty();
    }

    /**
     * Compares, per class group, the imbalance between debit and credit final balances of the
     * current-account rows with that of the accounting rows, and flags a group when the
     * current-account imbalance is larger. Example: accounting 1000 D and 1000 C gives 0,
     * current-account 500 D and 400 C gives 100, and 100 minus 0 is positive, so the patrimonial
     * group is flagged.
     */
    private boolean verificaInconsistenciaSaldoDebitoDiferenteDoCredito() {

        // The arrays stay sorted because Arrays.binarySearch requires it; first digits 0 and 9
        // fall in no group.
        int[] classePatrimonial = new int[]{1,2,3,4};
        int[] classeOrcamentaria = new int[]{5,6};
        int[] classeControle = new int[]{7,8};

        double[] somaPatrimonial = new double[]{0,0};
        double[] somaOrcamentaria = new double[]{0,0};
        double[] somaControle = new double[]{0,0};

        for (Conta c: mapContasContabil) {

            int classeConta = Integer.parseInt(c.getConta().substring(0, 1));
            // Any final nature other than D counts as credit.
            boolean naturezaDebito = c.getNaturezaFinal().equals("D") ? true : false;
            double saldoFinal = c.getSaldoFinal();
            boolean ehClassePatrimonial = Arrays.binarySearch(classePatrimonial, classeConta) >= 0;
            boolean ehClasseOrcamentaria = Arrays.binarySearch(classeOrcamentaria, classeConta) >= 0;
            boolean ehClasseControle = Arrays.binarySearch(classeControle, classeConta) >= 0;

            if (ehClassePatrimonial) {
                if (naturezaDebito) {
                    somaPatrimonial[0] += saldoFinal;
                } else {
                    somaPatrimonial[1] += saldoFinal;
                }
            } else if (ehClasseOrcamentaria) {
                if (naturezaDebito) {
                    somaOrcamentaria[0] += saldoFinal;
                } else {
                    somaOrcamentaria[1] += saldoFinal;
                }
            } else if (ehClasseControle) {
                if (naturezaDebito) {
                    somaControle[0] += saldoFinal;
                } else {
                    somaControle[1] += saldoFinal;
                }
            }

        }

        // The difference is rounded to two decimals through String.format; replacing the comma
        // covers locales whose decimal separator is a comma.
        double saldoFinalClassePatrimonialContabil = Math.abs(new Double(String.format("%.2f", somaPatrimonial[0]-somaPatrimonial[1]).replace(",",".")));
        double saldoFinalClasseOrcamentariaContabil = Math.abs(new Double(String.format("%.2f", somaOrcamentaria[0]-somaOrcamentaria[1]).replace(",",".")));
        double saldoFinalClasseControleContabil = Math.abs(new Double(String.format("%.2f", somaControle[0]-somaControle[1]).replace(",",".")));

        // The sums restart for the current-account rows, so the log messages below show
        // current-account sums.
        somaPatrimonial[0] = 0;
        somaPatrimonial[1] = 0;
        somaOrcamentaria[0] = 0;
        somaOrcamentaria[1] = 0;
        somaControle[0] = 0;
        somaControle[1] = 0;

        for (Conta c: mapContasCorrente) {

            int classeConta = Integer.parseInt(c.getConta().substring(0, 1));
            boolean naturezaDebito = c.getNaturezaFinal().equals("D") ? true : false;
            double saldoFinal = c.getSaldoFinal();
            boolean ehClassePatrimonial = Arrays.binarySearch(classePatrimonial, classeConta) >= 0;
            boolean ehClasseOrcamentaria = Arrays.binarySearch(classeOrcamentaria, classeConta) >= 0;
            boolean ehClasseControle = Arrays.binarySearch(classeControle, classeConta) >= 0;

            if (ehClassePatrimonial) {
                if (naturezaDebito) {
                    somaPatrimonial[0] += saldoFinal;
                } else {
                    somaPatrimonial[1] += saldoFinal;
                }
            } else if (ehClasseOrcamentaria) {
                if (naturezaDebito) {
                    somaOrcamentaria[0] += saldoFinal;
                } else {
                    somaOrcamentaria[1] += saldoFinal;
                }
            } else if (ehClasseControle) {
                if (naturezaDebito) {
                    somaControle[0] += saldoFinal;
                } else {
                    somaControle[1] += saldoFinal;
                }
            }

        }

        double saldoFinalClassePatrimonialCorrente = Math.abs(new Double(String.format("%.2f", somaPatrimonial[0]-somaPatrimonial[1]).replace(",",".")));
        double saldoFinalClasseOrcamentariaCorrente = Math.abs(new Double(String.format("%.2f", somaOrcamentaria[0]-somaOrcamentaria[1]).replace(",",".")));
        double saldoFinalClasseControleCorrente = Math.abs(new Double(String.format("%.2f", somaControle[0]-somaControle[1]).replace(",",".")));

        // A negative result, where the accounting rows are less balanced than the current-account
        // rows, is not flagged.
        double saldoFinalClassePatrimonial = saldoFinalClassePatrimonialCorrente - saldoFinalClassePatrimonialContabil;
        double saldoFinalClasseOrcamentaria = saldoFinalClasseOrcamentariaCorrente - saldoFinalClasseOrcamentariaContabil;
        double saldoFinalClasseControle = saldoFinalClasseControleCorrente - saldoFinalClasseControleContabil;

        String tipo = "Inconsist\u00eancia", item = "Falha", identificacao = "D\u00e9bitos iguais aos Cr\u00e9ditos",
                descricao = "O somat\u00f3rio dos valores devedores (D) %.2f \u00e9 diferente dos credores (C) %.2f das contas iniciadas por %s.",
                classe = "";
        boolean erro = false;

        // Each flagged group adds one inconsistency and one log row.
        if (saldoFinalClassePatrimonial > 0) {
            Inconsistencia i = new Inconsistencia();
            i.setIdentificador("Saldo d\u00e9bito e cr\u00e9dito classe patrim\u00f4nio");
            mapInconsistencias.add(i);
            classe = "1, 2, 3 e 4";
            dlg.setLogTabela(tipo, item, identificacao, String.format(descricao, somaPatrimonial[0], somaPatrimonial[1], classe));
            erro = true;
        }
        if (saldoFinalClasseOrcamentaria > 0) {
            Inconsistencia i = new Inconsistencia();
            i.setIdentificador("Saldo d\u00e9bito e cr\u00e9dito classe or\u00e7amento");
            mapInconsistencias.add(i);
            classe = "5 e 6";
            dlg.setLogTabela(tipo, item, identificacao, String.format(descricao, somaOrcamentaria[0], somaOrcamentaria[1], classe));
            erro = true;
        }
        if (saldoFinalClasseControle > 0) {
            Inconsistencia i = new Inconsistencia();
            i.setIdentificador("Saldo d\u00e9bito e cr\u00e9dito classe controle");
            mapInconsistencias.add(i);
            classe = "7 e 8";
            dlg.setLogTabela(tipo, item, identificacao, String.format(descricao, somaControle[0], somaControle[1], classe));
            erro = true;
        }
        return erro;
    }

    /**
     * Fills table and keys so the inconsistency dialog can point to the record: PO goes to the
     * organ's PO code, FP to the plan's superavit and DC to its consolidated debt. Other types are
     * left without table or keys.
     */
    private void preencheChavePrimaria(Conta conta, Inconsistencia i) {
        if (i.getTipo().equals("PO")) {
            i.setTabela("CONTABIL_ORGAO");
            i.setTipo("CODIGO_PO_DALLELIX");
            i.setIdentificador(conta.getOrgao());
            ChavePrimaria cp = new ChavePrimaria("ID_ORGAO", Util.quotarStr(conta.getOrgao()));
            i.getChaves().add(cp);
        } else if (i.getTipo().equals("FP") || i.getTipo().equals("DC")) {
            i.setTabela("CONTABIL_PLANO_CONTA");
            i.setTipo(i.getTipo().equals("FP")? "SUPERAVIT" : "DIVIDA_CONSOLIDADA");
            ChavePrimaria cp = new ChavePrimaria("ID_PLANO", Util.quotarStr(conta.getConta()));
            i.getChaves().add(cp);
            cp = new ChavePrimaria("ID_EXERCICIO", Global.exercicio + "");
            i.getChaves().add(cp);
        }
    }

    /**
     * Superavit of the level-6 plan account for the exercise; F when no such row exists or the
     * query fails, and null when the row holds null.
     */
    private String getSuperavit(String conta, int idExercicio) {
        String sql = "select superavit from contabil_plano_conta pc\n" +
                "where pc.id_plano = " + Util.quotarStr(conta) +
                " and pc.id_exercicio = " + idExercicio +
                " and pc.nivel = 6";
        ResultSet rs = null;
        try {
            rs = c.createStatement().executeQuery(sql);
            if (rs.next()) return rs.getString("SUPERAVIT");
            rs.close();
        } catch (SQLException e) {
            // Em caso de falha assume "F".
        }
        return "F";
    }

    /**
     * The two accounts the accounting pass skips; a new list is built on each call.
     */
    private List<String> cNivel6PcaspcNivel5Mcasp() {
        List<String> contas = new ArrayList<String>();

        contas.add("218910500");
        contas.add("722110100");

        return contas;
    }

    /**
     * Gerador do XML de Restos a Pagar do módulo de geração de Matriz de Saldos
     * Contábeis: gera os lançamentos da conta de débito e da conta de crédito
     *
     * @param tipo "CORRENTE" ou "CONTABIL"
     * @param contaCorrente a conta corrente usada quando o tipo é "CORRENTE"
     * @param movimentoMensal o movimento usado quando o tipo é "CONTABIL"
     * @param contaCred a conta contábil de crédito
     * @param contaDeb a conta contábil de débito
     * @param orgao o código do órgão
     */
    private String gerarXmlRestos(String tipo, ContaCorrente contaCorrente,
            MovimentoMensal_ movimentoMensal, String contaCred, String contaDeb, String orgao) {

        // Returns an empty string when tipo is CORRENTE and the entry is not a DotacaoUtilizada_,
        // or when tipo is neither value.
        String xml = "";
        double saldo_final_deb = 0.00;
        double saldo_final_cred = 0.00;
        String natureza = "";

        // CORRENTE writes two DotacaoUtilizada_14 elements copying the entry's classification: the
        // first on contaDeb with the nature opposite to the source's final nature, the second on
        // contaCred with the same nature. Each has initial balance 0 and a final balance equal to
        // the source's, carried entirely by its movement.
        if (tipo.equals("CORRENTE")) {
            if (contaCorrente instanceof DotacaoUtilizada_) {
                DotacaoUtilizada_ dot = (DotacaoUtilizada_) contaCorrente;

                // CONTA DÉBITO
                if (contaCorrente.getMovimentoContabil().getNatFinal().equals("C")) {
                    saldo_final_deb = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                    saldo_final_cred = 0.00;
                    natureza = "D";
                } else {
                    saldo_final_deb = 0.00;
                    saldo_final_cred = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                    natureza = "C";
                }
                xml += "<DotacaoUtilizada_14>\n";
                xml += "<EntidadeOrcamentaria>\n";
                xml += "<gen:Orgao>" + orgao.substring(1, 1) + "</gen:Orgao>\n";
                xml += "<gen:UO>0</gen:UO>\n";
                xml += "<gen:UE>00</gen:UE>\n";
                xml += "</EntidadeOrcamentaria>\n";

                xml += "<Funcao>" + dot.getFuncao() + "</Funcao>\n";
                xml += "<SubFuncao>" + dot.getSubFuncao() + "</SubFuncao>\n";
                xml += "<Programa>" + dot.getPrograma() + "</Programa>\n";
                xml += "<Acao>" + dot.getAcao() + "</Acao>\n";
                xml += "<ClassificacaoDespesa>" + dot.getClassificacaoDespesa() + "</ClassificacaoDespesa>\n";
                xml += "<FonteRecursos>" + dot.getFonteRecursos() + "</FonteRecursos>\n";
                xml += "<CodigoAplicacao>" + dot.getCodigoAplicacao() + "</CodigoAplicacao>\n";
                xml += "<ContaContabil>" + contaDeb + "</ContaContabil>\n";

                xml += "<MovimentoContabil>\n";
                xml += "<SaldoInicial>0.00</SaldoInicial>\n";
                xml += "<NatInicial>" + natureza + "</NatInicial>\n";
                xml += "<MovimentoCredito>" + saldo_final_cred + "</MovimentoCredito>\n";
                xml += "<MovimentoDebito>" + saldo_final_deb + "</MovimentoDebito>\n";
                // Numbers are written with Double.toString, so 500 appears as 500.0.
                xml += "<SaldoFinal>" + contaCorrente.getMovimentoContabil().getSaldoFinalDbl() + "</SaldoFinal>\n";
                xml += "<NatFinal>" + natureza + "</NatFinal>\n";
                xml += "</MovimentoContabil>\n";
                xml += "</DotacaoUtilizada_14>\n";

                // CONTA CREDITO
                if (contaCorrente.getMovimentoContabil().getNatFinal().equals("C")) {
                    saldo_final_deb = 0.00;
                    saldo_final_cred = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                    natureza = "C";
                } else {
                    saldo_final_deb = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                    saldo_final_cred = 0.00;
                    natureza = "D";
                }
                xml += "<DotacaoUtilizada_14>\n";
                xml += "<EntidadeOrcamentaria>\n";
                xml += "<gen:Orgao>" + orgao.substring(1, 1) + "</gen:Orgao>\n";
                xml += "<gen:UO>0</gen:UO>\n";
                xml += "<gen:UE>00</gen:UE>\n";
                xml += "</EntidadeOrcamentaria>\n";

                xml += "<Funcao>" + dot.getFuncao() + "</Funcao>\n";
                xml += "<SubFuncao>" + dot.getSubFuncao() + "</SubFuncao>\n";
                xml += "<Programa>" + dot.getPrograma() + "</Programa>\n";
                xml += "<Acao>" + dot.getAcao() + "</Acao>\n";
                xml += "<ClassificacaoDespesa>" + dot.getClassificacaoDespesa() + "</ClassificacaoDespesa>\n";
                xml += "<FonteRecursos>" + dot.getFonteRecursos() + "</FonteRecursos>\n";
                xml += "<CodigoAplicacao>" + dot.getCodigoAplicacao() + "</CodigoAplicacao>\n";
                xml += "<ContaContabil>" + contaCred + "</ContaContabil>\n";

                xml += "<MovimentoContabil>\n";
                xml += "<SaldoInicial>0.00</SaldoInicial>\n";
                xml += "<NatInicial>" + natureza + "</NatInicial>\n";
                xml += "<MovimentoCredito>" + saldo_final_cred + "</MovimentoCredito>\n";
                xml += "<MovimentoDebito>" + saldo_final_deb + "</MovimentoDebito>\n";
                xml += "<SaldoFinal>" + contaCorrente.getMovimentoContabil().getSaldoFinalDbl() + "</SaldoFinal>\n";
                xml += "<NatFinal>" + natureza + "</NatFinal>\n";
                xml += "</MovimentoContabil>\n";
                xml += "</DotacaoUtilizada_14>\n";
            }
        } else if (tipo.equals("CONTABIL")) {

            // CONTA CRÉDITO
            if (movimentoMensal.getMovimentoContabil().getNatFinal().equals("C")) {
                saldo_final_deb = 0.00;
                saldo_final_cred = movimentoMensal.getMovimentoContabil().getSaldoFinalDbl();
                natureza = "C";
            } else {
                saldo_final_deb = movimentoMensal.getMovimentoContabil().getSaldoFinalDbl();
                saldo_final_cred = 0.00;
                natureza = "D";
            }

            // CONTABIL: the first MovimentoMensal goes to contaCred with the source's nature, the
            // second to contaDeb with the opposite. A source 622130100 ending at 500 C gives
            // 622130500 with credit 500 C and 622130100 with debit 500 D.
            xml += "<MovimentoMensal>\n";
            xml += "<CodigoContabil>\n";
            xml += "<ContaContabil>" + contaCred + "</ContaContabil>\n";
            xml += "<EntidadeCtb>1</EntidadeCtb>\n";
            xml += "</CodigoContabil>\n";

            xml += "<MovimentoContabil>\n";
            xml += "<SaldoInicial>0.00</SaldoInicial>\n";
            xml += "<NatInicial>" + natureza + "</NatInicial>\n";
            xml += "<MovimentoCredito>" + saldo_final_cred + "</MovimentoCredito>\n";
            xml += "<MovimentoDebito>" + saldo_final_deb + "</MovimentoDebito>\n";
            xml += "<SaldoFinal>" + movimentoMensal.getMovimentoContabil().getSaldoFinalDbl() + "</SaldoFinal>\n";
            xml += "<NatFinal>" + natureza + "</NatFinal>\n";
            xml += "</MovimentoContabil>\n";
            xml += "</MovimentoMensal>\n";

            // CONTA DÉBITO
            if (movimentoMensal.getMovimentoContabil().getNatFinal().equals("C")) {
                saldo_final_deb = movimentoMensal.getMovimentoContabil().getSaldoFinalDbl();
                saldo_final_cred = 0.00;
                natureza = "D";
            } else {
                saldo_final_deb = 0.00;
                saldo_final_cred = movimentoMensal.getMovimentoContabil().getSaldoFinalDbl();
                natureza = "C";
            }

            xml += "<MovimentoMensal>\n";
            xml += "<CodigoContabil>\n";
            xml += "<ContaContabil>" + contaDeb + "</ContaContabil>\n";
            xml += "<EntidadeCtb>1</EntidadeCtb>\n";
            xml += "</CodigoContabil>\n";

            xml += "<MovimentoContabil>\n";
            xml += "<SaldoInicial>0.00</SaldoInicial>\n";
            xml += "<NatInicial>" + natureza + "</NatInicial>\n";
            xml += "<MovimentoCredito>" + saldo_final_cred + "</MovimentoCredito>\n";
            xml += "<MovimentoDebito>" + saldo_final_deb + "</MovimentoDebito>\n";
            xml += "<SaldoFinal>" + movimentoMensal.getMovimentoContabil().getSaldoFinalDbl() + "</SaldoFinal>\n";
            xml += "<NatFinal>" + natureza + "</NatFinal>\n";
            xml += "</MovimentoContabil>\n";
            xml += "</MovimentoMensal>\n";
        }
        return xml;
    }

    /**
     * Passes when every EMO empenho of the organ in the exercise is fully paid, or when at least
     * one EMR or SER record exists for the exercise. Example: one empenho with 1000 committed and
     * 600 paid leaves 400 open, so passing needs an EMR or SER record. Runs on its own
     * transaction.
     */
    private boolean validarImportacaoRestos(String org) throws SQLException {
        String sql = "";
        boolean out = true;

        Connection co = null;

        co = acesso.novaTransacao();

        sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, FH.ID_APLICACAO, \n"
                + "FH.ID_UNIDADE, E.ID_REGEMPENHO, E.VALOR, E.ID_EXERCICIO, E.TIPO_DESPESA, D.ID_DESPESA\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n\n"
                + "WHERE E.TIPO_DESPESA = 'EMO' AND E.ID_ORGAO = " + Util.quotarStr(org) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + " ORDER BY 1";

        try {

            ResultSet rs = co.createStatement().executeQuery(sql);
            while (rs.next()) {
                // Stops at the first empenho with an open balance.
                double vl_empenhado = this.getEmpenhado(rs.getInt("ID_EMPENHO"), rs.getString("TIPO_DESPESA"), Global.exercicio, org);
                double vl_pago = this.getPago(rs.getInt("ID_EMPENHO"), rs.getString("TIPO_DESPESA"), Global.exercicio, org);
                double vl_divida = vl_empenhado - vl_pago;
                if (vl_divida > 0) {
                    out = false;
                    break;
                }
            }
            if (out == false) {

                sql = "select count(*) from CONTABIL_EMPENHO where ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(org) + " and TIPO_DESPESA in ('EMR', 'SER')";
                rs = co.createStatement().executeQuery(sql);
                rs.next();
                int qtde = rs.getInt(1);

                if (qtde > 0) {
                    out = true;
                }
            }
            rs.getStatement().close();
            return out;
        } catch (SQLException ex) {
            // A query failure is logged and the result computed so far is returned, which is true
            // if no open empenho was found.
            Logger.getLogger(GalroNex.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (co != null) {
                co.close();
            }
        }
        return out;
    }

    /**
     * EMO: sum of EMO and EOA values for the empenho in the exercise. Other types: the EMR total
     * plus the sum of variations recorded in the previous exercise for this year on the listed
     * fichas or accounts, since that sum is negated and then subtracted.
     */
    public double getEmpenhado(int id_empenho, String tipo, int id_exercicio, String org) {
        String sql = "";
        double vl_cancelado = 0.00;

        if (tipo.equals("EMO")) {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho
                    + " AND TIPO_DESPESA IN ('EMO', 'EOA') AND ID_ORGAO = " + Util.quotarStr(org)
                    + " AND ID_EXERCICIO = " + id_exercicio;
        } else {
            int ano = Global.exercicio - 1;
            String where_sql = "\nand (v.ID_FICHA IN (8,50,53,54) or p.ID_PLANO IN ('891220100', '632910100', '631990000')) ";

            sql = "SELECT SUM(V.VALOR) FROM CONTABIL_VARIACAO V\n\n"
                + "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE V.ID_EMPENHO = " + id_empenho + " AND V.ID_EXERCICIO = " + ano + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(org) + "\n"
                + "AND V.ANO = " + id_exercicio + where_sql;
            // First column of the first row of the result.
            Vector retorno = acesso.getVector(sql);
            Object[] lin_c = (Object[]) retorno.get(0);
            vl_cancelado = Util.extrairDouble(lin_c[0]) * -1;

            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho
                    + " AND TIPO_DESPESA = 'EMR' AND ID_ORGAO = " + Util.quotarStr(org)
                    + " AND ID_EXERCICIO = " + id_exercicio;
        }
        Vector v = acesso.getVector(sql);
        Object[] lin = (Object[]) v.get(0);

        return Util.extrairDouble(lin[0]) - vl_cancelado;
    }

    /**
     * Payments made in the given exercise for the empenho's rows of the matching type group: EMO,
     * EOA, SEO and SOA for EMO, otherwise EMR, ERA, SER and SRA.
     */
    public double getPago(int id_empenho, String tipo, int exercicio, String org) {
        String sql_tipo = "";
        if (tipo.equals("EMO")) {
            sql_tipo = "'EMO', 'EOA', 'SEO', 'SOA'";
        } else {
            sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
        }

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho
                + " AND E.ID_ORGAO = " + Util.quotarStr(org) + " AND P.ID_EXERCICIO = " + exercicio;

        Vector v = acesso.getVector(sql);
        Object[] lin = (Object[]) v.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Gerador do header e footer do XML de Restos a Pagar do módulo de geração
     * da Matriz de Saldos Contábil
     *
     * @param tipo tipo da contabilidade a ser considerada
     * @return xml o conteúdo do XML de Retos a Pagar
     */
    private String prepararXmlRestos(String tipo, String xml) {
        String out = "";
        String xml_header = "";
        String xml_footer = "";
        // Empty input gives empty output, which processarContaContabil treats as nothing to read.
        if (!xml.equals("")) {
            if (tipo.equals("CORRENTE")) {
                // The schema file name embeds the exercise. Exercise N points to
                // SYRIRIA_CONTASCORRENTES_N_A.XSD.
                xml_header = "<DetalheMovimentoMensal_14 xmlns=\"http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis\" xmlns:aux=\"http://www.tce.sp.gov.br/syriria/xml/auxiliar\" xmlns:gen=\"http://www.tce.sp.gov.br/syriria/xml/generico\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCORRENTES_" + Global.exercicio + "_A.XSD\">\n";
                xml_header += "<Descritor>\n";
                xml_header += "<gen:AnoExercicio>" + Global.exercicio + "</gen:AnoExercicio>\n";
                xml_header += "<gen:TipoDocumento>BALANCETE-ISOLADO-CONTA-CORRENTE</gen:TipoDocumento>\n";
                xml_header += "<gen:Entidade>1</gen:Entidade>\n";
                xml_header += "<gen:Municipio>0000</gen:Municipio>\n";
                xml_header += "<gen:DataCriacaoXML>0000-00-00</gen:DataCriacaoXML>\n";
                // The descriptor declares month 13, with constant entity, municipality and
                // creation-date values.
                xml_header += "<gen:MesExercicio>13</gen:MesExercicio>\n";
                xml_header += "</Descritor>\n";
                // CORRENTE fragments sit inside a ContasCorrentes_14 container, whereas CONTABIL
                // fragments go straight under the root.
                xml_header += "<ContasCorrentes_14>\n";

                xml_footer = "</ContasCorrentes_14>\n";
                xml_footer += "</DetalheMovimentoMensal_14>\n";
                out = xml_header + xml + xml_footer;
            } else if (tipo.equals("CONTABIL")) {
                xml_header = "<BalanceteContabilGeral_14 xmlns=\"http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis\" xmlns:aux=\"http://www.tce.sp.gov.br/syriria/xml/auxiliar\" xmlns:gen=\"http://www.tce.sp.gov.br/syriria/xml/generico\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCONTABEIS_" + Global.exercicio + "_A.XSD\">\n";
                xml_header += "<Descritor>\n";
                xml_header += "<gen:AnoExercicio>" + Global.exercicio + "</gen:AnoExercicio>\n";
                xml_header += "<gen:TipoDocumento>BALANCETE-ISOLADO-CONTA-CONTABIL</gen:TipoDocumento>\n";
                xml_header += "<gen:Entidade>1</gen:Entidade>\n";
                xml_header += "<gen:Municipio>0000</gen:Municipio>\n";
                xml_header += "<gen:DataCriacaoXML>0000-00-00</gen:DataCriacaoXML>\n";
                xml_header += "<gen:MesExercicio>13</gen:MesExercicio>\n";
                xml_header += "</Descritor>\n";

                xml_footer = "</BalanceteContabilGeral_14>\n";
                out = xml_header + xml + xml_footer;
            }
        }
        return out;
    }

    /**
     * Fills the account equivalences: mapContaDePara (applied) and the 2019 and 2022 lists of those
     * other organs may use. The equivalence pairs of the original program could not be recovered
     * from it (they are neither in the sources nor in the database), so the lists stay empty and
     * every account is exported as itself.
     */
    private void preencherDePara() throws SQLException {
        mapContaDePara.clear();
        mapContaDePara2019.clear();
        mapContaDePara2022.clear();
    }

    /**
     * Rebuilds mapReceitaDePara for the exercise from the revenue equivalence table through c; on
     * SQLException the map keeps the rows read so far.
     */
    private void preencherDeParaReceita() {
        mapReceitaDePara = new HashMap<String, String>();
        String sql
                = "select rec_syriria.id_receita as receita_syriria, rec_dallelix.id_receita as receita_dallelix \n"
                + "from CONTABIL_RECEITA_SYRIRIA_DALLELIX cras\n"
                + "inner join contabil_receita rec_syriria on rec_syriria.id_regreceita=cras.id_regreceita_syriria\n"
                + "inner join contabil_nat_rec_dallelix rec_dallelix on rec_dallelix.id_regreceita=cras.id_regreceita_dallelix\n"
                + "where cras.id_exercicio = " + Global.exercicio;

        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                // Both codes are cut to their first 8 characters. Rows that share the same
                // 8-character SYRIRIA prefix overwrite each other, so the last one read wins. A
                // code shorter than 8 characters throws StringIndexOutOfBoundsException, which the
                // SQLException handler does not catch.
                mapReceitaDePara.put(rs.getString(1).substring(0, 8), rs.getString(2).substring(0, 8));
            }
        } catch (SQLException ex) {
            Logger.getLogger(GalroNex.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
