// Stand-in for Realm's io.realm.internal.Table (see stubs/src/io/realm/Realm.java). One table holds
// the stored objects of one class. The columns are the class's own fields that are not static,
// transient or @Ignore; a row is a plain instance of the class whose fields hold the values, found by
// a key that does not change while the row exists. The "native" pointer only names the table for the
// static methods that the generated proxies call.
package io.realm.internal;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Table {

    public static final long NO_MATCH = -1;

    private static final Map<Long, Table> TABLES = new ConcurrentHashMap<>();
    private static final AtomicLong POINTERS = new AtomicLong();

    public final Class<? extends RealmModel> clazz;
    public final List<Field> fields = new ArrayList<>();
    public final int primaryKey;
    /** Grows with every change, so results know when to run their query again. */
    public long modCount;
    private final Runnable writeCheck;
    private final LinkedHashMap<Long, RealmModel> rows = new LinkedHashMap<>();
    private final Map<RealmModel, Long> keys = new IdentityHashMap<>();
    private final long nativePtr = POINTERS.incrementAndGet();
    private long nextKey;

    /** writeCheck throws when the calling thread is not in a write transaction. */
    public Table(Class<? extends RealmModel> clazz, Runnable writeCheck) {
        this.clazz = clazz;
        this.writeCheck = writeCheck;
        int pk = -1;
        for (Field f : clazz.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) continue;
            f.setAccessible(true);
            if (f.isAnnotationPresent(PrimaryKey.class)) pk = fields.size();
            fields.add(f);
        }
        primaryKey = pk;
        TABLES.put(nativePtr, this);
    }

    /** Forgets the pointer once the realm that owns the table is closed. */
    public void release() {
        TABLES.remove(nativePtr);
    }

    public String getName() {
        return clazz.getSimpleName();
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public int column(String name) {
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).getName().equals(name)) return i;
        }
        return -1;
    }

    /** A field holding one stored object. */
    public static boolean isLink(Field f) {
        return RealmModel.class.isAssignableFrom(f.getType());
    }

    /** A RealmList field of stored objects, or null. */
    public static Class<?> linkListType(Field f) {
        if (!RealmList.class.isAssignableFrom(f.getType()) || !(f.getGenericType() instanceof ParameterizedType)) return null;
        java.lang.reflect.Type t = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        return t instanceof Class && RealmModel.class.isAssignableFrom((Class<?>) t) ? (Class<?>) t : null;
    }

    public RealmModel newObject() {
        try {
            java.lang.reflect.Constructor<? extends RealmModel> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Class " + clazz.getName() + " needs a constructor without arguments.", e);
        }
    }

    public Object get(RealmModel object, int column) {
        try {
            return fields.get(column).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a value as it is, numbers converted to the field's type; no write check. */
    public void set(RealmModel object, int column, Object value) {
        Field f = fields.get(column);
        Class<?> t = f.getType();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (t == int.class || t == Integer.class) value = n.intValue();
            else if (t == long.class || t == Long.class) value = n.longValue();
            else if (t == float.class || t == Float.class) value = n.floatValue();
            else if (t == double.class || t == Double.class) value = n.doubleValue();
            else if (t == short.class || t == Short.class) value = n.shortValue();
            else if (t == byte.class || t == Byte.class) value = n.byteValue();
        }
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<RealmModel> rows() {
        return new ArrayList<>(rows.values());
    }

    public RealmModel row(long key) {
        return rows.get(key);
    }

    public long keyOf(RealmModel object) {
        Long key = keys.get(object);
        return key == null ? NO_MATCH : key;
    }

    public boolean contains(RealmModel object) {
        return keys.containsKey(object);
    }

    public long add(RealmModel object) {
        long key = nextKey++;
        rows.put(key, object);
        keys.put(object, key);
        modCount++;
        return key;
    }

    public boolean remove(RealmModel object) {
        Long key = keys.remove(object);
        if (key == null) return false;
        rows.remove(key);
        modCount++;
        return true;
    }

    /** Equal values; numbers of any type compare by value. */
    public static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : a.equals(b);
    }

    /** Order of two values: null first, numbers by value, then strings, booleans and dates. */
    @SuppressWarnings("unchecked")
    public static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable) return ((Comparable<Object>) a).compareTo(b);
        return 0;
    }

    public long findFirst(long column, Object value) {
        for (Map.Entry<Long, RealmModel> e : rows.entrySet()) {
            if (same(get(e.getValue(), (int) column), value)) return e.getKey();
        }
        return NO_MATCH;
    }

    public long findFirstNull(long column) {
        return findFirst(column, null);
    }

    public long findFirstString(long column, String value) {
        return findFirst(column, value);
    }

    public Row getUncheckedRow(long index) {
        return new Row(this, index);
    }

    /** A proxy's write: allowed in a write transaction only, and on a row that still exists. */
    void setValue(long column, long row, Object value) {
        writeCheck.run();
        RealmModel object = rows.get(row);
        if (object == null) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        set(object, (int) column, value);
        modCount++;
    }

    public void setBoolean(long column, long row, boolean value, boolean isDefault) {
        setValue(column, row, value);
    }

    public void setLong(long column, long row, long value, boolean isDefault) {
        setValue(column, row, value);
    }

    public void setFloat(long column, long row, float value, boolean isDefault) {
        setValue(column, row, value);
    }

    public void setString(long column, long row, String value, boolean isDefault) {
        setValue(column, row, value);
    }

    public void setNull(long column, long row, boolean isDefault) {
        setValue(column, row, null);
    }

    private static Table table(long nativePtr) {
        Table t = TABLES.get(nativePtr);
        if (t == null) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        return t;
    }

    public static long nativeFindFirstNull(long nativePtr, long column) {
        return table(nativePtr).findFirstNull(column);
    }

    public static long nativeFindFirstString(long nativePtr, long column, String value) {
        return table(nativePtr).findFirstString(column, value);
    }

    public static void nativeSetBoolean(long nativePtr, long column, long row, boolean value, boolean isDefault) {
        table(nativePtr).setValue(column, row, value);
    }

    public static void nativeSetLong(long nativePtr, long column, long row, long value, boolean isDefault) {
        table(nativePtr).setValue(column, row, value);
    }

    public static void nativeSetFloat(long nativePtr, long column, long row, float value, boolean isDefault) {
        table(nativePtr).setValue(column, row, value);
    }

    public static void nativeSetString(long nativePtr, long column, long row, String value, boolean isDefault) {
        table(nativePtr).setValue(column, row, value);
    }

    public static void nativeSetNull(long nativePtr, long column, long row, boolean isDefault) {
        table(nativePtr).setValue(column, row, null);
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new RealmException("Primary key value already exists: " + value + " .");
    }

    /** The rows and their values, for rollback when a write transaction is cancelled. */
    public Object memento() {
        Map<RealmModel, Object[]> values = new IdentityHashMap<>();
        for (RealmModel o : rows.values()) {
            Object[] v = new Object[fields.size() * 2];
            for (int i = 0; i < fields.size(); i++) {
                v[2 * i] = get(o, i);
                if (v[2 * i] instanceof List) v[2 * i + 1] = new ArrayList<>((List<?>) v[2 * i]);
            }
            values.put(o, v);
        }
        return new Object[]{new LinkedHashMap<>(rows), values};
    }

    /** Puts back what memento saw; null (a table made during the transaction) empties the table. */
    @SuppressWarnings("unchecked")
    public void restore(Object memento) {
        rows.clear();
        keys.clear();
        modCount++;
        if (memento == null) return;
        rows.putAll((Map<Long, RealmModel>) ((Object[]) memento)[0]);
        for (Map.Entry<Long, RealmModel> e : rows.entrySet()) keys.put(e.getValue(), e.getKey());
        for (Map.Entry<RealmModel, Object[]> e : ((Map<RealmModel, Object[]>) ((Object[]) memento)[1]).entrySet()) {
            Object[] v = e.getValue();
            for (int i = 0; i < fields.size(); i++) {
                set(e.getKey(), i, v[2 * i]);
                if (v[2 * i + 1] != null) {
                    List<Object> list = (List<Object>) v[2 * i];
                    list.clear();
                    list.addAll((List<Object>) v[2 * i + 1]);
                }
            }
        }
    }

    /** Whether a column holds numbers, as max() needs. */
    public static boolean isNumber(Class<?> t) {
        return Number.class.isAssignableFrom(t) || (t.isPrimitive() && t != boolean.class && t != char.class);
    }
}
