/*
 * Holds the numeric limits that the rules fetch fills and that ConfigManager defaults.
 */
package owners.config;

public class RuleConfig {
    public int imageLimit;
    public int maxItems;
    public int retryCount;
    public int textLimit;
}
