package com.syberel.common.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 简单的日志封装，对android原生的日志API进行简单封装，提供日志统一处理机制 <br>
 * 具备打印日志文件
 * 
 * 
 */
public class Logger {

    private static final String TAG = "SYBEREL_ANDROID";

    /** 日志日期格式 */
    private static final String COMMON_DATE = "yyyy-MM-dd HH:mm:ss";

    /** 打开系统的日志 */
    public static boolean isLog = true;

    /** 是否将错误回写到SD卡 */
    private static final boolean WRITE_SDCARD_LOG = true;

    /** 日志文件大小，超过这个大小，则从文件头开始写 */
    private static final float ERR_LOG_SIZE = 1024 * 1024 * 500 * 1F / 100;

    /**
     * 方便日志的统一管理
     * 
     * @param isLog
     *            true 打印日志 可使用 false 不打印日志 不可使用
     */
    public static void updateLogEnable(boolean isLog) {
        // Every output method checks isLog first, so false also stops writes to the SD card file.
        Logger.isLog = isLog;
    }

    private Logger() {

    }

    /**
     * 
     * DESC：根据提供消息，类名，方法名，行数等信息拼装成日志
     * 
     * @param msg
     * @return
     */
    private static String buildMsg(String msg) {
        Date date = new Date();
        // A new formatter is built per call because SimpleDateFormat is not thread-safe and
        // logging can come from any thread.
        String dateStr = new SimpleDateFormat(COMMON_DATE).format(date);
        StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
        // Index 2 counts from the top of the current stack, so the frame it names depends on call
        // depth. Calling buildMsg through one more helper shifts the reported file, line and
        // method.
        StackTraceElement caller = stacktrace[2];

        StringBuffer buf = new StringBuffer();
        buf.append(dateStr).append(" [").append(Thread.currentThread().getName()).append(":").append(caller.getFileName())
                .append(":").append(caller.getLineNumber()).append(":").append(caller.getMethodName()).append("()]").append(" ")
                .append(msg);
        buf.append("\n");
        return buf.toString();
    }

    /**
     * 打印等级为VERBOSE的日志
     * 
     * @param msg
     *            日志消息
     */
    public static void v(String msg) {
        // isLoggable always checks the fixed TAG, even in the overloads that take a tag, so one
        // level setting for SYBEREL_ANDROID governs them all. A tag's default level is INFO, so
        // VERBOSE and DEBUG output is dropped unless that level is lowered.
        if (isLog && Log.isLoggable(TAG, Log.VERBOSE)) {
            String msgContent = buildMsg(msg);
            Log.v(TAG, msgContent);
        }
    }

    /**
     * 指定tag
     * 
     * @param tag
     *            日志TAG
     * @param msg
     *            日志消息
     */
    public static void v(String tag, String msg) {
        if (isLog && Log.isLoggable(TAG, Log.VERBOSE)) {
            String msgContent = buildMsg(msg);
            Log.v(tag, msgContent);
        }
    }

    /**
     * 打印等级为DEBUG的日志
     * 
     * @param msg
     *            日志消息
     */
    public static void d(String msg) {
        if (isLog && Log.isLoggable(TAG, Log.DEBUG)) {
            String msgContent = buildMsg(msg);
            Log.d(TAG, msgContent);
        }
    }

    /**
     * 指定tag
     * 
     * @param tag
     *            日志TAG
     * @param msg
     *            日志消息
     */
    public static void d(String tag, String msg) {
        if (isLog && Log.isLoggable(TAG, Log.DEBUG)) {
            String msgContent = buildMsg(msg);
            Log.d(tag, msgContent);
        }
    }

    /**
     * 打印等级为INFO的日志
     * 
     * @param msg
     *            日志消息
     */
    public static void i(String msg) {
        if (isLog && Log.isLoggable(TAG, Log.INFO)) {
            String msgContent = buildMsg(msg);
            Log.i(TAG, msgContent);
        }
    }

    /**
     * 指定tag
     * 
     * @param tag
     *            日志TAG
     * @param msg
     *            日志消息
     */
    public static void i(String tag, String msg) {
        if (isLog && Log.isLoggable(TAG, Log.INFO)) {
            String msgContent = buildMsg(msg);
            Log.i(tag, msgContent);
        }
    }

    /**
     * 打印等级为WARN的日志
     * 
     * @param msg
     *            日志消息
     */
    public static void w(String msg) {
        if (isLog && Log.isLoggable(TAG, Log.WARN)) {
            String msgContent = buildMsg(msg);
            Log.w(TAG, msgContent);
            // Only WARN and ERROR messages are also appended to the SD card file.
            if (WRITE_SDCARD_LOG) {
                writeFileToSD(msgContent);
            }
        }
    }

