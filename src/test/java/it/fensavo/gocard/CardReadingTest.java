/*
 * Each test logs in and runs the first sync through AppHarness, then feeds a card to the app as an
 * operator would: key events from a keyboard-wedge reader, a button card, the search list, or the
 * camera scanner's callback. The shared DataManager singleton is the main check: it should hold
 * the card that was read. The tests also check the card text shown and the fragment on top of tab
 * 1. Every helper that drives the UI idles the main looper before returning, so posted work is
 * finished before the test asserts.
 */
package it.fensavo.gocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.vision.barcode.Barcode;
import com.pixplicity.easyprefs.library.Prefs;

import it.fensavo.gocard.fragment.BarcodeScannerFragment;
import it.fensavo.gocard.fragment.CardFragment;
import it.fensavo.gocard.fragment.ModifyMealFragment;
import it.fensavo.gocard.fragment.ReadCardFragment;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.TripleDES;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Tab 1 and the login screen: a card read by stripe, barcode, QR code, button, search list and camera. */
public class CardReadingTest extends AppHarness {

    /** Types keys as a keyboard-wedge reader does, through the activity's dispatchKeyEvent. */
    private static void swipe(Activity activity, String keys) {
        // VIRTUAL_KEYBOARD gives the down and up events, with shift where needed, for each
        // character; getEvents returns null for a character it cannot map, and the loop would then
        // fail.
        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(keys.toCharArray())) {
            activity.dispatchKeyEvent(event);
        }
        // Runs whatever the key handling posted, so the read card or toast is in place when the
        // caller checks.
        idle();
    }

    /** The operator leaves for another screen and comes back: the activity and its fragments pause and resume. */
    private static void pauseAndResume(Activity activity) {
        // Pause comes before resume, as the system orders them, so fragments that react to
        // onResume do their work a second time.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** How many log lines hold text: each of the test run's Logger adapters writes one a call. */
    private static long logged(String text) {
        // ShadowLog keeps every line of the test so far, so the count includes lines from earlier
        // screens of the same test.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(text)).count();
    }

    private static String currentCard() {
        // Null after removeCard, a refused read, or before any read.
        Card card = DataManager.getInstance().getCurrentCard();
        return card == null ? null : card.getUnique_card_number();
    }

    /** The card is current and the meal screen is on top of tab 1. */
    private static void assertCardRead(MainActivity main, String card) {
        assertEquals(card, currentCard());
        assertEquals(card, main.text_card.getText().toString());
        assertTrue(main.mTabStacker.getCurrentTopFragment() instanceof ModifyMealFragment);
    }

    private static ReadCardFragment removeCard(MainActivity main) {
        main.findViewById(R.id.icon_remove).performClick();
        idle();
        // The cast fails if removing the card leaves anything but the read-card screen on top.
        return (ReadCardFragment) main.mTabStacker.getCurrentTopFragment();
    }

    private static String qrCode(long millisAgo) throws Exception {
        // The date is to the minute with its zone offset, moved back by millisAgo: 60 * 1000 gives
        // a code one minute old, which is read, while 6 * 60 * 1000 gives one six minutes old,
        // which is refused.
        String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ").format(new Date(System.currentTimeMillis() - millisAgo));
        // The tests expect this code to read as card 01000124.
        return "QRGOCARD###" + new TripleDES("REPLACE_WITH_24BYTE_KEY!", "IV_PLACE").encryptText("QRGOCARD###" + date + "###91-000124");
    }

    @Test
    public void cardSwipeOnTheLoginScreenLogsTheOperatorIn() throws Exception {
        // After logout, LoginActivity is the next started activity, and launchNext picks it up.
        loginAndSync().logout();   // the first sync stored the terminal's stripe delimiters ; and ?
        LoginActivity login = (LoginActivity) launchNext();
        swipe(login, ";0000000000?");
        awaitTrue(login::isFinishing);
        assertEquals("0000000000", DataManager.getInstance().getLoggedUser().getUsername());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String token = DataManager.getInstance().getToken();   // neither the stripe (the password) nor the token is logged
        // This checks every log line of the run, including those from the first login and sync.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("0000000000") || l.msg.contains(token)));
    }

    @Test
    public void keyboardWedgeReadsAStripeAndABarcode() throws Exception {
        MainActivity main = loginAndSync();
        swipe(main, ";01000123?");
        assertCardRead(main, "01000123");
        // The digits swiped are 91000124, but the card expected is 01000124.
        swipe(main, ";91000124?");   // the next card takes the place of the first
        assertCardRead(main, "01000124");

        removeCard(main);
        swipe(main, "**");   // a stray delimiter before the code
        // With barcode delimiters the code is only shown in a toast, so no card becomes current.
        swipe(main, "*01000123**");   // barcode delimiters: a barcode, not a stripe
        assertEquals("01000123", ShadowToast.getTextOfLatestToast());
        assertNull(currentCard());
    }

    @Test
    public void encryptedQrCodeReadsTheCard() throws Exception {
        MainActivity main = loginAndSync();
        swipe(main, "*" + qrCode(60 * 1000) + "**");
        assertCardRead(main, "01000124");
    }

    @Test
    public void buttonCardAndRepeatButtonReadTheirCard() throws Exception {
        // Set before loginAndSync, so the preference holds from the first screen on.
        Prefs.putBoolean("key_repeat_button", true);
        MainActivity main = loginAndSync();
        ReadCardFragment read = (ReadCardFragment) main.mTabStacker.getCurrentTopFragment();
        assertEquals(View.VISIBLE, read.rightColumn.getVisibility());
        assertEquals(View.GONE, read.buttonRepeatCard.getVisibility());
        Button verdi = null;
        // Starts at index 1, skipping the title, and keeps the last button labelled Verdi Anna; if
        // none matches, verdi stays null and the click throws.
        for (int i = 1; i < read.buttonsContainer.getChildCount(); i++) {
            Button button = (Button) read.buttonsContainer.getChildAt(i);
            if (button.getText().toString().equals("Verdi Anna")) verdi = button;
        }
        assertEquals(3, read.buttonsContainer.getChildCount());   // the title and two button cards
        verdi.performClick();
        idle();
        assertCardRead(main, "01000124");

        read = removeCard(main);
        // The repeat button was hidden before any read and shows once a card has been read and
        // removed.
        assertEquals(View.VISIBLE, read.buttonRepeatCard.getVisibility());
        read.buttonRepeatCard.performClick();
        idle();
        assertCardRead(main, "01000124");
    }

    @Test
    public void searchListPicksACard() throws Exception {
        MainActivity main = loginAndSync();
        ((ReadCardFragment) main.mTabStacker.getCurrentTopFragment()).buttonSearchCard.performClick();
        idle();
        CardFragment search = (CardFragment) main.mTabStacker.getCurrentTopFragment();
        // With no search text, all three cards are listed.
        assertEquals(3, search.recyclerView.getAdapter().getItemCount());
        pauseAndResume(main);   // back from another screen: the list resumes again
        search.searchText.setText("nessuno");
        idle();
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());
        assertEquals(View.GONE, search.recyclerView.getVisibility());
        // Both counts include one line per Logger adapter, so the adapter count cancels out: the
        // search ran once for each time the list view was created.
        assertEquals(logged("[FRAGMENT - CardFragment] onCreateView"), logged("[SEARCH] nessuno"));   // one query a key
        search.searchText.setText("verdi");
        idle();
        assertEquals(View.VISIBLE, search.recyclerView.getVisibility());
        assertEquals(1, search.recyclerView.getAdapter().getItemCount());
        search.recyclerView.getChildAt(0).performClick();
        idle();
        assertCardRead(main, "01000124");
        // The meal screen took the search screen's place: the tab holds two fragments, with the
        // meal screen on top.
        assertEquals(2, main.mTabStacker.getCurrentTabSize());
    }

    @Test
    public void cameraScannerHandsTheCodeBackToTheReadCardScreen() throws Exception {
        Prefs.putBoolean("key_barcode_scanner", true);
        MainActivity main = loginAndSync();
        ((ReadCardFragment) main.mTabStacker.getCurrentTopFragment()).buttonBarcodeScanner.performClick();
        idle();
        BarcodeScannerFragment scanner = (BarcodeScannerFragment) main.mTabStacker.getCurrentTopFragment();
        // Calls the detector's callback directly, with the same value for both of the Barcode's
        // texts.
        scanner.barcodeCapture.onBarcodeDetected(new Barcode("01000123", "01000123"));
        idle();
        assertCardRead(main, "01000123");
        assertEquals(2, main.mTabStacker.getCurrentTabSize());
    }

    @Test
    public void blacklistedOrUnknownCardsAndAnExpiredQrCodeAreRefused() throws Exception {
        MainActivity main = loginAndSync();
        // Each pair is what is swiped and the toast expected; after each one, no card is current
        // and the read screen stays on top.
        String[][] refused = {
                {";01000999?", "Carta in blacklist!"},
                {";55000123?", "Codice ruolo non valido: impossibile decodificare la carta!"},
                {";123?", "Nessun regola di decodifica impostata: impossibile decodificare la carta!"}};
        for (String[] card : refused) {
            swipe(main, card[0]);
            assertEquals(card[1], ShadowToast.getTextOfLatestToast());
            assertNull(currentCard());
            assertTrue(main.mTabStacker.getCurrentTopFragment() instanceof ReadCardFragment);
        }

        // Passed straight to onBarcodeScan, a code six minutes old gets an alert dialog rather
        // than a toast.
        main.onBarcodeScan(qrCode(6 * 60 * 1000));
        idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        // The dialog's message is the first child of its content view.
        View text = ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(main.getString(R.string.qrcode_expired), ((TextView) text).getText().toString());
        assertNull(currentCard());
    }
}
