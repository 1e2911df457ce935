package cn.solvotra.android.jinrongkaoshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.solvotra.android.jinrongkaoshi.R;

/**
 * Binding for selnotia__prepare_exam_current_target_item: its root and the views found by id under it.
 */
public final class SelnotiaPrepareExamCurrentTargetItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivClose;

  public SelnotiaPrepareExamCurrentTargetItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFlag, @NonNull TextView tvTitle, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.tvTitle = tvTitle;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaPrepareExamCurrentTargetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaPrepareExamCurrentTargetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__prepare_exam_current_target_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaPrepareExamCurrentTargetItemBinding bind(@NonNull View rootView) {
    ImageView ivFlag = rootView.findViewById(R.id.iv_flag);
    if (ivFlag == null) {
      throw new NullPointerException("Missing required view with ID: ivFlag");
    }
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: tvTitle");
    }
    ImageView ivClose = rootView.findViewById(R.id.iv_close);
    if (ivClose == null) {
      throw new NullPointerException("Missing required view with ID: ivClose");
    }
    return new SelnotiaPrepareExamCurrentTargetItemBinding((FrameLayout) rootView, ivFlag, tvTitle, ivClose);
  }
}
