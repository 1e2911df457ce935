/*
 * Binds the bottom bar layout to typed fields: a LinearLayout root plus two TextViews with IDs
 * tv_exam and tv_share. Both inflate variants inflate selnotia__bottom_bar_exam_and_share and
 * finish in bind. Bind returns a binding only if both text views are found under the root.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

public final class SelnotiaBottomBarExamAndShareBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvExam;

    @NonNull
    public final TextView tvShare;

    public SelnotiaBottomBarExamAndShareBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView tvExam,
        @NonNull TextView tvShare
    ) {
        this.rootView = rootView;
        this.tvExam = tvExam;
        this.tvShare = tvShare;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelnotiaBottomBarExamAndShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches the view itself. The manual addView below runs only when
     * attachToParent is true, and it then needs a non-null parent.
     */
    @NonNull
    public static SelnotiaBottomBarExamAndShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.selnotia__bottom_bar_exam_and_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up tvExam before tvShare, so when both are missing the message names "tvExam". The
     * root is cast to LinearLayout only after both lookups have succeeded.
     */
    @NonNull
    public static SelnotiaBottomBarExamAndShareBinding bind(@NonNull View rootView) {
        // Leaves the block with the field name of the first view not found.
        String name;
        missingId: {
            name = "tvExam";
            TextView tvExam = rootView.findViewById(R.id.tv_exam);
            if (tvExam == null) {
                break missingId;
            }

            name = "tvShare";
            TextView tvShare = rootView.findViewById(R.id.tv_share);
            if (tvShare == null) {
                break missingId;
            }

            return new SelnotiaBottomBarExamAndShareBinding((LinearLayout) rootView, tvExam, tvShare);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
