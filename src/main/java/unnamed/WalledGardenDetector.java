package unnamed;

/**
 * Whether the network reaches the internet without a captive portal. Blocks on network I/O.
 */
public interface WalledGardenDetector {
    boolean isAvailable();
}
