package com.daltara.lib.utils;

import android.util.Base64;

/**
 * Encodes the saved account file: single-line Base64, because FileStore.readFile reads only the
 * first line and decodes it with ByteCodec.decode.
 */
public class PermissionUtil {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
