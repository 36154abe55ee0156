package com.daltara.lib.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Utility class for RSA encryption.
 * <p>
 * This class provides helper methods for parsing RSA public keys
 * and performing RSA encryption using the ECB/PKCS1Padding scheme.
 * It handles large input data by automatically splitting it into
 * chunks that comply with RSA block size limitations.
 *
 * <p>Chunking behavior:</p>
 * <ul>
 *   <li>RSA key size is defined by {@code keyBits}</li>
 *   <li>Maximum encrypted block size = keyBits / 8</li>
 *   <li>Safe plaintext block size = blockSize - padding overhead</li>
 *   <li>Input data larger than {@code maxChunkSize} is encrypted in multiple chunks</li>
 * </ul>
 *
 */

public class RsaUtils {

    // RSA key length (bits)
    private static int keyBits = 1024;

    /**
     * PKCS#1 v1.5 padding uses at least 11 bytes of each block.
     */
    private static int paddingBytes = 11;

    private static int blockSize = keyBits / 8;

    /**
     * This is 1024 / 8 - 11 = 117 plaintext bytes per block.
     */
    private static int maxChunkSize = blockSize - paddingBytes;

    /**
     * Initialize RSA public key
     *
     * @param publicKey byte[] of RSA public key
     * @return PublicKey
     * @throws Exception
     */
    public static PublicKey parsePublicKey(byte[] publicKey) throws Exception {
        X509EncodedKeySpec x509KeySper = new X509EncodedKeySpec(publicKey);

        // Get key factory instance to process keys
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        // Create public key object
        PublicKey key = keyFactory.generatePublic(x509KeySper);

        return key;
    }

    /**
     * Encrypt using public key
     *
     * @param plainBytes The bytes to encrypt
     * @param publicKey  Encoded public key used for encryption
     * @return The encrypted bytes
     * @throws Exception
     */
    public static byte[] rsaEncrypt(byte[] plainBytes, byte[] publicKey) throws Exception {
        int chunkCount = (plainBytes.length / maxChunkSize);
        // Round up to a whole number of chunks
        if (plainBytes.length % maxChunkSize != 0) {
            ++chunkCount;

        }

        // This only sets the initial buffer size; the stream grows when the encrypted output is
        // larger.
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkCount * maxChunkSize);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        // Initialize cipher and encrypt
        cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey(publicKey));

        // Data length to be encrypted
        int inputLen = plainBytes.length;
        int offSet = 0;
        byte[] cache;

        // Divide the array into blocks and encrypt them
        int i = 0;
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > maxChunkSize) {
                cache = cipher.doFinal(plainBytes, offSet, maxChunkSize);
            } else {
                cache = cipher.doFinal(plainBytes, offSet, inputLen - offSet);
            }
            out.write(cache);
            i++;
            // Move to the next chunk
            offSet = i * maxChunkSize;
        }

        out.close();
        return out.toByteArray();
    }

}
