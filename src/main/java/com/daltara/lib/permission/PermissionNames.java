package com.daltara.lib.permission;

import android.Manifest;

/**
 * Permission groups the SDK asks for at start.
 */
public final class PermissionNames {
    public static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionNames() {
    }
}
