package ad.flow.adapter;

import app.advert.view.AdMarker;

/**
 * Colours a flow ad shown among comments so it matches the comment rows. The app gives the
 * comment style's colours; the ad's views read them under their own names. A config gives either the
 * comment style's colours (image cover, user name, ...) or the theme's (accent, title, ...); each set
 * reads the other, so a subclass overrides one of them.
 */
public abstract class CommentAdUiConfig implements AdMarker {

    public int getImageCoverColor() {
        return getAccentColor();
    }

    public int getUserNameColor() {
        return getTitleColor();
    }

    public int getZanTextColor() {
        return getSubTextColor();
    }

    public int getContentTextColor() {
        return getContentColor();
    }

    public int getItemBackgroundColor() {
        return getBackgroundColor();
    }

    public int getPlaceholderColor() {
        return getDividerColor();
    }

    public int getAccentColor() {
        return getImageCoverColor();
    }

    public int getSubTextColor() {
        return getZanTextColor();
    }

    public int getContentColor() {
        return getContentTextColor();
    }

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
