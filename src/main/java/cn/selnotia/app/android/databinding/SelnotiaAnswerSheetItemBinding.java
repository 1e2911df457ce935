/*
 * Binds the answer sheet item layout to public final fields: a FrameLayout root plus an
 * AnswerSheetItem, a TextView and an ImageView found by ID. Both inflate variants go through bind.
 * Bind throws a NullPointerException naming the first view it cannot find, so any returned binding
 * has all four references set.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.answer.AnswerSheetItem;

public final class SelnotiaAnswerSheetItemBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    /**
     * Typed as the app's AnswerSheetItem widget. The view under answer_sheet_item must be of that
     * class, or bind throws a ClassCastException when it assigns the lookup result.
     */
    @NonNull
    public final AnswerSheetItem answerSheetItem;

    @NonNull
    public final TextView cantAnswer;

    @NonNull
    public final ImageView markImage;

    public SelnotiaAnswerSheetItemBinding(
        @NonNull FrameLayout rootView,
        @NonNull AnswerSheetItem answerSheetItem,
        @NonNull TextView cantAnswer,
        @NonNull ImageView markImage
    ) {
        this.rootView = rootView;
        this.answerSheetItem = answerSheetItem;
        this.cantAnswer = cantAnswer;
        this.markImage = markImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelnotiaAnswerSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates selnotia__answer_sheet_item without attaching and adds it to parent only
     * afterwards. Passing a null parent with attachToParent set to true throws at addView.
     */
    @NonNull
    public static SelnotiaAnswerSheetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.selnotia__answer_sheet_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks answerSheetItem, cantAnswer and markImage in that order. If only mark_image is
     * missing, the first two lookups succeed and the message ends with "markImage".
     */
    @NonNull
    public static SelnotiaAnswerSheetItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the field name of the first view not found.
        String name;
        missingId: {
            name = "answerSheetItem";
            AnswerSheetItem answerSheetItem = rootView.findViewById(R.id.answer_sheet_item);
            if (answerSheetItem == null) {
                break missingId;
            }

            name = "cantAnswer";
            TextView cantAnswer = rootView.findViewById(R.id.cant_answer);
            if (cantAnswer == null) {
                break missingId;
            }

            name = "markImage";
            ImageView markImage = rootView.findViewById(R.id.mark_image);
            if (markImage == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws a ClassCastException after all
            // three lookups succeeded.
            return new SelnotiaAnswerSheetItemBinding((FrameLayout) rootView, answerSheetItem, cantAnswer,
                    markImage);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
