package unnamed;

/**
 * Exposes the HttpClient to objects built from this component.
 */
public interface NetworkComponent {
    HttpClient getClient();
}
