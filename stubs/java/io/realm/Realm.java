// Stand-in for the Realm library that keeps objects in memory. There is one store for the whole
// process, keyed by model class; nothing is written to disk.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handle on the shared in-memory store. The store holds the objects themselves, so an object
 * returned by copyToRealm, createObject or a query is the stored one and later edits to its fields
 * are seen by every reader. Objects are matched by identity, never by equals().
 *
 * <p>Write transactions are per thread, as with the real library: data can only be changed on a
 * thread that has called beginTransaction and not yet committed. cancelTransaction only ends the
 * transaction; changes already made are kept. Every method that touches the store locks LOCK, so
 * handles may be used from any thread.
 */
public class Realm {

    private static final Object LOCK = new Object();
    /** Stored objects per model class, in insertion order. */
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<Class<?>, List<RealmObject>>();
    /** Threads with an open write transaction. */
    private static final Set<Thread> WRITERS = Collections.newSetFromMap(new IdentityHashMap<Thread, Boolean>());
    private static RealmConfiguration defaultConfiguration;

    private volatile boolean closed;

    private Realm() {
    }

    /**
     * Starts the store for this process: it begins empty, as memory does in a new process, and a
     * default configuration is set. Calling it again empties the store again.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (LOCK) {
            STORE.clear();
            WRITERS.clear();
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    /** The configuration is kept but has no effect: an empty store never needs a migration. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    /** Returns a new handle on the shared store. Throws IllegalStateException before init. */
    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
        }
        return new Realm();
    }

    public void beginTransaction() {
        checkOpen();
        synchronized (LOCK) {
            if (!WRITERS.add(Thread.currentThread())) {
                throw new IllegalStateException("The Realm is already in a write transaction on this thread.");
            }
        }
    }

    public void commitTransaction() {
        checkOpen();
        endTransaction();
    }

    /** Ends the write transaction without undoing the changes made in it. */
    public void cancelTransaction() {
        checkOpen();
        endTransaction();
    }

    /** Whether this thread has a write transaction open. */
    public boolean isInTransaction() {
        synchronized (LOCK) {
            return WRITERS.contains(Thread.currentThread());
        }
    }

    /** Work run by executeTransaction inside one write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    /** Runs the work in a write transaction, committed when it returns and ended when it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Marks this handle closed; other handles stay usable and the data stays in memory. */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<E>(clazz);
    }

    /** Makes an object with the class's no-argument constructor and stores it. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        E object = newInstance(clazz);
        synchronized (LOCK) {
            checkInTransaction();
            add(object);
        }
        return object;
    }

    /**
     * Stores the object itself (not a copy), together with any model objects its fields point to,
     * and returns it. An object already stored is not added twice.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (LOCK) {
            checkInTransaction();
            add(object);
        }
        return object;
    }

    /** Stores each object as copyToRealm(E) does and returns them in order. */
    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        checkOpen();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        List<E> stored = new ArrayList<E>();
        synchronized (LOCK) {
            checkInTransaction();
            for (E object : objects) {
                if (object == null) {
                    throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
                }
                add(object);
                stored.add(object);
            }
        }
        return stored;
    }

    /**
     * Returns detached copies of stored objects: new instances made with the no-argument
     * constructor, every non-static field copied. Fields holding model objects get copies too.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<E>();
        Map<Object, Object> done = new IdentityHashMap<Object, Object>();
        synchronized (LOCK) {
            for (E object : objects) {
                if (object == null || !isStored(object)) {
                    throw new IllegalArgumentException("Only objects stored in Realm can be copied from it.");
                }
                copies.add(copy(object, done));
            }
        }
        return copies;
    }

    /** Removes every object of every class. */
    public void deleteAll() {
        checkOpen();
        synchronized (LOCK) {
            checkInTransaction();
            STORE.clear();
        }
    }

    // ---- used by RealmObject, RealmQuery and RealmResults ----

    /** Removes one stored object; IllegalStateException if it is not stored. */
    static void remove(RealmObject object) {
        synchronized (LOCK) {
            checkInTransaction();
            List<RealmObject> table = STORE.get(object.getClass());
            int index = table == null ? -1 : indexOf(table, object);
            if (index < 0) {
                throw new IllegalStateException("Object is not in Realm: it was never stored or was already deleted.");
            }
            table.remove(index);
        }
    }

    /** Removes those of the objects still stored; true if any was removed. */
    static boolean removeAll(List<? extends RealmObject> objects) {
        boolean removed = false;
        synchronized (LOCK) {
            checkInTransaction();
            for (RealmObject object : objects) {
                List<RealmObject> table = STORE.get(object.getClass());
                int index = table == null ? -1 : indexOf(table, object);
                if (index >= 0) {
                    table.remove(index);
                    removed = true;
                }
            }
        }
        return removed;
    }

    /** A copy of the list of stored objects of exactly this class. */
    static <E extends RealmObject> List<E> snapshot(Class<E> clazz) {
        List<E> result = new ArrayList<E>();
        synchronized (LOCK) {
            List<RealmObject> table = STORE.get(clazz);
            if (table != null) {
                for (RealmObject object : table) {
                    result.add(clazz.cast(object));
                }
            }
        }
        return result;
    }

    /** The non-static field with this name in the class or its superclasses, accessible. */
    static Field findField(Class<?> clazz, String name) {
        for (Field field : modelFields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in class " + clazz.getSimpleName() + ".");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- private helpers; callers hold LOCK where the store is touched ----

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private static void checkInTransaction() {
        if (!WRITERS.contains(Thread.currentThread())) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static void endTransaction() {
        synchronized (LOCK) {
            if (!WRITERS.remove(Thread.currentThread())) {
                throw new IllegalStateException("No write transaction is open on this thread.");
            }
        }
    }

    private static void add(RealmObject object) {
        List<RealmObject> table = STORE.get(object.getClass());
        if (table == null) {
            table = new ArrayList<RealmObject>();
            STORE.put(object.getClass(), table);
        }
        if (indexOf(table, object) >= 0) {
            return;
        }
        table.add(object);
        for (Field field : modelFields(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                add((RealmObject) value);
            }
        }
    }

    private static boolean isStored(RealmObject object) {
        List<RealmObject> table = STORE.get(object.getClass());
        return table != null && indexOf(table, object) >= 0;
    }

    private static int indexOf(List<RealmObject> table, RealmObject object) {
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T source, Map<Object, Object> done) {
        Object existing = done.get(source);
        if (existing != null) {
            return (T) existing;
        }
        T target = (T) newInstance(source.getClass());
        done.put(source, target);
        for (Field field : modelFields(source.getClass())) {
            Object value = read(field, source);
            if (value instanceof RealmObject) {
                value = copy(value, done);
            }
            try {
                field.set(target, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return target;
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName() + " with a no-argument constructor.", e);
        }
    }

    /** Non-static fields of the class and its superclasses below RealmObject. */
    private static List<Field> modelFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
