package app.client.base.saturn.core.topic.report;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the purposes of a car purchase, several at once; the ones chosen before come checked.
 */
public class SelectReasonDialog extends DialogFragment {

    public interface OnSelectedListener {
        void onSelected(List<String> result);
    }

    /** The purposes offered. */
    public static final String[] REASONS = {"上下班代步", "家庭用车", "商务接待", "自驾旅游", "接送孩子", "跑长途", "越野"};

    private static final String KEY_SELECTED = "key.selected";

    private OnSelectedListener onSelectedListener;

    public static SelectReasonDialog newInstance(List<String> selected) {
        SelectReasonDialog dialog = new SelectReasonDialog();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(KEY_SELECTED, selected == null ? new ArrayList<String>() : new ArrayList<>(selected));
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> selected = getArguments() == null ? null : getArguments().getStringArrayList(KEY_SELECTED);
        final boolean[] checked = new boolean[REASONS.length];
        for (int i = 0; i < REASONS.length; i++) {
            checked[i] = selected != null && selected.contains(REASONS[i]);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("购车目的")
                .setMultiChoiceItems(REASONS, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    List<String> result = new ArrayList<>();
                    for (int i = 0; i < REASONS.length; i++) {
                        if (checked[i]) {
                            result.add(REASONS[i]);
                        }
                    }
                    if (onSelectedListener != null) {
                        onSelectedListener.onSelected(result);
                    }
                })
                .create();
    }
}
