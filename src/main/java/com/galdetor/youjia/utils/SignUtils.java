/*
 * Signs a string with SHA1withRSA using a Base64 PKCS#8 private key and returns the signature in
 * Base64. Any failure, including a malformed key or null content, returns null.
 */
package com.galdetor.youjia.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单信息RSA签名（SHA1withRSA）
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHMS = "SHA1withRSA";
	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * @param content 待签名内容
	 * @param privateKey Base64编码的PKCS#8私钥
	 * @return Base64编码的签名，出错时返回null
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			// The content is hashed as UTF-8 bytes, so the verifier must hash the same encoding.
			signature.update(content.getBytes(DEFAULT_CHARSET));
			// NO_WRAP keeps the Base64 signature on one line with no newlines.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
