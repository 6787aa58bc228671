/*
 * Builds the R-1000 contributor event and then prints it, does nothing (consulta), or signs and
 * sends it, chosen by the inherited relatorio and consulta flags. gerarEvento reads the órgão row
 * and checks stored RegistroDratetor records for conflicts. It then fills a fresh R1000 from that
 * row and the Global.Dratetor settings, setting eventoGerado only when it reaches the end.
 * exportarXml signs the event and wraps it in a batch envelope. It can write the envelope to
 * caminho, and it sends it unless in tests without enviarTestes. An accepted send is stored as a
 * pending RegistroDratetor carrying the returned envio id, which DlgConsultarDratetor later shows
 * as pending and queries. Ambiente is 2 when testes is set and 1 otherwise, throughout.
 */
package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import java.io.FileNotFoundException;
import java.security.KeyManagementException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dratetor.eventos.R1000;
import dratetor.eventos.RegistroDratetor;

/**
 * Builds the R-1000 contributor event from the órgão data and Global.Dratetor settings, then either
 * prints it or signs, saves and sends it. r is replaced on each gerarEvento call.
 */
public class ExportarR1000 extends ExportarDratetorAbstrato {

    private Acesso acesso;
    private R1000 r = new R1000();
    /**
     * Reset at the start of each gerarEvento and set only at its last line, so a conflict return
     * leaves it false and exportarXml stops before signing.
     */
    private boolean eventoGerado;

    public ExportarR1000(Acesso acesso) {
        this.acesso = acesso;
    }

    @Override
    public void exportar() {

        // relatorio is checked first, so it wins when both relatorio and consulta are set.
        if (relatorio) {
            imprimirRelatorio();
        } else if (consulta) {
            consultarEvento();
        } else {
            exportarXml();
        }
    }

    private void imprimirRelatorio() {
        try {
            gerarEvento();
            List<Object> list = new ArrayList<>();
            list.add(r);
            RptDratetor rpt = new RptDratetor(acesso, "R1000", list);
            rpt.exibirRelatorio();

        } catch (Exception ex) {
            log.addLogItem("Relatório", "Falha ao imprimir relatório: " + ex.getMessage(), TipoItemLog.Critico);
        }
    }

    private void consultarEvento() {
        return;
    }

