/*
 * Binds the exam preparation screen: inflate builds R.layout.selnotia__prepare_exam_activity, and
 * bind looks up twelve children under the LinearLayout root. They include three FrameLayouts, a
 * back image, a target row, a RecyclerView, a SettingItem, a StateLayout and three text views.
 * Lookups follow field-name order, flBank first and tvTitle last. The first lookup that returns
 * null ends bind with a NullPointerException naming that field. A binding exists only after every
 * lookup and cast has passed, so callers can use any field without null checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.solvotra.android.jinrongkaoshi.R;
import cn.callalin.android.core.widget.StateLayout;
import cn.selnotia.app.android.widget.SettingItem;

/**
 * Typed handle on R.layout.selnotia__prepare_exam_activity, rooted in a LinearLayout. It exposes both
 * rootView and a separate field named root.
 */
public final class SelnotiaPrepareExamActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBank;

  @NonNull
  public final FrameLayout flRcc;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTargets;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SettingItem settingCity;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters are stored in the order given. rootView and root are separate arguments, and
   * nothing here requires them to be distinct views.
   */
  public SelnotiaPrepareExamActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flBank, @NonNull FrameLayout flRcc, @NonNull FrameLayout flTitle,
      @NonNull ImageView ivBack, @NonNull LinearLayout llTargets,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout root,
      @NonNull SettingItem settingCity, @NonNull StateLayout stateLayout, @NonNull TextView tvCheck,
      @NonNull TextView tvConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flBank = flBank;
    this.flRcc = flRcc;
    this.flTitle = flTitle;
    this.ivBack = ivBack;
    this.llTargets = llTargets;
    this.recyclerView = recyclerView;
    this.root = root;
    this.settingCity = settingCity;
    this.stateLayout = stateLayout;
    this.tvCheck = tvCheck;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaPrepareExamActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root has no parent yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaPrepareExamActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated LinearLayout; with true the inflater would return
    // the parent instead.
    View root = inflater.inflate(R.layout.selnotia__prepare_exam_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaPrepareExamActivityBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    String missingId;
    missingId: {
      missingId = "flBank";
      FrameLayout flBank = (FrameLayout) rootView.findViewById(R.id.fl_bank);
      if (flBank == null) {
        break missingId;
      }

      missingId = "flRcc";
      FrameLayout flRcc = (FrameLayout) rootView.findViewById(R.id.fl_rcc);
      if (flRcc == null) {
        break missingId;
      }

      missingId = "flTitle";
      FrameLayout flTitle = (FrameLayout) rootView.findViewById(R.id.fl_title);
      if (flTitle == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "llTargets";
      LinearLayout llTargets = (LinearLayout) rootView.findViewById(R.id.ll_targets);
      if (llTargets == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "root";
      // findViewById checks the view it is called on before its descendants. If the outer
      // LinearLayout itself carried R.id.root, this would return rootView, and both fields would
      // hold the same view.
      LinearLayout root = (LinearLayout) rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }

      missingId = "settingCity";
      SettingItem settingCity = (SettingItem) rootView.findViewById(R.id.setting_city);
      if (settingCity == null) {
        break missingId;
      }

      missingId = "stateLayout";
      // StateLayout and SettingItem are cast like the platform widgets: a view with the ID but a
      // different class throws ClassCastException rather than being reported missing.
      StateLayout stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
      if (stateLayout == null) {
        break missingId;
      }

      missingId = "tvCheck";
      TextView tvCheck = (TextView) rootView.findViewById(R.id.tv_check);
      if (tvCheck == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
        break missingId;
      }

      missingId = "tvTitle";
      // R.id.tv_title also appears in the guide page layout; each binding finds only the copy
      // inside its own rootView.
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, so ClassCastException for a non-LinearLayout root appears only
      // after all twelve children resolve.
      return new SelnotiaPrepareExamActivityBinding((LinearLayout) rootView, flBank, flRcc, flTitle,
          ivBack, llTargets, recyclerView, root, settingCity, stateLayout, tvCheck, tvConfirm,
          tvTitle);
    }
    // If both llTargets and tvConfirm are absent, the message is Missing required view with ID:
    // llTargets, since that lookup runs fifth and tvConfirm eleventh.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
