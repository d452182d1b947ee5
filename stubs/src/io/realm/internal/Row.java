// Stand-in for Realm's io.realm.internal.Row (see stubs/src/io/realm/Realm.java): one row of a
// Table as a generated proxy reads and writes it, by column index.
package io.realm.internal;

import io.realm.RealmModel;

/**
 * Row is a final class in this stub that reads and writes fields of a stored object by reflection,
 * unlike Realm, where Row is an interface that UncheckedRow implements.
 */
public final class Row {

    private final Table table;
    private final long index;

    Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return index;
    }

    public boolean isAttached() {
        return table.row(index) != null;
    }

    /** The stored object that holds this row's values. */
    public RealmModel getObject() {
        RealmModel object = table.row(index);
        if (object == null) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        return object;
    }

    private Object get(long column) {
        return table.get(getObject(), (int) column);
    }

    public String getString(long column) {
        return (String) get(column);
    }

    public long getLong(long column) {
        return ((Number) get(column)).longValue();
    }

    public float getFloat(long column) {
        return ((Number) get(column)).floatValue();
    }

    public boolean getBoolean(long column) {
        return (Boolean) get(column);
    }

    public boolean isNull(long column) {
        return get(column) == null;
    }

    public void setString(long column, String value) {
        table.setValue(column, index, value);
    }

    public void setLong(long column, long value) {
        table.setValue(column, index, value);
    }

    public void setFloat(long column, float value) {
        table.setValue(column, index, value);
    }

    public void setBoolean(long column, boolean value) {
        table.setValue(column, index, value);
    }

    public void setNull(long column) {
        table.setValue(column, index, null);
    }
}
