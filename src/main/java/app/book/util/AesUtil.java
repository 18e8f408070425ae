/*
 * Turns a Base64 chapter payload back into text by splitting the decoded bytes into the leading IV
 * and the cipher text after it.
 */
package app.book.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Chapter text as the server sends it: Base64 of a 16-byte IV followed by the AES/CBC/PKCS5 cipher
 * text of the UTF-8 text, under the key both sides hold.
 */
public class AesUtil {
    private static final byte[] KEY = "ymbook-chapter-k".getBytes(StandardCharsets.UTF_8);

    public static String decrypt(String data) throws Exception {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 decoded bytes become the IV, and doFinal reads the cipher text from offset
        // 16, so a 48-byte payload decrypts its last 32 bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(Arrays.copyOf(bytes, 16)));
        return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
    }
}
