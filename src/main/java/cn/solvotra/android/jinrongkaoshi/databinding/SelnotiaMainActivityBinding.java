/*
 * Binds the main screen: inflate turns R.layout.selnotia__main_activity into a view tree, and bind
 * finds the pager, tab indicator and title bar under it. bind then builds the binding around the
 * LinearLayout root. bind can also run on a tree inflated elsewhere, as long as that tree holds
 * all three IDs. The first of pager, tab and titleBar that findViewById cannot find is named in a
 * NullPointerException.
 */
package cn.solvotra.android.jinrongkaoshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.solvotra.android.jinrongkaoshi.R;
import cn.callalin.android.core.widget.CommonViewPager;
import cn.selnotia.app.android.widget.MainActivityTitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed handle on R.layout.selnotia__main_activity. The root must be a LinearLayout containing a
 * pager, a tab indicator and a title bar.
 */
public final class SelnotiaMainActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CommonViewPager pager;

  @NonNull
  public final MagicIndicator tab;

  @NonNull
  public final MainActivityTitleBar titleBar;

  public SelnotiaMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CommonViewPager pager, @NonNull MagicIndicator tab,
      @NonNull MainActivityTitleBar titleBar) {
    this.rootView = rootView;
    this.pager = pager;
    this.tab = tab;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.selnotia__main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaMainActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "pager";
      // Each cast checks the found view's class: a view with ID pager that is not a
      // CommonViewPager makes bind throw ClassCastException rather than report the view as
      // missing.
      CommonViewPager pager = (CommonViewPager) rootView.findViewById(R.id.pager);
      if (pager == null) {
        break missingId;
      }

      missingId = "tab";
      MagicIndicator tab = (MagicIndicator) rootView.findViewById(R.id.tab);
      if (tab == null) {
        break missingId;
      }

      missingId = "titleBar";
      MainActivityTitleBar titleBar = (MainActivityTitleBar) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast only after the three lookups, so a non-LinearLayout root fails here.
      return new SelnotiaMainActivityBinding((LinearLayout) rootView, pager, tab, titleBar);
    }
    // Reached only through a break, so missingId always holds the name set just before the failed
    // lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
