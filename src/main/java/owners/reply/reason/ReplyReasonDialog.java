/*
 * Shows a bottom sheet of preset reply reasons loaded from a string array, lets the user toggle up
 * to five of them, and reports the selection to a ReasonSelectListener whenever the dialog is
 * dismissed. The Dialog is built lazily on the first show and reused afterwards, so selections
 * persist between showings. Each reason becomes a TextView tagged with its Reason object, and
 * views and reasons hold the same objects in the same order. Selection state lives only in
 * Reason.selected, and the view colors are updated alongside it.
 */
package owners.reply.reason;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.debug.tools.DisplayUtils;
import app.core.util.ToastUtils;
import app.base.lib.saturn.owners.util.KeyboardUtil;

import cn.callalin.android.saturn.R;

import java.util.ArrayList;
import java.util.List;

public class ReplyReasonDialog implements View.OnClickListener {

    public Activity activity;

    public Dialog dialog;
    public LinearLayout container;
    public ReasonSelectListener callback;

    /**
     * Filled once by populateReasons, and every entry's tag is a Reason from reasons.
     */
    public List<TextView> views;
    public List<Reason> reasons;

    public ReplyReasonDialog(Activity activity, ReasonSelectListener callback) {
        this.activity = activity;
        this.callback = callback;
        this.views = new ArrayList<>();
        this.reasons = new ArrayList<>();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Counts over reasons, the same objects the views are tagged with, so the count matches the
     * highlighted views.
     */
    public int countSelected() {
        int count = 0;
        for (Reason reason : reasons) {
            if (reason.selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取已选内容,每个选项以", "分隔,最后一个选项后加换行
     *
     * @return 已选内容
     */
    public String getSelectedText() {
        // Example: with A and B selected the result is "A, B" followed by a newline; with nothing
        // selected it is an empty string.
        StringBuilder builder = new StringBuilder("");
        List<String> selectedTexts = new ArrayList<>();
        for (TextView view : views) {
            Reason reason = (Reason) view.getTag();
            if (reason != null && reason.selected) {
                selectedTexts.add(reason.text);
            }
        }

        if (CollectionUtils.isNotEmpty(selectedTexts)) {
            int index = 0;
            for (String text : selectedTexts) {
                builder.append(text);

                if (index < selectedTexts.size() - 1) { // 最后一个不后缀","
                    builder.append(", ");
                } else if (index == selectedTexts.size() - 1) { // 最后一个后缀换行
                    builder.append("\n");
                }

                index++;
            }
        }

        return builder.toString();
    }

    public void show() {
        // An existing dialog is reshown only if it is hidden. The dialog, and with it the reason
        // views, is created at most once per instance, which keeps populateReasons from adding the
        // reasons twice.
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        } else if (this.dialog == null) {
            createDialog();
            this.dialog.show();
        }
    }

    public final void createDialog() {
        this.dialog = new Dialog(activity, R.style.core__base_dialog);

        final View contentView = LayoutInflater.from(activity).inflate(R.layout.saturn__reply_select_car_reason, null);
        this.container = (LinearLayout) contentView.findViewById(R.id.container);

        contentView.findViewById(R.id.tv_reset).setOnClickListener(this);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this);

        this.dialog.setContentView(contentView, new ViewGroup.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.dialog.getWindow().setGravity(Gravity.BOTTOM);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        this.dialog.setTitle(null);
        // The back key is consumed; it dismisses the dialog and hides the soft keyboard, and that
        // dismissal still reaches the listener below.
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    KeyboardUtil.hideKeyboard(contentView);
                    return true;
                }
                return false;
            }
        });
        // Every way the dialog can close (the OK button, the back key, an outside touch or
        // dismiss()) reports the current selection through notifySelected.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifySelected();
            }
        });

        populateReasons();
    }

    @Override
    public void onClick(View v) {
        // Reset deselects every reason, and deselecting never hits the five-item limit, so all of
        // them are cleared.
        if (v.getId() == R.id.tv_reset) {
            for (TextView textView : views) {
                setReasonSelected(textView, false);
            }
        } else if (v.getId() == R.id.tv_ok) {
            dismiss();
        }
    }

    public final void populateReasons() {
        String[] reasonStrings = activity.getResources().getStringArray(R.array.saturn_select_car_reply_reason);
        for (String text : reasonStrings) {
            Reason reason = new Reason(text, false);
            this.reasons.add(reason);
        }

        // Example: seven reasons start rows at index 0, 3 and 6, and those rows hold 3, 3 and 1
        // items.
        int lineWrap = 3; // 每行3项
        LinearLayout container = null;
        int index = 0;
        for (Reason reason : reasons) {
            if (index % lineWrap == 0) {
                // A new horizontal row is added to the container at each multiple of three, and
                // the items that follow go into the current row.
                container = new LinearLayout(activity);
                this.container.addView(container, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            TextView textView = (TextView) LayoutInflater.from(activity)
                    .inflate(R.layout.saturn__reply_select_car_reason_item, container, false);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleReason((TextView) v);
                }
            });
            textView.setText(reason.text);
            textView.setTag(reason);
            container.addView(textView);

            views.add(textView);

            index++;
        }
    }

    public final void toggleReason(TextView view) {
        setReasonSelected(view, !((Reason) view.getTag()).selected);
    }

    public final void setReasonSelected(TextView view, boolean selected) {
        Reason reason = (Reason) view.getTag();
        if (selected) {
            // Selecting a sixth item shows a toast and returns before the Reason or its colors
            // change; deselecting has no limit.
            if (countSelected() >= 5) {
                ToastUtils.showToast("最多选择5项");
                return;
            }
            view.setTextColor(Color.parseColor("#657BDD"));
            view.setBackgroundResource(R.drawable.saturn__common_btn_bg_blue_1);
        } else {
            view.setTextColor(Color.parseColor("#666666"));
            view.setBackgroundResource(R.drawable.saturn__history_item_bg);
        }
        // Set last so that a refused selection leaves the state untouched.
        reason.selected = selected;
    }

    public final void notifySelected() {
        // The list is built from views in display order and may be empty; nothing is built when
        // there is no callback.
        if (callback != null) {
            List<Reason> selectedList = new ArrayList<>();
            for (TextView view : views) {
                Reason reason = (Reason) view.getTag();
                if (reason.selected) {
                    selectedList.add(reason);
                }
            }
            callback.onReasonsSelected(selectedList);
        }
    }

    public interface ReasonSelectListener {
        void onReasonsSelected(List<Reason> selectedList);
    }

    /**
     * A mutable holder shared by the reasons list, the view tags and the lists passed to the
     * callback.
     */
    public static final class Reason {
        public String text;
        public boolean selected;

        public Reason(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }
    }
}
