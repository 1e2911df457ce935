/*
 * Binds an exercise-result category row: title and description texts plus a toggle area, an icon
 * in a LinearLayout between top and bottom line views. inflate builds the tree and passes it to
 * bind, which looks up the six views in a fixed order. It creates the holder only when all six are
 * present; otherwise it throws, naming the first field whose view is missing.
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

public final class SelnotiaExerciseResultCategoryItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivToggle;

    @NonNull
    public final LinearLayout llToggle;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTitle;

    /**
     * This field and vToggleLineTop are plain Views; bind only checks that they exist, so their
     * type in the layout is not constrained.
     */
    @NonNull
    public final View vToggleLineBottom;

    @NonNull
    public final View vToggleLineTop;

    public SelnotiaExerciseResultCategoryItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivToggle, @NonNull LinearLayout llToggle, @NonNull TextView tvDesc,
            @NonNull TextView tvTitle, @NonNull View vToggleLineBottom,
            @NonNull View vToggleLineTop) {
        this.rootView = rootView;
        this.ivToggle = ivToggle;
        this.llToggle = llToggle;
        this.tvDesc = tvDesc;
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
     * No parent is given, so nothing is attached and the caller must add getRoot to a container.
     */
    @NonNull
    public static SelnotiaExerciseResultCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelnotiaExerciseResultCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends only layout parameters; attaching happens afterwards and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.selnotia__exercise_result_category_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelnotiaExerciseResultCategoryItemBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first so a missing view can be reported by name.
        String missingId;
        // Breaks at the first null lookup, so the views after it are never searched and the return
        // is skipped.
        missingId: {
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

            missingId = "tvDesc";
            TextView tvDesc = rootView.findViewById(R.id.tv_desc);
            if (tvDesc == null) {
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

            // The outermost view must be a LinearLayout. A typed view of the wrong class, such as
            // a non-ImageView at iv_toggle, fails earlier at its own assignment.
            return new SelnotiaExerciseResultCategoryItemBinding((LinearLayout) rootView, ivToggle,
                    llToggle, tvDesc, tvTitle, vToggleLineBottom, vToggleLineTop);
        }
        // missingId always holds a field name here, because each break follows the assignment of
        // its name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
