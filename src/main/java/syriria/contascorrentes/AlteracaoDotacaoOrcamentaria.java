package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.ppl.xml.LegislacaoMunicipal_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Util;

import comum.Funcao;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance covers one exercise, one set of organs and one month. The same connection is used
 * for every query, and no transaction is committed here.
 */
public class AlteracaoDotacaoOrcamentaria {
    /**
     * Open connection used by both queries. This class closes only the statements it prepares,
     * never the connection.
     */
    private Connection transacao;
    private int id_exercicio;
    /**
     * Organ ids spliced as text into both IN clauses, so their rendering must already be valid
     * SQL.
     */
    private Conjunto orgaos;
    /**
     * Reporting month. It is bound as the second query parameter and also separates opening
     * amounts from current-month amounts in exportar.
     */
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * Chooses "<=" instead of "=" on MES in the export query, so earlier months are read and
     * become opening balances.
     */
    private boolean calcularSaldoAnterior;
    private String sql_corpo;
    /**
     * Account codes stored with their own single quotes so they can be spliced into IN lists.
     * exportar strips the quotes before comparing them with result columns.
     */
    private Conjunto contasContabeis;
    /**
     * Passed through unchanged to setClassificacaoEconomicaDespesa.
     */
    private String subver;
    
    /**
     * Only stores the arguments and prepares account codes and SQL text; it runs no query of its
     * own beyond the account lookup.
     */
    public AlteracaoDotacaoOrcamentaria(Connection transacao, int id_exercicio, Conjunto orgaos, int mes, LogInterface log, boolean validar, boolean calcularSaldoAnterior,String subver){
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
        this.subver= subver;
       
        this.contasContabeis = new Conjunto();
        // When Global.exercicio is above 2017, the account list comes from the database through
        // Funcao.getContasContaCorrente for group "8". Otherwise the fixed list below is used.
        if (Global.exercicio > 2017){
            // The empty list created here is replaced at once by the lookup result.
            List<String> contasContaCorrente = new ArrayList();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "8", id_exercicio);
            for (String conta : contasContaCorrente){
                this.contasContabeis.addElemento(conta);
            }

        }else{

            // Fixed codes keep the surrounding quotes that the database-driven branch is expected
            // to supply as well.
            this.contasContabeis.addElemento("'522120100'");
            this.contasContabeis.addElemento("'522120201'");
            this.contasContabeis.addElemento("'522120202'");
            this.contasContabeis.addElemento("'522120203'");
            this.contasContabeis.addElemento("'522120301'");
            this.contasContabeis.addElemento("'522120302'");
            this.contasContabeis.addElemento("'522120303'");
            this.contasContabeis.addElemento("'522130100'");
            this.contasContabeis.addElemento("'522130200'");
            this.contasContabeis.addElemento("'522130300'");
            this.contasContabeis.addElemento("'522130400'");
            this.contasContabeis.addElemento("'522130700'");
            this.contasContabeis.addElemento("'522190101'");
            this.contasContabeis.addElemento("'522190109'");
            this.contasContabeis.addElemento("'522190201'");
            this.contasContabeis.addElemento("'522190209'");
            this.contasContabeis.addElemento("'522190400'");
        }


