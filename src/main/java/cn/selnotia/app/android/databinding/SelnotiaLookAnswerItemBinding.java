/*
 * Binds the look-answer item layout, which holds a hint text view and a look-answer text view
 * under a LinearLayout root. Both inflate overloads lead into bind, which resolves hint_content
 * before look_answer. It either returns a binding with both views or throws a NullPointerException
 * naming the first absent field.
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

public final class SelnotiaLookAnswerItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView hintContent;

  @NonNull
  public final TextView lookAnswer;

  public SelnotiaLookAnswerItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hintContent, @NonNull TextView lookAnswer) {
    this.rootView = rootView;
    this.hintContent = hintContent;
    this.lookAnswer = lookAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaLookAnswerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaLookAnswerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__look_answer_item, parent, false);
    // addView runs only when asked, and then needs a non-null parent; otherwise the item stays
    // detached for the caller to add later.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaLookAnswerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      // If both IDs are missing, only "hintContent" is reported, because this check comes first.
      TextView hintContent = rootView.findViewById(R.id.hint_content);
      if (hintContent == null) {
        id = "hintContent";
        break missingId;
      }

      TextView lookAnswer = rootView.findViewById(R.id.look_answer);
      if (lookAnswer == null) {
        id = "lookAnswer";
        break missingId;
      }

      // Reached only when both lookups succeeded; a root other than a LinearLayout fails the cast
      // here.
      return new SelnotiaLookAnswerItemBinding((LinearLayout) rootView, hintContent, lookAnswer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
