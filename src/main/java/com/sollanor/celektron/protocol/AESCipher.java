/*
 * Wraps AES in ECB mode with no padding, for raw byte arrays and for Base64 text. The string
 * methods turn the text and the key into UTF-8 bytes and hand them to the byte methods. Both byte
 * methods go through cipherOperation with the matching Cipher mode. Encryption Base64-encodes its
 * result, and decryption Base64-decodes its input first. No IV is used and nothing is padded, so
 * every input must already be made of whole 16-byte blocks.
 */
package com.sollanor.celektron.protocol;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密的工具类
 */

public class AESCipher {

    private static String TAG = AESCipher.class.getSimpleName();
    private static final String charset = "UTF-8";


    /**
     * @param sSrc 明文字符串
     * @param sKey 密钥
     * @return 密文
     */
    public static String aesEncryptString(String sSrc, String sKey) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        // Base64.DEFAULT adds line breaks to long output, and aesDecryptString decodes with the
        // same flag, so the two methods round-trip.
        return Base64.encodeToString(aesEncryptBytes(sSrc.getBytes(charset), sKey.getBytes(charset)), Base64.DEFAULT);
    }

    /**
     * @param sSrc 密文字符串
     * @param sKey 密钥
     * @return 明文
     */
    public static String aesDecryptString(String sSrc, String sKey) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        // The key must be the same text that was used to encrypt, since both directions take its
        // UTF-8 bytes as the raw AES key.
        byte[] encrypted = Base64.decode(sSrc, Base64.DEFAULT);
        byte[] original = aesDecryptBytes(encrypted, sKey.getBytes(charset));
        return new String(original, charset);
    }

    /**
     * @param sSrc 明文字节数组
     * @param key  密钥
     * @return 加密后的密文字节数组
     */
    public static byte[] aesEncryptBytes(byte[] sSrc, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        return cipherOperation(sSrc, key, Cipher.ENCRYPT_MODE);
    }

    /**
     * @param sSrc 密文字节数组
     * @param key  密钥
     * @return 解密后的明文字节数组
     */
    public static byte[] aesDecryptBytes(byte[] sSrc, byte[] key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(sSrc, key, Cipher.DECRYPT_MODE);
    }

    /**
     * 加密解密算法执行步骤
     *
     */
    private static byte[] cipherOperation(byte[] sSrc, byte[] key, int mode) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // The key bytes are used as they are, with no hashing or stretching. Their length must be
        // 16, 24 or 32, or cipher.init throws InvalidKeyException; for example, a 10-character
        // ASCII key fails.
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

        // With NoPadding, doFinal throws IllegalBlockSizeException unless the input length is a
        // multiple of 16. For example, 20 bytes fail, while 32 bytes give exactly 32 bytes out.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, keySpec);

        return cipher.doFinal(sSrc);
    }


}