        // Only the lookup branch can leave the set empty. The warning is logged and the
        // constructor returns before sql_corpo is assigned.
        if (this.contasContabeis.size() == 0){
            log.addLogItem("Conta Corrente", "Conta corrente 8 - ALTERAÇÃO DA DOTAÇÃO ORÇAMENTÁRIA não possui contas vinculadas!", TipoItemLog.Atencao);
            return;
        }
        // The ledger query keeps non-'GEN' rows where either the debit or the credit account is in
        // the set. The decree is reached either through the credit record or directly from the
        // ledger's ID_DECRETO. In January MES uses "<=" and in any other month "=", for example
        // "D.MES = ?" bound to 5 when mes is 5.
        this.sql_corpo = " from CONTABIL_DIARIO D\n" +
                    "inner join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "inner join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "left join CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = D.ID_FICHA and FD.ID_ORGAO = D.ID_ORGAO and FD.ID_EXERCICIO = D.ID_EXERCICIO_FICHA\n" +
                    "left join CONTABIL_DESPESA SE on SE.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
                    "left join CONTABIL_DESPESA DP on DP.ID_REGDESPESA = SE.ID_PARENTE\n" +
                    "left join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FD.ID_REGFUNCAO\n" +
                    "left join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n" +
                    "left join CONTABIL_ORGAO O on O.ID_ORGAO = D.ID_ORGAO\n" +
                    "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                    "left join CONTABIL_UNIDADE UO on UO.ID_UNIDADE = UE.ID_PARENTE and UO.ID_ORGAO = UE.ID_ORGAO and UO.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                    "left join CONTABIL_CREDITO CR on CR.ID_CREDITO = D.ID_CREDITO\n" +

                    "left join CONTABIL_DECRETO DC on (DC.ID_DECRETO = CR.ID_DECRETO and DC.ID_EXERCICIO = CR.ID_EXERCICIO and DC.ID_ORGAO = CR.ID_ORGAO and DC.ID_TIPOCRED = CR.ID_TIPOCRED and DC.CREDITO_ADICIONAL = CR.CREDITO_ADICIONAL and DC.ID_LEI = CR.ID_LEI) OR dc.ID_DECRETO = d.ID_DECRETO \n" +
                    "LEFT JOIN CONTABIL_PUBLICA_DECRETO PDC ON PDC.ID_PLUBLICA_DESCRETO = DC.ID_PLUBLICA_DESCRETO \n\n" +


