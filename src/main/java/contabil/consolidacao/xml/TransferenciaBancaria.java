/*
 * Read-only record of one transfer: eight text fields, among them origin and destination
 * identifiers, and one double amount. No field is assigned inside the class, so all of them start
 * as null or 0.0.
 */
package contabil.consolidacao.xml;

/** Registro TransferenciaBancaria, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class TransferenciaBancaria {

    private String data, documento, historico, id_conta_detino, id_conta_origem, id_destino, id_origem, id_tipo;
    private double valor;

    public String getData() { return data; }
    public String getDocumento() { return documento; }
    public String getHistorico() { return historico; }
    public String getId_conta_detino() { return id_conta_detino; }
    public String getId_conta_origem() { return id_conta_origem; }
    public String getId_destino() { return id_destino; }
    public String getId_origem() { return id_origem; }
    public String getId_tipo() { return id_tipo; }
    public double getValor() { return valor; }
}
