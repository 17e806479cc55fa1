/*
 * Declares a single refresh operation for implementers.
 */
package unnamed;

public interface Refreshable {
    void refresh();
}
