/*
 * Binds the favorite tips dialog layout, whose only required child is the iKnow text view under a
 * LinearLayout root; inflate creates the tree and passes it to bind, which looks up that child and
 * throws a NullPointerException naming "iKnow" if it is absent.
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

public final class SelnotiaFavoriteTipsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView iKnow;

  public SelnotiaFavoriteTipsDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView iKnow) {
    this.rootView = rootView;
    this.iKnow = iKnow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaFavoriteTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaFavoriteTipsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below so bind still receives
    // the dialog root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.selnotia__favorite_tips_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaFavoriteTipsDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      TextView iKnow = rootView.findViewById(R.id.i_know);
      if (iKnow == null) {
        id = "iKnow";
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout.
      return new SelnotiaFavoriteTipsDialogBinding((LinearLayout) rootView, iKnow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
