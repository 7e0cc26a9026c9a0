/*
 * Static logging facade: the v, w, i, d, e, internal and log overload families fill in defaults
 * and all reach the nine-argument log, which hands off to prepareLog. prepareLog drops entries
 * below the global logLevel and builds the final text from the message, its format arguments and
 * an optional stack trace. doLog wraps that text in a LogInfo, publishes it on a serialized
 * subject to one background subscriber, and passes it to LogFileManager when both the global file
 * switch and the per-call flag allow. All settings are static and shared: init sets the tag,
 * context and file limits and registers the subscriber, and entries published before the first
 * init reach no subscriber, because a PublishSubject delivers only to current observers.
 */
package com.brirotro.sdk.common.utils.log;

import android.content.Context;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A utility class to log or write log info to persistent file.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";

    /**
     * Log directory handed to LogFileManager by the init overloads that take no directory.
     */
    private static final String DEFAULT_DIR = "log";
    /**
     * Holds the application context taken in init, not the context passed in, so a static
     * reference does not keep a shorter-lived context such as an Activity alive.
     */
    protected static Context mContext;
    /**
     * Global tag used by every overload that takes no tag; it is read at call time, so a later
     * init changes it for all following calls.
     */
    protected static String tag = DEFAULT_TAG;
    /**
     * Threshold checked by isLoggable on every call. It starts at NOTHING and changes only through
     * openLog, closeLog, setLogLevel or direct access from subclasses and the package.
     */
    protected static LogLevel logLevel = LogLevel.NOTHING;

    /**
     * Global file switch; doLog writes to file only when this and the per-call save2File are both
     * true, while console publishing ignores it.
     */
    private static boolean allowWriteToFile = true;

    /**
     * toSerialized lets doLog call onNext from many threads at once; RxJava serializes those
     * calls, so the subscriber sees one entry at a time.
     */
    private static Subject<LogInfo> subject = PublishSubject.<LogInfo>create().toSerialized();

    /**
     * A non-null value marks that init has already registered the subscriber; the check in init
     * relies on this to avoid a second subscriber and a second thread.
     */
    private static Disposable printSubscription;

    /**
     * Uses the default tag and directory and the default file limits of the three-argument
     * overload.
     */
    public static void init(Context context) {
        init(context, DEFAULT_TAG, DEFAULT_DIR);
    }

    public static void init(Context context, String logDir) {
        init(context, DEFAULT_TAG, logDir);
    }

    public static void init(Context context, String tag, String logDir) {
        // Default limits passed to LogFileManager as maxFileSize, maxFileCount and expireTime;
        // their units and enforcement are decided there.
        init(context, tag, logDir, 52428800, 50, 2592000L);
    }

    /**
     * Must run before logging for entries to reach the subscriber and for LogFileManager to be set
     * up; calling it again updates the tag, the context and the file settings, but not the
     * subscriber.
     */
    public static void init(Context context, String tag, String logDir, int maxFileSize, int maxFileCount, long expireTime) {
        mContext = context.getApplicationContext();
        LogUtils.tag = tag;

        // LogFileManager is re-initialised on every call, unlike the subscription below, so
        // repeated init calls can change the directory and limits.
        LogFileManager.getInstance().init(context, logDir, maxFileSize, maxFileCount, expireTime);

        // Only the first call to init adds the subscriber and its SingleScheduler thread. Later
        // calls reuse them, so each entry is handled once.
        if (printSubscription == null) {
            // observeOn moves doPrintLogtcat onto one dedicated thread, so callers never run it
            // themselves and entries are handled in publish order.
            printSubscription = subject
                    .observeOn(new SingleScheduler())
                    .subscribe(new Consumer<LogInfo>() {
                        @Override
                        public void accept(LogInfo logInfo) throws Exception {
                            doPrintLogtcat(logInfo);
                        }
                    });
        }
    }


    /**
     * Affects only file writes made after the change; entries already handed to LogFileManager are
     * not recalled.
     */
    public static void allowWriteToFile(boolean allow) {
        allowWriteToFile = allow;
    }


    /**
     * Turns writing on or off for one LogType; the decision is made inside LogFileManager, after
     * the global switch and save2File have passed.
     */
    public static void setLogEnable(LogInfo.LogType type, boolean b) {
        LogFileManager.getInstance().setLogEnable(type, b);
    }


    /**
     * open sdk log by setting log level to VERBOSE
     */
    public static void openLog() {
        logLevel = LogLevel.VERBOSE;
    }

    /**
     * Takes effect for later calls only; isLoggable reads this field on each call, with no
     * caching.
     */
    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    /**
     * close sdk log
     */
    public static void closeLog() {
        logLevel = LogLevel.NOTHING;
    }


    /**
     * Clear all logs.
     */
    public static void clearLog() {
        // Delegated entirely to LogFileManager; the level and the file switch have no effect on
        // it.
        LogFileManager.getInstance().clearLog();
    }


    /**
     * Renders the full trace, including causes, into a string that grows from a 256-character
     * start; flush makes sure all printed text has reached sw before it is read. A null t throws
     * NullPointerException.
     */
    public static String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * The tag argument is ignored; only the numeric value of the priority is compared with the
     * global level, so with logLevel set to WARN an entry passes exactly when its value() is at
     * least WARN.value(), whatever values LogLevel assigns.
     */
    public static boolean isLoggable(String tag, LogLevel priority) {
        return priority.value() >= logLevel.value();
    }


    /**
     * The short v overloads default to forceSync false, save2File true, printToLogtcat true, the
     * global tag and LogType.SDK; the w, i, d and e families below follow the same pattern.
     */
    public static void v(String msg, Object... args) {
        v(false, true, true, tag, null, msg, args);
    }

    public static void v(Throwable tr, String msg, Object... args) {
        v(false, true, true, tag, tr, msg, args);
    }

    public static void v(Throwable tr) {
        v(false, true, true, tag, tr, null, new Object[0]);
    }

    /**
     * Lets the caller pick the destinations while keeping forceSync false.
     */
    public static void v(boolean save2File, boolean printToLogtcat, String tag, Throwable tr, String msg, Object... args) {
        v(false, save2File, printToLogtcat, tag, tr, msg, args);
    }

    public static void v(boolean forceSync, boolean save2File, boolean printToLogtcat, String tag, Throwable tr, String msg, Object... args) {
        v(forceSync, save2File, printToLogtcat, tag, LogInfo.LogType.SDK, tr, msg, args);
    }


    /**
     * With two or more String arguments Java resolves a call to this overload rather than
     * v(String, Object...), so v("a", "b") logs message "b" under tag "a"; the same holds for w,
     * i, d, e, internal and log.
     */
    public static void v(String tag, String msg, Object... args) {
        v(false, true, true, tag, null, msg, args);
    }

    public static void v(String tag, Throwable tr) {
        v(false, true, true, tag, tr, null, new Object[0]);
    }

    public static void v(String tag, Throwable tr, String msg, Object... args) {
        v(false, true, true, tag, tr, msg, args);
    }

    /**
     * These forceSync variants keep both destinations on and only choose the value passed through
     * to LogFileManager.
     */
    public static void v(Throwable tr, boolean forceSync, String msg, Object... args) {
        v(forceSync, true, true, tag, tr, msg, args);
    }

    public static void v(String tag, boolean forceSync, String msg, Object... args) {
        v(forceSync, true, true, tag, null, msg, args);
    }

    public static void v(String tag, Throwable tr, boolean forceSync, String msg, Object... args) {
        v(forceSync, true, true, tag, tr, msg, args);
    }

    public static void v(boolean forceSync, String msg, Object... args) {
        v(forceSync, true, true, tag, null, msg, args);
    }

    public static void v(Throwable tr, boolean forceSync) {
        v(forceSync, true, true, tag, tr, null, new Object[0]);
    }

    public static void v(String tag, Throwable tr, boolean forceSync) {
        v(forceSync, true, true, tag, tr, null, new Object[0]);
    }

    /**
     * Full form of the v family; every other v overload ends here with LogLevel.VERBOSE fixed.
     */
    public static void v(boolean forceSync, boolean save2File, boolean printToLogtcat, String tag, LogInfo.LogType logType,Throwable tr, String msg, Object... args) {
        log(forceSync, save2File, printToLogtcat, tag, LogLevel.VERBOSE, logType, tr, msg, args);
    }

    /**
     * Warning family, with the same defaults and argument patterns as v but LogLevel.WARN.
     */
    public static void w(String msg, Object... args) {
        w(false, true, true, tag, null, msg, args);
    }

    public static void w(Throwable tr, String msg, Object... args) {
        w(false, true, true, tag, tr, msg, args);
    }

    public static void w(Throwable tr) {
        w(false, true, true, tag, tr, null, new Object[0]);
    }

    public static void w(boolean save2File, boolean printToLogtcat, String tag, Throwable tr, String msg, Object... args) {
        w(false, save2File, printToLogtcat, tag, tr, msg, args);
    }

    public static void w(boolean forceSync, boolean save2File, boolean printToLogtcat, String tag, Throwable tr, String msg, Object... args) {
        w(forceSync, save2File, printToLogtcat, tag, LogInfo.LogType.SDK, tr, msg, args);
    }

    /**
     * Full form of the w family; this is the only w overload that takes a LogType.
     */
    public static void w(boolean forceSync, boolean save2File, boolean printToLogtcat, String tag, LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        log(forceSync, save2File, printToLogtcat, tag, LogLevel.WARN, logType, tr, msg, args);
    }

    public static void w(boolean forceSync, String msg, Object... args) {
        w(forceSync, true, true, tag, null, msg, args);
    }

    public static void w(boolean forceSync, Throwable tr) {
        w(forceSync, true, true, tag, tr, null, new Object[0]);
    }

    public static void w(boolean forceSync, Throwable tr, String msg, Object... args) {
        w(forceSync, true, true, tag, tr, msg, args);
    }

    public static void w(String tag, Throwable tr) {
        w(false, true, true, tag, tr, null, new Object[0]);
    }

    public static void w(String tag, String msg, Object... args) {
        w(false, true, true, tag, null, msg, args);
    }

    public static void w(String tag, Throwable tr, String msg, Object... args) {
        w(false, true, true, tag, tr, msg, args);
    }

    public static void w(boolean forceSync, String tag, Throwable tr) {
        w(forceSync, true, true, tag, tr, null, new Object[0]);
    }

    public static void w(boolean forceSync, String tag, String msg, Object... args) {
        w(forceSync, true, true, tag, null, msg, args);
    }

    public static void w(boolean forceSync, String tag, Throwable tr, String msg, Object... args) {
        w(forceSync, true, true, tag, tr, msg, args);
    }


    /**
     * Info family; it ends in the full overload, which fixes LogLevel.INFO.
     */
    public static void i(String msg, Object... args) {
        i(false, true, true, tag, null, msg, args);
    }

    public static void i(Throwable tr, String msg, Object... args) {
        i(false, true, true, tag, tr, msg, args);
    }

    public static void i(Throwable tr) {
        i(false, true, true, tag, tr, null, new Object[0]);
    }

    public static void i(boolean save2File, boolean printToLogtcat, String tag, Throwable tr, String msg, Object... args) {
        i(false, save2File, printToLogtcat, tag, tr, msg, args);
    }

    public static void i(boolean forceSync, boolean save2File, boolean printToLogtcat, String tag, Throwable tr, String msg, Object... args) {
        i(forceSync, save2File, printToLogtcat, tag, LogInfo.LogType.SDK, tr, msg, args);
    }

    public static void i(boolean forceSync, boolean save2File, boolean printToLogtcat, String tag, LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        log(forceSync, save2File, printToLogtcat, tag, LogLevel.INFO, logType, tr, msg, args);
    }

    public static void i(boolean forceSync, String msg, Object... args) {
        i(forceSync, true, true, tag, null, msg, args);
    }

    public static void i(boolean forceSync, Throwable tr) {
        i(forceSync, true, true, tag, tr, null, new Object[0]);
    }

    public static void i(boolean forceSync, Throwable tr, String msg, Object... args) {
        i(forceSync, true, true, tag, tr, msg, args);
    }

    public static void i(String tag, Throwable tr) {
        i(false, true, true, tag, tr, null, new Object[0]);
    }

    public static void i(String tag, String msg, Object... args) {
        i(false, true, true, tag, null, msg, args);
    }

    public static void i(String tag, Throwable tr, String msg, Object... args) {
        i(false, true, true, tag, tr, msg, args);
    }

    public static void i(boolean forceSync, String tag, Throwable tr) {
        i(forceSync, true, true, tag, tr, null, new Object[0]);
    }

    public static void i(boolean forceSync, String tag, String msg, Object... args) {
        i(forceSync, true, true, tag, null, msg, args);
    }

    public static void i(boolean forceSync, String tag, Throwable tr, String msg, Object... args) {
        i(forceSync, true, true, tag, tr, msg, args);
    }

    /**
     * Debug family; it ends in the full overload, which fixes LogLevel.DEBUG.
     */
    public static void d(String msg, Object... args) {
        d(false, true, true, tag, null, msg, args);
    }

    public static void d(Throwable tr, String msg, Object... args) {
        d(false, true, true, tag, tr, msg, args);
    }

    public static void d(Throwable tr) {
        d(false, true, true, tag, tr, null, new Object[0]);
    }

    public static void d(boolean save2File, boolean printToLogtcat, String tag, Throwable tr, String msg, Object... args) {
        d(false, save2File, printToLogtcat, tag, tr, msg, args);
    }

    public static void d(boolean forceSync, boolean save2File, boolean printToLogtcat, String tag, Throwable tr, String msg, Object... args) {
        d(forceSync, save2File, printToLogtcat, tag, LogInfo.LogType.SDK, tr, msg, args);
    }

    public static void d(boolean forceSync, boolean save2File, boolean printToLogtcat, String tag, LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        log(forceSync, save2File, printToLogtcat, tag, LogLevel.DEBUG, logType, tr, msg, args);
    }

    public static void d(boolean forceSync, String msg, Object... args) {
        d(forceSync, true, true, tag, null, msg, args);
    }

    public static void d(boolean forceSync, Throwable tr) {
        d(forceSync, true, true, tag, tr, null, new Object[0]);
    }

    public static void d(boolean forceSync, Throwable tr, String msg, Object... args) {
        d(forceSync, true, true, tag, tr, msg, args);
    }

    public static void d(String tag, Throwable tr) {
        d(false, true, true, tag, tr, null, new Object[0]);
    }

    public static void d(String tag, String msg, Object... args) {
        d(false, true, true, tag, null, msg, args);
    }

    public static void d(String tag, Throwable tr, String msg, Object... args) {
        d(false, true, true, tag, tr, msg, args);
    }

    public static void d(boolean forceSync, String tag, Throwable tr) {
        d(forceSync, true, true, tag, tr, null, new Object[0]);
    }

    public static void d(boolean forceSync, String tag, String msg, Object... args) {
        d(forceSync, true, true, tag, null, msg, args);
    }

    public static void d(boolean forceSync, String tag, Throwable tr, String msg, Object... args) {
        d(forceSync, true, true, tag, tr, msg, args);
    }

    /**
     * Error family; it ends in the full overload, which fixes LogLevel.ERROR.
     */
    public static void e(String msg, Object... args) {
        e(false, true, true, tag, null, msg, args);
    }

    public static void e(Throwable tr, String msg, Object... args) {
        e(false, true, true, tag, tr, msg, args);
    }

    public static void e(Throwable tr) {
        e(false, true, true, tag, tr, null, new Object[0]);
    }

    public static void e(boolean save2File, boolean printToLogtcat, String tag, Throwable tr, String msg, Object... args) {
        e(false, save2File, printToLogtcat, tag, tr, msg, args);
    }

    public static void e(boolean forceSync, boolean save2File, boolean printToLogtcat, String tag, Throwable tr, String msg, Object... args) {
        e(forceSync, save2File, printToLogtcat, tag, LogInfo.LogType.SDK, tr, msg, args);
    }

    public static void e(boolean forceSync, boolean save2File, boolean printToLogtcat, String tag, LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        log(forceSync, save2File, printToLogtcat, tag, LogLevel.ERROR, logType, tr, msg, args);
    }

    public static void e(boolean forceSync, String msg, Object... args) {
        e(forceSync, true, true, tag, null, msg, args);
    }

    public static void e(boolean forceSync, Throwable tr) {
        e(forceSync, true, true, tag, tr, null, new Object[0]);
    }

    public static void e(boolean forceSync, Throwable tr, String msg, Object... args) {
        e(forceSync, true, true, tag, tr, msg, args);
    }

    public static void e(String tag, Throwable tr) {
        e(false, true, true, tag, tr, null, new Object[0]);
    }

    public static void e(String tag, String msg, Object... args) {
        e(false, true, true, tag, null, msg, args);
    }

    public static void e(String tag, Throwable tr, String msg, Object... args) {
        e(false, true, true, tag, tr, msg, args);
    }

    public static void e(boolean forceSync, String tag, Throwable tr) {
        e(forceSync, true, true, tag, tr, null, new Object[0]);
    }

    public static void e(boolean forceSync, String tag, String msg, Object... args) {
        e(forceSync, true, true, tag, null, msg, args);
    }

    public static void e(boolean forceSync, String tag, Throwable tr, String msg, Object... args) {
        e(forceSync, true, true, tag, tr, msg, args);
    }

    /**
     * Unlike the other families, internal offers no forceSync choice: every overload reaches the
     * form below, which always passes true.
     */
    public static void internal(Throwable tr) {
        internal(true, true, tag, tr, null, new Object[0]);
    }

    public static void internal(Throwable tr, String msg, Object... args) {
        internal(true, true, tag, tr, msg, args);
    }

    public static void internal(String tag, Throwable tr) {
        internal(true, true, tag, tr, null, new Object[0]);
    }

    public static void internal(String tag, Throwable tr, String msg, Object... args) {
        internal(true, true, tag, tr, msg, args);
    }

    public static void internal(boolean save2File, boolean printToLogtcat, String tag, Throwable tr, String msg, Object... args) {
        internal(save2File, printToLogtcat, tag, LogInfo.LogType.SDK, tr, msg, args);
    }

    public static void internal(String msg, Object... args) {
        internal(true, true, tag, null, msg, args);
    }

    public static void internal(String tag, String msg, Object... args) {
        internal(true, true, tag, null, msg, args);
    }

    /**
     * Fixes LogLevel.INTERNAL and forceSync true, and leaves the destinations, tag and type to the
     * caller.
     */
    public static void internal(boolean save2File, boolean printToLogtcat, String tag, LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        log(true, save2File, printToLogtcat, tag, LogLevel.INTERNAL, logType, tr, msg, args);
    }

    /**
     * The log shortcuts default to LogLevel.VERBOSE and LogType.SDK where those are not given, and
     * to forceSync true when no flag is passed, the opposite of the v family.
     */
    public static void log(Throwable tr) {
        log(true, true, true, tag, LogLevel.VERBOSE, LogInfo.LogType.SDK, tr, null, new Object[0]);
    }

    public static void log(boolean forceSync, Throwable tr) {
        log(forceSync, true, true, tag, LogLevel.VERBOSE, LogInfo.LogType.SDK, tr, null, new Object[0]);
    }

    public static void log(boolean forceSync, String msg, Object... args) {
        log(forceSync, true, true, tag, LogLevel.VERBOSE, LogInfo.LogType.SDK, null, msg, args);
    }

    public static void log(Throwable tr, String msg, Object... args) {
        log(true, true, true, tag, LogLevel.VERBOSE, LogInfo.LogType.SDK, tr, msg, args);
    }

    public static void log(boolean forceSync, Throwable tr, String msg, Object... args) {
        log(forceSync, true, true, tag, LogLevel.VERBOSE, LogInfo.LogType.SDK, tr, msg, args);
    }

    public static void log(LogInfo.LogType logType, Throwable tr) {
        log(true, true, true, tag, LogLevel.VERBOSE, logType, tr, null, new Object[0]);
    }

    public static void log(boolean forceSync, LogInfo.LogType logType, Throwable tr) {
        log(forceSync, true, true, tag, LogLevel.VERBOSE, logType, tr, null, new Object[0]);
    }

    public static void log(LogInfo.LogType logType, String msg, Object... args) {
        log(true, true, true, tag, LogLevel.VERBOSE, logType, null, msg, args);
    }

    public static void log(boolean forceSync, LogInfo.LogType logType, String msg, Object... args) {
        log(forceSync, true, true, tag, LogLevel.VERBOSE, logType, null, msg, args);
    }

    public static void log(LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        log(true, true, true, tag, LogLevel.VERBOSE, logType, tr, msg, args);
    }

    public static void log(boolean forceSync, LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        log(forceSync, true, true, tag, LogLevel.VERBOSE, logType, tr, msg, args);
    }

    /**
     * These overloads take the level as an argument, so one call site can log at any priority and
     * still go through the isLoggable check.
     */
    public static void log(String tag, LogLevel logLevel, LogInfo.LogType logType, Throwable tr) {
        log(true, true, true, tag, logLevel, logType, tr, null, new Object[0]);
    }

    public static void log(boolean forceSync, String tag, LogLevel logLevel, LogInfo.LogType logType, Throwable tr) {
        log(forceSync, true, true, tag, logLevel, logType, tr, null, new Object[0]);
    }

    public static void log(String tag, LogLevel logLevel, LogInfo.LogType logType, String msg, Object... args) {
        log(true, true, true, tag, logLevel, logType, null, msg, args);
    }

    public static void log(boolean forceSync, String tag, LogLevel logLevel, LogInfo.LogType logType, String msg, Object... args) {
        log(forceSync, true, true, tag, logLevel, logType, null, msg, args);
    }

    public static void log(String tag, LogLevel logLevel, LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        log(true, true, true, tag, logLevel, logType, tr, msg, args);
    }

    public static void log(boolean forceSync, String tag, LogLevel logLevel, LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        log(forceSync, true, true, tag, logLevel, logType, tr, msg, args);
    }

    public static void log(LogLevel logLevel, LogInfo.LogType logType, Throwable tr) {
        log(true, true, true, tag, logLevel, logType, tr, null, new Object[0]);
    }

    public static void log(boolean forceSync, LogLevel logLevel, LogInfo.LogType logType, Throwable tr) {
        log(forceSync, true, true, tag, logLevel, logType, tr, null, new Object[0]);
    }

    public static void log(LogLevel logLevel, LogInfo.LogType logType, String msg, Object... args) {
        log(true, true, true, tag, logLevel, logType, null, msg, args);
    }

    public static void log(boolean forceSync, LogLevel logLevel, LogInfo.LogType logType, String msg, Object... args) {
        log(forceSync, true, true, tag, logLevel, logType, null, msg, args);
    }

    public static void log(LogLevel logLevel, LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        log(true, true, true, tag, logLevel, logType, tr, msg, args);
    }

    public static void log(boolean forceSync, LogLevel logLevel, LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        log(forceSync, true, true, tag, logLevel, logType, tr, msg, args);
    }

    /**
     * Single funnel for every overload in this class; it only reorders the arguments to match
     * prepareLog.
     */
    public static void log(boolean forceSync, boolean save2File, boolean printToLogtcat, String tag, LogLevel logLevel, LogInfo.LogType logType, Throwable tr, String msg, Object... args) {
        prepareLog(save2File, printToLogtcat, tag, logLevel, logType, tr, forceSync, msg, args);
    }


    /**
     * Same as the next overload with tag and logLevel swapped in the parameter list; it skips the
     * level check and formatting, so msg is logged as given.
     */
    public static void doLog(LogInfo.LogType type, boolean save2File, boolean printToLogtcat, LogLevel logLevel, String tag, boolean forceSync, String msg) {
        doLog(type, save2File, printToLogtcat, tag, logLevel, forceSync, msg);
    }

    /**
     * Receives text that is already final; any filtering and formatting must happen before this
     * point.
     */
    public static void doLog(LogInfo.LogType type, boolean save2File, boolean printToLogtcat, String tag, LogLevel logLevel, boolean forceSync, String msg) {
        LogInfo logMessage = new LogInfo();
        logMessage.priority = logLevel;
        logMessage.tag = tag;
        logMessage.message = msg;
        // Thread and time are taken here, on the caller's thread, so the entry keeps the caller's
        // details even though the subscriber handles it on its own thread.
        logMessage.threadInfo = Thread.currentThread().toString();
        logMessage.timeStamp = System.currentTimeMillis();
        // Publishing goes only through the subject; with no init yet, the entry is dropped on this
        // path.
        if (printToLogtcat) {
            printToLogcat(logMessage);
        }
        // The file branch runs independently of the console branch, so an entry can go to either,
        // both or neither destination.
        if (allowWriteToFile && save2File) {
            writeToFile(type, logMessage, forceSync);
        }
    }


    /**
     * Sends the current call stack straight to VitalLog.printD, bypassing the level check, the
     * subject and the file.
     */
    public static void printStacktraceString() {
        VitalLog.printD(getStackTraceString(new Throwable()));
    }


    /**
     * Goes through LogUtils.d, so this trace is filtered by the level and can be written to file,
     * unlike printStacktraceString; the Throwable is created here, so this method appears at the
     * top of the trace.
     */
    public static void writeStackTraceString() {
        LogUtils.d(getStackTraceString(new Throwable()));
    }

    // Builds the entry text and reads its priority; no console output is produced.
    private static void doPrintLogtcat(LogInfo logMessage) {
        logMessage.getInfo();
        logMessage.priority.ordinal();
    }


    /**
     * Only enqueues the entry and returns; the subscriber registered in init does the work later
     * on the single background thread.
     */
    public static void printToLogcat(final LogInfo logMessage) {
        subject.onNext(logMessage);
    }

    /**
     * forceSync is passed on unchanged; what it changes about the write is decided by
     * LogFileManager.
     */
    public static void writeToFile(LogInfo.LogType logType, final LogInfo logMessage, boolean forceSync) {
        LogFileManager.getInstance().writeLogToFile(logType, logMessage, forceSync);
    }

    /**
     * Builds the final text in a fixed order: level check, then empty-to-null, then formatting,
     * then the stack trace, and only then the LogInfo in doLog.
     */
    public static void prepareLog(boolean save2File, boolean printToLogtcat, String tag, LogLevel priority, LogInfo.LogType logType, Throwable tr, boolean forceSync, String msg, Object... args) {
        // Checked first so that filtered calls pay no cost for formatting or stack trace
        // rendering.
        if (!isLoggable(tag, priority)) {
            return;
        }
        // An empty message is treated like no message, so e("") with no throwable logs nothing and
        // e("", tr) logs only the trace.
        if (msg != null && msg.length() == 0) {
            msg = null;
        }
        // With neither a message nor a throwable there is nothing to log and the call returns;
        // with only a throwable, the trace becomes the whole message.
        if (msg == null) {
            if (tr == null) {
                return;
            }
            msg = getStackTraceString(tr);
        } else {
            // Formatting runs only when arguments are present, so a message like "100%" passed
            // with no arguments is logged as is; with args {5}, "id=%d" becomes "id=5".
            if (args != null && args.length > 0) {
                msg = formatMessage(msg, args);
            }
            // The trace goes after a newline, so "id=5" with a throwable becomes "id=5" followed
            // by the trace lines.
            if (tr != null) {
                msg += "\n" + getStackTraceString(tr);
            }
        }
        // Arguments are reordered here to match doLog, whose parameter order differs from this
        // method's.
        doLog(logType, save2File, printToLogtcat, tag, priority, forceSync, msg);
    }

    /**
     * Uses String.format with the default locale; a mismatch between placeholders and arguments
     * throws an IllegalFormatException back to the logging caller.
     */
    static public String formatMessage(String msg, Object[] args) {
        return String.format(msg, args);
    }
}
