package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.contascorrentes.xml.IdentificadorReceitas_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.ClassificacaoReceita;

import componente.Acesso;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExportarContasCorrentes extends ExportarSyririaAbstrato
{
    /**
     * Shared by all instances and unboxed in prepararMapaAnterior2014, so it must hold a value
     * before that method runs or a NullPointerException is thrown.
     */
    private static Integer id_exercicio;

    private Map mapaAnterior;

    /**
     * Rebuilds the previous-period map for 2014 in two steps. First it remaps accounts through
     * getMapaContas2014, summing remapped entries that share a key. Then it adds the opening
     * entries (TIPO 'ABE', MES <= 1) of accounts 832310000 and 832320000 from
     * SYRIRIA_IDENTIFICADOR_RECEITA for the given orgaos. Rows with a missing or rejected revenue
     * code are logged as critical and skipped.
     */
    private static Map<String,ContaCorrente> prepararMapaAnterior2014(final Acesso a,Map<String,ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, java.sql.Connection transacao) throws SQLException
    {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2014(a);

        Map<String,ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for(ContaCorrente cc:mapaAnterior.values())
        {
            // Balances of 832300000 are cleared before the remapping below. If that account is
            // mapped to a new one, it moves with zero balances and adds nothing when merged.
            if(cc.getContaContabil().equals("832300000"))
            {
                cc.getMovimentoContabil().setSaldoFinal(0d);
                cc.getMovimentoContabil().setSaldoInicial(0d);
            }

            String novaConta = mapContas.get(cc.getContaContabil());
            if(novaConta!=null)
            {
                // The ContaCorrente from mapaAnterior is changed in place and reused in the
                // result, so the caller's objects carry the new account afterwards. The key is
                // read only after the account is replaced. A later entry with the same key is
                // summed into the one already kept and is not stored itself.
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
            else
            {
                novoMapa.put(cc.getIdCorrente(),cc);
            }
        }


        Conjunto contasContabeis = new Conjunto();
        // The elements carry SQL quotes because the set is concatenated into both IN clauses of
        // the query.
        contasContabeis.addElemento("'832310000'");
        contasContabeis.addElemento("'832320000'");


        Set<String> contasset = new HashSet<>();
        for(int i = 0; i<contasContabeis.size();i++)
        {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s);
        }


        
        String sql = "select\n"+
        "NATUREZA_DEBITO,\n"+
        "NATUREZA_CREDITO,\n"+
        "ID_REGPLANO_DEBITO,\n"+
        "ID_REGPLANO_CREDITO,\n"+
        "ID_PLANO_DEBITO,\n"+
        "ID_PLANO_CREDITO,\n"+
        "ID_TRIBUNAL,\n"+
        "ID_RECEITA,\n"+
        "VALOR,\n"+
        "MES,\n"+
        "ID_LANCTO,\n"+
        "TIPO\n"+
        "from SYRIRIA_IDENTIFICADOR_RECEITA\n"+
        "where ID_ORGAO in "+orgaos+" " +
        "and ID_EXERCICIO = ? " +
        "and (ID_PLANO_DEBITO in " + contasContabeis
        + " or ID_PLANO_CREDITO in " + contasContabeis + ")" +
        " and MES <= 1 and TIPO = 'ABE'";

        System.out.println(sql);

        PreparedStatement ps=transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);

        ResultSet rs=ps.executeQuery();

        while(rs.next())
        {
            int mes_lancto = rs.getInt("MES");
            String subver_ = subver;
            // For exercise 2012 and months before 5, revenue codes are validated under subversion
            // "A" instead of subver. The query only returns MES <= 1, so in 2012 every row here
            // uses "A".
            if (id_exercicio == 2012 && mes_lancto < 5) {
                subver_ = "A";
            }

            String id = "Tipo de lançamento: " + rs.getString("TIPO") + " Id.: " + rs.getString("ID_LANCTO");

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if(contasset.contains(id_debito))
            {
                String id_receita =rs.getString("ID_RECEITA");

                if(id_receita==null)
                {
                    log.addLogItem("Identificador de receita - Conta: "+id_debito, "Sem código de receita no lançamento. ID_LANCTO: "+rs.getInt("ID_LANCTO") , id,TipoItemLog.Critico);
                    // Skipping the rest of the row does not lose the credit side. It would run the
                    // same null and validity checks on the same ID_RECEITA and fail again, so the
                    // row is logged once instead of twice.
                    continue;
                }
                else
                {
                    // A code is accepted only when it has at least 8 characters and
                    // ClassificacaoReceita accepts it for the exercise and subversion.
                    if(id_receita.length()<8 ||!ClassificacaoReceita.isReceitaValida(id_receita,ExportarContasCorrentes.id_exercicio, subver_))
                    {
                        log.addLogItem("Identificador de receita - Conta: "+id_debito,  "Receita inválida." , id,TipoItemLog.Critico);
                        continue;
                    }
                    else
                    {
                        IdentificadorReceitas_ c = new IdentificadorReceitas_();
                        c.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                        c.setContaContabil(id_debito);

                        int id_tribunal = rs.getInt("ID_TRIBUNAL");
                        c.setEntidade(id_tribunal);


                        double vl = rs.getDouble("VALOR");
                        double vl_inicial;

                        // The whole amount goes to one place. Rows from a month before mes go into
                        // the opening balance, and the rest go into the period movement. With mes
                        // = 1, a row with MES 0 gives vl_inicial = VALOR and vl = 0, while a row
                        // with MES 1 gives vl_inicial = 0 and vl = VALOR. The query keeps only MES
                        // <= 1, so any mes of 2 or more sends every row to the opening balance.
                        if (rs.getInt("MES") < mes)
                        {
                            vl_inicial = vl;
                            vl = 0;
                        }
                        else
                        {
                            vl_inicial = 0;
                        }

                        // The debit side fills the second and fourth amount arguments, and the
                        // credit call below fills the first and third. Keep these positions paired
                        // when changing either call. The entry is kept only when this returns
                        // true. NATUREZA_DEBITO must not be null, or equals throws a
                        // NullPointerException.
                        if(MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),
                            0, vl_inicial,
                            0,vl,
                            rs.getString("NATUREZA_DEBITO").equals("C")))
                        {
                            // An entry with the same key is summed into the one already in the
                            // map, and the first one inserted is the one kept.
                            ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                            if(cc == null)
                            {
                                novoMapa.put(c.getIdCorrente(),c);
                            }
                            else
                            {
                                MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                            }
                        }
                    }
                }
            }

            // Checked independently of the debit side, so a row whose debit and credit accounts
            // both match yields one entry per side.
            if(contasset.contains(id_credito))
            {
                String id_receita =rs.getString("ID_RECEITA");
                if(id_receita==null)
                {
                    log.addLogItem("Identificador de receita - Conta: "+id_credito,  "Sem código de receita no lançamento.  ID_LANCTO: "+rs.getInt("ID_LANCTO") ,TipoItemLog.Critico);
                }
                else
                {
                    if(id_receita.length()<8 || !ClassificacaoReceita.isReceitaValida(id_receita,id_exercicio,subver_))
                    {
                        log.addLogItem("Identificador de receita - Conta: "+id_credito,  "Receita inválida.", "Receita: " + id_receita ,TipoItemLog.Critico);
                    }
                    else
                    {
                        IdentificadorReceitas_ c = new IdentificadorReceitas_();
                        c.setClassificacaoEconomicaReceita(rs.getString("ID_RECEITA"));
                        c.setContaContabil(id_credito);

                        int id_tribunal = rs.getInt("ID_TRIBUNAL");
                        c.setEntidade(id_tribunal);


                        double vl = rs.getDouble("VALOR");
                        double vl_inicial;

                        if (rs.getInt("MES") < mes)
                        {
                            vl_inicial = vl;
                            vl = 0;
                        }
                        else
                        {
                            vl_inicial = 0;
                        }


                        // Mirror of the debit call, with the amounts in the first and third
                        // arguments. NATUREZA_CREDITO must not be null, or equals throws a
                        // NullPointerException.
                        if(MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(),
                            vl_inicial, 0,
                            vl, 0,
                            rs.getString("NATUREZA_CREDITO").equals("C")))
                        {
                            ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                            if(cc == null)
                            {
                                novoMapa.put(c.getIdCorrente(),c);
                            }
                            else
                            {
                                MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                            }
                        }
                    }
                }
            }
        }

        return novoMapa;

    }

    /**
     * Etapa 0 for 2015. It remaps accounts with getMapaContas2015Etapa0 and drops entries whose
     * new account is in getContasCorrentesMortas2015. Entries that end up with the same key are
     * summed, whether remapped or not. The objects of mapaAnterior are modified in place and
     * reused.
     */
    private static Map<String,ContaCorrente> prepararMapaAnterior2015Etapa0(final Acesso a,Map<String,ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, java.sql.Connection transacao) throws SQLException
    {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2015Etapa0(a);
        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2015();


        // Etapa 0: Preparar mapa de contas correntes de acordo com o plano de contas vigente

        Map<String,ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for(ContaCorrente cc:mapaAnterior.values())
        {
            String novaConta = mapContas.get(cc.getContaContabil());
            // Only remapped entries are tested against the list. An entry whose own account is in
            // the list but has no mapping stays. Dropped entries are not logged, and their
            // balances are absent from the result.
            if(novaConta!=null && contasCorrentesMortas.contains(novaConta))
            {
                continue;
            }

            if(novaConta!=null)
            {
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
            else
            {
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
        }

        return novoMapa;

    }


    /**
     * Same steps as the 2015 Etapa 0 version, with the 2016 Etapa 0 map and no filter on dropped
     * accounts.
     */
    private static Map<String,ContaCorrente> prepararMapaAnterior2016Etapa0(final Acesso a,Map<String,ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, java.sql.Connection transacao) throws SQLException
    {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2016Etapa0(a);

        // Etapa 0: Preparar mapa de contas correntes de acordo com o plano de contas vigente

        Map<String,ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for(ContaCorrente cc:mapaAnterior.values())
        {
            String novaConta = mapContas.get(cc.getContaContabil());
            if(novaConta!=null)
            {
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
            else
            {
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
        }

        return novoMapa;

    }

    /**
     * Same steps as prepararMapaAnterior2016Etapa0, but with the Etapa 1 map.
     */
    private static Map<String,ContaCorrente> prepararMapaAnterior2016Etapa1(final Acesso a,Map<String,ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, java.sql.Connection transacao) throws SQLException
    {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2016Etapa1(a);

        // Etapa I: Preparar mapa de contas correntes de acordo com o plano de contas vigente

        Map<String,ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for(ContaCorrente cc:mapaAnterior.values())
        {
            String novaConta = mapContas.get(cc.getContaContabil());
            if(novaConta!=null)
            {
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
            else
            {
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
        }

        return novoMapa;

    }

    /**
     * Same steps as prepararMapaAnterior2015Etapa0, but with the Etapa 1 account map.
     */
    private static Map<String,ContaCorrente> prepararMapaAnterior2015Etapa1(final Acesso a,Map<String,ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, java.sql.Connection transacao) throws SQLException
    {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2015Etapa1(a);
        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2015();

        // Etapa I: Preparar mapa de contas correntes de acordo com o plano de contas vigente

        Map<String,ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for(ContaCorrente cc:mapaAnterior.values())
        {
            String novaConta = mapContas.get(cc.getContaContabil());
            if(novaConta!=null && contasCorrentesMortas.contains(novaConta))
            {
                continue;
            }

            if(novaConta!=null)
            {
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
            else
            {
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }
                else
                {
                    novoMapa.put(cc.getIdCorrente(),cc);
                }
            }
        }

        return novoMapa;

    }

    /**
     * Accounts whose remapped entries are dropped in the 2015 Etapa 0 and Etapa 1 steps. A new set
     * is built on each call, so a caller may change it without affecting later calls.
     */
    private static HashSet<String> getContasCorrentesMortas2015()
    {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("121310102");
        return contasCorrentesMortas;
    }

    /**
     * A new set is built on each call, so a caller may change it without affecting later calls.
     */
    private static HashSet<String> getContasCorrentesMortas2018()
    {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("892100000");
        contasCorrentesMortas.add("892110000");
        contasCorrentesMortas.add("892200000");
        contasCorrentesMortas.add("892210000");
        contasCorrentesMortas.add("892000000");
        contasCorrentesMortas.add("211110106");
        contasCorrentesMortas.add("113210200");
        contasCorrentesMortas.add("113210300");
        contasCorrentesMortas.add("113210400");
        contasCorrentesMortas.add("113210500");
        contasCorrentesMortas.add("113210600");
        contasCorrentesMortas.add("113210700");
        contasCorrentesMortas.add("113210800");
        contasCorrentesMortas.add("113210900");
        contasCorrentesMortas.add("113211000");
        contasCorrentesMortas.add("113211100");
        contasCorrentesMortas.add("113211200");
        contasCorrentesMortas.add("113211300");
        contasCorrentesMortas.add("113211400");
        contasCorrentesMortas.add("113219900");
        contasCorrentesMortas.add("113220700");
        contasCorrentesMortas.add("113220900");
        contasCorrentesMortas.add("113221000");
        contasCorrentesMortas.add("113221400");
        contasCorrentesMortas.add("113229900");
        contasCorrentesMortas.add("113819900");
        contasCorrentesMortas.add("114111500");
        contasCorrentesMortas.add("894000000");
        contasCorrentesMortas.add("894100000");
        contasCorrentesMortas.add("894110000");
        contasCorrentesMortas.add("894200000");
        contasCorrentesMortas.add("894210000");
        contasCorrentesMortas.add("894220000");
        contasCorrentesMortas.add("894220100");
        contasCorrentesMortas.add("894220101");
        contasCorrentesMortas.add("894220102");
        contasCorrentesMortas.add("894220103");
        contasCorrentesMortas.add("894220300");

        return contasCorrentesMortas;
    }


    /**
     * A new set is built on each call, so a caller may change it without affecting later calls.
     */
    private static HashSet<String> getContasCorrentesMortas2019()
    {
        HashSet<String> contasCorrentesMortas = new HashSet<>();

        contasCorrentesMortas.add("212130209");
        contasCorrentesMortas.add("212140109");
        contasCorrentesMortas.add("212140209");
        contasCorrentesMortas.add("212150109");
        contasCorrentesMortas.add("212150209");
        contasCorrentesMortas.add("218910103");
        contasCorrentesMortas.add("218910113");
        contasCorrentesMortas.add("218910502");
        contasCorrentesMortas.add("218910512");
        contasCorrentesMortas.add("218910902");
        contasCorrentesMortas.add("218910912");

        return contasCorrentesMortas;
    }



    /**
     * A new set is built on each call. Its only member is also in
     * getIdentificadorReceitaAlteradas2018.
     */
    private static HashSet<String> getArrecadacaoDiariaAlteradas2018()
    {
        HashSet<String> arrecadacao = new HashSet<>();
        arrecadacao.add("894110100");
        return arrecadacao;
    }



    /**
     * A new set is built on each call. 112510401 is added twice, and the second add has no effect
     * on a HashSet.
     */
    private static HashSet<String> getIdentificadorReceitaAlteradas2018()
    {

        HashSet<String> identificadoReceita = new HashSet<>();

        identificadoReceita.add("112110101");
        identificadoReceita.add("112110106");
        identificadoReceita.add("112110105");
        identificadoReceita.add("112110107");
        identificadoReceita.add("112110108");
        identificadoReceita.add("112110199");
        identificadoReceita.add("112110201");
        identificadoReceita.add("112110202");
        identificadoReceita.add("112110301");
        identificadoReceita.add("112110401");
        identificadoReceita.add("112117000");
        identificadoReceita.add("112120101");
        identificadoReceita.add("112120105");
        identificadoReceita.add("112120106");
        identificadoReceita.add("112120107");
        identificadoReceita.add("112120108");
        identificadoReceita.add("112120199");
        identificadoReceita.add("112120201");
        identificadoReceita.add("112120202");
        identificadoReceita.add("112120301");
        identificadoReceita.add("112120401");
        identificadoReceita.add("112127000");
        identificadoReceita.add("112130101");
        identificadoReceita.add("112130105");
        identificadoReceita.add("112130106");
        identificadoReceita.add("112130107");
        identificadoReceita.add("112130108");
        identificadoReceita.add("112130199");
        identificadoReceita.add("112130201");
        identificadoReceita.add("112130202");
        identificadoReceita.add("112130301");
        identificadoReceita.add("112130401");
        identificadoReceita.add("112137000");
        identificadoReceita.add("112140101");
        identificadoReceita.add("112140105");
        identificadoReceita.add("112140106");
        identificadoReceita.add("112140107");
        identificadoReceita.add("112140108");
        identificadoReceita.add("112140199");
        identificadoReceita.add("112140201");
        identificadoReceita.add("112140202");
        identificadoReceita.add("112140301");
        identificadoReceita.add("112140401");
        identificadoReceita.add("112147000");
        identificadoReceita.add("112150101");
        identificadoReceita.add("112150105");
        identificadoReceita.add("112150106");
        identificadoReceita.add("112150107");
        identificadoReceita.add("112150108");
        identificadoReceita.add("112150199");
        identificadoReceita.add("112150201");
        identificadoReceita.add("112150202");
        identificadoReceita.add("112150301");
        identificadoReceita.add("112150401");
        identificadoReceita.add("112157000");
        identificadoReceita.add("112510101");
        identificadoReceita.add("112510105");
        identificadoReceita.add("112510106");
        identificadoReceita.add("112510107");
        identificadoReceita.add("112510108");
        identificadoReceita.add("112510201");
        identificadoReceita.add("112510202");
        identificadoReceita.add("112510301");
        identificadoReceita.add("112510401");
        identificadoReceita.add("112510500");
        identificadoReceita.add("112510600");
        identificadoReceita.add("112519900");
        identificadoReceita.add("112520101");
        identificadoReceita.add("112520105");
        identificadoReceita.add("112520106");
        identificadoReceita.add("112520107");
        identificadoReceita.add("112520108");
        identificadoReceita.add("112520201");
        identificadoReceita.add("112520202");
        identificadoReceita.add("112520301");
        identificadoReceita.add("112520401");
        identificadoReceita.add("112529900");
        identificadoReceita.add("112530101");
        identificadoReceita.add("112530105");
        identificadoReceita.add("112530106");
        identificadoReceita.add("112530107");
        identificadoReceita.add("112530108");
        identificadoReceita.add("112530201");
        identificadoReceita.add("112530202");
        identificadoReceita.add("112530301");
        identificadoReceita.add("112530401");
        identificadoReceita.add("112539900");
        identificadoReceita.add("112540101");
        identificadoReceita.add("112540105");
        identificadoReceita.add("112540106");
        identificadoReceita.add("112540107");
        identificadoReceita.add("112540108");
        identificadoReceita.add("112540201");
        identificadoReceita.add("112540202");
        identificadoReceita.add("112540301");
        identificadoReceita.add("112540401");
        identificadoReceita.add("112549900");
        identificadoReceita.add("112550101");
        identificadoReceita.add("112550105");
        identificadoReceita.add("112550106");
        identificadoReceita.add("112550107");
        identificadoReceita.add("112550108");
        identificadoReceita.add("112550201");
        identificadoReceita.add("112550202");
        identificadoReceita.add("112550301");
        identificadoReceita.add("112550401");
        identificadoReceita.add("112559900");
        identificadoReceita.add("121110101");
        identificadoReceita.add("121110102");
        identificadoReceita.add("121110103");
        identificadoReceita.add("121110104");
        identificadoReceita.add("121110170");
        identificadoReceita.add("121110401");
        identificadoReceita.add("121120100");
        identificadoReceita.add("121120400");
        identificadoReceita.add("121130100");
        identificadoReceita.add("121130400");
        identificadoReceita.add("121140100");
        identificadoReceita.add("121140400");
        identificadoReceita.add("121150100");
        identificadoReceita.add("121150400");
        identificadoReceita.add("832110000");
        identificadoReceita.add("112510401");
        identificadoReceita.add("832310100");
        identificadoReceita.add("832310200");
        identificadoReceita.add("832410100");
        identificadoReceita.add("832410200");
        identificadoReceita.add("832510100");
        identificadoReceita.add("832510200");
        identificadoReceita.add("894110100");

        return identificadoReceita;
    }

}
