/*
 * Keeps the app's local data: users, terminals, shops, cards, wallets, badge rules, BosData,
 * blacklists, transactions and tickets live in one Realm database, while the session token and
 * first-login flag live in shared preferences. Nearly every method gets a fresh Realm from
 * getDefaultDbInstance, reads or writes inside executeTransaction, and ends with closeDb in a
 * finally block, so the mRealm field is the one piece of state they all set and reset. A read
 * badge goes through decodeBadge and then checkCard, which marks the card and its BosData as
 * current. saveTransaction and saveRevertTransaction then move amounts between the card and its
 * wallet and write a JSON copy to external storage. Saving a transaction needs a logged user and a
 * current shop, terminal, BosData and card to exist.
 */
package it.fensavo.gocard.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.format.DateUtils;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import it.fensavo.gocard.App;
import it.fensavo.gocard.R;
import it.fensavo.gocard.model.Article;
import it.fensavo.gocard.model.BosData;
import it.fensavo.gocard.model.ButtonCard;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.model.CardBlacklist;
import it.fensavo.gocard.model.DecodeBadge;
import it.fensavo.gocard.model.Filter;
import it.fensavo.gocard.model.Meal;
import it.fensavo.gocard.model.Shop;
import it.fensavo.gocard.model.Terminal;
import it.fensavo.gocard.model.Ticket;
import it.fensavo.gocard.model.TransItem;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.model.TranscodingRule;
import it.fensavo.gocard.model.User;
import it.fensavo.gocard.model.Wallet;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * Singleton reached through getInstance; all its Realm work goes through the default configuration
 * that initDb installs.
 */
public class DataManager {
    /**
     * Most recently obtained Realm reference; getDefaultDbInstance overwrites it and closeDb sets
     * it back to null, so after any method that ends in closeDb it is null.
     */
    private Realm mRealm;
    /**
     * Built once by initDb and installed as the default configuration, which is what every later
     * Realm.getDefaultInstance call reads.
     */
    RealmConfiguration mRealmConfig;
    private static DataManager instance;

    /**
     * Creates the single instance on first use; synchronized so two threads calling it first at
     * the same moment cannot both build one and run initDb twice.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null)
            instance = new DataManager();
        return instance;
    }

    /**
     * Private so only getInstance can construct it; the database is prepared before the instance
     * is handed out.
     */
    private DataManager() {
        initDb();
    }

    /**
     * Inizializza il database locale (Realm)
     */
    private void initDb() {
        // Set-up runs only while no Realm is held.
        if (mRealm == null) {
            try {
                // Realm needs the application context registered before any configuration or
                // instance is created, so init comes first.
                Realm.init(App.getAppContext());

                // deleteRealmIfMigrationNeeded means that when the model classes no longer match
                // the stored schema, the local file is dropped and recreated empty instead of
                // migrated, unsynced rows included, so a model change has to be planned with that
                // in mind.
                mRealmConfig = new RealmConfiguration.Builder()
                        .name("db.realm")
                        .schemaVersion(0L)
                        .deleteRealmIfMigrationNeeded()
                        .build();
                // Compaction runs on the file before the first instance is opened, while no
                // instance holds it.
                Realm.compactRealm(mRealmConfig);
                // Installing the configuration as default is what lets getDefaultDbInstance, and
                // any Realm.getDefaultInstance call elsewhere, reach this same file.
                Realm.setDefaultConfiguration(mRealmConfig);
                mRealm = Realm.getDefaultInstance();
                Logger.d("[DB] Database inizializzato");
            } catch (Exception e) {
                // Failure is only logged: mRealm stays null, so getDb will try the whole set-up
                // again on its next call.
                Logger.e(e, "[DB] Errore nell'inizializzazione del database");
            }
        } else {
            mRealm.commitTransaction();
        }
    }

    /**
     * Returns the held Realm, running initDb first when none is held; unlike getDefaultDbInstance
     * it does not replace a reference that is already held.
     */
    public Realm getDb() {
        if (mRealm == null)
            initDb();
        return mRealm;
    }

    /**
     * Each call gets a default Realm reference on the calling thread and overwrites mRealm with
     * it; Realm counts open references per thread, so each call adds one.
     */
    public Realm getDefaultDbInstance() {
        mRealm = Realm.getDefaultInstance();
        return mRealm;
    }

    /**
     * Opens a reference just to read the file path and leaves it held in mRealm.
     */
    public String getDbPath() {
        return getDefaultDbInstance().getPath();
    }

    /**
     * Does nothing when mRealm is already null. Otherwise it obtains one more default reference,
     * closes that one and clears mRealm, so the next method starts again from
     * getDefaultDbInstance.
     */
    public void closeDb() {
        if (mRealm != null) {
            getDefaultDbInstance().close();
            mRealm = null;
        }
    }

    /**
     * Next integer id for a model with an int id field, taken as the current maximum plus one:
     * with ids 0 to 7 stored it returns 8.
     */
    public int getNextKey(Class clazz) {
        int key = 0;
        try {
            Realm db = getDefaultDbInstance();
            // max reads the largest value of the id column; when there is none, for instance in an
            // empty table, it yields null, intValue fails and the catch turns that into 0.
            key = db.where(clazz).max("id").intValue();
            // A negative maximum restarts numbering at 0 instead of adding one.
            if (key >= 0) {
                key += 1;
            } else {
                key = 0;
            }
        } catch (Exception e) {
            key = 0;
        }
        // Closed before returning, so callers such as saveUserList and saveTicketList get a plain
        // int and start their own write with a new reference.
        closeDb();
        return key;
    }

