/*
 * A mutable pair of text fields, each with a getter and a setter; no check is made, so null or
 * empty values pass straight through.
 */
package contabil.consolidacao.xml;

/** Registro Projeto, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Projeto {

    private String id_projeto, nome;

    public String getId_projeto() { return id_projeto; }
    public String getNome() { return nome; }
    public void setId_projeto(String id_projeto) { this.id_projeto = id_projeto; }
    public void setNome(String nome) { this.nome = nome; }
}
