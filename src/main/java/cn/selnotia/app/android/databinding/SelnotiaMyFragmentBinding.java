/*
 * Binds the selnotia__my_fragment layout, which is rooted in a ScrollView, and also builds a
 * nested SelnotiaShareChannelLayoutSmallBinding for an included layout. bind resolves thirteen
 * children in a fixed order, and the included layout's root goes to that class's bind before the
 * remaining lookups continue. A missing view stops the lookups and is reported by its field name,
 * and the binding is constructed only after every lookup succeeds.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.core.widget.CommonViewPager;
import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.message.view.MessageCenterView;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.SettingItem;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class SelnotiaMyFragmentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final FrameLayout flUserInfo;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Unlike the other fields, this holds a binding rather than a view; the included layout's root
   * is reached through its getRoot.
   */
  @NonNull
  public final SelnotiaShareChannelLayoutSmallBinding llShareChannelLayout;

  @NonNull
  public final MessageCenterView messageCenterView;

  @NonNull
  public final SettingItem settingFeedback;

  @NonNull
  public final SettingItem settingSetting;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final MagicIndicator tabExerciseType;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrepareExam;

  @NonNull
  public final CommonViewPager viewPager;

  /**
   * The constructor only assigns its arguments; the non-null guarantees come from bind, so direct
   * callers must pass non-null arguments themselves.
   */
  public SelnotiaMyFragmentBinding(@NonNull ScrollView rootView, @NonNull FrameLayout flUserInfo,
      @NonNull ImageView ivArrow, @NonNull ImageView ivAvatar,
      @NonNull SelnotiaShareChannelLayoutSmallBinding llShareChannelLayout,
      @NonNull MessageCenterView messageCenterView, @NonNull SettingItem settingFeedback,
      @NonNull SettingItem settingSetting, @NonNull StateLayout stateLayout,
      @NonNull MagicIndicator tabExerciseType, @NonNull TextView tvDesc, @NonNull TextView tvName,
      @NonNull TextView tvPrepareExam, @NonNull CommonViewPager viewPager) {
    this.rootView = rootView;
    this.flUserInfo = flUserInfo;
    this.ivArrow = ivArrow;
    this.ivAvatar = ivAvatar;
    this.llShareChannelLayout = llShareChannelLayout;
    this.messageCenterView = messageCenterView;
    this.settingFeedback = settingFeedback;
    this.settingSetting = settingSetting;
    this.stateLayout = stateLayout;
    this.tabExerciseType = tabExerciseType;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvPrepareExam = tvPrepareExam;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaMyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaMyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the inflated ScrollView even when a parent is
    // passed; parent then only contributes layout params.
    View root = inflater.inflate(R.layout.selnotia__my_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaMyFragmentBinding bind(@NonNull View rootView) {
    // The error message names the field of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "flUserInfo";
      // Each lookup searches rootView and all its descendants; a view of the wrong class throws
      // ClassCastException from the cast before the null check.
      FrameLayout flUserInfo = (FrameLayout) rootView.findViewById(R.id.fl_user_info);
      if (flUserInfo == null) {
        break missingId;
      }

      missingId = "ivArrow";
      ImageView ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
      if (ivArrow == null) {
        break missingId;
      }

      missingId = "ivAvatar";
      ImageView ivAvatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "llShareChannelLayout";
      // Not cast here; the included layout's root type is checked by
      // SelnotiaShareChannelLayoutSmallBinding.bind.
      View llShareChannelLayout = rootView.findViewById(R.id.ll_share_channel_layout);
      if (llShareChannelLayout == null) {
        break missingId;
      }
      // The nested binding is built at once, before messageCenterView and the later views are
      // checked, so if a later view is missing this binding is dropped when the exception is
      // thrown.
      SelnotiaShareChannelLayoutSmallBinding binding_llShareChannelLayout = SelnotiaShareChannelLayoutSmallBinding.bind(llShareChannelLayout);

      missingId = "messageCenterView";
      MessageCenterView messageCenterView =
          (MessageCenterView) rootView.findViewById(R.id.message_center_view);
      if (messageCenterView == null) {
        break missingId;
      }

      missingId = "settingFeedback";
      SettingItem settingFeedback = (SettingItem) rootView.findViewById(R.id.setting_feedback);
      if (settingFeedback == null) {
        break missingId;
      }

      missingId = "settingSetting";
      SettingItem settingSetting = (SettingItem) rootView.findViewById(R.id.setting_setting);
      if (settingSetting == null) {
        break missingId;
      }

      missingId = "stateLayout";
      StateLayout stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
      if (stateLayout == null) {
        break missingId;
      }

      missingId = "tabExerciseType";
      // The cast requires the tab_exercise_type element to be a MagicIndicator or a subclass of
      // it.
      MagicIndicator tabExerciseType = (MagicIndicator) rootView.findViewById(R.id.tab_exercise_type);
      if (tabExerciseType == null) {
        break missingId;
      }

      missingId = "tvDesc";
      TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        break missingId;
      }

      missingId = "tvName";
      TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvPrepareExam";
      TextView tvPrepareExam = (TextView) rootView.findViewById(R.id.tv_prepare_exam);
      if (tvPrepareExam == null) {
        break missingId;
      }

      missingId = "viewPager";
      CommonViewPager viewPager = (CommonViewPager) rootView.findViewById(R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // rootView must be a ScrollView; this cast runs after all lookups, so a wrong root type
      // throws ClassCastException only once every child has been found.
      return new SelnotiaMyFragmentBinding((ScrollView) rootView, flUserInfo, ivArrow, ivAvatar,
          binding_llShareChannelLayout, messageCenterView, settingFeedback, settingSetting,
          stateLayout, tabExerciseType, tvDesc, tvName, tvPrepareExam, viewPager);
    }
    // Example: if ll_share_channel_layout is absent, the nested bind never runs and the message
    // reads "Missing required view with ID: llShareChannelLayout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
