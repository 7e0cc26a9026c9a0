package com.support.util.GrantPermissions;

/**
 * 权限申请结果
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
