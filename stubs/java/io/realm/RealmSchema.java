// Stand-in for the Realm library that keeps objects in memory.
package io.realm;

/**
 * Schema of the stored classes. In memory there is no schema to change: model classes are stored
 * as they are, so this and RealmObjectSchema record nothing.
 */
public class RealmSchema {

    RealmSchema() {
    }

    /** A no-op schema for the named class. */
    public RealmObjectSchema get(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("A non-empty class name must be provided");
        }
        return new RealmObjectSchema(className);
    }
}
