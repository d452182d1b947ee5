// Stand-in for Realm's io.realm.annotations.Ignore (see stubs/src/io/realm/Realm.java): a field
// marked with it is not a column, so it is neither stored nor copied.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
