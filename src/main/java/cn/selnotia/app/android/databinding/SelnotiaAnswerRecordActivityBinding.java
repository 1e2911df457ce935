/*
 * Provides typed references to the views of selnotia__answer_record_activity. The inflate
 * overloads build the tree and hand it to bind. bind resolves six children by ID in a fixed order,
 * from back through tvSubmit, and builds the binding only if all of them are found, so a returned
 * object always has its full set. Nothing is computed after construction: getRoot and the public
 * fields just expose the stored views.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.core.widget.StateLayout;
import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__answer_record_activity, with a FrameLayout root holding the title bar, the
 * list and the state layout.
 */
public final class SelnotiaAnswerRecordActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final ImageView setting;

  /**
   * bind only requires a view of the imported StateLayout type under R.id.state_layout; anything
   * else fails the typed assignment.
   */
  @NonNull
  public final StateLayout stateLayout;

  /**
   * titleBar is a second FrameLayout found by ID under the root; the root itself is the view
   * passed to bind.
   */
  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TextView tvSubmit;

  public SelnotiaAnswerRecordActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView recycleView, @NonNull ImageView setting,
      @NonNull StateLayout stateLayout, @NonNull FrameLayout titleBar, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.back = back;
    this.recycleView = recycleView;
    this.setting = setting;
    this.stateLayout = stateLayout;
    this.titleBar = titleBar;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaAnswerRecordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root comes back detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaAnswerRecordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the FrameLayout root is what gets returned and bound, whatever
    // attachToParent is; addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.selnotia__answer_record_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaAnswerRecordActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    String missingId;
    // If R.id.state_layout is missing, back, recycleView and setting have already been found,
    // missingId is stateLayout, and titleBar and tvSubmit are never searched.
    missingId: {
      missingId = "back";
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "recycleView";
      RecyclerView recycleView = rootView.findViewById(R.id.recycleView);
      if (recycleView == null) {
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

      missingId = "tvSubmit";
      TextView tvSubmit = rootView.findViewById(R.id.tv_submit);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast requires the root of the tree to be a FrameLayout, or a ClassCastException
      // follows.
      return new SelnotiaAnswerRecordActivityBinding((FrameLayout) rootView, back, recycleView, setting,
          stateLayout, titleBar, tvSubmit);
    }
    // Only the break path reaches this line, so missingId names the field of the first view that
    // was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
