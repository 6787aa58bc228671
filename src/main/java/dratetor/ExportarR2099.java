/*
 * Builds the R-2099 closing event for the selected month, then either shows it as a report or
 * signs, saves and sends it as a batch, depending on relatorio. gerarEvento runs first in both
 * paths. Outside test mode it refuses to continue when an R-2099 record already exists for the
 * period. Otherwise it fills the shared field r from the organ query, from the contact data in
 * Global.Dratetor and from a count of R2010 records. gerarLote then signs r under the
 * evtFechaEvPer tag, writes the batch file and, unless in test mode without enviarTestes, sends it
 * and logs the response.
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

import dratetor.eventos.R2099;
import dratetor.eventos.RegistroDratetor;

/**
 * Código do evento: R-2099
 * Nome curto do evento: evtFechaEvPer
 * Descrição: Fechamento dos eventos da série R-2000
 */

public class ExportarR2099 extends ExportarDratetorAbstrato {               
    
    private Acesso acesso;    
    /**
     * Filled by gerarEvento and read by imprimirRelatorio and gerarLote, so gerarEvento must run
     * before either of them.
     */
    private R2099 r = new R2099();
    
    public ExportarR2099(Acesso acesso) {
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
            
            RptDratetor rpt = new RptDratetor(acesso, "R2099", list);
            rpt.exibirRelatorio();                     
            
        } catch (Exception ex) {
            // Also catches the SQLException thrown when an R-2099 is already recorded for the
            // period.
            log.addLogItem("Relatório", "Falha ao imprimir relatório: " + ex.getMessage(), TipoItemLog.Critico);
        }
                        
    }
    
    private boolean gerarLote () {
        
        // Batch text starts directly at the Dratetor root element, with no XML declaration.
        StringBuilder lote = new StringBuilder();        
        lote.append("<Dratetor xmlns=\"http://www.dratetor.esocial.gov.br/schemas/envioLoteEventos/v1_05_01\">");
        lote.append("<loteEventos>");
        
                    
        RegistroDratetor reg = new RegistroDratetor(acesso);
        reg.setEvento("R2099");
        reg.setIdAlvo(r.getNrInsc());
        reg.setIdArquivo(r.getId());
        reg.setTabelaAlvo("DRATETOR_REGISTRO");
        reg.setValidadeOriginal(converterData(new Date(), "yyyy-MM"));
                
        try {
            
            // Signs the event text under its id with the evtFechaEvPer tag; failures here return
            // false after logging.
            String arquivo = assinar(r.toString(), r.getId(), "evtFechaEvPer");                                    
            // Drops the first 59 characters of the signed text before wrapping it in the evento
            // element; shorter text throws and is caught below.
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
            // The file name follows the pattern R2099-yyyyMMddHHmmss plus the sequence and .xml,
            // inside the folder in caminho.
            Util.criarArquivoTexto(caminho + "/R2099-" + r.getDataGeracao() + r.getHoraGeracao() + r.getSequencia() + ".xml", lote.toString());            
            // The condition reduces to testes && !enviarTestes, so in that case the file is saved
            // and nothing is sent.
            if (testes && (!testes || !enviarTestes)) {
                return true;
            }     
            
            Object[] resp = envio(lote.toString(), 0);

            // A sending failure in resp[2] stops the method before the validation errors in
            // resp[1] are read.
            if (resp[2] != null) {
                log.addLogItem("ERRO", "Falha ao enviar para Dratetor: " + resp[2].toString(), TipoItemLog.Critico);
                return false;
            }            

            if (resp[1] != null) {
                // Each entry is split on "|" and fields 1 and 2 are logged, so "a|E01|text" logs
                // "E01 - text"; fewer than three fields throws and ends in the catch below.
                for (String s : (List<String>)resp[1]) {
                    log.addLogItem("ERRO R-2099", s.split("\\|")[1] + " - " + s.split("\\|")[2], TipoItemLog.Critico);
                }
                return false;
            }

            if (!testes && resp[0] != null) {
                log.addLogItem("DEBUG", resp[0].toString(), TipoItemLog.Atencao);
            }

            return true;

        } catch (Exception e) {
            // Returns false with no log entry, including when writing the file fails; exportarXml
            // then logs the generic batch failure.
            return false;
        }
        
        
    }
        
    private void exportarXml () {
        
        try {
                        
            gerarEvento();            
            
            boolean sucesso = gerarLote();
                        
            if (sucesso) {                                            
                log.setAndamento("Finalizado");                
                log.addLogItem("R2099", "Evento com exportação finalizada", TipoItemLog.Normal);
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
        reg.setEvento("R2099");
        // The lookup uses only the event name and the period, with no target id.
        reg.setIdAlvo(null);
        reg.setValidadeOriginal(Global.exercicio + "-" + Util.Texto.strZero(Integer.valueOf(mes), 2));
        reg.carregar();
                
        // An R-2099 already recorded for the period blocks a new one, except in test mode.
        if (reg.getIdArquivo() != null && !testes) {
            log.addLogItem("Evento Aberto", "Foi encontrado um evento R-2099 na base de dados já enviado, não é possível gerar outro R-2099.", TipoItemLog.Atencao);
            throw new SQLException("Evento R-2099 não identificado");
        }
        
        ResultSet orgao = acesso.getQuery(getOrgao());
        // The result of next() is not checked, so an empty organ query makes the getString calls
        // below throw SQLException.
        orgao.next();
        
        log.addLogItem("INFO", "Iniciando rotina", TipoItemLog.Normal);
        log.addLogItem("INFO", "Realizando busca de fornecedores com liquidações no mês.", TipoItemLog.Normal);
        
        r.setCabecalho(orgao.getString(1) + " - " + orgao.getString(2));        
        r.setDataGeracao(converterData(new Date(), "yyyyMMdd"));
        r.setHoraGeracao(converterData(new Date(), "HHmmss"));
        r.setSequencia(Util.Texto.strZero("0", 5));
        // perApur is built the same way as the lookup period above, so both refer to the same
        // month.
        r.setPerApur(Global.exercicio + "-" + Util.Texto.strZero(Integer.valueOf(mes), 2));
        r.setTpAmb(testes ? 2 : 1);
        r.setProcEmi(1);
        r.setVerProc(Global.versao.getVersao());
        r.setTpInsc(1);
        // Only the first eight characters of the CNPJ column are used.
        r.setNrInsc(orgao.getString("CNPJ").substring(0, 8));                
                        
        // The organ result set is closed once its last column has been read, before the next query
        // opens.
        orgao.close();
        
        // Responsible-contact data comes from Global.Dratetor, not from the database.
        r.setNmResp(Global.Dratetor.nomeCttContrib);
        r.setCpfResp(Global.Dratetor.cpfCttContrib);
        r.setTelefone(Global.Dratetor.cellCttContrib);
        r.setEmail(Global.Dratetor.emailCttContrib);
        
        ResultSet evt = acesso.getQuery(existeEvento());
        // COUNT(*) always returns one row, so next() positions on it.
        evt.next();
        
        // A count of 0 gives "N" and any positive count gives "S"; for example, two R2010 records
        // in the month make evtServTm "S". The remaining six flags are always "N".
        r.setEvtServTm(evt.getInt(1) == 0 ? "N" : "S");
        r.setEvtServPr("N");
        r.setEvtAssDespRec("N");
        r.setEvtAssDespRep("N");
        r.setEvtComProd("N");
        r.setEvtCPRB("N");
        r.setEvtAquis("N"); 
    }
    
    /**
     * Counts R2010 rows in DRATETOR_REGISTRO whose VALIDADE_ORIGINAL equals the padded period, built
     * the same way as perApur.
     */
    private String existeEvento () {
        return "SELECT COUNT(*) FROM DRATETOR_REGISTRO WHERE VALIDADE_ORIGINAL = '" + Global.exercicio + "-" + Util.Texto.strZero(Integer.valueOf(mes), 2) + "' AND EVENTO = 'R2010'";
    }
    
    @Override
    public boolean isCaminhoPasta() {
        return true;        
    }
    
    @Override
    public String getDescricao() {
        return "R-2099 - Fechamento dos eventos da série R-2000 (ver. " + Global.versaoDratetor + ")";
    } 
        
    @Override
    public boolean eventoMensal() {
        // Returns true, so this event needs a month, and mes is read in gerarEvento and
        // existeEvento.
        return true;        
    }
    
    @Override
    public boolean tiposOperacao() {
        return false;
    }
}
