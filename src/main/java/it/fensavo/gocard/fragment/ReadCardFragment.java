/*
 * A screen where the user identifies a card: by typing a role code and card number in a dialog, by
 * tapping a stored quick-card button, by replaying the last magnetic stripe read, or by scanning a
 * barcode. Typed entries and quick-card buttons build a Card and pass it to
 * MainActivity.checkCard. Replays and barcode hits pass a raw string to
 * MainActivity.onMagStripeRead. The search and scanner buttons push other fragments. MainActivity
 * also holds the shared state read here: the clicked tab and the last stripe read.
 * refreshDataInView runs on every resume and whenever the bus reports that a sync has ended. It
 * reloads data from DataManager and sets button visibility from preferences, so the views must
 * already be bound in onCreateView.
 */
package it.fensavo.gocard.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic;
import com.google.android.gms.vision.barcode.Barcode;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.otto.Subscribe;

import fr.arnaudguyon.tabstacker.TabStacker;

import io.realm.RealmResults;

import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;
import it.fensavo.gocard.model.BosData;
import it.fensavo.gocard.model.ButtonCard;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.model.Shop;
import it.fensavo.gocard.model.Terminal;
import it.fensavo.gocard.service.BackgroundServiceMessage;
import it.fensavo.gocard.utility.BusManager;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.Utils;

import java.util.List;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

public class ReadCardFragment extends Fragment implements TabStacker.TabStackInterface, BarcodeRetriever {

    // Views
    public View mView;
    /**
     * The host activity is cached in onCreateView, and the dialog builder uses it. The other calls
     * cast getActivity() to MainActivity, so the host must be that class.
     */
    public AppCompatActivity mContext;
    public ReadCardFragment mFragment;
    /**
     * These are assigned only when dialog() builds the insert dialog. validateCardForm and the
     * positive callback read them, so they hold the fields of the most recently built dialog.
     */
    public EditText roleEdit;
    public EditText numberEdit;

    @BindView(R.id.left_column)
    public LinearLayout leftColumn;
    @BindView(R.id.right_column)
    public LinearLayout rightColumn;
    @BindView(R.id.text_main)
    public TextView textMain;
    @BindView(R.id.button_repeat_card)
    public Button buttonRepeatCard;
    @BindView(R.id.button_search_card)
    public Button buttonSearchCard;
    @BindView(R.id.button_insert_card)
    public Button buttonInsertCard;
    @BindView(R.id.buttons_container)
    public LinearLayout buttonsContainer;
    @BindView(R.id.button_barcode_scanner)
    public Button buttonBarcodeScanner;
    @BindView(R.id.image_card)
    public ImageView imageCard;

    public List<Button> buttons;

    // Objects
    public Card card;
    public Shop shop;
    public Terminal terminal;
    public BosData bosData;

    public Card lastCard;

    /**
     * Holds detached copies of the stored quick-card entries, reloaded by getData on each refresh.
     */
    public List<ButtonCard> buttonCardsList;

