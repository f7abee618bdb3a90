// Stand-in for the Realm library that keeps objects in memory.
package io.realm;

/**
 * Schema upgrade hook. The in-memory store always starts empty at the current version, so it
 * never calls migrate itself.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
