package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascorrentes.xml.RecebimentoConvenios_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds conta corrente 23 (convênio receipts) entries. Diary rows are validated first, then
 * balances are exported from SYRIRIA_RECEBIMENTO_CONVENIO.
 */
public class RecebimentoConvenios 
{
    /**
     * Open connection shared by both queries. Statements are opened and closed inside each call,
     * and the connection itself is left open.
     */
    private Connection transacao;
    /**
     * Reference month. It is compared with D.MES and MES in the filters, and the export uses it to
     * split opening balance from the month's movement.
     */
    private int mes;
    private LogInterface log;
    /**
     * When true, validation entries go into the caller's list and the balance export is skipped.
     * When false, only the export adds entries.
     */
    private boolean validar;    
    private StringBuffer contas;
    /**
     * Widens the month filters from equality to "up to and including mes". This is what lets rows
     * from earlier months reach the opening-balance split.
     */
    private boolean calcularSaldoAnterior;    
    
    /**
     * Accounts linked to conta corrente 23. Because it is a field, repeated exportar calls add to
     * the same set. The export loop uses it to decide which side of each row belongs here.
     */
    private Set<String> contasContabeis = new HashSet<>();
    /**
     * Organ filter. Its string form goes straight after "in" in both queries, so it has to render
     * as a parenthesized SQL list.
     */
    private Conjunto orgaos;
    private int id_exercicio;

    /**
     * Only stores the arguments; no query runs until exportar is called.
     */
    public RecebimentoConvenios(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, 
    LogInterface log, boolean validar, Acesso aces, boolean calcularSaldoAnterior)
    {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;        
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;    
    }    
    
