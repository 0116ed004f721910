/*
 * Implemented by callers of PermissionHelper.requestPermission; no callback exists for a denial.
 */
package com.thl.thl_advertlibrary.permissions;

/**
 * 权限申请结果，全部授予时回调
 */
public interface RequestPermissionListener {
    void onSuccess();
}
