/*
 * Derives a 128-bit AES key and uses it to encrypt or decrypt a whole byte array in one call.
 * buildKey joins three strings from CipherClient, hashes them and keeps part of the digest.
 * encrypt and decrypt each call buildKey again instead of keeping a key, and they share no state.
 * Both return null instead of throwing when any cipher step fails.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import java.security.InvalidKeyException;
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

public class AesCipher {
    public static byte[] buildKey() {
        // getBytes uses the platform default charset, so any non-ASCII characters in the joined
        // string give key bytes that depend on that charset.
        byte[] buffer = (CipherClient.salfkd() + CipherClient
                .usefsn() + CipherClient.pasfbj()).getBytes();
        SecretKey key;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            buffer = sha.digest(buffer);
            // SHA-1 yields 20 bytes; copying the first 16 drops the last 4 and leaves the 16-byte
            // length that AES-128 needs.
            buffer = Arrays.copyOf(buffer, 16);
            key = new SecretKeySpec(buffer, "AES");

        } catch (Exception e) {
            e.printStackTrace();
            key = null;
        }

        return key.getEncoded();
    }

    public static byte[] encrypt(byte[] plainText) {
        SecretKeySpec sks = new SecretKeySpec(buildKey(), "AES");
        try {
            // Plain "AES" leaves the mode and padding to the provider's default, so decrypt can
            // read only data that encrypt wrote under the same default.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, sks);
            return cipher.doFinal(plainText);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Callers get null for every failure and must check for it before using the result.
        return null;
    }

    public static byte[] decrypt(byte[] encrptedText) {
        SecretKeySpec sks = new SecretKeySpec(buildKey(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, sks);

            // Input that was not made by encrypt with this key usually fails here with a padding
            // or block size error, which ends in the null below.
            return cipher.doFinal(encrptedText);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
