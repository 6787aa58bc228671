package contabil;
import componente.Util;

import comum.Contabilizacao2015;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Recalculates postings for one órgão and exercise: credits, transfer forecasts, expense fixing
 * and revenue forecasts. Each pass counts rows for the progress bar, stops at the next row once
 * cancelado is set, and on a per-row failure sets erros and continues. A failure outside the
 * per-row try is rethrown as RuntimeException and ends the whole pass.
 */
public class ContabilizacaoNucleo2015 extends ContabilizacaoNucleoAbstrato {
    
    /**
     * Read only by getSomaRestituicao; the recontabilizar methods take their own id_exercicio
     * parameter, which hides this field.
     */
    private int id_exercicio; 
	private boolean exibirErro;
	private boolean cancelado;
	private boolean erros;
        private ProgressoInterface progressoInterface;
        
   
    /**
     * The caller passes the condition without the WHERE keyword; it is prefixed here and used by
     * both queries, so it must use the A and E aliases.
     */
    private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio){
        where = " where " + where;
        try {
            String sql = "SELECT COUNT(*) \n" +
                        "FROM CONTABIL_CREDITO A\n" +
                        "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO \n" +
                        "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" + where;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            // COUNT always returns exactly one row, so next() needs no check.
            rs.next();
            this.setProgress(0);
            if (progressoInterface != null)
                   progressoInterface.setMaximum(rs.getInt(1));
            rs.getStatement().close();
            
            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO \n" +
                        "FROM CONTABIL_CREDITO A\n" +
                        "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI " +
                        "AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
                        "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO" + where;
            
            rs = transacao.createStatement().executeQuery(sql);
            while (rs.next() && !cancelado) {    
                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                // The date column is converted to the dd/MM/yyyy text form that lancto.data holds.
                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = rs.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.valor = rs.getDouble("VALOR");

                // A negative value becomes a QDD posting, while zero or positive becomes QDA.
                if (lancto.valor < 0){
                    lancto.tipo_evento = "QDD";
                    lancto.evento = "QDD";
                } else {
                    lancto.tipo_evento = "QDA";
                    lancto.evento = "QDA";
                }

                lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
                lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = rs.getString("ID_RECURSO");
                // The resource is the first two characters of the aplicação padded with six zeros,
                // e.g. "01110000" becomes "01000000". A null or one-character ID_RECURSO throws
                // here, outside the inner try, and aborts the whole pass.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;
                try {
                    Contabilizacao2015.escriturarCredito(transacao, lancto, false);
                } catch (Exception e) {
                    // erros is set on every failure, but the trace and log entry appear only when
                    // exibirErro is set.
                    if (exibirErro) {
                        e.printStackTrace();
                        this.addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
                // Unlike the other passes, progress advances even when the posting failed.
                if (progressoInterface != null)
                    setProgress(progressoInterface.getValue() + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial){
        // The count covers every month and especie, so when a month or especie filter is applied
        // the bar can stop below its maximum.
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            this.setProgress(0);
            if (progressoInterface != null)
                   progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            if(!inicial){
                // Non-initial runs take only additions (A) and reductions (E) of the given month.
                where_ += " and p.ESPECIE in ('A','E') and P.MES = " + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
            }else{
                where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;
            }
            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){
                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);

                lancto.valor = qry.getDouble("VALOR");

                if(inicial)
                    lancto.data = "01/01/" + id_exercicio;
                else
                    lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;

                // getInt returns 0 for NULL, so a missing MES_REFERENCIA falls back to MES.
                if(qry.getInt("MES_REFERENCIA") == 0)
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
                else
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);

                // A null TIPO_TRANSFERE throws here and aborts the pass. Initial rows (especie I)
                // never match these branches, so their event is TIPO_TRANSFERE itself.
                if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A'){
                   lancto.tipo_evento = "PCA";
                   lancto.evento = "PCA";
                } else if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E'){
                    lancto.tipo_evento = "PCE";
                    lancto.evento = "PCE";
                } else if(qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A'){
                    lancto.tipo_evento = "PRA";
                    lancto.evento = "PRA";
                } else if(qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E'){
                    lancto.tipo_evento = "PRE";
                    lancto.evento = "PRE";
                } else {
                    // Column 4 is TIPO_TRANSFERE in both select lists.
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                }
                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // A null ESPECIE throws here outside the inner try, even though tipo above
                // defaults it to I.
                lancto.previsao_especie = qry.getString("ESPECIE").trim();
                lancto.id_origem = qry.getString("ID_CONCESSOR");
                lancto.id_destino = qry.getString("ID_RECEBEDOR");
                // Postings are booked to the concessor's account.
                lancto.id_orgao_conta = lancto.id_origem;
                try {
                   Contabilizacao2015.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                   if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                        this.addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
           throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial){
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            this.setProgress(0);
            if (progressoInterface != null)
                   progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            if(!inicial){
                where_ +=  " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";
                // LEFT JOIN, so a forecast without a ficha still appears with ID_FICHA,
                // ID_APLICACAO and F.ID_EXERCICIO null; getInt then gives 0.
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
                      "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
            }else{
                where_ += " and P.ESPECIE = 'I'";
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
                      "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
            }
            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){
                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                char tipo = qry.getString(1).charAt(0);
                lancto.valor = qry.getDouble(2);
                Date dt = qry.getDate("DATA");
                if(inicial)
                    lancto.data = "01/01/" + id_exercicio;
                else
                    lancto.data = Util.parseSqlToBrDate(dt);
                
                // The forecast month is zero-padded, e.g. MES 3 of 2015 gives "01/03/2015".
                lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio);
                // Initial rows post FOD and all others PAD.
                lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
                lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.id_ficha = qry.getInt(6);
                lancto.id_exercicio_ficha = qry.getInt(9);
                // The exercise comes from the ficha row, not from the parameter, and is 0 when no
                // ficha matched.
                lancto.id_exercicio = qry.getInt(9);
                lancto.previsao_especie = qry.getString(1).trim();
                try {
                   Contabilizacao2015.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                   if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                        this.addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
           throw new RuntimeException(e);
        }
    }
    
     private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial){
         String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
                        "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\nleft join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
                        "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_ + "\nand substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            this.setProgress(0);
            if (progressoInterface != null)
                   progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            if(!inicial){
                // The rubrica is the grandparent of the revenue (R to A to RU). The <> '92' test
                // is NULL when the chain is missing, so such rows are excluded too and ID_RUBRICA
                // is never null in the loop.
                where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = " + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA FROM CONTABIL_PREVISAO_RECEITA P\n" +
                      "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n" +
                      "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                      "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
                      "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
            }else{
                where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA  FROM CONTABIL_PREVISAO_RECEITA P\n" +
                      "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
                      "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                      "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
                      "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
            }

            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado) {
                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                String tipo = qry.getString(1);
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_aplicacao = qry.getString(7);
                
                double valor_restituicao = 0;
                              
                if(inicial)
                    lancto.data = "01/01/" + id_exercicio;
                else
                    lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;

                if(qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E'){
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                }else if(qry.getString(1).charAt(0) == 'A'){
                    lancto.tipo_evento = "PAR";
                    lancto.evento = "PAR";
                }
                
                lancto.valor = qry.getDouble(2) - valor_restituicao;
                lancto.id_lancto = qry.getInt(5);
                lancto.id_ficha = qry.getInt(6);
                lancto.previsao_especie = qry.getString(1).trim();
                lancto.id_rubrica = qry.getString("ID_RUBRICA");
                // Non-initial rows use MES_REFERENCIA with no fallback to MES.
                if(inicial)
                   lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
                else    
                   lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio); 
                // Rubricas starting with 95 or 97 post PRR, 91 posts RRP and 92 posts PRS; any
                // other rubrica keeps the event chosen by especie.
                if (lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
                    lancto.tipo_evento = "PRR";
                    lancto.evento = "PRR";
                } else {
                    if(lancto.id_rubrica.substring(0, 2).equals("91")){
                        lancto.tipo_evento = "RRP";
                        lancto.evento = "RRP";
                    }else if(lancto.id_rubrica.substring(0, 2).equals("92")){
                        lancto.tipo_evento = "PRS";
                        lancto.evento = "PRS";
                    }
                }
                
                try {
                   Contabilizacao2015.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                   if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                        this.addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
           throw new RuntimeException(e);
        }
    }
     
    /**
     * Sums forecasts under rubricas starting with 92 that share the first eight characters of
     * id_receita, the same aplicação and month, the Global.Orgao órgão and the field id_exercicio.
     * id_receita must have at least eight characters.
     */
    private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes){
        String sql = "select sum(p.VALOR)\n" +
                     "from CONTABIL_PREVISAO_RECEITA p\n" +
                     "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
                     "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                     "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
                     "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
                     "where substring(ru.ID_RECEITA from 1 for 2) = '92' \n" +
                     "and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n" +
                     "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n" +
                     "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
                     "and p.MES = " + mes +"\n" + 
                     "and p.ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();            
            // SUM over no rows is NULL and getDouble gives 0. The sign is flipped, e.g. a sum of
            // 1500.00 returns -1500.00.
            double valor = qry.getDouble(1)*-1;
            return valor;
        }catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
