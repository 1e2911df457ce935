package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cn.callalin.android.core.widget.StateLayout;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.LineChartView;

/**
 * Binding for selnotia__share_exam_report_preview_layout: its root and the views found by id under it.
 */
public final class SelnotiaShareExamReportPreviewLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final LineChartView lineChartView;

  @NonNull
  public final StateLayout stateLayoutInner;

  @NonNull
  public final RecyclerView recyclerView;

  public SelnotiaShareExamReportPreviewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvScore, @NonNull LineChartView lineChartView, @NonNull StateLayout stateLayoutInner, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.tvScore = tvScore;
    this.lineChartView = lineChartView;
    this.stateLayoutInner = stateLayoutInner;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShareExamReportPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShareExamReportPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__share_exam_report_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShareExamReportPreviewLayoutBinding bind(@NonNull View rootView) {
    TextView tvScore = rootView.findViewById(R.id.tv_score);
    if (tvScore == null) {
      throw new NullPointerException("Missing required view with ID: tvScore");
    }
    LineChartView lineChartView = rootView.findViewById(R.id.line_chart_view);
    if (lineChartView == null) {
      throw new NullPointerException("Missing required view with ID: lineChartView");
    }
    StateLayout stateLayoutInner = rootView.findViewById(R.id.state_layout_inner);
    if (stateLayoutInner == null) {
      throw new NullPointerException("Missing required view with ID: stateLayoutInner");
    }
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: recyclerView");
    }
    return new SelnotiaShareExamReportPreviewLayoutBinding((LinearLayout) rootView, tvScore, lineChartView, stateLayoutInner, recyclerView);
  }
}