                    "where D.TIPO <> 'GEN' and D.ID_ORGAO in " + orgaos + " and D.ID_EXERCICIO = ? and (PD.ID_PLANO in " + contasContabeis+ " or PC.ID_PLANO in " + contasContabeis+ ")  and D.MES " + (mes == 1 ? "<=" : "=") + " ?";
    }

    /**
     * Returns false as soon as any row is logged as failed, but keeps scanning so that every
     * failing row is reported. Records are added to entradas only when validar is set.
     */
    private boolean todosValidos(List<ContaCorrente> entradas) throws SQLException {
        // The query selects the decree, preferring the published-decree id over the decree's own
        // id. It also shortens the application code in SQL: "001100015" keeps characters 3–5
        // ("110") and appends characters 6–9 as an integer (15), giving "11015".
        boolean todosValidos = true;
        // busca também os decretos da tabela CONTABIL_PUBLICA_DECRETO
        String sql = "select distinct\n" +
                    "COALESCE(PDC.ID_DECRETO, DC.ID_DECRETO)  AS ID_DECRETO,\n" +
                    "CR.VALOR,\n" +
                    "CR.ID_FICHA,\n" +
                    "PC.ID_REGPLANO,\n" +
                    "PC.ID_PLANO,\n" +
                    "O.ID_TRIBUNAL,\n" +
                    "DC.ID_LEI,\n" +
                    "(select TC.NOME from CONTABIL_TIPO_CREDITO TC where TC.ID_TIPOCRED = DC.ID_TIPOCRED) as TIPO_CREDITO,\n" +
                    "substring(D.ID_RECURSO from 1 for 2) as ID_RECURSO,\n" +
                    "substring(D.ID_APLICACAO from 3 for 3) || cast(substring(D.ID_APLICACAO from 6 for 4) as INTEGER) as ID_APLICACAO,\n" +
                    "SF.ID_FUNCAO as SUBFUNCAO,\n" +
                    "F.ID_FUNCAO as FUNCAO,\n" +
                    "UE.ID_TRIBUNAL as UE,\n" +
                    "UO.ID_TRIBUNAL as UO,\n" +
                    "SE.ID_DESPESA,\n" +
                    "FD.ID_PROGRAMA,FD.ID_PROJETO,\n" +
                    "UE.ID_TRIBUNAL as UE,\n" +
                    "UO.ID_TRIBUNAL as UO,\n" +
                    "D.ID_ORGAO,\n" +
                    "DC.DATA\n" + sql_corpo;

        System.out.println(sql);
        PreparedStatement ps = transacao.prepareStatement(sql);
        try {
            // Parameter order follows sql_corpo: the exercise first, then the month.
            ps.setInt(1, id_exercicio);
            ps.setInt(2, mes);
            ResultSet rs = ps.executeQuery();
            AlteracaoDotacaoOrcamentaria_ a = null;
            while (rs.next()) {
                // Description attached to every log entry for this row. It stays empty only if the
                // row fails before it is set.
                String id = "";
                try {

                    // A missing decree means neither join path found one, so the row is labelled
                    // as a broken link but still processed.
                    if (rs.getString("ID_DECRETO")==null){
                        id = "Relacionamento quebrado";
                    }else{
                        String maskDecreto = "";
                        String decreto = rs.getString("ID_DECRETO");
                        // The mask has one '#' for each decree character except the last four,
                        // which go after a slash. For example, a six-character decree gives
                        // "##/####".
                        for (int i = 0; i < decreto.length() - 4; i++) {
                            maskDecreto = maskDecreto + "#";
                        }
                        id = "Decreto: " + Util.mascarar(maskDecreto + "/####", decreto) +
                                    " Lei: " + Util.mascarar("####/####", rs.getString("ID_LEI")) +
                                    " Ocorrência: " + rs.getString("TIPO_CREDITO") +
                                    " Ficha: " + rs.getString("ID_FICHA") +
                                    " Valor: " + Util.parseSqlToBrFloat(rs.getDouble("VALOR"));
                    }
                    a = new AlteracaoDotacaoOrcamentaria_();
                    try {
                        String id_despesa = "";
                        // Only the first eight characters of the expense code are used. A null
                        // code is passed on as an empty string and left to the classification
                        // setter to accept or reject.
                        if (rs.getString("ID_DESPESA") != null) {
                            id_despesa = rs.getString("ID_DESPESA").substring(0, 8);
                            // From exercise 2020 on, this one eight-character code is replaced by
                            // another before classification.
                            if (Global.exercicio >=2020 && id_despesa.equals("33503900")){
                                id_despesa = "33503999";
                            }
                        }
                        a.setClassificacaoEconomicaDespesa(id_despesa, id_exercicio,subver);
                    } catch (AlteracaoDotacaoOrcamentaria_.ClassificacaoEconomicaDespesaInvalida ex) {
                        log.addLogItem((new StringBuilder()).append("Alteração dotação orçamentária - Conta: ").append(rs.getString("ID_PLANO")).toString(), (new  StringBuilder()).append("Classificação da despesa inválida: ").append(rs.getString("ID_DESPESA")).toString(), id,TipoItemLog.Critico);
                        todosValidos = false;
                        continue;
                    }
                   LegislacaoMunicipal_ legislacaoMunicipal = new LegislacaoMunicipal_();
                    if(rs.getString("ID_DECRETO") != null && !rs.getString("ID_DECRETO").isEmpty()){
                        legislacaoMunicipal.setNumero(Util.mascarar("####/####", rs.getString("ID_DECRETO")));
                    }else{
                        log.addLogItem("Alteração dotação orçamentária", "Decreto inválido: " + rs.getString("ID_DECRETO"), rs.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    legislacaoMunicipal.setTipo(6);
                    a.setAto(legislacaoMunicipal);
                    // A null DATA throws here, which the general catch below turns into a
                    // "Recontabilize" failure for this row.
                    a.setDataPublicacaoAto(new Date(rs.getDate("DATA").getTime()));
                     a.setContaContabil(rs.getString("ID_PLANO"));
                    a.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                    a.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                    a.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                    a.setCodigoAplicacao(rs.getString("ID_APLICACAO"));
                    a.setFonteRecursos(rs.getString("ID_RECURSO"));
                    a.setFuncao(rs.getString("FUNCAO"));
                    a.setSubFuncao(rs.getString("SUBFUNCAO"));
                    a.setAcao(rs.getString("ID_PROJETO"));
                    a.setPrograma(rs.getString("ID_PROGRAMA"));
                } catch (Exception ex) {
                    log.addLogItem((new StringBuilder()).append("Alteração dotação orçamentária - Conta: ").append(rs.getString("ID_PLANO")).toString(), "Recontabilize", id,TipoItemLog.Critico);
                    ex.printStackTrace();
                    todosValidos = false;
                    continue;
                }
                // In export mode the built record is discarded; it served only as a check.
                if(validar){
                    entradas.add(a);
                }
            }
        }
        finally {
            // The finally block closes the statement, and with it the result set, even when
            // reading throws.
            if(ps != null)
                ps.close();
        }
        return todosValidos;
    }

    public void exportar(List<ContaCorrente> entradas) throws SQLException
    {
        // Validation always runs first. Aggregation happens only when no row failed and the
        // instance is not in validation mode.
        if (todosValidos(entradas) && !validar) {

            // Merges records by current-account id, so records with the same id sum their
            // movements into the first one stored.
            Map<String, ContaCorrente> alteracao = new HashMap();
            Set<String> contasset = new HashSet();
            for (int i = 0; i < contasContabeis.size(); i++) {
                String s = contasContabeis.getElementoAt(i);
                // Quotes are removed so the codes match the plain ID_PLANO_DEBITO and
                // ID_PLANO_CREDITO values read below.
                contasset.add(s.replace("'", ""));
            }

            // Amounts are summed per combination of all the selected attributes. The result can
            // still hold several rows for one current account, for example one per month or per
            // decree, and these are merged in the map.
            String sql = "select NATUREZA_DEBITO,\n" +
                        "NATUREZA_CREDITO,\n" +
                        "ID_REGPLANO_DEBITO,\n" +
                        "ID_REGPLANO_CREDITO,\n" +
                        "ID_PLANO_DEBITO,\n" +
                        "ID_PLANO_CREDITO,\n" +
                        "ID_TRIBUNAL,\n" +
                        "ID_RECURSO,\n" +
                        "ID_APLICACAO,\n" +
                        "SUBFUNCAO,\n" +
                        "FUNCAO,\n" +
                        "UE,\n" +
                        "UO,\n" +
                        "ID_DESPESA,\n" +
                        "ID_PROGRAMA,\n" +
                        "ID_PROJETO,\n" +
                        "ID_ORGAO,\n" +
                        "DATA,\n" +
                        "SUM(VALOR) AS VALOR,\n" +
                        "MES,\n" +
                        "ID_DECRETO\n" +
                        "from SYRIRIA_ALT_DOT_ORCAMENTARIA\n\n" +
                        "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in " + contasContabeis+"\nor ID_PLANO_CREDITO in "+contasContabeis+")\n" +
                        "and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ? \n" +
                        "GROUP BY NATUREZA_DEBITO, NATUREZA_CREDITO, ID_REGPLANO_DEBITO, ID_REGPLANO_CREDITO, ID_PLANO_DEBITO,\n" +
                        "ID_PLANO_CREDITO, ID_TRIBUNAL, ID_RECURSO, ID_APLICACAO, SUBFUNCAO, FUNCAO, UE, UO, ID_DESPESA,\n" +
                        "ID_PROGRAMA, ID_PROJETO, ID_ORGAO, DATA, MES, ID_DECRETO";
                        System.out.println(sql);
            PreparedStatement ps = transacao.prepareStatement(sql);

            // Bound in the same order as the placeholders: the exercise, then the month.
            ps.setInt(1, id_exercicio);
            ps.setInt(2, mes);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String id_debito = rs.getString("ID_PLANO_DEBITO");
                String id_credito = rs.getString("ID_PLANO_CREDITO");
                
                // A row is checked against both sides separately. When both its debit and credit
                // accounts are in the set, it yields two records.
                if(contasset.contains(id_debito)){
                    AlteracaoDotacaoOrcamentaria_ c = new AlteracaoDotacaoOrcamentaria_();

                    try{
                        String id_despesa = "";
			if (rs.getString("ID_DESPESA")!=null){
                            id_despesa = rs.getString("ID_DESPESA").substring(0, 8);
                            if (Global.exercicio >=2020 && id_despesa.equals("33503900")){
                                id_despesa = "33503999";
                            }
			}
                        c.setClassificacaoEconomicaDespesa(id_despesa,id_exercicio,subver);
                    }catch(AlteracaoDotacaoOrcamentaria_.ClassificacaoEconomicaDespesaInvalida ex){
                         throw new RuntimeException(ex);
                    }

                    LegislacaoMunicipal_ legislacaoMunicipal = new LegislacaoMunicipal_();
                    if(rs.getString("ID_DECRETO") != null && !rs.getString("ID_DECRETO").isEmpty()){
                        legislacaoMunicipal.setNumero(Util.mascarar("####/####", rs.getString("ID_DECRETO")));
                    }else{
                        log.addLogItem("Alteração dotação orçamentária", "Decreto inválido: " + rs.getString("ID_DECRETO"), rs.getString("ID_PLANO_DEBITO"), TipoItemLog.Critico);
                    }
                    legislacaoMunicipal.setTipo(6);
                    c.setAto(legislacaoMunicipal);
                    // A null DATA throws and ends the export, because nothing in this loop catches
                    // it.
                    c.setDataPublicacaoAto(new Date(rs.getDate("DATA").getTime()));
                    c.setContaContabil(id_debito);
                    c.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                    c.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                    c.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                    // The SQL-shortened code is split after three characters and the remainder is
                    // padded back to four digits. For example, "11015" becomes "110" plus
                    // strZero(15, 4). A non-numeric remainder throws NumberFormatException.
                    String id_aplica = rs.getString("ID_APLICACAO") != null ? rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO").substring(3)), 4) : null;
                    // The application code is left unset only when the global omission flag is on
                    // and the account is one that DotacaoOrcamentaria.omitirConta marks.
                    if (!Global.omitirCodAplicacao || !DotacaoOrcamentaria.omitirConta(id_debito)){
                        c.setCodigoAplicacao(id_aplica);
                    }
                    c.setFonteRecursos(rs.getString("ID_RECURSO"));
                    c.setFuncao(rs.getString("FUNCAO"));
                    c.setSubFuncao(rs.getString("SUBFUNCAO"));
                    c.setAcao(rs.getString("ID_PROJETO"));
                    c.setPrograma(rs.getString("ID_PROGRAMA"));

                    double vl = rs.getDouble("VALOR");
                    double vl_inicial = 0;

                    // Rows from months before the reporting month count as opening balance. For
                    // example, with mes 5, a row with MES 3 and value 100 gives an opening amount
                    // of 100 and a month amount of 0, while a row with MES 5 keeps 100 as the
                    // month amount.
                    if(rs.getInt("MES") < mes){
                        vl_inicial = vl;
                        vl = 0;
                    }

                    // On the debit side, the opening and month amounts go in the second and fourth
                    // slots. The flag is whether NATUREZA_DEBITO is "C". A false result drops the
                    // record without merging it.
                    if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C"))) {
                        ContaCorrente cc = alteracao.get(c.getIdCorrente());
                        if (cc == null) {
                            alteracao.put(c.getIdCorrente(), c);
                        } else {
                            // A duplicate id adds its movement into the record already stored, and
                            // the new record is discarded.
                            MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                        }
                    }
                }
                // This branch mirrors the debit branch, but uses the credit account and its
                // nature.
                if(contasset.contains(id_credito)){
                    AlteracaoDotacaoOrcamentaria_ c = new AlteracaoDotacaoOrcamentaria_();

                    try{
                        String id_despesa = "";
			if (rs.getString("ID_DESPESA")!=null){
                            id_despesa = rs.getString("ID_DESPESA").substring(0, 8);
                            if (Global.exercicio >=2020 && id_despesa.equals("33503900")){
                                id_despesa = "33503999";
                            }
			}
                        c.setClassificacaoEconomicaDespesa(id_despesa,id_exercicio,subver);
                    }catch(AlteracaoDotacaoOrcamentaria_.ClassificacaoEconomicaDespesaInvalida ex){
                         throw new RuntimeException(ex);
                    }

                    LegislacaoMunicipal_ legislacaoMunicipal = new LegislacaoMunicipal_();
                    if(rs.getString("ID_DECRETO") != null && !rs.getString("ID_DECRETO").isEmpty()){
                        legislacaoMunicipal.setNumero(Util.mascarar("####/####", rs.getString("ID_DECRETO")));
                    }else{
                        log.addLogItem("Alteração dotação orçamentária", "Decreto inválido: " + rs.getString("ID_DECRETO"), rs.getString("ID_PLANO_DEBITO"), TipoItemLog.Critico);
                    }
                    legislacaoMunicipal.setTipo(6);
                    c.setAto(legislacaoMunicipal);
                    c.setDataPublicacaoAto(new Date(rs.getDate("DATA").getTime()));
                    // The record's accounting account is the credit-side code, so the merge key
                    // and the omission rule below follow the credit account.
                    c.setContaContabil(id_credito);
                    c.getEntidadeOrcamentaria().setOrgao(rs.getInt("ID_TRIBUNAL"));
                    c.getEntidadeOrcamentaria().setUE(rs.getInt("UE"));
                    c.getEntidadeOrcamentaria().setUO(rs.getInt("UO"));
                    String id_aplica = rs.getString("ID_APLICACAO") != null ? rs.getString("ID_APLICACAO").substring(0, 3) + Util.Texto.strZero(Integer.parseInt(rs.getString("ID_APLICACAO").substring(3)), 4) : null;
                    if (!Global.omitirCodAplicacao || !DotacaoOrcamentaria.omitirConta(id_credito)){
                        c.setCodigoAplicacao(id_aplica);
                    }
                    c.setFonteRecursos(rs.getString("ID_RECURSO"));
                    c.setFuncao(rs.getString("FUNCAO"));
                    c.setSubFuncao(rs.getString("SUBFUNCAO"));
                    c.setAcao(rs.getString("ID_PROJETO"));
                    c.setPrograma(rs.getString("ID_PROGRAMA"));

                    double vl = rs.getDouble("VALOR");
                    double vl_inicial = 0;

                    if(rs.getInt("MES") < mes){
                        vl_inicial = vl;
                        vl = 0;
                    }

                    // On the credit side, the amounts go in the first and third slots, the
                    // opposite of the debit branch.
                    if (MovimentoContabil_.fixarMovimentoContabil(c.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C"))) {
                        ContaCorrente cc = alteracao.get(c.getIdCorrente());
                        if (cc == null) {
                            alteracao.put(c.getIdCorrente(), c);
                        } else {
                            MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                        }
                    }
                }
            }
            // Closes the statement through its result set. This happens only when the loop
            // finishes without throwing.
            rs.getStatement().close();
            // The merged records are appended after any entries already in the caller's list.
            // Their order follows the HashMap, not the query.
            entradas.addAll(alteracao.values());
        }
    }
}
