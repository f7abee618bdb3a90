// Stand-in for the Realm library that keeps objects in memory.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Read-only list of the objects a query found. It is a snapshot taken when the query ran, not a
 * live view: later changes to the store do not add or drop elements (edits to the objects' fields
 * are seen, since the elements are the stored objects).
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * Removes these objects from the store (skipping any already deleted) and empties this list.
     * Needs an open write transaction on this thread. Returns true if anything was removed.
     */
    public boolean deleteAllFromRealm() {
        boolean removed = Realm.removeAll(items);
        items.clear();
        return removed;
    }
}
