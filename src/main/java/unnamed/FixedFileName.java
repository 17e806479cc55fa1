package unnamed;

/**
 * Names the log file: always the same name.
 */
public final class FixedFileName {
    private final String fileName;

    public FixedFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
