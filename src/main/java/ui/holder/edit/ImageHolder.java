/*
 * Presents one image row: it shows the picture and its description and turns taps into one of
 * three actions. With no image yet, a tap on the picture or the description opens the picker to
 * fill this row; otherwise a tap on the description opens a text editor and a tap on the picture
 * opens a viewer over all images in the list.
 */
package ui.holder.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.debug.tools.ImageLoader;
import app.owners.publish.edit.EditTextFragment;
import app.owners.publish.edit.view.ImageViewHolder;
import app.base.android.core.result.ActivityResultCallback;
import app.base.android.core.result.ActivityResultHelper;
import app.core.util.CollectionUtils;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.owners.publish.advance.model.AbsEditBaseModel;
import cn.callalin.android.saturn.owners.publish.advance.model.EditImageModel;
import cn.callalin.android.saturn.sdk.model.ImageData;

import java.util.ArrayList;
import java.util.List;

public class ImageHolder extends EditPermissionHolder<ImageViewHolder, EditImageModel> {

  public ImageHolder(ImageViewHolder view, CountLimiter limit, EditCallback callback, RecyclerPresenterAdapter adapter) {
    super(view, limit, callback, adapter);
  }

  @Override
  public void bindContent(EditImageModel model) {
    // The empty case also clears the drawable so a recycled row does not keep showing the previous
    // picture.
    if (TextUtils.isEmpty(model.url)) {
      super.view.descriptionView.setHint("选择一张图片，记录一刻心情");
      super.view.imageView.setImageDrawable(null);
    } else {
      super.view.descriptionView.setHint("描述这张图片背后的故事");
      ImageLoader.displayImageNoPlaceholder(super.view.imageView,model.url);
    }
    super.view.descriptionView.setText(model.description);
    super.view.descriptionView.setOnClickListener(this);
    super.view.imageView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // The shared handling runs first; the delete button needs nothing more.
    super.onClick(v);
    if (v == super.view.deleteButton) {
      return;
    }
    final EditImageModel model = getModel();
    int index = model.dataList.indexOf(model);
    // An empty row replaces itself: isReplace is true and the target is its own index, found
    // through indexOf.
    if (TextUtils.isEmpty(model.url)) {
      pickImages(index, true);
      return;
    }

    if (v == super.view.descriptionView) {
      editDescription();
    } else if (v == super.view.imageView && CollectionUtils.isNotEmpty(model.dataList)) {
      // Builds the gallery from image rows that have a url, so position counts only those: for
      // rows [title, image a, text, empty image, image b], tapping b gives gallery [a, b] and
      // position 1. If the same url appears twice, the last match wins.
      final List<ImageData> imageDataList = new ArrayList<>();
      int count = 0;
      int position = 0;
      for (int i = 0; i < model.dataList.size(); i++) {
        AbsEditBaseModel data = model.dataList.get(i);
        if (data.type == AbsEditBaseModel.Type.Edit_Image) {
          EditImageModel imageModel = (EditImageModel) data;
          if (!TextUtils.isEmpty(imageModel.url)) {
            String imageUrl = imageModel.url;
            imageDataList.add(new ImageData(imageUrl));
            if (imageUrl.equals(model.url)) {
              position = count;
            }
            count++;
          }
        }
      }
      ShowPhotoActivity.launchWithImages(position, imageDataList);
    }
  }

  @Override
  public boolean onLongClick(View v) {
    return false;
  }

  /**
   * Opens the shared text editor seeded with the current description; the result is written to the
   * model read when it arrives, then the row is rebound to show it.
   */
  public final void editDescription() {
    EditImageModel m = getModel();
    final Bundle arguments = EditTextFragment.newInstance(m.description);
    Intent intent = FragmentContainerActivity.buildIntent(
            (Context) CallalinConfig.getCurrentActivity(), EditTextFragment.class,
            "编辑文字",
            arguments);
    ActivityResultHelper.from(CallalinConfig.getCurrentActivity()).startActivityForResult(intent, 1000, new ActivityResultCallback() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
          EditImageModel model = getModel();
          model.description = data.getStringExtra("key_edit_text");
          rebind();
        }
      }
    });
  }
}
