package contabil;
import componente.Util;

import comum.Contabilizacao2013;
import comum.Funcao;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Recomputes the opening and closing of restos a pagar for one órgão and exercise inside the
 * caller's transaction. Row failures set erros instead of aborting.
 */
public class ContabilizacaoNucleo2013
{
    private int id_exercicio;
    private String id_orgao;
    
    /**
     * Only controls whether row failures reach the log; erros is set either way.
     */
    private boolean exibirErro;                

    /**
     * Read between rows, so a cancel takes effect after the current row finishes.
     */
    private boolean cancelado;
    private boolean erros;

    private ProgressoInterface progressoInterface;

    /**
     * Returns {ficha, exercício, fornecedor} of the first retention whose value matches exactly,
     * or all zeros when none does. Exercise and órgão come from Global, not from this instance.
     */
    private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor){
        int[] out = new int[3];
        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n" +
        "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
        "where e.ID_EXTRA = "+id_extra+" and e.ID_EXERCICIO = "+Global.exercicio+"\n" +
        "and e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" and e.VALOR = "+valor;
        try{
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()){
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }
            qry.getStatement().close();
            return out;
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the negated sum of earlier-exercise variations for one EMR commitment, e.g. rows of
     * -30 and -20 give 50. With no matching rows SUM is NULL and getDouble yields 0. Órgão and
     * exercise come from the instance fields, not the caller's arguments.
     */
    private double getCancelaVariacao(Connection transacao, int id_empenho, int exercicio){
        double out = 0;
        String sql = "SELECT SUM(V.VALOR) * -1 \n" +

        "FROM CONTABIL_VARIACAO V \n" +
        "JOIN CONTABIL_EMPENHO e " +
        "ON e.ID_EMPENHO = v.ID_EMPENHO and e.ID_EXERCICIO = v.ANO and e.ID_ORGAO = v.ID_ORGAO\n" +
        "LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n" +
        "LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n" +
        "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n" +
        "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n" +

        "WHERE (V.ID_FICHA IN (8,50,53,54) or PD.id_plano in ( '632910100', '631990000') or  PC.id_plano in ( '632910100', '631990000') )\n" +

        "AND e.TIPO_DESPESA = 'EMR' \n" +
        "AND V.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
        "AND V.ID_EXERCICIO < "+id_exercicio+"\n" +
        "AND V.ID_EMPENHO = "+id_empenho+"\n" +
        "AND V.ANO = "+exercicio;
        try{
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // An aggregate without GROUP BY always returns exactly one row, so next() is not
            // checked.
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
            return out;
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts opening restos entries dated 01/01. 'PR' rows are liquidated before the exercise minus
     * paid before it. 'NP' rows are EMR commitments with no earlier liquidation: committed minus
     * SER liquidations minus payments.
     */
    private void recontabilizarSaldoResto(Connection transacao, String where, String id_orgao, int id_exercicio){
        try{
            String sql = "SELECT E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO, \n" +
            "COALESCE( SUM(L.VALOR), 0.00) - COALESCE( (SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +
            "AND P.ID_EXERCICIO < "+id_exercicio+"), 0.00) AS VALOR, 'PR' AS TIPO, PC.ID_PLANO\n"+
            "FROM CONTABIL_LIQUIDACAO L\n" +
            "JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
            "JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
            "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
            "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO\n" +
            "WHERE E.TIPO_DESPESA IN ('EMR', 'SER') \n" +
            "AND E.ID_EXERCICIO < "+id_exercicio+" AND EXTRACT(YEAR FROM L.DATA) < "+ id_exercicio +"\n" +
            "AND O.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
            "GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO, PC.ID_PLANO\n" +

            "UNION\n" +

            "SELECT E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO,\n" +
            "SUM(E.VALOR) - (COALESCE( SUM((SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n" +

            "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
            "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO \n" +
            "AND EE.TIPO_DESPESA IN ('SER') AND EE.ID_EXERCICIO < "+id_exercicio+" AND EXTRACT(YEAR FROM L.DATA) < "+ id_exercicio +")), 0.00) +\n" +

            "COALESCE( ( SUM((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +
            "AND P.ID_EXERCICIO < "+id_exercicio+"))), 0.00)), 'NP', NULL\n" +

            "FROM CONTABIL_EMPENHO E\n" +
            "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
            "JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +

            "WHERE O.ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND E.TIPO_DESPESA IN ('EMR')\n" +
            "AND E.ID_EXERCICIO < "+id_exercicio+"\n" +

            "AND (SELECT count(EE.ID_EMPENHO)\n" +
            "FROM CONTABIL_LIQUIDACAO L\n" +
            "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
            "WHERE EE.ID_EMPENHO = E.ID_EMPENHO\n" +
            "AND EE.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN ('EMR')\n" +
            "AND EE.ID_EXERCICIO < "+id_exercicio+" AND EXTRACT(YEAR FROM L.DATA) < "+ id_exercicio +") = 0\n" +
            "GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // first run only checks whether there is anything to process; the query is then run again
            if(qry.next())
            {
                if(progressoInterface != null){
                    // The bar stays indeterminate for the whole pass. The finally block clears it
                    // even when an exception escapes.
                    progressoInterface.setIndeterminate(true);
                }
                qry.getStatement().close();
                System.out.println(sql);
                qry = transacao.createStatement().executeQuery(sql);

                setProgress( 0 );
                int regProcessado = Funcao.getIdPlanoConta(transacao, "213110200", id_exercicio);
                int regNaoProcessado = Funcao.getIdPlanoConta(transacao, "218919903", id_exercicio);
                // Resolved for Global.exercicio, while the two accounts above use the id_exercicio
                // argument.
                int regNaoProcLiqui = Funcao.getIdPlanoConta(transacao, "631300000", Global.exercicio);
                // Cancellation is checked before each row. Entries already posted in this
                // transaction stay.
                while(qry.next() && !cancelado)
                {
                    System.out.println(Util.parseSqlToBrFloat(qry.getDouble("VALOR")));
                    if(qry.getDouble("VALOR") != 0)
                    {
                        double vl_cancelado = 0;
                        vl_cancelado = getCancelaVariacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"));
                        // Residual after sign-flipped cancellations, e.g. VALOR 1000 with 250
                        // cancelled gives 750. Only a positive residual is posted. A zero or
                        // negative one is skipped and does not advance the progress bar.
                        double vl_resto = qry.getDouble("VALOR") - vl_cancelado;
                        if(vl_resto > 0){
                            Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                            lancto.historico = "RESTOS";
                            lancto.tipo_evento = "ABE";
                            lancto.evento = "ABE";
                            lancto.data = "01/01/"+id_exercicio;
                            // Routing: PR rows whose origin account is 212160203 go to 631300000,
                            // other PR rows to 213110200, and NP rows (ID_PLANO is NULL) to
                            // 218919903.
                            if (qry.getString("TIPO").equals("PR")){
                                if (qry.getString("ID_PLANO") != null && qry.getString("ID_PLANO").equals("212160203")){
                                    lancto.id_regplano = regNaoProcLiqui;
                                }else{
                                    lancto.id_regplano = regProcessado;
                                }
                            }else{
                                lancto.id_regplano = regNaoProcessado;
                            }
                            
                            try{
                                lancto.id_lancto = qry.getInt("ID_REGEMPENHO");
                                lancto.id_ficha = qry.getInt("ID_FICHA");
                                lancto.valor = vl_resto;

                                lancto.id_exercicio = id_exercicio;
                                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                                lancto.id_orgao = id_orgao;
                                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                                lancto.id_despesa = qry.getString("ID_DESPESA");
                                
                                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                                // Resource is the first two characters of the application plus
                                // "0000", e.g. "0211000" gives "020000". A null or one-character
                                // application throws here; the catch below logs it and continues
                                // with the next row.
                                lancto.id_recurso = qry.getString("ID_APLICACAO").substring(0, 2) + "0000";
                                lancto.id_aplicacao = qry.getString("ID_APLICACAO");

                                // For NP rows ID_PLANO is NULL, so getInt returns 0.
                                lancto.id_conta_origem = qry.getInt("ID_PLANO");

                                Contabilizacao2013.escrituracao(transacao, lancto, false);
                                int ano_anterior = Global.exercicio - 1;
                                // Transfer runs only when the commitment's exercise is exactly the
                                // year before Global.exercicio.
                                if (ano_anterior == lancto.id_exercicio_ficha){
                                    Contabilizacao2013.processarTransferenciaRestos(transacao, lancto, qry.getString("TIPO"), Global.exercicio, Global.Orgao.id);
                                }
                            }
                            catch(Exception e)
                            {
                                // Per-row failures are caught so the rest of the rows still post.
                                // erros is set even when exibirErro suppresses the log entry.
                                e.printStackTrace();
                                if(exibirErro){
                                    addLogItem("Abertura de Restos a Pagar", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                                }
                                erros = true;
                            }
                            if(progressoInterface != null){
                                setProgress( progressoInterface.getValue() + 1 );
                            }
                        }
                    }
                }
                qry.getStatement().close();
            }
        }catch(Exception e){
            // Query or setup failures outside the per-row block abort the whole pass as unchecked
            // exceptions.
            throw new RuntimeException(e);
        }finally{
            if(progressoInterface != null){
                progressoInterface.setIndeterminate(false);
            }
        }
    }

    /**
     * Closing pass. ATR entries debited to 532100000 are processed with 'P', then those debited to
     * 531100000 with 'N'.
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio){
        try{
            String sql = "select count(*)\n" +
            "from CONTABIL_DIARIO D\n" +
            "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
            "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
            "where D.DATA = '01/01/"+id_exercicio+"' and D.TIPO <> 'GEN'\n" +
            "and pc.ID_PLANO = '532100000'\n" +
            "and D.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
            "and D.ID_EXERCICIO = "+id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // count(*) always yields one row.
            qry.next();

            setProgress( 0 );
            if(progressoInterface != null){
                // The maximum comes from entries credited to 532100000 dated 01/01 with TIPO other
                // than GEN. Each loop below restarts the value at 0.
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "select d.*\n" +
            "from CONTABIL_DIARIO D\n" +
            "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
            "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +

            "where D.TIPO = 'ATR'\n" +

            "and pd.ID_PLANO = '532100000'\n" +
            "and D.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
            "and D.ID_EXERCICIO = "+id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress( 0 );
            while(qry.next() && !cancelado)
            {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                // Closing entries are dated the last day of the exercise, opening ones 01/01.
                lancto.data = "31/12/"+id_exercicio;
                
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                
                // Equals id_exercicio because the query filters D.ID_EXERCICIO on it; the second
                // loop sets the argument directly.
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
                try
                {
                    Contabilizacao2013.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
                }
                catch(Exception e)
                {
                    if(exibirErro){
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if(progressoInterface != null){
                    setProgress( progressoInterface.getValue() + 1 );
                }
            }
            qry.getStatement().close();


            sql = "select d.*\n" +
            "from CONTABIL_DIARIO D\n" +
            "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
            "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +

            "where d.TIPO = 'ATR'\n" +

            "and pd.ID_PLANO = '531100000'\n" +
            "and d.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
            "and d.ID_EXERCICIO = "+id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress( 0 );
            // Checks cancelado too, so a cancel during the first loop also skips this one.
            while(qry.next() && !cancelado)
            {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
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
                try
                {
                    Contabilizacao2013.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
                }
                catch(Exception e)
                {
                    if(exibirErro){
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }

                if(progressoInterface != null){
                    setProgress( progressoInterface.getValue() + 1 );
                }
            }
            qry.getStatement().close();
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }
}
