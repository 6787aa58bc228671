/*
 * Runs the scheduler's three processes (Contabilizar, ExportarSyririaIsolado and
 * ExportarTransparencia) on fresh databases seeded by banco, each test first closing a month with
 * encerrarMes when the process needs one. Each process's executar returns a text log. The tests
 * check that log together with the rows written to CONTABIL_DIARIO, CONTABIL_RAZAO and
 * CONTABIL_TRIBUNAL_ARQUIVO. The full Syriria export runs main in a child JVM whose clock faketime
 * sets, while the transparency tests start a local smbd through compartilhamento and read the PDFs
 * it stores under tmp. Global.exercicio and java.io.tmpdir are process-wide state that each run
 * sets first.
 */
package contabil.agendador;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import componente.Acesso;
import contabil.BancoTeste;
import contabil.Global;
import eddydata.agendador.processos.contabil.ExportarTransp;
import eddydata.agendador.processos.contabil.xml.Contabilizacao;
import syriria.ExportarSyririaTest;
import syriria.FrmBalancetesExportados;
import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The scheduler's three processes, each started as the scheduler starts it (README), on a fresh database. */
class AgendadorTest {

    /**
     * Taken from the clock when the class loads, so seeded dates, exercises and the year-dependent
     * assertions all move with the current year.
     */
    static final int ANO = LocalDate.now().getYear();

    /**
     * Each test gets its own directory: export temp files, the smbd configuration, its working
     * folders and the share all live here and are removed afterwards.
     */
    @TempDir
    Path tmp;

    /** A database with a ficha, a creditor and the EMO event (debit 100 / credit 200); one empenho of 300 on data. */
    static Acesso banco(String data) throws Exception {
        // Delegates with the current year; data must be an ISO date string, since it is pasted
        // into the SQL literal as it stands.
        return banco(ANO, data);
    }

    static Acesso banco(int ano, String data) throws Exception {
        // A new empty database on every call, so no test sees another's rows.
        Acesso acesso = BancoTeste.novoBanco();
        // Each insert is committed as soon as it runs, so other connections (the process's own, or
        // the child JVM's in the faketime test) can see the seeded rows.
        acesso.getConexao().setAutoCommit(true);
        // Global.exercicio is static and shared, so it is set to the seeded year before any
        // process reads the current exercise.
        Global.exercicio = ano;
        // Inserted in reference order: creditor and despesa before ficha 5, event before its item,
        // and all before empenho 100, which names ficha 5, fornecedor 1 and subelemento 10; the
        // item maps EMO to plan registers 100 (debit) and 200 (credit).
        String[] sql = {
            "INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (1, '010000', 'PAPELARIA CENTRAL', '11222333000181')",
            "INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, NIVEL, ID_EXERCICIO) VALUES (10, '33903000', 'MATERIAL DE CONSUMO', 4, " + ano + ")",
            "INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_ORGAO, ID_EXERCICIO, ID_REGDESPESA, ID_APLICACAO, ID_RECURSO, VL_ORCADA) VALUES (5, '010000', " + ano + ", 10, '01110000', '01000000', 1000)",
            "INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, ID_EXERCICIO, NOME) VALUES (1, 'EMO', " + ano + ", 'EMPENHO')",
            "INSERT INTO CONTABIL_EVENTO_ITEM (ID_EVENTO, ID_ITEM, TIPO_EVENTO, ID_DEBITO, ID_CREDITO) VALUES (1, 1, 'EMO', 100, 200)",
            "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, ID_ORGAO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, TIPO_DESPESA, DATA, VALOR,"
            + " HISTORICO, ID_SUBELEMENTO) VALUES (100, 7, 0, '010000', " + ano + ", 5, 1, 'EMO', '" + data + "', 300, 'PAPEL A4', 10)"};
        for (String s : sql) {
            acesso.getConexao().createStatement().executeUpdate(s);
        }
        return acesso;
    }

