package unnamed;

/**
 * Forwards log lines to {@link AppLogger}
 */
public final class LogForwarder implements LogSink {

    // Constructors
    public LogForwarder() {
    }

    // Overrides
    @Override
    public void log(int level, String tag, String message) {
        // Level, tag and message pass through unchanged, with no filtering here.
        AppLogger.log(level, tag, message);
    }

}
