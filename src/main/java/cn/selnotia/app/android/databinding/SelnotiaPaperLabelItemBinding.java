package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__paper_label_item: its root and the views found by id under it.
 */
public final class SelnotiaPaperLabelItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvCount;

  public SelnotiaPaperLabelItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaPaperLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaPaperLabelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__paper_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaPaperLabelItemBinding bind(@NonNull View rootView) {
    TextView tvName = rootView.findViewById(R.id.tv_name);
    if (tvName == null) {
      throw new NullPointerException("Missing required view with ID: tvName");
    }
    TextView tvCount = rootView.findViewById(R.id.tv_count);
    if (tvCount == null) {
      throw new NullPointerException("Missing required view with ID: tvCount");
    }
    return new SelnotiaPaperLabelItemBinding((LinearLayout) rootView, tvName, tvCount);
  }
}
