package com.elvero.app.uitls;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The encoding of a shared label file: DES (ECB, PKCS5 padding) with the first 8 bytes of the
 * key's UTF-8 text, as Base64.
 */
public class EncrypDES {

    private static Cipher cipher(String key, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return cipher;
    }

    public static String encrypt(String key, String text) throws Exception {
        return Base64.encodeToString(cipher(key, Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Label JSON that arrives unencoded (a cloud template's content) is returned as it is.
     */
    public static String decrypt(String key, String text) throws Exception {
        if (text.trim().startsWith("{")) {
            return text;
        }
        return new String(cipher(key, Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }
}