    private void exportarXml() {

        try {
            gerarEvento();
            if (!eventoGerado) {
                return;
            }
            // assinar gets the XML text, the event id and the element name to sign; a null result
            // means signing failed and is handled by the else branch below.
            String arquivo = assinar(r.toString(), r.getId(), "evtInfoContri");

            if (arquivo != null) {
                arquivo = arquivo.substring(59);
            }

            String lote = "<Dratetor xmlns=\"http://www.dratetor.esocial.gov.br/schemas/envioLoteEventos/v1_05_01\" xsi:schemaLocation=\"http://www.dratetor.esocial.gov.br/schemas/envioLoteEventos/v1_05_01.xsd\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";

            lote += "<loteEventos>";
            // The evento id repeats r.getId(), the same id used for the signature and stored as
            // ID_ARQUIVO.
            lote += "<evento id=\"" + r.getId() + "\">";
            lote += arquivo;
            lote += "</evento></loteEventos></Dratetor>";
            // The XML declaration is prepended only after the envelope is complete, so it stays
            // the first thing in the text.
            lote = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lote;

            if (arquivo != null) {
                try {

                    if (salvarXml) {
                        // Example: with testes set and id X the file is caminho + "/R1000(Homo -
                        // X.xml".
                        Util.criarArquivoTexto(caminho + "/R1000(" + (testes ? "Homo" : "Prod") + " - " + r.getId() + ".xml", lote);
                    }

                    if (enviarTestes || !testes) {
                        // The second argument follows the same mapping as tpAmb: 2 for tests, 1
                        // for production.
                        Object[] retorno = envio(lote, testes ? 2 : 1);

                        if (!Boolean.valueOf(retorno[0].toString())) {
                            log.setAndamento("Finalização de rotina");
                            log.addLogItem("R1000", "Falha de envio para a API: " + retorno[1].toString(), TipoItemLog.Atencao);
                        } else {
                            //SALVAR O ENVIO NA BASE DE DADOS
                            RegistroDratetor reg = new RegistroDratetor(acesso);
                            reg.setEvento("R1000");
                            reg.setFimOriginal(r.getFimValid());
                            reg.setIdAlvo(null);
                            reg.setIdArquivo(r.getId());
                            reg.setRecibo("");
                            reg.setMotivo("");
                            reg.setIdEnvio(retorno[1].toString());
                            reg.setSucesso(null);
                            reg.setTabelaAlvo(null);
                            reg.setValidadeOriginal(r.getIniValid());
                            reg.setAmbiente(testes ? 2 : 1);
                            reg.inserir();
                        }
                    }

                    // Reached after the send step whether or not a send ran or succeeded.
                    log.setAndamento("Finalização de rotina");//finalizar a barra de progressor neste evento específico
                    log.addLogItem(r.getId(), "Pendente de validação na Receita Federal", TipoItemLog.Normal);

                } catch (Exception e) {
                    log.setAndamento(e.getMessage());
                    log.addLogItem("Envio", "Falha ao enviar o arquivo R1000 " + r.getId() + " " + e.getMessage(), TipoItemLog.Critico);
                }
            } else {
                log.addLogItem("Erro", "Não foi possível assinar o arquivo", TipoItemLog.Critico);
            }

        } catch (java.sql.SQLException e) {
            log.setAndamento(e.getMessage());
            log.addLogItem("SQL", "Falha ao realizar consulta na base de dados: " + e.getMessage(), TipoItemLog.Critico);
        } catch (FileNotFoundException e) {
            log.setAndamento(e.getMessage());
            log.addLogItem("Arquivo", "Falha ao gerar ou carregar arquivo R1000" + e.getMessage(), TipoItemLog.Critico);
        } catch (KeyManagementException e) {
            log.setAndamento(e.getMessage());
            log.addLogItem("Arquivo", "Falha ao gerar ou carregar arquivo R1000" + e.getMessage(), TipoItemLog.Critico);
        }
    }

