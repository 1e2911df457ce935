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

/**
 * Binding for selnotia__question_wrong_or_favorite_category_item: its root and the views found by id under it.
 */
public final class SelnotiaQuestionWrongOrFavoriteCategoryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llToggle;

  @NonNull
  public final View vToggleLineTop;

  @NonNull
  public final ImageView ivToggle;

  @NonNull
  public final View vToggleLineBottom;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCount;

  public SelnotiaQuestionWrongOrFavoriteCategoryItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llToggle, @NonNull View vToggleLineTop, @NonNull ImageView ivToggle, @NonNull View vToggleLineBottom, @NonNull TextView tvTitle, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.llToggle = llToggle;
    this.vToggleLineTop = vToggleLineTop;
    this.ivToggle = ivToggle;
    this.vToggleLineBottom = vToggleLineBottom;
    this.tvTitle = tvTitle;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaQuestionWrongOrFavoriteCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaQuestionWrongOrFavoriteCategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__question_wrong_or_favorite_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaQuestionWrongOrFavoriteCategoryItemBinding bind(@NonNull View rootView) {
    LinearLayout llToggle = rootView.findViewById(R.id.ll_toggle);
    if (llToggle == null) {
      throw new NullPointerException("Missing required view with ID: llToggle");
    }
    View vToggleLineTop = rootView.findViewById(R.id.v_toggle_line_top);
    if (vToggleLineTop == null) {
      throw new NullPointerException("Missing required view with ID: vToggleLineTop");
    }
    ImageView ivToggle = rootView.findViewById(R.id.iv_toggle);
    if (ivToggle == null) {
      throw new NullPointerException("Missing required view with ID: ivToggle");
    }
    View vToggleLineBottom = rootView.findViewById(R.id.v_toggle_line_bottom);
    if (vToggleLineBottom == null) {
      throw new NullPointerException("Missing required view with ID: vToggleLineBottom");
    }
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: tvTitle");
    }
    TextView tvCount = rootView.findViewById(R.id.tv_count);
    if (tvCount == null) {
      throw new NullPointerException("Missing required view with ID: tvCount");
    }
    return new SelnotiaQuestionWrongOrFavoriteCategoryItemBinding((LinearLayout) rootView, llToggle, vToggleLineTop, ivToggle, vToggleLineBottom, tvTitle, tvCount);
  }
}
