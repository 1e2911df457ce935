/*
 * Binds the answer input layout: an editable text field with a count label, a bottom bar with save
 * and fullscreen controls, and a separate fullscreen title bar with close, title and save views,
 * plus a mask layer. inflate builds the tree under a FrameLayout root and passes that root to
 * bind. bind looks up all thirteen children in field-name order and either builds the binding or
 * throws a NullPointerException naming the first absent one. Every field is final and non-null
 * once bind returns.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

public final class SelnotiaShenLunInputAnswerFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed only as View, so only the base View API is available on it.
   */
  @NonNull
  public final View barDivider;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final ImageView fullscreenClose;

  @NonNull
  public final TextView fullscreenNormalTitle;

  @NonNull
  public final TextView fullscreenSave;

  @NonNull
  public final FrameLayout fullscreenTitleBar;

  @NonNull
  public final FrameLayout fullscreenTitleMiddleContainer;

  @NonNull
  public final EditText input;

  @NonNull
  public final FrameLayout mask;

  @NonNull
  public final TextView save;

  /**
   * Arguments are matched by position; several share a type (rootView, fullscreenTitleBar,
   * fullscreenTitleMiddleContainer and mask are all FrameLayout; count, fullscreenNormalTitle,
   * fullscreenSave and save are all TextView), so swapping two of them still compiles but binds
   * the wrong view.
   */
  public SelnotiaShenLunInputAnswerFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull View barDivider, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout contentContainer, @NonNull TextView count,
      @NonNull ImageView fullscreen, @NonNull ImageView fullscreenClose,
      @NonNull TextView fullscreenNormalTitle, @NonNull TextView fullscreenSave,
      @NonNull FrameLayout fullscreenTitleBar,
      @NonNull FrameLayout fullscreenTitleMiddleContainer, @NonNull EditText input,
      @NonNull FrameLayout mask, @NonNull TextView save) {
    this.rootView = rootView;
    this.barDivider = barDivider;
    this.bottomBar = bottomBar;
    this.contentContainer = contentContainer;
    this.count = count;
    this.fullscreen = fullscreen;
    this.fullscreenClose = fullscreenClose;
    this.fullscreenNormalTitle = fullscreenNormalTitle;
    this.fullscreenSave = fullscreenSave;
    this.fullscreenTitleBar = fullscreenTitleBar;
    this.fullscreenTitleMiddleContainer = fullscreenTitleMiddleContainer;
    this.input = input;
    this.mask = mask;
    this.save = save;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShenLunInputAnswerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShenLunInputAnswerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent without attaching lets the inflater compute layout params while still
    // returning the FrameLayout root for bind.
    View root = inflater.inflate(R.layout.selnotia__shen_lun__input_answer_fragment, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShenLunInputAnswerFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first missing view.
    String missingId;
    missingId: {
      // Each step sets missingId before its lookup, so whichever lookup fails first decides the
      // message; later views are not checked at all.
      missingId = "barDivider";
      View barDivider = rootView.findViewById(R.id.bar_divider);
      if (barDivider == null) {
        break missingId;
      }

      missingId = "bottomBar";
      LinearLayout bottomBar = rootView.findViewById(R.id.bottom_bar);
      if (bottomBar == null) {
        break missingId;
      }

      missingId = "contentContainer";
      LinearLayout contentContainer = rootView.findViewById(R.id.content_container);
      if (contentContainer == null) {
        break missingId;
      }

      missingId = "count";
      TextView count = rootView.findViewById(R.id.count);
      if (count == null) {
        break missingId;
      }

      missingId = "fullscreen";
      ImageView fullscreen = rootView.findViewById(R.id.fullscreen);
      if (fullscreen == null) {
        break missingId;
      }

      missingId = "fullscreenClose";
      ImageView fullscreenClose = rootView.findViewById(R.id.fullscreen_close);
      if (fullscreenClose == null) {
        break missingId;
      }

      missingId = "fullscreenNormalTitle";
      TextView fullscreenNormalTitle = rootView.findViewById(R.id.fullscreen_normal_title);
      if (fullscreenNormalTitle == null) {
        break missingId;
      }

      missingId = "fullscreenSave";
      TextView fullscreenSave = rootView.findViewById(R.id.fullscreen_save);
      if (fullscreenSave == null) {
        break missingId;
      }

      missingId = "fullscreenTitleBar";
      FrameLayout fullscreenTitleBar = rootView.findViewById(R.id.fullscreen_title_bar);
      if (fullscreenTitleBar == null) {
        break missingId;
      }

      missingId = "fullscreenTitleMiddleContainer";
      FrameLayout fullscreenTitleMiddleContainer = rootView.findViewById(R.id.fullscreen_title_middle_container);
      if (fullscreenTitleMiddleContainer == null) {
        break missingId;
      }

      missingId = "input";
      // Holds the typed text; input and count are separate views, and nothing in this class links
      // them.
      EditText input = rootView.findViewById(R.id.input);
      if (input == null) {
        break missingId;
      }

      missingId = "mask";
      FrameLayout mask = rootView.findViewById(R.id.mask);
      if (mask == null) {
        break missingId;
      }

      missingId = "save";
      TextView save = rootView.findViewById(R.id.save);
      if (save == null) {
        break missingId;
      }

      // All thirteen lookups succeeded; the root must be a FrameLayout or this cast throws
      // ClassCastException.
      return new SelnotiaShenLunInputAnswerFragmentBinding((FrameLayout) rootView, barDivider,
          bottomBar, contentContainer, count, fullscreen, fullscreenClose, fullscreenNormalTitle,
          fullscreenSave, fullscreenTitleBar, fullscreenTitleMiddleContainer, input, mask, save);
    }
    // For example, a layout lacking only the mask view fails with "Missing required view with ID:
    // mask".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
