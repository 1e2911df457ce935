/*
 * Binds the main activity title bar, whose views are inflated straight into a caller-supplied
 * parent rather than under a root of their own. The only inflate overload requires that parent,
 * adds the layout to it, and binds against the parent. So getRoot returns the parent, and the
 * lookups search all of its descendants. bind fails with a NullPointerException naming leftIcon,
 * messageCenterView or title, whichever is missing first.
 */
package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cn.callalin.android.message.view.MessageCenterView;
import cn.selnotia.app.android.R;

public final class SelnotiaMainActivityTitleBarBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container the views were inflated into, not a view
   * from this layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final MessageCenterView messageCenterView;

  @NonNull
  public final TextView title;

  public SelnotiaMainActivityTitleBarBinding(@NonNull View rootView, @NonNull ImageView leftIcon,
      @NonNull MessageCenterView messageCenterView, @NonNull TextView title) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.messageCenterView = messageCenterView;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaMainActivityTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so this check fails early with the message
    // "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent at once, so no attachToParent
    // flag or parentless overload is offered.
    inflater.inflate(R.layout.selnotia__main_activity_title_bar, parent);
    // bind receives the parent itself, so no cast is needed and the binding's root is that parent.
    return bind(parent);
  }

  @NonNull
  public static SelnotiaMainActivityTitleBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    missingId: {
      ImageView leftIcon = rootView.findViewById(R.id.left_icon);
      if (leftIcon == null) {
        id = "leftIcon";
        break missingId;
      }

      MessageCenterView messageCenterView = rootView.findViewById(R.id.message_center_view);
      if (messageCenterView == null) {
        id = "messageCenterView";
        break missingId;
      }

      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        id = "title";
        break missingId;
      }

      // rootView is passed through unchanged, which is why the root field can be any View.
      return new SelnotiaMainActivityTitleBarBinding(rootView, leftIcon, messageCenterView, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
