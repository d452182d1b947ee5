/*
 * Builds request payloads for a payment dongle and sends them through
 * Monetica.operazioneEnvDongle. Each public method that sends TLVs assembles an ordered list of
 * ArgTLV entries, whose tags, lengths and values are hex strings, and the list starts with the
 * fixed user id entry. The method passes that list with a message type from BuildPagamentiMessage
 * plus the slot, terminal, serial and contract arguments. The device and dongle identifiers are
 * static fields shared by every call. pagamento and primoDLL also build and log a frame with
 * BuildPagamentiMessage.buildMessage, which advances that class's shared sequence counter.
 */
package it.welledex.argmobpagamenti;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import it.welledex.argmobpagamenti.utility.ArgTLV;
import it.welledex.argmobpagamenti.utility.HexHandler;

import java.util.ArrayList;

public class ArgMobPagamenti {

    private final static int PRIMO_DLL = 1;
    private final static String USERID_MOBILE_PAYMENT = "MOBILECASSA1";

    private final static int INDEX_GT_FIRST = 1;

    /**
     * Both identifiers start as "0" and no method here changes them, so every request carries them
     * as given and buildHeader pads them to their fixed widths.
     */
    private static String dongleSN = "0";
    private static String mobileDevID = "0";
    private static BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    private static BluetoothDevice dongle = null;

    /**
     * Sends a payment request holding the user id, the fixed-width cfPizza, a fixed two-byte value
     * and the amount. The returned string is whatever Monetica.operazioneEnvDongle returns, and
     * the timeout argument is multiplied by 1000 before being passed on.
     */
    public static String pagamento(int amount, String cfPizza, String txnSerial, String numeroContratto, String slotNumber, String terminalId, int timeout) {
        int[] size = new int[1];
        byte[] message;
        ArrayList<ArgTLV> arrayListTlv = new ArrayList<ArgTLV>();
        // The length byte for the user id is two hex digits: 12 characters gives "c", upper-cased
        // to "C" and prefixed to "0C". The fixed "0" prefix gives two digits only while the id is
        // shorter than 16 characters.
        String lunghezzaUserID = "0" + Integer.toHexString(USERID_MOBILE_PAYMENT.length()).toUpperCase();
        String userIdMobilePayment = HexHandler.toHex(USERID_MOBILE_PAYMENT.getBytes());
        arrayListTlv.add(new ArgTLV("9F8610", lunghezzaUserID, userIdMobilePayment));

        // cfPizza is left-padded with '0' to 8 characters to fill the declared 4 bytes; a longer
        // value passes through unchanged.
        arrayListTlv.add(new ArgTLV("9F8201", "04", BuildPagamentiMessage.paddingLeft(cfPizza, 8, '0')));

        arrayListTlv.add(new ArgTLV("9F8617", "02", "0001"));

        // importo su 12 cifre
        String ammount = BuildPagamentiMessage.paddingLeft(amount + "", 12, '0');
        // The amount is written as decimal digits padded to 12 characters, filling the declared 6
        // bytes; for example 1250 becomes "000000001250".
        arrayListTlv.add(new ArgTLV("9F02", "06", ammount));


        message = BuildPagamentiMessage.buildMessage(BuildPagamentiMessage.MESSAGE_PAGAMENTO, mobileDevID, dongleSN, arrayListTlv, size);
        Log.d("DLL_DEBUG", "built message:\n" + HexHandler.toHex(message));
        return Monetica.operazioneEnvDongle(BuildPagamentiMessage.MESSAGE_PAGAMENTO, cfPizza, slotNumber, terminalId, mobileDevID, dongleSN, arrayListTlv, timeout * 1000, txnSerial, numeroContratto);

    }

