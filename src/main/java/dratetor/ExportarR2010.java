/*
 * Builds R-2010 events (retention of social security contribution on services taken) for each
 * service provider with liquidations in the chosen month, then prints them as a report or signs
 * and sends them in batches. gerarEvento queries the providers, skips those already registered,
 * checks each provider's fiscal documents and retention values, and fills the shared field lista.
 * gerarLote reads lista, signs each event into one batch XML, can save it to disk, sends it and
 * inserts a RegistroDratetor per event once the API reports success. While building, gerarEvento
 * may call gerarLote itself when the per-batch limit is reached and then starts a new lista, so
 * exportarXml only sends whatever remains at the end.
 */
package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import dratetor.eventos.R2010;
import dratetor.eventos.RegistroDratetor;

/**
 * Depends on fields not declared here (relatorio, consulta, testes, enviarTestes, salvarXml,
 * retificacao, mes, caminho, log) and on assinar, envio and converterData, all taken from the
 * abstract base.
 */
public class ExportarR2010 extends ExportarDratetorAbstrato {

  private Acesso acesso;
  /**
   * Events built by the latest gerarEvento run since the last batch sent mid-run; gerarLote reads
   * it, and it stays null until gerarEvento has run.
   */
  private List<R2010> lista;

  public ExportarR2010(Acesso acesso) {
    this.acesso = acesso;
  }


  /**
   * Report mode wins over export; when consulta is set and relatorio is not, this method does
   * nothing.
   */
  @Override
  public void exportar() {
    if (relatorio) {
      imprimirRelatorio();
    } else if (!consulta) {
      exportarXml();
    }
  }

  /**
   * With relatorio set, gerarEvento never splits into batches, so every event found ends up in the
   * single list handed to RptDratetor; any exception, SQL ones included, is logged as critical
   * instead of propagating.
   */
  private void imprimirRelatorio() {
    try {
      gerarEvento();
      List<Object> list = new ArrayList<>();
      list.addAll(lista);
      if (list.isEmpty()) {
        log.addLogItem("Relatório", "Não existem itens para impressão", TipoItemLog.Atencao);
        return;
      }

      RptDratetor rpt = new RptDratetor(acesso, "R2010", list);
      rpt.exibirRelatorio();
    } catch (Exception ex) {
      log.addLogItem("Relatório", "Falha ao imprimir relatório: " + ex.getMessage(), TipoItemLog.Critico);
    }
  }


  /**
   * Returns false at the first event that fails to sign, before anything is sent or inserted;
   * returns true after a successful send, or in test mode when enviarTestes is off.
   */
  private boolean gerarLote() {
    StringBuilder lote = new StringBuilder();
    lote.append("<Dratetor xmlns=\"http://www.dratetor.esocial.gov.br/schemas/envioLoteEventos/v1_05_01\">");
    lote.append("<loteEventos>");
    List<RegistroDratetor> regs = new ArrayList<>();


    for (R2010 e : lista) {
      try {
        String arquivo = assinar(e.toString(), e.getId(), "evtServTom");
        arquivo = arquivo.substring(59);
        lote.append("<evento id=\"" + e.getId() + "\">");
        lote.append(arquivo);
        lote.append("</evento>");


        // The record is only prepared here; it is persisted after the API accepts the whole batch,
        // which is when idEnvio is filled from the response.
        RegistroDratetor r = new RegistroDratetor(acesso);
        r.setEvento("R2010");
        r.setIdAlvo(e.getNrInsc());
        r.setIdArquivo(e.getId());
        r.setRecibo("");
        r.setMotivo("");
        r.setValidadeOriginal(converterData(new Date(), "yyyy-MM"));
        r.setIdEnvio(null);
        r.setSucesso(null);
        // Same encoding as tpAmb in the event: 2 for tests, 1 for production.
        r.setAmbiente(testes ? 2 : 1);
        r.setTabelaAlvo("CONTABIL_EMPENHO"); // denominacao usada para identificar o registro no BD
        regs.add(r);
      } catch (Exception ex) {
        log.setAndamento(ex.getMessage());
        log.addLogItem(e.getCnpjPrestador(), "Falha ao gerar arquivo: " + ex.getMessage(), TipoItemLog.Critico);
        return false;
      }
    }
    lote.append("</loteEventos></Dratetor>");


    try {
      if (salvarXml) {
        Util.criarArquivoTexto(caminho + "/R2010-" + converterData(new Date(), "YYYYMMDDHHmmSS") + ".xml",
            lote.toString());
      }

      // In test mode without enviarTestes the batch is built and optionally saved, but nothing is
      // sent and no record is inserted, yet the caller sees success.
      if (!enviarTestes && testes) {
        return true;
      }

      // Element 0 is read as the success flag; element 1 holds the send id on success and the
      // error text otherwise.
      Object[] retorno = envio(lote.toString(), testes ? 2 : 1);

      if (Boolean.valueOf(retorno[0].toString())) {
        for (RegistroDratetor r : regs) {
          r.setIdEnvio(retorno[1].toString());
          r.inserir();
        }
        return true;
      } else {
        log.setAndamento("Finalização de rotina");
        log.addLogItem("R2010", "Falha de envio para a API: " + retorno[1].toString(), TipoItemLog.Atencao);

        return false;
      }

    } catch (Exception e) {
      return false;
    }

  }


