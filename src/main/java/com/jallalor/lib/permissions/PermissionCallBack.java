package com.jallalor.lib.permissions;

import java.util.List;

/**
 * Obtained permission callback.
 */
public interface PermissionCallBack {

    /**
     * Authorization result callback.
     *
     * @param success    True The authorization is successful.
     *
     * @param failure    True Has a failed authorization.
     *
     */
    void AuthorizationSuccess(List<String> success, boolean failure);
}
