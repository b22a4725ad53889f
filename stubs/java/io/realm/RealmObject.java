// Stand-in for Realm Java (not served): io.realm.RealmObject.
package io.realm;

public abstract class RealmObject {

    /**
     * An object in no store is silently ignored here; Realm throws for an unmanaged object.
     */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
