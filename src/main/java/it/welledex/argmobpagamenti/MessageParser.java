/*
 * Checks and decodes framed replies from a payment dongle, handled as hex strings.
 * isMessageCorrect checks the frame: a leading STX byte, and in the last five bytes an ETX byte
 * and a 4-byte CRC computed over the body between them. parse turns raw bytes into hex and cuts
 * off the 33-byte header and the trailing 5 bytes. It reads the rest as a flat run of
 * tag-length-value items with parseTag, then copies them by position into an EsitoDongle, using
 * the message type the caller passes in. getTagLength tells how many hex characters each tag
 * spans, and parseHeader with getDongleMessageType splits the header into fields. Every method is
 * static and no state is shared between calls.
 */
package it.welledex.argmobpagamenti;

import android.util.Log;

import it.welledex.argmobpagamenti.utility.ArgCRC;
import it.welledex.argmobpagamenti.utility.ArgTLV;
import it.welledex.argmobpagamenti.utility.HexHandler;

import java.util.ArrayList;

public class MessageParser {
    /**
     * Header size in bytes. The strings hold two hex characters per byte, so the header spans 66
     * characters, exactly the range parseHeader slices.
     */
    private static final int HEADER_LENGTH = 33;

    public MessageParser(){}

    /**
     * Takes the frame as a hex string, with messageLength counted in hex characters, not bytes.
     * The expected layout is "02", then the body, then "03" and 8 CRC characters in the last 10.
     * For a 30-character message: STX at 0–2, body at 2–20, ETX at 20–22, CRC at 22–30. Returns
     * false and logs at the first check that fails. A messageLength below 10, or above the
     * string's length, makes substring throw instead of returning false.
     */
    public static boolean isMessageCorrect(String message, int messageLength)
    {
        String messageSTX = message.substring(0,2);
        if (0 != messageSTX.compareTo("02")) {
            Log.d("ARG_LOG", " MessageParser: NO STX");
            return false;
        }

        //Message ETX
        String messageCRC = message.substring(messageLength - 10, messageLength);
        String messageETX = messageCRC.substring(0,2);
        if ( 0 != messageETX.compareTo("03") )
        {
            Log.d("ARG_LOG", " MessageParser: NO ETX");
            return false;
        }
        // Drops the two ETX characters, leaving the 8 received CRC characters.
        messageCRC = messageCRC.substring(2, messageCRC.length());

        Log.d("ARG_LOG", " MessageParser: CRC RECEIVED IS: " + messageCRC);

        // The CRC is computed over the body only; neither STX nor ETX is included.
        String messageNoSTXETX = message.substring(2, messageLength-10);
        //-----------------CRC Calculated------------------------
        String crcMessageCalc = ArgCRC.getFrom(messageNoSTXETX);
        Log.d("ARG_LOG", " MessageParser: messageNoSTXETX: " + messageNoSTXETX);
        Log.d("ARG_LOG", " MessageParser: messageCRC: " + messageCRC);

        // paddingLeft is called with width 8 and '0' so the calculated value lines up with the
        // fixed 8-character received field.
        crcMessageCalc = BuildPagamentiMessage.paddingLeft(crcMessageCalc, 8, '0');

        Log.d("ARG_LOG", " MessageParser: CRC CALCULATED IS: " + crcMessageCalc);

        // compareTo is exact and case-sensitive, so both CRCs must use the same letter case for
        // hex digits A–F to match.
        if (0 != crcMessageCalc.compareTo(messageCRC))
        {
            Log.d("ARG_LOG", " MessageParser: PROBLEM WITH CRC");
            return false;
        }
        //-------------------------------------------------------

        return true;
    }

