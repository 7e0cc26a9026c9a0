/*
 * Appends log text to rotating files, one directory per log type (SDK, Data, Frame, Other, VV200),
 * under a root set by init, which must run before any write. Each write either runs at once on the
 * caller's thread or is queued as a Runnable on a serialized subject that a single-thread
 * scheduler drains in order. Both routes meet in the synchronized handleLogSave. The static
 * current-file fields are the shared state: when one is missing or full, getNewLogFile prunes that
 * directory by count and age, then returns the newest file with room or a fresh one. clearLog
 * removes a legacy folder and any oversized log files.
 */
package com.brirotro.sdk.common.utils.log;

import android.content.Context;

import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.common.exception.BrirotroCrashHandler;
import com.brirotro.sdk.common.utils.FileUtils;
import com.brirotro.sdk.common.utils.log.LogInfo.LogType;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * store logs to file
 * <br>
 *
 * singleton
 * <br>
 */
public class LogFileManager {
    public static final String TAG = "LogFileManager";
    private static final String DATA_KEY_LOG = "log";
    private static final String LOG_FILE_DATE_FORMAT = "MMddHHmmss";
    private static final int MSG_LOGINFO_STRING = 1;
    private static final int MSG_LOGINFO_BEAN = 2;

    /**
     * Byte limit: 50 * 1024 * 1024 = 52,428,800; a file at or above this size is treated as full.
     */
    public static final int DEFAULT_MAX_FILE_SIZE = 50 * 1024 * 1024;// 50MB
    public static final int DEFAULT_MAX_FILES_COUNT = 50; //50 files
    /**
     * In seconds, not milliseconds: 30 * 24 * 60 * 60 = 2,592,000; getNewLogFile multiplies by
     * 1000 before comparing it with file ages.
     */
    public static final long DEFAULT_EXPIRE = 30 * 24 * 60 * 60;//30 days
    private static long expire = DEFAULT_EXPIRE;

    /**
     * Directory and size settings are static yet assigned through the instance in init, so there
     * is one configuration per process; the directories stay null until init runs.
     */
    private static String mSDKLogFileDir;   // SDK Log file dir
    private static String mDataFileDir;   // Data Log file dir
    private static String mFrameFileDir;   // Frame Log file dir
    private static String mOtherFileDir;   // Other Log file dir
    private static String mVV200FileDir;    // VV200 Log file dir
    private static int maxFileSize = DEFAULT_MAX_FILE_SIZE;
    private static int maxFileCount = DEFAULT_MAX_FILES_COUNT;
    /**
     * One current file per type; null until the first write of that type, and replaced by
     * handleLogSave when the file is gone or has reached maxFileSize.
     */
    private static File mCurrentSDKLogFile;
    private static File mCurrentDataLogFile;
    private static File mCurrentFrameLogFile;
    private static File mCurrentOtherLogFile;
    private static File mCurrentVV200LogFile;
    private Context context;
    // write log to file (Thread)
    private final Subject<Runnable> logEventPS = PublishSubject.<Runnable>create().toSerialized();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LogFileManager INSTANCE;

    private LogFileManager() {

    }

