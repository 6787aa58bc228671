/*
 * Plain holder pairing idAplicacao with idRegempenho, with getters and setters and no logic.
 */
package contabil.empenho;

public class EmpenhoAplicacao {
    private String idAplicacao;
    private int idRegempenho;
    
    /**
     * Leaves idAplicacao null and idRegempenho 0 until the setters run.
     */
    public EmpenhoAplicacao() {
    }
    
    public EmpenhoAplicacao(String idAplicacao, int idRegempenho) {
        this.idAplicacao = idAplicacao;
        this.idRegempenho = idRegempenho;
    }

    public String getIdAplicacao() {
        return idAplicacao;
    }

    public void setIdAplicacao(String idAplicacao) {
        this.idAplicacao = idAplicacao;
    }

    public int getIdRegempenho() {
        return idRegempenho;
    }

    public void setIdRegempenho(int idRegempenho) {
        this.idRegempenho = idRegempenho;
    }            
}
