// Stand-in for Realm Java (not served): io.realm.internal.RealmObjectProxy.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
