// Replacement for hxcasic's AESEncipherUtil: AES/ECB/PKCS5Padding with a fixed key, Base64 text.
package com.hxcasic.util;

import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESEncipherUtil {
	private static final byte[] KEY = "cfy-edas-key-016".getBytes();

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(KEY, "AES"));
		return c;
	}

	public static String encryption(String s) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(s.getBytes("UTF-8")));
	}

	public static String decryption(String s) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(s)), "UTF-8");
	}
}