    /**
     * 指定tag
     * 
     * @param tag
     *            日志TAG
     * @param msg
     *            日志消息
     */
    public static void w(String tag, String msg) {
        if (isLog && Log.isLoggable(TAG, Log.WARN)) {
            String msgContent = buildMsg(msg);
            Log.w(tag, msgContent);
            if (WRITE_SDCARD_LOG) {
                writeFileToSD(msgContent);
            }
        }
    }

    /**
     * 打印等级为WARN的日志,带一个异常或错误参数
     * 
     * @param msg
     *            日志消息
     * @param e
     *            异常或错误
     */
    public static void w(String msg, Exception e) {
        if (isLog && Log.isLoggable(TAG, Log.WARN)) {
            String msgContent = buildMsg(msg);
            Log.w(TAG, msgContent, e);
            // This overload writes to the file only when an exception is given.
            if (WRITE_SDCARD_LOG && (null != e)) {
                writeFileToSD(msgContent + Common.getStackTrace(e));
            }

        }
    }

    /**
     * 指定tag
     * 
     * @param tag
     *            日志TAG
     * @param msg
     *            日志消息
     * @param e
     *            异常或错误
     */
    public static void w(String tag, String msg, Exception e) {
        if (isLog && Log.isLoggable(TAG, Log.WARN)) {
            String msgContent = buildMsg(msg);
            Log.w(tag, msgContent, e);
            if (WRITE_SDCARD_LOG) {
                writeFileToSD(msgContent + Common.getStackTrace(e));
            }
        }
    }

    /**
     * 打印等级为ERROR的日志
     * 
     * @param msg
     *            日志消息
     */
    public static void e(String msg) {
        if (isLog && Log.isLoggable(TAG, Log.ERROR)) {
            String msgContent = buildMsg(msg);
            Log.e(TAG, msgContent);
            if (WRITE_SDCARD_LOG) {
                writeFileToSD(msgContent);
            }

        }
    }

    /**
     * 指定tag
     * 
     * @param tag
     *            日志TAG
     * @param msg
     *            日志消息
     */
    public static void e(String tag, String msg) {
        if (isLog && Log.isLoggable(TAG, Log.ERROR)) {
            String msgContent = buildMsg(msg);
            Log.e(tag, msgContent);
            if (WRITE_SDCARD_LOG) {
                writeFileToSD(msgContent);
            }
        }
    }

    /**
     * 打印等级为ERROR的日志,带一个异常或错误参数
     * 
     * @param msg
     *            日志消息
     */
    public static void e(String msg, Exception e) {
        if (isLog && Log.isLoggable(TAG, Log.ERROR)) {
            String msgContent = buildMsg(msg);
            Log.e(TAG, msgContent, e);
            if (WRITE_SDCARD_LOG) {
                writeFileToSD(msgContent + Common.getStackTrace(e));
            }
        }
    }

    /**
     * 指定tag
     * 
     * @param tag
     *            日志TAG
     * @param msg
     *            日志消息
     */
    public static void e(String tag, String msg, Exception e) {
        if (isLog && Log.isLoggable(TAG, Log.ERROR)) {
            String msgContent = buildMsg(msg);
            Log.e(tag, msgContent, e);
            if (WRITE_SDCARD_LOG) {
                writeFileToSD(msgContent + Common.getStackTrace(e));
            }
        }
    }

    /**
     * 在SD卡写错误日志文件
     * 
     * @param msg
     *            错误消息
     */
    private static void writeFileToSD(String msg) {
        RandomAccessFile raf = null;

        // 如果SD卡不存在或无法使用，则无法把异常信息写入SD卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d(TAG, "SD card is not avaiable right now.");
            return;
        }

        try {
            // The file is <external storage>/dxloghome/error.log.
            String pathName = Environment.getExternalStorageDirectory().getPath() + "/dxloghome/";
            String fileName = "error.log";

            File path = new File(pathName);
            File file = new File(pathName + fileName);
            if (!path.exists()) {
                Log.d(TAG, "Create the path:" + pathName);
                // mkdir creates only the last directory, and neither its result nor that of
                // createNewFile is checked. A failure shows up as an exception when the file is
                // opened, and the catch below handles it.
                path.mkdir();
            }
            if (!file.exists()) {
                Log.d(TAG, "Create the file:" + fileName);
                file.createNewFile();
            }

            raf = new RandomAccessFile(file, "rw");

            // 文件大于5M则直接从头写，不生成备份指定多少内容的文件等逻辑
            if (file.length() > ERR_LOG_SIZE) {
                // ERR_LOG_SIZE is 1024 * 1024 * 500 / 100 = 5,242,880 bytes (5 MB). Past that
                // size, the file is emptied and writing restarts at offset 0.
                raf.setLength(0);
                raf.seek(0);
            } else {
                raf.seek(file.length());
            }
            // getBytes uses the platform default charset.
            raf.write(msg.getBytes());
        } catch (Exception e) {
            // Write errors are reported only to logcat, so logging never throws to the caller.
            Log.e(TAG, "Error to write SD card.");
        } finally {
            // Closed in finally so the handle is released even when the write fails.
            if (null != raf) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
