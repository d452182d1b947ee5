/*
 * Drives one receipt printer through the ePOS2 Printer: it queues receipts and reports as printer
 * commands, then sends them from a background thread. The first getInstance call starts device
 * discovery and creates the Printer when the key_print preference is on, and onDiscovery keeps the
 * first target that begins with USB or BT. Each print method checks key_print, shows a progress
 * dialog, clears and refills the printer's command buffer, then calls printData, which connects if
 * needed, checks the status and sends. The dialog is hidden on any build error, at the end of the
 * send thread, and when onPtrReceive reports a result. mPrinter, printerConnectionString and
 * isConnected are shared by all these paths.
 */
package it.fensavo.gocard.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import it.fensavo.gocard.App;
import it.fensavo.gocard.R;
import it.fensavo.gocard.base.BaseConstants;
import it.fensavo.gocard.model.TransItem;
import it.fensavo.gocard.model.Transaction;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements ReceiveListener so job results arrive in onPtrReceive, and DiscoveryListener so found
 * devices arrive in onDiscovery.
 */
public class PrinterManager implements ReceiveListener, DiscoveryListener {

    /**
     * Created lazily by getInstance; building it runs initPrinter, so discovery starts on first
     * access when printing is enabled.
     */
    private static PrinterManager instance;

    /**
     * Null until initPrinter succeeds. It stays null when key_print is off or discovery fails to
     * start, and getPrinter then retries the setup.
     */
    private Printer mPrinter;

    /**
     * Series and model are passed unchanged to the Printer constructor.
     */
    public final int printerSeries = BaseConstants.PRINTER_ID;
    public final int printerModel = 0;

    /**
     * Target chosen by onDiscovery. While it is empty, connectPrinter does not try to connect and
     * asks the user to wait.
     */
    public String printerConnectionString = "";

    /**
     * Cached link state, set after a successful connect and cleared by disconnectPrinter.
     * connectPrinter trusts it and skips connecting while it is true.
     */
    public boolean isConnected = false;

    private PrinterManager() {
        initPrinter();
    }