    public ReadCardFragment () {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.d("[FRAGMENT - ReadCardFragment] onCreateView");

        mContext = (AppCompatActivity) getActivity();
        mFragment = this;

        ((MainActivity) mContext).setCurrentFragment(mFragment);

        // The tab index comes from the clicked tab name: TAB1 gives 0, TAB2 gives 1, TAB4 gives 2
        // and TAB5 gives 3. Any other name, for example TAB3, gives -1.
        int tab = 0;

        mView = inflater.inflate(R.layout.fragment_read_card, container, false);
        // Binding must come before any use of the annotated fields, including the refresh that
        // onResume triggers.
        ButterKnife.bind(this, mView);

        // This registration is paired with the unregister in onDestroy. While it lasts,
        // handleBackgroundServiceMessage receives sync events.
        BusManager.getInstance().register(this);

        ((MainActivity)getActivity()).setToolbar(false);

        String clickedTab = ((MainActivity)getActivity()).getClickedTab();

        switch (clickedTab){
            case "TAB1":
                break;
            case "TAB2":
                tab = 1;
                break;
            case "TAB4":
                tab = 2;
                break;
            case "TAB5":
                tab = 3;
                break;
            default:
                tab = -1;
                break;
        }

        // Each index from 0 to 3 sets the same reader image, and -1 leaves the image defined in
        // the layout.
        switch (tab){
            case 0:
                imageCard.setImageDrawable(Utils.getDrawable(R.drawable.msr_reader));
                break;
            case 1:
                imageCard.setImageDrawable(Utils.getDrawable(R.drawable.msr_reader));
                break;
            case 2:
                imageCard.setImageDrawable(Utils.getDrawable(R.drawable.msr_reader));
                break;
            case 3:
                imageCard.setImageDrawable(Utils.getDrawable(R.drawable.msr_reader));
                break;
            default:
                break;
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Logger.d("[FRAGMENT - ReadCardFragment] onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        ((MainActivity)getActivity()).restoreView(this, view);

    }

    @Override
    public void onResume() {
        Logger.d("[FRAGMENT - ReadCardFragment] onResume");
        super.onResume();
        // Refreshing on each resume picks up whatever DataManager holds now, such as a card chosen
        // while another fragment was on top.
        refreshDataInView();
    }

    @Override
    public void onPause() {
        Logger.d("[FRAGMENT - ReadCardFragment] onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Logger.d("[FRAGMENT - ReadCardFragment] onDestroy");
        super.onDestroy();
        BusManager.getInstance().unregister(this);
    }

    @Override
    public void onTabFragmentPresented(TabStacker.PresentReason presentReason) {
        Logger.d("[FRAGMENT - ReadCardFragment] onTabFragmentPresented");
    }

    @Override
    public void onTabFragmentDismissed(TabStacker.DismissReason dismissReason) {
        Logger.d("[FRAGMENT - ReadCardFragment] onTabFragmentDismissed");
    }

    @Override
    public View onSaveTabFragmentInstance(Bundle outState) {
        // Hands back the kept view instead of a new one, so returning to this tab reuses the same
        // bound views.
        return mView;
    }

    @Override
    public void onRestoreTabFragmentInstance(Bundle savedInstanceState) {
    }

    public void getData(){

        // The card may be null, and refreshDataInView checks only when it is not.
        card = DataManager.getInstance().getCurrentCard();

        RealmResults<ButtonCard> results = DataManager.getInstance().getButtonCardList();
        // copyFromRealm turns the live query results into plain in-memory objects, so the click
        // listeners built from them keep their values independently of the database.
        buttonCardsList = DataManager.getInstance().getDefaultDbInstance().copyFromRealm(results);

    }

    public void refreshDataInView(){

        getData();

        // The right column is made visible only when there is at least one entry. With a null or
        // empty list, both the column and the container keep their current state.
        if (buttonCardsList != null){
            if (buttonCardsList.size() > 0){
                createButtonCardButtons();
                rightColumn.setVisibility(View.VISIBLE);
            }
        }

        String lastMagStripeRead = ((MainActivity) getActivity()).getLastMagStripeRead();

        // The repeat button appears only when the preference is on and a non-empty stripe read has
        // been stored. An empty string counts as nothing to repeat, the same rule that
        // repeatLastTransaction applies.
        if (Prefs.getBoolean("key_repeat_button", false) && lastMagStripeRead != null && !lastMagStripeRead.isEmpty()){
            buttonRepeatCard.setVisibility(View.VISIBLE);
        } else {
            buttonRepeatCard.setVisibility(View.GONE);
        }

        if (Prefs.getBoolean("key_barcode_scanner", false)){
            buttonBarcodeScanner.setVisibility(View.VISIBLE);
        } else {
            buttonBarcodeScanner.setVisibility(View.GONE);
        }

        // A current card held by DataManager is checked again on every refresh, so each resume or
        // finished sync sends it through MainActivity.checkCard.
        if (card != null){
            checkCard(card.getRole_code(), card.getCard_number());
        }
    }

    // BUTTON CARDS

    public void createButtonCardButtons (){

        // The first child is kept as the template and the rest are dropped, so repeated refreshes
        // do not stack duplicate buttons. An empty container is left as it is.
        if (buttonsContainer.getChildCount() > 0){
            View templateButton = buttonsContainer.getChildAt(0);
            buttonsContainer.removeAllViews();
            buttonsContainer.addView(templateButton);
        }

        LayoutInflater inflater = getLayoutInflater();

        // Ids start at 1 on each rebuild and rise per entry, so three entries get ids 1, 2 and 3.
        int buttonId = 1;
        for ( final ButtonCard buttonCard : buttonCardsList){
            Button btnTag = (Button)inflater.inflate(R.layout.button_card_template, buttonsContainer, false);
            btnTag.setId(buttonId++);
            if (buttonCard.getDescription() != null && !buttonCard.getDescription().isEmpty()){
                btnTag.setText(buttonCard.getDescription());
            } else {
                // Without a description, the label is the role code followed by the card number.
                // For example, role 12 and number 345 show as 12345.
                btnTag.setText(buttonCard.getRole_code() + buttonCard.getCard_number());
            }
            btnTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d("[CLICK] Bottone Carta: " + buttonCard.getRole_code() + buttonCard.getCard_number() + " - " + buttonCard.getDescription());
                    String role_code = buttonCard.getRole_code();
                    String card_number = buttonCard.getCard_number();
                    // Tapping a quick-card button takes the same path as typing its role code and
                    // number in the dialog.
                    checkCard(role_code, card_number);
                }
            });
            buttonsContainer.addView(btnTag);
        }
    }

