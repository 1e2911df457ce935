/*
 * Wraps the guide screen layout: inflate builds the view tree from
 * R.layout.selnotia__guide_activity and hands its root to bind. bind looks up the four dot images,
 * the indicator row, the start text and the pager, then passes them to the constructor. Lookups
 * run in field-name order, so if both dot2 and viewPager are absent the exception names only dot2.
 * A tree that was already inflated elsewhere can go straight to bind instead of inflate, as long
 * as it holds all seven IDs.
 */
package cn.solvotra.android.jinrongkaoshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.solvotra.android.jinrongkaoshi.R;

/**
 * Typed handle on the views of R.layout.selnotia__guide_activity, whose root must be a FrameLayout.
 * Every field is non-null once bind returns.
 */
public final class SelnotiaGuideActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final ImageView dot4;

  @NonNull
  public final LinearLayout layoutIndicator;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores the given references as they are without checking them; only bind backs the non-null
   * annotations.
   */
  public SelnotiaGuideActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView dot1,
      @NonNull ImageView dot2, @NonNull ImageView dot3, @NonNull ImageView dot4,
      @NonNull LinearLayout layoutIndicator, @NonNull TextView tvStart,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.layoutIndicator = layoutIndicator;
    this.tvStart = tvStart;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false, so the return value stays the inflated
    // FrameLayout rather than the parent. A given parent still supplies layout params, and addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.selnotia__guide_activity, parent, false);
    // With attachToParent true and a null parent, parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaGuideActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    // missingId is set before each lookup, so a break leaves it naming the view that was just
    // found missing.
    missingId: {
      missingId = "dot1";
      ImageView dot1 = (ImageView) rootView.findViewById(R.id.dot_1);
      if (dot1 == null) {
        break missingId;
      }

      missingId = "dot2";
      ImageView dot2 = (ImageView) rootView.findViewById(R.id.dot_2);
      if (dot2 == null) {
        break missingId;
      }

      missingId = "dot3";
      ImageView dot3 = (ImageView) rootView.findViewById(R.id.dot_3);
      if (dot3 == null) {
        break missingId;
      }

      missingId = "dot4";
      ImageView dot4 = (ImageView) rootView.findViewById(R.id.dot_4);
      if (dot4 == null) {
        break missingId;
      }

      missingId = "layoutIndicator";
      LinearLayout layoutIndicator = (LinearLayout) rootView.findViewById(R.id.layout_indicator);
      if (layoutIndicator == null) {
        break missingId;
      }

      missingId = "tvStart";
      TextView tvStart = (TextView) rootView.findViewById(R.id.tv_start);
      if (tvStart == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup succeeds, so a root of another class
      // throws ClassCastException here rather than a missing-view error.
      return new SelnotiaGuideActivityBinding((FrameLayout) rootView, dot1, dot2, dot3, dot4,
          layoutIndicator, tvStart, viewPager);
    }
    // The message uses the field name, not the resource ID: a missing R.id.dot_3 gives Missing
    // required view with ID: dot3.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
