/*
 * Main screen of the card terminal: it hosts a stack of fragments per tab through TabStacker,
 * shows the logged user, the current card, per-type transaction totals and the last sync time, and
 * turns barcode, QR and magnetic-stripe reads into card checks. Accepted cards are stored through
 * DataManager; then refreshDataInView reloads the shared card, bosData and transactionList fields,
 * and checkAndGoToNextFragment pushes or pops the tab's second screen from that state. So a
 * refresh must come before navigation. Synchronisation runs in BackgroundService. It is started by
 * a repeating alarm, by a returning network connection, by the toolbar sync icon and after login,
 * and the service reports back through the event bus.
 */
package it.fensavo.gocard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.circulardialog.CDialog;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.karan.churi.PermissionManager.PermissionManager;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.otto.Subscribe;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener;
import com.zplesac.connectionbuddy.models.ConnectivityEvent;

import fr.arnaudguyon.tabstacker.AnimationSet;
import fr.arnaudguyon.tabstacker.TabStacker;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.realm.RealmResults;
import io.realm.Sort;

import it.fensavo.gocard.adapter.AdapterString;
import it.fensavo.gocard.base.BaseActivity;
import it.fensavo.gocard.base.BaseConstants;
import it.fensavo.gocard.fragment.BlackListFragment;
import it.fensavo.gocard.fragment.ModifyMealFragment;
import it.fensavo.gocard.fragment.ReadCardFragment;
import it.fensavo.gocard.fragment.RechargeFragment;
import it.fensavo.gocard.fragment.TransactionFragment;
import it.fensavo.gocard.model.BosData;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.model.Filter;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.model.User;
import it.fensavo.gocard.receiver.AlarmReceiver;
import it.fensavo.gocard.service.BackgroundService;
import it.fensavo.gocard.service.BackgroundServiceMessage;
import it.fensavo.gocard.service.DownloadService;
import it.fensavo.gocard.service.DownloadServiceMessage;
import it.fensavo.gocard.utility.BusManager;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.GoCardResponse;
import it.fensavo.gocard.utility.LocalWebServer;
import it.fensavo.gocard.utility.PrinterManager;
import it.fensavo.gocard.utility.TripleDES;
import it.fensavo.gocard.utility.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Retrofit replies arrive in onResponse and onFailure, and connectivity changes arrive in
 * onConnectionChange; all three run on this activity.
 */
public class MainActivity extends BaseActivity implements retrofit.Callback<GoCardResponse>, ConnectivityChangeListener {

    /**
     * Set to this in onCreate and used as the context for dialogs, intents and view binding.
     */
    public AppCompatActivity mContext;

    /**
     * Set when a sync is started or announced and cleared on SYNCRONIZATION_END; the start
     * decisions here consult App.isBackgroundServiceRunning() instead.
     */
    boolean isRunningBackgroundService = false;
    /**
     * False until the first scheduleAlarm builds the PendingIntent and fetches AlarmManager; later
     * calls reuse both fields.
     */
    boolean isScheduledAlarm = false;

    /**
     * Tab tags used both by TabStacker and as adapter rows; TAB4 is handled in onClickOnTab but is
     * never added to tabList, so no row offers it.
     */
    public static final String TAB1 = "TAB1";
    public static final String TAB2 = "TAB2";
    public static final String TAB3 = "TAB3";
    public static final String TAB4 = "TAB4";
    public static final String TAB5 = "TAB5";

    public AlarmManager alarm;
    public PendingIntent pIntent;
    public PermissionManager permissionManager;

    /**
     * Loaded once in onCreate; card and bosData below are reloaded on every getData call.
     */
    public User loggedUser;
    public BosData bosData;
    public Card card;

    public EditText oldPassword;
    public EditText password;
    public EditText confirmPassword;

    /**
     * currentTab is assigned only in onCreate, while clickedTab records every tab request,
     * including one for the tab already shown.
     */
    public String currentTab;
    public String clickedTab;
    public String cardNumber;
    /**
     * Unique number of the last card read while TAB1 was requested, cleared when DataManager
     * rejects a card.
     */
    public String lastMagStripeRead;

    public List<String> tabList;
    public AdapterString adapter;
    public TabStacker mTabStacker;
    public Fragment currentFragment;

    /**
     * Created lazily by getData and passed to DataManager each time the transaction list is
     * reloaded.
     */
    public Filter filter;

    /**
     * Ordered newest first by datetime; setStats reads it to build the toolbar totals.
     */
    public RealmResults<Transaction> transactionList;

    public Intent mIntent;

    public Toolbar toolbar;

    /**
     * Stays null until onCreateOptionsMenu runs, which is why the bus handler checks it before
     * animating.
     */
    public ImageView syncIcon;
    public Animation syncIconAnimation;

