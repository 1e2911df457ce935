package cn.callalin.android.saturn.learn.zone.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import app.ui.framework.mvp.ItemView;
import cn.callalin.android.saturn.R;

/**
 * 一排叠放的头像，最多五个。
 */
public class StackAvatarView extends LinearLayout implements ItemView {
    private ImageView avatar0;
    private ImageView avatar1;
    private ImageView avatar2;
    private ImageView avatar3;
    private ImageView avatar4;

    public StackAvatarView(Context context) {
        this(context, null);
    }

    public StackAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.saturn__zone_stack_avatar_view, this);
        setOrientation(VERTICAL);
        avatar0 = findViewById(R.id.stack_avatar_0);
        avatar1 = findViewById(R.id.stack_avatar_1);
        avatar2 = findViewById(R.id.stack_avatar_2);
        avatar3 = findViewById(R.id.stack_avatar_3);
        avatar4 = findViewById(R.id.stack_avatar_4);
    }

    @Override
    public View getView() {
        return this;
    }

    public ImageView getAvatar0() {
        return avatar0;
    }

    public ImageView getAvatar1() {
        return avatar1;
    }

    public ImageView getAvatar2() {
        return avatar2;
    }

    public ImageView getAvatar3() {
        return avatar3;
    }

    public ImageView getAvatar4() {
        return avatar4;
    }

    /**
     * The avatar slot at index, counted from the left; an index past the last slot gives null.
     */
    public ImageView getAvatarView(int index) {
        switch (index) {
            case 0:
                return avatar0;
            case 1:
                return avatar1;
            case 2:
                return avatar2;
            case 3:
                return avatar3;
            case 4:
                return avatar4;
            default:
                return null;
        }
    }
}
