/*
 * Supplies the identifier and the list of dimension members that DallelixArquivo writes inside a
 * context's entity. A null or empty segment list writes no segment element.
 */
package dallelix.xml;

import java.util.List;

/** The entity of a context: its identifier (IBGE code) and the dimension members of its segment. */
public class Entity {

    private FieldValue identifier;
    private List<FieldValue> segment;

    public FieldValue getIdentifier() { return identifier; }
    public void setIdentifier(FieldValue identifier) { this.identifier = identifier; }
    public List<FieldValue> getSegment() { return segment; }
    public void setSegment(List<FieldValue> segment) { this.segment = segment; }
}
