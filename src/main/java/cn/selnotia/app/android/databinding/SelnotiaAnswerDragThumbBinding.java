package cn.selnotia.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.selnotia.app.android.R;

/**
 * View binding for selnotia__answer_drag_thumb, with a LinearLayout root holding the drag line, the
 * thumb image and a nested thumb layout.
 */
public final class SelnotiaAnswerDragThumbBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View dragLine;

  @NonNull
  public final ImageView dragThumb;

  @NonNull
  public final LinearLayout selnotiaDraggableThumbLayout;

  public SelnotiaAnswerDragThumbBinding(@NonNull LinearLayout rootView, @NonNull View dragLine,
      @NonNull ImageView dragThumb, @NonNull LinearLayout selnotiaDraggableThumbLayout) {
    this.rootView = rootView;
    this.dragLine = dragLine;
    this.dragThumb = dragThumb;
    this.selnotiaDraggableThumbLayout = selnotiaDraggableThumbLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaAnswerDragThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaAnswerDragThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always sees the layout root. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.selnotia__answer_drag_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaAnswerDragThumbBinding bind(@NonNull View rootView) {
    // Lookups run in field order, and the exception names only the first view that was not found.
    String missingId;
    missingId: {
      missingId = "dragLine";
      View dragLine = rootView.findViewById(R.id.drag_line);
      if (dragLine == null) {
        break missingId;
      }

      missingId = "dragThumb";
      ImageView dragThumb = rootView.findViewById(R.id.drag_thumb);
      if (dragThumb == null) {
        break missingId;
      }

      missingId = "selnotiaDraggableThumbLayout";
      LinearLayout selnotiaDraggableThumbLayout = rootView.findViewById(R.id.selnotia__draggable_thumb_layout);
      if (selnotiaDraggableThumbLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. selnotiaDraggableThumbLayout is
      // looked up by its own ID under that root, and the lookup does not depend on it being a
      // different view.
      return new SelnotiaAnswerDragThumbBinding((LinearLayout) rootView, dragLine, dragThumb,
          selnotiaDraggableThumbLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
