/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.errorlog.ErrorLog, which opens the program's error log (appending) with a header of the
 * start: system, version and entity. The caller sends System.err to the stream it returns.
 */
package eddydata.errorlog;

import componente.Versao;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorLog {

    /** pasta: folder of the log (null: "log" in the working folder); the file is SISTEMA_erros.log. */
    public static FileOutputStream iniciarErrorlog(String sistema, Versao versao, String entidade, String pasta) throws IOException {
        File dir = new File(pasta == null ? "log" : pasta);
        dir.mkdirs();
        FileOutputStream fos = new FileOutputStream(new File(dir, sistema + "_erros.log"), true);
        String cabecalho = "\n===== " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + " - " + sistema
                + " versão " + (versao == null ? "" : versao.getVersao()) + (entidade == null ? "" : " - " + entidade) + "\n";
        fos.write(cabecalho.getBytes(StandardCharsets.UTF_8));
        fos.flush();
        return fos;
    }
}