    /**
     * Closes a month of the current year for órgão 010000.
     */
    static void encerrarMes(Acesso acesso, int mes) throws Exception {
        encerrarMes(acesso, ANO, mes);
    }

    static void encerrarMes(Acesso acesso, int ano, int mes) throws Exception {
        // A row in CONTABIL_ENCERRAMENTO_MES marks the month closed; the Syriria test shows an
        // unclosed month is passed over.
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_ENCERRAMENTO_MES (ID_ORGAO, ID_EXERCICIO, MES) VALUES ('010000', " + ano + ", " + mes + ")");
    }

    @Test
    void contabilizarRefazOsLancamentosDoMes() throws Exception {
        // The empenho of 300 is dated 10 March, so it belongs to month 3.
        Acesso acesso = banco(ANO + "-03-10");
        encerrarMes(acesso, 3);
        // a stale ledger figure of the month, which the rebuild replaces
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, VL_DEBITO, VL_CREDITO)"
                + " VALUES ('010000', " + ANO + ", 3, 100, 999, 0)");
        // The configuration lists which órgãos and months the rebuild covers: here only 010000 and
        // March.
        Contabilizacao config = new Contabilizacao();
        config.getOrgaos().add("010000");
        config.getMeses().add(3);
        String retorno = new Contabilizar(acesso, config).executar();
        // The log must carry an ">Ok<" step and no "FALHA" at all; the log itself is the failure
        // message.
        assertTrue(retorno.contains(">Ok<") && !retorno.contains("FALHA"), retorno);
        Vector<Object[]> diario = acesso.getVector("SELECT TIPO, VALOR, ID_DEVEDORA, ID_CREDORA FROM CONTABIL_DIARIO WHERE MES = 3");
        // Exactly one diary entry: the empenho of 300 posted as EMO with debit register 100 and
        // credit register 200, rendered with two decimals.
        assertEquals(1, diario.size());
        assertEquals("EMO|300.00|100|200", diario.get(0)[0] + "|" + diario.get(0)[1] + "|" + diario.get(0)[2] + "|" + diario.get(0)[3]);
        Vector<Object[]> razao = acesso.getVector("SELECT ID_REGPLANO, VL_DEBITO, VL_CREDITO FROM CONTABIL_RAZAO WHERE MES = 3 ORDER BY 1");
        // Ordered by register, 100 takes the debit of 300 and 200 the credit of 300, and the stale
        // 999 is gone, so the month's razão was rebuilt from the diary.
        assertEquals("100|300.00|0.00 200|0.00|300.00", linhas(razao));
    }

    @Test
    void contabilizarNaoRefazOMesComBalanceteArmazenado() throws Exception {
        Acesso acesso = banco(ANO + "-03-10");
        encerrarMes(acesso, 3);
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, VL_DEBITO, VL_CREDITO)"
                + " VALUES ('010000', " + ANO + ", 3, 100, 999, 0)");
        // the month's conta-contábil file is stored in "Balancetes exportados"
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, ARMAZENADO)"
                + " VALUES ('SYRIRIA - CONTA CONTABIL ISOL', '010000', " + ANO + ", 3, 'S')");
        Contabilizacao config = new Contabilizacao();
        config.getOrgaos().add("010000");
        config.getMeses().add(3);
        String retorno = new Contabilizar(acesso, config).executar();
        // A stored balancete makes the month refused, and the log reports it as a failure.
        assertTrue(retorno.contains("FALHA"), retorno);
        // Nothing is posted and the stale razão row stays at 999, so the refusal comes before any
        // delete or rebuild.
        assertEquals(0, contar(acesso, "SELECT COUNT(*) FROM CONTABIL_DIARIO WHERE MES = 3"));
        assertEquals("100|999.00|0.00", linhas(acesso.getVector("SELECT ID_REGPLANO, VL_DEBITO, VL_CREDITO FROM CONTABIL_RAZAO WHERE MES = 3")));
    }

    /**
     * Joins the first three columns of each row with '|' and the rows with single spaces, e.g.
     * rows {100, 300.00, 0.00} and {200, 0.00, 300.00} give "100|300.00|0.00 200|0.00|300.00"; a
     * row with fewer than three columns throws.
     */
    static String linhas(List<Object[]> v) {
        StringBuilder sb = new StringBuilder();
        for (Object[] l : v) {
            sb.append(sb.length() == 0 ? "" : " ").append(l[0]).append('|').append(l[1]).append('|').append(l[2]);
        }
        return sb.toString();
    }

    static int contar(Acesso acesso, String sql) throws Exception {
        // Returns the first value of the result as an int, meant for COUNT(*) queries.
        return acesso.getPrimeiroValorInt(acesso.getConexao(), sql);
    }

    @Test
    void exportarSyririaContabilizaOMesEncerradoEPulaOJaExportado() throws Exception {
        // the process exports the month before the current one (Date.getMonth() is zero-based)
        int mes = new Date().getMonth();
        // In January the previous month would be 0, so the test is skipped instead of seeding an
        // impossible month.
        assumeTrue(mes > 0, "em janeiro o processo toma o mês 0");
        // Run in April, for example, mes is 3 and the empenho falls on the 10th of March of the
        // current year, inside the month the process exports.
        Acesso acesso = banco(String.format("%d-%02d-10", ANO, mes));
        // Gives órgão 010000 a SIAFI code before the export runs.
        acesso.getConexao().createStatement().executeUpdate("UPDATE CONTABIL_ORGAO SET ID_SIAFI = 1234 WHERE ID_ORGAO = '010000'");
        // month not closed: the órgão is passed over, nothing is posted
        String retorno = new ExportarSyririaIsolado(acesso, ClassLoader.getSystemClassLoader()).executar();
        // Without a closed month the órgão is never reached, so no export line is logged.
        assertFalse(retorno.contains("Exportando órgão"), retorno);
        assertEquals(0, contar(acesso, "SELECT COUNT(*) FROM CONTABIL_DIARIO"));

        encerrarMes(acesso, mes);
        // java.io.tmpdir points at tmp only for this run and is restored in finally, even when
        // executar throws, so later tests see the original value.
        String anterior = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", tmp.toString());
        try {
            retorno = new ExportarSyririaIsolado(acesso, ClassLoader.getSystemClassLoader()).executar();
        } finally {
            System.setProperty("java.io.tmpdir", anterior);
        }
        // The log shows the órgão code with dots (01.00.00) and the month number, then the posting
        // step's completion.
        assertTrue(retorno.contains("Exportando órgão 01.00.00, mês " + mes + "...") && retorno.contains("Contabilização concluída"), retorno);
        assertEquals(1, contar(acesso, "SELECT COUNT(*) FROM CONTABIL_DIARIO WHERE TIPO = 'EMO' AND VALOR = 300 AND MES = " + mes));
        // this version's audit-court layouts go up to the exercise of 2025 (ExportarContasCorrentes): later years are refused, nothing stored
        assertTrue(ANO > 2025 && retorno.endsWith("<b>Falha ao exportar.</b>"), retorno);
        // A refused year leaves no file in CONTABIL_TRIBUNAL_ARQUIVO.
        assertEquals(0, contar(acesso, "SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO"));

        // a month already exported (a stored conta-corrente file) is not exported again
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA)"
                + " VALUES ('SYRIRIA - CONTA CORRENTE ISOL', '010000', " + ANO + ", " + mes + ")");
        // Third run, now with a conta-corrente file already recorded for the month.
        retorno = new ExportarSyririaIsolado(acesso, ClassLoader.getSystemClassLoader()).executar();
        assertTrue(retorno.contains("O órgão 01.00.00 possui movimentação no módulo 'Balancetes exportados', no mês " + mes + " e será ignorado."), retorno);
        // The skip happens before posting, so the log has no "Contabilizando" step at all.
        assertFalse(retorno.contains("Contabilizando"), retorno);
    }

    /**
     * The exporter takes the exercícios up to 2025 (ExportarContasCorrentes) and the process the year of its clock: this run, as
     * the README starts it, is a JVM whose clock faketime sets to 15 February 2025, so January 2025 is exported.
     */
    @Test
    void exportarSyririaGravaOsTresArquivosDoMesEncerrado() throws Exception {
        // The year is fixed at 2025 so the seeded exercise matches the child JVM's faked clock;
        // banco also sets Global.exercicio to 2025 in this JVM.
        Acesso acesso = banco(2025, "2025-01-10");
        encerrarMes(acesso, 2025, 1);
        // the EMO event also moves the DDR (debit 300 / credit 400); the plan has the event's accounts and those the court's
        // contas correntes 8 and 22 read
        acesso.getConexao().createStatement().executeUpdate("UPDATE CONTABIL_ORGAO SET ID_SIAFI = 3550308, ID_TRIBUNAL = 7");
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_EVENTO_ITEM (ID_EVENTO, ID_ITEM, TIPO_EVENTO, ID_DEBITO, ID_CREDITO) VALUES (1, 2, 'EMO', 300, 400)");
        // Registers 100, 200, 300 and 400 are the accounts the two EMO items post to, hung under
        // parents 97 and 98; 95, 97 and 98 are the roots of classes 5, 6 and 8.
        ExportarSyririaTest.conta(acesso, 95, "500000000", null, "D", null);
        ExportarSyririaTest.conta(acesso, 96, "522120100", 95, "D", null, "8");
        ExportarSyririaTest.conta(acesso, 97, "600000000", null, "C", null);
        ExportarSyririaTest.conta(acesso, 100, "622110000", 97, "C", null);
        ExportarSyririaTest.conta(acesso, 200, "622130100", 97, "C", null);
        ExportarSyririaTest.conta(acesso, 98, "800000000", null, "C", null);
        ExportarSyririaTest.conta(acesso, 300, "821110000", 98, "C", null);
        ExportarSyririaTest.conta(acesso, 400, "821120000", 98, "C", null);
        ExportarSyririaTest.conta(acesso, 99, "894610100", 98, "D", null, "22");
        // the closing files of 2024 (month 14) as "Balancetes exportados": the balances the export starts from
        ExportarSyririaTest.guardarAnteriores(acesso, BancoTeste.ORGAO);
        // The child runs this class's main with the same classpath and the database path as its
        // argument; its temp dir is passed as -D because a child has its own properties, and
        // stderr is merged so stack traces reach the output.
        Process p = new ProcessBuilder("faketime", "2025-02-15 10:00:00", System.getProperty("java.home") + "/bin/java", "-Djava.io.tmpdir=" + tmp,
                "-cp", System.getProperty("java.class.path"), AgendadorTest.class.getName(), BancoTeste.caminho).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child never blocks on a full pipe, and the
        // whole log is at hand for the failure messages.
        String retorno = new String(p.getInputStream().readAllBytes(), "UTF-8");
        // Status 0 comes from System.exit(0) in main; an exception escaping main makes the status
        // nonzero.
        assertEquals(0, p.waitFor(), retorno);
        assertTrue(retorno.contains("Exportando órgão 01.00.00, mês 1...") && retorno.contains("Contabilização concluída") && !retorno.contains("Falha"), retorno);
        // ORDER BY 1 sorts the three files by description, so the conta-contábil file is always
        // the second row.
        Vector<Object[]> arquivos = acesso.getVector("SELECT DESCRICAO, MES_REFERENCIA, ID_EXERCICIO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO WHERE ID_EXERCICIO = 2025 ORDER BY 1");
        assertEquals("CADASTROS CONTÁBEIS|1|2025 SYRIRIA - CONTA CONTABIL ISOL|1|2025 SYRIRIA - CONTA CORRENTE ISOL|1|2025", linhas(arquivos));
        // DOCUMENTO holds the file in compressed form; descompactar returns the XML bytes.
        String contabil = new String(FrmBalancetesExportados.descompactar((byte[]) arquivos.get(1)[3]), "UTF-8");
        // (?s) lets . cross line breaks; the check needs the layout name, then credit account
        // 622130100 (register 200), then the 300 posted to it.
        assertTrue(contabil.matches("(?s).*BALANCETE-ISOLADO-CONTA-CONTABIL.*<ContaContabil>622130100</ContaContabil>.*300.*"), contabil);
    }

    /** The scheduler's part, as in the README: args[0] is the database. */
    public static void main(String[] args) throws Exception {
        // Opens its own connection on localhost port 3050 to the database path the parent passed.
        Acesso acesso = new Acesso(Acesso.montarUrl("localhost", 3050, args[0]), "SYSDBA", BancoTeste.senha());
        acesso.conectar();
        // The exercise comes from the clock, which faketime sets to 2025 for this JVM.
        Global.exercicio = java.time.Year.now().getValue();
        // The log goes to standard output, which the parent reads and asserts on.
        System.out.print(new ExportarSyririaIsolado(acesso, ClassLoader.getSystemClassLoader()).executar());
        // System.exit ends the JVM with status 0 whatever threads are still running, and the
        // parent asserts that status.
        System.exit(0);
    }

    @Test
    void exportarTransparenciaGravaOsNoveArquivosNoCompartilhamento() throws Exception {
        // The empenho and the caixa row are both dated yesterday, the day whose reports the
        // process writes.
        LocalDate ontem = LocalDate.now().minusDays(1);
        Acesso acesso = banco(ontem.toString());
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_ORGAO, ID_EXERCICIO, DATA) VALUES (1, '010000', " + ANO + ", '" + ontem + "')");
        // smbd is stopped and awaited in finally, so it never outlives the test.
        Process smbd = compartilhamento();
        try {
            ExportarTransp config = new ExportarTransp();
            // Host, PORTA and the share name must match what compartilhamento writes into
            // smb.conf.
            config.setCaminho("smb://127.0.0.1:" + PORTA + "/transparencia");
            config.setOrgao("010000");
            String retorno = new ExportarTransparencia(acesso, ClassLoader.getSystemClassLoader(), config).executar();
            assertFalse(retorno.contains("Falha"), retorno);
            // File names end with the day, month and four-digit year without separators, built
            // from the same date as the seeded rows.
            String data = new SimpleDateFormat("ddMMyyyy").format(java.sql.Date.valueOf(ontem));
            // the names the nine reports give their files (EEE and EEP for the extra-budgetary ones)
            for (String sigla : new String[]{"RO", "EEE", "EO", "LO", "LR", "EEP", "PO", "PR", "RE"}) {
                // The share's path is tmp/share, so files written through SMB can be read back
                // directly from disk.
                File f = tmp.resolve("share").resolve(sigla + data + ".pdf").toFile();
                assertTrue(f.exists(), f.getName());
                // Every file must begin with the four-byte PDF header.
                assertEquals("%PDF", new String(Files.readAllBytes(f.toPath()), 0, 4));
            }
            // Extracts the text of page 1 of the EO report with the com.lowagie PDF parser.
            String eo = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(tmp.resolve("share/EO" + data + ".pdf").toString())).getTextFromPage(1);
            // The EO page must list empenho 7/ANO, the creditor and the history with the value;
            // [.,] accepts either decimal separator.
            assertTrue(eo.matches("(?s).*7/" + ANO + ".*PAPELARIA CENTRAL.*PAPEL A4 300[.,]00.*"), eo);
        } finally {
            smbd.destroy();
            smbd.waitFor();
        }
    }

    /** A share that cannot be written (nothing listens there): each report logs the failure and none reports success. */
    @Test
    void exportarTransparenciaSemCompartilhamentoNaoDizGerado() throws Exception {
        LocalDate ontem = LocalDate.now().minusDays(1);
        Acesso acesso = banco(ontem.toString());
        acesso.getConexao().createStatement().executeUpdate("INSERT INTO CONTABIL_CAIXA (ID_CAIXA, ID_ORGAO, ID_EXERCICIO, DATA) VALUES (1, '010000', " + ANO + ", '" + ontem + "')");
        ExportarTransp config = new ExportarTransp();
        // Port 1 on loopback has no listener, so every write fails.
        config.setCaminho("smb://127.0.0.1:1/transparencia");
        config.setOrgao("010000");
        String retorno = new ExportarTransparencia(acesso, ClassLoader.getSystemClassLoader(), config).executar();
        // With limit -1, split keeps trailing empty pieces, so pieces minus one is the exact
        // number of failures: one for each of the nine reports.
        assertEquals(9, retorno.split("Falha ao salvar arquivo", -1).length - 1, retorno);
        assertFalse(retorno.contains("Gerado com sucesso </font>"), retorno);
    }

    /**
     * Must match both the "smb ports" line of smb.conf and the port in the SMB URL.
     */
    static final int PORTA = 4450;

    /** Debian's smbd serving tmp/share as the guest-writable share "transparencia" on 127.0.0.1 (SMB1, which jcifs 1.3 speaks). */
    Process compartilhamento() throws Exception {
        // The share folder is writable by everyone, so the guest account can create files in it.
        File share = tmp.resolve("share").toFile();
        share.mkdirs();
        share.setWritable(true, false);
        tmp.toFile().setExecutable(true, false); // the guest (nobody) reaches the share
        File conf = tmp.resolve("smb.conf").toFile();
        try (FileWriter w = new FileWriter(conf)) {
            // smbd listens only on loopback at PORTA, accepts the NT1 dialect, maps unknown users
            // to guest and turns off NetBIOS and printing.
            w.write("[global]\nserver role = standalone server\nserver min protocol = NT1\ninterfaces = 127.0.0.1\nbind interfaces only = yes\n"
                    + "smb ports = " + PORTA + "\ndisable netbios = yes\nmap to guest = Bad User\nload printers = no\nprinting = bsd\n"
                    + "printcap name = /dev/null\ndisable spoolss = yes\nlog file = " + tmp + "/smbd.log\n");
            // Each directory smbd writes to is redirected into its own folder under tmp (spaces
            // become underscores), so it needs no system directories.
            for (String d : new String[]{"pid directory", "lock directory", "state directory", "cache directory", "private dir", "ncalrpc dir"}) {
                File pasta = tmp.resolve(d.replace(' ', '_')).toFile();
                pasta.mkdirs();
                w.write(d + " = " + pasta + "\n");
            }
            // The share section: guest access with writes allowed, rooted at tmp/share.
            w.write("[transparencia]\npath = " + share + "\nguest ok = yes\nread only = no\n");
        }
        // -F keeps smbd in the foreground, so this Process is the daemon itself and destroy stops
        // it; -s selects the generated configuration.
        Process p = new ProcessBuilder("/usr/sbin/smbd", "-F", "-s", conf.getPath())
                .redirectErrorStream(true).redirectOutput(tmp.resolve("smbd.out").toFile()).start();
        // Tries a TCP connection every 100 ms, up to 100 times (about ten seconds), and returns as
        // soon as one succeeds; the probe socket is closed by try-with-resources.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", PORTA)) {
                return p;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        // On timeout the process is killed and the test fails with smbd's own output; fail throws,
        // so the null is never returned.
        p.destroy();
        fail("smbd não iniciou: " + new String(Files.readAllBytes(tmp.resolve("smbd.out"))));
        return null;
    }
}
