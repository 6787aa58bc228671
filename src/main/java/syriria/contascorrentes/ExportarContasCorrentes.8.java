package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.ConcessaoConvenios_;
import syriria.contascorrentes.xml.CredorFornecedor_;
import syriria.contascorrentes.xml.RecebimentoConvenios_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExportarContasCorrentes extends ExportarSyririaAbstrato
{

    /**
     * Read at 232 and 324 to decide whether the application code and resource source are filled
     * in, which happens only above 2020. It is unboxed there, so it must be set before this method
     * runs. The queries bind Global.exercicio instead.
     */
    private static Integer id_exercicio;
    private Map mapaAnterior;

    /**
     * Rebuilds the previous map of current accounts: remaps the accounts, drops the ignored and
     * dead ones, and adds the opening movements of concessions, receipts and creditors/suppliers.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2023Etapa0(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException, Exception
    {

        // Maps an old account code to its new one. Codes missing from the map keep their account
        // and go through the else branch.
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2023Etapa0(a);
        Set<String> ignorar = ExportarContasCorrentes.getContasIgnorarMapaAnterior2023();

        // Dead accounts are matched on the old code, before any rename. A null account code is
        // never treated as dead.
        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2023();
        // Keyed by getIdCorrente. The values are the same objects as in mapaAnterior, and their
        // account is changed in place by setContaContabil, so the caller's entries carry the new
        // codes afterwards. When two entries share an id, the first stays and the later one's
        // movement is added to it.
        Map<String, ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        for (ContaCorrente cc : mapaAnterior.values())
        {
            String novaConta = mapContas.get(cc.getContaContabil());

            // Entries that map to this account are dropped before the dead-account and ignore
            // checks, whatever their old code.
            if (novaConta != null && novaConta.equals("228919811"))
            {
                continue;
            }

            if (cc.getContaContabil() != null && contasCorrentesMortas.contains(cc.getContaContabil()))
            {
                continue;
            }
            // A mapped entry is checked against the ignore set by its new code. An unmapped one is
            // checked at 79 by getCodigoContabil().getContaContabil(). The key at 69 is read after
            // the rename.
            if (novaConta != null)
            {
                if (ignorar.contains(novaConta))
                {
                    continue;
                }
                // Renamed in place on the object taken from the input map.
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if (cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                } else
                {
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            } else
            {
                if (ignorar.contains(cc.getCodigoContabil().getContaContabil()))
                {
                    continue;
                }

                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if (cc__ != null)
                {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                } else
                {
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }
        }

        Conjunto contasContabeis = new Conjunto(); // TODAS AS CONTAS QUE OS DADOS COMPLETARÃO
        contasContabeis.addElemento("812210102");
        contasContabeis.addElemento("812210103");

        // The same accounts are kept as a set for the per-row contains tests. The Conjunto itself
        // is concatenated into the SQL as the IN list for both sides.
        Set<String> contasset = new HashSet<>(); // Forçando a conversão para set para facilitar a verificação
        for (int i = 0; i < contasContabeis.size(); i++)
        {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s);
        }

        Map<String, String> tmp_mapa = new HashMap<>();

        // Only opening-balance rows are read: TIPO 'ABE' in month 1 of Global.exercicio, for the
        // given organs, where either side is one of the listed plans. The supplier is the first
        // non-null of the commitment's, the opening's, the variation's and the journal row's
        // supplier. MES is reported as 0 for 'ABE'. So with mes 3 the test 0 < 3 moves the whole
        // value into the initial balance. A blank or null nature becomes 'D', so the equals("C")
        // tests below never see null. ID_RECURSO is the first two characters of the application
        // code and ID_APLICACAO is characters 3 to 9. For "123456789" they are "12" and "3456789".
        // DATA_CONCESSAO is, in this order: the latest non-annulled payment of the commitment up
        // to the row's month of its year or from an earlier year, then the opening payment date,
        // then the variation reference date, then the agreement start date.
        String sql = "select distinct\n"
                + "coalesce(F.CPF_CNPJ, coalesce(ff.CPF_CNPJ, coalesce(fv.CPF_CNPJ, fd.CPF_CNPJ))) AS CPF_CNPJ,\n"
                + "coalesce(F.ID_TIPO, coalesce(ff.ID_TIPO, coalesce(fv.ID_TIPO, fd.ID_TIPO))) AS ID_TIPO,\n"
                + "PD.ID_PLANO as ID_PLANO_DEBITO,\n"
                + "PC.ID_PLANO as ID_PLANO_CREDITO,\n"
                + "PD.ID_REGPLANO as ID_REGPLANO_DEBITO,\n"
                + "PC.ID_REGPLANO as ID_REGPLANO_CREDITO,\n"
                + "coalesce(F.ID_FORNECEDOR, coalesce(ff.ID_FORNECEDOR, coalesce(fv.ID_FORNECEDOR, fd.ID_FORNECEDOR))) AS ID_FORNECEDOR,\n"
                + "C.ID_CONVENIO,\n"
                + "coalesce((select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES  and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc),\n"
                + "coalesce(ab.DATA_PAGTO, v.DT_REFERENCIA, C.DT_VIGENCIA_INICIAL)) as DATA_CONCESSAO,\n"
                + "case when D.TIPO = 'ABE' then 0 else D.MES end as MES,\n"
                + "D.VALOR,\n"
                + "D.ID_EXERCICIO,\n"
                + "O.ID_TRIBUNAL,\n"
                + "case coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\n"
                + "case coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\n"
                + "D.ID_ORGAO,\n"
                + "D.TIPO,\n"
                + "D.ID_LANCTO  ,\n"
                + "SUBSTRING(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) FROM 1 FOR 2) AS ID_RECURSO,\n"
                + "substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 3 for 3) || substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 6 for 4) AS ID_APLICACAO\n"
                + "from CONTABIL_DIARIO D\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA \n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "left join FORNECEDOR fd on fd.ID_FORNECEDOR = d.ID_FORNECEDOR and fd.ID_ORGAO = d.ID_ORGAO\n"
                + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and AB.TIPO_ABERTURA = 'ABE'\n"
                + "left join FORNECEDOR ff on ff.ID_FORNECEDOR = ab.ID_FORNECEDOR and ff.ID_ORGAO = ab.ID_ORGAO\n"
                + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
                + "left join FORNECEDOR fv on fv.ID_FORNECEDOR = v.ID_FORNECEDOR and fv.ID_ORGAO = v.ID_ORGAO\n"
                + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                + "left join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = D.ID_REGEMPENHO and pg.ANULACAO = 'N'\n"
                + "left join FORNECEDOR F on f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\n"
                + "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n"
                + "where D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = ?\n"
                + "and (PC.ID_PLANO in " + contasContabeis + " or PD.ID_PLANO in " + contasContabeis + ")\n"
                + " and D.MES = 1 AND D.TIPO = 'ABE' ";

        PreparedStatement ps = transacao.prepareStatement(sql);
        // The only bound parameter is the year; the organ list is concatenated into the text.
        ps.setInt(1, Global.exercicio);
        ResultSet rs = ps.executeQuery();
        //Indo reconstruindo o DICIONARIO

        Map<String, ContaCorrente> tmp_movimentos = new HashMap<>();

        while (rs.next())
        {

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            //Atualizando o DICIONARIO

            if (contasset.contains(id_debito))
            {
                // Debit and credit are tested separately, not as else-if, so a row with both plans
                // in the set yields two items.
                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_debito);

                String cpf_cnpj = rs.getString("CPF_CNPJ");

                //====================================================================
                try
                {
                    // getInt returns 0 for SQL NULL, so a missing type falls to the default branch
                    // as generic inscription type 0. Any exception from building the identifier is
                    // logged as critical, and the row still goes on with the creditor left
                    // unidentified.
                    int tipo = rs.getInt("ID_TIPO");
                    switch (tipo)
                    {
                        case 1:
                            //CNPJ
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            //IdentificacaoInscricaoGenerica
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }
                } catch (Exception ex)
                {
                    //gravar log por que falta identificaçao do fornecedor
                    log.addLogItem("Problema na identificação do Fornecedor", "Problema na Identicação do fornecedor", "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "", TipoItemLog.Critico);
                }
                //=======================================================================

                //identificando o numero do convenio
                String id_convenio = rs.getString("ID_CONVENIO");
                // Used only as the reference text in the log line below.
                String id = (id_convenio != null) ? "Convênio: " + id_convenio
                        : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");

                c.setEntidade(rs.getInt("ID_TRIBUNAL"));

                Date dtConcessao = rs.getDate("DATA_CONCESSAO");

                // A concession with no date at all is logged as critical and left out of the map.
                if (dtConcessao == null)
                {
                    log.addLogItem("Concessão Convênios - Conta: " + id_credito, "Convênio sem data de concessão.", id, TipoItemLog.Critico);
                    continue;
                }

                Date dt = new java.util.Date(dtConcessao.getTime());

                // The agreement id carries the number in its first four characters and the year in
                // the next four. For example, "00122019" gives number "0012" and year 2019.
                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));

                c.setDataConcessao(dt);

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                // Rows from a month before the export month become initial balance with no period
                // movement. Rows in or after that month are period movement only.
                if (rs.getInt("MES") < mes)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }

                if (id_exercicio > 2020)
                {
                    c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                    c.setFonteRecursos(rs.getString("ID_RECURSO"));
                }

                // On the debit side the amounts go in the second and fourth argument slots; the
                // credit side at 330 uses the first and third. The last argument is true when the
                // debit plan's nature is 'C'. The item is kept only when this call returns true.
                // The first item per getIdCorrente stays in the map, and later items with the same
                // id are summed into it.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                {

                    ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(c.getIdCorrente(), c);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }

                }

            }
            if (contasset.contains(id_credito))
            {

                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_credito);

                String cpf_cnpj = rs.getString("CPF_CNPJ");

                //====================================================================
                try
                {
                    int tipo = rs.getInt("ID_TIPO");
                    switch (tipo)
                    {
                        case 1:
                            //CNPJ
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            //IdentificacaoInscricaoGenerica
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                            break;
                    }
                } catch (Exception ex)
                {
                    //gravar log por que falta identificaçao do fornecedor
                    log.addLogItem("Problema na identificação do Fornecedor", "Problema na Identicação do fornecedor", "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "", TipoItemLog.Critico);
                }
                //=======================================================================

                //identificando o numero do convenio
                String id_convenio = rs.getString("ID_CONVENIO");

                c.setEntidade(rs.getInt("ID_TRIBUNAL"));

                Date dtConcessao = rs.getDate("DATA_CONCESSAO");

                String id = (id_convenio != null) ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");

                if (dtConcessao == null)
                {
                    log.addLogItem("Concessão Convênios - Conta: " + id_debito, "Convênio sem data de concessão.", id, TipoItemLog.Critico);
                    continue;
                }

                Date dt = new java.util.Date(dtConcessao.getTime());

                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));

                c.setDataConcessao(dt);

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }

                if (id_exercicio > 2020)
                {
                    c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                    c.setFonteRecursos(rs.getString("ID_RECURSO"));
                }

                // Credit side: the amounts go in the first and third slots, and the flag comes
                // from the credit plan's nature.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C")))
                {
                    ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(c.getIdCorrente(), c);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }

                }

            }

        }

        //===========BEGIN SYRIRIA_RECEBIMENTO_CONVENIO===========//
        Set<String> contasset_23 = new HashSet<>();
        contasset_23.add("811210103");

        // Reads the receipt rows of the single receipt account, matched on either side.
        sql = "select\n"
                + "ID_TRIBUNAL,\n"
                + "CPF_CNPJ,\n"
                + "ID_TIPO,\n"
                + "ID_CONVENIO,\n"
                + "DATA_RECEBIMENTO,\n"
                + "DATA_RECEBIMENTO2,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "MES,\n"
                + "VALOR,\n"
                + "ID_ORGAO,\n"
                + "ID_EXERCICIO,\n"
                + "NATUREZA_CREDITO,\n"
                + "NATUREZA_DEBITO,\n"
                + "ID_RECURSO,\n"
                + "ID_APLICACAO\n"
                + "from SYRIRIA_RECEBIMENTO_CONVENIO where ID_ORGAO in (" + orgaos + ")" + " and ID_EXERCICIO = ? and (ID_PLANO_CREDITO in ('811210103') or ID_PLANO_DEBITO in ('811210103') ) and MES = ?";

        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        // MES is bound to 0, so only month-0 rows are read, and the MES < 1 test below always
        // moves the whole value into the initial balance. For example, VALOR 500.0 gives
        // vl_inicial 500.0 and vl 0.0.
        ps.setInt(2, 0);
        rs = ps.executeQuery();

        while (rs.next())
        {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasset_23.contains(id_debito))
            {
                RecebimentoConvenios_ rc = new RecebimentoConvenios_();
                rc.setContaContabil(id_debito);

                String cpf_cnpj = rs.getString("CPF_CNPJ");
                String id_convenio = rs.getString("ID_CONVENIO");

                //movimento inicial e finalizaçao
                double vl = rs.getDouble("VALOR");
                double vl_inicial;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }
                int id_tipo = rs.getInt("ID_TIPO");
                try
                {
                    // Types 1 to 3 get a specific identifier and types 4 to 9 a generic
                    // inscription. Any other value, including 0 from a NULL type, leaves the
                    // creditor unset. Unlike the concession blocks, an identifier exception here
                    // ends the whole method as a RuntimeException.
                    switch (id_tipo)
                    {
                        case 1:
                            //CNPJ
                            rc.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            rc.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            rc.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            rc.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                    }
                } catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }

                rc.setEntidade(rs.getInt("ID_TRIBUNAL"));
                // The debit side always takes DATA_RECEBIMENTO2.
                Date dt = rs.getDate("DATA_RECEBIMENTO2");

                // Agreements that are missing or shorter than 8 characters are skipped without a
                // log entry, before the number or year is parsed.
                if (id_convenio == null || id_convenio.length() < 8)
                {
                    continue;
                }

                rc.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                rc.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));

                if (rc != null)
                {
                    rc.setDataRecebimento(dt);
                }

                rc.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                rc.setFonteRecursos(rs.getString("ID_RECURSO"));

                // Same slot layout as the concessions: debit in the second and fourth slots,
                // credit at 548 in the first and third.
                if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                {
                    ContaCorrente cc = novoMapa.get(rc.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(rc.getIdCorrente(), rc);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                    }

                }

            }
            if (contasset_23.contains(id_credito))
            {
                RecebimentoConvenios_ rc = new RecebimentoConvenios_();
                rc.setContaContabil(id_credito);
                String cpf_cnpj = rs.getString("CPF_CNPJ");

                //identificando o numero do convenio
                String id_convenio = rs.getString("ID_CONVENIO");

                //movimento inicial e finalizaçao
                double vl = rs.getDouble("VALOR");
                double vl_inicial;

                if (rs.getInt("MES") < 1)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }

                int id_tipo = rs.getInt("ID_TIPO");
                try
                {
                    switch (id_tipo)
                    {
                        case 1:
                            //CNPJ
                            rc.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            rc.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            rc.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            //IdentificacaoInscricaoGenerica
                            rc.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                    }
                } catch (Exception ex)
                {
                    throw new RuntimeException(ex);
                }

                rc.setEntidade(rs.getInt("ID_TRIBUNAL"));

                //data do recebimento conforme o tipo do lancamento
                Date dt = new java.util.Date();

                if (rs.getString("TIPO").equals("ABE"))
                {
                    dt = rs.getDate("DATA_RECEBIMENTO");
                } else
                {
                    dt = rs.getDate("DATA_RECEBIMENTO2");
                }

                if (id_convenio == null || id_convenio.length() < 8)
                {
                    continue;
                }
                rc.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                rc.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));

                if (rc != null)
                {
                    rc.setDataRecebimento(dt);
                }

                rc.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                rc.setFonteRecursos(rs.getString("ID_RECURSO"));

                if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C")))
                {
                    ContaCorrente cc = novoMapa.get(rc.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(rc.getIdCorrente(), rc);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                    }
                }

            }
        }
        // Closes the receipts statement before the next query reassigns ps and rs.
        rs.getStatement().close();
        //======================END SYRIRIA_RECEBIMENTO_CONVENIO==============//
        //====================BEGIN SYRIRIA_CREDOR_FORNECEDOR=========================//

        Set<String> contasset_3 = new HashSet<>();
        contasset_3.add("218939801");

        //utilizar tambem os dados da SYRIRIA_CREDOR_FORNECEDOR
        sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "CPF_CNPJ,\n"
                + "CPF_CNPJ2,\n"
                + "ID_TIPO,\n"
                + "ID_REGPLANO_DEBITO,\n"
                + "ID_REGPLANO_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "MES,\n"
                + "VALOR,\n"
                + "TIPO,\n"
                + "ID_LANCTO,\n"
                + "ID_TIPO2\n"
                + "from SYRIRIA_CREDOR_FORNECEDOR\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in ('218939801') or ID_PLANO_CREDITO in ('218939801')) and MES = ?";

        // Bound the same way as the receipts query: the year, and month 0.
        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        ps.setInt(2, 0);

        rs = ps.executeQuery();

        while (rs.next())
        {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if (contasset_3.contains(id_debito))
            {

                CredorFornecedor_ cf = new CredorFornecedor_();
                cf.setContaContabil(id_debito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                String cpf_cnpj = null;
                int id_tipo;

                // Which identifier columns name the creditor depends on the counterpart account.
                // When the debit starts with 2188 and the credit with 213, 211 or 1138, the first
                // pair (CPF_CNPJ, ID_TIPO) is used. With the prefixes reversed, the second pair
                // (CPF_CNPJ2, ID_TIPO2) is used. Any other combination falls back to the first
                // pair. The credit side at 747 picks the opposite pair for the same combinations.
                // Both plan ids must be non-null here, since startsWith is called on them.
                if (id_credito.startsWith("213") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");

                } else if (id_debito.startsWith("213") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else if (id_credito.startsWith("211") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");

                } else if (id_debito.startsWith("211") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else if (id_credito.startsWith("1138") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else if (id_debito.startsWith("1138") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                // If the chosen pair has no identifier, the first pair is used instead.
                if (cpf_cnpj == null)
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }

                //logging

                String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");

                // ID_TIPO is read as a string so that NULL can be told apart, since getInt would
                // give 0. A missing type or a missing identifier logs a critical item and skips
                // the row.
                if (rs.getString("ID_TIPO") == null || cpf_cnpj == null)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                    continue;
                } else if (cpf_cnpj == null)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Recontabilize", "Relacionamento quebrado", TipoItemLog.Critico);
                    continue;
                }

                //====================================================================
                boolean problemaId;
                try
                {
                    // Type 10 is sent as a special identification with its type set to "10". Every
                    // type other than 1, 2, 3 and 10 becomes a generic inscription. Only the three
                    // invalid-identifier exceptions are caught, and they log and skip the row; any
                    // other exception leaves the method.
                    switch (id_tipo)
                    {
                        case 1:
                            //CNPJ
                            cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10:
                            //IdentificacaoEspecial
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            cf.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        default:
                            //IdentificacaoInscricaoGenerica
                            cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                    }
                    problemaId = false;
                } catch (CPF_.CPFInvalidoException ex)
                {
                    problemaId = true;
                } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex)
                {
                    problemaId = true;
                } catch (CNPJ_.CNPJInvalidoException ex)
                {
                    problemaId = true;
                }
                //=======================================================================

                if (problemaId)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                    continue;
                }

                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                // The query returns MES 0 only, so with mes 1 or more all of VALOR lands in the
                // initial balance.
                if (rs.getInt("MES") < mes)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }

                // Debit slots as in the concessions; the credit side at 857 uses the first and
                // third.
                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                {

                    ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(cf.getIdCorrente(), cf);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }

                }

            }
            if (contasset_3.contains(id_credito))
            {

                CredorFornecedor_ cf = new CredorFornecedor_();
                cf.setContaContabil(id_credito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                String cpf_cnpj = null;
                int id_tipo;

                if (id_credito.startsWith("213") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");

                } else if (id_debito.startsWith("213") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else if (id_credito.startsWith("211") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");

                } else if (id_debito.startsWith("211") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else if (id_credito.startsWith("1138") && id_debito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    id_tipo = rs.getInt("ID_TIPO2");
                } else if (id_debito.startsWith("1138") && id_credito.startsWith("2188"))
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                } else
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }
                if (cpf_cnpj == null)
                {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    id_tipo = rs.getInt("ID_TIPO");
                }

                String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");

                if (rs.getString("ID_TIPO") == null)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                    continue;
                } else if (cpf_cnpj == null)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_credito, "Recontabilize", "Relacionamento quebrado", TipoItemLog.Critico);
                    continue;
                }

                //====================================================================
                boolean problemaId;
                try
                {
                    switch (id_tipo)
                    {
                        case 1:
                            //CNPJ
                            cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            //CPF
                            cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            //IdentificacaoEspecial
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        case 10:
                            //IdentificacaoEspecial
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            cf.getCredor().setIdentificacaoEspecial(identificacao);
                            break;
                        default:
                            //IdentificacaoInscricaoGenerica
                            cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                    }
                    problemaId = false;
                } catch (CPF_.CPFInvalidoException ex)
                {
                    problemaId = true;
                } catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex)
                {
                    problemaId = true;
                } catch (CNPJ_.CNPJInvalidoException ex)
                {
                    problemaId = true;
                }
                //=======================================================================

                if (problemaId)
                {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_credito, "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                    continue;
                }

                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                double vl = rs.getDouble("VALOR");
                double vl_inicial;
                if (rs.getInt("MES") < mes)
                {
                    vl_inicial = vl;
                    vl = 0.0;
                } else
                {
                    vl_inicial = 0.0;
                }

                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0.0, vl, 0.0, rs.getString("NATUREZA_CREDITO").equals("C")))
                {
                    ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
                    if (cc == null)
                    {
                        novoMapa.put(cf.getIdCorrente(), cf);
                    } else
                    {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }

                }

            }

        }
        //====================END SYRIRIA_CREDOR_FORNECEDOR================//
        return novoMapa;

    }

}
