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
 * Binding for selnotia__text_list_dummy_scroll_dialog: its root and the views found by id under it.
 */
public final class SelnotiaTextListDummyScrollDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaxHeightFrameLayout maxLayout;

  @NonNull
  public final RecyclerView recycleView;

  public SelnotiaTextListDummyScrollDialogBinding(@NonNull FrameLayout rootView, @NonNull MaxHeightFrameLayout maxLayout, @NonNull RecyclerView recycleView) {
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
  public static SelnotiaTextListDummyScrollDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaTextListDummyScrollDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__text_list_dummy_scroll_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaTextListDummyScrollDialogBinding bind(@NonNull View rootView) {
    MaxHeightFrameLayout maxLayout = rootView.findViewById(R.id.max_layout);
    if (maxLayout == null) {
      throw new NullPointerException("Missing required view with ID: maxLayout");
    }
    RecyclerView recycleView = rootView.findViewById(R.id.recycle_view);
    if (recycleView == null) {
      throw new NullPointerException("Missing required view with ID: recycleView");
    }
    return new SelnotiaTextListDummyScrollDialogBinding((FrameLayout) rootView, maxLayout, recycleView);
  }
}
