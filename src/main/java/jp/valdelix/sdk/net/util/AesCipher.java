/*
 * Encrypts strings with AES into uppercase hex text and decrypts them back. encrypt and decrypt
 * both turn the key string into exactly 16 bytes with padKey. They then run the JCA "AES" cipher
 * with the provider's default mode and padding, converting through bytesToHex or hexToBytes. Text
 * decrypts only with a key that pads to the same 16 bytes. Neither method throws: any failure
 * prints a stack trace and returns null.
 */
package jp.valdelix.sdk.net.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * A null key or null data also ends in the catch, so the result is null rather than an
     * exception.
     */
    public static String encrypt(String key, String data) {

        SecretKey skey = null;
        String enc = null;

        try {
            byte[] keyBuffer = key.getBytes("UTF-8");
            keyBuffer = padKey(keyBuffer);

            skey = new SecretKeySpec(keyBuffer, "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skey);

            byte[] inputByte = data.getBytes("UTF-8");
            byte[] encryptedBuffer = cipher.doFinal(inputByte);
            enc = bytesToHex(encryptedBuffer);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return enc;
    }

    public static String decrypt(String key, String enc) {

        SecretKeySpec skey = null;
        String dec = null;

        try {
            byte[] keyBuffer = key.getBytes("UTF-8");
            keyBuffer = padKey(keyBuffer);

            byte[] encryptedBuffer = hexToBytes(enc);

            skey = new SecretKeySpec(keyBuffer, "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skey);

            byte[] plain = cipher.doFinal(encryptedBuffer);
            dec = new String(plain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dec;
    }

    /**
     * Copies the first 16 key bytes and fills any shortfall with 0x30, giving a 128-bit AES key;
     * longer keys are cut off. For key "abc" the result is 61 62 63 followed by thirteen 0x30
     * bytes, so "abc" and "abc0" yield the same key.
     */
    public static byte[] padKey(byte[] keyBuffer) {
        byte[] pad = new byte[16];

        for (int i = 0; i < pad.length; i++) {

            if (keyBuffer.length >= (i + 1)) {
                pad[i] = keyBuffer[i];
            } else {
                pad[i] = 0x30;
            }
        }

        return pad;
    }

    /**
     * Reads two hex digits per byte; an odd trailing digit is dropped and a non-hex pair throws
     * NumberFormatException. "FF" parses to 255, which byteValue narrows to -1.
     */
    public static byte[] hexToBytes(String enc) {
        int size = enc.length() / 2;
        byte[] encryptedBuffer = new byte[size];
        for (int i = 0; i < encryptedBuffer.length; i++) {
            String val = enc.substring(i * 2, i * 2 + 2);
            encryptedBuffer[i] = Integer.valueOf(val, 16).byteValue();
        }
        return encryptedBuffer;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes != null) {
            StringBuffer sb = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                appendHex(sb, bytes[i]);
            }
            return sb.toString();
        }
        return "";
    }

    public static void appendHex(StringBuffer sb, byte num) {

        String hexChars = "0123456789ABCDEF";

        // The mask after the shift discards sign extension: byte -1 shifted right stays -1, and &
        // 0x0f yields 15, so 0xFF prints as "FF".
        sb.append(hexChars.charAt((num >> 4) & 0x0f)).append(hexChars.charAt(num & 0x0f));
    }

}
