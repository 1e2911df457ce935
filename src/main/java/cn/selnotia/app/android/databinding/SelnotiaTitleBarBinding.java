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
 * Binding for selnotia__title_bar: its root and the views found by id under it.
 */
public final class SelnotiaTitleBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView title;

  public SelnotiaTitleBarBinding(@NonNull View rootView, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge: its views go straight into parent, which becomes the root.
   */
  @NonNull
  public static SelnotiaTitleBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.selnotia__title_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static SelnotiaTitleBarBinding bind(@NonNull View rootView) {
    ImageView leftIcon = rootView.findViewById(R.id.left_icon);
    if (leftIcon == null) {
      throw new NullPointerException("Missing required view with ID: leftIcon");
    }
    ImageView rightIcon = rootView.findViewById(R.id.right_icon);
    if (rightIcon == null) {
      throw new NullPointerException("Missing required view with ID: rightIcon");
    }
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: title");
    }
    return new SelnotiaTitleBarBinding(rootView, leftIcon, rightIcon, title);
  }
}
