/*
 * Binds the answer screen's layout to typed fields in one pass. inflate inflates
 * selnotia__answer_activity and hands its root to bind, which resolves the back and setting
 * images, the title bar containers, the question pager and its container, the image container, the
 * draft view with its undo, redo, clear and close images, the bottom bar and the state layout.
 * Screen code reaches these views through the fields, and getRoot returns the root. Lookup stops
 * at the first missing ID, so a layout change that removes any of these views fails at bind time.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.core.widget.StateLayout;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.answer.AnswerViewPager;
import cn.selnotia.app.android.widget.DraftView;

/**
 * View binding for selnotia__answer_activity. The root FrameLayout and eighteen required child views
 * are all non-null once bind returns.
 */
public final class SelnotiaAnswerActivityBinding implements ViewBinding {
  /**
   * The layout's root, as passed to bind and cast there; getRoot returns it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomBarContainer;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final DraftView draft;

  @NonNull
  public final ImageView draftClear;

  @NonNull
  public final ImageView draftClose;

  @NonNull
  public final FrameLayout draftLayout;

  @NonNull
  public final ImageView draftRedo;

  @NonNull
  public final ImageView draftUndo;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final FrameLayout questionContainer;

  @NonNull
  public final AnswerViewPager questionPager;

  /**
   * Distinct from rootView: this is the view found by R.id.root, which can be the layout root
   * itself because findViewById also checks the view it is called on.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final FrameLayout titleMiddleContainer;

  /**
   * All nineteen arguments are stored as given, without checks; bind is the path that guarantees
   * none is null.
   */
  public SelnotiaAnswerActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomBarContainer, @NonNull View bottomDivider,
      @NonNull DraftView draft, @NonNull ImageView draftClear, @NonNull ImageView draftClose,
      @NonNull FrameLayout draftLayout, @NonNull ImageView draftRedo, @NonNull ImageView draftUndo,
      @NonNull FrameLayout imageContainer, @NonNull LinearLayout mainContent,
      @NonNull FrameLayout questionContainer, @NonNull AnswerViewPager questionPager,
      @NonNull FrameLayout root, @NonNull ImageView setting, @NonNull StateLayout stateLayout,
      @NonNull FrameLayout titleBar, @NonNull FrameLayout titleMiddleContainer) {
    this.rootView = rootView;
    this.back = back;
    this.bottomBarContainer = bottomBarContainer;
    this.bottomDivider = bottomDivider;
    this.draft = draft;
    this.draftClear = draftClear;
    this.draftClose = draftClose;
    this.draftLayout = draftLayout;
    this.draftRedo = draftRedo;
    this.draftUndo = draftUndo;
    this.imageContainer = imageContainer;
    this.mainContent = mainContent;
    this.questionContainer = questionContainer;
    this.questionPager = questionPager;
    this.root = root;
    this.setting = setting;
    this.stateLayout = stateLayout;
    this.titleBar = titleBar;
    this.titleMiddleContainer = titleMiddleContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and must be attached
   * by the caller.
   */
  @NonNull
  public static SelnotiaAnswerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaAnswerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; attachment is done
    // separately below so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.selnotia__answer_activity, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaAnswerActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // The checks run in field order, and each sets missingId before its lookup, so the exception
    // names only the first absent view; e.g. a layout lacking both draft_clear and setting reports
    // "draftClear".
    missingId: {
      missingId = "back";
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "bottomBarContainer";
      LinearLayout bottomBarContainer = rootView.findViewById(R.id.bottom_bar_container);
      if (bottomBarContainer == null) {
        break missingId;
      }

      missingId = "bottomDivider";
      // Typed as a plain View, so any view class with this ID satisfies the lookup; the typed
      // lookups instead throw ClassCastException when the view found has a different class.
      View bottomDivider = rootView.findViewById(R.id.bottom_divider);
      if (bottomDivider == null) {
        break missingId;
      }

      missingId = "draft";
      DraftView draft = rootView.findViewById(R.id.draft);
      if (draft == null) {
        break missingId;
      }

      missingId = "draftClear";
      ImageView draftClear = rootView.findViewById(R.id.draft_clear);
      if (draftClear == null) {
        break missingId;
      }

      missingId = "draftClose";
      ImageView draftClose = rootView.findViewById(R.id.draft_close);
      if (draftClose == null) {
        break missingId;
      }

      missingId = "draftLayout";
      FrameLayout draftLayout = rootView.findViewById(R.id.draft_layout);
      if (draftLayout == null) {
        break missingId;
      }

      missingId = "draftRedo";
      ImageView draftRedo = rootView.findViewById(R.id.draft_redo);
      if (draftRedo == null) {
        break missingId;
      }

      missingId = "draftUndo";
      ImageView draftUndo = rootView.findViewById(R.id.draft_undo);
      if (draftUndo == null) {
        break missingId;
      }

      missingId = "imageContainer";
      FrameLayout imageContainer = rootView.findViewById(R.id.image_container);
      if (imageContainer == null) {
        break missingId;
      }

      missingId = "mainContent";
      LinearLayout mainContent = rootView.findViewById(R.id.main_content);
      if (mainContent == null) {
        break missingId;
      }

      missingId = "questionContainer";
      FrameLayout questionContainer = rootView.findViewById(R.id.question_container);
      if (questionContainer == null) {
        break missingId;
      }

      missingId = "questionPager";
      // The layout must declare AnswerViewPager or a subclass under this ID for this assignment to
      // succeed.
      AnswerViewPager questionPager = rootView.findViewById(R.id.question_pager);
      if (questionPager == null) {
        break missingId;
      }

      missingId = "root";
      FrameLayout root = rootView.findViewById(R.id.root);
      if (root == null) {
        break missingId;
      }

      missingId = "setting";
      ImageView setting = rootView.findViewById(R.id.setting);
      if (setting == null) {
        break missingId;
      }

      missingId = "stateLayout";
      StateLayout stateLayout = rootView.findViewById(R.id.state_layout);
      if (stateLayout == null) {
        break missingId;
      }

      missingId = "titleBar";
      FrameLayout titleBar = rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "titleMiddleContainer";
      FrameLayout titleMiddleContainer = rootView.findViewById(R.id.title_middle_container);
      if (titleMiddleContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; otherwise ClassCastException is
      // thrown after all lookups have succeeded.
      return new SelnotiaAnswerActivityBinding((FrameLayout) rootView, back, bottomBarContainer,
          bottomDivider, draft, draftClear, draftClose, draftLayout, draftRedo, draftUndo,
          imageContainer, mainContent, questionContainer, questionPager, root, setting, stateLayout,
          titleBar, titleMiddleContainer);
    }
    // Reached only through a break, with missingId holding the field name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
