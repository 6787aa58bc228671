/*
 * Holds one FichaExtra record and its TituloExtra. The title can be replaced through its setter
 * after loading, and the other fields cannot.
 */
package contabil.consolidacao.xml;

/** Registro FichaExtra, no arquivo que DlgExportarContabilidade grava e ImportarContabilidadeNucleo lê. */
public class FichaExtra {

    private String id_exercicio, id_extra, id_fornecedor, id_plano, nome, tipo_ficha;
    /**
     * Nested object that is null unless populated or assigned through setTitulo. Callers must
     * null-check before reading it.
     */
    private TituloExtra titulo;
    /**
     * Defaults to 0.0 when the source gives no prior value.
     */
    private double vl_anterior;

    public String getId_exercicio() { return id_exercicio; }
    public String getId_extra() { return id_extra; }
    public String getId_fornecedor() { return id_fornecedor; }
    public String getId_plano() { return id_plano; }
    public String getNome() { return nome; }
    public String getTipo_ficha() { return tipo_ficha; }
    public TituloExtra getTitulo() { return titulo; }
    public double getVl_anterior() { return vl_anterior; }
    public void setTitulo(TituloExtra titulo) { this.titulo = titulo; }
}
