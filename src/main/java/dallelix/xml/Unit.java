/*
 * Immutable. Its id becomes the unitRef of every numeric fact; without a Unit, numeric facts are
 * written with no unit.
 */
package dallelix.xml;

import syriria.ppl.xml.Attribute;

/** The monetary unit of the facts: its id and measure (iso4217:BRL). */
public class Unit {

    private final Attribute id;
    private final String measure;

    public Unit(Attribute id, String measure) {
        this.id = id;
        this.measure = measure;
    }

    public Attribute getId() { return id; }
    public String getMeasure() { return measure; }
}
