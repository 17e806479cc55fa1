package unnamed;

/**
 * A visible-IP lookup has started.
 */
public class IpDataRequestStartedEvent {
}
