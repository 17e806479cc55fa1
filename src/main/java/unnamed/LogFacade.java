package unnamed;

import android.util.Log;

/**
 * Front of the app's logging: each record at or above the configured level goes to the Android log and
 * to every configured sink.
 */
public final class LogFacade {
    private static LogConfiguration configuration = new LogConfiguration.Builder().build();
    private static LogSink[] sinks = new LogSink[0];

    private LogFacade() {
    }

    public static synchronized void configure(LogConfiguration logConfiguration, LogSink[] logSinks) {
        configuration = logConfiguration;
        sinks = logSinks;
    }

    public static TaggedLog tag(String tag) {
        return new TaggedLog(tag);
    }

    private static void log(int level, String tag, String message, Throwable tr) {
        LogSink[] targets;
        synchronized (LogFacade.class) {
            if (level < configuration.getLogLevel()) {
                return;
            }
            targets = sinks;
        }
        if (tr != null) {
            message = message + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level, tag, message);
        for (LogSink sink : targets) {
            sink.log(level, tag, message);
        }
    }

    public static final class TaggedLog {
        private final String tag;

        private TaggedLog(String tag) {
            this.tag = tag;
        }

        public void verbose(String message) {
            log(Log.VERBOSE, tag, message, null);
        }

        public void verbose(String message, Throwable tr) {
            log(Log.VERBOSE, tag, message, tr);
        }

        public void debug(String message) {
            log(Log.DEBUG, tag, message, null);
        }

        public void debug(String message, Throwable tr) {
            log(Log.DEBUG, tag, message, tr);
        }

        public void info(String message) {
            log(Log.INFO, tag, message, null);
        }

        public void info(String message, Throwable tr) {
            log(Log.INFO, tag, message, tr);
        }

        public void warning(String message) {
            log(Log.WARN, tag, message, null);
        }

        public void error(String message) {
            log(Log.ERROR, tag, message, null);
        }
    }
}