  /**
   * Batches already sent inside gerarEvento are not repeated here; only the events left in lista
   * after the loop form this final batch.
   */
  private void exportarXml() {
    try {
      gerarEvento();

      if (lista.isEmpty()) {
        log.addLogItem("Exportação", "Sem itens validos para a exportação", TipoItemLog.Atencao);
        return;
      }

      boolean sucesso = gerarLote();

      if (sucesso) {
        log.setAndamento("Finalização de rotina");
        log.addLogItem("R2010", "Evento com exportação finalizada", TipoItemLog.Normal);
      } else {
        log.addLogItem("Erro", "Falha ao enviar lote, rotina interrompida ", TipoItemLog.Critico);
      }


    } catch (SQLException e) {
      log.setAndamento(e.getMessage());
      log.addLogItem("SQL", "Falha ao realizar consulta na base de dados: " + e.getMessage(), TipoItemLog.Critico);
    }
  }


  /**
   * Per provider row the order is: batch limit check, duplicate-registration lookups, header
   * fields, document validation, then the per-note loop; a provider becomes an event only if at
   * least one note survives.
   */
  private void gerarEvento() throws SQLException {
    ResultSet orgao = acesso.getQuery(getOrgao());
    // Only the first row of the organ query is used; its CNPJ feeds every event built in this run.
    orgao.next();
    log.addLogItem("INFO", "Iniciando rotina", TipoItemLog.Normal);
    log.addLogItem("INFO", "Realizando busca de fornecedores com liquidações no mês.", TipoItemLog.Normal);
    ResultSet f = acesso.getQuery(getFornecedorLiquidados());
    lista = new ArrayList<>();
    String dataHoraSequence = "";
    int sequencia = 1;
    log.addLogItem("Informação", "Iniciando geração de dados para o XML.", TipoItemLog.Normal);
    // Each row is a distinct group of exercise, CNO, cpf_cnpj, cprb and obra_total ordered by
    // cpf_cnpj, so one provider can appear on several rows when it has different CNO values.
    while (f.next()) {

      // When the counter reaches the configured limit, the events gathered so far are signed and
      // sent as one batch before this row is handled. The list then starts over. This is skipped
      // when gerarEvento is called only to print the report.
      if (!relatorio && sequencia == Global.Dratetor.limiteEvento) {
        boolean sucesso = gerarLote();
        if (!sucesso) {
          log.addLogItem("ERRO", "Falha ao enviar lote atual para a DRATETOR.", TipoItemLog.Critico);
          throw new SQLException("Falha na geração ou conexão com servidor de envio do XML.");
        }
        log.addLogItem("Informação", "Limite de eventos por lote atingido, lote atual enviado, iniciando próximo lote", TipoItemLog.Critico);
        sequencia = 1;
        lista = new ArrayList<>();
      }


      R2010 r = new R2010();

      // The provider is skipped when a record for its CNPJ already exists in the current month's
      // validity (pattern yyyy-MM of today's date): first one marked successful, then, after
      // changing the filters, one with null success and an empty receipt.
      RegistroDratetor reg = new RegistroDratetor(acesso);
      reg.setEvento("R2010");
      reg.setTabelaAlvo("CONTABIL_EMPENHO");
      reg.setIdAlvo(f.getString(3));
      reg.setAmbiente(testes ? 2 : 1);
      reg.setSucesso(true);
      reg.setValidadeOriginal(converterData(new Date(), "yyyy-MM"));
      reg.carregar();

      if (reg.isExiste()) continue;


      reg.setSucesso(null);
      reg.setRecibo(""); //reenvio

      reg.carregar();

      if (reg.isExiste()) continue;


      // Assumes the provider has a name row for this organ; next() is not checked before reading.
      ResultSet nome = acesso.getQuery(getNomeCnpj(f.getString(3)));
      nome.next();
      String nomePrestador = nome.getString(1);
      nome.close();

      r.setCabecalho(Util.mascarar("##.###.###/####-##", f.getString(3)) + " - " + nomePrestador);
      r.setDataGeracao(converterData(new Date(), "yyyyMMdd"));
      r.setHoraGeracao(converterData(new Date(), "HHmmss"));
      // The counter restarts whenever the generation date plus hour changes, e.g. hour "14" then
      // "15" resets it to 1, and strZero(3, 5) gives "00003"; this same counter drives the batch
      // limit above.
      if (!dataHoraSequence.equals(r.getDataGeracao() + r.getHoraGeracao().substring(0, 2))) {
        dataHoraSequence = r.getDataGeracao() + r.getHoraGeracao().substring(0, 2);
        sequencia = 1;
      }
      r.setSequencia(Util.Texto.strZero(sequencia, 5));
      r.setIndRetif(retificacao ? 2 : 1); // 1 = original, 2 = retificação
      if (!retificacao) r.setNrRecibo(null);
      // Period is the exercise year and a two-digit month, so mes "3" becomes "03".
      r.setPerApur(Global.exercicio + "-" + Util.Texto.strZero(Integer.valueOf(mes), 2));
      r.setTpAmb(testes ? 2 : 1); // 1 = produção, 2 = testes
      r.setProcEmi(1); // aplicativo do contribuinte
      r.setVerProc(Global.versao.getVersao());


      r.setTpInsc(1); // cnpj
      // Only the first 8 characters of the organ CNPJ are kept as the contributor number.
      r.setNrInsc(orgao.getString("CNPJ").substring(0, 8));

      // Without a CNO the establishment type is 1 and the organ number stays; with a non-empty CNO
      // the type is 4 and nrInsc is replaced by the CNO.
      r.setTpInscEstab(f.getString(2) == null ? 1 : 4);
      r.setNrInsc(f.getString(2) == null ? r.getNrInsc() : f.getString(2).isEmpty() ? r.getNrInsc() : f.getString(2));

      // 0 when there is no CNO, 1 when obra_total is "S", 2 for any other value.
      r.setIndObra(f.getString(2) == null ? 0 : f.getString(5).equals("S") ? 1 : 2);

      // The document check runs after the header is filled, so an invalid CPF/CNPJ just abandons r
      // with a warning and moves to the next row.
      if (!Util.cnpjValido(f.getString(3)) && !Util.cpfValido(f.getString(3))) {
        log.addLogItem(f.getString(3), "CPF ou CNPJ inválido", TipoItemLog.Atencao);
        continue;
      }

      r.setCnpjPrestador(f.getString(3));
      // Any value other than "N" counts as CPRB, which later selects the 3.5% rate instead of 11%.
      r.setIndCPRB(f.getString(4).equals("N") ? 0 : 1);

      List<R2010.nf> notas = new ArrayList<>();
      List<R2010.ProcPrinc> procPrinc = new ArrayList<>();
      List<R2010.ProcAdic> procAdic = new ArrayList<>();
      ResultSet nfs = acesso.getQuery(getNfs(f.getString(3)));
      BigDecimal totalBruto = new BigDecimal(0);
      BigDecimal totalBaseRet = new BigDecimal(0);
      BigDecimal totalRetPrinc = new BigDecimal(0);
      BigDecimal totalRetAdic = new BigDecimal(0);
      BigDecimal totalNRetPrinc = new BigDecimal(0);
      BigDecimal totalNRetAdic = new BigDecimal(0);

      // Created again for each provider row, so it maps document numbers to the CNPJ only among
      // this provider's notes.
      HashMap docs = new HashMap();

      // Most validation failures clear notas and break, which leaves the provider out because only
      // a non-empty notas list produces an event.
      while (nfs.next()) {
        R2010.nf nota = r.new nf();

        nota.setSerie(nfs.getString(1));
        nota.setNumDocto(nfs.getString(2));

        if (nota.getNumDocto() == null || nota.getNumDocto().isEmpty()) {
          log.addLogItem("Documento Fiscal não informado", "Documento fiscal para o CNPJ " +
              Util.mascarar("##.###.###/####-##", r.getCnpjPrestador()) +
              " não foi informado, verifique as liquidações, fornecedor excluido da geração.", TipoItemLog.Critico);

          notas = new ArrayList<>();
          break;
        }

        if (docs.get(nota.getNumDocto()) != null) {
          log.addLogItem("Documento Fiscal duplicado", "Documento fiscal para CNPJ " +
                  Util.mascarar("##.###.###/####-##", r.getCnpjPrestador()) +
                  " está em duplicidade, pois já foi informado no CNPJ " +
                  Util.mascarar("##.###.###/####-##", docs.get(nota.getNumDocto()).toString()) +
                  ", fornecedor excluido da geração.",
              TipoItemLog.Critico);
          notas = new ArrayList<>();
          break;
        } else {
          docs.put(nota.getNumDocto(), r.getCnpjPrestador());
        }

        nota.setDtEmissaoNF(nfs.getString(3));
        // The values query filters by provider and by this note's document number, so each note
        // gets only its own gross value and INSS retention.
        ResultSet valores = acesso.getQuery(getValores(r.getCnpjPrestador())
            + " AND L.NUMERO_DOC_FISCAL = " + Util.quotarStr(nota.getNumDocto()));
        // A note can match several liquidation rows; gross value and INSS retention are summed
        // across all of them.
        BigDecimal bruto = new BigDecimal(0);
        BigDecimal retido = new BigDecimal(0);
        while (valores.next()) {
          bruto = bruto.add(new BigDecimal(valores.getString(1)));
          retido = retido.add(new BigDecimal(valores.getString(2)));
        }
        nota.setVlrBruto(bruto);
        totalBruto = totalBruto.add(nota.getVlrBruto());

        nota.setTpServico(nfs.getInt(5));
        nota.setVlrBaseRet(bruto);
        totalBaseRet = totalBaseRet.add(nota.getVlrBaseRet());
        nota.setVlrRetencao(retido);

        // This check clears notas and continues with the next note instead of breaking, so notes
        // after it can still fill the list again.
        if (nota.getVlrRetencao().doubleValue() == 0) {
          log.addLogItem("Retenção",
                  "Retenção de nota fiscal para o cnpj " +
                      Util.mascarar("##.###.###/####-##", r.getCnpjPrestador())
                      + " não identificado, fornecedor excluido da geração.", TipoItemLog.Atencao);
          notas = new ArrayList<>();
          continue;
        }

        // Expected retention is base times rate rounded to 2 places HALF_UP, minus the actual
        // retention: base 1000.00 at 0.11 gives 110.00, so retention 120.00 yields -10.00 and
        // excludes the provider, while 100.00 yields 10.00 and passes.
        double taxa = r.getIndCPRB() == 1 ? 0.035 : 0.11;

        String valorAux = nota.getVlrBaseRet().multiply(new BigDecimal(String.valueOf(taxa))).setScale(2, RoundingMode.HALF_UP).toString();


        valorAux = new BigDecimal(valorAux).subtract(nota.getVlrRetencao()).toString();

        if (Double.valueOf(valorAux) < 0) {
          log.addLogItem("Retenção incorreta",
              "A empresa CNPJ " + Util.mascarar("##.###.###/####-##", r.getCnpjPrestador()) + " está com o valor de retenção INCORRETO segundo a EFD-Dratetor de "
                  + (r.getIndCPRB() == 1 ? "3.5%" : "11%") + ", fornecedor excluido da geração do evento.", TipoItemLog.Critico);

          notas = new ArrayList<>();
          break;
        }

        // Subcontracted retention may not exceed the note's retention; the principal total then
        // adds both amounts.
        nota.setVlrRetSub(new BigDecimal(nfs.getString(7)));
        if (nota.getVlrRetSub().compareTo(nota.getVlrRetencao()) > 0) {
          log.addLogItem("Retenção Sub contratações",
              "A retenção para o CNPJ" + Util.mascarar("##.###.###/####-##", r.getCnpjPrestador()) + " está menor que a reteção de serviços subcontratados. " +
                  "Fornecedor excluido da geração do evento.",
              TipoItemLog.Critico);
          notas = new ArrayList<>();
          break;
        }
        totalRetPrinc = totalRetPrinc.add(nota.getVlrRetencao()).add(nota.getVlrRetSub());

        nota.setVlrNRetPrinc(new BigDecimal(nfs.getString(8)));

        // Non-retained principal is capped at retention minus subcontracted retention, e.g. 110.00
        // and 30.00 allow at most 80.00.
        if (nota.getVlrNRetPrinc().compareTo(nota.getVlrRetencao().subtract(nota.getVlrRetSub())) > 0) {
          log.addLogItem("Valor não retido",
              "O valor não retido principal para o CNPJ" + Util.mascarar("##.###.###/####-##", r.getCnpjPrestador()) + " está maior que o valor permitido, " +
                  "sendo o valor da: <retenção principal> - <retenção subcontratados>. " +
                  "Fornecedor excluido da geração do evento.", TipoItemLog.Critico);

          notas = new ArrayList<>();
          break;
        }

        totalNRetPrinc = totalNRetPrinc.add(nota.getVlrNRetPrinc());
        nota.setVlrServicos15(new BigDecimal(nfs.getString(9)));
        nota.setVlrServicos20(new BigDecimal(nfs.getString(10)));
        nota.setVlrServicos25(new BigDecimal(nfs.getString(11)));
        nota.setVlrNRetAdic(new BigDecimal(nfs.getString(12)));

        // Additional retention is 4%, 3% and 2% of the 15, 20 and 25 year service values, each
        // rounded to 2 places: 1000.00, 0 and 500.00 give 40.00 + 0 + 10.00 = 50.00.
        nota.setVlrAdicional(nota.getVlrServicos15().multiply(new BigDecimal(.04)).setScale(2, RoundingMode.HALF_UP)
            .add(nota.getVlrServicos20().multiply(new BigDecimal(.03)).setScale(2, RoundingMode.HALF_UP))
            .add(nota.getVlrServicos25().multiply(new BigDecimal(.02)).setScale(2, RoundingMode.HALF_UP)));

        totalRetAdic = totalRetAdic.add(nota.getVlrAdicional());
        totalNRetAdic = totalNRetAdic.add(nota.getVlrNRetAdic());

        // The query turns missing process numbers into empty strings, so an empty value means no
        // process for this note.
        if (!nfs.getString(13).isEmpty()) {

          R2010.ProcPrinc p = r.new ProcPrinc();

          p.setNrProcRetPrinc(nfs.getString(13));
          procPrinc.add(p);
        }

        if (!nfs.getString(14).isEmpty()) {
          R2010.ProcAdic p = r.new ProcAdic();

          p.setNrProcRetAdic(nfs.getString(14));
          procAdic.add(p);
        }

        notas.add(nota);
      }

      // The totals cover every note that reached the end of the loop; sequencia grows only when an
      // event is actually added.
      if (!notas.isEmpty()) {
        r.setVlrTotalBruto(totalBruto);
        r.setVlrTotalBaseRet(totalBaseRet);
        r.setVlrTotalRetPrinc(totalRetPrinc);
        r.setVlrTotalRetAdic(totalRetAdic);

        r.setVlrTotalNRetPrinc(totalNRetPrinc);
        r.setVlrTotalNRetAdic(totalNRetAdic);

        r.setNfs(notas);

        nfs.close();


        // Each process takes its type, suspension code and value from the precatório rows; with
        // several rows the last one wins, and with none the fields stay unset.
        for (R2010.ProcPrinc p : procPrinc) {
          ResultSet prec = acesso.getQuery(getPrecatorio(p.getNrProcRetPrinc()));
          while (prec.next()) {
            p.setTpProcRetPrinc(prec.getInt(1));
            p.setCodSuspPrinc(prec.getInt(2));
            p.setValorPrinc(new BigDecimal(prec.getString(3)));
          }
        }

        r.setInfoProcRetPr(procPrinc);

        for (R2010.ProcAdic p : procAdic) {
          ResultSet prec = acesso.getQuery(getPrecatorio(p.getNrProcRetAdic()));
          while (prec.next()) {
            p.setTpProcRetAdic(prec.getInt(1));
            p.setCodSuspAdic(prec.getInt(2));
            p.setValorAdic(new BigDecimal(prec.getString(3)));
          }
        }

        r.setInfoProcRetAd(procAdic);

        lista.add(r);

        sequencia++;
      }

    }
  }


