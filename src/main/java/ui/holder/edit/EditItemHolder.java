/*
 * Shared presenter logic for one row of a post editor, where each row model carries a dataList
 * whose positions are reported to the RecyclerView adapter. bind stores the model as a tag on the
 * menu view, and click handlers recover it through getModel, so they act on the model the row
 * holds at click time. Delete, move and add-text change that list, tell the adapter about the
 * exact change, and report through EditCallback. Image picks go through an activity result and end
 * in the onPermissionResult hook.
 */
package ui.holder.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.owners.publish.edit.view.EditItemViewHolder;
import app.base.android.core.result.ActivityResultCallback;
import app.base.android.core.result.ActivityResultHelper;
import app.core.util.ToastUtils;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.publish.OwnerNewTopicActivity;
import cn.callalin.android.saturn.owners.publish.advance.model.AbsEditBaseModel;
import cn.callalin.android.saturn.owners.publish.advance.model.EditParagraphModel;
import cn.callalin.android.saturn.owners.publish.advance.widget.AddMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class EditItemHolder<V extends EditItemViewHolder, M extends AbsEditBaseModel> extends BaseEditHolder<V, M>
     implements AddMenuView.Callback, View.OnClickListener, View.OnLongClickListener {

  /**
   * Gives the remaining text and image allowance; onAddText and pickImages stop with a dialog when
   * the allowance is zero or less.
   */
  public final CountLimiter limit;
  /**
   * Told about list changes through notifyChanged, which skips it when null; it also decides
   * whether the move arrows show.
   */
  public final EditCallback callback;
  /**
   * Receives the insert, remove and move notifications; each one follows the matching change to
   * dataList so positions line up.
   */
  public final RecyclerPresenterAdapter<AbsEditBaseModel> adapter;

  /**
   * onChanged runs after a row is deleted or a text row is added, and the two canMove checks set
   * arrow visibility in bindMoveDown and bindMoveUp.
   */
  public interface EditCallback {
    void onChanged();

    boolean canMoveDown(AbsEditBaseModel m);

    boolean canMoveUp(AbsEditBaseModel m);
  }

  public interface CountLimiter {
    //还可以添加的文本数目
    int getRemainingText();

    //还可以添加的图片数目
    int getRemainingImages();
  }

  public EditItemHolder(V view, CountLimiter limit, EditCallback callback, RecyclerPresenterAdapter adapter) {
    super(view);
    this.limit = limit;
    this.callback = callback;
    this.adapter = adapter;

  }

  /**
   * Every click first closes any open add menus; subclasses must call this so the delete button
   * keeps working.
   */
  @CallSuper
  @Override
  public void onClick(View v) {
    AddMenuView.closeAll();
    if (v == super.view.deleteButton) {
      showDeleteDialog();
    }
  }

  /**
   * The model argument is unused: the delete dialog reads the model from the tag when it opens.
   */
  public final void bindDelete(M data) {
    super.view.deleteButton.setOnClickListener(this);
  }

  /**
   * INVISIBLE keeps the button's space so the row layout does not shift, and clearing the listener
   * stops a hidden arrow from moving the row; the listener reads the model from the tag when
   * clicked, not the bound argument.
   */
  public final void bindMoveDown(M model) {
    if (callback.canMoveDown(model)) {
      super.view.moveDownButton.setVisibility(View.VISIBLE);
      super.view.moveDownButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
          final M data = getModel();
          EditItemHolder.this.moveItem(data, true);
        }
      });
    } else {
      super.view.moveDownButton.setVisibility(View.INVISIBLE);
      super.view.moveDownButton.setOnClickListener(null);
    }
  }

  public final void bindMoveUp(M model) {
    if (callback.canMoveUp(model)) {
      super.view.moveUpButton.setVisibility(View.VISIBLE);
      super.view.moveUpButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
          final M data = getModel();
          EditItemHolder.this.moveItem(data, false);
        }
      });
    } else {
      super.view.moveUpButton.setVisibility(View.INVISIBLE);
      super.view.moveUpButton.setOnClickListener(null);
    }
  }

  /**
   * The model tag is set first so getModel returns this model for any later lookup, and the menu
   * is opened or closed last, after the rest of the row is bound; showMenu and openMenu come from
   * the model, so a recycled row shows the state of the model it now holds.
   */
  @CallSuper
  @Override
  public void bind(final M model) {
    super.view.menu.setTag(R.id.saturn__tag_edit_data, model);
    super.view.itemContainer.setOnLongClickListener(this);
    if (model.showMenu) {
      super.view.menu.setVisibility(View.VISIBLE);
    } else {
      super.view.menu.setVisibility(View.INVISIBLE);
    }
    super.view.menu.setCallback(this);
    super.view.setDragged(model.isDragged);
    bindMoveDown(model);
    bindMoveUp(model);
    bindDelete(model);
    bindContent(model);
    if (model.openMenu) {
      super.view.menu.open();
    } else {
      super.view.menu.close(false);
    }
  }

  /**
   * Returns whatever bind last stored on the menu tag; before the first bind this is null.
   */
  @SuppressWarnings("unchecked")
  public M getModel() {
    return (M) super.view.menu.getTag(R.id.saturn__tag_edit_data);
  }

  /**
   * Re-applies the stored model to the views, as the edit callbacks do after changing one of its
   * fields.
   */
  public void rebind() {
    M model = getModel();
    bind(model);
  }

  //各个子类重写自己实现
  public abstract void bindContent(M model);

  /**
   * The model is captured when the dialog opens, so confirming deletes the row that was shown even
   * if the view is rebound meanwhile.
   */
  public final void showDeleteDialog() {
    final M current = getModel();

    new AlertDialog.Builder(CallalinConfig.getCurrentActivity())
            .setMessage("确定删除吗?")
            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The position is found by identity before removal because notifyItemRemoved needs
                // it and it is gone afterwards; if the model is not found, index stays -1 and the
                // adapter is not notified.
                int index = -1;
                for (int i = 0; i < current.dataList.size(); i++) {
                  AbsEditBaseModel data = current.dataList.get(i);
                  if (current == data) {
                    index = i;
                    break;
                  }
                }

                current.dataList.remove(current);

                if (index >= 0) {
                  adapter.notifyItemRemoved(index);
                }
                EditItemHolder.this.notifyChanged();
              }
            })
            .setNegativeButton("取消", null)
            .create().show();
  }

  public void notifyChanged() {
    if (callback != null) {
      callback.onChanged();
    }
  }

  /**
   * Clears the flag so the next bind calls close instead of reopening the menu.
   */
  @Override
  public void onClose() {
    AbsEditBaseModel d = getModel();
    d.openMenu = false;
  }

  @Override
  public boolean onLongClick(View v) {
    return false;
  }

  @Override
  public void onOpen() {


  }

  /**
   * Inserts an empty paragraph just below this row. The index defaults to the last position so
   * that, if this model is not found, the increment appends at the end: with 5 rows and the model
   * at 2 the paragraph goes to 3, and if it is not found it goes to 5.
   */
  @Override
  public void onAddText() {
    int remainingText = limit.getRemainingText();
    if (remainingText <= 0) {
      new AlertDialog.Builder(CallalinConfig.getCurrentActivity())
              .setMessage("文字数量已达最大数量，不能再添加啦")
              .setPositiveButton("确定", null)
              .create().show();
      return;
    }
    final M model = getModel();
    int index = model.dataList.size() - 1;
    for (int i = 0; i < model.dataList.size(); i++) {
      AbsEditBaseModel data = model.dataList.get(i);
      if (model == data) {
        index = i;
        break;
      }
    }
    index++;

    //insert a text paragraph
    EditParagraphModel newOne = new EditParagraphModel();
    // The new paragraph carries the same list reference, so its own holder can find its position
    // there later.
    newOne.dataList = model.dataList;
    List<AbsEditBaseModel> dataList = getModel().dataList;
    dataList.add(index, newOne);
    adapter.notifyItemInserted(index);
    if (CallalinConfig.getCurrentActivity() instanceof OwnerNewTopicActivity) {
      ((OwnerNewTopicActivity) CallalinConfig.getCurrentActivity()).showAdvanceInfo();
    }
    notifyChanged();
  }

  /**
   * Static entry point for callers that hold a raw holder; it forwards to moveItem.
   */
  public static void dispatchMove(EditItemHolder holder, AbsEditBaseModel data, boolean isDown) {
    holder.moveItem(data, isDown);
  }

  /**
   * Moves the row one step by adjacent swaps; since to is always from plus or minus one, each loop
   * runs once, e.g. moving down from 2 gives to 3 and one swap of 2 and 3. The arrows that call it
   * only appear when canMoveDown or canMoveUp allows the step.
   */
  public final void moveItem(M model, boolean isDown) {
    int from = -1;
    for (int i = 0; i < model.dataList.size(); i++) {
      AbsEditBaseModel data = model.dataList.get(i);
      if (model == data) {
        from = i;
        break;
      }
    }
    int to = isDown ? from + 1 : from - 1;
    List<AbsEditBaseModel> dataList = model.dataList;
    if (from < to) {
      for (int i = from; i < to; i++) {
        Collections.swap(dataList, i, i + 1);
      }
    } else {
      for (int i = from; i > to; i--) {
        Collections.swap(dataList, i, i - 1);
      }
    }
    adapter.notifyItemMoved(from, to);
    ToastUtils.post(new Runnable() {
      @Override
      public void run() {

      }
    });
  }


  /**
   * @param location   图片位置
   * @param isReplace  true: 替换；false: 插入
   */
  public void pickImages(final int location, final boolean isReplace) {
    // The remaining count also caps how many pictures the picker may return, through the
    // image_select_count extra.
    final int remainingImages = this.limit.getRemainingImages();
    if (remainingImages <= 0) {
      new AlertDialog.Builder(CallalinConfig.getCurrentActivity())
              .setMessage("图片数量已达最大数量，不能再添加啦")
              .setPositiveButton("确定", null)
              .create().show();
      return;
    }

    M model = getModel();
    int index = model.dataList.size() - 1;
    for (int i = 0; i < model.dataList.size(); i++) {
      AbsEditBaseModel data = model.dataList.get(i);
      if (model == data) {
        index = i;
        break;
      }
    }
    index++;

    // A location of -1 means insert right after this row, found the same way as in onAddText; any
    // other location is used as given, as ImageHolder does with its own index when replacing.
    final int targetIndex = location > -1 ? location : index;
    Intent intent = new Intent(CallalinConfig.getCurrentActivity(), SelectImageActivity.class);
    intent.putExtra("image_select_count", remainingImages);
    // The activity is captured now and handed to onPermissionResult when the picker answers.
    final Activity activity = CallalinConfig.getCurrentActivity();
    ActivityResultHelper.from(CallalinConfig.getCurrentActivity()).startActivityForResult(intent, 1000, new ActivityResultCallback() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick continues; the selected paths come from the image_selected extra.
        if (resultCode != Activity.RESULT_OK) {
          return;
        }
        ArrayList<String> selectImages = data.getStringArrayListExtra("image_selected");
        EditItemHolder.this.onPermissionResult(activity, targetIndex, selectImages, isReplace);
      }
    });

  }

  //选好图片返回之后调用
  public void onPermissionResult(Activity activity, int index, List<String> selectImages, boolean isReplace) {

  }

  /**
   * Adds pictures after this row rather than replacing one, hence location -1 and isReplace false.
   */
  @Override
  public void onAddImage() {
    pickImages(-1, false);
  }

}
