// Stand-in for Realm Java (not served): io.realm.RealmObject under its obfuscated name `ah`.
package io.realm;

public abstract class ah {

    /** deleteFromRealm */
    public final void w() {
        Realm.remove(this);
    }
}
