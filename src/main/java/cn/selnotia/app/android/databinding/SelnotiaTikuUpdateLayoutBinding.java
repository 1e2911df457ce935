package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import cn.selnotia.app.android.R;

/**
 * Binding for selnotia__tiku_update_layout: its root and the views found by id under it.
 */
public final class SelnotiaTikuUpdateLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final TextView tvTikuUpdateNotice;

  public SelnotiaTikuUpdateLayoutBinding(@NonNull View rootView, @NonNull ImageView ivGif, @NonNull TextView tvTikuUpdateNotice) {
    this.rootView = rootView;
    this.ivGif = ivGif;
    this.tvTikuUpdateNotice = tvTikuUpdateNotice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaTikuUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaTikuUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__tiku_update_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaTikuUpdateLayoutBinding bind(@NonNull View rootView) {
    ImageView ivGif = rootView.findViewById(R.id.iv_gif);
    if (ivGif == null) {
      throw new NullPointerException("Missing required view with ID: ivGif");
    }
    TextView tvTikuUpdateNotice = rootView.findViewById(R.id.tv_tiku_update_notice);
    if (tvTikuUpdateNotice == null) {
      throw new NullPointerException("Missing required view with ID: tvTikuUpdateNotice");
    }
    return new SelnotiaTikuUpdateLayoutBinding((View) rootView, ivGif, tvTikuUpdateNotice);
  }
}
