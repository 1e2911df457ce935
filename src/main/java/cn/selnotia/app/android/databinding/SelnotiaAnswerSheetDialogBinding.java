/*
 * Gives typed access to the answer sheet dialog's view tree: a LinearLayout root plus four views
 * found under it by ID (an ImageView, a RecyclerView, a FrameLayout and a LinearLayout). Inflate
 * builds the tree from selnotia__answer_sheet_dialog and defers to bind. Bind either returns a
 * binding with every reference set or throws, so no partly filled binding is ever returned.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

public final class SelnotiaAnswerSheetDialogBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final FrameLayout titleBar;

    @NonNull
    public final LinearLayout titleBarRight;

    public SelnotiaAnswerSheetDialogBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView close,
        @NonNull RecyclerView recycler,
        @NonNull FrameLayout titleBar,
        @NonNull LinearLayout titleBarRight
    ) {
        this.rootView = rootView;
        this.close = close;
        this.recycler = recycler;
        this.titleBar = titleBar;
        this.titleBarRight = titleBarRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelnotiaAnswerSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated unattached and, if requested, added to parent afterwards. The
     * binding's root is therefore the inflated LinearLayout rather than parent. Parent must be
     * non-null when attachToParent is true.
     */
    @NonNull
    public static SelnotiaAnswerSheetDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.selnotia__answer_sheet_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up close, recycler, titleBar and titleBarRight in that order, searching rootView and
     * its descendants. The first missing one ends the search, and its field name goes into the
     * exception. For example, with both title_bar and title_bar_right absent, the message names
     * "titleBar".
     */
    @NonNull
    public static SelnotiaAnswerSheetDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the field name of the first view not found.
        String name;
        missingId: {
            name = "close";
            ImageView close = rootView.findViewById(R.id.close);
            if (close == null) {
                break missingId;
            }

            name = "recycler";
            RecyclerView recycler = rootView.findViewById(R.id.recycler);
            if (recycler == null) {
                break missingId;
            }

            name = "titleBar";
            FrameLayout titleBar = rootView.findViewById(R.id.title_bar);
            if (titleBar == null) {
                break missingId;
            }

            name = "titleBarRight";
            LinearLayout titleBarRight = rootView.findViewById(R.id.title_bar_right);
            if (titleBarRight == null) {
                break missingId;
            }

            // RootView must be a LinearLayout. Any other root class fails this cast with a
            // ClassCastException, even when all four views were found.
            return new SelnotiaAnswerSheetDialogBinding((LinearLayout) rootView, close, recycler, titleBar,
                    titleBarRight);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
