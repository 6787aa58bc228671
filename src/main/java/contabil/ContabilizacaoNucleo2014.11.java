package contabil;
import componente.Util;

import comum.Contabilizacao2014;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class ContabilizacaoNucleo2014 extends ContabilizacaoNucleoAbstrato {

    /**
     * Set when any row fails. The run continues, and callers can check this afterwards.
     */
    private boolean erros;
    /**
     * Controls only whether failures are logged. erros is set either way.
     */
    private boolean exibirErro;
    private StringBuilder retornoAgendador;
    private ProgressoInterface progressoInterface;
    /**
     * Checked between rows by the loops.
     */
    private boolean cancelado;

    private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;

        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + where;

            // The count uses the same filter as the main query, so the progress maximum matches
            // the number of rows the loop visits.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n"
                + "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO\n"
                + "FROM CONTABIL_PAGAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
                + where;

            qry = transacao.createStatement().executeQuery(sql);
            // Cancelling stops before the next row. Rows already written in this transaction stay
            // written.
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();

                String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO, L.VENCIMENTO from CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                    + "\n" + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n"
                    + "where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO")
                    + "order by l.ID_LIQUIDACAO asc";

                ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);

                // 'S' and 'A' both mark a reversal (PRA), and any other value is a normal payment.
                // A null ANULACAO throws and aborts the loop.
                if (qry.getString("ANULACAO").equals("S") || qry.getString("ANULACAO").equals("A")) {
                    lancto.tipo_evento = "PRA";
                } else {
                    lancto.tipo_evento = "PGR";
                }

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_PAGTO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                lancto.dt_previsao = getFirstVencimento(qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), lancto.mes, transacao);
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                lancto.id_orgao = id_orgao;

                boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"));

                // The event depends on whether estaProcessado reports this empenho number as
                // processed: PGR if so, PRN otherwise.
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
                // id_recurso keeps the first two characters of ID_RECURSO and pads them with seven
                // zeros, so "012345678" becomes "010000000". A null or one-character value throws
                // here, and the outer catch then stops the whole run.
                lancto.id_recurso = (qry.getString("ID_RECURSO").substring(0, 2)) + "0000000";

                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                // Only the first liquidation is used (lowest ID_LIQUIDACAO, from the ordering
                // above).
                if (qry_l.next()) {
                    // For exercises up to 2013 the contrapartida account id is used directly.
                    // Later exercises map the liquidation's plan through getContaResto for
                    // Global.exercicio.
                    if (id_exercicio <= 2013) {
                        lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
                    } else {
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
                    }
                    lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
                    lancto.id_rubrica = qry_l.getString("ID_PLANO");
                } else {
                    // An unliquidated empenho is still written, just without liquidation date,
                    // rubrica or application.
                    System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): " + qry.getString("ID_REGEMPENHO"));
                }

                qry_l.getStatement().close();

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                // A failure to write one payment is only flagged and optionally logged, and the
                // loop goes on. Failures while reading the row escape to the outer catch instead
                // and end the run.
                try {
                    Contabilizacao2014.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }

                // Progress advances only when a progress interface is attached.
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

    private Date getFirstVencimento(int idEmpenho, int exercicio, int mes, Connection transacao) throws SQLException {
        // Returns the due date of a non-annulled liquidation of an ordinary empenho (EMO, SEO) of
        // the current órgão, dated up to month mes of Global.exercicio or in any earlier year.
        // Returns null when there is none.
        String sql = "select first 1 L.VENCIMENTO\n"
            + "from CONTABIL_LIQUIDACAO L\n"
            + "join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
            + "where e.ID_EMPENHO =" + idEmpenho + "\n"
            + "and e.ID_EXERCICIO =" + exercicio + "\n"
            + "and e.ID_ORGAO =" + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and L.ANULACAO = 'N' and e.TIPO_DESPESA in ('EMO', 'SEO')\n"
            + "and ((EXTRACT(month from L.DATA) <= " + mes + "\n"
            + "and EXTRACT(year from l.DATA) = " + Global.exercicio + ") "
            + "or EXTRACT(year from l.DATA) <  " + Global.exercicio + ")";
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        if (rs.next()) {
            Date dataVencimento = rs.getDate("VENCIMENTO");
            return dataVencimento;
        } else {
            return null;
        }
    }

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

            // The restos empenho (E, EMR from an earlier exercise) wins over the ordinary one (EO)
            // in every coalesce. The variation's own fornecedor, convênio and contrato win over
            // both.
            sql = "SELECT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, A.ID_REGPLANO, \n"
                + "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n"
                + "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n"
                + "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n"
                + "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA \n"
                + "\n"
                + "FROM CONTABIL_VARIACAO A\n"
                + "\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <" + Global.exercicio + "\n"
                + "\n"
                + "LEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n"
                + "\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n"
                + "\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FDO on FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO\n"
                + "\n"
                + "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n"
                + "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO"
                + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                try {
                    Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();

                    lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                    lancto.id_exercicio = id_exercicio;
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_lancto = qry.getInt("ID_VARIACAO");
                    lancto.id_orgao = id_orgao;
                    lancto.tipo_evento = "VAR";
                    lancto.evento = "VAR";
                    if (qry.getString("ID_CONVENIO") != null && qry.getString("ID_CONVENIO").equals("00082011")) {
                        System.out.println("");
                    }
                    // Variations are always written as a non-negative amount: -150.0 becomes
                    // 150.0.
                    lancto.valor = (qry.getDouble("VALOR") > 0 ? qry.getDouble("VALOR") : qry.getDouble("VALOR") * -1);
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                    lancto.id_contrato = qry.getString("ID_CONTRATO");
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.dt_previsao = qry.getDate("DT_REFERENCIA");
                    if (qry.getString("ID_DESPESA") != null) {
                        // Only the first eight characters of the despesa code are kept. A shorter
                        // code throws and is logged as a failure of this row only.
                        lancto.id_despesa = qry.getString("ID_DESPESA").substring(0, 8);
                    }
                    if (lancto.id_receita != null) {
                        lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
                    }

                    // A resource set on the variation itself takes precedence over the one from
                    // the empenho's ficha, and its recurso is padded the same way as in payments.
                    if (qry.getString("ID_APLICA_VAR") != null) {
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
                    } else {
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                        lancto.id_recurso = qry.getString("ID_RECURSO");
                    }

                    // This runs after the receita lookup on purpose, so a positive ID_REGPLANO on
                    // the variation replaces the receita's plan account.
                    if ((qry.getInt("ID_REGPLANO") > 0)) {
                        lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                    }

                    // getObject is used because getInt returns 0 for SQL NULL. When neither joined
                    // empenho matched, the empenho is looked up by number and ANO instead, and the
                    // result array supplies regempenho, exercicio of the ficha, ficha and
                    // fornecedor, in that order.
                    if (qry.getObject("ID_REGEMPENHO") != null) {
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    } else if (qry.getInt("ID_EMPENHO") > 0) {
                        int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "");

                        lancto.id_regempenho = out[0];
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_ficha = out[2];
                        lancto.id_fornecedor = out[3];
                    }
                    Contabilizacao2014.escriturarVariacao(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        // Column 1 is ID_VARIACAO, so the log names the failing variation.
                        addLogItem("Variação Patrimonial", e.getMessage(), "Id.: " + qry.getInt(1), TipoItemLog.Critico);
                    }
                    erros = true;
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
     * Plan account of the level-6 receita in Global.exercicio. If there is no such receita,
     * reading the empty result throws, and the caller logs that row as failed.
     */
    private int getPlanoContaReceita(Connection transacao, String id_receita) {
        int out = 0;
        String sql = "select r.ID_REGPLANO from CONTABIL_RECEITA r where r.ID_EXERCICIO = " + Global.exercicio + " and r.NIVEL = 6 and r.ID_RECEITA = " + Util.quotarStr(id_receita);
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            out = qry.getInt(1);

            qry.getStatement().close();
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setRetornoAgendador(StringBuilder retornoAgendador) {
        this.retornoAgendador = retornoAgendador;
    }

    @Override
    public StringBuilder getRetornoAgendador() {
        return retornoAgendador;
    }

    /**
     * For every distinct diary row of the exercise, deletes all rows that match it on date,
     * history, account, exercise, lancto, órgão, month, type and value.
     */
    public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
        ResultSet rs = null;
        try {
            String sql;

            sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n"
                + "d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n"
                + "d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n"
                + "d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n"
                + "from CONTABIL_DIARIO d\n"
                + "where D.ID_EXERCICIO = " + exercicio + "\n";

            rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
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
                if (rs != null) {
                    rs.getStatement().close();
                }
                // The commit runs even after a failure, so deletions made before the error are
                // kept.
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao Deletar Previsao", ex);
            }
        }
    }

    /**
     * Callback through which the accounting run reports progress, logs and cancel-free status to
     * whatever is displaying it.
     */
    public interface ProgressoInterface {

        public void setMaximum(int maximo);

        public int getValue();

        public void setIndeterminate(boolean indeterminado);

        public void addLogItem(String titulo, String mensagem, TipoItemLog tipoItemLog);

        public void addLogItem(Object item, String titulo, String subTitulo, TipoItemLog tipoItemLog);

        public void setAndamento(String andamento);

        public void showIfHided();

        public void dispose();

        public void setProgress(int progresso);
    }
}
