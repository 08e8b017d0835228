/*
 * Shifts each char of a string up by an integer key to encode it, and shifts it back down by the
 * same key to decode it.
 */
package com.welnovik.app.utils;

public class TestSHL {

    public static int key195347 = 195347;

    /**
     * The char cast keeps the low 16 bits, so shifts past 65535 wrap, and subtracting the same key
     * wraps back. For example, 'A' (65) with key 3 becomes 'D' (68).
     */
    public static String encryptKaisa(String orignal, int key) {
        char[] c_array = orignal.toCharArray();

        StringBuffer buffer = new StringBuffer();
        for (char c : c_array) {
            buffer.append((char) (c + key));
        }
        return buffer.toString();
    }

    public static String decryptKaiser(String encryptedData, int key) {
        char[] e_array = encryptedData.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        for (char e : e_array) {
            stringBuilder.append((char) (e - key));
        }
        return stringBuilder.toString();
    }
}
