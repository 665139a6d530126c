/*
 * Turns bytes into AES ciphertext and back with one fixed key that deriveKey builds from three
 * CipherClient strings, hashed with SHA-1 and cut to 16 bytes. encrypt and decrypt rebuild that
 * key on every call and use the same transformation string, so data made by one opens with the
 * other. Both print the stack trace and return null on any failure.
 */
package com.lorbebex.screenmirroring.castscreen.tvremote;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

public class CryptoUtil {

    public static byte[] decrypt(byte[] encryptedData) {
        Key key = new SecretKeySpec(deriveKey(), "AES");

        try {
            // This must match the string in encrypt: with only "AES" given, mode and padding are
            // the provider's defaults, so both sides get the same ones only by asking the same
            // way.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(encryptedData);

        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // Every catch here ends in null rather than a thrown exception, so a wrong key or
            // corrupt input reaches callers only as a null result.
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encrypt(byte[] data) {
        Key key = new SecretKeySpec(deriveKey(), "AES");

        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        } catch (IllegalBlockSizeException e1) {
            e1.printStackTrace();
        } catch (BadPaddingException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    public static byte[] deriveKey() {
        // The order of the three parts matters: changing it changes the hash and so the key, and
        // data encrypted earlier would no longer decrypt.
        String appID = CipherClient.salfkd() + CipherClient.usefsn() +
                CipherClient.pasfbj();
        byte[] keyBytes = appID.getBytes();

        SecretKey key = null;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            // SHA-1 yields 20 bytes; copyOf below keeps bytes 0 to 15, the 16 bytes that AES-128
            // needs.
            keyBytes = sha.digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, 16); // use only first 128 bits
            key = new SecretKeySpec(keyBytes, "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key.getEncoded();
    }
}
