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

/**
 * Binding for selnotia__share_question: its root and the views found by id under it.
 */
public final class SelnotiaShareQuestionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvQuestionInfo;

  public SelnotiaShareQuestionBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvQuestionInfo) {
    this.rootView = rootView;
    this.rvQuestionInfo = rvQuestionInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShareQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShareQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__share_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShareQuestionBinding bind(@NonNull View rootView) {
    RecyclerView rvQuestionInfo = rootView.findViewById(R.id.rv_question_info);
    if (rvQuestionInfo == null) {
      throw new NullPointerException("Missing required view with ID: rvQuestionInfo");
    }
    return new SelnotiaShareQuestionBinding((LinearLayout) rootView, rvQuestionInfo);
  }
}
