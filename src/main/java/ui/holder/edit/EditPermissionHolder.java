/*
 * Row presenter that hands picked images to an ImageUploader built for the row's activity and
 * adapter; the adapter must be an EditAdapter for the cast to succeed.
 */
package ui.holder.edit;

import android.app.Activity;

import app.owners.publish.edit.EditAdapter;
import app.owners.publish.edit.upload.ImageUploader;
import app.owners.publish.edit.view.EditItemViewHolder;
import app.core.ActivityUtils;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import cn.callalin.android.saturn.owners.publish.advance.model.AbsEditBaseModel;

import java.util.List;

public abstract class EditPermissionHolder<V extends EditItemViewHolder, M extends AbsEditBaseModel> extends EditItemHolder<V, M> {

  public ImageUploader helper;

  public EditPermissionHolder(V view, CountLimiter limit, EditCallback callback, RecyclerPresenterAdapter adapter) {
    super(view, limit, callback, adapter);
    this.helper = new ImageUploader(ActivityUtils.getActivity(view.getView()), (EditAdapter) adapter);
  }

  @Override
  public void onPermissionResult(Activity activity, int index, List<String> selectImages, boolean isReplace) {
    super.onPermissionResult(activity, index, selectImages, isReplace);
    // Runs the empty base hook first, then passes the target index, paths and replace flag to the
    // uploader.
    helper.onPermissionResult(index, selectImages, isReplace);
  }
}
