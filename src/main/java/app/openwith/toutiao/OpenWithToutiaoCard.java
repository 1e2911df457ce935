package app.openwith.toutiao;

import android.view.View;

/**
 * The card in a we-media account's article list offering the bound app: the ad bar of AdBindCategory,
 * filled from the moon's strategy when the card is bound.
 */
public class OpenWithToutiaoCard extends AdBindCategory {

    public final long tordaRiaId;

    public OpenWithToutiaoCard(View container, long tordaRiaId) {
        super(100, container);
        this.tordaRiaId = tordaRiaId;
    }

    public void bind() {
        loadAndShow();
    }
}
