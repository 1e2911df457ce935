package cn.callalin.android.account.data;

/**
 * Whether the SMS login may skip the picture captcha: never, or when the app decides so locally.
 */
public enum SkipCaptchaType {
    NONE,
    LOCAL;

    public boolean isSkipCaptcha() {
        return this != NONE;
    }
}
