/*
 * Binds the loading dialog layout: an outer LinearLayout root, an inner llContent LinearLayout, a
 * ProgressBar and a TextView named tv. inflate produces the view tree, and bind pulls the three
 * children out by ID, throwing a NullPointerException naming the first absent one. The binding
 * only holds references; showing progress or text is left to the code that owns the dialog.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

public final class SelnotiaLoadingDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Distinct from rootView: llContent is a child LinearLayout found by ID, whereas rootView is the
   * root itself.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tv;

  public SelnotiaLoadingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull ProgressBar progressBar, @NonNull TextView tv) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.progressBar = progressBar;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__loading_dialog, parent, false);
    // attachToParent true needs a non-null parent; otherwise the root is returned unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaLoadingDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    // Checks run in the order llContent, progressBar, tv; if several are missing, only the first
    // is reported.
    missingId: {
      LinearLayout llContent = rootView.findViewById(R.id.ll_content);
      if (llContent == null) {
        id = "llContent";
        break missingId;
      }

      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        id = "progressBar";
        break missingId;
      }

      TextView tv = rootView.findViewById(R.id.tv);
      if (tv == null) {
        id = "tv";
        break missingId;
      }

      // The cast requires the bound view to be the layout's LinearLayout root.
      return new SelnotiaLoadingDialogBinding((LinearLayout) rootView, llContent, progressBar, tv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
