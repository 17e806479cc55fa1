package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Appends formatted records to a file in the log directory. When the size policy says so, the file is
 * renamed to name.1 (replacing the older one) and a new file begins.
 */
public final class FileLogSink implements LogSink {
    private final File file;
    private final SizePolicy policy;
    private final PatternFormatter formatter;

    private FileLogSink(Builder builder) {
        this.file = new File(builder.directory, builder.fileName.getFileName());
        this.policy = builder.policy;
        this.formatter = builder.formatter;
    }

    @Override
    public synchronized void log(int level, String tag, String message) {
        file.getParentFile().mkdirs();
        if (policy.shouldRoll(file)) {
            file.renameTo(new File(file.getPath() + ".1"));
        }
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(formatter.format(level, tag, message) + "\n");
        } catch (IOException e) {
            // The Android log still has the record.
        }
    }

    public static final class Builder {
        private final String directory;
        private FixedFileName fileName;
        private SizePolicy policy;
        private PatternFormatter formatter;

        public Builder(String directory) {
            this.directory = directory;
        }

        public Builder fileName(FixedFileName fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder policy(SizePolicy policy) {
            this.policy = policy;
            return this;
        }

        public Builder formatter(PatternFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public FileLogSink build() {
            return new FileLogSink(this);
        }
    }
}
