/*
 * Sends receipts through PrinterManager and reads back what the printer wrote to
 * printer-output.txt. Before each test, discoverPrinter sets a plain activity as the current
 * context, switches the printing settings on, marks the printer online, deletes the previous
 * output and waits until discovery has filled printerConnectionString. A print is judged finished
 * once the success toast appears, and only then is the receipt text read. Other tests change one
 * setting or the printer state and check that nothing is written or that a line is left out.
 */
package it.fensavo.gocard.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.epson.epos2.printer.Printer;
import com.pixplicity.easyprefs.library.Prefs;

import io.realm.RealmList;

import it.fensavo.gocard.App;
import it.fensavo.gocard.AppHarness;
import it.fensavo.gocard.R;
import it.fensavo.gocard.model.TransItem;
import it.fensavo.gocard.model.Transaction;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Receipts through PrinterManager to the printer stand-in, which writes them to printer-output.txt. */
public class PrinterManagerTest extends AppHarness {

    private File output;
    private PrinterManager printer;

    @Before
    public void discoverPrinter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // PrinterManager shows toasts and dialogs through the current context, so an activity is
        // set before any print.
        App.setCurrentContext(activity);
        Prefs.putBoolean("key_print", true);
        Prefs.putBoolean("key_print_card_number", true);
        Prefs.putBoolean("key_print_transaction_total", true);
        Printer.online = true;
        output = new File(activity.getExternalFilesDir(null), "printer-output.txt");
        // Deleting the old output lets a test check that nothing at all was printed.
        output.delete();
        printer = PrinterManager.getInstance();
        // Printing is only tried once discovery has set a connection string; earlier prints could
        // fail.
        awaitTrue(() -> !printer.printerConnectionString.isEmpty());
    }

    private static boolean toasted(int resId) {
        // Compares the string of the resource with the latest toast, so an older toast with the
        // same text would also match.
        return Utils.getString(resId).equals(ShadowToast.getTextOfLatestToast());
    }

    private Transaction payment() {
        Transaction t = new Transaction("S01", "T01", 1);
        t.setShop_name("Mensa Centrale");
        t.setCard_number("CARD-7781");
        RealmList<TransItem> items = new RealmList<>();
        String[] names = {"Primo piatto", "Acqua"};
        float[] prices = {3f, 1.25f};
        for (int i = 0; i < names.length; i++) {
            TransItem item = new TransItem();
            item.setName(names[i]);
            item.setPrice(prices[i]);
            items.add(item);
        }
        t.setItems(items);
        return t;
    }

    private String printed(Transaction t) throws Exception {
        printer.printTransactionReceipt(t);
        // Waiting for the success toast makes sure the receipt is fully written before it is read.
        awaitTrue(() -> toasted(R.string.printer_print_success));
        return receipts();
    }

    @Test
    public void paymentReceiptHoldsCardItemsAndTotal() throws Exception {
        Transaction t = payment();
        String text = printed(t);
        assertTrue(text.startsWith("[image "));
        assertTrue(text.contains("S01 Mensa Centrale\n"));
        assertTrue(text.contains("NUMERO CARTA\nCARD-7781\n"));
        for (TransItem item : t.getItems()) {
            String price = item.getEuroPrice();
            // Each item line is 30 columns: name, spaces, then price on the right, e.g. "Acqua"
            // gets 25 minus the price's length in spaces.
            assertTrue(text.contains(item.getName() + " ".repeat(30 - item.getName().length() - price.length()) + price + "\n"));
        }
        // The total 4.25 is 3 + 1.25 of the two items.
        assertTrue(text.contains("TOTALE") && text.contains(Utils.euroValue(4.25f) + "\n"));
        assertTrue(text.endsWith("Scontrino non fiscale\n\n[cut]\n\n"));
    }

    @Test
    public void cardNumberSettingOffLeavesItsLineOut() throws Exception {
        Prefs.putBoolean("key_print_card_number", false);
        String text = printed(payment());
        assertFalse(text.contains("NUMERO CARTA"));
        assertFalse(text.contains("CARD-7781"));
        assertTrue(text.contains("TOTALE"));
    }

    @Test
    public void printingTurnedOnAfterTheManagerWasMadeBuildsItsPrinter() throws Exception {
        Field instance = PrinterManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static instance to null makes getInstance build a new manager under
        // the settings that follow.
        instance.set(null, null);
        Prefs.putBoolean("key_print", false);
        printer = PrinterManager.getInstance();   // made with printing off: no printer yet
        Prefs.putBoolean("key_print", true);
        printer.printTransactionReceipt(payment());   // builds it, and discovery starts
        // The first print only builds the printer and starts discovery; the second, after
        // discovery, is the one expected to come out.
        awaitTrue(() -> !printer.printerConnectionString.isEmpty());
        assertTrue(printed(payment()).contains("NUMERO CARTA\nCARD-7781\n"));
    }

    @Test
    public void aReceiptThatCannotBeBuiltOrAnEmptyListLeavesNoProgressDialog() throws Exception {
        Transaction t = payment();
        t.getItems().get(0).setName("Primo piatto con contorno e pane");
        t.getItems().get(0).setPrice(1000f);   // name and price too long for the 30 columns of a line
        printer.printTransactionReceipt(t);
        idle();
        // A receipt that cannot be laid out must close or never leave its progress dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        printer.printTransactionList(new ArrayList<Transaction>());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither the bad receipt nor the empty list wrote any output.
        assertFalse(output.exists());
    }

    @Test
    public void offlinePrinterShowsItsErrorAndPrintsNothing() throws Exception {
        Printer.online = false;
        printer.printTransactionReceipt(payment());
        // With the printer offline, the offline error toast is expected and no file is written.
        awaitTrue(() -> toasted(R.string.printer_error_offline));
        assertFalse(output.exists());
    }
}
