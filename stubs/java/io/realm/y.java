// Stand-in for Realm Java (not served): io.realm.Realm under its obfuscated name `y`, over the same
// in-memory store. y() getDefaultInstance, a(tx) executeTransaction, a(tx, ok, err) and b(tx)
// executeTransactionAsync (run at once on the calling thread); `y.b` = Transaction with c/b_2 callbacks.
package io.realm;

public class y extends Realm {

    y(RealmConfiguration configuration) {
        super(configuration);
    }

    /** getDefaultInstance */
    public static y y() {
        return new y(defaultConfiguration());
    }

    /** executeTransaction */
    public void a(b transaction) {
        begin();
        try {
            transaction.a(this);
        } finally {
            i();
        }
    }

    /** executeTransactionAsync with success and error callbacks */
    public void a(b transaction, b.c onSuccess, b.b_2 onError) {
        try {
            a(transaction);
        } catch (Throwable error) {
            if (onError != null) onError.a(error);
            return;
        }
        if (onSuccess != null) onSuccess.a();
    }

    /** executeTransactionAsync */
    public void b(b transaction) {
        a(transaction, null, null);
    }

    public interface b {
        void a(y realm);

        interface c {
            void a();
        }

        interface b_2 {
            void a(Throwable error);
        }
    }
}
