/*
 * Builds current-account entries for budget revenue forecast and collection from
 * SYRIRIA_PREVISAO_REC_ORC for the given organs, exercise and month, or for every month up to it.
 * The constructor stores the parameters, and exportar picks the linked accounts, queries the rows
 * and turns each matching debit or credit side into a PrevisaoReceitaOrcamentaria_ entry. Each
 * revenue code is mapped through Funcao.getDeParaReceita and checked with ClassificacaoReceita
 * before use. Entries with the same id are merged by accumulating their movement, and rows with a
 * missing or invalid revenue are logged and skipped.
 */
package syriria.contascorrentes;

import syriria.LogInterface;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.validar.ClassificacaoReceita;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrevisaoReceitaOrcamentaria {
    
    private Connection transacao;
    private int id_exercicio;
    /**
     * Spliced into the SQL IN clause as text, so its string form must be a parenthesised list.
     */
    private Conjunto orgaos;
    /**
     * Reference month that splits each row's value into opening balance or movement of the period.
     */
    private int mes;
    private LogInterface log;
    private boolean validar;
    /**
     * When true the query takes every month up to mes, not just mes itself.
     */
    private boolean calcularSaldoAnterior;
    private String subver;
    
    public PrevisaoReceitaOrcamentaria(
            Connection transacao,
            int id_exercicio,
            Conjunto orgaos,
            int mes,
            LogInterface log,
            boolean validar,
            boolean calcularSaldoAnterior,
            String subver
    ) {
        this.transacao = transacao;
        this.id_exercicio = id_exercicio;
        this.orgaos = orgaos;
        this.mes = mes;
        this.log = log;
        this.validar = validar;
        this.calcularSaldoAnterior = calcularSaldoAnterior;
        this.subver = subver;
    }
    
    /**
     * Appends the merged entries to entradas, or returns early with a warning when no accounts are
     * linked. A row whose revenue code is missing or invalid is skipped as a whole, so neither of
     * its sides is exported. SQLException and exceptions thrown while parsing the application code
     * propagate to the caller.
     */
    public void exportar(List<ContaCorrente> entradas) throws SQLException {
        
        // A Conjunto is used here because its string form is spliced straight into the query as
        // the account list. The fixed accounts are therefore stored with their own single quotes.
        Conjunto contasContabeis = new Conjunto();
        // From exercise 2018 on, the accounts come from the database; earlier exercises use the
        // fixed lists below.
        if (Global.exercicio > 2017) {
            List<String> contasContaCorrente = new ArrayList<>();
            contasContaCorrente = Funcao.getContasContaCorrente(transacao, "6", id_exercicio);
            for (String conta : contasContaCorrente) {
                contasContabeis.addElemento(conta);
            }
        } else {
            // Exercises 2016 and 2017 use 10 fixed accounts, and older exercises use 12, which
            // adds two accounts to the same set.
            if (id_exercicio >= 2016) {
                contasContabeis.addElemento("'521110000'");
                contasContabeis.addElemento("'521120101'");
                contasContabeis.addElemento("'521120200'");
                contasContabeis.addElemento("'521210100'");
                contasContabeis.addElemento("'521210200'");
                contasContabeis.addElemento("'521290000'");
                contasContabeis.addElemento("'621200000'");
                contasContabeis.addElemento("'621310100'");
                contasContabeis.addElemento("'621320000'");
                contasContabeis.addElemento("'621390000'");
            } else {
                contasContabeis.addElemento("'521110000'");
                contasContabeis.addElemento("'521120101'");
                contasContabeis.addElemento("'521120102'");
                contasContabeis.addElemento("'521120200'");
                contasContabeis.addElemento("'521129900'");
                contasContabeis.addElemento("'521210100'");
                contasContabeis.addElemento("'521210200'");
                contasContabeis.addElemento("'521290000'");
                contasContabeis.addElemento("'621200000'");
                contasContabeis.addElemento("'621310100'");
                contasContabeis.addElemento("'621320000'");
                contasContabeis.addElemento("'621390000'");
            }
        }
        
        Map<String, ContaCorrente> contratos = new HashMap<>();
        Set<String> contasset = new HashSet<>();
        
        // No accounts would leave an empty IN list, so the method warns and stops before building
        // the query.
        if (contasContabeis.size() == 0) {
            log.addLogItem(
                    "Conta Corrente",
                    "Conta corrente 6 - PREVISÃO/ARRECADAÇÃO DA RECEITA ORÇAMENTÁRIA não possui contas vinculadas!",
                    TipoItemLog.Atencao
            );
            return;
        }
        
        // contasset holds the same accounts without quotes so they can be compared with the raw
        // column values. For example, "'521110000'" becomes "521110000", while values that have no
        // surrounding quotes are kept as they are.
        for (int i = 0; i < contasContabeis.size(); i++) {
            String s = contasContabeis.getElementoAt(i);
            if (s.length() > 1 && s.startsWith("'") && s.endsWith("'")) {
                s = s.substring(1, s.length() - 1);
            }
            contasset.add(s);
        }
        
        // Only the exercise and the month are bound parameters; both account lists are the same
        // Conjunto text, so a row matches if either of its sides is linked.
        String sql = "select\n"
                + "NATUREZA_DEBITO,\n"
                + "NATUREZA_CREDITO,\n"
                + "ID_PLANO_DEBITO,\n"
                + "ID_PLANO_CREDITO,\n"
                + "ID_TRIBUNAL,\n"
                + "ID_RECEITA,\n"
                + "ID_RECURSO,\n"
                + "ID_APLICACAO,\n"
                + "DATA,"
                + "VALOR,\n"
                + "MES,\n"
                + "ID_LANCTO,\n"
                + "TIPO\n"
                + "from SYRIRIA_PREVISAO_REC_ORC\n"
                + "where ID_ORGAO in " + orgaos + " and ID_EXERCICIO = ? and ("
                + "ID_PLANO_CREDITO in " + contasContabeis + " or ID_PLANO_DEBITO in " + contasContabeis + ")"
                + " and MES " + (calcularSaldoAnterior ? "<=" : "=") + " ?";
        
        System.out.println(sql);
        
        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, id_exercicio);
        ps.setInt(2, mes);
        
        ResultSet rs = ps.executeQuery();
        
        while (rs.next()) {
            
            int mes_lancto = rs.getInt("MES");
            String subver_ = subver;
            
            // For exercise 2012, rows with MES below 5 are validated against subversion "A"
            // instead of the configured subver.
            if (id_exercicio == 2012 && mes_lancto < 5) {
                subver_ = "A";
            }
            
            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");
            
            if (contasset.contains(id_debito)) {
                
                // The raw ID_RECEITA is translated through Funcao.getDeParaReceita for
                // Global.exercicio; a null result means the row has no usable revenue code.
                String id_receita = Funcao.getDeParaReceita(rs.getString("ID_RECEITA"), Global.exercicio, transacao);
                
                int mes_movimento = rs.getInt("DATA");
                
                // Both the null case and the invalid case use continue, which skips the credit
                // side of the same row too.
                if (id_receita == null) {
                    log.addLogItem(
                            "Previsão receita orçamentária - Conta: " + id_debito,
                            "Sem código de receita no lançamento. É necessário refazer a contabilização dos lançamentos.",
                            TipoItemLog.Critico
                    );
                    continue;
                } else {
                    if (!ClassificacaoReceita.isReceitaValida(
                            id_receita, 
                            id_exercicio,
                            subver_
                    )) {
                        log.addLogItem(
                                "Previsão receita orçamentária - Conta: " + id_debito, 
                                "Receita inválida.", 
                                "Receita: " + id_receita, 
                                TipoItemLog.Critico
                        );
                        continue;
                    }
                }
                
                int id_tribunal = rs.getInt("ID_TRIBUNAL");
                
                PrevisaoReceitaOrcamentaria_ c = new PrevisaoReceitaOrcamentaria_();
                c.setClassificacaoEconomicaReceita(id_receita);
                c.setContaContabil(id_debito);
                c.setEntidade(id_tribunal);
                
                String id_aplica = "";
                
                // The application code is always rebuilt as its first 3 characters plus the rest,
                // parsed as an int and given to strZero with width 4. For example, "11012" keeps
                // "110" and passes 12. A code shorter than 3 characters or a non-numeric rest
                // throws out of exportar.
                id_aplica = rs.getString("ID_APLICACAO").substring(0, 3)
                        + Util.Texto.strZero(
                                Integer.valueOf(
                                        Integer.parseInt(rs.getString("ID_APLICACAO").substring(3))
                                ), 4);
                
                // When the global flag is on and DotacaoOrcamentaria.omitirConta accepts the
                // account, the entry is stored with no application code at all.
                if (Global.omitirCodAplicacao && DotacaoOrcamentaria.omitirConta(id_debito)) {
                    c.setCodigoAplicacao(null);
                } else {
                    c.setCodigoAplicacao(id_aplica);
                }
                c.setFonteRecursos(rs.getString("ID_RECURSO"));
                c.setMes(mes_movimento);
                
                // Rows from months before mes become opening balance; with mes = 5, a February row
                // of 80 gives 80 as initial value and 0 as movement.
                double vl = rs.getDouble("VALOR");
                double vl_inicial = 0;
                
                if (rs.getInt("MES") < this.mes) {
                    vl_inicial = vl;
                    vl = 0;
                }
                
                // The debit side fills the second and fourth amount arguments. The entry is kept
                // only when fixarMovimentoContabil returns true.
                if (MovimentoContabil_.fixarMovimentoContabil(
                        c.getMovimentoContabil(), 
                        0, 
                        vl_inicial, 
                        0, 
                        vl, 
                        rs.getString("NATUREZA_DEBITO").equals("C"))
                ) {
                    // The first entry for an id is stored, and later ones add their movement into
                    // it.
                    ContaCorrente cc = contratos.get(c.getIdCorrente());
                    if (cc == null) {
                        contratos.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            
            // Credit side: the steps mirror the debit side, using the credit account and the
            // credit nature.
            if (contasset.contains(id_credito)) {
                
                String id_receita = Funcao.getDeParaReceita(rs.getString("ID_RECEITA"), Global.exercicio, transacao);
                
                int mes_movimento = rs.getInt("DATA");
                
                if (id_receita == null) {
                    log.addLogItem(
                            "Previsão receita orçamentária - Conta: " + id_credito,
                            "Sem código de receita no lançamento. É necessário refazer a contabilização dos lançamentos.",
                            TipoItemLog.Critico
                    );
                    continue;
                } else {
                    if (!ClassificacaoReceita.isReceitaValida(
                            id_receita, 
                            id_exercicio,
                            subver_
                    )) {
                        log.addLogItem(
                                "Previsão receita orçamentária - Conta: " + id_credito, 
                                "Receita inválida.", 
                                "Receita: " + id_receita, 
                                TipoItemLog.Critico
                        );
                        continue;
                    }
                }
                
                int id_tribunal = rs.getInt("ID_TRIBUNAL");
                
                PrevisaoReceitaOrcamentaria_ c = new PrevisaoReceitaOrcamentaria_();
                c.setClassificacaoEconomicaReceita(id_receita);
                c.setContaContabil(id_credito);
                c.setEntidade(id_tribunal);
                
                String id_aplica = "";
                
                id_aplica = rs.getString("ID_APLICACAO").substring(0, 3)
                        + Util.Texto.strZero(
                                Integer.valueOf(
                                        Integer.parseInt(rs.getString("ID_APLICACAO").substring(3))
                                ), 4);
                
                if (Global.omitirCodAplicacao && DotacaoOrcamentaria.omitirConta(id_credito)) {
                    c.setCodigoAplicacao(null);
                } else {
                    c.setCodigoAplicacao(id_aplica);
                }
                c.setFonteRecursos(rs.getString("ID_RECURSO"));
                c.setMes(mes_movimento);
                
                double vl = rs.getDouble("VALOR");
                double vl_inicial = 0;
                
                if (rs.getInt("MES") < this.mes) {
                    vl_inicial = vl;
                    vl = 0;
                }
                
                // The credit amounts go into the first and third arguments, which mirrors the
                // debit side.
                if (MovimentoContabil_.fixarMovimentoContabil(
                        c.getMovimentoContabil(), 
                        vl_inicial, 
                        0, 
                        vl, 
                        0, 
                        rs.getString("NATUREZA_CREDITO").equals("C"))
                ) {
                    ContaCorrente cc = contratos.get(c.getIdCorrente());
                    if (cc == null) {
                        contratos.put(c.getIdCorrente(), c);
                    } else {
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), c.getMovimentoContabil());
                    }
                }
            }
            
        }
        // The statement is closed before the results are appended; closing it also closes the
        // result set.
        rs.getStatement().close();
        entradas.addAll(contratos.values());
    }
    
}
