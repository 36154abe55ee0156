/*
 * Callback pair reporting which permissions were granted and which were denied after a permission
 * request.
 */
package com.daltara.lib.permission;

import java.util.List;

public interface PermissionCallback {
    //请求权限成功回调
    void onGranted(List<String> permissions, boolean isAll);

    //请求权限失败回调
    void onDenied(List<String> permissions, boolean isNever);
}