    @BindView(R.id.text_name)
    public TextView textName;
    @BindView(R.id.text_operator)
    public TextView textOperator;
    @BindView(R.id.icon_remove)
    public ImageView iconRemove;
    @BindView(R.id.text_card)
    public TextView text_card;
    @BindView(R.id.last_sync)
    public TextView lastSync;
    @BindView(R.id.version)
    public TextView version;
    @BindView(R.id.demo_mode)
    public TextView demoMode;

    @BindView(R.id.payment_stats)
    public TextView payment_stats;
    @BindView(R.id.recharge_with_cash_stats)
    public TextView recharge_with_cash_stats;
    @BindView(R.id.recharge_with_ticket_stats)
    public TextView recharge_with_ticket_stats;
    @BindView(R.id.revert_stats)
    public TextView revert_stats;
    @BindView(R.id.total_stats)
    public TextView total_stats;

    @BindView(R.id.hidden_container)
    public FrameLayout hidden_container;
    @BindView(R.id.container)
    public FrameLayout container;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Logger.d("[ACTIVITY - MainActivity] onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;
        // Registers this screen as the current context before anything that may show dialogs or
        // toasts through Utils or App.
        App.setCurrentContext(mContext);
        Intent intent = getIntent();

        // Registered before the login check, so even a screen that immediately returns to login is
        // subscribed; onDestroy unregisters it.
        BusManager.getInstance().register(this);

        loggedUser = DataManager.getInstance().getLoggedUser();
        // Without a logged user the activity finishes from onCreate, so onDestroy follows
        // directly. The views are never bound on this path, and mTabStacker stays null.
        if (loggedUser == null) {
            returnToLogin();
        }else{

            // Must run before any @BindView field is touched below.
            ButterKnife.bind(mContext);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            iconRemove.setImageDrawable(new IconDrawable(this, MaterialIcons.md_cancel)
                    .colorRes(R.color.white)
                    .actionBarSize());

            version.setText(String.format(Utils.getString(R.string.text_app_version_with_build), App.getVersionName(), App.getVersionCode()));

            // The order of this list is the row order in the RecyclerView; changeTab relies on
            // indexOf matching adapter positions.
            tabList = new ArrayList<String>();
            tabList.add(TAB1);
            tabList.add(TAB2);
            tabList.add(TAB3);
            tabList.add(TAB5);

            mTabStacker = new TabStacker(getSupportFragmentManager(), R.id.container);
            // After recreation TabStacker restores its stacks and reports the tab that was
            // showing; a fresh start opens TAB1.
            if (savedInstanceState!=null) {
                // Restore saved instance state
                mTabStacker.restoreInstance(savedInstanceState);
                currentTab = mTabStacker.getCurrentTabName();
            }else{
                currentTab = TAB1;
            }
            // Il parametro indica il tag del tab da cui partire
            onClickOnTab(currentTab);

            // Each row click goes through onClickOnTab, the same path used at startup.
            adapter = new AdapterString(tabList,
                    new AdapterString.OnItemClickListener() {
                        @Override public void onItemClick(String tab) {
                            onClickOnTab(tab);
                        }
                    });

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            // Only the "show-dialog" action is recognised; it shows a dismissible dialog built
            // from the "title" and "text" extras, and any other action is ignored.
            if(intent.getStringExtra("action")!=null){
                String action = intent.getStringExtra("action");
                switch (action){
                    case "show-dialog":
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
                        builder.title(intent.getStringExtra("title"));
                        builder.content(intent.getStringExtra("text"));
                        builder.positiveText(Utils.getString(R.string.close));
                        builder.autoDismiss(true);
                        builder.cancelable(true);
                        builder.build().show();
                    break;
                }
            }


        }
    }

