/*
 * Getter-only record of four text fields and one double amount; ativo is kept as text, not as a
 * boolean, and nothing in the class assigns any field.
 */
package contabil.consolidacao.xml;

/** Registro Reserva, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class Reserva {

    private String ativo, data, id_ficha, observacao;
    private double valor;

    public String getAtivo() { return ativo; }
    public String getData() { return data; }
    public String getId_ficha() { return id_ficha; }
    public String getObservacao() { return observacao; }
    public double getValor() { return valor; }
}
