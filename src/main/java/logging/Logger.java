package logging;

import timber.log.Timber;

/**
 * Static logging front end over Timber. Messages use String.format-style arguments. log() writes
 * at info priority, so release sinks keep it as a breadcrumb, while debug() and d() stay debug-only;
 * warnings and errors carry the throwable along; report() files a throwable at assert priority,
 * which the sinks pass on to the crash reporter.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Adds a sink that receives every entry logged from now on.
     */
    public static void plant(Timber.Tree sink) {
        // Timber holds planted sinks for the whole process. This class has no way to remove one.
        Timber.plant(sink);
    }

    public static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void log(String message, Object... args) {
        // Info rather than debug, so this entry reaches the release sinks.
        Timber.i(message, args);
    }

    public static void debug(String message, Object... args) {
        // debug and d are the same call at debug priority.
        Timber.d(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(Throwable t) {
        Timber.d(t);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    /**
     * No args are passed, so Timber does not run the message through String.format and a '%' is
     * printed as is.
     */
    public static void logInfo(String message) {
        Timber.i(message);
    }

    public static void logMessage(String message) {
        Timber.i(message);
    }

    public static void warn(String message, Object... args) {
        // A warning without a throwable. warn(Throwable), w and logWarning carry one.
        Timber.w(message, args);
    }

    public static void warn(Throwable t) {
        Timber.w(t);
    }

    public static void warning(String message) {
        Timber.w(message);
    }

    public static void w(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void logWarning(Throwable t, String message) {
        Timber.w(t, message);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t) {
        // Error priority with the throwable. error, e, logError, logException, logThrowable and
        // logFailure all end in Timber.e.
        Timber.e(t);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void e(Throwable t) {
        Timber.e(t);
    }

    public static void e(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logError(Throwable t) {
        Timber.e(t);
    }

    public static void logError(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logErrorWithMessage(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void logException(Throwable t) {
        Timber.e(t);
    }

    public static void logThrowable(Throwable t) {
        Timber.e(t);
    }

    public static void logFailure(Exception e) {
        Timber.e(e);
    }

    public static void report(Throwable t) {
        // Unlike error(Throwable), this logs at assert priority, the level the sinks pass on to
        // the crash reporter.
        Timber.wtf(t);
    }

    /**
     * Base for the app's sinks: entries a sink does not handle itself go to Logcat.
     */
    public static class Sink extends Timber.DebugTree {
    }
}
