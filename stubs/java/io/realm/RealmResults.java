// Stand-in for Realm Java (not served): io.realm.RealmResults, a list of the stored objects a query found.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> items;

    RealmResults(List<E> items) {
        // Fixed snapshot here; Realm's results update live.
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean deleteAllFromRealm() {
        boolean deleted = false;
        for (E item : items) {
            deleted |= Realm.remove(item);
        }
        items.clear();
        return deleted;
    }
}
