// Stand-in for Realm's io.realm.internal.RealmObjectProxy (see stubs/src/io/realm/Realm.java): what a
// generated proxy class implements; CacheData keeps the copies made by createDetachedCopy.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy {

    void realm$injectObjectContext();

    ProxyState<?> realmGet$proxyState();

    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
