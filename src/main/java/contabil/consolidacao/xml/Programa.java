/*
 * Unlike Pagamento or Razao, Programa is mutable: each of its three text fields has a getter and a
 * setter, so callers can fill or change a record before it is used.
 */
package contabil.consolidacao.xml;

/** Registro Programa, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Programa {

    private String id_funcao, id_programa, nome;

    public String getId_funcao() { return id_funcao; }
    public String getId_programa() { return id_programa; }
    public String getNome() { return nome; }
    public void setId_programa(String id_programa) { this.id_programa = id_programa; }
    public void setId_funcao(String id_funcao) { this.id_funcao = id_funcao; }
    public void setNome(String nome) { this.nome = nome; }
}