    /**
     * Builds and shows a two-field dialog. The positive button checks a card only when both fields
     * are filled, and it closes the dialog only in that case.
     */
    @OnClick(R.id.button_insert_card)
    public void dialog(){

        Logger.d("[CLICK] " + Utils.getString(R.string.insert_card_code));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.title(Utils.getString(R.string.insert_card_code));
        builder.customView(R.layout.dialog_insert_card_number, true);
        builder.positiveText(Utils.getString(R.string.ok));
        builder.negativeText(Utils.getString(R.string.ko));

        // With auto-dismiss off, a failed validation leaves the dialog open with its field errors
        // shown. Turning cancelable off stops the back key and outside taps from closing it, so
        // only the two buttons do.
        builder.autoDismiss(false);
        builder.cancelable(false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                // The values are read again after validation, so the card that gets checked always
                // matches what validateCardForm accepted.
                if (validateCardForm()){

                    String role_code = roleEdit.getText().toString();
                    String card_number = numberEdit.getText().toString();
                    Logger.d("[INPUT] Ruolo: " + role_code);
                    Logger.d("[INPUT] Numero carta: " + card_number);
                    checkCard(role_code, card_number);
                    materialDialog.dismiss();
                }
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
            }
        });

        final MaterialDialog dialog = builder.build();
        View view = dialog.getCustomView();

        roleEdit = (EditText) view.findViewById(R.id.ruolo);
        numberEdit = (EditText) view.findViewById(R.id.num_tessera);

        // The listener is attached after build() because it needs the built dialog to reach its
        // positive button.
        numberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {

                // The Enter key or the IME Done action simulates a press of the positive button,
                // so keyboard submission goes through the same validation and dismissal.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (keyCode == EditorInfo.IME_ACTION_DONE)) {
                    dialog.getActionButton(DialogAction.POSITIVE).performClick();
                }
                // Returning false leaves the default editor action handling in place after the
                // simulated click.
                return false;
            }
        });

        shop = DataManager.getInstance().getCurrentShop();

        if (shop != null){
            // A suggested length of 0 means no hint, and the layout's own hint stays. The lengths
            // are only shown here: validateCardForm does not enforce them.
            if (shop.getSuggested_role_code_lenght() != 0 ){
                roleEdit.setHint("RUOLO ("+ shop.getSuggested_role_code_lenght() + " cifre numeriche)");
            }
            if (shop.getSuggested_card_number_lenght() != 0){
                numberEdit.setHint("N. TESSERA ("+ shop.getSuggested_card_number_lenght() + " cifre numeriche)");
            }
        }
        dialog.show();
    }

    /**
     * Wraps the two parts in a new Card and hands it to MainActivity, which decides what a check
     * does.
     */
    public void checkCard(String role_code, String card_number){

        Card currentCard = new Card();
        currentCard.setRole_code(role_code);
        currentCard.setCard_number(card_number);

        // The unique and original numbers are both the plain concatenation. For example, role 12
        // and number 345 both become 12345.
        String unique_card_number = role_code + card_number;
        currentCard.setUnique_card_number(unique_card_number);

        String original_card_number = role_code + card_number;
        currentCard.setOriginal_card_number(original_card_number);

        ((MainActivity) getActivity()).checkCard(currentCard);
    }

    /**
     * Action Recupera Ultima Transazione MSR
     */
    @OnClick(R.id.button_repeat_card)
    public void repeatLastTransaction(){

        Logger.d("[CLICK] " + Utils.getString(R.string.repeat_last_card_code));
        String lastMagStripeRead = ((MainActivity) getActivity()).getLastMagStripeRead();

        // Replays the stored string through onMagStripeRead, the same entry point used by a
        // physical swipe. A null or empty value does nothing.
        if (lastMagStripeRead != null && !lastMagStripeRead.isEmpty()){
            ((MainActivity) getActivity()).onMagStripeRead(lastMagStripeRead);
        }
    }

    @OnClick(R.id.button_search_card)
    public void searchCard(){
        Logger.d("[CLICK] " + Utils.getString(R.string.search_card));
        // The search fragment receives a "card" argument and is pushed onto MainActivity's stack
        // above this screen.
        CardFragment fragment = new CardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("card", "");
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).pushFragment(fragment);
    }

    @OnClick(R.id.button_barcode_scanner)
    public void barcodeScanner(){
        Logger.d("[CLICK] " + Utils.getString(R.string.scan_barcode));
        BarcodeScannerFragment fragment = new BarcodeScannerFragment();
        ((MainActivity) getActivity()).pushFragment(fragment);
    }

    /**
     * Both fields are always checked, so both errors can show at once. A filled field has its
     * error cleared, so a second attempt removes stale messages.
     */
    public boolean validateCardForm() {

        boolean valid = true;

        String role_code = roleEdit.getText().toString();
        String card_number = numberEdit.getText().toString();

        if (role_code.isEmpty()) {
            roleEdit.setError(Utils.getString(R.string.not_valid_role));
            valid = false;
        } else {
            roleEdit.setError(null);
        }

        if (card_number.isEmpty()) {
            numberEdit.setError(Utils.getString(R.string.not_valid_card_number));
            valid = false;
        } else {
            numberEdit.setError(null);
        }

        return valid;
    }


    /**
     * Delivered through the bus registered in onCreateView. Only the end of a sync refreshes the
     * view; the start and any other type are ignored.
     */
    @Subscribe
    public void handleBackgroundServiceMessage(BackgroundServiceMessage event) {
        String eventType = event.getType();
        switch (eventType) {
            case "SYNCRONIZATION_BEGIN":
                break;
            case "SYNCRONIZATION_END":
                refreshDataInView();
                break;
        }
    }

    @OnClick(R.id.image_card)
    public void msrRead(){
        // Outside debug builds, tapping the image does nothing. In debug builds it feeds a fixed
        // test value into onMagStripeRead as if a stripe had been read.
        if (Utils.isDebug()){
            ((MainActivity) getActivity()).onMagStripeRead("00001321");
        }
    }

    @Override
    public void onRetrieved(final Barcode barcode) {
        // The barcode's display value is passed on as if it were a stripe read, so both inputs
        // share MainActivity's handling.
        final String number = barcode.displayValue;
        Utils.beep();
        // The call is posted to the main looper so that onMagStripeRead runs on the UI thread,
        // whatever thread delivered the barcode callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) getActivity()).onMagStripeRead(number);
            }
        });
    }

    @Override
    public void onRetrievedMultiple(Barcode closetToClick, List<BarcodeGraphic> barcodeGraphics) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onRetrievedFailed(String reason) {

    }

    @Override
    public void onPermissionRequestDenied() {

    }
}