    /**
     * Each return before the end leaves r partly filled and eventoGerado false; callers other than
     * exportarXml do not check that flag.
     */
    private void gerarEvento() throws SQLException {

        ResultSet orgao = acesso.getQuery(getOrgao());
        orgao.next();

        // A new R1000 on each call, so no values from an earlier run carry over.
        r = new R1000();
        eventoGerado = false;
        r.setCabecalho(Util.mascarar("##.###.###/####-##", orgao.getString("CNPJ")) + " " + orgao.getString("NOME"));

        RegistroDratetor reg = new RegistroDratetor(acesso);

        reg.setEvento("R1000");
        reg.setAmbiente(testes ? 2 : 1);

        // For inclusao two lookups run on the same reg, each keeping the values set before it. The
        // first uses fimOriginal "" and sucesso true, and a hit means a valid R1000 already
        // exists. The second adds recibo "" and sucesso null, and a hit means one is still
        // pending.
        if (tipoOperacao.equals("inclusao")) {
            reg.setFimOriginal("");
            reg.setSucesso(true);
            reg.carregar();

            if (reg.isExiste()) {
                log.addLogItem("ERRO", "Já existe um registro de evento R1000 válido, não é possível fazer novas inserções.", TipoItemLog.Atencao);
                return;
            }

            reg.setRecibo("");
            reg.setSucesso(null);
            reg.carregar();

            if (reg.isExiste()) {
                log.addLogItem("ERRO", "Existe um registro pendente de validação do evento R1000, não é possível gerar novos eventos até valida-lo com a receita.", TipoItemLog.Atencao);
                return;
            }
        } else {
            // For alteracao or exclusao, the active record loaded here supplies the id and
            // iniValid reused below.
            reg.setFimOriginal("");
            reg.setSucesso(true);
            reg.carregar();
        }

        r.setDataGeracao(converterData(new Date(), "yyyyMMdd"));
        r.setHoraGeracao(converterData(new Date(), "HHmmss"));
        r.setSequencia("00001");

        // Inclusao keeps the id that R1000 creates itself; other operations reuse the stored file
        // id so the change points at the same event.
        if (reg.isExiste() && !tipoOperacao.equals("inclusao")) {
            r.setId(reg.getIdArquivo());
        }

        r.setTpAmb(testes ? 2 : 1);
        r.setProcEmi(1);
        r.setVerProc(Global.versao.getVersao());
        r.setTpInsc(1);//CNPJ
        // Only the first eight digits of the CNPJ are sent: "12345678000199" gives "12345678".
        r.setNrInsc(orgao.getString("CNPJ").substring(0, 8));//RAIZ
        // The stored start of validity is reused when a record was found; otherwise it is the
        // current month in yyyy-MM form.
        r.setIniValid(reg.isExiste() ? reg.getValidadeOriginal() : converterData(new Date(), "yyyy-MM"));
        r.setClassTrib(Global.Dratetor.classificacaoTributaria);
        r.setIndEscrituracao(0);

        // A non-numeric setting throws NumberFormatException here, which none of the catch blocks
        // in exportarXml handle.
        int classTributaria = Integer.valueOf(Global.Dratetor.classificacaoTributaria);

        // Only classes 2, 3 and 99 take the desoneração setting; every other class sends 0.
        if (classTributaria == 2 || classTributaria == 3 || classTributaria == 99) {
            r.setIndDesoneracao(Integer.valueOf(Global.Dratetor.desoneracaoFolha));
        } else {
            r.setIndDesoneracao(0);//NÃO 
        }

        // Only class 60 takes the acordo setting; every other class sends 0.
        if (classTributaria == 60) {
            r.setIndAcordoIsenMulta(Integer.valueOf(Global.Dratetor.acordoIsencaoMulta));
        } else {
            r.setIndAcordoIsenMulta(0);//NÃO EXIGIDO
        }

        /*
        0(zero) – para os contribuintes que não são ente público, ou seja, empresas
        1 (um) – para empresas em recuperação judicial
        2 (dois) – para empresas em recuperação extrajudicial
        3 (três) – para empresas em processo falimentar
        4 (quatro) – para empresas em Liquidação Extrajudicial
        */
        r.setIndSitPJ(0);//EMPRESA

        /*
        Indicativo de órgão da administração pública cujos recursos alimentem integralmente as contas de um dos poderes.
        1 (um) – para órgão da administração da União
        2 (dois) – para órgão da administração dos Estados ou DF
        3 (três) – para órgão da administração municipal
        -1 (menos um) –. campo preenchido com - 1 para ao caso diferente do anterior.
        */
        r.setIndUniao(-1);
        //data do evento de transformação, fusão, cisão ou extinção da pessoa jurídica
        r.setDtTransfFinsLucr("");
        //DATA DO OBITO DA PESSOA FISICA
        r.setDtObito("");

        r.setNmCtt(Global.Dratetor.nomeCttContrib);
        r.setCpfCtt(Global.Dratetor.cpfCttContrib);
        r.setFoneFixo(Global.Dratetor.foneCttContrib);
        r.setFoneCel(Global.Dratetor.cellCttContrib);
        r.setEmail(Global.Dratetor.emailCttContrib);

        r.setCnpjSoftHouse("00000000000000");
        r.setNmRazao("SOFTHOUSE EXEMPLO LTDA");
        r.setNmCont("FULANO DE TAL");
        r.setTelefone("1100000000");
        r.setSoftEmail("contato@softhouse.example");

        r.setIdeEFR(Global.Dratetor.EFR);
        r.setCnpjEFR(Global.Dratetor.EFRCnpj);

        if (tipoOperacao.equals("alteracao") || tipoOperacao.equals("exclusao")) {
            r.setDataAlteracaoRemocao("");//ajustar
        }

        r.setTipo(tipoOperacao);
        // Set last so any exception above leaves the event marked as not generated.
        eventoGerado = true;
    }

    @Override
    public boolean isCaminhoPasta() {
        return true;
    }

    @Override
    public String getDescricao() {
        return "R-1000 - Informações do Contribuinte (ver. " + Global.versaoDratetor + ")";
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
