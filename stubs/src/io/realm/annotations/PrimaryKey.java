// Stand-in for Realm's io.realm.annotations.PrimaryKey (the Realm database is replaced by the
// in-memory and file-backed stand-in in stubs/src/io/realm): marks the field that identifies a row.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
