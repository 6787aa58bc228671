/*
 * Builds R-1070 events from precatório rows flagged for export, and then either shows them in a
 * report, does nothing in consulta mode, or signs them into one XML batch that it can save, send,
 * record and unflag. gerarEvento fills the shared lista field, and both imprimirRelatorio and
 * exportarXml read it afterwards, so it must run first in each path. The batch query caps each run
 * at limiteEvento rows. After a send, the same query runs again to tell the user whether flagged
 * rows remain.
 */
package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dratetor.eventos.R1070;
import dratetor.eventos.RegistroDratetor;

public class ExportarR1070 extends ExportarDratetorAbstrato {

    private Acesso acesso;
    /**
     * Events built by the latest gerarEvento call; each call replaces the list.
     */
    private List<R1070> lista;

    public ExportarR1070(Acesso acesso) {
        this.acesso = acesso;
    }

    @Override
    public void exportar() {
        // Mode precedence: relatorio wins over consulta, and XML export runs only when neither
        // flag is set.
        if (relatorio) imprimirRelatorio();
        else if (consulta) consultarEvento();
        else exportarXml();
    }

    /**
     * The events are copied into a List<Object> because RptDratetor takes that type; any failure,
     * including SQL, is logged as critical and not rethrown.
     */
    private void imprimirRelatorio() {
        try {
            gerarEvento();
            List<Object> list = new ArrayList<Object>();
            list.addAll(lista);
            RptDratetor rpt = new RptDratetor(acesso, "R1070", list);
            rpt.exibirRelatorio();
        } catch (Exception ex) {
            log.addLogItem("Relatório", "Falha ao imprimir relatório: " + ex.getMessage(), TipoItemLog.Critico);
        }
    }

    /**
     * Consulta mode does nothing: the body is empty, so the call returns at once.
     */
    private void consultarEvento() {

    }

    private void exportarXml() {
        try {
            gerarEvento();
            // If filtering left no events, only a warning is logged; nothing is written, sent or
            // updated.
            if (lista.isEmpty()) {
                log.addLogItem("Exportação", "Sem itens validos para a exportação", TipoItemLog.Atencao);
                return;
            }
            StringBuilder lote = new StringBuilder();
            lote.append("<Dratetor xmlns=\"http://www.dratetor.esocial.gov.br/schemas/envioLoteEventos/v1_05_01\">");
            lote.append("<loteEventos>");
            List<RegistroDratetor> regs = new ArrayList<RegistroDratetor>();
            // Accumulates the quoted, masked process numbers for the IN list passed to
            // updatePrecatorios; entries are added only for records inserted after a successful
            // send.
            String updateIn = "('";
            for (R1070 e : lista) {
                try {
                    // Each event is signed under its own id as evtTabProcesso, and the signed text
                    // is cut at a fixed offset before being wrapped in an evento element. A
                    // failure here is logged with the process number, and that event is left out
                    // of both the batch and regs, so the other events still go.
                    String arquivo = assinar(e.toString(), e.getId(), "evtTabProcesso");
                    arquivo = arquivo.substring(59);
                    lote.append("<evento id=\"" + e.getId() + "\">");
                    lote.append(arquivo);
                    lote.append("</evento>");

                    // Tracks what was sent: recibo starts empty and sucesso null, and idEnvio is
                    // filled only once the API accepts the batch.
                    RegistroDratetor r = new RegistroDratetor(acesso);
                    r.setEvento("R1070");
                    r.setIdAlvo(e.getNrProc());
                    r.setIdArquivo(e.getId());
                    r.setRecibo("");
                    r.setMotivo("");
                    r.setTabelaAlvo("contabil_precatorio");
                    r.setValidadeOriginal(e.getIniValid());
                    r.setIdEnvio(null);
                    r.setSucesso(null);
                    r.setAmbiente(testes ? 2 : 1);
                    regs.add(r);
                } catch (Exception ex) {
                    log.setAndamento(ex.getMessage());
                    log.addLogItem(e.getNrProc(), "Falha ao entrar no arquivo: " + ex.getMessage(), TipoItemLog.Critico);
                }
            }
            lote.append("</loteEventos></Dratetor>");
            try {
                if (salvarXml) Util.criarArquivoTexto(caminho + "/R1070-" + converterData(new Date(), "ddMMYYYYHHmmss") + ".xml", lote.toString());
                // In test mode the batch is sent only when enviarTestes is set; production always
                // sends.
                if (enviarTestes || !testes) {
                    Object retorno[] = envio(lote.toString(), testes ? 2 : 1);

                    // retorno[0] holds the success flag as text; retorno[1] holds the error
                    // message on failure or, on success, the send id stored on every record.
                    if (!Boolean.valueOf(retorno[0].toString())) {
                        log.setAndamento("Finalização de rotina");
                        log.addLogItem("R1000", "Falha de envio para a API: " + retorno[1].toString(), TipoItemLog.Atencao);

                    } else {
                        for (RegistroDratetor r : regs) {
                            r.setIdEnvio(retorno[1].toString());
                            r.inserir();
                            updateIn += Util.mascarar("#######-##.####.#.##.####", r.getIdAlvo()) + "','";
                        }
                    }
                    updateIn += "')";
                    updateIn = updateIn.replace(",')", ")");
                    // The flag update runs in transacao, which is committed only when the send
                    // succeeded.
                    if (Boolean.valueOf(retorno[0].toString())) { updatePrecatorios(updateIn); transacao.commit(); }
                }
                // Rows just sent now have the flag 'N', so any row still returned, including rows
                // skipped in this run, triggers the batch-limit message instead of the plain
                // completion message.
                ResultSet rs = acesso.getQuery(getPrecatorios());
                if (rs.next()) log.addLogItem("R1070", "Exportação de lote finalizada. O limite de eventos por lote foi excedido, clique em EXPORTAR novamente para iniciar o próximo lote. (Limite atual de: " + Global.Dratetor.limiteEvento + " eventos por lote).", TipoItemLog.Normal);
                else log.addLogItem("R1070", "Exportação finalizada.", TipoItemLog.Normal);
            } catch (Exception e) {
                log.setAndamento(e.getMessage());
                log.addLogItem("Envio", "Falha ao enviar o arquivo R1070" + e.getMessage(), TipoItemLog.Critico);
            }

            // This completion entry is logged even after a send failure caught above.
            log.setAndamento("Finalização de rotina");
            log.addLogItem("R1070", "Evento com exportação finalizada", TipoItemLog.Normal);

        } catch (SQLException e) {
            log.setAndamento(e.getMessage());
            log.addLogItem("SQL", "Falha ao realizar consulta na base de dados: " + e.getMessage(), TipoItemLog.Critico);
        }
    }

