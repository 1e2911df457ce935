/*
 * Presents the title row as a live text field whose changes are written straight into the model,
 * with a counter of characters left.
 */
package ui.holder.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.owners.publish.edit.view.TitleViewHolder;
import app.core.util.StringUtils;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import cn.callalin.android.saturn.owners.publish.advance.model.EditTitleModel;

public class TitleHolder extends EditPermissionHolder<TitleViewHolder, EditTitleModel> {

   /**
    * The watcher from the last bind, kept so it can be detached before the next one.
    */
   private TextWatcher watcher;

   public TitleHolder(TitleViewHolder view, CountLimiter limit, EditCallback callback, RecyclerPresenterAdapter adapter) {
      super(view, limit, callback, adapter);
   }

   @Override
   public void bindContent(final EditTitleModel model){
      // Removing the old watcher first stops setText below from writing this text into the
      // previous model.
      if (watcher != null) {
         super.view.titleEdit.removeTextChangedListener(watcher);
      }
      super.view.titleEdit.setText(model.text);
      // The cursor goes to the end and the counter shows maxCount minus length, e.g. 30 and 12
      // give 18; for empty text the counter is left unchanged.
      if (StringUtils.isNotEmpty(model.text)){
         super.view.titleEdit.setSelection(model.text.length());
         super.view.countView.setText(""+(model.maxCount - model.text.length()));
      }
      // Each bind makes a watcher tied to this model, updating the counter and model.text after
      // every edit.
      watcher = new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }

         @Override
         public void afterTextChanged(Editable s) {
            TitleHolder.this.view.countView.setText(""+(model.maxCount - s.length()));
            model.text = s.toString();
         }
      };
      super.view.titleEdit.addTextChangedListener(watcher);
   }

   @Override
   public boolean onLongClick(View v) {
      return false;
   }
}