    /**
     * Checks every diary row on the linked accounts and returns false if any row produced a
     * critical log item. It keeps reading after a failure, so all problems are reported in one
     * run.
     */
    private boolean todosValidos(List<ContaCorrente> entradas)
    throws SQLException
    {
        boolean saida = true;
        
        // The convênio is found through whichever join fits the row's TIPO: the revenue entry, the
        // diary row itself for QCO, PGO, PGA and VAR, the opening record for ABE, or a variation
        // with the same id when no opening matches. CPF_CNPJ and ID_TIPO come from the convênio
        // first and fall back to the diary's supplier. The month filter uses = only when mes is
        // not 1 and no prior balance is wanted. For example, mes 5 without calcularSaldoAnterior
        // reads D.MES = 5, while mes 1 always reads D.MES <= 1.
        String sql = "select distinct\n"+
        "O.ID_TRIBUNAL,\n"+
        "coalesce(C.CPF_CNPJ, F.CPF_CNPJ) as CPF_CNPJ,\n"+
        "coalesce(C.ID_TIPO_FORNECEDOR, F.ID_TIPO) as ID_TIPO,\n"+
        "P.ID_REGPLANO,\n"+
        "P.ID_PLANO,\n"+
        "C.ID_CONVENIO,\n"+
        "LR.ID_LANCTO,\n"+
        "C.DT_VIGENCIA_FINAL as DATA_RECEBIMENTO,\n"+
        "D.ID_LANCTO as ID_DIARIO,\n"+
        "D.ID_REGEMPENHO,\n"+
        "D.TIPO\n"+
        "from CONTABIL_DIARIO D\n"+
        "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = D.ID_CREDORA or P.ID_REGPLANO = D.ID_DEVEDORA\n"+
        "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n"+
        "left join CONTABIL_LANCTO_RECEITA LR on LR.ID_LANCTO = D.ID_LANCTO and LR.TIPO = D.TIPO\n"+        
        "left join CONTABIL_ABERTURA AB on AB.ID_ABERTURA = D.ID_LANCTO and D.TIPO = 'ABE'\n"+        
        "left join CONTABIL_CONVENIO C on "+
        "(C.ID_CONVENIO = LR.ID_CONVENIO and C.ID_ORGAO = LR.ID_ORGAO) or "+
        "(D.TIPO = 'QCO' and C.ID_CONVENIO = D.ID_CONVENIO and C.ID_ORGAO = D.ID_ORGAO) or "+
        "(AB.ID_CONVENIO = C.ID_CONVENIO and AB.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'ABE')or "+
        "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO in ('PGO', 'PGA'))or "+
        "(D.ID_CONVENIO = C.ID_CONVENIO and D.ID_ORGAO = C.ID_ORGAO and D.TIPO = 'VAR') or "+
        "(AB.ID_ABERTURA is null and "+
        "C.ID_ORGAO = D.ID_ORGAO and "+
        "C.ID_CONVENIO = (select V.ID_CONVENIO from CONTABIL_VARIACAO V where V.ID_ORGAO = D.ID_ORGAO and V.ID_EXERCICIO = D.ID_EXERCICIO and V.ID_VARIACAO = D.ID_LANCTO and D.TIPO = 'ABE')"+
        ")\n"+        
        "left join FORNECEDOR F on F.ID_FORNECEDOR = D.ID_FORNECEDOR and F.ID_ORGAO = D.ID_ORGAO\n"+

        "where D.ID_ORGAO in "+orgaos+
        " and D.ID_EXERCICIO = ? and P.ID_PLANO in "+contas+        
        " and D.MES "+((mes != 1 && !calcularSaldoAnterior)?"=":"<=")+" ?";        
        System.out.println(sql);
        PreparedStatement ps = transacao.prepareStatement(
        sql);
        // Only the year and month are bound here, because organs and accounts are already inlined
        // in the SQL text.
        ps.setInt(1, id_exercicio);        
        ps.setInt(2, mes);
        ResultSet rs = ps.executeQuery();
        while (rs.next())
        {
            // A fresh entry per row. It is only kept when validar is set and every check below
            // passes.
            RecebimentoConvenios_ cf = new RecebimentoConvenios_();
            String cpf_cnpj = rs.getString("CPF_CNPJ");
            String id_convenio = rs.getString("ID_CONVENIO");
            // A null type means neither the convênio nor the supplier supplied one. The message
            // cites the variation id for VAR rows and the revenue id for all other rows.
            if (rs.getString("ID_TIPO") == null)
            {
                if (rs.getString("TIPO").equals("VAR"))
                {
                    log.addLogItem("Recebimento convênios - Conta: "+rs.getString("ID_PLANO"), 
                    "Lançamento sem convênio ou convênio sem tipo de fornecedor.", "Id. variação: "+rs.getInt("ID_DIARIO")+
                    ((id_convenio == null) ? "" : "; Convênio: "+id_convenio), TipoItemLog.Critico);
                    saida = false;
                }
                else
                {
                    log.addLogItem("Recebimento convênios - Conta: "+rs.getString("ID_PLANO"), 
                    "Lançamento sem convênio ou convênio sem tipo de fornecedor.", "Id. receita: "+rs.getInt("ID_LANCTO")+
                    ((id_convenio == null) ? "" : "; Convênio: "+id_convenio), TipoItemLog.Critico);
                    saida = false;
                }
            }
            else
            {
                int id_tipo = rs.getInt("ID_TIPO");
                boolean problemaId = false;
                try 
                {
                    // Type codes 1, 2 and 3 map to CNPJ, CPF and special identification. Any other
                    // code becomes a generic inscription that carries the code itself.
                    switch (id_tipo)
                    {
                        case 1:
                            cf.getCredor().setCNPJ(new CNPJ_(cpf_cnpj));
                            break;
                        case 2:
                            cf.getCredor().setCPF(new CPF_(cpf_cnpj));
                            break;
                        case 3:
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            cf.getCredor().setInscricaoGenerica(new IdentificacaoInscricaoGenerica_(id_tipo, cpf_cnpj));
                            break;
                    }
                }
                catch (CPF_.CPFInvalidoException ex)
                {
                    problemaId = true;                    
                }
                catch (IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex)
                {
                    problemaId = true;
                }
                catch (CNPJ_.CNPJInvalidoException ex)
                {
                    problemaId = true;
                }
                if (problemaId)
                {
                    // As with a missing type, VAR rows are identified by the diary id and other
                    // rows by the revenue id, together with the offending number and type.
                    if (rs.getString("TIPO").equals("VAR"))
                    {
                        String id = "Id. variação: "+rs.getString("ID_DIARIO")+" CPF/CNPJ: "+cpf_cnpj+" Tipo pessoa: "+id_tipo;
                        log.addLogItem("Recebimento convênios - Conta: "+rs.getString("ID_PLANO"), 
                        "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                        saida = false;
                    }
                    else
                    {
                        String id = "Id. receita: "+rs.getString("ID_LANCTO")+" CPF/CNPJ: "+cpf_cnpj+" Tipo pessoa: "+id_tipo;
                        log.addLogItem("Recebimento convênios - Conta: "+rs.getString("ID_PLANO"), 
                        "Problema na identificação do fornecedor.", id, TipoItemLog.Critico);
                        saida = false;
                    }
                }
                else
                {
                    // A row whose identity checks out still needs a convênio. The message names
                    // the kind of diary entry: variation, opening, payment (any TIPO starting with
                    // PG, such as PGO or PGA) or revenue.
                    if (id_convenio == null || id_convenio.length() == 0)
                    {
                        if (rs.getString("TIPO").equals("VAR"))
                        {
                            log.addLogItem("Recebimento convênios - Conta: "+rs.getString("ID_PLANO"), 
                            "Variação sem convênio.", "Id. variação: "+rs.getString("ID_DIARIO"), TipoItemLog.Critico);
                            saida = false;
                        }
                        else
                        {
                            if (rs.getString("TIPO").equals("ABE"))
                            {
                                log.addLogItem("Recebimento convênios - Conta: "+rs.getString("ID_PLANO"), 
                                "Abertura sem convênio.", "Id. abertura: "+rs.getString("ID_DIARIO"), TipoItemLog.Critico);
                                saida = false;
                            }
                            else if (rs.getString("TIPO").substring(0, 2).equals("PG"))
                            {
                                log.addLogItem("Recebimento convênios - Conta: "+rs.getString("ID_PLANO"), 
                                "Empenho sem convênio.", "Id.: "+rs.getString("ID_REGEMPENHO"), TipoItemLog.Critico);
                                saida = false;
                            }
                            else
                            {                            
                                log.addLogItem("Recebimento convênios - Conta: "+rs.getString("ID_PLANO"), 
                                "Receita sem convênio.", "Id. receita: "+rs.getString("ID_LANCTO"), TipoItemLog.Critico);
                                saida = false;
                            }
                        }
                    }
                    else
                    {
                        // Entity and account are set before the convênio number is parsed, but the
                        // entry is only kept once both the number and the end date are valid.
                        cf.setEntidade(rs.getInt("ID_TRIBUNAL"));
                        cf.setContaContabil(rs.getString("ID_PLANO"));
                        java.util.Date dt = rs.getDate("DATA_RECEBIMENTO");
                        // The convênio id packs a four-character number and a four-digit year:
                        // 00122019 gives number 0012 and year 2019. An id shorter than eight
                        // characters, or a non-numeric year, throws here.
                        try
                        {
                            cf.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                            cf.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                        }
                        catch (Exception ex)
                        {
                            log.addLogItem(
                            "Recebimento convênios - Conta: "+rs.getString("ID_PLANO"), 
                            "Convênio da receita inválido.", "Id. receita: "+rs.getString("ID_LANCTO"), TipoItemLog.Critico);
                            saida = false; 
                            // continue skips the date check for this row, so one bad convênio
                            // yields a single message.
                            continue;
                        }                        
                        // The end of the convênio's validity serves as the receipt date. Without
                        // it, the row is reported and not collected.
                        if (dt == null)
                        {
                            log.addLogItem("Recebimento convênios - Conta: "+rs.getString("ID_PLANO"), 
                            "Convênio sem data de vigência final.", "Id. receita: "+rs.getString("ID_LANCTO")+
                            "; Convênio: "+cf.getNumeroConvenio(), 
                            TipoItemLog.Critico);
                            saida = false;
                        }
                        else
                        {                        
                            cf.setDataRecebimento(dt);                        
                            // Entries are collected here only in validation mode. Export mode
                            // rebuilds them from SYRIRIA_RECEBIMENTO_CONVENIO.
                            if (validar)
                                entradas.add(cf);
                        }                        
                    }
                }
            }
        }
        // Closing the statement also closes its result set.
        ps.close();
        return saida;
    }
    
    /**
     * Builds the account list, validates, and, when validation passes and validar is false,
     * appends one merged entry per getIdCorrente key to entradas. With no linked accounts it only
     * logs a warning and returns, leaving entradas untouched.
     */
    public void exportar(List<ContaCorrente> entradas)
    throws SQLException
    {
        // The account source depends on Global.exercicio, not on the id_exercicio given to the
        // constructor.
        if (Global.exercicio > 2017)        
        {
            List<String> contasContaCorrente = new ArrayList<>();

            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "23", id_exercicio);
                    
            for (String conta:contasContaCorrente)
                contasContabeis.add(conta);         
        }
        else
        {
            contasContabeis.add("894610200");
            contasContabeis.add("894620200");
        }
        // With no accounts, contas would be just ")", so nothing is queried.
        if (contasContabeis.size() == 0)
        {
            log.addLogItem("Conta Corrente", "Conta corrente 23 - CONVÊNIOS-RECEBIMENTO não possui contas vinculadas!",
            TipoItemLog.Atencao);
            return;
        }

        // Builds the quoted list: {894610200, 894620200} becomes ('894610200', '894620200'). The
        // set's iteration order decides the order inside the list.
        contas = new StringBuffer();
        for (String conta:contasContabeis)
        {
            if (contas.length() == 0)
                contas.append("('").append(conta).append("'");
            else
                contas.append(", '").append(conta).append("'");
        }            
        contas.append(")");

        Map<String, ContaCorrente> recebimento_convenio = new HashMap<>();
        if (todosValidos(entradas) && !validar)
        {
            // Unlike validation, this filter widens to <= only for calcularSaldoAnterior, so mes 1
            // without it reads MES = 1. A row matches if either its debit or its credit account is
            // linked.
            String sql = "select\n"+
            "NATUREZA_DEBITO,\n"+
            "NATUREZA_CREDITO,\n"+
            "ID_PLANO_DEBITO,\n"+
            "ID_PLANO_CREDITO,\n"+
            "ID_TRIBUNAL,\n"+
            "CPF_CNPJ,\n"+
            "ID_TIPO,\n"+
            "ID_CONVENIO,\n"+
            "DATA_RECEBIMENTO,\n"+
            "VALOR,\n"+
            "MES,ID_RECURSO,ID_APLICACAO\n"+
            "from SYRIRIA_RECEBIMENTO_CONVENIO where ID_ORGAO in "+orgaos+
            " and ID_EXERCICIO = ? and (ID_PLANO_CREDITO in "+contas+" or ID_PLANO_DEBITO in "+contas+")"+
            " and MES "+((calcularSaldoAnterior)?"<=":"=")+" ?";
            
            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setInt(1, id_exercicio);        
            ps.setInt(2, mes);

            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                // Each row is examined once per side. When both of its accounts are linked, it
                // yields a debit-side entry and a credit-side entry.
                String id_debito = rs.getString("ID_PLANO_DEBITO");
                String id_credito = rs.getString("ID_PLANO_CREDITO");
                if (contasContabeis.contains(id_debito))
                {
                    RecebimentoConvenios_ rc = new RecebimentoConvenios_();
                    rc.setContaContabil(id_debito);
                    String cpf_cnpj = rs.getString("CPF_CNPJ");
                    String id_convenio = rs.getString("ID_CONVENIO");
                    double vl = rs.getDouble("VALOR"), 
                    vl_inicial;
                    // Values from earlier months count as opening balance, and the reference
                    // month's values count as movement. With mes 5, 100.00 in MES 3 gives opening
                    // 100.00 and movement 0, while 100.00 in MES 5 gives opening 0 and movement
                    // 100.00.
                    if (rs.getInt("MES")<mes)
                    {
                        vl_inicial = vl;
                        vl = 0.;
                    }
                    else
                        vl_inicial = 0.;
                    int id_tipo = rs.getInt("ID_TIPO");
                    try 
                    {
                        // Codes 4 to 9 become generic inscriptions and 10 becomes a special
                        // identification tagged "10". For an unknown code, continue moves on to
                        // the next result row, so the credit-side block below is not reached for
                        // that row either.
                        switch (id_tipo)
                        {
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
                            case 10:
                                IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                                identificacao.setTipo("10");
                                rc.getCredor().setIdentificacaoEspecial(identificacao);
                                break;
                            default:
                                log.addLogItem("Recebimento Convênio - Conta: "+id_debito, 
                                "Problema na identificação do fornecedor.", 
                                "Convênio: "+id_convenio, TipoItemLog.Critico);
                                continue;
                        }
                    }
                    catch (Exception ex)
                    {
                        throw new RuntimeException(ex);
                    }
                    rc.setEntidade(rs.getInt("ID_TRIBUNAL"));
                    java.util.Date dt = rs.getDate("DATA_RECEBIMENTO");
                    // Ids shorter than eight characters are passed over without a log item, which
                    // also skips the credit side of the row. A non-numeric year still throws.
                    if (id_convenio == null || id_convenio.length() < 8)
                        continue;
                    rc.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                    rc.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                    if (rc != null)
                        rc.setDataRecebimento(dt);
                    
                    // Application code and funding source are only filled for years after 2020.
                    if (id_exercicio > 2020) {
                        rc.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                        rc.setFonteRecursos(rs.getString("ID_RECURSO"));
                    }
                    
                    // On the debit side the value goes in the second and fourth arguments, and the
                    // flag is whether NATUREZA_DEBITO is "C". The entry is kept only when
                    // fixarMovimentoContabil returns true. The first entry for a key is stored,
                    // and later ones are added into it.
                    if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), 
                        0., vl_inicial, 0., vl, rs.getString("NATUREZA_DEBITO").equals("C")))
                    {
                        ContaCorrente cc = recebimento_convenio.get(rc.getIdCorrente());
                        if (cc == null)
                            recebimento_convenio.put(rc.getIdCorrente(), rc);
                        else
                            MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                    }
                }
                // Mirror of the debit block, using the credit account with the same type codes and
                // convênio parsing.
                if (contasContabeis.contains(id_credito))
                {   
                    RecebimentoConvenios_ rc = new RecebimentoConvenios_();
                    rc.setContaContabil(id_credito);                    
                    String cpf_cnpj = rs.getString("CPF_CNPJ");
                    String id_convenio = rs.getString("ID_CONVENIO");
                    double vl = rs.getDouble("VALOR"), 
                    vl_inicial;
                    if (rs.getInt("MES")<mes)
                    {
                        vl_inicial = vl;
                        vl = 0.;
                    }
                    else
                        vl_inicial = 0.;
                    int id_tipo = rs.getInt("ID_TIPO");
                    try 
                    {
                        switch (id_tipo)
                        {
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
                            case 10:
                                IdentificacaoEspecial_ identificacao = new IdentificacaoEspecial_(cpf_cnpj);
                                identificacao.setTipo("10");
                                rc.getCredor().setIdentificacaoEspecial(identificacao);
                                break;
                            default:
                                log.addLogItem("Recebimento Convênio - Conta: "+id_credito, 
                                "Problema na identificação do fornecedor.", 
                                "Convênio: "+id_convenio, TipoItemLog.Critico);
                                continue;
                        }
                    }
                    catch (Exception ex)
                    {
                        throw new RuntimeException(ex);
                    }                
                    rc.setEntidade(rs.getInt("ID_TRIBUNAL"));                    
                    java.util.Date dt = rs.getDate("DATA_RECEBIMENTO");				
                    if (id_convenio == null || id_convenio.length() < 8)
                        continue;
                    rc.getNumeroConvenio().setNumero(id_convenio.substring(0, 4));
                    rc.getNumeroConvenio().setAno(new Integer(id_convenio.substring(4, 8)));
                    if (rc != null)
                        rc.setDataRecebimento(dt);
                    
                    if (id_exercicio > 2020) {
                        rc.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                        rc.setFonteRecursos(rs.getString("ID_RECURSO"));
                    }
        
                    // The credit side passes the values in the first and third arguments and takes
                    // its flag from NATUREZA_CREDITO.
                    if (MovimentoContabil_.fixarMovimentoContabil(rc.getMovimentoContabil(), 
                        vl_inicial, 0., vl, 0., rs.getString("NATUREZA_CREDITO").equals("C")))
                    {
                        ContaCorrente cc = recebimento_convenio.get(rc.getIdCorrente());
                        if (cc == null)
                            recebimento_convenio.put(rc.getIdCorrente(), rc);
                        else
                            MovimentoContabil_.acumular(cc.getMovimentoContabil(), rc.getMovimentoContabil());
                    }   
                }
            }
            // Closes the statement reached through the result set, which also releases the result
            // set.
            rs.getStatement().close();
            
            // The merged entries are appended after whatever the caller's list already holds, and
            // the map reference is dropped afterwards.
            entradas.addAll(recebimento_convenio.values());
            recebimento_convenio = null;
            System.gc();
        }
    }
}