    /**
     * Does not check STX, ETX or CRC; it only strips the 66-character header and the trailing 10
     * hex characters. The branch is chosen by tipoMessaggio from the caller, not by the type code
     * in the header. Each branch reads payload tags by list index, so they must arrive in the
     * fixed order shown. A shorter list makes ArrayList.get throw IndexOutOfBoundsException, which
     * is caught only inside the MESSAGE_STATO loop.
     */
    public static EsitoDongle parse (int tipoMessaggio,byte message[], int messageLength) {

        //Nel parsing del messaggio è necessario distinguere tra i vari TIPO DI MESSAGGIO

        String messaggioRicevuto = HexHandler.toHex(message);

        EsitoDongle esitoMessaggio = new EsitoDongle();

        //Estrazione dell'header e del payload
        String headerMessage = messaggioRicevuto.substring(0, HEADER_LENGTH*2);
        // The payload runs from the end of the header to just before ETX and CRC. A frame of
        // exactly 76 hex characters gives an empty payload; a shorter one makes this substring
        // throw.
        String payloadMessage = messaggioRicevuto.substring(HEADER_LENGTH*2 , messaggioRicevuto.length()-10)	; //etx + crc
        // estraggo tutti i campi dell'header
        String[] parsedHeaderMessage = MessageParser.parseHeader(headerMessage);



        switch (tipoMessaggio)
        {
            case BuildPagamentiMessage.MESSAGE_REQ_AUTH:
                // Index 4 is the 16-character (8-byte) field at header characters 42–58.
                esitoMessaggio.setDongleSN(parsedHeaderMessage[4]);

                ArrayList<ArgTLV> messageTag_1_tlv = parseTag(payloadMessage);
                // Only the first payload tag is read, as the outcome; every other field of the
                // result is set to null.
                esitoMessaggio.setEsito(messageTag_1_tlv.get(0).getValue());
                esitoMessaggio.setScontrino(null);
                esitoMessaggio.setStatoDongle(null);
                esitoMessaggio.setTerminalID(null);
                esitoMessaggio.setTipoEsito(null);
                esitoMessaggio.setTotaleHost(null);
                esitoMessaggio.setTotaleLocale(null);
                esitoMessaggio.setTotaliEseguiti(null);
                esitoMessaggio.setIdAquirer(null);
                esitoMessaggio.setMerchantID(null);
                esitoMessaggio.setNomeAquirer(null);
                esitoMessaggio.setPanCarta(null);
                esitoMessaggio.setPanSN(null);
                esitoMessaggio.setStan(null);
                esitoMessaggio.setTipoCarta(null);
                esitoMessaggio.setTransactionID(null);
                esitoMessaggio.setTransData(null);
                esitoMessaggio.setTransOra(null);
                esitoMessaggio.setBinAbiCarta(null);
                esitoMessaggio.setImporto(null);
                esitoMessaggio.setValuta(null);

                break;
            case BuildPagamentiMessage.MESSAGE_PAGAMENTO:

                // Fourteen tags, indexes 0–13, in this order: terminal ID, transaction ID,
                // outcome, outcome type, card type, PAN, PAN sequence, STAN, acquirer ID, acquirer
                // name, merchant ID, date, time, receipt.
                ArrayList<ArgTLV> messageTag_5_tlv = parseTag(payloadMessage);
                esitoMessaggio.setTerminalID(messageTag_5_tlv.get(0).getValue());
                esitoMessaggio.setTransactionID(messageTag_5_tlv.get(1).getValue());
                esitoMessaggio.setEsito(messageTag_5_tlv.get(2).getValue());
                esitoMessaggio.setTipoEsito(messageTag_5_tlv.get(3).getValue());
                esitoMessaggio.setTipoCarta(messageTag_5_tlv.get(4).getValue());
                esitoMessaggio.setPanCarta(messageTag_5_tlv.get(5).getValue());
                esitoMessaggio.setPanSN(messageTag_5_tlv.get(6).getValue());
                esitoMessaggio.setStan(messageTag_5_tlv.get(7).getValue());
                esitoMessaggio.setIdAquirer(messageTag_5_tlv.get(8).getValue());
                esitoMessaggio.setNomeAquirer(messageTag_5_tlv.get(9).getValue());
                esitoMessaggio.setMerchantID(messageTag_5_tlv.get(10).getValue());
                //transData
                esitoMessaggio.setTransData(messageTag_5_tlv.get(11).getValue());
                esitoMessaggio.setTransOra(messageTag_5_tlv.get(12).getValue());
                esitoMessaggio.setScontrino(messageTag_5_tlv.get(13).getValue());
                esitoMessaggio.setBinAbiCarta(null);
                esitoMessaggio.setImporto(null);
                esitoMessaggio.setValuta(null);

                break;

            case BuildPagamentiMessage.MESSAGE_STATO: //Get Stato GTs

                // The first tag is the dongle state. Tags 1 to 5 each carry a value that is itself
                // a TLV hex string, parsed again with parseTag into terminal ID, id and state.
                ArrayList<ArgTLV> messageTag_14_tlv = parseTag(payloadMessage);

                // An empty payload, or one whose first tag getTagLength does not recognise, gives
                // an empty list and leaves the result without a state or GT entries.
                if (messageTag_14_tlv.size() > 0)
                {
                    esitoMessaggio.setStatoDongle(messageTag_14_tlv.get(0).getValue());

                    // Always tries five entries. If fewer are present, get(i) throws and the catch
                    // skips that entry, so addGT runs once for each entry that parsed fully.
                    for (int i = 1; i < 6; i++)
                    {
                        try
                        {
                            ArrayList<ArgTLV> messageTagSingleGT = parseTag(messageTag_14_tlv.get(i).getValue());
                            StatoGT singleGT = new StatoGT();
                            singleGT.setTerminalID(messageTagSingleGT.get(0).getValue());
                            singleGT.setId(messageTagSingleGT.get(1).getValue());
                            singleGT.setStatoTID(messageTagSingleGT.get(2).getValue());
                            esitoMessaggio.addGT(singleGT);
                        }
                        catch (Exception e)
                        {

                            e.printStackTrace();
                        }
                    }
                }
                break;

            case BuildPagamentiMessage.MESSAGE_PRIMODLL:

                ArrayList<ArgTLV> messageTag_3_tlv = parseTag(payloadMessage);
                // Four tags in order: terminal ID, outcome, dongle state, receipt.
                esitoMessaggio.setTerminalID(messageTag_3_tlv.get(0).getValue());
                esitoMessaggio.setEsito(messageTag_3_tlv.get(1).getValue());
                esitoMessaggio.setStatoDongle(messageTag_3_tlv.get(2).getValue());
                esitoMessaggio.setScontrino(messageTag_3_tlv.get(3).getValue());
                esitoMessaggio.setDongleSN(null);
                esitoMessaggio.setTipoEsito(null);
                esitoMessaggio.setTotaleHost(null);
                esitoMessaggio.setTotaleLocale(null);
                esitoMessaggio.setTotaliEseguiti(null);
                esitoMessaggio.setIdAquirer(null);
                esitoMessaggio.setMerchantID(null);
                esitoMessaggio.setNomeAquirer(null);
                esitoMessaggio.setPanCarta(null);
                esitoMessaggio.setPanSN(null);
                esitoMessaggio.setStan(null);
                esitoMessaggio.setTipoCarta(null);
                esitoMessaggio.setTransactionID(null);
                esitoMessaggio.setTransData(null);
                esitoMessaggio.setTransOra(null);
                esitoMessaggio.setBinAbiCarta(null);
                esitoMessaggio.setImporto(null);
                esitoMessaggio.setValuta(null);
                break;

            case BuildPagamentiMessage.MESSAGE_CHIUSURA:

                ArrayList<ArgTLV> messageTag_4_tlv = parseTag(payloadMessage);
                esitoMessaggio.setTerminalID(messageTag_4_tlv.get(0).getValue());
                esitoMessaggio.setEsito(messageTag_4_tlv.get(1).getValue());
                esitoMessaggio.setTipoEsito(messageTag_4_tlv.get(2).getValue());
                esitoMessaggio.setTotaleHost(messageTag_4_tlv.get(3).getValue());

                // The local-total tag is present only when the outcome is "01", and the receipt
                // then moves from index 4 to 5. Example: outcome "00" gives terminal, outcome,
                // outcome type, host total, receipt.
                if (esitoMessaggio.getEsito().compareTo("01") == 0)
                {
                    esitoMessaggio.setTotaleLocale(messageTag_4_tlv.get(4).getValue());
                    esitoMessaggio.setScontrino(messageTag_4_tlv.get(5).getValue());
                }
                else
                {
                    esitoMessaggio.setTotaleLocale(null);
                    esitoMessaggio.setScontrino(messageTag_4_tlv.get(4).getValue());
                }
                esitoMessaggio.setDongleSN(null);
                esitoMessaggio.setStatoDongle(null);
                esitoMessaggio.setTotaliEseguiti(null);
                esitoMessaggio.setIdAquirer(null);
                esitoMessaggio.setMerchantID(null);
                esitoMessaggio.setNomeAquirer(null);
                esitoMessaggio.setPanCarta(null);
                esitoMessaggio.setPanSN(null);
                esitoMessaggio.setStan(null);
                esitoMessaggio.setTipoCarta(null);
                esitoMessaggio.setTransactionID(null);
                esitoMessaggio.setTransData(null);
                esitoMessaggio.setTransOra(null);
                esitoMessaggio.setBinAbiCarta(null);
                esitoMessaggio.setImporto(null);
                esitoMessaggio.setValuta(null);
                break;

            case BuildPagamentiMessage.MESSAGE_STORNO:

                ArrayList<ArgTLV> messageTag_7_tlv = parseTag(payloadMessage);
                // Indexes 0–12 follow the same order as MESSAGE_PAGAMENTO, then amount, currency
                // and receipt at 13–15.
                esitoMessaggio.setTerminalID(messageTag_7_tlv.get(0).getValue());
                esitoMessaggio.setTransactionID(messageTag_7_tlv.get(1).getValue());
                esitoMessaggio.setEsito(messageTag_7_tlv.get(2).getValue());
                esitoMessaggio.setTipoEsito(messageTag_7_tlv.get(3).getValue());
                esitoMessaggio.setTipoCarta(messageTag_7_tlv.get(4).getValue());
                esitoMessaggio.setPanCarta(messageTag_7_tlv.get(5).getValue());
                esitoMessaggio.setPanSN(messageTag_7_tlv.get(6).getValue());
                esitoMessaggio.setStan(messageTag_7_tlv.get(7).getValue());
                esitoMessaggio.setIdAquirer(messageTag_7_tlv.get(8).getValue());
                esitoMessaggio.setNomeAquirer(messageTag_7_tlv.get(9).getValue());
                esitoMessaggio.setMerchantID(messageTag_7_tlv.get(10).getValue());
                esitoMessaggio.setTransData(messageTag_7_tlv.get(11).getValue());
                esitoMessaggio.setTransOra(messageTag_7_tlv.get(12).getValue());
                esitoMessaggio.setImporto(messageTag_7_tlv.get(13).getValue());
                esitoMessaggio.setValuta(messageTag_7_tlv.get(14).getValue());
                esitoMessaggio.setScontrino(messageTag_7_tlv.get(15).getValue());
                esitoMessaggio.setBinAbiCarta(null);

                break;

            case BuildPagamentiMessage.MESSAGE_TOTALI:

                ArrayList<ArgTLV> messageTag_11_tlv = parseTag(payloadMessage);
                esitoMessaggio.setTerminalID(messageTag_11_tlv.get(0).getValue());
                esitoMessaggio.setTotaliEseguiti(messageTag_11_tlv.get(1).getValue());
                esitoMessaggio.setEsito(messageTag_11_tlv.get(2).getValue());
                // The layout depends on two values. With totals type "03": terminal, totals type,
                // outcome, outcome type and host total, then local total and receipt when the
                // outcome is "01", or only the receipt otherwise. Any other totals type has no
                // outcome type or host total, so local total is at 3 and receipt at 4.
                if (esitoMessaggio.getTotaliEseguiti().compareTo("03") == 0)
                {
                    esitoMessaggio.setTipoEsito(messageTag_11_tlv.get(3).getValue());
                    esitoMessaggio.setTotaleHost(messageTag_11_tlv.get(4).getValue());

                    if (esitoMessaggio.getEsito().compareTo("01") == 0)
                    {
                        esitoMessaggio.setTotaleLocale(messageTag_11_tlv.get(5).getValue());
                        esitoMessaggio.setScontrino(messageTag_11_tlv.get(6).getValue());
                    }
                    else
                    {
                        esitoMessaggio.setTotaleLocale(null);
                        esitoMessaggio.setScontrino(messageTag_11_tlv.get(5).getValue());
                    }
                }
                else
                {
                    esitoMessaggio.setTipoEsito(null);
                    esitoMessaggio.setTotaleHost(null);
                    esitoMessaggio.setTotaleLocale(messageTag_11_tlv.get(3).getValue());
                    esitoMessaggio.setScontrino(messageTag_11_tlv.get(4).getValue());
                }
                esitoMessaggio.setDongleSN(null);
                esitoMessaggio.setStatoDongle(null);
                esitoMessaggio.setIdAquirer(null);
                esitoMessaggio.setMerchantID(null);
                esitoMessaggio.setNomeAquirer(null);
                esitoMessaggio.setPanCarta(null);
                esitoMessaggio.setPanSN(null);
                esitoMessaggio.setStan(null);
                esitoMessaggio.setTipoCarta(null);
                esitoMessaggio.setTransactionID(null);
                esitoMessaggio.setTransData(null);
                esitoMessaggio.setTransOra(null);
                esitoMessaggio.setBinAbiCarta(null);
                esitoMessaggio.setImporto(null);
                esitoMessaggio.setValuta(null);
                break;

            case BuildPagamentiMessage.MESSAGE_ANALISI_CARTA:

                ArrayList<ArgTLV> messageTag_101_tlv = parseTag(payloadMessage);
                // Two tags: the outcome, then the value stored with setBinAbiCarta.
                esitoMessaggio.setEsito(messageTag_101_tlv.get(0).getValue());
                esitoMessaggio.setBinAbiCarta(messageTag_101_tlv.get(1).getValue());
                esitoMessaggio.setDongleSN(null);
                esitoMessaggio.setIdAquirer(null);
                esitoMessaggio.setMerchantID(null);
                esitoMessaggio.setNomeAquirer(null);
                esitoMessaggio.setPanCarta(null);
                esitoMessaggio.setPanSN(null);
                esitoMessaggio.setScontrino(null);
                esitoMessaggio.setStan(null);
                esitoMessaggio.setStatoDongle(null);
                esitoMessaggio.setTerminalID(null);
                esitoMessaggio.setTipoCarta(null);
                esitoMessaggio.setTipoEsito(null);
                esitoMessaggio.setTotaleHost(null);
                esitoMessaggio.setTotaleLocale(null);
                esitoMessaggio.setTotaliEseguiti(null);
                esitoMessaggio.setTransactionID(null);
                esitoMessaggio.setTransData(null);
                esitoMessaggio.setTransOra(null);
                esitoMessaggio.setImporto(null);
                esitoMessaggio.setValuta(null);

                break;

            // Unhandled types return the new EsitoDongle without any setter called.
            default: // tipo non gestito

                break;
        }

        return esitoMessaggio;
    }


