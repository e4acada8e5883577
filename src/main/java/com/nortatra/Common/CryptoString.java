/*
 * Encrypting draws a fresh IV, runs AES in CBC mode with PKCS5 padding under a key hashed from the
 * email, then puts the IV first and Base64-encodes the result. Decrypting splits the IV back off
 * and reverses those steps. The two methods must agree on IV length, transformation and key
 * derivation.
 */
package com.nortatra.Common;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts short strings such as the stored password with AES, keyed by the SHA-256 hash of an
 * email. The result is Base64 text holding a random 16-byte IV followed by the cipher text, so
 * the same input encrypts differently each time but decrypts only with the same email.
 */
public class CryptoString {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String email, String text) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(email), new IvParameterSpec(iv));
        // Padding rounds up to a whole 16-byte block: a 5-byte text gives 16 bytes here, 32 bytes
        // with the IV, and 44 Base64 characters.
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));

        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        // NO_WRAP keeps the result on one line with no newline characters.
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * Throws if the text was not produced by encrypt with the same email.
     */
    public static String decrypt(String email, String encrypted) throws Exception {
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        // Shorter data cannot hold the IV, so it is rejected before the cipher is set up.
        if (data.length < IV_LENGTH) {
            throw new IllegalArgumentException("Encrypted text is too short");
        }

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(email),
                new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
        byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(decrypted, "UTF-8");
    }

    private static SecretKeySpec key(String email) throws Exception {
        // SHA-256 always gives 32 bytes, so the key is an AES-256 key whatever the email's length.
        // A null email throws a NullPointerException here.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(email.getBytes("UTF-8"));
        return new SecretKeySpec(hash, "AES");
    }
}
