/*
 * Drives the payment screen of tab 1 and the recharge screen of tab 2 as an operator would:
 * reading cards, picking a meal in the dialog, pressing article buttons and dialog actions. It
 * then checks the saved Transaction rows by type, the Wallet balances, the spoken texts and the
 * printed receipts. As the tests use them, type 1 holds meal payments, 2 cash recharges and 3
 * ticket recharges. Every test starts from a logged-in, synced MainActivity with printing, printed
 * totals and sound on, and readCard, rechargeCard and chooseMeal idle the main looper after their
 * step, so the screen is settled when the next step reads it.
 */
package it.fensavo.gocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pixplicity.easyprefs.library.Prefs;

import it.fensavo.gocard.fragment.ModifyMealFragment;
import it.fensavo.gocard.fragment.ReadCardFragment;
import it.fensavo.gocard.fragment.RechargeFragment;
import it.fensavo.gocard.model.Filter;
import it.fensavo.gocard.model.Ticket;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.model.Wallet;
import it.fensavo.gocard.utility.DataManager;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The meal payment of tab 1 and the cash and ticket recharges of tab 2, as the operator does them. */
public class PaymentRechargeTest extends AppHarness {

    private MainActivity main;

    @Before
    public void printAndSpeak() throws Exception {
        // The preferences are written before loginAndSync, so they are already in place when the
        // login opens the main screen.
        Prefs.putBoolean("key_print", true);
        Prefs.putBoolean("key_print_transaction_total", true);
        Prefs.putBoolean("key_sound", true);
        main = loginAndSync();
    }

    @Test
    public void mealPaymentTakesTicketsThenCashAndPrintsTheReceipt() throws Exception {
        ModifyMealFragment meal = readCard("01000123");
        // Card 01000123 holds 20,00 € cash and 10,00 € tickets with no bonus, and the balance
        // shown is their sum, 20 + 10 + 0 = 30,00 €.
        assertEquals("30,00 €", shown(meal.balance));
        assertEquals("[C20,00 € T10,00 € B0,00 € Min0,00 €]", shown(meal.balance_details));
        chooseMeal(0);
        assertEquals("1 - Pranzo completo - 6,50 €", shown(meal.meal));
        add(meal, "Primo", "Secondo", "Secondo");
        // The meal's 6,50 € plus the three article rows give 12,50 €, so those rows add 6,00 €
        // together.
        assertEquals("12,50 €", shown(meal.total_cost));

        meal.confirmButton.performClick();
        idle();
        Transaction payment = today(1).get(0);
        // Tickets are used first: all 10,00 € of ticket credit goes, and the other 2,50 € comes
        // from cash, leaving 30 − 12,50 = 17,50 €.
        assertEquals(10f, payment.getTicket_amount(), 0.001);
        assertEquals(2.5f, payment.getCash_amount(), 0.001);
        assertEquals("P1", payment.getMeal_code());
        // One item per article pressed, three in all; the meal is kept as its code rather than as
        // an item.
        assertEquals(3, payment.getItems().size());
        assertEquals(17.5f, payment.getBalance_after(), 0.001);
        Wallet wallet = DataManager.getInstance().getWallet(1);
        assertEquals(0f, wallet.getTicket_balance(), 0.001);
        assertEquals(17.5f, wallet.getCash_balance(), 0.001);
        assertTrue(spoken().contains(main.getString(R.string.payment_confirm)));
        // The receipt may arrive later, so awaitTrue polls until the printed text holds both the
        // guid and the total line, once its non-breaking spaces are turned into plain ones.
        awaitTrue(() -> receipts().contains(payment.getGuid()) && receipts().replace('\u00a0', ' ').contains("TOTALE  12,50 €"));
        assertNull(DataManager.getInstance().getCurrentCard());   // paid: the card goes
        // After payment the screen returns to the card reader of tab 1.
        assertTrue(main.mTabStacker.getCurrentTopFragment() instanceof ReadCardFragment);

        // A guest (extra for billing) is billed only the meal due row that the screen adds.
        Wallet guest = DataManager.getInstance().getDefaultDbInstance().copyFromRealm(DataManager.getInstance().getWallet(3));
        guest.setCash_balance(1f);   // its minimum is -10: the bonus pays the rest
        // The wallet is changed on a copy taken out of Realm and saved back through saveWallets,
        // since a managed Realm object can only be changed inside a write transaction.
        DataManager.getInstance().saveWallets(Collections.singletonList(guest));
        meal = readCard("02000200");
        chooseMeal(0);
        add(meal, "Primo");
        // After adding one Primo the list holds two rows, the second with id 9999, and the total
        // of 1,50 € is not the meal's 6,50 €.
        assertEquals(2, meal.adapter.getItemCount());
        assertEquals(9999, meal.adapter.getItem(1).getId());
        assertEquals("1,50 €", shown(meal.total_cost));
        meal.confirmButton.performClick();
        idle();
        // Role code 20 picks the guest's payment from the type-1 list, which still holds the
        // earlier payment of this test.
        Transaction billed = today(1).stream().filter(t -> t.getRole_code().equals("20")).findFirst().get();
        assertEquals(1f, billed.getCash_amount(), 0.001);
        // Of the 1,50 € due, the 1,00 € of cash goes first and the remaining 0,50 € comes from the
        // bonus, which drops to −0,50 €, still above the −10 minimum.
        assertEquals(0.5f, billed.getBonus_amount(), 0.001);
        assertEquals(-0.5f, DataManager.getInstance().getWallet(3).getBonus_balance(), 0.001);
    }

