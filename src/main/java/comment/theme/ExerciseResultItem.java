package comment.theme;

/**
 * The colours of the comment views under one theme (day or night). The colour getters give
 * resolved colour values; the drawable and background getters give resource ids.
 */
public abstract class ExerciseResultItem {
    public abstract int getBackgroundColor();

    public abstract int getContentTextColor();

    public abstract int getDividerColor();

    public abstract int getFloorTextColor();

    public abstract int getFromTextColor();

    public abstract int getHighlightColor();

    public abstract int getLabelIconBackgroundColor();

    public abstract int getLinkColor();

    public abstract int getLocationTextColor();

    public abstract int getNickNameTextColor();

    public abstract int getOtherReplyDrawable();

    public abstract int getPublishButtonBackground();

    public abstract int getPublishHintColor();

    public abstract int getPublishInputBackground();

    public abstract int getPublishTextColor();

    public abstract int getReplyListTopDrawable();

    public abstract int getReplyOtherTextColor();

    public abstract int getToggleTextColor();

    public abstract int getZanNormalColor();
}
