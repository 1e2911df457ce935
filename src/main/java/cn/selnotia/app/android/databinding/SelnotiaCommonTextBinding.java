/*
 * Binds a text row layout: bind checks for two children, flag and text1, and wraps them together
 * with the LinearLayout top view, while the inflate overloads inflate the layout and delegate to
 * bind.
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
 * Binds selnotia__common_text. flag is kept as a plain View, so only View methods are available on
 * it.
 */
public final class SelnotiaCommonTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View flag;

  @NonNull
  public final TextView text1;

  public SelnotiaCommonTextBinding(@NonNull LinearLayout rootView, @NonNull View flag,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.flag = flag;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaCommonTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaCommonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView rather than by the inflater, so the value passed to
    // bind is always the inflated view itself; a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.selnotia__common_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaCommonTextBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view is reported by that name.
    String missingId;
    missingId: {
      missingId = "flag";
      View flag = rootView.findViewById(R.id.flag);
      if (flag == null) {
        break missingId;
      }

      missingId = "text1";
      // text1 is looked up by the platform id android.R.id.text1, not an app id, so the layout
      // must declare that platform id.
      TextView text1 = (TextView) rootView.findViewById(android.R.id.text1);
      if (text1 == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a LinearLayout.
      return new SelnotiaCommonTextBinding((LinearLayout) rootView, flag, text1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
