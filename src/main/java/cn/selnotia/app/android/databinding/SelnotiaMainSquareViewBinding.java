/*
 * Binds the views of the square layout: a LinearLayout root with four corner slots (top-left,
 * top-right, bottom-left, bottom-right), each with an icon, a name and a red-dot image, plus a
 * mainEntrance FrameLayout with a GradientProgressView, a title and a subtitle. inflate builds the
 * tree and hands it to bind, which resolves the children in a fixed order and casts each one to
 * its declared class. The first child that is not found stops the lookups, and that child is
 * reported by its field name.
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
import cn.selnotia.app.android.widget.progress.GradientProgressView;

/**
 * Binding for selnotia__main_square_view. bind checks all sixteen child views before construction, so
 * every field is non-null for the binding's lifetime.
 */
public final class SelnotiaMainSquareViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bottomLeftIcon;

  @NonNull
  public final TextView bottomLeftName;

  @NonNull
  public final ImageView bottomLeftRedDot;

  @NonNull
  public final ImageView bottomRightIcon;

  @NonNull
  public final TextView bottomRightName;

  @NonNull
  public final ImageView bottomRightRedDot;

  @NonNull
  public final FrameLayout mainEntrance;

  @NonNull
  public final GradientProgressView mainEntranceProgress;

  @NonNull
  public final TextView mainEntranceSubtitle;

  @NonNull
  public final TextView mainEntranceTitle;

  @NonNull
  public final ImageView topLeftIcon;

  @NonNull
  public final TextView topLeftName;

  @NonNull
  public final ImageView topLeftRedDot;

  @NonNull
  public final ImageView topRightIcon;

  @NonNull
  public final TextView topRightName;

  @NonNull
  public final ImageView topRightRedDot;

  /**
   * The constructor only assigns its arguments; the non-null guarantees come from bind, so any
   * other caller must supply non-null views itself to keep the annotations true.
   */
  public SelnotiaMainSquareViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomLeftIcon, @NonNull TextView bottomLeftName,
      @NonNull ImageView bottomLeftRedDot, @NonNull ImageView bottomRightIcon,
      @NonNull TextView bottomRightName, @NonNull ImageView bottomRightRedDot,
      @NonNull FrameLayout mainEntrance, @NonNull GradientProgressView mainEntranceProgress,
      @NonNull TextView mainEntranceSubtitle, @NonNull TextView mainEntranceTitle,
      @NonNull ImageView topLeftIcon, @NonNull TextView topLeftName,
      @NonNull ImageView topLeftRedDot, @NonNull ImageView topRightIcon,
      @NonNull TextView topRightName, @NonNull ImageView topRightRedDot) {
    this.rootView = rootView;
    this.bottomLeftIcon = bottomLeftIcon;
    this.bottomLeftName = bottomLeftName;
    this.bottomLeftRedDot = bottomLeftRedDot;
    this.bottomRightIcon = bottomRightIcon;
    this.bottomRightName = bottomRightName;
    this.bottomRightRedDot = bottomRightRedDot;
    this.mainEntrance = mainEntrance;
    this.mainEntranceProgress = mainEntranceProgress;
    this.mainEntranceSubtitle = mainEntranceSubtitle;
    this.mainEntranceTitle = mainEntranceTitle;
    this.topLeftIcon = topLeftIcon;
    this.topLeftName = topLeftName;
    this.topLeftRedDot = topLeftRedDot;
    this.topRightIcon = topRightIcon;
    this.topRightName = topRightName;
    this.topRightRedDot = topRightRedDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaMainSquareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root gets no layout params from a container and
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaMainSquareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the value returned is the inflated root rather than
    // parent, and bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.selnotia__main_square_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaMainSquareViewBinding bind(@NonNull View rootView) {
    // The error message names the field of the first required view that is missing.
    String missingId;
    // Labeled block: each failed lookup breaks out to the throw after the block while missingId
    // still holds that view's field name; success returns from inside the block, so the throw runs
    // only on a miss.
    missingId: {
      missingId = "bottomLeftIcon";
      // findViewById matches rootView or any descendant; if the match is not an ImageView, the
      // cast throws ClassCastException instead of reaching the null check.
      ImageView bottomLeftIcon = (ImageView) rootView.findViewById(R.id.bottom_left_icon);
      if (bottomLeftIcon == null) {
        break missingId;
      }

      missingId = "bottomLeftName";
      TextView bottomLeftName = (TextView) rootView.findViewById(R.id.bottom_left_name);
      if (bottomLeftName == null) {
        break missingId;
      }

      missingId = "bottomLeftRedDot";
      ImageView bottomLeftRedDot = (ImageView) rootView.findViewById(R.id.bottom_left_red_dot);
      if (bottomLeftRedDot == null) {
        break missingId;
      }

      missingId = "bottomRightIcon";
      ImageView bottomRightIcon = (ImageView) rootView.findViewById(R.id.bottom_right_icon);
      if (bottomRightIcon == null) {
        break missingId;
      }

      missingId = "bottomRightName";
      TextView bottomRightName = (TextView) rootView.findViewById(R.id.bottom_right_name);
      if (bottomRightName == null) {
        break missingId;
      }

      missingId = "bottomRightRedDot";
      ImageView bottomRightRedDot = (ImageView) rootView.findViewById(R.id.bottom_right_red_dot);
      if (bottomRightRedDot == null) {
        break missingId;
      }

      missingId = "mainEntrance";
      // Every lookup starts from rootView, not from mainEntrance, so the three mainEntrance views
      // below are found wherever they sit in the tree.
      FrameLayout mainEntrance = (FrameLayout) rootView.findViewById(R.id.main_entrance);
      if (mainEntrance == null) {
        break missingId;
      }

      missingId = "mainEntranceProgress";
      // The cast requires the main_entrance_progress element to be a GradientProgressView or a
      // subclass of it.
      GradientProgressView mainEntranceProgress =
          (GradientProgressView) rootView.findViewById(R.id.main_entrance_progress);
      if (mainEntranceProgress == null) {
        break missingId;
      }

      missingId = "mainEntranceSubtitle";
      TextView mainEntranceSubtitle = (TextView) rootView.findViewById(R.id.main_entrance_subtitle);
      if (mainEntranceSubtitle == null) {
        break missingId;
      }

      missingId = "mainEntranceTitle";
      TextView mainEntranceTitle = (TextView) rootView.findViewById(R.id.main_entrance_title);
      if (mainEntranceTitle == null) {
        break missingId;
      }

      missingId = "topLeftIcon";
      ImageView topLeftIcon = (ImageView) rootView.findViewById(R.id.top_left_icon);
      if (topLeftIcon == null) {
        break missingId;
      }

      missingId = "topLeftName";
      TextView topLeftName = (TextView) rootView.findViewById(R.id.top_left_name);
      if (topLeftName == null) {
        break missingId;
      }

      missingId = "topLeftRedDot";
      ImageView topLeftRedDot = (ImageView) rootView.findViewById(R.id.top_left_red_dot);
      if (topLeftRedDot == null) {
        break missingId;
      }

      missingId = "topRightIcon";
      ImageView topRightIcon = (ImageView) rootView.findViewById(R.id.top_right_icon);
      if (topRightIcon == null) {
        break missingId;
      }

      missingId = "topRightName";
      TextView topRightName = (TextView) rootView.findViewById(R.id.top_right_name);
      if (topRightName == null) {
        break missingId;
      }

      // This is the last check; a miss here means all fifteen earlier views were found, so the
      // message names topRightRedDot.
      missingId = "topRightRedDot";
      ImageView topRightRedDot = (ImageView) rootView.findViewById(R.id.top_right_red_dot);
      if (topRightRedDot == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; this cast comes last, so a root of another type throws
      // ClassCastException only after every child lookup has succeeded.
      return new SelnotiaMainSquareViewBinding((LinearLayout) rootView, bottomLeftIcon, bottomLeftName,
          bottomLeftRedDot, bottomRightIcon, bottomRightName, bottomRightRedDot, mainEntrance,
          mainEntranceProgress, mainEntranceSubtitle, mainEntranceTitle, topLeftIcon, topLeftName,
          topLeftRedDot, topRightIcon, topRightName, topRightRedDot);
    }
    // Example: a layout lacking both bottom_left_name and top_right_icon reports only "Missing
    // required view with ID: bottomLeftName", because the checks run in declaration order and stop
    // at the first miss.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
