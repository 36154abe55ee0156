/*
 * Adapts RSAUtils to IHttpSecure, printing the stack trace of any exception and returning null
 * instead of throwing.
 */
package com.jallalor.lib.utils.core;

public class RSASecure implements IHttpSecure {

    @Override
    public String encrypt(String data) {
        String s = null;
        try {
            s = RSAUtils.encryptWithRSA(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is still null when the RSA call threw, so callers must check for null.
        return s;
    }

    @Override
    public String decrypt(String data) {
        String s = null;
        try {
            s = RSAUtils.decryptWithRSA(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in encrypt, a failed decryption reaches the caller only as a null result.
        return s;
    }
}
