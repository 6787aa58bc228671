package contabil;
import componente.Util;

import comum.Contabilizacao2015;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class ContabilizacaoNucleo2015 extends ContabilizacaoNucleoAbstrato{

    private boolean exibirErro, cancelado,erros;

    private ProgressoInterface progressoInterface;

    /**
     * Rebuilds restos-a-pagar payment entries, one lancto per CONTABIL_PAGAMENTO row. Any error
     * outside a single row is rethrown as RuntimeException.
     */
    private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;

        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n"
                    + "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, "
                    + "E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, "
                    + "E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO\n"
                    + "FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" + where;

            qry = transacao.createStatement().executeQuery(sql);

            // cancelado is checked before each row, so a cancel stops between payments and rows
            // already written stay in the transaction.
            while (qry.next() && !cancelado) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                // Ordered by ID_LIQUIDACAO ascending; only the first row is read below, so the
                // earliest liquidation of the empenho supplies account, date and rubric.
                String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO "
                        + "from CONTABIL_LIQUIDACAO L\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "\n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                        + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n"
                        + "where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO")+" order by l.ID_LIQUIDACAO asc";

                ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);

                // ANULACAO 'S' or 'A' makes the entry a PRA reversal; any other value is a PGR
                // payment. A null ANULACAO throws outside the per-row try, so the outer catch ends
                // the whole run, not just this row.
                if (qry.getString("ANULACAO").equals("S") || qry.getString("ANULACAO").equals("A")) {
                    lancto.tipo_evento = "PRA";
                } else {
                    lancto.tipo_evento = "PGR";
                }

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_PAGTO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                lancto.id_orgao = id_orgao ;

                // Column 4 is A.DATA, so the month passed is the payment month.
                Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"),qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"),lancto.tipo_evento, Util.getMes(qry.getDate(4)),lancto.valor);
           
                // The liquidation date becomes dt_previsao only when it differs from the payment
                // date; the two are compared by their extracted strings.
                if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao;
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                }

                // Payments of an already processed empenho post as PGR, the rest as PRN.
                boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"),qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"));

                if (processado) {
                    lancto.evento = "PGR";
                } else {
                    lancto.evento = "PRN";
                }

                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.convenio = qry.getString("TIPO_FORNECEDOR");

                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.id_orgao = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Keeps the two leading digits and zeroes the rest, e.g. "021100000" becomes
                // "020000000". A null or one-character ID_RECURSO throws and ends the whole run.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                // Up to 2013 the liquidation's contrapartida id is used as is. Later exercises map
                // the plan code to its restos account in Global.exercicio. A null ID_PLANO is
                // logged as critical but still passed on.
                if(qry_l.next()){
                    if(id_exercicio<=2013){
                        lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
                    }else{
                        if(qry_l.getString("ID_PLANO") == null){
                            addLogItem("Problema na liquidação do resto a pagar","Id do empenho: "+qry.getInt("ID_REGEMPENHO"),TipoItemLog.Critico);
                        }
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
                    }

                    lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
                    lancto.id_rubrica = qry_l.getString("ID_PLANO");
                }else{
                    // With no liquidation the payment is still escriturated, leaving
                    // aplicacao_liquidacao, dt_liquidacao and id_rubrica at their defaults.
                    System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): "+qry.getString("ID_REGEMPENHO"));
                }

                // The liquidation statement is opened once per payment and closed here so
                // statements do not pile up over the loop.
                qry_l.getStatement().close();

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");               

                // Each payment is escriturated separately, so one failure is flagged in erros and
                // the loop goes on. exibirErro only controls whether it is logged.
                try {
                    Contabilizacao2015.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros= true;
                    e.printStackTrace();
                    
                }

                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }

            qry.getStatement().close();           
            
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Rebuilds patrimonial variation entries; the caller's condition is applied to
     * CONTABIL_VARIACAO aliased A.
     */
    private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE " + where;

        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();
            setProgress(0);

            // E only matches EMR empenhos of earlier exercises and EO matches EMO, so each
            // coalesce prefers the restos-a-pagar empenho, then the ordinary one, then the
            // variation's own column. DISTINCT folds rows the joins duplicate. The INNER JOIN on
            // contabil_evento drops variations whose ficha has no event in that exercise.
            sql = "SELECT DISTINCT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, coalesce( a.ID_REGPLANO,da.id_contrapartida_resto) as ID_REGPLANO, \n"
                    + "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n"
                    + "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n"
                    + "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n"
                    + "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA, a.DT_REFERENCIA2, EV.estorno \n\n"
                    + "FROM CONTABIL_VARIACAO A\n\n"
                    + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <" + Global.exercicio +"\n\n"
                    + "LEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FDO on FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO\n\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n"
                    + "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n"
                    + "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_DESPESA DA ON DA.ID_DESPESA = DD.ID_DESPESA AND DA.id_exercicio = DD.id_exercicio\n"
                    + "INNER JOIN contabil_evento EV ON EV.id_ficha = A.id_ficha and EV.id_exercicio = A.id_exercicio\n" + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                try {
                    Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();

                    lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                    lancto.id_exercicio = id_exercicio;
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_lancto = qry.getInt("ID_VARIACAO");
                    lancto.id_orgao = id_orgao;
                    lancto.tipo_evento = "VAR";
                    lancto.evento = "VAR";

                    if (qry.getString("ID_CONVENIO") != null) {
                        if (qry.getString("ID_CONVENIO").equals("00082011")) {
                            System.out.println("");
                        }
                    }

                    lancto.valor = qry.getDouble("VALOR");
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                    lancto.id_contrato = qry.getString("ID_CONTRATO");
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    lancto.dt_previsao = qry.getDate("DT_REFERENCIA");

                    if (qry.getString("ID_DESPESA") != null) {
                        // Only the first eight characters of the despesa code are kept; a shorter
                        // code throws and is logged for this row only.
                        lancto.id_despesa = qry.getString("ID_DESPESA").substring(0, 8);
                    }

                    if (lancto.id_receita != null) {
                        // A receita maps to its level-6 plan account in Global.exercicio, or 0
                        // when there is none.
                        lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
                    }

                    // The variation's own resource wins over the one from the empenho ficha.
                    if (qry.getString("ID_APLICA_VAR") != null) {
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
                    } else {
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                        lancto.id_recurso = qry.getString("ID_RECURSO");
                    }

                    // An ID_REGPLANO overrides the receita account set above. The plan code is
                    // re-resolved in Global.exercicio, and -1 (not found there) falls back to the
                    // original id. A ficha from an earlier exercise is then replaced by
                    // getRegPlano on the despesa, even after that fallback.
                    if (qry.getInt("ID_REGPLANO") > 0) {
                        if (qry.getInt("ID_EXERCICIO_FICHA") > 0) {
                            String id_plano = Funcao.getPlanoConta(transacao, qry.getInt("ID_REGPLANO"));
                            int id_reg_ano = Funcao.getIdPlanoConta(transacao, id_plano, Global.exercicio);

                            lancto.aplicacao_liquidacao = id_reg_ano;

                            if (id_reg_ano == -1) {
                                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                            }

                            if (qry.getInt("ID_EXERCICIO_FICHA") < Global.exercicio) {
                                id_reg_ano = getRegPlano(transacao, Global.exercicio, lancto.id_despesa);
                                lancto.aplicacao_liquidacao = id_reg_ano;
                            }
                        } else {
                            lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                        }
                    }

                    // getObject is used because getInt returns 0 for SQL NULL. If neither empenho
                    // join matched, the register is looked up by ID_EMPENHO instead. An empty
                    // first lookup (out[0] == 0) retries through the ABE lookup with account
                    // "894310000".
                    if (qry.getObject("ID_REGEMPENHO") != null) {
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    } else {
                        if (qry.getInt("ID_EMPENHO") > 0) {

                            int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "");

                            if (out[0] == 0) {
                                out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "894310000");
                            }

                            // The lookup result overrides the query's values: out[0] register,
                            // out[1] exercise of the ficha, out[2] ficha, out[3] supplier.
                            lancto.id_regempenho = out[0];
                            lancto.id_exercicio_ficha = out[1];
                            lancto.id_ficha = out[2];
                            lancto.id_fornecedor = out[3];
                        }
                    }
                    Contabilizacao2015.escriturarVariacao(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        // Column 1 is ID_VARIACAO, so the log names the failing variation.
                        addLogItem("Variação Patrimonial", e.getMessage(), "Id.: " + qry.getInt(1), TipoItemLog.Critico);
                    }
                    erros =true;
                }

                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();            

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }   
    
  
    /**
     * Returns 0 when the receita has no level-6 entry in Global.exercicio.
     */
    private int getPlanoContaReceita(Connection transacao, String id_receita) {

        int out = 0;

        String sql = "select r.ID_REGPLANO \n"
                + "from CONTABIL_RECEITA r \n"
                + "inner join contabil_plano_conta p on p.id_regplano = r.id_regplano\n"
                + "where r.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and r.NIVEL = 6 \n"
                + "and r.ID_RECEITA = " + Util.quotarStr(id_receita);

        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                out = rs.getInt(1);
                rs.getStatement().close();
            }
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
  
    private StringBuilder retornoAgendador;

    @Override
    public void setRetornoAgendador(StringBuilder retornoAgendador) {
        this.retornoAgendador = retornoAgendador;
    }

    @Override
    public StringBuilder getRetornoAgendador() {
        return retornoAgendador;
    }

    public interface ProgressoInterface {

        void setMaximum(int maximum);

        int getValue();

        void setIndeterminate(boolean indeterminate);

        void addLogItem(String tipo, String mensagem, TipoItemLog item);

        void addLogItem(Object tipo, String mensagem, String hora, TipoItemLog log);

        void setAndamento(String andamento);

        void showIfHided();

        void dispose();

        void setProgress(int i);
    }

    /**
     * For each diary row of the exercise, deletes every row equal to it in DATA, HISTORICO,
     * ID_CONTA, ID_EXERCICIO, ID_LANCTO, ID_ORGAO, MES, TIPO and VALOR, the row itself included.
     */
    public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
        ResultSet rs = null;
        try {
            String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n"
                    + "d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n"
                    + "d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n"
                    + "d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n"
                    + "from CONTABIL_DIARIO d\n"
                    + "where D.ID_EXERCICIO = " + exercicio + "\n";
            rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                // A null DATA, HISTORICO, ID_ORGAO or TIPO is written as "= null", which SQL never
                // treats as true, so such rows match nothing and stay.
                sql = "select ID_DIARIO FROM CONTABIL_DIARIO d\n"
                        + "WHERE d.DATA = " + ((rs.getDate(1) != null) ? Util.quotarStr(rs.getDate(1)) : "null") + "\n"
                        + "and d.HISTORICO = " + ((rs.getString(4) != null) ? Util.quotarStr(rs.getString(4)) : "null") + "\n"
                        + "and d.ID_CONTA = " + rs.getInt(6) + "\n"
                        + "and d.ID_EXERCICIO = " + rs.getInt(15) + "\n"
                        + "and d.ID_LANCTO = " + rs.getInt(19) + "\n"
                        + "and d.ID_ORGAO = " + ((rs.getString(20) != null) ? Util.quotarStr(rs.getString(20)) : "null") + "\n"
                        + "and d.MES = " + rs.getInt(26) + "\n"
                        + "and d.TIPO = " + ((rs.getString(28) != null) ? Util.quotarStr(rs.getString(28)) : "null") + "\n"
                        + "and d.VALOR = " + rs.getDouble(29);
                ResultSet rs2 = c.createStatement().executeQuery(sql);
                Statement stmt = c.createStatement();
                while (rs2.next()) {
                    sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_DIARIO = " + rs2.getInt(1);
                    stmt = c.createStatement();
                    stmt.executeUpdate(sql);
                    stmt.close();
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao Deletar Previsao", ex);
        } finally {
            try {
                rs.getStatement().close();
                // The commit sits in finally, so deletes done before a failure are kept.
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao Deletar Previsao", ex);
            }
        }
    }
}
