package unnamed;

import android.util.Log;

/**
 * The lowest level {@link LogFacade} lets through.
 */
public final class LogConfiguration {
    private final int logLevel;

    private LogConfiguration(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public static final class Builder {
        private int logLevel = Log.VERBOSE;

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(logLevel);
        }
    }
}
