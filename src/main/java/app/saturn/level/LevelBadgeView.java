package app.saturn.level;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.saturn.R;

/**
 * Shows a user's level as a small white "Lv.N" badge on the level background in the given text
 * view; a level of zero or below hides the view.
 */
public class LevelBadgeView {

    public final TextView levelView;

    public LevelBadgeView(TextView levelView) {
        this.levelView = levelView;
    }

    public static String getLevelText(int level) {
        return "Lv." + level;
    }

    public void setLevel(int level) {
        if (levelView == null) {
            return;
        }
        if (level <= 0) {
            levelView.setVisibility(View.GONE);
            return;
        }
        levelView.setText(getLevelText(level));
        levelView.setTextColor(Color.WHITE);
        levelView.setBackgroundResource(R.drawable.saturn__user_level_bg);
        levelView.setVisibility(View.VISIBLE);
    }

    public void bind(int level) {
        setLevel(level);
    }
}
