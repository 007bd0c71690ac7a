/*
 * Concept with an extra count; it equals another only when the Concept fields and the count both
 * match.
 */
package ir.selraren.cms.model;

public class ConceptWithCount extends Concept {
    public int count;

    @Override
    public boolean equals(Object obj) {
        // super.equals also requires exactly the same class, so an instance of a further subclass
        // never matches.
        if (!(obj instanceof ConceptWithCount)) {
            return false;
        }
        ConceptWithCount m = (ConceptWithCount) obj;
        return super.equals(obj) && m.count == count;
    }
}
