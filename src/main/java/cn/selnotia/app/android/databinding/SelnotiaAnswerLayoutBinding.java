/*
 * Maps a selnotia__answer_layout view tree onto typed fields. Callers reach the binding through
 * inflate, which builds the tree and calls bind, or through bind on an existing tree. bind checks
 * answerConfirm before optionList and constructs the binding only when both are present.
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
 * Binding for selnotia__answer_layout: a confirm TextView and the LinearLayout holding the options.
 */
public final class SelnotiaAnswerLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView answerConfirm;

  /**
   * findViewById is generic, so assigning its result to a LinearLayout casts at the call site; a
   * view of another class under R.id.option_list throws ClassCastException.
   */
  @NonNull
  public final LinearLayout optionList;

  public SelnotiaAnswerLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView answerConfirm,
      @NonNull LinearLayout optionList) {
    this.rootView = rootView;
    this.answerConfirm = answerConfirm;
    this.optionList = optionList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaAnswerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflated root, not parent, is returned and bound; addView
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.selnotia__answer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaAnswerLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    // If R.id.answer_confirm is absent, optionList is never searched and the message ends in
    // answerConfirm.
    missingId: {
      missingId = "answerConfirm";
      TextView answerConfirm = rootView.findViewById(R.id.answer_confirm);
      if (answerConfirm == null) {
        break missingId;
      }

      missingId = "optionList";
      LinearLayout optionList = rootView.findViewById(R.id.option_list);
      if (optionList == null) {
        break missingId;
      }

      // The cast requires the root of the tree to be a LinearLayout.
      return new SelnotiaAnswerLayoutBinding((LinearLayout) rootView, answerConfirm, optionList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
