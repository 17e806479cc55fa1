package unnamed;

/**
 * The account fields in LoginStore were refreshed.
 */
public class AccountUpdateEvent {
}
