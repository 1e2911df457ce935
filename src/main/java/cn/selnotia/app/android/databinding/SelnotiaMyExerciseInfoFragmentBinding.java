/*
 * Binds a layout whose root is a StateLayout, resolving a LinearLayout, a StateLayout, a
 * DrawableTextView and six TextViews by ID. inflate hands the inflated root to bind, which looks
 * up each child in a fixed order, throws on the first one that is missing, and otherwise builds
 * the binding.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.core.widget.StateLayout;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.DrawableTextView;

/**
 * Every field is set once in the constructor and never changes; within this class, bind is the
 * only path that checks the views for null.
 */
public final class SelnotiaMyExerciseInfoFragmentBinding implements ViewBinding {
  @NonNull
  public final StateLayout rootView;

  /**
   * This is a child LinearLayout with the ID root, not the StateLayout that getRoot returns, and
   * it is also distinct from the local View named root in inflate.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Looked up apart from rootView; findViewById also matches the view it is called on, so this is
   * the same object as rootView when the root itself carries the state_layout ID.
   */
  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final DrawableTextView tvContinue;

  @NonNull
  public final TextView tvInfo1;

  @NonNull
  public final TextView tvInfo2;

  @NonNull
  public final TextView tvInfo3;

  @NonNull
  public final TextView tvInfo4;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvLabel4;

  public SelnotiaMyExerciseInfoFragmentBinding(@NonNull StateLayout rootView,
      @NonNull LinearLayout root, @NonNull StateLayout stateLayout,
      @NonNull DrawableTextView tvContinue, @NonNull TextView tvInfo1, @NonNull TextView tvInfo2,
      @NonNull TextView tvInfo3, @NonNull TextView tvInfo4, @NonNull TextView tvLabel2,
      @NonNull TextView tvLabel4) {
    this.rootView = rootView;
    this.root = root;
    this.stateLayout = stateLayout;
    this.tvContinue = tvContinue;
    this.tvInfo1 = tvInfo1;
    this.tvInfo2 = tvInfo2;
    this.tvInfo3 = tvInfo3;
    this.tvInfo4 = tvInfo4;
    this.tvLabel2 = tvLabel2;
    this.tvLabel4 = tvLabel4;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaMyExerciseInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaMyExerciseInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here root is the whole inflated tree; attachToRoot stays false, so this is that tree's top
    // view and never the parent.
    View root = inflater.inflate(R.layout.selnotia__my_exercise_info_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaMyExerciseInfoFragmentBinding bind(@NonNull View rootView) {
    // The error message names the field of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "root";
      LinearLayout root = (LinearLayout) rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }

      missingId = "stateLayout";
      StateLayout stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
      if (stateLayout == null) {
        break missingId;
      }

      missingId = "tvContinue";
      // The cast needs the tv_continue element to be a DrawableTextView or a subclass of it; any
      // other view class throws ClassCastException.
      DrawableTextView tvContinue = (DrawableTextView) rootView.findViewById(R.id.tv_continue);
      if (tvContinue == null) {
        break missingId;
      }

      missingId = "tvInfo1";
      TextView tvInfo1 = (TextView) rootView.findViewById(R.id.tv_info_1);
      if (tvInfo1 == null) {
        break missingId;
      }

      missingId = "tvInfo2";
      TextView tvInfo2 = (TextView) rootView.findViewById(R.id.tv_info_2);
      if (tvInfo2 == null) {
        break missingId;
      }

      missingId = "tvInfo3";
      TextView tvInfo3 = (TextView) rootView.findViewById(R.id.tv_info_3);
      if (tvInfo3 == null) {
        break missingId;
      }

      missingId = "tvInfo4";
      TextView tvInfo4 = (TextView) rootView.findViewById(R.id.tv_info_4);
      if (tvInfo4 == null) {
        break missingId;
      }

      missingId = "tvLabel2";
      TextView tvLabel2 = (TextView) rootView.findViewById(R.id.tv_label_2);
      if (tvLabel2 == null) {
        break missingId;
      }

      missingId = "tvLabel4";
      TextView tvLabel4 = (TextView) rootView.findViewById(R.id.tv_label_4);
      if (tvLabel4 == null) {
        break missingId;
      }

      // rootView must be a StateLayout; another root type throws ClassCastException only after all
      // nine lookups succeed.
      return new SelnotiaMyExerciseInfoFragmentBinding((StateLayout) rootView, root, stateLayout,
          tvContinue, tvInfo1, tvInfo2, tvInfo3, tvInfo4, tvLabel2, tvLabel4);
    }
    // Example: if only tv_label_4 is absent, the eight earlier lookups pass and the message reads
    // "Missing required view with ID: tvLabel4".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
