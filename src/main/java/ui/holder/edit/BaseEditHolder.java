/*
 * Base presenter for editor rows: it passes the view to BasePresenter2 and also keeps it in a
 * public field that subclasses read.
 */
package ui.holder.edit;

import app.owners.publish.edit.view.EditViewHolder;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.owners.publish.advance.model.ISaturnBaseModel;

public abstract class BaseEditHolder<V extends EditViewHolder, M extends ISaturnBaseModel> extends BasePresenter2<V, M> {
  public V view;

  public BaseEditHolder(V view) {
    super(view);
    this.view = view;
  }

}
