/*
 * Binds the exam report screen: an outer and an inner StateLayout, a section title, a score
 * TextView, a line chart, a content container, a RecyclerView, and an included bottom bar that
 * gets its own binding. bind finds the bottom bar view first and immediately hands it to
 * SelnotiaBottomBarExamAndShareBinding.bind. It then checks the remaining seven children in order,
 * stopping at the first missing one with a NullPointerException that names its field. Both inflate
 * overloads inflate the layout and end in bind, so every instance, however it is created, has
 * passed those checks.
 */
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
import cn.selnotia.app.android.widget.SectionTitleView;

/**
 * Binds selnotia__exam_report_fragment, including a nested binding for the included bottom bar.
 */
public final class SelnotiaExamReportFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the binding built from the included bottom-bar view, not the view itself.
   */
  @NonNull
  public final SelnotiaBottomBarExamAndShareBinding bottomBar;

  @NonNull
  public final LineChartView lineChartView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * A second StateLayout with its own id, separate from stateLayout.
   */
  @NonNull
  public final StateLayout stateLayoutInner;

  @NonNull
  public final SectionTitleView stvTitle;

  @NonNull
  public final TextView tvScore;

  public SelnotiaExamReportFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull SelnotiaBottomBarExamAndShareBinding bottomBar, @NonNull LineChartView lineChartView,
      @NonNull LinearLayout llContent, @NonNull RecyclerView recyclerView,
      @NonNull StateLayout stateLayout, @NonNull StateLayout stateLayoutInner,
      @NonNull SectionTitleView stvTitle, @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.lineChartView = lineChartView;
    this.llContent = llContent;
    this.recyclerView = recyclerView;
    this.stateLayout = stateLayout;
    this.stateLayoutInner = stateLayoutInner;
    this.stvTitle = stvTitle;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaExamReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaExamReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the addView below attaches instead, and
    // needs a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.selnotia__exam_report_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaExamReportFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view is reported by that name.
    String missingId;
    missingId: {
      missingId = "bottomBar";
      View bottomBar = rootView.findViewById(R.id.bottom_bar);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested binding is built right after the included view is found and before the
      // remaining lookups, so whatever that bind does happens even if a later child turns out to
      // be missing.
      SelnotiaBottomBarExamAndShareBinding binding_bottomBar = SelnotiaBottomBarExamAndShareBinding.bind(bottomBar);

      missingId = "lineChartView";
      // From here on the order decides the reported name: with recyclerView and tvScore both
      // absent, missingId is "recyclerView" when the throw runs.
      LineChartView lineChartView = (LineChartView) rootView.findViewById(R.id.line_chart_view);
      if (lineChartView == null) {
        break missingId;
      }

      missingId = "llContent";
      LinearLayout llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
      if (llContent == null) {
        break missingId;
      }

      missingId = "recyclerView";
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "stateLayout";
      StateLayout stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
      if (stateLayout == null) {
        break missingId;
      }

      missingId = "stateLayoutInner";
      StateLayout stateLayoutInner = (StateLayout) rootView.findViewById(R.id.state_layout_inner);
      if (stateLayoutInner == null) {
        break missingId;
      }

      missingId = "stvTitle";
      SectionTitleView stvTitle = (SectionTitleView) rootView.findViewById(R.id.stv_title);
      if (stvTitle == null) {
        break missingId;
      }

      missingId = "tvScore";
      TextView tvScore = (TextView) rootView.findViewById(R.id.tv_score);
      if (tvScore == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a LinearLayout.
      return new SelnotiaExamReportFragmentBinding((LinearLayout) rootView, binding_bottomBar,
          lineChartView, llContent, recyclerView, stateLayout, stateLayoutInner, stvTitle,
          tvScore);
    }
    // Reached only through a break; the bottom-bar binding created earlier, if any, is discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
