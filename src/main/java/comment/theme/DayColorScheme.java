/*
 * Supplies the day palette for comment items and the publish bar. Color getters resolve a color
 * resource through KeyboardUtils.getColor on each call. The drawable getters return raw resource
 * ids without resolving them, so callers must use those results as drawable ids rather than
 * colors. Highlight and link share the same blue resource. DayUiConfig wraps an instance to color
 * the ad flow items.
 */
package comment.theme;

import app.cache.weak.KeyboardUtils;

import comment.android.mucang.cn.comment_core.R;

/**
 * 为了样式适配处理
 * 详见{@link ExerciseResultItem}
 */
@Deprecated
public class DayColorScheme extends ExerciseResultItem {

    @Override
    public int getBackgroundColor() {
        // Used as the list background by setUIConfig and as the ad background through DayUiConfig
        // when this scheme is active.
        return KeyboardUtils.getColor(R.color.comment__item_jiakao_background);
    }

    @Override
    public int getContentTextColor() {
        return KeyboardUtils.getColor(R.color.comment__item_content_text_color);
    }

    @Override
    public int getDividerColor() {
        return KeyboardUtils.getColor(R.color.comment__common_divider);
    }

    @Override
    public int getFloorTextColor() {
        return KeyboardUtils.getColor(R.color.comment__item_floor_text_color);
    }

    @Override
    public int getFromTextColor() {
        return KeyboardUtils.getColor(R.color.comment__item_from_text_color);
    }

    @Override
    public int getLocationTextColor() {
        return KeyboardUtils.getColor(R.color.comment__item_location_text_color);
    }

    @Override
    public int getNickNameTextColor() {
        return KeyboardUtils.getColor(R.color.comment__item_nick_name_text_color);
    }

    @Override
    public int getHighlightColor() {
        // Shares comment__common_blue with getLinkColor, so changing that resource changes both.
        return KeyboardUtils.getColor(R.color.comment__common_blue);
    }

    @Override
    public int getOtherReplyDrawable() {
        // A drawable resource id, not a resolved color; the other drawable getters below work the
        // same way.
        return R.drawable.comment__other_reply;
    }

    @Override
    public int getReplyOtherTextColor() {
        return KeyboardUtils.getColor(R.color.comment__item_content_reply_other_text_color);
    }

    @Override
    public int getLinkColor() {
        return KeyboardUtils.getColor(R.color.comment__common_blue);
    }

    @Override
    public int getZanNormalColor() {
        return KeyboardUtils.getColor(R.color.comment__item_zan_normal);
    }

    @Override
    public int getReplyListTopDrawable() {
        return R.drawable.comment__reply_list_top;
    }

    @Override
    public int getPublishInputBackground() {
        return R.drawable.comment__reply_publish_et_bg;
    }

    @Override
    public int getPublishButtonBackground() {
        return R.drawable.comment__reply_publish_blue_selector;
    }

    @Override
    public int getPublishTextColor() {
        return KeyboardUtils.getColor(R.color.comment__input_header_publish_text_color);
    }

    @Override
    public int getPublishHintColor() {
        return KeyboardUtils.getColor(R.color.comment__input_header_publish_text_hint_color);
    }

    @Override
    public int getLabelIconBackgroundColor() {
        return KeyboardUtils.getColor(R.color.comment__input_header_label_icon_background);
    }

    @Override
    public int getToggleTextColor() {
        return KeyboardUtils.getColor(R.color.comment__input_header_toggle_text_color);
    }
}
