/*
 * Interface for a copyable element collection that reports its size, exposes its elements, takes
 * bulk additions and returns a builder from insert.
 */
package unnamed;

import java.util.Collection;

public interface ElementListBuilder extends Descriptor, VisibilityDescriptor {
    abstract public ElementListBuilder copy();

    abstract public int size();
    @Override
    abstract public Collection elements();
    abstract public void addAll(Collection arr);

    abstract public ElementListBuilder insert(OwnerDescriptor descriptor, int i, ListElement e);
}
