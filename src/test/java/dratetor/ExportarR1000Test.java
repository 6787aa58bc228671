/*
 * Runs the R-1000 taxpayer-information export the way FrmExportarDratetor's worker does, and
 * checks the saved batch and the log. Each test builds a database, gives órgão 010000 a CNPJ and
 * name, and sets the Global.Dratetor contact fields. The helper then makes a PKCS12 key with the
 * JDK keytool and configures ExportarR1000 for an inclusion in the test environment. The batch is
 * saved to disk and not sent. Log entries are gathered as "type:description" strings. The first
 * test checks the saved signed XML; the second seeds a successful R1000 registry row and expects a
 * refusal and no file.
 */
package dratetor;

import static org.junit.jupiter.api.Assertions.*;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import contabil.TipoItemLog;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import syriria.LogInterface;

/** R-1000 exported as FrmExportarDratetor's worker runs it: signed with an A1 key file, XML saved, batch kept on disk. */
class ExportarR1000Test {

    /**
     * This directory holds both the generated key file and the exported XML, and each test gets a
     * new one.
     */
    @TempDir
    Path pasta;

    @Test
    void assinaEGravaOEventoDoContribuinte() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        acesso.getConexao().createStatement().executeUpdate(
                "UPDATE CONTABIL_ORGAO SET CNPJ = '12345678000199', NOME = 'PREFEITURA MUNICIPAL DE TESTE' WHERE ID_ORGAO = '010000'");
        Global.Orgao.id = BancoTeste.ORGAO;
        // Global.Dratetor fields are static and keep their values across tests. Empty strings are
        // set here for the optional contact, EFR and exemption fields.
        Global.Dratetor.classificacaoTributaria = "85";
        Global.Dratetor.nomeCttContrib = "MARIA SILVA";
        Global.Dratetor.cpfCttContrib = "12345678909";
        Global.Dratetor.foneCttContrib = "";
        Global.Dratetor.cellCttContrib = "";
        Global.Dratetor.emailCttContrib = "";
        Global.Dratetor.EFR = "";
        Global.Dratetor.EFRCnpj = "";
        Global.Dratetor.desoneracaoFolha = "";
        Global.Dratetor.acordoIsencaoMulta = "";
        List<String> log = exportarInclusao(acesso);

        // Only files whose names start with "R1000(Homo - " and end in .xml count. The helper's
        // exportar runs in this thread, so the file is already written.
        File[] xml = pasta.toFile().listFiles((d, n) -> n.startsWith("R1000(Homo - ") && n.endsWith(".xml"));
        assertEquals(1, xml.length, log.toString());
        String lote = new String(Files.readAllBytes(xml[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(lote.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Dratetor "), lote);
        // With the CNPJ 12345678000199 the expected event id and nrInsc keep the first eight
        // digits and zero the rest: 12345678000000.
        assertTrue(lote.contains("<loteEventos><evento id=\"ID112345678000000"), lote);
        assertTrue(lote.contains("<evtInfoContri id=\""), lote);
        assertTrue(lote.contains("<tpAmb>2</tpAmb>") && lote.contains("<nrInsc>12345678000000</nrInsc>") && lote.contains("<classTrib>85</classTrib>"), lote);
        assertTrue(lote.contains("<inclusao>") && lote.contains("MARIA SILVA"), lote);
        // The signature must carry the certificate and an rsa-sha256 algorithm, which matches the
        // RSA key keytool produced.
        assertTrue(lote.contains("<Signature") && lote.contains("<X509Certificate>") && lote.contains("rsa-sha256"), lote);
        assertTrue(lote.endsWith("</evento></loteEventos></Dratetor>"), lote);
        // Log entries read "type:description", so this is an entry of type Normal for the pending
        // state.
        assertTrue(log.contains("Normal:Pendente de validação na Receita Federal"), log.toString());
    }

    @Test
    void inclusaoComR1000ValidoNaoGravaEvento() throws Exception {
        Acesso acesso = BancoTeste.novoBanco();
        acesso.getConexao().setAutoCommit(true);
        acesso.getConexao().createStatement().executeUpdate(
                "UPDATE CONTABIL_ORGAO SET CNPJ = '12345678000199', NOME = 'PREFEITURA MUNICIPAL DE TESTE' WHERE ID_ORGAO = '010000'");
        acesso.getConexao().createStatement().executeUpdate(
                "INSERT INTO DRATETOR_REGISTRO (EVENTO, SUCESSO, AMBIENTE) VALUES ('R1000', 'S', '2')");
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.Dratetor.classificacaoTributaria = "85";
        // Only classificacaoTributaria is set here. The other static Global.Dratetor fields keep
        // whatever an earlier test in the same JVM left.
        List<String> log = exportarInclusao(acesso);

        assertTrue(log.contains("Atencao:Já existe um registro de evento R1000 válido, não é possível fazer novas inserções."), log.toString());
        // No file whose name starts with "R1000(" may exist, so the refusal happens before any XML
        // is saved.
        assertEquals(0, pasta.toFile().listFiles((d, n) -> n.startsWith("R1000(")).length, log.toString());
    }

    private List<String> exportarInclusao(Acesso acesso) throws Exception {
        File chave = pasta.resolve("a1.p12").toFile();
        // keytool is run from the running JDK's java.home. It writes a 2048-bit RSA key pair,
        // valid for two days, into a PKCS12 file under the alias a1. inheritIO sends its output to
        // the test console.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias", "a1",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=TESTE", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", chave.getPath(), "-storepass", "segredo", "-keypass", "segredo").inheritIO().start();
        // A non-zero exit code means no usable key file, so the test stops here and not in the
        // signing step.
        assertEquals(0, p.waitFor());

        List<String> log = new ArrayList<>();
        ExportarR1000 exportar = new ExportarR1000(acesso);
        exportar.setRelatorio(false);
        exportar.setMes(1);
        exportar.setCaminhoExportar(pasta.toString());
        exportar.setTipoOperacao("inclusao");
        exportar.setTestes(true);
        exportar.setEnviarTestes(false);
        exportar.setSalvarXml(true);
        // setAlias receives the key file path, and setSenha receives the same password given to
        // keytool.
        exportar.setAlias(chave.getPath());
        exportar.setSenha("segredo");
        // The exporter gets a new transaction from the test's Acesso.
        exportar.setTransacao(acesso.novaTransacao());
        // The two addLogItem overloads record the same "type:description" text, and the id
        // argument is ignored. Progress updates are dropped, and both queries return false.
        exportar.setLogInterface(new LogInterface() {
            public void addLogItem(Object item, String descricao, TipoItemLog t) {
                log.add(t + ":" + descricao);
            }

            public void addLogItem(Object item, String descricao, String id, TipoItemLog t) {
                log.add(t + ":" + descricao);
            }

            public void setAndamento(String andamento) {
            }

            public boolean podeExibirErro() {
                return false;
            }

            public boolean haProblemaCritico() {
                return false;
            }
        });
        // exportar runs in the calling thread, so the log is complete when it returns.
        exportar.exportar();

        return log;
    }
}
