// Stand-in for Realm Java (not served): io.realm.RealmConfiguration; its path (the files directory given to
// Realm.init plus the name) picks the in-memory store.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final String path;

    RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        /**
         * This stub has no init check; Realm throws here if Realm.init was not called first.
         */
        private final String directory = Realm.directory();
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** An in-memory store never migrates. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, name).getPath());
        }
    }
}
