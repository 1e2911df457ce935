package cn.callalin.android.sdk.advert.ad.exception;

/**
 * An ad request gave no ad items.
 */
public class AdListNotFoundException extends AdRuntimeException {

    public AdListNotFoundException() {
        super("Ad list not found");
    }

    public AdListNotFoundException(String message) {
        super(message);
    }
}
