/*
 * Presents a tab-stack screen with one button that opens a dialog for adding a card to the
 * blacklist. The dialog takes a role code and a card number, with length hints from the current
 * shop. On OK both fields must be non-empty. The card is then looked up by role+number: a new card
 * is saved and the background service "sendCardBlacklist" is started, while an existing one only
 * brings up a notice. Either way the message is logged, shown, spoken, and the dialog closes;
 * Cancel simply closes it.
 */
package it.fensavo.gocard.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.circulardialog.CDialog;
import com.orhanobut.logger.Logger;

import fr.arnaudguyon.tabstacker.TabStacker;

import it.fensavo.gocard.App;
import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;
import it.fensavo.gocard.model.CardBlacklist;
import it.fensavo.gocard.model.Shop;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.Utils;

/**
 * TabStackInterface lets the tab stacker keep and restore this screen's view when tabs switch.
 */
public class BlackListFragment extends Fragment implements TabStacker.TabStackInterface {

    public AppCompatActivity mContext;
    public BlackListFragment mFragment;

    View mView;

    /**
     * Set each time the dialog opens, so it always points at the newest dialog's field;
     * validateCardForm reads it.
     */
    public EditText roleEdit;
    /**
     * Set each time the dialog opens, like roleEdit.
     */
    public EditText numberEdit;
    /**
     * Refreshed from DataManager each time the dialog opens, and used only for the input hints.
     */
    public Shop shop;

    public BlackListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Logger.d("[FRAGMENT - BlackListFragment] onCreateView");

        mContext = (AppCompatActivity) getActivity();
        mFragment = this;

        ((MainActivity) mContext).setCurrentFragment(mFragment);

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_blacklist, container, false);

        // Besides binding views, this attaches the click handler that calls dialog().
        ButterKnife.bind(this, mView);

        ((MainActivity) getActivity()).setToolbar(false);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Logger.d("[FRAGMENT - BlackListFragment] onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).restoreView(this, view);
    }

    @Override
    public void onResume() {
        Logger.d("[FRAGMENT - BlackListFragment] onResume");
        super.onResume();

    }

    @Override
    public void onTabFragmentPresented(TabStacker.PresentReason presentReason) {
        Logger.d("[FRAGMENT - BlackListFragment] onTabFragmentPresented");
    }

    @Override
    public void onTabFragmentDismissed(TabStacker.DismissReason dismissReason) {
        Logger.d("[FRAGMENT - BlackListFragment] onTabFragmentDismissed");
    }

    @Override
    public View onSaveTabFragmentInstance(Bundle bundle) {
        return mView;
    }

    @Override
    public void onRestoreTabFragmentInstance(Bundle bundle) {

    }

    /**
     * The binding class calls this when button_insert_card is clicked.
     */
    @OnClick(R.id.button_insert_card)
    public void dialog(){

        Logger.d("[CLICK] " + Utils.getString(R.string.insert_card_code));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);

        builder.title(Utils.getString(R.string.insert_card_code));

        builder.customView(R.layout.dialog_insert_card_number, true);

        builder.positiveText(Utils.getString(R.string.ok));
        builder.negativeText(Utils.getString(R.string.ko));
        // With autoDismiss off, neither button closes the dialog by itself, so both callbacks call
        // dismiss explicitly.
        builder.autoDismiss(false);
        // With cancelable off, back and outside taps leave the dialog open.
        builder.cancelable(false);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                // When validation fails, the field errors appear and the dialog stays open for
                // correction.
                if(validateCardForm()){

                    String role = roleEdit.getText().toString();
                    String number = numberEdit.getText().toString();

                    Logger.d("Ruolo: " + role);
                    Logger.d("Numero carta: " + number);

                    CardBlacklist cardBlacklist = new CardBlacklist();

                    cardBlacklist.setRole_code(role);
                    cardBlacklist.setCard_number(number);
                    // The lookup key is the role followed by the number, e.g. role "12" and number
                    // "3456" give "123456". The original number is stored the same way.
                    cardBlacklist.setUnique_card_number(role + number);
                    cardBlacklist.setOriginal_card_number(role + number);

                    // New entries are saved with sync set to false.
                    cardBlacklist.setSync(false);

                    String message = "";

                    // A null result means the key is new. Any match only brings up the duplicate
                    // notice, and nothing is saved.
                    CardBlacklist check = DataManager.getInstance().searchCardBlacklist(cardBlacklist.getUnique_card_number());
                    if(check == null){
                        // The record is saved before the "sendCardBlacklist" service starts.
                        DataManager.getInstance().saveSingleCardBlackList(cardBlacklist);
                        ((MainActivity) getActivity()).startBackgroundService("sendCardBlacklist");

                        message = "Carta aggiunta alla blacklist!";

                        // The success alert and the duplicate alert differ only in their text and
                        // their second argument.
                        new CDialog(mContext).createAlert(message, 11, 19)
                                .setAnimation(26)
                                .setDuration(2000)// in milliseconds
                                .setTextSize(51)
                                .show();
                    }else {
                        message = "La carta inserita è già presente nella blacklist!";

                        new CDialog(mContext).createAlert(message, 13, 19)
                                .setAnimation(26)
                                .setDuration(2000)// in milliseconds
                                .setTextSize(51)
                                .show();
                    }

                    Logger.d(message);
                    // The same message is logged, shown and spoken.
                    App.Speech(message);

                    // Runs after either outcome, but only when the input was valid.
                    dialog.dismiss();

                }
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                dialog.dismiss();
            }
        });

        // The dialog is built before it is shown, so its custom view can be read and the hints set
        // first.
        MaterialDialog dialog = builder.build();
        View view = dialog.getCustomView();

        // These lookups replace the fields on every open. Validation and saving therefore read the
        // dialog shown now.
        roleEdit = (EditText) view.findViewById(R.id.ruolo);
        numberEdit = (EditText) view.findViewById(R.id.num_tessera);

        shop = DataManager.getInstance().getCurrentShop();
        // With no current shop, both fields keep the hints from the layout.
        if(shop != null){
            // A suggested length of 0 means no hint is set for that field.
            if(shop.getSuggested_role_code_lenght() != 0){
                roleEdit.setHint("RUOLO (" + shop.getSuggested_role_code_lenght() + " cifre numeriche)");
            }

            if(shop.getSuggested_card_number_lenght() != 0){
                numberEdit.setHint("N. TESSERA (" + shop.getSuggested_card_number_lenght()+ " cifre numeriche)");
            }
        }

        dialog.show();
    }

    /**
     * Checks both fields every time, so both errors can appear at once, and setError(null) clears
     * an error once it is fixed. Only emptiness is checked; the suggested lengths are not
     * enforced.
     */
    public boolean validateCardForm(){
        boolean valid = true;

        String role = roleEdit.getText().toString();
        String number = numberEdit.getText().toString();

        if (role.isEmpty()) {
            roleEdit.setError(Utils.getString(R.string.not_valid_role));
            valid = false;
        } else {
            roleEdit.setError(null);
        }

        if (number.isEmpty()) {
            numberEdit.setError(Utils.getString(R.string.not_valid_card_number));
            valid = false;
        } else {
            numberEdit.setError(null);
        }

        return valid;
    }
}
