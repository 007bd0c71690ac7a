/*
 * Adds two selection flags to Concept, plus a copy method that duplicates the Concept fields and
 * isSelected into a new instance.
 */
package ir.selraren.cms.model;

/**
 * Class collect data of user selected concepts
 */
public class SelectableConcept extends Concept {

    public boolean selectedToDelete;
    /**
     * An integer flag; any non-zero value counts as selected.
     */
    public int isSelected;

    public boolean isSelected() {
        return isSelected != 0;
    }

    /**
     * Copies the fields one by one into a new instance. selectedToDelete is not copied and is
     * false on the copy.
     */
    public SelectableConcept copy() {
        SelectableConcept concept = new SelectableConcept();
        concept.id = this.id;
        concept.serverId = this.serverId;
        concept.type = this.type;
        concept.title = this.title;
        concept.parent = this.parent;
        concept.color = this.color;
        concept.image = this.image;
        concept.active = this.active;
        concept.rate = this.rate;
        concept.createdAt = this.createdAt;
        concept.updatedAt = this.updatedAt;
        concept.deletedAt = this.deletedAt;
        concept.state = this.state;
        concept.message = this.message;
        concept.isSelected = this.isSelected;
        return concept;
    }
}
