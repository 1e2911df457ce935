/*
 * Wraps a selnotia__answer_history_table_content view tree, which holds an AnswerText, a divider,
 * a lock image, and score and time texts. inflate builds the tree and hands it to bind. bind
 * searches for the children in declaration order and calls the constructor only when the last one
 * is found, otherwise it throws. The resulting object only holds final view references.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.answer.AnswerText;

/**
 * Binding for selnotia__answer_history_table_content, whose root is a FrameLayout. All five child
 * views are required.
 */
public final class SelnotiaAnswerHistoryTableContentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AnswerText answerPercent;

  /**
   * divider is typed as a plain View, so a view of any class carrying R.id.divider satisfies the
   * lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTime;

  public SelnotiaAnswerHistoryTableContentBinding(@NonNull FrameLayout rootView,
      @NonNull AnswerText answerPercent, @NonNull View divider, @NonNull ImageView ivLock,
      @NonNull TextView tvScore, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.answerPercent = answerPercent;
    this.divider = divider;
    this.ivLock = ivLock;
    this.tvScore = tvScore;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaAnswerHistoryTableContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaAnswerHistoryTableContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the new root, not parent,
    // even when attachToParent is true; addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.selnotia__answer_history_table_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaAnswerHistoryTableContentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    // Each null lookup breaks to the throw. For example, with R.id.iv_lock absent, answerPercent
    // and divider are found, missingId is ivLock, and tvScore and tvTime are never searched.
    missingId: {
      missingId = "answerPercent";
      AnswerText answerPercent = rootView.findViewById(R.id.answer_percent);
      if (answerPercent == null) {
        break missingId;
      }

      missingId = "divider";
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "ivLock";
      ImageView ivLock = rootView.findViewById(R.id.iv_lock);
      if (ivLock == null) {
        break missingId;
      }

      missingId = "tvScore";
      TextView tvScore = rootView.findViewById(R.id.tv_score);
      if (tvScore == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      // Casting to FrameLayout requires the root of the tree to be a FrameLayout, or a
      // ClassCastException follows.
      return new SelnotiaAnswerHistoryTableContentBinding((FrameLayout) rootView, answerPercent,
          divider, ivLock, tvScore, tvTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
