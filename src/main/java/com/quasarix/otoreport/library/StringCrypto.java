/*
 * Turns texts into IV-prefixed AES-GCM bytes and back, and encode gives the Base64 text form that
 * decrypt accepts. Callers encrypt and then encode. On the other side they pass the text form
 * straight to decrypt, which returns raw UTF-8 bytes for them to turn into text.
 */
package com.quasarix.otoreport.library;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the texts exchanged with the server: AES/GCM/NoPadding under the SHA-256 of the key
 * text, a random 12-byte IV in front of the cipher text, Base64 (standard, no line breaks) as the
 * text form. Key "" stands for the app's default key; a member's key is its "kunci". GCM checks
 * its tag, so a wrong key always fails with an exception.
 */
public class StringCrypto {
    /** The app's default key; the server (stubs/data.txt, "defaultkey") holds the same value. */
    public static final String DEFAULT_KEY = "otr-default-key-7Q2m";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public StringCrypto() {
    }

    /** Encrypts text (null counts as "") with key ("" = the default key). */
    public byte[] encrypt(String text, String key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV per call means the same text and key give a different result each
        // time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new GCMParameterSpec(TAG_BITS, iv));
        byte[] body = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        // For the text "abc" the result is 12 IV bytes, 3 cipher bytes and the 16-byte tag, 31
        // bytes in all, which encode turns into 44 characters.
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    /** The text form of encrypted bytes. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Gives back the bytes of a text form made by encode(encrypt(text, key)). */
    public byte[] decrypt(String textForm, String key) throws Exception {
        byte[] data = Base64.decode(textForm == null ? "" : textForm, Base64.NO_WRAP);
        // The shortest real output, an empty text, is 28 bytes (IV plus tag), so 12 or fewer bytes
        // cannot have come from encrypt.
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encrypted text");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        return cipher.doFinal(Arrays.copyOfRange(data, IV_LENGTH, data.length));
    }

    private static SecretKeySpec keySpec(String key) throws Exception {
        // null and "" both select the default key. The SHA-256 digest is always 32 bytes, so every
        // key text becomes an AES-256 key.
        String keyText = (key == null || key.equals("")) ? DEFAULT_KEY : key;
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
