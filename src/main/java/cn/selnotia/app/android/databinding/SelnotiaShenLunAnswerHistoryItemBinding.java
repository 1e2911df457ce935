/*
 * Gives typed access to the views of the answer-history item layout. Either inflate overload
 * builds the layout and passes its root to bind, and a caller holding an already inflated root can
 * call bind directly. bind looks up each required child by ID, stops at the first absent one with
 * a NullPointerException, and otherwise builds the instance with the root cast to FrameLayout. All
 * fields are final, so a binding keeps pointing at the same views for its whole life.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

public final class SelnotiaShenLunAnswerHistoryItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView expandCollapse;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleContainer;

  /**
   * Stores the views as given without checking them; only bind guarantees they are non-null and
   * all found under one root.
   */
  public SelnotiaShenLunAnswerHistoryItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout content, @NonNull ImageView expandCollapse,
      @NonNull RecyclerView recycleView, @NonNull TextView title,
      @NonNull RelativeLayout titleContainer) {
    this.rootView = rootView;
    this.content = content;
    this.expandCollapse = expandCollapse;
    this.recycleView = recycleView;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaShenLunAnswerHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaShenLunAnswerHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from the parent while still
    // returning the item root itself; with true it would return the parent, and bind would be
    // handed the wrong view.
    View root = inflater.inflate(R.layout.selnotia__shen_lun_answer_history_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaShenLunAnswerHistoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first missing view.
    String missingId;
    missingId: {
      missingId = "content";
      // Here content is a LinearLayout, not the TextView that the same ID resolves to in the plain
      // answer item layout.
      LinearLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      missingId = "expandCollapse";
      ImageView expandCollapse = rootView.findViewById(R.id.expand_collapse);
      if (expandCollapse == null) {
        break missingId;
      }

      missingId = "recycleView";
      RecyclerView recycleView = rootView.findViewById(R.id.recycleView);
      if (recycleView == null) {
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

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new SelnotiaShenLunAnswerHistoryItemBinding((FrameLayout) rootView, content,
          expandCollapse, recycleView, title, titleContainer);
    }
    // Reached only through a break, so missingId holds the last name assigned: a missing
    // expand_collapse view gives "Missing required view with ID: expandCollapse", the field name
    // rather than the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