    public static LogFileManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LogFileManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LogFileManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Matches names case-insensitively that start with log_ and end with .txt, the pattern
     * createNewLogFile produces, so other files in a log directory are never listed, pruned or
     * deleted.
     */
    private FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName().toLowerCase();
            if (name.startsWith("log_") &&
                    name.endsWith(".txt")) {
                return true;
            }
            return false;
        }
    };

    /**
     * Orders by last-modified time ascending, so after sorting the oldest file is first and the
     * most recently written one is last.
     */
    public class FileComparator implements Comparator<File> {

        private FileComparator() {
        }

        @Override
        public int compare(File f1, File f2) {
            if (f1.lastModified() < f2.lastModified()) {
                return -1;
            } else if (f1.lastModified() > f2.lastModified()) {
                return 1;
            } else {
                return 0;
            }

        }
    }


    /**
     * Subscribed when the instance is built; the SingleScheduler runs each queued Runnable on one
     * background thread, one at a time in submission order, so non-real-time writes keep their
     * order.
     */
    private Disposable disposable = logEventPS.observeOn(new SingleScheduler())
            .doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.getLocalizedMessage();
                }
            })
            .subscribe(new Consumer<Runnable>() {
                @Override
                public void accept(Runnable runnable) throws Exception {
                    runnable.run();
                }
            });


    public void init(Context context, String storedPath) {
        init(context, storedPath, DEFAULT_MAX_FILE_SIZE, DEFAULT_MAX_FILES_COUNT);
    }

    public void init(Context context, String storedPath, int fileSize,
                     int fileCount) {
        init(context, storedPath, fileSize, fileCount, DEFAULT_EXPIRE);
    }

    /**
     * storedPath is joined under FileUtils.getDataDir(context); for example, storedPath logs gives
     * <dataDir>/logs/VVSDKLog, and each of the five directories is created if missing. A second
     * init re-points the directories but keeps the current files until they rotate.
     */
    public void init(Context context, String storedPath, int fileSize,
                     int fileCount, long expire) {
        this.context = context;
        this.mSDKLogFileDir = ensureFileDirExist(context, storedPath + "/VVSDKLog");
        this.mDataFileDir = ensureFileDirExist(context, storedPath + "/VVDataLog");
        this.mFrameFileDir = ensureFileDirExist(context, storedPath + "/VVFrameLog");
        this.mOtherFileDir = ensureFileDirExist(context, storedPath + "/VVOtherLog");
        this.mVV200FileDir = ensureFileDirExist(context, storedPath + "/VV200Log");

        this.maxFileSize = fileSize;
        this.maxFileCount = fileCount;
        this.expire = expire;
    }

    public void setLogEnable(LogInfo.LogType logType, boolean enable) {
    }

    /**
     * With isRealTime the write runs synchronously on the caller's thread; otherwise it is queued,
     * and getCurrentPath is read only when the task runs, so it sees any rotation done by earlier
     * tasks. This overload skips the per-type enable check.
     */
    public void writeLogToFile(final LogType type, final String logMessage, boolean isRealTime) {
        if (isRealTime) {
            handleLogSave(type, getCurrentPath(type), logMessage);
        } else {
            logEventPS.onNext(new Runnable() {
                @Override
                public void run() {
                    handleLogSave(type, getCurrentPath(type), logMessage);
                }
            });
        }
    }

    /**
     * Drops the message without notice when its type is disabled; otherwise the LogInfo is written
     * as its toString text.
     */
    public void writeLogToFile(final LogType type, final LogInfo logMessage, boolean isRealTime) {
        if (!isCanWriteToFile(type)) {
            return;
        }
        writeLogToFile(type, logMessage.toString(), isRealTime);
    }

    /**
     * SDK logs are always allowed. The other four types need that type's builder extra to be
     * exactly Boolean.TRUE, so a missing key, null or a string value disables them. An unmatched
     * type is refused.
     */
    private boolean isCanWriteToFile(LogType type) {
        if (type == LogType.SDK) {
            return true;
        } else if (type == LogType.Data) {
            return Boolean.TRUE.equals(VitalClient.getInstance().getBuilder().getExtra("setTypeLogEnable_Data"));
        } else if (type == LogType.Frame) {
            return Boolean.TRUE.equals(VitalClient.getInstance().getBuilder().getExtra("setTypeLogEnable_Frame"));
        } else if (type == LogType.Other) {
            return Boolean.TRUE.equals(VitalClient.getInstance().getBuilder().getExtra("setTypeLogEnable_Other"));
        } else if (type == LogType.VV200) {
            return Boolean.TRUE.equals(VitalClient.getInstance().getBuilder().getExtra("setTypeLogEnable_VV200"));
        }
        return false;
    }

    /**
     * Any unmatched type falls back to the SDK file.
     */
    private File getCurrentPath(LogType type) {
        if (type == LogType.SDK) {
            return mCurrentSDKLogFile;
        } else if (type == LogType.Data) {
            return mCurrentDataLogFile;
        } else if (type == LogType.Frame) {
            return mCurrentFrameLogFile;
        } else if (type == LogType.Other) {
            return mCurrentOtherLogFile;
        } else if (type == LogType.VV200) {
            return mCurrentVV200LogFile;
        }
        return mCurrentSDKLogFile;
    }

    /**
     * The path is returned whether or not mkdirs succeeded.
     */
    private String ensureFileDirExist(Context context, String path) {
        String dir = FileUtils.getDataDir(context).getAbsolutePath() + "/" + path;
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return dir;
    }

    /**
     * Synchronized because real-time writes on caller threads and queued writes on the scheduler
     * thread can arrive together, and both rotate the shared current-file fields.
     */
    private synchronized void handleLogSave(LogType type, File currentPath, String logMessage) {
        try {
            //对长度做一个限制
            if (currentPath == null || !currentPath.exists() || currentPath.length() >= maxFileSize) {
                // 当前SDK的Log文件未指定或者指定的Log文件已经达到最大存储数量/
                try {
                    // If getNewLogFile throws, currentPath keeps the value passed in. Before init,
                    // a null directory makes it throw, currentPath stays null and the write is
                    // dropped.
                    currentPath = getNewLogFile(type);
                    if (type == LogType.SDK) {
                        mCurrentSDKLogFile = currentPath;
                    } else if (type == LogType.Data) {
                        mCurrentDataLogFile = currentPath;
                    } else if (type == LogType.Frame) {
                        mCurrentFrameLogFile = currentPath;
                    } else if (type == LogType.Other) {
                        mCurrentOtherLogFile = currentPath;
                    } else if (type == LogType.VV200) {
                        mCurrentVV200LogFile = currentPath;
                    }
                } catch (Exception eException) {
                    eException.printStackTrace();
                }
                if(currentPath != null) {
                    long fileSize = currentPath.length();
                    // A new or empty file first gets a device-info header from the crash handler,
                    // so each log file starts with that block before any message.
                    if (fileSize <= 0) {
                        String Message = BrirotroCrashHandler.getInstance().collectDeviceInfoString();
                        FileUtils.writeFile(currentPath.getPath(), Message, true);
                    }
                } else {
                    // 本地文件操作失败
                    return;
                }
            }
            // Appends and never overwrites; any exception here is printed and the message is not
            // written.
            FileUtils.writeFile(currentPath.getPath(), logMessage, true);
        } catch (Exception eException) {
            eException.printStackTrace();
        }
    }


    /**
     * 获取最新的可写的Log文件
     * 先删除超出最大个数的和过期的Log文件
     * 如果最新的Log文件未写满则继续使用，否则创建新的
     *
     * @return 最新的可写文件
     */
    private File getNewLogFile(LogType type) {
        String fileDir = "";
        if (type == LogType.SDK) {
            fileDir = mSDKLogFileDir;
        } else if (type == LogType.Data) {
            fileDir = mDataFileDir;
        } else if (type == LogType.Frame) {
            fileDir = mFrameFileDir;
        } else if (type == LogType.Other) {
            fileDir = mOtherFileDir;
        } else if (type == LogType.VV200) {
            fileDir = mVV200FileDir;
        }
        File logfileDir = new File(fileDir);
        //过滤出包含指定字符串的文件
        //返回logfileDir目录下所有文件
        File[] logFiles = logfileDir.listFiles(fileFilter);
        // listFiles returns null when the directory is missing or unreadable; a fresh file is then
        // attempted without pruning.
        if (logFiles == null || logFiles.length == 0) {
            return createNewLogFile(fileDir);
        }
        List<File> sortedFiles = sortFiles(logFiles);

        //删除多余文件(个数)
        Iterator iter = sortedFiles.iterator();
        // Deletes oldest first until the count is within maxFileCount; for example, with a limit
        // of 50 and 53 files, the three oldest go. A failed delete leaves that file in the list,
        // so the loop moves on to the next-oldest.
        while (sortedFiles.size() > maxFileCount && iter.hasNext()) {
            File currFile = (File) iter.next();
            boolean deleteStatus = FileUtils.deleteFile(currFile);
            if (deleteStatus) {
                iter.remove();
            }
        }
        // 删除过期的日志文件
        long nowMillis = System.currentTimeMillis();
        iter = sortedFiles.iterator();
        while (iter.hasNext()) {
            File currFile = (File) iter.next();
            // With the 30-day default, a file untouched for more than 2,592,000,000 ms is deleted.
            // A file whose delete fails stays in the list and may be reused below.
            if (nowMillis - currFile.lastModified() > (expire * 1000)) {
                if (FileUtils.deleteFile(currFile)) {
                    iter.remove();
                }
            }
        }

        if (sortedFiles.size() <= 0) {
            return createNewLogFile(fileDir);
        } else {
            // The newest file is reused while it is under maxFileSize, so after a restart writes
            // keep appending to it instead of opening a new file each time.
            File lastFile = sortedFiles.get(sortedFiles.size() - 1);
            long fileSize = lastFile.length();
            if (fileSize >= maxFileSize) {
                return createNewLogFile(fileDir);
            } else {
                // 当前文件没保存满
                return sortedFiles.get(sortedFiles.size() - 1);
            }
        }
    }

    private File createNewLogFile(String fileDir) {
        // The name holds month, day, hour, minute and second with no year, giving log_ plus ten
        // digits plus .txt; two files created in the same second get the same name.
        String fileName = fileDir + "/log_" + DateFormatUtils.format(new Date(), LOG_FILE_DATE_FORMAT) + ".txt";
        // Returns null when FileUtils.makeFile reports failure.
        if (FileUtils.makeFile(fileName)) {
            return new File(fileName);
        }
        return null;
    }

    private List<File> sortFiles(File[] logFiles) {
        // Arrays.asList gives a fixed-size view whose iterator cannot remove, so the sorted result
        // is copied into an ArrayList for the pruning loops.
        List<File> list = Arrays.asList(logFiles);
        Collections.sort(list, new FileComparator());
        return new ArrayList<>(list);

    }


    private void clearOldLog() {
        // Removes a fixed legacy folder under the data dir and needs the context set by init.
        String path = FileUtils.getDataDir(context).getAbsolutePath() + "/vitalsdk/logs";
        File logFile = new File(path);
        if (logFile.exists()) {
            FileUtils.deleteFile(logFile);
        }
    }

    /**
     * Runs the legacy cleanup and then trims each of the five type directories; before init the
     * context and directories are null, so init must come first.
     */
    public void clearLog() {
        clearOldLog();
        clearLog(mSDKLogFileDir);
        clearLog(mDataFileDir);
        clearLog(mFrameFileDir);
        clearLog(mOtherFileDir);
        clearLog(mVV200FileDir);
    }

    /**
     * Only files at or above maxFileSize are deleted, and files under the limit stay. If a current
     * file is removed, the next handleLogSave finds it missing and rotates.
     */
    private void clearLog(String fileDir) {
        File logfileDir = new File(fileDir);
        //过滤出包含指定字符串的文件
        //返回logfileDir目录下所有文件
        File[] logFiles = logfileDir.listFiles(fileFilter);
        if (logFiles == null || logFiles.length == 0) {
            return;
        }
        List<File> sortedFiles = sortFiles(logFiles);

        //删除多余文件
        Iterator iter = sortedFiles.iterator();
        while (iter.hasNext()) {
            File currFile = (File) iter.next();
            long fileSize = currFile.length();
            if (fileSize >= maxFileSize) {
                // 清除Log文件
                boolean deleteStatus = FileUtils.deleteFile(currFile);
                if (deleteStatus) {
                    iter.remove();
                }
            }
        }
    }

}
