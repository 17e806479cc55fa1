package unnamed;

/**
 * The subscription screens redraw their billing state.
 */
public class BillingRefreshEvent {
}
