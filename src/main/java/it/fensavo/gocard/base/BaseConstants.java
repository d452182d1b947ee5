/*
 * Holds the app's fixed values as static final fields. These are build switches, the environment
 * mode and server base addresses, keys built from the package name, status and command strings,
 * and date patterns. They also include QR code and Triple DES values and the default delimiters
 * that BaseActivity uses to cut codes out of typed keys. No instance is needed, since every member
 * is static.
 */
package it.fensavo.gocard.base;

import it.fensavo.gocard.R;

public class BaseConstants {

    /**
     * These are compile-time boolean switches, so javac can drop an if block guarded by one of
     * them when its value is false.
     */
    public static final boolean LOCK_TASK = false;

    public static final boolean LOCAL_WEB_SERVER = true;

    public static final boolean SAVE_FILE_TRANSACTION = true;

    /**
     * This forward reference to a constant declared further down is legal because it is qualified
     * by the class name. Because the target is a constant, APP_MODE already holds
     * "app_in_production" when the class loads. Pointing it at another APP_IN_* field changes the
     * mode.
     */
    public static final String APP_MODE = BaseConstants.APP_IN_PRODUCTION;

    public static final int SYNC_PERIOD = 60;

    /**
     * 1000*60*5 = 300000 ms, well within the int range.
     */
    public static final int QRCODE_REFRESH_PERIOD = 1000*60*5; // In milliseconds -> 5 minutes

    public static final int PRINTER_ID = 8;

    public static final int PRINTER_LOGO = R.drawable.bw_receipt;

    /**
     * -1 marks an absent id.
     */
    public static final int NULL_ID = -1;

    public static final String GUEST_USER = "guest";

    public static final String DEFAULT_UDID = "cdafeb10ebfafceb";

    public static final String WS_URL_LAB = "http://lab.server.example/";

    public static final String WS_URL_DEVELOPMENT = "http://dev.server.example/";

    public static final String WS_URL_PRODUCTION = "http://api.server.example/";

    /**
     * Holds the same value as WS_URL_LAB.
     */
    public static final String WS_URL_TEST = "http://lab.server.example/";

    /**
     * Mode names; APP_MODE is set to one of these.
     */
    public static final String APP_IN_DEVELOPMENT = "app_in_development";

    public static final String APP_IN_STAGING = "app_in_staging";

    public static final String APP_IN_PRODUCTION = "app_in_production";

    public static final String APP_IN_TEST = "app_in_test";

    public static final String APP_IN_LAB = "app_in_lab";

    public static final int SPLASH_SCREEN_TIMEOUT = 1;

    public static final String BASICAUTH_USERNAME = "gocard";

    public static final String BASICAUTH_PASSWORD = "YOUR_BASICAUTH_PASSWORD";

    public static final String PACKAGE_NAME = "it.fensavo.gocard";

    public static final String LOG_TAG = "GoCard";

    public static final String LOG_FOLDER = "logs";

    /**
     * Each key from here on is PACKAGE_NAME plus a suffix. Constant concatenation is folded at
     * compile time, so these fields stay constants too and can serve as switch labels.
     */
    public static final String BROADCAST_ACTION = PACKAGE_NAME + ".BROADCAST_ACTION";

    public static final String CARDS_ACTION = PACKAGE_NAME + ".CARDS";

    public static final String CARD_PIN_ACTION = PACKAGE_NAME + ".CARD_PIN";

    /**
     * Holds the same string as CARD_PIN_ACTION, so the two cannot be told apart by value.
     */
    public static final String CARD_PIN = PACKAGE_NAME + ".CARD_PIN";

    public static final String CARD_DISABLE_ACTION = PACKAGE_NAME + ".CARD_DISABLE";

    public static final String TRANSACTIONS_ACTION = PACKAGE_NAME + ".TRANSACTIONS";

    public static final String UPDATED_CARD_CREDIT_ACTION = PACKAGE_NAME + ".UPDATED_CARD_CREDIT_ACTION";

    public static final String UPDATED_USER_ACTION = PACKAGE_NAME + ".UPDATED_USER_ACTION";

    public static final String SEND_COMMUNICATION_ACTION = PACKAGE_NAME + ".SEND_COMMUNICATION";

    public static final String DO_SYNC = PACKAGE_NAME + ".DO_SYNC";

    public static final String CHANGE_PASSWORD_ACTION = PACKAGE_NAME + ".CHANGE_PASSWORD_ACTION";

    public static final String SHOPS_ACTION = PACKAGE_NAME + ".SHOPS";

    /**
     * Unlike the other keys, this one inserts ".app." before its suffix.
     */
    public static final String NEWS_ACTION = PACKAGE_NAME + ".app.NEWS";

    public static final String UNIVERSES_ACTION = PACKAGE_NAME + ".UNIVERSES";

    public static final String MENU_OF_DAY_ACTION = PACKAGE_NAME + ".MENU_OF_DAY_ACTION";

    public static final String CARD_CREDIT_ACTION = PACKAGE_NAME + ".CARD_CREDIT";

    public static final String CARD_CREDIT_UPDATE = PACKAGE_NAME + ".CARD_CREDIT_UPDATE";

    public static final String RECHARGE_CARD_ACTION = PACKAGE_NAME + ".RECHARGE_CARD";

    public static final String BLOCK_CARD_ACTION = PACKAGE_NAME + ".BLOCK_CARD_ACTION";

