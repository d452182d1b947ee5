// Stand-in for Realm's io.realm.RealmList (see Realm.java): a to-many field of a stored class.
// Unmanaged it is a plain list; in a stored object it holds the stored elements, and the file keeps
// it as the positions of those elements in their own table.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    public RealmList() {
    }
}
