package unnamed;

/**
 * What the Application object exposes to receivers and services: its VPN component.
 */
public interface AppComponent {
    AppServices getAppServices();
}
