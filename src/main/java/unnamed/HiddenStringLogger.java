/*
 * Replaces every double-quoted string of 100 or more non-quote characters with <HIDDEN> before
 * forwarding the log line to the delegate.
 */
package unnamed;

import okhttp3.logging.HttpLoggingInterceptor;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class HiddenStringLogger extends ForwardingLogger {

    /**
     * The quotes are part of the match, so the replacement removes them as well.
     */
    private final Pattern longQuotePattern = Pattern.compile("(\"[^\"]{100,}\")");

    public HiddenStringLogger(HttpLoggingInterceptor.Logger delegate) {
        super(delegate);
    }

    @Override
    public void log(String string) {
        super.log(redact(string));
    }

    private String redact(String string) {
        if (TextUtils.isEmpty(string) || longQuotePattern == null) {
            return string;
        }
        return longQuotePattern.matcher(string).replaceAll("<HIDDEN>");
    }

}