    /**
     * Svuota la tabella indicata
     */
    public void truncateTable(final Class clazz) {
        // Deletes every row of the given model class in one write transaction.
        Realm db = getDefaultDbInstance();
        db.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm db) {
                db.delete(clazz);
            }
        });
        closeDb();
    }

    /**
     * Empties eight tables: badge rules, BosData, cards, blacklist, wallets, articles,
     * transactions and transaction items. Users, terminals, shops, meals, tickets, transcoding
     * rules and button cards stay, and so do the preferences.
     */
    public void clearDb() {
        truncateTable(DecodeBadge.class);
        truncateTable(BosData.class);
        truncateTable(Card.class);
        truncateTable(CardBlacklist.class);
        truncateTable(Wallet.class);
        truncateTable(Article.class);
        truncateTable(Transaction.class);
        truncateTable(TransItem.class);
        // The same localized confirmation text is logged, shown as a toast and spoken aloud.
        String text = Utils.getString(R.string.db_cleared);
        Logger.d(text);
        Utils.toast(text, "default");
        App.Speech(text);
        closeDb();
    }

    /**
     * Effettuo il backup del database DB in locale su file nella cartella indicata
     */
    public void backupDb() {
        // The path is logged in every case; the copy itself is written only when write permission
        // is granted and Utils.checkSDCard passes.
        Logger.d("[DB] DB Backup...");
        Logger.d("[DB] Path: " + getDbPath());


        if (ActivityCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (Utils.checkSDCard()) {
                try {
                    // The folder is created on demand; mkdirs also creates any missing parent
                    // folders.
                    File exportDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GoCard" + File.separator);
                    if (!exportDir.exists()) {
                        exportDir.mkdirs();
                    }
                    File file = new File(exportDir, "db.realm");
                    // Any earlier backup is deleted first, so the copy below replaces it instead
                    // of meeting an existing file.
                    file.delete();

                    // getDb hands back the reference that getDbPath left in mRealm above, so no
                    // new set-up happens here.
                    getDb().writeCopyTo(file);
                    Logger.d("[DB] Backup del database salvato in: " + exportDir + "/db.realm");
                } catch (Exception e) {
                    Logger.e(e, "[DB] Errore nel backup del database");
                }
            }
        }
        // Runs whether or not the backup was written, releasing the reference used for the path
        // and the copy.
        closeDb();
    }

    /**
     * Asks the user for read and write storage access when write access is missing, with request
     * code 1, which the activity's permission callback receives; the answer arrives later, so a
     * check right after this call can still fail.
     */
    private void getPermissions(Activity activity) {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
        }
    }

    /***** Utenti Loggati *****/

    public void saveLoggedUser(final User user) {
        // The flag is set on the passed object before copying, so the stored row is marked as the
        // logged user; flags on other stored users are not changed here, and getLoggedUser returns
        // the first flagged row.
        user.setCurrent(true);
        try {
            Realm db = getDefaultDbInstance();
            db.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm db) {
                    // copyToRealmOrUpdate inserts or overwrites by primary key, so saving the same
                    // user again updates the stored row.
                    db.copyToRealmOrUpdate(user);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Returns the first user flagged current, or null when none is flagged or the query fails.
     */
    public User getLoggedUser() {
        try {
            Realm db = getDefaultDbInstance();
            User user = db.where(User.class)
                    .equalTo("isCurrent", true)
                    .findFirst();
            return user;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Expects a managed user, such as one from getLoggedUser, because deleteFromRealm works only
     * on stored objects; any failure is only logged.
     */
    public void deleteLoggedUser(User user) {
        try {
            // begin and commit each fetch the default instance again; on one thread Realm hands
            // back the same cached instance, so the commit closes the transaction opened here.
            getDefaultDbInstance().beginTransaction();
            user.deleteFromRealm();
            getDefaultDbInstance().commitTransaction();
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * The token lives in shared preferences, not in Realm, so clearDb and truncateTable leave it
     * in place.
     */
    public void saveToken(String token) {
        Prefs.putString("token", token);
    }

    /**
     * Empty string when no token has been saved or after deleteToken.
     */
    public String getToken() {
        return Prefs.getString("token", "");
    }

    public void deleteToken() {
        Prefs.remove("token");
    }

    /**
     * The incoming users get consecutive ids starting after the stored maximum before copying, so
     * they are added as new rows: with a stored maximum of 4 and three users, they get 5, 6 and 7.
     */
    public void saveUserList(final List<User> users) {
        try {
            int id = getNextKey(User.class);
            for (User user : users) {
                user.setId(id);
                id += 1;
            }
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(users);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Returns all stored users, or null if the query throws.
     */
    public RealmResults<User> getUserList() {
        try {
            return getDefaultDbInstance().where(User.class).findAll();
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * True only on the first call after install or after deleteFirstLogin; that call also stores
     * false, so a second call returns false.
     */
    public boolean isFirstLogin() {
        boolean isFirst = Prefs.getBoolean("first", true);
        if (isFirst) {
            Prefs.putBoolean("first", false);
        }
        return isFirst;
    }

    /**
     * Resets the flag so the next isFirstLogin call reports a first login again.
     */
    public void deleteFirstLogin() {
        Prefs.putBoolean("first", true);
    }

    /**
     * Clears the stored card number by writing an empty string; the key itself stays.
     */
    public void deleteCardNumber() {
        Prefs.putString("card", "");
    }

    /***** Terminali *****/

    public void saveCurrentTerminal(final Terminal terminal) {
        // The earlier current terminal is read before the write opens, since getCurrentTerminal
        // closes its own reference; inside the write it is unflagged and the new one flagged, so
        // both flags change in one commit.
        final Terminal oldTerminal = getCurrentTerminal();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm db) {
                    // Flagged before copying so the stored row carries isCurrent true.
                    terminal.setCurrent(true);
                    if (oldTerminal != null) {
                        oldTerminal.setCurrent(false);
                        db.copyToRealmOrUpdate(oldTerminal);
                    }
                    db.copyToRealmOrUpdate(terminal);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Null when no terminal is flagged current or the query fails; checkCard, isValidRoleCode,
     * saveTransaction, saveRevertTransaction and the transaction filter all read it.
     */
    public Terminal getCurrentTerminal() {
        try {
            Realm db = getDefaultDbInstance();
            Terminal terminal = db.where(Terminal.class)
                    .equalTo("isCurrent", true)
                    .findFirst();
            return terminal;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Deletes the row itself, not just its current flag; the passed terminal must be a managed
     * object for deleteFromRealm to work.
     */
    public void deleteCurrentTerminal(final Terminal terminal) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    terminal.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /***** Negozi *****/

    public void saveCurrentShop(final Shop shop) {
        // Same flag swap as saveCurrentTerminal: the old shop is read first, then unflagged and
        // the new one flagged in one write.
        final Shop oldShop = getCurrentShop();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm db) {
                    shop.setCurrent(true);
                    if (oldShop != null) {
                        oldShop.setCurrent(false);
                        db.copyToRealmOrUpdate(oldShop);
                    }
                    db.copyToRealmOrUpdate(shop);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Null when no shop is current; decodeBadge then decodes with no prefix, suffix or padding,
     * while checkCard and isValidRoleCode reject the card.
     */
    public Shop getCurrentShop() {
        try {
            Realm db = getDefaultDbInstance();
            Shop shop = db.where(Shop.class)
                    .equalTo("isCurrent", true)
                    .findFirst();
            return shop;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Deletes the stored shop row; the passed shop must be managed.
     */
    public void deleteShop(final Shop shop) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    shop.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /***** Articoli *****/

    public void saveArticleList(final List<Article> articles) {
        // Inserts or overwrites articles by primary key; stored articles missing from the list are
        // kept.
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(articles);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Sorted by position ascending, so the first element has the lowest position.
     */
    public RealmResults<Article> getArticleList() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<Article> articles = db.where(Article.class)
                    .sort("position", Sort.ASCENDING)
                    .findAll();
            return articles;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * The article is looked up by id inside the write; when no row has that id, findFirst yields
     * null, the call on it throws, Realm rolls the write back and the catch logs it.
     */
    public void deleteArticle(final int id) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Article article = realm.where(Article.class).equalTo("id", id).findFirst();
                    article.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * The list is read first and then deleted in one write, so either all articles go or none do.
     */
    public void deleteArticleList() {
        final RealmResults<Article> result = getArticleList();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /***** Pasti *****/

    public void saveMealList(final List<Meal> meals) {
        // Inserts or overwrites meals by primary key; meals missing from the list are kept.
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(meals);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Returns every stored meal, or null if the query throws.
     */
    public RealmResults<Meal> getMealList() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<Meal> meals = db.where(Meal.class)
                    .findAll();
            return meals;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Narrows the full meal list twice, first by role code and then by convention code, so only
     * meals matching both remain; no catch surrounds this, so a null from getMealList makes the
     * call throw to the caller.
     */
    public RealmResults<Meal> getMealList(String role_code, String convention_code) {
        return getMealList()
                .where().equalTo("role_code", role_code).findAll()
                .where().equalTo("convention_code", convention_code).findAll();
    }

    /**
     * Deletes one meal by id; a missing id throws inside the write, which is rolled back and
     * logged.
     */
    public void deleteMeal(final int id) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Meal meal = realm.where(Meal.class).equalTo("id", id).findFirst();
                    meal.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Reads all meals and deletes them in one write.
     */
    public void deleteMealList() {
        final RealmResults<Meal> result = getMealList();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /***** Regole di decodifica badge *****/

    public void saveDecodeBadgeList(final List<DecodeBadge> decodeBadges) {
        // Inserts or overwrites badge rules by primary key; rules missing from the list are kept.
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(decodeBadges);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Sorted by total length and then by role length, both descending, so in decodeBadge the first
     * rule matching a badge's length is the one with the longest role part among rules of that
     * length.
     */
    public RealmResults<DecodeBadge> getDecodeBadgeList() {
        try {
            Realm db = getDefaultDbInstance();
            String[] sort_fields = {"length", "role_length"};
            Sort[] sort_order = {Sort.DESCENDING, Sort.DESCENDING};
            RealmResults<DecodeBadge> decodeBadges = db.where(DecodeBadge.class)
                    .sort(sort_fields, sort_order)
                    .findAll();
            return decodeBadges;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Deletes one badge rule by id; a missing id throws inside the write, which is rolled back and
     * logged.
     */
    public void deleteDecodeBadge(final int id) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DecodeBadge decodeBadge = realm.where(DecodeBadge.class).equalTo("id", id).findFirst();
                    decodeBadge.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Reads all badge rules and deletes them in one write.
     */
    public void deleteDecodeBadgeList() {
        final RealmResults<DecodeBadge> result = getDecodeBadgeList();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /***** Decodifica badge *****/

    public Card decodeBadge(String card_number) {
        // Turns a raw badge string into an unsaved Card: the current shop's prefix and suffix are
        // added, the first rule whose length equals the result cuts out the role and card-number
        // parts, the role is transcoded and checked against BosData, and the number is left-padded
        // to the shop's minimum. Returns null, after a toast and spoken message, when no rule has
        // that length or the role is not valid.
        Card card;
        String role_code = "";
        String _card_number = "";
        int length = 0;

        Shop shop = getCurrentShop();

        // Prefix and suffix are added before the length is measured, so rules have to match the
        // extended badge: a 10-character read with a 2-character prefix needs a rule of length 12.
        if (shop != null && shop.getCard_prefix() != null && !shop.getCard_prefix().isEmpty())
            card_number = shop.getCard_prefix() + card_number;
        if (shop != null && shop.getCard_suffix() != null && !shop.getCard_suffix().isEmpty())
            card_number = card_number + shop.getCard_suffix();

        card = new Card();

        length = card_number.length();

        // La prima regola con la stessa lunghezza del badge determina la decodifica
        DecodeBadge decodeBadge = null;
        RealmResults<DecodeBadge> decodeBadgeList = getDecodeBadgeList();
        for (DecodeBadge decodeBadgeRule : decodeBadgeList) {
            if (decodeBadgeRule.getLength() == length) {
                decodeBadge = decodeBadgeRule;
                // Rule positions are 1-based: a rule with role start 1 and role length 2 gives
                // start 0 and end 2, so badge 1234567890 yields role 12.
                int start = decodeBadge.getRole_start_position() - 1;
                int end = decodeBadge.getRole_length() + start;
                // substring throws if the rule points past the end of the badge; nothing here
                // catches it, so it reaches the caller.
                role_code = card_number.substring(start, end);
                // Transcoding happens before validation, so BosData has to list the transcoded
                // role code as its badge role code.
                role_code = transcodeRoleCode(role_code);
                boolean isCodeOk = isValidRoleCode(role_code);
                // An invalid role stops decoding at once; a later rule of the same length is not
                // tried.
                if (!isCodeOk) {
                    String title = "Codice ruolo non valido: impossibile decodificare la carta!";
                    Logger.d(title);
                    Utils.toast(title, "error");
                    App.Speech(title);
                    return null;
                }
                // Only the first rule of matching length is used.
                break;
            }
        }
        // Still null when no rule has the badge's length, including when there are no rules at
        // all.
        if (decodeBadge == null) {
            String title = "Nessun regola di decodifica impostata: impossibile decodificare la carta!";
            Logger.d(title);
            Utils.toast(title, "error");
            App.Speech(title);
            return null;
        }

        // Same 1-based conversion for the number: start 3 and length 8 on 1234567890 give
        // substring(2, 10), that is 34567890.
        int start = decodeBadge.getCard_number_start_position() - 1;
        int end = decodeBadge.getCard_number_length() + start;
        _card_number = card_number.substring(start, end);

        // Padding applies only when the shop sets a positive minimum: 34567890 with a minimum of
        // 10 becomes 0034567890, and a number already at or above the minimum stays as it is.
        if (shop != null && shop.getMin_card_number_lenght() > 0) {
            _card_number = StringUtils.leftPad(_card_number, shop.getMin_card_number_lenght(), "0");
        }

        // The original number keeps any prefix and suffix added above.
        card.setOriginal_card_number(card_number);
        card.setRole_code(role_code);
        card.setCard_number(_card_number);
        // The unique number is the role followed by the padded number, so role 12 and 0034567890
        // give 120034567890; searchCard, the blacklist lookup and saveCards all match on it.
        card.setUnique_card_number(role_code + _card_number);

        return card;
    }

    /**
     * Finds the first rule with the given role and card-number lengths and logs its positions;
     * null when none matches or the query fails.
     */
    public DecodeBadge searchDecodeBadge(final int role_length, final int card_number_length) {
        DecodeBadge decodeBadge = null;
        try {
            Realm db = getDefaultDbInstance();
            decodeBadge = db.where(DecodeBadge.class)
                    .equalTo("role_length", role_length)
                    .equalTo("card_number_length", card_number_length)
                    .findFirst();

            if (decodeBadge != null) {
                Logger.d("[DB - searchDecodeBadge] DecodeBadge GUID: " + decodeBadge.getId() + " -> Ruolo " + decodeBadge.getRole_start_position() + "-" + decodeBadge.getRole_length() + ", Numero Carta " + decodeBadge.getCard_number_start_position() + "-" + decodeBadge.getCard_number_length());
            } else {
                Logger.d("[DB - searchDecodeBadge] DecodeBadge GUID: " + null);
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            return null;
        } finally {
            closeDb();
        }
        return decodeBadge;
    }

    /***** Regole di transcodifica *****/

    public void saveTranscodingRuleList(final List<TranscodingRule> transcodingRules) {
        // Inserts or overwrites transcoding rules by primary key; rules missing from the list are
        // kept.
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(transcodingRules);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Returns every stored transcoding rule in stored order, or null if the query throws.
     */
    public RealmResults<TranscodingRule> getTranscodingRuleList() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<TranscodingRule> transcodingRules = db.where(TranscodingRule.class)
                    .findAll();
            return transcodingRules;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Deletes one rule by id; a missing id throws inside the write, which is rolled back and
     * logged.
     */
    public void deleteTranscodingRule(final int id) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    TranscodingRule transcodingRule = realm.where(TranscodingRule.class).equalTo("id", id).findFirst();
                    transcodingRule.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Reads all transcoding rules and deletes them in one write.
     */
    public void deleteTranscodingRuleList() {
        final RealmResults<TranscodingRule> result = getTranscodingRuleList();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Returns the transcoded code of the first rule, in stored order, whose original code equals
     * the input; with no match, no rules or a null list the input comes back unchanged. A rule
     * whose original code is null makes equals throw, and nothing here catches it.
     */
    public String transcodeRoleCode(String role_code) {
        String original_code = role_code;
        List<TranscodingRule> transcodingRules = getTranscodingRuleList();
        if (transcodingRules != null && !transcodingRules.isEmpty()) {
            for (TranscodingRule transcodingRule : transcodingRules) {
                if (transcodingRule.getOriginal_code().equals(role_code)) {
                    role_code = transcodingRule.getTranscoded_code();
                    Logger.d("[DB - transcodeRoleCode] Ruolo transcodificato: " + original_code + " -> " + role_code);
                    break;
                }
            }
        }
        return role_code;
    }

    /***** Pulsanti carte *****/

    public void saveButtonCardList(final List<ButtonCard> buttonCards) {
        // Inserts or overwrites button cards by primary key; ones missing from the list are kept.
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(buttonCards);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Sorted by position ascending, like the article list.
     */
    public RealmResults<ButtonCard> getButtonCardList() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<ButtonCard> buttonCards = db.where(ButtonCard.class)
                    .sort("position", Sort.ASCENDING)
                    .findAll();
            return buttonCards;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Deletes one button card by id; a missing id throws inside the write, which is rolled back
     * and logged.
     */
    public void deleteButtonCard(final int id) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ButtonCard buttonCard = realm.where(ButtonCard.class).equalTo("id", id).findFirst();
                    buttonCard.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Reads all button cards and deletes them in one write.
     */
    public void deleteButtonCardList() {
        final RealmResults<ButtonCard> result = getButtonCardList();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /***** Carte *****/

    public void saveCurrentCard(final Card card) {
        // The stored current card is unflagged and the passed card flagged and copied in one
        // write, so the card chosen by checkCard is the one getCurrentCard returns next.
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm db) {
                    // Looked up inside the write, unlike saveCurrentTerminal, so the read and the
                    // swap belong to the same transaction.
                    Card oldCard = db.where(Card.class).equalTo("isCurrent", true).findFirst();
                    if (oldCard != null) {
                        oldCard.setCurrent(false);
                        db.copyToRealmOrUpdate(oldCard);
                    }
                    card.setCurrent(true);
                    db.copyToRealmOrUpdate(card);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Returns the current card after refreshing it from its wallet: when a wallet with the card's
     * wallet_id exists, the wallet link, cash, ticket, bonus and revaluation balances and the
     * minimum are copied onto the card and stored.
     */
    public Card getCurrentCard() {
        try {
            Realm db = getDefaultDbInstance();
            final Card card = db.where(Card.class)
                    .equalTo("isCurrent", true)
                    .findFirst();

            if (card != null) {
                // getWallet runs its own closeDb; the write below fetches the default Realm again.
                final Wallet wallet = getWallet(card.getWallet_id());
                if (wallet != null) {
                    // Setting fields on a managed card needs an open write, so even this mirror of
                    // the wallet values runs inside executeTransaction.
                    getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm db) {
                            card.setWallet(wallet);
                            card.setCash_balance(wallet.getCash_balance());
                            card.setTicket_balance(wallet.getTicket_balance());
                            card.setBonus_balance(wallet.getBonus_balance());
                            card.setRevaluation_balance(wallet.getRevaluation_balance());
                            card.setMinimum(wallet.getMinimum());
                            db.copyToRealmOrUpdate(card);
                        }
                    });
                }
            }
            return card;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Only clears the flag; the card row and its balances stay stored. A null card leaves the
     * write empty.
     */
    public void deleteCurrentCard(final Card card) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm db) {
                    if (card != null) {
                        card.setCurrent(false);
                        db.copyToRealmOrUpdate(card);
                    }
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Starts from all cards and narrows once per filter field that is set: role code, card number
     * and description as exact matches, then q as a case-insensitive substring of the unique
     * number or the description. A null filter returns every card; a failure returns the list
     * built up to that point.
     */
    public RealmResults<Card> getCardList(Filter filter) {
        RealmResults<Card> cards = null;
        try {
            Realm db = getDefaultDbInstance();
            cards = db.where(Card.class).findAll();

            if (filter != null) {
                if (filter.getRole_code() != null && !filter.getRole_code().isEmpty())
                    cards = cards.where().equalTo("role_code", filter.getRole_code()).findAll();
                if (filter.getCard_number() != null && !filter.getCard_number().isEmpty())
                    cards = cards.where().equalTo("card_number", filter.getCard_number()).findAll();
                if (filter.getDescription() != null && !filter.getDescription().isEmpty())
                    cards = cards.where().equalTo("description", filter.getDescription()).findAll();
                // Unlike the other fields, q is applied even when empty; only null skips it.
                if (filter.getQ() != null)
                    cards = cards.where()
                            .contains("unique_card_number", filter.getQ(), Case.INSENSITIVE)
                            .or()
                            .contains("description", filter.getQ(), Case.INSENSITIVE)
                            .findAll();
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return cards;
    }

    /**
     * Finds a stored card by unique number alone, so the probe only needs that field filled in.
     * Balances are refreshed from its wallet the same way as in getCurrentCard.
     */
    public Card searchCard(final Card card) {
        try {
            Realm db = getDefaultDbInstance();
            final Card foundCard = db.where(Card.class)
                    .equalTo("unique_card_number", card.getUnique_card_number())
                    .findFirst();

            if (foundCard != null) {
                final Wallet wallet = getWallet(foundCard.getWallet_id());
                if (wallet != null) {
                    getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm db) {
                            foundCard.setWallet(wallet);
                            foundCard.setCash_balance(wallet.getCash_balance());
                            foundCard.setTicket_balance(wallet.getTicket_balance());
                            foundCard.setBonus_balance(wallet.getBonus_balance());
                            foundCard.setRevaluation_balance(wallet.getRevaluation_balance());
                            foundCard.setMinimum(wallet.getMinimum());
                            db.copyToRealmOrUpdate(foundCard);
                        }
                    });
                }
            }

            return foundCard;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Checks a decoded card against the blacklist, the current terminal and shop, and its
     * BosData's date range, weekdays and time window, in that order; the first failure sets a
     * message that is logged, toasted and spoken. When all pass, the card or its stored copy
     * becomes current, the BosData becomes current and true is returned.
     */
    public boolean checkCard(Card card) {
        String message = "";
        boolean isOK = false;

        if (card == null) {
            Crashlytics.log(1, "[checkCard]", "card null");
            message = "Carta non valida!";
        } else {
            // The blacklist lookup uses the unique number built by decodeBadge.
            CardBlacklist blacklistCard = searchCardBlacklist(card.getUnique_card_number());
            if (blacklistCard != null) {
                message = "Carta in blacklist!";
            } else {
                Crashlytics.log(1, "[checkCard]", "Card: " + card.getRole_code() + " " + card.getCard_number());

                Terminal terminal = getCurrentTerminal();
                Shop shop = getCurrentShop();
                if (terminal == null || shop == null) {
                    if (terminal == null) Crashlytics.log(1, "[checkCard]", "terminal null");
                    if (shop == null) Crashlytics.log(1, "[checkCard]", "shop null");
                    message = "Il device non ha effettuato la sincronizzazione in modo corretto!";
                } else {
                    /**** Test di validità: data, giornata e orario ****/
                    BosData bosData = searchBosData(card.getRole_code(), terminal.getCode(), shop.getOperator_code());
                    // The lookup matched the card's role code against the BosData badge role code
                    // for this terminal and the shop's operator code.
                    if (bosData == null) {
                        Crashlytics.log(1, "[checkCard]", "bosdata null");
                        message = "La carta inserita non è valida o non è stata riconosciuta: controlla codice ruolo e numero carta!";
                    } else {
                        TimeZone timeZone = Calendar.getInstance().getTimeZone();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        sdf.setTimeZone(timeZone);
                        // Today is formatted as a yyyy-MM-dd string first, so the time of day is
                        // dropped before comparing with the start and end dates.
                        Date today = Utils.stringToDate(sdf.format(Calendar.getInstance().getTime()));
                        Date start_date = Utils.stringToDate(bosData.getValidity_start_date());
                        Date end_date = Utils.stringToDate(bosData.getValidity_end_date());

                        // Both ends are inclusive: a card is accepted on its start date and on its
                        // end date.
                        if (today.compareTo(start_date) >= 0 && today.compareTo(end_date) <= 0) {
                            sdf = new SimpleDateFormat("EEEE");
                            // The weekday name follows the device's default locale, and
                            // Utils.dayToInt maps that name to the index read from validity_days.
                            String day = sdf.format(today);
                            int index = Utils.dayToInt(day);
                            // validity_days is read as one character per day index, and only '1'
                            // allows the card; charAt throws if the string is shorter than the
                            // index.
                            if (bosData.getValidity_days().charAt(index) == '1') {
                                TimeZone time_zone = Calendar.getInstance().getTimeZone();
                                sdf = new SimpleDateFormat("HH:mm:ss");
                                sdf.setTimeZone(time_zone);
                                // The current time is cut to an HH:mm:ss string and parsed by the
                                // same Utils.stringToTime as the BosData times, so all three
                                // Calendars compare values built the same way.
                                Date now_time = Utils.stringToTime(sdf.format(Calendar.getInstance().getTime()));
                                Calendar now_cal = Calendar.getInstance();
                                now_cal.setTime(now_time);

                                Date start_time = Utils.stringToTime(bosData.getValidity_start_time());
                                Calendar start_cal = Calendar.getInstance();
                                start_cal.setTime(start_time);
                                Date end_time = Utils.stringToTime(bosData.getValidity_end_time());
                                Calendar end_cal = Calendar.getInstance();
                                end_cal.setTime(end_time);
                                // Both bounds are exclusive: with a window from 08:00:00 to
                                // 15:00:00, a card read at exactly 08:00:00 or 15:00:00 gets the
                                // invalid-time message.
                                if (now_cal.after(start_cal) && now_cal.before(end_cal)) {
                                    isOK = true;

                                    Filter filter = new Filter();
                                    filter.setRole_code(card.getRole_code());
                                    filter.setCard_number(card.getCard_number());
                                    filter.setType_id(1);
                                    RealmResults<Transaction> transactions = getTransactionList(filter);
                                    getDefaultDbInstance().copyFromRealm(transactions);

                                    // The card takes the BosData role code in place of the one
                                    // read from the badge before it is searched and saved.
                                    card.setRole_code(bosData.getRole_code());
                                    // A card that is already stored is preferred, so its balances
                                    // and wallet link are kept; a new card is stored as given.
                                    Card oldCard = searchCard(card);
                                    if (oldCard != null) {
                                        saveCurrentCard(oldCard);
                                    } else {
                                        saveCurrentCard(card);
                                    }
                                    // The BosData made current here supplies role and convention
                                    // data to the next saveTransaction.
                                    getInstance().saveCurrentBosData(bosData);
                                } else {
                                    message = "Orario non valido!";
                                }
                            } else {
                                message = "Giornata non valida!";
                            }
                        } else {
                            message = "Data non valida!";
                        }
                    }
                }
            }
        }
        // The accepted path sets no message, so a successful check shows nothing.
        if (!message.isEmpty()) {
            Logger.d("[DB - checkCard] " + message);
            Utils.toast(message, isOK ? "success" : "error");
            App.Speech(message);
        }
        return isOK;
    }

    /***** BosData *****/

    public void saveCurrentBosData(final BosData bosData) {
        // The flag swap runs in one write, like saveCurrentCard.
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm db) {
                    // Only one BosData is current: the one of an earlier card is cleared.
                    BosData oldBosData = db.where(BosData.class).equalTo("isCurrent", true).findFirst();
                    if (oldBosData != null) {
                        oldBosData.setCurrent(false);
                        db.copyToRealmOrUpdate(oldBosData);
                    }
                    bosData.setCurrent(true);
                    db.copyToRealmOrUpdate(bosData);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Null when no BosData is flagged current or the query fails; saveTransaction reads its role
     * and convention fields.
     */
    public BosData getCurrentBosData() {
        try {
            Realm db = getDefaultDbInstance();
            BosData bosData = db.where(BosData.class)
                    .equalTo("isCurrent", true)
                    .findFirst();
            return bosData;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Clears only the current flag; the row stays stored.
     */
    public void deleteCurrentBosData(final BosData bosData) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm db) {
                    bosData.setCurrent(false);
                    db.copyToRealmOrUpdate(bosData);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Keeps the current flag across a bulk save: an incoming BosData with the current one's guid
     * is flagged before the copy, because copyToRealmOrUpdate overwrites every stored field with
     * the incoming values.
     */
    public void saveBosDataList(final List<BosData> bosDatas) {
        final BosData currentBosData = getCurrentBosData();
        if (currentBosData != null) {
            for (BosData bosData : bosDatas) {
                // equals is called on the current row's guid, so a current BosData without a guid
                // throws here, outside the try.
                if (currentBosData.getGuid().equals(bosData.getGuid())) {
                    bosData.setCurrent(true);
                }
            }
        }
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(bosDatas);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    public RealmResults<BosData> getBosDataList() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<BosData> bosDatas = db.where(BosData.class)
                    .findAll();
            return bosDatas;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Deletes one BosData by guid; a missing guid throws inside the write, which is rolled back
     * and logged.
     */
    public void deleteBosData(final String guid) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    BosData bosData = realm.where(BosData.class).equalTo("guid", guid).findFirst();
                    bosData.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Reads all BosData and deletes them in one write, the current one included.
     */
    public void deleteBosDataList() {
        final RealmResults<BosData> result = getBosDataList();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * True only when a current terminal and shop exist and BosData lists the code as a badge role
     * code for both; decodeBadge uses it to reject a role before building the card.
     */
    public boolean isValidRoleCode(String role_code) {
        boolean isValid = false;

        Terminal terminal = getCurrentTerminal();
        Shop shop = getCurrentShop();
        if (terminal != null && shop != null) {
            BosData bosData = searchBosData(role_code, terminal.getCode(), shop.getOperator_code());
            if (bosData != null) {
                isValid = true;
            }
        } else {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Matches role_code_badge, the role as read from the badge, not role_code; checkCard then
     * copies the row's role_code onto the card. The first match wins; null when there is none or
     * the query fails.
     */
    public BosData searchBosData(String role_code, String terminal_code, String operator_code) {
        BosData bosData = null;
        try {
            Realm db = getDefaultDbInstance();
            bosData = db.where(BosData.class)
                    .equalTo("role_code_badge", role_code)
                    .equalTo("terminal_code", terminal_code)
                    .equalTo("operator_code", operator_code)
                    .findFirst();
            if (bosData != null) {
                Logger.d("[DB - searchBosData] BosData GUID: " + bosData.getGuid() + " -> Codice Ruolo " + bosData.getRole_code() + ", Codice Ruolo Badge " + bosData.getRole_code_badge());
            } else {
                Logger.d("[DB - searchBosData] BosData GUID: " + null);
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            return null;
        } finally {
            closeDb();
        }

        return bosData;
    }

    /***** Card Blacklist *****/

    public void saveCardBlackList(final List<CardBlacklist> card_bl) {
        // Inserts or overwrites blacklist rows by primary key; rows missing from the list stay.
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(card_bl);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Inserts or overwrites a single blacklist row.
     */
    public void saveSingleCardBlackList(final CardBlacklist card_bl) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(card_bl);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Returns every blacklist row, or null if the query throws.
     */
    public RealmResults<CardBlacklist> getCardBlackList() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<CardBlacklist> card_bl = db.where(CardBlacklist.class)
                    .findAll();
            return card_bl;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Rows still flagged unsynced; setCardBlackListAsSync takes a row out of this list.
     */
    public RealmResults<CardBlacklist> getCardBlacklistToSyncList() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<CardBlacklist> card_bl = db.where(CardBlacklist.class)
                    .equalTo("sync", false)
                    .findAll();
            return card_bl;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Sets sync and stores the row, so it no longer appears in getCardBlacklistToSyncList.
     */
    public void setCardBlackListAsSync(final CardBlacklist _cardBlackList) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    _cardBlackList.setSync(true);
                    realm.copyToRealmOrUpdate(_cardBlackList);
                }
            });
            Logger.d("[DB] CardBlacklist impostata come sincronizzata! " + _cardBlackList.getUnique_card_number());
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            Logger.d("[DB] Errore nell'impostare la CardBlacklist come sincronizzata! - GUID " + _cardBlackList.getUnique_card_number());
        } finally {
            closeDb();
        }
    }

    /**
     * Reads the whole blacklist and deletes it in one write.
     */
    public void deleteCardBlackList() {
        final RealmResults<CardBlacklist> result = getCardBlackList();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Null when the number is not listed or the query fails; checkCard treats both as not
     * blacklisted.
     */
    public CardBlacklist searchCardBlacklist(String unique_card_number) {
        CardBlacklist blackListCard = null;
        try {
            Realm db = getDefaultDbInstance();
            blackListCard = db.where(CardBlacklist.class)
                    .equalTo("unique_card_number", unique_card_number)
                    .findFirst();
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }

        return blackListCard;
    }

    /***** Cards *****/

    public void saveCards(final List<Card> cards) {
        // Keeps the current flag on the incoming copy of the current card, matched on unique
        // number, since the bulk copy overwrites every field; getCurrentCard also refreshes that
        // card from its wallet before the comparison.
        Card currentCard = getCurrentCard();
        if (currentCard != null) {
            for (Card card : cards) {
                if (currentCard.getUnique_card_number().equals(card.getUnique_card_number())) {
                    card.setCurrent(true);
                }
            }
        }
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(cards);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Returns every stored card, or null if the query throws.
     */
    public RealmResults<Card> getCards() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<Card> cards = db.where(Card.class).findAll();
            return cards;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Deletes one card by unique number; a missing number throws inside the write, which is rolled
     * back and logged.
     */
    public void deleteCard(final String unique_card_number) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Card card = realm.where(Card.class).equalTo("unique_card_number", unique_card_number).findFirst();
                    card.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Reads all cards and deletes them in one write, the current one included.
     */
    public void deleteCards() {
        final RealmResults<Card> result = getCards();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /***** Wallets *****/

    public void saveWallets(final List<Wallet> wallets) {
        // Inserts or overwrites wallets by primary key; wallets missing from the list stay.
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(wallets);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Null when no wallet has the id; getCurrentCard and searchCard then leave the card's own
     * balances as they are.
     */
    public Wallet getWallet(int wallet_id) {
        try {
            Realm db = getDefaultDbInstance();
            Wallet wallet = db.where(Wallet.class)
                    .equalTo("id", wallet_id)
                    .findFirst();
            return wallet;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Returns every stored wallet, or null if the query throws.
     */
    public RealmResults<Wallet> getWallets() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<Wallet> wallets = db.where(Wallet.class).findAll();
            return wallets;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Reads all wallets and deletes them in one write.
     */
    public void deleteWallets() {
        final RealmResults<Wallet> result = getWallets();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /***** Transactions *****/

    public void saveTransaction(final Transaction transaction) {
        // Stamps the transaction with the logged user, current shop, terminal, BosData and card,
        // then in one write stores it and takes its total out of, or adds it to, the balances. If
        // any of those five is null the call on it throws before anything is written; the catch
        // logs it and nothing is stored or written to disk.
        try {
            User user = getLoggedUser();
            transaction.setUser_id(user.getId());
            transaction.setUser_code(user.getCode());
            transaction.setUser_opcode(user.getOpcode());
            transaction.setUser_name(user.getName());
            transaction.setUser_surname(user.getSurname());
            transaction.setUser_email(user.getEmail());

            Shop shop = getCurrentShop();
            transaction.setShop_id(shop.getId());
            transaction.setShop_code(shop.getCode());
            transaction.setShop_name(shop.getName());

            Terminal terminal = getCurrentTerminal();
            transaction.setTerminal_id(terminal.getId());
            transaction.setTerminal_code(terminal.getCode());
            transaction.setTerminal_udid(terminal.getUdid());
            transaction.setTerminal_name(terminal.getName());

            BosData bosData = getCurrentBosData();
            transaction.setRole_id(bosData.getRole_id());
            transaction.setRole_code(bosData.getRole_code());
            transaction.setRole_name(bosData.getRole_name());
            transaction.setConvention_id(bosData.getConvention_id());
            transaction.setConvention_code(bosData.getConvention_code());
            transaction.setConvention_name(bosData.getConvention_name());
            transaction.setConvention_value(bosData.getConvention_value());
            transaction.setMeal_due_amount(bosData.getMeal_due_amount());

            // getCurrentCard has just refreshed the card and set its wallet link, so the wallet
            // below is the stored one for its wallet_id when it exists.
            final Card card = getCurrentCard();
            transaction.setCard_number(card.getCard_number());
            transaction.setOriginal_card_number(card.getOriginal_card_number());
            transaction.setCard_description(card.getDescription());

            final Wallet wallet = card.getWallet();

            // Item guids are the transaction guid plus a 1-based index: transaction G with two
            // items gives G-1 and G-2.
            if (transaction.getItems() != null && !transaction.getItems().isEmpty()) {
                int i = 0;
                for (TransItem transItem : transaction.getItems()) {
                    i++;
                    transItem.setGuid(transaction.getGuid() + "-" + i);
                }
            }

            // The transaction row and the balance changes commit together, so an exception while
            // updating balances also drops the stored transaction.
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm db) {
                    db.copyToRealmOrUpdate(transaction);

                    // A balance that the branch below does not compute keeps the card's value.
                    float ticket = card.getTicket_balance();
                    float cash = card.getCash_balance();
                    float bonus = card.getBonus_balance();

                    // total is used up step by step below; what is left after each balance is what
                    // the next one has to cover.
                    float total = transaction.getTotal();

                    if (wallet != null) {
                        // Types 1, 2 and 3 are handled here; any other type stores the
                        // transaction, saves the wallet unchanged, and gives the card back its own
                        // values.
                        switch (transaction.getTransaction_type_id()) {
                            case 1:
                                // Addebito: prima ticket, poi contanti, poi borsellino (anche in negativo)
                                if (wallet.getTicket_balance() >= total) {
                                    // With wallet ticket 5, cash 3, bonus 2 and a total of 12:
                                    // ticket covers 5 leaving 7, cash covers 3 leaving 4, bonus
                                    // covers 2 leaving 2, so ticket and cash end at 0 and bonus at
                                    // -2.
                                    ticket = wallet.getTicket_balance() - total;
                                    total = 0;
                                } else {
                                    total = total - wallet.getTicket_balance();
                                    ticket = 0;
                                }

                                if (wallet.getCash_balance() >= total) {
                                    cash = wallet.getCash_balance() - total;
                                    total = 0;
                                } else {
                                    total = total - wallet.getCash_balance();
                                    cash = 0;
                                }

                                // With a negative bonus the else branch runs and the debt is
                                // carried over: bonus -1 with 3 left gives 4 left and then a bonus
                                // of -4, and with 0 left the bonus stays -1.
                                if (wallet.getBonus_balance() >= total) {
                                    bonus = wallet.getBonus_balance() - total;
                                    total = 0;
                                } else {
                                    total = total - wallet.getBonus_balance();
                                    bonus = 0;
                                }

                                // Whatever is still unpaid becomes a negative bonus, so no charge
                                // is refused here for lack of funds.
                                if (total > 0) {
                                    bonus = total * -1;
                                }

                                // The managed wallet is updated here and copied after the switch;
                                // the card receives the same three values at the end.
                                wallet.setCash_balance(cash);
                                wallet.setTicket_balance(ticket);
                                wallet.setBonus_balance(bonus);
                                break;
                            case 2:
                                // A top-up first pays off a negative bonus: bonus -4 with a top-up
                                // of 10 leaves bonus 0 and adds 6 to cash, while a top-up of 3
                                // leaves bonus -1 and adds nothing.
                                if (wallet.getBonus_balance() < 0) { //borsellino negativo
                                    if (wallet.getBonus_balance() + total < 0) {
                                        bonus = wallet.getBonus_balance() + total;
                                        total = 0;
                                    } else {
                                        total = total + wallet.getBonus_balance();
                                        bonus = 0;
                                    }
                                    wallet.setBonus_balance(bonus);
                                }
                                // Cash is built from the wallet's cash, and the card then receives
                                // this same value.
                                cash = total + wallet.getCash_balance();
                                wallet.setCash_balance(cash);
                                break;
                            case 3:
                                // Same debt settlement as the cash top-up, with the remainder
                                // added to the ticket balance instead.
                                if (wallet.getBonus_balance() < 0) { //borsellino negativo
                                    if (wallet.getBonus_balance() + total < 0) {
                                        bonus = wallet.getBonus_balance() + total;
                                        total = 0;
                                    } else {
                                        total = total + wallet.getBonus_balance();
                                        bonus = 0;
                                    }
                                    wallet.setBonus_balance(bonus);
                                }
                                ticket = total + wallet.getTicket_balance();
                                wallet.setTicket_balance(ticket);
                                break;
                        }

                        db.copyToRealmOrUpdate(wallet);
                    } else {
                        // Without a wallet the same three rules run on the card's own balances,
                        // and only the card is updated.
                        switch (transaction.getTransaction_type_id()) {
                            case 1:
                                if (card.getTicket_balance() >= total) {
                                    ticket = card.getTicket_balance() - total;
                                    total = 0;
                                } else {
                                    total = total - card.getTicket_balance();
                                    ticket = 0;
                                }

                                if (card.getCash_balance() >= total) {
                                    cash = card.getCash_balance() - total;
                                    total = 0;
                                } else {
                                    total = total - card.getCash_balance();
                                    cash = 0;
                                }

                                if (card.getBonus_balance() >= total) {
                                    bonus = card.getBonus_balance() - total;
                                    total = 0;
                                } else {
                                    total = total - card.getBonus_balance();
                                    bonus = 0;
                                }

                                if (total > 0) {
                                    bonus = total * -1;
                                }
                                break;
                            case 2:
                                if (card.getBonus_balance() < 0) { //borsellino negativo
                                    if (card.getBonus_balance() + total < 0) {
                                        bonus = card.getBonus_balance() + total;
                                        total = 0;
                                    } else {
                                        total = total + card.getBonus_balance();
                                        bonus = 0;
                                    }
                                }
                                cash = total + card.getCash_balance();
                                break;
                            case 3:
                                if (card.getBonus_balance() < 0) { //borsellino negativo
                                    if (card.getBonus_balance() + total < 0) {
                                        bonus = card.getBonus_balance() + total;
                                        total = 0;
                                    } else {
                                        total = total + card.getBonus_balance();
                                        bonus = 0;
                                    }
                                }
                                ticket = total + card.getTicket_balance();
                                break;
                        }
                    }

                    // The card always receives the local cash, ticket and bonus values of this
                    // transaction.
                    card.setCash_balance(cash);
                    card.setTicket_balance(ticket);
                    card.setBonus_balance(bonus);
                    db.copyToRealmOrUpdate(card);
                }
            });
            // Reached only after the write has committed, so the JSON file is written after the
            // database.
            Logger.d("[DB] Transazione salvata correttamente! - GUID " + transaction.getGuid());
            // A failed file write is only logged inside that method; the stored transaction stays.
            saveTransactionToFilesystem(transaction);
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            Logger.d("[DB] Errore nel salvataggio della transazione! - GUID " + transaction.getGuid());
        } finally {
            closeDb();
        }
    }

    /**
     * Writes the transaction as JSON into a per-day folder under the app folder on external
     * storage, named after its guid: a transaction with month index 2 and day 7 goes to
     * year/03/07/guid.json.
     */
    public void saveTransactionToFilesystem(Transaction transaction) {
        Calendar c = Calendar.getInstance();
        c.setTime(transaction.getDatetime());
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1 before padding to two digits.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GoCard" + File.separator + "transactions" + File.separator + year + File.separator + String.format("%02d", month) + File.separator + String.format("%02d", day) + File.separator;
        String filename = transaction.getGuid() + ".json";
        String text = transaction.toJson();
        // A false result from Utils.writeFile only leads to a log line.
        boolean exist = Utils.writeFile(path, filename, text);
        if (!exist) {
            Logger.d("[FILESYSTEM] Errore nel salvataggio della transazione su filesystem! - GUID " + transaction.getGuid());
        }
    }

    /**
     * A transaction can be reversed only when it is from today, is a charge (1) or a cash or
     * ticket top-up (2 or 3), is not itself a reversal, has not been reversed yet and, for
     * top-ups, its card's balance still covers the total.
     */
    public boolean canRevertTransaction(Transaction _transaction) {
        boolean result = true;

        // A probe card built from the transaction's role and numbers; searchCard matches it on its
        // unique number.
        Card _card = new Card(_transaction.getRole_code(), _transaction.getCard_number(), _transaction.getOriginal_card_number());
        final Card card_db = DataManager.getInstance().searchCard(_card);

        // DateUtils.isToday compares with the current day in the device's time zone.
        if (!DateUtils.isToday(_transaction.getDatetime().getTime())) return false;
        if (_transaction.getTransaction_type_id() != 2 && _transaction.getTransaction_type_id() != 3 && _transaction.getTransaction_type_id() != 1)
            return false;
        // Le ricariche si possono stornare solo se il saldo le copre
        if ((_transaction.getTransaction_type_id() == 2 || _transaction.getTransaction_type_id() == 3)) {
            // a card no longer stored has no balance to cover it
            if (card_db == null || card_db.getBalance() < _transaction.getTotal()) {
                return false;
            }
        }
        // A reversal carries the guid of the transaction it undoes in parent_guid, so a set
        // parent_guid marks a reversal, which cannot be reversed in turn.
        if (_transaction.getParent_guid() != null) return false;

        // Any stored transaction pointing back to this guid means it was already reversed.
        RealmResults<Transaction> transactions = getDefaultDbInstance().where(Transaction.class).findAll();
        RealmResults<Transaction> reversals = transactions
                .where().equalTo("parent_guid", _transaction.getGuid()).findAll();
        if (reversals != null && reversals.size() > 0) {
            return false;
        }

        return result;
    }

    /**
     * Turns the passed transaction into its own reversal in place: parent_guid takes the old guid,
     * the type becomes 4, the time becomes now, sync is cleared and a new guid is generated. User
     * and terminal are restamped with the current ones; shop, role, card and amounts stay from the
     * original.
     */
    public void saveRevertTransaction(final Transaction transaction) {
        try {
            // Order matters: the old guid and type go into the parent fields before the type is
            // set to 4 and the guid is regenerated.
            transaction.setParent_guid(transaction.getGuid());
            transaction.setParent_transaction_type_id(transaction.getTransaction_type_id());
            transaction.setDatetime(new Date());
            transaction.setTransaction_type_id(4);
            transaction.setSync(false);
            transaction.generateNewGuid();

            User user = getLoggedUser();
            transaction.setUser_id(user.getId());
            transaction.setUser_code(user.getCode());
            transaction.setUser_opcode(user.getOpcode());
            transaction.setUser_name(user.getName());
            transaction.setUser_surname(user.getSurname());
            transaction.setUser_email(user.getEmail());

            Terminal terminal = getCurrentTerminal();
            transaction.setTerminal_id(terminal.getId());
            transaction.setTerminal_code(terminal.getCode());
            transaction.setTerminal_udid(terminal.getUdid());
            transaction.setTerminal_name(terminal.getName());

            Card _card = new Card(transaction.getRole_code(), transaction.getCard_number(), transaction.getOriginal_card_number());
            final Card card = searchCard(_card);
            // When the card is no longer stored, searchCard returns null and this call throws; the
            // catch logs it and nothing is written.
            final Wallet wallet = card.getWallet();

            // Item guids are rebuilt from the new guid, so items do not keep the original
            // transaction's guids.
            if (transaction.getItems() != null && !transaction.getItems().isEmpty()) {
                int i = 0;
                for (TransItem transItem : transaction.getItems()) {
                    i++;
                    transItem.setGuid(transaction.getGuid() + "-" + i);
                }
            }

            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm db) {
                    db.copyToRealmOrUpdate(transaction);

                    float total = transaction.getTotal();
                    float cash_amount = transaction.getCash_amount();
                    float ticket_amount = transaction.getTicket_amount();
                    float bonus_amount = transaction.getBonus_amount();

                    // The undo follows the original's type: a charge is undone with the split it
                    // recorded, a top-up by taking its total back from the balance it credited;
                    // any other type changes no balance before the clean-up below.
                    switch (transaction.getParent_transaction_type_id()) {
                        case 1:
                            if (wallet != null) {
                                // The charge's cash, ticket and bonus amounts, as recorded on the
                                // transaction, are added back to each balance.
                                wallet.setCash_balance(wallet.getCash_balance() + cash_amount);
                                wallet.setTicket_balance(wallet.getTicket_balance() + ticket_amount);
                                wallet.setBonus_balance(wallet.getBonus_balance() + bonus_amount);
                            }
                            card.setCash_balance(card.getCash_balance() + cash_amount);
                            card.setTicket_balance(card.getTicket_balance() + ticket_amount);
                            card.setBonus_balance(card.getBonus_balance() + bonus_amount);
                            break;
                        case 2:
                            if (wallet != null) {
                                // A cash top-up is taken back from cash only.
                                wallet.setCash_balance(wallet.getCash_balance() - total);
                            }
                            card.setCash_balance(card.getCash_balance() - total);
                            break;
                        case 3:
                            if (wallet != null) {
                                // A ticket top-up is taken back from the ticket balance only.
                                wallet.setTicket_balance(wallet.getTicket_balance() - total);
                            }
                            card.setTicket_balance(card.getTicket_balance() - total);
                            break;
                    }

                    // I saldi negativi vengono scaricati sul borsellino
                    if (wallet != null) {
                        // Taking back a top-up can push cash or ticket below zero: cash 2 after
                        // taking back 5 is -3, which moves into bonus (bonus 1 becomes -2) while
                        // cash returns to 0.
                        if (wallet.getCash_balance() < 0) {
                            wallet.setBonus_balance(wallet.getBonus_balance() + wallet.getCash_balance());
                            wallet.setCash_balance(0);
                        }
                        if (wallet.getTicket_balance() < 0) {
                            wallet.setBonus_balance(wallet.getBonus_balance() + wallet.getTicket_balance());
                            wallet.setTicket_balance(0);
                        }
                    }

                    // The card gets the same clean-up on its own balances.
                    if (card.getCash_balance() < 0) {
                        card.setBonus_balance(card.getBonus_balance() + card.getCash_balance());
                        card.setCash_balance(0);
                    }
                    if (card.getTicket_balance() < 0) {
                        card.setBonus_balance(card.getBonus_balance() + card.getTicket_balance());
                        card.setTicket_balance(0);
                    }

                    if (wallet != null) {
                        db.copyToRealmOrUpdate(wallet);
                    }
                    db.copyToRealmOrUpdate(card);
                }
            });
            Logger.d("[DB] Transazione di storno salvata correttamente! - GUID " + transaction.getGuid());
            saveTransactionToFilesystem(transaction);
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            Logger.d("[DB] Errore nel salvataggio della transazione di storno! - GUID " + transaction.getGuid());
        } finally {
            closeDb();
        }
    }

    /**
     * Inserts or overwrites transactions by primary key; unlike saveTransaction, no balance is
     * touched.
     */
    public void saveTransactions(final List<Transaction> transactions) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(transactions);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Sets sync and stores the row, so it no longer appears in getTransactionToSyncList.
     */
    public void setTransactionAsSync(final Transaction transaction) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    transaction.setSync(true);
                    realm.copyToRealmOrUpdate(transaction);
                }
            });
            Logger.d("[DB] Transazione impostata come sincronizzata! - GUID " + transaction.getGuid());
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            Logger.d("[DB] Errore nell'impostare la transazione come sincronizzata! - GUID " + transaction.getGuid());
        } finally {
            closeDb();
        }
    }

    /**
     * Null when no transaction has the guid or the query fails.
     */
    public Transaction getTransaction(String guid) {
        try {
            Realm db = getDefaultDbInstance();
            Transaction transaction = db.where(Transaction.class)
                    .equalTo("guid", guid)
                    .findFirst();
            return transaction;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Every list is first limited to the current shop's code. With a filter, rows must also fall
     * between its start and end datetime and match any set role code, card number, type and parent
     * type, and, unless other terminals are allowed, the current terminal's udid. A failure
     * returns the list built up to that point.
     */
    public RealmResults<Transaction> getTransactionList(Filter filter) {
        RealmResults<Transaction> transactions = null;
        try {
            Realm db = getDefaultDbInstance();
            transactions = db.where(Transaction.class).findAll();

            Shop shop = getCurrentShop();
            transactions = transactions.where().equalTo("shop_code", shop.getCode()).findAll();

            if (filter != null) {
                // The date range is applied for every non-null filter, so both of its bounds have
                // to be set.
                transactions = transactions.where().between("datetime", filter.getStart_datetime(), filter.getEnd_datetime()).findAll();

                if (filter.getRole_code() != null && !filter.getRole_code().isEmpty())
                    transactions = transactions.where().equalTo("role_code", filter.getRole_code()).findAll();
                if (filter.getCard_number() != null && !filter.getCard_number().isEmpty())
                    transactions = transactions.where().equalTo("card_number", filter.getCard_number()).findAll();
                // A type of 0 or less, like null, means all types.
                if (filter.getType_id() != null && filter.getType_id() > 0)
                    transactions = transactions.where().equalTo("transaction_type_id", filter.getType_id()).findAll();
                if (filter.getParent_type_id() != null && filter.getParent_type_id() > 0)
                    transactions = transactions.where().equalTo("parent_transaction_type_id", filter.getParent_type_id()).findAll();

                if (!filter.showOther_terminals_transcations()) {
                    Terminal terminal = getCurrentTerminal();
                    transactions = transactions.where().equalTo("terminal_udid", terminal.getUdid()).findAll();
                }
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return transactions;
    }

    /**
     * Rows still flagged unsynced; setTransactionAsSync takes a row out of this list.
     */
    public RealmResults<Transaction> getTransactionToSyncList() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<Transaction> transactions = db.where(Transaction.class)
                    .equalTo("sync", false)
                    .findAll();
            return transactions;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Deletes every row with the passed transaction's guid; only the guid is read, so the object
     * need not be managed.
     */
    public void deleteTransaction(final Transaction transaction) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(Transaction.class).equalTo("guid", transaction.getGuid()).findAll().deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Undoes and then removes demo transactions: each one that is not a reversal and passes
     * canRevertTransaction is reversed, newest first, and then every row flagged demo is deleted
     * in one write.
     */
    public void deleteDemoTransactions() {
        try {
            RealmResults<Transaction> transactions = getDefaultDbInstance().where(Transaction.class).equalTo("demo", true).findAll().sort("datetime", Sort.DESCENDING);
            List<Transaction> tempList = null;
            if (transactions != null && !transactions.isEmpty()) {
                // Unmanaged copies are used because saveRevertTransaction rewrites fields of the
                // object it gets; the copies keep the stored originals unchanged and allow those
                // changes outside a write.
                tempList = getDefaultDbInstance().copyFromRealm(transactions);
            }
            if (tempList != null && !tempList.isEmpty()) {
                for (Transaction transaction : tempList) {
                    if (transaction.getTransaction_type_id() != 4 && canRevertTransaction(transaction)) {
                        // The reversal keeps the copy's demo flag, so it is deleted with the rest
                        // below, after its balance change has been applied.
                        saveRevertTransaction(transaction);
                    }
                }
            }

            // Queried again so the reversals stored in the loop are included.
            final RealmResults<Transaction> transactionsToDelete = getDefaultDbInstance().where(Transaction.class).equalTo("demo", true).findAll().sort("datetime", Sort.DESCENDING);
            if (transactionsToDelete != null && !transactionsToDelete.isEmpty()) {
                getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        transactionsToDelete.deleteAllFromRealm();
                    }
                });
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Tickets
     **/

    public void saveTicketList(final List<Ticket> tickets) {
        // Consecutive ids from the next free key, as in saveUserList: with a stored maximum of 9,
        // two tickets get 10 and 11.
        int id = getNextKey(Ticket.class);
        for (Ticket ticket : tickets) {
            ticket.setId(id);
            id += 1;
        }
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(tickets);
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }

    /**
     * Returns every stored ticket, or null if the query throws.
     */
    public RealmResults<Ticket> getTicketList() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<Ticket> tickets = db.where(Ticket.class)
                    .findAll();
            return tickets;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Tickets still flagged unsynced; setTicketAsSync takes a ticket out of this list.
     */
    public RealmResults<Ticket> getTicketlistToSyncList() {
        try {
            Realm db = getDefaultDbInstance();
            RealmResults<Ticket> tickets = db.where(Ticket.class)
                    .equalTo("sync", false)
                    .findAll();
            return tickets;
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * Sets sync and stores the ticket, so it no longer appears in getTicketlistToSyncList.
     */
    public void setTicketAsSync(final Ticket ticket) {
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ticket.setSync(true);
                    realm.copyToRealmOrUpdate(ticket);
                }
            });
            Logger.d("[DB] Ticket impostato come sincronizzato! " + ticket.getCodeline());
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
            Logger.d("[DB] Errore nell'impostare il Ticket come sincronizzato! - codeline " + ticket.getCodeline());
        } finally {
            closeDb();
        }
    }

    /**
     * Reads all tickets and deletes them in one write.
     */
    public void deleteTicketList() {
        final RealmResults<Ticket> result = getTicketList();
        try {
            getDefaultDbInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        } finally {
            closeDb();
        }
    }
}
