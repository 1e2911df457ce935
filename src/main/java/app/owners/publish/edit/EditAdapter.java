/*
 * Backs a RecyclerView editor that holds a title, text paragraphs and images as one list of
 * models. The adapter creates that list and hands the same list to its drag callback, so moves
 * made during a drag reorder the adapter's data directly. Each model's view type is the ordinal of
 * its type. createView and createPresenter map the same ordinal to a matching view and presenter
 * pair, and use a default pair for any other type. Every presenter receives the shared quota and
 * move-rule objects, so each item checks remaining quotas and allowed moves against the current
 * list.
 */
package app.owners.publish.edit;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.framework.mvp.ItemView;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import ui.holder.edit.BaseEditHolder;
import ui.holder.edit.EditItemHolder;
import ui.holder.edit.ImageHolder;
import ui.holder.edit.ParagraphHolder;
import ui.holder.edit.TextParagraphHolder;
import ui.holder.edit.TitleHolder;
import ui.itemtouch.DragItemTouchHelper;
import app.owners.publish.edit.view.DefaultViewHolder;
import app.owners.publish.edit.view.EditViewHolder;
import app.owners.publish.edit.view.ImageViewHolder;
import app.owners.publish.edit.view.ParagraphViewHolder;
import app.owners.publish.edit.view.TitleViewHolder;

import cn.callalin.android.saturn.owners.publish.advance.model.AbsEditBaseModel;

import java.util.ArrayList;
import java.util.List;

public class EditAdapter<M extends AbsEditBaseModel> extends RecyclerPresenterAdapter<M> {

    /**
     * Computes remaining image and text quotas from the live list. It is set last in the
     * constructor, but limits reads it only when a method is called.
     */
    public final EditLimitCounter limitCounter;
    /**
     * Drag helper attached to the RecyclerView passed to the constructor; its callback edits the
     * same list this adapter shows.
     */
    public final DragItemTouchHelper touchHelper;

    /**
     * Recomputes by scanning all items on every call, so the result reflects any edits since the
     * last call. Example: with 3 images in the list, getRemainingImages returns 197.
     */
    public EditItemHolder.CountLimiter limits = new EditItemHolder.CountLimiter() {
        @Override
        public int getRemainingImages() {
            return limitCounter.remainingImageSlots(items);
        }

        @Override
        public int getRemainingText() {
            return limitCounter.remainingTextChars(items);
        }
    };
    /**
     * Move rules shared by all presenters; onChanged does nothing.
     */
    public EditItemHolder.EditCallback swapRules = new EditItemHolder.EditCallback() {
        @Override
        public boolean canMoveUp(AbsEditBaseModel model) {
            // Needs at least three items and compares by reference; the model at index 0 can never
            // move, and the one at index 1 cannot go above it.
            return items.size() >= 3 && model != items.get(0) && model != items.get(1);
        }

        @Override
        public boolean canMoveDown(AbsEditBaseModel model) {
            // The item at index 0 never moves, and the last item cannot go lower. With two items
            // or fewer nothing moves. Example: in [title, p1, p2] only p1 may move down.
            return items.size() >= 3 && model != items.get(0) && model != items.get(items.size() - 1);
        }

        @Override
        public void onChanged() {
        }
    };

    public EditAdapter(RecyclerView recyclerView) {
        // The list must exist before the touch callback is built, because the callback stores a
        // reference to this exact list.
        items = new ArrayList<>();
        touchHelper = new DragItemTouchHelper(new EditItemTouchCallback(this, items));
        touchHelper.attachToRecyclerView(recyclerView);
        limitCounter = new EditLimitCounter();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, so createView and createPresenter compare against the same
        // values. Reordering the Type enum changes them.
        return getItem(position).type.ordinal();
    }

    public List<M> getModels() {
        return items;
    }

    /**
     * Appends without notifying the adapter; callers refresh the view themselves.
     */
    public void addModel(M model) {
        items.add(model);
    }

    @Override
    public EditViewHolder createView(ViewGroup parent, int viewType) {
        if (viewType == AbsEditBaseModel.Type.Edit_Paragraph.ordinal()) {
            return new ParagraphViewHolder(parent);
        }
        if (viewType == AbsEditBaseModel.Type.Edit_Image.ordinal()) {
            return new ImageViewHolder(parent);
        }
        if (viewType == AbsEditBaseModel.Type.Edit_Title.ordinal()) {
            return new TitleViewHolder(parent);
        }
        return new DefaultViewHolder(parent);
    }

    @Override
    public BaseEditHolder createPresenter(ItemView itemView, int viewType) {
        // The cast depends on createView having built the matching holder for the same view type.
        if (viewType == AbsEditBaseModel.Type.Edit_Paragraph.ordinal()) {
            return new TextParagraphHolder((ParagraphViewHolder) itemView, limits, swapRules, this);
        }
        if (viewType == AbsEditBaseModel.Type.Edit_Image.ordinal()) {
            return new ImageHolder((ImageViewHolder) itemView, limits, swapRules, this);
        }
        if (viewType == AbsEditBaseModel.Type.Edit_Title.ordinal()) {
            return new TitleHolder((TitleViewHolder) itemView, limits, swapRules, this);
        }
        return new ParagraphHolder((DefaultViewHolder) itemView, limits, swapRules, this);
    }
}
