/*
 * Gives typed access to a selnotia__answer_history_table_title tree. Both inflate overloads lead
 * into bind, which resolves tvFirst, tvSecond and tvThird by ID one after another. It constructs
 * the binding only when every lookup succeeds; otherwise it throws a NullPointerException naming
 * the first absent field.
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
 * Binding for selnotia__answer_history_table_title: three TextViews under a LinearLayout root.
 */
public final class SelnotiaAnswerHistoryTableTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvThird;

  public SelnotiaAnswerHistoryTableTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFirst, @NonNull TextView tvSecond, @NonNull TextView tvThird) {
    this.rootView = rootView;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
    this.tvThird = tvThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaAnswerHistoryTableTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaAnswerHistoryTableTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so inflate returns the new root; attaching then goes through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.selnotia__answer_history_table_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaAnswerHistoryTableTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    // If only R.id.tv_third is missing, the first two lookups pass, missingId ends as tvThird, and
    // the message names that field.
    missingId: {
      missingId = "tvFirst";
      TextView tvFirst = rootView.findViewById(R.id.tv_first);
      if (tvFirst == null) {
        break missingId;
      }

      missingId = "tvSecond";
      TextView tvSecond = rootView.findViewById(R.id.tv_second);
      if (tvSecond == null) {
        break missingId;
      }

      missingId = "tvThird";
      TextView tvThird = rootView.findViewById(R.id.tv_third);
      if (tvThird == null) {
        break missingId;
      }

      // The cast requires the root of the tree to be a LinearLayout.
      return new SelnotiaAnswerHistoryTableTitleBinding((LinearLayout) rootView, tvFirst, tvSecond,
          tvThird);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
