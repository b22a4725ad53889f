// Stand-in for Realm Java (not served): io.realm.Realm as a small in-memory object store, one per
// configuration (files directory + name), shared by every instance. executeTransactionAsync runs the
// transaction at once on the calling thread.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Objects live in a process-wide in-memory map keyed by configuration path, not in a file, so
 * nothing outlives the process; unlike Realm, instances are not tied to a thread or
 * reference-counted, and getDefaultInstance builds a new one on each call.
 */
@SuppressWarnings("unchecked")
public class Realm {
    private static final Map<String, Map<Class<?>, List<Object>>> STORES = new HashMap<>();
    private static boolean initialized;
    private static String directory = ".";
    private static RealmConfiguration defaultConfiguration;

    final RealmConfiguration configuration;
    private boolean inTransaction;
    private boolean closed;

    Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Remembers the app's files directory: a store belongs to its directory and name, as a Realm file does. */
    public static synchronized void init(Context context) {
        initialized = true;
        if (context != null && context.getFilesDir() != null) {
            directory = context.getFilesDir().getAbsolutePath();
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm(defaultConfiguration());
    }

    static synchronized String directory() {
        return directory;
    }

    static synchronized RealmConfiguration defaultConfiguration() {
        if (!initialized || defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return defaultConfiguration;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy, replacing the record with the same @PrimaryKey value. */
    public <E> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        // The flags are ignored, and a class with no @PrimaryKey field gets a new copy appended,
        // whereas Realm throws IllegalArgumentException.
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (STORES) {
            List<Object> table = table(object.getClass());
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object id = read(key, object);
                for (Object stored : table) {
                    if (id == null ? read(key, stored) == null : id.equals(read(key, stored))) {
                        copyFields(object, stored);
                        return (E) stored;
                    }
                }
            }
            E copy = newInstance((Class<E>) object.getClass());
            copyFields(object, copy);
            table.add(copy);
            return copy;
        }
    }

    public void executeTransaction(Transaction transaction) {
        begin();
        try {
            transaction.execute(this);
        } finally {
            // Changes made before the transaction throws are kept, since nothing is rolled back,
            // whereas Realm cancels the transaction and discards them.
            inTransaction = false;
        }
    }

    /** Runs at once on the calling thread, then calls back. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        // Realm runs the transaction on a background thread and posts the callbacks to the
        // caller's looper, whereas here either callback has already run before this method
        // returns.
        try {
            executeTransaction(transaction);
        } catch (Throwable error) {
            if (onError != null) onError.onError(error);
            return;
        }
        if (onSuccess != null) onSuccess.onSuccess();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    void begin() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
        inTransaction = true;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    // ---- the store ----

    /** Snapshot of the stored objects of a class. */
    <E> List<E> all(Class<E> clazz) {
        synchronized (STORES) {
            return new ArrayList<>((List<E>) table(clazz));
        }
    }

    List<Object> table(Class<?> clazz) {
        synchronized (STORES) {
            Map<Class<?>, List<Object>> store = STORES.get(configuration.path);
            if (store == null) {
                store = new HashMap<>();
                STORES.put(configuration.path, store);
            }
            List<Object> table = store.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                store.put(clazz, table);
            }
            return table;
        }
    }

    /** Removes a stored object (by identity) from whichever store holds it. */
    static boolean remove(Object object) {
        synchronized (STORES) {
            for (Map<Class<?>, List<Object>> store : STORES.values()) {
                List<Object> table = store.get(object.getClass());
                if (table == null) continue;
                for (Iterator<Object> it = table.iterator(); it.hasNext(); ) {
                    if (it.next() == object) {
                        it.remove();
                        return true;
                    }
                }
            }
            return false;
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass())) {
                f.set(to, f.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("A Realm model class needs a no-argument constructor: " + clazz, e);
        }
    }
}
