/*
 * Holds one payment record as read-only values: seven text fields and three double amounts, each
 * exposed only by a getter. Nothing in the class assigns them, so a bare new instance answers null
 * for every text getter and 0.0 for each amount.
 */
package contabil.consolidacao.xml;

/** Registro Pagamento, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Pagamento {

    private String anulacao, data, documento, historico, id_conta, id_origem, id_recurso;
    private double valor, vl_liquido, vl_retencao;

    public String getAnulacao() { return anulacao; }
    public String getData() { return data; }
    public String getDocumento() { return documento; }
    public String getHistorico() { return historico; }
    public String getId_conta() { return id_conta; }
    public String getId_origem() { return id_origem; }
    public String getId_recurso() { return id_recurso; }
    public double getValor() { return valor; }
    public double getVl_liquido() { return vl_liquido; }
    public double getVl_retencao() { return vl_retencao; }
}
