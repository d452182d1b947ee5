/*
 * Checks the frame format that BuildPagamentiMessage writes and MessageParser reads. A frame is a
 * 33-byte header, the TLV payload, an ETX byte 03, and a 4-byte CRC over everything after the
 * first byte up to the end of the TLVs. The tests also pin the CRC variant, the per-frame sequence
 * counter, tag lengths read from a tag's leading hex digits, short and long TLV lengths, nested
 * subtags, the mapping of reply tags into an EsitoDongle, and byte-level Tlv encoding and parsing.
 * Frames are compared as hex strings from HexHandler, two characters per byte.
 */
package it.welledex.argmobpagamenti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.welledex.argmobpagamenti.utility.ArgCRC;
import it.welledex.argmobpagamenti.utility.ArgTLV;
import it.welledex.argmobpagamenti.utility.HexHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dongle message rules: framing, CRC, header and TLV parsing. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

    /**
     * Returns a mutable ArrayList because buildMessage and getSubtagLength take ArrayList<ArgTLV>,
     * not a fixed-size Arrays.asList view.
     */
    private static ArrayList<ArgTLV> tlvs(ArgTLV... list) {
        return new ArrayList<>(Arrays.asList(list));
    }

    @Test
    public void frameHasHeaderSizeTlvsEtxAndCrc() {
        int[] size = new int[1];
        byte[] frame = BuildPagamentiMessage.buildMessage(BuildPagamentiMessage.MESSAGE_PAGAMENTO, "ABCD", "SN1",
                tlvs(new ArgTLV("9F02", "06", "000000001250"), new ArgTLV("DF11", "03", "088105")), size);
        String hex = HexHandler.toHex(frame);

        assertEquals(frame.length, size[0]);
        // The two TLVs take 2+1+6 = 9 and 2+1+3 = 6 bytes. Adding the 33-byte header, 1 ETX byte
        // and 4 CRC bytes gives 53.
        assertEquals(33 + 9 + 6 + 1 + 4, size[0]);
        String[] header = MessageParser.parseHeader(hex.substring(0, 66));
        assertEquals("5", header[0]);
        assertEquals("01", header[1]);
        // The 4-character key is left-padded with zeros to 32 hex digits, a 16-byte field.
        assertEquals("0000000000000000000000000000ABCD", header[3]);
        // The serial number is left-padded with '0' to 8 characters and stored as the hex of its
        // ASCII bytes.
        assertEquals(HexHandler.toHex("00000SN1".getBytes()), header[4]);
        // This header field holds the payload length in bytes: 9 + 6 = 15, that is 0000000F.
        assertEquals("0000000F", header[5]);
        assertEquals("9F0206000000001250DF1103088105", hex.substring(66, hex.length() - 10));
        assertEquals("03", hex.substring(hex.length() - 10, hex.length() - 8));
        String crc = BuildPagamentiMessage.paddingLeft(ArgCRC.getFrom(hex.substring(2, hex.length() - 10)), 8, '0');
        assertEquals(crc, hex.substring(hex.length() - 8));
        assertTrue(MessageParser.isMessageCorrect(hex, hex.length()));
    }

    @Test
    public void damagedFrameIsRefused() {
        int[] size = new int[1];
        String hex = HexHandler.toHex(BuildPagamentiMessage.buildMessage(BuildPagamentiMessage.MESSAGE_STORNO, "1", "2",
                tlvs(new ArgTLV("9F8617", "02", "0001")), size));
        // Replacing the TLV value 0001 with 0002 keeps the length and the ETX but no longer
        // matches the stored CRC.
        String wrongCrc = hex.substring(0, 66) + "9F8617020002" + hex.substring(78);
        assertFalse(MessageParser.isMessageCorrect(wrongCrc, wrongCrc.length()));
        // Only the first byte is changed here. That byte lies outside the CRC's range, so the
        // refusal must come from a check of that byte itself.
        assertFalse(MessageParser.isMessageCorrect("01" + hex.substring(2), hex.length()));
        String noEtx = hex.substring(0, hex.length() - 10) + "04" + hex.substring(hex.length() - 8);
        assertFalse(MessageParser.isMessageCorrect(noEtx, noEtx.length()));
    }

    @Test
    public void sequenceAdvancesOnlyForBuiltFramesAndFramesWithoutTlvAre38Bytes() {
        int[] size = new int[1];
        // With a null TLV list the frame is 33 + 1 + 4 = 38 bytes, and bytes 1–2 carry the message
        // code, 0006 for an ACK.
        String first = HexHandler.toHex(BuildPagamentiMessage.buildMessage(BuildPagamentiMessage.MESSAGE_ACK, "0", "0", null, size));
        assertEquals(38, size[0]);
        assertEquals("0006", first.substring(2, 6));
        // An empty but non-null list with this message type yields null, and no sequence number is
        // used up: the next frame's counter is first + 1.
        assertNull(BuildPagamentiMessage.buildMessage(BuildPagamentiMessage.MESSAGE_CONNECT_GT, "0", "0", tlvs(), size));
        String second = HexHandler.toHex(BuildPagamentiMessage.buildMessage(BuildPagamentiMessage.MESSAGE_STATO, "0", "0", null, size));
        assertEquals("000E", second.substring(2, 6));
        // The counter in byte 4 (hex 8..10) wraps modulo 0x100, so for example FF is followed by
        // 00.
        int expected = (Integer.parseInt(first.substring(8, 10), 16) + 1) % 0x100;
        assertEquals(expected, Integer.parseInt(second.substring(8, 10), 16));
    }

    @Test
    public void crcIsTheUninvertedCrc32Register() {
        byte[] data = "123456789".getBytes();
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        // ArgCRC is the CRC-32 register without the final inversion. For the standard check input
        // 123456789 the usual result CBF43926 complements to 340BC6D9.
        String expected = Long.toHexString(~crc32.getValue() & 0xFFFFFFFFL).toUpperCase();
        assertEquals(expected, ArgCRC.getFrom(HexHandler.toHex(data)));
        assertEquals("340BC6D9", ArgCRC.getFrom(HexHandler.toHex(data)));
        // Empty input leaves the register at its initial value FFFFFFFF.
        assertEquals("FFFFFFFF", ArgCRC.getFrom(""));
    }

    @Test
    public void tagLengthsFollowTheirFirstDigits() {
        // Lengths are counted in hex digits, not bytes: DF and FF tags take 4, B0 takes 8, 9F8
        // takes 6 while 9F0 takes 4, and 5A, 9A and 89 take 2. A 0 means the tag is not
        // recognised.
        assertEquals(4, MessageParser.getTagLength("DF1"));
        assertEquals(4, MessageParser.getTagLength("FF0"));
        assertEquals(8, MessageParser.getTagLength("B00"));
        assertEquals(6, MessageParser.getTagLength("9F8"));
        assertEquals(4, MessageParser.getTagLength("9F0"));
        assertEquals(4, MessageParser.getTagLength("5F2"));
        assertEquals(2, MessageParser.getTagLength("5A0"));
        assertEquals(2, MessageParser.getTagLength("9A0"));
        assertEquals(2, MessageParser.getTagLength("890"));
        assertEquals(0, MessageParser.getTagLength("010"));
    }

    @Test
    public void parseTagReadsTlvsSkipsEmptyOnesAndStopsAtAnUnknownTag() {
        // The four TLVs parse as follows. 9F8610 has length 01 and value 41. DF11 has length 00
        // and is dropped. 5A has length 02 and value ABCD. Tag 01 gets tag length 0 and ends the
        // parse, so FFFF is never read and two entries remain.
        ArrayList<ArgTLV> list = MessageParser.parseTag("9F86100141" + "DF1100" + "5A02ABCD" + "0102FFFF");
        assertEquals(2, list.size());
        assertEquals("9F8610", list.get(0).getTag());
        assertEquals("01", list.get(0).getLength());
        assertEquals("41", list.get(0).getValue());
        assertEquals("5A", list.get(1).getTag());
        assertEquals("ABCD", list.get(1).getValue());

        String receipt = "AB".repeat(200);   // longer than 127 bytes: long-form length 81 C8
        // In long form, 81 says one length byte follows, and C8 = 200 bytes, which is the 400 hex
        // digits of the repeated AB. Parsing then carries on to the next TLV.
        list = MessageParser.parseTag("5A81C8" + receipt + "9F86100141");
        assertEquals(2, list.size());
        assertEquals(receipt, list.get(0).getValue());
        assertEquals("41", list.get(1).getValue());
    }

    @Test
    public void subtagsAreWrittenUnderTheirParentWithTheirTotalLength() {
        ArrayList<ArgTLV> sub = tlvs(new ArgTLV("DF2A", "03", "050500"), new ArgTLV("DF53", "04", "00000000"),
                new ArgTLV("DF54", "03", "010203"));
        // The three subtags take 6 + 7 + 6 = 19 bytes with their tags and lengths, written as hex
        // 13 in the parent's length.
        assertEquals(19, MessageParser.getSubtagLength(sub));
        int[] size = new int[1];
        String hex = HexHandler.toHex(BuildPagamentiMessage.buildMessage(BuildPagamentiMessage.MESSAGE_PRIMODLL, "0", "0",
                tlvs(new ArgTLV("FF05", Integer.toHexString(MessageParser.getSubtagLength(sub)), "IGNORED", sub)), size));
        String payload = hex.substring(66, hex.length() - 10);
        // The parent's own value string IGNORED is not written. Its encoded subtags form the value
        // instead, and parsing that value again gives the three subtags back.
        assertEquals("FF0513" + "DF2A03050500DF530400000000DF5403010203", payload);
        ArrayList<ArgTLV> parsed = MessageParser.parseTag(payload);
        assertEquals(1, parsed.size());
        assertEquals(3, MessageParser.parseTag(parsed.get(0).getValue()).size());
    }

    @Test
    public void paymentReplyIsParsedIntoTheEsito() {
        String[] values = {"12345678", "0001", "00", "01", "02", "4111", "01", "000123", "11", "4143", "99", "171226", "1200", "5343"};
        ArrayList<ArgTLV> reply = new ArrayList<>();
        for (String value : values) {
            // Each value gets the tag DF plus its index as two hex digits (DF00 to DF0D), and a
            // length equal to half its hex digits.
            reply.add(new ArgTLV("DF" + String.format("%02X", reply.size()), String.format("%02X", value.length() / 2), value));
        }
        int[] size = new int[1];
        byte[] frame = BuildPagamentiMessage.buildMessage(BuildPagamentiMessage.MESSAGE_PAGAMENTO, "0", "0", reply, size);
        EsitoDongle esito = MessageParser.parse(5, frame, size[0]);
        assertEquals("12345678", esito.getTerminalID());
        assertEquals("0001", esito.getTransactionID());
        assertEquals("00", esito.getEsito());
        // PAN and receipt come from DF05 and DF0D, the sixth and fourteenth values. No tag given
        // here sets the amount, so it stays null.
        assertEquals("4111", esito.getPanCarta());
        assertEquals("5343", esito.getScontrino());
        assertNull(esito.getImporto());
    }

    @Test
    public void tlvRoundTripsOneAndTwoByteTagsAndLongLengths() {
        Tlv shortTlv = new Tlv(0x5A);
        shortTlv.setData(new byte[]{1, 2});
        assertArrayEquals(new byte[]{0x5A, 2, 1, 2}, shortTlv.getTlv());

        byte[] value = new byte[200];
        value[0] = 7;
        value[199] = 9;
        Tlv longTlv = new Tlv(0x9F02);
        longTlv.setData(value);
        byte[] encoded = longTlv.getTlv();
        // A 200-byte value exceeds 127, so its length is written as 81 followed by one byte C8,
        // after the two tag bytes 9F 02.
        assertEquals((byte) 0x81, encoded[2]);
        assertEquals((byte) 200, encoded[3]);

        byte[] both = new byte[4 + encoded.length];
        System.arraycopy(shortTlv.getTlv(), 0, both, 0, 4);
        System.arraycopy(encoded, 0, both, 4, encoded.length);
        int[] next = new int[1];
        // The constructor parses at offset 0 and stores the next offset, 4, in next[0]. TlvParse
        // then starts from there and ends at 4 + 204 = 208, the full array length.
        Tlv first = new Tlv(both, 0, next);
        assertEquals(0x5A, first.getTag());
        assertArrayEquals(new byte[]{1, 2}, first.getData());
        Tlv second = new Tlv();
        second.TlvParse(both, next[0], next);
        assertEquals(0x9F02, second.getTag());
        assertEquals(200, second.getValueLen());
        assertArrayEquals(value, second.getData());
        assertEquals(both.length, next[0]);
    }
}
