/*
 * Single-method check: isMatched returns true when the rule matches.
 */
package app.moon.rule;

public interface RuleCheck {
    boolean isMatched();
}
