/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a key and IV
 * given as strings at construction. Ciphertext travels as Base64 text, so decryptText undoes what
 * encryptText produces for the same key and IV.
 */
package it.fensavo.gocard.utility;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TripleDES {
    /**
     * Its bytes in the default charset must be 16 or 24 long for DESede, or cipher.init() throws.
     */
    private String key;
    /**
     * Its bytes must be exactly 8 long, the DES block size CBC needs, or cipher.init() throws.
     */
    private String iv;

    public TripleDES(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    // Encrypts the text and returns it Base64 encoded
    public String encryptText(String plainText) throws Exception {
        byte[] plainTextbytes = plainText.getBytes();

        //get the key bytes
        byte[] keyBytes = key.getBytes();
        byte[] ivBytes = iv.getBytes();

        SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");

        IvParameterSpec iv = new IvParameterSpec(ivBytes);

        //setup a DESede/CBC/PKCS5Padding cipher
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);

        //encrypt the bytes
        byte[] cipherText = cipher.doFinal(plainTextbytes);
        // Base64.DEFAULT inserts line breaks in long output; decryptText decodes with the same
        // flag, which accepts them.
        String base64 = Base64.encodeToString(cipherText, Base64.DEFAULT);

        return base64;
    }

    // Decrypts a Base64 encoded text
    public String decryptText(String base64EncryptedString) throws Exception {
        byte[] cipherText = Base64.decode(base64EncryptedString, Base64.DEFAULT);

        //get the key bytes
        byte[] keyBytes = key.getBytes();
        byte[] ivBytes = iv.getBytes();

        SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");

        IvParameterSpec iv = new IvParameterSpec(ivBytes);

        //setup a DESede/CBC/PKCS5Padding cipher
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);

        byte[] plainTextBytes = cipher.doFinal(cipherText);
        // Decoded as UTF-8. encryptText uses getBytes() with the platform default, which is UTF-8
        // on Android, so text round-trips.
        String plainText = new String(plainTextBytes, "UTF-8");
        return plainText;
    }
}
