/*
 * Holds one context for the exporter: the id attribute becomes the context's XML id, which facts
 * must repeat in their contextRef, and the entity and period are written inside it.
 */
package dallelix.xml;

import syriria.ppl.xml.Attribute;

/** A context of the instance document: id ("C0001"...), entity and period. */
public class Context {

    private Attribute id;
    private Entity entity;
    private Period period;

    public Attribute getId() { return id; }
    public void setId(Attribute id) { this.id = id; }
    public Entity getEntity() { return entity; }
    public void setEntity(Entity entity) { this.entity = entity; }
    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
}
