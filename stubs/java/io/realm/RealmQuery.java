// Stand-in for the Realm library that keeps objects in memory.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Equality conditions on fields, read by reflection. Conditions are added to this query (as with
 * the real library, equalTo changes and returns the same query) and are all checked against the
 * store when findAll or findFirst runs.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value, String.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value, Long.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value, Long.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value, Boolean.class);
    }

    /** Every stored object of the class that meets all conditions, in insertion order. */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        for (E object : Realm.snapshot(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return new RealmResults<E>(found);
    }

    /** The first match in insertion order, or null. */
    public E findFirst() {
        for (E object : Realm.snapshot(clazz)) {
            if (matches(object)) {
                return object;
            }
        }
        return null;
    }

    /** kind is String, Boolean, or Long for any whole number field. */
    private RealmQuery<E> condition(String fieldName, Object value, Class<?> kind) {
        Field field = Realm.findField(clazz, fieldName);
        if (kindOf(field.getType()) != kind) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is of type " + field.getType().getSimpleName()
                    + " and cannot be compared with a " + kind.getSimpleName() + ".");
        }
        fields.add(field);
        values.add(value instanceof Integer ? Long.valueOf((Integer) value) : value);
        return this;
    }

    private static Class<?> kindOf(Class<?> type) {
        if (type == String.class) {
            return String.class;
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.class;
        }
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
            return Long.class;
        }
        return type;
    }

    private boolean matches(E object) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = Realm.read(fields.get(i), object);
            if (actual instanceof Number) {
                actual = ((Number) actual).longValue();
            }
            Object expected = values.get(i);
            if (actual == null ? expected != null : !actual.equals(expected)) {
                return false;
            }
        }
        return true;
    }
}
