/*
 * Keeps one AES key per install in its own preferences file and uses it to encrypt and decrypt
 * stored config as a fresh IV plus cipher text. init must run before encrypt or decrypt, because
 * key stays null until then.
 */
package app.config.base.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地配置的加解密。密钥首次使用时生成并保存在本机，重启后已存的配置仍可读取；
 * 密文为 16 字节随机 IV + AES/CBC 密文。
 */
public class CipherManager {
    private static final String PREFS_NAME = "dyc_cipher";
    private static final String PREFS_KEY = "k";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final CipherManager instance = new CipherManager();

    private SecretKey key;

    private CipherManager() {
    }

    public static CipherManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(PREFS_KEY, null);
        if (stored == null) {
            // A 128-bit key is made only when none is stored, and saved as Base64 so later
            // launches load the same key.
            stored = Base64.encodeToString(CryptoUtils.generateKey("AES", 128).getEncoded(), Base64.NO_WRAP);
            // commit writes synchronously, so the key is on disk before anything is encrypted with
            // it.
            prefs.edit().putString(PREFS_KEY, stored).commit();
        }
        // Decoded with NO_WRAP to match how it was encoded.
        key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    public byte[] encrypt(byte[] data) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV on every call makes the same data encrypt differently each time; the IV
        // is placed in front of the result so decrypt can find it.
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = CryptoUtils.encryptAes(TRANSFORMATION, key, new IvParameterSpec(iv), data);
        // For example, 20 bytes of data pad to 32 bytes of cipher text, giving a 48-byte result.
        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return result;
    }

    public byte[] decrypt(byte[] data) throws Exception {
        // Reads the IV from the first 16 bytes in place and decrypts the rest, reversing encrypt's
        // layout.
        IvParameterSpec iv = new IvParameterSpec(data, 0, IV_LENGTH);
        return CryptoUtils.decryptAes(TRANSFORMATION, key, iv, Arrays.copyOfRange(data, IV_LENGTH, data.length));
    }
}
