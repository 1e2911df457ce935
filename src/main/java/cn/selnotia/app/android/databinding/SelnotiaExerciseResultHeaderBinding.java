/*
 * Looks up the fourteen child views of the exercise result header layout once and keeps them, with
 * the root, as final fields, so callers reach each view without searching again. Either inflate
 * overload builds the view tree and hands it to bind. bind fetches each child by ID in a fixed
 * order and builds the instance only if every lookup succeeds. The first missing child stops the
 * lookups and raises a NullPointerException naming that field, so a layout that drops or renames
 * an ID fails at bind time rather than later.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.widget.progress.GradientProgressView;

/**
 * Holds direct references only and never observes or updates the views, so any text or progress
 * shown must be set by the caller through these fields.
 */
public final class SelnotiaExerciseResultHeaderBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts whatever view it receives to
   * LinearLayout, so the layout's root must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView answeredCount;

  @NonNull
  public final TextView averageTime;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final TextView continuePractice;

  @NonNull
  public final TextView mainProgressText;

  @NonNull
  public final TextView practiceTime;

  /**
   * Custom progress widget, separate from the standard ProgressBar in totalProgress; bind needs
   * both to be present.
   */
  @NonNull
  public final GradientProgressView progress;

  @NonNull
  public final FrameLayout progressLabelLayout;

  @NonNull
  public final TextView reviewErrorQuestions;

  @NonNull
  public final TextView secondaryProgressText;

  @NonNull
  public final TextView totalAnsweredCount;

  @NonNull
  public final ProgressBar totalProgress;

  @NonNull
  public final TextView totalRemainCount;

  public SelnotiaExerciseResultHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull TextView answeredCount,
      @NonNull TextView averageTime, @NonNull TextView categoryTitle,
      @NonNull TextView continuePractice, @NonNull TextView mainProgressText,
      @NonNull TextView practiceTime, @NonNull GradientProgressView progress,
      @NonNull FrameLayout progressLabelLayout, @NonNull TextView reviewErrorQuestions,
      @NonNull TextView secondaryProgressText, @NonNull TextView totalAnsweredCount,
      @NonNull ProgressBar totalProgress, @NonNull TextView totalRemainCount) {
    // Stores the given views without checking them; only bind guarantees that none is null, so
    // direct callers must supply real views.
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.answeredCount = answeredCount;
    this.averageTime = averageTime;
    this.categoryTitle = categoryTitle;
    this.continuePractice = continuePractice;
    this.mainProgressText = mainProgressText;
    this.practiceTime = practiceTime;
    this.progress = progress;
    this.progressLabelLayout = progressLabelLayout;
    this.reviewErrorQuestions = reviewErrorQuestions;
    this.secondaryProgressText = secondaryProgressText;
    this.totalAnsweredCount = totalAnsweredCount;
    this.totalProgress = totalProgress;
    this.totalRemainCount = totalRemainCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaExerciseResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaExerciseResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves the root's layout params here, so the inflater returns the layout
    // root itself rather than the parent.
    View root = inflater.inflate(R.layout.selnotia__exercise_result_header, parent, false);
    // Attachment happens separately so that bind always receives the layout root; when
    // attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each required ID; rootView must be the layout's
   * LinearLayout root, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static SelnotiaExerciseResultHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    // Example: if average_time is absent, the lookups for action_layout and answered_count
    // succeed, the third check sets id to "averageTime", and the break skips every later lookup
    // and the return.
    missingId: {
      LinearLayout actionLayout = rootView.findViewById(R.id.action_layout);
      if (actionLayout == null) {
        id = "actionLayout";
        break missingId;
      }

      TextView answeredCount = rootView.findViewById(R.id.answered_count);
      if (answeredCount == null) {
        id = "answeredCount";
        break missingId;
      }

      TextView averageTime = rootView.findViewById(R.id.average_time);
      if (averageTime == null) {
        id = "averageTime";
        break missingId;
      }

      TextView categoryTitle = rootView.findViewById(R.id.category_title);
      if (categoryTitle == null) {
        id = "categoryTitle";
        break missingId;
      }

      TextView continuePractice = rootView.findViewById(R.id.continue_practice);
      if (continuePractice == null) {
        id = "continuePractice";
        break missingId;
      }

      TextView mainProgressText = rootView.findViewById(R.id.main_progress_text);
      if (mainProgressText == null) {
        id = "mainProgressText";
        break missingId;
      }

      TextView practiceTime = rootView.findViewById(R.id.practice_time);
      if (practiceTime == null) {
        id = "practiceTime";
        break missingId;
      }

      GradientProgressView progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        id = "progress";
        break missingId;
      }

      FrameLayout progressLabelLayout = rootView.findViewById(R.id.progress_label_layout);
      if (progressLabelLayout == null) {
        id = "progressLabelLayout";
        break missingId;
      }

      TextView reviewErrorQuestions = rootView.findViewById(R.id.review_error_questions);
      if (reviewErrorQuestions == null) {
        id = "reviewErrorQuestions";
        break missingId;
      }

      TextView secondaryProgressText = rootView.findViewById(R.id.secondary_progress_text);
      if (secondaryProgressText == null) {
        id = "secondaryProgressText";
        break missingId;
      }

      TextView totalAnsweredCount = rootView.findViewById(R.id.total_answered_count);
      if (totalAnsweredCount == null) {
        id = "totalAnsweredCount";
        break missingId;
      }

      ProgressBar totalProgress = rootView.findViewById(R.id.total_progress);
      if (totalProgress == null) {
        id = "totalProgress";
        break missingId;
      }

      TextView totalRemainCount = rootView.findViewById(R.id.total_remain_count);
      if (totalRemainCount == null) {
        id = "totalRemainCount";
        break missingId;
      }

      return new SelnotiaExerciseResultHeaderBinding((LinearLayout) rootView, actionLayout,
          answeredCount, averageTime, categoryTitle, continuePractice, mainProgressText,
          practiceTime, progress, progressLabelLayout, reviewErrorQuestions, secondaryProgressText,
          totalAnsweredCount, totalProgress, totalRemainCount);
    }
    // Reached only through a break, so id is set here; the message ends with the field name, for
    // instance "Missing required view with ID: averageTime".
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
