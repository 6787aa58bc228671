/*
 * Collects what DallelixArquivo.exportar writes. exercicio is fixed at construction and chooses
 * the namespace that carries the exercise. The schema, contexts, unit and facts are set afterwards
 * and may stay null, in which case that part is left out. Nothing here checks that each fact's
 * contextRef matches a context id in the list.
 */
package dallelix.xml;

import java.util.List;

/** The instance document of one declaration: schema, contexts, unit and facts of the exercise. */
public class Xbrl {

    private final int exercicio;
    private SchemaRef schemaRef;
    private List<Context> contexts;
    private Unit unit;
    private List<DallelixCor> dallelixCors;

    public Xbrl(int exercicio) {
        this.exercicio = exercicio;
    }

    public int getExercicio() { return exercicio; }
    public SchemaRef getSchemaRef() { return schemaRef; }
    public void setSchemaRef(SchemaRef schemaRef) { this.schemaRef = schemaRef; }
    public List<Context> getContexts() { return contexts; }
    public void setContexts(List<Context> contexts) { this.contexts = contexts; }
    public Unit getUnit() { return unit; }
    public void setUnit(Unit unit) { this.unit = unit; }
    public List<DallelixCor> getDallelixCors() { return dallelixCors; }
    public void setDallelixCors(List<DallelixCor> dallelixCors) { this.dallelixCors = dallelixCors; }
}
