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
 * Binding for selnotia__title_bar_with_right_text: its root and the views found by id under it.
 */
public final class SelnotiaTitleBarWithRightTextBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView title;

  public SelnotiaTitleBarWithRightTextBinding(@NonNull View rootView, @NonNull ImageView leftIcon, @NonNull TextView rightText, @NonNull TextView title) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightText = rightText;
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
  public static SelnotiaTitleBarWithRightTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.selnotia__title_bar_with_right_text, parent);
    return bind(parent);
  }

  @NonNull
  public static SelnotiaTitleBarWithRightTextBinding bind(@NonNull View rootView) {
    ImageView leftIcon = rootView.findViewById(R.id.left_icon);
    if (leftIcon == null) {
      throw new NullPointerException("Missing required view with ID: leftIcon");
    }
    TextView rightText = rootView.findViewById(R.id.right_text);
    if (rightText == null) {
      throw new NullPointerException("Missing required view with ID: rightText");
    }
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: title");
    }
    return new SelnotiaTitleBarWithRightTextBinding(rootView, leftIcon, rightText, title);
  }
}
