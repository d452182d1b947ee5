/*
 * Tests the login through LoginActivity and the syncs of BackgroundService that follow, checking
 * what DataManager holds afterwards. The first test checks what the first sync stores, and another
 * checks that a wrong password leaves no user. The last two save or alter local data, ask
 * MainActivity for a forced sync and run the started service, then check that a pending
 * transaction is marked sent, or that a token the back end does not take ends in a logout.
 */
package it.fensavo.gocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.utility.DataManager;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login against the back-end stand-in, and the syncs of BackgroundService that follow. */
public class LoginSyncTest extends AppHarness {

    @Test
    public void loginThenFirstSyncFillsTheDatabase() throws Exception {
        // loginAndSync returns the MainActivity reached after the login, so every value below is
        // what that login and its sync left in DataManager.
        MainActivity main = loginAndSync();
        DataManager dm = DataManager.getInstance();
        assertEquals("Mario", dm.getLoggedUser().getName());
        assertFalse(dm.getToken().isEmpty());
        assertEquals("T001", dm.getCurrentTerminal().getCode());
        assertEquals("S001", dm.getCurrentShop().getCode());
        assertEquals(2, dm.getBosDataList().size());
        assertEquals(4, dm.getArticleList().size());
        assertEquals(3, dm.getMealList().size());
        assertEquals(3, dm.getWallets().size());
        assertEquals(3, dm.getCards().size());
        assertEquals("01000999", dm.getCardBlackList().get(0).getUnique_card_number());
        // Only the prefix of the last-sync label is compared, since the time it carries differs on
        // every run.
        assertTrue(main.lastSync.getText().toString().startsWith(main.getString(R.string.last_sync)));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = login("operatore", "sbagliata");
        assertEquals(activity.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        // A refused login leaves the login screen open, so the operator can try again.
        assertFalse(activity.isFinishing());
        assertNull(DataManager.getInstance().getLoggedUser());
    }

    @Test
    public void pendingTransactionIsSentAndMarkedSynced() throws Exception {
        MainActivity main = loginAndSync();
        main.onMagStripeRead("01000123");   // the card the transaction is for
        Transaction payment = new Transaction();
        payment.setGuid("PENDING-1");
        payment.setTransaction_type_id(1);
        payment.setDatetime(new Date());
        payment.setAmount(6.5f);
        // A transaction saved locally starts unsynced, so the flag can only turn true through the
        // forced sync below.
        DataManager.getInstance().saveTransaction(payment);
        assertFalse(DataManager.getInstance().getTransaction("PENDING-1").isSync());

        main.startBackgroundService("forceSync");
        // startBackgroundService only asks for the service; runStartedServices runs it, so the
        // sync has ended before isSync is read.
        runStartedServices();
        assertTrue(DataManager.getInstance().getTransaction("PENDING-1").isSync());
    }

    @Test
    public void expiredTokenLogsOut() throws Exception {
        MainActivity main = loginAndSync();
        // The stored token is replaced with a value the back end does not accept, so the next sync
        // must fail on it.
        DataManager.getInstance().saveToken("scaduto");
        main.startBackgroundService("forceSync");
        runStartedServices();
        // awaitTrue waits for the finish instead of checking once, and only then is the next
        // started activity read.
        awaitTrue(main::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(DataManager.getInstance().getLoggedUser());
    }
}
