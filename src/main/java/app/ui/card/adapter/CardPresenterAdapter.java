/*
 * ListView adapter that pairs each row view with a presenter. getView reuses the recycled view,
 * and the presenter stored in its tag, when the recycled view is an ItemView of the same view
 * type. Otherwise it creates both and tags the new view with them. Either way, the item at the
 * position is then bound to that presenter.
 */
package app.ui.card.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.framework.core.R;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

public abstract class CardPresenterAdapter<M extends BaseModel> extends BaseDataAdapter<M> {
    public static final int TYPE_TAG_ID = R.id.ui_framework__card_type;

    public static final int PRESENTER_TAG_ID = R.id.ui_framework__card_presenter;

    public abstract BasePresenter2 createPresenter(View itemView, int type);

    public abstract ItemView createView(ViewGroup parent, int type);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType;
        if (getCount() <= position) {
            // BaseAdapter's own getItemViewType, which returns 0, covers positions past the end.
            viewType = super.getItemViewType(position);
        } else {
            viewType = getItemViewType(position);
        }
        // -1 marks a recycled view that has no type tag.
        int convertViewType = -1;
        if (convertView != null && convertView.getTag(TYPE_TAG_ID) != null) {
            convertViewType = (int) convertView.getTag(TYPE_TAG_ID);
        }
        BasePresenter2 presenter;
        View itemView;
        if (convertView instanceof ItemView && viewType == convertViewType) {
            itemView = ((ItemView) convertView).getView();
            presenter = (BasePresenter2) itemView.getTag(PRESENTER_TAG_ID);
        } else {
            itemView = createView(parent, viewType).getView();
            presenter = createPresenter(itemView, viewType);
            itemView.setTag(PRESENTER_TAG_ID, presenter);
            itemView.setTag(TYPE_TAG_ID, viewType);
        }
        M m = (M) getItem(position);
        bindPresenter(presenter, m);
        return itemView;
    }

    public void bindPresenter(BasePresenter2 presenter, M m) {
        if (presenter == null) {
            return;
        }
        // Unbinds before every bind because the presenter may come from a recycled row.
        presenter.unbind();
        presenter.bind(m);
    }
}
