// Stand-in for the Realm library that keeps objects in memory.
package io.realm;

/**
 * Schema of one stored class. A no-op in memory: the fields of a model class are whatever the Java
 * class declares, so adding a field here changes nothing.
 */
public class RealmObjectSchema {

    private final String className;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    /** Does nothing but check its arguments; returns this schema. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        if (fieldName == null || fieldName.isEmpty() || fieldType == null) {
            throw new IllegalArgumentException("A field name and type must be provided for class " + className);
        }
        return this;
    }
}
