package unnamed;

import java.io.File;

/**
 * Rolls the log file over once it reaches the given size in bytes.
 */
public final class SizePolicy {
    private final long maxBytes;

    public SizePolicy(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public boolean shouldRoll(File file) {
        return file.length() >= maxBytes;
    }
}
