package unnamed;

/**
 * IpDataCache holds a new visible-IP result.
 */
public class IpDataUpdatedEvent {
}
