/*
 * Plain data holder for a firmware check response, which FirmwareInfoParser fills from a JSON
 * string.
 */
package com.brirotro.sdk.firmware;

public class FirmwareCheckResult {

    public int code;

    public NewVersionInfo versionInfo;

    public String message;

    /**
     * Details of the offered firmware. UpgradeCheckListener.onUpdateAvailable receives an instance
     * of this type.
     */
    public static class NewVersionInfo {
        public String url;


        public boolean forceUpdate;

        public String descriptionChinese;
        public String descriptionEnglish;
        public int version;

        @Override
        public String toString() {
            return "NewVersionInfo{" +
                    "url='" + url + '\'' +
                    ", forceUpdate=" + forceUpdate +
                    ", descriptionChinese='" + descriptionChinese + '\'' +
                    ", descriptionEnglish='" + descriptionEnglish + '\'' +
                    ", version=" + version +
                    '}';
        }
    }

}
