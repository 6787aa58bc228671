package contabil;

import componente.Util;

import comum.Contabilizacao2016;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Re-posts reservations, commitments and retentions. Each pass counts its rows to size progress,
 * then builds one LanctoEscriturar per row and hands it to Contabilizacao2016 on the caller's
 * connection.
 */
public class ContabilizacaoNucleo2016 extends ContabilizacaoNucleoAbstrato {

    /**
     * When false, posting failures are not printed or logged, only flagged in erros.
     */
    private boolean exibirErro; 
    /**
     * Checked before each row. Setting it stops the current pass after the row in progress.
     */
    private boolean cancelado; 
    /**
     * Set to true when any row fails to post; never cleared by these methods.
     */
    private boolean erros; 
    private ProgressoInterface progressoInterface;
    
    private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        
        where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;
        
        try {
            // Counts first, only to size the progress bar. The statement is closed before the data
            // query opens.
            String sql = "select count(*) from CONTABIL_RESERVA a \n" +
                         "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n"  + 
                         where;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            
            setProgress(0);
            if ( progressoInterface != null ) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n" +
                         "from CONTABIL_RESERVA a\n" +
                         "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + 
                         where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while ( qry.next() ) {
                
                // Cancellation is checked between rows. Rows already posted on this connection are
                // not undone here.
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Stored amounts may be negative; the posting always receives the absolute value,
                // e.g. -150.00 becomes 150.00.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // The resource is the first two characters of the application followed by six
                // zeros, e.g. "01310000" becomes "01000000". A null or one-character application
                // throws here, outside the inner try. That aborts the whole pass through the outer
                // catch instead of being logged per row.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                
                // Failures while posting are per row: they set erros and the loop moves on.
                // Progress advances only on success, so a run with failures ends short of the
                // maximum.
                try {
                    Contabilizacao2016.escriturarReserva(transacao, lancto, false);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    // Details are printed and logged only when exibirErro is set. The erros flag
                    // is raised either way.
                    if ( exibirErro ) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                   
                    erros = true;
                }
            }
            
            qry.getStatement().close();
            
        } catch (Exception e) {
            // Any SQL or mapping failure outside the per-row try ends the pass and surfaces to the
            // caller unchecked.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Unlike recontabilizarRDO, where is appended as given, right after "R.ID_ORGAO". It must
     * therefore begin with a space and contain its own WHERE keyword.
     */
    private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio) {
        
        try {
            String sql = "select COUNT(*) \n" +
                          "from CONTABIL_RESERVA R\n" + 
                          "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n" + 
                          "AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO" + where;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            
            setProgress(0);
            if ( progressoInterface != null ) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            sql = "select R.ID_RESERVA, R.ID_FICHA, R.ID_EXERCICIO, R.DATA, R.VALOR, \n" +
                   "FH.ID_APLICACAO as ID_RECURSO, R.ID_PROCESSO, R.DT_CANCELAMENTO,\n" +
                   "R.DT_ADJUDICA \n" +
                   "FROM CONTABIL_RESERVA R\n" +
                   "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA \n" +
                   "AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.ID_ORGAO = R.ID_ORGAO" + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while ( qry.next() ) {
                
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDA";
                lancto.evento = "RDA";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // dt_previsao receives column 8, which is R.DT_CANCELAMENTO. DT_ADJUDICA is
                // selected but not read.
                lancto.dt_previsao = qry.getDate(8);
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                
                try {
                    Contabilizacao2016.escriturarReserva(transacao, lancto, false);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if ( exibirErro ) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                   
                    erros = true;
                }
            }
            
            qry.getStatement().close();
            
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        
        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;
        
        try {
            
            // The count has no joins and no DISTINCT, so the progress maximum can differ from the
            // number of rows the loop visits.
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            
            setProgress(0);
            if ( progressoInterface != null ) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n" +
                  "(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n" +
                  "         AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n" +
                  "         AND EA.ID_ORGAO = A.ID_ORGAO \n" +
                  "         AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n" +
                  "from CONTABIL_EMPENHO a\n" +
                  "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n" + 
                  "left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n" + 
                  "left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO " + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while ( qry.next() ) {
                
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // Commitments are always posted against a ficha of the current exercise.
                // Reservations instead take ID_EXERCICIO from the row.
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                
                // A null or empty flag defaults to "N". The same applies to adiantamento.
                lancto.reforco = qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N";
                lancto.adiantamento = qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N";
                
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.dt_previsao = qry.getDate("DT_REF"); 
                
                try {
                    Contabilizacao2016.escriturarEmpenho(transacao, lancto, false);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if ( exibirErro ) {
                        e.printStackTrace();
                        addLogItem("Empenho Orçamentário", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                   
                    erros = true;
                }
            }
            
            qry.getStatement().close();
            
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts extra-budget retentions (EME, EEA, SEE, SEA). The first pass uses where; the second
     * pass uses where_.
     */
    private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio, String where_) {
        
        where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
        
        try {

            String sql = "select count(*) \n" +
                            "from CONTABIL_EMPENHO a\n" +
                            "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
                            "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
                            "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;            
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            
            setProgress(0);
            if ( progressoInterface != null ) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
                            "from CONTABIL_EMPENHO a\n" +
                            "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
                            "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
                            "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while ( qry.next() ) {
                
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                
                lancto.reforco = qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N";
                lancto.adiantamento = qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N";
                
                // Provisional value only. Both branches below replace id_regempenho.
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                
                // getInt returns 0 for SQL NULL, so a missing origin takes the else branch. When
                // an origin exists, the ficha, its exercise, the expense and the resource are
                // taken from the origin budget commitment: out[0] is the ficha, out[1] its
                // exercise, and out[2] is passed to getDespesa.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_despesa = getDespesa(transacao, out[2]);
                    
                    String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_recurso = rec[1].substring(0, 2) + "000000";
                    lancto.id_aplicacao = rec[1];
                    
                } else {
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }
                
                // This and the check below are logged whether or not exibirErro is set. The record
                // is still sent for posting.
                if ( lancto.data == null ) {
                    addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }
                
                if ( lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O") ) {
                    addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }
                
                try {
                    Contabilizacao2016.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if ( exibirErro ) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                   
                    erros = true;
                }
            }
            
            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n" +
                        "and r.tipo_ficha = 'O' and a.id_origem_extra is null\n" +
                        "and " + where_;
            
            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
                  "from CONTABIL_EMPENHO a\n" +
                  "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
                  "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
                  "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            // Second pass over retentions on budget fichas with no origin commitment. These rows
            // can also match the first pass, so a record may go through both escriturarRetencao
            // and escriturarRetencaoOrcamentaria. Progress is not reset here, so the count keeps
            // climbing past the maximum taken from the first count.
            while ( qry.next() ) {
                
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                
                lancto.reforco = qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N";
                lancto.adiantamento = qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N";
                
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // Overwrites the ID_ORIGEM_EXTRA value set above. In this pass the commitment is
                // always the record's own ID_REGEMPENHO.
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                
                try {
                    Contabilizacao2016.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if ( exibirErro ) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                   
                    erros = true;
                }            
            }
            
            qry.getStatement().close();
            
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts the release of the difference between the reserved and adjudicated amounts. Rows are
     * tagged RDO and dated by DT_ADJUDICA.
     */
    private void recontabilizarEPA(Connection transacao, String where, String id_orgao, int id_exercicio) {
          
        where = " WHERE (a.OUTROS = 'N' or a.OUTROS is null) and a.VALOR <> a.VL_ADJUDICA AND " + where;
        
        try {
            String sql = "select count(*) \n" +
                         "from CONTABIL_RESERVA a\n" +
                         "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;
                         
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            
            setProgress(0);
            if ( progressoInterface != null ) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA \n" +
                         "from CONTABIL_RESERVA a\n" +
                         "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + 
                         where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while ( qry.next() ) {
                
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Unlike the other passes this value is not made positive: it is VL_ADJUDICA minus
                // VALOR, so VALOR 1000.00 with VL_ADJUDICA 800.00 gives -200.00. Rows where the
                // two are equal are filtered out by the WHERE above.
                lancto.valor = qry.getDouble(8) - qry.getDouble(5);
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                
                try {
                    Contabilizacao2016.escriturarBaixaPreEmpenho(transacao, lancto);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if ( exibirErro ) {
                        e.printStackTrace();
                        addLogItem("Baixa Pré Empenho ", e.getMessage(), "Id. Empenho: " + lancto.id_lancto, TipoItemLog.Critico);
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
