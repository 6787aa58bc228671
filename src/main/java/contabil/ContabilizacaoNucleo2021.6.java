package contabil;
import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2021;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

public class ContabilizacaoNucleo2021 extends ContabilizacaoNucleoAbstrato {

  private int id_exercicio;
  private String id_orgao;
  private boolean exibirErro;
  private boolean cancelado;
  private boolean silencioso;
  /**
   * Indica se existem erros ao final da contabilização.
   */
  private boolean erros;
  /**
   * The progress interface may be null, so every use is guarded.
   */
  private ProgressoInterface progressoInterface;
  /**
   * Usado apenas para passar retorno para o agendador de rotinas
   */
  private StringBuilder retornoAgendador;

  // <editor-fold defaultstate="collapsed" desc="Métodos de recontabilização">
  @Override
  public boolean recontabilizar(Connection transacao, int mes) {
    // Outside the inSystem partnership, only a system administrator may redo a month that has a
    // stored balancete. In silent mode any stored balancete blocks the run, and the reason goes to
    // the scheduler.
    if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem && haBalanceteArmazenadoMes(transacao, mes) && !Global.Usuario.adminSistema) {
      return false;
    } else if (silencioso && haBalanceteArmazenadoMes(transacao, mes)) {
      retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
      return false;
    }
    // Accepted mes values are -1 for the whole year, 0 for the opening, 1 to 12 for months, and 13
    // or 14 for closing. The opening is checked against month 1 because that is the diary month it
    // is stored in.
    if (!silencioso && mes <= 12) {
      if (mes == 0) {
        if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {
          try {
            Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
          } catch (HeadlessException ex) {
            ex.printStackTrace();
          }
          return false;
        }
      } else if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
        try {
          Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
        } catch (HeadlessException ex) {
          ex.printStackTrace();
        }
        return false;
      }
    }
    if (!silencioso && mes <= 12) {
      // The logged competence must match the month being redone. The opening (mes 0) is accepted
      // when the logged month is 1.
      if (Global.Competencia.mes != mes && (mes != 0 || Global.Competencia.mes != 1)) {
        try {
          Util.mensagemAlerta("Mês logado diferente do mês para contabilizar!");
        } catch (HeadlessException ex) {
          ex.printStackTrace();
        }
        return false;
      }
    }
    String mes_str = mes <= 12 ? Util.getNomeMes((byte) mes).toLowerCase() : "encerramento";
    if (!silencioso) {
      setStatus("Contabilizando " + mes_str);
      addLogItem("Contabilização do mês " + mes_str,
              "",
              "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()),
              TipoItemLog.Normal);
    } else { // usado para passar retorno para agendador de rotinas
      retornoAgendador.append("\n<br>Contabilização do mês ").append(mes_str).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new Date()));
    }
    // erros is reset on every call and decides between commit and rollback.
    erros = false;
    try {
      // Each filter carries the alias of its own query, so the filters cannot be shared.
      String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
      String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
      String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
      String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;
      // Pre-liquidations are filtered by the year of the date, not by ID_EXERCICIO.
      String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;
      String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;
      String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
      // Payables liquidations are filtered by agency only; a month is added later when one is
      // given.
      String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);
      String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
      String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
      String where_rda = "\nWHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio;
      String where_eme = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
      // Transfers match the agency as either origin or destination.
      String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(id_orgao)
              + " OR A.ID_DESTINO = " + Util.quotarStr(id_orgao) + ") AND A.ID_EXERCICIO = " + id_exercicio;
      String where_pi = "L.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND L.ID_EXERCICIO = " + id_exercicio;
      String where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
      String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
      String where_qco = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + id_exercicio;
      String where_cot = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
      String where_aditivo = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
      String where_estorno = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_ESTORNO) = " + id_exercicio;
      String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + id_exercicio;
      String where_pre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM a.DT_ADJUDICA) = " + id_exercicio;
      String where_qdd = "A.ID_TIPOCRED = 99\n\n"
              + "AND A.ID_EXERCICIO = " + id_exercicio
              + "\nAND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
      String where_var_abe = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
      // Atualiza o where das consultas para contabilizar somente o mês passado
      if (mes != -1) {
        where += " AND EXTRACT(MONTH FROM DATA) = " + mes;
        // Closing month 13 matches MES >= 13, so the ledger delete removes both 13 and 14. For
        // example, mes = 13 gives " WHERE MES >= 13 AND ID_ORGAO = ...".
        String mes_encerramento = (mes == 13) ? " >= 13" : " = " + mes;
        where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
        // The opening (mes 0) is stored in diary month 1. Month 1 excludes ABE and ATR entries and
        // the opening keeps only them, so each can be redone without wiping the other.
        where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio
                + " and MES" + (mes == 0 ? " = 1" : mes_encerramento);
        if (mes == 1) {
          where_diario += " AND (TIPO <> 'ABE') AND (TIPO <> 'ATR')";
        } else if (mes == 0) {
          where_diario += " AND (TIPO = 'ABE' OR TIPO = 'ATR') ";
        }
        where_inner += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
        where_tre += " and extract(month from tb.DATA) = " + mes;
        where_ree += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
        where_pg += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
        where_pgr += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
        where_rdo += " AND EXTRACT(MONTH FROM a.DATA) = " + mes;
        where_rda += " AND EXTRACT(MONTH FROM r.DT_CANCELAMENTO) = " + mes;
        where_eme += " AND EXTRACT(MONTH FROM A.DT_RETENCAO) = " + mes;
        where_lrp += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
        where_trb += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
        where_pi += " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
        where_adi += " AND EXTRACT(MONTH FROM A.DT_TERMINO) = " + mes;
        where_qco += " AND EXTRACT(MONTH FROM A.DT_PREST) = " + mes;
        where_cot += " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
        where_aditivo += " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
        where_estorno += " AND EXTRACT(MONTH FROM E.DT_ESTORNO) = " + mes;
        where_reajuste += " AND EXTRACT(MONTH FROM E.DT_REAJUSTE) = " + mes;
        where_pre += " and extract(month from a.DT_ADJUDICA) = " + mes;
        where_elo += " and extract(month from a.DATA) = " + mes;
        where_qdd += "\nAND EXTRACT (MONTH FROM E.DATA) = " + mes;
      }
      String mes___ = mes == -1 ? "anual" : "mês " + mes;
      // registra log da rotina
      Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");
      setStatus("Removendo contabilização anterior...");
      if (progressoInterface != null) {
        progressoInterface.setIndeterminate(true);
      }
      // All deletes and re-entries go through the same transaction, so a rollback restores the
      // previous entries.
      String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
      Statement stmt = transacao.createStatement();
      stmt.executeUpdate(sql);
      sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
      stmt.executeUpdate(sql);
      stmt.close();
      // Se estiver recontabilizando o exercício completo, limpa as contabilizações
      if (mes == -1) {
        sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = "
                + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
        stmt = transacao.createStatement();
        stmt.executeUpdate(sql);
        stmt.close();
      } else if (mes == 1 || mes == 12) {
        sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = "
                + Util.quotarStr(id_orgao) + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
        stmt = transacao.createStatement();
        stmt.executeUpdate(sql);
        stmt.close();
      }
      if (progressoInterface != null) {
        progressoInterface.setIndeterminate(false);
      }
      // registra log da rotina de inserção
      Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.insercao, null, null, "Contabilizacao2013");
      // With mes = -1 the monthly steps run with no month filter. The mes == 1 initial forecast
      // and fixation steps and the availability transfer do not run for -1.
      if (mes <= 12) {

        if (mes == 0) {
          setStatus("Recontabilizando abertura do exercício...");
          recontabilizarABE(transacao, where, id_orgao, id_exercicio);
          setStatus("Recontabilizando variações patrimoniais...");
          recontabilizarVAR(transacao, where_var_abe, id_orgao, id_exercicio, true);
        } else {
          // In month 1 the initial forecasts and fixation (flag true) are written before that
          // month's alterations.
          if (mes == 1) {
            setStatus("Recontabilizando Previsão de transferências Financeiras...");
            recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);
            setStatus("Recontabilizando Previsão inicial da receita...");
            recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);
            setStatus("Recontabilizando fixação inicial da despesa...");
            recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);
          }
          setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
          recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);
          setStatus("Recontabilizando Alterações da Previsão da receita...");
          recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);
          setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");
          recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);

          setStatus("Recontabilizando receitas orçamentárias...");
          recontabilizarREO(transacao, where_pi, id_orgao, id_exercicio);
          setStatus("Recontabilizando receitas de retenções...");
          recontabilizarREP(transacao, where_pi, id_orgao, id_exercicio);
          setStatus("Recontabilizando receitas extra-orçamentárias...");
          recontabilizarREE(transacao, where_ree, id_orgao, id_exercicio);
          setStatus("Recontabilizando reserva dotação...");
          recontabilizarRDO(transacao, where_rdo, id_orgao, id_exercicio);
          setStatus("Recontabilizando cancelamento reserva dotação...");
          recontabilizarRDA(transacao, where_rda, id_orgao, id_exercicio);
          setStatus("Recontabilizando empenhos orçamentários...");
          recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);
          setStatus("Recontabilizando retenções extra-orçamentárias...");
          // Withholdings also receive the extra-budget revenue filter.
          recontabilizarEME(transacao, where_eme, id_orgao, id_exercicio, where_ree);
          setStatus("Recontabilizando créditos adicionais...");
          recontabilizarCRE(transacao, where_inner, id_orgao, id_exercicio);
          setStatus("Recontabilizando QDD...");
          recontabilizarQDD(transacao, where_qdd, id_orgao, id_exercicio);
          setStatus("Recontabilizando pré liquidações...");
          recontabilizarELO(transacao, where_elo, id_orgao, id_exercicio);
          setStatus("Recontabilizando Transferência Educação...");
          recontabilizarTRE(transacao, where_tre, id_orgao, id_exercicio);
          setStatus("Recontabilizando liquidações orçamentárias...");
          recontabilizarLEO(transacao, where_inner, id_orgao, id_exercicio);
          setStatus("Recontabilizando liquidações de resto a pagar...");
          recontabilizarLRP(transacao, where_lrp, id_orgao, id_exercicio);
          setStatus("Recontabilizando pagamentos orçamentários...");
          recontabilizarPGO(transacao, where_pg, id_orgao, id_exercicio);
          setStatus("Recontabilizando pagamentos extra orçamentários...");
          recontabilizarPGE(transacao, where_pg, id_orgao, id_exercicio);
          setStatus("Recontabilizando pagamentos de resto a pagar...");
          recontabilizarPGR(transacao, where_pgr, id_orgao, id_exercicio);
          setStatus("Recontabilizando transferências financeiras...");
          recontabilizarTRB(transacao, where_trb, id_orgao, id_exercicio);
          setStatus("Recontabilizando variações patrimoniais...");
          // Month entries pass false, while the opening uses where_var_abe with true.
          recontabilizarVAR(transacao, where_pgr, id_orgao, id_exercicio, false);
          setStatus("Recontabilizando baixa de adiantamentos...");
          recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);
          setStatus("Recontabilizando quitação de convenios...");
          recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);
          setStatus("Recontabilizando assinatura de contratos...");
          recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, id_orgao, id_exercicio);
          setStatus("Recontabilizando baixa de pré empenho...");
          recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);
        }
        if (!silencioso) {
          setStatus("Parado");
        } else { // usado para passar retorno para agendador de rotinas
          retornoAgendador.append("\n<br>Parado");
        }
        setStatus("");
        setProgress(0);
      }
      // The availability transfer runs after the regular month 1 steps, and the registered
      // payables transfer runs after month 12.
      if (mes == 1) {
        setStatus("Transferindo disponibilidade de recursos...");
        recontabilizarDisponibilidade(transacao, id_orgao, id_exercicio);
        if (progressoInterface != null) {
          progressoInterface.setIndeterminate(true);
        }
      }
      if (mes == 12) {
        setStatus("Transferindo restos a pagar inscritos...");
        recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);
        if (progressoInterface != null) {
          progressoInterface.setIndeterminate(true);
        }
      }
      // Months 13 and 14 skip the regular steps and only run the closing.
      if (mes == 13 || mes == 14) {
        setStatus("Contabilizando encerramento...");
        if (progressoInterface != null) {
          progressoInterface.setIndeterminate(true);
        }
        recontabilizarEncerramento(transacao, mes);
        if (progressoInterface != null) {
          progressoInterface.setIndeterminate(false);
        }
      }
      // para marcar fim do log
      addLogItem("Recontabilização do mês " + mes_str,
              "",
              "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()),
              TipoItemLog.Normal);
      // Only interactive mode commits or rolls back. In silent mode the transaction is left to the
      // caller.
      if (!silencioso) {
        this.showIfHided();
        if (erros || cancelado) {
          transacao.rollback();
        } else {
          transacao.commit();
        }
      }
      return !erros;
    } catch (Exception e) {
      e.printStackTrace();
      if (!silencioso && exibirErro) {
        this.showIfHided();
        try {
          Util.erro("Falha durante a recontabilização.", e);
          return false;
        } catch (HeadlessException e1) {
          return false;
        }
      } else {
        e.printStackTrace();
        return false;
      }
    } finally {
      if (progressoInterface != null) {
        progressoInterface.setIndeterminate(false);
      }
      if (silencioso) {
        this.dispose();
      }
    }
  }

  /**
   * Credits of type 99 are left out here because QDD covers them through where_qdd.
   */
  private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " where a.id_tipocred <> 99 and " + where;

    try {
      // obtém quantidade de registros a exibir
      String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n"
              + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO "
              + "AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
              + where;
      // The count only sizes the progress bar. It does not join the expense slip table, so it can
      // differ from the rows processed.
      ResultSet rs = transacao.createStatement().executeQuery(sql);
      rs.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(rs.getInt(1));
      }
      rs.getStatement().close();
      // faz contabilização dos itens
      sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n"
              + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
              + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
              + where;
      rs = transacao.createStatement().executeQuery(sql);
      // Cancelling stops the loop. Rows already written stay until the caller rolls back.
      while (rs.next() && cancelado == false) {
        Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
        lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_ficha = rs.getInt("ID_FICHA");
        lancto.id_lancto = rs.getInt("ID_CREDITO");
        lancto.id_orgao = id_orgao;
        lancto.tipo_evento = "CRE";
        lancto.evento = "CRE";
        lancto.valor = rs.getDouble("VALOR");
        lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
        lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
        lancto.id_aplicacao = rs.getString("ID_RECURSO");
        // The resource code keeps the first two characters of the application and pads them with
        // six zeros, so "01100000" becomes "01000000". A null or one-character application throws
        // here, outside the per-row catch, and aborts the whole credit step.
        lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        lancto.id_credito_id = lancto.id_lancto;
        // A failing row is logged only when exibirErro is set, but it always sets erros. The loop
        // continues, and the run is rolled back at the end.
        try {
          Contabilizacao2021.escriturarCredito(transacao, lancto, false);

        } catch (Exception e) {
          if (exibirErro) {
            e.printStackTrace();
            addLogItem("Créditos", e.getMessage(), "Id.: "
                    + lancto.id_lancto, TipoItemLog.Critico);
          }
          erros = true;
        }
        if (progressoInterface != null) {
          setProgress(progressoInterface.getValue() + 1);
        }
      }
    } catch (Exception e) {
      // Failures are rethrown unchecked and end the run in recontabilizar's catch, which returns
      // false.
      throw new RuntimeException(e);
    }
  }

//</editor-fold>

}
