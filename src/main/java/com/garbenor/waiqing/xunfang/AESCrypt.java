/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the key and IV held
 * as class constants, and carries the ciphertext as Base64 text. encrypt turns UTF-8 bytes into
 * Base64 ciphertext and decrypt reverses those steps. Both print any exception and return null
 * instead of throwing.
 */
package com.garbenor.waiqing.xunfang;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {

	private final static String Key = "AES_KEY_16_BYTES";
	private final static String IV = "ZEbe9AWgGBxR09sB";

    public static String encrypt(String Data) {
        try{

            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES accepts only 16, 24 or 32 key bytes; any other length makes init throw, and the
            // method then returns null.
            byte[] keybyte = Key.getBytes();
            SecretKeySpec key = new SecretKeySpec(keybyte, "AES");
            c.init(Cipher.ENCRYPT_MODE, key,new IvParameterSpec(IV.getBytes()));	//设置为加密模式，并指定key和IV

            byte[] encVal = c.doFinal(Data.getBytes("UTF8"));	//进行加密操作
            String encryptedValue = Base64.encodeToString(encVal,Base64.DEFAULT);	//Base64编码，以便传输和阅读

            return encryptedValue;
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String Data) {
        try{

            byte[] encVal = Base64.decode(Data, Base64.DEFAULT);	//Base64解码，获得密文字节

            byte[] keybyte = Key.getBytes("ASCII");
            SecretKeySpec key = new SecretKeySpec(keybyte, "AES");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key,new IvParameterSpec(IV.getBytes()));	//设置为解密模式，并指定key和IV

            byte[] decryValue = c.doFinal(encVal);
            // trim removes leading and trailing whitespace, so plaintext that starts or ends with
            // spaces or newlines does not come back exactly.
            String decryptedValue = new String(decryValue, "UTF8").trim();	//按UTF8转换为字符串

            return decryptedValue;
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }

}
