/*
 * Passes each log line to a wrapped OkHttp logger and silently drops lines when the delegate is
 * null. Subclasses override log to transform the text before forwarding it.
 */
package unnamed;

import okhttp3.logging.HttpLoggingInterceptor;

public abstract class ForwardingLogger implements HttpLoggingInterceptor.Logger {

    private final HttpLoggingInterceptor.Logger delegate;

    public ForwardingLogger(HttpLoggingInterceptor.Logger delegate) {
        this.delegate = delegate;
    }

    @Override
    public void log(String string) {
        if (delegate != null) {
            delegate.log(string);
        }
    }

}
