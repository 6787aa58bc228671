/*
 * Carries one PrevisaoReceita record as six text fields and a single double amount, exposed only
 * through getters. The class itself never sets them, so an instance built with new keeps nulls and
 * 0.0.
 */
package contabil.consolidacao.xml;

/** Registro PrevisaoReceita, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class PrevisaoReceita {

    private String especie, id_exercicio, id_ficha, id_orgao, mes, tipoPrevisao;
    private double valor;

    public String getEspecie() { return especie; }
    public String getId_exercicio() { return id_exercicio; }
    public String getId_ficha() { return id_ficha; }
    public String getId_orgao() { return id_orgao; }
    public String getMes() { return mes; }
    public String getTipoPrevisao() { return tipoPrevisao; }
    public double getValor() { return valor; }
}
