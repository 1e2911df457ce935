package cn.callalin.android.saturn.core.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.location.LocationInfo;

import cn.callalin.android.core.location.LocationUtils;

/**
 * The reply bar of a topic: the text field with the send button, the switches of the pictures and
 * the car (each with a count badge), and below them the panels the switches open (one shows at a
 * time). A reply carries the place it is written from.
 */
public class ReplyLayout extends LinearLayout {
    public final FrameLayout panelContainer;
    public final EditText contentEditText;
    public final TextView sendView;
    public final TextView imageSwitch;
    public final TextView layoutSelectCar;

    public ReplyLayout(Context context) {
        this(context, null);
    }

    public ReplyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(padding, padding, padding, padding);
        contentEditText = new EditText(context);
        contentEditText.setMinLines(3);
        contentEditText.setGravity(Gravity.TOP | Gravity.START);
        inputRow.addView(contentEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendView = new TextView(context);
        sendView.setText("发送");
        sendView.setTextColor(0xFF1DACF9);
        sendView.setPadding(padding, 0, 0, 0);
        inputRow.addView(sendView);
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout switchRow = new LinearLayout(context);
        switchRow.setOrientation(HORIZONTAL);
        switchRow.setPadding(padding, 0, padding, padding);
        imageSwitch = new TextView(context);
        imageSwitch.setPadding(0, 0, 2 * padding, 0);
        switchRow.addView(imageSwitch);
        layoutSelectCar = new TextView(context);
        layoutSelectCar.setVisibility(GONE);
        switchRow.addView(layoutSelectCar);
        addView(switchRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setImageSwitchBadge(0);
        setCarSwitchBadge(0);

        panelContainer = new FrameLayout(context);
        addView(panelContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getContentEditText() {
        return contentEditText;
    }

    public String getContentText() {
        return contentEditText.getText().toString();
    }

    public void setContentText(String text) {
        contentEditText.setText(text);
        if (text != null) {
            contentEditText.setSelection(contentEditText.getText().length());
        }
    }

    public void setContentTextHint(String hint) {
        contentEditText.setHint(hint);
    }

    public void setImageSwitchBadge(int count) {
        imageSwitch.setText(count > 0 ? "图片(" + count + ")" : "图片");
    }

    public void setImageSwitchSelected(boolean selected) {
        imageSwitch.setSelected(selected);
        imageSwitch.setTextColor(selected ? 0xFF1DACF9 : 0xFF666666);
    }

    public void setOnImageSwitchOnclickListener(OnClickListener listener) {
        imageSwitch.setOnClickListener(listener);
    }

    public void setCarSwitchBadge(int count) {
        layoutSelectCar.setText(count > 0 ? "车型(" + count + ")" : "车型");
    }

    public View getLayoutSelectCar() {
        return layoutSelectCar;
    }

    public void setOnSendClickListener(OnClickListener listener) {
        sendView.setOnClickListener(listener);
    }

    /**
     * Adds a panel below the switches, hidden until shown.
     */
    public void addPanel(View panel) {
        panel.setVisibility(GONE);
        panelContainer.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the given panel and hides the others; null hides them all.
     */
    public void showPanel(View panel) {
        for (int i = 0; i < panelContainer.getChildCount(); i++) {
            View child = panelContainer.getChildAt(i);
            child.setVisibility(child == panel ? VISIBLE : GONE);
        }
    }

    /**
     * Where the reply is written from, as the location service last knew it (its address, else its
     * city and district); null when unknown.
     */
    public String getLocation() {
        LocationInfo location = LocationUtils.getCurrentLocation();
        if (location == null) {
            return null;
        }
        if (!TextUtils.isEmpty(location.getAddress())) {
            return location.getAddress();
        }
        String city = location.getCityName() == null ? "" : location.getCityName();
        String district = location.getDistrict() == null ? "" : location.getDistrict();
        String text = city + district;
        return text.isEmpty() ? null : text;
    }
}