    /**
     * Walks a hex string as a flat sequence of TLV items and returns them in order; nested values
     * stay as hex strings for a further call. Each item is a tag of getTagLength characters, then
     * a length byte, then count*2 value characters. Stops at the end of the string or at the first
     * unrecognised tag. Example: "DF0102ABCD" gives tag "DF01", length "02", value "ABCD", ending
     * at position 10.
     */
    public static ArrayList<ArgTLV> parseTag(String payloadMessage)
    {
        ArrayList<ArgTLV> tagList = new ArrayList<ArgTLV>();

        int position = 0;
        int sizeOfTag = 0;
        int sizeOfLength = 0;
        int sizeOfValue;
        while (position < payloadMessage.length())
        {
            // Needs at least three characters left; a trailing run of one or two characters makes
            // substring throw rather than end the loop.
            int subTagLength = MessageParser.getTagLength(payloadMessage.substring(position, position + 3));

            if (subTagLength == 0) //Tag finiti
                break;

            sizeOfTag = position + subTagLength;
            String messageTag = payloadMessage.substring(position, sizeOfTag);

            position = sizeOfTag;
            // position now sits past the tag and the first length byte. The long form pushes it
            // further, and a non-zero length replaces it with finalValue.
            position = position + 2;

            sizeOfLength = sizeOfTag +2;
            String messageLength = payloadMessage.substring(sizeOfTag, sizeOfLength);

            // Long form, as in parseTagSecond: 81 takes the length from the next byte, 82 from the next two
            if (0 == messageLength.compareTo("81") || 0 == messageLength.compareTo("82"))
            {
                int lengthDigits = messageLength.equals("81") ? 2 : 4;
                // The stored length keeps only the digits after the 81 or 82 marker, so the ArgTLV
                // no longer holds the marker byte.
                messageLength = payloadMessage.substring(sizeOfLength, sizeOfLength + lengthDigits);
                position = position + lengthDigits;
                sizeOfLength = sizeOfLength + lengthDigits;
            }

            // Length digits are read as hexadecimal; a non-hex length field throws
            // NumberFormatException.
            int tlvLength = Integer.parseInt(messageLength, 16);
            // A zero-length item is not added to the list. position already points after its
            // length field, so the next tag is read from there.
            if (tlvLength == 0)
            {
                continue;
            }

            // Length counts bytes, each two hex characters. Example: "81" followed by "90" means
            // 144 bytes, so 288 characters of value.
            sizeOfValue = tlvLength * 2;
            int finalValue = sizeOfLength + sizeOfValue;

            // A declared length that runs past the end of the string makes substring throw
            // StringIndexOutOfBoundsException.
            String messageValue = payloadMessage.substring(sizeOfLength, finalValue);

            position = finalValue;

            ArgTLV newTagLV = new ArgTLV(messageTag, messageLength, messageValue);
            tagList.add(newTagLV);
        }

        return tagList;
    }

