/*
 * Renders a section heading row in a MultiType list. onCreateViewHolder builds a full-width
 * SectionTitleView in code, and onBindViewHolder copies a Model's title, action text, action
 * visibility and vertical padding onto it. Action clicks are forwarded, with the bound Model, to
 * the binder-wide clickListener.
 */
package cn.selnotia.app.android.common.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.selnotia.app.android.widget.SectionTitleView;

import me.drakeet.multitype.ItemViewBinder;

import java.io.Serializable;

public class SectionTitleViewBinder extends ItemViewBinder<SectionTitleViewBinder.Model, SectionTitleViewBinder.SectionTitleViewHolder> {

    public OnActionClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull SectionTitleViewHolder viewHolder, @NonNull Model data) {
        SectionTitleView sectionTitleView = (SectionTitleView) viewHolder.itemView;
        // Horizontal padding is forced to zero; top and bottom come from the model and stay 0
        // unless their setters were called.
        sectionTitleView.setPadding(0, data.paddingTop, 0, data.paddingBottom);
        sectionTitleView.setTitleText(data.title);
        sectionTitleView.setActionVisible(data.showAction);
        sectionTitleView.setActionText(data.action);
        // A new click listener is set on every bind, so a recycled view reports the model it
        // currently shows; clickListener is read at click time, so it can be set or replaced after
        // binding.
        sectionTitleView.setOnActionClickListener(v -> {
            OnActionClickListener listener = clickListener;
            if (listener != null) {
                listener.onClick(v, data);
            }
        });
    }

    @NonNull
    @Override
    public SectionTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout root = new SectionTitleView(parent.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return new SectionTitleViewHolder(root);
    }

    /**
     * Row data built fluently, e.g. new Model(title).setAction(text).setShowAction(true); action
     * starts null and showAction false, so the action is hidden by default.
     */
    public static class Model implements Serializable {
        public String title;
        public String action;
        public boolean showAction;
        public int paddingTop, paddingBottom;

        public Model(String title) {
            this.title = title;
        }

        public Model setAction(String action) {
            this.action = action;
            return this;
        }

        public Model setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Model setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Model setShowAction(boolean showAction) {
            this.showAction = showAction;
            return this;
        }
    }

    public static class SectionTitleViewHolder extends RecyclerView.ViewHolder {

        public SectionTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnActionClickListener {
        void onClick(View view, Model model);
    }

}
