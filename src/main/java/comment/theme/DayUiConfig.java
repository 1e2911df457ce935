/*
 * Maps the ad flow color slots onto a DayColorScheme: title uses the nickname color, sub text the
 * floor color, and divider, content and background the matching scheme colors.
 */
package comment.theme;

import ad.flow.adapter.CommentAdUiConfig;

/**
 * 为了样式适配处理
 * 详见{@link ExerciseResultItem}
 */
@Deprecated
public class DayUiConfig extends CommentAdUiConfig {
    public final ExerciseResultItem colorScheme = new DayColorScheme();

    @Override
    public int getAccentColor() {
        // The accent is fixed at 0 rather than taken from the scheme.
        return 0;
    }

    @Override
    public int getTitleColor() {
        return colorScheme.getNickNameTextColor();
    }

    @Override
    public int getDividerColor() {
        return colorScheme.getDividerColor();
    }

    @Override
    public int getSubTextColor() {
        return colorScheme.getFloorTextColor();
    }

    @Override
    public int getContentColor() {
        return colorScheme.getContentTextColor();
    }

    @Override
    public int getBackgroundColor() {
        return colorScheme.getBackgroundColor();
    }
}
