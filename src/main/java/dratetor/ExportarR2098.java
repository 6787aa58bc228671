/*
 * Builds the R-2098 reopening event for the selected month, then either shows it as a report or
 * signs it, writes it as a batch file and sends it, depending on relatorio. Both paths call
 * gerarEvento first. gerarEvento requires an R-2099 closing record for the period outside test
 * mode, and fills the shared field r from the organ query and Global settings. gerarLote then
 * reads r to build, save and send the batch. Failures go to log instead of reaching the caller of
 * exportar.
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

import dratetor.eventos.R2098;
import dratetor.eventos.RegistroDratetor;

/**
 * Código do evento: R-2098
 * Descrição: Reabertura dos eventos da série R-2000
 */

public class ExportarR2098 extends ExportarDratetorAbstrato {               
    
    private Acesso acesso;    
    /**
     * Shared event object that gerarEvento fills and that imprimirRelatorio and gerarLote read, so
     * gerarEvento must run before either of them; each call overwrites the previous values.
     */
    private R2098 r = new R2098();
    
    public ExportarR2098(Acesso acesso) {
        this.acesso = acesso;        
    }
    
    @Override
    public void exportar() {
        if (relatorio) {
            imprimirRelatorio();                        
        } else {
            exportarXml();
        }
        
    }
    
    private void imprimirRelatorio () {
        
        try {
                                    
            gerarEvento();            
                        
            List<Object> list = new ArrayList<>();
            list.add(r);
            
            if (list.isEmpty()) {
                log.addLogItem("Relatório", "Não existem itens para impressão", TipoItemLog.Atencao);
                return;
            }
            
            // The report receives a one-element list holding r under the event name R2098.
            RptDratetor rpt = new RptDratetor(acesso, "R2098", list);
            rpt.exibirRelatorio();                     
            
        } catch (Exception ex) {
            // Also catches the SQLException that gerarEvento throws when no R-2099 record exists,
            // so that case ends as a critical log entry.
            log.addLogItem("Relatório", "Falha ao imprimir relatório: " + ex.getMessage(), TipoItemLog.Critico);
        }
                        
    }
    
    private boolean gerarLote () {
        
        StringBuilder lote = new StringBuilder();
        lote.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        lote.append("<Dratetor xmlns=\"http://www.dratetor.esocial.gov.br/schemas/envioLoteEventos/v1_05_01\">");
        lote.append("<loteEventos>");
        
                    
        RegistroDratetor reg = new RegistroDratetor(acesso);
        reg.setEvento("R2098");
        reg.setIdAlvo(r.getNrInsc());
        reg.setIdArquivo(r.getId());
        reg.setTabelaAlvo("DRATETOR_REGISTRO");
        reg.setValidadeOriginal(converterData(new Date(), "yyyy-MM"));
                
        try {
            
            // Signs the event text under its id. Any exception here or in the substring below is
            // logged and makes the method return false.
            String arquivo = assinar(r.toString(), r.getId(), "");                                    
            // Drops the first 59 characters of the signed text before embedding it; shorter text
            // throws StringIndexOutOfBoundsException, caught below.
            arquivo = arquivo.substring(59);
            
            lote.append("<evento id=\"" + r.getId() + "\">" );
            lote.append(arquivo);
            lote.append("</evento>");
                                    
        } catch (Exception ex) {
            log.setAndamento(ex.getMessage());
            log.addLogItem("Erro", "Falha ao gerar arquivo: " + ex.getMessage(), TipoItemLog.Critico);
            return false;
        }                    
        
        lote.append("</loteEventos></Dratetor>");
        
        try {
            // The file name joins the generation date, time and sequence, for example
            // R2098-yyyyMMddHHmmss followed by the sequence and .xml, inside the folder in
            // caminho.
            Util.criarArquivoTexto(caminho + "/R2098-" + r.getDataGeracao() + r.getHoraGeracao() + r.getSequencia() + ".xml", lote.toString());            
            // The condition reduces to testes && !enviarTestes, so in test mode without
            // enviarTestes the file is written but nothing is sent.
            if (testes && (!testes || !enviarTestes)) {
                return true;
            }     
            
            Object[] resp = envio(lote.toString(), 0);

            // resp[2] holds a sending failure and is checked before the validation errors in
            // resp[1].
            if (resp[2] != null) {
                log.addLogItem("ERRO", "Falha ao enviar para Dratetor: " + resp[2].toString(), TipoItemLog.Critico);
                return false;
            }            

            if (resp[1] != null) {
                // Each entry is split on "|" and fields 1 and 2 are logged, so "a|E01|text" gives
                // "E01 - text"; an entry with fewer than three fields throws and the method
                // returns false through the catch.
                for (String s : (List<String>)resp[1]) {
                    log.addLogItem("ERRO R-2099", s.split("\\|")[1] + " - " + s.split("\\|")[2], TipoItemLog.Critico);
                }
                return false;
            }

            // The raw response in resp[0] is logged only outside test mode.
            if (!testes && resp[0] != null) {
                log.addLogItem("DEBUG", resp[0].toString(), TipoItemLog.Atencao);
            }

            return true;

        } catch (Exception e) {
            // Returns false without a log entry of its own; exportarXml then logs the generic
            // batch failure.
            return false;
        }
        
        
    }
        
