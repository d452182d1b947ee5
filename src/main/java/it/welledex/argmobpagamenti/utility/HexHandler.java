package it.welledex.argmobpagamenti.utility;

/**
 * Converts between bytes and the uppercase hex strings in which dongle frames are built and
 * parsed (two hex digits a byte).
 */
public class HexHandler {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(hex);
    }

    public static byte[] hexStringToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static int countHexDigits(String text) {
        int count = 0;
        for (char c : text.toCharArray()) {
            if (Character.digit(c, 16) >= 0) {
                count++;
            }
        }
        return count;
    }
}
