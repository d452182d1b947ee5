/*
 * Runs on an IntentService worker thread to exchange data between the device and the remote
 * backend, unless demo mode is on or there is no network. A run goes ahead when the sync interval
 * from preferences has passed, or at once when the intent's "mode" extra asks for a manual push.
 * It first uploads pending local records (transactions, tickets, card blacklist entries) through
 * RestClient. On a full sync it then pulls terminal, shop and catalogue data and reconciles each
 * set with the local DataManager store. Progress and logout requests go out as
 * BackgroundServiceMessage events on BusManager, with the last REST response code checked at the
 * end.
 */
package it.fensavo.gocard.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import io.nlopez.smartlocation.SmartLocation;

import it.fensavo.gocard.App;
import it.fensavo.gocard.R;
import it.fensavo.gocard.base.BaseConstants;
import it.fensavo.gocard.model.Article;
import it.fensavo.gocard.model.BosData;
import it.fensavo.gocard.model.ButtonCard;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.model.CardBlacklist;
import it.fensavo.gocard.model.DecodeBadge;
import it.fensavo.gocard.model.Meal;
import it.fensavo.gocard.model.Shop;
import it.fensavo.gocard.model.Terminal;
import it.fensavo.gocard.model.Ticket;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.model.TranscodingRule;
import it.fensavo.gocard.model.Wallet;
import it.fensavo.gocard.utility.BusManager;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.GoCardResponse;
import it.fensavo.gocard.utility.RestClient;
import it.fensavo.gocard.utility.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each intent is handled on the IntentService's single worker thread, so runs are serialised; the
 * static flags let other components see the state of the current run.
 */
public class BackgroundService extends IntentService {

    /**
     * Set to true when a run starts and back to false after all branches of onHandleIntent have
     * finished.
     */
    public static boolean isRunning;
    /**
     * Cleared at the start of every run and read in the finally block; if it is true by then, a
     * DO_LOGOUT message is posted and the flag is reset.
     */
    public static boolean forceLogout;

    /**
     * Holds the most recent message posted on the bus; a new instance is created for every post.
     */
    public BackgroundServiceMessage backgroundServiceMessage;

