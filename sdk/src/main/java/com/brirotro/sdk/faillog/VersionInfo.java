/*
 * Device info entry whose reported info is only a version string, empty until setVersion is
 * called.
 */
package com.brirotro.sdk.faillog;

import com.brirotro.sdk.info.BaseDeviceInfo;

public class VersionInfo extends BaseDeviceInfo {
    public String version = "";
    @Override
    public String getInfo() {
        return version;
    }
    public void setVersion(String version) {
        this.version=version;
    }
}
