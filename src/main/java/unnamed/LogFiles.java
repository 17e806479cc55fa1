/*
 * Builds paths in the app's private files directory, logs and logs/app.log, without creating
 * anything on disk.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the app's log files live.
 */
public final class LogFiles {
    private LogFiles() {
    }

    public static File getLogDirectory(Context context) {
        return new File(context.getFilesDir(), "logs");
    }

    public static File getLogFile(Context context) {
        return new File(getLogDirectory(context), "app.log");
    }
}
