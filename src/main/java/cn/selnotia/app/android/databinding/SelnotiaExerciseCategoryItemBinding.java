/*
 * Binds the exercise category row layout: a title, an exercise count, a CustomRatingBar, an arrow
 * image, and a toggle area made of an icon in a LinearLayout with line views above and below it.
 * inflate creates the view tree and passes it to bind, which finds the eight views in order and
 * builds the holder, or throws naming the first one missing. The fields are final and already
 * typed, so callers need no casts.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.CustomRatingBar;

public final class SelnotiaExerciseCategoryItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Must be a CustomRatingBar in the layout; the typed findViewById assignment in bind throws
     * ClassCastException otherwise.
     */
    @NonNull
    public final CustomRatingBar crbPerformance;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivToggle;

    @NonNull
    public final LinearLayout llToggle;

    @NonNull
    public final TextView tvExerciseCount;

    @NonNull
    public final TextView tvTitle;

    /**
     * This field and vToggleLineTop are plain Views: bind only checks that they exist, so any view
     * type with these ids works.
     */
    @NonNull
    public final View vToggleLineBottom;

    @NonNull
    public final View vToggleLineTop;

    public SelnotiaExerciseCategoryItemBinding(@NonNull LinearLayout rootView,
            @NonNull CustomRatingBar crbPerformance, @NonNull ImageView ivArrow,
            @NonNull ImageView ivToggle, @NonNull LinearLayout llToggle,
            @NonNull TextView tvExerciseCount, @NonNull TextView tvTitle,
            @NonNull View vToggleLineBottom, @NonNull View vToggleLineTop) {
        this.rootView = rootView;
        this.crbPerformance = crbPerformance;
        this.ivArrow = ivArrow;
        this.ivToggle = ivToggle;
        this.llToggle = llToggle;
        this.tvExerciseCount = tvExerciseCount;
        this.tvTitle = tvTitle;
        this.vToggleLineBottom = vToggleLineBottom;
        this.vToggleLineTop = vToggleLineTop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent or attachment; the caller adds getRoot to a container itself.
     */
    @NonNull
    public static SelnotiaExerciseCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelnotiaExerciseCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here; when attachToParent is true it must be
        // non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.selnotia__exercise_category_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelnotiaExerciseCategoryItemBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first so a missing view can be reported by name.
        String missingId;
        // Lookups follow field order. If llToggle and tvTitle were both missing, the exception
        // names llToggle, because the break fires before tvTitle is searched.
        missingId: {
            missingId = "crbPerformance";
            CustomRatingBar crbPerformance = rootView.findViewById(R.id.crb_performance);
            if (crbPerformance == null) {
                break missingId;
            }

            missingId = "ivArrow";
            ImageView ivArrow = rootView.findViewById(R.id.iv_arrow);
            if (ivArrow == null) {
                break missingId;
            }

            missingId = "ivToggle";
            ImageView ivToggle = rootView.findViewById(R.id.iv_toggle);
            if (ivToggle == null) {
                break missingId;
            }

            missingId = "llToggle";
            LinearLayout llToggle = rootView.findViewById(R.id.ll_toggle);
            if (llToggle == null) {
                break missingId;
            }

            missingId = "tvExerciseCount";
            TextView tvExerciseCount = rootView.findViewById(R.id.tv_exercise_count);
            if (tvExerciseCount == null) {
                break missingId;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            missingId = "vToggleLineBottom";
            View vToggleLineBottom = rootView.findViewById(R.id.v_toggle_line_bottom);
            if (vToggleLineBottom == null) {
                break missingId;
            }

            missingId = "vToggleLineTop";
            View vToggleLineTop = rootView.findViewById(R.id.v_toggle_line_top);
            if (vToggleLineTop == null) {
                break missingId;
            }

            // Requires the outermost view to be a LinearLayout, or the cast fails.
            return new SelnotiaExerciseCategoryItemBinding((LinearLayout) rootView, crbPerformance,
                    ivArrow, ivToggle, llToggle, tvExerciseCount, tvTitle, vToggleLineBottom,
                    vToggleLineTop);
        }
        // Reached only through a break; the message uses the field name, such as vToggleLineTop,
        // not the resource id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