    private void gerarEvento() throws SQLException {

        // Only the first órgão row is read; the first 8 characters of its CNPJ become nrInsc.
        ResultSet orgao = acesso.getQuery(getOrgao());
        orgao.next();

        ResultSet p = acesso.getQuery(getPrecatorios());

        lista = new ArrayList<R1070>();

        String dataHoraSequence = "";
        int sequencia = 1;

        while (p.next()) {
            R1070 r = new R1070();
            r.setCabecalho(p.getString("num_acao"));

            RegistroDratetor reg = new RegistroDratetor(acesso);
            reg.setEvento("R1070");
            reg.setTabelaAlvo("contabil_precatorio");
            reg.setIdAlvo(p.getString("num_acao"));
            reg.setAmbiente(testes ? 2 : 1);
            // For inclusao, two lookups skip a precatório: first with sucesso true (already
            // accepted), then with an empty recibo and null sucesso (sent and still pending).
            // Other operation types do no lookup here.
            if (tipoOperacao.equals("inclusao")) {
                reg.setSucesso(true);
                reg.carregar();
                if (reg.isExiste()) {
                    log.addLogItem(p.getString("num_acao"), "Precatório" + p.getString("num_acao") + "já enviado e validado pela receita.", TipoItemLog.Atencao);
                    continue;
                }
                reg.setRecibo("");
                reg.setSucesso(null);
                reg.carregar();
                if (reg.isExiste()) {
                    log.addLogItem(p.getString("num_acao"), "Precatório" + p.getString("num_acao") + "pendente na receita.", TipoItemLog.Atencao);
                    continue;
                }
            }

            // Sequence numbers count events within the same date plus hour. Example: the first
            // event raises sequencia to 2, but the empty key differs, so it resets to 1, giving
            // "00001"; the next event in the same hour gets "00002".
            sequencia++;
            r.setDataGeracao(converterData(new Date(), "yyyyMMdd"));
            r.setHoraGeracao(converterData(new Date(), "HHmmss"));
       
            //Se a hora da emissão do XML não é a mesma que a hora anterior
            if (!dataHoraSequence.equals(r.getDataGeracao() + r.getHoraGeracao().substring(0, 2))) {
                //Atualiza a data e hora de referência com a hora da emissão do XML
                dataHoraSequence = r.getDataGeracao() + r.getHoraGeracao().substring(0, 2);
                sequencia = 1;
            }
            r.setSequencia(Util.Texto.strZero(sequencia, 5));

            // Se o registro já existe, reaproveita o ID do arquivo já enviado
            if (reg.isExiste()) r.setId(reg.getIdArquivo());

            r.setTpAmb(testes ? 2 : 1);
            r.setProcEmi(1);
            r.setVerProc(Global.versao.getVersao());
            r.setTpInsc(1);
            r.setNrInsc(orgao.getString("CNPJ").substring(0, 8));
            r.setTipo(tipoOperacao);
            r.setTpProc(p.getInt("TIPO_PROCESSO"));
            // nrProc is stored without its mask; exportarXml reapplies the same mask so the IN
            // list matches num_acao.
            r.setNrProc(Util.desmascarar("#######-##.####.#.##.####", p.getString("num_acao")));
            // Validity starts at the current year-month and has no end.
            r.setIniValid(converterData(new Date(), "yyyy-MM"));
            r.setFimValid("");

            r.setIndAutoria(p.getInt("AUTORIA"));

            ResultSet i = acesso.getQuery(getProcessos(p.getString("num_acao")));

            List<R1070.infoSuspencao> indicadores = new ArrayList<R1070.infoSuspencao>();
            while (i.next()) {
                R1070.infoSuspencao is = r.new infoSuspencao();
                is.setCodSusp(i.getString("COD_SUSPENCAO"));
                is.setIndSusp(i.getString("IND_SUSPENSAO"));
                is.setDtDesicao(i.getString("DATA_DECISAO"));
                is.setIndDeposito(i.getString("IND_DEPOSITO"));
                indicadores.add(is);
            }

            // A precatório without indicator rows is logged as a warning, its sequence number is
            // given back for the next event, and it is not added.
            if (indicadores.isEmpty()) {
                log.addLogItem(p.getString("num_acao"), "Precatório não possui Indicadores para ser valido na Dratetor", TipoItemLog.Atencao);
                sequencia--;
                continue;
            }

            // Only process type 2 carries the vara UF, IBGE municipality code and vara code.
            if (r.getTpProc() == 2) {
                r.setUfVara(p.getString("UF"));
                r.setCodMunic(p.getString("CIDADE_IBGE"));
                r.setIdVara(p.getString("COD_VARA"));
            }
            r.setProcessos(indicadores);
            lista.add(r);
        }
    }