    public static final String FIRST_SYSTEM_SYNC = PACKAGE_NAME + ".FIRST_SYSTEM_SYNC";

    public static final String SYNC_STARTED = PACKAGE_NAME + ".SYNC_STARTED";

    public static final String SYNC_FINISHED = PACKAGE_NAME + ".SYNC_FINISHED";

    public static final String SYNC_UPDATE = PACKAGE_NAME + ".SYNC_UPDATE";

    public static final String SYNC_UPDATE_ACTION = PACKAGE_NAME + ".SYNC_UPDATE_ACTION";

    public static final String SYNC_UPDATE_PERCENTAGE = PACKAGE_NAME + ".SYNC_UPDATE_PERCENTAGE";

    public static final String SYNC_BY_USER = PACKAGE_NAME + ".SYNC_BY_USER";

    public static final String START_DATE = PACKAGE_NAME + ".START_DATE";

    public static final String END_DATE = PACKAGE_NAME + ".END_DATE";

    public static final String CURRENT_DATE = PACKAGE_NAME + ".CURRENT_DATE";

    public static final String QRCODE = PACKAGE_NAME + ".QRCODE";

    public static final String LIST_INDEX = PACKAGE_NAME + ".LIST_INDEX";

    public static final String NEWS_ID = PACKAGE_NAME + ".NEWS_ID";

    public static final String CURRENT_SECTION = PACKAGE_NAME + ".CURRENT_SECTION";

    public static final String HIDE_SELECT_SHOP_SECTION = PACKAGE_NAME + ".HIDE_SELECT_SHOP_SECTION";

    public static final String CHECK_FAVORITE_SHOP = PACKAGE_NAME + ".CHECK_FAVORITE_SHOP";

    public static final String CHECK_FAVORITE_UNIVERSE = PACKAGE_NAME + ".CHECK_FAVORITE_UNIVERSE";

    public static final String KEYBOARD_HIDE = PACKAGE_NAME + ".KEYBOARD_HIDE";

    public static final String KEYBOARD_SHOW = PACKAGE_NAME + ".KEYBOARD_SHOW";

    public static final String KEYBOARD_HEIGHT_DIFF = PACKAGE_NAME + ".KEYBOARD_HEIGHT_DIFF";

    public static final String GO_BACK = PACKAGE_NAME + ".GO_BACK";

    public static final String FORCE_REAUTENTICATE = PACKAGE_NAME + ".FORCE_REAUTENTICATE";

    /**
     * Short status strings, not prefixed with the package name.
     */
    public static final String OK = "OK";

    public static final String KO = "KO";

    public static final String UPTODATE = "UPTODATE";

    public static final String EMPTY_STRING = "";

    /**
     * Hyphenated command names, also without the package prefix.
     */
    public static final String DO_LOGIN = "do-login";

    public static final String DO_LOGOUT = "do-logout";

    public static final String DO_PRINT = "do-print";

    public static final String GET_ARTICLES = "get-articles";

    public static final String GET_TEMPLATES = "get-templates";

    public static final String GET_PREVIEW = "get-preview";

    /**
     * A file name with Realm's .realm extension, matching the Realm library this app uses.
     */
    public static final String DB_NAME = "db.realm";

    /**
     * 9999 lies above 1023, outside the privileged ports an unprivileged app cannot bind.
     */
    public static final int LOCAL_WEB_SERVER_PORT = 9999;

    public static final String SUPPORT_EMAIL = "support@company.example";

    //2017-01-18
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    //2017-01-18T15:46:08
    public static final String DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    //2017-01-23T10:00+0200
    public static final String QRCODE_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mmZ";

    //18/01/2017
    public static final String ITALIAN_DATE_FORMAT = "dd/MM/yyyy";

    //18/01/2017 15:49:33
    public static final String ITALIAN_DATETIME_FORMAT = "dd/MM/yyyy HH:mm:ss";

    //18012017
    public static final String LOT_DATE_FORMAT = "ddMMyyyy";

    /**
     * "#" has no special meaning in Java regular expressions, so String.split matches this
     * separator literally.
     */
    public static final String QRCODE_SEPARATOR = "###";

    public static final String QRCODE_HEAD = "QRGOCARD";

    public static final String QRCODE_TAIL = "YOUR_QRCODE_TAIL_SECRET";

    /**
     * Triple DES works on 64-bit blocks, so its IV is 8 bytes long, the length of the IV string
     * below in a single-byte charset.
     */
    public static final String TRIPLE_DES_KEY = "YOUR_TRIPLE_DES_KEY_HERE";

    public static final String TRIPLE_DES_IV = "YOUR_IV_";

    /**
     * These defaults apply when the preferences are unset or both empty. The barcode start "*" is
     * a prefix of the end "**", so a code closes only at two stars in a row after the opening one.
     * The magstripe start and end are the same "???", so the second occurrence closes the code.
     */
    public static final String BARCODE_START_DELIMITER = "*";

    public static final String BARCODE_END_DELIMITER = "**";

    public static final String MAGSTRIPE_START_DELIMITER = "???";

    public static final String MAGSTRIPE_END_DELIMITER = "???";

    public static final String IPHONE6_USER_AGENT = "Mozilla/5.0 (iPhone; CPU iPhone OS 6_0 like Mac OS X) AppleWebKit/536.26 (KHTML, like Gecko) Version/6.0 Mobile/10A5376e Safari/8536.25";

}
