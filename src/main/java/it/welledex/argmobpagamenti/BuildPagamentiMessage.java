/*
 * Builds byte frames for the dongle protocol out of hex strings. buildMessage picks a four-digit
 * type code. Then buildMessageWithTLV or buildMessageNoTLV joins a header from buildHeader, the
 * TLV body from buildTLV, an ETX byte and an 8-digit CRC from ArgCRC, and HexHandler turns the hex
 * into bytes. A static sequence counter is stamped into each header and advanced after each built
 * frame. The padding helpers are public, and callers also use them to fit fields to fixed widths.
 */
package it.welledex.argmobpagamenti;

import android.util.Log;

import it.welledex.argmobpagamenti.utility.ArgCRC;
import it.welledex.argmobpagamenti.utility.ArgTLV;
import it.welledex.argmobpagamenti.utility.HexHandler;

import java.util.ArrayList;

public class BuildPagamentiMessage {

    /**
     * These are message type selectors for buildMessage. Only values with a case in its switch
     * produce a frame, and MESSAGE_TECNOLOGIA equals MESSAGE_STATO, so both select the same case.
     */
    public static final int MESSAGE_AVVIO_MENU = 9;
    public static final int MESSAGE_STATO = 14;
    public static final int MESSAGE_NACK = 15;
    public static final int MESSAGE_PRIMODLL = 3;
    public static final int MESSAGE_PAGAMENTO = 5;
    public static final int MESSAGE_REQ_INVIO_DATI = 111;
    public static final int MESSAGE_STORNO = 7;
    public static final int MESSAGE_CHIUSURA = 4;
    public static final int MESSAGE_ACK = 6;
    public static final int MESSAGE_REQ_AUTH = 1;
    public static final int MESSAGE_CONNECT_GT = 10;
    public static final int MESSAGE_TOTALI = 11;
    public static final int MESSAGE_ESITO_CHIUSURA = 84;
    public static final int MESSAGE_ESITO_PAYMENT = 85;
    public static final int MESSAGE_ESITO_STORNO = 87;
    public static final int MESSAGE_ESITO_PROMODLL = 83;
    public static final int MESSAGE_RCV_GT_MSG = 12;

    public static final int MESSAGE_ANALISI_CARTA = 101;
    public static final int MESSAGE_ESITO_TOTALI = 814;
    public static final int MESSAGE_TECNOLOGIA = 14;
    public static final int MESSAGE_ESITO_INVIO = 811;
    public static final int MESSAGE_ESITO_CONN_HOST = 810;
    public static final int MESSAGE_REQ_DISCONNECT = 113;
    public static final int MESSAGE_ESITO_DISCONNECT = 813;
    public static final int MESSAGE_ESITO_REC = 812;
    public static final int MESSAGE_ESITO_TRANS = 8;


    public static final String VERSIONE_RUPP = "000000";

    /**
     * The sequence number goes into each header and is shared by all callers. It advances only
     * after a frame is built and wraps from 0xFF back to 0.
     */
    private static int numbermessages = 0;


