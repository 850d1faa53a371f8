/*
 * Tree node for a column layout that holds a modifier, vertical and horizontal alignment codes,
 * and inherited children. copy duplicates the node and its child list, and toString prints the
 * node and its children through childrenToString.
 */
package unnamed;

import java.util.ArrayList;

public final class EmittableColumn extends EmittableContainer {
    public Modifier2 modifier = ModifierCompanion.instance;
    /**
     * Both alignments start at 0 and are stored as raw ints; toString renders them through the two
     * format helpers.
     */
    public int verticalAlignment = 0;
    public int horizontalAlignment = 0;

    public EmittableColumn() {
        super(0, 3);
    }

    @Override
    public final Modifier2 getModifier() {
        return this.modifier;
    }

    @Override
    public final void setModifier(Modifier2 modifier2) {
        this.modifier = modifier2;
    }

    @Override
    public final Emittable copy() {
        EmittableColumn result = new EmittableColumn();
        result.setModifier(this.modifier);
        result.verticalAlignment = this.verticalAlignment;
        result.horizontalAlignment = this.horizontalAlignment;
        ArrayList<Emittable> list = this.children;
        ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(list));
        // Each child is copied through its own copy(), while the modifier object is shared by
        // reference with the original.
        for (Emittable emittable : list) {
            arrayList.add(emittable.copy());
        }
        result.children.addAll(arrayList);
        return result;
    }

    public final String toString() {
        return "EmittableColumn(modifier=" + this.modifier + ", verticalAlignment=" + VerticalAlignmentFormat.format(this.verticalAlignment) + ", horizontalAlignment=" + HorizontalAlignmentFormat.format(this.horizontalAlignment) + ", children=[\n" + childrenToString() + "\n])";
    }
}
