/*
 * A generic triple written as one element with one attribute: attribute is the attribute name,
 * attributeValue its value and value the element text. For example, ("dimension",
 * "dallelix-dim:FuncaoAxis", "dallelix-dim:XMember") makes an explicit member. Only attributeValue
 * and value are escaped when written.
 */
package dallelix.xml;

/**
 * A value with one attribute: the entity identifier (scheme="...") or a dimension member of a
 * segment (dimension="axis", member as text).
 */
public class FieldValue {

    private String attribute;
    private String attributeValue;
    private String value;

    public FieldValue() {
    }

    public FieldValue(String attribute, String attributeValue, String value) {
        this.attribute = attribute;
        this.attributeValue = attributeValue;
        this.value = value;
    }

    public String getAttribute() { return attribute; }
    public void setAttribute(String attribute) { this.attribute = attribute; }
    public String getAttributeValue() { return attributeValue; }
    public void setAttributeValue(String attributeValue) { this.attributeValue = attributeValue; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
