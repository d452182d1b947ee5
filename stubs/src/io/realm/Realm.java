// Stand-in for the Realm database (io.realm, realm-android): Realm is served, but its native library
// is built for Android devices only and does not load on the JVM. This stand-in keeps the stored
// objects in memory and writes them to the realm's file (RealmConfiguration: the folder given to
// Realm.init(context), i.e. the app's files folder, and the configured name) as JSON on every commit,
// reading the file back when the realm is opened (see RealmStore). Only what the app calls is here.
//
// A stored class is any RealmModel; its columns are its own fields that are not static, transient or
// @Ignore (found by reflection). Objects of a class that has a generated proxy
// (io.realm.<package_Class>RealmProxy) go through that proxy, as Realm's mediator hands them on:
// queries give proxies bound to the stored row. Other classes take the plain path: the object that
// a query gives is the stored object itself, so a setter called on it in a write transaction is
// stored. copyToRealm* copies unmanaged objects in (by primary key: copyToRealmOrUpdate replaces
// the stored values, copyToRealm of a key already stored throws RealmException); copyFromRealm gives
// detached deep copies.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Realm extends BaseRealm {

    static volatile File filesDir;
    private static RealmConfiguration defaultConfiguration;
    /** Model class to its generated proxy class, or to itself when it has none. */
    private static final Map<Class<?>, Class<?>> PROXIES = new ConcurrentHashMap<>();

    private final RealmSchema schema = new RealmSchema(this);

    Realm(RealmStore store) {
        super(store);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Realm files go to this context's files folder. */
    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        filesDir = context.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    /** This thread's instance; each call must be matched by a close(). */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                if (filesDir == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
            configuration = defaultConfiguration;
        }
        return RealmStore.instance(configuration);
    }

    /** Rewrites the realm's file; only while no instance of it is open. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return RealmStore.compact(configuration);
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin(this);
    }

    /** Ends the write transaction and writes the realm's file. */
    public void commitTransaction() {
        checkIfValid();
        store.commit(this);
    }

    /** Runs the transaction; if it throws, its changes are rolled back and the error passed on. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.inTransaction(this)) store.cancel(this);
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, null);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        if (objects == null) return stored;
        Map<RealmModel, Object> cache = new IdentityHashMap<>();
        for (E object : objects) stored.add(copy(object, true, cache));
        return stored;
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        return copy(object, update, new IdentityHashMap<RealmModel, Object>());
    }

    private <E extends RealmModel> E copy(E object, boolean update, Map<RealmModel, Object> cache) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        checkIfValid();
        store.checkWrite();
        Class<? extends RealmModel> clazz = modelClass(object);
        if (update && getTable(clazz).primaryKey < 0) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        return copyOrUpdate(object, update, cache);
    }

    /** The stored counterpart of object, made or updated from its values (linked objects too). */
    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copyOrUpdate(E object, boolean update, Map<RealmModel, Object> cache) {
        if (object == null) return null;
        Class<? extends RealmModel> clazz = modelClass(object);
        if (proxyClass(clazz) != null) return (E) callProxy(clazz, "copyOrUpdate", this, object, update, cache);
        synchronized (store) {
            Table table = store.table(clazz);
            if (table.contains(object)) {
                table.modCount++; // its setters may have changed it
                return object;
            }
            Object done = cache.get(object);
            if (done != null) return (E) done;
            RealmModel target = null;
            if (table.primaryKey >= 0) {
                Object key = table.get(object, table.primaryKey);
                long row = table.findFirst(table.primaryKey, key);
                if (row != Table.NO_MATCH) {
                    if (!update) Table.throwDuplicatePrimaryKeyException(key);
                    target = table.row(row);
                }
            }
            boolean created = target == null;
            if (created) target = table.newObject();
            cache.put(object, target);
            for (int c = 0; c < table.fields.size(); c++) {
                Object value = table.get(object, c);
                if (value instanceof RealmModel) {
                    value = stored(copyOrUpdate((RealmModel) value, update, cache));
                } else if (value instanceof List) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (List<?>) value) {
                        list.add(element instanceof RealmModel ? stored(copyOrUpdate((RealmModel) element, update, cache)) : element);
                    }
                    value = list;
                }
                table.set(target, c, value);
            }
            if (created) table.add(target);
            else table.modCount++;
            return (E) target;
        }
    }

    /** A detached copy, readable after the realm is closed; linked objects are copied too. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkIfValid();
        return detach(realmObject, new IdentityHashMap<RealmModel, Object>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        if (realmObjects == null) return copies;
        Map<RealmModel, Object> cache = new IdentityHashMap<>();
        for (E object : realmObjects) copies.add(detach(object, cache));
        return copies;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E detach(E object, Map<RealmModel, Object> cache) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        Class<? extends RealmModel> clazz = modelClass(object);
        if (object instanceof RealmObjectProxy) {
            if (!RealmObject.isValid(object)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            return (E) callProxy(clazz, "createDetachedCopy", object, 0, Integer.MAX_VALUE, cache);
        }
        synchronized (store) {
            Table table = store.table(clazz);
            if (!table.contains(object)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            Object done = cache.get(object);
            if (done != null) return (E) done;
            RealmModel copy = table.newObject();
            cache.put(object, copy);
            for (int c = 0; c < table.fields.size(); c++) {
                Object value = table.get(object, c);
                if (value instanceof RealmModel) {
                    value = detach((RealmModel) value, cache);
                } else if (value instanceof List) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (List<?>) value) list.add(element instanceof RealmModel ? detach((RealmModel) element, cache) : element);
                    value = list;
                }
                table.set(copy, c, value);
            }
            return (E) copy;
        }
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        store.delete(getTable(clazz).rows());
    }

    /** Writes the realm's data to another file, which must not exist yet. */
    public void writeCopyTo(File destination) {
        if (destination == null) throw new IllegalArgumentException("The destination argument cannot be null");
        checkIfValid();
        if (destination.exists()) throw new RealmException("File at " + destination.getAbsolutePath() + " already exists.");
        store.save(destination);
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        return store.table(clazz);
    }

    RealmSchema getSchema() {
        return schema;
    }

    /** A new row with the primary key given, handed out as the class's proxy. */
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        checkIfValid();
        store.checkWrite();
        synchronized (store) {
            Table table = store.table(clazz);
            long row = table.primaryKey < 0 ? table.add(table.newObject()) : OsObject.createRowWithPrimaryKey(table, table.primaryKey, primaryKeyValue);
            return handOut(table.row(row), acceptDefaultValue, excludeFields);
        }
    }

    /** What the app gets for a stored object: the object itself, or a proxy bound to its row. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E handOut(RealmModel stored, boolean acceptDefaultValue, List<String> excludeFields) {
        Class<? extends RealmModel> clazz = stored.getClass();
        Class<?> proxy = proxyClass(clazz);
        if (proxy == null) return (E) stored;
        Table table = store.table(clazz);
        RealmObjectContext context = objectContext.get();
        context.set(this, table.getUncheckedRow(table.keyOf(stored)), schema.getColumnInfo(clazz), acceptDefaultValue, excludeFields);
        try {
            Constructor<?> constructor = proxy.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not make a " + proxy.getName(), e);
        } finally {
            context.clear();
        }
    }

    <E extends RealmModel> List<E> handOut(List<RealmModel> stored) {
        List<E> objects = new ArrayList<>(stored.size());
        for (RealmModel o : stored) objects.add(this.<E>handOut(o, false, Collections.<String>emptyList()));
        return objects;
    }

    /** The stored object behind what the app holds (a proxy's row object, else the object). */
    static RealmModel stored(RealmModel object) {
        return object instanceof RealmObjectProxy ? ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObject() : object;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends RealmModel> modelClass(RealmModel object) {
        Class<?> clazz = object.getClass();
        return (Class<? extends RealmModel>) (object instanceof RealmObjectProxy ? clazz.getSuperclass() : clazz);
    }

    static Class<?> proxyClass(Class<?> model) {
        Class<?> proxy = PROXIES.get(model);
        if (proxy == null) {
            try {
                proxy = Class.forName("io.realm." + model.getName().replace('.', '_') + "RealmProxy", true, model.getClassLoader());
            } catch (ClassNotFoundException e) {
                proxy = model;
            }
            PROXIES.put(model, proxy);
        }
        return proxy == model ? null : proxy;
    }

    /** Calls a static method of the model's generated proxy, as Realm's mediator does. */
    static Object callProxy(Class<?> model, String name, Object... args) {
        for (Method m : proxyClass(model).getDeclaredMethods()) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) continue;
            try {
                m.setAccessible(true);
                return m.invoke(null, args);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                if (e.getCause() instanceof Error) throw (Error) e.getCause();
                throw new RealmException(name, e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException(proxyClass(model).getName() + " has no method " + name);
    }
}
