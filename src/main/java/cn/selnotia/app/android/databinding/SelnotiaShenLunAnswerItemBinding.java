/*
 * Binds the answer item layout: a FrameLayout root holding a title row with a title and an
 * expand/collapse icon, plus a text content view. inflate builds the tree and hands its root to
 * bind, which checks the four required children in order and fails fast with a
 * NullPointerException on the first one missing. The binding keeps direct references, so callers
 * never repeat the ID lookups.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

public final class SelnotiaShenLunAnswerItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView expandCollapse;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleContainer;

  /**
   * No validation happens here; callers that skip bind must pass views from one tree themselves.
   */
  public SelnotiaShenLunAnswerItemBinding(@NonNull FrameLayout rootView, @NonNull TextView content,
      @NonNull ImageView expandCollapse, @NonNull TextView title,
      @NonNull RelativeLayout titleContainer) {
    this.rootView = rootView;
    this.content = content;
    this.expandCollapse = expandCollapse;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShenLunAnswerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShenLunAnswerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the branch below so the
    // returned root is the item, not the parent.
    View root = inflater.inflate(R.layout.selnotia__shen_lun_answer_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShenLunAnswerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first missing view.
    String missingId;
    missingId: {
      missingId = "content";
      TextView content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      missingId = "expandCollapse";
      ImageView expandCollapse = rootView.findViewById(R.id.expand_collapse);
      if (expandCollapse == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      missingId = "titleContainer";
      RelativeLayout titleContainer = rootView.findViewById(R.id.title_container);
      if (titleContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new SelnotiaShenLunAnswerItemBinding((FrameLayout) rootView, content, expandCollapse,
          title, titleContainer);
    }
    // The message names the first missing field, e.g. "Missing required view with ID: title" when
    // only the title view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