    /**
     * Same walk and same results as parseTag. The 81 and 82 long forms are handled in separate
     * branches, and each length step is logged.
     */
    public static ArrayList<ArgTLV> parseTagSecond(String payloadMessage)
    {
        ArrayList<ArgTLV> tagList = new ArrayList<ArgTLV>();

        int position = 0;
        int sizeOfTag = 0;
        int sizeOfLength = 0;
        int sizeOfValue;
        while (position < payloadMessage.length())
        {
            int subTagLength = MessageParser.getTagLength(payloadMessage.substring(position, position + 3));

            if (subTagLength == 0) //Tag finiti
                break;

            sizeOfTag = position + subTagLength;
            String messageTag = payloadMessage.substring(position, sizeOfTag);

            position = sizeOfTag;
            position = position + 2;

            sizeOfLength = sizeOfTag + 2;

            String messageLength = payloadMessage.substring(sizeOfTag, sizeOfLength);
            Log.d("ARG_LOG", " MessageParser: First LenFromReceived Message TLV: " + messageLength);

            // With 81 the next byte is the length, so two more hex characters are consumed and
            // position moves with them.
            if (0 == messageLength.compareTo("81"))
            {
                messageLength = payloadMessage.substring(sizeOfLength, sizeOfLength + 2);
                Log.d("ARG_LOG", " MessageParser: Second LenFromReceived Message TLV: " + messageLength);
                position = position + 2;

                sizeOfLength = sizeOfLength + 2;
            }
            else if (0 == messageLength.compareTo("82")) //Se trovo 82 la length occupa 2 byte
            {
                messageLength = payloadMessage.substring(sizeOfLength, sizeOfLength + 4);
                Log.d("ARG_LOG", " MessageParser: Third LenFromReceived Message TLV: " + messageLength);
                position = position + 4;

                sizeOfLength = sizeOfLength + 4;
            }

            int tlvLength = Integer.parseInt(messageLength, 16);
            if (tlvLength == 0)
            {
                continue;
            }

            sizeOfValue = tlvLength * 2;
            int finalValue = sizeOfLength + sizeOfValue;

            String messageValue = payloadMessage.substring(sizeOfLength, finalValue);

            position = finalValue;

            ArgTLV newTagLV = new ArgTLV(messageTag, messageLength, messageValue);

            tagList.add(newTagLV);
        }
        return tagList;
    }

