package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cn.callalin.android.core.widget.StateLayout;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.SectionTitleView;

/**
 * Binding for selnotia__question_wrong_fragment: its root and the views found by id under it.
 */
public final class SelnotiaQuestionWrongFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final SelnotiaQuestionWrongCountLayoutBinding countLayout;

  @NonNull
  public final SectionTitleView stvAnalysis;

  @NonNull
  public final StateLayout stateLayoutInner;

  @NonNull
  public final RecyclerView recyclerView;

  public SelnotiaQuestionWrongFragmentBinding(@NonNull LinearLayout rootView, @NonNull StateLayout stateLayout, @NonNull SelnotiaQuestionWrongCountLayoutBinding countLayout, @NonNull SectionTitleView stvAnalysis, @NonNull StateLayout stateLayoutInner, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.stateLayout = stateLayout;
    this.countLayout = countLayout;
    this.stvAnalysis = stvAnalysis;
    this.stateLayoutInner = stateLayoutInner;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaQuestionWrongFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaQuestionWrongFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__question_wrong_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaQuestionWrongFragmentBinding bind(@NonNull View rootView) {
    StateLayout stateLayout = rootView.findViewById(R.id.state_layout);
    if (stateLayout == null) {
      throw new NullPointerException("Missing required view with ID: stateLayout");
    }
    View countLayoutView = rootView.findViewById(R.id.count_layout);
    if (countLayoutView == null) {
      throw new NullPointerException("Missing required view with ID: countLayout");
    }
    SelnotiaQuestionWrongCountLayoutBinding countLayout = SelnotiaQuestionWrongCountLayoutBinding.bind(countLayoutView);
    SectionTitleView stvAnalysis = rootView.findViewById(R.id.stv_analysis);
    if (stvAnalysis == null) {
      throw new NullPointerException("Missing required view with ID: stvAnalysis");
    }
    StateLayout stateLayoutInner = rootView.findViewById(R.id.state_layout_inner);
    if (stateLayoutInner == null) {
      throw new NullPointerException("Missing required view with ID: stateLayoutInner");
    }
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: recyclerView");
    }
    return new SelnotiaQuestionWrongFragmentBinding((LinearLayout) rootView, stateLayout, countLayout, stvAnalysis, stateLayoutInner, recyclerView);
  }
}
