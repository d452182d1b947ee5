// Stand-in for Realm's io.realm.RealmResults (see Realm.java): the live result of a query. It runs
// its query again whenever the realm has changed since the last read; an iterator walks the result
// as it was when the iterator was made.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmQuery<E> query;
    private List<E> objects;
    private long generation;

    RealmResults(Realm realm, Class<E> clazz, RealmQuery<E> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
    }

    private List<E> objects() {
        synchronized (realm.store) {
            long now = realm.store.generation();
            if (objects == null || now != generation) {
                objects = realm.handOut(query.evaluate());
                generation = now;
            }
            return objects;
        }
    }

    /** The stored objects behind the results. */
    List<RealmModel> stored() {
        List<RealmModel> stored = new ArrayList<>();
        for (E object : objects()) stored.add(Realm.stored(object));
        return stored;
    }

    @Override
    public E get(int location) {
        return objects().get(location);
    }

    @Override
    public int size() {
        return objects().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(objects()).iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, this);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    /** Deletes every object in the results from the realm; in a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        List<RealmModel> stored = stored();
        realm.store.delete(stored);
        return !stored.isEmpty();
    }
}
