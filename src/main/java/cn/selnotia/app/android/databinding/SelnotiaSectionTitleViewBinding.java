/*
 * Binds the section-title layout by inflating it and resolving its two text views by ID. bind
 * checks the action view first and then the title, and builds the binding only if both exist.
 * getRoot hands the LinearLayout root back to the caller for placement.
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

import cn.selnotia.app.android.R;

/**
 * Binding for R.layout.selnotia__section_title_view, holding a title and an action text view under a
 * LinearLayout root.
 */
public final class SelnotiaSectionTitleViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvSectionAction;

  @NonNull
  public final TextView tvSectionTitle;

  public SelnotiaSectionTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSectionAction, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.tvSectionAction = tvSectionAction;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaSectionTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaSectionTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is the layout, not parent; parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.selnotia__section_title_view, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, provided it holds both IDs and its root is a
   * LinearLayout.
   */
  @NonNull
  public static SelnotiaSectionTitleViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.tv_section_action;
      missingId = "tvSectionAction";
      TextView tvSectionAction = rootView.findViewById(id);
      if (tvSectionAction == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      missingId = "tvSectionTitle";
      TextView tvSectionTitle = rootView.findViewById(id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // Reached only if both lookups returned views; the cast fails if rootView is not a
      // LinearLayout.
      return new SelnotiaSectionTitleViewBinding((LinearLayout) rootView, tvSectionAction,
          tvSectionTitle);
    }
    // If tv_section_action is missing, the message names "tvSectionAction" even when
    // tv_section_title is missing too, because the action is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
