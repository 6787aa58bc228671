package contabil;
import componente.Util;

import comum.Contabilizacao2022;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Accounting core for the 2022 rules. Each method iterates source rows, builds a LanctoEscriturar
 * and hands it to Contabilizacao2022, recording failures in erros instead of aborting.
 */
public class ContabilizacaoNucleo2022 extends ContabilizacaoNucleoAbstrato {
    
    /**
     * Used to filter the liquidation queries. recontabilizarFechamentoResto and recontabilizarADU
     * receive their own id_orgao instead.
     */
    private String id_orgao;
    
    /**
     * cancelado stops the row loops. erros is set on any row failure and is never cleared here.
     * exibirErro controls whether failures are logged.
     */
    private boolean cancelado, erros, exibirErro;
    
    /**
     * May be null. Every use here is guarded.
     */
    private ProgressoInterface progressoInterface;
    
    /**
     * Retorna a data da liquidacao
     * 
     * @param mes mes de referencia usado nos eventos PGO e POA
     * @param dataPagto no evento PGO limita as liquidacoes ate esta data, quando informada
     * @return List com 2 datas (vazia quando nao encontrada):
     *      O(1): Vencimento da liquidacao
     *      O(2): Data da liquidacao
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes, String dataPagto) {
        // The list stays empty for an unknown event or when no row matches, so callers must check
        // its size before reading index 0 or 1.
        List<Date> out = new ArrayList<>();
        String sql = null;
        String sqlPOA = null;
        // This extra condition is appended only in the POA case.
        String and = "\nand p.data_referencia = l.vencimento " ;
        String order = "\n order by 2 asc";

        // An event outside these cases leaves sql null, so no query runs and an empty list is
        // returned.
        switch (evento) {
            case "LRA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n" +
                        "FROM CONTABIL_LIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N'"
                        + " and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\nAND e.ID_ORGAO = "  + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\nAND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero
                        + "\nORDER BY 2 desc ";
                break;
            case "PGR":
            case "PRA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n" +
                        "FROM CONTABIL_LIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N' "
                        + " and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\nAND e.ID_ORGAO = "  + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\nAND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero
                        + "\nORDER BY 2 desc ";

                break;
            case "LOA":
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n" +
                        "FROM CONTABIL_LIQUIDACAO l\n" +
                        "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND l.ANULACAO = 'N'\n" +
                        "AND EXTRACT(year from l.DATA) = " + exercicio
                        + "\nand ORDER BY 2 desc";

                break;
            case "PGO":
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" +
                        "FROM CONTABIL_LIQUIDACAO l\n" +
                        "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND l.ANULACAO = 'N'\n" +
                        "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" +
                        "AND EXTRACT(month from l.DATA) <= " + mes;
                // Null or empty dataPagto adds no upper date bound. Otherwise the bound is
                // inclusive.
                if (dataPagto != null && !dataPagto.equals("")){
                    sql += "\nAND L.DATA <= " + Util.parseSqlDate(dataPagto);
                }
                sql += "\norder by 2 desc";

                break;
            case "POA":
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" +
                        "FROM CONTABIL_LIQUIDACAO l\n" +
                        "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "left join contabil_pagamento p on p.id_regempenho = l.id_regempenho\n" +
                        "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND l.ANULACAO = 'N'\n" +
                        "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" +
                        "AND EXTRACT(month from l.DATA) <= " + mes;
                // sqlPOA is taken before the payment-date condition is appended, so it matches
                // liquidations regardless of payment due date.
                sqlPOA = sql + "\norder by 1 ";

                sql += and +
                        "\norder by 2 desc";

                break;
            case "PLO":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n" +
                        "FROM CONTABIL_PRELIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N'"
                        + " and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\nAND e.ID_ORGAO = "  + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\nAND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero
                        + "\norder by 2 desc";

                break;
            case "PLA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n" +
                        "FROM CONTABIL_PRELIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N'"
                        + " and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\nAND e.ID_ORGAO = "  + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\nAND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero
                        + "\norder by 2 desc";

                break;
            default:
                break;
        }
        
        try {
            if (sql != null){
                
                // For POA, sqlPOA is executed, not sql. It is ordered by due date ascending and
                // does not apply the payment-date join condition.
                ResultSet qry = transacao.createStatement().executeQuery(evento.equals("POA") ? sqlPOA : sql);
                
                // Only the first row is read. For queries ordered by column 2 descending, this is
                // the row with the most recent liquidation date.
                if (qry.next()){
                    out.add(qry.getDate(1)); //vencimento
                    out.add(qry.getDate(2)); //data
                }
                else if (!qry.next() && evento.equals("POA")){
                    qry = transacao.createStatement().executeQuery(sqlPOA);
                    if (qry.next()){
                        out.add(qry.getDate(1)); //vencimento
                        out.add(qry.getDate(2)); //data
                    }
                }

                // Closing the statement also releases the result set read from it.
                qry.getStatement().close();
            }
            return out;
        } catch (Exception e) {
            // SQL errors are rethrown unchecked. The caller owns the transaction and any rollback.
            throw new RuntimeException(e);
        }
    }
    
    
    /**
     * Metodo de identificacao e contabilizacao dos lacancmentos do  fechamento dos restos
     *
     * @param transacao
     * @param id_orgao
     * @param id_exercicio
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            //Conta os lancamentos de 01/01 creditados na conta 532100000
            String sql = "select count(*)\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.DATA = '01/01/"+id_exercicio+"' and D.TIPO <> 'GEN'\n" +
                    "and pc.ID_PLANO = '532100000'\n" +
                    "and D.ID_ORGAO = "+ Util.quotarStr(id_orgao) +"\n" +
                    "and D.ID_EXERCICIO = "+ id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            //Carrega os lancamentos ATR debitados na conta 532100000
            sql = "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.TIPO = 'ATR'\n" +
                    "and pd.ID_PLANO = '532100000'\n" +
                    "and D.ID_ORGAO = "+ Util.quotarStr(id_orgao) +"\n" +
                    "and D.ID_EXERCICIO = "+ id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);

            // cancelado is checked before each row, so cancelling leaves later rows unprocessed.
            // The statement is still closed.
            while (qry.next() && !cancelado) {
                
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                // Every closing entry is dated 31/12 of the exercise, whatever the date of the
                // source entry.
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // This loop takes the exercise from the row, while the 531100000 loop below uses
                // the parameter.
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");

                // A failure on one entry is logged when exibirErro is set and raises erros, and
                // the loop goes on to the next entry in the same transaction.
                try {

                    // 'P' marks entries debited to 532100000. The 531100000 loop passes 'N'.
                    Contabilizacao2022.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);

                } catch (Exception e) {
                    if (exibirErro){
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }

                if (progressoInterface != null) {
                    // Progress advances even when the entry failed.
                    setProgress(progressoInterface.getValue() + 1);
                }
            }

            qry.getStatement().close();

            //Carrega os lancamentos ATR debitados na conta 531100000
            sql = "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where d.TIPO = 'ATR'\n" +
                    "and pd.ID_PLANO = '531100000'\n" +
                    "and d.ID_ORGAO = "+ Util.quotarStr(id_orgao) +"\n" +
                    "and d.ID_EXERCICIO = "+ id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/"+id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");

                try {

                    Contabilizacao2022.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);

                } catch (Exception e) {
                    if (exibirErro){
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }

                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }

            qry.getStatement().close();

        } catch (Exception e) {
            // SQL errors outside the per-row handling abort the whole closing and are rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Metodo verifica se o empenho de resto (EMR) esta processado
     *
     * 1 - Se vl_processado > 0 e vl_naoprocessado > 0 retorna true se o empenho tiver pelo menos 1 liquidacao (SER) antes do exercicio atual
     * 2 - Se vl_processado > 0 e vl_naoprocessado == 0 retorna true
     * 3 - Senao retorna false;
     *
     * @param transacao
     * @param id_empenho
     * @param ano
     * @param numero
     * @return
     */
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
        try {
            
            // This uses Global.Orgao.id rather than the id_orgao field, so it checks the globally
            // selected body.
            String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano
                    + "\nAND E.TIPO_DESPESA = 'EMR' ";
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            if (qry.next()) {
                double vl_cancelado = getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
                double vl_processado = getProcessado(transacao, id_empenho, ano);
                double vl_pagamento = getPagamento(transacao, id_empenho, ano);
                // The remaining balance subtracts cancelled, non-processed cancelled and paid
                // amounts, but the processed value below drops only cancelled and paid. Example:
                // VALOR 1000, cancelled 100, non-processed cancelled 50, processed 600, paid 200
                // gives vl_resto 650, vl_processado 300 and vl_naoprocessado 350.
                double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
                double vl_naoprocessado = 0.0;

                vl_processado -= (vl_cancelado + vl_pagamento);

                // When the remaining balance is exactly 0, vl_naoprocessado stays 0, so the result
                // depends only on vl_processado being positive. The comparisons are exact double
                // comparisons.
                if (vl_resto != 0) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }

                // With both parts positive, the commitment counts as processed only if some SER
                // liquidation of it is dated in a year before Global.exercicio.
                if (vl_processado > 0 && vl_naoprocessado > 0) {
                    
                    sql = "SELECT count(*)\n"
                            + "from CONTABIL_LIQUIDACAO l\n"
                            + "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano
                            + "\nAND e.NUMERO = " + numero
                            + "\nAND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
                    
                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();
                    
                    if (qry.getInt(1) > 0) {
                        return true;
                    }
                    else{
                        return false;
                    }
                } else if (vl_processado > 0 && vl_naoprocessado == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // When no EMR commitment matches, a message is printed and the method falls
                // through to return false.
                System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
            }
            
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Metodo de identificacao e contabilizacao dos lacancmentos ADU
     *
     * @param transacao
     * @param where
     * @param id_orgao
     * @param id_exercicio
     * @param mes
     */
    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {

        //Recupera as baixas de adiantamento do mes da apuracao
        String _where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG "
                + "INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO "
                + "WHERE EA.ID_EMPENHO = E.ID_EMPENHO "
                + "AND EA.ID_ORGAO = E.ID_ORGAO "
                + "AND EA.ID_EXERCICIO = E.ID_EXERCICIO "
                + "AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 "
                + "AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " "
                + "AND \nextract(month FROM DT_TERMINO) =  " + mes + " AND \n"
                + where;
        
        where = _where;

        try {

            //conta a quantidade de registros para a barra de progresso
            String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n"
                    + "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
                    + "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
                    + "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
                    + "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n"
                    + "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
                    + "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
                    + "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
                    + "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n"
                    + "E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO_EMPENHO, e.NUMERO, e.TIPO_DESPESA\n"
                    + "from CONTABIL_ADIANTAMENTO A\n"
                    + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                // The amount used is the sum of non-annulled payments from EMO, SEO, SOA and EOA
                // commitments of the same commitment number, exercise and body. Annulled payments
                // are summed separately as the devolution.
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // The record exercise is also used as the budget-line exercise.
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                
                // The resource code keeps the first two characters of the application code and
                // pads with six zeros, so "01110000" becomes "01000000". This line sits outside
                // the per-row try, so a null or one-character ID_RECURSO escapes to the outer
                // catch and stops the whole loop instead of only skipping that row.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // These columns come from a left join, so a missing expense yields 0 from getInt.
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA"); //id_regplanocontabil conta que vai ser lancada(Aplicada)
                
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");

                try {
                    
                    double vl_devolucao = qry.getDouble("VL_DEVOLUCAO");
                    
                    Contabilizacao2022.adiantamentoGasto(transacao, lancto, vl_devolucao);
                    
                    // Unlike the closing loops, progress advances only when the entry succeeds.
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro){
                        addLogItem("Baixa de Adiantamento", "", e.getMessage(), TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
