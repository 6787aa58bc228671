package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.ConcessaoConvenios_;
import syriria.contascorrentes.xml.CredorFornecedor_;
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

public class ExportarContasCorrentes extends ExportarSyririaAbstrato {
    private Map mapaAnterior;

    // Builds the previous-year account map for the 2024 export: remaps and merges the old entries,
    // then adds concession and credor/fornecedor records read from the database.
    private static Map<String, ContaCorrente> prepararMapaAnterior2024Etapa0(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException, Exception {
        String sql;
        PreparedStatement ps;
        ResultSet rs;
        Map<String, String> mapContas = getMapaContas2024Etapa0(a);
        Set<String> ignorar = getContasIgnorarMapaAnterior2024();
        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2024();
        Map<String, ContaCorrente> novoMapa = new HashMap<>(mapaAnterior.size());
        // Entries are dropped if their old account is dead, or if the account they end up under is
        // ignored. Entries that end up with the same idCorrente are merged: the first stays in the
        // map and later ones only add their movement to it.
        for (ContaCorrente cc : mapaAnterior.values()) {
            String novaConta = mapContas.get(cc.getContaContabil());
            // Checked on the original code before remapping, so a dead code is dropped even when
            // mapContas has a replacement for it.
            if (cc.getContaContabil() != null && contasCorrentesMortas.contains(cc.getContaContabil())) {
                continue;
            }
            if (novaConta != null) {
                // For remapped entries the ignore list is tested against the new code, not the old
                // one.
                if (ignorar.contains(novaConta)) {
                    continue;
                }
                cc.setContaContabil(novaConta);
                // getIdCorrente is only read after the account was replaced, so any part of the
                // key taken from the account reflects the new code.
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if (cc__ != null) {
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                    continue;
                }
                novoMapa.put(cc.getIdCorrente(), cc);
                continue;
            }
            // Unmapped entries are tested through getCodigoContabil().getContaContabil(), not
            // getContaContabil().
            if (ignorar.contains(cc.getCodigoContabil().getContaContabil())) {
                continue;
            }
            ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
            if (cc__ != null) {
                MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                continue;
            }
            novoMapa.put(cc.getIdCorrente(), cc);
        }
        // The same codes feed the SQL IN list and contasset, which decides per row whether the
        // debit or credit side is exported. Adding a code here covers both.
        Conjunto contasContabeis = new Conjunto();
        contasContabeis.addElemento("812210102");
        Set<String> contasset = new HashSet<>();
        for (int i = 0; i < contasContabeis.size(); ++i) {
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s);
        }
        // orgaos and contasContabeis are concatenated as text, so they must already render as a
        // valid IN list; only the exercise is bound. Only opening entries (TIPO 'ABE', MES 1) are
        // read, and MES comes back as 0 for them. CPF/CNPJ is taken from the first fornecedor
        // found: empenho, abertura, variação, diário, then the convênio's. Concession date is the
        // latest non-annulled payment up to D.MES of this year or from any earlier year, else
        // abertura payment, variação reference, convênio start. Null or empty natureza becomes
        // 'D'. Aplicação "ABCDEFGHI" gives recurso "AB" and aplicação "CDE" + "FGHI".
        sql = "select distinct\ncoalesce(F.CPF_CNPJ, coalesce(ff.CPF_CNPJ, coalesce(fv.CPF_CNPJ, fd.CPF_CNPJ)), fc.cpf_cnpj) AS CPF_CNPJ,\ncoalesce(F.ID_TIPO, coalesce(ff.ID_TIPO, coalesce(fv.ID_TIPO, fd.ID_TIPO)), fc.id_tipo) AS ID_TIPO,\nPD.ID_PLANO as ID_PLANO_DEBITO,\nPC.ID_PLANO as ID_PLANO_CREDITO,\nPD.ID_REGPLANO as ID_REGPLANO_DEBITO,\nPC.ID_REGPLANO as ID_REGPLANO_CREDITO,\ncoalesce(F.ID_FORNECEDOR, coalesce(ff.ID_FORNECEDOR, coalesce(fv.ID_FORNECEDOR, fd.ID_FORNECEDOR)), fc.id_fornecedor) AS ID_FORNECEDOR,\nC.ID_CONVENIO,\ncoalesce((select first 1 P.DATA from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = E.ID_REGEMPENHO and ((EXTRACT(month from P.DATA) <= D.MES  and p.ID_EXERCICIO = d.ID_EXERCICIO) or p.ID_EXERCICIO < d.ID_EXERCICIO) and P.ANULACAO = 'N' order by P.ID_PAGTO desc),\ncoalesce(ab.DATA_PAGTO, v.DT_REFERENCIA, C.DT_VIGENCIA_INICIAL)) as DATA_CONCESSAO,\ncase when D.TIPO = 'ABE' then 0 else D.MES end as MES,\nD.VALOR,\nD.ID_EXERCICIO,\nO.ID_TRIBUNAL,\ncase coalesce(PD.NATUREZA, '') when '' then 'D' else PD.NATUREZA end as NATUREZA_DEBITO,\ncase coalesce(PC.NATUREZA, '') when '' then 'D' else PC.NATUREZA end as NATUREZA_CREDITO,\nD.ID_ORGAO,\nD.TIPO,\nD.ID_LANCTO  ,\nSUBSTRING(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) FROM 1 FOR 2) AS ID_RECURSO,\nsubstring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 3 for 3) || substring(COALESCE(D.ID_APLICACAO,c.ID_APLICACAO) from 6 for 4) AS ID_APLICACAO\nfrom CONTABIL_DIARIO D\nLEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA \nLEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = D.ID_DEVEDORA\nleft join FORNECEDOR fd on fd.ID_FORNECEDOR = d.ID_FORNECEDOR and fd.ID_ORGAO = d.ID_ORGAO\nleft join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\nleft join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and AB.TIPO_ABERTURA = 'ABE'\nleft join FORNECEDOR ff on ff.ID_FORNECEDOR = ab.ID_FORNECEDOR and ff.ID_ORGAO = ab.ID_ORGAO\nleft join CONTABIL_VARIACAO V on V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'VAR'\nleft join FORNECEDOR fv on fv.ID_FORNECEDOR = v.ID_FORNECEDOR and fv.ID_ORGAO = v.ID_ORGAO\nleft join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\nleft join CONTABIL_PAGAMENTO pg on pg.ID_REGEMPENHO = D.ID_REGEMPENHO and pg.ANULACAO = 'N'\nleft join FORNECEDOR F on f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\nleft join CONTABIL_CONVENIO C on C.ID_CONVENIO = E.ID_CONVENIO and C.ID_ORGAO = E.ID_ORGAO and D.TIPO <> 'QCO' or D.TIPO = 'QCO' and D.ID_CONVENIO = C.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO or (AB.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'ABE' and AB.ID_ORGAO = C.ID_ORGAO)\n or (V.ID_CONVENIO = C.ID_CONVENIO and D.TIPO = 'VAR' and V.ID_ORGAO = C.ID_ORGAO)\nLEFT JOIN fornecedor fc ON fc.cpf_cnpj = c.cpf_cnpj and fc.ID_ORGAO = c.ID_ORGAO\nwhere D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = ?\nand (PC.ID_PLANO in " + contasContabeis + " or PD.ID_PLANO in " + contasContabeis + ")\n" + " and D.MES = 1 AND D.TIPO = 'ABE' ";
        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        rs = ps.executeQuery();
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            // A row can match on both sides; debit and credit are handled separately, so one row
            // may produce two records.
            if (contasset.contains(id_debito)) {
                int tipo;
                ConcessaoConvenios_ c = new ConcessaoConvenios_();
                c.setContaContabil(id_debito);
                String cpf_cnpj = rs.getString("CPF_CNPJ");
                // A failed identification is only logged; the record goes on without a credor
                // identity.
                try {
                    tipo = rs.getInt("ID_TIPO");
                    switch (tipo) {
                        case 1: {
                            c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        }
                        case 2: {
                            c.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        }
                        case 3: {
                            c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        }
                        default: {
                            c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                        }
                    }
                }
                catch (CNPJ_.CNPJInvalidoException | CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | SQLException ex) {
                    log.addLogItem("Problema na identificação do Fornecedor", "Problema na Identicação do fornecedor", "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "", TipoItemLog.Critico);
                }
                String id_convenio = rs.getString("ID_CONVENIO");
                // Used only as the log reference.
                String id = id_convenio != null ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");
                c.setEntidade(rs.getInt("ID_TRIBUNAL"));
                Date dtConcessao = rs.getDate("DATA_CONCESSAO");
                // Without a date the whole debit-side record is skipped.
                if (dtConcessao == null) {
                    log.addLogItem("Concessão Convênios - Conta: " + id_credito, "Convênio sem data de concessão.", id, TipoItemLog.Critico);
                    continue;
                }
                Date dt = new Date(dtConcessao.getTime());
                // id_convenio must have at least 8 characters: the first 4 are the number and the
                // next 4 must parse as an integer year.
                c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                c.setDataConcessao(dt);
                double vl_final = rs.getDouble("VALOR");
                double vl_inicial;
                // A movement dated before the requested month counts as opening balance, otherwise
                // as movement of the period. MES is always 0 here, so for mes = 3 and VALOR 100.0
                // this gives vl_inicial 100.0 and vl_final 0.0.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl_final;
                    vl_final = 0.0;
                } else {
                    vl_inicial = 0.0;
                }
                c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                c.setFonteRecursos(rs.getString("ID_RECURSO"));
                // On the debit side the values go in the second and fourth slots, on the credit
                // side in the first and third. The record is stored or merged only when
                // fixarMovimentoContabil returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl_final, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                    if (cc == null) {
                        novoMapa.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            // Mirror of the debit branch, with the value slots swapped and NATUREZA_CREDITO
            // deciding the flag.
            if (!contasset.contains(id_credito)) continue;
            ConcessaoConvenios_ c = new ConcessaoConvenios_();
            c.setContaContabil(id_credito);
            String cpf_cnpj = rs.getString("CPF_CNPJ");
            try {
                int tipo = rs.getInt("ID_TIPO");
                switch (tipo) {
                    case 1: {
                        c.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                        break;
                    }
                    case 2: {
                        c.getCredor().setCPF(new CPF_(cpf_cnpj));
                        break;
                    }
                    case 3: {
                        c.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                        break;
                    }
                    default: {
                        c.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                    }
                }
            }
            catch (CNPJ_.CNPJInvalidoException | CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | SQLException ex) {
                log.addLogItem("Problema na identificação do Fornecedor", "Problema na Identicação do fornecedor", "Id.: " + rs.getInt("ID_LANCTO") + " ; Tipo : " + rs.getString("TIPO") + "", TipoItemLog.Critico);
            }
            String id_convenio = rs.getString("ID_CONVENIO");
            c.setEntidade(rs.getInt("ID_TRIBUNAL"));
            Date dtConcessao = rs.getDate("DATA_CONCESSAO");
            String id = id_convenio != null ? "Convênio: " + id_convenio : "Tipo: " + rs.getString("TIPO") + "; Id.: " + rs.getString("ID_LANCTO");
            if (dtConcessao == null) {
                log.addLogItem("Concessão Convênios - Conta: " + id_debito, "Convênio sem data de concessão.", id, TipoItemLog.Critico);
                continue;
            }
            Date dt = new Date(dtConcessao.getTime());
            c.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
            c.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
            c.setDataConcessao(dt);
            double vl_final = rs.getDouble("VALOR");
            double vl_inicial;
            if (rs.getInt("MES") < mes) {
                vl_inicial = vl_final;
                vl_final = 0.0;
            } else {
                vl_inicial = 0.0;
            }
            c.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
            c.setFonteRecursos(rs.getString("ID_RECURSO"));
            if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0.0, vl_final, 0.0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                ContaCorrente cc = novoMapa.get(c.getIdCorrente());
                if (cc == null) {
                    novoMapa.put(c.getIdCorrente(), c);
                    continue;
                }
                MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
            }
        }
        Set<String> contasset_3 = new HashSet<>();
        // Reads the two listed accounts from SYRIRIA_CREDOR_FORNECEDOR with MES bound to 0, so only
        // opening rows of the exercise are returned.
        sql = "select\nNATUREZA_DEBITO,\nNATUREZA_CREDITO,\nID_TRIBUNAL,\nCPF_CNPJ,\nCPF_CNPJ2,\nID_TIPO,\nID_REGPLANO_DEBITO,\nID_REGPLANO_CREDITO,\nID_PLANO_DEBITO,\nID_PLANO_CREDITO,\nMES,\nVALOR,\nTIPO,\nID_LANCTO,\nID_TIPO2\nfrom SYRIRIA_CREDOR_FORNECEDOR\nwhere ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in ('218810199', '113110102') or ID_PLANO_CREDITO in ('218810199', '113110102')) and MES = ?";
        ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
        ps.setInt(2, 0);
        rs = ps.executeQuery();
        while (rs.next()) {
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            if (contasset_3.contains(id_debito)) {
                int tipo;
                boolean problemaId;
                CredorFornecedor_ cf = new CredorFornecedor_();
                cf.setContaContabil(id_debito);
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
                String cpf_cnpj = null;
                // The prefix chain picks whose identity is reported. On the debit side, a 2188
                // debit paired with a 213, 211 or 1138 credit takes CPF_CNPJ/ID_TIPO, and the
                // reverse pairing takes CPF_CNPJ2/ID_TIPO2. The credit side below swaps these
                // choices. Any other pairing takes the first pair.
                if (id_credito.startsWith("213") && id_debito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    tipo = rs.getInt("ID_TIPO");
                } else if (id_debito.startsWith("213") && id_credito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    tipo = rs.getInt("ID_TIPO2");
                } else if (id_credito.startsWith("211") && id_debito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    tipo = rs.getInt("ID_TIPO");
                } else if (id_debito.startsWith("211") && id_credito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    tipo = rs.getInt("ID_TIPO2");
                } else if (id_credito.startsWith("1138") && id_debito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    tipo = rs.getInt("ID_TIPO");
                } else if (id_debito.startsWith("1138") && id_credito.startsWith("2188")) {
                    cpf_cnpj = rs.getString("CPF_CNPJ2");
                    tipo = rs.getInt("ID_TIPO2");
                } else {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    tipo = rs.getInt("ID_TIPO");
                }
                // When the chosen document is null, both document and type fall back to the first
                // pair.
                if (cpf_cnpj == null) {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                    tipo = rs.getInt("ID_TIPO");
                }
                String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");
                // The type test reads the ID_TIPO column, not the type chosen above, so a row
                // whose ID_TIPO2 is null passes here.
                if (rs.getString("ID_TIPO") == null || cpf_cnpj == null) {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                    continue;
                }
                if (cpf_cnpj == null) {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Recontabilize", "Relacionamento quebrado", TipoItemLog.Critico);
                    continue;
                }
                try {
                    // Cases 1, 2, 3 and 10 leave the labelled block and skip the generic
                    // inscription. Any other type falls through to it, including 0, which getInt
                    // returns for SQL NULL.
                    identificarCredor: {
                        switch (tipo) {
                            case 1: {
                                cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                                break identificarCredor;
                            }
                            case 2: {
                                cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                                break identificarCredor;
                            }
                            case 3: {
                                cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                                break identificarCredor;
                            }
                            // Type 10 is sent as a special identification with its type forced to
                            // "10".
                            case 10: {
                                IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                                identificacao.setTipo("10");
                                cf.getCredor().setIdentificacaoEspecial(identificacao);
                                break identificarCredor;
                            }
                        }
                        cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                    }
                    // Unlike the concession loops, a failed identification here drops the row (see
                    // below).
                    problemaId = false;
                }
                catch (CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | CNPJ_.CNPJInvalidoException ex) {
                    problemaId = true;
                }
                if (problemaId) {
                    log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                    continue;
                }
                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
                double vl_final = rs.getDouble("VALOR");
                double vl_inicial;
                // Same opening/period split as the concession records; with MES bound to 0 and mes
                // at least 1, VALOR always becomes vl_inicial.
                if (rs.getInt("MES") < mes) {
                    vl_inicial = vl_final;
                    vl_final = 0.0;
                } else {
                    vl_inicial = 0.0;
                }
                // Debit side fills the second and fourth slots and uses NATUREZA_DEBITO, as for
                // concessions.
                if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0.0, vl_inicial, 0.0, vl_final, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                    ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
                    if (cc == null) {
                        novoMapa.put(cf.getIdCorrente(), cf);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
                    }
                }
            }
            if (!contasset_3.contains(id_credito)) continue;
            boolean problemaId = false;
            CredorFornecedor_ cf = new CredorFornecedor_();
            cf.setContaContabil(id_credito);
            cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
            String cpf_cnpj = null;
            // Starts at 0 so a type is always assigned; every branch below overwrites it.
            int tipo = 0;
            // Mirror of the debit-side choice: each pairing takes the opposite document pair.
            if (id_credito.startsWith("213") && id_debito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ2");
                tipo = rs.getInt("ID_TIPO2");
            } else if (id_debito.startsWith("213") && id_credito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ");
                tipo = rs.getInt("ID_TIPO");
            } else if (id_credito.startsWith("211") && id_debito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ2");
                tipo = rs.getInt("ID_TIPO2");
            } else if (id_debito.startsWith("211") && id_credito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ");
                tipo = rs.getInt("ID_TIPO");
            } else if (id_credito.startsWith("1138") && id_debito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ2");
                tipo = rs.getInt("ID_TIPO2");
            } else if (id_debito.startsWith("1138") && id_credito.startsWith("2188")) {
                cpf_cnpj = rs.getString("CPF_CNPJ");
                tipo = rs.getInt("ID_TIPO");
            } else {
                cpf_cnpj = rs.getString("CPF_CNPJ");
                tipo = rs.getInt("ID_TIPO");
            }
            if (cpf_cnpj == null) {
                cpf_cnpj = rs.getString("CPF_CNPJ");
                tipo = rs.getInt("ID_TIPO");
            }
            String id = "Id.: " + rs.getString("ID_LANCTO") + "; Tipo: " + rs.getString("TIPO");
            // Only the ID_TIPO column is tested here; a null document is caught by the next check.
            if (rs.getString("ID_TIPO") == null) {
                log.addLogItem("Credor/Fornecedor - Conta: " + id_debito, "Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                continue;
            }
            if (cpf_cnpj == null) {
                log.addLogItem("Credor/Fornecedor - Conta: " + id_credito, "Recontabilize", "Relacionamento quebrado", TipoItemLog.Critico);
                continue;
            }
            try {
                identificarCredor: {
                    switch (tipo) {
                        case 1: {
                            cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break identificarCredor;
                        }
                        case 2: {
                            cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break identificarCredor;
                        }
                        case 3: {
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break identificarCredor;
                        }
                        case 10: {
                            IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                            identificacao.setTipo("10");
                            cf.getCredor().setIdentificacaoEspecial(identificacao);
                            break identificarCredor;
                        }
                    }
                    cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(tipo, cpf_cnpj));
                }
                problemaId = false;
            }
            catch (CPF_.CPFInvalidoException | IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException | CNPJ_.CNPJInvalidoException ex) {
                problemaId = true;
            }
            if (problemaId) {
                log.addLogItem("Credor/Fornecedor - Conta: " + id_credito, "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                continue;
            }
            cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
            double vl_final = rs.getDouble("VALOR");
            double vl_inicial;
            if (rs.getInt("MES") < mes) {
                vl_inicial = vl_final;
                vl_final = 0.0;
            } else {
                vl_inicial = 0.0;
            }
            // Credit side fills the first and third slots and uses NATUREZA_CREDITO.
            if (MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0.0, vl_final, 0.0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                ContaCorrente cc = novoMapa.get(cf.getIdCorrente());
                if (cc == null) {
                    novoMapa.put(cf.getIdCorrente(), cf);
                    continue;
                }
                MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());
            }
        }
        return novoMapa;
    }
}