    public BackgroundService() {
        super("BackgroundService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Reset here so a logout request left over from an earlier run does not carry into this
        // one.
        isRunning = true;
        forceLogout = false;

        // Demo mode turns off all network sync; only a log line is written.
        boolean demoMode = Prefs.getBoolean("key_demo_mode", false);

        if (!demoMode) {

            boolean hasNetwork = Utils.isNetworkConnected();

            if (hasNetwork) {

                // Defaults to an empty string, which the branches below treat the same as
                // "forceSync": upload everything, then run the full pull.
                String mode = "";
                if (intent.hasExtra("mode")) {
                    mode = intent.getStringExtra("mode");
                }

                // Both values are epoch milliseconds; a missing preference reads as 0, so on the
                // first run the difference is huge and a timed sync always fires.
                long current_datetime = new Date(System.currentTimeMillis()).getTime();

                long last_datetime = Prefs.getLong("last_sync_datetime", 0);

                long diff = current_datetime - last_datetime;
                // Whole minutes since the last sync, truncated; for example 1,230,000 ms gives
                // 1230 s and then 20 min.
                long diff_min = (diff / 1000) / 60;

                boolean manualSync = false;
                boolean doSync = false;
                GoCardResponse response = null;

                // The interval preference is stored as a string and parsed to minutes, falling
                // back to BaseConstants.SYNC_PERIOD when unset.
                int minuteInterval = Integer.parseInt(Prefs.getString("key_sync", String.valueOf(BaseConstants.SYNC_PERIOD)));

                // These three modes bypass the interval check, so a caller can push pending data
                // immediately after it is created.
                if (mode.equals("forceSync") ||
                        mode.equals("sendTransactions") ||
                        mode.equals("sendCardBlacklist")) {
                    manualSync = true;
                }

                // With a 15-minute interval and 20 minutes since the last sync, 20 >= 15 and a
                // timed sync runs; at 14 minutes nothing happens unless the mode is manual.
                if (diff_min >= minuteInterval) {
                    doSync = true;
                }

                if (manualSync || doSync) {

                    try {

                        Logger.d("[SYNC] Sincronizzazione dati inziata...");


                        // Sent only when a sync actually starts; the matching SYNCRONIZATION_END
                        // is posted in the finally block, so listeners get an end event even when
                        // the run aborts.
                        backgroundServiceMessage = new BackgroundServiceMessage("SYNCRONIZATION_BEGIN");

                        BusManager
                                .getInstance()
                                .post(backgroundServiceMessage);

                        // A failure to obtain a token is only logged; the sync continues and any
                        // authentication error shows up later in the REST response codes.
                        try {
                            DataManager.getInstance().getToken();
                        } catch (Exception e) {
                            Logger.e(e, e.getMessage());
                        }

                        // Uses the last known location without waiting for a fresh fix, so geo may
                        // be null; it is used only for logging and for the terminal's coordinates.
                        Location geo = SmartLocation
                                .with(this)
                                .location()
                                .getLastLocation();

                        if (geo != null) {
                            Logger.d("[GEO] Lat: " + geo.getLatitude() + " - Lng: " + geo.getLongitude());
                        }

                        // An empty mode or "forceSync" sends all pending data and runs the full sync
                        if (mode == null || mode.isEmpty() || mode.equals("forceSync") || mode.equals("sendTransactions")) {
                            try {

                                Logger.d("[SYNC] Invio dati: Transaction");
                                // Each upload block has its own try/catch, so an exception while
                                // sending transactions does not stop tickets or blacklist entries
                                // from being sent.
                                List<Transaction> transactionList = DataManager.getInstance().getTransactionToSyncList();
                                if (!transactionList.isEmpty()) {
                                    for (Transaction t : transactionList) {
                                        // Demo transactions are never uploaded and are not marked
                                        // as synced here.
                                        if (!t.isDemo()) {
                                            response = RestClient.getInstance().insertTransaction(t);

                                            // A record is marked as synced when the response code
                                            // is 0 or 70, so it is not sent again; only code 0
                                            // writes the success log, and any other code leaves it
                                            // pending for the next run.
                                            if (response.code == 0 || response.code == 70) {
                                                if (response.code == 0) {
                                                    Logger.d("[SYNC] Transazione sincronizzata correttamente! - GUID " + t.getGuid());
                                                }
                                                DataManager.getInstance().setTransactionAsSync(t);
                                            } else {
                                                Logger.d("[SYNC] Errore nella sincronizzazione della transazione! - GUID " + t.getGuid());
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.d("[SYNC] Errore nell'invio dati: Transaction");
                                Logger.e(e, e.getMessage());
                            }

                            try {

                                Logger.d("[SYNC] Invio dati: Ticket");
                                List<Ticket> ticketList = DataManager.getInstance().getTicketlistToSyncList();
                                if (!ticketList.isEmpty()) {
                                    for (Ticket ticket : ticketList) {
                                        // Same rule as for transactions, codes 0 and 70 mark the
                                        // ticket as synced, but tickets have no demo check.
                                        response = RestClient.getInstance().insertTicket(ticket);

                                        if (response.code == 0 || response.code == 70) {
                                            if (response.code == 0) {
                                                Logger.d("[SYNC] Ticket sincronizzato correttamente! - codeline " + ticket.getCodeline());
                                            }
                                            DataManager.getInstance().setTicketAsSync(ticket);
                                        } else {
                                            Logger.d("[SYNC] Errore nella sincronizzazione del ticket! - codeline " + ticket.getCodeline());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.d("[SYNC] Errore nell'invio dati: Ticket");
                                Logger.e(e, e.getMessage());
                            }
                        }

                        if (mode == null || mode.isEmpty() || mode.equals("forceSync") || mode.equals("sendCardBlacklist")) {
                            try {

                                Logger.d("[SYNC] Invio dati: CardBlackList");
                                List<CardBlacklist> cardBlacklistList = DataManager.getInstance().getCardBlacklistToSyncList();
                                if (!cardBlacklistList.isEmpty()) {
                                    for (CardBlacklist e : cardBlacklistList) {
                                        response = RestClient.getInstance().insertCardBlackList(e);

                                        // For blacklist uploads the accepted codes are 0 and 80
                                        // instead of 0 and 70; any other code leaves the entry
                                        // pending.
                                        if (response.code == 0 || response.code == 80) {
                                            if (response.code == 0) {
                                                Logger.d("[SYNC] CardBlacklist sincronizzata correttamente! - Original Card Number " + e.getUnique_card_number());
                                            }
                                            DataManager.getInstance().setCardBlackListAsSync(e);
                                        } else {
                                            Logger.d("[SYNC] Errore nella sincronizzazione della CardBlacklist! - Original Card Number " + e.getUnique_card_number());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Logger.d("[SYNC] Errore nell'invio dati: CardBlacklist");
                                Logger.e(e, e.getMessage());
                            }
                        }

                        // The pull phase runs only for an empty mode or "forceSync", and its steps
                        // have no individual try/catch: an exception in any step skips all later
                        // steps and goes straight to the outer catch.
                        if (mode == null || mode.isEmpty() || mode.equals("forceSync")) {

                            Logger.d("[SYNC] Sincronizzazione dati: Terminal");
                            String udid = Utils.getUdid();
                            // The terminal is looked up by the device's UDID, and its shop id then
                            // drives every later shop-scoped request.
                            response = RestClient.getInstance().getTerminal(udid);

                            // The server's terminal record is overlaid with current device details
                            // and, if available, the last location; this same object is sent back
                            // by updateTerminal at the end of the pull.
                            Terminal terminal = response.getData().getTerminal();
                            terminal.setBrand(Utils.getBrand());
                            terminal.setModel(Utils.getModel());
                            terminal.setVersion(Utils.getDisplayVersion());
                            terminal.setSerial_number(Utils.getSerialNumber());
                            terminal.setOs_version(Utils.getOsVersion());
                            terminal.setOs_name(Utils.getOsName());
                            terminal.setSoftware_version(App.getVersionName() + " (" + App.getVersionCode() + ")");
                            if (geo != null) {
                                terminal.setLatitude(geo.getLatitude());
                                terminal.setLongitude(geo.getLongitude());
                            }

                            DataManager.getInstance().getCurrentTerminal();
                            // The merged terminal is saved locally before its PIN and reader
                            // delimiters are copied into preferences.
                            DataManager.getInstance().saveCurrentTerminal(terminal);

                            // These preference keys mirror the terminal's access PIN and the
                            // barcode and magstripe start and end delimiters, so they follow the
                            // server values after every full sync.
                            Prefs.putString("key_access_pin", terminal.getPin());
                            Prefs.putString("barcode_start_delimiter", terminal.getBarcode_prefix());
                            Prefs.putString("barcode_end_delimiter", terminal.getBarcode_suffix());
                            Prefs.putString("magstripe_start_delimiter", terminal.getMagstripe_prefix());
                            Prefs.putString("magstripe_end_delimiter", terminal.getMagstripe_suffix());

                            Logger.d("[SYNC] Sincronizzazione dati: Shop");
                            // The shop is fetched by the terminal's shop_id; the local current
                            // shop is read before saving so it can be compared with the server's.
                            response = RestClient.getInstance().getShop(terminal.getShop_id());
                            Shop current_shop = DataManager.getInstance().getCurrentShop();

                            Shop shop = response.getData().getShop();

                            // If the operator code has changed, the old local shop is deleted
                            // first, so only the new shop is kept; when there is no local shop,
                            // the server's shop is simply saved.
                            if (current_shop != null && !shop.getOperator_code().equals(current_shop.getOperator_code())) {
                                DataManager.getInstance().deleteShop(current_shop);
                            }
                            DataManager.getInstance().saveCurrentShop(shop);

                            Logger.d("[SYNC] Sincronizzazione dati: BosData");
                            // BosData is keyed by shop code, operator code and terminal code,
                            // unlike the later lists, which use only the shop id.
                            response = RestClient.getInstance().bossData(
                                    shop.getCode(),
                                    shop.getOperator_code(),
                                    terminal.getCode()
                            );
                            List<BosData> bosDatas = response.getData().getBos_data();
                            List<BosData> all_bosdata = DataManager.getInstance().getBosDataList();

                            // Reconciliation pattern repeated for each list below: collect the
                            // server's keys, delete local records whose key is absent, then save
                            // the server list. For example, local ids {1,2,3} and server ids
                            // {2,3,4} delete 1 and then save 2, 3 and 4.
                            List<String> guidList = new ArrayList<String>();
                            for (BosData p : bosDatas) {
                                guidList.add(p.getGuid());
                            }

                            for (BosData p : all_bosdata) {
                                if (!guidList.contains(p.getGuid())) {
                                    DataManager.getInstance().deleteBosData(p.getGuid());
                                }
                            }

                            // Saving happens after the deletions, so records that exist both
                            // locally and on the server go through the save call rather than being
                            // deleted.
                            DataManager.getInstance().saveBosDataList(bosDatas);


                            Logger.d("[SYNC] Sincronizzazione dati: Article");
                            response = RestClient.getInstance().getArticles(shop.getId());
                            List<Article> articles = response.getData().getArticles();
                            List<Article> all_articles = DataManager.getInstance().getArticleList();

                            List<Integer> idArticlelist = new ArrayList<Integer>();
                            for (Article p : articles) {
                                idArticlelist.add(p.getId());
                            }

                            for (Article p : all_articles) {
                                if (!idArticlelist.contains(p.getId())) {
                                    DataManager.getInstance().deleteArticle(p.getId());
                                }
                            }

                            DataManager.getInstance().saveArticleList(articles);


                            Logger.d("[SYNC] Sincronizzazione dati: Meal");
                            response = RestClient.getInstance().getMeals(shop.getId());
                            List<Meal> meals = response.getData().getMeals();
                            List<Meal> all_meals = DataManager.getInstance().getMealList();

                            List<Integer> idMeallist = new ArrayList<Integer>();
                            for (Meal p : meals) {
                                idMeallist.add(p.getId());
                            }

                            for (Meal p : all_meals) {
                                if (!idMeallist.contains(p.getId())) {
                                    DataManager.getInstance().deleteMeal(p.getId());
                                }
                            }

                            DataManager.getInstance().saveMealList(meals);


                            // Wallets have no deletion pass; the server list is saved as it is,
                            // without removing local wallets the server no longer returns.
                            Logger.d("[SYNC] Sincronizzazione dati: Wallet");
                            response = RestClient.getInstance().getWallets(shop.getId());
                            List<Wallet> wallets = response.getData().getWallets();
                            DataManager.getInstance().saveWallets(wallets);


                            Logger.d("[SYNC] Sincronizzazione dati: Card");
                            response = RestClient.getInstance().getCards(shop.getId());
                            List<Card> cards = response.getData().getCards();
                            List<Card> all_cards = DataManager.getInstance().getCards();

                            // Cards are matched by unique card number rather than by numeric id.
                            List<String> cardlist = new ArrayList<String>();
                            for (Card c : cards) {
                                cardlist.add(c.getUnique_card_number());
                            }

                            for (Card c : all_cards) {
                                if (!cardlist.contains(c.getUnique_card_number())) {
                                    DataManager.getInstance().deleteCard(c.getUnique_card_number());
                                }
                            }

                            DataManager.getInstance().saveCards(cards);


                            Logger.d("[SYNC] Sincronizzazione dati: DecodeBadge");
                            response = RestClient.getInstance().decodeBadge(shop.getId());
                            List<DecodeBadge> decode_badges = response.getData().getDecode_badges();
                            List<DecodeBadge> all_decode_badges = DataManager.getInstance().getDecodeBadgeList();

                            List<Integer> idDecodeBadgelist = new ArrayList<Integer>();
                            for (DecodeBadge p : decode_badges) {
                                idDecodeBadgelist.add(p.getId());
                            }

                            for (DecodeBadge p : all_decode_badges) {
                                if (!idDecodeBadgelist.contains(p.getId())) {
                                    DataManager.getInstance().deleteDecodeBadge(p.getId());
                                }
                            }

                            DataManager.getInstance().saveDecodeBadgeList(decode_badges);


                            // The remaining typed lists follow the same id-based delete-then-save
                            // reconciliation as articles and meals.
                            Logger.d("[SYNC] Sincronizzazione dati: TranscodingRule");
                            response = RestClient.getInstance().trasncodingRule(shop.getId());
                            List<TranscodingRule> transcoding_rules = response.getData().getTranscoding_rules();
                            List<TranscodingRule> all_transcoding_rules = DataManager.getInstance().getTranscodingRuleList();

                            List<Integer> idTranscodingRulelist = new ArrayList<Integer>();
                            for (TranscodingRule p : transcoding_rules) {
                                idTranscodingRulelist.add(p.getId());
                            }

                            for (TranscodingRule p : all_transcoding_rules) {
                                if (!idTranscodingRulelist.contains(p.getId())) {
                                    DataManager.getInstance().deleteTranscodingRule(p.getId());
                                }
                            }

                            DataManager.getInstance().saveTranscodingRuleList(transcoding_rules);


                            Logger.d("[SYNC] Sincronizzazione dati: ButtonCard");
                            response = RestClient.getInstance().buttonCard(shop.getId());
                            List<ButtonCard> button_cards = response.getData().getButton_cards();
                            List<ButtonCard> all_button_cards = DataManager.getInstance().getButtonCardList();

                            List<Integer> idButtonCardlist = new ArrayList<Integer>();
                            for (ButtonCard p : button_cards) {
                                idButtonCardlist.add(p.getId());
                            }

                            for (ButtonCard p : all_button_cards) {
                                if (!idButtonCardlist.contains(p.getId())) {
                                    DataManager.getInstance().deleteButtonCard(p.getId());
                                }
                            }

                            DataManager.getInstance().saveButtonCardList(button_cards);


                            Logger.d("[SYNC] Sincronizzazione dati: CardBlacklist");
                            // The blacklist is fully replaced instead of reconciled by id, apart
                            // from entries still waiting to be uploaded.
                            response = RestClient.getInstance().cardBlacklist();

                            List<CardBlacklist> cards_blacklist = response.getData().getCards_blacklist();
                            // Entries from the server are flagged as synced before saving, so they
                            // are stored as already synced.
                            for (CardBlacklist e : cards_blacklist) {
                                e.setSync(true);
                            }

                            // Entries not yet sent (their upload failed) are kept for the next sync.
                            List<CardBlacklist> unsent = DataManager.getInstance().getDefaultDbInstance().copyFromRealm(DataManager.getInstance().getCardBlacklistToSyncList());
                            // copyFromRealm makes detached copies, so the unsent entries stay
                            // usable after the truncate; taking the copy after the truncate would
                            // find nothing to keep.
                            DataManager.getInstance().truncateTable(CardBlacklist.class);
                            DataManager.getInstance().saveCardBlackList(unsent);
                            // Unsent local entries are saved first and the server list second.
                            DataManager.getInstance().saveCardBlackList(cards_blacklist);


                            Logger.d("[SYNC] Sincronizzazione dati: Transaction");
                            // Transactions are fetched for this shop and terminal UDID; a null or
                            // empty list skips the flagging loop but is still passed to
                            // saveTransactions.
                            response = RestClient.getInstance().getTransactions(shop.getId(), udid);

                            List<Transaction> transactions = response.getData().getTransactions();
                            if (transactions != null && !transactions.isEmpty()) {
                                for (Transaction t : transactions) {
                                    // Downloaded transactions are flagged as synced before they
                                    // are stored locally.
                                    t.setSync(true);
                                }
                            }
                            DataManager.getInstance().saveTransactions(transactions);

                            Logger.d("[SYNC] Aggiornamento dati: Terminal");
                            // Sends the merged terminal back to the server; this response becomes
                            // the last one and its code is the one checked in the finally block.
                            response = RestClient.getInstance().updateTerminal(terminal);

                            // The update flag and APK URL come from the terminal fetched at the
                            // start of the pull, not from the updateTerminal response.
                            if (terminal != null) {
                                if (terminal.isApk_update()) {
                                    Logger.d("[APK UPDATE] Aggiornamento disponibile: " + terminal.getApk_url());
                                    // The download is handed to DownloadService in
                                    // "applicationUpdate" mode with the URL as an extra; this
                                    // service does not wait for it.
                                    Intent intentService = new Intent(this, DownloadService.class);
                                    intentService.putExtra("mode", "applicationUpdate");
                                    intentService.putExtra("url", terminal.getApk_url());
                                    startService(intentService);
                                }
                            }
                        }

                        Logger.d("[SYNC] Sincronizzazione dati terminata...");

                    } catch (Exception e) {
                        Logger.e(e, e.getMessage());
                        Logger.d("[SYNC] Sincronizzazione dati abortita...");
                    } finally {

                        // Only the code of the last response assigned is checked; codes from
                        // earlier requests in the run are not checked here.
                        if (response != null) {
                            handleResponseCode(response.code);
                        }

                        // Checked after handleResponseCode, so one run can post DO_LOGOUT twice:
                        // once for code 11 and once for this flag.
                        if (forceLogout) {
                            forceLogout = false;
                            backgroundServiceMessage = new BackgroundServiceMessage("DO_LOGOUT");
                            BusManager
                                    .getInstance()
                                    .post(backgroundServiceMessage);
                        }

                        // The timestamp is written even when the sync aborted or was a manual
                        // push, so the next timed sync waits a full interval from now.
                        Prefs.putLong("last_sync_datetime", new Date(System.currentTimeMillis()).getTime());

                        backgroundServiceMessage = new BackgroundServiceMessage("SYNCRONIZATION_END");
                        BusManager
                                .getInstance()
                                .post(backgroundServiceMessage);
                    }
                }
            } else {
                // Without a network connection nothing is attempted and the timestamp is left as
                // it was, so the next run with a network syncs as soon as the interval allows.
                Logger.d("[NETWORK]" + Utils.getString(R.string.enable_network_connection));
            }
        } else {
            Logger.d("[SYNC] Modalità demo attiva; sincronizzazione disattivata!");
        }

        // Reached on every path through the method where no exception escapes, including demo mode
        // and no-network runs.
        isRunning = false;
    }

    /**
     * Maps a REST response code to an app-level action; only code 11 is handled, and every other
     * code is ignored.
     */
    private void handleResponseCode(int responseCode) {

        switch (responseCode) {
            case 11:

                Logger.d("[AUTH] Token scaduto...");

                // Tells subscribers on the bus to log the user out; this class does not perform
                // the logout itself.
                backgroundServiceMessage = new BackgroundServiceMessage("DO_LOGOUT");
                BusManager
                        .getInstance()
                        .post(backgroundServiceMessage);
                break;
        }
    }
}
