/*
 * Holds the outer LinearLayout of the exercise result screen together with its RecyclerView and
 * TitleBar. inflate creates the layout and hands it to bind, which finds both views or throws
 * naming the missing one.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.TitleBar;

public final class SelnotiaExerciseResultActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView recycler;

    /**
     * Looked up under the camel-case id titleBar; renaming that id in the layout also means
     * changing the lookup in bind.
     */
    @NonNull
    public final TitleBar titleBar;

    public SelnotiaExerciseResultActivityBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recycler, @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.recycler = recycler;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelnotiaExerciseResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelnotiaExerciseResultActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; with attachToParent true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(R.layout.selnotia__exercise_result_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelnotiaExerciseResultActivityBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first so a missing view can be reported by name.
        String missingId;
        // recycler is checked before titleBar, so if both are absent the exception names recycler.
        missingId: {
            missingId = "recycler";
            RecyclerView recycler = rootView.findViewById(R.id.recycler);
            if (recycler == null) {
                break missingId;
            }

            missingId = "titleBar";
            TitleBar titleBar = rootView.findViewById(R.id.titleBar);
            if (titleBar == null) {
                break missingId;
            }

            return new SelnotiaExerciseResultActivityBinding((LinearLayout) rootView, recycler,
                    titleBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
