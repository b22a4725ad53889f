// Stand-in for Realm Java (not served): io.realm.Sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
