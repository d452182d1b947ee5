/*
 * Stand-in for the app's back-end web service: answers every call of GoCardService as RestClient
 * sends it (JSON bodies, Basic authorization) with the GoCardResponse JSON the app reads (code,
 * action, description, token, data). Its data is the editable file data.json beside it; inserts
 * are kept in memory (and written back to the file when started with "save").
 * Codes: 0 ok, 1 unknown call, 10 wrong username or password, 11 unknown or expired token,
 * 20 missing field, 30 not found, 70 transaction or ticket already present, 80 card already in
 * the blacklist. A terminal is found by UDID; an unknown UDID gets the data's default terminal.
 * Start: BackendServer [port, default 8080] [data file] [save]; it listens on loopback only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer implements HttpHandler {

    // Calls that answer a list of the request's shop: path -> list name in the data and in data{}
    private static final Map<String, String> SHOP_LISTS = Map.of(
            "api/article", "articles", "api/meal", "meals", "api/wallet", "wallets", "api/card", "cards",
            "api/decode_badge", "decode_badges", "api/transcoding_rule", "transcoding_rules",
            "api/button_card", "button_cards");

    private final Gson gson = new Gson();
    private final File file;
    private final boolean save;
    private final JsonObject db;
    private final Map<String, Integer> sessions = new HashMap<>(); // token -> terminal id
    private HttpServer server;

    public BackendServer(File file, boolean save) throws IOException {
        this.file = file;
        this.save = save;
        this.db = new JsonParser().parse(Files.readString(file.toPath())).getAsJsonObject();
    }

    /** Starts listening on loopback; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/backend/data.json");
        int port = new BackendServer(data, args.length > 2 && args[2].equals("save"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back-end stand-in on http://127.0.0.1:" + port + "/ with " + data);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        try {
            if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("GET")) {
                if (isFile(path)) send(ex, 200, "application/vnd.android.package-archive", placeholderApk(path));
                else send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement body = new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
                JsonObject q = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                String answer;
                synchronized (db) {
                    answer = gson.toJson(answer(path, q, ex.getRequestHeaders().getFirst("Host")));
                }
                send(ex, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean authorized(String header) {
        JsonObject auth = db.getAsJsonObject("basic_auth");
        String expected = str(auth, "username") + ":" + str(auth, "password");
        try {
            return header != null && header.startsWith("Basic ") && expected.equals(
                    new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private JsonObject answer(String path, JsonObject q, String host) throws IOException {
        String action = str(q, "action") != null ? str(q, "action") : path;
        if (path.equals("api") && "login".equals(action)) return login(q);
        String token = str(q, "token");
        Integer terminalId = token == null ? null : sessions.get(token);
        if (terminalId == null) return reply(11, action, "Token scaduto o non valido", null, null);
        JsonObject terminal = first("terminals", t -> terminalId.equals(integer(t, "id")));
        Integer sessionShop = terminal == null ? null : integer(terminal, "shop_id");
        JsonObject data = new JsonObject();
        if (SHOP_LISTS.containsKey(path)) {
            data.add(SHOP_LISTS.get(path), list(SHOP_LISTS.get(path), r -> match(r, q, "shop_id")));
            return reply(0, action, "OK", token, data);
        }
        switch (path) {
            case "api":
                if (!"logout".equals(action)) return reply(1, action, "Azione sconosciuta", token, null);
                sessions.remove(token);
                return reply(0, action, "OK", null, null);
            case "api/terminal": {
                JsonObject t = terminalFor(str(q, "udid"));
                if (t == null) return reply(30, action, "Terminale non trovato", token, null);
                if (q.has("software_version")) t.add("software_version", q.get("software_version"));
                t = t.deepCopy();
                // the default terminal answers an unknown UDID under that UDID
                if (str(q, "udid") != null) t.addProperty("udid", str(q, "udid"));
                String apk = str(t, "apk_url");
                if (apk != null && !apk.contains("://")) t.addProperty("apk_url", "http://" + host + "/" + apk);
                data.add("terminal", t);
                return reply(0, action, "OK", token, data);
            }
            case "api/terminal/update": {
                JsonObject t = first("terminals", r -> match(r, q, "id"));
                if (t == null || !q.has("id")) return reply(30, action, "Terminale non trovato", token, null);
                for (String f : new String[]{"serial_number", "brand", "model", "version", "os_name", "os_version",
                        "software_version", "latitude", "longitude"}) {
                    if (q.has(f)) t.add(f, q.get(f));
                }
                // The terminal sends its database / logs once when asked (get_last_db / get_last_logs)
                JsonObject uploads = q.has("base64") ? q.getAsJsonObject("base64") : new JsonObject();
                for (String f : new String[]{"db", "logs"}) {
                    String b64 = str(uploads, f);
                    if (b64 != null && !b64.isEmpty()) {
                        System.out.println("Terminal " + str(t, "code") + " sent " + f + ": "
                                + Base64.getMimeDecoder().decode(b64).length + " bytes");
                        t.addProperty("get_last_" + f, 0);
                    }
                }
                changed();
                data.add("terminal", t);
                return reply(0, action, "OK", token, data);
            }
            case "api/shop": {
                JsonObject shop = first("shops", r -> q.has("id") && match(r, q, "id"));
                if (shop == null) return reply(30, action, "Negozio non trovato", token, null);
                data.add("shop", shop);
                return reply(0, action, "OK", token, data);
            }
            case "api/bos_data":
                data.add("bos_data", list("bos_data", r -> match(r, q, "shop_code", "operator_code", "terminal_code")));
                return reply(0, action, "OK", token, data);
            case "api/card_blacklist":
                data.add("cards_blacklist", list("cards_blacklist", r -> sessionShop == null || sessionShop.equals(integer(r, "shop_id"))));
                return reply(0, action, "OK", token, data);
            case "api/card_blacklist/insert": {
                String unique = str(q, "role_code") + str(q, "card_number");
                if (str(q, "card_number") == null) return reply(20, action, "Numero carta mancante", token, null);
                if (first("cards_blacklist", r -> unique.equals(str(r, "unique_card_number"))
                        && (sessionShop == null || sessionShop.equals(integer(r, "shop_id")))) != null) {
                    return reply(80, action, "Carta già in blacklist", token, null);
                }
                JsonObject e = copy(q, "role_code", "card_number", "original_card_number");
                e.addProperty("id", nextId("cards_blacklist"));
                e.addProperty("unique_card_number", unique);
                e.addProperty("shop_id", sessionShop);
                db.getAsJsonArray("cards_blacklist").add(e);
                changed();
                return reply(0, action, "OK", token, null);
            }
            case "api/transaction": {
                // by shop, and by terminal: the one the request's UDID stands for
                Integer own = integer(terminalFor(str(q, "terminal_udid")), "id");
                data.add("transactions", list("transactions", r -> match(r, q, "shop_id")
                        && (str(q, "terminal_udid") == null || (own != null && own.equals(terminalOf(r))))));
                return reply(0, action, "OK", token, data);
            }
            case "api/transaction/insert": {
                String guid = str(q, "guid");
                if (guid == null) return reply(20, action, "GUID mancante", token, null);
                if (first("transactions", r -> guid.equals(str(r, "guid"))) != null) {
                    return reply(70, action, "Transazione già presente", token, null);
                }
                JsonObject t = q.deepCopy();
                t.remove("token");
                t.remove("action");
                book(t);
                db.getAsJsonArray("transactions").add(t);
                changed();
                return reply(0, action, "OK", token, null);
            }
            case "api/ticket/insert": {
                String codeline = str(q, "codeline");
                if (codeline == null) return reply(20, action, "Codeline mancante", token, null);
                if (first("tickets", r -> codeline.equals(str(r, "codeline"))) != null) {
                    return reply(70, action, "Buono già presente", token, null);
                }
                JsonObject t = copy(q, "codeline", "amount", "datetime", "transaction_guid");
                t.addProperty("id", nextId("tickets"));
                t.addProperty("shop_id", sessionShop);
                db.getAsJsonArray("tickets").add(t);
                changed();
                return reply(0, action, "OK", token, null);
            }
            default:
                return reply(1, action, "Chiamata sconosciuta: " + path, token, null);
        }
    }

    private JsonObject login(JsonObject q) {
        String username = str(q, "username");
        JsonObject user = first("users", u -> username != null && !username.isEmpty()
                && username.equals(str(u, "username")) && String.valueOf(str(q, "password")).equals(str(u, "password")));
        if (user == null) return reply(10, "login", "Username o password errati", null, null);
        JsonObject terminal = terminalFor(str(q, "udid"));
        if (terminal == null) return reply(30, "login", "Terminale non trovato", null, null);
        String token = UUID.randomUUID().toString();
        sessions.put(token, integer(terminal, "id"));
        user = user.deepCopy();
        user.remove("password");
        user.addProperty("token", token);
        JsonObject data = new JsonObject();
        data.add("user", user);
        return reply(0, "login", "OK", token, data);
    }

    /**
     * Books a transaction on the card's wallet (or on the card itself when it has none) by the
     * app's own rules: 1 payment (ticket, then cash, then bonus, the rest as negative bonus),
     * 2 / 3 cash / ticket recharge (first paying back a negative bonus), 4 reversal of its parent
     * type. A card the back end does not know yet is added.
     */
    private void book(JsonObject t) {
        String number = str(t, "card_number");
        if (number == null) return;
        String unique = str(t, "role_code") + number;
        JsonObject card = first("cards", c -> unique.equals(str(c, "unique_card_number")) && match(c, t, "shop_id"));
        if (card == null) {
            card = copy(t, "role_code", "card_number", "original_card_number", "shop_id");
            card.addProperty("id", nextId("cards"));
            card.addProperty("unique_card_number", unique);
            card.add("description", t.get("card_description"));
            db.getAsJsonArray("cards").add(card);
        }
        Integer walletId = integer(card, "wallet_id");
        JsonObject wallet = first("wallets", w -> walletId != null && walletId.equals(integer(w, "id")));
        JsonObject holder = wallet != null ? wallet : card;
        double[] b = {num(holder, "ticket_balance"), num(holder, "cash_balance"), num(holder, "bonus_balance")};
        double rev = num(holder, "revaluation_balance");
        double total = num(t, "amount");
        t.addProperty("balance_before", round(b[0] + b[1] + b[2] + rev));
        int type = integer(t, "transaction_type_id") == null ? 0 : integer(t, "transaction_type_id");
        int parent = integer(t, "parent_transaction_type_id") == null ? 0 : integer(t, "parent_transaction_type_id");
        if (type == 1) {
            for (int i = 0; i < 3; i++) {
                if (b[i] >= total) {
                    b[i] -= total;
                    total = 0;
                } else {
                    total -= b[i];
                    b[i] = 0;
                }
            }
            if (total > 0) b[2] = -total;
        } else if (type == 2 || type == 3) {
            if (b[2] < 0) {
                double rest = b[2] + total;
                b[2] = Math.min(rest, 0);
                total = Math.max(rest, 0);
            }
            b[type == 2 ? 1 : 0] += total;
        } else if (type == 4) {
            if (parent == 1) {
                b[0] += num(t, "ticket_amount");
                b[1] += num(t, "cash_amount");
                b[2] += num(t, "bonus_amount");
            } else if (parent == 2 || parent == 3) {
                b[parent == 2 ? 1 : 0] -= total;
            }
            for (int i = 0; i < 2; i++) {
                if (b[i] < 0) {
                    b[2] += b[i];
                    b[i] = 0;
                }
            }
        }
        for (JsonObject h : wallet != null ? new JsonObject[]{wallet, card} : new JsonObject[]{card}) {
            h.addProperty("ticket_balance", round(b[0]));
            h.addProperty("cash_balance", round(b[1]));
            h.addProperty("bonus_balance", round(b[2]));
        }
        t.addProperty("balance_after", round(b[0] + b[1] + b[2] + rev));
    }

    /** The terminal with this UDID, else the data's default terminal. */
    private JsonObject terminalFor(String udid) {
        JsonObject t = first("terminals", r -> udid != null && udid.equals(str(r, "udid")));
        Integer fallback = integer(db, "default_terminal_id");
        return t != null ? t : first("terminals", r -> fallback != null && fallback.equals(integer(r, "id")));
    }

    /** The id of the terminal a record names: its terminal_id, else the terminal of its terminal_udid. */
    private Integer terminalOf(JsonObject r) {
        return integer(r, "terminal_id") != null ? integer(r, "terminal_id") : integer(terminalFor(str(r, "terminal_udid")), "id");
    }

    private boolean isFile(String path) {
        return path.equals("GoCard.apk") || first("terminals", t -> str(t, "apk_url") != null
                && (str(t, "apk_url").equals(path) || str(t, "apk_url").endsWith("/" + path))) != null;
    }

    /** A small zip standing in for the update package the terminal is told to download. */
    private static byte[] placeholderApk(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("placeholder.txt"));
            zip.write(("Placeholder update package " + path + " from the back-end stand-in\n").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private void changed() throws IOException {
        if (save) Files.writeString(file.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(db));
    }

    private static JsonObject reply(int code, String action, String description, String token, JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("action", action);
        r.addProperty("description", description);
        r.addProperty("token", token);
        if (data != null) r.add("data", data);
        return r;
    }

    /** True when every named field the request carries has the same value in the record (or the record lacks it). */
    private static boolean match(JsonObject r, JsonObject q, String... fields) {
        for (String f : fields) {
            String a = str(q, f), b = str(r, f);
            if (a != null && b != null && !a.equals(b) && !(isNumber(q, f) && isNumber(r, f) && num(q, f) == num(r, f))) {
                return false;
            }
        }
        return true;
    }

    private JsonArray list(String name, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        if (!db.has(name)) db.add(name, new JsonArray());
        for (JsonElement e : db.getAsJsonArray(name)) {
            if (p.test(e.getAsJsonObject())) out.add(e);
        }
        return out;
    }

    private JsonObject first(String name, Predicate<JsonObject> p) {
        JsonArray l = list(name, p);
        return l.size() == 0 ? null : l.get(0).getAsJsonObject();
    }

    private int nextId(String name) {
        int id = 0;
        for (JsonElement e : list(name, r -> true)) {
            Integer i = integer(e.getAsJsonObject(), "id");
            if (i != null) id = Math.max(id, i);
        }
        return id + 1;
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (from.has(f)) o.add(f, from.get(f));
        }
        return o;
    }

    private static String str(JsonObject o, String f) {
        return o == null || !o.has(f) || o.get(f).isJsonNull() ? null : o.get(f).getAsString();
    }

    private static Integer integer(JsonObject o, String f) {
        return str(o, f) == null ? null : o.get(f).getAsInt();
    }

    private static double num(JsonObject o, String f) {
        return str(o, f) == null ? 0 : o.get(f).getAsDouble();
    }

    private static boolean isNumber(JsonObject o, String f) {
        return o.get(f).isJsonPrimitive() && o.get(f).getAsJsonPrimitive().isNumber();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
