package cn.callalin.android.saturn.core.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the foot of one's own profile while logged out, asking to log in.
 */
public class UserGuestModeBar extends LinearLayout {

    public UserGuestModeBar(Context context) {
        this(context, null);
    }

    public UserGuestModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("登录后查看你的个人主页");
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        addView(text);
    }
}
