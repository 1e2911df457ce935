/*
 * Provides typed fields for a dialog layout: a title, a message inside a message container, a
 * close icon, and a button row with positive and negative buttons separated by divider views.
 * Construction always runs through bind, reached either directly with an existing view or through
 * the inflate overloads, which inflate selnotia__dialog first. bind checks the nine children in
 * alphabetical field order and reports the first absent one by field name in a
 * NullPointerException. A view that is present but of the wrong class fails its cast with a
 * ClassCastException instead.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

/**
 * Binds selnotia__dialog. All nine child views are required: a layout lacking any one, even a
 * divider, makes bind throw.
 */
public final class SelnotiaDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Held as a plain View with no cast on lookup, so any view class satisfies it; the same holds
   * for buttonMiddleDivider.
   */
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final View buttonMiddleDivider;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView message;

  @NonNull
  public final FrameLayout messageContainer;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView title;

  public SelnotiaDialogBinding(@NonNull LinearLayout rootView, @NonNull View buttonDivider,
      @NonNull LinearLayout buttonLayout, @NonNull View buttonMiddleDivider,
      @NonNull ImageView ivClose, @NonNull TextView message,
      @NonNull FrameLayout messageContainer, @NonNull TextView negativeButton,
      @NonNull TextView positiveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonDivider = buttonDivider;
    this.buttonLayout = buttonLayout;
    this.buttonMiddleDivider = buttonMiddleDivider;
    this.ivClose = ivClose;
    this.message = message;
    this.messageContainer = messageContainer;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself. With attachToParent true, the view is added as
   * the last child of parent, which must then be non-null.
   */
  @NonNull
  public static SelnotiaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaDialogBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view is reported by that name.
    String missingId;
    // Lookups run in field order, so when several views are absent only the earliest is named. For
    // a layout missing both ivClose and title, the message ends in "ivClose".
    missingId: {
      missingId = "buttonDivider";
      View buttonDivider = rootView.findViewById(R.id.button_divider);
      if (buttonDivider == null) {
        break missingId;
      }

      missingId = "buttonLayout";
      LinearLayout buttonLayout = (LinearLayout) rootView.findViewById(R.id.button_layout);
      if (buttonLayout == null) {
        break missingId;
      }

      missingId = "buttonMiddleDivider";
      View buttonMiddleDivider = rootView.findViewById(R.id.button_middle_divider);
      if (buttonMiddleDivider == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingId = "message";
      TextView message = (TextView) rootView.findViewById(R.id.message);
      if (message == null) {
        break missingId;
      }

      missingId = "messageContainer";
      FrameLayout messageContainer = (FrameLayout) rootView.findViewById(R.id.message_container);
      if (messageContainer == null) {
        break missingId;
      }

      missingId = "negativeButton";
      TextView negativeButton = (TextView) rootView.findViewById(R.id.negative_button);
      if (negativeButton == null) {
        break missingId;
      }

      missingId = "positiveButton";
      TextView positiveButton = (TextView) rootView.findViewById(R.id.positive_button);
      if (positiveButton == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = (TextView) rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // The top view must be a LinearLayout; any other type throws ClassCastException here, after
      // all the children were found.
      return new SelnotiaDialogBinding((LinearLayout) rootView, buttonDivider, buttonLayout,
          buttonMiddleDivider, ivClose, message, messageContainer, negativeButton, positiveButton,
          title);
    }
    // Reached only through a break, at which point missingId holds the name set just before the
    // failing lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