    @Test
    public void paymentIsRefusedBeyondTheBalanceWithoutAMealAndPastTheAllowedScannings() throws Exception {
        ModifyMealFragment meal = readCard("01000124");   // cash 5
        // Meal 1 with a Primo and a Secondo costs more than those 5,00 €, so the payment is
        // refused.
        chooseMeal(1);
        add(meal, "Primo", "Secondo");
        meal.confirmButton.performClick();
        idle();
        // A refused payment saves no transaction and speaks the insufficient-balance message. It
        // also leaves the card on screen and its cash untouched.
        assertTrue(today(1).isEmpty());
        assertTrue(spoken().contains(main.getString(R.string.insufficient_prepaid_balance)));
        assertEquals("01000124", DataManager.getInstance().getCurrentCard().getUnique_card_number());
        assertEquals(5f, DataManager.getInstance().getWallet(2).getCash_balance(), 0.001);

        // Two payments a day are allowed for the role; the third read is refused.
        main.iconRemove.performClick();
        // Each round reads the card again, picks meal 1 and pays for an Acqua; both rounds
        // succeed, as the count of 2 below shows.
        for (int i = 0; i < 2; i++) {
            meal = readCard("01000124");
            chooseMeal(1);
            add(meal, "Acqua");
            meal.confirmButton.performClick();
            idle();
        }
        readCard("01000124");
        // The third read is refused at the card itself: no new payment, the card is cleared and
        // the limit message is spoken.
        assertEquals(2, today(1).size());
        assertNull(DataManager.getInstance().getCurrentCard());
        assertTrue(spoken().contains("Raggiunto il limite massimo di passaggi della carta!"));

        // Closing the meal list without a meal removes the card.
        readCard("01000123");
        // Reading 01000123 opened the meal list, so the latest dialog is that list, and its
        // negative button closes it with no meal chosen.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertNull(DataManager.getInstance().getCurrentCard());
        assertTrue(main.mTabStacker.getCurrentTopFragment() instanceof ReadCardFragment);
    }

