/*
 * Binds a search-result row for a channel, showing its icon, title and subtitle plus a subscribe
 * toggle whose state comes from the shared SubscribeManager. The subscribed field is the one flag
 * that the button text, the icon and the click branch all read. Each path that changes it on
 * success rebinds the button afterwards: bind, the manager-wide callback, and the subscribe and
 * unsubscribe callbacks. bind must run first, because the callbacks and click handlers use the
 * model it stores.
 */
package app.saturn.search.result.holder;

import android.view.View;

import app.core.util.ToastUtils;
import app.debug.tools.ImageLoader;
import app.saturn.channel.subscribe.SubscribeCallback;
import app.saturn.channel.subscribe.SubscribeManager;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchChannelItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchChannelItemView;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public class SearchChannelItemPresenter extends SearchContentPresenter<SearchChannelItemView, SearchChannelItemModel> {
    public SearchChannelItemModel model;
    public boolean subscribed;
    /**
     * Registered with the manager in bind. On any successful manager result it re-reads this row's
     * state and redraws the button. The null check covers results that arrive before a model has
     * been bound.
     */
    public SubscribeCallback subscribeCallback = new SubscribeCallback() {
        public void onSuccess(List<SubscribeModel> subscribeModels) {
            if (model != null) {
                refreshSubscribeState(model.channelId);
                bindSubscribeButton(model);
            }
        }

        public void onException(Exception e) {
        }
    };

    public SearchChannelItemPresenter(SearchChannelItemView view) {
        super(view);
    }

    @Override
    public void bind(SearchChannelItemModel model) {
        super.bind(model);
        if (model != null) {
            this.model = model;
            ImageLoader.load(view.getIcon(), model.icon, R.drawable.saturn__club_default_icon);
            view.getTitle().setText(model.title);
            view.getSubTitle().setText(model.subTitle);
            // Must come before bindSubscribeButton, which reads the subscribed field set here.
            refreshSubscribeState(model.channelId);
            bindSubscribeButton(model);
            SubscribeManager.getInstance().addResultCallback(this.subscribeCallback);
        }
    }

    public final void refreshSubscribeState(long id) {
        // Subscribed is true exactly when the manager finds a record for this channel id.
        this.subscribed = SubscribeManager.getInstance().findSubscribed(id, id) != null;
    }

    public final void bindSubscribeButton(final SearchChannelItemModel model) {
        // Subscribed rows show the subscribed label and no icon. Unsubscribed rows show empty text
        // and the subscribe icon, where 0 means no drawable on that side.
        view.getSubscribe().setText(subscribed ? view.getContext().getString(R.string.saturn__subscribed) : "");
        view.getSubscribe().setCompoundDrawablesWithIntrinsicBounds(0, 0, subscribed ? 0 : R.drawable.saturn__ic_channel_subscribe,
                0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch reads the field at click time, not at bind time, so a later state
                // change flips what the next click does.
                if (subscribed) {
                    unsubscribe(model);
                } else {
                    subscribe(model);
                }
            }
        });
    }

    public final void subscribe(final SearchChannelItemModel model) {
        SubscribeModel subscribeModel = new SubscribeModel();
        subscribeModel.id = model.channelId;
        subscribeModel.name = model.title.toString();
        subscribeModel.localId = 0L;
        subscribeModel.manualAdd = true;
        subscribeModel.allowUnSubscribe = true;
        subscribeModel.addGroup(1);
        subscribeModel.showNew = false;
        SubscribeManager.getInstance().addModel(subscribeModel, new SubscribeCallback() {
            public void onSuccess(List<SubscribeModel> subscribeModels) {
                ToastUtils.show(view.getContext().getString(R.string.saturn__toast_subscribe_success));
                subscribed = true;
                bindSubscribeButton(model);
            }

            // On failure the flag is set back to false, its value before the click, so the button
            // needs no redraw.
            public void onException(Exception e) {
                ToastUtils.show(view.getContext().getString(R.string.saturn__toast_subscribe_failed));
                subscribed = false;
            }
        });
    }

    public final void unsubscribe(final SearchChannelItemModel model) {
        SubscribeManager manager = SubscribeManager.getInstance();
        SubscribeModel subModel = manager.findSubscribed(model.channelId, model.channelId);
        // With no record in the manager there is nothing to remove, so the row is switched to
        // unsubscribed locally without calling unsubscribe.
        if (subModel == null) {
            ToastUtils.show(view.getContext().getString(R.string.saturn__toast_unsubscribe_success));
            subscribed = false;
            bindSubscribeButton(model);
            return;
        }
        SubscribeManager.getInstance().unsubscribe(subModel, new SubscribeCallback() {
            public void onSuccess(List<SubscribeModel> subscribeModels) {
                ToastUtils.show(view.getContext().getString(R.string.saturn__toast_unsubscribe_success));
                subscribed = false;
                bindSubscribeButton(model);
            }

            // Failure restores true, the value before the click, which leaves the button as it was
            // drawn.
            public void onException(Exception e) {
                ToastUtils.show(view.getContext().getString(R.string.saturn__toast_unsubscribe_failed));
                subscribed = true;
            }
        });
    }
}
