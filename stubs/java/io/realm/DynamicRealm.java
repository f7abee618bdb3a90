// Stand-in for the Realm library that keeps objects in memory.
package io.realm;

/** What a RealmMigration receives. Only its schema is offered, and that schema is a no-op. */
public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
