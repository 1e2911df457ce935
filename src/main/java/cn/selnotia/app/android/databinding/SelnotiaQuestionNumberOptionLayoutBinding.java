package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__question_number_option_layout: its root and the views found by id under it.
 */
public final class SelnotiaQuestionNumberOptionLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCount;

  public SelnotiaQuestionNumberOptionLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaQuestionNumberOptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaQuestionNumberOptionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__question_number_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaQuestionNumberOptionLayoutBinding bind(@NonNull View rootView) {
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: tvTitle");
    }
    TextView tvCount = rootView.findViewById(R.id.tv_count);
    if (tvCount == null) {
      throw new NullPointerException("Missing required view with ID: tvCount");
    }
    return new SelnotiaQuestionNumberOptionLayoutBinding((LinearLayout) rootView, tvTitle, tvCount);
  }
}
