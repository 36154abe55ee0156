package com.jallalor.lib.permissions;

import java.util.List;

/**
 * Result callback for a permission request; granted and denied lists are reported through separate
 * methods.
 */
public interface OnPermission {
    /**
     * Authorization success.
     *
     * @param isAll   Yes or not all authorizations.
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * The authorization fails.
     *
     * @param denied        Permissions denied.
     * @param quick         Whether the failure is due to a quick refuse to authorisation.
     */
    void noPermission(List<String> denied, boolean quick);
}
