/*
 * Base activity that keeps the screen on and ties the local web server hooks to resume and pause.
 * It also watches every key press to pick out codes that arrive as typed characters between
 * delimiters. Each key-down character is appended to a private buffer. The text between the
 * barcode delimiters goes to onBarcodeScan, and when no such pair is found the magstripe
 * delimiters are tried and the text between them goes to onMagStripeRead. Subclasses override
 * these two callbacks and the two server methods, which here only show a toast or return false.
 */
package it.fensavo.gocard.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import it.fensavo.gocard.utility.LocalWebServer;
import it.fensavo.gocard.utility.Utils;

import org.apache.commons.lang3.StringUtils;

public class BaseActivity extends AppCompatActivity {

    public AppCompatActivity mContext;

    /**
     * Static, so every activity instance shares it. onPause resets it to false whatever
     * stopLocalWebServer returns.
     */
    public static boolean isLocalWebServerStarted = false;

    public LocalWebServer localWebServer;

    /**
     * Collects typed characters until a delimited code is found. The two read callbacks clear it,
     * and an empty match cuts it back.
     */
    private String buffer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("[ACTIVITY - BaseActivity] onCreate");

        super.onCreate(savedInstanceState);

        // Starting from "" matters because appending a char to a null String would begin the
        // buffer with the text "null".
        buffer = "";

        // Keep Screen Awake
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        Logger.d("[ACTIVITY - BaseActivity] onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Logger.d("[ACTIVITY - BaseActivity] onResume");
        super.onResume();

        startLocalWebServer();
    }

    @Override
    protected void onPause() {
        Logger.d("[ACTIVITY - BaseActivity] onPause");
        super.onPause();

        stopLocalWebServer();
        isLocalWebServerStarted = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are counted, so each key press adds one character. The event always
        // goes on to super, so views still receive every key.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            char c = (char) keyEvent.getUnicodeChar();

            if (c != 0) { //only keys that produce a character
                buffer += c;
            }

            try {
                String barcodeStartDelimiter = Prefs.getString("barcode_start_delimiter", BaseConstants.BARCODE_START_DELIMITER);
                String barcodeEndDelimiter = Prefs.getString("barcode_end_delimiter", BaseConstants.BARCODE_END_DELIMITER);

                // The defaults replace the preferences only when both delimiters are empty. A
                // single empty delimiter is kept as set.
                if ((barcodeStartDelimiter.isEmpty()) && (barcodeEndDelimiter.isEmpty())) {
                    barcodeStartDelimiter = BaseConstants.BARCODE_START_DELIMITER;
                    barcodeEndDelimiter = BaseConstants.BARCODE_END_DELIMITER;
                }

                // "nl" stands for a line separator delimiter
                if (barcodeStartDelimiter.equals("nl")) {
                    barcodeStartDelimiter = System.getProperty("line.separator");
                }
                if (barcodeEndDelimiter.equals("nl")) {
                    barcodeEndDelimiter = System.getProperty("line.separator");
                }

                // substringBetween returns null when either delimiter is missing, so the isEmpty
                // call below throws and the catch block tries the magstripe delimiters. With the
                // defaults "*" and "**", the buffer "*123*" has no "**" after the first "*" and
                // gives null, while "*123**" gives "123".
                String buffer_tmp = StringUtils.substringBetween(buffer, barcodeStartDelimiter, barcodeEndDelimiter);

                // With "***" typed, "**" follows the first "*" straight away, giving an empty
                // result, and the buffer is cut back to "*".
                if (!buffer_tmp.isEmpty()) {
                    onBarcodeScan(buffer_tmp);
                } else {
                    // delimiters with nothing between them (a stray one before a code): start
                    // again, from the last key when it may open the next code
                    buffer = buffer.endsWith(barcodeStartDelimiter) ? barcodeStartDelimiter : "";
                }

            } catch (Exception e) {
                try {
                    String magStripeStartDelimiter = Prefs.getString("magstripe_start_delimiter", BaseConstants.MAGSTRIPE_START_DELIMITER);
                    String magStripeEndDelimiter = Prefs.getString("magstripe_end_delimiter", BaseConstants.MAGSTRIPE_END_DELIMITER);

                    if ((magStripeStartDelimiter.isEmpty()) && (magStripeEndDelimiter.isEmpty())) {
                        magStripeStartDelimiter = BaseConstants.MAGSTRIPE_START_DELIMITER;
                        magStripeEndDelimiter = BaseConstants.MAGSTRIPE_END_DELIMITER;
                    }

                    // "nl" stands for a line separator delimiter
                    if (magStripeStartDelimiter.equals("nl")) {
                        magStripeStartDelimiter = System.getProperty("line.separator");
                    }
                    if (magStripeEndDelimiter.equals("nl")) {
                        magStripeEndDelimiter = System.getProperty("line.separator");
                    }

                    // The same matching, with "???" as both default delimiters: "???AB" gives null
                    // and "???AB???" gives "AB". A null here is swallowed by the inner catch, and
                    // the key is simply passed on.
                    String buffer_tmp = StringUtils.substringBetween(buffer, magStripeStartDelimiter, magStripeEndDelimiter);

                    if (!buffer_tmp.isEmpty()) {
                        onMagStripeRead(buffer_tmp);
                    } else {
                        buffer = buffer.endsWith(magStripeStartDelimiter) ? magStripeStartDelimiter : "";
                    }

                } catch (Exception er) {
                }
            }
        }

        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Clearing the private buffer stops the next key from matching the same code again. An
     * override that skips super keeps that text in the buffer.
     */
    public void onBarcodeScan(String barcode) {
        buffer = "";

        Utils.toast("Barcode: " + barcode, "default");
    }

    public void onMagStripeRead(String track) {
        buffer = "";

        Utils.toast("MSR: " + track, "default");
    }

    /**
     * Default hooks that start and stop nothing and return false. onResume and onPause call them
     * on every resume and pause.
     */
    public boolean startLocalWebServer() {

        //RETURN FALSE BY DEFAULT
        return false;
    }

    public boolean stopLocalWebServer() {

        //RETURN FALSE BY DEFAULT
        return false;
    }

}
