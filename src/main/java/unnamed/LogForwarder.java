package unnamed;

import com.crashlytics.android.Crashlytics;
import com.elvishew.xlog.printer.Printer;

/**
 * Forwards log lines to {@link Crashlytics}
 */
public final class LogForwarder implements Printer {

    // Constructors
    public LogForwarder() {
    }

    // Overrides
    @Override
    public void println(int level, String tag, String message) {
        // Level, tag and message pass through unchanged, with no filtering here.
        Crashlytics.log(level, tag, message);
    }

}