    /**
     * Synchronized so that two threads calling at once cannot build two managers and start
     * discovery twice.
     */
    public static synchronized PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }

    private void initPrinter() {
        // Leaves mPrinter null when printing is off. A later getPrinter call runs this again, so
        // turning the preference on takes effect at the next print.
        if (!Prefs.getBoolean("key_print", false)) return;

        if (mPrinter == null) {
            FilterOption filterOption = new FilterOption();
            filterOption.setPortType(0);
            filterOption.setBroadcast("255.255.255.255");
            filterOption.setDeviceModel(0);
            filterOption.setDeviceType(1);

            try {
                // Discovery starts before the Printer is built. If start throws, no Printer is
                // created and mPrinter stays null, so a later call retries.
                Discovery.start(App.getCurrentContext(), filterOption, this);
                mPrinter = new Printer(printerSeries, printerModel, App.getCurrentContext());
                Logger.d("[PRINTER MANAGER] Inizializzazione stampanete...");
            } catch (Exception e) {
                logAndShowEposException(e, "start");
                Logger.e(e, "[PRINTER MANAGER] Errore durante l'inizializzazione della stampante");
            }
        }
    }

    /**
     * Called once for each device found. The first target that starts with USB or BT is stored and
     * discovery is stopped; a target with any other prefix is only logged.
     */
    @Override
    public void onDiscovery(DeviceInfo deviceInfo) {
        try {
            String deviceName = deviceInfo.getDeviceName();
            String target = deviceInfo.getTarget();

            Logger.d("[PRINTER MANAGER] Nome stampante: " + deviceName);
            Logger.d("[PRINTER MANAGER] Indirizzo: " + target);

            if (StringUtils.startsWith(target, "USB") || StringUtils.startsWith(target, "BT")) { //Scelgo automaticamente la prima USB o Bluetooth
                printerConnectionString = target;
                Logger.d("[PRINTER MANAGER] Stampante selezionata: " + printerConnectionString);
                Utils.toast(Utils.getString(R.string.printer_print_ready), "default");

                // Stopping here keeps the first match. Without it, a later USB or BT device
                // reported by discovery would overwrite printerConnectionString.
                Discovery.stop();
            }
        } catch (Exception e) {
            logAndShowEposException(e, "start");
            Logger.e(e, "[PRINTER MANAGER] Errore durante il riconoscimento della stampante");
        }
    }

    /**
     * Runs initPrinter again when no Printer exists. It can still return null, for example when
     * key_print is off.
     */
    public Printer getPrinter() {
        if (mPrinter == null) initPrinter();
        return mPrinter;
    }

    /**
     * Returns true when a link already exists or was just made. With an empty target it shows a
     * wait toast and returns false. A failed connect is logged and shown, isConnected stays false,
     * and the next call tries again.
     */
    public boolean connectPrinter() {
        if (isConnected) {
            return true;
        }

        if (!printerConnectionString.isEmpty()) {
            String method = "";
            try {
                method = "connect";
                mPrinter.connect(printerConnectionString, Printer.PARAM_DEFAULT);
                isConnected = true;
                // The receive listener is registered only after a successful connect, so
                // onPtrReceive hears results only for jobs sent over this link. getInstance
                // returns this same object.
                mPrinter.setReceiveEventListener(PrinterManager.getInstance()); 
                return true;
            } catch (Exception e) {
                logAndShowEposException(e, method);
            }
        } else {
            Logger.d("[PRINTER MANAGER] Stampante non pronta...");
            Utils.toast(Utils.getString(R.string.printer_wait_for_print_ready), "default");
        }
        return false;
    }

    public void disconnectPrinter() {
        // With no Printer there is nothing to close, so the flag is reset and the method returns.
        // If disconnect throws, isConnected stays true.
        if (mPrinter == null) isConnected = false;
        if (!isConnected) return;
        String method = "";
        try {
            method = "disconnect";
            mPrinter.disconnect();
            isConnected = false;
        } catch (Exception e) {
            logAndShowEposException(e, method);
        }
    }

    /**
     * Reads the printer state over the current link. printData calls it only after connectPrinter
     * has succeeded.
     */
    private PrinterStatusInfo getPrinterStatus () {
        return mPrinter.getStatus();
    }

    /**
     * Sends the commands the caller has already queued in mPrinter, on a new thread so connecting
     * and sending do not block the caller. If connectPrinter fails, nothing is sent and the queued
     * commands stay in the buffer until the next print method clears them.
     */
    public void printData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String method = "";
                    try {
                        if (connectPrinter()) {
                            PrinterStatusInfo status = getPrinterStatus();

                            // These warnings are toasts only; printing still goes ahead when
                            // isPrintable allows it.
                            if (status != null) {
                                if (status.getPaper() == 1) { //Carta quasi finita
                                    Utils.toast(Utils.getString(R.string.printer_receipt_near_end), "default");
                                }

                                if (status.getBatteryLevel() == 1) { //Batteria quasi scarica
                                    Utils.toast(Utils.getString(R.string.printer_battery_near_end), "default");
                                }
                            }

                            // beginTransaction, sendData and endTransaction run in that order.
                            // method records the current step, so the error message names it and
                            // the catch below can recognise a failed send.
                            if (isPrintable(status)) {
                                method = "beginTransaction";
                                mPrinter.beginTransaction();

                                method = "sendData";
                                mPrinter.sendData(Printer.PARAM_DEFAULT);

                                method = "endTransaction";
                                mPrinter.endTransaction();

                                method = "clearCommandBuffer";
                                // Clearing after a successful send leaves the buffer empty for the
                                // next job.
                                mPrinter.clearCommandBuffer();
                            } else {
                                Utils.toast(getErrorMessage(status), "default");
                            }
                        }
                    } catch (Exception e) {
                        logAndShowEposException(e, method);
                        // A failed send still ends its transaction, and the link is dropped so
                        // that the next job connects again (the printer may have gone off).
                        if (method.equals("sendData")) {
                            try {
                                mPrinter.endTransaction();
                            } catch (Exception ex) {
                                logAndShowEposException(ex, "endTransaction");
                            }
                            disconnectPrinter();
                        }
                    }
                } finally {
                    // The finally hides the progress dialog in every outcome, including a failed
                    // connect or a status that blocks printing.
                    Utils.hideProgressDialog();
                }
            }
        }).start();
    }

    /**
     * Printable only when a status exists and neither getConnection nor getOnline equals
     * Printer.FALSE. Any other value of those two counts as printable.
     */
    private boolean isPrintable(PrinterStatusInfo status) {
        if (status == null) {
            return false;
        }

        if (status.getConnection() == Printer.FALSE) {
            return false;
        } else if (status.getOnline() == Printer.FALSE) {
            return false;
        }

        return true;
    }

    /**
     * Builds one message for both the log and the toast. For an Epos2Exception with ERR_CONNECT
     * thrown in connect, the text is the "[PRINTER MANAGER] " prefix, then "Error Code", a tab and
     * ERR_CONNECT, "Method", and a tab and connect, on four lines. Any other exception uses its
     * toString.
     */
    public void logAndShowEposException(Exception e, String method){
        String msg = "";
        if(e instanceof Epos2Exception) {
            msg = String.format(
                    "%s\n\t%s\n%s\n\t%s",
                    "Error Code",
                    getEposExceptionText(((Epos2Exception) e).getErrorStatus()),
                    "Method",
                    method
            );
        }
        else {
            msg = e.toString();
        }

        msg = "[PRINTER MANAGER] " + msg;
        Logger.e(msg, method);
        Utils.toast(msg, "default");
    }

    /**
     * Maps an Epos2Exception status to its constant name. A status not listed comes back as its
     * decimal number, so 99 gives "99".
     */
    private String getEposExceptionText(int state) {
        String return_text = "";
        switch (state) {
            case Epos2Exception.ERR_PARAM:
                return_text = "ERR_PARAM";
                break;
            case Epos2Exception.ERR_CONNECT:
                return_text = "ERR_CONNECT";
                break;
            case Epos2Exception.ERR_TIMEOUT:
                return_text = "ERR_TIMEOUT";
                break;
            case Epos2Exception.ERR_MEMORY:
                return_text = "ERR_MEMORY";
                break;
            case Epos2Exception.ERR_ILLEGAL:
                return_text = "ERR_ILLEGAL";
                break;
            case Epos2Exception.ERR_PROCESSING:
                return_text = "ERR_PROCESSING";
                break;
            case Epos2Exception.ERR_NOT_FOUND:
                return_text = "ERR_NOT_FOUND";
                break;
            case Epos2Exception.ERR_IN_USE:
                return_text = "ERR_IN_USE";
                break;
            case Epos2Exception.ERR_TYPE_INVALID:
                return_text = "ERR_TYPE_INVALID";
                break;
            case Epos2Exception.ERR_DISCONNECT:
                return_text = "ERR_DISCONNECT";
                break;
            case Epos2Exception.ERR_ALREADY_OPENED:
                return_text = "ERR_ALREADY_OPENED";
                break;
            case Epos2Exception.ERR_ALREADY_USED:
                return_text = "ERR_ALREADY_USED";
                break;
            case Epos2Exception.ERR_BOX_COUNT_OVER:
                return_text = "ERR_BOX_COUNT_OVER";
                break;
            case Epos2Exception.ERR_BOX_CLIENT_OVER:
                return_text = "ERR_BOX_CLIENT_OVER";
                break;
            case Epos2Exception.ERR_UNSUPPORTED:
                return_text = "ERR_UNSUPPORTED";
                break;
            case Epos2Exception.ERR_FAILURE:
                return_text = "ERR_FAILURE";
                break;
            default:
                return_text = String.format("%d", state);
                break;
        }
        return return_text;
    }

    /**
     * Builds the text shown when isPrintable refuses to print. Each matching condition appends its
     * string resource in this order, so several problems give one joined message. When nothing
     * matches, the result is an empty string.
     */
    private String getErrorMessage(PrinterStatusInfo status) {
        String msg = "";

        if (status.getOnline() == Printer.FALSE) {
            msg += Utils.getString(R.string.printer_error_offline);
        }
        if (status.getConnection() == Printer.FALSE) {
            msg += Utils.getString(R.string.printer_error_no_response);
        }
        if (status.getCoverOpen() == Printer.TRUE) {
            msg += Utils.getString(R.string.printer_error_cover_open);
        }
        if (status.getPaper() == 2) {
            msg += Utils.getString(R.string.printer_error_receipt_end);
        }
        if (status.getPaperFeed() == Printer.TRUE || status.getPanelSwitch() == 1) {
            msg += Utils.getString(R.string.printer_error_paper_feed);
        }
        if (status.getErrorStatus() == 1 || status.getErrorStatus() == 2) {
            msg += Utils.getString(R.string.printer_error_autocutter);
            msg += Utils.getString(R.string.printer_error_need_recover);
        }
        if (status.getErrorStatus() == 3) {
            msg += Utils.getString(R.string.printer_error_unrecover);
        }
        // Error status 4 is split further by getAutoRecoverError. An auto-recover value outside 0
        // to 3 adds nothing.
        if (status.getErrorStatus() == 4) {
            if (status.getAutoRecoverError() == 0) {
                msg += Utils.getString(R.string.printer_error_overheat);
                msg += Utils.getString(R.string.printer_error_head);
            }
            if (status.getAutoRecoverError() == 1) {
                msg += Utils.getString(R.string.printer_error_overheat);
                msg += Utils.getString(R.string.printer_error_motor);
            }
            if (status.getAutoRecoverError() == 2) {
                msg += Utils.getString(R.string.printer_error_overheat);
                msg += Utils.getString(R.string.printer_error_battery);
            }
            if (status.getAutoRecoverError() == 3) {
                msg += Utils.getString(R.string.printer_error_wrong_paper);
            }
        }
        if (status.getBatteryLevel() == 0) {
            msg += Utils.getString(R.string.printer_error_battery_real_end);
        }

        return msg;
    }

    /**
     * Turns the result code delivered to onPtrReceive into user text. 0 gives the success string,
     * 13 the printing string, the other listed codes the generic error string, and any code not
     * listed, such as 11, its decimal number.
     */
    public String getEposCodeText (int state) {
        String return_text = "";
        switch (state) {
            case 0:
                return_text = Utils.getString(R.string.printer_print_success);
                break;
            case 1:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 2:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 3:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 4:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 5:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 6:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 7:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 8:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 9:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 10:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 12:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 13:
                return_text = Utils.getString(R.string.printer_printing);
                break;
            case 14:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 15:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 16:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            case 255:
                return_text = Utils.getString(R.string.printer_print_error);
                break;
            default:
                return_text = String.format("%d", state);
                break;
        }
        return return_text;
    }

    /**
     * Called by the Printer when a job sent by printData finishes. It hides the progress dialog,
     * which printData's finally also does, then logs the code text and shows it as a toast.
     */
    @Override
    public void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId) {
        Utils.hideProgressDialog();
        String msg = PrinterManager.getInstance().getEposCodeText(code);
        Logger.d("[PRINTER MANAGER]" + msg);
        Utils.toast(msg, "default");
    }

    /**
     * Queues a fixed test receipt: a centred logo, a test line, a feed and a cut, then hands off
     * to printData. With key_print off it returns before any dialog is shown.
     */
    public void printTest() {
        if (!Prefs.getBoolean("key_print", false)) return;

        Utils.showProgressDialog(Utils.getString(R.string.printer_printing));
        String method = "";

        Bitmap bitmap;
        StringBuilder strTotal;

        strTotal = new StringBuilder();

        try {
            method = "clearCommandBuffer";
            // getPrinter is used for this first call so that a missing Printer gets created. If it
            // is still null, the NullPointerException is caught below, logged, and the dialog is
            // hidden. Clearing first drops commands left over from an earlier unsent job.
            getPrinter().clearCommandBuffer();

            method = "addTextAlign";
            mPrinter.addTextAlign(Printer.ALIGN_CENTER);

            method = "addImage";
            // The logo is decoded from the app resources on each call. Its own width and height
            // are passed, so the whole bitmap is printed.
            bitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.drawable.bw_receipt);
            mPrinter.addImage(bitmap, //Immagine
                    0, //x inizio disegno
                    0, //y inizio disegno
                    bitmap.getWidth(), //Larghezza immagine
                    bitmap.getHeight(), //Altezza immagine
                    1, //Colore
                    0,
                    0,
                    Printer.PARAM_DEFAULT,
                    2
            );

            method = "addFeedLine";
            mPrinter.addFeedLine(1);

            strTotal.append("TEST DI STAMPA" + "\n");

            method = "addText";
            mPrinter.addText(strTotal.toString() + "\n");

            method = "addFeedLine";
            mPrinter.addFeedLine(1);

            method = "addCut";
            mPrinter.addCut(Printer.CUT_FEED);

            // Sending happens on another thread; from here the dialog is closed by printData or
            // onPtrReceive.
            printData();
        } catch (Exception e) {
            logAndShowEposException(e, method);
            Utils.hideProgressDialog();
        }
    }

    /**
     * Builds the receipt for one transaction in two stages. The first stage queues the header, the
     * sections chosen by preferences, the item or type block and the totals; any failure there
     * logs, hides the dialog and returns without sending. The second stage queues the footer and,
     * if that succeeds, calls printData.
     */
    public void printTransactionReceipt(Transaction transaction) {
        if (!Prefs.getBoolean("key_print", false)) return;

        Utils.showProgressDialog(Utils.getString(R.string.printer_printing));
        String method = "";

        Bitmap bitmap;
        StringBuilder strTotal;

        strTotal = new StringBuilder();

        try {
            method = "clearCommandBuffer";
            getPrinter().clearCommandBuffer();

            method = "addTextAlign";
            mPrinter.addTextAlign(Printer.ALIGN_CENTER);

            method = "addImage";
            bitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.drawable.bw_receipt);
            mPrinter.addImage(bitmap, //Immagine
                    0, //x inizio disegno
                    0, //y inizio disegno
                    bitmap.getWidth(), //Larghezza immagine
                    bitmap.getHeight(), //Altezza immagine
                    1, //Colore
                    0,
                    0,
                    Printer.PARAM_DEFAULT,
                    2
            );

            method = "addFeedLine";
            mPrinter.addFeedLine(1);

            strTotal.append(transaction.getShop_code() + " " + transaction.getShop_name() + "\n");
            strTotal.append("\n");
            mPrinter.addText(strTotal.toString());
            // Each section is queued with addText, and the builder is then emptied so the next
            // section starts from an empty string.
            strTotal.delete(0, strTotal.length());

            // Every key_print_* preference read here defaults to false, so a section appears only
            // after its preference has been turned on.
            if(Prefs.getBoolean("key_print_operator", false)) {
                strTotal.append("OPERATORE" + "\n");
                strTotal.append(transaction.getUser_name() + " " + transaction.getUser_surname() + "\n");
                strTotal.append("\n");
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());
            }

            if(Prefs.getBoolean("key_print_role_code", false)) {
                strTotal.append("CODICE RUOLO" + "\n");
                strTotal.append(transaction.getRole_code() + "\n");
                strTotal.append("\n");
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());
            }

            if(Prefs.getBoolean("key_print_card_description", false)) {
                strTotal.append("DESCRIZIONE CARTA" + "\n");
                strTotal.append(transaction.getCard_description() + "\n");
                strTotal.append("\n");
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());
            }

            if(Prefs.getBoolean("key_print_card_number", false)) {
                strTotal.append("NUMERO CARTA" + "\n");
                strTotal.append(transaction.getCard_number() + "\n");
                strTotal.append("\n");
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());
            }

            // The convention value is printed only when the transaction allows it and
            // key_print_convention_value is on. Otherwise only the code and name are printed.
            if(Prefs.getBoolean("key_print_convention", false)) {
                strTotal.append("CONVENZIONE" + "\n");
                //Se il valore della convenzione è abilitato e ne è richiesta la stampa
                if(transaction.isPrint_convention_value() && Prefs.getBoolean("key_print_convention_value", false)) {
                    strTotal.append(transaction.getConvention_code() + " " + transaction.getConvention_name() + " " + Utils.euroValue(transaction.getConvention_value()) + "\n");
                } else { //Altrimenti
                    strTotal.append(transaction.getConvention_code() + " " + transaction.getConvention_name() + "\n");
                }
                strTotal.append("\n");
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());
            }

            // getMeal is checked for null before the comparison, so a missing meal skips the
            // section instead of failing when the value is unboxed.
            if(transaction.getMeal() != null && transaction.getMeal() > 0) {
                strTotal.append("PASTO" + "\n");
                //Se il valore del pasto è abilitato e ne è richiesta la stampa
                if(transaction.isPrint_meal_value() && Prefs.getBoolean("key_print_meal_value", false)) {
                    strTotal.append(transaction.getMeal_code() + " " + transaction.getMeal_name() + " " + Utils.euroValue(transaction.getMeal_value()) + "\n");
                } else { //Altrimenti
                    strTotal.append(transaction.getMeal_code() + " " + transaction.getMeal_name() + "\n");
                }
                strTotal.append("\n");
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());
            }

            // Guid and formatted date are always printed, whatever the preferences.
            strTotal.append(transaction.getGuid() + "\n");
            strTotal.append(transaction.getForamttedDatetimeString() + "\n");
            strTotal.append("\n");
            mPrinter.addText(strTotal.toString());
            strTotal.delete(0, strTotal.length());

            // Type id 1 lists the items between dashed rules, and prints nothing when the item
            // list is empty. Every other type id prints its type name between the same rules.
            if(transaction.getTransaction_type_id() == 1) { //Pagamento
                if(!transaction.getItems().isEmpty()) {
                    strTotal.append("------------------------------" + "\n");

                    method = "addText";
                    mPrinter.addText(strTotal.toString());
                    strTotal.delete(0, strTotal.length());

                    // Each item line fills the 30 columns of the dashed rule, with the name on the
                    // left and the price flush right.
                    for(TransItem item : transaction.getItems()) {
                        String name = item.getName();
                        // A name longer than 22 characters is cut to its first 20 plus "..", 22 in
                        // all, which leaves at least 8 columns for the price.
                        if(name.length() > 22) {
                            name = name.substring(0,20) + "..";
                        }
                        // For a 5-character name and a 6-character price, lb starts as 25 spaces
                        // and is cut to 19, giving 5 + 19 + 6 = 30 characters. If name and price
                        // together exceed 30, substring throws, and the catch below abandons the
                        // receipt.
                        String lb = "                              ".substring(name.length());
                        strTotal.append(name + lb.substring(0, lb.length() - item.getEuroPrice().length()) + item.getEuroPrice() + "\n");
                    }

                    strTotal.append("------------------------------" + "\n");

                    method = "addText";
                    mPrinter.addText(strTotal.toString());
                    strTotal.delete(0, strTotal.length());
                }
            } else {
                strTotal.append("------------------------------" + "\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());

                strTotal.append(transaction.getTransaction_type_name() + "\n");

                strTotal.append("------------------------------" + "\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());
            }

            // The previous balance goes before the total and the current balance after it. Both
            // use normal size and the same right-aligned 30-column layout as the items.
            if(Prefs.getBoolean("key_print_prepaid_balance", false)) {
                method = "addTextSize";
                mPrinter.addTextSize(1, 1);

                String lb = "                              ".substring(Utils.getString(R.string.previous_balance).length());
                lb = lb.substring(0, lb.length() - Utils.euroValue(transaction.getBalance_before()).length());
                String m = Utils.getString(R.string.previous_balance) + lb + Utils.euroValue(transaction.getBalance_before()) + "\n";
                method = "addText";
                mPrinter.addText(m);
            }

            // At double width, 15 characters fill the line that 30 fill at normal size, hence the
            // 15-space base. "TOTALE" takes 6, leaving 9 for spaces and the amount, so a
            // 6-character amount gets 3 spaces.
            if(Prefs.getBoolean("key_print_transaction_total", false)) {
                method = "addTextSize";
                mPrinter.addTextSize(2, 2);

                String lb = "               ".substring("TOTALE".length());
                lb = lb.substring(0, lb.length() - Utils.euroValue(transaction.getTotal()).length());
                String m = "TOTALE" + lb + Utils.euroValue(transaction.getTotal()) + "\n";
                method = "addText";
                mPrinter.addText(m);
            }

            if(Prefs.getBoolean("key_print_prepaid_balance", false)) {
                method = "addTextSize";
                mPrinter.addTextSize(1, 1);

                String lb = "                              ".substring(Utils.getString(R.string.current_balance).length());
                lb = lb.substring(0, lb.length() - Utils.euroValue(transaction.getBalance_after()).length());
                String m = Utils.getString(R.string.current_balance) + lb + Utils.euroValue(transaction.getBalance_after()) + "\n";
                method = "addText";
                mPrinter.addText(m);
            }
        } catch (Exception e) {
            // Returning here keeps a receipt with a failed section from being sent. Its partial
            // commands stay in the buffer until the next print method clears it.
            logAndShowEposException(e, method);
            Utils.hideProgressDialog();
            return;
        }

        try {
            method = "addFeedLine";
            mPrinter.addFeedLine(1);

            // The QR symbol encodes the transaction guid. Its numeric arguments are passed to
            // addSymbol as they stand.
            if(Prefs.getBoolean("key_print_transaction_qrcode", false)) {
                method = "addSymbol";
                mPrinter.addSymbol(transaction.getGuid(), //value
                        2, //type
                        11, //level
                        6, //width
                        6, //height
                        6 //size
                );

                method = "addFeedLine";
                mPrinter.addFeedLine(1);
            }

            // Normal size is restored on every path, because the total line may have left the
            // printer at double size.
            method = "addTextSize";
            mPrinter.addTextSize(1, 1);

            // Only demo transactions get the three-line starred banner before the closing text.
            if(transaction.isDemo()) {
                method = "addText";
                mPrinter.addText("******************************" + "\n");

                mPrinter.addText("***********  DEMO  ***********" + "\n");

                mPrinter.addText("******************************" + "\n");

                method = "addFeedLine";
                mPrinter.addFeedLine(1);
            }

            method = "addText";
            mPrinter.addText("Scontrino non fiscale" + "\n");

            method = "addFeedLine";
            mPrinter.addFeedLine(1);

            method = "addCut";
            mPrinter.addCut(Printer.CUT_FEED);

            // Reached only when the whole receipt was queued without error.
            printData();
        } catch (Exception e) {
            logAndShowEposException(e, method);
            Utils.hideProgressDialog();
        }
    }

    /**
     * Prints a list report: a header built from the first transaction, one block for each
     * transaction, then the footer and a cut. As with the receipt, a header failure returns early,
     * and a failure while listing stops before printData.
     */
    public void printTransactionList(List<Transaction> tl) {
        if (!Prefs.getBoolean("key_print", false)) return;

        Utils.showProgressDialog(Utils.getString(R.string.printer_printing));
        String method = "";

        StringBuilder strTotal;

        strTotal = new StringBuilder();

        if(tl != null && !tl.isEmpty()) {
            // The header shows only the first transaction's shop and operator, whatever the other
            // entries hold.
            Transaction transaction = tl.get(0);

            try {
                method = "clearCommandBuffer";
                getPrinter().clearCommandBuffer();

                method = "addTextAlign";
                mPrinter.addTextAlign(Printer.ALIGN_CENTER);

                method = "addImage";
                Bitmap bitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.drawable.bw_receipt);
                mPrinter.addImage(bitmap, //Immagine
                        0, //x inizio disegno
                        0, //y inizio disegno
                        bitmap.getWidth(), //Larghezza immagine
                        bitmap.getHeight(), //Altezza immagine
                        1, //Colore
                        0,
                        0,
                        Printer.PARAM_DEFAULT,
                        2
                );

                method = "addFeedLine";
                mPrinter.addFeedLine(1);

                strTotal.append(transaction.getShop_code() + " " + transaction.getShop_name() + "\n");
                strTotal.append("\n");
                strTotal.append("OPERATORE" + "\n");
                strTotal.append(transaction.getUser_name() + " " + transaction.getUser_surname() + "\n");
                strTotal.append("\n");
                strTotal.append("------------------------------" + "\n");
                strTotal.append("\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());
            } catch (Exception e) {
                logAndShowEposException(e, method);
                Utils.hideProgressDialog();
                return;
            }

            try {
                // Each block holds date, guid, role and card, type name and total, followed by a
                // blank line; entries print in list order.
                for(Transaction t : tl) {
                    method = "addText";

                    strTotal.append(t.getForamttedDatetimeString() + "\n");
                    strTotal.append(t.getGuid() + "\n");
                    // The role code and card number are joined after the "#" with no separator.
                    strTotal.append("#" + t.getRole_code() + t.getCard_number() + "\n");
                    strTotal.append(t.getTransaction_type_name() + "\n");
                    strTotal.append(t.getEuroTotal() + "\n");
                    strTotal.append("\n");

                    mPrinter.addText(strTotal.toString());
                    strTotal.delete(0, strTotal.length());
                }

                method = "addFeedLine";
                mPrinter.addFeedLine(1);

                method = "addTextSize";
                mPrinter.addTextSize(1, 1);

                method = "addText";
                mPrinter.addText("Scontrino non fiscale" + "\n");

                method = "addFeedLine";
                mPrinter.addFeedLine(1);

                method = "addCut";
                mPrinter.addCut(Printer.CUT_FEED);

                printData();
            } catch (Exception e) {
                logAndShowEposException(e, method);
                Utils.hideProgressDialog();
            }
        } else {
            // For a null or empty list nothing is queued, so the dialog shown above is closed
            // here.
            Utils.hideProgressDialog();
        }
    }

    /**
     * Prints counts and sums by type for a list. The header is built from the first transaction.
     * For each of the type ids 1 to 4 it prints a label line with the count and a line with the
     * summed total, both right-aligned to 30 columns. Transactions with any other type id are
     * counted nowhere.
     */
    public void printTransactionStats(List<Transaction> tl) {
        if (!Prefs.getBoolean("key_print", false)) return;

        Utils.showProgressDialog(Utils.getString(R.string.printer_printing));
        String method = "";

        StringBuilder strTotal;

        strTotal = new StringBuilder();

        if(tl != null && !tl.isEmpty()) {
            Transaction transaction = tl.get(0);

            try {
                method = "clearCommandBuffer";
                getPrinter().clearCommandBuffer();

                method = "addTextAlign";
                mPrinter.addTextAlign(Printer.ALIGN_CENTER);

                method = "addImage";
                Bitmap bitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.drawable.bw_receipt);
                mPrinter.addImage(bitmap, //Immagine
                        0, //x inizio disegno
                        0, //y inizio disegno
                        bitmap.getWidth(), //Larghezza immagine
                        bitmap.getHeight(), //Altezza immagine
                        1, //Colore
                        0,
                        0,
                        Printer.PARAM_DEFAULT,
                        2
                );

                method = "addFeedLine";
                mPrinter.addFeedLine(1);

                strTotal.append(transaction.getShop_code() + " " + transaction.getShop_name() + "\n");
                strTotal.append("\n");
                strTotal.append("OPERATORE" + "\n");
                strTotal.append(transaction.getUser_name() + " " + transaction.getUser_surname() + "\n");
                strTotal.append("\n");
                strTotal.append("------------------------------" + "\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());

                // Counts are Integer so that toString can give their width for alignment. For
                // example, three type-1 transactions with totals 2.50, 1.00 and 4.00 give tPay 3
                // and vPay 7.5.
                Integer tPay=0, tTopUp=0, tNonFiscal=0, tRevert=0;
                float vPay=0, vTopUp=0, vNonFiscal=0, vRevert=0;
                //Conteggio e somma per tipo di transazione
                for(Transaction t : tl) {
                    switch(t.getTransaction_type_id()) {
                        case 1:
                            tPay++;
                            vPay += t.getTotal();
                            break;
                        case 2:
                            tTopUp++;
                            vTopUp += t.getTotal();
                            break;
                        case 3:
                            tNonFiscal++;
                            vNonFiscal += t.getTotal();
                            break;
                        case 4:
                            tRevert++;
                            vRevert += t.getTotal();
                            break;
                        default:
                            break;
                    }
                }

                // Label on the left and count on the right. With an 8-character label and a count
                // of 3, lb is 22 spaces cut to 21, so the line is 8 + 21 + 1 = 30 characters. A
                // label longer than 30 makes substring throw, and the report is abandoned in the
                // catch.
                String lb = "                              ".substring(Utils.getString(R.string.payment).length());
                lb = lb.substring(0, lb.length() - tPay.toString().length());
                strTotal.append(Utils.getString(R.string.payment) + lb + tPay + "\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());

                // The amount line has no label, so the full 30 spaces are shortened by the
                // amount's length and the amount ends at column 30.
                lb = "                              ";
                lb = lb.substring(0, lb.length() - Utils.euroValue(vPay).length());
                strTotal.append(lb + Utils.euroValue(vPay) + "\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());

                method = "addFeedLine";
                mPrinter.addFeedLine(1);

                lb = "                              ".substring(Utils.getString(R.string.recharge_with_cash).length());
                lb = lb.substring(0, lb.length() - tTopUp.toString().length());
                strTotal.append(Utils.getString(R.string.recharge_with_cash) + lb + tTopUp + "\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());

                lb = "                              ";
                lb = lb.substring(0, lb.length() - Utils.euroValue(vTopUp).length());
                strTotal.append(lb + Utils.euroValue(vTopUp) + "\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());

                method = "addFeedLine";
                mPrinter.addFeedLine(1);

                lb = "                              ".substring(Utils.getString(R.string.recharge_with_ticket).length());
                lb = lb.substring(0, lb.length() - tNonFiscal.toString().length());
                strTotal.append(Utils.getString(R.string.recharge_with_ticket) + lb + tNonFiscal + "\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());

                lb = "                              ";
                lb = lb.substring(0, lb.length() - Utils.euroValue(vNonFiscal).length());
                strTotal.append(lb + Utils.euroValue(vNonFiscal) + "\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());

                method = "addFeedLine";
                mPrinter.addFeedLine(1);

                lb = "                              ".substring(Utils.getString(R.string.revert).length());
                lb = lb.substring(0, lb.length() - tRevert.toString().length());
                strTotal.append(Utils.getString(R.string.revert) + lb + tRevert + "\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());

                lb = "                              ";
                lb = lb.substring(0, lb.length() - Utils.euroValue(vRevert).length());
                strTotal.append(lb + Utils.euroValue(vRevert) + "\n");

                method = "addText";
                mPrinter.addText(strTotal.toString());
                strTotal.delete(0, strTotal.length());

                method = "addFeedLine";
                mPrinter.addFeedLine(1);

                method = "addTextSize";
                mPrinter.addTextSize(1, 1);

                method = "addText";
                mPrinter.addText("Scontrino non fiscale" + "\n");

                method = "addFeedLine";
                mPrinter.addFeedLine(1);

                method = "addCut";
                mPrinter.addCut(Printer.CUT_FEED);

                // Hands the queued report to the background send, where the dialog is hidden.
                printData();
            } catch (Exception e) {
                logAndShowEposException(e, method);
                Utils.hideProgressDialog();
            }
        } else {
            // Nothing to report, so the dialog shown above is closed here without touching the
            // printer.
            Utils.hideProgressDialog();
        }
    }
}
