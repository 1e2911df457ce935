package ad.flow.adapter;

import app.advert.view.AdMarker;

/**
 * Colours a flow ad shown among comments so it matches the comment rows. The app gives the
 * comment style's colours; the ad's views read them under their own names.
 */
public abstract class CommentAdUiConfig implements AdMarker {

    public abstract int getImageCoverColor();

    public abstract int getUserNameColor();

    public abstract int getZanTextColor();

    public abstract int getContentTextColor();

    public abstract int getItemBackgroundColor();

    public abstract int getPlaceholderColor();

    public int getCoverColor() {
        return getImageCoverColor();
    }

    public int getThemeColor() {
        return getImageCoverColor();
    }

    public int getTitleColor() {
        return getUserNameColor();
    }

    public int getDescriptionColor() {
        return getContentTextColor();
    }

    public int getTagColor() {
        return getZanTextColor();
    }

    public int getAdTagColor() {
        return getZanTextColor();
    }

    public int getBackgroundColor() {
        return getItemBackgroundColor();
    }

    public int getDividerColor() {
        return getPlaceholderColor();
    }
}
