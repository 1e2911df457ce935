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

/**
 * Binding for selnotia__rank_sub_fragment: its root and the views found by id under it.
 */
public final class SelnotiaRankSubFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final RecyclerView recyclerView;

  public SelnotiaRankSubFragmentBinding(@NonNull LinearLayout rootView, @NonNull StateLayout stateLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.stateLayout = stateLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaRankSubFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaRankSubFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__rank_sub_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaRankSubFragmentBinding bind(@NonNull View rootView) {
    StateLayout stateLayout = rootView.findViewById(R.id.state_layout);
    if (stateLayout == null) {
      throw new NullPointerException("Missing required view with ID: stateLayout");
    }
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: recyclerView");
    }
    return new SelnotiaRankSubFragmentBinding((LinearLayout) rootView, stateLayout, recyclerView);
  }
}