    /**
     * Maps a message type to its four-hex-digit code and builds the frame. actualMessageSize is an
     * out parameter whose first slot receives the frame length in bytes. Types without a case
     * return null, leave actualMessageSize untouched and do not advance the counter.
     */
    public static byte[] buildMessage(int messageToBuild, String mobileDevID, String dongleSN, ArrayList<ArgTLV> listTagTLV, int[] actualMessageSize) {

        byte[] messaggio = null;

        switch (messageToBuild) {
            case MESSAGE_REQ_AUTH:
                messaggio = buildMessageWithTLV("0001", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_PRIMODLL:
                messaggio = buildMessageWithTLV("0003", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_CHIUSURA:
                messaggio = buildMessageWithTLV("0004", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_PAGAMENTO:
                messaggio = buildMessageWithTLV("0005", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_ACK:
                // ACK, result, status and NACK frames take no TLVs, so listTagTLV is ignored and
                // may be null for them; the with-TLV types iterate the list and would throw on
                // null.
                messaggio = buildMessageNoTLV("0006", mobileDevID, dongleSN, actualMessageSize);
                break;
            case MESSAGE_STORNO:
                messaggio = buildMessageWithTLV("0007", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_ESITO_TRANS:
                messaggio = buildMessageNoTLV("0008", mobileDevID, dongleSN, actualMessageSize);
                break;
            case MESSAGE_AVVIO_MENU:
                messaggio = buildMessageWithTLV("0009", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_ANALISI_CARTA:
                messaggio = buildMessageWithTLV("0010", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_TOTALI:
                messaggio = buildMessageWithTLV("0011", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_STATO:
                messaggio = buildMessageNoTLV("000E", mobileDevID, dongleSN, actualMessageSize);
                break;
            case MESSAGE_ESITO_INVIO:
                messaggio = buildMessageWithTLV("800B", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_ESITO_CONN_HOST:
                messaggio = buildMessageWithTLV("800A", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_ESITO_DISCONNECT:
                messaggio = buildMessageWithTLV("800D", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_ESITO_REC:
                messaggio = buildMessageWithTLV("800C", mobileDevID, dongleSN, listTagTLV, actualMessageSize);
                break;
            case MESSAGE_NACK:
                messaggio = buildMessageNoTLV("000F", mobileDevID, dongleSN, actualMessageSize);

                break;

        }
        if (messaggio != null) {
            checkNumberMessages();
        }

        return messaggio;
    }

    /**
     * Frame layout is header, TLV hex, ETX "03", then an 8-digit CRC. The header's size field is
     * the TLV byte count, tlvs.length() / 2, written in hex: 30 bytes give "1e", later padded and
     * upper-cased to "0000001E".
     */
    private static byte[] buildMessageWithTLV(String messageToBuild, String mobileDevID, String dongleSN, ArrayList<ArgTLV> listTagTLV, int[] actualMessageSize) {

        Log.d("ARG_LOG", "BuildPagamentiMessage: Before buildTLV");
        String tlvs = buildTLV(listTagTLV);
        Log.d("ARG_LOG", "BuildPagamentiMessage: TLV STRING " + tlvs);
        String msg = buildHeader(messageToBuild, mobileDevID, dongleSN, Integer.toHexString(tlvs.length() / 2));
        msg += tlvs;
        msg += "03"; // end message -> ETX
        Log.d("ARG_LOG", "BuildPagamentiMessage: TLV STRING WITH HEADER n STX" + msg);

        // The CRC covers everything between the leading STX "02" and the trailing ETX "03", which
        // substring(2, length - 2) strips off; the CRC is then appended after ETX, padded to 8 hex
        // digits.
        String check = ArgCRC.getFrom(msg.substring(2, msg.length() - 2));
        check = paddingLeft(check, 8, '0');
        msg += check;
        // The size is counted in bytes, two hex digits per byte.
        actualMessageSize[0] = msg.length() / 2;
        return HexHandler.hexStringToByteArray(msg);
    }

    /**
     * Works like the TLV variant but with a size field of "0". For identifiers within their widths
     * the header is 66 hex digits, ETX adds 2 and the CRC 8, so actualMessageSize becomes 38
     * bytes.
     */
    private static byte[] buildMessageNoTLV(String messageToBuild, String mobileDevID, String dongleSN, int[] actualMessageSize) {
        String msg = buildHeader(messageToBuild, mobileDevID, dongleSN, "0");
        msg += "03"; // end message -> ETX


        String check = ArgCRC.getFrom(msg.substring(2, msg.length() - 2));
        check = paddingLeft(check, 8, '0');
        msg += check;
        actualMessageSize[0] = msg.length() / 2;
        return HexHandler.hexStringToByteArray(msg);

    }

    /**
     * Header fields in order: STX "02", the 4-digit type, "01", the 2-digit sequence number,
     * mobileDevID padded to 32 digits, dongleSN padded to 8 characters and hex-encoded to 16
     * digits, then the size padded to 8 digits.
     */
    private static String buildHeader(String messageType, String mobileDevID, String dongleSN, String messageSize) {
        String msg = "";
        String byteNumberMex = Integer.toHexString(numbermessages);


        HexHandler.countHexDigits(messageSize.toUpperCase());

        msg += "02"; //Start Of Text

        msg += messageType;

        msg += "01";

        // The counter is read here before checkNumberMessages runs, so the first frame carries 00.
        msg += paddingLeft(byteNumberMex, 2, '0'); // numero progressivo del messaggio (00 - FF)
        // mobileDevID is inserted as-is and so is expected to be hex already, while dongleSN on
        // the next line is converted from its characters' bytes.
        msg += paddingLeft(mobileDevID, 32, '0'); //lung campo 32 con padding a sx 0
        msg += HexHandler.toHex(paddingLeft(dongleSN, 8, '0').getBytes());


        // toUpperCase runs after padding, so lowercase digits from Integer.toHexString come out in
        // upper case.
        msg += paddingLeft(messageSize, 8, '0').toUpperCase();

        return msg;
    }

    /**
     * Concatenates tag, length and value hex for each entry in list order. A tag with sub-tags
     * contributes its own tag and length, then each sub-tag's tag, length and value. Its own value
     * is skipped, and sub-tags of sub-tags are not written.
     */
    private static String buildTLV(ArrayList<ArgTLV> tag) {
        String parteTLV = "";

        for (ArgTLV arg : tag) {
            if (arg.getSottotag().size() > 0) { // ho subtag quindi va codificato il tag.lunghezzaSubtag
                parteTLV += arg.getTag() + arg.getLength();
                for (ArgTLV sottoTag : arg.getSottotag()) {
                    parteTLV += sottoTag.getTag() + sottoTag.getLength() + sottoTag.getValue();
                }
            } else { // tag singolo
                parteTLV += arg.getTag() + arg.getLength() + arg.getValue();
            }
        }

        return parteTLV;
    }

    /**
     * Appends the fill character until the string reaches the given length. A string already that
     * long or longer is returned unchanged, never truncated; for example ("7", 5, ' ') gives "7"
     * plus four spaces.
     */
    public static String paddingRight(String stringa, int lunghezza, char riempimento) {
        int da_aggiungere = 0;
        if (stringa.length() < lunghezza) {
            da_aggiungere = lunghezza - stringa.length();
        } else {
            return stringa;
        }

        String ret = stringa;
        for (int n = 0; n < da_aggiungere; n++) {
            ret += String.valueOf(riempimento);
        }

        return ret;
    }

    /**
     * Prepends the fill character up to the given length and returns longer strings unchanged; for
     * example ("88105", 6, '0') gives "088105". Only calls that actually pad log their result.
     */
    public static String paddingLeft(String stringa, int lunghezza, char riempimento) {
        String ret = "";
        int da_aggiungere = 0;
        if (stringa.length() < lunghezza) {
            da_aggiungere = lunghezza - stringa.length();
        } else {
            return stringa;
        }

        for (int n = 0; n < da_aggiungere; n++) {
            ret += String.valueOf(riempimento);
        }
        Log.d("ARG_LOG", "BuildPagamentiMessage: PadLeft returned: " + ret + stringa);
        return ret + stringa;
    }

    private static void checkNumberMessages() {
        // After FF the next frame's number is 00, which keeps it within the two hex digits the
        // header reserves.
        if (numbermessages == 0xFF) {

            numbermessages = 0;
        } else {
            numbermessages++;
        }
    }
}
