package unnamed;

public class ProductsError extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public ProductsError(String message) {
        super(message);
    }

    public ProductsError(boolean offline) {
        super(offline);
    }
}
