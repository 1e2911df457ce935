/*
 * Binds the lecture room layout: three image views and a SectionTitleView under a LinearLayout
 * root. The inflate overloads produce the tree and delegate to bind, which checks iv_image_1,
 * iv_image_2, iv_image_3 and stv_lecture_room in that order. It constructs the binding only when
 * all four exist. Fields are final, so each binding stays tied to the views of the tree it was
 * bound to.
 */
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
import cn.selnotia.app.android.widget.SectionTitleView;

public final class SelnotiaLectureRoomLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The three image views are separate fields rather than a collection, so code that loops over
   * them has to list ivImage1 to ivImage3 itself.
   */
  @NonNull
  public final ImageView ivImage1;

  @NonNull
  public final ImageView ivImage2;

  @NonNull
  public final ImageView ivImage3;

  @NonNull
  public final SectionTitleView stvLectureRoom;

  public SelnotiaLectureRoomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivImage1, @NonNull ImageView ivImage2, @NonNull ImageView ivImage3,
      @NonNull SectionTitleView stvLectureRoom) {
    this.rootView = rootView;
    this.ivImage1 = ivImage1;
    this.ivImage2 = ivImage2;
    this.ivImage3 = ivImage3;
    this.stvLectureRoom = stvLectureRoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelnotiaLectureRoomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelnotiaLectureRoomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selnotia__lecture_room_layout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelnotiaLectureRoomLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String id;
    // Example: a layout with iv_image_1 and iv_image_3 but no iv_image_2 passes the first check,
    // fails the second and throws with "ivImage2", never looking up the third image or the title.
    missingId: {
      ImageView ivImage1 = rootView.findViewById(R.id.iv_image_1);
      if (ivImage1 == null) {
        id = "ivImage1";
        break missingId;
      }

      ImageView ivImage2 = rootView.findViewById(R.id.iv_image_2);
      if (ivImage2 == null) {
        id = "ivImage2";
        break missingId;
      }

      ImageView ivImage3 = rootView.findViewById(R.id.iv_image_3);
      if (ivImage3 == null) {
        id = "ivImage3";
        break missingId;
      }

      SectionTitleView stvLectureRoom = rootView.findViewById(R.id.stv_lecture_room);
      if (stvLectureRoom == null) {
        id = "stvLectureRoom";
        break missingId;
      }

      // The root is cast, not looked up, so bind must receive the layout's own root LinearLayout
      // rather than a container holding it.
      return new SelnotiaLectureRoomLayoutBinding((LinearLayout) rootView, ivImage1, ivImage2, ivImage3,
          stvLectureRoom);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
