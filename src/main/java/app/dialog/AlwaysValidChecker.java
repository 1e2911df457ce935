/*
 * A rule check that matches every time.
 */
package app.dialog;

import app.moon.rule.RuleCheck;

public class AlwaysValidChecker implements RuleCheck {
    @Override
    public boolean isMatched() {
        return true;
    }
}
