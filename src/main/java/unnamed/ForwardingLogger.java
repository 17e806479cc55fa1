package unnamed;

/**
 * Passes each line to the delegate; a null delegate drops all output.
 */
public abstract class ForwardingLogger implements HttpLogging.Logger {

    private final HttpLogging.Logger delegate;

    public ForwardingLogger(HttpLogging.Logger delegate) {
        this.delegate = delegate;
    }

    @Override
    public void log(String string) {
        if (delegate != null) {
            delegate.log(string);
        }
    }

}
