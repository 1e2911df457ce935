/*
 * Wraps an inflated layout whose root is a LinearLayout holding a RecyclerView and a
 * SectionTitleView. Both inflate overloads end in bind, which finds the two children by ID and
 * casts them, then either builds the binding or throws.
 */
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
import cn.selnotia.app.android.widget.SectionTitleView;

/**
 * Holds the views of selnotia__main_fragment_toutiao_layout. bind checks each field before
 * construction, so all of them are non-null.
 */
public final class SelnotiaMainFragmentToutiaoLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SectionTitleView stvToutiao;

  public SelnotiaMainFragmentToutiaoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SectionTitleView stvToutiao) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.stvToutiao = stvToutiao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaMainFragmentToutiaoLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaMainFragmentToutiaoLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only lends layout params and the inflated view itself is
    // returned; attaching happens below instead.
    View root = inflater.inflate(R.layout.selnotia__main_fragment_toutiao_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaMainFragmentToutiaoLayoutBinding bind(@NonNull View rootView) {
    // The error message names the field of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "recyclerView";
      // findViewById searches rootView and its descendants; a view of the wrong class fails the
      // cast with ClassCastException before the null check.
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "stvToutiao";
      SectionTitleView stvToutiao = (SectionTitleView) rootView.findViewById(R.id.stv_toutiao);
      if (stvToutiao == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new SelnotiaMainFragmentToutiaoLayoutBinding((LinearLayout) rootView, recyclerView,
          stvToutiao);
    }
    // Example: with recycler_view present but stv_toutiao absent, the message reads "Missing
    // required view with ID: stvToutiao".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
