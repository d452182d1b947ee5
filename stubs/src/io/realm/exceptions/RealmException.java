// Stand-in for Realm's io.realm.exceptions.RealmException (see stubs/src/io/realm/Realm.java):
// thrown for a duplicate primary key, a changed primary key and a file that cannot be written.
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
