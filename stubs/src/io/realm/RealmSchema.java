// Stand-in for Realm's io.realm.RealmSchema (see Realm.java): gives a generated proxy its ColumnInfo,
// made by the proxy's own createColumnInfo from the stored table's columns.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.HashMap;
import java.util.Map;

final class RealmSchema {

    private final Realm realm;
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();

    RealmSchema(Realm realm) {
        this.realm = realm;
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo info = columnInfos.get(clazz);
        if (info == null) {
            info = (ColumnInfo) Realm.callProxy(clazz, "createColumnInfo", new OsSchemaInfo(realm.getTable(clazz)));
            columnInfos.put(clazz, info);
        }
        return info;
    }
}
