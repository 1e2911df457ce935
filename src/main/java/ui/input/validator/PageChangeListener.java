package ui.input.validator;

import form.validation.rule.InputValidator;

/**
 * An input rule, under the name the recharge page uses.
 */
public abstract class PageChangeListener extends InputValidator {

    public PageChangeListener(String errorMessage) {
        super(errorMessage);
    }
}
