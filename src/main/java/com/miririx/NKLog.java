package com.miririx;

import android.util.Log;

/**
 * NK库的日志接口。
 */
public class NKLog {
    /**
     * Shared loggers default to ERROR until NKConfig.init reads the log asset.
     */
    public static NKLog MiriRix = NKLog.createNKLog("MiriRix");
    public static NKLog gRPC = NKLog.createNKLog("gRPC");

    /** 日志 Tag 的最大长度。 */
    private static final int TAG_MAX_LENGTH = 23;

    private String tag;
    private int level;

    /**
     * 私有默认构造方法。
     * 创建 NKLog 对象用静态工厂方法:
     * @see NKLog#createNKLog(Class)
     * @see NKLog#createNKLog(String)
     */
    private NKLog(String tag) {
        this(tag, Log.ERROR);
    }

    /**
     * 私有默认构造方法。
     * 创建 NKLog 对象用静态工厂方法:
     * @see NKLog#createNKLog(Class)
     * @see NKLog#createNKLog(String)
     */
    private NKLog(String tag, int level) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag cannot be null");
        }
        // Tag 的最大长度不能超过 23
        this.tag = TAG_MAX_LENGTH < tag.length() ? tag.substring(0, TAG_MAX_LENGTH) : tag;
        this.level = level;
    }

    /**
     * 生成 NKLog 对象。
     * @param clazz 日志所属 Java 类。
     * @return NKLog 对象。
     */
    public static NKLog createNKLog(Class<?> clazz) {
        // A null class leaves tag null, so the constructor throws IllegalArgumentException.
        String tag = null;
        if (clazz != null) {
            tag = clazz.getSimpleName();
        }
        return createNKLog(tag);
    }

    /**
     * 生成 NKLog 对象。
     * @param tag 日志的 Tag。
     * @return NKLog 对象。
     */
    public static NKLog createNKLog (String tag) {
        return new NKLog (tag, Log.ERROR);
    }

    /**
     * 生成 NKLog 对象。
     * @param tag 日志的 Tag。
     * @return NKLog 对象。
     */
    public static NKLog createNKLog (String tag, int level) {
        return new NKLog (tag, level);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 判断 Verbose 日志是否启用。
     * @return Verbose 日志启用返回 true, 否则返回 false。
     */
    public boolean isVerboseEnabled() {
        // Android levels grow with severity (VERBOSE 2 up to ERROR 6); a message prints when the
        // set level is at or below it.
        return level <= Log.VERBOSE;
    }

    /**
     * 判断 Debug 日志是否启用。
     * @return Debug 日志启用返回 true, 否则返回 false。
     */
    public boolean isDebugEnabled() {
        return level <= Log.DEBUG;
    }

    /**
     * 判断 Info 日志是否启用。
     * @return Info 日志启用返回 true, 否则返回 false。
     */
    public boolean isInfoEnabled() {
        return level <= Log.INFO;
    }

    /**
     * 判断 Warn 日志是否启用。
     * @return Warn 日志启用返回 true, 否则返回 false。
     */
    public boolean isWarnEnabled() {
        return level <= Log.WARN;
    }

    /**
     * 判断 Error 日志是否启用。
     * @return Error 日志启用返回 true, 否则返回 false。
     */
    public boolean isErrorEnabled() {
        return level <= Log.ERROR;
    }

    /**
     * 输出 Verbose 级别日志。
     * @param msg 日志消息。
     */
    public void v(String msg) {
        if (isVerboseEnabled()) {
            Log.v(tag, nullSafeMessage(msg));
        }
    }

    /**
     * 输出 Verbose 级别日志。
     * @param format 日志消息格式。
     * @param params 日志消息参数。
     */
    public void v(String format, Object... params) {
        if (isVerboseEnabled()) {
            String msg = formatMessage(format, params);
            Log.v(tag, nullSafeMessage(msg));
        }
    }

    /**
     * 输出 Verbose 级别日志。
     * @param throwable 异常。
     */
    public void v(Throwable throwable) {
        if (isVerboseEnabled()) {
            Log.v(tag, nullSafeMessage(throwable), throwable);
        }
    }

    /**
     * 输出 Verbose 级别日志。
     * @param msg 日志消息。
     * @param throwable 异常。
     */
    public void v(String msg, Throwable throwable) {
        if (isVerboseEnabled()) {
            Log.v(tag, nullSafeMessage(msg), throwable);
        }
    }

    /**
     * 输出 Debug 级别日志。
     * @param msg 日志消息。
     */
    public void d(String msg) {
        if (isDebugEnabled()) {
            Log.d(tag, nullSafeMessage(msg));
        }
    }

    /**
     * 输出 Debug 级别日志。
     * @param format 日志消息格式。
     * @param params 日志消息参数。
     */
    public void d(String format, Object... params) {
        if (isDebugEnabled()) {
            String msg = formatMessage(format, params);
            Log.d(tag, nullSafeMessage(msg));
        }
    }

    /**
     * 输出 Debug 级别日志。
     * @param throwable 异常。
     */
    public void d(Throwable throwable) {
        if (isDebugEnabled()) {
            Log.d(tag, nullSafeMessage(throwable), throwable);
        }
    }

    /**
     * 输出 Debug 级别日志。
     * @param msg 日志消息。
     * @param throwable 异常。
     */
    public void d(String msg, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.d(tag, nullSafeMessage(msg), throwable);
        }
    }

    /**
     * 输出 Info 级别日志。
     * @param msg 日志消息。
     */
    public void i(String msg) {
        if (isInfoEnabled()) {
            Log.i(tag, nullSafeMessage(msg));
        }
    }

    /**
     * 输出 Info 级别日志。
     * @param format 日志消息格式。
     * @param params 日志消息参数。
     */
    public void i(String format, Object... params) {
        if (isInfoEnabled()) {
            String msg = formatMessage(format, params);
            Log.i(tag, nullSafeMessage(msg));
        }
    }

    /**
     * 输出 Info 级别日志。
     * @param throwable 异常。
     */
    public void i(Throwable throwable) {
        if (isInfoEnabled()) {
            Log.i(tag, nullSafeMessage(throwable), throwable);
        }
    }

    /**
     * 输出 Info 级别日志。
     * @param msg 日志消息。
     * @param throwable 异常。
     */
    public void i(String msg, Throwable throwable) {
        if (isInfoEnabled()) {
            Log.i(tag, nullSafeMessage(msg), throwable);
        }
    }

    /**
     * 输出 Warn 级别日志。
     * @param msg 日志消息。
     */
    public void w(String msg) {
        if (isWarnEnabled()) {
            Log.w(tag, nullSafeMessage(msg));
        }
    }

    /**
     * 输出 Warn 级别日志。
     * @param format 日志消息格式。
     * @param params 日志消息参数。
     */
    public void w(String format, Object... params) {
        if (isWarnEnabled()) {
            String msg = formatMessage(format, params);
            Log.w(tag, nullSafeMessage(msg));
        }
    }

    /**
     * 输出 Warn 级别日志。
     * @param throwable 异常。
     */
    public void w(Throwable throwable) {
        if (isWarnEnabled()) {
            Log.w(tag, nullSafeMessage(throwable), throwable);
        }
    }

    /**
     * 输出 Warn 级别日志。
     * @param msg 日志消息。
     * @param throwable 异常。
     */
    public void w(String msg, Throwable throwable) {
        if (isWarnEnabled()) {
            Log.w(tag, nullSafeMessage(msg), throwable);
        }
    }

    /**
     * 输出 Error 级别日志。
     * @param msg 日志消息。
     */
    public void e(String msg) {
        if (isErrorEnabled()) {
            Log.e(tag, nullSafeMessage(msg));
        }
    }

    /**
     * 输出 Error 级别日志。
     * @param format 日志消息格式。
     * @param params 日志消息参数。
     */
    public void e(String format, Object... params) {
        if (isErrorEnabled()) {
            String msg = formatMessage(format, params);
            Log.e(tag, nullSafeMessage(msg));
        }
    }

    /**
     * 输出 Error 级别日志。
     * @param throwable 异常。
     */
    public void e(Throwable throwable) {
        if (isErrorEnabled()) {
            Log.e(tag, nullSafeMessage(throwable), throwable);
        }
    }

    /**
     * 输出 Error 级别日志。
     * @param msg 日志消息。
     * @param throwable 异常。
     */
    public void e(String msg, Throwable throwable) {
        if (isErrorEnabled()) {
            Log.e(tag, nullSafeMessage(msg), throwable);
        }
    }

    /**
     * 格式化日志信息。
     * 为避免格式化字串与参数数量不匹配导致非期望问题，
     * 此方法捕获 {@link IllegalArgumentException} 和 {@link NullPointerException} 异常。
     * @param format 格式化字串。
     * @param params 格式化参数列表。
     * @return 格式化后的字串。
     */
    private String formatMessage(String format, Object... params) {
        String s;
        try {
            // On a bad format or null format, the raw format string is logged instead of throwing;
            // excess arguments are silently ignored by String.format.
            s = String.format(format, params);
        } catch (IllegalArgumentException|NullPointerException e) {
            s = nullSafeMessage(format);
        }
        return s;
    }

    /**
     * 检查日志消息是否为空。
     * 为了避免日志消息为空打印后为 null, 当日志消息为空
     * 时用 "null" 填充。
     * @param msg 日志消息。
     * @return 日志消息为空返回 "null", 否则返回日志消息本身。
     */
    private String nullSafeMessage(String msg) {
        return (msg == null) ? "null" : msg;
    }

    /**
     * 检查异常消息是否为空。
     * 异常或其消息为空时用 "null" 填充。
     * @param throwable 异常。
     * @return 异常或其消息为空返回 "null", 否则返回异常消息。
     */
    private String nullSafeMessage(Throwable throwable) {
        // Only the message is used as text; the stack trace still goes out through the throwable
        // argument.
        return (throwable == null) ? "null" : nullSafeMessage(throwable.getMessage());
    }
}
