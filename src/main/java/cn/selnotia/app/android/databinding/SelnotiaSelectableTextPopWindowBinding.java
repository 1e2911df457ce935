/*
 * Binds the popup layout that offers copy, mark and unmark actions as three text views. inflate
 * builds the view tree and bind resolves the three views by ID in that order, stopping at the
 * first one not found. The binding then lets callers attach listeners to each action and place the
 * tree through getRoot.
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
 * Binding for R.layout.selnotia__selectable_text_pop_window. tvCopy, tvMark and tvUnmark are all
 * required, so the layout must declare all three IDs.
 */
public final class SelnotiaSelectableTextPopWindowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvMark;

  @NonNull
  public final TextView tvUnmark;

  public SelnotiaSelectableTextPopWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCopy, @NonNull TextView tvMark, @NonNull TextView tvUnmark) {
    this.rootView = rootView;
    this.tvCopy = tvCopy;
    this.tvMark = tvMark;
    this.tvUnmark = tvUnmark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaSelectableTextPopWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaSelectableTextPopWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned root is the LinearLayout; parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.selnotia__selectable_text_pop_window, parent, false);
    // parent must be non-null when attaching, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaSelectableTextPopWindowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    missingId: {
      // Checked first, so a layout missing both tv_copy and tv_mark reports "tvCopy".
      id = R.id.tv_copy;
      missingId = "tvCopy";
      TextView tvCopy = rootView.findViewById(id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_mark;
      missingId = "tvMark";
      TextView tvMark = rootView.findViewById(id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tv_unmark;
      missingId = "tvUnmark";
      TextView tvUnmark = rootView.findViewById(id);
      if (tvUnmark == null) {
        break missingId;
      }

      // Reached only after tvCopy, tvMark and tvUnmark were all found; the root must be a
      // LinearLayout for the cast.
      return new SelnotiaSelectableTextPopWindowBinding((LinearLayout) rootView, tvCopy, tvMark,
          tvUnmark);
    }
    // Example: a popup layout without tv_unmark passes the first two lookups and fails with
    // "Missing required view with ID: tvUnmark".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
