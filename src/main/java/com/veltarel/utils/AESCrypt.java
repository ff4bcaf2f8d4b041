/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode and exchanges ciphertext as Base64
 * text. The key is the SHA-256 hash of the secretKey string, and each call reuses one Cipher and
 * one fixed IV. A ciphertext therefore decrypts only with an instance built the same way. Calls on
 * one instance must not interleave across threads, because they share the Cipher.
 */
package com.veltarel.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt
{
    private final Cipher cipher;

    private final SecretKeySpec key;

    private AlgorithmParameterSpec spec;

    private String secretKey = "YOUR_SECRET_KEY";

    public AESCrypt() throws Exception
    {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(this.secretKey.getBytes("UTF-8"));
        byte[] hash = new byte[32];
        // The full 32-byte digest is used, giving a 256-bit AES key.
        System.arraycopy(digest.digest(), 0, hash, 0, 32);

        // Create Cipher.
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        key = new SecretKeySpec(hash, "AES");
        spec = getIV();
    }

    public AlgorithmParameterSpec getIV()
    {
        byte[] zeroByte = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        return new IvParameterSpec(zeroByte);
    }

    public String encrypt(String plainText) throws Exception
    {
        // Re-initialising on every call resets the shared Cipher, so encrypt and decrypt can
        // alternate on one instance.
        cipher.init(Cipher.ENCRYPT_MODE, key, spec);

        byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
        // Base64.DEFAULT wraps long output with line breaks; decrypt decodes with the same flag,
        // so the two match.
        return new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");
    }

    public String decrypt(String cipherText) throws Exception
    {
        cipher.init(Cipher.DECRYPT_MODE, key, spec);

        byte [] decrypted = Base64.decode(cipherText,Base64.DEFAULT);
        byte[] plain = cipher.doFinal(decrypted);

        return new String(plain, "UTF-8");
    }
}
