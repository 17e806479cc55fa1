/*
 * Mutable holder: value is public, so it can change after construction.
 */
package unnamed;

public class ValueHolder {
    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() { return value; }
}
