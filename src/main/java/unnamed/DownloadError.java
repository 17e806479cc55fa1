package unnamed;

import android.net.Uri;

public class DownloadError extends ErrorResult {
    private final Uri uri;
    private final boolean fromCache;

    public DownloadError(String message) {
        super(message);
        this.uri = null;
        this.fromCache = false;
    }

    /**
     * Always a success. The uri is kept for getUri, which returns null for the
     * message form.
     */
    public DownloadError(Uri uri, boolean fromCache) {
        super(true);
        this.uri = uri;
        this.fromCache = fromCache;
    }

    public Uri getUri() {
        return uri;
    }
}
