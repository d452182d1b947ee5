/*
 * Wraps a Retrofit service for the back end. One lazily created instance builds the Gson
 * converter, the OkHttp client and the service proxy. Each public method then fills a
 * GoCardRequest with the session token from DataManager plus its own fields and sends it. Most
 * methods block on execute() and return the parsed GoCardResponse: GoCardResponse(-1) when an
 * exception is thrown, or null when Retrofit yields no body. The callback forms of doLogin and
 * doLogout enqueue instead. Every call shares one client, so the logging level, timeouts and Basic
 * Authorization header set in the constructor apply to all of them, downloadFile included.
 */
package it.fensavo.gocard.utility;

import android.os.Environment;
import android.util.Base64;

import com.cuneytayyildiz.simplegcm.SimpleGcm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import io.realm.RealmList;

import it.fensavo.gocard.App;
import it.fensavo.gocard.Constants;
import it.fensavo.gocard.model.CardBlacklist;
import it.fensavo.gocard.model.Terminal;
import it.fensavo.gocard.model.Ticket;
import it.fensavo.gocard.model.TransItem;
import it.fensavo.gocard.model.TransItemRealmListConverter;
import it.fensavo.gocard.model.TransItemRealmObjectConverter;
import it.fensavo.gocard.model.Transaction;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RestClient {
    /**
     * Set once by initInstance and never replaced, so the URL and timeout preferences read in the
     * constructor take effect only when the instance is first created.
     */
    private static RestClient instance;
    private String url;
    private String ipAddress;
    private String portNumber;
    private OkHttpClient httpClient;
    private HttpLoggingInterceptor interceptor;
    private Retrofit.Builder builder;
    private Retrofit retrofit;
    private GoCardService service;

    /**
     * Creates the client on the first call only; later calls keep the existing instance, so
     * changing the endpoint or timeout preferences afterwards does not affect it.
     */
    public static void initInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
    }

    /**
     * Calls initInstance first, so callers never need to initialise explicitly. A constructor
     * failure, such as a non-numeric timeout preference, propagates from here and leaves instance
     * null, so the next call tries again.
     */
    public static RestClient getInstance() {
        initInstance();
        return instance;
    }

    private RestClient() {
        // Build environment selects the endpoint
        switch (Constants.APP_MODE) {
            case Constants.APP_IN_DEVELOPMENT:
                url = "http://gocard.dev.example/";
                break;
            case Constants.APP_IN_LAB:
                url = "http://gocard.test.example/";
                break;
            case Constants.APP_IN_TEST:
                url = "http://gocard.test.example/";
                break;
            case Constants.APP_IN_PRODUCTION:
                url = "https://gocard.production.example/";
                break;
            // Any APP_MODE value not listed above falls back to the development endpoint.
            default:
                url = "http://gocard.dev.example/";
        }
        // Setting "key_ws_url" points the app at another back end, e.g. one on this machine
        url = Prefs.getString("key_ws_url", url);
        // Dates are written and parsed with the pattern yyyy-MM-dd HH:mm:ss. TransItem values,
        // singly or as a RealmList, go through the custom converters instead of Gson's reflective
        // default. The anonymous TypeToken subclass captures the full generic type
        // RealmList<TransItem>, which a plain class literal cannot express.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(new TypeToken<RealmList<TransItem>>(){}.getType(), new TransItemRealmListConverter())
                .registerTypeAdapter(TransItem.class, new TransItemRealmObjectConverter())
                .create();
        httpClient = new OkHttpClient();
        // Whatever configureClient returns becomes httpClient, and the timeouts and interceptors
        // below are applied to that object.
        httpClient = configureClient(httpClient);
        // Setting "key_timeout" (seconds, Settings) bounds each call to the back end
        int timeout = Integer.parseInt(Prefs.getString("key_timeout", "20"));
        // The preference value bounds both connecting and each wait for data. With the default 20,
        // a connection attempt or a single stalled read gives up after 20 seconds, and the
        // resulting exception becomes GoCardResponse(-1) in the calling method. A non-numeric
        // preference makes parseInt throw NumberFormatException out of the constructor.
        httpClient.setReadTimeout(timeout, TimeUnit.SECONDS);
        httpClient.setConnectTimeout(timeout, TimeUnit.SECONDS);
        // Development and test builds log full bodies; lab, production and unknown modes log only
        // request and response lines with headers.
        interceptor = new HttpLoggingInterceptor();
        switch (Constants.APP_MODE) {
            case Constants.APP_IN_TEST:
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                break;
            case Constants.APP_IN_LAB:
                interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                break;
            case Constants.APP_IN_DEVELOPMENT:
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                break;
            case Constants.APP_IN_PRODUCTION:
                interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                break;
            default:
                interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                break;
        }
        Utils.isDebug();
        // Added before the authorization interceptor. Application interceptors run in the order
        // added, so the logged request does not yet carry the Authorization header.
        httpClient.interceptors().add(interceptor);
        // The Gson instance built above turns each GoCardRequest into JSON and each reply into a
        // GoCardResponse for every service method.
        builder = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson));
        // HTTP Basic credential: user name and password joined by a colon and Base64 encoded.
        // NO_WRAP matters because Base64.DEFAULT would append a line break, which is not allowed
        // inside a header value.
        final String basic = "Basic " + Base64.encodeToString(("gocard" + ":" + "YOUR_ENDPOINT_PASSWORD").getBytes(), Base64.NO_WRAP);
        // Runs on every call made through this client, including downloadFile.
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // header() replaces any Authorization header already set instead of adding a
                // second one. method() keeps the original verb and body, so only the header
                // changes.
                Request request = original.newBuilder().header("Authorization", basic).method(original.method(), original.body()).build();
                return chain.proceed(request);
            }
        });
        // The client is attached after both interceptors are registered, and the service proxy
        // created from it is what every method below calls.
        retrofit = builder.client(httpClient).build();
        service = retrofit.create(GoCardService.class);
    }

    /**
     * Receives the freshly created client from the constructor and returns the one to use; it
     * returns the same object unchanged.
     */
    private OkHttpClient configureClient(final OkHttpClient client) {
        // Default certificate and hostname validation is kept
        return client;
    }

    public void setIpAddess(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }

    /**
     * Blocks the calling thread until the server answers or the timeout fires. The request carries
     * the push registration ID from SimpleGcm and device identity fields alongside the
     * credentials. Any exception is logged and turned into GoCardResponse(-1). An HTTP error
     * status gives null instead, because Retrofit leaves body() empty for unsuccessful responses.
     */
    public GoCardResponse doLogin(String username, String password) {
        try {
            GoCardRequest request = new GoCardRequest();
            request.setAction("login");
            request.setUsername(username);
            request.setPassword(password);
            request.setDevice_id(SimpleGcm.getRegistrationId(App.getAppContext()));
            request.setDevice_platform("android");
            request.setDevice_os_version(Utils.getOsVersion());
            request.setUdid(Utils.getUdid());
            retrofit.Response<GoCardResponse> response = service.doLogin(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    /**
     * Builds the same request as the blocking overload but enqueues it, so it returns at once and
     * the outcome, including network failures, arrives through the callback. Exceptions thrown
     * while building the request are not caught here.
     */
    public void doLogin(Callback<GoCardResponse> callback, String username, String password) {
        GoCardRequest request = new GoCardRequest();
        request.setAction("login");
        request.setUsername(username);
        request.setPassword(password);
        request.setDevice_id(SimpleGcm.getRegistrationId(App.getAppContext()));
        request.setDevice_platform("android");
        request.setDevice_os_version(Utils.getOsVersion());
        request.setUdid(Utils.getUdid());
        Call<GoCardResponse> call = service.doLogin(request);
        call.enqueue(callback);
    }

    /**
     * Sends only the token and the action, so the server identifies the session from the token
     * held by DataManager; no local state is cleared here.
     */
    public void doLogout(Callback<GoCardResponse> callback) {
        String token = DataManager.getInstance().getToken();
        GoCardRequest request = new GoCardRequest();
        request.setToken(token);
        request.setAction("logout");
        Call<GoCardResponse> call = service.doLogout(request);
        call.enqueue(callback);
    }

    /**
     * On an emulator the passed udid is replaced by Constants.DEFAULT_UDID, so the back end sees a
     * fixed terminal identity. The software version is sent as name and code: version name 1.4
     * with code 14 gives "1.4 (14)".
     */
    public GoCardResponse getTerminal(String udid) {
        try {
            String token = DataManager.getInstance().getToken();
            if (Utils.isEmulator()) {
                String newUdid = Constants.DEFAULT_UDID;
                Logger.d("Default UDID: " + newUdid);
                udid = newUdid;
            }
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setUdid(udid);
            request.setSoftware_version(App.getVersionName() + " (" + App.getVersionCode() + ")");
            retrofit.Response<GoCardResponse> response = service.getTerminal(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    /**
     * Sends the terminal's stored details and, when its flags ask for them, a zipped copy of the
     * Realm database and of the log folder. Both map keys start as empty strings, so the request
     * always contains db and logs. A failure while preparing either attachment is logged, leaves
     * that key empty and does not stop the upload.
     */
    public GoCardResponse updateTerminal(Terminal terminal) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setId(terminal.getId());
            request.setSerial_number(terminal.getSerial_number());
            request.setBrand(terminal.getBrand());
            request.setModel(terminal.getModel());
            request.setVersion(terminal.getVersion());
            request.setOs_name(terminal.getOs_name());
            request.setOs_version(terminal.getOs_version());
            request.setSoftware_version(terminal.getSoftware_version());
            request.setLatitude(terminal.getLatitude());
            request.setLongitude(terminal.getLongitude());
            Map<String, String> data = new HashMap<>();
            data.put("db", "");
            data.put("logs", "");
            if (terminal.getLastDb()) {
                try {
                    // The zip goes next to the database file: a path ending in default.realm gives
                    // default.zip. The temporary zip is deleted right after its content is read,
                    // before the request is sent.
                    String path = DataManager.getInstance().getDbPath().replace(".realm", ".zip");
                    Utils.zip(new String[]{DataManager.getInstance().getDbPath()}, path);
                    String dbb64 = Utils.fileToString(path);
                    Utils.deleteFile(path);
                    data.put("db", dbb64);
                } catch (Exception ex) {
                    Logger.e(ex, ex.getMessage());
                }
            }
            if (terminal.getLastLogs()) {
                try {
                    String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "GoCard" + File.separatorChar + "logs";
                    String zipPath = folderPath + File.separatorChar + "logs.zip";
                    // The archive is written into this same folder, but the file list is taken
                    // before zipping, so the new logs.zip is not included in itself.
                    List<File> fileList = Utils.getFileList(folderPath);
                    // A missing or empty folder produces no archive and leaves logs as an empty
                    // string.
                    if (fileList != null && fileList.size() > 0) {
                        String[] pathList = new String[fileList.size()];
                        // Converts the File list into the path array Utils.zip expects, keeping
                        // the list order.
                        int d = 0;
                        for (File f : fileList) {
                            pathList[d] = f.getAbsolutePath();
                            d++;
                        }
                        Utils.zip(pathList, zipPath);
                        String logsb64 = Utils.fileToString(zipPath);
                        Utils.deleteFile(zipPath);
                        data.put("logs", logsb64);
                    }
                } catch (Exception ex) {
                    Logger.e(ex, ex.getMessage());
                }
            }
            // Gson serialises the map as a JSON object with the db and logs keys.
            request.setBase64(data);
            retrofit.Response<GoCardResponse> response = service.updateTerminal(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    /**
     * Same pattern as the lookups below: token plus one identifier, a blocking execute, a null
     * body on an HTTP error and GoCardResponse(-1) on any exception. Here the identifier goes in
     * the id field rather than shop_id.
     */
    public GoCardResponse getShop(int id) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setId(id);
            retrofit.Response<GoCardResponse> response = service.getShop(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    /**
     * Sends the token and shop_id; the reply is whatever the server places in GoCardResponse for
     * this shop.
     */
    public GoCardResponse getArticles(int shop_id) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setShop_id(shop_id);
            retrofit.Response<GoCardResponse> response = service.getArticles(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    public GoCardResponse getMeals(int shop_id) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setShop_id(shop_id);
            retrofit.Response<GoCardResponse> response = service.getMeals(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    public GoCardResponse decodeBadge(int shop_id) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setShop_id(shop_id);
            retrofit.Response<GoCardResponse> response = service.decodeBadge(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    public GoCardResponse trasncodingRule(int shop_id) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setShop_id(shop_id);
            retrofit.Response<GoCardResponse> response = service.trasncodingRule(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    public GoCardResponse buttonCard(int shop_id) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setShop_id(shop_id);
            retrofit.Response<GoCardResponse> response = service.buttonCard(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    /**
     * Unlike the other lookups, the shop, operator and terminal are identified by their codes, not
     * by numeric ids.
     */
    public GoCardResponse bossData(String shop_code, String operator_code, String terminal_code) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setShop_code(shop_code);
            request.setOperator_code(operator_code);
            request.setTerminal_code(terminal_code);
            retrofit.Response<GoCardResponse> response = service.bossData(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    /**
     * Sends the token alone, with no shop or terminal filter.
     */
    public GoCardResponse cardBlacklist() {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            retrofit.Response<GoCardResponse> response = service.cardBlacklist(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    public GoCardResponse getCards(int shop_id) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setShop_id(shop_id);
            retrofit.Response<GoCardResponse> response = service.getCards(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    public GoCardResponse getWallets(int shop_id) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setShop_id(shop_id);
            retrofit.Response<GoCardResponse> response = service.getWallets(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    /**
     * Narrows the request by both shop_id and terminal_udid.
     */
    public GoCardResponse getTransactions(int shop_id, String terminal_udid) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setShop_id(shop_id);
            request.setTerminal_udid(terminal_udid);
            retrofit.Response<GoCardResponse> response = service.getTransactions(request).execute();
            return response.body();
        } catch (Exception e) {
            Logger.e(e, null);
            return new GoCardResponse(-1);
        }
    }

    /**
     * Copies each Transaction field into the request one to one. Items travel as the Transaction's
     * own list and are serialised through the TransItem converters registered on Gson. A result of
     * -1 means an exception occurred, so the caller learns of that failure only through this
     * value.
     */
    public GoCardResponse insertTransaction(Transaction transaction) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setGuid(transaction.getGuid());
            request.setParent_guid(transaction.getParent_guid());
            request.setTransaction_type_id(transaction.getTransaction_type_id());
            request.setParent_transaction_type_id(transaction.getParent_transaction_type_id());
            request.setDatetime(transaction.getDatetime());
            request.setUser_id(transaction.getUser_id());
            request.setUser_code(transaction.getUser_code());
            request.setUser_opcode(transaction.getUser_opcode());
            request.setUser_name(transaction.getUser_name());
            request.setUser_surname(transaction.getUser_surname());
            request.setUser_email(transaction.getUser_email());
            request.setShop_id(transaction.getShop_id());
            request.setShop_code(transaction.getShop_code());
            request.setShop_name(transaction.getShop_name());
            request.setTerminal_id(transaction.getTerminal_id());
            request.setTerminal_code(transaction.getTerminal_code());
            request.setTerminal_udid(transaction.getTerminal_udid());
            request.setTerminal_name(transaction.getTerminal_name());
            request.setRole_id(transaction.getRole_id());
            request.setRole_code(transaction.getRole_code());
            request.setRole_name(transaction.getRole_name());
            request.setConvention_id(transaction.getConvention_id());
            request.setConvention_code(transaction.getConvention_code());
            request.setConvention_name(transaction.getConvention_name());
            request.setConvention_value(transaction.getConvention_value());
            request.setCard_number(transaction.getCard_number());
            request.setCard_description(transaction.getCard_description());
            request.setOriginal_card_number(transaction.getOriginal_card_number());
            request.setMeal(transaction.getMeal());
            request.setMeal_code(transaction.getMeal_code());
            request.setMeal_name(transaction.getMeal_name());
            request.setMeal_value(transaction.getMeal_value());
            request.setMeal_due_amount(transaction.getMeal_due_amount());
            request.setItems(transaction.getItems());
            // amount is filled from getTotal(), not from a getter named after amount.
            request.setAmount(transaction.getTotal());
            request.setCash_amount(transaction.getCash_amount());
            request.setTicket_amount(transaction.getTicket_amount());
            request.setBonus_amount(transaction.getBonus_amount());
            request.setExtra_for_billing(transaction.isExtra_for_billing());
            retrofit.Response<GoCardResponse> response = service.insertTransaction(request).execute();
            return response.body();
        } catch (Exception exc) {
            Logger.e(exc, null);
            return new GoCardResponse(-1);
        }
    }

    /**
     * Reports a card to the blacklist by role code, card number and original card number.
     */
    public GoCardResponse insertCardBlackList(CardBlacklist cardBlacklist) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setRole_code(cardBlacklist.getRole_code());
            request.setCard_number(cardBlacklist.getCard_number());
            request.setOriginal_card_number(cardBlacklist.getOriginal_card_number());
            retrofit.Response<GoCardResponse> response = service.insertCardBlacklist(request).execute();
            return response.body();
        } catch (Exception exc) {
            Logger.e(exc, null);
            return new GoCardResponse(-1);
        }
    }

    /**
     * Links the ticket to its transaction through transaction_guid; the amount, codeline and
     * datetime come straight from the Ticket.
     */
    public GoCardResponse insertTicket(Ticket ticket) {
        try {
            String token = DataManager.getInstance().getToken();
            GoCardRequest request = new GoCardRequest();
            request.setToken(token);
            request.setAmount(ticket.getAmount());
            request.setCodeline(ticket.getCodeline());
            request.setDatetime(ticket.getDatetime());
            request.setTransaction_guid(ticket.getTransaction_guid());
            retrofit.Response<GoCardResponse> response = service.insertTicket(request).execute();
            return response.body();
        } catch (Exception exc) {
            Logger.e(exc, null);
            return new GoCardResponse(-1);
        }
    }

    /**
     * Fetches fileUrl through the same client, so the Authorization header is added here too.
     * Returns the open ResponseBody, which the caller must read and close. Null means either an
     * HTTP error, where Retrofit gives no body, or an exception.
     */
    public ResponseBody downloadFile(String fileUrl) {
        try {
            retrofit.Response<ResponseBody> response = service.downloadFile(fileUrl).execute();
            if (response.body() != null) {
                return response.body();
            } else {
                return null;
            }
        } catch (Exception exc) {
            Logger.e(exc, null);
            return null;
        }
    }
}
