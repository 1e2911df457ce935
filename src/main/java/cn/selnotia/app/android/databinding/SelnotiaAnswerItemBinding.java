/*
 * Binds the selnotia__answer_item views, which are inflated straight into a container the caller
 * supplies. This binding has no root of its own: its root is that parent. inflate adds the
 * layout's views to parent and then runs bind over parent to find both AnswerText views.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.answer.AnswerText;

/**
 * rootView is typed as a plain View because it is whatever container the item views were inflated
 * into.
 */
public final class SelnotiaAnswerItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AnswerText answerIcon;

  @NonNull
  public final AnswerText answerText;

  public SelnotiaAnswerItemBinding(@NonNull View rootView, @NonNull AnswerText answerIcon,
      @NonNull AnswerText answerText) {
    this.rootView = rootView;
    this.answerIcon = answerIcon;
    this.answerText = answerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaAnswerItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at runtime, so a null parent fails here with a short
    // message before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so
    // afterwards they are found by searching parent.
    inflater.inflate(R.layout.selnotia__answer_item, parent);
    return bind(parent);
  }

  @NonNull
  public static SelnotiaAnswerItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    missingId: {
      missingId = "answerIcon";
      AnswerText answerIcon = rootView.findViewById(R.id.answer_icon);
      if (answerIcon == null) {
        break missingId;
      }

      missingId = "answerText";
      AnswerText answerText = rootView.findViewById(R.id.answer_text);
      if (answerText == null) {
        break missingId;
      }

      // Keeps the searched view as root, so after inflate, getRoot returns the caller's container.
      return new SelnotiaAnswerItemBinding(rootView, answerIcon, answerText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
