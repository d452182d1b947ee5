// Stand-in for Realm's io.realm.RealmQuery (see Realm.java): conditions on the fields of one stored
// class, joined by AND, with or() starting an alternative; run over the class's table, or over the
// results it was made from (RealmResults.where()).
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmResults<E> parent;
    private final Table table;
    /** Alternatives (or), each a list of columns and conditions that must all hold. */
    private final List<List<Object[]>> alternatives = new ArrayList<>();
    private int[] sortColumns = new int[0];
    private Sort[] sortOrders;

    RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> parent) {
        this.realm = realm;
        this.clazz = clazz;
        this.parent = parent;
        this.table = realm.getTable(clazz);
        alternatives.add(new ArrayList<Object[]>());
    }

    private int column(String field) {
        int column = table.column(field);
        if (column < 0) throw new IllegalArgumentException("Invalid query: field '" + field + "' not found in class '" + table.getName() + "'.");
        return column;
    }

    private RealmQuery<E> add(String field, Condition condition) {
        alternatives.get(alternatives.size() - 1).add(new Object[]{column(field), condition});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object v) {
                return Table.same(v, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object v) {
                return Table.same(v, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object v) {
                return Table.same(v, value);
            }
        });
    }

    public RealmQuery<E> contains(String fieldName, final String value, final Case casing) {
        return add(fieldName, new Condition() {
            public boolean matches(Object v) {
                if (!(v instanceof String) || value == null) return false;
                // Case.INSENSITIVE here lowercases any text with Locale.ROOT, while Realm
                // documents case-insensitive matching as working only for Latin-1 characters.
                return casing == Case.INSENSITIVE
                        ? ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                        : ((String) v).contains(value);
            }
        });
    }

    /** Both ends included. */
    public RealmQuery<E> between(String fieldName, final Date from, final Date to) {
        if (from == null || to == null) throw new IllegalArgumentException("Date values in query criteria must not be null.");
        return add(fieldName, new Condition() {
            public boolean matches(Object v) {
                return v != null && Table.compare(v, from) >= 0 && Table.compare(v, to) <= 0;
            }
        });
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<Object[]>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        sortColumns = new int[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) sortColumns[i] = column(fieldNames[i]);
        this.sortOrders = sortOrders;
        return this;
    }

    /** Live results: read again after a write, they show it. */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, this);
    }

    public E findFirst() {
        realm.checkIfValid();
        List<RealmModel> found = evaluate();
        return found.isEmpty() ? null : realm.<E>handOut(found.get(0), false, Collections.<String>emptyList());
    }

    /** The highest value of a number field (Long for whole numbers, else Double), null if none. */
    public Number max(String fieldName) {
        int column = column(fieldName);
        Class<?> type = table.fields.get(column).getType();
        if (!Table.isNumber(type)) throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. max() needs a number field.");
        Number max = null;
        for (RealmModel o : evaluate()) {
            Number value = (Number) table.get(o, column);
            if (value != null && (max == null || Table.compare(value, max) > 0)) max = value;
        }
        if (max == null) return null;
        boolean whole = type != float.class && type != Float.class && type != double.class && type != Double.class;
        // A float field gives a Double here, while Realm's max() gives a Float for float fields
        // and a Double only for double fields.
        return whole ? (Number) max.longValue() : (Number) max.doubleValue();
    }

    /** The stored objects that match, in table order or sorted. */
    List<RealmModel> evaluate() {
        synchronized (realm.store) {
            List<RealmModel> found = new ArrayList<>();
            for (RealmModel o : parent == null ? table.rows() : parent.stored()) {
                for (List<Object[]> conditions : alternatives) {
                    boolean all = true;
                    for (Object[] condition : conditions) {
                        if (!((Condition) condition[1]).matches(table.get(o, (Integer) condition[0]))) {
                            all = false;
                            break;
                        }
                    }
                    if (all) {
                        found.add(o);
                        break;
                    }
                }
            }
            if (sortColumns.length > 0) {
                Collections.sort(found, new Comparator<RealmModel>() {
                    public int compare(RealmModel a, RealmModel b) {
                        for (int i = 0; i < sortColumns.length; i++) {
                            int order = Table.compare(table.get(a, sortColumns[i]), table.get(b, sortColumns[i]));
                            if (order != 0) return sortOrders[i] == Sort.DESCENDING ? -order : order;
                        }
                        return 0;
                    }
                });
            }
            return found;
        }
    }
}
