// Stand-in for Realm's io.realm.internal.OsObjectSchemaInfo (see stubs/src/io/realm/Realm.java):
// the property names of one stored class, in column order.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public class OsObjectSchemaInfo {

    private final String className;
    private final List<String> properties;

    OsObjectSchemaInfo(String className, List<String> properties) {
        this.className = className;
        this.properties = properties;
    }

    long columnIndex(String property) {
        int index = properties.indexOf(property);
        if (index < 0) throw new IllegalStateException("Property '" + property + "' is missing from class '" + className + "'.");
        return index;
    }

    public static final class Builder {
        private final String className;
        private final List<String> properties = new ArrayList<>();

        public Builder(String className, int persistedPropertyCapacity, int computedPropertyCapacity) {
            this.className = className;
        }

        /**
         * Only the name is kept. The type and the primary-key, indexed and required flags are
         * ignored, while Realm records them in its schema.
         */
        public Builder addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) {
            properties.add(name);
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, properties);
        }
    }
}