  /**
   * Obtém o cabeçalho de todas as liquidações considerando os prestadores de serviços
   */
  private String getFornecedorLiquidados() {
    // Takes empenhos of the current exercise, or older ones whose liquidation falls in this
    // exercise, filtered by the month of the fiscal document date; the caller reads columns 2 to 5
    // by position as CNO, cpf_cnpj, cprb and obra_total.
    return "SELECT E.id_exercicio, l.CNO, F.cpf_cnpj, F.cprb, l.obra_total" +
        " FROM CONTABIL_EMPENHO E" +
        " INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO" +
        " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO" +
        " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO" +
        " LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA" +
        " LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = e.id_subelemento" +
        " INNER JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO" +
        " WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
        " AND ((E.id_exercicio = " + Global.exercicio + ")" +
        " OR (E.id_exercicio < " + Global.exercicio + " AND EXTRACT(YEAR from L.DATA) = " + Global.exercicio + "))" +
        " AND EXTRACT(MONTH from L.DATA_DOC_FISCAL) = " + mes +
        " AND F.id_tipo = 1" +
        " AND F.mostrar_dirf = 'S'" +
        " GROUP BY E.id_exercicio, l.CNO, F.cpf_cnpj, F.cprb, l.obra_total" +
        " ORDER BY F.cpf_cnpj ASC";
  }