    // returns the tag length in hex characters, 0 if the tag is not recognized
    public static int getTagLength(String tag)
    {
        // Only the first three characters are examined, and matching is case-sensitive, so
        // lowercase hex counts as unrecognised. Checks run in order: 'D' or 'F' gives 4; 'B' gives
        // 8; "9F" gives 6 when the third character is '8', else 4; "5F" gives 4; "5A", "9A" or
        // "89" gives 2. Examples: "9F8" gives 6, "9F2" gives 4, "C10" gives 0 and ends parseTag.
        int tagLength = 0;
        String firstDigit = "";
        String secondDigit = "";

        firstDigit += tag.charAt(0);
        secondDigit += tag.charAt(1);


        char firstDigitChar	= tag.charAt(0);
        char thirdDigitChar = tag.charAt(2);
        String firstByte = firstDigit + secondDigit;

        if (firstDigitChar == 'D' || firstDigitChar == 'F')
            tagLength = 4;
        else if (firstDigitChar == 'B')
            tagLength = 8;
        else if (firstByte.compareTo("9F") == 0)
        {
            if (thirdDigitChar == '8') //tag 9F8x
                tagLength = 6;
            else
                tagLength = 4;
        }
        else if (firstByte.compareTo("5F") == 0)
            tagLength = 4;
        else if ( (firstByte.compareTo("5A") == 0)
                || (firstByte.compareTo("9A") == 0)
                || (firstByte.compareTo("89") == 0))
            tagLength = 2;

        return tagLength;
    }

