/*
 * Unchecked exception for permissions missing from the manifest. A null message produces fixed
 * text, and any other message gets an explanatory suffix.
 */
package com.daltara.lib.permission;

/**
 * 未在 Manifest 文件中注册而抛出异常
 */
final class PermissionNotRegisteredException extends RuntimeException {

    PermissionNotRegisteredException(String detailMessage) {
        super((detailMessage == null ? "No permissions are registered in the manifest file" :
                detailMessage + ": Permissions are not registered in the manifest file"));
    }
}