  private String getNfs(String cnpj) {
    // Columns are read by position: 1 to 3 series, number and date, 5 service code, 7 to 12 values
    // defaulted to 0, 13 and 14 process numbers defaulted to empty; the NULL columns hold
    // positions 4 and 6, and only positive liquidations at or after the empenho's latest annulment
    // are kept.
    return "SELECT L.SERIE, L.NUMERO_DOC_FISCAL, L.DATA_DOC_FISCAL, "
        + " NULL, L.cod_servico, NULL, COALESCE(VL_RET_SUB,0), COALESCE(VL_N_RET_PRINC," +
        "0), COALESCE(VL_SERVICO_15,0), COALESCE(VL_SERVICO_20,0), COALESCE(VL_SERVICO_25," +
        "0), COALESCE(VL_N_RET_ADICIONAL,0), COALESCE(PROCESSO_PRINCIPAL,''), COALESCE(PROCESSO_ADICIONAL,'')"
        + "FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_LIQUIDACAO L ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
        + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
        + " AND F.id_tipo = 1 AND F.cpf_cnpj = " + Util.quotarStr(cnpj)
        + " AND EXTRACT(MONTH FROM L.DATA_DOC_FISCAL) = " + mes
        + " AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio
        + " and (L.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = L.ID_REGEMPENHO and LL.ANULACAO = 'S'), L.ID_LIQUIDACAO) or L.ID_LIQUIDACAO is null)"
        + " AND L.valor > 0 GROUP BY L.SERIE, L.NUMERO_DOC_FISCAL, L.DATA_DOC_FISCAL, L.cod_servico, VL_RET_SUB, VL_N_RET_PRINC, VL_SERVICO_15, VL_SERVICO_20, VL_SERVICO_25, VL_N_RET_ADICIONAL, PROCESSO_PRINCIPAL, PROCESSO_ADICIONAL";
  }

