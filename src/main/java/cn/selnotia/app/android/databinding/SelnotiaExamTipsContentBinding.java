/*
 * Wraps the exam tips content layout, holding a GradientProgressView with its label plus the
 * question count and time texts. inflate passes the new tree to bind, which checks that each of
 * the four views exists before building the holder. A missing view ends the call with an exception
 * naming its field.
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
import cn.selnotia.app.android.widget.progress.GradientProgressView;

public final class SelnotiaExamTipsContentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * The view with id progress must really be a GradientProgressView; the typed findViewById
     * result in bind throws ClassCastException otherwise.
     */
    @NonNull
    public final GradientProgressView progress;

    @NonNull
    public final TextView progressLabel;

    @NonNull
    public final TextView questionCount;

    @NonNull
    public final TextView time;

    public SelnotiaExamTipsContentBinding(@NonNull LinearLayout rootView,
            @NonNull GradientProgressView progress, @NonNull TextView progressLabel,
            @NonNull TextView questionCount, @NonNull TextView time) {
        this.rootView = rootView;
        this.progress = progress;
        this.progressLabel = progressLabel;
        this.questionCount = questionCount;
        this.time = time;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelnotiaExamTipsContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelnotiaExamTipsContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so parent only supplies layout parameters; adding to
        // parent happens separately and needs a non-null parent.
        View root = inflater.inflate(R.layout.selnotia__exam_tips_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelnotiaExamTipsContentBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first so a missing view can be reported by name.
        String missingId;
        // On the first null lookup the break skips the remaining lookups and the return, leaving
        // missingId set to that field's name.
        missingId: {
            missingId = "progress";
            GradientProgressView progress = rootView.findViewById(R.id.progress);
            if (progress == null) {
                break missingId;
            }

            missingId = "progressLabel";
            TextView progressLabel = rootView.findViewById(R.id.progress_label);
            if (progressLabel == null) {
                break missingId;
            }

            missingId = "questionCount";
            TextView questionCount = rootView.findViewById(R.id.question_count);
            if (questionCount == null) {
                break missingId;
            }

            missingId = "time";
            TextView time = rootView.findViewById(R.id.time);
            if (time == null) {
                break missingId;
            }

            // The outermost view must be a LinearLayout for this cast to hold.
            return new SelnotiaExamTipsContentBinding((LinearLayout) rootView, progress,
                    progressLabel, questionCount, time);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
