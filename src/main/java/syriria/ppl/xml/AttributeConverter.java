/*
 * Maps Attribute values to plain text and back for XStream.
 */
package syriria.ppl.xml;

import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

/**
 * Converts an Attribute to and from its plain text, so that the Attribute fields the exporters
 * name in useAttributeFor are written as XML attributes (XStream wraps a single-value converter so
 * that it also serves any other Attribute field as element text).
 */
public class AttributeConverter extends AbstractSingleValueConverter {

    @Override
    public boolean canConvert(Class type) {
        // Matches the Attribute class exactly, so this converter does not handle subclasses of
        // Attribute.
        return type == Attribute.class;
    }

    @Override
    public String toString(Object obj) {
        // A null object gives null text rather than an exception.
        return obj == null ? null : ((Attribute) obj).getAttribute();
    }

    @Override
    public Object fromString(String str) {
        // Reading always builds a new Attribute, even from empty text.
        return new Attribute(str);
    }
}
