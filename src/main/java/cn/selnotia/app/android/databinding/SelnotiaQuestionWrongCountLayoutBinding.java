package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__question_wrong_count_layout: its root and the views found by id under it.
 */
public final class SelnotiaQuestionWrongCountLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCountToday;

  @NonNull
  public final TextView tvCountToday;

  @NonNull
  public final FrameLayout flCountTotal;

  @NonNull
  public final TextView tvCountTotal;

  public SelnotiaQuestionWrongCountLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flCountToday, @NonNull TextView tvCountToday, @NonNull FrameLayout flCountTotal, @NonNull TextView tvCountTotal) {
    this.rootView = rootView;
    this.flCountToday = flCountToday;
    this.tvCountToday = tvCountToday;
    this.flCountTotal = flCountTotal;
    this.tvCountTotal = tvCountTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaQuestionWrongCountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaQuestionWrongCountLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__question_wrong_count_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaQuestionWrongCountLayoutBinding bind(@NonNull View rootView) {
    FrameLayout flCountToday = rootView.findViewById(R.id.fl_count_today);
    if (flCountToday == null) {
      throw new NullPointerException("Missing required view with ID: flCountToday");
    }
    TextView tvCountToday = rootView.findViewById(R.id.tv_count_today);
    if (tvCountToday == null) {
      throw new NullPointerException("Missing required view with ID: tvCountToday");
    }
    FrameLayout flCountTotal = rootView.findViewById(R.id.fl_count_total);
    if (flCountTotal == null) {
      throw new NullPointerException("Missing required view with ID: flCountTotal");
    }
    TextView tvCountTotal = rootView.findViewById(R.id.tv_count_total);
    if (tvCountTotal == null) {
      throw new NullPointerException("Missing required view with ID: tvCountTotal");
    }
    return new SelnotiaQuestionWrongCountLayoutBinding((LinearLayout) rootView, flCountToday, tvCountToday, flCountTotal, tvCountTotal);
  }
}
