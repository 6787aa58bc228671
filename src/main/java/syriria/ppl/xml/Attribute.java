/*
 * Wraps one text value; toString returns the raw value, so String.valueOf yields exactly the
 * attribute text.
 */
package syriria.ppl.xml;

/**
 * Text value written as an XML attribute (namespaces, schema location, types) through
 * AttributeConverter and the exporters' useAttributeFor settings.
 */
public class Attribute {

    private String value;

    public Attribute(String value) {
        this.value = value;
    }

    public String getAttribute() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
