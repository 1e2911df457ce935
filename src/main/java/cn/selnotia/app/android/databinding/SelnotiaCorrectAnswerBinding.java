/*
 * Wraps the correct-answer layout, exposing its top FrameLayout and one TextView. inflate produces
 * the view and bind validates it, throwing a NullPointerException that names answerText when that
 * view is absent.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

/**
 * Binds selnotia__correct_answer, whose top view must be a FrameLayout for bind to succeed.
 */
public final class SelnotiaCorrectAnswerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView answerText;

  public SelnotiaCorrectAnswerBinding(@NonNull FrameLayout rootView, @NonNull TextView answerText) {
    this.rootView = rootView;
    this.answerText = answerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaCorrectAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaCorrectAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it without attaching. The addView
    // below then attaches only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.selnotia__correct_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaCorrectAnswerBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view is reported by that name.
    String missingId;
    missingId: {
      missingId = "answerText";
      TextView answerText = (TextView) rootView.findViewById(R.id.answer_text);
      if (answerText == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after the child check passes, so a layout missing
      // answerText reports that name even if its top view is of another type.
      return new SelnotiaCorrectAnswerBinding((FrameLayout) rootView, answerText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
