/*
 * Runs the card top-up screen. On each resume it reloads the current card, shop, terminal and a
 * pending transaction from DataManager and shows the card number and balance. The card is removed
 * when no card or back-office data is present. Two dialogs collect a recharge. The ticket dialog
 * reads codes that a keyboard-style scanner types into the shared buffer and takes one per-ticket
 * amount. The cash dialog takes a single amount. Both end in confirmRecharge, which saves, prints
 * and queues the transaction and then switches to TAB1.
 */
package it.fensavo.gocard.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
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
import it.fensavo.gocard.model.BosData;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.model.Shop;
import it.fensavo.gocard.model.Terminal;
import it.fensavo.gocard.model.Ticket;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.model.Wallet;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.PrinterManager;
import it.fensavo.gocard.utility.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RechargeFragment extends Fragment implements TabStacker.TabStackInterface {

    /**
     * Set in onCreateView from getActivity(). The cast assumes the host is MainActivity, because
     * later calls cast it again to reach setCurrentFragment, removeCard and changeTab.
     */
    public AppCompatActivity mContext;
    public RechargeFragment mFragment;
    public View mView;

    @BindView(R.id.balance)
    public TextView saldo;
    @BindView(R.id.card_number)
    public TextView cardNumber;

    /**
     * Collects the characters typed by the ticket scanner while the ticket dialog has focus. A
     * code counts as complete once the buffer reads "*code**". It is cleared on resume and after
     * every readTicket call.
     */
    public String buffer;

    public Wallet wallet;
    public Card card;
    public BosData bosData;
    public Shop shop;
    public Terminal terminal;

    /**
     * amountStringTicket and amountString hold the formatted field text, such as "€5.00", until OK
     * strips the leading '€' and parses it into amountTicket or amount.
     */
    public Float amountTicket;
    public String amountStringTicket;
    public Float amount;
    public String amountString;
    public EditText amountTickets;
    public EditText amountEditText;
    public TextView numTickets;
    public TextView readedTickets;
    /**
     * Tickets read in the current ticket dialog. Their count is multiplied by amountTicket in
     * confirmRecharge, and any non-empty list makes that call record a ticket recharge.
     */
    public List<Ticket> ticketList;
    public MaterialDialog dialogTicket;
    /**
     * Created once by getData when still null, then replaced by a fresh instance on every
     * confirmRecharge.
     */
    public Transaction transaction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.d("[FRAGMENT - RechargeFragment] onCreateView");
        mContext = (AppCompatActivity) getActivity();
        mFragment = this;

        ((MainActivity)mContext).setCurrentFragment(mFragment);
        mView = inflater.inflate(R.layout.fragment_recharge, container, false);
        ButterKnife.bind(this, mView);

        // Toolbar
        ((MainActivity)getActivity()).setToolbar(true);

        return mView;
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState){
        Logger.d("[FRAGMENT - RechargeFragment] onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity)getActivity()).restoreView(this, view);
    }

    @Override
    public void onResume() {
        Logger.d("[FRAGMENT - RechargeFragment] onResume");
        super.onResume();

        // Drops any partial scanner input left from before the pause, so a half-read code cannot
        // join with the next scan.
        buffer = "";

        // Runs on every resume, so the card, shop and terminal are re-read each time the tab comes
        // back.
        refreshDataInView();
    }

    @Override
    public void onTabFragmentPresented(TabStacker.PresentReason reason) {
        Logger.d("[FRAGMENT - RechargeFragment] onTabFragmentPresented");
    }

    @Override
    public void onTabFragmentDismissed(TabStacker.DismissReason reason) {
        Logger.d("[FRAGMENT - RechargeFragment] onTabFragmentDismissed");
    }

    @Override
    public View onSaveTabFragmentInstance(Bundle bundle) {
        // Hands the already inflated view back to TabStacker, so the same view and its bound
        // fields are reused rather than rebuilt.
        return mView;
    }

    @Override
    public void onRestoreTabFragmentInstance(Bundle bundle) {

    }

    // ******************************************************************************************
    // Getting necessary fragment data
    // ******************************************************************************************
    public void getData() {

        // Every value is pulled again from the DataManager singleton on each call. wallet keeps
        // its previous value when there is no current card.
        this.card = DataManager.getInstance().getCurrentCard();
        if (this.card != null)
            this.wallet = this.card.getWallet();
        this.bosData = DataManager.getInstance().getCurrentBosData();
        this.shop = DataManager.getInstance().getCurrentShop();
        this.terminal = DataManager.getInstance().getCurrentTerminal();

        // Any tickets from an earlier dialog are discarded each time the view refreshes.
        ticketList = new ArrayList<>();

        // When no transaction exists yet, this requires a current shop and terminal. A null from
        // either throws here, inside onResume.
        if (transaction == null)
            //creo una transazione vuota di tipo ricarica (2)
            transaction = new Transaction(shop.getCode(), terminal.getCode(), 2);
    }

    public void refreshDataInView() {

        getData();

        // Both a card and back-office data must be present to show the screen. Otherwise the
        // activity is asked to remove the card.
        if(card != null && bosData != null) {
            // Scrivo il numero della carta nella TextView
            this.cardNumber.setText("#" + this.card.getUnique_card_number());

            // Scrivo il saldo nella TextView
            this.saldo.setText("+ € " + String.format("%.2f", this.card.getBalance()));

        } else {
            ((MainActivity)getActivity()).removeCard();
        }
    }

    // ******************************************************************************************
    //
    // ACTION WITH TICKETS
    //
    // ******************************************************************************************
    @OnClick(R.id.button_recharge_with_ticket)
    public void rechargeWithTicketDialog() {
        Logger.d("[CLICK] " + Utils.getString(R.string.recharge_with_ticket));

        ticketList = new ArrayList<>();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        // The key listener sees hardware key events while the dialog has focus. This is how
        // scanner keystrokes reach the buffer instead of a text field.
        builder.keyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // getUnicodeChar returns 0 for keys with no character, such as shift. Those
                    // keys are skipped so they never enter the buffer.
                    char pressedKey = (char) event.getUnicodeChar();

                    // Append the typed character to the scanner buffer
                    if (pressedKey != 0) {
                        buffer = buffer + pressedKey;
                    }

                    try {
                        // For the buffer "*AB1**" this yields "AB1". Until an opening '*' is
                        // followed by a later "**", it returns null. The isEmpty call on that null
                        // then throws, the catch below logs it, and the buffer keeps accumulating.
                        String ticketCode = StringUtils.substringBetween(buffer, "*", "**");
                        if (!ticketCode.isEmpty()) {
                            readTicket(ticketCode);
                        } else {
                            buffer = "*";   // "***": a stray delimiter, the last '*' opens the code
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                }
                // Returns true for every key event, so the dialog reports all keys as handled.
                return true;
            }
        });

        builder.title(Utils.getString(R.string.title_dialog_recharge_ticket));
        builder.positiveText(Utils.getString(R.string.ok));
        builder.negativeText(Utils.getString(R.string.ko));
        // With autoDismiss and cancelable off, the dialog closes only through the explicit dismiss
        // calls in the button callbacks. A failed validation therefore keeps it open.
        builder.autoDismiss(false);
        builder.cancelable(false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // OK records nothing until a ticket has been read.
                if (!ticketList.isEmpty() && validateTicketForm()) {
                    // Strips the leading '€' added by the field formatter. For example, "€5.00"
                    // becomes "5.00" and parses to 5.0f.
                    amountStringTicket = amountStringTicket.substring(1);
                    amountTicket = Float.parseFloat(amountStringTicket);
                    Logger.d("[INPUT] Importo di ricarica ticket: " + Utils.euroValue(amountTicket));
                    confirmRecharge();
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
        builder.customView(R.layout.dialog_tickets, true);
        dialogTicket = builder.build();

        View view = dialogTicket.getCustomView();
        readedTickets = (TextView) view.findViewById(R.id.readed_tickets);
        // Shows the count right after building the dialog. refreshDataInDialog keeps it current as
        // tickets are read.
        readedTickets.setText("" + Utils.getString(R.string.readed_tickets) + " " + ticketList.size());


        amountTickets = (EditText) view.findViewById(R.id.edit_amount_ticket);
        amountTickets.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text that is already formatted, such as "€0.52", matches the pattern and is left
                // alone. This also ends the re-entry caused by the setText call below.
                if (!s.toString().matches("^\\€(\\d{1,3}(\\,\\d{3})*|(\\d+))(\\.\\d{2})?$")) {

                    // Keeps the digits only and treats the last two as cents. Typing "5" gives
                    // "005" and then "€0.05". Typing "2" after that makes "€0.052", whose digits
                    // "0052" lose one leading zero to give "€0.52". Deleting a digit from "€0.52"
                    // leaves "05", which pads back to "€0.05".
                    String userInput = "" + s.toString().replaceAll("[^\\d]", "");
                    StringBuilder cashAmountBuilder = new StringBuilder(userInput);

                    while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0') {
                        cashAmountBuilder.deleteCharAt(0);
                    }

                    while (cashAmountBuilder.length() < 3) {
                        cashAmountBuilder.insert(0, '0');
                    }

                    cashAmountBuilder.insert(cashAmountBuilder.length() - 2, '.');
                    cashAmountBuilder.insert(0, '€');

                    amountTickets.setText(cashAmountBuilder.toString());
                    // Moves the cursor to the end so the next digit is appended after the cents.
                    Selection.setSelection(amountTickets.getText(), cashAmountBuilder.toString().length());

                }
            }
        });

        // The custom view and its fields exist only after build, which is why the listeners above
        // are attached to the built dialog before showing it.
        dialogTicket.show();

        // Inizializzo la lista dei biglietti scansiti
        ticketList = new ArrayList<>();

        // Aggiorno la lista dei biglietti scansionati
        refreshDataInDialog();
    }

    /**
     * Only checks that the field is not empty. Any non-empty text is expected to be in the
     * formatter's "€d.dd" shape, because the caller strips the first character and parses the
     * rest.
     */
    public boolean validateTicketForm() {

        boolean valid = true;

        amountStringTicket = amountTickets.getText().toString();

        if (amountStringTicket.isEmpty()) {
            amountTickets.setError(Utils.getString(R.string.not_valid_amount));
            valid = false;
        } else {
            amountTickets.setError(null);
        }

        return valid;
    }


    // ******************************************************************************************
    //
    // ACTION WITH CASH
    //
    // ******************************************************************************************
    @OnClick(R.id.button_recharge_with_cash)
    public void rechargeWithCashDialog() {
        Logger.d("[CLICK] " + Utils.getString(R.string.recharge_with_cash));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        builder.title(Utils.getString(R.string.title_dialog_recharge));
        builder.customView(R.layout.dialog_insert_amount, true);
        builder.positiveText(Utils.getString(R.string.ok));
        builder.negativeText(Utils.getString(R.string.ko));
        builder.autoDismiss(false);
        builder.cancelable(false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (validateCashForm()) {
                    // Tickets left from the ticket dialog are not part of a cash recharge.
                    ticketList.clear();
                    // "€12.50" becomes "12.50" and parses to 12.5f.
                    amountString = amountString.substring(1);
                    amount = Float.parseFloat(amountString);
                    Logger.d("[INPUT] Importo di ricarica in contanti: " + Utils.euroValue(amount));
                    confirmRecharge();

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

        MaterialDialog dialog = builder.build();

        View view = dialog.getCustomView();

        amountEditText = (EditText) view.findViewById(R.id.edit_amount);
        amountEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.toString().matches("^\\€(\\d{1,3}(\\,\\d{3})*|(\\d+))(\\.\\d{2})?$")) {

                    String userInput = "" + s.toString().replaceAll("[^\\d]", "");
                    StringBuilder cashAmountBuilder = new StringBuilder(userInput);

                    while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0') {
                        cashAmountBuilder.deleteCharAt(0);
                    }

                    while (cashAmountBuilder.length() < 3) {
                        cashAmountBuilder.insert(0, '0');
                    }

                    // This formatter works the same way as the ticket amount field: digits only,
                    // leading zeros trimmed down to three digits, then a '.' before the last two
                    // and a '€' prefix.
                    cashAmountBuilder.insert(cashAmountBuilder.length() - 2, '.');
                    cashAmountBuilder.insert(0, '€');

                    amountEditText.setText(cashAmountBuilder.toString());
                    Selection.setSelection(amountEditText.getText(), cashAmountBuilder.toString().length());

                }
            }
        });

        dialog.show();
    }

    /**
     * Copies the field text into amountString for the OK handler, and flags the field only when it
     * is empty.
     */
    public boolean validateCashForm() {

        boolean valid = true;

        amountString = amountEditText.getText().toString();

        if (amountString.isEmpty()) {
            amountEditText.setError(Utils.getString(R.string.not_valid_amount));
            valid = false;
        } else {
            amountEditText.setError(null);
        }

        return valid;
    }

    /**
     * Builds, stores, prints and queues a new recharge transaction, replacing the one from
     * getData. The ticket branch runs whenever ticketList holds tickets; the cash dialog empties
     * it first. Otherwise the cash amount is used.
     */
    public void confirmRecharge() {
        Logger.d("[CLICK] " + Utils.getString(R.string.confirm_transaction));

        // Read before the try so the finally block can still remove a read-only card, whatever
        // fails inside.
        boolean isReadonly = shop.isReadonly();
        try {

            // A new transaction and GUID for each confirmation. Every ticket is linked to this
            // GUID below, and the catch looks it up to see whether the save happened.
            transaction = new Transaction(shop.getCode(), terminal.getCode(), 2);
            transaction.setDatetime(new Date());

            // RECHARGE WITH TICKETS
            if (ticketList != null && !ticketList.isEmpty()) {
                // Switches the type from 2 to 3 for a ticket recharge. Each ticket is marked
                // unsynced and given the per-ticket amount.
                transaction.setTransaction_type_id(3);
                for (Ticket ticket : ticketList) {
                    ticket.setTransaction_guid(transaction.getGuid());
                    ticket.setSync(false);
                    ticket.setDatetime(new Date());
                    ticket.setAmount(amountTicket);
                }
                // The total is the per-ticket amount times the number of tickets. For example, 3
                // tickets at 5.00 give 15.00, all booked as ticket amount with no cash or bonus.
                float ticketAmount = amountTicket * ticketList.size();
                transaction.setAmount(ticketAmount);
                transaction.setTicket_amount(ticketAmount);
                transaction.setCash_amount(0);
                transaction.setBonus_amount(0);
                DataManager.getInstance().saveTicketList(ticketList);
            } else {
                // RECHARGE IN CASH
                transaction.setAmount(amount);
                transaction.setTicket_amount(0);
                transaction.setCash_amount(amount);
                transaction.setBonus_amount(0);
            }

            // The balance after is the card balance plus transaction.getTotal(). The card object
            // itself is not updated here; the activity refresh below re-reads the data.
            transaction.setBalance_before(this.card.getBalance());
            transaction.setBalance_after(this.card.getBalance() + transaction.getTotal());

            // The order is save, then print, then queue for sending. A failure in printing or the
            // send service therefore comes after the transaction is already stored.
            DataManager.getInstance().saveTransaction(transaction);

            PrinterManager.getInstance().printTransactionReceipt(transaction);

            // starting BackgroundService to send transactions
            ((MainActivity)getActivity()).startBackgroundService("sendTransactions");

            String feedbackMessage = Utils.getString(R.string.recharge_confirm);

            new CDialog(mContext).
                    createAlert(feedbackMessage, 11, 19).
                    setAnimation(26).
                    setDuration(2000).
                    setTextSize(51).
                    show();

            App.Speech(feedbackMessage);

            Logger.d(feedbackMessage);

            // plays a sound and vibrates the device
            Utils.playSound(R.raw.cha_ching);
            Utils.vibrate(500);

            ((MainActivity)getActivity()).refreshDataInView();

        } catch (Exception e) {
            // Failures are shown and spoken but not rethrown. The finally block still removes a
            // read-only card and switches to TAB1. A failure after the save (receipt, send
            // service) leaves the recharge stored, and that is what the operator is told.
            Logger.e(e, e.getMessage());

            // Decides the message by looking up the GUID. A transaction that reached storage is
            // reported as confirmed even though a later step failed.
            boolean saved = DataManager.getInstance().getTransaction(transaction.getGuid()) != null;
            String message = Utils.getString(saved ? R.string.recharge_confirm : R.string.error_transacion_can_not_be_saved);

            new CDialog(mContext).
                    createAlert(message, saved ? 11 : 13, 19).
                    setAnimation(26).
                    setDuration(2000).
                    setTextSize(51).
                    show();

            App.Speech(message);
            Logger.d(message);
        } finally {
            // if readonly removes card
            if (isReadonly)
                ((MainActivity)getActivity()).removeCard();

            // whatever happens change the tab to TAB1
            ((MainActivity)getActivity()).changeTab("TAB1");
        }
    }

    // ******************************************************************************************
    //
    // Dialog per la lettura dei ticket
    //
    // ******************************************************************************************
    /**
     * Refresh the read tickets count in dialog view
     */
    public void refreshDataInDialog() {
        // Reads ticketList.size() live, so it must be called after each change to the list.
        this.readedTickets.setText("" + Utils.getString(R.string.readed_tickets) + " " + ticketList.size());
    }

    public void readTicket(String code) {

        Logger.d("Ticket: " + code);

        // Codes typed while the ticket dialog is not showing are dropped, but the buffer is still
        // cleared below.
        if (dialogTicket.isShowing()) {

            Ticket ticket = new Ticket();
            ticket.setCodeline(code);

            boolean already_read = false;

            // Compares codelines against every ticket already read, so the same ticket scanned
            // twice is reported and never counted twice.
            if (ticketList != null && !ticketList.isEmpty()) {
                for (Ticket item : ticketList) {
                    if (item.getCodeline().equals(ticket.getCodeline()))
                        already_read = true;
                }
            }

            if (already_read) {
                String errorMessage = Utils.getString(R.string.already_read_ticket);
                Utils.toast(errorMessage, "error");
                App.Speech(errorMessage);
                Logger.d(errorMessage);
            } else {
                ticketList.add(ticket);
                refreshDataInDialog();
            }
        }

        // Cleared on every path, so the next code starts from an empty buffer.
        buffer = "";
    }
}
