// Stand-in for the Aliyun "ex" utility AESUtils (com.aliyun.android.exutil): AES encryption of a UTF-8 text
// with the given key (16, 24 or 32 bytes), in ECB mode with PKCS#5 padding.
package com.aliyun.android.exutil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

	public static byte[] encrypt(String content, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(content.getBytes("UTF-8"));
	}
}
