/*
 * Row presenter with no content of its own; clicks and long clicks are ignored, so the shared
 * click handling in the base class does not run here.
 */
package ui.holder.edit;

import android.view.View;

import app.owners.publish.edit.view.DefaultViewHolder;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import cn.callalin.android.saturn.owners.publish.advance.model.AbsEditBaseModel;

public class ParagraphHolder extends EditItemHolder<DefaultViewHolder, AbsEditBaseModel> {

  public ParagraphHolder(DefaultViewHolder view, CountLimiter limit, EditCallback callback, RecyclerPresenterAdapter adapter) {
    super(view, limit, callback, adapter);
  }

  @Override
  public void bindContent(AbsEditBaseModel absEditBaseModel) {
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public boolean onLongClick(View v) {
    return false;
  }

}
