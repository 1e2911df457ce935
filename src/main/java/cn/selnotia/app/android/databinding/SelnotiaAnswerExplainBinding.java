/*
 * Turns an inflated selnotia__answer_explain view tree into one object that holds its thirteen
 * child views plus the root. Callers enter through either inflate overload, which builds the tree
 * and passes it to bind, or they call bind directly on a tree they already have. bind looks up
 * each child by ID in a fixed order and calls the constructor only after every lookup succeeds, so
 * no binding is ever built with only some of its views. After construction the object keeps no
 * state beyond these final references.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.shrinkflowLayout.FlowLayout;
import cn.selnotia.app.android.R;

/**
 * Holds direct references to the views of the selnotia__answer_explain layout, so callers avoid
 * repeated findViewById calls. Every field is non-null once the object exists.
 */
public final class SelnotiaAnswerExplainBinding implements ViewBinding {
  /**
   * The root is the tree passed to bind, kept as a LinearLayout so getRoot can return it without a
   * cast.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView askFriend;

  @NonNull
  public final FlowLayout checkPoints;

  @NonNull
  public final TextView checkPointsLabel;

  @NonNull
  public final LinearLayout checkPointsLayout;

  @NonNull
  public final AppCompatRatingBar difficulty;

  @NonNull
  public final TextView difficultyLabel;

  @NonNull
  public final TextView errorCorrection;

  @NonNull
  public final TextView explainContent;

  @NonNull
  public final TextView source;

  @NonNull
  public final TextView sourceLabel;

  @NonNull
  public final LinearLayout sourceLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView wrongRatio;

  /**
   * Stores the references as given and checks none of them; only bind guarantees each is non-null,
   * so anyone calling this directly must ensure the same.
   */
  public SelnotiaAnswerExplainBinding(@NonNull LinearLayout rootView, @NonNull TextView askFriend,
      @NonNull FlowLayout checkPoints, @NonNull TextView checkPointsLabel,
      @NonNull LinearLayout checkPointsLayout, @NonNull AppCompatRatingBar difficulty,
      @NonNull TextView difficultyLabel, @NonNull TextView errorCorrection,
      @NonNull TextView explainContent, @NonNull TextView source, @NonNull TextView sourceLabel,
      @NonNull LinearLayout sourceLayout, @NonNull TextView title, @NonNull TextView wrongRatio) {
    this.rootView = rootView;
    this.askFriend = askFriend;
    this.checkPoints = checkPoints;
    this.checkPointsLabel = checkPointsLabel;
    this.checkPointsLayout = checkPointsLayout;
    this.difficulty = difficulty;
    this.difficultyLabel = difficultyLabel;
    this.errorCorrection = errorCorrection;
    this.explainContent = explainContent;
    this.source = source;
    this.sourceLabel = sourceLabel;
    this.sourceLayout = sourceLayout;
    this.title = title;
    this.wrongRatio = wrongRatio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaAnswerExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no parent-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaAnswerExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build layout params from the
    // parent's type, yet still returns the inflated root rather than parent, which is the view
    // bind needs.
    View root = inflater.inflate(R.layout.selnotia__answer_explain, parent, false);
    // Attaching through addView instead of the inflater keeps the returned root the same either
    // way; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaAnswerExplainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    // The labeled block lets each failed lookup break straight to the throw below; reaching the
    // return means all thirteen lookups found a view.
    missingId: {
      // missingId is set before each lookup so it always names the lookup that failed; it holds
      // the field name, not the resource name, so a missing R.id.ask_friend is reported as
      // askFriend.
      missingId = "askFriend";
      TextView askFriend = rootView.findViewById(R.id.ask_friend);
      if (askFriend == null) {
        break missingId;
      }

      missingId = "checkPoints";
      FlowLayout checkPoints = rootView.findViewById(R.id.check_points);
      if (checkPoints == null) {
        break missingId;
      }

      missingId = "checkPointsLabel";
      TextView checkPointsLabel = rootView.findViewById(R.id.check_points_label);
      if (checkPointsLabel == null) {
        break missingId;
      }

      missingId = "checkPointsLayout";
      LinearLayout checkPointsLayout = rootView.findViewById(R.id.check_points_layout);
      if (checkPointsLayout == null) {
        break missingId;
      }

      missingId = "difficulty";
      AppCompatRatingBar difficulty = rootView.findViewById(R.id.difficulty);
      if (difficulty == null) {
        break missingId;
      }

      missingId = "difficultyLabel";
      TextView difficultyLabel = rootView.findViewById(R.id.difficulty_label);
      if (difficultyLabel == null) {
        break missingId;
      }

      missingId = "errorCorrection";
      TextView errorCorrection = rootView.findViewById(R.id.error_correction);
      if (errorCorrection == null) {
        break missingId;
      }

      missingId = "explainContent";
      TextView explainContent = rootView.findViewById(R.id.explain_content);
      if (explainContent == null) {
        break missingId;
      }

      // For example, if the tree lacks R.id.source, the eight earlier lookups succeed, the block
      // breaks here, and the message reads Missing required view with ID: source.
      missingId = "source";
      TextView source = rootView.findViewById(R.id.source);
      if (source == null) {
        break missingId;
      }

      missingId = "sourceLabel";
      TextView sourceLabel = rootView.findViewById(R.id.source_label);
      if (sourceLabel == null) {
        break missingId;
      }

      missingId = "sourceLayout";
      LinearLayout sourceLayout = rootView.findViewById(R.id.source_layout);
      if (sourceLayout == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      missingId = "wrongRatio";
      TextView wrongRatio = rootView.findViewById(R.id.wrong_ratio);
      if (wrongRatio == null) {
        break missingId;
      }

      // The cast assumes the root of the tree is a LinearLayout; a tree with any other root type
      // ends in a ClassCastException instead of the NullPointerException below.
      return new SelnotiaAnswerExplainBinding((LinearLayout) rootView, askFriend, checkPoints,
          checkPointsLabel, checkPointsLayout, difficulty, difficultyLabel, errorCorrection,
          explainContent, source, sourceLabel, sourceLayout, title, wrongRatio);
    }
    // Reached only through a break, so missingId holds the name of the first view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
