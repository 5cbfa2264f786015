/*
 * Keeps one logger per tag in a static table. For each enabled call, it builds a line from the
 * current time, the caller's thread, file and line, and the message, then appends that line to a
 * per-tag text file and sends it to the Android log. A logger writes only when its own flag is on
 * and the shared static level is at or below the call's level. The log directory is created when
 * the class loads and again on each call to the one-argument getLogger. Timestamps come from one
 * shared formatter used under a lock.
 */
package com.selnotro.baselib.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Log日志输出常用类
 *
 */
@SuppressLint("NewApi")
public class MyLogger {
    private String mProcessName = null;
    /**
     * SimpleDateFormat keeps internal state while formatting, so formatNow locks on it before each
     * use.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static String formatNow() {
        synchronized (dateFormat) {
            return dateFormat.format(new Date());
        }
    }
    /**
     * Shared by all loggers. Setting it to Log.WARN silences verbose, debug and info on every tag,
     * while warn and error still pass.
     */
    public static int logLevel = Log.VERBOSE;
    /**
     * Maps each tag to its one logger. Entries are never removed, so a logger and its flag last
     * for the life of the process.
     */
    private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();
    private boolean logFlag = true;
    
    static {
        File dir = new File(ConstValue.SDCARD_LOGS_PATH);
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * Private, so loggers are only made through getLogger and stay one per tag.
     */
    private MyLogger(String name) {
        mProcessName = name;
    }
    
    /**
     * 获取Logger
     * @param name tag
     */
    public static MyLogger getLogger(String name) {
        File dir = new File(ConstValue.SDCARD_LOGS_PATH);
        if (!dir.exists())
            dir.mkdirs();
        
        MyLogger logger = sLoggerTable.get(name);
        if (null == logger) {
            logger = new MyLogger(name);
            sLoggerTable.put(name, logger);
        }
        return logger;
    }
    
    /**
     * The flag is applied only when the tag is new, and an existing logger keeps its current flag.
     * Unlike the one-argument form, this one does not create the log directory.
     */
    public static MyLogger getLogger(String name, boolean logFlag) {
        
        MyLogger logger = sLoggerTable.get(name);
        if (null == logger) {
            logger = new MyLogger(name);
            logger.logFlag = logFlag;
            sLoggerTable.put(name, logger);
        }
        return logger;
    }
    
    /**
     * 开启Logger
     */
    public void openLogger() {
        logFlag = true;
    }
    
    /**
     * 关闭Logger
     */
    public void closeLogger() {
        logFlag = false;
    }

    /**
     * 获取调用位置（线程名、文件名和行号）
     * @return 调用位置
     */
    private String getFunctionName() {
        // Walks the stack from the top and returns the first frame that is not native, not in
        // Thread and not in this class, which is the code that called info, warn and the others.
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return "";
        }
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            // Skipping this class drops both getFunctionName and the public logging method that
            // called it.
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            return "[ " + Thread.currentThread().getName() + ": " + st.getFileName() + ":" + st.getLineNumber() + " ]";
        }

        // With no caller frame found, the log line shows "]-:" with nothing between the dash and
        // the colon.
        return "";
    }

    /**
     * 输出INFO日志
     */
    public void info(Object message) {
        if (!logFlag)
            return;
        if (logLevel <= Log.INFO) {
            String functionName = getFunctionName();
            // The leading newline starts each entry on its own line in the file, since
            // writeLogToFile adds none. A null message throws NullPointerException here.
            String logInfo = "\n[" + formatNow() + "]-" + functionName + ":" + message.toString();
            writeLogToFile(mProcessName, logInfo);
            Log.i(mProcessName, logInfo);
        }
    }

    /**
     * 输出Verbose日志
     */
    public void verbose(Object message) {
        if (!logFlag)
            return;
        if (logLevel <= Log.VERBOSE) {
            String functionName = getFunctionName();
            String logInfo = "\n[" + formatNow() + "]-" + functionName + ":" + message.toString();
            writeLogToFile(mProcessName, logInfo);
            Log.v(mProcessName, logInfo);
        }
    }

    /**
     * 输出Warn日志
     */
    public void warn(Object message) {
        if (!logFlag)
            return;
        if (logLevel <= Log.WARN) {
            String functionName = getFunctionName();
            String logInfo = "\n[" + formatNow() + "]-" + functionName + ":" + message.toString();
            writeLogToFile(mProcessName, logInfo);
            Log.w(mProcessName, logInfo);
        }
    }

    /**
     * 输出Error日志
     */
    public void error(Object message) {
        if (!logFlag)
            return;
        if (logLevel <= Log.ERROR) {
            String functionName = getFunctionName();
            String logInfo = "\n[" + formatNow() + "]-" + functionName + ":" + message.toString();
            writeLogToFile(mProcessName, logInfo);
            Log.e(mProcessName, logInfo);
        }
    }
    
    /**
     * 输出Debug日志
     */
    public void debug(Object message) {
        if (!logFlag)
            return;
        if (logLevel <= Log.DEBUG) {
            String functionName = getFunctionName();
            String logInfo = "\n[" + formatNow() + "]-" + functionName + ":" + message.toString();
            writeLogToFile(mProcessName, logInfo);
            Log.d(mProcessName, logInfo);
        }
    }
    
    /**
     * 输出日志到文件
     * @param tag 日志标签，用于文件名
     * @param logInfo 日志内容
     */
    private void writeLogToFile(String tag,String logInfo) {
        // The path is joined with no separator, so for tag net it is SDCARD_LOGS_PATH followed
        // directly by logs_net.txt.
        String fileName = ConstValue.SDCARD_LOGS_PATH + "logs" + "_" + tag + ".txt";
        File f = new File(fileName);

        try {
            // A failure here is ignored. The append-mode stream below creates the file itself or
            // throws FileNotFoundException.
            f.createNewFile();
        } catch (IOException e) {
        }

        BufferedWriter bw = null;
        try {
            // Append mode keeps earlier entries. A new stream is opened and closed for every
            // entry.
            FileOutputStream of = new FileOutputStream(fileName, true);
            bw = new BufferedWriter(new OutputStreamWriter(of));
            bw.write(logInfo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the writer flushes the buffered text and closes the file stream beneath it.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
