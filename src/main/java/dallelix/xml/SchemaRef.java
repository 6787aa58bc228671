/*
 * Immutable pair written as the link:schemaRef element; each attribute is written through its
 * toString.
 */
package dallelix.xml;

import syriria.ppl.xml.Attribute;

/** The link to the taxonomy schema: xlink:type and xlink:href. */
public class SchemaRef {

    private final Attribute type;
    private final Attribute href;

    public SchemaRef(Attribute type, Attribute href) {
        this.type = type;
        this.href = href;
    }

    public Attribute getType() { return type; }
    public Attribute getHref() { return href; }
}
