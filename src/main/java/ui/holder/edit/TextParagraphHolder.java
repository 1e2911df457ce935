/*
 * Presents a text paragraph row; tapping the row opens a full-screen text editor, and the returned
 * text replaces the paragraph before the row is rebound.
 */
package ui.holder.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.owners.publish.edit.EditTextFragment;
import app.owners.publish.edit.view.ParagraphViewHolder;
import app.base.android.core.result.ActivityResultCallback;
import app.base.android.core.result.ActivityResultHelper;
import app.core.util.StringUtils;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.owners.publish.advance.model.EditParagraphModel;

public class TextParagraphHolder extends EditPermissionHolder<ParagraphViewHolder, EditParagraphModel> {

  public TextParagraphHolder(ParagraphViewHolder view, CountLimiter limit, EditCallback callback, RecyclerPresenterAdapter adapter) {
    super(view, limit, callback, adapter);
  }

  @Override
  public void bindContent(EditParagraphModel model) {
    // Null or empty text is shown as an empty string so a recycled view drops the text of its
    // previous model.
    if (model.text == null || !StringUtils.isNotEmpty(model.text)){
      super.view.textView.setText("");
    }else{
      super.view.textView.setText(model.text);
    }
    super.view.itemContainer.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // The base handles menu closing and delete; any tap on the row container then opens the
    // editor.
    super.onClick(v);
    if (v == super.view.itemContainer) {
      editText();
    }
  }

  @Override
  public boolean onLongClick(View v) {
    return false;
  }

  public final void editText() {
    EditParagraphModel m = getModel();
    final Bundle arguments = EditTextFragment.newInstance(m.text);
    Intent intent = FragmentContainerActivity.buildIntent(
            (Context) CallalinConfig.getCurrentActivity(), EditTextFragment.class,
            "编辑文字",
            arguments);
    // Request code 1000 is checked again in the callback, and the model is read from the tag when
    // the result arrives, so the text goes to the row's current model.
    ActivityResultHelper.from(CallalinConfig.getCurrentActivity()).startActivityForResult(intent, 1000, new ActivityResultCallback() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
          String text = data.getStringExtra("key_edit_text");
          EditParagraphModel model = getModel();
          model.text = text;
          rebind();
        }
      }
    });
  }

}