    /**
     * Builds the request from the user id, two one-byte values, a fixed 8-digit code, a DF11 value
     * and a constructed FF05 tag grouping three sub-tags. It hands this to Monetica with the same
     * fixed code in the position where pagamento passes cfPizza.
     */
    public static String primoDLL(String cfPizza, String txnSerial, String numeroContratto, String slotNumber, String terminalId, int timeout) {
        int[] size = new int[1];
        byte[] message;
        ArrayList<ArgTLV> arrayListTlv = new ArrayList<ArgTLV>();


        String lunghezzaUserID = "0" + Integer.toHexString(USERID_MOBILE_PAYMENT.length()).toUpperCase();
        String userIdMobilePayment = HexHandler.toHex(USERID_MOBILE_PAYMENT.getBytes());
        arrayListTlv.add(new ArgTLV("9F8610", lunghezzaUserID, userIdMobilePayment));


        String trnId = "0" + 1;
        arrayListTlv.add(new ArgTLV("9F8623", "01", trnId));

        String varTabId = "0" + 1;
        arrayListTlv.add(new ArgTLV("9F811F", "01", varTabId));

        arrayListTlv.add(new ArgTLV("9F8201", "04", BuildPagamentiMessage.paddingLeft("12340053", 8, '0')));

        // paddingLeft("88105", 6, '0') yields "088105", matching the 3 bytes declared for this
        // tag.
        arrayListTlv.add(new ArgTLV("DF11", "03", BuildPagamentiMessage.paddingLeft("88105", 6, '0')));

        arrayListTlv.add(new ArgTLV("9F8205", "04", "00000600"));

        // sottotag raccolti nel tag FF05
        ArrayList<ArgTLV> arrayListTlvRimInt = new ArrayList<ArgTLV>();

        arrayListTlvRimInt.add(new ArgTLV("DF2A", "03", "050500"));

        // Forms a 20-character field: slotNumber right-padded with spaces to 15, then terminalId
        // padded to 5. For example "A1" and "7" give "A1" plus 13 spaces, then "7" plus 4 spaces.
        // Longer inputs are not truncated, and the length below follows the actual string.
        String tag4E = BuildPagamentiMessage.paddingRight(slotNumber, 15, ' ') + BuildPagamentiMessage.paddingRight("" + terminalId, 5, ' ');
        // The length is the character count in hex, so 20 characters give "14", and the value
        // below is the hex of those bytes, 40 digits.
        String lungezzaTag4E = Integer.toHexString(tag4E.length());
        String tag4Ehex = HexHandler.toHex(tag4E.getBytes());

        arrayListTlvRimInt.add(new ArgTLV("DF53", "04", "00000000"));
        arrayListTlvRimInt.add(new ArgTLV("DF56", lungezzaTag4E, tag4Ehex));


        // The FF05 length comes from MessageParser.getSubtagLength over the sub-tags, and its own
        // value is empty because buildTLV writes the sub-tags in its place.
        arrayListTlv.add(new ArgTLV("FF05", Integer.toHexString(MessageParser.getSubtagLength(arrayListTlvRimInt)), "", arrayListTlvRimInt));

        arrayListTlv.add(new ArgTLV("9F8612", "02", "6000"));


        message = BuildPagamentiMessage.buildMessage(BuildPagamentiMessage.MESSAGE_PRIMODLL, mobileDevID, dongleSN, arrayListTlv, size);
        Log.d("DLL_DEBUG", "built message:\n" + HexHandler.toHex(message));
        return Monetica.operazioneEnvDongle(BuildPagamentiMessage.MESSAGE_PRIMODLL, "12340053", slotNumber, terminalId, mobileDevID, dongleSN, arrayListTlv, timeout * 1000,txnSerial, numeroContratto);
    }

    /**
     * Sends a closing request with just the user id and the fixed 8-digit code, which is also the
     * code argument passed to Monetica.
     */
    public static String Chiusura(String cfPizza, String txnSerial, String numeroContratto, String slotNumber, String terminalId, int timeout) {
        ArrayList<ArgTLV> arrayListTlv = new ArrayList<ArgTLV>();


        String lunghezzaUserID = "0" + Integer.toHexString(USERID_MOBILE_PAYMENT.length()).toUpperCase();
        String userIdMobilePayment = HexHandler.toHex(USERID_MOBILE_PAYMENT.getBytes());
        arrayListTlv.add(new ArgTLV("9F8610", lunghezzaUserID, userIdMobilePayment));


        arrayListTlv.add(new ArgTLV("9F8201", "04", BuildPagamentiMessage.paddingLeft("12340053", 8, '0')));

        return Monetica.operazioneEnvDongle(BuildPagamentiMessage.MESSAGE_CHIUSURA, "12340053", slotNumber, terminalId, mobileDevID, dongleSN, arrayListTlv, timeout * 1000, txnSerial, numeroContratto);
    }

