package com.brirotro.sdk.device3;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RebootLogWriter {

    /**
     * Shared by every call to writeLogFile.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Appends to the reboot log file in FIRMWARE_DIR and returns its path, or null on failure.
     */
    public static String writeLog(String data) {
        return writeLogFile(data, RebootLogConfig.FIRMWARE_DIR, RebootLogConfig.LOG_FILE_NAME);
    }

    /**
     * 写入数据到日志文件
     * Write data to log file
     *
     * @param data       日志数据 Log data
     * @param folderPath 文件夹路径 Folder Path
     * @param fileName   文件名 File Name
     * @return 日志文件路径 Log File Path
     */
    public static String writeLogFile(String data, String folderPath, String fileName) {
        File logFile;
        File file = new File(folderPath);
        // Missing parent folders are created before the file is opened.
        if (!file.exists()) {
            file.mkdirs();
        }
        logFile = new File(file, fileName);
        String logFilePath = logFile.getAbsolutePath();
        BufferedWriter bw = null;
        try {
            // Opened in append mode, so earlier entries are kept and a missing file is created.
            bw = new BufferedWriter(new FileWriter(logFile, true));
            // Each line is prefixed with the time in brackets, e.g. "[yyyy-MM-dd HH:mm:ss]"
            // followed by data.
            data = "[" + TIME_FORMAT.format(new Date()) + "]" + data;
            bw.write(data);
            bw.newLine();
            bw.flush();
            return logFilePath;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
