// Stand-in for Realm's io.realm.OrderedRealmCollection (see Realm.java): the list type shared by
// RealmResults and RealmList, as RealmRecyclerViewAdapter takes it.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
