// Stand-in for the Realm library that keeps objects in memory.
package io.realm;

/**
 * Base class of stored model classes. It has no fields of its own, so JSON mappers and Lombok
 * see only the model's fields.
 */
public abstract class RealmObject {

    /**
     * Removes this object from the store. Needs an open write transaction on this thread; throws
     * IllegalStateException if the object is not stored (never stored, or already deleted).
     * The object's fields stay readable afterwards.
     */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
