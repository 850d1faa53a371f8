/*
 * List of EventElement values backed by a private ArrayList copy. Each instance gets an id string
 * from a process-wide counter. Writes (add, set) cast to EventElement and reject null through
 * NullChecks. Lookups and removal by object return false or -1 for a non-null object of another
 * type before delegating to AbstractList, whose default search runs through get and size, which
 * both read items.
 */
package unnamed;

import android.os.Handler;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class EventList extends AbstractList {
    public Handler handler;
    public final ArrayList items;
    public final ArrayList pending = new ArrayList();
    public final String listId;
    /**
     * The counter is atomic, so lists built on different threads still get distinct ids. The first
     * list is "1", the next "2", and so on.
     */
    public static final AtomicInteger idGenerator = new AtomicInteger();

    public EventList(List list) {
        // Copying into a new ArrayList means later changes to the caller's list do not affect this
        // one.
        this.items = new ArrayList(list);
        this.listId = String.valueOf(idGenerator.incrementAndGet());
    }

    /**
     * Passing an object that is not an EventElement throws ClassCastException before the null
     * check runs.
     */
    @Override
    public final void add(int i, Object obj) {
        EventElement element = (EventElement) obj;
        NullChecks.checkParameter(element, "element");
        this.items.add(i, element);
    }

    @Override
    public final boolean remove(Object obj) {
        // A null argument still reaches the superclass, so a null search runs normally and simply
        // finds nothing among non-null elements.
        if (obj != null && !(obj instanceof EventElement)) {
            return false;
        }
        // AbstractCollection.remove walks the iterator, whose removal calls remove(int), so the
        // first equal element is deleted from items.
        return super.remove((EventElement) obj);
    }

    @Override
    public final Object remove(int i) {
        return (EventElement) this.items.remove(i);
    }

    @Override
    public final boolean add(Object obj) {
        EventElement element = (EventElement) obj;
        NullChecks.checkParameter(element, "element");
        return this.items.add(element);
    }

    public EventList(EventElement... elements) {
        // The varargs are turned into a list and then copied, so the array passed in is not shared
        // with this list.
        this.items = new ArrayList(ArrayUtils.toList(elements));
        this.listId = String.valueOf(idGenerator.incrementAndGet());
    }

    @Override
    public final void clear() {
        this.items.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj != null && !(obj instanceof EventElement)) {
            return false;
        }
        return super.contains((EventElement) obj);
    }

    @Override
    public final Object get(int i) {
        return (EventElement) this.items.get(i);
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj != null && !(obj instanceof EventElement)) {
            return -1;
        }
        return super.indexOf((EventElement) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj != null && !(obj instanceof EventElement)) {
            return -1;
        }
        return super.lastIndexOf((EventElement) obj);
    }

    @Override
    public final Object set(int i, Object obj) {
        EventElement element = (EventElement) obj;
        NullChecks.checkParameter(element, "element");
        return (EventElement) this.items.set(i, element);
    }

    @Override
    public final int size() {
        return this.items.size();
    }
}
