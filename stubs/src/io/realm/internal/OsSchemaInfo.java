// Stand-in for Realm's io.realm.internal.OsSchemaInfo (see stubs/src/io/realm/Realm.java): the schema
// of the stored tables, from which a generated proxy's ColumnInfo learns its column indices.
package io.realm.internal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OsSchemaInfo {

    private final Table table;

    /** The schema as far as the one table asked about; the column order is the table's. */
    public OsSchemaInfo(Table table) {
        this.table = table;
    }

    public OsObjectSchemaInfo getObjectSchemaInfo(String className) {
        if (!className.equals(table.getName())) throw new IllegalArgumentException("Class '" + className + "' is not in this schema.");
        List<String> names = new ArrayList<>();
        for (Field f : table.fields) names.add(f.getName());
        return new OsObjectSchemaInfo(className, names);
    }
}
