package unnamed;

/**
 * Compression of rolled log archives; the app only creates it, so it holds no state yet.
 */
public final class LogCompressor {
}
