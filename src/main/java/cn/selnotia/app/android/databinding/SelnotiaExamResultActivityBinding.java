/*
 * Binds an exam result screen: a title bar, a StateLayout, a score tips TextView and a
 * RecyclerView under a FrameLayout top view. Instances come from bind, either called directly on
 * an inflated view or through the inflate overloads, which inflate selnotia__exam_result_activity
 * first. bind looks up the four children in order and throws a NullPointerException naming the
 * first absent one, so a returned binding has every field set.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.core.widget.StateLayout;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.TitleBar;

/**
 * Binds selnotia__exam_result_activity with a FrameLayout top view. All four child views are
 * required.
 */
public final class SelnotiaExamResultActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView scoreTips;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TitleBar titleBar;

  public SelnotiaExamResultActivityBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recycler, @NonNull TextView scoreTips,
      @NonNull StateLayout stateLayout, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.scoreTips = scoreTips;
    this.stateLayout = stateLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaExamResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaExamResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; attachToParent triggers the addView below instead,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.selnotia__exam_result_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaExamResultActivityBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view is reported by that name.
    String missingId;
    missingId: {
      missingId = "recycler";
      RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.recycler);
      if (recycler == null) {
        break missingId;
      }

      missingId = "scoreTips";
      TextView scoreTips = (TextView) rootView.findViewById(R.id.score_tips);
      if (scoreTips == null) {
        break missingId;
      }

      missingId = "stateLayout";
      StateLayout stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
      if (stateLayout == null) {
        break missingId;
      }

      missingId = "titleBar";
      // The id here is R.id.titleBar, written in camel case, unlike the snake-case ids above.
      TitleBar titleBar = (TitleBar) rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      // A top view of any class other than FrameLayout throws ClassCastException here.
      return new SelnotiaExamResultActivityBinding((FrameLayout) rootView, recycler, scoreTips,
          stateLayout, titleBar);
    }
    // With scoreTips and titleBar both missing, the break after scoreTips leaves missingId as
    // "scoreTips", so only that name appears.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
