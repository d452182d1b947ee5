package it.fensavo.gocard.utility;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.epson.epos2.printer.Printer;
import com.pixplicity.easyprefs.library.Prefs;

import io.realm.RealmList;

import it.fensavo.gocard.App;
import it.fensavo.gocard.R;
import it.fensavo.gocard.model.TransItem;
import it.fensavo.gocard.model.Transaction;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Receipts through PrinterManager to the printer stand-in, which writes them to printer-output.txt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PrinterManagerTest {

    private File receipts;
    private PrinterManager printer;

    @Before
    public void discoverPrinter() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        App.setCurrentContext(activity);
        Prefs.putBoolean("key_print", true);
        Prefs.putBoolean("key_print_card_number", true);
        Prefs.putBoolean("key_print_transaction_total", true);
        Printer.online = true;
        receipts = new File(activity.getExternalFilesDir(null), "printer-output.txt");
        receipts.delete();
        Field instance = PrinterManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        printer = PrinterManager.getInstance();
        await(() -> !printer.printerConnectionString.isEmpty());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean toasted(int resId) {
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
        await(() -> toasted(R.string.printer_print_success));
        return new String(Files.readAllBytes(receipts.toPath()), StandardCharsets.UTF_8);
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
            assertTrue(text.contains(item.getName() + " ".repeat(30 - item.getName().length() - price.length()) + price + "\n"));
        }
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
    public void offlinePrinterShowsItsErrorAndPrintsNothing() throws Exception {
        Printer.online = false;
        printer.printTransactionReceipt(payment());
        await(() -> toasted(R.string.printer_error_offline));
        assertFalse(receipts.exists());
    }
}
