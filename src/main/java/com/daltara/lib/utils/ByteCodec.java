package com.daltara.lib.utils;

import android.util.Base64;

/**
 * Decodes what PermissionUtil.encode wrote (Base64).
 */
final class ByteCodec {

    static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
