/*
 * Supplies the night palette for the same slots as DayColorScheme. The background comes from a
 * resource, and most text colors are parsed from fixed hex strings through
 * KeyboardUtils.parseColor. Many getters forward to others, so changing one base value moves
 * several slots. getFromTextColor drives floor, location and hint; getGrayColor drives content,
 * nickname and zan; getLabelIconBackgroundColor drives publish, highlight, link and reply-other.
 */
package comment.theme;

import app.cache.weak.KeyboardUtils;

import comment.android.mucang.cn.comment_core.R;

/**
 * 为了样式适配处理
 * 详见{@link ExerciseResultItem}
 */
@Deprecated
public class NightColorScheme extends ExerciseResultItem {

    @Override
    public int getBackgroundColor() {
        return KeyboardUtils.getColor(R.color.comment__item_jiakao_background_night);
    }

    @Override
    public int getContentTextColor() {
        return getGrayColor();
    }

    @Override
    public int getDividerColor() {
        return KeyboardUtils.parseColor("#272e39");
    }

    @Override
    public int getFloorTextColor() {
        return getFromTextColor();
    }

    @Override
    public int getFromTextColor() {
        return KeyboardUtils.parseColor("#3f444c");
    }

    @Override
    public int getLocationTextColor() {
        return getFromTextColor();
    }

    @Override
    public int getNickNameTextColor() {
        return getGrayColor();
    }

    @Override
    public int getHighlightColor() {
        return getPublishTextColor();
    }

    @Override
    public int getOtherReplyDrawable() {
        return R.drawable.comment__other_reply_night;
    }

    @Override
    public int getReplyOtherTextColor() {
        // Two hops: link resolves through getPublishTextColor to the label icon color.
        return getLinkColor();
    }

    @Override
    public int getLinkColor() {
        return getPublishTextColor();
    }

    @Override
    public int getZanNormalColor() {
        return getNickNameTextColor();
    }

    @Override
    public int getReplyListTopDrawable() {
        return R.drawable.comment__reply_list_top_night;
    }

    @Override
    public int getPublishInputBackground() {
        return R.drawable.comment__reply_publish_et_bg_night;
    }

    @Override
    public int getPublishButtonBackground() {
        return R.drawable.comment__reply_publish_night;
    }

    @Override
    public int getPublishTextColor() {
        return getLabelIconBackgroundColor();
    }

    @Override
    public int getPublishHintColor() {
        return getFromTextColor();
    }

    @Override
    public int getLabelIconBackgroundColor() {
        return KeyboardUtils.parseColor("#2d4366");
    }

    @Override
    public int getToggleTextColor() {
        // Parses the same string as getLabelIconBackgroundColor but separately, so changing that
        // method does not change this one.
        return KeyboardUtils.parseColor("#2d4366");
    }

    /**
     * Not an override; the gray used for content and nickname, and through nickname for zan.
     */
    public int getGrayColor() {
        return KeyboardUtils.parseColor("#686f76");
    }
}
