package galronex;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import galronex.classes.Conta;
import galronex.classes.ContaDeParaFonteRecurso;
import galronex.classes.Inconsistencia;

/**
 * Builds the accounting balance matrix for the selected organs and month by accumulating
 * accounting and current-account values into the lists below.
 */
public class GalroNex
{
    private List<String>                    orgaos;
    private Acesso                          acesso;
    private int                             mes;
    private List<Conta>                     mapContasContabil     = new ArrayList<Conta>();
    private List<Conta>                     mapContasCorrente     = new ArrayList<Conta>();
    private List<Inconsistencia>            mapInconsistencias    = new ArrayList<Inconsistencia>();
    private DlgGalroNex          dlg;
    private List<ContaDeParaFonteRecurso>   mapContaDePara2019    = new ArrayList<ContaDeParaFonteRecurso>();
    private List<ContaDeParaFonteRecurso>   mapContaDePara2022    = new ArrayList<ContaDeParaFonteRecurso>();
    private boolean                         restosPagar;
    private String                          xml_resto;
    private Connection c;

    /**
     * Returns true only when every organ was processed and no inconsistency was found; the CSV
     * file is written only in that case.
     */
    public boolean gerarGalroNex() throws SQLException, IOException, CloneNotSupportedException, Exception
    {
        // Cleared before the organ loop so a repeated run starts from empty lists.
        mapContasContabil.clear();
        mapContasCorrente.clear();
        carregaMapNaturezaDespesa();
        carregaMapNaturezaReceita();
        for (String org : orgaos)
        {
            dlg.setLogTabela("Log", "Informativo", "Início", "Carregando contas da Matriz do órgão " + org + "...");
            carregaMapContasContabil(org);
            carregaMapContasCorrente(org);
            dlg.setLogTabela("Log", "Informativo", "Processamento", "Processando valores das contas do órgão " + org + "...");
            if (!processarContaCorrente(org))
            {
                return false;
            }

            // Only current accounts with some nonzero value are kept, before
            // processarContaContabil checks this list to decide whether an account's values come
            // from its current account.
            List<Conta> lstAux = new ArrayList<>();
            for (Conta c : mapContasCorrente)
            {
                if (verificaContaSaldo(c))
                {
                    lstAux.add(c);
                }
            }
            mapContasCorrente = lstAux;

            processarContaContabil(org, mes);
            // Period 13 is built from the restos XML gathered during the month-12 pass, so it must
            // run after processarContaContabil(org, mes).
            if (mes == 12 && restosPagar) //insere restos a pagar em dezembro
            {
                processarContaContabil(org, 13);
            }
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
        // The debit/credit check runs only when verificaInconsistencias returned false.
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
            // The HashSet drops repeated inconsistencies according to Inconsistencia equality
            // before they are shown.
            DlgInconsistencias dlgInconsistencias = new DlgInconsistencias(acesso,new ArrayList<>(new HashSet(mapInconsistencias)));
            dlgInconsistencias.setVisible(true);
            return false;
        }        
    }
    

