package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.MaxHeightFrameLayout;

/**
 * Binding for selnotia__question_material_item: its root and the views found by id under it.
 */
public final class SelnotiaQuestionMaterialItemBinding implements ViewBinding {
  @NonNull
  public final MaxHeightFrameLayout rootView;

  @NonNull
  public final TextView content;

  public SelnotiaQuestionMaterialItemBinding(@NonNull MaxHeightFrameLayout rootView, @NonNull TextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public MaxHeightFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaQuestionMaterialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaQuestionMaterialItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__question_material_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaQuestionMaterialItemBinding bind(@NonNull View rootView) {
    TextView content = rootView.findViewById(R.id.content);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: content");
    }
    return new SelnotiaQuestionMaterialItemBinding((MaxHeightFrameLayout) rootView, content);
  }
}
