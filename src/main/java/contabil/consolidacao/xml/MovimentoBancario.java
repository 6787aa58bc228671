/*
 * Holds one MovimentoBancario record for an account, all text except the amount.
 */
package contabil.consolidacao.xml;

/** Registro MovimentoBancario, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class MovimentoBancario {

    private String comp_alteracao, comp_cadastro, data, documento, especie, historico, id_conta, tipo, transf_anterior;
    /**
     * Primitive double. A movement with no value reads as 0.0. The sign or direction is not
     * carried by this field alone, since tipo and especie are separate text fields.
     */
    private double valor;

    public String getComp_alteracao() { return comp_alteracao; }
    public String getComp_cadastro() { return comp_cadastro; }
    public String getData() { return data; }
    public String getDocumento() { return documento; }
    public String getEspecie() { return especie; }
    public String getHistorico() { return historico; }
    public String getId_conta() { return id_conta; }
    public String getTipo() { return tipo; }
    public String getTransf_anterior() { return transf_anterior; }
    public double getValor() { return valor; }
}
