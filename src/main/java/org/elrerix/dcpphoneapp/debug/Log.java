/*
 * Static logging helpers that send every message to Android's log under one tag, prefixed with the
 * calling thread's name. Each level (error, info, debug) has the same six overloads: pattern forms
 * run String.format and forward to the plain-message forms, and overloads taking a Class insert
 * its fully qualified name through formatMsg. Throwable overloads pass the exception on so its
 * stack trace is logged too.
 */
package org.elrerix.dcpphoneapp.debug;

public class Log {
	
    /**
     * Single tag shared by every level, so all output can be filtered under one name.
     */
    private static final String TAG = "DcpPhoneApp";
    private static final String currentThread() {
        return Thread.currentThread().getName();
    }
    /**
     * The pattern is formatted before logging; a pattern that does not match its arguments throws
     * an IllegalFormatException.
     */
    public static final void error(String pattern, Object... args) {
        error(String.format(pattern, args));
    }
    /**
     * Example: "started" logged on thread "main" becomes "Thread[main]started".
     */
    public static final void error(final String msg) {
        android.util.Log.e(TAG, String.format("Thread[%s]%s", currentThread(), msg));
    }
    public static final void error(Class<?> c, String pattern, Object... args) {
        error(c, String.format(pattern, args));
    }
    public static final void error(Class<?> c, final String msg) {
        android.util.Log.e(TAG, formatMsg(c, msg));
    }
    /**
     * The throwable comes first here so it cannot be mistaken for a varargs value; it is moved
     * last for the message overload.
     */
    public static final void error(Class<?> c, Throwable throwable, String pattern, Object... args) {
        error(c, String.format(pattern, args), throwable);     
    }
    public static final void error(Class<?> c, final String msg, Throwable throwable) {
        android.util.Log.e(TAG, formatMsg(c, msg), throwable);
    }
    public static final void info(String pattern, Object... args) {
        info(String.format(pattern, args));
    }
    public static final void info(final String msg) {
        android.util.Log.i(TAG, String.format("Thread[%s]%s", currentThread(), msg));
    }
    public static final void info(Class<?> c, String pattern, Object... args) {
        info(c, String.format(pattern, args));
    }
    public static final void info(Class<?> c, final String msg) {
        android.util.Log.i(TAG, formatMsg(c, msg));
    }
    public static final void info(Class<?> c, Throwable throwable, String pattern, Object... args) {
        info(c, String.format(pattern, args), throwable);     
    }
    public static final void info(Class<?> c, final String msg, Throwable throwable) {
        android.util.Log.i(TAG, formatMsg(c, msg), throwable);
    }

    public static final void debug(String pattern, Object... args) {
        debug(String.format(pattern, args));
    }
    public static final void debug(final String msg) {
        android.util.Log.d(TAG, String.format("Thread[%s]%s", currentThread(), msg));
    }
    public static final void debug(Class<?> c, String pattern, Object... args) {
        debug(c, String.format(pattern, args));
    }
    public static final void debug(Class<?> c, final String msg) {
        android.util.Log.d(TAG, formatMsg(c, msg));
    }
    public static final void debug(Class<?> c, Throwable throwable, String pattern, Object... args) {
        debug(c, String.format(pattern, args), throwable);     
    }
    public static final void debug(Class<?> c, final String msg, Throwable throwable) {
        android.util.Log.d(TAG, formatMsg(c, msg), throwable);
    }
    /**
     * Example: class org.example.Foo, message "hi", thread "main" gives
     * "Thread[main]Class:[org.example.Foo]Msg[hi]". A null class throws a NullPointerException.
     */
    private static String formatMsg(Class<?> c, final String msg) {
        return String.format("Thread[%s]Class:[%s]Msg[%s]", currentThread(), c.getName(), msg);
    }
}
