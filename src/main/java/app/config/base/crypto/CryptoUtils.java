/*
 * Each method fetches a fresh JCA object by the name the caller passes, so algorithm and
 * transformation strings are up to the caller, and unknown ones surface as
 * GeneralSecurityException. No state is kept between calls: the AES helpers take the caller's key
 * and IV, and the RSA one takes a public key read from Base64 X.509 bytes.
 */
package app.config.base.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * JCA 的简单封装
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static SecretKey generateKey(String algorithm, int keySize) throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance(algorithm);
        // keySize is in bits; CipherManager, for example, asks for 128.
        generator.init(keySize);
        return generator.generateKey();
    }

    /**
     * @param base64Key Base64 编码的 X.509 公钥
     */
    public static PublicKey loadPublicKey(String algorithm, String base64Key) throws GeneralSecurityException {
        byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static byte[] encryptRsa(String transformation, PublicKey key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        // doFinal encrypts in one pass, so data must fit within the block that the key size and
        // padding allow.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] digest(String algorithm, byte[] data) throws GeneralSecurityException {
        // Returns the whole digest as raw bytes, with no encoding applied.
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    public static byte[] encryptAes(String transformation, SecretKey key, IvParameterSpec iv, byte[] data)
            throws GeneralSecurityException {
        // A new Cipher on each call keeps these helpers usable from several threads, because a
        // Cipher instance holds state between calls.
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    public static byte[] decryptAes(String transformation, SecretKey key, IvParameterSpec iv, byte[] data)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }
}
