// Stand-in for Realm Java (not served): io.realm.internal.RealmObjectProxy under its obfuscated name `m`.
package io.realm.internal;

public interface m {
    void j_();
}
