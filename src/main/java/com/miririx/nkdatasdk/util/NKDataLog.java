package com.miririx.nkdatasdk.util;

import android.util.Log;

/**
 * Log 管理器
 * NKLog
 */
public class NKDataLog {

    /**
     * Android log tags longer than this were rejected on older platform versions, so longer tags
     * are cut to the first 23 characters.
     */
    private static final int TAG_MAX_LENGTH = 23;

    /**
     * Shared default logger at VERBOSE, so every level is enabled unless setLevel changes it.
     */
    public static NKDataLog NKLog = new NKDataLog("NKDataLog");

    private String tag;
    private int level;

    private NKDataLog(String tag) {
        this(tag, Log.VERBOSE);
    }

    /**
     * A null tag throws IllegalArgumentException. This means createNKLog(Class) with a null class
     * fails here, because the tag stays null.
     */
    private NKDataLog(String tag, int level) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag cannot be null");
        }

        this.tag = TAG_MAX_LENGTH < tag.length() ? tag.substring(0, TAG_MAX_LENGTH) : tag;
        this.level = level;
    }

    public static NKDataLog createNKLog(Class<?> clazz) {
        String tag = null;
        if (clazz != null) {
            tag = clazz.getSimpleName();
        }
        return createNKLog(tag);
    }

    public static NKDataLog createNKLog(String tag) {
        // Loggers made from a tag alone default to ERROR, so only e() output appears until
        // setLevel lowers the level.
        return new NKDataLog(tag, Log.ERROR);
    }

    public static NKDataLog createNKLog(String tag, int level) {
        return new NKDataLog(tag, level);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Android priorities rise from VERBOSE(2) to ERROR(6), so a level enables every priority at or
     * above it. For example, level INFO(4) enables i, w and e but not v or d.
     */
    public boolean isVerboseEnabled() {
        return level <= Log.VERBOSE;
    }

    public boolean isDebugEnabled() {
        return level <= Log.DEBUG;
    }

    public boolean isInfoEnabled() {
        return level <= Log.INFO;
    }

    public boolean isWarnEnabled() {
        return level <= Log.WARN;
    }

    public boolean isErrorEnabled() {
        return level <= Log.ERROR;
    }

    /**
     * Verbose.
     *
     * @param msg Message
     */
    public void v(String msg) {
        if (isVerboseEnabled()) {
            Log.v(tag, nullSafeMessage(msg));
        }
    }

    /**
     * Verbose.
     *
     * @param format Format of message
     * @param params Parameters of format
     */
    public void v(String format, Object... params) {
        // The format is only applied when the level is enabled, so disabled calls pay no
        // formatting cost.
        if (isVerboseEnabled()) {
            String msg = formatMessage(format, params);
            Log.v(tag, nullSafeMessage(msg));
        }
    }

    /**
     * Verbose.
     *
     * @param throwable Throwable
     */
    public void v(Throwable throwable) {
        if (isVerboseEnabled()) {
            // The message comes from throwable.getMessage(), and the stack trace is passed
            // separately.
            Log.v(tag, nullSafeMessage(throwable), throwable);
        }
    }

    /**
     * Verbose.
     *
     * @param msg       Message
     * @param throwable Throwable
     */
    public void v(String msg, Throwable throwable) {
        if (isVerboseEnabled()) {
            Log.v(tag, nullSafeMessage(msg), throwable);
        }
    }

    /**
     * Debug.
     *
     * @param msg Message
     */
    public void d(String msg) {
        if (isDebugEnabled()) {
            Log.d(tag, nullSafeMessage(msg));
        }
    }

    /**
     * Debug.
     *
     * @param format Format of message
     * @param params Parameters of format
     */
    public void d(String format, Object... params) {
        if (isDebugEnabled()) {
            String msg = formatMessage(format, params);
            Log.d(tag, nullSafeMessage(msg));
        }
    }

    /**
     * Debug.
     *
     * @param throwable Throwable
     */
    public void d(Throwable throwable) {
        if (isDebugEnabled()) {
            Log.d(tag, nullSafeMessage(throwable), throwable);
        }
    }

    /**
     * Debug.
     *
     * @param msg       Message
     * @param throwable Throwable
     */
    public void d(String msg, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.d(tag, nullSafeMessage(msg), throwable);
        }
    }

    /**
     * Info.
     *
     * @param msg Message
     */
    public void i(String msg) {
        if (isInfoEnabled()) {
            Log.i(tag, nullSafeMessage(msg));
        }
    }

    /**
     * Info.
     *
     * @param format Format of message
     * @param params Parameters of format
     */
    public void i(String format, Object... params) {
        if (isInfoEnabled()) {
            String msg = formatMessage(format, params);
            Log.i(tag, nullSafeMessage(msg));
        }
    }

    /**
     * Info.
     *
     * @param throwable Throwable
     */
    public void i(Throwable throwable) {
        if (isInfoEnabled()) {
            Log.i(tag, nullSafeMessage(throwable), throwable);
        }
    }

    /**
     * Info.
     *
     * @param msg       Message
     * @param throwable Throwable
     */
    public void i(String msg, Throwable throwable) {
        if (isInfoEnabled()) {
            Log.i(tag, nullSafeMessage(msg), throwable);
        }
    }

    /**
     * Warn.
     *
     * @param msg Message
     */
    public void w(String msg) {
        if (isWarnEnabled()) {
            Log.w(tag, nullSafeMessage(msg));
        }
    }

    /**
     * Warn.
     *
     * @param format Format of message
     * @param params Parameters of format
     */
    public void w(String format, Object... params) {
        if (isWarnEnabled()) {
            String msg = formatMessage(format, params);
            Log.w(tag, nullSafeMessage(msg));
        }
    }

    /**
     * Warn.
     *
     * @param throwable Throwable
     */
    public void w(Throwable throwable) {
        if (isWarnEnabled()) {
            Log.w(tag, nullSafeMessage(throwable), throwable);
        }
    }

    /**
     * Warn.
     *
     * @param msg       Message
     * @param throwable Throwable
     */
    public void w(String msg, Throwable throwable) {
        if (isWarnEnabled()) {
            Log.w(tag, nullSafeMessage(msg), throwable);
        }
    }

    /**
     * Error.
     *
     * @param msg Message
     */
    public void e(String msg) {
        if (isErrorEnabled()) {
            Log.e(tag, nullSafeMessage(msg));
        }
    }

    /**
     * Error.
     *
     * @param format Format of message
     * @param params Parameters of format
     */
    public void e(String format, Object... params) {
        if (isErrorEnabled()) {
            String msg = formatMessage(format, params);
            Log.e(tag, nullSafeMessage(msg));
        }
    }

    /**
     * Error.
     *
     * @param throwable Throwable
     */
    public void e(Throwable throwable) {
        if (isErrorEnabled()) {
            Log.e(tag, nullSafeMessage(throwable), throwable);
        }
    }

    /**
     * Error.
     *
     * @param msg       Message
     * @param throwable Throwable
     */
    public void e(String msg, Throwable throwable) {
        if (isErrorEnabled()) {
            Log.e(tag, nullSafeMessage(msg), throwable);
        }
    }

    /**
     * A bad format string or a null format does not throw. It logs the raw format, or "null",
     * instead of the formatted text.
     */
    private String formatMessage(String format, Object... params) {
        String result;
        try {
            result = String.format(format, params);
        } catch (IllegalArgumentException | NullPointerException ex) {
            result = nullSafeMessage(format);
        }

        return result;
    }

    private String nullSafeMessage(String msg) {
        return msg == null ? "null" : msg;
    }

    private String nullSafeMessage(Throwable throwable) {
        // Both a null throwable and a throwable with no message are logged as "null".
        return throwable == null ? "null" : nullSafeMessage(throwable.getMessage());
    }

}
