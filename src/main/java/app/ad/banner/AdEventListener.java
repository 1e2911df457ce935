/*
 * Callback pair a banner uses to report ad clicks and closes.
 */
package app.ad.banner;

public interface AdEventListener {
    void onAdClick();

    void onAdClose();
}
