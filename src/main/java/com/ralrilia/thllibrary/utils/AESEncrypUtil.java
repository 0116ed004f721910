/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding and returns the ciphertext as Base64.
 * It returns null when the key is missing or not 16 characters long, or when any step throws,
 * including a null sSrc.
 */
package com.ralrilia.thllibrary.utils;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypUtil {


    private static final String TAG = "AESEncrypUtil";

    /**
     *AES加密
     * @return Base64编码的密文，失败时为null
     * @param sSrc  明文
     * @param sKey  16位加密密钥
     */
    public static String Encrypt(String sSrc, String sKey) {
        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        }
        // 判断Key是否为16位
        if (sKey.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }
        try {
            // The length check counts characters, but the key is made from its UTF-8 bytes, so
            // only an ASCII key is sure to be exactly 16 bytes.
            byte[] raw = sKey.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
            // Flag 0 is Base64.DEFAULT, which inserts line breaks, including a trailing newline.
            String result = Base64.encodeToString(encrypted, 0);
            Log.d(TAG, "Encrypt: " + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