    /**
     * True when any of the four values is nonzero; the doubles are compared exactly with zero.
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
        Connection co = null;
        // Starts at 1, so the printed total is one more than the number of split accounts.
        int contasNaoAcumuladas = 1;
        String contaTeste = "";

        // The December regular pass restarts the restos XML, so restos from the previous organ are
        // not carried into this organ's period 13.
        if(mes == 12 && mes_gerar != 13) xml_resto = "";

        try
        {
            String xml = "";
            String sql = "";

            // Period 13 in December is not read from the database; an empty restos XML makes the
            // method return without changes.
            if(mes == 12 && mes_gerar == 13)
            {
                if(!xml_resto.equals("")) xml = prepararXmlRestos("CONTABIL", xml_resto);
            }
            else
            {
                sql =
                    "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" +
                    "where ID_ORGAO = " + Util.quotarStr(org) + "\n" +
                    "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "and MES_REFERENCIA = " + mes_gerar + "\n" +
                    "and DESCRICAO like 'SYRIRIA - CONTA CONTABIL ISOL%'";
                co = acesso.novaTransacao();
                ResultSet rs = co.createStatement().executeQuery(sql);

                // A missing stored file aborts the whole generation.
                if(!rs.next())
                {
                    Util.mensagemErro("Estão faltando arquivos contábil do orgão: " + org + " Mês: " + mes_gerar);
                    throw new RuntimeException("Estão faltando arquivos contábil do orgão: " + org);
                }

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

            if(xml.equals("")) return;

            final BalanceteContabilGeral_ b;

            try
            {
                // With this replacer "_" stays "_" in XML names, so field names ending in an
                // underscore map directly.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, Global.exercicio);
                b = (BalanceteContabilGeral_) x.fromXML(xml);
            }
            catch (Exception ex)
            {
                Util.mensagemErro("Estão faltando arquivos contábil do orgão: " + org);
                throw new RuntimeException(ex);
            }

            ArrayList<MovimentoMensal_> ms = b.getMovimentoContabil();

            dlg.getPbProgresso().setMaximum(ms.size());
            dlg.getPbProgresso().setValue(0);

            for (MovimentoMensal_ c : ms)
            {
                dlg.getPbProgresso().setValue(dlg.getPbProgresso().getValue() + 1);

                // In the December pass these three accounts are also written into the restos XML,
                // each paired with its target account, for the later period-13 pass.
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

                Conta contaEquals = new Conta();

                contaEquals.setOrgao(org);
                contaEquals.setConta(c.getCodigoContabil().getContaContabil());

                ContaDeParaFonteRecurso dePara = new ContaDeParaFonteRecurso();
                dePara.setContraPartida(contaEquals.getConta());

                List<ContaDeParaFonteRecurso> mapAux;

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
                    // The loop does not stop at the first match, so with several matches the last
                    // one decides the account.
                    for (ContaDeParaFonteRecurso aux : mapAux)
                    {
                        if (aux.equals(dePara))
                        {
                            contaEquals.setConta(aux.getConta());
                        }
                    }
                }

                if (mapContasContabil.indexOf(contaEquals) == -1)
                {
                    continue;
                }

                if (cNivel6PcaspcNivel5Mcasp().contains(c.getCodigoContabil().getContaContabil()))
                {
                    continue;
                }

                contaTeste = c.getCodigoContabil().getContaContabil();
                // The probe carries only organ and account, so indexOf returns the first entry
                // with that key.
                Conta conta = mapContasContabil.get(mapContasContabil.indexOf(contaEquals));

                //Verifica superávit e acumulação
                String superavitMcasp = getSuperavit(c.getCodigoContabil().getContaContabil(), Global.exercicio);

                // When the superávit differs, the accumulated values move to an appended clone and
                // the original entry is zeroed and relabelled; later movements of the account
                // accumulate into the original, because indexOf finds it first.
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

                if (conta.exigeFonteRecurso())
                {
                    // Accounts that have a current-account entry are not accumulated here.
                    if (mapContasCorrente.indexOf(contaEquals) != -1)
                    {
                        continue;
                    }
                    else
                    {
                        String fonteRecursoDallelix = retornarFonteRecursoFichaExtra(Util.quotarStr(org), Global.exercicio, conta.getConta());

                        // null keeps the current source, an empty result becomes "1501" and
                        // "INCONSISTENCIA" leaves the source blank.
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

                // In period 14 of a month-13 run the initial balance is dropped so only the
                // period's movement is added.
                if(mes == 13 && mes_gerar == 14)
                {
                    c.getMovimentoContabil().setSaldoInicial(0D);
                }

                acumular(conta, c.getMovimentoContabil(), "contabil", false);
            }
        }
        finally
        {
            // Runs on success and on error, so the transaction connection is always closed.
            System.out.println("Total de contas alteradas Superavit e acumulação :" + contasNaoAcumuladas);

            if(co != null) co.close();

            System.gc();
        }
    }
}
