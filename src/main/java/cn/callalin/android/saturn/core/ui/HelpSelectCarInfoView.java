package cn.callalin.android.saturn.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.saturn.R;

/**
 * A row of the "help me pick a car" form: the question's title (with a red star shown when it is
 * missing) and the chosen answer; tapping the row opens the choices.
 */
public class HelpSelectCarInfoView extends LinearLayout {
    public final TextView titleView;
    public final TextView starView;
    public final TextView contentView;

    public HelpSelectCarInfoView(Context context) {
        this(context, null);
    }

    public HelpSelectCarInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        addView(titleView);
        starView = new TextView(context);
        starView.setId(R.id.tvStar);
        starView.setText("*");
        starView.setTextColor(0xFFFF3B30);
        starView.setVisibility(GONE);
        addView(starView);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.END);
        contentView.setHint("请选择");
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setInfoTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setInfoContentText(CharSequence content) {
        contentView.setText(content);
        if (content != null && content.length() > 0) {
            starView.setVisibility(GONE);
        }
    }

    public String getInfoContentText() {
        return contentView.getText().toString();
    }
}
