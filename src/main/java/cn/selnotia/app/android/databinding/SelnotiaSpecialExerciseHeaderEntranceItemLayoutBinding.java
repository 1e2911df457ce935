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
 * Binding for selnotia__special_exercise_header_entrance_item_layout: its root and the views found by id under it.
 */
public final class SelnotiaSpecialExerciseHeaderEntranceItemLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvTitle;

  public SelnotiaSpecialExerciseHeaderEntranceItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaSpecialExerciseHeaderEntranceItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaSpecialExerciseHeaderEntranceItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__special_exercise_header_entrance_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaSpecialExerciseHeaderEntranceItemLayoutBinding bind(@NonNull View rootView) {
    ImageView ivLogo = rootView.findViewById(R.id.iv_logo);
    if (ivLogo == null) {
      throw new NullPointerException("Missing required view with ID: ivLogo");
    }
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: tvTitle");
    }
    return new SelnotiaSpecialExerciseHeaderEntranceItemLayoutBinding((LinearLayout) rootView, ivLogo, tvTitle);
  }
}
