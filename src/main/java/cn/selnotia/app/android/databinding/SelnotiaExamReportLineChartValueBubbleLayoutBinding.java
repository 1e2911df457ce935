/*
 * Binds a layout of two TextViews, tvScore and tvTime, under a LinearLayout top view. inflate
 * creates the layout and delegates to bind, which looks up tvScore and then tvTime and throws a
 * NullPointerException naming the first one it cannot find.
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

public final class SelnotiaExamReportLineChartValueBubbleLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTime;

  public SelnotiaExamReportLineChartValueBubbleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvScore, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvScore = tvScore;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaExamReportLineChartValueBubbleLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaExamReportLineChartValueBubbleLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets its layout params apply. The manual addView
    // follows only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.selnotia__exam_report_line_chart_value_bubble_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaExamReportLineChartValueBubbleLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view is reported by that name.
    String missingId;
    missingId: {
      // If both views are absent, the thrown message names tvScore, the first lookup.
      missingId = "tvScore";
      TextView tvScore = (TextView) rootView.findViewById(R.id.tv_score);
      if (tvScore == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = (TextView) rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      // The LinearLayout cast of the top view throws ClassCastException for any other type.
      return new SelnotiaExamReportLineChartValueBubbleLayoutBinding((LinearLayout) rootView, tvScore,
          tvTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
