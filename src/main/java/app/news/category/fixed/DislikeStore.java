package app.news.category.fixed;

import android.text.TextUtils;

import app.news.db.UserConfig;

/**
 * The fixed-position cards the user marked as not interesting, per channel (or subject), kept as a
 * comma-separated list of card ids that the ad list request sends and filters by.
 */
public final class DislikeStore {

    private static final String KEY_PREFIX = "toutiao__disliked_cards_";

    private DislikeStore() {
    }

    /** The disliked card ids of the location, comma-separated; empty when there are none. */
    public static String getDislikedCards(long locationId) {
        String cards = UserConfig.getString(KEY_PREFIX + locationId);
        return cards == null ? "" : cards;
    }

    public static void addDislikedCard(long locationId, long cardId) {
        String cards = getDislikedCards(locationId);
        String id = String.valueOf(cardId);
        if (("," + cards + ",").contains("," + id + ",")) {
            return;
        }
        UserConfig.putString(KEY_PREFIX + locationId, TextUtils.isEmpty(cards) ? id : cards + "," + id);
    }
}
