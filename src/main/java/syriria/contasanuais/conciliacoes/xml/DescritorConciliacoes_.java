/*
 * Public header fields of a reconciliation file, set directly by callers; the class has no
 * behavior.
 */
package syriria.contasanuais.conciliacoes.xml;

/**
 * Descriptor of a bank reconciliation file.
 */
public class DescritorConciliacoes_ {

    public int AnoExercicio;
    public String TipoDocumento;
    public int Entidade;
    public int Municipio;
    public String DataCriacaoXML;
    public int AnoReferencia;
    public int MesExercicio;
}
