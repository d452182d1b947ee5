/*
 * Maps BosData objects onto rows of the "BosData" table of a Realm database. Every persisted
 * property is read and written through a row, addressed by column indexes that BosDataColumnInfo
 * resolves by name from the schema. A managed instance takes its realm, row and column info from
 * BaseRealm.objectContext; callers here fill that context just before constructing the proxy and
 * clear it afterwards, and the realmGet$/realmSet$ accessors then check the realm and go straight
 * to the row. The static methods bring data in from a JSONObject, a JsonReader stream, an
 * unmanaged BosData (copy or update keyed by guid) or bulk native inserts, and createDetachedCopy
 * takes it back out as a plain object. guid is the primary key: every write path finds rows by it,
 * and it cannot be changed once the proxy is built.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import it.fensavo.gocard.model.BosData;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses BosData so it can be handed out wherever a BosData is expected, while its values live
 * in the database row rather than in superclass fields. Every accessor of the proxy interface is
 * overridden to go through proxyState's row at the index held in columnInfo. An instance only
 * works once realm$injectObjectContext has bound it; the accessors, equals and hashCode
 * dereference proxyState without a null check.
 */
public class it_fensavo_gocard_model_BosDataRealmProxy extends BosData
    implements RealmObjectProxy, it_fensavo_gocard_model_BosDataRealmProxyInterface {

    /**
     * Holds, for each of the 28 persisted properties, the column index in the BosData table of an
     * open schema. Indexes are resolved once by property name, so no getter, setter or native
     * insert ever looks a column up by name at run time. A property added to the model needs a
     * field here, a line in both the resolving constructor and copy, and a higher count than the
     * 28 passed to super and to the schema builder.
     */
    static final class BosDataColumnInfo extends ColumnInfo {
        /**
         * Column of the guid primary key; it is also the column searched by findFirstString or
         * findFirstNull in every upsert and insert path.
         */
        long guidIndex;
        long isCurrentIndex;
        long role_idIndex;
        long role_codeIndex;
        long role_code_badgeIndex;
        long role_nameIndex;
        long operator_codeIndex;
        long terminal_idIndex;
        long terminal_codeIndex;
        long terminal_nameIndex;
        long convention_idIndex;
        long convention_codeIndex;
        long convention_nameIndex;
        long convention_valueIndex;
        long shop_idIndex;
        long shop_codeIndex;
        long shop_nameIndex;
        /**
         * Index of the one nullable numeric column; its accessors check isNull because a plain
         * getLong cannot express a missing value.
         */
        long mealIndex;
        long meal_due_amountIndex;
        long validity_start_dateIndex;
        long validity_end_dateIndex;
        long validity_start_timeIndex;
        long validity_end_timeIndex;
        long validity_daysIndex;
        long allowed_scanningsIndex;
        long print_convention_valueIndex;
        long print_meal_valueIndex;
        long extra_for_billingIndex;

        /**
         * Resolves every index from the object schema named "BosData" through addColumnDetails,
         * which returns the index stored in each field. The two name arguments are identical for
         * every property, and super(28) sizes the info for exactly the 28 calls below, the same
         * count the schema builder declares.
         */
        BosDataColumnInfo(OsSchemaInfo schemaInfo) {
            super(28);
            // The lookup key has to be the class name that createExpectedObjectSchemaInfo
            // registers and getSimpleClassName returns, or the property lookups below run against
            // a different class's schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("BosData");

            this.guidIndex = addColumnDetails("guid", "guid", objectSchemaInfo);
            this.isCurrentIndex = addColumnDetails("isCurrent", "isCurrent", objectSchemaInfo);
            this.role_idIndex = addColumnDetails("role_id", "role_id", objectSchemaInfo);
            this.role_codeIndex = addColumnDetails("role_code", "role_code", objectSchemaInfo);
            this.role_code_badgeIndex = addColumnDetails("role_code_badge", "role_code_badge", objectSchemaInfo);
            this.role_nameIndex = addColumnDetails("role_name", "role_name", objectSchemaInfo);
            this.operator_codeIndex = addColumnDetails("operator_code", "operator_code", objectSchemaInfo);
            this.terminal_idIndex = addColumnDetails("terminal_id", "terminal_id", objectSchemaInfo);
            this.terminal_codeIndex = addColumnDetails("terminal_code", "terminal_code", objectSchemaInfo);
            this.terminal_nameIndex = addColumnDetails("terminal_name", "terminal_name", objectSchemaInfo);
            this.convention_idIndex = addColumnDetails("convention_id", "convention_id", objectSchemaInfo);
            this.convention_codeIndex = addColumnDetails("convention_code", "convention_code", objectSchemaInfo);
            this.convention_nameIndex = addColumnDetails("convention_name", "convention_name", objectSchemaInfo);
            this.convention_valueIndex = addColumnDetails("convention_value", "convention_value", objectSchemaInfo);
            this.shop_idIndex = addColumnDetails("shop_id", "shop_id", objectSchemaInfo);
            this.shop_codeIndex = addColumnDetails("shop_code", "shop_code", objectSchemaInfo);
            this.shop_nameIndex = addColumnDetails("shop_name", "shop_name", objectSchemaInfo);
            this.mealIndex = addColumnDetails("meal", "meal", objectSchemaInfo);
            this.meal_due_amountIndex = addColumnDetails("meal_due_amount", "meal_due_amount", objectSchemaInfo);
            this.validity_start_dateIndex = addColumnDetails("validity_start_date", "validity_start_date", objectSchemaInfo);
            this.validity_end_dateIndex = addColumnDetails("validity_end_date", "validity_end_date", objectSchemaInfo);
            this.validity_start_timeIndex = addColumnDetails("validity_start_time", "validity_start_time", objectSchemaInfo);
            this.validity_end_timeIndex = addColumnDetails("validity_end_time", "validity_end_time", objectSchemaInfo);
            this.validity_daysIndex = addColumnDetails("validity_days", "validity_days", objectSchemaInfo);
            this.allowed_scanningsIndex = addColumnDetails("allowed_scannings", "allowed_scannings", objectSchemaInfo);
            this.print_convention_valueIndex = addColumnDetails("print_convention_value", "print_convention_value", objectSchemaInfo);
            this.print_meal_valueIndex = addColumnDetails("print_meal_value", "print_meal_value", objectSchemaInfo);
            this.extra_for_billingIndex = addColumnDetails("extra_for_billing", "extra_for_billing", objectSchemaInfo);
        }

        /**
         * Builds a snapshot of another info with the requested mutability: the base constructor
         * receives src, then copy transfers all 28 index fields so the new instance addresses the
         * same columns as the source.
         */
        BosDataColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Used when the base class needs an independent copy; it passes mutable straight to the
         * copy constructor and returns a new object rather than this one.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new BosDataColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to BosDataColumnInfo, so handing in any other ColumnInfo type
         * fails with ClassCastException. Every index field must appear here: a field left out
         * would keep Java's default of 0 in the copy and point the copy's accessors at the wrong
         * column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final BosDataColumnInfo src = (BosDataColumnInfo) rawSrc;
            final BosDataColumnInfo dst = (BosDataColumnInfo) rawDst;
            dst.guidIndex = src.guidIndex;
            dst.isCurrentIndex = src.isCurrentIndex;
            dst.role_idIndex = src.role_idIndex;
            dst.role_codeIndex = src.role_codeIndex;
            dst.role_code_badgeIndex = src.role_code_badgeIndex;
            dst.role_nameIndex = src.role_nameIndex;
            dst.operator_codeIndex = src.operator_codeIndex;
            dst.terminal_idIndex = src.terminal_idIndex;
            dst.terminal_codeIndex = src.terminal_codeIndex;
            dst.terminal_nameIndex = src.terminal_nameIndex;
            dst.convention_idIndex = src.convention_idIndex;
            dst.convention_codeIndex = src.convention_codeIndex;
            dst.convention_nameIndex = src.convention_nameIndex;
            dst.convention_valueIndex = src.convention_valueIndex;
            dst.shop_idIndex = src.shop_idIndex;
            dst.shop_codeIndex = src.shop_codeIndex;
            dst.shop_nameIndex = src.shop_nameIndex;
            dst.mealIndex = src.mealIndex;
            dst.meal_due_amountIndex = src.meal_due_amountIndex;
            dst.validity_start_dateIndex = src.validity_start_dateIndex;
            dst.validity_end_dateIndex = src.validity_end_dateIndex;
            dst.validity_start_timeIndex = src.validity_start_timeIndex;
            dst.validity_end_timeIndex = src.validity_end_timeIndex;
            dst.validity_daysIndex = src.validity_daysIndex;
            dst.allowed_scanningsIndex = src.allowed_scanningsIndex;
            dst.print_convention_valueIndex = src.print_convention_valueIndex;
            dst.print_meal_valueIndex = src.print_meal_valueIndex;
            dst.extra_for_billingIndex = src.extra_for_billingIndex;
        }
    }

    /**
     * Built once during class initialisation and shared by every caller of
     * getExpectedObjectSchemaInfo; it describes what the schema should contain and is independent
     * of any open database file.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indexes for the schema this instance was created in; assigned only by
     * realm$injectObjectContext and deliberately without an initializer.
     */
    private BosDataColumnInfo columnInfo;
    /**
     * Binds the instance to its realm and row; it stays null until realm$injectObjectContext runs,
     * and every accessor reads through it without checking.
     */
    private ProxyState<BosData> proxyState;

    /**
     * proxyState must already be set when this body runs, so realm$injectObjectContext has to be
     * called during superclass construction. For the same reason proxyState and columnInfo carry
     * no initializers: Java runs field initializers after the superclass constructor and would
     * overwrite the injected values with null. Marking construction finished here switches every
     * setter from its construction branch to its normal row write.
     */
    it_fensavo_gocard_model_BosDataRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies realm, row, column info, the acceptDefaultValue flag and the exclude list from
     * BaseRealm.objectContext into a fresh ProxyState. The early return makes repeated calls
     * harmless: the first binding wins. It reads whatever the context holds at that instant, so it
     * only produces a usable proxy while a caller's objectContext.set is in effect, as in
     * createOrUpdateUsingJsonObject and copyOrUpdate, where set comes before new and clear follows
     * in finally.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was filled with BosData's column info; the set calls in
        // this class pass realm.getSchema().getColumnInfo(BosData.class), which satisfies that.
        this.columnInfo = (BosDataColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<BosData>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue governs setter calls that arrive before construction is finished:
        // false drops them entirely, true writes them to the row flagged as defaults.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the key from the row. checkIfValid runs before the row is touched, so a read through
     * an invalid realm fails there rather than returning stale data. The key column is nullable,
     * so null is a possible result.
     */
    @SuppressWarnings("cast")
    public String realmGet$guid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.guidIndex);
    }

    /**
     * The proxy accepts a key only while under construction, and then discards it: the row's guid
     * is fixed when the row is created by createObjectInternal or createRowWithPrimaryKey. Once
     * construction is finished every call throws, even one passing the value already stored, which
     * is why copy and update never call this setter on a managed object.
     */
    public void realmSet$guid(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Validity is checked first, so an invalid realm reports that problem instead of the
        // primary-key error.
        proxyState.getRealm$realm().checkIfValid();
        // The primary key cannot be changed once the object exists
        throw new RealmException("Primary key field 'guid' cannot be changed after object was created.");
    }

    /**
     * Required BOOLEAN column, so the cell always holds true or false and no null branch is
     * needed.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$isCurrent() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCurrentIndex);
    }

    /**
     * Shows the three-way pattern shared by every setter except guid. Under construction with
     * defaults refused, the value is dropped and the row is left as it is. Under construction with
     * defaults accepted, it is written through the Table with an explicit row index and a trailing
     * true marking it as a default. After construction, the realm is checked and the value goes
     * through the Row.
     */
    public void realmSet$isCurrent(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The Table call addresses the cell by column index and row index, and its last
            // argument flags the write as a default value; the Row setter used after construction
            // has no such flag.
            row.getTable().setBoolean(columnInfo.isCurrentIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isCurrentIndex, value);
    }

    /**
     * The column stores a long and the cast keeps only its low 32 bits. Values set through
     * realmSet$role_id always fit, but a stored 4294967297 would read back as 1.
     */
    @SuppressWarnings("cast")
    public int realmGet$role_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.role_idIndex);
    }

    /**
     * The int widens to long on write without loss, so the getter's cast returns exactly what was
     * set here.
     */
    public void realmSet$role_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.role_idIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.role_idIndex, value);
    }

    /**
     * Nullable STRING column: getString yields null for an empty cell, so callers have to allow
     * for null.
     */
    @SuppressWarnings("cast")
    public String realmGet$role_code() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.role_codeIndex);
    }

    /**
     * Because the column is nullable, null is written with an explicit setNull instead of a
     * string, both in the construction branch (through the Table, flagged as default) and
     * afterwards (through the Row). The same null handling recurs in every String setter below.
     */
    public void realmSet$role_code(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Tested before setString because a null cell is written by a separate call rather
            // than by passing null as a string.
            if (value == null) {
                row.getTable().setNull(columnInfo.role_codeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.role_codeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.role_codeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.role_codeIndex, value);
    }

    /**
     * Stored independently of role_code; nothing here keeps the two columns consistent with each
     * other.
     */
    @SuppressWarnings("cast")
    public String realmGet$role_code_badge() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.role_code_badgeIndex);
    }

    /**
     * Accepts null and clears the cell, matching the nullable STRING declared for role_code_badge
     * in createExpectedObjectSchemaInfo.
     */
    public void realmSet$role_code_badge(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.role_code_badgeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.role_code_badgeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.role_code_badgeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.role_code_badgeIndex, value);
    }

    /**
     * toString prints a null cell here as the word null, so a stored text "null" and an empty cell
     * look the same in that output.
     */
    @SuppressWarnings("cast")
    public String realmGet$role_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.role_nameIndex);
    }

    /**
     * During construction a null still reaches the row as a null cell when defaults are accepted;
     * it is not skipped the way insert skips nulls.
     */
    public void realmSet$role_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.role_nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.role_nameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.role_nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.role_nameIndex, value);
    }

    /**
     * Nullable STRING; insert leaves the cell untouched when the source value is null, whereas
     * insertOrUpdate writes null explicitly.
     */
    @SuppressWarnings("cast")
    public String realmGet$operator_code() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.operator_codeIndex);
    }

    /**
     * After construction both branches run only once checkIfValid has passed, so an invalid realm
     * stops the write before the row changes.
     */
    public void realmSet$operator_code(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.operator_codeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.operator_codeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.operator_codeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.operator_codeIndex, value);
    }

    /**
     * Required INTEGER column read as a long and narrowed to int; both JSON readers reject a JSON
     * null for it with IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public int realmGet$terminal_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.terminal_idIndex);
    }

    /**
     * Takes a primitive int, so null cannot reach this column through the accessor; the only nulls
     * the JSON paths see are rejected before this is called.
     */
    public void realmSet$terminal_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.terminal_idIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.terminal_idIndex, value);
    }

    /**
     * Nullable STRING read as stored; no trimming or format check happens in this getter or its
     * setter.
     */
    @SuppressWarnings("cast")
    public String realmGet$terminal_code() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.terminal_codeIndex);
    }

    /**
     * A JSON number sent for this property through createUsingJsonStream arrives here as its text,
     * because nextString returns a number's string form, e.g. 42 becomes "42".
     */
    public void realmSet$terminal_code(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.terminal_codeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.terminal_codeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.terminal_codeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.terminal_codeIndex, value);
    }

    /**
     * Nullable STRING; in createDetachedCopy its value, null included, is carried to the unmanaged
     * copy unchanged.
     */
    @SuppressWarnings("cast")
    public String realmGet$terminal_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.terminal_nameIndex);
    }

    /**
     * Same null-to-setNull rule as the other String setters; update relies on it to clear the
     * column when the source holds null.
     */
    public void realmSet$terminal_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.terminal_nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.terminal_nameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.terminal_nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.terminal_nameIndex, value);
    }

    /**
     * Required INTEGER read through getLong with a narrowing cast, like the other int properties.
     */
    @SuppressWarnings("cast")
    public int realmGet$convention_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.convention_idIndex);
    }

    /**
     * Under construction with defaults accepted, the value is stored as a default through the
     * Table; otherwise it is an ordinary Row write after the validity check.
     */
    public void realmSet$convention_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.convention_idIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.convention_idIndex, value);
    }

    /**
     * Nullable STRING; toString shows it as {convention_code:...} with null printed literally.
     */
    @SuppressWarnings("cast")
    public String realmGet$convention_code() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.convention_codeIndex);
    }

    /**
     * Null clears the cell; any other string, the empty string included, is stored as given.
     */
    public void realmSet$convention_code(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.convention_codeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.convention_codeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.convention_codeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.convention_codeIndex, value);
    }

    /**
     * Nullable STRING stored without transformation.
     */
    @SuppressWarnings("cast")
    public String realmGet$convention_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.convention_nameIndex);
    }

    /**
     * Both null branches return immediately after setNull so setString is never called with null.
     */
    public void realmSet$convention_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.convention_nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.convention_nameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.convention_nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.convention_nameIndex, value);
    }

    /**
     * Required FLOAT column. The JSON paths narrow a double to float before it reaches the setter,
     * so any precision beyond float is already gone when it is stored.
     */
    @SuppressWarnings("cast")
    public float realmGet$convention_value() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.convention_valueIndex);
    }

    /**
     * The float is stored as given: NaN, infinities and negative values pass straight through,
     * since no range check is made here.
     */
    public void realmSet$convention_value(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.convention_valueIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.convention_valueIndex, value);
    }

    /**
     * Required INTEGER with the same long-to-int narrowing on read as role_id.
     */
    @SuppressWarnings("cast")
    public int realmGet$shop_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.shop_idIndex);
    }

    /**
     * The construction branch needs row.getIndex() because the Table setter works on table
     * coordinates, not on the Row object.
     */
    public void realmSet$shop_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.shop_idIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.shop_idIndex, value);
    }

    /**
     * Nullable STRING; insertOrUpdate writes null here when the source has none, so an older value
     * on an existing row is cleared.
     */
    @SuppressWarnings("cast")
    public String realmGet$shop_code() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shop_codeIndex);
    }

    /**
     * Null and non-null values take different calls in both branches; adding another branch to one
     * of them without the other would make construction and later writes disagree.
     */
    public void realmSet$shop_code(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shop_codeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.shop_codeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shop_codeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shop_codeIndex, value);
    }

    /**
     * Nullable STRING read directly from the row on every call; nothing is cached in the proxy.
     */
    @SuppressWarnings("cast")
    public String realmGet$shop_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shop_nameIndex);
    }

    /**
     * Follows the same construction rules: with defaults refused, a value set during superclass
     * construction never reaches the row.
     */
    public void realmSet$shop_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shop_nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.shop_nameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shop_nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shop_nameIndex, value);
    }

    /**
     * isNull is consulted first because getLong cannot report a missing value; a null cell returns
     * null rather than a number, and only a non-null cell is narrowed to int and boxed.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$meal() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.mealIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.mealIndex);
    }

    /**
     * Nullable Integer setter: the null check comes before setLong, so a non-null Integer is
     * unboxed safely and a null one becomes a null cell instead of a NullPointerException from
     * unboxing.
     */
    public void realmSet$meal(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mealIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setLong(columnInfo.mealIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mealIndex);
            return;
        }
        proxyState.getRow$realm().setLong(columnInfo.mealIndex, value);
    }

    /**
     * Required FLOAT, so unlike meal it always holds a number; a JSON null for it throws instead
     * of clearing the cell.
     */
    @SuppressWarnings("cast")
    public float realmGet$meal_due_amount() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.meal_due_amountIndex);
    }

    /**
     * Same float handling as realmSet$convention_value; the value widens to nothing and is written
     * as a float cell.
     */
    public void realmSet$meal_due_amount(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.meal_due_amountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.meal_due_amountIndex, value);
    }

    /**
     * Stored as plain text: the column holds whatever string the caller supplies, with no date
     * parsing or format check in this getter or its setter.
     */
    @SuppressWarnings("cast")
    public String realmGet$validity_start_date() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.validity_start_dateIndex);
    }

    /**
     * Null clears the cell; an unparseable or empty string is stored just as readily as a
     * well-formed one.
     */
    public void realmSet$validity_start_date(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.validity_start_dateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.validity_start_dateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.validity_start_dateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.validity_start_dateIndex, value);
    }

    /**
     * Plain text like validity_start_date; no ordering between the start and end values is checked
     * here.
     */
    @SuppressWarnings("cast")
    public String realmGet$validity_end_date() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.validity_end_dateIndex);
    }

    /**
     * Null and non-null follow the common nullable-String pattern; nothing here compares the value
     * with validity_start_date.
     */
    public void realmSet$validity_end_date(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.validity_end_dateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.validity_end_dateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.validity_end_dateIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.validity_end_dateIndex, value);
    }

    /**
     * Time value kept as text; its format is whatever the writer used.
     */
    @SuppressWarnings("cast")
    public String realmGet$validity_start_time() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.validity_start_timeIndex);
    }

    /**
     * Null is allowed and clears the cell, per the nullable STRING declaration.
     */
    public void realmSet$validity_start_time(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.validity_start_timeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.validity_start_timeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.validity_start_timeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.validity_start_timeIndex, value);
    }

    /**
     * Plain text like validity_start_time; no comparison with the start time is made.
     */
    @SuppressWarnings("cast")
    public String realmGet$validity_end_time() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.validity_end_timeIndex);
    }

    /**
     * Same nullable-String pattern; the stored text is exactly the argument.
     */
    public void realmSet$validity_end_time(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.validity_end_timeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.validity_end_timeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.validity_end_timeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.validity_end_timeIndex, value);
    }

    /**
     * Despite holding a day-based value, the column is a STRING, not an integer: the row holds the
     * caller's text unchanged and may be null.
     */
    @SuppressWarnings("cast")
    public String realmGet$validity_days() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.validity_daysIndex);
    }

    /**
     * Accepts any string, so callers decide the format of the day list or count stored here.
     */
    public void realmSet$validity_days(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.validity_daysIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.validity_daysIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.validity_daysIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.validity_daysIndex, value);
    }

    /**
     * Required INTEGER read through getLong with the usual narrowing cast; never null.
     */
    @SuppressWarnings("cast")
    public int realmGet$allowed_scannings() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.allowed_scanningsIndex);
    }

    /**
     * A negative or zero count is stored as given; no bound is enforced in this setter.
     */
    public void realmSet$allowed_scannings(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.allowed_scanningsIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.allowed_scanningsIndex, value);
    }

    /**
     * Required INTEGER declared in the schema with isRequired true, matching the primitive int
     * accessor pair.
     */
    @SuppressWarnings("cast")
    public int realmGet$print_convention_value() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.print_convention_valueIndex);
    }

    /**
     * Same int-to-long write as the other integer setters; the construction branch flags the value
     * as a default.
     */
    public void realmSet$print_convention_value(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.print_convention_valueIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.print_convention_valueIndex, value);
    }

    /**
     * Required INTEGER; the JSON readers reject null for it before any setter is reached.
     */
    @SuppressWarnings("cast")
    public int realmGet$print_meal_value() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.print_meal_valueIndex);
    }

    /**
     * No relation to print_convention_value or meal is checked; each column is written on its own.
     */
    public void realmSet$print_meal_value(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.print_meal_valueIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.print_meal_valueIndex, value);
    }

    /**
     * Required INTEGER and the last property in column, JSON and toString order.
     */
    @SuppressWarnings("cast")
    public int realmGet$extra_for_billing() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.extra_for_billingIndex);
    }

    /**
     * Last of the setters; like the others it writes nothing during construction when defaults are
     * refused.
     */
    public void realmSet$extra_for_billing(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.extra_for_billingIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.extra_for_billingIndex, value);
    }

    /**
     * Describes BosData as 28 persisted properties and 0 computed ones. Each addPersistedProperty
     * call passes name, type, then isPrimaryKey, isIndexed and isRequired. guid alone is primary
     * key and indexed, and is not required. Properties backed by primitive boolean, int or float
     * accessors are required; the String ones and the Integer meal are not. The names must match
     * those BosDataColumnInfo looks up, or its index lookups would not find these columns.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BosData", 28, 0);
        // isRequired is false for the key, so guid may be null; the lookup code handles that by
        // searching with findFirstNull whenever the key value is null.
        builder.addPersistedProperty("guid", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("isCurrent", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("role_id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("role_code", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("role_code_badge", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("role_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("operator_code", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("terminal_id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("terminal_code", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("terminal_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("convention_id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("convention_code", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("convention_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("convention_value", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("shop_id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("shop_code", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("shop_name", RealmFieldType.STRING, false, false, false);
        // meal is INTEGER but not required, matching its Integer accessor pair rather than the int
        // ones used for the other integer properties.
        builder.addPersistedProperty("meal", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("meal_due_amount", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("validity_start_date", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("validity_end_date", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("validity_start_time", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("validity_end_time", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("validity_days", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("allowed_scannings", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("print_convention_value", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("print_meal_value", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("extra_for_billing", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Returns the single instance built at class initialisation; every caller receives the same
     * object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds a new BosDataColumnInfo whose indexes come from the schema passed in.
     */
    public static BosDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BosDataColumnInfo(schemaInfo);
    }

    /**
     * Same name used for the schema lookup in BosDataColumnInfo and for the schema builder.
     */
    public static String getSimpleClassName() {
        return "BosData";
    }

    /**
     * Exposes the stored class name as a compile-time constant equal to what getSimpleClassName
     * returns.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "BosData";
    }

    /**
     * With update, looks for a row whose guid equals the JSON value and wraps it in a proxy;
     * otherwise, or when no row matches, creates a new object keyed by the JSON guid. Every other
     * property is then set only if its key is present, so absent keys keep the existing row's
     * value or the new object's default. Example: with update, {"guid":"a","meal":null} clears
     * meal on row "a" and leaves the other 26 columns alone. Properties are applied in the order
     * below, so a failure on one leaves earlier ones already written.
     */
    @SuppressWarnings("cast")
    public static BosData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Empty exclude list: no property is skipped when the new object is created.
        final List<String> excludeFields = Collections.<String> emptyList();
        io.realm.it_fensavo_gocard_model_BosDataRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(BosData.class);
            // The key column index comes from the schema's BosData column info, cast to this
            // class's type to reach guidIndex.
            long pkColumnIndex = ((BosDataColumnInfo) realm.getSchema().getColumnInfo(BosData.class)).guidIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for an explicit null and for a missing key, so with
            // update a JSON object lacking guid searches for the row whose guid is null; the
            // missing-key exception further down is only reached when no such row exists.
            if (json.isNull("guid")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("guid"));
            }
            // Table.NO_MATCH signals that no row holds the key; in that case obj stays null and
            // the creation branch below runs.
            if (rowIndex != Table.NO_MATCH) {
                // The context has to hold this row before new, because realm$injectObjectContext
                // reads it while the proxy is being constructed.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false, so setter calls made during construction cannot
                    // overwrite the columns of the row that was found.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(BosData.class), false, Collections.<String> emptyList());
                    obj = new io.realm.it_fensavo_gocard_model_BosDataRealmProxy();
                } finally {
                    // Runs in finally so a failed construction does not leave this row in the
                    // context for the next proxy that is built.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or when the search found nothing.
        if (obj == null) {
            if (json.has("guid")) {
                // A guid key present with a null value creates an object whose key is null.
                if (json.isNull("guid")) {
                    // The third argument is true here, unlike the false used in copy, so setter
                    // calls made while the object is under construction are written to the new row
                    // as defaults.
                    obj = (io.realm.it_fensavo_gocard_model_BosDataRealmProxy) realm.createObjectInternal(BosData.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.it_fensavo_gocard_model_BosDataRealmProxy) realm.createObjectInternal(BosData.class, json.getString("guid"), true, excludeFields);
                }
            } else {
                // Thrown before any row is created, so a JSON object without the key leaves the
                // database unchanged.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'guid'.");
            }
        }

        // Both the found and the created object are proxies, so each interface setter below writes
        // straight to the row.
        final it_fensavo_gocard_model_BosDataRealmProxyInterface objProxy = (it_fensavo_gocard_model_BosDataRealmProxyInterface) obj;
        if (json.has("isCurrent")) {
            // Required property: an explicit JSON null throws instead of being stored, while a
            // missing key leaves the value alone.
            if (json.isNull("isCurrent")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isCurrent' to null.");
            } else {
                objProxy.realmSet$isCurrent((boolean) json.getBoolean("isCurrent"));
            }
        }
        if (json.has("role_id")) {
            if (json.isNull("role_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'role_id' to null.");
            } else {
                // getInt throws JSONException if the value cannot be coerced to an int.
                objProxy.realmSet$role_id((int) json.getInt("role_id"));
            }
        }
        if (json.has("role_code")) {
            if (json.isNull("role_code")) {
                // Nullable property: a JSON null clears the cell rather than throwing.
                objProxy.realmSet$role_code(null);
            } else {
                objProxy.realmSet$role_code((String) json.getString("role_code"));
            }
        }
        if (json.has("role_code_badge")) {
            if (json.isNull("role_code_badge")) {
                objProxy.realmSet$role_code_badge(null);
            } else {
                objProxy.realmSet$role_code_badge((String) json.getString("role_code_badge"));
            }
        }
        if (json.has("role_name")) {
            if (json.isNull("role_name")) {
                objProxy.realmSet$role_name(null);
            } else {
                objProxy.realmSet$role_name((String) json.getString("role_name"));
            }
        }
        if (json.has("operator_code")) {
            if (json.isNull("operator_code")) {
                objProxy.realmSet$operator_code(null);
            } else {
                objProxy.realmSet$operator_code((String) json.getString("operator_code"));
            }
        }
        if (json.has("terminal_id")) {
            if (json.isNull("terminal_id")) {
                // Same rule as for role_id: required integers refuse a JSON null.
                throw new IllegalArgumentException("Trying to set non-nullable field 'terminal_id' to null.");
            } else {
                objProxy.realmSet$terminal_id((int) json.getInt("terminal_id"));
            }
        }
        if (json.has("terminal_code")) {
            if (json.isNull("terminal_code")) {
                objProxy.realmSet$terminal_code(null);
            } else {
                objProxy.realmSet$terminal_code((String) json.getString("terminal_code"));
            }
        }
        if (json.has("terminal_name")) {
            if (json.isNull("terminal_name")) {
                objProxy.realmSet$terminal_name(null);
            } else {
                objProxy.realmSet$terminal_name((String) json.getString("terminal_name"));
            }
        }
        if (json.has("convention_id")) {
            if (json.isNull("convention_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'convention_id' to null.");
            } else {
                objProxy.realmSet$convention_id((int) json.getInt("convention_id"));
            }
        }
        if (json.has("convention_code")) {
            if (json.isNull("convention_code")) {
                objProxy.realmSet$convention_code(null);
            } else {
                objProxy.realmSet$convention_code((String) json.getString("convention_code"));
            }
        }
        if (json.has("convention_name")) {
            if (json.isNull("convention_name")) {
                objProxy.realmSet$convention_name(null);
            } else {
                objProxy.realmSet$convention_name((String) json.getString("convention_name"));
            }
        }
        if (json.has("convention_value")) {
            if (json.isNull("convention_value")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'convention_value' to null.");
            } else {
                // getDouble followed by a float cast: 0.1 is stored as the float nearest to it,
                // which widens back to 0.10000000149011612.
                objProxy.realmSet$convention_value((float) json.getDouble("convention_value"));
            }
        }
        if (json.has("shop_id")) {
            if (json.isNull("shop_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'shop_id' to null.");
            } else {
                objProxy.realmSet$shop_id((int) json.getInt("shop_id"));
            }
        }
        if (json.has("shop_code")) {
            if (json.isNull("shop_code")) {
                objProxy.realmSet$shop_code(null);
            } else {
                objProxy.realmSet$shop_code((String) json.getString("shop_code"));
            }
        }
        if (json.has("shop_name")) {
            if (json.isNull("shop_name")) {
                objProxy.realmSet$shop_name(null);
            } else {
                objProxy.realmSet$shop_name((String) json.getString("shop_name"));
            }
        }
        if (json.has("meal")) {
            if (json.isNull("meal")) {
                // meal is the only numeric property for which a JSON null is accepted; it becomes
                // a null cell.
                objProxy.realmSet$meal(null);
            } else {
                // The int from getInt is boxed to Integer to reach the nullable setter.
                objProxy.realmSet$meal((int) json.getInt("meal"));
            }
        }
        if (json.has("meal_due_amount")) {
            if (json.isNull("meal_due_amount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'meal_due_amount' to null.");
            } else {
                // Same double-to-float narrowing as convention_value.
                objProxy.realmSet$meal_due_amount((float) json.getDouble("meal_due_amount"));
            }
        }
        if (json.has("validity_start_date")) {
            if (json.isNull("validity_start_date")) {
                objProxy.realmSet$validity_start_date(null);
            } else {
                objProxy.realmSet$validity_start_date((String) json.getString("validity_start_date"));
            }
        }
        if (json.has("validity_end_date")) {
            if (json.isNull("validity_end_date")) {
                objProxy.realmSet$validity_end_date(null);
            } else {
                objProxy.realmSet$validity_end_date((String) json.getString("validity_end_date"));
            }
        }
        if (json.has("validity_start_time")) {
            if (json.isNull("validity_start_time")) {
                objProxy.realmSet$validity_start_time(null);
            } else {
                objProxy.realmSet$validity_start_time((String) json.getString("validity_start_time"));
            }
        }
        if (json.has("validity_end_time")) {
            if (json.isNull("validity_end_time")) {
                objProxy.realmSet$validity_end_time(null);
            } else {
                objProxy.realmSet$validity_end_time((String) json.getString("validity_end_time"));
            }
        }
        if (json.has("validity_days")) {
            if (json.isNull("validity_days")) {
                objProxy.realmSet$validity_days(null);
            } else {
                objProxy.realmSet$validity_days((String) json.getString("validity_days"));
            }
        }
        if (json.has("allowed_scannings")) {
            if (json.isNull("allowed_scannings")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'allowed_scannings' to null.");
            } else {
                objProxy.realmSet$allowed_scannings((int) json.getInt("allowed_scannings"));
            }
        }
        if (json.has("print_convention_value")) {
            if (json.isNull("print_convention_value")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'print_convention_value' to null.");
            } else {
                objProxy.realmSet$print_convention_value((int) json.getInt("print_convention_value"));
            }
        }
        if (json.has("print_meal_value")) {
            if (json.isNull("print_meal_value")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'print_meal_value' to null.");
            } else {
                objProxy.realmSet$print_meal_value((int) json.getInt("print_meal_value"));
            }
        }
        if (json.has("extra_for_billing")) {
            if (json.isNull("extra_for_billing")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'extra_for_billing' to null.");
            } else {
                objProxy.realmSet$extra_for_billing((int) json.getInt("extra_for_billing"));
            }
        }
        // Returns the managed proxy bound to the row, not a detached object.
        return obj;
    }

    /**
     * Reads one JSON object into an unmanaged BosData, then stores it with copyToRealm, so nothing
     * reaches the database until the whole object has been parsed and a guid key seen. Unknown
     * names are skipped. A null for a required property, or no guid key at all, throws
     * IllegalArgumentException with the stream partly consumed. TargetApi records that
     * android.util.JsonReader is a platform class available from Honeycomb on.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static BosData createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain BosData, not a proxy, so every setter below stores into ordinary fields, and
        // realmSet$guid calls BosData's own implementation rather than this proxy's.
        final BosData obj = new BosData();
        final it_fensavo_gocard_model_BosDataRealmProxyInterface objProxy = (it_fensavo_gocard_model_BosDataRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("guid")) {
                // peek chooses the branch before anything is consumed, so each value is read
                // exactly once: nextString for text, skipValue for a null.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$guid((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$guid(null);
                }
                // Set for a null guid as well: the presence of the key, not its value, satisfies
                // the check after the loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("isCurrent")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before throwing, so the reader stands just past it when
                    // the exception leaves this method.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isCurrent' to null.");
                } else {
                    objProxy.realmSet$isCurrent((boolean) reader.nextBoolean());
                }
            } else if (name.equals("role_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'role_id' to null.");
                } else {
                    // nextInt throws NumberFormatException for a value that cannot be represented
                    // exactly as an int, such as 12.5.
                    objProxy.realmSet$role_id((int) reader.nextInt());
                }
            } else if (name.equals("role_code")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextString also accepts a JSON number and returns its text, e.g. 42 becomes
                    // "42".
                    objProxy.realmSet$role_code((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$role_code(null);
                }
            } else if (name.equals("role_code_badge")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$role_code_badge((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$role_code_badge(null);
                }
            } else if (name.equals("role_name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$role_name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$role_name(null);
                }
            } else if (name.equals("operator_code")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$operator_code((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$operator_code(null);
                }
            } else if (name.equals("terminal_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'terminal_id' to null.");
                } else {
                    objProxy.realmSet$terminal_id((int) reader.nextInt());
                }
            } else if (name.equals("terminal_code")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$terminal_code((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$terminal_code(null);
                }
            } else if (name.equals("terminal_name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$terminal_name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$terminal_name(null);
                }
            } else if (name.equals("convention_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'convention_id' to null.");
                } else {
                    objProxy.realmSet$convention_id((int) reader.nextInt());
                }
            } else if (name.equals("convention_code")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$convention_code((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$convention_code(null);
                }
            } else if (name.equals("convention_name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$convention_name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$convention_name(null);
                }
            } else if (name.equals("convention_value")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'convention_value' to null.");
                } else {
                    // nextDouble narrowed to float, with the same precision loss as in
                    // createOrUpdateUsingJsonObject.
                    objProxy.realmSet$convention_value((float) reader.nextDouble());
                }
            } else if (name.equals("shop_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'shop_id' to null.");
                } else {
                    objProxy.realmSet$shop_id((int) reader.nextInt());
                }
            } else if (name.equals("shop_code")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$shop_code((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$shop_code(null);
                }
            } else if (name.equals("shop_name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$shop_name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$shop_name(null);
                }
            } else if (name.equals("meal")) {
                if (reader.peek() != JsonToken.NULL) {
                    // The int from nextInt is boxed for the nullable Integer setter.
                    objProxy.realmSet$meal((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    // A JSON null for meal is consumed and stored as null instead of throwing.
                    objProxy.realmSet$meal(null);
                }
            } else if (name.equals("meal_due_amount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'meal_due_amount' to null.");
                } else {
                    objProxy.realmSet$meal_due_amount((float) reader.nextDouble());
                }
            } else if (name.equals("validity_start_date")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$validity_start_date((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$validity_start_date(null);
                }
            } else if (name.equals("validity_end_date")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$validity_end_date((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$validity_end_date(null);
                }
            } else if (name.equals("validity_start_time")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$validity_start_time((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$validity_start_time(null);
                }
            } else if (name.equals("validity_end_time")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$validity_end_time((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$validity_end_time(null);
                }
            } else if (name.equals("validity_days")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$validity_days((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$validity_days(null);
                }
            } else if (name.equals("allowed_scannings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'allowed_scannings' to null.");
                } else {
                    objProxy.realmSet$allowed_scannings((int) reader.nextInt());
                }
            } else if (name.equals("print_convention_value")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'print_convention_value' to null.");
                } else {
                    objProxy.realmSet$print_convention_value((int) reader.nextInt());
                }
            } else if (name.equals("print_meal_value")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'print_meal_value' to null.");
                } else {
                    objProxy.realmSet$print_meal_value((int) reader.nextInt());
                }
            } else if (name.equals("extra_for_billing")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'extra_for_billing' to null.");
                } else {
                    objProxy.realmSet$extra_for_billing((int) reader.nextInt());
                }
            } else {
                // Any other name is skipped, nested objects and arrays included, so extra keys in
                // the input are tolerated.
                reader.skipValue();
            }
        }
        // endObject runs before the key check, so the reader has moved past the whole object even
        // when guid was missing.
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'guid'.");
        }
        // copyToRealm, not an update variant, is used, so this path only ever creates.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed BosData for object: the object itself if it already belongs to a realm at
     * the same path on this thread; the cached result if this source was handled earlier in the
     * same operation; the existing row updated from object when update is set and a row with the
     * same guid exists; otherwise a new row filled by copy. The cache maps each source object to
     * its managed counterpart for the length of one copy operation.
     */
    public static BosData copyOrUpdate(Realm realm, BosData object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // An object from a realm on another thread is refused before anything else is checked,
            // even if the path matches.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file on the same thread: the object is already in this realm, so it is returned
            // as is and no fields are copied.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source met earlier in this operation gets the same managed object again instead of a
        // second row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BosData) cachedRealmObject;
        }

        BosData realmObject = null;
        // canUpdate starts as update and drops to false when no row has this guid, sending the
        // call to copy with update still passed through.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(BosData.class);
            long pkColumnIndex = ((BosDataColumnInfo) realm.getSchema().getColumnInfo(BosData.class)).guidIndex;
            long rowIndex = Table.NO_MATCH;
            String value = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$guid();
            // A null key is searched with findFirstNull, mirroring the JSON path's treatment of a
            // null guid.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // The row is placed in the context so the new proxy binds to it, and defaults
                    // are refused so the row keeps its values until update overwrites them.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(BosData.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.it_fensavo_gocard_model_BosDataRealmProxy();
                    // Cached before update runs, so a later lookup of the same source within this
                    // operation returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Cleared in finally so the context never outlives this one construction.
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // realmObject is non-null here, since canUpdate stays true only when a row was found
            // and wrapped.
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a row keyed by newObject's guid and copies the other 27 properties through the
     * accessors. The result is cached right after creation so the same source is not copied twice
     * within one operation. Defaults are refused, so after the assignments every column holds
     * newObject's value, null strings and a null meal included.
     */
    public static BosData copy(Realm realm, BosData newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BosData) cachedRealmObject;
        }

        // guid is passed to createObjectInternal instead of being set afterwards, because
        // realmSet$guid on a constructed proxy throws.
        BosData realmObject = realm.createObjectInternal(BosData.class, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) newObject).realmGet$guid(), false, Collections.<String> emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);

        it_fensavo_gocard_model_BosDataRealmProxyInterface realmObjectSource = (it_fensavo_gocard_model_BosDataRealmProxyInterface) newObject;
        it_fensavo_gocard_model_BosDataRealmProxyInterface realmObjectCopy = (it_fensavo_gocard_model_BosDataRealmProxyInterface) realmObject;

        // Each line reads from the source's accessor, which is field storage for an unmanaged
        // object or a row for a managed one, and writes to the new row.
        realmObjectCopy.realmSet$isCurrent(realmObjectSource.realmGet$isCurrent());
        realmObjectCopy.realmSet$role_id(realmObjectSource.realmGet$role_id());
        realmObjectCopy.realmSet$role_code(realmObjectSource.realmGet$role_code());
        realmObjectCopy.realmSet$role_code_badge(realmObjectSource.realmGet$role_code_badge());
        realmObjectCopy.realmSet$role_name(realmObjectSource.realmGet$role_name());
        realmObjectCopy.realmSet$operator_code(realmObjectSource.realmGet$operator_code());
        realmObjectCopy.realmSet$terminal_id(realmObjectSource.realmGet$terminal_id());
        realmObjectCopy.realmSet$terminal_code(realmObjectSource.realmGet$terminal_code());
        realmObjectCopy.realmSet$terminal_name(realmObjectSource.realmGet$terminal_name());
        realmObjectCopy.realmSet$convention_id(realmObjectSource.realmGet$convention_id());
        realmObjectCopy.realmSet$convention_code(realmObjectSource.realmGet$convention_code());
        realmObjectCopy.realmSet$convention_name(realmObjectSource.realmGet$convention_name());
        realmObjectCopy.realmSet$convention_value(realmObjectSource.realmGet$convention_value());
        realmObjectCopy.realmSet$shop_id(realmObjectSource.realmGet$shop_id());
        realmObjectCopy.realmSet$shop_code(realmObjectSource.realmGet$shop_code());
        realmObjectCopy.realmSet$shop_name(realmObjectSource.realmGet$shop_name());
        realmObjectCopy.realmSet$meal(realmObjectSource.realmGet$meal());
        realmObjectCopy.realmSet$meal_due_amount(realmObjectSource.realmGet$meal_due_amount());
        realmObjectCopy.realmSet$validity_start_date(realmObjectSource.realmGet$validity_start_date());
        realmObjectCopy.realmSet$validity_end_date(realmObjectSource.realmGet$validity_end_date());
        realmObjectCopy.realmSet$validity_start_time(realmObjectSource.realmGet$validity_start_time());
        realmObjectCopy.realmSet$validity_end_time(realmObjectSource.realmGet$validity_end_time());
        realmObjectCopy.realmSet$validity_days(realmObjectSource.realmGet$validity_days());
        realmObjectCopy.realmSet$allowed_scannings(realmObjectSource.realmGet$allowed_scannings());
        realmObjectCopy.realmSet$print_convention_value(realmObjectSource.realmGet$print_convention_value());
        realmObjectCopy.realmSet$print_meal_value(realmObjectSource.realmGet$print_meal_value());
        realmObjectCopy.realmSet$extra_for_billing(realmObjectSource.realmGet$extra_for_billing());
        return realmObject;
    }

    /**
     * Writes object into a new row with native table calls, without building a proxy, and returns
     * the row index. A guid already present in the table is passed to
     * Table.throwDuplicatePrimaryKeyException, so this method never overwrites an existing row.
     * Null strings and a null meal are skipped, leaving those cells as the new row was created.
     */
    public static long insert(Realm realm, BosData object, Map<RealmModel, Long> cache) {
        // A managed object of a realm at this path already has a row, so its index is returned and
        // nothing is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BosData.class);
        // The native pointer lets the statements below call the static Table.native* methods
        // directly instead of going through Row objects.
        long tableNativePtr = table.getNativePtr();
        BosDataColumnInfo columnInfo = (BosDataColumnInfo) realm.getSchema().getColumnInfo(BosData.class);
        long pkColumnIndex = columnInfo.guidIndex;
        String primaryKeyValue = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$guid();
        long rowIndex = Table.NO_MATCH;
        // A null key is looked up with nativeFindFirstNull and a string key with
        // nativeFindFirstString; both give Table.NO_MATCH when no row has it.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // The row is created with its key already in place, since the key cannot be written
            // afterwards through the setters.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The object-to-row entry is recorded before the columns are filled.
        cache.put(object, rowIndex);
        // The trailing false marks each of these writes as an ordinary value, not a default.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCurrentIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$isCurrent(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.role_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_id(), false);
        String realmGet$role_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_code();
        // Null is skipped rather than written: the row was just created, so the cell keeps the
        // value it was created with.
        if (realmGet$role_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.role_codeIndex, rowIndex, realmGet$role_code, false);
        }
        String realmGet$role_code_badge = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_code_badge();
        if (realmGet$role_code_badge != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.role_code_badgeIndex, rowIndex, realmGet$role_code_badge, false);
        }
        String realmGet$role_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_name();
        if (realmGet$role_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.role_nameIndex, rowIndex, realmGet$role_name, false);
        }
        String realmGet$operator_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$operator_code();
        if (realmGet$operator_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operator_codeIndex, rowIndex, realmGet$operator_code, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.terminal_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_id(), false);
        String realmGet$terminal_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_code();
        if (realmGet$terminal_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.terminal_codeIndex, rowIndex, realmGet$terminal_code, false);
        }
        String realmGet$terminal_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_name();
        if (realmGet$terminal_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.terminal_nameIndex, rowIndex, realmGet$terminal_name, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.convention_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_id(), false);
        String realmGet$convention_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_code();
        if (realmGet$convention_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.convention_codeIndex, rowIndex, realmGet$convention_code, false);
        }
        String realmGet$convention_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_name();
        if (realmGet$convention_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.convention_nameIndex, rowIndex, realmGet$convention_name, false);
        }
        // Floats and the required integers are written unconditionally, since their accessors
        // return primitives that cannot be null.
        Table.nativeSetFloat(tableNativePtr, columnInfo.convention_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_value(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.shop_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_id(), false);
        String realmGet$shop_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_code();
        if (realmGet$shop_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shop_codeIndex, rowIndex, realmGet$shop_code, false);
        }
        String realmGet$shop_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_name();
        if (realmGet$shop_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shop_nameIndex, rowIndex, realmGet$shop_name, false);
        }
        Integer realmGet$meal = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$meal();
        // The Integer is unboxed only after the null check, so a null meal cannot cause a
        // NullPointerException here.
        if (realmGet$meal != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.mealIndex, rowIndex, realmGet$meal, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.meal_due_amountIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$meal_due_amount(), false);
        String realmGet$validity_start_date = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_start_date();
        if (realmGet$validity_start_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validity_start_dateIndex, rowIndex, realmGet$validity_start_date, false);
        }
        String realmGet$validity_end_date = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_end_date();
        if (realmGet$validity_end_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validity_end_dateIndex, rowIndex, realmGet$validity_end_date, false);
        }
        String realmGet$validity_start_time = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_start_time();
        if (realmGet$validity_start_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validity_start_timeIndex, rowIndex, realmGet$validity_start_time, false);
        }
        String realmGet$validity_end_time = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_end_time();
        if (realmGet$validity_end_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validity_end_timeIndex, rowIndex, realmGet$validity_end_time, false);
        }
        String realmGet$validity_days = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_days();
        if (realmGet$validity_days != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validity_daysIndex, rowIndex, realmGet$validity_days, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.allowed_scanningsIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$allowed_scannings(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.print_convention_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$print_convention_value(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.print_meal_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$print_meal_value(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.extra_for_billingIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$extra_for_billing(), false);
        return rowIndex;
    }

    /**
     * Performs the single-object insert for each element of the iterator; the table, native
     * pointer and column info are fetched once before the loop. Objects already in cache are
     * skipped, so one instance appearing twice is written once. Two distinct instances with the
     * same guid are both looked up, and the second reaches the duplicate-key exception with the
     * first already written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(BosData.class);
        long tableNativePtr = table.getNativePtr();
        BosDataColumnInfo columnInfo = (BosDataColumnInfo) realm.getSchema().getColumnInfo(BosData.class);
        long pkColumnIndex = columnInfo.guidIndex;
        BosData object = null;
        while (objects.hasNext()) {
            // The cast assumes the iterator yields only BosData; anything else fails with
            // ClassCastException at this point.
            object = (BosData) objects.next();
            if (!cache.containsKey(object)) {
                // Managed objects of this realm have their existing row index recorded and are not
                // rewritten.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$guid();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Recording each row right away is what lets a repeated instance later in the
                // iterator be skipped.
                cache.put(object, rowIndex);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCurrentIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$isCurrent(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.role_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_id(), false);
                String realmGet$role_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_code();
                if (realmGet$role_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.role_codeIndex, rowIndex, realmGet$role_code, false);
                }
                String realmGet$role_code_badge = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_code_badge();
                if (realmGet$role_code_badge != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.role_code_badgeIndex, rowIndex, realmGet$role_code_badge, false);
                }
                String realmGet$role_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_name();
                if (realmGet$role_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.role_nameIndex, rowIndex, realmGet$role_name, false);
                }
                String realmGet$operator_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$operator_code();
                if (realmGet$operator_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.operator_codeIndex, rowIndex, realmGet$operator_code, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.terminal_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_id(), false);
                String realmGet$terminal_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_code();
                if (realmGet$terminal_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.terminal_codeIndex, rowIndex, realmGet$terminal_code, false);
                }
                String realmGet$terminal_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_name();
                if (realmGet$terminal_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.terminal_nameIndex, rowIndex, realmGet$terminal_name, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.convention_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_id(), false);
                String realmGet$convention_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_code();
                if (realmGet$convention_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.convention_codeIndex, rowIndex, realmGet$convention_code, false);
                }
                String realmGet$convention_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_name();
                if (realmGet$convention_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.convention_nameIndex, rowIndex, realmGet$convention_name, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.convention_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_value(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.shop_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_id(), false);
                String realmGet$shop_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_code();
                if (realmGet$shop_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shop_codeIndex, rowIndex, realmGet$shop_code, false);
                }
                String realmGet$shop_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_name();
                if (realmGet$shop_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shop_nameIndex, rowIndex, realmGet$shop_name, false);
                }
                Integer realmGet$meal = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$meal();
                if (realmGet$meal != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.mealIndex, rowIndex, realmGet$meal, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.meal_due_amountIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$meal_due_amount(), false);
                String realmGet$validity_start_date = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_start_date();
                if (realmGet$validity_start_date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validity_start_dateIndex, rowIndex, realmGet$validity_start_date, false);
                }
                String realmGet$validity_end_date = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_end_date();
                if (realmGet$validity_end_date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validity_end_dateIndex, rowIndex, realmGet$validity_end_date, false);
                }
                String realmGet$validity_start_time = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_start_time();
                if (realmGet$validity_start_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validity_start_timeIndex, rowIndex, realmGet$validity_start_time, false);
                }
                String realmGet$validity_end_time = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_end_time();
                if (realmGet$validity_end_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validity_end_timeIndex, rowIndex, realmGet$validity_end_time, false);
                }
                String realmGet$validity_days = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_days();
                if (realmGet$validity_days != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validity_daysIndex, rowIndex, realmGet$validity_days, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.allowed_scanningsIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$allowed_scannings(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.print_convention_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$print_convention_value(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.print_meal_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$print_meal_value(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.extra_for_billingIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$extra_for_billing(), false);
            }
        }
    }

    /**
     * Like insert, except that an existing row with the same guid is reused and overwritten
     * instead of raising an error. Because that row may already hold data, nullable properties
     * whose value is null are written as null explicitly. Example: a row with role_name "x"
     * updated from an object whose role_name is null ends with a null role_name.
     */
    public static long insertOrUpdate(Realm realm, BosData object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BosData.class);
        long tableNativePtr = table.getNativePtr();
        BosDataColumnInfo columnInfo = (BosDataColumnInfo) realm.getSchema().getColumnInfo(BosData.class);
        long pkColumnIndex = columnInfo.guidIndex;
        String primaryKeyValue = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$guid();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No duplicate check: a found row keeps its index and is overwritten column by column.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCurrentIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$isCurrent(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.role_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_id(), false);
        String realmGet$role_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_code();
        if (realmGet$role_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.role_codeIndex, rowIndex, realmGet$role_code, false);
        } else {
            // Clears any earlier value on a reused row; insert has no such branch because its rows
            // are always new.
            Table.nativeSetNull(tableNativePtr, columnInfo.role_codeIndex, rowIndex, false);
        }
        String realmGet$role_code_badge = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_code_badge();
        if (realmGet$role_code_badge != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.role_code_badgeIndex, rowIndex, realmGet$role_code_badge, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.role_code_badgeIndex, rowIndex, false);
        }
        String realmGet$role_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_name();
        if (realmGet$role_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.role_nameIndex, rowIndex, realmGet$role_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.role_nameIndex, rowIndex, false);
        }
        String realmGet$operator_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$operator_code();
        if (realmGet$operator_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.operator_codeIndex, rowIndex, realmGet$operator_code, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.operator_codeIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.terminal_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_id(), false);
        String realmGet$terminal_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_code();
        if (realmGet$terminal_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.terminal_codeIndex, rowIndex, realmGet$terminal_code, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.terminal_codeIndex, rowIndex, false);
        }
        String realmGet$terminal_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_name();
        if (realmGet$terminal_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.terminal_nameIndex, rowIndex, realmGet$terminal_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.terminal_nameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.convention_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_id(), false);
        String realmGet$convention_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_code();
        if (realmGet$convention_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.convention_codeIndex, rowIndex, realmGet$convention_code, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.convention_codeIndex, rowIndex, false);
        }
        String realmGet$convention_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_name();
        if (realmGet$convention_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.convention_nameIndex, rowIndex, realmGet$convention_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.convention_nameIndex, rowIndex, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.convention_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_value(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.shop_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_id(), false);
        String realmGet$shop_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_code();
        if (realmGet$shop_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shop_codeIndex, rowIndex, realmGet$shop_code, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shop_codeIndex, rowIndex, false);
        }
        String realmGet$shop_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_name();
        if (realmGet$shop_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shop_nameIndex, rowIndex, realmGet$shop_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shop_nameIndex, rowIndex, false);
        }
        Integer realmGet$meal = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$meal();
        if (realmGet$meal != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.mealIndex, rowIndex, realmGet$meal, false);
        } else {
            // Without this branch a reused row would keep its old meal whenever the source's meal
            // is null.
            Table.nativeSetNull(tableNativePtr, columnInfo.mealIndex, rowIndex, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.meal_due_amountIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$meal_due_amount(), false);
        String realmGet$validity_start_date = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_start_date();
        if (realmGet$validity_start_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validity_start_dateIndex, rowIndex, realmGet$validity_start_date, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.validity_start_dateIndex, rowIndex, false);
        }
        String realmGet$validity_end_date = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_end_date();
        if (realmGet$validity_end_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validity_end_dateIndex, rowIndex, realmGet$validity_end_date, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.validity_end_dateIndex, rowIndex, false);
        }
        String realmGet$validity_start_time = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_start_time();
        if (realmGet$validity_start_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validity_start_timeIndex, rowIndex, realmGet$validity_start_time, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.validity_start_timeIndex, rowIndex, false);
        }
        String realmGet$validity_end_time = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_end_time();
        if (realmGet$validity_end_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validity_end_timeIndex, rowIndex, realmGet$validity_end_time, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.validity_end_timeIndex, rowIndex, false);
        }
        String realmGet$validity_days = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_days();
        if (realmGet$validity_days != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.validity_daysIndex, rowIndex, realmGet$validity_days, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.validity_daysIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.allowed_scanningsIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$allowed_scannings(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.print_convention_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$print_convention_value(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.print_meal_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$print_meal_value(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.extra_for_billingIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$extra_for_billing(), false);
        return rowIndex;
    }

    /**
     * The iterator form of insertOrUpdate; objects already in cache are skipped. When two distinct
     * instances share a guid, both write to the same row and the values of the later one remain.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(BosData.class);
        long tableNativePtr = table.getNativePtr();
        BosDataColumnInfo columnInfo = (BosDataColumnInfo) realm.getSchema().getColumnInfo(BosData.class);
        long pkColumnIndex = columnInfo.guidIndex;
        BosData object = null;
        while (objects.hasNext()) {
            object = (BosData) objects.next();
            if (!cache.containsKey(object)) {
                // Managed objects of this realm only get their current row index recorded.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$guid();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // Creates the row only when no row holds the key; otherwise the found row is
                // overwritten below.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCurrentIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$isCurrent(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.role_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_id(), false);
                String realmGet$role_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_code();
                if (realmGet$role_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.role_codeIndex, rowIndex, realmGet$role_code, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.role_codeIndex, rowIndex, false);
                }
                String realmGet$role_code_badge = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_code_badge();
                if (realmGet$role_code_badge != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.role_code_badgeIndex, rowIndex, realmGet$role_code_badge, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.role_code_badgeIndex, rowIndex, false);
                }
                String realmGet$role_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$role_name();
                if (realmGet$role_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.role_nameIndex, rowIndex, realmGet$role_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.role_nameIndex, rowIndex, false);
                }
                String realmGet$operator_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$operator_code();
                if (realmGet$operator_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.operator_codeIndex, rowIndex, realmGet$operator_code, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.operator_codeIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.terminal_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_id(), false);
                String realmGet$terminal_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_code();
                if (realmGet$terminal_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.terminal_codeIndex, rowIndex, realmGet$terminal_code, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.terminal_codeIndex, rowIndex, false);
                }
                String realmGet$terminal_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$terminal_name();
                if (realmGet$terminal_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.terminal_nameIndex, rowIndex, realmGet$terminal_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.terminal_nameIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.convention_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_id(), false);
                String realmGet$convention_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_code();
                if (realmGet$convention_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.convention_codeIndex, rowIndex, realmGet$convention_code, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.convention_codeIndex, rowIndex, false);
                }
                String realmGet$convention_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_name();
                if (realmGet$convention_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.convention_nameIndex, rowIndex, realmGet$convention_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.convention_nameIndex, rowIndex, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.convention_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$convention_value(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.shop_idIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_id(), false);
                String realmGet$shop_code = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_code();
                if (realmGet$shop_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shop_codeIndex, rowIndex, realmGet$shop_code, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shop_codeIndex, rowIndex, false);
                }
                String realmGet$shop_name = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$shop_name();
                if (realmGet$shop_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shop_nameIndex, rowIndex, realmGet$shop_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shop_nameIndex, rowIndex, false);
                }
                Integer realmGet$meal = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$meal();
                if (realmGet$meal != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.mealIndex, rowIndex, realmGet$meal, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mealIndex, rowIndex, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.meal_due_amountIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$meal_due_amount(), false);
                String realmGet$validity_start_date = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_start_date();
                if (realmGet$validity_start_date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validity_start_dateIndex, rowIndex, realmGet$validity_start_date, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.validity_start_dateIndex, rowIndex, false);
                }
                String realmGet$validity_end_date = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_end_date();
                if (realmGet$validity_end_date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validity_end_dateIndex, rowIndex, realmGet$validity_end_date, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.validity_end_dateIndex, rowIndex, false);
                }
                String realmGet$validity_start_time = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_start_time();
                if (realmGet$validity_start_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validity_start_timeIndex, rowIndex, realmGet$validity_start_time, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.validity_start_timeIndex, rowIndex, false);
                }
                String realmGet$validity_end_time = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_end_time();
                if (realmGet$validity_end_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validity_end_timeIndex, rowIndex, realmGet$validity_end_time, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.validity_end_timeIndex, rowIndex, false);
                }
                String realmGet$validity_days = ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$validity_days();
                if (realmGet$validity_days != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.validity_daysIndex, rowIndex, realmGet$validity_days, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.validity_daysIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.allowed_scanningsIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$allowed_scannings(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.print_convention_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$print_convention_value(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.print_meal_valueIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$print_meal_value(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.extra_for_billingIndex, rowIndex, ((it_fensavo_gocard_model_BosDataRealmProxyInterface) object).realmGet$extra_for_billing(), false);
            }
        }
    }

    /**
     * Builds an unmanaged BosData holding the current values of realmObject for use outside the
     * realm. It returns null when realmObject is null or currentDepth exceeds maxDepth: with
     * maxDepth 0, depth 0 is copied and depth 1 gives null. The cache remembers each source
     * together with the smallest depth at which it was copied, so one source maps to one unmanaged
     * instance.
     */
    public static BosData createDetachedCopy(BosData realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BosData unmanagedObject;
        // First visit: a new plain BosData is cached with minDepth set to the current depth before
        // any field is copied.
        if (cachedObject == null) {
            unmanagedObject = new BosData();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth is reused as it is; with minDepth 1, a
            // call at depth 2 returns it unchanged.
            if (currentDepth >= cachedObject.minDepth) {
                return (BosData) cachedObject.object;
            }
            // Reaching the source at a shallower depth, e.g. depth 0 against minDepth 1, refills
            // the same instance and lowers minDepth to 0.
            unmanagedObject = (BosData) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        it_fensavo_gocard_model_BosDataRealmProxyInterface unmanagedCopy = (it_fensavo_gocard_model_BosDataRealmProxyInterface) unmanagedObject;
        it_fensavo_gocard_model_BosDataRealmProxyInterface realmSource = (it_fensavo_gocard_model_BosDataRealmProxyInterface) realmObject;
        // guid is set here because the target is a plain BosData; on a constructed proxy this
        // setter would throw.
        unmanagedCopy.realmSet$guid(realmSource.realmGet$guid());
        unmanagedCopy.realmSet$isCurrent(realmSource.realmGet$isCurrent());
        unmanagedCopy.realmSet$role_id(realmSource.realmGet$role_id());
        unmanagedCopy.realmSet$role_code(realmSource.realmGet$role_code());
        unmanagedCopy.realmSet$role_code_badge(realmSource.realmGet$role_code_badge());
        unmanagedCopy.realmSet$role_name(realmSource.realmGet$role_name());
        unmanagedCopy.realmSet$operator_code(realmSource.realmGet$operator_code());
        unmanagedCopy.realmSet$terminal_id(realmSource.realmGet$terminal_id());
        unmanagedCopy.realmSet$terminal_code(realmSource.realmGet$terminal_code());
        unmanagedCopy.realmSet$terminal_name(realmSource.realmGet$terminal_name());
        unmanagedCopy.realmSet$convention_id(realmSource.realmGet$convention_id());
        unmanagedCopy.realmSet$convention_code(realmSource.realmGet$convention_code());
        unmanagedCopy.realmSet$convention_name(realmSource.realmGet$convention_name());
        unmanagedCopy.realmSet$convention_value(realmSource.realmGet$convention_value());
        unmanagedCopy.realmSet$shop_id(realmSource.realmGet$shop_id());
        unmanagedCopy.realmSet$shop_code(realmSource.realmGet$shop_code());
        unmanagedCopy.realmSet$shop_name(realmSource.realmGet$shop_name());
        unmanagedCopy.realmSet$meal(realmSource.realmGet$meal());
        unmanagedCopy.realmSet$meal_due_amount(realmSource.realmGet$meal_due_amount());
        unmanagedCopy.realmSet$validity_start_date(realmSource.realmGet$validity_start_date());
        unmanagedCopy.realmSet$validity_end_date(realmSource.realmGet$validity_end_date());
        unmanagedCopy.realmSet$validity_start_time(realmSource.realmGet$validity_start_time());
        unmanagedCopy.realmSet$validity_end_time(realmSource.realmGet$validity_end_time());
        unmanagedCopy.realmSet$validity_days(realmSource.realmGet$validity_days());
        unmanagedCopy.realmSet$allowed_scannings(realmSource.realmGet$allowed_scannings());
        unmanagedCopy.realmSet$print_convention_value(realmSource.realmGet$print_convention_value());
        unmanagedCopy.realmSet$print_meal_value(realmSource.realmGet$print_meal_value());
        unmanagedCopy.realmSet$extra_for_billing(realmSource.realmGet$extra_for_billing());
        return unmanagedObject;
    }

    /**
     * Overwrites every property of the managed realmObject except guid with newObject's values,
     * nulls included, and returns realmObject. guid is left out because copyOrUpdate found this
     * row by that very key, and because the proxy's setter throws once construction is over.
     */
    static BosData update(Realm realm, BosData realmObject, BosData newObject, Map<RealmModel, RealmObjectProxy> cache) {
        it_fensavo_gocard_model_BosDataRealmProxyInterface realmObjectTarget = (it_fensavo_gocard_model_BosDataRealmProxyInterface) realmObject;
        it_fensavo_gocard_model_BosDataRealmProxyInterface realmObjectSource = (it_fensavo_gocard_model_BosDataRealmProxyInterface) newObject;
        // Each line reads the source through its accessor and writes through the target proxy's
        // setter, which checks the realm before every write.
        realmObjectTarget.realmSet$isCurrent(realmObjectSource.realmGet$isCurrent());
        realmObjectTarget.realmSet$role_id(realmObjectSource.realmGet$role_id());
        realmObjectTarget.realmSet$role_code(realmObjectSource.realmGet$role_code());
        realmObjectTarget.realmSet$role_code_badge(realmObjectSource.realmGet$role_code_badge());
        realmObjectTarget.realmSet$role_name(realmObjectSource.realmGet$role_name());
        realmObjectTarget.realmSet$operator_code(realmObjectSource.realmGet$operator_code());
        realmObjectTarget.realmSet$terminal_id(realmObjectSource.realmGet$terminal_id());
        realmObjectTarget.realmSet$terminal_code(realmObjectSource.realmGet$terminal_code());
        realmObjectTarget.realmSet$terminal_name(realmObjectSource.realmGet$terminal_name());
        realmObjectTarget.realmSet$convention_id(realmObjectSource.realmGet$convention_id());
        realmObjectTarget.realmSet$convention_code(realmObjectSource.realmGet$convention_code());
        realmObjectTarget.realmSet$convention_name(realmObjectSource.realmGet$convention_name());
        realmObjectTarget.realmSet$convention_value(realmObjectSource.realmGet$convention_value());
        realmObjectTarget.realmSet$shop_id(realmObjectSource.realmGet$shop_id());
        realmObjectTarget.realmSet$shop_code(realmObjectSource.realmGet$shop_code());
        realmObjectTarget.realmSet$shop_name(realmObjectSource.realmGet$shop_name());
        realmObjectTarget.realmSet$meal(realmObjectSource.realmGet$meal());
        realmObjectTarget.realmSet$meal_due_amount(realmObjectSource.realmGet$meal_due_amount());
        realmObjectTarget.realmSet$validity_start_date(realmObjectSource.realmGet$validity_start_date());
        realmObjectTarget.realmSet$validity_end_date(realmObjectSource.realmGet$validity_end_date());
        realmObjectTarget.realmSet$validity_start_time(realmObjectSource.realmGet$validity_start_time());
        realmObjectTarget.realmSet$validity_end_time(realmObjectSource.realmGet$validity_end_time());
        realmObjectTarget.realmSet$validity_days(realmObjectSource.realmGet$validity_days());
        realmObjectTarget.realmSet$allowed_scannings(realmObjectSource.realmGet$allowed_scannings());
        realmObjectTarget.realmSet$print_convention_value(realmObjectSource.realmGet$print_convention_value());
        realmObjectTarget.realmSet$print_meal_value(realmObjectSource.realmGet$print_meal_value());
        realmObjectTarget.realmSet$extra_for_billing(realmObjectSource.realmGet$extra_for_billing());
        return realmObject;
    }

    /**
     * Returns "Invalid object" for an object that is no longer valid, instead of reading rows that
     * would fail. Otherwise lists every property as {name:value} inside "BosData = proxy[...]",
     * separated by commas, e.g. "BosData = proxy[{guid:a},{isCurrent:true},...]"; null strings and
     * a null meal print as null.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BosData = proxy[");
        stringBuilder.append("{guid:");
        // Each nullable getter is called twice, once for the test and once for the text, and each
        // call reads the row.
        stringBuilder.append(realmGet$guid() != null ? realmGet$guid() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCurrent:");
        stringBuilder.append(realmGet$isCurrent());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{role_id:");
        stringBuilder.append(realmGet$role_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{role_code:");
        stringBuilder.append(realmGet$role_code() != null ? realmGet$role_code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{role_code_badge:");
        stringBuilder.append(realmGet$role_code_badge() != null ? realmGet$role_code_badge() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{role_name:");
        stringBuilder.append(realmGet$role_name() != null ? realmGet$role_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{operator_code:");
        stringBuilder.append(realmGet$operator_code() != null ? realmGet$operator_code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{terminal_id:");
        stringBuilder.append(realmGet$terminal_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{terminal_code:");
        stringBuilder.append(realmGet$terminal_code() != null ? realmGet$terminal_code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{terminal_name:");
        stringBuilder.append(realmGet$terminal_name() != null ? realmGet$terminal_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{convention_id:");
        stringBuilder.append(realmGet$convention_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{convention_code:");
        stringBuilder.append(realmGet$convention_code() != null ? realmGet$convention_code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{convention_name:");
        stringBuilder.append(realmGet$convention_name() != null ? realmGet$convention_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{convention_value:");
        stringBuilder.append(realmGet$convention_value());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shop_id:");
        stringBuilder.append(realmGet$shop_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shop_code:");
        stringBuilder.append(realmGet$shop_code() != null ? realmGet$shop_code() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shop_name:");
        stringBuilder.append(realmGet$shop_name() != null ? realmGet$shop_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{meal:");
        stringBuilder.append(realmGet$meal() != null ? realmGet$meal() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{meal_due_amount:");
        stringBuilder.append(realmGet$meal_due_amount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{validity_start_date:");
        stringBuilder.append(realmGet$validity_start_date() != null ? realmGet$validity_start_date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{validity_end_date:");
        stringBuilder.append(realmGet$validity_end_date() != null ? realmGet$validity_end_date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{validity_start_time:");
        stringBuilder.append(realmGet$validity_start_time() != null ? realmGet$validity_start_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{validity_end_time:");
        stringBuilder.append(realmGet$validity_end_time() != null ? realmGet$validity_end_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{validity_days:");
        stringBuilder.append(realmGet$validity_days() != null ? realmGet$validity_days() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{allowed_scannings:");
        stringBuilder.append(realmGet$allowed_scannings());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{print_convention_value:");
        stringBuilder.append(realmGet$print_convention_value());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{print_meal_value:");
        stringBuilder.append(realmGet$print_meal_value());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra_for_billing:");
        stringBuilder.append(realmGet$extra_for_billing());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Lets copyOrUpdate, the insert methods and other callers reach the realm and row behind a
     * BosData that is a proxy.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes identity in the database, that is realm path, table name and row index, not property
     * values, matching what equals compares. Starting from 17, each part is folded in as result =
     * 31 * result + part. The long row index is reduced to int by XOR of its halves: 4294967299
     * has high word 1 and low word 3, giving 3 ^ 1 = 2, while a small index such as 5 hashes as 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in a realm at the
     * same path; property values are not compared. Because getClass must match, an unmanaged
     * BosData is never equal to a proxy, even with identical values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        it_fensavo_gocard_model_BosDataRealmProxy aBosData = (it_fensavo_gocard_model_BosDataRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aBosData.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: the paths match when both are null or both are the same
        // string.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aBosData.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, after path and table have matched, since only then does equal row index
        // mean the same row.
        if (proxyState.getRow$realm().getIndex() != aBosData.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
