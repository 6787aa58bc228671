/*
 * Mutable holder pairing a commitment register id with an application id string, created empty or
 * with only the register id, leaving the application id null until set.
 */
package contabil.empenho;

public class ReferenciaRegEmpenhoAplicacao {

    private int idRegempenho;
    private String idAplicacao;

    public int getIdRegempenho() {
        return idRegempenho;
    }

    public void setIdRegempenho(int idRegempenho) {
        this.idRegempenho = idRegempenho;
    }

    public String getIdAplicacao() {
        return idAplicacao;
    }

    public void setIdAplicacao(String idAplicacao) {
        this.idAplicacao = idAplicacao;
    }

    public ReferenciaRegEmpenhoAplicacao() {
    }

    public ReferenciaRegEmpenhoAplicacao(int idRegempenho) {
        this.idRegempenho = idRegempenho;
    }

}
