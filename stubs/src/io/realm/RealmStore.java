// Part of the Realm stand-in (see Realm.java): the data of one realm file, shared by that file's
// instances on every thread. It holds one Table per stored class, lets one thread at a time write
// (with rollback when the transaction is cancelled), and writes the whole store to the realm's file
// on each commit as JSON: {"schemaVersion": n, "tables": {"<class name>": [{"<field>": value}]}}.
// Dates are written as milliseconds; a field holding a stored object, or a RealmList of them, holds
// the positions of those objects in their own table's array.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.realm.exceptions.RealmException;
import io.realm.internal.Table;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    /** The open stores by file path. */
    static final Map<String, RealmStore> OPEN = new HashMap<>();
    /** Run after every commit (RealmRecyclerViewAdapter's auto update). */
    static final List<Runnable> LISTENERS = new CopyOnWriteArrayList<>();

    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .serializeSpecialFloatingPointValues()
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                @Override
                public void write(JsonWriter out, Date value) throws IOException {
                    out.value(value.getTime());
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    return new Date(in.nextLong());
                }
            }.nullSafe())
            .create();

    final RealmConfiguration configuration;
    final Map<Class<?>, Table> tables = new LinkedHashMap<>();
    private final Map<Long, Realm> instances = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Runnable writeCheck = new Runnable() {
        @Override
        public void run() {
            checkWrite();
        }
    };
    private volatile Realm writer;
    private Map<Table, Object> mementos;
    private long commits;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** This thread's instance of the realm, opened (and its file read) if it is not open yet. */
    static Realm instance(RealmConfiguration configuration) {
        synchronized (OPEN) {
            RealmStore store = OPEN.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore(configuration);
                store.load();
                OPEN.put(configuration.getPath(), store);
            }
            Realm realm = store.instances.get(Thread.currentThread().getId());
            if (realm == null) {
                realm = new Realm(store);
                store.instances.put(realm.threadId, realm);
            }
            realm.references++;
            return realm;
        }
    }

    void release(BaseRealm realm) {
        synchronized (OPEN) {
            if (realm.closed || --realm.references > 0) return;
            if (writer == realm) cancel((Realm) realm);
            realm.closed = true;
            instances.remove(realm.threadId);
            if (instances.isEmpty()) {
                OPEN.remove(configuration.getPath());
                for (Table t : tables.values()) t.release();
            }
        }
    }

    /** The open store that holds this (not proxied) object, or null when it is unmanaged. */
    static RealmStore owner(RealmModel object) {
        synchronized (OPEN) {
            for (RealmStore store : OPEN.values()) {
                synchronized (store) {
                    Table t = store.tables.get(object.getClass());
                    if (t != null && t.contains(object)) return store;
                }
            }
        }
        return null;
    }

    synchronized Table table(Class<? extends RealmModel> clazz) {
        Table t = tables.get(clazz);
        if (t == null) {
            t = new Table(clazz, writeCheck);
            tables.put(clazz, t);
        }
        return t;
    }

    /** Changes with every write, commit and rollback; live results compare it. */
    synchronized long generation() {
        long generation = commits;
        for (Table t : tables.values()) generation += t.modCount;
        return generation;
    }

    void checkWrite() {
        Realm w = writer;
        if (w == null || w.threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    boolean inTransaction(Realm realm) {
        return writer == realm;
    }

    void begin(Realm realm) {
        if (writer == realm) throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        writeLock.lock();
        synchronized (this) {
            writer = realm;
            mementos = new HashMap<>();
            for (Table t : tables.values()) mementos.put(t, t.memento());
        }
    }

    void commit(Realm realm) {
        if (writer != realm) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        try {
            synchronized (this) {
                commits++;
                save(configuration.file);
            }
        } finally {
            end();
        }
        // Listeners run synchronously on the committing thread after every commit, whatever
        // changed, while Realm delivers change notifications asynchronously through each thread's
        // Looper.
        for (Runnable listener : LISTENERS) listener.run();
    }

    void cancel(Realm realm) {
        if (writer != realm) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        synchronized (this) {
            for (Table t : tables.values()) t.restore(mementos.get(t));
            commits++;
        }
        end();
    }

    private void end() {
        synchronized (this) {
            writer = null;
            mementos = null;
        }
        writeLock.unlock();
    }

    /** Deletes stored objects, and the links other stored objects hold to them. */
    void delete(Collection<? extends RealmModel> objects) {
        checkWrite();
        synchronized (this) {
            Set<RealmModel> deleted = Collections.newSetFromMap(new IdentityHashMap<RealmModel, Boolean>());
            for (RealmModel o : objects) {
                Table t = tables.get(o.getClass());
                if (t != null && t.remove(o)) deleted.add(o);
            }
            if (deleted.isEmpty()) return;
            for (Table t : tables.values()) {
                for (int c = 0; c < t.fields.size(); c++) {
                    Field f = t.fields.get(c);
                    if (!Table.isLink(f) && Table.linkListType(f) == null) continue;
                    for (RealmModel o : t.rows()) {
                        Object value = t.get(o, c);
                        if (value instanceof List) ((List<?>) value).removeAll(deleted);
                        else if (deleted.contains(value)) t.set(o, c, null);
                    }
                }
            }
        }
    }

    private void load() {
        File file = configuration.file;
        if (file.exists()) {
            JsonObject root = read(file).getAsJsonObject();
            long version = root.get("schemaVersion").getAsLong();
            if (version == configuration.schemaVersion) {
                read(root.getAsJsonObject("tables"));
            } else if (!configuration.deleteRealmIfMigrationNeeded) {
                // Any version difference throws RealmException here, while Realm throws
                // RealmMigrationNeededException when a migration is needed.
                throw new RealmException("Migration is required due to the schema version: the file has " + version + ", the configuration " + configuration.schemaVersion);
            }
        }
        save(file);
    }

    private void read(JsonObject json) {
        Map<Class<?>, List<RealmModel>> byPosition = new HashMap<>();
        List<Object[]> links = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            Class<? extends RealmModel> clazz;
            try {
                clazz = Class.forName(e.getKey(), false, RealmStore.class.getClassLoader()).asSubclass(RealmModel.class);
            } catch (ClassNotFoundException | ClassCastException ex) {
                continue;
            }
            Table t = table(clazz);
            List<RealmModel> objects = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                RealmModel o = t.newObject();
                for (int c = 0; c < t.fields.size(); c++) {
                    Field f = t.fields.get(c);
                    JsonElement value = row.getAsJsonObject().get(f.getName());
                    if (value == null || (value.isJsonNull() && f.getType().isPrimitive())) continue;
                    if (Table.isLink(f) || Table.linkListType(f) != null) links.add(new Object[]{t, o, c, value});
                    else t.set(o, c, GSON.fromJson(value, f.getGenericType()));
                }
                t.add(o);
                objects.add(o);
            }
            byPosition.put(clazz, objects);
        }
        for (Object[] link : links) {
            Table t = (Table) link[0];
            int c = (Integer) link[2];
            Field f = t.fields.get(c);
            JsonElement value = (JsonElement) link[3];
            List<RealmModel> targets = byPosition.get(Table.isLink(f) ? f.getType() : Table.linkListType(f));
            if (targets == null) targets = Collections.emptyList();
            Object resolved = null;
            if (Table.isLink(f)) {
                resolved = at(targets, value);
            } else if (!value.isJsonNull()) {
                RealmList<RealmModel> list = new RealmList<>();
                for (JsonElement position : value.getAsJsonArray()) {
                    RealmModel target = at(targets, position);
                    if (target != null) list.add(target);
                }
                resolved = list;
            }
            t.set((RealmModel) link[1], c, resolved);
        }
    }

    private static RealmModel at(List<RealmModel> objects, JsonElement position) {
        return position.isJsonNull() || position.getAsInt() >= objects.size() ? null : objects.get(position.getAsInt());
    }

    /** Writes the whole store to a file (the realm's own, or a copy). */
    synchronized void save(File file) {
        Map<RealmModel, Integer> positions = new IdentityHashMap<>();
        for (Table t : tables.values()) {
            int i = 0;
            for (RealmModel o : t.rows()) positions.put(o, i++);
        }
        JsonObject json = new JsonObject();
        for (Table t : tables.values()) {
            JsonArray rows = new JsonArray();
            for (RealmModel o : t.rows()) {
                JsonObject row = new JsonObject();
                for (int c = 0; c < t.fields.size(); c++) {
                    Field f = t.fields.get(c);
                    Object value = t.get(o, c);
                    JsonElement element;
                    if (Table.isLink(f)) {
                        element = value == null || positions.get(value) == null ? JsonNull.INSTANCE : new JsonPrimitive(positions.get(value));
                    } else if (Table.linkListType(f) != null && value != null) {
                        JsonArray list = new JsonArray();
                        for (Object target : (List<?>) value) {
                            if (positions.get(target) != null) list.add(positions.get(target));
                        }
                        element = list;
                    } else {
                        element = GSON.toJsonTree(value, f.getGenericType());
                    }
                    row.add(f.getName(), element);
                }
                rows.add(row);
            }
            json.add(t.clazz.getName(), rows);
        }
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", configuration.schemaVersion);
        root.add("tables", json);
        write(root, file);
    }

    private static JsonElement read(File file) {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        } catch (IOException | RuntimeException e) {
            throw new RealmException("Could not read the Realm file " + file.getAbsolutePath(), e);
        }
    }

    private static void write(JsonElement json, File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(json, out);
        } catch (IOException e) {
            throw new RealmException("Could not write the Realm file " + file.getAbsolutePath(), e);
        }
    }

    /** Rewrites a closed realm's file; false while the realm is open or when it has no file. */
    static boolean compact(RealmConfiguration configuration) {
        synchronized (OPEN) {
            if (OPEN.containsKey(configuration.getPath()) || !configuration.file.exists()) return false;
            write(read(configuration.file), configuration.file);
            return true;
        }
    }
}
