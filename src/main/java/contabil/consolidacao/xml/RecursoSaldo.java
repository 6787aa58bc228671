/*
 * Read-only holder of three text identifiers and one double amount; with no setters or
 * constructor, a new instance yields null for each identifier and 0.0 for valor.
 */
package contabil.consolidacao.xml;

/** Registro RecursoSaldo, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class RecursoSaldo {

    private String id_exercicio, id_orgao, id_recurso;
    private double valor;

    public String getId_exercicio() { return id_exercicio; }
    public String getId_orgao() { return id_orgao; }
    public String getId_recurso() { return id_recurso; }
    public double getValor() { return valor; }
}