    /**
     * Requests totals with the user id, the fixed code and a one-byte selector set to "03".
     */
    public static String Totalihost(String cfPizza, String txnSerial, String numeroContratto, String slotNumber, String terminalId, int timeout) {
        String lunghezzaUserID = "0" + Integer.toHexString(USERID_MOBILE_PAYMENT.length()).toUpperCase();
        String userIdMobilePayment = HexHandler.toHex(USERID_MOBILE_PAYMENT.getBytes());

        ArrayList<ArgTLV> arrayListTlv = new ArrayList<ArgTLV>();
        arrayListTlv.add(new ArgTLV("9F8610", lunghezzaUserID, userIdMobilePayment));

        arrayListTlv.add(new ArgTLV("9F8201", "04", BuildPagamentiMessage.paddingLeft("12340053", 8, '0')));

        String SelOpcj = "03";
        arrayListTlv.add(new ArgTLV("9F821F", "01", SelOpcj));
        return Monetica.operazioneEnvDongle(BuildPagamentiMessage.MESSAGE_TOTALI, "12340053", slotNumber, terminalId, mobileDevID, dongleSN, arrayListTlv, timeout * 1000, txnSerial, numeroContratto);
    }

    /**
     * Requests a reversal with the user id, the fixed code and the two-byte value "0001" under
     * 9F8617, the same tag and value that pagamento sends.
     */
    public static String Storno(String cfPizza, String txnSerial, String numeroContratto, String slotNumber, String terminalId, int timeout) {
        String lunghezzaUserID = "0" + Integer.toHexString(USERID_MOBILE_PAYMENT.length()).toUpperCase();
        String userIdMobilePayment = HexHandler.toHex(USERID_MOBILE_PAYMENT.getBytes());

        ArrayList<ArgTLV> arrayListTlv = new ArrayList<ArgTLV>();
        arrayListTlv.add(new ArgTLV("9F8610", lunghezzaUserID, userIdMobilePayment));

        arrayListTlv.add(new ArgTLV("9F8201", "04", BuildPagamentiMessage.paddingLeft("12340053", 8, '0')));

        String transactionId = "0001";
        arrayListTlv.add(new ArgTLV("9F8617", "02", transactionId));

        return Monetica.operazioneEnvDongle(BuildPagamentiMessage.MESSAGE_STORNO, "12340053", slotNumber, terminalId, mobileDevID, dongleSN, arrayListTlv, timeout * 1000, txnSerial, numeroContratto);
    }

    /////////////////////////////////
    /////////////////////////////////
    //// INVIO MESSAGGI AL DONGLE ///
    /////////////////////////////////
    /////////////////////////////////

    public static void stato() {
        // Sends MESSAGE_TECNOLOGIA, which shares the value 14 with MESSAGE_STATO. The request has
        // no TLV list, empty code, slot and terminal strings, null serial and contract, and a
        // fixed 10 * 1000 timeout; any result is dropped.
        Monetica.operazioneEnvDongle(BuildPagamentiMessage.MESSAGE_TECNOLOGIA, "", "", "", mobileDevID, dongleSN, null, 10 * 1000, null, null);
    }

    public static void autenticazione() {
        // Unlike the other requests, the user id is first left-padded with '0' to 16 characters,
        // so its length field becomes "10" (16 in hex) and its value is 32 hex digits.
        String userIDPadded = BuildPagamentiMessage.paddingLeft(USERID_MOBILE_PAYMENT, 16, '0');
        String userIdMobilePayment = HexHandler.toHex(userIDPadded.getBytes());
        String lunghezzaUserID = Integer.toHexString(userIDPadded.length()).toUpperCase();
        lunghezzaUserID = BuildPagamentiMessage.paddingLeft(lunghezzaUserID, 2, '0');

        ArrayList<ArgTLV> arrayListTlv = new ArrayList<ArgTLV>();
        arrayListTlv.add(new ArgTLV("9F8610", lunghezzaUserID, userIdMobilePayment));

        Monetica.operazioneEnvDongle(BuildPagamentiMessage.MESSAGE_REQ_AUTH, "", "", "", mobileDevID, dongleSN, arrayListTlv, 10 * 1000, null, null);
    }

}
