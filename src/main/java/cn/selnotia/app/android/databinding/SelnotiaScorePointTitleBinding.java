/*
 * Holds the three text views of the score-point title layout: content, source and title. inflate
 * builds the tree and passes its root to bind, which resolves each view by ID in a fixed order. A
 * missing child stops binding with a NullPointerException that names its field.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

/**
 * Binding for R.layout.selnotia__score_point_title, whose root is a RelativeLayout; getRoot and the
 * cast in bind both depend on that type.
 */
public final class SelnotiaScorePointTitleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTitle;

  public SelnotiaScorePointTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvContent, @NonNull TextView tvSource, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvSource = tvSource;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaScorePointTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaScorePointTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is the RelativeLayout itself; parent only
    // lends layout params.
    View root = inflater.inflate(R.layout.selnotia__score_point_title, parent, false);
    // Attaching calls addView on parent, so parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order content, source, title, so with tv_content and tv_title both absent
   * only "tvContent" is reported.
   */
  @NonNull
  public static SelnotiaScorePointTitleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    // Any break leaves this block before the return, landing on the throw below.
    missingId: {
      id = R.id.tv_content;
      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_source;
      missingId = "tvSource";
      TextView tvSource = rootView.findViewById(id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three views were found.
      return new SelnotiaScorePointTitleBinding((RelativeLayout) rootView, tvContent, tvSource,
          tvTitle);
    }
    // Example: a layout lacking tv_source yields "Missing required view with ID: tvSource" after
    // tvContent was found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
