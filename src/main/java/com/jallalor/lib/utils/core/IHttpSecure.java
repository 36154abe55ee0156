/*
 * Declares a pair of string-to-string operations for encrypting and decrypting data.
 */
package com.jallalor.lib.utils.core;

public interface IHttpSecure {
    public  String encrypt(String data);
    public  String decrypt(String data);
}