    private String getPrecatorios() {
        // Each batch holds at most limiteEvento rows, taken from precatórios flagged
        // EXPORTAR_DRATETOR = 'S'.
        return "SELECT first(" + Global.Dratetor.limiteEvento + ") TIPO_PROCESSO, AUTORIA, num_acao, UF, CIDADE_IBGE, COD_VARA FROM CONTABIL_PRECATORIO WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND EXPORTAR_DRATETOR = 'S' ";
    }

    /**
     * Clears the export flag for the given num_acao list, limited to the current órgão and
     * exercício, matching the filters of getPrecatorios.
     */
    private void updatePrecatorios(String in) {
        acesso.executarUpdate(transacao, "UPDATE CONTABIL_PRECATORIO SET EXPORTAR_DRATETOR = 'N' WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND num_acao IN " + in);
    }

    /**
     * Loads the suspension indicator rows of one process; the action number is quoted with
     * quotarStr.
     */
    private String getProcessos(String acao) {
        return "SELECT * FROM CONTABIL_PRECATORIO_INDICATIVO WHERE NUM_ACAO = " + Util.quotarStr(acao);
    }

    @Override
    public boolean isCaminhoPasta() {
        return true;
    }

    @Override
    public String getDescricao() {
        return "R-1070 - Tabela de Entidades ligadas (ver. " + Global.versaoDratetor + ")";
    }

    @Override
    public boolean eventoMensal() {
        return false;
    }

    @Override
    public boolean tiposOperacao() {
        return true;
    }

}
