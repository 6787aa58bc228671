/*
 * Replacement written for this program: stands in for the maker's library class componente.Propriedades,
 * the key=value settings file (acesso.ini) of the program.
 */
package componente;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Propriedades {

    private final String arquivo;
    private final Properties propriedades = new Properties();

    public Propriedades(String arquivo) {
        this.arquivo = arquivo;
    }

    public void carregar() throws IOException {
        try (InputStream in = new FileInputStream(arquivo)) {
            propriedades.load(in);
        }
    }

    public void salvar() throws FileNotFoundException, IOException {
        try (OutputStream out = new FileOutputStream(arquivo)) {
            propriedades.store(out, null);
        }
    }

    public String getProperty(String chave) {
        return propriedades.getProperty(chave);
    }

    public void setProperty(String chave, String valor) {
        propriedades.setProperty(chave, valor == null ? "" : valor);
    }
}