    /**
     * Splits the 66-character header into six strings. The type code at characters 2–6 is
     * converted by getDongleMessageType and stored as text, "-1" if unknown. Then come one byte at
     * 6–8, one byte at 8–10, 16 bytes at 10–42, 8 bytes at 42–58 and 4 bytes at 58–66. Characters
     * 0–2 hold the STX and are not returned. A shorter input makes substring throw.
     */
    public static String[] parseHeader(String messaggioTutto)
    {
        String [] output = new String[6];

        int dongleMessageType = getDongleMessageType(messaggioTutto.substring(2, 6));
        output[0] = "" + dongleMessageType;
        output[1] = messaggioTutto.substring(6, 8);
        output[2] = messaggioTutto.substring(8, 10);
        output[3] = messaggioTutto.substring(10, 42);
        output[4] = messaggioTutto.substring(42, 58);
        output[5] = messaggioTutto.substring(58, 66);

        return output;
    }

    /**
     * Adds the byte sizes of the tag, length and value strings of each ArgTLV, each being half its
     * hex character count. Example: tag "DF01", length "02", value "ABCD" gives 2+1+2 = 5. An
     * empty list gives 0.
     */
    public static int getSubtagLength(ArrayList<ArgTLV> list)
    {
        int length = 0;

        for (ArgTLV tlv : list) {
            length += tlv.getTag().length() / 2;
            length += tlv.getLength().length() / 2;
            length += tlv.getValue().length() / 2;
        }

        return length;
    }

