// Stands in for the payment dongle: listens on loopback, reads each request frame as
// BuildPagamentiMessage writes it (STX, type, 01, sequence, device id, dongle serial, TLV size,
// TLVs, ETX, CRC) and answers it with a reply frame of the layout MessageParser.parse reads for
// that type, its values taken from the request; a frame with a wrong CRC gets a NACK. It keeps
// the payments by transaction id and their total (storno, totali, chiusura) and the terminals set
// up by the first DLL (stato). Needs plain Java only.
// Start: mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=dongle.DongleServer -Dexec.args=<port>
package dongle;

import it.welledex.argmobpagamenti.MessageParser;
import it.welledex.argmobpagamenti.utility.ArgCRC;
import it.welledex.argmobpagamenti.utility.ArgTLV;
import it.welledex.argmobpagamenti.utility.HexHandler;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DongleServer implements Runnable {

    public static final int DEFAULT_PORT = 8583;
    public static final String SERIALE = "DNG00001";
    private static final String OK = "00", KO = "01";

    private final ServerSocket server;
    private final Map<String, Long> pagamenti = new HashMap<>();
    private final List<String> terminali = new ArrayList<>();
    private long totale;
    private int stan;

    public DongleServer(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        DongleServer dongle = new DongleServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Dongle stand-in listening on " + dongle.server.getInetAddress().getHostAddress() + ":" + dongle.getPort());
        dongle.run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    /** One connection at a time, as the dongle has; every frame read gets its answer. */
    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                byte[] frame;
                while ((frame = readFrame(socket.getInputStream())) != null) {
                    socket.getOutputStream().write(answer(frame));
                }
            } catch (IOException | RuntimeException e) {
                if (!server.isClosed()) {
                    System.err.println("Dongle stand-in: " + e);
                }
            }
        }
    }

    /** Reads the 33-byte header, then as many TLV bytes as it says plus ETX and CRC; null at the end. */
    public static byte[] readFrame(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[33];
        try {
            data.readFully(header);
        } catch (EOFException e) {
            return null;
        }
        int size = Integer.parseInt(HexHandler.toHex(Arrays.copyOfRange(header, 29, 33)), 16);
        byte[] frame = Arrays.copyOf(header, 33 + size + 5);
        data.readFully(frame, 33, size + 5);
        return frame;
    }

    public synchronized byte[] answer(byte[] frame) {
        String hex = HexHandler.toHex(frame);
        int etx = hex.length() - 10;
        if (!hex.startsWith("02") || !hex.startsWith("03", etx) || !crc(hex.substring(2, etx)).equals(hex.substring(etx + 2))) {
            return reply("000F", hex, "");
        }
        Map<String, String> req = new HashMap<>();
        for (ArgTLV tlv : MessageParser.parseTag(hex.substring(66, etx))) {
            req.put(tlv.getTag(), tlv.getValue());
        }
        String tid = req.getOrDefault("9F8201", "00000000");
        String txn = req.getOrDefault("9F8617", "0000");
        StringBuilder tlv = new StringBuilder();
        String tipo = hex.substring(2, 6);
        stan++;
        switch (tipo) {
            case "0001": // autenticazione: the user id must be there
                add(tlv, "DF01", req.containsKey("9F8610") ? OK : KO);
                return reply(tipo, hex, tlv.toString());
            case "0003": // primo DLL: the terminal is set up on the dongle
                if (!terminali.contains(tid)) {
                    terminali.add(tid);
                }
                add(tlv, "9F8201", tid);
                add(tlv, "DF01", OK);
                add(tlv, "DF02", OK);
                text(tlv, "PRIMO DLL TML " + tid);
                break;
            case "0004": // chiusura: the host total, then the totals start again
                add(tlv, "9F8201", tid);
                add(tlv, "DF01", OK);
                add(tlv, "DF02", OK);
                add(tlv, "DF03", importo(totale));
                text(tlv, "CHIUSURA TML " + tid + " TOTALE EUR " + euro(totale));
                totale = 0;
                pagamenti.clear();
                break;
            case "0005": // pagamento of the amount in 9F02
                long importo = Long.parseLong(req.getOrDefault("9F02", "0"));
                pagamenti.put(txn, importo);
                totale += importo;
                carta(tlv, tid, txn, OK);
                text(tlv, "PAGAMENTO TML " + tid + " EUR " + euro(importo));
                break;
            case "0007": // storno of the payment with the transaction id in 9F8617
                Long stornato = pagamenti.remove(txn);
                if (stornato != null) {
                    totale -= stornato;
                }
                carta(tlv, tid, txn, stornato != null ? OK : KO);
                add(tlv, "9F02", importo(stornato != null ? stornato : 0));
                add(tlv, "5F2A", "0978");
                text(tlv, "STORNO TML " + tid + " EUR " + euro(stornato != null ? stornato : 0));
                break;
            case "0011": // totali: 03 asks for the host total too
                String selezione = req.getOrDefault("9F821F", "01");
                add(tlv, "9F8201", tid);
                add(tlv, "DF04", selezione);
                add(tlv, "DF01", OK);
                if (selezione.equals("03")) {
                    add(tlv, "DF02", OK);
                    add(tlv, "DF03", importo(totale));
                } else {
                    add(tlv, "DF05", importo(totale));
                }
                text(tlv, "TOTALI TML " + tid + " EUR " + euro(totale));
                break;
            case "000E": // stato: the dongle and the terminals set up on it (up to 5)
                add(tlv, "DF02", OK);
                for (int i = 0; i < terminali.size() && i < 5; i++) {
                    StringBuilder gt = new StringBuilder();
                    add(gt, "9F8201", terminali.get(i));
                    add(gt, "DF06", String.format("%02X", i + 1));
                    add(gt, "DF07", "01");
                    add(tlv, "FF01", gt.toString());
                }
                return reply(tipo, hex, tlv.toString());
            default:
                return reply("000F", hex, "");
        }
        return reply("80" + tipo.substring(2), hex, tlv.toString());
    }

    /** Terminal id, transaction id, esito, esito type, card type, PAN, PAN SN, STAN, acquirer id and name, merchant, date, time. */
    private void carta(StringBuilder tlv, String tid, String txn, String esito) {
        String ora = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        add(tlv, "9F8201", tid);
        add(tlv, "9F8617", txn);
        add(tlv, "DF01", esito);
        add(tlv, "DF02", "01");
        add(tlv, "DF03", "01");
        add(tlv, "5A", "4999990000000001");
        add(tlv, "5F34", "00");
        add(tlv, "9F41", String.format("%06d", stan));
        add(tlv, "9F01", "000001");
        add(tlv, "DF04", HexHandler.toHex("ACQUIRER".getBytes()));
        add(tlv, "9F16", tid);
        add(tlv, "9A", ora.substring(0, 6));
        add(tlv, "9F21", ora.substring(6));
    }

    private static void add(StringBuilder tlv, String tag, String value) {
        tlv.append(tag).append(String.format("%02X", value.length() / 2)).append(value);
    }

    private static void text(StringBuilder tlv, String scontrino) {
        add(tlv, "DF10", HexHandler.toHex(scontrino.getBytes()));
    }

    private static String importo(long centesimi) {
        return String.format("%012d", centesimi);
    }

    private static String euro(long centesimi) {
        return String.format("%d,%02d", centesimi / 100, centesimi % 100);
    }

    private static String crc(String hex) {
        String crc = ArgCRC.getFrom(hex);
        return "00000000".substring(crc.length()) + crc;
    }

    /** Same header as the request (sequence, device id), the dongle's own serial, then the TLVs. */
    private static byte[] reply(String tipo, String request, String tlv) {
        String msg = tipo + "01" + request.substring(8, 42) + HexHandler.toHex(SERIALE.getBytes())
                + String.format("%08X", tlv.length() / 2) + tlv;
        return HexHandler.hexStringToByteArray("02" + msg + "03" + crc(msg));
    }
}
