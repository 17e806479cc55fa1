package unnamed;

/**
 * Receives every log record that passes the configured level.
 */
public interface LogSink {
    void log(int level, String tag, String message);
}