    private void exportarXml () {
        
        try {
                        
            gerarEvento();            
            
            boolean sucesso = gerarLote();
                        
            if (sucesso) {                                            
                log.setAndamento("Finalizado");                
                log.addLogItem("R2098", "Evento com exportação finalizada", TipoItemLog.Normal);
            } else {
                log.addLogItem("Erro", "Falha ao enviar lote, rotina interrompida ", TipoItemLog.Critico);
            }
            
            
        } catch (Exception ex) {
            log.setAndamento(ex.getMessage());
            log.addLogItem("FALHA XML", "Falha ao gerar arquivo: " + ex.getMessage(), TipoItemLog.Critico);            
        }
                        
    }

    private void gerarEvento () throws SQLException {
        RegistroDratetor reg = new RegistroDratetor(acesso);
        // Looks up the R2099 record for the chosen month, because a reopening needs an earlier
        // closing of that period.
        reg.setEvento("R2099");
        reg.setValidadeOriginal(Global.exercicio + "-" + Util.Texto.strZero(Integer.valueOf(mes), 2));
        reg.carregar();
                
        // In test mode a missing closing record is tolerated and the event is still built.
        if (reg.getIdArquivo() == null && !testes) {
            log.addLogItem("Evento Aberto", "Não foi encontrado um evento R-2099 na base de dados para reabrir.", TipoItemLog.Atencao);
            throw new SQLException("Evento R-2099 não identificado");
        }
        
        ResultSet orgao = acesso.getQuery(getOrgao());
        // The result of next() is not checked, so an empty organ query makes the following
        // getString calls throw SQLException.
        orgao.next();
        
        log.addLogItem("INFO", "Iniciando rotina", TipoItemLog.Normal);
        log.addLogItem("INFO", "Realizando busca de fornecedores com liquidações no mês.", TipoItemLog.Normal);
        
        r.setCabecalho(orgao.getString(1) + " - " + orgao.getString(2));        
        r.setDataGeracao(converterData(new Date(), "yyyyMMdd"));
        r.setHoraGeracao(converterData(new Date(), "HHmmss"));
        r.setSequencia(Util.Texto.strZero("0", 5));
        // perApur is built the same way as the validadeOriginal used for the lookup above, so the
        // event and the closing record refer to the same month.
        r.setPerApur(Global.exercicio + "-" + Util.Texto.strZero(Integer.valueOf(mes), 2));
        // Environment code is 2 in test mode and 1 otherwise.
        r.setTpAmb(testes ? 2 : 1);
        r.setProcEmi(1);
        r.setVerProc(Global.versao.getVersao());
        r.setTpInsc(1);
        // Only the first eight characters of the CNPJ column are sent; a shorter value throws.
        r.setNrInsc(orgao.getString("CNPJ").substring(0, 8));                                                                                                                                                                
    }    
    
    @Override
    public boolean isCaminhoPasta() {
        return true;        
    }
    
    @Override
    public String getDescricao() {
        return "R-2098 - Reabertura dos eventos da série R-2000 (ver. " + Global.versaoDratetor + ")";
    } 
        
    @Override
    public boolean eventoMensal() {
        // Returns true, so this event is tied to a month, while the placeholder exporters return
        // false.
        return true;        
    }
    
    @Override
    public boolean tiposOperacao() {
        return false;
    }
}
