/*
 * Wraps one key string in a final field set at construction.
 */
package jupiter.store;

public class KeyToken {
    public final String key;

    public KeyToken(String key) {
        this.key = key;
    }
}
