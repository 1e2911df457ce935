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
 * Binding for selnotia__special_exercise_header_entrance_list_layout: its root and the views found by id under it.
 */
public final class SelnotiaSpecialExerciseHeaderEntranceListLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvEntrance;

  public SelnotiaSpecialExerciseHeaderEntranceListLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvEntrance) {
    this.rootView = rootView;
    this.rvEntrance = rvEntrance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaSpecialExerciseHeaderEntranceListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaSpecialExerciseHeaderEntranceListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__special_exercise_header_entrance_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaSpecialExerciseHeaderEntranceListLayoutBinding bind(@NonNull View rootView) {
    RecyclerView rvEntrance = rootView.findViewById(R.id.rv_entrance);
    if (rvEntrance == null) {
      throw new NullPointerException("Missing required view with ID: rvEntrance");
    }
    return new SelnotiaSpecialExerciseHeaderEntranceListLayoutBinding((LinearLayout) rootView, rvEntrance);
  }
}
