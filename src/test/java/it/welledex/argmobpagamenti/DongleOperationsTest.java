/*
 * Drives ArgMobPagamenti's payment, host-totals, reversal, set-up, status, authentication and
 * closure calls against a DongleServer on a loopback port, and reads each reply back through
 * Monetica.getUltimoEsito(). The @Before method creates a new server for every test and puts its
 * port in the dongle.port system property. The @After method closes it and clears the property. So
 * totals seen in one test come only from that test's payments. The last test replaces the property
 * with ports where nothing answers properly, to check that every such call ends in ESITO_KO.
 */
package it.welledex.argmobpagamenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import dongle.DongleServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dongle operations through Monetica against the dongle stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class DongleOperationsTest {

    private DongleServer dongle;

    @Before
    public void startDongle() throws IOException {
        dongle = new DongleServer(0);
        Thread thread = new Thread(dongle);
        // Being a daemon, the server thread cannot keep the JVM alive after the tests end, even if
        // close() does not stop its loop.
        thread.setDaemon(true);
        thread.start();
        System.setProperty("dongle.port", "" + dongle.getPort());
    }

    @After
    public void stopDongle() throws IOException {
        dongle.close();
        // Clearing the property keeps a later test from reaching this closed server's port by
        // accident.
        System.clearProperty("dongle.port");
    }

    @Test
    public void paymentTotalsAndReversalSucceed() {
        assertEquals("00", ArgMobPagamenti.pagamento(1250, "87654321", "1", "C1", "SLOT1", "T1", 5));
        // The terminal ID passed to pagamento comes back in the parsed reply, and this first
        // transaction of a fresh server is numbered 0001.
        assertEquals("87654321", Monetica.getUltimoEsito().getTerminalID());
        assertEquals("0001", Monetica.getUltimoEsito().getTransactionID());

        // The host total is the 1250 just paid, zero-padded to 12 digits, so the server keeps the
        // amount between separate calls.
        assertEquals("00", ArgMobPagamenti.Totalihost("", "2", "C1", "SLOT1", "T1", 5));
        assertEquals("000000001250", Monetica.getUltimoEsito().getTotaleHost());

        // The reversal reports the amount of the payment made before it, padded the same way.
        assertEquals("00", ArgMobPagamenti.Storno("", "3", "C1", "SLOT1", "T1", 5));
        assertEquals("000000001250", Monetica.getUltimoEsito().getImporto());
        assertEquals("0978", Monetica.getUltimoEsito().getValuta());
    }

    @Test
    public void setUpStatusAuthenticationAndClosure() {
        assertEquals("00", ArgMobPagamenti.primoDLL("", "1", "C1", "SLOT1", "T1", 5));
        ArgMobPagamenti.stato();
        ArrayList<StatoGT> gts = Monetica.getUltimoEsito().getGTConfigurati();
        // Exactly one configured GT comes back, and its terminal ID is then used for the payment
        // below.
        assertEquals(1, gts.size());
        assertEquals("12340053", gts.get(0).getTerminalID());
        ArgMobPagamenti.autenticazione();
        assertEquals("00", Monetica.getUltimoEsito().getEsito());
        ArgMobPagamenti.pagamento(500, "12340053", "2", "C1", "SLOT1", "T1", 5);
        assertEquals("00", ArgMobPagamenti.Chiusura("", "3", "C1", "SLOT1", "T1", 5));
        // The closure total is 500, only this test's payment, because the 1250 of the other test
        // went to a different server instance.
        assertEquals("000000000500", Monetica.getUltimoEsito().getTotaleHost());
    }

    @Test
    public void noDongleSilenceOrAWrongCrcGiveKo() throws Exception {
        // Binding port 0 and closing at once yields a port with no listener, so the payment's
        // connection fails and gives ESITO_KO.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        free.close();
        System.setProperty("dongle.port", "" + free.getLocalPort());
        assertEquals(Monetica.ESITO_KO, ArgMobPagamenti.pagamento(100, "87654321", "1", "C1", "SLOT1", "T1", 5));

        try (ServerSocket faulty = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("dongle.port", "" + faulty.getLocalPort());
            // The thread accepts two connections in order. The first, from the call with last
            // argument 1, gets no reply at all. The second, from the call with last argument 5,
            // gets a real answer whose last byte is altered.
            Thread thread = new Thread(() -> {
                try (Socket silent = faulty.accept(); Socket noisy = faulty.accept()) {
                    byte[] reply = dongle.answer(DongleServer.readFrame(noisy.getInputStream()));
                    // Flipping the lowest bit of the final byte changes only the trailing 4-byte
                    // CRC, so the frame is well formed except for its checksum.
                    reply[reply.length - 1] ^= 1;
                    noisy.getOutputStream().write(reply);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            thread.start();
            assertEquals(Monetica.ESITO_KO, ArgMobPagamenti.pagamento(100, "87654321", "1", "C1", "SLOT1", "T1", 1));
            assertEquals(Monetica.ESITO_KO, ArgMobPagamenti.pagamento(100, "87654321", "2", "C1", "SLOT1", "T1", 5));
            // A reply refused for its CRC leaves the terminal ID of the last esito null.
            assertNull(Monetica.getUltimoEsito().getTerminalID());
            // Joining waits until both accepted sockets are closed, before try-with-resources
            // closes the listening socket.
            thread.join();
        }

        // a GT that never answers: receive gives up after its wait
        try (ServerSocket mute = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket gt = new Socket(InetAddress.getLoopbackAddress(), mute.getLocalPort())) {
            // Nothing is ever written on this socket, so receive returns null once its wait runs
            // out.
            assertNull(GTCommunication.receive(gt, new int[1]));
        }
    }
}
