/*
 * Plain holder of one SIOPE code with its name, órgão and exercise, filled and read through
 * getters and setters.
 */
package contabil.siope.model;

/**
 * A SIOPE revenue code read by ImportarCadastrosSiope from the previous exercise, to be written
 * again for the new one.
 */
public class ReceitaSiopeModel {

    private String id_receita, nome, orgao;
    /**
     * Exercise is an int and stays 0 until it is set.
     */
    private int exercicio;

    public String getId_receita() { return id_receita; }
    public void setId_receita(String id_receita) { this.id_receita = id_receita; }
    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }
    public String getOrgao() { return orgao; }
    public void setOrgao(String orgao) { this.orgao = orgao; }
    public int getExercicio() { return exercicio; }
    public void setExercicio(int exercicio) { this.exercicio = exercicio; }
}
