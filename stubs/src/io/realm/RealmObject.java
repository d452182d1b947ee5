// Stand-in for Realm's io.realm.RealmObject (see Realm.java): the base of the stored classes. A
// generated proxy is bound to its realm and row here, before its own constructor runs.
package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {

    public RealmObject() {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /** Deletes this stored object; it must be managed, in a write transaction. */
    public final void deleteFromRealm() {
        RealmStore store = null;
        RealmModel stored = this;
        if (this instanceof RealmObjectProxy) {
            ProxyState<?> state = ((RealmObjectProxy) this).realmGet$proxyState();
            state.getRealm$realm().checkIfValid();
            store = state.getRealm$realm().store;
            stored = state.getRow$realm().getObject();
        } else {
            store = RealmStore.owner(this);
        }
        if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        store.delete(Collections.singletonList(stored));
    }

    /** Unmanaged objects are always valid; a proxy is valid while its realm is open and its row exists. */
    public static <E extends RealmModel> boolean isValid(E object) {
        if (!(object instanceof RealmObjectProxy)) return true;
        ProxyState<?> state = ((RealmObjectProxy) object).realmGet$proxyState();
        Row row = state.getRow$realm();
        return state.getRealm$realm() != null && !state.getRealm$realm().closed && row != null && row.isAttached();
    }
}
