// Stand-in for Realm's io.realm.Case (see Realm.java): whether a string condition heeds case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
