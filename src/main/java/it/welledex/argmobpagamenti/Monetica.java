package it.welledex.argmobpagamenti;

import android.util.Log;

import it.welledex.argmobpagamenti.utility.ArgTLV;
import it.welledex.argmobpagamenti.utility.HexHandler;
import it.welledex.argmobpagamenti.utility.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs one dongle operation: builds the frame, sends it to the dongle over the GT socket, waits
 * up to timeoutMs for the whole reply, checks it with isMessageCorrect and parses it into the
 * EsitoDongle that getUltimoEsito gives.
 * The dongle's address is read on each call from the system properties dongle.host (default
 * localhost) and dongle.port (default 8583).
 * Returns the esito of the parsed reply ("00" done, "01" refused); the status reply (14) has no
 * esito, so stato gives null and reports in statoDongle and the GTs. ESITO_KO ("KO") is returned,
 * with an EsitoDongle holding only that esito, when no connection is made, the send fails, no
 * whole reply comes within the timeout, the reply fails isMessageCorrect or is a NACK.
 */
public class Monetica {

    public static final String ESITO_KO = "KO";
    private static final int HEADER_LENGTH = 33;

    private static EsitoDongle ultimoEsito = new EsitoDongle();

    public static EsitoDongle getUltimoEsito() {
        return ultimoEsito;
    }

    public static String operazioneEnvDongle(int messageType, String cfPizza, String slotNumber, String terminalId, String mobileDevID, String dongleSN, ArrayList<ArgTLV> tlvList, int timeoutMs, String txnSerial, String numeroContratto) {
        Log.d("ARG_LOG", "operazioneEnvDongle: type " + messageType + " cfPizza " + cfPizza + " slot " + slotNumber + " terminal " + terminalId
                + " txn " + txnSerial + " contratto " + numeroContratto);
        ultimoEsito = new EsitoDongle();
        ultimoEsito.setEsito(ESITO_KO);

        int[] size = new int[1];
        byte[] message = BuildPagamentiMessage.buildMessage(messageType, mobileDevID, dongleSN, tlvList, size);
        Socket socket = GTCommunication.connect(System.getProperty("dongle.host", "localhost"), Integer.getInteger("dongle.port", 8583));
        if (socket == null) {
            Log.d("ARG_LOG", "operazioneEnvDongle: no connection to the dongle");
            return ESITO_KO;
        }
        try {
            if ("WRITE OK".equals(GTCommunication.send(socket, message))) {
                byte[] risposta = riceviRisposta(socket, timeoutMs);
                if (risposta != null) {
                    leggiRisposta(messageType, risposta);
                }
            }
        } finally {
            GTCommunication.DisConnect(socket);
        }
        return ultimoEsito.getEsito();
    }

    /**
     * Collects what the dongle sends until a whole frame (header, TLV size, ETX and CRC) is in, the
     * dongle closes the connection or the time is over; null unless the frame is whole.
     */
    private static byte[] riceviRisposta(Socket socket, int timeoutMs) {
        ByteArrayOutputStream ricevuti = new ByteArrayOutputStream();
        long scadenza = System.currentTimeMillis() + timeoutMs;
        int[] letti = new int[1];
        try {
            while (System.currentTimeMillis() < scadenza && letti[0] >= 0) {
                byte[] parte = GTCommunication.receive2(socket, letti);
                if (parte != null) {
                    ricevuti.write(parte, 0, parte.length);
                }
                byte[] frame = ricevuti.toByteArray();
                if (frame.length >= HEADER_LENGTH) {
                    String[] header = MessageParser.parseHeader(HexHandler.toHex(Arrays.copyOf(frame, HEADER_LENGTH)));
                    long lunghezza = HEADER_LENGTH + Long.parseLong(header[5], 16) + 5;
                    if (frame.length >= lunghezza) {
                        return Arrays.copyOf(frame, (int) lunghezza);
                    }
                }
            }
        } catch (IOException e) {
            Log.d("ARG_LOG", "operazioneEnvDongle: receive failed: " + e.getMessage());
        }
        Log.d("ARG_LOG", "operazioneEnvDongle: no whole reply within " + timeoutMs + " ms");
        return null;
    }

    private static void leggiRisposta(int messageType, byte[] risposta) {
        Utility.stampaLog(risposta, risposta.length);
        String hex = HexHandler.toHex(risposta);
        if (!MessageParser.isMessageCorrect(hex, hex.length())) {
            return;
        }
        if (MessageParser.parseHeader(hex.substring(0, HEADER_LENGTH * 2))[0].equals("" + BuildPagamentiMessage.MESSAGE_NACK)) {
            Log.d("ARG_LOG", "operazioneEnvDongle: the dongle answered NACK");
            return;
        }
        ultimoEsito = MessageParser.parse(messageType, risposta, risposta.length);
    }
}
