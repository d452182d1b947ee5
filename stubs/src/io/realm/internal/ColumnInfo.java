// Stand-in for Realm's io.realm.internal.ColumnInfo (see stubs/src/io/realm/Realm.java): the base of
// a generated proxy's column indices, looked up by name in the opened schema.
package io.realm.internal;

public abstract class ColumnInfo {

    protected ColumnInfo(int columnCount) {
    }

    protected ColumnInfo(ColumnInfo src, boolean mutable) {
    }

    protected final long addColumnDetails(String javaName, String internalName, OsObjectSchemaInfo objectSchemaInfo) {
        return objectSchemaInfo.columnIndex(internalName);
    }

    protected abstract ColumnInfo copy(boolean mutable);

    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