    @Test
    public void cashRechargeCreditsTheWalletAndPrintsTheReceipt() throws Exception {
        RechargeFragment recharge = rechargeCard("01000123");
        assertEquals("#01000123", recharge.cardNumber.getText().toString());
        // The expected balance is built with String.format and the default locale, the same way
        // the screen builds it.
        assertEquals("+ € " + String.format("%.2f", 30f), recharge.saldo.getText().toString());
        recharge.mView.findViewById(R.id.button_recharge_with_cash).performClick();
        idle();
        MaterialDialog dialog = dialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();   // no amount
        assertTrue(dialog.isShowing());
        // An empty amount keeps the dialog open and sets the not-valid error on the field.
        assertEquals(main.getString(R.string.not_valid_amount), recharge.amountEditText.getError().toString());

        // The field turns keys into a money amount: the digits 1, 0, 0, 0 read as cents make
        // €10.00, and the x leaves no trace.
        for (String key : new String[]{"1", "x", "0", "0", "0"}) recharge.amountEditText.append(key);
        assertEquals("€10.00", recharge.amountEditText.getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Transaction cash = today(2).get(0);
        assertEquals(10f, cash.getCash_amount(), 0.001);
        // The balance after is the whole 40,00 €, that is 30,00 € of cash plus 10,00 € of tickets,
        // while the wallet's cash goes from 20,00 € to 30,00 €.
        assertEquals(40f, cash.getBalance_after(), 0.001);
        assertEquals(30f, DataManager.getInstance().getWallet(1).getCash_balance(), 0.001);
        awaitTrue(() -> receipts().contains(cash.getGuid()));

        // Back in tab 1 with the card, its new balance is on screen.
        assertEquals(MainActivity.TAB1, main.mTabStacker.getCurrentTabName());
        // The cast holds because, after the recharge, tab 1 shows the meal screen of the card
        // still read.
        ModifyMealFragment meal = (ModifyMealFragment) main.mTabStacker.getCurrentTopFragment();
        assertEquals("40,00 €", shown(meal.balance));
    }

    @Test
    public void ticketRechargeCountsEachTicketOnceAndTheSyncSendsThem() throws Exception {
        RechargeFragment recharge = rechargeCard("01000123");
        recharge.mView.findViewById(R.id.button_recharge_with_ticket).performClick();
        idle();
        MaterialDialog dialog = dialog();
        for (String code : new String[]{"TK0001", "TK0001", "TK0002"}) main.onBarcodeScan(code);
        // TK0001 is scanned twice, but the repeat is refused and spoken as already read, so the
        // counter shows 2.
        assertEquals(main.getString(R.string.readed_tickets) + " 2", recharge.readedTickets.getText().toString());
        assertTrue(spoken().contains(main.getString(R.string.already_read_ticket)));
        // The amount per ticket is typed as 520, which becomes 5,20 €; for two tickets that makes
        // the 10,40 € checked below.
        recharge.amountTickets.setText("520");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        Transaction tickets = today(3).get(0);
        assertEquals(10.4f, tickets.getTicket_amount(), 0.001);
        // The ticket credit goes from 10,00 € to 10,00 + 10,40 = 20,40 €.
        assertEquals(20.4f, DataManager.getInstance().getWallet(1).getTicket_balance(), 0.001);
        awaitTrue(() -> receipts().contains(tickets.getGuid()));
        // Each ticket waits for the sync with the guid of its recharge and its own 5,20 €.
        List<Ticket> saved = DataManager.getInstance().getTicketlistToSyncList();
        assertEquals(2, saved.size());
        assertEquals(tickets.getGuid(), saved.get(0).getTransaction_guid());
        assertEquals(5.2f, saved.get(0).getAmount(), 0.001);

        runStartedServices();   // the sync the recharge started
        // Once sent, the tickets leave the to-sync list and the recharge is marked synced.
        assertTrue(DataManager.getInstance().getTicketlistToSyncList().isEmpty());
        assertTrue(DataManager.getInstance().getTransaction(tickets.getGuid()).isSync());

        // OK before any ticket records nothing; tickets of a cancelled dialog are not a cash recharge
        recharge = rechargeCard("01000123");
        recharge.mView.findViewById(R.id.button_recharge_with_ticket).performClick();
        idle();
        dialog = dialog();
        recharge.amountTickets.setText("520");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // OK with no ticket read keeps the dialog open and saves nothing.
        assertTrue(dialog.isShowing());
        main.onBarcodeScan("TK0003");
        // TK0003 is scanned and the dialog is then cancelled, so that ticket must not be kept.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        recharge.mView.findViewById(R.id.button_recharge_with_cash).performClick();
        idle();
        // The cash dialog gets its own 1000, that is 10,00 €, unrelated to the ticket amount left
        // from the cancelled dialog.
        recharge.amountEditText.setText("1000");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // There is still only one ticket recharge, the cash recharge holds exactly 10,00 €, and
        // nothing from TK0003 waits for sync.
        assertEquals(1, today(3).size());
        assertEquals(10f, today(2).get(0).getCash_amount(), 0.001);
        assertTrue(DataManager.getInstance().getTicketlistToSyncList().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private <T> T readCard(String number) {
        main.onMagStripeRead(number);
        idle();
        return (T) main.mTabStacker.getCurrentTopFragment();
    }

    private RechargeFragment rechargeCard(String number) {
        // Switching to tab 2 first makes the card read open RechargeFragment instead of the meal
        // screen.
        main.changeTab(MainActivity.TAB2);
        idle();
        return readCard(number);
    }

    /** The text on screen, with the non-breaking space of the euro format as a plain one. */
    private static String shown(TextView view) {
        return view.getText().toString().replace('\u00a0', ' ');
    }

    private static MaterialDialog dialog() {
        // Only the most recent dialog is returned, so a call made after another dialog opens acts
        // on that newer one.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void chooseMeal(int position) {
        // Clicks the row at that adapter position in the meal dialog's list; the row must already
        // be laid out, as findViewHolderForAdapterPosition returns null otherwise.
        dialog().getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void add(ModifyMealFragment meal, String... articles) {
        for (String article : articles) {
            // Buttons match on text that starts with the name followed by a newline, so only a
            // whole first line matches. Each name given clicks every button that matches it, and a
            // repeated name clicks again.
            for (int i = 0; i < meal.buttonsContainer.getChildCount(); i++) {
                Button button = (Button) meal.buttonsContainer.getChildAt(i);
                if (button.getText().toString().startsWith(article + "\n")) button.performClick();
            }
        }
    }

    private static List<Transaction> today(int type) {
        Filter filter = new Filter();
        // Only the type id is set on the Filter; 1 gives payments, 2 cash recharges and 3 ticket
        // recharges in these tests.
        filter.setType_id(type);
        return DataManager.getInstance().getTransactionList(filter);
    }

    private static List<String> spoken() {
        // All texts spoken by the latest TextToSpeech instance, so contains() finds a message
        // spoken at any earlier step.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }
}
