/*
 * Getter-only pair of text fields that the class itself never assigns.
 */
package contabil.consolidacao.xml;

/** Registro TituloExtra, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class TituloExtra {

    private String id_titulo, nome;

    public String getId_titulo() { return id_titulo; }
    public String getNome() { return nome; }
}
