/*
 * Holds the fixed settings for ErrorDialogActivity. They are built with the nested Builder, whose
 * setters return the builder so calls can be chained. The class is Serializable so the activity
 * can receive it as a single intent extra. The EXTRA_ constants are string keys named after the
 * fields; nothing shown here reads them.
 */
package cn.callalin.android.core.api.verify;

import java.io.Serializable;

public class ErrorDialogParams implements Serializable {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_OK_BUTTON = "okButton";
    public static final String EXTRA_OK_ACTION = "okAction";
    public static final String EXTRA_CANCEL_BUTTON = "cancelButton";
    public static final String EXTRA_CANCEL_ACTION = "cancelAction";
    public static final String EXTRA_COUNT_DOWN = "countDown";
    public static final String EXTRA_COUNT_DOWN_ACTION = "countDownAction";

    public final String title;
    public final String message;
    public final String okButton;
    public final String okAction;
    public final String cancelButton;
    public final String cancelAction;
    /**
     * Timer length in milliseconds; a value of 0 or less means the activity starts no countdown.
     */
    public final long countDown;
    public final String countDownAction;

    /**
     * Each builder field is copied once, so changing the builder afterwards does not affect an
     * object that was already built.
     */
    public ErrorDialogParams(Builder builder) {
        title = builder.title;
        message = builder.message;
        okButton = builder.okButton;
        okAction = builder.okAction;
        cancelButton = builder.cancelButton;
        cancelAction = builder.cancelAction;
        countDown = builder.countDown;
        countDownAction = builder.countDownAction;
    }

    public static final class Builder {
        public String title;
        public String message;
        public String okButton;
        public String okAction;
        public String cancelButton;
        public String cancelAction;
        /**
         * Defaults to 0, so unless setCountDown is called the dialog has no timer.
         */
        public long countDown;
        public String countDownAction;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOkButton(String okButton) {
            this.okButton = okButton;
            return this;
        }

        public Builder setOkAction(String okAction) {
            this.okAction = okAction;
            return this;
        }

        public Builder setCancelButton(String cancelButton) {
            this.cancelButton = cancelButton;
            return this;
        }

        public Builder setCancelAction(String cancelAction) {
            this.cancelAction = cancelAction;
            return this;
        }

        public Builder setCountDown(long countDown) {
            this.countDown = countDown;
            return this;
        }

        public Builder setCountDownAction(String countDownAction) {
            this.countDownAction = countDownAction;
            return this;
        }

        /**
         * No checks are made; any field may be null, and the activity hides the view for any empty
         * text.
         */
        public ErrorDialogParams build() {
            return new ErrorDialogParams(this);
        }
    }
}
