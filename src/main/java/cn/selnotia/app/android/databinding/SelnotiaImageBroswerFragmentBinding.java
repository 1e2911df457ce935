/*
 * Binds the image browser fragment layout: a FrameLayout root holding one CommonViewPager. inflate
 * builds the tree without attaching it and adds it to the parent only when asked. bind then
 * fetches the pager by ID and returns the pair, or throws a NullPointerException naming
 * "viewPager" when the pager cannot be found.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.core.widget.CommonViewPager;
import cn.selnotia.app.android.R;

public final class SelnotiaImageBroswerFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CommonViewPager viewPager;

  public SelnotiaImageBroswerFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull CommonViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaImageBroswerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaImageBroswerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__image_broswer_fragment, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaImageBroswerFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      CommonViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        id = "viewPager";
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException even after the pager
      // lookup has succeeded.
      return new SelnotiaImageBroswerFragmentBinding((FrameLayout) rootView, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
