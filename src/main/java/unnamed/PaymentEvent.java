package unnamed;

/**
 * The product list finished loading or failed; subscribers read the products again.
 */
public class PaymentEvent {
}
