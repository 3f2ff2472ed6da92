/*
 * Turns text into Base64 ciphertext and back with a cipher rebuilt from the key on every call, so
 * encrypt and decrypt agree only when given the same key string. Any failure comes back as an
 * unchecked exception.
 */
package com.velbedor.pptsq.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request encoding shared by the app and its server: DES/CBC/PKCS5 under a key named by the
 * caller (the command number, or a file's name), then Base64. The key's MD5 gives the DES key
 * (first 8 bytes) and the IV (last 8). Plain JDK classes only, so the server uses it as it is.
 */
public class Base64DES {

    public static String encrypt(String text, String key) {
        try {
            // Text is encoded as UTF-8 before encryption, and the Base64 output has no line
            // breaks. A null text or key fails here and is rethrown unchecked.
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String data, String key) {
        try {
            // The MIME decoder with trim accepts ciphertext that was wrapped in lines or
            // surrounded by whitespace.
            byte[] in = Base64.getMimeDecoder().decode(data.trim());
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A wrong key usually shows up as a padding failure, and the message names the key.
            throw new IllegalArgumentException("not " + key + "-encoded", e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // MD5 yields 16 bytes: bytes 0..7 become the key and bytes 8..15 the IV, so a given key
        // string always gives the same pair.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        // A new Cipher is made on each call, so no instance is shared between threads.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(md5, 8), "DES"),
                new IvParameterSpec(Arrays.copyOfRange(md5, 8, 16)));
        return cipher;
    }
}
