// Stand-in for Realm Java (not served): io.realm.RealmQuery over the in-memory store.
// Field names are the @RealmField names of the model, else its Java field names.
package io.realm;

import io.realm.annotations.RealmField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Each query re-reads and filters a copy of the whole table in Java, and its results are a fixed
 * snapshot, unlike Realm's live results, which update themselves.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, final Object value) {
        final Field field = field(fieldName);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return same(Realm.read(field, object), value);
            }
        });
        return this;
    }

    /** Both ends included. */
    public RealmQuery<E> between(String fieldName, final Object from, final Object to) {
        final Field field = field(fieldName);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object v = Realm.read(field, object);
                return v != null && compare(v, from) >= 0 && compare(v, to) <= 0;
            }
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName, final Sort sort) {
        final Field field = field(fieldName);
        order = new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                int c = RealmQuery.compare(Realm.read(field, o1), Realm.read(field, o2));
                return sort == Sort.DESCENDING ? -c : c;
            }
        };
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    /** Null when nothing matches. */
    public Number max(String fieldName) {
        // A field that holds no numbers gives null here, whereas Realm rejects a non-numeric field
        // with IllegalArgumentException.
        Field field = field(fieldName);
        Number max = null;
        for (E object : matches()) {
            Object v = Realm.read(field, object);
            if (v instanceof Number && (max == null || compare(v, max) > 0)) {
                max = (Number) v;
            }
        }
        return max;
    }

    private List<E> matches() {
        List<E> found = realm.all(clazz);
        for (Iterator<E> it = found.iterator(); it.hasNext(); ) {
            E object = it.next();
            for (Condition condition : conditions) {
                if (!condition.matches(object)) {
                    it.remove();
                    break;
                }
            }
        }
        if (order != null) {
            Collections.sort(found, order);
        }
        return found;
    }

    private Field field(String name) {
        List<Field> fields = Realm.fields(clazz);
        for (Field f : fields) {
            RealmField stored = f.getAnnotation(RealmField.class);
            if (stored != null && (name.equals(stored.value()) || name.equals(stored.name()))) return f;
        }
        for (Field f : fields) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private interface Condition {
        boolean matches(Object object);
    }
}
