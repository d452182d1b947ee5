// Stand-in for Realm's io.realm.internal.OsObject (see stubs/src/io/realm/Realm.java): makes a row
// that holds only its primary key, as the generated proxies' insert methods ask.
package io.realm.internal;

import io.realm.RealmModel;

public final class OsObject {

    private OsObject() {
    }

    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumn, Object primaryKeyValue) {
        if (table.findFirst(primaryKeyColumn, primaryKeyValue) != Table.NO_MATCH) Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        RealmModel object = table.newObject();
        table.set(object, (int) primaryKeyColumn, primaryKeyValue);
        return table.add(object);
    }
}
