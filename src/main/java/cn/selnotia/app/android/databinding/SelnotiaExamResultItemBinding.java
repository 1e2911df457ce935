/*
 * Holds typed references to the four text views of an exam-result list item: title, score, time
 * and duration. inflate builds the view tree and passes it to bind, which looks up each view and
 * throws on the first missing one; bind can also be called on an existing view.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

/**
 * Every field is final and set once in the constructor, so a holder always refers to the views it
 * was built with.
 */
public final class SelnotiaExamResultItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    public SelnotiaExamResultItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvDuration,
            @NonNull TextView tvScore, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvDuration = tvDuration;
        this.tvScore = tvScore;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelnotiaExamResultItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelnotiaExamResultItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attaching happens below only when asked, and then parent
        // must be non-null.
        View root = inflater.inflate(R.layout.selnotia__exam_result_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelnotiaExamResultItemBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first so a missing view can be reported by name.
        String missingId;
        // Lookups run in field order and the first null breaks out to the throw, so one call
        // reports only one missing view. If tvScore and tvTime were both absent, the message names
        // tvScore.
        missingId: {
            missingId = "tvDuration";
            TextView tvDuration = rootView.findViewById(R.id.tv_duration);
            if (tvDuration == null) {
                break missingId;
            }

            missingId = "tvScore";
            TextView tvScore = rootView.findViewById(R.id.tv_score);
            if (tvScore == null) {
                break missingId;
            }

            missingId = "tvTime";
            TextView tvTime = rootView.findViewById(R.id.tv_time);
            if (tvTime == null) {
                break missingId;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // The outermost view must be a FrameLayout, or this cast fails even after all four
            // lookups succeed.
            return new SelnotiaExamResultItemBinding((FrameLayout) rootView, tvDuration, tvScore, tvTime, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
