package com.welnovik.app.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the passwords the manage login (login123) returns: AES/ECB/PKCS5Padding with the
 * 16-byte key below, Base64 text in, UTF-8 text out. The server encrypts the same way.
 */
public class AESUtils {
    private static final String KEY = "welnovikmanage16";

    /**
     * Returns the input unchanged when it is not such a cipher text.
     */
    public static String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("AESUtils", "decrypt failed", e);
            return encrypted;
        }
    }
}
