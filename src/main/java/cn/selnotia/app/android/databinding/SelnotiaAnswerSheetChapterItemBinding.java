/*
 * Wraps the chapter item layout, whose root is a single TextView, as a ViewBinding that exposes
 * that view as rootView and as title. Inflate builds the view from
 * selnotia__answer_sheet_chapter_item and hands it to bind, which checks for the title ID before
 * constructing the binding.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

public final class SelnotiaAnswerSheetChapterItemBinding implements ViewBinding {

    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView title;

    public SelnotiaAnswerSheetChapterItemBinding(
        @NonNull TextView rootView,
        @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SelnotiaAnswerSheetChapterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelnotiaAnswerSheetChapterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.selnotia__answer_sheet_chapter_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A TextView has no children, so this lookup can only return the root itself, and only when
     * the root carries the title ID. On success, title and rootView are the same object. Otherwise
     * the exception names "title".
     */
    @NonNull
    public static SelnotiaAnswerSheetChapterItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the field name of the first view not found.
        String name;
        missingId: {
            name = "title";
            TextView title = rootView.findViewById(R.id.title);
            if (title == null) {
                break missingId;
            }

            return new SelnotiaAnswerSheetChapterItemBinding((TextView) rootView, title);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