    /**
     * Maps a four-character type code to a BuildPagamentiMessage constant, or -1 if nothing
     * matches. Every comparison runs even after a match; the codes are distinct, so at most one
     * assignment happens. Matching is case-sensitive, so "800a" gives -1.
     */
    private static int getDongleMessageType(String type)
    {
        int ret = -1;
        if (type.compareTo("0001") == 0)
            ret = BuildPagamentiMessage.MESSAGE_REQ_AUTH;

        if (type.compareTo("8005") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ESITO_PAYMENT;

        if (type.compareTo("0003") == 0)
            ret = BuildPagamentiMessage.MESSAGE_PRIMODLL;

        if (type.compareTo("0004") == 0)
            ret = BuildPagamentiMessage.MESSAGE_CHIUSURA;

        if (type.compareTo("0005") == 0)
            ret = BuildPagamentiMessage.MESSAGE_PAGAMENTO;

        if (type.compareTo("0006") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ACK;

        if (type.compareTo("0007") == 0)
            ret = BuildPagamentiMessage.MESSAGE_STORNO;

        if (type.compareTo("0008") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ESITO_TRANS;

        if (type.compareTo("0009") == 0)
            ret = BuildPagamentiMessage.MESSAGE_AVVIO_MENU;

        if (type.compareTo("800A") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ESITO_CONN_HOST;

        if (type.compareTo("0010") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ANALISI_CARTA;

        if (type.compareTo("000B") == 0)
            ret = BuildPagamentiMessage.MESSAGE_REQ_INVIO_DATI;

        if (type.compareTo("000C") == 0)
            ret = BuildPagamentiMessage.MESSAGE_RCV_GT_MSG;

        if (type.compareTo("800B") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ESITO_INVIO;

        if (type.compareTo("0011") == 0)
            ret = BuildPagamentiMessage.MESSAGE_TOTALI;

        if (type.compareTo("800C") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ESITO_REC;

        if (type.compareTo("000D") == 0)
            ret = BuildPagamentiMessage.MESSAGE_REQ_DISCONNECT;

        if (type.compareTo("800D") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ESITO_DISCONNECT;

        if (type.compareTo("000E") == 0)
            ret = BuildPagamentiMessage.MESSAGE_STATO;

        if (type.compareTo("000F") == 0)
            ret = BuildPagamentiMessage.MESSAGE_NACK;

        if (type.compareTo("8003") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ESITO_PROMODLL;

        if (type.compareTo("8004") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ESITO_CHIUSURA;

        if (type.compareTo("8011") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ESITO_TOTALI;

        if (type.compareTo("8007") == 0)
            ret = BuildPagamentiMessage.MESSAGE_ESITO_STORNO;

        if (type.compareTo("000A") == 0)
            ret = BuildPagamentiMessage.MESSAGE_CONNECT_GT;


        return ret;
    }
}
