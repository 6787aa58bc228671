package contabil;

import componente.Acesso;
import componente.Util;

import comum.Contabilizacao2021;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ContabilizacaoNucleo2021 extends ContabilizacaoNucleoAbstrato{
    
    /**
     * Re-posts the VAR entries for CONTABIL_VARIACAO rows matching the condition. The condition
     * must omit WHERE and use alias A. abertura picks only the 1 January rows of the exercise,
     * otherwise all the other dates.
     */
    private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio, boolean abertura) {
        where = " WHERE " + where;
        // For 2021 this appends A.DATA = '2021-01-01'.
        if (abertura)
            where += " AND A.DATA = '" + id_exercicio + "-01-01' ";
        else
            where += " AND A.DATA <> '" + id_exercicio + "-01-01' ";
        
        try{
            // The count has no joins or DISTINCT, so the progress maximum can differ from the
            // number of rows actually processed.
            String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            setProgress(0);
            // E only matches restos (EMR) from earlier exercises and EO only ordinary empenhos
            // (EMO). Coalesce prefers E, then EO, then the variation's own columns. The INNER JOIN
            // on contabil_evento drops variations whose ficha has no event in that exercise.
            sql = "SELECT DISTINCT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, coalesce( a.ID_REGPLANO,da.id_contrapartida_resto) as ID_REGPLANO, \n"
                                    + "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n" +
                                    "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n" +
                                    "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n" +
                                    "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA, a.DT_REFERENCIA2, EV.estorno, A.ID_DECRETO \n\n"
                                    + "FROM CONTABIL_VARIACAO A\n" +
                                    "\nLEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <" + Global.exercicio + "\n" +
                                    "\nLEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n" +
                                    "\nLEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n" +
                                    "\nLEFT JOIN CONTABIL_FICHA_DESPESA FDO on (FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO)\n" +
                                    "OR (FDO.ID_FICHA = A.ID_FICHA_DESPESA AND FDO.ID_ORGAO = A.ID_ORGAO AND FDO.ID_EXERCICIO = A.ID_EXERCICIO)\n" +
                                    "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n" +
                                    "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n" +
                                    "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                                    "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO\n" +
                                    "LEFT JOIN CONTABIL_DESPESA DA ON DA.ID_DESPESA = DD.ID_DESPESA AND DA.id_exercicio = DD.id_exercicio\n" +
                                    "INNER JOIN contabil_evento EV ON EV.id_ficha = A.id_ficha and EV.id_exercicio = A.id_exercicio\n" + "LEFT JOIN CONTABIL_CREDITO EC ON EC.ID_DECRETO = A.ID_DECRETO AND EC.ID_EXERCICIO = A.ID_EXERCICIO AND EC.ID_ORGAO = A.ID_ORGAO AND FD.ID_FICHA = EC.ID_FICHA\n"
                                    + where;
            Contabilizacao2021.LanctoEscriturar lancto;
            qry = transacao.createStatement().executeQuery(sql);
            // Each row has its own try, so one failure sets erros and the loop goes on. Cancelling
            // stops before the next row.
            while(qry.next() && !cancelado){
                try{
                    lancto = new Contabilizacao2021.LanctoEscriturar();                   
                    lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                    // The posting exercise comes from the caller, while the ficha exercise can be
                    // an earlier one for restos.
                    lancto.id_exercicio = id_exercicio;
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_lancto = qry.getInt("ID_VARIACAO");
                    lancto.id_orgao = id_orgao;
                    lancto.tipo_evento = "VAR";
                    lancto.evento = "VAR";
                    if (qry.getString("ID_CONVENIO") != null && qry.getString("ID_CONVENIO").equals("00082011"))
                        System.out.println("");
                    lancto.valor = qry.getDouble("VALOR");
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                    lancto.id_contrato = qry.getString("ID_CONTRATO");
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    lancto.dt_previsao = qry.getDate("DT_REFERENCIA");
                    lancto.id_ato = qry.getString("ID_DECRETO");
                    if (qry.getString("ID_DESPESA") != null){
                        String id_despesa = qry.getString("ID_DESPESA");
                        // Only the first 8 characters of ID_DESPESA are kept, and subelement
                        // 33503900 is mapped to 33503999, e.g. "3350390012" becomes "33503999". A
                        // value shorter than 8 characters throws, and the per-row catch records
                        // that row as an error.
                        if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900"))
                            id_despesa = "33503999";
                        lancto.id_despesa = id_despesa.substring(0, 8);
                    }
                    // This is only a first guess for the counterpart account; the plan-account
                    // branch below may replace it.
                    if (lancto.id_receita != null)
                        lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
                    // The variation's own aplicação wins over the ficha's. The recurso is its
                    // first 2 characters followed by seven zeros, e.g. "0110000" gives
                    // "010000000".
                    if (qry.getString("ID_APLICA_VAR") != null){
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
                    }
                    else{
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                        lancto.id_recurso = qry.getString("ID_RECURSO");
                    }

                    // getInt returns 0 for NULL. With a plan account and a ficha exercise, the
                    // account is translated to the current exercise's register through its plan
                    // code, and -1 (not found) falls back to the restos counterpart. Without a
                    // plan account, that fallback is used only when the receita lookup left 0.
                    if (qry.getInt("ID_REGPLANO") > 0){
                        if (qry.getInt("ID_EXERCICIO_FICHA") > 0){
                            String id_plano = Funcao.getPlanoConta (transacao, qry.getInt("ID_REGPLANO"));
                            int id_reg_ano = Funcao.getIdPlanoConta(transacao, id_plano, Global.exercicio);
                            lancto.aplicacao_liquidacao = id_reg_ano;
                            if (id_reg_ano == -1){
                                int id_contrapartidaresto = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                                lancto.aplicacao_liquidacao = id_contrapartidaresto;
                            }
                        }
                        else
                            lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                    }
                    else if (lancto.aplicacao_liquidacao == 0)
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                    
                    // getObject tells a NULL register apart from 0. Otherwise the register is
                    // looked up by empenho number and year, then by the fixed ABE code. The result
                    // also replaces exercise, ficha and supplier, in the order out[0..3].
                    if (qry.getObject("ID_REGEMPENHO") != null){
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    }
                    else if (qry.getInt("ID_EMPENHO") > 0){
                        int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "");
                        if (out[0] == 0)
                            out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "894310000");
                        lancto.id_regempenho = out[0];
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_ficha = out[2];
                        lancto.id_fornecedor = out[3];                        
                    }
                    Contabilizacao2021.escriturarVariacao(transacao, lancto, false);
                }
                catch (Exception e){
                    if (exibirErro){
                        e.printStackTrace();
                        // Column 1 is ID_VARIACAO. The log entry is written only when exibirErro
                        // is set, but erros is set either way.
                        addLogItem("Variação Patrimonial", e.getMessage(), "Id.: " + qry.getInt(1), TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null)
                    setProgress(progressoInterface.getValue()+1);
            }
            qry.getStatement().close();
        }
        catch (Exception e){
            // Failures outside the per-row handling, such as the count or the main query, reach
            // the caller unchecked.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns the plan-account register of the level-6 receita in the current exercise. It gives 0
     * when the receita is absent or its account is not in contabil_plano_conta.
     */
    private int getPlanoContaReceita(Connection transacao, String id_receita){
        int out = 0;
        String sql = "select r.ID_REGPLANO \n" +
                        "from CONTABIL_RECEITA r \n" +
                        "inner join contabil_plano_conta p on p.id_regplano = r.id_regplano\n" +
                        "where r.ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "and r.NIVEL = 6 \n" +
                        "and r.ID_RECEITA = " + Util.quotarStr(id_receita);
        try{
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()){
                out = rs.getInt(1);
                rs.getStatement().close();
            }
        }
        catch (Exception e){
            throw new RuntimeException(e);
        }
        return out;
    }
    
    
    @Override
    public void setRetornoAgendador(StringBuilder retornoAgendador){
        this.retornoAgendador = retornoAgendador;
    }
    
    @Override
    public StringBuilder getRetornoAgendador(){
        return this.retornoAgendador;
    }
    
    /**
     * For every distinct diary row of the exercise, finds all rows with the same date, history,
     * account, exercise, lancto, órgão, month, type and value, and deletes each one by ID_DIARIO.
     */
    public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
        ResultSet rs = null;
                
        try{
            String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n"
                        + "d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n"
                        + "d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n"
                        + "d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n"
                        + "from CONTABIL_DIARIO d\n"
                        + "where D.ID_EXERCICIO = " + exercicio + "\n";
            
            rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                sql = "select ID_DIARIO FROM CONTABIL_DIARIO d\n"
                        + "WHERE d.DATA = " + (rs.getDate(1) != null ? Util.quotarStr(rs.getDate(1)) : "null" )+ "\n"
                        + "and d.HISTORICO = " + (rs.getString(4) != null ? Util.quotarStr(rs.getString(4)) : "null" ) + "\n"
                        + "and d.ID_CONTA = " + rs.getInt(6)  + "\n"
                        + "and d.ID_EXERCICIO = " + rs.getInt(15) + "\n"
                        + "and d.ID_LANCTO = " + rs.getInt(19) + "\n"
                        + "and d.ID_ORGAO = " + (rs.getString(20) != null ? Util.quotarStr(rs.getString(20)) : "null" ) + "\n"
                        + "and d.MES = " + rs.getInt(26)+ "\n"
                        + "and d.TIPO = " + (rs.getString(28) != null ? Util.quotarStr(rs.getString(28)) : "null" )+ "\n"
                        + "and d.VALOR = " + rs.getDouble(29);
                
                ResultSet rs2 = c.createStatement().executeQuery(sql);
                Statement stmt = c.createStatement();
                while(rs2.next()){
                    sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_DIARIO = " + rs2.getInt(1);
                    stmt = c.createStatement();
                    stmt.executeUpdate(sql);
                    stmt.close();
                }
            }
    
        }catch (SQLException ex) {
            Util.erro("Falha ao Deletar Previsao", ex);
        } finally {
            // The commit sits in finally, so deletions done before a failure are kept.
            try {
                rs.getStatement().close();
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao Deletar Previsao", ex);
            }
        }
    }
    
    public Acesso getAcesso() {
        return acesso;
    }

    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }
    
    /**
     * May be null; every use above checks before touching it.
     */
    private ProgressoInterface progressoInterface;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;
    private StringBuilder retornoAgendador;
    private Acesso acesso;
    
    public interface ProgressoInterface{
        public void setMaximum(int maximo);
        public int getValue();
        public void setIndeterminate(boolean indeterminado);
        public void addLogItem(String titulo, String mensagem, TipoItemLog tipoItemLog);
        public void addLogItem(Object item, String titulo, String mensagem, TipoItemLog tipoItemLog);
        public void setAndamento(String andamento);
        public void  showIfHided();
        public void  dispose();
        public void  setProgress(int progresso);
        
    }
}
