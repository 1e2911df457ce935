/*
 * Binds the practice fragment: inflate builds R.layout.selnotia__practice_fragment, and bind
 * resolves two images, a no-network tips view, a pager and a tab indicator beneath the
 * LinearLayout root. For a fragment, passing the container with attachToParent false gives the
 * root layout params without adding it to the container. That root can then be returned from
 * getRoot in onCreateView. Missing views are reported one at a time in field-name order, ivAdd
 * first and tab last.
 */
package cn.solvotra.android.jinrongkaoshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.solvotra.android.jinrongkaoshi.R;
import cn.callalin.android.core.widget.CommonViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed handle on R.layout.selnotia__practice_fragment, whose root must be a LinearLayout. pager and
 * tab reuse the IDs from the main activity layout, which works because each bind searches only its
 * own rootView.
 */
public final class SelnotiaPracticeFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivPrepareExamTips;

  @NonNull
  public final View noNetworkTipsLayout;

  @NonNull
  public final CommonViewPager pager;

  @NonNull
  public final MagicIndicator tab;

  public SelnotiaPracticeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivPrepareExamTips, @NonNull View noNetworkTipsLayout,
      @NonNull CommonViewPager pager, @NonNull MagicIndicator tab) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivPrepareExamTips = ivPrepareExamTips;
    this.noNetworkTipsLayout = noNetworkTipsLayout;
    this.pager = pager;
    this.tab = tab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaPracticeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaPracticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself; a true value would
    // make it return the parent.
    View root = inflater.inflate(R.layout.selnotia__practice_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaPracticeFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "ivAdd";
      ImageView ivAdd = (ImageView) rootView.findViewById(R.id.iv_add);
      if (ivAdd == null) {
        break missingId;
      }

      missingId = "ivPrepareExamTips";
      ImageView ivPrepareExamTips = (ImageView) rootView.findViewById(R.id.iv_prepare_exam_tips);
      if (ivPrepareExamTips == null) {
        break missingId;
      }

      missingId = "noNetworkTipsLayout";
      // No cast is applied, so any view class with this ID passes; only its absence fails.
      View noNetworkTipsLayout = rootView.findViewById(R.id.no_network_tips_layout);
      if (noNetworkTipsLayout == null) {
        break missingId;
      }

      missingId = "pager";
      // A view with this ID that is not a CommonViewPager fails the cast with ClassCastException
      // before the null check runs.
      CommonViewPager pager = (CommonViewPager) rootView.findViewById(R.id.pager);
      if (pager == null) {
        break missingId;
      }

      missingId = "tab";
      MagicIndicator tab = (MagicIndicator) rootView.findViewById(R.id.tab);
      if (tab == null) {
        break missingId;
      }

      // Only here is rootView cast, so the LinearLayout requirement is checked after all five
      // children are found.
      return new SelnotiaPracticeFragmentBinding((LinearLayout) rootView, ivAdd, ivPrepareExamTips,
          noNetworkTipsLayout, pager, tab);
    }
    // A layout lacking both the tips view and the tab gives Missing required view with ID:
    // noNetworkTipsLayout, because that lookup runs third and tab fifth.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
