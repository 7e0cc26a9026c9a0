package com.brirotro.sdk.common.utils.log;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * One log entry, as printed and written to the log files.
 */
public class LogInfo {
    public LogLevel priority;
    public String tag;
    public String message;
    public String threadInfo;
    public long timeStamp;

    /**
     * The log files each type is written to.
     */
    public enum LogType {
        SDK, Data, Frame, Other, VV200
    }

    public String getInfo() {
        return DateFormatUtils.format(timeStamp, "yyyy-MM-dd HH:mm:ss.SSS") + " " + priority + "/" + tag
                + " [" + threadInfo + "]: " + message;
    }

    @Override
    public String toString() {
        return getInfo();
    }
}