    @Override
    protected void onStart() {

        Logger.d("[ACTIVITY - MainActivity] onStart");

        super.onStart();

        // Paired with the unregister in onStop, so connectivity callbacks only arrive while the
        // screen is visible.
        ConnectionBuddy.getInstance().registerForConnectivityEvents(this, this);

        // Location updates are only logged; nothing here stores the coordinates.
        SmartLocation.with(this).location().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                Logger.d("Lat: " + location.getLatitude() + " - Lng: " + location.getLongitude());
            }
        });
    }

    @Override
    public void onResume() {

        Logger.d("[ACTIVITY - MainActivity] onResume");

        super.onResume();

        App.setCurrentContext(mContext);
        Intent intent = getIntent();

        // A new PermissionManager is made on every resume, and onRequestPermissionsResult uses
        // this latest instance.
        permissionManager = new PermissionManager() {};
        permissionManager.checkAndRequestPermissions(this);

        PrinterManager.getInstance().getPrinter();   // Effettuo la connessione con la stampante
        // Runs on every resume; after the first call it re-arms the same PendingIntent instead of
        // creating a new one.
        scheduleAlarm();

        // A forced sync with a progress message runs only when the screen was opened by
        // LoginActivity.
        if(intent.hasExtra("fromActivity") && intent.getStringExtra("fromActivity").equals("LoginActivity") ){
            startBackgroundService("forceSync", Utils.getString(R.string.wait_for_synchronization_completion));
            intent.removeExtra("fromActivity");   // once: a later resume does not sync again
        }

        // Refreshing on every resume picks up changes made on other screens, such as settings or a
        // finished sync.
        refreshDataInView();
    }

    @Override
    public void onPause() {
        Logger.d("[ACTIVITY - MainActivity] onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {

        Logger.d("[ACTIVITY - MainActivity] onStop");

        super.onStop();

        ConnectionBuddy.getInstance().unregisterFromConnectivityEvents(this);

        SmartLocation.with(this).location().stop();
    }

    @Override
    public void onDestroy() {
        Logger.d("[ACTIVITY - MainActivity] onDestroy");
        super.onDestroy();
        // The printer connection opened in onResume is released only when the activity is
        // destroyed.
        PrinterManager.getInstance().disconnectPrinter();
        BusManager.getInstance().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Lets the library record which requested permissions were granted or denied.
        permissionManager.checkResult(requestCode, permissions, grantResults);

        ArrayList<String> granted = permissionManager.getStatus().get(0).granted;
        ArrayList<String> denied = permissionManager.getStatus().get(0).denied;
    }

    /**
     * Fragments can register themselves here; this class only stores the value and returns it.
     */
    public void setCurrentFragment(Fragment f){
        currentFragment = f;
    }

    public Fragment getCurrentFragment(){
        return currentFragment;
    }

    /**
     * Pulls the current card, its bos data and the filtered transactions from DataManager into
     * fields that every setter in refreshDataInView reads.
     */
    public void getData(){

        card = DataManager.getInstance().getCurrentCard();
        bosData = DataManager.getInstance().getCurrentBosData();

        if(filter == null) filter = new Filter();

        transactionList = DataManager.getInstance().getTransactionList(filter).sort("datetime", Sort.DESCENDING);
    }

    public void refreshDataInView(){

        // Must run first, because the toolbar, stats and sync label read the fields it reloads.
        getData();

        setLoggedUserInToolbar();
        setCardInToolbar();
        setStats();
        setLastSync();

        // In demo mode the demo label takes the place of the last-sync label.
        if(Prefs.getBoolean("key_demo_mode", false)){
            lastSync.setVisibility(View.GONE);
            demoMode.setVisibility(View.VISIBLE);
        }else{
            lastSync.setVisibility(View.VISIBLE);
            demoMode.setVisibility(View.GONE);
        }
    }

    // It is called on click of any tab
    public void onClickOnTab(String tabName) {
        // Recorded even when the tab is already showing, because checkCard uses it to decide
        // whether to remember the card.
        clickedTab = tabName;
        if (!mTabStacker.getCurrentTabName().equals(tabName)) {
            // switchToTab returns false when the tab has no stack yet; only then is its root
            // fragment created.
            if (!mTabStacker.switchToTab(tabName)) {
                // TAB1 and TAB2 share ReadCardFragment as root; they differ in the second screen
                // that checkAndGoToNextFragment pushes.
                switch (tabName) {
                    case TAB1:{
                        Logger.d("[CLICK] "+Utils.getString(R.string.read_card));
                        ReadCardFragment f = new ReadCardFragment();
                        mTabStacker.replaceFragment(f, null);
                    }
                    break;
                    case TAB2:{
                        Logger.d("[CLICK] "+Utils.getString(R.string.recharge_card));
                        ReadCardFragment f = new ReadCardFragment();
                        mTabStacker.replaceFragment(f, null);
                    }
                    break;
                    case TAB3:{
                        Logger.d("[CLICK] "+Utils.getString(R.string.transaction_list));
                        TransactionFragment f = new TransactionFragment();
                        mTabStacker.replaceFragment(f, null);
                    }
                    break;
                    // !!!!!!!!!!!!!!!! PER ORA NON VIENE PREVISTO QUESTO TAB !!!!!!!!!!!!!!
                    case TAB4:{
                        Logger.d("[CLICK] "+Utils.getString(R.string.replace_card));
                        ReadCardFragment f = new ReadCardFragment();
                        mTabStacker.replaceFragment(f, null);
                    }
                    break;
                    case TAB5:{
                        Logger.d("[CLICK] "+Utils.getString(R.string.card_blacklist));
                        BlackListFragment f = new BlackListFragment();
                        mTabStacker.replaceFragment(f, null);
                    }
                    break;
                }
            }
        }

        // Runs even when no switch happened, so with a card already loaded the user lands on the
        // second screen; for example, TAB2 plus a card pushes RechargeFragment.
        checkAndGoToNextFragment();

    }

    public String getClickedTab(){
        return clickedTab;
    }

    public String getCurrentTab(){
        return currentTab;
    }

    public void pushFragment(Fragment f) {
        // New screens enter from the right and leave to the left; going back plays the reverse
        // pair.
        AnimationSet anim = new AnimationSet(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right);
        mTabStacker.replaceFragment(f, anim);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save instance state
        if (mTabStacker != null) {
            mTabStacker.saveInstance(outState);
        }
        super.onSaveInstanceState(outState);
    }

    public  void restoreView(Fragment f, View v) {
        mTabStacker.restoreView(f, v);
    }

    @Override public void onBackPressed() {
        Logger.d("[CLICK] "+Utils.getString(R.string.back_button));

        // TabStacker consumes Back while the current tab is deeper than its root; at the root the
        // activity's default handling runs.
        if (!mTabStacker.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Lets a child screen pop itself and hand a pending read back to the activity; a missing
     * bundle or empty values trigger nothing.
     */
    public void onBackPressed(Bundle bundle) {

        onBackPressed();

        if(bundle !=null){

            if(!bundle.getString("magstripe", "").isEmpty()){
                // The magnetic-stripe value is replayed before the barcode, so a bundle with both
                // goes through checkCard first.
                onMagStripeRead(bundle.getString("magstripe", ""));
            }

            if(!bundle.getString("barcode", "").isEmpty()){
                onBarcodeScan(bundle.getString("barcode", ""));
            }
        }
    }

    public void scheduleAlarm(){

        long when = System.currentTimeMillis();
        // A "key_sync" preference that is not a whole number makes parseInt throw here.
        Integer minuteInterval = Integer.parseInt(Prefs.getString("key_sync", String.valueOf(BaseConstants.SYNC_PERIOD)));

        // DEBUG - Esempio per settare la frequenza di aggiornamento a 1 minuto
        Integer interval = 1;

        Logger.d("[SYNC] "+"Intervallo di sincronizzazione dati: " + interval);

        if(!isScheduledAlarm) {
            Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
            // The fixed request code together with FLAG_UPDATE_CURRENT resolves to the same
            // broadcast PendingIntent each time, updating its extras.
            pIntent = PendingIntent.getBroadcast(this, 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP with a first trigger of now; the period is minutes converted to
            // milliseconds, so an interval of 1 repeats every 60000 ms.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, when, interval * (1000*60), pIntent);

            isScheduledAlarm = true;
        }else{
            // Riattivo l'allarme precedente
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, when, interval * (1000*60), pIntent);
        }
    }

    @Override
    public void onBarcodeScan(String barcode) {
        Logger.d("[BARCODE] "+barcode);
        super.onBarcodeScan(barcode);

        // A plain barcode is passed on unchanged; only prefixed QR codes are decrypted and parsed.
        String cardUniqueIdentifier = barcode;

        Toast.makeText(mContext, barcode, Toast.LENGTH_SHORT).show();

        if (StringUtils.startsWith(barcode, "QRGOCARD###")){

            Card card;

            // Drops the prefix and keeps the encrypted payload, so "QRGOCARD###abc" becomes "abc".
            cardUniqueIdentifier = StringUtils.substring(barcode, "QRGOCARD###".length());

            try {
                TripleDES tripleDes = new TripleDES("REPLACE_WITH_24BYTE_KEY!", "IV_PLACE");
                String decriptQrcode = tripleDes.decryptText(cardUniqueIdentifier);
                // From here on the identifier is the decrypted text, which is what
                // RechargeFragment receives below.
                cardUniqueIdentifier = decriptQrcode;

                Logger.d("[QRCODE] "+decriptQrcode);

                // StringUtils.split treats "###" as a set of separator characters and drops empty
                // tokens, so "A###D###R-N" yields [A, D, R-N]. Index 0 is not used, and fewer than
                // three tokens throws into the catch below.
                String[] items = StringUtils.split(decriptQrcode, "###");
                String date = items[1];
                String roleCardnumber = items[2];

                // The role and the number are split on "-", so "R-N" gives role R, which
                // DataManager transcodes, and number N.
                String[] parts = StringUtils.split(roleCardnumber, "-");
                String roleCode = DataManager.getInstance().transcodeRoleCode(parts[0]);
                String cardNumber = parts[1];

                // Z expects an RFC 822 offset such as +0100; text that does not match raises a
                // ParseException, which is caught below.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
                Date qrCodeDate = df.parse(date);
                Date now = new Date();

                // Age of the QR code in milliseconds; a code stamped later than the device clock
                // gives a negative value and passes the check.
                long diff = now.getTime() - qrCodeDate.getTime();

                // Il QRCODE ha una validità o tolleranza di 5 min (5*60*1000)
                if (diff <= BaseConstants.QRCODE_REFRESH_PERIOD){

                    // Keeps the whole decrypted text as the original number; the unique number
                    // concatenates the transcoded role and the number, so role R and number N give
                    // "RN".
                    card =  new Card();
                    card.setOriginal_card_number(decriptQrcode);
                    card.setRole_code(roleCode );
                    card.setCard_number(cardNumber );
                    card.setUnique_card_number(roleCode + cardNumber);

                    checkCard(card);

                }else{
                    String msg = Utils.getString(R.string.qrcode_expired);
                    new CDialog(mContext).createAlert(msg,
                            12,
                            19)
                            .setAnimation(26)
                            .setDuration(2000)   // in milliseconds
                            .setTextSize(51)
                            .show();
                    App.Speech(msg);
                }

                Logger.d(date);
                Logger.d(roleCardnumber);
                Logger.d(roleCode);
                Logger.d(cardNumber);

            }catch(Exception e){
                Logger.e(e.getMessage());
            }
        }


        // Only on TAB2 with exactly root plus one pushed screen, which checkAndGoToNextFragment
        // makes a RechargeFragment, is the scan treated as a ticket for the recharge.
        if (mTabStacker.getCurrentTabName().equals(TAB2) && mTabStacker.getCurrentTabSize() == 2 ) {
            RechargeFragment currentFragment = (RechargeFragment) mTabStacker.getCurrentTopFragment();
            currentFragment.readTicket(cardUniqueIdentifier);
        }
    }

    @Override
    public void onMagStripeRead(String magStripe) {
        Logger.d("[MSR] "+magStripe);
        super.onMagStripeRead(magStripe);

        // decodeBadge returning null means the stripe was not recognised, and the read is dropped.
        Card card = DataManager.getInstance().decodeBadge(magStripe);

        if(card!=null) checkCard(card);
    }

    public String getLastMagStripeRead(){
        return lastMagStripeRead;
    }

    public void checkCard(Card c){

        // Questa condizione è presente perchè nel primo tab l'utente ha possibilità anche di non timbrare
        // la carta, ma di passare direttamente al tab successivo.
        // Qundi mi preoccupo di memorizzare l'ultima carta strisciata qualunque essa sia
        if(TAB1.equals(clickedTab)) lastMagStripeRead = c.getUnique_card_number();

        // DataManager decides whether the card is accepted. Refreshing first reloads the card
        // field, so checkAndGoToNextFragment sees the new card and pushes the next screen.
        if(DataManager.getInstance().checkCard(c)){
            refreshDataInView();
            checkAndGoToNextFragment();
        }else{
            // A rejected card is not remembered, even if it was read on TAB1.
            lastMagStripeRead = null;
            return;
        }
    }

    public void setLoggedUserInToolbar(){

        if(loggedUser!=null){
            textName.setText(loggedUser.getName() +" "+ loggedUser.getSurname());
            textOperator.setText(loggedUser.getProfile_name());
        }else{
            textName.setText("-");
            textOperator.setText("-");
        }
    }

    public void setCardInToolbar(){

        if(card!=null){
            // Virtual cards show their card number, and physical cards show the role-prefixed
            // unique number.
            if(card.isVirtual()){
                text_card.setText(card.getCard_number());
            }else{
                text_card.setText(card.getUnique_card_number());
            }
            // The remove icon is shown only while a card is loaded, so removeCard always has a
            // card to act on.
            text_card.setVisibility(View.VISIBLE);
            iconRemove.setVisibility(View.VISIBLE);
        }else{
            text_card.setText("");
            text_card.setVisibility(View.GONE);
            iconRemove.setVisibility(View.GONE);
        }
    }

    public void setStats(){

        Integer payment = 0;
        Integer rechargeWithCash = 0;
        Integer rechargeWithTicket = 0;
        Integer revert = 0;

        float paymentTotal = 0;
        float rechargeWithCashTotal = 0;
        float rechargeWithTicketTotal = 0;
        float revertTotal = 0;
        float total = 0;

        if(transactionList!=null && !transactionList.isEmpty()){

            for (Transaction t : transactionList) {

                Integer transactionTypeId = t.getTransaction_type_id();
                float transactionTotal = t.getTotal();

                // Type ids 1 to 4 are payment, cash recharge, ticket recharge and revert; any
                // other id is left out of every count and of the total.
                switch(transactionTypeId)
                {
                    case 1:
                        payment++;
                        paymentTotal+=transactionTotal;
                    break;
                    case 2:
                        rechargeWithCash++;
                        rechargeWithCashTotal+=transactionTotal;
                    break;
                    case 3:
                        rechargeWithTicket++;
                        rechargeWithTicketTotal+=transactionTotal;
                    break;
                    case 4:
                        revert++;
                        revertTotal+=transactionTotal;
                    break;
                }
            }
        }

        // Each label reads as "(count) amount", for example "(3) " followed by the euro-formatted
        // sum; an empty list shows zero counts.
        payment_stats.setText("("+payment+")"+" "+Utils.euroValue(paymentTotal));
        recharge_with_cash_stats.setText("("+rechargeWithCash+")"+" "+Utils.euroValue(rechargeWithCashTotal));
        recharge_with_ticket_stats.setText("("+rechargeWithTicket+")"+" "+Utils.euroValue(rechargeWithTicketTotal));
        revert_stats.setText("("+revert+")"+" "+Utils.euroValue(revertTotal));

        // Reverts are subtracted and everything else is added; payments 10, cash 20, ticket 5 and
        // reverts 3 give 32.
        total = paymentTotal + rechargeWithCashTotal + rechargeWithTicketTotal - revertTotal;

        total_stats.setText(Utils.euroValue(total));
    }

    public void setLastSync(){

        String lastSyncDatetimeStr = "";
        // A stored 0 means no sync has been recorded yet, and the label is left empty.
        long lastSyncDatetimeMillis = Prefs.getLong("last_sync_datetime", 0);

        if (lastSyncDatetimeMillis!=0){

            Date lastSyncDate = new Date(lastSyncDatetimeMillis);

            // Formatted in the device's default time zone.
            java.text.DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            lastSyncDatetimeStr = formatter.format(lastSyncDate);

            lastSync.setText(Utils.getString(R.string.last_sync)+"\n"+lastSyncDatetimeStr);
        }else{
            lastSync.setText("");
        }
    }

    @OnClick(R.id.icon_remove)
    public void removeCard(){

        Logger.d("[CLICK] "+Utils.getString(R.string.remove_card));

        // Deletes the stored card and its bos data; the refresh below then reloads both fields as
        // empty.
        DataManager.getInstance().deleteCurrentCard(card);
        DataManager.getInstance().deleteCurrentBosData(bosData);

        // Riaggiorno lo stato delle variabili globali della card e sostanzialmente tutta la view
        refreshDataInView();

        if(mTabStacker.getCurrentTabName().equals(TAB1)
                || mTabStacker.getCurrentTabName().equals(TAB2)
                || mTabStacker.getCurrentTabName().equals(TAB3)){

            // With a second screen pushed on TAB1, TAB2 or TAB3, one Back returns to the
            // card-reading root; TAB5 is left as it is.
            if (mTabStacker.getCurrentTabSize()>1) {
                onBackPressed();
            }
        }
    }

    /**
     * On TAB1 to TAB3 it keeps the stack depth in line with the card. At depth 1 with a card, the
     * next screen is pushed; deeper than the root with no card, the stack pops to the root. Other
     * combinations and other tabs leave the stack unchanged.
     */
    public void checkAndGoToNextFragment(){

        switch(mTabStacker.getCurrentTabName())
        {
            case TAB1: {

                if(mTabStacker.getCurrentTabSize() == 1 && card!=null ){
                    // TAB1 and TAB3 both continue to ModifyMealFragment, while TAB2 continues to
                    // RechargeFragment.
                    ModifyMealFragment f = new ModifyMealFragment();
                    pushFragment(f);
                }else if(mTabStacker.getCurrentTabSize() > 1 && card==null ){
                    mTabStacker.popToTop(true);
                }

            }
            break;
            case TAB2: {

                if(mTabStacker.getCurrentTabSize() == 1 && card!=null ){
                    RechargeFragment f = new RechargeFragment();
                    pushFragment(f);
                }else if(mTabStacker.getCurrentTabSize() > 1 && card==null ){
                    mTabStacker.popToTop(true);
                }

            }
            break;
            case TAB3: {

                if(mTabStacker.getCurrentTabSize() == 1 && card!=null ){
                    ModifyMealFragment f = new ModifyMealFragment();
                    pushFragment(f);
                }else if(mTabStacker.getCurrentTabSize() > 1 && card==null ){
                    mTabStacker.popToTop(true);
                }

            }
            break;
        }
    }

    /**
     * Clicks the adapter row so that the adapter's listener runs onClickOnTab. The row's view
     * holder must be laid out, because findViewHolderForAdapterPosition returns null otherwise.
     */
    public void changeTab(String tabName){

        int index = tabList.indexOf(tabName);
        recyclerView.findViewHolderForAdapterPosition(index).itemView.performClick();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        menu.findItem(R.id.action_settings).setIcon(
                new IconDrawable(this, MaterialIcons.md_more_vert)
                        .colorRes(R.color.white)
                        .actionBarSize());

        // The retry item uses a custom ImageView as its action view, so its clicks go to the
        // listener below and not straight to onOptionsItemSelected.
        final MenuItem menuItem = menu.findItem(R.id.action_retry);
        syncIconAnimation = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotation);
        syncIconAnimation.setRepeatCount(Animation.INFINITE);

        syncIcon = new ImageView(this);
        syncIcon.setImageDrawable(
                new IconDrawable(this, MaterialIcons.md_sync)
                        .colorRes(R.color.white)
                        .actionBarSize());

        syncIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Logger.d("[CLICK] "+Utils.getString(R.string.do_sync));
                // The rotation keeps spinning, because of INFINITE repeats, until
                // SYNCRONIZATION_END clears it.
                view.startAnimation(syncIconAnimation);
                startBackgroundService("forceSync");
                // Forwards the item, which none of the cases handle, so it falls through to the
                // superclass.
                onOptionsItemSelected(menuItem);
            }
        });

        // A menu rebuilt while a sync is running starts out spinning.
        if(App.isBackgroundServiceRunning()) syncIcon.startAnimation(syncIconAnimation);

        menuItem.setActionView(syncIcon);

        return true;
    }

    public void startBackgroundService(String mode, String message){

        // The progress dialog is shown only when a sync can start; otherwise this overload does
        // nothing at all.
        if(!App.isBackgroundServiceRunning()){
            Logger.d("[MESSAGE] "+message);
            Utils.showProgressDialog(message);
            startBackgroundService(mode);
        }
    }

    public void startBackgroundService(String mode){

        if(!App.isBackgroundServiceRunning()){
            isRunningBackgroundService=true;
            Intent intent = new Intent(mContext, BackgroundService.class);
            // A null or empty mode starts the service with no "mode" extra, which is how the
            // connectivity handler asks for a default sync.
            if(mode!=null && !mode.isEmpty()) intent.putExtra("mode", mode);
            startService(intent);
        }else{
            String message = Utils.getString(R.string.wait_for_synchronization_completion);
            Utils.toast(message, "warning");
            App.Speech(message);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id)
        {
            case R.id.menu_1:
                Logger.d("[CLICK] "+Utils.getString(R.string.settings));
                goToSettingsActivity();
                return true;
            case R.id.menu_2:
                Logger.d("[CLICK] "+Utils.getString(R.string.teleservice));
                Utils.startOnotherApp("com.teamviewer.quicksupport.market");
                return true;
            case R.id.menu_3:
                Logger.d("[CLICK] "+Utils.getString(R.string.logout));
                logout();
                return true;

            // Botton back
            case android.R.id.home:
                Logger.d("[CLICK] "+Utils.getString(R.string.back_button));
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void changePasswordDialog(){

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.title(Utils.getString(R.string.change_password));
        builder.customView(R.layout.dialog_change_password, true);
        builder.positiveText(Utils.getString(R.string.ok));
        builder.negativeText(Utils.getString(R.string.ko));
        // With auto-dismiss off, OK closes the dialog only after validation passes; invalid input
        // keeps it open with field errors.
        builder.autoDismiss(false);
        builder.cancelable(false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if(validateChangePasswordForm()) dialog.dismiss();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) { dialog.dismiss();
            }
        });
        MaterialDialog dialog = builder.build();
        View view = dialog.getCustomView();
        // The fields are kept on the activity so that validateChangePasswordForm can read them
        // from the button callback.
        oldPassword = (EditText)view.findViewById(R.id.old_password);
        password = (EditText)view.findViewById(R.id.password);
        confirmPassword = (EditText)view.findViewById(R.id.confirm_password);

        dialog.show();
    }

    // Valida il form di cambio password
    public boolean validateChangePasswordForm() {

        // All three fields are checked on every call so that every error shows at once, not just
        // the first.
        boolean valid = true;

        String old_password = oldPassword.getText().toString();
        String new_password = password.getText().toString();
        String confirm_password = confirmPassword.getText().toString();

        if (old_password.isEmpty()) {
            oldPassword.setError(Utils.getString(R.string.not_valid_password));
            valid = false;
        } else {
            oldPassword.setError(null);
        }

        if (new_password.isEmpty()) {
            password.setError(Utils.getString(R.string.not_valid_password));
            valid = false;
        } else {
            password.setError(null);
        }

        if (confirm_password.isEmpty()) {
            confirmPassword.setError(Utils.getString(R.string.not_valid_password));
            valid = false;
        } else {
            confirmPassword.setError(null);

            // The match check runs only when the confirmation is filled in; it overrides any
            // earlier error on the new-password field. With an empty new password and "x" as the
            // confirmation, that field shows the mismatch message.
            if (!confirm_password.equals(new_password)) {
                password.setError(Utils.getString(R.string.passwords_do_not_match));
                confirmPassword.setError(Utils.getString(R.string.passwords_do_not_match));
                valid = false;
            }else{
                password.setError(null);
                confirmPassword.setError(null);
            }
        }

        return valid;
    }

    public void goToSettingsActivity(){
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    /**LOGOUT QUANDO SI CLICCA SULL'ICONA*/
    public void logout() {
        doLogout();
    }

    public void doLogout(){
        // The deletions run in order, and the first exception skips the rest; the user is still
        // sent to login after the failure is logged.
        try{
            DataManager.getInstance().deleteToken();
            DataManager.getInstance().deleteFirstLogin();
            DataManager.getInstance().deleteLoggedUser(loggedUser);
            DataManager.getInstance().deleteCardNumber();
            DataManager.getInstance().deleteCurrentCard(card);

        }catch(Exception e) {
            Logger.e(e, e.getMessage());
        }
        returnToLogin();
    }

    public void returnToLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);

        // Remove this activity from back stack
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        finish();
    }

    public void setToolbar(boolean disabledOrEnabled){
        // Turns the toolbar's up arrow on or off; its clicks arrive as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(disabledOrEnabled);
        getSupportActionBar().setDisplayShowHomeEnabled(disabledOrEnabled);
    }

    @Override
    public void onResponse(Response<GoCardResponse> response, Retrofit retrofit) {

        Utils.hideProgressDialog();

        try {

            // A null body, or any other failure, is caught and logged; in every case the progress
            // dialog has already been hidden.
            GoCardResponse data = response.body();

            // Log the JSON response
            Logger.json(data.toJson());

            // The "logout" action logs the user out, the "change-password" action does nothing
            // here, and any other action is ignored.
            switch (data.action)
            {
                case "logout":

                    doLogout();

                    break;
                case "change-password":

                break;
            }
        } catch (Exception ex) {
            Logger.e(ex, null);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Logger.v("failure", t);
        Utils.hideProgressDialog();
        // Every request failure ends the session and returns to login.
        doLogout();
    }

    @Subscribe
    public void handleBackgroundServiceMessage(BackgroundServiceMessage msg) {

        // Called by the event bus with the service's progress. The begin message starts the icon
        // spinning, the end message stops it and reloads the screen with the synced data, and
        // DO_LOGOUT announces an expired session before logging out.
        switch (msg.getType())
        {
            case "SYNCRONIZATION_BEGIN":
                isRunningBackgroundService=true;
                if(syncIcon!=null) syncIcon.startAnimation(syncIconAnimation);
            break;
            case "SYNCRONIZATION_END":

                isRunningBackgroundService=false;
                Utils.hideProgressDialog();
                if(syncIcon!=null) syncIcon.clearAnimation();
                refreshDataInView();

                break;
            case "DO_LOGOUT":
                Logger.d("[AUTH] Effettuo il logout...");
                String message = Utils.getString(R.string.session_expired);
                Utils.toast(message, "error");
                App.Speech(message);
                logout();
                break;
        }
    }

    @Override
    public void onConnectionChange(ConnectivityEvent event) {

        // The connected state, value 1 as the log text states, triggers a default-mode sync.
        if(event.getState().getValue() == 1){

            Logger.d("[NETWORK] Connessione di rete disponibile!");

            // The check here skips the "wait for synchronisation" warning that
            // startBackgroundService would otherwise show.
            if(!App.isBackgroundServiceRunning()){
                startBackgroundService("");
            }
        }else{
            Logger.d("[NETWORK] Connessione di rete non disponibile!");
        }
    }

    // Serves LocalWebServer's read-card (track2) while this screen is shown; BaseActivity stops it on pause
    @Override
    public boolean startLocalWebServer() {
        // When the feature constant is off, the method returns false without creating a server.
        if (!BaseConstants.LOCAL_WEB_SERVER) return false;
        try {
            // Bound to the loopback address, so only clients on the same device can connect.
            localWebServer = new LocalWebServer("127.0.0.1", BaseConstants.LOCAL_WEB_SERVER_PORT);
            localWebServer.start();
            isLocalWebServerStarted = true;
        } catch (IOException e) {
            Logger.e(e, e.getMessage());
        }
        // After an IOException the flag keeps its earlier value, and that is what is returned.
        return isLocalWebServerStarted;
    }

    @Override
    public boolean stopLocalWebServer() {
        if (localWebServer != null) localWebServer.stop();
        // Reports true whenever a server object exists, whether or not it was running.
        return localWebServer != null;
    }

    @OnClick(R.id.text_name)
    public void msrRead(){

        // In debug builds, tapping the user's name simulates a stripe read with a fixed test
        // value.
        if(Utils.isDebug()){
            onMagStripeRead("0440500123");
        }
    }


    @OnClick(R.id.version)
    public void apkUpdate(){
        // Tapping the version label asks DownloadService to fetch the application update package.
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("mode", "applicationUpdate");
        intent.putExtra("url", "GoCard.apk");   // the back end's update package (GoCardService.downloadApk)
        startService(intent);
    }

    @Subscribe
    public void handleDownloadServiceMessage(DownloadServiceMessage msg) {

        int progress = msg.getProgress();

        // Progress 100 closes the dialog; any other value shows it with the percentage, so 42
        // displays a 42% download.
        if(progress==100){
            Utils.hideProgressDialog();
        }else{
            Utils.showProgressDialog("Downloading... ", progress);
        }
    }

}
