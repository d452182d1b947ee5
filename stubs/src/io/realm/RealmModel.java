// Stand-in for Realm's io.realm.RealmModel (see Realm.java): the marker of every stored class.
package io.realm;

public interface RealmModel {
}
