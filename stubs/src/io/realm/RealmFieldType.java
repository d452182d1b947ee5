// Stand-in for Realm's io.realm.RealmFieldType (see Realm.java): the column types that the
// generated proxies name in their schema.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    FLOAT
}
