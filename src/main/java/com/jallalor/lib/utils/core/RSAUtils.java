/*
 * Encrypts strings with an RSA public key and decrypts them with an RSA private key, both through
 * the "RSA/ECB/PKCS1Padding" cipher. Each key is built from Base64 text by its loader and stored
 * in a static field. Encryption output is Base64 encoded twice, while decryption Base64 decodes
 * its input only once before the cipher runs.
 */
package com.jallalor.lib.utils.core;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    // Keys are parsed once and cached; later calls ignore the argument
    private static RSAPublicKey publicStaticKey = null;
    private static RSAPrivateKey privateStaticKey = null;
    
	/**
	 * A decode or parse failure is printed and swallowed. The method then returns the cached
	 * field, which is null if no key was ever parsed, and Cipher.init fails on that null.
	 */
	public static PublicKey loadPublicKey(String pubKey) {  
        if (publicStaticKey != null)
            return publicStaticKey;

        try{
            byte[] buffer = Base64.decode(pubKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");  
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);  
            publicStaticKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);  
        } catch (Exception e) {
            e.printStackTrace();
        }

        return publicStaticKey;  
    }

    /**
     * Unlike the public loader, a decode or parse failure is thrown to the caller. The cache stays
     * unset, so the next call parses again.
     */
    public static PrivateKey loadPrivateKey(String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        if (privateStaticKey != null)
            return privateStaticKey;

        byte[] keyBytes;
        keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        privateStaticKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        return privateStaticKey;
    }
	
	public static String encryptWithRSA(String plainData) throws Exception {
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDs/+wMKoIQwSakKW5j8FcUVJnKFRwcdDWT2VYe7i+iiHQouLICqH2peLKtmHBPmWV75a0DTP1vKcHCUoz8pUYk0W9igWvElZxsUte0ulNaLeH2aRnV+3JjnIx/v9uMAVZi0VJn/rkgGHhinU/F2b2bh7i34Zuee/0swZevGybSjwIDAQAB"));
		// PKCS#1 v1.5 padding takes 11 bytes, so the UTF-8 input must be at most the key's modulus
		// length minus 11 bytes. Longer input makes doFinal throw.
		byte[] b = rsa.doFinal(plainData.getBytes("utf-8"));
		// The ciphertext is Base64-encoded twice
		b = Base64.encode(b, Base64.DEFAULT);
		// Base64.DEFAULT wraps output lines, so the returned string can contain newline
		// characters.
		return Base64.encodeToString(b, Base64.DEFAULT);
	}
	
	public static String decryptWithRSA(String encryedData) throws Exception {
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, loadPrivateKey("YOUR_RSA_PRIVATE_KEY"));
		// The input is Base64 decoded once and the resulting bytes are passed straight to the
		// cipher.
		byte[] decrypted = rsa.doFinal(Base64.decode(encryedData,
				Base64.DEFAULT));
		// The decrypted bytes are turned into text with the platform default charset.
		return new String(decrypted);
	}
	
}
