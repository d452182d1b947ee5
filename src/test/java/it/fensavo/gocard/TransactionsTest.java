/*
 * Drives the transactions tab and the blacklist tab through MainActivity as an operator would,
 * using helpers that switch tabs, feed a magnetic-stripe read, tap buttons and drain the main
 * looper with idle() after each step so the UI and dialogs are up to date. Money moves through
 * recharge and pay, which run the services the app started so that transactions reach the back
 * end. The tests then read the rendered RecyclerView rows, the DataManager balances and the
 * printed receipts. Helpers must run in the order shown: a tab is opened and idled before a card
 * read, and a dialog is fetched only after idle().
 */
package it.fensavo.gocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.epson.epos2.printer.Printer;
import com.github.mikephil.charting.data.PieEntry;
import com.pixplicity.easyprefs.library.Prefs;

import it.fensavo.gocard.fragment.DailyStatsFragment;
import it.fensavo.gocard.fragment.TransactionFragment;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.Utils;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tab 3 (transactions, their filter, revert, prints, daily stats) and tab 5 (card blacklist). */
@Config(qualifiers = "w1280dp-h800dp-land")   // the terminal's screen: tab pane and tab side by side
public class TransactionsTest extends AppHarness {

    /** A cash recharge from tab 2, as the operator makes it; the card is removed afterwards. */
    private static void recharge(MainActivity main, String card, String cents) throws Exception {
        // Tab 2 is opened first because the card read and the recharge button below belong to that
        // tab's fragment.
        main.onClickOnTab(MainActivity.TAB2);
        idle();
        main.onMagStripeRead(card);
        idle();
        // The amount is typed in cents: "500" shows up later as a recharge of Utils.euroValue(5),
        // and "100" as one euro.
        main.findViewById(R.id.button_recharge_with_cash).performClick();
        MaterialDialog dialog = latestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.edit_amount)).setText(cents);
        confirm(dialog);
        // Runs the service the recharge started, so the transaction is sent before the card is
        // removed and the next step begins.
        runStartedServices();
        main.findViewById(R.id.icon_remove).performClick();
        idle();
    }

    /** A meal payment from tab 1 with what the meal screen offers; the card goes after it. */
    private static void pay(MainActivity main, String card) throws Exception {
        main.onClickOnTab(MainActivity.TAB1);
        idle();
        main.onMagStripeRead(card);
        idle();
        // The confirm button pays whatever the meal screen preselected for the card just read; no
        // items are chosen here.
        main.findViewById(R.id.confirm_button).performClick();
        idle();
        runStartedServices();
    }

    private static TransactionFragment openTransactions(MainActivity main) {
        main.onClickOnTab(MainActivity.TAB3);
        idle();
        // The cast holds only if tab 3's top fragment is the transaction list; a pushed fragment
        // such as the daily stats would fail it.
        return (TransactionFragment) main.mTabStacker.getCurrentTopFragment();
    }

    private static MaterialDialog latestDialog() {
        // Idling first lets a dialog opened by the last click be shown, so the latest dialog is
        // that one and not an older one.
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static String text(View view, int id) {
        // Works for any TextView in a row or screen; a missing id throws NullPointerException and
        // fails the test.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static float balance(String uniqueNumber) {
        // The unique number is split as two characters of role and the rest as card number, e.g.
        // "01000123" becomes "01" and "000123".
        return DataManager.getInstance().searchCard(new Card(uniqueNumber.substring(0, 2), uniqueNumber.substring(2), uniqueNumber)).getBalance();
    }

    /** Waits for the printer stand-in to hold `count` receipts, and gives its text. */
    private static String printed(int count) throws Exception {
        // The -1 limit keeps the empty piece after the last "[cut]", so n receipts split into n +
        // 1 pieces; waiting for more than count pieces means at least count receipts. Example: one
        // receipt ending in "[cut]\n\n" gives 2 pieces, which is more than 1.
        awaitTrue(() -> receipts().split("\\[cut]", -1).length > count);
        return receipts();
    }

    @Test
    public void todaysListThenTheDateFilterPrintsAndReprint() throws Exception {
        // Printing is switched on and the printer marked online before login, so the recharge
        // below already prints its receipt.
        Prefs.putBoolean("key_print", true);
        Printer.online = true;
        MainActivity main = loginAndSync();
        recharge(main, "01000123", "500");
        // The recharge's own receipt is waited for, so the reprint below is counted as the second.
        printed(1);
        TransactionFragment list = openTransactions(main);

        // today's transactions of this terminal: the recharge
        assertEquals(1, list.recyclerView.getChildCount());
        View row = list.recyclerView.getChildAt(0);
        assertEquals("Ricarica in contanti", text(row, R.id.type));
        assertEquals("+ " + Utils.euroValue(5), text(row, R.id.total));
        row.findViewById(R.id.do_print).performClick();
        String guid = list.transactionList.get(0).getGuid();
        // Index 1 after splitting on "[cut]" is the second receipt, the reprint of the row's
        // transaction, which must carry its guid.
        assertTrue(printed(2).split("\\[cut]")[1].contains(guid));

        // since 1 January 2024, with the other terminals: the 3 transactions of the back end too
        list.fab_filter.performClick();
        MaterialDialog filter = latestDialog();
        Calendar since = Calendar.getInstance();
        since.set(2024, Calendar.JANUARY, 1, 0, 0);
        // Only the start of the range is set; the end is left as the dialog had it.
        list.startDatetimePicker.selectDate(since);
        list.otherTerminalsTransactionsCheckbox.setChecked(true);
        confirm(filter);
        assertFalse(filter.isShowing());
        assertEquals(4, list.recyclerView.getChildCount());

        list.fab_print_transactions.performClick();
        // Index 2 is the third receipt, the printed list, which must hold both the local recharge
        // and a back-end transaction.
        String receipt = printed(3).split("\\[cut]")[2];
        assertTrue(receipt.contains(guid) && receipt.contains("S001-T002-202401161300000000"));
        // Drains the first print job before the stats print is started, so the two receipts are
        // not interleaved.
        idle();
        list.fab_print_stats.performClick();
        receipt = printed(4).split("\\[cut]")[3];
        assertTrue(receipt, receipt.contains("Pagamento                    1\n"));
        // The recharge line carries a count of 3 and, on the next line, their total of
        // Utils.euroValue(75).
        assertTrue(receipt, receipt.contains("Ricarica in contanti         3\n                       " + Utils.euroValue(75)));

        // the dialog opens with what was applied; role 20 leaves the other terminal's guest recharge
        idle();
        list.fab_filter.performClick();
        filter = latestDialog();
        // The checkbox still ticked shows the dialog reopens with the filter last applied, not a
        // blank one.
        assertTrue(list.otherTerminalsTransactionsCheckbox.isChecked());
        list.roleEdit.setText("20");
        confirm(filter);
        // The role is added on top of the kept date range and terminal choice, so only one of the
        // four rows survives.
        assertEquals(1, list.recyclerView.getChildCount());
        assertEquals("S001-T002-202401161300000000", list.transactionList.get(0).getGuid());
    }

    @Test
    public void revertFromTheRowGivesTheMoneyBackOnce() throws Exception {
        MainActivity main = loginAndSync();
        recharge(main, "01000123", "500");
        // The card held 30 before the 5 euro recharge, so 35 here; reverting should bring it back
        // to 30.
        assertEquals(35f, balance("01000123"), 0.001);
        TransactionFragment list = openTransactions(main);
        Transaction recharge = list.transactionList.get(0);

        list.recyclerView.getChildAt(0).findViewById(R.id.do_revert).performClick();
        idle();
        // The toast text confirms the revert went through before balances and rows are checked.
        assertEquals(main.getString(R.string.revert_confirm), ShadowToast.getTextOfLatestToast());
        assertEquals(30f, balance("01000123"), 0.001);
        assertEquals(2, list.recyclerView.getChildCount());
        Transaction reversal = list.transactionList.get(0);
        // A reversal is stored as its own transaction of type 4 that names the reverted recharge
        // as its parent, listed first as the newest.
        assertEquals(4, reversal.getTransaction_type_id());
        assertEquals(recharge.getGuid(), reversal.getParent_guid());
        assertEquals("- " + Utils.euroValue(5), text(list.recyclerView.getChildAt(0), R.id.total));
        runStartedServices();   // the reversal is sent at once
        // The reversal counts as synced once the started service has run, with no further operator
        // step.
        assertTrue(DataManager.getInstance().getTransaction(reversal.getGuid()).isSync());

        // neither the reversal nor the reverted recharge can be reverted: no button, and a tap
        // that still reaches the hidden one is refused
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, list.recyclerView.getChildAt(i).findViewById(R.id.do_revert).getVisibility());
        }
        // The click reaches the button even though it is GONE, so the refusal must come from the
        // revert logic and not only from the layout.
        list.recyclerView.getChildAt(1).findViewById(R.id.do_revert).performClick();
        idle();
        assertEquals(main.getString(R.string.revert_not_allowed), ShadowToast.getTextOfLatestToast());
        // Two transactions and an unchanged balance show the refused tap created no second
        // reversal.
        assertEquals(2, list.transactionList.size());
        assertEquals(30f, balance("01000123"), 0.001);
    }

    @Test
    public void dailyStatsCountTodaysTransactionsByRole() throws Exception {
        MainActivity main = loginAndSync();
        pay(main, "01000123");
        pay(main, "01000124");
        // The guest card's recharge must appear in the stats with a count of 0, while the two
        // payments count for role 01.
        recharge(main, "02000200", "100");   // the guest card: badge role 02 is role 20; a recharge counts 0
        TransactionFragment list = openTransactions(main);

        list.fab_view_daily_stats.performClick();
        idle();
        DailyStatsFragment stats = (DailyStatsFragment) main.mTabStacker.getCurrentTopFragment();
        // One header row plus one row per role that has transactions today: role 01 and role 20.
        assertEquals(3, stats.recyclerView.getChildCount());   // the header and a row a role
        String rows = "";
        // Row 0 is the header, so rows 1 and 2 hold the roles, the guest first because its
        // transaction is newest.
        for (int i = 1; i < 3; i++) {   // newest first
            View row = stats.recyclerView.getChildAt(i);
            rows += text(row, R.id.role_code) + " " + text(row, R.id.role_name) + " " + text(row, R.id.number_of_transitions) + ";";
        }
        assertEquals("20 Ospite 0;01 Dipendente 2;", rows);
        List<PieEntry> slices = stats.mChart.getData().getDataSets().get(0).getEntries();
        assertEquals(2, slices.size());
        for (PieEntry slice : slices) {
            // Each slice is checked by its label: role 01 gets the two payments, the other slice
            // gets 0.
            assertEquals(slice.getLabel().equals("Ruolo 01") ? 2f : 0f, slice.getValue(), 0);
        }
    }

    @Test
    public void blacklistTakesANewCardOnceAndSendsIt() throws Exception {
        MainActivity main = loginAndSync();
        main.onClickOnTab(MainActivity.TAB5);
        idle();
        View insert = main.findViewById(R.id.button_insert_card);

        insert.performClick();
        MaterialDialog dialog = latestDialog();
        EditText role = (EditText) dialog.getCustomView().findViewById(R.id.ruolo);
        EditText number = (EditText) dialog.getCustomView().findViewById(R.id.num_tessera);
        // Confirming with both fields empty sets an error on each field and leaves the dialog open
        // instead of closing it.
        confirm(dialog);   // empty fields: refused, the dialog stays
        assertEquals(main.getString(R.string.not_valid_role), role.getError());
        assertEquals(main.getString(R.string.not_valid_card_number), number.getError());
        assertTrue(dialog.isShowing());
        role.setText("01");
        // Role "01" and number "000555" make the unique number "01000555" looked up below.
        number.setText("000555");
        confirm(dialog);
        assertFalse(dialog.isShowing());
        assertEquals("Carta aggiunta alla blacklist!", alertText());
        // The new entry is stored unsynced until the service that sends it runs.
        assertFalse(DataManager.getInstance().searchCardBlacklist("01000555").sync);
        runStartedServices();   // sendCardBlacklist
        assertTrue(DataManager.getInstance().searchCardBlacklist("01000555").sync);

        // a card already in the blacklist (from the first sync) is not added again
        insert.performClick();
        dialog = latestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.ruolo)).setText("01");
        ((EditText) dialog.getCustomView().findViewById(R.id.num_tessera)).setText("000999");
        confirm(dialog);
        assertEquals("La carta inserita è già presente nella blacklist!", alertText());
        // No service was started, so nothing is sent for the refused duplicate.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The list holds the card from the first sync and 01000555, so the duplicate added
        // nothing.
        assertEquals(2, DataManager.getInstance().getCardBlackList().size());
    }

    /** The text of the alert (CDialog) on screen. */
    private static String alertText() {
        Dialog alert = ShadowDialog.getLatestDialog();
        // Assumes the alert's content view has its message TextView as first child; another layout
        // would throw ClassCastException.
        return ((TextView) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
