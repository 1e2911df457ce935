/*
 * Shows a medal's name and description in a dialog with an optional positive button and a dismiss
 * button. show passes the medal in the arguments under "__data__". loadData reads it from saved
 * state first and from the arguments otherwise, and onSaveInstanceState writes it back under the
 * same key, so a recreated dialog keeps its medal. onCreateView dismisses at once when no medal is
 * found; otherwise onViewCreated fills the views.
 */
package saturn.medal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.util.StringUtils;

import app.medal.ui.MedalStatHelper;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.user.data.MedalJsonData;

public class MedalAlertDialog extends DialogFragment {
    public MedalJsonData medal;

    public MedalAlertDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the medal style replaces the default themed one.
        return new Dialog(getActivity(), R.style.Saturn__medal_DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadData(savedInstanceState);
        // Returning null after dismiss leaves the fragment without a view, so onViewCreated runs
        // only when medal is set.
        if (medal == null) {
            dismiss();
            return null;
        }

        return inflater.inflate(R.layout.saturn__view_medal_aldert_dialgo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleView = view.findViewById(R.id.title);
        TextView contentView = view.findViewById(R.id.content);
        TextView positiveView = view.findViewById(R.id.positive);
        TextView negativeView = view.findViewById(R.id.negative);

        titleView.setText(medal.getName());
        // Empty info is shown as an empty string instead of the layout's own text.
        if (!StringUtils.isEmpty(medal.getInfo())) {
            contentView.setText(medal.getInfo());
        } else {
            contentView.setText("");
        }

        // Without a link the positive button is gone; with one, a click dismisses the dialog and
        // logs the click.
        if (StringUtils.isEmpty(medal.getLink())) {
            positiveView.setVisibility(View.GONE);
        } else {
            positiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    MedalStatHelper.logMedalClick(medal);
                }
            });
        }

        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // When the positive button is gone, the negative one is the only action and takes the
        // common blue colour.
        if (positiveView.getVisibility() != View.VISIBLE) {
            negativeView.setTextColor(getResources().getColor(R.color.saturn__common_blue));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("__data__", medal);
    }

    public final void loadData(Bundle savedInstanceState) {
        // Saved state comes first, so a recreated dialog uses the medal it saved rather than its
        // original arguments.
        if (savedInstanceState != null) {
            medal = (MedalJsonData) savedInstanceState.getSerializable("__data__");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                medal = (MedalJsonData) arguments.getSerializable("__data__");
            }
        }
    }

    /**
     * Nothing is shown when `CallalinConfig.getCurrentActivity()` returns null.
     */
    public static void show(MedalJsonData medel) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("__data__", medel);
        DialogFragment dialog = new MedalAlertDialog();
        dialog.setArguments(bundle);


        dialog.show(activity.getFragmentManager(), "MedalDialog");
    }

}
