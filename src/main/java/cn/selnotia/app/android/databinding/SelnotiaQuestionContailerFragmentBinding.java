package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.callalin.android.core.widget.StateLayout;
import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__question_contailer_fragment: its root and the views found by id under it.
 */
public final class SelnotiaQuestionContailerFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final FrameLayout contentContainer;

  public SelnotiaQuestionContailerFragmentBinding(@NonNull LinearLayout rootView, @NonNull StateLayout stateLayout, @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.stateLayout = stateLayout;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaQuestionContailerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaQuestionContailerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__question_contailer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaQuestionContailerFragmentBinding bind(@NonNull View rootView) {
    StateLayout stateLayout = rootView.findViewById(R.id.state_layout);
    if (stateLayout == null) {
      throw new NullPointerException("Missing required view with ID: stateLayout");
    }
    FrameLayout contentContainer = rootView.findViewById(R.id.content_container);
    if (contentContainer == null) {
      throw new NullPointerException("Missing required view with ID: contentContainer");
    }
    return new SelnotiaQuestionContailerFragmentBinding((LinearLayout) rootView, stateLayout, contentContainer);
  }
}
