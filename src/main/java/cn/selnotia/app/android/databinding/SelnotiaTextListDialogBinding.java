package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.MaxHeightFrameLayout;

/**
 * Binding for selnotia__text_list_dialog: its root and the views found by id under it.
 */
public final class SelnotiaTextListDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaxHeightFrameLayout maxLayout;

  @NonNull
  public final RecyclerView recycleView;

  public SelnotiaTextListDialogBinding(@NonNull FrameLayout rootView, @NonNull MaxHeightFrameLayout maxLayout, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.maxLayout = maxLayout;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaTextListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaTextListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__text_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaTextListDialogBinding bind(@NonNull View rootView) {
    MaxHeightFrameLayout maxLayout = rootView.findViewById(R.id.max_layout);
    if (maxLayout == null) {
      throw new NullPointerException("Missing required view with ID: maxLayout");
    }
    RecyclerView recycleView = rootView.findViewById(R.id.recycle_view);
    if (recycleView == null) {
      throw new NullPointerException("Missing required view with ID: recycleView");
    }
    return new SelnotiaTextListDialogBinding((FrameLayout) rootView, maxLayout, recycleView);
  }
}
