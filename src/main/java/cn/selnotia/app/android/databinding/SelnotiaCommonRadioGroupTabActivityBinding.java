/*
 * Gives typed access to the views of a two-tab radio-group layout. A caller either inflates the
 * layout through one of the inflate overloads, which both end in bind, or passes an already
 * inflated view straight to bind. bind looks up seven child views by id in a fixed order. It
 * either builds the binding from all of them or throws a NullPointerException naming the first
 * field whose view is absent. The instance keeps no other state, and its fields are final and set
 * only by the constructor.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.core.widget.CommonViewPager;
import cn.selnotia.app.android.R;

/**
 * Holds the views of selnotia__common_radio_group_tab_activity. Every field is resolved once in bind
 * and is never null afterwards.
 */
public final class SelnotiaCommonRadioGroupTabActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final RadioButton leftTab;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final RadioButton rightTab;

  /**
   * Child LinearLayout found by the id root; it is distinct from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CommonViewPager viewPager;

  public SelnotiaCommonRadioGroupTabActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView leftIcon, @NonNull RadioButton leftTab, @NonNull RadioGroup radioGroup,
      @NonNull ImageView rightIcon, @NonNull RadioButton rightTab, @NonNull LinearLayout root,
      @NonNull CommonViewPager viewPager) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.leftTab = leftTab;
    this.radioGroup = radioGroup;
    this.rightIcon = rightIcon;
    this.rightTab = rightTab;
    this.root = root;
    this.viewPager = viewPager;
  }

  /**
   * Returns the top view passed to bind, not the child field named root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaCommonRadioGroupTabActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent so its layout params come from it, but attaching is done
   * separately through addView. When attachToParent is true, parent must be non-null or addView
   * throws a NullPointerException.
   */
  @NonNull
  public static SelnotiaCommonRadioGroupTabActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__common_radio_group_tab_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaCommonRadioGroupTabActivityBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view is reported by that name.
    String missingId;
    // Any break jumps past the return to the throw below. If leftTab and viewPager are both
    // absent, missingId is "leftTab" at the break, so only that name is reported.
    missingId: {
      missingId = "leftIcon";
      ImageView leftIcon = (ImageView) rootView.findViewById(R.id.left_icon);
      if (leftIcon == null) {
        break missingId;
      }

      missingId = "leftTab";
      RadioButton leftTab = (RadioButton) rootView.findViewById(R.id.left_tab);
      if (leftTab == null) {
        break missingId;
      }

      missingId = "radioGroup";
      RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
      if (radioGroup == null) {
        break missingId;
      }

      missingId = "rightIcon";
      ImageView rightIcon = (ImageView) rootView.findViewById(R.id.right_icon);
      if (rightIcon == null) {
        break missingId;
      }

      missingId = "rightTab";
      RadioButton rightTab = (RadioButton) rootView.findViewById(R.id.right_tab);
      if (rightTab == null) {
        break missingId;
      }

      missingId = "root";
      LinearLayout root = (LinearLayout) rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }

      missingId = "viewPager";
      CommonViewPager viewPager = (CommonViewPager) rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException if the top view is not a LinearLayout.
      return new SelnotiaCommonRadioGroupTabActivityBinding((LinearLayout) rootView, leftIcon, leftTab,
          radioGroup, rightIcon, rightTab, root, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