  private String getPrecatorio(String acao) {
    // Returns process type, suspension code and non-retained value, read by position by the
    // caller.
    return "SELECT TIPO_PROCESSO, COD_SUSPENCAO, VL_N_RETIDO FROM CONTABIL_PRECATORIO_INDICATIVO i JOIN contabil_precatorio p on i.NUM_ACAO = p.num_acao " +
        "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
        " and i.num_acao = " + Util.quotarStr(acao);
  }

  /**
   * Obtém o valor bruto e a retenção de INSS das liquidações do prestador no mês
   */
  private String getValores(String cnpj) {
    // One row per liquidation with its value and the sum of retentions whose extra sheet name
    // starts with INSS, linked to that liquidation or to its empenho without a liquidation; the
    // query ends open so the caller can append the document number filter.
    return "SELECT " +
        "L.valor," +
        "(SELECT COALESCE(Sum(R.valor), 0.00)" +
        " FROM contabil_retencao R" +
        " JOIN contabil_ficha_extra cfe" +
        " ON R.id_extra = cfe.id_extra" +
        " AND R.id_exercicio = cfe.id_exercicio" +
        "\nWHERE( R.id_liquidacao = L.id_liquidacao" +
        " OR R.id_regempenho = L.id_regempenho" +
        " AND R.id_liquidacao IS NULL )" +
        " AND cfe.nome LIKE 'INSS%') AS retencao" +
        "\nFROM contabil_empenho E" +
        "\nINNER JOIN contabil_liquidacao L" +
        " ON E.id_regempenho = L.id_regempenho" +
        "\nINNER JOIN fornecedor F" +
        " ON F.id_fornecedor = E.id_fornecedor" +
        " AND F.id_orgao = E.id_orgao" +
        "\nWHERE  E.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
        "AND F.id_tipo = 1\n" +
        "AND F.cpf_cnpj = " + Util.quotarStr(cnpj) + "\n" +
        "AND EXTRACT(MONTH from L.data_doc_fiscal) = " + mes + "\n" +
        "AND EXTRACT(YEAR from L.data) = " + Global.exercicio + "\n" +
        "AND L.cod_servico IS NOT NULL " +
        "and (L.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from \n" +
        "CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = L.ID_REGEMPENHO and \n" +
        "LL.ANULACAO = 'S'), L.ID_LIQUIDACAO) or L.ID_LIQUIDACAO is null) " +
        "";
  }

  private String getNomeCnpj(String cnpj) {
    // Matches by CPF/CNPJ within the current organ only.
    return "SELECT nome FROM fornecedor WHERE cpf_cnpj = " + Util.quotarStr(cnpj) + " AND id_orgao = " + Util.quotarStr(Global.Orgao.id);
  }


  /**
   * Se será necessário definir um caminho de pasta para salvamento do arquivo
   *
   * @return boolean se o evento salva arquivo XML na pasta local
   */
  @Override
  public boolean isCaminhoPasta() {
    return true;
  }

  /**
   * Captura a descrição curta de apresentação do evento
   *
   * @return descrição curta
   */
  @Override
  public String getDescricao() {
    return "R-2010 - Retenção de contribuição previdenciária - serviços tomados (ver. " + Global.versaoDratetor + ")";
  }


  /**
   * The queries filter by mes, one month at a time.
   */
  @Override
  public boolean eventoMensal() {
    return true;
  }

  @Override
  public boolean tiposOperacao() {
    return false;
  }

}
