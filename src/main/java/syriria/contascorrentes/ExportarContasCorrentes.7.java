package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.ArrecadacaoDiaria_;
import syriria.contascorrentes.xml.ConcessaoConvenios_;
import syriria.contascorrentes.xml.IdentificadorReceitas_;
import syriria.contascorrentes.xml.RecebimentoConvenios_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;
import componente.Util;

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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ExportarContasCorrentes extends ExportarSyririaAbstrato {

    private static Integer id_exercicio;
    private Map mapaAnterior;

    /**
     * Builds the opening map for the 2022 stage 0. Entries from the previous map are moved to the
     * current chart of accounts, and entries on extinct accounts are dropped. Entries that end
     * with the same getIdCorrente key are merged. It then adds opening concession balances for
     * 812210102 and 812210103, and month-zero receipt balances for 811210103.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2022Etapa0(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException, Exception {
        Map<String, String> mapContas;
        mapContas = ExportarContasCorrentes.getMapaContas2022Etapa0(a);
        int i;
        HashSet<String> contasCorrentesMortas;
        contasCorrentesMortas = ExportarContasCorrentes.getContasCorrentesMortas2022();
        Map<String, ContaCorrente> novoMapa;
        novoMapa = new HashMap<String, ContaCorrente>(mapaAnterior.size());
        ContaCorrente cc, cc__;
        Set<String> contasset;
        Set<String> contasset_23;
        // Converte as contas do mapa anterior para o plano de contas atual, descartando as contas extintas
        for (Iterator<ContaCorrente> it = mapaAnterior.values().iterator(); it.hasNext();) {
            cc = it.next();
            // The mapping is looked up before the dead-account check. An account with no mapping
            // keeps its old code but still goes through the revenue rewrite below.
            final String novaConta = mapContas.get(cc.getContaContabil());
            if (cc.getContaContabil() != null) {
                // Extinct accounts are skipped outright: they are neither carried over nor merged
                // into anything.
                if (contasCorrentesMortas.contains(cc.getContaContabil())) {
                    continue;
                }
            }
            if (novaConta != null) {
                // The revenue classification is replaced by the first 8 characters of the current
                // receita linked through CONTABIL_RECEITA_ANTERIOR. Only the first returned row is
                // used. If no row matches, the old classification stays.
                if (cc instanceof IdentificadorReceitas_) {
                    IdentificadorReceitas_ id = (IdentificadorReceitas_) cc;
                    PreparedStatement ps;
                    ResultSet rs;
                    String sql, id_receita;
                    id_receita = "";
                    sql = "SELECT DISTINCT SUBSTRING(r.ID_RECEITA FROM  1 FOR 8) AS ID_RECEITA \n"
                            + "FROM CONTABIL_RECEITA_ANTERIOR a\n"
                            + "INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                            + "WHERE a.ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and a.id_receita LIKE " + Util.quotarStr(id.getClassificacaoEconomicaReceita() + "%") + "\n"
                            + "and a.ID_REGRECEITA <> 0";
                    ps = transacao.prepareStatement(sql);
                    rs = ps.executeQuery();
                    if (rs.next()) {
                        id_receita = rs.getString("ID_RECEITA");
                        id.setClassificacaoEconomicaReceita(id_receita);
                    }
                    rs.getStatement().close();
                }
                if (cc instanceof ArrecadacaoDiaria_) {
                    ArrecadacaoDiaria_ id = (ArrecadacaoDiaria_) cc;
                    PreparedStatement ps;
                    ResultSet rs;
                    String sql, id_receita;
                    id_receita = "";
                    sql = "SELECT DISTINCT SUBSTRING(r.ID_RECEITA FROM  1 FOR 8) AS ID_RECEITA \n"
                            + "FROM CONTABIL_RECEITA_ANTERIOR a\n"
                            + "INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                            + "WHERE a.ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and a.id_receita LIKE " + Util.quotarStr(id.getClassificacaoEconomicaReceita() + "%") + "\n"
                            + "and a.ID_REGRECEITA <> 0";
                    ps = transacao.prepareStatement(sql);
                    rs = ps.executeQuery();
                    if (rs.next()) {
                        id_receita = rs.getString("ID_RECEITA");
                        id.setClassificacaoEconomicaReceita(id_receita);
                    }
                    rs.getStatement().close();
                }
                // The key is read only after the account and classification have been rewritten.
                // Two old entries that now share a key therefore end up in a single entry.
                cc.setContaContabil(novaConta);
                cc__ = novoMapa.get(cc.getIdCorrente());
                if (cc__ == null) {
                    novoMapa.put(cc.getIdCorrente(), cc);
                } else {
                    // On a duplicate key, only the movements are added into the entry already
                    // stored; this entry itself is dropped.
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                    continue;
                }
                continue;
            }
            // This is the path for accounts without a mapping. It applies the same revenue rewrite
            // and the same merge by key, but leaves the account code unchanged.
            if (cc instanceof IdentificadorReceitas_) {
                IdentificadorReceitas_ id = (IdentificadorReceitas_) cc;
                PreparedStatement ps;
                ResultSet rs;
                String sql, id_receita;
                id_receita = "";
                sql = "SELECT DISTINCT SUBSTRING(r.ID_RECEITA FROM  1 FOR 8) AS ID_RECEITA \n"
                        + "FROM CONTABIL_RECEITA_ANTERIOR a\n"
                        + "INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                        + "WHERE a.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and a.id_receita LIKE " + Util.quotarStr(id.getClassificacaoEconomicaReceita() + "%") + "\n"
                        + "and a.ID_REGRECEITA <> 0";
                ps = transacao.prepareStatement(sql);
                rs = ps.executeQuery();
                if (rs.next()) {
                    id_receita = rs.getString("ID_RECEITA");
                    id.setClassificacaoEconomicaReceita(id_receita);
                }
                rs.getStatement().close();
            }
            if (cc instanceof ArrecadacaoDiaria_) {
                ArrecadacaoDiaria_ id = (ArrecadacaoDiaria_) cc;
                PreparedStatement ps;
                ResultSet rs;
                String sql, id_receita;
                id_receita = "";
                sql = "SELECT DISTINCT SUBSTRING(r.ID_RECEITA FROM  1 FOR 8) AS ID_RECEITA \n"
                        + "FROM CONTABIL_RECEITA_ANTERIOR a\n"
                        + "INNER JOIN contabil_receita r ON r.ID_REGRECEITA = a.ID_REGRECEITA\n"
                        + "WHERE a.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and a.id_receita LIKE " + Util.quotarStr(id.getClassificacaoEconomicaReceita() + "%") + "\n"
                        + "and a.ID_REGRECEITA <> 0";
                ps = transacao.prepareStatement(sql);
                rs = ps.executeQuery();
                if (rs.next()) {
                    id_receita = rs.getString("ID_RECEITA");
                    id.setClassificacaoEconomicaReceita(id_receita);
                }
                rs.getStatement().close();
            }
            cc__ = novoMapa.get(cc.getIdCorrente());
            if (cc__ == null) {
                novoMapa.put(cc.getIdCorrente(), cc);
            } else {
                MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
            }
        }
        PreparedStatement ps;
        ResultSet rs;
        String sql;
        Conjunto contasContabeis = new Conjunto();
        contasContabeis.addElemento("812210102");
        contasContabeis.addElemento("812210103");
        contasset = new HashSet<String>();
        String s;
        // The set mirrors contasContabeis so that rows can be tested in Java against either side
        // of the entry.
        for (i = 0; i < contasContabeis.size(); i++) {
            s = (String) contasContabeis.getElementoAt(i);
            contasset.add(s);
        }
        Map<String, String> map;
        map = new HashMap<String, String>();
        // The supplier comes from the first non-null source, in this order: empenho, opening,
        // variation, then the diary row itself. The concession date is the latest non-annulled
        // payment made up to the row's month or in an earlier year. Failing that, it is the
        // opening payment date, then the variation reference date, then the convenio start date.
        // Opening rows report MES as 0.
        sql = "select distinct\n"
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
                + "D.ID_LANCTO  ,\n";
        sql = sql + "SUBSTRING(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) FROM 1 FOR 2) AS ID_RECURSO,\n"
                + "substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 3 for 3) || substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 6 for 4) AS ID_APLICACAO\n";
        sql = sql + "from CONTABIL_DIARIO D\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA \n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "left join FORNECEDOR fd on fd.ID_FORNECEDOR = d.ID_FORNECEDOR and fd.ID_ORGAO = d.ID_ORGAO\n"
                + "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"
                + "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"
                + "left join FORNECEDOR ff on ff.ID_FORNECEDOR = ab.ID_FORNECEDOR and ff.ID_ORGAO = ab.ID_ORGAO\n"
                + "left join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\n"
                + "left join FORNECEDOR fv on fv.ID_FORNECEDOR = v.ID_FORNECEDOR and fv.ID_ORGAO = v.ID_ORGAO\n"
                + "left join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                + "left join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = D.ID_REGEMPENHO and pg.ANULACAO = 'N'\n"
                + "left join FORNECEDOR F on f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\n"
                + "left join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n"
                + " or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\n";
        sql += "where D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = ?\n"
                + "and (PC.ID_PLANO in " + contasContabeis + " or PD.ID_PLANO in " + contasContabeis + ")\n";
        // Only opening entries of month 1 are read. Because MES comes back as 0 for these, MES <
        // mes holds for every mes of at least 1, and the whole value goes to the initial balance.
        sql += " and D.MES = 1 AND D.TIPO = 'ABE' ";
        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        rs = ps.executeQuery();
        double vl_inicial;
        Map<String, String> infos;
        infos = new HashMap<String, String>();
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            // A row whose debit and credit accounts are both in the set produces two concessions,
            // one for each side.
            if (contasset.contains(id_debito)) {
                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_debito);
                final String cpf_cnpj = rs.getString("CPF_CNPJ");
                int tipo;
                // A failure while building the creditor is logged as critical, but the row is
                // still processed without that creditor.
                try {
                    tipo = rs.getInt("ID_TIPO");
                    switch (tipo) {
                        case 1:
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                    }
                } catch (Exception ex) {
                    log.addLogItem("Problema na identificação do Fornecedor",
                            "Problema na Identicação do fornecedor",
                            "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "",
                            TipoItemLog.Critico);
                }
                final String id_convenio = rs.getString("ID_CONVENIO");
                final String id = id_convenio != null ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");
                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                final java.sql.Date dtConcessao = rs.getDate("DATA_CONCESSAO");
                // Rows without a concession date are logged and produce nothing.
                if (dtConcessao == null) {
                    log.addLogItem("Concessão Convênios - Conta: " + id_credito, "Convênio sem data de concessão.",
                            id, TipoItemLog.Critico);
                    continue;
                }

                final Date dt = new java.util.Date(dtConcessao.getTime());
                // This expects ID_CONVENIO to have at least 8 characters: the first 4 are the
                // number and the next 4 the year, so "00122021" gives number "0012" and year 2021.
                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                c.setDataConcessao(dt);
                double vl = rs.getDouble("VALOR");
                // Example: with mes = 3 and an opening row (MES 0) of 500.00, the initial amount
                // is 500.00 and the movement is 0.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                // The static exercise year gates the application code and resource source; they
                // are set only for years after 2020.
                if (id_exercicio > 2020) {
                    c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                    c.setFonteRecursos(rs.getString("ID_RECURSO"));
                }
                // The debit side fills the second and fourth amounts, and the credit side below
                // fills the first and third. The concession is kept only when
                // fixarMovimentoContabil returns true. It is merged by key into whatever the
                // previous map already produced.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    cc = novoMapa.get(c.getIdCorrente());
                    if (cc == null) {
                        novoMapa.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            if (contasset.contains(id_credito)) {

                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_credito);
                final String cpf_cnpj = rs.getString("CPF_CNPJ");
                int tipo;
                try {
                    tipo = rs.getInt("ID_TIPO");
                    switch (tipo) {
                        case 1:
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                    }
                } catch (Exception ex) {
                    log.addLogItem("Problema na identificação do Fornecedor",
                            "Problema na Identicação do fornecedor",
                            "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "",
                            TipoItemLog.Critico);
                }
                final String id_convenio = rs.getString("ID_CONVENIO");
                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                final java.sql.Date dtConcessao = rs.getDate("DATA_CONCESSAO");
                final String id = id_convenio != null ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");
                if (dtConcessao == null) {
                    log.addLogItem("Concessão Convênios - Conta: " + id_debito, "Convênio sem data de concessão.",
                            id, TipoItemLog.Critico);
                    continue;
                }
                final Date dt = new java.util.Date(dtConcessao.getTime());
                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                c.setDataConcessao(dt);
                double vl = rs.getDouble("VALOR");
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                if (id_exercicio > 2020) {
                    c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                    c.setFonteRecursos(rs.getString("ID_RECURSO"));
                }
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                    cc = novoMapa.get(c.getIdCorrente());
                    if (cc == null) {
                        novoMapa.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
        }
        // This second part reads receipts from SYRIRIA_RECEBIMENTO_CONVENIO for account 811210103
        // only.
        contasset_23 = new HashSet<String>();
        contasset_23.add("811210103");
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
                + "from SYRIRIA_RECEBIMENTO_CONVENIO where ID_ORGAO in (" + orgaos + ") and ID_EXERCICIO = ? and (ID_PLANO_CREDITO in ('811210103') or ID_PLANO_DEBITO in ('811210103') ) and MES = ?";

        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        // MES is bound to 0, so every row returned here counts as an initial balance.
        ps.setInt(2, 0);
        String id_credito, id_debito;
        Date dt;
        int id_tipo;
        rs = ps.executeQuery();
        while (rs.next()) {
            id_debito = rs.getString("ID_PLANO_DEBITO");
            id_credito = rs.getString("ID_PLANO_CREDITO");
            if (contasset_23.contains(id_debito)) {
                RecebimentoConvenios_ rc = new RecebimentoConvenios_();
                rc.setContaContabil(id_debito);
                String cpf_cnpj = rs.getString("CPF_CNPJ");
                String id_convenio = rs.getString("ID_CONVENIO");
                double vl = rs.getDouble("VALOR");
                // Since the query only returns MES 0, this branch always moves the full value into
                // the initial amount.
                if (rs.getInt("MES") < 1) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                id_tipo = rs.getInt("ID_TIPO");
                try {
                    switch (id_tipo) {
                        case 1:
                            rc.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            rc.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            rc.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        // Types 4 to 9 are generic inscriptions. Any other type leaves the
                        // creditor empty.
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            rc.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    // Unlike the concession part, a creditor failure here is rethrown unchecked
                    // and ends the whole method.
                    throw new RuntimeException(ex);
                }
                rc.setEntidade(rs.getInt("ID_TRIBUNAL"));
                // The debit side always uses DATA_RECEBIMENTO2.
                dt = rs.getDate("DATA_RECEBIMENTO2");
                // A convenio that is null or shorter than 8 characters is skipped without a log
                // entry, because number and year are cut from fixed positions.
                if (id_convenio == null || id_convenio.length() < 8) {
                    continue;
                }
                rc.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                rc.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                if (rc != null) {
                    rc.setDataRecebimento(dt);
                }
                rc.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                rc.setFonteRecursos(rs.getString("ID_RECURSO"));
                // The debit side uses the same amount positions as the concessions: the second and
                // fourth.
                if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    cc = novoMapa.get(rc.getIdCorrente());
                    if (cc == null) {
                        novoMapa.put(rc.getIdCorrente(), rc);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                    }
                }
            }
            if (contasset_23.contains(id_credito)) {
                RecebimentoConvenios_ rc = new RecebimentoConvenios_();
                rc.setContaContabil(id_credito);
                final String cpf_cnpj = rs.getString("CPF_CNPJ");
                final String id_convenio = rs.getString("ID_CONVENIO");
                double vl = rs.getDouble("VALOR");
                if (rs.getInt("MES") < 1) {
                    vl_inicial = vl;
                    vl = 0;
                } else {
                    vl_inicial = 0;
                }
                id_tipo = rs.getInt("ID_TIPO");
                try {
                    switch (id_tipo) {
                        case 1:
                            rc.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            rc.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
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
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
                rc.setEntidade(rs.getInt("ID_TRIBUNAL"));
                dt = new Date();
                // On the credit side, opening entries take DATA_RECEBIMENTO and all others take
                // DATA_RECEBIMENTO2.
                if (rs.getString("TIPO").equals("ABE")) {
                    dt = rs.getDate("DATA_RECEBIMENTO");
                } else {
                    dt = rs.getDate("DATA_RECEBIMENTO2");
                }
                // Here a short or null convenio produces no entry, matching the skip on the debit
                // side.
                if (id_convenio != null && id_convenio.length() >= 8) {
                    rc.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                    rc.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                    if (rc != null) {
                        rc.setDataRecebimento(dt);
                    }
                    rc.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                    rc.setFonteRecursos(rs.getString("ID_RECURSO"));
                    // The credit side fills the first and third amounts and merges by key like
                    // every other entry.
                    if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                        cc = novoMapa.get(rc.getIdCorrente());
                        if (cc == null) {
                            novoMapa.put(rc.getIdCorrente(), rc);
                        } else {
                            MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                        }
                    }
                }
            }
        }
        rs.getStatement().close();
        return novoMapa;
    }

}
