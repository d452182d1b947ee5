/*
 * Shows the preference screen inside a list with a device-id header and an about footer, and wires
 * its preferences and buttons to database, printer and PIN logic. onCreate loads the preferences
 * resource and captures the host activity. onCreateView then inflates the layout, adds the header
 * and footer, binds views, looks up preferences by key and attaches listeners. The print-test,
 * export and delete preferences and buttons end in the same three action methods. Demo-mode and
 * printing changes flow through onPreferenceChange, and each view creation ends with a
 * non-cancelable PIN dialog.
 */
package it.fensavo.gocard.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.prefs.MaterialDialogPreference;
import com.afollestad.materialdialogs.prefs.MaterialEditTextPreference;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialCommunityIcons;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import it.fensavo.gocard.App;
import it.fensavo.gocard.R;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.PrinterManager;
import it.fensavo.gocard.utility.Utils;

/**
 * Registers itself as the change listener for the sync, timeout, demo mode, print and access PIN
 * preferences, so one callback handles all of them and tells them apart by key.
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    String pin = "1111";
    public SettingsFragment mFragment;
    /**
     * Set in onCreate from getActivity and used later for icons, dialogs and finishing the screen,
     * so it must be assigned before onCreateView runs.
     */
    public AppCompatActivity mContext;

    /**
     * Filled by ButterKnife.bind in onCreateView; the udid and version views sit in the list
     * header and footer, not in the fragment layout itself.
     */
    @BindView(R.id.udid) TextView udidTextView;
    @BindView(R.id.version) TextView versionTextView;
    @BindView(R.id.export_db) Button exportDb;
    @BindView(R.id.reset_db) Button resetDb;
    @BindView(R.id.print_test) Button printTest;

    private View view;
    private MaterialDialogPreference printTestDP;
    private MaterialDialogPreference exportDbDP;
    private MaterialDialogPreference deleteDbDP;
    private MaterialEditTextPreference changePinETP;
    private MaterialEditTextPreference syncETP;
    private MaterialEditTextPreference timeoutETP;

    private MaterialEditTextPreference serverIpAddressETP;
    private EditTextPreference serverPortNumberETP;

    private CheckBoxPreference autoLoginCBP;

    private SwitchPreference demoSP;
    private CheckBoxPreference immersiveMode;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("[FRAGMENT - SettingsFragment] onCreate");
        super.onCreate(savedInstanceState);
        // The cast assumes the host activity is an AppCompatActivity; any other host throws
        // ClassCastException here.
        mContext = (AppCompatActivity)getActivity();
        mFragment = this;
        // Inflates the preference hierarchy here so that findPreference in onCreateView can
        // already find every key.
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Logger.d("[FRAGMENT - SettingsFragment] onCreateView");
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        // PreferenceFragment shows its preferences in the ListView with the android list id, so
        // the custom layout must contain one.
        listView = (ListView)view.findViewById(android.R.id.list);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        // Header and footer are added before binding because the udid and version views live
        // inside them; the false flag makes both rows non-selectable.
        listView.addHeaderView(inflater.inflate(R.layout.view_udid,null),null,false);
        listView.addFooterView(inflater.inflate(R.layout.view_about,null),null,false);

        ButterKnife.bind(this, view);

        udidTextView.setText(Utils.getUdid());
        // Concatenates the app name with the formatted version string, which receives the version
        // name and version code.
        versionTextView.setText(Utils.getString(R.string.app_name)+String.format(Utils.getString(R.string.text_app_version_with_build), App.getVersionName(), App.getVersionCode()));

        IconDrawable resetDbDrawable = new IconDrawable(mContext, MaterialCommunityIcons.mdi_database)
                .colorRes(R.color.white)
                .sizeRes(R.dimen.button_drawable_size);
        resetDb.setCompoundDrawablesWithIntrinsicBounds(resetDbDrawable, null, null, null);

        IconDrawable printTestDrawable = new IconDrawable(mContext, MaterialCommunityIcons.mdi_printer)
                .colorRes(R.color.white)
                .sizeRes(R.dimen.button_drawable_size);
        printTest.setCompoundDrawablesWithIntrinsicBounds(printTestDrawable, null, null, null);

        printTestDP = (MaterialDialogPreference) findPreference("key_print_test");
        // Each click registers the positive-button callback on the dialog's builder; returning
        // false lets the preference continue its default click handling.
        printTestDP.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ((MaterialDialog)printTestDP.getDialog()).getBuilder().onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which.equals(DialogAction.POSITIVE)) {
                            printTest();
                        }
                    }
                });
                return false;
            }
        });

        exportDbDP = (MaterialDialogPreference) findPreference("key_export_db");
        exportDbDP.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ((MaterialDialog)exportDbDP.getDialog()).getBuilder().onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which.equals(DialogAction.POSITIVE)) {
                            exportDb();
                        }
                    }
                });
                return false;
            }
        });

        deleteDbDP = (MaterialDialogPreference) findPreference("key_delete_db");
        deleteDbDP.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ((MaterialDialog)deleteDbDP.getDialog()).getBuilder().onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which.equals(DialogAction.POSITIVE)) {
                            resetDb();
                        }
                    }
                });
                return false;
            }
        });
        // Sync and timeout route to onPreferenceChange, which performs no extra action for their
        // keys but still lets the new value be saved.
        syncETP = (MaterialEditTextPreference) findPreference("key_sync");
        syncETP.setOnPreferenceChangeListener(this);

        timeoutETP = (MaterialEditTextPreference) findPreference("key_timeout");
        timeoutETP.setOnPreferenceChangeListener(this);

        demoSP = (SwitchPreference) findPreference("key_demo_mode");
        demoSP.setOnPreferenceChangeListener(this);

        // Not kept in a field; onPreferenceChange casts its new value to Boolean, so this
        // preference must produce true or false.
        findPreference("key_print").setOnPreferenceChangeListener(this);

        changePinETP = (MaterialEditTextPreference) findPreference("key_access_pin");
        changePinETP.setOnPreferenceChangeListener(this);

        // Either branch shows a PIN dialog that blocks the screen until a PIN is entered.
        if (changePinETP.getText() == null || changePinETP.getText().isEmpty()) showPinDialog(true);
        else showPinDialog(false);

        return view;
    }

    @Override
    public void onResume() {
        Logger.d("[FRAGMENT - SettingsFragment] onResume");
        super.onResume();
        // Registers the host activity as the app's current context each time the fragment resumes.
        App.setCurrentContext(mContext);
    }


    /**
     * Runs both when the button is tapped, through the binding class, and when the export
     * preference's dialog is confirmed.
     */
    @OnClick(R.id.export_db)
    public void exportDb() {
        Logger.d("[CLICK] "+Utils.getString(R.string.export_db));
        DataManager.getInstance().backupDb();
    }

    @OnClick(R.id.reset_db)
    public void resetDb() {
        Logger.d("[CLICK] "+Utils.getString(R.string.reset_db));
        DataManager.getInstance().clearDb();
    }

    @OnClick(R.id.print_test)
    public void printTest() {
        Logger.d("[CLICK] "+Utils.getString(R.string.print_test));
        PrinterManager.getInstance().printTest();
    }

    public void deleteDemoTransactions() {
        DataManager.getInstance().deleteDemoTransactions();
    }

    /**
     * Always returns true, so every new value is stored. For example, switching demo mode from on
     * to off passes false and deletes demo transactions, while switching it on does nothing extra.
     * For the print key, true connects the printer and false disconnects it.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        if (preference.getKey().equals("key_demo_mode") && !(Boolean) o) {
            deleteDemoTransactions();
        }
        if (preference.getKey().equals("key_print")) {
            if ((Boolean)o) PrinterManager.getInstance().connectPrinter();
            else PrinterManager.getInstance().disconnectPrinter();
        }

        return true;
    }

    public void showPinDialog(Boolean newPin) {

        // No stored PIN: ask for a new one; otherwise the stored PIN must be entered or the activity closes
        if (Prefs.getString("key_access_pin","").equals("")) {
            Logger.d("[DIALOG - showPinDialog] Inserisci nuovo PIN");
            // First-time setup: the numeric password input is written through
            // changePinETP.setText, which persists it under key_access_pin, so the next visit
            // takes the verification branch.
            MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                    .title(Utils.getString(R.string.control_pin))
                    .content("Inserisci il nuovo PIN di controllo")
                    .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .input("PIN", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            Logger.d("PIN set");
                            changePinETP.setText(input.toString());
                        }
                    }).build();
            // Non-cancelable so back press or an outside touch cannot dismiss the dialog without
            // input.
            dialog.setCancelable(false);
            dialog.show();
        }
        else {
            Logger.d("[DIALOG - showPinDialog] Inserisci PIN impostato in precedenza");
            MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                    .title(Utils.getString(R.string.control_pin))
                    .content("Inserisci il PIN di controllo impostato in precedenza")
                    .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .input("PIN", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            Logger.d("PIN entered");
                            // Compares against the preference's current text; a match just closes
                            // the dialog, a mismatch shows an error toast, speaks the message and
                            // finishes the host activity.
                            if (!input.toString().equals(changePinETP.getText())) {
                                String err = Utils.getString(R.string.error_pin);
                                Utils.toast(err, "error");
                                App.Speech(err);
                                mContext.finish();
                            }
                        }
                    }).build();
            dialog.setCancelable(false);
            dialog.show();
        }

    }
}
