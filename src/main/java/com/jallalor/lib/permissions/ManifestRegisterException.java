/*
 * Unchecked exception for a permission absent from the manifest; a null permission gives the
 * message that none are registered.
 */
package com.jallalor.lib.permissions;

/**
 * <p>Permission registration exception.
 */
final class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException(String permission) {
        super(permission == null ? "No permissions are registered in the manifest file" : permission + ": Permissions are not registered in the manifest file");
    }
}
